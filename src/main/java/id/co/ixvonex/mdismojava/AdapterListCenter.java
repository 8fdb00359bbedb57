/*
 * Binds a list of ListCenter records into a RecyclerView. Entries flagged isHeader become
 * section-title rows and the rest become expandable cards. getItemViewType picks the row type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the card, colours it
 * from tota and isBubar, and forwards its button taps to caller-supplied listeners. The toggle
 * button in each card expands or collapses a detail area and stores the result in the item's
 * isExpanded flag. Entry animation uses lastPosition and on_attach, and on_attach is cleared by
 * the scroll listener that onAttachedToRecyclerView installs.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListCenter;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdapterListCenter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's own list rather than a copy, so every get
     * and size call reads whatever that list holds at the time.
     */
    private List<ListCenter> items = new ArrayList<>();
    private Context ctx;
    /**
     * Listener slots filled by the setters below. onBindViewHolder sends taps on lyt_parent to the
     * first, on isimap to the third and on bt_bubar to the fourth, and ignores a tap whose slot is
     * still null.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemClickListener2;
    private OnItemClickListener mOnItemClickListener3;
    private OnItemClickListener mOnItemClickListener4;

    /**
     * Passed unchanged to ItemAnimation.animate as the style argument.
     */
    private int animation_type = 0;
    /**
     * Stays true until the first scroll state change, which sets it false for the rest of the
     * adapter's life.
     */
    private boolean on_attach = true;

    /**
     * Holds 24 entries, one for each index that nextInt(24) in onBindViewHolder can return (0 to
     * 23). Changing the length means changing that bound too, or the lookup can run past the end.
     */
    private int [] bg_images_array = {
            R.drawable.bg_card_1,
            R.drawable.bg_card_2,
            R.drawable.bg_card_3,
            R.drawable.bg_card_4,
            R.drawable.bg_card_5,
            R.drawable.bg_card_1,
            R.drawable.bg_card_2,
            R.drawable.bg_card_3,
            R.drawable.bg_card_4,
            R.drawable.bg_card_5,
            R.drawable.bg_card_1,
            R.drawable.bg_card_2,
            R.drawable.bg_card_3,
            R.drawable.bg_card_4,
            R.drawable.bg_card_5,
            R.drawable.bg_card_1,
            R.drawable.bg_card_2,
            R.drawable.bg_card_3,
            R.drawable.bg_card_4,
            R.drawable.bg_card_5,
            R.drawable.bg_card_1,
            R.drawable.bg_card_2,
            R.drawable.bg_card_3,
            R.drawable.bg_card_4

    };
    /**
     * Receives the tapped view, the ListCenter at the bound position and that position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListCenter obj, int pos);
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
    /**
     * Declared as an inner class so the toggle listener can reach the adapter's items list and
     * toggleSection.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageButton bt_toggle;
        public View lyt_parent;
        public View lyt_expand_items;
        public View bgagt;
        public View bgheaderagt;
        public View laycen;
        public TextView nama_center;
        public TextView jam_center;
        public TextView e_cicilan;
        public TextView e_simpanan;
        public TextView drop_dari;
        public TextView drop_ke;
        public TextView pemasukan_total;
        public TextView pemasukan_total2;
        public TextView pengeluaran_total;
        public TextView total;
        public Button map;
        public Button isimap;
        public Button bt_bubar;

        public View card_bg;
        public ImageView gambar;
        public TextView dropdari;
        public TextView dropkeluar;
        public ImageView imgv;

        public OriginalViewHolder(View v) {
            super(v);
            nama_center = (TextView) v.findViewById(R.id.nomorcenter);
            e_cicilan = (TextView) v.findViewById(R.id.e_cicilan);
            e_simpanan = (TextView) v.findViewById(R.id.e_simpanan);
            drop_dari = (TextView) v.findViewById(R.id.drop_dari);
            drop_ke = (TextView) v.findViewById(R.id.drop_ke);
            pemasukan_total = (TextView) v.findViewById(R.id.pemasukan_total);
            isimap = (Button) v.findViewById(R.id.isimap);
            bt_bubar = (Button) v.findViewById(R.id.bt_bubar);
            // card_bg is bound to R.id.laycen, while the field named laycen is bound to
            // R.id.hedco.
            card_bg = (View) v.findViewById(R.id.laycen);
            pengeluaran_total = (TextView) v.findViewById(R.id.pengeluaran_total);
            total = (TextView) v.findViewById(R.id.total);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);

            laycen = (View) v.findViewById(R.id.hedco);
            gambar = (ImageView) v.findViewById(R.id.image_bg);
            dropdari = (TextView) v.findViewById(R.id.dropdari);
            dropkeluar = (TextView) v.findViewById(R.id.dropkeluar);

            bgagt = (View) v.findViewById(R.id.bgagt);
            bgheaderagt = (View) v.findViewById(R.id.headeragt);


            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            bt_toggle = (ImageButton) v.findViewById(R.id.bt_toggle_passenger);
            lyt_expand_items = (View) v.findViewById(R.id.lyt_expand_items);

            imgv = (ImageView) v.findViewById(R.id.fotodep);
            // Set once per holder rather than on each bind, so the item is looked up when the tap
            // happens.
            bt_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the holder's current position, so the tap acts on
                    // the item the holder shows now.
                    ListCenter c = items.get(getAdapterPosition());
                    toggleSection(bt_toggle, lyt_expand_items, c ,gambar );
                }
            });
        }

    }

    /**
     * Static because it only needs its own title view.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);
        }

    }


    public AdapterListCenter(Context context, List<ListCenter> items, int animation_type) {
        this.items = items;
        ctx = context;

        this.animation_type = animation_type;
    }

    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).isHeader) {
            return VIEW_SECTION;
        }
        return VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only a rotation of exactly 0 counts as collapsed. A second tap while the arrow is still
     * turning, for example at 90 degrees, sends it back to 0 and returns false.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true; // expanded
        } else {
            view.animate().setDuration(200).rotation(0);
            return false; // collapsed
        }
    }

    /**
     * The arrow's new direction decides which branch runs. On expand, gambar appears only after
     * the expand animation finishes. On collapse, it is hidden at once.
     */
    private void toggleSection(View view, View lyt_expand, ListCenter c, View gambar) {
        if(toggleArrow(view)) {
            c.isExpanded = true;
            ViewAnimation.expand(lyt_expand,  new  ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    gambar.setVisibility(View.VISIBLE);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand);
            gambar.setVisibility(View.GONE);
            c.isExpanded = false;
        }
    }

    /**
     * Only positions above lastPosition animate. Binding 0, 1 and 2 animates each, but binding 1
     * again after scrolling back does nothing, because 1 is not above 2.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(view, animation_id, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ListCenter s = items.get(position);
        // A new random index is drawn on every bind, so a card's background image can change each
        // time it is rebound.
        Random ran= new Random();
        Integer a = ran.nextInt(24);

        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder vItem = (OriginalViewHolder) holder;

            // Html.fromHtml renders markup in these strings. pengeluaran_total is the one value
            // set as plain text.
            vItem.nama_center.setText(Html.fromHtml(s.nama_center));
            vItem.e_cicilan.setText(Html.fromHtml(s.e_cicilan));
            vItem.e_simpanan.setText(Html.fromHtml(s.e_simpanan));
            vItem.drop_dari.setText(Html.fromHtml(s.drop_dari));
            vItem.drop_ke.setText(Html.fromHtml(s.drop_ke));
            vItem.pemasukan_total.setText(Html.fromHtml(s.pemasukan_total));
            vItem.pengeluaran_total.setText(s.pengeluaran_total);
            vItem.total.setText(Html.fromHtml(s.total));
            vItem.dropdari.setText("Droping Dari\n"+s.bufdms);
            vItem.dropkeluar.setText("Droping Ke\n"+s.bufdks);
            // A positive or negative tota gives a green header, and anything else gives a
            // transparent one. Both branches set the background so that a recycled view does not
            // keep the previous item's colour.
            if (s.tota > 0 || s.tota < 0)vItem.laycen.setBackgroundResource(R.color.green_100);
            else  vItem.laycen.setBackgroundColor(Color.TRANSPARENT);
            // Both branches set the colour and the button label together so that a recycled card
            // is fully reset.
            if (s.isBubar){
                vItem.card_bg.setBackgroundColor(ctx.getResources().getColor(R.color.red_100));
                vItem.bt_bubar.setText("BATAL BUBAR");
            } else {
                vItem.card_bg.setBackgroundColor(0xd7ede7da);
                vItem.bt_bubar.setText("BUBARKAN");
            }



            vItem.gambar.setImageResource(bg_images_array[a]);
            // These listeners are replaced on every bind and capture the position passed to this
            // bind, not the holder's current one.
            vItem.lyt_parent .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(v,items.get(position),position);
                    }
                }
            });
            vItem.isimap.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener3 != null){
                        mOnItemClickListener3.onItemClick(v,items.get(position),position);
                    }
                }
            });
            vItem.bt_bubar.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener4 != null){
                        mOnItemClickListener4.onItemClick(v,items.get(position),position);
                    }
                }
            });

        } else {
            // Any holder that is not an OriginalViewHolder is treated as a section row.
            SectionViewHolder vSection = (SectionViewHolder) holder;
            vSection.title_section.setText(s.nama_center);
        }

        // Runs for both row types, so section rows also take part in the entry animation.
        setAnimation(holder.itemView, position);
    }

    /**
     * VIEW_ITEM and VIEW_SECTION are the two values getItemViewType returns and onCreateViewHolder
     * checks.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        // Every viewType other than VIEW_ITEM gets the section layout.
        v = vi.inflate(viewType == VIEW_ITEM ? R.layout.item_data_center : R.layout.item_section, parent, false);
        vh = viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
        return vh;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A new listener is added on each attach to a RecyclerView.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state change counts here, including the start of a drag, so later binds pass
                // -1 as the animation id.
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

}
