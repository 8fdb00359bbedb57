/*
 * Routes a click to one of thirteen branches chosen by kind, casting target and arg to the types
 * that branch needs. Because both are held as plain Object, a kind paired with objects of the
 * wrong types fails only when the click happens, with a ClassCastException.
 */
package id.co.ixvonex.mdismojava;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DetailClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * Unlike the other listeners here, kind comes first, then target and arg.
     */
    public DetailClickListener(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }


    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: aproval_pengajuan_detil.TolakListener.showImagePopup((aproval_pengajuan_detil.TolakListener) target, (Bitmap) arg, view); return;
            case 1: aproval_pengajuan_detil.NetralListener.showImagePopup((aproval_pengajuan_detil.NetralListener) target, (Bitmap) arg, view); return;
            case 2: aproval_pengajuan_detil.AproveListener.showImagePopup((aproval_pengajuan_detil.AproveListener) target, (Bitmap) arg, view); return;
            // Kinds 3, 4 and 5 make the same call, an instance method on target that takes the
            // view first and the bitmap second, the reverse of the static calls above.
            case 3: ((aproval_pengajuan_detil_korcab) target).showLargerImagePopup(view, (Bitmap) arg); return;
            case 4: ((aproval_pengajuan_detil_korcab) target).showLargerImagePopup(view, (Bitmap) arg); return;
            case 5: ((aproval_pengajuan_detil_korcab) target).showLargerImagePopup(view, (Bitmap) arg); return;
            // Kinds 6 to 11 each call a static method on target's own class with target as the
            // first argument. The type of arg varies by kind: String, Dialog, View or ImageView.
            case 6: agt.onCekMapClicked((agt) target, (String) arg, view); return;
            case 7: agt.onSimpanSimpananClick((agt) target, (Dialog) arg, view); return;
            case 8: agt_detil.dispatchOnCreateClick((agt_detil) target, (View) arg, view); return;
            case 9: btc.moveCameraToLocation((btc) target, (String) arg, view); return;
            case 10: daftar_penarikan_khusus.onPenarikanClick((daftar_penarikan_khusus) target, (String) arg, view); return;
            case 11: pengajuan.onPengajuanClick((pengajuan) target, (ImageView) arg, view); return;
            // Any kind outside 0 to 11, negatives included, ends here, where target must be a
            // LinearLayout and arg a TextView.
            default: syn_mdisuser.onSyncClick((LinearLayout) target, (TextView) arg, view); return;
        }
    }
}
