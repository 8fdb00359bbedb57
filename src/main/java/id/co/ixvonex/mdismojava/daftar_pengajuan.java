/*
 * Lists the loan applications (pengajuan) of the branch saved in preferences, read from the local
 * SQLite file md.db, and lets the user open, soft-delete or confirm upload of each one. onCreate
 * loads intent extras and preferences into fields, fills the header counts through total_center
 * and total_agt, and then either opens the pengajuan screen when no open application exists or
 * fills the list with load_pengajuan. Each database helper opens database_mdismo itself and closes
 * it before returning, except the delete prompt, which leaves it open until a button is pressed.
 * Coming back from the detail screen with request code 100 reloads the list.
 */
package id.co.ixvonex.mdismojava;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.ListPengajuan;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class daftar_pengajuan extends AppCompatActivity {
    boolean doubleBackToExitPressedOnce = false;
    private SharedPreferences preferences ;

    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;


    SearchView mSearchView;
    private RecyclerView recyclerView;
    private AdapterListPengajuan mAdapter2;
    List <ListPengajuan> items;

    private  NestedScrollView nestedSV;
    TextView nama_staff, nik_staff, cab_staff, tot_ctr_tv, tot_agt_tv;

    int currentOffset = 0;
    int currentOffsetCari = 0;
    int LIMIT = 10;
    int LIMITCARI = 10;
    /**
     * Static, so these values are shared by every instance of the screen and overwritten on each
     * onCreate.
     */
    public static String OSNAME, RELEASE, DEVICE, MODEL, PRODUCT,
            BRAND, nik_st, kode,kode_cab_st,cab_st,md;
    public static String cabang, center_anggota,kode_cabang, nama_st, nomor_center, kode_cab_pengajuan;
    Date cDate;
    String fDate, nowDate;
    SimpleDateFormat df;

    private CustomDialog dialog;

    /**
     * Set from the "khusus" extra; the value "khusus" makes load_pengajuan use the query without
     * the date filter.
     */
    String tpk = "";

    /**
     * Builds a one-button info dialog from the dialog_info layout that can be cancelled by tapping
     * outside or with the close button.
     */
    private void dialog(String _title, String _info) {
        final Dialog dialog = new Dialog(daftar_pengajuan.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.title_info)).setText(_title);
        ((TextView) dialog.findViewById(R.id.content_info)).setText(_info);
        AppCompatButton bt_close = dialog.findViewById(R.id.bt_close);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The wrap-content size is applied to the window only after show(), using a copy of its
        // current attributes.
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Rebuilds items from the database, creates a new adapter and attaches all three listener
     * sets, so every reload also resets the click handling.
     */
    private void load_pengajuan() {
        // Clearing first keeps repeated reloads, after returning from details or deleting, from
        // adding the rows twice.
        items.clear();
        String status = "";
        // The officer code filter comes from the "nik_st_tamu" preference; when it is unset the
        // empty string matches only centers whose officercode is empty.
        status = preferences.getString("nik_st_tamu", "");
        String scriptPengajuan = "";
        String[] queryArgs;
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // Both queries list applications with status oke, wait or capres in the branch
        // kode_cab_pengajuan; the non-"khusus" one also keeps only rows whose tgl is earlier than
        // nowDate, compared as text.
        if (tpk.equals("khusus")) {
            scriptPengajuan = "select a.id, a.tgl, a.clientid, a.centerid, a.namaagt, a.nohp, ifnull(a.pendapatanbersih,0) as penber, ifnull(a.kemampuanbayar,0) as kembay, a.groupid, " +
                    " ifnull(namapinjaman , '') as namapinjaman, ifnull(tujuanpinjaman, '') as tujuanpinjaman, ifnull(jenispinjaman , '' ) as jenispinjaman, ifnull(pinjamanke, '' ) as pinjamanke, ifnull(jumlahpinjaman, '') as jumlahpinjaman, ifnull(jkwaktubayar, '') as jkwaktubayar, ifnull(jkwaktupensiun , '') as jkwaktupensiun, ifnull(tgl_aju, '') as tgl_aju, ifnull(tgl_ttd, '') as tgl_ttd, ifnull(jam_aju , '') as jam_aju, ifnull(jam_ttd, '') as jam_ttd  " +
                    " , a.status, ifnull(a.inputer_capres, '') as inputer, ifnull(a.nama_inputer, '') as namain ," +
                    " ifnull(c.par, '') as par, ifnull(a.setujustafflapang, '') as setujustafflapang from pengajuan a " +
                    "inner join center_all b on a.centerid = b.centerid " +
                    "left join client_all c  on a.clientid = c.clientid  " +
                    " where  " +
                    " a.branchcode = ?" +
                    " and b.officercode = ?" +
                    "  and a.status in ( 'oke', 'wait', 'capres') group by a.id order by a.clientid";
            // Argument order must follow the placeholder order: branch first, then officer code.
            queryArgs = new String[]{kode_cab_pengajuan, status};
        } else {
            scriptPengajuan = "select a.id, a.tgl, a.clientid, a.centerid, a.namaagt, a.nohp, ifnull(a.pendapatanbersih,0) as penber, ifnull(a.kemampuanbayar,0) as kembay, a.groupid, " +
                    " ifnull(namapinjaman , '') as namapinjaman, ifnull(tujuanpinjaman, '') as tujuanpinjaman, ifnull(jenispinjaman , '' ) as jenispinjaman, ifnull(pinjamanke, '' ) as pinjamanke, ifnull(jumlahpinjaman, '') as jumlahpinjaman, ifnull(jkwaktubayar, '') as jkwaktubayar, ifnull(jkwaktupensiun , '') as jkwaktupensiun, ifnull(tgl_aju, '') as tgl_aju, ifnull(tgl_ttd, '') as tgl_ttd, ifnull(jam_aju , '') as jam_aju, ifnull(jam_ttd, '') as jam_ttd  " +
                    " , a.status, ifnull(a.inputer_capres, '') as inputer, ifnull(a.nama_inputer, '') as namain ," +
                    " ifnull(c.par, '') as par, ifnull(a.setujustafflapang, '') as setujustafflapang from pengajuan a " +
                    "inner join center_all b on a.centerid = b.centerid  and b.officercode = ? " +
                    "left join client_all c  on a.clientid = c.clientid  " +
                    " where tgl <  ?  and a.branchcode = ? " +
                    " and a.status in ( 'oke', 'wait', 'capres') group by a.id order by a.clientid";
            // Here the officer code placeholder sits in the join clause, so it comes before the
            // date and the branch.
            queryArgs = new String[]{status, nowDate, kode_cab_pengajuan};
        }
        Log.e("script", scriptPengajuan);
        // Column indexes 0 to 24 below follow the select list order; most text columns are wrapped
        // in ifnull so the equals("") checks on them cannot meet null.
        Cursor cPengajuan = database_mdismo.rawQuery(scriptPengajuan, queryArgs);
        while (cPengajuan.moveToNext()) {
            String id = cPengajuan.getString(0);
            String tgl = cPengajuan.getString(1);
            String clientid = cPengajuan.getString(2);
            String centerid = cPengajuan.getString(3);
            String namaagt = cPengajuan.getString(4);
            String nohp = cPengajuan.getString(5);
            String pendapatanbersih = cPengajuan.getString(6);
            String kemampuanbayar = cPengajuan.getString(7);
            String groupid = cPengajuan.getString(8);
            String namapinjaman = cPengajuan.getString(9);
            String tujuanpinjaman = cPengajuan.getString(10);
            String jenispinjaman = cPengajuan.getString(11);
            String pinjamanke = cPengajuan.getString(12);
            String jumlahpinjaman = cPengajuan.getString(13);
            String jkwaktubayar = cPengajuan.getString(14);
            String jkwaktupensiun = cPengajuan.getString(15);
            String a_fetch = cPengajuan.getString(16);
            String b_fetch = cPengajuan.getString(17);
            String remark1 = cPengajuan.getString(18);
            String remark2 = cPengajuan.getString(19);

            String amn = cPengajuan.getString(20);
            String inptr = cPengajuan.getString(21);
            String namain = cPengajuan.getString(22);
            String par = cPengajuan.getString(23);



            String setujustafflapang = cPengajuan.getString(24);

            // The amount shown prefers the field officer's approved amount over the requested one,
            // e.g. an empty setujustafflapang with jumlahpinjaman "5000000" shows the formatted
            // requested amount; both empty leaves f empty.
            String f = "";
            if (!setujustafflapang.equals("")) {
                f = Tools.getDecimalFormattedString(setujustafflapang);
            } else if (!jumlahpinjaman.equals("")) {
                f = Tools.getDecimalFormattedString(jumlahpinjaman);
            }

            // A term such as "12" becomes "12 Minggu"; an empty term stays empty.
            String waktubayar = "";
            if (!jkwaktubayar.equals("")) {
                waktubayar = jkwaktubayar.concat(" Minggu");
            }

            // date and time of submission / signature, joined as "date : time"
            String aju = "";
            if (!a_fetch.equals("")) {
                aju = a_fetch + " : " + remark1;
            }
            String ttd = "";
            if (!b_fetch.equals("")) {
                ttd = b_fetch + " : " + remark2;
            }

            // Keeps the last five characters of the id, e.g. "ABC1234567" gives "34567"; an id
            // shorter than five characters throws StringIndexOutOfBoundsException.
            String rankID = id.substring(id.length() - 5);

            // The first argument is an HTML-marked title joining name, client, center, group,
            // short id and loan type; income and payment ability are passed already formatted.
            items.add(new ListPengajuan(
                    namaagt + "<br><small>" + clientid + " - " + centerid + " - " + groupid + "</small>" +
                            "<br><small>ID : " + rankID + " - " + "Jenis : " + jenispinjaman + "</small>"
                    , clientid, centerid, nohp
                    , Tools.getDecimalFormattedString(pendapatanbersih), Tools.getDecimalFormattedString(kemampuanbayar)
                    , namaagt, groupid
                    , namapinjaman, tujuanpinjaman, jenispinjaman, pinjamanke, f, waktubayar,
                    jkwaktupensiun, aju, ttd, namaagt, amn, id, inptr, namain, par, setujustafflapang
            ));
            Log.e("script2", id + " - " + namaagt);
        }
        cPengajuan.close();


        //set data and list adapter
        mAdapter2 = new AdapterListPengajuan(daftar_pengajuan.this, items, 0);

        recyclerView.setAdapter(mAdapter2);
        // // on item list clicked
        mAdapter2.setOnItemClickListener(new AdapterListPengajuan.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListPengajuan obj, int position) throws JSONException, IOException {

                // Tapping a row opens agt_detil; a zero payment ability blocks this unless the
                // loan type is "TOPUP KHUSUS".
                Intent i = null;

                // kemampuanbayar was formatted when the row was built, so it is passed through
                // Tools.removeKoma before parseInt; a value that does not parse as an int throws
                // NumberFormatException.
                if (Integer.parseInt(Tools.removeKoma(obj.kemampuanbayar)) == 0) {
                    if (obj.jenispinjaman.equals("TOPUP KHUSUS")) {
                        i = new Intent(daftar_pengajuan.this, agt_detil.class);

                    } else {
                        dialog = new CustomDialog(daftar_pengajuan.this,
                                "Mohon Maaf", "Tidak bisa melanjutkan karena data " +
                                "capres tidak lengkap");
                        dialog.show();
                        return;
                    }

                } else {
                    i = new Intent(daftar_pengajuan.this, agt_detil.class);
                }

                i.putExtra("noagt", obj.clientid);
                i.putExtra("namaagt", obj.clientname);
                i.putExtra("centeragt", obj.centerid);
                i.putExtra("groupagt", obj.groupid);
                i.putExtra("par", obj.par);
                i.putExtra("id", obj.id);
                // Request code 100 is what onActivityResult checks to reload the list.
                startActivityForResult(i, 100);
            }

            @Override
            public void onLongItemClick(View view, ListPengajuan obj, int position) throws JSONException, IOException {
                // A long press on the row deletes only applications not yet signed; status "oke"
                // shows a refusal instead.
                if (obj.status_p.equals("oke")) {
                    dialog = new CustomDialog(daftar_pengajuan.this, "Mohon Maaf", "Pengajuan yang sudah " +
                            "ditandatangani tidak bisa dihapus disini");
                    dialog.show();
                } else {
                    tanya_hapus_capres(obj.id, obj.clientid, obj.clientname);
                }
            }

        });

        // This second long-press handler goes straight to the delete prompt without checking the
        // status.
        mAdapter2.setOnLongClickListener2(new AdapterListPengajuan.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListPengajuan obj, int position) throws JSONException, IOException {
            }

            @Override
            public void onLongItemClick(View view, ListPengajuan obj, int position) throws JSONException, IOException {
                tanya_hapus_capres(obj.id, obj.clientid, obj.clientname);
            }
        });

        // This second tap handler asks for confirmation and then calls upload_pengajuan with the
        // row id.
        mAdapter2.setOnItemClickListener2(new AdapterListPengajuan.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListPengajuan obj, int position) throws JSONException, IOException {
                AlertDialog.Builder pembuka = new AlertDialog.Builder(daftar_pengajuan.this);
                pembuka.setTitle("Halo " + nama_st);
                pembuka.setMessage("Yakin ingin mengupload pengajuan Ibu " + obj.namareal + " ?");
                pembuka.setPositiveButton("Yakin", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        try {
                            upload_pengajuan(obj.id);
                        } catch (JSONException e) {
                            // Checked exceptions are wrapped because
                            // DialogInterface.OnClickListener.onClick cannot declare them.
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });

                pembuka.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        database_mdismo.close();
                    }
                });
                pembuka.show();
            }

            @Override
            public void onLongItemClick(View view, ListPengajuan obj, int position) throws JSONException, IOException {

            }
        });

        // Closes the connection opened at the start; the listeners above reopen it themselves when
        // they need it.
        database_mdismo.close();
    }

    /**
     * Counts client rows joined to centers of branch kode_cabang; the COUNT aggregate always
     * yields one row, so the result is not null and the unboxing in onCreate holds.
     */
    private Integer total_agt() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        String jumlahagtt = "select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid " +
                " where a.branchcode = ?" +
                "  ";
        Cursor cJumlahAgtt = database_mdismo.rawQuery(jumlahagtt, new String[]{kode_cabang});

        Integer total = null;

        while (cJumlahAgtt.moveToNext()) {
            total = cJumlahAgtt.getInt(0);
        }
        cJumlahAgtt.close();


        database_mdismo.close();
        return total;

    }

    /**
     * Counts distinct centers of branch kode_cabang that have at least one client in the same
     * branch, so centers without clients are not counted.
     */
    private Integer total_center() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        String jumlahagtt = "SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center_all a\n" +
                "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = ?";
        Cursor cJumlahAgtt = database_mdismo.rawQuery(jumlahagtt, new String[]{kode_cabang});

        Integer total = null;

        while (cJumlahAgtt.moveToNext()) {
            total = cJumlahAgtt.getInt(0);
        }
        cJumlahAgtt.close();


        database_mdismo.close();
        return total;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_anggota);

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);

        Intent i = getIntent();
        // Clears the saved search term each time the screen is created.
        preferences.edit().putString("cari", "").apply();

        // getExtras() is null when the intent carries no extras; the caught NullPointerException
        // then falls back to no center filter and the "Semua Center" label.
        try {
            center_anggota = i.getExtras().getString("center_anggota");
            nomor_center = "Center : " + center_anggota;
        } catch (NullPointerException e) {
            center_anggota = "";
            nomor_center = "Semua Center";
        }

        try {
            tpk = i.getExtras().getString("khusus");


        } catch (NullPointerException e) {
            tpk = "";
        }


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        items = new ArrayList<>();
        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");


        cab_st = preferences.getString("cabang", "");
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");
        kode_cab_st = preferences.getString("kodecabang", "");
        // kode_cab_pengajuan and kode_cabang are read from the same preference key; the first
        // filters the list, the second the header counts.
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");

        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText("Data Cabang : " + cabang);

        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(kode_cabang);

        cab_staff = (TextView) findViewById(R.id.cab_staff);
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        // Year-month-day text used as the upper bound for tgl in the non-"khusus" query.
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Pengajuan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = preferences.getString("tgl_sinkron", "");
        tot_ctr_tv = (TextView) findViewById(R.id.total_center);
        tot_agt_tv = (TextView) findViewById(R.id.total_anggota);

        // Both counts run before the list query, each opening and closing the database on its own.
        String tot_ctr = Integer.toString(total_center());
        String tot_agt = Integer.toString(total_agt());

        tot_ctr_tv.setText(tot_ctr);
        tot_agt_tv.setText(tot_agt);

        // The check counts open applications across the whole pengajuan table, not only this
        // branch; when there are none the pengajuan screen is started and the list is not loaded.
        if (total_capres_pengajuan() == 0) {
            Intent abl = new Intent(this, pengajuan.class);
            startActivity(abl);
        } else {
            load_pengajuan();

        }

    }

    /**
     * Reads the application with id id2, joined to its product name and photo and signature file
     * codes, and builds a JSONArray with one JSONObject per row holding id, tgl, branchcode and
     * centerid.
     */
    public void upload_pengajuan(String id2) throws JSONException, IOException {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        String script = "SELECT a.id,a.tgl,a.branchcode,a.centerid,a.groupid,a.clientid,a.namaagt,a.statusnikah,a.namasuami,a.alamat,a.jml_family,a.nohp," +
                " a.pinjke,a.loanamount,a.period,a.jmlmg,a.purposename,a.saldowajib,a.saldopensiun,a.saldosukarela,a.saldohariraya,a.totalsimpanan," +
                " a.kehadiran,a.menunggak,a.tanggungrenteng,a.dinding,a.atap,a.lantai,a.kondisiasetnonpro,a.totalasetnonpro,a.adalembaga,a.namalembaga," +
                " a.pinjamanlembagalain,a.proyeksilunaslembagalain,a.catatan,a.pendapatansuami,a.pendapatanistri,a.pendapatanlain,a.biayarumahtangga," +
                " a.biayapendidikan,a.biayalain,a.angsurankomida,a.angsuranlain,a.totalpendapatanrumahtangga,a.totalbiayarumahtangga,a.pendapatanbersih," +
                " a.kemampuanbayar,a.namapinjaman,b.productname,a.tujuanpinjaman,a.jenispinjaman,a.pinjamanke,a.jumlahpinjaman,a.jkwaktubayar,a.jkwaktupensiun," +
                " a.setujustafflapang,a.tgl_aju,a.inputer_capres,a.nama_inputer,a.aprv_nikof,a.nama_nikof,c.kode_file_foto,c.kode_file_ttd_1,c.nama_ttd_2," +
                " c.kode_file_ttd_2,c.nama_ttd_3,c.kode_file_ttd_3,c.nama_ttd_4,c.kode_file_ttd_4,a.status FROM pengajuan a LEFT JOIN productloan b " +
                "ON a.jenispinjaman=b.productid LEFT JOIN foto_pen c ON a.id=c.id WHERE a.id = ?";

        // With the id as key the query returns at most one row per id; an unknown id gives an
        // empty array.
        Cursor cPengajuan = database_mdismo.rawQuery(script, new String[]{id2});
        final JSONArray pengajuanArray = new JSONArray();
        while (cPengajuan.moveToNext()) {
            JSONObject pengajuanObj = new JSONObject();
            pengajuanObj.put("id", cPengajuan.getString(0));
            pengajuanObj.put("tgl", cPengajuan.getString(1));
            pengajuanObj.put("branchcode", cPengajuan.getString(2));
            pengajuanObj.put("centerid", cPengajuan.getString(3));



            pengajuanArray.put(pengajuanObj);
        }
        cPengajuan.close();
        database_mdismo.close();

    }

    /**
     * Asks before marking the application deleted; the dialog cannot be cancelled, so one of its
     * two buttons ends it.
     */
    private void tanya_hapus_capres(String idx, String noagt, String clientname) {
        // The connection opened here stays open while the dialog is shown and is closed either by
        // Batal or right after the update.
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        AlertDialog.Builder ptnBuilder = new AlertDialog.Builder(this);
        ptnBuilder.setTitle("Yakin menghapus capres Ibu " + clientname);
        ptnBuilder.setCancelable(false);
        ptnBuilder.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                String tabel = "pengajuan";
                ContentValues cv = new ContentValues();
                // Deletion only sets status to "hapus"; the row stays in the table but drops out
                // of the list, which shows only oke, wait and capres.
                cv.put("status", "hapus");
                String where = "id = ?";
                database_mdismo.update(tabel, cv, where, new String[]{idx});
                database_mdismo.close();
                // Reloading reopens the database, rebuilds the adapter and closes the connection.
                load_pengajuan();

            }
        });

        ptnBuilder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                database_mdismo.close();
            }
        });

        ptnBuilder.create().show();
    }

    /**
     * Counts rows with status oke, wait or capres in the whole table; onCreate uses zero to skip
     * straight to the pengajuan screen.
     */
    private Integer total_capres_pengajuan() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        String jumlahcapres = "select count(clientid) as total from pengajuan where status in ( 'oke', 'wait', 'capres') ";
        Cursor cJumlahcapres = database_mdismo.rawQuery(jumlahcapres, null);

        Integer total = null;

        while (cJumlahcapres.moveToNext()) {
            total = cJumlahcapres.getInt(0);
        }
        cJumlahcapres.close();


        database_mdismo.close();
        return total;

    }

    /**
     * Only the logob view has an action, opening the pengajuan screen; other ids do nothing.
     */
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.logob:
                Intent abl = new Intent(this, pengajuan.class);
                startActivity(abl);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result from agt_detil reloads the list whatever the result code, since the detail
        // screen may have changed the applications.
        if (requestCode == 100) {
            load_pengajuan();
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes only this screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar up arrow, opens the pengajuan screen before the
        // default handling runs.
        Intent abl = new Intent(this, pengajuan.class);
        startActivity(abl);
        return super.onOptionsItemSelected(item);
    }
}
