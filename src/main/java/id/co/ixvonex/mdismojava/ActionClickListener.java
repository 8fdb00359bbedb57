/*
 * Routes a view click to one handler chosen by the type code fixed at construction, and casts the
 * held object to the class that handler expects.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

public final class ActionClickListener implements android.view.View.OnClickListener {
    public final int type;
    public final Object o;

    public ActionClickListener(Object o, int type) { this.type=type; this.o=o; }

    @Override
    public final void onClick(View v) {
        // Any code other than 5, 8 or 9 ignores the click.
        switch (type) {
            case 5:
                detil_penarikan_khusus.onBackClick((detil_penarikan_khusus)o,v);
                break;
            case 8:
                rincian_center.onBackClick((rincian_center)o,v);
                break;
            case 9:
                ((syn_mdisuser)o).onInfoClick(v);
                break;
        }
    }
}
