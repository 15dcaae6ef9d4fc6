/*
 * An article list reply whose "extra" key carries a HistoryCount alongside the list.
 */
package com.zenmeza.common.data.model

import com.google.gson.annotations.SerializedName

class ReadArticleHistoryListResult : ListResult<Article>() {
    @SerializedName("extra")
    var extraData: HistoryCount? = null
}
