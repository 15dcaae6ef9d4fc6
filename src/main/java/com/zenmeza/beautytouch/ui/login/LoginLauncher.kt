/*
 * Starts `LoginDelegateActivity` from a fragment with request code 101 and turns its reply into a
 * `LoginResult2` for `resultCallback`. The host fragment must pass its `onActivityResult` calls
 * here, or the callback never fires.
 */
package com.zenmeza.beautytouch.ui.login

import android.app.Activity
import android.content.Intent
import unnamed.BaseFragment
import unnamed.SocialLogin.SocialPlatform

class LoginLauncher {
  var resultCallback: ((LoginResult2, SocialPlatform?, String?, String?) -> Unit)? = null

  fun launch(
    fragment: BaseFragment,
    type: SocialPlatform,
  ) {
    // If the fragment has no context, nothing is launched and no callback follows.
    fragment.context?.run {
      fragment.startActivityForResult(
        LoginDelegateActivity.createIntent(this, type),
        101,
      )
    }
  }

  fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
  ) {
    if (requestCode == 101) {
      // RESULT_CANCELED, which also covers the activity finishing without a platform, maps to
      // Canceled with null details.
      if (resultCode != Activity.RESULT_CANCELED) {
        val loginResult = data?.getStringExtra("login_result")
        val type = data?.getSerializableExtra("type") as? SocialPlatform
        val token = data?.getStringExtra("token")
        val extra = data?.getStringExtra("extra")
        // A missing or unknown result string falls through to Failed.
        val result =
          when (loginResult) {
            "success" -> LoginResult2.Success
            "auth_failed" -> LoginResult2.AuthFailed
            "already_bind" -> LoginResult2.AlreadyBind
            else -> LoginResult2.Failed
          }
        resultCallback?.invoke(result, type, token, extra)
      } else {
        resultCallback?.invoke(LoginResult2.Canceled, null, null, null)
      }
    }
  }

  companion object
}
