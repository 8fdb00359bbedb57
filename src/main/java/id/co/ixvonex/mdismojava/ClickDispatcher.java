package id.co.ixvonex.mdismojava;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One listener class serves six signature views. The action value picks which popup opens for the
 * given bitmap, and any value outside 0 to 4 opens the korcab popup.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final int action;
    public final aproval_pengajuan_detil_korcab$4 owner;
    public final Bitmap bitmap;

    public ClickDispatcher(aproval_pengajuan_detil_korcab$4 owner, Bitmap bitmap, int action) {
        this.action = action;
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: aproval_pengajuan_detil_korcab$4.showAgtSignaturePopup(owner, bitmap, v); break;
            case 1: aproval_pengajuan_detil_korcab$4.showStaffSignaturePopup(owner, bitmap, v); break;
            case 2: aproval_pengajuan_detil_korcab$4.showKetkolSignaturePopup(owner, bitmap, v); break;
            case 3: aproval_pengajuan_detil_korcab$4.showKetcenSignaturePopup(owner, bitmap, v); break;
            case 4: aproval_pengajuan_detil_korcab$4.showBmSignaturePopup(owner, bitmap, v); break;
            default: aproval_pengajuan_detil_korcab$4.showKorcabSignaturePopup(owner, bitmap, v); break;
        }
    }
}
