/*
 * Serves as both the success and the error listener of one Volley request. An error goes to
 * tampilkanErrorKoneksi, and a response, cast to String, goes to tampilkanKodeKhusus on the held
 * syn_mdisuser.
 */
package id.co.ixvonex.mdismojava;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SyncResponseListener implements Response.Listener, Response.ErrorListener {
    public final syn_mdisuser o;

    public SyncResponseListener(syn_mdisuser o) { this.o=o; }

    @Override
    public final void onErrorResponse(VolleyError error) { o.tampilkanErrorKoneksi(error); }
    @Override
    public final void onResponse(Object response) { o.tampilkanKodeKhusus((String)response); }
}
