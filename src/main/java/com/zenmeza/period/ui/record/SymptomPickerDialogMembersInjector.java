/*
 * Sets the symptom dialog's two package-visible fields, the feed type provider and the period
 * manager, which onCreateView relies on to label options and read the day type.
 */
package com.zenmeza.period.ui.record;

import unnamed.PeriodManager;
import dagger.MembersInjector;

public final class SymptomPickerDialogMembersInjector {

    public static void injectPresenter(final SymptomPickerDialog instance,
                                       final FeedTypeProvider presenter) {
        instance.presenter = presenter;
    }

    public static void injectRecordHelper(final SymptomPickerDialog instance,
                                          final PeriodManager recordHelper) {
        instance.recordHelper = recordHelper;
    }
}
