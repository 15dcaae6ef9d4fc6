/*
 * Carries a successful response body, exposed as data, to success callbacks.
 */
package com.zenmeza.framework.http

class ApiResult<out T>(val data: T, requestUrl: String?)
