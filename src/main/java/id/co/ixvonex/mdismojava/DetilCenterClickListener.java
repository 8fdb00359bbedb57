/*
 * Hands a click to detil_center.toggleKomentar together with a layout, a String array, a value and
 * a label captured at construction. This gives the static method the state it needs alongside the
 * clicked view.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener klik yang meneruskan ke detil_center.toggleKomentar.
 */
public final class DetilCenterClickListener implements android.view.View.OnClickListener {
    public final detil_center detil;
    public final android.widget.LinearLayout layout;
    public final java.lang.String[] items;
    public final java.lang.String value;
    public final android.widget.TextView label;

    /**
     * The constructor's parameter order (layout, label, detil, value, items) differs from the
     * order toggleKomentar takes (detil, layout, items, value, label). Keep the two in step when
     * changing either.
     */
    public DetilCenterClickListener(
            android.widget.LinearLayout layout,
            android.widget.TextView label,
            detil_center detil,
            java.lang.String value,
            java.lang.String[] items) {
        this.detil = detil;
        this.layout = layout;
        this.items = items;
        this.value = value;
        this.label = label;
    }

    @Override public void onClick(android.view.View clickedView) {
        detil_center.toggleKomentar(
                detil,
                layout,
                items,
                value,
                label,
                clickedView);
    }
}
