package id.co.ixvonex.mdismojava;

/**
 * Listener klik item untuk ppi dan agt_transfer; kind memilih handler yang dipanggil.
 */
public final class PpiItemSelectListener implements android.widget.AdapterView.OnItemClickListener {
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity owner;
    public final java.lang.Object key;

    public PpiItemSelectListener(androidx.appcompat.app.AppCompatActivity delegate, java.lang.Object key, int kind) {
        this.kind = kind;
        this.owner = delegate;
        this.key = key;
    }

    @Override public void onItemClick(android.widget.AdapterView parent, android.view.View itemView, int position, long id) {
        switch (kind) {
            case 0: ppi.invokeEditPpi39((ppi) owner, (java.lang.String) key, parent, itemView, position, id); break;
            case 1: ppi.onEditItemSelected40((ppi) owner, (java.lang.String) key, parent, itemView, position, id); break;
            case 2: ppi.onEditItemSelected41((ppi) owner, (java.lang.String) key, parent, itemView, position, id); break;
            case 3: ppi.forwardEditSelection42((ppi) owner, (java.lang.String) key, parent, itemView, position, id); break;
            case 4: ppi.forwardEditSelection43((ppi) owner, (java.lang.String) key, parent, itemView, position, id); break;
            default: agt_transfer.accessLoadPengajuan14((agt_transfer) owner, (android.widget.ArrayAdapter) key, parent, itemView, position, id); break;
        }
    }
}
