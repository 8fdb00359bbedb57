/*
 * Exercises the applications hub against a StandInServer: the branch sync, one officer's sync by
 * code or QR, search limits and browsing down to a member's savings and loans. Setup logs officer
 * 010101/2019 in and waits for the automatic sync to store branch 101 before it opens the hub. On
 * weekends both the server and the phone's clock are moved to the nearest weekday, so one TODAY
 * date holds everywhere. The tests inspect results by reading the app's md.db through rows and
 * shared preferences through prefs. They also use sql to plant or remove rows before a sync.
 */
package id.co.ixvonex.mdismojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import id.co.ixvonex.mdismojava.utils.AESUtils;

/**
 * The applications hub, the branch's officers and their sync (branch, one officer by
 * code or by the web system's QR), browsing centres and members, savings and loan history.
 */
@RunWith(RobolectricTestRunner.class)
public class PengajuanHubTest {
    // the hub's branch comes from the officer's automatic daily sync, run on weekdays only:
    // on Saturday the phone and the server run on Friday, on Sunday on Monday
    private static final int DAYS = LocalDate.now().getDayOfWeek().getValue() == 6 ? -1
            : LocalDate.now().getDayOfWeek().getValue() == 7 ? 1 : 0;
    /**
     * LocalDate.toString gives yyyy-MM-dd, the form passed to the server with --today and compared
     * with sinkron_staff.tanggal. DayOfWeek values run from 1 (Monday) to 7, so 6 gives -1 and 7
     * gives +1.
     */
    private static final String TODAY = LocalDate.now().plusDays(DAYS).toString();
    /**
     * The default zone is captured when the class loads and restored after each test, undoing any
     * zone change made during a test.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private StandInServer server;
    private Phone phone;

    /**
     * Order matters: the server comes first, the device id must be set before new Phone(), and on
     * weekends the phone's day shift must happen before the app opens.
     */
    @Before
    public void branchSyncedPhone() throws Exception {
        server = DAYS == 0 ? new StandInServer() : new StandInServer("--today", TODAY);
        System.setProperty("phone.androidId", "a1b2c3d4e5f60001");
        phone = new Phone();
        System.clearProperty("phone.androidId");
        if (DAYS != 0) {
            phone.act("day " + DAYS);
        }
        phone.open(new Intent(RuntimeEnvironment.getApplication(), SplashFirst.class));
        phone.waitFor(3000);
        phone.act("type inputnik 010101/2019");
        phone.act("type inputpassowrd siti123");
        phone.act("tap login");
        // This polls preferences instead of waiting a fixed time. The automatic sync has finished
        // for the hub once kode_cabang_pengajuan holds 101.
        until(() -> "101".equals(prefs().getString("kode_cabang_pengajuan", "")), 25000);
        phone.act("tap pengajuan");
    }

    @After
    public void stopServer() {
        // scan() sets mdismo.qr. It is cleared here so a later test cannot read an old QR value.
        System.clearProperty("mdismo.qr");
        TimeZone.setDefault(ZONE);
        // server is still null only when the first StandInServer constructor threw, and @After
        // runs even then.
        if (server != null) {
            server.close();
        }
    }

    /**
     * Checks done, then advances the phone by 100 ms, repeating until done holds or maxMs has
     * passed. A timeout returns quietly, so the assertion that follows is what reports the
     * failure.
     */
    private void until(BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            phone.waitFor(100);
        }
    }

    /**
     * The preferences file name has to match the app's for these reads to see what the app wrote.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
    }

    /**
     * Returns each row's columns joined by | and each row followed by a newline, for example
     * 001|010101/2019 and a newline. No rows give the empty string, and a SQL NULL appears as the
     * text null.
     */
    private static String rows(String sql, String... args) {
        // The database is opened anew and closed after each query, so every read sees what the app
        // has committed.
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
     * Runs one statement straight on the app's database, used to plant or remove rows before a
     * sync.
     */
    private static void sql(String sql) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("md.db", Context.MODE_PRIVATE, null);
        db.execSQL(sql);
        db.close();
    }

    /** Hub → Daftar Officer → Sinkron Semua, until the chain has ended. */
    private void branchSync() {
        phone.act("tap sinkronstaff");
        if (!(phone.top() instanceof daftar_staff)) {
            phone.act("back");   // no officers yet: daftar_staff put the hub over itself
        }
        phone.act("tap sinkronsemua");
        phone.act("tap dialog_ok");
        // If 15 s pass without selesai, the next taps land on whatever screen is showing.
        until(() -> "selesai".equals(prefs().getString("sinkron_proses_cabang", "")), 15000);
        phone.act("tap bt_close");
        phone.act("tap input_btc");   // back to the hub
    }

    @Test
    public void branchSyncFillsTheBranchTablesAndTheOfficers() throws Exception {
        // Before any manual sync the label already shows 101 from the automatic sync.
        assertEquals("Data Cabang : 101 - SUKAMAJU", phone.text("cab_staff"));
        branchSync();
        assertTrue(phone.top() instanceof pengajuan);
        // every centre of branch 101 with its officer, the branch's field officers, all marked synced
        assertEquals("001|010101/2019\n002|010101/2019\n003|010102/2020\n004|020102/2021\n",
                rows("select centerid, officercode from center_all where branchcode = '101' order by centerid"));
        // After the sync the branch has 9 members and 7 loans.
        assertEquals("9\n", rows("select count(*) from client_all"));
        assertEquals("7\n", rows("select count(*) from mdloan_all"));
        // Officer 020102/2021 runs centre 004 yet is not among the branch officers stored here.
        assertEquals("010101/2019\n010102/2020\n010105/2015\n010106/2022\n",
                rows("select officercode from officer_all order by officercode"));
        // Each of the four officers gets a sync row dated TODAY.
        assertEquals("4\n", rows("select count(distinct officercode) from sinkron_staff where tanggal = ?", TODAY));
        phone.act("tap sinkronstaff");
        assertTrue(phone.top() instanceof daftar_staff);
        // The officer screen's totals agree with the tables: 4 centres and 9 members.
        assertEquals("4", phone.text("total_center"));
        assertEquals("9", phone.text("total_anggota"));
    }

    @Test
    public void aReplyWithABadRowKeepsTheTableAsItWas() throws Exception {
        // Centre 009 exists only on the phone. If the bad reply had replaced the table, 009 would
        // be gone and before would no longer match.
        sql("insert into center_all (branchcode, centerid, officercode) values ('101', '009', '010101/2019')");
        String before = rows("select centerid from center_all order by centerid");
        server.close();   // the same data, but centre 004 comes without its latitude
        // The lambda edits the server's data before it is served. It drops latitude from the
        // fourth centre, 004, and the weekend --today argument is passed again.
        server = new StandInServer(d -> d.optJSONArray("center").optJSONObject(3).remove("latitude"),
                DAYS == 0 ? new String[0] : new String[]{"--today", TODAY});
        branchSync();
        assertEquals(before, rows("select centerid from center_all order by centerid"));
        // client_all still reaches 9 rows, so the failed centre step did not stop the member step
        // after it.
        assertEquals("9\n", rows("select count(*) from client_all"));   // the later steps ran
    }

    @Test
    public void leavingTheBranchSyncStopsIt() throws Exception {
        phone.act("tap sinkronstaff");
        if (!(phone.top() instanceof daftar_staff)) {
            phone.act("back");
        }
        phone.act("tap sinkronsemua");
        phone.act("tap dialog_ok");
        // Backing out during the sync brings up a prompt, and btn_dialog confirms leaving.
        phone.act("back");
        phone.act("tap btn_dialog");
        phone.waitFor(8000);
        assertTrue(phone.top() instanceof MainActivity);
        // After 8 s the flag is still mulai and officer_all is empty, so the chain stopped before
        // storing officers.
        assertEquals("mulai", prefs().getString("sinkron_proses_cabang", ""));
        assertEquals("", rows("select officercode from officer_all"));
    }

    /**
     * Returns whether the given screen is on top, after one back when an empty list has reopened
     * the hub. The hub itself is exempt, since for pengajuan the hub on top is the expected
     * result.
     */
    private static boolean started(Phone phone, Class<? extends Activity> screen) {
        if (phone.top() instanceof pengajuan && screen != pengajuan.class) {
            phone.act("back");   // an empty list puts the hub over itself
        }
        return screen.isInstance(phone.top());
    }

    @Test
    public void hubOpensEachOfItsScreens() throws Exception {
        branchSync();
        // Each pair holds a button id and the simple class name of the screen it opens. The name
        // is resolved inside the app's package by Class.forName.
        String[][] menu = {{"sinkronstaff", "daftar_staff"}, {"center", "daftar_center"}, {"anggota", "daftar_anggota"},
                {"pengajuan", "daftar_pengajuan"}, {"capres", "daftar_capres"}, {"aproval", "daftar_aproval_pengajuan"},
                {"aproval_korcab", "daftar_aproval_pengajuan_korcab"}, {"monitoring", "daftar_monitoring"}};
        for (String[] m : menu) {
            assertTrue(phone.top() instanceof pengajuan);
            phone.act("tap " + m[0]);
            phone.waitFor(300);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName("id.co.ixvonex.mdismojava." + m[1]);
            assertTrue(m[0] + " opens " + m[1], started(phone, screen));
            // Some screens open with a dialog, which has to be dismissed before backing out of the
            // screen.
            if (phone.dialog() != null) {
                phone.act("back");
            }
            phone.act("back");
            if (!(phone.top() instanceof pengajuan)) {
                phone.act("back");   // the list asked "press again to go home"
            }
        }
    }

    /** Daftar Officer: the first other officer's sync button, confirmed; the code prompt follows. */
    private void syncFirstOfficer() {
        if (phone.top() instanceof pengajuan) {
            phone.act("tap sinkronstaff");
        }
        // The row shows one of two sync buttons; when sinkron1 is hidden, sinkron2 is tapped.
        phone.act(phone.view("sinkron1").isShown() ? "tap sinkron1" : "tap sinkron2");
        phone.act("tap android:id/button1");   // Yakin
        // This waits up to 3 s for the code prompt, whose title begins with Masukan Kode.
        until(() -> phone.dialog() != null && phone.text("android:id/alertTitle").startsWith("Masukan Kode"), 3000);
    }

    @Test
    public void oneOfficerIsSyncedWithHisCode() throws Exception {
        branchSync();
        // Budi's members went missing on this phone, and his sync of today with them
        sql("delete from client_all where centerid = '003'");
        sql("delete from sinkron_staff where officercode = '010102/2020'");
        syncFirstOfficer();
        // The first other officer is BUDI SANTOSO, 010102/2020, who runs centre 003.
        assertEquals("Masukan Kode Sinkron BUDI SANTOSO", phone.text("android:id/alertTitle"));
        phone.act("type editText EF56GH78");
        phone.act("tap android:id/button1");
        // The server accepts EF56GH78, and the next dialog is titled Kode Benar.
        until(() -> phone.dialog() != null && phone.text("android:id/alertTitle").equals("Kode Benar"), 3000);
        phone.act("tap android:id/button1");   // Lanjut Sinkron
        // The officer sync screen uses the same sinkron_proses_cabang flag as the branch sync, so
        // the same wait applies.
        assertTrue(phone.top() instanceof load_pengajuan_perstaff);
        until(() -> "selesai".equals(prefs().getString("sinkron_proses_cabang", "")), 15000);

        // Only Budi's two members come back, which restores the total of 9, and his sync row for
        // TODAY is written again.
        assertEquals("1010030001\n1010030002\n", rows("select clientid from client_all where centerid = '003' order by clientid"));
        assertEquals("9\n", rows("select count(*) from client_all"));
        assertEquals("1\n", rows("select count(*) from sinkron_staff where officercode = '010102/2020' and tanggal = ?", TODAY));
        phone.act("tap bt_close");
        phone.act("back");
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void wrongAndUsedCodesAreRefused() throws Exception {
        branchSync();
        syncFirstOfficer();
        phone.act("type editText ZZ99ZZ99");
        phone.act("tap android:id/button1");
        until(() -> phone.dialog() != null && phone.text("android:id/alertTitle").equals("Mohon Maaf"), 3000);
        // An unknown code is refused with one message. JK90LM12 below is a known code that has
        // been used already, and it gets a different one.
        assertEquals("Kode salah, harap cek kembali", phone.text("android:id/message"));
        // button2 closes the refusal dialog so the prompt can be opened again.
        phone.act("tap android:id/button2");
        syncFirstOfficer();
        phone.act("type editText JK90LM12");
        phone.act("tap android:id/button1");
        until(() -> phone.dialog() != null && phone.text("android:id/alertTitle").equals("Mohon Maaf"), 3000);
        assertEquals("Kode sudah terpakai", phone.text("android:id/message"));
        // Neither refusal leaves the officer list.
        assertTrue(phone.top() instanceof daftar_staff);
    }

    /**
     * The QR text is encrypted with AESUtils and placed in mdismo.qr before Scan QR Code is
     * pressed. Its fields are branch, officer code, date, branch name and officer name, separated
     * by |.
     */
    private void scan(String qrText) {
        System.setProperty("mdismo.qr", AESUtils.encrypt(qrText));
        syncFirstOfficer();
        phone.act("tap android:id/button3");   // Scan QR Code
        phone.waitFor(300);
    }

    @Test
    public void qrFromTheWebSystemStartsTheOfficersSync() throws Exception {
        branchSync();
        sql("delete from client_all where centerid = '003'");
        // A QR dated TODAY for an officer of branch 101 starts his sync straight away, with no
        // code prompt.
        scan("101|010102/2020|" + TODAY + "|SUKAMAJU|BUDI SANTOSO");
        assertTrue(phone.top() instanceof load_pengajuan_perstaff);
        until(() -> "selesai".equals(prefs().getString("sinkron_proses_cabang", "")), 15000);
        assertEquals("Data Cabang : 101 - SUKAMAJU", phone.text("cab_staff"));
        assertEquals("1010030001\n1010030002\n", rows("select clientid from client_all where centerid = '003' order by clientid"));
    }

    @Test
    public void qrOfAnotherDayOrBranchIsRefused() throws Exception {
        branchSync();
        // This is 24 hours before the real clock, formatted in the default zone.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        scan("101|010102/2020|" + yesterday + "|SUKAMAJU|BUDI SANTOSO");
        assertEquals("QR Code Tidak Berlaku", phone.toast());
        assertTrue(phone.top() instanceof daftar_staff);
        // This QR has today's date but branch 102. It is refused as well, and no centre of 102 is
        // stored.
        scan("102|020102/2021|" + TODAY + "|MEKARSARI|DEWI LESTARI");
        assertEquals("QR Code Tidak Berlaku", phone.toast());
        assertTrue(phone.top() instanceof daftar_staff);
        assertFalse(rows("select * from center_all where branchcode = '102'").length() > 0);
    }

    @Test
    public void browsingToAMemberAndHerSavingsAndLoanHistory() throws Exception {
        branchSync();
        phone.act("tap center");
        assertTrue(phone.top() instanceof daftar_center);
        // On the centre list the nik_staff header shows the branch code. On the member list below
        // it shows the centre.
        assertEquals("101", phone.text("nik_staff"));   // the header's branch code
        assertEquals("001\nMAWAR", phone.text("nomorcenter"));
        phone.act("item recyclerView 0");
        assertTrue(phone.top() instanceof daftar_anggota);
        assertEquals("Center : 001", phone.text("nik_staff"));
        phone.act("item recyclerView 0");
        assertTrue(phone.top() instanceof agt_detil);
        assertEquals("SUMIATI", phone.text("nama_agt"));
        assertEquals("1,200,000", phone.text("total_pinjaman"));

        // Item 0 of the account list is the savings account. Its rows load in the background, so
        // the test waits for a total of 8.
        phone.act("item recyclerView2 0");   // SIMPANAN WAJIB
        assertTrue(phone.top() instanceof daftar_simpanan);
        until(() -> phone.text("total_center").equals("8"), 3000);
        assertEquals("SIMPANAN WAJIB\n1010010001.01", phone.text("nik_staff"));
        // RuntimeException is caught so that a lookup before the rows exist counts as not ready
        // yet, rather than failing the test.
        until(() -> {
            try {
                return phone.text("nomorthc").equals("TH10100100010108");   // newest first
            } catch (RuntimeException e) {
                return false;
            }
        }, 3000);
        assertEquals("TH10100100010108", phone.text("nomorthc"));
        assertEquals("60,150", phone.text("saldo"));
        phone.act("back");

        // The toggle switches the account list to loans, and item 0 opens the first loan's
        // history.
        phone.act("tap bt_toggle_items_pinjaman");
        phone.act("item recyclerView 0");
        assertTrue(phone.top() instanceof daftar_pinjaman);
        until(() -> {
            try {
                return phone.text("nomorthc").equals("1012400001-01");
            } catch (RuntimeException e) {
                return false;
            }
        }, 3000);
        assertEquals("PINJAMAN UMUM\n1012400001", phone.text("nik_staff"));
        assertEquals("Cicilan Ke : 1", phone.text("jenis"));
        // The loan balance is shown without a thousands separator, unlike the savings balance
        // 60,150.
        assertEquals("1920000", phone.text("saldo"));
    }

    /**
     * This member belongs to branch 102, centre 005, and her name contains SUMIATI, so a name
     * search alone would match her.
     */
    private static final String FOREIGN_MEMBER = "insert into client_all (branchcode, centerid, groupid, clientid, clientname,"
            + " joindate, stskawin, tempatlahir, tgllahir, noid, phone, namapasangan, namaibukandung, address, jml_family, par)"
            + " values ('102', '005', '01', '1020050009', 'SUMIATI DUA', '2021-01-01', 'K', 'BANDUNG', '1990-01-01',"
            + " '3204000000000009', '081200000009', 'ASEP', 'ENOK', 'JL. DAHLIA 9', 4, '0')";

    /** A search of the branch's members or centres shows none of another branch. */
    @Test
    public void memberSearchStaysInTheBranch() throws Exception {
        // No branchSync runs here, so member 1010010001 of branch 101 has to come from the sync at
        // login.
        sql(FOREIGN_MEMBER);   // a member of branch 102 whose name matches
        phone.act("tap anggota");
        assertTrue(phone.top() instanceof daftar_anggota);
        phone.act("type search_src_text SUMIATI");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("1010010001"));
        assertFalse(screen, screen.contains("1020050009"));
    }

    @Test
    public void centreSearchStaysInTheBranch() throws Exception {
        // Centre 005 of branch 102 is named MAWAR BARU. The search must show 001 MAWAR and must
        // not show this one.
        sql("insert into center_all (branchcode, centerid, centername, officercode, meetingday, meetingtime, latitude, longitude)"
                + " values ('102', '005', 'MAWAR BARU', '020102/2021', 1, '08:00', '-6.880250', '107.540990')");
        // The foreign member is added too, so centre 005 has a member under it.
        sql(FOREIGN_MEMBER);
        phone.act("tap center");
        assertTrue(phone.top() instanceof daftar_center);
        phone.act("type search_src_text MAWAR");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("MAWAR"));
        assertFalse(screen, screen.contains("MAWAR BARU"));
    }

    /** A centre's map opens at its latitude, longitude. */
    @Test
    public void aCentresMapOpensAtItsCoordinates() throws Exception {
        branchSync();
        phone.act("tap center");
        assertTrue(phone.top() instanceof daftar_center);
        phone.act("tap map");   // the map button of the first row, 001 MAWAR
        // phone.outside collects intents sent outside the app, and the map's intent is the last
        // one.
        Intent map = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The q parameter is centre 001's latitude and longitude joined by a comma.
        assertEquals("https://maps.google.com/?q=-6.914744,107.609810", map.getDataString());
    }
}
