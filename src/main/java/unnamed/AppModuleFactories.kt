/*
 * Wraps each provider method of AppModule or ProviderModule, and a few direct constructions, in a
 * Dagger Factory. create only captures the module and the providers. Nothing is built until get()
 * is called, and each get() reads its providers and calls the method again, so no result is cached
 * here. Dependencies are pulled through get(): a Retrofit get asks its OkHttpClient, Gson and
 * HttpUrl providers in turn, and a client get asks its interceptor list provider.
 */
package unnamed

import android.app.Application
import android.content.SharedPreferences
import com.google.gson.Gson
import com.zenmeza.period.data.CheckOauthInterceptor
import com.zenmeza.period.data.OauthInterceptor
import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.data.SignedRequestInterceptor
import com.zenmeza.period.data.db.PeriodDataBase
import com.zenmeza.beautytouch.data.ForumApi
import dagger.internal.Factory
import javax.inject.Provider
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

// The factories DaggerAppComponent builds its providers from: each calls one AppModule or
// ProviderModule method, or builds one class, with the values of the providers it was given.

object ProvideApplicationFactory {
    @JvmStatic fun create(m: AppModule) = Factory { m.provideApp() }
}

object ProvideSharedPreferencesFactory {
    @JvmStatic fun create(m: AppModule, app: Provider<Application>) = Factory { m.provideHayaaPreferences(app.get()) }
}

object ProvidePeriodPreferencesFactory {
    @JvmStatic fun create(m: AppModule, app: Provider<Application>) = Factory { m.providePeriodPreferences(app.get()) }
}

object ProvideGsonFactory {
    @JvmStatic fun create(m: ProviderModule) = Factory { m.provideGson() }
}

/**
 * ProviderModule's variant receives the oauth, signed and check interceptors in that order.
 */
object ProvideInterceptorsFactory {
    @JvmStatic fun create(
        m: ProviderModule, oauth: Provider<OauthInterceptor>, signed: Provider<SignedRequestInterceptor>,
        check: Provider<CheckOauthInterceptor>
    ) = Factory { m.provideInterceptors(oauth.get(), signed.get(), check.get()) }
}

/**
 * This is a different method from ProviderModule's above despite the shared name: this one is on
 * AppModule and takes only the query-parameter interceptor.
 */
object ProvideInterceptorListFactory {
    @JvmStatic fun create(m: AppModule, query: Provider<QueryParamInterceptor>) = Factory { m.provideInterceptors(query.get()) }
}

object ProvideOkHttpClientFactory {
    @JvmStatic fun create(m: AppModule, app: Provider<Application>, list: Provider<ArrayList<Interceptor>>) =
        Factory { m.provideOkHttpClient(app.get(), list.get()) }
}

/**
 * Takes the same inputs as the first client but is built by provideOtherOkHttpClient; the
 * recommend Retrofit factory below calls provideOtherRetrofit in the same way.
 */
object ProvideSecondOkHttpClientFactory {
    @JvmStatic fun create(m: AppModule, app: Provider<Application>, list: Provider<ArrayList<Interceptor>>) =
        Factory { m.provideOtherOkHttpClient(app.get(), list.get()) }
}

object ProvideApiUrlFactory {
    @JvmStatic fun create(m: AppModule) = Factory { m.provideApiUrl() }
}

object ProvideRecommendUrlFactory {
    @JvmStatic fun create(m: AppModule) = Factory { m.provideRecommendUrl() }
}

object ProvideRetrofitFactory {
    @JvmStatic fun create(m: AppModule, client: Provider<OkHttpClient>, gson: Provider<Gson>, url: Provider<HttpUrl>) =
        Factory { m.provideRetrofit(client.get(), gson.get(), url.get()) }
}

object ProvideRecommendRetrofitFactory {
    @JvmStatic fun create(m: AppModule, client: Provider<OkHttpClient>, gson: Provider<Gson>, url: Provider<HttpUrl>) =
        Factory { m.provideOtherRetrofit(client.get(), gson.get(), url.get()) }
}

/**
 * These five factories all take a Retrofit provider, and each get asks it for a Retrofit, so
 * whether they share one instance depends on how that provider is scoped.
 */
object ProvideApiFactory {
    @JvmStatic fun create(m: AppModule, r: Provider<Retrofit>) = Factory { m.provideApi(r.get()) }
}

object ProvideForumApiFactory {
    @JvmStatic fun create(m: AppModule, r: Provider<Retrofit>) = Factory { m.provideForumApi(r.get()) }
}

object ProvideLoginApiFactory {
    @JvmStatic fun create(m: AppModule, r: Provider<Retrofit>) = Factory { m.provideLoginApi(r.get()) }
}

object ProvidePeriodApiFactory {
    @JvmStatic fun create(m: AppModule, r: Provider<Retrofit>) = Factory { m.providePeriodApi(r.get()) }
}

object ProvideRecommendApiFactory {
    @JvmStatic fun create(m: AppModule, r: Provider<Retrofit>) = Factory { m.provideRecommendApi(r.get()) }
}

object ProvidePeriodDatabaseFactory {
    @JvmStatic fun create(m: AppModule, app: Provider<Application>) = Factory { m.providePeriodDatabase(app.get()) }
}

/**
 * Order matters: the first provider becomes persistencePreferences and the second becomes the
 * store that every get and set uses. Swapping them sends the settings to the other preferences.
 */
object ProvideAppPreferencesFactory {
    @JvmStatic fun create(persistence: Provider<SharedPreferences>, period: Provider<SharedPreferences>) =
        Factory { AppPreferences(persistence.get(), period.get()) }
}

object ProvideAppPreferences2Factory {
    @JvmStatic fun create(m: AppModule, app: Provider<Application>, gson: Provider<Gson>) =
        Factory { m.provideSettingsStore(app.get(), gson.get()) }
}

object ProvideFeedRepositoryFactory {
    @JvmStatic fun create(
        m: AppModule, db: Provider<PeriodDataBase>, user: Provider<UserHelper>, api: Provider<PeriodApi>,
        prefs: Provider<AppPreferences>
    ) = Factory { m.provideRecordManager(db.get(), user.get(), api.get(), prefs.get()) }
}

object ProvidePeriodManagerFactory {
    @JvmStatic fun create(
        m: AppModule, app: Provider<Application>, user: Provider<UserHelper>, data: Provider<PeriodDataManager>,
        sync: Provider<DataSyncManager>
    ) = Factory { m.providePeriodService(app.get(), user.get(), data.get(), sync.get()) }
}

object ProvideDiskCacheFactory {
    @JvmStatic fun create(m: AppModule, app: Provider<Application>, gson: Provider<Gson>) =
        Factory { m.provideLruCache(app.get(), gson.get()) }
}

object ProvideSecondDiskCacheFactory {
    @JvmStatic fun create(m: AppModule, app: Provider<Application>, gson: Provider<Gson>) =
        Factory { m.provideArticleCache(app.get(), gson.get()) }
}

object ProvideNavigatorFactory {
    @JvmStatic fun create(m: ProviderModule) = Factory { m.provideNavigator() }
}

/**
 * Needs no module and no inputs; every get makes a new CacheApi.
 */
object ProvideCacheApiFactory {
    @JvmStatic fun create() = Factory { CacheApi() }
}

object ProvideAppConfigFactory {
    @JvmStatic fun create(m: AppModule, app: Provider<Application>) = Factory { m.providePeriodBase(app.get()) }
}

object ProvideArticleListAdsManagerFactory {
    @JvmStatic fun create(m: AppModule, app: Provider<Application>) = Factory { m.provideArticleAdsManager(app.get()) }
}

object ProvideArticleDetailPageFactory {
    @JvmStatic fun create(m: AppModule, app: Provider<Application>) = Factory { m.provideArticleDetailPage(app.get()) }
}

object ProvideFileStoreFactory {
    @JvmStatic fun create(m: AppModule, app: Provider<Application>) = Factory { m.provideFileStore(app.get()) }
}

object ProvideThreadPoolFactory {
    @JvmStatic fun create(m: AppModule) = Factory { m.provideAppState() }
}

/**
 * The helper is built with its no-argument constructor, and its three fields are set inside apply
 * before it is returned, so a caller never gets it half filled.
 */
object UserHelperFactory {
    @JvmStatic fun create(app: Provider<Application>, prefs: Provider<SharedPreferences>, gson: Provider<Gson>) =
        Factory { UserHelper().apply { mApplication = app.get(); mPreferences = prefs.get(); mGson = gson.get() } }
}

/**
 * Uses the same pattern: all four fields are set inside apply before the manager leaves get.
 */
object PeriodDataManagerFactory {
    @JvmStatic fun create(
        db: Provider<PeriodDataBase>, user: Provider<UserHelper>, api: Provider<PeriodApi>, prefs: Provider<AppPreferences>
    ) = Factory {
        PeriodDataManager().apply {
            database = db.get(); userHelper = user.get(); periodApi = api.get(); sharePreferenceUtils = prefs.get()
        }
    }
}

/**
 * Its get calls period.get(), so building the interceptor also builds whatever the PeriodManager
 * provider builds.
 */
object QueryParamInterceptorFactory {
    @JvmStatic fun create(user: Provider<UserHelper>, app: Provider<Application>, period: Provider<PeriodManager>) =
        Factory {
            QueryParamInterceptor().apply { userHelper = user.get(); application = app.get(); periodManager = period.get() }
        }
}

object RedPointStoreFactory {
    @JvmStatic fun create(prefs: Provider<SharedPreferences>) = Factory { RedPointStore().apply { sharedPreferences = prefs.get() } }
}

object RouterFactory {
    @JvmStatic fun create(app: Provider<Application>) = Factory { TutorialUtilsSettings(app.get()) }
}

object ImageFileManagerFactory {
    @JvmStatic fun create(app: Provider<Application>) = Factory { ImageFileManager().apply { application = app.get() } }
}

/**
 * Sets both the disk cache and the forum API on a new ArticleContentCache at each get.
 */
object ArticleContentCacheFactory {
    @JvmStatic fun create(cache: Provider<DiskCache>, api: Provider<ForumApi>) =
        Factory { ArticleContentCache().apply { cacheManger = cache.get(); forumApi = api.get() } }
}

/**
 * Unlike the others, create returns the helper itself, not a Factory, so every call makes a new
 * one at once.
 */
object CommentTutorialHelperFactory {
    @JvmStatic fun create() = CommentTutorialHelper()
}

// DaggerLoginComponent's and AppComponent2's: the activity the screen's module holds.

object LoginActivityModule_ProvideActivityFactory {
    /**
     * Reads module.activity at each get, not at create, so it returns whatever activity the holder
     * has at that time.
     */
    @JvmStatic fun create(module: ActivityHolder) = Factory { module.activity }
}

object LoginViewModelModule_ConnectionHelperFactory {
    /**
     * The activity provider is read once per get, and the result is stored on the new
     * LoginManager2.
     */
    @JvmStatic fun create(activity: Provider<androidx.fragment.app.FragmentActivity>) = Factory { LoginManager2().apply { this.activity = activity.get() } }
}

object ActivityHolderModule_ActivityFactory {
    /**
     * Named proxyActivity, but it still returns a Factory that reads the holder's activity lazily.
     */
    @JvmStatic fun proxyActivity(module: ActivityHolder2) = Factory { module.activity }
}
