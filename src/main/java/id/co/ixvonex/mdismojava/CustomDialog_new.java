/*
 * Reuses the CustomDialog layout, shows its dialog_cancel view as a BATAL button that only
 * dismisses, and replaces the OKE listener set by the parent constructor.
 */
package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.view.View;

/**
 * Confirmation dialog: OKE closes it and calls the listener, BATAL only closes it.
 */
public class CustomDialog_new extends CustomDialog {

    public interface OnOkButtonClickListener {
        void onOkButtonClick();
    }

    public CustomDialog_new(Context context, String title, String message, final OnOkButtonClickListener listener) {
        super(context, title, message);
        View batal = findViewById(R.id.dialog_cancel);
        batal.setVisibility(View.VISIBLE);
        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Replaces the parent's dismiss-only listener. dismiss runs before the callback, so the
        // dialog is already closing when the listener acts.
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onOkButtonClick();
            }
        });
    }
}
