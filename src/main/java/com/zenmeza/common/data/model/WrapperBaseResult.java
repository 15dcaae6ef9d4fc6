package com.zenmeza.common.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * BaseResult with its payload; the payload is null on error replies.
 */
public class WrapperBaseResult<T> extends BaseResult {
    @SerializedName("data")
    public T data;
}
