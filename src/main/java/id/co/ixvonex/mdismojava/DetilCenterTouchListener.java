/*
 * Passes every touch on the view to detil_center.cegahGeserInduk and returns its result, which
 * tells Android whether the event was consumed.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener sentuh yang meneruskan ke detil_center.cegahGeserInduk.
 */
public final class DetilCenterTouchListener implements android.view.View.OnTouchListener {

    @Override public boolean onTouch(android.view.View view, android.view.MotionEvent event) {
        return detil_center.cegahGeserInduk(
                view,
                event);
    }
}
