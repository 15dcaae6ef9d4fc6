/*
 * Static date helpers over Calendar, Date and java.time. They give a weekday index and week starts
 * using a first day of week chosen from App.isLeftToRight(), differences in days, weeks and
 * months, added weeks and months, a cleared time of day, and parsed timestamp strings. The two
 * methods that reuse cached Calendar objects are static synchronized, so they share the DateUtils
 * class lock.
 */
package unnamed;

import android.text.TextUtils;

import com.zenmeza.period.base.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class DateUtils {

    private static final HashMap<String, Calendar> calendarCache = new HashMap<>();

    /**
     * Sunday when the app reports left-to-right, otherwise Saturday.
     */
    private static int getFirstDayOfWeek() {
        return App.getApplicationInstance().isLeftToRight() ? Calendar.SUNDAY : Calendar.SATURDAY;
    }

    /**
     * @param date date to determine index
     * @return the index of the date in the week
     */
    public static int getWeekdayIndex(Date date) {
        // Walks the seven days from the first day of the week and returns the offset of the date's
        // weekday. With a Sunday start a Tuesday gives 2; with a Saturday start it gives 3. The
        // first day is set again on each pass because add moves the calendar.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < 7; i++) {
            cal.set(Calendar.DAY_OF_WEEK, getFirstDayOfWeek());
            cal.add(Calendar.DAY_OF_WEEK, i);

            if (dayOfWeek == cal.get(Calendar.DAY_OF_WEEK)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 计算两个时间戳之间相差的天数
     *
     * @param startDateTimestamp 开始时间
     * @param endDateTimestamp   结束时间
     */
    public static int getDaysBetween(long startDateTimestamp, long endDateTimestamp) {
        Calendar calStart = Calendar.getInstance();
        calStart.setTimeInMillis(startDateTimestamp);

        Calendar calEnd = Calendar.getInstance();
        calEnd.setTimeInMillis(endDateTimestamp);

        // DAYS.between on the converted dates gives whole days, negative when the end is earlier.
        long differ = ChronoUnit.DAYS.between(DateUtilsKt.toLocalDate(calStart), DateUtilsKt.toLocalDate(calEnd));

        return (int) differ;
    }

    /**
     * 取若干年后当月第一天零点的时间
     *
     * @param afterYears years to add
     */
    public static Date getMonthStartAfterYears(int afterYears) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        // The time is cleared and the years added before day 1 is forced, so the 15th at 10:30
        // with afterYears 2 becomes the 1st of the same month two years on, at 00:00.
        DateUtils.clearTime(calendar);
        // 加n年
        calendar.add(Calendar.YEAR, afterYears);
        // 最开始的一天
        calendar.set(Calendar.DATE, 1);

        return calendar.getTime();
    }

    /**
     * 将时间置为  0 : 0 : 0 : 0
     *
     * @param calendar calendar to be cleared
     */
    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static Date addWeeks(Date date, int n) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.WEEK_OF_YEAR, n);
        return cal.getTime();
    }

    public synchronized static int getMonthsBetween(Date a, Date b) {
        int monthIncrement;
        int yearIncrement;

        // Calls share this cached calendar, which is why the method is synchronized.
        Calendar cal = DateUtils.getCachedCalendar("getMonthsBetweenDates");
        cal.setTime(a);
        int monthA = cal.get(Calendar.MONTH);
        int yearA = cal.get(Calendar.YEAR);
        cal.setTime(b);
        int monthB = cal.get(Calendar.MONTH);
        int yearB = cal.get(Calendar.YEAR);

        yearIncrement = yearB - yearA;
        monthIncrement = monthB - monthA;

        // Only month and year count, not the day. From November of one year to February of the
        // next gives 1 * 12 + (1 - 10) = 3.
        return yearIncrement * 12 + monthIncrement;
    }

    public static int getWeeksBetween(Date date1, Date date2) {
        // WEEKS truncates partial weeks, so dates 13 days apart give 1.
        return (int) DateUtilsKt.toLocalDate(date1).until(DateUtilsKt.toLocalDate(date2), ChronoUnit.WEEKS);
    }

    /**
     * @param afterWeeks how many weeks to set after
     * @return the start of the week, beginning on {@link DateUtils#getFirstDayOfWeek()}, afterWeeks weeks from now
     */
    public static Date getWeekStartAfterWeeks(int afterWeeks) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        // The first day is set before DAY_OF_WEEK so the calendar moves within a week that starts
        // on that day. With a Saturday start, a Wednesday goes back to the preceding Saturday.
        calendar.setFirstDayOfWeek(DateUtils.getFirstDayOfWeek());
        calendar.set(Calendar.DAY_OF_WEEK, DateUtils.getFirstDayOfWeek());
        calendar.add(Calendar.WEEK_OF_YEAR, afterWeeks);

        DateUtils.clearTime(calendar);

        return calendar.getTime();
    }

    public static Date addMonths(Date date, int n) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add clamps the day when the target month is shorter, so the 31st plus one month
        // lands on that month's last day.
        cal.add(Calendar.MONTH, n);
        return cal.getTime();
    }

    /**
     * Creates one Calendar per name on first use and returns the same mutable instance afterwards;
     * the map is unsynchronized, so its callers hold the class lock.
     */
    private static Calendar getCachedCalendar(String name) {
        Calendar calendar = calendarCache.get(name);

        if (calendar != null) {
            return calendar;
        }

        calendar = Calendar.getInstance();
        calendarCache.put(name, calendar);

        return calendar;
    }

    public synchronized static Date getDateWithZeroTime(Date date) {
        synchronized (DateUtils.class) {
            if (date == null) {
                return null;
            }

            Calendar cal = DateUtils.getCachedCalendar("getDateWithZeroTime");
            TimeZone tz = TimeZone.getDefault();
            // The zone is reset on every call because the cached calendar outlives the call and
            // the default zone can change in between.
            cal.setTimeZone(tz);
            cal.setTime(date);

            if (!isZeroTime(cal)) { // 时间部分不是 00:00:00.000 时才清零
                DateUtils.clearTime(cal);

                return cal.getTime();
            }

            // A date already at midnight comes back as the same instance; any other date comes
            // back as a new Date.
            return date;
        }
    }

    private static boolean isZeroTime(Calendar cal) {
        return (cal.get(Calendar.HOUR_OF_DAY) == 0
                && cal.get(Calendar.MINUTE) == 0
                && cal.get(Calendar.SECOND) == 0
                && cal.get(Calendar.MILLISECOND) == 0);
    }

    public static boolean isSameDay(LocalDate first, LocalDate second) {
        // A null argument gives false.
        return first != null
               && second != null
               && first.getYear() == second.getYear()
               && first.getMonth() == second.getMonth()
               && first.getDayOfMonth() == second.getDayOfMonth();
    }

    public static Date parseDate(String dateString) {
        Date date = null;
        try {
            if (TextUtils.isEmpty(dateString)) return null;
            // Each "Z" becomes " UTC" so a trailing zone letter fits the space and zone field at
            // the end of the pattern.
            String utcString = dateString.replace("Z", " UTC");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
            try {
                date = format.parse(utcString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception ignore) {
        }
        // Null for empty input or any parse failure.
        return date;
    }
}
