/*
 * Holds two tables that map each DayType ordinal to a case number starting at 1, so a switch on a
 * DayType can branch on a stable int. Both tables are sized by DayType.values().length and filled
 * once in the static block. Constants that are not listed keep 0, which matches no case. For
 * example, with the first table, a switch on SafetyPeriod reaches case 5.
 */
package com.zenmeza.period.ui.widget.calender;

// Ordinal lookup tables for switches over CalendarType.
public final class CalendarTypeSwitchMap {
    public static final int[] $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType = new int[DayType.values().length];
    public static final int[] $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType$;

    static {
        $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType[DayType.Period.ordinal()] = 1;
        $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType[DayType.PredictionPeriod.ordinal()] = 2;
        $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType[DayType.EasyPregnancy.ordinal()] = 3;
        $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType[DayType.PredictionOvulationDay.ordinal()] = 4;
        $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType[DayType.SafetyPeriod.ordinal()] = 5;
        // This second table swaps the last two entries: SafetyPeriod is case 4 and
        // PredictionOvulationDay is case 5. Each switch must use the table whose numbering its
        // cases follow.
        $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType$ = new int[DayType.values().length];
        $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType$[DayType.Period.ordinal()] = 1;
        $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType$[DayType.PredictionPeriod.ordinal()] = 2;
        $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType$[DayType.EasyPregnancy.ordinal()] = 3;
        $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType$[DayType.SafetyPeriod.ordinal()] = 4;
        $SwitchMap$com$zenmeza$period$ui$widget$calender$CalendarType$[DayType.PredictionOvulationDay.ordinal()] = 5;
    }
}
