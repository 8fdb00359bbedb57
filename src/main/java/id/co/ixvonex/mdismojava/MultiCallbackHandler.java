package id.co.ixvonex.mdismojava;

import k2.r_2;

/**
 * Gabungan beberapa callback; kind memilih handler yang dipanggil.
 */
public final class MultiCallbackHandler implements
    r_2,
    CustomDialog_finish.OnOkButtonClickListener,
    PindaiQr.Hasil,
    k2.s_2,
    p1.j_2,
    CustomDialog_new.OnOkButtonClickListener {
    public final int kind;
    public final java.lang.Object owner;

    public MultiCallbackHandler(java.lang.Object delegate, int kind) {
        this.kind = kind;
        this.owner = delegate;
    }

    @Override public void onErrorResponse(k2.x_2 error) {
        MonitoringHelper.reportNetworkError((MonitoringHelper.VolleyCallback) owner, error);
    }

    @Override public void onOkButtonClick() {
        switch (kind) {
            case 1: ppi_dinamis$4.onOkButtonClicked((ppi_dinamis$4) owner); break;
            default: ppi_dinamis.onDialogOkClick((ppi_dinamis) owner); break;
        }
    }

    @Override public void dapat(java.lang.String hasil) {
        switch (kind) {
            case 2: scan_penarikan_qr.forwardQrResult((scan_penarikan_qr) owner, hasil); break;
            default: ((syn_scan) owner).jalan(hasil); break;
        }
    }

    @Override public void onResponse(java.lang.Object response) {
        btc.savePenarikanStatusBackground((btc) owner, (java.lang.String) response);
    }

    @Override public void onRefresh() {
        switch (kind) {
            case 5: pantau_center.reloadList((pantau_center) owner); break;
            default: rincian_center.reloadPage((rincian_center) owner); break;
        }
    }
}
