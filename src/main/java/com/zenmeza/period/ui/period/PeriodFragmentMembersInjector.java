/*
 * Puts three dependencies into CustomRecordSetFragment's fields.
 */
package com.zenmeza.period.ui.period;

import com.zenmeza.period.data.helper.UserSettingStore;
import com.zenmeza.period.ui.record.FeedTypeProvider;
import unnamed.UserHelper;

/** Sets the fields of CustomRecordSetFragment; the overload is picked by the value's type. */
public final class PeriodFragmentMembersInjector {
  /**
   * All three overloads share one name, so the static type of value at the call site picks which
   * field is written.
   */
  public static void injectDependency(CustomRecordSetFragment instance, UserHelper value) {
    instance.helper = value;
  }

  public static void injectDependency(CustomRecordSetFragment instance, UserSettingStore value) {
    instance.mRemoteUserSettingHelper = value;
  }

  public static void injectDependency(CustomRecordSetFragment instance, FeedTypeProvider value) {
    instance.mFeedTypesHelper = value;
  }
}
