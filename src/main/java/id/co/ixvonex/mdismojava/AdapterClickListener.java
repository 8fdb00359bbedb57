/*
 * A shared click listener that forwards the clicked view and a stored position to one of three
 * static handlers, chosen by type: 0 goes to AdapterListAprovalPengajuan.delegateClick, 1 to
 * AdapterListAprovalPengajuanKorcab.delegateClick, and any other value to detil_center.pilihTab.
 * target is cast to the chosen handler's class, so a target of the wrong class throws
 * ClassCastException on click.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

public final class AdapterClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final int position;

    public AdapterClickListener(int position, int type, Object object) {
        this.type = type;
        this.target = object;
        this.position = position;
    }

    public final void onClick(View view) {
        int type = this.type;
        int position = this.position;
        Object target = this.target;
        switch (type) {
            default:
                detil_center.pilihTab((detil_center)target, position, view);
                return;
            case 1:
                AdapterListAprovalPengajuanKorcab.delegateClick((AdapterListAprovalPengajuanKorcab)target, position, view);
                return;
            case 0:
                AdapterListAprovalPengajuan.delegateClick((AdapterListAprovalPengajuan)target, position, view);
                return;
        }
    }
}
