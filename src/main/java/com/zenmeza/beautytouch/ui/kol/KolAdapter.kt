/*
 * Shows a horizontal row of user cards, each with an avatar, a name, fan and post counts and a
 * follow control, and opens that user's profile fragment on tap. The adapter gives each holder its
 * position, the list size and the `from` label. The holder uses the position and size to widen the
 * outer padding of the end cards. It then fills the views from the `PostUser`.
 */
package com.zenmeza.beautytouch.ui.kol

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.article.formatCount
import com.zenmeza.beautytouch.ui.forum.OtherCenterFragment
import com.zenmeza.beautytouch.widget.FollowView
import com.zenmeza.common.data.model.PostUser
import unnamed.AppHelper
import unnamed.LocaleUtils
import unnamed.ResourceHelper
import unnamed.ViewIds
import unnamed.addFragmentFromContext
import unnamed.dpToPx
import unnamed.loadWithInit
import unnamed.setThrottledClickListener

class KolAdapter(private val from: String, private val kolUsers: List<PostUser>) : RecyclerView.Adapter<ViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return KolViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.item_kol_layout, parent, false)
    )
  }

  override fun getItemCount(): Int {
    return kolUsers.size
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    if (holder is KolViewHolder) {
      // The list size goes in so the holder can tell which card is last.
      holder.bind(kolUsers[position],position,itemCount,from)
      holder.itemView.setThrottledClickListener {
        // `position` is captured at bind time, and the user is read again on each tap; a user
        // whose `id` is null ignores taps.
        kolUsers[position].id?.run {
          holder.itemView.context.addFragmentFromContext(OtherCenterFragment.newInstance(this, kolUsers[position]))
        }
      }
    }
  }

  class KolViewHolder(view: View) :
    ViewHolder(view) {

    fun bind(user: PostUser?, position: Int,itemCount: Int
             ,from: String) {
      val context=itemView.context
      // By default each card gets 2dp on both sides. For example, in a non-Arabic locale the first
      // card gets start=15dp and end=2dp, and the last card gets start=2dp and end=15dp; in Arabic
      // the sides swap.
      var start=context.dpToPx(2f).toInt()
      var end=context.dpToPx(2f).toInt()
      // The first and last items get a wider outer margin, on the side chosen by the locale
      if (position == 0) {
        if (LocaleUtils.isNotArabicLocale(AppHelper.getApplication())) {
          start=itemView.context.dpToPx(15f).toInt()
        } else {
          end =itemView.context.dpToPx(15f).toInt()
        }
      }else if(itemCount-1==position){
        if (!LocaleUtils.isNotArabicLocale(AppHelper.getApplication())) {
          start=itemView.context.dpToPx(15f).toInt()
        } else {
          end =itemView.context.dpToPx(15f).toInt()
        }
      }
      itemView.setPadding(start,0,end,0)
      // When `user` is null, only the padding is updated and the avatar and texts keep whatever
      // they showed before.
      user?.run {
        itemView.findViewById<SimpleDraweeView>(ViewIds.ivKolAvatar).loadWithInit {
          url = avatarUrl()
          widthDp = 60
          heightDp = 60
          maxBitmapSizeDp = 60
        }

        itemView.findViewById<TextView>(ViewIds.tvKolName).text = name
        // Fan and post counts go through `formatCount` before they are put into the localized
        // template.
        itemView.findViewById<TextView>(ViewIds.tvKolAchievement).text =
          ResourceHelper.getString(R.string.kol_user_achievement, formatCount(fansCount), formatCount(postsCount))
        // `from` is passed on so the follow control knows which screen it sits on.
        itemView.findViewById<FollowView>(ViewIds.followView).bindUser(this, from = from)
      }
    }

  }
}
