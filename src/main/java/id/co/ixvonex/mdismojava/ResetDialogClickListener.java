/*
 * Dialog button listener whose owner and input types follow the mode. Mode 0 expects a
 * reset_dialog and an EditText, and any other value expects a syn_mdisuser and a String. Both
 * fields are untyped, so the caller must pair the mode with matching objects.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;
import android.widget.EditText;

/** Dialog button handler shared by reset_dialog (mode 0) and syn_mdisuser (other modes). */
public final class ResetDialogClickListener implements DialogInterface.OnClickListener {
    public final Object input;
    public final Object owner;
    public final int mode;

    public ResetDialogClickListener(int mode, Object owner, Object input) {
        this.mode = mode;
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int choice) {
        switch (mode) {
            case 0:
                // A wrong owner or input type for the mode fails here with ClassCastException when
                // the button is clicked, not at construction.
                reset_dialog.onOkClick((reset_dialog) owner, (EditText) input, dialogInterface, choice);
                break;
            default:
                syn_mdisuser.forwardDetailDialog((syn_mdisuser) owner, (String) input, dialogInterface, choice);
                break;
        }
    }
}
