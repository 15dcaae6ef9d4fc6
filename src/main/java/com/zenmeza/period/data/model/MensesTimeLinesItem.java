/*
 * Abstract value for one timeline entry with a required start date and an optional end date.
 * jsonAdapter and builder return the concrete package classes that enforce those rules.
 */
package com.zenmeza.period.data.model;

import com.google.gson.Gson;
import java.time.LocalDate;
import com.google.gson.annotations.SerializedName;
import com.google.gson.TypeAdapter;

public abstract class MensesTimeLinesItem
{
    public static TypeAdapter<MensesTimeLinesItem> jsonAdapter(Gson gson)
    {
        return new MensesTimeLinesItemImpl.MensesTimeLinesItemJsonAdapter(gson);
    }

    public static MensesTimeLinesItemBuilder builder()
    {
        return new MensesTimeLinesItemValue.MensesTimeLinesItemValueBuilder();
    }

    @SerializedName("start_date")
    public abstract LocalDate getStartDate();

    @SerializedName("end_date")
    public abstract LocalDate getEndDate();

    public abstract static class MensesTimeLinesItemBuilder
    {
        /**
         * In the concrete builder, setStartDate throws on null while setEndDate accepts null.
         */
        public abstract MensesTimeLinesItemBuilder setStartDate(LocalDate date);

        public abstract MensesTimeLinesItemBuilder setEndDate(LocalDate date);

        public abstract MensesTimeLinesItem build();
    }
}
