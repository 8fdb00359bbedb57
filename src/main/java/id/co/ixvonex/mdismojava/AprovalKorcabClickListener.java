/*
 * On click, opens an enlarged view of a stored bitmap through
 * aproval_pengajuan_detil_korcab.showLargerImagePopup, passing the clicked view and that bitmap.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener klik gambar di aproval_pengajuan_detil_korcab; kind memilih handler yang dipanggil.
 */
public final class AprovalKorcabClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final aproval_pengajuan_detil_korcab owner;
    /**
     * Bitmap fixed at construction; the popup shows this image rather than anything read from the
     * clicked view.
     */
    public final android.graphics.Bitmap image;

    public AprovalKorcabClickListener(aproval_pengajuan_detil_korcab delegate, android.graphics.Bitmap image, int kind) {
        this.kind = kind;
        this.owner = delegate;
        this.image = image;
    }

    @Override public void onClick(android.view.View clickedView) {
        // Whatever the kind, including values outside 0 to 4, the same showLargerImagePopup call
        // runs with the clicked view and the stored bitmap.
        switch (kind) {
            case 0: owner.showLargerImagePopup(clickedView, image); break;
            case 1: owner.showLargerImagePopup(clickedView, image); break;
            case 2: owner.showLargerImagePopup(clickedView, image); break;
            case 3: owner.showLargerImagePopup(clickedView, image); break;
            case 4: owner.showLargerImagePopup(clickedView, image); break;
            default: owner.showLargerImagePopup(clickedView, image); break;
        }
    }
}
