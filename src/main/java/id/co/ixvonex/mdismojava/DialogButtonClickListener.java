/*
 * Click listener for agt's buttons: code 0 goes to onDialogKeluarClicked, and every other code
 * goes to handleExitDialogClick. Each handler receives the owner and the clicked view.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

public final class DialogButtonClickListener implements
    android.view.View.OnClickListener {

  public final int action;
  public final agt owner;

  public DialogButtonClickListener(agt target, int actionCode) {
    this.action = actionCode;
    this.owner = target;
  }

  @Override
  public final void onClick(View view) {
    int code = this.action;
    agt target = this.owner;

    switch (code) {
      case 0:
        agt.onDialogKeluarClicked(target, view);
        return;
      default:
        agt.handleExitDialogClick(target, view);
    }
  }
}
