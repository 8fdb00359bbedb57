/*
 * Handles the pull-first button. It starts TarikTrxStaff.jalankan with upload's static nik fields,
 * the checked center and the activity's date, and passes an UploadPullCallback that carries on
 * afterwards.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;

/** TARIK DULU: tarik data staff ini lebih dulu, barulah kirim. */
class PullFirstClickListener implements DialogInterface.OnClickListener {
    final ServerCountCheckCallback owner;

    public PullFirstClickListener(ServerCountCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        upload activity = owner.owner;
        TarikTrxStaff.jalankan(activity, upload.nik, upload.kode_cabang,
                upload.nik_st, owner.center, activity.fDate, new UploadPullCallback(this));
    }
}
