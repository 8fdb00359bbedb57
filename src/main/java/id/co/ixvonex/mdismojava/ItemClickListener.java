/*
 * Dispatches item clicks on an agt_detil screen to one of twenty-six static agt_detil handlers,
 * selected by the kind code fixed at construction. Each handler receives the screen plus all four
 * onItemClick arguments, and the listener itself reads none of them. The kind numbers do not
 * follow the numeric suffixes in the handler names, so this switch is the only link between a
 * caller's number and its handler.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final agt_detil screen;
    /**
     * Valid codes are 0 to 24, each tied to one handler. Any other value, including negatives and
     * 25 or more, reaches onEditCapresItemClick through the default branch.
     */
    public final int kind;

    public ItemClickListener(agt_detil screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // For example, kind 3 calls dispatchLoadCapresSelect13 and kind 20 calls
        // dispatchLoadPengajuanSelect22, so neither the kind nor the suffix can be worked out from
        // the other. Inserting or renumbering a case changes the handler for every caller that
        // passes a shifted number.
        switch (this.kind) {
            case 0:
                agt_detil.handlePengajuanItemClick21(this.screen, parent, view, position, id);
                return;
            case 1:
                agt_detil.dispatchLoadPengajuanSelect35(this.screen, parent, view, position, id);
                return;
            case 2:
                agt_detil.dispatchLoadPengajuanSelect36(this.screen, parent, view, position, id);
                return;
            case 3:
                agt_detil.dispatchLoadCapresSelect13(this.screen, parent, view, position, id);
                return;
            case 4:
                agt_detil.dispatchLoadCapresSelect14(this.screen, parent, view, position, id);
                return;
            case 5:
                agt_detil.dispatchLoadCapresSelect15(this.screen, parent, view, position, id);
                return;
            case 6:
                agt_detil.dispatchLoadCapresSelect16(this.screen, parent, view, position, id);
                return;
            case 7:
                agt_detil.handleCapresItemClick17(this.screen, parent, view, position, id);
                return;
            case 8:
                agt_detil.handleCapresItemClick18(this.screen, parent, view, position, id);
                return;
            case 9:
                agt_detil.dispatchLoadCapresSelect19(this.screen, parent, view, position, id);
                return;
            case 10:
                // Cases 11, 13 and 15 call three separate onGracePeriodPicked variants, and each
                // kind reaches only its own variant.
                agt_detil.onPengajuanItemClick(this.screen, parent, view, position, id);
                return;
            case 11:
                agt_detil.onGracePeriodPicked(this.screen, parent, view, position, id);
                return;
            case 12:
                agt_detil.dispatchLoadPengajuanSelect27(this.screen, parent, view, position, id);
                return;
            case 13:
                agt_detil.onGracePeriodPickedOnceMore(this.screen, parent, view, position, id);
                return;
            case 14:
                agt_detil.dispatchLoadPengajuanSelect29(this.screen, parent, view, position, id);
                return;
            case 15:
                agt_detil.onGracePeriodPickedAgain(this.screen, parent, view, position, id);
                return;
            case 16:
                agt_detil.dispatchLoadPengajuanSelect31(this.screen, parent, view, position, id);
                return;
            case 17:
                agt_detil.dispatchLoadPengajuanSelect32(this.screen, parent, view, position, id);
                return;
            case 18:
                agt_detil.dispatchLoadPengajuanSelect33(this.screen, parent, view, position, id);
                return;
            case 19:
                agt_detil.onMonitoringItemClick(this.screen, parent, view, position, id);
                return;
            case 20:
                agt_detil.dispatchLoadPengajuanSelect22(this.screen, parent, view, position, id);
                return;
            case 21:
                agt_detil.handlePengajuanItemClick23(this.screen, parent, view, position, id);
                return;
            case 22:
                agt_detil.dispatchLoadPengajuanSelect24(this.screen, parent, view, position, id);
                return;
            case 23:
                agt_detil.handlePengajuanItemClick34(this.screen, parent, view, position, id);
                return;
            case 24:
                agt_detil.dispatchEditCapresSelect(this.screen, parent, view, position, id);
                return;
            // An unexpected kind is not rejected but handled as onEditCapresItemClick, so a wrong
            // code passed at construction shows up only as the wrong handler running.
            default:
                agt_detil.onEditCapresItemClick(this.screen, parent, view, position, id);
        }
    }
}
