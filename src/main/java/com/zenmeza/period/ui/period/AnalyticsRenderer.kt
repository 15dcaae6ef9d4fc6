/*
 * Builds and refreshes the analysis cards for one day's records inside a LinearLayout.
 * refreshAnalytics reads the record item settings, the stored feed values and the day type for
 * selectedDate. It then walks a fixed list of keys, showing each card through bindAnalyticsView or
 * hiding it through hideAnalyticsItem. Cards are found by their tag and created only the first
 * time they are shown; after that they are only switched between VISIBLE and GONE. A running depth
 * counter passes through these calls and gives each new card its insertion index. When nothing
 * else is visible, a centered placeholder text is shown.
 */
package com.zenmeza.period.ui.period

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.data.DayInfo
import com.zenmeza.period.data.helper.CalorieHelper
import com.zenmeza.period.data.helper.RecordItemSetting
import com.zenmeza.period.data.helper.UserSettingStore
import com.zenmeza.period.data.model.CustomSettingBean
import com.zenmeza.period.data.model.FeedsBean
import com.zenmeza.period.ui.period.calenader.schedule.ScheduleScrollView
import com.zenmeza.period.ui.recordanalysis.AnalysisHelper
import com.zenmeza.period.ui.recordanalysis.AnalysisItem
import com.zenmeza.period.ui.recordanalysis.BmiAnalysis
import com.zenmeza.period.ui.recordanalysis.BodySymptomAnalyzer
import com.zenmeza.period.ui.recordanalysis.CalorieAnalysisView
import com.zenmeza.period.ui.recordanalysis.DailyNoteAnalyzer
import com.zenmeza.period.ui.recordanalysis.EmotionAnalyzer
import com.zenmeza.period.ui.recordanalysis.PeriodFlowAnalyzer
import com.zenmeza.period.ui.recordanalysis.RecordAnalysisFiveView
import com.zenmeza.period.ui.recordanalysis.RecordAnalysisOneView
import com.zenmeza.period.ui.recordanalysis.RecordAnalysisView
import com.zenmeza.period.ui.recordanalysis.SecretionAnalyzer
import com.zenmeza.period.ui.recordanalysis.SexLifeAnalyzer
import com.zenmeza.period.ui.recordanalysis.TemperatureAnalyzer
import com.zenmeza.period.ui.recordanalysis.WaterAnalyzer
import unnamed.DateProvider
import unnamed.FeedsFormatter
import java.time.LocalDate
import unnamed.dpToPx

/**
 * Adds tagged children to analyticsContainer; scrollView is used only to scroll back to a text
 * card when its expanded text closes.
 */
internal class AnalyticsRenderer(
  private val context: Context,
  private val analyticsContainer: LinearLayout,
  private val scrollView: ScheduleScrollView,
  private val mRemoteUserSettingHelper: UserSettingStore,
  private val calorieHelper: CalorieHelper
) {

  /**
   * 当前日期.
   */
  var selectedDate: LocalDate = DateProvider.instance.today()

  /**
   * Reloaded at the start of every refresh; each settings check compares with == true, so a null
   * value here hides every card that has a settings switch.
   */
  private var customSetting: CustomSettingBean? = null
  /**
   * A null value is analyzed as an empty FeedValuesBean.
   */
  private var feedValues: FeedsBean.FeedValuesBean? = null

  /**
   * Only stores the value; nothing is redrawn until refreshAnalytics runs again.
   */
  fun setFeedValues(feedValues: FeedsBean.FeedValuesBean?) {
    this.feedValues = feedValues
  }

  /**
   * The order of the key checks below sets the order of the cards in the container, so a new key
   * must be placed in this sequence where its card should appear.
   */
  fun refreshAnalytics() {
    customSetting = (mRemoteUserSettingHelper.getSetting(RecordItemSetting::class.java)
      ?: RecordItemSetting())
      .customSettingBean
    val feeds = feedValues ?: FeedsBean.FeedValuesBean()

    // The date is set before any analyze call, so every analyzer works against selectedDate.
    val analysisHelper = AnalysisHelper()
    analysisHelper.setDate(selectedDate)

    val dayInfo = App.dataStore.settingsManager.getDayInfo(selectedDate)

    // depth is the child index where the next new card goes, i.e. the number of cards already
    // created ahead of it. Example: a first refresh shows only weight, which is added at 0. A
    // later refresh shows period_flow for the first time; it is inserted at 0, depth becomes 1,
    // and the existing weight card is counted as 2 whether it is shown or hidden.
    var depth = 0
    // Flow is shown only when the setting is on, the day type is a menstruation day and flow was
    // recorded.
    if (customSetting?.blood_flow == true
      && dayInfo.dayType == DayInfo.DayType.menstruationDayIndex
      && FeedsFormatter.hasBloodFlow(feeds)
    ) {
      bindAnalyticsView(
        "period_flow",
        analysisHelper.analyze(
          feeds.blood_flow,
          PeriodFlowAnalyzer()
        ),
        depth
      )
      ++depth
    } else {
      depth = hideAnalyticsItem("period_flow", depth)
    }

    // Weight, water, symptom and emotion cards have no settings switch; recorded data alone
    // decides whether they are shown.
    if (FeedsFormatter.hasWeight(feeds)) {
      bindAnalyticsView(
        "weight",
        analysisHelper.analyze(
          feeds.weight,
          BmiAnalysis(feeds.height, context)
        ),
        depth
      )
      depth++
    } else {
      depth = hideAnalyticsItem("weight", depth)
    }

    if (FeedsFormatter.hasWaterDrink(feeds)) {
      bindAnalyticsView(
        "drink_water",
        analysisHelper.analyze(
          feeds.water_drink,
          WaterAnalyzer()
        ),
        depth
      )
      depth++
    } else {
      depth = hideAnalyticsItem("drink_water", depth)
    }

    if (FeedsFormatter.hasSymptom(feeds)) {
      bindAnalyticsView("body_symptom", analysisHelper.analyze(feeds.symptom, BodySymptomAnalyzer()), depth)
      depth++
    } else {
      depth = hideAnalyticsItem("body_symptom", depth)
    }

    if (FeedsFormatter.hasEmotion(feeds)) {
      bindAnalyticsView("emotion_title", analysisHelper.analyze(feeds.emotion, EmotionAnalyzer()), depth)
      depth++
    } else {
      depth = hideAnalyticsItem("emotion_title", depth)
    }

    if (customSetting?.temperature == true && FeedsFormatter.hasTemperature(feeds)) {
      bindAnalyticsView("temperature", analysisHelper.analyze(feeds.temperature, TemperatureAnalyzer(context)), depth)
      depth++
    } else {
      depth = hideAnalyticsItem("temperature", depth)
    }

    if (customSetting?.sex_life == true && FeedsFormatter.hasSexLife(feeds)) {
      bindAnalyticsView("sex_life_title", analysisHelper.analyze(feeds.sex_life, SexLifeAnalyzer()), depth)
      depth++
    } else {
      depth = hideAnalyticsItem("sex_life_title", depth)
    }

    // The calorie card uses the stored body profile rather than the day's feeds.
    val gender = calorieHelper.genderCode
    val height = calorieHelper.height
    val birthYear = calorieHelper.birthYear
    val weight = calorieHelper.weight

    // A gender code of 0 counts as set; only negative codes or non-positive height, birth year or
    // weight hide the card.
    val hasBaseInfo = gender >= 0 && height > 0 && birthYear > 0 && weight > 0
    if (customSetting?.calorie == true && hasBaseInfo) {
      // No analysis item is built; the card is bound with null and the selected date.
      bindAnalyticsView("calorie_title", null, depth)
      depth++
    } else {
      depth = hideAnalyticsItem("calorie_title", depth)
    }

    if (customSetting?.secretions == true && FeedsFormatter.hasSecretions(feeds)) {
      bindAnalyticsView("secretions_title", analysisHelper.analyze(feeds.secretions, SecretionAnalyzer()), depth)
      depth++
    } else {
      depth = hideAnalyticsItem("secretions_title", depth)
    }

    if (customSetting?.daily_note == true && FeedsFormatter.hasDailyNote(feeds)) {
      bindAnalyticsView("daily_note_title", analysisHelper.analyze(feeds.daily_note, DailyNoteAnalyzer()), depth)
      depth++
    } else {
      depth = hideAnalyticsItem("daily_note_title", depth)
    }

    // Counts every visible child, including the placeholder if an earlier refresh left it showing.
    var shownItemCount = 0
    for (i in 0 until analyticsContainer.childCount) {
      val child = analyticsContainer.getChildAt(i)
      if (child.visibility != View.VISIBLE) {
        continue
      }
      shownItemCount++
    }

    // Example: all cards hidden gives 0, and the placeholder alone gives 1 with the placeholder
    // visible. Both cases show the placeholder at the current depth; any other count hides it.
    if (shownItemCount == 0 || (shownItemCount == 1 && findAnalyticsView("no_record_analytics")?.visibility == View.VISIBLE)) {
      // 当所有指标均隐藏时，或者只有“无数据”提示显示时，需要显示无指标提示
      createAnalyticsView("no_record_analytics", depth)
    } else hideAnalyticsItem("no_record_analytics", depth)
  }

  /**
   * Matches the analytics key that createAnalyticsView sets as the tag.
   */
  private fun findAnalyticsView(analyticsKey: String): View? {
    return analyticsContainer.findViewWithTag(analyticsKey)
  }

  /**
   * An existing view is only made visible again and keeps its place; depth is used only when a new
   * view is added.
   */
  private fun createAnalyticsView(analyticsKey: String, depth: Int): View {
    val targetView = findAnalyticsView(analyticsKey)
    val createdView = if (targetView != null) {
      targetView.visibility = View.VISIBLE
      targetView
    } else {
      // Any key not listed falls through to a plain TextView, which is how the no_record_analytics
      // placeholder is built.
      val view = when (analyticsKey) {
        "period_flow", "emotion_title", "body_symptom", "daily_note_title", "sex_life_title", "secretions_title" ->
          RecordAnalysisView(context)

        "weight", "temperature" -> RecordAnalysisFiveView(context)

        "calorie_title" -> CalorieAnalysisView(context)

        "drink_water" -> RecordAnalysisOneView(context)

        else -> TextView(context).apply {
          // Only top padding is applied, which pushes the centered text 48dp down from the cards
          // above.
          val verticalPadding = this@AnalyticsRenderer.context.dpToPx(48f).toInt()
          setPadding(0, verticalPadding, 0, 0)
          gravity = Gravity.CENTER
          setText(R.string.no_record_analytics)
        }
      }
      // The tag is what findAnalyticsView later matches, so it must be set before the view can be
      // reused.
      view.tag = analyticsKey
      analyticsContainer.addView(view, depth)
      view
    }
    return createdView
  }

  /**
   * Hides the item if it exists; a hidden item still takes its place in the container.
   */
  private fun hideAnalyticsItem(analyticsKey: String, depth: Int): Int {
    // depth moves forward only for a card that already exists, so a card that was never created
    // takes no slot.
    var newDepth = depth
    val targetView = findAnalyticsView(analyticsKey)
    if (targetView != null) {
      newDepth++
      targetView.visibility = View.GONE
    }
    return newDepth
  }

  /**
   * Creates or shows the card, binds it when it implements AnalyticsBinder, and installs a
   * scroll-back callback only for the text-style cards.
   */
  private fun bindAnalyticsView(analyticsKey: String, analysisItem: AnalysisItem?, depth: Int) {
    val createdView = createAnalyticsView(analyticsKey, depth)
    if (createdView is AnalyticsBinder) {
      createdView.bindData(analysisItem, selectedDate)
    }

    // Keys not listed here stop after binding, so weight, water, temperature and calorie cards get
    // no scroll callback.
    when (analyticsKey) {
      "period_flow", "emotion_title", "body_symptom", "daily_note_title", "sex_life_title", "secretions_title" -> {
      }
      else -> return
    }

    if (createdView is RecordAnalysisView) {
      // The offset is the summed height of the visible children above this card. The heights are
      // read when the callback fires, and the scroll runs 150 ms later.
      createdView.onTextExpandClose = {
        var scrollHeight = 0
        for (i in 0 until analyticsContainer.childCount) {
          val child = analyticsContainer.getChildAt(i)
          if (child.tag == analyticsKey) {
            break
          } else if (child.visibility == View.VISIBLE) {
            scrollHeight += child.height
          }
        }

        scrollView.postDelayed({
          scrollView.smoothScrollTo(0, scrollHeight)
        }, 150L)
      }
    }
  }

  /**
   * Cards that implement this receive the analysis result, which may be null, together with the
   * selected date on every bind.
   */
  interface AnalyticsBinder {
    fun bindData(analysisItem: AnalysisItem?, currentDate: LocalDate)
  }
}
