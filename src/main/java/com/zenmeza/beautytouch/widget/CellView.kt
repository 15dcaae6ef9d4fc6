/*
 * A settings-style row with a title, optional icon, arrow, content text, red dot and switch, set
 * up from XML attributes and exposed to data binding. Switch changes are reported through
 * switchChangeListener, which first tells the two-way binding listener and then the caller's
 * listener. The companion adapters map binding attributes onto the public setters.
 * setIsSwitchOnNotNotify detaches that listener around a programmatic change, so neither receiver
 * hears about it.
 */
package com.zenmeza.beautytouch.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.meltatec.hayaa.R
import unnamed.ViewIds
import unnamed.bindVisibility

class CellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only one external listener is kept, and setOnCellSwitchChangeListener replaces it.
     */
    private var onCellSwitchChangeListener: CompoundButton.OnCheckedChangeListener? = null

    /**
     * Set by the switchValueAttrChanged adapter; calling onChange makes data binding read
     * switchValue back into the model.
     */
    var switchStatsInverseBindingListener: InverseBindingListener? = null

    private val switchChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            switchStatsInverseBindingListener?.onChange()
            onCellSwitchChangeListener?.onCheckedChanged(buttonView, isChecked)
        }
    }

    init {
        View.inflate(context, R.layout.view_cell_layout, this)

        val typedArr =
            context.obtainStyledAttributes(attrs, R.styleable.CellView, defStyleAttr, 0)

        // Indices follow the attribute order in R.styleable.CellView.
        val showIv = typedArr.getBoolean(7, false)
        // -1 means no icon attribute was given, in which case the layout's own image is kept.
        val iconDrawId = typedArr.getResourceId(4, -1)
        val showArrow = typedArr.getBoolean(5, false)
        val contentVisible = typedArr.getBoolean(6, true)
        val switchVisible = typedArr.getBoolean(8, false)
        val cellText = typedArr.getString(10)
        val contentText = typedArr.getString(3)
        val cellTextColor = typedArr.getColor(
            11,
            ContextCompat.getColor(context, R.color.color_33)
        )
        val contentTextColor = typedArr.getColor(
            1,
            ContextCompat.getColor(context, R.color.color_99)
        )
        val contentBgId = typedArr.getResourceId(0, -1)
        // getDimension returns pixels, which is why the size is applied with COMPLEX_UNIT_PX. The
        // -1f default marks a missing value, so any non-positive size keeps the layout default.
        val textSize = typedArr.getDimension(2, -1f)
        typedArr.recycle()

        if (textSize > 0) {
            findViewById<TextView>(ViewIds.tvCellContent).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }

        if (iconDrawId != -1) {
            findViewById<ImageView>(ViewIds.ivCellIcon).setImageResource(iconDrawId)
        }

        findViewById<ImageView>(ViewIds.ivCellIcon).bindVisibility { showIv }
        findViewById<ImageView>(ViewIds.ivCellArrow).bindVisibility { showArrow }
        findViewById<SwitchCompat>(ViewIds.tvCellSwitch).bindVisibility { switchVisible }
        findViewById<TextView>(ViewIds.tvCellContent).bindVisibility { contentVisible }

        findViewById<TextView>(ViewIds.tvCellTitle).setTextColor(cellTextColor)
        findViewById<TextView>(ViewIds.tvCellContent).setTextColor(contentTextColor)

        findViewById<TextView>(ViewIds.tvCellTitle).text = cellText
        findViewById<TextView>(ViewIds.tvCellContent).text = contentText

        if (contentBgId != -1) {
            findViewById<TextView>(ViewIds.tvCellContent).setBackgroundResource(contentBgId)
        }

        // From here on, every toggle by the user and every setIsSwitchOn call goes through
        // switchChangeListener.
        findViewById<SwitchCompat>(ViewIds.tvCellSwitch).setOnCheckedChangeListener(switchChangeListener)
    }

    companion object BindingAdapters {
        @JvmStatic
        @BindingAdapter("android:text")
        fun CellView.bindContentText(s: CharSequence?) {
            // A null binding value clears the content to an empty string.
            this.setContentText(s ?: "")
        }

        /**
         * Together with the switchValueAttrChanged adapter, this lets layouts bind switchValue
         * two-way by reading the current checked state.
         */
        @JvmStatic
        @InverseBindingAdapter(attribute = "switchValue")
        fun CellView.readSwitchValue() = this.switchValue

        @JvmStatic
        @BindingAdapter("switchValueAttrChanged")
        fun CellView.bindSwitchStatsInverseListener(inverseBindingListener: InverseBindingListener?) {
            this.switchStatsInverseBindingListener = inverseBindingListener
        }

        @JvmStatic
        @BindingAdapter("android:tag")
        fun CellView.bindTag(tag: Any) {
            // Stored under the cell_view_tag key rather than as the plain view tag, and read back
            // through bindingTag.
            this.setTag(R.id.cell_view_tag, tag)
        }

        @JvmStatic
        @BindingAdapter("android:showRedPoint")
        fun CellView.bindShowRedPoint(showRed: Boolean?) {
            // A null value leaves the red point as it was.
            showRed?.let {
                this.setShowRedPoint(it)
            }
        }

        @JvmStatic
        @BindingAdapter("android:isSwitchOnAndNotNotify")
        fun CellView.bindIsSwitchOnNotNotify(isOn: Boolean?) {
            this.setIsSwitchOnNotNotify(isOn)
        }
    }


    /**
     * The same listener is set on both the tip layout and the title, so tapping either one runs
     * it.
     */
    fun setTipAction(show:Boolean,lisenter: View.OnClickListener){
        findViewById<LinearLayout>(ViewIds.ivTipLayout).bindVisibility { show }
        findViewById<LinearLayout>(ViewIds.ivTipLayout).setOnClickListener (lisenter)
        findViewById<TextView>(ViewIds.tvCellTitle).setOnClickListener (lisenter)
    }

    val bindingTag: Any?
        get() = this.getTag(R.id.cell_view_tag)

    val switchValue: Boolean
        get() = findViewById<SwitchCompat>(ViewIds.tvCellSwitch).isChecked

    fun setCellTitle(title: CharSequence) {
        findViewById<TextView>(ViewIds.tvCellTitle).text = title
    }

    fun setContentText(content: CharSequence) {
        findViewById<TextView>(ViewIds.tvCellContent).text = content
    }

    fun setContentTextVisible(visible: Boolean) {
        findViewById<TextView>(ViewIds.tvCellContent).bindVisibility { visible }
    }

    /**
     * Unlike setIsSwitchOnNotNotify, this fires switchChangeListener when the state changes, so
     * both the binding listener and the external listener run.
     */
    fun setIsSwitchOn(on: Boolean) {
        findViewById<SwitchCompat>(ViewIds.tvCellSwitch).isChecked = on
    }

    fun setIsSwitchOnNotNotify(on: Boolean?) {
        // Removing the listener first keeps this programmatic change from reaching the inverse
        // binding or the external listener. A null value unchecks the switch.
        findViewById<SwitchCompat>(ViewIds.tvCellSwitch).setOnCheckedChangeListener(null)
        findViewById<SwitchCompat>(ViewIds.tvCellSwitch).isChecked = on ?: false
        findViewById<SwitchCompat>(ViewIds.tvCellSwitch).setOnCheckedChangeListener(switchChangeListener)
    }

    fun setOnCellSwitchChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        this.onCellSwitchChangeListener = listener
    }

    fun setShowRedPoint(show: Boolean) {
        findViewById<ImageView>(ViewIds.ivRedPoint).bindVisibility { show }
    }

    /**
     * Takes a View visibility constant such as View.GONE, not a Boolean.
     */
    fun setSwitchVisible(visible:Int) {
        findViewById<SwitchCompat>(ViewIds.tvCellSwitch).visibility = visible
    }

    /**
     * Interprets size as sp, unlike the XML textSize, which is applied in pixels.
     */
    fun setTvCellContentSize(size:Float){
        findViewById<TextView>(ViewIds.tvCellContent).setTextSize(TypedValue.COMPLEX_UNIT_SP,size)
    }
}
