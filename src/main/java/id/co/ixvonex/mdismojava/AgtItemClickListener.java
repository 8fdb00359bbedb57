/*
 * Twelve selection handlers on agt_transfer share this one listener class. The kind passed at
 * construction decides which handler an instance calls, and because both fields are final that
 * choice never changes afterwards.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.AdapterView;

/**
 * Routes item clicks from agt_transfer lists to the owner's handler chosen by kind. Every handler
 * gets the four standard click arguments.
 */
public final class AgtItemClickListener implements AdapterView.OnItemClickListener {

    public final int kind;
    /**
     * Every branch calls an instance method on it, so a null owner fails with NullPointerException
     * on the first item click, not at construction.
     */
    public final agt_transfer owner;

    /**
     * Any int is accepted; an out-of-range kind is not rejected and routes to the default handler.
     */
    public AgtItemClickListener(agt_transfer owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Kinds 0 to 10 each name one handler, for example 4 reaches onMenunggakSelected; any
        // other value, such as 11 or -1, reaches onLoanTypeSelected.
        switch (kind) {
            case 0:
                owner.onJangkaWaktuPensiunSelected(parent, view, position, id);
                break;
            case 1:
                owner.onJenisPinjamanSelected(parent, view, position, id);
                break;
            case 2:
                owner.onTujuanPinjamanSelected(parent, view, position, id);
                break;
            case 3:
                owner.onJangkaWaktuSelected(parent, view, position, id);
                break;
            case 4:
                owner.onMenunggakSelected(parent, view, position, id);
                break;
            case 5:
                owner.onTanggungRentengSelected(parent, view, position, id);
                break;
            case 6:
                owner.onDindingSelected(parent, view, position, id);
                break;
            case 7:
                owner.onAtapSelected(parent, view, position, id);
                break;
            case 8:
                owner.onLantaiSelected(parent, view, position, id);
                break;
            case 9:
                owner.onKondisiAsetNonProSelected(parent, view, position, id);
                break;
            case 10:
                owner.onAdalembagaSelected(parent, view, position, id);
                break;
            default:
                owner.onLoanTypeSelected(parent, view, position, id);
                break;
        }
    }
}
