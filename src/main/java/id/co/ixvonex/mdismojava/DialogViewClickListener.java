/*
 * Forwards a click on a view to a static helper, passing the stored Dialog and the clicked view:
 * kind 0 uses agt.dismissCekMapDialog, and any other kind uses btc.dismissDialog.
 */
package id.co.ixvonex.mdismojava;

import android.app.Dialog;
import android.view.View;

public final class DialogViewClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogViewClickListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                agt.dismissCekMapDialog(this.dialog, view);
                return;
            default:
                btc.dismissDialog(this.dialog, view);
        }
    }
}
