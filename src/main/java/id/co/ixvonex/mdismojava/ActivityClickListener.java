/*
 * Routes one view click to one of two activity handlers, picked by the mode given at construction.
 * Mode 0 casts the activity to MainActivity and first and second to String. Any other mode casts
 * them to upload and TextView. The casts run only when the view is clicked, so wrong types for the
 * chosen mode show up then as ClassCastException.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity activity;
    public final Object second;
    public final Object first;

    public ActivityClickListener(AppCompatActivity activity1, Object first1, Object second1, int i) {
        this.mode = i;
        this.activity = activity1;
        this.first = first1;
        this.second = second1;
    }

    @Override
    public final void onClick(final View clickedView) {
        Object s = this.second;
        Object f = this.first;
        AppCompatActivity activity = this.activity;
        switch (this.mode){
            case 0:
                id.co.ixvonex.mdismojava.MainActivity.onActionClick((MainActivity)activity, (String)f, (String)s, clickedView);
                break;
            default:
                id.co.ixvonex.mdismojava.upload.onDateCardClick((upload)activity, (TextView)f, (TextView)s, clickedView);
                break;
        }
    }
}
