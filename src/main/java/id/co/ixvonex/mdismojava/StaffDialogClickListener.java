/*
 * Dialog button listener that keeps a daftar_staff screen, the EditText the user typed into, and a
 * mode value. It sends each button press, together with those objects, to one of two static
 * handlers on daftar_staff.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;
import android.widget.EditText;

public final class StaffDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final daftar_staff staff;
    public final EditText input;

    public StaffDialogClickListener(daftar_staff staff, EditText input, int mode) {
        this.mode = mode;
        this.staff = staff;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 goes to onInputDialogClick; any other value, negative ones included, goes to
        // onOtherInputDialogClick.
        switch (mode) {
            case 0:
                daftar_staff.onInputDialogClick(staff, input, dialog, which);
                break;
            default:
                daftar_staff.onOtherInputDialogClick(staff, input, dialog, which);
                break;
        }
    }
}
