/*
 * Forwards clicks to one of two static penarikan_khusus handlers, passing the stored screen and
 * the clicked view: kind 0 goes to onBackClicked, and every other kind value goes to
 * onProsesClicked.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

public final class ViewClickListener2 implements View.OnClickListener {
    public final penarikan_khusus screen;
    public final int kind;

    public ViewClickListener2(penarikan_khusus screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                penarikan_khusus.onBackClicked(this.screen, view);
                return;
            default:
                penarikan_khusus.onProsesClicked(this.screen, view);
        }
    }
}
