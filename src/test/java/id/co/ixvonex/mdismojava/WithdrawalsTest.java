/*
 * Robolectric tests of withdrawals: a group QR scanned at a centre becomes members' trx rows, and
 * refused QRs are reported to the server. Special withdrawals pay loans from savings within the
 * server's locks and minimums, and cash transfers are entered from the desk. Each test starts a
 * StandInServer, sometimes with a lambda that edits the seed data first. It then reaches the
 * centre or dashboard screen through DaySync and acts on views by id. Results are checked in the
 * local database through DaySync.query and in the server's scan_penarikan reports. The QR text is
 * supplied through the mdismo.qr property, which stopServer clears.
 */
package id.co.ixvonex.mdismojava;

import static id.co.ixvonex.mdismojava.DaySync.query;
import static id.co.ixvonex.mdismojava.DaySync.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

/** Withdrawals by QR, special withdrawals, and the day's cash transfers. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalsTest {
    /**
     * Client id of the member whose row is item 1 in the centre's member list, used by every
     * special-withdrawal test.
     */
    private static final String ENENG = "1010010002";
    private StandInServer server;

    @After
    public void stopServer() {
        System.clearProperty("mdismo.qr");
        if (server != null) {
            server.close();
        }
    }

    private static byte[] gzip(String s) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream before toByteArray, so the gzip trailer is
        // already written; reading earlier would give a truncated stream.
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(s.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** A group-withdrawal QR payload as the members' app fills it: one SUKARELA withdrawal of SUMIATI. */
    private static JSONObject payload(String cabang, String center, String tgl) throws Exception {
        // One SUKARELA withdrawal of 20,000 for client 1010010001 on account 1010010001.03.
        JSONObject d = new JSONObject().put("clientid", "1010010001").put("accountno", "1010010001.03")
                .put("jenis", "SUKARELA").put("jumlah", 20000);
        // v 1 with j "bersama" marks the group format; tgl, cabang and center are what the app
        // checks against today, the device's branch and the open centre.
        return new JSONObject().put("v", 1).put("j", "bersama").put("tgl", tgl).put("cabang", cabang)
                .put("center", center).put("data", new JSONArray().put(d));
    }

    /** The first QR format: base64 of the gzipped JSON, unsigned. */
    private static String oldQr(String cabang, String center, String tgl) throws Exception {
        // NO_WRAP keeps the whole QR text on one line with no line breaks.
        return Base64.encodeToString(gzip(payload(cabang, center, tgl).toString()), Base64.NO_WRAP);
    }

    private static String ymd(Date d) {
        // Formats in the default time zone as yyyyMMdd, the same form the QR's tgl uses.
        return new SimpleDateFormat("yyyyMMdd").format(d);
    }

    private static void scan(Phone phone, String qr) {
        System.setProperty("mdismo.qr", qr);
        // Tapping logob starts a scan that reads the property just set; the short wait lets the
        // result dialog appear.
        phone.act("tap logob");
        phone.waitFor(300);
    }

    /** The scan reports the server has received, as "hasil" values. */
    private String reports() throws Exception {
        StringBuilder out = new StringBuilder();
        // Always polls 20 times at 100 ms, about 2 s, keeping only the last snapshot, so reports
        // that arrive late are still included; values are space-joined in arrival order and
        // trimmed.
        for (int i = 0; i < 20; i++) {
            JSONArray got = server.state().getJSONArray("scan_penarikan");
            out.setLength(0);
            for (int k = 0; k < got.length(); k++) {
                out.append(got.getJSONObject(k).getString("hasil")).append(' ');
            }
            Thread.sleep(100);
        }
        return out.toString().trim();
    }

    @Test
    public void groupQrBecomesTheMembersWithdrawals() throws Exception {
        server = new StandInServer();
        Phone phone = DaySync.centre();
        // Today's date with branch 101 and centre 001 matches the centre DaySync opens, so the QR
        // is accepted.
        scan(phone, oldQr("101", "001", ymd(new Date())));
        assertEquals("1 data penarikan berhasil dimasukkan untuk center 001", phone.text("message"));
        // The id the app builds for the SUKARELA withdrawal row, ending in the client id and
        // today's date.
        String id = "8SUKARELA_0020003_101_001_1010010001_" + today();
        // from_qr = 1 marks rows that came from a scan, and nik is the officer who scanned.
        assertEquals("20000", query("select withdrawal from trx where id = ? and from_qr = 1 and nik = ?", id, DaySync.NIK));
        assertEquals("20000", query("select jumlah from qr_scan_result where idtrx = ?", id));
        phone.act("tap button1");
        DaySync.listed(phone, "recyclerViewAgt");
        // The withdrawal shows in the member list as a negative SUKARELA amount.
        assertTrue(phone.screen().contains("Sukarela -20,000"));
        assertEquals("valid", reports());
    }

    @Test
    public void foreignOrUnsignedQrIsRefusedAndReported() throws Exception {
        server = new StandInServer();
        Phone phone = DaySync.centre();
        byte[] body = gzip(payload("101", "001", ymd(new Date())).toString());
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // A second-format QR: prefix, URL-safe body, then a 64-byte signature part that does not
        // verify for this body, so the app refuses it as not valid.
        scan(phone, "MDQR2." + Base64.encodeToString(body, flags) + "." + Base64.encodeToString(new byte[64], flags));
        assertEquals("QR Tidak Sah", phone.text("alertTitle"));
        phone.act("tap button1");

        // Wrong branch, with the rest correct.
        scan(phone, oldQr("102", "001", ymd(new Date())));
        assertEquals("QR dari cabang 102, device ini cabang 101", phone.text("message"));
        phone.act("tap button1");

        // Right branch but a different centre than the one open.
        scan(phone, oldQr("101", "002", ymd(new Date())));
        assertEquals("QR dari center 002, center yang dibuka 001", phone.text("message"));
        phone.act("tap button1");

        // 86,400,000 ms is one day, so tgl is yesterday and a group QR is only valid on its own
        // day.
        scan(phone, oldQr("101", "001", ymd(new Date(System.currentTimeMillis() - 86400000L))));
        assertEquals("QR bersama hanya berlaku untuk hari ini.", phone.text("message"));
        phone.act("tap button1");

        assertEquals("0", query("select count(*) from trx"));
        // One report per refusal, in scan order, and no trx row was written for any of them.
        assertEquals("tanda_salah cabang_beda center_beda tanggal_beda", reports());
    }

    @Test
    public void unsignedQrIsRefusedWhenTheServerRequiresSignatures() throws Exception {
        server = new StandInServer(seed -> {
            try {
                // Turns on the server setting that requires signed QRs, so the first unsigned
                // format is refused as old.
                seed.getJSONObject("settings").put("qr_wajib_tanda", true);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Phone phone = DaySync.centre();
        scan(phone, oldQr("101", "001", ymd(new Date())));
        assertEquals("QR Versi Lama", phone.text("alertTitle"));
        assertEquals("0", query("select count(*) from trx"));
        assertEquals("qr_lama_ditolak", reports());
    }

    /** From the centre: ENENG's special withdrawal, SUKARELA paying her loan. */
    private Phone specialWithdrawal() throws Exception {
        Phone phone = DaySync.centre();
        // Opens the member row at index 1 and its special-withdrawal screen.
        phone.act("item recyclerViewAgt 1");
        phone.act("tap btn_penarikan_khusus");
        phone.waitFor(500);
        assertEquals(penarikan_khusus.class, phone.top().getClass());
        // Picks the first loan and the first savings account; the total to withdraw is then
        // 150,000.
        phone.act("item pk_box_hutang 0");
        phone.act("item pk_box_simpanan 0");
        assertEquals("Rp 150,000", phone.text("pk_total_tarik"));
        phone.act("tap pk_simpan");
        phone.act("tap button1");
        return phone;
    }

    @Test
    public void specialWithdrawalPaysTheLoanFromSavings() throws Exception {
        server = new StandInServer();
        Phone phone = specialWithdrawal();
        assertEquals(agt.class, phone.top().getClass());
        // The SUKARELA withdrawal of 150,000 is written as a trx row with this id.
        assertEquals("150000", query("select withdrawal from trx where id = ?", "8SUKARELA_0020003_101_001_" + ENENG + "_" + today()));
        // The same 150,000 is written as a LOAN payment on loan account 1012400002.
        assertEquals("150000", query("select value from trx where clientid = ? and jenis = 'LOAN' and accountno = '1012400002'", ENENG));
        assertEquals("150000", query("select total_tarik from penarikan_khusus where clientid = ? and inputer = ?", ENENG, DaySync.NIK));
        // After the save the member screen's withdrawal total is back to 0.
        assertEquals("Total : 0", phone.text("totalkudbay"));

        // Two backs return to the centre list, whose button then counts one special withdrawal.
        phone.act("back");
        phone.act("back");
        DaySync.listed(phone, "recyclerView");
        assertEquals("Lihat Penarikan Simpanan Khusus (1)", phone.text("btn_penarikan_khusus_btc"));
    }

    @Test
    public void daysSpecialWithdrawalsShowTheirDetailAndDeleteRevertsThem() throws Exception {
        server = new StandInServer();
        Phone phone = specialWithdrawal();
        phone.act("back");
        phone.act("back");
        DaySync.listed(phone, "recyclerView");
        phone.act("tap btn_penarikan_khusus_btc");
        assertEquals(daftar_penarikan_khusus.class, phone.top().getClass());
        // The summary line counts members and the totals withdrawn and paid in.
        assertEquals("1 anggota   |   Total diambil: Rp 150,000   |   Total disetor: Rp 150,000", phone.text("dpk_ringkasan"));

        phone.act("item dpk_container 0");
        assertEquals(detil_penarikan_khusus.class, phone.top().getClass());
        assertEquals("ENENG KURNIA", phone.text("pk_nama"));
        // The detail screen is read-only: the save button is hidden.
        assertFalse(phone.view("pk_simpan").isShown());
        phone.act("tap pk_back");

        // a log row of the day's ordinary payment, as agt's catat_log writes it
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("md.db", 0, null);
        // dari 0 and ke 150000 record the payment going from zero to 150,000 for today.
        db.execSQL("insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, dari, ke)"
                + " values (?, ?, '101', '001', ?, '1012400002', 'LOAN', 0, 150000)",
                new Object[]{today() + " 00:00:00", DaySync.NIK, ENENG});
        db.close();
        // Long-press on the first entry asks to delete it, and button1 confirms.
        phone.act("hold dpk_container 0");
        phone.act("tap button1");
        assertEquals("0", query("select count(*) from penarikan_khusus"));
        assertEquals("0", query("select count(*) from trx where clientid = ?", ENENG));
        // The only log row left for the client is the one inserted above, dated today at 00:00:00.
        assertEquals(today() + " 00:00:00", query("select group_concat(tanggal) from logtrx where clientid = ?", ENENG));
        assertEquals("0 anggota   |   Total diambil: Rp 0   |   Total disetor: Rp 0", phone.text("dpk_ringkasan"));
    }

    /** ENENG with a second PINJAMAN MIKRO loan: each loan keeps its own payment row. */
    @Test
    public void specialWithdrawalPaysTwoLoansOfOneProduct() throws Exception {
        server = new StandInServer(seed -> {
            try {
                JSONArray loans = seed.getJSONArray("dailyloan");
                // The copy via toString makes an independent object, so changing its LoanNo and
                // balances leaves the first loan in the seed untouched.
                loans.put(new JSONObject(loans.getJSONObject(1).toString()).put("LoanNo", "1012400009").put("OsPrincipal", "80000")
                        .put("OsNishbah", "20000").put("PrincipalCur", "8000").put("NishbahCur", "2000"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Phone phone = DaySync.centre();
        phone.act("item recyclerViewAgt 1");
        phone.act("tap btn_penarikan_khusus");
        phone.waitFor(500);
        phone.act("item pk_box_hutang 0");
        phone.act("item pk_box_hutang 1");
        phone.act("item pk_box_simpanan 0");
        phone.act("tap pk_simpan");
        phone.act("tap button1");
        // The first loan takes 150,000 and the second PrincipalCur 8,000 plus NishbahCur 2,000, so
        // the two rows sum to 160,000.
        assertEquals("160000", query("select sum(value) from trx where clientid = ? and jenis = 'LOAN'", ENENG));
    }

    @Test
    public void specialWithdrawalKeepsTheMinimumAndHoldsToTheServersLocksAndTypes() throws Exception {
        server = new StandInServer();
        Phone phone = DaySync.centre();
        phone.act("item recyclerViewAgt 1");
        phone.act("tap btn_penarikan_khusus");
        phone.waitFor(500);
        String screen = phone.screen();
        // POKOK never; HARIRAYA locked for branch 101; 2,000 stays in each account
        assertTrue(screen, screen.contains("Simpanan WAJIB") && screen.contains("Bisa ditarik: Rp 58,150"));
        assertTrue(screen, screen.contains("Simpanan SUKARELA") && screen.contains("Bisa ditarik: Rp 163,000"));
        assertFalse(screen, screen.contains("HARIRAYA") || screen.contains("POKOK"));

        phone.act("item pk_box_hutang 0");
        // Picks the second savings account, whose available amount is below the 150,000 weekly
        // installment of the chosen loan.
        phone.act("item pk_box_simpanan 1");
        assertTrue(phone.text("pk_keterangan").contains("belum cukup untuk 1 minggu angsuran (Rp 150,000)"));
        // With not enough to pay the installment, saving is disabled.
        assertFalse(phone.view("pk_simpan").isEnabled());
    }

    @Test
    public void specialWithdrawalFollowsTheServersSettings() throws Exception {
        server = new StandInServer(seed -> {
            try {
                JSONObject p = seed.getJSONObject("penarikan");
                // Allows HARIRAYA withdrawals through the first lock entry.
                p.getJSONArray("kunci_simpanan").getJSONObject(0).put("hariraya", "boleh");
                // Marks the second withdrawable savings type as not takeable, so SUKARELA
                // disappears from the screen.
                p.getJSONArray("simpanan_tarik").getJSONObject(1).put("ambil", "ga");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Phone phone = DaySync.centre();
        phone.act("item recyclerViewAgt 1");
        phone.act("tap btn_penarikan_khusus");
        phone.waitFor(500);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Simpanan HARIRAYA") && screen.contains("Bisa ditarik: Rp 68,000"));
        assertFalse(screen, screen.contains("SUKARELA"));
    }

    @Test
    public void cashTransferFromTheDeskReachesTheCentre() throws Exception {
        server = new StandInServer();
        Phone phone = DaySync.dashboard();
        phone.act("tap droping");
        assertEquals(daftar_droping.class, phone.top().getClass());
        phone.act("tap input");
        // Picks the first entry, Kas, as the source and the second, centre 001, as the
        // destination.
        phone.act("item select_dialog_listview 0");
        phone.act("tap button1");
        phone.act("item select_dialog_listview 1");
        phone.act("tap button1");
        phone.act("type nilaidrop 500000");
        phone.act("tap bt_save");
        // The centre's incoming money shows the new transfer.
        assertEquals("500,000", phone.text("dana_masuk"));
        assertTrue(phone.screen().contains("Dari : KAS - Ke : 001"));
        // Stored with dari 'Kas', ke '001', today's date and the officer's NIK.
        assertEquals("500000", query("select jumlah from droping where dari = 'Kas' and ke = '001' and tanggal = ? and nik = ?",
                today(), DaySync.NIK));

        phone.act("back");
        phone.act("tap input_btc");
        DaySync.listed(phone, "recyclerView");
        // The centre screen lists Kas among the transfer sources.
        assertTrue(phone.text("dropdari").endsWith("Kas, "));
        assertEquals("500,000", phone.text("pemasukan_total"));
    }

    private static void transfer(Phone phone, String amount) {
        // Always Kas to centre 001, so calls that repeat it on the same day target the same
        // transfer.
        phone.act("tap input");
        phone.act("item select_dialog_listview 0");   // Kas
        phone.act("tap button1");
        phone.act("item select_dialog_listview 1");   // 001
        phone.act("tap button1");
        phone.act("type nilaidrop " + amount);
        phone.act("tap bt_save");
    }

    @Test
    public void savingTheSameTransferAgainReplacesIt() throws Exception {
        server = new StandInServer();
        Phone phone = DaySync.dashboard();
        phone.act("tap droping");
        transfer(phone, "500000");
        transfer(phone, "300000");
        // The second save of the same source, destination and day shows its amount, 300,000,
        // instead of a sum.
        assertEquals("300,000", phone.text("dana_masuk"));
        // Only one transfer row with an amount is left for the day.
        assertEquals("1", query("select count(*) from droping where jumlah > 0 and tanggal = ? and nik = ?", today(), DaySync.NIK));
    }

    @Test
    public void decimalTransferAmountIsRefusedWithoutACrash() throws Exception {
        server = new StandInServer();
        Phone phone = DaySync.dashboard();
        phone.act("tap droping");
        // A decimal amount such as 1.5 is not a whole rupiah figure.
        transfer(phone, "1.5");
        assertEquals(daftar_droping.class, phone.top().getClass());
        // Nothing is stored, and the transfer list screen stays on top without a crash.
        assertEquals("0", query("select count(*) from droping"));
    }
}
