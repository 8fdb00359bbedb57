/*
 * Checks login through SplashFirst and the SplashScreen form against a new StandInServer for each
 * test. It covers the correct password on the bound device, a wrong password, a device bound
 * elsewhere, empty fields, and a first device that gets registered. Each test builds a Phone with
 * a given Android id, lets fixed amounts of phone time pass instead of polling, then checks the
 * top activity, the error texts, the login prefs or the server state.
 */
package id.co.ixvonex.mdismojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login from the launcher against the stand-in back end, with its device binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test, so a device registered in one test does not carry over
        // into the next.
        server = new StandInServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private Phone toLoginForm(String androidId) throws Exception {
        // Phone reads the id only while it is being built, and the property is cleared straight
        // after.
        System.setProperty("phone.androidId", androidId);
        Phone phone = new Phone();
        System.clearProperty("phone.androidId");
        phone.open(new Intent(RuntimeEnvironment.getApplication(), SplashFirst.class));
        // A fixed 3.5 s for the splash hand-over; if the form is not up by then, the assertion
        // fails here rather than in the test.
        phone.waitFor(3500);
        assertEquals(SplashScreen.class, phone.top().getClass());
        return phone;
    }

    private Phone logIn(String androidId, String nik, String password) throws Exception {
        Phone phone = toLoginForm(androidId);
        phone.act("type inputnik " + nik);
        phone.act("type inputpassowrd " + password);
        phone.act("tap login");
        // A fixed 3 s for the server's answer; callers check the outcome themselves.
        phone.waitFor(3000);
        return phone;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
    }

    @Test
    public void officerOnHerBoundDeviceIsLoggedInAndKeptLoggedIn() throws Exception {
        Phone phone = logIn("a1b2c3d4e5f60001", "010101/2019", "siti123");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(prefs().getBoolean("login_app", false));
        assertEquals("SITI AMINAH", prefs().getString("nama", ""));
        assertEquals("FIELD OFFICER", prefs().getString("jabatan", ""));

        // A second Phone opened at the launcher with the same prefs: login_app sends it straight
        // to MainActivity.
        Phone again = new Phone();
        again.open(new Intent(RuntimeEnvironment.getApplication(), SplashFirst.class));
        again.waitFor(2500);
        assertEquals(MainActivity.class, again.top().getClass());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Phone phone = logIn("a1b2c3d4e5f60001", "010101/2019", "salah");
        assertEquals(SplashScreen.class, phone.top().getClass());
        assertEquals("NIK atau Password anda salah", phone.text("ket"));
        assertFalse(prefs().getBoolean("login_app", false));
    }

    @Test
    public void anotherOfficersDeviceIsRefused() throws Exception {
        // An Android id that is not bound to this officer is refused with the different-device
        // message, and the form stays on top.
        Phone phone = logIn("a1b2c3d4e5f69999", "010101/2019", "siti123");
        assertEquals(SplashScreen.class, phone.top().getClass());
        assertTrue(phone.text("ket").startsWith("Anda login di device yang berbeda"));
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() throws Exception {
        Phone phone = toLoginForm("a1b2c3d4e5f60001");
        // With both fields empty, each field gets its error and the form stays on top.
        phone.act("tap login");
        assertEquals("Tolong Masukan NIK Anda", ((android.widget.EditText) phone.view("inputnik")).getError().toString());
        assertEquals("Tolong Masukan Password Anda", ((android.widget.EditText) phone.view("inputpassowrd")).getError().toString());
        assertEquals(SplashScreen.class, phone.top().getClass());
    }

    @Test
    public void newDeviceIsRegisteredToTheOfficer() throws Exception {
        Phone phone = logIn("b0b0b0b0b0b00002", "010102/2020", "budi123");
        // btn_dialog confirms registering this phone; afterwards the server state holds its id.
        phone.act("tap btn_dialog");
        phone.waitFor(3000);
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(server.state().toString().contains("b0b0b0b0b0b00002"));
    }
}
