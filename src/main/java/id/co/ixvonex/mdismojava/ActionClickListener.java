package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

public final class ActionClickListener implements android.view.View.OnClickListener {
    public final int type;
    public final Object o;

    public ActionClickListener(Object o, int type) { this.type=type; this.o=o; }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                SplashScreen.onLoginMagangClick((SplashScreen)o,v);
                break;
            case 1:
                btc.handleViewClick((btc)o,v);
                break;
            case 2:
                daftar_penarikan_khusus.handleViewClick((daftar_penarikan_khusus)o,v);
                break;
            case 3:
                daftar_staff.handleViewClick((daftar_staff)o,v);
                break;
            case 4:
                detil_center.runOnClick(v,(Runnable)o);
                break;
            case 5:
                detil_penarikan_khusus.handleViewClick((detil_penarikan_khusus)o,v);
                break;
            case 6:
                penarikan_khusus.handleCheckBoxClick((CheckBox)o,v);
                break;
            case 7:
                ppi_dinamis.handleAutoCompleteClick((AutoCompleteTextView)o,v);
                break;
            case 8:
                rincian_center.onBackClick((rincian_center)o,v);
                break;
            case 9:
                syn_mdisuser.forwardInfoClick((syn_mdisuser)o,v);
                break;
            default:
                upload.onResendPhotoButtonClicked((upload)o,v);
                break;
        }
    }
}
