/*
 * Shows a forum tag's detail screen. It has a header with the tag's logo, a blurred background, a
 * title, a description and a follow button, above a two-tab pager of post lists for that tag.
 * onCreate reads the tag that newInstance put in the arguments. onViewCreated then starts
 * loadTagDetail, and its result, kept in tagInfo, drives bindHeader, the share and send buttons
 * and the follow toggle. An app bar offset listener, added in onViewCreated and removed in
 * onDestroyView, recolors the title bar and fades in the title as the header scrolls away.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.google.android.material.tabs.TabLayout
import com.zenmeza.common.ui.login.loginFragmentAndToast
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.framework.http.subscribeWithContext
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_forum_tag_layout.*
import unnamed.AnalyticsEvent
import unnamed.AppHelper
import unnamed.AppNavigator
import unnamed.BaseFragment
import jp.wasabeef.fresco.processors.BlurPostprocessor
import unnamed.CacheApi
import unnamed.ForumTagDetailData
import unnamed.ShareView
import unnamed.bindSelected
import unnamed.bindToLifecycle
import unnamed.bindVisibility
import unnamed.dpToPx
import unnamed.getColorCompat
import unnamed.getStringRes
import unnamed.load as loadWithInit
import unnamed.runSafely
import unnamed.setThrottledClickListener
import unnamed.showToast
import unnamed.showToastRes
import unnamed.trackEvent

class ForumTagFragment : BaseFragment() {
  private var forumTag: String? = null
  /**
   * Reused buffer for getLocationOnScreen; only index 1, the on-screen y, is read.
   */
  private val location = IntArray(2)
  /**
   * Screen y of the header background, captured on the first offset callback. Zero means "not
   * captured yet", so a first reading of 0 is taken again on the next callback.
   */
  private var headBgAnchorY: Int = 0
  /**
   * Null until loadTagDetail succeeds. Click handlers read it at click time, so share and send do
   * nothing before the detail arrives.
   */
  private var tagInfo: ForumTagDetailData? = null

  companion object {
    /**
     * The tag is stored under the "tag" key, the same key that onCreate reads back.
     */
    fun newInstance(tag: String): ForumTagFragment {
      return ForumTagFragment().apply {
        val bundle = Bundle()
        bundle.putString("tag", tag)
        arguments = bundle
      }
    }
  }

  @Inject
  lateinit var api: Api

  @Inject
  lateinit var liveDataContainer: CacheApi

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run before any use of api or liveDataContainer, which are lateinit.
    AppHelper.appComponent.inject(this)
    forumTag = arguments?.getString("tag")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.fragment_forum_tag_layout, container, false)

  override fun onDestroyView() {
    super.onDestroyView()
    // The view is gone by detach, so the listener is removed here, while appbarLayout still exists.
    if (appbarLayout != null) {
      appbarLayout.removeOnOffsetChangedListener(offsetListener)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // With no tag nothing is set up: no request, no pager and no listeners.
    forumTag?.let { tag ->
      loadTagDetail()
      vpCenter.adapter = TagPagerAdapter(tag, childFragmentManager)
      tabLayoutCenter.setupWithViewPager(vpCenter)
      // Paired with the removal in onDestroyView, so each created view registers the listener
      // once.
      appbarLayout.addOnOffsetChangedListener(offsetListener)
      ivBack.setThrottledClickListener { goBack() }
      // Logs the hot tab on entry; onTabSelected logs later switches by position.
      context.trackEvent(AnalyticsEvent.hot_topic_tab)
      tabLayoutCenter.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
          tab?.let { context?.trackEvent(if (it.position == 0) AnalyticsEvent.hot_topic_tab else AnalyticsEvent.new_topic_tab) }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }
      })

      // tagInfo is still null here, so share starts hidden; loadTagDetail binds it again once the
      // data arrives.
      ivShare.bindVisibility { !tagInfo?.sharePageUrl.isNullOrEmpty() }
      ivShare.setThrottledClickListener {
        activity?.let { activity ->
          val data = tagInfo
          val shareUrl = data?.sharePageUrl
          // Only the URL is required; the title, description and logo passed along may be null.
          if (shareUrl != null) {
            context.trackEvent(AnalyticsEvent.forum_tag_share)
            ShareView.Builder.createWithExtras(
              activity,
              null,
              shareUrl,
              tagInfo?.content,
              tagInfo?.desc,
              tagInfo?.logoWebp,
              "forum_tag_detail",
              ShareView.ShareContentType.Link
            )
              .show()
          }
        }
      }
      ivSendForum.setThrottledClickListener {
        loginFragmentAndToast {
          context?.trackEvent(AnalyticsEvent.click_club_send, "from" to "tag_detail")
          tagInfo?.listRedirectUrl?.let { context?.let { context -> AppNavigator.openUrl(context, it) } }
        }
      }
      tvFollow.setThrottledClickListener {
        loginFragmentAndToast {
          runSafely {
            // The current followIt picks the request: true sends a cancel, while false or null
            // sends a follow.
            val request = if (tagInfo?.followIt == true) {
              context.trackEvent(
                AnalyticsEvent.unfollow_forum_tag,
                "id" to tagInfo?.content
              )
              api.postTagsCancelFollow(tag)
            } else {
              context.trackEvent(
                AnalyticsEvent.follow_forum_tag,
                "id" to tagInfo?.content
              )
              api.postTagsFollow(tag)
            }
            request
              .bindToLifecycle(this)
              .subscribeWithContext(tvFollow.context, {
                // The flag is flipped locally rather than read from the response. For example,
                // true plus a successful cancel gives false, which then selects
                // follow_cancel_success for the toast.
                tagInfo?.let {
                  it.followIt = (tagInfo?.followIt != true)
                }
                updateFollowButton()
                // Posts true for both follow and unfollow, so observers see it only as a change
                // signal.
                liveDataContainer.followLiveData().value = true
                context?.showToastRes(
                  if (tagInfo?.followIt == true) R.string.follow_success else R.string.follow_cancel_success
                )
              }, {
                context?.showToast(it.errorMessage)
              })
          }
        }
      }
    }
  }

  override fun getScreenName(): String = "ForumTag"
  private fun loadTagDetail() {
    forumTag?.let {
      api.postsTagDetail(it)
        .bindToLifecycle(this)
        .subscribeNoContext({
          // This inner it shadows the response. A null data leaves the previous tagInfo and
          // buttons as they were.
          it.data.data?.let {
            tagInfo = it
            bindHeader()
            ivSendForum.bindVisibility {
              !it.listRedirectUrl.isNullOrEmpty()
            }
            ivShare.bindVisibility {
              !tagInfo?.sharePageUrl.isNullOrEmpty()
            }
          }
        }, { context?.showToast(it.errorMessage) })
    }
  }

  private fun bindHeader() {
    ivHead.loadWithInit {
      // Prefers the WebP logo and falls back to the plain logo URL.
      url = tagInfo?.logoWebp ?: tagInfo?.logo
      widthDp = 80
      heightDp = 80
      maxBitmapSizeDp = 80
    }
    tvTitle.text = tagInfo?.content
    tvTag.text = tagInfo?.content
    updateDescription()
    ivHeadBg.loadWithInit {
      url = tagInfo?.logoWebp ?: tagInfo?.logo
      widthDp = 200
      heightDp = 120
      maxBitmapSizeDp = 200
      // The same image as the header, blurred with radius 25 to serve as the backdrop.
      processor = BlurPostprocessor(context, 25)
    }
    updateFollowButton()
  }

  // Long descriptions are cut to 90 chars with a tappable expand/fold suffix; the state lives in the view's tag.
  private fun updateDescription() {
    tagInfo?.apply {
      val desc = desc ?: return
      // A view tag that was never set counts as "close", so a long description first appears
      // folded.
      val openTip = tvDesc.tag?.toString() ?: "close"
      // Descriptions of 90 characters or fewer are shown whole, with no toggle span.
      if (desc.length <= 90) {
        tvDesc.text = desc
        return
      }
      val builder = StringBuilder()
      if (openTip == "close") {
        builder.append(desc.substring(0, 90))
        builder.append("...")
        builder.append(R.string.open_content.getStringRes())
      } else {
        builder.append(desc)
        builder.append(R.string.fold_content.getStringRes())
      }
      val spannableString = SpannableString(builder.toString())
      // Captured so a tap flips the state this text was built for, then rebuilds the text.
      val initialState = openTip
      val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
          tvDesc.tag = if (initialState == "close") "open" else "close"
          updateDescription()
        }

        override fun updateDrawState(ds: TextPaint?) {
          super.updateDrawState(ds)
          ds?.run { isUnderlineText = false }
          context?.let { context -> ds?.run { color = context.getColorCompat(R.color.topic_tag_color) } }
        }
      }
      val clickSource =
        if (openTip == "close") R.string.open_content.getStringRes() else R.string.fold_content.getStringRes()
      // The span covers only the suffix. For a 200-character description that is folded, with a
      // suffix of length n, the text is 93+n long and the span runs from 93 to 93+n.
      val fromIndex = builder.toString().length - clickSource.length
      spannableString.setSpan(
        clickableSpan,
        fromIndex,
        builder.toString().length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      val textColor =
        ContextCompat.getColor(tvDesc.context, R.color.color_forum_desc_fold)
      spannableString.setSpan(
        ForegroundColorSpan(textColor),
        fromIndex,
        builder.toString().length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      tvDesc.text = spannableString
      // Without LinkMovementMethod the ClickableSpan would not receive taps.
      tvDesc.movementMethod = LinkMovementMethod.getInstance()
    }
  }

  private fun updateFollowButton() {
    tagInfo?.apply {
      tvFollow.visibility = View.VISIBLE
      // Selected state and label both follow followIt; a null flag counts as not followed.
      tvFollow.bindSelected { followIt == true }
      tvFollow.setText(if (followIt == true) R.string.followed else R.string.followed_no)
    }
  }

  private val offsetListener = object : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
      updateTitleBar()
    }
  }

  // The title bar becomes opaque once the header has scrolled up by 20dp; the title fades in over the next 80dp.
  private fun updateTitleBar() {
    runSafely {
      context?.let { context ->
        ivHeadBg?.getLocationOnScreen(location)
        // The first callback takes the resting position as the reference for all later scroll
        // distances.
        if (headBgAnchorY == 0) {
          headBgAnchorY = location[1]
        }

        // The scrolled distance is the anchor minus the current y; 20dp or more switches the bar
        // to white with black icons.
        val isOpaque = (headBgAnchorY - location[1]) >= context.dpToPx(20f)
        titleLayout.setBackgroundResource(
          if (isOpaque) R.color.white else R.color.transparent
        )

        ivBack.setColorFilter(
          ContextCompat.getColor(ivBack.context, if (isOpaque) R.color.black else R.color.white)
        )

        ivShare.setColorFilter(
          ContextCompat.getColor(ivShare.context, if (isOpaque) R.color.black else R.color.white)
        )

        // (scrolled − 20dp) / 80dp: the ratio is zero at 20dp of scroll and one at 100dp.
        tvTitle?.alpha =
          (headBgAnchorY - location[1] - context.dpToPx(20f)) / context.dpToPx(80f)
      }
    }
  }

  inner class TagPagerAdapter(private val forumTag: String, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {
    /**
     * Titles are read once when the adapter is built. getOrNull yields no title for a position
     * beyond the array.
     */
    private val tabTitles =
      activity?.resources?.getStringArray(R.array.forum_tag_tab_title)

    override fun getPageTitle(position: Int): CharSequence? {
      return tabTitles?.getOrNull(position)
    }

    override fun getItem(position: Int): Fragment {
      // Position 0 lists hot posts and any other position lists new ones; getCount fixes the pager
      // at two pages.
      return if (position == 0) ForumTagListFragment.newInstance(forumTag, "hot_forum_tag") else ForumTagListFragment.newInstance(
        forumTag,
        "new_forum_tag"
      )
    }

    override fun getCount(): Int = 2
  }
}
