/*
 * Dialog button listener for penarikan_khusus: handlerIndex 0 sends the click to
 * onPrimaryDialogClick and any other value to onSecondaryDialogClick, each receiving the activity,
 * the dialog and the which value unchanged.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;

public final class DialogClickDispatcher2 implements DialogInterface.OnClickListener {
    public final int handlerIndex;
    public final penarikan_khusus activity;

    public DialogClickDispatcher2(penarikan_khusus activity, int handlerIndex) {
        this.handlerIndex = handlerIndex;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (handlerIndex) {
            case 0:
                penarikan_khusus.onPrimaryDialogClick(activity, dialogInterface, which);
                return;
            default:
                penarikan_khusus.onSecondaryDialogClick(activity, dialogInterface, which);
                return;
        }
    }
}
