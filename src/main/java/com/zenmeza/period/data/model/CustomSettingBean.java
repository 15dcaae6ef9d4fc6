/*
 * On/off flags, one per record category, whose field names double as the JSON keys. Every flag
 * starts as true.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

@Keep
public class CustomSettingBean {
    /**
     * Gson builds this class through its implicit no-argument constructor, so a key missing from
     * the JSON keeps its default of true.
     */
    public boolean emotion = true;
    public boolean blood_flow = true;
    public boolean daily_note = true;
    public boolean sex_life = true;
    public boolean secretions = true;
    public boolean symptom = true;
    public boolean weight = true;
    public boolean water_drink = true;
    public boolean temperature = true;
    public boolean calorie = true;
    public boolean ovulation_paper = true;

    /**
     * Gson skips transient fields, so this flag never appears in JSON and is false on every parsed
     * object.
     */
    public transient boolean isNeedUpdate = false;

    /**
     * isNeedUpdate is left out of the text.
     */
    @Override
    public String toString() {
        return "CustomSettingBean{" +
                "emotion=" + emotion +
                ", blood_flow=" + blood_flow +
                ", daily_note=" + daily_note +
                ", sex_life=" + sex_life +
                ", secretions=" + secretions +
                ", symptom=" + symptom +
                ", weight=" + weight +
                ", water_drink=" + water_drink +
                ", temperature=" + temperature +
                ", calorie=" + calorie +
                ", ovulation_paper=" + ovulation_paper +
                '}';
    }
}
