/*
 * Forwards three callbacks to one login_scan. Decoded QR text goes to jalan, a Volley error to
 * onQrSendError, and a response, cast to JSONObject, to onQrSendSuccess.
 */
package id.co.ixvonex.mdismojava;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Callback hasil pindai QR serta respons dan galat request untuk login_scan.
 */
public final class LoginScanCallbacks implements PindaiQr.Hasil, Response.Listener, Response.ErrorListener {
    public final login_scan loginScan;

    public LoginScanCallbacks(login_scan loginScan) {
        this.loginScan = loginScan;
    }

    @Override
    public final void dapat(String text) { loginScan.jalan(text); }
    @Override
    public final void onErrorResponse(VolleyError error) { login_scan.onQrSendError(loginScan, error); }
    /**
     * The raw Listener type hands over an Object, so a response that is not a JSONObject fails at
     * this cast.
     */
    @Override
    public final void onResponse(Object response) { login_scan.onQrSendSuccess(loginScan, (JSONObject) response); }
}
