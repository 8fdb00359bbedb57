/*
 * Forwards a click on an agt_transfer image button to one of two owner handlers chosen by kind,
 * passing the button and view stored at construction plus the view that was clicked.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.ImageButton;

public final class AgtButtonClickListener implements View.OnClickListener {

    public final int kind;
    public final ImageButton button;
    public final agt_transfer owner;
    public final View view;

    public AgtButtonClickListener(agt_transfer owner, ImageButton button, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.button = button;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Only kind 0 reaches the first handler; any other value, such as 1 or -1, reaches the
        // second.
        switch (kind) {
            case 0:
                owner.onSectionButtonClickFirst(button, view, v);
                break;
            default:
                owner.onSectionButtonClickSecond(button, view, v);
                break;
        }
    }
}
