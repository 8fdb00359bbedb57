/*
 * Lists the members (clients) of one branch from the local SQLite table client_all. It shows
 * either all members, five per page with a live search, or every member of a single center at once
 * when the launching intent carries a center_anggota extra. onCreate opens md.db, reads the branch
 * code and labels from shared preferences, shows branch-wide center and member counts, and picks
 * the mode through nomor_center, which the back button also checks. Every loader appends to the
 * one shared items list: first-page loaders install a new AdapterListAgtAll over it, and load-more
 * loaders reuse that adapter and only notify it, so a first-page load must run before any
 * load-more. The load-more button reads the saved term under preference key cari to choose browse
 * or search paging, and tapping a row opens agt_detil with that member's identifiers.
 */
package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismojava.model.BackgroundTask;
import id.co.ixvonex.mdismojava.model.ListAgtAll;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class daftar_anggota extends AppCompatActivity {
    /**
     * These fields are static, so every instance of this screen shares them. kode_cabang is filled
     * from preferences in onCreate and must be set before any query runs, because every member and
     * count query filters on it.
     */
    public static String center_anggota, nama_st, nik_st, kode_cabang, cabang, md, kode, nomor_center,
            cab_st, OSNAME,RELEASE,DEVICE,BRAND,MODEL,PRODUCT;
    /**
     * The first back press in all-centers mode sets this flag, and a delayed task clears it 2000
     * ms later. A second press while it is still true leaves the screen.
     */
    boolean doubleBackToExitPressedOnces = false;
    TextView nama_staff, nik_staff,cab_staff,tot_ctr_tv,tot_agt_tv;
    SimpleDateFormat df;
    Date cDate;
    String fDate, nowDate, DB_NAME = "md.db";
    private SharedPreferences preferences;
    SQLiteDatabase database_mdismo;
    /**
     * Paging state. currentOffset and LIMIT page the plain browse list, and currentOffsetCari and
     * LIMITCARI page search results; each offset grows by its limit on every load-more. total_cari
     * holds the unpaged search hit count that stops search paging.
     */
    int currentOffset = 0,currentOffsetCari=0, LIMIT = 5,LIMITCARI = 5,total_cari=0;
    private RecyclerView recyclerView;
    private AdapterListAgtAll mAdapter2;
    Button loadMoreButton;
    SearchView mSearchView;
    /**
     * The single backing list for the adapter. Every loader appends to it, so it is emptied only
     * when the search text changes, never between pages.
     */
    List<ListAgtAll> items;
    private NestedScrollView nestedSV;
    ProgressBar loadingProgressBar;

    /**
     * Loads the first browse page: client_all rows of the current branch ordered by centerid then
     * clientid, skipping currentOffset rows and taking LIMIT. With the values loadInitialData
     * passes (0, 5) it yields the first five members. Each row becomes a ListAgtAll, and then a
     * new adapter is installed over the whole items list.
     */
    private void load_agt(final int currentOffset, int LIMIT) {
        // The column order fixes the cursor indexes read below: index 3 is the join date, 6 the
        // birth date passed to hitungUmur and 14 par. The other member queries select the same
        // columns in the same order, so their row-mapping code is identical.
        String eksekusi = " select   groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone," +
                "namapasangan,  namaibukandung, address, jml_family, centerid, par from client_all a  where branchcode = '" + kode_cabang + "' order by centerid, clientid LIMIT " + LIMIT + " OFFSET " + currentOffset;
        // Called with a null selection-args array because no placeholders are used in this
        // statement.
        Cursor cs = database_mdismo.rawQuery(eksekusi, null);

        // perulangan
        ListAgtAll obj;
        while (cs.moveToNext()) {

            String groupid = cs.getString(0);
            String clientid = cs.getString(1);
            String clientname = cs.getString(2);
            String joindate = cs.getString(3);
            // Age in whole years from the date(tgllahir) text, which SQLite returns as yyyy-MM-dd,
            // the format LocalDate.parse in hitungUmur expects.
            String umur = String.valueOf(hitungUmur(cs.getString(6)));
            String phone = cs.getString(8);
            String stskawin = cs.getString(4);
            String noid = cs.getString(7);
            String namapasangan = cs.getString(9);
            String namaibukandung = cs.getString(10);
            String address = cs.getString(11);
            String jml_family = cs.getString(12);
            String centerid = cs.getString(13);
            String par = cs.getString(14);

            String statusperkawinan;
            // equals is called on the column value, so stskawin must not be NULL. Any code other
            // than K is shown as Janda.
            if (stskawin.equals("K")) {
                statusperkawinan = "Kawin";
            } else {
                statusperkawinan = "Janda";
            }

            // The first argument is a label string with <br> and <small> markup: the name, then
            // clientid - centerid - groupid below it. clientname is also passed on its own without
            // markup.
            obj = new ListAgtAll(clientname + "<br><small>" + clientid + " - "
                    + centerid + " - " + groupid + "</small>", clientid,
                    joindate, umur, phone, statusperkawinan, namapasangan
                    , namaibukandung, address, jml_family, noid,
                    clientname, centerid, groupid, par);
            items.add(obj);
            // list klien dari sqlite ke item list object

        }
        // Closed before the adapter is rebuilt; by then every row has been copied into items.
        cs.close();
        // Shown after the first page so the user can ask for more. The load-more handler hides it
        // again while a page loads.
        loadMoreButton.setVisibility(View.VISIBLE);

        // A fresh adapter replaces any earlier one. load_agt_tambahan and load_agt_tambahan_cari
        // later reuse this instance, so this must have run first.
        mAdapter2 = new AdapterListAgtAll(this, items, 0);
        recyclerView.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new AdapterListAgtAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListAgtAll obj, int position) {
                // The detail screen receives the member's id, name, center, group and par. From
                // this list the id extra is always the literal no.
                Intent selectAgt = new Intent(daftar_anggota.this, agt_detil.class);
                selectAgt.putExtra("noagt", obj.clientid);
                selectAgt.putExtra("namaagt", obj.clientname);
                selectAgt.putExtra("centeragt", obj.centerid);
                selectAgt.putExtra("groupagt", obj.groupid);
                selectAgt.putExtra("par", obj.par);
                selectAgt.putExtra("id", "no");
                startActivity(selectAgt);
            }
        });
    }

    /**
     * Loads the first page of search results for the typed text, bound into both LIKE patterns as
     * %text%. The same query runs twice: once with LIMITCARI and OFFSET currentOffsetCari for the
     * rows to show, and once without limits only to count all matches into total_cari. Example: 13
     * matches with LIMITCARI 5 show rows 1 to 5 now and leave total_cari at 13 for
     * loadMoreDataCari.
     */
    private void load_agt_cari(String a, String clientid) {
        String eksekusi_cari_id = " select  groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone," +
                "namapasangan,  namaibukandung, address, jml_family, centerid, par from client_all a  where branchcode = '" + kode_cabang + "' and (clientid " +
                "like ? or clientname like ?)" +
                "   order by centerid, clientid LIMIT " + LIMITCARI + " OFFSET " + currentOffsetCari;
        // The typed text goes in as bound arguments, not as part of the SQL string. From the
        // search listener both placeholders receive the same term.
        Cursor cs_cari = database_mdismo.rawQuery(eksekusi_cari_id, new String[]{"%" + a + "%", "%" + clientid + "%"});

        String eksekusi_cari_all = " select  groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone," +
                "namapasangan,  namaibukandung, address, jml_family, centerid, par from client_all a  where branchcode = '" + kode_cabang + "' and (clientid " +
                "like ? or clientname like ?)" +
                "   order by centerid, clientid ";
        Cursor cs_all = database_mdismo.rawQuery(eksekusi_cari_all, new String[]{"%" + a + "%", "%" + clientid + "%"});

        // The count is recorded before any rows are mapped, so the next load-more knows when
        // search results run out.
        setTotalCari(cs_all.getCount());
        // perulangan
        ListAgtAll obj;
        while (cs_cari.moveToNext()) {

            String groupid = cs_cari.getString(0);
            String clientid1 = cs_cari.getString(1);
            String clientname = cs_cari.getString(2);
            String joindate = cs_cari.getString(3);
            String umur = String.valueOf(hitungUmur(cs_cari.getString(6)));
            String phone = cs_cari.getString(8);
            String stskawin = cs_cari.getString(4);
            String noid = cs_cari.getString(7);
            String namapasangan = cs_cari.getString(9);
            String namaibukandung = cs_cari.getString(10);
            String address = cs_cari.getString(11);
            String jml_family = cs_cari.getString(12);
            String centerid = cs_cari.getString(13);
            String par = cs_cari.getString(14);

            String statusperkawinan;
            if (stskawin.equals("K")) {
                statusperkawinan = "Kawin";
            } else {
                statusperkawinan = "Janda";
            }

            obj = new ListAgtAll(clientname + "<br><small>" + clientid1 + " - "
                    + centerid + " - " + groupid + "</small>", clientid1,
                    joindate, umur, phone, statusperkawinan, namapasangan
                    , namaibukandung, address, jml_family, noid,
                    clientname, centerid, groupid, par);
            items.add(obj);
            // list klien dari sqlite ke item list object

        }
        cs_cari.close();
        cs_all.close();


        loadMoreButton.setVisibility(View.VISIBLE);
        // This runs on every keystroke after items was cleared, so the new adapter shows only the
        // results for the current term.
        mAdapter2 = new AdapterListAgtAll(this, items, 0);
        recyclerView.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new AdapterListAgtAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListAgtAll obj, int position) {
                Intent selectAgt = new Intent(daftar_anggota.this, agt_detil.class);
                selectAgt.putExtra("noagt", obj.clientid);
                selectAgt.putExtra("namaagt", obj.clientname);
                selectAgt.putExtra("centeragt", obj.centerid);
                selectAgt.putExtra("groupagt", obj.groupid);
                selectAgt.putExtra("par", obj.par);
                selectAgt.putExtra("id", "no");
                startActivity(selectAgt);
            }
        });

    }

    /**
     * Center mode: loads every member of center_anggota in the current branch with no LIMIT, so
     * the whole center appears at once and no paging is used. The load-more button's visibility is
     * not changed here.
     */
    private void load_agt_center() {
        String eksekusi = " select  groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone," +
                "namapasangan, namaibukandung, address, jml_family, centerid, par from client_all a   where centerid = ?"
                + " and branchcode = ? order by centerid, clientid ";
        // String.valueOf on a null String field yields the text null, so the query always gets two
        // non-null bind arguments.
        Cursor cs = database_mdismo.rawQuery(eksekusi, new String[]{String.valueOf(center_anggota), String.valueOf(kode_cabang)});

        ListAgtAll obj;
        while (cs.moveToNext()) {

            String groupid = cs.getString(0);
            String clientid = cs.getString(1);
            String clientname = cs.getString(2);
            String joindate = cs.getString(3);
            String umur = String.valueOf(hitungUmur(cs.getString(6)));
            String phone = cs.getString(8);
            String stskawin = cs.getString(4);
            String noid = cs.getString(7);
            String namapasangan = cs.getString(9);
            String namaibukandung = cs.getString(10);
            String address = cs.getString(11);
            String jml_family = cs.getString(12);
            String centerid = cs.getString(13);
            String par = cs.getString(14);

            String statusperkawinan;
            if (stskawin.equals("K")) {
                statusperkawinan = "Kawin";
            } else {
                statusperkawinan = "Janda";
            }

            obj = new ListAgtAll(clientname + "<br><small>" + clientid + " - "
                    + centerid + " - " + groupid + "</small>", clientid,
                    joindate, umur, phone, statusperkawinan, namapasangan
                    , namaibukandung, address, jml_family, noid,
                    clientname, centerid, groupid, par);
            items.add(obj);
            // list klien dari sqlite ke item list object

        }
        cs.close();

        mAdapter2 = new AdapterListAgtAll(this, items, 0);
        recyclerView.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new AdapterListAgtAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListAgtAll obj, int position) {
                Intent selectAgt = new Intent(daftar_anggota.this, agt_detil.class);
                selectAgt.putExtra("noagt", obj.clientid);
                selectAgt.putExtra("namaagt", obj.clientname);
                selectAgt.putExtra("centeragt", obj.centerid);
                selectAgt.putExtra("groupagt", obj.groupid);
                selectAgt.putExtra("par", obj.par);
                selectAgt.putExtra("id", "no");
                startActivity(selectAgt);
            }
        });
    }

    /**
     * Appends the next browse page, at offset currentPage, to items. The load-more task calls it,
     * so the adapter refresh, the listener re-registration and the widget changes are posted with
     * runOnUiThread. It relies on mAdapter2 having been created by load_agt.
     */
    private void load_agt_tambahan(int currentPage, int LIMIT) {

        String eksekusi = " select   groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone," +
                "namapasangan,  namaibukandung, address, jml_family, centerid, par from client_all a  where branchcode = '" + kode_cabang + "'  order by centerid, clientid LIMIT " + LIMIT + " OFFSET " + currentPage;
        Cursor cs = database_mdismo.rawQuery(eksekusi, null);
        final List<ListAgtAll> tambahan = new ArrayList<>();

        // perulangan
        ListAgtAll obj;
        while (cs.moveToNext()) {

            String groupid = cs.getString(0);
            String clientid = cs.getString(1);
            String clientname = cs.getString(2);
            String joindate = cs.getString(3);
            String umur = String.valueOf(hitungUmur(cs.getString(6)));
            String phone = cs.getString(8);
            String stskawin = cs.getString(4);
            String noid = cs.getString(7);
            String namapasangan = cs.getString(9);
            String namaibukandung = cs.getString(10);
            String address = cs.getString(11);
            String jml_family = cs.getString(12);
            String centerid = cs.getString(13);
            String par = cs.getString(14);

            String statusperkawinan;
            if (stskawin.equals("K")) {
                statusperkawinan = "Kawin";
            } else {
                statusperkawinan = "Janda";
            }

            obj = new ListAgtAll(clientname + "<br><small>" + clientid + " - "
                    + centerid + " - " + groupid + "</small>", clientid,
                    joindate, umur, phone, statusperkawinan, namapasangan
                    , namaibukandung, address, jml_family, noid,
                    clientname, centerid, groupid, par);
            tambahan.add(obj);
            // list klien dari sqlite ke item list object

        }
        cs.close();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.addAll(tambahan);
                // The existing adapter picks up the rows just appended to the shared items list;
                // no new adapter is created.
                mAdapter2.notifyDataSetChanged();
                mAdapter2.setOnItemClickListener(new AdapterListAgtAll.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListAgtAll obj, int position) {
                        Intent selectAgt = new Intent(daftar_anggota.this, agt_detil.class);
                        selectAgt.putExtra("noagt", obj.clientid);
                        selectAgt.putExtra("namaagt", obj.clientname);
                        selectAgt.putExtra("centeragt", obj.centerid);
                        selectAgt.putExtra("groupagt", obj.groupid);
                        selectAgt.putExtra("par", obj.par);
                        selectAgt.putExtra("id", "no");
                        startActivity(selectAgt);
                    }
                });
                ((ProgressBar) findViewById(R.id.loadingProgressBar)).setVisibility(View.GONE);
                // The button is restored after the spinner is hidden, so another page can be
                // requested.
                loadMoreButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Search version of load_agt_tambahan: fetches the next LIMITCARI matches at currentOffsetCari
     * and appends them. It binds the saved term to both LIKE patterns and does not recount
     * matches, so total_cari keeps the value from the last keystroke.
     */
    private void load_agt_tambahan_cari(int currentOffsetCari, int LIMITCARI, String clientname) {
        String eksekusi_cari_tmb = " select  groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone," +
                "namapasangan,  namaibukandung, address, jml_family, centerid, par from client_all a  where branchcode = '" + kode_cabang + "' and (clientid " +
                "like ? or clientname like ?)" +
                "  order by centerid, clientid LIMIT " + LIMITCARI + " OFFSET " + currentOffsetCari;
        Cursor cs_cari_tmb = database_mdismo.rawQuery(eksekusi_cari_tmb, new String[]{"%" + clientname + "%", "%" + clientname + "%"});
        final List<ListAgtAll> tambahan = new ArrayList<>();

        // perulangan
        ListAgtAll obj;
        while (cs_cari_tmb.moveToNext()) {

            String groupid = cs_cari_tmb.getString(0);
            String clientid = cs_cari_tmb.getString(1);
            String clientname1 = cs_cari_tmb.getString(2);
            String joindate = cs_cari_tmb.getString(3);
            String umur = String.valueOf(hitungUmur(cs_cari_tmb.getString(6)));
            String phone = cs_cari_tmb.getString(8);
            String stskawin = cs_cari_tmb.getString(4);
            String noid = cs_cari_tmb.getString(7);
            String namapasangan = cs_cari_tmb.getString(9);
            String namaibukandung = cs_cari_tmb.getString(10);
            String address = cs_cari_tmb.getString(11);
            String jml_family = cs_cari_tmb.getString(12);
            String centerid = cs_cari_tmb.getString(13);
            String par = cs_cari_tmb.getString(14);

            String statusperkawinan;
            if (stskawin.equals("K")) {
                statusperkawinan = "Kawin";
            } else {
                statusperkawinan = "Janda";
            }

            obj = new ListAgtAll(clientname1 + "<br><small>" + clientid + " - "
                    + centerid + " - " + groupid + "</small>", clientid,
                    joindate, umur, phone, statusperkawinan, namapasangan
                    , namaibukandung, address, jml_family, noid,
                    clientname1, centerid, groupid, par);
            tambahan.add(obj);
            // list klien dari sqlite ke item list object

        }
        cs_cari_tmb.close();


        // Posted to the main thread because the load-more task calls this method. The spinner and
        // button are set before the adapter is refreshed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingProgressBar.setVisibility(View.GONE);
                loadMoreButton.setVisibility(View.VISIBLE);
                // Update the RecyclerView with the loaded data
                items.addAll(tambahan);
                mAdapter2.notifyDataSetChanged();

                mAdapter2.setOnItemClickListener(new AdapterListAgtAll.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListAgtAll obj, int position) {
                        Intent selectAgt = new Intent(daftar_anggota.this, agt_detil.class);
                        selectAgt.putExtra("noagt", obj.clientid);
                        selectAgt.putExtra("namaagt", obj.clientname);
                        selectAgt.putExtra("centeragt", obj.centerid);
                        selectAgt.putExtra("groupagt", obj.groupid);
                        selectAgt.putExtra("par", obj.par);
                        selectAgt.putExtra("id", "no");
                        startActivity(selectAgt);
                    }
                });
            }
        });
    }


    /**
     * Member count used for the header and for the browse-paging stop test. It counts client rows
     * joined to center_all on branchcode and centerid where the center belongs to the current branch. A COUNT
     * query always returns one row, so the loop assigns total exactly once.
     */
    private Integer total_agt() {
        String eksekusi = "select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid  where a.branchcode = '" + kode_cabang + "'  ";

        Cursor cs = database_mdismo.rawQuery(eksekusi, null);
        Integer total = null;
        while (cs.moveToNext()) {
            total = cs.getInt(0);
        }
        cs.close();
        return total;
    }

    /**
     * Counts the distinct centers of the branch that have at least one client, because the inner
     * join on both branchcode and centerid drops centers with no clients. The result is shown only
     * in the header.
     */
    private Integer total_center() {
        String eksekusi = "SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center_all a\n" +
                "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = '" + kode_cabang + "'";

        Cursor cs = database_mdismo.rawQuery(eksekusi, null);
        Integer total = null;
        while (cs.moveToNext()) {
            total = cs.getInt(0);
        }
        cs.close();
        return total;
    }

    /**
     * Returns the number of complete years between the ISO date text and today, using
     * Period.between, so a birthday still to come this year is not counted. A birth date ten years
     * and one day ago gives 10; one day short of ten years gives 9. Below API level 26 the branch
     * is skipped and the result is always 0. Text that is not yyyy-MM-dd makes LocalDate.parse
     * throw DateTimeParseException.
     */
    public static int hitungUmur(String dateOfBirth) {
        int age = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            LocalDate startDate = LocalDate.parse(dateOfBirth);

            LocalDate currentDate = LocalDate.now();

            Period period = Period.between(startDate, currentDate);

            age = period.getYears();
        }
        return age;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_anggota);

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        Intent ins = getIntent();
        // The saved term is cleared on every start, so the load-more button works in browse mode
        // until the user types a search.
        preferences.edit().putString("cari", "").apply();
        Bundle term = ins.getExtras();

        // With extras, the center comes from center_anggota and the screen runs in single-center
        // mode; without extras it shows all centers. The text in nomor_center is both the header
        // label and the mode flag compared with Semua Center later on.
        if (null != term) {
            try {
                center_anggota = term.getString("center_anggota");
                nomor_center = "Center : " + center_anggota;
            } catch (NullPointerException no) {
                center_anggota = "";
                nomor_center = "Semua Center";
            }
        } else {
            center_anggota = "";
            nomor_center = "Semua Center";
        }

        recyclerView = findViewById(R.id.recyclerView);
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
        // The branch used by every query comes from the kode_cabang_pengajuan preference, not from
        // the intent.
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText("Data Cabang : " + cabang);
        nik_staff = findViewById(R.id.nik_staff);
        nik_staff.setText(nomor_center);
        cab_staff = findViewById(R.id.cab_staff);

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Anggota");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = preferences.getString("tgl_sinkron","");
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        loadMoreButton = findViewById(R.id.loadMoreButton);
        tot_ctr_tv = findViewById(R.id.total_center);
        tot_agt_tv = findViewById(R.id.total_anggota);

        // Integer.toString unboxes the Integer totals. Each COUNT query yields a row, so both
        // values are set.
        String total_center = Integer.toString(total_center());
        String total_agt = Integer.toString(total_agt());
        tot_ctr_tv.setText(total_center);
        tot_agt_tv.setText(total_agt);

        // Only all-centers mode gets paging and the search view. nestedSV is assigned only in this
        // branch, and onBackPressed relies on that.
        if (nomor_center.equals("Semua Center")){
            loadInitialData();
            nestedSV = findViewById(R.id.nested_content);
            mSearchView = findViewById(R.id.query);
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submission to SearchView's default handling; the
                    // results already follow each text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each text change starts a new search: the list is emptied, the term is saved
                    // for the load-more handler, and search paging goes back to offset 0 with a
                    // page of 5 before the first page is queried.
                    items.clear();
                    preferences.edit().putString("cari", newText).apply();
                    currentOffsetCari = 0;
                    currentOffset = 0;
                    LIMITCARI = 5;
                    load_agt_cari(newText, newText);
                    return false;
                }
            });
        }else {
            load_agt_center();
        }

        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-empty saved term means the list is showing search results, so the next
                // page must come from the search query.
                String cari_agt = preferences.getString("cari", "");

                // The button is hidden and the spinner shown at once. The loaders restore both
                // from runOnUiThread when they finish.
                loadMoreButton.setVisibility(View.GONE);
                ((ProgressBar) findViewById(R.id.loadingProgressBar)).setVisibility(View.VISIBLE);

                if (cari_agt.equals("")) {
                    // The page load goes to BackgroundTask.runInBackground. The methods it calls
                    // post all view changes through runOnUiThread.
                    new BackgroundTask().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                        }
                    });

                } else {
                    new BackgroundTask().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreDataCari(cari_agt);
                        }
                    });
                }
            }
        });
    }

    /**
     * The browse list always starts at offset 0, whatever currentOffset holds.
     */
    private void loadInitialData() {

        load_agt(0, LIMIT);
    }

    /**
     * Moves the browse offset forward before checking it. With LIMIT 5 and 12 members, successive
     * presses load offsets 5 and 10; the third press reaches 15, which only shows the all-loaded
     * toast and hides the button.
     */
    private void loadMoreData() {

        currentOffset = currentOffset + LIMIT;

        // paging runs over members, so compare against the member count
        if (currentOffset >= total_agt()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(daftar_anggota.this, "Data sudah muncul semua", Toast.LENGTH_LONG).show();
                    loadMoreButton.setVisibility(View.GONE);
                    ((ProgressBar) findViewById(R.id.loadingProgressBar)).setVisibility(View.GONE);
                }
            });
        } else {
            load_agt_tambahan(currentOffset, LIMIT);
        }
    }

    /**
     * Same scheme for search paging, stopping once currentOffsetCari reaches the total_cari
     * recorded by load_agt_cari. With 13 matches, offsets 5 and 10 load and 15 stops.
     */
    private void loadMoreDataCari(String cari_agt) {

        currentOffsetCari = currentOffsetCari + LIMITCARI;

        if (currentOffsetCari >= total_cari) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(daftar_anggota.this, "Data sudah muncul semua", Toast.LENGTH_LONG).show();
                    loadMoreButton.setVisibility(View.GONE);
                    ((ProgressBar) findViewById(R.id.loadingProgressBar)).setVisibility(View.GONE);
                }
            });
        } else {
            load_agt_tambahan_cari(currentOffsetCari, LIMITCARI,cari_agt );
        }
    }

    /**
     * Shows the staff profile photo saved as profil_staff_lapang.jpg in the app's private imageDir
     * directory. If that file does not exist, it falls back to the logo drawable through an
     * android.resource URI.
     */
    private void poto_profil() {
        nik_st.replace("/", "-");
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File f = new File(directory, "profil_staff_lapang" + ".jpg");

        if (f.exists()) {


            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());

            ImageView ivImg = findViewById(R.id.image);

            ivImg.setImageBitmap(b);
        } else {
            Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/drawable/logo");
            ImageView imageview = findViewById(R.id.image);
            imageview.setImageURI(myUri);
        }
    }

    /**
     * Click handler that receives the tapped view. Only the logob view opens MainActivity; any
     * other id does nothing.
     */
    public void clickAction(View view) {
        int id = view.getId();

        if (id == R.id.logob) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        if (nomor_center.equals("Semua Center")) {
            if (doubleBackToExitPressedOnces) {
                super.onBackPressed();
                Intent ins = new Intent(this, pengajuan.class);
                startActivity(ins);
                finish();
                return;
            }
            this.doubleBackToExitPressedOnces = true;
            Toast.makeText(this, "Klik 2x untuk kembali ke home", Toast.LENGTH_SHORT).show();
            try {
                nestedSV.scrollTo(2, 20);
            } catch (NullPointerException nt) {
                Intent ins = new Intent(this, pengajuan.class);
                startActivity(ins);
                finish();
            }
            // Posted to the main looper, so the flag resets on the UI thread two seconds after the
            // first press.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnces = false;
                }
            }, 2000);

        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent ins = new Intent(this, pengajuan.class);
        startActivity(ins);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (database_mdismo != null) {
            database_mdismo.close();
        }
    }

    /**
     * load_agt_cari stores the value here, and loadMoreDataCari reads it as the limit that stops
     * search paging.
     */
    public void setTotalCari(int totalCari) {
        this.total_cari = totalCari;
    }
}
