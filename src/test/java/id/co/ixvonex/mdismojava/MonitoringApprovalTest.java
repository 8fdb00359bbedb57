/*
 * Logs a phone in as the field officer, the branch manager or the coordinator, each under its own
 * device id, and drives the monitoring and approval screens reached from the pengajuan hub.
 * Results are checked on screen and in the StandInServer's recorded JSON. The officer downloads
 * loans to monitor, filters them by date, monitors one with photo and signature and uploads it;
 * the manager approves or rejects from daftar_aproval_pengajuan; the coordinator approves from the
 * aproval_korcab list. Failures come from pointing the mdismo.server property at an unreachable
 * local port. A fresh server starts before each test, and one test replaces it with one whose data
 * has every application amount changed.
 */
package id.co.ixvonex.mdismojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Loan-use monitoring and the approval of applications, from the applications hub, against the
 * stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoringApprovalTest {
    /**
     * coordinatorsListSumsLargeAmountsWithoutWrapping replaces it with a server on altered data;
     * stopServer closes whichever one is current.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        // GPS value the app stamps on monitoring photos; the uploaded lokasi_foto is checked to
        // start with "-6.915".
        System.setProperty("mdismo.gps", "-6.9150,107.6100");
    }

    @After
    public void stopServer() {
        System.clearProperty("mdismo.gps");
        server.close();
    }

    /**
     * Sets the device id only for the Phone constructor, gives the splash 3500 ms, logs in and
     * requires MainActivity, so every caller starts from the dashboard.
     */
    private Phone logIn(String androidId, String nik, String password) throws Exception {
        System.setProperty("phone.androidId", androidId);
        Phone phone = new Phone();
        System.clearProperty("phone.androidId");
        phone.open(new Intent(RuntimeEnvironment.getApplication(), SplashFirst.class));
        phone.waitFor(3500);
        phone.act("type inputnik " + nik);
        phone.act("type inputpassowrd " + password);
        phone.act("tap login");
        phone.waitFor(2500);
        assertEquals(MainActivity.class, phone.top().getClass());
        return phone;
    }

    /**
     * Linear search for the first row whose id matches, or null when none does; getString throws
     * JSONException for a row without an id.
     */
    private static JSONObject find(JSONArray rows, String id) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("id").equals(id)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject application(String id) throws Exception {
        // Reads the server's current pengajuan array on each call, so it reflects what the app has
        // just sent.
        return find(server.state().getJSONArray("pengajuan"), id);
    }

    private static int rows(Phone phone) {
        RecyclerView.Adapter<?> a = ((RecyclerView) phone.view("recyclerView")).getAdapter();
        // A list with no adapter set counts as 0 rows.
        return a == null ? 0 : a.getItemCount();
    }

    /** The colour resource of the status bar of row n of the approval list, as the user sees it. */
    private static int rowColour(Phone phone, int n) {
        phone.screen();
        RecyclerView list = (RecyclerView) phone.view("recyclerView");
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so row n
        // must be on screen, and a background other than a ColorDrawable fails the cast.
        int shown = ((ColorDrawable) list.findViewHolderForAdapterPosition(n).itemView
                .findViewById(R.id.lyt_bottom).getBackground()).getColor();
        // Maps the shown colour back to green_200, red_200 or white, giving 0 for any other
        // colour.
        for (int c : new int[]{R.color.green_200, R.color.red_200, R.color.white}) {
            if (RuntimeEnvironment.getApplication().getColor(c) == shown) {
                return c;
            }
        }
        return 0;
    }

    /** The branch manager's list, opened from the dashboard through the hub. */
    private Phone managerList() throws Exception {
        // Device id ending 0003 with NIK 010103/2018 is the manager account.
        Phone phone = logIn("a1b2c3d4e5f60003", "010103/2018", "rina123");
        phone.act("tap pengajuan");
        phone.act("tap aproval");
        phone.waitFor(1500);
        assertEquals(daftar_aproval_pengajuan.class, phone.top().getClass());
        return phone;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the photo's stamp is drawn for real
    public void officerMonitorsALoanAndUploadsIt() throws Exception {
        Phone phone = logIn("a1b2c3d4e5f60001", "010101/2019", "siti123");
        // the day's sync fills the branch tables the monitoring list joins
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        // Up to 60 rounds of 500 ms (30 s); waiting stops only when nik_st_tamu is stored in
        // preferences and the sync banner is hidden.
        for (int i = 0; i < 60 && (prefs.getString("nik_st_tamu", "").isEmpty()
                || phone.view("lyt_auto_sync").getVisibility() == View.VISIBLE); i++) {
            phone.waitFor(500);
        }
        phone.act("tap pengajuan");
        phone.act("tap monitoring");
        phone.act("tap download");
        phone.act("tap button1");
        phone.waitFor(1500);
        // The server holds 5 loans for this officer to monitor.
        assertTrue(phone.text("message").contains("Ada 5 Data yang tersimpan"));
        phone.act("tap button1");
        assertEquals(5, rows(phone));

        // a date range with none of the loans disbursed in it leaves the list empty
        phone.act("type et_dari 2000-01-01");
        phone.act("type et_sampai 2000-12-31");
        phone.act("tap btn_filter");
        assertEquals(0, rows(phone));
        // A range up to 2099 holds all 5 loans again.
        phone.act("type et_dari 2000-01-01");
        phone.act("type et_sampai 2099-12-31");
        phone.act("tap btn_filter");
        assertEquals(5, rows(phone));

        phone.act("item recyclerView 0");
        assertEquals(agt_detil.class, phone.top().getClass());
        phone.act("tap monitoring");
        // tujuan position 0 is uploaded as "ya", as the last checks show.
        phone.act("item tujuan 0");
        phone.act("type ketmon dipakai untuk warung");
        phone.act("tap lyt_fotoagtmon");
        assertEquals(ambil_foto_mon.class, phone.top().getClass());
        phone.act("tap bUpload");
        phone.waitFor(1000);
        assertEquals(agt_detil.class, phone.top().getClass());
        assertTrue("the stamp's lines lie on the photo", stampPixels() > 0);
        phone.act("tap lyt_ttd1mon");
        phone.act("sign signature_pad");
        phone.act("tap save_button");
        phone.waitFor(500);
        phone.act("back");
        // A monitored loan leaves the pending list, so 5 rows become 4.
        assertEquals(4, rows(phone));

        // sudah lists only the monitored loans, here the single one just done.
        phone.act("tap sudah");
        assertEquals(1, rows(phone));
        phone.act("type et_dari 2000-01-01");
        phone.act("type et_sampai 2099-12-31");
        phone.act("tap btn_filter");   // the monitored list, filtered, keeps to the monitored loans
        assertEquals(1, rows(phone));
        phone.act("tap upload");
        phone.act("tap button1");
        phone.waitFor(1500);
        // Successful uploads out of all sent: the single monitored loan.
        assertEquals("Upload selesai! Berhasil: 1 dari 1 data.", phone.text("dialog_message"));

        JSONObject state = server.state();
        // The server marks the loan as monitored and keeps the uploaded fields, with non-empty
        // photo and signature data.
        assertEquals("sudah", find(state.getJSONArray("monitoring"), "MON1010001").getString("status_monitoring"));
        JSONObject sent = find(state.getJSONArray("monitoring_upload"), "MON1010001");
        assertEquals("ya", sent.getString("tujuan"));
        assertEquals("dipakai untuk warung", sent.getString("ketmon"));
        assertTrue(sent.getString("lokasi_foto").startsWith("-6.915"));
        assertFalse(sent.getString("kode_file_foto").isEmpty());
        assertFalse(sent.getString("kode_file_ttd_1").isEmpty());
    }

    @Test
    public void managerApprovesWithHerSignature() throws Exception {
        Phone phone = managerList();
        phone.act("item recyclerView 0");
        assertEquals(aproval_pengajuan_detil_web.class, phone.top().getClass());
        assertEquals("SUMIATI", phone.text("name"));
        // The statement box, signature, amount and note are all given here;
        // approvalWithoutASignatureIsNotSent shows the refusal when the signature is left out.
        phone.act("tap cb_pernyataan");
        phone.act("tap btn_ambil_ttd");
        phone.act("sign signature_pad");
        phone.act("tap save_button");
        phone.act("type setujubm 3500000");
        phone.act("type catatanbm usaha layak");
        phone.act("tap setuju");
        phone.act("tap dialog_ok");
        phone.waitFor(1500);
        assertEquals("Pengajuan Ibu SUMIATI sudah disetujui", phone.text("dialog_message"));

        // The server row records status okemgr, the approved 3,500,000, the note, the manager's
        // name from her account and her signature.
        JSONObject a = application("PJ1010001");
        assertEquals("okemgr", a.getString("sts"));
        assertEquals("3500000", a.getString("setujumanagercabang"));
        assertEquals("usaha layak", a.getString("catatanmanager"));
        assertEquals("RINA WULANDARI", a.getString("nama_bm"));
        assertFalse(a.getString("ttd_bm").isEmpty());

        phone.act("tap dialog_ok");
        phone.act("back");
        assertEquals(daftar_aproval_pengajuan.class, phone.top().getClass());
        // Back on the list, the approved row's bottom band is green_200.
        assertEquals(R.color.green_200, rowColour(phone, 0));
    }

    @Test
    public void managerRejectsAnApplication() throws Exception {
        Phone phone = managerList();
        phone.act("item recyclerView 1");
        assertEquals("ENENG KURNIA", phone.text("name"));
        phone.act("tap tolak");
        phone.act("tap dialog_ok");
        phone.waitFor(1500);
        assertEquals("Pengajuan Ibu ENENG KURNIA sudah ditolak", phone.text("dialog_message"));
        // Rejecting needs no signature or amount; the status becomes ditolakbm, and row 1 later
        // shows red_200.
        assertEquals("ditolakbm", application("PJ1010002").getString("sts"));

        phone.act("tap dialog_ok");
        phone.act("back");
        assertEquals(R.color.red_200, rowColour(phone, 1));
    }

    @Test
    public void approvalWithoutASignatureIsNotSent() throws Exception {
        Phone phone = managerList();
        phone.act("item recyclerView 0");
        phone.act("tap cb_pernyataan");
        phone.act("type catatanbm usaha layak");
        phone.act("tap setuju");
        // Without a signature the save is refused with this message, and PJ1010001 keeps its
        // status oke on the server.
        assertEquals("Silahkan Input jumlah yang disetujui, Catatan & TTD", phone.text("dialog_message"));
        phone.act("tap dialog_ok");
        phone.waitFor(500);
        assertEquals("oke", application("PJ1010001").getString("sts"));
    }

    /** White pixels right of the logo in the bottom band of the monitoring photo saved on the phone. */
    private static int stampPixels() {
        // Reads the first monitoring photo saved under files/mdismo; listFiles gives null when the
        // folder is missing and its order is unspecified, so a single saved photo is expected.
        File[] saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mdismo")
                .listFiles((dir, name) -> name.startsWith("Foto_Anggota_Monitoring_"));
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        int white = 0;
        // Scans the bottom 13% of rows (in a 480-high photo, y 417 to 479) and skips the left
        // tenth where the logo sits; a pixel counts when red, green and blue all exceed 220.
        for (int y = photo.getHeight() * 87 / 100; y < photo.getHeight(); y++) {
            for (int x = photo.getWidth() / 10; x < photo.getWidth(); x++) {
                int c = photo.getPixel(x, y);
                white += Color.red(c) > 220 && Color.green(c) > 220 && Color.blue(c) > 220 ? 1 : 0;
            }
        }
        return white;
    }

    @Test
    public void failedMonitoringDownloadCanBeTriedAgain() throws Exception {
        Phone phone = logIn("a1b2c3d4e5f60001", "010101/2019", "siti123");
        phone.act("tap pengajuan");
        phone.act("tap monitoring");
        // Set after the monitoring screen is open, so the download is what goes to port 1 on
        // localhost.
        System.setProperty("mdismo.server", "http://127.0.0.1:1");
        phone.act("tap download");
        phone.act("tap button1");
        phone.waitFor(1500);
        // After the failure the spinner is hidden and the download button is back for another try.
        assertEquals(View.GONE, phone.view("loadingdownload").getVisibility());
        assertEquals(View.VISIBLE, phone.view("download").getVisibility());
    }

    @Test
    public void approvalListShowsTheServerError() throws Exception {
        Phone phone = logIn("a1b2c3d4e5f60003", "010103/2018", "rina123");
        phone.act("tap pengajuan");
        // Set before opening the list, so its first load fails.
        System.setProperty("mdismo.server", "http://127.0.0.1:1");
        phone.act("tap aproval");
        phone.waitFor(1500);
        // The failure shows as a toast and leaves the list empty.
        assertEquals("Gagal ambil data pengajuan 2", phone.toast());
        assertEquals(0, rows(phone));
    }

    @Test
    public void coordinatorApprovesAnApplicationPastTheManager() throws Exception {
        Phone phone = logIn("a1b2c3d4e5f60004", "020101/2017", "agus123");
        phone.act("tap pengajuan");
        phone.act("tap aproval_korcab");
        phone.waitFor(1500);
        // The coordinator's list holds 2 applications; row 0 is NENG ROSMAWATI's PJ1010003.
        assertEquals(2, rows(phone));
        phone.act("item recyclerView 0");
        assertEquals(aproval_pengajuan_detil_korcab.class, phone.top().getClass());
        assertEquals("NENG ROSMAWATI", phone.text("name"));
        phone.act("type setujukorcab 7500000");
        phone.act("type catatankorcab layak");
        // The coordinator signs on a pad in the detail screen itself, not on a separate signature
        // screen.
        phone.act("sign signature_pad");
        phone.act("tap setuju");
        phone.act("tap dialog_ok");
        phone.waitFor(1500);
        assertEquals("Pengajuan Ibu NENG ROSMAWATI sudah disetujui", phone.text("dialog_message"));

        JSONObject a = application("PJ1010003");
        assertEquals("okekorcab", a.getString("sts"));
        assertEquals("7500000", a.getString("setujukorcab"));
        assertEquals("AGUS PRASETYO", a.getString("nama_korcab"));
        // optString with a null fallback gives null only when the key is absent, so this checks
        // ttd_korcab was sent before checking it is non-empty.
        assertNotNull(a.optString("ttd_korcab", null));
        assertFalse(a.getString("ttd_korcab").isEmpty());
    }

    @Test
    public void coordinatorsListSumsLargeAmountsWithoutWrapping() throws Exception {
        server.close();
        // The lambda edits the data handed to the new server: every pengajuan row gets
        // 1,500,000,000, and a JSON failure is rethrown unchecked so the test stops there.
        server = new StandInServer(seed -> {
            try {
                JSONArray p = seed.getJSONArray("pengajuan");
                for (int i = 0; i < p.length(); i++) {
                    p.getJSONObject(i).put("jumlahpinjaman", "1500000000");
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Phone phone = logIn("a1b2c3d4e5f60004", "020101/2017", "agus123");
        phone.act("tap pengajuan");
        phone.act("tap aproval_korcab");
        phone.waitFor(1500);
        // Two rows of 1,500,000,000 sum to 3,000,000,000, above int's 2,147,483,647, so the shown
        // total proves the sum did not wrap.
        assertEquals("2", phone.text("total_pengajuan"));
        assertEquals("3,000,000,000", phone.text("total_nilai"));
    }

    @Test
    public void coordinatorMayApproveAnAmountWithADecimalPoint() throws Exception {
        Phone phone = logIn("a1b2c3d4e5f60004", "020101/2017", "agus123");
        phone.act("tap pengajuan");
        phone.act("tap aproval_korcab");
        phone.waitFor(1500);
        phone.act("item recyclerView 0");
        assertEquals(aproval_pengajuan_detil_korcab.class, phone.top().getClass());
        // 7500000.5 passes the input checks and reaches the confirmation question.
        phone.act("type setujukorcab 7500000.5");
        phone.act("type catatankorcab layak");
        phone.act("sign signature_pad");
        phone.act("tap setuju");
        assertEquals("Anda Yakin?", phone.text("dialog_title"));
    }
}
