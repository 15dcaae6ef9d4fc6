/*
 * Holds the user's on/off choices for record items as a CustomSettingBean serialized into the
 * inherited value string. Items are read and toggled by field name through reflection, so each
 * name must match a boolean field declared on CustomSettingBean itself.
 */
package com.zenmeza.period.data.helper;

import android.text.TextUtils;

import com.zenmeza.period.base.App;
import com.zenmeza.period.data.model.CustomSettingBean;

import java.lang.reflect.Field;

import unnamed.CrashReporter;
import unnamed.Logger2;

public class RecordItemSetting extends RemoteUserSetting {

  private CustomSettingBean mCustomSettingBean;

  /**
   * Any failure (null bean, unknown name, non-boolean field) returns true, so unknown items count
   * as enabled. Real errors are also logged and reported.
   */
  public static boolean getItemStatus(CustomSettingBean item, String name) {
    if (item != null) {
      try {
        Class itemClazz = item.getClass();
        Field field = itemClazz.getDeclaredField(name);
        return field.getBoolean(item);
      } catch (Exception e) {
        Logger2.logThrowable(e);
        CrashReporter.report(e);
      }
    }

    return true;
  }

  // region Custom Setting Bean
  public CustomSettingBean getCustomSettingBean() {
    if (mCustomSettingBean == null) {
      try {
        mCustomSettingBean = App.getApplicationInstance().getAppComponent().getNotificationHelper()
            .fromJson(value, CustomSettingBean.class);
      } catch (Exception e) {
        Logger2.logThrowable(e);
      }
    }

    // With no stored or parsable bean, temperature, sex_life and ovulation_paper are on only when
    // the current user's purpose is "pregnant". With no user, the bean keeps its own defaults.
    if (mCustomSettingBean == null) {
      mCustomSettingBean = new CustomSettingBean();

      App.getApplicationInstance().getNotifier();
      if (App.getApplicationInstance().getNotifier().getCurrentUser() != null) {
        boolean isPregnant = TextUtils.equals(
            App.getApplicationInstance().getNotifier().getCurrentUser().getPurpose(), "pregnant");

        mCustomSettingBean.temperature = isPregnant;
        mCustomSettingBean.sex_life = isPregnant;
        mCustomSettingBean.ovulation_paper = isPregnant;
      }
    }

    return mCustomSettingBean;
  }

  public void save() {
    value = App.getApplicationInstance().getAppComponent().getNotificationHelper().toJson(mCustomSettingBean);
  }

  /**
   * Changes only the cached bean; save() must be called to write it into value.
   */
  public CustomSettingBean setItemStatus(String name, boolean checked) {
    CustomSettingBean item = getCustomSettingBean();
    try {
      Class itemClazz = item.getClass();
      Field field = itemClazz.getDeclaredField(name);
      field.setBoolean(item, checked);
    } catch (Exception e) {
      Logger2.logThrowable(e);
      CrashReporter.report(e);
    }

    return item;
  }
  // endregion
}
