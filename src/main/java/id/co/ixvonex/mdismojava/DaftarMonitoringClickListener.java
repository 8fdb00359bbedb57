/*
 * A click listener that forwards the clicked view and its daftar_monitoring instance to one of
 * three static methods, chosen by the type fixed at construction: 0 calls openDariDatePicker, 1
 * calls openSampaiDatePicker, and any other value calls applyDateFilter. One class can therefore
 * serve three buttons of the same screen.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

public final class DaftarMonitoringClickListener implements View.OnClickListener {
    public final int type;
    public final daftar_monitoring target;

    public DaftarMonitoringClickListener(daftar_monitoring daftarMonitoring, int type) {
        this.type = type;
        this.target = daftarMonitoring;
    }

    public final void onClick(View view) {
        int type = this.type;
        daftar_monitoring target = this.target;
        switch (type) {
            default:
                daftar_monitoring.applyDateFilter(target, view);
                return;
            case 1:
                daftar_monitoring.openSampaiDatePicker(target, view);
                return;
            case 0:
                daftar_monitoring.openDariDatePicker(target, view);
                return;
        }
    }
}
