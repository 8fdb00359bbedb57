/*
 * Handles the continue button by uploading the checked center through the owning upload activity
 * straight away, with no pull step.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;

/** TERUSKAN: langsung upload tanpa menarik data server lebih dulu. */
class UploadAnywayClickListener implements DialogInterface.OnClickListener {
    final ServerCountCheckCallback owner;

    public UploadAnywayClickListener(ServerCountCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.jalankan_upload(owner.center);
    }
}
