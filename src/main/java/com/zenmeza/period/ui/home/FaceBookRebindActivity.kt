/*
 * Starts a Facebook social login as soon as the activity is created and, on success, sends the
 * returned token to the rebind endpoint. The activity acts as its own login listener: cancel,
 * error and both outcomes of the rebind request all end in finish(). Activity results are passed
 * on to authFactory, the object the login was started on.
 */
package com.zenmeza.period.ui.home

import android.content.Intent
import android.os.Bundle
import com.meltatec.hayaa.R
import com.zenmeza.common.ui.login.LoginApi
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import unnamed.ActivityHolder
import unnamed.AppHelper
import unnamed.BaseActivity
import unnamed.DaggerLoginComponent
import unnamed.LoginManager2
import unnamed.SocialLogin
import com.zenmeza.framework.http.bindLifecycle

class FaceBookRebindActivity : BaseActivity(),
  SocialLogin.SocialLoginListener {
    @Inject
    lateinit var authFactory: LoginManager2

    @Inject
    lateinit var api: LoginApi
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed on to authFactory, whatever its request code, so the login begun
        // in onCreate can see the result of any screen it opened.
        authFactory.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onAuthCancel(type: SocialLogin.SocialPlatform) {
        finish()
    }

    override fun onAuthError(type: SocialLogin.SocialPlatform, extra: String?) {
        finish()
    }

    override fun onAuthSuccess(type: SocialLogin.SocialPlatform, token: String, extra: String?) {
        // map with it!! throws on a null response, which routes that case to the failure handler.
        // bindLifecycle ties the request to this activity, and both handlers finish it, so the
        // screen closes whatever the server answers.
        api.facebookRebind(token).map { it!! }.bindLifecycle(this)
          .subscribeNoContext({
              finish()
          }) {
              finish()
          }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facebook_rebind_layout)
        // Injection has to come before the login call below: authFactory is lateinit, and reading
        // it earlier would throw UninitializedPropertyAccessException.
        DaggerLoginComponent.builder().setCommonComponent(AppHelper.getAppComponent())
          .setModule(ActivityHolder(this)).build().inject(this)
        authFactory.login(SocialLogin.SocialPlatform.Facebook, this)
    }
}
