/*
 * Routes a switch's checked-state change to the matching ambil_foto activity, casting the stored
 * activity to the type that kind names. The caller must pair each kind with an activity of that
 * type, or the cast throws ClassCastException at the first toggle.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener perubahan switch di activity ambil_foto*; kind memilih activity-nya.
 */
public final class AmbilFotoCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public AmbilFotoCheckedListener(androidx.appcompat.app.AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override public void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
        // Kinds 2 to 6 map to d2d, mon, pencairan, ppi and rincian; every other kind, 0 and 1
        // included, goes to ambil_foto_transfer. Three targets are static methods that take the
        // activity as an argument, and the rest are instance methods.
        switch (kind) {
            case 2: ambil_foto_d2d.onSwitchCheckedChanged((ambil_foto_d2d) activity, button, isChecked); break;
            case 3: ambil_foto_mon.handleSwitchCheckedChange((ambil_foto_mon) activity, button, isChecked); break;
            case 4: ((ambil_foto_pencairan) activity).applySwitchState(button, isChecked); break;
            case 5: ((ambil_foto_ppi) activity).onSwitchChanged(button, isChecked); break;
            case 6: ((ambil_foto_rincian) activity).applyCameraFacing(button, isChecked); break;
            default: ambil_foto_transfer.switchCheckedChanged((ambil_foto_transfer) activity, button, isChecked); break;
        }
    }
}
