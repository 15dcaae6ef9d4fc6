/*
 * Supplies dependencies to a fixed set of article and forum list fragments. Each visit overload
 * passes its fragment to the matching private injectMembers. That method fetches objects from the
 * wrapped AppComponent, checks each one for null, and hands it to a static injector helper that
 * stores it in the fragment. A Builder collects the AppComponent and an ActivityHolder2 and checks
 * that both are present before the constructor runs. The constructor keeps only the AppComponent
 * and then runs initialize, so each visit asks the component again for every value.
 */
package unnamed;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.beautytouch.data.ForumApi;
import com.zenmeza.beautytouch.data.RecommendApi;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

public final class AppComponent2 implements ContentVisitor {
  /**
   * The only dependency source used after construction; every injectMembers call reads from it,
   * and none of its results are cached here.
   */
  private AppComponent component;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing
   * dependency.
   */
  private AppComponent2(Builder builder) {
    this.component = builder.dependency;

    // initialize reads the activity holder straight from the builder, because no field keeps it.
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder on each call, so both setters still have to be called on it.
   */
  public static Builder builder() {
    return new Builder();
  }

  // Creates the scoped activity provider; the result is not kept.
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck.provider wraps the provider so that its value, once asked for, is created a
    // single time and then reused.
    DoubleCheck.provider(ActivityHolderModule_ActivityFactory.proxyActivity(builder.appDependency));
  }

  /**
   * Returns nothing; the fragment passed in is the caller's own object and is changed in place.
   */
  @Override
  public void visit(com.zenmeza.beautytouch.ui.user.ArticleTagListFragment ArticleFavoriteTagListFragment) {
    injectMembers(ArticleFavoriteTagListFragment);
  }

  @Override
  public void visit(com.zenmeza.beautytouch.ui.article.ArticleListFragment ArticleListFragment) {
    injectMembers(ArticleListFragment);
  }

  @Override
  public void visit(com.zenmeza.beautytouch.ui.article.RecommendArticleFragment RecommendArticleFragment) {
    injectMembers(RecommendArticleFragment);
  }

  @Override
  public void visit(com.zenmeza.beautytouch.ui.article.ArticleListFragment2 ArticleListFragment2) {
    injectMembers(ArticleListFragment2);
  }

  /**
   * Overloads are chosen by the argument's static type, so a fragment held as a
   * BaseArticleListFragment reference gets only the three recommend fields, even if its class is a
   * subclass with more needs.
   */
  @Override
  public void visit(com.zenmeza.beautytouch.ui.article.BaseArticleListFragment BaseArticleListFragment) {
    injectMembers(BaseArticleListFragment);
  }

  /**
   * Forum fragments start with the cache store as feed data, while article fragments start with
   * the settings store, recommend API and forum API.
   */
  @Override
  public void visit(com.zenmeza.beautytouch.ui.forum.ForumListFragment ForumListFragment) {
    injectMembers(ForumListFragment);
  }

  @Override
  public void visit(com.zenmeza.beautytouch.ui.forum.FollowedForumListFragment FollowedForumListFragment) {
    injectMembers(FollowedForumListFragment);
  }

  @Override
  public void visit(com.zenmeza.beautytouch.ui.forum.ForumHotListFragment ForumHotListFragment) {
    injectMembers(ForumHotListFragment);
  }

  @Override
  public void visit(com.zenmeza.beautytouch.ui.forum.UserPostsFragment UserPostsFragment) {
    injectMembers(UserPostsFragment);
  }

  @Override
  public void visit(com.zenmeza.beautytouch.ui.user.CollectForumFragment CollectForumFragment) {
    injectMembers(CollectForumFragment);
  }

  @Override
  public void visit(com.zenmeza.beautytouch.ui.forum.ForumTagListFragment ForumTagListFragment) {
    injectMembers(ForumTagListFragment);
  }

  @Override
  public void visit(com.zenmeza.beautytouch.ui.article.SelectedArticleFragment SelectedArticleFragment) {
    injectMembers(SelectedArticleFragment);
  }

  @Override
  public void visit(com.zenmeza.beautytouch.ui.forum.ForumKindListFragment forumKindListFragment) {
    injectMembers(forumKindListFragment);
  }

  /**
   * Both setters must be called before build. Each setter passes its argument through
   * Preconditions.checkNotNull before storing it.
   */
  public static final class Builder {
    /**
     * Read only by initialize; AppComponent2 does not keep this holder.
     */
    private ActivityHolder2 appDependency;

    /**
     * Becomes the component field and supplies every value injected into fragments.
     */
    private AppComponent dependency;

    private Builder() {
    }

    /**
     * A second call replaces the earlier value; only the last one reaches build.
     */
    public AppComponent2.Builder setAppDependency(ActivityHolder2 module) {
      this.appDependency = Preconditions.checkNotNull(module);
      return this;
    }

    public AppComponent2.Builder setDependency(AppComponent dependency) {
      this.dependency = Preconditions.checkNotNull(dependency);
      return this;
    }

    /**
     * The declared return type is the ContentVisitor interface, so callers see only the visit
     * overloads.
     */
    public ContentVisitor build() {
      // checkBuilderRequirement throws an IllegalStateException that names the required class when
      // its setter was never called.
      Preconditions.checkBuilderRequirement(appDependency, ActivityHolder2.class);
      Preconditions.checkBuilderRequirement(dependency, AppComponent.class);
      // Reached only with both fields set, so the constructor and initialize read them without
      // further checks.
      return new AppComponent2(this);
    }
  }

  /**
   * Sets the three recommend fields (settings store, recommend API, forum API), then gives the
   * cache store to UserDetailInjector.
   */
  private com.zenmeza.beautytouch.ui.user.ArticleTagListFragment injectMembers(com.zenmeza.beautytouch.ui.user.ArticleTagListFragment instance) {
    // Each value is fetched and checked before its helper runs, so a null from the component
    // throws a NullPointerException with this message and never reaches the fragment. Fields set
    // by earlier lines stay set, so a throw leaves the fragment partly injected.
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectHelper(instance, Preconditions.checkNotNull(component.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectRecommendApi(instance, Preconditions.checkNotNull(component.getRecommendApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectForumApi(instance, Preconditions.checkNotNull(component.getForumApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.user.UserDetailInjector.injectLocalStore(instance, Preconditions.checkNotNull(component.getCacheStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Injects in three layers: the recommend fields, then the section fields (legacy article
   * manager, API client), then the detail fields (request helper, article manager, cache store).
   */
  private com.zenmeza.beautytouch.ui.article.ArticleListFragment injectMembers(com.zenmeza.beautytouch.ui.article.ArticleListFragment instance) {
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectHelper(instance, Preconditions.checkNotNull(component.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectRecommendApi(instance, Preconditions.checkNotNull(component.getRecommendApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectForumApi(instance, Preconditions.checkNotNull(component.getForumApi(), "Cannot return null from a non-@Nullable component method"));
    // getArticleManagerLegacy and getArticleManager are separate component methods that feed
    // different helpers; swapping them would give the section and detail layers each other's
    // manager.
    com.zenmeza.beautytouch.ui.article.ArticleSectionMembersInjector.injectArticleManager(instance, Preconditions.checkNotNull(component.getArticleManagerLegacy(), "Cannot return null from a non-@Nullable component method"));
    // injectResources receives the API client, and injectEventBus below receives the request
    // helper.
    com.zenmeza.beautytouch.ui.article.ArticleSectionMembersInjector.injectResources(instance, Preconditions.checkNotNull(component.getApiClient(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleDetailMembersInjector.injectEventBus(instance, Preconditions.checkNotNull(component.getRequestHelper(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleDetailMembersInjector.injectArticleManager(instance, Preconditions.checkNotNull(component.getArticleManager(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleDetailMembersInjector.injectPreferences(instance, Preconditions.checkNotNull(component.getCacheStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Runs the same first five steps as ArticleListFragment, then ArticleViewMembersInjector adds
   * the request helper, the plain API, the article manager and the cache store.
   */
  private com.zenmeza.beautytouch.ui.article.RecommendArticleFragment injectMembers(com.zenmeza.beautytouch.ui.article.RecommendArticleFragment instance) {
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectHelper(instance, Preconditions.checkNotNull(component.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectRecommendApi(instance, Preconditions.checkNotNull(component.getRecommendApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectForumApi(instance, Preconditions.checkNotNull(component.getForumApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleSectionMembersInjector.injectArticleManager(instance, Preconditions.checkNotNull(component.getArticleManagerLegacy(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleSectionMembersInjector.injectResources(instance, Preconditions.checkNotNull(component.getApiClient(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleViewMembersInjector.injectEventBus(instance, Preconditions.checkNotNull(component.getRequestHelper(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleViewMembersInjector.injectApi(instance, Preconditions.checkNotNull(component.getApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleViewMembersInjector.injectArticleManager(instance, Preconditions.checkNotNull(component.getArticleManager(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleViewMembersInjector.injectPreferences(instance, Preconditions.checkNotNull(component.getCacheStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Covers only the recommend and section layers; no detail or view fields are set.
   */
  private com.zenmeza.beautytouch.ui.article.ArticleListFragment2 injectMembers(com.zenmeza.beautytouch.ui.article.ArticleListFragment2 instance) {
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectHelper(instance, Preconditions.checkNotNull(component.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectRecommendApi(instance, Preconditions.checkNotNull(component.getRecommendApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectForumApi(instance, Preconditions.checkNotNull(component.getForumApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleSectionMembersInjector.injectArticleManager(instance, Preconditions.checkNotNull(component.getArticleManagerLegacy(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleSectionMembersInjector.injectResources(instance, Preconditions.checkNotNull(component.getApiClient(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The smallest set: just the three recommend fields, which every article fragment here also
   * receives first.
   */
  private com.zenmeza.beautytouch.ui.article.BaseArticleListFragment injectMembers(com.zenmeza.beautytouch.ui.article.BaseArticleListFragment instance) {
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectHelper(instance, Preconditions.checkNotNull(component.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectRecommendApi(instance, Preconditions.checkNotNull(component.getRecommendApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectForumApi(instance, Preconditions.checkNotNull(component.getForumApi(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Feed data from the cache store is its only injected field.
   */
  private com.zenmeza.beautytouch.ui.forum.ForumListFragment injectMembers(com.zenmeza.beautytouch.ui.forum.ForumListFragment instance) {
    com.zenmeza.beautytouch.ui.forum.FeedInjector.setFeedData(instance, Preconditions.checkNotNull(component.getCacheStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * After the feed data, ForumRepoInjector receives the forum API, the settings store as header
   * model and the API client as query.
   */
  private com.zenmeza.beautytouch.ui.forum.FollowedForumListFragment injectMembers(com.zenmeza.beautytouch.ui.forum.FollowedForumListFragment instance) {
    com.zenmeza.beautytouch.ui.forum.FeedInjector.setFeedData(instance, Preconditions.checkNotNull(component.getCacheStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumRepoInjector.setForumApi(instance, Preconditions.checkNotNull(component.getForumApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumRepoInjector.setHeaderModel(instance, Preconditions.checkNotNull(component.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumRepoInjector.setQuery(instance, Preconditions.checkNotNull(component.getApiClient(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * ForumBannerInjector receives both the forum API and the plain API, plus the settings store as
   * header model.
   */
  private com.zenmeza.beautytouch.ui.forum.ForumHotListFragment injectMembers(com.zenmeza.beautytouch.ui.forum.ForumHotListFragment instance) {
    com.zenmeza.beautytouch.ui.forum.FeedInjector.setFeedData(instance, Preconditions.checkNotNull(component.getCacheStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumBannerInjector.setForumApi(instance, Preconditions.checkNotNull(component.getForumApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumBannerInjector.setApi(instance, Preconditions.checkNotNull(component.getApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumBannerInjector.setHeaderModel(instance, Preconditions.checkNotNull(component.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Five steps: the feed data, then ForumSyncInjector receives the plain API, the request helper
   * as settings, the calendar helper as setDependency and the forum sync manager.
   */
  private com.zenmeza.beautytouch.ui.forum.UserPostsFragment injectMembers(com.zenmeza.beautytouch.ui.forum.UserPostsFragment instance) {
    com.zenmeza.beautytouch.ui.forum.FeedInjector.setFeedData(instance, Preconditions.checkNotNull(component.getCacheStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumSyncInjector.setApi(instance, Preconditions.checkNotNull(component.getApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumSyncInjector.setSettings(instance, Preconditions.checkNotNull(component.getRequestHelper(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumSyncInjector.setDependency(instance, Preconditions.checkNotNull(component.getCalendarHelper(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumSyncInjector.setSyncManager(instance, Preconditions.checkNotNull(component.getForumSyncManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * UserForumInjector receives the forum API and the settings store as presenter, after the shared
   * feed data step.
   */
  private com.zenmeza.beautytouch.ui.user.CollectForumFragment injectMembers(com.zenmeza.beautytouch.ui.user.CollectForumFragment instance) {
    com.zenmeza.beautytouch.ui.forum.FeedInjector.setFeedData(instance, Preconditions.checkNotNull(component.getCacheStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.user.UserForumInjector.injectForumApi(instance, Preconditions.checkNotNull(component.getForumApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.user.UserForumInjector.injectPresenter(instance, Preconditions.checkNotNull(component.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same shape as UserPostsFragment without the calendar helper, using ForumListInjector for the
   * API, the request helper as settings and the sync manager.
   */
  private com.zenmeza.beautytouch.ui.forum.ForumTagListFragment injectMembers(com.zenmeza.beautytouch.ui.forum.ForumTagListFragment instance) {
    com.zenmeza.beautytouch.ui.forum.FeedInjector.setFeedData(instance, Preconditions.checkNotNull(component.getCacheStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumListInjector.setApi(instance, Preconditions.checkNotNull(component.getApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumListInjector.setSettings(instance, Preconditions.checkNotNull(component.getRequestHelper(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumListInjector.setSyncManager(instance, Preconditions.checkNotNull(component.getForumSyncManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets the recommend fields, then ArticleFooterMembersInjector receives the request helper, the
   * API, the article manager and the cache store; no section fields are set here, unlike
   * ArticleListFragment.
   */
  private com.zenmeza.beautytouch.ui.article.SelectedArticleFragment injectMembers(com.zenmeza.beautytouch.ui.article.SelectedArticleFragment instance) {
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectHelper(instance, Preconditions.checkNotNull(component.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectRecommendApi(instance, Preconditions.checkNotNull(component.getRecommendApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.RecommendMembersInjector.injectForumApi(instance, Preconditions.checkNotNull(component.getForumApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleFooterMembersInjector.injectEventBus(instance, Preconditions.checkNotNull(component.getRequestHelper(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleFooterMembersInjector.injectApi(instance, Preconditions.checkNotNull(component.getApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleFooterMembersInjector.injectArticleManager(instance, Preconditions.checkNotNull(component.getArticleManager(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.article.ArticleFooterMembersInjector.injectPreferences(instance, Preconditions.checkNotNull(component.getCacheStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same shape as ForumTagListFragment, except that the first ForumFragmentInjector value is the
   * forum API rather than the plain API.
   */
  private com.zenmeza.beautytouch.ui.forum.ForumKindListFragment injectMembers(com.zenmeza.beautytouch.ui.forum.ForumKindListFragment instance) {
    com.zenmeza.beautytouch.ui.forum.FeedInjector.setFeedData(instance, Preconditions.checkNotNull(component.getCacheStore(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumFragmentInjector.setForumApi(instance, Preconditions.checkNotNull(component.getForumApi(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumFragmentInjector.setSettings(instance, Preconditions.checkNotNull(component.getRequestHelper(), "Cannot return null from a non-@Nullable component method"));
    com.zenmeza.beautytouch.ui.forum.ForumFragmentInjector.setSyncManager(instance, Preconditions.checkNotNull(component.getForumSyncManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }
}
