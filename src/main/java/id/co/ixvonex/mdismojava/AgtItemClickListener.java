package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.AdapterView;

/**
 * Routes item clicks from agt_transfer lists to the owner's handler chosen by kind. Every handler
 * gets the four standard click arguments.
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
                owner.onJangkaWaktuPensiunSelected(arg0, arg1, arg2, arg3);
                break;
            case 1:
                owner.onJenisPinjamanSelected(arg0, arg1, arg2, arg3);
                break;
            case 2:
                owner.onTujuanPinjamanSelected(arg0, arg1, arg2, arg3);
                break;
            case 3:
                owner.onJangkaWaktuSelected(arg0, arg1, arg2, arg3);
                break;
            case 4:
                owner.onMenunggakSelected(arg0, arg1, arg2, arg3);
                break;
            case 5:
                owner.onTanggungRentengSelected(arg0, arg1, arg2, arg3);
                break;
            case 6:
                owner.onDindingSelected(arg0, arg1, arg2, arg3);
                break;
            case 7:
                owner.onAtapSelected(arg0, arg1, arg2, arg3);
                break;
            case 8:
                owner.onLantaiSelected(arg0, arg1, arg2, arg3);
                break;
            case 9:
                owner.onKondisiAsetNonProSelected(arg0, arg1, arg2, arg3);
                break;
            case 10:
                owner.onAdalembagaSelected(arg0, arg1, arg2, arg3);
                break;
            // Any kind other than 0–10, including negatives, falls through to the edit handler. A
            // mistyped kind therefore runs this handler without any error.
            default:
                owner.onLoanTypeSelected(arg0, arg1, arg2, arg3);
                break;
        }
    }
}
