/*
 * Runs the daily sync end to end: logging in through SplashFirst, the sync button, the
 * verification-code sync, the automatic weekday sync, and the server-side gates that refuse a
 * sync. logIn passes the device id through a system property while a Phone is built. until polls
 * for a condition while the phone runs. The checks then read shared preferences, md.db rows
 * through rows, and the server's recorded state through syncs. Each test starts its own
 * StandInServer, one of them from changed seed data.
 */
package id.co.ixvonex.mdismojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** The daily sync of an officer's data into the phone (button, code, automatic). */
@RunWith(RobolectricTestRunner.class)
public class DailySyncTest {
    /**
     * Today in yyyy-MM-dd, compared with the server's tanggal fields and the stored tgl_sinkron.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private StandInServer server;

    @After
    public void stopServer() {
        // The server is created inside each test, so it may be null if a test failed before
        // starting it.
        if (server != null) {
            server.close();
        }
    }

    private Phone logIn(String androidId, String nik, String password) throws Exception {
        // Set only while the Phone is built and cleared right away, so a later Phone does not
        // inherit the id.
        System.setProperty("phone.androidId", androidId);
        Phone phone = new Phone();
        System.clearProperty("phone.androidId");
        phone.open(new Intent(RuntimeEnvironment.getApplication(), SplashFirst.class));
        phone.waitFor(3000);
        phone.act("type inputnik " + nik);
        phone.act("type inputpassowrd " + password);
        phone.act("tap login");
        // until does not fail on a timeout; the assertions that follow do.
        until(phone, () -> phone.top() instanceof MainActivity, 5000);
        return phone;
    }

    /**
     * Polls every 100 ms, letting the phone run while it waits, and returns quietly at the
     * deadline. For example, 5000 ms allows about 50 checks.
     */
    private static void until(Phone phone, BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            phone.waitFor(100);
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
    }

    /**
     * Opens md.db for each call and closes it. Columns are joined by "|" and each row ends with a
     * newline, so no rows gives empty text. A NULL column comes back as null from getString and is
     * appended as "null".
     */
    private static String rows(String sql, String... args) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("md.db", Context.MODE_PRIVATE, null);
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    out.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                out.append('\n');
            }
        } finally {
            db.close();
        }
        return out.toString();
    }

    /**
     * Counts the server's sinkron records for today that match jenis and nikof; a record with no
     * nikof reads as empty text.
     */
    private int syncs(String jenis, String nikof) throws Exception {
        JSONArray s = server.state().getJSONArray("sinkron");
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            JSONObject r = s.getJSONObject(i);
            if (r.getString("jenis").equals(jenis) && r.optString("nikof").equals(nikof) && r.getString("tanggal").equals(TODAY)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Uses the JVM's local calendar, the same day the dashboard sees.
     */
    private static boolean weekday() {
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return d != Calendar.SATURDAY && d != Calendar.SUNDAY;
    }

    /**
     * Returns empty text when no dialog is open, so the comparison fails on the value.
     */
    private static String dialogText(Phone phone, String idName) {
        return phone.dialog() == null ? "" : phone.text(idName);
    }

    @Test
    public void sinkronButtonFillsTheOfficersTablesAndMarksTheDay() throws Exception {
        server = new StandInServer();
        Phone phone = logIn("a1b2c3d4e5f60001", "010101/2019", "siti123");
        // on a weekday the dashboard first runs its own sync; the button comes after it
        until(phone, () -> !weekday() || "selesai".equals(prefs().getString("sinkron_proses", "")), 20000);
        phone.act("tap sinkron_tombol");
        until(phone, () -> phone.dialog() != null, 3000);
        assertEquals("Yakin ingin mensinkron data anggota dan BTC Cabang 101 hari ini ?", phone.text("android:id/message"));
        phone.act("tap android:id/button1");
        assertTrue(phone.top() instanceof loading_btc);
        // syncs can throw while the server state is being read; a throw counts as not done yet.
        until(phone, () -> {
            try {
                return syncs("save_syn_new.php", "010101/2019") > 0;
            } catch (Exception e) {
                return false;
            }
        }, 15000);
        // A short wait after the server records the sync, before the status text is read.
        phone.waitFor(300);

        assertEquals("Proses Sinkronisasi Selesai", ((TextView) phone.top().findViewById(R.id.ket)).getText().toString());
        assertEquals("selesai", prefs().getString("sinkron_proses", ""));
        assertEquals(TODAY, prefs().getString("tgl_sinkron", ""));
        // the stand-in's rows for this officer and branch: her two centres, their members and loans
        assertEquals("101|001|010101/2019\n101|002|010101/2019\n",
                rows("select branchcode, centerid, officercode from center order by centerid"));
        assertEquals("1010010001\n1010010002\n1010010003\n1010010004\n1010020001\n1010020002\n",
                rows("select clientid from client order by clientid"));
        assertEquals("1012400001\n", rows("select loanno from mdloan where clientid = '1010010001'"));
        assertEquals("101|SUKAMAJU\n", rows("select branchcode, branchname from cabang"));
        assertFalse(rows("select * from productloan").isEmpty());
        assertFalse(rows("select * from cabang_penarikan").isEmpty());
        // the officer's photo and the members' thumbnails
        File imageDir = RuntimeEnvironment.getApplication().getDir("imageDir", Context.MODE_PRIVATE);
        assertTrue(new File(imageDir, "profil_staff_lapang.jpg").length() > 0);
        // list returns null while fotoagt does not exist yet, so this waits for the directory to
        // appear.
        until(phone, () -> new File(RuntimeEnvironment.getApplication().getFilesDir(), "fotoagt").list() != null, 3000);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "fotoagt").list().length > 0);
    }

    /** As another officer's phone uploads the day's transactions of one centre. */
    private void uploadedToday(String nik, String devid, String cab, String cen, JSONArray trx, JSONArray disb) throws Exception {
        // A form-encoded body. The NIK is encoded because it contains a slash, so 010101/2019 is
        // sent as 010101%2F2019.
        String body = "cabang=" + cab + "&center=" + cen + "&nikof=" + URLEncoder.encode(nik, "UTF-8")
                + "&nik_inputer=" + URLEncoder.encode(nik, "UTF-8") + "&devid=" + devid + "&versi=49"
                + "&trx_data=" + URLEncoder.encode(trx.toString(), "UTF-8")
                + "&disb_data=" + URLEncoder.encode(disb.toString(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(server.base + "/upload_trx").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any other reply means the upload was not accepted.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("oke"));
    }

    /**
     * Types one character into each of otp1 to otp8, so the code must be at least 8 characters
     * long. Then taps sync and confirms.
     */
    private static void typeCode(Phone phone, String code) {
        for (int i = 0; i < 8; i++) {
            phone.act("type otp" + (i + 1) + " " + code.charAt(i));
        }
        phone.act("tap sinkron_tombol");
        phone.act("tap android:id/button1");
    }

    @Test
    public void codeSyncPullsTheStaffsTransactionsAndOpensTheDayMenus() throws Exception {
        server = new StandInServer();
        // One voluntary deposit of 5000 by the first officer in centre 001.
        JSONArray trx = new JSONArray().put(new JSONObject().put("id", "T-001-1").put("tgl", TODAY).put("cabang", "101")
                .put("center", "001").put("groupid", "01").put("clientid", "1010010001").put("accountno", "1010010001.01")
                .put("nik", "010101/2019").put("jenis", "DPST").put("urutan", "1").put("value", "5000").put("withdrawal", "0"));
        // her meeting left one disbursement unpaid (cair "no")
        JSONArray disb = new JSONArray().put(new JSONObject().put("clientid", "1010010004").put("branchcode", "101")
                .put("centerid", "001").put("loanno", "1012400091").put("loanamount", "1500000").put("disbdate", TODAY)
                .put("cair", "no").put("alasan", "tidak hadir"));
        // another member was paid two loans; Storage holds the second one's photo only
        for (String loan : new String[] {"1012400101", "1012400102"}) {
            disb.put(new JSONObject().put("clientid", "1010010003").put("branchcode", "101").put("centerid", "001")
                    .put("loanno", loan).put("loanamount", "1000000").put("disbdate", TODAY).put("cair", "sudah"));
        }
        // Only the second loan's photo file is written under today's PENCAIRAN folder for branch
        // 101.
        File day = new File(RuntimeEnvironment.getApplication().getFilesDir(), "firebase/storage/PENCAIRAN/101/" + TODAY);
        day.mkdirs();
        Files.write(new File(day, "1012400102_FOTO").toPath(), new byte[] {1, 2, 3});
        uploadedToday("010101/2019", "a1b2c3d4e5f60001", "101", "001", trx, disb);

        // the branch manager's phone: no sync of its own, so the day's menus refuse
        Phone phone = logIn("a1b2c3d4e5f60003", "010103/2018", "rina123");
        phone.act("tap input_btc");
        assertEquals("Anda belum mensinkron data", dialogText(phone, "dialog_message"));
        phone.act("tap dialog_ok");
        phone.act("tap droping");
        assertEquals("Anda belum mensinkron data", dialogText(phone, "dialog_message"));
        phone.act("tap dialog_ok");

        phone.act("tap input_tombol");
        typeCode(phone, "AB12CD34");
        // Waits for the dialog that offers a neutral third button and lists the uploaded centre.
        until(phone, () -> phone.dialog() != null && phone.view("android:id/button3").isShown(), 5000);
        assertTrue(phone.text("android:id/message").contains("001 MAWAR"));
        phone.act("tap android:id/button1");   // YA, TARIK SEKALIAN
        assertTrue(phone.top() instanceof loading_btc);
        until(phone, () -> !rows("select id from trx").isEmpty(), 15000);
        until(phone, () -> phone.dialog() != null, 3000);

        // The trx row is the one uploaded from the other officer's phone, pulled in through the
        // code.
        assertEquals("T-001-1|010101/2019|5000\n", rows("select id, nik, value from trx"));
        assertEquals("101|001|upload\n", rows("select cabang, center, status from upload_data"));
        // The disbursement marked unpaid on upload keeps cair "no" after the pull.
        assertEquals("no\n", rows("select cair from disburse where loanno = '1012400091'"));   // still unpaid
        phone.waitFor(500);
        // The member has one foto_pencairan row, for loan 1012400101, with no file code.
        assertEquals("1012400101|\n", rows("select loanno, ifnull(kode_file_foto, '') from foto_pencairan where id = '1010010003'"));
        assertEquals("101|001|010101/2019\n101|002|010101/2019\n",
                rows("select branchcode, centerid, officercode from center order by centerid"));
        assertEquals("010101/2019", prefs().getString("nik_staff_lapang", ""));
        JSONArray codes = server.state().getJSONArray("kode_verifikasi");
        // After use the code is marked as used on the server.
        assertTrue(codes.getJSONObject(0).getBoolean("terpakai"));

        phone.act("tap bt_close");
        phone.act("back");   // loading_btc goes back to a fresh dashboard
        assertTrue(phone.top() instanceof MainActivity);
        phone.act("tap input_btc");
        assertTrue(phone.top() instanceof DailyCenterActivity);
    }

    @Test
    public void usedAndWrongCodesAreRefused() throws Exception {
        server = new StandInServer();
        Phone phone = logIn("a1b2c3d4e5f60003", "010103/2018", "rina123");
        phone.act("tap input_tombol");
        typeCode(phone, "JK90LM12");
        until(phone, () -> phone.dialog() != null, 3000);
        // A code already used and an expired code are refused with different messages, and the
        // phone stays on verifikasi with no sinkron_staff row.
        assertEquals("Kode sudah terpakai", phone.text("android:id/message"));
        phone.act("tap android:id/button2");
        typeCode(phone, "NP34QR56");   // expired yesterday
        until(phone, () -> phone.dialog() != null, 3000);
        assertEquals("Kode salah, harap cek kembali", phone.text("android:id/message"));
        assertTrue(phone.top() instanceof verifikasi);
        assertEquals("", rows("select * from sinkron_staff"));
    }

    @Test
    public void dashboardSyncsByItselfOnAWeekdayOnly() throws Exception {
        server = new StandInServer();
        Phone phone = logIn("a1b2c3d4e5f60001", "010101/2019", "siti123");
        // On a weekend nothing syncs by itself; after 2000 ms no sinkron_app record exists.
        if (!weekday()) {
            phone.waitFor(2000);
            assertEquals(0, syncs("sinkron_app", "010101/2019"));
            return;
        }
        // The auto-sync banner shows while the sync runs and is hidden once sinkron_proses is
        // selesai.
        assertTrue(phone.view("lyt_auto_sync").isShown());
        until(phone, () -> "selesai".equals(prefs().getString("sinkron_proses", "")), 20000);
        assertEquals(1, syncs("sinkron_app", "010101/2019"));
        assertFalse(phone.view("lyt_auto_sync").isShown());
        // One sinkron_staff row is written for today, branch 101 and this officer, and the centre
        // and client tables are filled.
        assertEquals(TODAY + "|101|010101/2019\n", rows("select tanggal, cabang, officercode from sinkron_staff"));
        assertEquals("001\n002\n", rows("select centerid from center_all order by centerid"));
        assertEquals("6\n", rows("select count(*) from client_all"));
        assertEquals("101", prefs().getString("kode_cabang_pengajuan", ""));
        phone.act("tap input_btc");
        assertTrue(phone.top() instanceof DailyCenterActivity);
    }

    @Test
    public void gateRefusesWithoutAttendanceToday() throws Exception {
        server = new StandInServer();
        Phone phone = logIn("a1b2c3d4e5f60005", "020102/2021", "dewi123");
        phone.act("tap sinkron_tombol");
        until(phone, () -> phone.dialog() != null, 3000);
        // The server refuses the sync without today's attendance, and the phone stays on the
        // dashboard.
        assertEquals("Anda terdeteksi belum melakukan absen", phone.text("dialog_message"));
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void gateRefusesAnOldNik() throws Exception {
        server = new StandInServer();
        Phone phone = logIn("a1b2c3d4e5f60007", "010105/2015", "yanto123");
        phone.act("tap sinkron_tombol");
        until(phone, () -> phone.dialog() != null, 3000);
        // An old NIK is refused before any save_syn_new.php record is made.
        assertEquals("NIK anda di MDIS masih terdaftar NIK lama, segera hubungi staff MIS", phone.text("dialog_message"));
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals(0, syncs("save_syn_new.php", "010105/2015"));
    }

    @Test
    public void gateAsksForAnUpdateWhenTheAppIsOlderThanAllowed() throws Exception {
        // the cooperative now requires a newer app than this one (49)
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/seed.json").toPath()), StandardCharsets.UTF_8));
        seed.getJSONObject("settings").put("min_versi", 50);
        File data = File.createTempFile("seed", ".json");
        Files.write(data.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The server is started on the changed copy through --data.
        server = new StandInServer("--data", data.getPath());
        // logged in earlier today, before the minimum was raised (the prefs the login writes)
        prefs().edit().putBoolean("login_app", true).putString("nik", "010101/2019").putString("nama", "SITI AMINAH")
                .putString("hp", "081200000001").putString("devid", "a1b2c3d4e5f60001").putString("cabang", "SUKAMAJU")
                .putString("jabatan", "FIELD OFFICER").putString("kodecabang", "101").putString("email", "siti@koperasi.test")
                .putString("devidD", "a1b2c3d4e5f60001").putBoolean("trainee_mode", false)
                .putString("tgl", new SimpleDateFormat("yyyyMMdd").format(new Date())).commit();
        System.setProperty("phone.androidId", "a1b2c3d4e5f60001");
        Phone phone = new Phone();
        System.clearProperty("phone.androidId");
        phone.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        phone.act("tap sinkron_tombol");
        until(phone, () -> phone.dialog() != null, 3000);
        assertEquals("Silahkan update aplikasi dahulu", phone.text("dialog_message"));
        assertTrue(phone.top() instanceof MainActivity);
    }
}
