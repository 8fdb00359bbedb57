/*
 * Turns a view click into a call to one of the static DetilListener popup methods, passing along
 * the owner and bitmap stored when the listener was made, together with the clicked view.
 */
package id.co.ixvonex.mdismojava;

import android.graphics.Bitmap;

/**
 * kind 0 to 3 select showImagePopup0 to showImagePopup3. Every other value goes to showImagePopup4, with
 * the same owner and image.
 */
public final class ApprovalDetailClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final aproval_pengajuan_detil.DetilListener owner;
    public final Bitmap image;

    /**
     * The arguments come in the order owner, image, kind. None of them is checked, so a null owner
     * or image goes unchanged to whichever popup method kind selects.
     */
    public ApprovalDetailClickListener(aproval_pengajuan_detil.DetilListener owner, Bitmap image, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.image = image;
    }


    @Override
    public final void onClick(android.view.View view) {
        // Each case returns right after its call, so no case falls through to the next.
        switch (kind) {
            case 0: aproval_pengajuan_detil.DetilListener.showImagePopup0(owner, image, view); return;
            case 1: aproval_pengajuan_detil.DetilListener.showImagePopup1(owner, image, view); return;
            case 2: aproval_pengajuan_detil.DetilListener.showImagePopup2(owner, image, view); return;
            case 3: aproval_pengajuan_detil.DetilListener.showImagePopup3(owner, image, view); return;
            default: aproval_pengajuan_detil.DetilListener.showImagePopup4(owner, image, view); return;
        }
    }
}
