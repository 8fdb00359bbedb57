/*
 * Drives the app's member screens through Phone, which taps, types and picks list items by view
 * id, and checks what the screens show, what lands in the local md.db database and what the
 * StandInServer recorded. Each test starts from setUp, which logs the officer in and waits for the
 * daily sync to fill the member tables, then walks to the first member of center 001 with
 * toMember. A saved capres is what the application form, the PPI survey and the BCTAP button build
 * on. The application form opens only when the capres date is an earlier day, which
 * capresOfYesterday produces by moving that date back. Intents that leave the app are read from
 * phone.outside in the order they were sent.
 */
package id.co.ixvonex.mdismojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A member's forms, from the browsed lists (daftar_center, daftar_anggota, agt_detil): the capres
 * form, the loan application, their photo and signatures, the PPI survey with its consent, the
 * transfer proof, the contact dialog and BCTAP tab, and the lists daftar_capres and
 * daftar_pengajuan.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberFormsTest {
    /**
     * Created anew in setUp and closed in tearDown; its state() is read as JSON to check what the
     * app sent, such as consents and transfers.
     */
    private StandInServer server;
    private Phone phone;
    /**
     * The app's own md.db, opened beside the app so tests can read the rows it wrote and shift
     * dates with plain SQL; closed in tearDown.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        // GPS value the app stores for every location it records; it comes back as
        // "-6.914800,107.609900" shortened to "-6.9148,107.6099" in lokasi_pen.
        System.setProperty("mdismo.gps", "-6.914800,107.609900");
        // Set only for the Phone constructor and cleared right after, so the id does not linger as
        // a system property once setup is done.
        System.setProperty("phone.androidId", "a1b2c3d4e5f60001");
        phone = new Phone();
        System.clearProperty("phone.androidId");
        phone.open(new Intent(RuntimeEnvironment.getApplication(), SplashFirst.class));
        phone.waitFor(3000);
        phone.act("type inputnik 010101/2019");
        phone.act("type inputpassowrd siti123");
        phone.act("tap login");
        phone.waitFor(2500);
        // Login must land on MainActivity, whose menu every later step starts from.
        assertEquals(MainActivity.class, phone.top().getClass());
        db = RuntimeEnvironment.getApplication().openOrCreateDatabase("md.db", Context.MODE_PRIVATE, null);
        // The forms read member data that arrives only with the sync, so setup blocks until it is
        // done.
        dailySync();
    }

    @After
    public void tearDown() {
        db.close();
        server.close();
        System.clearProperty("mdismo.gps");
    }

    /** The officer's daily sync, which starts after login, fills md.db (the *_all tables the lists read too). */
    private void dailySync() {
        // Polls up to 150 times at 100 ms (15 s at most) and stops only when both hold: the sync
        // banner is no longer visible and client_all has 4 members for center 001 of branch 101;
        // one() returns the count as text, so it is compared with "4".
        for (int i = 0; i < 150 && !(phone.view("lyt_auto_sync").getVisibility() != android.view.View.VISIBLE
                && "4".equals(one("select count(*) from client_all where centerid = '001' and branchcode = '101'"))); i++) {
            phone.waitFor(100);
        }
        // Fails setup outright when the loop ran out before the 4 members arrived.
        assertEquals("4", one("select count(*) from client_all where centerid = '001' and branchcode = '101'"));
    }

    /** Pengajuan menu, Daftar Center, center 001, its first member. */
    private void toMember() {
        phone.act("tap pengajuan");
        phone.act("tap center");
        phone.act("item recyclerView 0");
        assertEquals(daftar_anggota.class, phone.top().getClass());
        phone.act("item recyclerView 0");
        phone.waitFor(300);
        assertEquals(agt_detil.class, phone.top().getClass());
        // SUMIATI, client 1010010001, is the member that the later queries on pengajuan refer to.
        assertEquals("SUMIATI", phone.text("nama_agt"));
    }

    /** Back, answering the member screen's leave question when it asks. */
    private void back() {
        phone.act("back");
        // The member screen may ask before leaving, which shows as a dialog while agt_detil is
        // still on top; btn_dialog confirms it so back really leaves, and on any other screen a
        // dialog is left alone.
        if (phone.dialog() != null && phone.top() instanceof agt_detil) {
            phone.act("tap btn_dialog");
        }
    }

    /** Back to daftar_anggota and into the member again. */
    private void reopenMember() {
        // Leaving and reentering shows what the member screen loads from storage rather than what
        // is still in its fields.
        back();
        assertEquals(daftar_anggota.class, phone.top().getClass());
        phone.act("item recyclerView 0");
        phone.waitFor(300);
        assertEquals(agt_detil.class, phone.top().getClass());
    }

    /** Opens a new capres form (confirming the question) and answers the household questions. */
    private void fillCapres(String product, int purpose) {
        // button1 answers yes to the question that opens a new capres form.
        phone.act("tap capres");
        phone.act("tap button1");
        phone.act("type kehadiran 100");
        // Spinner picks go by position: menunggak 0 is stored as "Tidak Pernah", dinding 0 as 4,
        // atap 1 as 1 and lantai 2 as 0, as the first test's query shows.
        phone.act("item menunggak 0");
        phone.act("item tanggungrenteng 0");
        phone.act("item dinding 0");
        phone.act("item atap 1");
        phone.act("item lantai 2");
        phone.act("item kondisiasetnonpro 0");
        phone.act("item adalembaga 0");
        phone.act("type catatan Usaha warung");
        // These sums give the computed figures: 3,000,000 + 1,000,000 = 4,000,000 household
        // income, minus 1,500,000 costs = 2,500,000 net.
        phone.act("type pendapatansuami 3000000");
        phone.act("type pendapatanistri 1000000");
        phone.act("type biayarumahtangga 1500000");
        // Product and purpose are spinner positions; product 0 is PINJAMAN UMUM and purpose 1 is
        // T02 TERNAK AYAM.
        phone.act("item namapinjaman_capres " + product);
        phone.act("item tujuan_capres " + purpose);
    }

    private void saveCapres() {
        // Saving asks a yes/no question first, then shows a message dialog that must be closed
        // with dialog_ok before the form can be used again.
        phone.act("tap saveFormCapres");
        phone.act("tap button1");
        assertEquals("Data form capres sudah disimpan ", phone.text("dialog_message"));
        phone.act("tap dialog_ok");
    }

    /** The capres was made on an earlier day (the application form opens only the day after). */
    private void capresOfYesterday() {
        // Moves the tgl of every pengajuan row back one day, which opens the application form and
        // locks the capres; SQLite date() returns YYYY-MM-DD, so any time part of tgl is dropped.
        db.execSQL("update pengajuan set tgl = date(tgl, '-1 day')");
    }

    private void fillApplication(String amount, String approved) {
        // The final save either refuses with a dialog or asks to confirm; the caller handles
        // whichever comes.
        phone.act("tap pengajuan");
        phone.act("tap button1");
        phone.act("item namapinjaman 0");
        phone.act("item jenispinjaman 0");
        phone.act("item tujuanpinjaman 0");
        phone.act("item jangkawaktu 0");
        phone.act("item gp 0");
        phone.act("type jumlahpinjaman " + amount);
        phone.act("type persetujuanstafflapang " + approved);
        phone.act("item cashortransfer 0");
        phone.act("tap saveFormPengajuan");
    }

    /**
     * Returns the first column of the first row as text, or null when the query finds no row;
     * try-with-resources closes the cursor.
     */
    private String one(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void capresFormIsSavedWithItsSumsAndShownAgainWhenTheMemberIsReopened() {
        toMember();
        // the member opens without any form; "Input Capres" shows the capres form alone
        for (String field : new String[]{"kehadiran", "jumlahpinjaman", "jumlahtransfer", "ketmon"}) {
            // The field name is the failure message, so a failing check names the field that was
            // shown.
            assertFalse(field, phone.view(field).isShown());
        }
        fillCapres("0", 1);
        assertTrue(phone.view("kehadiran").isShown());
        assertFalse(phone.view("jumlahtransfer").isShown());
        assertFalse(phone.view("jumlahpinjaman").isShown());
        // The weekly 187,500 is a quarter of the 750000 stored below as kemampuanbayar, which is
        // 30% of the 2,500,000 net.
        assertEquals("4,000,000", phone.text("totalpendapatanrumahtangga"));
        assertEquals("2,500,000", phone.text("pendapatanbersih"));
        assertEquals("187,500", phone.text("kemampuanbayarminggu"));
        saveCapres();

        // The capres is a pengajuan row with status 'capres'; its id keys the rows in
        // capres_tujuan and lokasi_pen.
        String id = one("select id from pengajuan where clientid = '1010010001' and status = 'capres'");
        // nohp and namasuami were never typed in the form; they come from the member's synced
        // record.
        assertEquals("100|Tidak Pernah|4|1|0|4000000|1500000|2500000|750000|PINJAMAN UMUM|085700001111|SUAMI SUMIATI",
                one("select kehadiran||'|'||menunggak||'|'||dinding||'|'||atap||'|'||lantai||'|'||totalpendapatanrumahtangga||'|'||"
                        + "totalbiayarumahtangga||'|'||pendapatanbersih||'|'||kemampuanbayar||'|'||jenispinjamancapres||'|'||nohp||'|'||namasuami"
                        + " from pengajuan where id = '" + id + "'"));
        assertEquals("T02 TERNAK AYAM", one("select kode||' '||nama from capres_tujuan where id = '" + id + "'"));
        assertEquals("-6.9148,107.6099", one("select lokasi_capres from lokasi_pen where id = '" + id + "'"));

        reopenMember();
        phone.act("tap capres");
        assertEquals("100", phone.text("kehadiran"));
        assertEquals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)", phone.text("dinding"));
        assertEquals("2,500,000", phone.text("pendapatanbersih"));
        assertEquals("PINJAMAN UMUM", phone.text("namapinjaman_capres"));
        assertEquals("TERNAK AYAM", phone.text("tujuan_capres"));
        // The KK number was never entered, so it reopens empty.
        assertEquals("", phone.text("nokkagt"));

        // the camera mark at the end of the KK field starts the camera for the KK scan
        phone.screen();
        android.view.View kk = phone.view("nokkagt");
        // A lone ACTION_UP 5 px inside the field's right bound is enough to hit the mark; the
        // field reacts to the lift, with no press sent before it.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, kk.getRight() - 5, 10, 0);
        kk.dispatchTouchEvent(up);
        phone.settle();
        // The camera intent is the first to leave the app in this test, so it sits at index 0.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, phone.outside.get(0).getAction());
        assertEquals(android.view.View.VISIBLE, phone.view("previewContainer").getVisibility());
    }

    @Test
    public void capresIsEditedOnItsDayLockedAfterAndDeletedAfterTheSumQuestion() {
        toMember();
        fillCapres("0", 1);
        saveCapres();
        reopenMember();
        phone.act("tap capres");
        phone.act("type catatan Warung dan kue");
        // The extra 500,000 of other income raises the net from 2,500,000 to 3,000,000, as the
        // query below shows.
        phone.act("type pendapatanlain 500000");
        phone.act("tap saveEditForm");
        phone.act("tap button1");
        assertEquals("Data form capres sudah dirubah ", phone.text("dialog_message"));
        phone.act("tap dialog_ok");
        assertEquals("Warung dan kue|3000000", one("select catatan||'|'||pendapatanbersih from pengajuan"));

        // from the next day the capres is locked
        capresOfYesterday();
        reopenMember();
        phone.act("tap capres");
        // After the date shift the fields are disabled, so the stored figures can no longer
        // change.
        assertFalse(phone.view("catatan").isEnabled());
        assertFalse(phone.view("pendapatansuami").isEnabled());

        // deleting asks a sum first
        phone.act("tap logob");
        phone.act("tap button1");
        // textView holds "a + b"; splitting on " + " gives the two addends, and one more than
        // their sum must be refused with the row kept.
        String[] sum = phone.text("textView").split(" \\+ ");
        int answer = Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]);
        phone.act("type editText " + (answer + 1));
        phone.act("tap button1");
        assertEquals("Mohon Maaf", phone.text("dialog_title"));
        phone.act("tap dialog_ok");
        assertEquals("1", one("select count(*) from pengajuan"));
        phone.act("tap logob");
        phone.act("tap button1");
        sum = phone.text("textView").split(" \\+ ");
        // The right sum leads to a last "Masih Yakin?" check; confirming removes the capres with
        // its foto_pen and lokasi_pen rows.
        phone.act("type editText " + (Integer.parseInt(sum[0]) + Integer.parseInt(sum[1])));
        phone.act("tap button1");
        assertEquals("Masih Yakin?", phone.text("dialog_title"));
        phone.act("tap dialog_ok");
        assertEquals("0 0 0", one("select (select count(*) from pengajuan)||' '||(select count(*) from foto_pen)||' '||(select count(*) from lokasi_pen)"));
    }

    @Test
    public void capresFormLeftEmptyNamesWhatIsMissingAndSavesNothing() {
        toMember();
        phone.act("tap capres");
        phone.act("tap button1");
        phone.act("type kehadiran 100");
        phone.act("tap saveFormCapres");
        phone.act("tap button1");
        // Every unanswered item is named on its own line; kehadiran is the only field filled, so
        // everything else appears.
        assertEquals("Form Capres Tidak Lengkap \n Yang kurang : \nTujuan Pinjaman\nPernah Menunggak\nPernah Tanggung Renteng\n"
                + "Dinding\nAtap\nLantai\nKondisi Aset\nPinjaman Lembaga Lain\nCatatan\nLengkapi analisa kemampuan bayar\n",
                phone.text("dialog_message"));
        // An incomplete form writes nothing to pengajuan.
        assertEquals(null, one("select jenispinjamancapres from pengajuan where clientid = '1010010001'"));

        // the PPI waits for a complete capres form
        phone.act("tap dialog_ok");
        phone.act("tap ppi");
        // The PPI does not open, so the member screen stays on top.
        assertEquals(agt_detil.class, phone.top().getClass());
    }

    @Test
    public void kkNumberIsFilledFromACameraPictureByTextRecognition() throws Exception {
        // The text-recognition result is taken from this property, so the picture's pixels do not
        // matter; finally clears it so no later test sees OCR text.
        System.setProperty("mdismo.ocr", "KARTU KELUARGA\n3273O1234567890I");
        try {
            toMember();
            phone.act("tap capres");
            phone.act("tap button1");
            phone.act("touch nokkagt 99 50");
            // A blank 640x480 JPEG in a temp file is what the camera hands back.
            java.io.File picture = java.io.File.createTempFile("kartu", ".jpg");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
                android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            phone.act("photo " + picture);
            // the box of the second line read, its letters O and I taken for digits
            phone.act("touch overlayView 50 75");
            // The 16 characters read "3273O1234567890I" end up as the 16 digits
            // "3273012345678901".
            assertEquals("3273012345678901", phone.text("nokkagt"));
        } finally {
            System.clearProperty("mdismo.ocr");
        }
    }

    @Test
    public void applicationIsSavedFromACapresOfAnEarlierDayAndShownAgain() {
        toMember();
        fillCapres("0", 1);
        saveCapres();
        // a capres made today does not open the application form yet
        phone.act("tap pengajuan");
        // With a capres made the same day, the application form refuses with this message and
        // saves nothing.
        assertEquals("Belum bisa menginput pengajuan ", phone.text("dialog_message"));
        phone.act("tap dialog_ok");

        capresOfYesterday();
        fillApplication("3000000", "2500000");
        // Product 0's limits are shown beside the amount; 3,000,000 lies between 1,000,000 and
        // 10,000,000.
        assertEquals("Min : 1,000,000 - Max : 10,000,000", phone.text("minmax"));
        phone.act("tap button1");
        assertEquals("Data form pengajuan sudah disimpan", phone.text("dialog_message"));
        phone.act("tap dialog_ok");
        // her active loan of this product is her 2nd, so this is her 3rd; no photo and signatures yet: the application waits
        assertEquals("PINJAMAN UMUM|REGULER|MODAL WARUNG|3|3000000|25|2500000|0|CASH|wait",
                one("select namapinjaman||'|'||jenispinjaman||'|'||tujuanpinjaman||'|'||pinjamanke||'|'||jumlahpinjaman||'|'||"
                        + "jkwaktubayar||'|'||setujustafflapang||'|'||graceperiode||'|'||cashortransfer||'|'||status from pengajuan"));

        // Reopened, the form shows the stored application, with the amount formatted with
        // thousands commas.
        reopenMember();
        phone.act("tap pengajuan");
        assertEquals("PINJAMAN UMUM", phone.text("namapinjaman"));
        assertEquals("MODAL WARUNG", phone.text("tujuanpinjaman"));
        assertEquals("3,000,000", phone.text("jumlahpinjaman"));
        assertEquals("25", phone.text("jangkawaktu"));
    }

    @Test
    public void applicationRulesOnRequiredFieldsAndAmounts() {
        toMember();
        fillCapres("0", 1);
        saveCapres();
        capresOfYesterday();

        // below the product's minimum
        fillApplication("500000", "500000");
        // 500,000 is under the 1,000,000 minimum; the refusal comes straight from the save, with
        // no confirm question.
        assertEquals("Jumlah Pinjaman Diluar Nalar", phone.text("dialog_title"));
        phone.act("tap dialog_ok");
        // above its maximum
        phone.act("type jumlahpinjaman 12000000");
        phone.act("tap saveFormPengajuan");
        assertEquals("Jumlah Pinjaman Diluar Nalar", phone.text("dialog_title"));
        phone.act("tap dialog_ok");
        // the officer may not approve more than the member asks
        phone.act("type jumlahpinjaman 2000000");
        // 2,500,000 approved against 2,000,000 asked is refused, though both lie in the product's
        // range.
        phone.act("type persetujuanstafflapang 2500000");
        phone.act("tap saveFormPengajuan");
        assertEquals("Persetujuan Staff Lapang tidak boleh melebihi pengajuan anggota", phone.text("dialog_message"));
        phone.act("tap dialog_ok");
        // a required field left empty
        phone.act("type persetujuanstafflapang ");
        phone.act("tap saveFormPengajuan");
        assertEquals("Data Belum Lengkap", phone.text("dialog_title"));
        // None of the refused saves wrote application fields to pengajuan.
        assertEquals(null, one("select namapinjaman from pengajuan"));
    }

    @Test
    public void photoAndSignaturesAreKeptAndShownOnTheApplication() {
        toMember();
        fillCapres("0", 1);
        saveCapres();
        capresOfYesterday();
        // The officer approves the full 3,000,000, which the signature screen later shows as "Rp.
        // 3,000,000".
        fillApplication("3000000", "3000000");
        phone.act("tap button1");
        phone.act("tap dialog_ok");

        // a signature before the photo is refused
        phone.act("tap lyt_ttd1");
        assertEquals("Foto belum ada", phone.text("dialog_title"));
        phone.act("tap dialog_ok");

        phone.act("tap lyt_fotoagt");
        assertEquals(ambil_foto.class, phone.top().getClass());
        // bUpload accepts the photo and returns to the member screen once the photo is kept.
        phone.act("tap bUpload");
        phone.waitFor(1000);
        assertEquals(agt_detil.class, phone.top().getClass());
        // After the photo, its tile shows the member's name.
        assertEquals("SUMIATI", phone.text("txt_ambilfoto"));

        phone.act("tap lyt_ttd1");
        assertEquals(ttd.class, phone.top().getClass());
        assertEquals("Rp. 3,000,000", phone.text("jumlah_pinjaman"));
        // an empty pad is not a signature
        phone.act("tap save_button");
        assertEquals("Tanda tangan belum jelas.\nMohon tanda tangan lagi.", phone.toast());
        // sign draws strokes on the pad, so the next save is accepted.
        phone.act("sign signature_pad");
        phone.act("tap save_button");
        assertEquals(agt_detil.class, phone.top().getClass());
        assertEquals("SUMIATI", phone.text("text_ttd1"));

        String id = one("select id from pengajuan");
        // The stored image data is only checked to be longer than 100 characters; it is not
        // decoded.
        assertTrue(one("select kode_file_foto from foto_pen where id = '" + id + "'").length() > 100);
        assertTrue(one("select kode_file_ttd_1 from foto_pen where id = '" + id + "'").length() > 100);
        // The photo's location goes to lokasi_pen.lokasi_foto from the same GPS value.
        assertEquals("-6.9148,107.6099", one("select lokasi_foto from lokasi_pen where id = '" + id + "'"));
    }

    @Test
    public void ppiSurveyIsAnsweredSignedWithConsentAndShownAgain() throws Exception {
        toMember();
        fillCapres("0", 1);
        saveCapres();
        // The PPI opens as soon as a complete capres exists; unlike the application form, it needs
        // no earlier-day capres.
        phone.act("tap ppi");
        assertEquals(ppi.class, phone.top().getClass());
        phone.act("tap button1");
        phone.act("item kawin 0");
        phone.act("item provinsi 3");
        phone.act("item jmlkeluarga 1");
        phone.act("item tabungan 1");
        phone.act("type jmltotkeluarga 5");
        phone.act("type jmlperempuan 2");
        // Answers reach the ppi row as they are picked, before saveFormPPI: kawin 0 is K, provinsi
        // 3 is D, jmlkeluarga 1 and tabungan 1 are B, and the typed counts are 5 and 2.
        String id = one("select id from pengajuan");
        assertEquals("K|D|B|B|5|2", one("select soala||'|'||soal1||'|'||soal2||'|'||soal3||'|'||soalb||'|'||soal14a from ppi where id = '" + id + "'"));

        phone.act("tap saveFormPPI");
        phone.act("tap button1");
        phone.act("tap dialog_ok");
        phone.act("tap lyt_fotoagt_ppi");
        assertEquals(ambil_foto_ppi.class, phone.top().getClass());
        phone.act("tap bUpload");
        phone.waitFor(1000);
        phone.act("tap lyt_ttd1_PPI");
        assertEquals(ttd.class, phone.top().getClass());
        // the member must agree to the use of her data before she signs
        phone.act("tap save_button");
        assertEquals("Persetujuan pemakaian data belum dicentang anggota.", phone.toast());
        // Ticking the consent box is what lets the signature save.
        phone.act("tap cb_consent_ppi");
        phone.act("sign signature_pad");
        phone.act("tap save_button");
        // Waits until the first signature's save, which also records the consent, has finished.
        phone.waitFor(1500);
        assertEquals(ppi.class, phone.top().getClass());
        phone.act("tap lyt_ttd2_PPI");
        phone.act("sign signature_pad");
        phone.act("tap save_button");

        // The consent row is agreed (Y) and sent (1); the server holds exactly one consent,
        // carrying the member's clientid and the logged-in officer's NIK.
        assertEquals("Y|1", one("select setuju||'|'||terkirim from consent_ppi where id = '" + id + "' and jenis = 'anggota_ppi'"));
        JSONArray sent = server.state().getJSONArray("persetujuan");
        assertEquals(1, sent.length());
        assertEquals("1010010001", sent.getJSONObject(0).getString("clientid"));
        assertEquals("010101/2019", sent.getJSONObject(0).getString("nik"));
        assertTrue(one("select kode_file_foto from foto_ppi where id = '" + id + "'").length() > 100);
        assertTrue(one("select kode_file_ttd_1 from foto_ppi where id = '" + id + "'").length() > 100);
        assertTrue(one("select kode_file_ttd_2 from foto_ppi where id = '" + id + "'").length() > 100);

        // Back from ppi returns to the member, and reopening the survey shows the stored answers
        // by their labels.
        back();
        phone.act("tap ppi");
        assertEquals("Kawin", phone.text("kawin"));
        assertEquals("Jawa Barat", phone.text("provinsi"));
        assertEquals("5", phone.text("jmltotkeluarga"));
        assertEquals("SUMIATI", phone.text("text_ttd1_PPI"));
    }

    @Test
    public void transferProofPhotoIsSentToTheServer() throws Exception {
        toMember();
        phone.act("tap transfer");
        // the amount comes first
        phone.act("tap lyt_fotobukti");
        assertEquals("Input jumlah transfer dahulu", phone.text("dialog_message"));
        phone.act("tap dialog_ok");
        phone.act("type jumlahtransfer 750000");
        phone.act("tap lyt_fotobukti");
        // The proof tile offers a list; position 0 and then button1 lead to the transfer photo
        // screen.
        phone.act("item select_dialog_listview 0");
        phone.act("tap button1");
        assertEquals(ambil_foto_transfer.class, phone.top().getClass());
        phone.act("tap bUpload");
        phone.waitFor(1000);
        assertEquals(agt_detil.class, phone.top().getClass());
        // Closes the dialog shown after the photo returns.
        phone.act("tap dialog_ok");
        phone.act("tap saveFormPengajuanTransfer");
        phone.waitFor(1500);
        assertEquals("Data transeran sudah masuk", phone.text("dialog_message"));
        // The server gets clientid, branch 101, center 001, the typed amount and the officer's
        // NIK; the file name is checked only for its .jpg ending.
        JSONObject t = server.state().getJSONArray("transfer").getJSONObject(0);
        assertEquals("1010010001 101 001 750000 010101/2019", t.getString("clientid") + " " + t.getString("cab") + " "
                + t.getString("cen") + " " + t.getString("jumlah") + " " + t.getString("nikst"));
        assertTrue(t.getString("file").endsWith(".jpg"));
    }

    @Test
    public void contactDialogAndBctapTabAreSentAsIntents() {
        // Registering a package named com.whatsapp gives the contact dialog a WhatsApp target,
        // which button1 picks.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(new android.content.pm.PackageInfo() {{ packageName = "com.whatsapp"; }});
        toMember();
        phone.act("tap telp");
        phone.act("tap button1");
        // The member's number 085700001111 is put after +62 as stored, with its leading 0.
        assertEquals("https://api.whatsapp.com/send?phone=+62085700001111", phone.outside.get(0).getDataString());
        phone.act("tap telp");
        // button2 dials the same number instead.
        phone.act("tap button2");
        assertEquals(Intent.ACTION_DIAL, phone.outside.get(1).getAction());
        assertEquals("tel:085700001111", phone.outside.get(1).getDataString());

        // BCTAP is offered for a house-renovation capres with its purposes PRR5 to PRR8
        db.execSQL("INSERT INTO productloan VALUES ('001.0009','Pinjaman Renovasi Rumah','50',2000000,20000000,50,50)");
        db.execSQL("INSERT INTO loanpurpose VALUES ('PRR5','ATAP RUMAH','S05','001.0009')");
        fillCapres("0", 0);
        // With product 0 the BCTAP button stays hidden.
        assertEquals(android.view.View.GONE, phone.view("tombol_bctap").getVisibility());
        // Position 3 is taken to be the added renovation product, and its purpose 0 to be PRR5.
        phone.act("item namapinjaman_capres 3");
        phone.act("item tujuan_capres 0");
        saveCapres();
        phone.act("tap capres");
        assertEquals(android.view.View.VISIBLE, phone.view("tombol_bctap").getVisibility());
        phone.act("tap tombol_bctap");
        Intent tab = phone.outside.get(2);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The link carries clientid, branchcode and centerid as query parameters and goes out as
        // the third intent, after the two contact intents.
        assertEquals("https://app.bctap.org/?clientid=1010010001&branchcode=101&centerid=001", tab.getDataString());
    }

    @Test
    public void capresAndApplicationListsOpenAndDeleteByLongPress() {
        toMember();
        fillCapres("0", 1);
        saveCapres();
        // From agt_detil to daftar_anggota, then to daftar_center.
        back();
        back();
        // daftar_center goes back to the menu on a second press
        back();
        back();
        assertEquals(pengajuan.class, phone.top().getClass());

        // today's capres
        phone.act("tap capres");
        assertEquals(daftar_capres.class, phone.top().getClass());
        // The capres list text must contain the member's name.
        assertTrue(phone.screen().contains("SUMIATI"));
        phone.act("item recyclerView 0");
        assertEquals(agt_detil.class, phone.top().getClass());
        phone.act("tap capres");
        // The row opens the member with the saved capres note.
        assertEquals("Usaha warung", phone.text("catatan"));
        back();

        // from the next day it is an application
        capresOfYesterday();
        // Back from daftar_capres to the menu, whose pengajuan list now holds the shifted capres.
        back();
        phone.act("tap pengajuan");
        assertEquals(daftar_pengajuan.class, phone.top().getClass());
        assertTrue(phone.screen().contains("SUMIATI"));
        phone.act("item recyclerView 0");
        assertEquals(agt_detil.class, phone.top().getClass());
        back();
        // A long click on the first row's lyt_parent asks to delete; button1 confirms.
        phone.view("lyt_parent").performLongClick();
        phone.settle();
        phone.act("tap button1");
        // Deleting keeps the row with status 'hapus', and the list then hides it.
        assertEquals("hapus", one("select status from pengajuan"));
        assertFalse(phone.screen().contains("SUMIATI"));
    }

    @Test
    public void aTransferAmountWithADecimalPointOpensTheProofPhoto() {
        toMember();
        phone.act("tap transfer");
        // An amount with a decimal point counts as filled, so the proof photo flow goes ahead.
        phone.act("type jumlahtransfer 750000.5");
        phone.act("tap lyt_fotobukti");
        phone.act("item select_dialog_listview 0");
        phone.act("tap button1");
        assertEquals(ambil_foto_transfer.class, phone.top().getClass());
    }

    /** A real press and hold on a capres row asks to delete it and does not also open the member. */
    @Test
    public void aLongPressOnACapresAsksToDeleteItWithoutOpeningTheMember() {
        toMember();
        fillCapres("0", 1);
        saveCapres();
        back();
        back();
        back();
        back();
        phone.act("tap capres");
        assertEquals(daftar_capres.class, phone.top().getClass());
        // The first child of the list is the SUMIATI row saved above.
        android.view.View row = ((androidx.recyclerview.widget.RecyclerView) phone.view("recyclerView")).getChildAt(0);
        long down = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Holding the press for 1500 ms of main-looper time passes Android's long-press timeout,
        // so the long click fires before the release.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        // The release must not also count as a tap: daftar_capres stays on top and the delete
        // question is waiting.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        phone.settle();
        assertEquals(daftar_capres.class, phone.top().getClass());
        // Confirming deletes, and the row leaves the list.
        phone.act("tap button1");
        assertFalse(phone.screen().contains("SUMIATI"));
    }
}
