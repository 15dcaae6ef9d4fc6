/*
 * Wraps one article body that Gson reads from the content key.
 */
package com.zenmeza.common.data.model

import com.google.gson.annotations.SerializedName

data class ArticleContent(@SerializedName("content") val content: String)
