/*
 * Shows the user's NIK and daily special code, and lets them sync their MDIS Sistem user across
 * servers. onCreate loads name and NIK from shared preferences into static fields, then requests
 * the special code; its reply fills the passwd view and the static kode. The sync button asks for
 * confirmation, shows a non-cancelable progress dialog and sends a GET request. SyncListener
 * routes either outcome back through the forwardSync methods, which dismiss the dialog before an
 * HTML summary is built. Both success and failure end in dialogHasil, which can also show the raw
 * server reply.
 */
package id.co.ixvonex.mdismojava;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class syn_mdisuser extends AppCompatActivity {

    private static String URL_CEK = "https://portal.example/hris/cek_abs_nik.php";
    private static String URL_VERIFIKASI = "https://www.portal.example/mdismo/dev_veri_new.php";
    private SharedPreferences preferences;
    private EditText kode_verifikasi;
    private Button tombol_verifikasi;
    private ProgressBar loading;
    /**
     * Shared static state: nik_st and nama_st are reloaded from preferences on each onCreate. kode
     * is set only when a special code reply parses, so until then it keeps its earlier value,
     * which is null if no reply has parsed yet.
     */
    public static String nik_st, nama_st, kode, kode_ver;

    /**
     * Tampilkan pesan hasil sinkronisasi SETELAH loading ditutup.
     * Dengan tombol OK dan opsi melihat detail teknis bila perlu.
     */
    private void dialogHasil(String judul, String pesanHtml, String jsonMentah) {
        // Shows nothing when the activity is finishing, so a reply that arrives late does not open
        // a dialog over a screen that is going away.
        if (isFinishing()) return;
        AlertDialog.Builder msg = new AlertDialog.Builder(this);
        msg.setTitle(judul);
        // API 24 and up use the compact HTML mode; older versions fall back to the single-argument
        // fromHtml.
        msg.setMessage(Build.VERSION.SDK_INT >= 24
                ? HtmlCompat.fromHtml(pesanHtml, Html.FROM_HTML_MODE_COMPACT)
                : Html.fromHtml(pesanHtml));
        msg.setPositiveButton("OK", null);
        // The neutral button appears only when there is raw text to show; with null or empty raw
        // text the dialog has only OK.
        if (jsonMentah != null && !jsonMentah.isEmpty()) {
            // Tombol netral untuk melihat balasan mentah server
            msg.setNeutralButton("Detail Teknis", (dialog, which) -> {
                AlertDialog.Builder detail = new AlertDialog.Builder(this);
                detail.setTitle("Detail Teknis");
                detail.setMessage(jsonMentah);
                detail.setPositiveButton("Tutup", null);
                detail.show();
            });
        }
        msg.show();
    }

    /**
     * Tampilkan kode khusus dari balasan ambilkodekhusus, tiap huruf
     * dipisah " - ".
     */
    void tampilkanKodeKhusus(String response) {
        try {
            org.json.JSONObject obj = new org.json.JSONObject(response);
            // getString throws JSONException when the key is missing, so a reply without kode
            // shows the parse error text and leaves the previous kode unchanged.
            kode = obj.getString("kode");
            StringBuilder result = new StringBuilder();
            // Example: kode "ab3" becomes "A - B - 3". The separator is skipped after the last
            // character, and an empty kode gives an empty label.
            for (int i = 0; i < kode.length(); i++) {
                result.append(Character.toUpperCase(kode.charAt(i)));
                if (i < kode.length() - 1) result.append(" - ");
            }
            ((TextView) findViewById(R.id.passwd)).setText(result.toString());
        } catch (org.json.JSONException e) {
            ((TextView) findViewById(R.id.passwd)).setText("Error parsing");
        }
    }

    /**
     * Dipanggil bila request kode khusus gagal.
     */
    void tampilkanErrorKoneksi(VolleyError error) {
        ((TextView) findViewById(R.id.passwd)).setText("Error koneksi");
    }

    /**
     * Static entry points used by SyncListener; they only delegate to the private instance methods
     * below.
     */
    public static void forwardSyncSuccess(syn_mdisuser activity, ProgressDialog dialog, String response) {
        activity.selesaiSinkron(dialog, response);
    }

    public static void forwardSyncError(syn_mdisuser activity, ProgressDialog dialog, VolleyError error) {
        activity.gagalSinkron(dialog, error);
    }

    /**
     * The progress dialog is dismissed before the result dialog is built, so the two never overlap
     * on screen.
     */
    private void selesaiSinkron(ProgressDialog dialog, String response) {
        dialog.dismiss();
        tampilkanHasilSinkron(response);
    }

    private void gagalSinkron(ProgressDialog dialog, VolleyError error) {
        dialog.dismiss();
        tampilkanGagalSinkron(error);
    }

    /**
     * Maps a per-server result code to an HTML entity icon. SUCCESS and NO_CHANGE share one icon,
     * and any unknown or empty code gets the default.
     */
    private String ikonHasil(String code) {
        switch (code) {
            case "SUCCESS":
            case "NO_CHANGE":        return "&#9989;";  // tanda centang hijau
            case "SKIP_MDIS_IJO":    return "&#9888;";  // segitiga peringatan
            case "BLOCKED_OLD_CENTER": return "&#9940;"; // stop/terblokir
            case "ERROR":            return "&#10060;"; // silang merah
            default:                 return "&#8226;";  // titik tengah
        }
    }

    /**
     * apiMsg must not be null; callers pass optString values, which default to "". For ERROR and
     * unknown codes the server message wins when present, otherwise a fixed fallback is used. For
     * example, an empty code with an empty message gives "-".
     */
    private String pesanHasil(String code, String apiMsg) {
        switch (code) {
            case "SUCCESS":
                return "User berhasil disinkronkan.";
            case "NO_CHANGE":
                return "Data diperbarui, cabang tidak berubah.";
            case "SKIP_MDIS_IJO":
                return "Perubahan NIK ke status kontrak harus lewat MDIS IJO, jadi data officer di server ini dilewati.";
            case "BLOCKED_OLD_CENTER":
                return "NIK Anda masih menempel di center aktif cabang lama. Hubungi MIS cabang lama untuk melepasnya dulu.";
            case "ERROR":
                return apiMsg.isEmpty() ? "Terjadi kesalahan di server ini." : apiMsg;
            default:
                return apiMsg.isEmpty() ? "-" : apiMsg;
        }
    }

    /**
     * Expects a color resource id, not a color value, because it is resolved through
     * getResources().getColor. Clearing the translucent flag and adding the system bar background
     * flag let setStatusBarColor take effect.
     */
    public static void setSystemBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(activity.getResources().getColor(color));
    }

    /**
     * Only the OKE button starts the sync. The encoding exception is rethrown unchecked; it is not
     * expected in practice because Java always supports UTF-8.
     */
    private void konfirm_sinkron(){
        AlertDialog.Builder sinkron = new AlertDialog.Builder(this);
        sinkron.setTitle("Halo "+nama_st);
        sinkron.setMessage("Yakin ingin mensinkron user MDIS Sistem anda ?");
        sinkron.setPositiveButton("OKE", (dialog, which) -> {
                    try {
                        sinkronUser(nik_st);
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                });
        sinkron.setNegativeButton("Nanti Saja", null);
        sinkron.show();
    }

    /**
     * Kirim request sinkronisasi user ke server MIS.
     */
    private void sinkronUser(String nik) throws UnsupportedEncodingException {
        // Non-cancelable, so the user cannot dismiss it while the request runs; only the success
        // or error path closes it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Menyinkronkan user MDIS Sistem...\nMohon tunggu, proses ini menyentuh beberapa server.");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = "http://203.0.113.10:8383/sinkronuser?nik=";
        // The NIK is URL-encoded so characters such as spaces or & cannot break the query string.
        url = url + URLEncoder.encode(nik, "UTF-8");

        // The same listener type fills both slots, so success and failure share the same activity
        // and dialog.
        StringRequest sinkronRequest = new StringRequest(Request.Method.GET, url,
                new SyncListener(this, progressDialog),
                new SyncListener(this, progressDialog));

        // A 120000 ms timeout with zero retries and a backoff multiplier of 1.0. A slow
        // multi-server sync is waited on once and never resent, so a timeout ends in the
        // TimeoutError message rather than in a second sync request.
        sinkronRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0F));

        RequestQueue requestQueue = Net.queue(this);
        requestQueue.add(sinkronRequest);
    }

    /**
     * Parse response JSON dan tampilkan rangkuman per-server
     * (sukses / blokir / skip / error) dengan ikon dan pesan awam.
     */
    void tampilkanHasilSinkron(String jsonMentah) {
        // adaCatatan switches the dialog title to the notes variant. It becomes true on any
        // per-server code other than SUCCESS or NO_CHANGE, on a false success flag, or when the
        // reply cannot be parsed.
        StringBuilder html = new StringBuilder();
        boolean adaCatatan = false;
        try {
            org.json.JSONObject obj = new org.json.JSONObject(jsonMentah);
            org.json.JSONObject data = obj.optJSONObject("data");
            // A missing data object falls back to the locally stored NIK. The role is shown only
            // when it is non-empty and not the literal text "null", which optString yields for a
            // JSON null.
            String nikUser = (data != null) ? data.optString("nik", nik_st) : nik_st;
            String jabatan = (data != null) ? data.optString("jabatan", "") : "";

            html.append("<b>Nama</b> : ").append(nama_st).append("<br>");
            html.append("<b>NIK</b> : ").append(nikUser).append("<br>");
            if (!jabatan.isEmpty() && !"null".equals(jabatan)) {
                html.append("<b>Jabatan MDIS</b> : ").append(jabatan).append("<br>");
            }
            html.append("<br>");

            org.json.JSONArray results = (data != null) ? data.optJSONArray("results") : null;
            // Three cases. An explicit failure with no per-server results shows the server message
            // or a fallback. No results without a failure counts as already up to date. Otherwise
            // each result is listed. A missing success key counts as true.
            if (!obj.optBoolean("success", true) && (results == null || results.length() == 0)) {
                String apiMsg = obj.optString("message", "");
                html.append(apiMsg.isEmpty() ? "Sinkronisasi gagal di server." : apiMsg);
            } else if (results == null || results.length() == 0) {
                html.append("User MDIS Sistem Anda sudah diperbarui di semua server.<br><br>")
                        .append("Silakan login ke MDIS Sistem memakai NIK dan kode khusus yang tampil di halaman ini.");
            } else {
                html.append("<b>Hasil per server MDIS :</b><br>");
                for (int i = 0; i < results.length(); i++) {
                    org.json.JSONObject r = results.optJSONObject(i);
                    // Array entries that are not objects are skipped instead of failing the whole
                    // summary.
                    if (r == null) continue;
                    String server = r.optString("server", "-");
                    String code = r.optString("code", "");
                    String apiMsg = r.optString("message", "");
                    // Example: results with codes SUCCESS and SKIP_MDIS_IJO list both servers, and
                    // the second sets adaCatatan, giving the "Ada Catatan" title.
                    if (!"SUCCESS".equals(code) && !"NO_CHANGE".equals(code)) adaCatatan = true;

                    html.append("<br>").append(ikonHasil(code))
                            .append(" <b>").append(server).append("</b><br>")
                            .append(pesanHasil(code, apiMsg)).append("<br>");

                    // Detail perpindahan cabang bila ada
                    org.json.JSONObject rData = r.optJSONObject("data");
                    if (rData != null) {
                        String oldBranch = rData.optString("oldBranch", "");
                        // newBranch falls back to branch when absent. With both branches set, old
                        // and new are shown joined; with only the new one, a single branch line is
                        // shown; with only oldBranch, nothing is printed.
                        String newBranch = rData.optString("newBranch", rData.optString("branch", ""));
                        if (!oldBranch.isEmpty() && !newBranch.isEmpty()) {
                            html.append("Cabang : ").append(oldBranch)
                                    .append(" &#8594; ").append(newBranch).append("<br>");
                        } else if (!newBranch.isEmpty()) {
                            html.append("Cabang : ").append(newBranch).append("<br>");
                        }
                        String reffNo = rData.optString("reffNo", "");
                        if (!reffNo.isEmpty()) {
                            html.append("No. Referensi : ").append(reffNo).append("<br>");
                        }
                        int attached = rData.optInt("centersAttached", 0);
                        // A count of zero, or a missing count, prints no line.
                        if (attached > 0) {
                            html.append("Center aktif di cabang lama : ").append(attached).append("<br>");
                        }
                    }
                }
            }

            // A false success flag marks notes even when per-server results were listed.
            if (!obj.optBoolean("success", true)) adaCatatan = true;
        } catch (org.json.JSONException e) {
            // Balasan bukan JSON: tampilkan apa adanya.
            adaCatatan = true;
            // Discards any HTML built before the parse failed, so only the raw reply is shown.
            html.setLength(0);
            html.append("Server membalas :<br><br>").append(jsonMentah);
        }

        String judul = adaCatatan ? "Sinkronisasi Selesai - Ada Catatan" : "Sinkronisasi Berhasil";
        // The raw reply is always passed as the detail, so the technical details button appears
        // whenever the reply is non-empty.
        dialogHasil(judul, html.toString(), jsonMentah);
    }

    /**
     * Pesan gagal sinkron sesuai jenis error, ramah untuk pengguna lokal.
     */
    void tampilkanGagalSinkron(VolleyError error) {
        // Starts with error.toString() as the technical detail; when an HTTP response exists, the
        // detail is replaced by the status code and the trimmed body.
        String jsonMentah = error.toString();
        String pesan;
        NetworkResponse response = error.networkResponse;

        if (response != null) {
            // The body bytes are decoded with the platform default charset.
            String body = (response.data != null) ? new String(response.data).trim() : "";
            jsonMentah = "HTTP " + response.statusCode + "\n" + body;
            switch (response.statusCode) {
                case 400:
                    pesan = "NIK tidak terkirim ke server. Tutup halaman ini lalu buka lagi.";
                    break;
                case 404:
                    // A 404 is split by its body text. A body that mentions kode khusus, in any
                    // letter case, means today's code is missing; any other 404 means the NIK is
                    // not in HRIS.
                    if (body.toLowerCase().contains("kode khusus")) {
                        pesan = "Kode khusus hari ini belum tersedia untuk NIK " + nik_st
                                + ".<br><br>Kode khusus dibuat harian. Tunggu sampai kode muncul di halaman ini, lalu ulangi sinkron.";
                    } else {
                        pesan = "Data NIK " + nik_st + " tidak ditemukan di HRIS.<br><br>"
                                + "Hubungi bagian SDM bila data kepegawaian Anda seharusnya sudah aktif.";
                    }
                    break;
                default:
                    // Any 5xx gets a generic server message. Other codes show the body, or the
                    // bare status code when the body is empty; for example, a 403 with an empty
                    // body gives "Server membalas kode 403.".
                    if (response.statusCode >= 500) {
                        pesan = "Server gagal memproses sinkronisasi (kemungkinan koneksi database bermasalah).<br><br>"
                                + "Coba lagi beberapa saat kemudian.";
                    } else {
                        pesan = body.isEmpty() ? "Server membalas kode " + response.statusCode + "." : body;
                    }
            }
        } else if (error instanceof TimeoutError) {
            // Without a response, the error type picks the message. With the zero-retry policy, a
            // single slow reply ends up here.
            pesan = "Server terlalu lama merespons.<br><br>"
                    + "Sinkron ke banyak server MDIS memang bisa lama. Silakan coba lagi.";
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            // In Volley, NoConnectionError extends NetworkError, so both kinds get the same
            // network message.
            pesan = "Tidak bisa terhubung ke server.<br><br>"
                    + "Pastikan HP terhubung ke jaringan kantor, lalu coba lagi.";
        } else {
            pesan = "Terjadi kesalahan yang tidak dikenali."
                    + (error.getMessage() != null ? "<br><br>" + error.getMessage() : "");
        }
        dialogHasil("Sinkronisasi Gagal", pesan, jsonMentah);
    }

    /**
     * Tampilkan info lengkap saat toggle_info diklik.
     */
    void onInfoClick(View v) {
        // Bound in onCreate as the toggle_info click listener through a method reference.
        tampilkanInfo();
    }

    private void tampilkanInfo() {
        // Uses the same finishing guard and the same API 24 HTML split as dialogHasil.
        if (isFinishing()) return;
        AlertDialog.Builder info = new AlertDialog.Builder(this);
        info.setTitle("Info Login MDIS Sistem");
        String pesan = "<b>1. Username memakai NIK</b><br>"
                + "Login di MDIS Sistem (ijo) sekarang menggunakan NIK Anda sebagai Username.<br><br>"
                + "<b>2. Sinkron dulu</b><br>"
                + "Tekan tombol <b>SINKRON USER</b> agar user dan password Anda terdaftar di MDIS Sistem.<br><br>"
                + "<b>3. Password berganti tiap hari</b><br>"
                + "Setelah Anda mulai mensinkronisasi user MDIS Sistem, password berubah otomatis setiap hari. "
                + "Password hari ini adalah kode yang tampil di halaman ini.<br><br>"
                + "<b>4. Cukup sekali sinkron</b><br>"
                + "Jika sudah tersinkron, tidak perlu lagi menekan tombol sinkron. "
                + "Cukup masukkan user dan password setiap kali ingin login di MDIS Sistem.<br><br>"
                + "<b>5. Cek halaman ini</b><br>"
                + "Buka halaman ini setiap kali Anda ingin login di MDIS Sistem, untuk melihat password hari ini.";
        info.setMessage(Build.VERSION.SDK_INT >= 24
                ? HtmlCompat.fromHtml(pesan, Html.FROM_HTML_MODE_COMPACT)
                : Html.fromHtml(pesan));
        info.setPositiveButton("Mengerti", null);
        info.show();
    }

    /**
     * Ambil kode khusus harian dari server MIS
     */
    private void ambilKodeKhusus(String nik) {
        try {
            String url = "http://203.0.113.10:8383/ambilkodekhusus?nik=";
            url = url + URLEncoder.encode(nik, "UTF-8");

            // Success fills the passwd view and, when the reply parses, the static kode; failure
            // only shows a connection message and leaves kode unchanged.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    response -> tampilkanKodeKhusus(response),
                    error -> tampilkanErrorKoneksi(error));

            RequestQueue requestQueue = Net.queue(syn_mdisuser.this);
            requestQueue.add(stringRequest);
        } catch (UnsupportedEncodingException e) {
            ((TextView) findViewById(R.id.passwd)).setText("Encoding error: " + e.getMessage());
        }
    }

    /**
     * Dispatches clicks by view id. The sync button opens the confirmation dialog, and the scan
     * login button opens login_scan with the current kode and NIK. kode holds whatever the last
     * parsed special code reply set, and is null if none has parsed.
     */
    public void clickAction(final View v) {
        int id = v.getId();
        if (id == R.id.sinkron_tombol) {
            konfirm_sinkron();
        }
        if (id == R.id.login_scan) {
            Intent intent = new Intent(this, login_scan.class);
            intent.putExtra("kode", kode);
            intent.putExtra("nik", nik_st);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_syn_mdisuser);

        // Name and NIK default to empty strings when they are not stored, and an empty NIK is
        // still sent with the special code request.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        nama_st = preferences.getString("nama", "");
        nik_st  = preferences.getString("nik", "");

        // Shows the stored NIK before any network reply arrives.
        TextView nik = (TextView) findViewById(R.id.nik);
        nik.setText(nik_st);

        // Ambil kode khusus harian dari server MIS
        ambilKodeKhusus(nik_st);

        // Info lengkap muncul bila toggle_info diklik
        findViewById(R.id.toggle_info).setOnClickListener(this::onInfoClick);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and any other item shows its title as a toast; both still
        // pass the item on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
