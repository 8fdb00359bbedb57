/*
 * Sends unsent member consent records from the local consent_ppi table to the server, one POST per
 * row. kirim starts a single background worker only when Net reports a connection and no other
 * worker is running. prosesAntrean walks the unsent agreed rows in order, marks each accepted or
 * permanently rejected row as sent, and stops at the first other failure, leaving the rest for a
 * later call.
 */
package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

final class KirimPersetujuan {

    private static final String URL = "https://server.example/api/persetujuan/setuju";
    private static final String TAG = "KirimPersetujuan";
    private static final String DB_NAME = "md.db";

    /**
     * Keeps two workers from sending the same rows; it is cleared in prosesAntrean's finally block
     * whatever the outcome.
     */
    private static final AtomicBoolean SIBUK = new AtomicBoolean(false);

    private KirimPersetujuan() { }

    public static void kirim(Context context) {
        final Context app = context.getApplicationContext();

        // The connection check comes before the flag, so an offline call never marks the queue
        // busy.
        if (!Net.adaInternet(app)) return;
        if (!SIBUK.compareAndSet(false, true)) return;

        new Thread(() -> prosesAntrean(app), "kirim-persetujuan").start();
    }

    private static void prosesAntrean(Context context) {
        // Try-with-resources closes the database on every path, including the early return when
        // the table is missing.
        try (SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null)) {
            boolean adaTabel;
            try (Cursor tabel = db.rawQuery(
                    "SELECT 1 FROM sqlite_master WHERE type='table' AND name='consent_ppi'", null)) {
                adaTabel = tabel.getCount() > 0;
            }
            // Without this check the select below would throw on a database where consent_ppi was
            // never created.
            if (!adaTabel) return;

            String versiSekarang = context.getString(R.string.consent_ppi_versi);
            String teksHukum = context.getString(R.string.consent_ppi_teks1)
                    + "\n\n"
                    + context.getString(R.string.consent_ppi_teks2);

            Cursor c = db.rawQuery(
                    "SELECT id, jenis, clientid, versi, tgl_setuju, nik_staff"
                            + " FROM consent_ppi WHERE terkirim = '0' AND setuju = 'Y'"
                            + " AND jenis = 'anggota_ppi'"
                            + " AND IFNULL(clientid, '') <> ''",
                    null);
            try {
                while (c.moveToNext()) {
                    String versiBaris = c.getString(3);
                    JSONObject body = new JSONObject();
                    body.put("clientid", c.getString(2));
                    body.put("tgl", c.getString(4));
                    body.put("versi", versiBaris);
                    // The legal text is attached only when the row was agreed under the current
                    // version; for example a row with versi 1 while the resource says 2 is sent
                    // with an empty teks.
                    body.put("teks", versiSekarang.equals(versiBaris) ? teksHukum : "");
                    body.put("sumber", "mdismojava_ppi");
                    body.put("nik", c.getString(5));

                    Request req = new Request.Builder()
                            .url(URL)
                            .post(RequestBody.create(body.toString(),
                                    MediaType.parse("application/json")))
                            .build();

                    // execute blocks this worker thread; an IOException leaves the loop and is
                    // caught below, so the remaining rows stay unsent for the next run.
                    try (Response resp = Net.http().newCall(req).execute()) {
                        // A 400 means the server rejected the row for good, so it is marked as sent too;
                        // any other failure stops the queue until the next run
                        if (resp.isSuccessful() || resp.code() == 400) {
                            if (resp.code() == 400) {
                                Log.w(TAG, "ditolak server: " + body);
                            }
                            ContentValues v = new ContentValues();
                            v.put("terkirim", "1");
                            // The update matches both id and jenis, the pair the select reads from
                            // columns 0 and 1.
                            db.update("consent_ppi", v, "id = ? AND jenis = ?",
                                    new String[]{c.getString(0), c.getString(1)});
                        } else {
                            break;
                        }
                    }
                }
            } finally {
                c.close();
            }
        } catch (IOException ex) {
            Log.w(TAG, "gagal kirim: " + ex.getMessage());
        } catch (Exception ex) {
            // JSON or database errors end the run the same way, leaving unsent rows at terkirim
            // '0'.
            Log.w(TAG, "antrean persetujuan: " + ex.getMessage());
        } finally {
            SIBUK.set(false);
        }
    }
}
