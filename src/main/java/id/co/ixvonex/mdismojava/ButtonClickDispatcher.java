/*
 * Sends a button click to one of three methods on daftar_monitoring, chosen by
 * handlerIndex: sortByCenter for 0, sortByClientName for 1 and sortByDisbDate for any other value.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.Button;

public final class ButtonClickDispatcher implements View.OnClickListener {
    public final int handlerIndex;
    public final daftar_monitoring activity;
    /**
     * All three stored buttons go to every handler along with the clicked view, so a handler sees
     * the whole group, not only the button pressed.
     */
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;

    public ButtonClickDispatcher(daftar_monitoring activity, Button firstButton, Button secondButton, Button thirdButton, int handlerIndex) {
        this.handlerIndex = handlerIndex;
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (handlerIndex) {
            case 0:
                activity.sortByCenter(firstButton, secondButton, thirdButton, view);
                return;
            case 1:
                activity.sortByClientName(firstButton, secondButton, thirdButton, view);
                return;
            default:
                activity.sortByDisbDate(firstButton, secondButton, thirdButton, view);
                return;
        }
    }
}
