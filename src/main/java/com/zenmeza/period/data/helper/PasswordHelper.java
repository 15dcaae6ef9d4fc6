/*
 * Manages an app password held in a PassWordBean, cached in memory and saved as JSON in
 * AppPreferences, and keeps it in step with the server. Local changes set isNeedUpdate and are
 * uploaded, while sync takes the server copy only when nothing is pending. It also decides when
 * the app should lock by comparing the stored activity stop time with a fixed interval. The locked
 * state is kept in memory only.
 */
package com.zenmeza.period.data.helper;

import android.text.TextUtils;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.common.data.model.BaseResult;
import com.zenmeza.period.data.ResponseObserver;
import com.zenmeza.period.data.model.PassWordBean;
import com.zenmeza.period.ui.PassWordEvent;

import java.io.IOException;

import retrofit2.Response;

import unnamed.BuildConfig;
import unnamed.AndroidUtilsKt;
import com.hwangjr.rxbus.RxBus;
import unnamed.Logger2;
import unnamed.PeriodSyncSource;
import unnamed.AppPreferences;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.gson.Gson;

public class PasswordHelper implements PeriodSyncSource {

  AppPreferences storage;

  Api api;

  Gson gson;

  private PassWordBean cachedPassword;
  private boolean locked;

  private void persistPassword() {
    storage.setPassword(gson.toJson(cachedPassword));
  }

  public String getPassword() {
    getPasswordBean();

    return cachedPassword == null ? null : cachedPassword.data;
  }

  /**
   * Never returns null: a missing or unparsable stored value falls back to a fresh PassWordBean,
   * so callers can write its fields directly.
   */
  public PassWordBean getPasswordBean() {
    if (cachedPassword == null) {
      try {
        String json = storage.getPassword();
        cachedPassword = gson.fromJson(json, PassWordBean.class);
      } catch (Exception e) {
        Logger2.logThrowable(e);
      }
    }

    if (cachedPassword == null) {
      cachedPassword = new PassWordBean();
    }

    return cachedPassword;
  }

  public boolean hasPassword() {
    getPasswordBean();

    return cachedPassword != null && !TextUtils.isEmpty(cachedPassword.data);
  }

  public boolean isLocked() {
    return locked;
  }

  /**
   * @return false when no password is given.
   */
  public boolean checkLockExpired() {
    if (!hasPassword()) {
      return false;
    }

    // The stored time is read first and then overwritten with the current time, so each check
    // starts a new interval.
    long lastActiveDeadline = storage.getActivityStopTime();
    setLockDeadline(0);

    // A value of 0 or less means no stop time was recorded, so the app does not lock.
    if (lastActiveDeadline <= 0) {
      return false;
    }

    long intervalMills = getLockInterval();

    long now = System.currentTimeMillis();
    // Example outside debug builds: the interval is 20,000 ms and the stop time was recorded
    // 25,000 ms ago. Since 25,000 >= 20,000, the app locks.
    boolean expired = now - lastActiveDeadline >= intervalMills;

    // If expired, we should lock it.
    if (expired) {
      setLocked(true);
    }

    return expired;
  }

  public void clearPassword() {
    cachedPassword = null;
    storage.remove2("password");
  }

  public void refreshPassword() {
    getPasswordBean();

    uploadPassword();
  }

  public void uploadPassword() {
    if (!cachedPassword.isNeedUpdate) {
      return;
    }

    api.setDevicePassWord(cachedPassword.data).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseObserver<BaseResult>() {
          @Override
          public void onSuccess(BaseResult response) {
            cachedPassword.isNeedUpdate = false;
            persistPassword();
          }

          @Override
          public void onFailure(int code, int subCode, String message) {
          }
        });
  }

  public void setPassword(String password) {
    try {
      getPasswordBean();

      // Null or empty input is stored as given, which clears the password. Any other text is
      // stored after passing through AndroidUtilsKt.md5.
      cachedPassword.data = TextUtils.isEmpty(password)? password : AndroidUtilsKt.md5(password);

      cachedPassword.isNeedUpdate = true;
      persistPassword();

      uploadPassword();
    } catch (Throwable throwable) {
      Logger2.logThrowable(throwable);
    }
  }

  @Override
  public boolean isDeferred() {
    return false;
  }

  @Override
  public boolean sync() {
    Response<PassWordBean> response;
    try {
      response = api.getDevicePassWord().execute();
    } catch (IOException e) {
      response = null;

      Logger2.logThrowable(e);
    }

    if (response != null && response.isSuccessful()) {
      // A pending local change takes priority: it is uploaded instead of being overwritten by the
      // server copy.
      if (getPasswordBean().isNeedUpdate) {
        uploadPassword();
        return true;
      }
      cachedPassword = response.body();
      persistPassword();

      RxBus.get().post("event_password", new PassWordEvent(hasPassword()));

      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean isBackground() {
    return false;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void setLockDeadline(long intervalMills) {
    // Stores the current time plus the given offset; checkLockExpired passes 0 to record the
    // current time.
    long deadline = System.currentTimeMillis() + intervalMills;
    storage.setActivityStopTime(deadline);
  }

  private long getLockInterval() {
    long intervalMills;
    if (BuildConfig.DEBUG) {
      // Debug builds wait 10 minutes (600,000 ms) before locking; other builds wait 20 seconds
      // (20,000 ms).
      intervalMills = 10 * 60 * 1000;
    } else {
      intervalMills = 20 * 1000;
    }
    return intervalMills;
  }
}
