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

    public AgtDetilClickListener(agt_detil p0, ImageButton p1, View p2, int id) {
        this.type = id;
        this.activity = p0;
        this.button = p1;
        this.view = p2;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                this.activity.onToggleButtonClicked(this.button, this.view, it);
                return;
            default:
                this.activity.onSecondToggleButtonClicked(this.button, this.view, it);
                return;
        }
    }
}
