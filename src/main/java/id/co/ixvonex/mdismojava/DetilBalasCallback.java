/*
 * Captures the views, text and options of one reply attempt. When detil_center.Balas delivers a
 * JSONObject result, detil_center.setelahKomentarTerkirim can then update them. The constructor
 * only stores everything, and pada only forwards.
 */
package id.co.ixvonex.mdismojava;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/** Hands a reply result back to detil_center together with the views it updates. */
public final class DetilBalasCallback implements detil_center.Balas {
    public final EditText editText;
    public final LinearLayout container;
    public final TextView statusView;
    public final detil_center center;
    public final TextView textView;
    public final String[] options;

    public DetilBalasCallback(EditText editText, LinearLayout container, TextView textView,
                              TextView statusView, detil_center center, String text, String[] options) {
        this.center = center;
        this.textView = textView;
        this.editText = editText;
        this.options = options;
        this.text = text;
        this.container = container;
        this.statusView = statusView;
    }

    /**
     * Declared after the constructor but still final; the constructor assigns it like every other
     * field, as Java requires for final fields.
     */
    public final String text;

    @Override
    public final void pada(JSONObject json) {
        // The argument order differs from the constructor's: textView comes before editText, and
        // options before text, to follow the handler's parameters rather than the field order.
        detil_center.setelahKomentarTerkirim(
                center,
                textView,
                editText,
                options, text, container, statusView, json);
    }
}
