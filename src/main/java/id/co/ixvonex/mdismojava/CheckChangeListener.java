/*
 * Relays a compound button's checked change to a static handler on one of eleven activity classes,
 * chosen by kind, passing the owner cast to that class together with the button and its new state.
 * The owner is stored only as an AppCompatActivity, so the kind and the owner's real class must
 * agree when the listener is built.
 */
package id.co.ixvonex.mdismojava;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    /**
     * Held as the common base type and cast in each branch, so an owner of the wrong class for its
     * kind throws ClassCastException when the switch is toggled, not when the listener is created.
     */
    public final AppCompatActivity owner;

    public CheckChangeListener(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kinds 0 to 9 map to named handlers; any other value, for instance 10 or -1, treats the
        // owner as a syn_scan.
        switch (kind) {
            case 0:
                ambil_foto.onSwitchChecked((ambil_foto) owner, buttonView, isChecked);
                break;
            case 1:
                ambil_foto_center.onSwitchCheckedChanged((ambil_foto_center) owner, buttonView, isChecked);
                break;
            case 2:
                ambil_foto_d2d.onFacingSwitched((ambil_foto_d2d) owner, buttonView, isChecked);
                break;
            case 3:
                ambil_foto_mon.onSwitchToggled((ambil_foto_mon) owner, buttonView, isChecked);
                break;
            case 4:
                ambil_foto_pencairan.handleSwitchChecked((ambil_foto_pencairan) owner, buttonView, isChecked);
                break;
            case 5:
                ambil_foto_ppi.forwardCheckedChange((ambil_foto_ppi) owner, buttonView, isChecked);
                break;
            case 6:
                ambil_foto_rincian.handleSwitchChanged((ambil_foto_rincian) owner, buttonView, isChecked);
                break;
            case 7:
                ambil_foto_transfer.onFacingSwitchChanged((ambil_foto_transfer) owner, buttonView, isChecked);
                break;
            case 8:
                login_scan.applyCameraFacing((login_scan) owner, buttonView, isChecked);
                break;
            case 9:
                scan_penarikan_qr.onSwitchToggled((scan_penarikan_qr) owner, buttonView, isChecked);
                break;
            default:
                syn_scan.handleSwitchChanged((syn_scan) owner, buttonView, isChecked);
                break;
        }
    }
}
