/*
 * Drives the app's centre review screens end to end and checks both what they show and what the
 * server recorded. Each test runs against its own StandInServer and logs in through SplashFirst
 * with a device id that Phone reads when it is constructed. Phone.act sends taps, typing and list
 * picks, and waitFor gives background requests time to finish. Results are checked on screen
 * through Phone.text and rows, and on the server through server.state() and server.get. The tests
 * cover list tabs and search, an unreachable server, a coordinator changing branch, posting a
 * comment, uploading a centre photo and the info page's address.
 */
package id.co.ixvonex.mdismojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The centre review from the dashboard, its detail pages and the info page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PantauCenterTest {
    /**
     * Created before and closed after every test, so no test reads data another test wrote.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * phone.androidId is set only around the Phone constructor, so the id must be in place before
     * new Phone() and is gone for any later phone. The login fails the test unless MainActivity
     * ends on top.
     */
    private Phone logIn(String androidId, String nik, String password) throws Exception {
        System.setProperty("phone.androidId", androidId);
        Phone phone = new Phone();
        System.clearProperty("phone.androidId");
        phone.open(new Intent(RuntimeEnvironment.getApplication(), SplashFirst.class));
        // The splash screen must reach the login form before its fields can be typed into.
        phone.waitFor(3500);
        phone.act("type inputnik " + nik);
        phone.act("type inputpassowrd " + password);
        phone.act("tap login");
        phone.waitFor(2500);
        assertEquals(MainActivity.class, phone.top().getClass());
        return phone;
    }

    /** The branch manager of 101 on the review list. */
    private Phone reviewList() throws Exception {
        Phone phone = logIn("a1b2c3d4e5f60003", "010103/2018", "rina123");
        phone.act("tap pantau_center");
        phone.waitFor(1000);
        assertEquals(pantau_center.class, phone.top().getClass());
        return phone;
    }

    /**
     * Counts adapter items, not bound views, so rows scrolled off screen still count; the id must
     * name a RecyclerView or the cast throws.
     */
    private static int rows(Phone phone, String list) {
        return ((RecyclerView) phone.view(list)).getAdapter().getItemCount();
    }

    @Test
    public void reviewListByTabAndSearch() throws Exception {
        Phone phone = reviewList();
        assertEquals("101 · SUKAMAJU", phone.text("pc_cabang"));
        assertEquals("Semua (3)", phone.text("pc_tab_semua"));
        assertEquals(3, rows(phone, "pc_list"));

        // Its result is ignored. It runs before findViewHolderForAdapterPosition, which gives null
        // for a row that has not been laid out.
        phone.screen();
        RecyclerView list = (RecyclerView) phone.view("pc_list");
        Phone.withText(list.findViewHolderForAdapterPosition(0).itemView, "Tandai sudah dicek").performClick();
        phone.waitFor(1000);
        // Marking row 0 moves one of the three centres: Semua (3) becomes Belum dicek (2) plus
        // Sudah dicek (1).
        assertEquals("Belum dicek (2)", phone.text("pc_tab_belum"));
        assertEquals("Sudah dicek (1)", phone.text("pc_tab_sudah"));
        // The server records each check under review_dicek, with u holding the NIK of the user who
        // logged in.
        JSONArray dicek = server.state().getJSONArray("review_dicek");
        assertEquals(1, dicek.length());
        assertEquals("010103/2018", dicek.getJSONObject(0).getString("u"));

        phone.act("tap pc_tab_sudah");
        phone.waitFor(800);
        assertEquals(1, rows(phone, "pc_list"));
        // Returning to Semua first makes the search run over all three centres rather than only
        // the checked one. The lowercase melati still finds MELATI.
        phone.act("tap pc_tab_semua");
        phone.act("type pc_cari melati");
        phone.waitFor(800);
        assertEquals(1, rows(phone, "pc_list"));
        assertNotNull(Phone.withText(phone.view("pc_list"), "002 · MELATI"));
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyList() throws Exception {
        Phone phone = reviewList();
        phone.act("type pc_cari tidakada");
        phone.waitFor(800);
        assertEquals(0, rows(phone, "pc_list"));
        // With no match the list is empty and pc_kosong carries the message.
        assertEquals("Tidak ada center di daftar ini.", phone.text("pc_kosong"));
    }

    @Test
    public void reviewListShowsTheServerError() throws Exception {
        Phone phone = logIn("a1b2c3d4e5f60003", "010103/2018", "rina123");
        // Set after login, so the login still reaches the real test server; the list request then
        // goes to port 1, where the connection fails.
        System.setProperty("mdismo.server", "http://127.0.0.1:1");
        phone.act("tap pantau_center");
        phone.waitFor(1000);
        assertEquals(0, rows(phone, "pc_list"));
        assertTrue(phone.text("pc_kosong").startsWith("Tidak bisa menghubungi server."));
    }

    @Test
    public void coordinatorChangesTheBranch() throws Exception {
        // Device ...0004 with user agus123 lands on branch 102 first, as the next check shows.
        Phone phone = logIn("a1b2c3d4e5f60004", "020101/2017", "agus123");
        phone.act("tap pantau_center");
        phone.waitFor(1000);
        assertTrue(phone.text("pc_cabang").startsWith("102"));
        phone.act("tap pc_ganti_cabang");
        phone.waitFor(1000);
        assertEquals(pilih_cabang.class, phone.top().getClass());
        // The branch picker offers two branches. Picking item 0 returns to the review list on
        // branch 101 with its three centres.
        assertEquals(2, rows(phone, "pcb_list"));
        phone.act("item pcb_list 0");
        phone.waitFor(1000);
        assertEquals(pantau_center.class, phone.top().getClass());
        assertEquals("101 · SUKAMAJU", phone.text("pc_cabang"));
        assertEquals(3, rows(phone, "pc_list"));
    }

    @Test
    public void commentIsAddedToACentre() throws Exception {
        Phone phone = reviewList();
        // Row 0 opens detil_center for 001 · MAWAR. Tab index 3 shows comments, one of which the
        // server already holds.
        phone.act("item pc_list 0");
        phone.waitFor(1000);
        assertEquals(detil_center.class, phone.top().getClass());
        assertEquals("001 · MAWAR", phone.text("dc_judul"));
        phone.act("item dc_tabs 3");
        phone.waitFor(1000);
        assertNotNull(Phone.withText(phone.view("dc_pager"), "Tolong cek anggota yang sering titip setoran."));
        phone.act("type dc_teks anggota titip sudah ditegur");
        phone.act("tap dc_kirim");
        phone.waitFor(1000);
        assertNotNull(Phone.withText(phone.view("dc_pager"), "anggota titip sudah ditegur"));
        // The newest comment is the array's last entry, and it stores the text, the centre id and
        // the commenter's NIK.
        JSONArray komentar = server.state().getJSONObject("pantau").getJSONArray("komentar");
        JSONObject last = komentar.getJSONObject(komentar.length() - 1);
        assertEquals("anggota titip sudah ditegur", last.getString("teks"));
        assertEquals("001", last.getString("center"));
        assertEquals("010103/2018", last.getString("nik"));
    }

    @Test
    public void photoTakenForACentreReachesTheServer() throws Exception {
        Phone phone = reviewList();
        phone.act("item pc_list 0");
        phone.waitFor(1000);
        phone.act("item dc_tabs 2");
        phone.waitFor(1000);
        // The button label must match exactly, spaces included. Item 0 of the chooser that follows
        // is the camera.
        phone.act("press +  Tambah foto center");
        phone.act("item select_dialog_listview 0");      // Ambil dengan kamera
        // A real 640×480 JPEG is written so that the upload carries non-empty image bytes. The
        // photo act hands this file back as the camera's result.
        File picture = File.createTempFile("centre", ".jpg");
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        phone.act("photo " + picture);
        // field is the caption input and button1 is the dialog's positive button.
        phone.act("type field tempat minggon di teras");
        phone.act("tap button1");
        // The upload finishes in the background, so this polls for up to 5 s. If no photo arrives,
        // getJSONObject(0) throws and the test fails.
        long end = System.currentTimeMillis() + 5000;
        while (server.state().getJSONObject("pantau").getJSONArray("foto").length() == 0
                && System.currentTimeMillis() < end) {
            phone.waitFor(100);
        }
        JSONObject foto = server.state().getJSONObject("pantau").getJSONArray("foto").getJSONObject(0);
        assertEquals("001", foto.getString("center"));
        assertEquals("010103/2018", foto.getString("nik"));
        assertEquals("tempat minggon di teras", foto.getString("keterangan"));
        // Fetching the stored file by the name the server recorded proves the bytes themselves
        // arrived.
        assertTrue(server.get("/files/" + foto.getString("file")).length() > 0);

        // Switching to tab 3 and back to tab 2 reloads the photo list, which must now show the new
        // caption.
        phone.act("item dc_tabs 3");
        phone.act("item dc_tabs 2");
        phone.waitFor(1000);
        assertNotNull(Phone.withText(phone.view("dc_pager"), "tempat minggon di teras"));
    }

    @Test
    public void infoPageLoadsTheRulesFromTheServer() throws Exception {
        Phone phone = logIn("a1b2c3d4e5f60003", "010103/2018", "rina123");
        phone.act("tap info");
        assertEquals(info.class, phone.top().getClass());
        WebView web = (WebView) phone.view("webview");
        // The info page builds its address from server.base, so it follows the same server as
        // every other request.
        assertEquals(server.base + "/mdismo/review_center/aturan.php?key=YOUR_API_KEY",
                shadowOf(web).getLastLoadedUrl());
    }
}
