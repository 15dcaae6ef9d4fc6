/*
 * Shows a bottom popup of share buttons and sends either a link or a local picture file to the app
 * the user picks. The builder packs the URL, the optional title, content and image URL, a
 * share-source label and the content type into a Bundle, which this class later reads back by
 * string key. Each button calls shareByType, which picks the link or picture path from
 * shareContentType and then dismisses the popup. Link sharing appends per-target parameters to the
 * URL through ShareHelper and logs an analytics event. Picture sharing treats the url value as a
 * file path and passes it to ShareHelper or to FileProvider-based intents.
 */
package unnamed

import unnamed.AndroidUtilsKt.copyToClipboard
import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.telephony.SmsManager
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.meltatec.hayaa.R
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.tweetcomposer.ComposerActivity
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import com.zenmeza.common.widget.BottomPopup
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.MalformedURLException
import java.net.URL

/**
 * params carries the keys written by createWithExtras. The picture path reads "url" as a local
 * file path, not a web address.
 */
class ShareView constructor(
    activity: Activity,
    private val params: Bundle,
    private var shareContentType: ShareContentType,
    callback: ShareCallback?
) : BottomPopup(activity, params) {

    interface ShareCallback

    enum class ShareContentType {
        Link,
        Picture
    }

    companion object Builder {
        /**
         * This is the link-style shortcut: title, content and image URL are passed as null, so
         * getString on those keys later returns null.
         */
        fun create(
            activity: Activity,
            callback: ShareCallback?,
            shareUrl: String,
            shareText: String?,
            shareContentType: ShareContentType
        ): ShareView =
            createWithExtras(activity, callback, shareUrl, null, null, null, shareText, shareContentType)

        fun createWithExtras(
            activity: Activity,
            callback: ShareCallback?,
            shareUrl: String,
            title: String?,
            content: String?,
            imageUrl: String?,
            shareText: String?,
            shareContentType: ShareContentType
        ): ShareView {
            val params = Bundle()
            params.putString("url", shareUrl)
            params.putString("title", title)
            params.putString("content", content)
            params.putString("image_url", imageUrl)
            params.putString("share_from", shareText)
            // The type is stored under its enum name, so createContentView can compare strings;
            // Picture, for example, is stored as "Picture".
            params.putString("shareContentType", shareContentType.name)
            return ShareView(activity, params, shareContentType, callback)
        }
    }

    /**
     * shareLink uses these names as tracking labels and passes shareTo.name to ShareTracker and to
     * addShareParams, except that Copy and More pass "other".
     */
    enum class ShareTarget {
        Facebook,
        Twitter,
        Messenger,
        Sms,
        Copy,
        WhatsApp,
        More
    }

    /**
     * Every button goes through shareByType. Copy is the only button whose visibility depends on
     * the content type read back from params.
     */
    override fun createContentView(params: Bundle): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_share, null, false)
        view.findViewById<View>(R.id.shareFacebook).setThrottledClickListener {
            shareByType(ShareTarget.Facebook)
        }
        view.findViewById<View>(R.id.shareTwitter).setThrottledClickListener {
            shareByType(ShareTarget.Twitter)
        }
        view.findViewById<View>(R.id.shareMessenger).setThrottledClickListener {
            shareByType(ShareTarget.Messenger)
        }
        view.findViewById<View>(R.id.shareSms).setThrottledClickListener {
            shareByType(ShareTarget.Sms)
        }
        view.findViewById<View>(R.id.shareWhatsApp).setThrottledClickListener {
            shareByType(ShareTarget.WhatsApp)
        }
        view.findViewById<View>(R.id.shareMore).setThrottledClickListener {
            shareByType(ShareTarget.More)
        }
        val copyTextView = view.findViewById<View>(R.id.shareCopy)
        copyTextView.setThrottledClickListener {
            shareByType(ShareTarget.Copy)
        }
        copyTextView.bindGone { params.getString("shareContentType") == ShareContentType.Picture.name }
        return view
    }

    private fun shareByType(shareTo: ShareTarget) {
        // The enum field decides the path, not the Bundle string. Both come from the same argument
        // in createWithExtras.
        when (shareContentType) {
            ShareContentType.Link -> shareLink(shareTo)

            ShareContentType.Picture -> sharePicture(shareTo)
        }
        // The popup is dismissed after the share call returns, whether the share started, returned
        // early or caught an exception.
        dismiss()
    }

    private fun shareLink(shareTo: ShareTarget) {
        val url = params.getString("url")
        logWarning("ShareView", "share url : $url")
        val shareFrom = params.getString("share_from")
        // Tracking runs before the null check, so a missing URL is still tracked with a null url,
        // and after that nothing is shared.
        ShareTracker.track(activity, url, shareTo.name, shareFrom)
        if (url == null) return

        when (shareTo) {
            ShareTarget.Facebook -> {
                Analytics.track(activity, AnalyticsEvent.facebook_share_start, Pair("share_from", shareFrom))
                // When addShareParams returns null, ?.let skips the share without any message; the
                // other link targets that use ?.let behave the same way.
                ShareHelper.addShareParams(url, shareTo.name)?.let { ShareHelper.shareTextToFacebook(activity, it) }
            }

            ShareTarget.Twitter -> {
                Analytics.track(activity, AnalyticsEvent.twitter_share_start, Pair("share_from", shareFrom))
                ShareHelper.addShareParams(url, shareTo.name)?.let {
                    val user = getAppComponent().userHelper.currentUser
                    // hasTwitter is true only when a current user exists and its isTwitterBind is
                    // true.
                    val hasTwitter = if (user?.isTwitterBind == null) false else getAppComponent().userHelper.currentUser?.isTwitterBind
                    val twitterCore = TwitterCore.getInstance()
                    val manager = twitterCore.sessionManager
                    val activeSession = manager.activeSession

                    // With a bound account and an active session, the tweet is composed in the app
                    // with that session and a fixed hashtag. Otherwise TweetComposer opens with
                    // the link as a URL, and a text that is not a valid URL only prints a stack
                    // trace.
                    if (hasTwitter != null && hasTwitter && activeSession != null) {
                        try {
                            ComposerActivity.Builder(activity)
                                .session(activeSession)
                                .text(it)
                                .hashtags("#hayaa")
                                .createIntent()
                                .let { intent -> activity.startActivity(intent) }
                        } catch (e: Exception) {
                            e.logThrowable()
                        }
                    } else {
                        try {
                            TweetComposer.Builder(activity).url(URL(it)).show()
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        }

                    }
                }
            }

            ShareTarget.Messenger -> {
                Analytics.track(activity, AnalyticsEvent.messenger_share_start, Pair("share_from", shareFrom))
                ShareHelper.addShareParams(url, shareTo.name)?.let { ShareHelper.shareTextToMessenger(activity, it) }
            }

            ShareTarget.Sms -> {
                Analytics.track(activity, AnalyticsEvent.sms_share, Pair("share_from", shareFrom))
                ShareHelper.addShareParams(url, shareTo.name)?.let { text ->
                    try {
                        // From API 19 on, the default SMS app is targeted through ACTION_SEND,
                        // with the text in both "sms_body" and EXTRA_TEXT. If no default app
                        // exists, the intent stays open to any text handler. Older versions use
                        // the MMS/SMS view type inside a chooser.
                        if (Build.VERSION.SDK_INT >= 19) {
                            val packageName = Telephony.Sms.getDefaultSmsPackage(activity)
                            Intent(Intent.ACTION_SEND).apply {
                                putExtra("sms_body", text)
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, text)
                                if (packageName != null) {
                                    `package` = packageName
                                }
                            }.let { activity.startActivity(it) }
                        } else {
                            Intent(Intent.ACTION_VIEW).apply {
                                putExtra("sms_body", text)
                                type = "vnd.android-dir/mms-sms"
                            }.let { activity.startActivity(Intent.createChooser(it, ResourceUtils.getStringRes(R.string.share_to))) }
                        }
                    } catch (e: Exception) {
                        // Any failure, such as no activity being able to handle the intent, falls
                        // back to a generic text share.
                        e.logThrowable()
                        ShareHelper.shareText(activity, text)
                    }
                }
            }

            ShareTarget.Copy -> {
                Analytics.track(activity, AnalyticsEvent.copy_share, Pair("share_from", shareFrom))
                ShareHelper.addShareParams(url, "other")?.let { copyToClipboard(activity, it) }
                activity.showToastRes(R.string.copied)
            }

            ShareTarget.WhatsApp -> {
                // Unlike the other link targets, WhatsApp logs its event only after addShareParams
                // has returned a value.
                ShareHelper.addShareParams(url, "WhatsApp")?.let {
                    Analytics.track(activity, AnalyticsEvent.whartsapp_share, Pair("share_from", shareFrom))
                    ShareHelper.shareTextToWhatsApp(activity, it)
                }
            }

            ShareTarget.More -> {
                Analytics.track(activity, AnalyticsEvent.system_share, Pair("share_from", shareFrom))
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, ShareHelper.addShareParams(url, "other"))
                val dialog = IntentChooserDialog.newInstance(intent, object : IntentChooserDialog.ShareCallback {
                    override fun onTargetSelected(resolveInfo: ResolveInfo) {}
                })
                // The chooser excludes groups that already have their own button, plus Bluetooth.
                // WhatsApp is not excluded.
                dialog.excludedGroups.add(IntentChooserDialog.ShareTargetGroup.Facebook)
                dialog.excludedGroups.add(IntentChooserDialog.ShareTargetGroup.Bluetooth)
                dialog.excludedGroups.add(IntentChooserDialog.ShareTargetGroup.Messenger)
                dialog.excludedGroups.add(IntentChooserDialog.ShareTargetGroup.Sms)
                dialog.excludedGroups.add(IntentChooserDialog.ShareTargetGroup.Twitter)
                // The chooser needs a support FragmentManager, so from a plain Activity this
                // target does nothing beyond the analytics event.
                if (activity is AppCompatActivity) {
                    dialog.show((activity as AppCompatActivity).supportFragmentManager, "intent_chooser")
                }
            }
        }
    }

    private fun sharePicture(shareTo: ShareTarget) {
        // A missing path ends the picture share before any tracking, unlike shareLink, which
        // tracks first.
        val url = params.getString("url") ?: return
        val shareFrom = params.getString("share_from")
        when (shareTo) {
            ShareTarget.Facebook -> {
                Analytics.track(activity, AnalyticsEvent.facebook_share_start, Pair("share_from", shareFrom))
                ShareHelper.shareToFacebook(activity, url)
            }

            ShareTarget.Twitter -> {
                try {
                    // The share source is saved to preferences under "twitter_share_from" before
                    // the composer opens. Any exception here, including from getUriForFile, is
                    // only printed.
                    getAppComponent().appPreferences.setStringValue("twitter_share_from", params.getString("share_from"))
                    // This authority is fixed, while More builds it from `packageName`. The two
                    // match only when the package is com.meltatec.hayaa.
                    val uri = FileProvider.getUriForFile(activity, "com.meltatec.hayaa.fileprovider", File(url))
                    TweetComposer.Builder(activity).image(uri).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            ShareTarget.Messenger -> {
                Analytics.track(activity, AnalyticsEvent.messenger_share_start, Pair("share_from", shareFrom))
                ShareHelper.shareToMessenger(activity, url)
            }

            ShareTarget.More -> {
                Analytics.track(activity, AnalyticsEvent.system_share, Pair("share_from", shareFrom))
                val file = File(url)
                // A path that no longer points to a file stops the share here, after the event has
                // already been tracked.
                if (!file.exists())
                    return
                val intent = Intent()
                intent.run {
                    action = Intent.ACTION_SEND
                    type = "image/*"
                    val packageName = activity.packageName
                    // The authority is built from the running package name; a package "a.b", for
                    // example, gives "a.b.fileprovider".
                    val authority = "$packageName.fileprovider"
                    putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, authority, file))
                }

                val dialog = IntentChooserDialog.newInstance(intent, object : IntentChooserDialog.ShareCallback {
                    override fun onTargetSelected(resolveInfo: ResolveInfo) {
                    }
                })
                // Unlike the link chooser, this one keeps Facebook and Messenger available for
                // images.
                dialog.excludedGroups.add(IntentChooserDialog.ShareTargetGroup.Bluetooth)
                dialog.excludedGroups.add(IntentChooserDialog.ShareTargetGroup.Sms)
                dialog.excludedGroups.add(IntentChooserDialog.ShareTargetGroup.Twitter)
                if (activity is AppCompatActivity) {
                    dialog.show((activity as AppCompatActivity).supportFragmentManager, "intent_chooser")
                }
            }

            ShareTarget.Sms -> {
                Analytics.track(activity, AnalyticsEvent.sms_share, Pair("share_from", shareFrom))
                try {
                    // The URI is resolved before the version check, so on every API level a path
                    // outside the provider's configured roots throws here and goes to the
                    // shareImage fallback.
                    val uri = FileProvider.getUriForFile(activity, "com.meltatec.hayaa.fileprovider", File(url))
                    if (Build.VERSION.SDK_INT >= 19) {
                        val packageName = Telephony.Sms.getDefaultSmsPackage(activity)

                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "image/png"
                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        if (packageName != null) {
                            intent.setPackage(packageName)
                        }
                        activity.startActivity(intent)
                    } else {
                        // Before API 19 the image is compressed and sent as a data message
                        val stream = ByteArrayOutputStream()
                        val options = BitmapFactory.Options()
                        // inSampleSize 2 decodes the image at half width and half height, so a
                        // 4000x3000 photo becomes 2000x1500, a quarter of the pixels, before JPEG
                        // compression at quality 80.
                        options.inSampleSize = 2
                        BitmapFactory.decodeFile(url, options).compress(Bitmap.CompressFormat.JPEG, 80, stream)
                        val bytes = stream.toByteArray()
                        SmsManager.getDefault().sendDataMessage(null, null, (-1).toShort(), bytes, null, null)
                    }
                } catch (e: Exception) {
                    e.logThrowable()
                    ShareHelper.shareImage(activity, url)
                }
            }

            ShareTarget.WhatsApp -> {
                Analytics.track(activity, AnalyticsEvent.whartsapp_share, Pair("share_from", shareFrom))
                // Picture shares pass the raw file path to ShareHelper, with no URL parameters
                // added.
                ShareHelper.shareToWhatsApp(activity, url)
            }

            else -> {
            }
        }
    }

}
