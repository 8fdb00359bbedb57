/*
 * Uploads one center-monitoring photo, with its branch, center, officer and location fields, as a
 * multipart POST. It deletes the local file once the server replies with a 2xx status. enqueue
 * schedules the worker under a name built from the center and timestamp, to run only while a
 * network is connected, with exponential backoff from 30 seconds. doWork drops the job when the
 * path is null or the file is missing. Every other failure returns retry, so a photo that reaches
 * the request stage is retried until an upload succeeds.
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
 * Kirim foto Pantau Foto Center ke server, dengan RETRY OTOMATIS
 * (pola sama seperti D2dUploadWorker — tidak akan pernah dianggap
 * selesai sampai sukses terkirim).
 */
class FotoCenterUploadWorker(ctx: Context, params: WorkerParameters) : Worker(ctx, params) {

    companion object {
        private const val TAG = "FotoCenterUploadWorker"
        private const val URL_UPLOAD = "http://203.0.113.10:8585/api/foto_center/upload"

        /**
         * These keys are shared between the callers' Data and doWork. Unlike the D2D worker, there
         * are no client id, customer name or reason keys.
         */
        const val K_FOTO_PATH = "foto_path"
        const val K_EPOCH_MS = "epoch_ms"
        const val K_APP_VERSION = "app_version"
        const val K_CABANG = "cabang"
        const val K_NAMA_CABANG = "nama_cabang"
        const val K_CENTER = "center"
        const val K_NIK = "nik"
        const val K_NAMA_PET = "nama_petugas"
        const val K_LOKASI = "lokasi"
        const val K_LAT = "lat"
        const val K_LONG = "long"

        @JvmStatic
        fun enqueue(context: Context, data: Data) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val req = OneTimeWorkRequestBuilder<FotoCenterUploadWorker>()
                .setInputData(data)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            // The name is keyed by center rather than client. For example, center "01/3" with
            // epoch 1000 gives "fotocenter_01_3_1000", and a null center becomes "x". With APPEND,
            // a request whose name is already pending runs after the pending one.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "fotocenter_${data.getString(K_CENTER)?.replace('/', '_') ?: "x"}_${data.getLong(K_EPOCH_MS, 0L)}",
                    androidx.work.ExistingWorkPolicy.APPEND,
                    req
                )
        }
    }

    override fun doWork(): Result {
        val filePath = inputData.getString(K_FOTO_PATH)
        if (filePath == null) {
            Log.e(TAG, "foto_path null, drop")
            return Result.failure()
        }

        val foto = File(filePath)
        // This returns failure, not retry, because a deleted photo can never be uploaded and
        // retrying would loop.
        if (!foto.exists()) {
            Log.e(TAG, "file tidak ada: $filePath, drop")
            return Result.failure()
        }

        return try {
            // Each optional value passes through nz, so a missing input becomes an empty form
            // field; epoch_ms falls back to "0".
            val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "foto.jpg", foto.asRequestBody("image/jpeg".toMediaType()))
                .addFormDataPart("cabang", nz(inputData.getString(K_CABANG)))
                .addFormDataPart("nama_cabang", nz(inputData.getString(K_NAMA_CABANG)))
                .addFormDataPart("center", nz(inputData.getString(K_CENTER)))
                .addFormDataPart("nik", nz(inputData.getString(K_NIK)))
                .addFormDataPart("nama_petugas", nz(inputData.getString(K_NAMA_PET)))
                .addFormDataPart("lokasi", nz(inputData.getString(K_LOKASI)))
                .addFormDataPart("lat", nz(inputData.getString(K_LAT)))
                .addFormDataPart("long", nz(inputData.getString(K_LONG)))
                .addFormDataPart("epoch_ms", inputData.getLong(K_EPOCH_MS, 0L).toString())
                .addFormDataPart("app_version", nz(inputData.getString(K_APP_VERSION)))
                .build()

            val request = Request.Builder().url(Net.alamat(URL_UPLOAD)).post(multipart).build()
            // The client allows 30 s to connect and 60 s each for writing the photo and reading
            // the reply. Going past any of these throws, and the catch block turns that into a
            // retry.
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()

            // Only a 2xx status counts as delivered, and use closes the response on both branches.
            client.newCall(request).execute().use { resp ->
                if (resp.isSuccessful) {
                    Log.d(TAG, "upload sukses: center ${inputData.getString(K_CENTER)}")
                    // A failed delete is ignored, so the work still succeeds and the photo the
                    // server already has is not uploaded again.
                    try { foto.delete() } catch (e: Exception) { }
                    Result.success()
                } else {
                    Log.w(TAG, "upload gagal http ${resp.code} → retry")
                    Result.retry()
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "upload error (koneksi?) → retry: ${e.message}")
            // Network errors, timeouts and any other exception while sending reschedule the work
            // with backoff.
            Result.retry()
        }
    }

    /**
     * Turns null into an empty string.
     */
    private fun nz(s: String?) = s ?: ""
}
