package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Catatan crash ke server. Crash disimpan ke berkas lokal dulu, lalu dikirim
 * saat ada internet — log dikirim HANYA bila internet bagus.
 *
 * Berkas berumur lebih dari 14 hari dibuang, jumlah berkas dibatasi.
 *
 * Field yang dikirim ke tangkep_eror.php:
 *   eror   : teks lengkap stack trace + waktu + info layar + info aplikasi/hp
 *   nik    : nik pengguna yang last-login (kalau ada)
 *   hp     : merek/tipe/OS
 *   versi  : versi Android
 */
public class CrashLog {

    private static final String TAG = "CrashLog";
    /**
     * The preferences file read for nik and nik_staff_lapang; it must match the name used wherever
     * those keys are written.
     */
    private static final String PREFS = "id.co.ixvonex.mdismo_java";
    private static final String NAMA_FOLDER = "crashlog";
    private static final String URL_KIRIM = "https://server.example/mdismo/tangkep_eror.php";

    /**
     * 14 days is 1,209,600,000 ms, compared against file lastModified.
     */
    private static final long MAKS_UMUR_MS = 14L * 24 * 60 * 60 * 1000; // 2 minggu
    /**
     * Counted in characters. The truncation marker is added after the cut, so a saved text can be
     * slightly longer than this.
     */
    private static final int MAKS_PANJANG_ERROR = 20000; // panjang maksimum teks eror
    private static final int MAKS_BERKAS = 50;           // batasi jumlah berkas

    /**
     * Set while one sender thread runs, so overlapping kirimTertunda calls never start a second
     * thread.
     */
    private static final AtomicBoolean sedangKirim = new AtomicBoolean(false);
    // jumlah crash yang masih tertunda dikirim; -1 = belum pernah dihitung.
    private static volatile int tertunda = -1;

    private CrashLog() {}

    private static File folder(Context ctx) {
        File d = new File(ctx.getFilesDir(), NAMA_FOLDER);
        if (!d.exists()) d.mkdirs();
        return d;
    }

    /** Jumlah crash yang belum terkirim. */
    public static int jumlahTertunda(Context ctx) {
        // Counts every file in the folder. A null listing is treated as zero.
        File[] f = folder(ctx).listFiles();
        return f == null ? 0 : f.length;
    }

    /**
     * Simpan 1 catatan crash ke berkas lokal. Tidak melempar.
     */
    public static void simpan(Context ctx, Thread thread, Throwable t, String layar) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            pw.flush();

            // Locale.US keeps the timestamp digits ASCII whatever the device locale is.
            String waktu = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            StringBuilder ket = new StringBuilder();
            ket.append("Waktu   : ").append(waktu).append("\n");
            ket.append("Layar   : ").append(layar == null ? "-" : layar).append("\n");
            ket.append("Thread  : ").append(thread == null ? "-" : thread.getName()).append("\n");
            ket.append("App     : ").append(versiApp(ctx)).append("\n");
            ket.append("Android : ").append(Build.VERSION.RELEASE)
                    .append(" / SDK ").append(Build.VERSION.SDK_INT).append("\n");
            ket.append("--------\n");
            ket.append(sw.toString());

            String eror = ket.toString();
            // A 25,000-character report keeps its first 20,000 characters plus the marker.
            if (eror.length() > MAKS_PANJANG_ERROR) {
                eror = eror.substring(0, MAKS_PANJANG_ERROR) + "\n...(dipotong)";
            }

            SharedPreferences shared = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String nik = shared.getString("nik", "");
            // An empty or blank nik falls back to nik_staff_lapang. If both are missing, an empty
            // string is sent.
            if (nik == null || nik.trim().isEmpty()) {
                nik = shared.getString("nik_staff_lapang", "");
            }

            JSONObject js = new JSONObject();
            js.put("eror", eror);
            js.put("nik", nik == null ? "" : nik);
            js.put("hp", Build.DEVICE + " - " + Build.MODEL + " - "
                    + Build.PRODUCT + " - " + Build.BRAND + " - "
                    + System.getProperty("os.name"));
            js.put("versi", Build.VERSION.RELEASE);

            File f = new File(folder(ctx), "crash_" + System.currentTimeMillis() + ".json");
            FileOutputStream fos = new FileOutputStream(f);
            try {
                fos.write(js.toString().getBytes("UTF-8"));
                fos.flush();
            } finally {
                fos.close();
            }

            // jumlah tertunda berubah → biarkan dihitung ulang saat diminta
            tertunda = -1;
            // Runs after every save, so the folder stays within the age and count limits even if
            // nothing is ever sent.
            rapikan(ctx);
        } catch (Throwable ignored) {
            // kegagalan menyimpan diabaikan
        }
    }

    /**
     * Buang berkas berumur > 14 hari, lalu bila masih lebih dari MAKS_BERKAS
     * buang yang paling lama.
     */
    private static void rapikan(Context ctx) {
        try {
            File[] f = folder(ctx).listFiles();
            if (f == null) return;
            long sekarang = System.currentTimeMillis();
            for (File x : f) {
                if (sekarang - x.lastModified() > MAKS_UMUR_MS) x.delete();
            }
            // The folder is listed again so files just deleted for age are not counted or sorted.
            f = folder(ctx).listFiles();
            if (f != null && f.length > MAKS_BERKAS) {
                // Sorted oldest first, so the loop removes the oldest files. With 53 files, the
                // first 3 are deleted.
                Arrays.sort(f, new Comparator<File>() {
                    public int compare(File a, File b) {
                        return Long.compare(a.lastModified(), b.lastModified());
                    }
                });
                for (int i = 0; i < f.length - MAKS_BERKAS; i++) {
                    f[i].delete();
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Coba kirim semua crash tertunda ke tangkep_eror.php. Hanya jalan kalau
     * internet bagus. Aman dipanggil berkali-kali (jalan sekali di satu waktu).
     */
    public static void kirimTertunda(final Context ctx) {
        // cepat: kalau dihitung 0 di hidup-aplikasi ini, lewati tanpa sentuh jaringan
        if (tertunda == 0) return;
        final Context app = ctx.getApplicationContext();
        if (!Net.internetBagus(app)) return;       // log dikirim HANYA bila internet bagus
        // Only the caller that flips false to true goes on. The flag is released in the finally
        // block of the thread.
        if (!sedangKirim.compareAndSet(false, true)) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File[] f = folder(app).listFiles();
                    if (f == null || f.length == 0) { tertunda = 0; return; }
                    for (File ff : f) {
                        if (!Net.internetBagus(app)) break; // tunggu giliran berikutnya
                        // Stops at the first failure so that file and all later ones stay on disk
                        // for the next call.
                        if (!kirimSatu(ff)) break;          // gagal kirim → berhenti, coba lagi nanti
                        ff.delete();                        // terkirim atau rusak → hapus
                    }
                    // hitung sisa untuk dipakai cepat berikutnya
                    File[] sisa = folder(app).listFiles();
                    tertunda = sisa == null ? 0 : sisa.length;
                } catch (Throwable e) {
                    Log.w(TAG, "gagal kirim log tertunda", e);
                } finally {
                    sedangKirim.set(false);
                }
            }
        }, "CrashLog-kirim").start();
    }

    private static String versiApp(Context ctx) {
        return BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")";
    }

    /**
     * Kirim 1 berkas log. true = terkirim/berkas rusak (boleh dibuang).
     * false = gagal (server/jaringan) → berkas DISIMPAN, dicoba lagi nanti.
     */
    private static boolean kirimSatu(File f) {
        try {
            byte[] data = new byte[(int) f.length()];
            FileInputStream fis = new FileInputStream(f);
            int n = fis.read(data);
            fis.close();
            // An empty or unreadable read counts as done, so the file is deleted instead of
            // retried forever.
            if (n <= 0) return true;

            JSONObject js = new JSONObject(new String(data, 0, n, "UTF-8"));

            FormBody fb = new FormBody.Builder()
                    .add("eror", js.optString("eror", ""))
                    .add("nik", js.optString("nik", ""))
                    .add("hp", js.optString("hp", ""))
                    .add("versi", js.optString("versi", ""))
                    .build();

            Request req = new Request.Builder().url(URL_KIRIM).post(fb).build();
            Response resp = Net.http().newCall(req).execute();
            String hasil = resp.body() != null ? resp.body().string() : "";
            // Success needs both an HTTP 2xx status and a body containing the quoted word oke.
            // Anything else keeps the file.
            boolean ok = resp.isSuccessful() && hasil.contains("\"oke\"");
            resp.close();

            Log.d(TAG, "kirim " + f.getName() + " -> " + (ok ? "sukses" : ("gagal: " + hasil)));
            return ok;
        } catch (JSONException e) {
            // berkas rusak/tidak terbaca → buang saja
            Log.w(TAG, "berkas log rusak, dibuang: " + f.getName());
            // Unparsable content is reported as sendable so the caller deletes it rather than
            // blocking the queue behind it.
            return true;
        } catch (Throwable e) {
            // kegagalan ketika mengirim (jaringan putus, server error) → simpan, coba lagi
            Log.w(TAG, "gagal kirim " + f.getName() + ": " + e.getMessage());
            return false;
        }
    }
}
