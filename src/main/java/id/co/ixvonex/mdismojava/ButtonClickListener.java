/*
 * Routes one button click to a handler picked by the mode given at construction. Modes 0 to 2 call
 * a sort method on a daftar_monitoring activity and pass the three stored objects as Buttons.
 * Every other mode passes them as Strings to detil_penarikan_khusus.onDeleteClick. Nothing is cast
 * until the click, so a mismatch between mode and objects surfaces as ClassCastException only
 * then.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity activity;
    public final Object first;
    public final Object second;
    public final Object third;

    public ButtonClickListener(AppCompatActivity activity1, Object first1, Object second1, Object third1, int i) {
        this.mode = i;
        this.activity = activity1;
        this.first = first1;
        this.second = second1;
        this.third = third1;
    }

    @Override
    public final void onClick(final View clickedView) {
        int m = this.mode;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        AppCompatActivity activity = this.activity;
        switch (m) {
            case 0:
                ((daftar_monitoring)activity).sortByCenter((Button)first, (Button)second, (Button)third, clickedView);
                break;
            case 1:
                ((daftar_monitoring)activity).sortByClientName((Button)first, (Button)second, (Button)third, clickedView);
                break;
            case 2:
                ((daftar_monitoring)activity).sortByDisbDate((Button)first, (Button)second, (Button)third, clickedView);
                break;
            // The default also catches negative and unknown modes, so any mode outside 0 to 2
            // opens the delete confirmation.
            default:
                id.co.ixvonex.mdismojava.detil_penarikan_khusus.onDeleteClick((detil_penarikan_khusus)activity, (String)first, (String)second, (String)third, clickedView);
                break;
        }
    }
}
