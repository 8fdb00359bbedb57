/*
 * Relays a dialog button press to a static handler on the stored activity, chosen by kind: 0 calls
 * penarikan_khusus.onProsesConfirmed, 1 calls penarikan_khusus.onHapusConfirmed, and any other
 * value calls daftar_staff.openSyncScanner.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    public final int kind;

    public DialogOkListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                // The activity is downcast per kind. A listener built with kind 0 or 1 must hold a
                // penarikan_khusus, and any other kind must hold a daftar_staff, or a
                // ClassCastException is thrown on click.
                penarikan_khusus.onProsesConfirmed((penarikan_khusus)this.activity, dialog, which);
                return;
            case 1:
                penarikan_khusus.onHapusConfirmed((penarikan_khusus)this.activity, dialog, which);
                return;
            default:
                daftar_staff.openSyncScanner((daftar_staff)this.activity, dialog, which);
        }
    }
}
