/*
 * Declares the Retrofit endpoints for binding, unbinding and logging in with a social provider.
 * {type} in each path is filled with the provider key, and the form fields carry the provider's
 * code and secret. Every call returns an RxJava Observable that wraps the full Retrofit Response,
 * so callers check both the HTTP status and the wrapped body themselves.
 */
package com.zenmeza.common.ui.login

import com.zenmeza.common.data.model.MySelf
import com.zenmeza.common.data.model.WrapperBaseResult

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

import io.reactivex.Observable

interface LoginApi {

    /**
     * Posts to the same endpoint as forceBind.
     */
    @FormUrlEncoded
    @POST("v1/users/{type}_login_force_bind.json")
    fun loginForceBind(
        @Path("type") type: String, @Field("code") code: String,
        @Field("secret") secret: String
    ): Observable<Response<WrapperBaseResult<MySelf>>>

    @POST("v1/users/{type}_unbind.json")
    fun unBind(
        @Path("type") type: String
    ): Observable<Response<WrapperBaseResult<MySelf>>>

    @FormUrlEncoded
    @POST("v2/users/{type}_bind.json")
    fun bindV2(@Path("type") type: String, @Field("code") code: String,
               @Field("secret") secret: String?): Observable<Response<WrapperBaseResult<MySelf>>>

    @FormUrlEncoded
    @POST("v1/users/{type}_bind.json")
    fun bindV1(@Path("type") type: String, @Field("code") code: String,
               @Field("secret") secret: String): Observable<Response<WrapperBaseResult<MySelf>>>

    @FormUrlEncoded
    @POST("v1/users/{type}_login.json")
    fun login(@Path("type") type: String, @Field("code") code: String,
              @Field("secret") secret: String?): Observable<Response<WrapperBaseResult<MySelf>>>

    @FormUrlEncoded
    @POST("v1/users/{type}_login_force_bind.json")
    fun forceBind(@Path("type") type: String, @Field("code") code: String,
                  @Field("secret") secret: String?): Observable<Response<WrapperBaseResult<MySelf>>>

    /**
     * This is the only call that adds the "skip-oauth: true" header; what that header does depends
     * on how the HTTP client handles it.
     */
    @FormUrlEncoded
    @POST("v1/users/{type}_login_without_bind.json")
    @Headers("skip-oauth: true")
    fun loginWithoutBind(@Path("type") type: String, @Field("code") code: String,
                         @Field("secret") secret: String?): Observable<Response<WrapperBaseResult<MySelf>>>

    /**
     * The path is fixed to Facebook, and the call sends only the code with no secret.
     */
    @FormUrlEncoded
    @POST("v1/users/facebook_rebind.json")
    fun facebookRebind(@Field("code") code: String): Observable<Response<WrapperBaseResult<MySelf>>?>
}
