/*
 * Uploads one customer photo with its cab, center, nik, note and location fields, and deletes the
 * local file once the server has it. It follows the other upload workers, with two differences in
 * doWork. A null path fails without a log entry, and after a 2xx status the reply body is checked
 * for a rejection marker. A rejected photo is deleted and the work fails permanently, because the
 * payload is treated as bad rather than transient. Network errors and other statuses return retry,
 * and WorkManager reschedules with backoff from 30 seconds.
 */
package id.co.ixvonex.mdismojava

import android.content.Context
import android.util.Log

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Upload foto 1 nasabah ke server.
 * Persis pola D2dUploadWorker (retry otomatis sampai terkirim).
 */
class PantauFotoUploadWorker(ctx: Context, params: WorkerParameters) : Worker(ctx, params) {

    companion object {
        private const val TAG = "PantauFotoUpload"
        private const val URL_UPLOAD = "http://203.0.113.10:8585/api/pantau/foto/upload"

        const val K_FOTO_PATH = "foto_path"
        const val K_CAB = "cab"
        const val K_CENTER = "center"
        const val K_NIK = "nik"
        const val K_KETERANGAN = "keterangan"
        const val K_LAT = "lat"
        const val K_LONG = "long"
        const val K_EPOCH_MS = "epoch_ms"

        @JvmStatic
        fun enqueue(context: Context, data: Data) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val req = OneTimeWorkRequestBuilder<PantauFotoUploadWorker>()
                .setInputData(data)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            // A null center becomes empty here. Center "07/1" with epoch 1000 gives
            // "pantaufoto_07_1_1000", and no center gives "pantaufoto__1000". With APPEND, a
            // repeated name is chained after the pending request.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "pantaufoto_${nz(data.getString(K_CENTER)).replace('/', '_')}_${data.getLong(K_EPOCH_MS, 0L)}",
                    androidx.work.ExistingWorkPolicy.APPEND, req)
        }

        private fun nz(s: String?) = s ?: ""
    }

    override fun doWork(): Result {
        // Without a path nothing can ever be sent, so the work ends as failure without a log
        // entry.
        val filePath = inputData.getString(K_FOTO_PATH) ?: return Result.failure()
        val foto = File(filePath)
        // This returns failure rather than retry, since a file that has vanished cannot reappear
        // through retries.
        if (!foto.exists()) {
            Log.e(TAG, "file hilang: $filePath")
            return Result.failure()
        }
        return try {
            val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "foto.jpg", foto.asRequestBody("image/jpeg".toMediaType()))
                .addFormDataPart("cab", nz(inputData.getString(K_CAB)))
                .addFormDataPart("center", nz(inputData.getString(K_CENTER)))
                .addFormDataPart("nik", nz(inputData.getString(K_NIK)))
                .addFormDataPart("keterangan", nz(inputData.getString(K_KETERANGAN)))
                .addFormDataPart("lat", nz(inputData.getString(K_LAT)))
                .addFormDataPart("long", nz(inputData.getString(K_LONG)))
                .addFormDataPart("epoch_ms", inputData.getLong(K_EPOCH_MS, 0L).toString())
                .build()

            val request = Request.Builder().url(Net.alamat(URL_UPLOAD)).post(multipart).build()
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()

            // use is inline, so each return inside the lambda exits doWork directly, and the
            // response is still closed.
            client.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) {
                    Log.w(TAG, "http ${resp.code} → retry")
                    return Result.retry()
                }
                // server bisa menolak (payload rusak -> bukan transient)
                val body = resp.body?.string() ?: ""
                // This is a plain substring match on the raw reply. For example,
                // {"ok":false,"msg":"x"} counts as a rejection, while any 2xx body without that
                // exact text is accepted.
                if (body.contains("\"ok\":false")) {
                    Log.w(TAG, "ditolak server: $body")
                    // The photo is removed even when the server rejects it, so a failed job leaves
                    // no file behind.
                    try { foto.delete() } catch (_: Exception) {}
                    return Result.failure()
                }
                // A failed delete is ignored, and success is still returned.
                try { foto.delete() } catch (_: Exception) {} // foto sudah di server, hapus lokal
                Result.success()
            }
        } catch (e: Exception) {
            Log.w(TAG, "gagal kirim → retry: ${e.message}")
            // Exceptions while building or sending the request, including timeouts, reschedule the
            // work.
            Result.retry()
        }
    }
}
