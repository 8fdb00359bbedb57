/*
 * Shows one center's details as a web page inside a WebView, with pull to refresh. onCreate reads
 * cab, center and the display names from the intent and nik from shared preferences, writes a
 * summary line, configures the WebView through siapkanWeb and calls muat, which builds the URL and
 * loads it. The same muat runs on each pull. The WebViewClient stops the spinner and the refresh
 * indicator when the page finishes or the main frame fails, and it sends every link tap out to
 * another app. The WebView follows the activity's resume, pause and destroy.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Rincian sebuah center — halaman portal review center yang dimuat dalam WebView,
 * dengan userid pemakai dikirim lewat parameter URL.
 */
public class rincian_center extends AppCompatActivity {

    private static final String BASE  = "https://app.example/mdismo/review_center/";
    private static final String KUNCI = "YOUR_API_KEY";

    public static final String EX_CAB        = "cab";
    public static final String EX_CENTER     = "center";

    public static final String EX_NAMA_CEN = "nama_center";
    public static final String EX_NAMA_CAB = "nama_cabang";

    private WebView web;
    private ProgressBar loading;
    private SwipeRefreshLayout refresh;

    private String cab = "", center = "", nik = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rincian_center);
        try { Tools.setSystemBarColor(this,R.color.green_400); } catch (Exception e) {}

        Intent in  = getIntent();
        // teks turns missing extras into empty strings, so neither Uri.encode nor the summary text
        // receives null.
        cab    = teks(in.getStringExtra(EX_CAB));
        center = teks(in.getStringExtra(EX_CENTER));

        SharedPreferences sp = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        // nik comes from stored preferences, not from the intent. An absent key gives an empty
        // userid parameter.
        nik = sp.getString("nik","");

        findViewById(R.id.rc_back).setOnClickListener(new ActionClickListener(this, 8));

        // Ringkasan singkat: kode dan nama center, lalu nama cabang
        TextView tv = findViewById(R.id.rc_sub);
        String namaCenter = teks(in.getStringExtra(EX_NAMA_CEN));
        String namaCabang = teks(in.getStringExtra(EX_NAMA_CAB));
        // Example: center "C01", name "Mawar" and branch "Pusat" show "C01 Mawar  ·  Pusat". With
        // no names given, it shows only "Center C01".
        tv.setText(
                (namaCenter.isEmpty() ? "Center "+center : center+" "+namaCenter)
                        + (namaCabang.isEmpty() ? "" : "  ·  "+namaCabang) );
        tv.setVisibility(View.VISIBLE);

        web     = findViewById(R.id.rc_web);
        loading = findViewById(R.id.rc_loading);
        refresh = findViewById(R.id.rc_refresh);

        siapkanWeb();

        // Tarik-menyegarkan memuat ulang rincian
        refresh.setOnRefreshListener(this::muat );
        muat();
    }

    // tombol kembali, dipanggil lewat ActionClickListener
    public static void onBackClick(rincian_center activity, View view){
        activity.finish();
    }

    private void muat(){
        // Only the spinner is shown here. When a pull triggers muat, the refresh indicator is
        // already on, and the WebViewClient later hides both.
        loading.setVisibility(View.VISIBLE);

        String url = BASE + "index.php?app=1&key=" + KUNCI
                + "&cab="    + Uri.encode(cab)
                + "&center=" + Uri.encode(center)
                + "&userid=" + Uri.encode(nik);
        web.loadUrl(Net.alamat(url));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void siapkanWeb(){
        WebSettings s = web.getSettings();
        // JavaScript is turned on for the loaded page. Pinch zoom stays available while the
        // on-screen zoom buttons are hidden.
        s.setJavaScriptEnabled(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);

        web.setWebViewClient(new WebViewClient(){
            @Override public void onPageFinished(WebView v, String url){
                loading.setVisibility(View.GONE);
                refresh.setRefreshing(false);
            }
            @Override public void onReceivedError(WebView v, WebResourceRequest r, WebResourceError e){
                // Errors from images, scripts or other subresources are ignored, so one broken
                // asset does not replace the whole page.
                if (!r.isForMainFrame()) return;
                loading.setVisibility(View.GONE);
                refresh.setRefreshing(false);
                // Replaces the page with the fixed HTML_GAGAL text, which tells the user to pull
                // to refresh.
                v.loadDataWithBaseURL(null, HTML_GAGAL, "text/html", "utf-8", null);
            }
            // tautan dibuka di luar
            @Override public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest r){
                // Returning true stops the WebView from loading the link itself. If no app can
                // handle the link, the exception is dropped and nothing opens.
                try { startActivity(new Intent(Intent.ACTION_VIEW, r.getUrl())); } catch (Exception e) {}
                return true;
            }
        });

        // segarkan-tarik hanya aktif saat halaman sudah di paling atas
        web.setOnScrollChangeListener((v,x,y,ox,oy) -> refresh.setEnabled(y==0) );

        // cegah SwipeRefreshLayout menyela gesek mendatar/cubit
        web.setOnTouchListener(new View.OnTouchListener(){
            // The system touch slop in pixels. Smaller horizontal moves do not lock the gesture.
            private final int slop = ViewConfiguration.get(rincian_center.this).getScaledTouchSlop();
            private float x0, y0;
            @Override public boolean onTouch(android.view.View v, MotionEvent e){
                switch (e.getActionMasked()){
                    case MotionEvent.ACTION_DOWN:
                        x0 = e.getX(); y0 = e.getY(); break;
                    case MotionEvent.ACTION_MOVE:
                        // gesek lebih mendatar daripada tegak dan melewati slop: kunci
                        float dx=Math.abs(e.getX()-x0), dy=Math.abs(e.getY()-y0);
                        // Example: with a slop of 16, a move of dx 30 and dy 10 locks, while dx 30
                        // and dy 40 does not, so vertical pulls still reach the refresh layout.
                        if (dx>slop && dx>dy) kunciSentuhan(v); break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // jari kedua turun (cubit): kunci
                        kunciSentuhan(v); break;
                }
                // Returning false lets the WebView handle every event as usual, because this
                // listener only watches.
                return false;
            }
            // minta induk (segarkan-tarik) tidak menyela sentuhan ini
            private void kunciSentuhan(android.view.View v){
                // The request holds only for the current gesture, since ViewGroup clears the flag
                // when the next touch begins.
                android.view.ViewParent p=v.getParent(); if(p!=null) p.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    private static final String HTML_GAGAL =
            "<html><body style=\"font-family:sans-serif;color:#6b7785;padding:24px;"
                    +"font-size:15px;line-height:1.5\">Tidak bisa menghubungi server.<br>"
                    +"Periksa koneksi lalu tarik untuk menyegarkan.</body></html>";

    private static String teks(String s){ return s==null ? "" : s; }

    @Override public void onResume(){ super.onResume(); if (web!=null) web.onResume(); }
    /**
     * The WebView is paused before the activity, so the processing it can pause stops while the
     * screen is hidden.
     */
    @Override public void onPause(){ if (web!=null) web.onPause(); super.onPause(); }

    /**
     * The WebView is detached from its parent before destroy. The field is then nulled, so
     * onResume and onPause, which check for null, skip it afterward.
     */
    @Override public void onDestroy(){
        if (web!=null){
            try {
                ViewParent p = web.getParent();
                if (p instanceof ViewGroup) ((ViewGroup)p).removeView(web);
                web.destroy();
            } catch (Exception e) {}
            web = null;
        }
        super.onDestroy();
    }
}
