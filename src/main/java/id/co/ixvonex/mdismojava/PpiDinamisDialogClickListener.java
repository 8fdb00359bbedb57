/*
 * Dialog button listener for ppi_dinamis. Mode 0 forwards to onFirstDialogClick and any other
 * value to onSecondDialogClick, passing on the dialog and the index it received.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;

/** Forwards a dialog button click to the ppi_dinamis handler selected by {@code mode}. */
public final class PpiDinamisDialogClickListener implements DialogInterface.OnClickListener {
    public final ppi_dinamis ppi_dinamis;
    public final int mode;

    public PpiDinamisDialogClickListener(ppi_dinamis ppi_dinamis, int mode) {
        this.mode = mode;
        this.ppi_dinamis = ppi_dinamis;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int choice) {
        switch (mode) {
            case 0:
                ppi_dinamis.onFirstDialogClick(ppi_dinamis, dialogInterface, choice);
                break;
            default:
                ppi_dinamis.onSecondDialogClick(ppi_dinamis, dialogInterface, choice);
                break;
        }
    }
}
