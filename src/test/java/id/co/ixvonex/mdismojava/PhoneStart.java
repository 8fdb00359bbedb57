package id.co.ixvonex.mdismojava;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * The start command's host (see README: ./start): launches the manifest's launcher activity on a
 * fresh install, then reads the user's actions, one a line, from the file named by phone.input
 * (the terminal of ./start) and shows the screen, with a PNG of it, after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {
    @Test
    public void run() throws Exception {
        File shots = new File(System.getProperty("phone.shots", "target/screens"));
        Phone phone = new Phone();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        phone.open(launch);
        phone.waitFor(500);
        show(phone, shots);
        BufferedReader in = new BufferedReader(new InputStreamReader(
                new FileInputStream(System.getProperty("phone.input", "/dev/null"))));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                phone.act(line);
            } catch (RuntimeException e) {
                System.out.println("(" + e + ")");
            }
            show(phone, shots);
        }
    }

    private static void show(Phone phone, File shots) throws Exception {
        System.out.print(phone.screen());
        if (phone.top() != null) {
            System.out.println("screenshot: " + phone.screenshot(shots));
        }
        System.out.flush();
    }
}
