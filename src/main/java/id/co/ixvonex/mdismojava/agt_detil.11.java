package id.co.ixvonex.mdismojava;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputEditText;

import id.co.ixvonex.mdismojava.model.BackgroundTask;
import id.co.ixvonex.mdismojava.model.ListPinjamanAll;
import id.co.ixvonex.mdismojava.model.ListSimpananAll;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * screen for one member, opened with extras "noagt", "namaagt", "centeragt", "groupagt", "par" and
 * "id"; it shows the totals and is the entry point to the capres, PPI, pengajuan, transfer and
 * monitoring forms and their photos and signatures
 */
public class agt_detil extends AppCompatActivity {
    Intent detil;
    String nama_anggota, id_anggota, id_pengajuan, id_monitoring, center_anggota, group_anggota, client_par, phone;
    TextView tv_namaagt, tv_noagt, tv_cabang, tv_pinjaman, tv_simpanan, judulform;
    private SharedPreferences preferences;
    String nama_st, nik_st;
    static String timeStampWIB;
    private RecyclerView recyclerView, recyclerView2;
    List<ListPinjamanAll> items;
    List<ListSimpananAll> itemsim;
    Date cDate;
    SimpleDateFormat df;
    TextView tv_minmax;
    String nowDate, nowDate_jam, harikemarins;
    String total_pin, total_sim;
    String cabang, kode_cabang;
    Bundle detil_intent;
    ImageView icon, iconbiasa, iconpar;
    View Lyt_formbank;
    View lyt_form_capres, lyt_form_pengajuan, lyt_form_transfer, lyt_form_monitoring;
    /**
     * request codes that tell apart the results of the screens started here; KODE_REQUEST_TTD_AGT
     * serves both the member and the group leader signature, and KODE_REQUEST_FOTO serves both the
     * member photo and the rincian photo
     */
    Integer KODE_REQUEST_FOTO = 100, KODE_REQUEST_TTD_AGT = 101, KODE_REQUEST_TTD_AGT_FINAL = 102, KODE_REQUEST_TTD_STAFF = 103, KODE_REQUEST_TTD_AGT_MON = 104;
    String DB_NAME = "md.db";
    SimpleDateFormat dsdf;
    SQLiteDatabase database_mdismo;
    String clientid, clientname;
    String adadata, adadatappi;
    private CustomDialog dialog;

    String sLat, sLong;
    String latitude_, longitude_;
    String dateString;
    Calendar calendar;
    EditText editTextDate;

    private FusedLocationProviderClient mFusedLocation;


    TextInputEditText et_nohp, et_nokk, et_namasuami, et_norek, et_namarek;
    EditText et_tanggungrenteng, et_kemampuanbayar, et_kemampuanbayarminggu;
    EditText et_namapinjaman_capres, et_cashortransfer;
    EditText et_kehadiran, et_menunggak, et_dinding, et_atap, et_lantai, et_kondisiasetnonpro, et_totalasetnonpro, et_adalembaga, et_namalembaga, et_pinjamanlembagalain, et_proyeksilunaslembagalain, et_catatan;
    EditText et_namaanak, et_jkanak, et_usiaanak, et_tingkatpendidikananak, et_namasekolahanak, et_lokasisekolahanak, et_lokasilahan, et_luaslahan, et_penguasaanlahan, et_jenistanamanutama;
    EditText et_jenisbenih, et_resikolahan, et_jmlkeluarga, et_tglorangtua, et_jmlperempuan, et_jmlperempuansekolah, et_jmllaki, et_jmllakisekolah;
    EditText et_namapinjaman, et_jenispinjaman, et_pinjamanke, et_jumlahpinjaman, et_jumlahtransfer, et_jangkawaktu, et_jangkawaktupensiun, et_gp, et_gpnishbah, et_gppokok, et_tujuanpinjaman, et_persetujuanstafflapang;
    EditText et_pendapatansuami, et_pendapatanistri, et_pendapatanlain, et_totalpendapatanrumahtangga;
    EditText et_biayarumahtangga, et_biayapendidikan, et_biayalain, et_angsurankomida, et_angsuranlain, et_totalbiayarumahtangga;
    EditText et_pendapatanbersih, et_bank;

    HashMap<String, String> mapBank;

    private View parent_view;


    private NestedScrollView nestedSV;

    /**
     * "id" and "par" must be present in the extras, since both are dereferenced with equals below;
     * "id" of "no" means no specific application or monitoring record was chosen
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agt_detil);

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);


        preferences = this.getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        detil = getIntent();
        detil_intent = detil.getExtras();
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        // harikemarins is the day before nowDate; Calendar.add rolls back across month and year
        // boundaries, so the first of a month gives the last day of the previous month
        Calendar c = Calendar.getInstance();
        c.setTime(cDate);
        c.add(Calendar.DATE, -1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        harikemarins = dateFormat.format(c.getTime());


        nowDate_jam = new SimpleDateFormat("HH:mm:ss").format(cDate);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().o("Detil Anggota");
        getSupportActionBar().m(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        // an empty string stands in when no branch was stored, which shows as "Cabang :  - " in
        // the header
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        id_anggota = detil_intent.getString("noagt");
        judulform = findViewById(R.id.judulform);
        nama_anggota = detil_intent.getString("namaagt");
        center_anggota = detil_intent.getString("centeragt");
        group_anggota = detil_intent.getString("groupagt");
        client_par = detil_intent.getString("par");
        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");

        parent_view = findViewById(android.R.id.content);
        tv_namaagt = findViewById(R.id.nama_agt);
        tv_noagt = findViewById(R.id.nik_agt);
        tv_cabang = findViewById(R.id.cab_staff);
        tv_pinjaman = findViewById(R.id.total_pinjaman);
        tv_simpanan = findViewById(R.id.total_simpanan);

        // formatted in the device's default time zone with its short zone name, so the "WIB" in
        // the name only holds when the device runs on that zone; the field is static and is shared
        // by every instance
        timeStampWIB = new SimpleDateFormat("HH:mm:ss z").format(new java.util.Date());


        tv_namaagt.setText(nama_anggota);
        tv_noagt.setText(id_anggota);
        tv_cabang.setText("Cabang : " + kode_cabang + " - " + cabang);

        // both totals are computed and shown before the background load below starts
        total_pin = Tools.getDecimalFormattedString(String.valueOf(total_pinjaman()));
        total_sim = Tools.getDecimalFormattedString(String.valueOf(total_simpanan()));

        tv_pinjaman.setText(total_pin);
        tv_simpanan.setText(total_sim);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager());
        items = new ArrayList<>();


        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new LinearLayoutManager());
        itemsim = new ArrayList<>();


        final View lyt_bt_expand_items_pinjaman = findViewById(R.id.bgagtpinj);
        final View wadahbt_expand_items_pinjaman = findViewById(R.id.hedco);
        final ImageButton bt_toggle_items_pinjaman = findViewById(R.id.bt_toggle_items_pinjaman);
        final View lyt_expand_items_map = findViewById(R.id.rinci_pinjaman);
        // tapping the header row drives the same toggle as the arrow button, and the button is
        // passed so the arrow follows the section either way
        lyt_bt_expand_items_pinjaman.setOnClickListener(v -> toggleSection(bt_toggle_items_pinjaman, lyt_expand_items_map));
        nestedSV = (NestedScrollView) findViewById(R.id.nested_content);


        final ImageButton bt_toggle_detil = findViewById(R.id.bt_toggle_detil);
        final View lyt_detil = findViewById(R.id.lyt_expand_detil);
        lyt_form_capres = findViewById(R.id.form_capres);
        lyt_form_pengajuan = findViewById(R.id.form_pengajuan);
        lyt_form_transfer = findViewById(R.id.form_transfer);
        lyt_form_monitoring = findViewById(R.id.form_mon);
        Lyt_formbank = findViewById(R.id.formbank);
        bt_toggle_detil.setOnClickListener(v -> toggleSection(v, lyt_detil));
        // the inner container opens the detail section and passes bt_toggle_detil, so its arrow
        // stays in step with clicks on the button itself
        wadahbt_expand_items_pinjaman.setOnClickListener(v -> toggleSection(bt_toggle_detil, lyt_detil));


        icon = findViewById(R.id.logob);
        iconbiasa = findViewById(R.id.logoa);
        iconpar = findViewById(R.id.logopar);


        // the cached thumbnail is loaded only when the file exists; otherwise the layout's own
        // image stays
        File foto = FotoAgtSync.thumbFile(this, id_anggota);
        if (foto.exists()) {
            // the file's modification time keys the cache, so a new photo is not served stale
            RequestBuilder<Drawable> requestBuilder = Glide.c(this)
                    .c(this)
                    .c(foto)
                    .o(new h3.d_2(foto.lastModified()));

            requestBuilder = requestBuilder
                    .s(y2.m_2.b, new y2.h_2());
            requestBuilder = requestBuilder
                    .e(R.drawable.woman);
            requestBuilder.x(iconbiasa);
        }

        iconbiasa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FotoAgtModal.tampilkan(agt_detil.this, id_anggota, nama_anggota);
            }
        });


        sLat = getLat();
        sLong = getLong();

        et_nohp = findViewById(R.id.nohpagt);
        et_nokk = findViewById(R.id.nokkagt);
        et_namasuami = findViewById(R.id.nama_suami);
        et_kehadiran = findViewById(R.id.kehadiran);
        et_menunggak = findViewById(R.id.menunggak);
        et_tanggungrenteng = findViewById(R.id.tanggungrenteng);
        et_dinding = findViewById(R.id.dinding);
        et_atap = findViewById(R.id.atap);
        et_lantai = findViewById(R.id.lantai);
        et_kondisiasetnonpro = findViewById(R.id.kondisiasetnonpro);
        et_totalasetnonpro = findViewById(R.id.totalasetnonpro);
        et_adalembaga = findViewById(R.id.adalembaga);
        et_namalembaga = findViewById(R.id.namalembaga);
        et_pinjamanlembagalain = findViewById(R.id.pinjamanlembagalain);
        et_proyeksilunaslembagalain = findViewById(R.id.proyeksilunaslembagalain);
        et_catatan = findViewById(R.id.catatan);
        et_pendapatansuami = findViewById(R.id.pendapatansuami);
        et_pendapatanistri = findViewById(R.id.pendapatanistri);
        et_pendapatanlain = findViewById(R.id.pendapatanlain);
        et_biayarumahtangga = findViewById(R.id.biayarumahtangga);
        et_biayapendidikan = findViewById(R.id.biayapendidikan);
        et_biayalain = findViewById(R.id.biayalain);
        et_angsurankomida = findViewById(R.id.angsurankomida);
        et_angsuranlain = findViewById(R.id.angsuranlain);
        et_totalpendapatanrumahtangga = findViewById(R.id.totalpendapatanrumahtangga);
        et_totalbiayarumahtangga = findViewById(R.id.totalbiayarumahtangga);
        et_pendapatanbersih = findViewById(R.id.pendapatanbersih);
        et_kemampuanbayar = findViewById(R.id.kemampuanbayar);
        et_kemampuanbayarminggu = findViewById(R.id.kemampuanbayarminggu);
        et_namapinjaman_capres = findViewById(R.id.namapinjaman_capres);
        et_namaanak = findViewById(R.id.namaanak);
        et_jkanak = findViewById(R.id.jkanak);
        et_usiaanak = findViewById(R.id.usiaanak);
        et_tingkatpendidikananak = findViewById(R.id.tingkatpendidikananak);
        et_namasekolahanak = findViewById(R.id.namasekolahanak);
        et_lokasisekolahanak = findViewById(R.id.lokasisekolahanak);
        et_lokasilahan = findViewById(R.id.lokasilahan);
        et_luaslahan = findViewById(R.id.luaslahan);
        et_penguasaanlahan = findViewById(R.id.penguasaanlahan);
        et_jenistanamanutama = findViewById(R.id.jenistanamanutama);
        et_jenisbenih = findViewById(R.id.jenisbenih);
        et_resikolahan = findViewById(R.id.resikolahan);
        et_jmlkeluarga = findViewById(R.id.jmltotkeluarga);
        et_tglorangtua = findViewById(R.id.tglortu);
        et_jmlperempuan = findViewById(R.id.jmlperempuan);
        et_jmlperempuansekolah = findViewById(R.id.jmlperempuansekolah);
        et_jmllaki = findViewById(R.id.jmllaki);
        et_jmllakisekolah = findViewById(R.id.jmllakisekolah);
        et_namapinjaman = findViewById(R.id.namapinjaman);
        et_jenispinjaman = findViewById(R.id.jenispinjaman);
        et_tujuanpinjaman = findViewById(R.id.tujuanpinjaman);
        et_pinjamanke = findViewById(R.id.pinjamanke);
        et_jumlahpinjaman = findViewById(R.id.jumlahpinjaman);
        et_jumlahtransfer = findViewById(R.id.jumlahtransfer);
        et_jangkawaktu = findViewById(R.id.jangkawaktu);
        et_jangkawaktupensiun = findViewById(R.id.jangkawaktupensiun);
        et_gp = findViewById(R.id.gp);
        et_gppokok = findViewById(R.id.gppokok);
        et_gpnishbah = findViewById(R.id.gpnishbah);
        et_persetujuanstafflapang = findViewById(R.id.persetujuanstafflapang);
        et_cashortransfer = findViewById(R.id.cashortransfer);

        et_bank = findViewById(R.id.banklist);
        et_norek = findViewById(R.id.norek);
        et_namarek = findViewById(R.id.namarek);

        mapBank = new HashMap<>();

        tv_minmax = findViewById(R.id.minmax);

        lyt_form_pengajuan.setVisibility(View.GONE);
        // both ids come from the same "id" extra, so the application id and the monitoring id
        // start out equal
        id_monitoring = detil_intent.getString("id");
        id_pengajuan = detil_intent.getString("id");
        Log.e("cekid", id_pengajuan);


        // without an id, reuse the member's open application when there is exactly one
        if (id_pengajuan.equals("no")) {
            // only rows with status oke, wait or capres count as open applications for this member
            Integer totalData = 0;
            String query2 = "select count(id) total from pengajuan where clientid = ? and status in ( 'oke', 'wait', 'capres') ";
            Cursor check2 = database_mdismo.rawQuery(query2, new String[]{String.valueOf(id_anggota)});
            while (check2.moveToNext()) {
                totalData = check2.getInt(0);
            }


            // two or more open applications block the screen with a dialog that cannot be
            // cancelled; its one button opens the pengajuan list without closing this screen, and
            // kode_pengajuan keeps whatever value it already had
            if (totalData >= 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);


                builder.setTitle("Capres/Pengajuan Ibu " + clientname + " Terindikasi double,\n Silahkan cek di menu Data Capres / Pengajuan");
                builder.setCancelable(false);

                builder.setPositiveButton("Cek Data Capres / Pengajuan", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(agt_detil.this, pengajuan.class);
                        startActivity(intent);
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else if (totalData == 1) {
                // exactly one open application: its id becomes kode_pengajuan, which the photo,
                // signature and PPI steps read later
                String getId = "";
                String query = "select id from pengajuan where clientid = ? and status in ( 'oke', 'wait', 'capres') ";
                Cursor check = database_mdismo.rawQuery(query, new String[]{String.valueOf(id_anggota)});
                while (check.moveToNext()) {
                    getId = check.getString(0);
                }
                preferences.edit().putString("kode_pengajuan", getId).apply();
            } else {
                // no open application: the literal "no" is stored, which is not empty, so the PPI
                // check runs its query with "no", finds no row and treats the capres form as
                // incomplete
                preferences.edit().putString("kode_pengajuan", id_pengajuan).apply();
            }
        } else {
            preferences.edit().putString("kode_pengajuan", id_pengajuan).apply();
        }

        // computed once at creation; the transfer upload looks for the proof photo named with this
        // day, so a screen left open past midnight still uses the day it was opened
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        dateString = dsdf.format(new Date());

        // the listener writes into calendar, which is assigned further down; it only runs after a
        // tap, by which time onCreate has finished
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(java.util.Calendar.YEAR, year);
                calendar.set(java.util.Calendar.MONTH, monthOfYear);
                calendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };


        editTextDate = (EditText) findViewById(R.id.editTextDate);
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(agt_detil.this, date, calendar
                        .get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH),
                        calendar.get(java.util.Calendar.DAY_OF_MONTH)).show();
            }
        });


        // the same view as et_nokk, since both are looked up by R.id.nokkagt
        final EditText editTextNokk = findViewById(R.id.nokkagt);

        final FrameLayout previewContainer = findViewById(R.id.previewContainer);

        editTextNokk.setOnTouchListener((v, event) -> onNokkTouch(editTextNokk, previewContainer, v, event));

        editTextDate = (EditText) findViewById(R.id.editTextDate);
        calendar = java.util.Calendar.getInstance();


        // these checks use the raw "id" extra, not kode_pengajuan, so they only see rows when a
        // specific id was passed in
        Cursor adacapres = database_mdismo.rawQuery("select clientid from pengajuan where id = ?   limit 1", new String[]{id_pengajuan});


        Cursor adaPPI = database_mdismo.rawQuery("select clientid from ppi where id = ?   limit 1", new String[]{id_pengajuan});

        // adadata is only a starting value; the PPI button recomputes it from the stored form on
        // every tap
        if (adacapres.getCount() > 0) {
            adadata = "ada";
        } else {
            adadata = "tidak";
        }

        if (adaPPI.getCount() > 0) {
            adadatappi = "ada";
        } else {
            adadatappi = "tidak";
        }

        // the arrow button gets its own listener as well, toggling the same section as the header
        // row
        findViewById(R.id.bt_toggle_items_pinjaman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(v, lyt_expand_items_map);
            }
        });

        findViewById(R.id.telp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone is read at tap time, so it holds whatever was assigned by then
                hub_agt(nama_anggota, phone);
            }
        });

        findViewById(R.id.capres).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isi_capres(id_anggota);
            }
        });

        // PPI opens only once the capres form of the current application is complete
        findViewById(R.id.ppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tujuan = "";
                String kehadiran = "";
                String menunggak = "";
                String tanggungRenteng = "";
                String dinding = "";
                String atap = "";
                String lantai = "";
                String kondisiAsetNonPro = "";
                String adaLemLain = "";
                String catatan = "";

                String pendapatanBersih = "";

                // an empty kode_pengajuan means no application to check, so PPI stays closed
                String kp = preferences.getString("kode_pengajuan", "");
                if (!kp.isEmpty()) {

                    // columns are read by position, so adding or moving a column shifts the
                    // indexes 8, 12, 23 and 38 used below; index 38 is jenispinjamancapres and is
                    // what tujuan holds
                    String query2 = "SELECT kehadiran,menunggak,tanggungrenteng," +
                            "ifnull(dinding,'') as dinding, ifnull(atap,'') as atap," +
                            "ifnull(lantai, '') as lantai ,kondisiasetnonpro," +
                            "ifnull(totalasetnonpro,'') totalasetnonpro,adalembaga,"
                            + "namalembaga,ifnull(pinjamanlembagalain,0) AS pinjamanlembagalain, proyeksilunaslembagalain,"
                            + "catatan,ifnull(pendapatansuami,0) AS pendapatansuami,"
                            + "ifnull(pendapatanistri,0) AS pendapatanistri,"
                            + "ifnull(pendapatanlain,0) AS pendapatanlain, ifnull(biayarumahtangga,0) AS biayarumahtangga,ifnull(biayapendidikan,0) AS biayapendidikan,"
                            + "ifnull(biayalain,0) AS biayalain,ifnull(angsurankomida,0) AS angsurankomida, ifnull(angsuranlain,0) AS angsuranlain,"
                            + "ifnull(totalpendapatanrumahtangga,0) AS totalpendapatanrumahtangga,ifnull(totalbiayarumahtangga,0) AS totalbiayarumahtangga, "
                            + "ifnull(pendapatanbersih,0) AS pendapatanbersih,ifnull(kemampuanbayar,0) AS kemampuanbayar,"
                            + " id, ifnull(namaanak , '') , ifnull(jeniskelamin,''), "
                            + "ifnull(usia, ''), ifnull(pendidikan,'')"
                            + ", ifnull(namasekolah,''),  ifnull(lokasisekolah,''),"
                            + " ifnull(lokasilahan,''), ifnull(luaslahan,''),"
                            + " ifnull(penguasaanlahan,''), ifnull(jenistanaman,''), ifnull(jenisbenih,''), ifnull(resikolahan,''), ifnull(jenispinjamancapres,'')  FROM pengajuan WHERE  id = ?";
                    Cursor step2 = database_mdismo.rawQuery(query2, new String[]{kp});

                    // with no row the defaults stay empty and the form counts as incomplete; with
                    // several rows the last one read wins
                    while (step2.moveToNext()) {


                        kehadiran = step2.getString(0);
                        menunggak = step2.getString(1);
                        tanggungRenteng = step2.getString(2);
                        dinding = step2.getString(3);
                        atap = step2.getString(4);
                        lantai = step2.getString(5);
                        kondisiAsetNonPro = step2.getString(6);


                        adaLemLain = step2.getString(8);
                        catatan = step2.getString(12);
                        pendapatanBersih = step2.getString(23);
                        tujuan = step2.getString(38);
                    }

                    // a net income of "0", which is also what ifnull yields for NULL, counts as
                    // missing just like an empty field
                    if (tujuan.equals("") || kehadiran.equals("") || menunggak.equals("")
                            || tanggungRenteng.equals("") || dinding.equals("") || atap.equals("")
                            || lantai.equals("") || kondisiAsetNonPro.equals("") || adaLemLain.equals("") || catatan.equals("") || pendapatanBersih.equals("0") || pendapatanBersih.equals("")) {


                        adadata = "tidak";

                    } else {

                        adadata = "ada";
                    }
                } else {

                    adadata = "tidak";
                }


                database_mdismo.rawQuery("select clientid from ppi where id = ?   ", new String[]{kp});
                if (adadata.equals("ada")) {


                    // load_ppi_2 runs only when every required capres field is filled
                    load_ppi_2();
                } else {
                    snackBarIconError("Maaf, silahkan input dan lengkapi form capres terlebih dahulu");
                }

            }
        });


        findViewById(R.id.pengajuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isi_pengajuan(id_anggota);
            }
        });


        findViewById(R.id.transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NestedScrollView nestedScrollView = findViewById(R.id.nested_content);
                // the first offset brings x back to 0 and the second is the distance from the
                // current position to the end of the content; for content 3000 px tall scrolled to
                // 1200 it is 1800
                int bottomHeight = nestedScrollView.getChildAt(0).getHeight();
                nestedScrollView.u(0 - nestedScrollView.getScrollX(), bottomHeight - nestedScrollView.getScrollY(), false);

                load_transfer();
            }
        });


        findViewById(R.id.monitoring).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NestedScrollView nestedScrollView = findViewById(R.id.nested_content);
                int bottomHeight = nestedScrollView.getChildAt(0).getHeight();
                nestedScrollView.u(0 - nestedScrollView.getScrollX(), bottomHeight - nestedScrollView.getScrollY(), false);

                // with no monitoring data an info dialog is shown instead of the form
                if (total_monitoring() > 0) {
                    load_monitoring();
                } else {
                    dialog_info_mon();
                }
            }
        });

        findViewById(R.id.saveEditForm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan_edit_capres();
            }
        });


        findViewById(R.id.saveFormCapres).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan_capres();
            }
        });


        AutoCompleteTextView editTextjt = findViewById(R.id.tujuan_capres);
        editTextjt.setOnItemClickListener((parent, view, position, rowId) -> onTujuanCapresItemClick(this, parent, view, position, rowId));


        findViewById(R.id.tombol_bctap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri sharedUri = Uri.parse("https://app.bctap.org/");
                Uri.Builder builder = sharedUri.buildUpon();

                // appendQueryParameter encodes each value, so ids with "/" or spaces reach the
                // page intact
                builder.appendQueryParameter("clientid", id_anggota);
                builder.appendQueryParameter("branchcode", kode_cabang);
                builder.appendQueryParameter("centerid", center_anggota);
                sharedUri = builder.build();

                o.d_2 customTabsIntent = new o.d_2();
                // OR with 0xFF000000 forces full alpha, so 0x00336699 becomes 0xFF336699 and the
                // toolbar color is always opaque
                Integer color = 0xFF000000 | ContextCompat.getColor(agt_detil.this, R.color.toolbar);

                customTabsIntent.d = new f2.f_2(color, null, null, null)
                        .k();


                // 1 asks the Custom Tab to show the page title
                customTabsIntent.a.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);

                f2.h_2 finalIntent = customTabsIntent.a();
                try {
                    finalIntent.j(agt_detil.this, sharedUri);
                } catch (ActivityNotFoundException e3) {
                    dialog = new CustomDialog(agt_detil.this, "Mohon Maaf", "Tidak ada browser di HP ini untuk membuka BCTAP");
                    dialog.show();
                }
            }
        });

        findViewById(R.id.saveFormPengajuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan_pengajuan();
            }
        });

        findViewById(R.id.batal_pengajuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the button is hidden and the spinner shown before the delete starts, so a second
                // tap cannot fire while it runs
                findViewById(R.id.batal_pengajuan).setVisibility(View.GONE);
                findViewById(R.id.loadingbatal).setVisibility(View.VISIBLE);
                hapus_pengajuan();
            }
        });


        // signatures follow a fixed chain: member photo, member, staff, group leader, center
        // leader; this last step needs foto_ttd3 from the group leader
        findViewById(R.id.lyt_ttd4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String foto1 = preferences.getString("foto_ttd3", "");
                String foto2 = preferences.getString("foto_ttd4", "");

                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Ketua Kelompok belum ada", "Silahkan isi TTD Ketua Kelompok terlebih dahulu ");
                    dialog.show();
                } else if (foto2.equals("")) {

                    // jk_waktu here holds column 3, jumlahpinjaman, formatted; that is what the
                    // "jumlah" extra carries, and with several open applications the last row read
                    // wins
                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }


                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "ketuacenter");
                    i.putExtra("center", center_anggota);
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT_FINAL);


                } else {

                    // the center leader signature is stored in kode_file_ttd_3
                    String getFileKodeTTd = "";
                    String query = "select ifnull(kode_file_ttd_3, '') as ttd4 from foto_pen where id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{preferences.getString("kode_pengajuan", "")});

                    while (check.moveToNext()) {
                        getFileKodeTTd = check.getString(0);
                    }


                    // stored images are compressed strings and must be decompressed before they
                    // can be shown
                    String finalTTD = Tools.decompressString(getFileKodeTTd);
                    showLargerImagePopup(v, finalTTD);
                }
            }
        });

        // a long press only checks the prerequisite, so it captures again even when a signature
        // already exists
        findViewById(R.id.lyt_ttd4).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String foto1 = preferences.getString("foto_ttd3", "");

                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Ketua Kelompok belum ada", "Silahkan isi TTD Ketua Kelompok terlebih dahulu ");
                    dialog.show();
                } else {

                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }


                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "ketuacenter");
                    i.putExtra("center", center_anggota);
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT_FINAL);
                }
                // returning false leaves the long press unconsumed, so the tap handler can also
                // run when the finger lifts
                return false;
            }
        });

        // the group leader signature needs the staff signature foto_ttd2 first
        findViewById(R.id.lyt_ttd3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String foto1 = preferences.getString("foto_ttd2", "");
                String foto2 = preferences.getString("foto_ttd3", "");

                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Staff belum ada", "Silahkan isi TTD Staf Lapang terlebih dahulu ");
                    dialog.show();
                } else if (foto2.equals("")) {


                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }


                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "ketuakelompok");
                    i.putExtra("center", center_anggota);
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT);

                } else {
                    String getFileKodeTTd = "";
                    // the group leader signature is stored in kode_file_ttd_2
                    String query = "select  ifnull(kode_file_ttd_2, '') as ttd3   from foto_pen where id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{preferences.getString("kode_pengajuan", "")});

                    while (check.moveToNext()) {
                        getFileKodeTTd = check.getString(0);
                    }


                    String finalTTD = Tools.decompressString(getFileKodeTTd);
                    showLargerImagePopup(v, finalTTD);
                }
            }
        });

        findViewById(R.id.lyt_ttd3).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String foto1 = preferences.getString("foto_ttd2", "");

                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Staff belum ada", "Silahkan isi TTD Staf Lapang terlebih dahulu ");
                    dialog.show();
                } else {


                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }


                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "ketuakelompok");
                    i.putExtra("center", center_anggota);
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT);
                }
                return false;
            }
        });

        // the staff signature needs the member signature foto_ttd1 first
        findViewById(R.id.lyt_ttd2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String foto1 = preferences.getString("foto_ttd1", "");
                String foto2 = preferences.getString("foto_ttd2", "");

                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Anggota belum ada", "Silahkan isi TTD anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else if (foto2.equals("")) {

                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }

                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "staff");
                    // no "center" extra is sent for the staff signature, unlike the two leader
                    // signatures
                    startActivityForResult(i, KODE_REQUEST_TTD_STAFF);
                } else {

                    String getFileKodeTTd = "";
                    // the staff signature is stored in kode_file_ttd_4
                    String query = "select   ifnull(kode_file_ttd_4, '') as ttd2   from foto_pen where id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{preferences.getString("kode_pengajuan", "")});

                    while (check.moveToNext()) {
                        getFileKodeTTd = check.getString(0);
                    }


                    String finalTTD = Tools.decompressString(getFileKodeTTd);
                    showLargerImagePopup(v, finalTTD);
                }
            }
        });

        findViewById(R.id.lyt_ttd2).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                String foto1 = preferences.getString("foto_ttd1", "");

                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Anggota belum ada", "Silahkan isi TTD anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else {

                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }

                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "staff");
                    startActivityForResult(i, KODE_REQUEST_TTD_STAFF);

                }
                return false;
            }
        });


        // the member signature needs the member photo foto_anggota first
        findViewById(R.id.lyt_ttd1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String foto1 = preferences.getString("foto_anggota", "");
                String foto2 = preferences.getString("foto_ttd1", "");
                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "Foto belum ada", "Silahkan foto anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else if (foto2.equals("")) {
                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }

                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "anggota");
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT);

                } else {
                    String getFileKodeTTd = "";
                    // the member signature is stored in kode_file_ttd_1
                    String query = "select  ifnull(kode_file_ttd_1, '') as ttd1   from foto_pen where id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{preferences.getString("kode_pengajuan", "")});

                    while (check.moveToNext()) {
                        getFileKodeTTd = check.getString(0);
                    }


                    String finalTTD = Tools.decompressString(getFileKodeTTd);
                    showLargerImagePopup(v, finalTTD);
                }

            }
        });


        // the monitoring signature is a separate chain that needs foto_anggota_mon and is keyed by
        // id_monitoring instead of kode_pengajuan
        findViewById(R.id.lyt_ttd1mon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String foto1 = preferences.getString("foto_anggota_mon", "");
                String foto2 = preferences.getString("foto_ttd_mon", "");
                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "Foto monitoring belum ada", "Silahkan foto anggota yang ingin dimonitoring terlebih dahulu ");
                    dialog.show();
                } else if (foto2.equals("")) {

                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", "");
                    i.putExtra("kode_monitoring", id_monitoring);
                    i.putExtra("jumlah", "");
                    i.putExtra("jenis", "monitoring");
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT_MON);

                } else {
                    String getFileKodeTTd = "";
                    // the inner join yields nothing when there is no foto_mon row, and an empty
                    // string then reaches decompressString
                    String query = "select   ifnull(kode_file_ttd_1,'') from monitoring a inner join foto_mon b on a.id = b.id where a.id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{String.valueOf(id_monitoring)});

                    while (check.moveToNext()) {
                        getFileKodeTTd = check.getString(0);
                    }


                    String finalTTD = Tools.decompressString(getFileKodeTTd);
                    showLargerImagePopup(v, finalTTD);
                }

            }
        });


        findViewById(R.id.lyt_ttd1).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                String foto1 = preferences.getString("foto_anggota", "");
                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "Foto belum ada", "Silahkan foto anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else {
                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }

                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "anggota");
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT);
                }
                return false;
            }
        });

        findViewById(R.id.lyt_fotoagtmon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getFotoAgt = "";

                String foto1 = preferences.getString("foto_anggota_mon", "");

                String query = "";
                String queryArg = "";
                // with no monitoring id the record is found by member, and the last matching row
                // wins
                if (id_monitoring.equals("no")) {

                    query = "select ifnull(tujuan,'') as tujuan from monitoring where clientid = ?";
                    queryArg = id_anggota;
                } else {
                    query = "select ifnull(tujuan,'') as tujuan from monitoring where id = ?";
                    queryArg = id_monitoring;
                }


                Cursor cn = database_mdismo.rawQuery(query, new String[]{String.valueOf(queryArg)});
                String tujuan = "";

                Log.e("cekmon", id_monitoring);


                while (cn.moveToNext()) {
                    tujuan = cn.getString(0);
                }

                // the monitoring form counts as filled only when tujuan is exactly "ya" or "tidak"
                Boolean udah_klik = tujuan.equals("ya") || tujuan.equals("tidak") ? true : false;


                if (udah_klik) {
                    // this overwrites the id_monitoring field, so later taps on the monitoring
                    // signature use the id found here
                    String query3 = "select id from monitoring where clientid = ?";
                    Cursor check = database_mdismo.rawQuery(query3, new String[]{String.valueOf(id_anggota)});
                    while (check.moveToNext()) {
                        id_monitoring = check.getString(0);
                    }


                    if (foto1.equals("")) {
                        Intent k = new Intent(agt_detil.this, ambil_foto_mon.class);
                        k.putExtra("noagt", id_anggota);
                        k.putExtra("namaagt", nama_anggota);
                        k.putExtra("id", id_monitoring);
                        // 555 is a plain literal and is not among the KODE_REQUEST constants
                        startActivityForResult(k, 555);
                    } else {

                        String query4 = "select ifnull(kode_file_foto,'')   from monitoring a inner join foto_mon b on a.id = b.id where a.id = ?";
                        Cursor check4 = database_mdismo.rawQuery(query4, new String[]{String.valueOf(id_monitoring)});
                        while (check4.moveToNext()) {
                            getFotoAgt = check4.getString(0);
                        }


                        String getMod3 = Tools.decompressString(getFotoAgt);
                        showLargerImagePopup(v, getMod3);


                    }
                } else {
                    dialog = new CustomDialog(agt_detil.this, "Form belum diisi", "Silahkan isi form terlebih dahulu ");
                    dialog.show();
                }

            }
        });


        // a long press retakes the photo even when one exists; with no open application it opens
        // the pengajuan form instead
        findViewById(R.id.lyt_fotoagt).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                String pjm = "";
                String jp = "";
                String pk = "";
                String jumlah = "";
                String jk_waktu = "";

                // ifnull turns a NULL amount into 0, so jumlah stays empty only when no open
                // application row exists
                String query1 = "select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \n" +
                        "and status in ( 'oke', 'wait', 'capres')";

                Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                while (check1.moveToNext()) {
                    pjm = check1.getString(0);
                    jp = check1.getString(1);
                    pk = check1.getString(2);
                    jumlah = check1.getString(3);
                    jk_waktu = check1.getString(4);
                }

                if (!jumlah.equals("")) {
                    String idPengajuan = preferences.getString("kode_pengajuan", "");
                    String jumlah2 = Tools.getDecimalFormattedString(jumlah);

                    Intent i = new Intent(agt_detil.this, ambil_foto.class);
                    i.putExtra("id", idPengajuan);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jenispinjaman", jp);
                    i.putExtra("pinjamanke", pk);
                    i.putExtra("jumlah", jumlah2);
                    i.putExtra("jkwaktu", jk_waktu);
                    // the coordinates are passed as they stand when the screen is tapped
                    i.putExtra("latitude_", latitude_);
                    i.putExtra("longitude_", longitude_);
                    startActivityForResult(i, KODE_REQUEST_FOTO);
                } else {
                    load_pengajuan();
                }

                return false;
            }
        });

        findViewById(R.id.lyt_fotoagt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getFileKodeFoto = "";

                String foto1 = preferences.getString("foto_anggota", "");

                // with no photo yet, the camera screen opens only when an open application exists;
                // once taken, a tap shows the stored photo
                if (foto1.equals("")) {
                    String pjm = "";
                    String jp = "";
                    String pk = "";
                    String jumlah = "";
                    String jk_waktu = "";

                    String query1 = "select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jp = check1.getString(1);
                        pk = check1.getString(2);
                        jumlah = check1.getString(3);
                        jk_waktu = check1.getString(4);
                    }

                    if (!jumlah.equals("")) {
                        String idPengajuan = preferences.getString("kode_pengajuan", "");
                        String jumlah2 = Tools.getDecimalFormattedString(jumlah);

                        Intent i = new Intent(agt_detil.this, ambil_foto.class);
                        i.putExtra("id", idPengajuan);
                        i.putExtra("noagt", id_anggota);
                        i.putExtra("namaagt", nama_anggota);
                        i.putExtra("namapinjaman", pjm);
                        i.putExtra("jenispinjaman", jp);
                        i.putExtra("pinjamanke", pk);
                        i.putExtra("jumlah", jumlah2);
                        i.putExtra("jkwaktu", jk_waktu);
                        i.putExtra("latitude_", latitude_);
                        i.putExtra("longitude_", longitude_);
                        startActivityForResult(i, KODE_REQUEST_FOTO);
                    } else {
                        dialog = new CustomDialog(agt_detil.this, "Belum ada data pengajuan", "Silahkan input data yang ingin pengajuan terlebih dahulu ");
                        dialog.show();
                    }

                } else {

                    String query = "select ifnull(kode_file_foto, '') as kode_file_foto from foto_pen where id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{preferences.getString("kode_pengajuan", "")});

                    while (check.moveToNext()) {
                        getFileKodeFoto = check.getString(0);
                    }

                    String finalFoto = Tools.decompressString(getFileKodeFoto);
                    showLargerImagePopup(v, finalFoto);

                }
            }
        });

        // the rincian photo uses its own preference foto_anggota_rin and column
        // kode_file_foto_rin, but the same request code as the member photo
        findViewById(R.id.lyt_fotorin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getFileKodeFoto = "";

                String foto1 = preferences.getString("foto_anggota_rin", "");

                if (foto1.equals("")) {
                    String pjm = "";
                    String jp = "";
                    String pk = "";
                    String jumlah = "";
                    String jk_waktu = "";

                    String query1 = "select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jp = check1.getString(1);
                        pk = check1.getString(2);
                        jumlah = check1.getString(3);
                        jk_waktu = check1.getString(4);
                    }

                    if (!jumlah.equals("")) {
                        String idPengajuan = preferences.getString("kode_pengajuan", "");
                        String jumlah2 = Tools.getDecimalFormattedString(jumlah);

                        Intent i = new Intent(agt_detil.this, ambil_foto_rincian.class);
                        i.putExtra("id", idPengajuan);
                        i.putExtra("noagt", id_anggota);
                        i.putExtra("namaagt", nama_anggota);
                        i.putExtra("namapinjaman", pjm);
                        i.putExtra("jenispinjaman", jp);
                        i.putExtra("pinjamanke", pk);
                        i.putExtra("jumlah", jumlah2);
                        i.putExtra("jkwaktu", jk_waktu);
                        i.putExtra("latitude_", latitude_);
                        i.putExtra("longitude_", longitude_);
                        startActivityForResult(i, KODE_REQUEST_FOTO);
                    } else {
                        dialog = new CustomDialog(agt_detil.this, "Belum ada data pengajuan", "Silahkan input data yang ingin pengajuan terlebih dahulu ");
                        dialog.show();
                    }

                } else {

                    String query = "select ifnull(kode_file_foto_rin, '') as kode_file_foto from foto_pen where id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{preferences.getString("kode_pengajuan", "")});

                    while (check.moveToNext()) {
                        getFileKodeFoto = check.getString(0);
                    }

                    String finalFoto = Tools.decompressString(getFileKodeFoto);
                    showLargerImagePopup(v, finalFoto);

                }
            }
        });


        findViewById(R.id.lyt_fotobukti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText tj = findViewById(R.id.jumlahtransfer);
                String jt_desimal = tj.getText().toString();
                // thousands separators are removed before parsing, so "1,500,000" becomes 1500000
                String tanyajt = jt_desimal.replace(",", "");

                // Integer.valueOf throws NumberFormatException for amounts above 2147483647 or for
                // text with any other character, such as a dot
                Integer jt = tanyajt.equals("") ? 0 : Integer.valueOf(tanyajt);
                // zero or an empty field asks for the amount before the proof photo
                if (jt <= 0) {
                    dialog = new CustomDialog(agt_detil.this, "Hmmm", "Input jumlah transfer dahulu");
                    dialog.show();
                } else {
                    tanya_foto();
                }
            }
        });


        icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // clientid and clientname are passed as they stand at the time of the long press
                tanya_hapus_capres(clientid, clientname);
                return false;
            }
        });

        Button formPengajuanTransfer = ((Button) findViewById(R.id.saveFormPengajuanTransfer));
        formPengajuanTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // the button stays hidden while the request is in flight; it comes back only on a
                // failure, so a successful upload cannot be sent twice
                findViewById(R.id.loadingtransfer).setVisibility(View.VISIBLE);
                formPengajuanTransfer.setVisibility(View.GONE);

                EditText a = findViewById(R.id.jumlahtransfer);
                String jt_desimal = a.getText().toString();
                String jumlah = jt_desimal.replace(",", "");

                // "/" in the member id is replaced because it would act as a path separator, e.g.
                // "12/345" gives "..._12_345_<date>.jpg"
                String fileName = "Foto_Anggota_Bukti_Transfer_" + id_anggota.replace('/', '_') + "_" + dateString + ".jpg";
                String folderName = "mdismo";
                File directory = new File(getApplicationContext().getFilesDir(), folderName);
                File filePath = new File(directory, fileName);

                // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                // decoded
                Bitmap bitmap = BitmapFactory.decodeFile(filePath.getAbsolutePath());
                String bmp = "";

                try {
                    bmp = Tools.getStringImage(bitmap, 80);
                } catch (IOException e) {
                    // if the image cannot be encoded, the request is still sent with an empty foto
                    bmp = "";
                }
                // the anonymous request class can only capture effectively final locals, hence the
                // copy
                final String finalBmp = bmp;

                StringRequest sr = new StringRequest(Request.Method.POST, "https://www.backend.example/mdismo/syn_transfer.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jObj = new JSONObject(response);
                            String kirim = jObj.getString("data");

                            // "oke" means success, "gak" shows failure code 1, a response that is
                            // not JSON or lacks "data" shows code 2, and a network error shows
                            // code 3
                            if (kirim.equals("oke")) {
                                dialog = new CustomDialog(agt_detil.this, "Berhasil", "Data transeran sudah masuk");
                                dialog.show();
                                findViewById(R.id.loadingtransfer).setVisibility(View.GONE);


                            } else if (kirim.equals("gak")) {

                                gagal_transfer("Data transeran gagal masuk \nKode 1");
                                findViewById(R.id.loadingtransfer).setVisibility(View.GONE);
                                formPengajuanTransfer.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {

                            gagal_transfer("Data transeran gagal masuk \nKode 2");
                            findViewById(R.id.loadingtransfer).setVisibility(View.GONE);
                            formPengajuanTransfer.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        gagal_transfer("Data transeran gagal masuk \nKode 3 ");
                        findViewById(R.id.loadingtransfer).setVisibility(View.GONE);
                        formPengajuanTransfer.setVisibility(View.VISIBLE);
                    }
                }) {

                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        HashMap<String, String> map2 = new HashMap<String, String>();
                        map2.put("cab", kode_cabang);
                        map2.put("cen", center_anggota);
                        map2.put("clientid", id_anggota);
                        // loanno is always sent empty from this screen
                        map2.put("loanno", "");
                        map2.put("jumlah", jumlah);
                        map2.put("nikst", nik_st);
                        map2.put("foto", finalBmp);

                        return map2;
                    }

                };
                Net.queue(agt_detil.this).a(sr);
            }
        });

        map();

        latitude_ = getLat();
        longitude_ = getLong();

        // member details and savings load off the main thread, after the totals above are already
        // shown
        BackgroundTask task = new BackgroundTask();
        task.runInBackground(new Runnable() {
            @Override
            public void run() {
                load_agt();
                load_simpanan();
            }
        });


        mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // location updates start only when permission is already granted; nothing is requested
        // here
        if (checkLocationPermission()) {
            initializeLocationCallback();
            requestLocationUpdates();
        }

        // capres and pengajuan are shown by default; for a PAR member the marker is shown, and an
        // existing special capres or pengajuan hides capres and PPI, leaving pengajuan reachable
        findViewById(R.id.capres).setVisibility(View.VISIBLE);
        findViewById(R.id.pengajuan).setVisibility(View.VISIBLE);
        if (client_par.equals("yes")) {
            iconpar.setVisibility(View.VISIBLE);

            if (total_capres_pengajuan_khusus() > 0) {
                findViewById(R.id.capres).setVisibility(View.GONE);
                findViewById(R.id.ppi).setVisibility(View.GONE);
            }

        }
    }
}
