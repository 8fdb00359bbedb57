/*
 * Mirrors member thumbnail photos for one branch from a server list into app-private storage and a
 * local table. jalankan starts at most one background run. sinkron fetches the JSON list and
 * downloads each thumbnail whose file is missing or whose version changed, recording it in
 * foto_agt. It then deletes the rows and files of that branch that the server no longer lists.
 * thumbFile and fotoUrl let other code find a stored thumbnail and its full-photo URL by clientid,
 * and all methods share md.db and the fotoagt folder under the files directory.
 */
package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class FotoAgtSync {
    private static final String TAG = "FotoAgtSync";
    private static final String URL_FOTO_AGT = "http://203.0.113.10:8585/api/foto_agt";
    private static final String DB_NAME = "md.db";

    /**
     * Shared across all callers so only one sync runs at a time; it is set in jalankan and cleared
     * only in the worker's finally block, so a failed run still lets the next call start.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);

    public static void jalankan(final Context context, final String cabang) {
        // Blank branch codes return before the flag is taken, so they never block a later valid
        // call.
        if (cabang == null || cabang.trim().equals("")) {
            return;
        }
        if (!running.compareAndSet(false, true)) {
            return;
        }

        // The application context is kept so the background thread does not hold on to the
        // caller's context, such as an Activity.
        final Context appCtx = context.getApplicationContext();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sinkron(appCtx, cabang.trim());
                } catch (Exception ex) {
                    Log.e(TAG, "sinkron foto gagal", ex);
                } finally {
                    running.set(false);
                }
            }
        }).start();
    }

    private static void sinkron(Context context, String cabang) throws Exception {
        String body = httpGet(URL_FOTO_AGT + "?cabang=" + URLEncoder.encode(cabang, "UTF-8"));
        // A non-200 status or a network error gives null, ending the run before the database or
        // folder is touched; malformed JSON throws from the constructor and is logged by jalankan.
        if (body == null) {
            return;
        }
        JSONObject resp = new JSONObject(body);
        JSONArray data = resp.optJSONArray("data");
        if (data == null) {
            return;
        }

        // The folder must exist before downloadKe writes its temporary file into it.
        File dir = new File(context.getFilesDir(), "fotoagt");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        try {
            buatTabel(db);

            Set<String> clientidServer = new HashSet<String>();
            int unduh = 0;

            for (int i = 0; i < data.length(); i++) {
                JSONObject it = data.getJSONObject(i);
                String clientid = it.optString("clientid", "");
                String urlThumb = it.optString("thumb_url", "");
                long ver = it.optLong("ver", 0L);
                // Entries lacking a clientid or a thumbnail URL are skipped and not added to
                // clientidServer, so an existing local row for such a clientid in this branch is
                // deleted below.
                if (clientid.equals("") || urlThumb.equals("")) {
                    continue;
                }
                // Added before the download attempt, so a thumbnail that fails to download keeps
                // its old row and file instead of being deleted.
                clientidServer.add(clientid);

                File berkas = thumbFile(context, clientid);
                // verLokal gives -1 when no row exists, so a file with no row is fetched even for
                // server version 0 (0 != -1); an unchanged version with the file present skips the
                // request.
                boolean perluUnduh = !berkas.exists() || ver != verLokal(db, clientid);
                if (perluUnduh && downloadKe(urlThumb, berkas)) {
                    ContentValues cv = new ContentValues();
                    cv.put("clientid", clientid);
                    cv.put("cabang", cabang);
                    cv.put("foto_url", it.optString("foto_url", ""));
                    cv.put("ver", ver);
                    // The row is written only after a successful download, so a failed one leaves
                    // the old version recorded and is retried next run; replace on the clientid
                    // primary key overwrites any earlier row, including one recorded under another
                    // branch.
                    db.replace("foto_agt", null, cv);
                    unduh++;
                }
            }

            // Rows of this branch that the server no longer lists are removed with their thumbnails
            Cursor c = db.rawQuery("select clientid from foto_agt where cabang = ?",
                    new String[]{cabang});
            // Ids are collected first and deleted after the cursor is closed, so the table is not
            // changed while it is being read.
            Set<String> hapus = new HashSet<String>();
            while (c.moveToNext()) {
                String id = c.getString(0);
                if (!clientidServer.contains(id)) {
                    hapus.add(id);
                }
            }
            c.close();
            for (String id : hapus) {
                db.delete("foto_agt", "clientid = ?", new String[]{id});
                File f = thumbFile(context, id);
                if (f.exists()) {
                    f.delete();
                }
            }

            // The server count includes the entries skipped for a blank clientid or URL.
            Log.i(TAG, "sinkron foto cabang " + cabang + ": " + data.length()
                    + " di server, " + unduh + " didownload, " + hapus.size() + " dihapus");
        } finally {
            db.close();
        }
    }

    public static File thumbFile(Context context, String clientid) {
        File dir = new File(context.getFilesDir(), "fotoagt");
        // Slashes become dashes so a clientid cannot form subfolders; for example "12/345" is
        // stored as 12-345.jpg.
        return new File(dir, clientid.replace("/", "-") + ".jpg");
    }

    public static String fotoUrl(Context context, String clientid) {
        // Returns an empty string when no row exists, when the stored value is null, or when the
        // database fails.
        String hasil = "";
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            // The table is created if needed so the query works before the first sync has run.
            buatTabel(db);
            c = db.rawQuery("select foto_url from foto_agt where clientid = ?", new String[]{clientid});
            if (c.moveToNext()) {
                hasil = c.getString(0);
            }
        } catch (Exception ex) {
            Log.e(TAG, "fotoUrl", ex);
        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
        }
        return hasil != null ? hasil : "";
    }

    private static long verLokal(SQLiteDatabase db, String clientid) {
        Cursor c = db.rawQuery("select ver from foto_agt where clientid = ?", new String[]{clientid});
        long hasil = -1;
        if (c.moveToNext()) {
            hasil = c.getLong(0);
        }
        c.close();
        return hasil;
    }

    private static void buatTabel(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS foto_agt (clientid TEXT PRIMARY KEY, cabang TEXT, foto_url TEXT, ver INTEGER)");
    }

    private static String httpGet(String urlStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Net.alamat(urlStr)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            // readLine drops line breaks, so the body is joined without them, which the JSON
            // parsing in sinkron does not need.
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
            rd.close();
            return sb.toString();
        } catch (Exception ex) {
            Log.e(TAG, "httpGet " + urlStr, ex);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static boolean downloadKe(String urlStr, File tujuan) {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        // Data goes to a .tmp file first, so an interrupted download never leaves a partial .jpg
        // that sinkron would count as present.
        File tmp = new File(tujuan.getAbsolutePath() + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(Net.alamat(urlStr)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // A non-200 status returns before the temp file is created, leaving the existing
            // thumbnail untouched.
            if (conn.getResponseCode() != 200) {
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            // The old thumbnail is removed so the rename can take its name; the result of renameTo
            // becomes the method's result.
            if (tujuan.exists()) {
                tujuan.delete();
            }
            return tmp.renameTo(tujuan);
        } catch (Exception ex) {
            // Exceptions remove the partial temp file; returning false means sinkron does not
            // record the new version.
            if (tmp.exists()) {
                tmp.delete();
            }
            return false;
        } finally {
            try { if (out != null) out.close(); } catch (Exception e) { }
            try { if (in != null) in.close(); } catch (Exception e) { }
            if (conn != null) conn.disconnect();
        }
    }
}
