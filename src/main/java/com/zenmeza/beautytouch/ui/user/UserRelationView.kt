package com.zenmeza.beautytouch.ui.user

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.article.formatCount
import kotlinx.android.synthetic.main.view_user_relation_layout.view.*
import com.meltatec.hayaa.R.styleable as Styleables

class UserRelationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_user_relation_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.selectable_white)

        val array = context.obtainStyledAttributes(attrs, Styleables.UserRelationView, defStyleAttr, 0)
        val title = array.getString(1)
        val iconRes = array.getResourceId(0, -1)

        tvTitle.text = title

        // Only positive ids are used, so both the -1 default and 0 leave the layout's icon in
        // place.
        if (iconRes > 0) {
            ivIcon.setImageResource(iconRes)
        }

        array.recycle()
    }

    /**
     * The icon and the count always show one at a time. INVISIBLE keeps the hidden view's space,
     * so the cell does not shift.
     */
    fun setIvIconVisible(visible: Boolean) {
        ivIcon.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        tvCount.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    fun setTvCount(count: Int) {
        tvCount.text = formatCount(count)
        // Setting a count always swaps the icon out for the count.
        setIvIconVisible(false)
    }
}
