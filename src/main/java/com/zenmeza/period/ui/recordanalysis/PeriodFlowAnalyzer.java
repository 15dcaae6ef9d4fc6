/*
 * Builds the period flow item. Its status and color come from comparing the end of the next
 * menstruation run, as reported by the settings manager, with the predictor's interval. Its
 * content comes from fixed strings for recognized flow codes. The forecast runs before the values
 * are checked, so an item with no values can still carry a status. Any exception is logged and
 * turns into a null result.
 */
package com.zenmeza.period.ui.recordanalysis;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.data.DayInfo;

import java.util.List;

import unnamed.DateUtils;
import unnamed.DateUtilsKt;
import java.time.LocalDate;
import unnamed.Logger2;
import unnamed.ResourceUtils;

public class PeriodFlowAnalyzer implements Analyzer<String> {

    @Override
    public AnalysisItem analyze(LocalDate date, DayInfo dayInfo, List<String> flowValues) {
        try {
            ListAnalysisItem analysisItem = new ListAnalysisItem();
            analysisItem.title = ResourceUtils.getStringRes(R.string.period_flow);
            analysisItem.date = date;
            addMensesForecast(date, analysisItem);

            if (flowValues != null && !flowValues.isEmpty()) {
                analysisItem.selectedValues = flowValues;
                analysisItem.content = buildFlowText(date, dayInfo, flowValues);
                analysisItem.hasContent = true;
            } else {
                analysisItem.hasContent = false;
            }
            return analysisItem;
        } catch (Exception e) {
            Logger2.logThrowable(e);
            return null;
        }
    }

    /**
     * Example: ["5", "28"] gives the count header, a blank line, then the ra_period_28 text. Codes
     * outside the second switch add nothing, and matched texts are appended with no separator
     * between them.
     */
    public CharSequence buildFlowText(LocalDate date, DayInfo dayInfo, List<String> flowValues) {
        if (flowValues == null || flowValues.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        if (flowValues.contains("4") || flowValues.contains("5") || flowValues.contains("6") || flowValues.contains("7") || flowValues.contains("26")) {
            builder.append(ResourceUtils.getStringRes(R.string.period_flow_count));
            builder.append("\n\n");
        }

        for (int i = 0; i < flowValues.size(); i++) {
            String flowValue = flowValues.get(i);
            // Empty entries are skipped before the switch, since switching on a null string would
            // throw.
            if (TextUtils.isEmpty(flowValue)) {
                continue;
            }
            int index = -1;
            switch (flowValue) {
                case "27":
                    index = 0;
                    break;
                case "28":
                    index = 1;
                    break;
                case "48":
                    index = 2;
                    break;
                case "29":
                    index = 3;
                    break;
                case "30":
                    index = 4;
                    break;
                case "31":
                    index = 5;
                    break;
            }

            switch (index) {
                case 0:
                    builder.append(ResourceUtils.getStringRes(R.string.ra_period_27));
                    break;
                case 1:
                    builder.append(ResourceUtils.getStringRes(R.string.ra_period_28));
                    break;
                case 2:
                    builder.append(ResourceUtils.getStringRes(R.string.ra_period_48));
                    break;
                case 3:
                    builder.append(ResourceUtils.getStringRes(R.string.ra_period_29));
                    break;
                case 4:
                    builder.append(ResourceUtils.getStringRes(R.string.ra_period_30));
                    break;
                case 5:
                    builder.append(ResourceUtils.getStringRes(R.string.ra_period_31));
                    break;
            }
        }

        return builder.toString();
    }

    private void addMensesForecast(LocalDate date, ListAnalysisItem analysisItem) {
        // True whenever date itself is a menstruation day, not only on the first day of a run.
        boolean isFirstDayOfMenses = App.getApplicationInstance().getSettingsManager().getDayInfo(date).getDayType() ==
                DayInfo.DayType.menstruationDayIndex;
        LocalDate cycleDate = isFirstDayOfMenses? date : null;
        LocalDate nextMenses = null;
        boolean hasPassedStartOfMenses = false;
        boolean foundNextMenses = false;
        // Scans at most 101 days after date. When date is in a run, the first phase moves
        // cycleDate to that run's last day and ends on the first day outside the run; that day is
        // not checked for the next run. The second phase then follows nextMenses through the
        // following run and marks it found on the day after that run ends.
        for (int i = 1; i <= 101; i++) {
            DayInfo info = App.getApplicationInstance().getSettingsManager().getDayInfo(date.plusDays(i));

            if (isFirstDayOfMenses && !hasPassedStartOfMenses) {
                // find the last day of the current period
                if (info.getDayType() == DayInfo.DayType.menstruationDayIndex) {
                    cycleDate = date.plusDays(i);
                } else {
                    hasPassedStartOfMenses = true;
                }
            } else if (!foundNextMenses) {
                // find the last day of the next period
                if (info.getDayType() == DayInfo.DayType.menstruationDayIndex) {
                    nextMenses = date.plusDays(i);
                } else if (nextMenses != null){
                    foundNextMenses = true;
                }
            }
            // The early exit needs both flags. When date lies outside a run, the scan covers all
            // 101 days, and days after the next run is found change nothing.
            if (foundNextMenses && hasPassedStartOfMenses) {
                break;
            }
        }

        // No status is set unless a next run both started and ended inside the window; a run still
        // going on day 101 counts as not found.
        if (nextMenses == null || !foundNextMenses) {
            return;
        }

        // Without a predictor there is no interval to compare against, so the item is left without
        // a status.
        if (App.getApplicationInstance().getSettingsManager().getPredictor() == null) {
            return;
        }

        // The predicted end of the next period lies one predicted interval after the base day. For
        // example, an end 30 days ahead with an interval of 28 gives a distance of -2.
        long interval = App.getApplicationInstance().getSettingsManager().getPredictor().getMensesInterval();

        int distance;
        // The base day is the end of the current period when date falls in one, otherwise date
        // itself. Distance counts the days from the actual end to the predicted end.
        if (cycleDate != null) {
            distance = DateUtils.getDaysBetween(DateUtilsKt.toEpochMillis(nextMenses), DateUtilsKt.toEpochMillis(cycleDate.plusDays(interval)));
        } else {
            distance = DateUtils.getDaysBetween(DateUtilsKt.toEpochMillis(nextMenses), DateUtilsKt.toEpochMillis(date.plusDays(interval)));
        }
        // A positive distance means the run ended before the predicted day, and the ahead message
        // shows that count. A negative distance shows the put-off message with its absolute value,
        // so -2 prints 2.
        if (distance > 0) {
            analysisItem.status = ResourceUtils.getString2(R.string.menses_ahead_days, ResourceUtils.intToString(distance));
            analysisItem.color = ContextCompat.getColor(App.getApplicationInstance(), R.color.excessive_color);
        } else if (distance == 0) {
            analysisItem.status = ResourceUtils.getStringRes(R.string.menses_on_time);
            analysisItem.color = ContextCompat.getColor(App.getApplicationInstance(), R.color.normal_color);
        } else {
            analysisItem.status = ResourceUtils.getString2(R.string.menses_put_off_days, ResourceUtils.intToString(-distance));
            analysisItem.color = ContextCompat.getColor(App.getApplicationInstance(), R.color.deficient_color);
        }
    }
}
