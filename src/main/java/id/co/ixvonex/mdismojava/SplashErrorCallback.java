/*
 * Forwards Volley request failures from the splash screen to one of two static SplashScreen
 * handlers, together with the dialog captured when the listener was built. Kind 0 goes to the
 * final magang error handler, and every other value goes to the validation code error handler.
 */
package id.co.ixvonex.mdismojava;

import android.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * ErrorListener untuk request di {@link SplashScreen}; {@code kind} memilih
 * penanganannya.
 */
public final class SplashErrorCallback implements Response.ErrorListener {

    public final int kind;
    public final SplashScreen splashScreen;
    public final AlertDialog dialog;

    public SplashErrorCallback(SplashScreen splashScreen, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.splashScreen = splashScreen;
        this.dialog = dialog;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (kind) {
            case 0: SplashScreen.onFinalMagangError(splashScreen, dialog, error); break;
            default: SplashScreen.onKodeValidasiError(splashScreen, dialog, error); break;
        }
    }
}
