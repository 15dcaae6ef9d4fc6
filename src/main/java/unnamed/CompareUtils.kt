package unnamed

internal object CompareUtils {
    @JvmStatic
    public fun <T: Comparable<*>> compareNullable(a: T?, b: T?): Int {
        if( a === b ) {
            return 0
        }
         if( a == null ) {
             return -1
         } else if (b == null) {
             return 1
         } else {
             @Suppress("UNCHECKED_CAST")
             return (a as Comparable<Any?>).compareTo(b)
         }
    }
}
