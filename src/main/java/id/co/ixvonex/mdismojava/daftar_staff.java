/*
 * Lists the officers stored in the local SQLite database "md.db", with center and client totals
 * for the branch code saved in shared preferences, and lets the user sync one officer, contact
 * one, or sync everything. onCreate copies preference values into static fields and computes the
 * totals. It then either opens pengajuan when officer_all is empty or calls load_staff to fill the
 * RecyclerView. A per-row sync asks for confirmation, then cek_jabatan asks the server whether the
 * stored role may sync freely; otherwise a sync code goes through cek_kode and konfirm_nik. Sync
 * screens launched with request code 101 make onActivityResult rebuild the list, and each database
 * helper opens and closes "md.db" itself.
 */
package id.co.ixvonex.mdismojava;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import id.co.ixvonex.mdismojava.model.ListOfficer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class daftar_staff extends AppCompatActivity {
    /**
     * Rows shown by the adapter; load_staff clears and refills this list, and the logged-in
     * officer's own row is never added to it.
     */
    List<ListOfficer> items;
    SearchView mSearchView;
    private AdapterListOfficer mAdapter2;
    private CustomDialog dialog;
    TextView cab_staff,nik_staff,nama_staff,tot_ctr_tv,tot_agt_tv;
    Button downloads;
    private SharedPreferences preferences;
    /**
     * Static, so other classes can read these and they keep the last assigned values across
     * instances of this screen; onCreate fills them from the preferences file and the launching
     * intent.
     */
    public static String cab_st, nik_st, nama_st,kode_cab_st,kode,nomor_center,kode_cabang,cabang,center_anggota;
    public static String kode_cab_pengajuan;
    private NestedScrollView nestedSV;
    SQLiteDatabase database_mdismo;
    private RecyclerView recyclerView;
    String DB_NAME = "md.db";
    Date cDate;
    String fDate;
    String nowDate;
    SimpleDateFormat df;
    boolean doubleBackToExitPressedOnce = false;
    int currentOffset = 0;
    int currentOffsetCari = 0;
    int LIMIT = 10;
    int LIMITCARI = 10;
    String tgl;
    public static String md;
    public static String RELEASE;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String BRAND;
    public static String OSNAME;

    /**
     * URL_VERIFIKASI receives a sync code in cek_kode, and URL_CEK_JABATAN receives the user's
     * role in cek_jabatan; both are sent as POST form parameters.
     */
    private static String URL_VERIFIKASI = "https://service.example/mdismo/dev_veri_new.php";
    private static String URL_CEK_JABATAN = "https://service.example/mdismo/cekjabatan.php";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_staff);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        Intent i = getIntent();
        // The "cari" entry is overwritten with an empty string on every creation of this screen,
        // before anything else reads it.
        preferences.edit().putString("cari","").apply();
        Bundle b = i.getExtras();

        // When the activity is started with no extras, b is null and getString throws
        // NullPointerException; the catch then sets an empty center and the "Semua Center" label.
        try{
            center_anggota = b.getString("center_anggota");
            nomor_center = "Center : "+center_anggota;
        }catch (NullPointerException e){
            center_anggota = "" ;
            nomor_center = "Semua Center"  ;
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

        String mydata = preferences.getString("cabang", "");
        cab_st = mydata;

        String mydata2 = preferences.getString("nik", "");
        nik_st = mydata2;

        String mydata3 = preferences.getString("nama", "");
        nama_st = mydata3;

        String mydata4 = preferences.getString("kodecabang", "");
        kode_cab_st = mydata4;

        String mydata5 = preferences.getString("kode_cabang_pengajuan", "");
        kode_cab_pengajuan = mydata5;

        // kode_cabang is read from the same "kode_cabang_pengajuan" key as kode_cab_pengajuan, so
        // both always hold the same value; the count queries and sync intents use kode_cabang.
        String mydata6 = preferences.getString("kode_cabang_pengajuan", "");
        kode_cabang = mydata6;

        String mydata7 = preferences.getString("cabang_pengajuan", "");
        cabang = mydata7;


        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText("Data Cabang : "+cabang);


        nik_staff = findViewById(R.id.nik_staff);
        // The view named nik_staff displays the branch code rather than an officer NIK.
        nik_staff.setText(kode_cabang);

        cab_staff = findViewById(R.id.cab_staff);

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        // nowDate uses a four-digit year, then month, then day, and must match the format of
        // sinkron_staff.tanggal for load_staff's per-day sync check to find rows.
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Officer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = preferences.getString("tgl_sinkron","");


        tot_ctr_tv = findViewById(R.id.total_center);
        tot_agt_tv = findViewById(R.id.total_anggota);
        downloads = findViewById(R.id.download);

        // Both helpers run a COUNT query, which always returns exactly one row, so the Integer
        // results are set before being unboxed here.
        String tot_ctr =   Integer.toString(total_center());
        String tot_agt =   Integer.toString(total_agt());
        tot_ctr_tv.setText(tot_ctr);
        tot_agt_tv.setText(tot_agt);

        // An empty officer_all table sends the user straight to pengajuan; this activity is not
        // finished, so it stays on the back stack.
        if(total_capres()==0){
            Intent no = new Intent(this, pengajuan.class);
            startActivity(no);
        } else {
            load_staff();
        }


        // Syncs the data of the logged-in officer
        downloads.setOnClickListener(v -> {
            // Syncs the logged-in officer; the button becomes visible only when load_staff meets
            // that officer's code in officer_all, and request code 101 makes onActivityResult
            // reload the list afterwards.
            Intent a = new Intent(this, load_pengajuan_perstaff.class);
            a.putExtra("kode", "");
            a.putExtra("nik", nik_st);
            a.putExtra("nama", nama_st);
            a.putExtra("kode_cabang_pengajuan", kode_cabang);
            a.putExtra("cabang_pengajuan", cabang);
            startActivityForResult(a, 101);
        });
    }

    /**
     * Rebuilds the list from officer_all and, for each officer, counts today's rows in
     * sinkron_staff: a count of 2 gives "sudah", a count of 0 gives "belum". A new adapter and
     * fresh listeners are attached on every call, so a reload from onActivityResult replaces the
     * previous adapter.
     */
    private void load_staff() {
        items.clear();
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        tgl = preferences.getString("tgl", "");


        Cursor cursor = database_mdismo.rawQuery("select officercode, officername, joindate, nohp, noktp from officer_all ", null);



        while (cursor.moveToNext()) {
            String code = cursor.getString(0);
            String ofname = cursor.getString(1);
            String jodate = cursor.getString(2);
            // The stored phone is reduced to its digits, so "0812-345 678" becomes "0812345678"
            // before it reaches the row and the contact dialog.
            String nohp_off = extractNumbers(cursor.getString(3));
            String ktp = cursor.getString(4);
            String sql = "select count(officercode) as total from sinkron_staff where tanggal = ? and officercode = ?";
            Integer total = 0;
            Cursor cursor2 = database_mdismo.rawQuery(sql, new String[]{nowDate, code});

            while (cursor2.moveToNext()) {
                total = cursor2.getInt(0);
            }
            cursor2.close();
            String text2;
            if (total >= 1) {
                text2 = "sudah";
            } else {
                text2 = "belum";
            }
            // The row whose code equals the saved "nik" is the logged-in officer; it is excluded
            // from the list and reveals the download button instead.
            if(code.equals(preferences.getString("nik", ""))){
                downloads.setVisibility(View.VISIBLE);
            } else {
                ListOfficer o = new ListOfficer(ofname, code, jodate,nohp_off,ktp,ofname,text2);
                items.add(o);
            }
        }
        cursor.close();

        mAdapter2 = new AdapterListOfficer(this, items,0);


        recyclerView.setAdapter(mAdapter2);


        // Tapping a row opens daftar_center for that officer; a long press opens the contact
        // dialog.
        mAdapter2.setOnItemClickListener(new AdapterListOfficer.OnItemClickListener() {
            @Override
            public void onItemClick(View v, ListOfficer obj, int pos) {
                Intent ads = new Intent(daftar_staff.this, daftar_center.class);
                ads.putExtra("officercode", obj.officercode);
                ads.putExtra("officername", obj.officername);
                startActivity(ads);
            }

            @Override
            public void onLongItemClick(View view, ListOfficer obj, int pos) throws JSONException, IOException {
                hub_agt(obj.officername,obj.nohp);
            }
        });

        // The adapter's second listener is the sync action: after confirmation the saved "jabatan"
        // role is sent with the row's officer code and name to cek_jabatan.
        mAdapter2.setOnItemClickListener2(new AdapterListOfficer.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListOfficer obj, int pos) throws JSONException, IOException {
                final ListOfficer xx = obj;
                AlertDialog.Builder dialog = new AlertDialog.Builder(daftar_staff.this);
                dialog.setTitle("Sinkron Data");
                dialog.setMessage("Yakin ingin menyinkron data \n" + obj.officername + " ?");
                dialog.setPositiveButton("Yakin", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String jababatn1 = preferences.getString("jabatan", "");
                        cek_jabatan(jababatn1,xx.officercode,xx.officername);
                    }
                });
                dialog.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        database_mdismo.close();
                    }
                });
                dialog.show();

            }

            @Override
            public void onLongItemClick(View view, ListOfficer obj, int pos) throws JSONException, IOException {

            }
        });

        // Third listener only reacts to long presses, again opening the contact dialog.
        mAdapter2.setOnLongClickListener2(new AdapterListOfficer.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListOfficer obj, int pos) throws JSONException, IOException {

            }

            @Override
            public void onLongItemClick(View view, ListOfficer obj, int pos) throws JSONException, IOException {
                hub_agt(obj.officername, obj.nohp);
            }

        });

        // The database is closed once the list is built; the listeners above never query it, so
        // they can run after this close.
        database_mdismo.close();
    }


    /**
     * Posts the role and branches on the reply's "stat". "BOLEH" opens the per-staff sync for any
     * officer. Any other value opens it only when the officer is the logged-in user, and otherwise
     * asks for a sync code through showDialog. Unparseable JSON is only printed and the error
     * listener is empty, so a failed request leaves the screen unchanged.
     */
    private void cek_jabatan(String jabatans, String ofcode, String ofname) {
        StringRequest r = new StringRequest(Request.Method.POST, URL_CEK_JABATAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
                String stat;
                try {
                    jObj = new JSONObject(response);
                    stat = jObj.getString("stat");

                    if (stat.equals("BOLEH")) {
                        Intent a = new Intent(daftar_staff.this, load_pengajuan_perstaff.class);
                        a.putExtra("kode", "");
                        a.putExtra("nik", ofcode);
                        a.putExtra("nama", ofname);
                        a.putExtra("kode_cabang_pengajuan", kode_cabang);
                        a.putExtra("cabang_pengajuan", cabang);
                        startActivityForResult(a, 101);
                    } else {
                        String nik_off_new = preferences.getString("nik", "");
                        if (!ofcode.equals(nik_off_new)) {
                            showDialog(ofname);

                        } else {
                            Intent a = new Intent(daftar_staff.this, load_pengajuan_perstaff.class);
                            a.putExtra("kode", "");
                            a.putExtra("nik", ofcode);
                            a.putExtra("nama", ofname);
                            a.putExtra("kode_cabang_pengajuan", kode_cabang);
                            a.putExtra("cabang_pengajuan", cabang);
                            startActivityForResult(a, 101);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }


        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Datas = new HashMap<>();
                Datas.put("jabatan", jabatans);
                return Datas;
            }
        };
        Net.queue(this).add(r);
    }

    /**
     * Launches the sync with the NIK, name and branch returned by the server for the verified
     * code, not with the values of the tapped row.
     */
    private void konfirm_nik(final String nik, final String nama, final String cabang, final String kode_cabang) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Kode Benar");
        dialog.setMessage("Tertuju untuk staff : \n" + nik + "\n" + nama + "\n" + cabang + "\n ");
        dialog.setPositiveButton("Lanjut Sinkron", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent a2 = new Intent(daftar_staff.this, load_pengajuan_perstaff.class);
                a2.putExtra("kode", "");
                a2.putExtra("nik", nik);
                a2.putExtra("nama", nama);
                a2.putExtra("kode_cabang_pengajuan", kode_cabang);
                a2.putExtra("cabang_pengajuan", cabang);
                startActivityForResult(a2, 101);
            }
        });
        dialog.setNegativeButton("Batal", null);
        dialog.show();
    }


    /**
     * Joins every run of digits in order and drops everything else, e.g. "+62 812-34" gives
     * "6281234"; input with no digits gives an empty string.
     */
    public static String extractNumbers(String str) {
        String regEx = "\\d+"; // For numbers

        Matcher matcher = Pattern.compile(regEx).matcher(str);
        StringBuilder output = new StringBuilder();
        while (matcher.find()) {
            output.append(matcher.group());
        }
        return output.toString();
    }

    /**
     * All five fields are read before "stat" is tested, so a reply missing any of them ends in the
     * JSONException branch and shows the offline message. Status "1" confirms the code, "2"
     * reports it already used, "3" reports it wrong, and any other value shows nothing.
     */
    private void cek_kode(String kodever) {
        StringRequest r = new StringRequest(Request.Method.POST, URL_VERIFIKASI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
                String stat;
                try {
                    jObj = new JSONObject(response);
                    stat = jObj.getString("stat");
                    String kode_cabang = jObj.getString("cabang");
                    String nama_cabang = jObj.getString("nama_cabang");
                    String nama = jObj.getString("nama");
                    String nik = jObj.getString("nik");

                    if (stat.equals("1")) {
                        konfirm_nik(nik, nama, nama_cabang, kode_cabang);
                    }

                    if (stat.equals("2")) {
                        gagal_kode("Kode sudah terpakai");
                    }

                    if (stat.equals("3")) {
                        gagal_kode("Kode salah, harap cek kembali");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda");
            }


        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Datas = new HashMap<>();
                Datas.put("kode", kodever);

                return Datas;
            }
        };
        Net.queue(this).add(r);
    }

    /**
     * Shared failure dialog for cek_kode; its single button only dismisses it.
     */
    private void gagal_kode(String messages) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Mohon Maaf");
        dialog.setMessage(messages);
        dialog.setNegativeButton("OKE", null);
        dialog.show();

    }

    /**
     * Shows the officer's phone with WhatsApp and dial actions; both actions strip non-digits from
     * the phone again before use.
     */
    private void hub_agt(String ofname, final String phone) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Kontak " + ofname);
        dialog.setMessage(phone);
        dialog.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String kata = "https://api.whatsapp.com/send?phone=";
                // The WhatsApp link is "+62" followed by the phone's digits, passed as the phone
                // parameter of a VIEW intent.
                String number = "+62" + extractNumbers(phone);
                String url = kata + number;
                try {
                    // getPackageInfo throws NameNotFoundException when WhatsApp is not installed,
                    // which is how the missing-app dialog is reached before any intent is started.
                    getPackageManager().getPackageInfo("com.whatsapp", 1);
                    Intent waIntent = new Intent("android.intent.action.VIEW");
                    waIntent.setData(Uri.parse(url));
                    startActivity(waIntent);
                } catch (PackageManager.NameNotFoundException e) {
                    daftar_staff.this.dialog = new CustomDialog(daftar_staff.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    daftar_staff.this.dialog.show();
                    e.printStackTrace();
                } catch (SecurityException e) {
                    daftar_staff.this.dialog = new CustomDialog(daftar_staff.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    daftar_staff.this.dialog.show();
                    e.printStackTrace();
                }

            }
        });
        dialog.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                int simState = telMgr.getSimState();
                // An absent SIM is treated as unable to call; otherwise ACTION_DIAL opens the
                // dialer with the number filled in and places no call.
                if (simState == TelephonyManager.SIM_STATE_ABSENT) {

                    daftar_staff.this.dialog = new CustomDialog(daftar_staff.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    daftar_staff.this.dialog.show();

                } else {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + extractNumbers(phone)));
                        startActivity(callIntent);
                    } catch (ActivityNotFoundException ex) {
                        daftar_staff.this.dialog = new CustomDialog(daftar_staff.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                        daftar_staff.this.dialog.show();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Click handler for layout buttons: logob returns to pengajuan, and sinkronsemua confirms and
     * then opens load_pengajuan for the logged-in officer. That launch uses plain startActivity,
     * so returning from it does not trigger the reload in onActivityResult.
     */
    public void clickAction(View view) {
        if (view.getId() == R.id.logob) {
            Intent no = new Intent(this, pengajuan.class);
            startActivity(no);
        } else if (view.getId() == R.id.sinkronsemua) {
            CustomDialog_new cdd = new CustomDialog_new(this, "Anda Yakin?", "Pastikan Internet, Device dan Emosi anda stabil", new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    Intent a = new Intent(daftar_staff.this, load_pengajuan.class);
                    a.putExtra("kode", "");
                    a.putExtra("nik", nik_st);
                    a.putExtra("nama", nama_st);
                    a.putExtra("kode_cabang_pengajuan", kode_cabang);
                    a.putExtra("cabang_pengajuan", cabang);
                    startActivity(a);
                }
            });
            cdd.show();
        }
    }

    /**
     * Counts clients whose center belongs to branch kode_cabang; each client row joined to its
     * center adds one.
     */
    private Integer total_agt() {
        Integer a = null;

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        String ktp = "select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid " +
                " where a.branchcode = ?  ";

        Cursor cursor = database_mdismo.rawQuery(ktp, new String[]{kode_cabang});

        while (cursor.moveToNext()) {
            a = cursor.getInt(0);

        }
        cursor.close();
        database_mdismo.close();

        return a;
    }

    /**
     * Counts distinct centers of the branch that have at least one client with the same branch and
     * center ids; the inner join leaves out centers with no clients.
     */
    private Integer total_center() {
        Integer a = null;
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        String ktp = "SELECT\n" +
                " count(DISTINCT(a.centerid) ) as total \n" +
                " FROM\n" +
                " center_all a\n" +
                " INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                " AND a.centerid = b.centerid\n" +
                " WHERE\n" +
                " a.branchcode = ?";

        Cursor cursor = database_mdismo.rawQuery(ktp, new String[]{kode_cabang});
        while (cursor.moveToNext()) {
            a = cursor.getInt(0);
        }
        cursor.close();


        database_mdismo.close();

        return a;
    }

    /**
     * Asks for a sync code for an officer: OK sends the typed text to cek_kode, and "Scan QR Code"
     * opens syn_scan with the logged-in NIK, today's date and the branch code. syn_scan is started
     * without a request code, so no reload follows it.
     */
    public void showDialog(String off_name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.tanya_kode_dialog_layout, null);
        final EditText editText = view.findViewById(R.id.editText);

        builder.setView(view);
        builder.setTitle("Masukan Kode Sinkron " + off_name);
        builder.setPositiveButton("OK", (dialogInterface, which) -> cek_kode(editText.getText().toString()));
        builder.setNegativeButton("Cancel", (dialogInterface, which) -> dialogInterface.cancel());
        builder.setNeutralButton("Scan QR Code", (dialogInterface, which) -> {
            Intent scan = new Intent(this, syn_scan.class);
            scan.putExtra("nik", nik_st);
            scan.putExtra("tglnow", nowDate);
            scan.putExtra("kodecab", kode_cabang);
            startActivity(scan);
        });
        builder.create().show();
    }

    /**
     * Same code prompt without the QR scan option.
     */
    public void showDialog2(String off_name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.tanya_kode_dialog_layout, null);
        final EditText editText2 = view.findViewById(R.id.editText);

        builder.setView(view);
        builder.setTitle("Masukan Kode Sinkron " + off_name);
        builder.setPositiveButton("OK", (dialogInterface, which) -> cek_kode(editText2.getText().toString()));
        builder.setNegativeButton("Cancel", (dialogInterface, which) -> dialogInterface.cancel());
        builder.create().show();
    }
    /**
     * Any return with request code 101 reloads the list, whatever the result code, so sync status
     * reflects what the sync screen wrote to sinkron_staff.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { // get the result of the intent


        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            load_staff();
            Log.e("jalanrequest", String.valueOf(requestCode));

        }

    }

    /**
     * Generic info dialog; the layout params are applied after show() so the wrap-content size is
     * set on the window that is actually displayed.
     */
    private void dialog(String title, String content) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.title_info)).setText(title);
        ((TextView) dialog.findViewById(R.id.content_info)).setText(content);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton bt_close = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Every menu item, including the toolbar's up arrow, leads back to pengajuan and closes this
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent no = new Intent(this, pengajuan.class);
        startActivity(no);
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed is not called, so back always opens pengajuan and finishes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        Intent no = new Intent(this, pengajuan.class);
        startActivity(no);
        finish();

    }

    /**
     * Counts every officer in officer_all with no branch filter; onCreate uses a result of 0 to
     * skip the list entirely.
     */
    private Integer total_capres() {
        Integer a = null;
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        String ktp = "select count(officercode) as total from officer_all  ";


        Cursor cursor = database_mdismo.rawQuery(ktp, null);

        while (cursor.moveToNext()) {
            a = cursor.getInt(0);
        }
        cursor.close();


        database_mdismo.close();

        return a;
    }


    // Inserts a comma every three digits of the integer part, keeping the decimals
    public static String getDecimalFormattedString(String value) {
        // Traced on "1234567.89": the tokens are "1234567" and "89". Walking the integer part from
        // its last digit, a comma goes in after each third digit, giving "1,234,567", and ".89" is
        // appended.
        StringTokenizer lst = new StringTokenizer(value, ".");
        String str1 = value;
        String str2 = "";
        if (lst.countTokens() > 1) {
            str1 = lst.nextToken();
            str2 = lst.nextToken();
        }
        String finalVal = "";
        int j = str1.length() - 1;
        // A value such as "12." yields one token, so str1 stays "12."; the trailing dot is skipped
        // and kept, giving "12.". An empty value has no last character and throws
        // StringIndexOutOfBoundsException here.
        if (str1.charAt(str1.length() - 1) == '.') {
            j--;
            finalVal = ".";
        }
        int i = 0;
        for (; j >= 0; j--) {
            if (i == 3) {
                finalVal = "," + finalVal;
                i = 0;
            }
            finalVal = str1.charAt(j) + finalVal;
            i++;
        }
        if (str2.length() > 0) {
            finalVal = finalVal + "." + str2;
        }
        return (finalVal);
    }

}
