/*
 * Callbacks through which guide pages report each answer to their host and switch the Next step on
 * or off. BaseGuideFragment finds the host as its Context or as its parent fragment, and getModule
 * gives pages the current answers.
 */
package com.zenmeza.period.ui.guide;

import java.time.LocalDate;

public interface GuideListener {

    void onPurposeSelected(String purpose);

    void onDateSelected(LocalDate lastPeriodDate);

    void onLastPeriodSelected(LocalDate lastPeriod);

    void onIntervalSelected(Integer interval);

    void onDurationSelected(Integer duration);

    void onDontKnowLastPeriodChanged(boolean checked);

    void onDontKnowDurationChanged(boolean checked);

    void onDontKnowIntervalChanged(boolean checked);

    void setNextStepEnabled(boolean enabled);

    GuideModule getModule();

}
