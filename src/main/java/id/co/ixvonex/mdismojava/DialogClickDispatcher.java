/*
 * Dialog button listener whose only state is kind, which selects one of seven static handlers.
 * Each handler receives the dialog and the which value Android reports for the pressed button or
 * item.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;

/**
 * Listener klik dialog; kind memilih handler statis yang dipanggil.
 */
public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kinds 0 to 5 are handled explicitly; any other, such as 6 or -1, goes to
        // reset_dialog.onCancelClick.
        switch (kind) {
            case 0: MainActivity.cancelDialog(dialog, which); break;
            case 1: agt_detil.onDialogOkClick(dialog, which); break;
            case 2: daftar_staff.onDialogButtonClick(dialog, which); break;
            case 3: daftar_staff.onDialogOptionClick(dialog, which); break;
            case 4: ppi.onDialogWajibClick(dialog, which); break;
            case 5: ppi_dinamis.onDialogClick(dialog, which); break;
            default: reset_dialog.onCancelClick(dialog, which); break;
        }
    }
}
