/*
 * Runs a forum filter screen with two groups of three radio buttons, one for posted topics and one
 * for replies. When the view is created, it restores each group's checked button from the stored
 * index in preferences. It then adds listeners so that checking one button unchecks the others in
 * its group. On toolbar confirm, it saves each group's checked position, posts an
 * "event_forum_filter" RxBus event and closes. The lists must be filled before the confirm
 * callback runs, because it reads them.
 */
package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatRadioButton
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.article.BeautyTouchToolbar
import com.zenmeza.common.ui.EmptyEvent
import javax.inject.Inject
import unnamed.AppHelper
import unnamed.AppPreferences
import unnamed.BaseFragment
import com.hwangjr.rxbus.RxBus
import unnamed.ViewIds

class ForumFilterFragment : BaseFragment() {

    companion object {
        fun newInstance() = ForumFilterFragment()
    }

    @Inject
    lateinit var sharePreferenceUtils: AppPreferences

    /**
     * A button's index in this list is the value that is saved and later used to restore it (All
     * 0, Anonymous 1, RealName 2); the same holds for replyButtons.
     */
    private val forumButtons = arrayListOf<AppCompatRadioButton>()
    private val replyButtons = arrayListOf<AppCompatRadioButton>()

    override fun getScreenName(): String {
        return "ForumFilter"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forum_filter_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).apply {
            back = { finish() }
            title = getString(R.string.topic_filter_title)
            tvConfirmIsVisible = true
            tvConfirmEnable = true
            // indexOfFirst returns -1 when no button is checked, and takeIf turns that into 0. For
            // example, if only the RealName button is checked, 2 is saved.
            menuConfirmCallback = {
                // 保存话测设置的过滤选项
                val sendTopicCheckedPosition = forumButtons.indexOfFirst { it.isChecked }.takeIf { it != -1 } ?: 0
                sharePreferenceUtils.setSendTopicFilter(sendTopicCheckedPosition)

                // 保存论坛回复筛选选项
                val replyTopicCheckedPosition = replyButtons.indexOfFirst { it.isChecked }.takeIf { it != -1 } ?: 0
                sharePreferenceUtils.setReplyTopicFilter(replyTopicCheckedPosition)

                RxBus.get().post("event_forum_filter", EmptyEvent())
                finish()
            }
        }

        forumButtons.add(requireView().findViewById(ViewIds.rbForumOfAll))
        forumButtons.add(requireView().findViewById(ViewIds.rbForumOfAnonymous))
        forumButtons.add(requireView().findViewById(ViewIds.rbForumOfRealName))

        replyButtons.add(requireView().findViewById(ViewIds.rbReplyOfAll))
        replyButtons.add(requireView().findViewById(ViewIds.rbReplyOfAnonymous))
        replyButtons.add(requireView().findViewById(ViewIds.rbReplyOfRealName))

        // The stored value is used directly as a list index, so it must be 0..2. Any other value
        // throws. These buttons are checked before the listeners are bound, so restoring does not
        // trigger uncheckOthers.
        forumButtons[sharePreferenceUtils.getSendForumFilter()].isChecked = true
        replyButtons[sharePreferenceUtils.getReplyForumFilter()].isChecked = true

        // The views passed here are the same buttons already held in forumButtons. Each one gets a
        // listener that unchecks its siblings.
        bindRadioGroup(
            forumButtons,
            requireView().findViewById(ViewIds.rbForumOfAll),
            requireView().findViewById(ViewIds.rbForumOfAnonymous),
            requireView().findViewById(ViewIds.rbForumOfRealName)
        )

        bindRadioGroup(
            replyButtons,
            requireView().findViewById(ViewIds.rbReplyOfAll),
            requireView().findViewById(ViewIds.rbReplyOfAnonymous),
            requireView().findViewById(ViewIds.rbReplyOfRealName)
        )
    }

    private fun bindRadioGroup(list:List<AppCompatRadioButton>, vararg buttons: AppCompatRadioButton) {
        buttons.forEach { v ->
            v.setOnCheckedChangeListener { v, isChecked -> uncheckOthers(list, v, isChecked) }
        }
    }

    /**
     * Returns early on unchecked events. Setting the others to false fires their listeners with
     * isChecked false, so the change ends there instead of looping.
     */
    private fun uncheckOthers(list: List<AppCompatRadioButton>, button: CompoundButton, isChecked: Boolean) {
        if (!isChecked) {
            return
        }
        list.filter { it != button }.forEach { it.isChecked = false }
    }
}
