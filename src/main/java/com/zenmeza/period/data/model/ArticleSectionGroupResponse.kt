package com.zenmeza.period.data.model

import unnamed.SerializedName
import com.zenmeza.common.data.model.BaseResult

class ArticleSectionGroupResponse : BaseResult() {

  /**
   * Null when the response carries no data field.
   */
  @SerializedName("data")
  val data: List<ArticleSectionGroup>? = null
}
