/*
 * Shows a member's savings accounts as a RecyclerView list of section header rows and account
 * cards, chosen for each item by its section flag. For each card, onBindViewHolder writes the
 * balances and counters and builds an end-date line. Accounts whose idtrx contains HARIRAYA get a
 * label saying whether they can be withdrawn, accounts with a blank or zero date get no line, and
 * all others get the date in green once it has been reached and in red before that. The card
 * background is tinted when the item has pending deposits or withdrawals. New positions get an
 * entry animation, and taps go to the listener given to setOnItemClickListener.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListSimpanan;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterListSimpanan extends RecyclerView.Adapter {

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    /**
     * Backing list, held by reference; every position RecyclerView passes in indexes into it
     * directly.
     */
    private List<ListSimpanan> items;
    private List<ListSimpanan> filteredList = new ArrayList<>();

    private int animation_type = 0;
    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    /**
     * True until the first scroll state change; it decides whether the position or -1 is passed to
     * ItemAnimation.
     */
    private boolean on_attach = true;

    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The same item feeds both holder kinds, and section rows read only namasimp.
        final ListSimpanan o = items.get(position);

        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder vItem = (OriginalViewHolder) holder;

            vItem.namasimp.setText(o.namasimp);
            vItem.nomorsimp.setText(o.nomorsimp);
            vItem.balance.setText(o.balance);

//            Untuk simpanan pokok, Avail Balance akan disembunyikan
            if (o.idtrx.contains("POKOK")){
                vItem.balav.setVisibility(View.GONE);
            }else {
                vItem.balav.setVisibility(View.VISIBLE);
                vItem.balav.setText(o.balav);
            }

            vItem.saldo.setText(o.saldo);
            vItem.depo.setText(o.depo);
            vItem.wd.setText(o.wd);
            vItem.depomust.setText(o.ketdepo);

            // Made visible first because the blank-date branch below hides the line and holders
            // are recycled. Without this, a reused card would keep its end-date line hidden.
            vItem.enddate.setVisibility(View.VISIBLE);
            // Checked before the date, so for HARIRAYA accounts the ambil value alone decides the
            // line and enddate is never shown.
            if (o.idtrx.contains("HARIRAYA")){

                if (o.ambil.equals("ga")){
                    vItem.enddate.setText("Tidak bisa diambil");
                    vItem.enddate.setTextColor(ContextCompat.getColor(vItem.itemView.getContext(), R.color.red_500));

                }else if (o.ambil.equals("boleh")){
                    vItem.enddate.setText("Bisa diambil");
                    vItem.enddate.setTextColor(ContextCompat.getColor(vItem.itemView.getContext(), R.color.green_500));

                }

            }else if (o.enddate.equals("0000-00-00") || o.enddate.equals("") || o.enddate.equals("null")){
                vItem.enddate.setVisibility(View.GONE);
                vItem.enddate.setText("");
            }else {

                // Parses in the device's default locale; the result is midnight of that day in the
                // default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = null;
                try {
                    date = sdf.parse(o.enddate);
                    Date currentDate = new Date();
                    // currentDate carries the current time of day, so a date parsed to midnight
                    // counts as before it for the whole of that day. E.g. an end date of today
                    // turns green and one of tomorrow turns red; the equals check matches only the
                    // very same millisecond.
                    if (date.before(currentDate) || date.equals(currentDate)) {
                        vItem.enddate.setTextColor(ContextCompat.getColor(vItem.itemView.getContext(), R.color.green_500));
                    } else {
                        vItem.enddate.setTextColor(ContextCompat.getColor(vItem.itemView.getContext(), R.color.red_500));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The raw enddate string is shown as received, not the parsed date.
                vItem.enddate.setText("End Date : " + o.enddate);

            }

            // The withdrawal check runs second, so when both counts are above zero the red
            // background wins. When both are zero the layout's own background is shown.
            vItem.linearsimp.setBackground(vItem.defaultBg);
            if (o.adadepo > 0){
                vItem.linearsimp.setBackgroundResource(R.color.green_100);
            }
            if (o.adawd > 0){
                vItem.linearsimp.setBackgroundResource(R.color.red_100);
            }

            // The position captured at bind time is used to fetch the item again when the card is
            // tapped.
            vItem.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        } else {
            SectionViewHolder vSection = (SectionViewHolder) holder;
            vSection.title_section.setText(o.namasimp);
        }
        // Runs for section rows and account rows alike.
        setAnimation(holder.itemView, position);
    }

    public AdapterListSimpanan(Context context,  List<ListSimpanan> items, int animation) {
        this.items = items;
        ctx = context;
        animation_type = animation;
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond the furthest one already bound are animated, so scrolling back
        // does not replay the animation.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A true section flag maps to view type 0 and false maps to 1, which onCreateViewHolder
        // turns into a layout.
        return (items.get(position).section) ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The first scroll state change of any kind clears on_attach, and the listener is never
        // removed.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                on_attach = false;
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // View type 1 inflates the savings card and view type 0 inflates the shared section
        // layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_simpanan : R.layout.item_section, parent, false);
        vh = viewType == VIEW_ITEM ? new OriginalViewHolder(v) : new SectionViewHolder(v);
        return vh;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;
        public SectionViewHolder(View v) {
            super(v);
            title_section = v.findViewById(R.id.title_section);
        }
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView namasimp, nomorsimp, balance, balav, saldo, depo, wd, depomust, enddate;
        public View lyt_parent, linearsimp;
        /**
         * The background the layout was inflated with, captured once so that each bind can restore
         * it before applying a deposit or withdrawal tint.
         */
        private Drawable defaultBg;

        public OriginalViewHolder(View v) {
            super(v);
            namasimp = (TextView) v.findViewById(R.id.namasimp);
            nomorsimp = (TextView) v.findViewById(R.id.nomorsimp);
            balance = (TextView) v.findViewById(R.id.balance);
            balav = (TextView) v.findViewById(R.id.balav);
            saldo = (TextView) v.findViewById(R.id.saldo);
            depo = (TextView) v.findViewById(R.id.depo);
            wd = (TextView) v.findViewById(R.id.wd);
            depomust = (TextView) v.findViewById(R.id.depomust);
            linearsimp = v.findViewById(R.id.linearsimp);
            defaultBg = linearsimp.getBackground();
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            // The end-date TextView is found under the id endate.
            enddate = (TextView) v.findViewById(R.id.endate);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ListSimpanan obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
