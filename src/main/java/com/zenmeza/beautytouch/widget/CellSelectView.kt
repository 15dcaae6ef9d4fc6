/*
 * A selectable row with a title and a check icon, set up from XML attributes. The click listener
 * only ever turns the icon on and reports true through selectCallBack. Deselecting happens only
 * through setSelect, which changes the icon without calling the callback.
 */
package com.zenmeza.beautytouch.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.meltatec.hayaa.R
import unnamed.ViewIds
import unnamed.bindVisibility
import unnamed.setThrottledClickListener

class CellSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var selectCallBack: ((Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.cell_select_layout, this)

        val typedArr = context.obtainStyledAttributes(
            attrs,
            R.styleable.CellSelectView,
            defStyleAttr,
            0
        )

        // Styleable values are read by index, so these numbers must follow the attribute order in
        // R.styleable.CellSelectView.
        val isSelect = typedArr.getBoolean(1, false)
        val title = typedArr.getString(0)
        val selIcon =
            typedArr.getResourceId(2, R.drawable.ic_cell_select)
        // Recycling returns the TypedArray to a shared pool, so it must not be read after this
        // line.
        typedArr.recycle()

        findViewById<TextView>(ViewIds.tvCellTitle).setText(title)
        findViewById<ImageView>(ViewIds.ivCellSel).setImageResource(selIcon)
        findViewById<ImageView>(ViewIds.ivCellSel).bindVisibility { isSelect }
        setThrottledClickListener {
            // isShown also requires every ancestor to be visible. When the icon is already
            // showing, the click does nothing, so repeated taps never fire the callback again.
            if (!findViewById<ImageView>(ViewIds.ivCellSel).isShown) {
                findViewById<ImageView>(ViewIds.ivCellSel).visibility = View.VISIBLE
                selectCallBack?.invoke(true)
            }
        }
    }

    /**
     * Updates only the icon and never invokes selectCallBack.
     */
    fun setSelect(select: Boolean) {
        findViewById<ImageView>(ViewIds.ivCellSel).bindVisibility { select }
    }

}
