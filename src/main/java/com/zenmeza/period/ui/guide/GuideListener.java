package com.zenmeza.period.ui.guide;

import unnamed.f62;

/**
 * Implemented by the guide's host activity or parent fragment. BaseGuideFragment looks it up in
 * onAttach.
 */
public interface GuideListener {

    void onPurposeSelected(String purpose);

    void onDateSelected(f62 lastPeriodDate);

    void onLastPeriodSelected(f62 lastPeriod);

    void onIntervalSelected(Integer interval);

    void onDurationSelected(Integer duration);

    void onDontKnowLastPeriodChanged(boolean checked);

    void onDontKnowDurationChanged(boolean checked);

    void onDontKnowIntervalChanged(boolean checked);

    void onDontKnowChanged(boolean checked);

    GuideModule getModule();

}
