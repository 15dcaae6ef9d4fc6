/*
 * Runs a three-page onboarding questionnaire in a pager that cannot be swiped, and keeps the
 * answers in an immutable GuideModule that is rebuilt through its builder on every change. The
 * child step fragments report answers through the GuideListener callbacks, and each answer
 * callback swaps in a new module and calls refreshStep to sync the toolbar title, pager page, hint
 * and Next button. The Next button advances through setStep up to step 2. From step 2 it fades in
 * a calculating overlay, and when the fade ends, saveUserInfo writes the answers onto the user and
 * restoreTempUser finishes the splash flow. mGuideModule is first assigned in onViewCreated, so no
 * callback may run before that.
 */
package com.zenmeza.period.ui.guide

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.article.BeautyTouchToolbar
import com.zenmeza.common.data.model.MySelf
import com.zenmeza.period.base.App
import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.ui.SplashActivity
import com.zenmeza.period.ui.widget.NonSwipeableViewPager
import me.relex.circleindicator.CircleIndicator
import javax.inject.Inject
import unnamed.AppPreferences
import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.AppHelper
import unnamed.BaseFragment
import java.time.LocalDate
import unnamed.CrashReporter
import unnamed.DiskCache
import com.google.gson.Gson
import unnamed.Logger2
import unnamed.PeriodManager
import unnamed.Today
import unnamed.TutorialUtilsSettings
import unnamed.UserHelper

class GuideFragment : BaseFragment(), GuideListener {

    @Inject
    lateinit var mUserHelper: UserHelper

    @Inject
    lateinit var mPeriodManager: PeriodManager

    @Inject
    lateinit var mSharePreferenceUtils: AppPreferences

    @Inject
    lateinit var mGson: Gson

    @Inject
    lateinit var periodApi: PeriodApi

    @Inject
    lateinit var mTutorialUtilsSettings: TutorialUtilsSettings

    @Inject
    lateinit var api: DiskCache

    @Inject
    lateinit var api2: Api


    private lateinit var mGuideModule: GuideModule
    /**
     * Step titles are read once from resources and reused on every refresh.
     */
    private var guideTitles: Array<String>? = null
    /**
     * Set once the final step starts saving, after which back presses are swallowed.
     */
    private var stepsCompleted: Boolean = false

    override fun getModule(): GuideModule {
        return mGuideModule
    }

    private fun restoreTempUser() {
        // A stored temp user, if any, replaces the user that saveUserInfo has just saved.
        val tempUser = mSharePreferenceUtils.getString("temp_user", null)
        if (!TextUtils.isEmpty(tempUser)) {
            val newUser = mGson.fromJson(tempUser, MySelf::class.java)
            mUserHelper.saveUser(newUser)
        }

        val lastMenstruation = mGuideModule.lastMenstruation
        if (lastMenstruation != null) {
            val startDate = lastMenstruation
            val currentUser = mUserHelper.currentUser
            // The end date is inclusive, so a start of March 1 with a 4-day duration gives March 1
            // to March 4. If there is no current user, the duration falls back to 4.
            val duration = currentUser?.mensesDuration ?: 4
            val endDate = startDate.plusDays(duration.toLong()).minusDays(1)

            mPeriodManager.addRecord(startDate, endDate)
        }

        onRestoreFinished()

        // Only a SplashActivity host is told the guide has finished; with any other host the safe
        // cast yields null and nothing is called.
        val splashActivity = mActivity as? SplashActivity
        splashActivity?.onSplashFinished(false)
    }

    /** The temp user has been taken over; it is not restored a second time. */
    private fun onRestoreFinished() = mSharePreferenceUtils.remove2("temp_user")

    /**
     * Logs an analytics event for the step being left, then either moves one page forward or, from
     * step 2, starts the finishing sequence.
     */
    private fun onNextStep() {
        when (mGuideModule.currentStep) {
            0 -> {
                // Step 0 falls back to the application context when the fragment has none; steps 1
                // and 2 pass the possibly null context as is.
                val app = context ?: AppHelper.getApplication()
                Analytics.track(app, AnalyticsEvent.initial_1ststep)
            }
            1 -> {
                val c: Context? = context
                Analytics.track(c, AnalyticsEvent.initial_2ndstep)
            }
            2 -> {
                val c: Context? = context
                Analytics.track(c, AnalyticsEvent.initial_3rdstep)
            }
        }
        if (mGuideModule.currentStep < 2) {
            setStep(mGuideModule.currentStep + 1)
        } else {
            // Last step: show the calculating overlay, then save the answers once it has faded in
            requireView().findViewById<TextView>(R.id.btnNextStep).isEnabled = false
            mGuideModule = mGuideModule.toBuilder().setCurrentStep(2).build()
            stepsCompleted = true

            // Alpha is zeroed before the overlay is made visible, so it fades from fully
            // transparent to opaque over 300 ms instead of flashing in.
            requireView().findViewById<FrameLayout>(R.id.layoutCalculate).alpha = 0f
            requireView().findViewById<FrameLayout>(R.id.layoutCalculate).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.activity_guide).visibility =
                View.INVISIBLE
            requireView().findViewById<FrameLayout>(R.id.layoutCalculate).animate().alpha(1f)
                .setDuration(300).setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    // Saving happens only when the fade ends; cancel and the other callbacks do
                    // nothing, so a cancelled animation never saves.
                    override fun onAnimationEnd(animation: Animator) {
                        saveUserInfo()
                        mTutorialUtilsSettings.trackEvent(TutorialUtilsSettings.Event.open_app_guide)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }

                }).start()
        }
    }

    private fun saveUserInfo() {
        var birthday = mGuideModule.birthday
        // A missing birthday is replaced with the date 20 years before today, and an exception is
        // reported so the gap is recorded.
        if (birthday == null) {
            birthday = Today.today().minusYears(20)
            CrashReporter.logException(IllegalStateException("guide birthday is null"))
        }

        var newUser = mUserHelper.currentUser
        if (newUser == null) {
            newUser = MySelf()
        }

        newUser.birthday = birthday
        newUser.purpose = mGuideModule.userPurpose
        // A set "don't know" flag wins over any chosen value. Otherwise a null choice also falls
        // back, for example a null duration gives 5 days and a null interval gives 28.
        if (mGuideModule.dontKnowDuration) {
            newUser.mensesDuration = 5
        } else {
            newUser.mensesDuration = mGuideModule.durationOfMenstruation ?: 5
        }
        if (mGuideModule.dontKnowInterval) {
            newUser.mensesInterval = 28
        } else {
            newUser.mensesInterval = mGuideModule.intervalOfMenstruation ?: 28
        }
        newUser.purpose = mGuideModule.userPurpose
        newUser.isNeedUpdate = true
        mUserHelper.saveUser(newUser)

        // This runs after the save, so the period record it adds reads the duration just stored,
        // unless a temp user has replaced that user.
        restoreTempUser()
    }

    private fun refreshStep() {
        try {
            // The title array is indexed by currentStep, so it needs an entry for every step
            // value. An index out of range, or a missing view, throws into the catch below, which
            // logs the error and leaves the screen partly updated.
            if (guideTitles == null) {
                guideTitles = resources.getStringArray(R.array.new_user_guide_title)
            }
            val titles = guideTitles
            if (titles == null) {
                return
            }

            requireView().findViewById<BeautyTouchToolbar>(R.id.toolbar).title = titles[mGuideModule.currentStep]

            requireView().findViewById<NonSwipeableViewPager>(R.id.viewpager).currentItem = mGuideModule.currentStep

            // A step value of 3 hides both the hint and the Next button.
            if (mGuideModule.currentStep == 3) {
                requireView().findViewById<TextView>(R.id.tvGuideHint).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.btnNextStep).visibility =
                    View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.btnNextStep).visibility =
                    View.VISIBLE
                // On step 0 the hint is INVISIBLE rather than GONE, so it still takes up its
                // layout space and the button does not shift.
                requireView().findViewById<TextView>(R.id.tvGuideHint).visibility =
                    if (mGuideModule.currentStep == 0) View.INVISIBLE else View.VISIBLE

                if (mGuideModule.currentStep == 1) {
                    requireView().findViewById<TextView>(R.id.tvGuideHint)
                        .setText(R.string.new_user_guide_hint_2)
                } else if (mGuideModule.currentStep == 2) {
                    requireView().findViewById<TextView>(R.id.tvGuideHint)
                        .setText(R.string.new_user_guide_hint_3)
                }
            }
            updateNextButtonText()
        } catch (e: Exception) {
            CrashReporter.logException(e)
            Logger2.logThrowable(e)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish here, because the lifecycle methods and callbacks that follow use
        // the injected fields.
        App.getDataStore().appComponent.inject(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_guide, container, false)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next starts disabled; a step fragment enables it through setNextStepEnabled once it has
        // a valid answer.
        setNextStepEnabled(false)


        requireView().findViewById<BeautyTouchToolbar>(R.id.toolbar).back = {
                mActivity?.onBackPressed()
        }


        requireView().findViewById<TextView>(R.id.btnNextStep).setOnClickListener {
                onNextStep()
        }

        val viewPager = requireView().findViewById<NonSwipeableViewPager>(R.id.viewpager)
        // childFragmentManager ties the step pages to this fragment's lifecycle.
        viewPager.adapter = GuidePagerAdapter(childFragmentManager)

        requireView().findViewById<CircleIndicator>(R.id.circleIndicator).setViewPager(viewPager)

        // The default module is built only after the views are wired, because setStep writes to
        // the pager and calls refreshStep, and both need the view.
        mGuideModule = GuideModule.createDefault().build()
        setStep(mGuideModule.currentStep)
    }

    private class GuidePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Positions past 2 fall back to the birthday page, although getCount limits the pager to
         * three pages.
         */
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return PurposeStepFragment()
                1 -> return PeriodStepFragment()
                2 -> return BirthdayStepFragment()

                else -> {
                    return BirthdayStepFragment()
                }
            }

        }

        override fun getCount(): Int {
            return 3
        }

        /**
         * When a page is torn down, a BaseGuideFragment that asks for it gets setupContent called.
         * Any exception is reported instead of being thrown.
         */
        override fun destroyItem(container: ViewGroup, position: Int, fragment: Any) {
            super.destroyItem(container, position, fragment)
            try {
                if (fragment is BaseGuideFragment) {
                    val baseGuideFragment = fragment

                    if (baseGuideFragment.shouldSetupContent()) {
                        baseGuideFragment.setupContent()
                    }
                }
            } catch (e: Exception) {
                CrashReporter.logException(e)

            }

        }
    }

    override fun onPurposeSelected(purpose: String) {
        mGuideModule = mGuideModule.toBuilder().setUserPurpose(purpose).build()
        refreshStep()
    }

    override fun onLastPeriodSelected(date: LocalDate) {
        mGuideModule = mGuideModule.toBuilder().setBirthday(date).build()
        refreshStep()
    }

    override fun setNextStepEnabled(enabled: Boolean) {
        requireView().findViewById<TextView>(R.id.btnNextStep).isEnabled = enabled
    }

    override fun onDateSelected(date: LocalDate) {
        mGuideModule = mGuideModule.toBuilder().setLastMenstruation(date).build()
        refreshStep()
    }

    override fun onDurationSelected(integer: Int?) {
        mGuideModule = mGuideModule.toBuilder().setDurationOfMenstruation(integer).build()
        refreshStep()
    }

    override fun onDontKnowIntervalChanged(flag: Boolean) {
        mGuideModule = mGuideModule.toBuilder().setDontKnowInterval(flag).build()
        refreshStep()
    }

    override fun onIntervalSelected(integer: Int?) {
        mGuideModule = mGuideModule.toBuilder().setIntervalOfMenstruation(integer).build()
        refreshStep()
    }

    override fun onDontKnowDurationChanged(flag: Boolean) {
        mGuideModule = mGuideModule.toBuilder().setDontKnowDuration(flag).build()
        refreshStep()
    }

    override fun onDontKnowLastPeriodChanged(flag: Boolean) {
        mGuideModule = mGuideModule.toBuilder().setDontKnowLastPeriod(flag).build()
        refreshStep()
    }



    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Once the final step has begun, back is consumed and does nothing. Past step 0, back moves
     * one step earlier, and refreshStep also moves the pager. On step 0 the base class decides.
     */
    override fun handleBackPressed(): Boolean {
        if (stepsCompleted) {
            return true
        }
        if (mGuideModule.currentStep > 0) {
            mGuideModule = mGuideModule.toBuilder().setCurrentStep(mGuideModule.currentStep - 1).build()
            refreshStep()
            return true
        }
        return super.handleBackPressed()
    }

    override fun getScreenName(): String {
        return "Guide"
    }

    /**
     * The step is stored in the module before the pager moves, so refreshStep reads the same step
     * that is shown.
     */
    private fun setStep(step: Int) {
        mGuideModule = mGuideModule.toBuilder().setCurrentStep(step).build()
        requireView().findViewById<NonSwipeableViewPager>(R.id.viewpager).currentItem = step

        refreshStep()
    }

    /**
     * Step 2 is the last page, so its button shows the open-app label; every other step shows the
     * next-step label.
     */
    fun updateNextButtonText() {
        if (mGuideModule.currentStep == 2) {
            requireView().findViewById<TextView>(R.id.btnNextStep).setText(R.string.open_hayaa)
        } else {
            requireView().findViewById<TextView>(R.id.btnNextStep).setText(R.string.next_step)
        }
    }
}
