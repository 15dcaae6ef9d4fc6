/*
 * Builds the JSON body for reporting a post, pairing the post id with the reason text under the
 * keys post_id and block_reason.
 */
package com.zenmeza.common.data.model;

import com.google.gson.annotations.SerializedName;

public class ReportTopicRequestBody {

    @SerializedName(value = "post_id")
    public String id;
    @SerializedName(value = "block_reason")
    public String reasons;

    public static ReportTopicRequestBody createBody(String id, String reasons) {
        ReportTopicRequestBody body = new ReportTopicRequestBody();
        body.id = id;
        body.reasons = reasons;
        return body;
    }
}
