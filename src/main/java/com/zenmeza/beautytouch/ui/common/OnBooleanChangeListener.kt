package com.zenmeza.beautytouch.ui.common

/**
 * A host told of an on/off change, such as the page asking for full screen.
 */
interface OnBooleanChangeListener {
    fun onChanged(value: Boolean)
}
