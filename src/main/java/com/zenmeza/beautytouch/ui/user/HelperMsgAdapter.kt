/*
 * Binds helper messages into a paged RecyclerView list, all of one view type. For each item it
 * shows an avatar, an optional time label, HTML content with clickable links, and an optional
 * redirect button. The content binder passes the holder the item count and the data list. With
 * those, shouldShowTime can compare each message's time with the previous message's. Redirect taps
 * hand the URL to the listener set through setRedirectListener.
 */
package com.zenmeza.beautytouch.ui.user

import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import unnamed.DateFormatter
import unnamed.HelperMessage
import unnamed.PagedDataList
import unnamed.TimeFormatter
import unnamed.bindVisibility
import unnamed.getStringRes
import unnamed.loadFixedSize
import unnamed.setThrottledClickListener
import kotlin.math.abs

class HelperMsgAdapter(pageSize: Int) : PagedDataList<HelperMessage>(pageSize, null) {

    /**
     * While null, redirect taps do nothing.
     */
    private var redirectListener: ((String) -> Unit)? = null
    fun setRedirectListener(listener: ((String) -> Unit)?) {
        redirectListener = listener
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: HelperMessage?, position: Int) {
        when {
            item == null || holder == null -> return
            holder is ViewHolder -> {
                // The count and dataView are passed so the holder can look up the previous message
                // when deciding on the time label.
                holder.bind(item, position, getContentCount(), dataView, redirectListener)
            }
        }
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_helper_msg_layout, parent, false))
    }

    override fun getContentItemType(position: Int): Int = 0

    override fun getNormalHintText(): Int {
        return R.string.no_data_msg_app_helper
    }

    override fun getNormalIconRes(): Int {
        return R.drawable.ic_no_data_msg
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
                bean: HelperMessage,
                pos: Int,
                count: Int,
                list: List<HelperMessage>,
                redirectListener: ((String) -> Unit)?
        ) {
            // Loads the avatar at a fixed size of 40; a user with no avatar passes null.
            itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).loadFixedSize(bean.user?.avatarUrl(), 40)
            itemView.findViewById<TextView>(R.id.tvTimeLabel).bindVisibility {
                shouldShowTime(bean, pos, count, list)
            }
            // This runs after the visibility binding, so a missing or unparseable createdAt hides
            // the label even when shouldShowTime returned true.
            bean.createdAt?.let { TimeFormatter.parseUtc(it) }?.let { time ->
                itemView.findViewById<TextView>(R.id.tvTimeLabel).text = DateFormatter.formatPattern(R.string.hayaa_helper_msg_create_at.getStringRes(), time.time)
            } ?: run {
                itemView.findViewById<TextView>(R.id.tvTimeLabel).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tvComment).apply {
                text = bean.content
                // Parses the content as HTML, and LinkMovementMethod makes its links respond to
                // taps.
                text = Html.fromHtml(bean.content)
                movementMethod = LinkMovementMethod.getInstance()
            }
            // The divider and redirect button need both a non-empty URL and a non-empty label.
            // Otherwise both are hidden explicitly, because recycled holders may still show a
            // previous item's button.
            if (!TextUtils.isEmpty(bean.redirectUrl) && !TextUtils.isEmpty(bean.redirectUrlText)) {
                itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvRedirect).apply {
                    visibility = View.VISIBLE
                    text = bean.redirectUrlText
                    // Throttled so rapid repeated taps do not fire the redirect many times.
                    setThrottledClickListener {
                        bean.redirectUrl?.let { url -> redirectListener?.invoke(url) }
                    }
                }
            } else {
                itemView.findViewById<View>(R.id.line).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvRedirect).visibility = View.GONE
            }
        }

        // The time label is shown for the first item, or when more than a minute passed since the previous message
        private fun shouldShowTime(bean: HelperMessage, pos: Int, count: Int, list: List<HelperMessage>): Boolean {
            // The first message always shows its time.
            if (pos <= 0) {
                return true
            }
            // A position at or beyond the content count also shows the time.
            if (pos >= count) {
                return true
            }
            val previous = list[pos - 1]
            // A previous message without a timestamp gives nothing to compare, so the time is
            // shown; a current message without one hides it.
            if (TextUtils.isEmpty(previous.createdAt)) {
                return true
            }
            if (TextUtils.isEmpty(bean.createdAt)) {
                return false
            }
            val date1 = TimeFormatter.parseUtc(previous.createdAt!!)
            val date2 = TimeFormatter.parseUtc(bean.createdAt!!)
            // Example: previous 10:00:00 and current 10:01:30 differ by 90000 ms, so the label is
            // shown. At 10:00:45 the difference is 45000 ms, so it is hidden. Exactly 60000 is
            // hidden, and abs makes the order of the two irrelevant.
            return abs(TimeFormatter.diffMillis(date1, date2)) > 60000
        }
    }

}
