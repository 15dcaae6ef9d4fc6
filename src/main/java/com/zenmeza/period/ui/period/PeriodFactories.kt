/*
 * Creates PrayerManager and RecordScheduleManager instances for the dependency graph.
 */
package com.zenmeza.period.ui.period

import android.app.Application
import com.google.gson.Gson
import dagger.internal.Factory
import javax.inject.Provider

// Factories DaggerAppComponent calls for this package's classes.

object PrayerManager_Factory {
    /**
     * The Factory's get builds a new PrayerManager on each call, reading both providers at that
     * moment.
     */
    @JvmStatic fun create(app: Provider<Application>, gson: Provider<Gson>) = Factory { PrayerManager(app.get(), gson.get()) }
}

object RecordPresenter_Factory {
    @JvmStatic fun create() = RecordScheduleManager()
}
