/*
 * Declares the Retrofit endpoints for articles, comments, likes, collections, reports and forum
 * posts, each mapping one Kotlin call to one HTTP request against the configured base URL. Most
 * methods return an RxJava Observable of Response, so the request runs on subscription and non-2xx
 * replies arrive as a Response to inspect rather than as an error. createForumPost and
 * uploadPostImages instead return a Call, which sends nothing until it is executed or enqueued.
 * List endpoints page with the page and per query parameters. POST endpoints marked FormUrlEncoded
 * send their Field values as a form body, while the Body endpoints send a converted or prebuilt
 * body.
 */
package com.zenmeza.beautytouch.data

import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.ArticleContent
import com.zenmeza.common.data.model.ArticleListResult
import com.zenmeza.common.data.model.BannerBean
import com.zenmeza.common.data.model.BaseResult
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.data.model.ReportCommentRequestBody
import com.zenmeza.common.data.model.ReportTopicRequestBody
import com.zenmeza.common.data.model.UploadForumPostBody
import com.zenmeza.common.data.model.UploadPostImage
import com.zenmeza.common.data.model.WrapperBaseResult

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import unnamed.Comment
import unnamed.ForumTagDetailData
import io.reactivex.Observable

interface ForumApi {

    /**
     * Paths without a leading slash, like this one, are resolved against the base URL including
     * its path segments.
     */
    @GET("v1/cell_article_banners.json")
    fun getArticleBanner(): Observable<Response<ListResult<BannerBean>>>

    /**
     * tagTitle is URL-encoded by Retrofit as the tag_title query value, and page and per are
     * passed through unchanged for the server to interpret.
     */
    @GET("v1/article_pgcs/tag_list.json")
    fun getArticleTagList(
        @Query("tag_title") tagTitle: String,
        @Query("page") page: Int,
        @Query("per") pageSize: Int
    ): Observable<Response<ArticleListResult>>

    @GET("v1/article_placeholders/user_collect_list.json")
    fun getUserCollectArticleList(
        @Query("page") page: Int,
        @Query("per") pageSize: Int
    ): Observable<Response<ArticleListResult>>

    @GET("v2/article_placeholders/psychological_list.json")
    fun getPsychologicalList(
        @Query("page") page: Int,
        @Query("per") pageSize: Int
    ): Observable<Response<ArticleListResult>>

    @GET("v2/article_placeholders/vote_list.json")
    fun getVoteList(
        @Query("page") page: Int,
        @Query("per") pageSize: Int
    ): Observable<Response<ArticleListResult>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and discard the base
     * URL's path, so the /api prefix has to be written out here.
     */
    @GET("/api/v1/article_pgcs/content.json")
    fun getArticleContent(
        @Query("article_pgc_id") articleId: String
    ): Observable<Response<WrapperBaseResult<ArticleContent>>>

    /**
     * FormUrlEncoded is required for Field parameters, so the id travels in the form body as
     * article_pgc_id, not in the query string.
     */
    @FormUrlEncoded
    @POST("v1/article_pgcs/like_article.json")
    fun likeArticle(@Field("article_pgc_id") articleId: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/article_pgcs/unlike_article.json")
    fun unLikeArticle(@Field("article_pgc_id") articleId: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/contents/collect.json")
    fun collectArticle(@Field("target_id") articleId: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/contents/uncollect.json")
    fun unCollectArticle(@Field("target_id") articleId: String): Observable<Response<BaseResult>>

    /**
     * version and comment_type fill the two path segments, so one method covers several API
     * versions and target kinds; for example, version v1 and type contents produce
     * v1/contents/make_comment.json. Path values are URL-encoded, so a slash inside a value does
     * not add a segment.
     */
    @FormUrlEncoded
    @POST("{version}/{comment_type}/make_comment.json")
    fun sendComment(
        @Path("version") version: String,
        @Path("comment_type") type: String,
        @Field("target_id") targetId: String,
        @Field("content") content: String,
        @Field("is_anonymous") isAnonymous: Boolean
    ): Observable<Response<WrapperBaseResult<Comment>>>

    /**
     * Replies use a fixed v2 path and point at the parent by comment_id rather than target_id, but
     * they return the same wrapped Comment as sendComment.
     */
    @FormUrlEncoded
    @POST("v2/comments/make_comment.json")
    fun sendReply(
        @Field("comment_id") commentId: String,
        @Field("content") content: String,
        @Field("is_anonymous") isAnonymous: Boolean
    ): Observable<Response<WrapperBaseResult<Comment>>>

    @GET("v1/contents/detail.json")
    fun getContentsDetail(@Query("target_id") id: String): Observable<Response<WrapperBaseResult<Article>>>

    /**
     * The hot and plain comment lists take the same parameters and result type and differ only in
     * path.
     */
    @GET("v1/contents/hot_comments.json")
    fun getArticleHotComments(
        @Query("target_id") articleId: String,
        @Query("page") page: Int,
        @Query("per") pageSize: Int
    ): Observable<Response<ListResult<Comment>>>

    @GET("v1/contents/comments.json")
    fun getArticleComments(
        @Query("target_id") articleId: String,
        @Query("page") page: Int,
        @Query("per") pageSize: Int
    ): Observable<Response<ListResult<Comment>>>

    @FormUrlEncoded
    @POST("v1/comments/like_comment.json")
    fun likeComment(@Field("comment_id") commentId: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/comments/cancel_like_comment.json")
    fun cancelLikeComment(@Field("comment_id") commentId: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/comments/destroy_comment.json")
    fun destroyComment(@Field("comment_id") commentId: String): Observable<Response<BaseResult>>

    @GET("v1/comments/detail.json")
    fun getCommentDetail(@Query("comment_id") commentId: String): Observable<Response<WrapperBaseResult<Comment>>>

    @FormUrlEncoded
    @POST("v1/videos/register_play_video.json")
    fun registerPlayVideo(@Field("video_id") articleId: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/contents/like.json")
    fun likeContent(@Field("target_id") targetId: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/contents/unlike.json")
    fun unLikeContent(@Field("target_id") targetId: String): Observable<Response<BaseResult>>

    /**
     * targetKind is sent next to targetId, so one call serves shares of different kinds of
     * content.
     */
    @FormUrlEncoded
    @POST("v1/statistics/register_fake_share_times.json")
    fun forumShare(
        @Field("target_id") targetId: String,
        @Field("target_kind") targetKind: String
    ): Observable<Response<BaseResult>>

    // —————— 论坛功能 ——————

    @GET("v1/posts.json")
    fun getPosts(
        @Query("page") page: Int,
        @Query("per") pageSize: Int,
        @Query("cell_post_kind_id") categoryId: String
    ): Observable<Response<ListResult<ForumPost>>>

    /**
     * Takes the same parameters as the plain post list, with categoryId sent as cell_post_kind_id.
     */
    @GET("v1/posts/hot_list.json")
    fun getPostsHotList(
        @Query("page") page: Int,
        @Query("per") pageSize: Int,
        @Query("cell_post_kind_id") categoryId: String
    ): Observable<Response<ListResult<ForumPost>>>

    /**
     * clickFrom is passed through unchanged as click_from, along with the post id.
     */
    @GET("v1/posts/detail.json")
    fun getForumPostDetail(
        @Query("post_id") postId: String,
        @Query("click_from") clickFrom: String
    ): Observable<Response<WrapperBaseResult<ForumPost>>>

    @FormUrlEncoded
    @POST("v1/posts/like_post.json")
    fun likePost(@Field("post_id") postId: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/posts/unlike_post.json")
    fun unLikePost(@Field("post_id") postId: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/posts/collect_post.json")
    fun collectPost(@Field("post_id") postId: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/posts/uncollect_post.json")
    fun unCollectPost(@Field("post_id") postId: String): Observable<Response<BaseResult>>

    /**
     * The post comment lists take the post id under target_id, whereas the like, collect and
     * delete calls send it as post_id.
     */
    @GET("v1/posts/post_hot_comments.json")
    fun getForumPostHotComments(
        @Query("target_id") postId: String,
        @Query("page") page: Int,
        @Query("per") pageSize: Int
    ): Observable<Response<ListResult<Comment>>>

    @GET("v1/posts/post_comments.json")
    fun getForumPostComments(
        @Query("target_id") postId: String,
        @Query("page") page: Int,
        @Query("per") pageSize: Int
    ): Observable<Response<ListResult<Comment>>>

    @GET("v1/posts/user_hot_list.json")
    fun getUserHotPostList(
        @Query("page") page: Int,
        @Query("per") pageSize: Int
    ): Observable<Response<ListResult<ForumPost>>>

    @GET("v1/posts/user_collect_list.json")
    fun getUserCollectPostList(
        @Query("page") page: Int,
        @Query("per") pageSize: Int
    ): Observable<Response<ListResult<ForumPost>>>

    @GET("v1/posts/idol_list.json")
    fun getIdolPostList(
        @Query("page") page: Int,
        @Query("per") pageSize: Int
    ): Observable<Response<ListResult<ForumPost>>>

    @FormUrlEncoded
    @POST("v1/posts/destroy_post.json")
    fun deletePost(@Field("post_id") postId: String): Observable<Response<BaseResult>>

    /**
     * The converter serialises UploadForumPostBody into the request body. A Call can run only
     * once, so a retry needs clone().
     */
    @POST("v2/posts.json")
    fun createForumPost(@Body body: UploadForumPostBody): Call<WrapperBaseResult<ForumPost>>

    /**
     * The prebuilt multipart body is sent as is. As with getArticleContent, the leading slash
     * resolves from the host root.
     */
    @POST("/api/v1/upload_files/upload_post_image.json")
    fun uploadPostImages(@Body body: MultipartBody): Call<WrapperBaseResult<UploadPostImage>>

    @GET("v1/post_tags/followed_list.json")
    fun followedPostTags(
        @Query("page") page: Int,
        @Query("per") pageSize: Int
    ): Observable<Response<ListResult<ForumTagDetailData>>>

    /**
     * Both report calls post converter-serialised bodies rather than form fields, so they carry no
     * FormUrlEncoded annotation.
     */
    @POST("v1/posts/make_report.json")
    fun reportForumPost(@Body body: ReportTopicRequestBody): Observable<Response<BaseResult>>

    @POST("v1/comments/make_report.json")
    fun makeCommentReport(@Body body: ReportCommentRequestBody): Observable<Response<BaseResult>>
}
