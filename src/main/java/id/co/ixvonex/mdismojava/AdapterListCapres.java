/*
 * Shows a list of ListCapres records in a RecyclerView, each as either a section header or an
 * expandable detail row. getItemViewType picks the kind from isHeader, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the texts, icons and background and wires the
 * tap and long-press listeners. A tap calls the item listener and then swaps the row for a waiting
 * layout for two seconds. The toggle button expands or collapses the detail area and records the
 * new state in the record's isExpanded. Each newly reached position gets an entry animation, keyed
 * by position only until the list is first scrolled.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListCapres;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListCapres extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's list, and the adapter reads
     * that same list object in every lookup.
     */
    private List<ListCapres> items = new ArrayList<>();

    private Context ctx;
    /**
     * Receives only onItemClick calls, from a tap on a row.
     */
    private AdapterListCapres.OnItemClickListener mOnItemClickListener;
    /**
     * Receives only onLongItemClick calls, even though it has the same interface type as the tap
     * listener.
     */
    private AdapterListCapres.OnItemClickListener mOnLongClickListener;
    private int animation_type = 0;

    /**
     * Any view type other than VIEW_ITEM gets the section layout and a SectionViewHolder.
     */
    private final int VIEW_SECTION = 0;
    private final int VIEW_ITEM = 1;

    /**
     * Highest position animated so far; it starts at -1 so that position 0 also animates.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the first scroll state change and is never set back.
     */
    private boolean on_attach = true;


    public View bgagt;
    public View bgheaderagt;
    public View lyt_expand_items;

    // ViewHolder take a view of list item
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView nomoragt;
        public TextView nohp;
        public TextView pendapatanbersih;
        public TextView kemampuanbayar;
        public TextView alamat;
        public TextView ktp;
        public ImageView icon;
        public ImageView iconpar;
        public TextView text;
        public ProgressBar progressBar;
        public View itemContainer;
        public View lyt_nunggu;
        public ImageButton bt_toggle;
        public View lyt_expand_items;
        public View lyt_parent;
        /**
         * Holds the detail area's background from the inflated layout, so a row can return to it
         * after being shown green.
         */
        public Drawable expandBackground;

        public OriginalViewHolder(View v) {
            super(v);
            nomoragt = (TextView) v.findViewById(R.id.nomoragt);
            nohp = (TextView) v.findViewById(R.id.nohp);
            pendapatanbersih = (TextView) v.findViewById(R.id.pendapatanbersih);
            kemampuanbayar = (TextView) v.findViewById(R.id.kemampuanbayar);
            itemContainer = v.findViewById(R.id.laycen);
            text = (TextView) v.findViewById(R.id.progress_text);
            lyt_nunggu = v.findViewById(R.id.laynunggu);
            bt_toggle = (ImageButton) v.findViewById(R.id.bt_toggle_passenger);
            lyt_expand_items = v.findViewById(R.id.lyt_expand_items);
            expandBackground = lyt_expand_items.getBackground();
            lyt_parent = v.findViewById(R.id.lyt_parent);
            icon = (ImageView) v.findViewById(R.id.fotodep);
            iconpar = (ImageView) v.findViewById(R.id.fotopar);
            bt_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This reads the position at click time rather than at bind time. It is
                    // NO_POSITION (-1) while the holder is being removed, and the tap is then
                    // ignored.
                    int pos = getAbsoluteAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    ListCapres p = items.get(pos);
                    toggleSection(bt_toggle, lyt_expand_items, p);
                }
            });
        }
    }

    // ViewHolder take a view of section header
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
     * Both methods declare checked exceptions, and the adapter rethrows them as RuntimeException
     * at each call site.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListCapres obj, int position) throws JSONException, IOException;
        void onLongItemClick(View view, ListCapres obj, int position) throws JSONException, IOException;
    }

    public void setOnItemClickListener(final AdapterListCapres.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLongClickListener2(final AdapterListCapres.OnItemClickListener mItemClickListener) {
        this.mOnLongClickListener = mItemClickListener;
    }

    public AdapterListCapres(Context ctx, List<ListCapres> items, int animation_type) {
        this.items = items;
        this.ctx = ctx;
        this.animation_type = animation_type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // isHeader alone picks the layout, so headers and items can sit in any order in the same
        // list.
        return this.items.get(position).isHeader ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any change of scroll state, even the first drag, turns off position-keyed entry
        // animations.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_capres : R.layout.item_section, parent, false);
        return viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
       // The same record feeds both kinds of holder, and a header shows only its nama_anggota.
       final  ListCapres p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            view.nomoragt.setText(Html.fromHtml((p.nama_anggota)));
            view.nohp.setText(Html.fromHtml((p.nohp)));
            view.pendapatanbersih.setText(Html.fromHtml(p.pendapatanbersih));
            view.kemampuanbayar.setText(Html.fromHtml(p.kemampuanbayar));
            // Both states are set, so a recycled holder shows the values of the current row.
            if (p.par.equals("yes")) {
                view.icon.setVisibility(View.GONE);
                view.iconpar.setVisibility(View.VISIBLE);
            } else {
                view.icon.setVisibility(View.VISIBLE);
                view.iconpar.setVisibility(View.GONE);
            }
            // The match is exact and case-sensitive: only "oke" gets green. Any other value
            // restores the saved background, which clears green left behind by a recycled holder.
            if (p.sts.equals("oke")) {
                view.lyt_expand_items.setBackgroundResource(R.color.green_100);
            } else {
                view.lyt_expand_items.setBackground(view.expandBackground);
            }
            // These listeners are set again on every bind, so each one captures the record
            // position of the current binding.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        try {
                            // Unlike the toggle button, this uses the position fixed at bind time,
                            // not the holder's current adapter position.
                            mOnItemClickListener.onItemClick(v, items.get(position), position);
                        } catch (JSONException e) {
                            // Turning the checked exception into an unchecked one lets it
                            // propagate out of onClick.
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // The waiting swap runs after the listener returns, whether or not a listener
                    // is set.
                    final OriginalViewHolder holderx = (OriginalViewHolder) holder;
                    holderx.lyt_nunggu.setVisibility(View.VISIBLE);
                    holderx.itemContainer.setVisibility(View.GONE);
                    // Handler() with no arguments posts to the looper of the current thread, here
                    // the UI thread. After 2000 ms it hides the waiting layout and shows the
                    // content again.
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            holderx.lyt_nunggu.setVisibility(View.GONE);
                            holderx.itemContainer.setVisibility(View.VISIBLE);
                        }
                    }, 2000);
                }
            });
            view.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnLongClickListener != null) {
                        try {
                            mOnLongClickListener.onLongItemClick(v, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // Returning true consumes the press, so releasing it does not fire the click
                    // above.
                    return true;
                }
            });
        } else {
            ((SectionViewHolder) holder).title_section.setText(p.nama_anggota);
        }
        // Both headers and items go through the same once-per-position animation check.
        setAnimation(holder.itemView, position);
    }

    private void showLoadingView(LoadingViewHolder holder, int position) {
    }

    private void setAnimation(View view, int position) {
        // Only positions beyond the furthest one reached are animated. For example, after rows 0
        // to 5 are shown, row 6 animates, but scrolling back to row 3 does not.
        if (position > lastPosition) {
            // Before any scroll, the position is passed as the animation id, so the first rows get
            // ids 0, 1, 2 and so on. After a scroll, each gets -1.
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(view, animation_id, animation_type);
            lastPosition = position;
        }
    }

    private void toggleSection(View bt_toggle, View lyt_expand_items, ListCapres p) {
                // The boolean returned by Tools.toggleArrow is stored on the record and decides
                // whether the detail area expands or collapses.
                boolean show = Tools.toggleArrow(bt_toggle);
                p.isExpanded = show;
                if (show) {
                    // The finish callback is empty, so nothing runs after the expand animation
                    // ends.
                    ViewAnimation.expand(lyt_expand_items, new ViewAnimation.AnimListener() {
                        @Override
                        public void onFinish() {
                        }
                    });
                } else {
                    ViewAnimation.collapse(lyt_expand_items);
                }
    }
}
