/*
 * Routes the outcome of one Volley request back to a login_scan screen: a JSON success body and a
 * VolleyError each go to a static login_scan handler, together with the stored screen.
 */
package id.co.ixvonex.mdismojava;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class CekResponseListener implements Response.Listener, Response.ErrorListener {
    public final login_scan activity;

    public CekResponseListener(login_scan screen) {
        this.activity = screen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        login_scan.onQrSendError(this.activity, error);
    }

    @Override
    public final void onResponse(Object response) {
        // The request must deliver a JSONObject, because any other response type throws
        // ClassCastException here.
        JSONObject json = (JSONObject) response;
        login_scan.onQrSendSuccess(this.activity, json);
    }
}
