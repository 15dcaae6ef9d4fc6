package unnamed

/**
 * An element which can be called with any number of arguments
 */
interface VarargCallable<out R> : ReflectElement {
    /**
     * The signature checks neither the count nor the types of arguments, and any argument may be
     * null.
     */
    fun call(vararg args: Any?): R
}
