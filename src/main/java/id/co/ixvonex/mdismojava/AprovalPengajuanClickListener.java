package id.co.ixvonex.mdismojava;

/**
 * Listener klik gambar di aproval_pengajuan_detil; kind memilih handler yang dipanggil.
 */
public final class AprovalPengajuanClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final id.co.ixvonex.mdismojava.aproval_pengajuan_detil$4 owner;
    public final android.graphics.Bitmap image;

    public AprovalPengajuanClickListener(id.co.ixvonex.mdismojava.aproval_pengajuan_detil$4 delegate, android.graphics.Bitmap image, int kind) {
        this.kind = kind;
        this.owner = delegate;
        this.image = image;
    }

    @Override public void onClick(android.view.View clickedView) {
        switch (kind) {
            case 0: aproval_pengajuan_detil$4.showImagePopup0(owner, image, clickedView); break;
            case 1: aproval_pengajuan_detil$4.showImagePopup1(owner, image, clickedView); break;
            case 2: aproval_pengajuan_detil$4.showImagePopup2(owner, image, clickedView); break;
            case 3: aproval_pengajuan_detil$4.showImagePopup3(owner, image, clickedView); break;
            default: aproval_pengajuan_detil$4.showImagePopup4(owner, image, clickedView); break;
        }
    }
}
