/*
 * Provider with one availability query, isAvailable, and no state of its own.
 */
package com.zenmeza.common.ui

class AvailabilityProvider {
    fun isAvailable(): Boolean {
        throw NullPointerException()
    }
}
