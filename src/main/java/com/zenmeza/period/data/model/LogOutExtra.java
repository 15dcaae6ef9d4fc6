/*
 * Maps the JSON keys last_user_device_os_type and last_user_login_time to osType and time, both
 * kept as strings.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LogOutExtra {
    @SerializedName("last_user_device_os_type")
    public String osType;
    @SerializedName("last_user_login_time")
    public String time;
}
