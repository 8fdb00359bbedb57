package id.co.ixvonex.mdismojava;

import android.widget.EditText;
import android.widget.LinearLayout;

import id.co.ixvonex.mdismojava.model.ListPantau;

import k2.r_2;

/** Shared response, error and text-click callback; {@code mode} selects the target handler. */
public final class MultiResponseListener implements k2.s_2, r_2, OverlayView.OnTextClickListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity owner;
    public final Object payload;

    public MultiResponseListener(androidx.appcompat.app.AppCompatActivity owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onErrorResponse(k2.x_2 error) {
        switch (mode) {
            case 1:
                detil_center.gagalAmbil((detil_center) owner, (detil_center.Hal) payload, error);
                break;
            default:
                detil_center.gagalMuatKomentar((detil_center) owner, (LinearLayout) payload, error);
                break;
        }
    }

    @Override
    public final void onResponse(Object object) {
        switch (mode) {
            case 0:
                detil_center.terimaBalasan((detil_center) owner, (detil_center.Balas) payload, (String) object);
                break;
            case 2:
                MainActivity.showUpdateInfo((MainActivity) owner, (String) payload, (String) object);
                break;
            default:
                pantau_center.refreshBelumCount((pantau_center) owner, (ListPantau) payload, (String) object);
                break;
        }
    }

    @Override
    public final void onTextClicked(String text) {
        agt_detil.dispatchOnActivityResultText((agt_detil) owner, (EditText) payload, text);
    }
}
