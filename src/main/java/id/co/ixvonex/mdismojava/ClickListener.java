/*
 * Forwards view clicks on an agt screen to one of two static agt handlers, passing the screen and
 * the clicked view: kind 0 goes to handleExitDialogClick, and every other kind value goes to
 * onDialogKeluarClicked.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final agt screen;
    public final int kind;

    public ClickListener(agt screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                agt.handleExitDialogClick(this.screen, view);
                return;
            default:
                agt.onDialogKeluarClicked(this.screen, view);
        }
    }
}
