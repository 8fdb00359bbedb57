/*
 * Maps clicks to five ppi_dinamis handlers by mode. Each call receives the stored activity and the
 * clicked view.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

/** Forwards a click to the ppi_dinamis handler selected by {@code mode}. */
public final class PpiDinamisClickListener implements View.OnClickListener {
    public final ppi_dinamis ppi_dinamis;
    public final int mode;

    public PpiDinamisClickListener(ppi_dinamis ppi_dinamis, int mode) {
        this.mode = mode;
        this.ppi_dinamis = ppi_dinamis;
    }

    @Override
    public final void onClick(View view) {
        // Each case maps one mode to one handler; for example, mode 2 calls onThirdViewClick.
        switch (mode) {
            case 0:
                ppi_dinamis.onFirstViewClick(ppi_dinamis, view);
                break;
            case 1:
                ppi_dinamis.onSecondViewClick(ppi_dinamis, view);
                break;
            case 2:
                ppi_dinamis.onThirdViewClick(ppi_dinamis, view);
                break;
            case 3:
                ppi_dinamis.onFourthViewClick(ppi_dinamis, view);
                break;
            default:
                // Modes 4 and above, and any negative value, fall through to the fifth handler.
                ppi_dinamis.onFifthViewClick(ppi_dinamis, view);
                break;
        }
    }
}
