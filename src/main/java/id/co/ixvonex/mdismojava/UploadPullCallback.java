package id.co.ixvonex.mdismojava;

/**
 * Hasil tarik data sebelum upload: kalau berhasil, center dimuat ulang lalu
 * upload dijalankan; kalau gagal, upload dibatalkan supaya data server tidak hilang.
 */
class UploadPullCallback implements TarikTrxStaff.Hasil {
    final PullFirstClickListener owner;

    public UploadPullCallback(PullFirstClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void selesai(boolean berhasil, String pesan) {
        // owner.owner.owner is the upload activity. owner.owner.center is the center whose counts
        // were compared.
        if (berhasil) {
            owner.owner.owner.snackBarIconSuccess(pesan.replace("\n", " "));
            owner.owner.owner.load_center();
            // The upload runs only after a successful pull. On failure it is cancelled and only
            // the message is shown.
            owner.owner.owner.jalankan_upload(owner.owner.center);
        } else {
            owner.owner.owner.gagal_kode(pesan + "\nUpload dibatalkan supaya data server tidak hilang.");
        }
    }
}
