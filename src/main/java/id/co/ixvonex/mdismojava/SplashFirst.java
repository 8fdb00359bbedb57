/*
 * Launch screen that shows the app version and, after two seconds, opens MainActivity if the
 * login_app flag is set or SplashScreen if not. On its first start in a process it installs a
 * default crash handler that records the crash through CrashLog and then passes it to the previous
 * handler. Every start sends crash records still pending.
 */
package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashFirst extends AppCompatActivity {
    private SharedPreferences preferences;
    /**
     * Holds the application context for the crash handler and marks that the handler is already
     * installed in this process.
     */
    private static Context konteksCrash;

    /**
     * This reads preferences, so it only works after onCreate has assigned them.
     */
    public boolean isLoggedIn() {
        return preferences.getBoolean("login_app", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before any content is set, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_logo_big);
        setContentView(R.layout.activity_splash_logo_big);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);

        // catat crash ke CrashLog, lalu serahkan ke penangan bawaan; kirim yang tertunda.
        // Dipasang sekali per proses, agar membuka aplikasi lagi tidak mencatat satu crash berulang.
        if (konteksCrash == null) {
            // The previous handler is captured first so crashes still reach it after the
            // replacement.
            final Thread.UncaughtExceptionHandler bawaan = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                // konteksCrash is read when the crash happens, so the latest application context
                // is used.
                CrashLog.simpan(konteksCrash, t, e, null);
                if (bawaan != null) bawaan.uncaughtException(t, e);
            });
        }
        // This is assigned after the null check, so later starts update the context without
        // installing a second handler.
        konteksCrash = getApplicationContext();
        CrashLog.kirimTertunda(this);

        String versiName = "";

        try {
            versiName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e); // harusnya tidak terjadi
        }

        String versiCode = String.valueOf(49);

        TextView versiTextView = findViewById(R.id.versi);
        versiTextView.setText("Version " + versiName);

        // The 2000 ms wait runs on a worker thread so the UI thread stays free while the splash is
        // shown.
        Thread thread = new Thread() {

            public void run() {
                try {
                    // Lama screen show
                    sleep(2000);


                    Intent intent;
                    // sudah login -> MainActivity, belum -> SplashScreen
                    if (isLoggedIn()) {
                        intent = new Intent(SplashFirst.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack, so Back does not
                        // return to it.
                        SplashFirst.this.finish();
                    } else {
                        intent = new Intent(SplashFirst.this, SplashScreen.class);
                        startActivity(intent);
                        SplashFirst.this.finish();
                    }

                } catch (InterruptedException e) {
                    // If the sleep is interrupted, no next screen is started and the splash stays
                    // open.
                    e.printStackTrace();
                }
            }
        };

        thread.start();
    }
}
