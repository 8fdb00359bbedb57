package id.co.ixvonex.mdismojava;

import k2.r_2;

public final class SyncResponseListener implements k2.s_2, r_2 {
    public final syn_mdisuser o;

    public SyncResponseListener(syn_mdisuser o) { this.o=o; }

    @Override
    public final void onErrorResponse(k2.x_2 error) { syn_mdisuser.forwardKodeError(o,error); }
    @Override
    public final void onResponse(Object response) { syn_mdisuser.forwardKodeResult(o,(String)response); }
}
