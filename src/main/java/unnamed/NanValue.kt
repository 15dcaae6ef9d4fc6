/*
 * Holds one shared Double NaN value in cachedValue.
 */
package unnamed

object NanValue {
    val cachedValue: Double = Double.NaN
}
