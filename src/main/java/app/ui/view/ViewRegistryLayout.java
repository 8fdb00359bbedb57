/*
 * A FrameLayout that carries a public, initially empty raw HashMap, which the class itself never
 * reads or writes.
 */
package app.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

public final class ViewRegistryLayout extends FrameLayout {
    public final HashMap views = new HashMap();
    public ViewRegistryLayout(Context context) {
        super(context);
    }
}
