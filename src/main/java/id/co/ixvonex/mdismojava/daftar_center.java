/*
 * Shows the centers of one branch from the local SQLite file as a paged list, with each center's
 * member count, and lets the user search them, load more, open a center's members or open its
 * location on a map. onCreate reads the branch code from preferences and an optional officer code
 * from the intent, fills in the totals, then loads the first page. An empty officer code means the
 * whole branch; otherwise every query is narrowed to that officer. Plain paging and search paging
 * keep separate offsets, and the stored "cari" preference decides which one the load-more button
 * advances. Further pages are queried on a background task, and the shared items list is shown
 * through the adapter on the UI thread.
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
import android.util.Log;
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
import id.co.ixvonex.mdismojava.model.ListCenterAll;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class daftar_center extends AppCompatActivity {

    /**
     * Rows behind the list. The adapter is built over this same list, so appending to it and
     * calling notifyDataSetChanged shows new pages without creating a new adapter.
     */
    List<ListCenterAll> items;

    /* Variables */
    private RecyclerView recyclerView;
    /**
     * Replaced by a new adapter on each first load or new search. The load-more methods only
     * notify it, so one of those two must have run first.
     */
    private AdapterListCenterAll mAdapter2;
    private Intent detil;

    /* SharedPreferences */
    private SharedPreferences preferences;

    /**
     * An empty officercode selects the branch-wide queries throughout this class. A non-empty
     * value adds an officercode filter to every query and changes how the back button behaves.
     */
    String officercode = "", officername = "", nomor_cabang = "";

    /* Variabel widgets */
    TextView nama_staff, nik_staff, cab_staff, tot_ctr_tv, tot_agt_tv, totlo_tv;

    private NestedScrollView nestedSV;

    /* Database SQLite */
    SQLiteDatabase database_mdismo;
    /**
     * Static, so the values outlive one instance of this activity. kode_cabang_pengajuan is
     * refreshed from preferences in onCreate and bound as the branch parameter of every query.
     */
    public static String kode, cab_st, nama_st, nik_st, cabang_pengajuan, kode_cabang_pengajuan,
            md, RELEASE, BRAND, DEVICE, MODEL, PRODUCT, OSNAME;

    /* Tgl */
    SimpleDateFormat df;
    Date cDate;
    String nowDate, fDate;

    /* searching */
    SearchView mSearchView;

    private CustomDialog dialog;

    /**
     * Set by the first back press and cleared by a delayed handler 2000 ms later. A second press
     * while it is true leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * The local SQLite file opened or created in onCreate and read by every query here.
     */
    String DB_NAME = "md.db";

    /**
     * Offset of the last plain page loaded. It starts at 0, grows by LIMIT in loadMoreData, and
     * is reset to 0 whenever the query text changes.
     */
    int currentOffset = 0;
    /**
     * Position for search paging. It is reset to 0, with limitcari set to 5, whenever the query
     * text changes.
     */
    int offsetcari = 0;
    int LIMIT = 5;
    int limitcari = 5;
    Button loadMoreButton;
    Integer totlo = 0;

    int count = 0;

    /**
     * Number of matches for the current search. load_center_cari sets it, and loadMoreDataCari
     * uses it to know when paging ends.
     */
    int total_cari = 0;

    /**
     * Loads the first plain page with a grouped join of center_all and client_all, giving each
     * center's id, name, client count and coordinates, ordered by centerid. Limit and offset are
     * concatenated into the SQL as ints, while the branch and officer codes go through bound ?
     * parameters.
     */
    private void load_center(int offset, int limit) {

        Cursor cursor2 = null;

        if (officercode.equals("")) {
            String sql2 = "SELECT a.centerid,a.centername,count(b.clientid) AS tot, latitude, longitude FROM center_all a INNER JOIN client_all b ON a.branchcode=b.branchcode " +
                    "AND a.centerid=b.centerid WHERE a.branchcode=?" + " GROUP BY a.centerid ORDER BY a.centerid LIMIT " + limit + " OFFSET " + offset;
            cursor2 = database_mdismo.rawQuery(sql2, new String[]{kode_cabang_pengajuan});
        } else {
            cursor2 = database_mdismo.rawQuery("SELECT a.centerid,a.centername,count(b.clientid) AS tot, latitude, longitude FROM center_all a INNER JOIN client_all b " +
                    "ON a.branchcode=b.branchcode AND a.centerid=b.centerid WHERE a.branchcode=? and officercode = ?" + " GROUP BY a.centerid ORDER BY a.centerid LIMIT " + limit + " OFFSET " + offset,
                    new String[]{kode_cabang_pengajuan, officercode});

        }

        // Column order follows the SELECT: 0 id, 1 name, 2 count, 3 latitude, 4 longitude. The
        // count is read as a string and shown with " Orang", so 12 becomes "12 Orang".
        while (cursor2.moveToNext()) {
            String center = cursor2.getString(0);
            String centername = cursor2.getString(1);
            String jml = cursor2.getString(2);
            String latitude = cursor2.getString(3);
            String longitude = cursor2.getString(4);

            // The title joins the center id and name with a "<br>" tag, while the bare id is kept
            // separately for the member screen.
            items.add(new ListCenterAll(center + "<br>" + centername, jml + " Orang", center, latitude, longitude));
        }

        cursor2.close();

        // Shows the load-more button again; its click handler hides it while a page is loading.
        loadMoreButton.setVisibility(View.VISIBLE);

        // A fresh adapter is bound, so the listeners are attached to this instance. The first
        // listener opens daftar_anggota with the center id under "center_anggota"; the second
        // passes the row's coordinates to Tools.buka_map.
        mAdapter2  = new AdapterListCenterAll(daftar_center.this,items, 0);
        recyclerView.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new AdapterListCenterAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterAll obj, int pos) {
                Intent intent = new Intent(daftar_center.this, daftar_anggota.class);
                intent.putExtra("center_anggota", obj.center);
                startActivity(intent);
            }
        });

        mAdapter2.setOnItemClickListener2(new AdapterListCenterAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterAll obj, int position) {
                Tools.buka_map(obj.longitude, obj.latitude, daftar_center.this);
            }
        });

    }

    /**
     * Starts a new search from offsetcari and limitcari. It clears the list, loads one page
     * matching keyworld on centerid and center_card on centername with LIKE '%…%', and runs the
     * same query without LIMIT only to count matches. onQueryTextChange calls it with the same
     * text for both arguments.
     */
    private void load_center_cari(String keyworld, String center_card) {

        items.clear();

        Cursor cursor2 = null;
        Cursor q = null;

        if (officercode.equals("")) {

            cursor2 = database_mdismo.rawQuery("SELECT a.centerid,a.centername,count(b.clientid) AS tot , latitude, longitude FROM center_all a \n" +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid WHERE a.branchcode=?" +
                    " and (a.centerid like ? or a.centername like ?)\n" +
                    "                GROUP BY a.centerid ORDER BY a.centerid LIMIT " + limitcari + " OFFSET " + offsetcari,
                    new String[]{kode_cabang_pengajuan, "%" + keyworld + "%", "%" + center_card + "%"});

            q = database_mdismo.rawQuery("SELECT a.centerid,a.centername,count(b.clientid) AS tot , latitude, longitude FROM center_all a \n" +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid WHERE a.branchcode=?" +
                    " and (a.centerid like ? or a.centername like ?)\n" +
                    "                GROUP BY a.centerid ORDER BY a.centerid",
                    new String[]{kode_cabang_pengajuan, "%" + keyworld + "%", "%" + center_card + "%"});
        } else {


            cursor2 = database_mdismo.rawQuery("SELECT a.centerid,a.centername,count(b.clientid) AS tot, latitude, longitude FROM center_all a \n" +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid WHERE a.branchcode=?" +
                    " and (a.centerid like ? or a.centername like ?)\n" +
                    "   and officercode = ? GROUP BY a.centerid ORDER BY a.centerid LIMIT " + limitcari + " OFFSET " + offsetcari,
                    new String[]{kode_cabang_pengajuan, "%" + keyworld + "%", "%" + center_card + "%", officercode});

            q = database_mdismo.rawQuery("SELECT a.centerid,a.centername,count(b.clientid) AS tot, latitude, longitude FROM center_all a \n" +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid WHERE a.branchcode=?" +
                    " and (a.centerid like ? or a.centername like ?)\n" +
                    "   and officercode = ? GROUP BY a.centerid ORDER BY a.centerid ",
                    new String[]{kode_cabang_pengajuan, "%" + keyworld + "%", "%" + center_card + "%", officercode});

        }
        // The count of the unpaged cursor is the match count. For example, 7 matching centers set
        // total_cari to 7, so two pages of 5 can be fetched.
        Integer jml_cari = q.getCount();


        // With an empty search text both patterns become "%%" and match every center, so the
        // branch total from total_center is used instead.
        if(center_card.equals("")) {
            setTotalCari(total_center());
        }else {
            setTotalCari(jml_cari);
        }

        while (cursor2.moveToNext()) {
            String center = cursor2.getString(0);
            String centername = cursor2.getString(1);
            String jml = cursor2.getString(2);
            String latitude = cursor2.getString(3);
            String longitude = cursor2.getString(4);

            items.add(new ListCenterAll(center + "<br>" + centername, jml + " Orang", center, latitude, longitude));
        }

        // Both cursors are closed only after the count has been taken and the page rows copied.
        cursor2.close();
        q.close();

        loadMoreButton.setVisibility(View.VISIBLE);

        mAdapter2  = new AdapterListCenterAll(daftar_center.this,items, 0);
        recyclerView.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new AdapterListCenterAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterAll obj, int pos) {
                Intent intent = new Intent(daftar_center.this, daftar_anggota.class);
                intent.putExtra("center_anggota", obj.center);
                startActivity(intent);
            }
        });

        mAdapter2.setOnItemClickListener2(new AdapterListCenterAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterAll obj, int position) {
                Tools.buka_map(obj.longitude, obj.latitude, daftar_center.this);
            }
        });

    }

    /**
     * Appends the next plain page to items. loadMoreData calls it on a background task, so the
     * view updates below are posted with runOnUiThread.
     */
    private void load_center_tambahan(int offset, int limit) {

        Cursor cursor2 = null;

        if (officercode.equals("")) {
            cursor2 = database_mdismo.rawQuery("SELECT a.centerid,a.centername,count(b.clientid) AS tot, latitude, longitude FROM center_all a INNER JOIN client_all b ON a.branchcode=b.branchcode " +
                    "AND a.centerid=b.centerid WHERE a.branchcode=? GROUP BY a.centerid ORDER BY a.centerid LIMIT " + limit + " OFFSET " + offset,
                    new String[]{kode_cabang_pengajuan});
        } else {
            cursor2 = database_mdismo.rawQuery("SELECT a.centerid,a.centername,count(b.clientid) AS tot, latitude, longitude FROM center_all a INNER JOIN client_all b " +
                    "ON a.branchcode=b.branchcode AND a.centerid=b.centerid WHERE a.branchcode=? and officercode = ? GROUP BY a.centerid ORDER BY a.centerid LIMIT " + limit + " OFFSET " + offset,
                    new String[]{kode_cabang_pengajuan, officercode});

        }

        final List<ListCenterAll> baru = new ArrayList<>();
        while (cursor2.moveToNext()) {
            String center = cursor2.getString(0);
            String centername = cursor2.getString(1);
            String jml = cursor2.getString(2);
            String latitude = cursor2.getString(3);
            String longitude = cursor2.getString(4);

            baru.add(new ListCenterAll(center + "<br>" + centername, jml + " Orang", center, latitude, longitude));
        }

        cursor2.close();

        // The list append, adapter refresh and view changes must run on the main thread because
        // this method runs off it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.addAll(baru);
                mAdapter2.notifyDataSetChanged();
                mAdapter2.setOnItemClickListener(new AdapterListCenterAll.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenterAll obj, int pos) {
                        Intent intent = new Intent(daftar_center.this, daftar_anggota.class);
                        intent.putExtra("center_anggota", obj.center);
                        startActivity(intent);
                    }
                });

                mAdapter2.setOnItemClickListener2(new AdapterListCenterAll.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenterAll obj, int position) {
                        Tools.buka_map(obj.longitude, obj.latitude, daftar_center.this);
                    }
                });

                // Progress bar loading dihilangkan setelah data dimuat selesai
                ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                loadingProgressBar.setVisibility(View.GONE);

                // The button is shown again only after the page is appended, so another page can
                // then be requested.
                loadMoreButton.setVisibility(View.VISIBLE);

            }
        });

    }


    /**
     * Appends the next search page. The arguments come in limit-then-offset order, the reverse of
     * load_center_tambahan, and the keyword fills both LIKE patterns.
     */
    private void load_center_tambahan_cari(int limit, int offset, String keyworld) {

        Cursor cursor2 = null;

        if (officercode.equals("")) {

            cursor2 = database_mdismo.rawQuery("SELECT a.centerid,a.centername,count(b.clientid) AS tot, latitude, longitude FROM center_all a INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid WHERE a.branchcode=?" +
                    " and (a.centerid like ? or a.centername like ?)\n" +
                    "GROUP BY a.centerid ORDER BY a.centerid LIMIT " + limit + " OFFSET " + offset,
                    new String[]{kode_cabang_pengajuan, "%" + keyworld + "%", "%" + keyworld + "%"});

        } else {


            cursor2 = database_mdismo.rawQuery("SELECT a.centerid,a.centername,count(b.clientid) AS tot, latitude, longitude FROM center_all a INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid WHERE a.branchcode=?" +
                    " and (a.centerid like ? or a.centername like ?)\n" +
                    "and officercode = ? GROUP BY a.centerid ORDER BY a.centerid LIMIT " + limit + " OFFSET " + offset,
                    new String[]{kode_cabang_pengajuan, "%" + keyworld + "%", "%" + keyworld + "%", officercode});

        }

        final List<ListCenterAll> baru = new ArrayList<>();
        while (cursor2.moveToNext()) {
            String center = cursor2.getString(0);
            String centername = cursor2.getString(1);
            String jml = cursor2.getString(2);
            String latitude = cursor2.getString(3);
            String longitude = cursor2.getString(4);

            baru.add(new ListCenterAll(center + "<br>" + centername, jml + " Orang", center, latitude, longitude));
        }

        cursor2.close();

        // Posted to the main thread because this runs from the background task started by the
        // load-more button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.addAll(baru);
                // Progress bar loading dihilangkan setelah data dimuat selesai
                ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                loadingProgressBar.setVisibility(View.GONE);

                loadMoreButton.setVisibility(View.VISIBLE);

                mAdapter2.notifyDataSetChanged();
                mAdapter2.setOnItemClickListener(new AdapterListCenterAll.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenterAll obj, int pos) {
                        Intent intent = new Intent(daftar_center.this, daftar_anggota.class);
                        intent.putExtra("center_anggota", obj.center);
                        startActivity(intent);
                    }
                });

                mAdapter2.setOnItemClickListener2(new AdapterListCenterAll.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenterAll obj, int position) {
                        Tools.buka_map(obj.longitude, obj.latitude, daftar_center.this);
                    }
                });

            }
        });

    }


    /**
     * Counts client rows joined to centers on branchcode and centerid for the branch, optionally for the officer,
     * and shows the result as the member total. A count() query always returns one row, so jml is
     * set from it.
     */
    private Integer total_agt() {

        Cursor cursor2 = null;
        String q = "";

        String[] args = new String[]{kode_cabang_pengajuan};

        if (!officercode.equals("")) {
            q = "and officercode = ?";
            args = new String[]{kode_cabang_pengajuan, officercode};
        }

        cursor2 = database_mdismo.rawQuery("select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid  where a.branchcode = ?  " + q, args);
        Integer jml = null;

        while (cursor2.moveToNext()) {
            jml = cursor2.getInt(0);

        }
        cursor2.close();

        return jml;
    }

    /**
     * Counts distinct center ids that have at least one client in the branch, since the inner join
     * drops centers without clients. The result is the header total and the end point of plain
     * paging.
     */
    private Integer total_center() {

        Cursor cursor2 = null;
        String q = "";

        String[] args = new String[]{kode_cabang_pengajuan};

        if (!officercode.equals("")) {
            q = "and officercode = ?";
            args = new String[]{kode_cabang_pengajuan, officercode};
        }


        cursor2 = database_mdismo.rawQuery("SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center_all a\n" +
                "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = ? " + q, args);
        Integer jml = null;

        while (cursor2.moveToNext()) {
            jml = cursor2.getInt(0);

        }
        cursor2.close();
        return jml;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_center);

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        detil = getIntent();
        Bundle extras = detil.getExtras();

        // This is the branch code bound as the first parameter of every query, so it must be read
        // before the header, the totals and the first page below.
        kode_cabang_pengajuan = preferences.getString("kode_cabang_pengajuan", "");

        // Default header text, replaced when the intent carries officer extras.
        nomor_cabang = kode_cabang_pengajuan;

        // With no extras bundle, the getString call throws and the catch leaves officercode empty,
        // so the screen lists the whole branch.
        try {
            officercode = extras.getString("officercode");
            officername = extras.getString("officername");
            // The header becomes the branch code, a dash and the officer name, then the officer
            // code on a new line.
            nomor_cabang = kode_cabang_pengajuan + " - " + officername + " \n" + officercode;
        } catch (NullPointerException e) {
            nomor_cabang = kode_cabang_pengajuan;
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
        cabang_pengajuan = preferences.getString("cabang_pengajuan", "");

        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText("Data Cabang : " + cabang_pengajuan);

        nik_staff = findViewById(R.id.nik_staff);
        nik_staff.setText(nomor_cabang);

        cab_staff = findViewById(R.id.cab_staff);

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Center");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = preferences.getString("tgl_sinkron", "");

        tot_ctr_tv = findViewById(R.id.total_center);
        tot_agt_tv = findViewById(R.id.total_anggota);

        // The totals are computed after officercode and the branch code are set, so they match the
        // filter the list uses.
        String tot_ctr = Integer.toString(total_center());
        String tot_agt = Integer.toString(total_agt());

        tot_ctr_tv.setText(tot_ctr);
        tot_agt_tv.setText(tot_agt);


        loadMoreButton = findViewById(R.id.loadMoreButton);

        // Clears any stored search so the load-more button starts in plain paging mode.
        preferences.edit().putString("cari", "").apply();

        loadInitialData();

        nestedSV = findViewById(R.id.nested_content);

        mSearchView = findViewById(R.id.query);

        // Each keystroke reruns the search from its first page. Returning false leaves the default
        // handling to the SearchView.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Stored so the load-more button can tell whether a search is active and pass the
                // text on.
                preferences.edit().putString("cari", newText).apply();
                limitcari = 5;
                offsetcari = 0;
                currentOffset = 0;
                load_center_cari(newText, newText);

                return false;
            }
        });

        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text means plain paging; any other text pages through the current search.
                String cari_center = preferences.getString("cari", "");

                loadMoreButton.setVisibility(View.GONE);
                Log.e("load", "oke");

                // Tampilkan progress bar loading
                ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                loadingProgressBar.setVisibility(View.VISIBLE);

                if (cari_center.equals("")) {
                    // The page query runs through BackgroundTask, and the loader posts UI changes
                    // back with runOnUiThread.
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
                            loadMoreDataCari(cari_center);
                        }
                    });

                }
            }
        });

    }

    private void loadInitialData() {
        load_center(0, LIMIT);
    }

    /**
     * Advances the plain offset by LIMIT and stops once it reaches the center total. With 12
     * centers and LIMIT 5, the first load shows rows 0–4 and clicks load offsets 5 and 10. The
     * next click moves to 15, which is above 12, so it shows the "all shown" toast and hides the
     * button.
     */
    private void loadMoreData() {

        currentOffset += LIMIT;

        if (currentOffset >= total_center()) {
            // This runs on the background task, so the toast and view changes are posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(daftar_center.this, "Data sudah muncul semua", Toast.LENGTH_LONG);
                    toast.show();
                    loadMoreButton.setVisibility(View.GONE);
                    // Progress bar loading dihilangkan setelah data dimuat selesai
                    ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                    loadingProgressBar.setVisibility(View.GONE);
                }
            });

        } else {
            load_center_tambahan(currentOffset, LIMIT);
        }


    }


    /**
     * Applies the same stop rule to search paging against total_cari. With total_cari 7,
     * offsetcari goes from 0 to 5 and loads rows 5–6; the next step, to 10, is above 7 and ends
     * paging.
     */
    private void loadMoreDataCari(String keyworld) {

        offsetcari += limitcari;
        if (offsetcari >= total_cari) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(daftar_center.this, "Data sudah muncul semua", Toast.LENGTH_LONG);
                    toast.show();
                    loadMoreButton.setVisibility(View.GONE);
                    // Progress bar loading dihilangkan setelah data dimuat selesai
                    ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                    loadingProgressBar.setVisibility(View.GONE);
                }
            });

        } else {
            load_center_tambahan_cari(limitcari, offsetcari, keyworld);
        }


    }



    /**
     * Shows the staff picture saved as profil_staff_lapang.jpg in the app-private imageDir
     * directory. When that file is absent, it shows the packaged logo drawable through an
     * android.resource URI.
     */
    private void poto_profil() {
        String mine = nik_st.replace("/", "-");

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        final File mypath = new File(directory, "profil_staff_lapang.jpg");
        if (mypath.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            final ImageView profil = findViewById(R.id.image);
            profil.setImageBitmap(bitmap);
        } else {
            final Uri imageUri = Uri.parse("android.resource://" + this.getPackageName() + "/drawable/" + "logo");
            final ImageView profil = findViewById(R.id.image);
            profil.setImageURI(imageUri);

        }
    }

    /**
     * Starts MainActivity only when the clicked view has the logob id; any other view is ignored.
     */
    public void clickAction(View view) {
        if (view.getId() == R.id.logob) {
            startActivity(new Intent(this, MainActivity.class));
        }

    }

    /**
     * Without an officer code, two back presses within 2 seconds open pengajuan and finish this
     * screen. With an officer code, one press just finishes it.
     */
    @Override
    public void onBackPressed() {
        if (officercode.equals("")) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                startActivity(new Intent(this, pengajuan.class));
                finish();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast toast = Toast.makeText(this, "Klik 2x untuk kembali ke home", Toast.LENGTH_SHORT);
            toast.show();
            // Scrolls the nested content to (2, 20) on the first press.
            nestedSV.scrollTo(2, 20);

            // Clears the flag on the main looper after 2000 ms, so a press later than that counts
            // as a first press again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }else{
            finish();
        }

    }

    /**
     * Any selected menu item starts pengajuan before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, pengajuan.class));
        return super.onOptionsItemSelected(item);
    }

    /**
     * load_center_cari calls this with either the branch total or the match count.
     */
    public void setTotalCari(int total_cari) {
        this.total_cari = total_cari;
    }


}
