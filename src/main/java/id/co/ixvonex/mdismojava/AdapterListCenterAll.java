/*
 * Shows a list of ListCenterAll records in a RecyclerView. Entries flagged isHeader are drawn as
 * section titles, and the rest as rows with a name, a count and a map button. getItemViewType
 * chooses the row type, onCreateViewHolder inflates item_data_center_all or item_section, and
 * onBindViewHolder fills the row and forwards taps on the row and on the map button to two
 * separate listeners. Entry animation depends on lastPosition and on_attach, and on_attach is
 * cleared by the scroll listener added when the adapter is attached.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListCenterAll;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.util.ArrayList;
import java.util.List;

public class AdapterListCenterAll extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's own list rather than a copy.
     */
    private List<ListCenterAll> items = new ArrayList<>();
    private Context ctx;
    /**
     * The first listener gets taps on the whole row and the second gets taps on the map button. A
     * null slot means the tap is ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemClickListener2;


    private int animation_type = 0;
    /**
     * True until the first scroll state change. While it is true, setAnimation passes the position
     * as the animation id, and after that it passes -1.
     */
    private boolean on_attach = true;
    /**
     * Receives the tapped view, the ListCenterAll at the bound position and that position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListCenterAll obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnItemClickListener2(final OnItemClickListener mItemClickListener2) {
        this.mOnItemClickListener2 = mItemClickListener2;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        public TextView nama_center;
        public TextView jml;
        public View lyt_parent;
        public Button map;

        public OriginalViewHolder(View v) {
            super(v);
            nama_center = (TextView) v.findViewById(R.id.nomorcenter);
            jml = (TextView) v.findViewById(R.id.jmlagt);
            map = (Button) v.findViewById(R.id.map);

            lyt_parent = (View) v.findViewById(R.id.lyt_parent);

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
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    public AdapterListCenterAll(Context context, List<ListCenterAll> items, int animation_type) {
        this.items = items;
        ctx = context;

        this.animation_type = animation_type;
    }

    /**
     * Highest position animated so far, starting at -1 so that position 0 animates.
     */
    private int lastPosition = -1;

    @Override
    public int getItemViewType(int position) {
        // Header entries map to VIEW_SECTION (0) and all others to VIEW_ITEM (1).
        if (items.get(position).isHeader) {
            return VIEW_SECTION;
        }
        return VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
    }

    private void setAnimation(View view, int position) {
        // Only positions above lastPosition animate, so rows that come back into view while
        // scrolling upward are shown without animation.
        if (position > lastPosition) {
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(view, animation_id, animation_type);
            lastPosition = position;
        }
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ListCenterAll s = items.get(position);

        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder vItem = (OriginalViewHolder) holder;

            // Html.fromHtml renders any markup in the name and count strings.
            vItem.nama_center.setText(Html.fromHtml(s.nama_center));
            vItem.jml.setText(Html.fromHtml(s.jml_agt));

            // hide the map button when the center has no coordinates
            if (s.latitude.equals("-")|| s.longitude.equals("-") ){
                // Visibility is set in both branches so that a recycled row does not keep a hidden
                // button from an earlier item.
                vItem.map.setVisibility(View.GONE);
            } else {
                vItem.map.setVisibility(View.VISIBLE);
            }

            // Re-set on every bind, with the position this bind received captured in the closure.
            vItem.lyt_parent .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(v,items.get(position),position);
                    }
                }
            });

            // Map taps go to the second listener, kept apart from taps on the row itself.
            vItem.map.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener2 != null){
                        mOnItemClickListener2.onItemClick(v,items.get(position),position);
                    }
                }
            });

        } else {
            // Any holder that is not an OriginalViewHolder is treated as a section row.
            SectionViewHolder vSection = (SectionViewHolder) holder;
            vSection.title_section.setText(s.nama_center);
        }

        // Applied to section rows as well as item rows.
        setAnimation(holder.itemView, position);
    }

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        // Every viewType other than VIEW_ITEM gets the section layout and a SectionViewHolder.
        v = vi.inflate(viewType == VIEW_ITEM ? R.layout.item_data_center_all : R.layout.item_section, parent, false);
        vh = viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
        return vh;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A new listener is added on each attach, and any scroll state change clears on_attach
        // permanently.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

}
