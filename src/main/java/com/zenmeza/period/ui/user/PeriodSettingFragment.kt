/*
 * Edits the user's cycle settings: cycle interval, period length, mode, birthday and the
 * prediction switch. Each setting is a cell that bindSettingCells fills from UserHelper and
 * PeriodManager once the view exists. Tapping a cell opens a popup whose listener saves an updated
 * user, clears the PeriodManager cache and refreshes the cell text from the stored value. It then
 * posts an RxBus event for other screens and calls syncUserSettings. That sync flags the stored
 * user when offline, does nothing without a token, and otherwise sends the four settings to
 * PeriodApi and stores the user the server returns.
 */
package com.zenmeza.period.ui.user

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.MySelf
import com.zenmeza.framework.http.subscribeWithContext
import com.zenmeza.period.base.App
import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.ui.PeriodSettingChangeEvent
import com.zenmeza.period.ui.UnusedEventT
import com.zenmeza.period.ui.period.calenader.PeriodMonthEditor
import com.zenmeza.period.ui.widget.DatePickerPopup
import com.zenmeza.period.ui.widget.DayValuePopup
import com.zenmeza.period.ui.widget.DaySelectPopup
import kotlinx.android.synthetic.main.fragment_period_setting.*
import unnamed.AnalyticsEvent
import unnamed.Analytics
import com.hwangjr.rxbus.RxBus
import unnamed.DateFormatter
import java.time.format.DateTimeFormatter
import unnamed.NetworkUtils
import unnamed.NotificationJobCreator
import unnamed.OneSignalUtils
import unnamed.PeriodManager
import unnamed.ResourceHelper
import unnamed.Today
import unnamed.UserHelper
import unnamed.BaseTitleBarFragment
import com.zenmeza.framework.http.bindLifecycle
import unnamed.DialogFactory.createAlertDialogBuilder
import unnamed.logException
import unnamed.report
import unnamed.setThrottledClickListener
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject

class PeriodSettingFragment : BaseTitleBarFragment() {

    /**
     * Source and store of the current user's settings; every picker writes through saveUser and
     * reads the shown value back from here.
     */
    @Inject
    lateinit var userHelper: UserHelper
    @Inject
    lateinit var periodManager: PeriodManager
    @Inject
    lateinit var periodApi: PeriodApi
    /**
     * Reset, reloaded and saved when the period length changes, so that addNewPeriod gets its
     * periodLength.
     */
    @Inject
    lateinit var dateCheckHelper: PeriodMonthEditor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit fields; any access before this throws, so it must run before the view
        // is bound in onViewCreated.
        App.instance.appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindSettingCells()
    }

    /**
     * Called after every saved change so the server copy follows the local one.
     */
    private fun syncUserSettings() {
        // With no context the fragment is detached, and nothing is synced or flagged.
        val context = this.context ?: return
        // When offline, the change is only recorded by setting isNeedUpdate on the stored user;
        // with no current user, nothing is flagged.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            val user = userHelper.currentUser
            if (user != null) {
                user.isNeedUpdate = true
                userHelper.saveUser(user)
            }
            return
        }
        // Without a token the server call is skipped and, unlike the offline case, no flag is set.
        if (!userHelper.hasToken()) {
            return
        }
        // Sends purpose, interval, duration and the birthday in server date format; the request is
        // bound to this fragment through bindLifecycle.
        periodApi.updateUserSetting(
            userHelper.purpose,
            userHelper.mensesInterval,
            userHelper.mensesDuration,
            DateFormatter.formatServerDate(userHelper.birthDay)
        ).bindLifecycle(this).subscribeWithContext(context, {
            // Only a response with a non-null nested user replaces the stored user; errors go to
            // IgnoreResultAction and are dropped.
            it.data?.data?.let { user ->
                userHelper.saveUser(user)
            }
        }, IgnoreResultAction)
    }

    /**
     * Fills every cell from the current settings and attaches the listeners; returns without
     * binding anything if there is no context.
     */
    fun bindSettingCells() {
        val context = this.context ?: return
        setTitleRes(R.string.period_setting)

        // Built once per bind and reused by the interval cell's tip action; its OK button only
        // dismisses it.
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.period_setting_dialog_tip_title)
            .setMessage(R.string.period_setting_dialog_tip_message)
            .setPositiveButton(R.string.period_setting_dialog_tip_ok, DialogDismissClickListener)
            .create()

        val birthday = userHelper.birthDay
        // With no stored birthday the cell keeps its layout text.
        if (birthday != null) {
            cellBirthday.setContentText(
                DateFormatter.formatPattern(
                    ResourceHelper.getStringRes(R.string.birthday_date_format),
                    birthday
                )
            )
        }

        cellPeriodInterval.setContentText(
            ResourceHelper.getString2(R.string.days_format, userHelper.mensesInterval)
        )
        // The tip icon is shown, and clicking it (or the title) only shows the tip dialog; it
        // stores no setting.
        cellPeriodInterval.setTipAction(true, DialogShowClickListener(dialog))

        cellMenstrualDaySetting.setContentText(
            ResourceHelper.getString2(
                R.string.days_format,
                userHelper.mensesDuration
            )
        )
        // Any purpose other than exactly pregnant, including null, is shown as record mode.
        cellModeSetting.setContentText(
            if (TextUtils.equals(userHelper.purpose, "pregnant"))
                ResourceHelper.getStringRes(R.string.mode_pregnant)
            else
                ResourceHelper.getStringRes(R.string.mode_record)
        )

        // The switch mirrors periodManager.isRegular at bind time; later changes come only from
        // the listener below.
        cellPeriodPrediction.setIsSwitchOn(periodManager.isRegular)

        // 标明点击会显示 Dialog
        val string = ResourceHelper.getString2(
            R.string.period_prediction_tip,
            ResourceHelper.getStringRes(R.string.period_prediction_click)
        )
        val span = SpannableString(string)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_bmi_thin))
        // Finds the clickable phrase inside the formatted tip. For example, the phrase "here" in
        // "Tap here for details" gives index 4 and spans 4 to 8. If the phrase is absent the index
        // is -1, no span is set and the tip keeps its layout text.
        val index = string.indexOf(ResourceHelper.getStringRes(R.string.period_prediction_click), 0)
        if (index >= 0) {
            span.setSpan(
                colorSpan,
                index,
                index + ResourceHelper.getStringRes(R.string.period_prediction_click).length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                UnderlineSpan(),
                index,
                index + ResourceHelper.getStringRes(R.string.period_prediction_click).length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvPeriodPredictionTip.text = span
        }
        // Analytics is logged at once, but the stored setting changes only 500 ms later.
        cellPeriodPrediction.setOnCellSwitchChangeListener { switch, isChecked ->
            Analytics.logEvent(
                context,
                AnalyticsEvent.menses_predict_switch,
                "is_open" to isChecked.toString()
            )
            // The safe call skips the delayed update entirely if the cell lookup returns null at
            // toggle time.
            cellPeriodPrediction?.postDelayed({
                // The choice is stored before the event is posted, so listeners read the new
                // value.
                periodManager.isRegular = isChecked
                RxBus.get().post("event_period_setting_change", PeriodSettingChangeEvent())
            }, 500)
        }
        // Every listener below is throttled and opens one picker; each picker saves and syncs on
        // its own.
        tvPeriodPredictionTip.setThrottledClickListener {
            showPredictionDialog()
        }

        cellPeriodInterval.setThrottledClickListener {
            showIntervalPicker()
        }

        cellMenstrualDaySetting.setThrottledClickListener {
            showMensesDurationPicker()
        }

        cellModeSetting.setThrottledClickListener {
            showModePicker()
        }

        cellBirthday.setThrottledClickListener {
            showBirthdayPicker()
        }
    }

    /**
     * Offers bounds 16 and 100 with the current interval preselected.
     */
    private fun showIntervalPicker() {
        DayValuePopup.newInstance(activity, 16, 100, userHelper.mensesInterval).apply {
            // Without a current user a new MySelf is created, so only this field is set on the
            // saved user.
            setOnValueSelectListener { value ->
                val user = userHelper.currentUser ?: MySelf()
                user.mensesInterval = value
                userHelper.saveUser(user)
                // Cleared after the save so cached period data is not reused with the old
                // interval.
                periodManager.clearCache()
                NotificationJobCreator.reschedule()
                // The text is read back from userHelper rather than from value, so it shows what
                // was actually stored.
                cellPeriodInterval.setContentText(
                    ResourceHelper.getString2(
                        R.string.days_format,
                        userHelper.mensesInterval
                    )
                )
                RxBus.get().post("event_period_setting_change", PeriodSettingChangeEvent())
                syncUserSettings()
            }
            show()
        }
    }

    /**
     * Offers bounds 1 and 15. Unlike the interval picker, it also rebuilds period data through
     * dateCheckHelper before rescheduling notifications.
     */
    private fun showMensesDurationPicker() {
        DayValuePopup.newInstance(activity, 1, 15, userHelper.mensesDuration).apply {
            setOnValueSelectListener { value ->
                val user = userHelper.currentUser ?: MySelf()
                user.mensesDuration = value
                userHelper.saveUser(user)
                periodManager.clearCache()
                cellMenstrualDaySetting.setContentText(
                    ResourceHelper.getString2(
                        R.string.days_format,
                        userHelper.mensesDuration
                    )
                )

                // Runs after the new duration is saved: reset and load reinitialise the editor,
                // its periodLength feeds addNewPeriod, and save writes the editor back; this order
                // must be kept.
                dateCheckHelper.reset()
                dateCheckHelper.load()
                periodManager.addNewPeriod(dateCheckHelper.periodLength)
                dateCheckHelper.save()
                NotificationJobCreator.reschedule()

                RxBus.get().post("event_period_setting_change", PeriodSettingChangeEvent())
                syncUserSettings()
            }
            show()
        }
    }

    /**
     * Allows dates from 50 to 10 years before today and preselects the stored birthday.
     */
    private fun showBirthdayPicker() {
        val minDate = Calendar.getInstance().apply {
            add(Calendar.YEAR, -10)
            set(Calendar.MONTH, 10)
            set(Calendar.DAY_OF_MONTH, 31)
        }
        val now = Today.today()
        DatePickerPopup.newInstance(
            activity,
            now.minusYears(50),
            now.minusYears(10),
            userHelper.birthDay
        ).let {
            it.setOnDateSelectListener {
                // A null selection is ignored; nothing is saved, posted or synced.
                it?.let {
                    val user = userHelper.currentUser ?: MySelf()
                    user.birthday = it
                    userHelper.saveUser(user)
                    periodManager.clearCache()
                    // Formats the birthday read back from userHelper with the birthday pattern
                    // resource through java.time.
                    cellBirthday.setContentText(
                        userHelper.birthDay.format(
                            DateTimeFormatter.ofPattern(ResourceHelper.getStringRes(R.string.birthday_date_format))
                        )
                    )
                    // Birthday changes post the user-update event, not the period-setting one.
                    RxBus.get().post("event_user_update", UnusedEventT())
                    syncUserSettings()
                }
            }
            it.show()
        }
    }

    private fun showModePicker() {
        // Both events are logged every time the picker opens, before any choice is made.
        Analytics.logEvent(context, AnalyticsEvent.uc_mode)
        Analytics.logEvent(context, AnalyticsEvent.uc_period_setting)

        // The list order fixes the index mapping, which the selection handling relies on: 0 is
        // record and 1 is pregnant.
        val list = ArrayList<String>().apply {
            add(ResourceHelper.getStringRes(R.string.mode_record))
            add(ResourceHelper.getStringRes(R.string.mode_pregnant))
        }
        // Preselects pregnant only when the purpose is exactly pregnant; anything else, including
        // null, starts at record.
        val index = if (TextUtils.equals(
                userHelper.purpose,
                "pregnant"
            )
        ) 1 else 0
        DaySelectPopup.newInstance(activity, list, index).run {
            setSelectListener { value ->
                if (value != index) {
                    val user = userHelper.currentUser ?: MySelf()
                    // Index 1 maps to pregnant and every other index maps to menses.
                    user.purpose = if (value == 1)
                        "pregnant"
                    else
                        "menses"
                    userHelper.saveUser(user)
                    periodManager.clearCache()
                    NotificationJobCreator.reschedule()
                }
                cellModeSetting.setContentText(
                    if (TextUtils.equals(
                            userHelper.purpose,
                            "pregnant"
                        )
                    )
                        ResourceHelper.getStringRes(R.string.mode_pregnant)
                    else
                        ResourceHelper.getStringRes(R.string.mode_record)
                )
                RxBus.get().post("event_period_setting_change", PeriodSettingChangeEvent())
                syncUserSettings()
                // The tag receives the stored purpose, which after a save is the new one.
                OneSignalUtils.addTag("purpose", userHelper.purpose)
            }
            show()
        }
    }

    /**
     * Shows an explanation dialog that cannot be cancelled. Any exception while building it is
     * logged and reported, and no dialog appears.
     */
    private fun showPredictionDialog() {
        val context = this.context ?: return
        try {
            // Inflated without a parent; the dialog becomes its container.
            val view = LayoutInflater.from(context).let {
                it.inflate(R.layout.dialog_menses_intelligent_prediction, null, false)
            }

            val builder = createAlertDialogBuilder(context)
            builder.setView(view)
            val dialog = builder.create()

            val ivClose = view.findViewById<View>(R.id.ivCloseTutorial)
            // Dismisses the same dialog instance that holds this view.
            ivClose.setThrottledClickListener(action = DialogDismissAction(dialog))

            val tvExample = view.findViewById<TextView>(R.id.tvExample)
            // The label is coloured across its whole length; SPAN_EXCLUSIVE_EXCLUSIVE keeps the
            // appended content text outside the span.
            val string = SpannableString(ResourceHelper.getStringRes(R.string.example))
            string.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)),
                0,
                string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvExample.text = string
            tvExample.append(ResourceHelper.getStringRes(R.string.menses_intelligent_prediction_content_4))

            // Back presses and outside touches are both disabled, leaving ivCloseTutorial as the
            // only way to dismiss.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
            }
            dialog.show()
        } catch (e: Exception) {
            logException(e)
            e.report()
        }
    }

    /**
     * Supplies the layout to the base title-bar fragment; attachToRoot is false, so the caller
     * attaches it.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_period_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName() = "PeriodSetting"

    companion object {

        /**
         * Takes no arguments; all state comes from injected helpers at onCreate.
         */
        fun newInstance(): PeriodSettingFragment {
            return PeriodSettingFragment()
        }
    }
}
