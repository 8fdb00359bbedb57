/*
 * Builds a field officer's daily screen from the local SQLite database md.db: loan disbursements
 * for the sync date, and the centers met on the current meeting day, each with money totals.
 * onCreate reads identity, branch, meeting day and sync date from SharedPreferences, fires a
 * silent POST that refills two penarikan tables, then hands load_pencairan to BackgroundTask.
 * load_pencairan ends by calling load_center, and both post their adapters and totals through
 * runOnUiThread. A center's map action checks Firebase Realtime Database and opens cek_map or
 * simpan_map, dialogs whose Mapbox MapView shares mapView, mapboxMap and lokasiTerakhir with
 * onMapReady and onStyleReady.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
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

import id.co.ixvonex.mdismojava.model.BackgroundTask;
import id.co.ixvonex.mdismojava.model.ListCair;
import id.co.ixvonex.mdismojava.model.ListCenter;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.snackbar.Snackbar;

/**
 * Both map dialogs pass this activity to getMapAsync, so the mapboxMap field holds the map of
 * whichever dialog became ready most recently. As PermissionsListener it receives Mapbox's
 * permission callbacks, whose bodies are empty here.
 */
public class btc extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {

    /**
     * POST endpoint used by sinkron_status_penarikan_silent. It receives the branch code as form
     * field kode, and storeSinkronPenarikan writes its JSON reply into the local penarikan tables.
     */
    private static final String URL_SYN_CABANG_PENARIKAN = "http://203.0.113.10:8585/api/sinkroncabangpenarikanv2";

    /**
     * The query methods open this file by name at their start and close it at their end, rather
     * than keeping a connection as long-lived state.
     */
    String DB_NAME = "md.db";

    /**
     * Center rows built by load_center. The list is created once in onCreate and only appended to,
     * so each run of load_center adds another set of rows to the same list.
     */
    List<ListCenter> items;

    TextView tot_ctr_tv, tot_agt_tv;
    private RecyclerView recyclerView, recyclerView2;
    private AdapterListCenter mAdapter2;
    private AdapterListCair mAdapter3;


    /**
     * Shared handle reassigned by total_center, total_agt, load_pencairan and load_center, each of
     * which opens and closes its own database here. load_pencairan closes its handle before
     * load_center reopens this field.
     */
    SQLiteDatabase database_mdismo;
    TextView nama_staff, nik_staff, cab_staff, totlo_tv;
    /**
     * These fields are static, so their values outlive this instance. onCreate fills identity,
     * branch and meeting day from SharedPreferences, and the device fields from Build and the
     * os.name property. The queries bind nik, md and kode_cabang, and upload_log sends the device
     * fields.
     */
    public static String nik, nama, md, kode_cabang, cabang, kode, RELEASE, MODEL, DEVICE, PRODUCT, BRAND, OSNAME;

    Date cDate;
    /**
     * fDate is the sync date from preference tgl_sinkron. Every date-filtered query binds it as a
     * plain string, so only rows stored in exactly the same text format match.
     */
    String fDate, nowDate;
    SimpleDateFormat df;


    /**
     * Error-report endpoint posted to by upload_log.
     */
    private static final String URL_KIRIM_KODE = "https://errorlog.example/tangkep_eror.php";

    /**
     * Disbursement rows; load_pencairan replaces this with a new list on each run.
     */
    List<ListCair> itemcair;
    private View parent_view;
    private Intent detil;
    /**
     * Holder for the CustomDialog messages from detil_cair and upload_log; each new message
     * replaces the previous reference.
     */
    private CustomDialog dialog;

    private SharedPreferences preferences;

    /**
     * mapView points at the MapView of the most recently opened dialog. mapboxMap is set only in
     * onMapReady and stays null until a dialog's map has loaded, which is why device_button and
     * moveCameraTo check it first.
     */
    private MapView mapView;
    private MapboxMap mapboxMap;

    /**
     * Request code passed with the permission request in verifyPermission.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Created only when enableLocationComponent finds location permissions missing.
     */
    private PermissionsManager permissionsManager;

    FirebaseDatabase database;
    /**
     * urlFotoAgt holds the center photo's download URL once Firebase Storage resolves it, and is
     * read when the photo is tapped; a failed lookup leaves the previous value. lokasiTerakhir is
     * written by cek_map and read by onStyleReady. simpan_map does not change it, so its map
     * centers on whatever cek_map stored last, if anything.
     */
    private String urlFotoAgt = "";
    private String lokasiTerakhir = "";
    DatabaseReference databaseReference;

    /**
     * Running sum of disbursed loan amounts. load_pencairan adds to it without resetting, so it
     * covers every row added since this activity was created.
     */
    Integer totlo = 0;
    /**
     * Reads FOTO_CENTER/<kode_cabang>/<center> once and chooses a dialog. When the node is a map
     * whose data entry is JSON array text, the first element's lokasi goes to cek_map. An absent
     * or non-map node, a missing, empty or "null" data entry, or an empty array opens simpan_map
     * instead. Example: an array whose first object has lokasi "-6.2,106.8" opens cek_map with
     * that text.
     */
    private void cekdatad2d(String center) {
        String path = "FOTO_CENTER/" + kode_cabang + "/" + center;
        Query sum = database.getReference(path);
        Log.e("ceku", path);

        // A single-value listener fires once with the current node and then detaches, so later
        // remote changes do not reopen a dialog.
        sum.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists()) {
                    Log.e("ceku_data", "DataSnapshot kosong, simpan map");
                    simpan_map(center);
                    return;
                }

                Object raw = snapshot.getValue();
                Log.e("ceku_data", "Value raw: " + raw);

                // A node holding a plain value such as a string or number, or holding a list,
                // fails this check and is handled like an absent record.
                if (!(raw instanceof Map)) {
                    Log.e("ceku_data", "Bukan Map atau value null, simpan map");
                    simpan_map(center);
                    return;
                }

                try {
                    Map<?, ?> map = (Map<?, ?>) raw;

                    if (!map.containsKey("data")) {
                        Log.e("ceku_data", "Key 'data' tidak ditemukan, simpan map");
                        simpan_map(center);
                        return;
                    }

                    // String.valueOf turns a null entry into the text "null", which is why that
                    // text is tested below alongside the empty string.
                    String dataStr = String.valueOf(map.get("data"));
                    Log.e("ceku_data", "Isi data string: " + dataStr);

                    if (dataStr.isEmpty() || dataStr.equals("null")) {
                        Log.e("ceku_data", "Data kosong/null, simpan map");
                        simpan_map(center);
                        return;
                    }

                    // Throws JSONException when dataStr is not array text; the catch below then
                    // shows a toast and opens neither dialog. Only element 0 is used, and alasan
                    // is read only for the log.
                    JSONArray jsonArray = new JSONArray(dataStr);

                    if (jsonArray.length() > 0) {
                        JSONObject obj = jsonArray.getJSONObject(0);

                        String lokasi = obj.optString("lokasi", "");
                        String alasan = obj.optString("alasan", "");

                        Log.e("ceku_data", "lokasi: " + lokasi + ", alasan: " + alasan);

                        cek_map(center, lokasi);
                    } else {
                        Log.e("ceku_data", "JSONArray kosong, simpan map");
                        simpan_map(center);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ceku_data", "Format Data Error: " + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Format Data Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read, such as one refused by database rules, only shows a toast and
                // opens no dialog.
                Toast.makeText(getApplicationContext(), "Gagal Tarik Data", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Stores the URL so a tap on the photo can open it at full size, then loads it through Glide
     * into the dialog's ImageView, with the load tied to this activity.
     */
    private void setAgentPhoto(ImageView imageView, Uri url) {
        urlFotoAgt = url.toString();
        Glide.with(btc.this).load(url).into(imageView);
    }

    /**
     * The result depends only on whether getActiveNetworkInfo returns an entry; the entry's
     * connected state is not examined.
     */
    public boolean adaInternet() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(
                        CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo
                = connectivityManager
                .getActiveNetworkInfo();

        return networkInfo != null;
    }

    /**
     * Shows a saved center location in a dialog. The dialog's MapView is driven through onCreate,
     * onStart and onResume by hand because the dialog does not receive the activity's lifecycle
     * callbacks. getMapAsync then leads to onMapReady and onStyleReady, which center on
     * lokasiTerakhir, so that field is set first to be ready when the style loads. The photo comes
     * from Firebase Storage, and bt_ubah switches to simpan_map.
     */
    public void cek_map(String center, String alamat){
        lokasiTerakhir = alamat;
        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cek_map_center);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mapView = dialog.findViewById(R.id.mapView);
        mapView.onCreate(null);
        mapView.onStart();
        mapView.onResume();
        mapView.getMapAsync(this);
        final MapView petaDialog = mapView;
        // The local copy lets the dismiss listener pause, stop and destroy this dialog's own map,
        // even after the mapView field has moved on to a later dialog's map.
        dialog.setOnDismissListener(d -> {
            petaDialog.onPause();
            petaDialog.onStop();
            petaDialog.onDestroy();
        });

        Button bbuka = dialog.findViewById(R.id.bt_arah);
        bbuka.setOnClickListener(v -> moveCameraTo(alamat, v));

        String nama_folder = "FOTO_CENTER/" + this.kode_cabang ;

        // The photo path is FOTO_CENTER/<kode_cabang>/<center>_FOTO. The failure listener does
        // nothing, so a missing photo leaves the ImageView with its layout content and urlFotoAgt
        // unchanged.
        StorageReference sr = FirebaseStorage.getInstance().getReference().child(nama_folder).child(center + "_FOTO");
        ImageView img_foto = (ImageView) dialog.findViewById(R.id.img_fotoagt_d2d);

        sr.getDownloadUrl().addOnSuccessListener(uri -> setAgentPhoto(img_foto, uri)).addOnFailureListener(e -> {
        });

        dialog.findViewById(R.id.bt_close).setOnClickListener(v -> dialog.dismiss());


        ((Button) dialog.findViewById(R.id.bt_arah)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // alamat is expected as "latitude,longitude". For example, "-6.2, 106.8"
                    // splits into "-6.2" and " 106.8", and trim removes the space. A value without
                    // a comma throws; the empty catch swallows it, and the dialog is still
                    // dismissed below.
                    String[] parts = alamat.split(",");
                    String langitud = parts[0].trim();
                    String longitud = parts[1].trim();
                    Log.e("mapku", langitud + " - " + longitud);
                    Tools.buka_map(longitud, langitud, btc.this);

                } catch (Exception e) {
                }

                dialog.dismiss();
            }
        });

        ((Button) dialog.findViewById(R.id.bt_ubah)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // simpan_map opens its own dialog with a new MapView before this one closes. This
                // dialog's dismiss listener then tears down only its own map.
                simpan_map(center);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.img_fotoagt_d2d).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // urlFotoAgt is whatever setAgentPhoto stored last; before any photo has loaded it
                // is the empty initial value.
                showLargerImagePopupFirebase(urlFotoAgt);
                dialog.dismiss();
            }
        });

        dialog.show();
        // The full-width, content-height sizes in lp are applied only after show.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Lets the officer place a center on the map. It uses the same manual MapView lifecycle and
     * dismiss teardown as cek_map. It adds a button that flies the camera to the device's last
     * known location, and a save button that moves on to ambil_foto_center for this center.
     */
    public void simpan_map(String center) {
        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_simpan_map_center);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mapView = dialog.findViewById(R.id.mapView);
        mapView.onCreate(null);
        mapView.onStart();
        mapView.onResume();
        // If the native map library cannot load, getMapAsync throws UnsatisfiedLinkError. Catching
        // it keeps the dialog open and usable without a map.
        try {
            mapView.getMapAsync(this);
        } catch (UnsatisfiedLinkError e) {
            // native map library unavailable
        }
        final MapView petaDialog = mapView;
        dialog.setOnDismissListener(d -> {
            petaDialog.onPause();
            petaDialog.onStop();
            petaDialog.onDestroy();
        });

        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((Button) dialog.findViewById(R.id.device_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mapboxMap is null until onMapReady runs, and enableLocationComponent activates
                // the location component only when permissions are granted. Without either, the
                // tap does nothing.
                if (mapboxMap == null || !mapboxMap.getLocationComponent().isLocationComponentActivated()) return;
                Location lastKnownLocation = mapboxMap.getLocationComponent().getLastKnownLocation();
                if (lastKnownLocation != null) {
                    CameraPosition position = new CameraPosition.Builder()
                            .target(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()))
                            .zoom(16)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    // Moves to zoom 16, north-up and flat, animated over 7000 ms. A null last
                    // known location skips the move.
                    mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 7000);
                }
            }
        });

        ((Button) dialog.findViewById(R.id.bt_save_d2d)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ambil_foto_center receives the center id as extra center, and this dialog closes
                // right after starting it.
                ambil_foto_agt(center);
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    private void ambil_foto_agt(String center) {
        Intent intent = new Intent(this, ambil_foto_center.class);
        intent.putExtra("center", center);
        startActivity(intent);
    }

    /**
     * Returns early while no map is ready. Otherwise it parses "latitude,longitude" and animates
     * the map there at zoom 16 over 2000 ms. A missing comma or a non-numeric part lands in the
     * catch and shows a toast.
     */
    private void moveCameraTo(String alamat,View view) {
        if (mapboxMap == null) return;
        try {
            String[] parts = alamat.split(",");
            Double latitude = Double.parseDouble(parts[0].trim());
            Double longitude = Double.parseDouble(parts[1].trim());
            CameraPosition position = new CameraPosition.Builder()
                    .target(new LatLng(latitude, longitude))
                    .zoom(16)
                    .bearing(0)
                    .tilt(0)
                    .build();
            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);
        } catch (Exception e) {
            Toast.makeText(this, "Format lokasi salah", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows imageUrl in a focusable popup centered over the window. The width is the screen width
     * less a 10 dp margin on each side, and the height follows the content.
     */
    private void showLargerImagePopupFirebase(String imageUrl) {
        LayoutInflater inflater = LayoutInflater.from(btc.this);

        View popupView = inflater.inflate(R.layout.popup, null);

        // Mengambil referensi ke ImageView dalam popupView
        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);

        Glide.with(btc.this).load(imageUrl).into(largerImageView);

        // Mengatur ukuran PopupWindow (lebar layar dikurangi margin)
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The density product is truncated before it is doubled. At 1080 px wide and density 2.75,
        // 27.5 becomes 27, so the width is 1080 - 54 = 1026 px.
        int popupWidth = displayMetrics.widthPixels - (int) (displayMetrics.density * 10) * 2; // 10dp margin
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT; // Biar tinggi menyesuaikan konten

        // Membuat PopupWindow dengan ukuran yang ditentukan
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                popupWidth,
                popupHeight,
                true
        );

        // Mengatur properti PopupWindow
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // With focusable and outside-touchable both set, a touch outside the popup or the back key
        // dismisses it, in addition to bt_close.
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Menampilkan PopupWindow
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Mengatur OnClickListener pada bt_close
        ImageButton closeButton = popupView.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menutup PopupWindow ketika tombol bt_close ditekan
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Shows profil_staff_lapang.jpg from the app-private imageDir directory when that file exists;
     * otherwise it falls back to a drawable resource URI.
     */
    private void poto_profil(){
        nik.replace("/","-");
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File myImageFile = new File(directory, "profil_staff_lapang.jpg");
        if (myImageFile.exists()){
            // decodeFile returns null for a file it cannot decode, which leaves the ImageView
            // empty.
            Bitmap myBitmap = BitmapFactory.decodeFile(myImageFile.getAbsolutePath());
            ImageView imgpro = (ImageView) findViewById(R.id.image);
            imgpro.setImageBitmap(myBitmap);
        } else {
            Uri load= Uri.parse("android.resource://androidx.multidex/drawable/logo");
            ImageView imgpro = (ImageView) findViewById(R.id.image);
            imgpro.setImageURI(load);
        }
    }

    /**
     * Builds one ListCenter for each center that officer nik meets on meeting day md in branch
     * kode_cabang, with per-center money figures for date fDate. It then posts the grand totals
     * and the adapter to the UI thread. It also keeps one upload_data row per center and date. It
     * runs after load_pencairan on the same thread and closes the database at its end.
     */
    private void load_center() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS upload_data(cabang text, center text, status text, tgl text)");
        String krit = "";
        String centerid = "";
        String mtime = "";
        String totc = "";
        Integer dapat = 0;
        Integer keluar = 0;
        String latit = "";
        String longi = "";

        String thspi = "";

        String dpinjam = "";

        Integer dropingMasuk = 0;
        Integer dropingKeluar = 0;
        String dari = "";
        String ke = "";
        Integer pemasukan_total = 0;
        Integer pengeluaran_total = 0;

        Integer disburse = 0;
        Integer penarikan = 0;
        Integer pelunasan_total = 0;

        Integer dnr = 0;

        Integer jumlah_masuk = 0;
        Integer selisih_kec = 0;
        String data = "";
        // The outer query lists the officer's centers with their client count. Subquery c adds
        // dapat and keluar, the per-center sums of trx value and withdrawal for date fDate; its
        // LEFT JOIN keeps clients with no transaction at zero. The bind array must follow the
        // placeholder order: nik, md, fDate and kode_cabang inside the subquery, then kode_cabang,
        // nik and md outside.
        Cursor cursor = database_mdismo.rawQuery("SELECT a.centerid,a.centername,a.meetingtime,c.dapat,c.keluar ,count(b.clientid) as tot,  a.latitude, a.longitude " +
                "FROM center a " +
                "INNER JOIN client b ON a.branchcode=b.branchcode " +
                "AND a.centerid=b.centerid " +

                "INNER JOIN (SELECT a.centerid, ifnull(sum(b.value),0) AS dapat, " +
                "ifnull(sum(b.withdrawal),0) AS keluar " +
                "FROM client a " +
                "INNER JOIN center aa ON a.centerid=aa.centerid " +
                "AND aa.officercode = ? " +
                "AND meetingday = ? " +
                "LEFT JOIN trx b ON a.clientid=b.clientid AND b.tgl = ? " +
                "WHERE a.branchcode = ? " +
                "GROUP BY a.centerid ORDER BY aa.meetingtime) c ON a.centerid=c.centerid " +

                "WHERE a.branchcode = ? " +
                "AND officercode = ? " +
                "AND meetingday = ? " +
                "GROUP BY a.centerid,a.centerid ORDER BY meetingtime",
                new String[]{nik, md, fDate, kode_cabang, kode_cabang, nik, md});
        while (cursor.moveToNext()) {

            centerid = cursor.getString(0);  // CENTER CODE

            krit = cursor.getString(1);  // CENTER NAME

            mtime = cursor.getString(2);  // CENTER mtime

            dapat = cursor.getInt(3);

            keluar = cursor.getInt(4);

            totc = cursor.getString(5);

            latit = cursor.getString(6);

            longi = cursor.getString(7);

            data = "";
            // data ends up with the status of the last matching row, or stays empty when no row
            // exists.
            Cursor d = database_mdismo.rawQuery("select status from upload_data where cabang = ? and center = ? and tgl = ?", new String[]{kode_cabang, centerid, fDate});
            while (d.moveToNext()){
                data = d.getString(0);
            }
            d.close();

            // A row not yet marked upload is replaced by a single row with an empty status.
            // Repeated loads therefore keep one row per branch, center and date, and an uploaded
            // row is left untouched.
            if(!data.equals("upload")){
                String hapus = "delete from upload_data where cabang = ? and center = ? and tgl = ? ";
                String uploaddata = "insert into upload_data values (?, ?, '', ?)";
                database_mdismo.execSQL(hapus, new Object[]{kode_cabang, centerid, fDate});
                database_mdismo.execSQL(uploaddata, new Object[]{kode_cabang, centerid, fDate});
            }

            // Each aggregate below uses ifnull(sum(...),0) without GROUP BY, so it returns exactly
            // one row and its loop assigns the variable once per center. A center with no data
            // therefore gets 0 instead of keeping the previous center's value.
            Cursor ste = database_mdismo.rawQuery("select  ifnull(sum((principaldue + nishbahdue)),0) as total  from dailyloan where  branchcode = ? and centerid = ?", new String[]{kode_cabang, centerid});
            while (ste.moveToNext()) {
                dpinjam = ste.getString(0);
            }
            ste.close();


            Cursor cc = database_mdismo.rawQuery("select ifnull(sum(deposit),0) as total from dailysaving where branchcode = ? and centerid = ? ", new String[]{kode_cabang, centerid});
            while (cc.moveToNext()) {
                thspi = cc.getString(0);
            }
            cc.close();

            Cursor dm = database_mdismo.rawQuery("select ifnull(sum(jumlah),0) as total from droping where tanggal = ? and  ke = ?  and nik = ?", new String[]{fDate, centerid, nik});
            while (dm.moveToNext()) {
                dropingMasuk = dm.getInt(0);
            }
            dm.close();

            StringBuffer buffer33 = new StringBuffer();
            StringBuffer buffer34 = new StringBuffer();
            // Collects the source centers of incoming droping for this center, each followed by ",
            // ", for example "C02, C05, ". The matching query below collects destination centers
            // for outgoing droping.
            Cursor cal33 = database_mdismo.rawQuery("select dari from droping where tanggal = ? and  ke = ?  and nik = ? and jumlah > 0", new String[]{fDate, centerid, nik});
            while (cal33.moveToNext()) {
                dari = cal33.getString(0);
                buffer33.append(dari + ", ");
            }
            cal33.close();

            Cursor al = database_mdismo.rawQuery("select ifnull(sum(jumlah),0) as total from droping where tanggal = ? and  dari = ? and nik = ?", new String[]{fDate, centerid, nik});
            while (al.moveToNext()) {
                dropingKeluar = al.getInt(0);
            }
            al.close();

            Cursor dd = database_mdismo.rawQuery("select ke from droping where tanggal = ? and  dari = ? and nik = ? and jumlah > 0", new String[]{fDate, centerid, nik});
            while (dd.moveToNext()) {
                ke = dd.getString(0);
                buffer34.append(ke + ", ");


            }
            dd.close();


            // date(tanggal) reduces a stored date-time to its date part before the comparison with
            // fDate.
            Cursor mp = database_mdismo.rawQuery("select ifnull(sum(dnr),0) as dnr from dnr where cab = ? and cen = ? and date(tanggal) = ?", new String[]{kode_cabang, centerid, fDate});
            while (mp.moveToNext()) {
                dnr = mp.getInt(0);
            }
            mp.close();

            // Only disbursements marked cair = 'sudah' count toward disburse.
            Cursor dp = database_mdismo.rawQuery("select ifnull(sum(loanamount),0) as total from disburse where branchcode = ? and centerid = ? and disbdate = ? and cair = 'sudah'", new String[]{kode_cabang, centerid, fDate});
            while (dp.moveToNext()) {
                disburse = dp.getInt(0);
            }
            dp.close();

            Cursor dt = database_mdismo.rawQuery("SELECT ifnull(sum(b.penarikan),0) as total  FROM client a inner join keluar b on a.clientid = b.clientid  WHERE branchcode = ? AND centerid = ?  and b.tgl = ?", new String[]{kode_cabang, centerid, fDate});
            while (dt.moveToNext()) {
                penarikan = dt.getInt(0);
            }
            dt.close();

            Cursor bs = database_mdismo.rawQuery("SELECT ifnull(sum(b.pokok + b.nisbah),0) as total  FROM client a inner join pelunasan b on a.clientid = b.clientid  WHERE branchcode = ? AND centerid = ?  and b.tgl = ?", new String[]{kode_cabang, centerid, fDate});
            while (bs.moveToNext()) {
                pelunasan_total = bs.getInt(0);
            }
            bs.close();

            // pemasukan dan pengeluaran per center, lalu dijumlahkan ke total
            Integer pemasukan = pelunasan_total + (dnr + dapat);
            // Worked example: pelunasan_total 100, dnr 20 and dapat 300 give pemasukan 420, and
            // penarikan 50, disburse 200 and keluar 30 give pengeluaran 280. pemasukan_total also
            // adds dropingMasuk, while pengeluaran_total leaves dropingKeluar out.
            pemasukan_total = dropingMasuk + (pemasukan + pemasukan_total);
            Integer pengeluaran = penarikan + (disburse + keluar);
            pengeluaran_total = pengeluaran + pengeluaran_total;

            // Continuing the example: with dropingMasuk 100 and dropingKeluar 0, selisih_kec is
            // 420 + 100 - 280 = 240 and shows blue. With dropingKeluar 300 it becomes -60 and
            // shows red. jumlah_masuk sums selisih_kec over all centers.
            selisih_kec = pemasukan + dropingMasuk - (pengeluaran + dropingKeluar);
            jumlah_masuk = selisih_kec + jumlah_masuk;
            String status = "blue";
            if (selisih_kec < 0) {
                status = "red";
            }


            // dpinjam and thspi come from the cursor as text and are parsed to int before
            // formatting.
            String dd1 = "<font color=\"blue\">" + getFormatedAmount(new Integer(Integer.parseInt(dpinjam))) + "</font>";
            String ee1 = "<font color=\"blue\">" + getFormatedAmount(new Integer(Integer.parseInt(thspi))) + "</font>";
            String ff1 = "<font color=\"blue\">" + getFormatedAmount(new Integer(dropingMasuk)) + "</font>";
            String ff2 = "<font color=\"red\">" + getFormatedAmount(new Integer(dropingKeluar)) + "</font>";
            String y1 = "<font color=\"blue\">" + getFormatedAmount(new Integer(pemasukan)) + "</font>";
            String z1 = getFormatedAmount(new Integer(pengeluaran));
            String s1 = "<font color=\"" + status + "\">" + getFormatedAmount(new Integer(selisih_kec)) + "</font>";

            // The first argument is the HTML card title: center id, name, meeting time with client
            // count, and the colored selisih_kec. The droping buffers and coordinates are passed
            // on to the adapter.
            items.add(new ListCenter(centerid + "<br>" + krit + "<br><small>" + mtime + "  (" + totc + " Orang)<br>Rp. " + s1 + "</small>", "", "Cicilan<br>" + dd1, "Simpanan<br>" + ee1, ff1, ff2, y1, z1, s1, kode_cabang, centerid, totc, selisih_kec, buffer33, buffer34, latit, longi));

        }
        cursor.close();

        // Effectively final copies, so the runnable can capture the totals.
        Integer finalPemasukan_total = pemasukan_total;
        Integer finalPengeluaran_total = pengeluaran_total;
        Integer finalJumlah_masuk = jumlah_masuk;
        // View and adapter changes happen on the UI thread. The runnable uses only the collected
        // values and items, not the database that is closed below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView pema = (TextView) findViewById(R.id.pemasukan_total);
                TextView peng = (TextView) findViewById(R.id.pengeluaran_total);
                TextView total2 = (TextView) findViewById(R.id.total2);
                TextView total = (TextView) findViewById(R.id.total_maskel);

                pema.setText(getFormatedAmount(finalPemasukan_total));
                peng.setText(getFormatedAmount(finalPengeluaran_total));
                total2.setText("Rp. " + getFormatedAmount(finalJumlah_masuk));

                total.setText("Rp. " + getFormatedAmount(finalJumlah_masuk));

                mAdapter2 = new AdapterListCenter(btc.this, items, 0);
                recyclerView.setAdapter(mAdapter2);

                mAdapter2.setOnItemClickListener(new AdapterListCenter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenter obj, int position) {
                        //CENTER DETIL
                        Intent intent = new Intent(btc.this, center.class);
                        // center.class opens with extras center_agt, cabang_agt and totc.
                        intent.putExtra("center_agt", obj.center);
                        intent.putExtra("cabang_agt", obj.cabang);
                        intent.putExtra("totc", obj.totc);
                        startActivity(intent);
                    }
                });

                mAdapter2.setOnItemClickListener2(new AdapterListCenter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenter obj, int position) {
                        //MAPS
                        Tools.buka_map(obj.latit, obj.longi, btc.this);
                    }
                });

                mAdapter2.setOnItemClickListener3(new AdapterListCenter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenter obj, int position) {
                        //MAPS

                        if (adaInternet() == true ){
                            cekdatad2d(obj.center);
                        } else {
                            konfirm_koneksi();
                        }
                    }
                });
            }
        });

        database_mdismo.close();
    }

    /**
     * Formats with US digit grouping whatever the device locale: 1234567 becomes "1,234,567" and
     * -60 becomes "-60".
     */
    private String getFormatedAmount(int value) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        String formatedValue = numberFormat.format(value);

        return formatedValue;
    }

    /**
     * super is not called, so Back does not finish this activity; it starts MainActivity on top
     * instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Steps here run in a needed order. Preferences are read before
     * sinkron_status_penarikan_silent, which needs kode_cabang. Mapbox.getInstance runs before any
     * dialog inflates a MapView. fDate and the Firebase database are set before the counts,
     * load_pencairan and cekdatad2d use them, and totlo_tv is found before the background load
     * writes to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btc);

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);

        detil = getIntent();
        detil.getExtras();

        // Mapbox access token is configured here.
        Mapbox.getInstance(this, getString(R.string.access_token));

        parent_view = this.findViewById(android.R.id.content);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerViewCair);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));

        items = new ArrayList<>();

        RELEASE = Build.VERSION.RELEASE;

        DEVICE = Build.DEVICE;

        MODEL = Build.MODEL;

        PRODUCT = Build.PRODUCT;

        BRAND = Build.BRAND;

        OSNAME = System.getProperty("os.name");

        // Preference keys: kode_cabang comes from cab_staff_lapang and cabang from
        // kode_cab_staff_lapang. Every value defaults to the empty string, and an empty
        // kode_cabang makes the silent sync return at once.
        nik = preferences.getString("nik_staff_lapang", "");
        nama = preferences.getString("nama_staff_lapang", "");
        md = preferences.getString("md", "");
        kode_cabang = preferences.getString("cab_staff_lapang", "");
        cabang = preferences.getString("kode_cab_staff_lapang", "");

        sinkron_status_penarikan_silent();

        ImageButton bt_toggle_items = (ImageButton) findViewById(R.id.bt_toggle_items);
        ImageButton bt_toggle_items_map = (ImageButton) findViewById(R.id.bt_toggle_items_map);
        View lyt_expand_items = findViewById(R.id.rinci);
        View lyt_expand_items_map = findViewById(R.id.rinci_map);
        View headertransaksi = findViewById(R.id.hedco);
        View bgagtmap = findViewById(R.id.bgagtmap);

        // animate arrow when heading clicked
        headertransaksi.setOnClickListener(v -> onItemToggle(bt_toggle_items, lyt_expand_items, v));

        // The heading and the arrow button both drive the same arrow, so the arrow's rotation
        // stays the single record of whether rinci is open. rinci_map works the same way through
        // bt_toggle_items_map.
        bt_toggle_items.setOnClickListener(v -> onAltToggle(lyt_expand_items, v));

        bt_toggle_items_map.setOnClickListener(v -> onHeaderToggle(lyt_expand_items_map, v));
        bgagtmap.setOnClickListener(v -> onMapToggle(bt_toggle_items_map, lyt_expand_items_map, v));

        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText(nama);
        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(nik);
        cab_staff = (TextView) findViewById(R.id.cab_staff);
        cab_staff.setText(kode_cabang + " - " + cabang);
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate); // Find todays date

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Transaksi Harian Center");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = preferences.getString("tgl_sinkron", "");

        database = FirebaseDatabase.getInstance("https://realtime-db.example/");
        databaseReference = database.getReference();

        poto_profil();

        tot_ctr_tv = (TextView) findViewById(R.id.total_center);
        tot_agt_tv = (TextView) findViewById(R.id.total_anggota);

        // Both counts query the database on the calling thread before the background load starts.
        String ctrtot = Integer.toString(total_center());
        String agttot = Integer.toString(total_agt());

        tot_ctr_tv.setText(ctrtot + " Center");
        tot_agt_tv.setText(agttot + " Agt");
        totlo_tv = (TextView) findViewById(R.id.totalcair);

        // BackgroundTask runs load_pencairan, which then runs load_center; both post their view
        // updates through runOnUiThread.
        BackgroundTask b = new BackgroundTask();

        // ambil data -> update UI
        b.runInBackground(new Runnable() {
            @Override
            public void run() {
                load_pencairan();
            }
        });
    }

    /**
     * Counts the distinct centers for this officer, branch and meeting day that have at least one
     * client. COUNT returns one row even when nothing matches, so the result is 0 rather than the
     * initial null.
     */
    private Integer total_center() {
        Integer icenter = null;
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        Cursor cc = database_mdismo.rawQuery("SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center a\n" +
                "        INNER JOIN client b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = ?\n" +
                "        AND a.officercode = ?\n" +
                "        AND a.meetingday = ?", new String[]{kode_cabang, nik, md});

        while (cc.moveToNext()) {
            icenter = cc.getInt(0);
        }
        cc.close();
        database_mdismo.close();
        return icenter;
    }

    /**
     * Counts client rows joined to the officer's centers. The join matches on centerid only, and
     * the branch filter applies to the center side.
     */
    private Integer total_agt() {
        Integer iagt = null;
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        Cursor cc = database_mdismo.rawQuery("select count(b.branchcode) as total from center a inner join client b on a.centerid = b.centerid  where a.branchcode = ? and a.officercode = ? and a.meetingday = ?", new String[]{kode_cabang, nik, md});

        while (cc.moveToNext()) {
            iagt = cc.getInt(0);

        }
        cc.close();
        database_mdismo.close();
        return iagt;
    }

    /**
     * Loads the disbursements dated fDate for centers handled by this officer. It fills itemcair
     * and adds each loanamount to totlo, then shows or hides lyt_cair on the UI thread. It finally
     * calls load_center, so the center list loads after this one.
     */
    private void load_pencairan() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        View lyt_cair3 = (View) findViewById(R.id.lyt_cair);
        TextView nama_cair = (TextView) findViewById(R.id.nama_cair);
        TextView tot_cair = (TextView) findViewById(R.id.total_cair);
        TextView status_cair = (TextView) findViewById(R.id.status_cair);
        String hasil = "";
        String hasil3 = "";
        String piji = "";
        String pujo = "";
        itemcair = new ArrayList<>();

        // The LEFT JOIN takes jenistopup from mdloan when loan_lama equals a non-empty TopUpLoanNo
        // with status 3 or 4; without a match jenistopup is '-'. The client join keeps only
        // disbursements whose client exists in the same branch and center.
        Cursor cc = database_mdismo.rawQuery(" SELECT a.centerid,a.clientid,a.clientname,a.loanamount,a.loan_lama,phone,a.cair,a.loanno,a.productname,a.pinjke, ifnull(aa.jenistopup,'-') as jenistopup FROM disburse a left JOIN mdloan aa ON a.loan_lama=aa.TopUpLoanNo and aa.topuploanno != '' and aa.status in ( 3,4) INNER JOIN center b ON a.BranchCode=b.BranchCode AND a.centerid=b.centerid INNER JOIN client c ON a.branchcode=c.BranchCode AND a.centerid=c.CenterID AND a.clientid=c.clientid where a.disbdate = ? and b.OfficerCode = ?", new String[]{fDate, nik});
        if (cc.getCount() > 0) {

            while (cc.moveToNext()) {

                String centerid = cc.getString(0);

                String nasabah = cc.getString(1) + "\n" + cc.getString(8) + "\nJenis ";

                String nama = cc.getString(2);

                String tot = cc.getString(3);
                Integer totlab = cc.getInt(3);

                String cair = cc.getString(6);

                String pinke = cc.getString(9);

                String hp = cc.getString(5);

                String reg = cc.getString(4);

                String topup = cc.getString(10);

                String status = "<font color=\"blue\">Belum Cair</font>";
                // "no" shows Belum Cair in blue, "sudah" shows Sudah Cair in green, and any other
                // value shows Batal Cair in red.
                if (cair.equals("no")) {
                    status = "<font color=\"blue\">Belum Cair</font>";
                } else if (cair.equals("sudah")) {
                    status = "<font color=\"green\">Sudah Cair</font>";
                } else {
                    status = "<font color=\"red\">Batal Cair</font>";
                }

                // An empty loan_lama means a regular loan. Otherwise jenistopup 1 or 2 selects the
                // top-up label and color, and any other value, including the '-' default, leaves
                // both blank.
                if (reg.equals("")) {
                    hasil = "REGULER";
                    hasil3 = "blue";
                } else {
                    if (topup.equals("1")) {
                        hasil = "TOPUP REG ";
                        hasil3 = "magenta";
                    } else if (topup.equals("2")) {
                        hasil = "TOPUP KHS ";
                        hasil3 = "red";
                    } else {
                        hasil = "";
                        hasil3 = "";
                    }
                }
                // The dialog text puts the client id, the product name, "Jenis " with the label,
                // the pinjke value and the phone each on its own line.
                piji = "\nPinjaman Ke " + pinke + "\nHP : " + hp;

                pujo = "Center " + centerid + "<br>" + nama + "<br><font color=\"" + hasil3 + "\">" + hasil + "</font>";
                String tp = getFormatedAmount(new Integer(Integer.parseInt(tot)));

                //dcair kode , total akan cair, keterangan
                itemcair.add(new ListCair(pujo, tp, status, nasabah + hasil + piji, nama, hp));

                // cc.getInt reads loanamount as an int for the running total, while the displayed
                // amount parses the same column from its string form.
                totlo = totlab + totlo;
            }


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lyt_cair3.setVisibility(View.VISIBLE);
                    mAdapter3 = new AdapterListCair(btc.this, itemcair, 0);
                    recyclerView2.setAdapter(mAdapter3);
                    mAdapter3.setOnItemClickListener(new AdapterListCair.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListCair obj, int position) {
                            detil_cair(obj.nama_agt, obj.ket, obj.phone);

                        }
                    });

                    totlo_tv.setText(getFormatedAmount(totlo));
                    TextView totcair = (TextView) findViewById(R.id.totalcair);
                    TextView totcair2 = (TextView) findViewById(R.id.totalcair2);

                    totcair.setText("Rp. " + getFormatedAmount(totlo));
                    totcair2.setText("Rp. " + getFormatedAmount(totlo));
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no disbursements the layout is hidden, and recyclerView2 keeps whatever
                    // adapter it had before.
                    lyt_cair3.setVisibility(View.GONE);

                }
            });
        }

        database_mdismo.close();

        load_center();
    }

    /**
     * Shows the disbursement details with three actions. Oke only closes the dialog. Whatsapp
     * opens a chat link for +62 followed by hp as stored, after confirming that the com.whatsapp
     * package is installed. Telepon opens the dialer with hp unless no SIM is present.
     */
    private void detil_cair(String nama, String ket, String hp) {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(this);
        alertDlgBuilder.setTitle("Pencairan Ibu " + nama);

        alertDlgBuilder.setMessage(ket);
        alertDlgBuilder.setNeutralButton("Oke", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        });
        alertDlgBuilder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String phone = "+62" + hp;
                String url = "https://api.whatsapp.com/send?phone=" + phone;
                try {
                    PackageManager pm = getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which skips the intent and shows the CustomDialog instead.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    dialog = new CustomDialog(btc.this, "Maaf", "HP anda tidak ada aplikasi whatsapp");
                    dialog.show();
                    e.printStackTrace();
                } catch (SecurityException s) {
                    dialog = new CustomDialog(btc.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    s.printStackTrace();
                }
            }
        });

        alertDlgBuilder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                int simState = telManager.getSimState();
                if (simState == TelephonyManager.SIM_STATE_ABSENT) {
                    dialog = new CustomDialog(btc.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                } else {
                    try {
                        // ACTION_DIAL only fills the number into the dialer, so no call permission
                        // is needed; ActivityNotFoundException covers devices without a dialer.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + hp));
                        startActivity(callIntent);
                    } catch (ActivityNotFoundException a) {
                        dialog = new CustomDialog(btc.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                }
            }
        });
        alertDlgBuilder.show();
    }

    /**
     * Returns silently when there is no network entry or no branch code. Otherwise it queues a
     * Volley POST whose response is stored and whose errors are ignored, so the screen never waits
     * on it.
     */
    private void sinkron_status_penarikan_silent() {
        if (!adaInternet()) return;

        if (kode_cabang == null || kode_cabang.trim().equals("")) return;

        StringRequest request = new StringRequest(
                Request.Method.POST,
                URL_SYN_CABANG_PENARIKAN,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // StringRequest delivers the body as a String, so the cast from the raw
                        // listener type holds.
                        storeSinkronPenarikan((String) response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // ignored
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang);
                return params;
            }
        };

        Net.queue(this).add(request);
    }

    /**
     * Expects a root object whose data object has branchcode, ambil and a centers array of objects
     * with centerid and ambil. A missing branchcode falls back to kode_cabang, and a missing ambil
     * falls back to "ga". A parse failure before the database opens leaves the tables as they
     * were. After the deletes, the tables get one branch row plus one row per center with a
     * non-empty centerid. There is no transaction, so an error inside the loop keeps the rows
     * inserted so far.
     */
    private void storeSinkronPenarikan(String response) {
        SQLiteDatabase db = null;
        try {
            JSONObject root = new JSONObject(response);
            JSONObject data = root.getJSONObject("data");

            String branch = data.optString("branchcode", kode_cabang).trim();
            String ambil = data.optString("ambil", "ga").trim();

            db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            // buat tabel kalau belum ada
            db.execSQL("CREATE TABLE IF NOT EXISTS cabang_penarikan (branchcode TEXT, ambil TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS center_penarikan (branchcode TEXT, centerid TEXT, ambil TEXT)");

            // kosongkan data lokal
            db.execSQL("delete from cabang_penarikan");
            db.execSQL("delete from center_penarikan");

            db.execSQL("INSERT INTO cabang_penarikan (branchcode, ambil) VALUES(?,?)", new Object[]{branch, ambil});

            JSONArray centers = data.optJSONArray("centers");
            if (centers != null) {
                for (int i = 0; i < centers.length(); i++) {
                    JSONObject c = centers.getJSONObject(i);
                    String centerid = c.optString("centerid", "").trim();
                    String ambilCenter = c.optString("ambil", "ga").trim();
                    if (centerid.equals("")) continue;

                    db.execSQL("INSERT INTO center_penarikan (branchcode, centerid, ambil) VALUES(?,?,?)",
                            new Object[]{branch, centerid, ambilCenter});
                }
            }

        } catch (Exception e) {
            // silent
        } finally {
            // Closes the database on every path, including after a swallowed exception.
            if (db != null) db.close();
        }
    }

    private void launchPenarikanKhusus(View view) {
        startActivity(new Intent(this, daftar_penarikan_khusus.class));
    }

    /**
     * Runs each time the activity returns to the foreground, so the count refreshes after
     * daftar_penarikan_khusus closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupPenarikanKhususBtn();
    }

    /**
     * Shows the button with the number of penarikan_khusus rows entered by this inputer for date
     * fDate. It hides the button when there are none or when anything fails.
     */
    private void setupPenarikanKhususBtn() {
        Button btn = (Button) findViewById(R.id.btn_penarikan_khusus_btc);
        if (btn == null) return;

        // This local nik comes from preference key nik and hides the static nik read from
        // nik_staff_lapang.
        String nik = preferences.getString("nik", "");
        int jumlah = 0;

        try {
            SQLiteDatabase db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            // The table is looked up in sqlite_master first, so a database without
            // penarikan_khusus yields a count of 0 instead of a query error.
            Cursor cek = db.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type='table' AND name='penarikan_khusus'", null);
            boolean tabelAda = cek.moveToFirst();
            cek.close();

            if (tabelAda) {
                Cursor c = db.rawQuery(
                        "SELECT count(*) FROM penarikan_khusus WHERE inputer = ? AND tgl = ?",
                        new String[]{nik, fDate});
                if (c.moveToFirst()) jumlah = c.getInt(0);
                c.close();
            }
            db.close();
        } catch (Exception e) {
            jumlah = 0;
        }

        if (jumlah > 0) {
            btn.setVisibility(View.VISIBLE);
            // For example, three rows show "Lihat Penarikan Simpanan Khusus (3)".
            btn.setText("Lihat Penarikan Simpanan Khusus (" + jumlah + ")");
            btn.setOnClickListener(v -> launchPenarikanKhusus(v));
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * Posts an error report with eror, nik, a device description and the Android release. Every
     * response branch, whether success, failure or an unparsable reply, ends in System.exit(1).
     * doInBackground only queues the request, so the network work runs on Volley's threads and the
     * listeners run later on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void upload_log(final String eror) {
        new AsyncTask<Void, Void, Void>() {

            @SuppressLint("StaticFieldLeak")
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_KIRIM_KODE,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jObj = new JSONObject(response);

                                        String data = jObj.getString("data");
                                        if (data.equals("oke")) {
                                            System.exit(1);
                                            dialog = new CustomDialog(btc.this, "Oke", "Log eror sudah terkirim");
                                            dialog.show();
                                        } else {
                                            System.exit(1);
                                            dialog = new CustomDialog(btc.this, "Maaf", "Log eror gagal terkirim");
                                            dialog.show();
                                        }

                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        gagal_kode(ex + "Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda ");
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
                        public Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("eror", eror);
                            params.put("nik", nik);
                            // hp is DEVICE, MODEL, PRODUCT, BRAND and OSNAME joined with " - ".
                            params.put("hp", DEVICE + " - " + MODEL + " - " + PRODUCT + " - " + BRAND + " - " + OSNAME);
                            params.put("versi", RELEASE);
                            return params;
                        }
                    };

                    Net.queue(btc.this).add(stringRequest);
                } catch (NetworkOnMainThreadException ne) {
                    ne.printStackTrace();
                    dialog = new CustomDialog(btc.this, "Maaf", "Anda tidak terkoneksi ke internet");
                    dialog.show();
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

    /**
     * If any one of the camera, storage or location permissions is missing, requests all five at
     * once under REQUEST_CODE and shows a snackbar on parent_view.
     */
    private void verifyPermission() {
        String[] permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        if (
                (ContextCompat.checkSelfPermission(this.getApplicationContext(), permission[0]) != PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(this.getApplicationContext(), permission[1]) != PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(this.getApplicationContext(), permission[2]) != PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(this.getApplicationContext(), permission[3]) != PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(this.getApplicationContext(), permission[4]) != PackageManager.PERMISSION_GRANTED)
        ) {
            ActivityCompat.requestPermissions(this, permission, REQUEST_CODE);
            Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi ", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Plain alert with pesan, whose single button only closes it.
     */
    private void gagal_kode(String pesan) {

        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle("Mohon Maaf");
        dlgAlert.setMessage(pesan);
        dlgAlert.setNegativeButton("OKE", null);

        dlgAlert.show();
    }

    /**
     * Alert addressed to the staff name nama; its single button only closes it.
     */
    private void konfirm_koneksi() {

        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle("Halo " + nama);
        dlgAlert.setMessage("Device anda belum terhubung ke internet");
        dlgAlert.setNegativeButton("Oke", null);

        dlgAlert.show();
    }

    /**
     * Stores the map for device_button and moveCameraTo, then loads the streets style. Location
     * and marker work waits for onStyleLoaded because the location component needs a loaded style.
     */
    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11",
                new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        onStyleReady(mapboxMap, style);
                    }
                });
    }

    /**
     * Every menu item, including the Up arrow enabled in onCreate, starts MainActivity before the
     * default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        startActivity(new Intent(this, MainActivity.class));
    return super.onOptionsItemSelected(menuItem);
    }

    /**
     * A grant reported here does not re-run enableLocationComponent; the location layer appears
     * the next time a map dialog loads its style.
     */
    @Override
    public void onPermissionResult(boolean granted) {

    }


    /**
     * These four methods are click entry points into toggleSection. onItemToggle and onMapToggle
     * rotate the ImageButton passed first. onAltToggle and onHeaderToggle rotate the clicked view
     * itself, which in onCreate is the arrow button.
     */
    void onItemToggle(ImageButton Button, View view, View button){
        toggleSection(Button, view);
    }

    void onAltToggle(View view,View button){
        toggleSection(button, view);
    }

    void onHeaderToggle(View view,View button) {
        toggleSection(button, view);
    }

    void onMapToggle(ImageButton Button,View view,View button){
        toggleSection(Button, view);
    }

    // rotate the arrow and expand or collapse the section
    private void toggleSection(View bt, View lyt) {
        // Open or closed is read from the arrow's rotation, not from the section's visibility, so
        // the arrow and the section must start in matching states.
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
     * Only a rotation of exactly 0 counts as closed: it starts a 200 ms turn to 180 and returns
     * true. Any other angle, including one mid-animation such as 90, turns back to 0 and returns
     * false, so a quick double tap collapses the section.
     */
    public boolean toggleArrow(View view) {
        float rotation = view.getRotation();
        ViewPropertyAnimator animator = view.animate().setDuration(200);
        if (rotation == 0) {
            animator.rotation(180);
            return true;
        } else {
            animator.rotation(0);
            return false;
        }
    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {
    }

    /**
     * Activates the location layer first. Then, if lokasiTerakhir holds "latitude,longitude", it
     * animates to that point at zoom 16 and adds a marker titled Lokasi Center. A malformed value
     * shows a toast. simpan_map dialogs also pass through here.
     */
    private void onStyleReady(MapboxMap mapboxMap, com.mapbox.mapboxsdk.maps.Style style){
        enableLocationComponent(style);

        String alamat = lokasiTerakhir;
        if (alamat != null && !alamat.isEmpty()) {
            try {
                String[] parts = alamat.split(",");
                Double latitude = Double.parseDouble(parts[0].trim());
                Double longitude = Double.parseDouble(parts[1].trim());

                LatLng lokasiCenter = new LatLng(latitude, longitude);

                CameraPosition position = new CameraPosition.Builder()
                        .target(lokasiCenter)
                        .zoom(16)
                        .bearing(0)
                        .tilt(0)
                        .build();
                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);

                mapboxMap.addMarker(new MarkerOptions()
                        .position(lokasiCenter)
                        .title("Lokasi Center"));

            } catch (Exception e) {
                Toast.makeText(this, "Format lokasi salah", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When Mapbox reports location permissions, activates the component with the loaded style,
     * then enables it with camera tracking and compass rendering. If both the fine and coarse
     * checks fail, it calls verifyPermission and returns with the component activated but not
     * enabled. Without permissions it asks through PermissionsManager, with this activity as
     * listener.
     */
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
        // Check if permissions are enabled and if not request
        if (PermissionsManager.areLocationPermissionsGranted(this)) {

            // Activate the MapboxMap LocationComponent to show user location
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(this, loadedMapStyle).build());

            if ((PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))&&(PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION))) {
                verifyPermission();
                return;
            }
            locationComponent.setLocationComponentEnabled(true);

            // Set the component's camera mode
            locationComponent.setCameraMode(CameraMode.TRACKING);

            // Set the component's render mode
            locationComponent.setRenderMode(RenderMode.COMPASS);
        } else {
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }

    }


}
