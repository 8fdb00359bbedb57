package id.co.ixvonex.mdismojava;

/**
 * Forwards both error and success to syn_mdisuser. The response object is cast to String.
 */
public final class SyncUserCallback implements h2.s_2, h2.r_2 {
    public final syn_mdisuser syncUser;

    public SyncUserCallback(syn_mdisuser syncUser1) {
        this.syncUser = syncUser1;
    }

    @Override
    public final void onErrorResponse(h2.x_2 error) {
        id.co.ixvonex.mdismojava.syn_mdisuser.onSyncError(this.syncUser, error);
    }

    @Override
    public final void onResponse(Object obj) {
        id.co.ixvonex.mdismojava.syn_mdisuser.onSyncResponse(this.syncUser, (String)obj);
    }
}
