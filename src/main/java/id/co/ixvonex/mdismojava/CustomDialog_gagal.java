package id.co.ixvonex.mdismojava;

import android.content.Context;

/**
 * Failure message: the same dialog as CustomDialog.
 */
public class CustomDialog_gagal extends CustomDialog {

    public CustomDialog_gagal(Context context, String title, String message) {
        super(context, title, message);
    }
}
