/*
 * A bottom-navigation tab that inflates a layout holding an icon, a title and a message tip, and
 * tints the icon and title grey (color_66) or accent depending on selection. Every constructor
 * chains down to the five-argument one, which does all setup from an icon resource and a title.
 * The setSelected override keeps the tint in step with selection. setTabPosition stores an index
 * and selects the tab at position 0.
 */
package unnamed

import unnamed.bindVisibility
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.meltatec.hayaa.R
import kotlinx.android.synthetic.main.layout_bottom_tab.view.*

class BottomTabView : RelativeLayout {
    // Stays -1 until setTabPosition is called; only getTabPosition reads it.
    private var tabPosition = -1

    constructor(context: Context, icon: Int, title: CharSequence) : this(
        context,
        null,
        icon,
        title
    )

    constructor(context: Context, attrs: AttributeSet?, icon: Int, title: CharSequence) : this(
        context,
        attrs,
        0,
        icon,
        title
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        icon: Int,
        title: CharSequence
    ) : super(context, attrs, defStyleAttr) {
        // Attaches the inflated children to this view, so the synthetic view references used below
        // resolve; it must run before them.
        inflate(context, R.layout.layout_bottom_tab, this)
        setPadding(
            0,
            context.dpToPx(4f).toInt(),
            0,
            context.dpToPx(6f).toInt()
        )

        // Resolves the theme's borderless selectable background to give touch feedback; the typed
        // array is recycled once index 0 is read.
        val typedValue = context.obtainStyledAttributes(
            intArrayOf(
                androidx.appcompat.R.attr.selectableItemBackgroundBorderless
            )
        )
        background = typedValue.getDrawable(0)
        typedValue.recycle()

        ivBottomBarIcon.setImageResource(icon)
        ivBottomBarIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_66))
        tvBottomBarTitle.text = title
        tvBottomBarTitle.setTextColor(ContextCompat.getColor(context, R.color.color_66))
    }

    // Runs on every selection change, including the one made by setTabPosition(0), so the colours
    // never lag the state.
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            ivBottomBarIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            tvBottomBarTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            ivBottomBarIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_66))
            tvBottomBarTitle.setTextColor(ContextCompat.getColor(context, R.color.color_66))
        }
    }

    fun getTabPosition(): Int = tabPosition

    // Only position 0 selects; other positions leave selection as it is, so the caller clears it
    // with setSelected(false).
    fun setTabPosition(position: Int) {
        tabPosition = position
        if (position == 0) {
            isSelected = true
        }
    }

    fun setTipVisible(visible: Boolean) {
        ivMsgTip.bindVisibility { visible }
    }

    fun setBottomBarIcon(icon: Int) {
        ivBottomBarIcon.setImageResource(icon)
    }
}
