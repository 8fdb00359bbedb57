/*
 * Routes a Volley error to one of two static penarikan_khusus handlers without holding any screen:
 * kind 0 calls handleKunciSimpananError, and any other kind calls handleConfigSimpananError.
 * ResponseListener uses the same numbering for its success handlers.
 */
package id.co.ixvonex.mdismojava;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorListener implements Response.ErrorListener {
    public final int kind;

    public ErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onErrorResponse(VolleyError err) {
        switch (this.kind) {
            case 0:
                penarikan_khusus.handleKunciSimpananError(err);
                return;
            default:
                penarikan_khusus.handleConfigSimpananError(err);
        }
    }
}
