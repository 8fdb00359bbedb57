package id.co.ixvonex.mdismojava;

/**
 * Listener klik gambar di aproval_pengajuan_detil_korcab; kind memilih handler yang dipanggil.
 */
public final class AprovalKorcabClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final id.co.ixvonex.mdismojava.aproval_pengajuan_detil_korcab$4 owner;
    public final android.graphics.Bitmap image;

    public AprovalKorcabClickListener(id.co.ixvonex.mdismojava.aproval_pengajuan_detil_korcab$4 delegate, android.graphics.Bitmap image, int kind) {
        this.kind = kind;
        this.owner = delegate;
        this.image = image;
    }

    @Override public void onClick(android.view.View clickedView) {
        switch (kind) {
            case 0: aproval_pengajuan_detil_korcab$4.openLargerImage0(owner, image, clickedView); break;
            case 1: aproval_pengajuan_detil_korcab$4.openLargerImage1(owner, image, clickedView); break;
            case 2: aproval_pengajuan_detil_korcab$4.openLargerImage2(owner, image, clickedView); break;
            case 3: aproval_pengajuan_detil_korcab$4.openLargerImage3(owner, image, clickedView); break;
            case 4: aproval_pengajuan_detil_korcab$4.openLargerImage4(owner, image, clickedView); break;
            default: aproval_pengajuan_detil_korcab$4.openLargerImage5(owner, image, clickedView); break;
        }
    }
}
