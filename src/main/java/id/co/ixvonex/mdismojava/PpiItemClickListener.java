/*
 * Routes item clicks on ppi lists to one of thirty static ppi handlers. Each handler is given the
 * owner, a key and Android's parent, view, position and id. Kind is what selects the handler
 * between instances that share an owner and key.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener klik item untuk ppi; kind memilih handler yang dipanggil.
 */
public final class PpiItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final int kind;
    /**
     * Activity receiving the selection; every handler below takes it as its first argument.
     */
    public final ppi owner;
    /**
     * String fixed at construction and handed unchanged to whichever handler runs.
     */
    public final java.lang.String key;

    public PpiItemClickListener(ppi delegate, java.lang.String key, int kind) {
        this.kind = kind;
        this.owner = delegate;
        this.key = key;
    }

    @Override public void onItemClick(android.widget.AdapterView parent, android.view.View itemView, int position, long id) {
        // Kinds 0 through 28 each select one handler, and 29, larger values and negatives fall to
        // forwardOnEditSoal4Selected. The mapping is not in order of the Soal number: kind 12
        // reaches forwardOnEditSoal1Selected and kind 23 forwardOnEditSoal2Selected. Look up the
        // case rather than deriving a kind from a number.
        switch (kind) {
            case 0: ppi.forwardOnSoal10lSelected(owner, key, parent, itemView, position, id); break;
            case 1: ppi.forwardOnEditSoalaSelected(owner, key, parent, itemView, position, id); break;
            case 2: ppi.forwardOnEditSoal10Selected(owner, key, parent, itemView, position, id); break;
            case 3: ppi.forwardOnEditSoal11Selected(owner, key, parent, itemView, position, id); break;
            case 4: ppi.forwardOnEditSoal12Selected(owner, key, parent, itemView, position, id); break;
            case 5: ppi.callOnEditSoal13Selected(owner, key, parent, itemView, position, id); break;
            case 6: ppi.forwardOnEditSoal15Selected(owner, key, parent, itemView, position, id); break;
            case 7: ppi.forwardOnEditSoal16aSelected(owner, key, parent, itemView, position, id); break;
            case 8: ppi.forwardOnEditSoal16bSelected(owner, key, parent, itemView, position, id); break;
            case 9: ppi.forwardOnEditSoal16cSelected(owner, key, parent, itemView, position, id); break;
            case 10: ppi.forwardOnEditSoal16dSelected(owner, key, parent, itemView, position, id); break;
            case 11: ppi.invokeOnEditSoal16eSelected(owner, key, parent, itemView, position, id); break;
            // Soal1 sits between the Soal16e and Soal17 cases, so adding a handler means choosing
            // a fresh case value, not renumbering the existing ones.
            case 12: ppi.forwardOnEditSoal1Selected(owner, key, parent, itemView, position, id); break;
            case 13: ppi.callOnEditSoal17Selected(owner, key, parent, itemView, position, id); break;
            case 14: ppi.invokeOnEditSoal18Selected(owner, key, parent, itemView, position, id); break;
            case 15: ppi.invokeOnEditSoal19Selected(owner, key, parent, itemView, position, id); break;
            case 16: ppi.forwardOnEditSoal20Selected(owner, key, parent, itemView, position, id); break;
            case 17: ppi.forwardOnEditSoal21aSelected(owner, key, parent, itemView, position, id); break;
            case 18: ppi.forwardOnEditSoal21bSelected(owner, key, parent, itemView, position, id); break;
            case 19: ppi.forwardOnEditSoal3lSelected(owner, key, parent, itemView, position, id); break;
            case 20: ppi.forwardOnEditSoal4lSelected(owner, key, parent, itemView, position, id); break;
            // Kinds 21, 22 and 24 to 27 call handlers with Save in their names instead of OnEdit
            // ones; the arguments passed are identical.
            case 21: ppi.forwardSaveSoal5lSelection(owner, key, parent, itemView, position, id); break;
            case 22: ppi.callSaveSoal7lSelection(owner, key, parent, itemView, position, id); break;
            case 23: ppi.forwardOnEditSoal2Selected(owner, key, parent, itemView, position, id); break;
            case 24: ppi.forwardSaveSoal10lSelection(owner, key, parent, itemView, position, id); break;
            case 25: ppi.forwardSaveSoal22Selection(owner, key, parent, itemView, position, id); break;
            case 26: ppi.forwardSaveSoal23Selection(owner, key, parent, itemView, position, id); break;
            case 27: ppi.forwardSaveSoal24Selection(owner, key, parent, itemView, position, id); break;
            case 28: ppi.forwardOnEditSoal3Selected(owner, key, parent, itemView, position, id); break;
            // Reached for kind 29 and for any value without its own case, so an out-of-range kind
            // selects this handler instead of failing.
            default: ppi.forwardOnEditSoal4Selected(owner, key, parent, itemView, position, id); break;
        }
    }
}
