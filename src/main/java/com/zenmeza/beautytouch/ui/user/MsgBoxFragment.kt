package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.meltatec.hayaa.R
import unnamed.AppHelper
import unnamed.BaseFragment
import unnamed.UserHelper
import unnamed.ViewBindingBase
import unnamed.ViewIds
import unnamed.setThrottledClickListener

/**
 * Lists the message categories; each cell opens its own message list screen.
 */
class MsgBoxFragment : BaseFragment() {
    lateinit var helper: UserHelper
    lateinit var messageHelper: MessageRepository

    private var binding: ViewBindingBase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injected in onCreate, so helper and messageHelper are set before bindViews uses them in
        // onViewCreated.
        AppHelper.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_msg_box_layout, container, false)
        binding = DataBindingUtil.bind(v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindViews() {
        // Stops when no activity is attached; the back arrow keeps this activity for its click.
        val act = activity ?: return
        // Scoped to this fragment, so the view model lives only as long as the fragment.
        val viewModel = ViewModelProviders.of(this).get<ContentViewModel>(ContentViewModel::class.java)
        binding?.viewModel = viewModel
        // Lets LiveData bound in the layout update the views while this fragment is active.
        binding?.lifecycleOwner = this

        val header = requireView().findViewById<ImageView>(ViewIds.ivBack)
        header.setThrottledClickListener { act.onBackPressed() }

        val title = requireView().findViewById<TextView>(ViewIds.tvTitle)
        title.text = getString(R.string.personal_msg)

        // Unread counts are reloaded each time the view is created.
        messageHelper.refreshUnreadCounts(this)

        // Each message cell opens its own message list
        val replyMeCell = requireView().findViewById<MsgCellView>(ViewIds.mcvReplyMe)
        replyMeCell.setThrottledClickListener {
            openFragment(ReplyMsgFragment.newInstance())
        }

        val followMeCell = requireView().findViewById<MsgCellView>(ViewIds.mcvFollow)
        followMeCell.setThrottledClickListener {
            openFragment(FollowMessageFragment.newInstance())
        }

        val systemCell = requireView().findViewById<MsgCellView>(ViewIds.mcvSystem)
        systemCell.setThrottledClickListener {
            openFragment(SystemMessageFragment.newInstance())
        }

        val topicInviteCell = requireView().findViewById<MsgCellView>(ViewIds.mcvTopicInvite)
        topicInviteCell.setThrottledClickListener {
            openFragment(ForumInviteFragment.newInstance())
        }
    }

    override fun getScreenName(): String = "MsgBox"

    companion object {
        fun newInstance(): MsgBoxFragment {
            return MsgBoxFragment()
        }
    }
}
