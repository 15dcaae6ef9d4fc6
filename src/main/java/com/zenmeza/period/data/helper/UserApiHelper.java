/*
 * Static helpers for user-related server calls. One builds a JPEG multipart image part; the other
 * pushes the current user's profile settings to the server and then saves the server's reply
 * locally.
 */
package com.zenmeza.period.data.helper;

import android.content.Context;

import com.zenmeza.common.data.model.MySelf;
import com.zenmeza.common.data.model.WrapperBaseResult;
import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.data.ResponseObserver;
import com.zenmeza.period.ui.UnusedEventT;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.DateFormatter;
import com.hwangjr.rxbus.RxBus;
import unnamed.NotificationJobCreator;
import unnamed.UserHelper;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserApiHelper {
  public static MultipartBody.Part createImagePart(String filedKey, byte[] file) {
    final String filedName = filedKey;
    final String randBase = filedName;
    RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
    return MultipartBody.Part.createFormData(filedName, randBase + ".jpg", body);
  }

  public static void updateUserInfo(PeriodApi api, UserHelper useHelper) {
    // Sends only when a user exists, its isNeedUpdate() result is non-null and a token is present.
    // The call is asynchronous and the method returns at once.
    if (useHelper.getCurrentUser() != null)
      if (useHelper.getCurrentUser().isNeedUpdate() != null)
        if (useHelper.hasToken())
          api.updateUserSetting(
              useHelper.getCurrentUser().getPurpose(), useHelper.getCurrentUser().getMensesInterval(),
              useHelper.getCurrentUser().getMensesDuration(), DateFormatter.INSTANCE.formatServerDate(useHelper.getCurrentUser().getBirthday()))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ResponseObserver<WrapperBaseResult<MySelf>>() {
                @Override
                public void onSuccess(WrapperBaseResult<MySelf> response) {
                  // The server's copy replaces the local user with its flag cleared. Notification
                  // jobs are then rescheduled and "event_user_update" is posted.
                  MySelf mySelf = response.data;

                  mySelf.setNeedUpdate(false);
                  useHelper.saveUser(mySelf);
                  NotificationJobCreator.Companion.schedule();

                  RxBus.get().post("event_user_update", new UnusedEventT());
                }

                @Override
                public void onFailure(int code, int subCode, String message) {
                }
              });
  }

  public static void prepareApi(Context context, PeriodApi api, String userAgent) {
  }
}
