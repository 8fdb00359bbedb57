/*
 * Click listener shared by views on cek_lokasi_d2d; the action code from the constructor decides
 * which of its handlers runs with the view.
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
        target.onFotoClick(view);
        return;
      case 1:
        target.onCloseClick(view);
        return;
      case 2:
        target.onOpenMapClick(view);
        return;
      default:
        target.onUpdateClick(view);
    }
  }
}
