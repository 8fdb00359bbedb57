/*
 * Builds a titleless dialog from dialog_custom, puts the given title and message into it and makes
 * OKE dismiss it. Subclasses reuse this layout and replace or add listeners after this constructor
 * has run.
 */
package id.co.ixvonex.mdismojava;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Message dialog: a title, a message and one OKE button that closes it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String title, String message) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
