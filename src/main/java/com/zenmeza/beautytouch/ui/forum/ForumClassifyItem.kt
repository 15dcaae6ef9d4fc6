/*
 * A square-ish grid cell for one forum category: it inflates its layout into itself, forces its
 * width to one fifth of the screen minus 16dp, and shows the category's logo and name. setData
 * looks up the image and text children through findCachedView, which finds each child id once and
 * then reuses it.
 */
package com.zenmeza.beautytouch.ui.forum

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import java.util.HashMap
import unnamed.PostCellTag
import unnamed.ViewIds.ivForumClassify
import unnamed.ViewIds.tvForumClassify
import unnamed.dpToPx
import unnamed.AndroidUtilsKt.dpToPx
import unnamed.getScreenSize
import unnamed.AndroidUtilsKt.getScreenSize
import unnamed.load as loadWithInit

class ForumClassifyItem constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private var viewCache: HashMap<Int, View?>? = null

    init {
        // The padding is 8dp on top and bottom only; horizontal padding is zero so the width set
        // in onMeasure is used in full.
        val padding = dpToPx(context, 8f).toInt()
        setPadding(0, padding, 0, padding)
        LayoutInflater.from(context).inflate(R.layout.item_forum_classify_layout, this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, a 1080px screen at density 3 gives (1080 - 48) / 5 = 206.4, which becomes
        // exactly 206px. The height spec passes through unchanged.
        val width = getScreenSize(context)[0] - (context?.let { dpToPx(it, 16f) } ?: 0f)
        val newWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec((width / 5).toInt(), View.MeasureSpec.EXACTLY)
        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec)
    }

    fun setData(data: PostCellTag?) {
        // A null tag leaves the previous logo and name in place.
        if (data != null) {
            (findCachedView(ivForumClassify) as SimpleDraweeView).loadWithInit {
                // The WebP logo is used when present; otherwise the plain logo is used.
                url = data.logoWebp ?: data.logo
                widthDp = 42; heightDp = 42
                maxBitmapSizeDp = 42
            }

            (findCachedView(tvForumClassify) as TextView).text = data.tagName
        }
    }

    fun findCachedView(@IdRes viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        // A cached null counts as a miss, so ids not found are searched again on every call.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
