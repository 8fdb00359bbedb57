/*
 * Hands a Volley String response body to an instance method on the stored penarikan_khusus screen:
 * kind 0 goes to handleKunciSimpananResponse, and any other kind goes to
 * handleConfigSimpananResponse, matching ErrorListener's numbering.
 */
package id.co.ixvonex.mdismojava;

import com.android.volley.Response;

public final class ResponseListener implements Response.Listener {
    public final penarikan_khusus screen;
    public final int kind;

    public ResponseListener(penarikan_khusus screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onResponse(Object response) {
        // The request must deliver a String, because any other response type throws
        // ClassCastException here.
        String body = (String) response;
        switch (this.kind) {
            case 0:
                this.screen.handleKunciSimpananResponse(body);
                return;
            default:
                this.screen.handleConfigSimpananResponse(body);
        }
    }
}
