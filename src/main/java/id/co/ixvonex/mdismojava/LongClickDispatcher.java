/*
 * Long-click listener for a single adapter row. It forwards the stored position and the view to
 * that adapter's handleLongItemClick and returns that result, so the handler decides whether the
 * long click is consumed.
 */
package id.co.ixvonex.mdismojava;

public final class LongClickDispatcher implements android.view.View.OnLongClickListener {
    public final int kind;
    public final androidx.recyclerview.widget.RecyclerView.Adapter target;
    /**
     * The position is captured once, when the listener is made, and is not looked up again at
     * click time.
     */
    public final int position;

    public LongClickDispatcher(androidx.recyclerview.widget.RecyclerView.Adapter target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }


    @Override
    public final boolean onLongClick(android.view.View view) {
        switch (kind) {
            case 0: return ((AdapterListAprovalPengajuan) target).handleLongItemClick(position, view);
            // Every kind other than 0 assumes target is an AdapterListAprovalPengajuanKorcab. Any
            // other adapter given with such a kind throws ClassCastException.
            default: return ((AdapterListAprovalPengajuanKorcab) target).handleLongItemClick(position, view);
        }
    }
}
