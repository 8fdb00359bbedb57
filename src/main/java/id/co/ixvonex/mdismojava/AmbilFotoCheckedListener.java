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
        switch (kind) {
            case 0: ambil_foto.onCameraSwitchChanged((ambil_foto) activity, button, isChecked); break;
            case 1: ambil_foto_center.onSwitchCheckedChanged((ambil_foto_center) activity, button, isChecked); break;
            case 2: ambil_foto_d2d.onSwitchCheckedChanged((ambil_foto_d2d) activity, button, isChecked); break;
            case 3: ambil_foto_mon.onSwitchCheckedChanged((ambil_foto_mon) activity, button, isChecked); break;
            case 4: ambil_foto_pencairan.onSwitchCheckedChanged((ambil_foto_pencairan) activity, button, isChecked); break;
            case 5: ambil_foto_ppi.onSwitchCheckedChanged((ambil_foto_ppi) activity, button, isChecked); break;
            case 6: ambil_foto_rincian.onSwitchCheckedChanged((ambil_foto_rincian) activity, button, isChecked); break;
            default: ambil_foto_transfer.onSwitchCheckedChanged((ambil_foto_transfer) activity, button, isChecked); break;
        }
    }
}
