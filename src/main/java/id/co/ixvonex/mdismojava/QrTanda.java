package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

// QR tanda-tangan digital — verifikasi di sisi klien.
//
// Format string QR:  "MDQR2." + base64url(payloadJsonGzip) + "." + base64url(signature)
// Tanda tangan ECDSA (SHA-256) atas payload gzip diverifikasi dengan kunci publik di bawah.
// Bila verifikasi gagal, QR ditolak.
final class QrTanda {

    private static final String TAG = "QrTanda";
    static final String AWALAN = "MDQR2.";

    // SPKI DER public key, base64.
    private static final String KUNCI_PUBLIK =
            "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEN3ORzjgdkGkWV08gMp+KjpNk806jYp0aQebzZtltrLJcgQDaG+4Zpk5IBhdB5hb/RgdzKtnX3Ya23I4MbqHnTQ==";

    // Simpanan kebijakan QR server (diambil dari /api/qrkebijakan).
    private static final String PREF = "id.co.ixvonex.mdismo_java";
    private static final String K_WAJIB = "qr_wajib_tanda";
    private static final String URL_KEBIJAKAN = "https://mobile-api.example/api/qrkebijakan";

    private QrTanda() {}

    // Coba verifikasi string QR v2. Kembalikan JSONObject payload bila ditandatangani
    // dengan benar, atau null bila tidak sah. Semua kegagalan berujung null
    // agar pemanggil cukup cek null.
    public static JSONObject buka(String raw) {
        try {
            // Assumes raw starts with AWALAN (see format2). A null or too-short raw throws, and
            // the catch turns that into null.
            String sisa = raw.substring(AWALAN.length());
            // Limit -1 keeps trailing empty parts, so "a.b." splits into 3 and is rejected.
            // Exactly one dot may follow the prefix.
            String[] bagian = sisa.split("\\.", -1);
            if (bagian.length != 2) return null;
            // Both parts use URL-safe Base64 without padding or line breaks, as in the format
            // above.
            byte[] payload = Base64.decode(bagian[0], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            byte[] sig = Base64.decode(bagian[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

            byte[] kunciBytes = Base64.decode(KUNCI_PUBLIK, Base64.DEFAULT);
            PublicKey kunciPublik = KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(kunciBytes));
            Signature verifikator = Signature.getInstance("SHA256withECDSA");
            verifikator.initVerify(kunciPublik);
            // The signature covers the gzip bytes themselves, so it is checked before any
            // decompression.
            verifikator.update(payload);

            if (!verifikator.verify(sig)) {
                return null;
            }

            // Only reached after a valid signature, so unsigned data is never decompressed or
            // parsed.
            String jsonBytes = gunzip(payload);
            return new JSONObject(jsonBytes);
        } catch (Exception e) {
            Log.w(TAG, "QR v2 tidak sah: " + e.getMessage());
            return null;
        }
    }

    /**
     * Checks the prefix only. Validity is decided by buka.
     */
    public static boolean format2(String raw) {
        return raw != null && raw.startsWith(AWALAN);
    }

    // ── Kebijakan QR server (toggle wajib-tanda-tangan) ────────────────

    // Ambil /api/qrkebijakan dan simpan hasilnya. Bila gagal, nilai tersimpan
    // terakhir tetap berlaku.
    public static void segarkanKebijakan(Context context) {
        final Context app = context.getApplicationContext();
        if (!Net.adaInternet(app)) return;

        Request req = new Request.Builder().url(URL_KEBIJAKAN).build();
        Net.http().newCall(req).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Log.w(TAG, "kebijakan QR: " + e.getMessage());
            }

            @Override public void onResponse(Call call, Response r) {
                try (Response resp = r) {
                    // A non-2xx or empty response returns early and keeps the stored value.
                    if (!resp.isSuccessful() || resp.body() == null) return;
                    // A body that is not JSON throws, is logged, and keeps the stored value.
                    JSONObject obj = new JSONObject(resp.body().string());
                    // optBoolean mentolerir field hilang: false bila tidak ada.
                    boolean wajib = obj.optBoolean("wajib_tanda", false);
                    // A successful response without wajib_tanda stores false, turning off an
                    // earlier true.
                    app.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                            .edit().putBoolean(K_WAJIB, wajib).apply();
                } catch (Exception e) {
                    Log.w(TAG, "kebijakan QR: " + e.getMessage());
                }
            }
        });
    }

    // Apakah server saat ini menuntut QR ter-tanda-tangan?
    public static boolean wajibTanda(Context context) {
        // Before any successful fetch, signatures are not required.
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getBoolean(K_WAJIB, false);
    }

    private static String gunzip(byte[] data) throws IOException {
        try (GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(data));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = gis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The payload JSON is read as UTF-8.
            return out.toString("UTF-8");
        }
    }
}
