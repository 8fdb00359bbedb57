/*
 * A raw Volley Response.Listener that passes a response to one of two handlers on a
 * penarikan_khusus instance, picked by the type fixed at construction, so one class can serve two
 * different requests. Because the listener is raw, onResponse receives Object and does the String
 * cast itself.
 */
package id.co.ixvonex.mdismojava;

public final class PenarikanKhususResponseListener implements com.android.volley.Response.Listener {
    public final int type;
    public final penarikan_khusus target;

    public PenarikanKhususResponseListener(penarikan_khusus penarikanKhusus, int type) {
        this.type = type;
        this.target = penarikanKhusus;
    }

    public final void onResponse(Object object) {
        int type = this.type;
        penarikan_khusus penarikanKhusus2 = this.target;
        // type 0 goes to handleKunciSimpananResponse and any other value to
        // handleConfigSimpananResponse. A non-String
        // response throws ClassCastException.
        switch (type) {
            default:
                penarikanKhusus2.handleConfigSimpananResponse((String) object);
                return;
            case 0:
                penarikanKhusus2.handleKunciSimpananResponse((String) object);
                return;
        }
    }
}
