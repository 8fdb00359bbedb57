/*
 * Forwards a click to a static ppi_dinamis handler: kind 0 to 3 choose onPpiClick0 to onPpiClick3,
 * and any other kind goes to onPpiClick4, with the stored target and the clicked view.
 */
package id.co.ixvonex.mdismojava;

public final class PpiClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final ppi_dinamis target;

    /**
     * The target is not checked, so a null is passed to whichever handler kind selects.
     */
    public PpiClickListener(ppi_dinamis target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: ppi_dinamis.onPpiClick0(target, view); return;
            case 1: ppi_dinamis.onPpiClick1(target, view); return;
            case 2: ppi_dinamis.onPpiClick2(target, view); return;
            case 3: ppi_dinamis.onPpiClick3(target, view); return;
            default: ppi_dinamis.onPpiClick4(target, view); return;
        }
    }
}
