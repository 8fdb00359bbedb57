/*
 * Forwards a dialog button press to one of two static ppi_dinamis handlers chosen by the
 * construction-time kind, with the stored target, dialog and button index.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;

public final class PpiDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final ppi_dinamis target;


    public PpiDialogClickListener(ppi_dinamis target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ppi_dinamis.handleDialogClick(this.target, dialog, which);
                break;
            // Every nonzero kind, negatives included, lands here.
            default:
                ppi_dinamis.handleOtherDialogClick(this.target, dialog, which);
        }
    }
}
