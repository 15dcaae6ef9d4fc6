/*
 * Forwards activity lifecycle events to the dg1 singleton from dg1.ⁱ(), and every callback does
 * nothing when that singleton is null. onActivityStarted raises a started-activity count and
 * onActivityStopped lowers it; when the count drops below one, the singleton gets ʼ(false) and
 * then ʽ(). onActivityCreated sets the pending-start flag and onActivityStarted clears it, so
 * isPendingStart is true only between those two events. onActivityResumed stores the activity in
 * the singleton's weak reference, and onActivityDestroyed clears that reference only when it still
 * points at the same activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Decremented with no floor, so an unmatched stop can push it below zero; any value below one
     * counts as no started activity.
     */
    private int mStartedCount = 0;
    private boolean mPendingStart = false;

    private void maybeSendStartupEvent(Context context) {
        dg1 BranchInstance = dg1.ⁱ();
        if (BranchInstance == null) {
            return;
        }

        // Returns early if any object in the ˎ(), ʾ().ˆ() or ˉ().ᐧᐧ() chains is null, because the
        // comparison below dereferences all of them.
        if (BranchInstance.ˎ() == null || BranchInstance.ʾ() == null || BranchInstance.ʾ().ˆ() == null
                || BranchInstance.ˉ() == null || BranchInstance.ˉ().ᐧᐧ() == null) {
            return;
        }
        String value = BranchInstance.ʾ().ˆ().ʼ();
        // The singleton's ʻ is fed only when the ˉ().ᐧᐧ() value differs from ʾ().ˆ().ʼ() and both
        // ˏ() and ˎ().ʻ() are false.
        if (!BranchInstance.ˉ().ᐧᐧ().equals(value)
                && !BranchInstance.ˏ()
                && !BranchInstance.ˎ().ʻ()) {
            BranchInstance.ʻ(BranchInstance.ʾ().ˆ().ʻ(context, BranchInstance));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dg1 BranchInstance = dg1.ⁱ();
        if (BranchInstance == null) {
            return;
        }

        zf1.ʻ().ʻ(activity);
        this.mStartedCount--;
        // The test is "below one" rather than "equals zero", so a count that has gone negative
        // also triggers the calls.
        if (this.mStartedCount < 1) {
            BranchInstance.ʼ(false);
            BranchInstance.ʽ();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dg1 BranchInstance = dg1.ⁱ();
        if (BranchInstance == null) {
            return;
        }

        BranchInstance.ʻ(dg1.i.PENDING);
        if (BranchInstance.ˆ() == dg1.k.INITIALISED) {
            // Any exception from the zf1 call is discarded, so the start count below is still
            // incremented.
            try {
                zf1.ʻ().ʻ(activity, BranchInstance.ˊ());
            } catch (Exception ignore) {
            }
        }
        this.mStartedCount++;
        // Cleared so isPendingStart turns false once the created activity reaches onStart.
        this.mPendingStart = false;
        maybeSendStartupEvent(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dg1 BranchInstance = dg1.ⁱ();
        if (BranchInstance == null) {
            return;
        }
        // A weak reference lets the activity be collected even while it is held as the current
        // one.
        BranchInstance.ـ = new WeakReference<>(activity);
        if (!dg1.ᴵ()) {
            BranchInstance.ʻ(dg1.i.READY);
            // The second argument is true only when the activity has an intent and the state is
            // not INITIALISED.
            BranchInstance.ʻ(activity, activity.getIntent() != null && BranchInstance.ˆ() != dg1.k.INITIALISED);
        }
        if (BranchInstance.ˆ() == dg1.k.UNINITIALISED) {
            BranchInstance.ʻ(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dg1 BranchInstance = dg1.ⁱ();
        if (BranchInstance == null) {
            return;
        }
        if (BranchInstance.ˋ() != null) {
            BranchInstance.ˋ().ʻ(true);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dg1 BranchInstance = dg1.ⁱ();
        if (BranchInstance == null) {
            return;
        }
        // Compares by identity, so destroying some other activity leaves the stored reference in
        // place.
        if (BranchInstance.ـ != null && BranchInstance.ـ.get() == activity) {
            BranchInstance.ـ.clear();
        }
        lg1.ʻ().ʻ(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        dg1 BranchInstance = dg1.ⁱ();
        if (BranchInstance == null) {
            return;
        }
        BranchInstance.ʻ(dg1.i.PENDING);
        this.mPendingStart = true;
        if (lg1.ʻ().ʻ(activity.getApplicationContext())) {
            lg1.ʻ().ʼ(activity);
        }
    }

    boolean isPendingStart() {
        return this.mPendingStart;
    }
}
