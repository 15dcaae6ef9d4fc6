package com.zenmeza.period.ui

/** Posted as "event_period_setting_change" when the periods or the cycle settings change. */
class PeriodSettingChangeEvent
