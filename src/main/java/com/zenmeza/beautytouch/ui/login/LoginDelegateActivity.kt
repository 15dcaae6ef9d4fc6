/*
 * Runs one social-platform sign-in and hands its outcome back as an activity result. The platform
 * arrives in the "type" extra, and `authFactory` starts the flow. Platform callbacks come back
 * through the listener methods, and activity results must be forwarded to `authFactory`. On
 * success the token is bound through `loginHelper`. Every path ends in `finish`, normally through
 * `finishWith`, which packs a result string, the platform and, when the account is already bound,
 * the token and email.
 */
package com.zenmeza.beautytouch.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.meltatec.hayaa.R
import com.zenmeza.common.ui.login.LoginHelper
import javax.inject.Inject
import unnamed.ActivityHolder
import unnamed.AppHelper
import unnamed.BaseActivity
import unnamed.DaggerLoginComponent
import unnamed.LoginManager2
import unnamed.SocialLogin
import unnamed.SocialLogin.SocialPlatform
import unnamed.UserHelper
import unnamed.ViewIds
import unnamed.bindGone

class LoginDelegateActivity : BaseActivity(), SocialLogin.SocialLoginListener {
  companion object {
    /**
     * `onCreate` reads the platform back from the "type" extra.
     */
    fun createIntent(context: Context, type: SocialLogin.SocialPlatform): Intent {
      val intent = Intent(context, LoginDelegateActivity::class.java)
      intent.putExtra("type", type)
      return intent
    }
  }

  @Inject lateinit var loginHelper: LoginHelper
  @Inject lateinit var authFactory: LoginManager2
  @Inject lateinit var userHelper: UserHelper

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_login_delegate)
    // Injection has to come before any use of `authFactory`, `loginHelper` or `userHelper` below.
    DaggerLoginComponent.builder()
      .setCommonComponent(AppHelper.getAppComponent())
      .setModule(ActivityHolder(this))
      .build()
      .inject(this)
    val type = intent.getSerializableExtra("type") as? SocialPlatform
    findViewById<ProgressBar>(ViewIds.progressBar).bindGone { type == SocialPlatform.Facebook }
    // Without a readable platform, the activity finishes without calling `setResult`, so the
    // caller sees RESULT_CANCELED.
    if (type != null) {
      authFactory.login(type, this)
    } else {
      finish()
    }
  }

  override fun onAuthSuccess(
    type: SocialPlatform,
    token: String,
    email: String?,
  ) {
    findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
    // A missing email is sent as an empty string. On success the returned user is saved before the
    // activity finishes.
    loginHelper.bindV2(type, token, email ?: "", {
      userHelper.saveUser(it)
      finishWith("success", type)
    }, { code, _, _, _ ->
      // 12: the account is already bound
      if (code == 12) {
        // The token and email go back to the caller only in this case.
        finishWith("already_bind", type, token, email)
      } else {
        finishWith("failed", type)
      }
    })
  }

  override fun onAuthCancel(type: SocialPlatform) {
    findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
    // A cancelled sign-in returns RESULT_CANCELED with no data, not a "login_result" string.
    setResult(Activity.RESULT_CANCELED)
    finish()
  }

  override fun onAuthError(
    type: SocialPlatform,
    errorMessage: String?,
  ) {
    findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
    finishWith("auth_failed", type)
  }

  /**
   * Always sets RESULT_OK. The outcome is carried by the "login_result" string, and the email
   * travels under the "extra" key.
   */
  private fun finishWith(
    loginResult: String,
    type: SocialPlatform,
    token: String? = null,
    email: String? = null,
  ) {
    val data = Intent()
    data.putExtra("login_result", loginResult)
    data.putExtra("type", type)
    data.putExtra("token", token)
    data.putExtra("extra", email)
    setResult(Activity.RESULT_OK, data)
    finish()
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // The platform SDK receives its own activity results only through this forward.
    authFactory.dispatchActivityResult(requestCode, resultCode, data)
  }
}
