/*
 * Routes a Play services task failure to a screen handler picked by the mode fixed at
 * construction. Mode 0 goes to PindaiQr's scanner-unavailable path, and any other value goes to
 * detil_center's GPS failure path.
 */
package id.co.ixvonex.mdismojava;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;

/** Forwards a task failure to the activity handler selected by {@code mode}. */
public final class ActivityFailureListener implements OnFailureListener {
    public final Activity activity;
    public final int mode;

    public ActivityFailureListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (mode) {
            case 0:
                PindaiQr.showScannerUnavailable(activity, e);
                break;
            default:
                // Every nonzero mode ends here, so the stored activity must be a detil_center or
                // this cast throws ClassCastException.
                detil_center.gagalGps((detil_center) activity, e);
                break;
        }
    }
}
