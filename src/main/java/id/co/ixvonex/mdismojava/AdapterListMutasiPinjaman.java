/*
 * Binds ListMutasiPinjaman records to a RecyclerView, one row per record, using the same
 * animate-once scheme as the monitoring list. For items, onCreateViewHolder inflates
 * item_data_mutasi_pinjaman into an OriginalViewHolder. onBindViewHolder copies the record's
 * string fields into its text views, adding fixed labels for the period and for the pokok_bayar
 * and nisbah_bayar pair. getItemViewType marks header records as VIEW_SECTION, and a
 * SectionViewHolder shows only their thc.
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

import id.co.ixvonex.mdismojava.model.ListMutasiPinjaman;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListMutasiPinjaman extends RecyclerView.Adapter
{
    public View bgagt;
    public  View bgheaderagt;
    public View lyt_expand_items;
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private List<ListMutasiPinjaman> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnLongClickListener;
    private int lastPosition = -1;
    private boolean on_attach = true;
    private Context ctx;
    private int animation_type;

    /**
     * Plays the entry animation only when position exceeds lastPosition, so each position animates
     * once per adapter. The index passed is the position until the first scroll and -1 after it.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    public AdapterListMutasiPinjaman(Context context, List<ListMutasiPinjaman> items , int animation_type) {
        this.items = items;
        ctx=context;
        this.animation_type=animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder
    {
        public View lyt_parent,lyt_expand_items;
        public ImageView logomasuk,logokeluar;
        public TextView jenis, nomorthc,saldo,tglinput,poknis,jumlah;

        /**
         * Caches the child views once, so each bind only sets text and visibility.
         */
        public OriginalViewHolder(View itemView)
        {
            super(itemView);

            jumlah = itemView.findViewById(R.id.jumlah);
            nomorthc = itemView.findViewById(R.id.nomorthc);
            jenis = itemView.findViewById(R.id.jenis);
            saldo = itemView.findViewById(R.id.saldo);
            poknis = itemView.findViewById(R.id.poknis);
            tglinput = itemView.findViewById(R.id.tglinput);
            logomasuk = itemView.findViewById(R.id.logo_masuk);
            logokeluar = itemView.findViewById(R.id.logo_keluar);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

        }
    }



    public class LoadingViewHolder extends RecyclerView.ViewHolder
    {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView)
        {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position)
    {
    }


    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View itemView) {
            super(itemView);
            title_section = itemView.findViewById(R.id.title_section);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView (RecyclerView recyclerView) {
        // on_attach is cleared on the first scroll state change and never reset.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_mutasi_pinjaman : R.layout.item_section,parent,false);
        return viewType == VIEW_ITEM ? new OriginalViewHolder(view) : new SectionViewHolder(view);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {

        ListMutasiPinjaman p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;

            view.nomorthc.setText(Html.fromHtml(p.thc));
            view.saldo.setText(Html.fromHtml(p.sisa));
            view.tglinput.setText(Html.fromHtml(p.tgl_bayar));
            // periode follows the "Cicilan Ke : " label, so "3" is shown as "Cicilan Ke : 3".
            view.jenis.setText(Html.fromHtml("Cicilan Ke : "+p.periode));
            // The incoming icon is made visible on every bind. logokeluar is not touched here, so
            // its visibility comes from the layout.
            view.logomasuk.setVisibility(View.VISIBLE);
            view.jumlah.setText(Html.fromHtml(p.jml_bayar));
            // Combines two amounts on one line: pokok_bayar "100" and nisbah_bayar "20" give "P:
            // 100 - N: 20".
            view.poknis.setText(Html.fromHtml("P: "+p.pokok_bayar+" - N: "+p.nisbah_bayar));

        } else {
            final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.title_section.setText(p.thc);
        }

        setAnimation(holder.itemView, position);

    }



    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Implementations may throw JSONException or IOException, so any click handler that calls them
     * must catch both.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListMutasiPinjaman obj, int pos) throws JSONException, IOException;

    }

}
