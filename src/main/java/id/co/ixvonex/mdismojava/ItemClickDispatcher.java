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
            case 0: ppi.dispatchSecondLoadSelection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 1: ppi.handleSpinner10(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 2: ppi.handleSpinner2(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 3: ppi.relayLoadSelectionThree(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 4: ppi.relayLoadSelectionThirteen(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 5: ppi.handleSpinner5(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 6: ppi.relayLoadSelectionTen(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 7: ppi.handleSpinner4(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 8: ppi.handleSpinner(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 9: ppi.handleSpinner6(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 10: ppi.handleSpinner7(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 11: ppi.handleSpinner8(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 12: ppi.relayLoadSelectionTwelve(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 13: ppi.relayLoadSelectionOne(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 14: ppi.handleSpinner9(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 15: ppi.dispatchFirstLoadSelection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 16: ppi.handleSpinner24(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 17: ppi.relayLoadSelectionSeven(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 18: ppi.dispatchThirdLoadSelection(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 19: ppi.handleSpinner15(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 20: ppi.handleSpinner11(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 21: ppi.handleSpinner12(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 22: ppi.relayLoadSelectionEight(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 23: ppi.relayLoadSelectionFour(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 24: ppi.relayLoadSelectionSix(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 25: ppi.relayLoadSelectionEleven(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 26: ppi.handleSpinner13(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 27: ppi.relayLoadSelectionFive(position, id, view, parent, this.adapter, this.target, this.extra); break;
            case 28: ppi.handleSpinner14(position, id, view, parent, this.adapter, this.target, this.extra); break;
            // Any caseId outside 0 to 28, including negative values, falls through to
            // relayLoadSelectionTwo.
            default: ppi.relayLoadSelectionTwo(position, id, view, parent, this.adapter, this.target, this.extra); break;
        }
    }

    /**
     * This constructor always uses case 23, which is relayLoadSelectionFour. It takes extra before
     * adapter, the reverse of the four-argument constructor.
     */
    public ItemClickDispatcher(ppi target, String extra, ArrayAdapter adapter) {
        this.caseId = 23;
        this.target = target;
        this.extra = extra;
        this.adapter = adapter;
    }
}
