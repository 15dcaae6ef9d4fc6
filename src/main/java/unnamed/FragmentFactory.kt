package unnamed

import com.zenmeza.common.data.model.Article

object FragmentFactory {
    /**
     * Must stay the same class that createFragment builds.
     */
    val fragmentClass: Class<out ContentComponent>
        get() = ArticleContentFragment::class.java

    fun createFragment(token: String? = null, url: String? = null, article: Article? = null): BaseFragment {
        return ArticleContentFragment.createFragment(token, url, article)
    }
}
