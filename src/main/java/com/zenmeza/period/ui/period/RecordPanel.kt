/*
 * Keeps the record page's list of daily record items for one date in step with that day's stored
 * values. The owner sets the date and the values, then calls refreshItems, which adds each item to
 * the container once and on later calls only rebinds its text, visibility and click. Picks made in
 * an item's popup go through save, which writes the values for the date, starts an upload, marks
 * the panel changed, redraws the items and posts update events. The changed flag stays set until
 * the owner clears it with setChanged.
 */
package com.zenmeza.period.ui.period

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.meltatec.hayaa.R
import com.zenmeza.period.base.Navigator
import com.zenmeza.period.data.DayInfo
import com.zenmeza.period.data.helper.CalorieHelper
import com.zenmeza.period.data.helper.RecordItemSetting
import com.zenmeza.period.data.helper.UserSettingStore
import com.zenmeza.period.data.model.FeedsBean
import com.zenmeza.period.ui.RecordFeedSexLifeEvent
import com.zenmeza.period.ui.RecordFeedUpdateEvent
import com.zenmeza.period.ui.record.HorizontalPickerPopup
import com.zenmeza.period.ui.record.PeriodFlowDayPopup
import com.zenmeza.period.ui.record.RecordItemView
import com.zenmeza.period.ui.record.RecordSelectPopup
import com.zenmeza.period.ui.record.SelectWaterPop
import com.zenmeza.period.ui.record.SymptomPickerDialog
import java.time.LocalDate
import unnamed.DataSyncManager
import unnamed.DateProvider
import unnamed.FeedRepository
import unnamed.FeedsFormatter
import unnamed.PeriodManager
import unnamed.addFragmentFromContext
import unnamed.ResourceUtils

/**
 * The daily record items of selectedDate, one RecordItemView each, in a fixed order. Flow shows on
 * menstruation days only, and the items CustomRecordSetFragment can switch off show while they
 * are on. A tap opens the item's picker or screen; a pick is saved to the repository at once and
 * uploaded.
 */
internal class RecordPanel(
  private val context: Context,
  private val recordContainer: LinearLayout,
  private val calorieHelper: CalorieHelper,
  private val periodManager: PeriodManager,
  private val feedRepository: FeedRepository,
  private val userSettingStore: UserSettingStore,
  private val dataSyncManager: DataSyncManager
) {

  /**
   * setFeedState changes only this date; the values used for text and saves come separately from
   * setFeedValues.
   */
  private var selectedDate: LocalDate = DateProvider.today()
  /**
   * Null while the date has no record; save then starts from an empty one.
   */
  private var feedValues: FeedsBean.FeedValuesBean? = null

  /** Set when a record of this panel was saved, so the analytics tab reloads. */
  private var changed = false

  fun isChanged() = changed

  fun setChanged(changed: Boolean) {
    this.changed = changed
  }

  fun setFeedState(date: LocalDate) {
    selectedDate = date
  }

  fun setFeedValues(feedValues: FeedsBean.FeedValuesBean?) {
    this.feedValues = feedValues
  }

  fun refreshItems() {
    // With no stored setting, a default RecordItemSetting decides which switchable items show.
    val setting = (userSettingStore.getSetting(RecordItemSetting::class.java) ?: RecordItemSetting()).customSettingBean
    val feeds = feedValues
    val date = selectedDate
    // Flow is offered only on days the period data marks as menstruation.
    val isMensesDay = periodManager.getDayInfo(date).dayType == DayInfo.DayType.menstruationDayIndex

    // The order of these bindItem calls fixes each item's place in the list, since an item is
    // appended only when its tag is first missing.
    bindItem("blood_flow", setting.blood_flow && isMensesDay, FeedsFormatter.getBloodFlowText(feeds),
      FeedsFormatter.hasBloodFlow(feeds), RecordItemView.Companion::newPeriodFlowItem) {
      PeriodFlowDayPopup.newInstance(it, FeedsFormatter.getBloodFlowList(feeds), date).apply {
        setListener { flow -> save("blood_flow") { blood_flow = flow.map { id -> id.toString() } } }
      }.show()
    }
    // Weight, water, symptom and emotion have no switch and show every day.
    bindItem("weight", true, weightText(feeds), FeedsFormatter.hasWeight(feeds), RecordItemView.Companion::newBodyWeightItem) {
      Navigator.openChartRecord(it, date, 1)
    }
    bindItem("water_drink", true, FeedsFormatter.getDrinkTodayText(feeds), FeedsFormatter.hasWaterDrink(feeds),
      RecordItemView.Companion::newDrinkWaterItem) {
      // A stored negative amount opens the picker at zero.
      SelectWaterPop.newInstance(it, FeedsFormatter.getWaterDrink(feeds).coerceAtLeast(0f)).apply {
        setPickListener(object : HorizontalPickerPopup.HorizontalPickerListener {
          override fun onConfirm(f: Float) = save("water_drink") { water_drink = listOf(f) }

          override fun onCancel() {}
        })
      }.show()
    }
    bindItem("symptom", true, FeedsFormatter.getSymptomText(feeds), FeedsFormatter.hasSymptom(feeds),
      RecordItemView.Companion::newBodySymptomItem) {
      SymptomPickerDialog.newInstance(it, FeedsFormatter.getSymptomList(feeds), date).apply {
        setOnConfirmListener { symptoms -> save("symptom") { symptom = symptoms.map { id -> id.toString() } } }
      }.show()
    }
    bindSelectItem("emotion", true, FeedsFormatter.getEmotionText(feeds), FeedsFormatter.getEmotionList(feeds),
      RecordItemView.Companion::newEmotionItem) { emotion = it }
    bindItem("temperature", setting.temperature, temperatureText(feeds), FeedsFormatter.hasTemperature(feeds),
      RecordItemView.Companion::newTemperatureItem) {
      Navigator.openChartRecord(it, date, 0)
    }
    bindSelectItem("sex_life", setting.sex_life, FeedsFormatter.getSexLifeText(feeds), FeedsFormatter.getSexLifeList(feeds),
      RecordItemView.Companion::newSexLifeItem) { sex_life = it }
    // No text is shown; the item only marks whether a test was recorded.
    bindItem("ovulation_paper", setting.ovulation_paper, null, FeedsFormatter.isOvulationTest(feeds),
      { c, _, record -> RecordItemView.newOvulationTestItem(c, record) }) {
      Navigator.openOvulationPaper(it)
    }
    // The calorie item counts as filled once gender, height, birth year and weight are all set; a
    // gender code of 0 counts, a height of 0 does not.
    val hasCalorieInfo = calorieHelper.genderCode >= 0 && calorieHelper.height > 0 && calorieHelper.birthYear > 0 && calorieHelper.weight > 0
    bindItem("calorie", setting.calorie, null, hasCalorieInfo, RecordItemView.Companion::newCalorieItem) {
      Navigator.openCalorieInfo(it, date)
    }
    bindSelectItem("secretions", setting.secretions, FeedsFormatter.getSecretionsText(feeds), FeedsFormatter.getSecretionsList(feeds),
      RecordItemView.Companion::newSecretionsItem) { secretions = it }
    bindItem("daily_note", setting.daily_note, FeedsFormatter.getDailyNoteText(feeds), FeedsFormatter.hasDailyNote(feeds),
      RecordItemView.Companion::newDailyNoteItem) {
      Navigator.openRecordNote(it, date, FeedsFormatter.getDailyNoteText(feeds))
    }
    // Last in the list: the screen that picks which of these items show.
    if (recordContainer.findViewWithTag<View>("custom_setting") == null) {
      recordContainer.addView(TextView(context).apply {
        tag = "custom_setting"
        setText(R.string.record_custom_setting)
        setPadding(48, 48, 48, 48)
        // Reads selectedDate at tap time, so the screen opens on the date shown then, not the one
        // at creation.
        setOnClickListener { addFragmentFromContext(context, CustomRecordSetFragment.newInstance(selectedDate)) }
      })
    }
  }

  private fun weightText(feeds: FeedsBean.FeedValuesBean?) =
    if (FeedsFormatter.hasWeight(feeds)) ResourceUtils.getString2(R.string.weight_format, ResourceUtils.formatFloat(FeedsFormatter.getWeight(feeds))) else null

  private fun temperatureText(feeds: FeedsBean.FeedValuesBean?) =
    if (FeedsFormatter.hasTemperature(feeds)) ResourceUtils.getString2(R.string.temperature_format, ResourceUtils.formatFloat(FeedsFormatter.getTemperature(feeds))) else null

  /** An item picked from its feed type's options (RecordSelectPopup); key is also the popup's type. */
  private fun bindSelectItem(
    key: String, shown: Boolean, content: String?, selected: List<String>,
    factory: (Context, String?, Boolean) -> RecordItemView?, assign: FeedsBean.FeedValuesBean.(List<String>) -> Unit
  ) {
    // An item counts as recorded when any option is picked; the popup gets a copy of the
    // selection.
    bindItem(key, shown, content, selected.isNotEmpty(), factory) { activity ->
      RecordSelectPopup.newInstance(activity, ArrayList(selected), key).apply {
        // assign writes the picked list into the record's field for this key, such as emotion =
        // it.
        setListener { items -> save(key) { assign(items) } }
      }.show()
    }
  }

  /**
   * Finds the item tagged key, created on the first refresh so the items keep their order, then
   * shows it with content (while recorded) or hides it.
   */
  private fun bindItem(
    key: String, shown: Boolean, content: String?, record: Boolean,
    factory: (Context, String?, Boolean) -> RecordItemView?, onClick: (Activity) -> Unit
  ) {
    // The factory runs only when no view carries the tag yet; if it returns null the item is
    // skipped for this refresh and tried again on the next.
    val item = recordContainer.findViewWithTag<RecordItemView>(key)
      ?: factory(context, content, record)?.also {
        it.tag = key
        recordContainer.addView(it)
      }
      ?: return
    // Hidden items keep their last text and listener until they show again.
    if (!shown) {
      item.visibility = View.GONE
      return
    }
    item.bindItem(item, content, record)
    item.visibility = View.VISIBLE
    // The listener is reset each time so it captures the current date and values; it does nothing
    // when no Activity is found under the context.
    item.setOnClickListener { activityOf(context)?.let(onClick) }
  }

  /** Stores the changed record of selectedDate, uploads it and tells the record page. */
  private fun save(type: String, change: FeedsBean.FeedValuesBean.() -> Unit) {
    // With no record yet, the change is applied to a new empty one, which then becomes this
    // panel's values.
    val feeds = feedValues ?: FeedsBean.FeedValuesBean()
    feeds.change()
    feedValues = feeds
    feedRepository.saveFeed(selectedDate, feeds)
    dataSyncManager.sync()
    changed = true
    // Redraws from the updated values, so picking a water amount shows it at once.
    refreshItems()
    RxBus.get().post("event_record_feed_update", RecordFeedUpdateEvent(selectedDate, type))
    // The calendar marks the days with a sex life record.
    if (type == "sex_life") {
      RxBus.get().post("event_record_feed_sex_life", RecordFeedSexLifeEvent(selectedDate))
    }
  }

  /**
   * Unwraps ContextWrappers until an Activity appears; returns null when the chain ends without
   * one.
   */
  private tailrec fun activityOf(context: Context): Activity? = when (context) {
    is Activity -> context
    is ContextWrapper -> activityOf(context.baseContext)
    else -> null
  }
}
