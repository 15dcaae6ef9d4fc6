/*
 * Holds the timeline list, rejecting null. Equality, hashing and text are defined by value, and
 * the builder here is the one MensesTimeLines.builder returns.
 */
package com.zenmeza.period.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

abstract class MensesTimeLinesValue extends MensesTimeLines {

    private final List<MensesTimeLinesItem> list;

    /**
     * The list is stored by reference, not copied, so later changes to the caller's list show
     * through getMensesTimelines.
     */
    MensesTimeLinesValue(List<MensesTimeLinesItem> list) {
        if (list == null) {
            throw new NullPointerException("Null list");
        }
        this.list = list;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equal to any MensesTimeLines whose list is equal by List.equals, which compares element
        // by element and in order.
        if (o instanceof MensesTimeLines) {
            MensesTimeLines that = (MensesTimeLines) o;
            return list.equals(that.getMensesTimelines());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is the list's hash XORed with a fixed constant, which keeps it consistent with
        // equals.
        return list.hashCode() ^ 0xf4243;
    }

    @Override
    public String toString() {
        return "MensesTimeLines{list=" + list + "}";
    }

    @Override
    @SerializedName("menses_timelines")
    public List<MensesTimeLinesItem> getMensesTimelines() {
        return list;
    }

    /**
     * setMensesTimelines throws at once on null. build throws IllegalStateException naming list if
     * it was never set.
     */
    static final class MensesTimeLinesValueBuilder extends MensesTimeLines.MensesTimeLinesBuilder {

        private List<MensesTimeLinesItem> list;

        @Override
        public MensesTimeLines.MensesTimeLinesBuilder setMensesTimelines(List<MensesTimeLinesItem> value) {
            if (value == null) {
                throw new NullPointerException("Null list");
            }
            list = value;
            return this;
        }

        @Override
        public MensesTimeLines build() {
            String missing = "";
            if (list == null) {
                missing = missing + " list";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new MensesTimeLinesImpl(list);
        }
    }
}
