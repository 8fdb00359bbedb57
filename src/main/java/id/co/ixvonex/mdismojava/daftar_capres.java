/*
 * Lists the pending applicant rows of the current branch, reading them from the local SQLite
 * database "md.db" and the app's shared preferences. onCreate reads the center from the intent
 * extras and the branch code from preferences, then shows the center and member totals. It either
 * starts pengajuan when no rows with status 'wait' or 'capres' exist for the branch, or fills the
 * RecyclerView through load_capres. A long press asks for confirmation, sets the row's status to
 * 'hapus' and reloads the list. Each query method opens the database, stores it in the shared
 * database_mdismo field and closes it before returning.
 */
package id.co.ixvonex.mdismojava;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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

import id.co.ixvonex.mdismojava.model.ListCapres;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;

public class daftar_capres extends AppCompatActivity {

    boolean doubleBackToExitPressedOnce = false;
    private AdapterListCapres mAdapter2;
    Date cDate;
    String fDate;
    String nowDate;
    TextView nama_staff;
    TextView cab_staff;
    TextView nik_staff;
    SearchView mSearchView;
    List<ListCapres> items;
    /**
     * These static fields are overwritten on every onCreate, so their values belong to the most
     * recently created instance.
     */
    public static String center_anggota;
    public static String nomor_center;
    SimpleDateFormat df;
    private SharedPreferences preferences;
    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;
    public static String RELEASE;
    public static String BRAND;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String OSNAME;
    public static String kode;
    public static String cabang;
    public static String nik_st;
    public static String nama_st;
    public static String kode_cab_st;
    public static String kode_cab_pengajuan;
    public static String cab_st;
    public static String md;
    public static String kode_cabang;
    TextView tot_agt_tv;
    TextView tot_ctr_tv;
    private NestedScrollView nestedSV;
    int currentOffset = 0;
    int currentOffsetCari = 0;
    int LIMIT = 10;
    int LIMITCARI = 10;
    private RecyclerView recyclerView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_anggota);
        preferences = this.getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // Resets the "cari" preference to an empty string on each entry to this screen.
        preferences.edit().putString("cari","").apply();

        Bundle bundle = intent.getExtras();
        // getExtras() is null when the intent carries no extras, so getString throws and the catch
        // selects the all-centers label. If extras exist but lack the key, center_anggota becomes
        // null instead.
        try {
            center_anggota = bundle.getString("center_anggota");
            nomor_center = "Center : "+center_anggota;
        }catch (NullPointerException e){
            center_anggota= "";
            nomor_center ="Semua Center";
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        items = new ArrayList<>();

        BRAND = android.os.Build.BRAND;
        DEVICE = android.os.Build.DEVICE;
        MODEL = android.os.Build.MODEL;
        PRODUCT = android.os.Build.PRODUCT;
        RELEASE = android.os.Build.VERSION.RELEASE;
        OSNAME = System.getProperty("os.name");


        cab_st = preferences.getString("cabang","");
        nik_st = preferences.getString("nik","");
        nama_st = preferences.getString("nama","");
        kode_cab_st = preferences.getString("kodecabang","");
        // kode_cab_pengajuan and kode_cabang come from the same preference key, so they hold the
        // same value. total_capres uses the first and the other queries use the second.
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan","");
        kode_cabang = preferences.getString("kode_cabang_pengajuan","");
        cabang = preferences.getString("cabang_pengajuan","");

        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText("Data Cabang : "+cabang);
        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(kode_cabang);
        cab_staff = (TextView) findViewById(R.id.cab_staff);
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Date in yyyy-MM-dd form, compared as text against pengajuan.tgl in load_capres.
        nowDate = simpleDateFormat.format(cDate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Capres");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = preferences.getString("tgl_sinkron","");

        tot_ctr_tv = (TextView) findViewById(R.id.total_center);
        tot_agt_tv = (TextView) findViewById(R.id.total_anggota);

        // COUNT always yields exactly one row, so total_center and total_agt return a non-null
        // Integer and unboxing here does not fail.
        String total_center = Integer.toString(total_center());

        String total_agt = Integer.toString(total_agt());
        tot_ctr_tv.setText(total_center);
        tot_agt_tv.setText(total_agt);

        // total_capres filters only by branch and status, while load_capres also needs today's
        // date and the officer code. The list can therefore be empty even when this count is above
        // zero.
        if(total_capres()==0){
            // Starts pengajuan without finishing this activity, so back returns here.
            Intent intent2 = new Intent(daftar_capres.this,pengajuan.class);
            daftar_capres.this.startActivity(intent2);

        }else{
            load_capres();
        }
    }

    /**
     * Returns the number of full years between the ISO yyyy-MM-dd birth date and today. On API
     * levels below 26 it skips the calculation and returns 0. A string in any other format makes
     * LocalDate.parse throw DateTimeParseException.
     */
    public static int hitungUmur(String tanggalLahir) {
        int umur = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate birthDate = LocalDate.parse(tanggalLahir);
            LocalDate currentDate = LocalDate.now();
            Period period = Period.between(birthDate, currentDate);
            umur = period.getYears();
        }
        return umur;
    }

    // Inserts a "," every three digits of the integer part, keeping any decimal part after "."
    public static String getDecimalFormattedString(String value)
    {
        // Splits on "." so that "1234567.89" gives str1 "1234567" and str2 "89". Only the first
        // two tokens are used when there are more.
        StringTokenizer lst = new StringTokenizer(value, ".");
        String str1 = value;
        String str2 = "";
        if (lst.countTokens() > 1)
        {
            str1 = lst.nextToken();
            str2 = lst.nextToken();
        }
        String str3;
        int j = 0;
        int i = str1.length() - 1;
        int k = 0;
        // A trailing "." survives only with a single token. For example, "123." keeps str1 as
        // "123.", skips the dot and ends as "123.". The value must not be empty, because
        // charAt(-1) would throw.
        int l = str1.charAt(str1.length() - 1) == '.' ? 1 : 0;
        if (l != 0)
        {
            j = i - 1;
            str3 = ".";
        }
        else
        {
            j = i;
            str3 = "";
        }
        // Walks the integer part right to left, prepending each digit. Tracing "1234567" gives
        // 567, then ",567", then "234,567", and finally "1,234,567".
        while (j >= 0)
        {
            // k counts the digits added since the last comma, so a comma goes in before every
            // fourth digit from the right.
            if (k == 3)
            {
                str3 = "," + str3;
                k = 0;
            }
            str3 = str1.charAt(j) + str3;
            k++;
            j--;
        }
        if (str2.length() > 0) {
            str3 = str3 + "." + str2;
        }
        return str3;
    }
    private void load_capres() {
        // Clearing first stops a reload after a deletion from duplicating the rows.
        items.clear();

        String qry;

        database_mdismo = this.openOrCreateDatabase(DB_NAME,MODE_PRIVATE,null);
        // This local nik_st shadows the static field and reads the "nik_st_tamu" preference
        // instead of "nik".
        final String nik_st = preferences.getString("nik_st_tamu","");

        // The WHERE condition on c.officercode drops rows that have no matching center_all row, so
        // the second left join acts like an inner join. ifnull turns missing income and payment
        // values into '' and missing par into '-'.
        qry = "select  a.id, a.tgl, a.clientid, a.centerid, a.namaagt, "
                +"a.nohp, ifnull(a.pendapatanbersih, '') pendapatanbersih, "
                +"ifnull(a.kemampuanbayar, '') kemampuanbayar, a.groupid, "
                +"ifnull(b.par,'-') par , ifnull(a.status,'') as sts from pengajuan a left join "
                +"client_all b  on a.clientid = b.clientid left join center_all c on "
                +" a.centerid = c.centerid where  a.tgl = '"+this.nowDate+"'"
                +" and a.branchcode = '"+kode_cabang+"' and a.status  in ('wait','capres') and c.officercode = '"+nik_st+"' ";

        Cursor cursor = database_mdismo.rawQuery(qry,null);

        while(cursor.moveToNext())
        {
            String id_pengajuan = cursor.getString(0);
            String tgl_pengajuan = cursor.getString(1);
            String clientid = cursor.getString(2);
            String centerid = cursor.getString(3);
            String clientname = cursor.getString(4);
            String hp = cursor.getString(5);
            String pendapatan = cursor.getString(6);
            String bayar = cursor.getString(7);
            String groupid = cursor.getString(8);
            String par = cursor.getString(9);
            String status =cursor.getString(10);
            // Empty values stay empty because getDecimalFormattedString cannot take an empty
            // string. Other values get thousands separators.
            if(pendapatan.equals("")){
                pendapatan = "";
            }else{
                pendapatan = getDecimalFormattedString(pendapatan);
            }

            if(bayar.equals("")){
                bayar = "";
            }else{
                bayar = getDecimalFormattedString(bayar);
            }

            // The first argument is markup text: the name, followed by a small line of client,
            // center and group ids.
            items.add(new ListCapres(clientname+"<br><small>"+clientid+" - "+centerid+""+" - "+groupid+"</small>", clientid,centerid,hp,pendapatan,bayar,clientname,groupid,id_pengajuan,par,status));

        }
        cursor.close();

        // A new adapter is built on every load, so the listeners below are attached again each
        // time.
        mAdapter2 = new AdapterListCapres(this, items,0);
        recyclerView.setAdapter(mAdapter2);
        // A tap opens agt_detil with the row's ids, name, par and application id as extras.
        mAdapter2.setOnItemClickListener(new AdapterListCapres.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCapres obj, final int position) {
                Intent intent = new Intent(daftar_capres.this,agt_detil.class);
                intent.putExtra("noagt",obj.clientid);
                intent.putExtra("namaagt",obj.clientname);
                intent.putExtra("centeragt",obj.centerid);
                intent.putExtra("groupagt",obj.groupid);
                intent.putExtra("par",obj.par);
                intent.putExtra("id",obj.id_pengajuan);
                daftar_capres.this.startActivity(intent);

            }

            @Override
            public void onLongItemClick(View view, ListCapres obj, int position) throws JSONException, IOException {

            }



        });

        // The long-press callback goes through a second listener slot and asks whether to delete
        // the row.
        mAdapter2.setOnLongClickListener2(new AdapterListCapres.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCapres obj, final int position) throws JSONException, IOException {

            }

            @Override
            public void onLongItemClick(View view, ListCapres capres, int position) throws JSONException, IOException {
                tanya_hapus_capres(capres.id_pengajuan,capres.clientname);
            }
        });
        // The cursor has already been read into items, so the database can close. Later actions
        // reopen it.
        database_mdismo.close();

    }

    /**
     * Counts client_all rows joined to center_all on both branch and center for the branch.
     * mydatabase and database_mdismo point to the same handle, so closing through the field closes
     * this query's database.
     */
    private Integer total_agt() {
        SQLiteDatabase mydatabase = database_mdismo = this.openOrCreateDatabase(DB_NAME,MODE_PRIVATE,null);
        Integer total=null;

        String qry = "select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid "
                +" where a.branchcode = '"+kode_cabang+"'  ";

        Cursor cursor = mydatabase.rawQuery(qry,null);
        while(cursor.moveToNext())
        {
            total = cursor.getInt(0);
        }
        cursor.close();
        this.database_mdismo.close();

        return total;
    }

    /**
     * Counts the branch's applications in status 'wait' or 'capres', whatever their date or
     * officer.
     */
    private Integer total_capres() {
        SQLiteDatabase mydatabase = database_mdismo = this.openOrCreateDatabase(DB_NAME,MODE_PRIVATE,null);
        Integer total=null;

        String qry = "select count(clientid) as total from pengajuan where branchcode = '"+kode_cab_pengajuan+"' and status in ('wait', 'capres') ";

        Cursor cursor = mydatabase.rawQuery(qry,null);
        while(cursor.moveToNext())
        {
            total = cursor.getInt(0);
        }
        cursor.close();
        this.database_mdismo.close();

        return total;
    }

    /**
     * Counts the distinct centers of the branch that have at least one matching client_all row.
     */
    private Integer total_center() {
        SQLiteDatabase mydatabase = database_mdismo = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        Integer total = null;


        String query = "SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center_all a\n" +
                "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = '"+kode_cabang+"'";
        Cursor cursor = mydatabase.rawQuery(query, null);
        while (cursor.moveToNext()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        mydatabase.close();
        return total;
    }





    /**
     * Shows a title and a message in the dialog_info layout, with a close button that dismisses
     * it.
     */
    private void dialog(final String title, final String isiDialog){

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        TextView textTitle = (TextView) dialog.findViewById(R.id.title_info);
        textTitle.setText(title);

        TextView isi = (TextView) dialog.findViewById(R.id.content_info);
        isi.setText(isiDialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // Starts from the dialog window's current attributes and then overrides only the width and
        // height.
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // The sized attributes are applied after show(), onto the window that show() has set up.
        dialog.show();
        Window window = dialog.getWindow();
        window.setAttributes(lp);
    }

    /**
     * Opens the database while the dialog is built and keeps it open until a button is pressed.
     * Because setCancelable(false) is set, only those two buttons can dismiss the dialog, and each
     * one closes the database.
     */
    private void tanya_hapus_capres(String idkirim, String clientname){
        database_mdismo = this.openOrCreateDatabase(DB_NAME,MODE_PRIVATE,null);
        final String id = idkirim;
        AlertDialog.Builder builder =new AlertDialog.Builder(daftar_capres.this);
        builder.setTitle("Yakin menghapus capres Ibu " +clientname);
        builder.setCancelable(false);
        builder.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContentValues cv = new ContentValues();
                // The row is kept but its status becomes 'hapus', which lies outside 'wait' and
                // 'capres', so it drops out of the reloaded list.
                cv.put("status", "hapus");

                daftar_capres.this.database_mdismo.update("pengajuan", cv,"id = '"+id+"'",null);
                // The database is closed before load_capres, which opens its own handle.
                daftar_capres.this.database_mdismo.close();
                load_capres();
            }
        });

        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                database_mdismo.close();
            }
        });

        AlertDialog alertDialog =builder.create();
        alertDialog.show();
    }

    /**
     * Starts MainActivity when the view with id logob is clicked, and ignores any other view.
     */
    public void clickAction(View view) {
        if (view.getId() == R.id.logob) {
            Intent intent = new Intent(daftar_capres.this,MainActivity.class);
            startActivity(intent);
        }
    }

        /**
         * Ends this activity directly without calling the superclass method.
         */
        @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Every menu item, the home/up arrow included, starts pengajuan. This activity stays on the
     * back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(daftar_capres.this,pengajuan.class));
        return super.onOptionsItemSelected(item);
    }

}
