package unnamed

import com.google.gson.annotations.SerializedName
import com.zenmeza.common.data.model.ArticleListResult

class ArticleKeywordsResult : ArticleListResult() {

    @SerializedName("kwords")
    var kwords: List<String>? = null
        private set
}
