/*
 * Routes asynchronous results for a detil_center screen into its static handlers, so one small
 * class can act as JSON reply callback, Volley error listener and map marker click listener. The
 * kind value, fixed at construction, picks which handler receives a JSON reply. Errors and marker
 * clicks ignore kind and always go to the same handler. The stored detil_center is passed to every
 * handler as its first argument.
 */
package id.co.ixvonex.mdismojava;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Callback untuk halaman detail center; {@code kind} memilih handler
 * {@link detil_center} yang dipanggil.
 */
public final class CenterCallback implements detil_center.Balas, Response.ErrorListener, MapboxMap.OnMarkerClickListener {

    /**
     * Selects the JSON handler in pada: 0 to 5 map to specific handlers, and any other value falls
     * through to the default case.
     */
    public final int kind;
    public final detil_center center;

    public CenterCallback(detil_center center, int kind) {
        this.kind = kind;
        this.center = center;
    }

    @Override
    public final void pada(JSONObject r) {
        // Example: kind 3 sends the reply to tampilkanFoto, while kind 6 or -1 both reach
        // setelahKomentarDikirim.
        switch (kind) {
            case 0: detil_center.tampilkanDaftarAnggota(center, r); break;
            case 1: detil_center.tampilkanKomentar(center, r); break;
            case 2: detil_center.muatIsiNarasi(center, r); break;
            case 3: detil_center.tampilkanFoto(center, r); break;
            case 4: detil_center.tampilkanLokasi(center, r); break;
            case 5: detil_center.setelahLokasiTersimpan(center, r); break;
            default: detil_center.setelahKomentarDikirim(center, r); break;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError e) {
        detil_center.gagalKirim(center, e);
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // The handler's boolean is returned straight to Mapbox, so the handler decides whether the
        // click counts as consumed.
        return detil_center.onMarkerClick(center, marker);
    }
}
