/*
 * Builds a JSON report for each withdrawal QR scan, stores it as a row in a local SQLite queue,
 * then drains that queue to the server on a background thread. lapor writes the row and always
 * ends by calling kirim. kirim starts prosesAntrean only when the device reports internet
 * capability and no other drain is running, and the static SIBUK flag is the guard shared by these
 * calls. Rows are sent in id order and deleted only after a success or 400 answer, so an unsent
 * row stays in the database until a later kirim call sends it.
 */
package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Laporan tiap hasil scan QR penarikan oleh petugas lapangan.
 *
 * Laporan diantre lokal dulu (SQLite), lalu dikirim di background satu per satu. Yang belum
 * terkirim tetap di antrean dan dikirim pada panggilan berikutnya.
 * Kegagalan laporan tidak memblokir scan QR.
 */
final class LaporScanPenarikan {

    private static final String TAG = "LaporScan";
    private static final String PREF = "id.co.ixvonex.mdismo_java";
    private static final String URL =
            "https://api.penarikan.example/api/scanpenarikan";
    /**
     * Process-wide flag that is true while a drain thread runs. It is set by compareAndSet in
     * kirim and cleared in the finally of prosesAntrean, so at most one thread reads and deletes
     * queue rows at a time.
     */
    private static final AtomicBoolean SIBUK = new AtomicBoolean(false);

    private LaporScanPenarikan() {}

    /** Antre satu hasil scan QR penarikan lalu kirim di background. */
    public static void lapor(Context ctx,
                             String jalur,
                             String hasilScan,
                             int versiQr,
                             String clientid,
                             String cabang,
                             String center,
                             String kodeSimpanan,
                             String jenisSimpanan,
                             long jumlahSimpanan,
                             String tanggalQr) {
        // The application context serves the preferences, the database and the background thread,
        // so the caller's activity is not held by this work.
        Context app = ctx.getApplicationContext();
        try {
            JSONObject isi = new JSONObject();
            SharedPreferences p = app.getSharedPreferences(PREF, Context.MODE_PRIVATE);
            // Missing preference values become empty strings rather than being left out of the
            // JSON.
            isi.put("nik", p.getString("nik", ""));
            isi.put("nik_lapang", p.getString("nik_staff_lapang", ""));
            isi.put("devid_staf", Settings.Secure.getString(
                    app.getContentResolver(), Settings.Secure.ANDROID_ID));
            isi.put("model_staf", Build.MANUFACTURER + " " + Build.MODEL);
            isi.put("versi_app", "2.4.9");
            isi.put("jalur", jalur);
            isi.put("hasil", hasilScan);
            isi.put("versi_qr", versiQr);
            isi.put("clientid", clientid);
            isi.put("cabang", cabang);
            isi.put("center", center);
            isi.put("kode_simpanan", kodeSimpanan);
            isi.put("jenis", jenisSimpanan);
            isi.put("jumlah", jumlahSimpanan);
            isi.put("tanggal_qr", tanggalQr);
            // The timestamp is taken at queuing time, not at sending time. Locale.US keeps the
            // digits ASCII whatever the device language.
            isi.put("waktu_scan", new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            ContentValues cv = new ContentValues();
            cv.put("isi", isi.toString());
            // Each insert opens and closes its own connection. The table is created on first open
            // by Antrean.onCreate.
            try (SQLiteDatabase db = new Antrean(app).getWritableDatabase()) {
                db.insert("antrean", null, cv);
            }
        } catch (Exception e) {
            // A failure while building or storing the report is only logged, so the scan flow
            // continues. That report is not queued, but kirim still runs for older rows.
            Log.w(TAG, "gagal antre laporan: " + e.getMessage());
        }
        kirim(app);
    }

    /** Kirim antrean di background bila ada internet dan belum ada pengiriman yang berjalan. */
    public static void kirim(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Offline calls return before touching SIBUK, so the flag is never left set without a
        // thread to clear it.
        if (!Net.adaInternet(app)) return;        // offline: tetap aman di antrean
        // Only one caller can flip the flag from false to true. Other callers return, and their
        // rows are picked up by the running thread's next batch query or by a later call.
        if (!SIBUK.compareAndSet(false, true)) return;
        new Thread(() -> prosesAntrean(app), "lapor-scan-penarikan").start();
    }

    /** Kirim semua antrean satu per satu; berhenti di kegagalan pertama. */
    private static void prosesAntrean(Context ctx) {
        try {
            boolean lanjut = true;
            try (SQLiteDatabase db = new Antrean(ctx).getWritableDatabase()) {
                // Batches of at most 50 rows are read again and again. Sent rows are deleted, so
                // each new query starts at the oldest remaining row. The loop ends when a query
                // returns nothing or a send fails.
                while (lanjut) {
                    try (Cursor c = db.rawQuery(
                            "SELECT id, isi FROM antrean ORDER BY id LIMIT 50", null)) {
                        if (c.getCount() == 0) break;
                        while (c.moveToNext()) {
                            Request req = new Request.Builder()
                                    .url(URL)
                                    .post(RequestBody.create(c.getString(1),
                                            MediaType.parse("application/json")))
                                    .build();
                            // execute blocks, which is why this runs on its own thread. An
                            // IOException leaves both loops for the catch below, and the current
                            // and later rows stay queued.
                            try (Response resp = Net.http().newCall(req).execute()) {
                                // Example: a row answered with 200 or 400 is deleted and the next
                                // row is tried. A 500 sets lanjut to false and breaks the inner
                                // loop, and the outer while then stops.
                                if (resp.isSuccessful() || resp.code() == 400) {
                                    // sukses atau 400: hapus dari antrean
                                    db.delete("antrean", "id = ?",
                                            new String[]{String.valueOf(c.getLong(0))});
                                } else {
                                    lanjut = false; // gagal: berhenti, sisa antrean dikirim nanti
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "gagal kirim laporan: " + e.getMessage());
        } catch (Exception e) {
            Log.w(TAG, "antrean laporan: " + e.getMessage());
        } finally {
            // Clearing the flag in finally lets the next kirim start a new thread even after an
            // exception.
            SIBUK.set(false);
        }
    }

    /**
     * Each row holds one serialized report. The AUTOINCREMENT id gives the sending order used by
     * prosesAntrean.
     */
    public static final class Antrean extends SQLiteOpenHelper {
        public Antrean(Context ctx) {
            super(ctx, "lapor_scan_penarikan.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE antrean (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, isi TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int lama, int baru) {}
    }
}
