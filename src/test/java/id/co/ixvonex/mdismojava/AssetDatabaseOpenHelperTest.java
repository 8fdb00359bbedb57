/*
 * Checks that AssetDatabaseOpenHelper.saveDatabase creates md.db on a fresh install with the
 * tables and base columns the screens need, and without the columns that later migrations add. It
 * then checks that a second call leaves the existing file alone. hasTable and hasColumn read the
 * schema through raw queries. A marker row written between the two calls shows whether the file
 * was replaced.
 */
package id.co.ixvonex.mdismojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseOpenHelperTest {

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // LIMIT 0 returns no rows, but the cursor still carries the table's column names for
        // getColumnIndex. The table name is concatenated, so only fixed names are passed.
        Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        try {
            return c.getColumnIndex(column) != -1;
        } finally {
            c.close();
        }
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        // sqlite_master holds one row per table name, so a count of exactly 1 means the table
        // exists.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            return c.getCount() == 1;
        } finally {
            c.close();
        }
    }

    @Test
    public void freshInstallGetsTheBaseSchemaOnce() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Confirms the first saveDatabase call really meets an install with no md.db.
        assertFalse(ctx.getDatabasePath("md.db").exists());

        new AssetDatabaseOpenHelper(ctx, "md.db").saveDatabase();

        SQLiteDatabase db = ctx.openOrCreateDatabase("md.db", Context.MODE_PRIVATE, null);
        // tables MainActivity alters before it creates anything, and the two whose presence
        // keeps its drop-and-recreate block from running
        for (String table : new String[]{"pengajuan", "center", "center_all", "geser", "trx", "mdloan",
                "mdloan_all", "logtrx", "disburse", "client", "client_all", "monitoring", "foto_pen",
                "absen", "dailysaving", "droping", "keluar", "pelunasan", "ppi",
                "auto_alasan_keluar", "officer_all"}) {
            assertTrue(table, hasTable(db, table));
        }
        // columns agt_detil, ppi and ppi_dinamis use; the migrations' columns are left to MainActivity
        assertTrue(hasColumn(db, "pengajuan", "jenispinjamancapres"));
        assertTrue(hasColumn(db, "pengajuan", "graceperiode"));
        // These columns come from migrations; their absence shows the base schema only.
        assertFalse(hasColumn(db, "pengajuan", "tgl_ttd"));
        assertFalse(hasColumn(db, "pengajuan", "gppokok"));
        assertFalse(hasColumn(db, "ppi", "soal3l"));
        assertFalse(hasColumn(db, "center", "latitude"));
        // The count of 1 expected later is this marker alone; if the second call had laid a copy
        // over the file, the row would be gone.
        db.execSQL("INSERT INTO versi VALUES (?)", new Object[]{"x"});
        db.close();

        // an existing md.db is left alone
        new AssetDatabaseOpenHelper(ctx, "md.db").saveDatabase();
        db = ctx.openOrCreateDatabase("md.db", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT versi FROM versi", null);
        assertEquals(1, c.getCount());
        c.close();
        db.close();
    }
}
