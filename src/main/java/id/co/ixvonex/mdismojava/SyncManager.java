/*
 * Downloads one sync payload for a branch and officer and replays its sections into the local
 * SQLite database, one table per step. start() posts the branch code and officer id. A reply whose
 * status is "ok" is kept in data, and runStep writes one section per call. Each call posts the
 * next step to a Handler after a 120 ms delay and reports progress through Callback before each
 * write. After the seventeenth step it writes a sync marker row, copies values into shared
 * preferences, saves a staff photo on a background thread, calls two further routines and reports
 * completion. Every step opens and closes its own database handle, and a failure inside a step is
 * only printed, so the chain carries on.
 */
package id.co.ixvonex.mdismojava;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance drives one run: data holds the parsed reply and stepIndex says which section to
 * write next, and both are read across the delayed Handler callbacks. start() must succeed before
 * any step runs, because a successful reply is the only place that resets stepIndex and calls
 * runStep.
 */
public class SyncManager {
    /**
     * Single endpoint for the whole run; every section the steps read (cabang, center, client_all
     * and so on) comes out of this one response, and nothing else is fetched per step.
     */
    private static final String URL_SINKRON = "https://api.microfinance.example/sinkron_app";
    /**
     * Database file opened by db() for every step and by setMarkers; all table names used below
     * live in this one file.
     */
    private static final String DB_NAME = "md.db";

    /**
     * onProgress is called once before each of the 17 writes with step running 1 to 17 and total
     * 17. onDone is called once after the finish sequence. onError is reached only from start's
     * response handling, never from a failing step, because every step catches its own exceptions.
     */
    public interface Callback {
        void onProgress(int step, int total, String label);
        void onDone();
        void onError(String msg);
    }

    /**
     * Used as the Context for the database, shared preferences, the toast and the private image
     * directory.
     */
    private final Activity act;
    private final String kodeCabang, nikOfficer;
    private final Callback cb;
    private final RequestQueue queue;
    /**
     * Today's date as yyyy-MM-dd, fixed at construction. A run that crosses midnight still stamps
     * sinkron_staff, absen and the disburse check with the construction date.
     */
    private final String fDate;

    /**
     * Stays null until a reply with status "ok" arrives. arr() turns null or a missing section
     * into an empty array, so steps never see null here.
     */
    private JSONObject data;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructed this object. Steps after the first therefore run on that thread, and
     * construction must happen on a thread that has a Looper.
     */
    private final Handler handler = new Handler();
    /**
     * Pause between steps in milliseconds. Seventeen delayed posts (steps 2 to 17 plus the finish)
     * add at least 17 × 120 = 2040 ms to a run.
     */
    private final int delay = 120; // ms antar tahap
    /**
     * Must equal the number of section cases in runStep (0 to 16); the step numbers passed to
     * onProgress run from 1 up to this value.
     */
    private final int total = 17;

    public SyncManager(Activity act, String kodeCabang, String nikOfficer, Callback cb) {
        this.act = act;
        this.kodeCabang = kodeCabang;
        this.nikOfficer = nikOfficer;
        this.cb = cb;
        this.queue = Net.queue(act);
        // Captured once here, so later date checks compare against this value and not the current
        // clock; meetingday(), by contrast, reads the clock each time it is called.
        this.fDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    // ===== entry =====
    public void start() {
        // Form POST whose body comes from getParams below. The reply is handled on the queue's
        // response thread, and that handler starts the step chain directly.
        Request<String> req = new StringRequest(Request.Method.POST, URL_SINKRON,
                new Response.Listener<String>() {
                    // Parses the body as JSON. Any parse failure, or any exception thrown while
                    // the first step runs synchronously inside this call (for example from
                    // cb.onProgress), lands in the catch and is reported as invalid data.
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only the exact text "ok" starts the steps; a missing status becomes
                            // "" through optString and takes the error branch.
                            if (json.optString("status", "").equals("ok")) {
                                data = json;
                                // Resetting here makes the chain begin at the cabang section even
                                // if this instance has stepped before.
                                stepIndex = 0;
                                // Step 0 runs right away on this thread; every later step is
                                // posted through the handler by schedNext.
                                runStep();
                            } else {
                                String ket = json.optString("ket", "");
                                // Passes the server's ket text when there is one, otherwise a
                                // generic message; for example {"status":"fail"} with no ket
                                // yields "Sinkron gagal".
                                cb.onError(ket.isEmpty() ? "Sinkron gagal" : ket);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            cb.onError("Sinkron gagal (data tidak valid)");
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Any Volley failure, including a timeout after the retry policy runs out,
                    // gives the same connection message, and no step runs.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cb.onError("Sinkron gagal, cek koneksi");
                    }
                }) {
            // Sends cab with the branch code and nikof with the officer id as form fields.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<>();
                p.put("cab", kodeCabang);
                p.put("nikof", nikOfficer);
                return p;
            }
        };
        // 90 s initial timeout with one retry. With a backoff multiplier of 1, Volley's
        // DefaultRetryPolicy doubles the timeout to 180 s for the second attempt, so a dead server
        // can hold the caller for about four and a half minutes before onError.
        req.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1f));
        queue.add(req);
    }

    // ===== urutan tahap =====
    private int stepIndex = 0;

    /**
     * Order matters. tulis_absen comes last because it joins center and client and reads
     * dailyloan, which steps 2 to 4 have just rewritten; running it earlier would build attendance
     * from the previous sync's rows. Each case reports progress before writing, so the label shows
     * the section in progress.
     */
    private void runStep() {
        switch (stepIndex) {
            case 0: cb.onProgress(1, total, "Sinkron Cabang"); tulis_cabang(); break;
            case 1: cb.onProgress(2, total, "Sinkron Center"); tulis_center(); break;
            case 2: cb.onProgress(3, total, "Sinkron Client"); tulis_client(); break;
            case 3: cb.onProgress(4, total, "Sinkron Loan"); tulis_dailyloan(); break;
            case 4: cb.onProgress(5, total, "Sinkron Saving"); tulis_dailysaving(); break;
            case 5: cb.onProgress(6, total, "Sinkron Product Loan"); tulis_productloan(); break;
            case 6: cb.onProgress(7, total, "Sinkron Loan Purpose"); tulis_loanpurpose(); break;
            case 7: cb.onProgress(8, total, "Sinkron Loan Periode"); tulis_loanperiod(); break;
            case 8: cb.onProgress(9, total, "Sinkron Produk Saving"); tulis_productsaving(); break;
            case 9: cb.onProgress(10, total, "Sinkron Disburse"); tulis_disburse(); break;
            case 10: cb.onProgress(11, total, "Sinkron MDLoan"); tulis_mdloan(); break;
            case 11: cb.onProgress(12, total, "Sinkron Center (Pengajuan)"); tulis_center_all(); break;
            case 12: cb.onProgress(13, total, "Sinkron Client (Pengajuan)"); tulis_client_all(); break;
            case 13: cb.onProgress(14, total, "Sinkron Loan (Pengajuan)"); tulis_dailyloan_all(); break;
            case 14: cb.onProgress(15, total, "Sinkron Saving (Pengajuan)"); tulis_dailysaving_all(); break;
            case 15: cb.onProgress(16, total, "Sinkron MDLoan (Pengajuan)"); tulis_mdloan_all(); break;
            case 16: cb.onProgress(17, total, "Sinkron Absen"); tulis_absen(); break;
            default: // selesai 17 tahap
                // The marker row and preferences are written before the two further routines and
                // before onDone. The photo thread that setMarkers starts is not awaited, so it can
                // still be running when onDone fires.
                setMarkers();
                FotoAgtSync.jalankan(act, kodeCabang);
                KirimPersetujuan.kirim(act);
                showDone();
                cb.onDone();
                // Returning here skips schedNext, which is what stops the chain; every other path
                // through the switch posts the next step.
                return;
        }
        schedNext();
    }

    /**
     * Posts one Runnable per step, so only one step is ever pending. The steps run strictly one
     * after another, each on the handler's thread.
     */
    private void schedNext() {
        handler.postDelayed(new Runnable() {
            @Override public void run() { next(); }
        }, delay);
    }

    /**
     * Increments before running, so after step 16 the switch reaches default and finishes.
     */
    private void next() { stepIndex++; runStep(); }

    /**
     * Any exception from building or showing the toast is swallowed so that cb.onDone in runStep
     * is still reached.
     */
    private void showDone() {
        try { Toast.makeText(act, "Sinkron sukses", Toast.LENGTH_SHORT).show(); } catch (Exception ignore) {}
    }

    // ===== helper =====
    private SQLiteDatabase db() {
        // Opens a fresh handle in private mode on every call; each step pairs it with closeQuietly
        // in finally, so no handle is shared between steps.
        return act.openOrCreateDatabase(DB_NAME, Activity.MODE_PRIVATE, null);
    }

    /**
     * A null handle is ignored and a failing close is swallowed, so cleanup in finally never
     * replaces the step's own outcome.
     */
    private void closeQuietly(SQLiteDatabase s) {
        if (s == null) return;
        try { s.close(); } catch (Exception e) { /* penutupan gagal, diabaikan */ }
    }

    /**
     * A section that is missing, or not an array, comes back as an empty array. Steps that clear
     * their table first then leave it empty; for example, a reply without "cabang" wipes the
     * cabang table.
     */
    private JSONArray arr(String name) {
        if (data == null) return new JSONArray();
        JSONArray a = data.optJSONArray(name);
        return a != null ? a : new JSONArray();
    }

    /**
     * A missing key gives "", a number comes back as its text (5 becomes "5"), and surrounding
     * whitespace is removed; every value the steps write goes through this or an explicit
     * optString.
     */
    private String getTrimmedString(JSONObject obj, String key) {
        return obj.optString(key, "").trim();
    }

    // ===== penanda sinkron, share pref, foto, staff lapang =====
    private void setMarkers() {
        // tandai sinkroned (tabel sinkron_staff)
        try {
            // Delete-then-insert keeps a single 'sinkroned' row for this date and officer however
            // many times a sync finishes that day. A database failure anywhere in this block is
            // ignored and does not stop the preferences update below.
            SQLiteDatabase sql = db();
            String jam = new SimpleDateFormat("HH:mm:ss").format(new Date());
            sql.execSQL("delete from sinkron_staff where tanggal = ? and officercode = ?",
                    new Object[]{fDate, nikOfficer});
            sql.execSQL("INSERT INTO sinkron_staff (tanggal, jam, cabang, officercode, ket) " +
                    "VALUES(?, ?, ?, ?, 'sinkroned')", new Object[]{fDate, jam, kodeCabang, nikOfficer});
            closeQuietly(sql);
        } catch (Exception ignore) {}

        // simpan state ke share pref
        try {
            // Reads cabang, nik and nama from the same preferences file and copies them into the
            // staff and visitor keys; absent keys copy as "". md stores today's meeting-day code
            // from meetingday(), for example "4" on a Wednesday. apply() writes asynchronously.
            SharedPreferences preferences = act.getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
            preferences.edit()
                    .putString("sinkron_proses", "selesai")
                    .putString("tgl_sinkron", fDate)
                    .putString("kode_cabang_pengajuan", kodeCabang)
                    .putString("cabang_pengajuan", preferences.getString("cabang", ""))
                    .putString("nik_st_tamu", preferences.getString("nik", ""))
                    .putString("nama_st_tamu", preferences.getString("nama", ""))
                    .putString("nama_staff_lapang", preferences.getString("nama", ""))
                    .putString("nik_staff_lapang", nikOfficer)
                    .putString("cab_staff_lapang", kodeCabang)
                    .putString("kode_cab_staff_lapang", preferences.getString("cabang", ""))
                    .putString("md", Integer.toString(meetingday()))
                    .apply();
        } catch (Exception ignore) {}

        // simpan foto staff lapang dari internet ke file lokal
        new Thread(new Runnable() {
            // Runs on its own unjoined thread so that the network download does not block the step
            // thread. Its result is not reported to the callback.
            @Override public void run() { simpanFotoStaffLapang(); }
        }).start();
    }

    /**
     * Maps today's English day name to a code: Monday 2 through Friday 6, Saturday 0, Sunday 1.
     * Locale.ENGLISH makes the EEEE names match these literals on any device locale, and the seven
     * names cover every day, so the -1 branch is not reached. It reads the clock at call time, not
     * fDate.
     */
    private Integer meetingday() {
        String strday = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        if (strday.equals("Monday")) return 2;
        else if (strday.equals("Tuesday")) return 3;
        else if (strday.equals("Wednesday")) return 4;
        else if (strday.equals("Thursday")) return 5;
        else if (strday.equals("Friday")) return 6;
        else if (strday.equals("Saturday")) return 0;
        else if (strday.equals("Sunday")) return 1;
        else return -1;
    }

    /**
     * Saves the officer's photo as profil_staff_lapang.jpg in the app-private imageDir. It prefers
     * a fresh download and otherwise falls back to copying profil.jpg, and every failure is
     * swallowed.
     */
    private void simpanFotoStaffLapang() {
        try {
            ContextWrapper cw = new ContextWrapper(act.getApplicationContext());
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File fileStNikLain = new File(directory, "profil_staff_lapang.jpg");

            Bitmap bitmap = null;
            try {
                // Slashes in the officer id would add path segments to the URL, so each is
                // replaced with a dash; "12/345" becomes "12-345".
                String safeNik = nikOfficer.replace("/", "-");
                URL url = new URL(Net.alamat("https://hr.microfinance.example/apphris/muka/" + safeNik + ".jpg"));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                // An HTTP error status makes getInputStream throw, and a body that is not an image
                // decodes to null; both leave bitmap null and send control to the fallback branch.
                bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                conn.disconnect();
            } catch (Exception e) { bitmap = null; }

            if (bitmap != null) {
                FileOutputStream fos = new FileOutputStream(fileStNikLain);
                // Writes PNG-encoded data even though the file is named .jpg; the quality argument
                // of 100 has no effect for PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } else if (new File(directory, "profil.jpg").exists() && !fileStNikLain.exists()) {
                FileInputStream in = new FileInputStream(new File(directory, "profil.jpg"));
                FileOutputStream out = new FileOutputStream(fileStNikLain);
                // Copies in 8 KB chunks until read returns -1 at end of file.
                byte[] buf = new byte[8192]; int len;
                while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
                in.close(); out.close();
            }
        } catch (Exception ignore) {}
    }

    // ===== tahap absen =====
    private void tulis_absen() {
        // Marks each of today's clients as present ('Hadir') for fDate. Clients come from centers
        // of this branch and officer whose meetingday equals today's code. A client who already
        // has a non-'Hadir' row for the date is left untouched; otherwise the old 'Hadir' rows are
        // replaced. A failure abandons the remaining clients, while rows already written stay,
        // because no transaction wraps the loop.
        SQLiteDatabase sql = db();
        try {
            String md = String.valueOf(meetingday());
            String querycenter = "select clientid, a.centerid, a.officercode from center a " +
                    "inner join client b on a.centerid = b.centerid where a.branchcode = ?" +
                    " and a.officercode = ? and a.meetingday = ?";
            // The meetingday filter uses the code from meetingday(); for example, on a Monday only
            // centers with meetingday 2 are included.
            Cursor c1 = sql.rawQuery(querycenter,
                    new String[]{String.valueOf(kodeCabang), String.valueOf(nikOfficer), md});
            while (c1.moveToNext()) {
                String nik = c1.getString(0);
                String center = c1.getString(1);
                String officer = c1.getString(2);

                String cekabsen = "select absen from absen where tanggal = ? and officercode = ?" +
                        " and nik = ? and absen != 'Hadir'";
                Cursor c2 = sql.rawQuery(cekabsen, new String[]{fDate, String.valueOf(officer), String.valueOf(nik)});
                // Any existing row with another status, such as a manual absence, counts as a
                // decision already made, so the client is skipped and no 'Hadir' row is added
                // alongside it.
                boolean ada = c2.getCount() > 0;
                c2.close();
                if (ada) continue;

                String del = "delete from absen where tanggal = ? and officercode = ?" +
                        " and nik = ? and absen = 'Hadir'";
                // Clearing earlier 'Hadir' rows first lets the same-day sync run again without
                // piling up duplicate attendance rows.
                sql.execSQL(del, new Object[]{fDate, officer, nik});

                ArrayList<String> daftarPinjaman = new ArrayList<>();
                Cursor cPinjaman = sql.rawQuery("select loanno from dailyloan where clientid = ?",
                        new String[]{String.valueOf(nik)});
                while (cPinjaman.moveToNext()) {
                    String noPinjaman = cPinjaman.getString(0);
                    // Null, empty and repeated loan numbers are dropped; loans L1, L1 and L2
                    // produce two entries, L1 and L2.
                    if (noPinjaman != null && !noPinjaman.equals("") && !daftarPinjaman.contains(noPinjaman)) {
                        daftarPinjaman.add(noPinjaman);
                    }
                }
                cPinjaman.close();

                // A client with no loan gets one row without nopinjaman; otherwise one row is
                // inserted per distinct loan number, each carrying that number.
                if (daftarPinjaman.isEmpty()) {
                    String qins = "insert into absen (tanggal, cabang, center, officercode, nik, absen)" +
                            " values (?, ?, ?, ?, ?, 'Hadir')";
                    // The center id comes from the join, while the officer column is written from
                    // nikOfficer rather than the officer value read from the cursor.
                    sql.execSQL(qins, new Object[]{fDate, kodeCabang, center, nikOfficer, nik});
                } else {
                    for (String noPinjaman : daftarPinjaman) {
                        ContentValues cv = new ContentValues();
                        cv.put("tanggal", fDate);
                        cv.put("cabang", kodeCabang);
                        cv.put("center", center);
                        cv.put("officercode", nikOfficer);
                        cv.put("nik", nik);
                        cv.put("absen", "Hadir");
                        cv.put("nopinjaman", noPinjaman);
                        sql.insert("absen", null, cv);
                    }
                }
            }
            c1.close();
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    // ===== parser tahap-tahap =====
    private void tulis_cabang() {
        // Full replace of the branch table. The five positional values must follow the table's
        // column order. Each insert commits separately, so an exception midway leaves only the
        // rows inserted so far.
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("cabang");
            // The delete runs even when the section is empty, which leaves the table empty.
            sql.execSQL("delete from cabang");
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String branchcode = getTrimmedString(result, "branchcode");
                String branchname = getTrimmedString(result, "branchname");
                String areaid = getTrimmedString(result, "areaid");
                String branchmanager = getTrimmedString(result, "branchmanager");
                String server = getTrimmedString(result, "server");
                sql.execSQL("INSERT INTO cabang VALUES(?,?,?,?,?)",
                        new Object[]{branchcode, branchname, areaid, branchmanager, server});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Upserts centers by branchcode and centerid without clearing the table first, so centers
     * missing from the reply keep their old rows.
     */
    private void tulis_center() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("center");
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String branchcode = getTrimmedString(result, "branchcode");
                String centerid = getTrimmedString(result, "centerid");
                String centername = getTrimmedString(result, "centername");
                String officercode = getTrimmedString(result, "officercode");
                String meetingday = getTrimmedString(result, "meetingday");
                String meetingtime = getTrimmedString(result, "meetingtime");
                String latitude = getTrimmedString(result, "latitude");
                String longitude = getTrimmedString(result, "longitude");
                // Deleting the matching pair before inserting keeps one row per branch and center
                // across repeated syncs; a center id sent twice in one reply ends up as its last
                // copy.
                sql.execSQL("delete from center where branchcode = ? and centerid = ?",
                        new Object[]{branchcode, centerid});
                sql.execSQL("INSERT INTO center (branchcode, centerid, centername, officercode, meetingday," +
                        " meetingtime, latitude, longitude) VALUES(?,?,?,?,?,?,?,?)", new Object[]{branchcode,
                        centerid, centername, officercode, meetingday, meetingtime, latitude, longitude});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Same per-center delete-then-insert as tulis_center, aimed at center_all and fed from the
     * center_all section; unlisted centers are kept.
     */
    private void tulis_center_all() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("center_all");
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String branchcode = getTrimmedString(result, "branchcode");
                String centerid = getTrimmedString(result, "centerid");
                String centername = getTrimmedString(result, "centername");
                String officercode = getTrimmedString(result, "officercode");
                String meetingday = getTrimmedString(result, "meetingday");
                String meetingtime = getTrimmedString(result, "meetingtime");
                String latitude = getTrimmedString(result, "latitude");
                String longitude = getTrimmedString(result, "longitude");
                sql.execSQL("delete from center_all where branchcode = ? and centerid = ? ",
                        new Object[]{branchcode, centerid});
                sql.execSQL("INSERT INTO center_all (branchcode, centerid, centername, officercode, meetingday," +
                        " meetingtime, latitude, longitude) VALUES(?,?,?,?,?,?,?,?)", new Object[]{branchcode,
                        centerid, centername, officercode, meetingday, meetingtime, latitude, longitude});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Full replace of the client table with 23 positional values per row, in the table's column
     * order; adding or moving a column means changing this list too.
     */
    private void tulis_client() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("client");
            sql.execSQL("delete from client");
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String BranchCode = getTrimmedString(result, "BranchCode");
                String CenterID = getTrimmedString(result, "CenterID");
                String GroupID = getTrimmedString(result, "GroupID");
                String ClientID = getTrimmedString(result, "ClientID");
                String ClientName = getTrimmedString(result, "ClientName");
                String JoinDate = getTrimmedString(result, "JoinDate");
                String StsKawin = getTrimmedString(result, "StsKawin");
                String TempatLahir = getTrimmedString(result, "TempatLahir");
                String TglLahir = getTrimmedString(result, "TglLahir");
                String NoID = getTrimmedString(result, "NoID");
                String Phone = getTrimmedString(result, "Phone");
                String NamaPasangan = getTrimmedString(result, "NamaPasangan");
                String Status = getTrimmedString(result, "Status");
                String EntriedBy = getTrimmedString(result, "EntriedBy");
                String EntriedDate = getTrimmedString(result, "EntriedDate");
                String ApprovedBy = getTrimmedString(result, "ApprovedBy");
                String ApprovedDate = getTrimmedString(result, "ApprovedDate");
                String NamaIbuKandung = getTrimmedString(result, "NamaIbuKandung");
                String Address = getTrimmedString(result, "Address");
                String jml_family = getTrimmedString(result, "jml_family");
                String par = getTrimmedString(result, "par");
                String suami_meninggal = getTrimmedString(result, "suami_meninggal");
                String meninggal = getTrimmedString(result, "meninggal");
                sql.execSQL("INSERT INTO client VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?)",
                        new Object[]{BranchCode, CenterID, GroupID, ClientID, ClientName, JoinDate, StsKawin,
                        TempatLahir, TglLahir, NoID, Phone, NamaPasangan, Status, EntriedBy, EntriedDate, ApprovedBy,
                        ApprovedDate, NamaIbuKandung, Address, jml_family, par, suami_meninggal, meninggal});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Replaces clients one at a time by clientid in client_all and keeps others. It writes 21
     * positional values, without the two trailing fields that tulis_client writes, so client_all's
     * column count must match this shorter list.
     */
    private void tulis_client_all() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("client_all");
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String BranchCode = getTrimmedString(result, "BranchCode");
                String CenterID = getTrimmedString(result, "CenterID");
                String GroupID = getTrimmedString(result, "GroupID");
                String ClientID = getTrimmedString(result, "ClientID");
                String ClientName = getTrimmedString(result, "ClientName");
                String JoinDate = getTrimmedString(result, "JoinDate");
                String StsKawin = getTrimmedString(result, "StsKawin");
                String TempatLahir = getTrimmedString(result, "TempatLahir");
                String TglLahir = getTrimmedString(result, "TglLahir");
                String NoID = getTrimmedString(result, "NoID");
                String Phone = getTrimmedString(result, "Phone");
                String NamaPasangan = getTrimmedString(result, "NamaPasangan");
                String Status = getTrimmedString(result, "Status");
                String EntriedBy = getTrimmedString(result, "EntriedBy");
                String EntriedDate = getTrimmedString(result, "EntriedDate");
                String ApprovedBy = getTrimmedString(result, "ApprovedBy");
                String ApprovedDate = getTrimmedString(result, "ApprovedDate");
                String NamaIbuKandung = getTrimmedString(result, "NamaIbuKandung");
                String Address = getTrimmedString(result, "Address");
                String jml_family = getTrimmedString(result, "jml_family");
                String par = getTrimmedString(result, "par");
                // A client id repeated in the reply keeps only its last row, because each
                // occurrence first deletes the previous one.
                sql.execSQL("delete from client_all where clientid = ?", new Object[]{ClientID});
                sql.execSQL("INSERT INTO client_all VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ? )",
                        new Object[]{BranchCode, CenterID, GroupID, ClientID, ClientName, JoinDate, StsKawin,
                        TempatLahir, TglLahir, NoID, Phone, NamaPasangan, Status, EntriedBy, EntriedDate, ApprovedBy,
                        ApprovedDate, NamaIbuKandung, Address, jml_family, par});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Full replace of dailyloan with 27 positional values per row; tulis_absen later reads its
     * loanno column by clientid to build attendance rows.
     */
    private void tulis_dailyloan() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("dailyloan");
            sql.execSQL("delete from dailyloan");
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String Tanggal = getTrimmedString(result, "Tanggal");
                String ClientID = getTrimmedString(result, "ClientID");
                String LoanNo = getTrimmedString(result, "LoanNo");
                String BranchCode = getTrimmedString(result, "BranchCode");
                String CenterID = getTrimmedString(result, "CenterID");
                String GroupID = getTrimmedString(result, "GroupID");
                String Disbursement = getTrimmedString(result, "Disbursement");
                String LoanAmount = getTrimmedString(result, "LoanAmount");
                String OsPrincipal = getTrimmedString(result, "OsPrincipal");
                String OsNishbah = getTrimmedString(result, "OsNishbah");
                String PrincipalDue = getTrimmedString(result, "PrincipalDue");
                String NishbahDue = getTrimmedString(result, "NishbahDue");
                String PrincipalPaid = getTrimmedString(result, "PrincipalPaid");
                String NishbahPaid = getTrimmedString(result, "NishbahPaid");
                String CicilanKe = getTrimmedString(result, "CicilanKe");
                String CicilanKeReal = getTrimmedString(result, "CicilanKeReal");
                String IsMinggon = getTrimmedString(result, "IsMinggon");
                String OfficerCode = getTrimmedString(result, "OfficerCode");
                String CurPrincipalPaid = getTrimmedString(result, "CurPrincipalPaid");
                String CurNishbahPaid = getTrimmedString(result, "CurNishbahPaid");
                String ProductID = getTrimmedString(result, "ProductID");
                String PrincipalCur = getTrimmedString(result, "PrincipalCur");
                String NishbahCur = getTrimmedString(result, "NishbahCur");
                String LsLedgerInfo = getTrimmedString(result, "LsLedgerInfo");
                String pinjke = getTrimmedString(result, "pinjke");
                String rate = getTrimmedString(result, "rate");
                String period = getTrimmedString(result, "period");
                sql.execSQL("INSERT INTO dailyloan VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?)",
                        new Object[]{Tanggal, ClientID, LoanNo, BranchCode, CenterID, GroupID, Disbursement,
                        LoanAmount, OsPrincipal, OsNishbah, PrincipalDue, NishbahDue, PrincipalPaid, NishbahPaid,
                        CicilanKe, CicilanKeReal, IsMinggon, OfficerCode, CurPrincipalPaid, CurNishbahPaid,
                        ProductID, PrincipalCur, NishbahCur, LsLedgerInfo, pinjke, rate, period});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Clears only rows whose officercode equals this officer, then inserts every row of the
     * section. Rows stored for other officers survive, and each inserted row keeps the OfficerCode
     * sent in the reply.
     */
    private void tulis_dailyloan_all() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("dailyloan_all");
            sql.execSQL("delete from dailyloan_all where officercode = ?", new Object[]{nikOfficer});
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String Tanggal = getTrimmedString(result, "Tanggal");
                String ClientID = getTrimmedString(result, "ClientID");
                String LoanNo = getTrimmedString(result, "LoanNo");
                String BranchCode = getTrimmedString(result, "BranchCode");
                String CenterID = getTrimmedString(result, "CenterID");
                String GroupID = getTrimmedString(result, "GroupID");
                String Disbursement = getTrimmedString(result, "Disbursement");
                String LoanAmount = getTrimmedString(result, "LoanAmount");
                String OsPrincipal = getTrimmedString(result, "OsPrincipal");
                String OsNishbah = getTrimmedString(result, "OsNishbah");
                String PrincipalDue = getTrimmedString(result, "PrincipalDue");
                String NishbahDue = getTrimmedString(result, "NishbahDue");
                String PrincipalPaid = getTrimmedString(result, "PrincipalPaid");
                String NishbahPaid = getTrimmedString(result, "NishbahPaid");
                String CicilanKe = getTrimmedString(result, "CicilanKe");
                String CicilanKeReal = getTrimmedString(result, "CicilanKeReal");
                String IsMinggon = getTrimmedString(result, "IsMinggon");
                String OfficerCode = getTrimmedString(result, "OfficerCode");
                String CurPrincipalPaid = getTrimmedString(result, "CurPrincipalPaid");
                String CurNishbahPaid = getTrimmedString(result, "CurNishbahPaid");
                String ProductID = getTrimmedString(result, "ProductID");
                String PrincipalCur = getTrimmedString(result, "PrincipalCur");
                String NishbahCur = getTrimmedString(result, "NishbahCur");
                String LsLedgerInfo = getTrimmedString(result, "LsLedgerInfo");
                String pinjke = getTrimmedString(result, "pinjke");
                String rate = getTrimmedString(result, "rate");
                String period = getTrimmedString(result, "period");
                sql.execSQL("INSERT INTO dailyloan_all VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?)",
                        new Object[]{Tanggal, ClientID, LoanNo, BranchCode, CenterID, GroupID, Disbursement,
                        LoanAmount, OsPrincipal, OsNishbah, PrincipalDue, NishbahDue, PrincipalPaid, NishbahPaid,
                        CicilanKe, CicilanKeReal, IsMinggon, OfficerCode, CurPrincipalPaid, CurNishbahPaid,
                        ProductID, PrincipalCur, NishbahCur, LsLedgerInfo, pinjke, rate, period});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Inserts by column name through ContentValues, so column order does not matter here, unlike
     * the positional inserts. SQLiteDatabase.insert returns -1 on a failed row instead of
     * throwing, so a rejected row is skipped silently.
     */
    private void tulis_dailysaving() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("dailysaving");
            // The delete runs before the transaction begins. An exception in the loop therefore
            // rolls back every insert but keeps the delete, leaving dailysaving empty.
            sql.execSQL("delete from dailysaving");
            // Wrapping all inserts in one transaction commits them together; without
            // setTransactionSuccessful, endTransaction rolls the batch back.
            sql.beginTransaction();
            try {
                for (int i = 0; i < resulta.length(); i++) {
                    JSONObject result = resulta.getJSONObject(i);
                    String dfield1 = getTrimmedString(result, "Tanggal");
                    String dfield2 = getTrimmedString(result, "ClientID");
                    String dfield3 = getTrimmedString(result, "AccountNo");
                    String dfield4 = getTrimmedString(result, "BranchCode");
                    String dfield5 = getTrimmedString(result, "CenterID");
                    String dfield6 = getTrimmedString(result, "GroupID");
                    String dfield7 = getTrimmedString(result, "Balance");
                    String dfield8 = getTrimmedString(result, "BalanceAvailable");
                    String dfield9 = getTrimmedString(result, "DepositMust");
                    String dfield10 = getTrimmedString(result, "Deposit");
                    String dfield11 = getTrimmedString(result, "WithdrawalMust");
                    String dfield12 = getTrimmedString(result, "Withdrawal");
                    String dfield13 = getTrimmedString(result, "NabungKetikaCair");
                    String dfield14 = getTrimmedString(result, "IsMinggon");
                    String dfield15 = getTrimmedString(result, "ProductID");
                    String dfield16 = getTrimmedString(result, "Bunga");
                    String dfield17 = getTrimmedString(result, "EndDate");

                    ContentValues cv = new ContentValues();
                    cv.put("tanggal", dfield1);
                    cv.put("clientid", dfield2);
                    cv.put("accountno", dfield3);
                    cv.put("branchcode", dfield4);
                    cv.put("centerid", dfield5);
                    cv.put("groupid", dfield6);
                    cv.put("balance", dfield7);
                    cv.put("balanceavailable", dfield8);
                    cv.put("depositmust", dfield9);
                    cv.put("deposit", dfield10);
                    cv.put("withdrawalmust", dfield11);
                    cv.put("withdrawal", dfield12);
                    cv.put("nabungketikacair", dfield13);
                    cv.put("isminggon", dfield14);
                    cv.put("productid", dfield15);
                    cv.put("bunga", dfield16);
                    cv.put("enddate", dfield17);
                    sql.insert("dailysaving", null, cv);
                }
                sql.setTransactionSuccessful();
            } finally { sql.endTransaction(); }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Same field mapping as tulis_dailysaving except that no enddate is written. Rows are replaced
     * per client and account instead of clearing the whole table.
     */
    private void tulis_dailysaving_all() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("dailysaving_all");
            sql.beginTransaction();
            try {
                for (int i = 0; i < resulta.length(); i++) {
                    JSONObject result = resulta.getJSONObject(i);
                    String dfield1 = getTrimmedString(result, "Tanggal");
                    String dfield2 = getTrimmedString(result, "ClientID");
                    String dfield3 = getTrimmedString(result, "AccountNo");
                    String dfield4 = getTrimmedString(result, "BranchCode");
                    String dfield5 = getTrimmedString(result, "CenterID");
                    String dfield6 = getTrimmedString(result, "GroupID");
                    String dfield7 = getTrimmedString(result, "Balance");
                    String dfield8 = getTrimmedString(result, "BalanceAvailable");
                    String dfield9 = getTrimmedString(result, "DepositMust");
                    String dfield10 = getTrimmedString(result, "Deposit");
                    String dfield11 = getTrimmedString(result, "WithdrawalMust");
                    String dfield12 = getTrimmedString(result, "Withdrawal");
                    String dfield13 = getTrimmedString(result, "NabungKetikaCair");
                    String dfield14 = getTrimmedString(result, "IsMinggon");
                    String dfield15 = getTrimmedString(result, "ProductID");
                    String dfield16 = getTrimmedString(result, "Bunga");

                    ContentValues cv = new ContentValues();
                    cv.put("tanggal", dfield1);
                    cv.put("clientid", dfield2);
                    cv.put("accountno", dfield3);
                    cv.put("branchcode", dfield4);
                    cv.put("centerid", dfield5);
                    cv.put("groupid", dfield6);
                    cv.put("balance", dfield7);
                    cv.put("balanceavailable", dfield8);
                    cv.put("depositmust", dfield9);
                    cv.put("deposit", dfield10);
                    cv.put("withdrawalmust", dfield11);
                    cv.put("withdrawal", dfield12);
                    cv.put("nabungketikacair", dfield13);
                    cv.put("isminggon", dfield14);
                    cv.put("productid", dfield15);
                    cv.put("bunga", dfield16);

                    // Removing the existing clientid and accountno pair first keeps one row per
                    // account. Because this happens inside the transaction, a later failure undoes
                    // the deletes as well as the inserts.
                    sql.delete("dailysaving_all", "clientid = ? and accountno = ?",
                            new String[]{dfield2, dfield3});
                    sql.insert("dailysaving_all", null, cv);
                }
                sql.setTransactionSuccessful();
            } finally { sql.endTransaction(); }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Refreshes the disbursement list while keeping rows already marked cair = 'sudah'. Rows with
     * a NULL cair are also kept, because the != comparison is not true for NULL in SQL.
     */
    private void tulis_disburse() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("disburse");
            sql.execSQL("delete from disburse where cair != 'sudah'");
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String clientid = getTrimmedString(result, "clientid");
                String clientname = getTrimmedString(result, "clientname");
                String cabang = getTrimmedString(result, "branchcode");
                String center = getTrimmedString(result, "centerid");
                String branchname = getTrimmedString(result, "branchname");
                String tgl_cair = getTrimmedString(result, "loandate");
                String loanno = getTrimmedString(result, "loanno");
                String loan_lama = getTrimmedString(result, "loan_lama");
                String pokok = getTrimmedString(result, "pokok");
                String productid = getTrimmedString(result, "productid");
                String productname = getTrimmedString(result, "productname");
                String rate = getTrimmedString(result, "rate");
                String period = getTrimmedString(result, "period");
                String loanamount = getTrimmedString(result, "loanamount");
                String rental = getTrimmedString(result, "rental");
                String firstdue = getTrimmedString(result, "firstdue");
                String disbdate = getTrimmedString(result, "disbdate");
                String purposecode = getTrimmedString(result, "PurposeCode");
                String purposename = getTrimmedString(result, "purposename");
                String status = getTrimmedString(result, "status");
                String enteredby = getTrimmedString(result, "EntriedBy");
                String approvedby = getTrimmedString(result, "ApprovedBy");
                String pinjke = getTrimmedString(result, "pinjke");

                // The 23 bound values are followed by four literals, 'no' and three empty strings,
                // so each row fills 27 columns and starts with cair set to 'no'.
                String s = "INSERT INTO disburse VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,"
                        + "'no','','','')";
                Object[] args = new Object[]{clientid, clientname, cabang, center, branchname, tgl_cair, loanno,
                        loan_lama, pokok, productid, productname, rate, period, loanamount, rental, firstdue,
                        disbdate, purposecode, purposename, status, enteredby, approvedby, pinjke};

                String q = "select * from disburse where clientid = ? and loanno = ?"
                        + " and disbdate = ? and cair = 'sudah' ";
                // The check binds fDate, not the reply's disbdate. A loan already marked 'sudah'
                // with today's disbdate is not inserted again; for example, if L9 was marked
                // 'sudah' today, the reply's L9 row is skipped, while a 'sudah' row dated another
                // day does not block the insert.
                Cursor c = sql.rawQuery(q, new String[]{clientid, loanno, fDate});
                if (c.getCount() == 0) sql.execSQL(s, args);
                c.close();
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Full replace of loanperiod with seven positional values per row.
     */
    private void tulis_loanperiod() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("loanperiod");
            sql.execSQL("delete from loanperiod");
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String code = getTrimmedString(result, "code");
                String productid = getTrimmedString(result, "productid");
                String period = getTrimmedString(result, "period");
                String bunga = getTrimmedString(result, "bunga");
                String gp = getTrimmedString(result, "gp");
                // These two default to "0" when missing, unlike the other fields, which default to
                // "".
                String gppokok = result.optString("gppokok", "0").trim();
                String gpnishbah = result.optString("gpnishbah", "0").trim();
                sql.execSQL("INSERT INTO loanperiod VALUES(?,?,?,?,?,?,?)",
                        new Object[]{code, productid, period, bunga, gp, gppokok, gpnishbah});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Full replace of loanpurpose with four positional values per row: kode, nama, kodesektor,
     * productid.
     */
    private void tulis_loanpurpose() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("loanpurpose");
            sql.execSQL("delete from loanpurpose");
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String kode = getTrimmedString(result, "kode");
                String nama = getTrimmedString(result, "nama");
                String kodesektor = getTrimmedString(result, "kodesektor");
                String productid = getTrimmedString(result, "productid");
                sql.execSQL("INSERT INTO loanpurpose VALUES(?,?,?,?)",
                        new Object[]{kode, nama, kodesektor, productid});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Full replace of mdloan with 22 positional values per row; an empty or missing section leaves
     * the table empty.
     */
    private void tulis_mdloan() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("mdloan");
            sql.execSQL("delete from mdloan");
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String BranchCode = getTrimmedString(result, "BranchCode");
                String CenterID = getTrimmedString(result, "CenterID");
                String OfficerCode = getTrimmedString(result, "OfficerCode");
                String ClientID = getTrimmedString(result, "ClientID");
                String LoanNo = getTrimmedString(result, "LoanNo");
                String LoanDate = getTrimmedString(result, "LoanDate");
                String TermDate = getTrimmedString(result, "TermDate");
                String ProductID = getTrimmedString(result, "ProductID");
                String productname = getTrimmedString(result, "productname");
                String Rate = getTrimmedString(result, "Rate");
                String Period = getTrimmedString(result, "Period");
                String LoanAmount = getTrimmedString(result, "LoanAmount");
                String Rental = getTrimmedString(result, "Rental");
                String FirstDue = getTrimmedString(result, "FirstDue");
                String DisbDate = getTrimmedString(result, "DisbDate");
                String PurposeName = getTrimmedString(result, "PurposeName");
                String Status = getTrimmedString(result, "Status");
                String PinjKe = getTrimmedString(result, "PinjKe");
                String PensiunAccountNo = getTrimmedString(result, "PensiunAccountNo");
                String TopUpLoanNo = getTrimmedString(result, "TopUpLoanNo");
                String NilaiTopUp = getTrimmedString(result, "NilaiTopUp");
                String JenisTopUp = getTrimmedString(result, "JenisTopUp");
                sql.execSQL("INSERT INTO mdloan VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?)",
                        new Object[]{BranchCode, CenterID, OfficerCode, ClientID, LoanNo, LoanDate, TermDate,
                        ProductID, productname, Rate, Period, LoanAmount, Rental, FirstDue, DisbDate, PurposeName,
                        Status, PinjKe, PensiunAccountNo, TopUpLoanNo, NilaiTopUp, JenisTopUp});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Clears only this officer's rows in mdloan_all, then inserts the section's 22-value rows as
     * sent, keeping other officers' rows.
     */
    private void tulis_mdloan_all() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("mdloan_all");
            sql.execSQL("delete from mdloan_all where officercode = ?", new Object[]{nikOfficer});
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String BranchCode = getTrimmedString(result, "BranchCode");
                String CenterID = getTrimmedString(result, "CenterID");
                String OfficerCode = getTrimmedString(result, "OfficerCode");
                String ClientID = getTrimmedString(result, "ClientID");
                String LoanNo = getTrimmedString(result, "LoanNo");
                String LoanDate = getTrimmedString(result, "LoanDate");
                String TermDate = getTrimmedString(result, "TermDate");
                String ProductID = getTrimmedString(result, "ProductID");
                String productname = getTrimmedString(result, "productname");
                String Rate = getTrimmedString(result, "Rate");
                String Period = getTrimmedString(result, "Period");
                String LoanAmount = getTrimmedString(result, "LoanAmount");
                String Rental = getTrimmedString(result, "Rental");
                String FirstDue = getTrimmedString(result, "FirstDue");
                String DisbDate = getTrimmedString(result, "DisbDate");
                String PurposeName = getTrimmedString(result, "PurposeName");
                String Status = getTrimmedString(result, "Status");
                String PinjKe = getTrimmedString(result, "PinjKe");
                String PensiunAccountNo = getTrimmedString(result, "PensiunAccountNo");
                String TopUpLoanNo = getTrimmedString(result, "TopUpLoanNo");
                String NilaiTopUp = getTrimmedString(result, "NilaiTopUp");
                String JenisTopUp = getTrimmedString(result, "JenisTopUp");
                sql.execSQL("INSERT INTO mdloan_all VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?)",
                        new Object[]{BranchCode, CenterID, OfficerCode, ClientID, LoanNo, LoanDate, TermDate,
                        ProductID, productname, Rate, Period, LoanAmount, Rental, FirstDue, DisbDate, PurposeName,
                        Status, PinjKe, PensiunAccountNo, TopUpLoanNo, NilaiTopUp, JenisTopUp});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Full replace of productloan with seven positional values per row; a missing section leaves
     * the table empty.
     */
    private void tulis_productloan() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("productloan");
            sql.execSQL("delete from productloan");
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String productid = getTrimmedString(result, "productid");
                String productname = getTrimmedString(result, "productname");
                String period = getTrimmedString(result, "period");
                String minamount = getTrimmedString(result, "minamount");
                String maxamount = getTrimmedString(result, "maxamount");
                String minterm = getTrimmedString(result, "minterm");
                String maxterm = getTrimmedString(result, "maxterm");
                sql.execSQL("INSERT INTO productloan VALUES(?,?,?,?,?,?,?)",
                        new Object[]{productid, productname, period, minamount, maxamount, minterm, maxterm});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }

    /**
     * Full replace of productsaving with two positional values, productid and productname.
     */
    private void tulis_productsaving() {
        SQLiteDatabase sql = db();
        try {
            JSONArray resulta = arr("productsaving");
            sql.execSQL("delete from productsaving");
            for (int i = 0; i < resulta.length(); i++) {
                JSONObject result = resulta.getJSONObject(i);
                String productid = getTrimmedString(result, "productid");
                String productname = getTrimmedString(result, "productname");
                sql.execSQL("INSERT INTO productsaving VALUES(?,?)", new Object[]{productid, productname});
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { closeQuietly(sql); }
    }
}
