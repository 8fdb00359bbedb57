/*
 * Forwards a view click to one of two section handlers on agt_transfer. Each handler gets the view
 * captured at construction and the view that was actually clicked.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener klik untuk agt_transfer; kind memilih handler yang dipanggil.
 */
public final class AgtTransferClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final agt_transfer agtTransfer;
    public final android.view.View view;

    public AgtTransferClickListener(agt_transfer delegate, android.view.View view, int kind) {
        this.kind = kind;
        this.agtTransfer = delegate;
        this.view = view;
    }

    @Override public void onClick(android.view.View clickedView) {
        // Kind 0 calls onSectionClickFirst; every other value, negatives included, falls to
        // onSectionClickSecond.
        switch (kind) {
            case 0: agtTransfer.onSectionClickFirst(view, clickedView); break;
            default: agtTransfer.onSectionClickSecond(view, clickedView); break;
        }
    }
}
