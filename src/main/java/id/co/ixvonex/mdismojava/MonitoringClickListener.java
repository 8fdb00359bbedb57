/*
 * Sends a click on the daftar_monitoring screen it was built with to one of three static handlers:
 * mode 0 to onDariClick, mode 1 to onSampaiClick, and any other mode to onFilterClick. The screen
 * reference lives as long as the listener and is passed on together with the clicked view.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

public final class MonitoringClickListener implements View.OnClickListener {
    public final int mode;
    public final daftar_monitoring monitoring;

    public MonitoringClickListener(daftar_monitoring monitoring1, int i) {
        this.mode = i;
        this.monitoring = monitoring1;
    }

    @Override
    public final void onClick(final View clickedView) {
        int m = this.mode;
        daftar_monitoring monitoring = this.monitoring;
        switch (m) {
            case 0:
                id.co.ixvonex.mdismojava.daftar_monitoring.onDariClick(monitoring, clickedView);
                break;
            case 1:
                id.co.ixvonex.mdismojava.daftar_monitoring.onSampaiClick(monitoring, clickedView);
                break;
            default:
                id.co.ixvonex.mdismojava.daftar_monitoring.onFilterClick(monitoring, clickedView);
                break;
        }
    }
}
