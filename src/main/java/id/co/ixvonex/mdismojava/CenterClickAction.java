/*
 * Keeps an input field, its option list, a title, a label, a container and a caption from the
 * moment of construction. On every click it passes all of them, plus the clicked view, to the
 * static detil_center.kirimKomentarLekat. Each click therefore acts on the exact views and data
 * this listener was created with.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Listener klik di detil_center yang meneruskan view dan data yang ditangkap.
 */
public final class CenterClickAction implements View.OnClickListener {
    public final detil_center center;
    public final EditText input;
    public final String[] options;
    public final String title;
    public final TextView label;
    public final LinearLayout container;
    public final TextView caption;

    public CenterClickAction(EditText input, LinearLayout container, TextView label,
            TextView caption, detil_center center, String title, String[] options) {
        this.center = center;
        this.input = input;
        this.options = options;
        this.title = title;
        this.label = label;
        this.container = container;
        this.caption = caption;
    }

    @Override
    public final void onClick(View view) {
        detil_center.kirimKomentarLekat(center, input, options, title, label, container, caption, view);
    }
}
