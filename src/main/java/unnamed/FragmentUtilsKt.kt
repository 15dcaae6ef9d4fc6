/*
 * Extension helpers route fragment additions and replacements through the hosting BaseActivity,
 * and add a color lookup and a float-away view animation. Each fragment helper finds the
 * BaseActivity either from a fragment's activity or from the context itself. It makes the call
 * inside runSafely and logs a debug line when no BaseActivity is found. The @JvmName top-level
 * wrappers give Java callers the same behavior as plain static functions.
 */
@file:JvmName("FragmentUtilsKt")

package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat

fun BaseFragment.addFragment(fragment: BaseFragment) {
    runSafely {
        val baseActivity = (activity as? BaseActivity)
        if( baseActivity != null ) {
            baseActivity.addFragment(fragment)
        }
        else {
            Logger2.logDebug("Support_Start_Fragment", "$this start fragment failed")
        }
    }
}

@JvmName("addFragmentFrom")
fun addFragment(from: BaseFragment, fragment: BaseFragment) = from.addFragment(fragment)

fun BaseFragment.replaceFragment(fragment: BaseFragment) {
    runSafely {
        val baseActivity = (activity as? BaseActivity)
        if( baseActivity != null ) {
            baseActivity.replaceFragment(fragment)
        }
        else {
            Logger2.logDebug("Support_Start_Fragment", "$this start fragment failed")
        }
    }
}

fun Context.addFragmentFromContext(fragment: BaseFragment) {
    runSafely {
        val baseActivity = (this as? BaseActivity)
        if( baseActivity != null ) {
            baseActivity.addFragment(fragment)
        }
        else {
            Logger2.logDebug("Support_Start_Fragment", "$this start fragment failed")
        }
    }
}

/**
 * A null context skips the call and returns null.
 */
@JvmName("addFragmentFromContextOf")
fun addFragmentFromContext(context: Context?, fragment: BaseFragment) = context?.addFragmentFromContext(fragment)

fun Context.getColorCompat(colorResId: Int): Int = ContextCompat.getColor(this, colorResId)

fun View.floatAwayView() {
    visibility = View.VISIBLE
    // The view fades to transparent while rising by twice its height over 800 ms, so for a 100 px
    // view translationY ends at -200.
    val q = {
        bringToFront()
        val animatorSet = AnimatorSet()
        animatorSet.duration = 800
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(this, "translationY", 0.0f, 0 - this.height * 2f)
                                )

        animatorSet.start()
        Unit

    }

    // Wait for layout when the view has not been measured yet
    if( this.height == 0 ) {
        this.post {
            q()
        }
    }
    else {
        q()
    }
}
