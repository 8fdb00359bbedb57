/*
 * Shows a field officer's daily center summary, built from the local SQLite file md.db. onCreate
 * reads the officer's identity from shared preferences and fires a silent request that refreshes
 * the local withdrawal-setting tables. It then fills the header counts and hands load_pencairan to
 * a background task; load_pencairan lists the disbursements for the sync date and chains
 * load_center, which computes each center's money in and out, and both post their views with
 * runOnUiThread. Center rows can open the center, open a map, fetch the stored center location
 * through CenterLocationCallback, or mark and unmark the center as disbanded in bubar_center after
 * checks. The map dialog drives its MapView lifecycle by hand and activates the location component
 * once the style loads.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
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
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import android.app.AlertDialog;
import id.co.ixvonex.mdismojava.model.BackgroundTask;
import id.co.ixvonex.mdismojava.model.ListCair;
import id.co.ixvonex.mdismojava.model.ListCenter;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyCenterActivity extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener{

    /**
     * Rows for the center list, appended by load_center and given to AdapterListCenter only after
     * the loop has finished.
     */
    List<ListCenter> items;
    List<ListCair> itemcair;

    /**
     * Set when the map dialog opens. mapboxMap is stored by onMapReady and reset to null on
     * dismiss, so the device button can tell whether a live map exists.
     */
    private MapView mapView;
    private MapboxMap mapboxMap;
    private static final String URL_KIRIM_KODE      = "https://www.app-server.example/mdismo/tangkep_eror.php";
    private static final String URL_SYN_CABANG_PENARIKAN = "http://203.0.113.122:8585/api/sinkroncabangpenarikanv2";

    /**
     * Methods here open this database by name and close it when they are done, instead of holding
     * one connection for the activity's lifetime.
     */
    String DB_NAME = "md.db";
    private CustomDialog dialog;
    private Intent detil;
    private SharedPreferences preferences;
    Date cDate;
    String nowDate;
    SimpleDateFormat df;
    /**
     * Filled from preferences in onCreate and static so CenterLocationCallback can read
     * kode_cabang. kode_cabang comes from the key cab_staff_lapang and cabang from
     * kode_cab_staff_lapang.
     */
    public static String nik, nama,md,kode,cabang, kode_cabang;
    /**
     * The last sync date from preferences. Every daily query filters on this value, not on
     * nowDate.
     */
    String fDate;

    TextView nik_staff, nama_staff,cab_staff,tot_ctr_tv, tot_agt_tv, totlo_tv;
    /**
     * Running sum of every disbursement row's amount, whatever its status; only load_pencairan
     * adds to it.
     */
    Integer totlo = 0;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private AdapterListCenter mAdapter2;
    private AdapterListCair mAdapter3;

    /**
     * Shared handle reassigned by load_pencairan, load_center, total_agt and total_center, each of
     * which opens and closes it. The totals run in onCreate before the background load starts, and
     * load_center runs only after load_pencairan has closed it, so no method closes a handle
     * another is still using.
     */
    SQLiteDatabase database_mdismo;

    /**
     * Device descriptors captured in onCreate and sent with upload_log's error report.
     */
    public static String RELEASE;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String BRAND;
    public static String OSNAME;
    private PermissionsManager permissionsManager;

    private View parent_view;
    /**
     * Request code sent with the runtime permission request in verifyPermission.
     */
    private static final int REQUEST_CODE = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btc);
        // Identity and sync values below come from this private preferences file; a missing key
        // reads as an empty string.
        preferences           = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        detil                 =getIntent();
        detil.getExtras();
        parent_view           = findViewById(android.R.id.content);
        recyclerView          = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView2         = (RecyclerView) findViewById(R.id.recyclerViewCair);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        items                 = new ArrayList<>();

        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME =System.getProperty("os.name");

        nik                 = preferences.getString("nik_staff_lapang", "");
        nama                = preferences.getString("nama_staff_lapang", "");
        md                  = preferences.getString("md", "");
        kode_cabang         = preferences.getString("cab_staff_lapang", "");
        cabang              = preferences.getString("kode_cab_staff_lapang", "");
        // Called before the views are set up. It returns at once when there is no good connection
        // or no branch code, and its reply is written on a separate thread, so the screen never
        // waits for it.
        sinkron_status_penarikan_silent();

        ImageButton bt_toggle_items = ((ImageButton) findViewById(R.id.bt_toggle_items));
        ImageButton bt_toggle_items_map = ((ImageButton) findViewById(R.id.bt_toggle_items_map));
        View lyt_expand_items = findViewById(R.id.rinci);
        View lyt_expand_items_map = findViewById(R.id.rinci_map);

        View bg = findViewById(R.id.bgagtmap);
        View parent = findViewById(R.id.hedco);

        // The header and the arrow toggle the same section. The header passes the arrow button so
        // the arrow's rotation, which toggleArrow uses as the open/closed state, stays in step.
        parent.setOnClickListener(v -> toggleSection(bt_toggle_items, lyt_expand_items));
        bt_toggle_items.setOnClickListener(v -> toggleSection(v, lyt_expand_items));
        bt_toggle_items_map.setOnClickListener(v -> toggleSection(v, lyt_expand_items_map));
        bg.setOnClickListener(v -> toggleSection(bt_toggle_items_map, lyt_expand_items_map));
        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText(nama);
        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(nik);
        cab_staff = (TextView) findViewById(R.id.cab_staff);
        cab_staff.setText(kode_cabang + " - "+cabang);

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new java.util.Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Transaksi Harian Center");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);
        fDate = preferences.getString("tgl_sinkron", "");

        // bubar_center must exist before load_center queries it, so it is created here on the main
        // thread before the background load is started.
        ensureBubarTable();
        poto_profil();

        tot_ctr_tv = (TextView) findViewById(R.id.total_center);
        tot_agt_tv = (TextView) findViewById(R.id.total_anggota);
        // Both counts run synchronously on the main thread. A count without GROUP BY always
        // returns one row, so neither Integer stays null.
        String tot_ctr = Integer.toString(total_center());
        String tot_agt = Integer.toString(total_agt());
        tot_ctr_tv.setText(tot_ctr + " Center");
        tot_agt_tv.setText(tot_agt + " Agt");
        totlo_tv = (TextView) findViewById(R.id.totalcair);

        // load_pencairan goes to BackgroundTask and then calls load_center itself. Both methods
        // touch views only inside runOnUiThread blocks, so they work whichever thread runs them.
        BackgroundTask task = new BackgroundTask();
        task.runInBackground(new Runnable() {
            @Override
            public void run() {
                load_pencairan();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounted on every resume so the button matches entries added in the screen it opens.
        setupPenarikanKhususBtn();
    }

    /**
     * Shows the saved profile photo from the app's private imageDir when it exists, otherwise the
     * bundled logo drawable.
     */
    private void poto_profil() {
        nik.replace("/", "-");
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", this.MODE_PRIVATE);

        File mypath=new File(directory,"profil_staff_lapang.jpg");
        if(mypath.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ImageView img=(ImageView) findViewById(R.id.image);
            img.setImageBitmap(bitmap);

        }else{
            Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/drawable/" + "logo");
            ImageView img=(ImageView) findViewById(R.id.image);
            img.setImageURI(uri);
        }

    }
    /**
     * Builds the disbursement list for fDate and this officer, posts it to the UI, closes the
     * database and then calls load_center on the same thread.
     */
    private void load_pencairan() {
        database_mdismo = this.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);

        View wrapper  = (View)findViewById(R.id.lyt_cair);

        TextView nama_cair =  (TextView)findViewById(R.id.nama_cair);
        TextView total_cair =  (TextView)findViewById(R.id.total_cair);
        TextView status_cair =  (TextView)findViewById(R.id.status_cair);

        itemcair = new ArrayList<>();
        String ket;

        // The left join keeps disbursements that have no matching top-up loan in status 3 or 4;
        // ifnull turns their missing jenistopup into '-'. The inner joins drop rows whose center
        // or client is missing locally, and OfficerCode limits the rows to this officer's centers.
        Cursor cekdtcair = database_mdismo.rawQuery(" SELECT a.centerid,"
                + "a.clientid,"
                + "a.clientname,"
                + "a.loanamount,"
                + "a.loan_lama,"
                + "phone,"
                + "a.cair,"
                + "a.loanno,"
                + "a.productname,"
                + "a.pinjke, ifnull(aa.jenistopup,'-') as jenistopup "
                + "FROM disburse a "
                + "left JOIN mdloan aa ON a.loan_lama=aa.TopUpLoanNo and aa.topuploanno != '' and aa.status in ( 3,4) "
                + "INNER JOIN center b "
                + "ON a.BranchCode=b.BranchCode AND a.centerid=b.centerid "
                + "INNER JOIN client c "
                + "ON a.branchcode=c.BranchCode "
                + "AND a.centerid=c.CenterID "
                + "AND a.clientid=c.clientid "
                + "where a.disbdate = ? and b.OfficerCode = ?", new String[]{fDate, nik});
        // With no rows the whole disbursement card is hidden, and totlo stays 0.
        if(!(cekdtcair.getCount()>0)){
            // jika data tidak ada
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wrapper.setVisibility(View.GONE);
                }
            });
        } else {

            String text_color = "";
            String ket_topup  = "";
            while (cekdtcair.moveToNext()) {
                ket_topup  = "";
                text_color = "";
                String centerid   = cekdtcair.getString(0);
                String clientid   = cekdtcair.getString(1);
                String clientname = cekdtcair.getString(2);
                String loanamount = cekdtcair.getString(3);
                Integer totc = cekdtcair.getInt(3);
                String status = cekdtcair.getString(6);
                String judul  = cekdtcair.getString(8);
                String keterangan = cekdtcair.getString(9);
                String phone_agt = cekdtcair.getString(5);
                String last_loan = cekdtcair.getString(4);

                String jenistopup = cekdtcair.getString(10);
                // Only 'no' and 'sudah' have their own labels; every other cair value gets the red
                // third label.
                if (status.equals("no")) {
                    status = "<font color=\"blue\">Belum Cair</font>";
                } else if (status.equals("sudah")) {
                    status = "<font color=\"green\">Sudah Cair</font>";
                } else {
                    status = "<font color=\"red\">Batal Cair</font>";
                }

                // An empty loan_lama marks a regular loan. Otherwise jenistopup '1' or '2' picks
                // the top-up label and colour, and any other value, including '-' from the left
                // join, leaves both empty, giving an empty coloured tag in the title.
                if (last_loan.equals("")) {
                    ket_topup  = "REGULER";
                    text_color = "blue";
                } else {
                    if (jenistopup.equals("1")) {
                        ket_topup = "TOPUP REG ";
                        text_color = "magenta";
                    } else if (jenistopup.equals("2")) {
                        ket_topup = "TOPUP KHS ";
                        text_color = "red";
                    }
                }

                String produk = judul;
                judul = "Center " + centerid + "<br>" + clientname + "<br><font color=\""+text_color+"\">" + ket_topup + "</font>";
                ket = clientid + "\n" + produk +  "\nJenis " + ket_topup+  "\nPinjaman Ke "+ keterangan + "\nHP : " + phone_agt;

                // Amounts are formatted with US grouping, so a loanamount of 5000000 shows as
                // 5,000,000.
                itemcair.add(new ListCair(judul, getFormatedAmount(Integer.parseInt(loanamount)), status, ket, clientname, phone_agt));
                // Every row is added whatever its status: rows of 3,000,000 and 2,000,000 give
                // totlo 5,000,000 even if one was cancelled.
                totlo = totc + totlo;
            }

            // The adapter is built here and is attached only inside the posted UI block.
            mAdapter3 = new AdapterListCair(this, itemcair,0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wrapper.setVisibility(View.VISIBLE);
                    recyclerView2.setAdapter(mAdapter3);
                    mAdapter3.setOnItemClickListener(new AdapterListCair.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListCair obj, int position) {
                            detil_cair(obj.nama_agt,obj.ket,obj.phone);
                        }
                    });
                    // totlo is read inside the posted block, after the loop has added every row.
                    totlo_tv.setText(getFormatedAmount(totlo));

                    TextView pemasukan_total   = (TextView) findViewById(R.id.totalcair);
                    TextView pemasukan_total2   = (TextView) findViewById(R.id.totalcair2);

                    pemasukan_total.setText("Rp. "+getFormatedAmount(totlo));
                    pemasukan_total2.setText("Rp. "+getFormatedAmount(totlo));
                }
            });
        }
        // The connection is closed before load_center reopens the same shared field.
        cekdtcair.close();
        database_mdismo.close();
        load_center();
    }

    /**
     * For each center of this officer's meeting day, adds up fDate's money in and out. It also
     * writes a pending upload_data row unless the center is already marked 'upload'. The totals
     * and the adapter are posted to the UI.
     */
    private void load_center() {

        database_mdismo = this.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        // Created here because the per-center loop reads and rewrites this table.
        database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS upload_data(cabang text, center text, status text, tgl text)");
        String centerid,nama_agt,totc_agt,totc,latit,longi,ket;
        Integer total_dapat, total_keluar, total_maskel, total_keluar_center, total;
        Integer total_masuk = 0, total_pengeluaran = 0, total_all = 0;
        // Every aggregate below returns exactly one row, so these per-center values are
        // overwritten on each pass. Only total_masuk, total_pengeluaran and total_all accumulate
        // across centers.
        Integer total_droping = 0, total_droping_keluar = 0, dnrloan = 0, loan_disburse = 0, total_penarikan = 0, pelun_loan = 0;
        String total_cicilan = "";
        String total_simpanan = "";
        String topup   = "";
        // Disbanded centers of the branch are read once into a set, so each row's flag is a set
        // lookup, not a query.
        Set<String> bubarSet = new HashSet<>();
        Cursor cb = database_mdismo.rawQuery("SELECT centerid FROM bubar_center WHERE branchcode=? AND status='bubar'", new String[]{kode_cabang});
        while (cb.moveToNext()) bubarSet.add(cb.getString(0));
        cb.close();

        // The subquery sums trx value (in) and withdrawal (out) per center for fDate, with LEFT
        // JOIN plus ifnull giving 0 to centers without transactions. The outer query counts
        // clients per center for this branch, officer and meeting day, ordered by meeting time.
        // The seven arguments must follow the placeholder order: officer, day, date, branch,
        // branch, officer, day.
        Cursor ceksync = database_mdismo.rawQuery("SELECT a.centerid,a.centername,a.meetingtime,c.dapat,c.keluar ,count(b.clientid) as tot,  a.latitude, a.longitude FROM center a INNER JOIN client b ON a.branchcode=b.branchcode AND a.centerid=b.centerid "
                + "INNER JOIN ("
                + "SELECT a.centerid, ifnull(sum(b.value),0) AS dapat, ifnull(sum(b.withdrawal),0) AS keluar "
                + "FROM client a INNER JOIN center aa ON a.centerid=aa.centerid AND aa.officercode = ? AND meetingday = ? "
                + "LEFT JOIN trx b ON a.clientid=b.clientid AND b.tgl = ? "
                + "WHERE a.branchcode = ? "
                + "GROUP BY a.centerid"
                + " ORDER BY aa.meetingtime"
                + ") c ON a.centerid=c.centerid "
                + "WHERE a.branchcode = ? AND officercode = ? AND meetingday = ? GROUP BY a.centerid,a.centerid ORDER BY meetingtime",
                new String[]{nik, md, fDate, kode_cabang, kode_cabang, nik, md});

        // One transaction wraps the upload_data rewrites of all centers, so they are committed
        // together by setTransactionSuccessful after the loop.
        database_mdismo.beginTransaction();
        while (ceksync.moveToNext()) {
            String stc_upload = "";
            centerid    = ceksync.getString(0);
            nama_agt    = ceksync.getString(1);
            totc_agt    = ceksync.getString(2);
            total_dapat = ceksync.getInt(3);
            total_keluar = ceksync.getInt(4);
            totc        = ceksync.getString(5);
            latit       = ceksync.getString(6);
            longi       = ceksync.getString(7);
            // If several rows exist for the center and date, the status of the last one read wins.
            Cursor ceksync_upl = database_mdismo.rawQuery("select status from upload_data where cabang = ? and center = ? and tgl = ?",
                    new String[]{kode_cabang, centerid, fDate});
            while (ceksync_upl.moveToNext()) {
                stc_upload = ceksync_upl.getString(0);
            }
            ceksync_upl.close();
            // Unless the center is already 'upload' for fDate, any old row is replaced by one with
            // an empty status. This leaves exactly one row for that center and date.
            if (!stc_upload.equals("upload")) {
                String upl_bat = "delete from upload_data where cabang = ? and center = ? and tgl = ? ";
                String simpan_upl = "insert into upload_data values (?, ?, '', ?)";
                database_mdismo.execSQL(upl_bat, new Object[]{kode_cabang, centerid, fDate});
                database_mdismo.execSQL(simpan_upl, new Object[]{kode_cabang, centerid, fDate});
            }

            // Sums principal plus profit due over all of the center's dailyloan rows, with no date
            // filter. The result is read as text and parsed only for display.
            Cursor cek_cicilan = database_mdismo.rawQuery("select  ifnull(sum((principaldue + nishbahdue)),0) as total " +
                    " from dailyloan where " +
                    " branchcode = ? and centerid = ?", new String[]{kode_cabang, centerid});
            while (cek_cicilan .moveToNext()) {
                total_cicilan = cek_cicilan .getString(0);
            }
            cek_cicilan.close();

            Cursor simptot = database_mdismo.rawQuery("select ifnull(sum(deposit),0) as total from dailysaving "+
                    "where branchcode = ? and centerid = ? ", new String[]{kode_cabang, centerid});
            while (simptot.moveToNext()) {
                total_simpanan = simptot.getString(0);
            }
            simptot.close();

            // Droping rows whose ke is this center are transfers into it. The next query lists
            // their dari values, each followed by ", ", for the row's detail.
            Cursor drop_in = database_mdismo.rawQuery("select ifnull(sum(jumlah),0) as total from droping where tanggal = ? and  ke = ?  and nik = ?",
                    new String[]{fDate, centerid, nik});
            while (drop_in.moveToNext()) {
                total_droping = drop_in.getInt(0);
            }
            drop_in.close();


            StringBuffer droping_in = new StringBuffer();
            StringBuffer droping_out = new StringBuffer();
            Cursor drop_dari = database_mdismo.rawQuery("select dari from droping where tanggal = ? and  ke = ?  and nik = ? and jumlah > 0",
                    new String[]{fDate, centerid, nik});
            while (drop_dari.moveToNext()) {
                droping_in.append(drop_dari.getString(0) + ", ");
            }
            drop_dari.close();


            // Rows whose dari is this center are transfers out of it, and the following query
            // lists their destinations the same way.
            Cursor drop_out = database_mdismo.rawQuery("select ifnull(sum(jumlah),0) as total from droping where tanggal = ? and  dari = ? and nik = ?",
                    new String[]{fDate, centerid, nik});
            while (drop_out.moveToNext()) {
                total_droping_keluar = drop_out.getInt(0);
            }
            drop_out.close();

            Cursor drop_ke = database_mdismo.rawQuery("select ke from droping where tanggal = ? and  dari = ? and nik = ? and jumlah > 0",
                    new String[]{fDate, centerid, nik});
            while (drop_ke.moveToNext()) {
                droping_out.append(drop_ke.getString(0) + ", ");
            }
            drop_ke.close();

            // date() drops any time part of tanggal so it compares equal to the plain fDate.
            Cursor dnr = database_mdismo.rawQuery("select ifnull(sum(dnr),0) as dnr from dnr where cab = ? and cen = ? and date(tanggal) = ?",
                    new String[]{kode_cabang, centerid, fDate});
            while (dnr.moveToNext()) {
                dnrloan = dnr.getInt(0);
            }
            dnr.close();

            // Only loans already marked cair = 'sudah' on fDate count as money leaving the center.
            Cursor plafon = database_mdismo.rawQuery("select ifnull(sum(loanamount),0) as total from disburse where " +
                    "branchcode = ? and centerid = ? " +
                    "and disbdate = ? and cair = 'sudah'", new String[]{kode_cabang, centerid, fDate});
            while (plafon .moveToNext()) {
                loan_disburse = plafon .getInt(0);
            }
            plafon.close();

            Cursor tarik = database_mdismo.rawQuery("SELECT ifnull(sum(b.penarikan),0) as total  FROM client a" +
                    " inner join keluar b on a.clientid = b.clientid " +
                    " WHERE branchcode = ? " +
                    "AND centerid = ?  and b.tgl = ?", new String[]{kode_cabang, centerid, fDate});
            while (tarik .moveToNext()) {
                total_penarikan = tarik .getInt(0);
            }
            tarik.close();

            Cursor lunas = database_mdismo.rawQuery("SELECT ifnull(sum(b.pokok + b.nisbah),0) as total  FROM client a" +
                    " inner join pelunasan b on a.clientid = b.clientid " +
                    " WHERE branchcode = ? " +
                    "AND centerid = ?  and b.tgl = ?", new String[]{kode_cabang, centerid, fDate});
            while (lunas .moveToNext()) {
                pelun_loan = lunas .getInt(0);
            }
            lunas.close();

            // masuk center = pelunasan + dnr + transaksi masuk; keluar center = penarikan + pencairan + transaksi keluar
            total_maskel = pelun_loan + (dnrloan + total_dapat);
            // Branch-wide income adds this center's incoming droping to its repayments, dnr and
            // trx income.
            total_masuk = total_droping + (total_maskel + total_masuk);
            // Center outflow is withdrawals plus disbursed loans plus trx withdrawals; outgoing
            // droping is kept out of it and subtracted only in the net below.
            total_keluar_center = total_penarikan + (loan_disburse + total_keluar);
            total_pengeluaran = total_keluar_center + total_pengeluaran;

            // Net for the center. For example, droping in 100,000 plus center in 400,000, minus
            // droping out 50,000 and center out 300,000, gives 150,000, shown blue; any negative
            // net is shown red.
            total = (total_droping + total_maskel) - (total_droping_keluar + total_keluar_center);
            total_all = total + total_all;
            ket = total < 0 ? "red" : "blue";

            // The text sums are parsed to int only here, for formatting.
            String cicilan        = "<font color=\"blue\">" + getFormatedAmount(Integer.parseInt(total_cicilan)) + "</font>";
            String simpanan       = "<font color=\"blue\">" + getFormatedAmount(Integer.parseInt(total_simpanan)) + "</font>";
            String masuk_droping  = "<font color=\"blue\">" + getFormatedAmount(total_droping) + "</font>";
            String keluar_droping = "<font color=\"red\">" + getFormatedAmount(total_droping_keluar) + "</font>";
            String masuk_center   = "<font color=\"blue\">" + getFormatedAmount(total_maskel) + "</font>";
            String keluar_center  = getFormatedAmount(total_keluar_center);
            String keteranga      = "<font color=\""+ket+"\">" + getFormatedAmount(total) + "</font>";

            String detail  = centerid+"<br>"+nama_agt+"<br><small>"+totc_agt+"  ("+totc+" Orang)<br>Rp. "+keteranga+"</small>";
            String detail2 = "Cicilan<br>" + cicilan;
            String detail3 = "Simpanan<br>" + simpanan;

            // ListCenter gets the HTML fragments for display and the raw center id, branch, client
            // count, net and coordinates that the click handlers use.
            ListCenter cen = new ListCenter(detail,topup,detail2,detail3,masuk_droping,keluar_droping,masuk_center,keluar_center,keteranga,kode_cabang,centerid,totc,total, droping_in, droping_out,latit,longi);
            cen.isBubar = bubarSet.contains(centerid);
            items.add(cen);

        }
        database_mdismo.setTransactionSuccessful();
        database_mdismo.endTransaction();

        ceksync.close();
        // Copied into final locals so the posted Runnable can read them.
        final Integer masukkan = total_masuk;
        final Integer masukkan_keluaran = total_pengeluaran;
        final Integer masukkan_all = total_all;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                TextView pemasukan_total   = (TextView) findViewById(R.id.pemasukan_total);
                TextView pengeluaran_total   = (TextView) findViewById(R.id.pengeluaran_total);
                TextView total2   = (TextView) findViewById(R.id.total2);
                TextView total_maskel   = (TextView) findViewById(R.id.total_maskel);
                pemasukan_total.setText(getFormatedAmount(masukkan));
                pengeluaran_total.setText(getFormatedAmount(masukkan_keluaran));
                total2.setText("Rp. "+getFormatedAmount(masukkan_all));
                total_maskel.setText("Rp. "+getFormatedAmount(masukkan_all));
                mAdapter2 = new AdapterListCenter(DailyCenterActivity.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                // A row tap opens the center screen with the center id, branch and client count.
                mAdapter2.setOnItemClickListener(new AdapterListCenter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenter obj, int position) {

                        Intent intent = new Intent(DailyCenterActivity.this, center.class);
                        intent.putExtra("center_agt" , obj.center);
                        intent.putExtra("cabang_agt" , obj.cabang);
                        intent.putExtra("totc" , obj.totc);
                        startActivity(intent);
                    }
                });

                // The second listener opens the center's stored coordinates in a map.
                mAdapter2.setOnItemClickListener2(new AdapterListCenter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenter obj, int position) {
                        Tools.buka_map(obj.latit,obj.longi,DailyCenterActivity.this);
                    }
                });
                // The location lookup needs the network; offline, only the connection notice is
                // shown.
                mAdapter2.setOnItemClickListener3(new AdapterListCenter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenter obj, int position) {
                        if (adaInternet()) {
                            cekdatad2d(obj.center);
                        } else {
                            konfirm_koneksi();
                        }
                    }
                });
                mAdapter2.setOnItemClickListener4(new AdapterListCenter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenter obj, int position) {
                        onBubarClicked(obj, position);
                    }
                });
            }
        });
        // Closing right after posting is fine because the posted block uses only the built list,
        // not the database.
        database_mdismo.close();
    }

    /**
     * Shows the special-withdrawal button with the number of this user's entries on fDate, or
     * hides it. The user is matched by the preferences key "nik", a different key from the one the
     * static nik is loaded from.
     */
    private void setupPenarikanKhususBtn() {
        Button btn = (Button) findViewById(R.id.btn_penarikan_khusus_btc);
        // Layouts without this button skip all database work.
        if (btn == null) return;
        String staffId = preferences.getString("nik", "");
        int count = 0;
        try {
            SQLiteDatabase db = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
            // Guard: hanya query jika tabel penarikan_khusus sudah ada
            Cursor tableCheck = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name='penarikan_khusus'", null);
            // The table is created elsewhere, so sqlite_master is checked first; if the table is
            // absent, the count stays 0.
            boolean tableExists = tableCheck.moveToFirst();
            tableCheck.close();
            if (tableExists) {
                Cursor c = db.rawQuery(
                    "SELECT count(*) FROM penarikan_khusus WHERE inputer = ? AND tgl = ?",
                    new String[]{staffId, fDate});
                if (c.moveToFirst()) count = c.getInt(0);
                c.close();
            }
            db.close();
        } catch (Exception e) {
            // Any database error counts as zero entries, which hides the button.
            count = 0;
        }

        if (count > 0) {
            btn.setVisibility(View.VISIBLE);
            btn.setText("Lihat Penarikan Simpanan Khusus (" + count + ")");
            btn.setOnClickListener(this::openPenarikanKhususFromBtn);
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    private void openPenarikanKhususFromBtn(View v) {
        startActivity(new Intent(this, daftar_penarikan_khusus.class));
    }

    /**
     * Posts the branch code and hands the reply to simpan_status_penarikan_bg. Errors are ignored,
     * so the user sees nothing either way.
     */
    private void sinkron_status_penarikan_silent() {
        if (!Net.internetBagus(this)) return;
        final String branchcode = kode_cabang;
        if (branchcode == null || branchcode.trim().equals("")) return;

        StringRequest request = new StringRequest(
            StringRequest.Method.POST,
            URL_SYN_CABANG_PENARIKAN,
            this::savePenarikanStatusBackground,
            DailyCenterActivity::ignoreSinkronStatusError
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                data.put("kode", kode_cabang);
                return data;
            }
        };

        // Volley delivers the reply on the main thread, which is why the database write is then
        // moved to its own thread.
        Net.queue(this).add(Net.cepat(request));
    }

    /**
     * A failed request leaves the stored settings as they were.
     */
    private static void ignoreSinkronStatusError(VolleyError error) {
    }

    private void savePenarikanStatusBackground(final String responseString) {
        simpan_status_penarikan_bg(responseString);
    }

    /**
     * Replaces cabang_penarikan and center_penarikan with the reply on a new thread. The reply is
     * expected as data.branchcode, data.ambil and data.centers[] with centerid and ambil. A
     * missing ambil becomes "ga", and a missing branchcode falls back to kode_cabang.
     */
    private void simpan_status_penarikan_bg(final String responseString) {
        // Jalankan di background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = null;
                try {
                    JSONObject res = new JSONObject(responseString);
                    // getJSONObject throws when "data" is absent, so the tables are never opened
                    // and the old rows remain.
                    JSONObject data = res.getJSONObject("data");
                    String cabang = data.optString("branchcode", kode_cabang).trim();
                    String ambilCabang = data.optString("ambil", "ga").trim();
                    JSONArray centers = data.optJSONArray("centers");

                    db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
                    db.execSQL("CREATE TABLE IF NOT EXISTS cabang_penarikan (branchcode TEXT, ambil TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS center_penarikan (branchcode TEXT, centerid TEXT, ambil TEXT)");

                    db.beginTransaction();
                    try {
                        // Both tables are emptied first so centers dropped by the server do not
                        // survive. If anything in the transaction throws, endTransaction runs
                        // without success and the deletes roll back.
                        db.execSQL("delete from cabang_penarikan");
                        db.execSQL("delete from center_penarikan");
                        db.execSQL("INSERT INTO cabang_penarikan (branchcode, ambil) VALUES(?,?)",
                            new Object[]{cabang, ambilCabang});
                        if (centers != null) {
                            for (int i = 0; i < centers.length(); i++) {
                                JSONObject c = centers.getJSONObject(i);
                                String iCenter = c.optString("centerid", "").trim();
                                String ambilCenter = c.optString("ambil", "ga").trim();
                                // Entries without a centerid are skipped rather than stored with
                                // an empty id.
                                if (iCenter.equals("")) {
                                    continue;
                                }
                                db.execSQL("INSERT INTO center_penarikan (branchcode, centerid, ambil) VALUES(?,?,?)",
                                    new Object[]{cabang, iCenter, ambilCenter});
                            }
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } catch (Exception ignored) {
                } finally {
                    // Closed in finally so the connection is released even when a centers entry
                    // fails after the database was opened.
                    if (db != null) db.close();
                }
            }
        }).start();
    }

    /**
     * Dialog with a disbursed member's details and buttons to chat or call. The stored phone is
     * prefixed with +62, so 81234567 becomes +6281234567 in the chat link.
     */
    private void detil_cair(final String nama_agt, final String ket, final String phone) {
        AlertDialog.Builder nb = new AlertDialog.Builder(this);

        nb.setTitle("Pencairan Ibu " +  nama_agt);
        nb.setMessage(ket);
        nb.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
            }
        });
        nb.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {

                String toNumber = "+62" + phone;
                String getwhatss = "https://api.whatsapp.com/send?phone="+ toNumber ;

                try {
                    // getPackageInfo throws NameNotFoundException when the messaging app's package
                    // is not installed, which shows the not-installed dialog instead of opening
                    // the link.
                    getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent j = new Intent(Intent.ACTION_VIEW);
                    j.setData(Uri.parse(getwhatss));
                    startActivity(j);
                } catch (PackageManager.NameNotFoundException e) {
                    dialog  = new CustomDialog(DailyCenterActivity.this, "Maaf", "HP anda tidak ada aplikasi whatsapp");
                    dialog.show();
                    e.printStackTrace();
                } catch (SecurityException e1) {
                    dialog  = new CustomDialog(DailyCenterActivity.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e1.printStackTrace();
                }

            }
        });
        nb.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                /**
                 * Periksa apakah ponsel dapat melakukan panggilan
                 */
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // With no SIM the dial screen is not opened. A successful dial returns early, so
                // dialog.show below shows only the message set by whichever branch failed.
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
                {
                    dialog  = new CustomDialog(DailyCenterActivity.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                }
                else
                {
                    try
                    {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:"+phone));
                        startActivity(callIntent);
                        return;
                    }
                    catch (ActivityNotFoundException anfe)
                    {
                        dialog  = new CustomDialog(DailyCenterActivity.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    }
                }
                dialog.show();
            }
        });
        nb.show();
    }

    /**
     * True when the branch has a 'bubar' row for this center.
     */
    private boolean isCenterBubar(String centerid) {
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT count(*) FROM bubar_center WHERE branchcode=? AND centerid=? AND status='bubar'",
            new String[]{kode_cabang, centerid});
        boolean result = c.moveToFirst() && c.getInt(0) > 0;
        c.close();
        db.close();
        return result;
    }

    /**
     * Lists members who block disbanding. A member is listed when there is no keluar row for
     * fDate, or when any dailyloan row's loanno is missing from that member's pelunasan rows for
     * fDate. Each entry names the member with one or both reasons, joined by ", ".
     */
    private List<String> anggotaBelumSelesai(String centerId) {
        List<String> hasil = new ArrayList<>();
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery(
            "SELECT c.clientid, c.clientname, " +
            " (SELECT COUNT(*) FROM keluar k WHERE k.clientid=c.clientid AND k.tgl=?) AS sudahKeluar, " +
            " (SELECT COUNT(*) FROM dailyloan dl WHERE dl.clientid=c.clientid " +
            "    AND dl.loanno NOT IN (SELECT p.loanno FROM pelunasan p WHERE p.clientid=c.clientid AND p.tgl=?)) AS pinjamanBelumLunas " +
            "FROM client c WHERE c.branchcode=? AND c.centerid=? ORDER BY c.clientname",
            new String[]{fDate, fDate, kode_cabang, centerId});
        while (c.moveToNext()) {
            String nama = c.getString(1);
            int sudahKeluar = c.getInt(2);
            int belumLunasCount = c.getInt(3);
            boolean belum = sudahKeluar == 0 || belumLunasCount > 0;
            if (belum) {
                StringBuilder alasan = new StringBuilder();
                if (belumLunasCount > 0) alasan.append("pinjaman belum lunas");
                if (sudahKeluar == 0) {
                    if (alasan.length() > 0) alasan.append(", ");
                    alasan.append("belum dikeluarkan");
                }
                hasil.add("• " + nama + " (" + alasan + ")");
            }
        }
        c.close();
        db.close();
        return hasil;
    }

    /**
     * Counts the center's client rows in local data, with no date filter. Zero means there are no
     * member rows to check, which onBubarClicked treats as unverifiable.
     */
    private int jumlahAnggotaHariIni(String centerId) {
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT count(*) FROM client WHERE branchcode=? AND centerid=?",
            new String[]{kode_cabang, centerId});
        int n = 0;
        if (c.moveToFirst()) n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    /**
     * If the center is already disbanded, asks to undo and deletes its row. Otherwise disbanding
     * is refused when the center has no client rows or any member is listed as blocking, and
     * confirmation is asked only after both checks pass. After the database write, the item's flag
     * is changed and only that position is refreshed, without reloading the list.
     */
    private void onBubarClicked(final ListCenter obj, final int position) {
        final String centerid = obj.center;
        if (obj.isBubar) {
            dialogTanya("Batal Pembubaran", "Batalkan pembubaran Center " + centerid + " ?", new Runnable() {
                public void run() {
                    doBatal(centerid);
                    obj.isBubar = false;
                    mAdapter2.notifyItemChanged(position);
                    Toast.makeText(DailyCenterActivity.this, "Pembubaran Center " + centerid + " dibatalkan", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Belum ada sync client hari ini → tidak bisa diverifikasi, blokir bubar
        if (jumlahAnggotaHariIni(centerid) == 0) {
            new CustomDialog(this, "Tidak Bisa Dibubarkan",
                "Center " + centerid + " belum disinkron hari ini, data anggota tidak bisa diperiksa.").show();
            return;
        }
        List<String> blocking = anggotaBelumSelesai(centerid);
        if (!blocking.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Anggota berikut belum dilunaskan/dikeluarkan:\n\n");
            for (String b : blocking) sb.append(b).append("\n");
            new CustomDialog(this, "Belum Bisa Dibubarkan", sb.toString()).show();
            return;
        }
        dialogTanya("Bubarkan Center", "Yakin ingin membubarkan Center " + centerid + " ?", new Runnable() {
            public void run() {
                doBubar(centerid);
                obj.isBubar = true;
                mAdapter2.notifyItemChanged(position);
                Toast.makeText(DailyCenterActivity.this, "Center " + centerid + " ditandai bubar", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * bt_batal only dismisses, while bt_close dismisses and then runs onYes, so the action runs
     * only from that button. The wrap-content size is copied from the window's attributes and
     * applied after show().
     */
    private void dialogTanya(String title, String content, final Runnable onYes) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tanya);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width  = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        ((TextView) dialog.findViewById(R.id.title_info)).setText(title);
        ((TextView) dialog.findViewById(R.id.content_info)).setText(content);
        dialog.findViewById(R.id.bt_batal).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { dialog.dismiss(); }
        });
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { dialog.dismiss(); onYes.run(); }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Deletes any earlier row for the branch and center first, so one row remains. The new row
     * records fDate, the officer's nik, status 'bubar' and uploaded 0.
     */
    private void doBubar(String centerid) {
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.delete("bubar_center", "branchcode=? AND centerid=?", new String[]{kode_cabang, centerid});
        ContentValues cv = new ContentValues();
        cv.put("branchcode", kode_cabang);
        cv.put("centerid",   centerid);
        cv.put("tgl",        fDate);
        cv.put("nikof",      nik);
        cv.put("status",     "bubar");
        cv.put("uploaded",   0);
        db.insert("bubar_center", null, cv);
        db.close();
    }

    /**
     * Undoing removes the row entirely rather than changing its status.
     */
    private void doBatal(String centerid) {
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.delete("bubar_center", "branchcode=? AND centerid=?", new String[]{kode_cabang, centerid});
        db.close();
    }

    /**
     * Creates bubar_center if missing; the uploaded column defaults to 0.
     */
    private void ensureBubarTable() {
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS bubar_center(branchcode text, centerid text, tgl text, nikof text, status text, uploaded integer default 0)");
        db.close();
    }

    /**
     * Counts client rows joined to this officer's centers for the meeting day. The join matches on
     * centerid only, while total_center also matches branchcode.
     */
    private Integer total_agt() {

        database_mdismo = this.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        Integer total = null;

        Cursor tot = this.database_mdismo.rawQuery("select count(b.branchcode) as total from center a inner join client b on a.centerid = b.centerid " +
                " where a.branchcode = ? and a.officercode = ? and a.meetingday = ?", new String[]{kode_cabang, nik, md});

        while (tot.moveToNext()) {
            total = tot.getInt(0);
        }
        tot.close();
        database_mdismo.close();

        return total;
    }

    /**
     * Counts distinct centers of this branch, officer and meeting day that have at least one
     * client.
     */
    private Integer total_center() {

        database_mdismo = this.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        Integer total = null;

        Cursor tot = this.database_mdismo.rawQuery("SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center a\n" +
                "        INNER JOIN client b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = ?\n" +
                "        AND a.officercode = ?\n" +
                "        AND a.meetingday = ?", new String[]{kode_cabang, nik, md});

        while (tot.moveToNext()) {
            total = tot.getInt(0);
        }
        tot.close();
        database_mdismo.close();

        return total;
    }

    /**
     * Builds a GET request with the branch and center as query parameters and enqueues it.
     * CenterLocationCallback receives the reply off the main thread and posts its UI work back.
     */
    private void cekdatad2d(final String center){
        HttpUrl url = HttpUrl.parse("http://203.0.113.122:8585/api/foto_center").newBuilder()
                .addQueryParameter("cabang", kode_cabang)
                .addQueryParameter("center", center)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        Net.http().newCall(request).enqueue(new CenterLocationCallback(this, center));
    }

    /**
     * Plain alert with the given message and a dismiss button.
     */
    private void gagal_kode(String stsk){
        AlertDialog.Builder nb = new AlertDialog.Builder(this);

        nb.setTitle("Mohon Maaf");
        nb.setMessage(stsk);
        nb.setNegativeButton("OKE", null);
        nb.show();

    }

    private void konfirm_koneksi() {
        AlertDialog.Builder nb = new AlertDialog.Builder(this);

        nb.setTitle("Halo " + nama);
        nb.setMessage("Device anda belum terhubung ke internet");
        nb.setNegativeButton("Oke", null);
        nb.show();
    }

    /**
     * Posts a stack trace with the officer's nik and the device descriptors as form fields. Every
     * reply path, success, malformed JSON or a network error, ends with System.exit(1).
     */
    @SuppressLint("StaticFieldLeak")
    private void upload_log(final String stackTrace) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            @SuppressLint("StaticFieldLeak")
            public Void doInBackground(Void... aVoid) {
                try {

                    StringRequest strReq = new StringRequest(StringRequest.Method.POST, URL_KIRIM_KODE, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObj = new JSONObject(response);
                                String kode_eror = jObj.getString("data");
                                String hasil_kode = kode_eror;

                                if(hasil_kode.equals("oke")) {
                                    System.exit(1);
                                    dialog  = new CustomDialog(DailyCenterActivity.this, "Oke", "Log eror sudah terkirim");
                                }else {
                                    System.exit(1);
                                    dialog  = new CustomDialog(DailyCenterActivity.this, "Maaf", "Log eror gagal terkirim");

                                }
                                dialog.show();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                String gagalkode = e + "Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda ";
                                gagal_kode(gagalkode);

                                System.exit(1);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda");
                            System.exit(1);
                        }
                    }){
                        @Override
                        public Map<String, String> getParams()throws AuthFailureError {

                            Map<String, String> params = new HashMap<>();
                            params.put("eror", stackTrace);
                            params.put("nik", nik);
                            params.put("hp", DEVICE + " - " + MODEL + " - " +PRODUCT + " - " +BRAND + " - "+OSNAME);
                            params.put("versi", RELEASE);
                            return params;
                        }
                    };

                    Net.queue(DailyCenterActivity.this).add(strReq);
                }catch (NetworkOnMainThreadException e){
                    e.printStackTrace();
                    dialog  = new CustomDialog(DailyCenterActivity.this, "Maaf", "Anda tidak terkoneksi ke internet");
                    dialog.show();

                    // When this exception is caught, the preference boleupload is stored as
                    // "gabole".
                    preferences.edit().putString("boleupload", "gabole").apply();
                }

                return null;
            }

                @Override
                public void onPostExecute(Void aVoid){
                  super.onPostExecute(aVoid);
                }
        }.execute();

    }

    /**
     * super is not called, so this activity is not finished; MainActivity is started on top of it
     * instead.
     */
    @Override
    public void onBackPressed() {
        {

            startActivity(new Intent(DailyCenterActivity.this, MainActivity.class));

        }
    }

    /**
     * Formats with US grouping: 1234567 becomes 1,234,567, and -50000 becomes -50,000.
     */
    private String getFormatedAmount(int amount) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);

        return nf.format(amount);
    }

    /**
     * The view's rotation is the state. At exactly 0 it turns to 180 and returns true (expand);
     * any other angle, including one caught mid-animation, turns back to 0 and returns false.
     */
    public boolean toggleArrow(View view) {

        float x = view.getRotation();

        if(x ==0.0f){

            view.animate().rotation(180).setDuration(200);
            return true;
        }else{

            view.animate().rotation(0f).setDuration(200);
            return false;
        }
    }

    /**
     * Expands or collapses the section according to the arrow's new direction, so the arrow and
     * the section stay in step.
     */
    private void toggleSection(View bt, final View lyt) {
        boolean show = toggleArrow(bt);
        if (show) {
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {

                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }

    /**
     * Opens a dialog with a map for the center. The MapView has no host lifecycle here, so
     * onCreate, onStart and onResume are called now, and onPause, onStop and onDestroy are called
     * on dismiss. Dismissing also clears mapboxMap, so the device button ignores a closed map.
     */
    public void simpan_map(String centerid){
        Peta.siapkan(this);
        Button bt_save,device_button;
        ImageButton bt_close;

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_simpan_map_center);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mapView = dialog.findViewById(R.id.mapView);
        mapView.onCreate(null);
        mapView.onStart();
        mapView.onResume();
        // Captured so the dismiss listener tears down this dialog's own view even if a later
        // dialog reassigns mapView.
        final MapView shownMap = mapView;
        dialog.setOnDismissListener(d -> {
            mapboxMap = null;
            shownMap.onPause();
            shownMap.onStop();
            shownMap.onDestroy();
        });
        try
        {
            // An UnsatisfiedLinkError from the native map library is swallowed, leaving the dialog
            // without a map and mapboxMap null.
            mapView.getMapAsync(this);
        }
        catch(UnsatisfiedLinkError err)
        {
        }

        bt_close            = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_save             = (Button) dialog.findViewById(R.id.bt_save_d2d);
        device_button       = (Button) dialog.findViewById(R.id.device_button);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        device_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only with a ready map whose location component is activated; otherwise the
                // tap is ignored.
                if (mapboxMap == null || !mapboxMap.getLocationComponent().isLocationComponentActivated()) return;
                Location lastKnownLocation = mapboxMap.getLocationComponent().getLastKnownLocation();
                if (lastKnownLocation != null) {
                    CameraPosition position = new CameraPosition.Builder()
                            .target(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude())) // Sets the new camera position
                            .zoom(16) // Sets the zoom
                            .bearing(0) // Rotate the camera
                            .tilt(0) // Set the camera tilt
                            .build(); // Creates a CameraPosition from the builder

                    // Moves the camera to the last known fix at zoom 16, north-up and flat, over
                    // 7000 ms.
                    mapboxMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(position), 7000);
                }
            }
        });


        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save opens the photo screen with the center id as the "center" extra and closes
                // the map dialog.
                ambil_foto_agt(centerid);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    private void ambil_foto_agt(String nama) {
        Intent intent = new Intent(DailyCenterActivity.this, ambil_foto_center.class);
        intent.putExtra("center", nama);
        startActivity(intent);
    }


    /**
     * Stores the map and enables location only inside the style callback, because the location
     * component is activated with the loaded style.
     */
    @Override
    public void onMapReady(MapboxMap mapbox) {
        mapboxMap = mapbox;
        mapbox.setStyle("mapbox://styles/mapbox/streets-v11", style -> {
            enableLocationComponent(style);
        });
    }

    @SuppressWarnings( {"MissingPermission"})
    private void enableLocationComponent(Style loadedMapStyle) {
        // When Mapbox reports location permission, the component is activated, and the platform
        // fine/coarse check then decides between turning on tracking with compass rendering and
        // calling verifyPermission. Without permission a PermissionsManager request is made;
        // onPermissionResult is empty, so a grant does not enable location on the open map.
        if (PermissionsManager.areLocationPermissionsGranted(this)) {

            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(this, loadedMapStyle).build());

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                verifyPermission();
                return;
            }
            locationComponent.setLocationComponentEnabled(true);
            locationComponent.setCameraMode(CameraMode.TRACKING);
            locationComponent.setRenderMode(RenderMode.COMPASS);
        } else {
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }

    /**
     * If any one of the five permissions is missing, all five are requested together and a
     * snackbar asks the user to allow access.
     */
    private void verifyPermission() {
        String[] permissions = {
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
        };

        if(ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplicationContext(), permissions[3]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplicationContext(), permissions[4]) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi ", Snackbar.LENGTH_SHORT).show();

        }
    }

    /**
     * Required by PermissionsListener; no explanation is shown.
     */
    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {
    }

    /**
     * Required by PermissionsListener; the result is not acted on.
     */
    @Override
    public void onPermissionResult(boolean granted) {
    }

    /**
     * Used by the location button before the HTTP lookup is started.
     */
    public boolean adaInternet(){
        return Net.adaInternet(this);
    }

    /**
     * Every menu item, including Up, starts MainActivity before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(DailyCenterActivity.this, MainActivity.class));
        return super.onOptionsItemSelected(item);
    }
}
