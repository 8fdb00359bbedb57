/*
 * Routes a dialog button press to one of two handlers on cek_lokasi_d2d, chosen by the
 * action code fixed at construction, so one class serves several dialogs.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;

public final class D2dDialogClickListener implements
    android.content.DialogInterface.OnClickListener {

  public final int action;
  public final cek_lokasi_d2d owner;

  public D2dDialogClickListener(cek_lokasi_d2d target, int actionCode) {
    this.action = actionCode;
    this.owner = target;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int code = this.action;
    cek_lokasi_d2d target = this.owner;

    // Code 0 goes to onConfirmUpdate; every other value, not just 1, goes to onAlasanSelected.
    switch (code) {
      case 0:
        target.onConfirmUpdate(dialog, which);
        return;
      default:
        target.onAlasanSelected(dialog, which);
    }
  }
}
