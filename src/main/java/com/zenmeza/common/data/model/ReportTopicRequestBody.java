package com.zenmeza.common.data.model;

import unnamed.tp0;

public class ReportTopicRequestBody {

    @tp0(value = "post_id")
    public String id;
    @tp0(value = "block_reason")
    public String reasons;

    /**
     * Builds a report for one post; both values are stored as given, null included.
     */
    public static ReportTopicRequestBody createBody(String id, String reasons) {
        ReportTopicRequestBody body = new ReportTopicRequestBody();
        body.id = id;
        body.reasons = reasons;
        return body;
    }
}
