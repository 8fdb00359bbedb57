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
        switch (kind) {
            case 0: aproval_pengajuan_detil$12.showImagePopup((aproval_pengajuan_detil$12) owner, (android.graphics.Bitmap) image, clickedView); break;
            case 1: aproval_pengajuan_detil$15.showImagePopup((aproval_pengajuan_detil$15) owner, (android.graphics.Bitmap) image, clickedView); break;
            case 2: aproval_pengajuan_detil$18.showImagePopup((aproval_pengajuan_detil$18) owner, (android.graphics.Bitmap) image, clickedView); break;
            case 3: aproval_pengajuan_detil_korcab$12.openLargerImage((aproval_pengajuan_detil_korcab$12) owner, (android.graphics.Bitmap) image, clickedView); break;
            case 4: aproval_pengajuan_detil_korcab$15.openLargerImage((aproval_pengajuan_detil_korcab$15) owner, (android.graphics.Bitmap) image, clickedView); break;
            case 5: aproval_pengajuan_detil_korcab$18.openLargerImage((aproval_pengajuan_detil_korcab$18) owner, (android.graphics.Bitmap) image, clickedView); break;
            case 6: pilih_cabang.Adapter.onItemClick((pilih_cabang.Adapter) owner, (pilih_cabang.Baris) image, clickedView); break;
            case 7: agt.onBayarSimpananDialogClick26((agt) owner, (android.app.Dialog) image, clickedView); break;
            case 8: agt_detil.onRootViewClick((agt_detil) owner, (android.view.View) image, clickedView); break;
            case 9: daftar_penarikan_khusus.onItemViewClick((daftar_penarikan_khusus) owner, (java.lang.String) image, clickedView); break;
            case 10: pantau_center.selectTab((pantau_center) owner, (java.lang.String) image, clickedView); break;
            default: pengajuan.onImageClick((pengajuan) owner, (android.widget.ImageView) image, clickedView); break;
        }
    }
}
