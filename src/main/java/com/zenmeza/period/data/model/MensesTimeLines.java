/*
 * Immutable value holding a list of timeline items. jsonAdapter supplies the Gson TypeAdapter and
 * builder supplies a builder, both returning concrete package-private classes.
 */
package com.zenmeza.period.data.model;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.TypeAdapter;

public abstract class MensesTimeLines
{
    /**
     * Gson cannot construct this abstract class reflectively, so reading it relies on this adapter
     * being registered with the Gson instance.
     */
    public static TypeAdapter<MensesTimeLines> jsonAdapter(Gson gson)
    {
        return new MensesTimeLinesImpl.MensesTimeLinesJsonAdapter(gson);
    }

    public static MensesTimeLinesBuilder builder()
    {
        return new MensesTimeLinesValue.MensesTimeLinesValueBuilder();
    }

    @SerializedName("menses_timelines")
    public abstract List<MensesTimeLinesItem> getMensesTimelines();

    /**
     * The concrete builder throws right away when setMensesTimelines gets null. build throws
     * IllegalStateException if the list was never set.
     */
    public abstract static class MensesTimeLinesBuilder
    {
        public abstract MensesTimeLinesBuilder setMensesTimelines(List<MensesTimeLinesItem> value);

        public abstract MensesTimeLines build();
    }
}
