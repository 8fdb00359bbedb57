/*
 * Shows a customer's loans as a RecyclerView list in which items flagged as section become header
 * rows and the rest become loan cards. getItemViewType reads that flag, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills the holder from the same
 * list item. Loans with status "10" get a green card and a payoff line, and all other loans get a
 * white card with no payoff line. Each bind may start an entry animation for a position not seen
 * before. A tap on a card goes to the listener given to setOnItemClickListener.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListPinjamanAll;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterListPinjaman_all extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and read back by onCreateViewHolder: section
     * rows get 0 and loan rows get 1.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    /**
     * Backing list, held by reference; every position RecyclerView passes in indexes into it
     * directly.
     */
    private List<ListPinjamanAll> items;
    private List<ListPinjamanAll> filteredList = new ArrayList<>();

    private int animation_type = 0;
    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    /**
     * True until the list's scroll state first changes. While true, the row position is passed to
     * ItemAnimation; after that, -1 is passed.
     */
    private boolean on_attach = true;

    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The same list item feeds both holder kinds, and the instanceof check below decides which
        // of its fields are read.
        final ListPinjamanAll o = items.get(position);

        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder vItem = (OriginalViewHolder) holder;

            vItem.nama_pinjaman.setText(Html.fromHtml("<b>" + o.productname +" Ke " + o.pinjke + "</b>"));
            vItem.nomor_pinjaman.setText(o.loanno);
            vItem.tglcair.setText("Cair : " +  o.disbdate);
            vItem.brpx.setText("Minggu : " + o.period);
            vItem.jumlah.setText(o.loanamount);
            vItem.tujuan.setText(o.purposename);

            // Both strings are set on every bind, so a recycled holder that last showed a paid
            // loan has its payoff line cleared when it now shows a running one.
            String textmsg = "";
            String status = "";

            // Status is compared as text, so only exactly "10" counts as paid.
            if (o.status.equals("10")){
                vItem.lyt_parent.setBackgroundResource(R.color.green_50);
                status = "Lunas";
                textmsg = "Lunas : " + o.termdate + " - " + "Minggu ke : " + o.jmlmg;
            }else {
                vItem.lyt_parent.setBackgroundResource(R.color.white);
                status = "Berjalan";
            }

            vItem.status.setText(status);
            vItem.lunas.setText(textmsg);

            vItem.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The position captured at bind time is used to look the item up again
                        // when the card is tapped.
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        } else {
            SectionViewHolder vSection = (SectionViewHolder) holder;
            vSection.title_section.setText(o.jenis_pinjaman);
        }
        // Runs for section rows and loan rows alike.
        setAnimation(holder.itemView, position);
    }

    public AdapterListPinjaman_all(Context context,  List<ListPinjamanAll> items, int animation) {
        this.items = items;
        ctx = context;
        animation_type = animation;
    }

    private String getFormatedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    /**
     * Animates a row only the first time the list moves forward past its position. E.g. after
     * positions 0 to 7 are bound, rebinding 3 does nothing, while binding 8 animates and sets
     * lastPosition to 8.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position).section) ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll state change clears on_attach for good, because the listener is never
        // removed.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                on_attach = false;
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // View type 0 inflates the shared section layout and view type 1 inflates the loan card.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_pinjaman_all : R.layout.item_section, parent, false);
        vh = viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
        return vh;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;
        public SectionViewHolder(View v) {
            super(v);
            title_section = v.findViewById(R.id.title_section);
        }
    }

    /**
     * Looks up the card's views once per inflated layout, so each bind only sets text and
     * background.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView nama_pinjaman, nomor_pinjaman, tglcair, brpx, jumlah, tujuan, status, lunas;
        public View lyt_parent, layoutpinj;

        public OriginalViewHolder(View v) {
            super(v);

            nama_pinjaman = (TextView) v.findViewById(R.id.nama_pinjaman);
            nomor_pinjaman = (TextView) v.findViewById(R.id.nomor_pinjaman);
            tglcair = (TextView) v.findViewById(R.id.tglcair);
            brpx = (TextView) v.findViewById(R.id.brpx);
            jumlah = (TextView) v.findViewById(R.id.jumlah);
            tujuan = (TextView) v.findViewById(R.id.tujuan);

            status = (TextView) v.findViewById(R.id.status);

            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            lunas = (TextView) v.findViewById(R.id.lunas);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ListPinjamanAll obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
