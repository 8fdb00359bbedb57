/*
 * Shows a searchable list of branches fetched from the server and returns the tapped branch to the
 * caller. onCreate reads the user's nik, wires the views and starts muat, which queues one GET
 * request. Its success handler fills semua from the JSON and then calls saring, which copies the
 * rows matching the search text into tampil for the adapter. Each keystroke reruns saring over
 * semua without another request. Both failure paths end in gagal, which hides the spinner and
 * shows the message in tvKosong, and tapping a row sends cab and nama back with RESULT_OK.
 */
package id.co.ixvonex.mdismojava;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Layar pilih cabang. Daftar diambil dari server (api=cabang), dengan nik
 * pemakai ikut dikirim bersama permintaannya.
 *
 * Hasil kembali lewat setResult: cab + nama_cabang.
 */
public class pilih_cabang extends AppCompatActivity {

    private static final String BASE  = "https://app.example/mdismo/review_center/";
    private static final String KUNCI = "YOUR_API_KEY";

    public static final String EX_CAB   = "cab";
    public static final String EX_NAMA  = "nama_cabang";

    // nik pemakai, dikirim ke server saat meminta daftar
    public static final String EX_NIK = "nik";

    /**
     * semua holds every row from the last successful response. tampil is the filtered subset the
     * adapter reads, and saring rebuilds it.
     */
    private final List<Baris> semua  = new ArrayList<>();
    private final List<Baris> tampil = new ArrayList<>();

    private Adapter adapter;
    private EditText etCari;
    private TextView tvKosong, tvLingkup, tvHapusCari;
    private ProgressBar loading;
    private RecyclerView daftar;

    private String nik = "";
    private RequestQueue antrian;

    /**
     * One branch row. cari is built once while parsing, so filtering needs only one contains check
     * per row.
     */
    public static class Baris {
        String cab, nama, regional;
        String cari; // cab+nama+regional, huruf kecil, untuk disaring

        private Baris() {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_cabang);
        try { Tools.setSystemBarColor(this,R.color.green_400); } catch (Exception e) {}

        // A missing extra becomes an empty string, so the URL always carries a u parameter,
        // possibly empty.
        nik = getIntent().getStringExtra(EX_NIK);
        if (nik == null) nik = "";

        findViewById(R.id.pcb_back).setOnClickListener(view -> finish());

        tvLingkup    = findViewById(R.id.pcb_lingkup);
        tvKosong     = findViewById(R.id.pcb_kosong);
        tvHapusCari  = findViewById(R.id.pcb_cari_hapus);
        loading      = findViewById(R.id.pcb_loading);
        daftar       = findViewById(R.id.pcb_list);
        etCari       = findViewById(R.id.pcb_cari);

        adapter = new Adapter();
        daftar.setLayoutManager(new LinearLayoutManager(this));
        daftar.setAdapter(adapter);

        // Filtering runs after each edit, on the full text of the field.
        etCari.addTextChangedListener(new TextWatcher(){
            public void onTextChanged(CharSequence s,int a,int b,int c){}
            public void beforeTextChanged(CharSequence s,int a,int b,int c){}
            public void afterTextChanged(Editable s){ saring(s.toString()); }
        });
        // Clearing the field fires afterTextChanged, which refilters back to the full list.
        tvHapusCari.setOnClickListener(view -> etCari.setText(""));

        antrian = Net.queue(this);
        muat();
    }

    private void muat(){
        loading.setVisibility(View.VISIBLE);
        tvKosong.setVisibility(View.GONE);

        String url = BASE + "feed.php?api=cabang&key=" + KUNCI
                + "&u=" + Uri.encode(nik);

        Request req = new StringRequest(Request.Method.GET, url,
                this::handleCabangResponse, this::handleCabangError);
        // The request times out after 20 seconds and is retried once. With multiplier 1.0, Volley
        // doubles the timeout for the retry, giving 20 s and then 40 s.
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        antrian.add(req);
    }

    /**
     * Runs on success. The spinner is hidden first so that every exit from this method leaves it
     * off.
     */
    private void handleCabangResponse(String jawab){
        loading.setVisibility(View.GONE);
        try {
            JSONObject r = new JSONObject(jawab);
            // A missing or false ok field counts as failure and shows the server's pesan, or a
            // default text when pesan is absent.
            if (!r.optBoolean("ok")){
                gagal(r.optString("pesan","Daftar cabang tidak bisa diambil."));
                return;
            }
            // Rows are replaced rather than appended, so a repeat load does not duplicate them.
            semua.clear();
            JSONArray arr = r.optJSONArray("data");
            // A missing data array leaves semua empty instead of throwing. An element that is not
            // an object throws and lands in the catch.
            for (int i=0; arr!=null && i<arr.length(); i++){
                JSONObject o = arr.getJSONObject(i);
                Baris b = new Baris();
                b.cab      = o.optString("cab","");
                b.nama     = o.optString("nama","");
                b.regional = o.optString("regional","");
                // Example: cab "001", nama "Pusat" and an empty regional give "001 pusat " for
                // matching. The spaces let a query span the joined fields.
                b.cari     = (b.cab+" "+b.nama+" "+b.regional).toLowerCase(Locale.getDefault());
                semua.add(b);
            }
            // beritahu sebatas apa jangkauan pemantauan pemakainya
            String mode  = r.optString("mode","");
            String label = r.optString("label","");
            // Example: mode "regional" with label "R1" and 12 rows shows "R1 — 12 cabang". Any
            // other mode shows just "12 cabang".
            tvLingkup.setText( mode.equals("regional") ? (label+" — "+semua.size()+" cabang") : (semua.size()+" cabang") );
            tvLingkup.setVisibility(View.VISIBLE);

            // Reapplies the current search text, so rows that arrive after the user has typed are
            // filtered at once.
            saring(etCari.getText().toString());

            // An empty list gets its own message here, and saring returns early in that case so it
            // does not overwrite this one.
            if (semua.isEmpty()){
                tvKosong.setVisibility(View.VISIBLE);
                tvKosong.setText("Tidak ada cabang yang bisa Anda pantau.\n\nKalau ini keliru, periksa kantor Anda di HRIS — daftar ini disusun dari data staf di sana.");
            }
        } catch (Exception e){
            gagal("Jawaban server tidak terbaca.");
        }
    }

    /**
     * Network and HTTP errors are not told apart, and both show one connection message.
     */
    private void handleCabangError(VolleyError e){
        gagal("Tidak bisa menghubungi server. Periksa koneksi lalu buka lagi.");
    }

    /**
     * Only cab and nama are returned to the caller, and regional is not passed back.
     */
    private void pilih(Baris b){
        Intent out = new Intent();
        out.putExtra(EX_CAB,   b.cab);
        out.putExtra(EX_NAMA,  b.nama);
        setResult(RESULT_OK, out);
        finish();
    }

    private void gagal(String m){
        loading.setVisibility(View.GONE);
        tvKosong.setVisibility(View.VISIBLE);
        tvKosong.setText(m);
    }

    /** Saring daftar lewat kata cari — cukup potongan kata, tidak harus utuh. */
    private void saring(String q){
        // Null becomes empty. Because the text is trimmed, typing only spaces shows the full list
        // and hides the clear button.
        String kata = q == null ? "" : q.trim().toLowerCase(Locale.getDefault());
        tvHapusCari.setVisibility(kata.isEmpty() ? View.GONE : View.VISIBLE);

        tampil.clear();
        for (Baris b : semua){
            // Matching is a substring test on cari, so a fragment such as "wewi" matches any row
            // containing it, in any of the three fields.
            if (!kata.isEmpty() && !b.cari.contains(kata)) continue;
            tampil.add(b);
        }
        adapter.notifyDataSetChanged();

        if (semua.isEmpty()) return; // pesan kosong sudah ditangani handleCabangResponse()
        boolean kosong = tampil.isEmpty();
        tvKosong.setVisibility(kosong ? View.VISIBLE : View.GONE);
        // The message quotes the raw text q, not the trimmed lowercase form used for matching.
        if (kosong) tvKosong.setText("Tidak ada cabang yang cocok dengan \""+q+"\".\nCoba potongan katanya saja, misalnya \"wewi\" untuk WEWIKU.");
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.VH> {

        private Adapter() {}

        @NonNull @Override
        public VH onCreateViewHolder(@NonNull ViewGroup p, int t){
            return new VH(LayoutInflater.from(p.getContext())
                    .inflate(R.layout.item_pilih_cabang, p, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH h, int i){
            Baris b = tampil.get(i);
            h.nama.setText(b.nama);
            // Example: cab "001" with regional "R1" shows "001  ·  R1", and an empty regional
            // shows only "001".
            h.ket.setText(b.regional.isEmpty() ? b.cab : b.cab+"  ·  "+b.regional);
            h.itemView.setOnClickListener(view -> pilih(b));
        }

        @Override public int getItemCount(){ return tampil.size(); }

        public class VH extends RecyclerView.ViewHolder {
            final TextView nama, ket;
            public VH(@NonNull View v){
                super(v);
                nama = v.findViewById(R.id.pcb_nama);
                ket  = v.findViewById(R.id.pcb_ket);
            }
        }
    }
}
