/*
 * Static helpers that write dependencies straight into PeriodSettingFragment's fields, one field
 * per method, in the manner of Dagger members injection. The method names do not match the fields
 * they set: injectRecordStore sets userHelper, injectSettings sets periodManager and
 * injectCalendar sets dateCheckHelper.
 */
package com.zenmeza.period.ui.user;

import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.ui.period.calenader.PeriodMonthEditor;

import dagger.MembersInjector;
import unnamed.PeriodManager;
import unnamed.UserHelper;

public final class UserMembersInjector {

    public static void injectRecordStore(PeriodSettingFragment instance, UserHelper periodSetting) {
        instance.userHelper = periodSetting;
    }

    public static void injectSettings(PeriodSettingFragment instance, PeriodManager periodManager) {
        instance.periodManager = periodManager;
    }

    public static void injectPeriodApi(PeriodSettingFragment instance, PeriodApi periodApi) {
        instance.periodApi = periodApi;
    }

    public static void injectCalendar(PeriodSettingFragment instance, PeriodMonthEditor calendar) {
        instance.dateCheckHelper = calendar;
    }
}
