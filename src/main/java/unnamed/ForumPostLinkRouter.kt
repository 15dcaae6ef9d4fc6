/*
 * Turns a deep link of the form <app scheme>://posts/new?... into the arguments bundle for
 * CreateCommonForumFragment and opens that fragment from the given context. route is the only
 * public entry point. A link that fails the scheme, host or path checks is dropped without opening
 * anything.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.forum.CreateCommonForumFragment
import kotlin.math.max
import kotlin.math.min

object ForumPostLinkRouter {
    /**
     * Returns null in five cases: the uri is null, its scheme differs from the app_scheme string,
     * its host is not "posts", it has no path segments, or its first segment is not "new".
     */
    private fun buildBundleFromUri(uri: Uri?, from: String): Bundle? {
        if (uri == null) {
            return null
        } else if (uri.scheme != getStringRes(R.string.app_scheme)) {
            Logger2.logDebug("scheme is not exampleapp")
            return null
        } else if (uri.host != "posts") {
            Logger2.logDebug("host is not posts")
            return null
        } else if (uri.pathSegments.isEmpty()) {
            return null
        } else if (TextUtils.equals(uri.pathSegments[0], "new")) {
            val postKind = uri.getQueryParameter("tag")
            // Presence is tested on the whole URI text, so defaults apply only when the parameter
            // name appears nowhere in it. tag_editable and anonymous_changeable then default to
            // true, and is_anonymous to false. If the name appears but its value is not "1", the
            // flag becomes false.
            val tagEditable =
                if (uri.toString().contains("tag_editable")) uri.getQueryParameter("tag_editable") else "1"
            val isAnonymous =
                if (uri.toString().contains("is_anonymous")) uri.getQueryParameter("is_anonymous") else "0"
            val anonymousChangeable =
                if (uri.toString()
                        .contains("anonymous_changeable")
                ) uri.getQueryParameter("anonymous_changeable") else "1"
            val minImg = uri.getQueryParameter("image_min_count")
            val maxImg = uri.getQueryParameter("image_max_count")
            val cellPostKindId = uri.getQueryParameter("cell_post_kind_id")
            val isAsync = uri.getQueryParameter("is_async")
            return buildBundle(
                cellPostKindId,
                from,
                postKind,
                TextUtils.equals(tagEditable, "1"),
                TextUtils.equals(isAnonymous, "1"),
                TextUtils.equals(anonymousChangeable, "1"),
                try {
                    // A missing or non-numeric count makes Integer.valueOf throw, which gives 0
                    // here and 9 for the maximum. Numbers are clamped: image_min_count=-2 becomes
                    // 0, and image_max_count=12 becomes 9.
                    max(Integer.valueOf(minImg), 0)
                } catch (e: Exception) {
                    logThrowable(e)
                    0
                },
                try {
                    min(Integer.valueOf(maxImg), 9)
                } catch (e: Exception) {
                    logThrowable(e)
                    9
                },
                TextUtils.equals(isAsync, "1")
            )
        }
        return null
    }

    private fun buildBundle(
        cellPostKindId: String?,
        from: String,
        postKind: String?, editable: Boolean,
        isAnonymous: Boolean,
        anonymousChangeable: Boolean,
        minImg: Int, maxImg: Int, isAsync: Boolean
    ): Bundle {
        val bundle = Bundle()
        // Null optional values are left out of the bundle rather than stored; every flag and both
        // counts are always written.
        if (cellPostKindId != null) {
            bundle.putString("cell_post_kind_id", cellPostKindId)
        }
        bundle.putString("from", from)
        if (postKind != null) {
            bundle.putString("tag", postKind)
        }
        bundle.putBoolean("tag_editable", editable)
        bundle.putBoolean("is_anonymous", isAnonymous)
        bundle.putBoolean("anonymous_changeable", anonymousChangeable)
        bundle.putInt("image_min_count", minImg)
        bundle.putInt("image_max_count", maxImg)
        bundle.putBoolean("is_async", isAsync)
        return bundle
    }

    fun route(context: Context, uri: Uri, from: String) {
        val bundle = buildBundleFromUri(uri, from)
        // An unrecognised link builds no bundle, so nothing is opened.
        if (bundle != null) {
            launchActivity(context, bundle)
        }
    }


    private fun launchActivity(context: Context, bundle: Bundle) {
        addFragmentFromContext(
            context,
            CreateCommonForumFragment.newInstance(bundle)
        )
    }
}
