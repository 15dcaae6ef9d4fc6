/*
 * Small Android helpers written as extension functions: unit conversion from display metrics,
 * throttled clicks, keyboard and toast shortcuts, visibility set from a predicate, alert and
 * progress dialogs, and wrappers that swallow errors. The wrappers share one path. runSafely and
 * safeCall catch any Throwable and pass it to logThrowable, which prints it and, when
 * BuildConfig.DEBUG is true, also sends it to Crashlytics. The function-level JvmName annotations
 * give Java callers separate names for the top-level and extension forms of dismissSafely and
 * logThrowable.
 */
@file:JvmName("AndroidExtensionsKt")

package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.IBinder
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.crashlytics.android.Crashlytics
import com.jakewharton.rxbinding2.view.RxView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.widget.LoadingProgressDialog
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Uses the current display metrics, so the result follows the font scale. For example, 14sp at
 * density 2 and font scale 1.0 gives 28px.
 */
fun Context.spToPx(sp: Float): Float {
    val scale = resources
    return scale.displayMetrics.let {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, it)
    }
}

/**
 * Multiplies dp by the display density, so 16dp on a density 3.0 screen gives 48px.
 */
fun Context.dpToPx(dp: Float): Float {
    val scale = resources
    return scale.displayMetrics.let {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, it)
    }
}

/**
 * Callers pass a size in dp and get pixels back (the same as dpToPx).
 */
fun Context.pxToDp(px: Float): Float = dpToPx(px)

@SuppressLint("CheckResult")
fun View.setThrottledClickListener(throttle: Long = 1500, action: (View) -> Unit) {
    // throttleFirst lets the first click through and drops the others until the window ends. With
    // the 1500 ms default, clicks at 0, 500 and 1600 ms run action at 0 and 1600. Stream errors go
    // to Logger2.printStackTrace.
    RxView.clicks(this)
        .throttleFirst(throttle, TimeUnit.MILLISECONDS)
        .subscribe(
            { action(this) },
            { Logger2.printStackTrace(it) },
            NoOpRunnable()
        )
}

/**
 * Top-level form for Java callers, which always uses the 1500 ms default throttle.
 */
fun setThrottledClickListener(view: View, action: (View) -> Unit) = view.setThrottledClickListener(action = action)

/**
 * A result of 0 means the reflective lookup failed, not a real height.
 */
fun Context.getStatusBarHeight(): Int {
    var result = 0
    try {
        // The status bar height is only exposed through the hidden internal dimension resources
        val clazz = Class.forName("com.android.internal.R\$dimen")
        val `object` = clazz.newInstance()
        val heightId = Integer.parseInt(clazz.getField("status_bar_height")[`object`].toString())
        result = resources.getDimensionPixelSize(heightId)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return result
}

fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Context.showToastRes(@StringRes msg: Int) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/**
 * The sense is reversed across these helpers: bindGone and bindInvisible hide the view when the
 * predicate is true, while bindVisibility shows it.
 */
fun View.bindGone(action: () -> Boolean) {
    visibility = if (action()) View.GONE else View.VISIBLE
}

fun View.bindInvisible(action: () -> Boolean) {
    visibility = if (action()) View.INVISIBLE else View.VISIBLE
}

fun View.bindVisibility(action: () -> Boolean) {
    visibility = if (action()) View.VISIBLE else View.GONE
}

/**
 * Alpha 0 only makes the view transparent. It keeps its layout space and still receives touches.
 */
fun View.setAlphaWhen(action: () -> Boolean) {
    alpha = if (action()) 1f else 0f
}

fun View.bindSelected(action: () -> Boolean) {
    isSelected = action()
}

/**
 * Returns null for any non-Activity context, such as the application context, or when the decor
 * view has no window token yet.
 */
inline fun Context.findWindowToken(): IBinder? {
    return (this as? Activity)?.let { it.window?.decorView?.windowToken }
}

fun Context.alertBuilder(): AlertDialog.Builder {
    return AlertDialog.Builder(this)
}

/**
 * A null message leaves the builder without a message.
 */
fun Context.alertBuilderWithMessage(message: String?): AlertDialog.Builder {
    return alertBuilder().apply {
        message?.let { setMessage(message) }
    }
}

/**
 * The dialog is shown here, so calling show() on the builder again would open a second dialog. A
 * null cancelAction makes the negative button only close the dialog.
 */
fun AlertDialog.Builder.showConfirmDialog(
    okRes: Int = R.string.confirm,
    cancelRes: Int = R.string.cancel,
    cancelAction: (() -> Unit)? = null,
    okAction: () -> Unit
) {
    setPositiveButton(okRes) { _, _ -> okAction() }
    setNegativeButton(cancelRes) { _, _ -> cancelAction?.invoke() }
    show()
}

/**
 * Returns null instead of throwing if creating or showing the dialog fails. setCancelable(true)
 * lets the user dismiss it with back.
 */
fun Context.showProgressDialog(): Dialog? {
    return try {
        LoadingProgressDialog(this).apply {
            setCancelable(true)
            show()
        }
    } catch (e: Throwable) {
        Logger2.printStackTrace(e)
        null
    }
}

/**
 * A null or hidden dialog is ignored, and any exception from dismiss is logged through runSafely
 * rather than thrown.
 */
fun dismissSafely(dialog: Dialog?) {
    runSafely {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }
}

@JvmName("dismissSafelyExt")
fun Dialog?.dismissSafely() = dismissSafely(this)

fun View.getLocationOnScreen(): IntArray {
    val position = intArrayOf(0, 0)
    getLocationOnScreen(position)
    return position
}

fun Context.getScreenSize(): IntArray {
    val dm = resources.displayMetrics
    return intArrayOf(dm.widthPixels, dm.heightPixels)
}

/**
 * Null is returned both when action returns null and when it throws, so callers cannot tell the
 * two cases apart.
 */
inline fun <T : Any> safeCall(action: () -> T?): T? {
    return try {
        action()
    } catch (e: Throwable) {
        logThrowable(e)
        null
    }
}

fun runSafely(action: () -> Unit) {
    try {
        action()
    } catch (e: Throwable) {
        logThrowable(e)
    }
}

/**
 * The inner catch keeps a failure during logging from escaping, so runSafely and safeCall never
 * rethrow.
 */
fun logThrowable(e: Throwable) {
    try {
        Logger2.printStackTrace(e)
        if (BuildConfig.DEBUG) {
            Crashlytics.logException(e)
        }
    } catch (e: Throwable) {
        Logger2.printStackTrace(e)
    }
}

@JvmName("logThrowableOf")
fun Throwable.logThrowable() = logThrowable(this)

fun File.toUriString(): String {
    return Uri.fromFile(this).toString()
}
