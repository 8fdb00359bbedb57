/*
 * Uploads the officer's monitoring records with status 'oke' one at a time through the shared
 * Volley queue. uploadMonitoring runs the query and hands the open cursor and database to
 * uploadDataWithBreak. That method sends the current row and, from the response callback, moves
 * the cursor and calls itself. The cursor, the database and an int[] counter are shared across
 * these asynchronous steps. Each accepted row is marked 'uploaded' locally. The first error closes
 * everything and stops the chain, and a completed chain reports its counts through onFinished.
 */
package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitoringHelper {

    private static final String URL_UPLOAD2 = "http://203.0.113.10:8383/tangkepmonitoring"; // URL endpoint server
    private static final String DB_NAME = "md.db";

    /**
     * Per-row result: onSuccess receives "oke" when the server reported success, and onError
     * receives a readable reason.
     */
    public interface VolleyCallback {
        void onSuccess(String msg);
        void onError(String msg);
    }

    public interface UploadCallback {
        void onSuccess(String id, String response);
        void onSuccessLocalFail(String id, String response);
        void onFinished(int success, int total);     // dipanggil setelah semua selesai
        void onEmpty();                              // dipanggil jika tidak ada data
        void onError(String msg);                    // dipanggil jika upload gagal
    }

    // Fungsi utama untuk melakukan upload data monitoring
    public static void uploadMonitoring(Context context, UploadCallback callback) throws JSONException {
        // The database stays open after this method returns. Only the final or error branch of the
        // upload chain closes it.
        SQLiteDatabase database_mdismo = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        String nik =
                context.getSharedPreferences("id.co.ixvonex.mdismo_java",
                        Context.MODE_PRIVATE).getString("nik_st_tamu", "");

        // The inner join keeps only records whose branch and center belong to this officer. The
        // left joins keep records that have no photo or location row, leaving those columns null.
        String mon = "select a.id, a.sts, a.tgl, a.nikof, a.namaof, a.loanno, c.kode_file_foto, c.kode_file_ttd_1,  d.lokasi_foto, a.clientname, a.tujuan, a.ketmon from monitoring a \n" +
                "inner join center_all b on a.branchcode = b.branchcode and a.centerid = b.centerid\n" +
                "left join foto_mon c on a.id = c.id\n" +
                "left join lokasi_mon d on a.id = d.id where sts = 'oke' and b.officercode = ?";

        Cursor cdn = database_mdismo.rawQuery(mon, new String[]{nik});

        // moveToFirst puts the cursor on the first row before the chain starts, and each step
        // reads whatever row the cursor is on.
        if (cdn != null && cdn.moveToFirst()) {

            int totalRecords = cdn.getCount();
            // jmlupload is a one-element array so the anonymous callbacks can increment a count
            // shared across steps.
            uploadDataWithBreak(context, database_mdismo, cdn, 0, totalRecords, new int[]{0}, callback);
        } else {
            if (cdn != null) cdn.close();
            database_mdismo.close();
            callback.onEmpty();
        }
    }

    private static void uploadDataWithBreak(Context context, SQLiteDatabase database_mdismo, Cursor cdn,
                                            int index, int totalRecords, int[] jmlupload,
                                            UploadCallback uploadCallback) {

        // The onSuccess branch below also ends the chain when moveToNext fails, so either path
        // reports onFinished.
        if (index >= totalRecords) {
            cdn.close();
            database_mdismo.close();
            uploadCallback.onFinished(jmlupload[0], totalRecords); // total record
            return; // Break
        }

        final JSONObject ndlopen = new JSONObject();
        try {
            ndlopen.put("id", cdn.getString(0));
            ndlopen.put("sts", cdn.getString(1));
            ndlopen.put("tgl", cdn.getString(2));
            ndlopen.put("nikof", cdn.getString(3));
            ndlopen.put("namaof", cdn.getString(4));
            ndlopen.put("loanno", cdn.getString(5));
            ndlopen.put("kode_file_foto", cdn.getString(6));
            ndlopen.put("kode_file_ttd_1", cdn.getString(7));
            ndlopen.put("lokasi_foto", cdn.getString(8));
            ndlopen.put("nama", cdn.getString(9));
            ndlopen.put("tujuan", cdn.getString(10));
            ndlopen.put("ketmon", cdn.getString(11));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The server receives a one-element JSON array per request.
        final JSONArray data_pengajuan = new JSONArray();
        data_pengajuan.put(ndlopen);

        // The first argument is the 1-based position in this run, so index 0 sends "1". Column 0
        // is the record id later used to mark the row uploaded.
        sendDataToServer(context, database_mdismo, String.valueOf(index + 1),
                cdn.getString(9), cdn.getString(0), data_pengajuan, new VolleyCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        // Only a server status of success produces "oke", so the counter counts
                        // accepted rows, for example 3 of 5.
                        if (msg.equals("oke")) {
                            jmlupload[0]++;
                        }

                        // lanjut ke record berikutnya
                        if (cdn.moveToNext()) {
                            uploadDataWithBreak(context, database_mdismo, cdn, index + 1, totalRecords,
                                    jmlupload, uploadCallback);
                        } else {
                            cdn.close();
                            database_mdismo.close();
                            uploadCallback.onFinished(jmlupload[0], totalRecords); // total record
                            jmlupload[0] = 0;
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        cdn.close();
                        database_mdismo.close();
                        uploadCallback.onError("Gagal mengupload data: " + msg);
                    }
                });
    }

    private static void sendDataToServer(Context context, SQLiteDatabase database_mdismo_,
                                         String id, String nama_mon, String id_reg, JSONArray data_pengajuan,
                                         VolleyCallback callback) {

        Response.ErrorListener error = error1 -> MonitoringHelper.onNetworkError(callback, error1);

        StringRequest sr = new StringRequest(Request.Method.POST, URL_UPLOAD2,
                response1 -> MonitoringHelper.onServerResponse(callback, database_mdismo_, id_reg, response1), error) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The whole array travels as one form field named penpin.
                params.put("penpin", data_pengajuan.toString());
                return params;
            }
        };

        // The host may be rewritten by Net.alamat through the queue's HurlStack.
        Net.queue(context).add(sr);
    }
    private static void onServerResponse(VolleyCallback callback, SQLiteDatabase database_mdismo, String id_reg, String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            String status = jsonResponse.getString("status");
            String error_code = jsonResponse.optString("error_code", "");
            String description = jsonResponse.optString("description", "");

            // The row is marked uploaded before success is reported, so the next query for sts =
            // 'oke' no longer returns it.
            if (status.equals("success")) {
                ContentValues cv = new ContentValues();
                cv.put("sts", "uploaded");
                database_mdismo.update("monitoring", cv, "id = ?", new String[]{String.valueOf(id_reg)});
                callback.onSuccess("oke");
            } else {
                String errorMessage;
                // The error status builds "code - description" from optional fields, for example
                // "E1 - duplicate". Any other status value gives a generic message.
                if (status.equals("error")) {
                    errorMessage = error_code + " - " + description;
                } else {
                    errorMessage = "Respons tidak valid.";
                }
                callback.onError(errorMessage);
            }
        } catch (JSONException e) {
            // A body that is not JSON or lacks a status field ends up here.
            callback.onError("JSON Parsing Error");
        }
    }

    private static void onNetworkError(VolleyCallback callback, VolleyError error) {
        callback.onError("Network Error: " + error.getMessage());
    }
}
