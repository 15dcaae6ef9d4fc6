/*
 * Static helpers, callable from Java through @JvmStatic, for common Android chores: colors and
 * drawables, screen and system bar sizes, keyboard and toast calls, network and package checks,
 * store pages, bitmap files, hashing, orientation, fullscreen and the clipboard. Several methods
 * only forward to Context or View extension functions such as pxToDp, getScreenSize and
 * showKeyboard. The methods keep no state of their own, so they can be called in any order. The
 * fullscreen path is the one place where two steps, window flags and system UI flags, are set
 * together.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AndroidUtilsKt {

	@JvmStatic
	fun createSelectorColorList(context: Context, normalColor: Int, pressedColor: Int): ColorStateList {
		// Order matters here: colors pair with states by index and the first matching state wins,
		// so the selected state with the pressed color must come before the empty catch-all state
		// with the normal color.
		val colors = intArrayOf(ContextCompat.getColor(context, pressedColor), ContextCompat.getColor(context, normalColor))

		val states = arrayOf(
				intArrayOf(android.R.attr.state_selected),
				intArrayOf()
		)
		return ColorStateList(states, colors)
	}

	@JvmStatic
	fun pxToDp(context: Context, px: Float): Float {
		return context.pxToDp(px)
	}

	@JvmStatic
	fun getDrawableByName(context: Context, name: String): Drawable? {
		// A blank name returns null before the lookup, and getIdentifier returns 0 for a name with
		// no matching drawable.
		if( name.isBlank() ) {
			return null
		}
		val id = context.resources.getIdentifier(name, "drawable", context.packageName)

		return safeCall { ContextCompat.getDrawable(context, id) }
	}

	@JvmStatic
	fun getStatusBarHeight(context: Context): Int {
		return context.getStatusBarHeight()
	}

	/**
	 * Get Window token through context
	 *
	 * @return Returns Window token
	 */
	@JvmStatic
	fun getWindowToken(context: Context?): IBinder? {
		if( context != null ) {
			// Only an Activity yields a token, and any other kind of context gives null.
			return (context as? Activity)?.window?.decorView?.windowToken
		}
		return null
	}

	@JvmStatic
	fun isNetworkAvailable(context: Context?): Boolean {
		try {
			context?.let {
				// The method returns false when the context is null, when there is no active
				// network, or when the lookup throws, in which case the exception is logged.
				val cm = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
				val netInfo = cm.activeNetworkInfo
				if( netInfo != null ) {
					return netInfo.isAvailable
				}
			}
		}
		catch(e: Exception) {
			Logger2.logThrowable(e)
		}

		return false
	}

	/**
	 * This method opens this APP's page in google play
	 */
	@JvmStatic
	fun openAppInMarket(context: Context): Boolean {
		val appPackageName = context.packageName
		return openMarketPage(context, appPackageName)
	}

	@JvmStatic
	fun showView(view: View?) {
		if( view != null ) {
			view.showKeyboard()
		}
	}

	/**
	 * Check if a package is installed.
	 * @param packageName e.g. com.android.xxx
	 * @return whether installed
	 */
	@JvmStatic
	fun isPackageInstalled(context: Context, packageName: String): Boolean {
		var installed = false
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package, which is logged
			// and leaves installed false.
			val packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
			if( packageInfo != null ) {
				installed = true
			}
		}
		catch(ignore: PackageManager.NameNotFoundException) {
			Logger2.logThrowable(ignore)
		}

		return installed
	}

	@JvmStatic
	fun openMarketPage(context: Context, packageName: String): Boolean {
		val intent = Intent(Intent.ACTION_VIEW)
		// The store app scheme is tried first, then the web page of the same listing, and the
		// method returns false only when no activity resolves either intent.
		intent.data = Uri.parse("market://details?id=${packageName}")
		if( intent.resolveActivity(context.packageManager) != null ) {
			context.startActivity(intent)
		}
		else {
			intent.data = Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
			if( intent.resolveActivity(context.packageManager) != null ) {
				context.startActivity(intent)
			}
			else {
				return false
			}
		}

		return true
	}

	@JvmStatic
	fun saveBitmap(bmp: Bitmap, filePath: String, format: Bitmap.CompressFormat, quality: Int) {
		runSafely {
			bmp.apply {
				val exportFile = File(filePath)
				if( exportFile.exists() ) {
					exportFile.delete()
				}

				exportFile.createNewFile()

				// The file was deleted and recreated above, so opening it in append mode still
				// writes from an empty file.
				val fos = FileOutputStream(exportFile, true)

				this.compress(format, quality, fos)
				fos.flush()
				fos.close()
			}
		}
	}

	@JvmStatic
	fun getTintedDrawable(context: Context, drawableRes: Int, colorRes: Int): Drawable {
		// The resource must resolve to a drawable, because the non-null assertion throws
		// otherwise, and wrapping lets the tint apply through DrawableCompat.
		val wrapDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes)!!)
		DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(context, colorRes))
		return wrapDrawable
	}

	@JvmStatic
	fun getScreenSize(context: Context): IntArray {
		return context.getScreenSize()
	}

	@JvmStatic
	fun showToast(context: Context, resId: Int) {
		context.showToastRes(resId)
	}

	@JvmStatic
	fun showToast(context: Context?, msg: String?) {
		if( context != null && msg != null ) {
			context.showToast(msg)
		}
	}

	@JvmStatic
	fun getTextBounds(text: String, paint: Paint): Rect {
		val rect = Rect()
		// The bounds cover the whole string, from index 0 to its length, measured with the paint's
		// current settings.
		paint.getTextBounds(text, 0, text.length, rect)
		return rect
	}

	@JvmStatic
	fun getNavigationBarHeight(context: Context): Int {
		val resources = context.resources
		val orientation = resources.configuration.orientation
		// The portrait or landscape system dimen is picked by the current orientation, and a
		// missing dimen gives resource id 0, so the method returns 0.
		var resourceId = if( orientation == Configuration.ORIENTATION_PORTRAIT ) {
			resources.getIdentifier("navigation_bar_height", "dimen", "android")
		}
		else {
			resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android")
		}
		return if( resourceId > 0 ) {
			resources.getDimensionPixelSize(resourceId)
		}
		else 0
	}

	@JvmStatic
	fun hasNoMenuKey(activity: Context): Boolean {
		val hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey()
		val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
		// The result is true only when the device reports neither a permanent menu key nor a
		// hardware back key.
		return !hasMenuKey && !hasBackKey
	}

	@JvmStatic
	fun getCacheFile(context: Context, url: String): File? {
		try {
			// The cache file is named by the MD5 hex of the URL, so the same URL always maps to
			// the same file in the cache directory.
			val name = md5(url)
			if( name != null ) {
				return File(context.cacheDir, name)
			}
		}
		catch(e: NoSuchAlgorithmException) {
			e.printStackTrace()
		}

		return null
	}

	@JvmStatic
	fun md5(password: String): String? {
		var digest: String?
		try {
			val instance = MessageDigest.getInstance("MD5")
			val bytes = instance.digest(password.toByteArray(Charsets.UTF_8))
			val buffer = StringBuffer()
			for(b in bytes) {
				// Masking with 0xff makes each byte unsigned and padding keeps two digits: byte 10
				// gives "a", padded to "0a", and byte -1 gives 255, or "ff", so 16 bytes yield 32
				// characters.
				var hex = Integer.toHexString(b.toInt() and 0xff)
				if( hex.length < 2 ) {
					hex = "0$hex"
				}
				buffer.append(hex)
			}
			digest = buffer.toString()
		}
		catch(e: Exception) {
			e.printStackTrace()
			digest = null
		}

		return digest
	}

	@JvmStatic
	fun setOrientation(activity: Activity, landscape: Boolean) {
		if( landscape ) {
			activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
		}
		else {
			activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		}
	}

	/**
	 * Make the current activity fullscreen.
	 * @param fullscreen enable fullscreen
	 */
	@JvmStatic
	fun setFullScreen(activity: Activity, fullscreen: Boolean) {
		// doNotHideNav is passed as true, so the hide-navigation flag is added when fullscreen is
		// turned on.
		applyFullScreenFlags(activity, fullscreen, doNotHideNav = true)
	}

	@JvmStatic
	private fun applyFullScreenFlags(activity: Activity, fullscreen: Boolean, doNotHideNav: Boolean) {
		if( fullscreen ) {
			// Set window params for fullscreen mode and keep the screen on
			var windowParams = activity.window.attributes
			windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
			windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
			activity.window.attributes = windowParams

			// System UI flags are merged into the decor view's current ones, and the newer flags
			// are added only on the API levels that define them, JELLY_BEAN and KITKAT.
			var flags = activity.window.decorView.systemUiVisibility
			flags = flags or View.SYSTEM_UI_FLAG_LOW_PROFILE
			if( doNotHideNav ) {
				flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			}
			if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN ) {
				flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN
				flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			}
			if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ) {
				flags = flags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			}
			activity.window.decorView.systemUiVisibility = flags
		}
		else {
			// Leaving fullscreen clears both window flags and resets every system UI visibility
			// flag to 0, not just the ones set above.
			var windowParams = activity.window.attributes
			windowParams.flags = windowParams.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
			windowParams.flags = windowParams.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv()
			activity.window.attributes = windowParams

			activity.window.decorView.systemUiVisibility = 0
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@JvmStatic
	fun copyToClipboard(context: Context, content: String) {
		val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		// The content serves as both the clip label and its text.
		val clip = ClipData.newPlainText(content, content)
		clipboard.setPrimaryClip(clip)
	}

	/**
	 * dp to Pixels
	 */
	@JvmStatic
	fun dpToPx(context: Context, dp: Float): Float {
		return context.dpToPx(dp)
	}

	@JvmStatic
	fun hideView(view: View?) {
		if( view != null ) {
			view.hideKeyboard()
		}
	}
}
