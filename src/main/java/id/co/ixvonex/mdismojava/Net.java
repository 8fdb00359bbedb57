package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Penyalur jaringan bersama. Ada dua jalur:
 *  - http(): OkHttp dengan timeout pendek, tanpa retry otomatis.
 *  - queue(ctx): antrean Volley bersama.
 */
public class Net {

    private static final int TIMEOUT_CEPAT_MS = 6000;

    private static OkHttpClient HTTP;
    private static RequestQueue QUEUE;

    private Net() {
    }

    /** Klien OkHttp bersama: pool dan dispatcher dipakai ulang lintas panggilan. */
    public static synchronized OkHttpClient http() {
        if (HTTP == null) {
            HTTP = new OkHttpClient.Builder()
                    .connectTimeout(6, TimeUnit.SECONDS)
                    .readTimeout(8, TimeUnit.SECONDS)
                    .writeTimeout(8, TimeUnit.SECONDS)
                    .callTimeout(12, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(alamat(chain.request().url().toString())).build()))
                    .build();
        }
        return HTTP;
    }

    public static synchronized RequestQueue queue(Context ctx) {
        if (QUEUE == null) {
            // getApplicationContext agar queue tidak menahan Activity
            QUEUE = Volley.newRequestQueue(ctx.getApplicationContext(), new HurlStack(Net::alamat));
        }
        return QUEUE;
    }

    /**
     * Alamat tujuan setiap panggilan server. Setelan "mdismo.server" (mis. http://127.0.0.1:8999)
     * mengarahkan semua panggilan ke server itu, dengan path dan query tetap; tanpa setelan,
     * alamat asli dipakai.
     */
    public static String alamat(String url) {
        String server = System.getProperty("mdismo.server", "");
        if (server.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    /** Pasang batas waktu pendek (satu percobaan) pada request Volley. */
    public static <T> Request<T> cepat(Request<T> req) {
        req.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CEPAT_MS, 0, 1.0f));
        return req;
    }

    public static boolean adaInternet(Context ctx) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) ctx.getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            Network aktif = cm.getActiveNetwork();
            if (aktif == null) {
                return false;
            }
            NetworkCapabilities kap = cm.getNetworkCapabilities(aktif);
            return kap != null && kap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            return false; // ragu → anggap tanpa internet
        }
    }

    /** Koneksi tersedia dan tervalidasi. */
    public static boolean internetBagus(Context ctx) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) ctx.getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            Network aktif = cm.getActiveNetwork();
            if (aktif == null) {
                return false;
            }
            NetworkCapabilities kap = cm.getNetworkCapabilities(aktif);
            return kap != null
                    && kap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && kap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            return false;
        }
    }
}
