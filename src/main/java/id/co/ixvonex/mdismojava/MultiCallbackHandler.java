/*
 * Lets one object act as both a PindaiQr.Hasil result receiver and a pull-to-refresh listener.
 * dapat passes the result text to a syn_scan owner, and onRefresh reloads a pantau_center owner.
 */
package id.co.ixvonex.mdismojava;

/**
 * Gabungan beberapa callback; kind memilih handler yang dipanggil.
 */
public final class MultiCallbackHandler implements
    PindaiQr.Hasil,
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    /**
     * Each callback casts this same owner differently, so it must match the interface actually in
     * use.
     */
    public final java.lang.Object owner;

    public MultiCallbackHandler(java.lang.Object delegate, int kind) {
        this.kind = kind;
        this.owner = delegate;
    }

    @Override public void dapat(java.lang.String hasil) {
        ((syn_scan) owner).jalan(hasil);
    }

    @Override public void onRefresh() {
        pantau_center.reloadList((pantau_center) owner);
    }
}
