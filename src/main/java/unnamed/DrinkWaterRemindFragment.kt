/*
 * Shows eight drink-water reminder cells, each tied to a DrinkWaterSlot, a title string and two
 * preference keys built from the slot name: the reminder time under jop_drink_water_<slot> and the
 * on/off state under SWITCH_jop_drink_water_<slot>. onCreate must inject the preferences before
 * onViewCreated binds the cells, because binding reads them at once. A change made through a
 * switch or the time picker saves the preference, calls NotificationJobCreator.scheduleAll and
 * posts event_drink_water_remind on RxBus.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.widget.CellView
import com.zenmeza.period.base.App
import com.zenmeza.period.ui.SplashMarker
import javax.inject.Inject
import java.time.LocalTime
import com.hwangjr.rxbus.RxBus

class DrinkWaterRemindFragment : BaseTitleBarFragment() {

    /**
     * Injected in onCreate; reading it earlier throws because it is lateinit.
     */
    @Inject
    lateinit var sharePreferenceUtils: AppPreferences

    override fun getScreenName(): String {
        return "DrinkWaterRemind"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which reads sharePreferenceUtils through bindAllCells.
        App.getDataStore().getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindAllCells()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false, so the view is returned without being added to container.
        return inflater.inflate(R.layout.activity_drink_water_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Logs the tap, opens a time picker seeded with the slot's stored time, and on a non-null pick
     * stores it, rewrites the cell title, reschedules and posts the event; a null pick changes
     * nothing.
     */
    private fun showAmountPicker(view: CellView, slot: DrinkWaterJobCreator.DrinkWaterSlot, titleRes: Int) {
        Analytics.logEvent(context, AnalyticsEvent.drink_water_set, "type" to slot.name)
        val defaultValue = DrinkWaterJobCreator.timeForSlot(slot)
        // Must match the key built in bindCellTitle, or the title and the picker would read
        // different times.
        val key = "jop_drink_water_${slot.name}"
        // The slot default is passed to getLocalTime; 08:00 is used only if that call still yields
        // null.
        val init = sharePreferenceUtils.getLocalTime(key, defaultValue) ?: LocalTime.of(8, 0, 0)

        val dialog = TimePickerDialog.newInstance(activity, init)
        dialog.setOnTimeSetListener(object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(time: LocalTime?) {
                if (time !== null) {
                    Analytics.logEvent(context, AnalyticsEvent.drink_water_ok, "type" to slot.name)
                    sharePreferenceUtils.setLocalTime(key, time)
                    // Hour and minute fill titleRes as separate numbers, e.g. 14:05 passes 14 and
                    // 5.
                    view.setCellTitle(getString2(titleRes, time.hour, time.minute))
                    // The new time is written before scheduleAll is called and before the event is
                    // posted.
                    NotificationJobCreator.scheduleAll()
                    RxBus.get().post("event_drink_water_remind", SplashMarker())
                }
            }
        })
        dialog.show()
    }

    /**
     * Same time lookup as showAmountPicker, used only to show the saved time without opening the
     * picker.
     */
    private fun bindCellTitle(view: CellView, slot: DrinkWaterJobCreator.DrinkWaterSlot, titleRes: Int) {

        val defaultValue = DrinkWaterJobCreator.timeForSlot(slot)
        val key = "jop_drink_water_${slot.name}"
        val init = sharePreferenceUtils.getLocalTime(key, defaultValue) ?: LocalTime.of(8, 0, 0)
        val amount = getString2(titleRes, init.hour, init.minute)
        view.setCellTitle(amount)
    }
    private fun bindCellSwitch(view: CellView, slot: DrinkWaterJobCreator.DrinkWaterSlot, titleRes: Int) {
        val key = "SWITCH_jop_drink_water_${slot.name}"
        // With nothing stored, a slot counts as on. This runs before the listener is attached, so
        // restoring the state saves, reschedules or opens nothing.
        view.setIsSwitchOn(sharePreferenceUtils.getBoolean(key, true))
        view.setOnCellSwitchChangeListener { buttonView, isChecked ->
            sharePreferenceUtils.setBoolean(key, isChecked)
            NotificationJobCreator.scheduleAll()
            // Switching on opens the picker straight away; switching off only saves and
            // reschedules.
            if (isChecked) {
                showAmountPicker(view, slot, titleRes)
            }
            RxBus.get().post("event_drink_water_remind", SplashMarker())
            // isOpen is sent as the text "true" or "false".
            Analytics.logEvent(context, AnalyticsEvent.drink_water_cup, "type" to slot.name, "isOpen" to (isChecked.toString()))
        }
        view.setThrottledClickListener {
            // Taps on a cell whose switch is off are ignored.
            if (view.switchValue) {
                showAmountPicker(view, slot, titleRes)
            }
        }
    }

    /**
     * Titles for all eight cells are set in one pass and switches in a second; each view id must
     * get the same slot and string in both passes.
     */
    private fun bindAllCells() {
        setTitleRes(R.string.remind_title_drink_water)

        requireView().findViewById<CellView>(R.id.cellSwitchFirst).let { view ->
            bindCellTitle(view, DrinkWaterJobCreator.DrinkWaterSlot.first, R.string.remind_title_drink_water_1)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchSecond).let { view ->
            bindCellTitle(view, DrinkWaterJobCreator.DrinkWaterSlot.second, R.string.remind_title_drink_water_2)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchThird).let { view ->
            bindCellTitle(view, DrinkWaterJobCreator.DrinkWaterSlot.third, R.string.remind_title_drink_water_3)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchFourTh).let { view ->
            bindCellTitle(view, DrinkWaterJobCreator.DrinkWaterSlot.fourth, R.string.remind_title_drink_water_4)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchFifth).let { view ->
            bindCellTitle(view, DrinkWaterJobCreator.DrinkWaterSlot.fifth, R.string.remind_title_drink_water_5)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchSixth).let { view ->
            bindCellTitle(view, DrinkWaterJobCreator.DrinkWaterSlot.sixth, R.string.remind_title_drink_water_6)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchSeventh).let { view ->
            bindCellTitle(view, DrinkWaterJobCreator.DrinkWaterSlot.seventh, R.string.remind_title_drink_water_7)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchEighth).let { view ->
            bindCellTitle(view, DrinkWaterJobCreator.DrinkWaterSlot.eighth, R.string.remind_title_drink_water_8)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchFirst).let { view ->
            bindCellSwitch(view, DrinkWaterJobCreator.DrinkWaterSlot.first, R.string.remind_title_drink_water_1)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchSecond).let { view ->
            bindCellSwitch(view, DrinkWaterJobCreator.DrinkWaterSlot.second, R.string.remind_title_drink_water_2)
        }
        requireView().findViewById<CellView>(R.id.cellSwitchThird).let { view ->
            bindCellSwitch(view, DrinkWaterJobCreator.DrinkWaterSlot.third, R.string.remind_title_drink_water_3)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchFourTh).let { view ->
            bindCellSwitch(view, DrinkWaterJobCreator.DrinkWaterSlot.fourth, R.string.remind_title_drink_water_4)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchFifth).let { view ->
            bindCellSwitch(view, DrinkWaterJobCreator.DrinkWaterSlot.fifth, R.string.remind_title_drink_water_5)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchSixth).let { view ->
            bindCellSwitch(view, DrinkWaterJobCreator.DrinkWaterSlot.sixth, R.string.remind_title_drink_water_6)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchSeventh).let { view ->
            bindCellSwitch(view, DrinkWaterJobCreator.DrinkWaterSlot.seventh, R.string.remind_title_drink_water_7)
        }

        requireView().findViewById<CellView>(R.id.cellSwitchEighth).let { view ->
            bindCellSwitch(view, DrinkWaterJobCreator.DrinkWaterSlot.eighth, R.string.remind_title_drink_water_8)
        }
    }

    companion object {
        /**
         * Takes no arguments; the fragment is built without a bundle.
         */
        fun newInstance() = DrinkWaterRemindFragment()
    }
}
