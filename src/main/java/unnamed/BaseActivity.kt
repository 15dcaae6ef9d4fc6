/*
 * Base for the app's screens. It applies the current language to the base context, fixes portrait
 * orientation, listens on the bus through an inner subscriber, and builds activityComponent from
 * the app-wide session component. onCreate must run before activityComponent is read, and
 * onDestroy unregisters the subscriber that onCreate registered. Results from started activities
 * go to ResultListener objects matched by request code. Page tracking starts in onResume and stops
 * in onPause and onStop, through methods that subclasses can override.
 */
package unnamed

import unnamed.runSafely
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.UnauthorizedResult
import com.zenmeza.common.ui.ReuploadFailedForumEvent
import com.zenmeza.common.ui.UnauthorizedResultProvider

abstract class BaseActivity : BackHandler() {
    private var subscriber: EventSubscriber? = null

    /**
     * Last unauthorized result received from the bus; the dialog slot of the pair is set to null
     * each time it is replaced.
     */
    private var unauthorizedResult: Pair<UnauthorizedResult?, androidx.appcompat.app.AlertDialog?>? = null

    lateinit var activityComponent: ContentVisitor
        private set
    private val resultListeners: MutableSet<ResultListener> = HashSet()

    var dispatched = false
        private set

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.applyCurrentLanguage(base))
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first listener whose requestCode matches receives the result. If two listeners
        // share a code, HashSet iteration order decides which one gets it.
        val listener = resultListeners.firstOrNull { r -> r.requestCode == requestCode }
        listener?.onResult(this, requestCode, resultCode, data)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            if (Build.VERSION.SDK_INT != 26) {
                // skipped on Android 8.0 (API 26)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Registered after super.onCreate; EventSubscriber is an inner class, so bus events read
        // and write this activity's fields.
        subscriber = EventSubscriber()
        subscriber?.let { RxBus.get().register(it) }
        // Must be assigned here, because reading the lateinit activityComponent before this throws
        // UninitializedPropertyAccessException.
        activityComponent = AppComponent2.builder()
            .setDependency(AppSession.appComponent)
            .setAppDependency(ActivityHolder2(this))
            .build()
    }

    protected override fun onDestroy() {
        try {
            // Unregisters the subscriber created in onCreate so the bus stops calling into a
            // destroyed activity.
            RxBus.get().unregister(subscriber)
            super.onDestroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    protected override fun onPause() {
        super.onPause()
        stopPageTracking()
    }

    protected override fun onPostCreate(savedInstanceState: Bundle?) {
        try {
            super.onPostCreate(savedInstanceState)
            PlatformInitializer.onActivityCreated(this)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    protected override fun onResume() {
        super.onResume()
        startPageTracking()
    }

    protected override fun onStop() {
        super.onStop()
        stopPageTracking()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
    }


    override fun onCreateFragmentAnimator(): FragmentAnimator {
        val animator = safeCall { super.onCreateFragmentAnimator() }
        // When the superclass call yields null, the animator comes from supportDelegate instead.
        return animator ?: supportDelegate.onCreateFragmentAnimator()
    }

    /** Back from a screen's own back button, as the back key does. */
    open fun goBack() {
        onBackPressed()
    }

    open fun stopPageTracking() {
        Navigator.setPswLockTime(0)
    }

    open fun startPageTracking() {
        Navigator.verifyPasswordLock(this)
    }

    fun addResultListener(listener: ResultListener) {
        logVerbose("ResultListener0001", "$this add listener $listener")
        resultListeners.add(listener)
    }

    fun removeResultListener(listener: ResultListener) {
        logVerbose("ResultListener0001", "$this remove listener $listener")
        resultListeners.remove(listener)
    }

    open fun onAuthExpired(code: Int) {

    }

    interface ResultListener {
        val requestCode: Int
        fun onResult(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?)
    }

    inner class EventSubscriber {
        @Subscribe
        fun onUnauthorized(event: UnauthorizedResultProvider) {
            runSafely {
                // Stores the new result when nothing is stored yet or when its status differs from
                // the stored one. A repeat with the same status leaves the stored pair untouched.
                if (unauthorizedResult == null || unauthorizedResult?.first == null || unauthorizedResult?.first?.status != event.getUnauthorizedResult()?.status) {
                    unauthorizedResult = Pair(event.getUnauthorizedResult(), null)
                }
            }
        }

        @Subscribe(
            tags = [Tag("event_reupload_failed_forum_post")],
            thread = EventThread.MAIN_THREAD
        )
        fun reuploadFailedForum(event: ReuploadFailedForumEvent) {
            // Runs on the main thread only for the reupload tag. It passes a string resource id
            // chosen by isSuccess to onAuthExpired, which does nothing unless a subclass overrides
            // it.
            onAuthExpired(if (event.isSuccess) R.string.success_send_forum else R.string.fail_send_forum)
        }
    }
}
