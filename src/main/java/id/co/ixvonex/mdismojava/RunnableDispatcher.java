/*
 * Runs one of two deferred calls chosen by an action number fixed at construction, casting the
 * stored target and two untyped arguments to the types that call needs.
 */
package id.co.ixvonex.mdismojava;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

public final class RunnableDispatcher implements Runnable {

    public final int action;
    public final KeyEvent.Callback target;
    public final Object first;
    public final Object second;

    public RunnableDispatcher(KeyEvent.Callback target, Object first, Object second, int action) {
        this.action = action;
        this.target = target;
        this.first  = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Action 0 needs a DownloadUpdateActivity target, a String and a Handler; any other value
        // needs an ImageView, a Bitmap and an OverlayView, or the casts throw ClassCastException.
        switch (action) {
            case 0: ((DownloadUpdateActivity) target).downloadApkFile((String) first, (Handler) second); break;
            default: agt_detil.scaleOverlay((ImageView) target, (Bitmap) first, (OverlayView) second); break;
        }
    }
}
