/*
 * Forwards a click to a btc instance together with a view fixed at construction. Mode 0 calls
 * onAltToggle and every other mode calls onHeaderToggle. Each receives the stored view first and
 * the clicked view second.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final int mode;
    public final btc owner;
    public final View view;

    public ViewClickListener(btc owner1, View view1, int i) {
        this.mode = i;
        this.owner = owner1;
        this.view = view1;
    }

    @Override
    public final void onClick(final View clickedView) {
        int m = this.mode;
        View v = this.view;
        btc owner = this.owner;
        switch (m) {
            case 0:
                owner.onAltToggle(v, clickedView);
                break;
            default:
                owner.onHeaderToggle(v, clickedView);
                break;
        }
    }
}
