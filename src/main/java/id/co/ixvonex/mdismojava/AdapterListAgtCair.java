/*
 * Binds a list of ListAgtCair records to a RecyclerView, where each record's section flag chooses
 * between a header row showing loanlama and a detail row. A detail row colours lay_cair and picks
 * its status label from cair, adds a topup line when loanlama is non-empty, and formats amounts
 * with US digit grouping. Taps on a detail row go to the listener given to setOnItemClickListener.
 * Rows animate through ItemAnimation when they first appear at a higher position, staggered by
 * position only until the first scroll-state change.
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

import id.co.ixvonex.mdismojava.model.ListAgtCair;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterListAgtCair extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder, where any
     * type other than VIEW_ITEM inflates the section layout.
     */
    private final int VIEW_SECTION = 0;
    private final int VIEW_ITEM = 1;

    private Context ctx;
    /**
     * The constructor replaces this empty list with the caller's list object, so getItemCount and
     * binding read whatever that list holds.
     */
    private List<ListAgtCair> items = new ArrayList<>();
    private int animation_type = 0;

    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate, and because it
     * only grows, rows scrolled back into view do not animate again.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the scroll listener sees any scroll-state change. While true, setAnimation
     * passes the position to ItemAnimation, and afterwards it passes -1.
     */
    private boolean on_attach = true;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, ListAgtCair obj, int position);
    }

    /**
     * Groups digits with US commas, so 1500000 becomes "1,500,000". Used for both loan_amount and
     * dnr.
     */
    private String getFormatedAmount(int count) {
        return NumberFormat.getNumberInstance(Locale.US).format(count);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;
        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);
        }
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public View lyt_parent, lay_cair;
        public TextView jenis_pinjaman, loanno, loanamount, status, periode, pinjke, dnrinfo, statusdnr;
        private Drawable defaultCair;

        public OriginalViewHolder(View v) {
            super(v);

            lyt_parent = v.findViewById(R.id.lyt_parent);
            lay_cair = v.findViewById(R.id.lay_cair);
            // The layout's own background is captured once at creation, so a recycled holder
            // coloured by an earlier bind can be restored when cair has an unknown value.
            defaultCair = lay_cair.getBackground();
            jenis_pinjaman = (TextView) v.findViewById(R.id.jenis_pinjaman);
            loanno = (TextView) v.findViewById(R.id.loanno);
            loanamount = (TextView) v.findViewById(R.id.loanamount);
            status = (TextView) v.findViewById(R.id.status);
            periode = (TextView) v.findViewById(R.id.periode);
            pinjke = (TextView) v.findViewById(R.id.pinjke);
            dnrinfo = (TextView) v.findViewById(R.id.dnrinfo);
            statusdnr = (TextView) v.findViewById(R.id.statusdnr);
        }
    }

    public AdapterListAgtCair(Context ctx, List<ListAgtCair> items,int animation_type) {
        this.items = items;
        this.ctx = ctx;
        this.animation_type=animation_type;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).section) {
            return VIEW_SECTION;
        } else {
            return VIEW_ITEM;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // once the user scrolls, items animate without the staggered entry delay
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
        RecyclerView.ViewHolder vh;
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_agt_cair : R.layout.item_section, parent, false);
        vh = viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final ListAgtCair p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder vItem = (OriginalViewHolder) holder;
            // Stays empty unless loanlama is non-empty and jenistopup is "1" or "2". For example,
            // loanlama "A1" with jenistopup "2" gives the title "Pencairan \nTOPUP KHUSUS \n"
            // followed by productname.
            String topup="";
            if(!p.loanlama.equals("")){
                if(p.jenistopup.equals("1")){
                    topup="TOPUP REGULER \n";
                }else if(p.jenistopup.equals("2")){
                    topup="TOPUP KHUSUS \n";
                }
            }

            String stscair="";
            // Holders are recycled and only the "sudah" branch fills these two fields, so clearing
            // them first keeps a row from showing values left by a previous row.
            vItem.dnrinfo.setText("");
            vItem.statusdnr.setText("");
            if(p.cair.equals("no")){
                vItem.lay_cair.setBackgroundResource(R.color.amber_100);
                stscair="Belum Dicairkan";
            }else if(p.cair.equals("sudah")){
                // With perdnr 2 and dnr 30000, this shows "DNR 2%" and "DNR 30,000".
                vItem.dnrinfo.setText("DNR "+p.perdnr+"%");
                vItem.statusdnr.setText("DNR "+getFormatedAmount(p.dnr));


                vItem.lay_cair.setBackgroundResource(R.color.green_100);
                stscair="Sudah Dicairkan";
            }else if(p.cair.equals("batal")){
                vItem.lay_cair.setBackgroundResource(R.color.red_100);
                stscair="Batal Dicairkan";
            }else{
                // Any cair value other than "no", "sudah" or "batal" also leaves the status text
                // empty.
                vItem.lay_cair.setBackground(vItem.defaultCair);
            }

            vItem.jenis_pinjaman.setText("Pencairan \n"+topup+p.productname);
            // A loan_amount of 5000000 is shown as "Rp. 5,000,000".
            vItem.loanamount.setText("Rp. "+getFormatedAmount(p.loan_amount));
            vItem.loanno.setText(p.loan_no);
            vItem.periode.setText(p.periode + " Minggu");
            vItem.status.setText(stscair);
            vItem.pinjke.setText("Pinj Ke: "+p.pinjkes);

            // The listener is replaced on every bind. If no item listener has been set, a tap does
            // nothing.
            vItem.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        } else {
            SectionViewHolder vSection = (SectionViewHolder) holder;
            // Section rows use loanlama as their title text.
            vSection.title_section.setText(p.loanlama);
        }
        // Header rows and detail rows both go through the animation rule.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Example: after positions 0 to 5 are bound, lastPosition is 5, so rebinding 3 does
        // nothing, while binding 6 animates and moves lastPosition to 6.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

}
