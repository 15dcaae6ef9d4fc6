package unnamed;

import android.view.View;

/**
 * A click listener a binding hands to its views: it passes the click on to the binding with the
 * id of the view's handler.
 */
public class ClickHandler implements View.OnClickListener {
    public interface ClickListener {
        void onClick(int sourceId, View view);
    }

    private final ClickListener listener;
    private final int sourceId;

    public ClickHandler(ClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }
}
