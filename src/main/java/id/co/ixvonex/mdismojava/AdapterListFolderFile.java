/*
 * Shows FolderFile entries as item_folder_file rows: an icon set from p.image as a drawable
 * resource id, plus name and date text. A tap on a row goes to the listener registered through
 * setOnItemClickListener, with the entry and its index, and does nothing while none is set. Rows
 * animate once, the first time a new highest position is bound. A scroll listener added on attach
 * ends the per-position stagger, so rows bound after any scroll animate without a delay index.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.FolderFile;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.util.List;

/**
 * Sync progress list (load_pengajuan, loading_btc): one row per step with its status icon, text
 * and time.
 */
public class AdapterListFolderFile extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context ctx;
    private List<FolderFile> items;
    private int animation_type = 0;
    /**
     * Highest bound position that has been animated; -1 so that the first row, position 0,
     * qualifies.
     */
    private int lastPosition = -1;
    /**
     * Cleared by the first scroll-state change and never reset, so only the rows bound before any
     * scroll receive their position as a stagger index.
     */
    private boolean on_attach = true;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, FolderFile obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListFolderFile(Context ctx, List<FolderFile> items, int animation_type) {
        this.ctx = ctx;
        this.items = items;
        this.animation_type = animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public View lyt_parent;
        public ImageView image;
        public TextView name, date;

        public OriginalViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            image = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            date = (TextView) v.findViewById(R.id.date);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_file, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        FolderFile p = items.get(position);
        OriginalViewHolder vItem = (OriginalViewHolder) holder;
        // p.image must be a valid drawable resource id; it is passed straight to setImageResource.
        vItem.image.setImageResource(p.image);
        vItem.name.setText(p.name);
        vItem.date.setText(p.date);
        vItem.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // position is the final parameter captured at bind time, so the reported entry
                    // is the one at that index when the row was last bound.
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
        // Rebinding an earlier position after scrolling back does not animate again. Example: rows
        // 0 to 4 animate on first show; scrolling back to 2 leaves it still; a new row 5 animates.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}
