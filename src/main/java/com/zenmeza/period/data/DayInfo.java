/*
 * Describes what a calendar day shows: a day type, an int value and a pregnancy chance. Instances
 * come from newBuilder or create, both of which use AutoValueDayInfo's builder. That builder
 * throws if any of the three properties is missing, or if a type or chance is set to null.
 */
package com.zenmeza.period.data;

public abstract class DayInfo {

    /**
     * A plain day with type none, value 0 and chance none. Static initializers run in text order,
     * so DEFAULT is built before NO_RECORD.
     */
    public static DayInfo DEFAULT = DayInfo.newBuilder()
            .setDayType(DayType.none)
            .setValue(0)
            .setChanceToGetPregnant(PregnancyChance.none)
            .build();

    /**
     * What a day with no period record yet shows: type dataEmpty.
     */
    public static final DayInfo NO_RECORD;

    static {
        NO_RECORD = DayInfo.newBuilder()
                .setDayType(DayType.dataEmpty)
                .setValue(0)
                .setChanceToGetPregnant(PregnancyChance.none)
                .build();
    }


    /**
     * Shorthand for the full builder chain; passing null for either enum throws
     * NullPointerException from that setter before build is reached.
     */
    public static DayInfo create(DayType dayType, int value, PregnancyChance chanceToGetPregnant) {

        return DayInfo.newBuilder()
                .setDayType(dayType)
                .setValue(value)
                .setChanceToGetPregnant(chanceToGetPregnant)
                .build();
    }

    public static Builder newBuilder() {
        return new AutoValueDayInfo.Builder();
    }

    public abstract PregnancyChance getChanceToGetPregnant();

    public abstract DayType getDayType();

    public abstract int getValue();

    public static abstract class Builder {

        public abstract Builder setValue(int value);

        public abstract Builder setChanceToGetPregnant(PregnancyChance chanceToGetPregnant);

        public abstract Builder setDayType(DayType dayType);

        public abstract DayInfo build();
    }

    public enum DayType {
        ovulationDay,
        ovulationDayCountDown,
        menstruationDayIndex,
        preAddedMenstruationIndex,
        predictionMenstruationIndex,
        nextMenstruationCountdown,
        pastPeriodIndex,
        none,
        dataEmpty,
        dataError,
    }

    public enum PregnancyChance {
        low, high, veryHigh, none
    }

}
