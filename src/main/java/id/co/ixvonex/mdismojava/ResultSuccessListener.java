/*
 * Routes a task's success result by kind. Kind 0 saves the downloaded bytes through
 * TarikTrxStaff.simpanFotoUnduhan together with the two stored strings. Any other kind passes the
 * recognized ML Kit text, along with the overlay and the field, to agt_detil.onTextRecognized.
 */
package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.widget.EditText;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.text.Text;

/**
 * Listener sukses bersama; kind menentukan aksi yang dijalankan dengan hasilnya.
 */
public final class ResultSuccessListener implements OnSuccessListener {
    public final int kind;
    public final Context context;
    public final Object first;        // String (kind 0) atau OverlayView
    public final Object second;       // String (kind 0) atau EditText

    public ResultSuccessListener(Context context, Object first, Object second, int kind) {
        this.kind = kind;
        this.context = context;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0:
                TarikTrxStaff.simpanFotoUnduhan(context, (String) first, (String) second,
                        (byte[]) result);
                break;
            default:
                // For any kind other than 0, context must be an agt_detil and first and second
                // must be an OverlayView and an EditText; otherwise the casts throw when the
                // result arrives.
                agt_detil.onTextRecognized((agt_detil) context, (OverlayView) first,
                        (EditText) second, (Text) result);
                break;
        }
    }
}
