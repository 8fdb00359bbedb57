/*
 * Keeps the owner screen, a bitmap and an action number from construction, and on each click
 * passes the clicked view and that bitmap to the owner's popup method; the action number only
 * selects a switch branch.
 */
package id.co.ixvonex.mdismojava;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One listener class serves six signature views. Every action value shows the given bitmap in
 * the screen's larger-image popup.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Set once in the constructor; any value other than 0 to 4 takes the default branch.
     */
    public final int action;
    public final aproval_pengajuan_detil_korcab owner;
    public final Bitmap bitmap;

    public ClickDispatcher(aproval_pengajuan_detil_korcab owner, Bitmap bitmap, int action) {
        this.action = action;
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: owner.showLargerImagePopup(v, bitmap); break;
            case 1: owner.showLargerImagePopup(v, bitmap); break;
            case 2: owner.showLargerImagePopup(v, bitmap); break;
            case 3: owner.showLargerImagePopup(v, bitmap); break;
            case 4: owner.showLargerImagePopup(v, bitmap); break;
            default: owner.showLargerImagePopup(v, bitmap); break;
        }
    }
}
