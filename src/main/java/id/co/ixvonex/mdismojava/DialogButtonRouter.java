/*
 * Routes one view click to a static dialog handler chosen by kind: 0 goes to cek_lokasi_center, 1
 * to cek_lokasi_d2d, and any other value to detil_center.tutupDialog. Each handler receives the
 * stored dialog and the clicked view.
 */
package id.co.ixvonex.mdismojava;

import android.app.Dialog;
import android.view.View;

/**
 * Listener tombol bersama untuk dialog; kind menentukan aksi yang dijalankan.
 */
public final class DialogButtonRouter implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    public DialogButtonRouter(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                cek_lokasi_center.onDismissDialogClick(dialog, view);
                break;
            case 1:
                cek_lokasi_d2d.onDismissDialogClick(dialog, view);
                break;
            default:
                detil_center.tutupDialog(dialog, view);
                break;
        }
    }
}
