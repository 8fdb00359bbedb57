/*
 * Shows ListAprovalPengajuanKorcab records as photo cards in a RecyclerView. Each card shows a
 * name, a branch and centre line, a formatted loan amount, a staff line, an image decoded from a
 * compressed Base64 string, and a bottom strip coloured by sts. Taps and long presses go through
 * handleItemClick and handleLongItemClick to two separately registered listeners that share one
 * interface, with checked exceptions rethrown as RuntimeException. updateItemStatus changes one
 * item's status and asks the RecyclerView to rebind only that row.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListAprovalPengajuanKorcab;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListAprovalPengajuanKorcab extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these codes, but onCreateViewHolder inflates the same card layout
     * for every type.
     */
    private final int VIEW_SECTION = 0;
    private final int VIEW_ITEM = 1;

    private Context ctx;
    private List<ListAprovalPengajuanKorcab> items = new ArrayList<>();
    private int animation_type = 0;

    /**
     * Highest position animated so far, starting at -1. It is read and advanced only by
     * setAnimation.
     */
    private int lastPosition = -1;
    /**
     * Cleared by the scroll listener on the first scroll-state change.
     */
    private boolean on_attach = true;

    private AdapterListAprovalPengajuanKorcab.OnItemClickListener mOnItemClickListener;
    /**
     * This field has the same interface type as the tap listener, but only its onLongItemClick is
     * called. A caller may pass one object to both setters.
     */
    private AdapterListAprovalPengajuanKorcab.OnItemClickListener mOnLongClickListener;

    public interface OnItemClickListener {
        /**
         * Checked exceptions from either method are wrapped in RuntimeException by the handlers
         * below and escape the view's click dispatch.
         */
        void onItemClick(View view, ListAprovalPengajuanKorcab obj, int position) throws JSONException, IOException;
        void onLongItemClick(View view, ListAprovalPengajuanKorcab obj, int position) throws JSONException, IOException;

    }

    public void setOnItemClickListener(final AdapterListAprovalPengajuanKorcab.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    /**
     * Registers the receiver for long presses, separately from setOnItemClickListener.
     */
    public void setOnLongClickListener2(final AdapterListAprovalPengajuanKorcab.OnItemClickListener mItemClickListener) {
        this.mOnLongClickListener = mItemClickListener;
    }

    /**
     * Returns true when a long-press listener is set, so the long press is consumed and the click
     * listener on the same view does not also run when the finger lifts.
     */
    boolean handleLongItemClick(int position, View v) {
        if (mOnLongClickListener != null) {
            try {
                // The item is looked up at press time from the position captured when the row was
                // bound.
                mOnLongClickListener.onLongItemClick(v, items.get(position), position);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // Consume the event only when a long-press listener handled it
        return mOnLongClickListener != null;
    }

    /**
     * Does nothing when no tap listener is set. Otherwise it passes the item currently at position
     * together with that position.
     */
    void handleItemClick(int position, View v) {
        if (mOnItemClickListener != null) {
            try {
                mOnItemClickListener.onItemClick(v, items.get(position), position);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name,brief,ctr,cabang;
        public LinearLayout lyt_bottom;
        public Drawable lyt_bottom_bg;
        public View lyt_parent;
        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            brief = (TextView) v.findViewById(R.id.brief);
            ctr = (TextView) v.findViewById(R.id.ctr);
            cabang = (TextView) v.findViewById(R.id.cabang);
            lyt_bottom = v.findViewById(R.id.lyt_bottom);
            // Captured at creation so binding can restore the strip when sts has no colour of its
            // own.
            lyt_bottom_bg = lyt_bottom.getBackground();
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;
        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);
        }
    }

    public AdapterListAprovalPengajuanKorcab(Context ctx, List<ListAprovalPengajuanKorcab> items, int animation_type) {
        this.items = items;
        this.ctx = ctx;
        this.animation_type = animation_type;
    }

    @Override
    public int getItemViewType(int position) {
        // isHeader only changes the type code, because every type gets the same holder and layout.
        if (items.get(position).isHeader) {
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foto_aproval_pengajuan_korcab, parent, false);
        vh = new AdapterListAprovalPengajuanKorcab.OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final ListAprovalPengajuanKorcab p = items.get(position);
        // Every holder created here is an OriginalViewHolder, so this branch runs for each row.
        if (holder instanceof AdapterListAprovalPengajuanKorcab.OriginalViewHolder) {
            AdapterListAprovalPengajuanKorcab.OriginalViewHolder vItem = (AdapterListAprovalPengajuanKorcab.OriginalViewHolder) holder;
            vItem.name.setText(p.namaagt);
            // A namacab of "Pusat" with centerid 7 gives "Pusat - C.7".
            vItem.cabang.setText(p.namacab+" - C."+p.centerid);
            vItem.brief.setText(Tools.getDecimalFormattedString(p.jumlahpinjaman));
            // The staff line reads "Staff : " followed by nama_nikof.
            vItem.ctr.setText("Staff : "+p.nama_nikof);
            // The stored photo string is decompressed first, and the result is then decoded from
            // Base64 into the Bitmap shown below.
            String kode_file_foto=Tools.decompressString(p.kode_file_foto);

            Bitmap bitmap= Tools.decodeBase64StringToBitmap(kode_file_foto);
            // "ditolakkorcab" shows red, "okekorcab" shows green and "okemgr" shows white. Any
            // other sts restores the layout's original background.
            if(p.sts.equals("ditolakkorcab")){
                vItem.lyt_bottom.setBackgroundResource(R.color.red_200);
            }else if(p.sts.equals("okekorcab")){
                vItem.lyt_bottom.setBackgroundResource(R.color.green_200);
            }else if(p.sts.equals("okemgr")){
                vItem.lyt_bottom.setBackgroundResource(R.color.white);
            }else{
                vItem.lyt_bottom.setBackground(vItem.lyt_bottom_bg);
            }
            // The image is shown only after the strip colour has been set for this row.
            Tools.displayImageOriginal(ctx, vItem.image, bitmap);
            // Both listeners are replaced on each bind, so a recycled holder never keeps an
            // earlier row's position.
            vItem.lyt_parent.setOnClickListener(v -> handleItemClick(position, v));
            vItem.lyt_parent.setOnLongClickListener(v -> handleLongItemClick(position, v));

        }
    }

    private void showLoadingView(LoadingViewHolder holder, int position) {
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond lastPosition animate, and lastPosition then moves up to that
        // position. Staggering uses the position only while on_attach is true.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }


    public View lyt_expand_items;
    /**
     * Unboxing a null dataPosition in the range check throws NullPointerException. A position
     * outside the range, such as 4 in a four-item list, is ignored with no notify. A valid update
     * rebinds just that row, so its strip colour follows the new status.
     */
    public void updateItemStatus(Integer dataPosition, String newStatus) {
        // Check if the position is valid
        if (dataPosition >= 0 && dataPosition < items.size()) {
            // Get the item from the list based on the data position
            ListAprovalPengajuanKorcab itemAt = items.get(dataPosition);

            // Update the status of the item
            itemAt.setStatus(newStatus);

            // Notify the adapter that the item at the position has changed
            notifyItemChanged(dataPosition);
        }
    }
}
