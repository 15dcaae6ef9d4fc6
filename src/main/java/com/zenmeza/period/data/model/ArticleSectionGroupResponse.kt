/*
 * Gson response body holding the section groups under data, which stays null when the key is
 * missing.
 */
package com.zenmeza.period.data.model

import com.google.gson.annotations.SerializedName
import com.zenmeza.common.data.model.BaseResult

class ArticleSectionGroupResponse : BaseResult() {

  @SerializedName("data")
  val data: List<ArticleSectionGroup>? = null
}
