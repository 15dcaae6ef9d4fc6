/*
 * Shows a year wheel for the birthday step, spanning from 50 to 10 years before today and
 * preselecting the stored birthday year, or the year 20 years back when none is stored. The
 * starting date is reported through listener.onLastPeriodSelected as soon as the view is ready.
 * Each wheel pick is turned back into a date and reported the same way. setupContent then calls
 * notifyListener with whether module.birthday is set.
 */
package com.zenmeza.period.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aigestudio.wheelpicker.WheelPicker
import com.meltatec.hayaa.R
import unnamed.DateProvider
import unnamed.ViewIds

class BirthdayStepFragment : BaseGuideFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_guide_step_3, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val wheelItems = mutableListOf<WheelItem?>()

        // Years offered: from 50 to 10 years before today
        var index = 0
        val date = DateProvider.today()
        var birthday = date.minusYears(20)
        val minYear = date.minusYears(50).year
        val maxYear = date.minusYears(10).year
        // A stored birthday replaces the 20-year default. If its year lies outside the offered
        // range, index stays 0 and the wheel shows the earliest year.
        if (listener != null && listener!!.module.birthday != null) {
            birthday = listener!!.module.birthday!!
        }
        // The range is inclusive, so it always holds 41 years. The 20-year default lands at index
        // 30, because the earliest year is 50 years back.
        for (year in minYear..maxYear) {
            if (birthday.year == year) {
                index = wheelItems.size
            }
            wheelItems.add(WheelItem(year))
        }

        if (listener != null) {
            // The preselected date is reported before the user scrolls.
            listener!!.onLastPeriodSelected(birthday)
        }

        requireView().findViewById<WheelPicker>(ViewIds.birthDayPicker).data = wheelItems
        requireView().findViewById<WheelPicker>(ViewIds.birthDayPicker).selectedItemPosition = index
        requireView().findViewById<WheelPicker>(ViewIds.birthDayPicker)
            .setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
                override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                    if (listener != null) {
                        val year = (data as WheelItem).value
                        if (year != null) {
                            // Today minus (today's year − picked year) years keeps today's month
                            // and day. Picking the year 25 years back gives today's date 25 years
                            // earlier.
                            listener!!.onLastPeriodSelected(date.minusYears((date.year - year).toLong()))
                        } else {
                            listener!!.onLastPeriodSelected(null)
                        }
                    }
                    // Re-checks module.birthday after each pick.
                    setupContent()
                }
            })

        setupContent()
    }

    /**
     * notifyListener is called with true only once module.birthday is non-null.
     */
    override fun setupContent() {
        if (listener != null) {
            notifyListener(listener!!.module.birthday != null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName(): String {
        return "GuideStep3Birthday"
    }

}
