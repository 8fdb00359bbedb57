/*
 * Checkbox listener for agt that forwards each toggle to one of twenty-three static handlers,
 * picked by the action code set at construction. Every handler gets the owner, the ContentValues
 * given to the constructor, the button and its new checked state. Listeners built with one
 * ContentValues instance therefore all hand on that same instance. The listener keeps only the
 * reference and never copies it.
 */
package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.widget.CompoundButton;

public final class AgtCheckedChangeListener implements
    android.widget.CompoundButton.OnCheckedChangeListener {

  public final int action;
  public final agt owner;
  /**
   * Passed unchanged to every handler on each toggle; a null given to the constructor is forwarded
   * as null.
   */
  public final ContentValues values;

  public AgtCheckedChangeListener(agt target, ContentValues states, int actionCode) {
    this.action = actionCode;
    this.owner = target;
    this.values = states;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    int code = this.action;
    ContentValues states = this.values;
    agt target = this.owner;

    // Codes 0 through 21 each have their own handler. 22 and any value outside that range,
    // negatives included, reach relayCheck12. Adding a case therefore takes a code away from that
    // fallback.
    switch (code) {
      case 0:
        agt.forwardAlasanKeluar3(target, states, button, isChecked);
        return;
      case 1:
        agt.relayCheck13(target, states, button, isChecked);
        return;
      case 2:
        agt.onAlasanKeluar14Checked(target, states, button, isChecked);
        return;
      case 3:
        agt.onAlasanKeluar15Checked(target, states, button, isChecked);
        return;
      case 4:
        agt.onAlasanKeluar16Checked(target, states, button, isChecked);
        return;
      case 5:
        agt.forwardAlasanKeluarToggle(target, states, button, isChecked);
        return;
      case 6:
        agt.relayCheck18(target, states, button, isChecked);
        return;
      case 7:
        agt.onAlasanKeluar19Checked(target, states, button, isChecked);
        return;
      case 8:
        agt.forwardAlasanKeluar20(target, states, button, isChecked);
        return;
      case 9:
        agt.relayCheck21(target, states, button, isChecked);
        return;
      case 10:
        agt.forwardAlasanKeluar22(target, states, button, isChecked);
        return;
      case 11:
        agt.onAlasanKeluarReasonChanged(target, states, button, isChecked);
        return;
      case 12:
        agt.onAlasanKeluar23Checked(target, states, button, isChecked);
        return;
      case 13:
        agt.onAlasanKeluar24Checked(target, states, button, isChecked);
        return;
      case 14:
        agt.relayCheck25(target, states, button, isChecked);
        return;
      case 15:
        agt.forwardAlasanKeluar5(target, states, button, isChecked);
        return;
      case 16:
        agt.onAlasanKeluarNoteChanged(target, states, button, isChecked);
        return;
      case 17:
        agt.onAlasanKeluarFlagChanged(target, states, button, isChecked);
        return;
      case 18:
        agt.relayCheck8(target, states, button, isChecked);
        return;
      case 19:
        agt.forwardAlasanKeluarCheck(target, states, button, isChecked);
        return;
      case 20:
        agt.onTidakHadirToggled(target, states, button, isChecked);
        return;
      case 21:
        agt.onAlasanKeluar11Checked(target, states, button, isChecked);
        return;
      default:
        agt.relayCheck12(target, states, button, isChecked);
    }
  }
}
