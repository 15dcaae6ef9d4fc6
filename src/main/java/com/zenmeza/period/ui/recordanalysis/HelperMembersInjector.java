/*
 * Writes the CalorieHelper into a CalorieAnalysisView's package-visible field, as Dagger members
 * injection does.
 */
package com.zenmeza.period.ui.recordanalysis;

import com.zenmeza.period.data.helper.CalorieHelper;

import dagger.MembersInjector;

public final class HelperMembersInjector {
    public static void injectHelper(CalorieAnalysisView instance, CalorieHelper helper) {
        instance.mCalorieHelper = helper;
    }
}
