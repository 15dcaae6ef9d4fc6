/*
 * Builds one read-only row for a daily record category, showing an icon, a title, optional content
 * and a record or change-record label. Each factory passes a title string and a
 * selected/unselected icon pair to createItem, which resolves the title and hands off to
 * buildItem. buildItem fills the inflated layout and stores both icons on the view, so bindItem
 * can later switch the icon, label and content for new data. Any exception while building is
 * reported and logged and yields null, so callers must handle a missing row.
 */
package com.zenmeza.period.ui.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.meltatec.hayaa.R
import kotlinx.android.synthetic.main.layout_read_only_value_record.view.*
import unnamed.CrashReporter
import unnamed.Logger2
import unnamed.ResourceUtils
import unnamed.bindVisibility
import unnamed.runSafely

class RecordItemView(context: Context,
                     attrs: AttributeSet? = null,
                     defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Both hold 0 until buildItem stores the factory's icons; a view created by the constructor
     * alone keeps 0.
     */
    private var iconSelectedRes: Int = 0
    private var iconRes: Int = 0

    init {
        // Inflates with this view as parent, so ivIcon, tvTitle, tvContent and tvRecord become
        // children reachable through findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_read_only_value_record, this)
    }

    /**
     * Runs inside runSafely. A recorded row gets the selected icon and the change_record label,
     * and it shows content only when that content is non-null. An unrecorded row gets the
     * unselected icon and the record label, and its content stays hidden. Null content leaves the
     * old text in place, but hidden.
     */
    fun bindItem(itemView: RecordItemView, content: String?, record: Boolean) {
        runSafely {
            itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(if (record) itemView.iconSelectedRes else iconRes)
            itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
            itemView.tvContent.bindVisibility { record && content != null }
            itemView.findViewById<TextView>(R.id.tvRecord).setText(if (record) R.string.change_record else R.string.record)

            content?.run { itemView.findViewById<TextView>(R.id.tvContent).text = this }

        }
    }

    companion object {

        fun newPeriodFlowItem(context: Context, content: String?, record: Boolean): RecordItemView? {
            return createItem(context, R.string.period_flow_title, content, R.drawable.feed_option_4_sel, R.drawable.feed_option_4, record)
        }

        fun newCalorieItem(context: Context, content: String?, record: Boolean): RecordItemView? {
            return createItem(context, R.string.calorie_title, content, R.drawable.feed_option_1000_sel, R.drawable.feed_option_1000, record)
        }

        fun newDailyNoteItem(context: Context, content: String?, record: Boolean): RecordItemView? {
            return createItem(context, R.string.daily_note_title, content, R.drawable.feed_option_999_sel, R.drawable.feed_option_999, record)
        }

        fun newEmotionItem(context: Context, content: String?, record: Boolean): RecordItemView? {
            return createItem(context, R.string.emotion_title, content, R.drawable.feed_option_1_sel, R.drawable.feed_option_1, record)
        }

        fun newSecretionsItem(context: Context, content: String?, record: Boolean): RecordItemView? {
            return createItem(context, R.string.secretions_title, content, R.drawable.feed_option_14_sel, R.drawable.feed_option_14, record)
        }

        fun newSexLifeItem(context: Context, content: String?, record: Boolean): RecordItemView? {
            return createItem(context, R.string.sex_life_title, content, R.drawable.feed_option_8_sel, R.drawable.feed_option_8, record)
        }

        fun newBodySymptomItem(context: Context, content: String?, record: Boolean): RecordItemView? {
            return createItem(context, R.string.body_symptom, content, R.drawable.feed_option_17_sel, R.drawable.feed_option_17, record)
        }

        fun newTemperatureItem(context: Context, content: String?, isRecord: Boolean): RecordItemView? {
            return createItem(context, R.string.temperature, content, R.drawable.ic_record_temperature_sel, R.drawable.ic_record_temperature, isRecord)
        }

        fun newDrinkWaterItem(context: Context, content: String?, isRecord: Boolean): RecordItemView? {
            return createItem(context, R.string.drink_water, content, R.drawable.ic_record_water_sel, R.drawable.ic_record_water, isRecord)
        }

        fun newBodyWeightItem(context: Context, content: String?, isRecord: Boolean): RecordItemView? {
            return createItem(context, R.string.body_weight, content, R.drawable.ic_record_weight_sel, R.drawable.ic_record_weight, isRecord)
        }

        // ovulation test ignore content
        fun newOvulationTestItem(context: Context, isRecord: Boolean): RecordItemView? {
            return createItem(context, R.string.ovulation_test_paper, null, R.drawable.feed_option_1001_sel, R.drawable.feed_option_1001, isRecord)
        }

        /**
         * Every factory goes through here; it only resolves the title string before building.
         */
        private fun createItem(context: Context, @StringRes titleRes: Int, content: String?, @DrawableRes iconSelect: Int, @DrawableRes icon: Int, record: Boolean): RecordItemView? {
            return buildItem(context, ResourceUtils.getStringRes(titleRes), content, iconSelect, icon, record)
        }

        private fun buildItem(context: Context,
                              title: String,
                              content: String?,
                              @DrawableRes iconSelectRes: Int,
                              @DrawableRes iconRes: Int,
                              isRecord: Boolean): RecordItemView? {
            // For example, newEmotionItem(ctx, text, false) shows feed_option_1 and the record
            // label, and it sets the content text but hides it. With true, the row shows
            // feed_option_1_sel, change_record and the content.
            return try {
                val view = RecordItemView(context)
                view.findViewById<ImageView>(R.id.ivIcon).setImageResource(if (isRecord) iconSelectRes else iconRes)
                view.findViewById<TextView>(R.id.tvTitle).text = title
                // Set even when null; the visibility binding below decides whether the text is
                // seen.
                view.findViewById<TextView>(R.id.tvContent).text = content
                view.findViewById<TextView>(R.id.tvRecord).setText(if (isRecord) R.string.change_record else R.string.record)
                view.tvContent.bindVisibility { isRecord && content != null }

                // Stored after the first render so that bindItem can swap icons on later updates.
                view.iconSelectedRes = iconSelectRes
                view.iconRes = iconRes

                view
            } catch (e: Exception) {
                // The failure is reported and logged, and null is returned instead of the
                // exception propagating.
                CrashReporter.report(e)
                Logger2.logThrowable(e)
                null
            }
        }
    }


}
