/*
 * Binds a list of ListMonitoring records to a RecyclerView, one inflated row per record, filled
 * from the record's fields. For items, onCreateViewHolder inflates item_data_monitoring into an
 * OriginalViewHolder, which looks up its child views once. onBindViewHolder then formats the text,
 * picks colours by sts, and attaches click, upload and long-click handlers. Those handlers pass
 * the record and its position to callbacks registered through the three setters. Rows play an
 * entry animation once as positions grow, and the toggle button expands or collapses a detail
 * panel through toggleSection. The constructor keeps the caller's list as given, so every position
 * indexes that same list.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListMonitoring;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListMonitoring extends RecyclerView.Adapter
{
    public View lyt_expand_items;
    /**
     * getItemViewType returns VIEW_SECTION for records whose isHeader is true and VIEW_ITEM for
     * all others.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private List<ListMonitoring> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemClickListener2;
    private OnItemClickListener mOnLongClickListener;
    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    /**
     * Cleared by the scroll listener on the first scroll state change and never set back, after
     * which setAnimation passes -1 instead of the position.
     */
    private boolean on_attach = true;
    private Context ctx;
    private int animation_type;

    /**
     * Animates a row only when its position is beyond every position animated before, so rebinding
     * or scrolling back does not replay it. With lastPosition 5, binding position 3 does nothing,
     * while binding 6 animates and moves lastPosition to 6.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * The list is stored without copying, so changes the caller makes to it show up on the next
     * count or bind.
     */
    public AdapterListMonitoring(Context context, List<ListMonitoring> items , int animation_type) {
        this.items = items;
        ctx=context;
        this.animation_type=animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder
    {
        public  View hedco;
        public  View itemContainer;
        public  View lyt_nunggu;
        public TextView text;
        public View hedco2;
        public TextView nomoragt,nohp,kemampuanbayar,pendapatanbersih,tv_namapinjaman, tv_tujuanpinjaman, tv_jenispinjaman,inputercapres,alamat,
                namapinj,ktp,tv_jumlahpinjaman,tv_jkwaktubayar,tv_jkwaktupensiun,tv_tglaju,tv_tglttd,tv_pinjamanke,tv_clientid,tv_loanid;
        public Button upload;
        public ImageButton bt_toggle;
        public View lyt_parent,lyt_expand_items;
        public ImageView icon,iconpar;
        private Drawable hedcoBg, hedco2Bg, expandBg;
        private int hedco2Vis;
        /**
         * Looks up every child view once per inflated layout, so binds only set content.
         * findViewById returns null for an id missing from item_data_monitoring, and the toggle
         * listener below would then fail at once.
         */
        public OriginalViewHolder(View itemView)
        {
            super(itemView);

            nomoragt  = (TextView) itemView.findViewById(R.id.nomoragt);
            nohp = (TextView) itemView.findViewById(R.id.nohp);

            kemampuanbayar = (TextView) itemView.findViewById(R.id.kemampuanbayar);
            pendapatanbersih = (TextView) itemView.findViewById(R.id.pendapatanbersih);
            tv_namapinjaman = (TextView) itemView.findViewById(R.id.tv_namapinjaman);
            tv_tujuanpinjaman = (TextView) itemView.findViewById(R.id.tv_tujuanpinjaman);
            tv_jenispinjaman = (TextView) itemView.findViewById(R.id.tv_jenispinjaman);
            tv_pinjamanke = (TextView) itemView.findViewById(R.id.tv_pinjamanke);
            tv_jumlahpinjaman = (TextView) itemView.findViewById(R.id.tv_jumlahpinjaman);
            tv_jkwaktubayar = (TextView) itemView.findViewById(R.id.tv_jkwaktubayar);
            tv_jkwaktupensiun = (TextView) itemView.findViewById(R.id.tv_jkwaktupensiun);
            tv_tglaju = (TextView) itemView.findViewById(R.id.tv_tglaju);
            tv_tglttd = (TextView) itemView.findViewById(R.id.tv_tglttd);
            tv_clientid = (TextView) itemView.findViewById(R.id.clientid);
            tv_loanid = (TextView) itemView.findViewById(R.id.loanid);
            namapinj = (TextView) itemView.findViewById(R.id.namapinj);
            upload  = (Button) itemView.findViewById(R.id.upload);
            inputercapres = (TextView) itemView.findViewById(R.id.inputercapres);

            bt_toggle = (ImageButton) itemView.findViewById(R.id.bt_toggle_passenger);
            lyt_expand_items = (View)itemView.findViewById(R.id.lyt_expand_items);
            lyt_parent = (View) itemView.findViewById(R.id.lyt_parent);
            hedco2 = (View) itemView.findViewById(R.id.hedco2);
            hedco = (View) itemView.findViewById(R.id.hedco);
            itemContainer = (View) itemView.findViewById(R.id.laycen);
            text = (TextView) itemView.findViewById(R.id.progress_text);
            lyt_nunggu = (View) itemView.findViewById(R.id.laynunggu);
            icon = itemView.findViewById(R.id.fotodep);
            iconpar = itemView.findViewById(R.id.fotopar);
            hedcoBg = hedco.getBackground();
            hedco2Bg = hedco2.getBackground();
            expandBg = lyt_expand_items.getBackground();
            hedco2Vis = hedco2.getVisibility();
            // Reads the holder's adapter position at click time rather than at bind time, so it
            // finds the current record even after rows have shifted.
            bt_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListMonitoring p = items.get(getAbsoluteAdapterPosition());
                    toggleSection(bt_toggle, lyt_expand_items, p);
                }
            });



        }
    }



    public class LoadingViewHolder extends RecyclerView.ViewHolder
    {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView)
        {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position)
    {
    }

    /**
     * Tools.toggleArrow decides the direction. A true result expands lyt with an animation, and a
     * false result collapses it; the record's isExpanded flag is set to the result.
     */
    private void toggleSection(View bt, View lyt, ListMonitoring p) {
        boolean show = Tools.toggleArrow(bt);
        p.isExpanded = show;
        if (show) {
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {

                }
            });
        } else {
            ViewAnimation.collapse(lyt);

        }

    }




    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View itemView) {
            super(itemView);
            title_section = itemView.findViewById(R.id.title_section);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView (RecyclerView recyclerView) {
        // The first scroll state change of any kind switches every later entry animation from
        // position-based to -1.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_monitoring : R.layout.item_section,parent,false);
        return viewType == VIEW_ITEM ? new AdapterListMonitoring.OriginalViewHolder(view) : new AdapterListMonitoring.SectionViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {

        // Records are read by the bind-time position. The listeners below capture this same
        // position and look the record up again when clicked.
        ListMonitoring list = items.get(position);
        if (holder instanceof AdapterListMonitoring.OriginalViewHolder) {
            final AdapterListMonitoring.OriginalViewHolder view = (AdapterListMonitoring.OriginalViewHolder) holder;

            String lod ;
            // Only sts "oke" adds tgloke as a third line. Centerid C, nama_anggota N and loanno L
            // become "C - N<br>L", plus "<br>T" in the oke case, and Html.fromHtml renders each
            // <br> as a line break. A null sts throws here.
            if (list.sts.equals("oke")){
                lod = list.centerid+" - "+list.nama_anggota+"<br>"+list.loanno+"<br>"+list.tgloke;
                view.nomoragt.setText(Html.fromHtml(lod));



            }else {
                lod = list.centerid+" - "+list.nama_anggota+"<br>"+list.loanno;
                view.nomoragt.setText(Html.fromHtml(lod));

            }



            view.tv_namapinjaman.setText(Html.fromHtml(list.productname));
            view.tv_tujuanpinjaman.setText(Html.fromHtml(list.purposename));

            String jenispin ;
            // nilaitopup must parse as an integer, or parseInt throws NumberFormatException out of
            // the bind. For example, "500000" with jenistopup "2" gives "Topup Khusus", "500000"
            // with "1" gives "Topup Reguler", and "0" gives "Reguler".
            if (Integer.parseInt(list.nilaitopup)>0){
                if (list.jenistopup.equals("2")){
                    jenispin = "Topup Khusus";
                } else {
                    jenispin = "Topup Reguler" ;
                }

            } else {
                jenispin = "Reguler";
            }
            view.tv_jenispinjaman.setText(Html.fromHtml(jenispin));

            view.tv_pinjamanke.setText(Html.fromHtml(list.pinjke));
            view.tv_jumlahpinjaman.setText(Html.fromHtml(list.loanamount));
            view.tv_jkwaktubayar.setText(Html.fromHtml(list.period));
            view.tv_tglaju.setText(Html.fromHtml(list.disbdate));
            view.tv_clientid.setText(Html.fromHtml(list.clientid));
            view.tv_loanid.setText(Html.fromHtml(list.loanno));
            // Only "uploaded" records get the green_100 background on both header views and the
            // expand panel, and only they make hedco2 visible.
            if (list.sts.equals("uploaded")){
                view.hedco.setBackgroundResource(R.color.green_100);
                view.hedco2.setBackgroundResource(R.color.green_100);
                view.lyt_expand_items.setBackgroundResource(R.color.green_100);
                view.hedco2.setVisibility(View.VISIBLE);
            } else {
                view.hedco.setBackground(view.hedcoBg);
                view.hedco2.setBackground(view.hedco2Bg);
                view.lyt_expand_items.setBackground(view.expandBg);
                view.hedco2.setVisibility(view.hedco2Vis);
            }
            view.namapinj.setText(list.productname+" - "+list.loanamount);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The callback declares checked exceptions that onClick cannot throw, so
                        // they are rethrown wrapped in RuntimeException.
                        try {
                            mOnItemClickListener.onItemClick(v,items.get(position),position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    // show the waiting layout for two seconds
                    view.lyt_nunggu.setVisibility(View.VISIBLE);
                    // new Handler() binds to the looper of the thread running onClick, the main
                    // thread, so the delayed restore of both views also runs there after 2000 ms.
                    view.itemContainer.setVisibility(View.GONE);
                    Handler handler= new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.lyt_nunggu.setVisibility(View.GONE);
                            view.itemContainer.setVisibility(View.VISIBLE);
                        }
                    },2000);

                }
            });

            // Upload taps go only to the second callback; with no listener set, a tap does
            // nothing.
            view.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener2 != null) {
                        try {
                            mOnItemClickListener2.onItemClick(v,items.get(position),position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }

                }
            });

            // Long presses call onLongItemClick on the listener registered through
            // setOnLongClickListener2, not the one used for plain clicks.
            view.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnLongClickListener != null) {
                        try {
                            mOnLongClickListener.onLongItemClick(v,items.get(position),position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });



        } else {
            final AdapterListMonitoring.SectionViewHolder sectionViewHolder = (AdapterListMonitoring.SectionViewHolder) holder;
            sectionViewHolder.title_section.setText(list.nama_anggota);
        }

        // Runs for both holder types after their content is set.
        setAnimation(holder.itemView, position);

    }



    /**
     * Each setter replaces the earlier callback. Passing null turns that action off, because each
     * handler checks for null before calling.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemClickListener2(OnItemClickListener listener) {
        this.mOnItemClickListener2 = listener;
    }

    public void setOnLongClickListener2 (OnItemClickListener listener) {
        this.mOnLongClickListener = listener;
    }

    /**
     * One interface serves all three callbacks, so implementers supply both methods. Row and
     * upload taps call onItemClick, and long presses call onLongItemClick.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListMonitoring obj, int pos) throws JSONException, IOException;
        void onLongItemClick(View view, ListMonitoring obj, int pos) throws JSONException, IOException;

    }

}
