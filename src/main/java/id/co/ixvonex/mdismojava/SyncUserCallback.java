/*
 * Lets one object act as both Volley listeners for a syn_mdisuser sync. A response goes to
 * tampilkanHasilSinkron and an error to tampilkanGagalSinkron. The response is cast to String, so
 * the request must deliver one.
 */
package id.co.ixvonex.mdismojava;

public final class SyncUserCallback implements com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener {
    public final syn_mdisuser syncUser;

    public SyncUserCallback(syn_mdisuser syncUser1) {
        this.syncUser = syncUser1;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        this.syncUser.tampilkanGagalSinkron(error);
    }

    @Override
    public final void onResponse(Object obj) {
        this.syncUser.tampilkanHasilSinkron((String)obj);
    }
}
