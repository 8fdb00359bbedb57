/*
 * Feeds a RecyclerView from a list of ListAgt entries. Header entries become section rows titled
 * with clientid, and every other entry becomes a detail row. When a row is bound, its icons and
 * header background are reset first, and then the status flags are applied in a fixed order, so
 * later matches override earlier ones. The photo comes from a local thumbnail file through Glide.
 * Taps and long presses go to listeners registered through the setters. updatetotal changes one
 * entry in place and rebinds that row, so its colour is worked out again.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;

import id.co.ixvonex.mdismojava.model.ListAgt;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Binds each ListAgt to an item_data_agt row, a header to item_section. Status flags on the item
 * choose the header colour, the status icons and the suffix on the client name.
 */
public class AdapterListAgt extends RecyclerView.Adapter {

    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder uses it to choose
     * between the row layout and the section layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private List<ListAgt> items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    private OnItemClickListener mOnItemClickListener2;

    /**
     * Stored by setOnLongClickListener2. The long-press handler calls only its onLongItemClick,
     * never its onItemClick.
     */
    private OnItemClickListener mOnLongClickListener;

    private int animation_type = 0;
    /**
     * The highest position that has been animated so far. It starts at -1 so that position 0 is
     * animated.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the first scroll state change. While it is true, the item position goes to
     * ItemAnimation, and after that -1 is passed instead.
     */
    private boolean on_attach = true;

    /**
     * Animates only positions above lastPosition, so rows are not animated again when scrolling
     * back. For example, after binding 0, 1 and 2, binding position 1 again does nothing.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * The choice between expand and collapse comes from the arrow's rotation through toggleArrow,
     * not from obj.isExpanded. Both branches invert isExpanded instead of setting it.
     */
    private void toggleSection(View bt, final View lyt_expand, final ListAgt obj) {
        if (toggleArrow(bt)) {
            obj.isExpanded = !obj.isExpanded;
            ViewAnimation.expand(lyt_expand, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {

                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand);
            obj.isExpanded = !obj.isExpanded;
        }
    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets values.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView clientname, clientid, cair, dnr, wajib;
        public View bgagt;
        public View bgheaderagt;
        public Drawable defaultHeaderBg;
        public TextView cicilan, sukarela, pensiun, hariraya;
        public TextView qurban, sipadan, khusus, total;
        public TextView groupid;
        public ImageView icon;
        public ImageView iconpar, iconsuamimeninggal, iconmeninggal, iconverif;
        public View lyt_parent;
        public ImageButton bt_toggle;
        public View lyt_expand_items;
        public ImageView imgv;
        public View alasan;
        public TextView alasankeluar;

        public OriginalViewHolder(View v) {
            super(v);
            clientname = v.findViewById(R.id.clientname);
            clientid = v.findViewById(R.id.clientid);
            cair = v.findViewById(R.id.cair);
            dnr = v.findViewById(R.id.dnr);
            cicilan = v.findViewById(R.id.cicilan);
            wajib = v.findViewById(R.id.wajib);
            sukarela = v.findViewById(R.id.sukarela);
            pensiun = v.findViewById(R.id.pensiun);
            hariraya = v.findViewById(R.id.hariraya);
            qurban = v.findViewById(R.id.qurban);
            sipadan = v.findViewById(R.id.sipadan);
            khusus = v.findViewById(R.id.khusus);
            total = v.findViewById(R.id.total);
            bgagt = v.findViewById(R.id.bgagt);
            bgheaderagt = v.findViewById(R.id.headeragt);
            // Saves the header background the layout was inflated with, before any bind changes
            // it. onBindViewHolder puts this back first, because a recycled holder still carries
            // the previous item's colour.
            defaultHeaderBg = bgheaderagt.getBackground();
            icon = v.findViewById(R.id.fotodep);
            iconpar = v.findViewById(R.id.fotopar);
            iconsuamimeninggal = v.findViewById(R.id.fotosuamimeninggal);
            iconmeninggal = v.findViewById(R.id.fotomeninggal);
            iconverif = v.findViewById(R.id.fotoverif);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            bt_toggle = v.findViewById(R.id.bt_toggle_passenger);
            lyt_expand_items = v.findViewById(R.id.lyt_expand_items);
            // This is the same view as icon, since both are looked up from R.id.fotodep.
            imgv = v.findViewById(R.id.fotodep);
            alasan = v.findViewById(R.id.alasan);
            alasankeluar = v.findViewById(R.id.alasankeluar);
            bt_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Reads the holder's current adapter position at click time, not the position
                    // it had when it was bound, and uses it to pick the entry whose state is
                    // toggled.
                    ListAgt p = items.get(getAdapterPosition());
                    toggleSection(bt_toggle, lyt_expand_items, p);
                }
            });
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = v.findViewById(R.id.title_section);
        }
    }


    /**
     * Keeps the caller's list by reference. Later changes to that list are read by every adapter
     * method, but they only show on screen after a notify call.
     */
    public AdapterListAgt(Context context, List<ListAgt> items, int animation_type) {
        this.items = items;
        ctx = context;

        this.animation_type = animation_type;
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // Any change in scroll state clears on_attach. From then on, setAnimation passes -1
        // instead of the position.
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
        // attachToRoot is false because the RecyclerView attaches the row view itself. The parent
        // is still passed so the layout params are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_agt : R.layout.item_section, parent, false);
        vh = viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ListAgt p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder origHolder = (OriginalViewHolder) holder;
            // Each string goes through Html.fromHtml, so markup inside the model's strings is
            // shown formatted instead of as raw tags.
            origHolder.clientname.setText(Html.fromHtml((p.clientname)));
            origHolder.clientid.setText(Html.fromHtml((p.clientid)));
            origHolder.cair.setText(Html.fromHtml((p.cair)));
            origHolder.dnr.setText(Html.fromHtml((p.dnr)));
            origHolder.wajib.setText(Html.fromHtml((p.wajib)));
            origHolder.cicilan.setText(Html.fromHtml((p.cicilan)));
            origHolder.wajib.setText(Html.fromHtml((p.wajib)));
            origHolder.sukarela.setText(Html.fromHtml((p.sukarela)));
            origHolder.pensiun.setText(Html.fromHtml((p.pensiun)));
            origHolder.hariraya.setText(Html.fromHtml((p.hariraya)));
            origHolder.qurban.setText(Html.fromHtml((p.qurban)));
            origHolder.sipadan.setText(Html.fromHtml((p.sipadan)));
            origHolder.khusus.setText(Html.fromHtml((p.khusus)));
            origHolder.total.setText(Html.fromHtml((p.total)));
            // All four status icons are hidden before the flags are checked. The checks below only
            // turn icons on, so a recycled row cannot keep an icon from another entry.
            origHolder.iconpar.setVisibility(View.GONE);
            origHolder.iconsuamimeninggal.setVisibility(View.GONE);
            origHolder.iconmeninggal.setVisibility(View.GONE);
            origHolder.iconverif.setVisibility(View.GONE);

            // The thumbnail path is derived from p.cld. If no file exists, the default drawable is
            // set directly and Glide is not called.
            File file = FotoAgtSync.thumbFile(ctx, p.cld);
            if (file.exists()) {
                // signature keyed on the file's modification time so an updated photo is reloaded
                RequestBuilder<Drawable> glideRequest = Glide
                        .with(ctx)
                        .load(file)
                        .signature(
                                new ObjectKey(file.lastModified()))
                        ;
                // Crops the image to a circle. If the file fails to load, R.drawable.woman is
                // shown instead.
                glideRequest
                        .circleCrop()
                        .error(R.drawable.woman).into(origHolder.icon);
            } else {
                origHolder.icon.setImageResource(R.drawable.woman);
            }

            origHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the photo opens FotoAgtModal with the entry's cld and namec.
                    FotoAgtModal.tampilkan(ctx, p.cld, p.namec);
                }
            });

            // Later flags hide earlier icons: meninggal hides the par and suami_meninggal icons,
            // and suami_meninggal hides par. For par=yes, suami_meninggal=yes and meninggal=no,
            // only the suami_meninggal icon stays visible.
            if (p.par.equals("yes")) {
                origHolder.iconpar.setVisibility(View.VISIBLE);
            }

            if (p.suami_meninggal.equals("yes")) {
                origHolder.iconpar.setVisibility(View.GONE);
                origHolder.iconsuamimeninggal.setVisibility(View.VISIBLE);
            }

            if (p.meninggal.equals("yes")) {
                origHolder.iconpar.setVisibility(View.GONE);
                origHolder.iconsuamimeninggal.setVisibility(View.GONE);
                origHolder.iconmeninggal.setVisibility(View.VISIBLE);
            }

            // Each matching check below replaces the background, so the last match wins. The order
            // is totals (amber), udahtrx (brown), ambil (light blue), kel (red), then absen
            // (cyan). For example, totals=5 with kel=1 gives red.
            origHolder.bgheaderagt.setBackground(origHolder.defaultHeaderBg);
            if (p.totals > 0) {
                origHolder.bgheaderagt.setBackgroundResource(R.color.amber_200);
            }

            if (p.udahtrx > 0) {
                origHolder.bgheaderagt.setBackgroundResource(R.color.brown_200);
            }

            if (p.ambil.equals("ada")) {
                origHolder.bgheaderagt.setBackgroundResource(R.color.light_blue_A100);
            }

            if (p.kel > 0) {
                origHolder.bgheaderagt.setBackgroundResource(R.color.red_100);
            }

            // Adds the " ( Tanggung Renteng )" suffix to the name. The absen branch below may
            // replace this text.
            if (p.ket.equals("Iya")) {
                String uh = p.clientname + "" + " ( Tanggung Renteng )";
                origHolder.clientname.setText(Html.fromHtml((uh)));
            }

            // Overrides every earlier colour with cyan and puts alasan in brackets after the name.
            // When ket is also "Iya", a name N with alasan R becomes "N (R - Tanggung Renteng )".
            if (p.absen.equals("Tidak")) {
                origHolder.bgheaderagt.setBackgroundResource(R.color.cyan_A100);
                String ab = p.clientname + " (" + p.alasan + ")";
                origHolder.clientname.setText(Html.fromHtml((ab)));
                if (p.ket.equals("Iya")) {
                    String uh = p.clientname + " (" + p.alasan + " - Tanggung Renteng )";
                    origHolder.clientname.setText(Html.fromHtml((uh)));
                }
            }

            // The verification icon depends only on disburse and is shown alongside any of the
            // other status icons.
            if (p.disburse > 0) {
                origHolder.iconverif.setVisibility(View.VISIBLE);
            }


            // Any value other than exactly "tidak" shows the reason row with that text. The else
            // branch hides the row again for recycled holders.
            if (!p.alasankeluar.equals("tidak")) {
                origHolder.alasan.setVisibility(View.VISIBLE);
                origHolder.alasankeluar.setText(p.alasankeluar);
            } else {
                origHolder.alasan.setVisibility(View.GONE);
            }

            // Uses the position captured at bind time, unlike the toggle button, which reads the
            // adapter position when clicked.
            origHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, items.get(position), position);
                    }
                }


            });
            // Checked exceptions from the listener are rethrown unchecked and crash the app.
            // Returning true when a listener handled the press consumes it, so releasing it does
            // not also fire the normal click.
            origHolder.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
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
                    return mOnLongClickListener != null;
                }
            });

        } else {
            ((SectionViewHolder) holder).title_section.setText(p.clientid);
        }
        // Runs for section rows as well as detail rows, so headers take part in the entry
        // animation too.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checks whether the rotation is exactly 0. If so, it rotates to 180 over 200 ms and returns
     * true, otherwise it rotates back to 0 and returns false. A tap during the animation sees a
     * value between 0 and 180 and so rotates back to 0.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    public static class AdapterListCenterAll {

    }

    /**
     * Replaces any earlier listener. While it is null, row taps do nothing.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Sets the listener that long presses call. Passing null makes onLongClick return false, so
     * the press is not consumed.
     */
    public void setOnLongClickListener2(final OnItemClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    /**
     * Implementers handle both gestures. onLongItemClick may throw checked exceptions, which the
     * long-press handler wraps unchecked.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListAgt obj, int pos);

        void onLongItemClick(View view, ListAgt obj, int pos) throws JSONException, IOException;
    }

    /**
     * Positions outside 0 to size-1 are ignored without any error, so position 3 in a three-entry
     * list does nothing. A valid call updates the entry through setTotals and then
     * notifyItemChanged rebinds it, which checks the header colours again.
     */
    public void updatetotal(Integer position, Integer total, String sepadan) {
        if (position >= 0 && position < items.size()) {
            items.get(position).setTotals(total, sepadan);
            notifyItemChanged(position);
        }
    }

}
