/*
 * Forwards a view click to one of two agt_transfer section handlers chosen by kind, passing the
 * stored view along with the view that was clicked.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

public final class AgtViewClickListener implements View.OnClickListener {

    public final int kind;
    public final agt_transfer owner;
    public final View view;

    public AgtViewClickListener(agt_transfer owner, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Only kind 0 reaches the first handler; every other value reaches the second.
        switch (kind) {
            case 0:
                owner.onSectionClickFirst(view, v);
                break;
            default:
                owner.onSectionClickSecond(view, v);
                break;
        }
    }
}
