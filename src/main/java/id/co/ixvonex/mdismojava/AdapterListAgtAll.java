/*
 * Feeds a RecyclerView from a list of ListAgtAll entries. Header entries show nama_anggota as a
 * section title, and other entries show the member fields and a photo thumbnail looked up by
 * clientid. The toggle button expands or collapses a row's detail area and sets isExpanded to
 * match the arrow. A row tap first notifies the registered listener, then shows a waiting layout
 * in place of the row content for two seconds.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;

import id.co.ixvonex.mdismojava.model.ListAgtAll;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds each ListAgtAll to an item_data_agt_all row showing the member's personal details and
 * photo, and a header to an item_section row.
 */
public class AdapterListAgtAll extends RecyclerView.Adapter {

    public View bgagt;
    public View bgheaderagt;
    public View lyt_expand_items;
    /**
     * getItemViewType returns one of these values, and onCreateViewHolder uses it to pick the
     * layout and holder type.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private List<ListAgtAll> items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    private int animation_type = 0;
    private int lastPosition = -1;
    private boolean on_attach = true;

    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Tools.toggleArrow's result decides the direction. isExpanded is set to true or false
     * explicitly to match, rather than inverted.
     */
    private void toggleSection(View bt, final View lyt_expand, final ListAgtAll obj) {
        if (Tools.toggleArrow(bt)) {
            obj.isExpanded = true;
            ViewAnimation.expand(lyt_expand, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {

                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand);
            obj.isExpanded = false;
        }
    }

    /**
     * Looks up every child view once per holder. lyt_nunggu and itemContainer are the pair that
     * the row tap swaps.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public View lyt_nunggu;
        public TextView nomoragt, tm, tgllhr, ktp, nohp, statuskawin, pasangan, jmlfml, alamat, ibu, text;
        public View bgagt;
        public View bgheaderagt;
        public ProgressBar progressBar;
        public View itemContainer;

        public ImageView icon;
        public ImageView iconpar;
        public View lyt_parent;
        public ImageButton bt_toggle;
        public View lyt_expand_items;

        public OriginalViewHolder(View v) {
            super(v);

            nomoragt = v.findViewById(R.id.nomoragt);
            tm = v.findViewById(R.id.tm);
            tgllhr = v.findViewById(R.id.tgllhr);
            ktp = v.findViewById(R.id.ktp);
            nohp = v.findViewById(R.id.nohp);
            statuskawin = v.findViewById(R.id.statuskawin);
            pasangan = v.findViewById(R.id.pasangan);
            jmlfml = v.findViewById(R.id.jmlfml);
            alamat = v.findViewById(R.id.alamat);
            ibu = v.findViewById(R.id.ibu);
            icon = v.findViewById(R.id.fotodep);
            iconpar = v.findViewById(R.id.fotopar);
            bt_toggle = v.findViewById(R.id.bt_toggle_passenger);
            lyt_expand_items = v.findViewById(R.id.lyt_expand_items);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            progressBar = v.findViewById(R.id.progress_bar);
            itemContainer = v.findViewById(R.id.laycen);

            text = v.findViewById(R.id.progress_text);

            lyt_nunggu = v.findViewById(R.id.laynunggu);
            bt_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Reads the holder's current adapter position when the button is clicked, so
                    // the entry toggled is the one the row shows at that moment.
                    ListAgtAll p = items.get(getAdapterPosition());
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
     * Keeps the caller's list by reference. Changes to it are read by later calls but only show
     * after a notify call.
     */
    public AdapterListAgtAll(Context ctx, List<ListAgtAll> items, int animation_type) {
        this.items = items;
        this.ctx = ctx;

        this.animation_type = animation_type;
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_agt_all : R.layout.item_section, parent, false);
        vh = viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ListAgtAll p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder origHolder = (OriginalViewHolder) holder;
            origHolder.nomoragt.setText(Html.fromHtml((p.nama_anggota)));
            origHolder.tm.setText(Html.fromHtml((p.tahun_masuk)));
            // Appends " Tahun" to tgllahir before the HTML parse, so the suffix goes through the
            // same formatting.
            origHolder.tgllhr.setText(Html.fromHtml((p.tgllahir + " Tahun")));
            origHolder.ktp.setText(Html.fromHtml((p.ktp)));
            origHolder.nohp.setText(Html.fromHtml((p.phone)));
            origHolder.statuskawin.setText(Html.fromHtml((p.kawin)));
            origHolder.pasangan.setText(Html.fromHtml((p.namapasangan)));
            origHolder.jmlfml.setText(Html.fromHtml((p.jml_family)));
            origHolder.alamat.setMaxLines(2);
            origHolder.alamat.setText(Html.fromHtml((p.address)));
            origHolder.ibu.setText(Html.fromHtml((p.namaibukandung)));
            // Hidden on every bind and shown again only when par is "yes", so recycled rows do not
            // keep the icon.
            origHolder.iconpar.setVisibility(View.GONE);

            // The thumbnail is looked up by clientid. If no file exists, the default drawable is
            // set without calling Glide.
            File file = FotoAgtSync.thumbFile(ctx, p.clientid);
            if (file.exists()) {
                // signature keyed on the file's modification time so an updated photo is reloaded
                RequestBuilder<Drawable> glideRequest = Glide
                        .with(ctx)
                        .load(file)
                        .signature(
                                new ObjectKey(file.lastModified()))
                        ;
                glideRequest
                        .circleCrop()
                        .error(R.drawable.woman).into(origHolder.icon);
            } else {
                origHolder.icon.setImageResource(R.drawable.woman);
            }

            origHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the photo opens FotoAgtModal with this entry's clientid and
                    // clientname.
                    FotoAgtModal.tampilkan(ctx, p.clientid, p.clientname);
                }
            });

            if (p.par.equals("yes")) {
                origHolder.iconpar.setVisibility(View.VISIBLE);
            }

            // Limits the address to two lines and ends cut-off text with an ellipsis.
            origHolder.alamat.setMaxLines(2);
            origHolder.alamat.setEllipsize(TextUtils.TruncateAt.END);

            // The listener runs before the waiting layout appears. The position used is the one
            // captured when the row was bound.
            origHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, items.get(position), position);
                    }

                    // tampilan per klik anggota

                    origHolder.lyt_nunggu.setVisibility(View.VISIBLE);

                    origHolder.itemContainer.setVisibility(View.GONE);


                    // A Handler created with no arguments posts to the current thread's looper,
                    // which is the UI thread for a click. After a fixed 2000 ms, whatever the
                    // listener did, the row content is shown again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            origHolder.lyt_nunggu.setVisibility(View.GONE);
                            origHolder.itemContainer.setVisibility(View.VISIBLE);
                        }
                    }, 2000);
                }


            });

        } else {
            ((SectionViewHolder) holder).title_section.setText(p.nama_anggota);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Replaces any earlier listener. While it is null, a tap only shows the waiting layout.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Has a single callback, which receives the tapped view, the entry and the position it was
     * bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListAgtAll obj, int pos);
    }

}
