/*
 * Int helpers for clamping a value, building descending and half-open progressions, and picking
 * the larger or smaller of two values.
 */
package unnamed

fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    }
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

infix fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}

infix fun Int.until(to: Int): IntRange {
    // Computing to - 1 at Int.MIN_VALUE would wrap to Int.MAX_VALUE, so that case returns the
    // empty range instead.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return this .. (to - 1)
}

fun maxOf(a: Int, b: Int): Int {
    // On a tie this returns a, and minOf below does the same.
    return if (a < b) b else a
}

fun minOf(a: Int, b: Int): Int {
    return if (a > b) b else a
}
