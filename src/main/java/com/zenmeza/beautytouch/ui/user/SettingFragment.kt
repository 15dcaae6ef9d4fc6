/*
 * Builds the settings screen on top of a data-bound layout with a UserViewModel. createContentView
 * inflates the layout and creates the binding, and onViewCreated later attaches the view model and
 * lifecycle owner to it. onViewCreated also fills the password-lock, language and version cells. A
 * long press on the version row copies the user id. The fragment registers on RxBus in
 * onViewCreated and unregisters in onDestroyView, so passWord only receives "event_password"
 * events while the view exists. Changes to the view model's switch are logged to analytics.
 */
package com.zenmeza.beautytouch.ui.user

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.widget.CellView
import com.zenmeza.period.base.App
import com.zenmeza.period.data.helper.PasswordHelper
import com.zenmeza.period.ui.PassWordEvent
import javax.inject.Inject
import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.AppHelper
import unnamed.BaseTitleBarFragment
import com.hwangjr.rxbus.RxBus
import unnamed.FragmentSettingLayoutBinding
import unnamed.RedPointStore
import unnamed.ResourceUtils
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import unnamed.UserHelper
import unnamed.ViewIds
import unnamed.AndroidUtilsKt.copyToClipboard
import unnamed.AndroidUtilsKt.showToast

class SettingFragment : BaseTitleBarFragment() {


    companion object {

        fun newInstance(): SettingFragment {
            return SettingFragment()
        }
    }

    /**
     * Both stay null until createContentView and onViewCreated run, so every later use goes
     * through safe calls.
     */
    private var binding: FragmentSettingLayoutBinding? = null
    private var viewModel: UserViewModel? = null
    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var redPointManager: RedPointStore

    @Inject
    lateinit var pswLockHelper: PasswordHelper

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.dataStore.appComponent.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.get().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppHelper.appComponent.inject(this)
        (context?.let {
            viewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
            binding?.apply {
                viewModel = this@SettingFragment.viewModel
                lifecycleOwner = this@SettingFragment
            }
            // A true value is logged as "open"; false or null is logged as "close". Each change
            // also sets the "show_manual_load_image_tip" flag to false.
            viewModel?.switchLiveData?.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    Analytics.track(it, AnalyticsEvent.load_pic_none_wifi, "type" to if (t == true) "open" else "close")
                    sharedPreferences.edit().run {
                        putBoolean("show_manual_load_image_tip", false)
                        apply()
                    }
                }

            })
            setTitleRes(R.string.action_set)

            requireView().findViewById<CellView>(ViewIds.cellPswLock).apply {
                // Reads the current state from PasswordHelper; passWord later updates the same
                // cell from event data instead.
                val res = if (pswLockHelper.hasPassword()) {
                    R.string.psw_lock_opened
                } else {
                    R.string.psw_lock_unopen
                }
                setContentText(ResourceUtils.getStringRes(res))
            }
            // Defaults to 2 when "language_setting" has never been saved.
            val index = PreferenceManager
                    .getDefaultSharedPreferences(it)
                    .getInt(
                            "language_setting",
                            2)

            // Maps 1 to language_system, 2 to language_ar and any other value to language_en. For
            // example, an unset preference gives 2, which shows the Arabic label.
            requireView().findViewById<CellView>(ViewIds.cellLanguageSet).setContentText(ResourceUtils.getStringRes(if (index == 1) R.string.language_system else if (index == 2) R.string.language_ar else R.string.language_en))
            requireView().findViewById<TextView>(ViewIds.tvAppVersion).apply {
                // The version text is a fixed string, not read from the package info.
                text = "v4.0.1"
            }

            // Returning true consumes the long press. With a null user id, nothing is copied and
            // no toast is shown.
            requireView().findViewById<LinearLayout>(ViewIds.layoutAppVersions).setOnLongClickListener { _ ->
                userHelper.userId?.let { userId ->
                    copyToClipboard(it, userId)
                    showToast(it, R.string.copied)
                }
                true
            }
            RxBus.get().register(this)
        })
    }


    /**
     * Runs on the main thread for events posted with the "event_password" tag, and only after the
     * register call in onViewCreated.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = [Tag("event_password")]
    )
    fun passWord(event: PassWordEvent) {
        context?.let { context ->
            requireView().findViewById<CellView>(ViewIds.cellPswLock).apply {
                // Uses the same opened/unopened labels as the initial setup, but the state comes
                // from the event.
                val res = if (event.isOpenPassWord) {
                    R.string.psw_lock_opened
                } else {
                    R.string.psw_lock_unopen
                }
                setContentText(ResourceUtils.getStringRes(res))

            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_setting_layout, parent, false).apply {
            // The binding created here is the one onViewCreated later fills with the view model
            // and lifecycle owner.
            binding = DataBindingUtil.bind(this)
        }
    }

    override fun clearCache() {
    }

    override fun getScreenName(): String {
        return "Setting"
    }
}
