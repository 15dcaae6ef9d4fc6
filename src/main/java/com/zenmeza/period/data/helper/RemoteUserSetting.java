package com.zenmeza.period.data.helper;

import androidx.annotation.Keep;

import unnamed.rp0;
import unnamed.tp0;

@Keep
public class RemoteUserSetting {
  @tp0("value")
  String value;

  @rp0
  @tp0("need_update")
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
