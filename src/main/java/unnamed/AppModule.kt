/*
 * Builds the app's shared objects by hand, and most provide methods construct a new object on
 * every call, so callers decide what to reuse. Networking flows from provideInterceptors into
 * createClient, and that client plus a base URL from provideApiUrl or provideRecommendUrl goes
 * into createRetrofit. The resulting Retrofit then creates the API interfaces. The only state kept
 * is the companion's HTTP disk cache, which every client built by createClient shares. Storage
 * comes from two named SharedPreferences files, two named disk caches and the Room database, which
 * feed the repository, the sync manager and PeriodManager.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.google.gson.Gson
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.data.RecommendApi
import com.zenmeza.common.ui.login.LoginApi
import com.zenmeza.period.base.AppConfig
import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.data.db.PeriodDataBase
import com.zenmeza.period.data.db.PeriodDbMigrations
import com.zenmeza.period.data.helper.CalorieHelper
import com.zenmeza.period.data.helper.PasswordHelper
import com.zenmeza.period.data.helper.UserSettingStore
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 创建AppModule
 *
 * @param application
 */
class AppModule(private val application: Application) {

    fun provideApp(): Application {
        return application
    }

    fun provideAppState(): ThreadPoolHolder {
        return ThreadPoolHolder()
    }

    fun provideRecordManager(
        dataBase: PeriodDataBase,
        userHelper: UserHelper,
        periodApi: PeriodApi,
        sharePreferenceUtils: PreferenceStore
    ): FeedRepository = PeriodRecordRepository(dataBase, userHelper, periodApi, sharePreferenceUtils)

    fun provideSyncManager(
        recordDatabaseManager: FeedRepository,
        remoteUserSettingHelper: UserSettingStore,
        calorieHelper: CalorieHelper,
        pswLockHelper: PasswordHelper,
        periodDbManager: PeriodDataManager,
        periodApi: PeriodApi,
        userHelper: UserHelper
    ): DataSyncManager {
        // Registers five sync tasks in the order written. Only PeriodSyncer is created here, from
        // the API, period data manager and user helper; the other four are the passed-in objects.
        return DataSyncManager2().apply {
            addSyncTask(recordDatabaseManager)
            addSyncTask(remoteUserSettingHelper)
            addSyncTask(calorieHelper)
            addSyncTask(pswLockHelper)
            addSyncTask(PeriodSyncer(periodApi, periodDbManager, userHelper))
        }
    }

    fun providePeriodService(
        application: Application,
        userHelper: UserHelper,
        periodDatabaseManager: PeriodDataManager,
        dataSyncManager: DataSyncManager
    ): PeriodManager {
        return PeriodManager(application, userHelper, periodDatabaseManager, dataSyncManager)
    }

    /**
     * Opens the private preference file "period_default". provideHayaaPreferences opens a
     * different file of the same type, so injection must keep the two apart.
     */
    fun providePeriodPreferences(application: Application): SharedPreferences =
        application.getSharedPreferences("period_default", Context.MODE_PRIVATE)

    fun provideSettingsStore(application: Application, gson: Gson): AppPreferences2 =
        AppPreferences2(application, gson)

    fun provideFileStore(context: Application): FileStore = FileStore(context)

    /**
     * Adds the "api/" segments to the server base URL, and the trailing slash keeps a base path
     * Retrofit accepts; for example, a root path "/" becomes "/api/".
     */
    fun provideApiUrl(): HttpUrl {
        return ServerUrls.getApiUrl(application).newBuilder()
            .addPathSegments("api/").build()
    }

    /**
     * The !! throws NullPointerException when getApiUrlOrDefault returns null; otherwise the URL
     * is rebuilt unchanged.
     */
    fun provideRecommendUrl(): HttpUrl {
        return ServerUrls.getApiUrlOrDefault(application)!!.newBuilder().build()
    }

    /**
     * Built the same way as provideOtherOkHttpClient, and both clients share one HTTP cache
     * through createClient.
     */
    fun provideOkHttpClient(
        application: Application,
        interceptors: ArrayList<Interceptor>
    ): OkHttpClient {
        return createClient(application, interceptors)
    }

    fun provideOtherOkHttpClient(
        application: Application,
        interceptors: ArrayList<Interceptor>
    ): OkHttpClient {
        return createClient(application, interceptors)
    }

    /**
     * Identical to provideOtherRetrofit; the base URL passed in decides which server the created
     * APIs call.
     */
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        gson: Gson,
        httpUrl: HttpUrl
    ): Retrofit {
        return createRetrofit(okHttpClient, gson, httpUrl)
    }

    fun provideOtherRetrofit(
        okHttpClient: OkHttpClient,
        gson: Gson,
        httpUrl: HttpUrl
    ): Retrofit {
        return createRetrofit(okHttpClient, gson, httpUrl)
    }

    /**
     * Named "article_data_cache", separate from the "lru_data_cache" built by provideLruCache.
     */
    fun provideArticleCache(application: Application, gson: Gson): DiskCache {
        return DiskCache(
            application,
            gson,
            "article_data_cache",
            3
        )
    }

    fun provideLruCache(application: Application, gson: Gson): DiskCache {
        return DiskCache(
            application,
            gson,
            "lru_data_cache",
            2
        )
    }

    /**
     * Opens the database file "period_data" with migrations from version 1 through 5. A schema
     * version without a migration path makes Room fail when it opens an older database.
     */
    fun providePeriodDatabase(application: Application): PeriodDataBase {
        return Room.databaseBuilder(
            application,
            PeriodDataBase::class.java, "period_data"
        ).apply {
            addMigrations(
                PeriodDbMigrations.MIGRATION_1_2,
                PeriodDbMigrations.MIGRATION_2_3,
                PeriodDbMigrations.MIGRATION_3_4,
                PeriodDbMigrations.MIGRATION_4_5
            )
            // Turns off Room's check that rejects queries on the main thread, so DAO calls made
            // there do not throw.
            allowMainThreadQueries()
        }.build()
    }

    /**
     * Each call creates a new API proxy that uses the given Retrofit's base URL and converters.
     */
    fun providePeriodApi(retrofit: Retrofit): PeriodApi {
        return retrofit.create(PeriodApi::class.java)
    }

    fun provideLoginApi(retrofit: Retrofit): LoginApi {
        return retrofit.create(LoginApi::class.java)
    }

    fun provideArticleAdsManager(context: Application): ArticleListAdsManager {
        return ArticleListAdsManager(context)
    }

    fun provideApi(retrofit: Retrofit): Api {
        return retrofit.create(Api::class.java)
    }

    fun provideForumApi(retrofit: Retrofit): ForumApi {
        return retrofit.create(ForumApi::class.java)
    }

    fun provideRecommendApi(retrofit: Retrofit): RecommendApi {
        return retrofit.create(RecommendApi::class.java)
    }

    fun provideArticleDetailPage(context: Application): ArticleDetailPage =
        ArticleDetailPage(context)

    /**
     * Only the query-parameter interceptor is supplied here; createClient appends the logging and
     * timing interceptors after it.
     */
    fun provideInterceptors(
        oauthInterceptor: QueryParamInterceptor
    ): ArrayList<Interceptor> {
        return arrayListOf(
            oauthInterceptor
        )
    }

    fun provideHayaaPreferences(application: Application): SharedPreferences =
        application.getSharedPreferences("hayaa_persistence", Context.MODE_PRIVATE)

    companion object {
        // Created by the first createClient call and reused by every later one, so there is a
        // single Cache object for the http directory.
        private var httpCache: Cache? = null

        fun createClient(
            application: Application,
            interceptors: ArrayList<Interceptor>
        ): OkHttpClient {
            // Connect, read and write timeouts are each 30 seconds.
            val builder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
            val cacheDir = File(application.cacheDir, "http")
            // 20 × 1024 × 1024 = 20,971,520 bytes. This size is ignored once httpCache exists,
            // because the first cache is reused.
            val cacheSize: Long = (1024 * 1024 * 20).toLong()
            // Locking on the companion keeps two concurrent first calls from each creating a Cache
            // for the same directory.
            val cache = synchronized(this) {
                httpCache ?: Cache(cacheDir, cacheSize).also { httpCache = it }
            }
            builder.cache(cache)
            // Supplied interceptors run first, in list order, so the later logging sees the
            // requests they changed.
            interceptors.forEach {
                builder.interceptors().add(it)
            }

            // Body-level logging is added only when AppFlags.isRelease is false.
            if (!AppFlags.isRelease) {
                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.BODY
                builder.interceptors().add(logging)
            }
            // Added last on every build type, after any logging interceptor.
            builder.interceptors().add(RequestTimeInterceptor())
            return builder.build()
        }

        // Gson converts request and response bodies, and the RxJava2 adapter lets API methods
        // return RxJava2 types.
        fun createRetrofit(okHttpClient: OkHttpClient, gson: Gson, httpUrl: HttpUrl) =
            Retrofit.Builder().client(okHttpClient)
                .baseUrl(httpUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    /**
     * Creates a new AppConfig from the application on each call.
     */
    fun providePeriodBase(application: Application) = AppConfig(application)
}
