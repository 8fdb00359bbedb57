package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * A single click listener that routes each click to one static ppi handler, chosen by caseId.
 * Position, id, view, parent, adapter, target and extra are passed through unchanged.
 */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int caseId;
    public final ppi target;
    public final ArrayAdapter adapter;
    public final String extra;

    /**
     * All fields are final, so a dispatcher's route and arguments are fixed once it is built.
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
        // The handler names do not follow the case numbers, so look up a caseId here rather than
        // inferring it. Changing or reordering a case reroutes every list built with that number.
        switch (this.caseId) {
            case 0: ppi.forwardLoadSelection0(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 1: ppi.callOnLoadItemSelected10(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 2: ppi.forwardLoadSelection11(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 3: ppi.onLoadItemSelected12(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 4: ppi.forwardLoadSelection13(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 5: ppi.forwardLoadSelection14(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 6: ppi.onLoadItemSelected15(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 7: ppi.forwardLoadSelection16(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 8: ppi.forwardLoadSelection17(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 9: ppi.forwardLoadSelection18(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 10: ppi.forwardLoadSelection19(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 11: ppi.forwardLoadSelection1(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 12: ppi.onLoadItemSelected20(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 13: ppi.onLoadItemSelected21(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 14: ppi.forwardLoadSelection22(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 15: ppi.invokeLoadPpi23(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 16: ppi.callOnLoadItemSelected24(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 17: ppi.onLoadItemSelected25(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 18: ppi.invokeLoadPpi26(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 19: ppi.forwardLoadSelection27(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 20: ppi.forwardLoadSelection28(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 21: ppi.forwardLoadSelection29(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 22: ppi.onLoadItemSelected2(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 23: ppi.onLoadItemSelected31(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 24: ppi.onLoadItemSelected32(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 25: ppi.onLoadItemSelected33(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 26: ppi.forwardLoadSelection3(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 27: ppi.onLoadItemSelected4(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 28: ppi.forwardLoadSelection5(position, id, view, parent, this.adapter, this.target, this.extra); break;
            // Any caseId outside 0 to 28, including negative values, falls through to
            // onLoadItemSelected6.
            default: ppi.onLoadItemSelected6(position, id, view, parent, this.adapter, this.target, this.extra); break;
        }
    }

    /**
     * This constructor always uses case 25, which is onLoadItemSelected33. It takes extra before
     * adapter, the reverse of the four-argument constructor.
     */
    public ItemClickDispatcher(ppi target, String extra, ArrayAdapter adapter) {
        this.caseId = 25;
        this.target = target;
        this.extra = extra;
        this.adapter = adapter;
    }
}
