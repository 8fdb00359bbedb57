/*
 * Shows a flat list of ListSimpananAll entries as a mix of section headers and data rows, picking
 * the row kind from each entry's section flag. getItemViewType turns that flag into VIEW_SECTION
 * or VIEW_ITEM, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills it in. Data rows show name, number and balance, and are tinted when the entry has a
 * deposit or a withdrawal. Rows are animated once, the first time a higher position is bound. How
 * they are animated changes after the list's first scroll.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListSimpananAll;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.util.ArrayList;
import java.util.List;

public class AdapterListSimpanan_all extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * getItemViewType returns these values and onCreateViewHolder compares against them; any type
     * other than VIEW_ITEM gets the section layout.
     */
    private final int VIEW_SECTION = 0;
    private final int VIEW_ITEM = 1;

    private List<ListSimpananAll> items = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    private Context ctx;
    private int animation_type = 0;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the first scroll state change; while true ItemAnimation gets the real
     * position, afterwards it gets -1.
     */
    private boolean on_attach = true;

    public interface OnItemClickListener {
        void onItemClick(View view, ListSimpananAll obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        public TextView namasimp,nomorsimp,balance,balav,saldo,depo,wd,depomust;
        public View linearsimp,lyt_parent;
        private Drawable defaultBg;
        public OriginalViewHolder(View v) {
            super(v);
            namasimp = v.findViewById(R.id.namasimp);
            nomorsimp = v.findViewById(R.id.nomorsimp);
            balance = v.findViewById(R.id.balance);
            balav = v.findViewById(R.id.balav);
            saldo = v.findViewById(R.id.saldo);
            depo = v.findViewById(R.id.depo);
            wd = v.findViewById(R.id.wd);
            depomust = v.findViewById(R.id.depomust);
            linearsimp = v.findViewById(R.id.linearsimp);
            // Captured once per holder so every bind can restore the layout's own background
            // before deciding on a tint.
            defaultBg = linearsimp.getBackground();
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }

    }
    public static class SectionViewHolder extends RecyclerView.ViewHolder {


        public TextView title_section;
        public SectionViewHolder(View v) {
            super(v);
            title_section = v.findViewById(R.id.title_section);

        }

    }
    public AdapterListSimpanan_all(Context context, List<ListSimpananAll> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    /**
     * Example: binds at 0 and 3 animate and leave lastPosition at 3; a later bind at 2, such as
     * when scrolling back up, is skipped.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        ListSimpananAll s = items.get(position);
        return s.section ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The only effect of this listener is to clear on_attach on the first scroll state change,
        // for every adapter position bound after that.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ListSimpananAll s = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder v = (OriginalViewHolder) holder;

            v.namasimp.setText(s.namasimp);
            v.nomorsimp.setText(s.nomorsimp);
            v.balance.setText(s.balance);
            // A recycled holder may still carry another row's tint, so the default goes back
            // first.
            v.linearsimp.setBackground(v.defaultBg);
            if (s.adadepo > 0) {
                v.linearsimp.setBackgroundResource(R.color.green_100);
            }
            // When both adadepo and adawd are positive, red wins because it is applied last.
            if (s.adawd > 0) {
                v.linearsimp.setBackgroundResource(R.color.red_100);
            }

            v.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Looks up the item again with the index captured at bind time, so the
                        // listener gets whatever element sits at that index when clicked.
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });

        }else{
            ((SectionViewHolder)holder).title_section.setText(s.namasimp);
        }
        // Section headers and data rows share the same animation rule.
        setAnimation(holder.itemView, position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_simpanan_all : R.layout.item_section, parent, false);
        return viewType == VIEW_ITEM ? new OriginalViewHolder(view) : new SectionViewHolder(view);
    }

}
