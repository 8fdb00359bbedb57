/*
 * Lists loan monitoring records from the local SQLite database md.db for the officer code saved
 * under the preference key "nik_st_tamu". The "jenis_data" extra picks one of two views: rows
 * whose sts is 'oke' or 'uploaded', or all other rows. Downloads use Volley to pull records from a
 * sync endpoint into the monitoring, foto_mon and lokasi_mon tables. The upload button hands the
 * work to MonitoringHelper, and a second path posts 'oke' rows one at a time through a callback
 * chain. The shared items list, the database_mdismo handle and the order_by and date range fields
 * feed load_monitoring and load_monitoring_cari, which rebuild the adapter on every call.
 * Switching views or pressing back starts another activity, and returning from the detail screen
 * recreates this one.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import id.co.ixvonex.mdismojava.model.ListMonitoring;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public static fields are shared by every instance of this activity in the process, so
 * opening a new instance to switch views also overwrites jenis_data for any earlier instance still
 * alive.
 */
public class daftar_monitoring extends AppCompatActivity {
    /**
     * Filled from SharedPreferences in onCreate: nik_st from "nik", cab_st from "cabang", nama_st
     * from "nama" and kode_cab_st from "kodecabang".
     */
    public static String nik_st, cab_st, nama_st, kode_cab_st, md;
    /**
     * center_anggota comes from the "center_anggota" extra and nomor_center is its header label.
     * kode_cabang and kode_cab_pengajuan both hold the "kode_cabang_pengajuan" preference, and
     * kode_cab_pengajuan is sent as the "cab" parameter of the download request.
     */
    public static String center_anggota, nomor_center, kode_cabang, kode_cab_pengajuan,kode;
    /**
     * jenis_data decides which status group the list queries return. "sudah" selects rows with sts
     * 'oke' or 'uploaded'; any other value, including the default "belum" and the empty string set
     * after a download, selects the rest. cabang holds the "cabang_pengajuan" preference shown in
     * the header.
     */
    public static String jenis_data,cabang;
    /**
     * RELEASE through OSNAME are copied from android.os.Build and the "os.name" system property
     * each time onCreate runs.
     */
    public static String RELEASE;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String BRAND;
    public static String OSNAME;
    /**
     * tot_ctr_tv shows the total_agt_belum count and tot_agt_tv the total_agt_sudah count. Both
     * are set once in onCreate and change only when the activity is recreated.
     */
    TextView nik_staff, nama_staff, cab_staff, tot_agt_tv, tot_ctr_tv;
    SimpleDateFormat df;
    Date cDate;
    /**
     * nowDate is today's date as yyyy-MM-dd taken at creation. fDate holds the "tgl_sinkron"
     * preference, empty when never saved.
     */
    String nowDate, fDate;
    /**
     * Both fields are filled only by showDatePicker in yyyy-MM-dd form and are read when the
     * filter button is pressed.
     */
    EditText et_dari, et_sampai;

    /**
     * Built by siapkanUrlSinkron from one of the two bases below plus the script name.
     * download_monitoring posts to it, so it must be set before any download starts; onCreate does
     * this first.
     */
    private String URL_SYN_MONITORING;
    /**
     * Used when the "trainee_mode" preference is false or missing; BASE_LATIHAN below is used when
     * it is true.
     */
    private static final String BASE_PRODUKSI = "https://www.sync-server.example/mdismo/syn_java/";
    private static final String BASE_LATIHAN = "https://www.sync-server.example/mdismo/syn_trainee/";
    /**
     * Each load creates a new adapter and sets it here; the layout manager is attached once in
     * onCreate.
     */
    private RecyclerView recyclerView;
    private NestedScrollView nestedSV;
    private AdapterListMonitoring mAdapter2;
    /**
     * The activity's content root, used as the anchor for both custom snackbars.
     */
    private View parent_view;
    /**
     * A single list shared by both loaders and the adapter they create. Each load clears it and
     * refills it from a cursor, so it holds only the result of the last query.
     */
    List<ListMonitoring> items;
    /**
     * A raw SQL ORDER BY fragment spliced into load_monitoring queries and changed by the three
     * sort buttons. The search queries in load_monitoring_cari do not include it.
     */
    private String order_by = "a.centerid ASC";
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Every database access in this activity opens this file by name with openOrCreateDatabase.
     */
    String DB_NAME = "md.db";
    /**
     * LIMIT caps the first page at 10 rows through loadInitialData. The search listener resets
     * currentOffsetCari to 0 and LIMITCARI to 5 on every keystroke.
     */
    int currentOffset = 0;
    int currentOffsetCari = 0;
    int LIMIT = 10;
    int LIMITCARI = 10;
    SearchView mSearchView;
    /**
     * Taken from the "khusus" extra and left empty when the activity starts without extras.
     */
    String tpk = "";
    /**
     * Set only by the filter button. While both are non-empty, load_monitoring switches to the
     * date range query, so later sorts and the reloads after the summary dialogs stay filtered.
     */
    private String tgl_dari = "";
    private String tgl_sampai = "";

    /**
     * Opened in onCreate before anything reads it. It supplies the officer code "nik_st_tamu" used
     * in every query, the branch values and the "trainee_mode" flag, and it stores the "cari"
     * search term.
     */
    private SharedPreferences preferences;
    /**
     * A shared handle reopened at the start and closed at the end of most methods.
     * tanya_hapus_monitoring keeps it open while its dialog is up, and download_monitoring uses
     * its own local handle instead.
     */
    SQLiteDatabase database_mdismo;

    /**
     * The endpoint that sendDataToServer posts each single-row JSON array to, separate from the
     * sync base used for downloads.
     */
    private static final String URL_UPLOAD2 = "http://203.0.113.10:8383/tangkepmonitoring";
    private CustomDialog dialog;
    /**
     * Counts server-confirmed uploads across one uploadDataWithBreak chain; it is reset to 0 only
     * after the final dialog on the success path.
     */
    private int jmlupload = 0;

    /**
     * Setup order matters: preferences must be assigned before siapkanUrlSinkron and the count
     * queries. The recycler view, the items list and jenis_data must all be ready before
     * loadInitialData runs the first query.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_monitoring);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        siapkanUrlSinkron();
        Intent iin = getIntent();
        // The stored search term is emptied on every start, so it stays empty until the user types
        // again.
        preferences.edit().putString("cari", "").apply();
        // getExtras returns null when the intent carries no extras; the getString calls below then
        // throw NullPointerException and the catch blocks supply defaults. A bundle without the
        // key returns null instead, so center_anggota can be null and nomor_center then reads
        // "Center : null".
        Bundle b = iin.getExtras();
        try {
            center_anggota = b.getString("center_anggota");
            nomor_center = "Center : " + center_anggota;
        } catch (NullPointerException i) {
            center_anggota = "";
            nomor_center = "Semua Center";
        }
        try {
            tpk = b.getString("khusus");
        } catch (NullPointerException i) {
            tpk = "";
        }


        // The layout manager must be set before the first adapter so rows are laid out vertically.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        parent_view = findViewById(android.R.id.content);

        // Created here because the search listener, sort buttons and loaders all clear and refill
        // this same list.
        items = new ArrayList<>();


        RELEASE = Build.VERSION.RELEASE;
        //to get the device name
        DEVICE = android.os.Build.DEVICE;
        //to get the model name of the device
        MODEL = Build.MODEL;
        //to get the product name
        PRODUCT = Build.PRODUCT;
        //to get the brand name
        BRAND = Build.BRAND;
        //TO GET THE OS NAME
        OSNAME = System.getProperty("os.name");

        // All values default to an empty string when the key was never saved; kode_cab_pengajuan
        // and kode_cabang are both read from the same "kode_cabang_pengajuan" key.
        cab_st = preferences.getString("cabang", "");
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");
        kode_cab_st = preferences.getString("kodecabang", "");
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");

        nama_staff = (TextView) findViewById(R.id.nama_staff);
        // The header shows the "cabang_pengajuan" preference value, with the branch code in the
        // field below it.
        nama_staff.setText("Data Cabang : " + cabang);
        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(kode_cabang);
        cab_staff = (TextView) findViewById(R.id.cab_staff);


        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        // Formats the current device date as yyyy-MM-dd, the same form the date picker writes and
        // the date(a.tgl) comparisons use.
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Monitoring");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = preferences.getString("tgl_sinkron", "");


        tot_ctr_tv = (TextView) findViewById(R.id.total_center);
        tot_agt_tv = (TextView) findViewById(R.id.total_anggota);
        // Each count query uses count() without GROUP BY, so it returns exactly one row and the
        // Integer here is not null. The string named tot_cntr holds the not-yet count and tot_agt
        // the done count.
        String tot_cntr = Integer.toString(total_agt_belum());
        String tot_agt = Integer.toString(total_agt_sudah());
        tot_ctr_tv.setText(tot_cntr);
        tot_agt_tv.setText(tot_agt);


        // Falls back to "belum" when there are no extras or no "jenis_data" key. It has to be set
        // before loadInitialData below because load_monitoring branches on it.
        jenis_data = b != null ? b.getString("jenis_data", "belum") : "belum";

        //proses rentang tanggal
        et_dari = findViewById(R.id.et_dari);
        et_sampai = findViewById(R.id.et_sampai);
        Button btnFilter = findViewById(R.id.btn_filter);
        // Both fields open the same picker and receive its yyyy-MM-dd text.
        et_dari.setOnClickListener(v -> showDatePicker(et_dari, true));
        et_sampai.setOnClickListener(v -> showDatePicker(et_sampai, false));
        // Both dates are required. With them set, load_monitoring builds the range query, which
        // has no LIMIT clause, so the 10000 page size does not cap it.
        btnFilter.setOnClickListener(v -> {
            tgl_dari = et_dari.getText().toString().trim();
            tgl_sampai = et_sampai.getText().toString().trim();

            // BETWEEN compares the text values, which matches calendar order only when disbdate is
            // stored in the same zero-padded yyyy-MM-dd form the picker writes. Both bounds are
            // inclusive.
            if (!tgl_dari.isEmpty() && !tgl_sampai.isEmpty()) {
                items.clear();
                load_monitoring(0, 10000); // biar semua data masuk
            } else {
                Toast.makeText(this, "Pilih tanggal dari & sampai dulu", Toast.LENGTH_SHORT).show();
            }
        });




        // The first load shows at most LIMIT rows (10) unless a date range is already set.
        loadInitialData();


        // In the "belum" view the belum switch is hidden and the sudah switch shown, and the
        // opposite in the "sudah" view. Any other value leaves both as the layout defines them.
        if (jenis_data.equals("belum")) {

            findViewById(R.id.belum).setVisibility(View.GONE);
            findViewById(R.id.sudah).setVisibility(View.VISIBLE);
        }


        if (jenis_data.equals("sudah")) {

            findViewById(R.id.belum).setVisibility(View.VISIBLE);

            findViewById(R.id.sudah).setVisibility(View.GONE);
        }

        // Switching views starts a fresh instance with the new "jenis_data" extra instead of
        // reloading this one, and the current activity is not finished.
        findViewById(R.id.sudah).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent =
                        new Intent(daftar_monitoring.this, daftar_monitoring.class);
                intent.putExtra("jenis_data", "sudah");
                startActivity(intent);
            }
        });
        // The belum switch does the same with the value "belum".
        findViewById(R.id.belum).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent =
                        new Intent(daftar_monitoring.this, daftar_monitoring.class);
                intent.putExtra("jenis_data", "belum");
                startActivity(intent);
            }
        });
        // Upload goes through uploadDialog and MonitoringHelper, not through upload_monitoring.
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                uploadDialog();

            }
        });
        // The spinner replaces the button before the confirm dialog. The cancel button and every
        // response path of download_monitoring swap them back.
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                findViewById(R.id.loadingdownload).setVisibility(View.VISIBLE);
                findViewById(R.id.download).setVisibility(View.GONE);


                downloadDialog();
            }
        });

        mSearchView = (SearchView) findViewById(R.id.query);
        mSearchView.setVisibility(View.VISIBLE);
        // Every text change clears the list, saves the term under "cari" and runs a LIKE search.
        // Returning false from both methods leaves the default SearchView handling in place.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                items.clear();
                preferences.edit().putString("cari", newText).apply();
                currentOffsetCari = 0;
                LIMITCARI = 5;
                // The same text is passed twice because the query matches it against both clientid
                // and clientname.
                load_monitoring_cari(newText, newText);
                Log.e("ceksu 234", newText);
                return false;
            }
        });

        // Inisialisasi tombol
        Button btnSortCenter = findViewById(R.id.btn_sort_center);
        Button btnSortNama = findViewById(R.id.btn_sort_nama);
        Button btnSortTgl = findViewById(R.id.btn_sort_tgl);

        // Each sort button stores a new ORDER BY, tints itself as the active one and reloads up to
        // 10000 rows with the current date range still applied.
        btnSortCenter.setOnClickListener(v -> sortByCenter(btnSortCenter, btnSortNama, btnSortTgl, v));
        btnSortNama.setOnClickListener(v -> sortByClientName(btnSortCenter, btnSortNama, btnSortTgl, v));
        btnSortTgl.setOnClickListener(v -> sortByDisbDate(btnSortCenter, btnSortNama, btnSortTgl, v));
    }

    /**
     * Collects rows with sts 'oke' whose monitoring row matches a center_all row on both
     * branchcode and centerid for the saved officer, along with optional photo and location
     * columns, then starts the one-at-a-time upload chain. The cursor and database stay open
     * because the chain keeps reading the cursor from network callbacks.
     */
    public void upload_monitoring() throws JSONException {

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // Rows already marked 'uploaded' are excluded, so a repeated run does not resend them. The
        // twelve selected columns are read by index in uploadDataWithBreak and must keep this
        // order.
        String datauploadmonitoring = "select a.id, a.sts, a.tgl, a.nikof, a.namaof, a.loanno, c.kode_file_foto, c.kode_file_ttd_1, d.lokasi_foto, a.clientname, a.tujuan, a.ketmon from monitoring  a inner join center_all b on a.branchcode = b.branchcode and a.centerid = b.centerid left join foto_mon c on a.id = c.id left join lokasi_mon d on a.id = d.id where sts = 'oke' and b.officercode = '" + preferences.getString("nik_st_tamu", "") + "'";
        Cursor c = database_mdismo.rawQuery(datauploadmonitoring, null);
        JSONArray vpencairan = new JSONArray();

        // moveToFirst leaves the cursor on row 0, matching the index 0 passed to the chain. An
        // empty result shows an info dialog instead.
        if (c != null && c.moveToFirst()) {
            // Upload data satu per satu mulai dari data pertama
            uploadDataWithBreak(c, 0, c.getCount());
        } else {
            // Tampilkan pesan jika tidak ada data
            dialog = new CustomDialog(this, "Info", "Tidak ada data untuk diupload.");
            dialog.show();

        }


    }

    /**
     * Confirms before downloading. Only the positive button starts download_monitoring, which then
     * becomes responsible for restoring the download button.
     */
    private void downloadDialog() {
        AlertDialog.Builder msgDialog = new AlertDialog.Builder(this);
        msgDialog.setTitle("Download Data Monitoring");
        msgDialog.setMessage("Yakin mau download data monitoring?");

        msgDialog.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                download_monitoring();
            }
        });


        msgDialog.setNegativeButton("Tidak Jadi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                findViewById(R.id.loadingdownload).setVisibility(View.GONE);
                findViewById(R.id.download).setVisibility(View.VISIBLE);
            }
        });

        AlertDialog scanDialog = msgDialog.create();
        scanDialog.show();
    }

    /**
     * Posts the branch code and officer code, then inserts every record in the response's "data"
     * array whose id is new, inside one transaction. It then purges old uploaded rows and shows a
     * summary. Parsing and network failures restore the download button.
     */
    private void download_monitoring() {
        Log.e("cekmo", "jalan");
        // A local handle captured by the response listener, separate from the database_mdismo
        // field that other methods open and close.
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        StringRequest vdata = new StringRequest(Request.Method.POST, URL_SYN_MONITORING, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);

                    // A response without a "data" array throws JSONException here, which the outer
                    // catch handles by restoring the button.
                    JSONArray item_data = object.getJSONArray("data");

                    // jml_data_mon counts every array element, including ones with an empty id,
                    // while jml_lokal_mon counts only inserted ones. For 5 elements where 2 ids
                    // already exist and 1 is empty, the summary reports 2 of 5.
                    Integer jml_data_mon = 0; //to count all client in item_data
                    Integer jml_lokal_mon = 0;
                    // All inserts commit together. If any getString throws for a missing key, the
                    // finally block ends the transaction without setTransactionSuccessful, so the
                    // whole batch rolls back and the catch restores the button.
                    database_mdismo.beginTransaction();
                    try {
                        // load to get item detail per client
                        for (int i = 0; i < item_data.length(); i++) {
                            JSONObject item_data_detail = item_data.getJSONObject(i);
                            String datake_mon = item_data_detail.getString("id").trim();
                            String loandate = item_data_detail.getString("loandate").trim();
                            String branchcode = item_data_detail.getString("branchcode").trim();
                            String centerid = item_data_detail.getString("centerid").trim();
                            String groupid = item_data_detail.getString("groupid").trim();
                            String clientid = item_data_detail.getString("clientid").trim();
                            String clientname = item_data_detail.getString("clientname").trim();
                            String loanno = item_data_detail.getString("loanno").trim();
                            String status_cair = item_data_detail.getString("status_cair").trim();
                            String status_monitoring = item_data_detail.getString("status_monitoring").trim();
                            String disbdate = item_data_detail.getString("disbdate").trim();
                            String productid = item_data_detail.getString("productid").trim();
                            String productname = item_data_detail.getString("productname").trim();
                            String rate = item_data_detail.getString("rate").trim();
                            String period = item_data_detail.getString("period").trim();
                            String loanamount = item_data_detail.getString("loanamount").trim();
                            String purposename = item_data_detail.getString("purposename").trim();


                            jml_data_mon++;
                            // Elements with an empty id are skipped but still counted in
                            // jml_data_mon.
                            if (!datake_mon.equals("")) {
                                String insert_table_monitoring = "INSERT INTO monitoring (id, loandate, branchcode, centerid, groupid, clientid, clientname, loanno, status_cair, status_monitoring, disbdate, productid" +
                                        ", productname, rate, period, loanamount, purposename) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

                                String insert_foto_monitoring = "INSERT INTO foto_mon (id) VALUES(?);";
                                String insert_lokasi_monitoring = "INSERT INTO lokasi_mon (id) VALUES(?);";
                                //cek buat mastiin nggak ada insert ganda
                                String cek_ada = "select count(id) from monitoring where id = ?  ";
                                Cursor ceknama = database_mdismo.rawQuery(cek_ada, new String[]{datake_mon});
                                Integer nama_dah_ada = 0;

                                // count() always yields one row, so moveToFirst succeeds and
                                // getInt(0) reads 0 or more.
                                if (ceknama != null) {
                                    ceknama.moveToFirst();
                                    nama_dah_ada = ceknama.getInt(0);
                                    ceknama.close();
                                }

                                if (nama_dah_ada <= 0) {
                                    // Each new record also gets placeholder foto_mon and
                                    // lokasi_mon rows keyed by the same id. The upload query
                                    // left-joins these rows, and the delete paths remove them.
                                    database_mdismo.execSQL(insert_table_monitoring, new Object[]{datake_mon, loandate, branchcode, centerid, groupid, clientid, clientname, loanno, status_cair,
                                            status_monitoring, disbdate, productid, productname, rate, period, loanamount, purposename});
                                    database_mdismo.execSQL(insert_lokasi_monitoring, new Object[]{datake_mon});
                                    database_mdismo.execSQL(insert_foto_monitoring, new Object[]{datake_mon});
                                    jml_lokal_mon++;

                                } else {
                                    Log.e("stsmon", datake_mon + " : sama nih");
                                }
                            }


                        }
                        database_mdismo.setTransactionSuccessful();
                    } finally {
                        database_mdismo.endTransaction();
                    }

                    // Hapus data yang sudah diupload selain hari ini
                    String monitoring_excluded = "select a.id from monitoring a where a.sts = 'uploaded' and date(a.tgl) != '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "'";
                    Cursor mon_excluded = database_mdismo.rawQuery(monitoring_excluded, null);
                    while (mon_excluded.moveToNext()) {
                        String ids = mon_excluded.getString(0);
                        String delete_foto = "delete from foto_mon where id = ?;";
                        String delete_lokasi = "delete from lokasi_mon where id = ?;";
                        String delete_mon = "delete from monitoring where id = ?;";
                        database_mdismo.execSQL(delete_foto, new Object[]{ids});
                        database_mdismo.execSQL(delete_lokasi, new Object[]{ids});
                        database_mdismo.execSQL(delete_mon, new Object[]{ids});
                    }
                    mon_excluded.close();


                    // Both branches show the same summary, with the inserted count first and the
                    // server count second.
                    if (jml_lokal_mon > 0) { //ada data baru ya
                        selesai_download(String.valueOf(jml_lokal_mon),String.valueOf(jml_data_mon));
                    } else {
                        selesai_download(String.valueOf(jml_lokal_mon),String.valueOf(jml_data_mon));
                    }

                    findViewById(R.id.loadingdownload).setVisibility(View.GONE);
                    findViewById(R.id.download).setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();


                    findViewById(R.id.loadingdownload).setVisibility(View.GONE);
                    findViewById(R.id.download).setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure restores the button and shows an error snackbar; nothing is
                // written to the database.
                findViewById(R.id.loadingdownload).setVisibility(View.GONE);
                findViewById(R.id.download).setVisibility(View.VISIBLE);
                snackBarIconError("Download gagal. Kesalahan jaringan.");
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                final String nikofxx = preferences.getString("nik_st_tamu", "");

                params.put("cab", kode_cab_pengajuan);
                params.put("nikof", nikofxx);
                return params;
            }
        };

        Net.queue(this).add(vdata);
    }

    /**
     * Fills items from the local tables for the current view and sets a new adapter. With both
     * dates set, it builds a range query ordered by order_by with no LIMIT; otherwise it pages
     * with pageSize and currentOffset. Each branch also sets which of the download and upload
     * buttons is visible.
     */
    private void load_monitoring(int currentOffset, int pageSize) {

        // Clears first so the rows replace, rather than append to, the previous result.
        items.clear();

        // The officer code goes into the SQL text, and only rows whose centerid belongs to a
        // center_all row with this officercode are listed.
        String sales = preferences.getString("nik_st_tamu", "");

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String datadownloadmonitoring;
        if (!tgl_dari.isEmpty() && !tgl_sampai.isEmpty()) {
            String where = " AND a.disbdate BETWEEN '" + tgl_dari + "' AND '" + tgl_sampai + "'";
            boolean sudah = jenis_data.equals("sudah");

            // Columns 15 to 19 are wrapped in ifnull, so rows without a matching mdloan_all row or
            // a status still read as '0' or empty strings. groupid and par come from a left join
            // and may be null.
            datadownloadmonitoring = "SELECT a.id, a.loandate, a.clientid, a.centerid, a.clientname, a.loanno, a.status_monitoring, " +
                    "a.disbdate, a.productname, a.rate, a.period, a.loanamount, a.purposename, c.groupid, c.par, " +
                    "ifnull(d.pinjke,'0'), ifnull(d.nilaitopup,'0'), ifnull(d.jenistopup,''), " +
                    "ifnull(a.sts,''), ifnull(a.tgl,'') FROM monitoring a " +
                    "INNER JOIN center_all b ON a.centerid = b.centerid " +
                    "AND b.officercode = '" + sales +
                    "' LEFT JOIN client_all c ON a.clientid = c.clientid " +
                    "LEFT JOIN mdloan_all d ON a.loanno = d.loanno WHERE " +
                    (sudah ? "a.sts IN ('oke', 'uploaded') " : "(a.sts IS NULL OR a.sts NOT IN ('oke', 'uploaded')) ") +
                    where +
                    " ORDER BY " + order_by;
            // The done view offers only upload and the not-yet view only download.
            findViewById(R.id.download).setVisibility(sudah ? View.GONE : View.VISIBLE);
            findViewById(R.id.upload).setVisibility(sudah ? View.VISIBLE : View.GONE);
        } else {
            // If anything in this branch throws, for example on a null jenis_data or a missing
            // action bar, the catch falls back to the not-yet query with the same paging.
            try {
                if (jenis_data.equals("sudah")) {

                    findViewById(R.id.sudah).setVisibility(View.GONE);
                    findViewById(R.id.upload).setVisibility(View.VISIBLE);
                    findViewById(R.id.download).setVisibility(View.GONE);
                    getSupportActionBar().setTitle("Daftar Sudah Dimonitoring");
                    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    // This done query has no date condition, so it lists every 'oke' and
                    // 'uploaded' row still stored, unlike the search version, which keeps only
                    // today's.
                    datadownloadmonitoring = "select a.id, a.loandate, a.clientid, a.centerid, a.clientname, a.loanno, a.status_monitoring, a.disbdate, a.productname, a.rate, a.period, a.loanamount, a.purposename, c.groupid, c.par, ifnull(d.pinjke,'0'), ifnull(d.nilaitopup,'0') , ifnull(d.jenistopup,''),  ifnull(a.sts,''), ifnull(a.tgl,'') from monitoring a inner join center_all b on a.centerid = b.centerid  and b.officercode =  '" + sales + "' left join client_all c  on a.clientid = c.clientid left join mdloan_all d on a.loanno = d.loanno where a.sts in ('oke', 'uploaded')  " +
                            " ORDER BY " + order_by + " LIMIT " + pageSize + " OFFSET " + currentOffset;

                } else {

                    findViewById(R.id.download).setVisibility(View.VISIBLE);
                    findViewById(R.id.upload).setVisibility(View.GONE);

                    // In SQLite, "isnull" is a postfix test equal to IS NULL, so rows never given
                    // a status also count as not yet done.
                    datadownloadmonitoring = "select a.id, a.loandate, a.clientid, a.centerid, a.clientname, a.loanno, a.status_monitoring, a.disbdate, a.productname, a.rate, a.period, a.loanamount, a.purposename, c.groupid, c.par, ifnull(d.pinjke,'0'), ifnull(d.nilaitopup,'0') , ifnull(d.jenistopup,''),  ifnull(a.sts,''), ifnull(a.tgl,'') from monitoring a inner join center_all b on a.centerid = b.centerid  and b.officercode =  '" + sales + "' left join client_all c  on a.clientid = c.clientid left join mdloan_all d on a.loanno = d.loanno where a.sts isnull or a.sts not in ('oke', 'uploaded')  ORDER BY " + order_by + " LIMIT " + pageSize + " OFFSET " + currentOffset;
                }
            } catch (Exception e) {
                findViewById(R.id.download).setVisibility(View.VISIBLE);
                findViewById(R.id.upload).setVisibility(View.GONE);
                datadownloadmonitoring = "select a.id, a.loandate, a.clientid, a.centerid, a.clientname, a.loanno, a.status_monitoring, a.disbdate, a.productname, a.rate, a.period, a.loanamount, a.purposename, c.groupid, c.par, ifnull(d.pinjke,'0'), ifnull(d.nilaitopup,'0') , ifnull(d.jenistopup,''), ifnull(a.sts,''), ifnull(a.tgl,'') from monitoring a inner join center_all b on a.centerid = b.centerid  and b.officercode =  '" + sales + "' left join client_all c  on a.clientid = c.clientid left join mdloan_all d on a.loanno = d.loanno where a.sts isnull or a.sts not in ('oke', 'uploaded')  " +
                        " ORDER BY " + order_by + " LIMIT " + pageSize + " OFFSET " + currentOffset;
                Log.e("ceksu", "belum");
            }
        }
        Log.e("script", datadownloadmonitoring);
        Cursor c = database_mdismo.rawQuery(datadownloadmonitoring, null);

        // Indexes follow the select order shared by all three query shapes, twenty columns
        // numbered 0 to 19. Adding a column to one query means updating all of them and this loop.
        while (c.moveToNext()) {
            String id = c.getString(0);
            String loandate = c.getString(1);
            String clientid = c.getString(2);
            String centerid = c.getString(3);
            String clientname = c.getString(4);
            String loanno = c.getString(5);
            String status_monitoring = c.getString(6);
            String disbdate = c.getString(7);

            String productname = c.getString(8);
            String rate = c.getString(9);
            String period = c.getString(10);
            String loanamount = c.getString(11);
            String purposename = c.getString(12);
            String groupid = c.getString(13);
            String par = c.getString(14);
            String pinjke = c.getString(15);
            String nilaitopup = c.getString(16);
            String jenistopup = c.getString(17);
            String sts = c.getString(18);
            String tgl = c.getString(19);

            String amount2 = Tools.getDecimalFormattedString(loanamount);

            // A period such as "10" becomes "10 Minggu"; an empty period stays empty.
            String pertama = "";
            if (!period.equals("")) {
                pertama = period.concat(" Minggu");
            }

            // The formatted term and amount are passed in place of the raw period and loanamount
            // values.
            items.add(new ListMonitoring(id, loandate, clientid, centerid, clientname, loanno, status_monitoring, disbdate, productname,
                    rate, pertama, amount2, purposename, groupid, par, pinjke, nilaitopup, jenistopup, sts, tgl));
        }

        c.close();


        //set data and list adapter
        mAdapter2 = new AdapterListMonitoring(this, items,0);

        recyclerView.setAdapter(mAdapter2);

        // Tapping a row opens agt_detil with request code 100. onActivityResult recreates this
        // activity when that screen returns, which reruns every query.
        mAdapter2.setOnItemClickListener(new AdapterListMonitoring.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListMonitoring obj, int position) {
                Intent intent = new Intent(daftar_monitoring.this, agt_detil.class);

                intent.putExtra("noagt", obj.clientid);
                intent.putExtra("namaagt", obj.nama_anggota);
                intent.putExtra("centeragt", obj.centerid);
                intent.putExtra("groupagt", obj.groupid);
                intent.putExtra("par", obj.par);
                intent.putExtra("id", obj.id);
                intent.putExtra("productname", obj.productname);

                startActivityForResult(intent, 100);
            }

            @Override
            public void onLongItemClick(View view, ListMonitoring obj, int position) throws JSONException, IOException {

            }
        });

        // A long press goes through the second listener and asks before deleting the record and
        // its photo and location rows.
        mAdapter2.setOnLongClickListener2(new AdapterListMonitoring.OnItemClickListener() {

            @Override
            public void onItemClick(View view, ListMonitoring obj, int position) throws JSONException, IOException {

            }

            @Override
            public void onLongItemClick(View view, ListMonitoring obj, int position) {
                tanya_hapus_monitoring(obj.id, obj.nama_anggota);
            }
        });

        // The cursor is already closed; the shared handle is closed here and reopened by the next
        // method that needs it.
        database_mdismo.close();

        database_mdismo.close();

    }

    /**
     * Builds the same rows and adapter as load_monitoring, but filtered by a LIKE match on
     * clientid or clientname. It ignores order_by, the date range and paging, and its done view
     * lists only rows whose tgl falls on today's date.
     */
    private void load_monitoring_cari(String newText, String newText1) {

        items.clear();
        Log.e("ceksu 23", "sudah");

        String sales = preferences.getString("nik_st_tamu", "");

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String datadownloadmonitoring;
        // Kata kunci pencarian dikirim sebagai parameter query
        String[] cariArgs = new String[]{"%" + newText + "%", "%" + newText1 + "%"};
        try {
            if (jenis_data.equals("sudah")) {

                findViewById(R.id.sudah).setVisibility(View.GONE);
                findViewById(R.id.upload).setVisibility(View.VISIBLE);
                findViewById(R.id.download).setVisibility(View.GONE);
                getSupportActionBar().setTitle("Daftar Sudah Dimonitoring");
                // Today's device date in yyyy-MM-dd, compared with date(a.tgl) so only rows
                // stamped today appear.
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                datadownloadmonitoring = "select a.id, a.loandate, a.clientid, a.centerid, a.clientname, a.loanno, a.status_monitoring, a.disbdate, a.productname, a.rate, a.period, a.loanamount, a.purposename, c.groupid, c.par, ifnull(d.pinjke,'0'), ifnull(d.nilaitopup,'0') , ifnull(d.jenistopup,''),  ifnull(a.sts,''), ifnull(a.tgl,'') from monitoring a inner join center_all b on a.centerid = b.centerid  and b.officercode =  '" + sales + "' left join client_all c  on a.clientid = c.clientid left join mdloan_all d on a.loanno = d.loanno where (a.sts in ('oke', 'uploaded') " +
                        "and date(a.tgl) = '" + today + "' ) and (a.clientid like ? or a.clientname like ? )";

            } else {

                findViewById(R.id.download).setVisibility(View.VISIBLE);
                findViewById(R.id.upload).setVisibility(View.GONE);

                datadownloadmonitoring = "select a.id, a.loandate, a.clientid, a.centerid, a.clientname, a.loanno, a.status_monitoring, a.disbdate, a.productname, a.rate, a.period, a.loanamount, a.purposename, c.groupid, c.par, ifnull(d.pinjke,'0'), ifnull(d.nilaitopup,'0') , ifnull(d.jenistopup,''),  ifnull(a.sts,''), ifnull(a.tgl,'') from monitoring a inner join center_all b on a.centerid = b.centerid  and b.officercode =  '" + sales + "' left join client_all c  on a.clientid = c.clientid left join mdloan_all d on a.loanno = d.loanno where (a.sts isnull or a.sts not in ('oke', 'uploaded')) and (a.clientid like ? or a.clientname like ?)";
            }
        } catch (Exception e) {
            // Fallback to the not-yet search if the branch above throws.
            findViewById(R.id.download).setVisibility(View.VISIBLE);
            findViewById(R.id.upload).setVisibility(View.GONE);
            datadownloadmonitoring = "select a.id, a.loandate, a.clientid, a.centerid, a.clientname, a.loanno, a.status_monitoring, a.disbdate, a.productname, a.rate, a.period, a.loanamount, a.purposename, c.groupid, c.par, ifnull(d.pinjke,'0'), ifnull(d.nilaitopup,'0') , ifnull(d.jenistopup,''), ifnull(a.sts,''), ifnull(a.tgl,'') from monitoring a inner join center_all b on a.centerid = b.centerid  and b.officercode =  '" + sales + "' left join client_all c  on a.clientid = c.clientid left join mdloan_all d on a.loanno = d.loanno where ( a.sts isnull or a.sts not in ('oke', 'uploaded') ) and ( a.clientid like ? or a.clientname like ?)";
        }

        Log.e("ceksu 21", datadownloadmonitoring);
        // The two wildcard arguments bind to the two ? placeholders in order; the officer code is
        // still part of the SQL text.
        Cursor c = database_mdismo.rawQuery(datadownloadmonitoring, cariArgs);

        while (c.moveToNext()) {
            String id = c.getString(0);
            String loandate = c.getString(1);
            String clientid = c.getString(2);
            String centerid = c.getString(3);
            String clientname = c.getString(4);
            String loanno = c.getString(5);
            String status_monitoring = c.getString(6);
            String disbdate = c.getString(7);

            String productname = c.getString(8);
            String rate = c.getString(9);
            String period = c.getString(10);
            String loanamount = c.getString(11);
            String purposename = c.getString(12);
            String groupid = c.getString(13);
            String par = c.getString(14);
            String pinjke = c.getString(15);
            String nilaitopup = c.getString(16);
            String jenistopup = c.getString(17);
            String sts = c.getString(18);
            String tgl = c.getString(19);

            String amount2 = Tools.getDecimalFormattedString(loanamount);

            String pertama = "";
            if (!period.equals("")) {
                pertama = period.concat(" Minggu");
            }

            items.add(new ListMonitoring(id, loandate, clientid, centerid, clientname, loanno, status_monitoring, disbdate, productname,
                    rate, pertama, amount2, purposename, groupid, par, pinjke, nilaitopup, jenistopup, sts, tgl));
        }

        c.close();


        //set data and list adapter
        mAdapter2 = new AdapterListMonitoring(this, items,0);

        recyclerView.setAdapter(mAdapter2);

        mAdapter2.setOnItemClickListener(new AdapterListMonitoring.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListMonitoring obj, int position) {
                Intent intent = new Intent(daftar_monitoring.this, agt_detil.class);
                intent.putExtra("noagt", obj.clientid);
                intent.putExtra("namaagt", obj.nama_anggota);
                intent.putExtra("centeragt", obj.centerid);
                intent.putExtra("groupagt", obj.groupid);
                intent.putExtra("par", obj.par);
                intent.putExtra("id", obj.id);
                intent.putExtra("productname", obj.productname);

                startActivityForResult(intent, 100);
            }

            @Override
            public void onLongItemClick(View view, ListMonitoring obj, int position) throws JSONException, IOException {

            }
        });

        mAdapter2.setOnLongClickListener2(new AdapterListMonitoring.OnItemClickListener() {

            @Override
            public void onItemClick(View view, ListMonitoring obj, int position) throws JSONException, IOException {

            }

            @Override
            public void onLongItemClick(View view, ListMonitoring obj, int position) {
                tanya_hapus_monitoring(obj.id, obj.nama_anggota);
            }
        });

        database_mdismo.close();

        database_mdismo.close();
    }

    /**
     * The sort handlers differ only in the column and in which button is passed first to
     * highlightSort, which is the one tinted as active.
     */
    void sortByCenter(Button btnCenter, Button btnNama, Button btnTgl, View v) {
        order_by = "a.centerid ASC";
        highlightSort(btnCenter, btnNama, btnTgl);
        items.clear();
        // Reloads with a page size of 10000. If a date range is set, the range query applies and
        // the size has no effect.
        load_monitoring(0, 10000);
    }

    void sortByClientName(Button btnCenter, Button btnNama, Button btnTgl, View v) {
        order_by = "a.clientname ASC";
        highlightSort(btnNama, btnCenter, btnTgl);
        items.clear();
        load_monitoring(0, 10000);
    }

    void sortByDisbDate(Button btnCenter, Button btnNama, Button btnTgl, View v) {
        order_by = "a.disbdate ASC";
        highlightSort(btnTgl, btnCenter, btnNama);
        items.clear();
        load_monitoring(0, 10000);
    }

    /**
     * The first button gets the active tint and the other two the inactive one, so callers must
     * pass the pressed button first.
     */
    private void highlightSort(Button active, Button non1, Button non2) {
        active.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#03A9F4"))); // biru
        non1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#607D8B"))); // abu
        non2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#607D8B")));
    }

    /**
     * Loads from offset 0 with LIMIT (10) rows. It runs at start and after both the download and
     * the upload summary dialogs.
     */
    private void loadInitialData() {
        load_monitoring(0, LIMIT);
    }

    /**
     * The picker uses the android.icu Calendar, available from API 24 (N), so each step is guarded
     * and nothing is shown on older devices. The dialog opens on today's date.
     */
    private void showDatePicker(EditText targetEt, boolean isFromDate) {
        Calendar c = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            c = Calendar.getInstance();
        }
        int year = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            year = c.get(Calendar.YEAR);
        }
        int month = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            month = c.get(Calendar.MONTH);
        }
        int day = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dialog = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dialog = new DatePickerDialog(this,
                    (view, year1, monthOfYear, dayOfMonth) -> {
                        // DatePicker months are zero-based, so monthOfYear 2 is written as 03; the
                        // result is zero-padded yyyy-MM-dd text.
                        String picked = String.format("%04d-%02d-%02d", year1, monthOfYear + 1, dayOfMonth);
                        targetEt.setText(picked);
                    },
                    year, month, day);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dialog.show();
        }
    }

    /**
     * Any return from the detail screen started with code 100 recreates the activity, whatever the
     * result code, so the counts and the list reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100)
            recreate();
    }

    /**
     * Posts one row as a JSON array under "penpin". On status "success" it calls
     * callback.onSuccess("oke") first and only then marks the local row 'uploaded', so the
     * callback may already queue the next row or show the final dialog before this row's status
     * changes. Error statuses, other statuses, bad JSON and network failures each call
     * callback.onError and show an error snackbar.
     */
    private void sendDataToServer(String datake_upload, String magnama,String id, JSONArray dataPengajuan, pengajuan.VolleyCallback callback) {

        // Buat request Volley
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_UPLOAD2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Saat mendapatkan respons

                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            String status = jsonResponse.getString("status");
                            String message = jsonResponse.getString("message");
                            // status and message are required, and a missing one throws
                            // JSONException, which the catch turns into an error. error_code and
                            // description default to empty strings.
                            String errorCode = jsonResponse.optString("error_code", "");
                            String description = jsonResponse.optString("description", "");

                            if (status.equals("success")) {
                                callback.onSuccess("oke");
                                ContentValues asw = new ContentValues();
                                asw.put("sts", "uploaded");
                                // The shared handle is reopened here because the loaders close it.
                                database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                                // update returns the number of rows changed, so 0 means no local
                                // row had this id. The server upload still counts as a success
                                // either way.
                                if (database_mdismo.update("monitoring", asw, "id = ?", new String[]{id}) > 0) {
                                    snackBarIconSuccess("Data " + magnama + " terupload (Data ke:  "+datake_upload+")");
                                } else {
                                    snackBarIconSuccess("Data " + magnama + " terupload (Data ke:  "+datake_upload+"), tapi data lokal tidak terupdate");
                                }
                            } else if (status.equals("error")) {
                                handleErrorResponse(datake_upload, magnama, errorCode, description, callback);
                            } else {
                                callback.onError("Respons tidak valid.");
                                snackBarIconError("Respons tidak valid (Data ke: " + datake_upload + ").");
                            }

                        } catch (JSONException e) {
                            callback.onError("JSON Parsing Error");
                            snackBarIconError("Data " + magnama + " gagal terupload (Data ke: " + datake_upload + "). Kesalahan JSON.");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Saat respons error

                        callback.onError("Network Error");
                        snackBarIconError("Data " + magnama + " gagal terupload (Data ke: " + datake_upload + "). Kesalahan jaringan.");
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // Mengirim parameter data ke server
                Map<String, String> params = new HashMap<>();
                params.put("penpin", dataPengajuan.toString()); // Mengirim JSON array sebagai string
                return params;
            }
        };

        // Menambahkan request ke queue
        Net.queue(this).add(stringRequest);

    }

    /**
     * Maps server error codes to a callback message and a snackbar that appends the server
     * description. An unknown or empty code falls to the default case.
     */
    private void handleErrorResponse(String datake_upload, String magnama, String errorCode, String description, pengajuan.VolleyCallback callback) {
        switch (errorCode) {
            case "gagal1":
                callback.onError("Gagal menghapus data lama.");
                snackBarIconError("Gagal menghapus data monitoring (Data ke: " + datake_upload + "). " + description);
                break;
            case "gagal2":
                callback.onError("Gagal mengupdate status monitoring.");
                snackBarIconError("Gagal mengupdate status monitoring (Data ke: " + datake_upload + "). " + description);
                break;
            case "gagal3":
                callback.onError("Gagal menyimpan data ke monitoring.");
                snackBarIconError("Gagal menyimpan data monitoring (Data ke: " + datake_upload + "). " + description);
                break;
            case "gagal4":
                callback.onError("Gagal memeriksa ID monitoring.");
                snackBarIconError("Gagal memeriksa ID monitoring (Data ke: " + datake_upload + "). " + description);
                break;
            default:
                callback.onError("Kesalahan tidak terduga.");
                snackBarIconError("Terjadi kesalahan tidak terduga (Data ke: " + datake_upload + "). " + description);
                break;
        }
    }

    /**
     * Builds a green snackbar by making the built-in one transparent and unpadded, then inserting
     * the custom icon-and-text layout at index 0, in front of the empty default text.
     */
    @SuppressLint("RestrictedApi")
    private void snackBarIconSuccess(String msg) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        View view1 = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackBarLayout.setBackgroundColor(Color.TRANSPARENT);
        snackBarLayout.setPadding(0, 0, 0, 0);

        // The cast holds because the snackbar is parented to the content FrameLayout that
        // parent_view points to; BOTTOM gravity keeps it on the bottom edge.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        snackBarLayout.setLayoutParams(params);

        TextView tv = view1.findViewById(R.id.message);
        tv.setText(msg); //here we set the message text
        ImageView img = view1.findViewById(R.id.icon);
        img.setImageResource(R.drawable.ic_done);
        view1.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
        snackBarLayout.addView(view1, 0);
        snackbar.show();
    }

    /**
     * Same construction as the success variant, but red and without changing the icon view.
     */
    @SuppressLint("RestrictedApi")
    private void snackBarIconError(String msg) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        View view1 = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackBarLayout.setBackgroundColor(Color.TRANSPARENT);
        snackBarLayout.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        snackBarLayout.setLayoutParams(params);

        TextView tv = view1.findViewById(R.id.message);
        tv.setText(msg); //here we set the message text
        view1.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));
        snackBarLayout.addView(view1, 0);
        snackBarLayout.setTop(0);
        snackbar.show();
    }

    /**
     * Shows how many records were stored out of how many the server sent.
     */
    private void selesai_download(String jml_lokal_mon, String jml_data_mon) {

        AlertDialog.Builder msgDialog = new AlertDialog.Builder(this);
        msgDialog.setTitle("Download Data Monitoring");
        msgDialog.setMessage("Proses Download Data Monitoring Selesai" + "\nAda " + jml_lokal_mon + " Data yang tersimpan " + "\nDari " + jml_data_mon + " data monitoring di server");

        msgDialog.setPositiveButton("Siap", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Written to the static field, so the reload below takes the not-yet branch of
                // load_monitoring, the same as "belum".
                daftar_monitoring.jenis_data = "";
                loadInitialData();

            }
        });


        AlertDialog scanDialog = msgDialog.create();
        scanDialog.show();

    }

    /**
     * Reports a fully successful upload; confirming reloads the first page of the current view.
     */
    private void selesai_upload(String magupload, String magsubmitdata) {

        AlertDialog.Builder msgDialog = new AlertDialog.Builder(this);
        msgDialog.setTitle("Upload Data Monitoring");
        msgDialog.setMessage("Proses Upload Data Monitoring Selesai" + "\nAda " + magupload + " Data yang terupload " + "\nDari " + magsubmitdata + " data di device");

        msgDialog.setPositiveButton("Siap", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                loadInitialData();

            }
        });


        AlertDialog scanDialog = msgDialog.create();
        scanDialog.show();

    }

    /**
     * Asks for confirmation and hands the upload to MonitoringHelper. Only onFinished, onEmpty and
     * onError show anything, and a JSONException from the helper call is rethrown unchecked.
     */
    private void uploadDialog() {
        AlertDialog.Builder msgDialog = new AlertDialog.Builder(this);
        msgDialog.setTitle("Upload Data Monitoring");
        msgDialog.setMessage("Yakin mau upload data monitoring?");

        msgDialog.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    MonitoringHelper.uploadMonitoring(daftar_monitoring.this, new MonitoringHelper.UploadCallback() {
                        @Override
                        public void onSuccess(String id, String nama) {
                        }

                        @Override
                        public void onFinished(int uploaded, int total) {
                            CustomDialog dialog = new CustomDialog(daftar_monitoring.this, "Info", "Upload selesai! Berhasil: " + uploaded + " dari " + total + " data.");
                            dialog.show();
                        }

                        @Override
                        public void onEmpty() {
                            CustomDialog dialog = new CustomDialog(daftar_monitoring.this, "Info", "Tidak ada data untuk diupload.");
                            dialog.show();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            CustomDialog dialog = new CustomDialog(daftar_monitoring.this, "Gagal", "Gagal mengupload data.");
                            dialog.show();
                        }

                        @Override
                        public void onSuccessLocalFail(String id, String nama) {
                        }
                    });
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });

        msgDialog.setNegativeButton("Tidak Jadi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog scanDialog = msgDialog.create();
        scanDialog.show();
    }

    /**
     * Uploads one row per network round trip. Each success callback advances the cursor and calls
     * this method again with index + 1, until moveToNext fails and the final dialog shows. For 3
     * rows that all succeed, the calls run with index 0, 1 and 2, and jmlupload ends at 3.
     */
    private void uploadDataWithBreak(Cursor c, int index, int totalData) {
        if (index >= totalData) {
            // Jika sudah tidak ada data lagi, tampilkan hasilnya
            showFinalDialog(jmlupload, totalData);
        } else {
            // Ambil data dari cursor untuk diupload
            JSONObject vdatapengajuan = new JSONObject();
            // Fields are read by column index in the order of the upload_monitoring select.
            // Android's JSONObject.put removes the key for a null value, so a null column is
            // simply absent from the object.
            try {
                vdatapengajuan.put("id", c.getString(0));
                vdatapengajuan.put("sts", c.getString(1));
                vdatapengajuan.put("tgl", c.getString(2));
                vdatapengajuan.put("nikof", c.getString(3));
                vdatapengajuan.put("namaof", c.getString(4));
                vdatapengajuan.put("loanno", c.getString(5));
                vdatapengajuan.put("kode_file_foto", c.getString(6));
                vdatapengajuan.put("kode_file_ttd_1", c.getString(7));
                vdatapengajuan.put("lokasi_foto", c.getString(8));
                vdatapengajuan.put("nama", c.getString(9));
                vdatapengajuan.put("tujuan", c.getString(10));
                vdatapengajuan.put("ketmon", c.getString(11));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Data yang akan dikirim untuk upload (gunakan JSONArray)
            JSONArray jsonArray = new JSONArray();
            // The server takes a JSON array, so the single row is wrapped in one.
            jsonArray.put(vdatapengajuan);

            // Mengirim data ke server menggunakan Volley
            sendDataToServer(String.valueOf(index + 1), c.getString(9), c.getString(0),jsonArray, new pengajuan.VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    if (result.equals("oke")) {
                        jmlupload++;  // Increment jmlupload jika berhasil
                    }

                    // Cek apakah masih ada data lain
                    if (c.moveToNext()) {
                        uploadDataWithBreak(c, index + 1, totalData);
                    } else {
                        // Data selesai diupload, tampilkan hasilnya
                        showFinalDialog(jmlupload, totalData);
                        // Reset after the final dialog so the next run starts counting from zero.
                        jmlupload = 0;
                    }
                }

                // A failure shows an error dialog and does not advance the cursor, so rows after
                // the failed one are not sent in this run.
                @Override
                public void onError(String errorMessage) {
                    // Jika terjadi error, tampilkan pesan error di layar
                    showErrorDialog("Gagal mengupload data: ");
                }
            });
        }
    }

    private void showErrorDialog(String message) {
        dialog = new CustomDialog(daftar_monitoring.this, "Error", message);
        dialog.show();
    }

    /**
     * Equal counts show selesai_upload, which reloads the list; any shortfall shows a dialog with
     * both numbers. The parameter shadows the field of the same name.
     */
    private void showFinalDialog(int jmlupload, int totalData) {
        if(jmlupload == totalData){
            selesai_upload(String.valueOf(jmlupload), String.valueOf(totalData));
        } else {
            String message = "Hanya ada " + jmlupload + " Data yang terupload "
                    + "\nDari " + totalData + " data di device";

            dialog = new CustomDialog(daftar_monitoring.this, "Maaf", message);
            dialog.show();
        }

    }


    /**
     * super is not called, so back never finishes this activity. From the done view it starts a
     * not-yet instance; otherwise it starts pengajuan.
     */
    @Override
    public void onBackPressed() {

        if (jenis_data.equals("sudah")) {

            Intent b = new Intent(daftar_monitoring.this, daftar_monitoring.class);
            b.putExtra("jenis_data", "belum");
            startActivity(b);

        } else {
            Intent a = new Intent(daftar_monitoring.this, pengajuan.class);
            startActivity(a);
        }

    }

    /**
     * Every menu item, including the toolbar's up arrow, starts pengajuan before deferring to the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent a = new Intent(daftar_monitoring.this, pengajuan.class);
        startActivity(a);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the view with id logob reacts; it starts pengajuan.
     */
    public void clickAction(View view) {
        if (view.getId() == R.id.logob) {
            Intent a = new Intent(daftar_monitoring.this, pengajuan.class);
            startActivity(a);
        }
    }

    /**
     * Needs preferences assigned, so onCreate calls it right after opening them. The trainee flag
     * picks which base the script name is appended to.
     */
    private void siapkanUrlSinkron() {
        String basePath = preferences.getBoolean("trainee_mode", false) ? BASE_LATIHAN : BASE_PRODUKSI;
        URL_SYN_MONITORING = basePath.concat("dev_syn_monitoring.php");
    }

    /**
     * Counts the officer's not-yet rows using the same joins and condition as the not-yet list,
     * reading the single row that count() returns.
     */
    private Integer total_agt_belum(){

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String dbrcount = "select  count(a.id) as total  from monitoring a inner join center_all b on a.centerid = b.centerid  and b.officercode =  '" + preferences.getString("nik_st_tamu", "") + "' left join client_all c  on a.clientid = c.clientid left join mdloan_all d on a.loanno = d.loanno where a.sts isnull or a.sts not in ('oke', 'uploaded')   ";
        Cursor rcount = database_mdismo.rawQuery(dbrcount,null);
        Integer  totalagt = null;
        while (rcount.moveToNext()){
            totalagt = rcount.getInt(0);
        }
        database_mdismo.close();
        return totalagt;

    }

    /**
     * The same count for rows with sts 'oke' or 'uploaded', with no date limit.
     */
    private Integer total_agt_sudah(){

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String dbrcount = "select  count(a.id) as total  from monitoring a inner join center_all b on a.centerid = b.centerid  and b.officercode =  '" + preferences.getString("nik_st_tamu", "") + "' left join client_all c  on a.clientid = c.clientid left join mdloan_all d on a.loanno = d.loanno where   a.sts in ('oke', 'uploaded')   ";
        Cursor rcount = database_mdismo.rawQuery(dbrcount,null);
        Integer  totalagt = null;
        while (rcount.moveToNext()){
            totalagt = rcount.getInt(0);
        }
        database_mdismo.close();
        return totalagt;

    }

    /**
     * Opens the shared handle, then shows a non-cancelable dialog so that one of its two buttons
     * must run. Hapus deletes the photo, location and monitoring rows for the id and recreates the
     * activity to refresh it; Batal closes the handle.
     */
    private void tanya_hapus_monitoring(String id, String nama) {


        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        AlertDialog.Builder hapus = new AlertDialog.Builder(this);
        hapus.setTitle("Yakin menghapus monitoring Ibu " + nama);
        hapus.setCancelable(false);

        // Alert dialog Yes
        hapus.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String delete1 = "delete from foto_mon where id = ?;";
                String delete2 = "delete from lokasi_mon where id = ?;";
                String delete3 = "delete from monitoring where id = ?;";

                database_mdismo.execSQL(delete1, new Object[]{id});
                database_mdismo.execSQL(delete2, new Object[]{id});
                database_mdismo.execSQL(delete3, new Object[]{id});

                recreate();

            }
        });

        // Alert dialog NO
        hapus.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                database_mdismo.close();
            }
        });

        // Show Alert Message
        hapus.create().show();
    }

}
