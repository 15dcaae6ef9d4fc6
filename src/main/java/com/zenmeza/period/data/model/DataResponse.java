/*
 * Gson response model that extends BaseResult and adds a string-to-string map read from the "data"
 * key.
 */
package com.zenmeza.period.data.model;

import com.zenmeza.common.data.model.BaseResult;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class DataResponse extends BaseResult {

    @SerializedName("data")
    public Map<String, String> data;
}
