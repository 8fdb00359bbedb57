/*
 * Forwards a click to a btc activity together with an ImageButton and a content view captured at
 * construction. Mode 0 calls onItemToggle and any other value calls onMapToggle, and both receive
 * the same three arguments.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.ImageButton;

/** Forwards a click to the btc handler selected by {@code mode}. */
public final class ImageButtonClickListener implements View.OnClickListener {
    public final btc activity;
    public final ImageButton imageButton;
    public final View finalContent;
    public final int mode;

    public ImageButtonClickListener(btc activity, ImageButton imageButton, View finalContent, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.imageButton = imageButton;
        this.finalContent = finalContent;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The clicked view goes last, after the captured button and content view.
                activity.onItemToggle(imageButton,
                        finalContent, view);
                break;
            default:
                activity.onMapToggle(imageButton,
                        finalContent, view);
                break;
        }
    }
}
