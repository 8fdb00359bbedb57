/*
 * Shows a list of ListDroping entries as header or data rows, with the row type chosen from each
 * entry's isHeader flag. A data row shows dari and ke in upper case, a "( Pencairan )" label when
 * disburse is non-empty, and jml_dr. A tap on the whole row goes to one listener and a long press
 * goes to another. Animation follows the same scheme as the upload list: each position animates on
 * its first bind, and the position serves as the animation id only until the first scroll-state
 * change.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListDroping;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListDroping extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public View lyt_expand_items;

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    private List<ListDroping> items = new ArrayList<>();

    private int animation_type;


    private Context ctx;
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * Bound to tap and long press on the whole row view respectively.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnLongClickListener;
    private OnItemClickListener mOnItemClickListener2;

    /**
     * Unlike in the upload list, exceptions from these callbacks are caught and printed in the
     * handlers rather than rethrown.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListDroping obj, int pos)  throws JSONException, IOException;
        void onLongItemClick(View view, ListDroping obj, int pos) throws JSONException, IOException;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    public void setOnItemClickListener2(final OnItemClickListener mItemClickListener2) {
        this.mOnItemClickListener2 = mItemClickListener2;
    }

    public void setOnLongClickListener2(final OnItemClickListener mLongClickListener) {this.mOnLongClickListener = mLongClickListener;}

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView dari;
        public TextView jumlah;

        public View lyt_nunggu;
        public View itemContainer;
        public View lyt_parent;
        public View hedco;
        public View lyt_expand_items;

        public ImageView iconpar;

        public Button upload;
        public ImageView icon;

        public OriginalViewHolder(View v) {
            super(v);
            dari = (TextView) v.findViewById(R.id.dari);
            jumlah = (TextView) v.findViewById(R.id.jumlah);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);

        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Stores the caller's list itself, so later changes to it are seen on the next count or bind.
     */
    public AdapterListDroping(Context context, List<ListDroping> items, int animation_type) {
        this.items = items;
        this.ctx = context;
        this.animation_type = animation_type;
    }

    /**
     * Example: positions 0 to 4 animate as they first appear; a rebind of position 3 after
     * lastPosition reached 4 does nothing.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // After the first scroll-state change, -1 is passed instead of the position.
            int aniId = on_attach ? position : -1;
            ItemAnimation.animate(viewToAnimate, aniId, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A header entry maps to VIEW_SECTION (0); every other entry maps to VIEW_ITEM (1).
        if(items.get(position).isHeader){
            return VIEW_SECTION;
        }else{
            return VIEW_ITEM;
        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Clears on_attach on the first scroll-state change; it is never set back to true.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, state);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        // Any non-item type gets the section layout and SectionViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_droping : R.layout.item_section, parent, false);
        vh = viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
        return vh;
    }

    private void showLoadingView(LoadingViewHolder holder, int position) {

    }


    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ListDroping c = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder vItem = (OriginalViewHolder) holder;
            // Example: a disburse of "" gives a single space; any other value gives "( Pencairan )
            // ". c.disburse must be non-null for equals to run.
            String kosong = "";
            if(!c.disburse.equals("")){
                kosong = "( Pencairan )  ";
            }else{
                kosong = " ";
            }
            // The HTML break puts the label on a second line; c.dari and c.ke must be non-null for
            // toUpperCase.
            vItem.dari.setText(Html.fromHtml("Dari : "+c.dari.toUpperCase() + " - Ke : " +c.ke.toUpperCase()+"<br>"+kosong));
            vItem.jumlah.setText(Html.fromHtml("<h>"+c.jml_dr+"</h>"));



            // Passes the entry c and the position captured at bind time, not a fresh lookup from
            // items at click time.
            vItem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener !=null ){
                        try{
                            mOnItemClickListener.onItemClick(v,c,position);
                        }catch (JSONException | IOException e){
                            // The failure is only printed, so the tap ends normally.
                            e.printStackTrace();
                        }
                    }
                }
            });

            vItem.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mOnLongClickListener !=null ){
                        try{
                            mOnLongClickListener.onLongItemClick(v,c,position);

                        }catch (JSONException | IOException e){
                            e.printStackTrace();
                        }
                    }
                    // Returning true consumes the long press, so no tap is delivered after it.
                    return true;

                }
            });



        } else {
            SectionViewHolder vItem = (SectionViewHolder) holder;
        }

        // Also runs for header rows, which take part in the same lastPosition tracking.
        setAnimation(holder.itemView, position);

    }

}
