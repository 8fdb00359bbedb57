package id.co.ixvonex.mdismojava;

import android.app.ProgressDialog;

/**
 * Same routing as SyncUserCallback, but also hands the ProgressDialog to syn_mdisuser on both
 * paths. The response is cast to String.
 */
public final class SyncUserProgressCallback implements h2.s_2, h2.r_2 {
    public final ProgressDialog progressDialog;
    public final syn_mdisuser syncUser;

    public SyncUserProgressCallback(syn_mdisuser syncUser1, ProgressDialog progressDialog1) {
        this.syncUser = syncUser1;
        this.progressDialog = progressDialog1;
    }

    @Override
    public final void onErrorResponse(h2.x_2 error) {
        id.co.ixvonex.mdismojava.syn_mdisuser.onProgressSyncError(this.syncUser, this.progressDialog, error);
    }

    @Override
    public final void onResponse(Object obj) {
        id.co.ixvonex.mdismojava.syn_mdisuser.onProgressSyncResponse(this.syncUser, this.progressDialog, (String)obj);
    }
}
