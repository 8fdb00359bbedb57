/*
 * Routes list item clicks to agt_detil, with one class serving many lists. The handlerIndex given
 * at construction picks which static agt_detil method receives a click. Each handler gets the
 * owning activity plus the AdapterView, view, position and id unchanged, so it acts as if it were
 * the listener itself. Indexes 0 to 25 each map to their own method, and every other value,
 * including 26 and negatives, falls to onEditCapresItem39Selected.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.AdapterView;

public final class TujuanItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Fixed for the listener's lifetime; a value with no matching case raises no error but goes to
     * the default handler.
     */
    public final int handlerIndex;
    /**
     * The agt_detil instance handed to every handler, so a static handler can act on that screen's
     * state.
     */
    public final agt_detil activity;

    public TujuanItemClickListener(agt_detil activity, int handlerIndex) {
        this.handlerIndex = handlerIndex;
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Each case returns right after its call, so exactly one handler runs per click.
        switch (handlerIndex) {
            case 0:
                agt_detil.onListItemSelected(activity, adapterView, view, position, id);
                return;
            case 1:
                agt_detil.onPengajuanItem36Selected(activity, adapterView, view, position, id);
                return;
            case 2:
                agt_detil.onPengajuanItem37Selected(activity, adapterView, view, position, id);
                return;
            case 3:
                agt_detil.onCapresItem14Selected(activity, adapterView, view, position, id);
                return;
            case 4:
                agt_detil.onCapresItem15Selected(activity, adapterView, view, position, id);
                return;
            case 5:
                agt_detil.onCapresItem16Selected(activity, adapterView, view, position, id);
                return;
            case 6:
                agt_detil.onDropdownItemSelected(activity, adapterView, view, position, id);
                return;
            case 7:
                agt_detil.dispatchLoadCapresItemClick(activity, adapterView, view, position, id);
                return;
            case 8:
                agt_detil.onCapresItem19Selected(activity, adapterView, view, position, id);
                return;
            case 9:
                agt_detil.onCapresItem20Selected(activity, adapterView, view, position, id);
                return;
            case 10:
                agt_detil.onSuggestionItemSelected(activity, adapterView, view, position, id);
                return;
            case 11:
                agt_detil.onPengajuanItemClick(activity, adapterView, view, position, id);
                return;
            case 12:
                agt_detil.onPengajuanItem25Selected(activity, adapterView, view, position, id);
                return;
            case 13:
                agt_detil.onPengajuanItem35Selected(activity, adapterView, view, position, id);
                return;
            case 14:
                agt_detil.dispatchOnCreateItemClick(activity, adapterView, view, position, id);
                return;
            case 15:
                agt_detil.onMonitoringItem21Selected(activity, adapterView, view, position, id);
                return;
            case 16:
                agt_detil.onGracePeriodSelected(activity, adapterView, view, position, id);
                return;
            case 17:
                agt_detil.onPengajuanItem27Selected(activity, adapterView, view, position, id);
                return;
            case 18:
                agt_detil.onChoiceItemSelected(activity, adapterView, view, position, id);
                return;
            case 19:
                agt_detil.onPengajuanItem29Selected(activity, adapterView, view, position, id);
                return;
            case 20:
                agt_detil.onGracePeriodChanged(activity, adapterView, view, position, id);
                return;
            case 21:
                agt_detil.onPengajuanItem31Selected(activity, adapterView, view, position, id);
                return;
            case 22:
                agt_detil.onPengajuanItem32Selected(activity, adapterView, view, position, id);
                return;
            case 23:
                agt_detil.onPengajuanItem33Selected(activity, adapterView, view, position, id);
                return;
            case 24:
                agt_detil.dispatchLoadPengajuanItemClick(activity, adapterView, view, position, id);
                return;
            case 25:
                agt_detil.dispatchEditCapresItemClick(activity, adapterView, view, position, id);
                return;
            // Catches 26 and any value outside 0 to 25, so an unmatched index still runs this
            // handler rather than doing nothing.
            default:
                agt_detil.onEditCapresItem39Selected(activity, adapterView, view, position, id);
                return;
        }
    }
}
