/*
 * Declares the Retrofit endpoints for login and binding, user settings, ovulation-test records,
 * notification and ad identifiers, daily tips, menses timelines, feeds, section preferences,
 * unread prompts and calorie settings. Paths are relative and resolve against the Retrofit base
 * URL. Form calls send url-encoded fields, while the upload, sync and section calls post a body
 * object.
 */
package com.zenmeza.period.data

import com.zenmeza.common.data.model.BaseResult
import com.zenmeza.common.data.model.MySelf
import com.zenmeza.common.data.model.WrapperBaseResult
import com.zenmeza.period.data.model.AdResponse
import com.zenmeza.period.data.model.ArticleSectionBody
import com.zenmeza.period.data.model.ArticleSectionGroupResponse
import com.zenmeza.period.data.model.CalorieCalculationSet
import com.zenmeza.period.data.model.CreateOvulationPaper
import com.zenmeza.period.data.model.DataResponse
import com.zenmeza.period.data.model.FacebookNeedRebind
import com.zenmeza.period.data.model.FeedsBeanData
import com.zenmeza.period.data.model.FeedsResult
import com.zenmeza.period.data.model.MensesTimeLines
import com.zenmeza.period.data.model.MensesTimeLinesResult
import com.zenmeza.period.data.model.NextMensesBean
import com.zenmeza.period.data.model.OvulationPaperDelResult
import com.zenmeza.period.data.model.OvulationPapers
import com.zenmeza.period.data.model.RedPointResult

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

import io.reactivex.Observable

/**
 * Most calls return Observable wrapping a Retrofit Response. The menses timeline, user settings, feed,
 * next-menses and calorie-setting calls return a plain Retrofit Call instead, so callers handle
 * the two kinds differently.
 */
interface PeriodApi {

    /**
     * The target path comes from authType at call time, so one method can post to different login
     * paths. The skip-oauth header is added only on this call.
     */
    @FormUrlEncoded
    @Headers("skip-oauth: true")
    @POST
    fun login(@Url authType: String,
              @Field("code") code: String,
              @Field("secret") secret: String): Observable<Response<WrapperBaseResult<MySelf>>>

    /**
     * Uses the same form fields and caller-chosen path as login, but without the skip-oauth
     * header.
     */
    @FormUrlEncoded
    @POST
    fun bind(@Url authType: String,
             @Field("code") code: String,
             @Field("secret") secret: String): Observable<Response<WrapperBaseResult<MySelf>>>

    @GET("v1/users/rebind_info.json")
    fun rebindInfo(): Observable<Response<FacebookNeedRebind>>

    /**
     * Retrofit omits a form field whose value is null, so a null birthday leaves birthday out of
     * the body rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("v1/users/update_woman_setting.json")
    fun updateUserSetting(@Field("woman_wish") womanWish: String,
                          @Field("default_menses_interval") defaultMensesInterval: Int,
                          @Field("default_menses_duration") defaultMensesDuration: Int,
                          @Field("birthday") birthday: String?): Observable<Response<WrapperBaseResult<MySelf>>>

    /**
     * page and per are sent as query parameters, with the size argument sent under the name per.
     */
    @GET("v1/ovulation_tests.json")
    fun getOvulationPaperList(@Query("page") page: Int,
                              @Query("per") size: Int): Observable<Response<OvulationPapers>>

    /**
     * This call and the next both send the month argument under the target_date query name and
     * differ only in path.
     */
    @GET("v1/ovulation_tests/list_of_date_range.json")
    fun getOvulationPaperListOfDate(@Query("target_date") month: String): Observable<Response<OvulationPapers>>

    @GET("v1/ovulation_tests/list_of_time.json")
    fun getOvulationPaperListOfTime(@Query("target_date") month: String): Observable<Response<OvulationPapers>>

    /**
     * Without a multipart annotation, the MultipartBody is written as the raw request body, so the
     * caller builds its parts and boundary.
     */
    @POST("v1/ovulation_tests.json")
    fun makeOvulationPaper(@Body multipartBody: MultipartBody): Observable<Response<CreateOvulationPaper>>

    @FormUrlEncoded
    @POST("v1/ovulation_tests/delete.json")
    fun delOvulationPaper(@Field("ovulation_test_id") ovulationPaperId: String): Observable<Response<OvulationPaperDelResult>>

    @FormUrlEncoded
    @POST("v1/ovulation_tests/modify.json")
    fun modifyOvulationPaper(@Field("ovulation_test_id") ovulationTestId: String,
                             @Field("status") status: String): Observable<Response<CreateOvulationPaper>>

    @FormUrlEncoded
    @POST("v1/users/update_fb_id.json")
    fun updateFBId(@Field("fb_id") fbId: String): Observable<Response<BaseResult>>

    /**
     * time_zone is sent as an integer form field together with the token and the device id.
     */
    @FormUrlEncoded
    @POST("v1/users/register_notification_token.json")
    fun registerNotificationToken(@Field("device_token") token: String,
                                  @Field("device_unique_id") deviceUniqueId: String,
                                  @Field("time_zone") timeZone: Int): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/users/register_android_adid.json")
    fun registerAndroidAdid(@Field("adid") adid: String): Observable<Response<BaseResult>>

    @GET("v1/advertises/entry_list.json")
    fun getAdvertisesList(): Observable<Response<AdResponse>>

    /**
     * A null id drops the daily_notice_id field entirely; unLikeDailyTip follows the same rule.
     */
    @FormUrlEncoded
    @POST("v1/daily_notices/like_daily_tip.json")
    fun likeDailyTip(@Field("daily_notice_id") dailyNoticeId: String?): Observable<Response<BaseResult>>

    @FormUrlEncoded
    @POST("v1/daily_notices/unlike_daily_tip.json")
    fun unLikeDailyTip(@Field("daily_notice_id") dailyNoticeId: String?): Observable<Response<BaseResult>>

    /**
     * Returns a Call rather than an Observable, so the caller must execute or enqueue it itself.
     */
    @GET("v1/menses_timelines.json")
    fun getMensesTimeLines(): Call<MensesTimeLinesResult>

    /**
     * clear posts an empty body, while replace sends the full MensesTimeLines object as the body.
     */
    @POST("v1/menses_timelines/clear.json")
    fun syncClearPeriod(): Call<BaseResult>

    @POST("v1/menses_timelines/replace.json")
    fun syncAllPeriod(@Body body: MensesTimeLines): Call<BaseResult>

    @GET("v1/users/user_settings.json")
    fun getRemoteUserSettings(): Call<DataResponse>

    /**
     * Each call sets one key/value pair, so several settings need several calls.
     */
    @FormUrlEncoded
    @POST("v1/users/set_user_settings.json")
    fun updateUserRemoteSetting(@Field("key") key: String,
                                @Field("value") value: String): Call<DataResponse>

    /**
     * Both bounds are passed as strings; their format is left to the caller.
     */
    @GET("v1/feeds.json")
    fun getFeeds(@Query("start_time") startTime: String,
                 @Query("end_time") endTime: String): Call<FeedsResult>

    /**
     * add_or_modify takes the whole FeedsBeanData object as the body of one request.
     */
    @POST("v1/feeds/add_or_modify.json")
    fun syncFeeds(@Body body: FeedsBeanData): Call<BaseResult>

    @GET("v1/menses_timelines/next_menses_time.json")
    fun getNextMensesTime(): Call<WrapperBaseResult<NextMensesBean>>

    @POST("v1/user_settings/set_information_kinds.json")
    fun setUserForumSections(@Body body: ArticleSectionBody): Observable<Response<ArticleSectionGroupResponse>>

    /**
     * Either query parameter is left off the URL when its argument is null.
     */
    @GET("v2/users/unread_message_prompt.json")
    fun getRedPoint(@Query("message_box_id") messageBoxId: String?,
                    @Query("article_pgc_id") articlePgcId: String?): Observable<Response<RedPointResult>>

    /**
     * The Float and Int arguments are converted to their string forms as form values.
     */
    @FormUrlEncoded
    @POST("v1/users/record_calorie_calculation_setting.json")
    fun recordCalorieCalculate(@Field("weight") weight: Float,
                               @Field("height") height: Float,
                               @Field("gender") gender: String,
                               @Field("birth_year") birthYear: Int): Observable<Response<BaseResult>>

    @GET("v1/users/calorie_calculation_setting.json")
    fun getCalorieCalculate(): Call<CalorieCalculationSet>

    /**
     * Fetches the current profile in the same WrapperBaseResult<MySelf> type that login, bind and
     * updateUserSetting return.
     */
    @GET("v1/users/show_profile.json")
    fun getUser(): Observable<Response<WrapperBaseResult<MySelf>>>

}
