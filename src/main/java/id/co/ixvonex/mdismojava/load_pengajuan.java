/*
 * Runs a branch data sync screen. Each step posts the branch code to a server endpoint, replaces
 * one table in the local SQLite file md.db with the rows of the JSON "data" array it gets back,
 * adds a timestamped status row to the RecyclerView, and starts the next step after a handler
 * delay. The steps run in a fixed order: center, client, loan, saving, product loan, loan purpose,
 * loan period, product saving, mdloan and officer, then update_kode, which marks the run finished
 * and reveals two buttons. A failed request or a JSON parse error still adds a status row and
 * passes control to the next step. Alongside the chain, a background task downloads the staff
 * profile photo into private storage and shows it, while the sinkron_proses_cabang preference
 * decides whether the back button asks for confirmation.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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

import id.co.ixvonex.mdismojava.model.FolderFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class load_pengajuan extends AppCompatActivity {
    /**
     * File name of the local database. Each step opens its own handle on it when it builds its
     * request, and closes that handle inside the runnable that starts the next step, so
     * consecutive steps do not share a handle.
     */
    String DB_NAME = "md.db";

    /**
     * Created on the main thread in onCreate. Every step posts the next one through it, and
     * onDestroy clears it, so pending transitions die with the screen.
     */
    Handler handler;
    /**
     * Milliseconds between a step logging its outcome and the next step starting. It is set to 500
     * in onCreate and used for every transition, whether the step succeeded, found no rows or
     * failed.
     */
    public int delay;
    private AdapterListBasic mAdapter;
    /**
     * Replaced with a new adapter over the whole items list after each step, rather than notified
     * of one insertion, so the list redraws all rows logged so far.
     */
    private AdapterListFolderFile mAdapter2;
    /**
     * Static, so the values from the most recent onCreate stay on the class after the activity is
     * gone. kode_cabang_pengajuan is the branch sent to every endpoint and used by hapusPerStaff
     * and by the sinkron_staff rows.
     */
    public static String kode,kode_cabang_pengajuan,cabang_pengajuan,nik,nama;
    public static String  RELEASE, DEVICE, MODEL, PRODUCT, BRAND, OSNAME;
    private RecyclerView recyclerView;
    /**
     * Logged-in staff data read from preferences in onCreate. nik_st also names the profile photo
     * on the server and is what update_kode sends as nikof. date holds the timestamp of the newest
     * status row and is overwritten by each step.
     */
    public static String cab_st, nik_st, nama_st,date;

    TextView nama_staff, nik_staff, cab_staff;


    /**
     * df formats the timestamp shown on each status row. jam is rebuilt for every officer row to
     * produce the clock time written into sinkron_staff.
     */
    SimpleDateFormat jam, df;

    /**
     * Status rows for the run, one per step outcome. Nothing in this class clears it, so a restart
     * through the ulang button appends the new run's rows after the earlier ones.
     */
    List<FolderFile> items;
    Bitmap bitm;
    private AsyncTask<Void, Void, Void> mTask_officer;

    private ProgressBar progress_determinate;
    TextView proses_ket;
    LinearLayout lyt_progress;
    private LinearLayout checkboxContainer;
    CheckBox checkBox;

    /**
     * siapkanUrlSinkron picks one of these two bases from the trainee_mode preference and appends
     * each endpoint's script name to it.
     */
    private static final String BASE_PRODUKSI = "https://www.microfinance-coop.example/mdismo/syn_java/";
    private static final String BASE_LATIHAN = "https://www.microfinance-coop.example/mdismo/syn_trainee/";

    /**
     * Endpoint addresses stay null until siapkanUrlSinkron fills them, which is why onCreate calls
     * it before the first step is started.
     */
    private String URL_SYN_CEN;
    private String URL_SYN_CLIENT;
    private String URL_SYN_LOAN;
    private String URL_SYN_SAVE;
    private String URL_SYN_OFFICER;

    private String URL_SYN_PENGAJUAN;

    private String URL_UPDATE_KODE;
    private static final String URL_KIRIM_KODE = "https://www.microfinance-coop.example/mdismo/tangkep_eror.php";

    /**
     * Opened in onCreate. It holds trainee_mode, the staff identity, the sinkron_proses_cabang run
     * flag and, once a run ends, the synced branch code and name.
     */
    private SharedPreferences preferences;

    private String URL_SYN_PSAVING;
    private String URL_SYN_MDLOAN;
    private String URL_SYN_PLOAN;
    private String URL_SYN_LOAN_PURPOSE;
    private String URL_SYN_LOAN_PERIOD;

    /**
     * fDate is today's date as yyyy-MM-dd, taken in onCreate and again when update_kode finishes,
     * and it keys the sinkron_staff rows. jams is the matching clock time written beside it.
     */
    public static String fDate, jams;

    /**
     * NIK of the one officer this run syncs; empty syncs the whole branch. load_pengajuan_perstaff
     * sets it before onCreate starts the chain. The five officer-scoped steps then send it as
     * "nikof", replace only that officer's rows, and sinkron_staff is marked for that officer only.
     */
    protected String nikof = "";

    /**
     * Deletes the officer's rows of one *_all table before a step refills them: center_all by
     * officercode, the other tables by the officer's centers in center_all.
     */
    private void hapusPerStaff(SQLiteDatabase database, String tabel) {
        // center_all is matched directly on officercode because it is the table holding the link
        // between officers and centers.
        if (tabel.equals("center_all")) {
            database.execSQL("delete from center_all where branchcode = ? and officercode = ?",
                    new Object[]{kode_cabang_pengajuan, nikof});
        } else {
            // Other tables are cut by the officer's centers taken from center_all. sinkron_center
            // runs first in the chain, so this subquery sees the centers just downloaded for the
            // officer, or the ones left from an earlier run if that step failed. The table name is
            // concatenated into the SQL, so callers pass only the fixed names used by the steps.
            database.execSQL("delete from " + tabel + " where branchcode = ? and centerid in"
                            + " (select centerid from center_all where branchcode = ? and officercode = ?)",
                    new Object[]{kode_cabang_pengajuan, kode_cabang_pengajuan, nikof});
        }
    }


    /**
     * Shows a dismissible info dialog with the given title and text. update_kode uses it to
     * announce the end of the run.
     */
    private void dialog(String title, String content) {
        final Dialog dialog = new Dialog(load_pengajuan.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.title_info)).setText(title);
        ((TextView) dialog.findViewById(R.id.content_info)).setText(content);

        // The window's current attributes are copied so that only width and height change. They
        // are applied after show() below, once the window is on screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ((AppCompatButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // While the flag reads mulai, back opens a confirmation instead of leaving. Otherwise it
        // goes straight to MainActivity. Only onCreate writes mulai and only update_kode writes
        // selesai, so the prompt covers the span from a run's start until its final request
        // answers.
        if (this.preferences.getString("sinkron_proses_cabang","").equals("mulai")){
            final ViewGroup parent = findViewById(android.R.id.content);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_sinkron, parent, false);
            builder.setView(view);
            final AlertDialog alertDialog2 = builder.create();
            // Not cancelable, so back and outside taps do nothing and the user has to choose exit
            // or cancel.
            alertDialog2.setCancelable(false);

            TextView batal_proses = view.findViewById(R.id.batal);
            Button exit_proses= view.findViewById(R.id.btn_dialog);
            // A transparent window background lets the inflated layout's own shape and corners
            // show instead of the default dialog frame.
            alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            exit_proses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving mid-run finishes this activity. Its onDestroy then drops the queued
                    // next step and cancels the pending request, while the preference flag stays
                    // at mulai.
                    Intent intent2 = new Intent(load_pengajuan.this, MainActivity.class);
                    startActivity(intent2);
                    finish();
                }
            });

            batal_proses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the prompt; the chain keeps running in the background of
                    // this screen.
                    alertDialog2.dismiss();
                }
            });
            alertDialog2.show();
        } else {
            // Outside a run, back always returns to MainActivity and finishes this screen rather
            // than popping the back stack.
            startActivity(new Intent(load_pengajuan.this, MainActivity.class));
            finish();
        }
    }

    /** Leaving stops the chain: its posted steps are dropped and its pending requests cancelled. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every runnable and message on this handler, including a delayed
        // runnable that would open the database and start the next step.
        handler.removeCallbacksAndMessages(null);
        // Cancels every request in the queue tagged with this activity. Each step and update_kode
        // set that tag when they add their request.
        Net.queue(this).cancelAll(this);
    }


    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relaxes every StrictMode thread check for the main thread. The policy belongs to the
        // thread, so it stays in force after this activity ends.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_load_pengajuan);

        // Must be opened before siapkanUrlSinkron, which reads trainee_mode from it.
        preferences = this.getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        this.siapkanUrlSinkron();
        // Marks the run as in progress for onBackPressed. update_kode sets it to selesai when the
        // chain ends.
        this.preferences.edit().putString("sinkron_proses_cabang","mulai").apply();

        // The starting intent must carry extras: getExtras() returns null without them and the
        // getString calls below would throw. kode_cabang_pengajuan is the branch every step syncs.
        Bundle bundle = getIntent().getExtras();
        View parentLayout = findViewById(android.R.id.content);

        kode = bundle.getString("kode");
        kode_cabang_pengajuan = bundle.getString("kode_cabang_pengajuan");
        cabang_pengajuan = bundle.getString("cabang_pengajuan");

        // Missing preference keys give empty strings, so the header shows blanks rather than
        // failing.
        cab_st= preferences.getString("cabang","");
        nik_st= preferences.getString("nik","");
        nama_st= preferences.getString("nama","");

        handler = new Handler();
        // 500 ms separates each step from the next.
        delay = 500;
        recyclerView = findViewById(R.id.recyclerView);
        // The third argument turns on reverse layout, so item 0 sits at the bottom and each newly
        // logged step appears above the earlier ones.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));

        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");

        items = new ArrayList<>();
        // No locale is passed, so the month abbreviation on each status row follows the device
        // language.
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        // Taken once here, so a run that crosses midnight still marks officers with the date it
        // started on.
        fDate=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText(nama_st);
        nik_staff = findViewById(R.id.nik_staff);
        nik_staff.setText(nik_st);
        cab_staff = findViewById(R.id.cab_staff);
        cab_staff.setText("Data Cabang : " + kode_cabang_pengajuan + " - " + cabang_pengajuan);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Proses Sinkronisasi Cabang");
        Tools.setSystemBarColor(this, R.color.green_400);

        lyt_progress = findViewById(R.id.p_cabang);
        progress_determinate = findViewById(R.id.progress_cabang);
        proses_ket = findViewById(R.id.ket);


        // Starts the chain. Each step starts the next from its response callbacks, so nothing else
        // here drives the order.
        sinkron_center();

        // Runs beside the chain. It downloads and saves the staff photo off the main thread, then
        // shows the saved file on the main thread in onPostExecute.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Slashes in the NIK become dashes so the NIK stays one path segment of the image
                // address.
                String url= "https://microfinance-coop.example/apphris/muka/"+nik_st.replace("/", "-")+".jpg";
                try {

                    // getBitmapFromURL returns null when the download fails. saveToInternalStorage
                    // then logs the failed compress in its own catch instead of throwing here.
                    bitm = getBitmapFromURL(url);
                    String imgPath = saveToInternalStorage(bitm);

                } catch (NetworkOnMainThreadException nae){
                    nae.printStackTrace();
                    gagal_kode("Anda tidak terkoneksi ke internet");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Reads back the file that was just written, or falls back to the logo drawable if
                // none exists.
                load_pengajuan.this.poto_profil2();

            }
        }.execute();

    }




    /**
     * Sets every direct CheckBox child of checkboxContainer to b and leaves alone the box tagged
     * "all". Children that are not CheckBox views are ignored.
     */
    private void checkAllCheckboxes(boolean b) {
        for (int i = 0; i < checkboxContainer.getChildCount(); i++) {
            View v = checkboxContainer.getChildAt(i);
            if (v instanceof CheckBox) {
                if ("all".equals(v.getTag())) {
                    continue;
                }
                CheckBox cb = (CheckBox) v;
                cb.setChecked(b);
            }

        }
    }

    /**
     * Shows a message that back and outside taps cannot dismiss. OKE opens MainActivity without
     * finishing this activity, so this screen stays on the back stack.
     */
    private void gagal_kode(String pesan) {
        androidx.appcompat.app.AlertDialog.Builder b_dilaog = new androidx.appcompat.app.AlertDialog.Builder(this);
        b_dilaog.setTitle("Mohon Maaf");
        b_dilaog.setMessage(pesan);
        b_dilaog.setCancelable(false);
        b_dilaog.setNegativeButton("OKE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(load_pengajuan.this, MainActivity.class);
                startActivity(intent);
            }
        });
        b_dilaog.show();

    }



    /**
     * Shows the saved profile photo if the file exists. Otherwise it loads the drawable named logo
     * through an android.resource URI built from the package name.
     */
    private void poto_profil2() {

        String nikwp=nik_st.replace("/","-");
        Bitmap bmp = null;
        ContextWrapper cw = new ContextWrapper(getApplicationContext());

        // getDir creates the directory if it is absent, and gives the same path that
        // saveToInternalStorage writes to.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        File mypath = new File(directory, "profil_staff_lapang.jpg");

        boolean ada = mypath.exists();
        if(ada){
            bmp = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ((ImageView)findViewById(R.id.image)).setImageBitmap(bmp);
        } else {
           Uri imageUri = Uri.parse("android.resource://" + getPackageName() + "/drawable/logo");
            ((ImageView)findViewById(R.id.image)).setImageURI(imageUri);
        }

    }


    /**
     * Writes the bitmap as PNG (which ignores the quality value) to profil_staff_lapang.jpg,
     * overwriting any older photo. It returns the directory path, not the file path. Errors are
     * only logged, and the stream is closed in finally whether or not compress succeeded.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to /data/data/<package>/app_imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"profil_staff_lapang.jpg");

        FileOutputStream fos = null;
        try {

            // Opening the stream creates or truncates the file before anything is written, so a
            // failed compress leaves the file present.
            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }


    /**
     * trainee_mode true selects BASE_LATIHAN, otherwise BASE_PRODUKSI, and all twelve endpoint
     * fields then share that base. It has to run before any step or update_kode builds a request.
     */
    private void siapkanUrlSinkron(){
        boolean isTrainee = preferences.getBoolean("trainee_mode", false);
        String url = isTrainee?BASE_LATIHAN:BASE_PRODUKSI;

        URL_SYN_CEN = url + "dev_syn_center_cabang_new.php";
        URL_SYN_CLIENT = url + "dev_syn_client_cabang.php";
        URL_SYN_LOAN = url + "dev_syn_loan_cabang.php";
        URL_SYN_SAVE = url + "app_syn_sav_cabang.php";
        URL_SYN_PLOAN = url + "dev_syn_ploan.php";
        URL_SYN_LOAN_PURPOSE = url + "dev_syn_loanpurpose.php";
        URL_SYN_LOAN_PERIOD = url + "dev_syn_loanperiod.php";
        URL_SYN_PSAVING = url + "dev_syn_psaving.php";
        URL_SYN_MDLOAN = url + "app_syn_mdloan_cabang.php";
        URL_SYN_PENGAJUAN = url + "dev_syn_pengajuan.php";
        URL_UPDATE_KODE = url + "save_syn_cabang.php";
        URL_SYN_OFFICER = url + "dev_syn_staff.php";
    }


    /**
     * First step. It posts the branch as cab, plus nikof when set, replaces center_all, and logs
     * the row count before moving to sinkron_client. Later per-officer deletes read center_all, so
     * this step has to stay first.
     */
    private void sinkron_center() {
        // The handle is opened now but used only in the callbacks. Every path closes it in the
        // runnable that starts sinkron_client.
        final SQLiteDatabase database = openOrCreateDatabase(/* name = */ DB_NAME, /* mode = */ MODE_PRIVATE, /* factory = */ null);
        proses_ket.setText("Proses Sinkron Center");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CEN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a data array throws here, before the transaction starts, so
                    // the failure branch runs and center_all keeps its rows.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    String c_branchcode, c_centerid, c_centername, c_officercode, c_meetingday, c_meetingtime, c_latitude, c_longitude;

                    // One transaction around the delete and all inserts means a large reply is
                    // committed once instead of per row. A parse error in any row undoes the
                    // whole step, so center_all keeps its old rows and the JSONException branch
                    // below reports the step as failed.
                    database.beginTransaction();
                    try {
                        // With nikof empty the whole table is cleared. Otherwise only that
                        // officer's centers in this branch are removed, and other officers' rows
                        // stay.
                        if (nikof.isEmpty()) database.execSQL("delete from center_all"); else hapusPerStaff(database, "center_all");
                                   for (int i = 0; i < jsonArray.length(); i++){
                                // getJSONObject throws when an element is not an object, which
                                // fails the step the same way a missing key does.
                                JSONObject object = jsonArray.getJSONObject(i);
                                // getString throws for a missing key and ends the loop with a
                                // rollback. trim drops surrounding spaces from every stored field.
                                c_branchcode = object.getString("branchcode").trim();
                                c_centerid = object.getString("centerid").trim();
                                c_centername = object.getString("centername").trim();
                                c_officercode = object.getString("officercode").trim();
                                c_meetingday = object.getString("meetingday").trim();
                                c_meetingtime = object.getString("meetingtime").trim();
                                c_latitude = object.getString("latitude").trim();
                                c_longitude = object.getString("longitude").trim();


                                // Columns are named in the insert, so the column order of
                                // center_all does not matter here.
                                String INSERT = "INSERT INTO center_all (branchcode, centerid, centername, officercode, meetingday, meetingtime, latitude, longitude) " +
                                        "VALUES(?,?,?,?,?,?,?,?)";
                                database.execSQL(INSERT, new Object[]{c_branchcode, c_centerid, c_centername, c_officercode, c_meetingday, c_meetingtime, c_latitude, c_longitude});

                            }

                        // Marks the delete and inserts for commit. Without this call,
                        // endTransaction below would roll them all back.
                        database.setTransactionSuccessful();
                    } finally {
                        // Runs in finally, so the transaction is closed on this handle even when a
                        // getString inside the loop throws.
                        database.endTransaction();
                    }




                            // Counts every row left in center_all. With nikof set, the number also
                            // includes other officers' centers still in the table.
                            Cursor total_sinkron = database.rawQuery("select count(branchcode) as total from center_all", null);
                            Integer jml_center=0;
                            while (total_sinkron.moveToNext())
                            {
                                jml_center =  total_sinkron.getInt(0);
                            }

                            // A zero count still moves on to the next step. Only the status text
                            // and the quest2 icon differ from the success branch.
                            if (jml_center >=1) {

                                String cc = String.valueOf(jml_center);

                                date = df.format(Calendar.getInstance().getTime());
                                // FolderFile gets the status text, the timestamp, an icon (oke for
                                // done, quest2 for empty, gagal for failed) and true.
                                items.add(new FolderFile("Sinkron Center Selesai \n"+cc+" Data", date, R.drawable.oke,true));

                                    // A fresh adapter over the whole list replaces the previous
                                    // one, so the view shows every row logged so far.
                                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                    recyclerView.setAdapter(mAdapter2);


                                proses_ket.setText("Proses Sinkron Center Selesai");


                                // The next step starts 500 ms later on the main thread. This
                                // handle is closed just before that step opens its own.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_client();
                                        }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Center 0");
                                String jml = String.valueOf(jml_center);

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Center Kosong \n"+jml+" Data", date, R.drawable.quest2,true));

                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_client();
                                    }
                                }, delay);
                            }

                } catch (JSONException e) {
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Center");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Center Gagal\n0 Data", date, R.drawable.gagal,true));

                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                    recyclerView.setAdapter(mAdapter2);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            database.close();
                            sinkron_client();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Center");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Center Gagal\n0 Data", date, R.drawable.gagal,true));

                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                recyclerView.setAdapter(mAdapter2);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        database.close();
                        sinkron_client();
                    }
                },delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                if (!nikof.isEmpty()) params.put("nikof", nikof);
                return params;
            }
        };

        // The activity tag lets onDestroy cancel this request if the screen closes before the
        // reply arrives.
        Net.queue(load_pengajuan.this).add(stringRequest).setTag(load_pengajuan.this);
    }



    /**
     * Second step. It replaces client_all for the branch or for the officer's centers, then starts
     * sinkron_loan.
     */
    private void sinkron_client() {
        final SQLiteDatabase database = openOrCreateDatabase(/* name = */ DB_NAME, /* mode = */ MODE_PRIVATE, /* factory = */ null);
        proses_ket.setText("Proses Sinkron Client");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CLIENT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    String c_branchcode, c_centerid, c_groupid, c_clientid, c_clientname, c_joindate, c_stskawin, c_tempatlahir, c_tgllahir, c_noid, c_phone, c_namapasangan, c_status;

                    // As in sinkron_center, the delete is inside the transaction. A parse error
                    // in any row keeps client_all as it was.
                    database.beginTransaction();
                    try {
                        // For a per-officer run, the rows removed are those whose centerid belongs
                        // to the officer in center_all as refreshed by the first step.
                        if (nikof.isEmpty()) database.execSQL("delete from client_all"); else hapusPerStaff(database, "client_all");



                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // These keys are capitalised, unlike the lowercase keys of the center
                            // reply. A key in the wrong case throws and fails the whole step.
                            c_branchcode = object.getString("BranchCode").trim();
                            c_centerid = object.getString("CenterID").trim();
                            c_groupid = object.getString("GroupID").trim();
                            c_clientid = object.getString("ClientID").trim();
                            c_clientname = object.getString("ClientName").trim();
                            c_joindate = object.getString("JoinDate").trim();
                            c_stskawin = object.getString("StsKawin").trim();
                            c_tempatlahir = object.getString("TempatLahir").trim();
                            c_tgllahir = object.getString("TglLahir").trim();
                            c_noid = object.getString("NoID").trim();
                            c_phone = object.getString("Phone").trim();
                            c_namapasangan = object.getString("NamaPasangan").trim();
                            c_status = object.getString("Status").trim();
                            String entriedby = object.getString("EntriedBy").trim();
                            String entrieddate = object.getString("EntriedDate").trim();
                            String approved_by = object.getString("ApprovedBy").trim();
                            String approved_date = object.getString("ApprovedDate").trim();
                            String ibu_kandung = object.getString("NamaIbuKandung").trim();
                            String address = object.getString("Address").trim();
                            // Even counts such as jml_family are read and stored as strings; any
                            // conversion depends on the column types of client_all.
                            String jml_family = object.getString("jml_family").trim();
                            String par = object.getString("par").trim();





                            // The insert lists no column names, so client_all must have exactly
                            // these 21 columns in this order for the values to land where
                            // intended.
                            String INSERT = "INSERT INTO client_all VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            database.execSQL(INSERT, new Object[]{c_branchcode, c_centerid, c_groupid, c_clientid, c_clientname, c_joindate, c_stskawin, c_tempatlahir, c_tgllahir, c_noid, c_phone, c_namapasangan, c_status, entriedby, entrieddate, approved_by, approved_date, ibu_kandung, address, jml_family, par});


                        }

                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }




                            // Counts across the whole table, not just the rows inserted in this
                            // run.
                            Cursor total_sinkron = database.rawQuery("select count(branchcode) as total from client_all", null);
                            Integer jml_client=0;
                            while (total_sinkron.moveToNext())
                            {
                                jml_client =  total_sinkron.getInt(0);
                            }

                            if (jml_client >0) {

                                String jm = String.valueOf(jml_client);

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Client Selesai \n"+jm+" Data", date, R.drawable.oke,true));

                                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                    recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Client Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_loan();
                                    }
                                }, delay);
                            } else {
                                // The status text hardcodes 0 because this branch runs only when
                                // the count is zero.
                                proses_ket.setText("Data Client 0");

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Client Kosong \n0 Data", date, R.drawable.quest2,true));

                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_loan();
                                    }
                                }, delay);
                            }

                } catch (JSONException e) {
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Client");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Client Gagal \n0 Data", date, R.drawable.gagal,true));

                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                    recyclerView.setAdapter(mAdapter2);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            database.close();
                            sinkron_loan();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Client");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Client Gagal \n0 Data", date, R.drawable.gagal,true));

                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                recyclerView.setAdapter(mAdapter2);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        database.close();
                        sinkron_loan();
                    }
                },delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // Same form fields as the center step: cab always, nikof only for a per-officer
                // run.
                params.put("cab", kode_cabang_pengajuan);
                if (!nikof.isEmpty()) params.put("nikof", nikof);
                return params;
            }
        };

        Net.queue(load_pengajuan.this).add(stringRequest).setTag(load_pengajuan.this);
    }


    /**
     * Third step. It replaces dailyloan_all for the branch or the officer's centers, then starts
     * sinkron_saving.
     */
    private void sinkron_loan() {

        final SQLiteDatabase database = openOrCreateDatabase(/* name = */ DB_NAME, /* mode = */ MODE_PRIVATE, /* factory = */ null);
        proses_ket.setText("Proses Sinkron Loan");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");


                    String tanggal, clientID, loanNo, branchCode, centerID, groupID, disbursement, loanAmount, osPrincipal, osNishbah, principalDue, nishbahDue, principalPaid, nishbahPaid;

                    // The delete is inside the transaction. A missing key in any row rolls back
                    // the delete and the inserts and keeps dailyloan_all as it was.
                    database.beginTransaction();
                    try {
                        // Per-officer deletes depend on center_all, so a loan row whose center is
                        // not listed for the officer there is kept.
                        if (nikof.isEmpty()) database.execSQL("delete from dailyloan_all"); else hapusPerStaff(database, "dailyloan_all");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            tanggal = object.getString("Tanggal").trim();
                            clientID = object.getString("ClientID").trim();
                            loanNo = object.getString("LoanNo").trim();
                            branchCode = object.getString("BranchCode").trim();
                            centerID = object.getString("CenterID").trim();
                            groupID = object.getString("GroupID").trim();

                            disbursement = object.getString("Disbursement").trim();
                            loanAmount = object.getString("LoanAmount").trim();
                            osPrincipal = object.getString("OsPrincipal").trim();
                            osNishbah = object.getString("OsNishbah").trim();

                            principalDue = object.getString("PrincipalDue").trim();
                            nishbahDue = object.getString("NishbahDue").trim();

                            principalPaid = object.getString("PrincipalPaid").trim();
                            nishbahPaid = object.getString("NishbahPaid").trim();

                            // Column 15 receives CicilanKe and column 16 CicilanKeReal, in the
                            // order the two values appear in the insert below.
                            String cicilankereal = object.getString("CicilanKe").trim();
                            String cicilankere = object.getString("CicilanKeReal").trim();
                            String is_minggon = object.getString("IsMinggon").trim();
                            String officer_code = object.getString("OfficerCode").trim();
                            String cur_principal = object.getString("CurPrincipalPaid").trim();
                            String cur_nishbah = object.getString("CurNishbahPaid").trim();

                            String product_id = object.getString("ProductID").trim();
                            String principal = object.getString("PrincipalCur").trim();
                            String nishbah = object.getString("NishbahCur").trim();
                            // Amounts, rates and ledger info are kept as the trimmed strings
                            // received; the server's number formatting passes through unchanged.
                            String lsLedgerInfo = object.getString("LsLedgerInfo").trim();

                            String pinj_ke = object.getString("pinjke").trim();
                            String rate = object.getString("rate").trim();
                            String period = object.getString("period").trim();


                            // 27 positional values with no column list, so dailyloan_all must have
                            // these columns in exactly this order.
                            String INSERT = "INSERT INTO dailyloan_all VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            database.execSQL(INSERT, new Object[]{tanggal, clientID, loanNo, branchCode, centerID, groupID, disbursement, loanAmount, osPrincipal, osNishbah, principalDue, nishbahDue, principalPaid, nishbahPaid, cicilankereal, cicilankere, is_minggon, officer_code, cur_principal, cur_nishbah, product_id, principal, nishbah, lsLedgerInfo, pinj_ke, rate, period});


                        }

                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }




                            // Counts branchcode values across the whole table after the commit.
                            Cursor total_sinkron = database.rawQuery("select count(branchcode) as total from dailyloan_all", null);
                            Integer jml_loan=0;
                            while (total_sinkron.moveToNext())
                            {
                                jml_loan =  total_sinkron.getInt(0);
                            }
                            if (jml_loan>0){

                                String ln = String.valueOf(jml_loan);

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Selesai \n"+ln+" Data", date, R.drawable.oke,true));

                                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                    recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Loan Selesai");

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_saving();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Loan 0");

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Kosong \n0 Data", date, R.drawable.quest2,true));

                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_saving();
                                    }
                                }, delay);
                            }

                } catch (
                        JSONException e) {
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Loan");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Loan Gagal\n0 Data", date, R.drawable.gagal,true));

                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                    recyclerView.setAdapter(mAdapter2);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            database.close();
                            sinkron_saving();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Loan");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Loan Gagal\n0 Data", date, R.drawable.gagal,true));

                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                recyclerView.setAdapter(mAdapter2);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        database.close();
                        sinkron_saving();
                    }
                },delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // Same cab and optional nikof fields as the earlier officer-scoped steps.
                params.put("cab", kode_cabang_pengajuan);
                if (!nikof.isEmpty()) params.put("nikof", nikof);
                return params;
            }
        };

        Net.queue(load_pengajuan.this).add(stringRequest).setTag(load_pengajuan.this);
    }

    /**
     * Seventh step. It replaces the whole loanperiod table, which is not split by officer, then
     * starts sinkron_psaving. The branch is sent as kode, not cab.
     */
    private void sinkron_loan_periode() {

        final SQLiteDatabase database = openOrCreateDatabase(/* name = */ DB_NAME, /* mode = */ MODE_PRIVATE, /* factory = */ null);
        proses_ket.setText("Proses Sinkron Loan Periode");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN_PERIOD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    String code, productid, period, bunga, gp, gpPokok, gpNishbah;

                    database.beginTransaction();
                    try {
                        // Cleared in full whatever nikof holds, since the request below does not
                        // send it.
                        database.execSQL("delete from loanperiod");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            code = object.getString("code").trim();
                            productid = object.getString("productid").trim();
                            period = object.getString("period").trim();
                            bunga = object.getString("bunga").trim();
                            gp = object.getString("gp").trim();
                            // gppokok and gpnishbah may be missing, and optString then gives "0".
                            // A row that carries only code, productid, period, bunga and gp is
                            // stored with 0 in its last two columns, while a missing gp still
                            // fails the step.
                            gpPokok = object.optString("gppokok", "0").trim();
                            gpNishbah = object.optString("gpnishbah", "0").trim();

                            // Seven positional values, matching the column order of loanperiod.
                            String INSERT = "INSERT INTO loanperiod VALUES(?,?,?,?,?,?,?)";
                            database.execSQL(INSERT, new Object[]{code, productid, period, bunga, gp, gpPokok, gpNishbah});

                        }

                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }


                            // The count comes from getCount on a full select, which runs the query
                            // over every row.
                            Cursor total_sinkron = database.rawQuery("select * from loanperiod", null);
                            if (total_sinkron.getCount()>0) {

                                String ln = Integer.toString(total_sinkron.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Periode Selesai \n"+ln+" Data", date, R.drawable.oke,true));

                                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                    recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Loan Periode Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_psaving();
                                        }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Sinkron Loan Periode 0");
                                String jml = Integer.toString(total_sinkron.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Periode Kosong \n"+jml+" Data", date, R.drawable.quest2,true));

                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_psaving();
                                        }
                                }, delay);
                            }


                } catch (JSONException e) {
                    // A failure here leaves loanperiod as it was before the step and still moves
                    // on to product saving.
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Loan Periode");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Loan Periode Gagal \n0 Data", date, R.drawable.gagal,true));

                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                    recyclerView.setAdapter(mAdapter2);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            database.close();
                            sinkron_psaving();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Loan Periode");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Loan Periode Gagal \n0 Data", date, R.drawable.gagal,true));

                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                recyclerView.setAdapter(mAdapter2);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        database.close();
                        sinkron_psaving();
                    }
                },delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // This endpoint gets the branch as kode, not cab, and never gets nikof.
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };

        Net.queue(load_pengajuan.this).add(stringRequest).setTag(load_pengajuan.this);
    }

    /**
     * Sixth step. It replaces the whole loanpurpose table, sent the branch as kode, then starts
     * sinkron_loan_periode.
     */
    private void sinkron_loan_purpose() {

        final SQLiteDatabase database = openOrCreateDatabase(/* name = */ DB_NAME, /* mode = */ MODE_PRIVATE, /* factory = */ null);
        proses_ket.setText("Proses Sinkron Loan Purpose");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN_PURPOSE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // These locals shadow the static kode and nama fields inside this callback, so
                    // assigning them leaves the class fields unchanged.
                    String kode, nama, kodesektor, productid;

                    database.beginTransaction();
                    try {
                        // Always cleared in full, because purposes are not split by officer.
                        database.execSQL("delete from loanpurpose");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            kode = object.getString("kode").trim();
                            nama = object.getString("nama").trim();
                            kodesektor = object.getString("kodesektor").trim();
                            productid = object.getString("productid").trim();


                            // Four positional values in loanpurpose's column order: code, name,
                            // sector code, product id.
                            String INSERT = "INSERT INTO loanpurpose VALUES(?,?,?,?)";
                            database.execSQL(INSERT, new Object[]{kode, nama, kodesektor, productid});

                        }

                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }


                            Cursor total_sinkron = database.rawQuery("select * from loanpurpose", null);
                            // A zero count still moves on; only the status text and icon change.
                            if (total_sinkron.getCount()>0) {

                                String ln = Integer.toString(total_sinkron.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Purpose Selesai \n"+ln+" Data", date, R.drawable.oke,true));

                                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                    recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Loan Purpose Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_loan_periode();
                                        }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Sinkron Loan Purpose 0");
                                String jml = Integer.toString(total_sinkron.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Purpose Kosong \n"+jml+" Data", date, R.drawable.quest2,true));

                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_loan_periode();
                                        }
                                }, delay);
                            }


                } catch (JSONException e) {
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Loan Purpose");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Loan Purpose Gagal \n0 Data", date, R.drawable.gagal,true));

                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                    recyclerView.setAdapter(mAdapter2);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            database.close();
                            sinkron_loan_periode();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Loan Purpose");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Loan Purpose Gagal \n0 Data", date, R.drawable.gagal,true));

                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                recyclerView.setAdapter(mAdapter2);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        database.close();
                        sinkron_loan_periode();
                    }
                },delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // Branch sent as kode, like the other product reference steps.
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };

        Net.queue(load_pengajuan.this).add(stringRequest).setTag(load_pengajuan.this);
    }


    /**
     * Ninth step. It replaces mdloan_all for the branch or for the officer's centers, then starts
     * sinkron_officer.
     */
    private void sinkron_mdloan() {
        final SQLiteDatabase database = openOrCreateDatabase(/* name = */ DB_NAME, /* mode = */ MODE_PRIVATE, /* factory = */ null);
        // Two handles are open on md.db. The delete and the inserts run in one transaction on db2,
        // and the count below, read through database, sees the committed rows.
        final SQLiteDatabase db2 = openOrCreateDatabase(/* name = */ DB_NAME, /* mode = */ MODE_PRIVATE, /* factory = */ null);

        proses_ket.setText("Proses Sinkron MDLoan");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_MDLOAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    String BranchCode, CenterID, OfficerCode, ClientID, LoanNo, LoanDate, TermDate, ProductID, productname, Rate, Period, LoanAmount, Rental, FirstDue, DisbDate, PurposeName, Status, PinjKe, PensiunAccountNo, TopUpLoanNo, NilaiTopUp, JenisTopUp;

                    db2.beginTransaction();
                    try {
                        // The per-officer delete runs through db2, so it belongs to the same
                        // transaction as the inserts and rolls back with them.
                        if (nikof.isEmpty()) db2.execSQL("delete from mdloan_all"); else hapusPerStaff(db2, "mdloan_all");

                        // One ContentValues is reused for every row, and clear() after each insert
                        // keeps one row from carrying the previous row's values.
                        ContentValues initialValues1 = new ContentValues();

                        for (int i = 0; i<jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            BranchCode = object.getString("BranchCode").trim();
                            CenterID = object.getString("CenterID").trim();
                            OfficerCode = object.getString("OfficerCode").trim();
                            ClientID = object.getString("ClientID").trim();
                            LoanNo = object.getString("LoanNo").trim();
                            LoanDate = object.getString("LoanDate").trim();
                            TermDate = object.getString("TermDate").trim();
                            ProductID = object.getString("ProductID").trim();
                            productname = object.getString("productname").trim();
                            Rate = object.getString("Rate").trim();
                            Period = object.getString("Period").trim();
                            LoanAmount = object.getString("LoanAmount").trim();
                            Rental = object.getString("Rental").trim();
                            FirstDue = object.getString("FirstDue").trim();
                            DisbDate = object.getString("DisbDate").trim();
                            PurposeName = object.getString("PurposeName").trim();
                            Status = object.getString("Status").trim();
                            PinjKe = object.getString("PinjKe").trim();
                            PensiunAccountNo = object.getString("PensiunAccountNo").trim();
                            TopUpLoanNo = object.getString("TopUpLoanNo").trim();
                            NilaiTopUp = object.getString("NilaiTopUp").trim();
                            // All 22 keys are required; any one missing fails the step and rolls
                            // back the delete.
                            JenisTopUp = object.getString("JenisTopUp").trim();


                            initialValues1.put("BranchCode", BranchCode);
                            initialValues1.put("CenterID", CenterID);
                            initialValues1.put("OfficerCode", OfficerCode);
                            initialValues1.put("ClientID", ClientID);
                            initialValues1.put("LoanNo", LoanNo);
                            initialValues1.put("LoanDate", LoanDate);
                            initialValues1.put("TermDate", TermDate);
                            initialValues1.put("ProductID", ProductID);
                            initialValues1.put("productname", productname);
                            initialValues1.put("Rate", Rate);
                            initialValues1.put("Period", Period);
                            initialValues1.put("LoanAmount", LoanAmount);
                            initialValues1.put("Rental", Rental);
                            initialValues1.put("FirstDue", FirstDue);
                            initialValues1.put("DisbDate", DisbDate);
                            initialValues1.put("PurposeName", PurposeName);
                            initialValues1.put("Status", Status);
                            initialValues1.put("PinjKe", PinjKe);
                            initialValues1.put("PensiunAccountNo", PensiunAccountNo);
                            initialValues1.put("TopUpLoanNo", TopUpLoanNo);
                            initialValues1.put("NilaiTopUp", NilaiTopUp);
                            initialValues1.put("JenisTopUp", JenisTopUp);


                            // insert() reports a failed row by returning -1 instead of throwing,
                            // so such a row is skipped and the transaction still commits. Columns
                            // are matched by name, so their order does not matter here.
                            db2.insert("mdloan_all", null, initialValues1);
                            initialValues1.clear();

                        }

                        db2.setTransactionSuccessful();
                    } finally {
                        db2.endTransaction();
                    }


                            // Read through database after endTransaction on db2, so it counts the
                            // committed rows.
                            Cursor total_sinkron = database.rawQuery("select count(BranchCode) as total from mdloan_all", null);
                            Integer jml_mdloan=0;
                            while (total_sinkron.moveToNext())
                            {
                                jml_mdloan =  total_sinkron.getInt(0);
                            }

                            if (jml_mdloan>0) {

                                String md = String.valueOf(jml_mdloan);

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron MDLoan Selesai \n"+md+" Data", date, R.drawable.oke,true));

                                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                    recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron MDLoan Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_officer();
                                        }
                                }, delay);
                            } else {
                                proses_ket.setText("Data MDLoan 0");

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data MDLoan Kosong \n0 Data", date, R.drawable.quest2,true));

                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_officer();
                                    }
                                }, delay);
                            }


                } catch (JSONException e) {
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron MDLoan");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron MDLoan Gagal \n0 Data", date, R.drawable.gagal,true));

                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                    recyclerView.setAdapter(mAdapter2);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            database.close();
                            sinkron_officer();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron MDLoan");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron MDLoan Gagal \n0 Data", date, R.drawable.gagal,true));

                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                recyclerView.setAdapter(mAdapter2);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        database.close();
                        sinkron_officer();
                    }
                },delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                // Same cab and optional nikof fields as the other officer-scoped steps.
                if (!nikof.isEmpty()) params.put("nikof", nikof);
                return params;
            }
        };

        Net.queue(load_pengajuan.this).add(stringRequest).setTag(load_pengajuan.this);
    }

    /**
     * Tenth step. It replaces officer_all, records one sinkron_staff row per officer for fDate
     * (only for nikof's officer when set), and always moves on to update_kode. The branch is sent
     * as "cab".
     */
    private void sinkron_officer() {
        final SQLiteDatabase database = openOrCreateDatabase(/* name = */ DB_NAME, /* mode = */ MODE_PRIVATE, /* factory = */ null);
        proses_ket.setText("Proses Sinkron Officer");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_OFFICER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a data array fails before the transaction, leaving
                    // officer_all and sinkron_staff unchanged.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    String officercode, officername, branchcode, joindate, noktp, nohp;

                    // The sinkron_staff rows are written in the same transaction as officer_all. A
                    // parse error in a later officer also rolls back the staff marks for earlier
                    // ones, and the delete.
                    database.beginTransaction();
                    try {
                        // Clears the whole table whatever nikof holds; the request below sends
                        // only cab.
                        database.execSQL("delete from officer_all");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            officercode = object.getString("officercode").trim();
                            officername = object.getString("officername").trim();
                            branchcode = object.getString("branchcode").trim();
                            joindate = object.getString("joindate").trim();
                            noktp = object.getString("noktp").trim();
                            nohp = object.getString("nohp").trim();

                            // Six positional values in officer_all's column order.
                            String INSERT = "INSERT INTO officer_all VALUES(?,?,?,?,?,?)";
                            database.execSQL(INSERT, new Object[]{officercode, officername, branchcode, joindate, noktp, nohp});

                            // mark this officer as synced today
                            Date now = new Date();
                            // A new formatter is built for each row, and jams is rewritten each
                            // time, so every staff mark carries the time its row was written.
                            jam = new SimpleDateFormat("HH:mm:ss");
                            jams = jam.format(now);
                            String DELETE_STAFF = "delete from sinkron_staff where tanggal = ? and officercode = ?";
                            String INSERT_STAFF = "INSERT INTO sinkron_staff (tanggal, jam, cabang, officercode, ket)  VALUES(?, ?, ?, ?, 'sinkroned')";
                            // The delete and insert leave one sinkron_staff row per officer for
                            // fDate, so repeating the run on the same day replaces the time. With
                            // nikof empty and three officers returned, all three rows for fDate
                            // are refreshed; with nikof set to one of them, only that row is. If
                            // nikof matches none, no mark is written.
                            if (nikof.isEmpty() || nikof.equals(officercode)) {
                                database.execSQL(DELETE_STAFF, new Object[]{fDate, officercode});
                                database.execSQL(INSERT_STAFF, new Object[]{fDate, jams, kode_cabang_pengajuan, officercode});
                            }

                        }

                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }


                            // The count includes every officer of the branch, even for a
                            // per-officer run.
                            Cursor total_sinkron = database.rawQuery("select * from officer_all", null);
                            if (total_sinkron.getCount()>=1) {

                                String of = Integer.toString(total_sinkron.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Officer Selesai \n"+of+" Data", date, R.drawable.oke,true));

                                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                    recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Officer Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        // The chain's last data step hands off to update_kode on
                                        // every path: success, empty, parse error or request
                                        // error.
                                        update_kode();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Center 0");
                                String jml = Integer.toString(total_sinkron.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Officer Kosong \n"+jml+" Data", date, R.drawable.quest2,true));

                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        update_kode();
                                    }
                                }, delay);
                            }


                } catch (JSONException e) {
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Officer");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Officer Gagal\n0 Data", date, R.drawable.gagal,true));

                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                    recyclerView.setAdapter(mAdapter2);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            database.close();
                            update_kode();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Officer");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Officer Gagal\n0 Data", date, R.drawable.gagal,true));

                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                recyclerView.setAdapter(mAdapter2);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        database.close();
                        update_kode();
                    }
                },delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };

        Net.queue(load_pengajuan.this).add(stringRequest).setTag(load_pengajuan.this);
    }

    /**
     * Fifth step. It replaces the whole productloan table with the branch's product list, sent as
     * kode, then starts sinkron_loan_purpose.
     */
    private void sinkron_ploan() {
        final SQLiteDatabase database = openOrCreateDatabase(/* name = */ DB_NAME, /* mode = */ MODE_PRIVATE, /* factory = */ null);
        proses_ket.setText("Proses Sinkron Product Loan");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PLOAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    String productid, productname, period, minamount, maxamount, minterm, maxterm;

                    database.beginTransaction();
                    try {
                        // Cleared in full, because products are not split by officer.
                        database.execSQL("delete from productloan");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            productid = object.getString("productid").trim();
                            productname = object.getString("productname").trim();
                            period = object.getString("period").trim();
                            minamount = object.getString("minamount").trim();
                            maxamount = object.getString("maxamount").trim();
                            minterm = object.getString("minterm").trim();
                            maxterm = object.getString("maxterm").trim();

                            // Seven positional values in productloan's column order; min and max
                            // amounts and terms are stored as received strings.
                            String INSERT = "INSERT INTO productloan VALUES(?,?,?,?,?,?,?)";
                            database.execSQL(INSERT, new Object[]{productid, productname, period, minamount, maxamount, minterm, maxterm});

                        }

                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }


                            Cursor total_sinkron = database.rawQuery("select * from productloan", null);
                            // A zero count still moves on to loan purpose.
                            if (total_sinkron.getCount()>0) {

                                String p = Integer.toString(total_sinkron.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Product Loan Selesai \n"+p+" Data", date, R.drawable.oke,true));

                                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                    recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Product Loan Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_loan_purpose();
                                        }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Product Loan 0");
                                String jml = Integer.toString(total_sinkron.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Product Loan Kosong \n"+jml+" Data", date, R.drawable.quest2,true));

                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_loan_purpose();
                                       }
                                }, delay);
                            }


                } catch (JSONException e) {
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Product Loan");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Product Loan Gagal \n0 Data", date, R.drawable.gagal,true));

                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                    recyclerView.setAdapter(mAdapter2);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            database.close();
                            sinkron_loan_purpose();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Product Loan");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Product Loan Gagal \n0 Data", date, R.drawable.gagal,true));

                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                recyclerView.setAdapter(mAdapter2);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        database.close();
                        sinkron_loan_purpose();
                    }
                },delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };

        Net.queue(load_pengajuan.this).add(stringRequest).setTag(load_pengajuan.this);
    }


    /**
     * Eighth step. It replaces the whole productsaving table, sent the branch as kode, then starts
     * sinkron_mdloan.
     */
    private void sinkron_psaving() {
        final SQLiteDatabase database = openOrCreateDatabase(/* name = */ DB_NAME, /* mode = */ MODE_PRIVATE, /* factory = */ null);
        proses_ket.setText("Proses Sinkron Produk Saving");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PSAVING, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    String productid, productname;

                    database.beginTransaction();
                    try {
                        database.execSQL("delete from productsaving");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            productid = object.getString("productid").trim();
                            productname = object.getString("productname").trim();
                            // Two positional values: product id then product name.
                            String INSERT = "INSERT INTO productsaving VALUES(?,?)";
                            database.execSQL(INSERT, new Object[]{productid, productname});

                        }

                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }


                            Cursor total_sinkron = database.rawQuery("select * from productsaving", null);
                            // A zero count still moves on to mdloan.
                            if (total_sinkron.getCount()>0) {

                                String p = Integer.toString(total_sinkron.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Product Saving Selesai \n"+p+" Data", date, R.drawable.oke,true));

                                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                    recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Product Saving Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_mdloan();
                                       }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Product Saving 0");
                                String jml = Integer.toString(total_sinkron.getCount());

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Product Saving Kosong \n"+jml+" Data", date, R.drawable.quest2,true));

                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database.close();
                                        sinkron_mdloan();
                                    }
                                }, delay);
                            }


                } catch (JSONException e) {
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Product Saving");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Product Saving Gagal \n0 Data", date, R.drawable.gagal,true));

                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                    recyclerView.setAdapter(mAdapter2);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            database.close();
                            sinkron_mdloan();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Product Saving");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Product Saving Gagal\n0 Data", date, R.drawable.gagal,true));

                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                recyclerView.setAdapter(mAdapter2);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        database.close();
                        sinkron_mdloan();
                    }
                },delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };

        Net.queue(load_pengajuan.this).add(stringRequest).setTag(load_pengajuan.this);
    }


    /**
     * Fourth step. It replaces dailysaving_all for the branch or for the officer's centers,
     * writing through a second handle, then starts sinkron_ploan.
     */
    private void sinkron_saving() {

        final SQLiteDatabase database = openOrCreateDatabase(/* name = */ DB_NAME, /* mode = */ MODE_PRIVATE, /* factory = */ null);
        // database2 does the delete and the inserts. database stays open for the count and is
        // closed by the next-step runnable.
        final SQLiteDatabase database2 = openOrCreateDatabase(/* name = */ DB_NAME, /* mode = */ MODE_PRIVATE, /* factory = */ null);
        proses_ket.setText("Proses Sinkron Saving");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_SAVE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    String tanggal, clientid, accountno, branchcode, centerid, groupid, balance, balanceavailable, depositmust, deposit, withdrawalmust, withdrawal, nabungketikacair, isminggon, productid, bunga;

                    // The delete and the inserts share this transaction on database2. A parse
                    // error inside the loop rolls them all back and keeps dailysaving_all as it was.
                    database2.beginTransaction();
                    try {
                        // The per-officer delete uses database2 so it shares the transaction with
                        // the inserts.
                        if (nikof.isEmpty()) database2.execSQL("delete from dailysaving_all"); else hapusPerStaff(database2, "dailysaving_all");

                        // Reused for every row and cleared after each insert, so no value carries
                        // over from the previous row.
                        ContentValues initialValues1 = new ContentValues();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            tanggal = object.getString("Tanggal").trim();
                            clientid = object.getString("ClientID").trim();
                            accountno = object.getString("AccountNo").trim();
                            branchcode = object.getString("BranchCode").trim();
                            centerid = object.getString("CenterID").trim();
                            groupid = object.getString("GroupID").trim();
                            balance = object.getString("Balance").trim();
                            balanceavailable = object.getString("BalanceAvailable").trim();
                            depositmust = object.getString("DepositMust").trim();
                            deposit = object.getString("Deposit").trim();
                            withdrawalmust = object.getString("WithdrawalMust").trim();
                            withdrawal = object.getString("Withdrawal").trim();
                            nabungketikacair = object.getString("NabungKetikaCair").trim();

                                isminggon = object.getString("IsMinggon").trim();
                                productid = object.getString("ProductID").trim();
                                // IsMinggon, ProductID and Bunga are required like the rest; a row
                                // missing any of them fails the whole step.
                                bunga = object.getString("Bunga").trim();


                              initialValues1.put("tanggal", tanggal);
                              initialValues1.put("clientid", clientid);
                              initialValues1.put("accountno", accountno);
                              initialValues1.put("branchcode", branchcode);
                              initialValues1.put("centerid", centerid);
                              initialValues1.put("groupid", groupid);
                              initialValues1.put("balance", balance);
                              initialValues1.put("balanceavailable", balanceavailable);
                              initialValues1.put("depositmust", depositmust);
                              initialValues1.put("deposit", deposit);
                              initialValues1.put("withdrawalmust", withdrawalmust);
                              initialValues1.put("withdrawal", withdrawal);
                              initialValues1.put("nabungketikacair", nabungketikacair);
                              initialValues1.put("isminggon", isminggon);
                              initialValues1.put("productid", productid);
                              initialValues1.put("bunga", bunga);

                              // Columns are matched by name. A row the database rejects returns -1
                              // and is skipped without undoing the others.
                              database2.insert("dailysaving_all", null, initialValues1);
                              initialValues1.clear();

                        }

                        database2.setTransactionSuccessful();
                    } finally {
                        database2.endTransaction();
                    }
                    // The write handle is closed right after the transaction, while database stays
                    // open for the count.
                    database2.close();




                            // Counts clientid values, where the other row-level steps count
                            // branchcode.
                            Cursor total_sinkron = database.rawQuery("select count(clientid) as total from dailysaving_all", null);
                            Integer jml_saving=0;
                            while (total_sinkron.moveToNext())
                            {
                                 jml_saving =  total_sinkron.getInt(0);
                            }

                        if (jml_saving >0) {

                            String p = Integer.toString(jml_saving);

                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Saving Selesai \n" + p + " Data", date, R.drawable.oke,true));

                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                recyclerView.setAdapter(mAdapter2);
                            proses_ket.setText("Proses Sinkron Saving Selesai");

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database.close();
                                    sinkron_ploan();
                                }
                            }, delay);
                        } else {
                            proses_ket.setText("Data Saving 0");

                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Data Saving Kosong\n0 Data", date, R.drawable.quest2,true));

                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                                recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database.close();
                                    sinkron_ploan();
                                }
                            }, delay);
                        }


                } catch (JSONException e) {
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Saving");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Saving Gagal\n0 Data", date, R.drawable.gagal,true));

                        mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                        recyclerView.setAdapter(mAdapter2);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            database.close();

                            sinkron_ploan();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Saving");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Saving Gagal\n0 Data", date, R.drawable.gagal,true));

                    mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items,0);
                    recyclerView.setAdapter(mAdapter2);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        database.close();

                        sinkron_ploan();
                    }
                },delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                // Same cab and optional nikof fields as the other officer-scoped steps.
                if (!nikof.isEmpty()) params.put("nikof", nikof);
                return params;
            }
        };

        Net.queue(load_pengajuan.this).add(stringRequest).setTag(load_pengajuan.this);
    }


    /**
     * Last request of the chain. Its reply body is ignored: success and error run the same code,
     * which announces completion, sets the run flag to selesai, hides the progress bar, shows
     * input_btc and ulang, renews fDate and saves the synced branch code and name.
     */
    private void update_kode() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_UPDATE_KODE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                dialog("Info","Proses Sinkron Semua Data Selesai");
                // From here, back leaves without a prompt.
                preferences.edit().putString("sinkron_proses_cabang","selesai").apply();
                proses_ket.setText("Proses Sinkronisasi Selesai");
                progress_determinate.setVisibility(View.GONE);
                Button input_btc = (Button) findViewById(R.id.input_btc);
                Button ulang = (Button) findViewById(R.id.ulang);
                input_btc.setVisibility(View.VISIBLE);
                ulang.setVisibility(View.VISIBLE);
                // Renewed so a later restart with ulang marks sinkron_staff with the current date.
                fDate=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // Saved only here, so these preferences keep the previous branch until a run
                // reaches its end.
                preferences.edit().putString("kode_cabang_pengajuan",kode_cabang_pengajuan).apply();
                preferences.edit().putString("cabang_pengajuan",cabang_pengajuan).apply();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog("Info","Proses Sinkron Semua Data Selesai");
                preferences.edit().putString("sinkron_proses_cabang","selesai").apply();
                proses_ket.setText("Proses Sinkronisasi Selesai");
                progress_determinate.setVisibility(View.GONE);
                Button input_btc = (Button) findViewById(R.id.input_btc);
                Button ulang = (Button) findViewById(R.id.ulang);
                input_btc.setVisibility(View.VISIBLE);
                ulang.setVisibility(View.VISIBLE);
                fDate=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                preferences.edit().putString("kode_cabang_pengajuan",kode_cabang_pengajuan).apply();
                preferences.edit().putString("cabang_pengajuan",cabang_pengajuan).apply();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                // Sends nik_st, the NIK read from preferences, and not the nikof field used by the
                // steps, so this field carries the same value for branch and per-officer runs.
                params.put("nikof", nik_st);
                return params;
            }
        };

        Net.queue(load_pengajuan.this).add(stringRequest).setTag(load_pengajuan.this);
    }


    /**
     * Click handler for the two buttons that update_kode reveals, told apart by view id.
     */
    public void clickAction(View view) {
        int id = view.getId();
        if (id == R.id.input_btc) {
            Intent intent = new Intent(load_pengajuan.this, pengajuan.class);
            // Calling finish() before startActivity still opens pengajuan; this screen just starts
            // finishing first.
            finish();
            startActivity(intent);
        } else if (id == R.id.ulang) {
            // Restarts the chain from sinkron_center on the same screen. The flag stays selesai,
            // and items keeps the earlier run's rows.
            progress_determinate.setVisibility(View.VISIBLE);
            Button input_btc = (Button) findViewById(R.id.input_btc);
            Button ulang = (Button) findViewById(R.id.ulang);
            input_btc.setVisibility(View.GONE);
            ulang.setVisibility(View.GONE);
            sinkron_center();
        }
    }

    /**
     * Fetches the address that Net.alamat returns for strURL, with 8 s connect and read timeouts,
     * and decodes the stream. It returns null on any IOException, and decodeStream itself returns
     * null for data it cannot decode.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            // MalformedURLException is an IOException, so a bad address also ends in the null
            // return below.
            URL url = new URL(Net.alamat(strURL));
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the input stream even if decoding throws.
            try (InputStream input = connection.getInputStream()) {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            }
        } catch (IOException e) {
            return null;
        }
    }
    /**
     * Maps today's weekday to a number: Saturday 0, Sunday 1, then Monday 2 through Friday 6. On a
     * Wednesday the formatted name is Wednesday and the result is 4.
     */
    public Integer meetingday() {
        Date date = Calendar.getInstance().getTime();
        // Locale.ENGLISH makes the formatted name match the English strings below whatever the
        // device language is.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH); // the day of the week spelled out completely
        // Each of the seven English names is matched below, so day is set before it is returned.
        Integer day = null;
        
        // getTime() passes epoch milliseconds; SimpleDateFormat formats a Number as a time just as
        // it formats a Date.
        String dy = simpleDateformat.format(date.getTime());
        
        if (dy.equals("Monday")){
            day = 2;
        } else if (dy.equals("Tuesday")){
            day = 3;
        } else if (dy.equals("Wednesday")){
            day = 4;
        } else if (dy.equals("Thursday")){
            day = 5;
        } else if (dy.equals("Friday")){
            day = 6;
        } else if (dy.equals("Saturday")){
            day = 0;
        } else if (dy.equals("Sunday")){
            day = 1;
        }
        return day;
    }


}
