/*
 * Starts the Play services code scanner for QR codes, or for formats the caller chooses, and
 * passes a non-empty raw value to the Hasil callback. An empty result, a cancellation or a scanner
 * failure finishes the calling activity, so that activity ends whenever no value is delivered.
 */
package id.co.ixvonex.mdismojava;

import android.app.Activity;
import android.widget.Toast;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

/**
 * Pemindai QR berbasis Google Code Scanner (GmsBarcodeScanner). Hasil dikembalikan lewat
 * callback Hasil; bila dibatalkan, gagal, atau kosong, activity ditutup.
 */
final class PindaiQr {

    private PindaiQr() {}

    /** Pindai QR code. */
    public static void mulai(Activity aktivitas, Hasil hasil) {
        mulai(aktivitas, hasil, Barcode.FORMAT_QR_CODE);
    }

    /** Pindai dengan format barcode yang diberikan. */
    public static void mulai(Activity aktivitas, Hasil hasil, int format, int... format_lain) {
        // One required format plus the varargs are passed as given. Calling with a single format
        // limits the scan to that format.
        GmsBarcodeScannerOptions opsi = new GmsBarcodeScannerOptions.Builder()
                .setBarcodeFormats(format, format_lain)
                .build();
        GmsBarcodeScanning.getClient(aktivitas, opsi)
                .startScan()
                .addOnSuccessListener(barcode -> {
                    // getRawValue can be null for content that is not text. Null and empty are
                    // both treated as unreadable.
                    String hasi = barcode.getRawValue();
                    if (hasi == null || hasi.isEmpty()) {
                        Toast.makeText(aktivitas, "QR tidak terbaca, coba lagi", Toast.LENGTH_SHORT).show();
                        aktivitas.finish();
                    } else {
                        // On success the activity stays open, and closing it is left to the
                        // callback.
                        hasil.dapat(hasi);
                    }
                })
                .addOnCanceledListener(aktivitas::finish)
                .addOnFailureListener(e ->
                        tampilkanPemindaiTidakTersedia(aktivitas, e));
    }

    /**
     * The exception itself is neither logged nor shown. Every failure gets the same message.
     */
    private static void tampilkanPemindaiTidakTersedia(Activity aktivitas, Exception e) {
        Toast.makeText(aktivitas,
                "Pemindai QR tidak tersedia. Perbarui Google Play services lalu coba lagi.",
                Toast.LENGTH_LONG).show();
        aktivitas.finish();
    }

    public interface Hasil {
        void dapat(String isi);
    }
}
