package unnamed

/**
 * A page shown in a web view that the page's script and the host activity can change: the share
 * link, the bottom bar, full screen.
 */
interface SettingsView {
    /** The link the share action uses. */
    fun setToken(token: String?)

    /** Shows or hides the bottom bar. */
    fun setEnabled(enabled: Boolean)

    fun setVisible(visible: Boolean)

    /** True while the page plays its video in full screen. */
    fun isReady(): Boolean
}
