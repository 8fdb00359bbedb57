/*
 * Drives the centre meeting screens through Phone and checks both what is shown and the rows
 * written to md.db. A new StandInServer is started before each test and closed after it. DaySync
 * helpers open the day's centre list, a single centre or the dashboard, and its query reads single
 * values. Each test follows one path: attendance, a payment, a member's exit and its undo, the
 * refusal to disband a centre, the payment and withdrawal limits, the sync-date gate, and the text
 * of the disbursement details.
 */
package id.co.ixvonex.mdismojava;

import static id.co.ixvonex.mdismojava.DaySync.query;
import static id.co.ixvonex.mdismojava.DaySync.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The centre meeting: the day's centres, a centre's members, a member's transactions. */
@RunWith(RobolectricTestRunner.class)
public class CenterMeetingTest {
    /**
     * Client id of the first member of centre 001, used to find that member's trx and keluar rows.
     */
    private static final String SUMIATI = "1010010001";
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
    }

    @After
    public void stopServer() {
        // Runs after every test, including failed ones, so no server is left running into the next
        // test.
        server.close();
    }

    @Test
    public void daysCentresShowTheirMoneyAndDisbursements() throws Exception {
        Phone phone = DaySync.daysCentres();
        assertEquals(DailyCenterActivity.class, phone.top().getClass());
        // The day has one centre with four members.
        assertEquals("1 Center", phone.text("total_center"));
        assertEquals("4 Agt", phone.text("total_anggota"));
        String screen = phone.screen();
        assertTrue(screen, screen.contains("001 MAWAR 08:00 (4 Orang) Rp. 0"));
        assertTrue(screen, screen.contains("Cicilan 325,000"));
        assertEquals("Rp. 1,500,000", phone.text("totalcair"));

        // Opens the detail of the first disbursement in the list.
        phone.act("item recyclerViewCair 0");
        screen = phone.screen();
        assertTrue(screen, screen.contains("Pencairan Ibu YATI ROHAYATI"));
        assertTrue(screen, screen.contains("Pinjaman Ke 1"));
    }

    @Test
    public void centreListsItsMembersAndTakesAttendance() throws Exception {
        Phone phone = DaySync.centre();
        assertEquals(center.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("(1) 1010010001 | 01"));
        assertTrue(screen, screen.contains("(4) 1010010004 | 02"));
        // Opening the centre leaves one meeting-order row per member, four in all.
        assertEquals("4", query("select count(*) from geser"));

        // The second member is long-pressed, two list choices are confirmed with button1, and the
        // result is stored as absent, with the reason shown next to the member's name.
        phone.act("hold recyclerViewAgt 1");
        phone.act("item select_dialog_listview 1");
        phone.act("tap button1");
        phone.act("item select_dialog_listview 0");
        phone.act("tap button1");
        DaySync.listed(phone, "recyclerViewAgt");
        assertEquals(center.class, phone.top().getClass());
        assertEquals("Tidak", query("select absen from absen where nik = ? and tanggal = ?", "1010010002", today()));
        assertEquals("Sakit", query("select alasan from absen where nik = ? and tanggal = ?", "1010010002", today()));
        assertTrue(phone.screen().contains("ENENG KURNIA (Sakit)"));

        phone.act("back");
        DaySync.listed(phone, "recyclerView");
        assertEquals(DailyCenterActivity.class, phone.top().getClass());
    }

    @Test
    public void memberPaymentReachesTheCentreAndTheDaysTotals() throws Exception {
        Phone phone = DaySync.centre();
        phone.act("item recyclerViewAgt 0");
        assertEquals(agt.class, phone.top().getClass());
        // An instalment of 100,000 on the first loan and a voluntary deposit of 5,000 on the
        // second savings row make the 105,000 total: 100,000 + 5,000.
        phone.act("item layoutpinj 0");
        phone.act("type jumlah_angsuran 100000");
        phone.act("tap bt_save");
        phone.act("item linearsimp 1");
        phone.act("type depo 5000");
        phone.act("tap bt_save");
        assertEquals("Total : 105,000", phone.text("totalkudbay"));

        phone.act("back");
        assertEquals(center.class, phone.top().getClass());
        assertTrue(phone.screen().contains("#total 105,000"));
        // the rows that upload sends for this centre and officer
        assertEquals("100000", query("select value from trx where tgl = ? and cabang = '101' and center = '001' and nik = ?"
                + " and clientid = ? and jenis = 'LOAN'", today(), DaySync.NIK, SUMIATI));
        assertEquals("5000", query("select value from trx where tgl = ? and nik = ? and clientid = ? and jenis = 'SUKARELA'",
                today(), DaySync.NIK, SUMIATI));
        assertEquals("1", query("select urutan from trx where clientid = ? and jenis = 'LOAN'", SUMIATI));

        phone.act("back");
        DaySync.listed(phone, "recyclerView");
        assertEquals(DailyCenterActivity.class, phone.top().getClass());
        // The same 105,000 is carried up to the day's centre list as income and as the total.
        assertEquals("105,000", phone.text("pemasukan_total"));
        assertEquals("Rp. 105,000", phone.text("total2"));
    }

    @Test
    public void memberExitIsRecordedWithItsReasonsAndCanBeUndone() throws Exception {
        Phone phone = DaySync.centre();
        phone.act("item recyclerViewAgt 0");
        phone.act("tap keluartom");
        // The exit screen totals the member's withdrawals before the exit is saved with a death
        // reason.
        assertEquals("Total penarikan : 250,150", phone.text("dana_keluar"));
        phone.act("tap bt_save");
        phone.act("tap meninggal");
        phone.act("tap bt_save");
        assertEquals("Ibu SUMIATI sudah dikeluarkan", phone.text("dialog_message"));
        // The exit leaves three keluar rows for the member today, and the reason flag
        // MeninggalDunia is 1.
        assertEquals("3", query("select count(*) from keluar where clientid = ? and tgl = ?", SUMIATI, today()));
        assertEquals("1", query("select MeninggalDunia from auto_alasan_keluar where clientid = ?", SUMIATI));
        phone.act("tap dialog_ok");

        phone.act("back");
        phone.act("back");
        DaySync.listed(phone, "recyclerView");
        phone.act("item recyclerView 0");
        DaySync.listed(phone, "recyclerViewAgt");
        // out of the meeting order: the next member moves up
        assertNull(query("select nourut from geser where clientid = ?", SUMIATI));
        assertEquals("1", query("select nourut from geser where clientid = '1010010002'"));
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Meninggal dunia"));
        // After the exit the member's line shows the reason, and the centre total is negative:
        // -200,150.
        assertTrue(screen, screen.contains("#total -200,150"));

        // Tapping the exited member and confirming with button1 undoes the exit; the wait gives
        // the screen time before the keluar count is read.
        phone.act("item recyclerViewAgt 0");
        phone.act("tap button1");
        phone.waitFor(700);
        assertEquals("0", query("select count(*) from keluar where clientid = ?", SUMIATI));
    }

    @Test
    public void aCentreWithMembersStillInItIsNotDisbanded() throws Exception {
        Phone phone = DaySync.daysCentres();
        // Disbanding is refused while a member with an unpaid loan has not been exited, and no
        // bubar_center row is written.
        phone.act("tap bt_bubar");
        assertEquals("Belum Bisa Dibubarkan", phone.text("dialog_title"));
        assertTrue(phone.text("dialog_message").contains("SUMIATI (pinjaman belum lunas, belum dikeluarkan)"));
        assertEquals("0", query("select count(*) from bubar_center"));
    }

    @Test
    public void paymentsAreHeldToTheLoanAndTheSavingsRules() throws Exception {
        Phone phone = DaySync.centre();
        phone.act("item recyclerViewAgt 0");
        phone.act("item layoutpinj 0");
        // 1,500,001 is one more than the 1,500,000 left on the loan, so the payment is refused.
        phone.act("type jumlah_angsuran 1500001");
        phone.act("tap bt_save");
        assertEquals("Pembayaran melebihi sisa pinjaman 1,500,000", phone.text("dialog_message"));
        phone.act("tap dialog_ok");
        phone.act("tap bt_batal");

        phone.act("item linearsimp 2");
        assertEquals("SIMPANAN POKOK", phone.text("nama_simpanan"));
        phone.act("type wd 1000");
        phone.act("tap bt_save");
        assertEquals("Simpanan pokok tidak bisa ditarik", phone.text("dialog_message"));
        phone.act("tap dialog_ok");
        phone.act("tap bt_batal");

        phone.act("item linearsimp 1");
        // 139,000 is refused. The message allows 138,000 and requires a 2,000 minimum to remain,
        // so the balance is 140,000: 138,000 + 2,000.
        phone.act("type wd 139000");
        phone.act("tap bt_save");
        assertEquals("Sisa saldo minimal 2,000. Bisa ditarik : 138,000", phone.text("dialog_message"));
        phone.act("tap dialog_ok");
        phone.act("tap bt_batal");
        // None of the refused entries reached trx.
        assertEquals("0", query("select count(*) from trx"));

        // payoff: the rest of principal and margin, in place of the instalment
        phone.act("item layoutpinj 0");
        phone.act("tap tombolpelunasan");
        assertEquals("Pelunasan : 1,500,000", phone.text("pelunasan"));
        phone.act("tap bt_save");
        // The 1,500,000 payoff is stored split into 1,200,000 principal and 300,000 margin, and it
        // replaces the instalment shown on the loan.
        assertEquals("1200000", query("select pokok from pelunasan where loanno = '1012400001'"));
        assertEquals("300000", query("select nisbah from pelunasan where loanno = '1012400001'"));
        assertEquals("Cicilan : 1,500,000", phone.text("total_bayar_pinjaman"));
    }

    @Test
    public void centreScreensNeedTodaysSync() throws Exception {
        Phone phone = DaySync.dashboard();
        // A sync date other than today counts as not synced for today.
        DaySync.prefs().edit().putString("tgl_sinkron", "2020-01-01").apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), center.class);
        intent.putExtra("center_agt", "001");
        intent.putExtra("cabang_agt", "101");
        intent.putExtra("totc", "4");
        // Opening the centre screen directly with its extras ends back on the dashboard, and the
        // centre menu then refuses with the not-synced message.
        phone.open(intent);
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.act("tap input_btc");
        assertEquals("Anda belum mensinkron data", phone.text("dialog_message"));
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    /** A top-up whose old loan has no active loan row shows no loan type of the row before it; the detail keeps Oke. */
    @Test
    public void eachDisbursementShowsItsOwnLoanTypeAndItsDetailKeepsOke() throws Exception {
        Phone phone = DaySync.dashboard();
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("md.db", 0, null);
        // Clones disbursement 1012400091 under a new client, loan number and old loan number, with
        // pinjke set to '2', giving two top-up disbursements.
        String copy = "insert into disburse (clientid, clientname, branchcode, centerid, branchname, loandate, loanno, loan_lama,"
                + " pokok, productid, productname, rate, period, loanamount, rental, firstdue, disbdate, PurposeCode, purposename,"
                + " status, EntriedBy, ApprovedBy, pinjke, cair) select ?, ?, branchcode, centerid, branchname, loandate, ?, ?,"
                + " pokok, productid, productname, rate, period, loanamount, rental, firstdue, disbdate, PurposeCode, purposename,"
                + " status, EntriedBy, ApprovedBy, '2', cair from disburse where loanno = '1012400091'";
        db.execSQL(copy, new Object[]{"1010010001", "SUMIATI", "1012400095", "1012300001"});        // a regular top-up
        db.execSQL(copy, new Object[]{"1010010002", "ENENG KURNIA", "1012400096", "1012300002"});   // old loan not in mdloan
        // Only the first top-up gets an active mdloan row pointing at its old loan.
        db.execSQL("insert into mdloan (BranchCode, CenterID, OfficerCode, ClientID, LoanNo, Status, TopUpLoanNo, JenisTopUp)"
                + " values ('101', '001', ?, '1010010001', '1012400095', '3', '1012300001', 1)", new Object[]{DaySync.NIK});
        db.close();

        phone.act("tap input_btc");
        DaySync.listed(phone, "recyclerView");
        // Index 2 opens the third disbursement, the top-up whose old loan has no mdloan row.
        phone.act("item recyclerViewCair 2");
        // Nothing follows the Jenis label before the next line, so that row shows no loan type.
        assertTrue(phone.text("message"), phone.text("message").contains("Jenis \nPinjaman Ke 2"));
        assertEquals("Oke", phone.text("button3"));
    }

    /** Exit dialog of the first member: its first account's withdrawal is typed, the exit saved. */
    private String exitWithFirstWithdrawalTyped(String amount) throws Exception {
        Phone phone = DaySync.centre();
        phone.act("item recyclerViewAgt 0");
        phone.act("tap keluartom");
        // The account number is the second line of the savings name text.
        String account = phone.text("namasim").split("\n")[1];
        phone.act("type wdci " + amount);
        String shown = phone.text("wdci");
        phone.act("tap bt_save");
        phone.act("tap meninggal");
        phone.act("tap bt_save");
        return shown + "|" + query("select penarikan from keluar where clientid = ? and accountno = ? and tgl = ?",
                SUMIATI, account, today());
    }

    /** An exit withdrawal is stored as the field shows it, whether typed as zero or beyond the balance. */
    @Test
    public void anExitWithdrawalTypedAsZeroIsRecordedAsZero() throws Exception {
        // Typing 0 leaves the field showing empty text, and 0 is stored.
        assertEquals("|0", exitWithFirstWithdrawalTyped("0"));
    }

    @Test
    public void anExitWithdrawalBeyondTheBalanceIsRecordedAsTheZeroShown() throws Exception {
        // 999999999 is shown in the field as 0, and 0 is stored.
        assertEquals("0|0", exitWithFirstWithdrawalTyped("999999999"));
    }
}
