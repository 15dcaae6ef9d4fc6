/*
 * Builds and holds the app's dependency graph as a Dagger component. Builder collects a required
 * AppModule and an optional ProviderModule, then the private constructor runs initialize, which
 * links DoubleCheck-wrapped providers so that each later provider receives the earlier ones it
 * depends on. No object is created until a provider's get() is first called; after that the same
 * instance is returned for the lifetime of this component. Getter methods expose those shared
 * instances to callers, and each inject method pushes a fixed set of them into an existing
 * fragment, activity, view or service through that type's members-injector helper. Two separate
 * HTTP stacks are wired: one main Retrofit for the login, period, general and forum APIs, and a
 * second Retrofit for RecommendApi whose interceptor depends on the period data layer.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.beautytouch.data.ForumApi;
import com.zenmeza.beautytouch.data.RecommendApi;
import com.zenmeza.beautytouch.services.ForumPostSyncService;
import com.zenmeza.beautytouch.services.ForumPostSyncServiceMembersInjector;
import com.zenmeza.beautytouch.ui.article.ArticleAdapterMembersInjector;
import com.zenmeza.beautytouch.ui.article.ArticleCommentFragment;
import com.zenmeza.beautytouch.ui.article.ArticleCommentMembersInjector;
import com.zenmeza.beautytouch.ui.article.ArticleFragment;
import com.zenmeza.beautytouch.ui.article.ArticleFragmentMembersInjector;
import com.zenmeza.beautytouch.ui.article.ArticleHelperMembersInjector;
import com.zenmeza.beautytouch.ui.article.ArticleHotCommentFragment;
import com.zenmeza.beautytouch.ui.article.ArticleListMembersInjector;
import com.zenmeza.beautytouch.ui.article.CommentReplyFragment;
import com.zenmeza.beautytouch.ui.article.PeriodRecordItemView;
import com.zenmeza.beautytouch.ui.article.PeriodRecordItemViewMembersInjector;
import com.zenmeza.beautytouch.ui.article.VideoArticleFragment;
import com.zenmeza.beautytouch.ui.article.manager.ArticlePageIdManager;
import com.zenmeza.beautytouch.ui.article.manager.ArticlePageIdManagerFactory;
import com.zenmeza.beautytouch.ui.article.manager.ArticlePager;
import com.zenmeza.beautytouch.ui.article.manager.ArticlePagerFactory;
import com.zenmeza.beautytouch.ui.article.manager.ArticleStore;
import com.zenmeza.beautytouch.ui.article.manager.ArticleStoreFactory;
import com.zenmeza.beautytouch.ui.forum.CreateCommonForumFragment;
import com.zenmeza.beautytouch.ui.forum.ForumDetailFragment;
import com.zenmeza.beautytouch.ui.forum.ForumDetailInjector;
import com.zenmeza.beautytouch.ui.forum.ForumFragment;
import com.zenmeza.beautytouch.ui.forum.ForumHeaderInjector;
import com.zenmeza.beautytouch.ui.forum.ForumHeaderPresenterInjector;
import com.zenmeza.beautytouch.ui.forum.ForumKindTagsFragment;
import com.zenmeza.beautytouch.ui.forum.ForumHotCommentFragment;
import com.zenmeza.beautytouch.ui.forum.ForumHotHeaderInjector;
import com.zenmeza.beautytouch.ui.forum.ForumHotHeaderView;
import com.zenmeza.beautytouch.ui.forum.ForumPagerInjector;
import com.zenmeza.beautytouch.ui.forum.ForumTagFragment;
import com.zenmeza.beautytouch.ui.forum.ForumSearchInjector;
import com.zenmeza.beautytouch.ui.forum.ForumSettingsInjector;
import com.zenmeza.beautytouch.ui.forum.ForumTagsFragment;
import com.zenmeza.beautytouch.ui.forum.ForumTopicInjector;
import com.zenmeza.beautytouch.ui.forum.ForumUserInjector;
import com.zenmeza.beautytouch.ui.forum.OtherCenterFragment;
import com.zenmeza.beautytouch.ui.forum.ReplyForumFragment;
import com.zenmeza.beautytouch.ui.forum.SyncFragmentInjector;
import com.zenmeza.beautytouch.ui.forum.sync.ForumPostQueueManager;
import com.zenmeza.beautytouch.ui.forum.sync.ForumSyncFactory;
import com.zenmeza.beautytouch.ui.forumhot.ForumFollowedTagListFragment;
import com.zenmeza.beautytouch.ui.forumhot.ForumHotListInjector;
import com.zenmeza.beautytouch.ui.forumhot.ForumTagView;
import com.zenmeza.beautytouch.ui.forumhot.ForumTagViewInjector;
import com.zenmeza.beautytouch.ui.search.SearchArticleFragment;
import com.zenmeza.beautytouch.ui.search.SearchFragmentInjector;
import com.zenmeza.beautytouch.ui.search.SearchHistoryView;
import com.zenmeza.beautytouch.ui.search.SearchHistoryViewInjector;
import com.zenmeza.beautytouch.ui.search.SearchPresenterInjector;
import com.zenmeza.beautytouch.ui.search.SearchResultFragment;
import com.zenmeza.beautytouch.ui.user.MessageRepository;
import com.zenmeza.beautytouch.ui.user.PushSettingFragment;
import com.zenmeza.beautytouch.ui.user.ReadHistoryFragment;
import com.zenmeza.beautytouch.ui.user.SettingFragment;
import com.zenmeza.beautytouch.ui.user.BlockListFragment;
import com.zenmeza.beautytouch.ui.user.UserAvatarInjector;
import com.zenmeza.beautytouch.ui.user.UserBadgeInjector;
import com.zenmeza.beautytouch.ui.user.UserFragment;
import com.zenmeza.beautytouch.ui.user.LanguageSettingFragment;
import com.zenmeza.beautytouch.ui.user.UserCommentInjector;
import com.zenmeza.beautytouch.ui.user.UserDataStoreFactory;
import com.zenmeza.beautytouch.ui.user.UserSetNameFragment;
import com.zenmeza.beautytouch.ui.user.UserDetailHelperInjector;
import com.zenmeza.beautytouch.ui.user.FollowListFragment;
import com.zenmeza.beautytouch.ui.user.UserFansInjector;
import com.zenmeza.beautytouch.ui.user.FollowMessageFragment;
import com.zenmeza.beautytouch.ui.user.UserFeedInjector;
import com.zenmeza.beautytouch.ui.user.UserForumCenterFragment;
import com.zenmeza.beautytouch.ui.user.UserForumItemInjector;
import com.zenmeza.beautytouch.ui.user.UserFragment;
import com.zenmeza.beautytouch.ui.user.UserInfoFragment;
import com.zenmeza.beautytouch.ui.user.UserListInjector;
import com.zenmeza.beautytouch.ui.user.UserPageHelperInjector;
import com.zenmeza.beautytouch.ui.user.SystemMessageFragment;
import com.zenmeza.beautytouch.ui.user.UserPresenterInjector;
import com.zenmeza.beautytouch.ui.user.ForumInviteFragment;
import com.zenmeza.beautytouch.ui.user.UserProfileInjector;
import com.zenmeza.beautytouch.ui.user.MsgBoxFragment;
import com.zenmeza.beautytouch.ui.user.UserRecordInjector;
import com.zenmeza.beautytouch.ui.user.ReplyMsgFragment;
import com.zenmeza.beautytouch.ui.user.UserSessionInjector;
import com.zenmeza.beautytouch.ui.user.UserSettingsInjector;
import com.zenmeza.beautytouch.ui.user.ForumFilterFragment;
import com.zenmeza.beautytouch.ui.user.UserTagInjector;
import com.zenmeza.beautytouch.ui.videoview.BeautyTouchVideoView;
import com.zenmeza.beautytouch.ui.videoview.BeautyTouchVideoViewMembersInjector;
import com.zenmeza.beautytouch.ui.widget.CommentInputHelper;
import com.zenmeza.beautytouch.ui.widget.CommentInputHelperMembersInjector;
import com.zenmeza.beautytouch.ui.widget.FlowRadioGroup;
import com.zenmeza.beautytouch.widget.AnonymousSwitchButton;
import com.zenmeza.beautytouch.widget.AnonymousSwitchButtonMembersInjector;
import com.zenmeza.beautytouch.widget.FollowView;
import com.zenmeza.beautytouch.widget.FollowViewMembersInjector;
import com.zenmeza.common.ui.login.LoginApi;
import com.zenmeza.period.base.App;
import com.zenmeza.period.base.AppConfig;
import com.zenmeza.period.base.BaseActivity;
import com.zenmeza.period.data.DataFactory;
import com.zenmeza.period.data.ModelFactory;
import com.zenmeza.period.data.OauthInterceptor;
import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.data.RecordFactory;
import com.zenmeza.period.data.SignedRequestInterceptor;
import com.zenmeza.period.data.db.PeriodDataBase;
import com.zenmeza.period.data.helper.CalorieHelper;
import com.zenmeza.period.data.helper.CalorieHelperFactory;
import com.zenmeza.period.data.helper.PasswordHelper;
import com.zenmeza.period.data.helper.PasswordHelperFactory;
import com.zenmeza.period.data.helper.UserSettingStore;
import com.zenmeza.period.data.helper.UserSettingStoreFactory;
import com.zenmeza.period.ui.SplashActivity;
import com.zenmeza.period.ui.SplashActivityInjector;
import com.zenmeza.period.ui.charts.ChartDetailInjector;
import com.zenmeza.period.ui.charts.ChartViewInjector;
import com.zenmeza.period.ui.charts.DurationChartsFragment;
import com.zenmeza.period.ui.charts.IntervalChartsFragment;
import com.zenmeza.period.ui.guide.GuideFragment;
import com.zenmeza.period.ui.guide.GuidePresenter_MembersInjector;
import com.zenmeza.period.ui.home.HomeFragment;
import com.zenmeza.period.ui.home.HomeFragmentMembersInjector;
import com.zenmeza.period.ui.ovulationpaper.CutOutOvulationPaperActivity;
import com.zenmeza.period.ui.ovulationpaper.CutOutOvulationPaperActivityInjector;
import com.zenmeza.period.ui.ovulationpaper.OvulationChartActivity;
import com.zenmeza.period.ui.ovulationpaper.OvulationChartActivityInjector;
import com.zenmeza.period.ui.ovulationpaper.OvulationPaperActivity;
import com.zenmeza.period.ui.ovulationpaper.OvulationPaperActivityInjector;
import com.zenmeza.period.ui.period.CustomRecordSetFragment;
import com.zenmeza.period.ui.period.DailyTipActivity;
import com.zenmeza.period.ui.period.DailyTipActivity_MembersInjector;
import com.zenmeza.period.ui.period.DailyTipFragment;
import com.zenmeza.period.ui.period.PeriodFragmentMembersInjector;
import com.zenmeza.period.ui.period.PeriodPresenter_MembersInjector;
import com.zenmeza.period.ui.period.PrayerManager;
import com.zenmeza.period.ui.period.PrayerManager_Factory;
import com.zenmeza.period.ui.period.RecordFragment_MembersInjector;
import com.zenmeza.period.ui.period.RecordNoteActivity;
import com.zenmeza.period.ui.period.RecordNoteActivity_MembersInjector;
import com.zenmeza.period.ui.period.RecordPresenter_Factory;
import com.zenmeza.period.ui.period.RecordPresenter_MembersInjector;
import com.zenmeza.period.ui.period.RecordScheduleManager;
import com.zenmeza.period.ui.period.RecordView;
import com.zenmeza.period.ui.period.calenader.CalendarFragmentMembersInjector;
import com.zenmeza.period.ui.period.calenader.CalendarPresenterFactory;
import com.zenmeza.period.ui.period.calenader.MonthPagerAdapter;
import com.zenmeza.period.ui.period.calenader.MonthPagerView;
import com.zenmeza.period.ui.period.calenader.MonthPagerViewMembersInjector;
import com.zenmeza.period.ui.period.calenader.PeriodMonthEditor;
import com.zenmeza.period.ui.period.calenader.WeekPagerAdapter;
import com.zenmeza.period.ui.period.calenader.WeekPagerView2;
import com.zenmeza.period.ui.period.calenader.WeekPagerView2MembersInjector;
import com.zenmeza.period.ui.period.calenader.WeekPresenterMembersInjector;
import com.zenmeza.period.ui.pswlock.PswInputActivity;
import com.zenmeza.period.ui.pswlock.PswInputActivityMembersInjector;
import com.zenmeza.period.ui.pswlock.PswLockSettingActivity;
import com.zenmeza.period.ui.pswlock.PswLockSettingActivityMembersInjector;
import com.zenmeza.period.ui.pswlock.PswVerifyActivity;
import com.zenmeza.period.ui.pswlock.PswVerifyActivityMembersInjector;
import com.zenmeza.period.ui.record.CalorieCalculateActivity;
import com.zenmeza.period.ui.record.CalorieCalculateActivityMembersInjector;
import com.zenmeza.period.ui.record.CalorieInfoActivity;
import com.zenmeza.period.ui.record.CalorieInfoActivityMembersInjector;
import com.zenmeza.period.ui.record.ChartRecordActivity;
import com.zenmeza.period.ui.record.ChartRecordActivityMembersInjector;
import com.zenmeza.period.ui.record.FeedTypeProvider;
import com.zenmeza.period.ui.record.FeedTypeProviderFactory;
import com.zenmeza.period.ui.record.PeriodFlowDayPopup;
import com.zenmeza.period.ui.record.PeriodFlowDayPopupMembersInjector;
import com.zenmeza.period.ui.record.PeriodStartEditFragment;
import com.zenmeza.period.ui.record.RecordPeriodFragment;
import com.zenmeza.period.ui.record.RecordPresenterMembersInjector;
import com.zenmeza.period.ui.record.RecordSelectPopup;
import com.zenmeza.period.ui.record.RecordSelectPopupMembersInjector;
import com.zenmeza.period.ui.record.RecordSheetMembersInjector;
import com.zenmeza.period.ui.record.SymptomPickerDialog;
import com.zenmeza.period.ui.record.SymptomPickerDialogMembersInjector;
import com.zenmeza.period.ui.recordanalysis.ApplicationHolderFactory;
import com.zenmeza.period.ui.recordanalysis.CalorieAnalysisView;
import com.zenmeza.period.ui.recordanalysis.HelperMembersInjector;
import com.zenmeza.period.ui.recordanalysis.RecordAnalysisView;
import com.zenmeza.period.ui.recordanalysis.RecordMembersInjector;
import com.zenmeza.period.ui.user.PeriodSettingFragment;
import com.zenmeza.period.ui.user.UserMembersInjector;
import com.zenmeza.period.ui.widget.calender.CalendarMembersInjector;
import com.zenmeza.period.ui.widget.calender.MonthView;
import com.zenmeza.period.ui.widget.calender.WeekView;

import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import com.google.gson.Gson;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * Each instance owns its own provider fields, so the singletons it hands out are per component
 * instance. Two components built from two build() calls never share objects.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Root of most chains. It is built from AppModule and passed into many later factories, so
   * initialize assigns it first.
   */
  private Provider<Application> application;

  /**
   * Default preferences store from AppModule, kept apart from periodPreferences. It feeds
   * userHelper, userSettingStore and redPointStore, and appPreferences combines it with
   * periodPreferences.
   */
  private Provider<SharedPreferences> sharedPreferences;

  /**
   * Single Gson from ProviderModule. It is shared by the JSON-handling factories and by both
   * Retrofit instances, so both HTTP stacks serialize the same way.
   */
  private Provider<Gson> gson;

  /**
   * Built from application, sharedPreferences and gson. It is the most widely injected object here
   * and an input to the main interceptors, the period data layer and queryParamInterceptor.
   */
  private Provider<UserHelper> userHelper;

  /**
   * Produced by RecordFactory from userHelper and gson. It is one of three inputs to the main
   * interceptor list.
   */
  private Provider<OauthInterceptor> oauthInterceptor;

  /**
   * Produced by ModelFactory from userHelper alone. It is the second input to the main interceptor
   * list.
   */
  private Provider<SignedRequestInterceptor> signedRequestInterceptor;

  /**
   * Unlike every other dependency field, this one is kept as the DataFactory itself with no
   * DoubleCheck wrapper, so this component adds no caching on top of it. It is the third input to
   * the main interceptor list.
   */
  private DataFactory dataFactory;

  /**
   * Interceptor list for the main OkHttpClient. ProviderModule assembles it from oauthInterceptor,
   * signedRequestInterceptor and dataFactory.
   */
  private Provider<ArrayList<Interceptor>> interceptors;

  /**
   * Main HTTP client. Every Retrofit service here except RecommendApi sends its requests through
   * it.
   */
  private Provider<OkHttpClient> okHttpClient;

  /**
   * Base URL for the main Retrofit, supplied by AppModule with no other input.
   */
  private Provider<HttpUrl> apiUrl;

  /**
   * Main Retrofit combining okHttpClient, gson and apiUrl. loginApi, periodApi, api and forumApi
   * are all created from this one instance.
   */
  private Provider<Retrofit> retrofit;

  private Provider<LoginApi> loginApi;

  /**
   * Local database built from application. periodDataManager and feedRepository both read from
   * this same instance.
   */
  private Provider<PeriodDataBase> periodDataBase;

  private Provider<PeriodApi> periodApi;

  /**
   * Second preferences store from AppModule. SettingFragment receives it directly, while
   * appPreferences also wraps it.
   */
  private Provider<SharedPreferences> periodPreferences;

  /**
   * Wraps sharedPreferences and periodPreferences together. It is injected into more period-side
   * screens than any other preferences object here.
   */
  private Provider<AppPreferences> appPreferences;

  /**
   * Combines periodDataBase, userHelper, periodApi and appPreferences. It is consumed by
   * dataSyncManager and periodManager.
   */
  private Provider<PeriodDataManager> periodDataManager;

  /**
   * Takes the same four inputs as periodDataManager but is produced through AppModule. Calendar,
   * record and calorie screens read it.
   */
  private Provider<FeedRepository> feedRepository;

  /**
   * Built from sharedPreferences, gson and periodApi. It is one of the members dataSyncManager
   * aggregates.
   */
  private Provider<UserSettingStore> userSettingStore;

  /**
   * Built from appPreferences, gson and periodApi. It is shared by calorie screens,
   * CalorieAnalysisView and the record presenter.
   */
  private Provider<CalorieHelper> calorieHelper;

  /**
   * General service created from the main Retrofit. It also feeds passwordHelper and
   * messageRepository.
   */
  private Provider<Api> api;

  /**
   * Built from appPreferences, api and gson. Every password-lock activity receives this one
   * instance.
   */
  private Provider<PasswordHelper> passwordHelper;

  /**
   * Aggregates feedRepository, userSettingStore, calorieHelper, passwordHelper, periodDataManager,
   * periodApi and userHelper. Its first get() therefore builds most of the period data layer.
   */
  private Provider<DataSyncManager> dataSyncManager;

  /**
   * Depends on dataSyncManager. It is exposed under both getTagProvider and getTagHelper, which
   * return the same object.
   */
  private Provider<PeriodManager> periodManager;

  /**
   * Depends on periodManager, which ties the recommend HTTP stack to the period data layer.
   */
  private Provider<QueryParamInterceptor> queryParamInterceptor;

  /**
   * Interceptor list for the second client, built by AppModule from queryParamInterceptor. It is
   * separate from interceptors, so the main stack's interceptors are not applied here.
   */
  private Provider<ArrayList<Interceptor>> interceptors2;

  /**
   * Second OkHttpClient, distinct from okHttpClient. Only recommendRetrofit uses it.
   */
  private Provider<OkHttpClient> recommendOkHttpClient;

  /**
   * Base URL for recommendRetrofit, supplied by AppModule.
   */
  private Provider<HttpUrl> recommendUrl;

  /**
   * Retrofit used only to create recommendApi. It shares gson with the main Retrofit but has its
   * own client and URL.
   */
  private Provider<Retrofit> recommendRetrofit;

  private Provider<RecommendApi> recommendApi;

  /**
   * Created from the main retrofit, not from recommendRetrofit.
   */
  private Provider<ForumApi> forumApi;

  /**
   * First DiskCache, built from application and gson. getSettingsStore returns it, and it backs
   * articleContentCache and many forum and search screens.
   */
  private Provider<DiskCache> diskCache;

  /**
   * Built by ProviderModule and injected only into SplashActivity.
   */
  private Provider<DeepLinkRouter> deepLinkRouter;

  /**
   * Built from sharedPreferences alone. It is shared by the message screens, HomeFragment and
   * messageRepository.
   */
  private Provider<RedPointStore> redPointStore;

  /**
   * Created with no module and no dependencies.
   */
  private Provider<CacheApi> cacheApi;

  private Provider<AppConfig> appConfig;

  /**
   * Second DiskCache, a separate instance from diskCache. getReminderStore returns it, and it
   * backs articlePageIdManager and articleStore.
   */
  private Provider<DiskCache> diskCache2;

  /**
   * Built from application and gson. forumPostQueueManager depends on it.
   */
  private Provider<AppPreferences2> appPreferences2;

  /**
   * Typed TutorialUtilsSettings and built from application. GuideFragment is the only consumer.
   */
  private Provider<TutorialUtilsSettings> router;

  /**
   * Built from gson alone. It is shared by the record pickers, popups and RecordAnalysisView.
   */
  private Provider<FeedTypeProvider> feedTypeProvider;

  private Provider<ArticlePageIdManager> articlePageIdManager;

  /**
   * Reads from diskCache2. articlePager wraps it together with articlePageIdManager.
   */
  private Provider<ArticleStore> articleStore;

  /**
   * Combines articlePageIdManager, articleStore and appPreferences.
   */
  private Provider<ArticlePager> articlePager;

  private Provider<ImageFileManager> imageFileManager;

  /**
   * Built by ForumSyncFactory from appPreferences2 and imageFileManager. CreateCommonForumFragment
   * and ForumPostSyncService receive the same instance.
   */
  private Provider<ForumPostQueueManager> forumPostQueueManager;

  /**
   * Built from diskCache and forumApi. ArticleContentFragment is its only consumer.
   */
  private Provider<ArticleContentCache> articleContentCache;

  private Provider<ArticleListAdsManager> articleListAdsManager;

  /**
   * Built from application. VideoArticleFragment, ForumDetailFragment and ArticleContentFragment
   * all receive this one instance.
   */
  private Provider<ArticleDetailPage> articleDetailPage;

  private Provider<FileStore> fileStore;

  /**
   * Built from application and gson. ArticleFragment and DailyTipActivity both receive it.
   */
  private Provider<PrayerManager> prayerManager;

  /**
   * Built by UserDataStoreFactory from api and redPointStore. The message and user screens share
   * it.
   */
  private Provider<MessageRepository> messageRepository;

  /**
   * Built by CalendarPresenterFactory from periodManager. The calendar views,
   * PeriodSettingFragment and PeriodStartEditFragment share it.
   */
  private Provider<PeriodMonthEditor> periodMonthEditor;

  /**
   * Built from AppModule alone. ArticleContentFragment is its only consumer.
   */
  private Provider<ThreadPoolHolder> threadPoolHolder;

  /**
   * Private, so instances come only from Builder.build(). That method guarantees appModule and
   * providerModule are non-null before initialize reads them.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Callers must call componentModule on the returned Builder before build(); flowModule is
   * optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only links providers together. Nothing is constructed here, because DoubleCheck.provider does
   * not call get(). Order matters: each factory receives the Provider object held in a field, so
   * that field must be assigned on an earlier line. Moving a line above one of its inputs would
   * hand that factory a null provider.
   */
  private void initialize(final Builder builder) {
    // Assigned first because nearly every later chain starts from it.
    this.application = DoubleCheck.provider(ProvideApplicationFactory.create(builder.appModule));
    this.sharedPreferences =
        DoubleCheck.provider(ProvideSharedPreferencesFactory.create(builder.appModule, application));
    // Reads builder.providerModule, which build() fills with a default instance when flowModule
    // was never called.
    this.gson = DoubleCheck.provider(ProvideGsonFactory.create(builder.providerModule));
    this.userHelper =
        DoubleCheck.provider(UserHelperFactory.create(application, sharedPreferences, gson));
    // Its inputs, userHelper and gson, are both assigned above. Every wrapped provider creates its
    // object once on first get() and returns that same object afterwards.
    this.oauthInterceptor =
        DoubleCheck.provider(RecordFactory.create(userHelper, gson));
    this.signedRequestInterceptor =
        DoubleCheck.provider(ModelFactory.create(userHelper));
    this.dataFactory = DataFactory.create(userHelper, gson);
    // Traced on first okHttpClient.get(): interceptors.get() builds oauthInterceptor and
    // signedRequestInterceptor, each of which calls userHelper.get(). That in turn builds
    // application, sharedPreferences and gson once; dataFactory is then queried without any
    // caching of its own.
    this.interceptors =
        DoubleCheck.provider(
            ProvideInterceptorsFactory.create(
                builder.providerModule, oauthInterceptor, signedRequestInterceptor, dataFactory));
    this.okHttpClient =
        DoubleCheck.provider(ProvideOkHttpClientFactory.create(builder.appModule, application, interceptors));
    this.apiUrl = DoubleCheck.provider(ProvideApiUrlFactory.create(builder.appModule));
    // The first retrofit.get() pulls in okHttpClient, gson and apiUrl. The four services created
    // from it below then reuse this single instance.
    this.retrofit =
        DoubleCheck.provider(ProvideRetrofitFactory.create(builder.appModule, okHttpClient, gson, apiUrl));
    this.loginApi =
        DoubleCheck.provider(ProvideLoginApiFactory.create(builder.appModule, retrofit));
    this.periodDataBase =
        DoubleCheck.provider(ProvidePeriodDatabaseFactory.create(builder.appModule, application));
    this.periodApi =
        DoubleCheck.provider(ProvidePeriodApiFactory.create(builder.appModule, retrofit));
    this.periodPreferences =
        DoubleCheck.provider(ProvidePeriodPreferencesFactory.create(builder.appModule, application));
    // Needs both preference providers, so both are assigned first.
    this.appPreferences =
        DoubleCheck.provider(ProvideAppPreferencesFactory.create(sharedPreferences, periodPreferences));
    // Passed as providers rather than objects, so the database and API are still not opened until
    // something calls get() on this chain.
    this.periodDataManager =
        DoubleCheck.provider(
            PeriodDataManagerFactory.create(periodDataBase, userHelper, periodApi, appPreferences));
    this.feedRepository =
        DoubleCheck.provider(
            ProvideFeedRepositoryFactory.create(
                builder.appModule, periodDataBase, userHelper, periodApi, appPreferences));
    // userSettingStore, calorieHelper and passwordHelper are each built from preferences, gson and
    // a remote API. All three must be assigned before dataSyncManager takes them.
    this.userSettingStore =
        DoubleCheck.provider(UserSettingStoreFactory.create(sharedPreferences, gson, periodApi));
    this.calorieHelper =
        DoubleCheck.provider(CalorieHelperFactory.create(appPreferences, gson, periodApi));
    this.api = DoubleCheck.provider(ProvideApiFactory.create(builder.appModule, retrofit));
    this.passwordHelper =
        DoubleCheck.provider(PasswordHelperFactory.create(appPreferences, api, gson));
    // Takes seven providers plus AppModule. Each of them has been assigned above; a single
    // dataSyncManager.get() therefore builds all seven, and through periodApi also the main
    // Retrofit chain.
    this.dataSyncManager =
        DoubleCheck.provider(
            ProvideSyncManagerFactory.create(
                builder.appModule,
                feedRepository,
                userSettingStore,
                calorieHelper,
                passwordHelper,
                periodDataManager,
                periodApi,
                userHelper));
    // Placed after dataSyncManager because it takes that provider. Its first get() builds
    // periodDataManager and dataSyncManager too.
    this.periodManager =
        DoubleCheck.provider(
            ProvidePeriodManagerFactory.create(
                builder.appModule, application, userHelper, periodDataManager, dataSyncManager));
    // Needs periodManager, which is why the recommend stack is wired after the period layer.
    // Example: a first recommendApi.get() goes through recommendRetrofit, recommendOkHttpClient,
    // interceptors2 and this interceptor to periodManager, then dataSyncManager and periodApi, and
    // so builds the main retrofit as a side effect.
    this.queryParamInterceptor =
        DoubleCheck.provider(
            QueryParamInterceptorFactory.create(userHelper, application, periodManager));
    this.interceptors2 =
        DoubleCheck.provider(
            ProvideInterceptorListFactory.create(builder.appModule, queryParamInterceptor));
    this.recommendOkHttpClient =
        DoubleCheck.provider(
            ProvideSecondOkHttpClientFactory.create(builder.appModule, application, interceptors2));
    // The recommend URL comes from AppModule independently of apiUrl.
    this.recommendUrl = DoubleCheck.provider(ProvideRecommendUrlFactory.create(builder.appModule));
    this.recommendRetrofit =
        DoubleCheck.provider(
            ProvideRecommendRetrofitFactory.create(
                builder.appModule, recommendOkHttpClient, gson, recommendUrl));
    this.recommendApi =
        DoubleCheck.provider(ProvideRecommendApiFactory.create(builder.appModule, recommendRetrofit));
    // Uses retrofit rather than recommendRetrofit, so forum requests go through the main
    // interceptors.
    this.forumApi =
        DoubleCheck.provider(ProvideForumApiFactory.create(builder.appModule, retrofit));
    // This cache and diskCache2 below come from different AppModule methods and are separate
    // objects.
    this.diskCache =
        DoubleCheck.provider(ProvideDiskCacheFactory.create(builder.appModule, application, gson));
    this.deepLinkRouter =
        DoubleCheck.provider(ProvideNavigatorFactory.create(builder.providerModule));
    this.redPointStore =
        DoubleCheck.provider(RedPointStoreFactory.create(sharedPreferences));
    // Its factory takes no module, so it does not depend on builder state.
    this.cacheApi = DoubleCheck.provider(ProvideCacheApiFactory.create());
    this.appConfig =
        DoubleCheck.provider(ProvideAppConfigFactory.create(builder.appModule, application));
    this.diskCache2 =
        DoubleCheck.provider(ProvideSecondDiskCacheFactory.create(builder.appModule, application, gson));
    this.appPreferences2 =
        DoubleCheck.provider(ProvideAppPreferences2Factory.create(builder.appModule, application, gson));
    // Built from application only; stored under the name router.
    this.router = DoubleCheck.provider(RouterFactory.create(application));
    DoubleCheck.provider(ApplicationHolderFactory.create(application));
    // Depends only on gson, so its first get() builds nothing else.
    this.feedTypeProvider = DoubleCheck.provider(FeedTypeProviderFactory.create(gson));
    // articlePageIdManager and articleStore both read diskCache2; articlePager below then combines
    // them with appPreferences.
    this.articlePageIdManager =
        DoubleCheck.provider(ArticlePageIdManagerFactory.create(diskCache2));
    this.articleStore =
        DoubleCheck.provider(ArticleStoreFactory.create(diskCache2));
    this.articlePager =
        DoubleCheck.provider(ArticlePagerFactory.create(articlePageIdManager, articleStore, appPreferences));
    this.imageFileManager = DoubleCheck.provider(ImageFileManagerFactory.create(application));
    // Requires appPreferences2 and imageFileManager, both assigned just above.
    this.forumPostQueueManager =
        DoubleCheck.provider(ForumSyncFactory.create(appPreferences2, imageFileManager));
    // Pairs the first disk cache with forumApi.
    this.articleContentCache =
        DoubleCheck.provider(ArticleContentCacheFactory.create(diskCache, forumApi));
    this.articleListAdsManager =
        DoubleCheck.provider(ProvideArticleListAdsManagerFactory.create(builder.appModule, application));
    this.articleDetailPage =
        DoubleCheck.provider(ProvideArticleDetailPageFactory.create(builder.appModule, application));
    this.fileStore = DoubleCheck.provider(ProvideFileStoreFactory.create(builder.appModule, application));
    this.prayerManager =
        DoubleCheck.provider(PrayerManager_Factory.create(application, gson));
    // Assigned after api and redPointStore, the two providers it takes.
    this.messageRepository =
        DoubleCheck.provider(UserDataStoreFactory.create(api, redPointStore));
    // Takes periodManager, so the first calendar injection can trigger construction of the whole
    // period data layer.
    this.periodMonthEditor =
        DoubleCheck.provider(CalendarPresenterFactory.create(periodManager));
    this.threadPoolHolder =
        DoubleCheck.provider(ProvideThreadPoolFactory.create(builder.appModule));
  }

  /**
   * Each getter calls get() on its provider. The first call builds the object and anything it
   * depends on; later calls return the same object.
   */
  @Override
  public PeriodDataBase getPeriodDatabase() {
    return periodDataBase.get();
  }

  @Override
  public PeriodApi getPeriodApi() {
    return periodApi.get();
  }

  /**
   * Returns the AppPreferences singleton, the same one injected into the period screens.
   */
  @Override
  public AppPreferences getCalendarHelper() {
    return appPreferences.get();
  }

  /**
   * Returns the same PeriodManager instance as getTagHelper.
   */
  @Override
  public PeriodManager getTagProvider() {
    return periodManager.get();
  }

  @Override
  public ForumApi getForumApi() {
    return forumApi.get();
  }

  @Override
  public Api getApi() {
    return api.get();
  }

  @Override
  public RecommendApi getRecommendApi() {
    return recommendApi.get();
  }

  /**
   * Returns the UserSettingStore singleton that dataSyncManager also holds.
   */
  @Override
  public UserSettingStore getRecordHelper() {
    return userSettingStore.get();
  }

  @Override
  public AppPreferences2 getWidgetHelper() {
    return appPreferences2.get();
  }

  /**
   * Returns diskCache; getReminderStore returns the separate diskCache2.
   */
  @Override
  public DiskCache getSettingsStore() {
    return diskCache.get();
  }

  @Override
  public UserHelper getRequestHelper() {
    // Returns the shared UserHelper, the same instance the interceptors and screens hold.
    return userHelper.get();
  }

  @Override
  public DiskCache getReminderStore() {
    // Returns diskCache2, the cache behind articlePageIdManager and articleStore.
    return diskCache2.get();
  }

  @Override
  public CacheApi getApiClient() {
    return cacheApi.get();
  }

  /**
   * Not cached in a field, so every RecordView injection calls the factory again. The five shared
   * members are then filled on the result.
   */
  private RecordScheduleManager createPeriodHelper() {
    return injectRecordScheduleManager(RecordPresenter_Factory.create());
  }

  /**
   * Like createPeriodHelper, it has no cached field, so each ArticleFragment injection gets the
   * result of a fresh factory call with application injected.
   */
  private CommentTutorialHelper createRecordHelper() {
    return injectCommentTutorialHelper(CommentTutorialHelperFactory.create());
  }

  @Override
  public AppConfig getBaseHelper() {
    return appConfig.get();
  }

  @Override
  public ArticleStore getArticleManager() {
    return articleStore.get();
  }

  /**
   * Returns articlePager, which wraps the articleStore returned by getArticleManager.
   */
  @Override
  public ArticlePager getArticleManagerLegacy() {
    return articlePager.get();
  }

  @Override
  public PeriodManager getTagHelper() {
    return periodManager.get();
  }

  @Override
  public Application getApplication() {
    return application.get();
  }

  /**
   * Returns the shared Gson, the same one used by both Retrofit instances.
   */
  @Override
  public Gson getNotificationHelper() {
    return gson.get();
  }

  @Override
  public PasswordHelper getDataHelper() {
    return passwordHelper.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPreferences.get();
  }

  @Override
  public FeedTypeProvider getRecordManager() {
    return feedTypeProvider.get();
  }

  /**
   * Bypasses the provider graph: it returns the static EventComponent.INSTANCE whatever modules
   * the builder was given.
   */
  @Override
  public EventComponent getEventComponent() {
    return EventComponent.INSTANCE;
  }

  @Override
  public CalorieHelper getPeriodHelper() {
    return calorieHelper.get();
  }

  @Override
  public ForumPostQueueManager getForumSyncManager() {
    // Returns the shared queue manager also held by CreateCommonForumFragment and
    // ForumPostSyncService.
    return forumPostQueueManager.get();
  }

  @Override
  public ArticleListAdsManager getCacheStore() {
    return articleListAdsManager.get();
  }

  @Override
  public ArticleContentCache getBillingHelper() {
    return articleContentCache.get();
  }

  @Override
  public LoginApi getLoginApi() {
    return loginApi.get();
  }

  @Override
  public RedPointStore getCycleProvider() {
    return redPointStore.get();
  }

  /**
   * The body is empty, so this call sets nothing on the argument and builds no dependency.
   */
  @Override
  public void inject(LanguageSettingFragment component) {
  }

  @Override
  public void inject(FlowRadioGroup component) {
  }

  @Override
  public void inject(WeekView component) {
  }

  /**
   * Empty like the other no-op overloads: App receives no members from this component.
   */
  @Override
  public void inject(App component) {
  }

  @Override
  public void inject(BaseActivity component) {
  }

  /**
   * The one member comes from the application provider, so the first call may build application.
   */
  private CommentTutorialHelper injectCommentTutorialHelper(CommentTutorialHelper instance) {
    CommentTutorialHelperMembersInjector.injectApplication(instance, application.get());
    return instance;
  }

  /**
   * feedRepository.get() runs first. The dataSyncManager.get() that follows reuses that cached
   * repository rather than building another.
   */
  private RecordScheduleManager injectRecordScheduleManager(RecordScheduleManager instance) {
    RecordPresenter_MembersInjector.injectFeedRepository(instance, feedRepository.get());
    RecordPresenter_MembersInjector.injectDataSyncManager(instance, dataSyncManager.get());
    RecordPresenter_MembersInjector.injectUserSettingStore(instance, userSettingStore.get());
    RecordPresenter_MembersInjector.injectPeriodManager(instance, periodManager.get());
    RecordPresenter_MembersInjector.injectCalorieHelper(instance, calorieHelper.get());
    return instance;
  }

  /**
   * Fills nine members; only tracker gets an uncached object from createRecordHelper. The settings
   * slot receives gson and the eventBus slot receives userHelper, as the argument types show.
   */
  private ArticleFragment injectArticleFragment(ArticleFragment instance) {
    ArticleFragmentMembersInjector.injectApi(instance, api.get());
    ArticleFragmentMembersInjector.injectForumApi(instance, forumApi.get());
    ArticleFragmentMembersInjector.injectHelper(instance, diskCache.get());
    ArticleFragmentMembersInjector.injectSettings(instance, gson.get());
    ArticleFragmentMembersInjector.injectPeriodHelper(instance, prayerManager.get());
    ArticleFragmentMembersInjector.injectPasswordHelper(instance, passwordHelper.get());
    ArticleFragmentMembersInjector.injectTracker(instance, createRecordHelper());
    ArticleFragmentMembersInjector.injectEventBus(instance, userHelper.get());
    ArticleFragmentMembersInjector.injectResources(instance, cacheApi.get());
    return instance;
  }

  /**
   * The private helper mutates the argument in place, so its returned reference is not needed.
   */
  @Override
  public void inject(ArticleFragment arg0) {
    injectArticleFragment(arg0);
  }

  /**
   * Both services come from different Retrofit instances: forumApi from the main one, recommendApi
   * from the recommend stack. The second get() may build the period data layer through
   * queryParamInterceptor.
   */
  private BeautyTouchVideoView injectBeautyTouchVideoView(BeautyTouchVideoView instance) {
    BeautyTouchVideoViewMembersInjector.injectForumApi(instance, forumApi.get());
    BeautyTouchVideoViewMembersInjector.injectRecommendApi(instance, recommendApi.get());
    return instance;
  }

  @Override
  public void inject(BeautyTouchVideoView arg0) {
    injectBeautyTouchVideoView(arg0);
  }

  /**
   * Needs only the shared UserHelper.
   */
  private AnonymousSwitchButton injectAnonymousSwitchButton(AnonymousSwitchButton instance) {
    AnonymousSwitchButtonMembersInjector.injectUserHelper(instance, userHelper.get());
    return instance;
  }

  @Override
  public void inject(AnonymousSwitchButton arg0) {
    injectAnonymousSwitchButton(arg0);
  }

  /**
   * Injected through ArticleAdapterMembersInjector, which takes both api and forumApi.
   */
  private CommentReplyFragment injectCommentReplyFragment(CommentReplyFragment instance) {
    ArticleAdapterMembersInjector.injectApi(instance, api.get());
    ArticleAdapterMembersInjector.injectForumApi(instance, forumApi.get());
    return instance;
  }

  @Override
  public void inject(CommentReplyFragment arg0) {
    injectCommentReplyFragment(arg0);
  }

  /**
   * Receives api and userHelper, both shared with many other screens.
   */
  private FollowView injectFollowView(FollowView instance) {
    FollowViewMembersInjector.injectApi(instance, api.get());
    FollowViewMembersInjector.injectUserHelper(instance, userHelper.get());
    return instance;
  }

  @Override
  public void inject(FollowView arg0) {
    injectFollowView(arg0);
  }

  /**
   * forumApi is the only member, so injection builds at most the main Retrofit chain.
   */
  private ArticleCommentFragment injectArticleCommentFragment(ArticleCommentFragment instance) {
    ArticleHelperMembersInjector.injectForumApi(instance, forumApi.get());
    return instance;
  }

  @Override
  public void inject(ArticleCommentFragment arg0) {
    injectArticleCommentFragment(arg0);
  }

  private ArticleHotCommentFragment injectArticleHotCommentFragment(ArticleHotCommentFragment instance) {
    ArticleCommentMembersInjector.injectForumApi(instance, forumApi.get());
    return instance;
  }

  @Override
  public void inject(ArticleHotCommentFragment arg0) {
    injectArticleHotCommentFragment(arg0);
  }

  /**
   * Mixes both HTTP stacks, so the first injection builds the main Retrofit, the recommend stack
   * and the period layer. The preferences slot receives articleDetailPage.
   */
  private VideoArticleFragment injectVideoArticleFragment(VideoArticleFragment instance) {
    ArticleListMembersInjector.injectForumApi(instance, forumApi.get());
    ArticleListMembersInjector.injectRecommendApi(instance, recommendApi.get());
    ArticleListMembersInjector.injectEventBus(instance, userHelper.get());
    ArticleListMembersInjector.injectPreferences(instance, articleDetailPage.get());
    return instance;
  }

  @Override
  public void inject(VideoArticleFragment arg0) {
    injectVideoArticleFragment(arg0);
  }

  /**
   * The header model comes from diskCache and the metrics slot from redPointStore.
   */
  private ForumFragment injectForumFragment(ForumFragment instance) {
    ForumSettingsInjector.setHeaderModel(instance, diskCache.get());
    ForumSettingsInjector.setApi(instance, api.get());
    ForumSettingsInjector.setMetrics(instance, redPointStore.get());
    return instance;
  }

  @Override
  public void inject(ForumFragment arg0) {
    injectForumFragment(arg0);
  }

  /**
   * Receives the same ForumPostQueueManager instance as ForumPostSyncService, so work queued here
   * is visible to the service. The dependency slot receives appPreferences.
   */
  private CreateCommonForumFragment injectCreateCommonForumFragment(CreateCommonForumFragment instance) {
    SyncFragmentInjector.setSyncManager(instance, forumPostQueueManager.get());
    SyncFragmentInjector.setSettings(instance, userHelper.get());
    SyncFragmentInjector.setDependency(instance, appPreferences.get());
    return instance;
  }

  @Override
  public void inject(CreateCommonForumFragment arg0) {
    injectCreateCommonForumFragment(arg0);
  }

  /**
   * Takes the queue manager shared with CreateCommonForumFragment plus forumApi from the main
   * Retrofit.
   */
  private ForumPostSyncService injectForumPostSyncService(ForumPostSyncService instance) {
    ForumPostSyncServiceMembersInjector.injectSyncHelper(instance, forumPostQueueManager.get());
    ForumPostSyncServiceMembersInjector.injectForumApi(instance, forumApi.get());
    return instance;
  }

  @Override
  public void inject(ForumPostSyncService arg0) {
    injectForumPostSyncService(arg0);
  }

  /**
   * Receives articleDetailPage as topic data, the same instance VideoArticleFragment and
   * ArticleContentFragment hold.
   */
  private ForumDetailFragment injectForumDetailFragment(ForumDetailFragment instance) {
    ForumTopicInjector.setForumApi(instance, forumApi.get());
    ForumTopicInjector.setTopicData(instance, articleDetailPage.get());
    return instance;
  }

  @Override
  public void inject(ForumDetailFragment arg0) {
    injectForumDetailFragment(arg0);
  }

  private ForumHotHeaderView injectForumHotHeaderView(ForumHotHeaderView instance) {
    ForumHotHeaderInjector.setApi(instance, api.get());
    ForumHotHeaderInjector.setHeaderModel(instance, diskCache.get());
    return instance;
  }

  @Override
  public void inject(ForumHotHeaderView arg0) {
    injectForumHotHeaderView(arg0);
  }

  private ForumHotCommentFragment injectForumHotCommentFragment(ForumHotCommentFragment instance) {
    ForumUserInjector.setForumApi(instance, forumApi.get());
    return instance;
  }

  @Override
  public void inject(ForumHotCommentFragment arg0) {
    injectForumHotCommentFragment(arg0);
  }

  /**
   * Gets api and userHelper; the settings slot receives userHelper.
   */
  private OtherCenterFragment injectOtherCenterFragment(OtherCenterFragment instance) {
    ForumDetailInjector.setApi(instance, api.get());
    ForumDetailInjector.setSettings(instance, userHelper.get());
    return instance;
  }

  @Override
  public void inject(OtherCenterFragment arg0) {
    injectOtherCenterFragment(arg0);
  }

  /**
   * Named for fans but typed FollowListFragment. The repository slot receives userHelper.
   */
  private FollowListFragment injectUserFansFragment(FollowListFragment instance) {
    UserFansInjector.injectApi(instance, api.get());
    UserFansInjector.injectRepository(instance, userHelper.get());
    return instance;
  }

  @Override
  public void inject(FollowListFragment arg0) {
    injectUserFansFragment(arg0);
  }

  /**
   * The dependency slot gets appPreferences, the same object given to the period screens.
   */
  private ReplyForumFragment injectReplyForumFragment(ReplyForumFragment instance) {
    ForumPagerInjector.setApi(instance, api.get());
    ForumPagerInjector.setSettings(instance, userHelper.get());
    ForumPagerInjector.setDependency(instance, appPreferences.get());
    return instance;
  }

  @Override
  public void inject(ReplyForumFragment arg0) {
    injectReplyForumFragment(arg0);
  }

  /**
   * Takes four members; messageRepository.get() reuses the api and redPointStore already built by
   * the calls around it.
   */
  private UserFragment injectUserCommentFragment(UserFragment instance) {
    UserCommentInjector.injectRepository(instance, userHelper.get());
    UserCommentInjector.injectApi(instance, api.get());
    UserCommentInjector.injectUserData(instance, messageRepository.get());
    UserCommentInjector.injectSession(instance, redPointStore.get());
    return instance;
  }

  @Override
  public void inject(UserFragment arg0) {
    injectUserCommentFragment(arg0);
  }

  /**
   * Needs no api directly, but messageRepository.get() builds api internally on first use.
   */
  private MsgBoxFragment injectUserRecordFragment(MsgBoxFragment instance) {
    UserRecordInjector.injectRepository(instance, userHelper.get());
    UserRecordInjector.injectUserData(instance, messageRepository.get());
    return instance;
  }

  @Override
  public void inject(MsgBoxFragment arg0) {
    injectUserRecordFragment(arg0);
  }

  /**
   * Takes six members, the most among the message screens; the presenter slot receives diskCache.
   */
  private ReplyMsgFragment injectUserSessionFragment(ReplyMsgFragment instance) {
    UserSessionInjector.injectApi(instance, api.get());
    UserSessionInjector.injectForumApi(instance, forumApi.get());
    UserSessionInjector.injectPresenter(instance, diskCache.get());
    UserSessionInjector.injectRepository(instance, userHelper.get());
    UserSessionInjector.injectSession(instance, redPointStore.get());
    UserSessionInjector.injectUserData(instance, messageRepository.get());
    return instance;
  }

  @Override
  public void inject(ReplyMsgFragment arg0) {
    injectUserSessionFragment(arg0);
  }

  private UserInfoFragment injectUserInfoFragment(UserInfoFragment instance) {
    UserPageHelperInjector.injectApi(instance, api.get());
    UserPageHelperInjector.injectRepository(instance, userHelper.get());
    return instance;
  }

  @Override
  public void inject(UserInfoFragment arg0) {
    injectUserInfoFragment(arg0);
  }

  private FollowMessageFragment injectUserFeedFragment(FollowMessageFragment instance) {
    UserFeedInjector.injectApi(instance, api.get());
    UserFeedInjector.injectRepository(instance, userHelper.get());
    UserFeedInjector.injectUserData(instance, messageRepository.get());
    UserFeedInjector.injectSession(instance, redPointStore.get());
    return instance;
  }

  @Override
  public void inject(FollowMessageFragment arg0) {
    injectUserFeedFragment(arg0);
  }

  /**
   * ForumFilterFragment's only member, the presenter slot, receives appPreferences.
   */
  private ForumFilterFragment injectUserTagFragment(ForumFilterFragment instance) {
    UserTagInjector.injectPresenter(instance, appPreferences.get());
    return instance;
  }

  @Override
  public void inject(ForumFilterFragment arg0) {
    injectUserTagFragment(arg0);
  }

  private ForumInviteFragment injectUserProfileFragment(ForumInviteFragment instance) {
    UserProfileInjector.injectApi(instance, api.get());
    UserProfileInjector.injectUserData(instance, messageRepository.get());
    UserProfileInjector.injectSession(instance, redPointStore.get());
    return instance;
  }

  @Override
  public void inject(ForumInviteFragment arg0) {
    injectUserProfileFragment(arg0);
  }

  /**
   * The same three members as ForumInviteFragment, delivered through UserPresenterInjector.
   */
  private SystemMessageFragment injectUserPresenter(SystemMessageFragment instance) {
    UserPresenterInjector.injectApi(instance, api.get());
    UserPresenterInjector.injectUserData(instance, messageRepository.get());
    UserPresenterInjector.injectSession(instance, redPointStore.get());
    return instance;
  }

  @Override
  public void inject(SystemMessageFragment arg0) {
    injectUserPresenter(arg0);
  }

  private UserForumCenterFragment injectUserForumCenterFragment(UserForumCenterFragment instance) {
    UserBadgeInjector.injectRepository(instance, userHelper.get());
    return instance;
  }

  @Override
  public void inject(UserForumCenterFragment arg0) {
    injectUserForumCenterFragment(arg0);
  }

  /**
   * Named for a detail helper but typed UserSetNameFragment.
   */
  private UserSetNameFragment injectUserDetailHelper(UserSetNameFragment instance) {
    UserDetailHelperInjector.injectRepository(instance, userHelper.get());
    UserDetailHelperInjector.injectApi(instance, api.get());
    return instance;
  }

  @Override
  public void inject(UserSetNameFragment arg0) {
    injectUserDetailHelper(arg0);
  }

  private CommentInputHelper injectCommentInputHelper(CommentInputHelper instance) {
    CommentInputHelperMembersInjector.injectForumApi(instance, forumApi.get());
    return instance;
  }

  @Override
  public void inject(CommentInputHelper arg0) {
    injectCommentInputHelper(arg0);
  }

  /**
   * Search uses recommendApi, not the main api, so the first injection builds the recommend stack
   * and with it the period layer.
   */
  private SearchArticleFragment injectSearchArticleFragment(
      SearchArticleFragment instance) {
    SearchPresenterInjector.injectPresenter(instance, diskCache.get());
    SearchPresenterInjector.injectApi(instance, recommendApi.get());
    return instance;
  }

  @Override
  public void inject(SearchArticleFragment arg0) {
    injectSearchArticleFragment(arg0);
  }

  /**
   * Receives only diskCache in its presenter slot.
   */
  private SearchHistoryView injectSearchHistoryView(SearchHistoryView instance) {
    SearchHistoryViewInjector.injectPresenter(instance, diskCache.get());
    return instance;
  }

  @Override
  public void inject(SearchHistoryView arg0) {
    injectSearchHistoryView(arg0);
  }

  private SearchResultFragment injectSearchResultFragment(SearchResultFragment instance) {
    SearchFragmentInjector.injectApi(instance, recommendApi.get());
    return instance;
  }

  @Override
  public void inject(SearchResultFragment arg0) {
    injectSearchResultFragment(arg0);
  }

  private PushSettingFragment injectPushSettingFragment(PushSettingFragment instance) {
    UserForumItemInjector.injectApi(instance, api.get());
    UserForumItemInjector.injectPresenter(instance, diskCache.get());
    return instance;
  }

  @Override
  public void inject(PushSettingFragment arg0) {
    injectPushSettingFragment(arg0);
  }

  private ForumFollowedTagListFragment injectForumFollowedTagListFragment(ForumFollowedTagListFragment instance) {
    ForumHotListInjector.injectApi(instance, api.get());
    ForumHotListInjector.injectRepository(instance, userHelper.get());
    return instance;
  }

  @Override
  public void inject(ForumFollowedTagListFragment arg0) {
    injectForumFollowedTagListFragment(arg0);
  }

  /**
   * Named for a header view but typed ForumKindTagsFragment; it takes the same two members as
   * ForumTagsFragment through a different injector.
   */
  private ForumKindTagsFragment injectForumHeaderView(ForumKindTagsFragment instance) {
    ForumHeaderInjector.setHeaderModel(instance, diskCache.get());
    ForumHeaderInjector.setApi(instance, api.get());
    return instance;
  }

  @Override
  public void inject(ForumKindTagsFragment arg0) {
    injectForumHeaderView(arg0);
  }

  /**
   * The query slot receives cacheApi.
   */
  private ForumTagFragment injectForumSearchFragment(ForumTagFragment instance) {
    ForumSearchInjector.setApi(instance, api.get());
    ForumSearchInjector.setQuery(instance, cacheApi.get());
    return instance;
  }

  @Override
  public void inject(ForumTagFragment arg0) {
    injectForumSearchFragment(arg0);
  }

  private ForumTagView injectForumTagView(ForumTagView instance) {
    ForumTagViewInjector.injectApi(instance, api.get());
    ForumTagViewInjector.injectPresenter(instance, diskCache.get());
    ForumTagViewInjector.injectRepository(instance, userHelper.get());
    return instance;
  }

  @Override
  public void inject(ForumTagView arg0) {
    injectForumTagView(arg0);
  }

  /**
   * Gets periodPreferences directly instead of through appPreferences; the periodHelper slot
   * receives passwordHelper.
   */
  private SettingFragment injectSettingFragment(SettingFragment instance) {
    UserSettingsInjector.injectRepository(instance, userHelper.get());
    UserSettingsInjector.injectSession(instance, redPointStore.get());
    UserSettingsInjector.injectPeriodHelper(instance, passwordHelper.get());
    UserSettingsInjector.injectPreferences(instance, periodPreferences.get());
    return instance;
  }

  @Override
  public void inject(SettingFragment arg0) {
    injectSettingFragment(arg0);
  }

  private ReadHistoryFragment injectReadHistoryFragment(ReadHistoryFragment instance) {
    UserListInjector.injectApi(instance, api.get());
    return instance;
  }

  @Override
  public void inject(ReadHistoryFragment arg0) {
    injectReadHistoryFragment(arg0);
  }

  /**
   * Both members come from the period layer, so the first call may build periodManager and
   * everything beneath it.
   */
  private PeriodRecordItemView injectPeriodRecordItemView(PeriodRecordItemView instance) {
    PeriodRecordItemViewMembersInjector.injectPeriodHelper(instance, periodManager.get());
    PeriodRecordItemViewMembersInjector.injectPeriodSettings(instance, appPreferences.get());
    return instance;
  }

  @Override
  public void inject(PeriodRecordItemView arg0) {
    injectPeriodRecordItemView(arg0);
  }

  /**
   * Five members; deepLinkRouter is injected only here, and the tracker slot receives diskCache.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivityInjector.injectRepository(instance, userHelper.get());
    SplashActivityInjector.injectPreferences(instance, appPreferences.get());
    SplashActivityInjector.injectNavigator(instance, deepLinkRouter.get());
    SplashActivityInjector.injectTracker(instance, diskCache.get());
    SplashActivityInjector.injectApi(instance, api.get());
    return instance;
  }

  @Override
  public void inject(SplashActivity arg0) {
    injectSplashActivity(arg0);
  }

  private IntervalChartsFragment injectIntervalChartsFragment(IntervalChartsFragment instance) {
    ChartDetailInjector.injectPeriodManager(instance, periodManager.get());
    return instance;
  }

  @Override
  public void inject(IntervalChartsFragment arg0) {
    injectIntervalChartsFragment(arg0);
  }

  /**
   * Nine members from across the graph, so a first injection builds both the period layer and the
   * main Retrofit. The slot named OmInterstitialAdHomeManager receives fileStore.
   */
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    HomeFragmentMembersInjector.injectRedPointManager(instance, redPointStore.get());
    HomeFragmentMembersInjector.injectPeriodApi(instance, periodApi.get());
    HomeFragmentMembersInjector.injectApi(instance, api.get());
    HomeFragmentMembersInjector.injectSharePreferenceUtils(instance, appPreferences.get());
    HomeFragmentMembersInjector.injectUserHelper(instance, userHelper.get());
    HomeFragmentMembersInjector.injectPswLockHelper(instance, passwordHelper.get());
    HomeFragmentMembersInjector.injectInternalCacheManager(instance, diskCache.get());
    HomeFragmentMembersInjector.injectLiveDataContainer(instance, cacheApi.get());
    HomeFragmentMembersInjector.injectOmInterstitialAdHomeManager(instance, fileStore.get());
    return instance;
  }

  @Override
  public void inject(HomeFragment arg0) {
    injectHomeFragment(arg0);
  }

  /**
   * appPreferences.get() runs before userHelper.get(), but userHelper is cached after the first
   * build, so the order only affects which object is constructed first.
   */
  private NotificationSettingFragment injectNotificationSettingFragment(NotificationSettingFragment instance) {
    NotificationSettingFragmentMembersInjector.injectPreferences(instance, appPreferences.get());
    NotificationSettingFragmentMembersInjector.injectRepository(instance, userHelper.get());
    return instance;
  }

  @Override
  public void inject(NotificationSettingFragment arg0) {
    injectNotificationSettingFragment(arg0);
  }

  /**
   * The presenter slot receives prayerManager, which is shared with ArticleFragment.
   */
  private DailyTipActivity injectDailyTipActivity(DailyTipActivity instance) {
    DailyTipActivity_MembersInjector.injectPresenter(instance, prayerManager.get());
    DailyTipActivity_MembersInjector.injectApi(instance, api.get());
    DailyTipActivity_MembersInjector.injectDependency(instance, userHelper.get());
    return instance;
  }

  @Override
  public void inject(DailyTipActivity arg0) {
    injectDailyTipActivity(arg0);
  }

  private DailyTipFragment injectDailyTipFragment(DailyTipFragment instance) {
    PeriodPresenter_MembersInjector.injectPeriodApi(instance, periodApi.get());
    return instance;
  }

  @Override
  public void inject(DailyTipFragment arg0) {
    injectDailyTipFragment(arg0);
  }

  /**
   * The lockConfig slot receives userHelper.
   */
  private PswVerifyActivity injectPswVerifyActivity(PswVerifyActivity instance) {
    PswVerifyActivityMembersInjector.injectPasswordStore(instance, passwordHelper.get());
    PswVerifyActivityMembersInjector.injectLockConfig(instance, userHelper.get());
    return instance;
  }

  @Override
  public void inject(PswVerifyActivity arg0) {
    injectPswVerifyActivity(arg0);
  }

  /**
   * The eventBus slot receives dataSyncManager.
   */
  private RecordPeriodFragment injectRecordPeriodFragment(RecordPeriodFragment instance) {
    RecordPresenterMembersInjector.injectRepository(instance, userHelper.get());
    RecordPresenterMembersInjector.injectPeriodApi(instance, periodApi.get());
    RecordPresenterMembersInjector.injectPreferences(instance, appPreferences.get());
    RecordPresenterMembersInjector.injectEventBus(instance, dataSyncManager.get());
    return instance;
  }

  @Override
  public void inject(RecordPeriodFragment arg0) {
    injectRecordPeriodFragment(arg0);
  }

  /**
   * periodMonthEditor.get() runs after periodManager.get(), so its own periodManager input is
   * already cached and is not built twice.
   */
  private PeriodSettingFragment injectPeriodSettingFragment(PeriodSettingFragment instance) {
    UserMembersInjector.injectRecordStore(instance, userHelper.get());
    UserMembersInjector.injectSettings(instance, periodManager.get());
    UserMembersInjector.injectPeriodApi(instance, periodApi.get());
    UserMembersInjector.injectCalendar(instance, periodMonthEditor.get());
    return instance;
  }

  @Override
  public void inject(PeriodSettingFragment arg0) {
    injectPeriodSettingFragment(arg0);
  }

  /**
   * Eight members, including router, which is injected nowhere else. The logger slot receives gson
   * and the scheduler slot receives diskCache.
   */
  private GuideFragment injectGuideFragment(GuideFragment instance) {
    GuidePresenter_MembersInjector.injectDataSource(instance, userHelper.get());
    GuidePresenter_MembersInjector.injectPeriodManager(instance, periodManager.get());
    GuidePresenter_MembersInjector.injectPreferences(instance, appPreferences.get());
    GuidePresenter_MembersInjector.injectLogger(instance, gson.get());
    GuidePresenter_MembersInjector.injectPeriodApi(instance, periodApi.get());
    GuidePresenter_MembersInjector.injectRouter(instance, router.get());
    GuidePresenter_MembersInjector.injectScheduler(instance, diskCache.get());
    GuidePresenter_MembersInjector.injectApi(instance, api.get());
    return instance;
  }

  @Override
  public void inject(GuideFragment arg0) {
    injectGuideFragment(arg0);
  }

  /**
   * Needs only appPreferences.
   */
  private DrinkWaterRemindFragment injectDrinkWaterRemindFragment(DrinkWaterRemindFragment instance) {
    DrinkWaterRemindFragmentMembersInjector.injectPreferences(instance, appPreferences.get());
    return instance;
  }

  @Override
  public void inject(DrinkWaterRemindFragment arg0) {
    injectDrinkWaterRemindFragment(arg0);
  }

  private PswLockSettingActivity injectPswLockSettingActivity(PswLockSettingActivity instance) {
    PswLockSettingActivityMembersInjector.injectPasswordStore(instance, passwordHelper.get());
    return instance;
  }

  @Override
  public void inject(PswLockSettingActivity arg0) {
    injectPswLockSettingActivity(arg0);
  }

  private DurationChartsFragment injectDurationChartsFragment(DurationChartsFragment instance) {
    ChartViewInjector.injectPeriodManager(instance, periodManager.get());
    return instance;
  }

  @Override
  public void inject(DurationChartsFragment arg0) {
    injectDurationChartsFragment(arg0);
  }

  private CutOutOvulationPaperActivity injectCutOutOvulationPaperActivity(
      CutOutOvulationPaperActivity instance) {
    CutOutOvulationPaperActivityInjector.injectApi(instance, periodApi.get());
    return instance;
  }

  @Override
  public void inject(CutOutOvulationPaperActivity arg0) {
    injectCutOutOvulationPaperActivity(arg0);
  }

  /**
   * Receives dataSyncManager, so injecting it builds the period data chain if nothing has done so
   * yet.
   */
  private RestoreFragment injectRestoreFragment(RestoreFragment instance) {
    RestoreFragmentMembersInjector.injectDataSyncManager(instance, dataSyncManager.get());
    RestoreFragmentMembersInjector.injectPreferences(instance, appPreferences.get());
    return instance;
  }

  @Override
  public void inject(RestoreFragment arg0) {
    injectRestoreFragment(arg0);
  }

  /**
   * The calendarType slot receives periodMonthEditor.
   */
  private MonthView injectMonthView(MonthView instance) {
    CalendarMembersInjector.injectCalendarType(instance, periodMonthEditor.get());
    return instance;
  }

  @Override
  public void inject(MonthView arg0) {
    injectMonthView(arg0);
  }

  /**
   * Only presenter is built fresh by createPeriodHelper; its periodManager and dataSyncManager are
   * the same objects the view receives in its dependency and router slots.
   */
  private RecordView injectRecordView(RecordView instance) {
    RecordFragment_MembersInjector.injectDependency(instance, periodManager.get());
    RecordFragment_MembersInjector.injectRouter(instance, dataSyncManager.get());
    RecordFragment_MembersInjector.injectPresenter(instance, createPeriodHelper());
    return instance;
  }

  @Override
  public void inject(RecordView arg0) {
    injectRecordView(arg0);
  }

  /**
   * Same four members as MonthPagerAdapter through a different injector. The listener slot gets
   * periodMonthEditor and the preferences slot gets feedRepository.
   */
  private MonthPagerView injectMonthPagerView(MonthPagerView instance) {
    MonthPagerViewMembersInjector.injectSettings(instance, periodManager.get());
    MonthPagerViewMembersInjector.injectListener(instance, periodMonthEditor.get());
    MonthPagerViewMembersInjector.injectHelper(instance, userSettingStore.get());
    MonthPagerViewMembersInjector.injectPreferences(instance, feedRepository.get());
    return instance;
  }

  @Override
  public void inject(MonthPagerView arg0) {
    injectMonthPagerView(arg0);
  }

  /**
   * The bmiDialogState slot receives appPreferences and the saveCallback slot receives
   * dataSyncManager.
   */
  private ChartRecordActivity injectChartRecordActivity(ChartRecordActivity instance) {
    ChartRecordActivityMembersInjector.injectBmiDialogState(instance, appPreferences.get());
    ChartRecordActivityMembersInjector.injectFeedRepository(instance, feedRepository.get());
    ChartRecordActivityMembersInjector.injectSaveCallback(instance, dataSyncManager.get());
    return instance;
  }

  @Override
  public void inject(ChartRecordActivity arg0) {
    injectChartRecordActivity(arg0);
  }

  /**
   * Five members from the period layer; calorieHelper goes into the recordHelper slot.
   */
  private CalorieCalculateActivity injectCalorieCalculateActivity(
      CalorieCalculateActivity instance) {
    CalorieCalculateActivityMembersInjector.injectSettingsStore(instance, appPreferences.get());
    CalorieCalculateActivityMembersInjector.injectUserInfo(instance, userHelper.get());
    CalorieCalculateActivityMembersInjector.injectPeriodApi(instance, periodApi.get());
    CalorieCalculateActivityMembersInjector.injectRecordHelper(instance, calorieHelper.get());
    CalorieCalculateActivityMembersInjector.injectFeedValueLoader(instance, feedRepository.get());
    return instance;
  }

  @Override
  public void inject(CalorieCalculateActivity arg0) {
    injectCalorieCalculateActivity(arg0);
  }

  private CalorieInfoActivity injectCalorieInfoActivity(CalorieInfoActivity instance) {
    CalorieInfoActivityMembersInjector.injectSettingsStore(instance, appPreferences.get());
    CalorieInfoActivityMembersInjector.injectRecordHelper(instance, calorieHelper.get());
    CalorieInfoActivityMembersInjector.injectGson(instance, gson.get());
    return instance;
  }

  @Override
  public void inject(CalorieInfoActivity arg0) {
    injectCalorieInfoActivity(arg0);
  }

  /**
   * The router slot receives dataSyncManager, as in RecordView.
   */
  private RecordNoteActivity injectRecordNoteActivity(RecordNoteActivity instance) {
    RecordNoteActivity_MembersInjector.injectRepository(instance, feedRepository.get());
    RecordNoteActivity_MembersInjector.injectRouter(instance, dataSyncManager.get());
    return instance;
  }

  @Override
  public void inject(RecordNoteActivity arg0) {
    injectRecordNoteActivity(arg0);
  }

  /**
   * All three calls use injectDependency; Java picks each overload by the static type of its
   * argument (UserHelper, UserSettingStore, FeedTypeProvider).
   */
  private CustomRecordSetFragment injectCustomRecordSetFragment(CustomRecordSetFragment instance) {
    PeriodFragmentMembersInjector.injectDependency(instance, userHelper.get());
    PeriodFragmentMembersInjector.injectDependency(instance, userSettingStore.get());
    PeriodFragmentMembersInjector.injectDependency(instance, feedTypeProvider.get());
    return instance;
  }

  @Override
  public void inject(CustomRecordSetFragment arg0) {
    injectCustomRecordSetFragment(arg0);
  }

  /**
   * Receives feedTypeProvider, shared with the other pickers and popups.
   */
  private RecordSelectPopup injectRecordSelectPopup(RecordSelectPopup instance) {
    RecordSelectPopupMembersInjector.injectPresenter(instance, feedTypeProvider.get());
    return instance;
  }

  @Override
  public void inject(RecordSelectPopup arg0) {
    injectRecordSelectPopup(arg0);
  }

  private PeriodFlowDayPopup injectPeriodFlowDayPopup(PeriodFlowDayPopup instance) {
    PeriodFlowDayPopupMembersInjector.injectFeedTypeProvider(instance, feedTypeProvider.get());
    return instance;
  }

  @Override
  public void inject(PeriodFlowDayPopup arg0) {
    injectPeriodFlowDayPopup(arg0);
  }

  /**
   * periodApi and feedRepository both rest on the main Retrofit, so injection builds that chain
   * once.
   */
  private OvulationPaperActivity injectOvulationPaperActivity(OvulationPaperActivity instance) {
    OvulationPaperActivityInjector.injectApi(instance, periodApi.get());
    OvulationPaperActivityInjector.injectDependency(instance, feedRepository.get());
    return instance;
  }

  @Override
  public void inject(OvulationPaperActivity arg0) {
    injectOvulationPaperActivity(arg0);
  }

  private OvulationChartActivity injectOvulationChartActivity(OvulationChartActivity instance) {
    OvulationChartActivityInjector.injectApi(instance, periodApi.get());
    return instance;
  }

  @Override
  public void inject(OvulationChartActivity arg0) {
    injectOvulationChartActivity(arg0);
  }

  private PswInputActivity injectPswInputActivity(PswInputActivity instance) {
    PswInputActivityMembersInjector.injectPasswordStore(instance, passwordHelper.get());
    return instance;
  }

  @Override
  public void inject(PswInputActivity arg0) {
    injectPswInputActivity(arg0);
  }

  /**
   * The recordHelper slot receives periodManager.
   */
  private SymptomPickerDialog injectSymptomPickerDialog(SymptomPickerDialog instance) {
    SymptomPickerDialogMembersInjector.injectPresenter(instance, feedTypeProvider.get());
    SymptomPickerDialogMembersInjector.injectRecordHelper(instance, periodManager.get());
    return instance;
  }

  @Override
  public void inject(SymptomPickerDialog arg0) {
    injectSymptomPickerDialog(arg0);
  }

  /**
   * Named for an avatar but typed BlockListFragment; it needs only api.
   */
  private BlockListFragment injectUserAvatarFragment(BlockListFragment instance) {
    UserAvatarInjector.injectApi(instance, api.get());
    return instance;
  }

  @Override
  public void inject(BlockListFragment arg0) {
    injectUserAvatarFragment(arg0);
  }

  /**
   * Six members across both HTTP stacks; threadPoolHolder is injected nowhere else. The
   * contentCache member depends on diskCache and forumApi.
   */
  private ArticleContentFragment injectArticleContentFragment(ArticleContentFragment instance) {
    ArticleContentFragmentMembersInjector.injectRecommendApi(instance, recommendApi.get());
    ArticleContentFragmentMembersInjector.injectForumApi(instance, forumApi.get());
    ArticleContentFragmentMembersInjector.injectContentCache(instance, articleContentCache.get());
    ArticleContentFragmentMembersInjector.injectThreadPool(instance, threadPoolHolder.get());
    ArticleContentFragmentMembersInjector.injectFileStore(instance, fileStore.get());
    ArticleContentFragmentMembersInjector.injectArticleDetailPage(instance, articleDetailPage.get());
    return instance;
  }

  @Override
  public void inject(ArticleContentFragment arg0) {
    injectArticleContentFragment(arg0);
  }

  /**
   * Same as MonthPagerView minus periodMonthEditor, so injection does not touch the calendar
   * presenter.
   */
  private WeekPagerView2 injectWeekPagerView2(WeekPagerView2 instance) {
    WeekPagerView2MembersInjector.injectSettings(instance, periodManager.get());
    WeekPagerView2MembersInjector.injectHelper(instance, userSettingStore.get());
    WeekPagerView2MembersInjector.injectPreferences(instance, feedRepository.get());
    return instance;
  }

  @Override
  public void inject(WeekPagerView2 arg0) {
    injectWeekPagerView2(arg0);
  }

  /**
   * The record slot receives feedTypeProvider.
   */
  private RecordAnalysisView injectRecordAnalysisView(RecordAnalysisView instance) {
    RecordMembersInjector.injectRecord(instance, feedTypeProvider.get());
    return instance;
  }

  @Override
  public void inject(RecordAnalysisView arg0) {
    injectRecordAnalysisView(arg0);
  }

  /**
   * Only calorieHelper, which builds appPreferences, gson and periodApi on first use.
   */
  private CalorieAnalysisView injectCalorieAnalysisView(CalorieAnalysisView instance) {
    HelperMembersInjector.injectHelper(instance, calorieHelper.get());
    return instance;
  }

  @Override
  public void inject(CalorieAnalysisView arg0) {
    injectCalorieAnalysisView(arg0);
  }

  /**
   * The eventBus slot gets dataSyncManager, calendarView gets periodMonthEditor and tracker gets
   * periodManager.
   */
  private PeriodStartEditFragment injectPeriodStartEditFragment(PeriodStartEditFragment instance) {
    RecordSheetMembersInjector.injectEventBus(instance, dataSyncManager.get());
    RecordSheetMembersInjector.injectCalendarView(instance, periodMonthEditor.get());
    RecordSheetMembersInjector.injectTracker(instance, periodManager.get());
    RecordSheetMembersInjector.injectRepository(instance, userHelper.get());
    return instance;
  }

  @Override
  public void inject(PeriodStartEditFragment arg0) {
    injectPeriodStartEditFragment(arg0);
  }

  /**
   * Same four singletons as MonthPagerView through CalendarFragmentMembersInjector, so adapter and
   * view share state.
   */
  private MonthPagerAdapter injectMonthPagerAdapter(MonthPagerAdapter instance) {
    CalendarFragmentMembersInjector.injectSettings(instance, periodManager.get());
    CalendarFragmentMembersInjector.injectListener(instance, periodMonthEditor.get());
    CalendarFragmentMembersInjector.injectHelper(instance, userSettingStore.get());
    CalendarFragmentMembersInjector.injectPreferences(instance, feedRepository.get());
    return instance;
  }

  @Override
  public void inject(MonthPagerAdapter arg0) {
    injectMonthPagerAdapter(arg0);
  }

  /**
   * Three members matching WeekPagerView2; periodMonthEditor is not injected.
   */
  private WeekPagerAdapter injectWeekPagerAdapter(WeekPagerAdapter instance) {
    WeekPresenterMembersInjector.injectSettings(instance, periodManager.get());
    WeekPresenterMembersInjector.injectHelper(instance, userSettingStore.get());
    WeekPresenterMembersInjector.injectPreferences(instance, feedRepository.get());
    return instance;
  }

  @Override
  public void inject(WeekPagerAdapter arg0) {
    injectWeekPagerAdapter(arg0);
  }

  /**
   * Same two members as ForumKindTagsFragment, delivered through ForumHeaderPresenterInjector.
   */
  private ForumTagsFragment injectForumTagsFragment(ForumTagsFragment instance) {
    ForumHeaderPresenterInjector.setHeaderModel(instance, diskCache.get());
    ForumHeaderPresenterInjector.setApi(instance, api.get());
    return instance;
  }

  @Override
  public void inject(ForumTagsFragment arg0) {
    injectForumTagsFragment(arg0);
  }

  /**
   * Holds module instances until build(). Each build() call creates a new component with its own
   * providers, so singletons from two builds are distinct.
   */
  public static final class Builder {
    private ProviderModule providerModule;

    private AppModule appModule;

    private Builder() {
    }

    /**
     * checkBuilderRequirement throws IllegalStateException if componentModule was never called. A
     * missing ProviderModule is replaced by a default instance; that default is stored on this
     * Builder, so a later build() reuses it.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (providerModule == null) {
        this.providerModule = new ProviderModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Optional; passing null throws NullPointerException at once rather than leaving a default to
     * be created in build().
     */
    public Builder flowModule(ProviderModule providerModule) {
      Preconditions.checkNotNull(providerModule);
      this.providerModule = providerModule;
      return this;
    }

    /**
     * Required before build(); a null argument throws NullPointerException immediately.
     */
    public Builder componentModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }
  }
}
