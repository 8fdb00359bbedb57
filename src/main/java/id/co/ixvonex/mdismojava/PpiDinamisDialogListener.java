/*
 * Dialog listener for ppi_dinamis that forwards the dialog and pressed index together with the
 * owner and a key. Kind 0 goes to onDialogChoiceClick and any other value to onDialogActionClick.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener klik dialog untuk ppi_dinamis; kind memilih handler yang dipanggil.
 */
public final class PpiDinamisDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final ppi_dinamis owner;
    /**
     * String fixed at construction and handed to either handler on every click.
     */
    public final java.lang.String key;

    public PpiDinamisDialogListener(ppi_dinamis delegate, java.lang.String key, int kind) {
        this.kind = kind;
        this.owner = delegate;
        this.key = key;
    }

    @Override public void onClick(android.content.DialogInterface dialog, int which) {
        switch (kind) {
            case 0: ppi_dinamis.onDialogChoiceClick(owner, key, dialog, which); break;
            default: ppi_dinamis.onDialogActionClick(owner, key, dialog, which); break;
        }
    }
}
