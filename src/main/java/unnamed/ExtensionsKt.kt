/*
 * Small helpers for copying nullable lists, storing booleans in a Parcel as 1 or 0, and checking
 * that a fragment is alive.
 */
package unnamed

import android.os.Parcel

/**
 * A null receiver yields an empty list, and the result is always a new ArrayList.
 */
fun <T> List<T>?.toArrayList(): ArrayList<T> = ArrayList<T>().apply { this@toArrayList?.let { addAll(it) } }
/**
 * Only 1 reads as true; any other int reads as false.
 */
inline fun Parcel.readBoolean(): Boolean = readInt() == 1
inline fun Parcel.writeBoolean(value: Boolean) = writeInt(value.toInt())
inline fun Boolean.toInt() = if (this) 1 else 0

fun BaseFragment.isFragmentAlive(): Boolean {
    return !isRemoving && context != null
}

/**
 * Runs the callback inside runSafely, and only while the fragment is not being removed and still
 * has a context.
 */
fun BaseFragment.runWhenAlive(callback: () -> Unit) = runSafely {
    if (isFragmentAlive()) {
        callback()
    }
}
