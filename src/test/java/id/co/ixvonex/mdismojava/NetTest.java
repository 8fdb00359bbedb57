/*
 * Checks that Net.alamat returns an address unchanged until the mdismo.server property is set, and
 * then replaces its scheme, host and port with that value.
 */
package id.co.ixvonex.mdismojava;

import static org.junit.Assert.assertEquals;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
    @After
    public void clearSetting() {
        // Clearing the property after each test stops the redirect from reaching later tests in
        // the same JVM.
        System.clearProperty("mdismo.server");
    }

    @Test
    public void settingPointsEveryAddressAtTheStandInKeepingPathAndQuery() {
        String url = "http://203.0.113.10:8585/api/foto_agt?cabang=01";
        assertEquals(url, Net.alamat(url));
        System.setProperty("mdismo.server", "http://127.0.0.1:8999");
        // The https address below loses its scheme too, so the property's scheme always wins.
        assertEquals("http://127.0.0.1:8999/api/foto_agt?cabang=01", Net.alamat(url));
        assertEquals("http://127.0.0.1:8999/regist/login_mdismo.php",
                Net.alamat("https://app-server.example/regist/login_mdismo.php"));
    }
}
