/*
 * Forwards a click to one of two agt_transfer section-button handlers. Each handler gets the image
 * button and view captured when the listener was built, plus the clicked view, so one class serves
 * both handlers.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener klik tombol gambar untuk agt_transfer; kind memilih handler yang dipanggil.
 */
public final class AgtTransferImageClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final agt_transfer agtTransfer;
    public final android.view.View view;
    public final android.widget.ImageButton button;

    public AgtTransferImageClickListener(
            agt_transfer delegate,
            android.widget.ImageButton button,
            android.view.View view,
            int kind) {
        this.kind = kind;
        this.agtTransfer = delegate;
        this.button = button;
        this.view = view;
    }

    @Override public void onClick(android.view.View clickedView) {
        // Only kind 0 reaches onSectionButtonClickFirst; any other kind goes to
        // onSectionButtonClickSecond.
        switch (kind) {
            case 0: agtTransfer.onSectionButtonClickFirst(button, view, clickedView); break;
            default: agtTransfer.onSectionButtonClickSecond(button, view, clickedView); break;
        }
    }
}
