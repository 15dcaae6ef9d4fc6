package unnamed

object FeedbackGuard {
    // Never set here, so the methods below only read it and do nothing with the text.
    private var enabled = false

    fun validateText(text: String) {
        @Suppress("UNUSED_VARIABLE")
        val isEnabled = enabled
    }

    fun checkText(text: String) {
        @Suppress("UNUSED_VARIABLE")
        val isEnabled = enabled
    }
}
