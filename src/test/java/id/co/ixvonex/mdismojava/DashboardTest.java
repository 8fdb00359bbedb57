/*
 * Drives the app through a Robolectric Phone against a StandInServer. Each test either writes the
 * login prefs itself or goes through the login form, then opens a screen and acts on views by id.
 * It then checks the top activity, the view texts, the shared prefs, the md.db database or the
 * server's JSON state. Every test stores its server in the server field so that stop closes it.
 * stop also restores the default time zone that phoneClockOn moves. Waits go through until, which
 * polls a condition while the phone runs, and never fails by itself.
 */
package id.co.ixvonex.mdismojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** Trainee login, the dashboard with its daily checks, the update, exit and reset. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Read once when the class loads, before any test moves the zone, so stop and the trainee
     * tests can put the real zone back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test before anything else; it stays null only if the server constructor throws,
     * which stop checks before closing.
     */
    private StandInServer server;

    @After
    public void stop() {
        // Runs even when a test fails between phoneClockOn and its own reset, so a moved zone
        // never leaks into the next test.
        TimeZone.setDefault(ZONE);
        if (server != null) {
            server.close();
        }
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
    }

    /**
     * Checks done, then lets the phone run 100 ms, until done holds or ms is used up; it returns
     * quietly on timeout and leaves the failure to the assertion after it. For example, ms 3000
     * gives at most 30 waits of 100 ms.
     */
    private static void until(Phone phone, long ms, BooleanSupplier done) {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            phone.waitFor(100);
        }
    }

    private Phone phone(String androidId) throws Exception {
        // Phone reads the id while it is being built; the finally clears the property even if
        // construction throws, so a later plain new Phone() does not pick up this id.
        System.setProperty("phone.androidId", androidId);
        try {
            return new Phone();
        } finally {
            System.clearProperty("phone.androidId");
        }
    }

    /**
     * The prefs the login writes, as after an earlier login on this phone. A branch manager (Rina)
     * where the job does not rest on the position: the dashboard's automatic daily sync is for
     * field officers only, and would still be running when the test ends.
     */
    private void loggedInAs(String nik, String nama, String devid, String jabatan) {
        // commit writes synchronously, so these values are in place before the caller opens
        // MainActivity on the next lines.
        prefs().edit().putBoolean("login_app", true).putString("nik", nik).putString("nama", nama)
                .putString("hp", "081200000003").putString("devid", devid).putString("cabang", "SUKAMAJU")
                .putString("jabatan", jabatan).putString("kodecabang", "101").putString("devidD", devid)
                .putBoolean("trainee_mode", false).commit();
    }

    /** The phone's clock zone moved so that its local time now is the given weekday at 10:00. */
    private static void phoneClockOn(DayOfWeek day) {
        // UTC is the base, and the zone set below is a raw offset from UTC, so the offset alone
        // decides what the phone's local clock reads.
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        LocalDateTime then = now.toLocalDate().with(TemporalAdjusters.nextOrSame(day)).atTime(10, 0);
        long offset = Duration.between(now, then).toMillis();
        // Keeps the shift within about three days either way by going back a week when the target
        // is further ahead. For example, at Monday 08:00 UTC, Wednesday 10:00 is 2 days 2 h ahead
        // and is kept. Saturday 10:00 is 5 days 2 h ahead, so 7 days come off and the offset
        // becomes minus 1 day 22 h, the previous Saturday. Offsets this size fit easily in the int
        // cast below.
        if (offset > Duration.ofDays(3).toMillis()) {
            offset -= Duration.ofDays(7).toMillis();
        }
        // A SimpleTimeZone with no daylight rule shifts local time by exactly the offset, so the
        // app's local clock reads the target weekday at 10:00.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "PHONE"));
    }

    private Phone toLoginForm(Phone phone) {
        phone.open(new Intent(app, SplashFirst.class));
        // Waits up to 4 s for SplashFirst to hand over to SplashScreen with its form visible.
        // Checking the top activity first keeps view("form") from being looked up on the splash
        // screen.
        until(phone, 4000, () -> phone.top() instanceof SplashScreen
                && phone.view("form").getVisibility() == View.VISIBLE);
        return phone;
    }

    @Test
    public void traineeLogsInWithTheSponsorsCodeAndIsHeldBackFromRealMenus() throws Exception {
        server = new StandInServer();
        Phone phone = toLoginForm(phone("c0c0c0c0c0c00009"));
        // The clock is moved only around the tap on login_magang and restored right after it. The
        // window check therefore sees the chosen weekday, while the later dialogs and the prefs
        // use the real clock.
        phoneClockOn(DayOfWeek.WEDNESDAY);
        phone.act("tap login_magang");
        TimeZone.setDefault(ZONE);
        phone.act("type field MG2024A1");
        phone.act("tap button1");
        // The server checks the typed code; its answer dialog names the sponsor and the branch
        // before it asks for the trainee's name.
        until(phone, 3000, () -> phone.dialog() != null && phone.text("message").startsWith("Pembimbing"));
        assertTrue(phone.text("message").startsWith("Pembimbing: SITI AMINAH\nCabang: SUKAMAJU"));
        phone.act("type field Rina Lestari");
        phone.act("tap button1");
        until(phone, 3000, () -> phone.top() instanceof MainActivity);

        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(prefs().getBoolean("trainee_mode", false));
        String nik = prefs().getString("nik", "");
        // A trainee gets a nik built from the MG- prefix and the code, not an officer nik.
        assertEquals("MG-MG2024A1-1", nik);
        assertEquals("Rina Lestari", phone.text("nama_staff"));
        assertEquals(View.VISIBLE, phone.view("lyt_mode_magang").getVisibility());
        // The server records the trainee with this phone's Android id and an expiry, and the app
        // copies that expiry into prefs.
        JSONObject t = server.state().getJSONArray("trainees").getJSONObject(0);
        assertEquals("c0c0c0c0c0c00009", t.getString("devid"));
        assertEquals(t.getString("expire"), prefs().getString("trainee_expire", ""));

        // Each real menu shows the Mode Magang dialog instead of its screen; after OK the
        // dashboard is still on top, so the loop can tap the next menu.
        for (String menu : new String[]{"synmdis", "input_tombol", "pantau_center"}) {
            phone.act("tap " + menu);
            assertEquals("Mode Magang", phone.text("dialog_title"));
            phone.act("tap dialog_ok");
            assertEquals(MainActivity.class, phone.top().getClass());
        }
    }

    @Test
    public void traineeLoginIsClosedOutsideTheWeekdayWindow() throws Exception {
        server = new StandInServer();
        Phone phone = toLoginForm(phone("c0c0c0c0c0c00009"));
        // Saturday lies outside the window. The refusal comes at once on the tap, and the code's
        // dipakai count on the server stays 0.
        phoneClockOn(DayOfWeek.SATURDAY);
        phone.act("tap login_magang");
        TimeZone.setDefault(ZONE);
        assertEquals("Login Magang Ditutup", phone.text("alertTitle"));
        assertEquals(0, server.state().getJSONArray("kode_magang").getJSONObject(0).getInt("dipakai"));
    }

    @Test
    public void aDeviceAlreadyUsedByAnotherOfficerIsNotRegistered() throws Exception {
        server = new StandInServer();
        // This Android id is already bound on the server to a different officer, so logging in
        // another officer from it is refused. The message names the officer who holds the device,
        // and the new officer's devid stays empty.
        Phone phone = toLoginForm(phone("a1b2c3d4e5f60001"));
        phone.act("type inputnik 010102/2020");
        phone.act("type inputpassowrd budi123");
        phone.act("tap login");
        until(phone, 3000, () -> phone.dialog() != null);
        assertTrue(phone.text("ket").startsWith("Anda login di device staff lain"));
        assertTrue(phone.text("ket").contains("010101/2019"));
        assertEquals(SplashScreen.class, phone.top().getClass());
        assertEquals("", officer("010102/2020").getString("devid"));
    }

    /**
     * Looks up an officer in the server's current state by nik. It fails the test instead of
     * returning null, so callers can chain getString or getInt.
     */
    private JSONObject officer(String nik) throws Exception {
        JSONArray all = server.state().getJSONArray("officers");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("nik").equals(nik)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no officer " + nik);
    }

    @Test
    public void dashboardShowsTheOfficerRunsTheDailyChecksAndAsksBeforeExit() throws Exception {
        server = new StandInServer();
        // A phone id with no binding yet. The login dialog's btn_dialog confirms registering it,
        // and then the dashboard opens.
        Phone phone = toLoginForm(phone("b0b0b0b0b0b00002"));
        phone.act("type inputnik 010102/2020");
        phone.act("type inputpassowrd budi123");
        phone.act("tap login");
        until(phone, 3000, () -> phone.dialog() != null);
        phone.act("tap btn_dialog");
        // Usage days and the update card are filled in the background, so all three conditions are
        // awaited together for up to 5 s.
        until(phone, 5000, () -> phone.top() instanceof MainActivity
                && !phone.text("haripakai").isEmpty()
                && phone.view("card_update").getVisibility() == View.VISIBLE);

        assertEquals("BUDI SANTOSO", phone.text("nama_staff"));
        assertEquals("010102/2020", phone.text("nik_staff"));
        assertEquals("SUKAMAJU", phone.text("cabang_staff"));
        assertEquals("FIELD OFFICER", phone.text("jabatan_staff"));
        assertEquals("081200000002", phone.text("hp_staff"));
        // Days count from the officer's first-use date held by the server; months are whole 30-day
        // blocks, so 75 days shows 2.
        long days = ChronoUnit.DAYS.between(LocalDate.parse("2024-01-15"), LocalDate.now());
        assertEquals(String.valueOf(days), phone.text("haripakai"));
        assertEquals(String.valueOf(days / 30), phone.text("bulanpakai"));
        assertEquals("Versi 2.5.0 tersedia (kamu: 2.4.9)", phone.text("tv_update_info"));
        // The app reports its version code to the server in the background, so the server state is
        // polled for up to 2 s before the assertion.
        until(phone, 2000, () -> {
            try {
                return officer("010102/2020").getInt("versi") == 49;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(49, officer("010102/2020").getInt("versi"));
        // the daily checks (run before the usage days, on the same serial executor) answered 1
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), prefs().getString("tgl", ""));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(prefs().getBoolean("login_app", false));

        // The first back only asks; batal closes the dialog and the dashboard stays.
        phone.act("back");
        phone.act("tap batal");
        assertNull(phone.dialog());
        assertEquals(MainActivity.class, phone.top().getClass());
        // The second back with btn_dialog confirmed finishes the activity, so no activity is left
        // on top.
        phone.act("back");
        phone.act("tap btn_dialog");
        assertNull(phone.top());
    }

    @Test
    public void aDeviceCheckAnswering0LogsTheOfficerOut() throws Exception {
        server = new StandInServer();
        // Budi was logged in on this phone, but the back end holds no device for him (reset by MIS)
        loggedInAs("010102/2020", "BUDI SANTOSO", "b0b0b0b0b0b00002", "FIELD OFFICER");
        Phone phone = phone("b0b0b0b0b0b00002");
        // Opening the dashboard runs the device check. An answer of 0 clears login_app, shows the
        // session toast and returns to SplashScreen.
        phone.open(new Intent(app, MainActivity.class));
        until(phone, 4000, () -> phone.top() instanceof SplashScreen);

        assertEquals(SplashScreen.class, phone.top().getClass());
        assertEquals("Sesi device habis \n Silahkan login kembali", phone.toast());
        assertFalse(prefs().getBoolean("login_app", true));
    }

    @Test
    public void freshInstallBuildsTheDatabaseAndAsksForPermissions() throws Exception {
        server = new StandInServer();
        loggedInAs("010103/2018", "RINA WULANDARI", "a1b2c3d4e5f60003", "BRANCH MANAGER");
        Phone phone = phone("a1b2c3d4e5f60003");
        // Denied up front so that MainActivity must request all three when it starts.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        phone.open(new Intent(app, MainActivity.class));
        assertEquals(MainActivity.class, phone.top().getClass());

        // containsAll passes as long as all three were in the last request, even if that request
        // asked for more.
        List<String> asked = Arrays.asList(shadowOf(phone.top()).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)));

        // Opened after MainActivity has built md.db, so this only reads what the app created.
        SQLiteDatabase db = app.openOrCreateDatabase("md.db", Context.MODE_PRIVATE, null);
        try {
            // base schema from the asset, then the migrations and the tables MainActivity creates
            for (String[] tc : new String[][]{{"pengajuan", "tgl_ttd"}, {"pengajuan", "jam_ttd"},
                    {"trx", "from_qr"}, {"center", "latitude"}, {"absen", "nopinjaman"},
                    {"penarikan_khusus", null}, {"qr_scan_result", null}, {"sinkron_staff", null}}) {
                // LIMIT 0 returns no rows but still carries the column names, and rawQuery throws
                // if the table is missing. A null column therefore checks only that the table
                // exists.
                Cursor c = db.rawQuery("SELECT * FROM " + tc[0] + " LIMIT 0", null);
                try {
                    assertTrue(tc[0] + "." + tc[1], tc[1] == null || c.getColumnIndex(tc[1]) >= 0);
                } finally {
                    c.close();
                }
            }
        } finally {
            db.close();
        }
    }

    @Test
    public void updateIsDownloadedFromTheStandInAndHandedToTheInstaller() throws Exception {
        // Any existing file can be served as the update payload; only its length is compared
        // afterwards.
        File apk = new File("target/resources.ap_");
        // --apk makes the server hand out this file as the update download.
        server = new StandInServer("--apk", apk.getPath());
        loggedInAs("010103/2018", "RINA WULANDARI", "a1b2c3d4e5f60003", "BRANCH MANAGER");
        Phone phone = phone("a1b2c3d4e5f60003");
        phone.open(new Intent(app, MainActivity.class));
        until(phone, 3000, () -> phone.view("card_update").getVisibility() == View.VISIBLE);
        phone.act("tap btn_download_update");
        assertEquals(DownloadUpdateActivity.class, phone.top().getClass());
        until(phone, 4000, () -> phone.view("btn_install").getVisibility() == View.VISIBLE);

        File got = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "mdismo_update.apk");
        // Equal lengths show the whole file reached the app's downloads directory under the name
        // the installer step reads.
        assertEquals(apk.length(), got.length());
        phone.act("tap btn_install");
        // phone.outside collects intents that leave the app; the last one must be the install view
        // carrying the APK MIME type and a content URI from the app's file provider authority.
        Intent install = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("id.co.ixvonex.mdismojava.fileprovid", install.getData().getAuthority());
    }

    @Test
    public void anUpdateFileOfAnotherPackageIsNotInstalled() throws Exception {
        server = new StandInServer();   // serves a placeholder, not this app's package
        loggedInAs("010103/2018", "RINA WULANDARI", "a1b2c3d4e5f60003", "BRANCH MANAGER");
        Phone phone = phone("a1b2c3d4e5f60003");
        phone.open(new Intent(app, MainActivity.class));
        until(phone, 3000, () -> phone.view("card_update").getVisibility() == View.VISIBLE);
        phone.act("tap btn_download_update");
        until(phone, 4000, () -> phone.view("btn_install").getVisibility() == View.VISIBLE);
        phone.act("tap btn_install");

        // The check on the downloaded file happens at install time: a toast, no intent leaves the
        // app, and the file is deleted.
        assertEquals("File pembaruan tidak valid", phone.toast());
        assertTrue(phone.outside.isEmpty());
        assertFalse(new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS),
                "mdismo_update.apk").exists());
    }

    @Test
    public void resetAsksTheSumThenWipesDataAndPrefsBackToLogin() throws Exception {
        server = new StandInServer();
        loggedInAs("010103/2018", "RINA WULANDARI", "a1b2c3d4e5f60003", "BRANCH MANAGER");
        Phone phone = phone("a1b2c3d4e5f60003");
        phone.open(new Intent(app, MainActivity.class));
        assertTrue(app.getDatabasePath("md.db").exists());

        phone.act("tap reset_tombol");
        phone.act("tap dialog_ok");
        // The question reads "a + b". Typing the sum plus one must be refused with Mohon Maaf and
        // leave login_app set. For example, "7 + 5" gives 12, so 13 is typed.
        String[] sum = phone.text("textView").split(" \\+ ");
        int answer = Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]);
        phone.act("type editText " + (answer + 1));
        phone.act("tap button1");
        assertEquals("Mohon Maaf", phone.text("dialog_title"));
        phone.act("tap dialog_ok");
        assertTrue(prefs().getBoolean("login_app", false));

        phone.act("tap reset_tombol");
        phone.act("tap dialog_ok");
        // A new sum is shown on each try, so it is read again rather than reused.
        sum = phone.text("textView").split(" \\+ ");
        phone.act("type editText " + (Integer.parseInt(sum[0]) + Integer.parseInt(sum[1])));
        phone.act("tap button1");
        // A correct sum asks once more; confirming it wipes the data and the prefs.
        assertEquals("Masih Yakin?", phone.text("dialog_title"));
        phone.act("tap dialog_ok");

        assertNull(phone.top());
        assertEquals("", prefs().getString("nik", ""));
        assertFalse(prefs().getBoolean("login_app", true));
        // A new Phone built without the Android id property: with login_app cleared, the launcher
        // must land on the login form.
        Phone again = new Phone();
        toLoginForm(again);
        assertEquals(SplashScreen.class, again.top().getClass());
    }
}
