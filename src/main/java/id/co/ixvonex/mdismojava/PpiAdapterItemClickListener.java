/*
 * Item-click listener for ppi lists that carries an ArrayAdapter and a key; kind picks one of
 * three static handlers.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener klik item untuk ppi dengan adapter; kind memilih handler yang dipanggil.
 */
public final class PpiAdapterItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final int kind;
    public final ppi owner;
    public final android.widget.ArrayAdapter adapter;
    public final java.lang.String key;

    public PpiAdapterItemClickListener(
            ppi delegate,
            android.widget.ArrayAdapter adapter,
            java.lang.String key,
            int kind) {
        this.kind = kind;
        this.owner = delegate;
        this.adapter = adapter;
        this.key = key;
    }

    /**
     * The handlers take arguments in a different order from Android's: position and id first, then
     * the clicked view, parent, adapter, owner and key. Kind 0 goes to callOnSoal7Selected, 1 to
     * forwardOnSoal8Selected and any other value to forwardOnSoal9Selected.
     */
    @Override public void onItemClick(android.widget.AdapterView parent, android.view.View itemView, int position, long id) {
        switch (kind) {
            case 0: ppi.callOnSoal7Selected(position, id, itemView, parent, adapter, owner, key); break;
            case 1: ppi.forwardOnSoal8Selected(position, id, itemView, parent, adapter, owner, key); break;
            default: ppi.forwardOnSoal9Selected(position, id, itemView, parent, adapter, owner, key); break;
        }
    }
}
