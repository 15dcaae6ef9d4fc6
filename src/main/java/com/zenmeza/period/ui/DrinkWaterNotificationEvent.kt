/*
 * Immutable event value holding one router string, compared by that field.
 */
package com.zenmeza.period.ui

data class DrinkWaterNotificationEvent(val router: String)
