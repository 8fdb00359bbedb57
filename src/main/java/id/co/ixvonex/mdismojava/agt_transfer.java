/*
 * Manages one member's loan application record in the local SQLite database "md.db". On a
 * confirmed request it creates a new record with status 'capres' plus matching keyed rows in
 * foto_pen and lokasi_pen; if a record already exists it loads that record into the form fields
 * instead. A separate confirmation clears the application fields and photo keys again. The
 * preference "kode_pengajuan" holds the id of the current record and is the state these steps
 * share: isi_capres writes it and hapus_pengajuan reads it. Each database step opens the database,
 * does its work and closes it.
 */
package id.co.ixvonex.mdismojava;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import dialogs.MessageDialogBuilder;
import id.co.ixvonex.mdismojava.model.ListPinjamanAll;
import id.co.ixvonex.mdismojava.model.ListSimpananAll;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Many fields (member identity, staff name, savings totals, adadata) are only read here, so they
 * must be filled before isi_capres or hapus_pengajuan runs, or the SQL arguments and dialog texts
 * will carry nulls.
 */
public class agt_transfer extends AppCompatActivity {

    Date cDate;
    /**
     * Used as the tgl value of a new pengajuan row and as the cut-off date when older rows for the
     * same client are deleted.
     */
    String nowDate;
    String nowDate_jam;

    String id_anggota;
    String center_anggota;
    String group_anggota;
    String nama_anggota;

    String nama_st ;
    String nik_st ;
    String phone ;
    String cabang ;
    String kode_cabang ;
    /**
     * The value "tidak" sends isi_capres into the create-new-record branch; any other value loads
     * the existing record.
     */
    String adadata  ;


    TextView tv_namaagt ;
    TextView tv_noagt ;
    TextView tv_cabang;
    TextView tv_pinjaman ;
    TextView tv_simpanan ;
    TextView tv_minmax ;
    /**
     * Container of the capres form; isi_capres makes it visible on both branches.
     */
    View lyt_form_capres ;

    View lyt_form_pengajuan ;
    EditText et_pinjamanke ;


    ImageView iconpar;

    Integer KODE_REQUEST_FOTO = 100;
    Integer KODE_REQUEST_TTD_AGT = 101;
    Integer KODE_REQUEST_TTD_AGT_FINAL = 102;
    Integer KODE_REQUEST_TTD_STAFF = 103;

    ImageView icon;

    private RecyclerView recyclerView ;
    private RecyclerView recyclerView2 ;
    private AdapterListPinjaman_all mAdapter;
    private AdapterListSimpanan_all mAdapter2;

    SimpleDateFormat df;
    /**
     * Boxed Integers start as null, and hitung_pemasukan unboxes all eight, so every one of them
     * must be assigned before that call or it throws NullPointerException.
     */
    Integer pendapatan_suami;
    Integer pendapatan_istri;
    Integer pendapatan_lain;
    Integer biaya_rt;
    Integer biaya_pendidikan;
    Integer biaya_lain;
    Integer biaya_angsuran_ixvonex;
    Integer biaya_angsuran_lain;

    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    List<ListPinjamanAll> items;
    List<ListSimpananAll> itemsim;

    String groupid ;
    String clientid ;
    String clientname ;
    String joindate ;
    String tgllahir ;
    String stskawin ;
    String ktp ;
    String namapasangan ;
    String namaibukandung ;
    String address ;
    String jml_family ;
    String centerid ;
    String kawin ;
    String saldo_wajib ;
    String saldo_sukarela ;
    String saldo_pensiun ;
    String saldo_raya ;
    String total_simp;

    String total_pin;
    String total_sim;
    String kode_pinjaman;
    String jenis_pinjaman;

    String latitude_;
    String longitude_;

    EditText et_jumlahpinjaman ;
    EditText et_jenispinjaman ;
    EditText et_jangkawaktu ;
    EditText et_jangkawaktupensiun ;
    EditText et_persetujuanstafflapang ;
    EditText et_tujuanpinjaman ;
    EditText et_namapinjaman ;

    EditText et_pendapatansuami;
    EditText et_pendapatanistri;
    EditText et_pendapatanlain;
    EditText et_biayarumahtangga;
    EditText et_biayapendidikan;
    EditText et_biayalain;
    EditText et_angsurankomida;
    EditText et_angsuranlain;

    EditText et_totalpendapatanrumahtangga;
    EditText et_totalbiayarumahtangga;
    EditText et_pendapatanbersih;
    EditText et_kemampuanbayar;

    EditText et_kehadiran;
    EditText et_menunggak;
    EditText et_tanggungrenteng;

    EditText et_dinding ;
    EditText et_atap ;
    EditText et_lantai ;
    EditText et_kondisiasetnonpro ;
    EditText et_totalasetnonpro ;

    EditText et_adalembaga;
    EditText et_namalembaga;
    EditText et_pinjamanlembagalain;
    EditText et_proyeksilunaslembagalain;
    EditText et_catatan;

    /**
     * Holds "kode_pengajuan", the id of the pengajuan row that the current form works on.
     */
    private SharedPreferences preferences ;

    String DB_NAME = "md.db";
    /**
     * Reopened at the start of each database operation and closed at its end, not kept open across
     * the activity.
     */
    SQLiteDatabase database_mdismo;

    /**
     * Set only on the "nothing saved" path of hapus_pengajuan.
     */
    private CustomDialog dialog;

    private View parent_view;

    /**
     * Shows a titleless, cancelable dialog with a fixed text and a close button. The wrap-content
     * size is copied from the window attributes and applied only after show().
     */
    private void dialog_info() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        TextView info_judul = (TextView) dialog.findViewById(R.id.title_info);
        info_judul.setText("info");

        TextView info_content = (TextView) dialog.findViewById(R.id.content_info);
        info_content.setText("Mohon maaf, modul ini masih dalam tahap pengembangan");

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton bt_close = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * Asks for confirmation first; only the positive button changes data. The row itself is kept:
     * its loan fields are blanked and its status goes back to "capres", so the record returns to
     * the capres stage. The matching foto_pen row loses its photo and signature keys.
     */
    private void hapus_pengajuan()
    {
        final MessageDialogBuilder dialog = new MessageDialogBuilder(this);

        dialog.setTitle("Halo "+nama_st);
        String data = "Yakin ingin menghapus data pengajuan Ibu "+nama_anggota+" ?";
        dialog.setMessage(data);

        dialog.setPositiveButton("Hapus Pengajuan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Opened inside the click handler, so nothing is touched if the user picks
                // "Batal".
                database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

                //update table
                ContentValues values = new ContentValues();
                values.put("namapinjaman", "");
                values.put("tujuanpinjaman", "");
                values.put("jenispinjaman", "");
                values.put("pinjamanke", "");
                values.put("jumlahpinjaman", "");
                values.put("jkwaktubayar", "");
                values.put("jkwaktupensiun", "");
                values.put("jkwaktupensiun", "");
                values.put("setujustafflapang", "");

                values.put("tgl_aju", "");
                values.put("status", "capres");
                values.put("aprv_nikof", "");
                values.put("nama_nikof", "");
                values.put("tgl_ttd", "");
                values.put("jam_aju", "");
                values.put("jam_ttd", "");

                // The id is read when the button is clicked, so it reflects the last value saved
                // by isi_capres.
                String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                // update returns the number of rows changed; 0 means no pengajuan row has this id.
                int ok = database_mdismo.update("pengajuan", values, "id = '"+ kode_pengajuan +"'", null);


                //ini sisi foto
                ContentValues val = new ContentValues();
                val.put("kode_file_foto", "");
                val.put("kode_file_ttd_1", "");
                val.put("kode_file_ttd_2", "");
                val.put("kode_file_ttd_3", "");
                val.put("kode_file_ttd_4", "");
                val.put("nama_ttd_2", "");
                val.put("nama_ttd_3", "");
                val.put("nama_ttd_4", "");
                int ok2 = database_mdismo.update("foto_pen", val, "id = '"+ kode_pengajuan +"'", null);
                // Closed before any result dialog is shown, so recreate() starts with no open
                // handle.
                database_mdismo.close();

                Dialog dialog ;
                // Success is reported if either table had a matching row. For example, a foto_pen
                // row with no pengajuan row still counts as success.
                if (ok > 0 || ok2 > 0)
                {
                    dialog = new CustomDialog_new(agt_transfer.this, "Berhasil", "Data form pengajuan sudah dihapus", new CustomDialog_new.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick() {
                            // Recreating the activity reloads the screen from the now-cleared
                            // record.
                            recreate();
                        }
                    });
                }
                else{
                    agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan" );
                    dialog = agt_transfer.this.dialog;
                }
                dialog.show();
            }
        });

        dialog.setNegativeButton("Batal", null);

        dialog.show();

    }


    /**
     * Sums the household income and costs, then takes 30 percent of the net as the ability to pay.
     * Example: incomes 3,000,000 + 1,000,000 + 500,000 = 4,500,000, and costs 1,000,000 + 500,000
     * + 200,000 + 300,000 + 0 = 2,000,000. That gives a net of 2,500,000 and an ability of
     * 2,500,000 * 30 / 100 = 750,000.
     */
    private void hitung_pemasukan() {
        Integer total_pendapatan = pendapatan_suami + pendapatan_istri;
        Integer total_pendapatan_rt = total_pendapatan+pendapatan_lain;
        String totalpendapatanrumahtangga = String.valueOf(total_pendapatan_rt);

        Integer total_biaya = biaya_rt + biaya_pendidikan + biaya_lain + biaya_angsuran_ixvonex + biaya_angsuran_lain;
        String totalbiayarumahtangga = String.valueOf(total_biaya);

        Integer pendapatanbersih = total_pendapatan_rt - total_biaya;
        // The multiplication runs before the division in int arithmetic. The net must stay below
        // about 71,582,788 or net*30 overflows. A negative net gives a negative result, truncated
        // toward zero: -10 gives -3.
        Integer kemampubayar = pendapatanbersih * 30/100;

        String pendapatanbersih2 = String.valueOf(pendapatanbersih);
        String kemampuanbayar = String.valueOf(kemampubayar);

        // The four results are shown formatted by Tools.getDecimalFormattedString, while the plain
        // digit strings are kept for the database values.
        et_totalpendapatanrumahtangga.setText(Tools.getDecimalFormattedString(totalpendapatanrumahtangga));
        et_totalbiayarumahtangga.setText(Tools.getDecimalFormattedString(totalbiayarumahtangga));
        et_pendapatanbersih.setText(Tools.getDecimalFormattedString(pendapatanbersih2));
        et_kemampuanbayar.setText(Tools.getDecimalFormattedString(kemampuanbayar));

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // The four totals are collected as plain strings under the pengajuan column names.
        ContentValues values = new ContentValues();
        values.put("totalpendapatanrumahtangga", totalpendapatanrumahtangga);
        values.put("totalbiayarumahtangga", totalbiayarumahtangga);
        values.put("pendapatanbersih", pendapatanbersih2);
        values.put("kemampuanbayar", kemampuanbayar);

    }

    /**
     * Takes one of two paths based on adadata. "tidak" asks for confirmation and then creates a
     * fresh record. Otherwise it fills the form from the first pengajuan row stored for s_nikcl
     * and saves that row's id as the current one.
     */
    private void isi_capres(String s_nikcl) {
        if(adadata.equals("tidak")){
            // The save button appears right away, before the user confirms the dialog.
            Button bt_sv_form_capres = (Button) findViewById(R.id.saveFormCapres);
            bt_sv_form_capres.setVisibility(View.VISIBLE);

            final MessageDialogBuilder dialog = new MessageDialogBuilder(this);

            dialog.setTitle("Halo "+nama_st);
            String data = "Yakin ingin menginput capres Ibu "+nama_anggota+" ?";
            dialog.setMessage(data);

            dialog.setPositiveButton("Input Capres", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    lyt_form_capres.setVisibility(View.VISIBLE);
                    load_capres();

                    ImageButton bt_totomformcap = (ImageButton) findViewById(R.id.tomformcap);
                    bt_totomformcap.setVisibility(View.VISIBLE);

                    // Removes this client's rows dated before nowDate, so one client keeps only
                    // the current day's records. The delete is keyed by the clientid field, while
                    // the insert stores the s_nikcl argument.
                    String del = "delete from pengajuan where clientid = ? and tgl < ?";
                    // One generated id ("PEN_" plus 30 random characters) becomes the key of the
                    // pengajuan, foto_pen and lokasi_pen rows, which ties the three tables
                    // together.
                    String kode_pengajuan_baru = "PEN_"+ RandomStringGenerator.generateRandomString(30);
                    // There are 19 placeholders, and status is the literal 'capres'. The argument
                    // array below must follow this exact column order; nik_st and nama_st fill
                    // inputer_capres and nama_inputer.
                    String s_capres = "insert into pengajuan (id, tgl, branchcode, centerid, groupid, clientid, namaagt, statusnikah, namasuami, alamat, jml_family, nohp, " +
                            " saldowajib, saldopensiun, saldosukarela, saldohariraya, totalsimpanan, status, inputer_capres, nama_inputer )  values (?, " +
                            "?, ?, ?, ?, ?, ?, ?, ?, " +
                            "?, ?, ?, " +
                            "?, ?, ?, ?, ?, 'capres', ?, ? ) ";

                    String key_foto = "insert into foto_pen (id) values ('"+kode_pengajuan_baru+"')";
                    String key_lokasi = "insert into lokasi_pen (id) values ('"+kode_pengajuan_baru+"')";

                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

                    // The delete runs before the insert. The new row's tgl equals nowDate, which
                    // is not before it, so the delete never removes the row just added.
                    database_mdismo.execSQL(del, new Object[]{clientid, nowDate});
                    database_mdismo.execSQL(s_capres, new Object[]{
                            kode_pengajuan_baru, nowDate, kode_cabang, center_anggota, group_anggota, s_nikcl, nama_anggota, stskawin, namapasangan,
                            address, jml_family, phone,
                            saldo_wajib, saldo_pensiun, saldo_sukarela, saldo_raya, total_simp, nik_st, nama_st});
                    database_mdismo.execSQL(key_foto);
                    database_mdismo.execSQL(key_lokasi);

                    database_mdismo.close();

                    // Makes the new row the current one, so a later hapus_pengajuan clears this
                    // record.
                    preferences.edit().putString("kode_pengajuan", kode_pengajuan_baru).apply();
                }
            });

            dialog.setNegativeButton("Batal", null);

            dialog.show();
        }else{
            ImageButton bt_totomformcap = (ImageButton) findViewById(R.id.tomformcap);
            bt_totomformcap.setVisibility(View.VISIBLE);

            lyt_form_capres.setVisibility(View.VISIBLE);

            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            // ifnull turns NULL amount columns into 0 and NULL totalasetnonpro into an empty
            // string. The other text columns can still come back as null. limit 1 means the loop
            // runs at most once. With no row, the fields stay as they were and the preference is
            // not updated.
            Cursor cur2 = database_mdismo.rawQuery("SELECT kehadiran,menunggak,tanggungrenteng,dinding,atap,lantai,kondisiasetnonpro,ifnull(totalasetnonpro,'') totalasetnonpro,adalembaga," +
                    "namalembaga,ifnull(pinjamanlembagalain,0) AS pinjamanlembagalain, proyeksilunaslembagalain,catatan,ifnull(pendapatansuami,0) AS pendapatansuami,ifnull(pendapatanistri,0) AS pendapatanistri," +
                    "ifnull(pendapatanlain,0) AS pendapatanlain, ifnull(biayarumahtangga,0) AS biayarumahtangga,ifnull(biayapendidikan,0) AS biayapendidikan," +
                    "ifnull(biayalain,0) AS biayalain,ifnull(angsurankomida,0) AS angsurankomida, ifnull(angsuranlain,0) AS angsuranlain," +
                    "ifnull(totalpendapatanrumahtangga,0) AS totalpendapatanrumahtangga,ifnull(totalbiayarumahtangga,0) AS totalbiayarumahtangga, ifnull(pendapatanbersih,0) AS pendapatanbersih," +
                    "ifnull(kemampuanbayar,0) AS kemampuanbayar, id " +
                    "FROM pengajuan" +
                    " WHERE clientid=? limit 1", new String[]{String.valueOf(s_nikcl)});

            while (cur2.moveToNext()) {
                String kehadiran = cur2.getString(0);
                String menunggak = cur2.getString(1);
                String tanggungrenteng = cur2.getString(2);
                String dinding = cur2.getString(3);
                String atap = cur2.getString(4);
                String lantai = cur2.getString(5);
                String kondisiasetnonpro = cur2.getString(6);
                String totalasetnonpro = cur2.getString(7);
                String adalembaga = cur2.getString(8);
                String namalembaga = cur2.getString(9);
                String pinjamanlembagalain = cur2.getString(10);
                String proyeksilunaslembaga = cur2.getString(11);
                String catatan = cur2.getString(12);
                String pendapatansuami = cur2.getString(13);
                String pendapatanistri = cur2.getString(14);
                String pendapatanlain = cur2.getString(15);
                String biayarumahtangga = cur2.getString(16);
                String biayapendidikan = cur2.getString(17);
                String biayalain = cur2.getString(18);
                String angsurankomida = cur2.getString(19);
                String angsuranlain = cur2.getString(20);
                String totalpendapatanrumahtangga = cur2.getString(21);
                String totalbiayarumahtangga = cur2.getString(22);
                String pendapatanbersih = cur2.getString(23);
                String kemampuanbayar = cur2.getString(24);
                // Column 25 is the row's id, which becomes the current "kode_pengajuan".
                String kode_pengajuan_baru = cur2.getString(25);

                preferences.edit().putString("kode_pengajuan", kode_pengajuan_baru).apply();

                //kondisi dinding, atap, lantai
                String dinding_id = "";
                String atap_id = "";
                String lantai_id = "";

                if(dinding.equals("4")){
                    dinding_id = "(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)";
                }else if (dinding.equals("2")){
                    dinding_id = "(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)";
                }else if (dinding.equals("1")){
                    dinding_id = "(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)";
                }

                if(atap.equals("2")){
                    atap_id = "(2) Beton/Genteng bagus/spandek";
                }else if (atap.equals("1")){
                    atap_id = "(1) Genteng biasa/seng/asbes";
                }else if (atap.equals("0")){
                    atap_id = "(0) Anyaman dedaunan/rumbia";
                }

                if(lantai.equals("2")){
                    lantai_id = "(2) Marmer/keramik/kayu jati/ulin";
                }else if (lantai.equals("1")){
                    lantai_id = "(1) Semen halus/semen kasar/bata/aci";
                }else if (lantai.equals("0")){
                    lantai_id = "(0) Tanah/kayu biasa";
                }

                et_kehadiran.setText(kehadiran);
                et_menunggak.setText(menunggak);
                et_tanggungrenteng.setText(tanggungrenteng);

                et_dinding.setText(dinding_id);
                et_atap.setText(atap_id);
                et_lantai.setText(lantai_id);

                et_kondisiasetnonpro.setText(kondisiasetnonpro);
                // An empty asset total is shown as "0" instead of being passed to the formatter.
                if(!totalasetnonpro.equals("")){
                    et_totalasetnonpro.setText(Tools.getDecimalFormattedString(totalasetnonpro));
                }else{
                    et_totalasetnonpro.setText("0");
                }

                et_adalembaga.setText(adalembaga);
                et_namalembaga.setText(namalembaga);

                if(!pinjamanlembagalain.equals("")){
                    et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(pinjamanlembagalain));
                }

                // Only the husband's income is also parsed into its Integer field, which requires
                // a plain digit string such as "1500000". For the other amounts, the field is
                // assigned only when the column is empty, and then set to 0.
                if(!pendapatansuami.equals("")) {
                    et_pendapatansuami.setText(Tools.getDecimalFormattedString(pendapatansuami));
                    pendapatan_suami = Integer.valueOf(pendapatansuami);
                }else{
                    pendapatan_suami = 0;
                }

                if(!pendapatanistri.equals("")) {
                    et_pendapatanistri.setText(Tools.getDecimalFormattedString(pendapatanistri));
                }else{
                    pendapatan_istri = 0;
                }

                if(!pendapatanlain.equals("")) {
                    et_pendapatanlain.setText(Tools.getDecimalFormattedString(pendapatanlain));
                }else{
                    pendapatan_lain = 0;
                }

                if(!biayarumahtangga.equals("")) {
                    et_biayarumahtangga.setText(Tools.getDecimalFormattedString(biayarumahtangga));
                }else{
                    biaya_rt = 0;
                }

                if(!biayapendidikan.equals("")) {
                    et_biayapendidikan.setText(Tools.getDecimalFormattedString(biayapendidikan));
                }else{
                    biaya_pendidikan = 0;
                }

                if(!biayalain.equals("")) {
                    et_biayalain.setText(Tools.getDecimalFormattedString(biayalain));
                }else{
                    biaya_lain = 0;
                }

                if(!angsurankomida.equals("")) {
                    et_angsurankomida.setText(Tools.getDecimalFormattedString(angsurankomida));
                }else{
                    biaya_angsuran_ixvonex = 0;
                }

                if(!angsuranlain.equals("")) {
                    et_angsuranlain.setText(Tools.getDecimalFormattedString(angsuranlain));
                }else{
                    biaya_angsuran_lain = 0;
                }

                // The stored totals are shown as saved. They are not recalculated from the
                // individual amounts here.
                if(!totalpendapatanrumahtangga.equals("")) {
                    et_totalpendapatanrumahtangga.setText(Tools.getDecimalFormattedString(totalpendapatanrumahtangga));
                }

                if(!totalbiayarumahtangga.equals("")) {
                    et_totalbiayarumahtangga.setText(Tools.getDecimalFormattedString(totalbiayarumahtangga));
                }

                if(!pendapatanbersih.equals("")) {
                    et_pendapatanbersih.setText(Tools.getDecimalFormattedString(pendapatanbersih));
                }

                if(!kemampuanbayar.equals("")) {
                    et_kemampuanbayar.setText(Tools.getDecimalFormattedString(kemampuanbayar));
                }

                et_proyeksilunaslembagalain.setText(proyeksilunaslembaga);
                et_catatan.setText(catatan);

            }

            //kunci upload capres ketika sudah pernah upload
            Integer total_capres = total_capres_pengajuan();
            // This choice is made only on the existing-record branch, after the form fields are
            // filled. A positive count selects lock_capres; zero or less selects edit_capres.
            if (total_capres > 0){
                lock_capres();
            }else{
                edit_capres();
            }

        }
    }


}
