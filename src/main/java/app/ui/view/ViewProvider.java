/*
 * Single-method contract for anything that can hand back an Android View.
 */
package app.ui.view;

import android.view.View;

public interface ViewProvider {
    View getView();
}
