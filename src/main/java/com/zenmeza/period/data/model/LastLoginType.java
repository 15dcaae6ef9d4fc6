/*
 * The data field is the same type, so the login method is read from data.last_login_method.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

import com.zenmeza.common.data.model.BaseResult;

@Keep
public class LastLoginType extends BaseResult {
    public LastLoginType data;
    public String last_login_method;
}
