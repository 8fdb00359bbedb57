/*
 * Displays a list of ListMutasiSimpanan entries in a RecyclerView, where each entry is either a
 * section header row or a transaction row. getItemViewType reads isHeader to choose the type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the views
 * through Html.fromHtml. For transaction rows the jenis code picks an incoming or outgoing icon
 * and decides whether the amount is shown in red. Two shared fields drive the entry animation:
 * lastPosition and on_attach.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListMutasiSimpanan;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListMutasiSimpanan extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder tests only for VIEW_ITEM, so
     * any other value gets the section layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private List<ListMutasiSimpanan> items = new ArrayList<>();

    private int animation_type;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the first scroll-state change. While true, setAnimation passes the real
     * position to ItemAnimation; after that it passes -1.
     */
    private boolean on_attach = true;

    private Context c;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnLongClickListener;

    public View bgheaderagt, bgagt, lyt_expand_items;

    public interface OnItemClickListener {
        void onItemClick(View view, ListMutasiSimpanan obj, int pos) throws JSONException, IOException;

    }



    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView jenis, tglinput, nomorthc, saldo;
        public TextView jumlah;
        public ImageView logomasuk, logokeluar;
        public View lyt_parent, lyt_expand_items;
        public OriginalViewHolder(View v) {
            super(v);
            jumlah = (TextView) v.findViewById(R.id.jumlah);
            nomorthc = (TextView) v.findViewById(R.id.nomorthc);
            jenis = (TextView) v.findViewById(R.id.jenis);
            saldo = (TextView) v.findViewById(R.id.saldo);
            tglinput = (TextView) v.findViewById(R.id.tglinput);

            logomasuk = (ImageView) v.findViewById(R.id.logo_masuk);
            logokeluar = (ImageView) v.findViewById(R.id.logo_keluar);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);

        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // The same viewType test chooses both the layout here and the holder class on the next
        // line, so a section layout is always paired with a SectionViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_mutasi_simpanan : R.layout.item_section, parent, false);
        vh = viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
        return vh;
    }


    //add header
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View view) {
            super(view);
            title_section = view.findViewById(R.id.title_section);
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll-state change clears the flag for good, because nothing sets it back
                // to true.
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    public AdapterListMutasiSimpanan(Context context, List<ListMutasiSimpanan> items, int animation_type) {
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // up in the count and in later bindings.
        this.items = items;
        c = context;
        this.animation_type = animation_type;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Both row types read the same list entry, but header rows use only akuno.
        ListMutasiSimpanan p = items.get(position);
        String jmlDebet = "";

        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            view.nomorthc.setText(Html.fromHtml(p.thc));
            view.jenis.setText(Html.fromHtml(p.jenis));
            view.saldo.setText(Html.fromHtml(p.total));
            view.tglinput.setText(Html.fromHtml(p.tglinput));

            // Both icons are hidden first because a recycled holder may still show the icon from
            // its previous row. A jenis code that matches no branch below leaves both icons hidden
            // and the amount text empty.
            view.logomasuk.setVisibility(View.GONE);
            view.logokeluar.setVisibility(View.GONE);
            if(p.jenis.equals("DPST")) {
                jmlDebet = p.jumlah;
                view.logomasuk.setVisibility(View.VISIBLE);
            } else if(p.jenis.equals("WTDR") || p.jenis.equals("WTDH")) {
                // The amount is wrapped in an HTML span with a red color style before
                // Html.fromHtml parses it. For example, jumlah "50.000" becomes <span
                // style="color: red;">50.000</span>.
                jmlDebet = "<span style=\"color: red;\">" + p.jumlah + "</span>";
                view.logokeluar.setVisibility(View.VISIBLE);
            } else if(p.jenis.equals("INTR")) {
                jmlDebet = p.jumlah;
                view.logomasuk.setVisibility(View.VISIBLE);
            }

            view.jumlah.setText(Html.fromHtml(jmlDebet));


        } else {
            ((SectionViewHolder) holder).title_section.setText(p.akuno);
        }
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    private void showLoadingView(LoadingViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // A header entry maps to VIEW_SECTION (0); every other entry maps to VIEW_ITEM (1).
        return (items.get(position).isHeader ? VIEW_SECTION : VIEW_ITEM);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

}
