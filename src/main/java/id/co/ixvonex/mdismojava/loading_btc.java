/*
 * Runs a field officer's data sync screen. It pulls branch, center, client, loan, saving, product
 * and disbursement data with Volley POST requests, replaces the matching tables in the local
 * SQLite file md.db, and logs each step's outcome in a RecyclerView. Each response handler closes
 * its own database handle and starts the next request after a short Handler delay. sinkron_cabang
 * also starts a second, shorter chain for holiday and withdrawal parameters. Both chains share the
 * static staff fields from the launching Intent, the items list and the status line. The main
 * chain ends with a local attendance build, saved preferences, an optional staff transaction pull
 * and a final report.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import database.MdismoDbHelper;
import id.co.ixvonex.mdismojava.model.FolderFile;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the sync state in fields rather than locals, because the chained Volley listeners and
 * delayed runnables run after each step method has returned and still need the views, the shared
 * log list and the staff identity taken from the Intent.
 */
public class loading_btc extends AppCompatActivity implements Thread.UncaughtExceptionHandler {

    /**
     * Header labels filled once in onCreate with the staff name, the staff number and the branch
     * shown as code, a dash and name, all taken from the Intent extras.
     */
    TextView nama_staff, nik_staff, cab_staff;
    LinearLayout lyt_progress;
    /**
     * Hidden when the main chain finishes in sinkron_absen and made visible again when the ulang
     * button restarts the sync in clickAction.
     */
    private ProgressBar progress_determinate;
    /**
     * Single status line overwritten by every step. Once sinkron_cabang has started both chains,
     * the holiday/withdrawal steps and the main steps write here in whatever order their responses
     * arrive, so it only ever shows the latest message.
     */
    TextView proses_ket;

    private RecyclerView recyclerView;
    private AdapterListBasic mAdapter;
    private View parent_view;

    /**
     * Step log shared by both chains. sinkron_cabang clears it, and every other step adds one
     * entry. After each addition, a new adapter is built over this same list, so the list itself
     * is the single record of what happened in the current run.
     */
    List<FolderFile> items;
    /**
     * Rebuilt after every addition to items instead of being notified of the change. sinkron_absen
     * attaches a click listener to the adapter it builds, and any later rebuild creates a fresh
     * adapter.
     */
    private AdapterListFolderFile mAdapter2;

    private Intent detil;
    /**
     * Static, so the values outlive this instance and are reachable from other classes. nik is the
     * staff number posted as nikof and stored as officercode. kode_cabang is the branch code
     * posted with every request. cabang is the branch name. date holds the timestamp of the most
     * recent log entry.
     */
    public static String nik, nik_st, nama, kode, cabang, kode_cabang, date;
    /**
     * Device id read from the preferences key devid in onCreate; update_kode is the only place
     * that sends it, as devid.
     */
    public static String dev_st;

    /**
     * Database file that every sync step opens on its own with openOrCreateDatabase. Each step
     * keeps its handle until its delayed runnable, or the end of its listener, closes it.
     */
    String DB_NAME = "md.db";
    /**
     * server is overwritten with the server field of each branch row, so it ends with the last
     * row's value. mds is today's meeting-day code from sinkron_absen, saved as md. fDate is
     * today's yyyy-MM-dd date; it keys the attendance rows and the disbursement filter.
     */
    public static String server, mds, fDate;

    /**
     * Build properties and the os.name system property, captured once in onCreate.
     */
    public static String RELEASE, DEVICE, MODEL, PRODUCT, BRAND, OSNAME;
    /**
     * The value ya makes the end of the main chain pull staff transactions before update_kode.
     * onCreate sets it to tidak when the extra is missing.
     */
    public static String tarik_trx;

    /**
     * Preferences file shared with the rest of the app. It supplies trainee_mode, devid and nik,
     * and it stores the sinkron_proses flag read by onBackPressed plus the staff details saved
     * when the sync finishes.
     */
    private SharedPreferences preferences;
    // declaration URL ..
    private String URL_SYN_CAB, URL_SYN_CEN, URL_SYN_CLIENT, URL_SYN_LOAN, URL_SYN_SAVE, URL_SYN_DISBURSE, URL_SYN_LOAN_PURPOSE, URL_SYN_LOAN_PERIOD, URL_SYN_MDLOAN, URL_UPDATE_KODE, URL_SYN_PLOAN, URL_SYN_PSAVING, URL_SYN_PENGAJUAN;

    MdismoDbHelper myDBHelper;

    /**
     * Pause in milliseconds, set to 500 in onCreate, between a step's result and the next step.
     * Each step's database handle is closed inside the runnable that waits this long.
     */
    public int delay;

    /**
     * Keep the SQL text that sinkron_absen last used to insert and delete attendance rows.
     */
    public static String isi_absen, delete_absen;

    private static final String URL_KIRIM_KODE = "https://www.coop.example/mdismo/tangkep_eror.php";
    /**
     * Fixed endpoints for the holiday and withdrawal side chain. Unlike the URLs built in
     * siapkanUrlSinkron, they do not change with trainee_mode.
     */
    private static final String URL_SYN_HARIRAYA_AMBIL = "http://203.0.113.10:8585/api/sinkronharirayaambil";
    private static final String URL_SYN_CABANG_PENARIKAN = "http://203.0.113.10:8585/api/sinkroncabangpenarikanv2";
    /**
     * Two base paths. siapkanUrlSinkron picks the second when the trainee_mode preference is true
     * and the first otherwise.
     */
    private static final String BASE_PRODUKSI = "https://www.coop.example/mdismo/syn_java/";
    private static final String BASE_LATIHAN = "https://www.coop.example/mdismo/syn_trainee/";

    /**
     * Created in onCreate on the main thread. Every delayed hand-off between steps is posted here,
     * so step code runs on that thread.
     */
    Handler handler;
    String TABLE_NAME = "name";

    /**
     * Timestamp format for log entries, built with the device's default locale, so month
     * abbreviations follow the phone's language.
     */
    SimpleDateFormat df;

    /**
     * Staff photo fetched by the background task in onCreate. It stays null when the connection
     * fails or the data cannot be decoded.
     */
    Bitmap bitm;

    /**
     * Reads the staff identity, builds the URLs and views, starts the photo download in a
     * background task and then starts the sync chain with sinkron_cabang. The photo task and the
     * sync chain do not wait for each other; the photo is shown whenever its task finishes.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Permissive thread policy, so StrictMode does not flag disk or network work done on the
        // main thread, such as the database writes in the response handlers.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_loading_btc);

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);



        // Must run before sinkron_cabang, because every step of the main chain and update_kode
        // read the URL fields set here.
        siapkanUrlSinkron();

        // Marks a sync in progress. onBackPressed asks for confirmation while this value is mulai,
        // and the final runnable in sinkron_absen switches it to selesai.
        preferences.edit().putString("sinkron_proses", "mulai").apply();

        detil = getIntent();
        Bundle extras = detil.getExtras();

        parent_view = findViewById(android.R.id.content);
        // The launching Intent is expected to carry these extras. nik and kode_cabang go into the
        // request parameters of every step and into the attendance rows.
        nik = extras.getString("nik");
        nama = extras.getString("nama");
        kode = extras.getString("kode");
        kode_cabang = extras.getString("kode_cabang");
        cabang = extras.getString("cabang");
        tarik_trx = extras.getString("tarik_trx","tidak");

        // dev_st is sent only by update_kode. nik_st, the staff number stored earlier in
        // preferences, is sent by update_kode and also passed to TarikTrxStaff.
        dev_st = preferences.getString("devid", "");
        nik_st = preferences.getString("nik", "");
        handler = new Handler();
        delay = 500;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // reverseLayout is true, so the first log entry sits at the bottom and each newer entry
        // appears above the one before it, keeping the latest step at the top.
        RecyclerView.LayoutManager lay = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(lay);
        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");

        items = new ArrayList<>();
        // Used for the visible timestamp of each step's log entry. It is separate from the
        // yyyy-MM-dd format that keys database rows.
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

        // Today's date, fixed when the screen opens. A rerun through the ulang button keeps this
        // value until sinkron_absen takes the date again at its end.
        fDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText(nama);
        nik_staff = findViewById(R.id.nik_staff);
        nik_staff.setText(nik);
        cab_staff = findViewById(R.id.cab_staff);
        cab_staff.setText(kode_cabang + " - " + cabang);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Proses Sinkronisasi Data");
        Tools.setSystemBarColor(this, R.color.green_400);

        lyt_progress = findViewById(R.id.p_cabang);
        progress_determinate = findViewById(R.id.progress_cabang);
        proses_ket = findViewById(R.id.ket);

        // download the staff photo, then show it
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... strings) {

                // The photo file name is the staff number with every slash turned into a dash. For
                // example, 12/345 becomes 12-345.jpg before the extension is added.
                String imageUrl = "https://coop.example/apphris/muka/" + nik.replace("/", "-") + ".jpg";
                try {
                    // A null bitmap, from a failed connection or undecodable data, skips the save.
                    // poto_profil2 then shows whatever file an earlier run stored, or the logo
                    // when no file exists.
                    bitm = getBitmapFromURL(imageUrl);
                    if (bitm != null) {
                        saveToInternalStorage(bitm);
                    }
                } catch (NetworkOnMainThreadException e) {
                    e.printStackTrace();
                    gagal_kode("Anda tidak terkoneksi ke internet");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread after the download attempt, which is why
                // the image view is only touched here and not in doInBackground.
                poto_profil2();
            }
        }.execute();



        // Starts the sync chain right away, without waiting for the photo task.
        sinkron_cabang();

    }

    /**
     * Shows a message dialog whose OKE button opens MainActivity. This activity is not finished
     * there, so it stays below MainActivity in the back stack.
     */
    private void gagal_kode(String pesan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mohon Maaf");
        builder.setMessage(pesan);
        builder.create();
        builder.setPositiveButton("OKE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent memo = new Intent(loading_btc.this, MainActivity.class);

                startActivity(memo);
            }
        });
        builder.show();
    }


    /**
     * Shows the photo file written by saveToInternalStorage. It falls back to the drawable named
     * logo when the file is missing or BitmapFactory cannot decode it, so the view always gets an
     * image.
     */
    private void poto_profil2() {
        // Load the image from storage
        String img = nik.replace("/", "-");
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to /data/data/yourapp/app_data/imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Same directory and fixed file name as saveToInternalStorage. The two methods must agree
        // on both, or the saved photo is never found.
        File f = new File(directory, "profil_staff_lapang.jpg");
        Bitmap b;
        ImageView img_foto;
        img_foto = findViewById(R.id.image);
        if (f.exists()) {
            b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b != null) {
                img_foto.setImageBitmap(b);
            } else {
                img_foto.setImageURI(Uri.parse("android.resource://" + getPackageName() + "/drawable/logo"));
            }
        } else {
            img_foto.setImageURI(Uri.parse("android.resource://" + getPackageName() + "/drawable/logo"));
        }
    }

    /**
     * Writes the bitmap into the private imageDir directory under one fixed name, replacing the
     * previous staff's photo, and returns the directory path. The caller in onCreate does not use
     * the returned value.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to /data/data/yourapp/app_data/imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profil_staff_lapang.jpg");

        FileOutputStream fos = null;

        // A null bitmap writes nothing and leaves any older file in place.
        if (bitmapImage == null) {
            return directory.getAbsolutePath();
        }

        try {
            // The content is written as PNG although the name ends in .jpg. BitmapFactory detects
            // the format from the bytes, and the quality argument of 100 has no effect on PNG
            // output.
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream whether or not compress threw, so the file handle is released on
            // both paths.
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return directory.getAbsolutePath();
    }




    /**
     * Builds every endpoint that depends on trainee_mode from one base path, so the flag redirects
     * all main-chain steps and update_kode together. It is called only from onCreate, so a flag
     * change while this screen is open applies from the next launch.
     */
    private void siapkanUrlSinkron() {
        String baseUrl = preferences.getBoolean("trainee_mode", false) ? BASE_LATIHAN : BASE_PRODUKSI;
        URL_SYN_CAB               = baseUrl.concat("dev_syn_cabang_fire.php");
        URL_SYN_CEN               = baseUrl.concat("dev_syn_center_fire_new.php");
        URL_SYN_CLIENT            = baseUrl.concat("dev_syn_client_new_d.php");
        URL_SYN_LOAN              = baseUrl.concat("dev_syn_loan.php");
        URL_SYN_SAVE              = baseUrl.concat("app_syn_sav.php");
        URL_SYN_PLOAN             = baseUrl.concat("dev_syn_ploan.php");
        URL_SYN_LOAN_PURPOSE      = baseUrl.concat("dev_syn_loanpurpose.php");
        URL_SYN_LOAN_PERIOD       = baseUrl.concat("dev_syn_loanperiod.php");
        URL_SYN_PSAVING           = baseUrl.concat("dev_syn_psaving.php");
        URL_SYN_DISBURSE          = baseUrl.concat("dev_syn_disburse.php");
        URL_SYN_MDLOAN            = baseUrl.concat("app_syn_mdloan.php");
        URL_SYN_PENGAJUAN         = baseUrl.concat("dev_syn_pengajuan.php");
        URL_UPDATE_KODE           = baseUrl.concat("save_syn_new.php");

    }

    /** sinkron cabang */
    private void sinkron_cabang() {
        // First step: replaces the whole cabang table with the branch rows returned for
        // kode_cabang and logs the count. After the delay it starts the main chain with
        // sinkron_center and the side chain with sinkron_hariraya_ambil. On a network error it
        // starts only sinkron_center.
        final SQLiteDatabase database_mdismo1 = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Clearing the shared log here means a rerun from the ulang button starts with an empty
        // list instead of appending to the previous run.
        items.clear();

        proses_ket.setText("Proses Sinkron Cabang");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CAB,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray data = jsonobject.getJSONArray("data");
                            // The delete and the inserts share one transaction. If a row lacks a
                            // field, getString throws, setTransactionSuccessful is skipped, and
                            // endTransaction rolls back, so the previous cabang rows survive a
                            // malformed response.
                            database_mdismo1.beginTransaction();
                            try {
                                database_mdismo1.execSQL("delete from cabang");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject m = data.getJSONObject(i);
                                    String branchcode = m.getString("branchcode").trim();
                                    String branchname = m.getString("branchname").trim();
                                    String areaid = m.getString("areaid").trim();
                                    String branchmanager = m.getString("branchmanager").trim();
                                    // The static server field is overwritten on each row, so after
                                    // the loop it holds the last row's value.
                                    server = m.getString("server").trim();

                                    String query = "INSERT INTO cabang VALUES(?,?,?,?,?)";

                                    // Positional insert without column names: the five values must
                                    // stay in the column order of the cabang table.
                                    database_mdismo1.execSQL(query, new Object[]{branchcode, branchname, areaid, branchmanager, server});
                                }
                                database_mdismo1.setTransactionSuccessful();
                            } finally {
                                database_mdismo1.endTransaction();
                            }

                            int a = 0;
                            // Counts the whole table after the commit. Because the table was
                            // emptied first, this equals the number of rows just inserted.
                            Cursor dbCursor = database_mdismo1.rawQuery("select * from cabang", null);

                            a = dbCursor.getCount();

                            // Zero rows is not treated as a failure. It logs the quest2 icon
                            // instead of oke, and the chain still continues.
                            if (a > 0) {

                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Cabang Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Cabang Selesai");

                            } else {
                                proses_ket.setText("Data Cabang 0");

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Cabang Kosong\n0 Data", date, R.drawable.quest2, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);


                            }

                            dbCursor.close();
                            // The handle is closed inside the delayed runnable, and then both
                            // chains start. From here on, the hariraya chain and the main chain
                            // run side by side and append to the same log.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo1.close();
                                    sinkron_center();
                                    sinkron_hariraya_ambil();

                                }
                            }, delay);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Cabang ");

                            date = MiscUtils.formatNow(df);
                            items.add(new FolderFile("Sinkron Cabang Gagal\n0 Data", date, R.drawable.gagal, true));

                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            // A malformed response takes the same hand-off as success: both chains
                            // still start after the delay, with the side chain started first.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo1.close();

                                    sinkron_hariraya_ambil();
                                    sinkron_center();

                                }
                            }, delay);

                        }//end of catch

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proses_ket.setText("Gagal Sinkron Cabang");
                        date = MiscUtils.formatNow(df);
                        items.add(new FolderFile("Sinkron Cabang Gagal\n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        // On a network error only the main chain continues.
                        // sinkron_hariraya_ambil, and therefore sinkron_cabang_penarikan, do not
                        // run in this pass.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo1.close();

                                sinkron_center();

                            }
                        }, delay);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The branch code is posted as kode. The center, client, loan, saving and mdloan
                // steps instead post it as cab together with the staff number as nikof.
                params.put("kode", kode_cabang);
                return params;
            }
        };

        // Queues the request on the queue returned by Net.queue. The listeners run later, after
        // this method has returned, which is why the database handle is a final local captured by
        // them.
        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron cabang_penarikan */
    private void sinkron_cabang_penarikan() {
        // Last step of the side chain: stores the withdrawal parameters of one branch and of its
        // centers, then logs the result. No further step follows it.
        final SQLiteDatabase database_mdismo1 = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // The tables are created on demand, so this step also works on a database file that lacks
        // them. Both tables hold only text columns.
        database_mdismo1.execSQL("CREATE TABLE IF NOT EXISTS cabang_penarikan (branchcode TEXT, ambil TEXT)");
        database_mdismo1.execSQL("CREATE TABLE IF NOT EXISTS center_penarikan (branchcode TEXT, centerid TEXT, ambil TEXT)");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CABANG_PENARIKAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            // Unlike the other steps, data here is a single object for the branch,
                            // not an array of rows.
                            JSONObject data = jsonobject.getJSONObject("data");

                            String branchcode = data.getString("branchcode").trim();
                            String ambil = data.getString("ambil").trim();

                            // These deletes and the branch insert run outside any transaction,
                            // after branchcode and ambil were read. A missing branch field stops
                            // the method before anything is deleted. A failure inside the centers
                            // loop leaves the new branch row in place and center_penarikan empty.
                            database_mdismo1.execSQL("delete from cabang_penarikan");
                            database_mdismo1.execSQL("delete from center_penarikan");
                            String query = "INSERT INTO cabang_penarikan (branchcode, ambil) VALUES(?,?)";
                            database_mdismo1.execSQL(query, new Object[]{branchcode, ambil});

                            // optJSONArray returns null when centers is absent or not an array. In
                            // that case the center table simply stays empty and the step still
                            // logs success.
                            JSONArray centers = data.optJSONArray("centers");

                            if (centers != null) {
                                database_mdismo1.beginTransaction();
                                try {
                                    for (int i = 0; i < centers.length(); i++) {
                                        JSONObject center = centers.getJSONObject(i);
                                        String centerid = center.getString("centerid").trim();
                                        String ambilCenter = center.getString("ambil").trim();

                                        String ins = "INSERT INTO center_penarikan (branchcode, centerid, ambil) VALUES(?,?,?)";
                                        // Each center row is stored with the branch's branchcode,
                                        // not with a value taken from the center object.
                                        database_mdismo1.execSQL(ins, new Object[]{branchcode, centerid, ambilCenter});
                                    }
                                    database_mdismo1.setTransactionSuccessful();
                                } finally {
                                    database_mdismo1.endTransaction();
                                }
                            }
                            int a = 0;
                            // Counts only the row whose branchcode equals kode_cabang, so a
                            // response carrying another branch code is logged as empty.
                            Cursor dbCursor = database_mdismo1.rawQuery("select * from cabang_penarikan where branchcode = ?", new String[]{String.valueOf(kode_cabang)});

                            a = dbCursor.getCount();

                            if (a > 0) {

                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Parameter Penarikan Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Parameter Penarikan Selesai");

                            } else {
                                proses_ket.setText("Data Parameter Penarikan 0");

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Parameter Penarikan Kosong\n0 Data", date, R.drawable.quest2, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);


                            }
                            dbCursor.close();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Parameter Penarikan");

                            date = MiscUtils.formatNow(df);
                            items.add(new FolderFile("Sinkron Parameter Penarikan Gagal\n0 Data", date, R.drawable.gagal, true));

                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                        }//end of catch
                        // No delay here: the handle is closed at once because no further step
                        // follows on this chain.
                        database_mdismo1.close();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proses_ket.setText("Gagal Parameter Penarikan Cabang");

                        date = MiscUtils.formatNow(df);
                        items.add(new FolderFile("Sinkron Parameter Penarikan Gagal\n0 Data", date, R.drawable.gagal, true));

                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        database_mdismo1.close();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("kode", kode_cabang);
                return params;
            }
        };

        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron CENTER java*/
    private void sinkron_center() {
        // Merges the centers returned for this branch and officer into the center table, then
        // moves to sinkron_client after the delay on every path: full data, empty data, bad JSON
        // or network error.
        final SQLiteDatabase database_mdismo2 = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Center");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CEN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray data = jsonobject.getJSONArray("data");
                            database_mdismo2.beginTransaction();
                            try {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject m = data.getJSONObject(i);
                                    String branchcode = m.getString("branchcode").trim();
                                    String centerid = m.getString("centerid").trim();
                                    String centername = m.getString("centername").trim();
                                    String officercode = m.getString("officercode").trim();
                                    String meetingday = m.getString("meetingday").trim();
                                    String meetingtime = m.getString("meetingtime").trim();
                                    String latitude = m.getString("latitude").trim();
                                    String longitude = m.getString("longitude").trim();

                                    // Per-row delete and insert keyed on branchcode and centerid
                                    // works as an upsert. Centers missing from the response are
                                    // kept, and a center listed twice ends as one row holding the
                                    // later values.
                                    database_mdismo2.execSQL("delete from center where branchcode = ? and centerid = ?", new Object[]{branchcode, centerid});
                                    String query = "INSERT INTO center (branchcode, centerid, centername, officercode, meetingday, meetingtime, latitude, longitude) VALUES(?,?,?,?,?,?,?,?)";
                                    // Logs the SQL template once per row under the tag quer; the
                                    // values are not included.
                                    Log.e("quer", query);
                                    database_mdismo2.execSQL(query, new Object[]{branchcode, centerid, centername, officercode, meetingday, meetingtime, latitude, longitude});
                                }
                                database_mdismo2.setTransactionSuccessful();
                            } finally {
                                database_mdismo2.endTransaction();
                            }

                            int l = 0;
                            // Counts every center in the table, including rows kept from earlier
                            // runs or other branches, so the logged number can be larger than the
                            // response.
                            Cursor dbCursor = database_mdismo2.rawQuery("select * from center", null);


                            l = dbCursor.getCount();


                            if (l >= 1) {
                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Center Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Center Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {

                                        database_mdismo2.close();
                                        sinkron_client();

                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Center 0");
                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Center Kosong \n" + ifrs + " Data", date, R.drawable.quest2, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    public void run() {

                                        database_mdismo2.close();
                                        sinkron_client();
                                    }
                                }, delay);
                            }
                            dbCursor.close();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Center");
                            date = MiscUtils.formatNow(df);
                            items.add(new FolderFile("Sinkron Center Gagal\n0 Data", date, R.drawable.gagal, true));

                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                public void run() {

                                    database_mdismo2.close();
                                    sinkron_client();

                                }
                            }, delay);

                        }//end of catch

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proses_ket.setText("Gagal Sinkron Center");
                        date = MiscUtils.formatNow(df);
                        items.add(new FolderFile("Sinkron Center Gagal\n0 Data", date, R.drawable.gagal, true));

                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            public void run() {

                                database_mdismo2.close();
                                sinkron_client();


                            }
                        }, delay);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                return params;
            }
        };

        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron CLIENT java*/
    private void sinkron_client() {
        // Fully replaces the client table with the clients returned for cab and nikof, then moves
        // to sinkron_loan after the delay on every path.
        final SQLiteDatabase database_mdismo3 = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        proses_ket.setText("Proses Sinkron Client");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CLIENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray data = jsonobject.getJSONArray("data");

                            database_mdismo3.beginTransaction();

                            try {
                                database_mdismo3.execSQL("delete from client");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject m = data.getJSONObject(i);
                                    // Response keys are capitalised here, for example BranchCode
                                    // and ClientID, while jml_family, par and the two meninggal
                                    // fields are lowercase. getString needs the exact case, and a
                                    // missing key rolls back the whole table.
                                    String branchcode = m.getString("BranchCode").trim();
                                    String centerid = m.getString("CenterID").trim();
                                    String groupid = m.getString("GroupID").trim();
                                    String clientid = m.getString("ClientID").trim();
                                    String clientname = m.getString("ClientName").trim();
                                    String joindate = m.getString("JoinDate").trim();
                                    String ststkw = m.getString("StsKawin").trim();
                                    String tmpatlahir = m.getString("TempatLahir").trim();
                                    String tgllahir = m.getString("TglLahir").trim();
                                    String noid = m.getString("NoID").trim();
                                    String phone = m.getString("Phone").trim();
                                    String nmapas = m.getString("NamaPasangan").trim();
                                    String status = m.getString("Status").trim();
                                    String enteriedby = m.getString("EntriedBy").trim();
                                    String entrieddate = m.getString("EntriedDate").trim();
                                    String approvedby = m.getString("ApprovedBy").trim();
                                    String approveddate = m.getString("ApprovedDate").trim();
                                    String nmaibu = m.getString("NamaIbuKandung").trim();
                                    String address = m.getString("Address").trim();
                                    String jml_family = m.getString("jml_family").trim();
                                    String par = m.getString("par").trim();
                                    String suami_meninggal = m.getString("suami_meninggal").trim();
                                    String meninggal = m.getString("meninggal").trim();

                                    // 23 placeholders matching the 23 values below. They are
                                    // positional, so the array order must follow the client
                                    // table's column order.
                                    String query = "INSERT INTO client VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?)";

                                    database_mdismo3.execSQL(query, new Object[]{branchcode, centerid, groupid, clientid, clientname, joindate, ststkw, tmpatlahir, tgllahir, noid, phone, nmapas, status, enteriedby, entrieddate, approvedby, approveddate, nmaibu, address, jml_family, par, suami_meninggal, meninggal});
                                }
                                database_mdismo3.setTransactionSuccessful();
                            } finally {
                                database_mdismo3.endTransaction();
                            }

                            int n = 0;
                            // Counts the refreshed table. Because of the full delete, this is the
                            // number of clients stored by this response.
                            Cursor dbCursor = database_mdismo3.rawQuery("select * from client", null);
                            n = dbCursor.getCount();


                            if (n > 0) {
                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Client Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Client Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo3.close();
                                        sinkron_loan();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Client 0");
                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Client Kosong \n" + ifrs + " Data", date, R.drawable.quest2, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo3.close();
                                        sinkron_loan();
                                    }
                                }, delay);

                            }
                            dbCursor.close();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Client");

                            date = MiscUtils.formatNow(df);
                            items.add(new FolderFile("Sinkron Client Gagal \n0 Data", date, R.drawable.gagal, true));

                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo3.close();
                                    sinkron_loan();
                                }
                            }, delay);

                        }//eof catch

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proses_ket.setText("Gagal Sinkron Client");
                        date = MiscUtils.formatNow(df);
                        items.add(new FolderFile("Sinkron Client Gagal \n0 Data", date, R.drawable.gagal, true));

                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo3.close();
                                sinkron_loan();
                            }
                        }, delay);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                return params;
            }
        };

        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron SAVING */
    private void sinkron_saving() {
        // Replaces dailysaving, then moves to sinkron_ploan. It opens two handles on the same
        // file: database_mdismod writes and is closed right after the commit, and database_mdismo
        // reads the count and is closed in the delayed runnable.
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        final SQLiteDatabase database_mdismod = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);


        proses_ket.setText("Proses Sinkron Saving");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_SAVE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray data = jsonobject.getJSONArray("data");

                            database_mdismod.beginTransaction();

                            try {
                                // The full delete runs inside the transaction, so a row that fails
                                // getString rolls it back and the old savings stay.
                                database_mdismod.execSQL("delete from dailysaving");
                                // One ContentValues object is reused for all rows. All seventeen
                                // keys are put again on each pass, so no value carries over from
                                // the previous row.
                                ContentValues initialValues = new ContentValues();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject m = data.getJSONObject(i);
                                    String tanggal = m.getString("Tanggal").trim();
                                    String client_id = m.getString("ClientID").trim();
                                    String accountno = m.getString("AccountNo").trim();
                                    String branhcode = m.getString("BranchCode").trim();
                                    String centerid = m.getString("CenterID").trim();
                                    String groupid = m.getString("GroupID").trim();
                                    String balance = m.getString("Balance").trim();
                                    String balanceavlb = m.getString("BalanceAvailable").trim();
                                    String depositmust = m.getString("DepositMust").trim();
                                    String deposit = m.getString("Deposit").trim();
                                    String withdrawalmust = m.getString("WithdrawalMust").trim();
                                    String withdrawal = m.getString("Withdrawal").trim();
                                    String nktcrkatacair = m.getString("NabungKetikaCair").trim();
                                    String isminggon = m.getString("IsMinggon").trim();
                                    String productid = m.getString("ProductID").trim();
                                    String bunga = m.getString("Bunga").trim();
                                    String enddate = m.getString("EndDate").trim();


                                    initialValues.put("tanggal", tanggal);
                                    initialValues.put("clientid", client_id);
                                    initialValues.put("accountno", accountno);
                                    initialValues.put("branchcode", branhcode);
                                    initialValues.put("centerid", centerid);
                                    initialValues.put("groupid", groupid);

                                    initialValues.put("balance", balance);
                                    initialValues.put("balanceavailable", balanceavlb);
                                    initialValues.put("depositmust", depositmust);
                                    initialValues.put("deposit", deposit);
                                    initialValues.put("withdrawalmust", withdrawalmust);
                                    initialValues.put("withdrawal", withdrawal);

                                    initialValues.put("nabungketikacair", nktcrkatacair);
                                    initialValues.put("isminggon", isminggon);
                                    initialValues.put("productid", productid);
                                    initialValues.put("bunga", bunga);
                                    initialValues.put("enddate", enddate);

                                    // SQLiteDatabase.insert returns -1 on a constraint failure
                                    // instead of throwing, so such a row is left out while the
                                    // remaining rows still commit.
                                    database_mdismod.insert("dailysaving", null, initialValues);

                                }

                                database_mdismod.setTransactionSuccessful();
                            } finally {
                                database_mdismod.endTransaction();
                            }
                            database_mdismod.close();
                            int nm = 0;
                            // count(clientid) skips rows whose clientid is null. The aggregate
                            // returns a single row, which the loop reads into nm.
                            Cursor dbCursor = database_mdismo.rawQuery("select count(clientid) as total from dailysaving", null);
                            while (dbCursor.moveToNext()) {
                                nm = dbCursor.getInt(0);
                            }

                            // Unlike the other steps, the logged number comes from the aggregate,
                            // not from a cursor's row count.
                            if (nm > 0) {
                                String ifrs = Integer.toString(nm);

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Saving Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Saving Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_ploan();
                                    }
                                }, delay);

                            } else {
                                proses_ket.setText("Data Saving 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Saving Kosong\n0 Data", date, R.drawable.quest2, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_ploan();
                                    }
                                }, delay);

                            }
                            dbCursor.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            database_mdismod.close();
                            proses_ket.setText("Gagal Sinkron Saving");
                            date = MiscUtils.formatNow(df);
                            items.add(new FolderFile("Sinkron Saving Gagal\n0 Data", date, R.drawable.gagal, true));

                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_ploan();
                                }
                            }, delay);
                        }//end of catch
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path closes the unused write handle at once. The read handle
                        // is closed later in the runnable before sinkron_ploan starts.
                        database_mdismod.close();
                        proses_ket.setText("Gagal Sinkron Saving");
                        date = MiscUtils.formatNow(df);
                        items.add(new FolderFile("Sinkron Saving Gagal\n0 Data", date, R.drawable.gagal, true));

                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_ploan();
                            }
                        }, delay);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                return params;
            }
        };

        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron LOAN*/
    private void sinkron_loan() {
        // Replaces dailyloan with 27 values per loan, then moves to sinkron_saving. sinkron_absen
        // later reads loanno from this table to build one attendance row per loan.
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Loan");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray data = jsonobject.getJSONArray("data");

                            database_mdismo.beginTransaction();

                            try {
                                database_mdismo.execSQL("delete from dailyloan");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject m = data.getJSONObject(i);
                                    String tanggal = m.getString("Tanggal").trim();
                                    String clientid = m.getString("ClientID").trim();
                                    String loanno = m.getString("LoanNo").trim();
                                    String branchcode = m.getString("BranchCode").trim();
                                    String centerid = m.getString("CenterID").trim();
                                    String groupid = m.getString("GroupID").trim();
                                    String disbursement = m.getString("Disbursement").trim();
                                    String loanamount = m.getString("LoanAmount").trim();
                                    String osprincipal = m.getString("OsPrincipal").trim();
                                    String osnishbah = m.getString("OsNishbah").trim();
                                    String principaldue = m.getString("PrincipalDue").trim();
                                    String nishbahdue = m.getString("NishbahDue").trim();
                                    String principalpaid = m.getString("PrincipalPaid").trim();
                                    String nishbahpaid = m.getString("NishbahPaid").trim();
                                    String cicilanke = m.getString("CicilanKe").trim();
                                    String cicilan_real = m.getString("CicilanKeReal").trim();
                                    String isminggon = m.getString("IsMinggon").trim();
                                    String officercode = m.getString("OfficerCode").trim();
                                    String curprincipal_paid = m.getString("CurPrincipalPaid").trim();
                                    String curnishbah_paid = m.getString("CurNishbahPaid").trim();
                                    String productid = m.getString("ProductID").trim();
                                    String principalcur = m.getString("PrincipalCur").trim();
                                    String nishbahcur = m.getString("NishbahCur").trim();
                                    String loanledgerinfo = m.getString("LsLedgerInfo").trim();
                                    String pinjke = m.getString("pinjke").trim();
                                    // The response keys rate and period fill the last two columns,
                                    // after pinjke.
                                    String ps_rate = m.getString("rate").trim();
                                    String ps_periode = m.getString("period").trim();

                                    // 27 placeholders; the value array must keep the table's
                                    // column order, since no column names are given.
                                    String query = "INSERT INTO dailyloan VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?)";

                                    database_mdismo.execSQL(query, new Object[]{tanggal, clientid, loanno, branchcode, centerid, groupid, disbursement, loanamount, osprincipal, osnishbah, principaldue, nishbahdue, principalpaid, nishbahpaid, cicilanke, cicilan_real, isminggon, officercode, curprincipal_paid, curnishbah_paid, productid, principalcur, nishbahcur, loanledgerinfo, pinjke, ps_rate, ps_periode});
                                }

                                database_mdismo.setTransactionSuccessful();
                            } finally {
                                database_mdismo.endTransaction();
                            }

                            int y = 0;
                            // Because of the full delete, the count equals the loans stored by
                            // this response.
                            Cursor dbCursor = database_mdismo.rawQuery("select * from dailyloan", null);
                            y = dbCursor.getCount();

                            if (y > 0) {
                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Loan Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_saving();
                                    }
                                }, delay);

                            } else {
                                proses_ket.setText("Data Loan 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Kosong \n0 Data", date, R.drawable.quest2, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_saving();
                                    }
                                }, delay);

                            }
                            dbCursor.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Loan");
                            date = MiscUtils.formatNow(df);

                            items.add(new FolderFile("Sinkron Loan Gagal\n0 Data", date, R.drawable.gagal, true));

                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_saving();
                                }
                            }, delay);
                        }//end of catch

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proses_ket.setText("Gagal Sinkron Loan");
                        date = MiscUtils.formatNow(df);
                        items.add(new FolderFile("Sinkron Loan Gagal\n0 Data", date, R.drawable.gagal, true));

                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_saving();
                            }
                        }, delay);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                return params;
            }
        };

        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron Disburse */
    private void sinkron_disburse() {
        // Refreshes disburse while keeping loans already marked as paid out, then moves to
        // sinkron_mdloan. The branch code is posted as kode.
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Disburse");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_DISBURSE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray data = jsonobject.getJSONArray("data");

                            // loans already paid out today are kept and not inserted again
                            Set<String> cairSudahSet = new HashSet<>();
                            // Each key is clientid and loanno joined by a vertical bar, limited to
                            // rows whose disbdate equals fDate and whose cair is sudah.
                            Cursor cursor2 = database_mdismo.rawQuery("select clientid, loanno from disburse where disbdate = ? and cair = 'sudah'", new String[]{fDate});
                            while (cursor2.moveToNext()) {
                                cairSudahSet.add(cursor2.getString(0) + "|" + cursor2.getString(1));
                            }
                            cursor2.close();

                            database_mdismo.beginTransaction();

                            try {
                                // The delete keeps every row with cair sudah, whatever its date,
                                // so only the skip set is limited to today. A row whose cair is
                                // NULL also stays, because NULL compared with != is not true in
                                // SQL.
                                database_mdismo.execSQL("delete from disburse where cair != 'sudah'");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject m = data.getJSONObject(i);
                                    String clientid = m.getString("clientid").trim();
                                    String clientname = m.getString("clientname").trim();
                                    String branchcode = m.getString("branchcode").trim();
                                    String centerid = m.getString("centerid").trim();
                                    String branchname = m.getString("branchname").trim();
                                    String loandate = m.getString("loandate").trim();
                                    String loanno = m.getString("loanno").trim();
                                    String loan_lama = m.getString("loan_lama").trim();
                                    String pokok = m.getString("pokok").trim();
                                    String productid = m.getString("productid").trim();
                                    String productname = m.getString("productname").trim();
                                    String rate = m.getString("rate").trim();
                                    String period = m.getString("period").trim();
                                    String loanamount = m.getString("loanamount").trim();
                                    String rental = m.getString("rental").trim();
                                    String firstdue = m.getString("firstdue").trim();
                                    String disbdate = m.getString("disbdate").trim();
                                    String purposecode = m.getString("PurposeCode").trim();
                                    String purposename = m.getString("purposename").trim();
                                    String status = m.getString("status").trim();
                                    String enteriedby = m.getString("EntriedBy").trim();
                                    String approedby = m.getString("ApprovedBy").trim();
                                    String pinjke = m.getString("pinjke").trim();

                                    // The server supplies 23 values. The last four columns are
                                    // fixed: no for the first, and an empty string for each of the
                                    // other three, on every inserted row.
                                    String query = "INSERT INTO disburse VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,'no','','','')";


                                    // Example: if today's table holds client C1 with loan L1
                                    // marked sudah, and the response lists C1/L1 and C2/L2, only
                                    // C2/L2 is inserted, and C1/L1 keeps its paid-out row.
                                    if (!cairSudahSet.contains(clientid + "|" + loanno)) {
                                        database_mdismo.execSQL(query, new Object[]{clientid, clientname, branchcode, centerid, branchname, loandate, loanno, loan_lama, pokok, productid, productname, rate, period, loanamount, rental, firstdue, disbdate, purposecode, purposename, status, enteriedby, approedby, pinjke});
                                    }

                                }
                                database_mdismo.setTransactionSuccessful();

                            } finally {
                                database_mdismo.endTransaction();
                            }

                            int k = 0;
                            Cursor dbcursor = database_mdismo.rawQuery("select * from disburse", null);
                            k = dbcursor.getCount();

                            // Both branches log Selesai with the oke icon, so an empty disburse
                            // table is not flagged as a warning in this step.
                            if (k > 0) {
                                String ifrs = Integer.toString(dbcursor.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Disburse Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Disburse Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_mdloan();

                                    }
                                }, delay);
                            } else {
                                String ifrs = Integer.toString(dbcursor.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Disburse Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Disburse Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_mdloan();

                                    }
                                }, delay);

                            }
                            dbcursor.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            date = MiscUtils.formatNow(df);

                            items.add(new FolderFile("Sinkron Disburse Gagal \n0 Data", date, R.drawable.gagal, true));

                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            proses_ket.setText("Gagal Sinkron Disburse");


                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_mdloan();
                                }
                            }, delay);
                        }//end of catch

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        date = MiscUtils.formatNow(df);
                        items.add(new FolderFile("Sinkron Disburse Gagal \n0 Data", date, R.drawable.gagal, true));

                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Gagal Sinkron Disburse");

                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_mdloan();
                            }
                        }, delay);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kode", kode_cabang);
                return params;
            }
        };

        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron loan purpose */
    private void sinkron_loan_purpose() {

        // Replaces loanpurpose with code, name, sector and product id, then moves to
        // sinkron_loan_periode after the delay on every path.
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Loan Purpose");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN_PURPOSE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray data = jsonobject.getJSONArray("data");

                            database_mdismo.beginTransaction();

                            try {
                                database_mdismo.execSQL("delete from loanpurpose");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject m = data.getJSONObject(i);
                                    // The locals kode and nama shadow the static fields of the
                                    // same names, so the staff values stay untouched inside this
                                    // loop.
                                    String kode = m.getString("kode").trim();
                                    String nama = m.getString("nama").trim();
                                    String sektor = m.getString("kodesektor").trim();
                                    String productid = m.getString("productid").trim();

                                    String query = "INSERT INTO loanpurpose VALUES(?,?,?,?)";
                                    database_mdismo.execSQL(query, new Object[]{kode, nama, sektor, productid});
                                }

                                database_mdismo.setTransactionSuccessful();

                            } finally {
                                database_mdismo.endTransaction();
                            }

                            int u = 0;
                            Cursor dbCursor = database_mdismo.rawQuery("select * from loanpurpose", null);
                            u = dbCursor.getCount();

                            if (u > 0) {
                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Purpose Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Loan Purpose Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan_periode();
                                    }
                                }, delay);

                            } else {
                                proses_ket.setText("Data Sinkron Loan Purpose 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Purpose Kosong \n0 Data", date, R.drawable.quest2, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan_periode();
                                    }
                                }, delay);
                            }
                            dbCursor.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Loan Purpose");
                            date = MiscUtils.formatNow(df);
                            items.add(new FolderFile("Sinkron Loan Purpose Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_loan_periode();
                                }
                            }, delay);
                        }//end of catch

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Loan Purpose");
                date = MiscUtils.formatNow(df);
                items.add(new FolderFile("Sinkron Loan Purpose Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_loan_periode();
                    }
                }, delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("kode", kode_cabang);
                return params;
            }
        };

        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron loan periode */
    private void sinkron_loan_periode() {
        // Replaces loanperiod with seven values per row, then moves to sinkron_psaving after the
        // delay on every path.
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Loan Periode");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN_PERIOD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray data = jsonobject.getJSONArray("data");

                            database_mdismo.beginTransaction();

                            try {
                                database_mdismo.execSQL("delete from loanperiod");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject m = data.getJSONObject(i);
                                    String kode = m.getString("code").trim();
                                    String productid = m.getString("productid").trim();
                                    String period = m.getString("period").trim();
                                    String bunga = m.getString("bunga").trim();
                                    String gp = m.getString("gp").trim();
                                    // optString with a default of 0 lets rows without gppokok or
                                    // gpnishbah still load. The getString fields above reject a
                                    // missing key and roll back the table.
                                    String gp_pokok = m.optString("gppokok", "0").trim();
                                    String gp_bunga = m.optString("gpnishbah", "0").trim();

                                    String query = "INSERT INTO loanperiod VALUES(?,?,?,?,?,?,?)";
                                    database_mdismo.execSQL(query, new Object[]{kode, productid, period, bunga, gp, gp_pokok, gp_bunga});
                                }

                                database_mdismo.setTransactionSuccessful();

                            } finally {
                                database_mdismo.endTransaction();
                            }

                            int u = 0;
                            Cursor dbCursor = database_mdismo.rawQuery("select * from loanperiod", null);
                            u = dbCursor.getCount();

                            if (u > 0) {
                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Periode Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Loan Periode Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_psaving();
                                    }
                                }, delay);

                            } else {
                                proses_ket.setText("Data Sinkron Loan Periode 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Periode Kosong \n0 Data", date, R.drawable.quest2, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_psaving();
                                    }
                                }, delay);
                            }
                            dbCursor.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Loan Periode");
                            date = MiscUtils.formatNow(df);
                            items.add(new FolderFile("Sinkron Loan Periode Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_psaving();
                                }
                            }, delay);
                        }//end of catch
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Loan Periode");
                date = MiscUtils.formatNow(df);
                items.add(new FolderFile("Sinkron Loan Periode Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_psaving();
                    }
                }, delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("kode", kode_cabang);
                return params;
            }
        };
        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron MDLoan*/
    private void sinkron_mdloan() {
        // Replaces mdloan with 22 values per loan, then moves to sinkron_absen, the last step of
        // the main chain and the only one without a request.
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron MDLoan");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_MDLOAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray data = jsonobject.getJSONArray("data");

                            database_mdismo.beginTransaction();

                            try {
                                database_mdismo.execSQL("delete from mdloan");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject m = data.getJSONObject(i);
                                    String BranchCode = m.getString("BranchCode").trim();
                                    String CenterID = m.getString("CenterID").trim();
                                    String OfficerCode = m.getString("OfficerCode").trim();
                                    String ClientID = m.getString("ClientID").trim();
                                    String LoanNo = m.getString("LoanNo").trim();
                                    String LoanDate = m.getString("LoanDate").trim();
                                    String TermDate = m.getString("TermDate").trim();
                                    String ProductID = m.getString("ProductID").trim();
                                    String productname = m.getString("productname").trim();
                                    String rate = m.getString("Rate").trim();
                                    String period = m.getString("Period").trim();
                                    String loanamount = m.getString("LoanAmount").trim();
                                    String rental = m.getString("Rental").trim();
                                    String firstdue = m.getString("FirstDue").trim();
                                    String disbdate = m.getString("DisbDate").trim();
                                    String purposename = m.getString("PurposeName").trim();
                                    String status = m.getString("Status").trim();
                                    String pinjke = m.getString("PinjKe").trim();

                                    // The pension and top-up fields are read with getString, so a
                                    // response without any of them fails and the table keeps its
                                    // old rows.
                                    String PensiunAccountNo = m.getString("PensiunAccountNo").trim();
                                    String TopUpLoanNo = m.getString("TopUpLoanNo").trim();
                                    String NilaiTopUp = m.getString("NilaiTopUp").trim();
                                    String JenisTopUp = m.getString("JenisTopUp").trim();

                                    // 22 positional placeholders, in the column order of mdloan.
                                    String query = "INSERT INTO mdloan VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?)";
                                    database_mdismo.execSQL(query, new Object[]{BranchCode, CenterID, OfficerCode, ClientID, LoanNo, LoanDate, TermDate, ProductID, productname, rate, period, loanamount, rental, firstdue, disbdate, purposename, status, pinjke, PensiunAccountNo, TopUpLoanNo, NilaiTopUp, JenisTopUp});
                                }

                                database_mdismo.setTransactionSuccessful();

                            } finally {
                                database_mdismo.endTransaction();
                            }

                            int u = 0;
                            Cursor dbCursor = database_mdismo.rawQuery("select * from mdloan", null);
                            u = dbCursor.getCount();

                            if (u > 0) {
                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron MDLoan Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron MDLoan Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_absen();
                                    }
                                }, delay);
                            } else {

                                proses_ket.setText("Data MDLoan 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data MDLoan Kosong \n0 Data", date, R.drawable.quest2, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_absen();

                                    }
                                }, delay);
                            }
                            dbCursor.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron MDLoan");
                            date = MiscUtils.formatNow(df);
                            items.add(new FolderFile("Sinkron MDLoan Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_absen();
                                }
                            }, delay);
                        }//end of catch
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron MDLoan");
                date = MiscUtils.formatNow(df);
                items.add(new FolderFile("Sinkron MDLoan Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_absen();
                    }
                }, delay);



            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                return params;
            }
        };

        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron ploan*/
    private void sinkron_ploan() {

        // Replaces productloan with each product's period, amount limits and term limits, then
        // moves to sinkron_loan_purpose after the delay on every path.
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Product Loan");


        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PLOAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray data = jsonobject.getJSONArray("data");

                            database_mdismo.beginTransaction();

                            try {
                                database_mdismo.execSQL("delete from productloan");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject m = data.getJSONObject(i);
                                    String productid = m.getString("productid").trim();
                                    String productname = m.getString("productname").trim();
                                    String period = m.getString("period").trim();
                                    String minamount = m.getString("minamount").trim();
                                    String maxamount = m.getString("maxamount").trim();
                                    String minterm = m.getString("minterm").trim();
                                    String maxterm = m.getString("maxterm").trim();

                                    // Seven positional values, matching the productloan columns in
                                    // order.
                                    String query = "INSERT INTO productloan VALUES(?,?,?,?,?,?,?)";
                                    database_mdismo.execSQL(query, new Object[]{productid, productname, period, minamount, maxamount, minterm, maxterm});
                                }

                                database_mdismo.setTransactionSuccessful();

                            } finally {
                                database_mdismo.endTransaction();
                            }

                            int u = 0;
                            Cursor dbCursor = database_mdismo.rawQuery("select * from productloan", null);
                            u = dbCursor.getCount();

                            if (u > 0) {
                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Product Loan Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Product Loan Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan_purpose();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Product Loan 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Product Loan Kosong \n0 Data", date, R.drawable.quest2, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan_purpose();
                                    }
                                }, delay);
                            }
                            dbCursor.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Product Loan");
                            date = MiscUtils.formatNow(df);
                            items.add(new FolderFile("Sinkron Product Loan Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_loan_purpose();
                                }
                            }, delay);
                        }//end of catch
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Product Loan");
                date = MiscUtils.formatNow(df);
                items.add(new FolderFile("Sinkron Product Loan Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                recyclerView.setAdapter(mAdapter2);

                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_loan_purpose();
                    }
                }, delay);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kode", kode_cabang);
                return params;
            }
        };
        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron psaving*/
    private void sinkron_psaving() {

        // Replaces productsaving with product id and name pairs, then moves to sinkron_disburse
        // after the delay on every path.
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Produk Saving");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PSAVING,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray data = jsonobject.getJSONArray("data");

                            database_mdismo.beginTransaction();

                            try {
                                database_mdismo.execSQL("delete from productsaving");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject m = data.getJSONObject(i);
                                    String productid = m.getString("productid").trim();
                                    String productname = m.getString("productname").trim();

                                    String query = "INSERT INTO productsaving VALUES(?,?)";
                                    database_mdismo.execSQL(query, new Object[]{productid, productname});
                                }

                                database_mdismo.setTransactionSuccessful();

                            } finally {
                                database_mdismo.endTransaction();
                            }

                            int u = 0;
                            Cursor dbCursor = database_mdismo.rawQuery("select * from productsaving", null);
                            u = dbCursor.getCount();

                            if (u > 0) {
                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Product Saving Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Product Saving Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_disburse();
                                    }
                                }, delay);

                            } else {
                                proses_ket.setText("Data Product Saving 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Product Saving Kosong \n0 Data", date, R.drawable.quest2, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_disburse();
                                    }
                                }, delay);

                            }
                            dbCursor.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Product Saving");
                            date = MiscUtils.formatNow(df);
                            items.add(new FolderFile("Sinkron Product Saving Gagal \n0 Data", date, R.drawable.gagal, true));

                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_disburse();
                                }
                            }, delay);
                        }//end of catch
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Product Saving");
                date = MiscUtils.formatNow(df);
                // This failure text lacks the space before the line break that the JSON-failure
                // text above has, so the two entries read slightly differently in the list.
                items.add(new FolderFile("Sinkron Product Saving Gagal\n0 Data", date, R.drawable.gagal, true));

                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_disburse();
                    }
                }, delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                params.put("kode", kode_cabang);
                return params;
            }
        };

        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron hari raya ambil per cabang */
    private void sinkron_hariraya_ambil() {



        // Side-chain step started by sinkron_cabang. It replaces hariraya_ambil, logs the row for
        // this branch, and then calls sinkron_cabang_penarikan directly, without the delay, on
        // success, bad JSON and network error alike.
        final SQLiteDatabase database_mdismo1 = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_HARIRAYA_AMBIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray data = jsonobject.getJSONArray("data");
                            database_mdismo1.beginTransaction();
                            try {
                                // Full replace in one transaction; a malformed row rolls back the
                                // delete and restores the previous rows.
                                database_mdismo1.execSQL("delete from hariraya_ambil");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject m = data.getJSONObject(i);
                                    String branchcode = m.getString("branchcode").trim();
                                    String ambil = m.getString("ambil").trim();

                                    String query = "INSERT INTO hariraya_ambil (branchcode, ambil) VALUES(?,?)";

                                    database_mdismo1.execSQL(query, new Object[]{branchcode, ambil});
                                }
                                database_mdismo1.setTransactionSuccessful();
                            } finally {
                                database_mdismo1.endTransaction();
                            }

                            int a = 0;
                            // Every returned branch is stored, but only the row for kode_cabang
                            // counts toward the logged number.
                            Cursor dbCursor = database_mdismo1.rawQuery("select * from hariraya_ambil where branchcode = ?", new String[]{String.valueOf(kode_cabang)});

                            a = dbCursor.getCount();

                            if (a > 0) {

                                String ifrs = Integer.toString(dbCursor.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Parameter Hari Raya Selesai \n" + ifrs + " Data", date, R.drawable.oke, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Parameter Hari Raya Selesai");

                            } else {
                                // The empty case puts Data Cabang 0 on the status line, the same
                                // text as the branch step, while the log entry names the holiday
                                // parameter.
                                proses_ket.setText("Data Cabang 0");

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Parameter Hari Raya Kosong\n0 Data", date, R.drawable.quest2, true));

                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);


                            }
                            dbCursor.close();
                            database_mdismo1.close();

                            sinkron_cabang_penarikan();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Parameter Hari Raya ");

                            date = MiscUtils.formatNow(df);
                            items.add(new FolderFile("Sinkron Parameter Hari Raya Gagal\n0 Data", date, R.drawable.gagal, true));

                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            database_mdismo1.close();
                            sinkron_cabang_penarikan();

                        }//end of catch

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proses_ket.setText("Gagal Parameter Hari Raya Cabang");

                        date = MiscUtils.formatNow(df);
                        items.add(new FolderFile("Sinkron Parameter Hari Raya Gagal\n0 Data", date, R.drawable.gagal, true));

                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        database_mdismo1.close();
                        sinkron_cabang_penarikan();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("kode", kode_cabang);
                return params;
            }
        };

        Net.queue(loading_btc.this).add(stringRequest);
    }

    /** sinkron ABSEN ALL ANGGOTA */
    private void sinkron_absen() {

        // Last step of the main chain, with no request. It builds today's attendance in absen for
        // the clients of this officer's centers that meet today, logs the client count, and after
        // the delay marks the sync finished and starts the follow-up work.
        final SQLiteDatabase database_mdismo2 = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);


        proses_ket.setText("Proses Sinkron Absen Anggota");

        // mds is today's meeting-day code; for example, it is 4 on a Wednesday. It filters the
        // centers below and is saved later as md.
        mds = Integer.toString(meetingday());
        // Joins center and client on centerid alone. The branch, officer and meeting-day
        // conditions apply to center. Each row gives one client's clientid, its centerid and the
        // center's officercode, which equals the staff number because of the filter.
        Cursor co = database_mdismo2.rawQuery("select clientid , a.centerid, a.officercode from center a inner join client b on a.centerid = b.centerid  where a.branchcode = ? and a.officercode = ? and a.meetingday = ?", new String[]{String.valueOf(kode_cabang), String.valueOf(nik), mds});

        database_mdismo2.beginTransaction();
        try {
            while (co.moveToNext()) {
                // Inside this loop nik is the client id from the cursor, shadowing the static
                // staff number. The staff number is written explicitly as loading_btc.nik in the
                // inserts.
                String nik = co.getString(0);
                String centerid = co.getString(1);
                String niko = co.getString(2);
                // Any row for today with a value other than Hadir means an absence was already
                // recorded. That client is then left untouched, so a rerun never overwrites it.
                Cursor kfa = database_mdismo2.rawQuery("select absen from absen where tanggal = ? and officercode = ? and nik = ? and absen != 'Hadir'", new String[]{fDate, String.valueOf(niko), String.valueOf(nik)});
                int jumlahKfa = kfa.getCount();
                kfa.close();
                if (jumlahKfa > 0) {

                } else {
                    // Otherwise today's Hadir rows for the client are removed first, so a rerun
                    // rebuilds them instead of adding copies.
                    delete_absen = "delete from absen where tanggal = ? and officercode = ? and nik = ? and absen = 'Hadir'";
                    database_mdismo2.execSQL(delete_absen, new Object[]{fDate, niko, nik});

                    // one attendance row per loan of the client
                    Cursor loanCursor = database_mdismo2.rawQuery("select loanno from dailyloan where clientid = ?", new String[]{String.valueOf(nik)});
                    ArrayList<String> loans = new ArrayList<>();
                    // Collects distinct, non-empty loan numbers from dailyloan. For example, loans
                    // L1, L1 and L2 yield two attendance rows, one for L1 and one for L2.
                    while (loanCursor.moveToNext()) {
                        String loanno = loanCursor.getString(0);
                        if (loanno != null && !loanno.equals("") && !loans.contains(loanno)) {
                            loans.add(loanno);
                        }
                    }
                    loanCursor.close();
                    if (loans.isEmpty()) {
                        // A client with no loan still gets one Hadir row, with no loan number.
                        isi_absen = "insert into absen (tanggal, cabang, center, officercode, nik, absen) values (?, ?, ?, ?, ?, 'Hadir')";
                        database_mdismo2.execSQL(isi_absen, new Object[]{fDate, kode_cabang, centerid, loading_btc.nik, nik});
                    } else {
                        for (String loanno : loans) {
                            ContentValues initialValues = new ContentValues();
                            initialValues.put("tanggal", fDate);
                            initialValues.put("cabang", kode_cabang);
                            initialValues.put("center", centerid);
                            initialValues.put("officercode", loading_btc.nik);
                            initialValues.put("nik", nik);
                            initialValues.put("absen", "Hadir");
                            initialValues.put("nopinjaman", loanno);
                            database_mdismo2.insert("absen", null, initialValues);
                        }
                    }
                }

            }

            // The deletes and inserts for all clients commit together, or none do if anything
            // inside throws.
            database_mdismo2.setTransactionSuccessful();


        } finally {
            database_mdismo2.endTransaction();

        }

        // The logged number is the count of matched clients, read after the transaction, not the
        // number of attendance rows written.
        int a = co.getCount();
        co.close();

        String ie = Integer.toString(a);

        date = MiscUtils.formatNow(df);
        items.add(new FolderFile("Sinkron Absen Anggota Selesai \n" + ie + " Data", date, R.drawable.oke, true));


        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
        recyclerView.setAdapter(mAdapter2);

        // Tapping a log entry shows its text in a Snackbar. Only the adapter built here gets this
        // listener.
        mAdapter2.setOnItemClickListener(new AdapterListFolderFile.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FolderFile obj, int pos) {
                Snackbar.make(parent_view, obj.name, Snackbar.LENGTH_SHORT).show();
            }
        });

        // After the delay the sync is marked finished: the progress bar hides, the two buttons
        // appear, the staff identity and meeting day are saved, and the follow-up steps start.
        handler.postDelayed(new Runnable() {
            public void run() {
                database_mdismo2.close();
                proses_ket.setText("Proses Sinkronisasi Selesai");

                progress_determinate.setVisibility(View.GONE);

                Button btn_input;
                btn_input = (Button) findViewById(R.id.input_btc);

                Button btn_ulang;
                btn_ulang = (Button) findViewById(R.id.ulang);



                    btn_input.setVisibility(View.VISIBLE);
                    btn_ulang.setVisibility(View.VISIBLE);


                // selesai lets onBackPressed leave without the confirmation dialog.
                preferences.edit().putString("sinkron_proses", "selesai").apply();
                // Saves the identity this sync ran for. cab_staff_lapang receives the branch code
                // and kode_cab_staff_lapang receives the branch name.
                preferences.edit().putString("nama_staff_lapang", nama).apply();
                preferences.edit().putString("nik_staff_lapang", nik).apply();
                preferences.edit().putString("cab_staff_lapang", kode_cabang).apply();
                preferences.edit().putString("kode_cab_staff_lapang", cabang).apply();
                preferences.edit().putString("md", mds).apply();

                // fDate is taken again here. If the run crossed midnight, tgl_sinkron carries the
                // new day while the attendance rows already use the date fixed at the start.
                fDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                preferences.edit().putString("tgl_sinkron", fDate).apply();


                // Hands the branch code to FotoAgtSync; what that call does is handled outside
                // this class.
                FotoAgtSync.jalankan(loading_btc.this, kode_cabang);

                // With tarik_trx set to ya, the staff transactions are pulled first and
                // update_kode runs from their callback. Otherwise update_kode runs right away.
                if ("ya".equals(tarik_trx)) {
                    tarik_trx_staff();
                } else {
                    update_kode();
                }
            }
        }, delay);

    }

    /**
     * Shows the pull on the status line and calls TarikTrxStaff.jalankan with the staff number,
     * branch code, stored staff number, an empty string and fDate. Its Hasil callback passes only
     * the message on to selesai_tarik and drops the boolean.
     */
    private void tarik_trx_staff() {
        proses_ket.setText("Menarik Transaksi Staff " + nama);

        TarikTrxStaff.jalankan(
                loading_btc.this,
                nik,
                kode_cabang,
                nik_st,
                "",
                fDate,
                new TarikTrxStaff.Hasil() {
                    @Override
                    public void selesai(boolean berhasil, String pesan) {
                        selesai_tarik(pesan);
                    }
                });
    }

    /**
     * Classifies the message by its GAGAL prefix. A failure puts the message itself on the status
     * line with the gagal icon; anything else shows the finished text with the oke icon. Either
     * way, the message is logged and update_kode follows.
     */
    private void selesai_tarik(String pesan) {
        if (pesan.startsWith("GAGAL")) {
            proses_ket.setText(pesan);
        } else {
            proses_ket.setText("Proses Sinkronisasi Selesai");
        }

        date = MiscUtils.formatNow(df);
        items.add(new FolderFile(pesan, date, pesan.startsWith("GAGAL") ? R.drawable.gagal : R.drawable.oke, true));

        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
        recyclerView.setAdapter(mAdapter2);

        update_kode();

    }

    /**
     * While sinkron_proses is mulai, back asks for confirmation in a dialog that cannot be
     * dismissed by tapping outside. Otherwise it goes straight to MainActivity and finishes this
     * screen. Only onCreate sets mulai, so during a rerun started by ulang the flag still reads
     * selesai.
     */
    @Override
    public void onBackPressed() {
        String flag_proses = preferences.getString("sinkron_proses", "");

        if (flag_proses.equals("mulai")) {
            final ViewGroup viewGroup = findViewById(android.R.id.content);
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_sinkron, viewGroup, false);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            final AlertDialog alertDialog = dialogBuilder.create();

            TextView txt_batal;
            Button btn_close;

            txt_batal = (TextView) dialogView.findViewById(R.id.batal);
            btn_close = (Button) dialogView.findViewById(R.id.btn_dialog);
            // A transparent window background, so only the inflated layout's own shape shows
            // around the dialog content.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            btn_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Confirming leaves for MainActivity. Nothing here cancels queued requests, so
                    // their callbacks can still arrive, which is why dialog checks the activity
                    // state before showing.
                    Intent detil = new Intent(loading_btc.this, MainActivity.class);
                    startActivity(detil);
                    finish();

                }
            });

            txt_batal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            //now that the dialog is set up, it's time to show it
            alertDialog.show();
        } else {
            Intent detil = new Intent(loading_btc.this, MainActivity.class);
            startActivity(detil);
            finish();
        }
    }

    /**
     * onClick handler for the two buttons shown at the end of the sync. input_btc opens
     * DailyCenterActivity, and ulang restarts the whole sync from the first step.
     */
    public void clickAction(View view) {
        final Intent detil;
        int id = view.getId();
        if (id == R.id.input_btc) {

            detil = new Intent(loading_btc.this, DailyCenterActivity.class);

            // Calling finish before startActivity still launches the new activity; this screen
            // just does not stay in the back stack.
            finish();
            startActivity(detil);
        } else if (id == R.id.ulang) {

            // Puts the screen back into its running state before the chain starts again.
            progress_determinate.setVisibility(View.VISIBLE);

            Button btn_input;
            btn_input = (Button) findViewById(R.id.input_btc);

            Button btn_ulang;
            btn_ulang = (Button) findViewById(R.id.ulang);

            btn_input.setVisibility(View.GONE);
            btn_ulang.setVisibility(View.GONE);

            // Restarting from sinkron_cabang clears the log and, when its request succeeds, reruns
            // the side chain too.
            sinkron_cabang();

        }
    }

    /** reports the finished sync to the server, then shows the closing info dialog */
    private void update_kode() {

        // Posts cab, nikof, devid and nikst. The reply body is ignored, and both success and
        // network failure show the same closing info dialog, so the user sees the end of the sync
        // either way.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_UPDATE_KODE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                            dialog("Info", "Proses Sinkron selesai, jika masih ada data penting yang kosong silahkan sinkron ulang");



                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog("Info", "Proses Sinkron selesai, jika masih ada data penting yang kosong silahkan sinkron ulang");

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                params.put("devid", dev_st);
                params.put("nikst", nik_st);
                return params;

            }

        };

        Net.queue(loading_btc.this).add(stringRequest);
    }

    /**
     * Shows a dialog without a title bar, with the given title and text, sized to wrap its content
     * and closed by its bt_close button or by tapping outside.
     */
    private void dialog(String jdl, String ktr) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        TextView title = (TextView) dialog.findViewById(R.id.title_info);
        title.setText(jdl);
        TextView content = (TextView) dialog.findViewById(R.id.content_info);
        content.setText(ktr);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton bt_close = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Network callbacks can arrive after the user has left. Showing a dialog for a finishing
        // or destroyed activity fails with a bad window token, so the dialog is skipped in that
        // case.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
            // The attributes are applied after show, so the WRAP_CONTENT width and height take
            // effect on the window that is now displayed.
            dialog.getWindow().setAttributes(lp);
        }
    }


    /**
     * Downloads and decodes an image. It returns null on any IOException, and decodeStream also
     * yields null for data that is not an image. The address first passes through Net.alamat. The
     * only caller is the background task in onCreate.
     */
    public Bitmap getBitmapFromURL(String imageUrl) {
        try {
            URL url = new URL(Net.alamat(imageUrl));
            URLConnection connection = url.openConnection();
            // Eight-second limits on connecting and reading stop a slow link from holding the
            // background task indefinitely.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);

            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } finally {
                // The stream is closed, and an HTTP connection disconnected, even when decoding
                // throws.
                try {
                    input.close();
                } catch (IOException ignored) {
                }
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }

        } catch (IOException e) {
            return null;
        }

    }

    /**
     * Maps today's English weekday name to the code stored in center.meetingday: Saturday 0,
     * Sunday 1, and Monday 2 through Friday 6. Locale.ENGLISH fixes the names, so all seven days
     * match and the null starting value is never returned.
     */
    public Integer meetingday() {
        Calendar c = Calendar.getInstance();
        Date systemDate = c.getTime();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        String selectedDay = dayFormat.format(systemDate.getTime());
        Integer MeetingDayId = null;
        if(selectedDay.equals("Monday")){
            MeetingDayId=2;
        }
        else if(selectedDay.equals("Tuesday")){
            MeetingDayId=3;
        }
        else if(selectedDay.equals("Wednesday")){
            MeetingDayId=4;
        }
        else if(selectedDay.equals("Thursday")){
            MeetingDayId=5;
        }
        else if(selectedDay.equals("Friday")){
            MeetingDayId=6;
        }
        else if(selectedDay.equals("Saturday")){
            MeetingDayId=0;
        }
        else if(selectedDay.equals("Sunday")){
            MeetingDayId = 1;
        }
        return MeetingDayId;
    }

    /** Function Exception handling*/
    @Override
    public void uncaughtException(Thread t, Throwable e) {

        final Writer writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        String stacktrace = writer.toString();
    }
    @SuppressLint("StaticFieldLeak")
    private void upload_log(String stacktrace) {
        new AsyncTask<Void, Void, Void>() {


            @Override
            protected Void doInBackground(Void... strings) {
                try {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_KIRIM_KODE,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    JSONObject jsonobject = null;
                                    try {
                                        jsonobject = new JSONObject(response);
                                        String cek_jsn = jsonobject.getString("data");
                                        if(cek_jsn.equals("oke")){
                                            System.exit(1);
                                            dialog("Oke", "Log eror sudah terkirim");
                                        }else{
                                            System.exit(1);
                                            dialog("Maaf", "Log eror gagal terkirim");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        gagal_kode(e + "Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda ");
                                        System.exit(1);
                                    }

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda");
                                    System.exit(1);
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("eror", stacktrace);
                            params.put("nik", nik);
                            params.put("hp", DEVICE + " - " + MODEL + " - " + PRODUCT + " - " + BRAND + " - " + OSNAME);
                            params.put("versi", RELEASE);
                            return params;
                        }

                    };
                    Net.queue(loading_btc.this).add(stringRequest);
                } catch (NetworkOnMainThreadException e) {
                    e.printStackTrace();
                    dialog("Maaf", "Anda tidak terkoneksi ke internet");
                    preferences.edit().putString("boleupload", "gabole").apply();

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }

        }.execute();


    }

}
