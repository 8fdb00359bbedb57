package id.co.ixvonex.mdismojava;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import dialogs.MessageDialogBuilder;
import id.co.ixvonex.mdismojava.model.ListMonitoring;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Form activity for one member's PPI entry. Most values arrive as intent extras and shared
 * preferences, and the record is written into the local SQLite database "md.db".
 */
public class ppi extends AppCompatActivity {
    /**
     * Static fields are overwritten on every onCreate, so all instances of this activity share the
     * values of the latest one.
     */
    public static String BRAND, DEVICE, MODEL, OSNAME, PRODUCT, RELEASE;
    public static String cab_st, cabang, kode_cab_pengajuan, kode_cab_st, kode_cabang, nama_st, nik_st;

    private CustomDialog dialog;

    private SharedPreferences preferences;

    String clientid, lati, longi, nowDate, id_pengajuan,
            nama_anggota, adadatappi;


    SQLiteDatabase database_mdismo;
    Bundle detil_intent;
    private View parent_view;


    EditText  et_lain, et_jmlkeluarga, et_mangga,
            et_rambutan, et_jmlperempuansekolah,
            et_jati, et_kelapa, et_tglorangtua, et_jmlperempuan, et_jmllaki, et_jmllakisekolah,  et_jambu;


    Date cDate;
    SimpleDateFormat df;
    List<ListMonitoring> items;

    TextView nama_staff, cab_staff;
    private NestedScrollView nestedSV;


    String DB_NAME = "md.db";
    String fDate;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppi);

        adadatappi = "";
        // Preferences must be opened before any of the reads below. Every later lookup uses this
        // same store.
        preferences =getSharedPreferences ("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        // The intent must carry extras. "namaagt", "clientid" and "id_pengajuan" are read without
        // a null check on the bundle.
        detil_intent = getIntent().getExtras();

        // Clears the stored "cari" value each time this form opens.
        preferences.edit().putString("cari", "").apply();

        nama_anggota = detil_intent.getString("namaagt");
        clientid = detil_intent.getString("clientid");

        id_pengajuan = detil_intent.getString("id_pengajuan");
        parent_view = findViewById(android.R.id.content);
        items = new ArrayList<>();
        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");
        cab_st = preferences.getString("cabang", "");
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");
        kode_cab_st = preferences.getString("kodecabang", "");
        // Both kode_cab_pengajuan and kode_cabang read the same key, "kode_cabang_pengajuan".
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText(nama_anggota + "\n" + clientid +  "\n" + id_pengajuan);
        cab_staff = (TextView) findViewById(R.id.cab_staff);
        cab_staff.setText("Data Cabang : " + kode_cabang + " - " + cabang);

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        // nowDate uses yyyy-MM-dd so that the text comparison "b.tgl < ?" in total_ppi follows
        // date order, provided tgl is stored in the same format.
        SimpleDateFormat fno = new SimpleDateFormat("yyyy-MM-dd");
        nowDate = fno.format(cDate);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        nestedSV = (NestedScrollView) findViewById(R.id.nested_content);
        setSupportActionBar(toolbar);
        getSupportActionBar().o("Form PPI");
        getSupportActionBar().m(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = preferences.getString("tgl_sinkron", "");
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        et_jmlkeluarga = (EditText) findViewById(R.id.jmltotkeluarga);
        et_tglorangtua = (EditText) findViewById(R.id.tglortu);
        et_jmlperempuan = (EditText) findViewById(R.id.jmlperempuan);
        et_jmlperempuansekolah = (EditText) findViewById(R.id.jmlperempuansekolah);
        et_jmllaki = (EditText) findViewById(R.id.jmllaki);
        et_jmllakisekolah = (EditText) findViewById(R.id.jmllakisekolah);
        et_jati = (EditText) findViewById(R.id.p_jati);
        et_kelapa = (EditText) findViewById(R.id.p_kelapa);
        et_rambutan = (EditText) findViewById(R.id.p_rambutan);
        et_mangga = (EditText) findViewById(R.id.p_mangga);
        et_jambu = (EditText) findViewById(R.id.p_jambu);
        et_lain = (EditText) findViewById(R.id.p_lain);


        // Seeds latitude_ and longitude_ from getLat()/getLong() so a save made before any
        // location fix still has coordinates. Later fixes overwrite them in handleLocation.
        map();
        latitude_ = getLat();
        longitude_ = getLong();

        // Fills the form for this client before any listener is attached.
        isi_ppi(clientid);



        // Only builds the callback. Nothing here starts location updates.
        initializeLocationCallback();



        findViewById(R.id.saveFormPPI).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan_ppi();
            }
        });

        findViewById(R.id.batal_ppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the cancel button and shows the loader before deleting, so the delete
                // cannot be triggered twice from the same screen.
                findViewById(R.id.batal_ppi).setVisibility(View.GONE);
                findViewById(R.id.loadingbatalppi).setVisibility(View.VISIBLE);
                hapus_ppi();
            }
        });

        findViewById(R.id.lyt_fotoagt_ppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String foto_anggota = preferences.getString("foto_anggota_ppi","");

                // An empty "foto_anggota_ppi" preference means no member photo yet. The camera
                // screen opens with request code 221. Otherwise the stored photo is shown.
                if(foto_anggota.equals("")){

                    Intent intent = new Intent(ppi.this, ambil_foto_ppi.class);
                    intent.putExtra("noagt", clientid);
                    intent.putExtra("namaagt", nama_anggota);
                    intent.putExtra("id", id_pengajuan);
                    startActivityForResult(intent, 221);

                }else{

                    String foto_anggota_masukin = "";
                    String sql_foto_anggota_ppi = "select ifnull(kode_file_foto, '') as kode_file_foto from foto_ppi where id = ?";
                    // Looks the photo up by the "kode_pengajuan" preference, not by id_pengajuan.
                    // If several rows match, the last one wins. If none match, an empty string
                    // goes to decompressString.
                    Cursor cur_foto_anggota_ppi2     = database_mdismo.rawQuery(sql_foto_anggota_ppi, new String[]{preferences.getString("kode_pengajuan","")});
                    while (cur_foto_anggota_ppi2.moveToNext()){
                        foto_anggota_masukin            =   cur_foto_anggota_ppi2.getString(0);
                    }
                    foto_anggota_masukin = Tools.decompressString(foto_anggota_masukin);
                    showLargerImagePopup(v, foto_anggota_masukin);

                }

            }
        });


        findViewById(R.id.lyt_ttd1_PPI).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String foto_anggota = preferences.getString("foto_anggota_ppi","");
                String foto_ttd1 = preferences.getString("foto_ttd1_ppi","");




                // The first signature needs the member photo first. Once it exists, the signature
                // screen opens with request code 1019 and jenis "anggota_ppi".
                if(foto_anggota.equals("")){
                    dialog = new CustomDialog(ppi.this, "Foto belum ada", "Silahkan foto anggota PPI terlebih dahulu ");
                    dialog.show();
                }else if(foto_ttd1.equals("")){

                    Intent intent = new Intent(ppi.this, ttd.class);

                    intent.putExtra("kode_cabang", kode_cabang);
                    intent.putExtra("nama_cabang", cabang);
                    intent.putExtra("noagt", clientid);
                    intent.putExtra("namaagt", nama_anggota);
                    intent.putExtra("namapinjaman", "");
                    intent.putExtra("jumlah", "");
                    intent.putExtra("jenis","anggota_ppi");
                    startActivityForResult(intent, 1019);

                }else{
                    String foto_anggota_masukin = "";
                    String sql_anggota ="select  ifnull(kode_file_ttd_1, '') as ttd1   from foto_ppi where id = ?";
                    Cursor cur_ft_agt_ppi2    = database_mdismo.rawQuery(sql_anggota, new String[]{preferences.getString("kode_pengajuan","")});
                    while (cur_ft_agt_ppi2.moveToNext()){
                        foto_anggota_masukin             = cur_ft_agt_ppi2.getString(0);
                    }
                    Log.e("ttd", foto_anggota_masukin);
                    Log.e("ttdw", sql_anggota);
                    foto_anggota_masukin = Tools.decompressString(foto_anggota_masukin);
                    showLargerImagePopup(v, foto_anggota_masukin);

                }

            }
        });

        findViewById(R.id.lyt_ttd2_PPI).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String foto_suami = preferences.getString("foto_suami_ppi","");

                String foto_ttd1 = preferences.getString("foto_ttd1_ppi","");
                String foto_ttd2 = preferences.getString("foto_ttd2_ppi","");

                // The second signature is only allowed after the first is recorded. It opens with
                // request code 1018 and jenis "suami_ppi".
                if(foto_ttd1.equals("")){
                    dialog = new CustomDialog(ppi.this, "Foto belum ada", "Silahkan foto suami anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                }else if(foto_ttd2.equals("")){

                    Intent intent = new Intent(ppi.this, ttd.class);

                    intent.putExtra("kode_cabang", kode_cabang);
                    intent.putExtra("nama_cabang", cabang);
                    intent.putExtra("noagt", clientid);
                    intent.putExtra("namaagt", nama_anggota);
                    intent.putExtra("namapinjaman", "");
                    intent.putExtra("jumlah", "");
                    intent.putExtra("jenis","suami_ppi");
                    startActivityForResult(intent, 1018);

                }else{
                    String foto_anggota_masukin = "";
                    // Same lookup as the first signature, but reading column kode_file_ttd_2.
                    String sql_anggota = "select  ifnull(kode_file_ttd_2, '') as ttd2   from foto_ppi where id = ?";
                    Cursor cur_ft_agt_ppi2    = database_mdismo.rawQuery(sql_anggota, new String[]{preferences.getString("kode_pengajuan","")});
                    while (cur_ft_agt_ppi2.moveToNext()){
                        foto_anggota_masukin             = cur_ft_agt_ppi2.getString(0);
                    }
                    foto_anggota_masukin = Tools.decompressString(foto_anggota_masukin);
                    showLargerImagePopup(v, foto_anggota_masukin);
                }

            }
        });


    }

    /**
     * Counts PPI rows for this client and id_pengajuan whose pengajuan is dated before today in
     * this branch, with status oke, wait or capres. It returns null only if the cursor yields no
     * row.
     */
    private Integer total_ppi(){
        Integer total_ppi = null;
        String sql_jum_ppi = "select count(a.clientid) as total from ppi a " +
                " inner join pengajuan b on a.id = b.id " +
                " where b.tgl < ?  and b.branchcode = ? and a.clientid = ? and a.id = ? and b.status in ( 'oke', 'wait', 'capres') ";
        Cursor cur_jum_ppi = database_mdismo.rawQuery(sql_jum_ppi, new String[]{
                String.valueOf(nowDate), String.valueOf(kode_cabang), String.valueOf(clientid), String.valueOf(id_pengajuan)});
        while (cur_jum_ppi.moveToNext()){
            total_ppi = cur_jum_ppi.getInt(0);
        }
        return total_ppi;
    }




    /**
     * Returns false and shows a message at the first empty field, so only one missing field is
     * reported per attempt.
     */
    private boolean validasiFormEdit() {
        // Validasi untuk EditText
        if (et_jmlkeluarga.getText().toString().trim().isEmpty()) {
            showDialogWajib("Jumlah Keluarga (isian) wajib diisi");
            return false;
        }

        // Validasi untuk EditText
        if (et_tglorangtua.getText().toString().trim().isEmpty()) {
            showDialogWajib("Tanggal Lahir Orang Tua wajib diisi");
            return false;
        }

        // Validasi untuk Spinner
        String[] spinnerIDs = {
                "kawin", "provinsi", "jmlkeluarga",
                "tabungan", "lantai", "daging", "nasi", "perawatan", "bensin", "kulkas", "mobil", "minum",
                "sakit", "mampukers", "kuliah", "melihat", "mendengar", "berjalan", "konsentrasi", "sulitbicara",
                "toilet", "listrik", "pohon", "gabung", "ningkat1", "ningkat2", "jmlkeluarga5l", "jmlkeluarga10l",
                "aksesinternetl", "motorl", "masakl", "kepanasan", "perbaikan", "penting"
        };

        String[] namaField = {
                "Status Kawin", "Provinsi", "Jumlah Keluarga",
                "Tabungan", "Lantai", "Konsumsi Daging", "Konsumsi Nasi", "Perawatan", "Bensin", "Kulkas", "Mobil", "Air Minum",
                "Sakit", "Mampu Berobat", "Kuliah", "Melihat", "Mendengar", "Berjalan", "Konsentrasi", "Sulit Bicara",
                "Toilet", "Listrik", "Pohon", "Gabung Kelompok", "Peningkatan 1", "Peningkatan 2", "Keluarga < 5th", "Keluarga < 10th",
                "Akses Internet", "Motor", "Masak", "Kepanasan di Rumah", "Ingin Perbaikan Rumah", "Pentingnya Rumah Sejuk"
        };

        for (int i = 0; i < spinnerIDs.length; i++) {
            String spinnerID = spinnerIDs[i];

            // Views are resolved by resource name at run time. An ID with no view in this layout
            // gives null and is skipped without complaint.
            AutoCompleteTextView spinner = (AutoCompleteTextView) findViewById(getResources().getIdentifier(spinnerID, "id", getPackageName()));
            if (spinner != null) {
                String spinnerValue = spinner.getText().toString().trim();
                if (spinnerValue.isEmpty()) {
                    String namaFieldSpinner = namaField[i];
                    showDialogWajib("Field '" + namaFieldSpinner + "' wajib diisi");
                    return false; // Hentikan validasi jika salah satu field kosong
                }
            }
        }

        // Jika semua validasi berhasil, kembalikan true
        return true;
    }
    private void simpan_ppi(){
        // The key is read when Save is tapped, so the update below targets the pengajuan current
        // at that moment, not at confirmation.
        String kode_pengajuan_ppi = preferences.getString("kode_pengajuan", "");

        MessageDialogBuilder dialog2 = new MessageDialogBuilder(this);
        dialog2.setMessage("Halo " + nama_st + ", Yakin ingin menyimpan data PPI Ibu " + nama_anggota + " ?");
        // Everything below runs only after the user confirms. "Batal" closes the dialog with no
        // changes.
        dialog2.setPositiveButton("Input PPI", (dialog3, which) -> {
            dialog = new CustomDialog(ppi.this, "Berhasil", "Data form PPI sudah disimpan \nSilahkan ambil foto dan TTD Anggota ");
            dialog.show();

            // Reveals the photo and signature section, which the success message points the user
            // to.
            findViewById(R.id.fotodanttdppi).setVisibility(View.VISIBLE);
            adadatappi    =  "ada";

            // Stored as "latitude,longitude" text, taken from whatever coordinates are held when
            // the user confirms.
            ContentValues v_up_lok_ppi =  MiscUtils.singleContentValues( "lokasi_ppi", latitude_+","+longitude_);


            // Resets the photo flag so the next tap on the photo area opens the camera instead of
            // the viewer.
            preferences.edit().putString("foto_anggota_ppi","").apply();
            // Updates only an existing lokasi_ppi row whose id matches. If no row matches, nothing
            // is written.
            database_mdismo.update("lokasi_ppi", v_up_lok_ppi, "id = ?", new String[]{kode_pengajuan_ppi});
            // Posted so the scroll runs after the newly visible section has been laid out.
            nestedSV.post(new Runnable() {
                public void run() {
                    nestedSV.m(View.FOCUS_DOWN);
                }
            });

        });

        dialog2.setNegativeButton("Batal", null);
        dialog2.show();
    }


    /**
     * These static methods only forward to the instance handlers. Parameter order differs between
     * them, so callers must match each signature exactly.
     */
    public static void onLoadItemSelected21(int _parentIndex, long _rowId, View _sourceView, AdapterView _adapterView, ArrayAdapter _tmpadapter, ppi _this, String adadatappi) {
        _this.handleLoadPpiItem21(_tmpadapter, adadatappi, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onLoadItemSelected6(int _parentIndex, long _rowId, View _sourceView, AdapterView _adapterView, ArrayAdapter _tmpadapter, ppi _this, String adadatappi) {
        _this.handleLoadPpiItem6(_tmpadapter, adadatappi, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onLoadItemSelected30(ppi _this, String adadatappi, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleLoadPpiItem30(adadatappi, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onLoadItemSelected33(int _parentIndex, long _rowId, View _sourceView, AdapterView _adapterView, ArrayAdapter _tmpadapter, ppi _this, String adadatappi) {
        _this.handleLoadPpiItem33(adadatappi, _tmpadapter, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onLoadItemSelected2(int _parentIndex, long _rowId, View _sourceView, AdapterView _adapterView, ArrayAdapter _tmpadapter, ppi _this, String adadatappi) {
        _this.handleLoadPpiItem2(_tmpadapter, adadatappi, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onLoadItemSelected25(int _parentIndex, long _rowId, View _sourceView, AdapterView _adapterView, ArrayAdapter _tmpadapter, ppi _this, String adadatappi) {
        _this.handleLoadPpiItem25(_tmpadapter, adadatappi, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onLoadItemSelected8(int _parentIndex, long _rowId, View _sourceView, AdapterView _adapterView, ArrayAdapter _tmpadapter, ppi _this, String adadatappi) {
        _this.handleLoadPpiItem8(_tmpadapter, adadatappi, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onLoadItemSelected15(int _parentIndex, long _rowId, View _sourceView, AdapterView _adapterView, ArrayAdapter _tmpadapter, ppi _this, String adadatappi) {
        _this.handleLoadPpiItem15(_tmpadapter, adadatappi, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onDialogWajibClick(DialogInterface dialog, int which) {
        handleDialogWajibOk(dialog, which);
    }

    public static void onLoadItemSelected12(int _parentIndex, long _rowId, View _sourceView, AdapterView _adapterView, ArrayAdapter _tmpadapter, ppi _this, String adadatappi) {
        _this.handleLoadPpiItem12(_tmpadapter, adadatappi, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onLoadItemSelected4(int _parentIndex, long _rowId, View _sourceView, AdapterView _adapterView, ArrayAdapter _tmpadapter, ppi _this, String adadatappi) {
        _this.handleLoadPpiItem4(_tmpadapter, adadatappi, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onLoadItemSelected31(int _parentIndex, long _rowId, View _sourceView, AdapterView _adapterView, ArrayAdapter _tmpadapter, ppi _this, String adadatappi) {
        _this.handleLoadPpiItem31(_tmpadapter, adadatappi, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onLoadItemSelected32(int _parentIndex, long _rowId, View _sourceView, AdapterView _adapterView, ArrayAdapter _tmpadapter, ppi _this, String adadatappi) {
        _this.handleLoadPpiItem32(_tmpadapter, adadatappi, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onLoadItemSelected20(int _parentIndex, long _rowId, View _sourceView, AdapterView _adapterView, ArrayAdapter _tmpadapter, ppi _this, String adadatappi) {
        _this.handleLoadPpiItem20(_tmpadapter, adadatappi, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onEditItemSelected51(ppi _this, String cur_jmlpinjaman, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleEditPpiItem51(cur_jmlpinjaman, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onEditItemSelected48(ppi _this, String cur_jmlpinjaman, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleEditPpiItem48(cur_jmlpinjaman, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onEditItemSelected58(ppi _this, String cur_jmlpinjaman, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleEditPpiItem58(cur_jmlpinjaman, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onEditItemSelected40(ppi _this, String cur_jmlpinjaman, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleEditPpiItem40(cur_jmlpinjaman, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onEditItemSelected66(ppi _this, String cur_jmlpinjaman, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleEditPpiItem66(cur_jmlpinjaman, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onEditItemSelected65(ppi _this, String cur_jmlpinjaman, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleEditPpiItem65(cur_jmlpinjaman, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onEditItemSelected45(ppi _this, String cur_jmlpinjaman, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleEditPpiItem45(cur_jmlpinjaman, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onEditItemSelected57(ppi _this, String cur_jmlpinjaman, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleEditPpiItem57(cur_jmlpinjaman, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onEditItemSelected50(ppi _this, String cur_jmlpinjaman, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleEditPpiItem50(cur_jmlpinjaman, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onEditItemSelected61(ppi _this, String cur_jmlpinjaman, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleEditPpiItem61(cur_jmlpinjaman, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onEditItemSelected41(ppi _this, String cur_jmlpinjaman, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleEditPpiItem41(cur_jmlpinjaman, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    public static void onEditItemSelected37(ppi _this, String cur_jmlpinjaman, AdapterView _adapterView, View _sourceView, int _parentIndex, long _rowId) {
        _this.handleEditPpiItem37(cur_jmlpinjaman, _adapterView, _sourceView, _parentIndex, _rowId);
    }

    String latitude_ = "";
    String longitude_ = "";

    private LocationCallback mLocationCallback;
    LocationRequest locationRequest;


    /**
     * Keeps the value in memory and also persists it under "lat".
     */
    public void setLat(String lat) {
        this.lati = lat;
        preferences.edit().putString("lat", lat).apply();
    }

    /**
     * Keeps the value in memory and also persists it under "long".
     */
    public void setLong(String longi) {
        this.longi = longi;
        preferences.edit().putString("long", longi).apply();
    }




    private void buildLocationRequest() {
        // Updates come about every 5 s, never faster than every 3 s, and only after the device
        // moves at least 10 m. A stationary device can therefore keep the earlier coordinates.
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Mengatur interval pembaruan menjadi 5 detik
        locationRequest.setInterval(5000); // 5 detik
        locationRequest.setFastestInterval(3000); // Interval tercepat yang diperkenankan

        locationRequest.setSmallestDisplacement(10); // Anda dapat mengatur jarak terkecil yang diinginkan (dalam meter)
    }

    private void handleLocation(Location location) {
        // Check if location is not from a mock provider
        if (!location.isFromMockProvider()) {
            // Set latitude and longitude from the received location
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // Stored as text because they are joined into the "lokasi_ppi" value on save.
            latitude_ = String.valueOf(latitude);
            longitude_ = String.valueOf(longitude);
        } else {
            new CustomDialog_finish(ppi.this,
                    "Hmmm",
                    "Sepertinya anda memakai fakegps",
                    new CustomDialog_finish.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick() {
                            finish();
                        }
                    }).show();
        }
    }


    private void initializeLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only the newest location in a batch is used. A result with no location is
                // ignored.
                if (locationResult != null && locationResult.getLastLocation() != null) {
                    Location location = locationResult.getLastLocation();

                    // Call handleLocation when new location data is available
                    handleLocation(location);
                }
            }
        };
    }
}
