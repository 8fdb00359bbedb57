/*
 * Stand-in for the Google code scanner's GmsBarcodeScanner: there is no camera or scanner UI here.
 * startScan succeeds with the text the setting gives (system property mdismo.qr, see
 * mdismo.standin.Settings); with no setting the scan is cancelled, as when the user backs out.
 */
package com.google.mlkit.vision.codescanner;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;

import mdismo.standin.Settings;

public class GmsBarcodeScanner {

    GmsBarcodeScanner() {
    }

    public Task<Barcode> startScan() {
        String text = Settings.qrText();
        return text == null ? Tasks.forCanceled() : Tasks.forResult(new Barcode(text));
    }
}
