/*
 * Inflates a small calendar marker into this frame, puts the ovulation icon on ivOvulation at the
 * start or end according to the stored direction setting, and makes the whole view open
 * MenstrualKnowledgeFragment when clicked.
 */
package com.zenmeza.period.ui.period.calenader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.ui.period.MenstrualKnowledgeFragment
import kotlinx.android.synthetic.main.view_calendar_point_layout.view.ivOvulation
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.addFragmentFromContext
import unnamed.dpToPx
import unnamed.setThrottledClickListener

class CalendarPointView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as the root attaches the layout's views as children, so ivOvulation
        // resolves against them.
        View.inflate(context, R.layout.view_calendar_point_layout, this)

        // getDrawable can return null, in which case no icon is attached and the click setup still
        // runs.
        ContextCompat.getDrawable(context, R.drawable.ic_calendar_ovulation)?.let {
            val px = context.dpToPx(9f).toInt()
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here to a
            // px-by-px square first.
            it.setBounds(0, 0, px, px)
            // The icon sits on the left when isLeftToRight() is true and on the right otherwise.
            if (App.dataStore.isLeftToRight()) {
                ivOvulation.setCompoundDrawables(it, null, null, null)
            } else {
                ivOvulation.setCompoundDrawables(null, null, it, null)
            }
        }

        // The analytics event is logged before the fragment is added.
        setThrottledClickListener {
            Analytics.log(this@CalendarPointView.context, AnalyticsEvent.click_menstrual_knowledge)
            context.addFragmentFromContext(MenstrualKnowledgeFragment())
        }

    }

}
