/*
 * Daily tip view contract: a Marker subtype that declares no members.
 */
package com.zenmeza.period.ui.period

import com.zenmeza.period.base.Marker

interface DailyTipView : Marker
