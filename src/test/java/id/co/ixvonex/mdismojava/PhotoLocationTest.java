/*
 * Drives the app through Phone from login and the day's sync to the photo screens, then checks
 * what reached the back end run by StandInServer and what is left in the app's files/mdismo
 * folder. setUp starts a fresh server and fixes the GPS reading through the mdismo.gps property.
 * tearDown clears that and the mock-location flag and stops the server, so each test starts from
 * the seed data. Uploads finish later in WorkManager workers, so checks poll with waitUntil, and a
 * new server row together with an empty mdismo folder is read as a photo that was sent.
 */
package id.co.ixvonex.mdismojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A centre's location photo from the day's centres and a member's door-to-door visit, taken with the
 * camera and GPS stand-ins and sent by their WorkManager workers to the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoLocationTest {
    /**
     * A new one per test; its constructor also points the app at it through the mdismo.server
     * property, which close clears again.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        // Every location read in these tests is this pair, and the tests expect it back unchanged
        // in the server's lokasi field.
        System.setProperty("mdismo.gps", "-6.9147,107.6098");
    }

    @After
    public void tearDown() {
        // The mock flag is set by only one test but cleared after every test so it cannot carry
        // over; the server is stopped last.
        System.clearProperty("mdismo.gps");
        System.clearProperty("mdismo.gps.mock");
        server.close();
    }

    /** Siti logs in on her phone; the day's sync runs by itself on the dashboard. */
    private Phone loggedInAndSynced() throws Exception {
        // Set only while this Phone is built and cleared right after, so no later Phone in the
        // same run sees it.
        System.setProperty("phone.androidId", "a1b2c3d4e5f60001");
        Phone phone = new Phone();
        System.clearProperty("phone.androidId");
        phone.open(new Intent(RuntimeEnvironment.getApplication(), SplashFirst.class));
        // Gives the splash screen time to reach the login form before typing into it.
        phone.waitFor(3000);
        phone.act("type inputnik 010101/2019");
        phone.act("type inputpassowrd siti123");
        phone.act("tap login");
        // The tests need the synced data, and the only sign of it waited on is the sync's success
        // toast; after 10 s the test fails.
        waitUntil(phone, 10000, () -> "Sinkron sukses".equals(phone.toast()));
        return phone;
    }

    /** Waits for a view that the screen fills in from its background loading. */
    private static void waitFor(Phone phone, String id) throws Exception {
        // phone.view throws IllegalArgumentException while the id is not on the screen yet, which
        // counts here as not shown rather than as a failure.
        waitUntil(phone, 3000, () -> {
            try {
                return phone.view(id).isShown();
            } catch (IllegalArgumentException notYet) {
                return false;
            }
        });
    }

    private static void waitUntil(Phone phone, long ms, Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time while phone.waitFor advances the phone; a condition
        // already true at the first check returns without any wait.
        long end = System.currentTimeMillis() + ms;
        while (!done.call()) {
            assertTrue("waited too long", System.currentTimeMillis() < end);
            phone.waitFor(100);
        }
    }

    /**
     * Fetches the whole state anew on each call, so polling conditions see rows as they arrive.
     */
    private JSONArray rows(String table) throws Exception {
        return server.state().getJSONArray(table);
    }

    /**
     * Photos waiting to be sent are kept in files/mdismo; a missing folder, where listFiles gives
     * null, counts as no photos.
     */
    private static File[] photos() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mdismo");
        File[] f = dir.listFiles();
        return f == null ? new File[0] : f;
    }

    @Test
    public void centrePhotoIsSavedUploadedAndFoundAgain() throws Exception {
        Phone phone = loggedInAndSynced();
        phone.act("tap input_btc");
        waitFor(phone, "isimap");
        phone.act("tap isimap");                       // centre 001 has no saved location yet
        // A centre without a saved location first asks in a dialog, whose bt_save_d2d leads to the
        // camera screen.
        waitUntil(phone, 3000, () -> phone.dialog() != null);
        phone.act("tap bt_save_d2d");
        assertEquals(ambil_foto_center.class, phone.top().getClass());
        // Upload returns at once to the day's centres with the saved toast; the sending itself is
        // left to the worker.
        phone.act("tap bUpload");
        assertEquals(DailyCenterActivity.class, phone.top().getClass());
        assertTrue(phone.toast().startsWith("Lokasi center tersimpan"));

        int before = 1;                                // the seed's photo of centre 003
        // Both halves matter: the new row shows the worker posted, the empty folder that the local
        // file was removed after the send.
        waitUntil(phone, 5000, () -> rows("foto_center").length() > before && photos().length == 0);
        // With before = 1, index 1 is the first row after the seed's, the one this upload added.
        JSONObject kept = rows("foto_center").getJSONObject(before);
        assertEquals("001", kept.getString("center"));
        assertEquals("101", kept.getString("cabang"));
        assertEquals("010101/2019", kept.getString("nik"));
        assertEquals("-6.9147,107.6098", kept.getString("lokasi"));
        // The row names a file that the server must also serve under /files/, so the image itself
        // arrived and not only its record.
        assertTrue(server.get("/files/" + kept.getString("file")).length() > 0);

        phone.act("tap isimap");                       // the next look-up finds it
        waitUntil(phone, 3000, () -> phone.top() instanceof cek_lokasi_center);
        assertEquals("Center 001", phone.text("nama_center"));
        assertTrue(phone.text("info_center").contains("SITI AMINAH"));
    }

    @Test
    public void visitPhotoOfAMemberIsUploaded() throws Exception {
        Phone phone = loggedInAndSynced();
        phone.act("tap input_btc");
        waitFor(phone, "isimap");
        // Opens the first centre's members; recyclerViewAgt 0 then picks the first member, whose
        // clientid and name are checked below.
        phone.act("item recyclerView 0");
        waitFor(phone, "clientname");
        phone.act("item recyclerViewAgt 0");
        phone.act("tap lokasitom");
        waitUntil(phone, 3000, () -> phone.dialog() != null);
        phone.act("tap bt_save_d2d");
        phone.act("item select_dialog_listview 1");   // "Anggota PAR"
        assertEquals(ambil_foto_d2d.class, phone.top().getClass());
        phone.act("tap bUpload");
        // The visit photo returns to the member list (agt), not to the day's centres.
        assertEquals(agt.class, phone.top().getClass());

        // Row 0 is read below, so the wait is for exactly one visit row together with the emptied
        // photo folder.
        waitUntil(phone, 5000, () -> rows("d2d").length() == 1 && photos().length == 0);
        JSONObject visit = rows("d2d").getJSONObject(0);
        assertEquals("1010010001", visit.getString("clientid"));
        assertEquals("SUMIATI", visit.getString("nama"));
        assertEquals("001", visit.getString("center"));
        assertEquals("Anggota PAR", visit.getString("alasan"));
        assertEquals("-6.9147,107.6098", visit.getString("lokasi"));

        // Once a visit is on record, the same button opens the check screen with the stored
        // reason.
        phone.act("tap lokasitom");
        waitUntil(phone, 3000, () -> phone.top() instanceof cek_lokasi_d2d);
        assertEquals("Alasan: Anggota PAR", phone.text("alasan"));
    }

    /**
     * Opens the centre photo screen for centre 001 directly, without login or sync, after writing
     * the officer's details the screen reads into the app's preferences.
     */
    private Phone photoScreen() throws Exception {
        // commit writes synchronously, so the values are in place before the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("id.co.ixvonex.mdismo_java", 0).edit()
                .putString("cab_staff_lapang", "101").putString("nik_staff_lapang", "010101/2019")
                .putString("nama_staff_lapang", "SITI AMINAH").putString("kode_cab_staff_lapang", "SUKAMAJU").commit();
        Phone phone = new Phone();
        phone.open(new Intent(RuntimeEnvironment.getApplication(), ambil_foto_center.class).putExtra("center", "001"));
        return phone;
    }

    @Test
    public void cameraSideStaysWhenTheScreenIsLeftAndResumed() throws Exception {
        Phone phone = photoScreen();
        phone.act("tap gantifoto");                    // front camera
        // Another activity on top stops the photo screen; back then resumes it, the path the
        // camera switch is checked across.
        phone.open(new Intent(RuntimeEnvironment.getApplication(), android.app.Activity.class));
        phone.act("back");
        assertFalse(((CompoundButton) phone.view("gantifoto")).isChecked());
    }

    @Test
    public void mockLocationIsRefusedAndNothingIsSaved() throws Exception {
        // Makes the location reading report itself as mocked; tearDown clears it.
        System.setProperty("mdismo.gps.mock", "true");
        Phone phone = photoScreen();
        phone.act("tap bUpload");
        // The refusal appears in the screen's dialog, and no photo file is kept.
        assertEquals("Anda menggunakan fake gps", phone.text("ket"));
        assertEquals(0, photos().length);
        phone.act("tap btn_dialog");
        // Closing the dialog finishes the photo screen, leaving no activity on top.
        assertNull(phone.top());
        // No upload worker was queued under the worker's class-name tag.
        assertTrue(WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(FotoCenterUploadWorker.class.getName()).get().isEmpty());
    }

    @Test
    @Config(instrumentedPackages = "androidx.work")   // WorkManager's clock is the phone's (SystemClock)
    public void failedUploadIsRetriedAndTheFileKeptUntilSent() throws Exception {
        // Kept so the live address can be put back once the first attempt has failed.
        String live = System.getProperty("mdismo.server");
        System.setProperty("mdismo.server", "http://127.0.0.1:9");   // back end unreachable
        Phone phone = photoScreen();
        phone.act("tap bUpload");
        WorkManager wm = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        String tag = FotoCenterUploadWorker.class.getName();
        // One attempt made and the work back in ENQUEUED means the worker asked for a retry
        // instead of ending as failed.
        waitUntil(phone, 5000, () -> {
            List<WorkInfo> w = wm.getWorkInfosByTag(tag).get();
            return w.size() == 1 && w.get(0).getRunAttemptCount() == 1 && w.get(0).getState() == WorkInfo.State.ENQUEUED;
        });
        // The photo stays on disk and the server still has only the seed's row.
        assertEquals(1, photos().length);
        assertEquals(1, rows("foto_center").length());

        System.setProperty("mdismo.server", live);                   // back online
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));   // the 30 s backoff
        // The retry then runs against the live server: it succeeds, the file goes and row 1 for
        // centre 001 is added.
        waitUntil(phone, 5000, () -> wm.getWorkInfosByTag(tag).get().get(0).getState() == WorkInfo.State.SUCCEEDED);
        assertEquals(0, photos().length);
        assertEquals(2, rows("foto_center").length());
        assertEquals("001", rows("foto_center").getJSONObject(1).getString("center"));
    }

    @Test
    public void photoWithoutLocationPermissionCanBeTakenAgain() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("id.co.ixvonex.mdismo_java", 0).edit()
                .putString("cab_staff_lapang", "101").putString("nik_staff_lapang", "010101/2019")
                .putString("nama_staff_lapang", "SITI AMINAH").putString("kode_cab_staff_lapang", "SUKAMAJU").commit();
        Phone phone = new Phone();
        // Denied before any screen opens, so each upload attempt below meets the missing
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Each photo screen in turn gets the extras any of them reads; a refused upload must leave
        // the button visible and the loading view gone so the officer can try again.
        for (Class<?> screen : new Class<?>[] {ambil_foto_d2d.class, ambil_foto_transfer.class, ambil_foto_pencairan.class,
                ambil_foto_center.class, ambil_foto_ppi.class, ambil_foto_rincian.class}) {
            phone.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "1010010001")
                    .putExtra("nama", "SUMIATI").putExtra("center", "001").putExtra("alasan", "Anggota PAR"));
            phone.act("tap bUpload");
            assertEquals(screen.getName(), android.view.View.VISIBLE, phone.view("bUpload").getVisibility());
            assertEquals(screen.getName(), android.view.View.GONE, phone.view("loading").getVisibility());
        }
        // None of the six screens kept a photo.
        assertEquals(0, photos().length);
    }
}
