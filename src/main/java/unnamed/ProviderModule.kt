/*
 * Creates shared app dependencies: the network interceptor list, the navigator, and a Gson
 * instance with adapters for dates and several model types.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.PushData
import com.zenmeza.common.data.model.TagBean
import com.zenmeza.period.data.CheckOauthInterceptor
import com.zenmeza.period.data.OauthInterceptor
import com.zenmeza.period.data.SignedRequestInterceptor
import okhttp3.Interceptor
import java.time.LocalDate
import java.time.LocalDateTime

class ProviderModule {

    fun provideInterceptors(
        oauthInterceptor: OauthInterceptor,
        tokenInterceptor: SignedRequestInterceptor,
        checkOauthInterceptor: CheckOauthInterceptor
    ): ArrayList<Interceptor> {
        // Returns a new list on each call with OAuth first, then request signing, then the OAuth
        // check; a consumer that installs them in list order runs them in this sequence.
        return arrayListOf<Interceptor>(oauthInterceptor, tokenInterceptor, checkOauthInterceptor)
    }

    fun provideNavigator(): AppNavigator = com.zenmeza.period.ui.DeepLinkRouter()

    fun provideGson(): Gson {
        val gson = GsonBuilder().apply {
            // The pattern governs java.util.Date values; LocalDate and LocalDateTime get their own
            // adapters below.
            setDateFormat("yyyy-MM-dd HH:mm:ss z")
            registerTypeAdapter(LocalDate::class.java, ServerDateAdapter())
            registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
            registerTypeAdapter(TagBean::class.java, TagAdapter())
            registerTypeAdapter(PushData.PushType::class.java, PushTypeAdapter())
            registerTypeAdapter(Article.ArticleType::class.java, ArticleTypeAdapter())
            registerTypeAdapterFactory(GsonTypeAdapters.factory())
        }.create()
        return gson
    }

}
