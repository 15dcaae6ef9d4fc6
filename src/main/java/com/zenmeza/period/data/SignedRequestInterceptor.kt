/*
 * Adds the common query parameters, a fixed User-Agent and the current user's token as
 * reserved-user-token to each request, then signs it with RequestSigner before sending.
 */
package com.zenmeza.period.data

import okhttp3.Interceptor
import okhttp3.Response
import unnamed.RequestSigner
import unnamed.UserHelper

class SignedRequestInterceptor : Interceptor {
  lateinit var userHelper: UserHelper

  override fun intercept(chain: Interceptor.Chain): Response {
    val oldRequest = chain.request()
    // Add query params
    val newUrl = oldRequest.url().newBuilder()
    newUrl.run { CommonQueryParams.addCommonParams(this) }
    // Build new request.
    val newRequestBuilder = oldRequest.newBuilder()
    newRequestBuilder.url(newUrl.build())
    newRequestBuilder.header("User-Agent", "ExampleVendor/Hayaa/android/4.0.1")
    // OauthInterceptor reads this header, and it is removed here before signing.
    newRequestBuilder.removeHeader("skip-oauth")
    userHelper.currentUser?.run {
      token?.let { newRequestBuilder.header("reserved-user-token", it) }
    }
    val newRequest = newRequestBuilder.build()
    return chain.proceed(RequestSigner.sign(newRequest))
  }
}
