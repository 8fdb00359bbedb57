package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Meaning and type of first and second depend on mode, and a mismatch fails only at click time
 * with ClassCastException.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final AppCompatActivity activity;
    public final java.io.Serializable second;
    public final Object first;

    public DialogClickListener(AppCompatActivity activity, Object first, java.io.Serializable second, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 1 expects an EditText and an Integer. Mode 2 expects String[] and
        // CharSequence[], and mode 3 expects String[] and String. The default expects
        // two Strings; from 5 up, first is the client id and second the detail JSON.
        switch (this.mode) {
            case 1:
                ((agt_detil)activity).onDeleteConfirmed((EditText)first, (Integer)second, dialog, which);
                break;
            case 2:
                ((agt_detil)activity).onPhotoSourceChosen((String[])first, (CharSequence[])second, dialog, which);
                break;
            case 3:
                ((agt_detil)activity).onPhotoSourceConfirmed((String[])first, (String)second, dialog, which);
                break;
            default:
                id.co.ixvonex.mdismojava.detil_penarikan_khusus.onDeleteConfirmed((detil_penarikan_khusus)activity, (String)first, (String)second, dialog, which);
                break;
        }
    }
}
