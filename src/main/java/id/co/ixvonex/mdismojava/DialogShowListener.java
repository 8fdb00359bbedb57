/*
 * Delays work until an AlertDialog is actually shown, then hands that dialog, its EditText, the
 * captured text and the shown DialogInterface to a static SplashScreen handler. Everything except
 * the DialogInterface is captured at construction, because onShow receives only the interface.
 */
package id.co.ixvonex.mdismojava;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saat dialog tampil, diteruskan ke {@link SplashScreen} bersama dialog,
 * EditText dan teks yang ditangkap.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final SplashScreen splashScreen;
    public final AlertDialog alertDialog;
    public final EditText editText;
    public final String text;

    public DialogShowListener(AlertDialog alertDialog, EditText editText, SplashScreen splashScreen, String text) {
        this.splashScreen = splashScreen;
        this.alertDialog = alertDialog;
        this.editText = editText;
        this.text = text;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Both the stored AlertDialog and the DialogInterface argument are forwarded, so the
        // handler gets each of them.
        SplashScreen.onNamaMagangShow(splashScreen, alertDialog, editText, text, dialog);
    }
}
