/*
 * Shows a popup for a stored bitmap through one of five static methods on
 * aproval_pengajuan_detil.DetilListener. Each method receives the listener owner, the bitmap and
 * the clicked view.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener klik gambar di aproval_pengajuan_detil; kind memilih handler yang dipanggil.
 */
public final class AprovalPengajuanClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final aproval_pengajuan_detil.DetilListener owner;
    /**
     * Bitmap fixed at construction and passed unchanged to whichever popup method runs.
     */
    public final android.graphics.Bitmap image;

    public AprovalPengajuanClickListener(aproval_pengajuan_detil.DetilListener delegate, android.graphics.Bitmap image, int kind) {
        this.kind = kind;
        this.owner = delegate;
        this.image = image;
    }

    @Override public void onClick(android.view.View clickedView) {
        // Kinds 0 to 3 pick showImagePopup0 to showImagePopup3; any other value, such as 4 or 9,
        // uses showImagePopup4.
        switch (kind) {
            case 0: aproval_pengajuan_detil.DetilListener.showImagePopup0(owner, image, clickedView); break;
            case 1: aproval_pengajuan_detil.DetilListener.showImagePopup1(owner, image, clickedView); break;
            case 2: aproval_pengajuan_detil.DetilListener.showImagePopup2(owner, image, clickedView); break;
            case 3: aproval_pengajuan_detil.DetilListener.showImagePopup3(owner, image, clickedView); break;
            default: aproval_pengajuan_detil.DetilListener.showImagePopup4(owner, image, clickedView); break;
        }
    }
}
