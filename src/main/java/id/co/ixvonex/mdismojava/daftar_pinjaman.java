/*
 * Shows the repayment history of one loan. onCreate reads the loan number, client, product, amount
 * and period from the launching Intent, fills the header views, then calls load_pinjaman.
 * load_pinjaman POSTs the loan and branch codes with an offset and limit, turns each element of
 * the reply's "data" array into a ListMutasiPinjaman, and hands the list to a new
 * AdapterListMutasiPinjaman on the RecyclerView. Back and any toolbar item just finish the
 * activity.
 */
package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import id.co.ixvonex.mdismojava.model.ListMutasiPinjaman;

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

public class daftar_pinjaman extends AppCompatActivity {
    /**
     * Holds the rows of the most recent load; load_pinjaman clears it first, so rows are replaced
     * and never appended.
     */
    List<ListMutasiPinjaman> items;
    boolean doubleBackToExitPressedOnce = false;
    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;
    private AdapterListMutasiPinjaman mAdapter2;
    /**
     * Paging values sent with each request: offset 0 and limit 50 ask for the first fifty rows;
     * currentOffsetCari and LIMITCARI are not read in this class.
     */
    int currentOffset = 0;
    int currentOffsetCari = 0;
    int LIMIT = 50;
    int LIMITCARI = 10;
    /**
     * Static, so these keep the values of the last loan opened even after the activity finishes;
     * getParams reads loanno and loanamount from them when the request body is built.
     */
    public static String productname, loanno, clientname, loanamount;
    public static String OSNAME, RELEASE, DEVICE, MODEL, PRODUCT,BRAND;
    String fDate,nowDate;
    public static String total = "0";
    TextView tot_mgu_tv, tot_pin_tv,tot_ctr_tv,tot_agt_tv;
    private SharedPreferences preferences;
    public static String akuno = "";
    public static String md, total_mg;
    public static String cab_st, nik_st, nama_st, balance, kode, kode_cabang,cabang;
    TextView nama_staff, nik_staff, cab_staff;
    SimpleDateFormat df;
    Date cDate;
    /**
     * Endpoint that load_pinjaman POSTs the loan parameters to.
     */
    private static final String URL_SYN_PINJAMAN = "https://api.microfinance.example/mdismo/syn_pinjaman.php";
    Button loadMoreButton;
    private RecyclerView recyclerView;
    private NestedScrollView nestedSV;

    // Inserts thousands separators into the integer part of a decimal string.
    public static String getDecimalFormattedString(String value) {
        // Splits on '.' so "1234567.89" gives "1234567" and "89"; with a third part, as in
        // "1.2.3", only the first two are kept, giving "1.2".
        StringTokenizer lst = new StringTokenizer(value, ".");
        String str1 = value;
        String str2 = "";
        if (lst.countTokens() > 1) {
            str1 = lst.nextToken();
            str2 = lst.nextToken();
        }
        String str3 = "";
        int i = str1.length() - 1;
        int j = 0;
        // Reached only when the value has no fractional part but ends in '.', e.g. "1234."; that
        // dot is skipped and kept at the end, giving "1,234.". An empty string throws
        // StringIndexOutOfBoundsException here.
        if (str1.charAt(str1.length() - 1) == '.') {
            i--;
            str3 = ".";
        }
        // Walks the integer digits from right to left, adding a comma before every fourth digit:
        // "1234567" becomes "1,234,567", and "1234567.89" ends as "1,234,567.89".
        for (; i >= 0; i--) {
            if ((j) == 3) {
                str3 = "," + str3;
                j = 0;
            }
            str3 = str1.charAt(i) + str3;
            j++;
        }
        if (str2.length() > 0)
            str3 = str3 + "." + str2;
        return str3;
    }

    public void clickAction(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_pinjaman);

        // The same preferences file holds the staff and branch values read below and the last sync
        // date.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        Intent inin = getIntent();
        // Resets the stored "cari" value to empty each time the screen opens.
        preferences.edit().putString("cari", "").apply();

        // The caller must supply these extras, because the values are shown at once and loanno and
        // loanamount are sent with the request.
        Bundle extras = inin.getExtras();
        loanno = extras.getString("loanno");
        clientname = extras.getString("clientname");
        productname = extras.getString("productname");
        loanamount = extras.getString("loanamount");
        total_mg = extras.getString("period");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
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
        // kode_cabang is the branch code that getParams sends as "cabang".
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");


        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText(clientname);
        nik_staff = findViewById(R.id.nik_staff);
        nik_staff.setText(productname+"\n"+loanno);
        cab_staff = findViewById(R.id.cab_staff);
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        // nowDate is today's date as yyyy-MM-dd.
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Mutasi Pinjaman");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = preferences.getString("tgl_sinkron","");

        tot_mgu_tv = (TextView) findViewById(R.id.total_minggu);
        tot_pin_tv = (TextView) findViewById(R.id.total_pinjaman);

        tot_mgu_tv.setText(total_mg);
        tot_pin_tv.setText(loanamount);

        // Runs before loadMoreButton is looked up, so the first page is requested as soon as the
        // layout is set.
        load_pinjaman();

        loadMoreButton = (Button) findViewById(R.id.loadMoreButton);

        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }

        });

    }



    private void load_pinjaman() {

        // Clearing first means a second call shows only the new reply rather than adding to the
        // old rows.
        items.clear();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PINJAMAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Volley runs this listener on the main thread, so the views and the
                        // adapter can be changed here directly.
                        try {
                            JSONObject responseObject = new JSONObject(response);

                            // A reply without a "data" array, or any element missing one of the
                            // keys below, throws JSONException and goes to the catch, which shows
                            // a toast instead of the list.
                            JSONArray heroArray = responseObject.getJSONArray("data");

                            for (int i = 0; i < heroArray.length(); i++) {
                                JSONObject stObject = heroArray.getJSONObject(i);
                                String thc = stObject.getString("thc").trim();
                                String tglTrx = stObject.getString("tgltrx").trim();
                                String amount = stObject.getString("amount").trim();
                                String pokok = stObject.getString("pokok").trim();
                                String nisbah = stObject.getString("nishbah").trim();
                                String periode = stObject.getString("periode").trim();
                                String periode_bayar = stObject.getString("periode_bayar").trim();
                                String tgl_bayar = stObject.getString("tgl_bayar").trim();
                                String jml_bayar = stObject.getString("jml_bayar").trim();
                                String pokok_bayar = stObject.getString("pokok_bayar").trim();
                                String nisbah_bayar = stObject.getString("nisbah_bayar").trim();
                                String sisa = stObject.getString("sisa").trim();

                                // The constructor's argument order differs from the order the
                                // fields are read: periode goes last and periode_bayar sixth, so a
                                // change to ListMutasiPinjaman must keep this order.
                                ListMutasiPinjaman itm = new ListMutasiPinjaman(
                                        thc,
                                        tglTrx,
                                        amount,
                                        pokok,
                                        nisbah,
                                        periode_bayar,
                                        tgl_bayar,
                                        jml_bayar,
                                        pokok_bayar,
                                        nisbah_bayar,
                                        sisa,
                                        periode
                                );
                                items.add(itm);

                            }
                            // The progress bar is hidden in all three outcomes: parsed data, a
                            // parse error, and a network error.
                            ProgressBar progressBar = findViewById(R.id.loadingProgressBar);
                            progressBar.setVisibility(View.GONE);



                            // A new adapter is built for each reply rather than notifying an
                            // existing one, so the list redraws from the first row.
                            mAdapter2 = new AdapterListMutasiPinjaman(daftar_pinjaman.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressBar progressBar = findViewById(R.id.loadingProgressBar);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(daftar_pinjaman.this, "Gagal ambil data simpanan", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressBar progressBar = findViewById(R.id.loadingProgressBar);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(daftar_pinjaman.this, "Gagal ambil data pinjaman", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("loanamount", loanamount);
                params.put("cabang", kode_cabang);
                // The loan number is sent under the key "akuno", not "loanno".
                params.put("akuno", loanno);
                params.put("offset", String.valueOf(currentOffset));
                params.put("limit", String.valueOf(LIMIT));
                return params;
            }
        };

        // The request is not sent here but added to the queue returned by Net.queue; the listeners
        // above run once it finishes.
        Net.queue(this).add(stringRequest);


    }

    /**
     * Removes only one leading '-': "-1500" becomes "1500", "--5" becomes "-5", and input without
     * a leading '-' is returned unchanged.
     */
    public static String removeMinusSign(String input) {
        if (input.startsWith("-")) {
            return input.substring(1);
        }
        return input;
    }

    @Override
    public void onBackPressed() {

        // Finishes the activity without calling super.onBackPressed.
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the home-up arrow enabled in onCreate, closes the screen.
        this.finish();
        return super.onOptionsItemSelected(item);

    }


}
