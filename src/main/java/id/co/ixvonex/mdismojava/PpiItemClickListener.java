package id.co.ixvonex.mdismojava;

/**
 * Listener klik item untuk ppi; kind memilih handler yang dipanggil.
 */
public final class PpiItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final int kind;
    public final ppi owner;
    public final java.lang.String key;

    public PpiItemClickListener(ppi delegate, java.lang.String key, int kind) {
        this.kind = kind;
        this.owner = delegate;
        this.key = key;
    }

    @Override public void onItemClick(android.widget.AdapterView parent, android.view.View itemView, int position, long id) {
        switch (kind) {
            case 0: ppi.onLoadItemSelected30(owner, key, parent, itemView, position, id); break;
            case 1: ppi.forwardEditSelection34(owner, key, parent, itemView, position, id); break;
            case 2: ppi.forwardEditSelection44(owner, key, parent, itemView, position, id); break;
            case 3: ppi.onEditItemSelected45(owner, key, parent, itemView, position, id); break;
            case 4: ppi.forwardEditSelection46(owner, key, parent, itemView, position, id); break;
            case 5: ppi.callOnEditSoal13Selected(owner, key, parent, itemView, position, id); break;
            case 6: ppi.onEditItemSelected48(owner, key, parent, itemView, position, id); break;
            case 7: ppi.forwardEditSelection49(owner, key, parent, itemView, position, id); break;
            case 8: ppi.onEditItemSelected50(owner, key, parent, itemView, position, id); break;
            case 9: ppi.onEditItemSelected51(owner, key, parent, itemView, position, id); break;
            case 10: ppi.forwardEditSelection52(owner, key, parent, itemView, position, id); break;
            case 11: ppi.invokeEditPpi53(owner, key, parent, itemView, position, id); break;
            case 12: ppi.forwardEditSelection35(owner, key, parent, itemView, position, id); break;
            case 13: ppi.callOnEditSoal17Selected(owner, key, parent, itemView, position, id); break;
            case 14: ppi.invokeEditPpi55(owner, key, parent, itemView, position, id); break;
            case 15: ppi.invokeEditPpi56(owner, key, parent, itemView, position, id); break;
            case 16: ppi.onEditItemSelected57(owner, key, parent, itemView, position, id); break;
            case 17: ppi.onEditItemSelected58(owner, key, parent, itemView, position, id); break;
            case 18: ppi.forwardEditSelection59(owner, key, parent, itemView, position, id); break;
            case 19: ppi.forwardEditSelection60(owner, key, parent, itemView, position, id); break;
            case 20: ppi.onEditItemSelected61(owner, key, parent, itemView, position, id); break;
            case 21: ppi.forwardEditSelection62(owner, key, parent, itemView, position, id); break;
            case 22: ppi.callOnEditItemSelected63(owner, key, parent, itemView, position, id); break;
            case 23: ppi.forwardEditSelection36(owner, key, parent, itemView, position, id); break;
            case 24: ppi.forwardEditSelection64(owner, key, parent, itemView, position, id); break;
            case 25: ppi.onEditItemSelected65(owner, key, parent, itemView, position, id); break;
            case 26: ppi.onEditItemSelected66(owner, key, parent, itemView, position, id); break;
            case 27: ppi.forwardEditSelection67(owner, key, parent, itemView, position, id); break;
            case 28: ppi.onEditItemSelected37(owner, key, parent, itemView, position, id); break;
            default: ppi.forwardEditSelection38(owner, key, parent, itemView, position, id); break;
        }
    }
}
