/*
 * Compares the server's transaction count for one center with the local count captured at
 * construction. If the server has no more, upload starts at once. Otherwise a three-button dialog
 * appears, and each button listener reads owner and center back from this object.
 */
package id.co.ixvonex.mdismojava;

import androidx.appcompat.app.AlertDialog;

/**
 * Sebelum upload, jumlah transaksi center di server dibandingkan dengan di HP ini.
 * Kalau server punya lebih banyak, pengguna ditanya: tarik dulu, teruskan, atau batal.
 */
class ServerCountCheckCallback implements TarikTrxStaff.HasilCek {
    final int localCount;
    final String center;
    final upload owner;

    @Override
    public void selesai(int serverCount) {
        // Equal counts go straight to upload: server 5 and local 5 uploads directly, while server
        // 6 and local 5 shows the dialog.
        if (serverCount <= localCount) {
            owner.jalankan_upload(center);
        } else {
            AlertDialog.Builder b =
                    new AlertDialog.Builder(owner);
            b.setTitle("Data Server Lebih Lengkap");
            b.setMessage("Center " + center + " di server punya " + serverCount
                    + " transaksi, di HP ini " + localCount + "."
                    + "\n\nKalau diteruskan, data di server akan tertimpa data "
                    + "HP ini. Tarik dulu supaya tidak ada yang hilang?");
            b.setPositiveButton("TARIK DULU", new PullFirstClickListener(this));
            b.setNeutralButton("TERUSKAN", new UploadAnywayClickListener(this));
            // With a null listener, BATAL only dismisses the dialog and nothing is uploaded.
            b.setNegativeButton("BATAL", null);
            b.show();
        }
    }

    public ServerCountCheckCallback(upload owner, int localCount, String center) {
        this.owner = owner;
        this.localCount = localCount;
        this.center = center;
    }
}
