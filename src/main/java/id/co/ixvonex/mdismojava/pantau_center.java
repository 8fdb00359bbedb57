/*
 * Lists a branch's centers from the review-center server and lets the user filter by tab and
 * search text, mark a center as checked, open its details or switch branch. Every list load goes
 * through muat, which cancels earlier list requests before queuing a GET, so only the newest
 * answer reaches terimaDaftar. Failures and unreadable answers end in gagal, which empties the
 * list and shows the message. Marking goes through tandai, whose answer refreshBelumCount applies
 * to the row and the tab counts. The fields cab, tab, total and belum are shared by these paths
 * and rewritten from server answers.
 */
package id.co.ixvonex.mdismojava;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import id.co.ixvonex.mdismojava.model.ListPantau;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pantau center: daftar center satu cabang dengan kondisi minggon terakhir dari server review
 * center (api=center), tab semua / belum dicek / sudah dicek dan cari. Center bisa ditandai sudah
 * dicek (api=tandai) dan dibuka rinciannya (detil_center). Cabang diganti lewat pilih_cabang.
 */
public class pantau_center extends AppCompatActivity {

    /**
     * Base of every URL this screen builds: the list feed, the mark feed and the rules page opened
     * in info.
     */
    private static final String BASE  = "https://app.example/mdismo/review_center/";
    private static final String KUNCI = "YOUR_API_KEY";

    /**
     * Request code that lets onActivityResult recognise the reply from pilih_cabang.
     */
    private static final int PILIH_CABANG = 7301;

    /**
     * The adapter holds this same list; it is cleared and refilled in place, so
     * notifyDataSetChanged is enough to redraw.
     */
    private final List<ListPantau> items = new ArrayList<>();
    private AdapterListPantau adapter;

    private EditText etCari;
    private TextView tvCabang, tvKosong, tvHapusCari, tabSemua, tabBelum, tabSudah;
    private ProgressBar loading;
    private SwipeRefreshLayout refresh;

    /**
     * These start from the stored login values; cab and namaCabang are later overwritten by the
     * branch that the server or pilih_cabang reports.
     */
    private String nik = "", cab = "", namaCabang = "";
    /**
     * Current tab key, appended unencoded as the tab parameter of the list request.
     */
    private String tab = "semua";
    /**
     * Counts from the server; the checked count is never stored but derived as total minus belum.
     */
    private int total, belum;
    private RequestQueue antrian;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantau_center);
        // A failure to colour the system bar is swallowed so the screen still opens.
        try { Tools.setSystemBarColor(this,R.color.green_400); } catch (Exception e) {}

        SharedPreferences sp = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        nik = sp.getString("nik", "");
        // If nothing is stored, the first request goes out with an empty cab and terimaDaftar
        // takes the branch from the answer.
        cab = sp.getString("kodecabang", "");

        tvCabang    = findViewById(R.id.pc_cabang);
        tvKosong    = findViewById(R.id.pc_kosong);
        tvHapusCari = findViewById(R.id.pc_cari_hapus);
        etCari      = findViewById(R.id.pc_cari);
        tabSemua    = findViewById(R.id.pc_tab_semua);
        tabBelum    = findViewById(R.id.pc_tab_belum);
        tabSudah    = findViewById(R.id.pc_tab_sudah);
        loading     = findViewById(R.id.pc_loading);
        refresh     = findViewById(R.id.pc_refresh);

        findViewById(R.id.pc_back).setOnClickListener(new PantauCenterClickListener(this, 0));
        findViewById(R.id.pc_ganti_cabang).setOnClickListener(new PantauCenterClickListener(this, 1));
        findViewById(R.id.pc_aturan).setOnClickListener(new PantauCenterClickListener(this, 2));
        tvHapusCari.setOnClickListener(new PantauCenterClickListener(this, 3));

        tabSemua.setOnClickListener(new AprovalImageClickListener(10, this, "semua"));
        tabBelum.setOnClickListener(new AprovalImageClickListener(10, this, "belum"));
        tabSudah.setOnClickListener(new AprovalImageClickListener(10, this, "sudah"));
        // Colours the tabs before the first load so the default "semua" tab appears active.
        tandaiTab();

        refresh.setOnRefreshListener(new MultiCallbackHandler(this, 5));

        adapter = new AdapterListPantau(this, items);
        adapter.setOnAksi(new AdapterListPantau.OnAksi() {
            @Override public void onBuka(ListPantau p) { buka(p); }
            @Override public void onTandai(ListPantau p, int pos) { tandai(p); }
        });
        RecyclerView daftar = findViewById(R.id.pc_list);
        daftar.setLayoutManager(new LinearLayoutManager(this));
        daftar.setAdapter(adapter);

        etCari.addTextChangedListener(new TextWatcher(){
            public void onTextChanged(CharSequence s,int a,int b,int c){}
            public void beforeTextChanged(CharSequence s,int a,int b,int c){}
            public void afterTextChanged(Editable s){
                // The clear button shows only for non-blank text; every keystroke calls muat, and
                // its cancelAll drops the older searches.
                tvHapusCari.setVisibility(s.toString().trim().isEmpty() ? View.GONE : View.VISIBLE);
                muat();
            }
        });

        antrian = Net.queue(this);
        // First load; the branch header is filled only when the answer arrives.
        muat();
    }

    // ---- dipanggil lewat PantauCenterClickListener, AprovalImageClickListener,
    //      MultiCallbackHandler dan MultiResponseListener

    public static void onBackClicked(pantau_center a, View view) {
        a.finish();
    }

    public static void onGantiCabangClicked(pantau_center a, View view) {
        Intent i = new Intent(a, pilih_cabang.class);
        i.putExtra(pilih_cabang.EX_NIK, a.nik);
        // The chosen branch comes back through onActivityResult under PILIH_CABANG.
        a.startActivityForResult(i, PILIH_CABANG);
    }

    public static void onAturanClicked(pantau_center a, View view) {
        Intent i = new Intent(a, info.class);
        // Same rules page that info loads when it gets no url.
        i.putExtra("url", BASE + "aturan.php?key=" + KUNCI);
        a.startActivity(i);
    }

    public static void onClearSearchClicked(pantau_center a, View view) {
        // Clearing the text fires afterTextChanged, which hides this button and reloads the list
        // without a query.
        a.etCari.setText("");
    }

    public static void selectTab(pantau_center a, String tab, View view) {
        a.tab = tab;
        // Recolour first, then reload with the new tab; the counts stay as they are until the
        // answer arrives.
        a.tandaiTab();
        a.muat();
    }

    public static void reloadList(pantau_center a) {
        a.muat();
    }

    /** Balasan api=tandai {ok, dicek, belum, total}: status center dan hitungan tab diperbarui. */
    public static void refreshBelumCount(pantau_center a, ListPantau p, String jawab) {
        try {
            JSONObject r = new JSONObject(jawab);
            if (!r.optBoolean("ok")) {
                Toast.makeText(a, r.optString("pesan", "Center tidak bisa ditandai."), Toast.LENGTH_SHORT).show();
                return;
            }
            // Each key falls back to the current value, so a partial answer leaves the other
            // fields unchanged.
            p.dicek = r.optBoolean("dicek", p.dicek);
            a.belum = r.optInt("belum", a.belum);
            a.total = r.optInt("total", a.total);
            a.tulisJumlah();
            // di tab belum/sudah center itu pindah tab, jadi daftarnya dimuat ulang
            if (a.tab.equals("semua")) a.adapter.notifyDataSetChanged();
            else a.muat();
        } catch (Exception e) {
            Toast.makeText(a, "Jawaban server tidak terbaca.", Toast.LENGTH_SHORT).show();
        }
    }

    // ----

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result leaves the current branch and list untouched.
        if (requestCode == PILIH_CABANG && resultCode == RESULT_OK && data != null) {
            cab = data.getStringExtra(pilih_cabang.EX_CAB);
            namaCabang = data.getStringExtra(pilih_cabang.EX_NAMA);
            // For example, cab "A01" with name "Kota" shows "A01 · Kota".
            tvCabang.setText(cab + " · " + namaCabang);
            // The search text and tab are kept, so the new branch loads with the same filter.
            muat();
        }
    }

    private void muat() {
        loading.setVisibility(View.VISIBLE);
        tvKosong.setVisibility(View.GONE);

        // The query is trimmed and sent only when non-empty.
        String q = etCari.getText().toString().trim();
        String url = BASE + "feed.php?api=center&key=" + KUNCI
                + "&cab=" + Uri.encode(cab)
                + "&u=" + Uri.encode(nik)
                + "&tab=" + tab
                + (q.isEmpty() ? "" : "&q=" + Uri.encode(q));

        StringRequest req = new StringRequest(Request.Method.GET, url,
                this::terimaDaftar, error -> gagal("Tidak bisa menghubungi server. Periksa koneksi lalu tarik untuk menyegarkan."));
        // 20 s timeout and one retry; with a multiplier of 1.0, Volley doubles the timeout to 40 s
        // for the retry.
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // hanya jawaban permintaan terakhir (tab/cari terbaru) yang dipakai
        req.setTag(this);
        // Cancelled requests deliver neither response nor error, so a slow older answer cannot
        // overwrite the list for a newer tab or query.
        antrian.cancelAll(this);
        antrian.add(req);
    }

    private void terimaDaftar(String jawab) {
        loading.setVisibility(View.GONE);
        refresh.setRefreshing(false);
        try {
            JSONObject r = new JSONObject(jawab);
            if (!r.optBoolean("ok")) {
                gagal(r.optString("pesan", "Daftar center tidak bisa diambil."));
                return;
            }
            // The server's branch code and name replace the local values, which fills the header
            // on the first load.
            cab = r.optString("cab", cab);
            namaCabang = r.optString("nama_cabang", namaCabang);
            tvCabang.setText(cab + " · " + namaCabang);
            // Missing counts become 0 here, unlike refreshBelumCount, which keeps the old values.
            total = r.optInt("total");
            belum = r.optInt("belum");
            tulisJumlah();

            items.clear();
            JSONArray arr = r.optJSONArray("data");
            // A missing data array leaves the list empty and shows the empty message; a malformed
            // entry throws, and the whole answer is treated as unreadable.
            for (int i = 0; arr != null && i < arr.length(); i++) {
                items.add(ListPantau.dariJson(arr.getJSONObject(i)));
            }
            adapter.notifyDataSetChanged();

            if (items.isEmpty()) {
                tvKosong.setVisibility(View.VISIBLE);
                tvKosong.setText("Tidak ada center di daftar ini.");
            }
        } catch (Exception e) {
            gagal("Jawaban server tidak terbaca.");
        }
    }

    /**
     * The list is emptied so that centers of another tab or branch are not left under the error
     * message.
     */
    private void gagal(String m) {
        loading.setVisibility(View.GONE);
        refresh.setRefreshing(false);
        items.clear();
        adapter.notifyDataSetChanged();
        tvKosong.setVisibility(View.VISIBLE);
        tvKosong.setText(m);
    }

    private void tulisJumlah() {
        tabSemua.setText("Semua (" + total + ")");
        tabBelum.setText("Belum dicek (" + belum + ")");
        // For example, total 12 and belum 5 give "Sudah dicek (7)".
        tabSudah.setText("Sudah dicek (" + (total - belum) + ")");
    }

    private void tandaiTab() {
        // The active tab gets the first colour and the other two get the second.
        tabSemua.setTextColor(tab.equals("semua") ? 0xFF12507E : 0xFF6B7785);
        tabBelum.setTextColor(tab.equals("belum") ? 0xFF12507E : 0xFF6B7785);
        tabSudah.setTextColor(tab.equals("sudah") ? 0xFF12507E : 0xFF6B7785);
    }

    private void tandai(ListPantau p) {
        String url = BASE + "feed.php?api=tandai&key=" + KUNCI
                + "&cab=" + Uri.encode(cab)
                + "&center=" + Uri.encode(p.center)
                + "&u=" + Uri.encode(nik)
                + "&tgl=" + Uri.encode(p.tgl)
                + "&dicek=" + (p.dicek ? "0" : "1");

        StringRequest req = new StringRequest(Request.Method.GET, url,
                new MultiResponseListener(this, p, 1),
                error -> Toast.makeText(this, "Tidak bisa menghubungi server.", Toast.LENGTH_SHORT).show());
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // This request has no tag, so the cancelAll of a list reload does not cancel a pending
        // mark.
        antrian.add(req);
    }

    /** Rincian center; extra mengikuti field ListPantau. */
    private void buka(ListPantau p) {
        Intent i = new Intent(this, detil_center.class);
        i.putExtra("cab", cab);
        i.putExtra("nama_cabang", namaCabang);
        i.putExtra("center", p.center);
        i.putExtra("nama_center", p.namaCenter);
        i.putExtra("tgl", p.tgl);
        i.putExtra("tgl_txt", p.tglTxt);
        i.putExtra("kepala", p.kepala);
        i.putExtra("kondisi", p.kondisi);
        i.putExtra("kondisi_prev", p.kondisiPrev);
        i.putExtra("tgl_prev_txt", p.tglPrevTxt);
        i.putExtra("skor", p.skor);
        // skor_prev is put only when present, so the receiver can detect a missing previous score
        // by the absent extra; the cast unboxes the value.
        if (p.skorPrev != null) i.putExtra("skor_prev", (int) p.skorPrev);
        i.putExtra("warna", p.warna);
        i.putExtra("warna_teks", p.warnaTeks);
        i.putExtra("warna_pil", p.warnaPil);
        i.putExtra("warna_prev", p.warnaPrev);
        startActivity(i);
    }
}
