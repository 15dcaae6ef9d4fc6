/*
 * Body for reporting a user. createBody copies both values into user_id and block_reason
 * unchecked, and Gson leaves null fields out by default.
 */
package com.zenmeza.common.data.model;

import com.google.gson.annotations.SerializedName;

public class ReportUserRequestBody {

    @SerializedName(value = "user_id")
    public String id;
    @SerializedName(value = "block_reason")
    public String reasons;

    public static ReportUserRequestBody createBody(String id, String reasons) {
        ReportUserRequestBody body = new ReportUserRequestBody();
        body.id = id;
        body.reasons = reasons;
        return body;
    }
}
