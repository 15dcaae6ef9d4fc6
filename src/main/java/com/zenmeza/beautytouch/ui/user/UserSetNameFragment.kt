package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.article.BeautyTouchToolbar
import com.zenmeza.framework.http.subscribeWithErrorMessage
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_user_set_name_layout.*
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppHelper
import unnamed.BaseFragment
import com.hwangjr.rxbus.RxBus
import unnamed.UserHelper
import unnamed.bindToLifecycle
import unnamed.bindVisibility
import unnamed.hideKeyboard
import unnamed.setThrottledClickListener
import unnamed.showToast

class UserSetNameFragment : BaseFragment() {
    @Inject
    lateinit var userHelper: UserHelper
    @Inject
    lateinit var api: Api

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_user_set_name_layout, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        toolbar.apply {
            back = {
                view?.hideKeyboard()
                goBack()
            }
            title = getString(R.string.nick_name)
            tvConfirmIsVisible = true
            tvConfirmEnable = false
            menuConfirmCallback = {
                view?.hideKeyboard()
                submitNameFor()
            }
        }

        ivClear.setThrottledClickListener {
            etName.setText("")
        }

        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val newName = etName.text.toString().trim()
                tvError.bindVisibility { newName.length < 2 || newName.length > 15 }
                toolbar.tvConfirmEnable = checkNewName(newName)
            }
        })
        userHelper.currentUser?.name?.let {
            etName.setText(it)
        }
        etName.hideKeyboard()
        etName.setSelection(etName.text.toString().length)
    }

    private fun checkNewName(newName: String?) = when {
        newName == null -> false
        newName.length !in 2..15 -> false
        newName == userHelper.currentUser?.name -> false
        else -> true
    }

    private fun submitNameFor() {
        val ctx = context ?: return
        val httpCall = etName.text.toString().trim().let { api.setUserName(it).bindToLifecycle(this) }
        httpCall.subscribeWithErrorMessage(ctx, {
            Analytics.track(ctx, AnalyticsEvent.change_name_success)
            userHelper.currentUser?.let {
                it.name = etName.text.toString().trim()
                userHelper.saveUser(it)
            }
            RxBus.get().post("event_user_name_change", etName.text.toString().trim())
            goBack()
        }, { _, msg ->
            ctx.showToast(msg)
        })
    }

    companion object {
        fun create() = UserSetNameFragment()
    }

    override fun getScreenName(): String = "UserSetName"
}
