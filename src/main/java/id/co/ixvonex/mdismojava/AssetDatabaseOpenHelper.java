/*
 * saveDatabase builds the database only when its file is missing. It reads the whole asset into a
 * UTF-8 string and executes it into a temporary database. That file is then renamed to the real
 * name. The real file therefore appears only after every statement has committed, and a failed
 * build leaves nothing under databaseName, so the next call starts over.
 */
package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the base schema into the app's database: when the database file does not exist yet, it is
 * created and the statements of assets/md.sql (one per line, "--" lines are comments) are run in
 * one transaction.
 */
public class AssetDatabaseOpenHelper {

    private static final String ASSET_SQL = "md.sql";

    private final Context context;
    private final String databaseName;

    public AssetDatabaseOpenHelper(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    public void saveDatabase() {
        // Any existing file counts as finished; its tables are not checked or updated against the
        // asset.
        if (context.getDatabasePath(databaseName).exists()) {
            return;
        }
        String sql;
        try (InputStream in = context.getAssets().open(ASSET_SQL)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            sql = out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/" + ASSET_SQL, e);
        }
        String tempName = databaseName + ".tmp";
        // Removes a temporary database left by an earlier failed run, so the statements run on an
        // empty file.
        context.deleteDatabase(tempName);
        SQLiteDatabase db = context.openOrCreateDatabase(tempName, Context.MODE_PRIVATE, null);
        db.beginTransaction();
        try {
            // Statements are split on line breaks, so each one must sit on a single line; a
            // statement spread over lines would run in pieces and fail.
            for (String line : sql.split("\n")) {
                String statement = line.trim();
                if (!statement.isEmpty() && !statement.startsWith("--")) {
                    db.execSQL(statement);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        // If a statement throws, the transaction rolls back and the exception escapes before this
        // rename, leaving the temporary file for the next call to delete.
        if (!context.getDatabasePath(tempName).renameTo(context.getDatabasePath(databaseName))) {
            throw new IllegalStateException("cannot create database " + databaseName);
        }
    }
}
