package com.zenmeza.period.base

/**
 * What a presenter of type P may ask of its screen: the red-point tips on the bottom tabs.
 */
interface TypedCallback<P> {
    fun setClubTipVisible(visible: Boolean)
    fun setPersonalTipVisible(visible: Boolean)
}
