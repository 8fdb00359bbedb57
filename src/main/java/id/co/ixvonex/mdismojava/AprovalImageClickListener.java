/*
 * One click listener shared by several screens, with owner and image left untyped so that kind
 * decides both the handler and the casts. For kinds 0 to 5 image is a Bitmap shown in a popup, for
 * 7 a Dialog, for 10 a String, and for every other kind an ImageView.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener klik untuk gambar dan item; kind memilih handler yang dipanggil.
 */
public final class AprovalImageClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final java.lang.Object owner;
    public final java.lang.Object image;

    public AprovalImageClickListener(int kind, java.lang.Object delegate, java.lang.Object image) {
        this.kind = kind;
        this.owner = delegate;
        this.image = image;
    }

    @Override public void onClick(android.view.View clickedView) {
        // A kind whose owner or image does not match the casts below throws ClassCastException
        // only when the click happens, not at construction.
        switch (kind) {
            case 0: aproval_pengajuan_detil.TolakListener.showImagePopup((aproval_pengajuan_detil.TolakListener) owner, (android.graphics.Bitmap) image, clickedView); break;
            case 1: aproval_pengajuan_detil.NetralListener.showImagePopup((aproval_pengajuan_detil.NetralListener) owner, (android.graphics.Bitmap) image, clickedView); break;
            case 2: aproval_pengajuan_detil.AproveListener.showImagePopup((aproval_pengajuan_detil.AproveListener) owner, (android.graphics.Bitmap) image, clickedView); break;
            // Kinds 3, 4 and 5 make the same korcab popup call, passing the clicked view before
            // the bitmap, the reverse of kinds 0 to 2.
            case 3: ((aproval_pengajuan_detil_korcab) owner).showLargerImagePopup(clickedView, (android.graphics.Bitmap) image); break;
            case 4: ((aproval_pengajuan_detil_korcab) owner).showLargerImagePopup(clickedView, (android.graphics.Bitmap) image); break;
            case 5: ((aproval_pengajuan_detil_korcab) owner).showLargerImagePopup(clickedView, (android.graphics.Bitmap) image); break;
            case 7: agt.onSimpanSimpananClick((agt) owner, (android.app.Dialog) image, clickedView); break;
            case 10: pantau_center.selectTab((pantau_center) owner, (java.lang.String) image, clickedView); break;
            // Kinds 6, 8, 9 and any value above 10 land here, so owner must be a pengajuan and
            // image an ImageView.
            default: pengajuan.onImageClick((pengajuan) owner, (android.widget.ImageView) image, clickedView); break;
        }
    }
}
