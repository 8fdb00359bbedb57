/*
 * Displays a list of ListOfficer entries in a RecyclerView as section header rows and officer
 * rows. It uses the same view-type, animation and on_attach scheme as the savings mutation
 * adapter. Binding fills an officer row's name, phone, join date and code. The udah field decides
 * which of the two sync buttons is visible. User actions are forwarded to listeners set from
 * outside: row tap, row long-press, and either sync button. The toggle button instead expands or
 * collapses the row's panel through toggleSection, which records the result in the item's
 * isExpanded.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListOfficer;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Adapter for officer rows. Each item row has an expandable panel, one click target, one long-press
 * target and two sync buttons.
 */
public class AdapterListOfficer extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats every value other
     * than VIEW_ITEM as a section.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private List<ListOfficer> items = new ArrayList<>();

    private int animation_type;
    /**
     * Highest position animated so far; the initial -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    /**
     * Cleared by the scroll listener on the first scroll-state change and never set back; it
     * chooses between a position-based and a -1 argument to ItemAnimation.
     */
    private boolean on_attach = true;

    private Context c;
    /**
     * Row tap slot; the row listener calls only its onItemClick.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Long-press slot, filled only by setOnLongClickListener2; the long-press handler calls only
     * its onLongItemClick.
     */
    private OnItemClickListener mOnLongClickListener;
    /**
     * Sync button slot shared by both sync buttons; they call only its onItemClick.
     */
    private OnItemClickListener mOnItemClickListener2;

    public View bgheaderagt, bgagt, lyt_expand_items;

    public interface OnItemClickListener {
        void onItemClick(View view, ListOfficer obj, int pos) throws JSONException, IOException;
        /**
         * Each listener slot calls just one of these two methods, so an implementation needs
         * meaningful code only for the method its slot uses.
         */
        void onLongItemClick(View v, ListOfficer obj, int pos) throws JSONException, IOException;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnItemClickListener2(final OnItemClickListener mItemClickListener2) {
        this.mOnItemClickListener2 = mItemClickListener2;
    }

    public void setOnLongClickListener2(final OnItemClickListener mItemLongClickListener) {
        this.mOnLongClickListener = mItemLongClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageButton bt_toggle;
        public Button tomsinkron1,tomsinkron2;
        public TextView ktp, nomoragt, nohp, nik, joindate;
        public View lyt_expand_items, lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            nomoragt = (TextView) v.findViewById(R.id.nomoragt);
            nohp = (TextView) v.findViewById(R.id.nohp);
            joindate = (TextView) v.findViewById(R.id.joindate);
            nik = (TextView) v.findViewById(R.id.nik);

            bt_toggle = (ImageButton) v.findViewById(R.id.bt_toggle_passenger);
            lyt_expand_items = (View) v.findViewById(R.id.lyt_expand_items);

            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            tomsinkron1 = (Button) v.findViewById(R.id.sinkron1);
            tomsinkron2 = (Button) v.findViewById(R.id.sinkron2);

            // This listener is attached once, when the holder is created, rather than on every
            // bind. It looks up the item by getAbsoluteAdapterPosition at click time, so it acts
            // on whatever row the holder currently shows after recycling.
            bt_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListOfficer p = items.get(getAbsoluteAdapterPosition());
                    toggleSection(bt_toggle, lyt_expand_items, p);
                }
            });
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
        // The viewType test here and on the next line keeps the inflated layout and the holder
        // class paired.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_officer : R.layout.item_section, parent, false);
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
                // The first scroll-state change ends the position-based animation, because
                // setAnimation then passes -1.
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    public AdapterListOfficer(Context context, List<ListOfficer> items, int animation_type) {
        // Keeps the caller's list reference rather than copying it, so count and bindings reflect
        // later changes to that list.
        this.items = items;
        c = context;
        this.animation_type = animation_type;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Header rows use only p.officer from this entry.
        ListOfficer p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            view.nomoragt.setText(Html.fromHtml(p.officername));
            view.nohp.setText(Html.fromHtml(p.nohp));
            view.joindate.setText(Html.fromHtml(p.joindate));
            view.nik.setText(Html.fromHtml(p.officercode));


            // Exactly one sync button is visible: tomsinkron2 only when udah equals "sudah"
            // exactly, otherwise tomsinkron1.
            if(p.udah.equals("sudah")) {
                view.tomsinkron2.setVisibility(View.VISIBLE);
                view.tomsinkron1.setVisibility(View.GONE);
            } else {
                view.tomsinkron2.setVisibility(View.GONE);
                view.tomsinkron1.setVisibility(View.VISIBLE);
            }

            // The listeners are replaced on every bind. Each one captures the position from this
            // bind call and reads items.get(position) when it fires.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        try {
                            mOnItemClickListener.onItemClick(v, items.get(position), position);
                        } catch (JSONException e) {
                            // Checked exceptions from the callback are rethrown unchecked, because
                            // View.OnClickListener.onClick cannot declare them.
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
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
                        // Returning true consumes the long-press so no click follows it. When no
                        // listener is set it returns false, and normal click handling goes on.
                        return true;
                    }
                    return false;
                }
            });

            // Both sync buttons forward to mOnItemClickListener2 with the same item and position.
            // The receiver can tell them apart only by the View argument.
            view.tomsinkron1.setOnClickListener(new View.OnClickListener() {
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

            view.tomsinkron2.setOnClickListener(new View.OnClickListener() {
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
        } else {
            ((SectionViewHolder) holder).title_section.setText(p.officer);
        }
        // Header rows also go through setAnimation, so they take part in the lastPosition
        // tracking.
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
        // A header entry maps to VIEW_SECTION (0); any other entry maps to VIEW_ITEM (1).
        return (items.get(position).isHeader ? VIEW_SECTION : VIEW_ITEM);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    private void toggleSection(View view, View v, ListOfficer p) {
        // The boolean returned for the toggle button picks the direction: true expands panel v and
        // marks the item expanded, false collapses it and clears the flag. The expand listener's
        // onFinish does nothing.
        boolean show = Tools.toggleArrow(view);
        if (show) {
            ViewAnimation.expand(v, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                }
            });
            p.isExpanded = true;
        } else {
            ViewAnimation.collapse(v);
            p.isExpanded = false;
        }
    }

}
