/*
 * A horizontal LinearLayout of equal-weight tabs, each wired on add to call select with its own
 * index. select is the only place selection state changes: it ignores unknown indexes, reports a
 * reselect for the current index, and otherwise moves the position, flips the tab states and
 * notifies the listener.
 */
package com.zenmeza.beautytouch.widget.bottombar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import unnamed.BottomTabView

/**
 * The home screen's row of equal-width tabs. Tab 0 starts selected; a tap on another tab selects
 * it and tells the listener, a tap on the selected one reports a reselect.
 */
class BottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tabs = mutableListOf<BottomTabView>()
    private var listener: OnTabSelectedListener? = null
    /**
     * Starts at 0 even before any tab exists, so a first tap or setCurrentItem(0) reports a
     * reselect, not a selection.
     */
    private var currentPosition = 0

    val tabCount: Int
        get() = tabs.size

    fun addTab(tab: BottomTabView): BottomBar {
        // The index is fixed when the tab is added and is shared by setTabPosition and the click
        // handler.
        val position = tabs.size
        tab.setTabPosition(position)
        tab.setOnClickListener { select(position) }
        tabs.add(tab)
        addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        return this
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    fun setCurrentItem(position: Int) {
        select(position)
    }

    fun getTab(position: Int): BottomTabView? = tabs.getOrNull(position)

    private fun select(position: Int) {
        // An out-of-range index, such as 5 with four tabs, is ignored without any callback.
        val tab = tabs.getOrNull(position) ?: return
        if (position == currentPosition) {
            listener?.onTabReselected(position)
            return
        }
        val last = currentPosition
        currentPosition = position
        // Order: the new tab is marked selected, then onTabSelected(new, last), then
        // onTabUnselected(last), and only then is the old tab cleared.
        tab.isSelected = true
        listener?.onTabSelected(position, last)
        listener?.onTabUnselected(last)
        tabs.getOrNull(last)?.isSelected = false
    }

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int, lastChosen: Int)

        fun onTabUnselected(position: Int)

        fun onTabReselected(position: Int)
    }
}
