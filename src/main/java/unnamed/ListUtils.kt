/*
 * Gives Java callers a static asList that delegates to ArraysUtilJVM.
 */
package unnamed

open class ListUtils: CollectionBaseHolder() {
    companion object {
        @JvmStatic
        fun <T> asList(array: Array<T>): List<T> {
            return ArraysUtilJVM.asList(array)
        }
    }
}
