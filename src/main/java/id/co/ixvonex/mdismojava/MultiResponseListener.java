/*
 * A Volley response listener whose owner and payload types depend on the mode. Mode 2 treats them
 * as MainActivity and a String. Every other mode treats them as pantau_center and a ListPantau.
 */
package id.co.ixvonex.mdismojava;

import id.co.ixvonex.mdismojava.model.ListPantau;

import com.android.volley.Response;

/** Shared response, error and text-click callback; {@code mode} selects the target handler. */
public final class MultiResponseListener implements Response.Listener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity owner;
    public final Object payload;

    public MultiResponseListener(androidx.appcompat.app.AppCompatActivity owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onResponse(Object object) {
        switch (mode) {
            case 2:
                ((MainActivity) owner).showUpdateInfo((String) payload, (String) object);
                break;
            default:
                // Modes 0, 1 and any value besides 2 all land here.
                pantau_center.refreshBelumCount((pantau_center) owner, (ListPantau) payload, (String) object);
                break;
        }
    }
}
