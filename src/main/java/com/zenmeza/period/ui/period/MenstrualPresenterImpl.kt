/*
 * Presenter for the home screen. Each method starts a PeriodApi or Api request tied to the
 * HomeFragment lifecycle through bindLifecycle. Results go to the disk cache, the preference
 * store, AppUpdateHelper or the download service. The advertisement and section methods share the
 * DiskCache, which stores the fetched ad list under "splash_ad" and moves cached guide sections
 * into the all-sections key.
 */
package com.zenmeza.period.ui.period

import com.crashlytics.android.Crashlytics
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.common.data.model.MySelf
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.data.model.AdData as AppAdvertising
import com.zenmeza.period.data.model.ArticleSectionBody
import com.zenmeza.period.data.model.RebindData
import com.zenmeza.period.ui.home.HomeFragment
import unnamed.AppUpdateHelper
import unnamed.BuildConfig
import unnamed.DateProvider
import unnamed.DiskCache
import unnamed.Logger2
import unnamed.PreferenceStore
import com.zenmeza.framework.http.bindLifecycle
import unnamed.AndroidUtilsKt.getCacheFile

class MenstrualPresenterImpl(
  private val homeFragment: HomeFragment,
  private val view: DailyTipPresenter,
  private val periodApi: PeriodApi,
  private val api: Api,
  private val sharePreferenceUtils: PreferenceStore,
  private val lruCacheManger: DiskCache

) : DailyTipView {

  fun rebindFacebook() {

    // The rebind request runs only while the "facebook_need_rebind" preference is true, and a
    // missing preference counts as true.
    if (!sharePreferenceUtils.getBoolean(tag = "facebook_need_rebind", defValue = true)) return

    // The handler is called only when the response carries non-null data.
    periodApi.rebindInfo().bindLifecycle(homeFragment).subscribeNoContext({
      it.data.data?.let {
        handleRebindInfo(it)
      }
    })
  }

  override fun checkLatestVersion() {
    api.getAndroidLatestVersion()
      .bindLifecycle(homeFragment)
      .subscribeNoContext({ versionIt ->
        val data = versionIt.data.data ?: return@subscribeNoContext
        homeFragment.context?.let {
          AppUpdateHelper.checkForUpdate(it, data, sharePreferenceUtils)
        }
      })
  }

  override fun loadAdvertises() {
    periodApi.getAdvertisesList()
      .bindLifecycle(homeFragment)
      .subscribeNoContext({
        val data = it.data.data ?: return@subscribeNoContext
        // The whole list is cached before filtering, including ads outside their date window.
        lruCacheManger.putList("splash_ad", data)

        val now = DateProvider.instance.today()
        for (ad: AppAdvertising in data) {
          // An ad is active only when both dates are present and today lies within them, bounds
          // included. Example: start and end both equal to today count as active.
          if (ad.startDate == null || ad.startDate!! > now || ad.endDate == null || ad.endDate!! < now) continue

          // Only the first advertisement that is currently active is prefetched
          (view as? HomeFragment)?.apply {
            // The webp logo is preferred, and the plain logo is used when it is null. A blank or
            // missing URL, or one already in the cache file, starts no download.
            val logoWebp = ad.logoWebp ?: ad.logo
            if (logoWebp == null
            || logoWebp.isBlank()) {
              return@subscribeNoContext
            }
            context?.let { context ->
              if (getCacheFile(context, logoWebp)?.exists() == true) {
                return@subscribeNoContext
              }
              HomeIntentService.startDownload(context, logoWebp)
            }
          }
          // This point is also reached when view is not a HomeFragment, so later ads are never
          // examined.
          return@subscribeNoContext
        }
      })
  }

  fun submitGuideUserSections() {
    val list = lruCacheManger.getList("cache_key_guide_user_sections", String::class.java)
    // A null or empty cached list sends nothing.
    if (list.isNullOrEmpty()) return
    periodApi.setUserForumSections(ArticleSectionBody(list.toList()))
      .bindLifecycle(homeFragment)
      .subscribeNoContext(success = {
        lruCacheManger.remove("cache_key_guide_user_sections")
        lruCacheManger.putList("cache_key_all_sections", list)
      })
  }

  override fun updateCrashlyticsUser(myself: MySelf?) {
    // Returns unless this is a debug build and myself is non-null.
    if (!BuildConfig.DEBUG || myself == null || !BuildConfig.DEBUG) return
    try {
      Crashlytics.setUserIdentifier(myself.id)
      Crashlytics.setUserEmail(myself.email)
      Crashlytics.setUserName(myself.name)
    } catch (t: Throwable) {
      Logger2.logThrowable(t)
    }
  }

  private fun handleRebindInfo(info: RebindData) {
    info.rebindFlag
    throw NullPointerException()
  }
}
