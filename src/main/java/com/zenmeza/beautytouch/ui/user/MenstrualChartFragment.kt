/*
 * A titled settings screen with two cells: the duration chart cell opens Navigator.openChartPageB
 * and the interval chart cell opens Navigator.openChartPageD. Both use the context captured when
 * the view is created.
 */
package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.widget.CellView
import unnamed.BaseTitleBarFragment
import unnamed.Navigator
import unnamed.ViewIds
import unnamed.setThrottledClickListener

class MenstrualChartFragment : BaseTitleBarFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context the method returns before the title or any click listener is set.
        val context = context ?: return
        setTitleRes(R.string.title_menstrual_chart)
        // The lambda keeps this context and passes it to the Navigator on each click.
        requireView().findViewById<CellView>(ViewIds.cellDurationChart).setThrottledClickListener {
            Navigator.openChartPageB(context)
        }

        requireView().findViewById<CellView>(ViewIds.cellMensesInterChart).setThrottledClickListener {
            Navigator.openChartPageD(context)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_menstrual_chart, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName(): String {
        return "MenstrualCharts"
    }

}
