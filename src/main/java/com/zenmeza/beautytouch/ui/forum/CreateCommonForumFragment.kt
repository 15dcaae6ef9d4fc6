/*
 * Screen for composing a common forum post from text, a tag, an anonymity switch and a grid of
 * filtered images. The factory packs options into arguments, and onCreate reads them back after
 * injection. onViewCreated registers on RxBus, observes the activity-scoped ForumViewModel image
 * list and wires the toolbar send action, the tag picker and the image picker. The shared `images`
 * list is read by thumbnails, deletion and sending, and most changes to it rebuild the grid
 * through refreshImageViews. Sending validates the input, renders filtered photos, builds a
 * ForumPost with a PostUser and queues it; on success it broadcasts CreateForumPostEvent, starts
 * the sync service and closes.
 */
package com.zenmeza.beautytouch.ui.forum

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.imagespickers.ImagePicker
import com.zenmeza.beautytouch.services.ForumPostSyncService
import com.zenmeza.beautytouch.ui.forum.sync.ForumPostQueueManager
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.common.ui.CreateForumPostEvent
import com.zenmeza.common.ui.SelectForumTagEvent
import java.util.UUID
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_create_forum_layout.*
import kotlinx.android.synthetic.main.layout_image_item_with_gif_tag.view.*
import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.AppHelper
import unnamed.AppPreferences
import unnamed.BaseTitleBarFragment
import com.hwangjr.rxbus.RxBus
import unnamed.FilterEntity
import unnamed.FilterManager
import unnamed.ImageFilterFragment
import unnamed.Logger2 as Logger
import unnamed.PageFragment
import unnamed.PostprocessorCacheKeyImpl
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import unnamed.UserHelper
import unnamed.addFragmentFromContext
import unnamed.alertBuilderWithMessage
import unnamed.bindSelected
import unnamed.bindVisibility
import unnamed.dismissSafely
import unnamed.dpToPx
import unnamed.findWindowToken
import unnamed.getScreenSize
import unnamed.getStringRes
import unnamed.hideKeyboard
import unnamed.showKeyboard
import unnamed.ResourceUtils.intToString
import unnamed.load as loadWithInit
import unnamed.setThrottledClickListener
import unnamed.showConfirmDialog
import unnamed.showProgressDialog
import unnamed.showToast
import unnamed.showToastRes

class CreateCommonForumFragment : BaseTitleBarFragment() {

    @Inject
    lateinit var postqueueManager: ForumPostQueueManager

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var sharePreferenceUtils: AppPreferences

    /**
     * Preset tag text copied into tvTopicTag on view creation; sendPost reads the tag from the
     * view instead, so later picks replace it.
     */
    private var tag: String? = null
    /**
     * Consulted only when a non-empty tag is preset; see the enabled rule in initViews.
     */
    private var tagEditable: Boolean = true
    private var isAnonymous: Boolean = false
    private var anonymousChangeable: Boolean = true
    /**
     * Bounds enforced in sendPost; both are overwritten from arguments, where a missing key reads
     * as 0.
     */
    private var imageMinCount: Int = 0
    private var imageMaxCount: Int = 0
    private var cellPostKindId: String? = null

    private var pickerViewModel: ForumViewModel? = null
    /**
     * Current image selection, handed to FilterManager, the picker, ImageFilterFragment and the
     * thumbnail grid.
     */
    private var images = ArrayList<FilterEntity>()
    /**
     * readArguments overwrites this default with whatever "from" holds, which may be null.
     */
    private var from: String? = "forum_tab"

    /**
     * Holds the pick callback between pickWithFragment and handleFragmentResult in
     * onActivityResult.
     */
    private var imagePicker: ImagePicker = ImagePicker()

    companion object {

        // The bundle keys must match those read in readArguments.
        fun newInstance(bundle: Bundle) =
            CreateCommonForumFragment().apply {
                arguments = bundle
            }

        fun newInstance(
            cellPostKindId: String? = null,
            from: String = "forum_tab",
            tag: String? = null,
            tagEditable: Boolean = true,
            isAnonymous: Boolean = false,
            anonymousChangeable: Boolean = true,
            imageMinCount: Int = 0,
            imageMaxCount: Int = 9,
            isAsync: Boolean = false
        ): CreateCommonForumFragment {

            // Key names here are the contract with readArguments; renaming one side silently falls
            // back to false, 0 or null.
            val args = Bundle()
            args.putString("cell_post_kind_id", cellPostKindId)
            args.putString("tag", tag)
            args.putBoolean("tag_editable", tagEditable)
            args.putString("from", from)
            args.putBoolean("is_anonymous", isAnonymous)
            args.putBoolean("anonymous_changeable", anonymousChangeable)
            args.putInt("image_min_count", imageMinCount)
            args.putInt("image_max_count", imageMaxCount)
            args.putBoolean("is_async", isAsync)

            return newInstance(args)
        }
    }

    override fun getScreenName(): String {
        return "CreateCommonForum"
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.activity_create_forum_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs first so the injected managers exist before any later lifecycle call uses
        // them.
        AppHelper.getAppComponent().inject(this)
        readArguments()
    }

    override fun onDestroyView() {
        // Pairs with the register call in onViewCreated so a destroyed view no longer receives tag
        // events.
        RxBus.get().unregister(this)
        // The view model is activity-scoped, so clearing its list keeps this selection from
        // reappearing in the next instance created in the same activity.
        pickerViewModel?.posts?.value = ArrayList()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.get().register(this)
        // Scoped to the activity, so other fragments of that activity using ForumViewModel share
        // this list; the observer is tied to the view lifecycle.
        pickerViewModel = activity?.let { ViewModelProviders.of(it).get(ForumViewModel::class.java) }
        pickerViewModel?.posts?.observe(viewLifecycleOwner, Observer {
            it?.run {
                images = this
                refreshImageViews()
            }
        })
        tvTopicTag.text = tag
        // The hint shows only while no tag is set.
        tvTopicTag.hint =
            if (tvTopicTag.text.isNullOrEmpty()) getStringRes(R.string.add_forum_tag) else null

        tvTopicTag.setThrottledClickListener {
            view?.hideKeyboard()
            context?.let {
                // The chosen tag is received by selectForumTag through the
                // "event_select_forum_tag" RxBus subscription.
                addFragmentFromContext(it, ForumTagsFragment.newInstance(cellPostKindId,
                    "create_forum"))
            }
        }
        initViews()
    }

    /**
     * Bundle.getBoolean and getInt return false and 0 for absent keys, so the elvis fallbacks
     * apply only when arguments is null; a bundle missing keys yields tagEditable false and
     * imageMaxCount 0, not the factory defaults.
     */
    private fun readArguments() {
        from = arguments?.getString("from")
        tag = arguments?.getString("tag")
        tagEditable = arguments?.getBoolean("tag_editable") ?: false
        isAnonymous = arguments?.getBoolean("is_anonymous") ?: false
        anonymousChangeable = arguments?.getBoolean("anonymous_changeable") ?: false
        imageMinCount = arguments?.getInt("image_min_count") ?: 0
        imageMaxCount = arguments?.getInt("image_max_count") ?: 0
        cellPostKindId = arguments?.getString("cell_post_kind_id", null)
    }

    private fun initViews() {
        // Scrolling the content hides the keyboard.
        svContent.scrollCallback = {
            etSendPost.hideKeyboard()
        }

        val context = context ?: return
        toolbar.setNavigationIcon(R.drawable.vc_close)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.title = getString(R.string.send_post_title)
        toolbar.inflateMenu(R.menu.menu_send_post)
        // The send item uses a custom action view, so clicks are handled on its tvSend child, not
        // through a menu item callback.
        findMenu().setActionView(R.layout.action_send_layout)
        updateSendMenuState()


        val sendTv = findMenu()?.actionView?.findViewById<TextView>(R.id.tvSend)
        sendTv?.setThrottledClickListener {
            // Only blank text is ignored here; length, tag and image rules are checked in
            // sendPost.
            val contentIsEmpty = etSendPost.text.toString().trim().isEmpty()
            if (contentIsEmpty) {
                return@setThrottledClickListener
            }
            view?.hideKeyboard()
            Analytics.track(context, AnalyticsEvent.send_forum, "from" to from)
            // The 300 ms delay lets the keyboard hide before validation toasts or the progress
            // dialog appear.
            etSendPost.postDelayed({
                sendPost()
            }, 300)
        }

        picContainer.setHorizontalSpacing(context.dpToPx(8f))
        picContainer.setVerticalSpacing(context.dpToPx(8f))
        etSendPost.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateSendMenuState()
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        anonymousSB.isAnonymous = isAnonymous
        anonymousSB.isEnabled = anonymousChangeable
        // A preset non-empty tag is locked unless tagEditable is true; with no preset tag the
        // picker is always enabled. Example: tag "skin" and tagEditable false disables it.
        tvTopicTag.isEnabled = if (tag.isNullOrEmpty().not()) tagEditable else true
        if (tvTopicTag.isEnabled.not()) {
            // Clearing the compound drawables removes the picker affordance from a locked tag.
            tvTopicTag.setCompoundDrawables(null, null, null, null)
        }
        showKeyboard(etSendPost)

        anonymousSB.setThrottledClickListener {
            anonymousSB.isAnonymous = !anonymousSB.isAnonymous
        }

        ivAddPic.setThrottledClickListener {
            pickImages()
        }


    }

    /**
     * Selected state is visual only: it needs at least 20 trimmed characters and a non-empty tag.
     * Taps still reach sendPost, which counts untrimmed length, so 15 letters plus 10 spaces stays
     * unselected yet passes the 20-character check.
     */
    private fun updateSendMenuState() {
        val sendTv = findMenu()?.actionView?.findViewById<TextView>(R.id.tvSend)
        sendTv?.bindSelected {

            etSendPost.text.toString().trim().length >= 20 && tvTopicTag.text.toString().trim().isNotEmpty()
        }
    }

    /**
     * 返回键行为
     */
    override fun onBackPressed(): Boolean {
        view?.hideKeyboard()
        // Nothing typed and no images means nothing to lose, so the page closes without asking.
        if (etSendPost.text.toString().trim().isEmpty() && images.isEmpty()) {
            Analytics.track(context, AnalyticsEvent.back_postCreatePage)
            view?.hideKeyboard()
            etSendPost?.postDelayed({
                closePage()
            }, 200)
        } else {
            showCancelDialog()
        }
        return true
    }

    /**
     * Looked up each time from the toolbar menu inflated in initViews.
     */
    private fun findMenu() = toolbar.menu.findItem(R.id.action_send)

    private fun showCancelDialog() {
        val context = context ?: return
        try {

            // The dialog shows only when the context has a window token; otherwise the back press
            // does nothing. Any thrown error falls back to logging and closing.
            if (context.findWindowToken() != null) {
                context.alertBuilderWithMessage(
                    context.getString(R.string.cancel_create_topic_tip))
                    .showConfirmDialog(cancelRes = R.string.continue_edit,
                        okAction = {
                            Analytics.track(context, AnalyticsEvent.back_postCreatePage)
                            view?.hideKeyboard()
                            closePage()
                        },
                        cancelAction = {
                            showKeyboard(etSendPost)

                        })
            }
        } catch (e: Throwable) {
            Logger.logThrowable(e)
            closePage()
        }
    }

    /**
     * Rebuilds the whole grid from `images`. Tile side is (screen width minus 48 dp) / 3; at 1080
     * px and density 3 that is (1080 - 144) / 3 = 312 px.
     */
    private fun refreshImageViews() {
        val context = context ?: return
        picContainer.removeAllViews()
        val screenWidth = context.getScreenSize()[0]
        val size = ((screenWidth - context.dpToPx(48f)) / 3).toInt()

        images.forEach { item ->
            val img = LayoutInflater.from(context)
                .inflate(R.layout.layout_image_item_with_gif_tag, null, false)
            img.ivImageItem.loadWithInit {
                url = item.origin
                widthPixels = size
                heightPixels = size
                maxBitmapSizePixels = size.toFloat()

                // A postprocessor is attached only when the item has a filter type, built from
                // that filter and keyed with its name.
                processor = item.filterType?.let {
                    FilterManager.createFilter(it, context)
                }?.let {
                    PostprocessorCacheKeyImpl(context,
                        it,
                        item.filterType?.name)
                }
            }
            img.ivImageItem.hierarchy.setOverlayImage(ContextCompat.getDrawable(context,
                R.drawable.image_edit))
            img.setThrottledClickListener {
                view?.hideKeyboard()
                // Opens the filter editor on the shared list at this item's position; indexOf
                // returns the first equal entry.
                start(ImageFilterFragment.newInstance(images, images.indexOf(item)) as PageFragment)
            }

            img.ivDel.visibility = View.VISIBLE

            img.ivDel.setThrottledClickListener {
                // Items without an origin path get a visible delete button that does nothing.
                item.origin?.let {
                    showDeleteDialog(it, img)
                }
            }

            picContainer.addView(img, ViewGroup.LayoutParams(size, size))

        }
        // Called last so the add tile follows the thumbnails.
        refreshAddPicView()
    }

    private fun pickImages() {
        etSendPost.hideKeyboard()
        imagePicker.pickWithFragment(this) {
            // The picker limit is fixed at 9, independent of imageMaxCount.
            maxCount = 9
            showCamera = true
            // Current selections are passed as file paths; mapNotNull drops URIs whose path is
            // null.
            selectedImages = images.mapNotNull {
                Uri.parse(it.origin).path
            }
            resultCallback = { imageUrl ->

                FilterManager.updateFilters(images, imageUrl as MutableList<String>)
                if (images.isNotEmpty() && sharePreferenceUtils.getBoolean(
                        "edit_image_filter_tip",
                        true)) {
                    sharePreferenceUtils.setBoolean("edit_image_filter_tip", false)
                    context?.showToastRes(R.string.edit_image_filter_tip)
                }
                refreshImageViews()

            }
        }
    }

    private fun sendPost() {
        val context = context ?: return
        val topic = etSendPost.text.toString()
        // Limits use the untrimmed text, so leading and trailing spaces count toward 20 and 5000.
        if (topic.length < 20) {
            context.showToastRes(R.string.topic_min_limit)
            etSendPost.setSelection(topic.length)
            return
        }
        if (topic.length > 5000) {
            context.showToastRes(R.string.send_topic_limit_tip)
            etSendPost.setSelection(topic.length)
            return
        }

        val tag = tvTopicTag.text.toString().trim()
        if (tag.isEmpty()) {
            context.showToastRes(R.string.no_forum_tag_tip)
            return
        }
        // Tag is trimmed before the empty and 40-character checks.
        if (tag.length > 40) {
            context.showToastRes(R.string.forum_tag_limit)
            return
        }

        // Counts come from arguments; with imageMaxCount 0 any selected image blocks sending.
        if (images.size < imageMinCount) {
            val minCountText = getString(R.string.topic_img_min_count_tip,
                intToString(imageMinCount))
            context.showToast(minCountText)
            return
        }
        if (images.size > imageMaxCount) {
            val maxCountText = getString(R.string.topic_img_max_count_tip,
                intToString(imageMaxCount))
            context.showToast(maxCountText)
            return
        }
        // The send item is disabled once the post goes out, so repeated taps cannot queue a
        // second post; only the insert failure path turns it back on.
        findMenu().isEnabled = false
        etSendPost.hideKeyboard()
        // The progress dialog is dismissed in the queue callback on either outcome.
        val sendDialog = context.showProgressDialog()
        FilterManager.loadFilteredPhotos(context, images) { photos ->

            val post = ForumPost().apply {
                kind = ForumPost.KIND_POST_COMMON
                // A random UUID with its four dashes removed leaves a 32-character hex string for
                // the post.
                preventRepeatUUid = UUID.randomUUID().toString().replace("-", "")
                isAnonymous = anonymousSB.isAnonymous
                content = if (topic.length > 5000) {
                    topic.substring(0, 5000)
                } else topic
                localTag = tag
                from = this@CreateCommonForumFragment.from
                create_from = this@CreateCommonForumFragment.from
                cellPostKindId = this@CreateCommonForumFragment.cellPostKindId
            }
            val user = PostUser()
            // Anonymous posts keep the avatar but omit the user id and use the anonymous display
            // name.
            if (post.isAnonymous) {
                user.avatar = userHelper.currentUser?.avatarUrl()
                user.name = getString(R.string.anonymous_name)
            } else {
                user.avatar = userHelper.currentUser?.avatarUrl()
                user.id = userHelper.currentUser?.id
                user.name = userHelper.currentUser?.name
            }
            post.photos = photos
            post.user = user

            // Success broadcasts CreateForumPostEvent, starts ForumPostSyncService and closes;
            // failure re-enables the send item so the user can retry.
            postqueueManager.insertPost(post, callback = { success ->
                sendDialog.dismissSafely()
                if (success) {
                    Logger.logDebug("send create forum event")
                    RxBus.get().post(CreateForumPostEvent(false, post))
                    ForumPostSyncService.startSync(context)
                    context.showToastRes(R.string.send_forum_success)
                    closePage()
                } else {
                    findMenu().isEnabled = true
                    context.showToastRes(R.string.send_forum_fail)
                }
            })

        }


    }

    /**
     * The in-grid add tile appears only for 1 to 8 images; ivAddPic is visible below 9. With 0
     * images only ivAddPic offers picking, and with 9 neither does.
     */
    private fun refreshAddPicView() {
        val context = context ?: return
        val screenWidth = context.getScreenSize()[0]
        val size = ((screenWidth - context.dpToPx(48f)) / 3).toInt()

        // Bound 8 leaves room for the tile itself within the 9 picker slots.
        if (images.size in 1..8) {
            val img = LayoutInflater.from(context)
                .inflate(R.layout.layout_image_item_with_gif_tag, null, false)
            img.ivImageItem.setImageResource(R.drawable.ic_add_pic)

            img.setThrottledClickListener {
                pickImages()
            }
            picContainer.addView(img, ViewGroup.LayoutParams(size, size))
        }
        ivAddPic.bindVisibility { images.size < 9 }
    }

    /**
     * Deletion edits the grid in place instead of rebuilding it, so the add tile must be handled
     * here.
     */
    private fun showDeleteDialog(path: String, img: View) {
        val context = context ?: return
        context.alertBuilderWithMessage(getString(R.string.del_pic_tip))?.showConfirmDialog(
            okAction = {
                FilterManager.removeFilter(images, path)
                if (images.isNotEmpty()) {
                    // Removes just this thumbnail; an existing add tile stays.
                    picContainer.removeView(img)
                } else {
                    // With no images left the grid empties, add tile included, matching
                    // refreshAddPicView's rule for 0 images.
                    picContainer.removeAllViews()
                }
                if (images.size == 8) {
                    refreshAddPicView()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results never reach the picker, so its callback does not run.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        imagePicker.handleFragmentResult(requestCode, resultCode, data)
    }

    /**
     * 更新选择后的论坛标签
     */
    @Subscribe(tags = [Tag("event_select_forum_tag")], thread = EventThread.MAIN_THREAD)
    fun selectForumTag(event: SelectForumTagEvent) {
        event.tag?.run {
            tvTopicTag.text = this
            tvTopicTag.hint =
                if (tvTopicTag.text.isNullOrEmpty()) getStringRes(R.string.add_forum_tag) else null
        }
        updateSendMenuState()
    }

    private fun closePage() = finish()

    /**
     * Posting defers focus and keyboard until the view is attached and laid out.
     */
    private fun showKeyboard(view: View) = view.post { view.requestFocus(); view.showKeyboard() }
}
