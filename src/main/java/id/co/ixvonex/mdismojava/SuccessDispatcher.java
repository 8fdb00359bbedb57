/*
 * Routes one success callback to three static handlers, with the action number from construction
 * choosing which one receives the stored target and the task's result.
 */
package id.co.ixvonex.mdismojava;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

public final class SuccessDispatcher implements OnSuccessListener {

    public final int action;
    public final Object target;

    public SuccessDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object result) {
        // Actions 0 and 1 expect the result to be a List, and any other value expects a Location;
        // a mismatched type throws ClassCastException.
        switch (action) {
            case 0: scan_penarikan_qr$1.handleScannedBarcodes((scan_penarikan_qr$1) target, (List) result); break;
            case 1: scan_penarikan_qr$2.processScannedBarcodes((scan_penarikan_qr$2) target, (List) result); break;
            default: center.onMapLocation((center) target, (Location) result); break;
        }
    }
}
