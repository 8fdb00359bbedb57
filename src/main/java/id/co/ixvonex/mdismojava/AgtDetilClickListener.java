package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.ImageButton;

/**
 * type 0 goes to onToggleButtonClicked; any other value goes to onSecondToggleButtonClicked.
 * The stored activity, button and view are passed along.
 */
public final class AgtDetilClickListener implements View.OnClickListener {
    public final int type;
    public final agt_detil activity;
    public final ImageButton button;
    public final View view;

    public AgtDetilClickListener(agt_detil activity, ImageButton button, View view, int type) {
        this.type = type;
        this.activity = activity;
        this.button = button;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        switch (this.type) {
            case 0:
                this.activity.onToggleButtonClicked(this.button, this.view, clicked);
                return;
            default:
                this.activity.onSecondToggleButtonClicked(this.button, this.view, clicked);
                return;
        }
    }
}
