/*
 * Immutable event value holding one flag for the password setting.
 */
package com.zenmeza.period.ui

data class PassWordEvent(val isOpenPassWord: Boolean)
