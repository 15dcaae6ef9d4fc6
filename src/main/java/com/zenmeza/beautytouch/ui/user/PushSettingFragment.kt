/*
 * Shows and edits the user's push notification switches. It keeps a NotificationSettings value in
 * a view model's periodData, which the data-bound layout reads. The screen starts from the copy
 * cached under "user_push_settings", or from defaults, then replaces it with the server copy when
 * that arrives and caches the result. Each switch change uploads the whole settings object. On
 * success it stores the reply, or the sent value if the reply has no data. On failure it shows the
 * error and falls back to the cached copy.
 */
package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.widget.CellView
import com.zenmeza.framework.http.subscribeWithContext
import com.zenmeza.period.base.App
import com.zenmeza.period.data.model.NotificationSettings
import unnamed.AppHelper
import unnamed.BaseTitleBarFragment
import unnamed.DiskCache
import unnamed.SettingsBindingBase
import unnamed.ViewIds
import com.zenmeza.framework.http.bindLifecycle
import unnamed.bindVisibility
import unnamed.showToast

class PushSettingFragment : BaseTitleBarFragment() {
    lateinit var api: Api
    lateinit var cacheManger: DiskCache

    /**
     * Null until createContentView binds the inflated layout. Every later access goes through ?.,
     * so without a binding nothing is shown, updated or uploaded.
     */
    private var binding: SettingsBindingBase? = null

    // Starts from the cached settings, or the defaults when nothing is cached
    private val settingsModel: PeriodViewModel
        get() {
            // ViewModelProviders.of(this) returns the same instance for this fragment each time,
            // but every read of this property writes the cached or default value into periodData
            // again.
            val model = ViewModelProviders.of(this).get<PeriodViewModel>(PeriodViewModel::class.java)
            val settings = cacheManger.getObject("user_push_settings", NotificationSettings::class.java)
            if (settings != null) {
                model.periodData.value = settings
            } else {
                model.periodData.value = NotificationSettings()
            }
            return model
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // api and cacheManger must be set here, before onViewCreated reads them.
        AppHelper.getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(R.string.push_settings)

        // Without a context, neither the server fetch nor the switch listeners are set up.
        val ctx = context ?: return
        binding?.viewModel = settingsModel

        val pushSettingsObservable = bindLifecycle(api.getPushSettings(), this)
        pushSettingsObservable.subscribeWithContext(ctx, { result ->
            if (result.data.data != null) {
                binding?.viewModel?.periodData?.value = result.data.data
                cacheManger.putObject("user_push_settings", result.data.data)
            }
        })

        val buttons = listOf<CellView>(
            requireView().findViewById<CellView>(ViewIds.cellReplyToMePush),
            requireView().findViewById<CellView>(ViewIds.cellFollowMePush),
            requireView().findViewById<CellView>(ViewIds.cellFollowedUserUpdatePush),
            requireView().findViewById<CellView>(ViewIds.cellTopicInvitePush),
            requireView().findViewById<CellView>(ViewIds.cellArticlePush)
        )
        for (button in buttons) {
            // Both listener arguments are ignored; the upload reads the whole settings object from
            // the model, not the switch that changed.
            button.setOnCellSwitchChangeListener { _, _ -> syncPushSettings() }
        }

        val articlePush = requireView().findViewById<CellView>(ViewIds.cellArticlePush)
        // The article push cell's visibility depends on the app language being "ar".
        articlePush.bindVisibility { App.instance.language == "ar" }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val v = inflater.inflate(R.layout.fragment_push_setting, container, false)
        binding = DataBindingUtil.bind(v)
        binding?.lifecycleOwner = this
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName(): String = "PushSetting"

    // Uploads the current switches; on failure restores the last cached settings
    private fun syncPushSettings() {
        // Nothing is sent when there is no binding or no current value.
        val settings = binding?.viewModel?.periodData?.value ?: return
        bindLifecycle(api.uploadPushSettings(settings), this).subscribeWithContext(context, { result ->
            val saved = result.data.data ?: settings
            binding?.viewModel?.periodData?.value = saved
            cacheManger.putObject("user_push_settings", saved)
        }, { error ->
            context?.showToast(error.errorMessage)
            // Only a cached copy is restored; if nothing was ever cached, the switches keep the
            // state that failed to upload.
            val s = cacheManger.getObject("user_push_settings", NotificationSettings::class.java)
            if (s != null) {
                binding?.viewModel?.periodData?.value = s
            }
        })
    }
}
