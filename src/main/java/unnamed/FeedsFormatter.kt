/*
 * Turns a day's recorded feed values into display text, lists, numbers and presence checks. The
 * five option-keyed text methods sort the stored keys numerically, in place. Each key is mapped
 * through getFeedOptionMap to the option remark held by App.get().recordManager, and the remarks
 * are joined. When nothing is recorded they fall back to the feed type's own remark. Numeric feeds
 * return their first stored value, or -1f when it is absent, and hasWeight, hasTemperature and
 * hasWaterDrink test that value with > 0.
 */
package unnamed

import android.text.TextUtils
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.data.model.FeedsBean
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

object FeedsFormatter {

    /**
     * Builds a map from each option key of the feed type found under key to that option's remark.
     * For example, options 1→Light and 3→Heavy give {1=Light, 3=Heavy}. An unknown feed type
     * yields an empty map, so every later lookup returns null.
     */
    private fun getFeedOptionMap(key: String): Map<String, String> {
        val feedTypeProvider = App.get().recordManager
        val map = HashMap<String, String>()
        val feedType = feedTypeProvider.findFeedType(key)
        if (feedType != null) {
            var i = 0
            val size = feedType.feedOptions.size
            while (i < size) {
                val option = feedType.feedOptions[i]
                map[option.key] = option.remark
                i++
            }
        }
        return map
    }


    fun getBloodFlowText(feedValues: FeedsBean.FeedValuesBean?): String? {
        // The condition holds only when blood_flow is non-null and non-empty; the first clause
        // adds nothing beyond the second. Collections.sort reorders the bean's own list, so
        // getBloodFlowList sees the sorted order afterwards. Example: keys [3, 1] sort to [1, 3]
        // and become "Light Heavy".
        if ((feedValues?.blood_flow == null || feedValues.blood_flow.isNotEmpty()) && feedValues?.blood_flow?.isNotEmpty() == true) {
            val sb = StringBuilder()
            val bloodFlowOptionMap = getFeedOptionMap("blood_flow")
            Collections.sort(feedValues.blood_flow, NumericStringComparator())
            for (i in feedValues.blood_flow!!.indices) {
                // A space is added only once the builder holds text, so the result has no leading
                // separator. A key missing from the map appends the text null, because
                // StringBuilder renders a null String that way.
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(" ")
                }
                sb.append(bloodFlowOptionMap[feedValues.blood_flow!![i]])
            }
            return sb.toString()
        } else {
            // Nothing is recorded, so show the feed type's own remark, or null if the type is
            // unknown.
            val feedType = App.get().recordManager.findFeedType("blood_flow")
            return feedType?.remark
        }
    }

    /**
     * Returns the bean's own list, so it reflects any sort done by getBloodFlowText; an absent
     * value gives a new empty list.
     */
    fun getBloodFlowList(feedValues: FeedsBean.FeedValuesBean?): List<String> {
        return feedValues?.blood_flow ?: ArrayList()
    }

    fun getDailyNoteText(feedValues: FeedsBean.FeedValuesBean?): String? {
        // Only the first note is used; a null or empty list gives null.
        return if (feedValues?.daily_note != null) {
            feedValues.daily_note.firstOrNull()
        } else null
    }

    fun getEmotionText(feedValues: FeedsBean.FeedValuesBean?): String? {
        // Same steps as getBloodFlowText, using the emotion options and a space separator.
        if ((feedValues?.emotion == null || feedValues.emotion.isNotEmpty()) && feedValues?.emotion?.isNotEmpty() == true) {
            val feedOptionMap = getFeedOptionMap("emotion")
            val sb = StringBuilder()
            Collections.sort(feedValues.emotion, NumericStringComparator())
            for (i in feedValues.emotion!!.indices) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(" ")
                }
                sb.append(feedOptionMap[feedValues.emotion!![i]])
            }
            return sb.toString()
        } else {
            val feedType = App.get().recordManager.findFeedType("emotion")
            return feedType?.remark
        }
    }

    fun getEmotionList(feedValues: FeedsBean.FeedValuesBean?): List<String> {
        return feedValues?.emotion ?: ArrayList()
    }

    /**
     * -1f marks a missing or empty height list, so callers must treat negative results as absent.
     */
    fun getHeight(feedValues: FeedsBean.FeedValuesBean?): Float {
        return if (feedValues?.height != null) {
            feedValues.height.firstOrNull() ?: -1f
        } else -1f
    }

    fun getSecretionsText(feedValues: FeedsBean.FeedValuesBean?): String? {
        // Same steps as getBloodFlowText, but entries are joined with | instead of a space; keys
        // [2, 1] give remark1|remark2.
        return if ((feedValues?.secretions == null || feedValues.secretions.isNotEmpty()) && feedValues?.secretions?.isNotEmpty() == true) {
            val secretionsOptionMap = getFeedOptionMap("secretions")
            val sb = StringBuilder()
            Collections.sort(feedValues.secretions, NumericStringComparator())
            for (i in feedValues.secretions!!.indices) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append("|")
                }
                sb.append(secretionsOptionMap[feedValues.secretions!![i]])
            }
            sb.toString()
        } else {
            val feedType = App.get().recordManager.findFeedType("secretions")
            feedType?.remark
        }
    }

    fun getSecretionsList(feedValues: FeedsBean.FeedValuesBean?): List<String> {
        return feedValues?.secretions ?: ArrayList()
    }

    fun getSexLifeText(feedValues: FeedsBean.FeedValuesBean?): String? {
        // Same join as getEmotionText, over the sex_life options.
        if ((feedValues?.sex_life == null || feedValues.sex_life.isNotEmpty()) && feedValues?.sex_life?.isNotEmpty() == true) {
            val sexLifeOptionMap = getFeedOptionMap("sex_life")
            val sb = StringBuilder()
            Collections.sort(feedValues.sex_life, NumericStringComparator())
            for (i in feedValues.sex_life!!.indices) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(" ")
                }
                sb.append(sexLifeOptionMap[feedValues.sex_life!![i]])
            }
            return sb.toString()
        } else {
            val feedType = App.get().recordManager.findFeedType("sex_life")
            return feedType?.remark
        }

    }

    fun getSexLifeList(feedValues: FeedsBean.FeedValuesBean?): List<String> {
        return feedValues?.sex_life ?: ArrayList()
    }

    fun getSymptomText(feedValues: FeedsBean.FeedValuesBean?): String? {
        // Same join as getEmotionText, over the symptom options.
        if ((feedValues?.symptom == null || feedValues.symptom.isNotEmpty()) && feedValues?.symptom?.isNotEmpty() == true) {
            val symptomOptionMap = getFeedOptionMap("symptom")
            val sb = StringBuilder()
            Collections.sort(feedValues.symptom, NumericStringComparator())
            for (i in feedValues.symptom!!.indices) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(" ")
                }
                sb.append(symptomOptionMap[feedValues.symptom!![i]])
            }
            return sb.toString()
        } else {
            val feedType = App.get().recordManager.findFeedType("symptom")
            return feedType?.remark
        }
    }

    fun getSymptomList(feedValues: FeedsBean.FeedValuesBean?): List<String> {
        return feedValues?.symptom ?: ArrayList()
    }

    fun getTemperature(feedValues: FeedsBean.FeedValuesBean?): Float {
        // Returns the first stored temperature, or -1f when none exists; hasTemperature relies on
        // that sentinel.
        return if (feedValues?.temperature != null) {
            feedValues.temperature.firstOrNull() ?: -1f
        } else -1f
    }

    fun getWaterDrink(feedValues: FeedsBean.FeedValuesBean?): Float {
        return if (feedValues?.water_drink != null) {
            feedValues.water_drink.firstOrNull() ?: -1f
        } else -1f
    }

    fun getDrinkTodayText(feedValues: FeedsBean.FeedValuesBean?): String? {
        return when {
            // The first number counts 0.25 units, truncated: 1.1 gives 4.4, shown as 4. The second
            // argument is the raw amount. When no positive water value exists, the result is null.
            hasWaterDrink(feedValues) -> getString2(R.string.drink_today, intToString((getWaterDrink(feedValues) / 0.25f).toInt()), formatFloat(getWaterDrink(feedValues)))
            else -> null
        }
    }

    fun getWeight(feedValues: FeedsBean.FeedValuesBean?): Float {
        return if (feedValues?.weight != null) {
            feedValues.weight.firstOrNull() ?: -1f
        } else -1f
    }

    fun hasWeight(feedValues: FeedsBean.FeedValuesBean?): Boolean {
        // Both the -1f sentinel and a stored 0 count as no weight.
        return getWeight(feedValues) > 0
    }

    fun hasBloodFlow(feedValues: FeedsBean.FeedValuesBean?): Boolean {
        return feedValues?.blood_flow != null && feedValues.blood_flow.isNotEmpty()
    }

    fun hasDailyNote(feedValues: FeedsBean.FeedValuesBean?): Boolean {
        // Only the first note is checked, so a list whose first entry is empty reports false even
        // if later entries have text.
        return if (feedValues?.daily_note != null) {
            val item = feedValues.daily_note.firstOrNull()
            (item != null && item.isNotEmpty())
        } else false
    }

    fun hasEmotion(feedValues: FeedsBean.FeedValuesBean?): Boolean {
        return feedValues?.emotion != null && feedValues.emotion.isNotEmpty()
    }

    fun isOvulationTest(feedValues: FeedsBean.FeedValuesBean?): Boolean {
        // True only when the first stored ovulation test value is true; null, an empty list or
        // false all give false.
        return feedValues != null && feedValues.ovulation_test != null && feedValues.ovulation_test.firstOrNull() == true
    }

    fun hasSecretions(feedValues: FeedsBean.FeedValuesBean?): Boolean {
        return feedValues?.secretions != null && feedValues.secretions.isNotEmpty()
    }

    fun hasSexLife(feedValues: FeedsBean.FeedValuesBean?): Boolean {
        return feedValues?.sex_life != null && feedValues.sex_life.isNotEmpty()
    }

    fun hasSymptom(feedValues: FeedsBean.FeedValuesBean?): Boolean {
        return feedValues?.symptom != null && feedValues.symptom.isNotEmpty()
    }

    fun hasTemperature(feedValues: FeedsBean.FeedValuesBean?): Boolean {
        return getTemperature(feedValues) > 0
    }

    fun hasWaterDrink(feedValues: FeedsBean.FeedValuesBean?): Boolean {
        return getWaterDrink(feedValues) > 0
    }

    fun getBmi(feedValues: FeedsBean.FeedValuesBean?): Float {
        // BMI uses the same -1f sentinel as the other numeric feeds.
        return if (feedValues?.bmi != null) {
            feedValues.bmi.firstOrNull() ?: -1f
        } else -1f
    }

    private class NumericStringComparator : Comparator<String> {
        /**
         * Orders keys by integer value, so 9 sorts before 10, where string order would reverse
         * them. If either key fails to parse, the exception is logged and the pair counts as
         * equal.
         */
        override fun compare(o1: String, o2: String): Int {
            return try {
                val s1 = Integer.valueOf(o1)
                val s2 = Integer.valueOf(o2)
                s1 - s2
            } catch (e: Exception) {
                Logger2.logThrowable(e)
                0
            }

        }
    }
}
