/*
 * Daily tip presenter contract: a TypedCallback typed to DailyTipView, with no members of its own.
 */
package com.zenmeza.period.ui.period

import com.zenmeza.period.base.TypedCallback

interface DailyTipPresenter : TypedCallback<DailyTipView>
