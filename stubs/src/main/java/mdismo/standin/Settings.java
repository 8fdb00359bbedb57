/*
 * Shared helper of the stand-ins in stubs/ (not part of any outside SDK): reads the settings that
 * take the place of device inputs, and finds the application context and the folder where the
 * Firebase stand-ins keep their data.
 *
 * Settings are Java system properties:
 *   mdismo.gps         "lat,long" of the location the GPS stand-ins report, with an accuracy
 *                      of 5 m (unset: no fix)
 *   mdismo.gps.mock    "true" marks that location as coming from a mock provider
 *   mdismo.qr          text the QR scanner stand-in returns (unset: the scan is cancelled)
 *   mdismo.camera      path of an image file the camera stand-in returns (unset: a plain
 *                      640x480 JPEG of one colour)
 *   mdismo.ocr         text the text-recognition stand-in returns, one block per line; a literal
 *                      "\n" also separates lines (unset: no text)
 *   mdismo.firebase.dir  folder for the Firebase Database/Storage stand-ins (unset: the app's
 *                      files dir + "/firebase")
 */
package mdismo.standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class Settings {

    private static Handler main;

    private Settings() {
    }

    /** Runs r on the main looper, as the real SDKs deliver their callbacks. */
    public static synchronized void onMain(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    /** The location given by mdismo.gps, or null when it is unset or not "lat,long". */
    public static Location location() {
        String s = System.getProperty("mdismo.gps");
        if (s == null) return null;
        String[] p = s.split(",");
        if (p.length < 2) return null;
        Location l = new Location("fused");
        try {
            l.setLatitude(Double.parseDouble(p[0].trim()));
            l.setLongitude(Double.parseDouble(p[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        if (Boolean.parseBoolean(System.getProperty("mdismo.gps.mock"))) {
            if (Build.VERSION.SDK_INT >= 31) {
                l.setMock(true);
            } else {
                try {
                    Location.class.getMethod("setIsFromMockProvider", boolean.class).invoke(l, true);
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }
        return l;
    }

    public static String qrText() {
        return System.getProperty("mdismo.qr");
    }

    public static String ocrText() {
        return System.getProperty("mdismo.ocr");
    }

    /** Bytes of the picture the camera returns. */
    public static byte[] cameraPicture() {
        String path = System.getProperty("mdismo.camera");
        if (path != null) {
            try {
                return Files.readAllBytes(new File(path).toPath());
            } catch (IOException ignored) {
                // falls back to the plain picture
            }
        }
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(120, 144, 156));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The application context, for stand-ins whose API takes no Context. */
    public static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    /** Folder of the Firebase stand-ins' data, sub is "database" or "storage". */
    public static File firebaseDir(String sub) {
        String d = System.getProperty("mdismo.firebase.dir");
        File base = d != null ? new File(d) : new File(appContext().getFilesDir(), "firebase");
        File f = new File(base, sub);
        f.mkdirs();
        return f;
    }
}
