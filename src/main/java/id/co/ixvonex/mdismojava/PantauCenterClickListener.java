/*
 * One click listener class reused for several views on pantau_center: the action code given at
 * construction picks which static handler receives the owner and the clicked view.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

public final class PantauCenterClickListener implements
    android.view.View.OnClickListener {

  public final int action;
  public final pantau_center owner;

  public PantauCenterClickListener(pantau_center target, int actionCode) {
    this.action = actionCode;
    this.owner = target;
  }

  @Override
  public final void onClick(View view) {
    // Codes 0 to 2 map to onBackClicked, onGantiCabangClicked and onAturanClicked; any other code,
    // negatives included, runs onClearSearchClicked.
    switch (this.action) {
      case 0:
        pantau_center.onBackClicked(this.owner, view);
        return;
      case 1:
        pantau_center.onGantiCabangClicked(this.owner, view);
        return;
      case 2:
        pantau_center.onAturanClicked(this.owner, view);
        return;
      default:
        pantau_center.onClearSearchClicked(this.owner, view);
    }
  }
}
