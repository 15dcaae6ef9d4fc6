/*
 * Holds an item's two dates and rejects a null start. Equality, hashing and text are defined by
 * value against any MensesTimeLinesItem, and the builder here is the one
 * MensesTimeLinesItem.builder returns.
 */
package com.zenmeza.period.data.model;

import java.time.LocalDate;
import com.google.gson.annotations.SerializedName;

abstract class MensesTimeLinesItemValue extends MensesTimeLinesItem {

    private final LocalDate startDate;
    private final LocalDate endDate;

    /**
     * startDate is required and endDate may be null; the other methods rely on this.
     */
    MensesTimeLinesItemValue(LocalDate startDate, LocalDate endDate) {
        if (startDate == null) {
            throw new NullPointerException("Null startDate");
        }
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Comparison goes through the getters, so any MensesTimeLinesItem subclass with the same
        // dates is equal. A null end equals only another null end.
        if (o instanceof MensesTimeLinesItem) {
            MensesTimeLinesItem that = (MensesTimeLinesItem) o;
            return startDate.equals(that.getStartDate())
                    && (endDate == null ? that.getEndDate() == null : endDate.equals(that.getEndDate()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The start date's hash is mixed with a fixed constant and multiplied by 1000003, then
        // XORed with the end date's hash, where a null end contributes 0. Equal items therefore
        // hash equally.
        int h = (startDate.hashCode() ^ 0xf4243) * 1000003;
        return h ^ (endDate == null ? 0 : endDate.hashCode());
    }

    @Override
    public String toString() {
        return "MensesTimeLinesItem{startDate=" + startDate + ", endDate=" + endDate + "}";
    }

    @Override
    @SerializedName("end_date")
    public LocalDate getEndDate() {
        return endDate;
    }

    @Override
    @SerializedName("start_date")
    public LocalDate getStartDate() {
        return startDate;
    }

    /**
     * Setters return the builder for chaining. Example: builder().setEndDate(d).build() throws
     * IllegalStateException("Missing required properties: startDate").
     */
    static final class MensesTimeLinesItemValueBuilder extends
            MensesTimeLinesItemBuilder {

        private LocalDate startDate;
        private LocalDate endDate;

        @Override
        public MensesTimeLinesItemBuilder setEndDate(LocalDate date) {
            endDate = date;
            return this;
        }

        @Override
        public MensesTimeLinesItemBuilder setStartDate(LocalDate date) {
            if (date == null) {
                throw new NullPointerException("Null startDate");
            }
            startDate = date;
            return this;
        }

        @Override
        public MensesTimeLinesItem build() {
            // Names of missing properties are appended, each with a leading space, and any name at
            // all makes build throw.
            String missing = "";
            if (startDate == null) {
                missing = missing + " startDate";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new MensesTimeLinesItemImpl(startDate, endDate);
        }
    }
}
