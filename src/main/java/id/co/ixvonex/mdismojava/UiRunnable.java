/*
 * Runnable that defers one of three UI actions on a given activity, with arg as that action's
 * single parameter. The kind value chooses the action and fixes which types activity and arg must
 * have.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class UiRunnable implements Runnable {

    public final int kind;
    public final AppCompatActivity activity;
    public final Object arg;

    public UiRunnable(AppCompatActivity activity, Object arg, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // The casts are checked only when run() executes. For kind 0, activity must be a
        // DownloadUpdateActivity and arg an Exception. For kind 1, they must be a detil_center and
        // a TextView. Any other kind needs a detil_center and a View. A mismatch throws
        // ClassCastException.
        switch (kind) {
            case 0:
                DownloadUpdateActivity.failDownload((DownloadUpdateActivity) activity, (Exception) arg);
                break;
            case 1:
                detil_center.updateTextView((detil_center) activity, (TextView) arg);
                break;
            default:
                detil_center.redupkanKartu((detil_center) activity, (View) arg);
                break;
        }
    }
}
