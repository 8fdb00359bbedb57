/*
 * Starts a QR scan through PindaiQr, then sends a scanned string together with a stored nik and
 * kode to a server as a JSON POST. onCreate reads both values from the launching intent, and jalan
 * queues the request through cek and then finishes. onQrSendSuccess and onQrSendError let outside
 * callback objects show the outcome as a long toast.
 */
package id.co.ixvonex.mdismojava;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class login_scan extends AppCompatActivity {

    /**
     * Both fields are filled from the intent in onCreate and must be set before jalan runs.
     */
    String nik_st;
    String kode;

    /**
     * Static so a separate callback object can reach the private toast methods by passing the
     * activity in.
     */
    public static void onQrSendError(login_scan activity, VolleyError error) {
        activity.showSendError(error);
    }

    public static void onQrSendSuccess(login_scan activity, JSONObject response) {
        activity.showSendSuccess(response);
    }

    private void showSendError(VolleyError error) {
        Log.e("REDIS_POST", "Error: " + error.toString());
        Toast.makeText(getApplicationContext(), "QR gagal dikirim ke server. Periksa koneksi lalu scan ulang.", Toast.LENGTH_LONG)
                .show();
    }

    private void showSendSuccess(JSONObject response) {
        Log.d("REDIS_POST", "Response: " + response.toString());
        Toast.makeText(getApplicationContext(), "QR terkirim. Silakan lanjutkan di layar komputer.", Toast.LENGTH_LONG).show();
    }

    /**
     * The parameter names do not match the JSON keys: tel is sent as string_qrcode, pass as
     * kode_passw and kodes as nik.
     */
    public void cek(String tel, String pass, String kodes) {

        RequestQueue queue = Net.queue(getApplicationContext());

        JSONObject postData = new JSONObject();

        try {

            postData.put("string_qrcode", tel);
            postData.put("kode_passw", pass);
            postData.put(
                "nik",
                kodes
            );

        } catch (JSONException e) {

            e.printStackTrace();

            // If building the body fails, only the stack trace is printed and no request is
            // queued.
            return;
        }

        // Ganti ke endpoint server Anda
        String url =
            "http://203.0.113.10:8383/save_qrcode_data";

        // Kirim POST JSON ke server
        JsonObjectRequest jsonObjectRequest =
            new JsonObjectRequest(

                // Method POST
                1,

                // URL server
                url,

                // JSON body
                postData,

                new LoginScanCallbacks(this),

                new LoginScanCallbacks(this)
            ) {

                // Builds a fresh header map on every call, carrying only the JSON content type.
                @Override
                public Map<String, String> getHeaders()
                        throws AuthFailureError {

                    HashMap<String, String> headers =
                        new HashMap<>();

                    // Tipe data yang dikirim ke server
                    headers.put(
                        "Content-Type",
                        "application/json"
                    );

                    return headers;
                }
            };

        // Adding to the queue returns at once; Volley delivers the reply later to the
        // LoginScanCallbacks instances given as success and error listeners.
        queue.add(jsonObjectRequest);
    }

    /**
     * The scanned string goes out as the QR value, kode as the password field and nik_st as nik.
     * The activity finishes without waiting for the server reply.
     */
    public void jalan(String kode_qr) {
        cek(kode_qr, kode, nik_st);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Requires the launching intent to carry extras with nik and kode; getExtras returns null
        // when there are none.
        this.nik_st = bundle.getString("nik");
        this.kode = bundle.getString("kode");
        // When the activity is recreated with saved state, it closes instead of starting a second
        // scan.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        // Runs only on a first launch, with a LoginScanCallbacks instance receiving the scan
        // result.
        PindaiQr.mulai(this, new LoginScanCallbacks(this), 256, 4096);
    }
}
