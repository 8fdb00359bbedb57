/*
 * Sends a dialog button press to one of five static handlers chosen by kind. It passes the stored
 * target, cast to the type that handler expects, together with the dialog and the pressed button:
 * 0 cek_lokasi_center, 1 daftar_staff, 2 detil_center, 3 a File, and any other value upload.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;

import java.io.File;

/**
 * Listener dialog bersama; kind menentukan aksi mana yang dijalankan
 * dengan target yang dibawa.
 */
public final class DialogClickRouter implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * The runtime type of target must match kind; a mismatch only throws ClassCastException when
     * the button is pressed, not when the router is built.
     */
    public final Object target;

    public DialogClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                cek_lokasi_center.onConfirmUpdate((cek_lokasi_center) target, dialog, which);
                break;
            case 1:
                daftar_staff.onDialogClick((daftar_staff) target, dialog, which);
                break;
            case 2:
                detil_center.pilihSumber((detil_center) target, dialog, which);
                break;
            case 3:
                detil_center.hapusFileSementara((File) target, dialog, which);
                break;
            default:
                upload.confirmResendPhotos((upload) target, dialog, which);
                break;
        }
    }
}
