/*
 * Forwards a dialog button press to one of seven static handlers, picked by the mode given at
 * construction. The dialog and which values are passed on unchanged. Only the mode is stored, so
 * each handler receives nothing but the dialog and the button index.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogButtonListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                id.co.ixvonex.mdismojava.MainActivity.onDialogClick(dialog, which);
                break;
            case 1:
                id.co.ixvonex.mdismojava.agt_detil.dispatchDismissDialog(dialog, which);
                break;
            case 2:
                id.co.ixvonex.mdismojava.daftar_staff.cancelDialog(dialog, which);
                break;
            case 3:
                id.co.ixvonex.mdismojava.daftar_staff.cancelDialog2(dialog, which);
                break;
            case 4:
                id.co.ixvonex.mdismojava.ppi.onDialogWajibOk(dialog, which);
                break;
            case 5:
                id.co.ixvonex.mdismojava.ppi_dinamis.onDialogClick(dialog, which);
                break;
            // Any mode other than 0 to 5, including negative ones, goes to reset_dialog.
            default:
                id.co.ixvonex.mdismojava.reset_dialog.onDialogClick(dialog, which);
                break;
        }
    }
}
