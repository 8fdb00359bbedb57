/*
 * Deletes a client's stored disbursement photos that no longer match a current loan, together with
 * that client's disbursement locations.
 */
package id.co.ixvonex.mdismojava;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class FotoPencairanLokal {
    private FotoPencairanLokal() {
    }

    public static void buangKedaluwarsa(SQLiteDatabase db, String id, String addnewid, String disbdate) {
        // A null database or empty id changes nothing; null addnewid and disbdate become empty
        // strings.
        if (db == null || id == null || id.equals("")) {
            return;
        }
        String a = addnewid == null ? "" : addnewid;
        String d = disbdate == null ? "" : disbdate;
        // Photos without a loan number, or whose loan number is neither the given one nor disbursed on that date
        String syaratJadi = "ifnull(loanno,'') = '' or (loanno <> ? and "
                + "loanno not in (select ifnull(loanno,'') from disburse"
                + " where clientid = ? and disbdate = ?))";
        // The subquery wraps loanno in ifnull so a NULL in disburse cannot make NOT IN yield NULL
        // and match nothing.
        String hasJadi = "select count(*) from foto_pencairan where id = ? and (" + syaratJadi + ")";
        String hapusJadi = "delete from foto_pencairan where id = ? and (" + syaratJadi + ")";
        // The id is bound twice, for foto_pencairan.id and for disburse.clientid.
        String[] args = new String[]{id, d, id, a};
        Cursor cur = db.rawQuery(hasJadi, args);
        int jadi = 0;
        if (cur.moveToFirst()) {
            jadi = cur.getInt(0);
        }
        cur.close();
        // Locations are removed only when at least one photo row matched, and then all of them for
        // that id, whatever their loan number.
        if (jadi == 0) {
            return;
        }
        db.execSQL(hapusJadi, args);
        db.execSQL("delete from lokasi_pencairan where id = ?", new Object[]{id});
    }
}
