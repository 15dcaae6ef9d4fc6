/*
 * Gson model with a title, option strings, a weight list of strings and a calorie list of doubles,
 * each under its own Java name.
 */
package com.zenmeza.period.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SettingOptionsBean{

    @SerializedName("title")
    public String title;

    @SerializedName("options")
    public List<String> options;

    @SerializedName("weight")
    public List<String> weight;

    @SerializedName("calorie")
    public List<Double> calorie;

}
