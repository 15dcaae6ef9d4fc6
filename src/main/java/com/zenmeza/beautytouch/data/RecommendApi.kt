package com.zenmeza.beautytouch.data

import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.ArticleListResult
import com.zenmeza.common.data.model.RecommendedListResult

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

import unnamed.ArticleKeywordsResult
import io.reactivex.Observable

/**
 * 推荐服务器Api
 */
interface RecommendApi {

    /**
     * 获取频道推荐文章
     */
    @GET("channel/recom")
    fun getChannelRecommendArticles(
        @Query("page") page: Int,
        @Query("per") pagesize: Int,
        @Query("channelId") channelId: String
    ): Observable<Response<ArticleListResult>>

    /**
     *智能推荐文章
     */
    @GET("personal/recom")
    fun getIntelligentRecommendArticles(
        @Query("devid") devid: String,
        @Query("fresh") fresh: String
    ): Observable<Response<ArticleListResult>>

    /**
     * 精选文章
     */
    @GET("editer/essence")
    fun getSelectedArticles(
        @Query("page") page: Int,
        @Query("per") pagesize: Int
    ): Observable<Response<ArticleListResult>>

    /**
     *详情页相关推荐
     */
    @GET("detail/relrecom")
    fun getDetailRecommendArticles(
        @Query("dtype") type: String,
        @Query("docId") docId: String
    ): Observable<Response<RecommendedListResult<Article>>>

    /**
     * 搜索
     */
    @GET("hy/search")
    fun searchArticle(
        @Query("page") page: Int,
        @Query("per") pagesize: Int,
        @Query("kword") keywords: String,
        @Query("type") searchFromType: String
    ): Observable<Response<ArticleKeywordsResult>>
}
