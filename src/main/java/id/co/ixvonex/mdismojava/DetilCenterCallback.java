/*
 * Acts at once as a Volley response listener, a detil_center.Balas and an
 * AdapterListSimpananKeluar item-click listener. It holds three untyped slots whose meaning
 * depends on which interface is called. onResponse casts owner, text and callback according to
 * kind, while pada and onItemClick ignore kind and always apply their own fixed casts.
 */
package id.co.ixvonex.mdismojava;

/**
 * Callback respons, Balas dan klik item; kind memilih handler onResponse.
 */
public final class DetilCenterCallback implements
    com.android.volley.Response.Listener,
    detil_center.Balas,
    AdapterListSimpananKeluar.OnItemClickListener {
    public final int kind;
    public final java.lang.Object owner;
    public final java.lang.Object text;
    public final java.lang.Object callback;

    public DetilCenterCallback(java.lang.Object delegate, java.lang.Object text, java.lang.Object callback, int kind) {
        this.kind = kind;
        this.owner = delegate;
        this.text = text;
        this.callback = callback;
    }

    @Override public void onResponse(java.lang.Object response) {
        // Kind 0 passes a database and a String to MonitoringHelper, 1 a LinearLayout and Balas to
        // muatKomentarDalam, and 3 a Hal and Balas to terimaJawaban. Any other kind goes to
        // SplashScreen with two AlertDialogs.
        switch (kind) {
            case 0: MonitoringHelper.handleServerResponse((MonitoringHelper.VolleyCallback) owner, (android.database.sqlite.SQLiteDatabase) text, (java.lang.String) callback, (java.lang.String) response); break;
            case 1: detil_center.muatKomentarDalam((detil_center) owner, (android.widget.LinearLayout) text, (detil_center.Balas) callback, (java.lang.String) response); break;
            case 3: detil_center.terimaJawaban((detil_center) owner, (detil_center.Hal) text, (detil_center.Balas) callback, (java.lang.String) response); break;
            default: SplashScreen.onFinalMagangResponse((SplashScreen) owner, (android.app.AlertDialog) text, (android.app.AlertDialog) callback, (java.lang.String) response); break;
        }
    }

    /**
     * Here callback must hold a String and text a Runnable; tampilkanPesanHapus receives both
     * along with the JSON reply.
     */
    @Override public void pada(org.json.JSONObject json) {
        detil_center.tampilkanPesanHapus((detil_center) owner, (java.lang.String) callback, (java.lang.Runnable) text, json);
    }

    /**
     * Here text must be a SQLiteDatabase and callback a TextView; the clicked view, item and
     * position come from the adapter.
     */
    @Override public void onItemClick(android.view.View view, id.co.ixvonex.mdismojava.model.ListSimpananKeluar item, int position) {
        agt.tampilkanTotalPenarikanKeluar((agt) owner, (android.database.sqlite.SQLiteDatabase) text, (android.widget.TextView) callback, view, item, position);
    }

    /**
     * Route is stored in callback and refresh in text, in the positions that pada casts them from,
     * and kind is set to 2.
     */
    public DetilCenterCallback(detil_center delegate, java.lang.String route, java.lang.Runnable refresh) {
        this(delegate, refresh, route, 2);
    }
}
