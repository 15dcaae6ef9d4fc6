/*
 * Gives strings a shorthand for TimeFormatter.formatRelativeTime.
 */
package unnamed

fun String.transform(): String {
    return TimeFormatter.formatRelativeTime(this)
}
