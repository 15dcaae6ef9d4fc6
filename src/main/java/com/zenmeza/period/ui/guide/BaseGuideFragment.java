package com.zenmeza.period.ui.guide;

import android.content.Context;

import unnamed.BaseFragment;

public abstract class BaseGuideFragment extends BaseFragment {

    protected GuideListener listener;

    public abstract void setupContent();

    /**
     * The host activity takes precedence over the parent fragment. If neither implements
     * GuideListener, listener stays null and notifyListener does nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GuideListener) {
            listener = (GuideListener) context;
        } else if (getParentFragment() instanceof GuideListener) {
            listener = (GuideListener) getParentFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the fragment holds no reference to its host after destroy.
        listener = null;
    }

    /** Whether the page is still the one shown, so its answers still decide Next. */
    public boolean shouldSetupContent() {
        return getUserVisibleHint();
    }

    /**
     * Only the page shown decides Next; the pager also creates its neighbour, whose state must not
     * count.
     */
    protected void notifyListener(boolean checked) {
        if (listener == null || !isReady() || !getUserVisibleHint()) {
            return;
        }

        listener.setNextStepEnabled(checked);
    }

}
