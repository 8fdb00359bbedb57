package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.storage.FirebaseStorage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulls staff transactions from the server into md.db and downloads disbursement photos from
 * Firebase Storage.
 */
public class TarikTrxStaff {

    private static final String URL_SYN = "https://portal.example/mdismo/dev_syn_trx_staff.php";
    private static final String URL_CEK = "https://portal.example/mdismo/dev_cek_trx_staff.php";
    private static final String DB_NAME = "md.db";
    /**
     * 8 MB = 8,388,608 bytes per file. A larger file fails that name and the next variant is
     * tried.
     */
    private static final long MAKS_FOTO = 8 * 1024 * 1024; // 8 MB

    public interface Hasil {
        void selesai(boolean sukses, String pesan);
    }

    public interface HasilCek {
        void selesai(int jml); // jumlah transaksi staff untuk center ini; -1=gagal
    }

    /**
     * HasilCek for callers that take the count and the failure apart: -1 goes to onError, any
     * other count to onResult (raw is the count as text).
     */
    public abstract static class ServerCount implements HasilCek {
        public abstract void onResult(int serverSudahAda, String raw);

        public abstract void onError(String message);

        @Override
        public void selesai(int jml) {
            if (jml == -1) {
                onError("gagal");
            } else {
                onResult(jml, String.valueOf(jml));
            }
        }
    }

    // Cek saja: berapa baris trx staff untuk (nik, cabang, center) ini.
    // Tidak menyentuh SQLite.
    public static void cekCenter(final Context ctx, final String nik, final String cab,
                                  final String sCen, final HasilCek cb) {
        StringRequest req = new StringRequest(Request.Method.POST, URL_CEK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {
                        // stat other than "1", or an empty center array, reports 0 rather than -1.
                        int jml = 0;
                        try {
                            JSONObject j = new JSONObject(resp);
                            if (j.getString("stat").equals("1")) {
                                JSONArray ar = j.getJSONArray("center");
                                // Only the first center element's jml_trx is read.
                                if (ar.length() > 0) jml = ar.getJSONObject(0).getInt("jml_trx");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jml = -1; // gagal baca -> anggap gagal (jangan asumsi 0)
                        }
                        cb.selesai(jml);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cb.selesai(-1); // koneksi gagal -> beda dengan "0 baris"
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<String, String>();
                p.put("nik", nik);
                p.put("cabang", cab);
                p.put("center", sCen);
                return p;
            }
        };
        Net.queue(ctx).add(req);
    }

    // Tarik transaksi staff untuk (cabang, center, tanggal) dan timpa data di SQLite
    // dalam satu transaksi, lalu unduh foto pencairan.
    //
    // nikSt   : nik staff yang transaksinya ditarik
    // sCen    : kosong = tanpa filter center, isi = center tertentu
    public static void jalankan(final Context ctx, final String nik, final String cab,
                                final String nikSt, final String sCen, final String tglAmbil,
                                final Hasil cb) {
        StringRequest req = new StringRequest(Request.Method.POST, URL_SYN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Any stat other than "1" still reports success and leaves SQLite untouched.
                    if (json.getString("stat").equals("1")) {
                        String ringkas = simpan(ctx, json, nik, cab, tglAmbil);
                        // unduh foto pencairan dari Firebase setelah data teks tersimpan.
                        tarikFotoPencairan(ctx, json.optJSONArray("disburse"), cab, tglAmbil);
                        // Photo downloads are still running when this callback fires. Their
                        // outcome never changes the result.
                        cb.selesai(true, ringkas);
                    } else {
                        cb.selesai(true, "Tidak ada transaksi staff yang perlu ditarik");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cb.selesai(false, "GAGAL menarik transaksi staff");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cb.selesai(false, "GAGAL menarik transaksi staff (koneksi)");
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<String, String>();
                p.put("nik", nik);
                p.put("cabang", cab);
                p.put("nikst", nikSt);
                // Without a center parameter there is no center filter. cekCenter, by contrast,
                // always sends center.
                if (sCen != null && !sCen.equals("")) p.put("center", sCen);
                return p;
            }
        };

        Net.queue(ctx).add(req);
    }

    private static String simpan(Context ctx, JSONObject json, String nik, String cab, String tglAmbil)
            throws JSONException {

        // A missing center_upload throws before any delete runs.
        JSONArray cenarUpload = json.getJSONArray("center_upload");
        // This handle is closed in simpan's finally. Photo writes later open their own.
        SQLiteDatabase db = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        int total = 0;

        // Deletes and inserts form one transaction. Any exception skips setTransactionSuccessful,
        // so endTransaction rolls back and the old data stays.
        db.beginTransaction();
        try {
            // Only upload_data is created here. The other tables must already exist, or execSQL throws
            // and the transaction rolls back.
            db.execSQL("CREATE TABLE IF NOT EXISTS upload_data(cabang text, center text, status text, tgl text)");
            // 1) hapus data lama per center untuk tanggal dan cabang ini.
            for (int i = 0; i < cenarUpload.length(); i++) {
                // Deletes reach only the centers listed in center_upload, and use nik, not nikSt.
                String cen = cenarUpload.getString(i);

                // hapus (center, tgl, nik)
                db.execSQL("delete from trx where tgl = ? and cabang = ? and center = ? and nik = ?",
                        new Object[]{tglAmbil, cab, cen, nik});
                db.execSQL("delete from absen where tanggal = ? and cabang = ? and center = ? and officercode = ?",
                        new Object[]{tglAmbil, cab, cen, nik});
                // logtrx and dnr compare date(tanggal), which yields YYYY-MM-DD, so tglAmbil must
                // use that form for these deletes to match.
                db.execSQL("delete from logtrx where date(tanggal) = ? and cab = ? and center = ? and officercode = ?",
                        new Object[]{tglAmbil, cab, cen, nik});
                db.execSQL("delete from dnr where date(tanggal) = ? and cab = ? and cen = ? and nikof = ?",
                        new Object[]{tglAmbil, cab, cen, nik});
                // keluar, pelunasan dan penarikan_khusus dihapus per (center, tgl) tanpa nik.
                db.execSQL("delete from keluar where tgl = ? and cab = ? and cen = ?",
                        new Object[]{tglAmbil, cab, cen});
                db.execSQL("delete from pelunasan where tgl = ? and cab = ? and cen = ?",
                        new Object[]{tglAmbil, cab, cen});
                db.execSQL("delete from penarikan_khusus where tgl = ? and cab = ? and cen = ?",
                        new Object[]{tglAmbil, cab, cen});

            }
            // droping: dihapus per tanggal + cabang + nik (tanpa center).
            db.execSQL("delete from droping where tanggal = ? and cabang = ? and nik = ?",
                    new Object[]{tglAmbil, cab, nik});

            // 2) isi ulang dari JSON (replace per baris)
            ContentValues cvDrop = new ContentValues();
            // The pin is applied after the JSON keys, so every droping row gets an empty loan even
            // if the server sent one.
            cvDrop.put("loan", ""); // kolom loan dikosongkan
            ContentValues cvA = new ContentValues();
            cvA.put("detail", ""); // kolom detail dikosongkan
            // renteng, auto_alasan_keluar and disburse are never deleted first; their rows are
            // only replaced on conflict. A missing array adds 0 rows and leaves the table as the
            // deletes left it.
            total += isiTabel(db, "trx", json.optJSONArray("trx"), null);
            total += isiTabel(db, "absen", json.optJSONArray("absen"), null);
            total += isiTabel(db, "logtrx", json.optJSONArray("logtrx"), null);
            total += isiTabel(db, "dnr", json.optJSONArray("dnr"), null);
            total += isiTabel(db, "droping", json.optJSONArray("droping"), cvDrop);
            total += isiTabel(db, "keluar", json.optJSONArray("keluar"), null);
            total += isiTabel(db, "pelunasan", json.optJSONArray("pelunasan"), null);
            total += isiTabel(db, "renteng", json.optJSONArray("renteng"), null);
            total += isiTabel(db, "penarikan_khusus", json.optJSONArray("penarikan_khusus"), cvA);
            // alasan_keluar dari server disimpan ke tabel auto_alasan_keluar (replace).
            total += isiTabel(db, "auto_alasan_keluar", json.optJSONArray("alasan_keluar"), null);
            // For disburse, each updated existing row counts as well as each inserted one.
            total += isiDisburse(db, json.optJSONArray("disburse"));

            // 3) catat center yang sudah ditarik
            for (int i = 0; i < cenarUpload.length(); i++) {
                String cen = cenarUpload.getString(i);

                db.execSQL("delete from upload_data where cabang = ? and center = ? and tgl = ?",
                        new Object[]{cab, cen, tglAmbil});
                db.execSQL("insert into upload_data values (?, ?, 'upload', ?)",
                        new Object[]{cab, cen, tglAmbil});
            }

            // Only reached when every delete and insert succeeded.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }

        // Example: 3 centers and 120 rows give "Transaksi Staff Ditarik\n3 center, 120 baris".
        return "Transaksi Staff Ditarik\n" + cenarUpload.length() + " center, " + total + " baris";
    }

    // Isi satu tabel dari array JSON; kolom mengikuti kunci JSON (null -> "").
    // pin (boleh null) = nilai tambahan yang ditimpakan ke tiap baris sebelum tulis.
    // Kembalikan jumlah baris yang tertulis.
    private static int isiTabel(SQLiteDatabase db, String tabel, JSONArray ar, ContentValues pin)
            throws JSONException {

        // A missing array writes nothing.
        if (ar == null) return 0;
        int tertulis = 0;
        for (int i = 0; i < ar.length(); i++) {
            JSONObject obj = ar.getJSONObject(i);
            ContentValues cv = new ContentValues();
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String k = it.next();
                // JSON null is stored as "", not SQL NULL.
                if (obj.isNull(k)) cv.put(k, "");
                else cv.put(k, obj.getString(k));
            }
            if (pin != null) cv.putAll(pin);
            // CONFLICT_REPLACE swaps out a row clashing on a unique key. A -1 result is not
            // counted.
            long rowId = db.insertWithOnConflict(tabel, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId != -1) tertulis++;
        }
        return tertulis;
    }

    // Tandai disburse sebagai sudah cair; bila barisnya belum ada, sisipkan dari JSON.
    // Baris foto_pencairan disiapkan untuk tiap disburse.
    private static int isiDisburse(SQLiteDatabase db, JSONArray ar) throws JSONException {
        if (ar == null) return 0;
        int tertulis = 0;
        for (int i = 0; i < ar.length(); i++) {
            JSONObject obj = ar.getJSONObject(i);
            // Runs for every disburse, whether it is then updated or inserted.
            siapkanFotoPencairan(db, obj);
            ContentValues cvCair = new ContentValues();
            cvCair.put("cair", "sudah");
            cvCair.put("lat", obj.optString("lat", ""));
            cvCair.put("long", obj.optString("long", ""));
            String[] kunci = new String[]{obj.optString("clientid", ""), obj.optString("branchcode", ""),
                    obj.optString("loanno", "")};
            // Rows match on clientid, branchcode and loanno. A missing field matches "".
            int diubah = db.update("disburse", cvCair, "clientid = ? and branchcode = ? and loanno = ?", kunci);
            // An existing row keeps all columns except cair, lat and long.
            if (diubah > 0) {
                tertulis += diubah;
            } else {
                ContentValues cv = new ContentValues();
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    if (obj.isNull(k)) cv.put(k, "");
                    else cv.put(k, obj.getString(k));
                }
                cv.put("cair", "sudah");
                // New rows always get empty loan_lama and pokok, whatever the JSON holds.
                cv.put("loan_lama", "");
                cv.put("pokok", "");
                // Witness names are stored in foto_pencairan (nama_saksi1/2), not in disburse.
                cv.remove("namasaksi1");
                cv.remove("namasaksi2");
                long rowId = db.insertWithOnConflict("disburse", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId != -1) tertulis++;
            }
        }
        return tertulis;
    }

    // Buang foto lokal kedaluwarsa untuk disburse ini, lalu siapkan baris foto_pencairan
    // dengan 4 path kosong dan nama saksi. Baris yang sudah ada tidak ditimpa.
    private static void siapkanFotoPencairan(SQLiteDatabase db, JSONObject obj) throws JSONException {
        // Runs before the insert below, so any row it removes can be recreated empty.
        FotoPencairanLokal.buangKedaluwarsa(db, obj.optString("clientid", ""),
                obj.optString("disbdate", ""), obj.optString("loanno", ""));

        ContentValues cv = new ContentValues();
        cv.put("id", obj.optString("clientid", ""));
        cv.put("loanno", obj.optString("loanno", ""));
        cv.put("kode_file_foto", "");
        cv.put("kode_file_ttd_1", "");
        cv.put("kode_file_ttd_saksi1", "");
        cv.put("kode_file_ttd_saksi2", "");
        cv.put("nama_saksi1", obj.optString("namasaksi1", ""));
        cv.put("nama_saksi2", obj.optString("namasaksi2", ""));
        // CONFLICT_IGNORE keeps an existing row with its photos and witness names.
        db.insertWithOnConflict("foto_pencairan", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    // Unduh foto dan tanda tangan pencairan tiap disburse dari folder
    // PENCAIRAN/<cabang>/<tanggal> di Firebase Storage.
    private static void tarikFotoPencairan(Context ctx, JSONArray dis, String cab, String tglP) throws JSONException {
        if (dis == null) return;
        for (int i = 0; i < dis.length(); i++) {
            JSONObject obj = dis.getJSONObject(i);
            String id = obj.optString("clientid", "");
            String loanno = obj.optString("loanno", "");
            // File names and the target row depend on both values, so entries missing either are
            // skipped.
            if (id.equals("") || loanno.equals("")) continue;
            // Example: cab "01", loanno "L7", TTD look for PENCAIRAN/01/<tglP>/L7_TTD_1000x1000,
            // then L7_TTD.
            String folder = "PENCAIRAN/" + cab + "/" + tglP;
            unduhFoto(ctx, folder, loanno, "FOTO", id, "kode_file_foto");
            unduhFoto(ctx, folder, loanno, "TTD", id, "kode_file_ttd_1");
            unduhFoto(ctx, folder, loanno, "TTDSAKSI1", id, "kode_file_ttd_saksi1");
            unduhFoto(ctx, folder, loanno, "TTDSAKSI2", id, "kode_file_ttd_saksi2");
        }
    }

    // suffix = jenis foto ("FOTO"/"TTD"/"TTDSAKSI1"/"TTDSAKSI2").
    private static void unduhFoto(Context ctx, String folder, String loanno, String suffix,
                                 String clientid, String kolom) {
        // nama dengan akhiran _1000x1000 dicoba lebih dulu, lalu tanpa akhiran.
        cobaUnduh(ctx, folder, new String[]{
                loanno + "_" + suffix + "_1000x1000", loanno + "_" + suffix }, 0, clientid, loanno, kolom);
    }

    // Coba variasi nama satu per satu; bila gagal, lanjut ke variasi berikutnya.
    private static void cobaUnduh(final Context ctx, final String folder, final String[] variasi,
                                  int iv, final String clientid, final String loanno, final String kolom) {
        // When every variant fails, the column stays empty and nothing is reported.
        if (iv >= variasi.length) return; // semua variasi gagal
        // Success ends the chain. Any failure, such as a missing file or one over MAKS_FOTO, moves
        // to the next name.
        FirebaseStorage.getInstance().getReference()
                .child(folder).child(variasi[iv])
                .getBytes(MAKS_FOTO)
                .addOnSuccessListener(data -> tulisFotoKeDb(ctx, kolom, clientid, loanno, data))
                .addOnFailureListener(e -> cobaUnduh(ctx, folder, variasi, iv + 1, clientid, loanno, kolom));
    }

    // Base64 + kompres + Base64, lalu UPDATE hanya bila kolom masih kosong.
    private static void tulisFotoKeDb(Context ctx, String kolom, String clientid, String loanno, byte[] data) {
        try {
            // Stored as Base64 of the compressed Base64 text, so readers must reverse these steps
            // in that order.
            String b64 = Base64.encodeToString(data, Base64.DEFAULT);
            String enc = Tools.base64Encode(Tools.compressString(b64));
            // Runs in the Storage listener after simpan closed its handle, so it opens its own.
            SQLiteDatabase db = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            // Writes only an empty column, so an existing photo is kept. If the foto_pencairan row
            // for clientid and this loanno does not exist, nothing changes. kolom is joined into
            // the SQL and comes only from the fixed names in tarikFotoPencairan.
            try {
                db.execSQL("update foto_pencairan set " + kolom + " = ? where id = ? and loanno = ? and ifnull(" + kolom + ",'') = ''",
                        new Object[]{enc, clientid, loanno});
            } finally {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
