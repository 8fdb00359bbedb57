/*
 * Sends a failed Task's exception to one of six static handlers across several screens, picked by
 * kind. Codes 0 to 4 each have their own handler, and every other value goes to
 * upload.onUploadError. No screen instance is held, so a handler receives only the exception.
 */
package id.co.ixvonex.mdismojava;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureListener implements OnFailureListener {
    public final int kind;

    public FailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.kind) {
            case 0:
                agt.onMapLoadError(e);
                return;
            case 1:
                agt_detil.logOcrError(e);
                return;
            case 2:
                ambil_foto_center.onUploadFailure(e);
                return;
            case 3:
                ambil_foto_d2d.onUploadFailure(e);
                return;
            case 4:
                btc.ignoreMapError(e);
                return;
            default:
                upload.onUploadError(e);
        }
    }
}
