/*
 * Runs the period step, with three tappable rows: last period date, period duration and cycle
 * interval. refreshRecords fills each row from the listener's module, or shows the "select" hint
 * when the value is null. Each row opens a popup with its own bounds and default. A pick is
 * forwarded to the listener, clears the matching "don't know" flag and is tracked in analytics.
 * setupContent calls notifyListener with true whenever a listener exists, so the step never waits
 * on these values.
 */
package com.zenmeza.period.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meltatec.hayaa.R
import com.zenmeza.period.ui.widget.DatePickerPopup
import com.zenmeza.period.ui.widget.DayValuePopup
import com.zenmeza.period.ui.widget.WheelDatePicker
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.DateProvider
import java.time.LocalDate
import unnamed.ViewIds
import java.time.format.DateTimeFormatter
import unnamed.getStringRes
import unnamed.intToString
import unnamed.setThrottledClickListener

class PeriodStepFragment : BaseGuideFragment() {
	
	/**
	 * Makes sure only the first last-period pick per fragment instance sends the pick_lastperiod
	 * event.
	 */
	private var lastPeriodPicked = false
	
	/**
	 * Each of the three rows is handled alike: null shows the hint, otherwise the stored value is
	 * formatted into the text. It ends by calling setupContent.
	 */
	private fun refreshRecords()
	{
		if (listener?.module?.lastMenstruation == null) {
			requireView().findViewById<TextView>(ViewIds.tvLastPeriodRecord).setHint(R.string.select_default)
		} else {
			// The date pattern comes from a string resource, so the shown format follows the app's
			// localisation.
			requireView().findViewById<TextView>(ViewIds.tvLastPeriodRecord).text = listener?.module?.lastMenstruation?.format(DateTimeFormatter.ofPattern(getStringRes(R.string.birthday_date_format)))
		}
		
		if (listener?.module?.durationOfMenstruation == null) {
			requireView().findViewById<TextView>(ViewIds.tvDurationRecord).setHint(R.string.select_default)
		} else {
			requireView().findViewById<TextView>(ViewIds.tvDurationRecord).text = listener?.module?.durationOfMenstruation?.intToString()
		}
		
		if (listener?.module?.intervalOfMenstruation == null) {
			requireView().findViewById<TextView>(ViewIds.tvPeriodLengthRecord).setHint(R.string.select_default)
		} else {
			requireView().findViewById<TextView>(ViewIds.tvPeriodLengthRecord).text = listener?.module?.intervalOfMenstruation?.intToString()
		}
		
		
		setupContent()
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.layout_guide_step_2, container, false)
	}
	
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		
		refreshRecords()
		
		requireView().findViewById<TextView>(ViewIds.tvLastPeriodRecord).setThrottledClickListener {
			val now = DateProvider.today()
			
			// With nothing stored, the picker opens on today.
			val lastPeriod = listener?.module?.lastMenstruation ?: now
			
			// Selectable dates run from 60 days before today through today.
			val popup = DatePickerPopup.newInstance(activity, now.minusDays(60), now, lastPeriod)
			popup.setOnDateSelectListener(object : WheelDatePicker.OnDateChangeListener {
				override fun onDateSelected(date: LocalDate?) {
					if (!lastPeriodPicked) {
						Analytics.trackEvent(context, AnalyticsEvent.pick_lastperiod)
						lastPeriodPicked = true
					}
					requireView().findViewById<TextView>(ViewIds.tvLastPeriodRecord).text = date?.format(DateTimeFormatter.ofPattern(getStringRes(R.string.birthday_date_format)))
					// A null date is passed on as-is, and the row's text is set to null.
					listener?.onDateSelected(date)
					// A null date marks the last period as unknown, and any picked date clears
					// that flag.
					listener?.onDontKnowLastPeriodChanged(date == null)
				}
			})
			popup.show()
		}
		
		requireView().findViewById<TextView>(ViewIds.tvDurationRecord).setThrottledClickListener {
			// The current value, or the default of 5, is sent to the listener when the popup
			// opens. It stays stored even if the popup is dismissed without a pick.
			val duration = listener?.module?.durationOfMenstruation ?: 5
			listener?.onDurationSelected(duration)
			// Duration choices run from 1 to 15 days.
			val popup = DayValuePopup.newInstance(activity, 1, 15, duration)
			popup.setOnValueSelectListener(object : DayValuePopup.OnValueSelectListener {
				override fun onValueSelected(value: Int) {
					Analytics.trackEvent(context, AnalyticsEvent.pick_duration)
					listener?.onDurationSelected(value)
					listener?.onDontKnowDurationChanged(false)
					requireView().findViewById<TextView>(ViewIds.tvDurationRecord).text = value.intToString()
				}
			})
			popup.show()
		}
		
		// The lookup is nullable, so if the layout has no such view, no click listener is
		// attached.
		requireView().findViewById<TextView?>(ViewIds.tvPeriodLengthRecord)?.setThrottledClickListener {
			// Unlike duration, the default of 28 is not sent to the listener until a value is
			// picked.
			val interval = listener?.module?.intervalOfMenstruation ?: 28
			// Interval choices run from 16 to 100 days.
			val popup = DayValuePopup.newInstance(activity, 16, 100, interval)
			popup.setOnValueSelectListener(object : DayValuePopup.OnValueSelectListener {
				override fun onValueSelected(value: Int) {
					Analytics.trackEvent(context, AnalyticsEvent.pick_interval)
					listener?.onIntervalSelected(value)
					requireView().findViewById<TextView>(ViewIds.tvPeriodLengthRecord).text = value.intToString()
					listener?.onDontKnowIntervalChanged(false)
				}
			})
			popup.show()
		}
	}
	
	override fun setupContent()
	{
		if (listener != null) {
			notifyListener(true)
		}
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
	
	override fun getScreenName(): String {
		return "GuideStep2Period"
	}
	
}
