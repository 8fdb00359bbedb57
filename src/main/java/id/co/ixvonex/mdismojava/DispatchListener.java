/*
 * One object implements four callback interfaces, and each casts the shared target to a different
 * type. Volley errors go to MonitoringHelper.reportNetworkError and Volley responses to
 * btc.saveSinkronPenarikan, whatever the kind. Only an OK button click uses kind, to pick a
 * ppi_dinamis handler.
 */
package id.co.ixvonex.mdismojava;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DispatchListener implements Response.ErrorListener, CustomDialog_finish.OnOkButtonClickListener, Response.Listener, CustomDialog_new.OnOkButtonClickListener {
    public final Object target;
    public final int kind;

    public DispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Kind is ignored here, so the target must be a MonitoringHelper.VolleyCallback whenever
        // this instance is registered as a Volley error listener.
        MonitoringHelper.reportNetworkError((MonitoringHelper.VolleyCallback)this.target, volleyError);
    }

    @Override
    public final void onOkButtonClick() {
        switch (this.kind) {
            // Only kind 1 selects the ppi_dinamis$4 handler; 0 and every other value fall through
            // to ppi_dinamis.
            case 1:
                ppi_dinamis$4.onOkClicked((ppi_dinamis$4)this.target);
                return;
            default:
                ppi_dinamis.onOkClicked((ppi_dinamis)this.target);
        }
    }

    @Override
    public final void onResponse(Object response) {
        // The request must deliver a String and the target must be a btc, or the casts throw
        // ClassCastException.
        btc.saveSinkronPenarikan((btc)this.target, (String)response);
    }
}
