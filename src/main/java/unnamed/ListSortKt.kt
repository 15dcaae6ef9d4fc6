/*
 * Sorts a mutable list in place, skipping lists under two elements.
 */
package unnamed

fun <T> MutableList<T>.sortWith(comparator: Comparator<in T>) {
    if (size > 1) java.util.Collections.sort(this, comparator)
}
