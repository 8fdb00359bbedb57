/*
 * Registers this device's push token with the server, tied to the signed-in user's nik from shared
 * preferences. segarkan gets the current token from FirebaseMessaging and passes it to kirim
 * without forcing. kirim skips the POST when the stored "token|nik" key matches and the last
 * success is under three days old. Only a successful HTTP response stores the key and time, so any
 * failure or skip leaves the next call free to try again.
 */
package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

// Pendaftaran token FCM ke server.
public class PushToken {

    /**
     * This is the same preferences file SplashFirst opens; kirim reads the nik stored there.
     */
    private static final String PREF = "id.co.ixvonex.mdismo_java";
    private static final String TAG = "PushToken";
    private static final String URL = "https://mobile-api.example/api/pushtoken";
    private static final String APP = "mdismojava";
    private static final String K_TERKIRIM = "push_token_terkirim";
    private static final String K_WAKTU = "push_token_waktu";
    // Segarkan pendaftaran setelah 3 hari sekalipun token tak berubah.
    private static final long SEGARKAN_MS = 3L * 24 * 60 * 60 * 1000;

    private PushToken() {
    }

    // Kirim bila token atau nik berubah, bila pendaftaran sudah lewat SEGARKAN_MS,
    // atau bila paksa.
    public static void kirim(Context context, String token, boolean paksa) {
        if (token == null || token.isEmpty()) return;
        // The application context is kept so the async callback holds no activity.
        final Context app = context.getApplicationContext();
        final SharedPreferences pref =
                app.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        String nik = pref.getString("nik", "");
        // Belum masuk: tidak ada pemilik token, lewati.
        if (nik.isEmpty()) return;

        String terkirim = pref.getString(K_TERKIRIM, "");
        // Kunci memuat token dan nik, jadi pergantian salah satunya memicu kirim ulang.
        final String kunci = token + "|" + nik;
        // With no stored time the default 0 makes the difference far above SEGARKAN_MS, so the
        // token counts as stale and is sent.
        boolean masihSegar = System.currentTimeMillis()
                - pref.getLong(K_WAKTU, 0L) < SEGARKAN_MS;
        // Sudah terkirim dan belum waktunya disegarkan -> berhenti di sini.
        if (!paksa && kunci.equals(terkirim) && masihSegar) return;
        // Returning here records nothing, so a later call retries once the network is back.
        if (!Net.adaInternet(app)) return;

        JSONObject body = new JSONObject();
        try {
            body.put("app", APP);
            body.put("pemilik", nik);
            body.put("token", token);
            body.put("devid", Settings.Secure.getString(
                    app.getContentResolver(), Settings.Secure.ANDROID_ID));
            body.put("versi", "2.4.9");
        } catch (Exception e) {
            return;
        }
        Request req = new Request.Builder().url(URL)
                .post(RequestBody.create(body.toString(),
                        MediaType.parse("application/json"))).build();
        // The request is asynchronous; kirim returns before the server answers, and the callbacks
        // run off the calling thread.
        Net.http().newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "gagal kirim token: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response r) {
                try {
                    if (r.isSuccessful()) {
                        // The key and time are saved only here, so a rejected or failed request is
                        // retried on the next call even if paksa is false.
                        pref.edit().putString(K_TERKIRIM, kunci)
                                .putLong(K_WAKTU, System.currentTimeMillis()).apply();
                    } else {
                        Log.w(TAG, "server menolak token: HTTP " + r.code());
                    }
                } finally {
                    // Closing the response releases its body and connection in both branches.
                    r.close();
                }
            }
        });
    }

    // Ambil token firebase lalu pastikan sudah terdaftar (tanpa paksa).
    public static void segarkan(Context context) {
        final Context app = context.getApplicationContext();
        try {
            // The catch covers only exceptions thrown while starting the token request; a failed
            // token task has no listener here and sends nothing.
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(token -> kirim(app, token, false));
        } catch (Exception e) {
            Log.w(TAG, "gagal ambil token: " + e.getMessage());
        }
    }
}
