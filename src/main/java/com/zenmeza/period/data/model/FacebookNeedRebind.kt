/*
 * Response type extending BaseResult whose data field carries a RebindData, which may be null.
 */
package com.zenmeza.period.data.model

import com.google.gson.annotations.SerializedName
import com.zenmeza.common.data.model.BaseResult

data class FacebookNeedRebind(
    @SerializedName("data")
    val data : RebindData?
) : BaseResult()
