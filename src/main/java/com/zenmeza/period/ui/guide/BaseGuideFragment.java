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

    protected void notifyListener(boolean checked) {
        if (listener == null || !isReady()) {
            return;
        }

        listener.setNextStepEnabled(checked);
    }

}
