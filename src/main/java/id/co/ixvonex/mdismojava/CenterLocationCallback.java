/*
 * Handles the asynchronous HTTP reply for one center's stored location. A network failure posts a
 * toast to the UI thread. A reply has its body read once, closed and parsed as JSON. When the
 * reply's "exists" flag is true, the detail screen opens with the returned fields and the
 * activity's static branch code. Otherwise, or when parsing fails, a TransferCenterRunnable is
 * posted with this callback, the center id and 1 or 0. Every UI step goes through
 * activity.runOnUiThread because OkHttp calls enqueue callbacks off the main thread.
 */
package id.co.ixvonex.mdismojava;

import android.content.Intent;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class CenterLocationCallback implements Callback {

    private final DailyCenterActivity activity;
    private final String centerId;

    public CenterLocationCallback(DailyCenterActivity activity, String centerId) {
        this.activity = activity;
        this.centerId = centerId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(this::showLocationFetchFailure);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once, so it is copied to a string before close(); a missing
        // body is treated as empty text.
        String resp = response.body() != null ? response.body().string() : "";
        response.close();

        try {
            JSONObject json = new JSONObject(resp);
            // optBoolean defaults to false, so a reply without the flag takes the same branch as
            // one saying the center has no stored location.
            if (json.optBoolean("exists", false)) {
                String lokasi  = json.optString("lokasi", "");
                String fotoUrl = json.optString("foto_url", "");
                String updated = json.optString("updated_wib", "");
                String petugas = json.optString("nama_petugas", "");

                // The field values are captured here so the screen launches on the UI thread; a
                // missing field arrives as an empty string.
                activity.runOnUiThread(() ->
                    openCenterLocationDetail(centerId, lokasi, fotoUrl, updated, petugas)
                );
            } else {
                activity.runOnUiThread(new TransferCenterRunnable(this, centerId, 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or field error is logged and falls back with 0 instead of 1.
            activity.runOnUiThread(new TransferCenterRunnable(this, centerId, 0));
        }
    }

    private void showLocationFetchFailure() {
        Toast.makeText(activity.getApplicationContext(), "Gagal tarik data lokasi center, cek koneksi", Toast.LENGTH_SHORT).show();
    }

    private void openCenterLocationDetail(String centerId, String lokasi, String fotoUrl, String updated, String petugas) {
        Intent i = new Intent(activity, cek_lokasi_center.class);
        i.putExtra("cabang", DailyCenterActivity.kode_cabang);
        i.putExtra("center", centerId);
        i.putExtra("lokasi", lokasi);
        i.putExtra("foto_url", fotoUrl);
        i.putExtra("updated_wib", updated);
        i.putExtra("nama_petugas", petugas);
        activity.startActivity(i);
    }

    /**
     * Both entry points open the activity's map dialog for the given center.
     */
    void showCenterMapFromResponse(String centerId) {
        activity.simpan_map(centerId);
    }

    void showCenterMapFallback(String centerId) {
        activity.simpan_map(centerId);
    }
}
