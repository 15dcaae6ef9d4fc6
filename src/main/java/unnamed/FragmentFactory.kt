/*
 * Centralizes the article-content fragment choice: the reported class and each created instance
 * are both ArticleContentFragment.
 */
package unnamed

import com.zenmeza.common.data.model.Article

object FragmentFactory {
    val fragmentClass: Class<out BaseFragment>
        get() = ArticleContentFragment::class.java

    fun createFragment(token: String? = null, url: String? = null, article: Article? = null): BaseFragment {
        return ArticleContentFragment.newInstance(token, url, article)
    }
}
