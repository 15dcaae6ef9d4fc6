/*
 * Gson body that sends a list of strings under information_kinds.
 */
package com.zenmeza.period.data.model

import com.google.gson.annotations.SerializedName

data class ArticleSectionBody(
  @SerializedName("information_kinds")
  private val data: List<String>
)
