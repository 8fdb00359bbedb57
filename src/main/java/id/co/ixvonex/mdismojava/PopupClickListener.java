/*
 * Click listener that keeps a popup window and a mode value; every click passes that popup and the
 * clicked view to pengajuan.onPengajuanPopupClick.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupClickListener implements View.OnClickListener {

    public final int mode;
    public final PopupWindow popup;

    public PopupClickListener(PopupWindow popup, int mode) {
        this.mode = mode;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        pengajuan.onPengajuanPopupClick(popup, v);
    }
}
