/*
 * Declares the HTTP endpoints of the app's backend for Retrofit: forum posts and tags, following
 * and blocking users, message boxes, profile updates, notification settings, device registration
 * and version checks. Each method maps to one path. GET methods send their arguments as query
 * parameters; the POSTs send form fields, a serialized body or a multipart part. Paged lists take
 * page and per and return ListResult of the item type, single values come in WrapperBaseResult,
 * and plain acknowledgements in BaseResult. Retrofit builds the implementation from these
 * annotations, and the interface holds no state.
 */
package com.zenmeza.beautytouch.data

import com.zenmeza.common.data.model.AndroidLatestVersion
import com.zenmeza.common.data.model.BannerBean
import com.zenmeza.common.data.model.BaseResult
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.data.model.MySelf
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.common.data.model.ReadArticleHistoryListResult
import com.zenmeza.common.data.model.ReportUserRequestBody
import com.zenmeza.common.data.model.ServerTime
import com.zenmeza.common.data.model.TotalUnreadMessage
import com.zenmeza.common.data.model.WrapperBaseResult
import com.zenmeza.period.data.model.ArticleSectionGroupResponse
import com.zenmeza.period.data.model.DailyTipResult
import com.zenmeza.period.data.model.NotificationSettings
import com.zenmeza.period.data.model.PassWordBean
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.Response
import unnamed.Comment
import unnamed.FollowMsgBean
import unnamed.ForumInviteBean
import unnamed.ForumTagDetailData
import unnamed.HelperMessage
import unnamed.MsgBoxIdsRequestBody
import io.reactivex.Observable
import unnamed.PostCellTag

/**
 * Retrofit service. Paths without a leading slash resolve relative to the client's base URL. Every
 * call except the last yields Observable<Response<...>>, so the HTTP status and headers reach the caller
 * along with the body.
 */
interface Api {
    /**
     * Form-encoded, so the tag travels in the request body as post_tag=value rather than in the
     * URL; the follow call below uses the same field.
     */
    @FormUrlEncoded
    @POST("v1/post_tags/cancel_follow.json")
    fun postTagsCancelFollow(@Field("post_tag") postTag: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/post_tags/follow.json")
    fun postTagsFollow(@Field("post_tag") postTag: String): Observable<Response<BaseResult>>

    /**
     * page and per become query parameters through toString; for example, page=2 and per=20 give
     * ?page=2&per=20&post_tag=..., and tag_list below takes the same three.
     */
    @GET("v1/posts/tag_hot_list.json")
    fun postsHotTagList(@Query("page") page: Int, @Query("per") per: Int, @Query("post_tag") postTag: String): Observable<Response<ListResult<ForumPost>>>

    @GET("v1/posts/tag_detail.json")
    fun postsTagDetail(@Query("post_tag") postTag: String): Observable<Response<WrapperBaseResult<ForumTagDetailData>>>

    @GET("v1/posts/tag_list.json")
    fun postsTagList(@Query("page") page: Int, @Query("per") per: Int, @Query("post_tag") postTag: String): Observable<Response<ListResult<ForumPost>>>

    @GET("v1/post_tags/recommend_post_tags.json")
    fun recommendPostTags(): Observable<Response<ListResult<ForumTagDetailData>>>

    @FormUrlEncoded
    @POST("v1/users/register_device.json")
    fun registerDevice(@Field("device_unique_id") deviceUniqueId: String,
                       @Field("time_zone") timeZone: Int,
                       @Field("notification_is_stopped_now") notificationIsStopped: Boolean,
                       @Field("onesignal_id") onesignalId: String? = null,
                       @Field("branchio_user_source") branchIoUserSource: String? = null): Observable<Response<BaseResult>>

    @GET("v1/information_kinds.json")
    @Headers("skip-oauth: true")
    fun getForumSections(): Observable<Response<ArticleSectionGroupResponse>>

    /**
     * Because the type is Response, a non-2xx status arrives as a normal emission with a null body
     * and the payload in errorBody; only network or conversion failures end in onError.
     */
    @GET("v1/get_server_current_timestamp.json")
    @Headers("skip-oauth: true")
    fun getServerTime(): Observable<Response<WrapperBaseResult<ServerTime>>>

    /**
     * Unlike most paths here, this one is under v2, and it is still resolved relative to the base
     * URL.
     */
    @GET("v2/app_update/get_android_latest_version.json")
    fun getAndroidLatestVersion(): Observable<Response<WrapperBaseResult<AndroidLatestVersion>>>

    /**
     * Pages through the replies below one comment, which is named by comment_id.
     */
    @GET("v2/comments/descendant_comments.json")
    fun getCommentReply(
        @Query("comment_id") commentId: String,
        @Query("page") page: Int,
        @Query("per") per: Int
    ): Observable<Response<ListResult<Comment>>>

    @FormUrlEncoded
    @POST("v1/friendship/follow.json")
    fun friendShipFollow(@Field("user_id") userID: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/friendship/cancel_follow.json")
    fun friendShipCancelFollow(@Field("user_id") userID: String): Observable<Response<BaseResult>>

    /**
     * The my_ lists take no user id, while the matching other lists name the user through user_id.
     */
    @GET("v1/friendship/my_idols_list.json")
    fun myIdolsList(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<ListResult<PostUser>>>

    @GET("v1/friendship/idols_list.json")
    fun otherIdolsList(@Query("page") page: Int, @Query("per") per: Int, @Query("user_id") userId: String): Observable<Response<ListResult<PostUser>>>

    @GET("v1/friendship/my_fans_list.json")
    fun myFansList(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<ListResult<PostUser>>>

    @GET("v1/friendship/fans_list.json")
    fun otherFansList(@Query("page") page: Int, @Query("per") per: Int, @Query("user_id") userId: String): Observable<Response<ListResult<PostUser>>>

    @GET("v1/content_view_histories/article_list.json")
    fun getReadHistory(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<ReadArticleHistoryListResult>>

    @POST("v1/users/make_report.json")
    fun reportUser(@Body body: ReportUserRequestBody): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/friendship_blocks/block.json")
    fun blockUser(@Field("user_id") userId: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/friendship_blocks/cancel_block.json")
    fun cancelBlockUser(@Field("user_id") userId: String): Observable<Response<BaseResult>>

    /**
     * target_date is passed through as the given string, so its format is set by the caller.
     */
    @GET("v1/daily_notices/daily_tip_list.json")
    fun getDailyTipList(@Query("target_date") targetDate: String, @Query("kind") kind: String, @Query("page") page: Int, @Query("per") per: Int): Observable<Response<DailyTipResult>>

    @GET("v1/post_tags/followed_list.json")
    fun followedPostTags(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<ListResult<ForumTagDetailData>>>

    /**
     * The list element type is Any, so each item is whatever the converter produces for it.
     */
    @GET("v1/posts/post_broadcast.json")
    fun getPostBroadcast(): Observable<Response<WrapperBaseResult<List<Any>>>>

    @GET("v1/users/show_profile.json")
    fun getUser(): Observable<Response<WrapperBaseResult<MySelf>>>

    @GET("v1/kol_users/changeable_list.json")
    fun kolUserChangeableList(): Observable<Response<ListResult<PostUser>>>

    @GET("v1/kol_users.json")
    fun kolUsers(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<ListResult<PostUser>>>

    @GET("v1/friendship_blocks/block_list.json")
    fun blockList(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<ListResult<PostUser>>>

    @GET("v1/message_boxes/total_unread_message_count.json")
    fun totalUnreadMessageCount(): Observable<Response<WrapperBaseResult<TotalUnreadMessage>>>

    @GET("v1/message_boxes/fan_list.json")
    fun messageBoxesFansList(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<ListResult<FollowMsgBean>>>

    @GET("v2/message_boxes/comment_list.json")
    fun messageBoxesCommentList(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<ListResult<Comment>>>

    @GET("v1/message_boxes/system_message_list.json")
    fun systemMessageBoxesList(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<ListResult<HelperMessage>>>

    /**
     * Marks every message of one box type as read; request_time is sent as a string, and
     * setMessageAllDeleted below takes the same two fields.
     */
    @FormUrlEncoded
    @POST("v1/message_boxes/set_message_all_readed.json")
    fun setMessageAllReaded(
        @Field("message_box_type") type: String,
        @Field("request_time") time: String
    ): Observable<Response<BaseResult>>

    @POST("v1/message_boxes/set_message_readed.json")
    fun setMessageReaded(@Body body: MsgBoxIdsRequestBody): Observable<Response<BaseResult>>

    @GET("v1/message_boxes/post_invite_list.json")
    fun postInviteList(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<ListResult<ForumInviteBean>>>

    @GET("v1/posts/my_user_created_posts.json")
    fun getMyUserCreatedPosts(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<ListResult<ForumPost>>>

    /**
     * Overload of the call above with the same path that adds is_anonymous as true or false; the
     * shorter form sends no such parameter, and getMyCommentRelatedPosts is paired the same way.
     */
    @GET("v1/posts/my_user_created_posts.json")
    fun getMyUserCreatedPosts(@Query("page") page: Int, @Query("per") per: Int, @Query("is_anonymous") isAnonymous: Boolean): Observable<Response<ListResult<ForumPost>>>

    @GET("v1/posts/my_comment_related_posts.json")
    fun getMyCommentRelatedPosts(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<ListResult<ForumPost>>>

    @GET("v1/posts/my_comment_related_posts.json")
    fun getMyCommentRelatedPosts(@Query("page") page: Int, @Query("per") per: Int, @Query("is_anonymous") isAnonymous: Boolean): Observable<Response<ListResult<ForumPost>>>

    @GET("v1/posts/other_user_created_posts.json")
    fun getOtherUserCreatedPosts(@Query("page") page: Int, @Query("per") per: Int, @Query("user_id") userId: String): Observable<Response<ListResult<ForumPost>>>

    @GET("v1/posts/other_comment_related_posts.json")
    fun getOtherCommentRelatedPosts(@Query("page") page: Int, @Query("per") per: Int, @Query("user_id") userId: String): Observable<Response<ListResult<ForumPost>>>

    /**
     * Multipart rather than form-encoded: the caller builds the Part, including its field name and
     * file content, and the reply carries the updated profile. setUserName and setUserBirthDay
     * post to the same path as form fields.
     */
    @Multipart
    @POST("v1/users/update_profile.json")
    fun changeAvatar(@Part avatar: MultipartBody.Part): Observable<Response<WrapperBaseResult<MySelf>>>

    @FormUrlEncoded
    @POST("v1/users/update_profile.json")
    fun setUserName(@Field("name") mName: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/users/update_profile.json")
    fun setUserBirthDay(@Field("birthday") birthdayStr: String): Observable<Response<WrapperBaseResult<MySelf>>>

    @FormUrlEncoded
    @POST("v1/users/register_onesignal_player_id.json")
    fun registerOnesignalPlayerId(@Field("onesignal_id") onesignalId: String): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/message_boxes/set_message_all_deleted.json")
    fun setMessageAllDeleted(@Field("message_box_type") type: String, @Field("request_time") time: String): Observable<Response<BaseResult>>

    @GET("v1/cell_post_banners.json")
    fun cellPostBanners(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<WrapperBaseResult<List<BannerBean>>>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL; the upload below does the same.
     */
    @GET("/api/v1/user_settings/get_notification_switchers.json")
    fun getPushSettings(): Observable<Response<WrapperBaseResult<NotificationSettings>>>

    /**
     * Sends the whole settings object as the body and gets the resulting settings back inside the
     * wrapper.
     */
    @POST("/api/v1/user_settings/set_notification_switchers.json")
    fun uploadPushSettings(@Body switchContent: NotificationSettings): Observable<Response<WrapperBaseResult<NotificationSettings>>>

    @GET("v1/post_tags/cell_tag_map.json")
    fun getCellForumTags(): Observable<Response<WrapperBaseResult<List<PostCellTag>>>>

    @GET("v1/users/her_profile.json")
    fun getOtherUser(@Query("user_id") userId: String): Observable<Response<WrapperBaseResult<PostUser>>>

    @GET("v1/cell_post_kinds.json")
    fun getCellPostKinds(@Query("page") page: Int, @Query("per") per: Int): Observable<Response<WrapperBaseResult<List<Any>>>>

    /**
     * The password goes in the form body as device_password.
     */
    @FormUrlEncoded
    @POST("v1/user_settings/set_device_password.json")
    fun setDevicePassWord(@Field("device_password") passWord: String): Observable<Response<BaseResult>>

    /**
     * Returns a plain Call, so nothing is sent until the caller runs execute or enqueue, and the
     * body type is PassWordBean itself with no result wrapper.
     */
    @GET("v1/user_settings/get_device_password.json")
    fun getDevicePassWord(): Call<PassWordBean>
}
