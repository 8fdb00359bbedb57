package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.AdapterView;

/**
 * Routes item clicks from agt_transfer lists to a static handler chosen by kind. Every handler
 * gets the same owner plus the four standard click arguments.
 */
public final class AgtItemClickListener implements AdapterView.OnItemClickListener {

    public final int kind;
    public final agt_transfer owner;

    public AgtItemClickListener(agt_transfer owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // kind is fixed at construction, and values 0–10 each select a named handler.
        switch (kind) {
            case 0:
                agt_transfer.selectJangkaWaktuPensiun(owner, arg0, arg1, arg2, arg3);
                break;
            case 1:
                agt_transfer.handleLoadPengajuanItemA(owner, arg0, arg1, arg2, arg3);
                break;
            case 2:
                agt_transfer.handleLoadPengajuanItemB(owner, arg0, arg1, arg2, arg3);
                break;
            case 3:
                agt_transfer.handleLoadPengajuanItemC(owner, arg0, arg1, arg2, arg3);
                break;
            case 4:
                agt_transfer.onCapresListItemAction(owner, arg0, arg1, arg2, arg3);
                break;
            case 5:
                agt_transfer.onCapresListItemClick(owner, arg0, arg1, arg2, arg3);
                break;
            case 6:
                agt_transfer.selectDinding(owner, arg0, arg1, arg2, arg3);
                break;
            case 7:
                agt_transfer.onLoadCapresItemClick(owner, arg0, arg1, arg2, arg3);
                break;
            case 8:
                agt_transfer.onLoadCapresItemSelect(owner, arg0, arg1, arg2, arg3);
                break;
            case 9:
                agt_transfer.onCapresListItemSelect(owner, arg0, arg1, arg2, arg3);
                break;
            case 10:
                agt_transfer.onCapresListItemLongClick(owner, arg0, arg1, arg2, arg3);
                break;
            // Any kind other than 0–10, including negatives, falls through to the edit handler. A
            // mistyped kind therefore runs this handler without any error.
            default:
                agt_transfer.onEditCapresItemClick(owner, arg0, arg1, arg2, arg3);
                break;
        }
    }
}
