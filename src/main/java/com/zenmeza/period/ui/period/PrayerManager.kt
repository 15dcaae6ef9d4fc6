package com.zenmeza.period.ui.period

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenmeza.period.data.model.DailyTip
import com.zenmeza.period.data.model.DailyTipResult
import java.time.LocalDate

/**
 * The daily tips last fetched (newest first), kept across restarts, and whether today's tip page
 * was opened yet.
 */
class PrayerManager(application: Application, private val gson: Gson) {
    private val preferences = application.getSharedPreferences("daily_tip", Context.MODE_PRIVATE)

    var prayers: List<DailyTip>? = safeRead()
        private set

    val dailyTipList: List<DailyTip> get() = prayers ?: emptyList()

    fun updateDailyTips(result: DailyTipResult?) {
        result?.data?.let { save(it) }
    }

    /** Replaces the cached tip with the same id, e.g. after a like. */
    fun updatePrayer(tip: DailyTip) {
        prayers?.let { list -> save(list.map { if (it.id == tip.id) tip else it }) }
    }

    fun shouldShowToday() = preferences.getString("shown_date", null) != LocalDate.now().toString()

    fun markTodayShown() = preferences.edit().putString("shown_date", LocalDate.now().toString()).apply()

    private fun save(tips: List<DailyTip>) {
        prayers = tips
        preferences.edit().putString("tips", gson.toJson(tips)).apply()
    }

    private fun safeRead(): List<DailyTip>? = try {
        gson.fromJson(preferences.getString("tips", null), object : TypeToken<List<DailyTip>>() {}.type)
    } catch (e: Exception) {
        null
    }
}
