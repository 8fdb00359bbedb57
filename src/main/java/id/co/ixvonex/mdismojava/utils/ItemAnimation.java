package id.co.ixvonex.mdismojava.utils;

import android.view.View;

/**
 * List row entry animation used by the adapters: the row fades in. Until the list is first
 * scrolled the adapters pass the row position, which staggers the rows; after that they pass -1.
 * Every caller passes type 0, the fade.
 */
public class ItemAnimation {

    public static void animate(View view, int position, int type) {
        view.setAlpha(0f);
        view.animate()
                .alpha(1f)
                .setStartDelay(position == -1 ? 0 : position * 100L)
                .setDuration(300)
                .start();
    }
}
