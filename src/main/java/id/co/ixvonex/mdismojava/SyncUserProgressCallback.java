/*
 * Acts as both Volley listeners for a syn_mdisuser sync that shows a ProgressDialog. Success and
 * error each go to a static syn_mdisuser method together with that dialog, so the dialog reaches
 * whichever handler runs. The response is cast to String, so the request must deliver a String.
 */
package id.co.ixvonex.mdismojava;

import android.app.ProgressDialog;

public final class SyncUserProgressCallback implements com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener {
    public final ProgressDialog progressDialog;
    public final syn_mdisuser syncUser;

    public SyncUserProgressCallback(syn_mdisuser syncUser1, ProgressDialog progressDialog1) {
        this.syncUser = syncUser1;
        this.progressDialog = progressDialog1;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        id.co.ixvonex.mdismojava.syn_mdisuser.forwardSyncError(this.syncUser, this.progressDialog, error);
    }

    @Override
    public final void onResponse(Object obj) {
        id.co.ixvonex.mdismojava.syn_mdisuser.forwardSyncSuccess(this.syncUser, this.progressDialog, (String)obj);
    }
}
