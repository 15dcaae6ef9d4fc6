/*
 * Base for settings kept as one serialized string, value, plus a need_update flag. @Keep stops
 * code shrinking from removing the class.
 */
package com.zenmeza.period.data.helper;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class RemoteUserSetting {
  @SerializedName("value")
  String value;

  @Expose
  @SerializedName("need_update")
  private boolean mIsNeedUpdate = false;

  RemoteUserSetting() {
  }

  boolean isNeedUpdate() {
    return mIsNeedUpdate;
  }

  void setNeedUpdate(boolean needUpdate) {
    mIsNeedUpdate = needUpdate;
  }
}
