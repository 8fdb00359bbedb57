/*
 * Sends a click to one of six static handlers, picked by the mode given at construction, and casts
 * the stored target to the type that handler expects. The target is typed KeyEvent.Callback, which
 * both activities and views implement. This lets one class carry the activity targets of modes 0
 * to 3 as well as the CheckBox target of mode 4 and the AutoCompleteTextView target of the
 * default.
 */
package id.co.ixvonex.mdismojava;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

public final class ViewActionListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public ViewActionListener(KeyEvent.Callback target1, int i) {
        this.mode = i;
        this.target = target1;
    }

    @Override
    public final void onClick(final View clickedView) {
        int m = this.mode;
        KeyEvent.Callback target = this.target;
        switch (m) {
            case 0:
                id.co.ixvonex.mdismojava.btc.openPenarikanKhusus((btc)target, clickedView);
                break;
            case 1:
                id.co.ixvonex.mdismojava.daftar_penarikan_khusus.onViewClick((daftar_penarikan_khusus)target, clickedView);
                break;
            case 2:
                id.co.ixvonex.mdismojava.daftar_staff.openPengajuanForStaff((daftar_staff)target, clickedView);
                break;
            case 3:
                id.co.ixvonex.mdismojava.detil_penarikan_khusus.onBackClick((detil_penarikan_khusus)target, clickedView);
                break;
            case 4:
                id.co.ixvonex.mdismojava.penarikan_khusus.toggleCheckBox((CheckBox)target, clickedView);
                break;
            // Every mode other than 0 to 4, including negative ones, casts the target to
            // AutoCompleteTextView.
            default:
                id.co.ixvonex.mdismojava.ppi_dinamis.onAutoCompleteClick((AutoCompleteTextView)target, clickedView);
                break;
        }
    }
}
