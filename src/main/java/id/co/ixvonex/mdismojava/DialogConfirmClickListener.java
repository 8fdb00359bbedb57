/*
 * One click handler shared by two screens, where the chosen constructor fixes the mode. The
 * SplashScreen constructor sets 0 and stores an AlertDialog and an EditText. The
 * detil_penarikan_khusus constructor sets 1 and stores two extra strings. The untyped fields input
 * and dialog hold whatever that constructor gave, and onClick casts them back.
 */
package id.co.ixvonex.mdismojava;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/** Click handler shared by SplashScreen (mode 0) and detil_penarikan_khusus (mode 1). */
public final class DialogConfirmClickListener implements View.OnClickListener {
    public final String text;
    /**
     * Holds the AlertDialog in mode 0 but the extra String in mode 1.
     */
    public final Object dialog;
    /**
     * Holds the EditText in mode 0 but the second String in mode 1.
     */
    public final Object input;
    public final androidx.appcompat.app.AppCompatActivity owner;
    public final int mode;

    public DialogConfirmClickListener(AlertDialog dialog, EditText editText, SplashScreen splashScreen, String text) {
        mode = 0;
        this.owner = splashScreen;
        this.input = editText;
        this.text = text;
        this.dialog = dialog;
    }

    public DialogConfirmClickListener(detil_penarikan_khusus detil_penarikan_khusus, String text, String string, String extra) {
        mode = 1;
        this.owner = detil_penarikan_khusus;
        this.text = text;
        this.input = string;
        this.dialog = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                SplashScreen.onNamaMagangConfirm((SplashScreen) owner, (EditText) input, text, (AlertDialog) dialog, view);
                break;
            default:
                // Only the second constructor sets a mode other than 0, so these casts match what
                // it stored.
                detil_penarikan_khusus.onConfirmClick((detil_penarikan_khusus) owner, text, (String) input, (String) dialog, view);
                break;
        }
    }
}
