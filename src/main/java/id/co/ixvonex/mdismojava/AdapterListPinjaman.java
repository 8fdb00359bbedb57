/*
 * Binds ListPinjaman records into a RecyclerView as loan detail rows or section headers chosen by
 * each item's section flag. On every bind a detail row first restores the background and masuk
 * label state captured when its holder was created, then applies a green marker when adatrx is 1
 * and a red payoff marker when lunas is above 0. The payoff marker is applied second, so it wins
 * when both apply. Row taps go to one optional listener, and entry animation uses the same
 * once-per-position scheme as the other adapters, with per-position delay until the first scroll.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListPinjaman;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for a member's loan rows, including payment and payoff markers. Every item holder is
 * created from item_data_pinjaman as an OriginalViewHolder.
 */
public class AdapterListPinjaman extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    private int animation_type = 0;
    /**
     * The constructor swaps this empty list for the caller's list by reference; it is not copied.
     */
    private List<ListPinjaman> items = new ArrayList<>();
    private int lastPosition = -1;
    private boolean on_attach = true;

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);
        }
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView jenis_pinjaman,loanno,loanamount,period,pinjke,sisa,bayar,pokok,margin;
        public TextView masuk;
        public View layoutpinj;
        public View lyt_parent;
        /**
         * Captured from the freshly inflated layout so each bind can undo marker colours and label
         * visibility left by a previous item.
         */
        final Drawable defaultBackground;
        final int defaultMasukVisibility;

        public OriginalViewHolder(View v) {
            super(v);
            jenis_pinjaman = (TextView) v.findViewById(R.id.jenis_pinjaman);
            loanno = (TextView) v.findViewById(R.id.loanno);
            loanamount = (TextView) v.findViewById(R.id.loanamount);
            period = (TextView) v.findViewById(R.id.period);
            pinjke = (TextView) v.findViewById(R.id.pinjke);
            sisa = (TextView) v.findViewById(R.id.sisa);
            bayar = (TextView) v.findViewById(R.id.bayar);
            pokok = (TextView) v.findViewById(R.id.pokok);
            margin = (TextView) v.findViewById(R.id.margin);
            masuk = (TextView) v.findViewById(R.id.masuk);
            layoutpinj = (View) v.findViewById(R.id.layoutpinj);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            defaultBackground = layoutpinj.getBackground();
            defaultMasukVisibility = masuk.getVisibility();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ListPinjaman c = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;

            view.jenis_pinjaman.setText(c.jenis_pinjaman);
            view.loanamount.setText(c.loanamount);
            view.loanno.setText(c.loanno);
            view.pinjke.setText(c.pinjke);
            view.period.setText(c.period);
            view.sisa.setText(c.sisa);
            view.bayar.setText(c.bayar);
            view.pokok.setText(c.pokok);
            view.margin.setText(c.margin);
            // The reset has to come before the marker checks; without it a recycled holder would
            // keep the previous item's green or red background and masuk text.
            ViewCompat.setBackground(view.layoutpinj, view.defaultBackground);
            view.masuk.setVisibility(view.defaultMasukVisibility);
            view.masuk.setText("");
            if(c.adatrx==1)
            {
                view.layoutpinj.setBackgroundResource(R.color.green_200);
                view.masuk.setVisibility(View.VISIBLE);
                // For example, xbayar 2 gives "Masuk 2x Angsuran - " followed by nibay.
                view.masuk.setText("Masuk "+c.xbayar+"x Angsuran - "+c.nibay);
            }
            if(c.lunas>0)
            {
                view.layoutpinj.setBackgroundResource(R.color.red_100);
                view.masuk.setVisibility(View.VISIBLE);
                // For example, lunas 1500000 shows "Pelunasan - 1,500,000".
                view.masuk.setText("Pelunasan - "+getFormatedAmount(c.lunas));
            }
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The position passed to the listener is the one captured at bind time.
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });

        } else {
            SectionViewHolder v = (SectionViewHolder) holder;
            // Section rows show jenis_pinjaman as their title.
            v.title_section.setText(c.jenis_pinjaman);
        }
        setAnimation(holder.itemView, position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ListPinjaman obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Animates a position only the first time it is bound past lastPosition, so scrolling back up
     * does not replay it.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(view, animation_id, animation_type);
            lastPosition = position;
        }
    }

    public AdapterListPinjaman(Context context, List<ListPinjaman> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The section flag maps to VIEW_SECTION (0), everything else to VIEW_ITEM (1).
        return items.get(position).section ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The first scroll state change turns off the per-position animation id for good.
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
        View v;
        RecyclerView.ViewHolder vh;
        v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_pinjaman : R.layout.item_section, parent, false);
        vh = viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
        return vh;
    }

    private String getFormatedAmount(int amount) {
        // The US locale groups digits with commas, so 2500000 becomes "2,500,000".
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }
}
