/*
 * Each static method assigns one injected value to one field of ArticleContentFragment, with no
 * checks, so a null value is stored as given. The fragment's fields must be reachable from this
 * package. Nothing here fixes the order of the calls.
 */
package unnamed;

import com.zenmeza.beautytouch.data.ForumApi;
import com.zenmeza.beautytouch.data.RecommendApi;

/** Sets the fields of ArticleContentFragment. */
public final class ArticleContentFragmentMembersInjector {
  public static void injectRecommendApi(ArticleContentFragment instance, RecommendApi value) {
    instance.recommendApi = value;
  }

  public static void injectForumApi(ArticleContentFragment instance, ForumApi value) {
    instance.forumApi = value;
  }

  public static void injectContentCache(ArticleContentFragment instance, ArticleContentCache value) {
    instance.contentCacheManager = value;
  }

  public static void injectThreadPool(ArticleContentFragment instance, ThreadPoolHolder value) {
    instance.serviceLocator = value;
  }

  public static void injectFileStore(ArticleContentFragment instance, FileStore value) {
    instance.omInterstitialAdHomeManager = value;
  }

  public static void injectArticleDetailPage(ArticleContentFragment instance, ArticleDetailPage value) {
    instance.omNativeAdsArticleDetailManager = value;
  }
}
