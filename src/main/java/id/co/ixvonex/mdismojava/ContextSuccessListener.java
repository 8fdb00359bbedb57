/*
 * Receives a successful task result and hands it to one of three handlers by mode. Mode 0 treats
 * the result as a push token string, 1 as a Location for center, and any other value as a Location
 * for detil_center's form.
 */
package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

/** Forwards a task result to the handler selected by {@code mode}. */
public final class ContextSuccessListener implements OnSuccessListener {
    public final Context context;
    public final int mode;

    public ContextSuccessListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object value) {
        switch (mode) {
            case 0:
                // The cast expects the task to yield a String, so mode 0 fits only tasks that
                // produce a token.
                PushToken.kirimJikaPerlu(context, (String) value);
                break;
            case 1:
                // Modes 1 and above need the context to be the matching activity; a mismatch
                // throws ClassCastException at the cast.
                center.forwardLocation((center) context, (Location) value);
                break;
            default:
                detil_center.formLokasiDariGps((detil_center) context, (Location) value);
                break;
        }
    }
}
