/*
 * Immutable event value carrying one ImageStatusItem, compared by that field.
 */
package com.zenmeza.period.ui

import com.zenmeza.period.data.model.ImageStatusItem

data class MakeOvulationPaperEvent(val paper: ImageStatusItem)
