/*
 * Shows and edits the user's reminder settings: on/off switches, reminder times with a day offset,
 * and the list of drink-water times, all stored in AppPreferences. initCellViews reads the
 * preferences into the views, the picker and switch listeners write them back and call
 * NotificationJobCreator.schedule(). Switches are checked against the system notification channel,
 * and a switch whose channel is blocked is shown as off. The needsRefresh flag, set before leaving
 * for system settings, makes onResume rebuild the views. An RxBus event refreshes the drink-water
 * section while the view exists.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.widget.CellView
import com.zenmeza.period.base.App
import com.zenmeza.period.base.Navigator
import com.zenmeza.period.ui.SplashMarker
import com.zenmeza.period.ui.widget.DayPickerPopup
import com.zenmeza.period.ui.widget.FlowRadioGroup
import com.zenmeza.period.ui.widget.ReminderOffset
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_notification_setting.*
import java.time.LocalTime

class NotificationSettingFragment : BaseTitleBarFragment() {


    @Inject
    lateinit var sharePreferenceUtils: AppPreferences
    @Inject
    lateinit var userHelper: UserHelper
    /**
     * Set to true only by the dialog's confirm button, just before opening system settings, so the
     * views are rebuilt when the user comes back.
     */
    private var needsRefresh = false

    companion object {
        fun newInstance(): NotificationSettingFragment = NotificationSettingFragment()
    }

    override fun getScreenName(): String = "NotificationSetting"

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_notification_setting, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initCellViews, because every lateinit field above is read there and
        // would throw if not yet injected.
        App.getDataStore().component.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register call in onViewCreated so the subscriber stops receiving events
        // once the synthetic view references are gone.
        RxBus.get().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Cleared before rebuilding so a later resume without a new trip to settings does not
        // repeat the work.
        if (needsRefresh) {
            needsRefresh = false
            initCellViews()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        RxBus.get().register(this)
    }

    /**
     * Reads each reminder's time and offset into its title, binds the five switches, and hides the
     * folic acid rows for non-pregnant users; safe to call again, since every view is overwritten
     * from stored values.
     */
    private fun initCellViews() {
        val ctx = context ?: return

        // Separate line spacing (vertical) and item spacing (horizontal) in drink water
        frgDrinkWater.setVerticalSpacing(ctx.pxToDp(10f))
        frgDrinkWater.setHorizontalSpacing(ctx.pxToDp(16f))

        // The default offsets (1, 0, 1, -1) match the defaults the pickers below use, so an unset
        // reminder shows the same value before and after its picker opens.
        updateReminderTitle(cellSetPeriodStart, "jop_menstruation_start", 1)
        updateReminderTitle(cellSetPeriodEnd, "jop_menstruation_end", 0)
        updateReminderTitle(cellSetOvulation, "jop_ovulation_remind", 1)
        updateReminderTitle(cellSetFolicAcid, "jop_folic_acid", -1)

        populateDrinkWaterTimes(frgDrinkWater, "jop_drink_water")

        bindSwitch(cellSwitchPeriodStart, cellSetPeriodStart, "jop_menstruation_start")
        bindSwitch(cellSwitchPeriodEnd, cellSetPeriodEnd, "jop_menstruation_end")
        bindSwitch(cellSwitchOvulation, cellSetOvulation, "jop_ovulation_remind")
        bindSwitch(cellSwitchFolicAcid, cellSetFolicAcid, "jop_folic_acid", defaultValue = false)
        bindSwitch(cellSwitchDrinkWater, llSetDrinkWater, "jop_drink_water", defaultValue = false)

        // A null user or purpose counts as not pregnant.
        val isPregnantUser = userHelper.currentUser?.purpose?.contains("pregnant") == true
        ivDividerFolicAcidRemind.bindVisibility { isPregnantUser }
        cellSwitchFolicAcid.bindVisibility { isPregnantUser }
        // bindSwitch may have made cellSetFolicAcid visible when that switch is on, so it is
        // hidden again here for non-pregnant users.
        if (!isPregnantUser) {
            cellSetFolicAcid.visibility = View.GONE
        }
    }

    private fun setupClickListeners() {
        context ?: return
        setTitleRes(R.string.title_fragment_notification)
        // Views are filled before listeners are attached.
        initCellViews()

        cellSetPeriodStart.setThrottledClickListener { showPeriodStartReminder(it) }
        cellSetOvulation.setThrottledClickListener { showOvulationReminder(it) }
        cellSetPeriodEnd.setThrottledClickListener { showPeriodEndReminder(it) }
        cellSetFolicAcid.setThrottledClickListener { showFolicAcidReminder(it) }
        llSetDrinkWater.setThrottledClickListener { openNotificationSettings() }
    }

    /**
     * Shows the day/time popup starting from the saved time. On confirm it stores the time under
     * prefKey and the day count under "days_before_" plus prefKey, e.g.
     * "days_before_jop_ovulation_remind", then rewrites the title and reschedules jobs.
     */
    private fun showReminderPicker(
        prefKey: String,
        cell: CellView,
        options: ArrayList<ReminderOffset>,
        default: ReminderOffset
    ) {
        logEvent(context, AnalyticsEvent.notification_set, "type" to prefKey)
        val saved = sharePreferenceUtils.getLocalTime(prefKey, ReminderDefaults.DEFAULT_REMIND_TIME) ?: ReminderDefaults.DEFAULT_REMIND_TIME
        val popup = DayPickerPopup.newInstance(activity, saved, default, options)
        popup.setTimeSelectListener(object : DayPickerPopup.TimeSelectListener {
            override fun onTimeSelected(time: LocalTime?, offset: ReminderOffset?) {
                // If either value is null, nothing is saved and the title is left as it was.
                if (time != null && offset != null) {
                    logEvent(context, AnalyticsEvent.notification_ok, "type" to prefKey)
                    sharePreferenceUtils.setLocalTime(prefKey, time)
                    sharePreferenceUtils.setInt("days_before_$prefKey", offset.days)
                    cell.setCellTitle(ResUtils.getString(R.string.reminder_time_format, offset.label, time.hour, time.minute))
                    NotificationJobCreator.schedule()
                }
            }
        })
        popup.show()
    }

    /**
     * Offers ReminderOffset.range(0, 7) and preselects the stored day count, or 1 if none is
     * stored.
     */
    private fun showPeriodStartReminder(view: View) {
        val cell = view as CellView
        showReminderPicker(
            "jop_menstruation_start", cell,
            ReminderOffset.range(0, 7),
            ReminderOffset.of(getDaysBefore("jop_menstruation_start", 1))
        )
    }

    private fun showOvulationReminder(view: View) {
        val cell = view as CellView
        showReminderPicker(
            "jop_ovulation_remind", cell,
            ReminderOffset.range(1, 2),
            ReminderOffset.of(getDaysBefore("jop_ovulation_remind", 1))
        )
    }

    /**
     * Offsets are fixed to 0 here and to -1 for folic acid, so only the time of day can change for
     * these two.
     */
    private fun showPeriodEndReminder(view: View) {
        val cell = view as CellView
        showReminderPicker(
            "jop_menstruation_end", cell,
            ReminderOffset.range(0, 0),
            ReminderOffset.of(0)
        )
    }

    private fun showFolicAcidReminder(view: View) {
        val cell = view as CellView
        showReminderPicker(
            "jop_folic_acid", cell,
            ReminderOffset.range(-1, -1),
            ReminderOffset.of(-1)
        )
    }

    /**
     * Turns every slot on when the main drink-water switch is turned on, then redraws the time
     * list.
     */
    private fun enableAllDrinkWaterSwitches() {
        for (slot in DrinkWaterJobCreator.DrinkWaterSlot.values()) {
            sharePreferenceUtils.setBoolean("SWITCH_jop_drink_water_${slot.name}", true)
        }
        populateDrinkWaterTimes(frgDrinkWater, "jop_drink_water")
    }

    private fun openNotificationSettings() {
        logEvent(context, AnalyticsEvent.notification_set, "type" to "jop_drink_water")
        context?.let { Navigator.openExtraPage(it) }
    }

    /**
     * If no slot switch is stored as on (unset counts as off here), the section is hidden and the
     * main switch is turned off; otherwise the time list is redrawn.
     */
    private fun refreshDrinkWaterSection() {
        val anyEnabled = DrinkWaterJobCreator.DrinkWaterSlot.values().any { slot ->
            sharePreferenceUtils.getBoolean("SWITCH_jop_drink_water_${slot.name}", false)
        }
        llSetDrinkWater.visibility = if (anyEnabled) View.VISIBLE else View.GONE
        if (anyEnabled) {
            populateDrinkWaterTimes(frgDrinkWater, "jop_drink_water")
        } else {
            cellSwitchDrinkWater.setIsSwitchOn(false)
        }
    }

    /**
     * Runs on the main thread for events posted with this tag; the event payload itself is not
     * used.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("event_drink_water_remind")])
    fun drinkWaterRemind(event: SplashMarker) {
        refreshDrinkWaterSection()
    }

    private fun updateReminderTitle(cell: CellView, prefKey: String, defaultOffsetDays: Int) {
        // Falls back to the default remind time both when the key is unset and when the stored
        // value reads back as null.
        val savedTime = sharePreferenceUtils.getLocalTime(prefKey, ReminderDefaults.DEFAULT_REMIND_TIME) ?: ReminderDefaults.DEFAULT_REMIND_TIME
        val offsetDays = getDaysBefore(prefKey, defaultOffsetDays)
        cell.setCellTitle(ResUtils.getString(R.string.reminder_time_format, ReminderOffset.of(offsetDays).label, savedTime.hour, savedTime.minute))
    }

    // 把所有开启的时间点按顺序加到 flow_drink_water 中
    private fun populateDrinkWaterTimes(group: com.zenmeza.period.ui.widget.FlowRadioGroup, prefKey: String) {
        // Clears the group first so repeated calls do not add duplicate labels. For each slot
        // whose switch, under "SWITCH_jop_drink_water_" plus the slot name, is on (unset counts as
        // on), it adds one label with that slot's stored time.
        val context = context ?: return
        group.removeAllViews()
        for (slot in DrinkWaterJobCreator.DrinkWaterSlot.values()) {
            val isEnabled = sharePreferenceUtils.getBoolean("SWITCH_${prefKey}_${slot.name}", true)
            if (!isEnabled) continue
            val slotKey = "${prefKey}_${slot.name}"
            val defaultTime = DrinkWaterJobCreator.timeForSlot(slot)
            // Falls back to 8:00 if the stored time reads back as null.
            val time = sharePreferenceUtils.getLocalTime(slotKey, defaultTime) ?: LocalTime.of(8, 0, 0)
            val tv = TextView(context)
            tv.text = ResUtils.getString(R.string.drink_water_time, time.hour, time.minute)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_99))
            group.addView(tv)
        }
    }

    private fun getDaysBefore(prefKey: String, default: Int): Int {
        return sharePreferenceUtils.getInt("days_before_$prefKey", default)
    }

    // 绑定开关, 并根据开关状态显示或隐藏时间设置
    private fun bindSwitch(cell: CellView, timeLayout: View, prefKey: String, defaultValue: Boolean = true) {
        // Stored switch keys are "SWITCH_" plus prefKey, e.g. "SWITCH_jop_folic_acid".
        val context = context ?: return
        val switchKey = "SWITCH_$prefKey"
        var isOn = sharePreferenceUtils.getBoolean(switchKey, defaultValue)

        // 根据 cell 找到对应的通知渠道类型
        val channelType = when {
            cell === cellSwitchPeriodStart -> NotificationType.MenstruationStart
            cell === cellSwitchPeriodEnd -> NotificationType.MenstruationEnd
            cell === cellSwitchOvulation -> NotificationType.OvulationRemind
            cell === cellSwitchDrinkWater -> NotificationType.DrinkWaterRemind
            cell === cellSwitchFolicAcid -> NotificationType.FolicAcidRemind
            else -> null
        }

        // A blocked channel makes the switch show off even though the stored value stays on, so
        // returning from system settings with the channel enabled shows it on again.
        if (channelType != null && isOn && !NotificationUtils.isChannelEnabled(context, channelType.name)) {
            isOn = false
        }

        // Set before the listener below is attached, so this initial state is not written back to
        // preferences.
        cell.setIsSwitchOnNotNotify(isOn)
        timeLayout.visibility = if (isOn) View.VISIBLE else View.GONE

        // 开关有变动的时候
        cell.setOnCellSwitchChangeListener(CompoundButton.OnCheckedChangeListener { _, checked ->
            sharePreferenceUtils.setBoolean(switchKey, checked)
            // The new state is saved and jobs rescheduled before the channel check, so a blocked
            // channel leaves the stored value on and only the view is reset below.
            NotificationJobCreator.schedule()
            timeLayout.visibility = if (checked) View.VISIBLE else View.GONE
            if (cell === cellSwitchDrinkWater) {
                if (checked) enableAllDrinkWaterSwitches()
                logEvent(context, AnalyticsEvent.drink_water, "type" to if (checked) "open" else "close")
            }
            // Channels exist only from Android O, so older versions skip creating and checking
            // them.
            if (channelType != null && checked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelCreator.create(channelType, context)
                if (!NotificationUtils.isChannelEnabled(context, channelType.name)) {
                    // Only the view is reset: the preference written above stays on.
                    cell.setIsSwitchOnNotNotify(false)
                    timeLayout.visibility = View.GONE
                    DialogFactory.createAlertDialogBuilder(context)
                        .setMessage(getString(R.string.open_notificaiton_channel))
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm) { _, _ ->
                            needsRefresh = true
                            // If notifications are off for the whole app, the channel page alone
                            // cannot turn them on, so the app settings page is opened instead.
                            if (!NotificationUtils.areNotificationsEnabled(context)) {
                                NotificationUtils.openAppSettings(context)
                            } else {
                                NotificationUtils.openChannelSettings(context, channelType.name)
                            }
                        }
                        .show()
                }
            }
        })
    }

}
