/*
 * Parses UTC timestamps that end in Z and have millisecond precision. It turns them into forum
 * labels: either today or a formatted date, or a relative age in minutes, hours or a date. A
 * missing or unparseable time is shown as today or as the shortest interval.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.TextUtils
import com.meltatec.hayaa.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.DateFormatter
import unnamed.getString2

object TimeFormatter {
    @SuppressLint("SimpleDateFormat")
    fun parseUtc(utc: String): Date? {
        var date: Date? = null
        try {
            if (TextUtils.isEmpty(utc)) {
                return null
            }
            // The trailing Z becomes " UTC" so it fills the space-separated zone field of the
            // pattern. A parse failure prints a trace and leaves the date null.
            val time = utc.replace("Z", " UTC")
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z")
            try {
                date = format.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
        return date

    }

    fun formatForumTime(time: String?): String {
        if (time == null) {
            return getString2(R.string.today)
        }
        val startDate = parseUtc(time)
        val endDate = Date(System.currentTimeMillis())
        if (startDate == null) {
            return getString2(R.string.today)
        }
        // Compares calendar days after both dates pass through toLocalDate.
        return if (DateUtils.isSameDay(
                startDate.toLocalDate(),
                endDate.toLocalDate()
            )
        ) {
            getString2(R.string.today)
        } else DateFormatter.formatPattern(
            getString2(R.string.other_forum_date),
            startDate.toLocalDate()
        )
    }

    fun formatRelativeTime(time: String?): String {
        if (time == null) {
            return getString2(R.string.interval_60)
        }
        val startDate = parseUtc(time)
        val endDate = Date(System.currentTimeMillis())
        if (startDate == null) {
            return getString2(R.string.interval_60)
        }
        // Seconds elapsed; a time in the future gives a negative diff and falls into the first
        // branch.
        val diff = (endDate.time - startDate.time) / 1000
        if (diff <= 60) {
            return getString2(R.string.interval_60)
        } else if (diff < 3600) {
            // Integer division truncates, so 119 seconds gives 1 minute and 3599 gives 59.
            return getString2(R.string.interval_1_60_60, (diff / 60).toString())
        } else if (diff <= 86400) {
            // Exactly 86400 seconds still lands here and gives 24 hours.
            return getString2(R.string.interval_24_60_60, (diff / 3600).toString())
        } else if (diff < 31536000) {
            // Older than a day but under 365 days shows month and day with English digits.
            return DateFormatter.formatPattern("MM-dd", startDate.toLocalDate(), Locale.ENGLISH)
        } else {
            return DateFormatter.formatPattern("yyyy-MM-dd", startDate.toLocalDate(), Locale.ENGLISH)
        }
    }

    fun diffMillis(left: Date?, right: Date?): Long {
        // Gives -1 when either date is null, otherwise left minus right in milliseconds.
        return if (left == null || right == null) {
            -1
        } else left.time - right.time
    }
}
