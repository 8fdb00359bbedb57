package id.co.ixvonex.mdismojava;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import ui.SnackbarBuilder;
import id.co.ixvonex.mdismojava.model.ListPinjamanAll;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class agt_detil extends AppCompatActivity {

    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;
    View lyt_form_pengajuan, lyt_form_capres, lyt_form_monitoring, lyt_form_transfer, Lyt_formbank;
    TextView judulform;
    EditText editTextDate;
    EditText et_jumlahpinjaman, et_persetujuanstafflapang;
    String nama_anggota, id_anggota, clientname, clientid,nama_st, crij, client_par;
    HashMap<String, String> mapBank;
    private RecyclerView recyclerView;
    private AdapterListPinjaman_all mAdapter;
    List<ListPinjamanAll> items;
    private View parent_view;
    private SharedPreferences preferences;


    /**
     * Fills the application form from the pengajuan row whose id is the "kode_pengajuan"
     * preference and whose clientid matches. It also sets up the dropdowns and the amount input
     * formatting.
     */
    private void load_pengajuan(){

        database_mdismo = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        lyt_form_pengajuan.setVisibility(View.VISIBLE);
        lyt_form_transfer.setVisibility(View.GONE);
        lyt_form_capres.setVisibility(View.GONE);
        findViewById(R.id.tomformmon).setVisibility(View.GONE);
        lyt_form_monitoring.setVisibility(View.GONE);
        findViewById(R.id.tomformtrans).setVisibility(View.GONE);
        findViewById(R.id.tomformcap).setVisibility(View.GONE);

        // For client_par "yes" the capres and ppi sections are hidden. The title is later changed
        // to the red TOPUP KHUSUS heading.
        if(client_par.equals("yes")){
            findViewById(R.id.capres).setVisibility(View.GONE);
            findViewById(R.id.ppi).setVisibility(View.GONE);


        }

        String id_peng = preferences.getString("kode_pengajuan", "");
        String namaPinjaman = "", tujuanPinjaman = "", jenisPinjaman = "", setujuPinjaman = "";
        String pinjamanKee = "", jumlahPinjamann = "", jangkaWktBayar = "", jangkaWktPensiun = "", tgl = "", gracep = "", kodeBank="", norek ="", namarek ="", gppokok = "", gpnishbah = "";
        String metode = "";
        String sql2 = "select ifnull(namapinjaman, '') as namapinjaman, tujuanpinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar, jkwaktupensiun, setujustafflapang  ,ifnull(id, '') as id , ifnull(graceperiode, '') , ifnull(tgl_aju,'')" +
                ", ifnull(cashortransfer,''), ifnull(kodebank,''), ifnull(norek,''), ifnull(namarek,''), ifnull(gppokok,''), ifnull(gpnishbah,'') from pengajuan where id = ? and clientid = ?";
        Cursor abc = database_mdismo.rawQuery(sql2, new String[]{id_peng, clientid});
        // If several rows match, the last one wins. If none match, every field stays "" and the
        // filled-form branch below is skipped.
        while (abc.moveToNext()) {
            namaPinjaman = abc.getString(0);
            tujuanPinjaman = abc.getString(1);
            jenisPinjaman = abc.getString(2);
            pinjamanKee = abc.getString(3);
            jumlahPinjamann = abc.getString(4);
            jangkaWktBayar = abc.getString(5);
            jangkaWktPensiun = abc.getString(6);
            setujuPinjaman = abc.getString(7); //setuju staff lapang
            abc.getString(8);  //kodepengajuan
            gracep = abc.getString(9);
            tgl = abc.getString(10);
            metode = abc.getString(11);
            kodeBank = abc.getString(12);
            norek = abc.getString(13);
            namarek =abc.getString(14);
            gppokok = abc.getString(15);
            gpnishbah = abc.getString(16);
        }

        String tanggalSetelah1Minggu = "";
        String tanggalSetelah2Minggu = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // An empty or unparseable tgl throws ParseException. It is caught, and both follow-up
        // dates stay "".
        try {
            Date tanggal = sdf.parse(tgl);


            Calendar cal = Calendar.getInstance();
            cal.setTime(tanggal);

            // Menambahkan 7 hari untuk mendapatkan tanggal awal minggu pertama
            cal.add(Calendar.DATE, 7);
            // The first date is tgl plus 7 days. The second date adds 7 more, so it is 14 days
            // after tgl.
            tanggalSetelah1Minggu = sdf.format(cal.getTime());

            // Menambahkan 7 hari lagi untuk mendapatkan tanggal awal minggu kedua
            cal.add(Calendar.DATE, 7);
            tanggalSetelah2Minggu = sdf.format(cal.getTime());



        } catch (ParseException e) {
            e.printStackTrace();
        }


        String sql = "select ifnull(kode_file_foto, '') as kode_file_foto, ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_4, '') as ttd2 " +
                " , ifnull(kode_file_ttd_2, '') as ttd3, ifnull(kode_file_ttd_3, '') as ttd4, ifnull(nama_ttd_2, '') as nama_ttd_3, ifnull(nama_ttd_3, '') as nama_ttd_4," +
                " ifnull(kode_file_foto_rin, '') as rin from foto_pen where id = ?";

        Cursor cursor = database_mdismo.rawQuery(sql, new String[]{id_peng});

        String foto_agt = "", ttd1 = "", ttd2 = "", ttd3 = "", ttd4= "", nama_ttd3="",nama_ttd4="", rin = "";



        while(cursor.moveToNext()){

            foto_agt = cursor.getString(0);
            ttd1 = cursor.getString(1);
            ttd2 = cursor.getString(2);
            ttd3 = cursor.getString(3);
            ttd4 = cursor.getString(4);
            nama_ttd3 = cursor.getString(5);
            nama_ttd4 = cursor.getString(6);
            rin = cursor.getString(7);

        }

        // Cleared first, so an incomplete record leaves the loan name empty instead of showing an
        // earlier value.
        AutoCompleteTextView act_jenis_pinjaman = findViewById(R.id.namapinjaman);
        act_jenis_pinjaman.setText("");

        // The saved form is shown only when all seven of these fields are non-empty. The pension
        // term and grace period may be empty.
        if(((!namaPinjaman.equals("") && !jenisPinjaman.equals("") && !tujuanPinjaman.equals("")) && (!pinjamanKee.equals("") && !jumlahPinjamann.equals("") && !jangkaWktBayar.equals("")) && !setujuPinjaman.equals("")) ){

                findViewById(R.id.fotodanttd).setVisibility(View.VISIBLE);

                EditText et_edit_date = findViewById(R.id.editTextDate);
                et_edit_date.setText(tgl);

                EditText et_edit_date1 = findViewById(R.id.editTextDate2);
                et_edit_date1.setText(tanggalSetelah1Minggu);

                EditText et_edit_date2 = findViewById(R.id.editTextDate3);
                et_edit_date2.setText(tanggalSetelah2Minggu);

                AutoCompleteTextView act_jenis_pinjamann = findViewById(R.id.namapinjaman);
                act_jenis_pinjamann.setText(namaPinjaman);

                AutoCompleteTextView act_jenis_pinjaman2 = findViewById(R.id.jenispinjaman);
                act_jenis_pinjaman2.setVisibility(View.VISIBLE);
                act_jenis_pinjaman2.setText(jenisPinjaman);

                AutoCompleteTextView act_tujuan_pinjaman = findViewById(R.id.tujuanpinjaman);
                act_tujuan_pinjaman.setText(tujuanPinjaman);

                EditText et_pinjamanke = findViewById(R.id.pinjamanke);
                et_pinjamanke.setText(pinjamanKee);

                EditText et_jml_pinjaman = findViewById(R.id.jumlahpinjaman);
                et_jml_pinjaman.setText(Tools.getDecimalFormattedString(jumlahPinjamann));

                AutoCompleteTextView act_jangka_w_bayar = findViewById(R.id.jangkawaktu);
                act_jangka_w_bayar.setText(jangkaWktBayar);

                AutoCompleteTextView act_jangka_w_pensiun = findViewById(R.id.jangkawaktupensiun);
                act_jangka_w_pensiun.setText(jangkaWktPensiun);

                AutoCompleteTextView act_gp = findViewById(R.id.gp);
                act_gp.setText(gracep);

                AutoCompleteTextView act_cashortransfer = findViewById(R.id.cashortransfer);
                act_cashortransfer.setText(gracep);


                // Only an exact match on "Pinjaman Pertanian" switches the single grace period
                // field for the separate principal and nisbah grace fields.
                if(namaPinjaman.equals("Pinjaman Pertanian")) {
                    findViewById(R.id.til_gp).setVisibility(View.GONE);
                    findViewById(R.id.til_gppokok).setVisibility(View.VISIBLE);
                    findViewById(R.id.til_gpnishbah).setVisibility(View.VISIBLE);

                    AutoCompleteTextView act_gp_pokok = findViewById(R.id.gppokok);
                    act_gp_pokok.setText(gppokok);

                    AutoCompleteTextView act_gp_nisbah = findViewById(R.id.gpnishbah);
                    act_gp_nisbah.setText(gpnishbah);
                }
                else {
                    findViewById(R.id.til_gp).setVisibility(View.VISIBLE);
                    findViewById(R.id.til_gppokok).setVisibility(View.GONE);
                    findViewById(R.id.til_gpnishbah).setVisibility(View.GONE);
                }

                EditText et_setuju_staff_lapang = findViewById(R.id.persetujuanstafflapang);
                et_setuju_staff_lapang.setText(Tools.getDecimalFormattedString(setujuPinjaman));


                // A method other than these two leaves the bank section's visibility unchanged.
                if(metode.equals("CASH")){
                    Lyt_formbank.setVisibility(View.GONE);
                }else  if(metode.equals("TRANSFER BANK")){
                    Lyt_formbank.setVisibility(View.VISIBLE);

                    String nama_bank = "";
                    crij = "SELECT BankName FROM bank_list where BankCode = ? ";
                    Cursor cursor_bank = database_mdismo.rawQuery(crij, new String[]{kodeBank});
                    while(cursor_bank.moveToNext()){
                        nama_bank = cursor_bank.getString(0);
                    }
                    AutoCompleteTextView act_bank_list = findViewById(R.id.banklist);
                    act_bank_list.setText(nama_bank);

                    EditText et_cek_no_rek = findViewById(R.id.norek);
                    et_cek_no_rek.setText(norek);

                    EditText et_cek_nama_rek = findViewById(R.id.namarek);
                    et_cek_nama_rek.setText(namarek);
                }

                // Bank fields are filled here whatever the payment method is. An unknown kodeBank
                // leaves the bank name empty. This lookup does not filter on sts, so a bank
                // missing from the dropdown list can still be shown by name.
                crij = "SELECT BankName FROM bank_list where BankCode = ? ";
                Cursor cursor_bank = database_mdismo.rawQuery(crij, new String[]{kodeBank});
                String nama_bank = "";
                while(cursor_bank.moveToNext()){
                    nama_bank = cursor_bank.getString(0);
                }
                Log.e("cas", metode);

                // This replaces the grace period text written into the same field earlier, so the
                // payment method shown depends on this line running after that one.
                act_cashortransfer.setText(metode);

                AutoCompleteTextView act_bank_list = findViewById(R.id.banklist);
                act_bank_list.setText(nama_bank);

                EditText et_cek_no_rek = findViewById(R.id.norek);
                et_cek_no_rek.setText(norek);

                EditText et_cek_nama_rek = findViewById(R.id.namarek);
                et_cek_nama_rek.setText(namarek);

                // Each image flag in preferences is set to "ada" when its picture exists and to ""
                // otherwise, so a later screen can tell which captures are still missing.
                if(!foto_agt.equals("")){
                    // Stored images are compressed Base64 strings. They are decompressed before
                    // they are decoded into a bitmap.
                    Bitmap bitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(foto_agt));
                    ImageView iv_foto2 = (ImageView)findViewById(R.id.img_fotoagt);
                    iv_foto2.setImageBitmap(bitmap);
                    TextView txt_ambilfotoo = (TextView)findViewById(R.id.txt_ambilfoto);
                    txt_ambilfotoo.setText(nama_anggota);
                    preferences.edit().putString("foto_anggota", "ada").apply();
                }else {
                    preferences.edit().putString("foto_anggota", "").apply();
                }

                if(!rin.equals("")){
                    Bitmap bitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(rin));
                    ImageView iv_foto2 = (ImageView)findViewById(R.id.img_fotoagtrin);
                    iv_foto2.setImageBitmap(bitmap);
                    TextView txt_ambilfotoo = (TextView)findViewById(R.id.txt_ambilrin);
                    txt_ambilfotoo.setText("Rincian Pinjaman");
                    preferences.edit().putString("foto_anggota_rin", "ada").apply();
                }else {
                    preferences.edit().putString("foto_anggota_rin", "").apply();
                }

                if(!ttd1.equals("")){
                    TextView txt_ttd1 = (TextView)findViewById(R.id.text_ttd1);
                    txt_ttd1.setText(nama_anggota);

                    Bitmap bitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd1));
                    ImageView iv_foto2 = (ImageView)findViewById(R.id.foto_ttd1);
                    iv_foto2.setImageBitmap(bitmap);

                    preferences.edit().putString("foto_ttd1", "ada").apply();
                }else {
                    preferences.edit().putString("foto_ttd1", "").apply();
                }
                if(!ttd2.equals("")){
                    TextView txt_ttd1 = (TextView)findViewById(R.id.text_ttd2);
                    txt_ttd1.setText(nama_st);

                    Bitmap bitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd2));
                    ImageView iv_foto2 = (ImageView)findViewById(R.id.foto_ttd2);
                    iv_foto2.setImageBitmap(bitmap);

                    preferences.edit().putString("foto_ttd2", "ada").apply();
                }else {
                    preferences.edit().putString("foto_ttd2", "").apply();
                }
                if(!ttd3.equals("")){
                    TextView txt_ttd1 = (TextView)findViewById(R.id.text_ttd3);
                    txt_ttd1.setText(nama_ttd3);

                    Bitmap bitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd3));
                    ImageView iv_foto2 = (ImageView)findViewById(R.id.foto_ttd3);
                    iv_foto2.setImageBitmap(bitmap);

                    preferences.edit().putString("foto_ttd3", "ada").apply();
                }else {
                    preferences.edit().putString("foto_ttd3", "").apply();
                }

                if(!ttd4.equals("")){
                    TextView txt_ttd1 = (TextView)findViewById(R.id.text_ttd4);
                    txt_ttd1.setText(nama_ttd4);

                    Bitmap bitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd4));
                    ImageView iv_foto2 = (ImageView)findViewById(R.id.foto_ttd4);
                    iv_foto2.setImageBitmap(bitmap);

                    preferences.edit().putString("foto_ttd4", "ada").apply();
                }else {
                    preferences.edit().putString("foto_ttd4", "").apply();
                }


        }else{
            // This branch clears the member photo flag and the four signature flags.
            // foto_anggota_rin keeps whatever value it had before.
            preferences.edit().putString("foto_anggota", "").apply();
            preferences.edit().putString("foto_ttd1", "").apply();
            preferences.edit().putString("foto_ttd2", "").apply();
            preferences.edit().putString("foto_ttd3", "").apply();
            preferences.edit().putString("foto_ttd4", "").apply();
        }



        StringBuffer buffer = new StringBuffer();
        if(client_par.equals("yes")) {
            judulform.setText("Form Pengajuan TOPUP KHUSUS");
            judulform.setTextColor(Color.RED);
        }

        String topupp = "";
        SQLiteDatabase database_mdismo = this.database_mdismo;
        String sql3 = "select productid, status from mdloan_all where clientid = ? and status = 8 ";
        Cursor cekpinjaman = database_mdismo.rawQuery(sql3, new String[]{clientid});

        String pro = "";
        while(cekpinjaman.moveToNext()){
            String dd = cekpinjaman.getString(0);
            if(dd.equals("001.0001") || dd.equals("001.0002") ) {
                pro = dd;
                topupp = "ada";
            }else{
                topupp = "gak";
            }
        }
        String sql_jenis_pinjaman = "";
        // When topupp is "ada", the other product of the 001.0001/001.0002 pair is left out of the
        // list. Any other value, including "", lists every product.
        if(topupp.equals("ada")) {
            if(pro.equals("001.0001")) {
                sql_jenis_pinjaman = "SELECT  productid , productname from productloan where productid != '001.0002'";
            } else if(pro.equals("001.0002")) {
                sql_jenis_pinjaman = "SELECT  productid , productname from productloan where productid != '001.0001'";
            }
        }else {
            sql_jenis_pinjaman = "SELECT  productid , productname from productloan";
        }


        Cursor cursor1 = database_mdismo.rawQuery(sql_jenis_pinjaman, null);
        while (cursor1.moveToNext()) {
            cursor1.getString(0);
            buffer.append(cursor1.getString(1) +",");
        }
        // Don't forget that to close the cursor!
        cursor1.close();

        String data1 = buffer.toString();
        // Names are joined with a trailing comma and split again. Trailing empty strings are
        // dropped, so "A,B," gives ["A","B"]. A product name that contains a comma becomes two
        // entries, and an empty table yields a single empty entry.
        String prod_name[] = data1.split(",");
        ArrayAdapter<String> adapter_prodname = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, prod_name);
        AutoCompleteTextView namapinjaman = (AutoCompleteTextView) findViewById(R.id.namapinjaman);
        namapinjaman.setAdapter(adapter_prodname);


        String[] carabayar = {"CASH", "TRANSFER BANK"};
        ArrayAdapter<String> carabayar_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, carabayar);
        AutoCompleteTextView autotxtview_cara_bayar = (AutoCompleteTextView) findViewById(R.id.cashortransfer);
        autotxtview_cara_bayar.setAdapter(carabayar_adapter);
        // The int passed to TujuanItemClickListener is 0 for the payment method field. The loan
        // name uses 1 and the pension term uses 2.
        autotxtview_cara_bayar.setOnItemClickListener(new TujuanItemClickListener(agt_detil.this, 0));


        StringBuffer buffer1 = new StringBuffer();
        ArrayList<String> list = new ArrayList<>();

        // Only banks with sts = 1 are offered in the dropdown.
        Cursor cu = database_mdismo.rawQuery("SELECT BankCode, BankName from bank_list where sts = 1", null);
        while (cu.moveToNext()) {
            String BankCode = cu.getString(0);
            String BankName = cu.getString(1);
            // mapBank maps a display name to its code. If two active banks share a name, the later
            // code wins.
            mapBank.put(BankName, BankCode);
            list.add(BankName);
        }
        cu.close();
        String data21 = buffer1.toString();
        String prod_name2[] = data21.split(",");


        ArrayAdapter<String> adapter_pekerjaan;
        adapter_pekerjaan = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        AutoCompleteTextView act_bank = (AutoCompleteTextView) findViewById(R.id.banklist);
        act_bank.setAdapter(adapter_pekerjaan);


        namapinjaman.setOnItemClickListener(new TujuanItemClickListener(agt_detil.this, 1));


        et_jumlahpinjaman.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The listener is removed before setText so its own edits do not call
                    // afterTextChanged again in a loop. It is re-added on both the normal and the
                    // exception path.
                    et_jumlahpinjaman.removeTextChangedListener(this);
                    String ss = et_jumlahpinjaman.getText().toString();
                    // The text is stored before it is normalised, so the saved value can still
                    // hold grouping commas or a rejected leading zero.
                    preferences.edit().putString("jumlah_pinjaman", ss).apply();
                    if(ss!=null && !ss.equals("")) {

                        // A leading "." becomes "0.". A leading "0" not followed by "." clears the
                        // field. Both checks test ss, the text read before these setText calls.
                        if(ss.startsWith(".")) {
                            et_jumlahpinjaman.setText("0.");
                        }
                        if (ss != null && !ss.equals("")) {
                            if (ss.startsWith("0")) {
                                if (!ss.startsWith("0.")) {
                                    et_jumlahpinjaman.setText("");
                                }

                            }
                        }
                        // Grouping commas from the previous pass are removed before reformatting,
                        // so a value is never formatted twice.
                        String aa = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                        if (!ss.equals("")) {
                            et_jumlahpinjaman.setText(Tools.getDecimalFormattedString(aa));
                        }
                        // setText moves the cursor to the start, so it is put back at the end to
                        // let typing continue.
                        et_jumlahpinjaman.setSelection(et_jumlahpinjaman.getText().toString().length());
                    }
                    et_jumlahpinjaman.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_jumlahpinjaman.addTextChangedListener(this);
                }
            }

        });
        // Same normalisation as the loan amount field, saved under "setuju_staff_lapang".
        et_persetujuanstafflapang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_persetujuanstafflapang.removeTextChangedListener(this);
                    String ss = et_persetujuanstafflapang.getText().toString();
                    preferences.edit().putString("setuju_staff_lapang", ss).apply();
                    if(ss!=null && !ss.equals("")) {

                        if(ss.startsWith(".")) {
                            et_persetujuanstafflapang.setText("0.");
                        }
                        if (ss != null && !ss.equals("")) {
                            if (ss.startsWith("0")) {
                                if (!ss.startsWith("0.")) {
                                    et_persetujuanstafflapang.setText("");
                                }

                            }
                        }
                        String aa = et_persetujuanstafflapang.getText().toString().replaceAll(",", "");
                        if (!ss.equals("")) {
                            et_persetujuanstafflapang.setText(Tools.getDecimalFormattedString(aa));
                        }
                        et_persetujuanstafflapang.setSelection(et_persetujuanstafflapang.getText().toString().length());
                    }
                    et_persetujuanstafflapang.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_persetujuanstafflapang.addTextChangedListener(this);
                }
            }

        });

        AutoCompleteTextView act_jangka_pensiunn = (AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun);
        act_jangka_pensiunn.setOnItemClickListener(new TujuanItemClickListener(agt_detil.this, 2));

    }

    /**
     * Lists the member's loans with status 8 or 10, ordered by product and then loan sequence.
     * Tapping a loan opens its detail screen.
     */
    private void load_pinjaman(){
        // Cleared first so that reloading does not append duplicate rows.
        items.clear();

        String sql = "select loanno from dailyloan_all where clientid = ?";

        Cursor cursor = database_mdismo.rawQuery(sql, new String[]{id_anggota});
        int count = cursor.getCount();

        int x = 0;
        if (count >= x) {
            String no_pinjaman, tgl_pinjaman, tgl_angsuran_selesai, nama_produk, nama_produk_full, bunga, periode, jumlah_pinjaman, angsuran, tgl_pencairan, tujuan_pinjaman, status, pink, jml_mg;
            String SQL_QUERY = "SELECT loanno, loandate, termdate, productid, productname, rate, period, loanamount, rental, disbdate, purposename, status, pinjke,pensiunaccountno,topuploanno, nilaitopup FROM mdloan_all " +
                    "WHERE clientid=? AND status IN (8,10) ORDER BY productid, pinjke";

            Cursor cur = database_mdismo.rawQuery(SQL_QUERY, new String[]{id_anggota});

            while (cur.moveToNext()) {

                no_pinjaman = cur.getString(0);
                tgl_pinjaman = cur.getString(1);

                tgl_angsuran_selesai = cur.getString(2);

                    // Column 3 is productid. It is kept as the short product name, and column 4
                    // holds the full name.
                    nama_produk = cur.getString(3);
                    nama_produk_full = cur.getString(4);

                bunga = cur.getString(5);
                periode = cur.getString(6);
                // The amount is formatted for display before it is stored in the list item.
                jumlah_pinjaman = Tools.getDecimalFormattedString( cur.getString(7));
                angsuran = cur.getString(8);
                tgl_pencairan = cur.getString(9);
                tujuan_pinjaman = cur.getString(10);
                status = cur.getString(11);
                pink = cur.getString(12);
                jml_mg = String.valueOf(jml_minggu(tgl_pencairan, tgl_angsuran_selesai));



                items.add(new ListPinjamanAll(
                        no_pinjaman,
                        tgl_pinjaman,
                        tgl_angsuran_selesai,
                        nama_produk,
                        nama_produk_full,
                        bunga,
                        periode,
                        jumlah_pinjaman,
                        angsuran,
                        tgl_pencairan,
                        tujuan_pinjaman,
                        status,
                        pink,
                        jml_mg


                ));
            }
            //set data and list adapter
            mAdapter = new AdapterListPinjaman_all(agt_detil.this, items, 0);


            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new AdapterListPinjaman_all.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ListPinjamanAll obj, int position) {
                    // The detail screen opens only when adaInternet() returns true. Otherwise a
                    // snackbar reports that the device is offline.
                    if(adaInternet()){
                        Intent i = new Intent(agt_detil.this, daftar_pinjaman.class);
                        i.putExtra("loanno", obj.loanno);
                        i.putExtra("loanamount", obj.loanamount);
                        i.putExtra("clientname", clientname);
                        i.putExtra("productname", obj.productname);
                        i.putExtra("period", obj.period);
                        startActivity(i);
                    }else {
                        SnackbarBuilder.make(parent_view, "Device tidak terkoneksi ke internet").show();
                    }
                }
            });
        }else {

            findViewById(R.id.titiktiga2).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }


}
