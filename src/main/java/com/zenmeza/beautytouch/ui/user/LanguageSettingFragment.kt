/*
 * Lets the user pick the app language: follow system (1), Arabic (2) or English (3). The choice is
 * stored as an int under "language_setting" in the default shared preferences. Each cell's
 * callback saves the value, updates the check marks, then calls changeLanguage. changeLanguage
 * logs the choice, sets the locale through LocaleHelper and relaunches the launcher activity in a
 * fresh task so the new language takes effect.
 */
package com.zenmeza.beautytouch.ui.user

import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.widget.CellSelectView
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppHelper
import unnamed.BaseTitleBarFragment
import unnamed.LocaleHelper
import unnamed.ViewIds
import java.util.Locale

class LanguageSettingFragment : BaseTitleBarFragment() {
    companion object {
        fun newInstance() = LanguageSettingFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppHelper.getAppComponent().inject(this)

        setTitleRes(R.string.language_setting)

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // With nothing stored yet, Arabic (2) is shown as selected.
        setSelectedOption(preferences.getInt("language_setting", 2))

        // commit writes the preference before returning, so the new value is saved before the
        // locale change and the task restart begin.
        requireView().findViewById<CellSelectView>(ViewIds.cellLanguageSystem).selectCallBack = {
            preferences.edit().putInt("language_setting", 1).commit()
            updateSelection(1)
            applyLanguage(1)
        }

        requireView().findViewById<CellSelectView>(ViewIds.cellLanguageAr).selectCallBack = {
            preferences.edit().putInt("language_setting", 2).commit()
            updateSelection(2)
            applyLanguage(2)
        }

        requireView().findViewById<CellSelectView>(ViewIds.cellLanguageEn).selectCallBack = {
            preferences.edit().putInt("language_setting", 3).commit()
            updateSelection(3)
            applyLanguage(3)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_language_setting_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateSelection(languageSetting: Int) {
        setSelectedOption(languageSetting)
    }

    private fun applyLanguage(languageSetting: Int) {
        changeLanguage(languageSetting)
    }

    // 1: follow system, 2: Arabic, 3: English
    private fun setSelectedOption(languageSetting: Int) {
        // For values 1 to 3, exactly one cell is selected. Any other value leaves all three cells
        // unselected.
        requireView().findViewById<CellSelectView>(ViewIds.cellLanguageSystem)
            .setSelect(languageSetting == 1)
        requireView().findViewById<CellSelectView>(ViewIds.cellLanguageAr)
            .setSelect(languageSetting == 2)
        requireView().findViewById<CellSelectView>(ViewIds.cellLanguageEn)
            .setSelect(languageSetting == 3)
    }

    override fun getScreenName(): String = "LanguageSetting"

    private fun changeLanguage(languageSetting: Int) {
        // Without a context nothing is tracked or applied, although the callback has already saved
        // the preference.
        val context = context ?: return

        // Any value other than 1 or 2 is reported as "en".
        val languageType = when (languageSetting) {
            1 -> "follow_system"
            2 -> "ar"
            else -> "en"
        }
        Analytics.track(context, AnalyticsEvent.language_set, "type" to languageType)

        when (languageSetting) {
            1 -> {
                // Resources.getSystem() reads the device configuration, not the app's own
                // resources. On API 24 and up, the first entry of its locale list is the user's
                // top language.
                val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Resources.getSystem().configuration.locales[0]
                } else {
                    Locale.getDefault()
                }
                // Following the system maps only Arabic to "ar". Every other system language, such
                // as French, falls back to "en".
                if (language.language == "ar") {
                    LocaleHelper.setLanguage(context, "ar")
                } else {
                    LocaleHelper.setLanguage(context, "en")
                }
            }
            2 -> {
                LocaleHelper.setLanguage(context, "ar")
            }
            3 -> {
                LocaleHelper.setLanguage(context, "en")
            }
        }
        // 重启应用
        val packageManager = context.packageManager
        // This is null when the package has no launch activity, and then no restart happens.
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent != null) {
            // makeRestartActivityTask sets the new-task and clear-task flags, so the current task
            // is cleared and the launch activity is started again under the new locale.
            startActivity(Intent.makeRestartActivityTask(intent.component))
        }
    }
}
