/*
 * Routes a Firebase Storage upload success to one of three static handlers chosen by the
 * construction-time kind, casting the untyped result to an upload task snapshot.
 */
package id.co.ixvonex.mdismojava;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;

public final class UploadSuccessListener implements OnSuccessListener {
    public final int kind;

    public UploadSuccessListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0:
                ambil_foto_center.onUploadSuccess((UploadTask.TaskSnapshot) result);
                break;
            case 1:
                ambil_foto_d2d.onUploadSuccess((UploadTask.TaskSnapshot) result);
                break;
            // Kind 2 or any other value reaches the upload handler.
            default:
                upload.onUploadComplete((UploadTask.TaskSnapshot) result);
                break;
        }
    }
}
