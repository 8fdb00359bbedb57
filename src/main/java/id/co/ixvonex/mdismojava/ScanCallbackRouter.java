/*
 * One object serves three callback interfaces, and each reads the same two constructor objects as
 * different types. Bitmaps expect a scan_penarikan_qr$2 and a BarcodeScanner, Volley responses a
 * MainActivity and a String, and OCR text clicks an agt_detil and an EditText. An instance
 * therefore fits only the callback whose pair it was built with; the other two would throw
 * ClassCastException.
 */
package id.co.ixvonex.mdismojava;

import android.widget.EditText;

import com.google.mlkit.vision.barcode.BarcodeScanner;

public final class ScanCallbackRouter implements com.otaliastudios.cameraview.BitmapCallback, com.android.volley.Response.Listener, OverlayView.OnTextClickListener {
    public final Object first;
    public final Object second;

    public ScanCallbackRouter(Object arg1, Object arg2) {
        this.first = arg1;
        this.second = arg2;
    }

    @Override
    public final void onBitmapReady(android.graphics.Bitmap bitmap) {
        scan_penarikan_qr$2.scanBitmap((scan_penarikan_qr$2) this.first, (BarcodeScanner) this.second, bitmap);
    }

    @Override
    public final void onResponse(Object obj) {
        id.co.ixvonex.mdismojava.MainActivity.onRequestResponse((id.co.ixvonex.mdismojava.MainActivity)this.first, (String)this.second, (String)obj);
    }

    @Override
    public final void onTextClicked(String text) {
        id.co.ixvonex.mdismojava.agt_detil.fillNikFromOcr((id.co.ixvonex.mdismojava.agt_detil)this.first, (EditText)this.second, text);
    }
}
