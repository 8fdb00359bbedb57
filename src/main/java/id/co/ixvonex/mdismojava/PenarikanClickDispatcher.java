/*
 * View click listener for penarikan_khusus that calls onPrimaryButtonClick for handlerIndex 0 and
 * onSecondaryButtonClick for any other index, passing the activity and the clicked view.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

public final class PenarikanClickDispatcher implements View.OnClickListener {
    public final int handlerIndex;
    public final penarikan_khusus activity;

    public PenarikanClickDispatcher(penarikan_khusus activity, int handlerIndex) {
        this.handlerIndex = handlerIndex;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (handlerIndex) {
            case 0:
                penarikan_khusus.onPrimaryButtonClick(activity, view);
                return;
            default:
                penarikan_khusus.onSecondaryButtonClick(activity, view);
                return;
        }
    }
}
