/*
 * Shows a web page in a WebView with a status text over it, loading the "url" extra or, when that
 * is absent, the rules page of the review-center server. The status text is hidden when a page
 * finishes, unless a main-frame error came first; in that case it stays visible with a connection
 * message.
 */
package id.co.ixvonex.mdismojava;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Halaman web dalam WebView: memuat extra "url" (detil_center, pantau_center: aturan penilaian
 * center). Dari menu Info dasbor (tanpa extra) dimuat halaman aturan yang sama.
 */
public class info extends AppCompatActivity {

    private static final String BASE  = "https://app.example/mdismo/review_center/";
    private static final String KUNCI = "YOUR_API_KEY";

    private WebView web;
    private TextView loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        String url = getIntent().getStringExtra("url");
        // Null and empty extras both fall back, so callers may omit the extra.
        if (url == null || url.isEmpty()) url = BASE + "aturan.php?key=" + KUNCI;

        web     = findViewById(R.id.webview);
        loading = findViewById(R.id.webview_loading);

        web.setWebViewClient(new WebViewClient(){
            // Set on a main-frame error and never reset, so the later onPageFinished of that load
            // cannot hide the error message.
            private boolean gagal;
            @Override public void onPageFinished(WebView v, String u){
                if (!gagal) loading.setVisibility(View.GONE);
            }
            @Override public void onReceivedError(WebView v, WebResourceRequest r, WebResourceError e){
                // Errors from subresources such as images or scripts are ignored, so one missing
                // asset does not cover the page.
                if (!r.isForMainFrame()) return;
                gagal = true;
                loading.setVisibility(View.VISIBLE);
                loading.setText("Tidak bisa menghubungi server. Periksa koneksi lalu buka lagi.");
            }
        });
        web.loadUrl(Net.alamat(url));
    }
}
