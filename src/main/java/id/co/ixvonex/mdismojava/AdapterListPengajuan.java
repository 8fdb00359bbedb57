/*
 * Binds a list of ListPengajuan records into a RecyclerView, where each item becomes either a
 * section header row or a detail row with an expandable area. onBindViewHolder fills each detail
 * row's text through Html.fromHtml and colours its header areas from status_p and kemampuanbayar.
 * It also routes row taps, upload taps and long presses to three optional listener slots, which
 * are set by the public setters. The toggle button in each holder flips the item's isExpanded flag
 * through toggleSection, and onBindViewHolder reads that flag to restore the area when a holder is
 * reused. setAnimation, lastPosition and on_attach together animate each position at most once,
 * passing the position as animation id only until the first scroll state change.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListPengajuan;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Adapter for loan application rows. Items with isHeader report VIEW_SECTION, so
 * onCreateViewHolder inflates item_section into a SectionViewHolder for them.
 */
public class AdapterListPengajuan extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public View lyt_expand_items;
    /**
     * getItemViewType returns VIEW_SECTION for header items, but onCreateViewHolder only compares
     * against VIEW_ITEM, so any other type value inflates item_section.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private Context ctx;
    /**
     * The three listener slots are: the row tap (mOnItemClickListener), the upload button
     * (mOnItemClickListener2) and the long press (mOnLongClickListener); each stays null until its
     * setter runs, and a null slot makes the event do nothing for the listener.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemClickListener2;
    private OnItemClickListener mOnLongClickListener;
    private int animation_type = 0;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later
     * changes the caller makes to that list are what getItemCount and onBindViewHolder see.
     */
    private List<ListPengajuan> items = new ArrayList<>();
    /**
     * Highest position already animated; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * True until the first scroll state change, while it is true setAnimation hands ItemAnimation
     * the position instead of -1.
     */
    private boolean on_attach = true;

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

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView ktp, nohp, nomoragt, alamat;
        public TextView pendapatanbersih, kemampuanbayar;
        public TextView tv_namapinjaman, tv_tujuanpinjaman, tv_jenispinjaman, tv_pinjamanke, tv_jumlahpinjaman;
        public TextView tv_jkwaktubayar, tv_jkwaktupensiun, tv_tglaju, tv_tglttd;
        public TextView namapinj, inputercapres;
        public View lyt_expand_items, lyt_parent;
        public View hedco2, hedco, itemContainer, lyt_nunggu;
        public TextView text;
        public Button upload;
        public ImageView icon, iconpar;
        public ImageButton bt_toggle;

        public OriginalViewHolder(View v) {
            super(v);
            nomoragt = (TextView) v.findViewById(R.id.nomoragt);
            nohp = (TextView) v.findViewById(R.id.nohp);
            kemampuanbayar = (TextView) v.findViewById(R.id.kemampuanbayar);

            pendapatanbersih = (TextView) v.findViewById(R.id.pendapatanbersih);
            tv_namapinjaman = (TextView) v.findViewById(R.id.tv_namapinjaman);
            tv_tujuanpinjaman = (TextView) v.findViewById(R.id.tv_tujuanpinjaman);
            tv_jenispinjaman = (TextView) v.findViewById(R.id.tv_jenispinjaman);
            tv_pinjamanke = (TextView) v.findViewById(R.id.tv_pinjamanke);
            tv_jumlahpinjaman = (TextView) v.findViewById(R.id.tv_jumlahpinjaman);
            tv_jkwaktubayar = (TextView) v.findViewById(R.id.tv_jkwaktubayar);
            tv_jkwaktupensiun = (TextView) v.findViewById(R.id.tv_jkwaktupensiun);
            tv_tglaju = (TextView) v.findViewById(R.id.tv_tglaju);
            tv_tglttd = (TextView) v.findViewById(R.id.tv_tglttd);
            namapinj = (TextView) v.findViewById(R.id.namapinj);
            upload = (Button) v.findViewById(R.id.upload);


            inputercapres = (TextView) v.findViewById(R.id.inputercapres);

            bt_toggle = (ImageButton) v.findViewById(R.id.bt_toggle_passenger);
            lyt_expand_items = (View) v.findViewById(R.id.lyt_expand_items);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            hedco2 = (View) v.findViewById(R.id.hedco2);
            hedco = (View) v.findViewById(R.id.hedco);
            itemContainer = (View) v.findViewById(R.id.laycen);
            text = (TextView) v.findViewById(R.id.progress_text);
            lyt_nunggu = (View) v.findViewById(R.id.laynunggu);
            icon = (ImageView) v.findViewById(R.id.fotodep);
            iconpar = (ImageView) v.findViewById(R.id.fotopar);
            // The item is looked up with getAbsoluteAdapterPosition at click time, so the toggle
            // acts on the item the holder currently shows, not the one it was created for.
            bt_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListPengajuan listvisitwctc = items.get(getAbsoluteAdapterPosition());
                    toggleSection(bt_toggle, lyt_expand_items, listvisitwctc);
                }
            });
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The item is read before the holder type is checked because header rows and detail rows
        // share the same list; a header uses only nama_anggota.
        ListPengajuan c = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;

            // Each field goes through Html.fromHtml, so markup in the data is rendered as styled
            // text instead of shown literally.
            view.nomoragt.setText(Html.fromHtml(c.nama_anggota));
            view.nohp.setText(Html.fromHtml(c.nohp));

            view.pendapatanbersih.setText(Html.fromHtml(c.pendapatanbersih));
            view.kemampuanbayar.setText(Html.fromHtml(c.kemampuanbayar));

            view.tv_namapinjaman.setText(Html.fromHtml(c.namapinjaman));
            view.tv_tujuanpinjaman.setText(Html.fromHtml(c.tujuanpinjaman));
            view.tv_jenispinjaman.setText(Html.fromHtml(c.jenispinjaman));
            view.tv_pinjamanke.setText(Html.fromHtml(c.pinjamanke));

            view.tv_jumlahpinjaman.setText(Html.fromHtml(c.jumlahpinjaman));
            view.tv_jkwaktubayar.setText(Html.fromHtml(c.jkwaktubayar));
            view.tv_jkwaktupensiun.setText(Html.fromHtml(c.jkwaktupensiun));
            view.tv_tglaju.setText(Html.fromHtml(c.tgl_aju));
            view.tv_tglttd.setText(Html.fromHtml(c.tgl_ttd));
            // Expand state and arrow rotation (180 when expanded, 0 otherwise) are set on every
            // bind so that a recycled holder shows its new item's state rather than the previous
            // item's.
            view.lyt_expand_items.setVisibility(c.isExpanded ? View.VISIBLE : View.GONE);
            view.bt_toggle.setRotation(c.isExpanded ? 180 : 0);

            // equals is called on c.par, so par must not be null; exactly "yes" shows fotopar
            // instead of fotodep.
            if (c.par.equals("yes")) {
                view.icon.setVisibility(View.GONE);
                view.iconpar.setVisibility(View.VISIBLE);
            } else {
                view.icon.setVisibility(View.VISIBLE);
                view.iconpar.setVisibility(View.GONE);
            }

            // Builds one HTML paragraph holding nik_inputer, a line break, then nama_inputer.
            view.inputercapres.setText(Html.fromHtml("<p style='text-align: right;'>" + c.nik_inputer + " <br> " + c.nama_inputer + "</p>"));
            // "wait" colours the header, sub-header and expand area amber and adds a note to the
            // title. Any status other than "wait" or "oke" clears these colours and the note.
            if (c.status_p.equals("wait")) {
                view.hedco.setBackgroundResource(R.color.amber_300);
                view.hedco2.setBackgroundResource(R.color.amber_300);
                view.lyt_expand_items.setBackgroundResource(R.color.amber_300);
                view.hedco2.setVisibility(View.VISIBLE);
                // For example, namapinjaman "A" and jumlahpinjaman "1.000" give "A - 1.000" with
                // the note on a second line.
                view.namapinj.setText(c.namapinjaman + " - " + c.jumlahpinjaman + "\n(Belum Foto & TTD)");
            } else if (c.status_p.equals("oke")) {
                view.hedco.setBackgroundResource(R.color.green_100);
                view.hedco2.setBackgroundResource(R.color.green_100);
                view.lyt_expand_items.setBackgroundResource(R.color.green_100);
                view.hedco2.setVisibility(View.VISIBLE);
                view.namapinj.setText(c.namapinjaman + " - " + c.jumlahpinjaman);
            } else {
                view.hedco.setBackgroundResource(0);
                view.hedco2.setBackgroundResource(0);
                view.lyt_expand_items.setBackgroundResource(0);
                view.hedco2.setVisibility(View.GONE);
                view.namapinj.setText("");
            }
            // Runs after the status block so that a zero value overrides only the hedco colour
            // with red; hedco2 and the expand area keep the status colour. The text after
            // Tools.removeKoma must parse as an int, or parseInt throws NumberFormatException
            // during binding.
            if (Integer.parseInt(Tools.removeKoma(c.kemampuanbayar)) == 0) {
                view.hedco.setBackgroundResource(R.color.red_200);
            }

            // The tap is forwarded first; the listener's checked JSONException or IOException is
            // rethrown unchecked. The waiting layout swap then runs whether or not a listener is
            // set.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnItemClickListener != null) {
                        try {
                            mOnItemClickListener.onItemClick(v, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // Show the waiting layout briefly while the click is handled
                    view.lyt_nunggu.setVisibility(View.VISIBLE);
                    view.itemContainer.setVisibility(View.GONE);

                    // The Handler is created during the click, on the thread handling the click,
                    // and restores the row after 2 * 1000 = 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.lyt_nunggu.setVisibility(View.GONE);
                            view.itemContainer.setVisibility(View.VISIBLE);
                        }
                    }, 2 * 1000);
                }
            });
            // The upload button uses the second slot's onItemClick, with the same rethrowing of
            // checked exceptions as the row tap.
            view.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    {
                        if (mOnItemClickListener2 != null) {
                            try {
                                mOnItemClickListener2.onItemClick(view, items.get(position), position);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            });

            // A long press calls onLongItemClick on the long-press slot, not onItemClick.
            view.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View t) {
                    if (mOnLongClickListener != null) {
                        try {
                            mOnLongClickListener.onLongItemClick(t, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // Returning true when a listener handled the long press consumes it, so the
                    // view does not also deliver its regular click afterwards.
                    return mOnLongClickListener != null;
                }
            });

        } else {
            SectionViewHolder v = (SectionViewHolder) holder;
            v.title_section.setText(c.nama_anggota);
        }
        // Header rows and detail rows both go through the same one-time animation check.
        setAnimation(holder.itemView, position);
    }

    /**
     * One interface serves all three slots; row taps and upload taps call onItemClick, while long
     * presses call onLongItemClick. The checked exceptions either method throws are wrapped in
     * RuntimeException by the adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListPengajuan obj, int pos) throws JSONException, IOException;

        void onLongItemClick(View t, ListPengajuan obj, int pos) throws JSONException, IOException;

    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnItemClickListener2(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener2 = mItemClickListener;
    }

    /**
     * Sets the slot read by the long-press handler in onBindViewHolder.
     */
    public void setOnLongClickListener2(final OnItemClickListener mItemClickListener) {
        this.mOnLongClickListener = mItemClickListener;
    }

    /**
     * Only a position beyond lastPosition animates, so after binding 0, 1 and 2, scrolling back to
     * 1 binds it without animation.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(view, animation_id, animation_type);
            lastPosition = position;
        }
    }

    public AdapterListPengajuan(Context context, List<ListPengajuan> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header items map to VIEW_SECTION (0), all others to VIEW_ITEM (1).
        return items.get(position).isHeader ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll state change clears on_attach, and nothing in this class sets it back to
        // true.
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
        View v;
        RecyclerView.ViewHolder vh;
        // The view type chooses both the layout inflated here and the holder class built from it
        // on the next line.
        v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_pengajuan : R.layout.item_section, parent, false);
        vh = viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
        return vh;
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {

    }

    /**
     * Tools.toggleArrow decides the direction. isExpanded records the resulting state.
     */
    private void toggleSection(View bt_toggle, View view, ListPengajuan listvisitwctc) {
        boolean show = Tools.toggleArrow(bt_toggle);
        if (show) {
            // Animates the expand area open; the empty onFinish means nothing runs after the
            // animation ends.
            ViewAnimation.expand(view, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            ViewAnimation.collapse(view);
        }
        listvisitwctc.isExpanded = show;
    }
}
