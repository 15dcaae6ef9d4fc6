/*
 * Shares images and text through Android send intents, either to one app by package name or
 * through the system chooser, and adds share-tracking query parameters to URLs. Image files are
 * exposed through the FileProvider authority made of the package name plus ".fileprovider". If the
 * target app is missing, the image path learns this from the failed start and the text path checks
 * installation first. Both paths then show a dialog that opens the app's market page. From API 22,
 * chooser shares send the picked target to ShareChooserReceiver.
 */
package unnamed

import unnamed.Logger2 as Logger
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.meltatec.hayaa.R
import java.io.File

object ShareHelper {

    fun shareToFacebook(context: Context, imageFile: String?) {
        // The app name is formatted into query_install_app, which the dialog shows when the
        // package can't receive the share.
        shareImageToApp(context, imageFile, "com.facebook.katana", ResourceUtils.getString(R.string.query_install_app, "Facebook"))
    }

    fun shareTextToFacebook(context: Context, text: String) {
        shareTextToApp(context, text, "com.facebook.katana", ResourceUtils.getString(R.string.query_install_app, "Facebook"))
    }

    fun shareToMessenger(context: Context, imageFile: String?) {
        shareImageToApp(context, imageFile, "com.facebook.orca", ResourceUtils.getString(R.string.query_install_app, "Messenger"))
    }

    fun shareTextToMessenger(context: Context, text: String) {
        shareTextToApp(context, text, "com.facebook.orca", ResourceUtils.getString(R.string.query_install_app, "Messenger"))
    }

    fun shareImage(context: Context, imageFile: String) {
        val file = File(imageFile)
        // A missing file returns silently, and exceptions from FileProvider or from starting the
        // chooser reach the caller.
        if (!file.exists()) return
        val share = Intent()
        //设置分享行为
        share.action = Intent.ACTION_SEND
        //设置分享内容的类型
        share.type = "image/*"
        //创建分享的*Uri*
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        share.putExtra(Intent.EXTRA_STREAM, uri)
        startChooser(context, share)
    }

    fun shareText(context: Context, text: String) {
        val share = Intent()
        //设置分享行为
        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_TEXT, text)
        //设置分享内容的类型
        share.type = "text/plain"
        //创建分享的Dialog
        startChooser(context, share)
    }

    fun shareToWhatsApp(context: Context, imageFile: String?) {
        shareImageToApp(context, imageFile, "com.whatsapp", ResourceUtils.getString(R.string.query_install_app, "WhatApp"))
    }

    fun shareTextToWhatsApp(context: Context, text: String) {
        shareTextToApp(context, text, "com.whatsapp", ResourceUtils.getString(R.string.query_install_app, "WhatApp"))
    }

    private fun shareImageToApp(context: Context, imageFile: String?, pkg: String, message: String) {
        // A null path or missing file returns silently, with no dialog.
        imageFile ?: return
        val file = File(imageFile)
        if (!file.exists()) return
        // Any exception here leads to the install dialog, for example ActivityNotFoundException
        // when pkg isn't installed or a FileProvider error for a file outside its configured
        // paths.
        try {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/*"
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            share.putExtra(Intent.EXTRA_STREAM, uri)
            // setPackage limits resolution to that single app, so no chooser appears.
            share.setPackage(pkg)
            context.startActivity(share)
        } catch (e: Exception) {
            Logger.logWarning(pkg)
            context.alertBuilder().apply {
                setMessage(message)
                setNegativeButton(R.string.cancel, null)
                setPositiveButton(R.string.confirm) { _, _ -> AndroidUtilsKt.openMarketPage(context, pkg) }
            }.show()
        }
    }


    private fun shareTextToApp(context: Context, text: String?, pkg: String, message: String) {
        // Installation is checked up front, so a later start failure goes to runSafely and never
        // to the dialog.
        if (AndroidUtilsKt.isPackageInstalled(context, pkg)) {
            val share = Intent()
            //设置分享行为
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_TEXT, text)
            //设置分享内容的类型
            share.type = "text/plain"
            share.setPackage(pkg)
            runSafely { context.startActivity(share) }
        } else {
            context.alertBuilder().apply {
                setMessage(message)
                setNegativeButton(R.string.cancel, null)
                setPositiveButton(R.string.confirm) { _, _ -> AndroidUtilsKt.openMarketPage(context, pkg) }
            }.show()
        }
    }

    private fun startChooser(context: Context, share: Intent) {
        // Only API 22 (LOLLIPOP_MR1) and up have the chooser overload that takes an IntentSender.
        // Older devices get a plain chooser with no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            //选择结果通过广播发送给 ShareChooserReceiver
            val pendingIntent = PendingIntent.getBroadcast(context, 0,
                    Intent(context, ShareChooserReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
            // Request code 0 with FLAG_UPDATE_CURRENT means every share reuses and updates one
            // PendingIntent.
            context.startActivity(Intent.createChooser(share, ResourceUtils.getStringRes(R.string.share_to), pendingIntent.intentSender))
        } else {
            context.startActivity(Intent.createChooser(share, ResourceUtils.getStringRes(R.string.share_to)))
        }
    }

    /**
     * Inserts name before any '#' fragment, joining with '&' if '?' appears anywhere in the
     * string. Example: "h/p?x=1#top" with "y=2" gives "h/p?x=1&y=2#top", and "h/p" gives
     * "h/p?y=2".
     */
    private fun appendQueryParam(url: String, name: String): String {
        var index = url.indexOf("#")
        if (index < 0) {
            index = url.length
        }
        var result: String
        if (url.contains("?")) {
            result = url.substring(0, index) + "&" + name + url.substring(index, url.length)
        } else {
            result = url.substring(0, index) + "?" + name + url.substring(index, url.length)
        }
        return result
    }

    fun addShareParams(url: String, channel: String): String? {
        val uri = Uri.parse(url) ?: return null
        var hasShareParam = false
        var hasChannelParam = false

        uri.queryParameterNames.forEach {
            if (TextUtils.equals(it, "is_share_page")) {
                hasShareParam = true
            } else if (TextUtils.equals(it, "origin_share_app_name_olibia")) {
                hasChannelParam = true
            }
        }

        var result = url
        if (!hasShareParam) {
            result = appendQueryParam(result, "is_share_page=1")
        }
        if (!hasChannelParam) {
            result = appendQueryParam(result, "origin_share_app_name_olibia=$channel")
        }
        return result
    }
}
