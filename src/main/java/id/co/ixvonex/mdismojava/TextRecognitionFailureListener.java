/*
 * Stateless failure listener that passes the failed task's exception straight to
 * agt_detil.onOcrFailure.
 */
package id.co.ixvonex.mdismojava;

import com.google.android.gms.tasks.OnFailureListener;

public final class TextRecognitionFailureListener implements OnFailureListener {
    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        agt_detil.onOcrFailure(exc);
    }
}
