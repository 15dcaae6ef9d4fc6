/*
 * Gson model of calorie inputs: height, weight, birth year and gender, plus an update flag.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CalorieCalculation {
    public float height;
    public float weight;
    /**
     * Only this field is renamed: the JSON key is birth_year. The others use their Java names.
     */
    @SerializedName("birth_year")
    public int birthYear;
    public String gender;
    /**
     * This flag is not transient, so Gson writes and reads it along with the data fields.
     */
    public boolean isNeedUpdate = false;

    @Override
    public String toString() {
        return "CalorieCalculation{" +
                "height=" + height +
                ", weight=" + weight +
                ", birthYear=" + birthYear +
                ", gender='" + gender + '\'' +
                ", isNeedUpdate=" + isNeedUpdate +
                '}';
    }
}
