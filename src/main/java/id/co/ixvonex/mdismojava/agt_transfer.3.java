/*
 * Fills a form screen from local SQLite tables and shows a list of loans, keyed by the client and
 * member ids already held in the activity's fields. load_pengajuan reads one pengajuan row and its
 * matching foto_pen row. It fills and possibly locks the form, and records which images exist as
 * "ada"/"" flags in SharedPreferences. It then attaches product suggestions and formatting
 * watchers to the two amount fields. load_pinjaman rebuilds the shared items list from mdloan_all,
 * binds it to the RecyclerView on the UI thread, and always ends by closing the database and
 * calling load_simpanan.
 */
package id.co.ixvonex.mdismojava;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import id.co.ixvonex.mdismojava.model.ListPinjamanAll;
import java.util.List;
import snackbar.SnackbarBuilder;

public class agt_transfer extends AppCompatActivity {
    /**
     * Container made visible each time load_pengajuan runs; it must be bound before that call.
     */
    View lyt_form_pengajuan;
    /**
     * Amount fields that receive the self-detaching formatting watchers in load_pengajuan; both
     * must be bound before it runs.
     */
    EditText et_jumlahpinjaman, et_persetujuanstafflapang;
    /**
     * Reopened by each load method via openOrCreateDatabase, so it always refers to the most
     * recently opened handle.
     */
    SQLiteDatabase database_mdismo;
    String DB_NAME = "md.db";
    /**
     * clientid keys the pengajuan lookup and id_anggota keys both loan queries; nama_anggota and
     * nama_st are shown as captions beside the images.
     */
    String id_anggota, nama_anggota, nama_st, clientid, clientname;
    /**
     * Receives the image-presence flags and the raw text of both amount fields; must be set before
     * either load method writes to it.
     */
    private SharedPreferences preferences;
    private AdapterListPinjaman_all mAdapter;
    /**
     * Shared list that load_pinjaman clears and refills before handing it to a new adapter; it
     * must already be non-null.
     */
    List<ListPinjamanAll> items;
    private View parent_view;
    private RecyclerView recyclerView;

    /**
     * Precondition: clientid, preferences, both amount EditTexts and lyt_form_pengajuan are set;
     * the form views are looked up by id on every call.
     */
    private void load_pengajuan() {
        lyt_form_pengajuan.setVisibility(View.VISIBLE);
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // Defaults of "" mean that with no matching row, the form stays empty and the foto_pen
        // lookup runs with id "".
        String namapinjaman = "", tujuanpinjaman = "", jenispinjaman = "", pinjke = "", jmlpinjaman = "", jwaktubyr = "", jwaktuptg = "", setjusponsor = "", id="";
        Cursor cursor = database_mdismo.rawQuery(
                "select ifnull(namapinjaman, '') as namapinjaman, tujuanpinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar, jkwaktupensiun, setujustafflapang  ,ifnull(id, '') as id from pengajuan where clientid = ?", new String[]{String.valueOf(clientid)});
        // Each row overwrites the previous one, so if several rows match clientid, the last row
        // returned wins.
        while (cursor.moveToNext()) {
            namapinjaman = cursor.getString(0);
            tujuanpinjaman = cursor.getString(1);
            jenispinjaman = cursor.getString(2);
            pinjke = cursor.getString(3);
            jmlpinjaman = cursor.getString(4);
            jwaktubyr = cursor.getString(5);
            jwaktuptg = cursor.getString(6);
            setjusponsor = cursor.getString(7);
            id = cursor.getString(8);
        }
        String foto_anggota = "";
        String kode_file_ttd_1 = "";
        String ttd2 = "";
        String ttd3 = "";
        String nama_ttd_2 = "";
        String nama_ttd_3 = "";
        String ttd4 = "";
        // Values are read by position, not alias: column 2 is kode_file_ttd_4 into ttd2, column 3
        // kode_file_ttd_2 into ttd3, column 4 kode_file_ttd_3 into ttd4, and nama_ttd_2/nama_ttd_3
        // land in the variables of the same names.
        Cursor cursorfoto = database_mdismo.rawQuery(
                "select ifnull(kode_file_foto, '') as kode_file_foto, ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_4, '') as ttd2  , ifnull(kode_file_ttd_2, '') as ttd3, ifnull(kode_file_ttd_3, '') as ttd4, ifnull(nama_ttd_2, '') as nama_ttd_3, ifnull(nama_ttd_3, '') as nama_ttd_4 from foto_pen where id = ?", new String[]{String.valueOf(id)});
        while (cursorfoto.moveToNext()) {
            foto_anggota = cursorfoto.getString(0);
            kode_file_ttd_1 = cursorfoto.getString(1);
            ttd2 = cursorfoto.getString(2);
            ttd3 = cursorfoto.getString(3);
            ttd4 = cursorfoto.getString(4);
            nama_ttd_2 = cursorfoto.getString(5);
            nama_ttd_3 = cursorfoto.getString(6);
        }

        // The check skips the jwaktuptg value; an empty value there alone still lets the form be
        // filled.
        if(namapinjaman.equals("") || tujuanpinjaman.equals("") || jenispinjaman.equals("") || pinjke.equals("") || jmlpinjaman.equals("") || jwaktubyr.equals("") || setjusponsor.equals("")){
            // All five image flags are reset so that no "ada" left over from an earlier client
            // survives an incomplete record.
            preferences.edit().putString("foto_anggota", "").apply();
            preferences.edit().putString("foto_ttd1", "").apply();
            preferences.edit().putString("foto_ttd2", "").apply();
            preferences.edit().putString("foto_ttd3", "").apply();
            preferences.edit().putString("foto_ttd4", "").apply();
        }
        else {
            // Runs before the TextWatchers are attached further down, so these setText calls
            // neither reformat the fields nor write the amount preferences.
            findViewById(R.id.fotodanttd).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.namapinjaman)).setText(namapinjaman);
            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText(jenispinjaman);
            ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setText(tujuanpinjaman);
            ((EditText) findViewById(R.id.pinjamanke)).setText(pinjke);
            ((EditText) findViewById(R.id.jumlahpinjaman)).setText(Tools.getDecimalFormattedString(jmlpinjaman));
            ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText(jwaktubyr);
            ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setText(jwaktuptg);
            ((EditText) findViewById(R.id.persetujuanstafflapang)).setText(Tools.getDecimalFormattedString(setjusponsor));

            // Only the member photo locks every input field; a signature alone hides the save
            // button but leaves the fields editable.
            if(!foto_anggota.equals("")) {
                findViewById(R.id.saveFormPengajuan).setVisibility(View.GONE);
                // Images are kept as compressed Base64 text, so they are decompressed first and
                // only then decoded to a Bitmap.
                String image_anggota = Tools.decompressString(foto_anggota);
                Bitmap convert = Tools.decodeBase64StringToBitmap(image_anggota);
                ((ImageView) findViewById(R.id.img_fotoagt)).setImageBitmap(convert);
                ((TextView) findViewById(R.id.txt_ambilfoto)).setText(nama_anggota);

                ((AutoCompleteTextView) findViewById(R.id.namapinjaman)).setEnabled(false);
                ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setEnabled(false);
                ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setEnabled(false);
                ((EditText) findViewById(R.id.pinjamanke)).setEnabled(false);
                ((EditText) findViewById(R.id.jumlahpinjaman)).setEnabled(false);
                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setEnabled(false);
                ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setEnabled(false);
                ((EditText) findViewById(R.id.persetujuanstafflapang)).setEnabled(false);

                // The "ada"/"" flag in preferences mirrors whether the image column was non-empty.
                preferences.edit().putString("foto_anggota", "ada").apply();
            }
            else{
                preferences.edit().putString("foto_anggota", "").apply();
            }

            // Each signature block follows the same steps: caption, hide save, decode and show,
            // then set its flag to "ada" or "".
            if(!kode_file_ttd_1.equals("")){
                ((TextView) findViewById(R.id.text_ttd1)).setText(nama_anggota);
                findViewById(R.id.saveFormPengajuan).setVisibility(View.GONE);
                String image_ttd1 = Tools.decompressString(kode_file_ttd_1);
                Bitmap convert = Tools.decodeBase64StringToBitmap(image_ttd1);
                ((ImageView) findViewById(R.id.foto_ttd1)).setImageBitmap(convert);
                preferences.edit().putString("foto_ttd1", "ada").apply();
            }
            else{
                preferences.edit().putString("foto_ttd1", "").apply();
            }
            if(!ttd2.equals("")){
                ((TextView) findViewById(R.id.text_ttd2)).setText(nama_st);
                findViewById(R.id.saveFormPengajuan).setVisibility(View.GONE);
                String image_ttd2 = Tools.decompressString(ttd2);
                Bitmap convert = Tools.decodeBase64StringToBitmap(image_ttd2);
                ((ImageView) findViewById(R.id.foto_ttd2)).setImageBitmap(convert);
                preferences.edit().putString("foto_ttd2", "ada").apply();
            }
            else{
                preferences.edit().putString("foto_ttd2", "").apply();
            }
            if(!ttd3.equals("")){
                ((TextView) findViewById(R.id.text_ttd3)).setText(nama_ttd_2);
                findViewById(R.id.saveFormPengajuan).setVisibility(View.GONE);
                String image_ttd3 = Tools.decompressString(ttd3);
                Bitmap convert = Tools.decodeBase64StringToBitmap(image_ttd3);
                ((ImageView) findViewById(R.id.foto_ttd3)).setImageBitmap(convert);
                preferences.edit().putString("foto_ttd3", "ada").apply();
            }
            else{
                preferences.edit().putString("foto_ttd3", "").apply();
            }
            if(!ttd4.equals("")){
                ((TextView) findViewById(R.id.text_ttd4)).setText(nama_ttd_3);
                findViewById(R.id.saveFormPengajuan).setVisibility(View.GONE);
                String image_ttd4 = Tools.decompressString(ttd4);
                Bitmap convert = Tools.decodeBase64StringToBitmap(image_ttd4);
                ((ImageView) findViewById(R.id.foto_ttd4)).setImageBitmap(convert);
                preferences.edit().putString("foto_ttd4", "ada").apply();
            }
            else{
                preferences.edit().putString("foto_ttd4", "").apply();
            }
        }

        // Builds a comma-joined list of product names; productid is read but not kept.
        StringBuffer buffer = new StringBuffer();
        Cursor c = database_mdismo.rawQuery("SELECT  productid , productname from productloan "
                ,null);
        while (c.moveToNext()){
            String index = c.getString(0);
            String product = c.getString(1);
            buffer.append( product + ",");
        }
        c.close();
        String stringbuffer = String.valueOf(buffer);
        // split drops trailing empties, so "A,B," gives [A, B]; an empty table gives a single ""
        // entry, and a name containing a comma becomes two entries.
        String[] splitproductname = stringbuffer.split(",");

        ArrayAdapter<String> adapterProdukPinjaman = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, splitproductname);
        // Fixed choices handed to the item listener of the product field, together with the value
        // 5.
        String[] arr_jenispinjaman = {"REGULER", "TOPUP REGULER", "TOPUP KHUSUS"};
        ArrayAdapter<String> adapterJenisPinjaman = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arr_jenispinjaman);

        ((AutoCompleteTextView) findViewById(R.id.namapinjaman)).setAdapter(adapterProdukPinjaman);
        ((AutoCompleteTextView) findViewById(R.id.namapinjaman)).setOnItemClickListener(new PpiItemSelectListener(this, adapterJenisPinjaman, 5));

        // Attached on every call to load_pengajuan, so each call adds one more watcher to the same
        // field.
        et_jumlahpinjaman.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher detaches itself before any setText so that its own edits do not
                // re-enter afterTextChanged, and it reattaches on both the success path and the
                // exception path.
                try{
                    et_jumlahpinjaman.removeTextChangedListener(this);
                    String amount = et_jumlahpinjaman.getText().toString();
                    // Saves the text as typed, before normalising, so it may still hold separators
                    // from an earlier formatting pass.
                    preferences.edit().putString("jumlah_pinjaman", amount).apply();
                    if(amount != null && !amount.equals("")){
                        // A leading dot is replaced by "0.": for ".5", the field becomes "0." and
                        // that text is what gets formatted next.
                        if(amount.startsWith(".")){
                            et_jumlahpinjaman.setText("0.");
                        }
                        // A leading zero not followed by a dot clears the field: "05" becomes "",
                        // and "0.5" passes through unchanged.
                        if(amount.startsWith("0")
                                && !amount.startsWith("0.")){
                            et_jumlahpinjaman.setText("");
                        }
                        // Commas are removed before reformatting, so the formatter always receives
                        // digits and at most a dot.
                        String str = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                        if (!amount.equals(""))
                            et_jumlahpinjaman.setText(Tools.getDecimalFormattedString(str));
                        // Moves the cursor to the end, because setText would otherwise leave it at
                        // the start.
                        et_jumlahpinjaman.setSelection(et_jumlahpinjaman.getText().toString().length());
                    }
                    et_jumlahpinjaman.addTextChangedListener(this);
                } catch(Exception ex){
                    ex.printStackTrace();
                    et_jumlahpinjaman.addTextChangedListener(this);
                }
            }
        });

        // Same normalising steps as the watcher above, applied to the other amount field and
        // stored under setuju_staff_lapang.
        et_persetujuanstafflapang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try{
                    et_persetujuanstafflapang.removeTextChangedListener(this);
                    String amount = et_persetujuanstafflapang.getText().toString();
                    preferences.edit().putString("setuju_staff_lapang", amount).apply();
                    if(amount != null && !amount.equals("")){
                        if(amount.startsWith(".")){
                            et_persetujuanstafflapang.setText("0.");
                        }
                        if(amount.startsWith("0")
                                && !amount.startsWith("0.")){
                            et_persetujuanstafflapang.setText("");
                        }
                        String str = et_persetujuanstafflapang.getText().toString().replaceAll(",", "");
                        if (!amount.equals(""))
                            et_persetujuanstafflapang.setText(Tools.getDecimalFormattedString(str));
                        et_persetujuanstafflapang.setSelection(et_persetujuanstafflapang.getText().toString().length());
                    }
                    et_persetujuanstafflapang.addTextChangedListener(this);
                } catch(Exception ex){
                    ex.printStackTrace();
                    et_persetujuanstafflapang.addTextChangedListener(this);
                }
            }
        });
        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setOnItemClickListener(new AdalembagaItemClickListener(this, 0));
    }

    /**
     * Precondition: id_anggota, items, recyclerView and parent_view are set; the method is safe to
     * call off the main thread because all view work goes through runOnUiThread.
     */
    private void load_pinjaman() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // Clearing first means a repeated call replaces the list instead of appending duplicates.
        items.clear();
        Cursor no_loan = database_mdismo.rawQuery("select loanno from dailyloan_all where clientid = ?", new String[]{String.valueOf(id_anggota)});
        // The loan list is built only when dailyloan_all has at least one row for the member;
        // otherwise the list and its menu button are hidden.
        int ada_data_daily = no_loan.getCount();
        if(ada_data_daily > 0){
            // Only loans with status 8 or 10 are listed, grouped by product and then by pinjke
            // order.
            Cursor cursor = database_mdismo.rawQuery(
            "SELECT loanno, loandate, termdate, productid, productname, rate, period, loanamount, rental, disbdate, purposename, status, pinjke,pensiunaccountno,topuploanno, nilaitopup FROM mdloan_all WHERE clientid=? AND status IN (8,10) ORDER BY productid, pinjke", new String[]{String.valueOf(id_anggota)});

            while(cursor.moveToNext()) {
                String no_pinjaman = cursor.getString(0);
                String tgl_pinjaman = cursor.getString(1);
                String tgl_berakhir = cursor.getString(2);
                String kode_produk = cursor.getString(3);
                String nama_produk = cursor.getString(4);
                String rate = cursor.getString(5);
                String period = cursor.getString(6);
                // Only the loan amount is formatted for display; the instalment in column 8 is
                // passed on as stored.
                String besar_pinjaman = Tools.getDecimalFormattedString(cursor.getString(7));
                String angsuran = cursor.getString(8);
                String tgl_cair = cursor.getString(9);
                String keterangan = cursor.getString(10);
                String status = cursor.getString(11);
                String pinjke = cursor.getString(12);
                // Derived from the disbursement date and the end date through jml_minggu.
                String lama_angsuran = String.valueOf(jml_minggu(tgl_cair, tgl_berakhir));
                items.add(new ListPinjamanAll(no_pinjaman, tgl_pinjaman, tgl_berakhir, kode_produk, nama_produk, rate, period, besar_pinjaman, angsuran, tgl_cair, keterangan, status, pinjke, lama_angsuran));
            }
            // A new adapter is created on every load and takes the items list itself, so later
            // clears of items affect what it shows.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter = new AdapterListPinjaman_all(agt_transfer.this, items, 0);
                    recyclerView.setAdapter(mAdapter);

                    // on item list clicked
                    mAdapter.setOnItemClickListener(new AdapterListPinjaman_all.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListPinjamanAll obj, int position) {
                            // Opening the detail screen requires a connection; without one, a
                            // snackbar is shown on parent_view and nothing else happens.
                            boolean cekInternet = adaInternet();
                            if (cekInternet) {
                                // The detail screen receives the loan number, amount, product and
                                // period from the clicked row, plus the activity's clientname.
                                Intent intent = new Intent(agt_transfer.this, daftar_pinjaman.class);
                                intent.putExtra("loanno", obj.loanno);
                                intent.putExtra("loanamount", obj.loanamount);
                                intent.putExtra("clientname", clientname);
                                intent.putExtra("productname", obj.productname);
                                intent.putExtra("period", obj.period);
                                startActivity(intent);
                            } else {
                                SnackbarBuilder.make(parent_view, "Device tidak terkoneksi ke internet").show();
                            }
                        }
                    });
                }
            });
        }
        else{
            // With no dailyloan_all rows, both the list and the titiktiga2 button are hidden.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ImageButton) findViewById(R.id.titiktiga2)).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            });
        }
        // The runnables posted above only touch items and views, so closing the database here does
        // not affect them even if they run later.
        database_mdismo.close();
        // Called on both branches, so the next data section loads whether or not any loans were
        // found.
        load_simpanan();
    }

}
