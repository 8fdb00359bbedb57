/*
 * Turns a view click into a call on a btc activity, passing both the view captured at construction
 * and the clicked view. Mode 0 picks onAltToggle, and any other value picks onHeaderToggle.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

/** Forwards a click to the btc handler selected by {@code mode}. */
public final class BtcViewClickListener implements View.OnClickListener {
    public final View view;
    public final btc activity;
    public final int mode;

    public BtcViewClickListener(btc activity, View view, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The captured view comes first and the clicked view second; the two may be
                // different objects.
                activity.onAltToggle(this.view, view);
                break;
            default:
                activity.onHeaderToggle(this.view, view);
                break;
        }
    }
}
