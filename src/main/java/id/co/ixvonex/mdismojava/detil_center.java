/*
 * Shows the details of one center as five swipeable pages: a narrative, members, photos, comments
 * and location points. Each page is a prebuilt Hal view handed to a ViewPager2 adapter. muatHal
 * points the shared isi/loading/refresh fields at a page through pakai, then calls that tab's
 * loader, which issues a GET through ambil. The response callback points those fields back at the
 * page the request came from before drawing into it. Writes (comments, location points, deletions)
 * go out as POSTs through kirim and then mark pages stale with segarkan or tandaiUsang. Photos are
 * shrunk to a cache file and queued through PantauFotoUploadWorker. One lazily created MapView is
 * reattached each time the location page renders, and its lifecycle is forwarded from this
 * activity's callbacks.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Data;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tampilan detil SATU center : Mengapa-nya (narasi), anggota, foto,
 * komentar, dan titik lokasi. Tiap tab adalah halaman di ViewPager2 dan
 * dimuat saat pertama kali tampil.
 */
public class detil_center extends AppCompatActivity {

    /**
     * Base for the narrative and rules endpoints; the URLs built from it carry KUNCI as their key
     * query parameter.
     */
    private static final String BASE_RC = "https://portal.example/mdismo/review_center/";
    /**
     * Base for the member, photo, location and comment endpoints, including the POST and delete
     * paths used by kirim.
     */
    private static final String BASE_GO = "http://203.0.113.10:8585/api/pantau/";
    /**
     * Appended unencoded as the key parameter in muatNarasi and bukaAturan.
     */
    private static final String KUNCI = "API_KEY_PLACEHOLDER";
    /**
     * Request codes shared by permission requests and activity results; MINTA_KAMERA tags both the
     * camera permission request and the capture result.
     */
    private static final int MINTA_KAMERA = 4101, MINTA_GALERI = 4102, MINTA_IZIN_LOKASI = 4103;

    /** kode fitur ↔ label tab. Urutan menentukan urutan tab & lembar. */
    private static final String[] TAB_KODE = {"mengapa", "anggota", "foto", "komentar", "lokasi"};
    /**
     * Must stay parallel to TAB_KODE: index i in both arrays is the same tab label, pilTab entry,
     * halaman slot and pager position.
     */
    private static final String[] TAB_NAMA = {"Mengapa", "Anggota", "Foto", "Komentar", "Lokasi"};

    /**
     * Stays null until the location page first has a valid point to show; every lifecycle forward
     * checks it before use.
     */
    private MapView peta;
    /**
     * Set once getMapAsync delivers the map; pasangPeta uses it to choose between drawing right
     * away and waiting for the style to load.
     */
    private MapboxMap petaMap;
    /**
     * Output file for the camera capture, created in bukaKamera and read back in onActivityResult
     * under the same request code.
     */
    private File fotoKamera;
    private LinearLayout lytTabs, barTulis;
    private HorizontalScrollView barTabs;
    private TextView tvJudul, tvSub, tvKirim;
    private EditText etTeks;
    /**
     * Filled from Intent extras through nz, so a missing extra becomes an empty string rather than
     * null; nik comes from shared preferences instead.
     */
    private String cab = "", center = "", namaCenter = "", tgl = "", nik = "", namaCab = "";
    /**
     * Code of the tab currently shown, updated by pindahKe; the three-argument hapus refreshes
     * this tab after a delete.
     */
    private String tab = "mengapa";

    /**
     * Every GET and POST in the activity is added to this queue, so it must exist before the first
     * page load in bikinPager.
     */
    private RequestQueue antrian;

    private ViewPager2 pager;

    /** State satu halaman tab: isinya sendiri dan SwipeRefreshLayout-nya sendiri. */
    public static class Hal {
        /**
         * Root of the inflated page; this is the view the adapter wraps in its ViewHolder.
         */
        View akar;
        ScrollView scroll;
        LinearLayout isi;
        ProgressBar loading;
        SwipeRefreshLayout refresh;
        /**
         * Set to true when a load starts; gagal and tandaiUsang reset it so the next visit loads
         * again.
         */
        boolean sudahDigambar;

        /**
         * Instances are created only by bikinPager, one per tab.
         */
        private Hal() { }
    }

    /**
     * Filled by bikinPager before the adapter is attached; the adapter reads it by view type, so a
     * null slot would crash onCreateViewHolder.
     */
    private final Hal[] halaman = new Hal[TAB_KODE.length];

    /** pil tab di bar atas */
    private final TextView[] pilTab = new TextView[TAB_KODE.length];

    /**
     * Adapter ViewPager2: tiap tipe item adalah satu halaman yang sudah
     * disusun sendiri di bikinPager(), bukan dari data.
     */
    public class AdapterHal extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private AdapterHal() { }

        /**
         * One item per tab, so the page count follows TAB_KODE.length.
         */
        @Override public int getItemCount() { return TAB_KODE.length; }
        /**
         * Returning the position as the view type gives each page its own type, so RecyclerView
         * never recycles one tab's holder for another.
         */
        @Override public int getItemViewType(int posisi) { return posisi; }
        /**
         * Nothing to bind, because the loaders write straight into each Hal's views.
         */
        @Override public void onBindViewHolder(RecyclerView.ViewHolder h, int posisi) { }
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup induk, int tipe) {
            // Always the same prebuilt view for this position, not a new one.
            View v = halaman[tipe].akar;
            ViewParent lama = v.getParent();
            // A view may have only one parent, so if the holder is ever created again, the page is
            // detached from its previous container before it is wrapped.
            if (lama instanceof ViewGroup) ((ViewGroup) lama).removeView(v);
            return new RecyclerView.ViewHolder(v) {};
        }
    }

    /** id marker di peta → kartu titiknya */
    private final Map<Long, View> kartuPenanda = new HashMap<>();


    // ---------------------------------------------------------------
    //  Siklus
    // ---------------------------------------------------------------

    @Override
    public void onCreate(Bundle tersimpan) {
        super.onCreate(tersimpan);
        setContentView(R.layout.activity_detil_center);
        // Failures while coloring the system bar are ignored so they cannot stop the screen from
        // opening.
        try { Tools.setSystemBarColor(this, R.color.green_400); } catch (Exception ignored) { }

        Intent m = getIntent();
        cab        = nz(m.getStringExtra("cab"));
        center     = nz(m.getStringExtra("center"));
        namaCenter = nz(m.getStringExtra("nama_center"));
        tgl        = nz(m.getStringExtra("tgl"));
        namaCab    = nz(m.getStringExtra("nama_cabang"));

        SharedPreferences sp = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        // Empty when no nik was stored; it is then sent as an empty parameter in every request.
        nik = sp.getString("nik", "");

        lytTabs  = findViewById(R.id.dc_tabs);
        barTabs  = findViewById(R.id.dc_bar_tabs);
        pager    = findViewById(R.id.dc_pager);
        barTulis = findViewById(R.id.dc_bar_tulis);
        tvJudul  = findViewById(R.id.dc_judul);
        tvSub    = findViewById(R.id.dc_sub);
        tvKirim  = findViewById(R.id.dc_kirim);
        etTeks   = findViewById(R.id.dc_teks);

        findViewById(R.id.dc_back).setOnClickListener(v -> finish());
        tvKirim.setOnClickListener(v -> kirimKomentar());

        // Example: center "12" with no name gives "Center 12"; with the name "Mawar" it gives "12
        // · Mawar".
        tvJudul.setText(namaCenter.isEmpty() ? ("Center " + center) : (center + " · " + namaCenter));

        String sb = namaCab;
        // The minggon part is added only when tgl is set, and it shows tgl_txt rather than tgl.
        // Example: branch "Bogor" and tgl_txt "X" give "Bogor · minggon X".
        if (!tgl.isEmpty()) {
            String tgltxt = nz(m.getStringExtra("tgl_txt"));
            sb = (sb.isEmpty() ? "" : sb + " · ") + "minggon " + tgltxt;
        }
        tvSub.setText(sb);
        // A blank subtitle is hidden instead of leaving an empty line in the header.
        tvSub.setVisibility(sb.trim().isEmpty() ? View.GONE : View.VISIBLE);

        // Runs after tvJudul and tvSub are found, because warnaiBar inside bikinBlok recolors
        // them.
        bikinBlok(m);
        bikinTombolAtas();

        // The queue must exist before bikinPager, because bikinPager calls pindahKe(0), which
        // loads the first page through ambil.
        antrian = Net.queue(this);
        // Tabs are built before the pager because pindahKe calls sorotTab, which reads the pilTab
        // entries.
        bikinTabs();
        bikinPager();
    }

    /**
     * The map is forwarded after super when starting and resuming, and before super when pausing
     * and stopping; every forward is skipped while peta is still null.
     */
    @Override public void onStart()      { super.onStart();   if (peta != null) peta.onStart(); }
    @Override public void onResume()     { super.onResume();  if (peta != null) peta.onResume(); }
    @Override public void onPause()      { if (peta != null) peta.onPause();   super.onPause(); }
    @Override public void onStop()       { if (peta != null) peta.onStop();    super.onStop(); }
    @Override public void onLowMemory()  { super.onLowMemory(); if (peta != null) peta.onLowMemory(); }
    @Override public void onSaveInstanceState(Bundle s) {
        super.onSaveInstanceState(s);
        // Saving map state is best effort; an exception from the map is swallowed.
        if (peta != null) try { peta.onSaveInstanceState(s); } catch (Exception ignored) { }
    }
    @Override public void onDestroy() {
        // Clears the map references and the marker-to-card table so the destroyed MapView is not
        // used again.
        if (peta != null) { try { peta.onDestroy(); } catch (Exception ignored) { } peta = null; petaMap = null; kartuPenanda.clear(); }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int req, String[] izin, int[] hasil) {
        super.onRequestPermissionsResult(req, izin, hasil);
        // Only the first result is checked; each request here asks for a single permission. On a
        // grant, the original action is run again. On a denial, nothing happens.
        if (hasil.length != 0 && hasil[0] == PackageManager.PERMISSION_GRANTED) {
            if (req == MINTA_IZIN_LOKASI) tambahLokasi();
            else if (req == MINTA_KAMERA) bukaKamera();
        }
    }


    // ---------------------------------------------------------------
    //  Blok konteks paling atas
    // ---------------------------------------------------------------

    /**
     * Blok kondisi di atas layar, diisi langsung dari Intent. Tidak tampil
     * kalau kondisinya kosong.
     */
    private void bikinBlok(Intent m) {
        // Built only from Intent extras, with no network call.
        LinearLayout blok = findViewById(R.id.dc_blok);
        String kondisi = nz(m.getStringExtra("kondisi"));
        // An empty condition returns before the block is made visible or colored, and before the
        // header is recolored.
        if (kondisi.isEmpty()) return;

        // Each color falls back to its default when the extra is missing or cannot be parsed by
        // Color.parseColor.
        int warna   = warnaDari(m.getStringExtra("warna"), 0xFF6B7785);
        int warnaTx = warnaDari(m.getStringExtra("warna_teks"), 0xFFFFFFFF);
        int warnaP  = warnaDari(m.getStringExtra("warna_pil"), 0xFF4A545E);

        blok.setVisibility(View.VISIBLE);
        blok.setBackgroundColor(warna);

        // pita judul ikut diwarnai
        warnaiBar(warna, warnaTx);

        String judul = nz(m.getStringExtra("kepala"));
        if (!judul.isEmpty()) {
            TextView kepala = teks(judul, 12, warnaTx, true);
            kepala.setGravity(Gravity.CENTER);
            kepala.setLetterSpacing(0.08f);
            blok.addView(kepala);
        }

        LinearLayout baris = new LinearLayout(this);
        baris.setOrientation(LinearLayout.HORIZONTAL);
        baris.setGravity(Gravity.CENTER);
        baris.setPadding(0, dp(6), 0, 0);

        // The previous-condition pill and the arrow appear only when kondisi_prev is non-empty;
        // the current pill is always added.
        String kondPrev = m.getStringExtra("kondisi_prev");
        if (kondPrev != null && !kondPrev.isEmpty()) {
            int warnaPrev = warnaDari(m.getStringExtra("warna_prev"), 0xFF4A545E);
            baris.addView(pilKondisi(kondPrev, warnaPrev));
            baris.addView(teks("  →  ", 14, warnaTx, true));
        }
        baris.addView(pilKondisi(kondisi, warnaP));
        blok.addView(baris);

        // -1 marks a missing score. Example: previous 40, current 55, tgl_prev_txt "A" give "Nilai
        // 40 → 55 · dibanding minggon A". With no previous condition and a score of 55, it shows
        // "Belum ada minggon pembanding · nilai 55". With no previous condition and no score, no
        // line is shown.
        int skor = m.getIntExtra("skor", -1);
        String tglPrevTxt = m.getStringExtra("tgl_prev_txt");
        StringBuilder ket = new StringBuilder();
        if (kondPrev != null && !kondPrev.isEmpty()) {
            int skorPrev = m.getIntExtra("skor_prev", 0);
            ket.append("Nilai ").append(skorPrev).append(" → ").append(skor);
            if (tglPrevTxt != null && !tglPrevTxt.isEmpty()) ket.append(" · dibanding minggon ").append(tglPrevTxt);
        } else if (skor >= 0) {
            ket.append("Belum ada minggon pembanding · nilai ").append(skor);
        }
        if (ket.length() > 0) {
            TextView t = teks(ket.toString(), 12, warnaTx, false);
            t.setGravity(Gravity.CENTER);
            t.setPadding(dp(12), dp(6), dp(12), 0);
            blok.addView(t);
        }
    }

    /** kapsul nama kondisi untuk blok paling atas */
    private TextView pilKondisi(String nama, int warna) {
        // The condition color is used for the text on a white pill, the reverse of the surrounding
        // block.
        TextView t = new TextView(this);
        t.setText(nama);
        t.setTextSize(13);
        t.setTypeface(t.getTypeface(), android.graphics.Typeface.BOLD);
        t.setTextColor(warna);
        t.setPadding(dp(14), dp(6), dp(14), dp(6));
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.RECTANGLE);
        // A radius of 999dp is larger than half the pill's height, so both ends come out fully
        // round.
        g.setCornerRadius(dp(999));
        g.setColor(0xFFFFFFFF);
        t.setBackground(g);
        return t;
    }


    // ---------------------------------------------------------------
    //  Tab
    // ---------------------------------------------------------------

    private void bikinTabs() {
        // Cleared first so a second call does not add duplicate pills.
        lytTabs.removeAllViews();
        for (int i = 0; i < TAB_KODE.length; i++) {
            TextView t = new TextView(this);
            t.setText(TAB_NAMA[i]);
            t.setTextSize(13);
            t.setTypeface(t.getTypeface(), android.graphics.Typeface.BOLD);
            t.setPadding(dp(14), dp(7), dp(14), dp(7));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = dp(7);
            t.setLayoutParams(lp);
            // Copied into a final local so each click lambda keeps its own index.
            final int x = i;
            t.setOnClickListener(v -> pilTab(x));
            pilTab[i] = t;
            lytTabs.addView(t);
        }
        // The first pill is highlighted straight away; pindahKe(0) in bikinPager highlights it
        // again.
        sorotTab(0);
    }

    /** ganti tab = ganti posisi viewpager */
    private void pilTab(int x) {
        // Only moves the pager; the tab state, highlight and loading follow from onPageSelected
        // calling pindahKe.
        pager.setCurrentItem(x);
    }

    /** terpanggil waktu halaman terpilih (termasuk hasil swipe) */
    private void pindahKe(int x) {
        tab = TAB_KODE[x];
        sorotTab(x);
        // The shared comment bar at the bottom is shown only on the komentar tab.
        barTulis.setVisibility("komentar".equals(tab) ? View.VISIBLE : View.GONE);
        // wajib is false, so returning to a page that has already loaded does not fetch again.
        muatHal(x, false);
    }

    /** pil tab di bagian atas: yang sedang aktif jadi solid */
    private void sorotTab(int x) {
        for (int i = 0; i < pilTab.length; i++) {
            if (pilTab[i] == null) continue;
            boolean aktif = (i == x);
            pilTab[i].setTextColor(aktif ? 0xFFFFFFFF : 0xFF1A2027);
            // The active pill is solid blue with white text; the others are white with a grey
            // outline.
            pilTab[i].setBackground(kotak(aktif ? 0xFF12507E : 0xFFFFFFFF, aktif ? 0xFF12507E : 0xFFDFE4EA, dp(999)));
        }
        // supaya tab yang aktif tidak tertutup kalau layarnya sempit
        if (pilTab[x] != null) barTabs.post(() -> barTabs.smoothScrollTo(Math.max(0, pilTab[x].getLeft() - dp(24)), 0));
    }

    // -- pager --------------------------------------------------------

    private void bikinPager() {
        LayoutInflater inf = LayoutInflater.from(this);
        for (int i = 0; i < TAB_KODE.length; i++) {
            Hal h = new Hal();
            // Inflated with the pager as parent only for layout params, without attaching; the
            // adapter attaches it later.
            h.akar = inf.inflate(R.layout.item_detil_halaman, pager, false);
            // ViewGroup2 pages must fill the pager, so the root is forced to MATCH_PARENT in both
            // directions.
            h.akar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            h.scroll  = h.akar.findViewById(R.id.hal_scroll);
            h.isi     = h.akar.findViewById(R.id.hal_isi);
            h.loading = h.akar.findViewById(R.id.hal_loading);
            h.refresh = h.akar.findViewById(R.id.hal_refresh);
            final int x = i;
            // Pull-to-refresh forces a reload even when the page already has content.
            h.refresh.setOnRefreshListener(() -> muatHal(x, true));
            halaman[i] = h;
        }
        pager.setAdapter(new AdapterHal());
        // With five tabs the limit is 4, so no page, the map page included, is taken out of the
        // view tree while swiping.
        pager.setOffscreenPageLimit(TAB_KODE.length - 1); // semua halaman tetap hidup
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override public void onPageSelected(int x) { pindahKe(x); }
        });
        // Loads and highlights the first page directly here rather than waiting for a page-change
        // callback.
        pindahKe(0);
    }

    /** halaman yang sedang diisi — semua ambil* menulis ke isi/loading/refresh miliknya */
    private Hal halAktif;
    /**
     * These three fields are shared by all loaders; ambil re-points them with pakai before any
     * callback draws, so a slow response cannot draw into another tab.
     */
    private LinearLayout isi;
    private ProgressBar loading;
    private SwipeRefreshLayout refresh;

    /** jadikan halaman ini yang aktif: isi, loading, refresh ikut menunjuk ke sana */
    private void pakai(Hal h) {
        // Must be called before loading or drawing, because selesai, gagal and the loaders use
        // these fields without a null check.
        halAktif = h;
        isi = h.isi;
        loading = h.loading;
        refresh = h.refresh;
    }

    /**
     * Pairs of the sasaran value and the id parameter name. Example: SASARAN_FOTO with id "7" adds
     * "&sasaran=foto&foto_id=7" to the URL.
     */
    private static final String[] SASARAN_LOKASI = {"lokasi", "lokasi_id"};
    private static final String[] SASARAN_FOTO = {"foto", "foto_id"};

    /**
     * Upper bound on camera zoom when fitting markers, and the zoom used for a single point.
     */
    private static final double ZOOM_MAKS = 17;

    private int idxTab(String kode) {
        // Returns -1 for an unknown code; every caller checks for a negative index before using
        // it.
        for (int i = 0; i < TAB_KODE.length; i++) if (TAB_KODE[i].equals(kode)) return i;
        return -1;
    }

    /** tandai halaman fitur ini usang; kalau sedang tampil, langsung muat ulang */
    private void segarkan(String kode) {
        int x = idxTab(kode);
        // An unknown code does nothing.
        if (x < 0) return;
        tandaiUsang(kode);
        // Example: segarkan("komentar") while the comments page is shown reloads it right away;
        // from any other page, only the stale mark is set and the reload waits for the next visit.
        if (pager.getCurrentItem() == x) muatHal(x, true);
    }

    /** Kosongkan tandanya supaya halaman itu dimuat lagi saat dibuka. */
    private void tandaiUsang(String kode) {
        int x = idxTab(kode);
        // Does not reload; muatHal will load again the next time the page is selected.
        if (x >= 0 && halaman[x] != null) halaman[x].sudahDigambar = false;
    }

    private void muatHal(int x, boolean wajib) {
        Hal h = halaman[x];
        // Guards against a call before bikinPager has filled the slot.
        if (h == null) return;
        // An already loaded page just clears any refresh spinner and keeps its content.
        if (!wajib && h.sudahDigambar) { h.refresh.setRefreshing(false); return; } // sudah ada isinya
        // Set before the request so selecting the page again during loading does not send a second
        // request.
        h.sudahDigambar = true;
        pakai(h);

        // Old content is cleared before the spinner shows, so a reload never mixes old and new
        // rows.
        if (isi != null) isi.removeAllViews();
        loading.setVisibility(View.VISIBLE);
        // The default branch handles "mengapa" and any other code.
        switch (TAB_KODE[x]) {
            case "anggota": muatAnggota(); break;
            case "foto":    muatFoto();    break;
            case "lokasi":  muatLokasi();  break;
            case "komentar": muatKomentar(); break;
            default:        muatNarasi();  break; // mengapa
        }
    }

    private void selesai() {
        // Hides both the inline spinner and the pull-to-refresh indicator of the current page.
        loading.setVisibility(View.GONE);
        refresh.setRefreshing(false);
    }

    private void gagal(String pesan) {
        selesai();
        // halaman yang gagal dimuat dianggap belum termuat
        if (halAktif != null) halAktif.sudahDigambar = false;
        // The message goes into whichever page pakai last pointed at, which ambil sets to the
        // requesting page.
        isi.addView(paragraf(pesan, 13, 0xFF6B7785, false));
    }


    // ---------------------------------------------------------------
    //  Muatan tiap tab
    // ---------------------------------------------------------------

    private void muatNarasi() {
        // With no scored date, no request is sent and the page shows the message instead.
        if (tgl.isEmpty()) { gagal("Belum ada minggon yang dinilai untuk center ini."); return; }
        // Each field is encoded with Uri.encode; nik is sent as u here rather than nik.
        String url = BASE_RC + "narasi.php?api=1&key=" + KUNCI
            + "&cab=" + Uri.encode(cab) + "&center=" + Uri.encode(center)
            + "&u=" + Uri.encode(nik) + "&tgl=" + Uri.encode(tgl);
        ambil(url, d -> isiNarasi(d));
    }

    /**
     * Any JSON exception thrown here is caught in ambil, which then adds the unreadable-response
     * message below whatever was already drawn.
     */
    private void isiNarasi(JSONObject d) throws Exception {
        JSONObject kini = d.optJSONObject("kini");
        JSONObject lalu = d.optJSONObject("lalu");

        // baris kondisi, berdampingan dengan yang sebelumnya
        if (kini != null) {
            // Example: current "K2", score 55, "A", and previous "K1", score 40, "B" give "K2
            // (nilai 55 · A)  ←  sebelumnya K1 (nilai 40 · B)".
            String baris = kini.optString("kondisi") + " (nilai " + kini.optInt("skor")
                + " · " + kini.optString("tgl_txt") + ")";
            if (lalu != null) baris += "  ←  sebelumnya " + lalu.optString("kondisi")
                + " (nilai " + lalu.optInt("skor") + " · " + lalu.optString("tgl_txt") + ")";
            isi.addView(paragraf(baris, 12.5f, 0xFF6B7785, false));
        }

        // Defaults to false, so the red notice appears only when the server sends bubar true.
        if (d.optBoolean("bubar", false)) {
            isi.addView(kotakCatatan("Center ini sudah bubar. Angkanya tetap ditampilkan apa adanya, tapi jangan dipakai untuk menilai staf.", 0xFFFDECEB, 0xFFF0BDB8, 0xFFA52218));
        }

        isi.addView(paragraf(d.optString("ringkas"), 14, 0xFF1A2027, false));

        // Triggers are drawn as red "+weight" rows and relievers as green "−weight" rows; the
        // trigger heading depends on whether arah is "memburuk".
        JSONArray pemicu = d.optJSONArray("pemicu");
        JSONArray pereda = d.optJSONArray("pereda");
        daftarSinyal(pemicu, "memburuk".equals(d.optString("arah")) ? "Penyebabnya" : "Tanda yang muncul", true);
        daftarSinyal(pereda, "Tanda yang sudah hilang", false);

        // apa yang menggeser isi jendela
        JSONObject jendela = d.optJSONObject("jendela");
        if (jendela != null) {
            JSONArray masuk  = jendela.optJSONArray("masuk");
            JSONArray keluar = jendela.optJSONArray("keluar");
            // The window paragraph appears only when at least one week entered or left. Example:
            // minggon 4, awal_txt "A", masuk ["X"] and an empty keluar give a text that names 4
            // weeks starting at A and lists X as newly counted.
            if ((masuk != null && masuk.length() > 0) || (keluar != null && keluar.length() > 0)) {
                StringBuilder b = new StringBuilder();
                b.append("Minggon yang dihitung bergeser. Nilainya diambil dari ")
                 .append(jendela.optInt("minggon")).append(" minggon terakhir")
                 .append(" (mulai ").append(jendela.optString("awal_txt"))
                 .append("), bukan dari satu minggon saja.");
                if (masuk != null && masuk.length() > 0) b.append(" Yang baru ikut dihitung: ").append(gabung(masuk)).append(".");
                if (keluar != null && keluar.length() > 0) b.append(" Yang sudah tidak ikut: ").append(gabung(keluar)).append(".");
                b.append(" Jadi kondisinya bisa berubah walaupun minggon terakhirnya sendiri biasa saja.");
                isi.addView(paragraf(b.toString(), 13, 0xFF1A2027, false));
            }
        }

        JSONObject ganti = d.optJSONObject("ganti_staf");
        // Present only when the server reports a holder change; dari and ke are shown as sent.
        if (ganti != null) {
            String t = "Pemegang center berganti: " + ganti.optString("dari") + " → " + ganti.optString("ke")
                + ". Sebagian minggon yang dihitung masih dipegang staf yang sebelumnya.";
            isi.addView(kotakCatatan(t, 0xFFFDF3DF, 0xFFF0E0B8, 0xFF8A5A00));
        }

        JSONArray _cat = d.optJSONArray("catatan");
        // Each string in catatan becomes its own neutral box, in array order.
        if (_cat != null) for (int i = 0; i < _cat.length(); i++)
            isi.addView(kotakCatatan(_cat.getString(i), 0xFFF4F6F8, 0xFFDFE4EA, 0xFF1A2027));

        // rekonsiliasi — dihitung di server
        boolean rekon = d.optBoolean("rekon_ok", true);
        // rekon_ok defaults to true. With no previous week, the first-week text is shown and the
        // box stays green. Example: previous 40, tambah 20, kurang 5, current 55 give "Nilai lama
        // 40 + 20 (dari tanda baru) − 5 (dari tanda yang hilang) = 55"; a zero tambah or kurang
        // part is left out.
        String u = lalu == null
            ? "Ini minggon pertama yang tercatat untuk center ini, jadi belum ada yang bisa dibandingkan."
            : (rekon
                ? "Cek hitungan: cocok. Nilai lama " + lalu.optInt("skor")
                    + (d.optInt("tambah") > 0 ? " + " + d.optInt("tambah") + " (dari tanda baru)" : "")
                    + (d.optInt("kurang") > 0 ? " − " + d.optInt("kurang") + " (dari tanda yang hilang)" : "")
                    + " = " + (kini != null ? kini.optInt("skor") : 0)
                    + ". Jadi semua perubahan nilainya memang datang dari tanda-tanda di atas."
                : "Cek hitungan TIDAK cocok: jumlah nilai tandanya " + d.optInt("delta_sinyal")
                    + ", tapi perubahan nilai yang tersimpan " + d.optInt("delta_skor") + ". Tolong laporkan ke MIS.");
        isi.addView(kotakCatatan(u, rekon ? 0xFFE6F5ED : 0xFFFDECEB, rekon ? 0xFFB9E0CC : 0xFFF0BDB8, rekon ? 0xFF137A4B : 0xFFA52218));

        // rincian angka di balik nilai
        JSONObject angka = d.optJSONObject("angka");
        // Full figures appear only when angka_lengkap is true; if angka is present without it, the
        // retention note is shown; with no angka, nothing is shown.
        if (angka != null && d.optBoolean("angka_lengkap", false)) {
            isi.addView(paragraf("Angka di balik penilaian: yang datang " + angka.optInt("hadir")
                + "% · yang benar-benar bayar " + angka.optInt("bayarN")
                + " dari " + angka.optInt("bayarD")
                + " orang · yang cuma nitip uang rata-rata " + angka.optInt("titip") + " orang",
                12.5f, 0xFF6B7785, false));
        } else if (angka != null) {
            isi.addView(paragraf("Sebagian angkanya tidak bisa ditampilkan karena rincian minggon lama sudah lewat masa simpan. Penilaian di atas tetap sah — dibuat waktu datanya masih lengkap.",
                12.5f, 0xFF6B7785, false));
        }
    }

    /** daftar sinyal — judul + bobot + penjelasan bahasa biasa */
    private void daftarSinyal(JSONArray arr, String judul, boolean positif) {
        // A null or empty list draws nothing, not even the heading.
        if (arr == null || arr.length() == 0) return;
        isi.addView(paragraf(judul, 13.5f, 0xFF12507E, true));
        for (int i = 0; i < arr.length(); i++) {
            JSONObject s = arr.optJSONObject(i);
            // Entries that are not objects are skipped without affecting the rest.
            if (s == null) continue;
            LinearLayout kotak = barisKotak();
            TextView lab = new TextView(this);
            // Example: label "L", weight 10, positive give "L  (+10)".
            lab.setText(s.optString("label") + "  (" + (positif ? "+" : "−") + s.optInt("bobot") + ")");
            lab.setTextSize(13);
            lab.setTextColor(positif ? 0xFFA52218 : 0xFF137A4B);
            lab.setTypeface(lab.getTypeface(), android.graphics.Typeface.BOLD);
            kotak.addView(lab);
            String jelas = s.optString("jelas", "");
            if (!jelas.isEmpty()) kotak.addView(teks(jelas, 12, 0xFF6B7785, false));
            isi.addView(kotak);
        }
    }

    private void muatAnggota() {
        // Unlike the other GO calls, no nik is sent for members.
        String url = BASE_GO + "anggota?cab=" + Uri.encode(cab) + "&center=" + Uri.encode(center);
        ambil(url, d -> {
            // Missing counts default to 0, so a response without total is treated as having no
            // members.
            int total = d.optInt("total"), pakai = d.optInt("pakai"), belum = d.optInt("belum");
            if (total == 0) { isi.addView(paragraf("Tidak ada anggota terdaftar di center ini.", 13, 0xFF6B7785, false)); return; }

            // Example: 8 of 10 with 2 not yet gives "8 dari 10 anggota sudah memakai MDGO, 2
            // belum." in amber; with 0 not yet, the sentence ends after MDGO in green.
            isi.addView(kotakCatatan(pakai + " dari " + total + " anggota sudah memakai MDGO"
                + (belum > 0 ? ", " + belum + " belum." : "."),
                belum > 0 ? 0xFFFDF3DF : 0xFFE6F5ED,
                belum > 0 ? 0xFFF0E0B8 : 0xFFB9E0CC,
                belum > 0 ? 0xFF8A5A00 : 0xFF137A4B));

            JSONArray arr = d.optJSONArray("data");
            // A missing data array skips the rows but keeps the summary box.
            for (int i = 0; arr != null && i < arr.length(); i++) {
                // A non-object entry throws; ambil then adds the failure text, and rows already
                // drawn stay.
                JSONObject a = arr.getJSONObject(i);
                boolean ok = a.optBoolean("pakai_mdgo", false);

                LinearLayout baris = new LinearLayout(this);
                baris.setOrientation(LinearLayout.HORIZONTAL);
                baris.setGravity(Gravity.CENTER_VERTICAL);
                baris.setPadding(dp(10), dp(8), dp(10), dp(8));
                baris.setBackground(kotak(0xFFFFFFFF, 0xFFDFE4EA, dp(8)));
                baris.setLayoutParams(lpBawah(dp(6)));

                ImageView foto = new ImageView(this);
                foto.setLayoutParams(new LinearLayout.LayoutParams(dp(46), dp(46)));
                foto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                foto.setBackground(kotak(0xFFF4F6F8, 0xFFDFE4EA, dp(23)));
                // Clipping to the background outline with a 23dp radius on a 46dp view makes the
                // avatar circular.
                foto.setClipToOutline(true);
                String furl = a.optString("foto_url", "");
                // A photo is loaded only for members who use MDGO and have a URL; everyone else
                // keeps the empty grey circle.
                if (ok && !furl.isEmpty()) {
                    Glide.with(this).load(furl)
                        .centerCrop()
                        .into(foto);
                }
                baris.addView(foto);

                LinearLayout txt = new LinearLayout(this);
                txt.setOrientation(LinearLayout.VERTICAL);
                // Zero width with weight 1 lets the text column take all the width left of the
                // avatar.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                lp.leftMargin = dp(10);
                txt.setLayoutParams(lp);
                txt.addView(teks(a.optString("nama"), 13.5f, 0xFF1A2027, true));

                TextView status = teks(ok ? "Sudah pakai MDGO" : "Belum — disarankan menggunakan MDGO secepatnya",
                    12, ok ? 0xFF137A4B : 0xFFA52218, false);
                txt.addView(status);
                baris.addView(txt);
                isi.addView(baris);
            }
        });
    }

    private void muatFoto() {
        // Added before the request, so the add button stays at the top and remains usable even if
        // the list fails to load.
        isi.addView(tombol("+  Tambah foto center", v -> pilihSumberFoto()));
        String url = BASE_GO + "foto?cab=" + Uri.encode(cab) + "&center=" + Uri.encode(center) + "&nik=" + Uri.encode(nik);
        ambil(url, d -> {
            JSONArray arr = d.optJSONArray("data");
            if (arr == null || arr.length() == 0) {
                isi.addView(paragraf("Belum ada foto. Foto pertama biasanya paling berguna: tempat minggon dan patokan jalannya.", 13, 0xFF6B7785, false));
                return;
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject f = arr.getJSONObject(i);
                LinearLayout kotak = barisKotak();

                ImageView img = new ImageView(this);
                img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setBackgroundColor(0xFFE9EDF1);
                Glide.with(this).load(f.optString("foto_url"))
                    .centerCrop()
                    .into(img);
                // Both the image and the "Lihat utuh" button open the same full-screen viewer for
                // this entry.
                img.setOnClickListener(v -> bukaFotoPenuh(f));
                kotak.addView(img);

                String ket = f.optString("keterangan", "");
                if (!ket.isEmpty()) kotak.addView(teks(ket, 13, 0xFF1A2027, false));
                kotak.addView(teks(f.optString("nama") + " · " + f.optString("lampau"), 11.5f, 0xFF6B7785, false));

                // wadah komentar melekat di bawah fotonya, dibuka-tutup lewat tombol
                LinearLayout wadahKom = wadahKomentarLekat();
                LinearLayout aksi = new LinearLayout(this);
                aksi.setOrientation(LinearLayout.HORIZONTAL);
                aksi.setPadding(0, dp(8), 0, 0);
                aksi.addView(tombolKecil("Lihat utuh", v -> bukaFotoPenuh(f)));
                // The count from the list response is the initial label; it is replaced by the
                // real count once the comments are loaded.
                aksi.addView(tombolKomentarLekat(SASARAN_FOTO, f.optString("id"), f.optInt("komentar"), wadahKom));
                kotak.addView(aksi);
                kotak.addView(wadahKom);

                // The delete link appears only when the server allows it; after a delete, the
                // current tab is refreshed.
                if (f.optBoolean("boleh_hapus", false))
                    kotak.addView(tautanHapus("Hapus foto ini", () -> hapus("foto/hapus", f.optString("id"), "Foto dihapus.")));
                isi.addView(kotak);
            }
        });
    }

    private void bukaFotoPenuh(JSONObject f) {
        // A full-screen dialog with no title bar, so the image can use the whole screen.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        FrameLayout akar = new FrameLayout(this);
        akar.setBackgroundColor(0xFF000000);

        ImageView utuh = new ImageView(this);
        utuh.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fits the whole image without cropping, unlike the cropped list thumbnail.
        utuh.setScaleType(ImageView.ScaleType.FIT_CENTER); // seluruhnya, apa adanya
        Glide.with(this).load(f.optString("foto_url"))
            .fitCenter()
            .into(utuh);
        akar.addView(utuh);

        // keterangan melayang di bawah gambarnya
        LinearLayout atas = new LinearLayout(this);
        atas.setOrientation(LinearLayout.VERTICAL);
        atas.setPadding(dp(16), dp(12), dp(16), dp(22));
        // Semi-transparent black behind the caption so white text stays readable over any image.
        atas.setBackgroundColor(0xB3000000);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        atas.setLayoutParams(lp);

        String ket = f.optString("keterangan", "");
        if (!ket.isEmpty()) atas.addView(teks(ket, 14, 0xFFFFFFFF, false));
        atas.addView(teks(f.optString("nama") + " · " + f.optString("lampau"), 12, 0xFFC9D1D9, false));
        atas.addView(teks("Ketuk untuk menutup", 11.5f, 0xFF8B949E, false));
        akar.addView(atas);

        // Listeners are set on the root, the image and the caption, so a tap anywhere closes the
        // viewer.
        akar.setOnClickListener(v -> dialog.dismiss());
        utuh.setOnClickListener(v -> dialog.dismiss());
        atas.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(akar);
        dialog.show();
    }

    private void muatLokasi() {
        // The add-point button is added before the request; pasangPeta later inserts the map above
        // it at index 0.
        isi.addView(tombol("+  Tandai titik center di posisi saya", v -> tambahLokasi()));
        String url = BASE_GO + "lokasi?cab=" + Uri.encode(cab) + "&center=" + Uri.encode(center) + "&nik=" + Uri.encode(nik);
        ambil(url, d -> {
            JSONArray arr = d.optJSONArray("data");
            if (arr == null || arr.length() == 0) {
                isi.addView(paragraf("Belum ada titik. Tandai saat Anda sedang berada di centernya — supaya staf pengganti tidak tersesat.", 13, 0xFF6B7785, false));
                return;
            }
            // Card i belongs to data entry i; gambarTitik relies on this order to link markers to
            // cards.
            List<View> kartu = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                // A non-object entry throws and stops the loop, so the cards and array indices
                // never get out of step.
                JSONObject l = arr.getJSONObject(i);
                LinearLayout kotak = barisKotak();
                kartu.add(kotak);

                kotak.addView(teks(l.optString("label"), 13.5f, 0xFF1A2027, true));
                String catatan = l.optString("catatan", "");
                if (!catatan.isEmpty()) kotak.addView(teks(catatan, 13, 0xFF1A2027, false));
                kotak.addView(teks(l.optString("nama") + " · " + l.optString("lampau"), 11.5f, 0xFF6B7785, false));

                LinearLayout aksi = new LinearLayout(this);
                aksi.setOrientation(LinearLayout.HORIZONTAL);
                aksi.setPadding(0, dp(8), 0, 0);
                // Missing coordinates reach bukaPeta as NaN from optDouble.
                aksi.addView(tombolKecil("Buka di peta", v -> bukaPeta(l.optDouble("lat"), l.optDouble("long"), l.optString("label"))));
                LinearLayout wadahKom = wadahKomentarLekat();
                aksi.addView(tombolKomentarLekat(SASARAN_LOKASI, l.optString("id"), l.optInt("komentar"), wadahKom));
                kotak.addView(aksi);
                kotak.addView(wadahKom);

                if (l.optBoolean("boleh_hapus", false))
                    kotak.addView(tautanHapus("Hapus titik ini", () -> hapus("lokasi/hapus", l.optString("id"), "Titik dihapus.")));
                isi.addView(kotak);
            }
            // Called after all cards exist, so the marker-to-card links point at views already in
            // the page.
            pasangPeta(arr, kartu);
        });
    }

    private void muatKomentar() {
        // Loads only the center-level comments; comments on photos and points go through
        // muatKomentarLekat with a sasaran parameter.
        String url = BASE_GO + "komentar?cab=" + Uri.encode(cab) + "&center=" + Uri.encode(center) + "&nik=" + Uri.encode(nik);
        ambil(url, d -> {
            JSONArray arr = d.optJSONArray("data");
            if (arr == null || arr.length() == 0) {
                isi.addView(paragraf("Belum ada komentar. Tulis yang pertama — apa yang Anda lihat di center ini, atau apa yang sudah dikerjakan.", 13, 0xFF6B7785, false));
                return;
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject c = arr.getJSONObject(i);
                LinearLayout kotak = barisKotak();
                String jab = c.optString("jabatan");
                // The role is added after the name only when the server sends a non-empty jabatan.
                kotak.addView(teks(c.optString("nama") + (jab.isEmpty() ? "" : " · " + jab), 12.5f, 0xFF12507E, true));
                kotak.addView(teks(c.optString("teks"), 14, 0xFF1A2027, false));
                kotak.addView(teks(c.optString("lampau") + " · " + c.optString("waktu"), 11.5f, 0xFF6B7785, false));
                if (c.optBoolean("boleh_hapus", false))
                    kotak.addView(tautanHapus("Hapus", () -> hapus("komentar/hapus", c.optString("id"), "Komentar dihapus.")));
                isi.addView(kotak);
            }
        });
    }


    // ---------------------------------------------------------------
    //  Peta — satu MapView dipakai ulang tiap halaman lokasi dimuat.
    // ---------------------------------------------------------------

    private void pasangPeta(JSONArray arr, List<View> kartu) {
        // With no valid coordinates, no map is created or inserted.
        int pin = hitungTitikSah(arr);
        if (pin == 0) return;

        // Called before any MapView is constructed in this method.
        Peta.siapkan(this);

        // Created once and then moved to the started and resumed states by hand, because it is
        // created after this activity's own onStart and onResume; the forwarded callbacks take
        // over from there.
        if (peta == null) {
            peta = new MapView(this);
            peta.onCreate(null);
            peta.onStart();
            peta.onResume();
            // geser di peta untuk peta, bukan untuk induknya
            peta.setOnTouchListener((v, e) -> {
                ViewParent induk = v.getParent();
                // Stops ancestors such as the scroll view, the refresh layout and the pager from
                // taking over drags; returning false leaves the touch to the map itself.
                if (induk != null) induk.requestDisallowInterceptTouchEvent(true);
                return false;
            });
        }

        FrameLayout wadah = new FrameLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220));
        lp.bottomMargin = dp(10);
        wadah.setLayoutParams(lp);

        // The map may still sit inside the wrapper from an earlier render, so it is detached
        // before being added to the new one.
        if (peta.getParent() instanceof ViewGroup) ((ViewGroup) peta.getParent()).removeView(peta);
        wadah.addView(peta, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 puts the map above the add-point button and the cards.
        isi.addView(wadah, 0);

        // Once the map exists, markers are drawn right away; the first time, drawing waits for
        // both the map and its style.
        if (petaMap != null) {
            gambarTitik(arr, kartu);
        } else {
            peta.getMapAsync(map -> {
                petaMap = map;
                map.setStyle("mapbox://styles/mapbox/streets-v11", style -> gambarTitik(arr, kartu));
            });
        }
    }

    private int hitungTitikSah(JSONArray arr) {
        int n = 0;
        // Counts only entries that titikDari accepts; a null array gives 0.
        for (int i = 0; arr != null && i < arr.length(); i++)
            if (titikDari(arr.optJSONObject(i)) != null) n++;
        return n;
    }

    private void gambarTitik(JSONArray arr, List<View> kartu) {
        if (petaMap == null) return;
        // Removes earlier markers and links before redrawing, so repeated renders do not stack
        // markers.
        petaMap.clear();
        kartuPenanda.clear();
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        int pin = 0;
        LatLng fokus = null;
        // Bounded by both lengths, so a card list shorter than the array cannot cause an
        // out-of-range index.
        for (int i = 0; i < arr.length() && i < kartu.size(); i++) {
            LatLng ll = titikDari(arr.optJSONObject(i));
            if (ll == null) continue;
            String judul = arr.optJSONObject(i).optString("label");
            Annotation m = petaMap.addMarker(new MarkerOptions().position(ll).title(judul));
            kartuPenanda.put(m.getId(), kartu.get(i));
            // fokus ends up as the last valid point, which is used when only one point is shown.
            b.include(ll); fokus = ll; pin++;
        }
        try {
            // With two or more points, the camera fits all of them with a 36dp margin and is then
            // held at ZOOM_MAKS or less.
            if (pin > 1) {
                LatLngBounds batas = b.build();
                petaMap.moveCamera(CameraUpdateFactory.newLatLngBounds(batas, dp(36)));
                // jangan lebih dekat dari ZOOM_MAKS
                if (petaMap.getCameraPosition().zoom > ZOOM_MAKS)
                    petaMap.moveCamera(CameraUpdateFactory.newLatLngZoom(batas.getCenter(), ZOOM_MAKS));
            } else if (fokus != null) {
                // A single point is centered at zoom 17.
                petaMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fokus, ZOOM_MAKS));
            }
        } catch (Exception e) {
            // If a camera move throws, the view falls back to the last valid point at zoom 15.
            if (fokus != null) petaMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fokus, 15));
        }

        petaMap.setOnMarkerClickListener(m -> {
            View k = kartuPenanda.get(m.getId());
            if (k != null) sorotKartu(k);
            // Returning false lets the map's default marker handling continue after the card is
            // highlighted.
            return false;
        });
    }

    /** Geser ke kartunya + sorot sebentar */
    private void sorotKartu(View kartu) {
        int idx = idxTab("lokasi");
        Hal h = idx >= 0 ? halaman[idx] : null;
        // Does nothing if the location page is not available.
        if (h == null || h.scroll == null) return;

        // Posted so the scroll runs after pending layout; it lands 8dp above the card but never
        // above the top.
        h.scroll.post(() -> h.scroll.smoothScrollTo(0, Math.max(0, kartu.getTop() - dp(8))));

        kartu.setBackground(kotak(0xFFEAF2F8, 0xFF12507E, dp(8)));
        // The highlight lasts 1400 ms, then the card gets back the default barisKotak background.
        kartu.postDelayed(() -> kartu.setBackground(kotak(0xFFFFFFFF, 0xFFDFE4EA, dp(8))), 1400);
    }


    // ---------------------------------------------------------------
    //  Tambah data
    // ---------------------------------------------------------------

    private void kirimKomentar() {
        String t = etTeks.getText().toString().trim();
        // Whitespace-only text counts as empty after the trim.
        if (TextUtils.isEmpty(t)) { etTeks.setError("Komentarnya masih kosong"); return; }
        Map<String, String> p = new HashMap<>();
        p.put("cab", cab); p.put("center", center); p.put("nik", nik); p.put("teks", t);
        // Disabled to block a double send; it is turned back on after a success or, at the latest,
        // after 4000 ms, because the failure paths in kirim do not re-enable it.
        tvKirim.setEnabled(false);
        kirim(BASE_GO + "komentar", p, d -> {
            tvKirim.setEnabled(true);
            etTeks.setText("");
            // Reloads the comments page right away if it is showing; otherwise it is only marked
            // stale.
            segarkan("komentar");
        });
        etTeks.postDelayed(() -> tvKirim.setEnabled(true), 4000);
    }

    private void tambahLokasi() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // On a grant, onRequestPermissionsResult calls this method again.
            ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MINTA_IZIN_LOKASI);
            return;
        }
        Toast.makeText(this, "Mengambil titik…", Toast.LENGTH_SHORT).show();
        FusedLocationProviderClient klien = LocationServices.getFusedLocationProviderClient(this);
        try {
            // The last known location can be null; formLokasi handles that case.
            klien.getLastLocation()
                .addOnSuccessListener(this, l -> formLokasi(l))
                .addOnFailureListener(this, e -> pesan("Gagal", "Tidak bisa membaca GPS: " + e.getMessage()));
        } catch (SecurityException e) {
            pesan("Izin lokasi belum diberikan", "Aktifkan izin lokasi untuk app ini dulu.");
        }
    }

    private void formLokasi(Location loc) {
        // A null location shows a hint and opens no form.
        if (loc == null) {
            pesan("Titik belum didapat", "GPS belum mengunci posisi. Keluar ke tempat terbuka sebentar, lalu coba lagi."); return;
        }
        // Captured before the dialog so the saved point is the one shown, even if the device moves
        // while the form is open.
        final double lat = loc.getLatitude(), lng = loc.getLongitude();
        final float akurasi = loc.getAccuracy();

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(dp(16), dp(8), dp(16), dp(8));
        EditText eLabel = new EditText(this);
        eLabel.setHint("Nama titik — contoh : tempat minggon");
        eLabel.setSingleLine(true);
        form.addView(eLabel);
        EditText eCatatan = new EditText(this);
        eCatatan.setHint("Patokan jalan (boleh dikosongkan)");
        eCatatan.setMaxLines(3);
        form.addView(eCatatan);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Tandai titik center");
        // Locale.US keeps a dot as the decimal separator. Example: -6.2 shows as "-6.200000" and
        // an accuracy of 12.6 as "±13 m".
        dialog.setMessage(String.format(Locale.US,
            "Posisi Anda sekarang: %.6f, %.6f (ketelitian ±%.0f m)", lat, lng, akurasi));
        dialog.setView(form);
        dialog.setPositiveButton("Simpan", (d, w) -> {
            Map<String, String> p = new HashMap<>();
            p.put("cab", cab); p.put("center", center); p.put("nik", nik);
            // The label and note are sent trimmed, and either may be empty.
            p.put("label", eLabel.getText().toString().trim());
            p.put("catatan", eCatatan.getText().toString().trim());
            p.put("lat", String.valueOf(lat)); p.put("long", String.valueOf(lng));
            // The accuracy is rounded to whole meters; 12.6 is sent as "13".
            p.put("akurasi", String.valueOf(Math.round(akurasi)));
            kirim(BASE_GO + "lokasi", p, d2 -> { Toast.makeText(this, "Titik tersimpan.", Toast.LENGTH_SHORT).show(); segarkan("lokasi"); });
        });
        dialog.setNegativeButton("Batal", null);
        dialog.show();
    }

    private void pilihSumberFoto() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Tambah foto center");
        dialog.setItems(new String[]{"Ambil dengan kamera", "Pilih dari galeri"}, (d, w) -> {
            // Item 0 is the camera; any other choice opens the gallery.
            if (w == 0) bukaKamera(); else bukaGaleri();
        });
        dialog.setNegativeButton("Batal", null);
        dialog.show();
    }

    private void bukaKamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // On a grant, onRequestPermissionsResult calls this method again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MINTA_KAMERA);
            return;
        }
        try {
            // Stored under the app's external files directory in the pantau_foto folder.
            File folder = new File(getExternalFilesDir(null), "pantau_foto");
            // A missing folder that cannot be created ends in the catch with a dialog.
            if (!folder.exists() && !folder.mkdirs()) throw new Exception("gagal buat folder");
            // A millisecond timestamp gives each capture its own name.
            fotoKamera = new File(folder, "ambil_" + System.currentTimeMillis() + ".jpg");
            // The authority is the package name plus ".fileprovid"; it must match a provider
            // declared for the app, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this,
                getPackageName() + ".fileprovid", fotoKamera);
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write to the FileProvider URI.
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(i, MINTA_KAMERA);
        } catch (Exception e) {
            pesan("Gagal", "Tidak bisa membuka kamera: " + e.getMessage());
        }
    }

    private void bukaGaleri() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Pilih foto"), MINTA_GALERI);
    }

    @Override
    public void onActivityResult(int req, int hasil, Intent data) {
        super.onActivityResult(req, hasil, data);
        // A cancelled or failed result ends here, with no dialog.
        if (hasil != RESULT_OK) return;
        try {
            File file = null;
            // The camera branch needs the file to exist, so a capture that wrote nothing is
            // ignored.
            if (req == MINTA_KAMERA && fotoKamera != null && fotoKamera.exists()) {
                file = simpanFotoKecil(Uri.fromFile(fotoKamera));
                // berkas asli cuma perantara — salinan kecil-lah yang diantrikan
                try { fotoKamera.delete(); } catch (Exception ignored) { }
            } else if (req == MINTA_GALERI && data != null && data.getData() != null) {
                // A gallery result without a URI is ignored.
                file = simpanFotoKecil(data.getData());
            }
            if (file != null) tanyaKeterangan(file);
        } catch (Exception e) {
            pesan("Gagal", "Fotonya tidak bisa dibaca: " + e.getMessage());
        }
    }

    /** Perkecil foto: sisi terpanjang paling besar 1280px, JPEG 60, disimpan di cache. */
    private File simpanFotoKecil(Uri uriAsal) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without loading pixels.
        o.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uriAsal)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        int muat = 1, sisi = Math.max(o.outWidth, o.outHeight);
        while (sisi / muat > 2560) muat *= 2;   // pangkas kasar dulu

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = muat;
        Bitmap b;
        try (InputStream in = getContentResolver().openInputStream(uriAsal)) {
            b = BitmapFactory.decodeStream(in, null, o2);
        }
        // A stream that does not decode as an image throws, and onActivityResult shows an error.
        if (b == null) throw new Exception("bukan gambar");

        int lebar = b.getWidth(), tinggi = b.getHeight();
        // Example: a 2000×1500 decode gives a scale of 0.64, so the result is 1280×960; images
        // already at 1280 or less keep their size.
        if (Math.max(lebar, tinggi) > 1280) {
            float skala = 1280f / Math.max(lebar, tinggi);
            b = Bitmap.createScaledBitmap(b, Math.round(lebar * skala), Math.round(tinggi * skala), true);
        }
        // Written to the app cache with a timestamp name; this is the path the upload worker
        // receives.
        File hasil = new File(getCacheDir(), "pantau_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(hasil)) {
            b.compress(Bitmap.CompressFormat.JPEG, 60, os);
        }
        // Recycled only after compress has written the file.
        b.recycle();
        return hasil;
    }

    private void tanyaKeterangan(File file) {
        EditText e = new EditText(this);
        e.setHint("contoh : tempat minggon di teras rumah ketua");
        e.setPadding(dp(16), dp(14), dp(16), dp(14));
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Keterangan foto");
        // Example: 153600 bytes show as 150 KB, because the division drops the remainder.
        dialog.setMessage("Boleh dikosongkan. Ukuran foto: " + file.length() / 1024 + " KB.");
        dialog.setView(e);
        dialog.setPositiveButton("Kirim", (d, w) -> {
            // lewat PantauFotoUploadWorker supaya terkirim sendiri kalau ada sinyal
            HashMap<String, Object> m = new HashMap<>();
            m.put("foto_path", file.getAbsolutePath());
            m.put("cab", cab);
            m.put("center", center);
            m.put("nik", nik);
            m.put("keterangan", e.getText().toString().trim());
            m.put("epoch_ms", System.currentTimeMillis());
            Data data = new Data(m);
            Data.toByteArrayInternal(data);
            PantauFotoUploadWorker.enqueue(this, data);
            // Only marked stale, not reloaded, because the upload finishes later in the
            // background.
            tandaiUsang("foto");
            Toast.makeText(this, "Foto diantrikan — akan terkirim sendiri kalau ada sinyal.", Toast.LENGTH_LONG).show();
        });
        // Cancelling deletes the cache copy, so no unsent file is left behind.
        dialog.setNegativeButton("Batal", (d, w) -> { try { file.delete(); } catch (Exception ignored) { } });
        dialog.show();
    }

    private void hapus(String jalur, String id, String ok) {
        // After a successful delete, reloads whichever tab is active.
        hapus(jalur, id, ok, () -> segarkan(tab));
    }


    // ---------------------------------------------------------------
    //  Jaringan
    // ---------------------------------------------------------------

    public interface Balas { void pada(JSONObject d) throws Exception; }

    private void ambil(String url, Balas balas) {
        // Captures the page at request time so a response that arrives after a tab switch still
        // draws into its own page.
        final Hal h = halAktif;   // halaman asal permintaan ini
        Request r = new StringRequest(Request.Method.GET, url,
            resp -> {
                // Re-points the shared fields to the originating page before any drawing.
                pakai(h);
                // Stops the spinners before parsing, so they stop whether the body is valid or
                // not.
                selesai();
                try {
                    JSONObject d = new JSONObject(resp);
                    // Missing or false ok shows the server's pesan, or a default text, through
                    // gagal.
                    if (!d.optBoolean("ok", false)) { gagal(d.optString("pesan", "Datanya tidak tersedia.")); return; }
                    balas.pada(d);
                } catch (Exception e) { gagal("Jawaban server tidak terbaca."); }
            },
            err -> { pakai(h); gagal("Tidak bisa menghubungi server. Periksa koneksi lalu tarik untuk menyegarkan."); });
        // 20-second timeout, one retry, and a backoff multiplier of 1.
        r.setRetryPolicy(new DefaultRetryPolicy(20_000, 1, 1.0f));
        antrian.add(r);
    }

    private void kirim(String url, Map<String, String> p, Balas balas) {
        // The form fields come from the map p through the getParams override.
        Request r = new StringRequest(Request.Method.POST, url,
            resp -> {
                try {
                    JSONObject d = new JSONObject(resp);
                    // Rejections and errors are shown as dialogs; no page state is changed and
                    // balas is not run.
                    if (!d.optBoolean("ok", false)) { pesan("Ditolak", d.optString("pesan", "Gagal menyimpan.")); return; }
                    balas.pada(d);
                } catch (Exception e) { pesan("Gagal", "Jawaban server tidak terbaca."); }
            },
            err -> pesan("Gagal", "Tidak bisa menghubungi server. Periksa koneksi."))
        { @Override public Map<String, String> getParams() { return p; } };
        r.setRetryPolicy(new DefaultRetryPolicy(20_000, 1, 1.0f));
        antrian.add(r);
    }


    // ---------------------------------------------------------------
    //  Komentar melekat — sasaran foto/lokasi di bawah kartunya
    // ---------------------------------------------------------------

    /** tombol buka-tutup wadah komentar; komentarnya dimuat saat pertama dibuka */
    private TextView tombolKomentarLekat(String[] sasaran, String sasaranId, int jumlah, LinearLayout wadah) {
        // Created without a listener because the click lambda needs t itself.
        TextView t = tombolKecil("Komentar (" + jumlah + ")", null);
        t.setOnClickListener(v -> {
            if (wadah.getVisibility() == View.VISIBLE) {
                wadah.setVisibility(View.GONE);
            } else {
                wadah.setVisibility(View.VISIBLE);
                // A null tag means nothing has loaded yet; a successful load sets it, so a failed
                // load is tried again the next time the box is opened.
                if (wadah.getTag() == null) muatKomentarLekat(sasaran, sasaranId, wadah, t);
            }
        });
        return t;
    }

    private void muatKomentarLekat(String[] sasaran, String sasaranId, LinearLayout wadah, TextView tombol) {
        // Shows a placeholder that ambilDalam clears when the response arrives.
        wadah.removeAllViews();
        wadah.addView(teks("Memuat komentar…", 12.5f, 0xFF6B7785, false));
        // Example: a photo with id "7" adds "&sasaran=foto&foto_id=7" to the comment URL.
        String url = BASE_GO + "komentar?cab=" + Uri.encode(cab) + "&center=" + Uri.encode(center)
            + "&nik=" + Uri.encode(nik) + "&sasaran=" + sasaran[0] + "&" + sasaran[1] + "=" + Uri.encode(sasaranId);
        ambilDalam(url, wadah, d -> {
            wadah.setTag(Boolean.TRUE);
            JSONArray arr = d.optJSONArray("data");
            int jumlah = arr == null ? 0 : arr.length();
            // The label is refreshed with the count actually returned.
            tombol.setText("Komentar (" + jumlah + ")");
            // Any sasaran other than "foto" is called a point in the empty text.
            if (jumlah == 0) wadah.addView(teks("Belum ada komentar untuk " + ("foto".equals(sasaran[0]) ? "foto" : "titik") + " ini.", 12.5f, 0xFF6B7785, false));
            for (int i = 0; i < jumlah; i++) wadah.addView(barisKomentarLekat(arr.getJSONObject(i), sasaran, sasaranId, wadah, tombol));
            // The write row always goes last, below the comments.
            wadah.addView(barisTulisLekat(sasaran, sasaranId, wadah, tombol));
        });
    }

    private View barisKomentarLekat(JSONObject c, String[] sasaran, String sasaranId, LinearLayout wadah, TextView tombol) {
        LinearLayout b = new LinearLayout(this);
        b.setOrientation(LinearLayout.VERTICAL);
        b.setPadding(dp(10), dp(7), dp(10), dp(7));
        b.setBackground(kotak(0xFFF4F6F8, 0xFFE9EDF1, dp(8)));
        b.setLayoutParams(lpBawah(dp(6)));

        String j = c.optString("jabatan");
        b.addView(teks(c.optString("nama") + (j.isEmpty() ? "" : " · " + j), 12, 0xFF12507E, true));
        b.addView(teks(c.optString("teks"), 13, 0xFF1A2027, false));
        b.addView(teks(c.optString("lampau"), 11, 0xFF6B7785, false));
        if (c.optBoolean("boleh_hapus", false))
            b.addView(tautanHapus("Hapus", () -> hapus("komentar/hapus", c.optString("id"), "Komentar dihapus.", () -> muatKomentarLekat(sasaran, sasaranId, wadah, tombol))));
        return b;
    }

    private View barisTulisLekat(String[] sasaran, String sasaranId, LinearLayout wadah, TextView tombol) {
        LinearLayout b = new LinearLayout(this);
        b.setOrientation(LinearLayout.HORIZONTAL);
        b.setGravity(Gravity.CENTER_VERTICAL);
        b.setPadding(dp(8), 0, dp(4), 0);
        b.setBackground(kotak(0xFFFFFFFF, 0xFFDFE4EA, dp(8)));

        EditText et = new EditText(this);
        et.setHint("foto".equals(sasaran[0]) ? "Tulis komentar untuk foto ini…" : "Tulis komentar untuk titik ini…");
        et.setTextSize(13);
        et.setMaxLines(4);
        et.setBackground(null);
        // Allows several lines with sentence capitalization; setMaxLines(4) limits how tall the
        // field grows.
        et.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Zero width with weight 1 makes the field fill the row next to the send label.
        et.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        b.addView(et);

        TextView kirim = teks("Kirim", 13, 0xFF12507E, true);
        kirim.setPadding(dp(12), dp(10), dp(6), dp(10));
        kirim.setOnClickListener(v -> {
            String t = et.getText().toString().trim();
            if (TextUtils.isEmpty(t)) { et.setError("Komentarnya masih kosong"); return; }
            Map<String, String> p = new HashMap<>();
            p.put("cab", cab); p.put("center", center); p.put("nik", nik); p.put("teks", t);
            // The second element of the pair names the id parameter, so photo and point comments
            // use different keys.
            p.put("sasaran", sasaran[0]); p.put(sasaran[1], sasaranId);
            // Turned back on after a success or after 4000 ms, since the failure paths in kirim do
            // not re-enable it.
            kirim.setEnabled(false);
            kirim(BASE_GO + "komentar", p, d -> {
                kirim.setEnabled(true);
                et.setText("");
                tutupPapanKetik(et);
                // Reloads this box so the new comment and the updated count appear.
                muatKomentarLekat(sasaran, sasaranId, wadah, tombol);
            });
            et.postDelayed(() -> kirim.setEnabled(true), 4000);
        });
        b.addView(kirim);
        return b;
    }

    /** sembunyikan papan ketik setelah kirim */
    private void tutupPapanKetik(View biang) {
        try {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Uses the field's window token to close the keyboard it opened; errors are ignored.
            if (im != null) im.hideSoftInputFromWindow(biang.getWindowToken(), 0);
        } catch (Exception ignored) { }
    }

    private LinearLayout wadahKomentarLekat() {
        LinearLayout w = new LinearLayout(this);
        w.setOrientation(LinearLayout.VERTICAL);
        w.setPadding(0, dp(8), 0, 0);
        // Hidden until its toggle button is tapped.
        w.setVisibility(View.GONE);
        return w;
    }

    private TextView tombolKecil(String teks, View.OnClickListener klik) {
        TextView t = new TextView(this);
        t.setText(teks);
        t.setTextSize(12.5f);
        t.setTextColor(0xFF12507E);
        t.setTypeface(t.getTypeface(), android.graphics.Typeface.BOLD);
        t.setPadding(dp(12), dp(8), dp(12), dp(8));
        t.setBackground(kotak(0xFFFFFFFF, 0xFF12507E, dp(8)));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = dp(8);
        t.setLayoutParams(lp);
        // A null listener is allowed; tombolKomentarLekat sets its own listener afterwards.
        t.setOnClickListener(klik);
        return t;
    }

    /** teks tautan merah untuk aksi hapus */
    private TextView tautanHapus(String teks, Runnable saatKlik) {
        TextView t = teks(teks, 12.5f, 0xFFA52218, true);
        t.setOnClickListener(v -> saatKlik.run());
        return t;
    }

    /** balasan TANPA menyentuh isi/loading milik tab aktif — hasilnya ditulis ke wadah yang diberikan */
    private void ambilDalam(String url, LinearLayout nempel, Balas balas) {
        Request r = new StringRequest(Request.Method.GET, url,
            resp -> {
                // Clears the placeholder in every outcome before drawing the result.
                nempel.removeAllViews();
                try {
                    JSONObject d = new JSONObject(resp);
                    // Missing or false ok shows the server text inside the box instead of the
                    // comments.
                    if (!d.optBoolean("ok", false)) { nempel.addView(teks(d.optString("pesan", "Komentarnya tidak tersedia."), 12.5f, 0xFF6B7785, false)); return; }
                    balas.pada(d);
                } catch (Exception e) { nempel.addView(teks("Jawaban server tidak terbaca.", 12.5f, 0xFF6B7785, false)); }
            },
            err -> { nempel.removeAllViews(); nempel.addView(teks("Tidak bisa memuat komentar. Periksa koneksi, lalu tutup dan buka lagi kotak ini.", 12.5f, 0xFF6B7785, false)); });
        r.setRetryPolicy(new DefaultRetryPolicy(20_000, 1, 1.0f));
        antrian.add(r);
    }

    /** hapus lalu, setelah sukses, jalankan lalu */
    private void hapus(String jalur, String id, String ok, Runnable lalu) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Hapus");
        dialog.setMessage("Yakin dihapus? Yang lain tidak akan melihatnya lagi.");
        dialog.setPositiveButton("Hapus", (d, w) -> {
            Map<String, String> p = new HashMap<>();
            // Only the id and nik are sent; the endpoint comes from jalur.
            p.put("id", id); p.put("nik", nik);
            // lalu runs only after the server answers with ok true.
            kirim(BASE_GO + jalur, p, d2 -> { Toast.makeText(this, ok, Toast.LENGTH_SHORT).show(); lalu.run(); });
        });
        dialog.setNegativeButton("Batal", null);
        dialog.show();
    }


    // ---------------------------------------------------------------
    //  Konstruksi view
    // ---------------------------------------------------------------

    private void bukaPeta(double lat, double lng, String label) {
        try {
            // geo: dibuka oleh aplikasi peta yang terpasang
            Uri petaUri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(label) + ")");
            startActivity(new Intent(Intent.ACTION_VIEW, petaUri));
        } catch (Exception e) {
            // With no app to handle geo URIs, the raw coordinates are shown instead.
            pesan("Tidak ada aplikasi peta", "Koordinatnya: " + lat + ", " + lng);
        }
    }

    /**
     * Turns null into an empty string so callers can use isEmpty and concatenation safely.
     */
    private static String nz(String s) { return s == null ? "" : s; }

    /** dua tombol di atas layar; keduanya membuka halaman lain */
    private void bikinTombolAtas() {
        TextView btnRincian = findViewById(R.id.dc_btn_rincian);
        TextView btnAturan = findViewById(R.id.dc_btn_aturan);

        // The details button is solid blue and the rules button is outlined, so details stands out
        // as the main action.
        btnRincian.setBackground(kotak(0xFF12507E, 0xFF12507E, dp(8)));
        btnAturan.setBackground(kotak(0xFFFFFFFF, 0xFFC3D3E0, dp(8)));

        btnRincian.setOnClickListener(v -> bukaRincian(v));
        btnAturan.setOnClickListener(v -> bukaAturan(v));
    }

    private void bukaRincian(View r) {
        // Passes on the identifiers and names it received; the date and condition extras are not
        // passed.
        Intent i = new Intent(this, rincian_center.class);
        i.putExtra("cab", cab);
        i.putExtra("center", center);
        i.putExtra("nama_center", namaCenter);
        i.putExtra("nama_cabang", namaCab);
        startActivity(i);
    }

    private void bukaAturan(View r) {
        Intent i = new Intent(this, info.class);
        // The rules page URL is built here and handed to the info screen as the url extra.
        i.putExtra("url", BASE_RC + "aturan.php?key=" + KUNCI);
        startActivity(i);
    }

    /**
     * The isi parameter is the fill color and hides the page-container field of the same name
     * inside this method.
     */
    private TextView kotakCatatan(String teks, int isi, int garis, int warnaTeksnya) {
        TextView t = new TextView(this);
        t.setText(teks);
        t.setTextSize(12.5f);
        t.setTextColor(warnaTeksnya);
        t.setPadding(dp(10), dp(9), dp(10), dp(9));
        t.setBackground(kotak(isi, garis, dp(8)));
        LinearLayout.LayoutParams lp = lpBawah(dp(2));
        // 10dp above and 2dp below keep the note boxes apart from the paragraphs around them.
        lp.topMargin = dp(10);
        t.setLayoutParams(lp);
        return t;
    }

    private LinearLayout barisKotak() {
        LinearLayout baris = new LinearLayout(this);
        baris.setOrientation(LinearLayout.VERTICAL);
        baris.setPadding(dp(10), dp(8), dp(10), dp(8));
        // The same white fill and grey outline that sorotKartu restores after its highlight.
        baris.setBackground(kotak(0xFFFFFFFF, 0xFFDFE4EA, dp(8)));
        baris.setLayoutParams(lpBawah(dp(8)));
        return baris;
    }

    private GradientDrawable kotak(int isi, int garis, int sudut) {
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.RECTANGLE);
        g.setCornerRadius(sudut);
        g.setColor(isi);
        // The outline is always 1dp wide, in the given color.
        g.setStroke(dp(1), garis);
        return g;
    }

    private LinearLayout.LayoutParams lpBawah(int bawah) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = bawah;
        return lp;
    }

    private TextView paragraf(String teks, float ukuran, int warna, boolean tebal) {
        TextView t = teks(teks, ukuran, warna, tebal);
        // Adds more top padding than teks, to separate paragraph blocks.
        t.setPadding(0, dp(10), 0, dp(2));
        return t;
    }

    private TextView teks(String teks, float ukuran, int warna, boolean tebal) {
        TextView t = new TextView(this);
        t.setText(teks);
        t.setTextSize(ukuran);
        t.setTextColor(warna);
        if (tebal) t.setTypeface(t.getTypeface(), android.graphics.Typeface.BOLD);
        // Small fixed vertical padding so stacked labels do not touch.
        t.setPadding(0, dp(3), 0, dp(2));
        return t;
    }

    private TextView tombol(String teks, View.OnClickListener klik) {
        TextView t = new TextView(this);
        t.setText(teks);
        t.setTextSize(13.5f);
        t.setTextColor(0xFF12507E);
        t.setTypeface(t.getTypeface(), android.graphics.Typeface.BOLD);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(12), dp(11), dp(12), dp(11));
        t.setBackground(kotak(0xFFFFFFFF, 0xFF12507E, dp(8)));
        // Full width with a 10dp bottom margin, so it reads as a block above the list.
        t.setLayoutParams(lpBawah(dp(10)));
        t.setOnClickListener(klik);
        return t;
    }

    private int dp(int nilai) {
        // Rounded to whole pixels. Example: at a density of 2.75, dp(8) gives 22.
        return Math.round(nilai * getResources().getDisplayMetrics().density);
    }

    private String gabung(JSONArray arr) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < arr.length(); i++) {
            // Example: ["A","B"] gives "A, B"; an empty array gives "".
            if (i > 0) b.append(", ");
            b.append(arr.optString(i));
        }
        return b.toString();
    }

    private void pesan(String judul, String isiPesan) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(judul);
        dialog.setMessage(isiPesan);
        // One button with no listener, which just closes the dialog.
        dialog.setPositiveButton("Oke", null);
        dialog.show();
    }

    private int warnaDari(String s, int cadangan) {
        try {
            // Any exception, including one for a missing (null) extra, returns the fallback color.
            return Color.parseColor(s);
        } catch (Exception e) {
            return cadangan;
        }
    }

    /** pita judul, tombol kembali dan bar sistem ikut warna kondisi */
    private void warnaiBar(int warna, int warnaTeks) {
        View header = findViewById(R.id.dc_header);
        // The header is colored only if the layout has it; the title and subtitle are always
        // recolored.
        if (header != null) header.setBackgroundColor(warna);
        tvJudul.setTextColor(warnaTeks);
        tvSub.setTextColor(warnaTeks);
        ImageView back = findViewById(R.id.dc_back);
        if (back != null) back.setColorFilter(warnaTeks);
        try {
            // The system bar gets the block color at 82% brightness.
            Tools.setSystemBarColorInt(this, gelapkan(warna, 0.82f));
            View dekor = getWindow().getDecorView();
            int flag = dekor.getSystemUiVisibility();
            // A light block turns on dark status-bar icons; otherwise that flag is cleared and the
            // other flags are kept.
            dekor.setSystemUiVisibility(terang(warna)
                ? flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flag & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception ignored) { }
    }

    private int gelapkan(int warna, float faktor) {
        // Each channel is scaled and rounded, and the alpha is dropped. Example: (100, 200, 50) at
        // 0.82 gives (82, 164, 41).
        return Color.rgb(Math.round(Color.red(warna) * faktor), Math.round(Color.green(warna) * faktor),
            Math.round(Color.blue(warna) * faktor));
    }

    /** true kalau warnanya cukup terang untuk ikon bar sistem yang gelap */
    private boolean terang(int warna) {
        double r = Color.red(warna) * 0.299;
        double rg = Color.green(warna) * 0.587 + r;
        // Weighted brightness above 0.6 counts as light. Example: white gives 1.0, so it is light;
        // (128, 128, 128) gives about 0.50, so it is not.
        return (Color.blue(warna) * 0.114 + rg) / 255.0 > 0.6;
    }

    /** koordinat sah dari JSON, atau null kalau kosong, nol, atau di luar jangkauan */
    private LatLng titikDari(JSONObject o) {
        if (o == null) return null;
        // A missing or non-numeric value becomes NaN, which is rejected below.
        double lat = o.optDouble("lat", Double.NaN);
        double lng = o.optDouble("long", Double.NaN);
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            // When both values are within 0.0001 of zero, the point is treated as unset rather
            // than real.
            if (Math.abs(lat) < 0.0001 && Math.abs(lng) < 0.0001) return null;
            // Latitude must be within ±90 and longitude within ±180. Example: a latitude of 95
            // gives null.
            if (!(Math.abs(lat) > 90.0) && !(Math.abs(lng) > 180.0)) return new LatLng(lat, lng);
        }
        return null;
    }

}
