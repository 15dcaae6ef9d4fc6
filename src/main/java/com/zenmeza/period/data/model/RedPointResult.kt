/*
 * Response type extending BaseResult that carries red-dot state in a nullable data field.
 */
package com.zenmeza.period.data.model

import com.google.gson.annotations.SerializedName
import com.zenmeza.common.data.model.BaseResult

data class RedPointResult(
    @SerializedName("data")
    val data : RedPointData? = null
) : BaseResult()
