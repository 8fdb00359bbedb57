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
import id.co.ixvonex.mdismojava.model.ListPinjamanAll;
import id.co.ixvonex.mdismojava.model.ListSimpananAll;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import java.util.Locale;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.gms.location.LocationServices;
import id.co.ixvonex.mdismojava.model.BackgroundTask;
import java.util.ArrayList;
import android.content.ActivityNotFoundException;
import android.location.Location;
import android.net.Uri;
import android.telephony.TelephonyManager;
import com.google.android.gms.location.LocationResult;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.PopupWindow;
import com.google.android.gms.location.LocationRequest;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;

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
    String adadata = "";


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
    Integer pendapatan_suami = 0;
    Integer pendapatan_istri = 0;
    Integer pendapatan_lain = 0;
    Integer biaya_rt = 0;
    Integer biaya_pendidikan = 0;
    Integer biaya_lain = 0;
    Integer biaya_angsuran_ixvonex = 0;
    Integer biaya_angsuran_lain = 0;

    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    List<ListPinjamanAll> items;
    List<ListSimpananAll> itemsim;

    String groupid = "";
    String clientid = "";
    String clientname = "";
    String joindate = "";
    String tgllahir = "";
    String stskawin = "";
    String ktp = "";
    String namapasangan = "";
    String namaibukandung = "";
    String address = "";
    String jml_family = "";
    String centerid = "";
    String kawin = "";
    String saldo_wajib = "";
    String saldo_sukarela = "";
    String saldo_pensiun = "";
    String saldo_raya = "";
    String total_simp = "";

    String total_pin;
    String total_sim;
    String kode_pinjaman;
    String jenis_pinjaman;

    String latitude_ = "";
    String longitude_ = "";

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
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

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
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                findViewById(R.id.batal_pengajuan).setVisibility(View.VISIBLE);
                findViewById(R.id.loadingbatal).setVisibility(View.GONE);
            }
        });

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

        SQLiteDatabase db_hitung = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // The four totals are collected as plain strings under the pengajuan column names.
        ContentValues values = new ContentValues();
        values.put("totalpendapatanrumahtangga", totalpendapatanrumahtangga);
        values.put("totalbiayarumahtangga", totalbiayarumahtangga);
        values.put("pendapatanbersih", pendapatanbersih2);
        values.put("kemampuanbayar", kemampuanbayar);
        db_hitung.update("pengajuan", values, " clientid = ?   ", new String[]{String.valueOf(clientid)});
        db_hitung.close();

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

            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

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
                    adadata = "ada";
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
            Cursor cur2 = database_mdismo.rawQuery("SELECT kehadiran,menunggak,tanggungrenteng,ifnull(dinding,'') AS dinding,ifnull(atap,'') AS atap,ifnull(lantai,'') AS lantai,kondisiasetnonpro,ifnull(totalasetnonpro,'') totalasetnonpro,adalembaga," +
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

                // Each amount is also parsed into its Integer field, which requires a plain digit
                // string such as "1500000". An empty column sets the field to 0.
                if(!pendapatansuami.equals("")) {
                    et_pendapatansuami.setText(Tools.getDecimalFormattedString(pendapatansuami));
                    pendapatan_suami = Integer.valueOf(pendapatansuami);
                }else{
                    pendapatan_suami = 0;
                }

                if(!pendapatanistri.equals("")) {
                    et_pendapatanistri.setText(Tools.getDecimalFormattedString(pendapatanistri));
                    pendapatan_istri = Integer.valueOf(pendapatanistri);
                }else{
                    pendapatan_istri = 0;
                }

                if(!pendapatanlain.equals("")) {
                    et_pendapatanlain.setText(Tools.getDecimalFormattedString(pendapatanlain));
                    pendapatan_lain = Integer.valueOf(pendapatanlain);
                }else{
                    pendapatan_lain = 0;
                }

                if(!biayarumahtangga.equals("")) {
                    et_biayarumahtangga.setText(Tools.getDecimalFormattedString(biayarumahtangga));
                    biaya_rt = Integer.valueOf(biayarumahtangga);
                }else{
                    biaya_rt = 0;
                }

                if(!biayapendidikan.equals("")) {
                    et_biayapendidikan.setText(Tools.getDecimalFormattedString(biayapendidikan));
                    biaya_pendidikan = Integer.valueOf(biayapendidikan);
                }else{
                    biaya_pendidikan = 0;
                }

                if(!biayalain.equals("")) {
                    et_biayalain.setText(Tools.getDecimalFormattedString(biayalain));
                    biaya_lain = Integer.valueOf(biayalain);
                }else{
                    biaya_lain = 0;
                }

                if(!angsurankomida.equals("")) {
                    et_angsurankomida.setText(Tools.getDecimalFormattedString(angsurankomida));
                    biaya_angsuran_ixvonex = Integer.valueOf(angsurankomida);
                }else{
                    biaya_angsuran_ixvonex = 0;
                }

                if(!angsuranlain.equals("")) {
                    et_angsuranlain.setText(Tools.getDecimalFormattedString(angsuranlain));
                    biaya_angsuran_lain = Integer.valueOf(angsuranlain);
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

            cur2.close();
            database_mdismo.close();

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




    /**
     * Runs only when total_capres_pengajuan() is positive; otherwise it shows a "cannot input"
     * dialog. In the positive case it finds this client's pengajuan id, stores it as
     * kode_pengajuan, calls load_pengajuan and shows the tomformpeng button, asking for
     * confirmation first when the row has no loan name.
     */
    private void isi_pengajuan(String clientid) {
        if (total_capres_pengajuan() > 0) {
            /**
             * Pilih kode pengajuan yang statusnya 'oke', 'wait' atau 'capres'
             */
            database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
            // ifnull turns a NULL namapinjaman into 'no', so a row that has no loan name yet is
            // the one that triggers the confirmation dialog below.
            String getkode = "select ifnull(id, '') as id, ifnull(namapinjaman, 'no') as namapinjaman from pengajuan where clientid = ?"
                    + "  and status in ( 'oke', 'wait', 'capres')";
            Cursor crp_pengajuan = database_mdismo.rawQuery(getkode, new String[]{clientid});
            Log.i("crp", getkode);

            String idpengajuan = "";
            String namapinjaman = "";

            // When several rows match, the last one returned wins. When none match, both strings
            // stay empty, and "" is not "no", so the else branch stores an empty kode_pengajuan.
            while (crp_pengajuan.moveToNext()) {
                idpengajuan = crp_pengajuan.getString(0);
                namapinjaman = crp_pengajuan.getString(1);
            }

            if (namapinjaman.equals("no")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Halo "
                                + nama_st + ", "
                                + "Yakin ingin menginput pengajuan Ibu "
                                + nama_anggota
                                + " ?"
                );
                // Copied into a final local because the anonymous click listener can only capture
                // effectively final variables.
                String finalIdpengajuan1 = idpengajuan;
                builder.setPositiveButton("Input Pengajuan", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The preference is written before load_pengajuan is called, so
                                // the new kode_pengajuan is already stored when that call runs.
                                preferences.edit().putString("kode_pengajuan", finalIdpengajuan1).apply();
                                load_pengajuan();
                                ImageButton btnsim = findViewById(R.id.tomformpeng);
                                btnsim.setVisibility(View.VISIBLE);
                            }
                        });
                // A null listener just dismisses the dialog, leaving preferences and the button
                // untouched.
                builder.setNegativeButton("Batal", null);
                builder.show();

            } else {
                ImageButton btnsim = findViewById(R.id.tomformpeng);
                btnsim.setVisibility(View.VISIBLE);
                preferences.edit().putString("kode_pengajuan", idpengajuan).apply();
                load_pengajuan();
            }

        } else {
            dialog = new CustomDialog(agt_transfer.this, "Mohon Maaf", "Belum bisa menginput pengajuan");
            dialog.show();

        }
    }

    /**
     * Saves the chosen option to every pengajuan row of the current clientid. Choosing "Tidak Ada
     * Pinjaman" empties and disables the four other-institution fields; any other option
     * re-enables them without restoring earlier text.
     */
    void onAdalembagaSelected(AdapterView<?> parent, View view, int position, long id) {
        String adalembaga = (String) parent.getItemAtPosition(position);
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("adalembaga", adalembaga);
        // The update matches by clientid only, so all pengajuan rows of that client get the value;
        // if the client has none, nothing is written and no error is raised.
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();

        if (adalembaga.equals("Tidak Ada Pinjaman")) {
            // Clearing happens before disabling, so the fields are left both empty and locked.
            et_namalembaga.setText("");
            et_pinjamanlembagalain.setText("");
            et_proyeksilunaslembagalain.setText("");
            et_angsuranlain.setText("");

            et_namalembaga.setEnabled(false);
            et_pinjamanlembagalain.setEnabled(false);
            et_proyeksilunaslembagalain.setEnabled(false);
            et_angsuranlain.setEnabled(false);
        } else {
            et_namalembaga.setEnabled(true);
            et_pinjamanlembagalain.setEnabled(true);
            et_proyeksilunaslembagalain.setEnabled(true);
            et_angsuranlain.setEnabled(true);
        }
    }

    /**
     * Same write-through pattern as onAdalembagaSelected, storing the raw option text in the
     * menunggak column.
     */
    void onMenunggakSelected(AdapterView<?> parent, View view, int position, long id) {
        String menunggak = (String) parent.getItemAtPosition(position);
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("menunggak", menunggak);
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();
    }

    void onTanggungRentengSelected(AdapterView<?> parent, View view, int position, long id) {
        String tanggungrenteng = (String) parent.getItemAtPosition(position);
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("tanggungrenteng", tanggungrenteng);
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();
    }

    /**
     * Turns the wall option into its score by exact text match; for example the "1/2 tembok"
     * option stores 2. Any text that matches none of the three options stores 0.
     */
    void onDindingSelected(AdapterView<?> parent, View view, int position, long id) {
        String dindingText = (String) parent.getItemAtPosition(position);
        Integer dinding = 0;
        if (dindingText.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
            dinding = 4;
        } else if (dindingText.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")) {
            dinding = 2;
        } else if (dindingText.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")) {
            dinding = 1;
        }
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("dinding", dinding);
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();
    }

    void onAtapSelected(AdapterView<?> parent, View view, int position, long id) {
        String atapText = (String) parent.getItemAtPosition(position);
        // Both the "(0)" option and an unmatched text give 0, so the stored atap value cannot tell
        // them apart.
        Integer atap = 0;
        if (atapText.equals("(2) Beton/Genteng bagus/spandek")) {
            atap = 2;
        } else if (atapText.equals("(1) Genteng biasa/seng/asbes")) {
            atap = 1;
        } else if (atapText.equals("(0) Anyaman dedaunan/rumbia")) {
            atap = 0;
        }
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("atap", atap);
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();
    }

    void onLantaiSelected(AdapterView<?> parent, View view, int position, long id) {
        String lantaiText = (String) parent.getItemAtPosition(position);
        // Same mapping scheme as atap: 2, 1 or 0 by exact text, with 0 as the fallback.
        Integer lantai = 0;
        if (lantaiText.equals("(2) Marmer/keramik/kayu jati/ulin")) {
            lantai = 2;
        } else if (lantaiText.equals("(1) Semen halus/semen kasar/bata/aci")) {
            lantai = 1;
        } else if (lantaiText.equals("(0) Tanah/kayu biasa")) {
            lantai = 0;
        }
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("lantai", lantai);
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();
    }

    /**
     * Stores the option text unchanged in kondisiasetnonpro for every pengajuan row of the client.
     */
    void onKondisiAsetNonProSelected(AdapterView<?> parent, View view, int position, long id) {
        String kondisiaset = (String) parent.getItemAtPosition(position);
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("kondisiasetnonpro", kondisiaset);
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();
    }

    /**
     * Kept both in the field and in preferences, so later code can read it either way.
     */
    void onJenisPinjamanSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("jenis_pinjaman", selectedItem).apply();
        jenis_pinjaman = selectedItem;
    }

    /**
     * Resolves the chosen purpose name to its kode within the product in kode_pinjaman. If no row
     * matches, nothing is stored and any earlier kode_tujuan_pinjaman stays in preferences.
     */
    void onTujuanPinjamanSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        String kode_tujuan = "";

        Cursor cursor = database_mdismo.rawQuery("SELECT kode FROM loanpurpose WHERE nama = ? and productid = ?", new String[]{selectedItem, kode_pinjaman});
        if (cursor.moveToFirst()) {
            kode_tujuan = cursor.getString(0);
            cursor.close();
            preferences.edit().putString("kode_tujuan_pinjaman", kode_tujuan).apply();
        }
    }

    /**
     * Stores the period text exactly as shown in the list, for example "12".
     */
    void onJangkaWaktuSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("jangka_waktu", selectedItem).apply();
    }

    /**
     * Resolves the product name to its productid, then rebuilds the form for that product: it
     * resets jenispinjaman, fills the purpose and period lists, computes the loan sequence number,
     * shows the min/max range and resets the pension-period list. An unknown product name changes
     * nothing.
     */
    private void handlePengajuanSelection(ArrayAdapter<String> adapter, AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);

        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        // Use parameterized query to prevent SQL injection
        String query = "SELECT productid FROM productloan WHERE productname = ?";
        String[] selectionArgs = {selectedItem};
        Cursor cursor = database_mdismo.rawQuery(query, selectionArgs);

        if (cursor.moveToFirst()) {
            kode_pinjaman = cursor.getString(0);
            preferences.edit().putString("kode_pinjaman", kode_pinjaman).apply();

            String sql = "SELECT ifnull(pinjke, '0') as pinjke FROM mdloan_all WHERE clientid = ?"
                    + " AND status IN ( 8 ) AND ProductID = ?"
                    + " ORDER BY pinjke DESC LIMIT 1";
            Log.i("pinj", sql);

            Cursor ccc_pinjke = database_mdismo.rawQuery(sql, new String[]{clientid, kode_pinjaman});
            while (ccc_pinjke.moveToNext()) {
                ccc_pinjke.getInt(0);
            }
            ccc_pinjke.close();


            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adapter);
            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setOnItemClickListener(
                    this::onJenisPinjamanSelected
            );

            // Names are joined with "~" and split back into an array. For example "A~B~" gives
            // {"A","B"}, because split drops trailing empty strings. With no purposes, "" gives
            // one empty entry.
            StringBuffer buffer1 = new StringBuffer();

            Cursor res1 = database_mdismo.rawQuery(
                    "SELECT kode, nama from loanpurpose where productid = ? ORDER BY nama",
                    new String[]{kode_pinjaman});
            while (res1.moveToNext()) {
                buffer1.append(res1.getString(1) + "~");
            }
            res1.close();
            String[] arr_tujuan = String.valueOf(buffer1).split("~");
            ArrayAdapter<String> adapter_tujuan = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arr_tujuan);

            ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setText("");
            ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setAdapter(adapter_tujuan);
            ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setOnItemClickListener(
                    this::onTujuanPinjamanSelected
            );


            // Takes the highest pinjke among this client's loans of the same product with status 8
            // or 10.
            Integer rr_pinj = 0;
            Cursor res_pinj = database_mdismo.rawQuery("SELECT pinjke FROM mdloan_all WHERE clientid = ?"
                            + " AND status IN ( 8, 10 ) AND ProductID = ?"
                            + " ORDER BY pinjke DESC LIMIT 1",
                    new String[]{clientid, kode_pinjaman});
            while (res_pinj.moveToNext()) {
                rr_pinj = res_pinj.getInt(0);
            }

            res_pinj.close();

            // For example, a highest pinjke of 3 gives 4; no matching loan, or a value of 0, gives
            // 1.
            if (rr_pinj > 0) {
                rr_pinj = rr_pinj + 1;
            } else {
                rr_pinj = 1;
            }

            et_pinjamanke.setText(String.valueOf(rr_pinj));
            // Disabled because the number is derived from loan history rather than typed.
            et_pinjamanke.setEnabled(false);
            preferences.edit().putString("pinjaman_ke", String.valueOf(rr_pinj)).apply();


            // If the product has no row, min_loan and max_loan stay empty strings when they are
            // passed to Tools.getDecimalFormattedString.
            String range = "";
            Cursor cr_jml_cab = database_mdismo.rawQuery(
                    "select minamount, maxamount from productloan where productid = ?  ",
                    new String[]{kode_pinjaman});
            String min_loan = "";
            String max_loan = "";
            while (cr_jml_cab.moveToNext()) {
                min_loan = cr_jml_cab.getString(0);
                max_loan = cr_jml_cab.getString(1);
            }

            cr_jml_cab.close();

            range = "Min : " + Tools.getDecimalFormattedString(min_loan) + " - Max : " + Tools.getDecimalFormattedString(max_loan);

            tv_minmax.setVisibility(View.VISIBLE);
            tv_minmax.setText(range);

            // The value saved under "minmax" is the loan sequence number rr_pinj, not the range
            // text shown in tv_minmax.
            String AMS = String.valueOf(rr_pinj);
            preferences.edit().putString("minmax", AMS).apply();


            // Same "~" join-and-split technique as the purpose list, ordered by the period column.
            StringBuffer buffer2 = new StringBuffer();

            Cursor res2 = database_mdismo.rawQuery(
                    "SELECT period FROM loanperiod where productid = ? order by period",
                    new String[]{kode_pinjaman});
            while (res2.moveToNext()) {
                buffer2.append(res2.getString(0) + "~");
            }
            res2.close();
            String[] arr = String.valueOf(buffer2).split("~");
            ArrayAdapter<String> adapter_wkt = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arr);

            ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
            ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setAdapter(adapter_wkt);
            ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setOnItemClickListener(
                    this::onJangkaWaktuSelected
            );

            // A fixed list that does not depend on the product; only its text and adapter are
            // reset here.
            String[] pensiun_arr = {"3 Tahun", "5 Tahun", "7 Tahun"};
            ArrayAdapter pensiun_adapter = new ArrayAdapter<>(agt_transfer.this, android.R.layout.simple_list_item_1, pensiun_arr);

            ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setText("");
            ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setAdapter(pensiun_adapter);


        }
        cursor.close();
    }

    /**
     * Stores the chosen pension period text, such as "5 Tahun", under jangka_waktu_pensiun.
     */
    void onJangkaWaktuPensiunSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("jangka_waktu_pensiun", selectedItem).apply();
    }

    /**
     * Reads the client row for kode_cabang and id_anggota into the fields and converts the values
     * for display. An empty clientname shows a "no data" dialog that finishes the activity;
     * otherwise the profile views are filled.
     */
    private void load_agt() {
        // One-element arrays let the anonymous Runnable assign the views, since captured locals
        // must be effectively final.
        TextView[] tm = new TextView[1];
        TextView[] tgllhr = new TextView[1];
        TextView[] ktptv = new TextView[1];
        TextView[] nohp = new TextView[1];
        TextView[] statuskawin = new TextView[1];
        TextView[] pasangan = new TextView[1];
        TextView[] jmlfml = new TextView[1];
        TextView[] alamat = new TextView[1];
        TextView[] ibu = new TextView[1];


        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        final SQLiteDatabase db_agt = database_mdismo;
        // date() reduces joindate and tgllahir to their date part, so time components never reach
        // the views or hitungUmur.
        Cursor Res_2 = database_mdismo.rawQuery(
                " select   groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir," +
                        " date(tgllahir), noid, phone,namapasangan, " +
                        " namaibukandung, address, jml_family, centerid from client_all a " +
                        " where branchcode = ? " +
                        " and clientid = ? ", new String[]{kode_cabang, id_anggota});

        // With several matching rows, the last one's values remain; with none, the fields keep
        // whatever they held before.
        while (Res_2.moveToNext()) {
            groupid = Res_2.getString(0);
            clientid = Res_2.getString(1);
            clientname = Res_2.getString(2);
            joindate = Res_2.getString(3);

            String tahun = Res_2.getString(6);
            int thn = daftar_anggota.hitungUmur(tahun);

            tgllahir = String.valueOf(thn);
            phone = Res_2.getString(8);
            stskawin = Res_2.getString(4);
            ktp = Res_2.getString(7);
            namapasangan = Res_2.getString(9);
            namaibukandung = Res_2.getString(10);
            address = Res_2.getString(11);
            jml_family = Res_2.getString(12);
            centerid = Res_2.getString(13);

            // Any status other than exactly "K" displays as "Janda".
            kawin = stskawin.equals("K") ? "Kawin" : "Janda";
        }

        Res_2.close();
        // runOnUiThread runs the block immediately when already on the UI thread; otherwise it
        // posts the block to that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The OK button calls finish(), so the screen never stays open without a client.
                if (clientname.equals("")) {
                    CustomDialog_new dialog = new CustomDialog_new(
                            agt_transfer.this,
                            "Data Tidak Ada",
                            "Tidak ada data anggota tersebut",
                            new CustomDialog_new.OnOkButtonClickListener() {
                                @Override
                                public void onOkButtonClick() {
                                    finish();
                                }
                            }
                    );
                    dialog.show();
                } else {
                    tm[0] = (TextView) findViewById(R.id.tm);
                    tgllhr[0] = (TextView) findViewById(R.id.tgllhr);
                    ktptv[0] = (TextView) findViewById(R.id.ktp);
                    nohp[0] = (TextView) findViewById(R.id.nohp);
                    statuskawin[0] = (TextView) findViewById(R.id.statuskawin);
                    pasangan[0] = (TextView) findViewById(R.id.pasangan);
                    jmlfml[0] = (TextView) findViewById(R.id.jmlfml);
                    alamat[0] = (TextView) findViewById(R.id.alamat);
                    ibu[0] = (TextView) findViewById(R.id.ibu);

                    // Html.fromHtml interprets any markup in the stored values instead of showing
                    // it literally.
                    tm[0].setText(Html.fromHtml(joindate));
                    tgllhr[0].setText(Html.fromHtml(tgllahir + " Tahun"));
                    ktptv[0].setText(Html.fromHtml(ktp));
                    nohp[0].setText(Html.fromHtml(phone));
                    statuskawin[0].setText(Html.fromHtml(kawin));
                    pasangan[0].setText(Html.fromHtml(namapasangan));
                    jmlfml[0].setText(Html.fromHtml(jml_family));

                    // Limits the address to two lines and ends overflowing text with an ellipsis.
                    alamat[0].setMaxLines(2);
                    alamat[0].setText(Html.fromHtml(address));
                    ibu[0].setText(Html.fromHtml(namaibukandung));
                    alamat[0].setMaxLines(2);
                    alamat[0].setEllipsize(TextUtils.TruncateAt.END);

                    db_agt.close();
                }
            }
        });
    }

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
        cursor.close();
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
        cursorfoto.close();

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
        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setOnItemClickListener(new AgtItemClickListener(this, 0));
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
                                Snackbar.make(parent_view, "Device tidak terkoneksi ke internet", Snackbar.LENGTH_SHORT).show();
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

    /**
     * Rebuilds the savings list for id_anggota. Only the view changes go through runOnUiThread, so
     * the database work runs on whatever thread calls this.
     */
    private void load_simpanan() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        itemsim.clear();
        // cari2 and cari3 are declared outside the row loop, so they keep their last value across
        // rows; parsesalso carries the mandatory amount from one row to the next.
        Integer kocokkk = 0, parsesalso = 0, cari2 = 0, cari3 = 0;
        CardView c2 = (CardView) findViewById(R.id.simpananno);
        // Only a presence check: any dailysaving_all row for the client decides between the list
        // branch and the empty-card branch.
        Cursor cari_idea = database_mdismo.rawQuery("select clientid as total from dailysaving_all where clientid = ?", new String[]{String.valueOf(id_anggota)});
        if (cari_idea.getCount() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageButton im = (ImageButton) findViewById(R.id.titiktiga2);
                    im.setVisibility(View.VISIBLE);
                    c2.setVisibility(View.GONE);
                }
            });
            Integer adisi_booking = 0;
            // Product '002.0005' is left out, and rows come ordered by productid. That order fixes
            // the 1-based numbering in parsingideasa and which row's amount parsesalso carries
            // forward.
            Cursor cari_maxperpus = database_mdismo.rawQuery("SELECT a.clientid,b.accountno,b.productid,d.productname,b.balance,b.balanceavailable,b.deposit,b.depositmust,a.clientname, a.groupid FROM client_all a INNER JOIN dailysaving_all b ON a.clientid=b.clientid   INNER JOIN productsaving d ON b.productid=d.productid WHERE a.clientid= ? AND b.productid !='002.0005' ORDER BY b.productid", new String[]{String.valueOf(id_anggota)});
            Integer parsingideasa = 1;
            while (cari_maxperpus.moveToNext()) {
                String
                        nomorsimp = cari_maxperpus.getString(1),
                        idsimp = cari_maxperpus.getString(2),
                        namasimp = cari_maxperpus.getString(3);

                // Amounts are read with getInt, so any fraction stored in balance,
                // balanceavailable or depositmust is lost.
                Integer
                        balance = cari_maxperpus.getInt(4),
                        avilablebalance = cari_maxperpus.getInt(5),
                        wajib = cari_maxperpus.getInt(7);
                if (idsimp.equals("002.0001")) {
                    // cari2 ends as the loanamount of the last matching disburse row for today and
                    // this client, or stays at its earlier value when nothing matches.
                    Cursor cwajib = database_mdismo.rawQuery("select ifnull(loanamount,0) as loanamount from disburse where disbdate = ? and clientid = ? and cair = 'sudah'", new String[]{String.valueOf(nowDate), String.valueOf(id_anggota)});
                    while (cwajib.moveToNext()) {
                        cari2 = cwajib.getInt(0);
                    }
                    // When today's disbursement is found with a positive amount, the stored
                    // depositmust is used as is; otherwise the amount comes from the client's
                    // dailyloan total.
                    if (cari2 >= 1) {
                        parsesalso = wajib;
                    } else {
                        Cursor cwajib2 = database_mdismo.rawQuery("select sum(loanamount) as total from dailyloan where clientid = ? and productid in ('001.0001','001.0002')", new String[]{String.valueOf(id_anggota)});
                        while (cwajib2.moveToNext()) {
                            cari3 = cwajib2.getInt(0);
                        }
                        if (cari3 == 0) {
                            parsesalso = 1000;
                        } else {
                            // 1000 for every started million of loan amount
                            parsesalso = (int) Math.ceil(((cari3 / 1000) / 1000.0)) * 1000;
                            Log.e("depositmus", String.valueOf(parsesalso));
                            Log.e("client", id_anggota);
                        }
                    }
                    saldo_wajib = String.valueOf(balance); //balance wajib
                    // The computed amount replaces the row's depositmust, so the list shows it in
                    // place of the stored value.
                    wajib = parsesalso;
                } else if (idsimp.equals("002.0003")) {
                    saldo_sukarela = String.valueOf(avilablebalance);
                } else if (idsimp.equals("002.0004")) {
                    saldo_pensiun = String.valueOf(avilablebalance);
                } else if (idsimp.equals("002.0007")) {
                    saldo_raya = String.valueOf(avilablebalance);
                } else {
                    // other products keep the previous row's mandatory amount
                    wajib = parsesalso;
                }
                // Booking flag, adisi_booking and kocokkk are always zero here, so every "Real"
                // and booking column in the list shows a formatted zero.
                String cek_book = "0";
                itemsim.add(new ListSimpananAll(
                        namasimp,
                        nomorsimp,
                        getFormatedAmount(balance),
                        getFormatedAmount(kocokkk),
                        "Real " + getFormatedAmount(kocokkk),
                        getFormatedAmount(kocokkk),
                        getFormatedAmount(kocokkk),
                        wajib,
                        "Must " + getFormatedAmount(wajib),
                        getFormatedAmount(adisi_booking),
                        cek_book,
                        id_anggota,
                        parsingideasa,
                        namasimp.split(" ", 2)[1].replace(" ", "").toUpperCase(Locale.ROOT),
                        0,
                        0
                ));
                parsingideasa++;
                // Whatever wajib ended as becomes the carried value, so the next row in the else
                // branch takes it. A first row that lands in that branch gets 0.
                parsesalso = wajib;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Built only after the loop has filled itemsim, so the adapter starts with the
                    // complete list.
                    mAdapter2 = new AdapterListSimpanan_all(agt_transfer.this, itemsim, 0);
                    recyclerView2.setAdapter(mAdapter2);
                    // on item list clicked
                    mAdapter2.setOnItemClickListener(new AdapterListSimpanan_all.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListSimpananAll obj, int position) {
                            // Only when adaInternet() reports a connection is the detail screen
                            // opened.
                            boolean cek = adaInternet();
                            if (cek) {
                                Intent p = new Intent(agt_transfer.this, daftar_simpanan.class);
                                // The extra key is spelled "acountno"; the receiving screen has to
                                // read that exact key.
                                p.putExtra("acountno", obj.nomorsimp);
                                p.putExtra("clientname", clientname);
                                p.putExtra("productname", obj.namasimp);
                                p.putExtra("balance", obj.balance);
                                startActivity(p);
                            } else {
                                Snackbar.make(parent_view, "Device tidak terkoneksi ke internet", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } else {
            // With no saving rows the list is hidden and the simpananno card is shown instead; the
            // titiktiga2 button is left as it was.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView2.setVisibility(View.GONE);
                    c2.setVisibility(View.VISIBLE);
                }
            });
        }
        // Closed after every cursor has been read; the posted runnables touch only views and
        // itemsim, so they still work after the close.
        database_mdismo.close();
    }

    /**
     * These static methods take the activity as their first argument and forward the remaining
     * arguments in the same order.
     */
    public static void accessOnTanggungRentengSelected(agt_transfer a_transfer, AdapterView adapterView, View view, int i, long j) {
        a_transfer.onTanggungRentengSelected(adapterView, view, i, j);
    }

    public static void accessHandlePengajuanSelection(agt_transfer a_transfer, ArrayAdapter arrayAdapter, AdapterView adapterView, View view, int i, long j) {
        a_transfer.handlePengajuanSelection(arrayAdapter, adapterView, view, i, j);
    }

    public static void accessOnKondisiAsetNonProSelected(agt_transfer a_transfer, AdapterView adapterView, View view, int i, long j) {
        a_transfer.onKondisiAsetNonProSelected(adapterView, view, i, j);
    }

    public static void accessOnLoanTypeSelected(agt_transfer a_transfer, AdapterView adapterView, View view, int i, long j) {
        a_transfer.onLoanTypeSelected(adapterView, view, i, j);
    }

    public static void accessOnAdalembagaSelected(agt_transfer a_transfer, AdapterView adapterView, View view, int i, long j) {
        a_transfer.onAdalembagaSelected(adapterView, view, i, j);
    }

    public static void accessOnSectionClickFirst(agt_transfer a_transfer, View view, View view2) {
        a_transfer.onSectionClickFirst(view, view2);
    }

    public static void accessOnMenunggakSelected(agt_transfer a_transfer, AdapterView adapterView, View view, int i, long j) {
        a_transfer.onMenunggakSelected(adapterView, view, i, j);
    }

    /**
     * Nothing is written until the user confirms, and every field is read inside the click
     * handler, so the saved values are the ones on screen at confirmation time.
     */
    private void simpan_capres() {
        // Both updates below target the row whose id equals this stored value.
        String kode_pengajuan = preferences.getString("kode_pengajuan", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(agt_transfer.this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin menyimpan data capres Ibu " + nama_anggota + " ?");
        builder.setPositiveButton("Input Capres",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String
                                kehadiran = et_kehadiran.getText().toString(),
                                menunggak = et_menunggak.getText().toString(),
                                tanggungrenteng = et_tanggungrenteng.getText().toString(),
                                dinding_v = et_dinding.getText().toString(),
                                atap_v = et_atap.getText().toString(),
                                lantai_v = et_lantai.getText().toString(),
                                kondisiasetnonpro = et_kondisiasetnonpro.getText().toString(),
                                totalasetnonpro = et_totalasetnonpro.getText().toString().replaceAll(",", ""),
                                adalembaga = et_adalembaga.getText().toString(),
                                namalembaga = et_namalembaga.getText().toString(),
                                pinjamanlembagalain = et_pinjamanlembagalain.getText().toString().replaceAll(",", ""),
                                proyeksilunaslembagalain = et_proyeksilunaslembagalain.getText().toString(),
                                catatan = et_catatan.getText().toString(),
                                pendapatansuami = et_pendapatansuami.getText().toString().replaceAll(",", ""),
                                pendapatanistri = et_pendapatanistri.getText().toString().replaceAll(",", ""),
                                pendapatanlain = et_pendapatanlain.getText().toString().replaceAll(",", ""),
                                biayarumahtangga = et_biayarumahtangga.getText().toString().replaceAll(",", ""),
                                biayapendidikan = et_biayapendidikan.getText().toString().replaceAll(",", ""),
                                biayalain = et_biayalain.getText().toString().replaceAll(",", ""),
                                angsurankomida = et_angsurankomida.getText().toString().replaceAll(",", ""),
                                angsuranlain = et_angsuranlain.getText().toString().replaceAll(",", ""),
                                totalpendapatanrumahtangga = et_totalpendapatanrumahtangga.getText().toString().replaceAll(",", ""),
                                totalbiayarumahtangga = et_totalbiayarumahtangga.getText().toString().replaceAll(",", ""),
                                pendapatanbersih = et_pendapatanbersih.getText().toString().replaceAll(",", ""),
                                kemampuanbayar = et_kemampuanbayar.getText().toString().replaceAll(",", "");
                        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
                        // Each score stays 0 when its text matches no option, so an unmatched atap
                        // or lantai value is stored the same as the explicit (0) option.
                        Integer dinding2 = 0, atap2 = 0, lantai2 = 0;
                        // Matching needs the full option label character for character; if a label
                        // in the picker changes, the same string here must change too, or the
                        // score silently becomes 0.
                        if (dinding_v.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
                            dinding2 = 4;
                        } else if (dinding_v.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")) {
                            dinding2 = 2;
                        } else if (dinding_v.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")) {
                            dinding2 = 1;
                        }
                        if (atap_v.equals("(2) Beton/Genteng bagus/spandek")) {
                            atap2 = 2;
                        } else if (atap_v.equals("(1) Genteng biasa/seng/asbes")) {
                            atap2 = 1;
                        } else if (atap_v.equals("(0) Anyaman dedaunan/rumbia")) {
                            atap2 = 0;
                        }
                        if (lantai_v.equals("(2) Marmer/keramik/kayu jati/ulin")) {
                            lantai2 = 2;
                        } else if (lantai_v.equals("(1) Semen halus/semen kasar/bata/aci")) {
                            lantai2 = 1;
                        } else if (lantai_v.equals("(0) Tanah/kayu biasa")) {
                            lantai2 = 0;
                        }
                        ContentValues data = new ContentValues();
                        data.put("kehadiran", kehadiran);
                        data.put("menunggak", menunggak);
                        data.put("tanggungrenteng", tanggungrenteng);
                        data.put("dinding", dinding2);
                        data.put("atap", atap2);
                        data.put("lantai", lantai2);
                        data.put("kondisiasetnonpro", kondisiasetnonpro);
                        data.put("totalasetnonpro", totalasetnonpro);
                        data.put("adalembaga", adalembaga);
                        data.put("namalembaga", namalembaga);
                        data.put("pinjamanlembagalain", pinjamanlembagalain);
                        data.put("proyeksilunaslembagalain", proyeksilunaslembagalain);
                        data.put("catatan", catatan);
                        data.put("pendapatansuami", pendapatansuami);
                        data.put("pendapatanistri", pendapatanistri);
                        data.put("pendapatanlain", pendapatanlain);
                        data.put("biayarumahtangga", biayarumahtangga);
                        data.put("biayapendidikan", biayapendidikan);
                        data.put("biayalain", biayalain);
                        data.put("angsurankomida", angsurankomida);
                        data.put("angsuranlain", angsuranlain);
                        data.put("totalpendapatanrumahtangga", totalpendapatanrumahtangga);
                        data.put("totalbiayarumahtangga", totalbiayarumahtangga);
                        data.put("pendapatanbersih", pendapatanbersih);
                        data.put("kemampuanbayar", kemampuanbayar);
                        ContentValues dataxx = new ContentValues();
                        // String concatenation writes the word null for a coordinate that was
                        // never set.
                        dataxx.put("lokasi_capres", latitude_ + "," + longitude_);
                        // Only the pengajuan update's affected-row count decides the result
                        // message; the lokasi_pen update's count is not checked.
                        int update = database_mdismo.update("pengajuan", data, "id = ?", new String[]{String.valueOf(kode_pengajuan)});
                        database_mdismo.update("lokasi_pen", dataxx, "id = ?", new String[]{String.valueOf(kode_pengajuan)});
                        // Closed before any dialog is shown, so later code does not find the
                        // connection open.
                        database_mdismo.close();
                        if (update > 0) {
                            dialog = new CustomDialog(agt_transfer.this, "Berhasil", "Data form capres sudah disimpan ");
                            dialog.show();
                            // After a successful save the form and its toggle button are hidden
                            // and adadata is set to "ada", so the form cannot be opened again on
                            // this screen.
                            lyt_form_capres.setVisibility(View.GONE);
                            ((ImageButton) findViewById(R.id.tomformcap)).setVisibility(View.GONE);
                            adadata = "ada";
                        } else {
                            dialog = new CustomDialog(agt_transfer.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                            dialog.show();
                        }
                    }
                });
        // A null listener makes "Batal" just dismiss the dialog, with nothing read or written.
        builder.setNegativeButton("Batal", null);
        builder.show();
    }
    /**
     * Confirms first and only writes inside the positive button handler, so cancelling through
     * "Batal" leaves the database untouched.
     */
    private void simpan_edit_capres() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Halo "+ nama_st + ", " + "Yakin ingin merubah data capres Ibu " + nama_anggota + " ?");
        dialog.setPositiveButton(
                "Input Capres",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {


                        String str_kehadiran            = et_kehadiran.getText().toString();
                        String str_menunggak            = et_menunggak.getText().toString();
                        String str_tanggungrenteng      = et_tanggungrenteng.getText().toString();
                        String str_dinding              = et_dinding.getText().toString();
                        String str_atap                 = et_atap.getText().toString();
                        String str_lantai               = et_lantai.getText().toString();
                        String str_kondisiasetnonpro    = et_kondisiasetnonpro.getText().toString();
                        // Removing the commas turns formatted input such as "1,500,000" into
                        // "1500000" before it is stored; fields without this step are stored
                        // exactly as typed.
                        String str_totalasetnonpro      = et_totalasetnonpro.getText().toString().replaceAll("[,]","");
                        String str_adalembaga           = et_adalembaga.getText().toString();
                        String str_namalembaga          = et_namalembaga.getText().toString();
                        String str_pinjamanlembagalain  = et_pinjamanlembagalain.getText().toString().replaceAll("[,]","");
                        String str_proyeksilunaslembagalain  = et_proyeksilunaslembagalain.getText().toString();
                        String str_catatan  = et_catatan.getText().toString();
                        String str_pendapatansuami  = et_pendapatansuami.getText().toString().replaceAll("[,]","");
                        String str_pendapatanistri  = et_pendapatanistri.getText().toString().replaceAll("[,]","");
                        String str_pendapatanlain  = et_pendapatanlain.getText().toString().replaceAll("[,]","");
                        String str_biayarumahtangga  = et_biayarumahtangga.getText().toString().replaceAll("[,]","");
                        String str_biayapendidikan  = et_biayapendidikan.getText().toString().replaceAll("[,]","");
                        String str_biayalain  = et_biayalain.getText().toString().replaceAll("[,]","");
                        String str_angsurankomida  = et_angsurankomida.getText().toString().replaceAll("[,]","");
                        String str_angsuranlain  = et_angsuranlain.getText().toString().replaceAll("[,]","");
                        String str_totalpendapatanrumahtangga  = et_totalpendapatanrumahtangga.getText().toString().replaceAll("[,]","");
                        String str_totalbiayarumahtangga  = et_totalbiayarumahtangga.getText().toString().replaceAll("[,]","");
                        String str_pendapatanbersih  = et_pendapatanbersih.getText().toString().replaceAll("[,]","");
                        String str_kemampuanbayar  = et_kemampuanbayar.getText().toString().replaceAll("[,]","");

                        // The database is opened here, inside the click handler, because the write
                        // only happens after the user has confirmed.
                        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                        // scores for the selected wall, roof and floor conditions
                        Integer str_dindingx = 0;
                        Integer str_atapx = 0;
                        Integer str_lantaix = 0;


                        // The score depends on the full label text matching exactly, so editing a
                        // label in the picker drops it back to 0. For example, the label beginning
                        // "(2) 1/2 tembok" stores 2.
                        if (str_dinding.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
                            str_dindingx = 4;
                        }else if(str_dinding.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")){
                            str_dindingx = 2;
                        }else if(str_dinding.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")){
                            str_dindingx = 1;
                        }

                        // Roof and floor use the same scheme on a 0 to 2 scale, where a matched
                        // "(0)" label and an unmatched label both store 0.
                        if (str_atap.equals("(2) Beton/Genteng bagus/spandek")) {
                            str_atapx = 2;
                        }else if(str_atap.equals("(1) Genteng biasa/seng/asbes")){
                            str_atapx = 1;
                        }else if(str_atap.equals("(0) Anyaman dedaunan/rumbia")){
                            str_atapx = 0;
                        }

                        if (str_lantai.equals("(2) Marmer/keramik/kayu jati/ulin")) {
                            str_lantaix = 2;
                        }else if(str_lantai.equals("(1) Semen halus/semen kasar/bata/aci")){
                            str_lantaix = 1;
                        }else if(str_lantai.equals("(0) Tanah/kayu biasa")){
                            str_lantaix = 0;
                        }

                        ContentValues values = new ContentValues();


                        values.put("kehadiran", str_kehadiran);
                        values.put("menunggak", str_menunggak);
                        values.put("tanggungrenteng", str_tanggungrenteng);
                        // The numeric scores are stored, not the label text, unlike the other
                        // picker fields.
                        values.put("dinding", str_dindingx);
                        values.put("atap", str_atapx);
                        values.put("lantai", str_lantaix);
                        values.put("kondisiasetnonpro", str_kondisiasetnonpro);
                        values.put("totalasetnonpro", str_totalasetnonpro);
                        values.put("adalembaga", str_adalembaga);
                        values.put("namalembaga", str_namalembaga);
                        values.put("pinjamanlembagalain", str_pinjamanlembagalain);
                        values.put("proyeksilunaslembagalain", str_proyeksilunaslembagalain);
                        values.put("catatan", str_catatan);
                        values.put("pendapatansuami", str_pendapatansuami);
                        values.put("pendapatanistri", str_pendapatanistri);
                        values.put("pendapatanlain", str_pendapatanlain);
                        values.put("biayarumahtangga", str_biayarumahtangga);
                        values.put("biayapendidikan", str_biayapendidikan);
                        values.put("biayalain", str_biayalain);
                        values.put("angsurankomida", str_angsurankomida);
                        values.put("angsuranlain", str_angsuranlain);
                        values.put("totalpendapatanrumahtangga", str_totalpendapatanrumahtangga);
                        values.put("totalbiayarumahtangga", str_totalbiayarumahtangga);
                        values.put("pendapatanbersih", str_pendapatanbersih);
                        values.put("kemampuanbayar", str_kemampuanbayar);


                        // update returns how many rows matched clientid; 0 means no pengajuan row
                        // exists for this member, and the message below is chosen from that count.
                        int result_update = database_mdismo.update("pengajuan", values, "clientid = ?", new String[]{clientid});
                        // Closed straight after the update so the handle is not left open while
                        // the message dialog is shown.
                        database_mdismo.close();

                        if (result_update > 0) {
                            agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Berhasil", "Data form capres sudah dirubah ");
                        } else {
                            agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Hmmm", "Sepertinya tidak ada data yang berubah");
                        }

                        agt_transfer.this.dialog.show();

                    }
                });

        dialog.setNegativeButton(
                "Batal",
                null);
        dialog.show();


    }
    /**
     * Validates the form, checks the amount against the product's limits, then confirms and
     * writes. Only a confirmed, successful save reveals the photo and signature section.
     */
    private void simpan_pengajuan() {

        String kode_pengajuan     = preferences.getString("kode_pengajuan", "");
        String txt_namapinjaman     = et_namapinjaman.getText().toString();
        String txt_pinjama_maks           = et_jumlahpinjaman.getText().toString();
        String txt_jenispinjaman    = et_jenispinjaman.getText().toString();
        String txt_tujuanpinjaman   = et_tujuanpinjaman.getText().toString();
        String txt_pinjke   = et_pinjamanke.getText().toString();
        String txt_jumlahpinjaman   = et_jumlahpinjaman.getText().toString().replaceAll("[,]","");
        String txt_jangkawaktu   = et_jangkawaktu.getText().toString();
        String txt_jangkawaktupensiun   = et_jangkawaktupensiun.getText().toString();
        String txt_persetujuanstafflapang   = et_persetujuanstafflapang.getText().toString().replaceAll("[,]","");

        // Every listed field must be non-empty. Pension term (jangkawaktupensiun) is not part of
        // this check, so it may be saved empty.
        if (txt_namapinjaman.equals("")||txt_pinjama_maks.equals("")||txt_jenispinjaman.equals("")||txt_tujuanpinjaman.equals("")||txt_pinjke.equals("")
            ||txt_jumlahpinjaman.equals("")||txt_jangkawaktu.equals("")||txt_persetujuanstafflapang.equals("")){
            dialog = new CustomDialog(this, "Data Belum Lengkap", "Silahkan isi semua data di form pengajuan ");
            dialog.show();
        }else{

            Integer pinjam_min   = 0;
            Integer pinjam_max   = 0;

            // Reads the minimum and maximum amount for the chosen product name; if several rows
            // match, the loop leaves the last row's limits.
            String query_pinj = "select minamount, maxamount from productloan where productname = ?  ";
            if (!database_mdismo.isOpen()) {
                database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            }
            Cursor result_pinj = database_mdismo.rawQuery(query_pinj, new String[]{txt_namapinjaman});
            while (result_pinj.moveToNext()) {
                pinjam_min = result_pinj.getInt(0);
                pinjam_max = result_pinj.getInt(1);
            }
            String txt_max = et_jumlahpinjaman.getText().toString();
            // The amount must be a whole number once the commas are removed, because
            // Integer.valueOf throws on any other character.
            Integer jml_pinjam = Integer.valueOf(txt_max.replaceAll(",",""));
            // The check is inclusive at both ends. With limits 500000 and 5000000, "2,000,000"
            // becomes 2000000 and passes. With no productloan row both limits stay 0, so only 0
            // would pass.
            if(jml_pinjam>=pinjam_min&&jml_pinjam<=pinjam_max){
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Halo "+ nama_st + ", " + "Yakin ingin menyimpan data pengajuan Ibu " + nama_anggota + " ?");
                dialog.setPositiveButton(
                        "Input Pengajuan",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                                // Hides the save button and shows the progress view before
                                // writing, which blocks a second save; the success dialog's OK
                                // handler restores them.
                                findViewById(R.id.saveFormPengajuan).setVisibility(View.GONE);
                                findViewById(R.id.loadingsimpan).setVisibility(View.VISIBLE);


                                database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                                ContentValues values = new ContentValues();

                                // New applications are saved with status "wait", one of the
                                // statuses that total_capres_pengajuan counts.
                                String ket = "wait";

                                values.put("namapinjaman", txt_namapinjaman);
                                values.put("tujuanpinjaman", txt_tujuanpinjaman);
                                values.put("jenispinjaman", txt_jenispinjaman);
                                values.put("pinjamanke", txt_pinjke);
                                values.put("jumlahpinjaman", txt_jumlahpinjaman);
                                values.put("jkwaktubayar", txt_jangkawaktu);
                                values.put("jkwaktupensiun", txt_jangkawaktupensiun);
                                values.put("jkwaktupensiun", txt_jangkawaktupensiun);
                                values.put("setujustafflapang", txt_persetujuanstafflapang);
                                values.put("tgl_aju", nowDate);
                                values.put("status", ket);
                                values.put("jam_aju", nowDate_jam);


                                // Location is stored as one "latitude,longitude" string on the
                                // lokasi_pen row whose id is the stored kode_pengajuan; its row
                                // count is not checked.
                                ContentValues values_lokasi = MiscUtils.singleContentValues("lokasi_pengajuan", latitude_+","+longitude_);
                                database_mdismo.update("lokasi_pen", values_lokasi, "id = ?", new String[]{kode_pengajuan});

                                // The application fields go onto the member's existing pengajuan
                                // row by clientid; only this count decides which dialog appears.
                                int result_update1 = database_mdismo.update("pengajuan", values, "clientid = ?", new String[]{clientid});

                                Dialog dialog_new;
                                if (result_update1 > 0) {

                                    // Only the OK button of this dialog brings the save button
                                    // back and opens the fotodanttd section for the next step.
                                    dialog_new = new CustomDialog_new(agt_transfer.this, "Berhasil", "Data form pengajuan sudah disimpan", new CustomDialog_new.OnOkButtonClickListener() {
                                        @Override
                                        public void onOkButtonClick() {
                                            findViewById(R.id.saveFormPengajuan).setVisibility(View.VISIBLE);
                                            findViewById(R.id.loadingsimpan).setVisibility(View.GONE);
                                            findViewById(R.id.fotodanttd).setVisibility(View.VISIBLE);

                                        }
                                    });

                                } else {
                                    agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                                    // Failure reuses the shared CustomDialog field; it can be held
                                    // as a Dialog here, so both branches end in the same show
                                    // call.
                                    dialog_new = agt_transfer.this.dialog;
                                }
                                dialog_new.show();



                            }
                        });

                dialog.setNegativeButton(
                        "Batal",
                        null);
                dialog.show();
            }else{
                // Shown when the amount is outside the product's range; nothing is written and the
                // form keeps its values.
                dialog = new CustomDialog(agt_transfer.this, "Jumlah Pinjaman Diluar Nalar", "Silahkan cek nilai Min dan Max tiap pinjaman ");
                dialog.show();
            }


        }


    }
    /**
     * Counts this member's applications dated before nowDate in this branch with status oke, wait
     * or capres, joined to center_all through centerid. A count without GROUP BY always returns
     * one row, so total is set even when the count is 0.
     */
    private Integer total_capres_pengajuan() {

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        Integer total = null;

        String query = "select count(a.clientid) as total from pengajuan a inner join center_all b on a.centerid = b.centerid  where tgl < ?  and a.branchcode = ? and clientid = ? and status in ( 'oke', 'wait', 'capres') ";


        Cursor result = database_mdismo.rawQuery(query, new String[]{nowDate, kode_cabang, id_anggota});
        while (result.moveToNext()) {
            total = result.getInt(0);
        }
        database_mdismo.close();

        return total;
    }
    /**
     * Sums outstanding principal over the member's dailyloan_all rows. Because of GROUP BY, a
     * member with no rows gets no result row, and the starting 0 is returned.
     */
    private Integer total_pinjaman() {

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Integer total = 0;
        Cursor result = database_mdismo.rawQuery("select ifnull(sum(osprincipal),0) as total from dailyloan_all  where clientid = ? group by clientid", new String[]{id_anggota});
        while (result.moveToNext()) {
            total = result.getInt(0);
        }
        database_mdismo.close();

        return total;
    }

    /**
     * Sums savings balances except product '002.0005'; like total_pinjaman, it returns 0 when the
     * member has no rows.
     */
    private Integer total_simpanan() {

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Integer total = 0;
        Cursor result = database_mdismo.rawQuery("select ifnull(sum(balance),0) as total from dailysaving_all where clientid = ? and productid != '002.0005' group by clientid", new String[]{id_anggota});
        while (result.moveToNext()) {
            total = result.getInt(0);
        }
        // Besides returning the total, this keeps it as text in total_simp, so reading that field
        // before this method has run gives its earlier value.
        total_simp = String.valueOf(total);
        database_mdismo.close();

        return total;
    }

    // static bridges to the listeners set up in load_pengajuan and onCreate
    public static void callOnJenisPinjamanSelected(agt_transfer agt_transfer, AdapterView<?> parent, View view, int position, long id) {
        // The instance methods hold the logic; these static methods only forward their arguments
        // unchanged.
        agt_transfer.onJenisPinjamanSelected(parent,view,position,id);
    }

    public static void callOnTujuanPinjamanSelected(agt_transfer agt_transfer, AdapterView<?> parent, View view, int position, long id) {
        agt_transfer.onTujuanPinjamanSelected(parent,view,position,id);
    }

    public static void callOnJangkaWaktuSelected(agt_transfer agt_transfer, AdapterView<?> parent, View view, int position, long id) {
        agt_transfer.onJangkaWaktuSelected(parent,view,position,id);
    }

    public static void callOnSectionButtonClickSecond(agt_transfer agt_transfer, ImageButton ib_form_pengajuan, View view, View view1) {
        agt_transfer.onSectionButtonClickSecond(ib_form_pengajuan,view,view1);
    }

    public static void callOnSectionClickSecond(agt_transfer agt_transfer, View view, View view1) {
        agt_transfer.onSectionClickSecond(view,view1);
    }

    /**
     * Builds a confirmation dialog that is shown only when adadata is not "tidak". Its OK button
     * closes the dialog and finishes the activity; "batal" only closes the dialog.
     */
    public void back_ah(){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_agt, viewGroup, false);

        dialogBuilder.setView(dialogView);
        // Not cancelable, so back presses and outside taps do nothing; only the two controls below
        // close it.
        dialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = dialogBuilder.create();
        TextView tvs = dialogView.findViewById(R.id.batal);
        Button buttonOk = dialogView.findViewById(R.id.btn_dialog);
        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();

            }
        });

        tvs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // With nothing entered, the screen closes at once; the dialog built above is simply never
        // shown.
        if(adadata.equals("tidak")){
            finish();
        }else{
            alertDialog.show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the photo or member signature the form is only reloaded, so those steps change
        // nothing in this method.
        if (requestCode == KODE_REQUEST_FOTO || requestCode == KODE_REQUEST_TTD_AGT) {
            load_pengajuan();
        }else   if (requestCode == KODE_REQUEST_TTD_STAFF ) {

            // Reloads the form first, then records the approving staff's NIK and name on the
            // pengajuan row whose id is the stored kode_pengajuan.
            load_pengajuan();
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            Date now = new Date();
            SimpleDateFormat formatterjam = new SimpleDateFormat("HH:mm:ss");
            String nowDate_jam = formatterjam.format(now);
            ContentValues values_pen = new ContentValues();

            values_pen.put("aprv_nikof", nik_st);
            values_pen.put("nama_nikof", nama_st);

            // Falls back to an empty string when no kode_pengajuan is stored; then no row matches
            // and the failure branch runs.
            String kode_pengajuan     = preferences.getString("kode_pengajuan", "");
            int result_update1 = database_mdismo.update("pengajuan", values_pen, "id = ?", new String[]{kode_pengajuan});
            database_mdismo.close();

            if (result_update1 > 0) {
                load_pengajuan();
            } else {
                dialog = new CustomDialog(agt_transfer.this, "Hmmm", "Sepertinya data gagal tersimpan");
                dialog.show();
                // On failure the activity is recreated, so the form is rebuilt from the database.
                recreate();
            }
        }else   if (requestCode == KODE_REQUEST_TTD_AGT_FINAL ) {
            // The member's final signature marks the application complete: status becomes "oke"
            // and the signing date and time are recorded.
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            Date now = new Date();
            SimpleDateFormat formatterjam = new SimpleDateFormat("HH:mm:ss");
            // This local value hides the field of the same name, so the stored time is the moment
            // the result arrives.
            String nowDate_jam = formatterjam.format(now);
            ContentValues values_pen = MiscUtils.singleContentValues("status", "oke");
            values_pen.put("tgl_ttd", nowDate);
            values_pen.put("jam_ttd", nowDate_jam);


            String kode_pengajuan     = preferences.getString("kode_pengajuan", "");
            // The update targets the row id from preferences rather than clientid, unlike the form
            // saves above.
            int result_update1 = database_mdismo.update("pengajuan", values_pen, "id = ?", new String[]{kode_pengajuan});
            database_mdismo.close();

            if (result_update1 > 0) {

                dialog = new CustomDialog(agt_transfer.this, "Berhasil", "Data form pengajuan sudah siap diupload ");
                dialog.show();
                // Recreating the activity after success rebuilds the screen from the updated row.
                recreate();
            } else {
                dialog = new CustomDialog(this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                dialog.show();
            }
        }

    }

/**
 * Returns true if either fine or coarse location is granted. Only when both are denied does it
 * request both under request code 1 and return false; the user's answer then arrives later through
 * the permission-result callback, so onCreate does not start location updates in that case.
 */
private boolean checkLocationPermission() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        return false;
    }

    return true;
}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below; earlier lookups would return null.
		setContentView(R.layout.activity_agt_detil);
		preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", android.content.Context.MODE_PRIVATE);
		parent_view = findViewById(android.R.id.content);
		
		// Precondition: the launching intent must carry extras with noagt, namaagt, centeragt,
		// groupagt and par. If it has no extras, bundle is null and the first getString throws; if
		// par is missing, par.equals later throws.
		Bundle bundle = getIntent().getExtras();

	    // The MMM month abbreviation follows the device's default locale.
	    df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
	   
	
		
		cDate = new Date();
	
	// nowDate gets a four-digit year with two-digit month and day; nowDate_jam gets a 24-hour
	// clock time with seconds.
	nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
	  nowDate_jam = new SimpleDateFormat("HH:mm:ss").format(cDate);
		

       
	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	// The toolbar must be installed as the action bar before getSupportActionBar is called;
	// otherwise that call returns null.
	setSupportActionBar(toolbar);
	getSupportActionBar().setTitle("Detil Anggota");
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	Tools.setSystemBarColor(this, R.color.green_400);

	//info cabang Staff
	kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
	// With no stored branch values, the label below reads "Cabang :  - ". With code "01" and name
	// "X", it reads "Cabang : 01 - X".
	cabang = preferences.getString("cabang_pengajuan", "");

	//info pengajuan
	id_anggota = bundle.getString("noagt");
	nama_anggota = bundle.getString("namaagt");
	center_anggota = bundle.getString("centeragt");
	group_anggota = bundle.getString("groupagt");
	String par = bundle.getString("par");

	//info staff
	nama_st = preferences.getString("nama", "");
	nik_st = preferences.getString("nik", "");

	tv_namaagt = (TextView) findViewById(R.id.nama_agt);
	tv_noagt = (TextView) findViewById(R.id.nik_agt);
	tv_cabang = (TextView) findViewById(R.id.cab_staff);


	tv_pinjaman = (TextView) findViewById(R.id.total_pinjaman);
	tv_simpanan = (TextView) findViewById(R.id.total_simpanan);
	
	tv_namaagt.setText(nama_anggota);
	tv_noagt.setText(id_anggota);
	tv_cabang.setText("Cabang : " + kode_cabang + " - " + cabang);

	// Each total is turned into a string with String.valueOf, then passed through
	// Tools.getDecimalFormattedString for display.
	total_pin = Tools.getDecimalFormattedString(String.valueOf(total_pinjaman()));
	 total_sim = Tools.getDecimalFormattedString(String.valueOf(total_simpanan()));

	tv_pinjaman.setText(total_pin);
	tv_simpanan.setText(total_sim);


	recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
	recyclerView.setLayoutManager(new LinearLayoutManager(this));
	items = new ArrayList<>();

	recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
	recyclerView2.setLayoutManager(new LinearLayoutManager(this));
	itemsim = new ArrayList<>();

	View bgagtpinj = findViewById(R.id.bgagtpinj);
	View hedco = findViewById(R.id.hedco);
	// The toggle button and the bgagtpinj header both drive the same rinci_pinjaman layout with
	// index 0; the detail section below repeats this pattern with index 1.
	final ImageButton bt_toggle_items_pinjaman = findViewById(R.id.bt_toggle_items_pinjaman);
	final View lyt_expand_pinjaman = findViewById(R.id.rinci_pinjaman);
	bt_toggle_items_pinjaman.setOnClickListener(new AgtTransferClickListener(this, lyt_expand_pinjaman, 0));
	bgagtpinj.setOnClickListener(new AgtTransferImageClickListener(this, bt_toggle_items_pinjaman, lyt_expand_pinjaman, 0));




	final ImageButton bt_toggle_detil = findViewById(R.id.bt_toggle_detil);
	final View lyt_expand_detil = findViewById(R.id.lyt_expand_detil);
	lyt_form_capres = findViewById(R.id.form_capres);
	lyt_form_pengajuan = findViewById(R.id.form_pengajuan);

	
	bt_toggle_detil.setOnClickListener(new AgtTransferClickListener(this, lyt_expand_detil, 1));
	hedco.setOnClickListener(new AgtTransferImageClickListener(this, bt_toggle_detil, lyt_expand_detil, 1));


	  icon = (ImageView) findViewById(R.id.logob);
	  iconpar = (ImageView) findViewById(R.id.logopar);
			et_kehadiran = (EditText) findViewById(R.id.kehadiran);
		et_menunggak = (EditText) findViewById(R.id.menunggak);
		et_tanggungrenteng = (EditText) findViewById(R.id.tanggungrenteng);
		et_dinding = (EditText) findViewById(R.id.dinding);
		et_atap = (EditText) findViewById(R.id.atap);
		et_lantai = (EditText) findViewById(R.id.lantai);
		et_kondisiasetnonpro = (EditText) findViewById(R.id.kondisiasetnonpro);
		et_totalasetnonpro = (EditText) findViewById(R.id.totalasetnonpro);

		et_adalembaga = (EditText) findViewById(R.id.adalembaga);
		et_namalembaga = (EditText) findViewById(R.id.namalembaga);
		et_pinjamanlembagalain = (EditText) findViewById(R.id.pinjamanlembagalain);
		et_proyeksilunaslembagalain = (EditText) findViewById(R.id.proyeksilunaslembagalain);
		et_catatan = (EditText) findViewById(R.id.catatan);

		et_pendapatansuami = (EditText) findViewById(R.id.pendapatansuami);
		et_pendapatanistri = (EditText) findViewById(R.id.pendapatanistri);
		et_pendapatanlain = (EditText) findViewById(R.id.pendapatanlain);
		et_biayarumahtangga = (EditText) findViewById(R.id.biayarumahtangga);
		et_biayapendidikan = (EditText) findViewById(R.id.biayapendidikan);
		et_biayalain = (EditText) findViewById(R.id.biayalain);
		et_angsurankomida = (EditText) findViewById(R.id.angsurankomida);
		et_angsuranlain = (EditText) findViewById(R.id.angsuranlain);
		et_totalpendapatanrumahtangga = (EditText) findViewById(R.id.totalpendapatanrumahtangga);
		et_totalbiayarumahtangga = (EditText) findViewById(R.id.totalbiayarumahtangga);
		et_pendapatanbersih = (EditText) findViewById(R.id.pendapatanbersih);
				et_kemampuanbayar = (EditText) findViewById(R.id.kemampuanbayar);

 et_namapinjaman = (EditText) findViewById(R.id.namapinjaman);
 et_jenispinjaman= (EditText) findViewById(R.id.jenispinjaman);
 et_tujuanpinjaman= (EditText) findViewById(R.id.tujuanpinjaman);
 et_pinjamanke= (EditText) findViewById(R.id.pinjamanke);
 et_jumlahpinjaman= (EditText) findViewById(R.id.jumlahpinjaman);
 et_jangkawaktu= (EditText) findViewById(R.id.jangkawaktu);
 et_jangkawaktupensiun= (EditText) findViewById(R.id.jangkawaktupensiun);
 et_persetujuanstafflapang= (EditText) findViewById(R.id.persetujuanstafflapang);



		tv_minmax = (TextView) findViewById(R.id.minmax);


// The pengajuan form starts hidden, and only the capres form is visible at first.
lyt_form_pengajuan.setVisibility(View.GONE);



	// OPEN OR CREATE DATABASE
	database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
	
	// Only the exact value "yes" swaps the normal logo for logopar; any other value keeps the
	// layout's default visibility.
	if (par.equals("yes")){
		iconpar.setVisibility(View.VISIBLE);
		icon.setVisibility(View.GONE);
	}




	// limit 1 is enough because only whether a row exists matters: one or more rows for this
	// clientid give "ada", none give "tidak".
	Cursor rsagt = database_mdismo.rawQuery("select clientid from pengajuan where clientid = ?   limit 1", new String[]{String.valueOf(id_anggota)});
	if(rsagt.getCount()>0){
        adadata = "ada";
    }else{
        adadata = "tidak";
    }

	
		// phone is read when the tap happens, so the handler uses whatever value the field holds
		// at that moment.
		findViewById(R.id.telp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                   hub_agt(nama_anggota, phone);
                }
            });

				findViewById(R.id.transfer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                   transfer_agt(nama_anggota, phone);
                }
            });

	// Both form buttons pass id_anggota, the member number taken from the intent.
	findViewById(R.id.capres).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
					isi_capres(id_anggota);
                }
            });
	

	findViewById(R.id.pengajuan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                   isi_pengajuan(id_anggota);
                }
            });


	findViewById(R.id.saveEditForm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				simpan_edit_capres();
			}
		});


    findViewById(R.id.saveFormCapres).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           simpan_capres();
        }
    });


	findViewById(R.id.saveFormPengajuan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   simpan_pengajuan();
			}
		});


		// The cancel button is hidden and a loading view shown before hapus_pengajuan runs, so it
		// cannot be tapped again while the deletion is in progress.
		findViewById(R.id.batal_pengajuan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.batal_pengajuan).setVisibility(View.GONE);
		  		findViewById(R.id.loadingbatal).setVisibility(View.VISIBLE);
				hapus_pengajuan();
			
			}
		});



		// Last link of the chain. It needs foto_ttd3 first. If foto_ttd4 is empty, it launches the
		// "ketuacenter" signature; otherwise it shows the stored image.
		findViewById(R.id.lyt_ttd4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    if (!database_mdismo.isOpen()) {
                        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                    }
                    String fotost = preferences.getString("foto_ttd3", "");
						String fotoagt = preferences.getString("foto_ttd4", "");
				if(fotost.equals("")){
					
					dialog = new CustomDialog(agt_transfer.this, "TTD Ketua Kelompok belum ada", "Silahkan isi TTD Ketua Kelompok terlebih dahulu ");
                    dialog.show();
					
				}else{
					if(fotoagt.equals("")){
						String np = "";
						String ju = "";

							// Only rows with status oke, wait or capres count. If several rows
							// match, the last one wins; if none match, np and ju stay empty
							// strings.
							Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
							while (rs.moveToNext()) {
								np = rs.getString(0);
								ju = Tools.getDecimalFormattedString(rs.getString(3));
							}


							

							// Unlike the "staff" and "anggota" launches, the two ketua launches
							// also pass the member's center; the result returns under code 102.
							Intent intent = new Intent(agt_transfer.this, ttd.class);
							intent.putExtra("noagt", id_anggota);
							intent.putExtra("namaagt", nama_anggota);
							intent.putExtra("namapinjaman", np);
							intent.putExtra("jumlah", ju);
							intent.putExtra("jenis", "ketuacenter");
							  intent.putExtra("center", center_anggota);
							startActivityForResult(intent, KODE_REQUEST_TTD_AGT_FINAL); 
					}else{
						
					String ttds = "";
							
							// The image is looked up by the kode_pengajuan preference, not by
							// clientid. ifnull turns a null column into "", and if no row exists
							// ttds also stays "".
							Cursor rs = database_mdismo.rawQuery("select ifnull(kode_file_ttd_3, '') as ttd4 from foto_pen where id = ?", new String[]{preferences.getString("kode_pengajuan", "")});
                            while (rs.moveToNext()) {
                                ttds = rs.getString(0);
								
                            }

						// The stored column holds a compressed string, so it is expanded by
						// Tools.decompressString before the popup shows it.
						String file_ttd = Tools.decompressString(ttds);
						showLargerImagePopup(p1, file_ttd);
					}
				}
					 
                }
            });
	
	// A long press forces a new capture. It checks only that the previous step (foto_ttd3) exists,
	// so it relaunches even when foto_ttd4 is already set. It returns false, so the long press is
	// not reported as consumed.
	findViewById(R.id.lyt_ttd4).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View p1) {
					if (!database_mdismo.isOpen()) {
						database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
					}
					String fotost = preferences.getString("foto_ttd3", "");
				

					if(fotost.equals("")){
						dialog = new CustomDialog(agt_transfer.this, "TTD Ketua Kelompok belum ada", "Silahkan isi TTD Ketua Kelompok terlebih dahulu ");
                    dialog.show();

					}else{
					String np = "";
					String ju = "";

						Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
						while (rs.moveToNext()) {
							np = rs.getString(0);
							ju = Tools.getDecimalFormattedString(rs.getString(3));
						}


						
						Intent intent = new Intent(agt_transfer.this, ttd.class);
						intent.putExtra("noagt", id_anggota);
						intent.putExtra("namaagt", nama_anggota);
						intent.putExtra("namapinjaman", np);
						intent.putExtra("jumlah", ju);
						intent.putExtra("jenis", "ketuacenter");
						  intent.putExtra("center", center_anggota);
						startActivityForResult(intent, KODE_REQUEST_TTD_AGT_FINAL); 
					 

					}


					return false;
                }
            });
	
	
	// It needs foto_ttd2 first. If foto_ttd3 is empty, it launches the "ketuakelompok" signature
	// under code 101; otherwise it shows the stored image.
	findViewById(R.id.lyt_ttd3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    if (!database_mdismo.isOpen()) {
                        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                    }
                    String fototerdekat = preferences.getString("foto_ttd2", "");
						String fotost = preferences.getString("foto_ttd3", "");
				if(fototerdekat.equals("")){
					
					dialog = new CustomDialog(agt_transfer.this, "TTD Staff belum ada", "Silahkan isi TTD Staf Lapang terlebih dahulu ");
                    dialog.show();
					
				}else{
					if(fotost.equals("")){
						String np = "";
						String ju = "";
						Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
							while (rs.moveToNext()) {
								np = rs.getString(0);
								ju = Tools.getDecimalFormattedString(rs.getString(3));

							}
							Intent intent = new Intent(agt_transfer.this, ttd.class);
							intent.putExtra("noagt", id_anggota);
							intent.putExtra("namaagt", nama_anggota);
							intent.putExtra("namapinjaman", np);
							intent.putExtra("jumlah", ju);
							intent.putExtra("jenis", "ketuakelompok");
							intent.putExtra("center", center_anggota);
							startActivityForResult(intent, KODE_REQUEST_TTD_AGT); 
					}else{
						
					String ttds = "";
							// This button reads column kode_file_ttd_2 of the foto_pen row.
							Cursor rs = database_mdismo.rawQuery("select  ifnull(kode_file_ttd_2, '') as ttd3   from foto_pen where id = ?", new String[]{preferences.getString("kode_pengajuan", "")});
                            while (rs.moveToNext()) {
                                ttds = rs.getString(0);
								
                            }
							


						String file_ttd = Tools.decompressString(ttds);
						showLargerImagePopup(p1, file_ttd);
					
					}
				}
					 
                }
            });
	
	// Recapture path: it checks only foto_ttd2 and always relaunches the "ketuakelompok" signature
	// when that key is set.
	findViewById(R.id.lyt_ttd3).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View p1) {
					if (!database_mdismo.isOpen()) {
						database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
					}
					String fototerdekat = preferences.getString("foto_ttd2", "");
					if(fototerdekat.equals("")){
						dialog = new CustomDialog(agt_transfer.this, "TTD Staff belum ada", "Silahkan isi TTD Staf Lapang terlebih dahulu ");
                    dialog.show();

					}else{
						String np = "";
						String ju = "";
						Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
							while (rs.moveToNext()) {
								np = rs.getString(0);
								ju = Tools.getDecimalFormattedString(rs.getString(3));
							}
							Intent intent = new Intent(agt_transfer.this, ttd.class);
							intent.putExtra("noagt", id_anggota);
							intent.putExtra("namaagt", nama_anggota);
							intent.putExtra("namapinjaman", np);
							intent.putExtra("jumlah", ju);
							intent.putExtra("jenis", "ketuakelompok");
							  intent.putExtra("center", center_anggota);
					
							startActivityForResult(intent, KODE_REQUEST_TTD_AGT);
					}

					


					return false;
                }
            });
	

// It needs foto_ttd1 first. If foto_ttd2 is empty, it launches the "staff" signature under code
// 103 without a center extra; otherwise it shows the stored image.
findViewById(R.id.lyt_ttd2).setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View p1) {
		if (!database_mdismo.isOpen()) {
			database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		}
		String fotagt = preferences.getString("foto_ttd1", "");
		String fototerdekat = preferences.getString("foto_ttd2", "");
		if(fotagt.equals("")){
			
			dialog = new CustomDialog(agt_transfer.this, "TTD Anggota belum ada", "Silahkan isi TTD anggota yang ingin pengajuan terlebih dahulu ");
			dialog.show();
		}else{
			if(fototerdekat.equals("")){
				String np = "";
				String ju = "";
				Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
					while (rs.moveToNext()) {
						np = rs.getString(0);
						ju = Tools.getDecimalFormattedString(rs.getString(3));
					}
					Intent intent = new Intent(agt_transfer.this, ttd.class);
					intent.putExtra("noagt", id_anggota);
					intent.putExtra("namaagt", nama_anggota);
					intent.putExtra("namapinjaman", np);
					intent.putExtra("jumlah", ju);
					intent.putExtra("jenis", "staff");
					startActivityForResult(intent, KODE_REQUEST_TTD_STAFF); 
			}else{
				String ttds = "";
				 
					// This button reads column kode_file_ttd_4 of the foto_pen row.
					Cursor rs = database_mdismo.rawQuery("select   ifnull(kode_file_ttd_4, '') as ttd2   from foto_pen where id = ?", new String[]{preferences.getString("kode_pengajuan", "")});
					while (rs.moveToNext()) {
						ttds = rs.getString(0);
						
					}


				String file_ttd = Tools.decompressString(ttds);
				showLargerImagePopup(p1, file_ttd);
				}
			}
		
			
		}
	});

	// Recapture path: it checks only foto_ttd1 and relaunches the "staff" signature even if one is
	// already stored.
	findViewById(R.id.lyt_ttd2).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View p1) {
					if (!database_mdismo.isOpen()) {
						database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
					}

					String fotagt = preferences.getString("foto_ttd1", "");
				

					if(fotagt.equals("")){
						dialog = new CustomDialog(agt_transfer.this, "TTD Anggota belum ada", "Silahkan isi TTD anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();

					}else{
						String np = "";
						String ju = "";
						Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
							while (rs.moveToNext()) {
								np = rs.getString(0);
								ju = Tools.getDecimalFormattedString(rs.getString(3));
							}
							Intent intent = new Intent(agt_transfer.this, ttd.class);
							intent.putExtra("noagt", id_anggota);
							intent.putExtra("namaagt", nama_anggota);
							intent.putExtra("namapinjaman", np);
							intent.putExtra("jumlah", ju);
							intent.putExtra("jenis", "staff");
					
							startActivityForResult(intent, KODE_REQUEST_TTD_STAFF);
					}

					


					return false;
                }
            });
	
	// First signature of the chain; it needs the member photo (foto_anggota) first. If foto_ttd1
	// is empty, it launches the "anggota" signature under code 101.
	findViewById(R.id.lyt_ttd1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				if (!database_mdismo.isOpen()) {
					database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
				}
				String fotoagt = preferences.getString("foto_anggota", "");
				String fotagt = preferences.getString("foto_ttd1", "");
				if(fotoagt.equals("")){
					
					dialog = new CustomDialog(agt_transfer.this, "Foto belum ada", "Silahkan foto anggota yang ingin pengajuan terlebih dahulu ");
					dialog.show();
				}else{
					if(fotagt.equals("")){
						String np = "";
						String ju = "";
						Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
							while (rs.moveToNext()) {
								np = rs.getString(0);
								ju = Tools.getDecimalFormattedString(rs.getString(3));
							}
							Intent intent = new Intent(agt_transfer.this, ttd.class);
							intent.putExtra("noagt", id_anggota);
							intent.putExtra("namaagt", nama_anggota);
							intent.putExtra("namapinjaman", np);
							intent.putExtra("jumlah", ju);
							intent.putExtra("jenis", "anggota");
							startActivityForResult(intent, KODE_REQUEST_TTD_AGT); 
					}else{
						
							String ttds = "";
							
							// This button reads column kode_file_ttd_1 of the foto_pen row.
							Cursor rs = database_mdismo.rawQuery("select  ifnull(kode_file_ttd_1, '') as ttd1   from foto_pen where id = ?", new String[]{preferences.getString("kode_pengajuan", "")});
                            while (rs.moveToNext()) {
                                ttds = rs.getString(0);
								
                            }

						String file_ttd = Tools.decompressString(ttds);

						
						
						showLargerImagePopup(p1, file_ttd);
					}
				}

			 
			}
		});
		
	// Recapture path: it checks only foto_anggota and always relaunches the "anggota" signature
	// when a photo exists.
	findViewById(R.id.lyt_ttd1).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View p1) {
				if (!database_mdismo.isOpen()) {
					database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
				}
				String fotoagt = preferences.getString("foto_anggota", "");

				if(fotoagt.equals("")){
					dialog = new CustomDialog(agt_transfer.this, "Foto belum ada", "Silahkan foto anggota yang ingin pengajuan terlebih dahulu ");
					dialog.show();

				}else{
					String np = "";
					String ju = "";
					Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
						while (rs.moveToNext()) {
							np = rs.getString(0);
							ju = Tools.getDecimalFormattedString(rs.getString(3));
						}
						Intent intent = new Intent(agt_transfer.this, ttd.class);
						intent.putExtra("noagt", id_anggota);
						intent.putExtra("namaagt", nama_anggota);
						intent.putExtra("namapinjaman", np);
						intent.putExtra("jumlah", ju);
						intent.putExtra("jenis", "anggota");
				
						startActivityForResult(intent, KODE_REQUEST_TTD_AGT);
				}

				


				return false;
			}
		});
	
	// Start of the chain. With no photo stored, it needs a matching pengajuan row before it opens
	// ambil_foto. With a photo stored, it shows the decompressed kode_file_foto instead.
	findViewById(R.id.lyt_fotoagt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				if (!database_mdismo.isOpen()) {
					database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
				}
				String ju, np, jk, pk,lw, ju2;
				String fotoagt = preferences.getString("foto_anggota", "");
				if(fotoagt.equals("")){
					// ifnull maps null columns to '' or 0, so ju is empty only when no row
					// matched. A row with a null jumlahpinjaman gives ju "0", which is formatted,
					// and the photo screen still opens.
					Cursor rs = database_mdismo.rawQuery("select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
					np = "";
					jk = "";
					pk = "";
					ju = "";
					lw = "";
					while(rs.moveToNext()){
						np = rs.getString(0);
						jk = rs.getString(1);
						pk = rs.getString(2);
						ju = rs.getString(3);
						lw = rs.getString(4);
					}
					// An empty ju means no application with status oke, wait or capres exists for
					// this member, so a dialog is shown instead of the camera.
					if(!ju.equals("")){
						ju2 = Tools.getDecimalFormattedString(ju);
						
						Intent intent = new Intent(agt_transfer.this, ambil_foto.class);
						intent.putExtra("noagt", id_anggota);
						intent.putExtra("namaagt", nama_anggota);
						intent.putExtra("namapinjaman", np);
						intent.putExtra("jenispinjaman", jk);
						intent.putExtra("pinjamanke", pk);
						intent.putExtra("jumlah", ju2);
						intent.putExtra("jkwaktu", lw);
						startActivityForResult(intent, KODE_REQUEST_FOTO); 
					}else{
						dialog = new CustomDialog(agt_transfer.this, "Belum ada data pengajuan", "Silahkan input data yang ingin pengajuan terlebih dahulu ");
						dialog.show();
					}
				}else{
					String file_gambar = "";
					
					// The photo row is keyed by the kode_pengajuan preference, the same id that
					// the signature lookups use.
					Cursor rs = database_mdismo.rawQuery("select ifnull(kode_file_foto, '') as kode_file_foto from foto_pen where id = ?", new String[]{preferences.getString("kode_pengajuan", "")});
					while(rs.moveToNext()){
						
						file_gambar = rs.getString(0);
					}
					String filesaja = Tools.decompressString(file_gambar);
					
					showLargerImagePopup(p1, filesaja);
					
				}
				
			}
		});

	// Long press skips the foto_anggota check and always queries for a fresh photo capture. When
	// no application row matches, it calls load_pengajuan instead of showing a dialog.
	findViewById(R.id.lyt_fotoagt).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View p1) {
				if (!database_mdismo.isOpen()) {
					database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
				}
				String ju, np, jk, pk,lw, ju2;
				
					Cursor rs = database_mdismo.rawQuery("select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
					np = "";
					jk = "";
					pk = "";
					ju = "";
					lw = "";
					while(rs.moveToNext()){
						np = rs.getString(0);
						jk = rs.getString(1);
						pk = rs.getString(2);
						ju = rs.getString(3);
						lw = rs.getString(4);
					}
					if(!ju.equals("")){
						ju2 = Tools.getDecimalFormattedString(ju);
						
						Intent intent = new Intent(agt_transfer.this, ambil_foto.class);
						intent.putExtra("noagt", id_anggota);
						intent.putExtra("namaagt", nama_anggota);
						intent.putExtra("namapinjaman", np);
						intent.putExtra("jenispinjaman", jk);
						intent.putExtra("pinjamanke", pk);
						intent.putExtra("jumlah", ju2);
						intent.putExtra("jkwaktu", lw);
						startActivityForResult(intent, KODE_REQUEST_FOTO);
					}else{
						load_pengajuan();
						
					}
				
				
			
				return false;
			}
		});

	
	// load_agt runs before load_pinjaman inside one Runnable handed to BackgroundTask, so the two
	// always run in that order.
	new BackgroundTask().runInBackground(new Runnable() {
            @Override
            public void run() {
               load_agt();
                load_pinjaman();
            }
        });
    // The client is created before the permission check. The callback is initialised and updates
    // are requested in that order, and only when checkLocationPermission returns true.
    mFusedLocation = LocationServices.getFusedLocationProviderClient(this);

    // Periksa izin lokasi
    if (checkLocationPermission()) {
        // Inisialisasi dan mulai pembaruan lokasi
        initializeLocationCallback();
        requestLocationUpdates();
    }

    }

    /**
     * Switches the form into edit mode and installs its listeners. Each call adds a new set of
     * watchers and never removes earlier ones, so a second call would make every keystroke run
     * each handler twice; call it once per form.
     */
    private void edit_capres() {
        // saveEditForm is shown and saveFormCapres is hidden, so only one of the two save buttons
        // can be reached while editing.
        Button btsimpancapres = (Button) findViewById(R.id.saveEditForm);
        btsimpancapres.setVisibility(View.VISIBLE);

        Button btlihatcapres = (Button) findViewById(R.id.saveFormCapres);
        btlihatcapres.setVisibility(View.GONE);



        // One two-item list feeds both the menunggak and tanggungrenteng fields, through the
        // single adapter instance created below.
        String[] arraySpinner = new String[] {"Tidak Pernah", "Ya Pernah"};
        // ArrayAdapter filters these fixed strings by what has been typed. The field offers them
        // as suggestions but still accepts any free text.
        ArrayAdapter adapter = new ArrayAdapter<String>(agt_transfer.this,
                android.R.layout.simple_list_item_1, arraySpinner);
        AutoCompleteTextView acmenunggak = (AutoCompleteTextView)
                findViewById(R.id.menunggak);
        acmenunggak.setAdapter(adapter);

        AutoCompleteTextView actanggungrenteng = (AutoCompleteTextView)
                findViewById(R.id.tanggungrenteng);
        actanggungrenteng.setAdapter(adapter);

        // Labels are suggested and inserted exactly as written, including the parenthesised
        // prefix; nothing in this method parses that prefix.
        String[] arrayDinding = new String[] {
                "(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)",
                "(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)",
                "(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)"
        };
        ArrayAdapter adapterDinding = new ArrayAdapter<String>(agt_transfer.this,
                android.R.layout.simple_list_item_1, arrayDinding);
        AutoCompleteTextView acdinding = (AutoCompleteTextView)
                findViewById(R.id.dinding);
        acdinding.setAdapter(adapterDinding);;

        String[] arrayAtap = new String[] {
                "(2) Beton/Genteng bagus/spandek", "(1) Genteng biasa/seng/asbes", "(0) Anyaman dedaunan/rumbia"
        };
        ArrayAdapter adapterAtap= new ArrayAdapter<String>(agt_transfer.this,
                android.R.layout.simple_list_item_1, arrayAtap);
        AutoCompleteTextView acatap = (AutoCompleteTextView)
                findViewById(R.id.atap);
        acatap.setAdapter(adapterAtap);

        String[] arrayLantai = new String[] {
                "(2) Marmer/keramik/kayu jati/ulin", "(1) Semen halus/semen kasar/bata/aci", "(0) Tanah/kayu biasa"
        };
        ArrayAdapter adapterlantai= new ArrayAdapter<String>(agt_transfer.this,
                android.R.layout.simple_list_item_1, arrayLantai);
        AutoCompleteTextView aclantai = (AutoCompleteTextView)
                findViewById(R.id.lantai);
        aclantai.setAdapter(adapterlantai);


        // Suggestions for kondisiasetnonpro; like the other lists, a chosen item only fills the
        // field's text and triggers no other listener here.
        String[] arrayAsetNonPro = new String[] {
                "Naik", "Turun", "Sama"
        };
        ArrayAdapter<String> adapterAsetNonPro = new ArrayAdapter<String>(agt_transfer.this,
                android.R.layout.simple_list_item_1, arrayAsetNonPro);
        AutoCompleteTextView acNonPro = (AutoCompleteTextView)
                findViewById(R.id.kondisiasetnonpro);
        acNonPro.setAdapter(adapterAsetNonPro);
        // This is the only watcher here that persists its value, and it writes before the
        // normalization steps below run.
        et_totalasetnonpro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    // The watcher detaches first because the setText calls below would otherwise
                    // call afterTextChanged again and recurse on the watcher's own formatting. As
                    // a result, only user edits reach this method.
                    et_totalasetnonpro.removeTextChangedListener(this);

                    String text = et_totalasetnonpro.getText().toString();
                    // Stripping commas turns displayed text such as "1,250,000" into "1250000",
                    // the form that is stored and reformatted.
                    String text_num = et_totalasetnonpro.getText().toString().replaceAll(",", "");

                    // The database is opened, updated and closed on every user edit, so each
                    // keystroke costs one open and one UPDATE.
                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                    ContentValues cv = new ContentValues();
                    cv.put("totalasetnonpro", text_num);
                    // Stores the comma-stripped text as typed, before the leading-dot and
                    // leading-zero rules. Typing "." stores "." even though the field then shows
                    // the formatted form of "0.". Clearing the field stores an empty string,
                    // because this update runs before the emptiness check.
                    database_mdismo.update("pengajuan", cv, " clientid = ?   ",
                            new String[] {String.valueOf(clientid)});
                    database_mdismo.close();

                    // An empty field skips every normalization step and stays empty; only the
                    // listener is reattached.
                    if (text != null && !text.equals("")) {
                        // A leading dot is replaced by "0." as a whole, not prefixed. For example,
                        // ".5" becomes "0." and the 5 is dropped.
                        if(text.startsWith(".")) {
                            et_totalasetnonpro.setText("0.");
                        }
                        // A leading zero not followed by a dot empties the field, so typing "0" or
                        // pasting "05" leaves it blank, while "0.5" passes. This test uses the
                        // original text, so a "0." just written above is not cleared.
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_totalasetnonpro.setText("");

                        }
                        // Read back from the field rather than from text, so the rewrites above
                        // (to "0." or to empty) are what gets formatted.
                        text_num = et_totalasetnonpro.getText().toString().replaceAll(",", "");

                        // This tests the original text, which is non-empty inside this branch, so
                        // formatting always runs here, even when the field was just emptied and
                        // text_num is "".
                        if(!text.equals("")){
                            et_totalasetnonpro.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        // Replacing the whole text moves the cursor, so it is put back at the end
                        // to keep new digits appending on the right.
                        et_totalasetnonpro.setSelection(et_totalasetnonpro.getText().toString().length());
                    }
                    // Reattached on both the normal path and the exception path, so a failure does
                    // not leave later edits without formatting.
                    et_totalasetnonpro.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    // Any exception, whether from the database, the formatter or parsing, is only
                    // printed; the field keeps whatever text it had at that point.
                    ex.printStackTrace();
                    et_totalasetnonpro.addTextChangedListener(this);
                }
            }
        });

        String[] arrayLembaga = new String[] {
                "Tidak Ada Pinjaman", "Ada Pinjaman"
        };
        ArrayAdapter<String> adapterLembaga = new ArrayAdapter<String>(agt_transfer.this,
                android.R.layout.simple_list_item_1, arrayLembaga);
        AutoCompleteTextView acLembaga = (AutoCompleteTextView)
                findViewById(R.id.adalembaga);
        acLembaga.setAdapter(adapterLembaga);
        // Choosing an item in adalembaga triggers AgtItemClickListener, built with this
        // activity and the value 11.
        acLembaga.setOnItemClickListener(new AgtItemClickListener(agt_transfer.this,11));

        // Same detach, normalize, format and reattach cycle as the asset field, but nothing is
        // stored or recalculated from this field.
        et_pinjamanlembagalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_pinjamanlembagalain.removeTextChangedListener(this);

                    String text = et_pinjamanlembagalain.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_pinjamanlembagalain.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_pinjamanlembagalain.setText("");

                        }
                        String text_num = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_pinjamanlembagalain.setSelection(et_pinjamanlembagalain.getText().toString().length());
                    }
                    et_pinjamanlembagalain.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_pinjamanlembagalain.addTextChangedListener(this);
                }
            }
        });

        // Unlike the other value watchers, this one passes text_num as a String. text_num was read
        // before formatting, so it is the comma-free text left after the leading-dot and
        // leading-zero rules.
        et_pendapatansuami.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_pendapatansuami.removeTextChangedListener(this);

                    String text = et_pendapatansuami.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_pendapatansuami.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_pendapatansuami.setText("");

                        }
                        String text_num = et_pendapatansuami.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_pendapatansuami.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_pendapatansuami.setSelection(et_pendapatansuami.getText().toString().length());
                        // The setter runs before hitung_pemasukan, so any value it stores is in
                        // place when the recalculation runs; neither call happens for empty input.
                        set_pemasukan_suami(text_num);
                        hitung_pemasukan();
                    }
                    et_pendapatansuami.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_pendapatansuami.addTextChangedListener(this);
                }
            }
        });

        // Same cycle as above, then the field is parsed to an Integer and passed to
        // set_pemasukan_istri.
        et_pendapatanistri.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_pendapatanistri.removeTextChangedListener(this);

                    String text = et_pendapatanistri.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_pendapatanistri.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_pendapatanistri.setText("");

                        }
                        String text_num = et_pendapatanistri.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_pendapatanistri.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_pendapatanistri.setSelection(et_pendapatanistri.getText().toString().length());
                        // Parses the formatted field text with commas removed. Text that keeps a
                        // dot, such as "0.5", makes Integer.parseInt throw, and so does anything
                        // above 2147483647, such as "3,000,000,000". The catch block then
                        // reattaches the watcher, and neither the setter nor hitung_pemasukan
                        // runs.
                        Integer pemasukan_istri = Integer.parseInt(String.valueOf(et_pendapatanistri.getText()).replace(",",""));
                        set_pemasukan_istri(pemasukan_istri);
                        hitung_pemasukan();
                    }
                    et_pendapatanistri.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_pendapatanistri.addTextChangedListener(this);
                }
            }
        });

        // Mirrors the et_pendapatanistri watcher but feeds set_pemasukan_lain.
        et_pendapatanlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_pendapatanlain.removeTextChangedListener(this);

                    String text = et_pendapatanlain.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_pendapatanlain.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_pendapatanlain.setText("");

                        }
                        String text_num = et_pendapatanlain.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_pendapatanlain.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_pendapatanlain.setSelection(et_pendapatanlain.getText().toString().length());
                        // A failed parse skips set_pemasukan_lain, so the value it last received
                        // is left as it was.
                        Integer pemasukan_lain = Integer.parseInt(String.valueOf(et_pendapatanlain.getText()).replace(",",""));
                        set_pemasukan_lain(pemasukan_lain);
                        hitung_pemasukan();
                    }
                    et_pendapatanlain.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_pendapatanlain.addTextChangedListener(this);
                }
            }
        });


        // From here on, the watchers store the parsed value directly in a biaya_* field instead of
        // calling a setter, then call the same hitung_pemasukan.
        et_biayarumahtangga.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_biayarumahtangga.removeTextChangedListener(this);

                    String text = et_biayarumahtangga.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_biayarumahtangga.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_biayarumahtangga.setText("");

                        }
                        String text_num = et_biayarumahtangga.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_biayarumahtangga.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_biayarumahtangga.setSelection(et_biayarumahtangga.getText().toString().length());
                        Integer b_rt = Integer.parseInt(String.valueOf(et_biayarumahtangga.getText()).replace(",",""));
                        // biaya_rt is assigned only after a successful parse; a throwing parse
                        // leaves its earlier value, or null if it was never set.
                        biaya_rt=b_rt;
                        hitung_pemasukan();

                    }
                    et_biayarumahtangga.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_biayarumahtangga.addTextChangedListener(this);
                }
            }
        });

        // Same cycle, writing into biaya_pendidikan.
        et_biayapendidikan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_biayapendidikan.removeTextChangedListener(this);

                    String text = et_biayapendidikan.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_biayapendidikan.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_biayapendidikan.setText("");

                        }
                        String text_num = et_biayapendidikan.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_biayapendidikan.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_biayapendidikan.setSelection(et_biayapendidikan.getText().toString().length());
                        // For example, field text "1,500,000" becomes "1500000" after comma
                        // removal and parses to 1500000.
                        Integer b_pendidikan = Integer.parseInt(String.valueOf(et_biayapendidikan.getText()).replace(",",""));
                        biaya_pendidikan=b_pendidikan;
                        hitung_pemasukan();
                    }
                    et_biayapendidikan.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_biayapendidikan.addTextChangedListener(this);
                }
            }
        });

        // Same cycle, writing into biaya_lain.
        et_biayalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_biayalain.removeTextChangedListener(this);

                    String text = et_biayalain.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_biayalain.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_biayalain.setText("");

                        }
                        String text_num = et_biayalain.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_biayalain.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_biayalain.setSelection(et_biayalain.getText().toString().length());
                        // If the formatted text still contains a dot, for example after input
                        // "0.", this parse throws. biaya_lain then keeps its previous value while
                        // a decimal is being typed.
                        Integer b_lain = Integer.parseInt(String.valueOf(et_biayalain.getText()).replace(",",""));
                        biaya_lain=b_lain;
                        hitung_pemasukan();
                    }
                    et_biayalain.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_biayalain.addTextChangedListener(this);
                }
            }
        });

        // Same cycle, writing into biaya_angsuran_ixvonex.
        et_angsurankomida.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_angsurankomida.removeTextChangedListener(this);

                    String text = et_angsurankomida.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_angsurankomida.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_angsurankomida.setText("");

                        }
                        String text_num = et_angsurankomida.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_angsurankomida.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_angsurankomida.setSelection(et_angsurankomida.getText().toString().length());
                        Integer b_ixvonex = Integer.parseInt(String.valueOf(et_angsurankomida.getText()).replace(",",""));
                        // biaya_angsuran_ixvonex changes only at this point, and hitung_pemasukan
                        // is called with no arguments right after.
                        biaya_angsuran_ixvonex=b_ixvonex;
                        hitung_pemasukan();
                    }
                    et_angsurankomida.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_angsurankomida.addTextChangedListener(this);
                }
            }
        });

        // Last of the ten watchers, writing into biaya_angsuran_lain.
        et_angsuranlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_angsuranlain.removeTextChangedListener(this);

                    String text = et_angsuranlain.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_angsuranlain.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_angsuranlain.setText("");

                        }
                        String text_num = et_angsuranlain.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_angsuranlain.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_angsuranlain.setSelection(et_angsuranlain.getText().toString().length());
                        Integer b_angsuranlain = Integer.parseInt(String.valueOf(et_angsuranlain.getText()).replace(",",""));
                        // Assigned before hitung_pemasukan, so the call follows the latest entry
                        // in et_angsuranlain that parsed successfully.
                        biaya_angsuran_lain=b_angsuranlain;
                        hitung_pemasukan();
                    }
                    et_angsuranlain.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    // Without this reattachment, one entry that fails to parse, such as a decimal
                    // or an overflowing number, would leave this field without its formatting
                    // watcher for later edits.
                    et_angsuranlain.addTextChangedListener(this);
                }
            }
        });
    }
	/**
	 * US grouping with commas regardless of device locale, so 1500000 becomes "1,500,000".
	 */
	private String getFormatedAmount(int amount) {

		NumberFormat currencyFormat = NumberFormat.getNumberInstance(Locale.US);

		return currencyFormat.format(amount);
	}

	/**
	 * A mock fix does not store coordinates or reveal the form, and it does not stop the updates.
	 * Dismissing its dialog finishes the activity.
	 */
	private void handleLocation(Location oke) {
		if (oke.isFromMockProvider()) {
			new CustomDialog_finish(agt_transfer.this, "Hmmm", "Sepertinya anda memakai fakegps", new CustomDialog_finish.OnOkButtonClickListener() {
				@Override
				public void onOkButtonClick() {

					finish();
				}
			}).show();
		} else {
			double currentLatitude = oke.getLatitude();
			double currentLongitude = oke.getLongitude();
			latitude_ = String.valueOf(currentLatitude);
			longitude_ = String.valueOf(currentLongitude);

			// The two views become visible only after a real position exists, so the coordinates
			// are filled in by the time they are shown.
			findViewById(R.id.capres).setVisibility(View.VISIBLE);
			findViewById(R.id.pengajuan).setVisibility(View.VISIBLE);

			// Stopping here means only the first accepted fix is kept, and the coordinates are not
			// overwritten later.
			if (mFusedLocation != null && mLocationCallback != null) {
				// Hentikan pembaruan lokasi secara eksplisit
				mFusedLocation.removeLocationUpdates(mLocationCallback);
			}

		}

	}

	/**
	 * The number is used twice: with "+62" prepended for the WhatsApp link, and as given for the
	 * dialer.
	 */
	private void hub_agt(final String ib, final String nohp) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Kontak Ibu " + ib)
				.setMessage(nohp)
				.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int k) {

					}
				})
				.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int k) {
						String url = "https://api.whatsapp.com/send?phone=" + "+62" + nohp;
						try {
							// getPackageInfo throws NameNotFoundException when WhatsApp is not
							// installed, which sends control to the apology dialog instead of
							// starting the intent.
							PackageManager pm = getPackageManager();
							pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivity(i);
						} catch (PackageManager.NameNotFoundException e) {
							dialog = new CustomDialog(agt_transfer.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
							dialog.show();
							e.printStackTrace();
						} catch (SecurityException e1) {
							dialog = new CustomDialog(agt_transfer.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
							dialog.show();
							e1.printStackTrace();
						}
					}
				})
				.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int k) {
						TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						int simState = telMgr.getSimState();
						// A missing SIM is reported up front. ActivityNotFoundException still
						// covers devices that have no dialer app.
						if (simState == TelephonyManager.SIM_STATE_ABSENT) {
							dialog = new CustomDialog(agt_transfer.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
							dialog.show();
						} else {
							try {
								// ACTION_DIAL only opens the dialer with the number filled in and
								// does not place the call, so no call permission is needed.
								Intent callIntent = new Intent(Intent.ACTION_DIAL);
								callIntent.setData(Uri.parse("tel:" + nohp));
								startActivity(callIntent);
							} catch (ActivityNotFoundException activityException) {
								dialog = new CustomDialog(agt_transfer.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
								dialog.show();
							}
						}
					}
				})
				.show();
	}

	/**
	 * This must run before the callback is registered for updates. Results without a last location
	 * are ignored.
	 */
	private void initializeLocationCallback() {
		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				if (locationResult != null && locationResult.getLastLocation() != null) {
					Location lastLocation = locationResult.getLastLocation();
					Log.e("LocationOke", "ada");
					handleLocation(lastLocation);
				}
			}
		};
	}

	// Counts the Sundays between both dates, inclusive
	public static int jml_minggu(String dt_sudah, String dt_blom) {
		// An unparseable date or a start after the end returns 0, because the loop never counts.
		int count = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date sudah = sdf.parse(dt_sudah);
			Date blom = sdf.parse(dt_blom);
			// Both calendars use the default time zone, matching the parser, so day boundaries
			// line up. For example, a nine-day span from a Saturday to the second Sunday after it
			// counts 2.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sudah);

			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(blom);

			while (!calendar.after(calendar2)) {
				int day = calendar.get(Calendar.DAY_OF_WEEK);
				if (day == Calendar.SUNDAY) {
					count++;
				}
				// Advancing one day at a time makes the cost linear in the span length.
				calendar.add(Calendar.DATE, 1);

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * The signature matches AdapterView.OnItemSelectedListener.onItemSelected. The adapter must
	 * hold Strings, or the cast throws.
	 */
	void onLoanTypeSelected(AdapterView parent, View view, int position, long id) {
		String selectedItem = (String) parent.getItemAtPosition(position);

		// Choosing no loan blanks the fields before disabling them, so stale values are not kept.
		if (selectedItem.equals("Tidak Ada Pinjaman")) {
			et_namalembaga.setText("");
			et_pinjamanlembagalain.setText("");
			et_proyeksilunaslembagalain.setText("");
			et_angsuranlain.setText("");
			et_namalembaga.setEnabled(false);
			et_pinjamanlembagalain.setEnabled(false);
			et_proyeksilunaslembagalain.setEnabled(false);
			et_angsuranlain.setEnabled(false);
		} else {
			et_namalembaga.setEnabled(true);
			et_pinjamanlembagalain.setEnabled(true);
			et_proyeksilunaslembagalain.setEnabled(true);
			et_angsuranlain.setEnabled(true);
		}

	}

	/**
	 * The argument order is swapped when forwarding: toggleSection receives the trigger view first
	 * and the section second.
	 */
	void onSectionClickFirst(View sectionLayoutId, View buttonId) {
	toggleSection(buttonId, sectionLayoutId);
	}

	void onSectionButtonClickFirst(ImageButton editLayoutButton, View sectionLayoutId,
											  View buttonId) {
		toggleSection(editLayoutButton, sectionLayoutId);
	}
	void onSectionClickSecond(View sectionLayoutId, View buttonId) {
		toggleSection(buttonId, sectionLayoutId);
	}

	void onSectionButtonClickSecond(ImageButton editLayoutButton, View sectionLayoutId,
											   View buttonId) {
		toggleSection(editLayoutButton, sectionLayoutId);
	}

    // Each text field saves its value to the "pengajuan" row of this client on every edit;
    // the money fields are also reformatted and the income totals recalculated.
    private void load_capres() {
        // A plain text field: the value is stored as typed, commas included, and the field is
        // never rewritten.
        et_kehadiran.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // No setText follows in this watcher, so the detach and reattach pair leaves
                    // the text alone; in the money watchers below it stops setText from firing
                    // this same watcher again and recursing.
                    et_kehadiran.removeTextChangedListener(this);

                    String txt_et_kehadiran = et_kehadiran.getText().toString();
                    // The database is opened on every keystroke and closed right after the update,
                    // so the shared database_mdismo field only holds an open handle for the length
                    // of one edit.
                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("kehadiran",txt_et_kehadiran);
                    // SQLiteDatabase.update only changes rows that already exist; if no
                    // "pengajuan" row has this clientid, zero rows change and nothing is inserted,
                    // so the row must be created elsewhere before editing starts.
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();
                    et_kehadiran.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    // Reattaching in the catch means one failed save or parse does not leave the
                    // field without a watcher; later edits keep being saved.
                    et_kehadiran.addTextChangedListener(this);
                }
            }

        });


        // One option list and one adapter serve two dropdowns, menunggak and tanggungrenteng, so
        // both always show the same two choices.
        String[] menunggak_ = {"Tidak Pernah","Ya Pernah"};
        // simple_list_item_1 shows each option as a single line of text in the suggestion list.
        ArrayAdapter menunggak_Adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                menunggak_);

        AutoCompleteTextView menunggak_et = findViewById(R.id.menunggak);
        menunggak_et.setAdapter(menunggak_Adapter);
        // Each dropdown gives the listener this activity and its own integer; menunggak uses 4 and
        // tanggungrenteng uses 5.
        menunggak_et.setOnItemClickListener(new AgtItemClickListener(this, 4));

        AutoCompleteTextView tanggungrenteng_et = findViewById(R.id.tanggungrenteng);
        tanggungrenteng_et.setAdapter(menunggak_Adapter);
        tanggungrenteng_et.setOnItemClickListener(new AgtItemClickListener(this, 5));


        // Each option label here starts with a number in parentheses; the label is the whole
        // string, number included, as shown to the user.
        String[] dinding_ = {"(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)","(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)","(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)"};
        ArrayAdapter dinding_Adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                dinding_);

        AutoCompleteTextView dinding_et = findViewById(R.id.dinding);
        dinding_et.setAdapter(dinding_Adapter);
        // Wall choice, tagged 6 for the listener.
        dinding_et.setOnItemClickListener(new AgtItemClickListener(this, 6));

        String[] atap_ = {"(2) Beton/Genteng bagus/spandek","(1) Genteng biasa/seng/asbes","(0) Anyaman dedaunan/rumbia"};
        ArrayAdapter atap_Adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                atap_);

        AutoCompleteTextView atap_et = findViewById(R.id.atap);
        atap_et.setAdapter(atap_Adapter);
        // Roof choice, tagged 7; the options follow the same labelled-number pattern as the wall
        // list.
        atap_et.setOnItemClickListener(new AgtItemClickListener(this, 7));

        String[] lantai_ = {"(2) Marmer/keramik/kayu jati/ulin","(1) Semen halus/semen kasar/bata/aci","(0) Tanah/kayu biasa"};
        ArrayAdapter lantai_Adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                lantai_);

        AutoCompleteTextView lantai_et = findViewById(R.id.lantai);
        lantai_et.setAdapter(lantai_Adapter);
        // Floor choice, tagged 8.
        lantai_et.setOnItemClickListener(new AgtItemClickListener(this, 8));


        // Three plain choices with no number prefix, tagged 9 below.
        String[] kondisiasetnonpro_ = {"Naik","Turun","Sama"};
        ArrayAdapter kondisiasetnonpro_Adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                kondisiasetnonpro_);

        AutoCompleteTextView kondisiasetnonpro_et = findViewById(R.id.kondisiasetnonpro);
        kondisiasetnonpro_et.setAdapter(kondisiasetnonpro_Adapter);
        kondisiasetnonpro_et.setOnItemClickListener(new AgtItemClickListener(this, 9));



        // A money field that is saved and reformatted but feeds no total; unlike the income and
        // cost fields below, it never calls hitung_pemasukan.
        et_totalasetnonpro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_totalasetnonpro.removeTextChangedListener(this);

                    String origString = et_totalasetnonpro.getText().toString();
                    // Grouping commas are removed before saving, so "1,500,000" in the field is
                    // stored as "1500000".
                    String txt_et_totalasetnonpro = et_totalasetnonpro.getText().toString().replaceAll(",", "");


                    // Saving happens before the text is cleaned up, so the stored value is the raw
                    // typed text minus commas; typing "05" stores "05" even though the field is
                    // then emptied.
                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("totalasetnonpro",txt_et_totalasetnonpro);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        // A value starting with "." is replaced as a whole by "0.", so a lone "."
                        // becomes "0." in the field.
                        if(origString.startsWith("."))
                        {
                            et_totalasetnonpro.setText("0.");
                        }
                        // A leading zero not followed by a dot clears the field: "0" and "05"
                        // become empty, while "0.5" passes untouched.
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_totalasetnonpro.setText("");

                        }

                        // The field is read again because the two checks above may have replaced
                        // its text; the formatter sees "0." or "" in those cases, not origString.
                        String cleanString = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            // setText here would re-enter this watcher if it were still attached;
                            // it was removed at the top of the try.
                            et_totalasetnonpro.setText(Tools.getDecimalFormattedString(cleanString));
                        }
                        // Moves the cursor to the end after setText, so the next typed digit goes
                        // after the formatted number.
                        et_totalasetnonpro.setSelection(et_totalasetnonpro.getText().toString().length());

                    }
                    // Reattaching only after every setText call is what keeps those calls from
                    // saving and formatting a second time.
                    et_totalasetnonpro.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_totalasetnonpro.addTextChangedListener(this);
                }
            }


        });


        // Options for whether another loan exists; this adapter, named menunggak_Adapter_, is
        // separate from menunggak_Adapter above.
        String[] adalembaga_ = {"Tidak Ada Pinjaman","Ada Pinjaman"};
        ArrayAdapter menunggak_Adapter_ = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                adalembaga_);

        AutoCompleteTextView adalembaga_et = findViewById(R.id.adalembaga);
        adalembaga_et.setAdapter(menunggak_Adapter_);
        // Tagged 10, the last of the dropdown integers set up in this method.
        adalembaga_et.setOnItemClickListener(new AgtItemClickListener(this, 10));

        // Lender name, stored verbatim on every edit.
        et_namalembaga.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_namalembaga.removeTextChangedListener(this);

                    String txt_et_namalembaga = et_namalembaga.getText().toString();
                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("namalembaga",txt_et_namalembaga);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();
                    et_namalembaga.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_namalembaga.addTextChangedListener(this);
                }
            }

        });

        // A money field that is formatted but feeds no total.
        et_pinjamanlembagalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_pinjamanlembagalain.removeTextChangedListener(this);

                    // Unlike the other money watchers, the checks below test the comma-stripped
                    // text instead of the raw text; for input without commas, such as ".5" or
                    // "05", the outcome is the same.
                    String cleanString = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("pinjamanlembagalain",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    // The comma-stripped value is saved before the leading "." or "0" cleanup, as
                    // in the other money fields.
                    database_mdismo.close();

                    if (cleanString != null && !cleanString.equals("")) {
                        if(cleanString.startsWith("."))
                        {
                            et_pinjamanlembagalain.setText("0.");
                        }
                        if(cleanString.startsWith("0") && !cleanString.startsWith("0.")){
                            et_pinjamanlembagalain.setText("");

                        }

                        // Re-read after the possible replacement by "0." or "" so the formatter
                        // works on the current field text.
                        String cleanString1 = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                        if (!cleanString.equals("")) {
                            et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        // Cursor goes to the end so typing continues after the reformatted value.
                        et_pinjamanlembagalain.setSelection(et_pinjamanlembagalain.getText().toString().length());

                    }
                    et_pinjamanlembagalain.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_pinjamanlembagalain.addTextChangedListener(this);
                }
            }


        });



        // Saved verbatim with no comma stripping or formatting, although it sits next to the money
        // fields.
        et_proyeksilunaslembagalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_proyeksilunaslembagalain.removeTextChangedListener(this);

                    String txt_et_proyeksilunaslembagalain = et_proyeksilunaslembagalain.getText().toString();
                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("proyeksilunaslembagalain",txt_et_proyeksilunaslembagalain);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();
                    et_proyeksilunaslembagalain.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_proyeksilunaslembagalain.addTextChangedListener(this);
                }
            }

        });

        // Free-text note, stored as typed on every change.
        et_catatan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_catatan.removeTextChangedListener(this);

                    String txt_et_catatan = et_catatan.getText().toString();
                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("catatan",txt_et_catatan);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();
                    et_catatan.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_catatan.addTextChangedListener(this);
                }
            }

        });




        // Income field whose value goes to set_pemasukan_suami as a string.
        et_pendapatansuami.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatansuami.removeTextChangedListener(this);

                    String origString = et_pendapatansuami.getText().toString();
                    // Commas removed before saving: "2,000" is stored as "2000".
                    String cleanString = et_pendapatansuami.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("pendapatansuami",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_pendapatansuami.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_pendapatansuami.setText("");

                        }

                        // Text after the leading-character cleanup, without commas; after an input
                        // of "." this is "0.", after "05" it is "".
                        String cleanString1 = et_pendapatansuami.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_pendapatansuami.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_pendapatansuami.setSelection(et_pendapatansuami.getText().toString().length());

                        // Passes the comma-stripped text, not a parsed number, and does not call
                        // hitung_pemasukan itself, unlike the other income and cost watchers.
                        set_pemasukan_suami(cleanString1);

                    }
                    et_pendapatansuami.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_pendapatansuami.addTextChangedListener(this);
                }
            }


        });


        // Income field whose value is parsed to an int and passed to set_pemasukan_istri before
        // the totals are recalculated.
        et_pendapatanistri.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatanistri.removeTextChangedListener(this);

                    String origString = et_pendapatanistri.getText().toString();
                    // Commas are dropped for the saved value; "750,000" is stored as "750000".
                    String cleanString = et_pendapatanistri.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("pendapatanistri",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_pendapatanistri.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_pendapatanistri.setText("");

                        }

                        String cleanString1 = et_pendapatanistri.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_pendapatanistri.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_pendapatanistri.setSelection(et_pendapatanistri.getText().toString().length());

                        // Parses the reformatted field with commas removed: "1,250,000" gives
                        // 1250000. Text such as "0." or "", or a value above 2147483647, makes
                        // parseInt throw, so the catch below skips the setter and hitung_pemasukan
                        // for that edit, while the save above has already happened.
                        Integer pendapatan_istri_text = Integer.parseInt(et_pendapatanistri.getText().toString().replace(",", ""));
                        // The setter runs before hitung_pemasukan so the recalculation sees the
                        // new value.
                        set_pemasukan_istri(pendapatan_istri_text);
                        hitung_pemasukan();

                    }
                    et_pendapatanistri.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_pendapatanistri.addTextChangedListener(this);
                }
            }


        });


        // Third income field, handled the same way as the one above but passed to
        // set_pemasukan_lain.
        et_pendapatanlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatanlain.removeTextChangedListener(this);

                    String origString = et_pendapatanlain.getText().toString();
                    String cleanString = et_pendapatanlain.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    // The value saved is the typed text minus commas, before the "." or
                    // leading-zero cleanup.
                    values.put("pendapatanlain",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_pendapatanlain.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_pendapatanlain.setText("");

                        }

                        String cleanString1 = et_pendapatanlain.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_pendapatanlain.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_pendapatanlain.setSelection(et_pendapatanlain.getText().toString().length());


                        // Same parse as the other income fields: commas stripped from the
                        // formatted text, then Integer.parseInt; a parse failure jumps to the
                        // catch and skips the recalculation.
                        Integer pendapatan_lain_text = Integer.parseInt(et_pendapatanlain.getText().toString().replace(",", ""));
                        set_pemasukan_lain(pendapatan_lain_text);
                        // Recalculates after every successful parse, so totals follow each
                        // keystroke.
                        hitung_pemasukan();


                    }
                    et_pendapatanlain.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_pendapatanlain.addTextChangedListener(this);
                }
            }


        });



        // Cost field whose parsed value goes straight into the biaya_rt field instead of through a
        // setter method.
        et_biayarumahtangga.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_biayarumahtangga.removeTextChangedListener(this);

                    String origString = et_biayarumahtangga.getText().toString();
                    // "3,000,000" typed becomes "3000000" in the database column biayarumahtangga.
                    String cleanString = et_biayarumahtangga.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("biayarumahtangga",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_biayarumahtangga.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_biayarumahtangga.setText("");

                        }

                        String cleanString1 = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_biayarumahtangga.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_biayarumahtangga.setSelection(et_biayarumahtangga.getText().toString().length());


                        // Parsed from the field after formatting, so the number matches what the
                        // user sees, minus the commas.
                        Integer biaya_rt_text = Integer.parseInt(et_biayarumahtangga.getText().toString().replace(",", ""));
                        // biaya_rt keeps its last parsed value until a later edit parses
                        // successfully; a failed parse leaves the old value in place.
                        biaya_rt = biaya_rt_text;
                        hitung_pemasukan();


                    }
                    et_biayarumahtangga.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_biayarumahtangga.addTextChangedListener(this);
                }
            }

        });



        // Cost field feeding biaya_pendidikan, same sequence as the household cost field.
        et_biayapendidikan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_biayapendidikan.removeTextChangedListener(this);

                    String origString = et_biayapendidikan.getText().toString();
                    String cleanString = et_biayapendidikan.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    // Stored in the biayapendidikan column as the comma-free typed text.
                    values.put("biayapendidikan",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_biayapendidikan.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_biayapendidikan.setText("");

                        }

                        String cleanString1 = et_biayapendidikan.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_biayapendidikan.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_biayapendidikan.setSelection(et_biayapendidikan.getText().toString().length());


                        // A parse failure, for example on "0.", throws before biaya_pendidikan is
                        // assigned, so the field keeps its previous number.
                        Integer biaya_pendidikan_text = Integer.parseInt(et_biayapendidikan.getText().toString().replace(",", ""));
                        biaya_pendidikan = biaya_pendidikan_text;
                        // Called only after biaya_pendidikan is updated, so the recalculation uses
                        // the current value.
                        hitung_pemasukan();


                    }
                    et_biayapendidikan.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_biayapendidikan.addTextChangedListener(this);
                }
            }


        });


        // Cost field feeding biaya_lain.
        et_biayalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_biayalain.removeTextChangedListener(this);

                    String origString = et_biayalain.getText().toString();
                    String cleanString = et_biayalain.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("biayalain",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_biayalain.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_biayalain.setText("");

                        }

                        String cleanString1 = et_biayalain.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_biayalain.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_biayalain.setSelection(et_biayalain.getText().toString().length());


                        // Same comma-strip-then-parseInt step; "45,000" gives 45000.
                        Integer biaya_lain_text = Integer.parseInt(et_biayalain.getText().toString().replace(",", ""));
                        // Written before hitung_pemasukan so the recalculation reads the new cost.
                        biaya_lain = biaya_lain_text;
                        hitung_pemasukan();


                    }
                    et_biayalain.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_biayalain.addTextChangedListener(this);
                }
            }

        });


        // Installment field feeding biaya_angsuran_ixvonex and the totals.
        et_angsurankomida.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_angsurankomida.removeTextChangedListener(this);

                    String origString = et_angsurankomida.getText().toString();
                    String cleanString = et_angsurankomida.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    // The raw value minus commas is saved whether or not the later parse succeeds.
                    values.put("angsurankomida",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_angsurankomida.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_angsurankomida.setText("");

                        }

                        String cleanString1 = et_angsurankomida.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_angsurankomida.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_angsurankomida.setSelection(et_angsurankomida.getText().toString().length());


                        // Values over 2147483647 make parseInt throw; the catch then restores the
                        // watcher without updating biaya_angsuran_ixvonex.
                        Integer biaya_angsuran_ixvonex_text = Integer.parseInt(et_angsurankomida.getText().toString().replace(",", ""));
                        biaya_angsuran_ixvonex = biaya_angsuran_ixvonex_text;
                        hitung_pemasukan();


                    }
                    et_angsurankomida.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_angsurankomida.addTextChangedListener(this);
                }
            }

        });



        // Last money watcher: installment field feeding biaya_angsuran_lain.
        et_angsuranlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_angsuranlain.removeTextChangedListener(this);

                    String origString = et_angsuranlain.getText().toString();
                    String cleanString = et_angsuranlain.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    // Saved in the angsuranlain column before any cleanup of leading "." or "0".
                    values.put("angsuranlain",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_angsuranlain.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_angsuranlain.setText("");

                        }

                        String cleanString1 = et_angsuranlain.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_angsuranlain.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_angsuranlain.setSelection(et_angsuranlain.getText().toString().length());


                        // "120,000" in the field parses to 120000 for biaya_angsuran_lain.
                        Integer biaya_angsuran_lain_text = Integer.parseInt(et_angsuranlain.getText().toString().replace(",", ""));
                        biaya_angsuran_lain = biaya_angsuran_lain_text;
                        // Each cost watcher ends with this same recalculation, so every cost field
                        // change reaches the totals.
                        hitung_pemasukan();


                    }
                    // Reattached last, after the setText calls above, so they did not retrigger
                    // this watcher.
                    et_angsuranlain.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_angsuranlain.addTextChangedListener(this);
                }
            }


        });


    }
    /**
     * Disables every input on the form so it can be viewed but not edited. The EditText fields
     * must already be bound before this runs, while the AutoCompleteTextView fields are looked up
     * by id on each call.
     */
    private void lock_capres(){
        et_kehadiran.setEnabled(false);
        AutoCompleteTextView et_menunggak = (AutoCompleteTextView) findViewById(R.id.menunggak);
        et_menunggak.setEnabled(false);
        AutoCompleteTextView et_tanggungrenteng = (AutoCompleteTextView) findViewById(R.id.tanggungrenteng);
        et_tanggungrenteng.setEnabled(false);
        AutoCompleteTextView et_dinding = (AutoCompleteTextView) findViewById(R.id.dinding);
        et_dinding.setEnabled(false);
        AutoCompleteTextView et_atap = (AutoCompleteTextView) findViewById(R.id.atap);
        et_atap.setEnabled(false);
        AutoCompleteTextView et_lantai = (AutoCompleteTextView) findViewById(R.id.lantai);
        et_lantai.setEnabled(false);
        AutoCompleteTextView et_kondisi_aset = (AutoCompleteTextView) findViewById(R.id.kondisiasetnonpro);
        et_kondisi_aset.setEnabled(false);
        et_totalasetnonpro.setEnabled(false);
        AutoCompleteTextView et_adalembagakeuanganlain = (AutoCompleteTextView) findViewById(R.id.adalembaga);
        et_adalembagakeuanganlain.setEnabled(false);
        et_namalembaga.setEnabled(false);
        et_pinjamanlembagalain.setEnabled(false);
        et_proyeksilunaslembagalain.setEnabled(false);
        et_catatan.setEnabled(false);
        et_pendapatansuami.setEnabled(false);
        et_pendapatanistri.setEnabled(false);
        et_pendapatanlain.setEnabled(false);
        et_biayarumahtangga.setEnabled(false);
        et_biayapendidikan.setEnabled(false);
        et_biayalain.setEnabled(false);
        et_angsurankomida.setEnabled(false);
        et_angsuranlain.setEnabled(false);
    }
    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // High accuracy with updates every 10 s, and never faster than every 5 s, even when other
        // clients request updates more often.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); // Menggunakan GPS untuk akurasi tertinggi
        mLocationRequest.setInterval(10000); // Interval pembaruan lokasi (dalam milidetik)
        mLocationRequest.setFastestInterval(5000); // Interval pembaruan lokasi tercepat (dalam milidetik)

        // Updates are requested only once the callback exists, so a call made before
        // initializeLocationCallback does nothing.
        if (mLocationCallback != null) {
            // Meminta pembaruan lokasi
            mFusedLocation.requestLocationUpdates(mLocationRequest, mLocationCallback, getMainLooper());
        }
    }

    private void showLargerImagePopup(View anchorView, String base64Image) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);
        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);
        // The image comes in as a base64 string and is decoded into a bitmap before the popup is
        // sized.
        largerImageView.setImageBitmap(Tools.decodeBase64StringToBitmap(base64Image));


// Menghitung lebar layar dalam piksel
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Worked example: on a 1080 px screen with density 3.0, the 10 dp margin is 30 px on each
        // side, so popupWidth is 1080 - 60 = 1020. The margin is cast to int before it is doubled,
        // so density 2.625 gives 26 px per side.
        int screenWidth = displayMetrics.widthPixels;

// Menghitung lebar popup dalam piksel dengan margin 10dp di setiap sisi
        int popupWidth = screenWidth - (int) (10 * displayMetrics.density) * 2;
        // The final true makes the window focusable, and its height follows the inflated content.
        PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // With outside touch enabled, tapping outside the popup closes it, as well as the close
        // button below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation); // Optional: Set animation style

        // Show the popup anchored to the center of the screen
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        ImageButton bt_close = (ImageButton) popupView.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }


    /**
     * toggleArrow both rotates the arrow and reports the new state, so the section expands when
     * the arrow has just turned to 180 and collapses when it has turned back to 0.
     */
    private void toggleSection(View bt, final View lyt) {
        boolean show = toggleArrow(bt);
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

    /**
     * Shows the name in the title and the raw number as the message, then offers WhatsApp or the
     * phone dialer for that number.
     */
    private void transfer_agt(String ibu, String cellnumber){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(("Kontak Ibu " + ibu));
        dialogBuilder.setMessage(cellnumber);

        dialogBuilder.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        //option positive (kanan)
        dialogBuilder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The number is joined straight after the +62 prefix, so "81234" becomes
                // phone=+6281234.
                String url = "https://api.whatsapp.com/send?phone=" + ("+62"+cellnumber);
                try {
                    PackageManager pm = getPackageManager();
                    // getPackageInfo throws NameNotFoundException when WhatsApp is not installed,
                    // which jumps to the error dialog before any intent is started.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException | SecurityException e) {
                    agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    agt_transfer.this.dialog.show();
                    e.printStackTrace();
                }
            }
        });
        //option negative (kiri)
        dialogBuilder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // With no SIM present, the code shows an apology instead of opening the dialer.
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                    agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    agt_transfer.this.dialog.show();
                }
                else
                {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+cellnumber));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                        agt_transfer.this.dialog.show();
                    }
                }
            }
        });

        dialogBuilder.show();
    }
    /**
     * Delegates the connectivity check to Net, passing this activity as the context.
     */
    public boolean adaInternet(){
        return Net.adaInternet(this);
    }
    @Override
    public void onBackPressed() {
        back_ah();
    }
    @Override
    public void onDestroy() {
        // Menghentikan pembaruan lokasi saat Activity dihancurkan
        if (mFusedLocation != null && mLocationCallback != null) {
            mFusedLocation.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        back_ah();
        // Every options item, not only Home, leads to back_ah, and returning false leaves the
        // event unmarked as handled.
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 1 is handled. The callback is built first because
            // requestLocationUpdates skips the request while mLocationCallback is null.
            case 1:
                // An empty grantResults array means the request was interrupted, which is treated
                // the same as a denial.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                    // Izin ACCESS_FINE_LOCATION atau ACCESS_COARSE_LOCATION diberikan, maka inisialisasi mLocationCallback dan minta pembaruan lokasi
                    initializeLocationCallback();
                    requestLocationUpdates();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Stores the value without recalculating, so it only appears in a total after a later call to
     * set_pemasukan_suami.
     */
    public void set_pemasukan_istri(int pendapatan) {
        this.pendapatan_istri = pendapatan;
    }
    /**
     * Like the wife setter, this only stores the value and does not trigger hitung_pemasukan.
     */
    public void set_pemasukan_lain(int pendapatan) {
        this.pendapatan_lain = pendapatan;
    }
    public void set_pemasukan_suami(String pendapatan) {
        // Integer.valueOf throws NumberFormatException for null, empty or formatted text such as
        // "1.000", before hitung_pemasukan is reached.
        this.pendapatan_suami = Integer.valueOf(pendapatan);
        hitung_pemasukan();
    }
    public boolean toggleArrow(View view) {

        // Only an exact rotation of 0 counts as collapsed. A tap during the 200 ms animation, with
        // the arrow partway round, sends it back to 0 and returns false.
        if (view.getRotation() == (float) 0) {
            view.animate().setDuration((long) 200).rotation((float) 180);
            return true;
        } else {
            view.animate().setDuration((long) 200).rotation((float) 0);
            return false;
        }
    }
}
