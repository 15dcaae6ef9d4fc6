/*
 * Builds the JSON body for reporting a comment: createBody copies the id and the reason text into
 * fields that Gson writes as comment_id and block_reason.
 */
package com.zenmeza.common.data.model;

import com.google.gson.annotations.SerializedName;

public class ReportCommentRequestBody {

    @SerializedName(value = "comment_id")
    public String id;
    @SerializedName(value = "block_reason")
    public String reasons;

    public static ReportCommentRequestBody createBody(String id, String reasons) {
        ReportCommentRequestBody body = new ReportCommentRequestBody();
        body.id = id;
        body.reasons = reasons;
        return body;
    }
}
