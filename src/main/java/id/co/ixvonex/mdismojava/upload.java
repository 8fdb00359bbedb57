/*
 * Lists a field officer's meeting centers for one chosen day from the local SQLite file md.db,
 * shows each center's net cash figure, and sends one center's day data to the servers. onCreate
 * loads the officer's identity from preferences into static fields, sets fDate to today and calls
 * load_center, which rebuilds the list and its click handlers. The date picker changes fDate and
 * reloads. An upload runs cek_kunci_upload, then upload_trx, which posts JSON through Volley,
 * sends photos to Firebase Storage and mirrors the data in Realtime Database; pengaman_jumlah_trx
 * then compares row counts before approval starts. Other paths draw a PDF receipt per center or
 * resend disbursement photos only.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import id.co.ixvonex.mdismojava.model.ListCenterUpload;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class upload extends AppCompatActivity {
    private static String URL_UPLOAD = "https://www.coop.example/mdismo/tangkep_java_news.php";
    private static String URL_CEK = "https://www.coop.example/mdismo/cek_open.php";
    /**
     * Preferences file read in onCreate for the officer's identity. load_center also reads the
     * "boleupload" flag from it on every call.
     */
    private SharedPreferences preferences;
    /**
     * Endpoint that upload_trx posts all of a center's day data to. A reply containing "oke"
     * counts as accepted, and one containing "terkunci" counts as locked.
     */
    private static final String URL_UPLOAD2 = "https://mesin.coop.example/upload_trx";
    /**
     * Endpoint that cek_kunci_upload asks whether the center is locked, before any local data is
     * gathered.
     */
    private static final String URL_CEK_KUNCI = "https://coop.example/mdismo/syn_java/dev_cek_kunci_upload.php";
    /**
     * Root content view, used as the anchor for both custom snackbars.
     */
    private View parent_view;
    /**
     * Shared handle to md.db. total_center and total_agt close it when they finish, while
     * load_center and upload_trx close and reopen it. Code that reads it must therefore run after
     * one of those reopenings.
     */
    SQLiteDatabase database_mdismo;
    /**
     * Creation date in Indonesian long form, printed below the totals of each PDF receipt.
     */
    String formattedDate;
    Date cDate;
    TextView nama_staff, nik_staff, cab_staff;
    /**
     * Field officer code read from "nik_staff_lapang". It is matched as officercode in the center
     * queries, filters trx, droping and pelunasan rows, and appears in PDF file names and Realtime
     * Database paths. It is static, so other code can read it as upload.nik.
     */
    public static String nik=null;
    /**
     * Meeting-day value matched against center.meetingday in every center query, so only that
     * day's centers are listed and uploaded.
     */
    public static  String md=null;
    /**
     * Branch code used in every SQL filter, in the POST body and in the Storage and Realtime
     * Database paths. cabang below holds the text shown next to it in the header.
     */
    public static String kode_cabang=null;
    public static String cabang=null;
    public static String nama=null;
    public static String kode=null;
    /**
     * Device id from preferences. It is sent as devid in the POST and written under the DEV_ID
     * path.
     */
    public static String dev_st=null;
    /**
     * Logged-in user id from the "nik" preference, separate from nik. It is sent as nik_inputer,
     * with the lock check, and under the INPUTER path with slashes turned into dashes.
     */
    public static String nik_st=null;
    /**
     * App version code as text. It stays "0" on devices older than Android P, because onCreate
     * reads only getLongVersionCode.
     */
    String versionCode;
    SimpleDateFormat df;
    /**
     * List view. load_center gives it a new adapter on every reload.
     */
    private RecyclerView recyclerView;
    private CustomDialog dialog;
    private DatabaseReference mDatabase;
    /**
     * Realtime Database root assigned in onCreate. upload_trx writes its mirror paths under it, so
     * it must be set before any upload can run.
     */
    DatabaseReference databaseReference ;
    /**
     * Backing list for the adapter. load_center clears and refills it in place.
     */
    List<ListCenterUpload> items;
    /**
     * Local database file name opened by every method here.
     */
    String DB_NAME = "md.db";
    /**
     * fDate is the yyyy-MM-dd day being viewed and uploaded. nowDate is today in the same format.
     * tglfile is a creation timestamp used only in PDF file names.
     */
    String nowDate,fDate,tglfile;
    /**
     * lebih is the extra vertical offset that has built up in the PDF being drawn. Multi-line loan
     * cells grow it, and it is reset to 0 after each PDF.
     */
    Integer lebih=0,totlo=0;
    /**
     * Runnable body used after the lock check. upload_trx declares checked exceptions that
     * Runnable.run cannot throw, so they are rethrown as RuntimeException.
     */
    final void jalankan_upload(String xcenter) {
        try {
            upload_trx(xcenter);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rebuilds the center list for fDate. One aggregate query lists the officer's centers for md
     * with client counts and the day's trx inflow and outflow. Per center, several single-row sums
     * then add droppings, installments, repayments, withdrawals, DNR and disbursements into a net
     * figure. Sums over all centers fill the three header totals, and a new adapter is installed
     * with its click handlers.
     */
    final void load_center() {
        // Closing first avoids holding a second open handle when this runs again from
        // pull-to-refresh, the date picker or an upload reply.
        if (database_mdismo != null && database_mdismo.isOpen()) database_mdismo.close();
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // The list is cleared first because the same list is refilled on every reload; without
        // this, each refresh would duplicate every center.
        items.clear();
        findViewById(R.id.lyt_total).setVisibility(View.VISIBLE);
        // Running sums over all centers. titip_tomp collects inflow and titip_pengeluaran_total
        // collects outflow. titip_tomsimwdkel and titip_total_all both collect the per-center net.
        Integer titip_tomp = 0, titip_pengeluaran_total = 0, titip_tomsimwdkel = 0, titip_total_all = 0;
        // Read once per reload and captured by the click handler. Only the value "gabole" blocks
        // uploads, and onCreate stores "bole" before the first load.
        final String boleuploadga = preferences.getString("boleupload", "");
        // Subquery c sums each center's trx values (dapat) and withdrawals (keluar) for the date
        // through a LEFT JOIN, so a center with no transactions still appears with 0. The outer
        // query adds the client count and orders by meeting time. A center with no client rows is
        // left out, because both joins to client are inner joins.
        String query = "SELECT a.centerid,a.centername,a.meetingtime,c.dapat,c.keluar ,count(b.clientid) as tot \n"
                + "                FROM center a INNER JOIN client b ON a.branchcode=b.branchcode AND a.centerid=b.centerid \n"
                + "                INNER JOIN (SELECT a.centerid, ifnull(sum(b.value),0) AS dapat, ifnull(sum(b.withdrawal),0) AS keluar \n"
                + "                FROM client a INNER JOIN center aa ON a.centerid=aa.centerid AND aa.officercode = ? \n"
                + "                AND meetingday = ? LEFT JOIN trx b ON a.clientid=b.clientid AND b.tgl = ? \n"
                + "                WHERE a.branchcode = ? GROUP BY a.centerid ORDER BY aa.meetingtime) c ON a.centerid=c.centerid \n"
                + "                WHERE a.branchcode = ? AND officercode = ? AND meetingday = ? GROUP BY a.centerid,a.centerid \n"
                + "                ORDER BY meetingtime";
        // Arguments in placeholder order: officer and meeting day for the subquery's center join,
        // fDate for trx, branch for the subquery's WHERE, then branch, officer and meeting day for
        // the outer filter.
        Cursor dt_center = database_mdismo.rawQuery(query, new String[]{nik, md, fDate, kode_cabang, kode_cabang, nik, md});
        // trx rows whose jenis is LOAN are loan installments. The sums below split trx into this
        // kind and every other kind.
        String jenis = "LOAN";
        // One pass per center. Each pass runs its own small queries and closes every cursor before
        // the next center.
        while (dt_center.moveToNext()) {
            String titip_center = dt_center.getString(0);
            String titip_nama_center = dt_center.getString(1);
            String titip_jamcenter = dt_center.getString(2);
            Integer titip_pemasukan = dt_center.getInt(3);
            Integer titip_pengeluaran = dt_center.getInt(4);
            String titip_tot_agt = dt_center.getString(5);
            // Status of this center's upload_data row for the date, or empty when there is no row.
            // upload_trx sets it to "upload" when the server accepts, and back to empty when the
            // center is locked.
            Cursor cairss = database_mdismo.rawQuery("select status from upload_data where cabang = ? and center = ?  and tgl = ?", new String[]{kode_cabang, titip_center, fDate});
            String titip_cairss = "";
            while (cairss.moveToNext()) {
                titip_cairss = cairss.getString(0);
            }
            cairss.close();
//ambil dropping masuk
            Cursor cdropk = database_mdismo.rawQuery("select ifnull(sum(jumlah),0) as total from droping where tanggal = ? and  ke = ?  and nik = ?", new String[]{fDate, titip_center, nik});
            Integer titip_drok = 0;
            // An aggregate with ifnull always returns exactly one row, so this loop runs once and
            // never leaves null. The same holds for the sum queries below.
            while (cdropk.moveToNext()) {
                titip_drok = cdropk.getInt(0);
            }
            cdropk.close();
//ambil setoran pinjaman (LOAN)
            Cursor totloanper = database_mdismo.rawQuery("select ifnull(sum(value),0) as total from trx where cabang = ? and center = ?  and tgl = ? and jenis = ? ", new String[]{kode_cabang, titip_center, fDate, jenis});
            Integer pencaireran = 0;
            while (totloanper.moveToNext()) {
                pencaireran = totloanper.getInt(0);
            }
            totloanper.close();
            // Repayments (pokok plus nisbah) by the center's clients on the date. They are added
            // to installments below to form the loan inflow.
            Cursor totloanpelunasan = database_mdismo.rawQuery("SELECT ifnull(sum(b.pokok+b.nisbah),0) AS total FROM client a INNER JOIN pelunasan b ON a.clientid=b.clientid WHERE branchcode=? AND centerid=? AND b.tgl=?", new String[]{kode_cabang, titip_center, fDate});
            Integer penccar = 0;

            while (totloanpelunasan.moveToNext()) {
                penccar = totloanpelunasan.getInt(0);
            }
            totloanpelunasan.close();
            // Example: installments of 500,000 and repayments of 150,000 give a loan inflow of
            // 650,000.
            Integer pencaireran_limit = pencaireran + penccar;
//total pemasukan selain LOAN
            Cursor cari = database_mdismo.rawQuery("select ifnull(sum(value),0) as total from trx where cabang = ? and center = ? and tgl = ? and jenis != ?", new String[]{kode_cabang, titip_center, fDate, jenis});
            Integer totlo_per = 0;
            while (cari.moveToNext()) {
                totlo_per = cari.getInt(0);
            }
            cari.close();
//pengeluaran dari trx
            Cursor totlowe = database_mdismo.rawQuery("select ifnull(sum(withdrawal),0) as total from trx where cabang = ? and center = ? and tgl = ? and jenis != ?", new String[]{kode_cabang, titip_center, fDate, jenis});

            Integer totloppo_per = 0;
            while (totlowe.moveToNext()) {
                totloppo_per = totlowe.getInt(0);
            }
            totlowe.close();
//total penarikan simpanan
            Cursor ctot_keluar = database_mdismo.rawQuery("SELECT ifnull(sum(b.penarikan),0) as total  FROM client a inner join keluar b on a.clientid = b.clientid  WHERE branchcode = ? AND centerid = ?  and b.tgl = ?", new String[]{kode_cabang, titip_center, fDate});
            Integer tot_keluar_mdismo = 0;
            while (ctot_keluar.moveToNext()) {
                tot_keluar_mdismo = ctot_keluar.getInt(0);
            }
            ctot_keluar.close();
            // Both withdrawal sources are added first and then negated together, so they subtract
            // from the net.
            totloppo_per = totloppo_per + tot_keluar_mdismo;
            Integer totloppo_per1 = totloppo_per * -1;
//droping keluar dari center ini
            Cursor cari2 = database_mdismo.rawQuery("select ifnull(sum(jumlah),0) as total from droping where tanggal = ? and  dari = ? and nik = ?", new String[]{fDate, titip_center, nik});
            Integer totlo_per2 = 0;
            while (cari2.moveToNext()) {
                totlo_per2 = cari2.getInt(0);
            }
            totlo_per2=totlo_per2*-1;
            cari2.close();
//DNR
            Cursor dnrh = database_mdismo.rawQuery("select ifnull(sum(dnr),0) as dnr from dnr where cab = ? and cen = ? and date(tanggal) = ?", new String[]{kode_cabang, titip_center, fDate});
            Integer totlo_dnr = 0;
            while (dnrh.moveToNext()) {
                totlo_dnr = dnrh.getInt(0);
            }
            dnrh.close();
//pencairan yang sudah cair
            Cursor ktot2 = database_mdismo.rawQuery("select ifnull(sum(loanamount),0) as total from disburse where branchcode = ? and centerid = ? and disbdate = ? and cair = 'sudah'", new String[]{kode_cabang, titip_center, fDate});
            Integer totcar = 0;
            while (ktot2.moveToNext()) {
                totcar = ktot2.getInt(0);
            }

            totcar = totcar * -1;
            ktot2.close();
//menghitung pemasukan, pengeluaran
            Integer titip_total_all1 = totcar + totloppo_per1 + totlo_per2 + totlo_dnr + totlo_per + pencaireran_limit + titip_drok;

            titip_tomsimwdkel = titip_total_all1 + titip_tomsimwdkel;
            // Header inflow adds repayments and DNR to dapat, and dapat already holds every trx
            // value including LOAN.
            titip_tomp = penccar + totlo_dnr + titip_pemasukan + titip_tomp;
            // Header outflow is the trx withdrawals from the main query plus the keluar
            // withdrawals.
            titip_pengeluaran_total = tot_keluar_mdismo + titip_pengeluaran + titip_pengeluaran_total;
            titip_total_all = titip_total_all1 + titip_total_all;

            // A negative net is shown red, and zero or positive blue. For example, -25000 becomes
            // "-25,000" in red, and this markup string is passed as the item's display text.
            String cek=titip_total_all1 < 0 ? "red" : "blue";
            String ket="<font color=\""+cek+"\">"+getFormatedAmount(titip_total_all1)+"</font>";

            // The component figures are stored on the item, so the report dialog can show them
            // without querying again.
            items.add(new ListCenterUpload(titip_center, titip_nama_center, ket,titip_cairss,titip_tot_agt,titip_drok,pencaireran_limit,totlo_per,totlo_dnr,totlo_per2,totloppo_per1,totcar,titip_total_all1,boleuploadga));
        }
        dt_center.close();
        TextView totpemasukan = findViewById(R.id.pemasukan_total);
        TextView totpengeluaran = findViewById(R.id.pengeluaran_total);
        TextView maskel = findViewById(R.id.total_maskel);
        totpemasukan.setText(getFormatedAmount(titip_tomp));
        totpengeluaran.setText(getFormatedAmount(titip_pengeluaran_total));
        maskel.setText(getFormatedAmount(titip_tomsimwdkel));
        // A new adapter is created on every reload, so each handler below captures the current
        // items and the current flag value.
        AdapterListCenterUpload adapter = new AdapterListCenterUpload(this, items,0);
        // The adapter is told whether the viewed day is today, by comparing the two yyyy-MM-dd
        // strings.
        adapter.setIsHariIni(fDate.equals(nowDate));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterListCenterUpload.OnItemClickListener() {
            public void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {
                // The "gabole" flag stops the upload with a dialog. Any other value goes through
                // the lock-checked upload path.
                if(boleuploadga.equals("gabole")){
                    (new CustomDialog(upload.this, "Maaf", "Cabang " + upload.cabang + " belum diperbolehkan upload data")).show();
                }else{
                    // Mulai cek kunci MIS lalu upload, baru hitung jumlah transaksi di server
                    upload_dengan_pengaman(obj.nomor_center);
                }
            }

            @Override
            public void onLongItemClick(View view, ListCenterUpload obj, int pos) throws JSONException, IOException {

            }
        });
// onclick pdf
        adapter.setOnItemClickListener4(new AdapterListCenterUpload.OnItemClickListener() {
            public void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {
                try {
                    // Builds and shares the receipt PDF. Any failure, including a write error
                    // rethrown from it, ends in a toast with the message instead of escaping the
                    // click handler.
                    runQueryAndCreatePdf(obj.nomor_center,kode_cabang);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("gagal",e.getMessage());
                    Toast.makeText(upload.this, "Gagal Buat PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongItemClick(View view, ListCenterUpload obj, int pos) throws JSONException, IOException {

            }
        });
// onclick upload ulang
        adapter.setOnItemClickListener2(new AdapterListCenterUpload.OnItemClickListener() {
            public void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {
                // A re-upload asks for confirmation first, then goes through the same lock-checked
                // path as the first upload.
                AlertDialog.Builder dialog = new AlertDialog.Builder(upload.this);
                dialog.setMessage("Halo " + nama + ", Yakin ingin mengupload ulang center " + obj.nomor_center + " ?");
                dialog.setPositiveButton("Yakin", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        upload_dengan_pengaman(obj.nomor_center);
                    }
                });
                dialog.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes and reopens the shared database handle; nothing is
                        // sent.
                        database_mdismo.close();
                        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                    }
                });
                dialog.show();

            }

            @Override
            public void onLongItemClick(View view, ListCenterUpload obj, int pos) throws JSONException, IOException {

            }
        });
//        onclick report
        adapter.setOnItemClickListener3(new AdapterListCenterUpload.OnItemClickListener() {
            public void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {
                // Opens the breakdown dialog from figures already stored on the item.
                dialog_report(obj.nomor_center, obj.drom, obj.tomp, obj.tosim, obj.dnr, obj.drok, obj.tomsimwdkel, obj.cair, obj.total_all);

            }

            @Override
            public void onLongItemClick(View view, ListCenterUpload obj, int pos) throws JSONException, IOException {

            }
        });

        adapter.setOnItemClickListener5(new AdapterListCenterUpload.OnItemClickListener() {
            public void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {
                // Opens the center's member screen with branch, center and client count, the same
                // intent the long-press handler sends.
                Intent intent = new Intent(upload.this, center.class);
                intent.putExtra("center_agt", obj.nomor_center);
                intent.putExtra("cabang_agt", kode_cabang);
                intent.putExtra("totc", obj.totc);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, ListCenterUpload obj, int pos) throws JSONException, IOException {

            }
        });

        //        onclick enter data agt
        adapter.setOnLongClickListener2(new AdapterListCenterUpload.OnItemClickListener() {
            public void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {

            }

            @Override
            public void onLongItemClick(View view, ListCenterUpload obj, int pos) throws JSONException, IOException {
                Intent intent = new Intent(upload.this, center.class);
                intent.putExtra("center_agt", obj.nomor_center);
                intent.putExtra("cabang_agt", kode_cabang);
                intent.putExtra("totc", obj.totc);
                startActivity(intent);
                     }
        });


    }

    /**
     * Draws a one-page PDF receipt for one center on fDate, with one row per client and the
     * client's loan lines stacked beneath. It writes the file to the public Downloads folder and
     * opens a share chooser. The page height is chosen from the row count before drawing, and the
     * field lebih carries extra height from row to row.
     */
    private void runQueryAndCreatePdf(String id_center, String kode_cabang)   throws Exception{
        String jenis = "LOAN";
//isi data
        String query = "SELECT a.groupid,a.clientid,a.clientname,c.loanamount AS disburse, ifnull(cc.loanamount,'-') AS disburseno, ifnull(c.productid, '-') as productid,d.value AS cicilan,   ga.accountno AS nowajib,  ifnull(ga.balanceavailable,0) as bwajib, gb.accountno AS nosukarela, ifnull(gb.balanceavailable,0) as bsukarela, gc.accountno AS nopensiun, ifnull(gc.balanceavailable,0) as bpensiun,  gd.accountno AS nohariraya, ifnull(gd.balanceavailable,0) as braya, ge.accountno AS nokhusus, ifnull(ge.balanceavailable,0) as bkhusus, gf.accountno AS noqurban, ifnull(gf.balanceavailable,0) as bqurban, gg.accountno AS nosipadan, ifnull(gg.balanceavailable,0) as bpadan," +
                "(IFNULL(e.value,0)-IFNULL(e.withdrawal,0)) AS wajib,(IFNULL(f.value,0)-IFNULL(f.withdrawal,0)) AS sukarela,(IFNULL(g.value,0)-IFNULL(g.withdrawal,0)) AS pensiun, (IFNULL(h.value,0)-IFNULL(h.withdrawal,0)) AS hariraya,(IFNULL(i.value,0)-IFNULL(i.withdrawal,0)) AS khusus,(IFNULL(j.value,0)-IFNULL(j.withdrawal,0)) AS qurban, (IFNULL(k.value,0)-IFNULL(k.withdrawal,0)) AS sipadan , mm.cicilanke, mm.cicilankereal, aac.jenistopup FROM client a LEFT JOIN disburse c ON a.BranchCode=c.branchcode AND a.CenterID=c.centerid AND a.clientid=c.clientid AND c.disbdate=? AND c.cair='sudah' LEFT JOIN mdloan aac ON c.loan_lama = aac.TopUpLoanNo " +
                "LEFT JOIN disburse cc ON a.BranchCode=cc.branchcode AND a.CenterID=cc.centerid AND a.clientid=cc.clientid AND cc.disbdate=? AND cc.cair IN ('no','batal') " +
                "LEFT JOIN (SELECT sum(value) AS value,clientid FROM trx WHERE cabang=? AND center=? AND jenis=? AND tgl=? GROUP BY clientid) d ON a.clientid=d.clientid " +
                "LEFT JOIN DailySaving ga ON ga.Tanggal=? AND a.BranchCode=ga.BranchCode AND a.CenterID=ga.CenterID AND a.GroupID=ga.GroupID AND a.clientid=ga.ClientID AND ga.ProductID='002.0001' " +
                "LEFT JOIN DailySaving gb ON gb.Tanggal=? AND a.BranchCode=gb.BranchCode AND a.CenterID=gb.CenterID AND a.GroupID=gb.GroupID AND a.clientid=gb.ClientID AND gb.ProductID='002.0003' " +
                "LEFT JOIN DailySaving gc ON gc.Tanggal=? AND a.BranchCode=gc.BranchCode AND a.CenterID=gc.CenterID AND a.GroupID=gc.GroupID AND a.clientid=gc.ClientID AND gc.ProductID='002.0004' " +
                "LEFT JOIN DailySaving gd ON gd.Tanggal=? AND a.BranchCode=gd.BranchCode AND a.CenterID=gd.CenterID AND a.GroupID=gd.GroupID AND a.clientid=gd.ClientID AND gd.ProductID='002.0007' " +
                "LEFT JOIN DailySaving ge ON ge.Tanggal=? AND a.BranchCode=ge.BranchCode AND a.CenterID=ge.CenterID AND a.GroupID=ge.GroupID AND a.clientid=ge.ClientID AND ge.ProductID='002.0008' " +
                "LEFT JOIN DailySaving gf ON gf.Tanggal=? AND a.BranchCode=gf.BranchCode AND a.CenterID=gf.CenterID AND a.GroupID=gf.GroupID AND a.clientid=gf.ClientID AND gf.ProductID='002.0009' " +
                "LEFT JOIN DailySaving gg ON gg.Tanggal=? AND a.BranchCode=gg.BranchCode AND a.CenterID=gg.CenterID AND a.GroupID=gg.GroupID AND a.clientid=gg.ClientID AND gg.ProductID='002.0010' " +
                "LEFT JOIN trx e ON a.BranchCode=e.cabang AND a.CenterID=e.center AND a.clientid=e.clientid AND e.jenis='WAJIB' AND e.tgl=? " +
                "LEFT JOIN trx f ON a.BranchCode=f.cabang AND a.CenterID=f.center AND a.clientid=f.clientid AND f.jenis='SUKARELA' AND f.tgl=? " +
                "LEFT JOIN trx g ON a.BranchCode=g.cabang AND a.CenterID=g.center AND a.clientid=g.clientid AND g.jenis='PENSIUN' AND g.tgl=? " +
                "LEFT JOIN trx h ON a.BranchCode=h.cabang AND a.CenterID=h.center AND a.clientid=h.clientid AND h.jenis='HARIRAYA' AND h.tgl=? " +
                "LEFT JOIN trx i ON a.BranchCode=i.cabang AND a.CenterID=i.center AND a.clientid=i.clientid AND i.jenis='KHUSUS' AND i.tgl=? " +
                "LEFT JOIN trx j ON a.BranchCode=j.cabang AND a.CenterID=j.center AND a.clientid=j.clientid AND j.jenis='QURBAN' AND j.tgl=? " +
                "LEFT JOIN trx k ON a.BranchCode=k.cabang AND a.CenterID=k.center AND a.clientid=k.clientid AND k.jenis='SIPADAN' AND k.tgl=?  " +
                "left join dailyloan mm on a.clientid = mm.clientid " +
                "WHERE a.branchcode=? AND a.centerid=? GROUP BY a.clientid ORDER BY a.groupid,a.clientid";
        Log.e("query",query);
        // DailySaving.Tanggal is matched against the date plus a midnight time string, while the
        // trx and disburse dates are matched against the bare date.
        String tglJam = fDate + " 00:00:00";
        // 22 arguments in placeholder order: two disbursement dates, then the installment
        // subquery's branch, center, kind and date. Next come seven DailySaving timestamps and
        // seven trx dates, then branch and center for the WHERE clause.
        String[] queryArgs = new String[]{fDate, fDate, kode_cabang, id_center, jenis, fDate,
                tglJam, tglJam, tglJam, tglJam, tglJam, tglJam, tglJam,
                fDate, fDate, fDate, fDate, fDate, fDate, fDate,
                kode_cabang, id_center};
        Cursor centerdata = database_mdismo.rawQuery(query, queryArgs);
        // A second, identical cursor exists only to be counted, because getRowCount closes the
        // cursor it receives and centerdata is still needed for drawing.
        Cursor hit_rose = database_mdismo.rawQuery(query, queryArgs);
        PdfDocument document = new PdfDocument();
        Integer  rows = getRowCount(hit_rose);
        Integer rrs=0;
        // Page height grows in steps with the client count: up to 20 rows gives 2500, up to 30
        // gives 3500 and up to 40 gives 4500. Above 40 it is (rows + 9) / 10 * 1000 + 500 in
        // integer math. For 45 rows that is 54 / 10 = 5, so 5500; for 51 rows it is 60 / 10 = 6,
        // so 6500.
        if (rows <= 20) {
            rrs = 2500;
        } else if (rows <= 30) {
            rrs = 3500;
        } else if (rows <= 40) {
            rrs = 4500;
        } else {
            rrs = (rows + 9) / 10 * 1000 + 500;
        }
        Log.e("rows",String.valueOf(rrs));
        // Fixed page width. Everything drawn below is placed by absolute coordinates within it.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(3302, rrs, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();
        Paint titlePaint = new Paint();
        Paint paint = new Paint();
        int color = Color.BLACK;
        titlePaint.setColor(color);
        paint.setColor(color);
        titlePaint.setTextSize(40);

        paint.setTextSize(25);

        // Load logo, Draw logo
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.kop3);
        // The logo is scaled to half its size, centered horizontally, and placed 2 points from the
        // top.
        int logoWidth = logo.getWidth() / 2;
        int aspectRatio = logo.getWidth();
        int logoHeight = logo.getHeight() / 2;
        canvas.drawBitmap(Bitmap.createScaledBitmap(logo, logoWidth, logoHeight, true), (pageInfo.getPageWidth() - logoWidth) / 2, 2, null);

        // Draw title

        String title = "BUKTI TRANSAKSI CENTER - MDISMO";
        int titleWidth = (int) titlePaint.measureText(title);
        // The title is centered from its measured width, then shifted 100 to the right.
        canvas.drawText(title, (pageInfo.getPageWidth() - titleWidth) / 2 + 100, 250, titlePaint);

        // Draw subtitle
        String subtitle = id_center + " - " + nik + " - " + nama + " - " + kode_cabang;
        canvas.drawText(subtitle, 50, 300, paint);


        // Draw header
        final int initialX = 50; // Initial X position
        final int initialY = 350; // Y position
        final int columnWidth = 110; // Width of each column
        final int lineEndX = 3150; // ujung kanan garis tabel

        // Header x positions step from 50: Ke - Real at 360, Jenis 470, Amount 540, Balance 670,
        // CICILAN 800, PENCAIRAN 930, DNR 1070 and W-Bal 1150. The remaining columns follow 130
        // apart, up to TOTAL at 2970. The row and TOTAL drawing below reuse these x values, so any
        // change here must be mirrored there.
        String headers = "ANGGOTA";
        int currentX = initialX;

        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth + 200;
        headers = "Ke - Real";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth;
        headers = "Jenis";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth-40;
        headers = "Amount";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "Balance";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "CICILAN";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "PENCAIRAN";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+30;
        headers = "DNR";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth-30;
        headers = "W-Bal";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "WAJIB";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "S-Bal";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "SUKARELA";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "P-Bal";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "PENSIUN";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "H-Bal";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "HARIRAYA";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "K-Bal";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "KHUSUS";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "Q-Bal";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "QURBAN";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "S-Bal";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "SIPADAN";
        canvas.drawText(headers, currentX, initialY, paint);
        currentX += columnWidth+20;
        headers = "TOTAL";
        canvas.drawText(headers, currentX, initialY, paint);

        // The header is framed by rules 30 above and 10 below its baseline.
        canvas.drawLine(initialX, initialY - 30, lineEndX, initialY - 30, paint); // Top line
        canvas.drawLine(initialX, initialY + 10, lineEndX, initialY + 10, paint); // Top line
        // Row n's baseline is 410 + 70 * n, plus whatever lebih has built up.
        int dataStartY = 410;
        int rowHeight = 70;
        Integer rowCount = 0;

        // Column totals for the final TOTAL row. totkel sums each row's TOTAL cell.
        Integer totloan = 0,totdnr=0,totcm = 0 ,totsw = 0,totsukarela = 0,totsp = 0,totharray = 0,totkhusus = 0,totqurban = 0,totsipadan = 0,totkel=0;
        int currentY;
// Draw data
        if (centerdata.moveToFirst()) {
            do {
                String clientName = centerdata.getString(centerdata.getColumnIndex("clientname"));
                // Names are cut to 20 characters to keep them left of the Ke - Real column at x
                // 360.
                if (clientName.length() > 20) {
                    clientName = clientName.substring(0, 20);
                }
                String clientId = centerdata.getString(centerdata.getColumnIndex("clientid"));
                Integer disbursement = centerdata.getInt(centerdata.getColumnIndex("disburse"));
                Integer disbursement_loan = centerdata.getInt(centerdata.getColumnIndex("disburseno"));
                Integer pokok = 0;
                Integer pinjke = 0;
                String produk = centerdata.getString(centerdata.getColumnIndex("productid"));
                Integer cicilan = centerdata.getInt(centerdata.getColumnIndex("cicilan"));
                Integer wajib = centerdata.getInt(centerdata.getColumnIndex("wajib"));
                Integer sukarela = centerdata.getInt(centerdata.getColumnIndex("sukarela"));
                Integer pensiun = centerdata.getInt(centerdata.getColumnIndex("pensiun"));
                Integer hariraya = centerdata.getInt(centerdata.getColumnIndex("hariraya"));
                Integer khusus = centerdata.getInt(centerdata.getColumnIndex("khusus"));
                Integer qurban = centerdata.getInt(centerdata.getColumnIndex("qurban"));
                Integer sipadan = centerdata.getInt(centerdata.getColumnIndex("sipadan"));
                String nowajibb = centerdata.getString(centerdata.getColumnIndex("nowajib"));
                String nosukarelaa = centerdata.getString(centerdata.getColumnIndex("nosukarela"));
                String nopensiunn = centerdata.getString(centerdata.getColumnIndex("nopensiun"));
                String nohariraya = centerdata.getString(centerdata.getColumnIndex("nohariraya"));
                String nokhusus = centerdata.getString(centerdata.getColumnIndex("nokhusus"));
                String noqurban = centerdata.getString(centerdata.getColumnIndex("noqurban"));
                String nosipadan = centerdata.getString(centerdata.getColumnIndex("nosipadan"));
                centerdata.getString(centerdata.getColumnIndex("cicilanke"));
                centerdata.getString(centerdata.getColumnIndex("cicilankereal"));
                String bwajib = centerdata.getString(centerdata.getColumnIndex("bwajib"));
                String bsukarela = centerdata.getString(centerdata.getColumnIndex("bsukarela"));
                String bpensiun = centerdata.getString(centerdata.getColumnIndex("bpensiun"));
                String bharaya = centerdata.getString(centerdata.getColumnIndex("braya"));
                String bkhusus = centerdata.getString(centerdata.getColumnIndex("bkhusus"));
                String bqurban = centerdata.getString(centerdata.getColumnIndex("bqurban"));
                String bsipadan = centerdata.getString(centerdata.getColumnIndex("bpadan"));
                String jt = centerdata.getString(centerdata.getColumnIndex("JenisTopUp"));
                Integer catir = disbursement_loan.equals("-") ? 0 : disbursement;
                disbursement = disbursement_loan.equals("-") ? disbursement : disbursement * -1;
                // DNR 2% dari pencairan, kecuali tanpa produk atau jenis top up "2"
                Integer potonganDnr = produk.equals("-") || "2".equals(jt) ? 0 : catir * 2 / 100;
//               namapeloan dan nominalnya
                StringBuilder loanBuilder = new StringBuilder();
                // Each builder gets one line per dailyloan row of the client, so line i of every
                // column belongs to the same loan. cicilan holds "cicilanke - cicilankereal",
                // nominal the loan amount and rNominal the outstanding principal. balance holds
                // today's LOAN payments, and realisasi today's repayments.
                StringBuilder nominalBuilder = new StringBuilder();
                StringBuilder cicilanBuilder = new StringBuilder();
                StringBuilder rNominalBulder = new StringBuilder(); //outstanding pokok
                StringBuilder balanceBuilder = new StringBuilder();
                StringBuilder realisasiBuilder = new StringBuilder();
                // Both counters start at 1 and grow once per payment row read. A counter left at 1
                // means no row was read, and that blanks its group of columns below.
                Integer lapral = 1;
                Integer hitung = 1;
                // Reads every loan of the client from dailyloan, with no date filter.
                String lay = "select loanno, loanamount, osprincipal, cicilanke, cicilankereal from dailyloan where clientid = ?";
                Cursor calay = database_mdismo.rawQuery(lay, new String[]{clientId});
                while (calay.moveToNext()) {
                    String roman = calay.getString(0);
                    Integer roses = calay.getInt(1);
                    Integer os = calay.getInt(2);
                    String cicilanke1 = calay.getString(3);
                    String cicilanke2 = calay.getString(4);
                    cicilanBuilder.append(cicilanke1);
                    cicilanBuilder.append(" - ");
                    cicilanBuilder.append(cicilanke2);
                    cicilanBuilder.append("\n");
                    nominalBuilder.append(Tools.getDecimalFormattedString(String.valueOf(roses)));
                    nominalBuilder.append("\n");
                    rNominalBulder.append(Tools.getDecimalFormattedString(String.valueOf(os)));
                    rNominalBulder.append("\n");
                    // Only the part before the first "-" is shown, but the full loan number is
                    // still used to match trx and pelunasan.
                    String[] romans = roman.split("-");
                    String nomertebalik = romans[0];
                    loanBuilder.append(nomertebalik);
                    loanBuilder.append("\n");
                    // Today's LOAN payments posted to this exact loan account. Several payments
                    // produce several lines in the balance column.
                    String trx = "select accountno, value from trx where tgl = ? and clientid = ? and jenis = 'LOAN' and accountno = ?";
                    Cursor calo = database_mdismo.rawQuery(trx, new String[]{fDate, clientId, roman});

                    while (calo.moveToNext()) {
                        pinjke = calo.getInt(1);
                        balanceBuilder.append(Tools.getDecimalFormattedString(String.valueOf(pinjke)));
                        balanceBuilder.append("\n");

                        hitung = hitung + 1;
                    }
                    calo.close();

//realisasi pelunasan

                    String trx_pelu = "select ifnull(loanno,'-') as loanno, sum(pokok + nisbah) as total from pelunasan where tgl = ? and clientid = ? and loanno = ? ";
                    Cursor pelun = database_mdismo.rawQuery(trx_pelu, new String[]{fDate, clientId, roman});


                    while (pelun.moveToNext()) {
                        pokok = pelun.getInt(1);
                        realisasiBuilder.append(Tools.getDecimalFormattedString(String.valueOf(pokok)));
                        realisasiBuilder.append("\n");

                        lapral = lapral + 1;
                    }
                    pelun.close();
                }
                calay.close();
                String realisasi,loanno,nominal,rreal,cicilanke;
                // lapral left at 1 means the client had no dailyloan rows, so the loan-number,
                // amount, outstanding, repayment and installment-count columns stay empty.
                if (lapral==1){
                    loanno = "";
                    nominal = "";
                    rreal = "";
                    realisasi = "";
                    cicilanke = "";
                }else{
                    realisasi = realisasiBuilder.toString();
                    cicilanke = cicilanBuilder.toString();
                    nominal = nominalBuilder.toString();
                    rreal =rNominalBulder.toString();
                    loanno = loanBuilder.toString();
                }
                String ciclan,namaloan,pinjc,osc,cicilQ;
                // hitung left at 1 means no LOAN payment was found today. The second set of loan
                // strings is then empty even when realisasi is not.
                if (hitung==1){
                    ciclan = "";
                    pinjc = "";
                    namaloan = "";
                    osc = "";
                    cicilQ ="";
                }else{
                    ciclan = balanceBuilder.toString();
                    cicilQ = cicilanBuilder.toString();
                    pinjc = nominalBuilder.toString();
                    osc = rNominalBulder.toString();
                    namaloan = loanBuilder.toString();
                }

// pengurangan , simpanan keluar
                String cagtkel = "select ifnull(idkeluar,'-') as idkeluar from keluar  where clientid = ? and tgl = ?";
                Cursor cekagt = database_mdismo.rawQuery(cagtkel, new String[]{clientId, fDate});
                String adagt = cekagt.moveToFirst() ? cekagt.getString(0) : "";
                cekagt.close();
//                kalau agt keluar, pakai penarikan tiap rekening simpanan
                if (!adagt.equals("-")) {

                    // Each of the seven lookups replaces that savings kind's net with the negated
                    // withdrawal. For example, penarikan 75,000 on the wajib account sets wajib to
                    // -75,000, and only positive withdrawals override. String.valueOf turns a null
                    // account number into "null", which matches no row.
                    String cari_penarikan_wa = "select ifnull(penarikan,0) as penarikan from keluar where  tgl = ? and accountno = ?";
                    Cursor pena = database_mdismo.rawQuery(cari_penarikan_wa, new String[]{fDate, String.valueOf(nowajibb)});
                    Integer catik = 0;
                    Log.e("quc",cari_penarikan_wa);
                    if (pena.moveToFirst()) {
                        catik = pena.getInt(0);
                    }
                    pena.close();
                    if(catik>0){
                        wajib=-1*catik;
                    }
                    String cari_penarikan_wa2 = "select ifnull(penarikan,0) as penarikan from keluar where  tgl = ? and accountno = ?";
                    Cursor pena2 = database_mdismo.rawQuery(cari_penarikan_wa2, new String[]{fDate, String.valueOf(nosukarelaa)});
                    catik = 0;
                    if (pena2.moveToFirst()) {
                        catik = pena2.getInt(0);
                    }
                    pena2.close();
                    if(catik>0){
                        sukarela=-1*catik;
                    }
                    String cari_penarikan_wa3 = "select ifnull(penarikan,0) as penarikan from keluar where  tgl = ? and accountno = ?";
                    Cursor pena3 = database_mdismo.rawQuery(cari_penarikan_wa3, new String[]{fDate, String.valueOf(nopensiunn)});
                    catik = 0;
                    if (pena3.moveToFirst()) {
                        catik = pena3.getInt(0);
                    }
                    pena3.close();
                    if(catik>0) {
                        pensiun = -1 * catik;
                    }
                    String cari_penarikan_wa4 = "select ifnull(penarikan,0) as penarikan from keluar where  tgl = ? and accountno = ?";
                    Cursor pena4 = database_mdismo.rawQuery(cari_penarikan_wa4, new String[]{fDate, String.valueOf(nohariraya)});
                    catik = 0;
                    if (pena4.moveToFirst()) {
                        catik = pena4.getInt(0);
                    }
                    pena4.close();
                    if(catik>0){
                        hariraya=-1*catik;
                    }
                    String cari_penarikan_wa5 = "select ifnull(penarikan,0) as penarikan from keluar where  tgl = ? and accountno = ?";
                    Cursor pena5 = database_mdismo.rawQuery(cari_penarikan_wa5, new String[]{fDate, String.valueOf(nokhusus)});
                    catik = 0;
                    if (pena5.moveToFirst()) {
                        catik = pena5.getInt(0);
                    }
                    pena5.close();
                    if(catik>0){
                        khusus=-1*catik;
                    }
                    String cari_penarikan_wa6 = "select ifnull(penarikan,0) as penarikan from keluar where  tgl = ? and accountno = ?";
                    Cursor pena6 = database_mdismo.rawQuery(cari_penarikan_wa6, new String[]{fDate, String.valueOf(noqurban)});
                    catik = 0;
                    if (pena6.moveToFirst()) {
                        catik = pena6.getInt(0);
                    }
                    pena6.close();
                    if(catik>0){
                        qurban=-1*catik;
                    }
                    String cari_penarikan_wa7 = "select ifnull(penarikan,0) as penarikan from keluar where  tgl = ? and accountno = ?";
                    Cursor pena7 = database_mdismo.rawQuery(cari_penarikan_wa7, new String[]{fDate, String.valueOf(nosipadan)});
                    catik = 0;
                    if (pena7.moveToFirst()) {
                        catik = pena7.getInt(0);
                    }
                    pena7.close();
                    if(catik>0){
                        sipadan=-1*catik;
                    }

                }
                // Column totals are added up before drawing, so the TOTAL row below covers every
                // client.
                totloan = totloan + disbursement;
                totdnr = totdnr + potonganDnr;
                totcm = totcm + cicilan;
                totsw = totsw + wajib;
                totsukarela = totsukarela + sukarela;
                totsp = totsp + pensiun;
                totharray = totharray + hariraya;
                totkhusus = totkhusus + khusus;
                totqurban = totqurban + qurban;
                totsipadan = totsipadan + sipadan;
                // The row TOTAL is DNR plus installments plus the seven savings nets; the
                // disbursement is shown but left out. Example: 20,000 + 150,000 + 5,000 = 175,000.
                Integer hkel = potonganDnr + cicilan + wajib + sukarela + pensiun + hariraya + khusus + qurban + sipadan;
                totkel = totkel + hkel;
// Draw row data with correct alignment
                int currentRowY = dataStartY + (rowCount * rowHeight);
                currentX = initialX;
                canvas.drawText(clientName, currentX, lebih + currentRowY, paint);
                canvas.drawText(clientId, currentX, lebih + currentRowY + 30, paint);
                // Jumps from the name column straight to PENCAIRAN at 930. The loan columns in
                // between are drawn afterwards as stacked lines.
                currentX += 880;      // PENCAIRAN
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(disbursement)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 30;      // DNR
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(potonganDnr)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth - 30;      // W-Bal
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bwajib)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // WAJIB
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(wajib)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // S-Bal
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bsukarela)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // SUKARELA
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(sukarela)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // P-Bal
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bpensiun)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // PENSIUN
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(pensiun)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // H-Bal
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bharaya)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // HARIRAYA
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(hariraya)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // K-Bal
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bkhusus)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // KHUSUS
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(khusus)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // Q-Bal
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bqurban)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // QURBAN
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(qurban)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // S-Bal
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bsipadan)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // SIPADAN
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(sipadan)), currentX, lebih + currentRowY, paint);
                currentX += columnWidth + 20;      // TOTAL
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(hkel)), currentX, lebih + currentRowY, paint);

                Log.e("lebih kolom ", String.valueOf(lebih + currentRowY));

// Draw rowspan data, satu baris per pinjaman
                String[] loannoLines = loanno.split("\n");
                if (! loanno.equals("")) {
                    currentX = initialX + 420;
                    currentY = lebih + currentRowY;
                    for (String line : loannoLines) {
                        canvas.drawText(line, currentX, currentY, paint);
                        currentY += 30;
                    }
                }
                String nam = namaloan;
                String[] nameLine = nam.split("\n");
                if (! namaloan.equals("")) {
                    currentX = initialX + 420;
                    currentY = lebih + currentRowY;
                    for (String line : nameLine) {
                        canvas.drawText(line, currentX, currentY, paint);
                        currentY += 30;
                    }
                }

                String pin = pinjc;
                String[] pinLines = pinjc.split("\n");
                if (! pinjc.equals("")) {
                    currentX = initialX + 490;
                    currentY = lebih + currentRowY;
                    for (String line : pinLines) {
                        canvas.drawText(line, currentX, currentY, paint);
                        currentY += 30;
                        Log.e("loa",line);
                    }
                }

                String pinR = nominal;
                String[] pinRLines = nominal.split("\n");
                if (! nominal.equals("")) {
                    currentX = initialX + 490;
                    currentY = lebih + currentRowY;
                    for (String line : pinRLines) {
                        canvas.drawText(line, currentX, currentY, paint);
                        currentY += 30;
                        Log.e("loa",line);
                    }
                }

                String osc1 = osc;
                String[] osc1Lines = osc1.split("\n");
                if (! osc.equals("")) {
                    currentX = initialX + 620;
                    currentY = lebih + currentRowY;
                    for (String line : osc1Lines) {
                        canvas.drawText(line, currentX, currentY, paint);
                        currentY += 30;
                    }
                }

                String oscR = rreal;
                String[] oscRLines = oscR.split("\n");
                if (! rreal.equals("")) {
                    currentX = initialX + 620;
                    currentY = lebih + currentRowY;
                    for (String line : oscRLines) {
                        canvas.drawText(line, currentX, currentY, paint);
                        currentY += 30;
                    }
                }
                String cat = cicilanke;
                String[] catLines = cat.split("\n");
                if (! cat.equals("")) {
                    currentX = initialX + 310;
                    currentY = lebih + currentRowY;
                    for (String line : catLines) {
                        canvas.drawText(line, currentX, currentY, paint);
                        currentY += 30;
                    }
                }
                String cat2 = cicilQ;
                String[] cat2Lines = cat2.split("\n");
                if (! cat2.equals("")) {
                    currentX = initialX + 310;
                    currentY = lebih + currentRowY;
                    for (String line : cat2Lines) {
                        canvas.drawText(line, currentX, currentY, paint);
                        currentY += 30;
                    }
                }

                String cat3 = ciclan;

                String[] cat3Lines = cat3.split("\n");
                String[] cat1Lines = realisasi.split("\n");
                // iter3 becomes 30 whenever the CICILAN column gets any lines, and stays 0
                // otherwise. It pulls this row's bottom rule up by 30.
                int iter3=0;
                // baris cicilan/realisasi menambah tinggi baris berikutnya lewat "lebih"
                if (ciclan.equals("")){
                    // With no LOAN payment today, the CICILAN column shows the repayment lines
                    // instead.
                    if(! realisasi .equals("")) {
                        Integer x = 0;
                        currentX = initialX + 750;
                        currentY = lebih + currentRowY;
                        for (String line : cat1Lines) {
                            canvas.drawText(line, currentX, currentY, paint);
                            currentY += 30;
                            // lebih grows by 30 per drawn line, then loses 30 when more than one
                            // line was drawn. One or two lines add 30 to every following row, and
                            // three lines add 60.
                            lebih = lebih + 30;
                            x = x + 1;
                        }
                        if (x>1){
                            lebih=lebih-30;
                        }
                        Log.e("lebih rrs",String.valueOf(lebih));
                        iter3 = 30;
                    }
                }else{
                    currentX = initialX + 750;
                    currentY = lebih + currentRowY;
                    Integer x = 0;
                    for (String line : cat3Lines) {
                        canvas.drawText(line, currentX, currentY, paint);
                        currentY += 30;
                        lebih = lebih + 30;
                        x = x + 1;
                    }
                    if (x>1){
                        lebih=lebih-30;
                    }
                    Log.e("lebih rr",String.valueOf(lebih));
                    iter3=30;
                }

                Log.e("lebih spasi", "datastarty:"+ String.valueOf(dataStartY) + "-rowcount:"+String.valueOf(rowCount)+"-spacing:"+String.valueOf(rowHeight)+"-lebih:"+lebih+ "- "+clientName);
                // The bottom rule sits 45 below the row baseline, minus iter3, plus lebih. Example
                // for a first row with one loan line: 410 + 0 + 45 - 30 + 30 = 455, the same spot
                // as a first row with no loans.
                int rowsp = dataStartY + (rowHeight * rowCount) + 45 - iter3;
                canvas.drawLine(initialX, rowsp + lebih, lineEndX, rowsp + lebih, paint); // Bottom line
                Log.e("lebih baris ", String.valueOf(lebih + currentRowY + 45));
                rowCount++;
            } while (centerdata.moveToNext());
        }
        centerdata.close();
        // The TOTAL row baseline follows the last row, plus the lebih built up by all rows.
        int rowspanstot = dataStartY + (rowHeight * rowCount);

        Integer yt  = lebih + rowspanstot;
        Integer xt = 50;
        canvas.drawText("TOTAL", xt, yt, paint);
        // Totals reuse the header x values: CICILAN 800, PENCAIRAN 930, DNR 1070 and WAJIB 1280.
        // They then step 260 across the savings value columns up to SIPADAN at 2840, then TOTAL at
        // 2970.
        xt = xt+750;
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(totcm)), xt, yt, paint);
        xt = xt+130;
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(totloan)), xt, yt, paint);
        xt = xt+140;
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(totdnr)), xt, yt, paint);
        xt = xt+210;
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(totsw)), xt, yt, paint);
        xt = xt+260;
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(totsukarela)), xt, yt, paint);
        xt = xt+260;
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(totsp)), xt, yt, paint);
        xt = xt+260;
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(totharray)), xt, yt, paint);
        xt = xt+260;
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(totkhusus)), xt, yt, paint);
        xt = xt+260;
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(totqurban)), xt, yt, paint);
        xt = xt+260;
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(totsipadan)), xt, yt, paint);
        xt = xt+130;
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(totkel)), xt, yt, paint);

        // Closing rule, 30 below the baseline of the row that would come next.
        int rowhr = dataStartY + (rowHeight * rowCount) + 30;
        canvas.drawLine(initialX, rowhr + lebih, lineEndX, rowhr + lebih, paint);
        xt = 1540;
        // The creation date is printed 80 below the totals.
        canvas.drawText(formattedDate, xt, yt + 30 + 50, paint);
// Finish page
        document.finishPage(page);

// Save PDF to file

        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Slashes in nik become underscores, because "/" in a file name would be read as a
        // directory separator. tglfile keeps repeated exports of the same center apart.
        String fileName = "BTC_" + kode_cabang + "_" + id_center + "_" + nik.replace("/", "_")+"_"+tglfile + ".pdf";
        File pdfFile = new File(downloadDir, fileName);

// Write PDF document to file
        try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            document.close();
            lebih=0;
            throw e;
        }

// Share PDF document using Intent.ACTION_SEND
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        // FileProvider turns the file into a content URI under the package name plus
        // ".fileprovid". getUriForFile throws if no provider with that authority covers the
        // Downloads path. The read grant lets the receiving app open the file.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovid", pdfFile));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(shareIntent, "Bagikan file melalui"));
        document.close();
        // Reset so that the next receipt starts without this one's extra height.
        lebih=0;

    }



    /**
     * Counts the client rows in the officer's centers for this branch and meeting day. count(...)
     * always yields one row, so a is set. The method closes the shared handle, so the caller must
     * reopen it before using database_mdismo.
     */
    private Integer total_agt() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Integer a = null;
        String jml_agt = "select count(b.branchcode) as total from center a inner join client b on a.centerid = b.centerid  where a.branchcode = ? and a.officercode = ? and a.meetingday = ?";

        Cursor tot_a = database_mdismo.rawQuery(jml_agt, new String[]{kode_cabang, nik, md});
        while (tot_a.moveToNext()) {
            a = tot_a.getInt(0);
        }
        tot_a.close();
        database_mdismo.close();
        return a;
    }

    /**
     * Counts distinct centers that have at least one client for this branch, officer and meeting
     * day. Like total_agt, it leaves database_mdismo closed.
     */
    private Integer total_center() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Integer a = null;
        String jml_agt = "SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center a\n" +
                "        INNER JOIN client b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = ?\n" +
                "        AND a.officercode = ?\n" +
                "        AND a.meetingday = ?";

        Cursor tot_a = database_mdismo.rawQuery(jml_agt, new String[]{kode_cabang, nik, md});
        while (tot_a.moveToNext()) {
            a = tot_a.getInt(0);
        }
        tot_a.close();
        database_mdismo.close();
        return a;
    }
    /**
     * Gathers the table rows of center xcenter for fDate into JSON arrays, uploading disbursement
     * photos to Firebase Storage along the way. It posts the arrays in one Volley request and
     * writes most of them as strings to Realtime Database paths. The POST reply sets the local
     * upload status and starts pengaman_jumlah_trx.
     */
    public void upload_trx(final String xcenter) throws JSONException, IOException {
        if (database_mdismo != null && database_mdismo.isOpen()) database_mdismo.close();
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // Droppings are selected by branch, date and officer only, not by center, so every center
        // upload carries all of that day's droppings.
        Cursor cursor_droping = database_mdismo.rawQuery("SELECT nik, cabang, center, tanggal, dari, jumlah, ke, disburse from droping where cabang = ? and tanggal = ? and nik = ? ", new String[]{kode_cabang, fDate, nik});
        JSONArray data_droping = new JSONArray();
        while (cursor_droping.moveToNext()) {
            JSONObject obj_droping = new JSONObject();
            obj_droping.put("nik", cursor_droping.getString(0));
            obj_droping.put("cabang", cursor_droping.getString(1));
            obj_droping.put("center", cursor_droping.getString(2));
            obj_droping.put("tanggal", cursor_droping.getString(3));
            obj_droping.put("dari", cursor_droping.getString(4));
            obj_droping.put("jumlah", cursor_droping.getString(5));
            obj_droping.put("ke", cursor_droping.getString(6));
            obj_droping.put("disburse", cursor_droping.getString(7));
            data_droping.put(obj_droping);
        }
        cursor_droping.close();

        // date(tanggal) lets rows stored with a time part still match the bare fDate.
        Cursor cursor_dnr2 = database_mdismo.rawQuery("SELECT cab, cen, date(tanggal) as tanggal, clientid, loanno, dnr, nikof from dnr where cab = ? and cen = ? and date(tanggal) = ? and nikof = ? ", new String[]{kode_cabang, xcenter, fDate, nik});
        JSONArray data_dnr = new JSONArray();
        while (cursor_dnr2.moveToNext()) {
            JSONObject obj_dnr = new JSONObject();
            obj_dnr.put("cab", cursor_dnr2.getString(0));
            obj_dnr.put("cen", cursor_dnr2.getString(1));
            obj_dnr.put("tanggal", cursor_dnr2.getString(2));
            obj_dnr.put("clientid", cursor_dnr2.getString(3));
            obj_dnr.put("loanno", cursor_dnr2.getString(4));
            obj_dnr.put("dnr", cursor_dnr2.getString(5));
            obj_dnr.put("nikof", cursor_dnr2.getString(6));
            data_dnr.put(obj_dnr);
        }
        cursor_dnr2.close();
        // ifnull gives empty strings for missing amounts, coordinates and inputer, so those keys
        // hold text instead of null.
        Cursor cursor_trx2 = database_mdismo.rawQuery("select id, tgl, cabang, center, groupid, clientid, accountno, nik, jenis, urutan, ifnull(value,''), ifnull(withdrawal,''), ifnull(lat,''), ifnull(long, ''), ifnull(inputer, '')  from trx where tgl = ? and cabang = ? and center = ? and nik = ? ", new String[]{fDate, kode_cabang, xcenter, nik});
        JSONArray data_trx = new JSONArray();
        while (cursor_trx2.moveToNext()) {
            JSONObject obj_trx = new JSONObject();
            obj_trx.put("id", cursor_trx2.getString(0));
            obj_trx.put("tgl", cursor_trx2.getString(1));
            obj_trx.put("cabang", cursor_trx2.getString(2));
            obj_trx.put("center", cursor_trx2.getString(3));
            obj_trx.put("groupid", cursor_trx2.getString(4));
            obj_trx.put("clientid", cursor_trx2.getString(5));
            obj_trx.put("accountno", cursor_trx2.getString(6));
            obj_trx.put("nik", cursor_trx2.getString(7));
            obj_trx.put("jenis", cursor_trx2.getString(8));
            obj_trx.put("urutan", cursor_trx2.getString(9));
            obj_trx.put("value", cursor_trx2.getString(10));
            obj_trx.put("withdrawal", cursor_trx2.getString(11));
            obj_trx.put("lat", cursor_trx2.getString(12));
            obj_trx.put("long", cursor_trx2.getString(13));
            obj_trx.put("inputer", cursor_trx2.getString(14));
            data_trx.put(obj_trx);
        }
        cursor_trx2.close();
        // Selects this center's disbursements for the date in the officer's meeting-day centers,
        // whatever their cair value. Each becomes one object and may trigger photo uploads.
        String qu_disb = "SELECT a.clientid,a.clientname,a.branchcode,a.centerid,a.branchname,a.loandate,a.loanno,a.productid,a.productname,a.rate,a.period,a.loanamount,a.rental,a.firstdue,a.disbdate,a.PurposeCode,a.purposename,a.status,a.EntriedBy,a.ApprovedBy,a.pinjke,a.cair,a.alasan,b.officercode, ifnull(a.lat,''), ifnull(a.long, '') FROM disburse a INNER JOIN center b ON a.centerid=b.centerid AND b.meetingday= ? AND b.officercode=? WHERE a.branchcode=? " +
                "and a.centerid = ? AND disbdate=?  ";
        Cursor cursor_data = database_mdismo.rawQuery(qu_disb, new String[]{md, nik, kode_cabang, xcenter, fDate});
        JSONArray disbursmen = new JSONArray();
        while (cursor_data.moveToNext()) {
            JSONObject ob_distu = new JSONObject();
            ob_distu.put("clientid", cursor_data.getString(0));
            ob_distu.put("clientname", cursor_data.getString(1));
            ob_distu.put("branchcode", cursor_data.getString(2));
            ob_distu.put("centerid", cursor_data.getString(3));
            ob_distu.put("branchname", cursor_data.getString(4));
            ob_distu.put("loandate", cursor_data.getString(5));
            ob_distu.put("loanno", cursor_data.getString(6));
//            buang foto pencairan lokal yang sudah kedaluwarsa
            FotoPencairanLokal.buangKedaluwarsa(database_mdismo,
                    cursor_data.getString(0), fDate, cursor_data.getString(6));

//            upload foto & TTD pencairan ke Storage
            String ada_poto = "select ifnull(kode_file_foto, '') as kode_file_foto, ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_saksi1,''), ifnull(kode_file_ttd_saksi2,''), ifnull(nama_saksi1,''), ifnull(nama_saksi2,'')  from foto_pencairan where id = ?";
            // The photo row is looked up by client id. If several rows match, the loop keeps the
            // last one.
            Cursor poto = database_mdismo.rawQuery(ada_poto, new String[]{String.valueOf(cursor_data.getString(0))});
            String fx = "";
            String fx2 = "";
            String ttd_saksi1 = "";
            String ttd_saksi2 = "";
            String nama_saksi1xx = "";
            String nama_saksi2xx = "";
            while (poto.moveToNext()) {
                fx = poto.getString(0);
                fx2 = poto.getString(1);
                ttd_saksi1 = poto.getString(2);
                ttd_saksi2 = poto.getString(3);
                nama_saksi1xx = poto.getString(4);
                nama_saksi2xx = poto.getString(5);
            }
            poto.close();
            // Photos are sent only when the borrower signature column is filled. The four images
            // are decompressed and base64-decoded, and any image that decodes to null is skipped
            // inside uploadBitmapToFirebase. Column 14 is disbdate, which picks the Storage
            // folder.
            if (!fx2.equals("")) {
                fx = Tools.decompressString(fx);
                fx2 = Tools.decompressString(fx2);
                ttd_saksi1 = Tools.decompressString(ttd_saksi1);
                ttd_saksi2 = Tools.decompressString(ttd_saksi2);

                Bitmap res = Tools.decodeBase64StringToBitmap(fx);
                Bitmap tda = Tools.decodeBase64StringToBitmap(fx2);
                Bitmap tda_saksi1 = Tools.decodeBase64StringToBitmap(ttd_saksi1);
                Bitmap tda_saksi2 = Tools.decodeBase64StringToBitmap(ttd_saksi2);

                uploadBitmapToFirebase(res, cursor_data.getString(6), "FOTO", cursor_data.getString(14));
                uploadBitmapToFirebase(tda, cursor_data.getString(6), "TTD", cursor_data.getString(14));
                uploadBitmapToFirebase(tda_saksi1, cursor_data.getString(6), "TTDSAKSI1", cursor_data.getString(14));
                uploadBitmapToFirebase(tda_saksi2, cursor_data.getString(6), "TTDSAKSI2", cursor_data.getString(14));

            }
            ob_distu.put("productid", cursor_data.getString(7));
            ob_distu.put("productname", cursor_data.getString(8));
            ob_distu.put("rate", cursor_data.getString(9));
            ob_distu.put("period", cursor_data.getString(10));
            ob_distu.put("loanamount", cursor_data.getString(11));
            ob_distu.put("rental", cursor_data.getString(12));
            ob_distu.put("firstdue", cursor_data.getString(13));
            ob_distu.put("disbdate", cursor_data.getString(14));
            ob_distu.put("PurposeCode", cursor_data.getString(15));
            ob_distu.put("purposename", cursor_data.getString(16));
            ob_distu.put("status", cursor_data.getString(17));
            ob_distu.put("EntriedBy", cursor_data.getString(18));
            ob_distu.put("ApprovedBy", cursor_data.getString(19));
            ob_distu.put("pinjke", cursor_data.getString(20));
            ob_distu.put("cair", cursor_data.getString(21));
            ob_distu.put("alasan", cursor_data.getString(22));
            ob_distu.put("officercode", cursor_data.getString(23));
            ob_distu.put("lat", cursor_data.getString(24));
            ob_distu.put("long", cursor_data.getString(25));
            // Witness names from foto_pencairan are added last. They stay empty when the client
            // has no photo row.
            ob_distu.put("namasaksi1", nama_saksi1xx);
            ob_distu.put("namasaksi2", nama_saksi2xx);
            disbursmen.put(ob_distu);
        }
        cursor_data.close();
        // biaya is the withdrawal minus that day's balance; for example, penarikan 120,000 against
        // a balance of 100,000 gives 20,000. The inner join to dailysaving drops any withdrawal
        // with no balance row for fDate.
        String kel = "SELECT a.idkeluar,a.tgl,a.clientid,a.cab,a.cen,a.accountno,d.balance,(a.penarikan-d.balance) AS biaya,a.penarikan,c.officercode FROM keluar a INNER JOIN client b ON a.clientid=b.clientid INNER JOIN center c ON b.centerid=c.centerid INNER JOIN dailysaving d ON a.accountno=d.accountno AND date(d.tanggal)=? WHERE a.tgl=? AND b.branchcode=? and b.centerid = ? AND c.meetingday= ?";
        Cursor cursor_keluar = database_mdismo.rawQuery(kel, new String[]{fDate, fDate, kode_cabang, xcenter, md});

        JSONArray data_keluar = new JSONArray();
        while (cursor_keluar.moveToNext()) {
            JSONObject ob_keluar = new JSONObject();
            ob_keluar.put("idkeluar", cursor_keluar.getString(0));
            ob_keluar.put("tgl", cursor_keluar.getString(1));

            ob_keluar.put("clientid", cursor_keluar.getString(2));
            ob_keluar.put("branchcode", cursor_keluar.getString(3));
            ob_keluar.put("centerid", cursor_keluar.getString(4));
            ob_keluar.put("accountno", cursor_keluar.getString(5));
            ob_keluar.put("balance", cursor_keluar.getString(6));
            ob_keluar.put("biaya", cursor_keluar.getString(7));
            ob_keluar.put("penarikan", cursor_keluar.getString(8));
            ob_keluar.put("officercode", cursor_keluar.getString(9));
            data_keluar.put(ob_keluar);

        }
        cursor_keluar.close();

        //              auto alasan
        String aal = "SELECT a.clientid, branchcode, centerid,ifnull(PinjamanLembagaLain,0) AS PinjamanLembagaLain,ifnull(Sakit,0) AS Sakit,  ifnull(TidakAdaIjinSuami,0) AS TidakAdaIjinSuami,ifnull(PindahRumah,0) AS PindahRumah,ifnull(Bankrut,0) AS Bankrut,ifnull(Rugi,0) AS Rugi,  ifnull(PinjamanLebihBesar,0) AS PinjamanLebihBesar,ifnull(TidakSenangProduk,0) AS TidakSenangProduk,ifnull(TidakSenangPelayanan,0) AS TidakSenangPelayanan,  ifnull(TidakSenangPeraturan,0) AS TidakSenangPeraturan,ifnull(MintaKeluar,0) AS MintaKeluar,ifnull(Bubar,0) AS Bubar,ifnull(KonflikAnggota,0) AS KonflikAnggota,  ifnull(KonflikKetua,0) AS KonflikKetua,ifnull(TidakNyaman,0) AS TidakNyaman,ifnull(TidakHadir,0) AS TidakHadir,ifnull(TidakButuhPinjaman,0) AS TidakButuhPinjaman,  ifnull(ButuhUang,0) AS ButuhUang,ifnull(MasalahKehadiran,0) AS MasalahKehadiran,ifnull(MasalahAngsuran,0) AS MasalahAngsuran,ifnull(PindahAlamat,0) AS PindahAlamat,  ifnull(KerjaKeluarNegeri,0) AS KerjaKeluarNegeri,ifnull(MeninggalDunia,0) AS MeninggalDunia  FROM auto_alasan_keluar a WHERE branchcode=? AND centerid=?";
        Cursor alasan = database_mdismo.rawQuery(aal, new String[]{kode_cabang, xcenter});

        JSONArray data_alasan = new JSONArray();
        while (alasan.moveToNext()) {
            JSONObject ob_alasan = new JSONObject();
            String clientid = alasan.getString(0);
            String branchcode = alasan.getString(1);
            String centerid = alasan.getString(2);
            Integer PinjamanLembagaLain = alasan.getInt(3);
            Integer Sakit = alasan.getInt(4);
            Integer TidakAdaIjinSuami = alasan.getInt(5);
            Integer PindahRumah = alasan.getInt(6);
            Integer Bankrut = alasan.getInt(7);
            Integer Rugi = alasan.getInt(8);
            Integer PinjamanLebihBesar = alasan.getInt(9);
            Integer TidakSenangProduk = alasan.getInt(10);
            Integer TidakSenangPelayanan = alasan.getInt(11);
            Integer TidakSenangPeraturan = alasan.getInt(12);
            Integer MintaKeluar = alasan.getInt(13);
            Integer Bubar = alasan.getInt(14);
            Integer KonflikAnggota = alasan.getInt(15);
            Integer KonflikKetua = alasan.getInt(16);
            Integer TidakNyaman = alasan.getInt(17);
            Integer TidakHadir = alasan.getInt(18);
            Integer TidakButuhPinjaman = alasan.getInt(19);
            Integer ButuhUang = alasan.getInt(20);
            Integer MasalahKehadiran = alasan.getInt(21);
            Integer MasalahAngsuran = alasan.getInt(22);
            Integer PindahAlamat = alasan.getInt(23);
            Integer KerjaKeluarNegeri = alasan.getInt(24);
            Integer MeninggalDunia = alasan.getInt(25);
            ob_alasan.put("clientid", clientid);
            ob_alasan.put("branchcode", branchcode);
            ob_alasan.put("centerid", centerid);
            ob_alasan.put("PinjamanLembagaLain", PinjamanLembagaLain);
            ob_alasan.put("Sakit", Sakit);
            ob_alasan.put("TidakAdaIjinSuami", TidakAdaIjinSuami);
            ob_alasan.put("PindahRumah", PindahRumah);
            ob_alasan.put("Bankrut", Bankrut);
            ob_alasan.put("Rugi", Rugi);
            ob_alasan.put("PinjamanLebihBesar", PinjamanLebihBesar);
            ob_alasan.put("TidakSenangProduk", TidakSenangProduk);
            ob_alasan.put("TidakSenangPelayanan", TidakSenangPelayanan);
            ob_alasan.put("TidakSenangPeraturan", TidakSenangPeraturan);
            ob_alasan.put("MintaKeluar", MintaKeluar);
            ob_alasan.put("Bubar", Bubar);
            ob_alasan.put("KonflikAnggota", KonflikAnggota);
            ob_alasan.put("KonflikKetua", KonflikKetua);
            ob_alasan.put("TidakNyaman", TidakNyaman);
            ob_alasan.put("TidakHadir", TidakHadir);
            ob_alasan.put("TidakButuhPinjaman", TidakButuhPinjaman);
            ob_alasan.put("ButuhUang", ButuhUang);
            ob_alasan.put("MasalahKehadiran", MasalahKehadiran);
            ob_alasan.put("MasalahAngsuran", MasalahAngsuran);
            ob_alasan.put("PindahAlamat", PindahAlamat);
            ob_alasan.put("KerjaKeluarNegeri", KerjaKeluarNegeri);
            ob_alasan.put("MeninggalDunia", MeninggalDunia);

            data_alasan.put(ob_alasan);

        }
        alasan.close();


        // Repayments of the center on the date that were entered by this officer.
        String qu_pel = "SELECT a.idpln,a.tgl,a.clientid,a.cab,a.cen,a.loanno,a.pokok,a.nisbah,a.nikof FROM pelunasan a WHERE a.tgl=? AND a.cab=? and a.cen = ? AND a.nikof=? ";
        Cursor cursor1 = database_mdismo.rawQuery(qu_pel, new String[]{fDate, kode_cabang, xcenter, nik});
        JSONArray pelunasan = new JSONArray();
        while (cursor1.moveToNext()) {
            JSONObject ob_pel = new JSONObject();
            ob_pel.put("idpln", cursor1.getString(0));
            ob_pel.put("tgl", cursor1.getString(1));
            ob_pel.put("clientid", cursor1.getString(2));
            ob_pel.put("branchcode", cursor1.getString(3));
            ob_pel.put("centerid", cursor1.getString(4));
            ob_pel.put("loanno", cursor1.getString(5));
            ob_pel.put("pokok", cursor1.getString(6));
            ob_pel.put("nisbah", cursor1.getString(7));
            ob_pel.put("officercode", cursor1.getString(8));
            pelunasan.put(ob_pel);
        }
        cursor1.close();
        // Creates the table when it is missing, so the select below works on databases without it.
        // New rows get uploaded 0 by default.
        database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS bubar_center(branchcode text, centerid text, tgl text, nikof text, status text, uploaded integer default 0)");
        // Kirim hanya bubar yang belum terkirim (uploaded = 0);
        // ditandai terkirim setelah server menjawab "oke".
        Cursor bubar_center = database_mdismo.rawQuery("SELECT branchcode, centerid, tgl, nikof, status FROM bubar_center WHERE branchcode = ? AND centerid = ? AND status = 'bubar' AND ifnull(uploaded,0) = 0", new String[]{kode_cabang, xcenter});
        JSONArray data_bubar_center = new JSONArray();
        while (bubar_center.moveToNext()) {
            JSONObject ob_bubar = new JSONObject();
            ob_bubar.put("branchcode", bubar_center.getString(0));
            ob_bubar.put("centerid", bubar_center.getString(1));
            ob_bubar.put("tgl", bubar_center.getString(2));
            ob_bubar.put("officercode", bubar_center.getString(3));
            ob_bubar.put("status", bubar_center.getString(4));
            data_bubar_center.put(ob_bubar);
        }
        bubar_center.close();
//        absen dan alasannya
        Cursor cursor_absen = database_mdismo.rawQuery("select tanggal, cabang, center, officercode, nik, absen, ifnull(alasan,''), ifnull(nopinjaman,'')  from absen where tanggal = ? and cabang = ? and center = ? and officercode = ? and absen != 'Belum'", new String[]{fDate, kode_cabang, xcenter, nik});
        JSONArray data_absen = new JSONArray();
        while (cursor_absen.moveToNext()) {
            JSONObject obj_absen = new JSONObject();
            obj_absen.put("tanggal", cursor_absen.getString(0));
            obj_absen.put("cabang", cursor_absen.getString(1));
            obj_absen.put("center", cursor_absen.getString(2));
            obj_absen.put("officercode", cursor_absen.getString(3));
            obj_absen.put("nik", cursor_absen.getString(4));
            obj_absen.put("absen", cursor_absen.getString(5));
            obj_absen.put("alasan", cursor_absen.getString(6));
            obj_absen.put("nopinjaman", cursor_absen.getString(7));
            data_absen.put(obj_absen);
        }
        cursor_absen.close();
        //        log transaksi
        String logl = "SELECT tanggal, officercode, cab, center, clientid, accountno, jenis, ifnull(aksi, ''), dari, ke, lat, long from logtrx where date(tanggal) = ? and officercode = ? and cab = ? and center = ?";
        Cursor lg = database_mdismo.rawQuery(logl, new String[]{fDate, nik, kode_cabang, xcenter});
        JSONArray data_lg = new JSONArray();
        while (lg.moveToNext()) {
            JSONObject obj_lg = new JSONObject();
            obj_lg.put("tanggal", lg.getString(0));
            obj_lg.put("officercode", lg.getString(1));
            obj_lg.put("cab", lg.getString(2));
            obj_lg.put("center", lg.getString(3));
            obj_lg.put("clientid", lg.getString(4));
            obj_lg.put("accountno", lg.getString(5));
            obj_lg.put("jenis", lg.getString(6));
            obj_lg.put("aksi", lg.getString(7));
            obj_lg.put("dari", lg.getString(8));
            obj_lg.put("ke", lg.getString(9));
            obj_lg.put("lat", lg.getString(10));
            obj_lg.put("long", lg.getString(11));
            data_lg.put(obj_lg);
        }
        lg.close();
        // renteng center ini
        Cursor cursor_upload_auto = database_mdismo.rawQuery("select cab, cen, clientid, ket, tanggal from renteng where  cab = ? and cen = ?", new String[]{kode_cabang, xcenter});
        JSONArray data_upload_auto = new JSONArray();
        while (cursor_upload_auto.moveToNext()) {
            JSONObject obj_auto = new JSONObject();
            obj_auto.put("cab", cursor_upload_auto.getString(0));
            obj_auto.put("center", cursor_upload_auto.getString(1));
            obj_auto.put("clientid", cursor_upload_auto.getString(2));
            obj_auto.put("ket", cursor_upload_auto.getString(3));
            obj_auto.put("tanggal", cursor_upload_auto.getString(4));
            data_upload_auto.put(obj_auto);
        }
        cursor_upload_auto.close();

        // penarikan khusus center ini
        Cursor cursor_tarik_khusus = database_mdismo.rawQuery("SELECT tgl, cab, cen, clientid, total_tarik, total_hutang, ifnull(keterangan,''), ifnull(lat,''), ifnull(long,''), ifnull(inputer,'') from penarikan_khusus where cab = ? and cen = ? and tgl = ? ", new String[]{kode_cabang, xcenter, fDate});
        JSONArray trarik_khusus = new JSONArray();
        while (cursor_tarik_khusus.moveToNext()) {
            JSONObject obj_tarkhus = new JSONObject();
            obj_tarkhus.put("tgl", cursor_tarik_khusus.getString(0));
            obj_tarkhus.put("cab", cursor_tarik_khusus.getString(1));
            obj_tarkhus.put("cen", cursor_tarik_khusus.getString(2));
            obj_tarkhus.put("clientid", cursor_tarik_khusus.getString(3));
            obj_tarkhus.put("total_tarik", cursor_tarik_khusus.getString(4));
            obj_tarkhus.put("total_hutang", cursor_tarik_khusus.getString(5));
            obj_tarkhus.put("keterangan", cursor_tarik_khusus.getString(6));
            obj_tarkhus.put("lat", cursor_tarik_khusus.getString(7));
            obj_tarkhus.put("long", cursor_tarik_khusus.getString(8));
            obj_tarkhus.put("inputer", cursor_tarik_khusus.getString(9));
            trarik_khusus.put(obj_tarkhus);
        }
        cursor_tarik_khusus.close();

        // Every Realtime Database path starts with DATATRX/today/branch/officer/center. A "/" in
        // nik becomes "-", because a slash inside a child path would add extra nested levels.
        // Paths use nowDate, so data uploaded for an earlier fDate is stored under today's date.
        String datatrx = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "/DEV_ID";
        String deviceid = dev_st;
        String datatrx22 = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "/INPUTER";
        String inputer = nik_st.replace("/", "-");
        String datatrx23 = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "/VERSI";
        String versi = String.valueOf(versionCode);
        String datatrx3 = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "//TRX";
        // Each array is turned into a JSON string once for the mirror writes. getParams serialises
        // the same arrays again for the POST.
        String trx = data_trx.toString();
        String datatrx4 = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "//DNR";
        String dnr = data_dnr.toString();
        String datatrx5 = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "//DROPING";
        String drop = data_droping.toString();
        String datatrx6 = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "//DISB";
        String dis = disbursmen.toString();
        String datatrx7 = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "//KEL";
        String keluar = data_keluar.toString();
        String datatrx8 = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "//PEL";
        String pel = pelunasan.toString();
        String datatrx9 = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "//ABS";
        String absen = data_absen.toString();
        String datatrx10 = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "//LOG";
        String logaksi = data_lg.toString();
        String datatrx_baru = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "//ALASAN";
        String alasan_agt = data_alasan.toString();
        String datatrx_ok = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "//RENTENG";
        String renteng = data_upload_auto.toString();
        String dkhus = "DATATRX/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/" + xcenter + "//PENARIKANKHUSUS";
        String tarik_khus = trarik_khusus.toString();
        // Branch-level path, one level above the centers, which is set to "belum" on every upload.
        String cabangfix = "DATATRXUPLOAD/" + nowDate + "/" + kode_cabang + "/" + nik.replace("/", "-") + "/DOWNLOAD";


        // getParams builds the POST body from the same arrays. Volley delivers the listeners on
        // the main thread, so the handlers can update views and the database directly.
        StringRequest request = new StringRequest(Request.Method.POST, URL_UPLOAD2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The lock test comes before the "oke" test, so a reply containing both words
                // counts as locked.
                if (response != null && response.contains("terkunci")) {
                    String pesanKunci = "";
                    try {
                        // The reply is parsed as JSON only for its "ket" text. If parsing fails,
                        // the default message below is shown.
                        JSONObject jKunci = new JSONObject(response);
                        pesanKunci = jKunci.optString("ket", "");
                    } catch (Exception ignored) {
                    }

                    // reset label upload agar bisa dicoba lagi nanti (data tidak terkirim)
                    try {
                        // Clearing the status marks the center as not uploaded for fDate.
                        // load_center then redraws the list.
                        ContentValues cv = new ContentValues();
                        cv.put("status", "");
                        database_mdismo.update("upload_data", cv,
                                " cabang = ? and center = ? and tgl = ? ",
                                new String[]{kode_cabang, xcenter, fDate});
                        load_center();
                    } catch (Exception ignored) {
                    }

                    gagal_kode(pesanKunci.isEmpty()
                            ? "Center " + xcenter + " dikunci MIS cabang, data TIDAK jadi terupload."
                            : pesanKunci);
                    return;
                }
                if (response != null && response.contains("oke")) {
                    // server menerima data -> tandai bubar center ini sudah terkirim
                    try {
                        // A separate handle is opened for this update. Bubar rows are marked as
                        // sent only after the server accepted them, so a failed upload sends them
                        // again next time.
                        SQLiteDatabase dbT = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                        ContentValues cv = new ContentValues();
                        cv.put("uploaded", 1);
                        dbT.update("bubar_center", cv, "branchcode=? AND centerid=? AND status='bubar'",
                                new String[]{kode_cabang, xcenter});
                        dbT.close();
                    } catch (Exception ignored) {}
                    // Sets status "upload" on the center's existing upload_data row for fDate.
                    // update changes rows but never inserts one.
                    ContentValues args = new ContentValues();
                    args.put("status", "upload");
                    database_mdismo.update("upload_data", args, " cabang = ? and center = ? and tgl = ?  ", new String[]{kode_cabang, xcenter, fDate});
                    load_center();
                    snackBarIconSuccess("Upload Data Center " + xcenter + " Berhasil");
                    // The count check runs only after acceptance. It leads to approval when the
                    // server holds all of the rows.
                    pengaman_jumlah_trx(xcenter);
                } else {
                    // Any other reply, including null, is treated as not received, and the local
                    // status is left unchanged.
                    gagal_kode("Upload data center " + xcenter + " gagal, data belum diterima server.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors also leave the local status untouched.
                gagal_kode("Upload data center " + xcenter + " gagal, periksa sinyal lalu coba lagi.");
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Uses the same arrays gathered above. bubar_data goes only into this POST, not to
                // Realtime Database.
                final Map<String, String> params = new HashMap<>();
                params.put("cabang", kode_cabang);
                params.put("center", xcenter);
                params.put("nikof", nik);
                params.put("droping_data", data_droping.toString());
                params.put("dnr_data", data_dnr.toString());
                params.put("trx_data", data_trx.toString());
                params.put("disb_data", disbursmen.toString());
                params.put("kel_data", data_keluar.toString());
                params.put("pel_data", pelunasan.toString());
                params.put("bubar_data", data_bubar_center.toString());
                params.put("abs_data", data_absen.toString());
                params.put("log_data", data_lg.toString());
                params.put("renteng_data", data_upload_auto.toString());
                params.put("penarikan_khusus_data", trarik_khusus.toString());
                params.put("nik_inputer",nik_st);
                params.put("devid", dev_st);
                params.put("versi", String.valueOf(versionCode));
                params.put("alasan_keluar", data_alasan.toString());
                return params;
            }
        };
        // The request is queued asynchronously. The Realtime Database writes below therefore start
        // before the server replies, and they run whatever it answers.
        Net.queue(upload.this).add(request);
        // Each write stores one array as a JSON string at its path. Only a failure shows a red
        // snackbar; success is silent.
        databaseReference.child(datatrx_ok).setValue(renteng, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                if (databaseError != null) {
                    snackBarIconError("Gagal upload 'status upload'");

                }

            }
        });
        databaseReference.child(dkhus).setValue(tarik_khus, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                if (databaseError != null) {
                    snackBarIconError("Gagal upload data penarikan khusus ");

                }

            }
        });

        databaseReference.child(cabangfix).setValue("belum", new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                if (databaseError != null) {
                    snackBarIconError("Gagal upload 'status upload'");

                }

            }
        });

        databaseReference.child(datatrx23).setValue(versi, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {


                if (databaseError != null) {
                    snackBarIconError("Gagal upload data versi ");

                }

            }
        });

        databaseReference.child(datatrx).setValue(deviceid, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                if (databaseError != null) {
                    snackBarIconError("Gagal upload data device ");

                }

            }
        });

        databaseReference.child(datatrx22).setValue(inputer, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                if (databaseError != null) {
                    snackBarIconError("Gagal upload data inputer ");

                }

            }
        });

        databaseReference.child(datatrx3).setValue(trx, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {


                if (databaseError != null) {
                    snackBarIconError("Gagal upload data trx ");

                }

            }
        });

        databaseReference.child(datatrx4).setValue(dnr, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {


                if (databaseError != null) {
                    snackBarIconError("Gagal upload data dnr ");

                }

            }
        });
        databaseReference.child(datatrx5).setValue(drop, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {


                if (databaseError != null) {
                    snackBarIconError("Gagal upload data droping ");

                }

            }
        });

        databaseReference.child(datatrx6).setValue(dis, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {


                if (databaseError != null) {
                    snackBarIconError("Gagal upload data disburse ");

                }

            }
        });

        databaseReference.child(datatrx7).setValue(keluar, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {


                if (databaseError != null) {
                    snackBarIconError("Gagal upload data agt keluar ");

                }

            }
        });
//        upload pelunasan
        databaseReference.child(datatrx8).setValue(pel, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {


                if (databaseError != null) {
                    snackBarIconError("Gagal upload data pelunasan ");

                }

            }
        });
//        upload absen
        databaseReference.child(datatrx9).setValue(absen, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload data absen ");

                }

            }
        });

        databaseReference.child(datatrx10).setValue(logaksi, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload log absen ");

                }

            }
        });

//        upload alasan anggota keluar
        databaseReference.child(datatrx_baru).setValue(alasan_agt, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload data center " + xcenter);
                }
            }
        });

    }

    /**
     * Only the view with id logob reacts, by starting MainActivity.
     */
    public void clickAction(View view) {
        if (view.getId() == R.id.logob) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Returns the cursor's row count and closes it, so the cursor cannot be used afterwards. A
     * null cursor counts as 0.
     */
    public int getRowCount(Cursor cursor) {
        int count;
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getCount();
            cursor.close();
        } else {
            count = 0;
        }
        return count;
    }

    /**
     * Shows the per-center breakdown in a dialog with grouped amounts. The copied layout params
     * set full width and wrap height, and they are applied to the window after show().
     */
    private void dialog_report(String center, Integer dropm, Integer baci, Integer sim, Integer dnr,Integer dropk, Integer penarikan, Integer pencairan, Integer total) {
        Dialog dialog = new Dialog(upload.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report_center);
        dialog.setCancelable(true);
// here we set layout width and height
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes, so only the width and height change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView namac = dialog.findViewById(R.id.nama_center);
        TextView dromm = dialog.findViewById(R.id.dropm);
        TextView baccii = dialog.findViewById(R.id.baci);
        TextView simm = dialog.findViewById(R.id.sim_masuk);
        TextView dnrr = dialog.findViewById(R.id.dnr);
        TextView penarikann = dialog.findViewById(R.id.penarikan_simpanan);
        TextView pencairann = dialog.findViewById(R.id.pencairan);
        TextView totalll = dialog.findViewById(R.id.total);
        TextView dromm1 = dialog.findViewById(R.id.dropk);

        namac.setText("Center: " + center);
        dromm.setText(getFormatedAmount(dropm));
        baccii.setText(getFormatedAmount(baci));
        simm.setText(getFormatedAmount(sim));
        dnrr.setText(getFormatedAmount(dnr));
        dromm1.setText(getFormatedAmount(dropk));
        penarikann.setText(getFormatedAmount(penarikan));
        pencairann.setText(getFormatedAmount(pencairan));
        totalll.setText(getFormatedAmount(total));

        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn = (Button) dialog.findViewById(R.id.oke);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Formats with US grouping: 1234567 becomes "1,234,567" and -25000 becomes "-25,000".
     */
    private String getFormatedAmount(int amount) {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        return formatter.format(amount);
    }

    /**
     * Builds a red error snackbar. A custom icon-and-text view is inserted into the snackbar's
     * layout, which is made transparent and unpadded so only the custom view shows.
     */
    private void snackBarIconError(String message) {
        Snackbar snack = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snack.getView();
        snackbarLayout.setBackgroundColor(Color.TRANSPARENT);
        snackbarLayout.setPadding(0, 0, 0, 0);
        TextView txt = (TextView) view.findViewById(R.id.message);
        txt.setText(message);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_cancel_white_24dp);
        view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));
        snackbarLayout.addView(view, 0);
        snack.show();
    }

    /**
     * Built the same way as the error snackbar, with a green background and a done icon.
     */
    final void snackBarIconSuccess(String message) {
        Snackbar snack = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_done);
        view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snack.getView();
        snackbarLayout.setBackgroundColor(Color.TRANSPARENT);
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.addView(view, 0);
        snack.show();
    }

    /**
     * Rotates the arrow to 180 when it is at 0, and back to 0 otherwise. It returns true when the
     * arrow was at 0, which toggleSection takes as "expand".
     */
    public boolean toggleArrow(View v) {
        boolean toggleSU = (v.getRotation() == 0);
        v.animate().setDuration(200).rotation(toggleSU ? 180 : 0);
        return toggleSU;
    }

    /**
     * Expands or collapses the details section in step with the arrow's rotation.
     */
    private void toggleSection(View bt, View lyt) {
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
     * Setup order matters for later calls. Preferences fill the static identity fields before any
     * query, and fDate is set before load_center. The version code and databaseReference are set
     * before an upload can start. total_center and total_agt run before load_center, which reopens
     * the database handle they close.
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_upload);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();
        mDatabase = FirebaseDatabase.getInstance().getReference();
        parent_view = findViewById(android.R.id.content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FirebaseApp.initializeApp(this);
        items = new ArrayList<>();
        // nik_st is the logged-in user, and nik is the field officer whose centers are listed.
        // Both default to empty strings when the preference is missing.
        nik_st = preferences.getString("nik", "");
        nik = preferences.getString("nik_staff_lapang", "");
        nama = preferences.getString("nama_staff_lapang", "");
        md = preferences.getString("md", "");
        dev_st = preferences.getString("devid", "");
        kode_cabang = preferences.getString("cab_staff_lapang", "");
        cabang = preferences.getString("kode_cab_staff_lapang", "");
        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText(nama);
        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(nik);
        cab_staff = (TextView) findViewById(R.id.cab_staff);
        cab_staff.setText(kode_cabang + " - " + cabang);
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        SimpleDateFormat outputtanggal = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputfile = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

        // nowDate uses yyyy-MM-dd, the same text format the SQL date columns and fDate use.
        nowDate = outputtanggal.format(cDate);
        tglfile = outputfile.format(cDate);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Upload Transaksi Harian");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this, R.color.green_400);

        // ===== Pilih tanggal data transaksi yang mau di-upload =====
        // Default selalu hari ini.
        fDate = nowDate;
        // poto_profil needs nik, which is read above.
        poto_profil();

        TextView tvTglPilih = findViewById(R.id.tv_tgl_pilih);
        TextView tvGantiTgl = findViewById(R.id.tv_ganti_tgl);
        View cardPilihTgl = findViewById(R.id.card_pilih_tgl);
        updateTglLabel(tvTglPilih, tvGantiTgl);
        // bukaDatePicker changes fDate, updates the label and reloads the list.
        cardPilihTgl.setOnClickListener(v -> bukaDatePicker(tvTglPilih, tvGantiTgl));

        // Kirim ulang foto & TTD pencairan tanggal terpilih (Storage saja)
        findViewById(R.id.bt_kirim_foto_cair).setOnClickListener(v -> {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Kirim Ulang Foto Pencairan");
            dialog.setMessage("Kirim ulang foto & TTD semua pencairan Anda tanggal "
                    + fDate + "?"
                    + "\n\nHanya foto yang dikirim, data transaksi TIDAK ikut terupload."
                    + "\nUntuk tanggal lain, ganti dulu tanggal di atas.");
            // The resend covers only fDate, and no transaction data is sent with it.
            dialog.setPositiveButton("KIRIM", (d, w) -> kirim_ulang_foto_pencairan());
            dialog.setNegativeButton("BATAL", null);
            dialog.show();
        });

        final ImageButton bt_toggle_items = (ImageButton) findViewById(R.id.bt_toggle_items);
        final View lyt_expand_items = findViewById(R.id.rinci);
        View hedco=findViewById(R.id.hedco);

        // versionCodeInt stays 0 before Android P, because only getLongVersionCode is read. The
        // cast keeps the low 32 bits.
        int versionCodeInt = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCodeInt = (int) packageInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCode = String.valueOf(versionCodeInt);
        hedco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(bt_toggle_items, lyt_expand_items);
            }
        });
        bt_toggle_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(view, lyt_expand_items);
            }
        });
        TextView total_cntr = (TextView) findViewById(R.id.total_center);
        TextView total_agtt = (TextView) findViewById(R.id.total_anggota);
        // Both helpers close database_mdismo, and load_center below reopens it.
        String jml_c = Integer.toString(total_center());
        String jml_b = Integer.toString(total_agt());
        total_cntr.setText(jml_c + " Center");
        total_agtt.setText(jml_b + " Anggota");

        // Stores "bole" on every creation, before load_center reads the flag.
        preferences.edit()
                .putString("boleupload", "bole")
                .apply();
        // Realtime Database instance selected by an explicit database URL. upload_trx writes
        // through this reference.
        databaseReference =  FirebaseDatabase.getInstance("https://YOUR_PROJECT_ID-default-rtdb.asia-southeast1.firebasedatabase.app/").getReference();

        final Calendar c = Calendar.getInstance();
        // Indonesian day and month names in the form weekday, day, month name, year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy", new Locale("id", "ID"));
        formattedDate = simpleDateFormat.format(c.getTime());

        load_center();
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh recomputes the list for the current fDate, then stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load_center();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Back starts MainActivity instead of the default back behavior. This activity is not finished
     * here.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Every menu item, including the toolbar's up arrow, starts MainActivity before the default
     * handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, MainActivity.class));
        return super.onOptionsItemSelected(item);
    }

    // ===== Pilih tanggal transaksi yang mau di-upload =====
    // Render ulang daftar center untuk tanggal terpilih (maksimal 20 hari ke belakang).
    private void bukaDatePicker(TextView tvTglPilih, TextView tvGantiTgl) {
        // The dialog opens on fDate when it parses as yyyy-MM-dd, and on today otherwise.
        Calendar now = Calendar.getInstance();
        int dialogYear = now.get(Calendar.YEAR);
        int dialogMonth = now.get(Calendar.MONTH);
        int dialogDay = now.get(Calendar.DAY_OF_MONTH);
        try {
            String[] p = fDate.split("-");
            dialogYear = Integer.parseInt(p[0]);
            // Calendar months are 0-based, so the stored month is reduced by 1 here and m + 1 is
            // added back when a date is picked.
            dialogMonth = Integer.parseInt(p[1]) - 1;
            dialogDay = Integer.parseInt(p[2]);
        } catch (Exception ignored) {
        }

        DatePickerDialog picker = new DatePickerDialog(
                upload.this,
                (datePicker, y, m, d) -> {
                    // Zero padding keeps fDate in the yyyy-MM-dd form the queries compare against.
                    // For example, month index 0 and day 5 give "-01-05" as the tail.
                    fDate = String.format(Locale.getDefault(), "%04d-%02d-%02d", y, m + 1, d);
                    updateTglLabel(tvTglPilih, tvGantiTgl);
                    load_center();
                },
                dialogYear, dialogMonth, dialogDay);
        // The selectable range runs from 20 days ago up to today. The variable named maxDate holds
        // the earlier bound and is set as the minimum.
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DATE, -20);
        picker.getDatePicker().setMaxDate(minDate.getTimeInMillis());
        picker.getDatePicker().setMinDate(maxDate.getTimeInMillis());
        picker.show();
    }

    // Label tanggal aktif: hari ini ditandai hijau, hari lain diberi warna peringatan.
    private void updateTglLabel(TextView tvTglPilih, TextView tvGantiTgl) {
        // Month names are indexed by the month number minus 1.
        String[] bulan = {"Januari","Februari","Maret","April","Mei","Juni",
                          "Juli","Agustus","September","Oktober","November","Desember"};
        try {
            String[] p = fDate.split("-");
            int tahun = Integer.parseInt(p[0]);
            int bln = Integer.parseInt(p[1]) - 1;
            int hari = Integer.parseInt(p[2]);
            String teks = hari + " " + bulan[bln] + " " + tahun;
            // The dates are compared as text, which works because fDate and nowDate use the same
            // format.
            boolean hariIni = fDate.equals(nowDate);
            if (hariIni) {
                tvTglPilih.setText(teks + " — Hari Ini");
                tvTglPilih.setTextColor(Color.parseColor("#2e7d32"));
                tvGantiTgl.setText("Ganti");
            } else {
                tvTglPilih.setText(teks);
                tvTglPilih.setTextColor(Color.parseColor("#e65100"));
                tvGantiTgl.setText("Kembali ke Hari Ini");
            }
        } catch (Exception e) {
            // On any parse failure the raw fDate text is shown, without changing the colour.
            tvTglPilih.setText(fDate);
        }
    }

    // Kirim ulang foto & TTD semua pencairan di tanggal fDate (Storage saja).
    private void kirim_ulang_foto_pencairan() {
        // Uses its own handle and closes it before the uploads are awaited; the shared
        // database_mdismo is left alone.
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // One row per loan number, for realised disbursements of this officer's centers on fDate.
        Cursor dc = db.rawQuery(
                "SELECT a.clientid, a.loanno, a.disbdate, ifnull(a.clientname,'') FROM disburse a "
                        + "INNER JOIN center b ON a.centerid = b.centerid AND b.officercode = ? "
                        + "WHERE a.branchcode = ? AND a.disbdate = ? AND a.cair = 'sudah' "
                        + "GROUP BY a.loanno",
                new String[]{nik, kode_cabang, fDate});

        // tasks and labels are parallel lists: entry i of each describes the same file, which the
        // result loop below relies on.
        List<Task<UploadTask.TaskSnapshot>> tasks = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        List<String> fotoKosongNama = new ArrayList<>();
        String[] jenis = {"FOTO", "TTD", "TTDSAKSI1", "TTDSAKSI2"};
        int totalLoan = 0;

        while (dc.moveToNext()) {
            totalLoan++;
            String id = dc.getString(0);
            String loanno = dc.getString(1);
            String ddate = dc.getString(2);
            // This local holds the client name and hides the static officer name for the rest of
            // the loop.
            String nama = dc.getString(3);

            // Called before foto_pencairan is read, so the read below sees its effect.
            FotoPencairanLokal.buangKedaluwarsa(db, id, ddate, loanno);

            String[] kolom = {"", "", "", ""};
            Cursor fc = db.rawQuery(
                    "select ifnull(kode_file_foto,''), ifnull(kode_file_ttd_1,''), "
                            + "ifnull(kode_file_ttd_saksi1,''), ifnull(kode_file_ttd_saksi2,'') "
                            + "from foto_pencairan where id = ?", new String[]{id});
            if (fc.moveToFirst()) {
                for (int i = 0; i < 4; i++) kolom[i] = fc.getString(i);
            }
            fc.close();
            // A loan with an empty photo column is listed in the report even when its signatures
            // exist.
            if (kolom[0].isEmpty()) {
                fotoKosongNama.add(nama + " (" + loanno + ")");
            }

            // Up to four uploads per loan. A null bitmap returns a null task and is left out, so
            // tasks may hold fewer than 4 × totalLoan entries.
            for (int i = 0; i < 4; i++) {
                Bitmap bmp = bitmapDariKolom(kolom[i]);
                UploadTask t = uploadBitmapToFirebase(bmp, loanno, jenis[i], ddate);
                if (t != null) {
                    tasks.add(t);
                    labels.add(loanno + " " + jenis[i]);
                }
            }
        }
        dc.close();
        db.close();

        // Tells apart having no disbursements at all from having disbursements with no stored
        // images.
        if (totalLoan == 0) {
            gagal_kode("Tidak ada pencairan tanggal " + fDate + " di HP ini."
                    + "\n\nKalau pencairannya di tanggal lain, ganti dulu tanggal di atas.");
            return;
        }
        if (tasks.isEmpty()) {
            gagal_kode("Foto/TTD pencairan tanggal " + fDate
                    + " tidak tersimpan di HP ini, jadi tidak ada yang bisa dikirim.");
            return;
        }

        snackBarIconSuccess("Mengirim " + tasks.size() + " foto/TTD pencairan...");

        final int jumlahPinjaman = totalLoan;
        // whenAllComplete waits for every task, failed ones included, before the results are
        // summarised in one dialog. The isFinishing check avoids showing that dialog from a
        // closing activity.
        Tasks.whenAllComplete(tasks).addOnCompleteListener(semua -> {
            if (isFinishing()) return;

            int sukses = 0;
            StringBuilder gagalNama = new StringBuilder();
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).isSuccessful()) {
                    sukses++;
                } else {
                    gagalNama.append("\n- ").append(labels.get(i));
                }
            }

            StringBuilder pesan = new StringBuilder();
            pesan.append("Tanggal cair ").append(fDate)
                    .append(" (").append(jumlahPinjaman).append(" pinjaman).");
            pesan.append("\n\nTerkirim ").append(sukses)
                    .append(" dari ").append(tasks.size()).append(" berkas.");
            if (gagalNama.length() > 0) {
                pesan.append("\n\nGagal terkirim (cek sinyal lalu tekan lagi):")
                        .append(gagalNama);
            }
            if (!fotoKosongNama.isEmpty()) {
                pesan.append("\n\nFoto pencairan tidak ada di HP:");
                for (String n : fotoKosongNama) pesan.append("\n- ").append(n);
            }
            // The admin hint appears only when at least one file went up.
            if (sukses > 0) {
                pesan.append("\n\nMinta admin menekan \"Proses Ulang\" di Data Realisasi Pencairan"
                        + " supaya foto tampil di web.");
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(upload.this);
            dialog.setTitle(gagalNama.length() == 0 && fotoKosongNama.isEmpty()
                    ? "Foto Pencairan Terkirim" : "Kirim Foto Pencairan");
            dialog.setMessage(pesan.toString());
            dialog.setPositiveButton("OKE", null);
            dialog.show();
        });
    }

    // teks kompres (kolom SQLite) -> Bitmap, pola yang sama dengan kirim pas tombol UPLOAD
    private static Bitmap bitmapDariKolom(String kompres) {
        // Returns null for empty input, for empty decompressed text, or when decompressing or
        // decoding throws. Callers then simply skip the image.
        if (kompres == null || kompres.isEmpty()) return null;
        try {
            String teks = Tools.decompressString(kompres);
            if (teks == null || teks.isEmpty()) return null;
            return Tools.decodeBase64StringToBitmap(teks);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uploads one image as JPEG at quality 100 to PENCAIRAN/branch/date/loanno_kind, using fDate
     * when the disbursement date is blank. It returns null for a null bitmap and the started
     * upload task otherwise. The fixed object name means a resend replaces the stored file.
     */
    private UploadTask uploadBitmapToFirebase(Bitmap bitmap, String loanno, String jenis, String tglDisburse) {
        if (bitmap == null) return null;
        // Folder per tanggal cair: PENCAIRAN/{kode_cabang}/{tanggal}/...
        String tgl = (tglDisburse == null || tglDisburse.trim().isEmpty()) ? fDate : tglDisburse.trim();
        String folder = "PENCAIRAN/" + kode_cabang + "/" + tgl;
        StorageReference ref = FirebaseStorage.getInstance().getReference()
                .child(folder).child(loanno + "_" + jenis);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();
        return ref.putBytes(data);
    }

    // Cek kunci MIS dulu, baru upload kalau boleh
    public void upload_dengan_pengaman(final String xcenter) {
        // Upload order: the server lock check runs first, and upload_trx runs through
        // jalankan_upload only when the check allows it.
        cek_kunci_upload(xcenter, new Runnable() {
            @Override
            public void run() {
                jalankan_upload(xcenter);
            }
        });
    }

    // Sebelum upload, tanya server apakah center ini sudah dikunci MIS cabang.
    // Kalau iya, upload dibatalkan dan staff diberi tahu.
    // Kalau server tidak bisa dihubungi, upload tetap diizinkan jalan.
    private void cek_kunci_upload(final String xcenter, final Runnable kalauBoleh) {
        // Posts branch, center, user and version. The reply is expected as JSON with a boolean
        // terkunci and an optional text ket.
        StringRequest request = new StringRequest(Request.Method.POST, URL_CEK_KUNCI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                boolean terkunci = false;
                String pesan = "";
                try {
                    JSONObject j = new JSONObject(response);
                    // optBoolean also accepts the strings "true" and "false", and a missing key
                    // counts as not locked.
                    terkunci = j.optBoolean("terkunci", false);
                    pesan = j.optString("ket", "");
                } catch (Exception ignored) {
                    // format tidak dikenal -> anggap boleh
                }
                // A locked center stops here with the server's text or a default message; nothing
                // is gathered or sent.
                if (terkunci) {
                    if (pesan == null || pesan.trim().isEmpty()) {
                        pesan = "Center " + xcenter + " sudah dikunci MIS cabang, upload tidak bisa dilanjutkan.";
                    }
                    gagal_kode(pesan);
                } else {
                    kalauBoleh.run();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // server error -> izinkan upload
                kalauBoleh.run();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                params.put("cabang", kode_cabang);
                params.put("center", xcenter);
                params.put("nik", nik_st);
                params.put("versi", String.valueOf(versionCode));
                return params;
            }
        };
        Net.queue(upload.this).add(request);
    }

    /**
     * Shared error dialog. Its single OKE button only closes it.
     */
    final void gagal_kode(String ket) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Mohon Maaf");
        dialog.setMessage(ket);
        dialog.setNegativeButton("OKE", null);
        dialog.show();
    }

    /**
     * After an accepted upload, counts the local trx rows for this center, date and officer, and
     * compares them with the server's count. Approval is sent only when the server has at least as
     * many rows. Example: local 48 and server 45 show "server: 45 dari 48 data" and stop there; a
     * server count of 48 or more goes on.
     */
    private void pengaman_jumlah_trx(final String xcenter) {
        // Uses its own handle and closes it before the asynchronous server call.
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        int lokal = 0;
        Cursor c = db.rawQuery(
                "select count(*) from trx where tgl = ? and cabang = ? and center = ? and nik = ?",
                new String[]{fDate, kode_cabang, xcenter, nik});
        if (c.moveToFirst()) lokal = c.getInt(0);
        c.close();
        db.close();

        final int finalLokal = lokal;
        // Setelah upload diterima: bandingkan jumlah trx lokal center ini dengan yang sudah ada di server.
        TarikTrxStaff.cekCenter(this, nik, kode_cabang, xcenter, new TarikTrxStaff.ServerCount() {
            @Override
            public void onResult(int serverSudahAda, String raw) {
                if (serverSudahAda < finalLokal) {
                    gagal_kode("Data transaksi center " + xcenter + " BELUM sepenuhnya terkirim ke server"
                            + " (server: " + serverSudahAda + " dari " + finalLokal + " data)."
                            + "\n\nTekan tombol UPLOAD lagi dan tunggu sampai selesai dulu,"
                            + " baru lanjut ke PERSETUJUAN.");
                } else {
                    KirimPersetujuan.kirim(upload.this);
                }
            }

            @Override
            public void onError(String message) {
                // server tidak bisa dihubungi -> jumlah belum bisa dicek
                gagal_kode("Tidak bisa mengecek ke server (" + message + ") — periksa sinyal/data,"
                        + " lalu tekan UPLOAD lagi.");
            }
        });
    }
    /**
     * Shows the officer photo stored in the app's private image directory, or the logo drawable
     * when that file does not exist.
     */
    private void poto_profil() {
        String namaFile = nik.replace("/", "-");
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir returns the app-private folder and creates it if it is missing.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profil_staff_lapang" + ".jpg");
        if (mypath.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ImageView image = (ImageView) findViewById(R.id.image);
            image.setImageBitmap(bitmap);
        } else {
            Uri imageUri = Uri.parse("android.resource://" + this.getPackageName() + "/drawable/logo");
            ImageView image = (ImageView) this.findViewById(R.id.image);
            image.setImageURI(imageUri);
        }
    }

}
