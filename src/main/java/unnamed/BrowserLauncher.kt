package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import unnamed.report

object BrowserLauncher {

    @JvmStatic
    fun openInBrowser(context: Context, link: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                addCategory(Intent.CATEGORY_DEFAULT)
            }

            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        } catch (exception: Exception) {
            exception.report()
            exception.logThrowable()
        }
    }
}
