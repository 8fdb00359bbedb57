/*
 * Shows every member of one branch and center with that day's loan, disbursement, DNR and savings
 * amounts read from the local SQLite file, together with center totals. From the list the officer
 * can record attendance, undo a member exit, open a member's detail screen, or import a batch of
 * withdrawals from a scanned shared QR code. onCreate reads the branch and center from the
 * launching Intent and the staff data from shared preferences, then runs load_agt only when the
 * stored sync date equals today. load_agt fills items and rebuilds the geser table, then moves to
 * the UI thread to install the adapter and its click handlers. Most write paths open the database
 * into the shared database_mdismo field and close it when done, then either reload the list or
 * restart this activity with the same extras.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ContentValues;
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
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.PermissionChecker;

import id.co.ixvonex.mdismojava.model.BackgroundTask;
import id.co.ixvonex.mdismojava.model.ListAgt;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class center extends AppCompatActivity implements OnMapReadyCallback,PermissionsListener {

    /**
     * Row models for the member list. Each load clears and refills this same list object, and the
     * adapter built in load_agt reads it directly.
     */
    List<ListAgt> items;
    /**
     * A single handle field that every method reuses: each method opens the file into it and
     * closes it again. load_agt is a synchronized instance method and the QR import locks on this,
     * so both take the same monitor while they use the handle.
     */
    SQLiteDatabase database_mdismo;
    /**
     * File name passed to every openOrCreateDatabase call in this class, so all methods work on
     * one database file.
     */
    String DB_NAME = "md.db";
    Bitmap bitm;
    private RecyclerView recyclerViewAgt;
    private AdapterListAgt mAdapter2;
    Button buttonPositiveInvolvement;
    /**
     * Staff identity values are copied from shared preferences in onCreate into static fields.
     * Anything that reads them sees the values of the most recently created instance.
     */
    public static String md;
    public static String nama;
    public static String nik;
    public static String cabang;
    public static String kode;

    /**
     * Request code that goes with the fine and coarse location request made in
     * checkLocationPermission.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    LocationRequest locationRequest;
    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;

    /**
     * Turns a value into an SQL string literal by wrapping it in single quotes and doubling any
     * quote inside it, so it can be pasted into query text. A null becomes an empty literal.
     * Example: ab'c gives 'ab''c'.
     */
    private static String kutip(String s) {
        if (s == null) s = "";
        return "'" + s.replace("'", "''") + "'";
    }
    /**
     * Builds the body of an SQL IN list from the ids, each quoted through kutip. For ["A","B"] it
     * returns 'A','B'. An empty list yields one empty literal, so the caller never produces the
     * invalid text in ().
     */
    private static String daftarId(List<String> ids) {
        if (ids.isEmpty()) return "''";
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) sb.append(',');
            sb.append(kutip(id));
        }
        return sb.toString();
    }
    /**
     * Lookup with a default, so a client that has no row in the map reads as an empty string
     * instead of null.
     */
    private static String ambilTeks(HashMap<String, String> peta, String kunci) {
        String nilai = peta.get(kunci);
        return nilai == null ? "" : nilai;
    }
    /**
     * Lookup with a default, so a client that has no row in a sum or count map reads as zero. This
     * keeps the arithmetic in load_agt free of null checks.
     */
    private static int ambilAngka(HashMap<String, Integer> peta, String kunci) {
        Integer nilai = peta.get(kunci);
        return nilai == null ? 0 : nilai;
    }
    /**
     * Asks for high-accuracy fixes. The displacement filter of 10 is in meters under the
     * LocationRequest API, so movements shorter than that produce no update.
     * requestLocationUpdates builds this lazily only when locationRequest is still null.
     */
    private void buildLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000); // 10 seconds
        locationRequest.setFastestInterval(5000); // 5 seconds
        locationRequest.setSmallestDisplacement(10);
    }
    /**
     * Returns true when either fine or coarse location is already granted. Otherwise it asks for
     * both and returns false at once; the user's answer arrives later through
     * onRequestPermissionsResult.
     */
    private boolean checkLocationPermission() {
        if (
                PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return false;
        }
        return true;
    }
    /**
     * Handles the single last-known fix that map() fetches. A real fix is stored in currentLat and
     * currentLon, and a fix from a mock provider raises a warning dialog. A null fix means no
     * cached location exists, so the method starts continuous updates and asks the user to enable
     * GPS.
     */
    private void onLocationForMap(Location location) {
        if (location != null) {
            if(!location.isFromMockProvider()){
                currentLat = location.getLatitude();
                currentLon = location.getLongitude();

                runOnUiThread(new Runnable() {
                    @Override public void run() {
                    }
                });
            }else{
                // Showing a dialog on a window that is being torn down would fail, so the dialog
                // is shown only while the activity is not finishing.
                if (!isFinishing()) {
                    dialog = new CustomDialog(center.this,"Maaf", "Anda menggunakan fake gps");
                    dialog.show();                }
            }
        } else {
            // With no cached fix, continuous updates are registered so that handleLocation
            // receives a fix once the provider produces one.
            buildLocationRequest();
            requestLocationUpdates();
            if (!isFinishing()) {
                dialog = new CustomDialog(center.this,"Maaf", "Tolong aktifkan GPS anda");
                dialog.show();            }
        }
    }

    /**
     * Receives fixes from the continuous callback. The first fix that is not mocked is stored as
     * strings, and updates stop right after it, so these coordinates are captured only once. A
     * mocked fix opens a dialog whose OK button closes this activity.
     */
    private void handleLocation(Location location) {
        if(!location.isFromMockProvider()) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            latitude_ = String.valueOf(latitude);
            longitude_ = String.valueOf(longitude);
            // Both objects are created lazily by requestLocationUpdates, so they are checked
            // before the callback is removed.
            if(mFusedLocation!=null && mLocationCallback!=null){
                mFusedLocation.removeLocationUpdates(mLocationCallback);
            }
        }else{
            new CustomDialog_finish(this,"Hmmm", "Sepertinya anda memakai fakegps", new CustomDialog_finish.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    finish();

                }
            }).show();
        }
    }
    /**
     * Returns silently unless fine location is granted; coarse alone is not enough here, unlike
     * checkLocationPermission. It creates the client, request and callback on first use, and
     * reuses them on later calls.
     */
    private void requestLocationUpdates() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (mFusedLocation == null) {
            mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        }


        if (locationRequest == null) {
            buildLocationRequest();
        }

        if (mLocationCallback == null) {
            initializeLocationCallback();
        }

        // The main looper is passed, so onLocationResult and the handleLocation dialog both run on
        // the UI thread.
        mFusedLocation.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());



    }
    /**
     * Only the newest location in each delivered batch is used; earlier fixes in the same result
     * are ignored.
     */
    private void initializeLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null && locationResult.getLastLocation() != null) {
                    Location location = locationResult.getLastLocation();
                    Log.e("LocationOke","ada");
                    handleLocation(location);
                }
            }
        };
    }
		
		
    TextView nama_staff,nik_staff,cab_staff;
    private MapView mapView;
    /**
     * Both stay at 0.0 until onLocationForMap receives a fix that is not mocked.
     */
    private double currentLat = 0.0;
    private double currentLon = 0.0;
    TextView datagt;
    TextView totc;
    NestedScrollView nested_scroll_view;
    /**
     * Both stay empty strings until handleLocation stores the first real fix.
     */
    String latitude_="";
    String longitude_="";
    SimpleDateFormat df;
    private Intent detil;
    Date cDate;
    /**
     * fDate is the last sync date from preferences and serves as the tgl value in every query and
     * in QR transaction ids. nowDate is today in yyyy-MM-dd form, so the two match only when the
     * sync date was stored in that same form.
     */
    String fDate;
    String nowDate;
    Integer versionCode;
    private View parent_view;
    private SharedPreferences preferences;
    AsyncTask<Void, Void, Void> mTask2;
    private static final int REQUEST_CODE = 1;
    private static final int LOADING_DURATION = 1000;
    private CustomDialog dialog;
    private PermissionsManager permissionsManager;
    private MapboxMap mapboxMap;
    /**
     * Set in onCreate from the Intent extras cabang_agt, center_agt and totc. Every member query
     * filters on them, and they are passed on when this activity restarts itself or opens a
     * member.
     */
    public static String center_agt;
    public static String cabang_agt;
    public static String tot_c;
    /**
     * Read from the cab_staff_lapang preference, while cabang comes from kode_cab_staff_lapang.
     * The QR import compares the code's branch against kode_cabang, and attendance rows store it.
     */
    public static String kode_cabang;

    /**
     * Wires up the screen and starts the first load. The order matters: extras and preferences
     * must be read before load_agt runs, because its queries use them.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_center);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        QrTanda.segarkanKebijakan(this);
        detil = getIntent();
        // This activity must be launched with extras. getExtras returns null when there are none,
        // and the next line would then throw.
        Bundle extras = detil.getExtras();
        cabang_agt=extras.getString("cabang_agt");
        center_agt=extras.getString("center_agt");
        // totc is the member count shown as "N Orang", and center_agt is the text shown in the
        // totc view.
        tot_c=extras.getString("totc");
        parent_view = findViewById(android.R.id.content);
        recyclerViewAgt = findViewById(R.id.recyclerViewAgt);
        recyclerViewAgt.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAgt.setHasFixedSize(true);

        items = new ArrayList<ListAgt>();
        nik = preferences.getString("nik_staff_lapang", "");
        nama = preferences.getString("nama_staff_lapang", "");
        md = preferences.getString("md", "");
        kode_cabang = preferences.getString("cab_staff_lapang", "");
        cabang = preferences.getString("kode_cab_staff_lapang", "");
        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText(nama);

        datagt= findViewById(R.id.datagt);
        datagt.setText(tot_c + " Orang");
        totc= findViewById(R.id.totc);
        totc.setText(center_agt);
        nik_staff= findViewById(R.id.nik_staff);
        nik_staff.setText(nik);
        cab_staff = findViewById(R.id.cab_staff);
        cab_staff.setText(kode_cabang + " - " + cabang);
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        // Uses the same pattern that the sync date must have for the comparison below.
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        fDate = preferences.getString("tgl_sinkron", "");
        poto_profil();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Data Anggota Center");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View root = findViewById(R.id.nested_content);

        Tools.setSystemBarColor(this, R.color.green_400);
        // Adds the phone column to older geser tables before load_agt inserts into it.
        // existsColumnInTable opens and closes its own handle, so the file is opened again here
        // for the ALTER.
        if (!existsColumnInTable("geser", "phone")) {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            database_mdismo.execSQL("ALTER TABLE geser ADD COLUMN phone TEXT DEFAULT NULL");

            database_mdismo.close();
        }

        // load_agt is handed to BackgroundTask. load_agt sends its own view work through
        // runOnUiThread, so it does not depend on the thread that runs it.
        BackgroundTask task = new BackgroundTask();
        // The member list is loaded only when the last sync was today. Otherwise MainActivity is
        // opened, and because this activity is not finished it stays on the back stack.
        if(fDate.equals(nowDate)){
            task.runInBackground(new Runnable() {
                @Override
                public void run() {
                    load_agt();
                }
            });
        }else{
            startActivity(new Intent(center.this,MainActivity.class));
        }

        nested_scroll_view = findViewById(R.id.nested_content);

        final ImageButton bt_toggle_items = findViewById(R.id.bt_toggle_items);


        final View lyt_expand_items = findViewById(R.id.rinci);


        // Tapping the header passes the toggle button, so the arrow rotates the same way as when
        // the button itself is tapped.
        findViewById(R.id.headeragt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(bt_toggle_items, lyt_expand_items);
            }
        });


        bt_toggle_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(view, lyt_expand_items);
            }
        });

    }


    /**
     * Checks camera, both storage permissions and both location permissions. If any one is
     * missing, it requests all five again with code 1 and shows a snackbar.
     * enableLocationComponent is the only caller.
     */
    private void verifyPermission(){
        String[] perm = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        if(PermissionChecker.checkSelfPermission(getApplicationContext(),perm[0]) == PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.checkSelfPermission(getApplicationContext(),perm[1]) == PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.checkSelfPermission(getApplicationContext(),perm[2]) == PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.checkSelfPermission(getApplicationContext(),perm[3]) == PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.checkSelfPermission(getApplicationContext(),perm[4]) == PackageManager.PERMISSION_GRANTED
        ){
        }else{
            ActivityCompat.requestPermissions(this,perm,1);
            Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi ", Snackbar.LENGTH_SHORT).show();
        }
    }
    /**
     * Only the logob view reacts. It starts the QR scanner, and the scanned text comes back
     * through onActivityResult under REQUEST_SCAN_QR_BERSAMA.
     */
    public void clickAction(View v) {
        if (v.getId() == R.id.logob) {
            startActivityForResult(new Intent(this, scan_penarikan_qr.class), REQUEST_SCAN_QR_BERSAMA);
        }
    }

    /**
     * Must differ from the 111 used for member details so that onActivityResult can route each
     * result to the right handler.
     */
    private static final int REQUEST_SCAN_QR_BERSAMA = 9901;

    /**
     * Sends one report per entry in the QR's data array, each tagged with the outcome label hasil
     * and the QR's branch, center and date. v defaults to 1 when absent. A missing data array
     * sends nothing, and entries that are not objects are skipped.
     */
    private void laporQrBersama(JSONObject qr, String hasil) {
        JSONArray data = qr.optJSONArray("data");
        if (data == null) return;
        int v = qr.optInt("v", 1);
        for (int i = 0; i < data.length(); i++) {
            JSONObject d = data.optJSONObject(i);
            if (d == null) continue;
            LaporScanPenarikan.lapor(this, "bersama", hasil, v,
                    d.optString("clientid"),
                    qr.optString("cabang"),
                    qr.optString("center"),
                    d.optString("accountno"),
                    d.optString("jenis"),
                    d.optLong("jumlah"),
                    qr.optString("tgl"));
        }
    }

    /**
     * Accepts two payload forms. The first is a signed form that QrTanda.format2 recognises and
     * QrTanda.buka opens, whose j field must be "bersama". The second is the older gzip-and-Base64
     * JSON with v equal to 1, refused whenever QrTanda.wajibTanda says signing is required. The
     * payload must then match this device's branch, the open center and today's date, and carry at
     * least one entry. Each rejection is reported and shown in a dialog. Only then are the
     * withdrawals written and the list reloaded.
     */
    private void prosesQrBersama(String raw) {
        if (raw == null || raw.isEmpty()) {
            Toast.makeText(this, "QR tidak terbaca", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject qr;
            if (QrTanda.format2(raw)) {
                qr = QrTanda.buka(raw);
                // The payload could not be opened here, so the report uses this device's branch
                // and the open center with placeholder member values and a zero amount.
                if (qr == null || !"bersama".equals(qr.optString("j"))) {
                    LaporScanPenarikan.lapor(this, "bersama", "tanda_salah", 2,
                            "(tidak terbaca)", kode_cabang, center_agt, "", "", 0L, "");
                    AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                    dlg.setTitle("QR Tidak Sah");
                    dlg.setMessage("Tanda tangan QR tidak cocok. Jangan proses penarikan ini.");
                    dlg.setPositiveButton("OK", null);
                    dlg.show();
                    return;
                }
            } else {
                // Older form: Base64 text of gzipped JSON. A decode, decompress or JSON error
                // raises an exception that the catch at the end turns into a toast.
                qr = new JSONObject(decompressFromBase64(raw));
                int v = qr.optInt("v", 0);
                if (v != 1) {
                    Toast.makeText(this, "Format QR tidak dikenal", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (QrTanda.wajibTanda(this)) {
                    laporQrBersama(qr, "qr_lama_ditolak");
                    AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                    dlg.setTitle("QR Versi Lama");
                    dlg.setMessage("QR Bersama versi lama sudah tidak berlaku. Minta anggota memperbarui aplikasi MDGO lalu buat QR lagi.");
                    dlg.setPositiveButton("OK", null);
                    dlg.show();
                    return;
                }
            }

            // getString throws when a key is missing, and that exception also ends in the toast
            // below.
            String tgl = qr.getString("tgl");
            String cabang = qr.getString("cabang");
            String center = qr.getString("center");

            if (!cabang.equals(kode_cabang)) {
                laporQrBersama(qr, "cabang_beda");
                AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                dlg.setTitle("Cabang Tidak Cocok");
                dlg.setMessage("QR dari cabang " + cabang + ", device ini cabang " + kode_cabang);
                dlg.setPositiveButton("OK", null);
                dlg.show();
                return;
            }
            if (!center.equals(center_agt)) {
                laporQrBersama(qr, "center_beda");
                AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                dlg.setTitle("Center Tidak Cocok");
                dlg.setMessage("QR dari center " + center + ", center yang dibuka " + center_agt);
                dlg.setPositiveButton("OK", null);
                dlg.show();
                return;
            }
            // Compared against the device's current date in yyyyMMdd form, not against fDate. A QR
            // made on an earlier day is therefore refused even if the sync date is older.
            String todayYmd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
            if (!tgl.equals(todayYmd)) {
                laporQrBersama(qr, "tanggal_beda");
                AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                dlg.setTitle("QR Kadaluarsa");
                dlg.setMessage("QR bersama hanya berlaku untuk hari ini.");
                dlg.setPositiveButton("OK", null);
                dlg.show();
                return;
            }
            JSONArray trxArr = qr.getJSONArray("data");
            if (trxArr.length() == 0) {
                Toast.makeText(this, "Tidak ada data penarikan dalam QR", Toast.LENGTH_SHORT).show();
                return;
            }

            // The valid outcome is reported before any database write, so the report is sent even
            // if the insert that follows fails.
            laporQrBersama(qr, "valid");

            // load_agt is a synchronized method on this same object, so the write and the reload
            // at the end cannot interleave with another load. Java monitors are reentrant, so
            // calling load_agt while holding the lock is allowed.
            synchronized (this) {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            // Created when first needed. idtrx is the primary key, so the INSERT OR REPLACE below
            // keeps one prefill row per transaction id.
            database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS qr_scan_result (" +
                    "idtrx TEXT PRIMARY KEY, " +
                    "jumlah INTEGER, " +
                    "prefill INTEGER DEFAULT 1)");

            int inserted = 0;
            // All entries go in one transaction. An exception in any entry skips
            // setTransactionSuccessful, so the whole batch rolls back; the finally block still
            // closes the handle, and the outer catch shows the error.
            database_mdismo.beginTransaction();
            try {
                for (int i = 0; i < trxArr.length(); i++) {
                    JSONObject trx = trxArr.getJSONObject(i);
                    String clientid = trx.getString("clientid");
                    String accountno = trx.getString("accountno");
                    String jenis = trx.getString("jenis");
                    long jumlah = trx.getLong("jumlah");

                    // groupid stays empty when the client is not in the client table; the insert
                    // still happens.
                    String insGroupid = "";
                    android.database.Cursor cGrp = database_mdismo.rawQuery(
                            "SELECT groupid FROM client WHERE clientid = ?",
                            new String[]{clientid});
                    if (cGrp.moveToFirst()) insGroupid = cGrp.getString(0);
                    cGrp.close();

                    // nourut is the sequence number that the last load_agt gave this client in
                    // geser. Clients that had no geser row, such as those marked as exited, get 0.
                    int nourut = 0;
                    android.database.Cursor geser = database_mdismo.rawQuery(
                            "SELECT nourut FROM geser WHERE clientid = ?",
                            new String[]{clientid});
                    if (geser.moveToFirst()) nourut = geser.getInt(0);
                    geser.close();

                    // When the account is in dailysaving, its productid decides jenis and replaces
                    // the jenis sent in the QR, for example 002.0003 gives SUKARELA. An unknown
                    // productid or a missing account keeps the QR's jenis, and productId then
                    // stays empty.
                    String productId = "";
                    android.database.Cursor cAcc = database_mdismo.rawQuery(
                            "SELECT productid FROM dailysaving WHERE accountno = ?",
                            new String[]{accountno});
                    if (cAcc.moveToFirst()) {
                        productId = cAcc.getString(0);
                        if ("002.0001".equals(productId)) jenis = "WAJIB";
                        else if ("002.0003".equals(productId)) jenis = "SUKARELA";
                        else if ("002.0004".equals(productId)) jenis = "PENSIUN";
                        else if ("002.0007".equals(productId)) jenis = "HARIRAYA";
                        else if ("002.0008".equals(productId)) jenis = "KHUSUS";
                        else if ("002.0009".equals(productId)) jenis = "QURBAN";
                        else if ("002.0010".equals(productId)) jenis = "SIPADAN";
                        else if ("002.0005".equals(productId)) jenis = "POKOK";
                    }
                    cAcc.close();

                    // Builds a deterministic id from jenis, product id without dots, the open
                    // branch and center, the client id with slashes changed to dashes, and the
                    // sync date. Example: jenis WAJIB, product 002.0001, client A/1 gives
                    // 8WAJIB_0020001_<branch>_<center>_A-1_<fDate>.
                    String idTrx = "8" + jenis + "_" + productId.replace(".", "") + "_"
                            + cabang_agt + "_" + center_agt + "_"
                            + clientid.replace("/", "-") + "_" + fDate;

                    // Any row with the same id is deleted first, so scanning the same QR twice
                    // leaves one row instead of two.
                    database_mdismo.execSQL("DELETE FROM trx WHERE id = ?", new Object[]{idTrx});

                    // The amount goes into withdrawal, not value, and lat and long are stored
                    // empty. The officer's nik fills both the nik and inputer columns, and from_qr
                    // is fixed at 1.
                    String insert = "INSERT INTO trx (id, tgl, cabang, center, groupid, clientid, accountno, nik, jenis, urutan, withdrawal, lat, long, inputer, from_qr) VALUES (?,?,?,?,?,?,?,?,?,?,?,'','',?,1)";

                    database_mdismo.execSQL(insert, new Object[]{idTrx, fDate, cabang, center, insGroupid,
                            clientid, accountno, nik, jenis, nourut, jumlah, nik});

                    database_mdismo.execSQL("INSERT OR REPLACE INTO qr_scan_result (idtrx, jumlah, prefill) VALUES (?,?,1)",
                            new Object[]{idTrx, jumlah});

                    inserted++;
                }
                database_mdismo.setTransactionSuccessful();
            } finally {
                database_mdismo.endTransaction();
                database_mdismo.close();
            }

            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle("QR Bersama Berhasil");
            dlg.setMessage(inserted + " data penarikan berhasil dimasukkan untuk center " + center);
            dlg.setPositiveButton("OK", null);
            dlg.show();

            // Reloads the list on the calling thread, which is the UI thread under
            // onActivityResult, while still holding the lock taken above.
            load_agt();
            }

        } catch (Exception e) {
            // Catches every failure in the import, from JSON, Base64, gzip or SQLite, and shows
            // its message in a toast.
            Toast.makeText(this, "QR tidak valid: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Routes two results. A scanned QR string goes to prosesQrBersama. Code 111 is the member
     * detail screen returning a new total, and only that row of the adapter is updated, without a
     * full reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SCAN_QR_BERSAMA && resultCode == android.app.Activity.RESULT_OK && data != null) {
            String raw = data.getStringExtra("qr_result");
            prosesQrBersama(raw);
            return;
        }

        if (requestCode == 111) {
            if(resultCode==android.app.Activity.RESULT_OK) {
                Integer totalpush = data.getIntExtra("total", 0);
                // posisi comes back as a string because onItemGridClicked sends it with
                // String.valueOf.
                Integer posisi= Integer.parseInt(data.getStringExtra("posisi"));
                String decimalFormattedString = Tools.getDecimalFormattedString(String.valueOf(totalpush));
                mAdapter2.updatetotal(posisi,totalpush,decimalFormattedString);

            }
        }
    }
    // Metode untuk decode Base64 dan kemudian decompress data
    private String decompressFromBase64(String compressedBase64) throws Exception {
        // Decode Base64 menjadi byte array
        byte[] compressedData = Base64.decode(compressedBase64, Base64.DEFAULT);

        // Menggunakan GZIP untuk dekompresi
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressedData);
        GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Copies the decompressed stream in 1 KB chunks until read returns -1 at the end of the
        // stream.
        while ((len = gzipInputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        gzipInputStream.close();
        // The decompressed bytes are read as UTF-8 text, which the caller then parses as JSON.
        return byteArrayOutputStream.toString("UTF-8");
    }

    /**
     * Builds the member list with a fixed number of queries instead of several per member. It
     * reads the center's clients once, then runs one query per measure restricted to those
     * clients, and loads each result into a map keyed by client id, or by client id with a jenis
     * or product id joined by "|". The loop then assembles each member's amounts from the maps,
     * rewrites geser, adds ListAgt rows and sums center totals, and a UI-thread step shows them.
     */
    private synchronized void load_agt(){
        items.clear();
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // Filters on the branch and center from the Intent. GROUP BY clientid merges several
        // renteng rows into one row per client, and ORDER BY groupid fixes the order in which
        // geser numbers are given out.
        String sql = "SELECT a.groupid,a.clientid,a.clientname, date(a.joindate) as joindate, noid as ktp, phone, par, suami_meninggal, meninggal, ifnull(b.ket,'') as ket " +
                "FROM client a  " +
                "left join renteng b on a.clientid = b.clientid " +
                "WHERE a.branchcode='" + cabang_agt + "' AND a.centerid='" + center_agt + "' " +
                "GROUP BY a.clientid ORDER BY a.groupid";

        // The client rows are copied into memory and the cursor is closed before the map queries
        // reuse the same handle.
        List<String[]> clientRows = new ArrayList<>();
        List<String> clientIds = new ArrayList<>();
        Cursor cRow = database_mdismo.rawQuery(sql, null);
        while (cRow.moveToNext()) {
            String[] r = new String[]{
                    cRow.getString(0), cRow.getString(1), cRow.getString(2), cRow.getString(3),
                    cRow.getString(4), cRow.getString(5), cRow.getString(6), cRow.getString(7),
                    cRow.getString(8), cRow.getString(9)
            };
            clientRows.add(r);
            clientIds.add(r[1]);
        }
        cRow.close();

        String inClients = daftarId(clientIds);
        String tgl = kutip(fDate);

        // Only the loan map also filters on branch and center. The other maps filter only on date
        // and on the client list.
        HashMap<String, Integer> peta_loan = petaAngka(
                "select clientid, ifnull(sum(value),0) from trx where tgl = " + tgl
                        + " and cabang = " + kutip(cabang_agt) + " and center = " + kutip(center_agt)
                        + " and jenis = 'LOAN' and clientid in (" + inClients + ") group by clientid");

        // Keyed clientid|jenis, for example C1|WAJIB, with the net deposit minus withdrawal of
        // each row. When several trx rows share a client and jenis, HashMap.put keeps the last row
        // read rather than a sum.
        HashMap<String, Integer> peta_simpanan = petaAngka2(
                "select clientid, jenis, ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) from trx where tgl = " + tgl
                        + " and jenis in ('POKOK','WAJIB','SUKARELA','PENSIUN','HARIRAYA','KHUSUS','QURBAN','SIPADAN')"
                        + " and clientid in (" + inClients + ")");

        // Maps clientid|productid to the account number, which is later used to look up exit
        // withdrawals. Product 002.0005 is not in this list.
        HashMap<String, String> peta_rek = petaTeks2(
                "select clientid, productid, accountno from dailysaving where date(tanggal) = " + tgl
                        + " and productid in ('002.0001','002.0003','002.0004','002.0007','002.0008','002.0009','002.0010')"
                        + " and clientid in (" + inClients + ")");

        // Disbursements marked sudah and those marked no or batal are summed into separate maps,
        // because the displayed figure uses only one of them.
        HashMap<String, Integer> peta_cair = petaAngka(
                "select clientid, ifnull(sum(loanamount),0) from disburse where disbdate = " + tgl
                        + " and cair = 'sudah' and clientid in (" + inClients + ") group by clientid");

        HashMap<String, Integer> peta_batal = petaAngka(
                "select clientid, ifnull(sum(loanamount),0) from disburse where disbdate = " + tgl
                        + " and cair in ( 'no', 'batal' ) and clientid in (" + inClients + ") group by clientid");

        HashMap<String, Integer> peta_dnr = petaAngka(
                "SELECT clientid, ifnull(sum(dnr),0) from dnr where date(tanggal) = " + tgl
                        + " and clientid in (" + inClients + ") group by clientid");

        HashMap<String, Integer> peta_keluar = petaAngka(
                "select clientid, count(idkeluar) from keluar where tgl = " + tgl
                        + " and clientid in (" + inClients + ") group by clientid");

        HashMap<String, Integer> peta_pelunasan = petaAngka(
                "select clientid, ifnull(sum(pokok + nisbah),0) from pelunasan where tgl = " + tgl
                        + " and clientid in (" + inClients + ") group by clientid");

        HashMap<String, Integer> peta_jml_trx = petaAngka(
                "select clientid, count(*) from trx where tgl = " + tgl
                        + " and clientid in (" + inClients + ") group by clientid");

        // Keyed by account number, not client id, and covers every exit row of the day without a
        // client filter.
        HashMap<String, Integer> peta_wd = petaAngka(
                "select accountno, ifnull(penarikan,0) from keluar where tgl = " + tgl);

        HashMap<String, String> peta_alasan_keluar = petaAlasanKeluar(inClients);

        // The absen table stores the client id in its nik column, as simpan_hadir writes it. A
        // client with several rows, one per loan, ends with the values of the last row read.
        HashMap<String, String[]> peta_absen = new HashMap<>();
        Cursor cAbsen = database_mdismo.rawQuery(
                "select nik, absen, ifnull(alasan, '') from absen where tanggal = " + tgl
                        + " and nik in (" + inClients + ")", null);
        while (cAbsen.moveToNext()) {
            peta_absen.put(cAbsen.getString(0), new String[]{cAbsen.getString(1), cAbsen.getString(2)});
        }
        cAbsen.close();

        // Collects every LOAN transaction per client as an account and value pair, keeping all
        // rows instead of one.
        HashMap<String, List<String[]>> peta_loan_detail = new HashMap<>();
        Cursor cLoan = database_mdismo.rawQuery(
                "select clientid, accountno, value from trx where tgl = " + tgl
                        + " and jenis = 'LOAN' and clientid in (" + inClients + ")", null);
        while (cLoan.moveToNext()) {
            String cl = cLoan.getString(0);
            List<String[]> lst = peta_loan_detail.get(cl);
            if (lst == null) { lst = new ArrayList<>(); peta_loan_detail.put(cl, lst); }
            lst.add(new String[]{cLoan.getString(1), cLoan.getString(2)});
        }
        cLoan.close();

        StringBuffer strBuf = new StringBuffer();
        Integer nourut = 1;
        Integer cair = 0;
        Integer cicilan = 0;
        Integer wajib = 0;
        Integer sukarela = 0;
        Integer pensiun = 0;
        Integer sipadan = 0;
        Integer dnr = 0;
        Integer total_all = 0;
        Integer hariraya = 0;
        Integer khusus = 0;
        Integer qurban = 0;

        // Clearing and refilling geser run in one transaction. If building any row throws, the
        // previous geser contents come back and the exception propagates.
        database_mdismo.beginTransaction();
        try {
            database_mdismo.execSQL("delete from geser");

            // set for each client inside the loop
            String ket_keluar = "";
            for (String[] r : clientRows) {
                String groupid = r[0];
                String cld = r[1];
                String nama = r[2];
                String joindate = r[3];
                String ktp = r[4];
                String phone = r[5];
                String par = r[6];
                String suami_m = r[7];
                String alm = r[8];
                String renteng_ket = r[9];

                Integer loan = ambilAngka(peta_loan, cld);
                String idplloan = ambilTeks(peta_rek, cld + "|002.0001");
                String idplwjb = ambilTeks(peta_rek, cld + "|002.0003");
                String idpls = ambilTeks(peta_rek, cld + "|002.0004");
                String idplhr = ambilTeks(peta_rek, cld + "|002.0007");
                String idplkh = ambilTeks(peta_rek, cld + "|002.0008");
                String idplqb = ambilTeks(peta_rek, cld + "|002.0009");
                String idplsp = ambilTeks(peta_rek, cld + "|002.0010");

                Integer sim_pokok = ambilAngka(peta_simpanan, cld + "|POKOK");
                Integer sim_wajib = ambilAngka(peta_simpanan, cld + "|WAJIB");
                Integer sim_sukarela = ambilAngka(peta_simpanan, cld + "|SUKARELA");
                Integer sim_pensiun = ambilAngka(peta_simpanan, cld + "|PENSIUN");
                Integer sim_hariraya = ambilAngka(peta_simpanan, cld + "|HARIRAYA");
                Integer sim_khusus = ambilAngka(peta_simpanan, cld + "|KHUSUS");
                Integer sim_qurban = ambilAngka(peta_simpanan, cld + "|QURBAN");
                Integer sim_sipadan = ambilAngka(peta_simpanan, cld + "|SIPADAN");

                Integer coair = ambilAngka(peta_cair, cld);
                Integer cbatal = ambilAngka(peta_batal, cld);
                Integer cdnr = ambilAngka(peta_dnr, cld);
                // A cancelled amount, when present, is shown as positive and the disbursed amount
                // is ignored; otherwise the disbursed amount is shown negative. Example: disbursed
                // 5,000,000 and cancelled 0 gives -5,000,000, while cancelled 1,000,000 gives
                // +1,000,000.
                Integer subtotal_dnr = (cbatal > 0) ? cbatal : (coair * -1);

                List<String[]> rincLoan = peta_loan_detail.get(cld);
                Integer jml_loan = 0;
                if (rincLoan != null) {
                    for (String[] ln : rincLoan) {
                        strBuf.append(ln[0].split("-")[0] + " - " + ln[1] + "\n");
                        jml_loan++;
                    }
                }

                Integer keluar = ambilAngka(peta_keluar, cld);
                String absen = "";
                String alasan = "";
                String[] ar = peta_absen.get(cld);
                if (ar != null) { absen = ar[0]; alasan = ar[1]; } else { absen = ""; alasan = ""; }
                // For a member with an exit record, each savings figure is replaced by the negated
                // withdrawal on that product's account. The 002.0001 account feeds sim_wajib,
                // 002.0003 sim_sukarela, 002.0004 pensiun, 002.0007 hariraya, 002.0008 khusus,
                // 002.0009 qurban and 002.0010 sipadan. Example: penarikan 250000 on the 002.0003
                // account gives sim_sukarela -250000. Accounts with no exit row keep the trx
                // figure.
                if (keluar > 0) {
                    Integer swd;
                    swd = peta_wd.get(idplloan);
                    if (swd != null) sim_wajib = swd * -1;
                    swd = peta_wd.get(idplwjb);
                    if (swd != null) sim_sukarela = swd * -1;
                    swd = peta_wd.get(idpls);
                    if (swd != null) sim_pensiun = swd * -1;
                    swd = peta_wd.get(idplhr);
                    if (swd != null) sim_hariraya = swd * -1;
                    swd = peta_wd.get(idplkh);
                    if (swd != null) sim_khusus = swd * -1;
                    swd = peta_wd.get(idplqb);
                    if (swd != null) sim_qurban = swd * -1;
                    swd = peta_wd.get(idplsp);
                    if (swd != null) sim_sipadan = swd * -1;

                    // The exit reason text comes from petaAlasanKeluar, and is empty when the
                    // client has no auto_alasan_keluar row. Members without an exit get the marker
                    // "tidak".
                    String alasan_auto = peta_alasan_keluar.get(cld);
                    ket_keluar = alasan_auto != null ? alasan_auto : "";
                } else {
                    ket_keluar = "tidak";
                    keluar = 0;
                }
                Integer pelunasan = ambilAngka(peta_pelunasan, cld);
                // Early repayments count toward the installment figure, so they appear under
                // Cicilan and in the totals.
                loan += pelunasan;
                // Sums DNR, installments and all eight savings types. Example: DNR 0, loan 50,000,
                // wajib 10,000 and sukarela -20,000 give 40,000.
                Integer total = cdnr + loan;
                total += sim_pokok;
                total += sim_wajib;
                total += sim_sukarela;
                total += sim_pensiun;
                total += sim_hariraya;
                total += sim_khusus;
                total += sim_qurban;
                total += sim_sipadan;


                // "ada" when any withdrawal-capable savings figure is negative; sim_pokok is not
                // part of this test.
                String _pokok = "";
                if (sim_wajib < 0 || sim_sukarela < 0 || sim_pensiun < 0 || sim_hariraya < 0 || sim_khusus < 0 || sim_qurban < 0 || sim_sipadan < 0)
                    _pokok = "ada";
                else _pokok = "gak";

                Integer pilih_batal = 0;
                // A member whose figures net to exactly zero but who has at least one trx row
                // today is flagged, so the list can tell "recorded but zero" apart from "nothing
                // recorded".
                if (total == 0) {
                    if (ambilAngka(peta_jml_trx, cld) > 0) pilih_batal = 1;
                }

                String _kemarin = "";
                // Exited members get no sequence number and no geser row. Everyone else is
                // numbered from 1 in groupid order, shown as "(n)", and the QR import reads this
                // number back as urutan.
                if (keluar > 0) {
                    _kemarin = "";
                } else {
                    database_mdismo.execSQL(
                            "insert into geser (nourut, clientid, clientname, groupid, joindate, ktp, phone ) values (?,?,?,?,?,?,?)",
                            new Object[]{String.valueOf(nourut), cld, nama, groupid, joindate, ktp, phone});
                    _kemarin = "(" + nourut + ")";
                    nourut++;
                }

                // Center totals add each member's displayed figures, including the signed
                // disbursement subtotal, not the raw disbursed amount.
                cair += subtotal_dnr;
                dnr += cdnr;
                cicilan += loan;
                wajib += sim_wajib;
                sukarela += sim_sukarela;
                pensiun += sim_pensiun;
                hariraya += sim_hariraya;
                khusus += sim_khusus;
                qurban += sim_qurban;
                sipadan += sim_sipadan;
                total_all += total;

                // Each figure becomes an HTML snippet whose font color comes from warna, and
                // ListAgt carries these snippets for the adapter to render.
                String d_coair = getFormatedAmount(subtotal_dnr);
                String _coair = "Pencairan<br><font color=\"" + warna(subtotal_dnr) + "\">" + d_coair + "</font>";
                String d_cdnr = getFormatedAmount(cdnr);
                String _cdnr = "DNR<br><font color=\"" + warna(cdnr) + "\">" + d_cdnr + "</font>";
                String d_loan = getFormatedAmount(loan);
                String _loan = "Cicilan<br><font color=\"" + warna(loan) + "\">" + d_loan + "</font>";
                String d_sim_wajib = getFormatedAmount(sim_wajib);
                String _sim_wajib = "Wajib<br><font color=\"" + warna(sim_wajib) + "\">" + d_sim_wajib + "</font>";
                String d_sim_sukarela = getFormatedAmount(sim_sukarela);
                String _sim_sukarela = "Sukarela<br><font color=\"" + warna(sim_sukarela) + "\">" + d_sim_sukarela + "</font>";
                String d_sim_pensiun = getFormatedAmount(sim_pensiun);
                String _sim_pensiun = "Pensiun<br><font color=\"" + warna(sim_pensiun) + "\">" + d_sim_pensiun + "</font>";
                String d_sim_hariraya = getFormatedAmount(sim_hariraya);
                String _sim_hariraya = "Hari Raya<br><font color=\"" + warna(sim_hariraya) + "\">" + d_sim_hariraya + "</font>";
                String d_sim_khusus = getFormatedAmount(sim_khusus);
                String _sim_khusus = "Khusus<br><font color=\"" + warna(sim_khusus) + "\">" + d_sim_khusus + "</font>";
                String d_sim_qurban = getFormatedAmount(sim_qurban);
                String _sim_qurban = "Qurban<br><font color=\"" + warna(sim_qurban) + "\">" + d_sim_qurban + "</font>";
                String d_sim_sipadan = getFormatedAmount(sim_sipadan);
                String _sim_sipadan = "Sipadan<br><font color=\"" + warna(sim_sipadan) + "\">" + d_sim_sipadan + "</font>";
                String d_total = getFormatedAmount(total);
                String _total = "<b><font color=\"" + warna(total) + "\">" + d_total + "</font></b>";
                String vonoff = "<small>" + _kemarin + " " + cld + " | " + groupid + "<br>Rp. " + _total + "</small>";

                items.add(new ListAgt(vonoff, nama, _coair, _cdnr, _loan, _sim_wajib, _sim_sukarela, _sim_pensiun,
                        _sim_hariraya, _sim_khusus, _sim_qurban, _sim_sipadan, _total, cld, groupid, total,
                        joindate, ktp, keluar, nama, absen, alasan, pilih_batal, phone, (coair + cbatal),
                        ket_keluar, _pokok, par, suami_m, alm, renteng_ket));
            }

            database_mdismo.setTransactionSuccessful();
        } finally {
            database_mdismo.endTransaction();
        }
        // The handle is closed only after the transaction ends; the UI step below makes no
        // database calls.
        database_mdismo.close();

        // Copied into final locals so the anonymous Runnable can capture them.
        final Integer tot_cair = cair;
        final Integer tot_dnr = dnr;
        final Integer tot_cicilan = cicilan;
        final Integer tot_wajib = wajib;
        final Integer tot_sukarela = sukarela;
        final Integer tot_pensiun = pensiun;
        final Integer tot_sipadan = sipadan;
        final Integer tot_hariraya = hariraya;
        final Integer tot_khusus = khusus;
        final Integer tot_qurban = qurban;
        final Integer tot_all = total_all;

        // A new adapter is built on every reload, so the click listeners are attached again each
        // time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter2 = new AdapterListAgt(center.this, items, 0);
                TextView w_cair = findViewById(R.id.cair);
                TextView w_dnr = findViewById(R.id.dnr);
                TextView w_cicilan = findViewById(R.id.cicilan);
                TextView w_wajib = findViewById(R.id.wajib);
                TextView w_sukarela = findViewById(R.id.sukarela);
                TextView w_pensiun = findViewById(R.id.pensiun);
                TextView w_hariraya = findViewById(R.id.hariraya);
                TextView w_khusus = findViewById(R.id.khusus);
                TextView w_qurban = findViewById(R.id.qurban);
                TextView w_sipadan = findViewById(R.id.sipadan);
                TextView w_total = findViewById(R.id.total);
                TextView w_total2 = findViewById(R.id.total2);
                w_cair.setText(Html.fromHtml("Pencairan<br><font color=\""+warna(tot_cair)+"\">"+ getFormatedAmount(tot_cair)+"</font>"));
                w_dnr.setText(Html.fromHtml("DNR<br><font color=\""+warna(tot_dnr)+"\">"+ getFormatedAmount(tot_dnr)+"</font>"));
                w_cicilan.setText(Html.fromHtml("Cicilan<br><font color=\""+warna(tot_cicilan)+"\">"+ getFormatedAmount(tot_cicilan)+"</font>"));
                w_wajib.setText(Html.fromHtml("Wajib<br><font color=\""+warna(tot_wajib)+"\">"+ getFormatedAmount(tot_wajib)+"</font>"));
                w_sukarela.setText(Html.fromHtml("Sukarela<br><font color=\""+warna(tot_sukarela)+"\">"+ getFormatedAmount(tot_sukarela)+"</font>"));
                w_pensiun.setText(Html.fromHtml("Pensiun<br><font color=\""+warna(tot_pensiun)+"\">"+ getFormatedAmount(tot_pensiun)+"</font>"));
                w_sipadan.setText(Html.fromHtml("Sipadan<br><font color=\""+warna(tot_sipadan)+"\">"+ getFormatedAmount(tot_sipadan)+"</font>"));
                w_hariraya.setText(Html.fromHtml("Hari Raya<br><font color=\""+warna(tot_hariraya)+"\">"+ getFormatedAmount(tot_hariraya)+"</font>"));
                w_khusus.setText(Html.fromHtml("Khusus<br><font color=\""+warna(tot_khusus)+"\">"+ getFormatedAmount(tot_khusus)+"</font>"));
                w_qurban.setText(Html.fromHtml("Qurban<br><font color=\""+warna(tot_qurban)+"\">"+ getFormatedAmount(tot_qurban)+"</font>"));
                w_total.setText(Html.fromHtml("<b><font color=\""+warna(tot_all)+"\">"+ getFormatedAmount(tot_all)+"</font>"));
                w_total2.setText(Html.fromHtml("<b><font color=\""+warna(tot_all)+"\">"+getFormatedAmount(tot_all)+"</font>"));
                // set data and list adapter
                recyclerViewAgt.setAdapter(mAdapter2);

                // on item list clicked
                mAdapter2.setOnItemClickListener(new AdapterListAgt.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListAgt obj, int position) {
                        // A member with an exit record (kel above 0) gets a prompt to undo the
                        // exit. Any other member opens the detail screen.
                        if (obj.kel > 0) {
                            AlertDialog.Builder aaa = new AlertDialog.Builder(center.this);
                            // nama here is the static staff name, because the loop's nama is out
                            // of scope inside this listener.
                            aaa.setTitle("Halo " + nama);
                            aaa.setMessage("Ibu " + obj.namec + " sudah dikeluarkan \n\nMau dibatalkan?");
                            aaa.setPositiveButton("Batalkan Anggota Keluar", (DialogInterface.OnClickListener) (dialog, which) -> {

                                batal_keluar(obj.cld);
                            });
                            aaa.setNegativeButton("Tidak", (DialogInterface.OnClickListener) (dialog, which) -> {


                            });
                            aaa.show();
                        } else {
                            onItemGridClicked(view, obj, position);
                        }
                    }

                    @Override
                    public void onLongItemClick(View v, ListAgt obj, int pos) throws JSONException, IOException {
                        // A long press opens the attendance choice for that member; the second
                        // long-press listener below does the same.
                        tanya_absen(obj.cld, obj.namec);
                    }
                });

                mAdapter2.setOnLongClickListener2(new AdapterListAgt.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListAgt obj, int position) {
                    }

                    @Override
                    public void onLongItemClick(View v, ListAgt obj, int pos) throws JSONException, IOException {
                        tanya_absen(obj.cld, obj.namec);
                    }
                });
            }
        });
    }

    /**
     * Produces the same ListAgt rows and totals as load_agt but issues separate queries for each
     * member. Unlike load_agt it does not run the geser rewrite in a transaction, and it closes
     * the handle from inside the UI runnable.
     */
    private void load_agt_lama(){
        items.clear();
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        String sql = "SELECT a.groupid,a.clientid,a.clientname, date(a.joindate) as joindate, noid as ktp, phone, par, suami_meninggal, meninggal, ifnull(b.ket,'') as ket " +
                "FROM client a  " +
                "left join renteng b on a.clientid = b.clientid " +
                "WHERE a.branchcode='" + cabang_agt + "' AND a.centerid='" + center_agt + "' " +
                "GROUP BY a.clientid ORDER BY a.groupid";
        Cursor cursor = database_mdismo.rawQuery(sql, null);

        StringBuffer strBuf = new StringBuffer();
        Integer nourut = 1;

        Integer loan;
        Integer swd;
        Integer pelunasan;
        Integer cair;
        Integer dnr;
        Integer cicilan;
        Integer wajib;
        Integer pensiun;
        Integer sukarela;
        Integer hariraya;
        Integer khusus;
        Integer qurban;
        Integer sipadan;
        Integer total_all;
        Integer loan2;
        Integer keluar;
        Integer wd;

        cair = 0;
        dnr = 0;
        cicilan = 0;
        wajib = 0;
        sukarela = 0;
        pensiun = 0;
        hariraya = 0;
        khusus = 0;
        qurban = 0;
        sipadan = 0;
        total_all = 0;

        // keeps its value for clients without their own exit reason
        String ket_keluar = "";

        database_mdismo.execSQL("delete from geser");
        while (cursor.moveToNext()) {
            String groupid = cursor.getString(0);
            String cld = cursor.getString(1);
            String nama = cursor.getString(2);
            String joindate = cursor.getString(3);
            String ktp = cursor.getString(4);
            String phone = cursor.getString(5);
            String par = cursor.getString(6);
            String suami_m = cursor.getString(7);
            String alm = cursor.getString(8);
            String renteng_ket = cursor.getString(9);

            // As in load_agt, only the loan query also filters on the branch and center.
            Cursor cloan = database_mdismo.rawQuery("select ifnull(sum(value),0) as value from trx where tgl = '" + fDate + "' and cabang = '" + cabang_agt + "' and center = '" + center_agt + "' and clientid = '" + cld + "' and jenis = 'LOAN'", null);
            loan = 0;
            while (cloan.moveToNext()) {
                loan = cloan.getInt(0);
            }
            cloan.close();

            Cursor cpr = database_mdismo.rawQuery("SELECT accountno FROM dailysaving " +
                    " where date(tanggal) = '" + fDate + "' and clientid = '" + cld + "' and productid = '002.0001'", null);
            String idplloan = "";
            while (cpr.moveToNext()) {
                idplloan = cpr.getString(0);
            }
            cpr.close();

            // The while loops over each single-row cursor keep the last row, so several rows of
            // one jenis give the value of the last one, as in load_agt.
            Cursor cpk = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS pokok from trx where tgl = '" + fDate + "' " +
                    "and clientid = '" + cld + "' and jenis = 'POKOK'", null);
            Integer sim_pokok = 0;
            while (cpk.moveToNext()) {
                sim_pokok = cpk.getInt(0);
            }
            cpk.close();

            Cursor cwb = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '" + fDate + "' " +
                    "and clientid = '" + cld + "' and jenis = 'WAJIB'", null);
            Integer sim_wajib = 0;
            while (cwb.moveToNext()) {
                sim_wajib = cwb.getInt(0);
            }
            cwb.close();

            Cursor cpr2 = database_mdismo.rawQuery("SELECT accountno FROM dailysaving " +
                    "where date(tanggal) = '" + fDate + "' and clientid = '" + cld + "' and productid = '002.0003'", null);
            String idplwjb = "";
            while (cpr2.moveToNext()) {
                idplwjb = cpr2.getString(0);
            }
            cpr2.close();

            Cursor cpk2 = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '" + fDate + "' " +
                    "and clientid = '" + cld + "' and jenis = 'SUKARELA'", null);
            Integer sim_sukarela = 0;
            while (cpk2.moveToNext()) {
                sim_sukarela = cpk2.getInt(0);
            }
            cpk2.close();

            Cursor cpr3 = database_mdismo.rawQuery("SELECT accountno FROM dailysaving " +
                    "where date(tanggal) = '" + fDate + "' and clientid = '" + cld + "' and productid = '002.0004'", null);
            String idpls = "";
            while (cpr3.moveToNext()) {
                idpls = cpr3.getString(0);
            }
            cpr3.close();

            Cursor cpk3 = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '" + fDate + "' " +
                    "and clientid = '" + cld + "' and jenis = 'PENSIUN'", null);
            Integer sim_pensiun = 0;
            while (cpk3.moveToNext()) {
                sim_pensiun = cpk3.getInt(0);
            }
            cpk3.close();

            Cursor idhr = database_mdismo.rawQuery("SELECT accountno FROM dailysaving " +
                    "where date(tanggal) = '" + fDate + "' and clientid = '" + cld + "' and productid = '002.0007'", null);
            String idplhr = "";
            while (idhr.moveToNext()) {
                idplhr = idhr.getString(0);
            }
            idhr.close();

            Cursor chr = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '" + fDate + "' " +
                    "and clientid = '" + cld + "' and jenis = 'HARIRAYA'", null);
            Integer sim_hariraya = 0;
            while (chr.moveToNext()) {
                sim_hariraya = chr.getInt(0);
            }
            chr.close();

            Cursor idkh = database_mdismo.rawQuery("SELECT accountno FROM dailysaving " +
                    "where date(tanggal) = '" + fDate + "' and clientid = '" + cld + "' and productid = '002.0008'", null);
            String idplkh = "";
            while (idkh.moveToNext()) {
                idplkh = idkh.getString(0);
            }
            idkh.close();

            Cursor ckh = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '" + fDate + "' " +
                    "and clientid = '" + cld + "' and jenis = 'KHUSUS'", null);
            Integer sim_khusus = 0;
            while (ckh.moveToNext()) {
                sim_khusus = ckh.getInt(0);
            }
            ckh.close();

            Cursor iduk = database_mdismo.rawQuery("SELECT accountno FROM dailysaving " +
                    "where date(tanggal) = '" + fDate + "' and clientid = '" + cld + "' and productid = '002.0009'", null);
            String idplqb = "";
            while (iduk.moveToNext()) {
                idplqb = iduk.getString(0);
            }
            iduk.close();

            Cursor cuk = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '" + fDate + "' " +
                    "and clientid = '" + cld + "' and jenis = 'QURBAN'", null);
            Integer sim_qurban = 0;
            while (cuk.moveToNext()) {
                sim_qurban = cuk.getInt(0);
            }
            cuk.close();

            Cursor idsp = database_mdismo.rawQuery("SELECT accountno FROM dailysaving " +
                    "where date(tanggal) = '" + fDate + "' and clientid = '" + cld + "' and productid = '002.0010'", null);
            String idplsp = "";
            while (idsp.moveToNext()) {
                idplsp = idsp.getString(0);
            }
            idsp.close();

            Cursor csp = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '" + fDate + "' " +
                    "and clientid = '" + cld + "' and jenis = 'SIPADAN'", null);
            Integer sim_sipadan = 0;
            while (csp.moveToNext()) {
                sim_sipadan = csp.getInt(0);
            }
            csp.close();

            Cursor csum = database_mdismo.rawQuery("select ifnull(sum(loanamount),0) as loanamount from disburse where disbdate = '" + fDate + "' and clientid = '" + cld + "' and cair = 'sudah'", null);
            Integer coair = 0;
            while (csum.moveToNext()) {
                coair = csum.getInt(0);
            }
            csum.close();

            Cursor ccan = database_mdismo.rawQuery("select ifnull(sum(loanamount),0) as loanamount from disburse where disbdate = '" + fDate + "' and clientid = '" + cld + "' and cair in ( 'no', 'batal' )", null);
            Integer cbatal = 0;
            while (ccan.moveToNext()) {
                cbatal = ccan.getInt(0);
            }
            ccan.close();

            Cursor cdn = database_mdismo.rawQuery("SELECT ifnull(sum(dnr),0) as dnr from dnr where date(tanggal) = '" + fDate + "' and clientid = '" + cld + "'", null);
            Integer cdnr = 0;
            while (cdn.moveToNext()) {
                cdnr = cdn.getInt(0);
            }
            cdn.close();

            // Same rule as load_agt: a cancelled amount shown positive takes precedence over the
            // disbursed amount shown negative.
            Integer subtotal_cair;
            if (cbatal > 0) {
                subtotal_cair = cbatal;
            } else {
                subtotal_cair = 0 - coair;
            }

            Cursor csel = database_mdismo.rawQuery("select accountno, value from trx where tgl = '" + fDate + "' " +
                    "and clientid = '" + cld + "' and jenis = 'LOAN'", null);
            Integer jml_loan = 0;
            while (csel.moveToNext()) {
                String accountno = csel.getString(0);
                String value = csel.getString(1);
                String[] accsplit = accountno.split("-");
                strBuf.append(accsplit[0] + " - " + value + "\n");
                jml_loan = jml_loan + 1;
            }
            csel.close();

            Cursor cgr = database_mdismo.rawQuery("select count(idkeluar) as idkeluar from keluar where " +
                    " tgl = '" + fDate + "' and clientid = '" + cld + "'", null);
            keluar = 0;
            while (cgr.moveToNext()) {
                keluar = cgr.getInt(0);
            }
            cgr.close();

            String absen = "";
            String alasan = "";

            Cursor acr = database_mdismo.rawQuery("select absen, ifnull(alasan, '') from absen where tanggal = '" + fDate + "' and nik = '" + cld + "'", null);
            while (acr.moveToNext()) {
                absen = acr.getString(0);
                alasan = acr.getString(1);
            }
            acr.close();

            // Withdrawals on each savings account replace that savings figure as a negative, using
            // the same account-to-type pairing as load_agt.
            if (keluar > 0) {
                // ========================= W A J I B
                Cursor cgrd = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where" +
                        " accountno = '" + idplloan + "' and tgl = '" + fDate + "'", null);
                while (cgrd.moveToNext()) {
                    Integer ppp = cgrd.getInt(0);
                    swd = ppp;
                    sim_wajib = 0 - swd;
                }
                cgrd.close();
                // ========================= S U K A R E L A
                Cursor cgr2 = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where" +
                        " accountno = '" + idplwjb + "' and tgl = '" + fDate + "'", null);

                while (cgr2.moveToNext()) {
                    Integer ppp = cgr2.getInt(0);
                    wd = ppp;
                    sim_sukarela = 0 - wd;
                }
                cgr2.close();

                // ========================= P E N S I U N
                Cursor cgr3 = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where" +
                        " accountno = '" + idpls + "' and tgl = '" + fDate + "'", null);

                while (cgr3.moveToNext()) {
                    Integer ppp = cgr3.getInt(0);
                    wd = ppp;
                    sim_pensiun = 0 - wd;
                }
                cgr3.close();

                // ========================= Hari Raya
                Cursor cgr4 = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where" +
                        " accountno = '" + idplhr + "' and tgl = '" + fDate + "'", null);

                while (cgr4.moveToNext()) {
                    Integer ppp = cgr4.getInt(0);
                    wd = ppp;
                    sim_hariraya = 0 - wd;
                }
                cgr4.close();

                // ========================= Khusus
                Cursor cgr5 = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where" +
                        " accountno = '" + idplkh + "' and tgl = '" + fDate + "'", null);

                while (cgr5.moveToNext()) {
                    Integer ppp = cgr5.getInt(0);
                    wd = ppp;
                    sim_khusus = 0 - wd;
                }
                cgr5.close();

                // ========================= Qurban
                Cursor cgr6 = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where" +
                        " accountno = '" + idplqb + "' and tgl = '" + fDate + "'", null);

                while (cgr6.moveToNext()) {
                    Integer ppp = cgr6.getInt(0);
                    wd = ppp;
                    sim_qurban = 0 - wd;
                }
                cgr6.close();

                // ========================= Sipadan
                Cursor cgr7 = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where" +
                        " accountno = '" + idplsp + "' and tgl = '" + fDate + "'", null);

                while (cgr7.moveToNext()) {
                    Integer ppp = cgr7.getInt(0);
                    wd = ppp;
                    sim_sipadan = 0 - wd;
                }
                cgr7.close();
                // Reads the 23 flag columns for this client and appends one reason line per flag
                // that is set.
                String sql_alasan_keluar = "SELECT ifnull(PinjamanLembagaLain,0) AS PinjamanLembagaLain,ifnull(Sakit,0) AS Sakit,ifnull(TidakAdaIjinSuami,0) AS TidakAdaIjinSuami,  ifnull(PindahRumah,0) AS PindahRumah,ifnull(Bankrut,0) AS Bankrut,ifnull(Rugi,0) AS Rugi,ifnull(PinjamanLebihBesar,0) AS PinjamanLebihBesar,  ifnull(TidakSenangProduk,0) AS TidakSenangProduk,ifnull(TidakSenangPelayanan,0) AS TidakSenangPelayanan,ifnull(TidakSenangPeraturan,0) AS TidakSenangPeraturan,  ifnull(MintaKeluar,0) AS MintaKeluar,ifnull(Bubar,0) AS Bubar,ifnull(KonflikAnggota,0) AS KonflikAnggota,ifnull(KonflikKetua,0) AS KonflikKetua,  ifnull(TidakNyaman,0) AS TidakNyaman,ifnull(TidakHadir,0) AS TidakHadir,ifnull(TidakButuhPinjaman,0) AS TidakButuhPinjaman,ifnull(ButuhUang,0) AS ButuhUang,  ifnull(MasalahKehadiran,0) AS MasalahKehadiran,ifnull(MasalahAngsuran,0) AS MasalahAngsuran,ifnull(PindahAlamat,0) AS PindahAlamat, ifnull(KerjaKeluarNegeri,0) AS KerjaKeluarNegeri,ifnull(MeninggalDunia,0) AS MeninggalDunia FROM auto_alasan_keluar WHERE clientid='" + cld + "'";
                Cursor alasan_keluar_auto = database_mdismo.rawQuery(sql_alasan_keluar, null);
                while (alasan_keluar_auto.moveToNext()) {
                    Integer PinjamanLembagaLain = alasan_keluar_auto.getInt(0);
                    Integer Sakit = alasan_keluar_auto.getInt(1);
                    Integer TidakAdaIjinSuami = alasan_keluar_auto.getInt(2);
                    Integer PindahRumah = alasan_keluar_auto.getInt(3);
                    Integer Bankrut = alasan_keluar_auto.getInt(4);
                    Integer Rugi = alasan_keluar_auto.getInt(5);
                    Integer PinjamanLebihBesar = alasan_keluar_auto.getInt(6);
                    Integer TidakSenangProduk = alasan_keluar_auto.getInt(7);
                    Integer TidakSenangPelayanan = alasan_keluar_auto.getInt(8);
                    Integer TidakSenangPeraturan = alasan_keluar_auto.getInt(9);
                    Integer MintaKeluar = alasan_keluar_auto.getInt(10);
                    Integer Bubar = alasan_keluar_auto.getInt(11);
                    Integer KonflikAnggota = alasan_keluar_auto.getInt(12);
                    Integer KonflikKetua = alasan_keluar_auto.getInt(13);
                    Integer TidakNyaman = alasan_keluar_auto.getInt(14);
                    Integer TidakHadir = alasan_keluar_auto.getInt(15);
                    Integer TidakButuhPinjaman = alasan_keluar_auto.getInt(16);
                    Integer ButuhUang = alasan_keluar_auto.getInt(17);
                    Integer MasalahKehadiran = alasan_keluar_auto.getInt(18);
                    Integer MasalahAngsuran = alasan_keluar_auto.getInt(19);
                    Integer PindahAlamat = alasan_keluar_auto.getInt(20);
                    Integer KerjaKeluarNegeri = alasan_keluar_auto.getInt(21);
                    Integer MeninggalDunia = alasan_keluar_auto.getInt(22);

                    StringBuilder alasan_keluar = new StringBuilder();
                    if (PinjamanLembagaLain > 0) {
                        alasan_keluar.append("- Ada pinjaman lembaga lain \n");
                    }
                    if (Sakit > 0) {
                        alasan_keluar.append("- Sakit \n");
                    }
                    if (TidakAdaIjinSuami > 0) {
                        alasan_keluar.append("- Tidak ada izin dari suami \n");
                    }
                    if (PindahRumah > 0) {
                        alasan_keluar.append("- Pindah Rumah \n");
                    }
                    if (Bankrut > 0) {
                        alasan_keluar.append("- Bangkrut \n");
                    }
                    if (Rugi > 0) {
                        alasan_keluar.append("- Usaha tidak berjalan baik / rugi \n");
                    }
                    if (PinjamanLebihBesar > 0) {
                        alasan_keluar.append("- Mendapat pinjaman besar dari lembaga lain \n");
                    }
                    if (TidakSenangProduk > 0) {
                        alasan_keluar.append("- Tidak senang terhadap produknya \n");
                    }
                    if (TidakSenangPelayanan > 0) {
                        alasan_keluar.append("- Tidak senang dengan pelayanan / sikap staff \n");
                    }
                    if (TidakSenangPeraturan > 0) {
                        alasan_keluar.append("- Tidak senang dengan peraturan dan syaratnya \n");
                    }
                    if (MintaKeluar > 0) {
                        alasan_keluar.append("- Kelompok meminta saya keluar \n");
                    }
                    if (Bubar > 0) {
                        alasan_keluar.append("- Kelompok Bubar \n");
                    }
                    if (KonflikAnggota > 0) {
                        alasan_keluar.append("- Konflik dengan anggota lain \n");
                    }
                    if (KonflikKetua > 0) {
                        alasan_keluar.append("- Konflik dengan ketua kelompok \n");
                    }
                    if (TidakNyaman > 0) {
                        alasan_keluar.append("- Tidak nyaman dikelompoknya \n");
                    }
                    if (TidakHadir > 0) {
                        alasan_keluar.append("- Tidak dapat hadir dicenter \n");
                    }
                    if (TidakButuhPinjaman > 0) {
                        alasan_keluar.append("- Tidak membutuhkan pinjaman lagi \n");
                    }
                    if (ButuhUang > 0) {
                        alasan_keluar.append("- Butuh uang / ambil simpanan wajib \n");
                    }
                    if (MasalahKehadiran > 0) {
                        alasan_keluar.append("- Bermasalah dengan kehadiran dicenter \n");
                    }
                    if (MasalahAngsuran > 0) {
                        alasan_keluar.append("- Bermasalah dengan angsuran \n");
                    }
                    if (PindahAlamat > 0) {
                        alasan_keluar.append("- Kabur / pindah alamat \n");
                    }
                    if (KerjaKeluarNegeri > 0) {
                        alasan_keluar.append("- Menjadi TKI / TKW ke luar negeri / pekerja \n");
                    }
                    if (MeninggalDunia > 0) {
                        alasan_keluar.append("- Meninggal dunia \n");
                    }
                    ket_keluar = alasan_keluar.toString();
                }
            } else {
                ket_keluar = "tidak";
                keluar = 0;
            }

            String _pokok = "";

            Cursor cpel = database_mdismo.rawQuery("select ifnull(sum(pokok + nisbah),0) as total from pelunasan where tgl = '" + fDate + "' and clientid = '" + cld + "' ", null);
            pelunasan = 0;
            while (cpel.moveToNext()) {
                pelunasan = cpel.getInt(0);
            }

            cpel.close();

            loan2 = loan + pelunasan;
            Integer total = cdnr + loan2 + sim_pokok + sim_wajib + sim_sukarela + sim_pensiun + sim_hariraya + sim_khusus + sim_qurban + sim_sipadan;

            if (sim_wajib < 0 || sim_sukarela < 0 || sim_pensiun < 0 || sim_hariraya < 0 || sim_khusus < 0 || sim_qurban < 0 || sim_sipadan < 0) {
                _pokok="ada";
            } else {
                _pokok="gak";
            }

            Integer pilih_batal = 0;
            if (total == 0) {
                // A zero total with any trx row for the day sets pilih_batal, as in load_agt.
                Cursor ctotaltrx = database_mdismo.rawQuery("select clientid from trx where tgl = '" + fDate + "' and clientid = '" + cld + "' ", null);
                if (ctotaltrx.getCount() > 0) {
                    pilih_batal = 1;
                }
            }

            String _kemarin = "";
            if (keluar > 0) {
                _kemarin = "";
            } else {
                // Each member without an exit gets the next number in geser, in groupid order.
                String sql_insert_geser = "insert into geser (nourut, clientid, clientname, groupid, joindate, ktp, phone ) values (?,?,?,?,?,?,?)";
                database_mdismo.execSQL(sql_insert_geser, new Object[]{String.valueOf(nourut), cld, nama, groupid, joindate, ktp, phone});
                _kemarin = "(" + nourut + ")";
                nourut = nourut + 1;
            }

            cair = cair + subtotal_cair;
            dnr = dnr + cdnr;
            cicilan = cicilan + loan2;
            wajib = wajib + sim_wajib;
            sukarela = sukarela + sim_sukarela;
            pensiun = pensiun + sim_pensiun;
            hariraya = hariraya + sim_hariraya;
            khusus = khusus + sim_khusus;
            qurban = qurban + sim_qurban;
            sipadan = sipadan + sim_sipadan;
            total_all = total_all + total;

            String d_coair = getFormatedAmount(subtotal_cair);
            String _coair = "Pencairan<br><font color=\"" + warna(subtotal_cair) + "\">" + d_coair + "</font>";
            String d_cdnr = getFormatedAmount(cdnr);
            String _cdnr = "DNR<br><font color=\"" + warna(cdnr) + "\">" + d_cdnr + "</font>";

            String _loan = "Cicilan<br><font color=\"" + warna(loan2) + "\">" + getFormatedAmount(loan2) + "</font>";
            String d_sim_wajib = getFormatedAmount(sim_wajib);
            String _sim_wajib = "Wajib<br><font color=\"" + warna(sim_wajib) + "\">" + d_sim_wajib + "</font>";
            String d_sim_sukarela = getFormatedAmount(sim_sukarela);
            String _sim_sukarela = "Sukarela<br><font color=\"" + warna(sim_sukarela) + "\">" + d_sim_sukarela + "</font>";
            String d_sim_pensiun = getFormatedAmount(sim_pensiun);
            String _sim_pensiun = "Pensiun<br><font color=\"" + warna(sim_pensiun) + "\">" + d_sim_pensiun + "</font>";
            String d_sim_hariraya = getFormatedAmount(sim_hariraya);
            String _sim_hariraya = "Hari Raya<br><font color=\"" + warna(sim_hariraya) + "\">" + d_sim_hariraya + "</font>";
            String d_sim_khusus = getFormatedAmount(sim_khusus);
            String _sim_khusus = "Khusus<br><font color=\"" + warna(sim_khusus) + "\">" + d_sim_khusus + "</font>";
            String d_sim_qurban = getFormatedAmount(sim_qurban);
            String _sim_qurban = "Qurban<br><font color=\"" + warna(sim_qurban) + "\">" + d_sim_qurban + "</font>";
            String d_sim_sipadan = getFormatedAmount(sim_sipadan);
            String _sim_sipadan = "Sipadan<br><font color=\"" + warna(sim_sipadan) + "\">" + d_sim_sipadan + "</font>";
            String d_total = getFormatedAmount(total);
            String _total = "<b><font color=\"" + warna(total) + "\">" + d_total + "</font></b>";

            String vonoff = "<small>" + _kemarin + " " + cld + " | " + groupid + "<br>Rp. " + _total + "</small>";
            items.add(new ListAgt(vonoff, nama, _coair, _cdnr, _loan, _sim_wajib, _sim_sukarela, _sim_pensiun, _sim_hariraya, _sim_khusus, _sim_qurban, _sim_sipadan, _total, cld, groupid, total, joindate, ktp, keluar, nama, absen, alasan, pilih_batal, phone, (coair + cbatal), ket_keluar, _pokok, par, suami_m, alm, renteng_ket));
        }

        cursor.close();

        final Integer tot_cair = cair;
        final Integer tot_dnr = dnr;
        final Integer tot_cicilan = cicilan;
        final Integer tot_wajib = wajib;
        final Integer tot_sukarela = sukarela;
        final Integer tot_pensiun = pensiun;
        final Integer tot_sipadan = sipadan;
        final Integer tot_hariraya = hariraya;
        final Integer tot_khusus = khusus;
        final Integer tot_qurban = qurban;
        final Integer tot_all = total_all;

        // The database handle stays open until this runnable runs on the UI thread and closes it
        // at the end.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // create an Object for Adapter
                mAdapter2 = new AdapterListAgt(center.this, items, 0);
                View rj = findViewById(R.id.rinci);
                TextView w_cair = findViewById(R.id.cair);
                TextView w_dnr = findViewById(R.id.dnr);
                TextView w_cicilan = findViewById(R.id.cicilan);
                TextView w_wajib = findViewById(R.id.wajib);
                TextView w_sukarela = findViewById(R.id.sukarela);
                TextView w_pensiun = findViewById(R.id.pensiun);
                TextView w_hariraya = findViewById(R.id.hariraya);
                TextView w_khusus = findViewById(R.id.khusus);
                TextView w_qurban = findViewById(R.id.qurban);
                TextView w_sipadan = findViewById(R.id.sipadan);
                TextView w_total = findViewById(R.id.total);
                TextView w_total2 = findViewById(R.id.total2);
                w_cair.setText(Html.fromHtml("Pencairan<br><font color=\"" + warna(tot_cair) + "\">" + getFormatedAmount(tot_cair) + "</font>"));
                w_dnr.setText(Html.fromHtml("DNR<br><font color=\"" + warna(tot_dnr) + "\">" + getFormatedAmount(tot_dnr) + "</font>"));
                w_cicilan.setText(Html.fromHtml("Cicilan<br><font color=\"" + warna(tot_cicilan) + "\">" + getFormatedAmount(tot_cicilan) + "</font>"));
                w_wajib.setText(Html.fromHtml("Wajib<br><font color=\"" + warna(tot_wajib) + "\">" + getFormatedAmount(tot_wajib) + "</font>"));
                w_sukarela.setText(Html.fromHtml("Sukarela<br><font color=\"" + warna(tot_sukarela) + "\">" + getFormatedAmount(tot_sukarela) + "</font>"));
                w_pensiun.setText(Html.fromHtml("Pensiun<br><font color=\"" + warna(tot_pensiun) + "\">" + getFormatedAmount(tot_pensiun) + "</font>"));
                w_sipadan.setText(Html.fromHtml("Sipadan<br><font color=\"" + warna(tot_sipadan) + "\">" + getFormatedAmount(tot_sipadan) + "</font>"));
                w_hariraya.setText(Html.fromHtml("Hari Raya<br><font color=\"" + warna(tot_hariraya) + "\">" + getFormatedAmount(tot_hariraya) + "</font>"));
                w_khusus.setText(Html.fromHtml("Khusus<br><font color=\"" + warna(tot_khusus) + "\">" + getFormatedAmount(tot_khusus) + "</font>"));
                w_qurban.setText(Html.fromHtml("Qurban<br><font color=\"" + warna(tot_qurban) + "\">" + getFormatedAmount(tot_qurban) + "</font>"));
                w_total.setText(Html.fromHtml("<b><font color=\"" + warna(tot_all) + "\">" + getFormatedAmount(tot_all) + "</font>"));
                w_total2.setText(Html.fromHtml("<b><font color=\"" + warna(tot_all) + "\">" + getFormatedAmount(tot_all) + "</font>"));
                // set data and list adapter
                recyclerViewAgt.setAdapter(mAdapter2);

                // on item list clicked
                mAdapter2.setOnItemClickListener(new AdapterListAgt.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListAgt obj, int position) {
                        if (obj.kel > 0) {
                            AlertDialog.Builder aaa = new AlertDialog.Builder(center.this);
                            aaa.setTitle("Halo " + nama);
                            aaa.setMessage("Ibu " + obj.namec + " sudah dikeluarkan \n\nMau dibatalkan?");
                            aaa.setPositiveButton("Batalkan Anggota Keluar", (DialogInterface.OnClickListener) (dialog, which) -> {

                                batal_keluar(obj.cld);
                            });
                            aaa.setNegativeButton("Tidak", (DialogInterface.OnClickListener) (dialog, which) -> {


                            });
                            aaa.show();
                        } else {
                            onItemGridClicked(view, obj, position);
                        }
                    }

                    @Override
                    public void onLongItemClick(View v, ListAgt obj, int pos) throws JSONException, IOException {
                        tanya_absen(obj.cld, obj.namec);
                    }
                });

                mAdapter2.setOnLongClickListener2(new AdapterListAgt.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListAgt obj, int position) {
                    }

                    @Override
                    public void onLongItemClick(View v, ListAgt obj, int pos) throws JSONException, IOException {
                        tanya_absen(obj.cld, obj.namec);
                    }
                });
                database_mdismo.close();
            }
        });
    }

    /**
     * Runs a query on the already open handle and maps column 0 to the int in column 1; the caller
     * must open database_mdismo first. When keys repeat, the last row wins.
     */
    private HashMap<String, Integer> petaAngka(String sql) {
        HashMap<String, Integer> hasil = new HashMap<>();
        android.database.Cursor cur = database_mdismo.rawQuery(sql, null);
        while (cur.moveToNext()) {
            hasil.put(cur.getString(0), cur.getInt(1));
        }
        cur.close();
        return hasil;
    }

    /**
     * Like petaAngka but joins the first two columns into a "a|b" key, for example C1|WAJIB,
     * matching the lookups in load_agt.
     */
    private HashMap<String, Integer> petaAngka2(String sql) {
        HashMap<String, Integer> hasil = new HashMap<>();
        android.database.Cursor cur = database_mdismo.rawQuery(sql, null);
        while (cur.moveToNext()) {
            hasil.put(cur.getString(0) + "|" + cur.getString(1), cur.getInt(2));
        }
        cur.close();
        return hasil;
    }

    /**
     * Text version of petaAngka2: maps "col0|col1" to the string in column 2, such as
     * clientid|productid to accountno.
     */
    private HashMap<String, String> petaTeks2(String sql) {
        HashMap<String, String> hasil = new HashMap<>();
        android.database.Cursor cur = database_mdismo.rawQuery(sql, null);
        while (cur.moveToNext()) {
            hasil.put(cur.getString(0) + "|" + cur.getString(1), cur.getString(2));
        }
        cur.close();
        return hasil;
    }

    /**
     * Converts each client's 23 flag columns into reason lines. Column i+1 corresponds to teks[i],
     * so the SELECT order and the teks order must stay aligned, and the loop bound of 23 matches
     * both. Example: Sakit 1 and Rugi 2 give "- Sakit \n- Usaha tidak berjalan baik / rugi \n".
     */
    private HashMap<String, String> petaAlasanKeluar(String inClients) {
        HashMap<String, String> hasil = new HashMap<>();
        String sql = "SELECT clientid, ifnull(PinjamanLembagaLain,0),ifnull(Sakit,0),ifnull(TidakAdaIjinSuami,0),"
                + "  ifnull(PindahRumah,0),ifnull(Bankrut,0),ifnull(Rugi,0),ifnull(PinjamanLebihBesar,0),"
                + "  ifnull(TidakSenangProduk,0),ifnull(TidakSenangPelayanan,0),ifnull(TidakSenangPeraturan,0),"
                + "  ifnull(MintaKeluar,0),ifnull(Bubar,0),ifnull(KonflikAnggota,0),ifnull(KonflikKetua,0),"
                + "  ifnull(TidakNyaman,0),ifnull(TidakHadir,0),ifnull(TidakButuhPinjaman,0),ifnull(ButuhUang,0),"
                + "  ifnull(MasalahKehadiran,0),ifnull(MasalahAngsuran,0),ifnull(PindahAlamat,0),"
                + "  ifnull(KerjaKeluarNegeri,0),ifnull(MeninggalDunia,0) "
                + "FROM auto_alasan_keluar WHERE clientid in (" + inClients + ")";
        android.database.Cursor cur = database_mdismo.rawQuery(sql, null);
        String[] teks = new String[]{
                "- Ada pinjaman lembaga lain \n", "- Sakit \n", "- Tidak ada izin dari suami \n",
                "- Pindah Rumah \n", "- Bangkrut \n", "- Usaha tidak berjalan baik / rugi \n",
                "- Mendapat pinjaman besar dari lembaga lain \n", "- Tidak senang terhadap produknya \n",
                "- Tidak senang dengan pelayanan / sikap staff \n", "- Tidak senang dengan peraturan dan syaratnya \n",
                "- Kelompok meminta saya keluar \n", "- Kelompok Bubar \n", "- Konflik dengan anggota lain \n",
                "- Konflik dengan ketua kelompok \n", "- Tidak nyaman dikelompoknya \n",
                "- Tidak dapat hadir dicenter \n", "- Tidak membutuhkan pinjaman lagi \n",
                "- Butuh uang / ambil simpanan wajib \n", "- Bermasalah dengan kehadiran dicenter \n",
                "- Bermasalah dengan angsuran \n", "- Kabur / pindah alamat \n",
                "- Menjadi TKI / TKW ke luar negeri / pekerja \n", "- Meninggal dunia \n"
        };
        while (cur.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 23; i++) {
                if (cur.getInt(i + 1) > 0) sb.append(teks[i]);
            }
            hasil.put(cur.getString(0), sb.toString());
        }
        cur.close();
        return hasil;
    }

    /**
     * The current rotation decides the direction: at 0 it animates to 180 and returns true, which
     * toggleSection treats as expand.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    /**
     * Replaces today's attendance for one client. It gathers the client's distinct non-empty loan
     * numbers, deletes today's rows for that client, then writes one row per loan, or one row
     * without a loan number when there is none. Example: loans L1, L1 and L2 give two rows. It
     * then restarts the activity so the list reloads.
     */
    private void simpan_hadir(String absen, String alasan,String clientids,String namac){


        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        ArrayList<String> lstpinjaman = new ArrayList<String>();


        Cursor chr = database_mdismo.rawQuery("select loanno from dailyloan where clientid = '"+clientids+"'", null);

        while (chr.moveToNext()) {

            String idpln_id = chr.getString(0);
            if (idpln_id != null && !idpln_id.equals("")) {
                if(!lstpinjaman.contains(idpln_id)) {
                    lstpinjaman.add(idpln_id);

                }
            }
        }
        chr.close();

        // The branch column receives kode_cabang from preferences, while the member queries filter
        // on cabang_agt from the Intent.
        String ccabang = kode_cabang;
        String ccenter = center_agt;

        String petugas = nik;

        database_mdismo.execSQL("delete from absen where tanggal = '"+fDate+"' and nik = '"+clientids+"'");

        if (lstpinjaman.isEmpty()) {
            ContentValues values = new ContentValues();

            values.put("tanggal",fDate);
            values.put("cabang",ccabang);
            values.put("center",ccenter);
            values.put("officercode",petugas);
            values.put("nik",clientids);
            values.put("absen",absen);
            values.put("alasan",alasan);

            // Insert to database
            database_mdismo.insert("absen", null, values);

        } else {
            for (String idpln_g : lstpinjaman) {
                ContentValues values_ = new ContentValues();


                values_.put("tanggal",fDate);
                values_.put("cabang",ccabang);
                values_.put("center",ccenter);
                values_.put("officercode",petugas);
                values_.put("nik",clientids);
                values_.put("absen",absen);
                values_.put("alasan",alasan);
                values_.put("nopinjaman",idpln_g);


                database_mdismo.insert("absen", null, values_);




            }
        }

        database_mdismo.close();

        // A new instance with the same extras replaces this one, and its onCreate reloads the list
        // with the new attendance.
        Intent detil = new Intent(center.this, center.class);
        detil.putExtra("center_agt",center_agt);
        detil.putExtra("cabang_agt",cabang_agt);
        detil.putExtra("totc",tot_c);
        startActivity(detil);
        finish();


    }
    /**
     * Deletes every exit row for the client, whatever its date, then restarts the activity so the
     * member is listed and numbered again.
     */
    public void batal_keluar(String kk){


        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        String sp="delete from keluar where clientid = '"+kk+"'";
        database_mdismo.execSQL(sp);

        database_mdismo.close();

        Intent detil = new Intent(this, center.class);
        detil.putExtra("center_agt",center_agt);
        detil.putExtra("cabang_agt",cabang_agt);
        detil.putExtra("totc",tot_c);
        startActivity(detil);
        finish();

    }
    /**
     * Offers Hadir or Tidak in a dialog that cannot be dismissed by tapping outside. Pilih stays
     * disabled until a choice is made, because tujuan[0] starts null. Hadir saves at once with an
     * empty reason; Tidak opens the reason dialog.
     */
    private void tanya_absen(String clientids,String namac) {

        final String[] tujuansy = "Hadir,Tidak".split(",");
        final String[] tujuan = {null};
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder  builder = new AlertDialog.Builder(this);
        builder.setTitle("Pilih kehadiran :");

        builder.setCancelable(false);

        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tujuan[0] =tujuansy[which];
                buttonPositiveInvolvement.setEnabled(true);

            }
        });

        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String masuk = tujuan[0];
                if(masuk.equals("Hadir")) {
                    simpan_hadir(masuk,"",clientids,namac);
                } else{
                    tanya_absen_alasan(masuk,clientids,namac);
                }

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
        // getButton returns the button only after show, so this must follow alert.show(). The
        // shared field is what the choice listener enables.
        buttonPositiveInvolvement = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }
    /**
     * The second step for an absence: the stored absen value stays "Tidak" and the chosen Sakit,
     * Izin, Cuti or Alpa becomes the reason.
     */
    private void tanya_absen_alasan(String masuk,String clientids,String namac) {

        final String[] tujuansy = "Sakit,Izin,Cuti,Alpa".split(",");
        final String[] tujuan = {null};
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder  builder = new AlertDialog.Builder(this);
        builder.setTitle("Alasan Tidak Hadir :");

        builder.setCancelable(false);

        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tujuan[0] =tujuansy[which];
                buttonPositiveInvolvement.setEnabled(true);

            }
        });

        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String alasan = tujuan[0];
                simpan_hadir(masuk,alasan,clientids,namac);

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
        buttonPositiveInvolvement = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }
    /**
     * Opens the member detail screen with the member's identity and list position. The result
     * comes back under code 111, which onActivityResult uses to update that row's total.
     */
    private void onItemGridClicked(View view, ListAgt obj, Integer position) {
        Intent intent = new Intent(this, agt.class);
        intent.putExtra("clientid_detil",obj.cld);
        intent.putExtra("clientname_detil",obj.clientname);
        intent.putExtra("cabang_agt",cabang_agt);
        intent.putExtra("center_agt",center_agt);
        intent.putExtra("group_agt",obj.groupid);
        intent.putExtra("totc",tot_c);
        intent.putExtra("joindate",obj.joindate);
        intent.putExtra("ktp",obj.ktp);
        intent.putExtra("phone",obj.phone);
        intent.putExtra("posisi",String.valueOf(position));

        ActivityOptions.makeSceneTransitionAnimation(this, view, "EXTRA_VIEW");
        startActivityForResult(intent,111);
    }
    /**
     * Expands the details section when the arrow turns to 180 and collapses it when the arrow
     * turns back to 0.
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
     * Returns the font color for a signed amount: blue when positive and red when negative. Zero
     * matches neither branch and returns null.
     */
    public String warna(Integer toTes) {
        String red = null;
        if (toTes > 0) {
            red = "blue";
        }
        if (toTes < 0) {
            red = "red";
        }
        return red;
    }
    /**
     * Formats with US grouping, so 1234567 becomes "1,234,567" and -1234 becomes "-1,234".
     */
    public final String getFormatedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }
    /**
     * Shows the staff photo from profil_staff_lapang.jpg in the app's private imageDir when it
     * exists, and otherwise the logo drawable through an android.resource URI.
     */
    private void poto_profil() {
        String photoNama = nik;
        photoNama = photoNama.replace("/", "-");
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // Create imageDir
        File directory = cw.getDir("imageDir", MODE_PRIVATE);
        File mypath = new File(directory, "profil_staff_lapang" + ".jpg");

        if (mypath.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ImageView img = findViewById(R.id.image);
            img.setImageBitmap(bitmap);

        } else {
            String URL = "android.resource://" + getPackageName() + "/drawable/logo";
            final Uri dataLata = Uri.parse(URL);
            ImageView img = findViewById(R.id.image);
            img.setImageURI(dataLata);

        }

    }
    /**
     * Any query error returns false, and the finally block closes both the cursor and the handle
     * it opened. The table name is pasted into the SQL text, so it must be a literal table name.
     */
    private boolean existsColumnInTable(String table, String column) {
        Cursor cur = null;
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        try {
            // an empty result still carries the column names
            cur = database_mdismo.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            return cur.getColumnIndex(column) != -1;
        } catch (Exception e) {
            return false;
        } finally {
            if (cur != null) {
                cur.close();
            }
            database_mdismo.close();
        }
    }
    /**
     * Shows a one-button dialog with the given message and no other action.
     */
    private void gagal_kode(String pesan) {
        AlertDialog.Builder aaa = new AlertDialog.Builder(this);
        aaa.setTitle("Mohon Maaf");
        aaa.setMessage(pesan);
        aaa.setNegativeButton("OKE", null);
        aaa.show();
    }
    /**
     * Back goes to DailyCenterActivity and finishes this screen instead of returning to whatever
     * launched it.
     */
    @Override
    public void onBackPressed() {
        Intent nn = new Intent(center.this,DailyCenterActivity.class);
        startActivity(nn);
        finish();
    }
    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Location updates stop while paused; a later requestLocationUpdates registers the same
     * callback again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(mFusedLocation!=null && mLocationCallback!=null){
            mFusedLocation.removeLocationUpdates(mLocationCallback);
        }
    }
    /**
     * Every menu item, including the toolbar's up arrow, opens DailyCenterActivity without
     * finishing this screen, then falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default:
                startActivity(new Intent(center.this, DailyCenterActivity.class));

        }
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Asks for fine location with code 1001 if missing and returns. Otherwise it fetches the last
     * known fix and passes it, possibly null, to onLocationForMap.
     */
    public void map(){
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            return;
        }

        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> onLocationForMap(location));
    }
    /**
     * The location component can be activated only on a loaded style, so it is enabled from the
     * style-loaded callback.
     */
    @Override
    public void onMapReady(final MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11",new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(Style style) {
                enableLocationComponent(style);
            }
        });
    }
    @SuppressWarnings( {"MissingPermission"})
    private void enableLocationComponent(Style loadedMapStyle) {
        // When the Mapbox check fails, a PermissionsManager is created and asks for location. Its
        // answer arrives through onPermissionResult.
        if (PermissionsManager.areLocationPermissionsGranted(this)) {


            LocationComponent locationComponent;
            locationComponent = this.mapboxMap.getLocationComponent();
            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(this, loadedMapStyle).build());
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                verifyPermission();
            } else {

                locationComponent.setLocationComponentEnabled(true);
                locationComponent.setCameraMode(24);
                locationComponent.setRenderMode(4);
            }
        } else {
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }
    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {
        Toast.makeText(this, "Berikan Akses Lokasi", Toast.LENGTH_LONG).show();
    }

    /**
     * Refusing location permission closes this screen.
     */
    @Override
    public void onPermissionResult(boolean granted) {
        if (!granted) {
            Toast.makeText(this, "Berikan akses lokasi", Toast.LENGTH_LONG).show();
            finish();
        }
    }
    /**
     * Every permission result, whatever its request code, is also forwarded to the Mapbox
     * permissions manager.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        permissionsManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }


}
