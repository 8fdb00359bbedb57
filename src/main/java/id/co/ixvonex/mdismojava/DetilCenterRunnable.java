/*
 * Defers one of three static calls until run, holding a target and two untyped arguments whose
 * types depend on kind.
 */
package id.co.ixvonex.mdismojava;

/**
 * Runnable yang meneruskan ke handler statis sesuai kind.
 */
public final class DetilCenterRunnable implements java.lang.Runnable {
    public final int kind;
    /**
     * Typed as KeyEvent.Callback because both activities and views implement it, so one field can
     * hold a detil_center, a DownloadUpdateActivity or an ImageView.
     */
    public final android.view.KeyEvent.Callback target;
    public final java.lang.Object first;
    public final java.lang.Object second;

    public DetilCenterRunnable(android.view.KeyEvent.Callback delegate, java.lang.Object first, java.lang.Object second, int kind) {
        this.kind = kind;
        this.target = delegate;
        this.first = first;
        this.second = second;
    }

    @Override public void run() {
        // Kind 0 calls gulirKeKartu with a Hal and a View, and kind 1 calls downloadApkFile with a
        // String and a Handler. Any other kind calls showBitmapWithOverlay with a Bitmap and an
        // OverlayView, using target as the ImageView.
        switch (kind) {
            case 0: detil_center.gulirKeKartu((detil_center) target, (detil_center.Hal) first, (android.view.View) second); break;
            case 1: DownloadUpdateActivity.downloadApkFile((DownloadUpdateActivity) target, (java.lang.String) first, (android.os.Handler) second); break;
            default: agt_detil.showBitmapWithOverlay((android.widget.ImageView) target, (android.graphics.Bitmap) first, (id.co.ixvonex.mdismojava.OverlayView) second); break;
        }
    }
}
