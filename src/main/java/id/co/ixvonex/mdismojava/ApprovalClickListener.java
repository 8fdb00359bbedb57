/*
 * Forwards a view click to one of two approval adapters, picked by a kind fixed at construction,
 * with the position captured then.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ApprovalClickListener implements View.OnClickListener {

    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final int position;


    public ApprovalClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                ((AdapterListAprovalPengajuan)this.adapter).handleItemClick(this.position, it);
                break;
            // Any kind but 0 casts to the Korcab adapter, so a mismatched adapter fails with
            // ClassCastException on click.
            default:
                ((AdapterListAprovalPengajuanKorcab)this.adapter).handleItemClick(this.position, it);
        }
    }
}
