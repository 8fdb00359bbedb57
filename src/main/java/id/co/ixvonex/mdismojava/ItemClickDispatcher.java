/*
 * Forwards list-item clicks from an AdapterView to one of many static ppi handlers, chosen by an
 * integer fixed at construction. Each instance carries a target, an adapter and an extra string,
 * and every branch passes these unchanged along with the click's position, id, view and parent.
 * All fields are final and set only in constructors, so a given instance sends every click to the
 * same handler.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    /**
     * Chooses the handler branch; 0 to 28 each have their own case. For example, caseId 12 leads
     * to forwardLoadSoal17Selection.
     */
    public final int caseId;
    /**
     * Not read here; it is handed to the chosen handler just before extra.
     */
    public final ppi target;
    /**
     * A raw ArrayAdapter that the dispatcher never reads itself; it reaches the handler unchanged.
     */
    public final ArrayAdapter adapter;
    /**
     * Forwarded as the last argument of every handler call; it may be null, since neither
     * constructor checks it.
     */
    public final String extra;

    /**
     * The caseId is stored without a range check, so a value such as 40 is accepted here and only
     * takes effect as the default branch when a click arrives.
     */
    public ItemClickDispatcher(ppi target, ArrayAdapter adapter, String extra, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.adapter = adapter;
        this.extra = extra;
    }

    // Routes the click to the ppi handler selected by caseId
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The case numbers do not follow the numbers in the handler names: case 0 reaches the
        // Soala handler while case 11 reaches Soal1. Renumbering any case changes where every
        // instance built with that number sends its clicks.
        switch (this.caseId) {
            // Every branch uses the same argument order, position, id, view, parent, adapter,
            // target, extra, which differs from the order of onItemClick's own parameters.
            case 0: ppi.forwardLoadSoalaSelection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 1: ppi.callLoadSoal10Selection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 2: ppi.forwardLoadSoal11Selection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 3: ppi.forwardLoadSoal12Selection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 4: ppi.forwardLoadSoal13Selection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 5: ppi.forwardLoadSoal15Selection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 6: ppi.forwardLoadSoal16aSelection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 7: ppi.forwardLoadSoal16bSelection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 8: ppi.forwardLoadSoal16cSelection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 9: ppi.forwardLoadSoal16dSelection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 10: ppi.forwardLoadSoal16eSelection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 11: ppi.forwardLoadSoal1Selection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 12: ppi.forwardLoadSoal17Selection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 13: ppi.forwardOnSoal18Selected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 14: ppi.forwardOnSoal19Selected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 15: ppi.invokeOnSoal20Selected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 16: ppi.callOnSoal21aSelected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 17: ppi.forwardOnSoal21bSelected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 18: ppi.invokeOnSoal3lSelected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 19: ppi.forwardOnSoal4lSelected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 20: ppi.forwardOnSoal5lSelected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 21: ppi.forwardOnSoal7lSelected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 22: ppi.forwardLoadSoal2Selection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 23: ppi.forwardOnSoal22Selected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 24: ppi.forwardOnSoal23Selected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 25: ppi.forwardOnSoal24Selected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 26: ppi.forwardOnSoal3Selected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 27: ppi.forwardOnSoal4Selected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 28: ppi.forwardOnSoal5Selected(position, id, view, parent, this.adapter, this.target, this.extra); break;
            // Any caseId outside 0 to 28, including negative values, falls through to
            // forwardOnSoal6Selected.
            default: ppi.forwardOnSoal6Selected(position, id, view, parent, this.adapter, this.target, this.extra); break;
        }
    }

    /**
     * This constructor always uses case 25, which is forwardOnSoal24Selected. It takes extra before
     * adapter, the reverse of the four-argument constructor.
     */
    public ItemClickDispatcher(ppi target, String extra, ArrayAdapter adapter) {
        // This value must stay equal to the case that calls forwardOnSoal24Selected in the switch
        // above; if that case is renumbered, this constructor silently routes elsewhere.
        this.caseId = 25;
        this.target = target;
        this.extra = extra;
        this.adapter = adapter;
    }
}
