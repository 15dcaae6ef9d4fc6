package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.meltatec.hayaa.R
import java.time.LocalDate

class PeriodCardHints(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("period_card_hint", Context.MODE_PRIVATE)

    private val mensesDelay =
        HintItem("menses_delay", getStringRes(R.string.forget_record_menses_hint))

    private val enterEasyPregnancy =
        HintItem("enter_easy_pregnancy", getStringRes(R.string.enter_easy_period_hint))

    private val ovulationDay = HintItem("ovulation_day", getStringRes(R.string.ovulation_hint))

    private val afterEasyPeriod =
        HintItem("ovulation_day", getStringRes(R.string.after_easy_period_hint))

    private val mensesDelayPre =
        HintItem("ovulation_day", getStringRes(R.string.menses_delay_pre_hint))
    private val mensesDelaySevenDays =
        HintItem("ovulation_day", getStringRes(R.string.menses_delay_seven_days_hint))

    private val mensesRemind = HintItem("menses_remind", getStringRes(R.string.remind_period_record_hint))

    val mensesDelayHint: HintItem get() = mensesDelay

    val enterEasyPeriodHint: HintItem get() = enterEasyPregnancy

    val ovulationHint: HintItem get() = ovulationDay

    val afterEasyPeriodHint: HintItem get() = afterEasyPeriod

    val mensesDelayPreHint: HintItem get() = mensesDelayPre

    val mensesDelaySevenDaysHint: HintItem get() = mensesDelaySevenDays

    val remindPeriodRecordHint: HintItem get() = mensesRemind

    private fun loadStoredDate(key: String): LocalDate? {
        val dateValue = prefs.getString(key, null)
        if (null != dateValue) {
            return safeCall { LocalDate.parse(dateValue) }
        }

        return null
    }

    fun markShown(key: String) {
        prefs.edit().putString(key, DateProvider.today().toString()).apply()
    }

    fun shouldShow(key: String): Boolean {
        val date = loadStoredDate(key)

        return if (date != null) {
            DateProvider.today() > date
        } else {
            true
        }
    }

    inner class HintItem(private val key: String, private val value: String, flag: Boolean = false) {

        val isMensesRemind: Boolean
            get() = "menses_remind" == key || "menses_remind" == key

        val shownKey: String?
            get() = if (shouldShow(key)) key else null

        val shownValue: String?
            get() = if (shouldShow(key)) value else null
    }
}
