/*
 * Loads the loan applications awaiting branch-coordinator approval from a server, shows them as a
 * two-column card grid with a count, a total amount and a region, and opens a detail screen for
 * the card the user taps. onCreate reads the staff profile from shared preferences into static and
 * instance fields, then calls load_pengajuan. That method's Volley callback parses the JSON "data"
 * array into the items list, fills the summary views and attaches the adapter. A tap passes the
 * item's fields and its list position to the detail activity under request code 111, and
 * onActivityResult uses the returned position and status to update that row in the adapter.
 */
package id.co.ixvonex.mdismojava;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import decoration.SpaceItemDecoration;

import id.co.ixvonex.mdismojava.model.ListAprovalPengajuanKorcab;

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

public class daftar_aproval_pengajuan_korcab extends AppCompatActivity {
    private RecyclerView recyclerView;
    private AdapterListAprovalPengajuanKorcab mAdapter2;
    private SharedPreferences preferences;
    private NestedScrollView nestedSV;
    /**
     * Backing list for the adapter. It is created in onCreate, cleared at the start of each load
     * and filled row by row in the response callback, so the adapter receives this same list
     * instance.
     */
    List<ListAprovalPengajuanKorcab> items;
    /**
     * Set in onCreate from the "center_anggota" extra; nomor_center is the label built from it, or
     * "Semua Center" when the intent has no extras.
     */
    public static String center_anggota,nomor_center;
    /**
     * Static copies of the staff profile read from shared preferences in onCreate.
     * kode_cab_pengajuan and kode_cabang are both read from the "kode_cabang_pengajuan" key, so
     * they hold the same value.
     */
    public static String kode_cab_st,nik_st,cab_st,nama_st,kode,cabang,md,kode_cab_pengajuan,kode_cabang;
    TextView nik_staff,cab_staff,nama_staff,tot_agt_tv,tot_ctr_tv;
    /**
     * Device and OS details captured from Build and System properties in onCreate.
     */
    public static String RELEASE,DEVICE,MODEL,PRODUCT,BRAND,OSNAME;
    Date cDate;
    String nowDate;
    SimpleDateFormat df;
    SQLiteDatabase database_mdismo;
    /**
     * kode_cabang_sinkron is chosen from jabatan in onCreate and stays "" for any position other
     * than the three checked there.
     */
    String fDate,kode_cabang_sinkron="";
    /**
     * jabatan is sent as a POST parameter. namareg and kodereg are overwritten for every row in
     * the response, so after a load they hold the values from the last row.
     */
    String jabatan="",namareg="",kodereg="";

    private static final String URL_SYN_PENGAJUAN = "https://www.lender.example/mdismo/syn_aproval_pengajuan_korcab2.php";


    /**
     * Clears the list, switches the RecyclerView to a grid, and queues the POST whose callback
     * builds the list and the summary. Parsing happens in the callback, so the screen stays on the
     * progress bar until the request answers or fails.
     */
    private void load_pengajuan() {
        Log.e("cek", "hasi");

        // Clearing first keeps a repeated call from appending new rows to those of an earlier
        // load.
        items.clear();
        recyclerView = findViewById(R.id.recyclerView);
        // Replaces the LinearLayoutManager set in onCreate with a two-column grid, and adds 4 dp
        // spacing between the cards.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Tools.dpToPx(this, 4)));

        // Volley delivers both the success and error callbacks on the main thread, so they can
        // touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PENGAJUAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonArray=null;

                            // Running total of the loan amounts, kept as a Long so that summing
                            // many int amounts cannot overflow int; for example, rows of 1500000
                            // and 2000000 give 3500000.
                            Long total_nilai=0L;

                            // getJSONArray throws when "data" is missing or not an array, which
                            // sends control to the catch branch below: the spinner is hidden and a
                            // toast is shown.
                            jsonArray = obj.getJSONArray("data");
                            // Every key read below must be present in each element, because
                            // getString throws for a missing key. One bad row therefore ends the
                            // parse in the catch branch, and no adapter is attached.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jObj = jsonArray.getJSONObject(j);
                                String id = jObj.getString("id").trim();
                                String tgl_capres = jObj.getString("tgl_capres").trim();
                                String inputer_capres = jObj.getString("inputer_capres").trim();
                                String inputer_nama = jObj.getString("nama_inputer").trim();
                                String tgl_aju = jObj.getString("tgl_aju").trim();
                                String centerid = jObj.getString("centerid").trim();
                                String groupid = jObj.getString("groupid").trim();
                                String clientid = jObj.getString("clientid").trim();
                                String namaagt = jObj.getString("namaagt").trim();
                                String statusnikah = jObj.getString("statusnikah").trim();
                                String alamat = jObj.getString("alamat").trim();
                                String jmlfamily = jObj.getString("jml_family").trim();
                                String nohp = jObj.getString("nohp").trim();
                                String totalsimpanan = jObj.getString("totalsimpanan").trim();
                                String kehadiran = jObj.getString("kehadiran").trim();
                                String menunggak = jObj.getString("menunggak").trim();
                                String tanggungrenteng = jObj.getString("tanggungrenteng").trim();
                                String adalembaga = jObj.getString("adalembaga").trim();
                                String namalembaga = jObj.getString("namalembaga").trim();
                                String pinjamanlembagalain = jObj.getString("pinjamanlembagalain").trim();
                                String proyeksilunaslembagalain = jObj.getString("proyeksilunaslembagalain").trim();
                                String angsuranlain = jObj.getString("angsuranlain").trim();
                                String angsurankomida = jObj.getString("angsurankomida").trim();
                                String catatan = jObj.getString("catatan").trim();
                                String pendapatanbersih = jObj.getString("pendapatanbersih").trim();
                                String kemampuanbayar = jObj.getString("kemampuanbayar").trim();
                                String namapinjaman = jObj.getString("namapinjaman").trim();
                                String tujuanpinjaman = jObj.getString("tujuanpinjaman").trim();
                                String jenispinjaman = jObj.getString("jenispinjaman").trim();
                                String pinjke = jObj.getString("pinjke").trim();
                                String jumlahpinjaman = jObj.getString("jumlahpinjaman").trim();
                                // getInt throws JSONException when the amount is not numeric,
                                // which aborts the whole list. The sum is kept as a long.
                                Integer jumlahpinjaman2 = jObj.getInt("jumlahpinjaman");
                                String jkwaktubayar = jObj.getString("jkwaktubayar").trim();
                                String jkwaktupensiun = jObj.getString("jkwaktupensiun").trim();
                                String setujustafflapang = jObj.getString("setujustafflapang").trim();
                                String aprv_nikof = jObj.getString("aprv_nikof").trim();
                                String nama_nikof = jObj.getString("nama_nikof").trim();
                                String kode_file_foto = jObj.getString("kode_file_foto").trim();
                                String sts = jObj.getString("sts").trim();
                                String cab = jObj.getString("branchcode").trim();
                                String namacab = jObj.getString("branchname").trim();
                                String nik = jObj.getString("nik").trim();
                                String nama = jObj.getString("nama").trim();
                                // This local jabatan shadows the field, so the position sent in
                                // getParams is not changed by the response.
                                String jabatan = jObj.getString("jabatan").trim();

                                String pinjamanaktif = jObj.getString("pinjamanaktif").trim();

                                // Written for each row, so the region fields shown later come from
                                // the last row; with an empty array they keep their initial "".
                                namareg = jObj.getString("namareg").trim();
                                kodereg = jObj.getString("kodereg").trim();
                                Log.e("cek",pinjamanaktif);

                                ListAprovalPengajuanKorcab obj_menu;
                                // The constructor arguments are positional, so their order must
                                // match the model's constructor exactly, or values end up in the
                                // wrong fields.
                                obj_menu = new ListAprovalPengajuanKorcab(id,tgl_capres,inputer_capres,inputer_nama,tgl_aju,
                                        centerid,groupid,clientid,namaagt,statusnikah,alamat,jmlfamily,nohp,totalsimpanan,kehadiran,
                                        menunggak,tanggungrenteng,adalembaga,namalembaga,pinjamanlembagalain,proyeksilunaslembagalain,
                                        angsuranlain,angsurankomida,catatan,pendapatanbersih,kemampuanbayar,namapinjaman,
                                        tujuanpinjaman,jenispinjaman,pinjke,jumlahpinjaman,jkwaktubayar,jkwaktupensiun,setujustafflapang,
                                        aprv_nikof,nama_nikof,kode_file_foto,sts,cab,namacab,nik,nama,jabatan,pinjamanaktif);
                                items.add(obj_menu);

                                // The Integer is unboxed and widened to long before it is added.
                                total_nilai = total_nilai + jumlahpinjaman2;
                            }
                            TextView tv;
                            tv = findViewById(R.id.total_pengajuan);
                            // The count shown is the number of array elements; three rows show
                            // "3".
                            tv.setText(String.valueOf(jsonArray.length()));

                            tv = findViewById(R.id.total_nilai);
                            // Passes the sum as a plain digit string to
                            // Tools.getDecimalFormattedString for display.
                            tv.setText(Tools.getDecimalFormattedString(String.valueOf(total_nilai)));

                            tv = findViewById(R.id.namareg);
                            tv.setText(namareg);

                            tv = findViewById(R.id.kodereg);
                            tv.setText(kodereg);

                            // The spinner is hidden only after the summary views are filled.
                            ProgressBar pb=findViewById(R.id.loadingProgressBar);
                            pb.setVisibility(View.GONE);

                            //set data and list adapter
                            mAdapter2 = new AdapterListAprovalPengajuanKorcab(daftar_aproval_pengajuan_korcab.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            // on item list clicked
                            mAdapter2.setOnItemClickListener(new AdapterListAprovalPengajuanKorcab.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, ListAprovalPengajuanKorcab obj_menu, int position) {
                                    onItemGridClicked(view, obj_menu, position);
                                }

                                @Override
                                public void onLongItemClick(View view, ListAprovalPengajuanKorcab obj_menu, int position) throws JSONException, IOException {

                                }
                            });

                            // A second listener handles long presses only, showing the member's
                            // name after "Ibu" in a toast.
                            mAdapter2.setOnLongClickListener2(new AdapterListAprovalPengajuanKorcab.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, ListAprovalPengajuanKorcab obj_menu, int position) throws JSONException, IOException {

                                }

                                @Override
                                public void onLongItemClick(View view, ListAprovalPengajuanKorcab obj_menu, int position) throws JSONException, IOException {
                                    Toast.makeText(daftar_aproval_pengajuan_korcab.this,"Ibu "+obj_menu.namaagt,Toast.LENGTH_LONG).show();

                                }
                            });

                        } catch (JSONException e) {
                            // Any JSON error leaves the list without an adapter and reports the
                            // parser's message in a toast.
                            e.printStackTrace();

                            ProgressBar pb=findViewById(R.id.loadingProgressBar);
                            pb.setVisibility(View.GONE);
                            Toast.makeText(daftar_aproval_pengajuan_korcab.this, "Gagal ambil data pengajuan" + e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: the spinner is hidden and the Volley error message is
                // appended to the toast text.
                ProgressBar pb=findViewById(R.id.loadingProgressBar);
                pb.setVisibility(View.GONE);
                Toast.makeText(daftar_aproval_pengajuan_korcab.this, "Gagal ambil data pengajuan" + error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("nik", nik_st);
                params.put("jabatan", jabatan);

                return params;
            }

        };

// Adding request to request queue
        Net.queue(this).add(stringRequest);

    }

    /**
     * Opens the approval detail screen for one item. The photo code goes through shared
     * preferences, and every other field goes as an intent extra.
     */
    private void onItemGridClicked(View view, final ListAprovalPengajuanKorcab obj_menu, Integer position) {
        Intent intent = new Intent(this, aproval_pengajuan_detil_korcab.class);
        // The photo code is stored under "string_foto_agt" for the next screen to read; apply
        // writes it asynchronously.
        preferences.edit().putString("string_foto_agt", obj_menu.kode_file_foto).apply();
        intent.putExtra("nama_agt", obj_menu.namaagt);
        // The amount is sent twice: formatted here as "jumlah_pinjaman" and raw as
        // "jumlahpinjaman" further down.
        intent.putExtra("jumlah_pinjaman", Tools.getDecimalFormattedString(obj_menu.jumlahpinjaman));
        intent.putExtra("EXTRA_DURATION", 400L);

        intent.putExtra("id", obj_menu.id);
        intent.putExtra("tgl_capres", obj_menu.tgl_capres);
        intent.putExtra("inputer_capres", obj_menu.inputer_capres);
        intent.putExtra("nama_inputer", obj_menu.nama_inputer);
        intent.putExtra("tgl_aju", obj_menu.tgl_aju);
        intent.putExtra("centerid", obj_menu.centerid);
        intent.putExtra("groupid", obj_menu.groupid);
        intent.putExtra("clientid", obj_menu.clientid);
        intent.putExtra("namacab", obj_menu.namacab);
        intent.putExtra("nik", obj_menu.nik);
        intent.putExtra("nama", obj_menu.nama);
        intent.putExtra("jabatan", obj_menu.jabatan);
        intent.putExtra("nohp", obj_menu.nohp);
        // Money fields such as savings, other-lender loans and instalments are passed through
        // Tools.getDecimalFormattedString; the remaining fields are passed as received.
        intent.putExtra("totalsimpanan", Tools.getDecimalFormattedString(obj_menu.totalsimpanan));
        intent.putExtra("kehadiran", obj_menu.kehadiran);
        intent.putExtra("menunggak", obj_menu.menunggak);
        intent.putExtra("tanggungrenteng", obj_menu.tanggungrenteng);
        intent.putExtra("adalembaga", obj_menu.adalembaga);
        intent.putExtra("namalembaga", obj_menu.namalembaga);
        intent.putExtra("pinjamanlembagalain", Tools.getDecimalFormattedString(obj_menu.pinjamanlembagalain));
        intent.putExtra("proyeksilunaslembagalain", obj_menu.proyeksilunaslembagalain);
        intent.putExtra("angsuranlain", Tools.getDecimalFormattedString(obj_menu.angsuranlain));
        intent.putExtra("angsurankomida", Tools.getDecimalFormattedString(obj_menu.angsurankomida));
        intent.putExtra("catatan", obj_menu.catatan);
        intent.putExtra("pendapatanbersih", obj_menu.pendapatanbersih);
        intent.putExtra("kemampuanbayar", obj_menu.kemampuanbayar);
        intent.putExtra("namapinjaman", obj_menu.namapinjaman);
        intent.putExtra("tujuanpinjaman", obj_menu.tujuanpinjaman);
        intent.putExtra("jenispinjaman", obj_menu.jenispinjaman);
        intent.putExtra("pinjke", obj_menu.pinjke);
        intent.putExtra("jumlahpinjaman", obj_menu.jumlahpinjaman);
        intent.putExtra("jkwaktubayar", obj_menu.jkwaktubayar);
        intent.putExtra("jkwaktupensiun", obj_menu.jkwaktupensiun);
        intent.putExtra("setujustafflapang", Tools.getDecimalFormattedString(obj_menu.setujustafflapang));
        intent.putExtra("aprv_nikof", obj_menu.aprv_nikof);
        intent.putExtra("nama_nikof", obj_menu.nama_nikof);
        intent.putExtra("sts", obj_menu.sts);
        // The position travels as a string; onActivityResult parses a "posisi" extra from the
        // returned intent back to an int to find the row to update.
        intent.putExtra("posisi", String.valueOf(position));
        intent.putExtra("pinjamanaktif", obj_menu.pinjamanaktif);

        // The tapped card is the shared element of the scene transition, under the name
        // "EXTRA_VIEW".
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, view, "EXTRA_VIEW");
        // Request code 111 is the one onActivityResult checks.
        startActivityForResult(intent, 111, options.toBundle());

    }

    /**
     * onClick handler for the layout; only the view with id logob opens the pengajuan screen, and
     * other views are ignored.
     */
    public void clickAction(View view) {
        if (view.getId() == R.id.logob) {
            Intent i = new Intent(this, pengajuan.class);
            startActivity(i);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 111 is handled. The returned intent must carry
        // "posisi" as a numeric string, or parseInt throws NumberFormatException.
        if (requestCode == 111) {
            if(resultCode == Activity.RESULT_OK){
                String status=data.getStringExtra("status_pengajuan");
                Integer posisi=Integer.parseInt(data.getStringExtra("posisi"));
                // Updates the status of the row at the returned position in the adapter.
                mAdapter2.updateItemStatus(posisi,status);

            }
        }
    }

    boolean doubleBackToExitPressedOnce = false;

    /**
     * Back only closes this screen, while toolbar items open pengajuan.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_aproval_pengajuan_korcab);
        // Same preferences file the other screens use for the login profile and shared keys.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        Intent mIntent = getIntent();
        // Resets the "cari" entry to "" each time this screen is created.
        preferences.edit().putString("cari", "").apply();
        Bundle bundle = mIntent.getExtras();

        // With no extras the bundle is null and getString throws NullPointerException, which
        // selects the "Semua Center" default; a bundle without the key gives a null center_anggota
        // instead.
        try {
            center_anggota = bundle.getString("center_anggota");
            nomor_center = "Center : " + center_anggota;
        } catch (NullPointerException e) {
            center_anggota = ""; //default
            nomor_center = "Semua Center";

        }

        // This linear layout is only the initial one; load_pengajuan swaps in a grid.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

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
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        cab_staff = (TextView) findViewById(R.id.cab_staff);

        // df formats day-month-year with time; nowDate holds today as yyyy-MM-dd.
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        //get current date time with Date()
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Aproval Pengajuan Korcab");
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        // Date of the last sync as stored in preferences, or "" if none.
        fDate = preferences.getString("tgl_sinkron", "");

        nik_st = preferences.getString("nik", "");
        jabatan = preferences.getString("jabatan", "");

        // The position chooses the branch code: coordinators and managers use their own branch,
        // PROGRAMMER uses the branch chosen for applications, and any other position keeps "".
        if (jabatan.equals("BRANCH COORDINATOR") || jabatan.equals("BRANCH MANAGER")) {
            kode_cabang_sinkron = kode_cab_st;
        } else if (jabatan.equals("PROGRAMMER")){
            kode_cabang_sinkron = kode_cab_pengajuan;
        }

        // Called last, after nik_st and jabatan are set, because getParams reads them when the
        // request is sent.
        load_pengajuan();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, pengajuan.class));

        return super.onOptionsItemSelected(item);
    }
}
