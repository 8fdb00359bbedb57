/*
 * Forwards a dialog button press, together with a stored EditText, to a static handler picked by
 * kind. Kinds 0 and 1 treat the target as a daftar_staff and call submitSyncCode or
 * submitSyncCode2. Any other kind treats it as a reset_dialog and calls submitReset.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Typed as Object so that one class can serve two screen types. The cast in onClick throws
     * ClassCastException if the target does not match the type its kind expects.
     */
    public final Object target;
    public final EditText input;
    public final int kind;

    public DialogClickListener2(Object target, EditText input, int kind) {
        this.kind = kind;
        this.target = target;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText input = this.input;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                daftar_staff.submitSyncCode((daftar_staff)target, input, dialog, which);
                return;
            case 1:
                daftar_staff.submitSyncCode2((daftar_staff)target, input, dialog, which);
                return;
            default:
                reset_dialog.submitReset((reset_dialog)target, input, dialog, which);
        }
    }
}
