/*
 * Click listener shared by views on cek_lokasi_d2d; the action code from the constructor decides
 * which static handler runs with the owner and the view.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

public final class D2dViewClickListener implements
    android.view.View.OnClickListener {

  public final int action;
  public final cek_lokasi_d2d owner;

  public D2dViewClickListener(cek_lokasi_d2d target, int actionCode) {
    this.action = actionCode;
    this.owner = target;
  }

  @Override
  public final void onClick(View view) {
    int code = this.action;
    cek_lokasi_d2d target = this.owner;

    // 0, 1 and 2 run onFotoClick, onCloseClick and onOpenMapClick; every other code, including
    // negatives, runs onUpdateClick.
    switch (code) {
      case 0:
        cek_lokasi_d2d.onFotoClick(target, view);
        return;
      case 1:
        cek_lokasi_d2d.onCloseClick(target, view);
        return;
      case 2:
        cek_lokasi_d2d.onOpenMapClick(target, view);
        return;
      default:
        cek_lokasi_d2d.onUpdateClick(target, view);
    }
  }
}
