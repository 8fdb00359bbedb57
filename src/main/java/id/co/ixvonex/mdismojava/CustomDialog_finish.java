package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.view.View;

/**
 * Dialog that can only be left through OKE, which closes it and calls the listener (the callers
 * finish their screen there).
 */
public class CustomDialog_finish extends CustomDialog {

    public interface OnOkButtonClickListener {
        void onOkButtonClick();
    }

    public CustomDialog_finish(Context context, String title, String message, final OnOkButtonClickListener listener) {
        super(context, title, message);
        setCancelable(false);
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onOkButtonClick();
            }
        });
    }
}
