/*
 * Lists the current officer's cash transfers between the cash desk ("Kas") and meeting centers for
 * today, reading them from the local SQLite database md.db, and lets the user add a transfer or
 * zero one out. onCreate copies officer, branch, meeting-day and date values from shared
 * preferences into fields, then loadInitialData fills the list and the incoming and outgoing
 * totals. Adding runs through a chain of dialogs, tanya_droping_dari to tanya_droping_ke to
 * dialog_droping to simpan_droping, each step passing the chosen endpoints on. Every write ends
 * with loadInitialData so the list and totals match the table. Each database helper opens md.db
 * into the shared field database_mdismo and closes it itself or from its dialog buttons.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import id.co.ixvonex.mdismojava.model.ListDroping;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class daftar_droping extends AppCompatActivity {
    /**
     * Filled in onCreate from Build and the os.name system property.
     */
    public static String BRAND, DEVICE, MODEL, OSNAME, PRODUCT, RELEASE;
    /**
     * Static session values filled in onCreate; nik and kode_cabang filter every droping query,
     * and md is the meeting day used to pick the officer's centers.
     */
    public static String cab_st, cabang, center_anggota, jenis_data, kode, kode_cab_pengajuan, kode_cab_st,
            kode_cabang, md, nama_st, nik, nik_st, nomor_center;
    private View parent_view;
    private CustomDialog dialog;
    private SharedPreferences preferences;
    boolean doubleBackToExitPressedOnce = false;
    private RecyclerView recyclerView;
    private AdapterListDroping mAdapter2;
    SearchView mSearchView;
    SQLiteDatabase database_mdismo;
    String DB_NAME = "md.db";
    private NestedScrollView nestedSV;
    /**
     * Positive button of whichever choice dialog was shown last; each choice dialog reassigns it
     * after show(), and that dialog's item listener enables it.
     */
    Button buttonPositiveInvolvement;
    int currentOffset = 0;
    int currentOffsetCari = 0;
    int LIMIT = 10;
    int LIMITCARI = 10;
    TextView nama_staff, nik_staff, cab_staff;
    Date cDate;
    /**
     * Value of the "khusus" extra, or empty when the intent has no extras.
     */
    String tpk = "";

    /**
     * Backing list for the adapter; it must be created before loadInitialData, because
     * load_droping clears and refills it.
     */
    List<ListDroping> items;

    SimpleDateFormat df;
    /**
     * Sync date from preferences; simpan_droping uses it as the tanggal of the rows it deletes and
     * inserts.
     */
    String fDate;
    TextView tot_agt_tv, tot_dana_masuk, tot_dana_keluar;

    /**
     * Date in yyyy-MM-dd, fixed when onCreate runs; the list and both totals compare tanggal
     * against it.
     */
    String nowDate;
    private int jmlupload=0;

    /**
     * Shows a simple info dialog with a title, a body and a close button.
     */
    private void dialog(String judul, String isi){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        TextView tv_judul = (TextView) dialog.findViewById(R.id.title_info);
        TextView tv_isi = (TextView) dialog.findViewById(R.id.content_info);
        tv_judul.setText(judul);
        tv_isi.setText(isi);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window attributes are copied before show and applied after it, so only width and
        // height change to wrap content.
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
     * Rebuilds the list from droping rows matching today, the officer and the branch with jumlah
     * above zero, so rows zeroed by tanya_hapus_droping drop out. Each call creates a new adapter
     * and long-click listener over the refilled items.
     */
    private void load_droping(int offset, int limit) {
        items.clear();
        SharedPreferences pref_staff_tamu = preferences;
        String nikst = pref_staff_tamu.getString("nik_st_tamu", "");
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // ifnull turns a NULL disburse or loan into an empty string, so tanya_hapus_droping can
        // call disburse.equals("yes") without a null check.
        String sql_ld = "select nik, cabang, tanggal, dari, jumlah, ke, ifnull(disburse,'') as disburse, ifnull(loan,'') as loan from droping where tanggal = ? and nik = ? and cabang = ? and jumlah >0";

        final Cursor cursor_cd = database_mdismo.rawQuery(sql_ld, new String[]{nowDate, nik, kode_cabang});
        while (cursor_cd.moveToNext()) {
            String nik = cursor_cd.getString(0);
            String cabang = cursor_cd.getString(1);
            String tanggal = cursor_cd.getString(2);
            String dari = cursor_cd.getString(3);
            String jumlah = cursor_cd.getString(4);
            String ke = cursor_cd.getString(5);
            String disburse = cursor_cd.getString(6);
            String loan = cursor_cd.getString(7);

            // Formatted copy for display; the raw jumlah is passed last so a delete can match the
            // stored value exactly.
            String tot_dana = Tools.getDecimalFormattedString(jumlah);

            ListDroping dp = new ListDroping(nik, cabang, tanggal, dari, tot_dana, ke, disburse, loan, jumlah);
            items.add(dp);
        }
        cursor_cd.close();
        mAdapter2 = new AdapterListDroping(this, items, 0);
        recyclerView.setAdapter(mAdapter2);

        // A long press opens the delete confirmation with that row's endpoints, raw amount and
        // disburse flag; a plain click does nothing.
        mAdapter2.setOnLongClickListener2(new AdapterListDroping.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListDroping obj, int pos) throws JSONException, IOException {
            }

            @Override
            public void onLongItemClick(View view, ListDroping obj, int pos) throws JSONException, IOException {
                tanya_hapus_droping(obj.dari, obj.jumlah, obj.ke, obj.disburse);
            }
        });
        database_mdismo.close();
    }

    /**
     * Saves one transfer for the sync date, storing the center end of the transfer in the center
     * column.
     */
    private void simpan_droping(String dari, String ke, Integer isi) {
        if (isi > 0) {
            // the center side of the transfer; the other side is the cash desk
            String kas_center;
            // A transfer always has the cash desk on one side. With dari "Kas" and ke "C12" the
            // center is "C12"; with dari "C12" and ke "Kas" it is also "C12".
            if (dari.equals("Kas") || dari.equals("kas")) {
                kas_center = ke;
            } else {
                kas_center = dari;
            }
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            // Before the insert, this clears rows for the same officer, sync date, branch, center
            // and direction; it only matches rows whose disburse holds a value other than 'yes'.
            String SQL_DELETE = "delete from droping where nik = ? and tanggal = ? and cabang = ?" +
                    " and center = ? and dari = ? and ke = ? and ifnull(disburse,'') != 'yes'" ;
            String SQL_INSERT3 = "insert into droping (nik, cabang, center, tanggal, dari, jumlah, ke) values (?, ? , ?,?, ?, ?, ?)";

            database_mdismo.execSQL(SQL_DELETE, new Object[]{nik, fDate, kode_cabang, kas_center, dari, ke});
            // The amount is stored as the decimal string of the integer; disburse and loan are
            // left unset.
            database_mdismo.execSQL(SQL_INSERT3, new Object[]{nik, kode_cabang, kas_center, fDate, dari, String.valueOf(isi), ke});
            database_mdismo.close();
            snackBarIconSuccess("Data droping berhasil ditambahkan");
            loadInitialData();
        } else if (isi <= 0) {
            snackBarIconError("Nilai droping belum diisi atau harus diatas 0");
        }
    }

    /**
     * First step of adding a transfer: the user picks the source from "Kas" plus the officer's
     * centers that meet on day md in this branch.
     */
    private void tanya_droping_dari() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringBuffer kelompok = new StringBuffer();
        Cursor cursor_kelompok = null;
        // GROUP BY gives one entry per center, ordered by meeting time.
        cursor_kelompok = database_mdismo.rawQuery("SELECT a.centerid FROM client a INNER JOIN center aa ON a.centerid=aa.centerid" +
                " AND aa.officercode=? AND meetingday= ? WHERE a.branchcode=? GROUP BY a.centerid ORDER BY aa.meetingtime",
                new String[]{nik, md, kode_cabang});

        Log.e("datadrop",nik+" - " + kode_cabang +" - "+md );
        kelompok.append("Kas,");
        while (cursor_kelompok.moveToNext()) {
            String dat = cursor_kelompok.getString(0);
            kelompok.append(dat + ",");
        }
        cursor_kelompok.close();

        final CharSequence[] tujuansy;
        // String.split drops trailing empty strings, so "Kas,C1,C2," becomes the three choices
        // Kas, C1 and C2.
        tujuansy = String.valueOf(kelompok).split(",");
        // A one-element array lets the anonymous listener store the pick, since a local captured
        // by the inner class must be effectively final.
        final String[] selection = new String[1];

        final ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);

        AlertDialog.Builder builder = new AlertDialog.Builder(daftar_droping.this);
        builder.setTitle("Pilih Asal Droping :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selection[0] = (String) tujuansy[i];
                // The positive button stays disabled until an item is picked, so "Pilih" never
                // hands a null selection on.
                buttonPositiveInvolvement.setEnabled(true);
            }
        });

        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String kasetafecca = selection[0];
                // The chosen source is carried into the destination dialog.
                tanya_droping_ke(kasetafecca);
            }
        });

        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog's buttons exist only after show(), so the field is assigned and disabled
        // here.
        buttonPositiveInvolvement = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
        // The cursor has already been read into the choice array, so the database can be closed
        // while the dialog is still open.
        database_mdismo.close();
    }

    /**
     * Second step: the user picks the destination from the same list of "Kas" plus centers, then
     * dialog_droping asks for the amount.
     */
    private void tanya_droping_ke(String dropdari) {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringBuffer kelompok = new StringBuffer();
        Cursor cursor_kelompok = null;
        cursor_kelompok = database_mdismo.rawQuery("SELECT a.centerid FROM client a INNER JOIN center aa ON a.centerid=aa.centerid" +
                " AND aa.officercode=? AND meetingday= ? WHERE a.branchcode=? GROUP BY a.centerid ORDER BY aa.meetingtime",
                new String[]{nik, md, kode_cabang});

        kelompok.append("Kas,");
        while (cursor_kelompok.moveToNext()) {
            String dat = cursor_kelompok.getString(0);
            kelompok.append(dat + ",");
        }
        cursor_kelompok.close();

        final CharSequence[] tujuansy;
        tujuansy = String.valueOf(kelompok).split(",");
        final String[] selection = new String[1];

        final ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);

        AlertDialog.Builder builder = new AlertDialog.Builder(daftar_droping.this);
        builder.setTitle("Pilih Tujuan Droping :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selection[0] = (String) tujuansy[i];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });

        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String kasetafecca = selection[0];
                // Both endpoints go to the amount dialog; nothing is written yet.
                dialog_droping(dropdari, kasetafecca);
            }
        });

        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        buttonPositiveInvolvement = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
        database_mdismo.close();
    }


    /**
     * Asks the user to confirm removing one transfer. Disbursed rows are refused first, and the
     * database stays open until one of the dialog buttons closes it.
     */
    private void tanya_hapus_droping(String dari, String jumlah, String ke, String disburse) {
        if (disburse.equals("yes")) {
            showErrorDialog("Hanya bisa terhapus jika pencairan dibatalkan");
            return;
        }
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringBuffer kelompok = new StringBuffer();
        // Builds a single choice such as "Dari :Kas Ke :C12 - 500000"; the split keeps it as one
        // item while it contains no comma.
        kelompok.append("Dari :" + dari + " Ke :" + ke + " - " + jumlah + ",");
        final CharSequence[] tujuansy;
        tujuansy = String.valueOf(kelompok).split(",");
        final String[] selection = new String[1];

        final ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);

        AlertDialog.Builder builder = new AlertDialog.Builder(daftar_droping.this);
        builder.setTitle("Pilih Droping Untuk Dihapuskan :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selection[0] = (String) tujuansy[i];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });

        builder.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The row is not deleted: its jumlah is set to 0, which hides it from load_droping
                // and both totals because they require jumlah > 0.
                String sql_hapus = "update droping set jumlah = 0 where dari = ? and ke = ? and jumlah = ?   " +
                        " and tanggal = ? and nik = ? and cabang = ? and ifnull(disburse,'') != 'yes'";
                Log.e("hapus", sql_hapus);
                database_mdismo.execSQL(sql_hapus, new Object[]{dari, ke, jumlah, nowDate, nik, kode_cabang});
                snackBarIconSuccess("Data Droping tersebut sudah dihapus");
                // Closed before loadInitialData, which opens the database again into the same
                // field.
                database_mdismo.close();
                loadInitialData();
            }
        });

        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                database_mdismo.close();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        buttonPositiveInvolvement = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }

    /**
     * Amount dialog for a transfer from dropdari to dropke; saving parses the typed number and
     * passes it to simpan_droping.
     */
    public void dialog_droping(String dropdari, String dropke) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_droping);
        dialog.setCancelable(true);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView dropdari_v = dialog.findViewById(R.id.daridrop);
        TextView dropke_v = dialog.findViewById(R.id.kedrop);
        EditText nilaidrop = dialog.findViewById(R.id.nilaidrop);

        dropdari_v.setText("Droping dari : " + dropdari);
        dropke_v.setText("Droping ke : " + dropke);

        // keeps the amount formatted with thousands separators while typing
        nilaidrop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    nilaidrop.removeTextChangedListener(this);
                    String value = nilaidrop.getText().toString();

                    if (value != null && !value.equals("")) {

                        // A leading "." becomes "0.".
                        if (value.startsWith(".")) {
                            nilaidrop.setText("0.");
                        }
                        // A leading zero not followed by "." clears the field; for example, typing
                        // "05" gives "".
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            nilaidrop.setText("");

                        }


                        // The current text, with its separators removed, is formatted again. The
                        // check below uses the pre-edit value, which is non-empty here.
                        String str = nilaidrop.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            nilaidrop.setText(Tools.getDecimalFormattedString(str));
                        // Moves the cursor to the end, since setText would otherwise leave it at
                        // the start.
                        nilaidrop.setSelection(nilaidrop.getText().toString().length());
                    }
                    nilaidrop.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    nilaidrop.addTextChangedListener(this);
                }

            }
        });

        ImageButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView noldepo = dialog.findViewById(R.id.noldepo);
        noldepo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the amount field; the text watcher runs on this change as well.
                nilaidrop.setText("0");
            }
        });

        Button bt_save = dialog.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isi = String.valueOf(nilaidrop.getText());
                Integer isi2;
                if (isi.equals("")) {
                    isi2 = 0;
                } else {
                    // Strips the separators added by the watcher before parsing, so "1,500,000"
                    // becomes 1500000.
                    try {
                        isi2 = Integer.valueOf(isi.replace(",", ""));
                    } catch (NumberFormatException e) {
                        isi2 = 0;
                    }
                }
                simpan_droping(dropdari, dropke, isi2);

                // The dialog closes whether or not the save succeeded; simpan_droping reports a
                // zero amount in an error snackbar.
                dialog.dismiss();
            }
        });

        dialog.show();
        // Applied after show so the dialog takes the full screen width.
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_droping);
        // All session values come from this preferences file; "cari" is reset to empty on each
        // open.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        Intent i = getIntent();
        preferences.edit().putString("cari",  "").apply();
        Bundle extras = i.getExtras();

        // With no extras, getExtras returns null and getString throws, so the catch falls back to
        // all centers.
        try {
            center_anggota = extras.getString("center_anggota");
            nomor_center = "Center : " + center_anggota;
        } catch (NullPointerException e) {
            center_anggota = "";
            nomor_center = "Semua Center";
        }
        try {
            tpk = extras.getString("khusus");
        } catch (NullPointerException e) {
            tpk = "";
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // init var
        parent_view = findViewById(android.R.id.content);
        // Must exist before loadInitialData runs further down.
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
        // nik and kode_cabang are the values every droping query filters on; the preference keys
        // are read as they stand.
        nik = preferences.getString("nik_staff_lapang", "");
        kode_cabang = preferences.getString("cab_staff_lapang", "");
        cabang = preferences.getString("kode_cab_staff_lapang", "");
        md = preferences.getString("md", "");
        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText("Data Cabang : " + cabang);
        nik_staff = findViewById(R.id.nik_staff);
        nik_staff.setText(kode_cabang);
        cab_staff = findViewById(R.id.cab_staff);
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        // Format that tanggal is compared against in load_droping and both totals.
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Droping");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);
        fDate = preferences.getString("tgl_sinkron", "");

        tot_dana_masuk = findViewById(R.id.dana_masuk);
        tot_dana_keluar = findViewById(R.id.dana_keluar);

        // Needs recyclerView, items, nik, kode_cabang, nowDate and both total views, all set
        // above.
        loadInitialData();

//      inisialisai button

        findViewById(R.id.input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tanya_droping_dari();
            }
        });

    }


    /**
     * Maps a failure code to a callback error and a snackbar. For example, "gagal2" with nik "7"
     * and msg "x" shows "Gagal mengupdate status monitoring (Data ke: 7). x"; unknown codes use
     * the generic text.
     */
    private void handleErrorResponse(String nik, String jmlupload, String idmon, String msg, pengajuan.VolleyCallback callback) {
        String errorMessage;
        switch (idmon) {
            case "gagal1":
                callback.onError("Gagal menghapus data lama.");
                errorMessage = "Gagal menghapus data monitoring (Data ke: ";
                break;
            case "gagal2":
                callback.onError("Gagal mengupdate status monitoring.");
                errorMessage = "Gagal mengupdate status monitoring (Data ke: ";
                break;
            case "gagal3":
                callback.onError("Gagal menyimpan data ke monitoring.");
                errorMessage = "Gagal menyimpan data monitoring (Data ke: ";
                break;
            case "gagal4":
                callback.onError("Gagal memeriksa ID monitoring.");
                errorMessage = "Gagal memeriksa ID monitoring (Data ke: ";
                break;
            default:
                callback.onError("Kesalahan tidak terduga.");
                errorMessage = "Terjadi kesalahan tidak terduga (Data ke: ";
                break;
        }
        snackBarIconError(errorMessage + nik + "). " + msg);
    }

    /**
     * Reloads the list, then both totals. Incoming sums rows whose source is "Kas", and outgoing
     * sums rows whose destination is "Kas".
     */
    private void loadInitialData() {
        load_droping(0, LIMIT);

        String tporp = total_dana_masuk().toString();
        String nilai_tamp1 = Tools.getDecimalFormattedString(tporp);
        String tporp2 = total_dana_keluar().toString();
        String nilai_tamp2 = Tools.getDecimalFormattedString(tporp2);

        tot_dana_masuk.setText(nilai_tamp1);
        tot_dana_keluar.setText(nilai_tamp2);
    }

    /**
     * Keeps the dialog in the field, replacing any earlier one.
     */
    private void showErrorDialog(String message) {
        dialog = new CustomDialog(daftar_droping.this, "Error", message);
        dialog.show();
    }

    /**
     * Shown only when the counts differ; for example, 3 of 5 gives "Hanya ada 3 Data yang
     * terupload" and "Dari 5 data di device".
     */
    private void showFinalDialog(int jmlupload2, int totalItems) {
        if (jmlupload2 != totalItems) {
            String finalMessage = "Hanya ada " + jmlupload2 + " Data yang terupload \nDari " + totalItems + " data di device";
            dialog = new CustomDialog(daftar_droping.this, "Maaf", finalMessage);
            dialog.show();
        }
    }

    /**
     * Callback pair that reports success or an error as a string.
     */
    public interface VolleyCallback {
        void onSuccess(String msg);

        void onError(String message);
    }


    /**
     * Error snackbar: the base layout is made transparent with no padding and anchored to the
     * bottom, and a red custom view is inserted as its first child.
     */
    @SuppressLint("RestrictedApi")
    private void snackBarIconError(String s) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);

        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        View view_snack = snackbar.getView();
        view_snack.setBackgroundColor(Color.TRANSPARENT);
        // The cast requires view_snack to be a Snackbar.SnackbarLayout.
        Snackbar.SnackbarLayout snack_layout = (Snackbar.SnackbarLayout) view_snack;
        snack_layout.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) snack_layout.getLayoutParams();
        parentParams.gravity = Gravity.BOTTOM;
        snack_layout.setLayoutParams(parentParams);
        TextView message = (TextView) custom_view.findViewById(R.id.message);
        message.setText(s);

        View parent_view = custom_view.findViewById(R.id.parent_view);
        parent_view.setBackgroundColor(getResources().getColor(R.color.red_500));

        snack_layout.addView(custom_view, 0);
        snack_layout.setTop(0);
        snackbar.show();

    }

    /**
     * Success snackbar, built the same way as the error one but with a green background and the
     * ic_done icon.
     */
    @SuppressLint("RestrictedApi")
    private void snackBarIconSuccess(String s) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);

        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        View view_snack = snackbar.getView();
        view_snack.setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snack_layout = (Snackbar.SnackbarLayout) view_snack;
        snack_layout.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) snack_layout.getLayoutParams();
        parentParams.gravity = Gravity.BOTTOM;
        snack_layout.setLayoutParams(parentParams);
        TextView message = (TextView) custom_view.findViewById(R.id.message);
        message.setText(s);

        ImageView icon = custom_view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_done);

        View parent_view = custom_view.findViewById(R.id.parent_view);
        parent_view.setBackgroundColor(getResources().getColor(R.color.green_500));

        snack_layout.addView(custom_view, 0);

        snackbar.show();

    }

    /**
     * Deletes the photo, location and monitoring rows that share one id, then recreate reloads the
     * screen. The database opened here is closed only by the cancel button.
     */
    private void tanya_hapus_monitoring(String idmon, String nama) {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(daftar_droping.this);
        builder.setTitle("Yakin menghapus monitoring Ibu " + nama);
        builder.setCancelable(false);

        builder.setPositiveButton("Hapus", (dialog, which) -> {
            String sql_delfoto = "delete from foto_mon where id = ?;";
            String sql_dellok = "delete from lokasi_mon where id = ?;";
            String sql_delmon = "delete from monitoring where id = ?;";

            database_mdismo.execSQL(sql_delfoto, new Object[]{idmon});
            database_mdismo.execSQL(sql_dellok, new Object[]{idmon});
            database_mdismo.execSQL(sql_delmon, new Object[]{idmon});
            recreate();
        });

        builder.setNegativeButton("Batal", (dialog, which) -> {
            database_mdismo.close();
        });


        AlertDialog dialog = builder.create();
        dialog.show();

    }


    /**
     * Total of today's transfers into "Kas" for this officer and branch. An aggregate always
     * returns one row, so the loop assigns once.
     */
    private Integer total_dana_keluar() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        Integer total_dana = null;
        String SQL_CEK = " select  sum(jumlah)  from droping where ke = 'Kas' and tanggal = ? and nik = ? and cabang = ? and jumlah >0";

        Log.e("ceksu", SQL_CEK);
        final Cursor cursor_cs2 = database_mdismo.rawQuery(SQL_CEK, new String[]{nowDate, nik, kode_cabang});
        while (cursor_cs2.moveToNext()) {
            total_dana = cursor_cs2.getInt(0);
        }
        cursor_cs2.close();
        database_mdismo.close();
        return total_dana;
    }

    /**
     * Total of today's transfers out of "Kas", computed the same way as total_dana_keluar.
     */
    private Integer total_dana_masuk() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        Integer total_dana = null;
        String SQL_CEK = " select  sum(jumlah)  from droping where dari = 'Kas' and tanggal = ? and nik = ? and cabang = ? and jumlah >0";

        Log.e("ceksu", SQL_CEK);
        final Cursor cursor_cs2 = database_mdismo.rawQuery(SQL_CEK, new String[]{nowDate, nik, kode_cabang});
        while (cursor_cs2.moveToNext()) {
            total_dana = cursor_cs2.getInt(0);
        }
        cursor_cs2.close();
        database_mdismo.close();
        return total_dana;
    }


    /**
     * The logob view returns to MainActivity.
     */
    public void clickAction(View view) {
        if (view.getId() == R.id.logob) {
            startActivity(new Intent(daftar_droping.this, MainActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 triggers recreate, which runs onCreate again and reloads everything.
        if (requestCode == 100) {
            recreate();
        }

    }

    /**
     * Back opens MainActivity; this method does not call finish.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Every menu item, including the toolbar's up arrow, opens MainActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, MainActivity.class));
        return super.onOptionsItemSelected(item);
    }
}
