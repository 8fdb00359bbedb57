/*
 * Routes a dialog button click to one of two static ppi_dinamis handlers by kind, passing the
 * owner, the text captured at construction, the dialog and the clicked button index.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {

    public final int kind;
    public final ppi_dinamis owner;
    public final String text;

    public DialogClickListener3(ppi_dinamis owner, String text, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Kind 0 picks onTextDialogClick; any other value picks onTextDialogAltClick.
        switch (kind) {
            case 0:
                ppi_dinamis.onTextDialogClick(owner, text, dialog, which);
                break;
            default:
                ppi_dinamis.onTextDialogAltClick(owner, text, dialog, which);
                break;
        }
    }
}
