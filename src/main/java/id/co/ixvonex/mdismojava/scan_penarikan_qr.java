/*
 * Scans a QR code and returns its text to the calling activity under EXTRA_QR_RESULT with
 * RESULT_OK. Any exit before a scan result arrives leaves RESULT_CANCELED.
 */
package id.co.ixvonex.mdismojava;

import android.content.Intent;
import android.os.Bundle;

public class scan_penarikan_qr extends androidx.appcompat.app.AppCompatActivity {

    public static final String EXTRA_QR_RESULT = "qr_result";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set default result ke CANCELED (jika user tekan back)
        setResult(RESULT_CANCELED);

        // On recreation the activity finishes at once instead of starting a second scan, so the
        // caller receives the canceled result.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        PindaiQr.mulai(this, hasil -> handleQrResult(hasil));
    }

    private void handleQrResult(String qrText) {
        // Kembalikan hasil String ke pemanggil
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_QR_RESULT, qrText);

        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
