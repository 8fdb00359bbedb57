/*
 * Handles the reply of an OkHttp request made on behalf of an agt screen. When the JSON says a
 * record exists, it opens cek_lokasi_d2d with the record's fields; otherwise, or when the body
 * cannot be parsed, it calls simpan_map on that screen. OkHttp delivers both callbacks off the
 * main thread, so every UI step is posted with runOnUiThread.
 */
package id.co.ixvonex.mdismojava;

import android.content.Intent;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class CekLokasiCallback implements Callback {
    final agt detail;

    public CekLokasiCallback(agt detail) { this.detail = detail; }

    void showFailureToast() {
        Toast.makeText(detail.getApplicationContext(), "Gagal tarik data D2D, cek koneksi", Toast.LENGTH_SHORT).show();
    }

    void saveMapNow()     { detail.simpan_map(); }
    void saveMapOnRetry() { detail.simpan_map(); }

    /**
     * A transport failure only shows the toast; simpan_map is not called on this path.
     */
    @Override public void onFailure(Call call, IOException e) {
        detail.runOnUiThread(() -> showFailureToast());
    }

    @Override public void onResponse(Call call, Response response) throws IOException {
        // The body is read in full before close, because string() consumes the stream. A missing
        // body becomes "", which makes the parse below throw and fall through to the catch.
        String body = response.body() != null ? response.body().string() : "";
        response.close();

        try {
            JSONObject j = new JSONObject(body);
            // A missing exists key counts as false, which leads to simpan_map.
            boolean exists = j.optBoolean("exists", false);
            if (exists) {
                String lok   = j.optString("lokasi", "");
                String alas  = j.optString("alasan", "");
                String foto  = j.optString("foto_url", "");
                String wib   = j.optString("updated_wib", "");
                String petug = j.optString("nama_petugas", "");
                // center and nama fall back to the agt screen's own values when the reply omits
                // them.
                String center = j.optString("center", detail.center_agt);
                String nama   = j.optString("nama", detail.clientname_detil);

                detail.runOnUiThread(() -> {
                    Intent i = new Intent(detail, cek_lokasi_d2d.class);
                    i.putExtra("cabang", detail.kode_cabang);
                    i.putExtra("clientid", detail.clientid_detil);
                    i.putExtra("nama", nama);
                    i.putExtra("center", center);
                    i.putExtra("lokasi", lok);
                    i.putExtra("alasan", alas);
                    i.putExtra("foto_url", foto);
                    i.putExtra("updated_wib", wib);
                    i.putExtra("nama_petugas", petug);
                    detail.startActivity(i);
                });
            } else {
                detail.runOnUiThread(() -> saveMapOnRetry());
            }

        } catch (Exception e) {
            e.printStackTrace();
            detail.runOnUiThread(() -> saveMapNow());
        }
    }
}
