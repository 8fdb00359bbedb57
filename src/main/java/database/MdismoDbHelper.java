package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Writes the withdrawal typed for one savings account of a leaving member (table
 * auto_agt_keluar: clientid, accno, prodid, prodname, balance, withdrawal).
 */
public class MdismoDbHelper {

    private final Context context;
    private final String dbName;

    public MdismoDbHelper(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    public void updateWithdraw(String clientid, String accno, Integer withdrawal) {
        SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("withdrawal", withdrawal);
        db.update("auto_agt_keluar", values, "clientid = ? AND accno = ?", new String[]{clientid, accno});
        db.close();
    }
}
