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
import unnamed.EventBus;
import unnamed.NotificationJobCreator;
import unnamed.UserHelper;
import unnamed.yx1;
import unnamed.zm1;

public class UserApiHelper {
  public static MultipartBody.Part createImagePart(String filedKey, byte[] file) {
    final String filedName = filedKey;
    final String randBase = filedName;
    RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
    return MultipartBody.Part.createFormData(filedName, randBase + ".jpg", body);
  }

  public static void updateUserInfo(PeriodApi api, UserHelper useHelper) {
    if (useHelper.getCurrentUser() != null)
      if (useHelper.getCurrentUser().isNeedUpdate() != null)
        if (useHelper.hasToken())
          api.updateUserSetting(
              useHelper.getCurrentUser().getPurpose(), useHelper.getCurrentUser().getMensesInterval(),
              useHelper.getCurrentUser().getMensesDuration(), DateFormatter.INSTANCE.formatServerDate(useHelper.getCurrentUser().getBirthday()))
              .subscribeOn(yx1.ʼ())
              .observeOn(zm1.ʻ())
              .subscribe(new ResponseObserver<WrapperBaseResult<MySelf>>() {
                @Override
                public void onSuccess(WrapperBaseResult<MySelf> response) {
                  MySelf mySelf = response.getData();

                  mySelf.setNeedUpdate(false);
                  useHelper.saveUser(mySelf);
                  NotificationJobCreator.Companion.schedule();

                  EventBus.getDefault().post("event_user_update", new UnusedEventT());
                }

                @Override
                public void onFailure(int code, int subCode, String message) {
                }
              });
  }

  public static void prepareApi(Context context, PeriodApi api, String userAgent) {
  }
}
