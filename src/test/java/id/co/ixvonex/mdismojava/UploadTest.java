/*
 * Drives the day's upload through the screens: meetingThenUpload logs in, waits for the sync,
 * records instalments for the first members of the first centre and opens the upload screen. Each
 * test then writes extra rows straight into the app's md.db, taps upload or kirim, and checks the
 * StandInServer's state, the phone's own tables, the dialog's message text and the files the app
 * writes. Some tests hook the app's Volley queue from Net.queue with a request event listener,
 * changing local data or the server address at the moment a given request is queued, to reproduce
 * timing faults. Polling goes through waitUntil against a wall-clock deadline.
 */
package id.co.ixvonex.mdismojava;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The upload of the day's transactions (MainActivity upload → upload) after a centre meeting
 * recorded payments: lock check, upload_trx, the server's count afterwards, consents, PDF report.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * Started before and stopped after each test, so no server state carries over between tests.
     */
    private StandInServer server;
    /**
     * The Robolectric application, used to open md.db directly and to read the app's resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Waits for a view that the screen fills in from its background loading. */
    private static void waitFor(Phone phone, String id) throws Exception {
        // A missing view makes phone.view throw IllegalArgumentException, read here as not shown
        // yet.
        waitUntil(phone, 3000, () -> {
            try {
                return phone.view(id).isShown();
            } catch (IllegalArgumentException notYet) {
                return false;
            }
        });
    }

    private static void waitUntil(Phone phone, long ms, Callable<Boolean> done) throws Exception {
        // Each failed check advances the phone 100 ms; once the wall-clock deadline passes the
        // test fails.
        long end = System.currentTimeMillis() + ms;
        while (!done.call()) {
            assertTrue("waited too long", System.currentTimeMillis() < end);
            phone.waitFor(100);
        }
    }

    /** Logs in, lets the day's sync run, records the instalments of the first members, opens upload. */
    private Phone meetingThenUpload(String androidId, String nik, String password, int payers) throws Exception {
        // The device id applies only while this Phone is built; clearing it at once keeps it from
        // later ones.
        System.setProperty("phone.androidId", androidId);
        Phone phone = new Phone();
        System.clearProperty("phone.androidId");
        phone.open(new Intent(app, SplashFirst.class));
        phone.waitFor(3000);
        phone.act("type inputnik " + nik);
        phone.act("type inputpassowrd " + password);
        phone.act("tap login");
        // The sync's success toast is the only signal waited on that the day's data is in md.db.
        waitUntil(phone, 10000, () -> "Sinkron sukses".equals(phone.toast()));
        phone.act("tap input_btc");
        waitFor(phone, "isimap");
        // Opens the first centre; the loop then records one instalment for each of the first
        // payers members, starting at member 0.
        phone.act("item recyclerView 0");
        for (int i = 0; i < payers; i++) {
            // The member list is shown again after each back, so each pass waits for it before
            // picking the next member.
            waitFor(phone, "clientname");
            phone.act("item recyclerViewAgt " + i);
            ((ViewGroup) phone.view("layoutpinj")).getChildAt(0).performClick();   // the loan's row
            // Lets the screen opened by the click finish before bt_save is tapped.
            phone.settle();
            phone.act("tap bt_save");                  // the instalment as proposed
            // Returns to the member list for the next payer.
            phone.act("back");
        }
        // Two more backs leave the member and centre lists, reaching the screen whose upload
        // button opens the upload screen.
        phone.act("back");
        phone.act("back");
        phone.act("tap upload");
        assertEquals(upload.class, phone.top().getClass());
        return phone;
    }

    /**
     * The ids of the phone's own trx rows for one centre, compared with what the server received;
     * a centre without rows gives an empty set.
     */
    private Set<String> phoneTrxIds(String center) {
        Set<String> ids = new HashSet<>();
        SQLiteDatabase db = app.openOrCreateDatabase("md.db", 0, null);
        Cursor c = db.rawQuery("select id from trx where center = ?", new String[]{center});
        while (c.moveToNext()) ids.add(c.getString(0));
        c.close();
        db.close();
        return ids;
    }

    /**
     * A set ignores order, so comparisons hold whatever order the rows were sent in.
     */
    private static Set<String> ids(JSONArray rows) throws Exception {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < rows.length(); i++) ids.add(rows.getJSONObject(i).getString("id"));
        return ids;
    }

    /**
     * First column of the first row, or null when the query finds nothing; the tests use that null
     * to show a row is absent.
     */
    private String one(String sql, String... args) {
        SQLiteDatabase db = app.openOrCreateDatabase("md.db", 0, null);
        Cursor c = db.rawQuery(sql, args);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return v;
    }

    @Test
    public void uploadRightAfterTheDaysSyncListsTheDaysCentres() throws Exception {
        Phone phone = DaySync.dashboard();   // a fresh install: no centre opened yet
        phone.act("tap upload");
        DaySync.listed(phone, "recyclerView");
        assertEquals("Center: 001", phone.text("center"));
    }

    @Test
    public void dayIsUploadedAndTheServerHoldsThePhonesTransactions() throws Exception {
        // Two payers, so two trx rows for centre 001 are expected in the server's batch.
        Phone phone = meetingThenUpload("a1b2c3d4e5f60001", "010101/2019", "siti123", 2);
        SQLiteDatabase db = app.openOrCreateDatabase("md.db", 0, null);
        ContentValues bubar = new ContentValues();      // as DailyCenterActivity's BUBARKAN writes it
        bubar.put("branchcode", "101");
        bubar.put("centerid", "001");
        // Takes the same tgl as the day's trx rows; uploaded 0 marks it unsent, and the test
        // expects it set to 1 after the upload.
        bubar.put("tgl", one("select tgl from trx limit 1"));
        bubar.put("nikof", "010101/2019");
        bubar.put("status", "bubar");
        bubar.put("uploaded", 0);
        db.insert("bubar_center", null, bubar);
        ContentValues consent = new ContentValues();    // as ttd keeps a member's consent
        consent.put("id", "PJ1010001");
        consent.put("clientid", "1010010001");
        consent.put("jenis", "anggota_ppi");
        // The version comes from the app's own string resource, so the consent matches the version
        // the app currently uses.
        consent.put("versi", app.getString(R.string.consent_ppi_versi));
        consent.put("setuju", "Y");
        consent.put("tgl_setuju", "2026-01-05 09:00:00");
        consent.put("nik_staff", "010101/2019");
        // terkirim 0 marks the consent as not yet sent, so the upload should post it, as the
        // persetujuan wait below expects.
        consent.put("terkirim", "0");
        db.insert("consent_ppi", null, consent);
        db.close();

        phone.act("tap upload");
        // Consents go only after the count check passes, as the count-short test shows, so waiting
        // for one also covers the batch before it.
        waitUntil(phone, 5000, () -> server.state().getJSONArray("persetujuan").length() == 1);
        JSONArray batches = server.state().getJSONArray("upload_trx");
        // Exactly one batch: the whole day goes in a single upload_trx call.
        assertEquals(1, batches.length());
        JSONArray trx = batches.getJSONObject(0).getJSONObject("data").getJSONArray("trx_data");
        assertEquals(2, trx.length());
        // The server holds the same trx ids as the phone, no more and no fewer.
        assertEquals(phoneTrxIds("001"), ids(trx));
        assertEquals(1, batches.getJSONObject(0).getJSONObject("data").getJSONArray("bubar_data").length());
        assertEquals("1", one("select uploaded from bubar_center where centerid = '001'"));
        assertEquals("1010010001", server.state().getJSONArray("persetujuan").getJSONObject(0).getString("clientid"));
        // The centre's upload_data row turns to upload on its own schedule, so it is polled; the
        // screen then offers the re-upload button.
        waitUntil(phone, 3000, () -> "upload".equals(one("select status from upload_data where center = '001'")));
        assertTrue(phone.view("upload2").isShown());      // the row now offers the re-upload

        Object[] copy = new Object[1];                    // the Realtime Database copy of the day
        // The path is the trx date, branch 101, the officer's nik with its slash as a dash, and
        // centre 001; a single-value read fetches the copy once.
        FirebaseDatabase.getInstance("https://YOUR_PROJECT_ID-default-rtdb.asia-southeast1.firebasedatabase.app/")
                .getReference("DATATRX/" + one("select tgl from trx limit 1") + "/101/010101-2019/001/TRX")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The anonymous listener can only write through an effectively final
                        // reference, hence the one-element array.
                        copy[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Gives the single-value read time to deliver before copy[0] is used as a JSON string of
        // trx rows.
        phone.waitFor(200);
        assertEquals(phoneTrxIds("001"), ids(new JSONArray((String) copy[0])));
    }

    /** A disbursement's photo and signatures kept on the phone go to Storage under PENCAIRAN with the day's upload. */
    @Test
    public void disbursementPhotoAndSignaturesGoToStorageWithTheUpload() throws Exception {
        Phone phone = meetingThenUpload("a1b2c3d4e5f60001", "010101/2019", "siti123", 2);
        // A small blank bitmap compressed and Base64-encoded through the app's Tools, then reused
        // as the photo and all three signatures.
        String kept = android.util.Base64.encodeToString(Tools.compressString(Tools.getStringImage(
                android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888), 90)),
                android.util.Base64.DEFAULT);
        SQLiteDatabase db = app.openOrCreateDatabase("md.db", 0, null);
        ContentValues foto = new ContentValues();       // as ambil_foto_pencairan and ttd keep them
        foto.put("id", "1010010004");
        foto.put("loanno", "1012400091");
        foto.put("kode_file_foto", kept);
        foto.put("kode_file_ttd_1", kept);
        foto.put("kode_file_ttd_saksi1", kept);
        foto.put("kode_file_ttd_saksi2", kept);
        db.insert("foto_pencairan", null, foto);
        db.close();

        phone.act("tap upload");
        // The files land under files/firebase/storage by branch and by the loan's disbursement
        // date read from the disburse table.
        File day = new File(app.getFilesDir(), "firebase/storage/PENCAIRAN/101/" + one("select disbdate from disburse where loanno = '1012400091'"));
        // The wait is on TTDSAKSI2; the other three files must then exist with content.
        waitUntil(phone, 5000, () -> new File(day, "1012400091_TTDSAKSI2").exists());
        for (String kind : new String[] {"FOTO", "TTD", "TTDSAKSI1"}) {
            assertTrue(new File(day, "1012400091_" + kind).length() > 0);
        }
        // The disbursement also goes out in the batch's disb_data.
        assertEquals(1, server.state().getJSONArray("upload_trx").getJSONObject(0).getJSONObject("data")
                .getJSONArray("disb_data").length());
    }

    /** The centre's PDF report goes to Downloads and out to another app through the FileProvider. */
    @Test
    public void reportPdfIsWrittenAndSharedThroughTheFileProvider() throws Exception {
        Phone phone = meetingThenUpload("a1b2c3d4e5f60001", "010101/2019", "siti123", 1);
        // kirim writes the PDF report and hands a share to another app; phone.outside collects
        // intents that left the app, and the last one carries the share in EXTRA_INTENT.
        phone.act("tap kirim");
        assertTrue(phone.toast(), !phone.outside.isEmpty());     // else the toast tells why
        Intent share = phone.outside.get(phone.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The FileProvider uri's last segment is the file's name in the public Downloads folder.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                uri.getLastPathSegment());
        byte[] written = Files.readAllBytes(pdf.toPath());
        assertEquals("%PDF", new String(written, 0, 4, StandardCharsets.US_ASCII));
        // Reading through the content resolver must give the same bytes, so the provider's uri
        // leads to that very file.
        try (InputStream shared = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(written, shared.readAllBytes());
        }
    }

    @Test
    public void lockedCentreGetsTheLockMessageAndUploadsNothing() throws Exception {
        // This officer's centre is locked in the seed, so no instalments are recorded, only the
        // upload is tried.
        Phone phone = meetingThenUpload("a1b2c3d4e5f60005", "020102/2021", "dewi123", 0);
        phone.act("tap upload");
        waitUntil(phone, 3000, () -> phone.dialog() != null);
        assertEquals("Center 001 DAHLIA sudah dikunci MIS cabang (tutup buku hari ini).", phone.text("message"));
        // A short extra wait so a late upload would have shown up before the empty count is
        // checked.
        phone.waitFor(500);
        assertEquals(0, server.state().getJSONArray("upload_trx").length());
        // The centre is not marked upload in upload_data either.
        assertEquals(null, one("select status from upload_data where cabang = '102' and center = '001' and status = 'upload'"));
    }

    /** A payment recorded while the upload is on its way: the server's count afterwards falls short. */
    @Test
    public void countShortOfThePhoneAfterTheUploadIsReportedAndConsentsWait() throws Exception {
        Phone phone = meetingThenUpload("a1b2c3d4e5f60001", "010101/2019", "siti123", 1);
        String tgl = one("select tgl from trx limit 1");
        // Adds one more trx row for centre 001 just as upload_trx is queued, so the batch carries
        // 1 row while the phone then has 2, and the later count check reports 1 of 2.
        RequestQueue.RequestEventListener late = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("/upload_trx")) {
                SQLiteDatabase db = app.openOrCreateDatabase("md.db", 0, null);
                ContentValues v = new ContentValues();      // a savings deposit as agt writes it
                v.put("id", "8SUKARELA_0020003_101_001_1010010002_" + tgl);
                v.put("tgl", tgl);
                v.put("cabang", "101");
                v.put("center", "001");
                v.put("groupid", "01");
                v.put("clientid", "1010010002");
                v.put("accountno", "1010010002.03");
                v.put("nik", "010101/2019");
                v.put("jenis", "SUKARELA");
                v.put("value", 5000);
                v.put("withdrawal", 0);
                db.insert("trx", null, v);
                db.close();
            }
        };
        // Removed again in finally, so the listener cannot fire in later requests even when the
        // wait fails.
        Net.queue(app).addRequestEventListener(late);
        try {
            phone.act("tap upload");
            waitUntil(phone, 5000, () -> phone.dialog() != null);
        } finally {
            Net.queue(app).removeRequestEventListener(late);
        }
        assertEquals("Data transaksi center 001 BELUM sepenuhnya terkirim ke server (server: 1 dari 2 data)."
                + "\n\nTekan tombol UPLOAD lagi dan tunggu sampai selesai dulu, baru lanjut ke PERSETUJUAN.",
                phone.text("message"));
        assertEquals(1, server.state().getJSONArray("upload_trx").getJSONObject(0)
                .getJSONObject("data").getJSONArray("trx_data").length());
        // No consent was sent, since the count fell short.
        assertEquals(0, server.state().getJSONArray("persetujuan").length());
    }

    @Test
    public void serverErrorOnTheCountIsReportedAndTheUploadKept() throws Exception {
        Phone phone = meetingThenUpload("a1b2c3d4e5f60001", "010101/2019", "siti123", 1);
        String live = System.getProperty("mdismo.server");
        RequestQueue.RequestEventListener down = (request, event) -> {
            // Switches the address only when the count check is queued, after upload_trx has gone,
            // so the server keeps the batch while the check fails.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("/dev_cek_trx_staff.php")) {
                System.setProperty("mdismo.server", "http://127.0.0.1:9");   // the back end stops answering
            }
        };
        Net.queue(app).addRequestEventListener(down);
        try {
            phone.act("tap upload");
            waitUntil(phone, 5000, () -> phone.dialog() != null);
        } finally {
            Net.queue(app).removeRequestEventListener(down);
            // The live address is put back even on failure, since the server's state is read
            // afterwards.
            System.setProperty("mdismo.server", live);
        }
        assertEquals("Tidak bisa mengecek ke server (gagal) — periksa sinyal/data, lalu tekan UPLOAD lagi.",
                phone.text("message"));
        JSONObject kept = server.state().getJSONArray("upload_trx").getJSONObject(0);
        // The kept batch still holds all of the phone's trx ids for the centre.
        assertEquals(phoneTrxIds("001"), ids(kept.getJSONObject("data").getJSONArray("trx_data")));
        assertEquals(0, server.state().getJSONArray("persetujuan").length());
    }

    /** A centre of more than 40 members still gets its PDF report. */
    @Test
    public void reportPdfOfACentreOfMoreThanFortyMembersIsShared() throws Exception {
        Phone phone = meetingThenUpload("a1b2c3d4e5f60001", "010101/2019", "siti123", 1);
        SQLiteDatabase db = app.openOrCreateDatabase("md.db", 0, null);
        for (int i = 0; i < 41; i++) {                  // as the day's sync writes a large centre's members
            ContentValues member = new ContentValues();
            member.put("branchcode", "101");
            member.put("centerid", "001");
            member.put("groupid", "09");
            // Ids 1010019000 to 1010019040: the two-digit suffix 00 to 40 after 10100190 gives 41
            // members in group 09 beside the seed's.
            member.put("clientid", String.format("10100190%02d", i));
            member.put("clientname", "ANGGOTA " + i);
            db.insert("client", null, member);
        }
        db.close();
        phone.act("tap kirim");
        // The toast is passed as the message, so a failure shows why no share went out.
        assertTrue(phone.toast(), !phone.outside.isEmpty());
    }

    /** The upload itself fails on the way: the officer is told and the centre is not marked uploaded. */
    @Test
    public void failedUploadIsReportedAndTheCentreNotMarkedUploaded() throws Exception {
        Phone phone = meetingThenUpload("a1b2c3d4e5f60001", "010101/2019", "siti123", 1);
        String live = System.getProperty("mdismo.server");
        System.setProperty("mdismo.server", "http://127.0.0.1:9");   // no signal
        try {
            phone.act("tap upload");
            waitUntil(phone, 5000, () -> phone.dialog() != null);
            // A short extra wait so any late send would show before the checks.
            phone.waitFor(500);
        } finally {
            System.setProperty("mdismo.server", live);
        }
        assertEquals("Upload data center 001 gagal, periksa sinyal lalu coba lagi.", phone.text("message"));
        assertEquals(0, server.state().getJSONArray("upload_trx").length());
        // No upload_data row for centre 001 has the upload status.
        assertEquals(null, one("select status from upload_data where center = '001' and status = 'upload'"));
    }

    /** Backing out of the re-upload leaves the PDF report working. */
    @Test
    public void reportPdfAfterTheReUploadIsCancelled() throws Exception {
        Phone phone = meetingThenUpload("a1b2c3d4e5f60001", "010101/2019", "siti123", 1);
        // The first upload succeeds and offers upload2; tapping it and then button2 (Batal) backs
        // out of the re-upload.
        phone.act("tap upload");
        waitUntil(phone, 5000, () -> phone.view("upload2").isShown());
        phone.act("tap upload2");
        phone.act("tap button2");                        // Batal
        phone.act("tap kirim");
        assertTrue(phone.toast(), !phone.outside.isEmpty());
    }
}
