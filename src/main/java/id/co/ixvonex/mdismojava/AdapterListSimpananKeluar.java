/*
 * Account cards show the balance, a withdrawal field and the balance that would remain after the
 * withdrawal. On bind, the field is filled with the item's bisaambil amount, and the remainder is
 * computed as balance minus that amount. A TextWatcher, kept in the field's tag, regroups the
 * input, recomputes the remainder, refuses withdrawals that would leave less than 2000, and
 * records each amount through MdismoDbHelper.updateWithdraw. The zero button clears the withdrawal
 * and records zero. Amounts are read with Integer.valueOf after commas are removed, so only whole
 * numbers get written.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import database.MdismoDbHelper;
import id.co.ixvonex.mdismojava.model.ListSimpananKeluar;
import id.co.ixvonex.mdismojava.utils.ItemAnimation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Lists savings accounts for withdrawal. Each item row has an editable withdrawal amount that is
 * regrouped as it is typed and written to the local database through MdismoDbHelper.
 */
public class AdapterListSimpananKeluar extends RecyclerView.Adapter {

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    public SQLiteDatabase database_mdismo;
    /**
     * Assigned inside afterTextChanged, which creates a new instance on every text change using
     * the context of the row's zero button.
     */
    private MdismoDbHelper myDBHelper;
    /**
     * Database file name passed to MdismoDbHelper.
     */
    public String DB_NAME = "md.db";

    private List<ListSimpananKeluar> items;
    private List<ListSimpananKeluar> filteredList = new ArrayList<>();

    private int animation_type = 0;
    private int lastPosition = -1;
    private boolean on_attach = true;

    private Context ctx;
    private AdapterListSimpananKeluar.OnItemClickListener mOnItemClickListener;

    // Inserts a comma every three digits of the integer part, keeping the decimal part
    public static String getDecimalFormattedString(String value) {
        // Splits on "."; when a dot sits inside the value, the first two tokens become the integer
        // and decimal parts. E.g. "1234567.5" gives "1234567" and "5" and returns "1,234,567.5".
        StringTokenizer stringTokenizer = new StringTokenizer(value, ".");
        String formattedString = "";
        String beforeDecimal = value;
        String afterDecimal;
        if (stringTokenizer.countTokens() > 1) {
            beforeDecimal = stringTokenizer.nextToken();
            afterDecimal = stringTokenizer.nextToken();
        } else {
            afterDecimal = "";
        }
        int position = beforeDecimal.length() - 1;
        // A trailing dot yields only one token, so beforeDecimal still ends in "." and that dot is
        // kept in the result; e.g. "1234." returns "1,234.". An empty value would make charAt
        // throw here.
        if (beforeDecimal.charAt(beforeDecimal.length() - 1) == '.') {
            position--;
            formattedString = ".";
        }
        int digit = 0;
        // Walks from right to left and puts a comma in front of every fourth digit counted from
        // the right.
        for (; position >= 0; position--) {
            if (digit == 3) {
                formattedString = "," + formattedString;
                digit = 0;
            }
            formattedString = beforeDecimal.charAt(position) + formattedString;
            digit++;
        }

        if (afterDecimal.length() > 0) {
            return formattedString + "." + afterDecimal;
        }

        return formattedString;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final ListSimpananKeluar o = items.get(position);

        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder vItem = (OriginalViewHolder) holder;

            vItem.namasimp.setText(o.prodname + "\n" + o.accno);
            vItem.balan.setText("Balance : " + o.balance);
            // A recycled holder still carries the previous row's watcher in its tag. Removing it
            // before setText stops that watcher from firing on this row's text and writing to the
            // other row's account.
            if (vItem.wdci.getTag() instanceof TextWatcher) {
                vItem.wdci.removeTextChangedListener((TextWatcher) vItem.wdci.getTag());
            }
            vItem.wdci.setText(o.bisaambil);

            // Both strings must be plain integers once commas are removed; e.g. balance "10,000"
            // and bisaambil "3,000" show "7,000".
            Integer bal = Integer.valueOf(o.balance.replace(",", ""));
            Integer depo = Integer.valueOf(o.bisaambil.replace(",", ""));
            Integer resultBal = bal - depo;

            vItem.balanci.setText(getFormatedAmount(resultBal));

            vItem.noldep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This setText fires the watcher, which sees a bare leading 0, empties the
                    // field and records zero; the next line then records zero again.
                    vItem.wdci.setText("0");
                    myDBHelper.updateWithdraw(o.client, o.accno, 0);

                }
            });

            TextWatcher watcher = new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {

                    myDBHelper = new MdismoDbHelper(vItem.noldep.getContext(), DB_NAME);

                    try {
                        // The watcher detaches itself while it rewrites the text, so its own
                        // setText calls do not re-enter it. Every exit path below adds it back.
                        vItem.wdci.removeTextChangedListener(this);
                        String givenstring = vItem.wdci.getText().toString();
                        if (givenstring != null && !givenstring.equals("")) {

                            // A leading dot becomes "0.", which Integer.valueOf below cannot
                            // parse, so that change ends in the catch block with nothing written.
                            if (givenstring.startsWith(".")) vItem.wdci.setText("0.");

                            // A leading zero that is not followed by a dot empties the field and
                            // records zero; e.g. typing "05" leaves an empty field.
                            if (givenstring.startsWith("0")){
                                if (!givenstring.startsWith("0.")) {
                                    vItem.wdci.setText("");
                                    myDBHelper.updateWithdraw(o.client, o.accno, 0);
                                    vItem.wdci.addTextChangedListener(this);
                                    return;
                                }
                            }

                            // Reads the text after the branches above, removes commas and regroups
                            // it; e.g. "12345" becomes "12,345", and the cursor is then moved to
                            // the end.
                            String formattednumber = vItem.wdci.getText().toString().replaceAll(",", "");

                            if (!givenstring.equals("")) {
                                vItem.wdci.setText( getDecimalFormattedString(formattednumber));
                            }

                            vItem.wdci.setSelection(vItem.wdci.getText().toString().length());

                            Integer bal = Integer.valueOf(o.balance.replace(",", ""));
                            // A decimal part makes this parse throw, so decimal amounts end in the
                            // catch block without a database write.
                            Integer depo = Integer.valueOf(String.valueOf(vItem.wdci.getText()).replace(",", ""));

                            Integer resultbal = bal - depo;
                            // A withdrawal that would leave less than 2000 is refused. The full
                            // balance is shown again, the field is reset to "0", and a zero
                            // withdrawal is written. E.g. balance 10,000 with input 9,000 leaves
                            // 1,000, so it is refused.
                            if (resultbal < 2000){
                                vItem.balanci.setText(getFormatedAmount(bal));
                                vItem.wdci.setText("0");
                                myDBHelper.updateWithdraw(o.client, o.accno, 0);

                            }else {
                                vItem.balanci.setText(getFormatedAmount(resultbal));

                                myDBHelper.updateWithdraw(o.client, o.accno, depo);
                            }
                        } else {

                            // An empty field records a zero withdrawal.
                            myDBHelper.updateWithdraw(o.client, o.accno, 0);

                        }

                        vItem.wdci.addTextChangedListener(this);
                    } catch (Exception e) {
                        // The watcher is re-added on any exception, so later edits are still
                        // handled.
                        e.printStackTrace();
                        vItem.wdci.addTextChangedListener(this);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            };
            vItem.wdci.addTextChangedListener(watcher);
            // Kept in the tag so that the next bind of this holder can remove it.
            vItem.wdci.setTag(watcher);


            vItem.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The position captured at bind time is used to fetch the item again when
                        // the row is tapped.
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        } else {
            AdapterListSimpananKeluar.SectionViewHolder vSection = (AdapterListSimpananKeluar.SectionViewHolder) holder;
            vSection.title_section.setText(o.prodname);
        }
        setAnimation(holder.itemView, position);
    }

    public AdapterListSimpananKeluar(Context context,  List<ListSimpananKeluar> items, int animation) {
        this.items = items;
        ctx = context;
        animation_type = animation;
    }

    private String getFormatedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            // Passes the position while on_attach holds and -1 after the first scroll state
            // change.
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
        // A true section flag maps to view type 0 and false maps to 1.
        return (items.get(position).section) ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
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
        // View type 1 inflates the withdrawal card and view type 0 inflates the shared section
        // layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_ITEM ? R.layout.item_data_ambil_simpanan : R.layout.item_section, parent, false);
        View vs = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_agt_keluar, parent, false);
        vh = viewType == VIEW_ITEM ? new AdapterListSimpananKeluar.OriginalViewHolder(v) : new AdapterListSimpananKeluar.SectionViewHolder(v);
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
        public TextView namasimp, balan, balanci;
        public EditText wdci;
        /**
         * The image whose tap sets the withdrawal to zero.
         */
        ImageView noldep;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            namasimp = v.findViewById(R.id.namasim);
            balanci = v.findViewById(R.id.balanci);
            balan = v.findViewById(R.id.balan);
            wdci = v.findViewById(R.id.wdci);
            noldep = v.findViewById(R.id.noldepo);
            // The card's tap target is the view with id lay.
            lyt_parent = (View) v.findViewById(R.id.lay);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ListSimpananKeluar obj, int position);
    }

    public void setOnItemClickListener(final AdapterListSimpananKeluar.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
