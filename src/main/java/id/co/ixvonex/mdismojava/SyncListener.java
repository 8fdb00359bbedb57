/*
 * Serves as both the success and the error listener of the user sync request, so both outcomes
 * reach the same syn_mdisuser and ProgressDialog. Each path goes through a static forward method,
 * which dismisses the dialog before results are shown.
 */
package id.co.ixvonex.mdismojava;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Pendengar hasil sinkronisasi user MDIS; sukses dan error diteruskan ke
 * {@link syn_mdisuser}.
 */
public final class SyncListener implements Response.Listener, Response.ErrorListener {

    public final syn_mdisuser activity;
    public final ProgressDialog dialog;

    public SyncListener(syn_mdisuser activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(Object r) {
        // The listener is raw-typed, so the reply arrives as Object; the cast relies on the
        // request being a StringRequest, as sinkronUser builds it.
        syn_mdisuser.forwardSyncSuccess(activity, dialog, (String) r);
    }

    @Override
    public final void onErrorResponse(VolleyError e) {
        syn_mdisuser.forwardSyncError(activity, dialog, e);
    }
}
