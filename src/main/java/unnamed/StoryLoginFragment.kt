package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import unnamed.AndroidUtilsKt.showToast
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.zenmeza.common.ui.login.LoginFlow
import com.zenmeza.common.ui.login.LoginSuccessState
import com.zenmeza.period.base.App
import com.zenmeza.period.ui.SplashGuideView
import com.zenmeza.period.ui.guide.GuideFragment

/**
 * First screen without a user: the guide pages with "log in" and "look first". Looking first goes
 * to the new-user guide (the account is then made anonymously); a login with a complete profile
 * restores her records from the server (RestoreFragment), then goes home.
 */
class StoryLoginFragment : BaseFragment(), SplashGuideView.OnSplashGuideListener {

    companion object {
        fun newInstance(fromLogout: Boolean, hint: String?) = StoryLoginFragment().apply {
            arguments = Bundle().apply {
                putBoolean("from_logout", fromLogout)
                putString("hint", hint)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SplashGuideView(inflater.context).also { it.setOnSplashGuideListener(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.get().register(this)
        // After a logout the reason is shown once.
        arguments?.getString("hint")?.takeIf { arguments?.getBoolean("from_logout") == true && it.isNotBlank() }
            ?.let { showToast(view.context, it) }
    }

    override fun onDestroyView() {
        RxBus.get().unregister(this)
        super.onDestroyView()
    }

    override fun onLoginClick() {
        val host = activity as? BaseActivity ?: return
        LoginFlow(host).loginWithoutBind { state ->
            val user = (state as? LoginSuccessState)?.user ?: return@loginWithoutBind
            if (user.birthday != null && user.purpose != null) {
                // Her records are on the server: restore them first (the flag resumes it on the next start).
                App.getInstance().sessionManager.setRestore(true)
                addFragment(RestoreFragment())
            } else {
                addFragment(GuideFragment())
            }
        }
    }

    override fun onLookFirstClick() {
        addFragment(GuideFragment())
    }

    /** "Look first" on the login screen. */
    @Subscribe(tags = [Tag("event_click_login_enter_app")], thread = EventThread.MAIN_THREAD)
    fun onLoginScreenLookFirst(any: String) {
        onLookFirstClick()
    }

    /** The splash is over: the next screen covers this one, so its guide pages go. */
    fun activeStoryLogin() {
        (view as? SplashGuideView)?.hideGuideViews()
    }

    override fun getScreenName(): String = "StoryLogin"
}
