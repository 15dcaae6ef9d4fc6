/*
 * Shows the current user's avatar and toggles between a real-name panel and an anonymous panel,
 * keeping one of them visible. The init block inflates the layout, injects mUserHelper and loads
 * the avatar. It then sets the panels to match the default non-anonymous state, and the
 * isAnonymous setter swaps the two panels afterwards.
 */
package com.zenmeza.beautytouch.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import javax.inject.Inject
import unnamed.AppHelper
import unnamed.UserHelper
import unnamed.ViewIds
import unnamed.loadWithInit

class AnonymousSwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @Inject
    lateinit var mUserHelper: UserHelper
    /**
     * Starts false, which is why init shows the real-name panel and hides the anonymous one.
     */
    private var anonymous = false;
    var isAnonymous: Boolean
        get() = this.anonymous
        set(anonymous) {
            // Skips redundant updates, so setting the same value twice leaves the views untouched.
            if (anonymous == this.anonymous) {
                return;
            }
            this.anonymous = anonymous;
            findViewById<LinearLayout>(ViewIds.llRealName).visibility = if (anonymous) View.GONE else View.VISIBLE
            findViewById<RelativeLayout>(ViewIds.relAnonymous).setVisibility(if (anonymous) View.VISIBLE else View.GONE);
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_anonymous_switch_btn_layout, this)
        setBackgroundResource(R.drawable.shape_oval_solid_anonymous)
        // Injection must come before the avatar block below, because reading the lateinit
        // mUserHelper before it is set would throw.
        AppHelper.appComponent.inject(this)
        findViewById<SimpleDraweeView>(ViewIds.ivHeaderAvatar).loadWithInit {
            // With no current user, the url passed to the loader is null.
            val user = mUserHelper.currentUser
            url = user?.avatarUrl()
            widthDp = 30
            heightDp = 30
            maxBitmapSizeDp = 30
        }

        findViewById<LinearLayout>(ViewIds.llRealName).visibility = View.VISIBLE;
        findViewById<RelativeLayout>(ViewIds.relAnonymous).visibility = View.GONE;
    }
}
