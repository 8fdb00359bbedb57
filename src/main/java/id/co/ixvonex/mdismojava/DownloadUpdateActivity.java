/*
 * Downloads an update package from the "apk_url" extra into the app's external downloads folder,
 * then lets the user install it. onCreate wires up the views and calls mulaiDownload. That runs
 * downloadApkFile on one background thread, which streams the body to mdismo_update.apk and posts
 * progress, completion or failure back through a main-thread Handler. Once the download completes,
 * the install button calls installApk. On Android 8 and later, a missing install permission sends
 * the user to settings, and onActivityResult retries the install afterwards. The installer
 * receives the file as a FileProvider content URI with a read grant.
 */
package id.co.ixvonex.mdismojava;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadUpdateActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView tvStatus, tvPersen;
    private Button btnInstall, btnBatal;
    /**
     * Assigned on the download thread and later read by installApk on the main thread.
     */
    private File apkFile;
    private boolean downloadSelesai = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_update);

        // versi is only used for the title text.
        String apkUrl = getIntent().getStringExtra("apk_url");
        String versi = getIntent().getStringExtra("versi");

        progressBar = findViewById(R.id.progress_download);
        tvStatus = findViewById(R.id.tv_status_download);
        tvPersen = findViewById(R.id.tv_persen);
        btnInstall = findViewById(R.id.btn_install);
        btnBatal = findViewById(R.id.btn_batal);

        TextView tvVersi = findViewById(R.id.tv_versi_update);
        tvVersi.setText("Mengunduh versi " + versi);

        btnBatal.setOnClickListener(v -> finish());
        btnInstall.setVisibility(View.GONE);
        mulaiDownload(apkUrl);
    }

    private void mulaiDownload(String url) {
        tvStatus.setText("Menghubungkan...");

        // shutdown right after execute lets the single queued download finish and then lets the
        // worker thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Bound to the main looper so every view update posted from the download thread runs on
        // the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> downloadApkFile(url, handler));
        executor.shutdown();
    }

    void downloadApkFile(String url, Handler handler) {
        try {
            // Simpan di folder downloads app
            File folder = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            apkFile = new File(folder, "mdismo_update.apk");

            // A fixed file name, so an earlier download is deleted before the new body is written.
            if (apkFile.exists()) apkFile.delete();

            URL u = new URL(Net.alamat(url));
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.connect();

            // When the length is unknown (-1), the percentage below stays at 0.
            int totalSize = conn.getContentLength();
            try (InputStream in = conn.getInputStream();
                 FileOutputStream out = new FileOutputStream(apkFile)) {

                byte[] buffer = new byte[4096];
                int totalRead = 0;
                int bytesRead;

                while ((bytesRead = in.read(buffer)) != -1) {
                    totalRead += bytesRead;
                    out.write(buffer, 0, bytesRead);

                    // Update progress UI
                    int persen = totalSize > 0 ? (int) (totalRead * 100L / totalSize) : 0;
                    // Converts bytes to megabytes of 1,048,576 bytes, e.g. 2,621,440 and
                    // 10,485,760 give "2.5 / 10.0 MB".
                    String ukuran = String.format("%.1f / %.1f MB",
                            totalRead / 1048576f, totalSize / 1048576f);

                    // One post per buffer read; persen and ukuran are fresh locals on each pass,
                    // so each posted update keeps its own values.
                    handler.post(() -> updateProgress(persen, ukuran));
                }
            } finally {
                // Runs after try-with-resources has closed both streams.
                conn.disconnect();
            }

            // Download selesai
            handler.post(() -> finishDownload());

        } catch (Exception e) {
            // Any exception, whether from the URL, the connection or the file writes, ends up here
            // and is shown with its message.
            handler.post(() -> failDownload(e));
        }
    }

    private void updateProgress(int persen, String ukuran) {
        progressBar.setProgress(persen);
        tvPersen.setText(persen + "% — " + ukuran);
        tvStatus.setText("Mengunduh...");
    }

    /**
     * Posted only after the whole stream has been read without an exception.
     */
    private void finishDownload() {
        downloadSelesai = true;
        tvStatus.setText("Unduhan selesai!");
        tvPersen.setText("100%");
        progressBar.setProgress(100);
        btnInstall.setVisibility(View.VISIBLE);
        btnBatal.setText("Tutup");
        // The listener is set only here, so install cannot start before a download has finished.
        btnInstall.setOnClickListener(v -> installApk());
    }

    private void failDownload(Exception e) {
        tvStatus.setText("Gagal: " + e.getMessage());
        Toast.makeText(this, "Download gagal", Toast.LENGTH_SHORT).show();
    }

    /** DownloadClickListener's two actions: install the downloaded file, or close. */
    static void onInstallClick(DownloadUpdateActivity activity, View view) {
        // Goes through installApk, so every package and permission check still applies.
        activity.installApk();
    }

    static void onCloseClick(DownloadUpdateActivity activity, View view) {
        activity.finish();
    }

    private void installApk() {
        if (apkFile == null || !apkFile.exists()) {
            Toast.makeText(this, "File tidak ditemukan", Toast.LENGTH_SHORT).show();
            return;
        }

        // A file whose package name differs from this app's is deleted, so the next attempt needs
        // a fresh download.
        if (!apkMilikAplikasiIni(apkFile)) {
            apkFile.delete();
            Toast.makeText(this, "File pembaruan tidak valid", Toast.LENGTH_LONG).show();
            return;
        }

        // Cek permission install unknown apps untuk Android 8+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                Toast.makeText(this, "Aktifkan izin 'Pasang aplikasi tidak dikenal' di Pengaturan",
                        Toast.LENGTH_LONG).show();
                // Request code 1001 brings the user back to onActivityResult, which calls
                // installApk again once the permission is granted and re-runs every check.
                startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                                .setData(Uri.parse("package:" + getPackageName())),
                        1001);
                return;
            }
        }

        // The authority must match a FileProvider declared for this package, otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri apkUri = FileProvider.getUriForFile(this,
                getPackageName() + ".fileprovid",
                apkFile);

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(installIntent);
    }

    // Paket hasil unduhan harus paket aplikasi ini sendiri; installer sistem
    // lalu memastikan sertifikat penandatangannya sama dengan yang terpasang.
    private boolean apkMilikAplikasiIni(File file) {
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, which
        // makes the check fail.
        PackageInfo info = getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return info != null && getPackageName().equals(info.packageName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; the permission is checked again directly before retrying.
        if (requestCode == 1001) {
            // Coba install lagi setelah kembali dari pengaturan izin
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    || getPackageManager().canRequestPackageInstalls()) {
                installApk();
            }
        }
    }

}
