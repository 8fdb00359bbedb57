/*
 * Runs the dashboard shown after login. It fills staff details from shared preferences and brings
 * the local SQLite file md.db up to the schema other screens use. It also sends each dashboard
 * button to its screen, behind checks for internet, trainee mode, job title and whether today's
 * sync is done. Startup fires background checks (device session and version, a day counter, a
 * device registration post and an optional update card), and most of their failures leave the
 * screen unchanged. Each resume holds a wake lock again and may start a one-time automatic daily
 * sync through SyncManager, covered by an overlay until it reports done or error. The sync status
 * and date fields are read by the button checks and refreshed by the sync callbacks, and every
 * helper opens and closes the single shared database field in turn.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Held only while this screen is in front. onCreate acquires it, onPause releases it and
     * onResume acquires it again. FULL_WAKE_LOCK keeps both screen and CPU awake.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * mTask2 checks device session and version on the first open of each day, and mTask3 fetches
     * the day counter on every open. An AsyncTask can execute only once, so onCreate builds both
     * as new anonymous instances each time it runs.
     */
    AsyncTask<Void, Void, Void> mTask2;
    AsyncTask<Void, Void, Void> mTask3;
    /**
     * Raw first-line replies from the server checks. They are filled on the worker thread in
     * doInBackground and read on the UI thread in onPostExecute.
     */
    String cekdev,cekver,cekhar;
    private FirebaseAuth mAuth;
    TextView nama_staff_tv,nik_staff_tv,dev_staff_tv,cab_staff_tv,kode_cab_staff_tv,jab_staff_tv,hp_staff_tv,bulanpakai_tv,haripakai_tv;
    View jmlhari_view;
    /**
     * Holds the most recently built message dialog. Every message path here reassigns it, so only
     * the newest dialog is referenced.
     */
    private CustomDialog dialog;
    /**
     * Staff profile copied from preferences in onCreate. Being static, the values stay after the
     * instance is gone. cekAutoSync reads jab_st, and several network requests send nik_st.
     */
    public static String nama_st,nik_st,dev_st,cab_st,kode_cab_st,jab_st,hp_st,bulanpakai_st,haripakai_st;
    private View parent_view;
    private SharedPreferences preferences;
    /**
     * The two steps that guard the manual sync: the attendance check first, then the staff id
     * check, which is given the branch code the first step returned.
     */
    private static final String URL_CEK = "https://mdis.example/hris/cek_abs_nik_2.php";
    private static final String URL_CEK_NIK = "https://mdis.example/mdismo/syn_java/cek_nik.php";

    /**
     * Request code sent with every runtime permission request made in this class.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * cDate and nowDate are fixed once in onCreate. Because of that, the sync check in clickAction
     * compares against the day the activity was created, not the live clock.
     */
    Date cDate;
    /**
     * Local database file name. Every open in this class and the AssetDatabaseOpenHelper call use
     * this name.
     */
    String DB_NAME="md.db" ;
    /**
     * fDate and status_sinkron copy the "tgl_sinkron" and "sinkron_proses" preferences. The
     * droping and input_btc buttons open only when status_sinkron is "selesai" and fDate equals
     * nowDate.
     */
    String nowDate,fDate,status_sinkron;
    /**
     * Shared handle. Each helper and migration step opens the database into it and closes it
     * again, so nothing here keeps a handle open from one step to the next.
     */
    SQLiteDatabase database_mdismo ;

    /**
     * Static, so after one auto-sync has started, no other starts for the rest of the process,
     * even if the activity is recreated. Only the end of the process resets it.
     */
    private static boolean autoSyncTried = false;

    /**
     * True kalau hari ini belum ada baris di sinkron_staff (tanggal = hari ini &
     * officercode = NIK user), artinya sinkron harian untuk hari ini belum selesai.
     */
    private boolean perluAutoSync() {
        // Uses the same yyyy-MM-dd text form as sinkron_staff.tanggal, because the query compares
        // the two as plain text.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // A missing NIK becomes an empty string, which matches only rows whose officercode is also
        // empty.
        String nik = preferences.getString("nik", "");

        SQLiteDatabase db = null;
        android.database.Cursor c = null;
        try {
            // Opens a local handle instead of the shared field, so this check never closes a
            // handle that another step holds in database_mdismo.
            db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            c = db.rawQuery(
                    "select count(*) from sinkron_staff where tanggal = ? and officercode = ?",
                    new String[]{today, nik});
            // Example: one row with today's date and this NIK gives a count of 1, so no sync is
            // needed. Zero rows gives 0, the condition fails, and the method returns true.
            if (c.moveToFirst() && c.getInt(0) != 0) {
                return false; // sudah ada baris selesai untuk hari ini
            }
            return true; // belum ada → perlu sinkron
        } catch (Exception e) {
            // Any failure, such as sinkron_staff not existing yet, counts as "not synced today",
            // so the sync is tried instead of skipped.
            return true; // ragu → coba sinkron
        } finally {
            // Each close has its own guard, so a failure closing the cursor still lets the
            // database close.
            try { if (c != null) c.close(); } catch (Exception ignore) {}
            try { if (db != null) db.close(); } catch (Exception ignore) {}
        }
    }

    /** True kalau akun ini sedang mode magang (trainee) dan menu harus ditahan;
     *  sekaligus menampilkan dialog penjelasan. */
    private boolean tolakUntukMagang(String namaMenu) {
        // Accounts without the trainee flag get false back and see no dialog, so the caller goes
        // on normally.
        if (!preferences.getBoolean("trainee_mode", false)) return false;
        dialog = new CustomDialog(MainActivity.this, "Mode Magang",
                "Menu " + namaMenu + " tidak tersedia di sesi latihan.\n\n"
                        + "Menu ini terhubung ke sistem MDIS yang sebenarnya, jadi hanya untuk staff.");
        dialog.show();
        // true tells the caller to stop. Every caller in clickAction returns right after receiving
        // it.
        return true;
    }

    /**
     * Shows a message in the gagal_app layout as a modal dialog that only its own button can
     * close.
     */
    private void gagal_app(String pesan) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with the content view as parent, without attaching, so the root layout params
        // from the XML are kept.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);

        builder.setView(dialogView);
        // Not cancelable, so back and outside taps are ignored. The button is the only way out.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        Button oke = dialogView.findViewById(R.id.btn_dialog);
        ((TextView) dialogView.findViewById(R.id.ket)).setText(pesan);

        // Makes the window background transparent so only the layout's own background and shape
        // are visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        oke.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();
    }

    /**
     * Releases the wake lock when the screen leaves the foreground, so the device can sleep while
     * another screen or app is in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The isHeld check prevents releasing twice, because a reference-counted wake lock throws
        // when it is released more often than it was acquired.
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreate the lock is already held, so this line acts only
        // after a pause. No timeout is given, so the lock stays held until the next onPause. After
        // that, cekAutoSync runs on every resume.
        if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
        // Jalankan sinkron harian otomatis bila hari ini belum sinkron.
        cekAutoSync();
    }

    /**
     * Pintu masuk AUTO-SYNC: dipanggil saat layar (re)muncul. Kalau hari ini belum
     * sinkron, tampilkan overlay + sinkron otomatis sekali (tanpa perlu klik).
     * Di-gate oleh: weekend, sudah pernah coba di sesi ini (autoSyncTried),
     * staff lapang, ada internet, & overlay belum tampil.
     */
    private void cekAutoSync() {
        // (1) Sabtu / Minggu → tidak memaksa sync.
        int hariIni = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is read in the device's default time zone and locale calendar.
        if (hariIni == java.util.Calendar.SATURDAY || hariIni == java.util.Calendar.SUNDAY) return;
        // (2) Sudah pernah coba di sesi ini → jangan sync lagi tiap resume.
        if (autoSyncTried) return;
        // Only this exact, case-sensitive job title auto-syncs. jab_st is set in onCreate, which
        // always runs before the first onResume.
        if (jab_st == null || !jab_st.equals("FIELD OFFICER")) return;
        // An offline resume returns before the flag is set, so a later resume with internet can
        // still try.
        if (!adaInternet()) return;
        View lyt = findViewById(R.id.lyt_auto_sync);
        // Skips when the overlay view is missing or already showing, for example while a practice
        // sync started from the dashboard is running.
        if (lyt == null || lyt.getVisibility() == View.VISIBLE) return;
        // Tandai autoSyncTried hanya saat benar-benar mau sync (overlay tampil).
        if (!perluAutoSync()) return; // sudah selesai untuk hari ini
        // Set before the sync starts, so a resume during the sync, or after it fails, does not
        // start a second run in this process.
        autoSyncTried = true;

        final TextView ket = findViewById(R.id.auto_sync_ket);
        final android.widget.ProgressBar bar = findViewById(R.id.auto_sync_bar);
        lyt.setVisibility(View.VISIBLE);

        // Prefers the branch code that cek_nik stores. When that is empty, it falls back to the
        // "cab_staff_lapang" preference.
        String cab = preferences.getString("kodecabang", "");
        if (cab == null || cab.isEmpty()) cab = preferences.getString("cab_staff_lapang", "");
        String nik = preferences.getString("nik", "");

        // SyncManager reports progress, completion and errors through this callback. The callback
        // updates the overlay views captured in the final locals above.
        new SyncManager(this, cab, nik, new SyncManager.Callback() {
            @Override public void onProgress(int current, int total, String label) {
                // Example: progress 3 of 10 with a given label shows "label (3/10)" and sets the
                // bar maximum to 10 and its position to 3.
                ket.setText(label + " (" + current + "/" + total + ")");
                bar.setMax(total);
                bar.setProgress(current);
            }
            @Override public void onDone() {
                // Reloading these two fields from preferences lets the droping and input_btc
                // checks pass right away, without recreating the activity.
                status_sinkron = preferences.getString("sinkron_proses", "");
                fDate = preferences.getString("tgl_sinkron", "");
                lyt.setVisibility(View.GONE);
            }
            @Override public void onError(String pesan) {
                Toast.makeText(MainActivity.this, pesan, Toast.LENGTH_LONG).show();
                // Jangan kunci user di overlay: sembunyikan overlay, kembali ke dashboard.
                lyt.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Startup, in order: relax the thread policy, start anonymous sign-in, take the wake lock,
     * show the layout, load the profile, request permissions, start the update and registration
     * checks, build the two background tasks, size the header image, then run the database
     * migrations. The last step decides which background tasks run today. Everything except the
     * network work runs on the main thread.
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll removes every StrictMode thread penalty, so the many database opens and schema
        // changes below run on the main thread without being flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
         mAuth = FirebaseAuth.getInstance();
        // Sign-in is started but not waited for, and nothing in this class reads its result.
        mAuth.signInAnonymously();
        // The lock is acquired right away. FLAG_KEEP_SCREEN_ON below also keeps this window's
        // screen on while it is visible.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "YourApp:WakeLockTag");
        wakeLock.acquire();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_main);
        // Profile values, sync state, the daily marker and the trainee flags all come from this
        // one preferences file.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        // Root content view, used as the anchor for the snackbars in this class.
        parent_view = findViewById(android.R.id.content);
        // Segarkan token push tiap MainActivity dibuka.
        PushToken.segarkan(this);
        initToolbar();
        // Each profile value defaults to "" when its key is missing, so the TextViews show blank
        // text, never null.
        nama_st = preferences.getString("nama","");
        nama_staff_tv = (TextView) findViewById(R.id.nama_staff);
        nama_staff_tv.setText(nama_st);

        nik_st = preferences.getString("nik","");
        nik_staff_tv = (TextView) findViewById(R.id.nik_staff);
        nik_staff_tv.setText(nik_st);

        dev_st = preferences.getString("devid","");
        dev_staff_tv = (TextView) findViewById(R.id.devid_staff);
        dev_staff_tv.setText(dev_st);

        cab_st = preferences.getString("cabang","");
        kode_cab_st = preferences.getString("kodecabang","");
        cab_staff_tv = (TextView) findViewById(R.id.cabang_staff);
        kode_cab_staff_tv = (TextView) findViewById(R.id.kode_cabang_staff);
        cab_staff_tv.setText(cab_st);
        kode_cab_staff_tv.setText(kode_cab_st);

        // This value is compared with "FIELD OFFICER" exactly by both the auto-sync and the sync
        // button.
        jab_st = preferences.getString("jabatan","");
        jab_staff_tv = (TextView) findViewById(R.id.jabatan_staff);
        jab_staff_tv.setText(jab_st);

        hp_st = preferences.getString("hp","");
        hp_staff_tv = (TextView) findViewById(R.id.hp_staff);
        hp_staff_tv.setText(hp_st);


        //Current Date
         cDate = new Date();
         // Today in yyyy-MM-dd, the same form as the "tgl_sinkron" preference it is compared with.
         nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
         fDate = preferences.getString("tgl_sinkron","");

        try {
            // Requests any runtime permissions not yet granted. The request is asynchronous, so
            // startup continues whether or not the user grants them. The checked exception is
            // rethrown unchecked.
            verifyPermission3();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }


        // poto_profil reads nik_st, so this call must come after nik_st is set above.
        poto_profil();

        String versi ="";
        try {
             // The installed versionName is shown on screen and later compared as text with the
             // server's version in showUpdateInfo.
             versi = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        TextView versi_aplikasi = (TextView) findViewById(R.id.versi);
        versi_aplikasi.setText("Version "+versi);

        // Cek update otomatis via API (best-effort)
        cekUpdateAplikasi(versi);

        // Tombol mode latihan - hanya tampil untuk sesi trainee
        siapkanTombolLatihan();

        // Initial sync status. The sync callbacks refresh it later without a restart.
        status_sinkron = preferences.getString("sinkron_proses","");
        preferences.getString("nama_staff_lapang","");
        // Device registration is attempted only when online. Its failures are ignored.
        if(adaInternet()) {
            daftar_device_login();
        }

        mTask2 = new AsyncTask<Void, Void, Void>() {


            @Override
            public Void doInBackground(Void... params) {
                try {

                    // Both checks are keyed by NIK and run one after the other on the worker
                    // thread. Each keeps only the first line of its reply.
                    cekdev = getJsonFromServer("https://mdis.example/apphris/ceknik_new.php?nik="+nik_st);
                    cekver = getJsonFromServer("https://mdis.example/apphris/cekver.php?nik="+nik_st);
                } catch (IOException e) {
                    e.printStackTrace();
                    // After an I/O error both fields get a fallback string whose digits are
                    // non-zero. onPostExecute then parses non-zero values, so a network failure
                    // does not end the session.
                    cekdev = "666";
                    cekver = "666";
                }

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                // Each reply is stripped of non-digits before parsing. For example, a reply of
                // "ok1" becomes 1 and "0" becomes 0.
                super.onPostExecute(aVoid);
                // operasi yang berkaitan dengan tampilan bisa di lakukan disini, karena kita sudah berada di ui thread

                int vdev = Integer.parseInt(cekdev.replaceAll("[\\D]", ""));
                int versi = Integer.parseInt(cekver.replaceAll("[\\D]", ""));
                // If either value is 0, the session ends: the login flag is cleared, the splash
                // screen opens and this activity finishes.
                if(vdev==0 || versi==0){
                    preferences.edit().putBoolean("login_app", false).apply();
                    Intent intent = new Intent(MainActivity.this, SplashScreen.class);

                    Toast.makeText(MainActivity.this, "Sesi device habis \n Silahkan login kembali", Toast.LENGTH_LONG).show();
                    startActivity(intent);
                    finish();
                }
            }
        };

        mTask3 = new AsyncTask<Void, Void, Void>() {


            @Override
            public Void doInBackground(Void... params) {
                try {

                    // Same blocking fetch as mTask2, also keyed by NIK. It runs on every open that
                    // has internet.
                    cekhar = getJsonFromServer("https://mdis.example/mdismo/cekhari.php?nik="+nik_st);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The fallback text contains no underscore, so on a network error the parser
                    // below hides the counter.
                    cekhar = "666";
                }

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Split string berdasarkan karakter "_"
                String[] parts = (cekhar == null ? "" : cekhar).split("_");
                // Looked up in onPostExecute because view access must happen on the UI thread.
                jmlhari_view = (View) findViewById(R.id.jmlhari);

                try {
                        // Mengambil bagian pertama dan kedua dari hasil pemisahan string
                    if (parts.length >= 1) {
                        // A reply of "12_30" shows "12" and "30" in the two fields. A reply with
                        // no underscore, including the fallback, splits into one part, so reading
                        // the second part throws and the catch hides the counter view.
                        String bagianPertama = parts[0];
                        String bagianKedua = parts[1];
                        jmlhari_view.setVisibility(View.VISIBLE);
                        haripakai_tv = (TextView)  findViewById(R.id.haripakai);
                        bulanpakai_tv = (TextView)  findViewById(R.id.bulanpakai);
                        haripakai_tv.setText(bagianPertama);
                        bulanpakai_tv.setText(bagianKedua);
                    } else {
                        jmlhari_view.setVisibility(View.GONE);
                    }
                    } catch (ArrayIndexOutOfBoundsException e) {
                    // Hides the counter whenever the reply does not have at least two parts.
                    jmlhari_view.setVisibility(View.GONE);
                    }
            }
        };

        // The drawable id is looked up by name at runtime. Its bitmap is decoded only to read the
        // source size.
        int drawableId = this.getResources().getIdentifier("hedap", "drawable", this.getPackageName());
        Bitmap sourceBitmap = ((BitmapDrawable) this.getResources().getDrawable(drawableId)).getBitmap();

// Lebar yang diinginkan untuk gambar yang akan dimuat
        int targetWidth = ( sourceBitmap.getWidth()) / 2;

// Tinggi proporsional berdasarkan lebar yang diinginkan
        float scaleFactor = (float) targetWidth/ sourceBitmap.getWidth();
        // The target is half the source width, using integer division. Example: a 801×600 source
        // gives width 400 and ratio 400/801 ≈ 0.4994, so the height is 299 after truncation,
        // keeping the aspect ratio.
        int targetHeight = (int) (sourceBitmap.getHeight()  *  scaleFactor);

// Memuat dan mengatur ukuran gambar ke ImageView dengan Glide
        ImageView imageHeader = findViewById(R.id.image_header);

        // override makes Glide decode at the reduced size instead of the full resource size.
        Glide.with(this)
                .load(drawableId)
                .override(targetWidth, targetHeight)
                .into(imageHeader);

        // Runs before any migration, because every step below opens the same file by this name.
        AssetDatabaseOpenHelper myDbHelper = new AssetDatabaseOpenHelper(this, DB_NAME);
        myDbHelper.saveDatabase();

        // Each migration checks for one column and adds it only when it is missing, so running
        // onCreate again leaves the schema as it is. The check closes its own handle before this
        // block opens a new one.
        if(!existsColumnInTable("pengajuan", "tgl_ttd"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN tgl_ttd TEXT DEFAULT NULL");
            database_mdismo.close();
        }

        // Only jam_aju is checked, so jam_ttd is assumed to exist whenever jam_aju does. Columns
        // added together must stay in one block under one check.
        if(!existsColumnInTable("pengajuan", "jam_aju"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN jam_aju TEXT DEFAULT NULL");
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN jam_ttd TEXT DEFAULT NULL");
            database_mdismo.close();
        }

        // Same pairing rule: the check looks at latitude only, and longitude is added in the same
        // block.
        if(!existsColumnInTable("center", "latitude"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE center ADD COLUMN latitude TEXT DEFAULT NULL");
            database_mdismo.execSQL("ALTER TABLE center ADD COLUMN longitude TEXT DEFAULT NULL");
            database_mdismo.close();
        }

        if(!existsColumnInTable("center_all", "latitude"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE center_all ADD COLUMN latitude TEXT DEFAULT NULL");
            database_mdismo.execSQL("ALTER TABLE center_all ADD COLUMN longitude TEXT DEFAULT NULL");
            database_mdismo.close();
        }

        if(! existsColumnInTable("geser", "phone")){
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE geser ADD COLUMN phone TEXT DEFAULT NULL");
            database_mdismo.close();
        }

        // Only lat is checked, while long and inputer are added together with it.
        if(!existsColumnInTable("trx", "lat"))
        {

            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE trx ADD COLUMN lat TEXT");
            database_mdismo.execSQL("ALTER TABLE trx ADD COLUMN long TEXT");
            database_mdismo.execSQL("ALTER TABLE trx ADD COLUMN inputer TEXT");
            database_mdismo.close();
        }

        // Migrasi: kolom penanda transaksi yang berasal dari scan QR.
        if(!existsColumnInTable("trx", "from_qr"))
        {
            // Existing trx rows get 0 through the column default. Rows inserted later without a
            // value get 0 as well.
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE trx ADD COLUMN from_qr INTEGER DEFAULT 0");
            database_mdismo.close();
        }

        if(!existsColumnInTable("mdloan", "JenisTopUp"))
        {

            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE mdloan ADD COLUMN JenisTopUp integer");
            database_mdismo.close();
        }

        if(!existsColumnInTable("mdloan_all", "JenisTopUp"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE mdloan_all ADD COLUMN JenisTopUp integer");
            database_mdismo.close();
        }

        if(!existsColumnInTable("logtrx", "lat")){
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE logtrx ADD COLUMN lat TEXT");
            database_mdismo.execSQL("ALTER TABLE logtrx ADD COLUMN long TEXT");
            database_mdismo.close();
        }

        if(!existsColumnInTable("disburse", "lat")){
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE disburse ADD COLUMN lat TEXT");
            database_mdismo.execSQL("ALTER TABLE disburse ADD COLUMN long TEXT");
            database_mdismo.close();
        }

        // Separate single-column checks let client and client_all pick up par independently of
        // each other.
        if(!existsColumnInTable("client", "par")){
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE client ADD COLUMN par TEXT");
            database_mdismo.close();
        }

        if(!existsColumnInTable("monitoring", "tujuan")){
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE monitoring ADD COLUMN tujuan TEXT");
            database_mdismo.close();
        }


        // suami_meninggal stands in for both columns added in this block.
        if(!existsColumnInTable("client", "suami_meninggal")){
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE client ADD COLUMN suami_meninggal TEXT");
            database_mdismo.execSQL("ALTER TABLE client ADD COLUMN meninggal TEXT");
            database_mdismo.close();
        }

        if(!existsColumnInTable("client_all", "par")){
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE client_all ADD COLUMN par TEXT");
            database_mdismo.close();
        }

        if( ! existsColumnInTable("foto_pen", "kode_file_foto_rin")){
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE foto_pen ADD COLUMN kode_file_foto_rin TEXT");
            database_mdismo.close();
        }

        if(! existsColumnInTable("absen", "nopinjaman")){
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE absen ADD COLUMN nopinjaman TEXT DEFAULT NULL");
            database_mdismo.close();
        }



        // Table steps create a table only when isTableExists reports it missing. The DROP IF
        // EXISTS before each CREATE therefore finds nothing to drop.
        if(!isTableExists("penarikan_khusus")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

            // Foreign key enforcement is turned off around the drop and create, then turned back
            // on afterwards.
            database_mdismo.execSQL("PRAGMA foreign_keys = false");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'penarikan_khusus' ");

            database_mdismo.execSQL("CREATE TABLE 'penarikan_khusus' (" +
                    " 'no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    " 'tgl' TEXT," +
                    " 'cab' TEXT," +
                    " 'cen' TEXT, " +
                    " 'clientid' TEXT," +
                    " 'total_tarik' INTEGER, " +
                    " 'total_hutang' INTEGER," +
                    " 'keterangan' TEXT," +
                    " 'detail' TEXT," +
                    " 'lat' TEXT," +
                    " 'long' TEXT, " +
                    " 'inputer' TEXT )");

            database_mdismo.execSQL("PRAGMA foreign_keys = true");

            database_mdismo.close();
        }

        // Tambah kolom detail ke tabel lama yang belum punya
        if(isTableExists("penarikan_khusus") && !existsColumnInTable("penarikan_khusus", "detail")) {
            // Adds detail only to penarikan_khusus tables created before detail was part of the
            // CREATE above. A freshly created table already has it and skips this.
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE penarikan_khusus ADD COLUMN detail TEXT");
            database_mdismo.close();
        }

        if(!isTableExists("renteng")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

            database_mdismo.execSQL("PRAGMA foreign_keys = false");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'renteng' ");

            database_mdismo.execSQL("CREATE TABLE 'renteng' (" +
                    "'cab' text NOT NULL, " +
                    "'cen' text NOT NULL, " +
                    "'clientid' text NOT NULL," +
                    "'ket' TEXT," +
                    "'tanggal' TEXT," +
                    "PRIMARY KEY ('clientid'))");

            database_mdismo.execSQL("PRAGMA foreign_keys = true");

            database_mdismo.close();
        }

        if(!isTableExists("sinkron_staff")) {
            // sinkron_staff is the table perluAutoSync counts. It starts empty, so the first
            // auto-sync check on a new install reports "not synced".
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

            database_mdismo.execSQL("PRAGMA foreign_keys = false");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'sinkron_staff' ");

            database_mdismo.execSQL("CREATE TABLE 'sinkron_staff' ( " +
                    "'no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "'tanggal' date, " +
                    "'jam' text(20), " +
                    "'cabang' TEXT(3), " +
                    "'officercode' TEXT(20), " +
                    "'ket' TEXT(20))");

            database_mdismo.execSQL("UPDATE 'sqlite_sequence' SET seq = 1 WHERE name = 'sinkron_staff' ");

            database_mdismo.execSQL("PRAGMA foreign_keys = true");

            database_mdismo.close();
        }

        if(!isTableExists("bank_list")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

            database_mdismo.execSQL("PRAGMA foreign_keys = false");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'bank_list' ");

            database_mdismo.execSQL("CREATE TABLE 'bank_list' ( " +
                    "'BankCode' TEXT(3) NOT NULL PRIMARY KEY, " +
                    "'BankName' TEXT(50), " +
                    "'sts' INTEGER DEFAULT 1)");

            database_mdismo.execSQL("PRAGMA foreign_keys = true");

            database_mdismo.close();
        }

        if(!isTableExists("ppi_form_soal")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

            database_mdismo.execSQL("CREATE TABLE 'ppi_form_soal' ( " +
                    "'kode_soal' TEXT NOT NULL PRIMARY KEY, " +
                    "'urutan' INTEGER, " +
                    "'pertanyaan' TEXT, " +
                    "'tipe' TEXT, " +
                    "'kolom_db' TEXT, " +
                    "'input_type' TEXT, " +
                    "'hint' TEXT, " +
                    "'versi' TEXT )");

            database_mdismo.close();
        }

        if(!isTableExists("ppi_form_opsi")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

            database_mdismo.execSQL("CREATE TABLE 'ppi_form_opsi' ( " +
                    "'no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "'kode_soal' TEXT, " +
                    "'urutan' INTEGER, " +
                    "'kode' TEXT, " +
                    "'label' TEXT )");

            database_mdismo.close();
        }

        if(!isTableExists("ppi_form_field")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

            database_mdismo.execSQL("CREATE TABLE 'ppi_form_field' ( " +
                    "'no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "'kode_soal' TEXT, " +
                    "'urutan' INTEGER, " +
                    "'label' TEXT, " +
                    "'kolom_db' TEXT, " +
                    "'input_type' TEXT )");

            database_mdismo.close();
        }

        if(!isTableExists("foto_pencairan")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys=false");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'foto_pencairan'");
            database_mdismo.execSQL("CREATE TABLE 'foto_pencairan' ('id' text NOT NULL, " +
                    "'kode_file_foto' TEXT, " +
                    "'kode_file_ttd_1' TEXT, " +
                    "'kode_file_ttd_saksi1' TEXT, " +
                    "'kode_file_ttd_saksi2' TEXT, " +
                    "'nama_saksi1' TEXT, " +
                    "'nama_saksi2' TEXT, " +
                    "PRIMARY KEY ('id')) ");
            database_mdismo.execSQL("PRAGMA foreign_keys=true");
            database_mdismo.close();
        }

        // Only saksi1 is checked, so the three other columns in this block are assumed to come and
        // go with it.
        if (!existsColumnInTable("foto_pencairan", "kode_file_ttd_saksi1")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE foto_pencairan ADD COLUMN kode_file_ttd_saksi1 TEXT");
            database_mdismo.execSQL("ALTER TABLE foto_pencairan ADD COLUMN kode_file_ttd_saksi2 TEXT");
            database_mdismo.execSQL("ALTER TABLE foto_pencairan ADD COLUMN nama_saksi1 TEXT");
            database_mdismo.execSQL("ALTER TABLE foto_pencairan ADD COLUMN nama_saksi2 TEXT");
            database_mdismo.close();
        }

        if (!existsColumnInTable("foto_pencairan", "loanno")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE foto_pencairan ADD COLUMN loanno TEXT");
            database_mdismo.close();
        }

        try{
            // Turns NULLs into empty text on every start, not only once. A failure such as a
            // missing table is printed and startup continues.
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("UPDATE disburse SET loan_lama = '' WHERE loan_lama IS NULL");
            database_mdismo.execSQL("UPDATE disburse SET pokok = '' WHERE pokok IS NULL");
            database_mdismo.execSQL("UPDATE droping SET loan = '' WHERE loan IS NULL");
            database_mdismo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!isTableExists("foto_ppi")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys=false");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'foto_ppi'");
            database_mdismo.execSQL("CREATE TABLE 'foto_ppi' ('id' text NOT NULL, " +
                    "'kode_file_foto' TEXT, " +
                    "'file_foto' TEXT, " +
                    "'kode_file_ttd_1' TEXT, " +
                    "'file_ttd_1' TEXT, " +
                    "'nama_ttd_2' TEXT, " +
                    "'kode_file_ttd_2' TEXT, " +
                    "'file_ttd_2' TEXT, " +
                    "'nama_ttd_3' TEXT, " +
                    "PRIMARY KEY ('id')) ");
            database_mdismo.execSQL("PRAGMA foreign_keys=true");
            database_mdismo.close();
        }

        if(!isTableExists("lokasi_pencairan")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys=false");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'lokasi_pencairan'");
            database_mdismo.execSQL("CREATE TABLE 'lokasi_pencairan' ('no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "'id' text (40), " +
                    " 'lokasi_foto' TEXT (50)," +
                    "'lokasi_ttd_agt' TEXT " +
                    " ) ");
            database_mdismo.execSQL("PRAGMA foreign_keys=true");
            database_mdismo.close();
        }

        if(!isTableExists("lokasi_ppi")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys=false");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'lokasi_ppi'");
            database_mdismo.execSQL("CREATE TABLE 'lokasi_ppi' ('no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "'id' text (40), " +
                    "'lokasi_ppi' TEXT," +
                    " 'lokasi_foto' TEXT (50)," +
                    "'lokasi_ttd_agt' TEXT," +
                    "'lokasi_ttd_sl' TEXT," +
                    "'lokasi_ttd_mgr' TEXT," +
                    "'lokasi_ttd_suami' TEXT" +
                    ")");
            database_mdismo.execSQL("PRAGMA foreign_keys=true");
            database_mdismo.close();
        }

        if(!isTableExists("ppi")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys=false");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'ppi'");
            database_mdismo.execSQL("CREATE TABLE 'ppi' ('id' text NOT NULL," +
                    "'clientid' text NOT NULL, " +
                    "'soala' TEXT, " +
                    "'soalb' TEXT, " +
                    "'soalc' TEXT, " +
                    "'soal1' TEXT," +
                    "'soal2' TEXT," +
                    "'soal3' TEXT," +
                    "'soal4' TEXT," +
                    "'soal5' TEXT," +
                    "'soal6' TEXT," +
                    "'soal7' TEXT," +
                    "'soal8' TEXT," +
                    "'soal9' TEXT," +
                    "'soal10' TEXT," +
                    "'soal11' TEXT," +
                    "'soal12' TEXT," +
                    "'soal13' TEXT," +
                    "'soal14a' TEXT," +
                    "'soal14b' TEXT," +
                    "'soal14c' TEXT," +
                    "'soal14d' TEXT," +
                    "'soal15' TEXT," +
                    "'soal16a' TEXT," +
                    "'soal16b' TEXT," +
                    "'soal16c' TEXT," +
                    "'soal16d' TEXT," +
                    "'soal17' TEXT," +
                    "'soal18' TEXT," +
                    "'soal19' TEXT," +
                    "'soal20' TEXT," +
                    "'soal21a' TEXT," +
                    "'soal21b' TEXT, " +
                    "'soal3l' TEXT, " +
                    "'soal4l' TEXT, " +
                    "'soal5l' TEXT, " +
                    "'soal7l' TEXT, " +
                    "PRIMARY KEY ('id')) ");
            // Index on the primary key column id, created together with the table.
            database_mdismo.execSQL("CREATE INDEX 'ids' ON 'ppi' ('id' ASC) ");
            database_mdismo.execSQL("PRAGMA foreign_keys=true");
            database_mdismo.close();
        }

        // The composite key (id, jenis) allows one row per jenis for each id.
        if (!isTableExists("consent_ppi")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys=false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'consent_ppi'");
            database_mdismo.execSQL("CREATE TABLE 'consent_ppi' (" +
                    "'id' text NOT NULL, " +
                    "'clientid' TEXT, " +
                    "'nama_anggota' TEXT, " +
                    "'jenis' TEXT NOT NULL, " +
                    "'versi' TEXT, " +
                    "'setuju' TEXT, " +
                    "'tgl_setuju' TEXT, " +
                    "'nik_staff' TEXT, " +
                    "'kode_cabang' TEXT, " +
                    "'terkirim' TEXT, " +
                    "PRIMARY KEY ('id','jenis')) ");
            database_mdismo.execSQL("PRAGMA foreign_keys=true");
            database_mdismo.close();
        }

        if (!isTableExists("capres_tujuan")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            // Both the isTableExists check and IF NOT EXISTS prevent a duplicate create.
            database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS 'capres_tujuan' (" +
                    "'id' text NOT NULL, " +
                    "'clientid' TEXT, " +
                    "'productname' TEXT, " +
                    "'kode' TEXT, " +
                    "'nama' TEXT, " +
                    "PRIMARY KEY ('id')) ");
            database_mdismo.close();
        }


        if(!isTableExists("lokasi_pen")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'lokasi_pen' ");
            database_mdismo.execSQL("CREATE TABLE 'lokasi_pen' (" +
                    " 'no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    " 'id' text(40)," +
                    " 'lokasi_capres' TEXT(50)," +
                    " 'lokasi_pengajuan' TEXT(50), " +
                    "'lokasi_foto' TEXT(50))");
            database_mdismo.execSQL("UPDATE 'sqlite_sequence' SET seq = 1 WHERE name = 'lokasi_pen' ");
            database_mdismo.execSQL("PRAGMA foreign_keys = true");
            database_mdismo.close();
        }

        if(!isTableExists("monitoring")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'monitoring' ");
            database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS monitoring (" +
                    "id TEXT PRIMARY KEY," +
                    "loandate DATE," +
                    "branchcode TEXT," +
                    "centerid TEXT," +
                    "groupid TEXT, " +
                    "clientid TEXT," +
                    "clientname TEXT," +
                    "loanno TEXT," +
                    "status_cair TEXT," +
                    "status_monitoring TEXT," +
                    "disbdate DATE," +
                    "productid TEXT, " +
                    "productname TEXT," +
                    "rate INTEGER," +
                    "period INTEGER," +
                    "loanamount INTEGER," +
                    "purposename TEXT," +
                    "sts TEXT, " +
                    "tgl TEXT, " +
                    "nikof TEXT, " +
                    "namaof TEXT, " +
                    "tujuan TEXT);");
            database_mdismo.execSQL("UPDATE 'sqlite_sequence' SET seq = 1 WHERE name = 'monitoring' ");
            database_mdismo.execSQL("PRAGMA foreign_keys = true");
            database_mdismo.close();
        }

        // soal3l is checked as the marker for all five columns added here.
        if(!existsColumnInTable("ppi", "soal3l"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal3l TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal4l TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal5l TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal7l TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal10l TEXT");
            database_mdismo.close();
        }

        if(!existsColumnInTable("ppi", "soal16e"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal16e TEXT");
            database_mdismo.close();
        }

        // jati is the marker column for the six columns in this block.
        if(!existsColumnInTable("ppi", "jati"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN jati TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN kelapa TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN rambutan TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN mangga TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN jambu TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN lain TEXT");
            database_mdismo.close();
        }

        if(!existsColumnInTable("ppi", "ketlis"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN ketlis TEXT");
            database_mdismo.close();
        }

        // soal22 stands in for soal22 to soal24.
        if(!existsColumnInTable("ppi", "soal22"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal22 TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal23 TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal24 TEXT");
            database_mdismo.close();
        }

        // tgl is checked, and nikof and namaof are added in the same step.
        if(!existsColumnInTable("monitoring", "tgl"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE monitoring ADD COLUMN tgl TEXT");
            database_mdismo.execSQL("ALTER TABLE monitoring ADD COLUMN nikof TEXT");
            database_mdismo.execSQL("ALTER TABLE monitoring ADD COLUMN namaof TEXT");
            database_mdismo.close();
        }

        if(!existsColumnInTable("monitoring", "ketmon"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE monitoring ADD COLUMN ketmon TEXT");
            database_mdismo.close();
        }

        if(!existsColumnInTable("dailysaving", "enddate"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE dailysaving ADD COLUMN enddate TEXT");
            database_mdismo.close();
        }

        // cashortransfer is the marker for the five transfer and bank columns.
        if(!existsColumnInTable("pengajuan", "cashortransfer"))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN cashortransfer TEXT");
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN kodebank TEXT");
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN norek TEXT");
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN namarek TEXT");
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN kk TEXT");
            database_mdismo.close();
        }



        // Both columns default to 0, so existing pengajuan rows read 0 instead of NULL.
        if(! existsColumnInTable("pengajuan", "gppokok")){
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN gppokok integer DEFAULT 0");
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN gpnishbah integer DEFAULT 0");
            database_mdismo.close();
        }

        if(!isTableExists("hariraya_ambil")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'hariraya_ambil' ");

            database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS hariraya_ambil (branchcode  TEXT, ambil TEXT );");

            database_mdismo.close();
        }

        if(!isTableExists("allow_ambil")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'allow_ambil' ");

            database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS allow_ambil (branchcode  TEXT, ambil TEXT );");


            database_mdismo.close();
        }

        if(!isTableExists("lokasi_mon")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'lokasi_mon' ");
            database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS lokasi_mon ('no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,id TEXT,lokasi_foto TEXT,lokasi_ttd TEXT);");
            database_mdismo.execSQL("UPDATE 'sqlite_sequence' SET seq = 1 WHERE name = 'lokasi_mon' ");
            database_mdismo.execSQL("PRAGMA foreign_keys = true");
            database_mdismo.close();
        }

        if(!isTableExists("foto_mon")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'foto_mon' ");
            database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS foto_mon (id TEXT PRIMARY KEY,kode_file_foto TEXT,kode_file_ttd_1 TEXT);");
            database_mdismo.execSQL("UPDATE 'sqlite_sequence' SET seq = 1 WHERE name = 'foto_mon' ");
            database_mdismo.execSQL("PRAGMA foreign_keys = true");
            database_mdismo.close();
        }

        // Tabel hasil scan QR; kalau tabel sudah ada, coba tambah kolom prefill.
        if(!isTableExists("qr_scan_result")) {
            // Tables created here already have prefill, which defaults to 1.
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS qr_scan_result (" +
                    "idtrx TEXT PRIMARY KEY, " +
                    "jumlah INTEGER, " +
                    "prefill INTEGER DEFAULT 1" +
                    ")");
            database_mdismo.close();
        } else {
            try {
                // For older tables the ALTER is tried blindly, and the duplicate-column error on a
                // table that already has prefill is swallowed.
                database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                database_mdismo.execSQL("ALTER TABLE qr_scan_result ADD COLUMN prefill INTEGER DEFAULT 1");
                database_mdismo.close();
            } catch (Exception ignore) {
                // kolom sudah ada
            } finally {
                // Closes the handle if execSQL threw before the close inside the try.
                if (database_mdismo != null && database_mdismo.isOpen()) database_mdismo.close();
            }
        }

        // Full rebuild, run when either marker table is missing: every table listed below is
        // dropped and recreated empty, so any rows in them are lost. officer_all is created last,
        // so if the rebuild stops partway it is still missing and the rebuild runs again on the
        // next start.
        if (!isTableExists("auto_alasan_keluar") || !isTableExists("officer_all")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("PRAGMA foreign_keys=false");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'absen'");
            database_mdismo.execSQL("CREATE TABLE 'absen' ('tanggal' date,'cabang' TEXT (3),'center' TEXT (3),'officercode' TEXT (100),'nik' TEXT (100),'absen' TEXT (20),'alasan' TEXT (200) ) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'active_pen' ");
            database_mdismo.execSQL("CREATE TABLE 'active_pen' ('clientid' text NOT NULL,PRIMARY KEY ('clientid'))");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'auto_agt_keluar'");
            database_mdismo.execSQL("CREATE TABLE 'auto_agt_keluar' ('clientid' text NOT NULL,'accno' text NOT NULL,'prodid' text,'prodname' TEXT,'balance' integer,'withdrawal' integer)");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'auto_alasan_keluar'");
            database_mdismo.execSQL("CREATE TABLE 'auto_alasan_keluar' ('clientid' text NOT NULL,'branchcode' TEXT,'centerid' text,'PinjamanLembagaLain' integer,'Sakit' integer,'TidakAdaIjinSuami' integer,'PindahRumah' integer,'Bankrut' integer,'Rugi' integer,'PinjamanLebihBesar' integer,'TidakSenangProduk' integer,'TidakSenangPelayanan' integer,'TidakSenangPeraturan' integer,'MintaKeluar' integer,'Bubar' integer,'KonflikAnggota' integer,'KonflikKetua' integer,'TidakNyaman' integer,'TidakHadir' integer,'TidakButuhPinjaman' integer,'ButuhUang' integer,'MasalahKehadiran' integer,'MasalahAngsuran' integer,'PindahAlamat' integer,'KerjaKeluarNegeri' integer,'MeninggalDunia' integer,PRIMARY KEY ('clientid'))");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'auto_bayar_cicilan'");
            database_mdismo.execSQL("CREATE TABLE 'auto_bayar_cicilan' ('jumlah_bayar' integer,'sisa_bayar' integer,'idtrx' TEXT,'loanno' text,'urutan' integer)");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'auto_bayar_simpanan'");
            database_mdismo.execSQL("CREATE TABLE 'auto_bayar_simpanan' ('jenis' TEXT,'jumlah_bayar' integer,'idtrx' TEXT,'accountno' text,'urutan' TEXT,'jenis_simpanan' TEXT,'nama_simpanan' TEXT)");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'biaya'");
            database_mdismo.execSQL("CREATE TABLE 'biaya' ('agt' TEXT (100),'accountno' text (100),'biaya' integer (10))");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'cabang'");
            database_mdismo.execSQL("CREATE TABLE 'cabang' ('branchcode' text (3) NOT NULL,'branchname' TEXT (100),'areaid' text (5),'branchmanager' TEXT (100),'server' TEXT (20),PRIMARY KEY ('branchcode'))");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'center' ");
            database_mdismo.execSQL("CREATE TABLE 'center' ('branchcode' text (3) NOT NULL,'centerid' text (3) NOT NULL,'centername' TEXT (100),'officercode' TEXT (20),'meetingday' integer (5),'meetingtime' TEXT (20),PRIMARY KEY ('branchcode','centerid')) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'center_all' ");
            database_mdismo.execSQL("CREATE TABLE 'center_all' ('branchcode' text (3) NOT NULL,'centerid' text (3) NOT NULL,'centername' TEXT (100),'officercode' TEXT (20),'meetingday' integer (5),'meetingtime' TEXT (20),PRIMARY KEY ('branchcode','centerid')) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'client' ");
            database_mdismo.execSQL("CREATE TABLE 'client' ('branchcode' text,'centerid' text,'groupid' text (3),'clientid' text (200),'clientname' TEXT (300),'joindate' TEXT (20),'stskawin' TEXT (200),'tempatlahir' TEXT (200),'tgllahir' TEXT (200),'noid' INTEGER (50),'phone' TEXT (200),'namapasangan' TEXT (200),'status' TEXT (200),'entriedby' TEXT (200),'entrieddate' TEXT (200),'approvedby' TEXT (200),'approveddate' TEXT (200),'namaibukandung' TEXT (200),'address' TEXT (500),'jml_family' integer (2)) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'client_all'");
            database_mdismo.execSQL("CREATE TABLE 'client_all' ('branchcode' text,'centerid' text,'groupid' text (3),'clientid' text (200),'clientname' TEXT (300),'joindate' TEXT (20),'stskawin' TEXT (200),'tempatlahir' TEXT (200),'tgllahir' TEXT (200),'noid' INTEGER (50),'phone' TEXT (200),'namapasangan' TEXT (200),'status' TEXT (200),'entriedby' TEXT (200),'entrieddate' TEXT (200),'approvedby' TEXT (200),'approveddate' TEXT (200),'namaibukandung' TEXT (200),'address' TEXT (500),'jml_family' integer (2)) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'dailyloan' ");
            database_mdismo.execSQL("CREATE TABLE 'dailyloan' ('tanggal' TEXT (50) NOT NULL,'clientid' text (100) NOT NULL,'loanno' text (100) NOT NULL,'branchcode' TEXT (5) NOT NULL,'centerid' text (5),'groupid' text (5),'disbursement' integer (100),'loanamount' integer (100),'osprincipal' integer (100),'osnishbah' integer (100),'principaldue' integer (100),'nishbahdue' integer (100),'principalpaid' INTEGER (100),'nishbahpaid' INTEGER (100),'cicilanke' integer (5),'cicilankereal' integer (5),'isminggon' integer (5),'officercode' TEXT (20),'curprincipalpaid' INTEGER (100),'curnisbahpaid' INTEGER (100),'productid' text (20),'principalcur' integer (20),'nishbahcur' integer (20),'lsledgerinfo' TEXT (50),'pinjamanke' integer (10),'rate' integer (5),'period' integer (5),PRIMARY KEY ('tanggal','clientid','loanno','branchcode')) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'dailyloan_all'");
            database_mdismo.execSQL("CREATE TABLE 'dailyloan_all' ('tanggal' TEXT (50) NOT NULL,'clientid' text (100) NOT NULL,'loanno' text (100) NOT NULL,'branchcode' TEXT (5) NOT NULL,'centerid' text (5),'groupid' text (5),'disbursement' integer (100),'loanamount' integer (100),'osprincipal' integer (100),'osnishbah' integer (100),'principaldue' integer (100),'nishbahdue' integer (100),'principalpaid' INTEGER (100),'nishbahpaid' INTEGER (100),'cicilanke' integer (5),'cicilankereal' integer (5),'isminggon' integer (5),'officercode' TEXT (20),'curprincipalpaid' INTEGER (100),'curnisbahpaid' INTEGER (100),'productid' text (20),'principalcur' integer (20),'nishbahcur' integer (20),'lsledgerinfo' TEXT (50),'pinjamanke' integer (10),'rate' integer (5),'period' integer (5),PRIMARY KEY ('tanggal','clientid','loanno','branchcode')) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'dailysaving' ");
            database_mdismo.execSQL("CREATE TABLE 'dailysaving' ('tanggal' text (20) NOT NULL,'clientid' text (100) NOT NULL,'accountno' text (100) NOT NULL,'branchcode' TEXT (5) NOT NULL,'centerid' text (5),'groupid' text (5),'balance' integer (20),'balanceavailable' integer (20),'depositmust' integer (20),'deposit' integer (20),'withdrawalmust' integer (20),'withdrawal' integer (20),'nabungketikacair' integer (20),'isminggon' integer (5),'productid' text (20),'bunga' integer (5),PRIMARY KEY ('tanggal','clientid','accountno','branchcode')) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'dailysaving_all' ");
            database_mdismo.execSQL("CREATE TABLE 'dailysaving_all' ('tanggal' text (20) NOT NULL,'clientid' text (100) NOT NULL,'accountno' text (100) NOT NULL,'branchcode' TEXT (5) NOT NULL,'centerid' text (5),'groupid' text (5),'balance' integer (20),'balanceavailable' integer (20),'depositmust' integer (20),'deposit' integer (20),'withdrawalmust' integer (20),'withdrawal' integer (20),'nabungketikacair' integer (20),'isminggon' integer (5),'productid' text (20),'bunga' integer (5),PRIMARY KEY ('tanggal','clientid','accountno','branchcode')) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'disburse' ");
            database_mdismo.execSQL("CREATE TABLE 'disburse' ('clientid' TEXT (100) NOT NULL,'clientname' TEXT (200),'branchcode' TEXT (3) NOT NULL,'centerid' text (3),'branchname' TEXT (100),'loandate' TEXT (20),'loanno' integer NOT NULL,'loan_lama' TEXT (100),'pokok' TEXT (50),'productid' TEXT (20),'productname' TEXT (50),'rate' TEXT (10),'period' TEXT (10),'loanamount' INTEGER (50),'rental' INTEGER (50),'firstdue' TEXT (20),'disbdate' TEXT (20),'PurposeCode' TEXT (20),'purposename' TEXT (20),'status' TEXT (10),'EntriedBy' TEXT (10),'ApprovedBy' TEXT (10),'pinjke' TEXT (5),'cair' TEXT (10),'alasan' TEXT (200),'lat' TEXT,'long' TEXT,PRIMARY KEY ('clientid','branchcode','loanno')) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'dnr' ");
            database_mdismo.execSQL("CREATE TABLE 'dnr' ('cab' TEXT (3),'cen' TEXT (3),'tanggal' TEXT (20),'clientid' text (50),'loanno' text (20),'dnr' integer (10),'nikof' TEXT (100)) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'droping' ");
            database_mdismo.execSQL("CREATE TABLE 'droping' ('nik' TEXT (20),'cabang' TEXT (3),'center' TEXT,'tanggal' TEXT (20),'dari' TEXT (3),'jumlah' integer (20),'ke' TEXT (3),'disburse' TEXT (10),'loan' TEXT) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'foto_pen' ");
            database_mdismo.execSQL("CREATE TABLE 'foto_pen' ('id' text NOT NULL,'kode_file_foto' TEXT,'file_foto' TEXT,'kode_file_ttd_1' TEXT,'file_ttd_1' TEXT,'nama_ttd_2' TEXT,'kode_file_ttd_2' TEXT,'file_ttd_2' TEXT,'nama_ttd_3' TEXT,'kode_file_ttd_3' TEXT,'file_ttd_3' TEXT,'nama_ttd_4' TEXT,'kode_file_ttd_4' TEXT,'file_ttd_4' TEXT, 'kode_file_foto_rin' TEXT,PRIMARY KEY ('id'))");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'geser' ");
            database_mdismo.execSQL("CREATE TABLE 'geser' ('nourut' INTEGER NOT NULL,'clientid' text,'clientname' TEXT,'groupid' TEXT,'joindate' text,'ktp' TEXT,'phone' TEXT,PRIMARY KEY ('nourut'))");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'keluar' ");
            database_mdismo.execSQL("CREATE TABLE 'keluar' ('idkeluar' text (100) NOT NULL,'tgl' TEXT (20),'cab' TEXT,'cen' TEXT,'nikof' TEXT,'clientid' text (100),'accountno' text (100),'penarikan' integer (20)) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'loanperiod' ");
            database_mdismo.execSQL("CREATE TABLE 'loanperiod' ('code' TEXT (10) NOT NULL,'productid' text (50),'period' integer (10),'bunga' integer (10),'gp' integer (2),'gppokok' integer (10),'gpnishbah' integer (10),PRIMARY KEY ('code'))");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'loanpurpose' ");
            database_mdismo.execSQL("CREATE TABLE 'loanpurpose' ('kode' TEXT (10),'nama' TEXT (100),'kodesektor' TEXT (10),'productid' text (20)) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'logtrx' ");
            database_mdismo.execSQL("CREATE TABLE 'logtrx' ('no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'tanggal' TEXT (50),'officercode' TEXT (20),'cab' TEXT (5),'center' TEXT (5),'clientid' text (50),'accountno' text (50),'jenis' TEXT (20),'aksi' TEXT (20),'dari' integer (20),'ke' integer (20),'lat' TEXT,'long' TEXT) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'mdloan' ");
            database_mdismo.execSQL("CREATE TABLE 'mdloan' ('BranchCode' TEXT (5) NOT NULL,'CenterID' TEXT (5) NOT NULL,'OfficerCode' TEXT (20) NOT NULL,'ClientID' TEXT (50) NOT NULL,'LoanNo' TEXT (50) NOT NULL,'LoanDate' TEXT (50),'TermDate' TEXT (50),'ProductID' TEXT (50),'productname' TEXT (50),'Rate' TEXT (5),'Period' TEXT (5),'LoanAmount' integer (50),'Rental' integer (50),'FirstDue' TEXT (50),'DisbDate' TEXT (50),'PurposeName' TEXT (50),'Status' TEXT (5),'PinjKe' integer (5),'PensiunAccountNo' TEXT (50),'TopUpLoanNo' TEXT (50),'NilaiTopUp' integer (50),PRIMARY KEY ('BranchCode','CenterID','OfficerCode','ClientID','LoanNo'))");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'mdloan_all' ");
            database_mdismo.execSQL("CREATE TABLE 'mdloan_all' ('BranchCode' TEXT (5) NOT NULL,'CenterID' TEXT (5) NOT NULL,'OfficerCode' TEXT (20) NOT NULL,'ClientID' TEXT (50) NOT NULL,'LoanNo' TEXT (50) NOT NULL,'LoanDate' TEXT (50),'TermDate' TEXT (50),'ProductID' TEXT (50),'productname' TEXT (50),'Rate' TEXT (5),'Period' TEXT (5),'LoanAmount' integer (50),'Rental' integer (50),'FirstDue' TEXT (50),'DisbDate' TEXT (50),'PurposeName' TEXT (50),'Status' TEXT (5),'PinjKe' integer (5),'PensiunAccountNo' TEXT (50),'TopUpLoanNo' TEXT (50),'NilaiTopUp' integer (50),PRIMARY KEY ('BranchCode','CenterID','OfficerCode','ClientID','LoanNo'))");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'nmen' ");
            database_mdismo.execSQL("CREATE TABLE 'nmen' ('noa' TEXT (5),'nob' TEXT (5))");
            // Seeds the only row of nmen.
            database_mdismo.execSQL("INSERT INTO 'nmen' VALUES ('10','10')");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'officer' ");
            database_mdismo.execSQL("CREATE TABLE 'officer' ('officercode' TEXT (200),'officername' TEXT (200),'branchcode' TEXT (3),'joindate' TEXT (20),'noktp' TEXT (200),'nohp' TEXT (200)) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'pelunasan' ");
            database_mdismo.execSQL("CREATE TABLE 'pelunasan' ('idpln' TEXT (100) NOT NULL,'tgl' TEXT (20),'cab' TEXT,'cen' TEXT,'nikof' TEXT,'clientid' text (100) NOT NULL,'loanno' text (100) NOT NULL,'pokok' integer (100),'nisbah' integer (100))");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'pengajuan' ");
            database_mdismo.execSQL("CREATE TABLE 'pengajuan' ('id' text NOT NULL,'tgl' TEXT,'branchcode' text,'centerid' text,'groupid' text,'clientid' text,'namaagt' TEXT,'statusnikah' TEXT,'namasuami' TEXT,'alamat' TEXT,'jml_family' TEXT,'nohp' TEXT,'pinjke' integer,'loanamount' integer,'period' integer,'jmlmg' integer,'purposename' TEXT,'saldowajib' integer,'saldopensiun' integer,'saldosukarela' integer,'saldohariraya' integer,'totalsimpanan' integer,'kehadiran' TEXT,'menunggak' TEXT,'tanggungrenteng' TEXT,'dinding' integer,'atap' integer,'lantai' integer,'kondisiasetnonpro' TEXT,'totalasetnonpro' integer,'adalembaga' TEXT,'namalembaga' TEXT,'pinjamanlembagalain' TEXT,'proyeksilunaslembagalain' TEXT,'catatan' TEXT,'pendapatansuami' integer,'pendapatanistri' integer,'pendapatanlain' integer,'biayarumahtangga' integer,'biayapendidikan' integer,'biayalain' integer,'angsurankomida' integer,'angsuranlain' integer,'totalpendapatanrumahtangga' integer,'totalbiayarumahtangga' integer,'pendapatanbersih' integer,'kemampuanbayar' integer,'namapinjaman' text,'productname' TEXT,'tujuanpinjaman' TEXT,'jenispinjaman' TEXT,'pinjamanke' integer,'jumlahpinjaman' integer,'jkwaktubayar' integer,'jkwaktupensiun' integer,'setujustafflapang' integer,'tgl_aju' TEXT,'setujumanagercabang' text,'catatanmanager' text,'status' TEXT,'inputer_capres' TEXT,'nama_inputer' TEXT,'aprv_nikof' TEXT,'nama_nikof' TEXT,PRIMARY KEY ('id'))");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'productloan' ");
            database_mdismo.execSQL("CREATE TABLE 'productloan' ('productid' text (20) NOT NULL,'productname' TEXT (100),'period' TEXT (5),'minamount' integer (20),'maxamount' integer (20),'minterm' integer (5),'maxterm' integer (5),PRIMARY KEY ('productid')) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'productsaving'" );
            database_mdismo.execSQL("CREATE TABLE 'productsaving' ('productid' text (20) NOT NULL,'productname' TEXT (100),PRIMARY KEY ('productid'))");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'status_login'");
            database_mdismo.execSQL("CREATE TABLE 'status_login' ('tgl' TEXT (20),'nik' TEXT (20),'nama' TEXT (200),'masuk' TEXT (5),'image' TEXT) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'totaltrx' ");
            database_mdismo.execSQL("CREATE TABLE 'totaltrx' ('tgl' TEXT (20),'clientid' text (100),'totaltrx' TEXT (10)) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'trx' ");
            database_mdismo.execSQL("CREATE TABLE 'trx' ('id' text (100) NOT NULL,'tgl' TEXT (100),'cabang' TEXT (5),'center' TEXT (5),'groupid' TEXT (5),'clientid' text (100),'accountno' text (100),'nik' TEXT (20),'jenis' TEXT (20),'urutan' integer (5),'value' integer (100),'withdrawal' integer (100),'lat' TEXT,'long' TEXT,'inputer' TEXT,'from_qr' INTEGER DEFAULT 0,PRIMARY KEY ('id')) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'upload' ");
            database_mdismo.execSQL("CREATE TABLE 'upload' ('no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'tanggal' date,'jam' text (20),'cabang' TEXT (3),'officercode' TEXT (20),'ket' TEXT (20)) ");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'versi' ");
            database_mdismo.execSQL("CREATE TABLE 'versi' ('versi' TEXT (10)) ");

            // DROP TABLE also removed each table's old indexes, so these names are free again.
            // Index names share one namespace across the whole schema, so any new index needs a
            // name not already in use.
            database_mdismo.execSQL("CREATE INDEX 'cbg_idx' ON 'absen' ('cabang' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'ctr_idx' ON 'absen' ('center' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'officer_idx2' ON 'absen' ('officercode' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'tgl_idx2' ON 'absen' ('tanggal' ASC) ");

            database_mdismo.execSQL("CREATE INDEX 'center_idx' ON 'client' ('centerid' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'group_idx' ON 'client' ('groupid' ASC) ");

            database_mdismo.execSQL("CREATE INDEX 'center_idx_copy1' ON 'client_all' ('centerid' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'group_idx_copy1' ON 'client_all' ('groupid' ASC) ");

            database_mdismo.execSQL("CREATE INDEX 'branch_idx' ON 'dailyloan' ('branchcode' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'center_idx2' ON 'dailyloan' ('centerid' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'client_idx' ON 'dailyloan' ('clientid' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'loanno_idx' ON 'dailyloan' ('loanno' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'officer_idx' ON 'dailyloan' ('officercode' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'tgl_idx' ON 'dailyloan' ('tanggal' ASC) ");

            database_mdismo.execSQL("CREATE INDEX 'branch_idx_copy1' ON 'dailyloan_all' ('branchcode' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'center_idx2_copy1' ON 'dailyloan_all' ('centerid' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'client_idx_copy1' ON 'dailyloan_all' ('clientid' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'loanno_idx_copy1' ON 'dailyloan_all' ('loanno' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'officer_idx_copy1' ON 'dailyloan_all' ('officercode' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'tgl_idx_copy1' ON 'dailyloan_all' ('tanggal' ASC) ");

            database_mdismo.execSQL("CREATE INDEX 'id' ON 'loanpurpose' ('productid' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'kode' ON 'loanpurpose' ('kode' ASC) ");

            database_mdismo.execSQL("CREATE INDEX 'idx' ON 'logtrx' ('tanggal' ASC,'officercode' ASC,'cab' ASC,'center' ASC,'clientid' ASC,'accountno' ASC) ");

            database_mdismo.execSQL("CREATE INDEX 'branch' ON 'mdloan' ('BranchCode' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'centerind' ON 'mdloan' ('CenterID' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'clientind' ON 'mdloan' ('ClientID' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'officerind' ON 'mdloan' ('OfficerCode' ASC) ");

            database_mdismo.execSQL("CREATE INDEX 'branch_copy1' ON 'mdloan_all' ('BranchCode' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'centerind_copy1' ON 'mdloan_all' ('CenterID' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'clientind_copy1' ON 'mdloan_all' ('ClientID' ASC) ");
            database_mdismo.execSQL("CREATE INDEX 'officerind_copy1' ON 'mdloan_all' ('OfficerCode' ASC)");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'officer_all'");
            database_mdismo.execSQL("CREATE TABLE 'officer_all' ('officercode' TEXT (200),'officername' TEXT (200),'branchcode' TEXT (3),'joindate' TEXT (20),'noktp' TEXT (200),'nohp' TEXT (200))");

            database_mdismo.execSQL("PRAGMA foreign_keys=true");

            database_mdismo.close();
        }

        try {
            // Tried on every start. When the column already exists, SQLite raises an error that is
            // swallowed here. The finally block closes the handle if the ALTER threw.
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE loanperiod ADD COLUMN gppokok integer DEFAULT 0");
            database_mdismo.close();
        } catch (Exception ignore) {
            // kolom sudah ada
        } finally {
            if (database_mdismo != null && database_mdismo.isOpen()) database_mdismo.close();
        }

        try {
            // Same blind attempt for the second grace-period column.
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE loanperiod ADD COLUMN gpnishbah integer DEFAULT 0");
            database_mdismo.close();
        } catch (Exception ignore) {
            // kolom sudah ada
        } finally {
            if (database_mdismo != null && database_mdismo.isOpen()) database_mdismo.close();
        }

        //Date Format
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        // yyyyMMdd, stored in the "tgl" preference to detect the first open of each day.
        String formattedDate = df.format(Calendar.getInstance().getTime());
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate2 = df2.format(new Date());

        String pref = preferences.getString("tgl", "");

        // Same day as the stored marker: only the day counter runs. A different day: today is
        // stored first, then both the session check and the counter run. Example: a marker from
        // yesterday does not match, so today is saved and mTask2 and mTask3 both execute.
        if(pref.equals(formattedDate)){

            if(adaInternet()) {
                mTask3.execute();
            }
        }
        else{
            // Saved even when offline. If the first open of a day has no internet, the session
            // check is skipped for the rest of that day.
            preferences.edit().putString("tgl", formattedDate).apply();
            if(adaInternet()) {
                mTask2.execute();
                mTask3.execute();
            }
        }
    }

    /**
     * Reports whether tableName has columnToCheck by reading the column names of an empty result.
     * The table name is joined straight into the SQL, so only internal constant names may be
     * passed. A failing query, such as a missing table, gives false.
     */
    private boolean existsColumnInTable(String tableName, String columnToCheck) {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = null;
        try {
            // Query to get the column names from the table
            String query = "SELECT * FROM " + tableName + " LIMIT 0";
            // LIMIT 0 returns no rows, but the cursor still carries every column name of the
            // table.
            cursor = database_mdismo.rawQuery(query, null);

            // Check if the column index is not -1 (i.e., exists)
            int columnIndex = cursor.getColumnIndex(columnToCheck);
            // getColumnIndex returns -1 for a name the cursor does not have.
            return columnIndex != -1;
        } catch (Exception e) {
            // Query gagal (mis. tabel belum ada) - anggap kolom tidak ada
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Always closes the shared handle, even on success, so callers must reopen before
            // using database_mdismo.
            database_mdismo.close();
        }
    }

    /**
     * Looks the name up in sqlite_master with a bound parameter, matching tables only (not views
     * or indexes). It opens and closes the shared handle like existsColumnInTable.
     */
    public boolean isTableExists(String tableName) {
        boolean isExist = false;

        database_mdismo =  openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = database_mdismo.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{tableName}
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                isExist = true;
            }
            cursor.close();
        }
        database_mdismo.close();

        return isExist;
    }

    /**
     * Second step of the reset: the user must answer an addition of two single digits before the
     * final confirmation is shown.
     */
    public void showDialog() {
        // Each operand is picked by Tools.acakAngka from the digits 0 to 9.
        Integer angka1 = Tools.acakAngka(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        Integer angka2 = Tools.acakAngka(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9});

        // The expected answer comes from MiscUtils.addInt and is later compared as text with what
        // the user types.
        Integer hasil = MiscUtils.addInt(angka2, angka1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Dialog box custom
        View dialog_res_view = inflater.inflate(R.layout.tanya_reset_dialog_layout, null);

        TextView question_tv = (TextView) dialog_res_view.findViewById(R.id.textView);

        EditText input_res = (EditText) dialog_res_view.findViewById(R.id.editText);

        builder.setView(dialog_res_view);
        builder.setTitle("Jawab Soal Berikut");

        question_tv.setText(angka1+" + "+angka2);

        // AlertDialog buttons close the dialog before this runs, so a wrong answer shows a new
        // message instead of keeping the question open.
        builder.setPositiveButton("OK", (dialog, which) -> {
            verifyAnswerAndReset(input_res, hasil, dialog, which);
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDialog(dialog, which);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Used by the Cancel button. cancel() also fires any cancel listener, though none is set here.
     */
    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }


    /**
     * Deletes the cache directory, then the parent of the files directory, which holds the files
     * directory and its sibling app folders. Any exception is printed and the method returns
     * normally.
     */
    public void clearAppData(Context context){
        try {
            // Bersihkan cache
            File cache = context.getCacheDir();
            // Skipped when the cache path is null or is not a directory.
            if(cache != null && cache.isDirectory()){
                deleteDirectory(cache);
            }

            // Bersihkan seluruh folder data aplikasi
            File parentDir = context.getFilesDir().getParentFile();
            if (parentDir != null && parentDir.isDirectory()) {
                deleteDirectory(parentDir);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Depth-first delete: children are deleted first, then the directory itself. It stops at the
     * first child that fails and returns false, leaving the rest in place. A plain file skips the
     * loop and is simply deleted. null gives false.
     */
    private boolean deleteDirectory(File dir){
        if(dir != null && dir.isDirectory()){
            String[] children = dir.list();
            for(String s : children){
                boolean success = deleteDirectory(new File(dir, s));
                if(!success){
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    /**
     * Blocking GET that returns only the first line of the body, or null when the body is empty.
     * Both timeouts are 10 s. It must run off the main thread, as mTask2 and mTask3 do. The URL
     * goes through Net.alamat before the connection opens, and try-with-resources closes the
     * reader.
     */
    public static String getJsonFromServer(String urlString) throws IOException {
        URL url = new URL(Net.alamat(urlString));
        URLConnection urlConnection = url.openConnection();
        urlConnection.setConnectTimeout(10000);
        urlConnection.setReadTimeout(10000);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
            String line = reader.readLine();
            return line;
        }
    }

    /**
     * Removes every key from this activity's preferences file. The context argument is not used.
     * apply() writes in the background.
     */
    public void clearAllPreferences(Context context){
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Compares the typed text with the answer as strings. With an answer of 7, "7" matches but
     * "07" and " 7" do not.
     */
    private void verifyAnswerAndReset(EditText answerEditText, Integer correctAnswer, DialogInterface dialog, int which) {
        String userAnswerStr = answerEditText.getText().toString();
        CustomDialog_new dialogReset;

        if (userAnswerStr.equals(String.valueOf(correctAnswer))) {
            dialogReset = new CustomDialog_new(MainActivity.this,"Masih Yakin?", "Jika klik oke maka data akan terhapus",new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick(){
                    // Uses the application context for the directory lookups, since the activity
                    // finishes right after.
                    Context contexto = getApplicationContext();

                    try{
                        // getDataDir exists only from API 24. On older versions this step removes
                        // only the cache, and clearAppData's deletion of the files directory's
                        // parent still runs.
                        if (Build.VERSION.SDK_INT >= 24) {
                            deleteDirectory(contexto.getDataDir());
                        }
                        deleteDirectory(contexto.getCacheDir());
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    clearAppData(contexto);
                    // Preferences are cleared before the two writes that follow, so those two keys
                    // end up with explicit values and are not simply removed.
                    clearAllPreferences(contexto);
                    preferences.edit().putBoolean("login_app", false).apply();
                    preferences.edit().putString("sinkron_proses","").apply();

                    // Closes every activity in this task, leaving the app closed.
                    finishAffinity();
                }
           });
        } else {
            // A wrong answer only shows a message. The user has to start the reset from the
            // dashboard again.
            dialogReset = new CustomDialog_new(MainActivity.this,"Mohon Maaf", "Jawaban anda salah, silahkan coba kembali dengan kalkulator",new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    // Do nothing when users click "Oke"
                }
            });
        }

        dialogReset.show();
    }

    /**
     * Login flag. It defaults to false, is cleared by the session check and the reset, and is read
     * here.
     */
    public boolean isLoggedIn() {
        return preferences.getBoolean("login_app", false);
    }

    /**
     * Permission flag from preferences, false when it is missing.
     */
    public boolean isijinin(){
        return preferences.getBoolean("ijin", false);
    }

    /**
     * Shows the saved profile photo from the app-private imageDir, or the logo drawable when no
     * photo is saved.
     */
    private void poto_profil() {

        String nik = nik_st;
        nik.replace("/","-");
        ContextWrapper cw2 = new ContextWrapper(getApplicationContext());
        // getDir creates the private directory if it does not exist yet, so the lookup below never
        // fails on a missing folder.
        File directory2 = cw2.getDir("imageDir", Context.MODE_PRIVATE);
        // Create imageDir
        File mypath2=new File(directory2,"profil.jpg");

        // Decodes the saved photo at full size straight onto the profile ImageView.
        if(mypath2.exists()) {

            Bitmap bitmap = BitmapFactory.decodeFile(mypath2.getAbsolutePath());
            ImageView imageProfil = (ImageView) findViewById(R.id.image);
            imageProfil.setImageBitmap(bitmap);
        }
        else {
            // Resource URI pointing to the packaged logo drawable, used when no photo exists.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/drawable/logo");
            ImageView imageProfil = (ImageView) findViewById(R.id.image);
            imageProfil.setImageURI(uri);
        }

    }

    /**
     * Toolbar and system bar color setup, called from onCreate.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must run before getSupportActionBar, which would otherwise return
        // null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("MDIS MOBILE");
        Tools.setSystemBarColor(this, R.color.green_400);
    }

    /**
     * Every online check in this class goes through Net.adaInternet.
     */
    public boolean adaInternet() {
        return Net.adaInternet(this);
    }

    /**
     * Back never closes the screen directly, because super is not called. A non-cancelable dialog
     * asks the user to exit or stay.
     */
    @Override
    public void onBackPressed() {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog, viewGroup, false);

        // Custom Dialog
        builder.setView(dialogView);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        TextView batal = dialogView.findViewById(R.id.batal);
        Button end = dialogView.findViewById(R.id.btn_dialog);


        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Exit closes every activity in the task, not just this one.
        end.setOnClickListener(v -> {
            finishAffinity();
        });
        batal.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();
    }

    /**
     * Sends the app's version value and the NIK to the server through Volley. The reply is only
     * logged, and errors are ignored.
     */
    private void daftar_device_login(){
        Log.e("cekdo","jalan depan");
        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        String RELEASE = Build.VERSION.RELEASE;
        String DEVICE = Build.DEVICE;
        // The value sent as versi is fixed in code, not read from the installed package.
        String VERSI =  String.valueOf(49);
        String MODEL = Build.MODEL;
        String BRAND = Build.BRAND;
        System.getProperty("os.name");
        String MANUFACTURER = Build.MANUFACTURER;
        String SERIAL = Build.SERIAL;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://mdis.example/mdismo/simpan_device_versi.php" ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The trimmed reply is compared with a fixed marker word, ignoring case.
                        // Any other reply only writes a log line.
                        if (!response.trim().equalsIgnoreCase("Loi")){
                            Log.e("cekdo", nik_st+" - "+RELEASE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ){
            @Override
            public Map<String, String> getParams() {
                Map<String, String> data = new HashMap<String,String>();
                data.put("versi", VERSI);
                data.put("nik", nik_st);
                return data;
            }
        };

        // The request is queued and runs asynchronously. onCreate does not wait for it.
        Net.queue(MainActivity.this).add(stringRequest);


    }

    /**
     * Popup update (opsional): cek versi terakhir dari API. Kalau versi di API berbeda
     * dari yang terpasang, tampilkan kartu berisi tombol download. Kalau API gagal,
     * kartu update tetap tersembunyi.
     */
    private void cekUpdateAplikasi(String versiAplikasi) {
        // Optional update check: a GET to the version endpoint whose reply goes to showUpdateInfo.
        // Errors go to a handler that ignores them, so the update card stays hidden.
        final String API_VERSION_URL = "http://203.0.113.10:8585/api/appversionmdismo";
        StringRequest req = new StringRequest(Request.Method.GET, API_VERSION_URL,
                response -> showUpdateInfo(versiAplikasi, response),
                MainActivity::onUpdateCheckError);
        // 10 s first timeout and one retry. Volley grows the timeout by the backoff multiplier, so
        // with 1.0 the retry waits 20 s.
        req.setRetryPolicy(new DefaultRetryPolicy(
                /* timeoutMs */ 10000,
                /* maxRetries */ 1,
                /* backoffMult */ 1.0f));
        Net.queue(getApplicationContext()).add(req);
    }

    /**
     * Method reference target for the error path. It does nothing, by design.
     */
    private static void onUpdateCheckError(VolleyError e) { /* update opsional — abaikan error */ }

    /** Tampilkan kartu update + tombol download kalau versi di API berbeda. */
    void showUpdateInfo(String versiAplikasi, String jsonResp) {
        // Reads version, apk_url and notes from the JSON reply, each defaulting to "" when
        // missing.
        try {
            JSONObject obj = new JSONObject(jsonResp);
            String versiBaru = obj.optString("version", "");
            String apkUrl    = obj.optString("apk_url", "");
            String notes     = obj.optString("notes", "");
            // Plain text equality, so "1.2" against "1.2.0" counts as different, as does an older
            // version on the server. An empty version keeps the card hidden.
            if (versiBaru.isEmpty() || versiBaru.equals(versiAplikasi)) return; // sudah terbaru

            final CardView cardUpdate = findViewById(R.id.card_update);
            final TextView tvInfo  = findViewById(R.id.tv_update_info);
            final TextView tvNotes = findViewById(R.id.tv_update_notes);
            final TextView btnDl   = findViewById(R.id.btn_download_update);

            tvInfo.setText("Versi " + versiBaru + " tersedia (kamu: " + versiAplikasi + ")");
            // Empty notes leave the layout's default text in place.
            if (!notes.isEmpty()) tvNotes.setText(notes);
            cardUpdate.setVisibility(View.VISIBLE);

            // The URL and version captured here are passed to the download screen when the button
            // is tapped.
            btnDl.setOnClickListener(v -> openUpdateDownload(apkUrl, versiBaru, v));
        } catch (Exception ignored) { /* update opsional — abaikan error parse */ }
    }

    /** Buka DownloadUpdateActivity dengan URL apk + versi baru yang ditampilkan. */
    private void openUpdateDownload(String apkUrl, String versi, View ignored) {
        // Passes the APK URL and version as the "apk_url" and "versi" extras. The clicked view
        // argument is not used.
        Intent i = new Intent(this, DownloadUpdateActivity.class);
        i.putExtra("apk_url", apkUrl);
        i.putExtra("versi", versi);
        startActivity(i);
    }

    /**
     * Simple "no internet" dialog addressed with the staff name. Its only button just closes it.
     */
    private void konfirm_koneksi() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Device anda belum terhubung ke internet");
        builder.setNegativeButton("Oke", null);
        builder.show();
    }

    private void snackBarIconSuccess(String message) {
        // Creates a snackbar with empty text and puts a custom icon-and-text view inside it.
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View snackBarView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        // Color 0 is fully transparent, so only the inflated layout's green background shows.
        snackbar.getView().setBackgroundColor(0);
        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarLayout.setPadding(0, 0, 0, 0);
        TextView messageTextView = snackBarView.findViewById(R.id.message);
        messageTextView.setText(message);
        ImageView icon = snackBarView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_done);
        snackBarView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
        // Index 0 places the custom view before the snackbar's default children.
        snackBarLayout.addView(snackBarView, 0);
        snackbar.show();
    }

    /**
     * Button dispatcher keyed on the clicked view's id. Depending on the button, it checks trainee
     * mode, internet, today's sync state or job title before opening a screen. An unknown id does
     * nothing.
     */
    public void clickAction(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.input_tombol) {
            // Trainee accounts are stopped here, and tolakUntukMagang shows the reason.
            if (tolakUntukMagang("Input Kode")) return;
            if (adaInternet()) {
                intent = new Intent(MainActivity.this, verifikasi.class);
                startActivity(intent);
            } else
                konfirm_koneksi();
        } else if (id == R.id.info) {
            if (adaInternet()) {
                intent = new Intent(MainActivity.this, info.class);
                startActivity(intent);
            } else
                konfirm_koneksi();
        } else if (id == R.id.pengajuan) {
            // The application form opens with no internet or sync check.
            intent = new Intent(MainActivity.this, pengajuan.class);
            startActivity(intent);
        } else if (id == R.id.synmdis) {
            // Mode magang: sinkron MDIS user terhubung ke server MDIS utama,
            // jadi dinonaktifkan di sesi latihan.
            if (tolakUntukMagang("Sinkron MDIS User")) return;
            if (adaInternet()) {
                intent = new Intent(MainActivity.this, syn_mdisuser.class);
                startActivity(intent);
            } else
                konfirm_koneksi();
        } else if (id == R.id.jmlhari) {
            // The day counter view itself is clickable and shows an explanation snackbar.
            snackBarIconSuccess("Total dari penjumlahan sampai hari kemarin");
        } else if (id == R.id.droping) {
            if (adaInternet()) {
                // Sync check: the status must be "selesai" and the stored sync date must equal
                // nowDate. Example: a sync finished yesterday leaves a different date, so the "not
                // synced" dialog shows.
                if (status_sinkron.equals("selesai") && fDate.equals(nowDate)) {
                    intent = new Intent(MainActivity.this, daftar_droping.class);
                    startActivity(intent);
                } else {
                    dialog = new CustomDialog(MainActivity.this, "Mohon Maaf", "Anda belum mensinkron data");
                    dialog.show();
                }
            } else
                konfirm_koneksi();
        } else if (id == R.id.pantau_center) {
            // Mode magang: Pantau Center terhubung ke server MDIS utama,
            // jadi dinonaktifkan di sesi latihan.
            if (tolakUntukMagang("Pantau Center")) return;
            if (adaInternet()) {
                intent = new Intent(MainActivity.this, pantau_center.class);
                startActivity(intent);
            } else
                konfirm_koneksi();
        } else if (id == R.id.sinkron_tombol) {
            // Mode magang: tombol ini = sinkron data latihan (bukan sinkron MDIS).
            if (preferences.getBoolean("trainee_mode", false)) {
                // In trainee mode this button starts the practice sync instead of the real one.
                dialogSinkronLatihan();
                return;
            }
            if (adaInternet()) {
                if (jab_st.equals("FIELD OFFICER")) {
                    // The real sync starts only from the confirmation at the end of the
                    // cek_absen_hris and cek_nik chain. This call returns immediately.
                    cek_absen_hris();
                    intent = new Intent(MainActivity.this, ttd.class);

                } else {
                    // Users who are not field officers get a message pointing them to the
                    // verification-code sync.
                    bukan_staff_lapang();
                }
            } else
                konfirm_koneksi();
        } else if (id == R.id.reset_tombol) {

            // First of three reset steps: this confirmation, then the addition question, then a
            // final confirmation before data is wiped.
            CustomDialog_new dialogKonfirmasi = new CustomDialog_new(MainActivity.this,"Anda Yakin?", "Semua data dan sesi login akan terhapus",new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    showDialog();
                }
            });
            dialogKonfirmasi.show();
        } else if (id == R.id.input_btc) {
            // Same sync check as droping, but with no internet check.
            if (status_sinkron.equals("selesai") && fDate.equals(nowDate)) {
                intent = new Intent(MainActivity.this, DailyCenterActivity.class);
                startActivity(intent);
            } else {
                dialog = new CustomDialog(MainActivity.this, "Mohon Maaf", "Anda belum mensinkron data");
                dialog.show();
            }
        } else if (id == R.id.upload) {
            if (adaInternet()) {
                intent = new Intent(MainActivity.this, upload.class);
                startActivity(intent);
            } else
                konfirm_koneksi();
        }
    }

    /**
     * Tells users who are not field officers to sync through the verification code.
     */
    private void bukan_staff_lapang() {
        dialog = new CustomDialog(MainActivity.this, "Halo " + nama_st, "Maaf anda bukan staff lapang, silahkan sinkron data menggunakan kode verifikasi");
        dialog.show();
    }


    /**
     * First step of the manual sync: POSTs the NIK and reads "stat" and "cab" from the JSON reply.
     * "1" goes on to cek_nik with the returned branch, "0" reports attendance not recorded, "2"
     * asks for an app update, and any other value shows nothing.
     */
    private void cek_absen_hris() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CEK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both keys are required. getString throws JSONException when either
                            // is missing, which shows the connection dialog even when "stat" alone
                            // would have decided.
                            String ab = jsonObject.getString("stat");
                            String cab_masuk = jsonObject.getString("cab");

                            if (ab.equals("1")) {
                                cek_nik(cab_masuk);
                            }
                            if (ab.equals("0")) {
                                dialog = new CustomDialog(MainActivity.this, "Maaf " + nama_st, "Anda terdeteksi belum melakukan absen");
                                dialog.show();
                            }
                            if (ab.equals("2")) {
                                dialog = new CustomDialog(MainActivity.this, "Maaf " + nama_st, "Silahkan update aplikasi dahulu");
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
							konfirm_koneksi();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors of any kind show the same connection dialog as a bad reply.
                konfirm_koneksi();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<>();
                param.put("nik", nik_st);
                return param;
            }
        };
        // Queued asynchronously. clickAction continues without waiting for the reply.
        Net.queue(MainActivity.this).add(stringRequest);
    }

    /**
     * Second step: POSTs the NIK as "nikof" together with the branch from step one. "1" stores the
     * branch and asks for final confirmation, "0" reports an outdated NIK, and any other value
     * shows nothing.
     */
    private void cek_nik(String cab_masuk) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CEK_NIK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ab = jsonObject.getString("stat");
                            if (ab.equals("1")) {
                                // Storing this branch as "kodecabang" also makes later auto-syncs
                                // and practice syncs use it.
                                preferences.edit().putString("kodecabang", cab_masuk).apply();
                                konfirm_nik(nik_st, nama_st, cab_st, cab_masuk);
                            }
                            if (ab.equals("0")) {
                                dialog = new CustomDialog(MainActivity.this, "Maaf " + nama_st, "NIK anda di MDIS masih terdaftar NIK lama, segera hubungi staff MIS");
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            konfirm_koneksi();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

				konfirm_koneksi();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<>();
                param.put("nikof", nik_st);
                param.put("cab", cab_masuk);
                return param;
            }
        };
        Net.queue(MainActivity.this).add(stringRequest);

    }

    /**
     * Final confirmation before the sync screen opens. Batal closes the dialog and does nothing
     * else.
     */
    private void konfirm_nik(String nik, String nama, String cabang, String kode_cabang) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin mensinkron data anggota dan BTC Cabang " + kode_cabang + " hari ini ?");

        builder.setPositiveButton("Lanjut Sinkron", (dialog, which) -> {
            // loading_btc receives the identity and branch extras. The "nik" extra comes from
            // nik_st, not the nik parameter.
            Intent intent = new Intent(MainActivity.this, loading_btc.class);
            intent.putExtra("kode", "");
            intent.putExtra("nik", nik_st);
            intent.putExtra("nama", nama);
            intent.putExtra("kode_cabang", kode_cabang);
            intent.putExtra("cabang", cabang);
            startActivity(intent);
        });
        builder.setNegativeButton("Batal", null);
        builder.show();
    }

    /**
     * On SDK 30 and up it checks camera, both location permissions and the two media-read
     * permissions. Below 30 it checks camera, location and the legacy storage permissions. If any
     * one is missing, all five are requested together.
     */
    private void verifyPermission() {
        String permissions[] = {
        };
        if (Build.VERSION.SDK_INT >= 30) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[3]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[4]) == PackageManager.PERMISSION_GRANTED
            ) {

            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
                Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi 2", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[3]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[4]) == PackageManager.PERMISSION_GRANTED
            ) {

            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
                Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi 1", Snackbar.LENGTH_SHORT).show();
            }
        }



    }


    /**
     * Checks camera, storage and location with no version split, and requests all five if any is
     * missing.
     */
    private void verifyPermission2() {
        String permissions[] = {};

        permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[3]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[4]) == PackageManager.PERMISSION_GRANTED
        ) {

        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi ", Snackbar.LENGTH_SHORT).show();
        }


    }

    /**
     * Collects the missing permissions, requests the full list of six, and shows a hint snackbar
     * for some of the missing kinds. The system prompts only for permissions not yet granted.
     */
    private void verifyPermission3() throws IOException {
        String permissions[] = {};

        // Greater than 30 means API 31 and up. API 30 itself takes the else branch, which also
        // shows the media hint.
        if (Build.VERSION.SDK_INT > 30) {
            permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS
            };
            // Only the missing permissions decide whether to request and which hints to show.
            ArrayList<String> missingPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
            if (missingPermissions.isEmpty()) {
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
                for (String i : missingPermissions) {
                    if ((i.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) ||
                            (i.equals(Manifest.permission.ACCESS_FINE_LOCATION))) {
                        Snackbar.make(parent_view, "Tolong Berikan Izin Lokasi", Snackbar.LENGTH_SHORT).show();
                    }
                    if ((i.equals(Manifest.permission.CAMERA))) {
                        Snackbar.make(parent_view, "Tolong Berikan Izin Kamera", Snackbar.LENGTH_SHORT).show();
                    }

                    if ((i.equals(Manifest.permission.POST_NOTIFICATIONS))) {
                        Snackbar.make(parent_view, "Tolong Berikan Notifikasi", Snackbar.LENGTH_SHORT).show();
                    }
                }

            }
        } else {
            // Same six permissions as above. This branch differs only in also showing a hint when
            // a storage permission is missing.
            permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS
            };
            ArrayList<String> missingPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
            if (missingPermissions.isEmpty()) {
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
                for (String i : missingPermissions) {
                    if ((i.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) ||
                            (i.equals(Manifest.permission.ACCESS_FINE_LOCATION))) {
                        Snackbar.make(parent_view, "Tolong Berikan Izin Lokasi", Snackbar.LENGTH_SHORT).show();
                    }
                    if ((i.equals(Manifest.permission.CAMERA))) {
                        Snackbar.make(parent_view, "Tolong Berikan Izin Kamera", Snackbar.LENGTH_SHORT).show();
                    }
                    if ((i.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) ||
                            (i.equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                    ) {
                        Snackbar.make(parent_view, "Tolong Berikan Izin Media", Snackbar.LENGTH_SHORT).show();
                    }

                    if ((i.equals(Manifest.permission.POST_NOTIFICATIONS))) {
                        Snackbar.make(parent_view, "Tolong Berikan Izin Notifikasi", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Tombol mode latihan di dashboard. Cuma tampil untuk akun trainee — akun staff
     * biasa (trainee_mode = false) tombolnya disembunyikan total.
     */
    private void siapkanTombolLatihan() {
        // Shows the trainee banner and the practice-sync button only for accounts with the trainee
        // flag, and hides both otherwise.
        android.widget.Button btn = (android.widget.Button) findViewById(R.id.btn_sinkron_latihan);
        boolean trainee = preferences.getBoolean("trainee_mode", false);

        // Banner + masa berlaku hanya untuk mode magang
        View lytMagang = findViewById(R.id.lyt_mode_magang);
        if (lytMagang != null) {
            lytMagang.setVisibility(trainee ? View.VISIBLE : View.GONE);
            if (trainee) {
                TextView tvMagang = (TextView) findViewById(R.id.magang_ket);
                if (tvMagang != null) {
                    // The raw expiry preference is reformatted, and an empty result drops the
                    // "valid until" line.
                    String exp = tanggalMagangRapi(preferences.getString("trainee_expire", ""));
                    tvMagang.setText(exp.isEmpty()
                            ? "Data latihan - bukan data anggota sebenarnya"
                            : "Data latihan - bukan data anggota sebenarnya\nBerlaku sampai " + exp);
                }
            }
        }

        // The banner is handled before this check, so it still updates when the button is missing
        // from the layout.
        if (btn == null) return;
        if (!trainee) { btn.setVisibility(View.GONE); return; }

        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(v -> dialogSinkronLatihan());
    }

    /** Ubah tanggal exp mentah ("yyyy-MM-dd HH:mm:ss") jadi teks hari & tanggal.
     *  Kalau formatnya tak dikenal, kembalikan teks aslinya (sudah di-trim). */
    private String tanggalMagangRapi(String raw) {
        // Null, empty or blank input gives "", which tells the caller to omit the expiry line.
        if (raw == null) return "";
        String t = raw.trim();
        if (t.isEmpty()) return "";
        try {
            // Language code "in" with region ID gives Indonesian day and month names in the
            // output.
            java.util.Locale id = new java.util.Locale("in", "ID");
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", id);
            SimpleDateFormat out = new SimpleDateFormat("EEEE, dd MMM yyyy HH:mm", id);
            // Example: a value in the input pattern, with seconds, comes out as full weekday,
            // two-digit day, short month, year and hours:minutes. The seconds are dropped.
            return out.format(in.parse(t));
        } catch (Exception e) {
            // Text that does not fit the input pattern, such as a date without a time, is shown
            // trimmed but otherwise unchanged.
            return t;
        }
    }

    /**
     * Practice-sync entry point. It checks internet first and then asks for confirmation before
     * starting.
     */
    private void dialogSinkronLatihan() {
        if (!adaInternet()) {
            Toast.makeText(this, "Device anda belum terhubung ke internet", Toast.LENGTH_LONG).show();
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Mode Magang");
        builder.setMessage(
                "Ambil data latihan hari ini? Data ini bukan data anggota sebenarnya, "
                        + "jadi aman dipakai belajar sampai upload.");
        builder.setPositiveButton("Lanjut Sinkron", (d, w) -> sinkronLatihan());
        builder.setNegativeButton("Batal", null);
        builder.show();
    }

    /** Sinkron data latihan dengan menampilkan overlay progres. */
    private void sinkronLatihan() {
        // Pakai overlay lyt_auto_sync yang tampil di atas dashboard.
        final View lyt = findViewById(R.id.lyt_auto_sync);
        // Uses the same overlay as the auto-sync. Without it, nothing starts.
        if (lyt == null) return;
        // A visible overlay means a sync is already running, which prevents a second parallel
        // start.
        if (lyt.getVisibility() == View.VISIBLE) return; // sudah jalan
        final TextView ket = (TextView) findViewById(R.id.auto_sync_ket);
        final android.widget.ProgressBar bar = (android.widget.ProgressBar) findViewById(R.id.auto_sync_bar);
        lyt.setVisibility(View.VISIBLE);

        // Reads only "kodecabang", with no fallback to "cab_staff_lapang" as in cekAutoSync.
        String cab = preferences.getString("kodecabang", "");
        String nik = preferences.getString("nik", "");

        new SyncManager(this, cab, nik, new SyncManager.Callback() {
            @Override public void onProgress(int current, int total, String label) {
                ket.setText(label + " (" + current + "/" + total + ")");
                bar.setMax(total);
                bar.setProgress(current);
            }
            @Override public void onDone() {
                status_sinkron = preferences.getString("sinkron_proses", "");
                // Refreshing these fields lets the sync-gated buttons open with the practice data
                // right away.
                fDate = preferences.getString("tgl_sinkron", "");
                lyt.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Data latihan siap dipakai", Toast.LENGTH_LONG).show();
            }
            @Override public void onError(String pesan) {
                Toast.makeText(MainActivity.this, pesan, Toast.LENGTH_LONG).show();
                lyt.setVisibility(View.GONE);
            }
        }).start();
    }

}
