/*
 * Tracks when the app was first opened, decides when to ask the user for a store review, and shows
 * the review dialog as an Observable<String>. All state lives in one private SharedPreferences
 * file: the first-open timestamp, plus one boolean per CommentPrompt name that marks a prompt as
 * shown. mContext must be assigned before anything else runs, and recordFirstOpen must run before
 * shouldShowCommentPrompt can measure real elapsed time. A caller subscribes to
 * createTutorialObservable and gets one value: "app_comment", "app_feedback", or "" for close or
 * failure.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.meltatec.hayaa.R
import unnamed.DialogFactory.createAlertDialogBuilder
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class CommentTutorialHelper {
    /**
     * Must be assigned before any preference access, or reading the lateinit property throws.
     */
    lateinit var mContext: Application

    companion object {
        private const val PREF_KEY_APP_COME_FIRST_OPEN_TIME = "app_comment_first_open_time"

        private const val PREF_KEY_TUTORIAL_PAGE = "app_comment_tutorial"
    }

    /**
     * The constant names double as preference keys, so renaming one resets its shown flag.
     */
    private enum class CommentPrompt{
        seven_day,
        thirty_day
    }

    private fun markPromptShown(commentPrompt: CommentPrompt?) {
        commentPrompt?.name?.let {
            getPreferences().edit().putBoolean(it, true).apply()
        }
    }

    private fun wasPromptShown(commentPrompt: CommentPrompt?): Boolean {
        return commentPrompt?.name?.let {
            getPreferences().getBoolean(it, false)
        } ?: false
    }

    /**
     * -1 means recordFirstOpen has never stored a time.
     */
    private fun getFirstOpenTime(): Long {
        return getPreferences().getLong(PREF_KEY_APP_COME_FIRST_OPEN_TIME, -1)
    }

    private fun getPreferences(): SharedPreferences {
        return mContext.getSharedPreferences(PREF_KEY_TUTORIAL_PAGE, Context.MODE_PRIVATE)
    }

    /**
     * With no stored first-open time, the -1 makes the duration roughly the current epoch time in
     * seconds, which passes the thirty-day check. Release trace: 10 days (864000 s) falls inside
     * [604800, 2592000), so seven_day fires. If the first check comes at 35 days, seven_day is
     * skipped entirely and thirty_day fires.
     */
    fun shouldShowCommentPrompt(): Boolean {
        val durationSeconds = (System.currentTimeMillis() - getFirstOpenTime()) / 1000
        // Release builds use 604800 s and 2592000 s (7 and 30 days). Debug builds use 3600 s and
        // 10800 s (1 and 3 hours).
        val sevenDaySeconds = if(!BuildConfig.DEBUG){
            60 * 60 * 24 * 7L
        }else{
            60 * 60L
        }
        val thirtyDaySeconds = if(!BuildConfig.DEBUG){
            60 * 60 * 24 * 30L
        }else{
            60 * 60 * 3L
        }
        // seven_day fires inside [seven, thirty), and thirty_day fires at or after thirty. Each is
        // marked before returning, so it shows at most once. In a debug build, 2 h after first
        // open gives seven_day and 4 h gives thirty_day.
        if (sevenDaySeconds > durationSeconds || thirtyDaySeconds - 1 < durationSeconds || wasPromptShown(CommentPrompt.seven_day)) {
            // 没到时间 或者已经显示过了
            if (thirtyDaySeconds <= durationSeconds && !wasPromptShown(CommentPrompt.thirty_day)) {
                // 需要提示
                markPromptShown(CommentPrompt.thirty_day)
                return true
            }
        } else {
            // 需要提示
            markPromptShown(CommentPrompt.seven_day)
            return true
        }
        return false
    }

    fun recordFirstOpen() {
        // Keeps the earliest time: later calls return early, so both windows count from the first
        // launch.
        if (getFirstOpenTime() > 0) return
        getPreferences().edit().putLong(PREF_KEY_APP_COME_FIRST_OPEN_TIME, System.currentTimeMillis()).apply()
    }

    /**
     * Cold Observable: each subscription inflates and shows a new dialog.
     */
    fun createTutorialObservable(context: Context): Observable<String> {
        return Observable.create(CommentDialogEmitter(context))
    }

    private class CommentDialogEmitter(private val context: Context) : ObservableOnSubscribe<String> {

        private class DismissTutorialListener(private val dialog: AlertDialog, private val emitter: ObservableEmitter<String>) : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                emitter.onNext("")
                emitter.onComplete()
            }
        }

        private class FeedbackClickListener(private val dialog: AlertDialog, private val emitter: ObservableEmitter<String>) : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                emitter.onNext("app_feedback")
                emitter.onComplete()
            }
        }

        private class CommentClickListener(private val dialog: AlertDialog, private val emitter: ObservableEmitter<String>) : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                emitter.onNext("app_comment")
                emitter.onComplete()
            }
        }

        /**
         * With back and outside touches disabled, one of the three views ends the stream with
         * exactly one value. Any exception while inflating or showing is logged and reported as
         * "", the same value as closing.
         */
        override fun subscribe(emitter: ObservableEmitter<String>) {
            try {
                val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_app_comment_tutorail, null, false)
                val dialogBuilder = createAlertDialogBuilder(context)
                dialogBuilder.setView(contentView)
                val dialog = dialogBuilder.create()
                contentView.findViewById<View>(R.id.ivCloseTutorial).setOnClickListener(DismissTutorialListener(dialog, emitter))
                contentView.findViewById<View>(R.id.tvFeedBack).setOnClickListener(FeedbackClickListener(dialog, emitter))
                contentView.findViewById<View>(R.id.tvComment).setOnClickListener(CommentClickListener(dialog, emitter))
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                dialog.window?.setBackgroundDrawableResource(R.color.transparent)
                dialog.show()
            } catch (e: Exception) {
                logThrowable(e)
                Logger2.logThrowable(e)
                emitter.onNext("")
                emitter.onComplete()
            }
        }
    }
}
