/*
 * Robolectric tests that drive a scripted Phone against a StandInServer to check the web-user
 * screen (today's code, sync result dialog, QR login), push-token sending and its resend window,
 * how a push message is shown and what its tap opens, and how crash files are saved and later
 * sent. Each test first seeds the shared prefs as a finished login would. It then opens activities
 * through the Phone and polls with until while background work runs. Finally it reads what the
 * server recorded through server.state(). Inputs come from the system properties mdismo.qr and
 * mdismo.server, and stop clears mdismo.qr and closes the server after every test.
 */
package id.co.ixvonex.mdismojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The MDIS web user, push notifications and the crash log. */
@RunWith(RobolectricTestRunner.class)
public class WebUserPushCrashLogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test that needs a backend; aCrashFileIsKeptWhenSendingFails never sets it, which
     * is why stop checks for null.
     */
    private StandInServer server;

    @After
    public void stop() {
        // Cleared so a QR value set by one test cannot feed a scan in the next.
        System.clearProperty("mdismo.qr");
        if (server != null) {
            server.close();
        }
    }

    private SharedPreferences prefs() {
        // The file name must match the one the app reads, or the seeded login would not be found.
        return app.getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
    }

    /**
     * Polls in steps of 100 ms, letting the phone run pending work, until done holds or ms has
     * passed; with ms 3000 that is at most 30 waits. It never fails by itself on timeout; the
     * assertion after it reports the failure.
     */
    private static void until(Phone phone, long ms, BooleanSupplier done) {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            phone.waitFor(100);
        }
    }

    /**
     * The prefs the login writes, as after an earlier login on this phone, of a branch manager:
     * these jobs do not rest on the position, and the dashboard's automatic daily sync (field
     * officers only) would still be running when a test ends.
     */
    private Phone loggedInAs(String nik, String nama) throws Exception {
        // commit writes synchronously, so the Phone built next already sees the values; devidD and
        // devid equal the id given to the phone below.
        prefs().edit().putBoolean("login_app", true).putString("nik", nik).putString("nama", nama)
                .putString("hp", "081200000003").putString("devid", "a1b2c3d4e5f60003").putString("cabang", "SUKAMAJU")
                .putString("jabatan", "BRANCH MANAGER").putString("kodecabang", "101")
                .putString("devidD", "a1b2c3d4e5f60003").commit();
        // Set only while the Phone is built and cleared in finally, so the id does not leak into
        // later code.
        System.setProperty("phone.androidId", "a1b2c3d4e5f60003");
        try {
            return new Phone();
        } finally {
            System.clearProperty("phone.androidId");
        }
    }

    private JSONArray state(String key) {
        try {
            // Wraps the checked JSON exception so this can be called inside the BooleanSupplier
            // lambdas passed to until.
            return server.state().getJSONArray(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Phone openWebUser(Phone phone) {
        phone.open(new Intent(app, MainActivity.class));
        phone.act("tap synmdis");
        assertEquals(syn_mdisuser.class, phone.top().getClass());
        return phone;
    }

    @Test
    public void webUserSeesTodaysPasswordSyncsAndLogsInByQr() throws Exception {
        server = new StandInServer();
        Phone phone = openWebUser(loggedInAs("010103/2018", "RINA WULANDARI"));
        // The field is empty until the code arrives from the server, so the wait ends once it is
        // filled.
        until(phone, 3000, () -> !phone.text("passwd").isEmpty());
        String kode = server.state().getJSONObject("kode_khusus").getJSONObject("010103/2018").getString("kode");
        // Expected display: each character upper-cased and joined by " - "; for example a code
        // "ab1" splits into a, b, 1 and shows as "A - B - 1".
        assertEquals(String.join(" - ", kode.toUpperCase().split("")), phone.text("passwd"));

        phone.act("tap sinkron_tombol");
        // Confirms the sync question in the dialog's positive button.
        phone.act("tap button1");
        // Both the success title and the note title start with this prefix, so the wait ends on
        // either and the assertion below tells them apart.
        until(phone, 3000, () -> phone.dialog() != null && phone.text("alertTitle").startsWith("Sinkronisasi"));
        assertEquals("Sinkronisasi Berhasil", phone.text("alertTitle"));
        String hasil = phone.text("message");
        assertTrue(hasil, hasil.contains("MDIS-PUSAT\nData diperbarui, cabang tidak berubah.\nCabang : 101"));
        assertTrue(hasil, hasil.contains("MDIS-IJO\nUser berhasil disinkronkan.\nCabang : 101\nNo. Referensi : REF"));
        phone.act("tap button1");

        // The QR scan takes its text from this property instead of a camera.
        System.setProperty("mdismo.qr", "MDISWEB-SESI-7f3a");
        phone.act("tap login_scan");
        // Ends once the server has stored the scanned session for this user.
        until(phone, 3000, () -> state("qr_login").length() > 0);
        JSONObject qr = state("qr_login").getJSONObject(0);
        assertEquals("MDISWEB-SESI-7f3a", qr.getString("string_qrcode"));
        assertEquals("010103/2018", qr.getString("nik"));
        String sent = "QR terkirim. Silakan lanjutkan di layar komputer.";
        until(phone, 2000, () -> sent.equals(phone.toast()));
        assertEquals(sent, phone.toast());
        // After sending the QR the web-user screen stays on top.
        assertEquals(syn_mdisuser.class, phone.top().getClass());
    }

    @Test
    public void aSyncResultWithAnErrorCodeShowsItsMessageAsANote() throws Exception {
        server = new StandInServer();
        // a NIK that HR no longer holds
        Phone phone = loggedInAs("019999/2010", "ANDI");
        // Opened directly, without going through the main screen.
        phone.open(new Intent(app, syn_mdisuser.class));
        phone.act("tap sinkron_tombol");
        phone.act("tap button1");
        until(phone, 3000, () -> phone.dialog() != null && phone.text("alertTitle").startsWith("Sinkronisasi"));

        assertEquals("Sinkronisasi Selesai - Ada Catatan", phone.text("alertTitle"));
        assertTrue(phone.text("message").contains("\u274C HRIS\nNIK tidak ditemukan di HRIS"));
    }

    private String waktuTerkirim() {
        // The stored time of the last token send, as text; "0" means never sent.
        return String.valueOf(prefs().getLong("push_token_waktu", 0));
    }

    @Test
    public void pushTokenIsSentWhenTheAppOpensAndAgainWhenItChanges() throws Exception {
        server = new StandInServer();
        Phone phone = loggedInAs("010103/2018", "RINA WULANDARI");
        phone.open(new Intent(app, MainActivity.class));
        until(phone, 3000, () -> state("push_token").length() > 0);
        // The token the app should have sent when the main screen opened.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        JSONObject sent = state("push_token").getJSONObject(0);
        assertEquals(token, sent.getString("token"));
        assertEquals("010103/2018", sent.getString("pemilik"));
        assertEquals("a1b2c3d4e5f60003", sent.getString("devid"));

        // A service instance built outside the activity and handed a new token directly, as a
        // token refresh would.
        Robolectric.buildService(MdismoFcmService.class).create().get().onNewToken("token-baru");
        until(phone, 3000, () -> state("push_token").toString().contains("token-baru"));
        // The count stays 1, so the new token replaces the earlier record on the server instead of
        // adding one.
        assertEquals(1, state("push_token").length());
        assertEquals("token-baru", state("push_token").getJSONObject(0).getString("token"));
    }

    @Test
    public void aTokenAlreadySentIsNotSentAgainUntilThreeDaysHavePassed() throws Exception {
        server = new StandInServer();
        Phone phone = loggedInAs("010103/2018", "RINA WULANDARI");
        phone.open(new Intent(app, MainActivity.class));
        until(phone, 3000, () -> !waktuTerkirim().equals("0"));
        String first = waktuTerkirim();

        phone.open(new Intent(app, MainActivity.class));
        phone.waitFor(1000);
        // Reopening within the window leaves the stored send time unchanged, so nothing was sent
        // again.
        assertEquals(first, waktuTerkirim());

        // Three days is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; one more minute puts the stored
        // time just outside the window.
        long lewat = System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000 - 60_000;
        prefs().edit().putLong("push_token_waktu", lewat).commit();
        phone.open(new Intent(app, MainActivity.class));
        until(phone, 3000, () -> !waktuTerkirim().equals(String.valueOf(lewat)));
        // A new send stores a time at least as late as the first one.
        assertTrue(prefs().getLong("push_token_waktu", 0) >= Long.parseLong(first));
    }

    @Test
    public void aPushMessageShowsOnTheChannelAndItsTapOpensTheApp() throws Exception {
        server = new StandInServer();
        Phone phone = loggedInAs("010103/2018", "RINA WULANDARI");
        // Simulates an incoming push with a title, a body and a centre field.
        phone.act("push title=Jadwal center body=Center 001 MAWAR pindah ke jam 10.00 center=001");

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("mdismo_umum", n.getChannelId());
        assertEquals("Jadwal center", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Center 001 MAWAR pindah ke jam 10.00", n.extras.getString(Notification.EXTRA_TEXT));

        // The notification's tap intent carries the centre from the push as notif_center.
        assertEquals("001", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("notif_center"));
        phone.act("open");
        // Tapping first lands on the splash screen, which then hands over to the main screen.
        assertEquals(SplashFirst.class, phone.top().getClass());
        until(phone, 3000, () -> phone.top() instanceof MainActivity);
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    private File[] crashFiles() {
        File[] f = new File(app.getFilesDir(), "crashlog").listFiles();
        // listFiles gives null when the crashlog directory does not exist yet, so that case counts
        // as no files.
        return f == null ? new File[0] : f;
    }

    private static void crash() throws InterruptedException {
        // Throws on a separate named thread so the exception reaches the uncaught-exception
        // handler instead of failing the test thread; join waits until the handler has run.
        Thread t = new Thread(() -> {
            throw new IllegalStateException("uji crash di lapangan");
        }, "kerja");
        t.start();
        t.join();
    }

    private static void waitForSender() throws InterruptedException {
        // Joins every thread named CrashLog-kirim for up to 5 s each; with no such thread it
        // returns at once.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("CrashLog-kirim")) {
                t.join(5000);
            }
        }
    }

    @Test
    public void aCrashIsSavedOnceAndSentOnTheNextStart() throws Exception {
        server = new StandInServer();
        Phone phone = loggedInAs("010103/2018", "RINA WULANDARI");
        phone.open(new Intent(app, SplashFirst.class));
        // Opening twice in one process checks that one crash still yields exactly one file.
        phone.open(new Intent(app, SplashFirst.class));   // opened again in the same process
        waitForSender();
        crash();
        assertEquals(1, crashFiles().length);

        // A new start is what sends the pending crash file.
        phone.act("relaunch");
        waitForSender();
        JSONArray got = state("crash_log");
        assertEquals(1, got.length());
        assertTrue(got.getJSONObject(0).getString("eror").contains("IllegalStateException: uji crash di lapangan"));
        assertEquals("010103/2018", got.getJSONObject(0).getString("nik"));
        // The file is deleted only after the server has received it.
        assertEquals(0, crashFiles().length);
    }

    @Test
    public void aCrashFileIsKeptWhenSendingFails() throws Exception {
        Phone phone = loggedInAs("010103/2018", "RINA WULANDARI");
        int closed;
        // Reserves a free port and closes it straight away, so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Points the app at the closed port so every send fails.
        System.setProperty("mdismo.server", "http://127.0.0.1:" + closed);
        try {
            phone.open(new Intent(app, SplashFirst.class));
            waitForSender();
            crash();
            File saved = crashFiles()[0];

            phone.open(new Intent(app, SplashFirst.class));
            waitForSender();
            assertEquals(1, crashFiles().length);
            assertTrue(saved.exists());
            // The failed send leaves the file counted as pending.
            assertEquals(1, CrashLog.jumlahTertunda(app));
        } finally {
            System.clearProperty("mdismo.server");
        }
    }
}
