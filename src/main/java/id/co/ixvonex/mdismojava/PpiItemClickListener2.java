/*
 * Routes list item clicks to static handlers by kind, along with a payload whose expected type
 * depends on the branch. Kinds 0 to 4 treat the owner as ppi and the payload as a String; any
 * other kind treats them as agt_transfer and an ArrayAdapter.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

public final class PpiItemClickListener2 implements AdapterView.OnItemClickListener {

    public final int kind;
    public final AppCompatActivity owner;
    /**
     * Kept as Object so one class can carry either payload type; a payload that does not match its
     * kind's cast throws ClassCastException on click, while a null payload passes either cast.
     */
    public final Object payload;

    public PpiItemClickListener2(AppCompatActivity owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // The four item-click arguments are passed on unchanged, after the owner and payload.
        switch (kind) {
            case 0:
                ppi.dispatchSecondEditSelection((ppi) owner, (String) payload, arg0, arg1, arg2, arg3);
                break;
            case 1:
                ppi.relayEditSelectionFour((ppi) owner, (String) payload, arg0, arg1, arg2, arg3);
                break;
            case 2:
                ppi.relayEditSelectionTen((ppi) owner, (String) payload, arg0, arg1, arg2, arg3);
                break;
            case 3:
                ppi.onEditListItemClick((ppi) owner, (String) payload, arg0, arg1, arg2, arg3);
                break;
            case 4:
                ppi.onEditOptionItemClick((ppi) owner, (String) payload, arg0, arg1, arg2, arg3);
                break;
            default:
                agt_transfer.onPengajuanListItemClick((agt_transfer) owner, (ArrayAdapter) payload, arg0, arg1, arg2, arg3);
                break;
        }
    }
}
