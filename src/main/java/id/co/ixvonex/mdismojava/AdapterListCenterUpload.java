/*
 * Backs a RecyclerView list of ListCenterUpload entries that mixes section header rows and data
 * rows, with the row type chosen per position from each entry's section flag. onCreateViewHolder
 * inflates the layout for that type. onBindViewHolder fills a data row's text, switches between
 * the two upload buttons by the entry's upload status, and wires five buttons and a long press to
 * separately registered callbacks. The isHariIni flag, set from outside, shows or hides the check
 * button on rows bound after it changes. setAnimation and the scroll listener share lastPosition
 * and on_attach, so each position animates the first time it is bound, and the position is passed
 * as the animation id only until the list first changes scroll state.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListCenterUpload;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListCenterUpload extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder: 1 for data
     * rows, 0 for section headers.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    /**
     * The constructor replaces this default with the caller's list itself, so item counts and
     * bindings read whatever that list holds at the moment they run.
     */
    private List<ListCenterUpload> items = new ArrayList<>();

    private int animation_type;
    /**
     * Read only while binding, so a change through setIsHariIni shows on rows that are bound
     * afterwards.
     */
    private boolean isHariIni = true;


    private Context ctx;
    /**
     * Starting at -1 lets position 0 pass the position > lastPosition test on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the first scroll-state change, then stays false for the life of the
     * adapter.
     */
    private boolean on_attach = true;

    /**
     * Listener routing in onBindViewHolder: this one for tomupload, the next for a long press on
     * lyt_parent, then tomupload2, tomreport, tomkirim and tomcek in that order.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnLongClickListener;
    private OnItemClickListener mOnItemClickListener2;
    private OnItemClickListener mOnItemClickListener3;
    private OnItemClickListener mOnItemClickListener4;
    private OnItemClickListener mOnItemClickListener5;

    /**
     * Every callback may throw checked exceptions; the handlers in onBindViewHolder rethrow them
     * wrapped in RuntimeException.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListCenterUpload obj, int pos)  throws JSONException, IOException;
        void onLongItemClick(View view, ListCenterUpload obj, int pos) throws JSONException, IOException;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    public void setOnItemClickListener2(final OnItemClickListener mItemClickListener2) {
        this.mOnItemClickListener2 = mItemClickListener2;
    }
    public void setOnItemClickListener3(final OnItemClickListener mItemClickListener3) {
        this.mOnItemClickListener3 = mItemClickListener3;
    }
    public void setOnItemClickListener4(final OnItemClickListener mItemClickListener4) {
        this.mOnItemClickListener4 = mItemClickListener4;
    }
    public void setOnItemClickListener5(final OnItemClickListener mItemClickListener5) {
        this.mOnItemClickListener5 = mItemClickListener5;
    }

    /**
     * Only onLongItemClick is called on this listener, from a long press on the row body.
     */
    public void setOnLongClickListener2(final OnItemClickListener mLongClickListener) {this.mOnLongClickListener = mLongClickListener;}

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView nomor_center;
        public TextView nama_center;
        public TextView total;
        public Button tomupload;
        public Button tomupload2;
        public View lyt_parent;
        public View laycen;
        public View linup;
        public Drawable linupBackground;
        public Button tomreport;
        public Button tomkirim;
        public Button tomcek;

        public OriginalViewHolder(View v) {
            super(v);
            nomor_center = (TextView) v.findViewById(R.id.center);
            total = (TextView) v.findViewById(R.id.balance);
            tomupload = (Button) v.findViewById(R.id.upload);
            tomupload2 = (Button) v.findViewById(R.id.upload2);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            laycen = (View) v.findViewById(R.id.laycen);
            linup=(View) v.findViewById(R.id.linearupload);
            // Saves linup's inflated background so rows that are not uploaded can restore it after
            // a recycled holder was tinted green.
            linupBackground = linup.getBackground();
            tomreport=(Button)v.findViewById(R.id.report);
            tomkirim=(Button)v.findViewById(R.id.kirim);
            tomcek=(Button)v.findViewById(R.id.cek);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);

        }
    }

    public AdapterListCenterUpload(Context context, List<ListCenterUpload> items, int animation_type) {
        this.items = items;
        this.ctx = context;
        this.animation_type = animation_type;
    }

    /**
     * Example: binding positions 0, 1 and 2 animates each and leaves lastPosition at 2; scrolling
     * back so position 1 binds again skips the animation because 1 is not greater than 2.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Before any scroll the position itself is the animation id; after a scroll -1 is
            // passed instead.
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
        // A section entry maps to VIEW_SECTION (0); any other entry maps to VIEW_ITEM (1).
        return (!items.get(position).section) ? VIEW_ITEM : VIEW_SECTION;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any change of scroll state, including the start of a drag, clears on_attach for good.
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
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_center_upload : R.layout.item_section, parent, false);
        // Any viewType other than VIEW_ITEM is treated as a section header.
        vh = viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
        return vh;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ListCenterUpload c = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder vItem = (OriginalViewHolder) holder;
            TextView nomorcen = vItem.nomor_center;
            nomorcen.setText("Center: " + c.nomor_center);
            vItem.total.setText(Html.fromHtml(c.total));
            // Re-set on every bind so that a recycled holder picks up the current flag value.
            vItem.tomcek.setVisibility((this.isHariIni) ? View.VISIBLE : View.GONE);

            // Only the exact string "upload" counts as uploaded; c.upload must be non-null here.
            if(c.upload.equals("upload")){
                vItem.tomupload.setVisibility(View.GONE);
                vItem.tomupload2.setVisibility(View.VISIBLE);
                vItem.linup.setBackgroundResource(R.color.green_200);
            }else {
                vItem.tomupload.setVisibility(View.VISIBLE);
                vItem.tomupload2.setVisibility(View.GONE);
                // Restores the saved background, because this holder may have been tinted green by
                // an earlier uploaded entry.
                vItem.linup.setBackground(vItem.linupBackground);
            }


            // Each handler captures the bind-time position and reads items.get(position) only when
            // clicked, so the entry passed is whatever sits at that index then.
            vItem.tomupload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        try {
                            mOnItemClickListener.onItemClick(v, items.get(position), position);
                        } catch (JSONException e) {
                            // A failing callback surfaces as an unchecked exception thrown out of
                            // the click handler.
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }

            });

            vItem.tomupload2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener2 != null) {
                        try {
                            mOnItemClickListener2.onItemClick(v, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }

            });
            // The report, send and check buttons go to listeners 3, 4 and 5, which are called
            // directly when pressed.
            vItem.tomreport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{
                        mOnItemClickListener3.onItemClick(v,items.get(position),position);
                    }catch (JSONException e){
                        throw new RuntimeException(e);
                    }catch (IOException e){
                        throw  new RuntimeException(e);
                    }
                }
            });

            vItem.tomkirim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        mOnItemClickListener4.onItemClick(v,items.get(position),position);
                    }catch (JSONException e){
                        throw new RuntimeException(e);
                    }catch (IOException e){
                        throw new RuntimeException(e);
                    }
                }
            });

            vItem.tomcek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                    mOnItemClickListener5.onItemClick(v,items.get(position),position);
                    }catch (JSONException e){
                        throw new RuntimeException(e);
                    }catch (IOException e){
                        throw new RuntimeException(e);
                    }
                }
            });

            vItem.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if(mOnLongClickListener !=null ){
                        try{
                            mOnLongClickListener.onLongItemClick(v,items.get(position),position);

                        }catch (JSONException e){
                            throw new RuntimeException(e);
                        }catch (IOException e){
                            throw  new RuntimeException(e);
                        }
                    }
                    // Returning false leaves the long press unconsumed, so the view's other
                    // handling of the event can still run.
                    return false;

                }
            });



        } else {
            SectionViewHolder vItem = (SectionViewHolder) holder;
            // Header rows show the entry's nama_center as their title.
            vItem.title_section.setText(c.nama_center);
        }

        // Runs for both row types, so headers animate under the same lastPosition rule.
        setAnimation(holder.itemView, position);

    }

    /**
     * Existing rows keep their check-button visibility until they are bound again.
     */
    public void setIsHariIni(boolean isHariIni) {
        this.isHariIni = isHariIni;
    }

}
