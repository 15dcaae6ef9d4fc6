package com.zenmeza.beautytouch.ui.user

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.meltatec.hayaa.R
import kotlinx.android.synthetic.main.view_msg_cell_layout.view.*
import unnamed.BuildConfig
import unnamed.ResourceUtils
import com.meltatec.hayaa.R.styleable as Styleables
import unnamed.bindVisibility

/**
 * Attributes are read from the MsgCellView styleable by index: 0 icon, 1 title, 2 text colour.
 */
class MsgCellView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    init {
        inflate(context, R.layout.view_msg_cell_layout, this)

        val typedArray = context.obtainStyledAttributes(attributeSet, Styleables.MsgCellView, defStyleAttr, 0)
        // -1 means no icon attribute was set, so the icon from the layout stays.
        val iconResId = typedArray.getResourceId(0, -1)

        val title = typedArray.getString(1)
        // The title colour falls back to black when the attribute is missing.
        val textColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.black))
        typedArray.recycle()

        if (iconResId != -1) {
            ivMsgCellIcon.setImageResource(iconResId)
        }

        tvMsgCellTitle.setTextColor(textColor)
        tvMsgCellTitle.text = title
    }

    fun setTvMsgNum(value: Int) {
        // The badge caps at 99, or 999 when LARGE_MSG_COUNT is on. For example, 150 shows as "99+"
        // with the small cap and as "150" with the large one.
        val max = if(!BuildConfig.LARGE_MSG_COUNT) 99 else 999
        tvMsgNum.text = if(value > max) ResourceUtils.intToString(max) + "+" else ResourceUtils.intToString(value)
        // Zero or negative counts hide the badge; its text is still updated.
        tvMsgNum.bindVisibility({ value > 0 })
    }

    companion object {
        @JvmStatic
        fun setMsgNum(msgCellView: MsgCellView, value: Int) {
            msgCellView.setTvMsgNum(value)
        }
    }
}
