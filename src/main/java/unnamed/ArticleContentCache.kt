/*
 * Caches article pages on disk. Article bodies fetched through forumApi are wrapped into a bundled
 * HTML template and stored in cacheManger under a key built from an MD5 of the article URL.
 * cacheArticle filters articles by kind, skips URLs already cached, and fetches the content
 * asynchronously; cacheContent then fills the template and putCache writes the page. getCache
 * reads the same key back. The template is loaded lazily into indexTemplate and reused, and
 * cacheManger and forumApi are lateinit, so both must be assigned before any cache or fetch call.
 */
package unnamed

import unnamed.AndroidUtilsKt.md5
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.common.data.model.Article
import com.zenmeza.framework.http.subscribeNoContext
import okio.Okio

class ArticleContentCache {

    /**
     * Null until loadTemplate has read the asset; while it is null, fillTemplate returns null and
     * cacheContent stores nothing.
     */
    private var indexTemplate: String? = null

    lateinit var cacheManger: DiskCache

    lateinit var forumApi: ForumApi

    fun getCache(url: String): String? {
        Logger2.logVerbose(
            "ArticleContentCacheManager",
            "get cache url = $url}"
        )
        // A null key from buildCacheKey returns null without touching the disk cache.
        return buildCacheKey(url)?.let { cacheManger.getString(it) }
    }

    private fun isArticleCached(article: Article): Boolean {
        // An article with no URL, or whose key can't be built, counts as not cached.
        return article.url?.let { buildCacheKey(it)?.let { cacheManger.contains(it) } }
            ?: false
    }

    fun putCache(url: String, htmlData: String) {
        buildCacheKey(url)?.let {
            cacheManger.putString2(it, htmlData)
        }
    }

    /**
     * The key is the fixed prefix plus the MD5 of the URL, so getCache, putCache and
     * isArticleCached all address one entry per URL.
     */
    private fun buildCacheKey(url: String) = md5(url)?.let { "hayaa_h5_data_$it" }

    fun isCacheable(articleItem: Article): Boolean {
        return when (articleItem.kind) {
            Article.ArticleType.CommonContent,
            Article.ArticleType.Article,
            Article.ArticleType.VideoArticle -> true
            else -> false
        }
    }

    private fun loadTemplate() {
        runSafely {
            // The asset is read only while nothing is loaded yet; later calls reuse the stored
            // string.
            if (indexTemplate == null) {
                val stream = AppHelper.application.assets.open("web/index.html")
                val source = Okio.buffer(Okio.source(stream))
                indexTemplate = source.readUtf8()
                source.close()
                stream.close()
            }
        }
    }

    fun fillTemplate(content: String): String? {
        loadTemplate()
        // String.replace swaps every occurrence of the placeholder marker for the content.
        return indexTemplate?.replace("<!--{content insert here }-->", content)
    }

    fun cacheContent(url: String, content: String): String? {
        // The filled page, not the raw content, is what gets stored and returned.
        return fillTemplate(content)?.also {
            putCache(url, it)
        }
    }

    fun cacheArticle(article: Article) {
        if (!isCacheable(article)) {
            return
        }
        loadTemplate()

        article.id?.let { id ->
            article.url?.let { url ->
                if (isArticleCached(article)) {
                    return
                }

                Logger2.logVerbose(
                    "ArticleContentCacheManager",
                    "cache article: {${article.id}, ${article.title}}"
                )

                // The request is asynchronous: the cache write happens in the callback, and
                // responses without content are dropped.
                forumApi.getArticleContent(id).subscribeNoContext {
                    it.data.data?.content?.let { content ->
                        cacheContent(url, content)
                    }
                }
            }
        }
    }

    companion object
}
