/*
 * One day's record values under a creation date. FeedValuesBean holds a list per category, and
 * isEmpty decides whether the day counts as having any record.
 */
package com.zenmeza.period.data.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.List;

import java.time.LocalDate;

@Keep
public class FeedsBean {
    public LocalDate create_date;

    public FeedValuesBean feed_values;

    @Keep
    public static class FeedValuesBean {
        public List<Boolean> ovulation_test;
        public List<String> emotion;
        public List<String> blood_flow;
        public List<String> sex_life;
        public List<String> secretions;
        public List<String> symptom;
        public List<String> sports;
        public List<String> daily_note;
        public List<Float> bmi;
        public List<Float> weight;
        public List<Float> height;
        public List<Float> water_drink;
        public List<Float> temperature;

        /**
         * Returns false on the first list that is non-null and non-empty. All nulls, all empty
         * lists or no arguments give true.
         */
        private boolean listIsEmpty(List... strings) {
            for (List string : strings) {
                if (null != string && string.size() > 0) {
                    return false;
                }
            }
            return true;
        }

        /**
         * ovulation_test, sports, bmi and height are ignored here, and daily_note counts only when
         * its first string is non-empty. Example: every listed category empty and daily_note ["",
         * "x"] gives true.
         */
        public boolean isEmpty() {
            return listIsEmpty(emotion, blood_flow, sex_life, secretions, symptom, weight, water_drink, temperature) &&
                    (daily_note == null || daily_note.size() <= 0 || TextUtils.isEmpty(daily_note.get(0)));
        }
    }

}
