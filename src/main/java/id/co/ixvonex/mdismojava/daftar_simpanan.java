/*
 * Shows the savings transaction history of one account, whose number, holder, product and balance
 * arrive as intent extras, alongside branch and staff values read from shared preferences. On
 * create it fires two asynchronous Volley POSTs: one fills the static total with the server's row
 * count, and one loads the first LIMIT rows into items and the RecyclerView. Each tap on the
 * load-more button advances currentOffset by LIMIT, compares it with total, and fetches the next
 * page, which is appended to the same items list. Two local SQLite counts for the branch are also
 * computed from the md.db tables.
 */
package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import id.co.ixvonex.mdismojava.model.ListMutasiSimpanan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class daftar_simpanan extends AppCompatActivity {
    /**
     * The data endpoint answers with a JSON object holding a "data" array of transaction rows, and
     * the total endpoint answers with an object holding a "total" field; both take cabang, akuno,
     * offset and limit as POST form parameters.
     */
    private static final String URL_SYN_SIMPANAN = "https://www.server.example/mdismo/syn_simpanan.php";
    private static final String URL_SYN_SIMPANAN_total = "https://www.server.example/mdismo/syn_simpanan_total.php";
    SQLiteDatabase database_mdismo;
    TextView nama_staff, nik_staff, tot_agt_tv, tot_ctr_tv, cab_staff;
    Date cDate;
    String fDate, nowDate;
    SimpleDateFormat df;
    boolean doubleBackToExitPressedOnce = false;
    private SharedPreferences preferences;
    public static String cab_st;
    public static String nik_st;
    public static String nama_st;
    public static String kode_cabang;
    public static String cabang;
    public static String RELEASE;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String BRAND;
    public static String OSNAME;
    String DB_NAME = "md.db";
    public static String akuno = "";
    public static String clientname;
    public static String productname;
    public static String balance;
    List<ListMutasiSimpanan> items;
    private RecyclerView recyclerView;
    public static String kode;
    public static String totalsimp;
    public static String md;
    /**
     * Static, so it outlives this activity; on a reopen the label first shows the previous value
     * until the new response arrives. It starts at "0" so loadMoreData can parse it before the
     * count request returns, and it is set back to "0" when that request fails.
     */
    public static String total="0";
    Button loadMoreButton;
    /**
     * Shared paging cursor: load_simpanan and jumlah_simpanan send its current value, and
     * loadMoreData moves it forward by LIMIT before each extra page.
     */
    int currentOffset = 0;
    int currentOffsetCari = 0;
    int LIMIT = 50;  // Jumlah data per halaman
    int LIMITCARI = 10;
    private AdapterListMutasiSimpanan mAdapter2;
    private NestedScrollView nestedSV;

    /**
     * Groups the integer part with commas and keeps the fraction: "1234567.50" splits into
     * "1234567" and "50", the digits are walked right to left with a comma before every fourth
     * one, giving "1,234,567.50". Only the first two dot-separated tokens are kept, so "12.3.4"
     * becomes "12.3", and an empty value makes charAt(-1) throw.
     */
    public static String getDecimalFormattedString(String value) {
        StringTokenizer lst = new StringTokenizer(value, ".");
        String str1 = value;
        String str2 = "";
        if (lst.countTokens() > 1) {
            str1 = lst.nextToken();
            str2 = lst.nextToken();
        }
        String str3 = "";
        int i = 0;
        int j = 0;
        int k = str1.length() - 1;
        // A value like "500." forms a single token that still holds the dot, so the dot is kept as
        // the seed of the result and skipped by the digit loop, giving "500.".
        if (str1.charAt(k) == '.') {
            j = k - 1;
            str3 = ".";
        } else {
            j = k;
        }
        for (; j >= 0; j--) {
            // Counts digits copied since the last comma; when it reaches three, a comma goes in
            // front before the next digit is added, so "1234" becomes "1,234".
            if (i == 3) {
                str3 = "," + str3;
                i = 0;
            }
            str3 = str1.charAt(j) + str3;
            i++;
        }
        if (str2.length() > 0)
            str3 = str3 + "." + str2;
        return str3;
    }
    /**
     * Opens md.db on each call and closes it before returning; it counts client rows joined to
     * their center for branch kode_cabang. A count query always yields one row, so the loop leaves
     * that row's value in totalii.
     */
    private Integer total_agt() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor_total_anggota = database_mdismo.rawQuery(
                "select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid " +
                        " where a.branchcode = ?  ", new String[]{kode_cabang});
        Integer totalii = null;
        while (cursor_total_anggota.moveToNext()) {
            totalii = cursor_total_anggota.getInt(0);
        }
        cursor_total_anggota.close();
        database_mdismo.close();
        return totalii;
    }
    private Integer total_center() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Counts distinct centers in the branch that have at least one client row matching on both
        // branchcode and centerid, so centers without clients are not counted.
        Cursor cursor_total_center = database_mdismo.rawQuery(
                "SELECT\n" +
                        "        count(DISTINCT(a.centerid) ) as total \n" +
                        "        FROM\n" +
                        "        center_all a\n" +
                        "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                        "        AND a.centerid = b.centerid\n" +
                        "        WHERE\n" +
                        "        a.branchcode = ?", new String[]{kode_cabang});
        Integer totalii = null;
        while (cursor_total_center.moveToNext()) {
            totalii = cursor_total_center.getInt(0);
        }
        cursor_total_center.close();
        database_mdismo.close();
        return totalii;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_simpanan);
        // The file name and keys are the store shared with the app's other screens; "cari" is
        // reset to empty each time this screen opens.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        Intent theIntent = getIntent();
        preferences.edit().putString("cari", "").apply();
        // The launching intent must carry extras; without them b is null and the following reads
        // throw. The account number is read under the key "acountno" as spelled.
        Bundle b = theIntent.getExtras();
        akuno = b.getString("acountno");
        clientname = b.getString("clientname");
        productname = b.getString("productname");
        balance = b.getString("balance");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        items = new ArrayList<>();
        RELEASE = android.os.Build.VERSION.RELEASE;
        DEVICE = android.os.Build.DEVICE;
        MODEL = android.os.Build.MODEL;
        PRODUCT = android.os.Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");
        cab_st = preferences.getString("cabang", "");
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText(clientname);
        nik_staff = findViewById(R.id.nik_staff);
        String ket = productname +"\n"+ akuno;
        nik_staff.setText(ket);
        cab_staff = findViewById(R.id.cab_staff);
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Mutasi Simpanan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);Tools.setSystemBarColor(this, R.color.green_400);
        fDate = preferences.getString("tgl_sinkron", "");
        tot_ctr_tv = findViewById(R.id.total_center);
        tot_agt_tv = findViewById(R.id.total_anggota);
        // Both local counts are unboxed through Integer.toString, so each query must have produced
        // a value.
        String totctr = Integer.toString(total_center());
        String totagt = Integer.toString(total_agt());
        // Asynchronous: the next line shows whatever total holds now, and the response listener
        // overwrites the label once the server count arrives.
        jumlah_simpanan();
        tot_ctr_tv.setText(total);
        // This label shows the balance passed in the extras, not a locally computed count.
        tot_agt_tv.setText(balance);

        // Runs with currentOffset still 0, so the first page covers rows 0 to LIMIT - 1.
        load_simpanan();
        loadMoreButton = findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreData();
            }
        });


    }

    /**
     * Sends the same branch, account and paging parameters as the data request; only the "total"
     * field of the reply is read. A JSON or network failure leaves total as "0", which makes the
     * first load-more tap hide the button.
     */
    private void jumlah_simpanan() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL_SYN_SIMPANAN_total, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    total = jsonObject.getString("total");
                    tot_ctr_tv.setText(total);
                } catch (JSONException e) {
                    e.printStackTrace();
                    total = "0";
                    tot_ctr_tv.setText(total);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                total = "0";
                tot_ctr_tv.setText(total);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cabang", kode_cabang);
                params.put("akuno", akuno);
                params.put("offset", String.valueOf(currentOffset));
                params.put("limit", String.valueOf(LIMIT));
                return params;
            }
        };
        Net.queue(this).add(strReq);
    }
    /**
     * Offset moves before the check. With total "120" and LIMIT 50, taps give offsets 50 and 100,
     * both fetched, then 150, which exceeds 120, so a toast is shown and the button is hidden.
     * Integer.parseInt requires total to be a plain integer string.
     */
    private void loadMoreData() {
        // Mengubah offset untuk memuat data berikutnya
        currentOffset += LIMIT;
        if ( currentOffset >= Integer.parseInt(total)) {
            Toast.makeText(this, "Data sudah muncul semua", Toast.LENGTH_LONG).show();
            loadMoreButton.setVisibility(View.GONE);
        } else {
            String next = String.valueOf(currentOffset);
            String limit = String.valueOf(LIMIT);
            load_mutasi_simpanan_more(next, limit);
        }
    }

    /**
     * Appends the next page to the existing items rather than clearing it, so the list grows by up
     * to LIMIT rows per tap.
     */
    private void load_mutasi_simpanan_more(String offset, String limit) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL_SYN_SIMPANAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int index = 0; index < data.length(); index++) {
                        JSONObject object = data.getJSONObject(index);
                        String d_akuno = object.getString("akuno").trim();
                        String d_thc = object.getString("thc").trim();
                        String d_tgltrx = object.getString("tgltrx").trim();
                        String d_tglinput = object.getString("tglinput").trim();
                        String d_jumlah = object.getString("jumlah").trim();
                        String d_jenis = object.getString("jenis").trim();
                        String d_total = object.getString("total").trim();
                        // Amounts lose one leading minus and are then comma-grouped, so a jumlah
                        // of "-1500" is shown as "1,500"; every field is trimmed and a missing key
                        // throws JSONException, which drops into the catch below.
                        items.add(new ListMutasiSimpanan(d_akuno, d_thc, d_tgltrx, d_tglinput, daftar_simpanan.getDecimalFormattedString(removeMinusSign(d_jumlah)), d_jenis, daftar_simpanan.getDecimalFormattedString(removeMinusSign(d_total))));
                    }
                    ProgressBar progressBar = findViewById(R.id.loadingProgressBar);
                    progressBar.setVisibility(View.GONE);
                    // A new adapter over the whole grown list is set each time; any row already
                    // added before a parse error stays in items.
                    mAdapter2 = new AdapterListMutasiSimpanan(daftar_simpanan.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    // Shown again after each successful page, so it stays visible until
                    // loadMoreData finds the offset past total.
                    loadMoreButton.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    currentOffset -= LIMIT;
                    ProgressBar progressBar = findViewById(R.id.loadingProgressBar);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(daftar_simpanan.this, "Gagal ambil data simpanan", Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressBar progressBar = findViewById(R.id.loadingProgressBar);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(daftar_simpanan.this, "Gagal ambil data simpanann", Toast.LENGTH_LONG).show();
                currentOffset -= LIMIT;
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cabang", kode_cabang);
                params.put("akuno", akuno);
                params.put("offset", offset);
                params.put("limit", limit);
                return params;
            }
        };
        Net.queue(this).add(strReq);
    }
    /**
     * Clears items first so this first page replaces any rows already in the list; the response
     * handling mirrors load_mutasi_simpanan_more.
     */
    private void load_simpanan() {
        items.clear();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL_SYN_SIMPANAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // JSON Response Array
                    JSONArray data = jsonObject.getJSONArray("data");

                    for (int index = 0; index < data.length(); index++) {
                        JSONObject object = data.getJSONObject(index);

                        String d_akuno = object.getString("akuno").trim();
                        String d_thc = object.getString("thc").trim();
                        String d_tgltrx = object.getString("tgltrx").trim();
                        String d_tglinput = object.getString("tglinput").trim();
                        String d_jumlah = object.getString("jumlah").trim();
                        String d_jenis = object.getString("jenis").trim();
                        String d_total = object.getString("total").trim();

                        items.add(new ListMutasiSimpanan(d_akuno, d_thc, d_tgltrx, d_tglinput, daftar_simpanan.getDecimalFormattedString(removeMinusSign(d_jumlah)), d_jenis, daftar_simpanan.getDecimalFormattedString(removeMinusSign(d_total))));
                    }

                    ProgressBar progressBar = findViewById(R.id.loadingProgressBar);
                    progressBar.setVisibility(View.GONE);

                    // The adapter receives the shared items list, so later pages appended by
                    // load_mutasi_simpanan_more extend the same list before the next adapter is
                    // built.
                    mAdapter2 = new AdapterListMutasiSimpanan(daftar_simpanan.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    loadMoreButton.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ProgressBar progressBar = findViewById(R.id.loadingProgressBar);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(daftar_simpanan.this, "Gagal ambil data simpanan", Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressBar progressBar = findViewById(R.id.loadingProgressBar);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(daftar_simpanan.this, "Gagal ambil data simpanann", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cabang", kode_cabang);
                params.put("akuno", akuno);
                // Sends the current offset, which is 0 when called from onCreate.
                params.put("offset", String.valueOf(currentOffset));
                params.put("limit", String.valueOf(LIMIT));
                return params;
            }
        };
        Net.queue(this).add(strReq);
    }

    /**
     * Strips exactly one leading "-", so "--5" becomes "-5"; other characters are untouched, and a
     * null value throws.
     */
    public static String removeMinusSign(String value) {
        if (value.startsWith("-")) {
            return value.substring(1);
        } else {
            return value;
        }
    }
    public void clickAction(View v) {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's home button, closes the screen before the default
        // handling runs.
        finish();
        return super.onOptionsItemSelected(item);
    }

}
