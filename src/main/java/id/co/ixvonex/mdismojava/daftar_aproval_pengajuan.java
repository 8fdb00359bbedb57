/*
 * Shows the loan applications (pengajuan) awaiting approval for one branch, fetched from a server
 * as JSON. onCreate reads the user's role and branch codes from SharedPreferences and decides
 * which branch code to sync, then calls load_pengajuan. load_pengajuan POSTs that code, turns each
 * JSON row into a ListAprovalPengajuan, sums the loan amounts into the header and binds the list
 * to an AdapterListAprovalPengajuan. Tapping a row opens aproval_pengajuan_detil_web with request
 * code 111. When that screen returns RESULT_OK, onActivityResult updates the status of that one
 * row in place using the position the detail screen hands back.
 */
package id.co.ixvonex.mdismojava;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import decoration.SpaceItemDecoration;

import id.co.ixvonex.mdismojava.model.ListAprovalPengajuan;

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

public class daftar_aproval_pengajuan extends AppCompatActivity {
    /**
     * Endpoint that receives the POST built in load_pengajuan and answers with a JSON object
     * holding a "data" array.
     */
    private static final String URL_SYN_PENGAJUAN = "https://www.microfinance.example/mdismo/syn_aproval_pengajuan.php";
    /**
     * Created once in onCreate and cleared and refilled by load_pengajuan; the adapter is given
     * this same list instance.
     */
    List<ListAprovalPengajuan> items;
    String nowDate;
    Date cDate;
    String fDate;
    SimpleDateFormat df;
    private RecyclerView recyclerView;
    boolean doubleBackToExitPressedOnce = false;
    TextView cab_staff, nama_staff, nik_staff;
    TextView tot_ctr_tv, tot_agt_tv;
    /**
     * These are static, so their values outlive this activity instance and are shared by every
     * instance; onCreate overwrites most of them on each launch.
     */
    public static String kode_cab_st,kode_cab_pengajuan,nama_st,cab_st,nik_st,cabang,kode,kode_cabang,md,center_anggota,nomor_center;
    private AdapterListAprovalPengajuan mAdapter2;
    private NestedScrollView nestedSV;
    private SharedPreferences preferences;
    /**
     * Branch code sent as the "cabang" POST parameter; onCreate picks it by role, and it keeps
     * this initial value when no role branch matches.
     */
    String kode_cabang_sinkron="";
    /**
     * RELEASE through OSNAME are filled from android.os.Build and the "os.name" system property in
     * onCreate.
     */
    public static String RELEASE;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String BRAND;
    public static String OSNAME;
    SQLiteDatabase database_mdismo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_aproval_pengajuan);
        // Every preference below (branch, name, role, sync date) is read from this one private
        // preferences file.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        Intent intent = getIntent();
        // Clears the stored "cari" value each time this screen is created.
        preferences.edit().putString("cari", "").apply();
        Bundle b = intent.getExtras();
        // When the activity is started with no extras, b is null and b.getString throws, so the
        // catch falls back to showing all centers.
        try{
            center_anggota = b.getString("center_anggota");
            nomor_center = "Center : "+center_anggota;
        }catch (NullPointerException npe){
            center_anggota = "";
            nomor_center = "Semua Center";
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        items = new ArrayList<>();
        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");
        // kodecabang holds the login branch, while kode_cabang_pengajuan and cabang_pengajuan hold
        // the branch chosen for review; the header texts below show the chosen branch.
        cab_st = preferences.getString("cabang", "");
        nama_st = preferences.getString("nama", "");
        kode_cab_st = preferences.getString("kodecabang", "");
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        nama_staff = ((TextView) findViewById(R.id.nama_staff));
        nama_staff.setText("Data Cabang : "+cabang);
        nik_staff = ((TextView) findViewById(R.id.nik_staff));
        nik_staff.setText(kode_cabang);

        cab_staff = (TextView) findViewById(R.id.cab_staff);

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        // Today's date as yyyy-MM-dd, taken from the same Date object as cDate.
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Aproval Pengajuan");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this, R.color.green_400);
        fDate = preferences.getString("tgl_sinkron", "");
        final String jabatan = preferences.getString("jabatan", "");

        // Optional extra; when it is absent pjs is null, which the null-safe "ya".equals(pjs) test
        // below tolerates.
        final String pjs = getIntent().getStringExtra("pjs");
        //jika BC/BM, datanya diambil berdasarkan cabang login
        if (jabatan.equals("BRANCH COORDINATOR") || jabatan.equals("BRANCH MANAGER")) {
            kode_cabang_sinkron = kode_cab_st;
        } else if(jabatan.equals("PROGRAMMER") ||  jabatan.equals("ASSISTANT MANAGER OF PROGRAMMER") || jabatan.equals("MIS REGIONAL STAFF") || jabatan.equals("MIS HEAD OFFICE STAFF") || "ya".equals(pjs)) {
            kode_cabang_sinkron = kode_cab_pengajuan;
        }
        Log.e("pjs",pjs+" - "+kode_cab_pengajuan+" - "+kode_cab_st);

        // Must run after kode_cabang_sinkron is set, because getParams reads that field when
        // Volley builds the request body.
        load_pengajuan();
    }
    /**
     * Resets the list, sets up the RecyclerView, and sends one POST; all UI updates happen in the
     * Volley callbacks, which run on the main thread, so they can touch views directly.
     */
    private void load_pengajuan(){
        items.clear();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Spacing between cells is 4dp converted to pixels for this device's screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Tools.dpToPx(this, 4)));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PENGAJUAN,
                new Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            // Running total of loan amounts for the header; jumlahpinjaman holds
                            // the current row's amount while looping.
                            Long total_nilai = 0L;
                            Integer jumlahpinjaman = 0;
                            JSONObject jsonObject = new JSONObject(result);
                            // A response without a "data" array, or one that is not a JSON object,
                            // throws JSONException and lands in the catch below.
                            JSONArray array = jsonObject.getJSONArray("data");

                            // Every getString call throws JSONException when its key is missing,
                            // so one incomplete row stops parsing and no list is shown at all.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                String id                   =  o.getString("id").trim();
                                String tgl_capres           =  o.getString("tgl_capres").trim();
                                String inputer_capres       =  o.getString("inputer_capres").trim();
                                String nama_inputer         =  o.getString("nama_inputer").trim();
                                String tgl_aju              =  o.getString("tgl_aju").trim();
                                String centerid             =  o.getString("centerid").trim();
                                String groupid              =  o.getString("groupid").trim();
                                String clientid             =  o.getString("clientid").trim();
                                String namaagt              =  o.getString("namaagt").trim();
                                String statusnikah          =  o.getString("statusnikah").trim();
                                String alamat               =  o.getString("alamat").trim();
                                String jml_family           =  o.getString("jml_family").trim();
                                String nohp                 =  o.getString("nohp").trim();
                                String totalsimpanan        =  o.getString("totalsimpanan").trim();
                                String kehadiran            =  o.getString("kehadiran").trim();
                                String menunggak            =  o.getString("menunggak").trim();
                                String tanggungrenteng      =  o.getString("tanggungrenteng").trim();
                                String adalembaga           =  o.getString("adalembaga").trim();
                                String namalembaga          =  o.getString("namalembaga").trim();
                                String pinjamanlembagalain  =  o.getString("pinjamanlembagalain").trim();
                                String proyeksilunaslembagalain     =  o.getString("proyeksilunaslembagalain").trim();
                                String angsuranlain         =  o.getString("angsuranlain").trim();
                                String angsurankomida       =  o.getString("angsurankomida").trim();
                                String catatan              =  o.getString("catatan").trim();
                                String pendapatanbersih     =  o.getString("pendapatanbersih").trim();
                                String kemampuanbayar       =  o.getString("kemampuanbayar").trim();
                                String namapinjaman         =  o.getString("namapinjaman").trim();
                                String tujuanpinjaman       =  o.getString("tujuanpinjaman").trim();
                                String jenispinjaman        =  o.getString("jenispinjaman").trim();
                                String pinjke               =  o.getString("pinjke").trim();
                                // The amount is read twice: as text for the item and as an int for
                                // the sum. getInt throws when the value cannot be read as a
                                // number, which also ends in the catch. Example: rows with 1500000
                                // and 2000000 give total_nilai 3500000.
                                String jumlahpinjaman_string=  o.getString("jumlahpinjaman").trim();
                                        jumlahpinjaman      =  o.getInt("jumlahpinjaman");
                                String jkwaktubayar         =  o.getString("jkwaktubayar").trim();
                                String jkwaktupensiun       =  o.getString("jkwaktupensiun").trim();
                                String setujustafflapang    =  o.getString("setujustafflapang").trim();
                                String aprv_nikof           =  o.getString("aprv_nikof").trim();
                                String nama_nikof           =  o.getString("nama_nikof").trim();
                                String kode_file_foto       =  o.getString("kode_file_foto").trim();
                                String sblm                 =  o.getString("sblm").trim();
                                String namasblm             =  o.getString("namasblm").trim();
                                String sts                  =  o.getString("sts").trim();
                                String fcnikcp              =  o.getString("branchcode").trim();
                                String fcnamacp             =  o.getString("branchcode").trim();

                                // Arguments are positional and must match the ListAprovalPengajuan
                                // constructor's order; sblm and namasblm are passed last, after
                                // fcnamacp, not in the order they were read.
                                ListAprovalPengajuan item = new ListAprovalPengajuan(  id,  tgl_capres,  inputer_capres,  nama_inputer,  tgl_aju,  centerid,  groupid,  clientid,  namaagt,  statusnikah,  alamat,  jml_family,  nohp,  totalsimpanan,  kehadiran,  menunggak,  tanggungrenteng,  adalembaga,  namalembaga,  pinjamanlembagalain,  proyeksilunaslembagalain,  angsuranlain,  angsurankomida,  catatan,  pendapatanbersih,  kemampuanbayar,  namapinjaman,  tujuanpinjaman,  jenispinjaman,  pinjke,  jumlahpinjaman_string,  jkwaktubayar,  jkwaktupensiun,  setujustafflapang,  aprv_nikof,  nama_nikof,  kode_file_foto,  sts,  fcnikcp,  fcnamacp, sblm, namasblm);

                                items.add(item);
                                // Adds each row's amount to the running total, so the header shows
                                // the sum over every row in "data".
                                total_nilai = total_nilai+jumlahpinjaman;
                            }
                            TextView total_pengajuan = ((TextView) findViewById(R.id.total_pengajuan));
                            // The count shown is the number of rows received, which equals
                            // items.size() because every row is added.
                            total_pengajuan.setText(String.valueOf(array.length()));

                            TextView total_nilai_tv = ((TextView) findViewById(R.id.total_nilai));
                            // The sum goes through Tools.getDecimalFormattedString as a string,
                            // matching how the detail extras are formatted.
                            total_nilai_tv.setText(Tools.getDecimalFormattedString(String.valueOf(total_nilai)));

                            ProgressBar loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
                            // The progress bar is hidden only after all rows parse; the catch and
                            // the error listener each hide it too, so it never stays visible after
                            // a reply.
                            loadingProgressBar.setVisibility(View.GONE);
                            // A new adapter is built for every successful response;
                            // onActivityResult later calls into whichever adapter was set last.
                            mAdapter2 = new AdapterListAprovalPengajuan(daftar_aproval_pengajuan.this, items, 0);

                            recyclerView.setAdapter(mAdapter2);
                            // A short tap opens the detail screen; the long-press callback of this
                            // listener is left empty.
                            mAdapter2.setOnItemClickListener(new AdapterListAprovalPengajuan.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, ListAprovalPengajuan obj, int pos) {
                                    onItemGridClicked(view,obj,pos);
                                }
                                @Override
                                public void onLongItemClick(View view, ListAprovalPengajuan obj, int pos) throws JSONException, IOException {

                                }
                            });
                            // Long presses come through this second listener, which only shows a
                            // toast with the member's name prefixed by "Ibu ".
                            mAdapter2.setOnLongClickListener2(new AdapterListAprovalPengajuan.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, ListAprovalPengajuan obj, int pos) throws JSONException, IOException {
                                }
                                @Override
                                public void onLongItemClick(View view, ListAprovalPengajuan obj, int pos) throws JSONException, IOException {
                                    Toast.makeText(daftar_aproval_pengajuan.this,"Ibu "+obj.namaagt,Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressBar loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
                            loadingProgressBar.setVisibility(View.GONE);
                            Toast.makeText(daftar_aproval_pengajuan.this, "Gagal ambil data pengajuan 1", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressBar loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
                        loadingProgressBar.setVisibility(View.GONE);
                        Toast.makeText(daftar_aproval_pengajuan.this, "Gagal ambil data pengajuan 2", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cabang", kode_cabang_sinkron);
                params.put("nik", "012345/2020");

                return params;
            }

        };
        // Enqueues the request on the queue from Net.queue; the response arrives later through the
        // listeners above.
        Net.queue(this).add(stringRequest);
    }

    /**
     * Copies the row into extras for the detail screen. The photo code goes through preferences
     * ("string_foto_agt") rather than the intent. Money fields such as totalsimpanan, angsuranlain
     * and setujustafflapang are formatted with Tools.getDecimalFormattedString first.
     */
    private void onItemGridClicked(View view, ListAprovalPengajuan obj, Integer pos) {
        Intent intent = new Intent(this, aproval_pengajuan_detil_web.class);
        intent.putExtra("mode", "bm");
        preferences.edit().putString("string_foto_agt", obj.kode_file_foto).apply();
        intent.putExtra("nama_agt", obj.namaagt);
        // The amount is sent twice: formatted under "jumlah_pinjaman" and unformatted under
        // "jumlahpinjaman".
        intent.putExtra("jumlah_pinjaman", Tools.getDecimalFormattedString(obj.jumlahpinjaman));
        intent.putExtra("EXTRA_DURATION", 400L);
        intent.putExtra("id",obj.id);
        intent.putExtra("tgl_capres",obj.tgl_capres);
        intent.putExtra("inputer_capres",obj.inputer_capres);
        intent.putExtra("nama_inputer",obj.nama_inputer);
        intent.putExtra("tgl_aju",obj.tgl_aju);
        intent.putExtra("centerid",obj.centerid);
        intent.putExtra("groupid",obj.groupid);
        intent.putExtra("clientid",obj.clientid);
        intent.putExtra("nohp",obj.nohp);
        intent.putExtra("totalsimpanan",Tools.getDecimalFormattedString(obj.totalsimpanan));
        intent.putExtra("kehadiran",obj.kehadiran);
        intent.putExtra("menunggak",obj.menunggak);
        intent.putExtra("tanggungrenteng",obj.tanggungrenteng);
        intent.putExtra("adalembaga",obj.adalembaga);
        intent.putExtra("namalembaga",obj.namalembaga);
        intent.putExtra("pinjamanlembagalain", Tools.getDecimalFormattedString(obj.pinjamanlembagalain));
        intent.putExtra("proyeksilunaslembagalain",obj.proyeksilunaslembagalain);
        intent.putExtra("angsuranlain",Tools.getDecimalFormattedString(obj.angsuranlain));
        intent.putExtra("angsurankomida",Tools.getDecimalFormattedString(obj.angsurankomida));
        intent.putExtra("catatan",obj.catatan);
        intent.putExtra("pendapatanbersih",obj.pendapatanbersih);
        intent.putExtra("kemampuanbayar",obj.kemampuanbayar);
        intent.putExtra("namapinjaman",obj.namapinjaman);
        intent.putExtra("tujuanpinjaman",obj.tujuanpinjaman);
        intent.putExtra("jenispinjaman",obj.jenispinjaman);
        intent.putExtra("pinjke",obj.pinjke);
        intent.putExtra("jumlahpinjaman",obj.jumlahpinjaman);
        intent.putExtra("jkwaktubayar",obj.jkwaktubayar);
        intent.putExtra("jkwaktupensiun",obj.jkwaktupensiun);
        intent.putExtra("setujustafflapang", Tools.getDecimalFormattedString(obj.setujustafflapang));
        intent.putExtra("aprv_nikof",obj.aprv_nikof);
        intent.putExtra("nama_nikof",obj.nama_nikof);
        intent.putExtra("sts", obj.sts);
        intent.putExtra("sblm", obj.sblm);
        intent.putExtra("namasblm", obj.namasblm);
        // The adapter position is sent as a string; onActivityResult parses the returned "posisi"
        // back with Integer.parseInt, so it must come back as digits.
        intent.putExtra("posisi", String.valueOf(pos));

        // Request code 111 is what onActivityResult checks. The tapped view is the shared element
        // for the transition, under the name "EXTRA_VIEW".
        startActivityForResult(intent, 111, ActivityOptions.makeSceneTransitionAnimation(this, view, "EXTRA_VIEW").toBundle());
    }

    /**
     * Only a view with id logob reacts, opening the pengajuan screen; clicks from any other view
     * passed here do nothing.
     */
    public void clickAction(View v) {
        if (v.getId() == R.id.logob) {
            Intent intent = new Intent(this, pengajuan.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // code that will be called after coming back from the detil layout
        if (requestCode == 111 && resultCode == RESULT_OK) {
            String status_pengajuan = data.getStringExtra("status_pengajuan");
            Integer posisi = Integer.parseInt(data.getStringExtra("posisi"));
            mAdapter2.updateItemStatus(posisi, status_pengajuan);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        intent = new Intent(this, pengajuan.class);
        startActivity(intent);
        return super.onOptionsItemSelected(item);
    }
}
