/*
 * Process-wide holder for a deep link that waits until the app marks itself ready.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public class PendingUriManager {
    private static PendingUriManager INSTANCE;

    public static PendingUriManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PendingUriManager();
        }
        return INSTANCE;
    }

    private Uri pendingUri;
    private boolean ready;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void openPendingUri(Context context) {
        if (pendingUri != null && ready) {
            // Clearing the ready flag and the URI makes each pending link open at most once per
            // ready signal.
            ready = false;
            DeepLinkRouter.openUrl(context, pendingUri.toString());
            pendingUri = null;
        }
    }
}
