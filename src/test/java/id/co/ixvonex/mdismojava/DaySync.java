package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Starts the centre-meeting jobs as an officer does each day: logged in (the prefs the login
 * writes, for the seed officer on her bound phone), the dashboard, the day's sync against the
 * stand-in server (Sinkron → loading_btc), then Transaksi Center.
 */
final class DaySync {
    static final String NIK = "010101/2019";

    private DaySync() {}

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The dashboard after the day's sync (Sinkron → loading_btc). */
    static Phone dashboard() throws Exception {
        System.setProperty("phone.androidId", "a1b2c3d4e5f60001");
        Phone phone = new Phone();
        System.clearProperty("phone.androidId");
        prefs().edit().putBoolean("login_app", true).putString("nik", NIK).putString("nama", "SITI AMINAH")
                .putString("hp", "081200000001").putString("devid", "a1b2c3d4e5f60001")
                .putString("cabang", "SUKAMAJU").putString("jabatan", "FIELD OFFICER")
                .putString("kodecabang", "101").putString("email", "").putString("devidD", "a1b2c3d4e5f60001")
                .putBoolean("trainee_mode", false).apply();
        // the dashboard's own sync runs once a session and only on weekdays: marked as tried, so
        // that every run syncs the same way, through Sinkron
        Field tried = MainActivity.class.getDeclaredField("autoSyncTried");
        tried.setAccessible(true);
        tried.set(null, true);
        phone.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        phone.act("tap sinkron_tombol");
        phone.waitFor(1000);
        phone.act("tap button1");
        for (int i = 0; i < 100 && !"selesai".equals(prefs().getString("sinkron_proses", "")); i++) {
            phone.waitFor(100);
        }
        for (int i = 0; i < 30 && phone.dialog() == null; i++) {
            phone.waitFor(100);
        }
        phone.act("tap bt_close");
        phone.act("back");
        return phone;
    }

    /** The day's centres (Transaksi Center) after the day's sync. */
    static Phone daysCentres() throws Exception {
        Phone phone = dashboard();
        phone.act("tap input_btc");
        listed(phone, "recyclerView");
        return phone;
    }

    /** Waits (up to 3 s) for the list that the screen fills in the background. */
    static void listed(Phone phone, String list) {
        for (int i = 0; i < 30; i++) {
            androidx.recyclerview.widget.RecyclerView r = (androidx.recyclerview.widget.RecyclerView) phone.view(list);
            if (r.getAdapter() != null && r.getAdapter().getItemCount() > 0) {
                break;
            }
            phone.waitFor(100);
        }
        phone.waitFor(100);
    }

    /** Centre 001 of the day, opened from the day's list. */
    static Phone centre() throws Exception {
        Phone phone = daysCentres();
        phone.act("item recyclerView 0");
        listed(phone, "recyclerViewAgt");
        return phone;
    }

    /** First value of the first row of sql on md.db. */
    static String query(String sql, String... args) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("md.db", Context.MODE_PRIVATE, null);
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }
}
