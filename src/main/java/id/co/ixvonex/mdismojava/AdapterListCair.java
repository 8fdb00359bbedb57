/*
 * Binds ListCair entries to item_data_cair rows, rendering the name and status through
 * Html.fromHtml and the total as plain text. A row click is passed to the listener given to
 * setOnItemClickListener, together with the entry and its index, and is ignored while no listener
 * is set. Each row animates only the first time its position is bound. Positions are handed to
 * ItemAnimation for staggering until a scroll-state change is seen, after which they are passed as
 * -1.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListCair;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.util.List;

/**
 * Today's disbursements (btc, DailyCenterActivity). nama_cair and status_cair hold HTML.
 */
public class AdapterListCair extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context ctx;
    private List<ListCair> items;
    private int animation_type = 0;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the list reports its first scroll-state change; while true, setAnimation
     * passes the real position to ItemAnimation, afterwards -1.
     */
    private boolean on_attach = true;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, ListCair obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListCair(Context ctx, List<ListCair> items, int animation_type) {
        this.ctx = ctx;
        this.items = items;
        this.animation_type = animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public View lyt_parent;
        public TextView nama_cair, total_cair, status_cair;

        public OriginalViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            nama_cair = (TextView) v.findViewById(R.id.nama_cair);
            total_cair = (TextView) v.findViewById(R.id.total_cair);
            status_cair = (TextView) v.findViewById(R.id.status_cair);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The listener is added once per attach and only ever clears on_attach; nothing sets the
        // flag back to true for later binds.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_cair, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ListCair p = items.get(position);
        OriginalViewHolder vItem = (OriginalViewHolder) holder;
        vItem.nama_cair.setText(Html.fromHtml(p.nama_cair));
        vItem.total_cair.setText(p.total_cair);
        vItem.status_cair.setText(Html.fromHtml(p.status_cair));
        vItem.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Uses the position captured when this row was bound, so the callback gets the
                    // entry that sat at that index at bind time.
                    mOnItemClickListener.onItemClick(view, items.get(position), position);
                }
            }
        });
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions above lastPosition animate. Example: binding 0, 1 and 2 animates all
        // three; scrolling back to 1 animates nothing; binding 3 then animates row 3 and sets
        // lastPosition to 3.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}
