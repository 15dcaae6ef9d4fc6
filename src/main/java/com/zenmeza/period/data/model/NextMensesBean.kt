/*
 * Holds the next predicted menses date with the average duration and interval, each nullable and
 * null when missing.
 */
package com.zenmeza.period.data.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

data class NextMensesBean(
    @SerializedName("next_menses_time")
    val nextMensesDate : LocalDate? = null,
    @SerializedName("my_average_menses_duration")
    val mensesDuration : Int? = null,
    @SerializedName("my_average_menses_interval")
    val mensesInterval : Int? = null
)
