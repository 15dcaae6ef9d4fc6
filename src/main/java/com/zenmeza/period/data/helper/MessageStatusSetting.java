/*
 * Tracks the IDs of messages the user has read as a set, stored as JSON in the inherited value
 * string. The set is parsed lazily once, and changes are written back to value either at once or
 * through commitPut.
 */
package com.zenmeza.period.data.helper;

import android.text.TextUtils;

import com.zenmeza.period.base.App;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import com.google.gson.reflect.TypeToken;

public class MessageStatusSetting extends RemoteUserSetting {

  private Set<String> mStringSet = null;

  // region Read IDs
  private Set<String> getStringSet() {
    // An empty value starts a LinkedHashSet, which keeps insertion order. A parse that yields null
    // falls back to a HashSet below.
    if (mStringSet == null) {
      if (!TextUtils.isEmpty(value)) {
        mStringSet = App.getApplicationInstance().getAppComponent().getNotificationHelper()
            .fromJson(value, new TypeToken<Set<String>>() {
            }.getType());
      } else {
        mStringSet = new LinkedHashSet<>();
      }
    }

    if (mStringSet == null) {
      mStringSet = new HashSet<>();
    }

    return mStringSet;
  }

  public void addReadMessageId(String... readIds) {
    // Duplicate IDs are ignored by the set. The result is serialized into value straight away.
    Collections.addAll(getStringSet(), readIds);

    value = App.getApplicationInstance().getAppComponent().getNotificationHelper().toJson(mStringSet);
  }
  // endregion

  // region Local Store
  public boolean isRead(String pushId) {
    return getStringSet().contains(pushId);
  }


  /**
   * Changes only the in-memory set; commitPut must follow to write it into value.
   */
  public void putReadId(String id) {
    getStringSet().add(id);
  }

  public void commitPut() {
    value = App.getApplicationInstance().getAppComponent().getNotificationHelper().toJson(mStringSet);
  }
  // endregion

}
