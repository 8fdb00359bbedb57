/*
 * Item-click listener shared by ppi and agt_transfer. Owner is typed as the common
 * AppCompatActivity and key as Object, and kind fixes how both are cast.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener klik item untuk ppi dan agt_transfer; kind memilih handler yang dipanggil.
 */
public final class PpiItemSelectListener implements android.widget.AdapterView.OnItemClickListener {
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity owner;
    /**
     * Holds a String for kinds 0 to 4, but an ArrayAdapter for the agt_transfer branch.
     */
    public final java.lang.Object key;

    public PpiItemSelectListener(androidx.appcompat.app.AppCompatActivity delegate, java.lang.Object key, int kind) {
        this.kind = kind;
        this.owner = delegate;
        this.key = key;
    }

    @Override public void onItemClick(android.widget.AdapterView parent, android.view.View itemView, int position, long id) {
        // Kinds 0 to 4 call the handlers named for Soal5 to Soal9 with a ppi owner. Any other kind
        // calls accessHandlePengajuanSelection with an agt_transfer owner and the adapter, so a
        // mismatch shows up as ClassCastException on the first click.
        switch (kind) {
            case 0: ppi.invokeOnEditSoal5Selected((ppi) owner, (java.lang.String) key, parent, itemView, position, id); break;
            case 1: ppi.forwardOnEditSoal6Selected((ppi) owner, (java.lang.String) key, parent, itemView, position, id); break;
            case 2: ppi.forwardOnEditSoal7Selected((ppi) owner, (java.lang.String) key, parent, itemView, position, id); break;
            case 3: ppi.forwardOnEditSoal8Selected((ppi) owner, (java.lang.String) key, parent, itemView, position, id); break;
            case 4: ppi.forwardOnEditSoal9Selected((ppi) owner, (java.lang.String) key, parent, itemView, position, id); break;
            default: agt_transfer.accessHandlePengajuanSelection((agt_transfer) owner, (android.widget.ArrayAdapter) key, parent, itemView, position, id); break;
        }
    }
}
