/*
 * Runs a data-restore screen. The circular indicator animates to 20, then the server sync from
 * DataSyncManager starts, and its progress moves the indicator through the 20 to 80 range. When
 * the sync ends it shows a success bar and hands off to the splash activity's home navigation. An
 * error brings up a retry bar whose tap runs the sync again. Injection in onCreate must finish
 * before onViewCreated starts this chain.
 */
package unnamed

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import unnamed.Logger2.logDebug
import com.zenmeza.period.ui.PeriodDataRestoreEvent
import com.zenmeza.period.ui.SplashActivity
import com.zenmeza.period.ui.widget.CircleAnimatorListener
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_restore.*

class RestoreFragment : BaseFragment() {

    @Inject
    lateinit var mDataSyncManager: DataSyncManager

    @Inject
    lateinit var mSharePreferenceUtils: AppPreferences

    private val restoreAllowed = AtomicBoolean(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the injected fields here, before onViewCreated starts the sync that needs
        // mDataSyncManager.
        App.getDataStore().getAppComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_restore, container, false)
    }

    override fun onDestroyView() {
        // Runs before super so the view references are still available: the indicator is set to
        // full and its animation stopped as the view goes away.
        restoreProgress?.animateTo(100, null)
        restoreProgress.clearAnimation()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first 20 percent is a fixed lead-in, and the sync starts only when this animation
        // ends.
        restoreProgress
            .animateTo(20, object : CircleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    syncData()
                }
            })
    }

    // Subscribes on an io thread and handles results on the main thread, so view updates happen
    // there; each call, retries included, opens a new subscription.
    fun syncData() {
        restoreAllowed.set(false)
        mDataSyncManager.syncDataFromServer()
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(progress: Int) {
                    // At 100 the indicator is not moved here; after a one-second pause
                    // showRestoreSuccess animates it the rest of the way.
                    if (progress >= 100) {
                        restoreProgress
                            ?.postDelayed(Runnable { showRestoreSuccess() }, 1000)
                    } else {
                        // Maps progress 0 to 99 onto 20 to 79, e.g. progress 50 gives 20 + 30 =
                        // 50, and 99 gives 79.4, truncated to 79.
                        restoreProgress
                            ?.animateTo((20 + 0.6f * progress).toInt(), null)
                    }
                }

                override fun onError(e: Throwable) {
                    logThrowable(e)
                    showRetry()
                }
            })
    }

    // Returns if the fragment has no context; otherwise resets the indicator to zero and slides in
    // a retry bar.
    fun showRetry() {
        val context = context ?: return
        restoreProgress.animateToZero()
        tvRestoreStatus.visibility = View.VISIBLE
        tvRestoreStatus
            .setText(R.string.retry_restore_data)
        tvRestoreStatus
            .setBackgroundResource(R.color.restore_bottom_retry)
        val menuIn = AnimationUtils.loadAnimation(context, R.anim.menu_bottom_in)
        tvRestoreStatus.startAnimation(menuIn)
        // A tap slides the bar out, and only when that animation ends is the bar hidden and
        // syncData called again.
        tvRestoreStatus
            .setThrottledClickListener {
                val menuOut = AnimationUtils.loadAnimation(context, R.anim.menu_bottom_out)
                menuOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        tvRestoreStatus.visibility =
                            View.GONE
                        syncData()
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                tvRestoreStatus
                    .startAnimation(menuOut)
            }
    }

    // Clears the restore flag in preferences, fills the indicator, then shows the success bar and
    // goes home 300 ms later.
    fun showRestoreSuccess() {
        val context = context ?: return
        mSharePreferenceUtils.setRestore(false)
        restoreProgress
            ?.animateTo(100, object : CircleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    tvRestoreStatus.visibility = View.VISIBLE
                    tvRestoreStatus
                        .setText(R.string.restore_success)
                    tvRestoreStatus
                        .setBackgroundResource(R.color.restore_bottom_success)
                    val anim =
                        AnimationUtils.loadAnimation(context, R.anim.menu_bottom_in)
                    anim.fillBefore = true
                    anim.setAnimationListener(null)
                    tvRestoreStatus
                        .startAnimation(anim)
                    // Removes the retry click handler set by showRetry, so a tap here cannot start
                    // another sync.
                    tvRestoreStatus
                        .setOnClickListener(null)
                    tvRestoreStatus
                        .postDelayed(::enterHome, 300)
                }
            })
        // These run at once, not after the animation: notification jobs are cancelled and a
        // restored event is posted on RxBus.
        NotificationJobCreator.cancelAll()
        logDebug("restore success")
        RxBus.get().post("event_restore_period_data", PeriodDataRestoreEvent(true))
    }

    // Does nothing unless the host is a SplashActivity.
    private fun enterHome() {
        (hostActivity as? SplashActivity)?.navigateHome()
        (hostActivity as? SplashActivity)?.onSplashFinished(false)
    }

    override fun getScreenName(): String? =
        "Restore"
}
