package unnamed

internal open class AppendableUtils: ReadOnlyAdapter() {

    companion object {
        @JvmStatic
        public fun <T> appendElement(appendable: Appendable, element: T, transform: ((T) -> CharSequence)?) {
            if (transform != null) {
                appendable.append(transform.invoke(element))
            } else {
                if (element == null || element is CharSequence)
                    appendable.append(element as CharSequence?)
                else if (element is Char)
                    appendable.append(element)
                else
                    appendable.append(element.toString())
            }
        }
    }
}
