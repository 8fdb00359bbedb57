/*
 * Forwards list item clicks on a ppi_dinamis screen to onMappedItemClick. The call includes a map
 * and two strings captured when the listener was made, plus the usual parent, view, position and
 * id.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener klik item untuk ppi_dinamis dengan peta pilihan.
 */
public final class PpiDinamisItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final ppi_dinamis owner;
    /**
     * Declared as Map, but the constructor accepts only a LinkedHashMap, so the map handed on
     * keeps a defined iteration order.
     */
    public final java.util.Map map;
    public final java.lang.String first;
    public final java.lang.String second;

    public PpiDinamisItemClickListener(
            ppi_dinamis delegate,
            java.util.LinkedHashMap map,
            java.lang.String first,
            java.lang.String second) {
        this.owner = delegate;
        this.map = map;
        this.first = first;
        this.second = second;
    }

    @Override public void onItemClick(android.widget.AdapterView parent, android.view.View itemView, int position, long id) {
        ppi_dinamis.onMappedItemClick(
                owner,
                map,
                first,
                second,
                parent,
                itemView,
                position,
                id);
    }
}
