/*
 * Runs the PPI questionnaire screen for one loan application, keeping every answer in the local
 * SQLite file md.db as soon as it is chosen or typed. onCreate reads the member from the intent
 * and the row key kode_pengajuan from shared preferences, then calls isi_ppi. isi_ppi goes on only
 * when the application's capres data in pengajuan is complete; it then either creates empty ppi,
 * foto_ppi and lokasi_ppi rows and starts the step-by-step entry of load_ppi, or fills the fields
 * from the saved row and switches to edit_ppi. Selection handlers turn each displayed label into a
 * short stored code (letters A to O or digits 0 to 8), and text watchers store typed numbers as
 * raw text. Location comes from the fused provider and is written to lokasi_ppi by simpan_ppi; the
 * photo and signature screens return through onActivityResult, which reruns isi_ppi, and the
 * static forward, invoke and call methods let outside listeners reach the private handlers.
 */
package id.co.ixvonex.mdismojava;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

import id.co.ixvonex.mdismojava.model.ListMonitoring;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import android.content.ContentValues;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import androidx.appcompat.widget.Toolbar;
import com.google.android.gms.location.LocationResult;
import java.util.ArrayList;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

public class ppi extends AppCompatActivity {
    String fDate;
    Date cDate;
    /**
     * Today's date in yyyy-MM-dd form, set once in onCreate. total_ppi compares pengajuan.tgl with
     * it as text, so an activity left open past midnight keeps comparing against the earlier day.
     */
    String nowDate;
    SimpleDateFormat df;
    public static String kode;
    public static String jenis_data;
    /**
     * Intent extra id_pengajuan. It appears in the header, goes to the photo screen as the extra
     * id, and is the ppi id filter in total_ppi. Every other read and write in this class keys
     * rows by the kode_pengajuan preference instead, so the two values are expected to name the
     * same application.
     */
    String id_pengajuan;

    List<ListMonitoring> items;
    /**
     * Opened in onCreate before isi_ppi runs. All reads and writes of pengajuan, ppi, foto_ppi and
     * lokasi_ppi in this class go through this one handle on the UI thread.
     */
    SQLiteDatabase database_mdismo;
    /**
     * Loan type read by isi_ppi from column 38 of its pengajuan query. onBackPressed and
     * onOptionsItemSelected demand a complete form only for Pinjaman Umum and Pinjaman Mikro
     * Bisnis. If isi_ppi finds no pengajuan row the value stays empty, and leaving the page then
     * just finishes the activity.
     */
    String jenispinjamancapres ="";
    /**
     * Member number from the clientid extra. It is inserted into ppi.clientid when a new row is
     * created, shown in the header and sent as noagt to the photo and signature screens.
     */
    String clientid;

    /**
     * lati and longi mirror the lat and long preferences; setLat and setLong write both the field
     * and the preference together.
     */
    String lati,longi,sLat,sLong;
    /**
     * Coordinates that simpan_ppi writes to lokasi_ppi. onCreate seeds them from the stored
     * preferences, and handleLocation replaces them with every fix not flagged as mock. If nothing
     * has been stored or received, the text saved is just a comma.
     */
    String latitude_ = "",longitude_ = "";
    /**
     * Staff and branch details copied from preferences in onCreate. nama_st appears in the
     * confirmation dialogs, kode_cabang and cabang go into the header and the signature intents,
     * and kode_cabang is also the branchcode filter in total_ppi. Being static, they hold the
     * values of the most recently created instance.
     */
    public static String nomor_center,center_anggota,kode_cab_pengajuan,kode_cabang,nama_st,kode_cab_st,nik_st,cab_st,cabang,md;
    TextView nama_staff,cab_staff,nik_staff,tot_ctr_tv,tot_agt_tv;
    /**
     * Extras of the launching intent. onCreate reads namaagt, clientid and id_pengajuan from it
     * directly, so the activity has to be started with extras; getExtras returns null when there
     * are none and the first read would throw.
     */
    Bundle detil_intent;

    /**
     * Name handed to openOrCreateDatabase, which opens the file in the app's private database
     * folder and creates it empty if it does not exist.
     */
    String DB_NAME = "md.db";
    /**
     * Device details copied from android.os.Build and the os.name system property on each
     * onCreate; as static fields they are readable from other classes.
     */
    public static String PRODUCT,MODEL,RELEASE,DEVICE,BRAND,OSNAME;

    /**
     * isi_ppi sets adadata to ada when the checked capres fields are all filled and tidak
     * otherwise, and adadatappi to ada when a ppi row exists for the key; simpan_ppi also sets
     * adadatappi to ada after a save.
     */
    String adadata="",adadatappi="";
    /**
     * Last stored code of each question, shared by the step-by-step and edit handlers of that
     * question. A handler changes its field only when the label matches one of its cases, so an
     * unknown label writes the previous code again, which is an empty string before the first
     * match.
     */
    String jawaba="";
    String jawab1 = "",jawab2 = "",jawab3 = "",jawab4 = "",jawab5 = "",jawab6 = "",jawab7 = "",jawab8 = "",jawab9 = "",jawab10 = "",jawab11 = "",jawab12 = "",jawab13 = "",jawab15 = "",jawab16a = "",jawab16b = "",jawab16c = "",jawab16d = "",jawab16e = "",jawab17 = "",jawab18 = "",jawab19 = "",jawab20 ="", jawab21 = "",jawab21b = "",jawab22 = "",jawab23 = "",jawab24 = "",jawab3l = "",jawab4l = "",jawab5l = "",jawab7l = "",jawab10l = "";

    String version_key = "20250601-20271231";
    /**
     * Typed-answer fields, looked up in onCreate before isi_ppi because edit_ppi and load_ppi
     * attach watchers to them. The watchers write the full current text to one ppi column each:
     * jmltotkeluarga to soalb, tglortu to soalc, the four counts to soal14a to soal14d, and the
     * tree fields to jati, kelapa, rambutan, mangga, jambu and lain.
     */
    EditText et_jmlkeluarga,et_jmllaki,et_jmlperempuan,et_jmllakisekolah,et_tglorangtua,et_jmlperempuansekolah,et_jati,et_kelapa,et_jambu, et_mangga,et_rambutan,et_lain,et_ketlis;;

    /**
     * Member name from the namaagt extra; it appears in the dialogs and under the photo and the
     * first signature.
     */
    String nama_anggota;

    private static final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * Built by buildLocationRequest and passed to requestLocationUpdates in onCreate; later
     * rebuilds from map only replace this field and do not alter the running request.
     */
    LocationRequest locationRequest;
    /**
     * Created by initializeLocationCallback before updates start. onDestroy removes updates for
     * this same instance, so replacing it while updates run would leave the original one
     * registered.
     */
    private LocationCallback mLocationCallback;
    /**
     * Owner of the running update stream; it stays null until onCreate reaches the request, which
     * is why onDestroy checks it before removing updates.
     */
    private FusedLocationProviderClient mFusedLocation;

    /**
     * Same numbers as the literals 1018 and 1019 used by the signature taps in onCreate and
     * checked in onActivityResult; the launch and the check must keep the same value or the page
     * will not reload after signing.
     */
    private static final int KODE_REQUEST_TTD_SUAMI = 1018;
    private static final int KODE_REQUEST_TTD_AGT_PPI = 1019;

    /**
     * Main scroll view. Handlers post fullScroll(FOCUS_DOWN) to it so the scroll runs after the
     * section they just made visible has been laid out; scrolling at once would stop short of the
     * new section.
     */
    private NestedScrollView nestedSV;
    /**
     * Content root of the activity, used as the anchor view by the snackbar helpers.
     */
    private View parent_view;
    /**
     * Preferences opened in onCreate. Besides staff data they carry kode_pengajuan, the key of the
     * ppi, foto_ppi and lokasi_ppi rows, and the foto_anggota_ppi, foto_ttd1_ppi and foto_ttd2_ppi
     * flags that decide whether tapping an image area captures a new image or shows the stored
     * one.
     */
    private SharedPreferences preferences;
    /**
     * Most recent CustomDialog shown by hapus_ppi, simpan_ppi, showErrorDialog or the signature
     * taps.
     */
    private CustomDialog dialog;


    /**
     * Step-by-step bridges take position, list row id, view, AdapterView, adapter, activity and
     * key in that order, while the edit bridges begin with the activity and key; a caller has to
     * follow the order of the bridge it uses. In every bridge the String becomes the ppi row key
     * of the update, and the long row id is not used for the database. This one reaches
     * loadSoal13Selection, which stores soal13 and opens sections soal14 and soal15 with the
     * adapter on kuliah.
     */
    public static void forwardLoadSoal13Selection(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.loadSoal13Selection(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Reaches loadSoal16cSelection: stores soal16c as 1 or 2, opens section soal16d and gives the
     * adapter to the konsentrasi field.
     */
    public static void forwardLoadSoal16cSelection(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.loadSoal16cSelection(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Reaches onSoal7lSelected: stores soal7l as A or B, opens section soal10l and gives the
     * adapter to masakl, the last field of the chain.
     */
    public static void forwardOnSoal7lSelected(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onSoal7lSelected(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Edit-mode bridge for soal12; the handler only rewrites the column, storing Ya as 1 and Tidak
     * as 2, and changes no visibility.
     */
    public static void forwardOnEditSoal12Selected(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditSoal12Selected(spinnerId, parent, view, position, id);
    }

    /**
     * Each forwarder is named after the handler it calls. Forwarders are not in any particular
     * order, so search by name rather than by position.
     */
    public static void forwardLoadSoal15Selection(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        // Reaches loadSoal15Selection: stores soal15 as 1, 2 or 3, opens sections soal16 and
        // soal16a and gives the adapter to melihat.
        callback.loadSoal15Selection(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Edit-mode bridge for soal16a, stored as 1 for Ya and 2 for Tidak.
     */
    public static void forwardOnEditSoal16aSelected(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditSoal16aSelected(spinnerId, parent, view, position, id);
    }

    /**
     * Reaches loadSoal11Selection: stores the water source in soal11 with PDAM as 4, opens section
     * soal12 and gives the adapter to sakit.
     */
    public static void forwardLoadSoal11Selection(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.loadSoal11Selection(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Reaches loadSoal16eSelection: stores soal16e, opens section soal17 and gives the adapter to
     * toilet.
     */
    public static void forwardLoadSoal16eSelection(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.loadSoal16eSelection(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Edit-mode bridge for soal24: Sangat Penting, Penting and Tidak Penting become 1, 2 and 3.
     */
    public static void forwardSaveSoal24Selection(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.saveSoal24Selection(spinnerId, parent, view, position, id);
    }

    /**
     * Edit-mode bridge for soal3l: Satu atau tidak ada becomes A and Dua atau lebih becomes B.
     */
    public static void forwardOnEditSoal3lSelected(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditSoal3lSelected(spinnerId, parent, view, position, id);
    }

    /**
     * Edit-mode bridge for soal2, the family-size question stored as A to E.
     */
    public static void forwardOnEditSoal2Selected(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditSoal2Selected(spinnerId, parent, view, position, id);
    }

    /**
     * Edit-mode bridge for soal10l, the cooking question stored as A, B or C.
     */
    public static void forwardSaveSoal10lSelection(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.saveSoal10lSelection(spinnerId, parent, view, position, id);
    }

    /**
     * Edit-mode bridge for soal8, stored as A for Ya and B for Tidak.
     */
    public static void forwardOnEditSoal8Selected(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditSoal8Selected(spinnerId, parent, view, position, id);
    }

    /**
     * Edit-mode bridge for soal5l, which adds C for Tidak Tahu to the usual A and B.
     */
    public static void forwardSaveSoal5lSelection(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.saveSoal5lSelection(spinnerId, parent, view, position, id);
    }

    /**
     * Reaches loadSoal1Selection: stores the province letter A to O in soal1, opens section soal2
     * and gives the adapter to jmlkeluarga.
     */
    public static void forwardLoadSoal1Selection(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                             ppi callback, String spinnerId) {
        callback.loadSoal1Selection(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Edit-mode bridge for soal1; for example Jawa Timur, the sixth province in the list, is
     * stored as F.
     */
    public static void forwardOnEditSoal1Selected(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditSoal1Selected(spinnerId, parent, view, position, id);
    }

    /**
     * Reaches onSoal9Selected: stores soal9 as A or B, opens section soal10 and gives the adapter
     * to mobil.
     */
    public static void forwardOnSoal9Selected(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                             ppi callback, String spinnerId) {
        callback.onSoal9Selected(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Edit-mode bridge for soal4, the floor question stored as A, B or C.
     */
    public static void forwardOnEditSoal4Selected(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditSoal4Selected(spinnerId, parent, view, position, id);
    }

    /**
     * Edit-mode bridge for soal9, stored as A or B.
     */
    public static void forwardOnEditSoal9Selected(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditSoal9Selected(spinnerId, parent, view, position, id);
    }

    /**
     * Reaches onSoal19Selected: stores soal19 as 1 for Ya or 0 for Tidak, opens section soal20 and
     * gives the adapter to gabung.
     */
    public static void forwardOnSoal19Selected(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onSoal19Selected(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Edit-mode bridge for soal21b, stored as 1 or 2.
     */
    public static void forwardOnEditSoal21bSelected(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditSoal21bSelected(spinnerId, parent, view, position, id);
    }

    /**
     * Reaches onSoal4lSelected: stores soal4l, opens section soal5l and gives the adapter to
     * aksesinternetl.
     */
    public static void forwardOnSoal4lSelected(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onSoal4lSelected(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Reaches onSoal3Selected: stores the upper-case YA or TIDAK answer as A or B, opens section
     * soal4 and gives the adapter to lantai.
     */
    public static void forwardOnSoal3Selected(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                             ppi callback, String spinnerId) {
        callback.onSoal3Selected(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Edit-mode bridge for soal16d, stored as 1 or 2.
     */
    public static void forwardOnEditSoal16dSelected(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditSoal16dSelected(spinnerId, parent, view, position, id);
    }

    /**
     * Edit-mode bridge for the marital status soala, stored as K, T, J or C.
     */
    public static void forwardOnEditSoalaSelected(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditSoalaSelected(spinnerId, parent, view, position, id);
    }

    /**
     * Edit-mode bridge for soal10, stored as A or B.
     */
    public static void forwardOnEditSoal10Selected(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditSoal10Selected(spinnerId, parent, view, position, id);
    }

    public static void forwardOnSoal5Selected(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                             ppi callback, String spinnerId) {
        // Reaches onSoal5Selected: stores soal5, opens section soal6 and gives the adapter to
        // nasi.
        callback.onSoal5Selected(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Reaches loadSoal16dSelection: stores soal16d, opens section soal16e and gives the adapter to
     * sulitbicara.
     */
    public static void forwardLoadSoal16dSelection(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.loadSoal16dSelection(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Reaches loadSoal16bSelection: stores soal16b, opens section soal16c and gives the adapter to
     * berjalan.
     */
    public static void forwardLoadSoal16bSelection(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.loadSoal16bSelection(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Reaches loadSoalaSelection, the first link of the chain: stores the marital code, opens
     * soalb, soalc and soal1 and gives the adapter to provinsi.
     */
    public static void forwardLoadSoalaSelection(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                             ppi callback, String spinnerId) {
        callback.loadSoalaSelection(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Reaches onSoal5lSelected: stores soal5l as A, B or C, opens section soal7l and gives the
     * adapter to motorl.
     */
    public static void forwardOnSoal5lSelected(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onSoal5lSelected(arrayAdapter, spinnerId, adapterView, view, position, id);
    }





    /**
     * Puts the page into edit mode for a PPI whose row already exists. Every answer field gets its
     * own full option list at once, each field is bound through MiscUtils.bindFieldClick or
     * PpiItemSelectListener with the row key, and text watchers save typed numbers. Unlike
     * load_ppi nothing is opened step by step; isi_ppi has filled the saved values before calling
     * this method.
     */
    private void edit_ppi(){

        // Both save buttons are hidden while the bindings are set up; only saveFormPPI is shown
        // again at the end, and saveFormEditPPI stays hidden.
        Button saveFormPPI = (Button) findViewById(R.id.saveFormPPI);
        saveFormPPI.setVisibility(View.GONE);

        Button saveFormEditPPI = (Button) findViewById(R.id.saveFormEditPPI);
        saveFormEditPPI.setVisibility(View.GONE);

        ArrayAdapter<String> adaptertabungan;
        // These label texts must equal, character for character, the strings compared in the edit
        // handlers and in isi_ppi, because labels are turned into stored codes by string equality;
        // changing a label here without those methods leaves its answer unstored. tabungan alone
        // uses upper-case YA and TIDAK, which only the soal3 handlers match.
        String[] tabungan = {"YA", "TIDAK"};

        ArrayAdapter<String> adapterlantai;
        String[] lantai = {"Marmer / Granit / Keramik", "Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel", "Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya"};

        ArrayAdapter<String> adapterdaging;
        String[] daging = {"Ya", "Tidak"};

        ArrayAdapter<String> adapternasi;
        String[] nasi = {"Ya", "Tidak"};

        ArrayAdapter<String> adapterperawatan;
        String[] perawatan = {"Ya", "Tidak"};

        ArrayAdapter<String> adapterbensin;
        String[] bensin = {"Ya", "Tidak"};

        ArrayAdapter<String> adapterkawin;
        String[] kawin = {"Kawin", "Tidak Kawin", "Janda", "Cerai"};

        ArrayAdapter<String> adaptermobil;
        String[] mobil = {"Ya", "Tidak"};

        ArrayAdapter<String> adapterlistrik;
        // Seven connection choices; the soal18 handlers store them as 1 to 5 and then 7 and 8, so
        // no code 6 exists, and isi_ppi maps the same numbers back.
        String[] listrik = {"450 W", "900 W", "1300 W", "> 1300 W", "Tidak", "Tersambung tetangga/Saudara (Iuran)", "Tersambung tetangga/Saudara (Gratis)"};

        ArrayAdapter<String> adapterprovinsi;
        // Fifteen provinces stored as the letters A to O in this order; for example Jawa Barat,
        // the fourth entry, becomes D, and Sulawesi Tengah, the last, becomes O.
        String[] provinsi = {"Aceh","Banten","DI Jogjakarta","Jawa Barat","Jawa Tengah","Jawa Timur","Kalimantan Selatan","Kalimantan Tengah",
                "Kalimantan Timur","Nusa Tenggara Barat","Nusa Tenggara Timur","Sulawesi Barat","Sulawesi Selatan","Sumatera Utara","Sulawesi Tengah"};

        ArrayAdapter<String> adapterjmlkeluarga;
        // Stored as A to E in list order, so Empat becomes C and Enam atau lebih becomes E.
        String[] jmlkeluarga = {"Satu","Dua atau Tiga","Empat","Lima","Enam atau lebih"};

        ArrayAdapter<String> adapterjmlkeluarga5l;
        // Used for both soal3l and soal4l, each stored as A for the first label and B for the
        // second.
        String[] jmlkeluarga5l = {"Satu atau tidak ada","Dua atau lebih"};

        ArrayAdapter<String> adapterjmlkeluarga10l;
        String[] jmlkeluarga10l = {"Satu atau tidak ada","Dua atau lebih"};

        ArrayAdapter<String> adapteraksesinternetl;
        // Three answers, stored as A, B and C in soal5l.
        String[] aksesinternetl = {"Ya","Tidak","Tidak Tahu"};

        ArrayAdapter<String> adapterkulkasl;
        String[] kulkasp = {"Ya","Tidak"};

        ArrayAdapter<String> adaptermotorl;
        String[] motorl = {"Ya","Tidak"};

        ArrayAdapter<String> adapterfloor;
        String[] floor = {"Tanah atau Bambu","Karpet terpal/Ubin/Kayu/Semen/Batu/Bata/Lainnya","Granite/Keramik/Marmer"};

        ArrayAdapter<String> adaptertoilet;
        // Written without spaces around the slashes, the form that onEditSoal17Selected and
        // loadSoal17Selection compare against before storing 1, 2 or 3.
        String[] toilet = {"Tidak Ada","Jamban Terbuka/Cubluk/Tidak Tersambung Septic Tank","Leher Angsa/Jongkok/Duduk/Tersambung Septic Tank"};

        ArrayAdapter<String> adaptermasakl;
        // Stored in soal10l as A, B and C in list order.
        String[] masakl = {"Kayu/Arang","Listrik/Gas LPG/Biogas/Lainnya","Tidak memasak dirumah"};

        ArrayAdapter<String> adapterminum;
        // Stored in soal11 with PDAM as 4 and the rest as 1 to 3, so list order and codes differ:
        // Sumur sendiri is 1, Air kemasan 2 and Sumur bersama 3.
        String[] minum = {"PDAM","Sumur sendiri","Air kemasan","Sumur bersama"};

        ArrayAdapter<String> adaptersakit;
        String[] sakit = {"Ya","Tidak"};

        ArrayAdapter<String> adaptermampukers;
        String[] mampukers = {"Ya","Tidak"};

        ArrayAdapter<String> adapterkuliah;
        // Three answers stored as 1, 2 and 3 in soal15; the long third label has to match exactly,
        // including the spaces inside its parenthesis.
        String[] kuliah = {"Ya","Tidak Mampu","Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)"};

        ArrayAdapter<String> adapterdisable;
        String[] disable = {"Ya","Tidak"};

        ArrayAdapter<String> adapterdisable2;
        String[] disable2 = {"Ya","Tidak"};

        ArrayAdapter<String> adaptermelihat;
        String[] melihat = {"Ya","Tidak"};

        ArrayAdapter<String> adaptermdengar;
        String[] mendengar = {"Ya","Tidak"};

        ArrayAdapter<String> adapterberjalan;
        String[] berjalan = {"Ya","Tidak"};

        ArrayAdapter<String> adapterkonsentrasi;
        String[] konsentrasi = {"Ya","Tidak"};

        ArrayAdapter<String> adaptersulitbicara;
        String[] sulitbicara = {"Ya","Tidak"};

        ArrayAdapter<String> adapterpohon;
        String[] pohon = {"Ya", "Tidak"};

        ArrayAdapter<String> adaptergabung;
        String[] gabung = {"Ya", "Tidak"};

        ArrayAdapter<String> adapterningkat1;
        String[] ningkat1 = {"Ya", "Tidak"};

        ArrayAdapter<String> adapterningkat2;
        String[] ningkat2 = {"Ya", "Tidak"};

        // Every adapter draws its array with the platform simple_list_item_1 row. On an
        // AutoCompleteTextView the list works as the dropdown of choices, and the chosen label
        // becomes the field text that isi_ppi and validasiFormEdit read back.
        adaptertabungan = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, tabungan);
        adapterlantai = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, lantai);
        adapterdaging = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, daging);
        adapternasi = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, nasi);
        adapterperawatan = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, perawatan);
        adapterbensin = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, bensin);
        adaptermobil = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, mobil);
        adapterlistrik = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, listrik);
        adapterkawin = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, kawin);
        adapterprovinsi = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, provinsi);
        adapterjmlkeluarga = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, jmlkeluarga);
        adapterjmlkeluarga5l = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, jmlkeluarga5l);
        adapterjmlkeluarga10l = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, jmlkeluarga10l);
        adapteraksesinternetl = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, aksesinternetl);
        adapterkulkasl = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, kulkasp);
        adaptermotorl = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, motorl);
        adapterfloor = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, floor);
        adaptertoilet = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, toilet);
        adaptermasakl = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, masakl);
        adapterminum = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, minum);
        adaptersakit = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, sakit);
        adaptermampukers = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, mampukers);
        adapterkuliah = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, kuliah);
        adaptermelihat = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, melihat);
        adaptermdengar = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, mendengar);
        adapterberjalan = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, berjalan);
        adapterkonsentrasi = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, konsentrasi);
        adaptersulitbicara = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, sulitbicara);
        adapterdisable = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, disable);
        adapterdisable2 = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, disable2);
        adapterpohon = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, pohon);
        adaptergabung = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, gabung);
        adapterningkat1 = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, ningkat1);
        adapterningkat2 = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, ningkat2);

        // Each field is looked up by its resource id and gets the list built above; the field ids
        // here are the same names that validasiFormEdit resolves at run time.
        AutoCompleteTextView editTextTabungan = (AutoCompleteTextView) findViewById(R.id.tabungan);
        editTextTabungan.setAdapter(adaptertabungan);

        AutoCompleteTextView editlantai = (AutoCompleteTextView) findViewById(R.id.lantai);
        editlantai.setAdapter(adapterlantai);

        AutoCompleteTextView editdaging = (AutoCompleteTextView) findViewById(R.id.daging);
        editdaging.setAdapter(adapterdaging);

        AutoCompleteTextView editnasi = (AutoCompleteTextView) findViewById(R.id.nasi);
        editnasi.setAdapter(adapternasi);

        AutoCompleteTextView editperawatan = (AutoCompleteTextView) findViewById(R.id.perawatan);
        editperawatan.setAdapter(adapterperawatan);

        AutoCompleteTextView editbensin = (AutoCompleteTextView) findViewById(R.id.bensin);
        editbensin.setAdapter(adapterbensin);

        AutoCompleteTextView editkulkas = (AutoCompleteTextView) findViewById(R.id.kulkas);
        editkulkas.setAdapter(adapterkulkasl);

        AutoCompleteTextView editmobil = (AutoCompleteTextView) findViewById(R.id.mobil);
        editmobil.setAdapter(adaptermobil);

        AutoCompleteTextView editlistrik = (AutoCompleteTextView) findViewById(R.id.listrik);
        editlistrik.setAdapter(adapterlistrik);

        AutoCompleteTextView editkawin = (AutoCompleteTextView) findViewById(R.id.kawin);
        editkawin.setAdapter(adapterkawin);

        AutoCompleteTextView editprovinsi = (AutoCompleteTextView) findViewById(R.id.provinsi);
        editprovinsi.setAdapter(adapterprovinsi);

        AutoCompleteTextView editjmlkeluarga = (AutoCompleteTextView) findViewById(R.id.jmlkeluarga);
        editjmlkeluarga.setAdapter(adapterjmlkeluarga);

        AutoCompleteTextView editjmlkeluarga5l = (AutoCompleteTextView) findViewById(R.id.jmlkeluarga5l);
        editjmlkeluarga5l.setAdapter(adapterjmlkeluarga5l);

        AutoCompleteTextView editjmlkeluarga10l = (AutoCompleteTextView) findViewById(R.id.jmlkeluarga10l);
        editjmlkeluarga10l.setAdapter(adapterjmlkeluarga10l);

        AutoCompleteTextView editaksesinternetl = (AutoCompleteTextView) findViewById(R.id.aksesinternetl);
        editaksesinternetl.setAdapter(adapteraksesinternetl);

        AutoCompleteTextView editkulkasl = (AutoCompleteTextView) findViewById(R.id.kulkas);
        editkulkasl.setAdapter(adapterkulkasl);

        AutoCompleteTextView editmotorl = (AutoCompleteTextView) findViewById(R.id.motorl);
        editmotorl.setAdapter(adaptermotorl);

        AutoCompleteTextView edittoilet = (AutoCompleteTextView) findViewById(R.id.toilet);
        edittoilet.setAdapter(adaptertoilet);

        AutoCompleteTextView editmasakl = (AutoCompleteTextView) findViewById(R.id.masakl);
        editmasakl.setAdapter(adaptermasakl);

        AutoCompleteTextView editminum = (AutoCompleteTextView) findViewById(R.id.minum);
        editminum.setAdapter(adapterminum);

        AutoCompleteTextView editsakit = (AutoCompleteTextView) findViewById(R.id.sakit);
        editsakit.setAdapter(adaptersakit);

        AutoCompleteTextView editmampukers = (AutoCompleteTextView) findViewById(R.id.mampukers);
        editmampukers.setAdapter(adaptermampukers);

        AutoCompleteTextView editkuliah = (AutoCompleteTextView) findViewById(R.id.kuliah);
        editkuliah.setAdapter(adapterkuliah);

        AutoCompleteTextView editmelihat = (AutoCompleteTextView) findViewById(R.id.melihat);
        editmelihat.setAdapter(adaptermelihat);

        AutoCompleteTextView editmdengar = (AutoCompleteTextView) findViewById(R.id.mendengar);
        editmdengar.setAdapter(adaptermdengar);

        AutoCompleteTextView editberjalan = (AutoCompleteTextView) findViewById(R.id.berjalan);
        editberjalan.setAdapter(adapterberjalan);

        AutoCompleteTextView editkonsentrasi = (AutoCompleteTextView) findViewById(R.id.konsentrasi);
        editkonsentrasi.setAdapter(adapterkonsentrasi);

        AutoCompleteTextView editsulitbicara = (AutoCompleteTextView) findViewById(R.id.sulitbicara);
        editsulitbicara.setAdapter(adaptersulitbicara);

        AutoCompleteTextView editpohon = (AutoCompleteTextView) findViewById(R.id.pohon);
        editpohon.setAdapter(adapterpohon);

        AutoCompleteTextView editgabung = (AutoCompleteTextView) findViewById(R.id.gabung);
        editgabung.setAdapter(adaptergabung);

        AutoCompleteTextView editningkat1 = (AutoCompleteTextView) findViewById(R.id.ningkat1);
        editningkat1.setAdapter(adapterningkat1);

        AutoCompleteTextView editningkat2 = (AutoCompleteTextView) findViewById(R.id.ningkat2);
        editningkat2.setAdapter(adapterningkat2);

        editprovinsi.setAdapter(adapterprovinsi);

        // Row key for every update made by the bindings and watchers below. It is read once and
        // captured by them, so a later change of the kode_pengajuan preference does not redirect
        // these writes.
        final String kode_pens = preferences.getString("kode_pengajuan", "");

        // Sections soala, soalb and soalc hold the marital status, the family total and the parent
        // birth date; they are made visible here as well as in isi_ppi.
        LinearLayout showSoala = (LinearLayout) findViewById(R.id.soala);
        showSoala.setVisibility(View.VISIBLE);

        LinearLayout showSoalb = (LinearLayout) findViewById(R.id.soalb);
        showSoalb.setVisibility(View.VISIBLE);

        LinearLayout showSoalc = (LinearLayout) findViewById(R.id.soalc);
        showSoalc.setVisibility(View.VISIBLE);

        // Each bindFieldClick call passes the activity, the row key, a number and the field. The
        // numbers do not follow question order (kawin is 1, mobil 2, provinsi 12) and differ from
        // those load_ppi passes for the same fields, so they cannot be copied from one method to
        // the other.
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 1, (AutoCompleteTextView) findViewById(R.id.kawin));

        // Saves the family total to ppi.soalb on every change. The watcher is removed during the
        // write so that any text change made while saving cannot re-enter it, and the catch block
        // attaches it again so one failed update does not stop later saves. isi_ppi runs again
        // when the photo and signature screens return, and every run attaches one more watcher to
        // this field.
        et_jmlkeluarga.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    et_jmlkeluarga.removeTextChangedListener(this);

                    String modify_jmlkel = et_jmlkeluarga.getText().toString();

                    ContentValues data_jmlkel = new ContentValues();
                    data_jmlkel.put("soalb", modify_jmlkel);

                    database_mdismo.update("ppi", data_jmlkel, " id = ?   ", new String[]{kode_pens});
                    et_jmlkeluarga.addTextChangedListener(this);

                    Log.e("jmlkel", modify_jmlkel);

                }catch (Exception e){
                    e.printStackTrace();
                    et_jmlkeluarga.addTextChangedListener(this);
                }
            }
        });

        // Same pattern for the parent birth date, kept in ppi.soalc as the typed text; no date
        // format is checked here.
        et_tglorangtua.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    et_tglorangtua.removeTextChangedListener(this);

                    String modify_tglorangtua = et_tglorangtua.getText().toString();

                    ContentValues data_tglorangtua = new ContentValues();
                    data_tglorangtua.put("soalc", modify_tglorangtua);

                    database_mdismo.update("ppi", data_tglorangtua, " id = ?   ", new String[]{kode_pens});
                    et_tglorangtua.addTextChangedListener(this);

                }catch (Exception e){
                    e.printStackTrace();
                    et_tglorangtua.addTextChangedListener(this);
                }
            }
        });


        LinearLayout showSoal1 = (LinearLayout) findViewById(R.id.soal1);
        showSoal1.setVisibility(View.VISIBLE);

        MiscUtils.bindFieldClick(ppi.this, kode_pens, 12, (AutoCompleteTextView) findViewById(R.id.provinsi));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 23, (AutoCompleteTextView) findViewById(R.id.jmlkeluarga));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 28, (AutoCompleteTextView) findViewById(R.id.tabungan));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 29, (AutoCompleteTextView) findViewById(R.id.lantai));

        AutoCompleteTextView itemdaging = (AutoCompleteTextView) findViewById(R.id.daging);
        // daging, nasi, perawatan, bensin and kulkas go through PpiItemSelectListener with the
        // indexes 0 to 4 in that order instead of bindFieldClick.
        itemdaging.setOnItemClickListener(new PpiItemSelectListener(ppi.this, kode_pens, 0));

        AutoCompleteTextView itemnasi = (AutoCompleteTextView) findViewById(R.id.nasi);
        itemnasi.setOnItemClickListener(new PpiItemSelectListener(ppi.this, kode_pens, 1));

        AutoCompleteTextView itemperawatan = (AutoCompleteTextView) findViewById(R.id.perawatan);
        itemperawatan.setOnItemClickListener(new PpiItemSelectListener(ppi.this, kode_pens, 2));

        AutoCompleteTextView itembensin = (AutoCompleteTextView) findViewById(R.id.bensin);
        itembensin.setOnItemClickListener(new PpiItemSelectListener(ppi.this, kode_pens, 3));

        AutoCompleteTextView kulkas = (AutoCompleteTextView) findViewById(R.id.kulkas);
        kulkas.setOnItemClickListener(new PpiItemSelectListener(ppi.this, kode_pens, 4));

        // mobil, minum, sakit and mampukers continue the bindFieldClick numbering with 2 to 5.
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 2, (AutoCompleteTextView) findViewById(R.id.mobil));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 3, (AutoCompleteTextView) findViewById(R.id.minum));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 4, (AutoCompleteTextView) findViewById(R.id.sakit));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 5, (AutoCompleteTextView) findViewById(R.id.mampukers));

        // The four count fields save to soal14a, soal14b, soal14c and soal14d in the order
        // jmlperempuan, jmlperempuansekolah, jmllaki, jmllakisekolah. The text is stored without
        // parsing, so nothing in these watchers rejects letters or a minus sign.
        et_jmlperempuan.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    et_jmlperempuan.removeTextChangedListener(this);

                    String modify_jmlperempuan = et_jmlperempuan.getText().toString();

                    ContentValues data_jmlperempuan = new ContentValues();
                    data_jmlperempuan.put("soal14a", modify_jmlperempuan);

                    database_mdismo.update("ppi", data_jmlperempuan, " id = ?   ", new String[]{kode_pens});
                    et_jmlperempuan.addTextChangedListener(this);

                }catch (Exception e){
                    e.printStackTrace();
                    et_jmlperempuan.addTextChangedListener(this);
                }
            }
        });

        // Second count field; its text goes to soal14b.
        et_jmlperempuansekolah.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    et_jmlperempuansekolah.removeTextChangedListener(this);

                    String modify_jmlperempuansekolah = et_jmlperempuansekolah.getText().toString();

                    ContentValues data_jmlperempuansekolah = new ContentValues();
                    data_jmlperempuansekolah.put("soal14b", modify_jmlperempuansekolah);

                    database_mdismo.update("ppi", data_jmlperempuansekolah, " id = ?   ", new String[]{kode_pens});
                    et_jmlperempuansekolah.addTextChangedListener(this);

                }catch (Exception e){
                    e.printStackTrace();
                    et_jmlperempuansekolah.addTextChangedListener(this);
                }
            }
        });

        // Third count field; its text goes to soal14c.
        et_jmllaki.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    et_jmllaki.removeTextChangedListener(this);

                    String modify_jmllaki = et_jmllaki.getText().toString();

                    ContentValues data_jmllaki = new ContentValues();
                    data_jmllaki.put("soal14c", modify_jmllaki);

                    database_mdismo.update("ppi", data_jmllaki, " id = ?   ", new String[]{kode_pens});
                    et_jmllaki.addTextChangedListener(this);

                }catch (Exception e){
                    e.printStackTrace();
                    et_jmllaki.addTextChangedListener(this);
                }
            }
        });

        // Fourth count field; its text goes to soal14d.
        et_jmllakisekolah.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    et_jmllakisekolah.removeTextChangedListener(this);

                    String modify_jmllakisekolah = et_jmllakisekolah.getText().toString();

                    ContentValues data_jmllakisekolah = new ContentValues();
                    data_jmllakisekolah.put("soal14d", modify_jmllakisekolah);

                    database_mdismo.update("ppi", data_jmllakisekolah, " id = ?   ", new String[]{kode_pens});
                    et_jmllakisekolah.addTextChangedListener(this);

                }catch (Exception e){
                    e.printStackTrace();
                    et_jmllakisekolah.addTextChangedListener(this);
                }
            }
        });

        // The six tree fields each write their raw text to a ppi column of the same name, jati
        // here, on every change.
        et_jati.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    et_jati.removeTextChangedListener(this);

                    String modify_jati = et_jati.getText().toString();

                    ContentValues data_jati = new ContentValues();
                    data_jati.put("jati", modify_jati);

                    database_mdismo.update("ppi", data_jati, " id = ?   ", new String[]{kode_pens});
                    et_jati.addTextChangedListener(this);

                }catch (Exception e){
                    e.printStackTrace();
                    et_jati.addTextChangedListener(this);
                }
            }
        });

        // Tree count written to ppi.kelapa.
        et_kelapa.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    et_kelapa.removeTextChangedListener(this);

                    String modify_kelapa = et_kelapa.getText().toString();

                    ContentValues data_kelapa = new ContentValues();
                    data_kelapa.put("kelapa", modify_kelapa);

                    database_mdismo.update("ppi", data_kelapa, " id = ?   ", new String[]{kode_pens});
                    et_kelapa.addTextChangedListener(this);

                }catch (Exception e){
                    e.printStackTrace();
                    et_kelapa.addTextChangedListener(this);
                }
            }
        });

        // Tree count written to ppi.rambutan.
        et_rambutan.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    et_rambutan.removeTextChangedListener(this);

                    String modify_rambutan = et_rambutan.getText().toString();

                    ContentValues data_rambutan = new ContentValues();
                    data_rambutan.put("rambutan", modify_rambutan);

                    database_mdismo.update("ppi", data_rambutan, " id = ?   ", new String[]{kode_pens});
                    et_rambutan.addTextChangedListener(this);

                }catch (Exception e){
                    e.printStackTrace();
                    et_rambutan.addTextChangedListener(this);
                }
            }
        });

        // Tree count written to ppi.mangga.
        et_mangga.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    et_mangga.removeTextChangedListener(this);

                    String modify_mangga = et_mangga.getText().toString();

                    ContentValues data_mangga = new ContentValues();
                    data_mangga.put("mangga", modify_mangga);

                    database_mdismo.update("ppi", data_mangga, " id = ?   ", new String[]{kode_pens});
                    et_mangga.addTextChangedListener(this);

                }catch (Exception e){
                    e.printStackTrace();
                    et_mangga.addTextChangedListener(this);
                }
            }
        });

        // Tree count written to ppi.jambu.
        et_jambu.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    et_jambu.removeTextChangedListener(this);

                    String modify_jambu = et_jambu.getText().toString();

                    ContentValues data_jambu = new ContentValues();
                    data_jambu.put("jambu", modify_jambu);

                    database_mdismo.update("ppi", data_jambu, " id = ?   ", new String[]{kode_pens});
                    et_jambu.addTextChangedListener(this);

                }catch (Exception e){
                    e.printStackTrace();
                    et_jambu.addTextChangedListener(this);
                }
            }
        });

        // Count of other trees, written to ppi.lain.
        et_lain.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    et_lain.removeTextChangedListener(this);

                    String modify_lain = et_lain.getText().toString();

                    ContentValues data_lain = new ContentValues();
                    data_lain.put("lain", modify_lain);

                    database_mdismo.update("ppi", data_lain, " id = ?   ", new String[]{kode_pens});
                    et_lain.addTextChangedListener(this);

                }catch (Exception e){
                    e.printStackTrace();
                    et_lain.addTextChangedListener(this);
                }
            }
        });

        // The remaining fields keep the bindFieldClick route with numbers 6 to 24; 12 and 23 were
        // used above for provinsi and jmlkeluarga, and 25 to 29 go to kepanasan, perbaikan,
        // penting, tabungan and lantai.
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 6, (AutoCompleteTextView) findViewById(R.id.kuliah));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 7, (AutoCompleteTextView) findViewById(R.id.melihat));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 8, (AutoCompleteTextView) findViewById(R.id.mendengar));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 9, (AutoCompleteTextView) findViewById(R.id.berjalan));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 10, (AutoCompleteTextView) findViewById(R.id.konsentrasi));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 11, (AutoCompleteTextView) findViewById(R.id.sulitbicara));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 13, (AutoCompleteTextView) findViewById(R.id.toilet));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 14, (AutoCompleteTextView) findViewById(R.id.listrik));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 15, (AutoCompleteTextView) findViewById(R.id.pohon));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 16, (AutoCompleteTextView) findViewById(R.id.gabung));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 17, (AutoCompleteTextView) findViewById(R.id.ningkat1));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 18, (AutoCompleteTextView) findViewById(R.id.ningkat2));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 19, (AutoCompleteTextView) findViewById(R.id.jmlkeluarga5l));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 20, (AutoCompleteTextView) findViewById(R.id.jmlkeluarga10l));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 21, (AutoCompleteTextView) findViewById(R.id.aksesinternetl));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 22, (AutoCompleteTextView) findViewById(R.id.motorl));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 24, (AutoCompleteTextView) findViewById(R.id.masakl));


        // The last three questions store their answers as 1 to 3 in list order; for example
        // Kadang-Kadang becomes 2 in soal22 and Mungkin becomes 2 in soal23.
        ArrayAdapter<String> adapterkepanasan;
        String[] kepanasan = {"Sering","Kadang-Kadang","Tidak Pernah"};

        ArrayAdapter<String> adapterperbaikan;
        String[] perbaikan = {"Ya", "Mungkin", "Tidak"};

        ArrayAdapter<String> adapterpenting;
        String[] penting = {"Sangat Penting", "Penting", "Tidak Penting"};

        adapterkepanasan = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, kepanasan);
        adapterperbaikan = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, perbaikan);
        adapterpenting = new ArrayAdapter<String>(ppi.this, android.R.layout.simple_list_item_1, penting);

        AutoCompleteTextView editkepanasan = (AutoCompleteTextView) findViewById(R.id.kepanasan);
        editkepanasan.setAdapter(adapterkepanasan);

        AutoCompleteTextView editperbaikan = (AutoCompleteTextView) findViewById(R.id.perbaikan);
        editperbaikan.setAdapter(adapterperbaikan);

        AutoCompleteTextView editpenting = (AutoCompleteTextView) findViewById(R.id.penting);
        editpenting.setAdapter(adapterpenting);

        // Numbers 25, 26 and 27 complete the bindFieldClick set for the three closing questions.
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 25, (AutoCompleteTextView) findViewById(R.id.kepanasan));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 26, (AutoCompleteTextView) findViewById(R.id.perbaikan));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 27, (AutoCompleteTextView) findViewById(R.id.penting));

        // Shown only after every list and binding is in place; because isi_ppi calls this method
        // last, the button appears once the saved answers already sit in the fields.
        Button saveFormPPI1 = (Button) findViewById(R.id.saveFormPPI);
        saveFormPPI1.setVisibility(View.VISIBLE);
    }

    // Static bridges to the item-selection handlers of the load and edit spinners.
    public static void invokeOnSoal20Selected(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String key) {
        // Reaches onSoal20Selected, which stores Ya as 1 and Tidak as 2 in soal20, opens section
        // soal21 and gives the adapter to ningkat1.
        activity.onSoal20Selected(adapter, key, parent, view, position, id);
    }

    public static void invokeOnEditSoal16eSelected(ppi activity, String key, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal16e, stored as 1 or 2.
        activity.onEditSoal16eSelected(key, parent, view, position, id);
    }

    public static void invokeOnSoal3lSelected(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String key) {
        // Reaches onSoal3lSelected, which stores soal3l as A or B, opens section soal4l and gives
        // the adapter to jmlkeluarga10l.
        activity.onSoal3lSelected(adapter, key, parent, view, position, id);
    }

    public static void invokeOnEditSoal5Selected(ppi activity, String key, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal5, stored as A for Ya and B for Tidak.
        activity.onEditSoal5Selected(key, parent, view, position, id);
    }

    /**
     * Asks for confirmation and, on Hapus PPI, blanks the member photo, both signatures and the
     * second signer's name in the foto_ppi row of kode_pengajuan; the ppi answers and lokasi_ppi
     * are left as they are. The batal_ppi click in onCreate has already hidden the button and
     * shown a loading view, so every path that does not rebuild the page calls tampilkanBatalPpi
     * to undo that.
     */
    private void hapus_ppi() {
        AlertDialog.Builder messageDialogBuilder = new AlertDialog.Builder(this);
        messageDialogBuilder.setTitle("Halo " + nama_st);
        messageDialogBuilder.setMessage("Yakin ingin menghapus foto dan ttd PPI Ibu " + nama_anggota + " ?");
        messageDialogBuilder.setPositiveButton("Hapus PPI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("kode_file_foto", "");
                    contentValues.put("kode_file_ttd_1", "");
                    contentValues.put("kode_file_ttd_2", "");
                    contentValues.put("nama_ttd_2", "");
                    String str = ppi.this.preferences.getString("kode_pengajuan", "");
                    // update returns the number of rows changed; 0 means no foto_ppi row has this
                    // id, which leads to the message below. SQLite counts every row matched by the
                    // WHERE clause, so blanking columns that are already empty still counts as
                    // success.
                    if (database_mdismo.update("foto_ppi", contentValues, "id = ?", new String[]{str}) > 0) {
                    CustomDialog_new customDialog1 = new CustomDialog_new(ppi.this, "Berhasil", "Foto dan TTD sudah dihapus", new CustomDialog_new.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick() {
                            // recreate runs onCreate and isi_ppi again, which resets the image
                            // flags from the now-empty columns and redraws the batal button, so
                            // tampilkanBatalPpi is not needed on this path.
                            ppi.this.recreate();
                        }
                    });
                            customDialog1.show();
                    // Ends the click handler here so the no-data dialog below does not appear
                    // after a successful delete.
                    return;
                }
            // Reached when no row matched; the dialog is kept in the dialog field and the delete
            // button is brought back.
            CustomDialog customDialog = new CustomDialog(ppi.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
              dialog = customDialog;
              customDialog.show();
              tampilkanBatalPpi();
            }
    });
        // Batal and cancelling by touch or back both bring the delete button back as well.
        messageDialogBuilder.setNegativeButton("Batal", (dialogInterface, which) -> tampilkanBatalPpi());
        messageDialogBuilder.setOnCancelListener(dialogInterface -> tampilkanBatalPpi());
        messageDialogBuilder.show();
    }

    /**
     * Reverses what the batal_ppi click did: shows the button again and hides its loading
     * indicator.
     */
    private void tampilkanBatalPpi() {
        findViewById(R.id.batal_ppi).setVisibility(View.VISIBLE);
        findViewById(R.id.loadingbatalppi).setVisibility(View.GONE);
    }

    public static void invokeOnEditSoal18Selected(ppi activity, String key, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal18; for example > 1300 W is stored as 4 and the free neighbour
        // connection as 8.
        activity.onEditSoal18Selected(key, parent, view, position, id);
    }

    public static void invokeOnEditSoal19Selected(ppi activity, String key, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal19, which stores Ya as 1 and Tidak as 0.
        activity.onEditSoal19Selected(key, parent, view, position, id);
    }

    // Loads the PPI form of the current applicant: checks that the capres form is complete,
    // then either offers to create a PPI record or fills the views with the saved one.
    private void isi_ppi(String statusppi) {
        // The key is read once; the rows of pengajuan, ppi and foto_ppi are all looked up by it,
        // and the watchers installed further down keep this value.
        String kode_pens = preferences.getString("kode_pengajuan", "");

        //validasi isi form capres
        if (!kode_pens.isEmpty()) {
            // Only some columns of this query are read, by position: 0 kehadiran, 1 menunggak, 2
            // tanggungrenteng, 3 dinding (kept as asetrmhdigunakan), 4 atap, 5 lantai, 6
            // kondisiasetnonpro, 8 adalembaga, 12 catatan, 23 pendapatanbersih and 38
            // jenispinjamancapres. Changing the order of the selected columns shifts these
            // positions.
            String validasi = "SELECT kehadiran,menunggak,tanggungrenteng,ifnull(dinding,'') as dinding, ifnull(atap,'') as atap,ifnull(lantai, '') as lantai ,kondisiasetnonpro,ifnull(totalasetnonpro,'') totalasetnonpro,adalembaga,namalembaga,ifnull(pinjamanlembagalain,0) AS pinjamanlembagalain, proyeksilunaslembagalain,catatan,ifnull(pendapatansuami,0) AS pendapatansuami,ifnull(pendapatanistri,0) AS pendapatanistri,ifnull(pendapatanlain,0) AS pendapatanlain, ifnull(biayarumahtangga,0) AS biayarumahtangga,ifnull(biayapendidikan,0) AS biayapendidikan,ifnull(biayalain,0) AS biayalain,ifnull(angsurankomida,0) AS angsurankomida, ifnull(angsuranlain,0) AS angsuranlain,ifnull(totalpendapatanrumahtangga,0) AS totalpendapatanrumahtangga,ifnull(totalbiayarumahtangga,0) AS totalbiayarumahtangga, ifnull(pendapatanbersih,0) AS pendapatanbersih,ifnull(kemampuanbayar,0) AS kemampuanbayar, id, " +
                    "ifnull(namaanak , '') ," +
                    " ifnull(jeniskelamin,''), ifnull(usia, ''), ifnull(pendidikan,''), ifnull(namasekolah,'')," +
                    "  ifnull(lokasisekolah,''), ifnull(lokasilahan,''), ifnull(luaslahan,''), ifnull(penguasaanlahan,''), " +
                    "ifnull(jenistanaman,''), ifnull(jenisbenih,''), ifnull(resikolahan,''), " +
                    "ifnull(jenispinjamancapres,'')  FROM pengajuan WHERE  id = ?";
            Cursor kunci_form_capres = database_mdismo.rawQuery(validasi, new String[]{kode_pens});

            String kehadiran = "", menunggak = "", tanggungrenteng = "", asetrmhdigunakan = "", atap = "",
                    lantai = "", kondisiasetnonpro = "", adalembaga = "", catatan = "",
                    pendapatanbersih = "";

            // With one pengajuan row per id the loop runs at most once; with none, the locals keep
            // their empty starting values and the check below marks the form incomplete.
            while (kunci_form_capres.moveToNext()) {

                kehadiran = kunci_form_capres.getString(0);
                menunggak = kunci_form_capres.getString(1);
                tanggungrenteng = kunci_form_capres.getString(2);
                asetrmhdigunakan = kunci_form_capres.getString(3);
                atap = kunci_form_capres.getString(4);
                lantai = kunci_form_capres.getString(5);
                kondisiasetnonpro = kunci_form_capres.getString(6);
                adalembaga = kunci_form_capres.getString(8);
                catatan = kunci_form_capres.getString(12);
                pendapatanbersih = kunci_form_capres.getString(23);

                jenispinjamancapres = kunci_form_capres.getString(38);

            }
            kunci_form_capres.close();

            // Incomplete when any checked text is empty or the net income is 0. Because of ifnull,
            // a missing pendapatanbersih arrives as 0 and also blocks the PPI, for example when
            // the income section was never saved.
            if (jenispinjamancapres.equals("") ||
                    kehadiran.equals("") ||
                    menunggak.equals("") ||
                    tanggungrenteng.equals("") ||
                    asetrmhdigunakan.equals("") ||
                    atap.equals("") ||
                    lantai.equals("") ||
                    kondisiasetnonpro.equals("") ||
                    adalembaga.equals("") ||
                    catatan.equals("") ||
                    pendapatanbersih.equals("0") ||
                    pendapatanbersih.equals("")
            ) {
                adadata = "tidak";
            } else {
                adadata = "ada";
            }
        } else {
            // With no application key in preferences the capres data cannot be checked, so it
            // counts as incomplete too.
            adadata = "tidak";
        }

        // Only the row count matters: one or more ppi rows with this id means the PPI has been
        // started before.
        String ppi_sql = "select clientid from ppi where id = ?   ";
        Cursor ppi_query = database_mdismo.rawQuery(ppi_sql, new String[]{kode_pens});
        int ppi_count = ppi_query.getCount();
        ppi_query.close();

        // mengkondisikan yang input ppi  adalah capres yang sudah selesai input capres
        if (adadata.equals("ada")) {

            if (ppi_count > 0) {
                adadatappi = "ada";
            } else {
                adadatappi = "tidak";
            }

            // mengondisikan kalau datanya tidak ada maka akan muncul permintaan isi ppi
            if (adadatappi.equals("tidak")) {

                // Nothing is created before the user agrees; Batal closes the activity, so an
                // empty form never shows without rows to save into.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage("Halo " + nama_st + "Yakin ingin menginput PPI Ibu " + nama_anggota + " ?");
                builder.setPositiveButton("Input PPI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The three inserts create the rows that later updates depend on: the
                        // answer handlers and watchers update ppi, simpan_ppi updates lokasi_ppi
                        // and hapus_ppi updates foto_ppi, and an update that matches no row
                        // changes nothing.
                        String ppi_sql = "insert into ppi (id, clientid) values (?, ?)";
                        String fotoppi_sql = "insert into foto_ppi (id) values (?)";
                        String lokasippi = "insert into lokasi_ppi (id) values (?)";

                        database_mdismo.execSQL(ppi_sql, new Object[]{kode_pens, clientid});
                        database_mdismo.execSQL(lokasippi, new Object[]{kode_pens});
                        database_mdismo.execSQL(fotoppi_sql, new Object[]{kode_pens});

                        // load_ppi starts the step-by-step entry on the fresh row, with only the
                        // first question given its list.
                        load_ppi();
                    }
                });
                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                builder.show();
            } else {

                // Existing PPI: the photo and signature area becomes visible and every field is
                // filled from the saved rows.
                findViewById(R.id.fotodanttdppi).setVisibility(View.VISIBLE);

                //fotoagt_ppi, foto_ttd1_ppi, foto_ttd2_ppi
                String query_fotoagt = "select ifnull(kode_file_foto, '') as kode_file_foto, " +
                        "ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_2, '') as ttd2  " +
                        " ," +
                        "  ifnull(nama_ttd_2, '') as nama_ttd_2 from foto_ppi where id = ?";
                Cursor fotoagt = database_mdismo.rawQuery(query_fotoagt, new String[]{kode_pens});

                String fotoagt_ppi = "", foto_ttd1_ppi = "", foto_ttd2_ppi = "", nama_ttd_2 = "";

                while (fotoagt.moveToNext()) {

                    fotoagt_ppi = fotoagt.getString(0);
                    foto_ttd1_ppi = fotoagt.getString(1);
                    foto_ttd2_ppi = fotoagt.getString(2);
                    nama_ttd_2 = fotoagt.getString(3);
                }
                fotoagt.close();

                // Stored images are text that passes through Tools.decompressString and then
                // Tools.decodeBase64StringToBitmap before it is shown. The foto_anggota_ppi flag
                // set here is what the member photo tap in onCreate reads to choose between
                // opening the capture screen and showing the enlarged picture.
                if (!fotoagt_ppi.equals("")) {
                    String foto1_string = Tools.decompressString(fotoagt_ppi);
                    Bitmap foto1 = Tools.decodeBase64StringToBitmap(foto1_string);
                    ImageView image_view = findViewById(R.id.img_fotoagt_ppi);
                    image_view.setImageBitmap(foto1);
                    TextView txt_fotoagt = findViewById(R.id.txt_ambilfoto_ppi);
                    txt_fotoagt.setText(nama_anggota);

                    preferences.edit().putString("foto_anggota_ppi", "ada").apply();

                } else {

                    preferences.edit().putString("foto_anggota_ppi", "").apply();
                }

                //foto_ttd1_ppi, foto_ttd2_ppi
                if (!foto_ttd1_ppi.equals("")) {
                    TextView text_ttd1 = findViewById(R.id.text_ttd1_PPI);
                    text_ttd1.setText(nama_anggota);

                    String fototab_string1 = Tools.decompressString(foto_ttd1_ppi);
                    Bitmap fototab1 = Tools.decodeBase64StringToBitmap(fototab_string1);
                    ImageView fotottd_a = findViewById(R.id.foto_ttd1_PPI);
                    fotottd_a.setImageBitmap(fototab1);

                    preferences.edit().putString("foto_ttd1_ppi", "ada").apply();

                } else {

                    preferences.edit().putString("foto_ttd1_ppi", "").apply();
                }

                // No name is printed for the second signature here; its signer's name comes from
                // foto_ppi.nama_ttd_2 and goes into the namasuami field below.
                if (!foto_ttd2_ppi.equals("")) {
                    String fototab_string2 = Tools.decompressString(foto_ttd2_ppi);
                    Bitmap fototab2 = Tools.decodeBase64StringToBitmap(fototab_string2);
                    ImageView fotottd_b = findViewById(R.id.foto_ttd2_PPI);
                    fotottd_b.setImageBitmap(fototab2);

                    preferences.edit().putString("foto_ttd2_ppi", "ada").apply();

                } else {

                    preferences.edit().putString("foto_ttd2_ppi", "").apply();
                }

                // The saved name is put in before the watcher is attached, so loading it does not
                // immediately write it back to foto_ppi.
                EditText name_suami = (EditText) findViewById(R.id.namasuami);
                name_suami.setText(nama_ttd_2);

                // Saves the second signer's name on every change
                name_suami.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The field is looked up again rather than reusing name_suami; it is
                        // detached from the watcher around the foto_ppi update and reattached both
                        // after success and in the catch block.
                        try {
                            EditText et_nama_suami = (EditText) findViewById(R.id.namasuami);
                            et_nama_suami.removeTextChangedListener(this);

                            String namasuami = ((EditText) findViewById(R.id.namasuami)).getText().toString();
                            ContentValues caridata = new ContentValues();
                            caridata.put("nama_ttd_2", namasuami);
                            database_mdismo.update("foto_ppi", caridata, " id = ?   ", new String[]{kode_pens});


                            EditText et_nama_suami_ = (EditText) findViewById(R.id.namasuami);
                            et_nama_suami_.addTextChangedListener(this);

                        } catch (Exception e) {

                            e.printStackTrace();
                            EditText et_nama_suami = (EditText) findViewById(R.id.namasuami);
                            et_nama_suami.addTextChangedListener(this);
                        }

                    }
                });

                // Columns are read by position: 0 id, 1 to 13 soal1 to soal13, 14 to 17 soal14a to
                // soal14d, 18 soal15, 19 to 22 soal16a to soal16d, 23 to 28 soal17 to soal21b, 29
                // to 31 soala to soalc, 32 to 37 soal3l, soal4l, soal5l, soal7l, soal10l and
                // soal16e, 38 to 44 the tree counts and ketlis, 45 to 47 soal22 to soal24. A
                // column inserted anywhere but the end shifts every index below; ifnull keeps null
                // out of the equals checks.
                String ppi_sql2 = " SELECT id, " +
                        "IFNULL(soal1,'')AS soal1," +
                        "IFNULL(soal2,'')AS soal2," +
                        "IFNULL(soal3,'')AS soal3," +
                        "IFNULL(soal4,'')AS soal4," +
                        "IFNULL(soal5,'')AS soal5," +
                        "IFNULL(soal6,'')AS soal6," +
                        "IFNULL(soal7,'')AS soal7," +
                        "IFNULL(soal8,'')AS soal8," +
                        "IFNULL(soal9,'')AS soal9," +
                        "IFNULL(soal10,'')AS soal10," +
                        "IFNULL(soal11,'')AS soal11," +
                        "IFNULL(soal12,'')AS soal12," +
                        "IFNULL(soal13,'')AS soal13," +
                        "IFNULL(soal14a,'')AS soal14a," +
                        "IFNULL(soal14b,'')AS soal14b," +
                        "IFNULL(soal14c,'')AS soal14c," +
                        "IFNULL(soal14d,'')AS soal14d," +
                        "IFNULL(soal15,'')AS soal15," +
                        "IFNULL(soal16a,'')AS soal16a," +
                        "IFNULL(soal16b,'')AS soal16b," +
                        "IFNULL(soal16c,'')AS soal16c," +
                        "IFNULL(soal16d,'')AS soal16d," +
                        "IFNULL(soal17,'')AS soal17," +
                        "IFNULL(soal18,'')AS soal18," +
                        "IFNULL(soal19,'')AS soal19," +
                        "IFNULL(soal20,'')AS soal20," +
                        "IFNULL(soal21a,'')AS soal21a," +
                        "IFNULL(soal21b,'')AS soal21b, " +

                        "IFNULL(soala,'')AS soala," +
                        "IFNULL(soalb,'')AS soalb," +
                        "IFNULL(soalc,'')AS soalc, " +

                        "IFNULL(soal3l,'')AS soal3l, " +
                        "IFNULL(soal4l,'')AS soal4l," +
                        "IFNULL(soal5l,'')AS soal5l," +
                        "IFNULL(soal7l,'')AS soal7l, " +
                        "IFNULL(soal10l,'')AS soal10l, " +
                        "IFNULL(soal16e,'')AS soal16e, " +
                        "IFNULL(jati,'')AS jati, " +
                        "IFNULL(kelapa,'')AS kelapa, " +
                        "IFNULL(rambutan,'')AS rambutan, " +
                        "IFNULL(mangga,'')AS mangga, " +
                        "IFNULL(jambu,'')AS jambu, " +
                        "IFNULL(lain,'')AS lain, " +
                        "IFNULL(ketlis,'')AS ketlis, " +
                        "IFNULL(soal22,'')AS soal22, " +
                        "IFNULL(soal23,'')AS soal23, " +
                        "IFNULL(soal24,'')AS soal24  " +

                        "FROM ppi WHERE id=? limit 1";
                Cursor ppibrw = database_mdismo.rawQuery(ppi_sql2, new String[]{kode_pens});
                String kawin = "", totankel = "", tgllahir = "", soal1 = "", soal2 = "", soal3 = "", soal4 = "", soal5 = "", soal6 = "", soal7 = "", soal8 = "", soal9 = "", soal10 = "", soal11 = "", soal12 = "", soal13 = "", soal14a = "", soal14b = "", soal14c = "", soal14d = "", soal15 = "", soal16a = "", soal16b = "", soal16c = "", soal16d = "", soal17 = "", soal18 = "", soal19 = "", soal20 = "", soal21a = "", soal21b = "";
                String soal3l = "", soal4l = "", soal5l = "", soal7l = "", soal10l = "", soal16e = "";
                String pjati = "", pkelapa = "", prambutan = "", pmangga = "", pjambu = "", plain = "", ketlis = "";
                String soal22 = "", soal23 = "", soal24 = "";


                String clientid = "";
                // limit 1 in the query means this loop runs at most once.
                while (ppibrw.moveToNext()) {


                    // Column 0 is the ppi id, which equals kode_pens because of the WHERE clause,
                    // so writing it into kode_pengajuan keeps the same key.
                    clientid = ppibrw.getString(0);
                    preferences.edit().putString("kode_pengajuan", clientid).apply();

                    // Positions 29, 30 and 31 are soala, soalb and soalc, the first three
                    // questions of the form.
                    kawin = ppibrw.getString(29);
                    totankel = ppibrw.getString(30);
                    tgllahir = ppibrw.getString(31);


                    String soalstatus = "";
                    // The stored letters K, T, J and C map back to the four status labels; any
                    // other value leaves the field blank, which validasiFormEdit then reports as
                    // Status Kawin missing.
                    if (kawin.equals("K")) {
                        soalstatus = "Kawin";
                    } else if (kawin.equals("T")) {
                        soalstatus = "Tidak Kawin";
                    } else if (kawin.equals("J")) {
                        soalstatus = "Janda";
                    } else if (kawin.equals("C")) {
                        soalstatus = "Cerai";
                    }

                    ((LinearLayout) findViewById(R.id.soala)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView status = (AutoCompleteTextView) findViewById(R.id.kawin);
                    status.setText(soalstatus);

                    TextView jmltotkeluarga = findViewById(R.id.jmltotkeluarga);
                    // On the first call of isi_ppi these setText calls run before edit_ppi
                    // attaches its watchers, so filling the fields does not rewrite ppi; on later
                    // calls the watchers of earlier runs write the same values back.
                    jmltotkeluarga.setText(totankel);
                    TextView tglortu = findViewById(R.id.tglortu);
                    tglortu.setText(tgllahir);

                    soal1 = ppibrw.getString(1);
                    soal2 = ppibrw.getString(2);
                    soal3 = ppibrw.getString(3);
                    soal4 = ppibrw.getString(4);
                    soal5 = ppibrw.getString(5);
                    soal6 = ppibrw.getString(6);
                    soal7 = ppibrw.getString(7);
                    soal8 = ppibrw.getString(8);
                    soal9 = ppibrw.getString(9);
                    soal10 = ppibrw.getString(10);
                    soal11 = ppibrw.getString(11);
                    soal12 = ppibrw.getString(12);
                    soal13 = ppibrw.getString(13);
                    soal14a = ppibrw.getString(14);
                    soal14b = ppibrw.getString(15);
                    soal14c = ppibrw.getString(16);
                    soal14d = ppibrw.getString(17);
                    soal15 = ppibrw.getString(18);
                    soal16a = ppibrw.getString(19);
                    soal16b = ppibrw.getString(20);
                    soal16c = ppibrw.getString(21);
                    soal16d = ppibrw.getString(22);
                    soal17 = ppibrw.getString(23);
                    soal18 = ppibrw.getString(24);
                    soal19 = ppibrw.getString(25);
                    soal20 = ppibrw.getString(26);
                    soal21a = ppibrw.getString(27);
                    soal21b = ppibrw.getString(28);

                    soal3l = ppibrw.getString(32);
                    soal4l = ppibrw.getString(33);
                    soal5l = ppibrw.getString(34);
                    soal7l = ppibrw.getString(35);
                    soal10l = ppibrw.getString(36);
                    soal16e = ppibrw.getString(37);

                    pjati = ppibrw.getString(38);
                    pkelapa = ppibrw.getString(39);
                    prambutan = ppibrw.getString(40);
                    pmangga = ppibrw.getString(41);
                    pjambu = ppibrw.getString(42);
                    plain = ppibrw.getString(43);
                    ketlis = ppibrw.getString(44);

                    soal22 = ppibrw.getString(45);
                    soal23 = ppibrw.getString(46);
                    soal24 = ppibrw.getString(47);

                    // Letters A to O map to the fifteen provinces in list order, for example M to
                    // Sulawesi Selatan; an unknown letter shows an empty field.
                    String decdec = "";
                    if (soal1.equals("A")) {
                        decdec = "Aceh";
                    } else if (soal1.equals("B")) {
                        decdec = "Banten";
                    } else if (soal1.equals("C")) {
                        decdec = "DI Jogjakarta";
                    } else if (soal1.equals("D")) {
                        decdec = "Jawa Barat";
                    } else if (soal1.equals("E")) {
                        decdec = "Jawa Tengah";
                    } else if (soal1.equals("F")) {
                        decdec = "Jawa Timur";
                    } else if (soal1.equals("G")) {
                        decdec = "Kalimantan Selatan";
                    } else if (soal1.equals("H")) {
                        decdec = "Kalimantan Tengah";
                    } else if (soal1.equals("I")) {
                        decdec = "Kalimantan Timur";
                    } else if (soal1.equals("J")) {
                        decdec = "Nusa Tenggara Barat";
                    } else if (soal1.equals("K")) {
                        decdec = "Nusa Tenggara Timur";
                    } else if (soal1.equals("L")) {
                        decdec = "Sulawesi Barat";
                    } else if (soal1.equals("M")) {
                        decdec = "Sulawesi Selatan";
                    } else if (soal1.equals("N")) {
                        decdec = "Sumatera Utara";
                    } else if (soal1.equals("O")) {
                        decdec = "Sulawesi Tengah";
                    }

                    ((LinearLayout) findViewById(R.id.soal1)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView numprov = findViewById(R.id.provinsi);
                    numprov.setText(decdec);

                    String decdec1 = "";
                    // Family size letters A to E map back to the five labels, B for example to Dua
                    // atau Tiga.
                    if (soal2.equals("A")) {
                        decdec1 = "Satu";
                    } else if (soal2.equals("B")) {
                        decdec1 = "Dua atau Tiga";
                    } else if (soal2.equals("C")) {
                        decdec1 = "Empat";
                    } else if (soal2.equals("D")) {
                        decdec1 = "Lima";
                    } else if (soal2.equals("E")) {
                        decdec1 = "Enam atau lebih";
                    }

                    ((LinearLayout) findViewById(R.id.soal2)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView numkel = findViewById(R.id.jmlkeluarga);
                    numkel.setText(decdec1);

                    String decdec2 = "";
                    // soal3 is the only answer shown in upper case, YA or TIDAK, matching the
                    // tabungan list that edit_ppi attaches.
                    if (soal3.equals("A")) {
                        decdec2 = "YA";
                    } else if (soal3.equals("B")) {
                        decdec2 = "TIDAK";
                    }

                    ((LinearLayout) findViewById(R.id.soal3)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView asset = findViewById(R.id.tabungan);
                    asset.setText(decdec2);

                    String decdec32 = "";
                    // soal3l fills jmlkeluarga5l and soal4l fills jmlkeluarga10l; both use A for
                    // Satu atau tidak ada and B for Dua atau lebih.
                    if (soal3l.equals("A")) {
                        decdec32 = "Satu atau tidak ada";
                    } else if (soal3l.equals("B")) {
                        decdec32 = "Dua atau lebih";
                    }
                    Log.e("jmlkeluarga5l", decdec32);

                    ((LinearLayout) findViewById(R.id.soal3l)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView b5 = findViewById(R.id.jmlkeluarga5l);
                    b5.setText(decdec32);

                    String decdec3 = "";
                    // Floor codes A, B and C follow the three labels of the lantai list. The C
                    // check is a separate if rather than an else if, which gives the same result
                    // because one value cannot match two letters.
                    if (soal4.equals("A")) {
                        decdec3 = "Marmer / Granit / Keramik";
                    } else if (soal4.equals("B")) {
                        decdec3 = "Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel";
                    }
                    if (soal4.equals("C")) {
                        decdec3 = "Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya";
                    }

                    ((LinearLayout) findViewById(R.id.soal4)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView lantai = findViewById(R.id.lantai);
                    lantai.setText(decdec3);

                    String decdec42 = "";
                    if (soal4l.equals("A")) {
                        decdec42 = "Satu atau tidak ada";
                    } else if (soal4l.equals("B")) {
                        decdec42 = "Dua atau lebih";
                    }

                    ((LinearLayout) findViewById(R.id.soal4l)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView b10 = findViewById(R.id.jmlkeluarga10l);
                    b10.setText(decdec42);

                    String decdec4 = "";
                    if (soal5.equals("A")) {
                        decdec4 = "Ya";
                    } else if (soal5.equals("B")) {
                        decdec4 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal5)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView daging = findViewById(R.id.daging);
                    daging.setText(decdec4);

                    String decdec5 = "";
                    // soal5l has a third code, C for Tidak Tahu, on top of A and B.
                    if (soal5l.equals("A")) {
                        decdec5 = "Ya";
                    } else if (soal5l.equals("B")) {
                        decdec5 = "Tidak";
                    } else if (soal5l.equals("C")) {
                        decdec5 = "Tidak Tahu";
                    }

                    ((LinearLayout) findViewById(R.id.soal5l)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView internet = findViewById(R.id.aksesinternetl);
                    internet.setText(decdec5);

                    String decdec6 = "";
                    // soal5, soal6, soal7, soal7l, soal8, soal9 and soal10 all use A for Ya and B
                    // for Tidak.
                    if (soal6.equals("A")) {
                        decdec6 = "Ya";
                    } else if (soal6.equals("B")) {
                        decdec6 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal6)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView nasi = findViewById(R.id.nasi);
                    nasi.setText(decdec6);

                    String decdec7 = "";
                    if (soal7.equals("A")) {
                        decdec7 = "Ya";
                    } else if (soal7.equals("B")) {
                        decdec7 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal7)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView perawatan = findViewById(R.id.perawatan);
                    perawatan.setText(decdec7);

                    String decdec71 = "";
                    if (soal7l.equals("A")) {
                        decdec71 = "Ya";
                    } else if (soal7l.equals("B")) {
                        decdec71 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal7l)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView motor = findViewById(R.id.motorl);
                    motor.setText(decdec71);

                    String decdec8 = "";
                    if (soal8.equals("A")) {
                        decdec8 = "Ya";
                    } else if (soal8.equals("B")) {
                        decdec8 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal8)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView bensin = findViewById(R.id.bensin);
                    bensin.setText(decdec8);

                    String decdec9 = "";
                    if (soal9.equals("A")) {
                        decdec9 = "Ya";
                    } else if (soal9.equals("B")) {
                        decdec9 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal9)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView kulkas = findViewById(R.id.kulkas);
                    kulkas.setText(decdec9);

                    String decdec10 = "";
                    if (soal10.equals("A")) {
                        decdec10 = "Ya";
                    } else if (soal10.equals("B")) {
                        decdec10 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal10)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView mobil = findViewById(R.id.mobil);
                    mobil.setText(decdec10);

                    String decdec101 = "";
                    // Cooking answers: A for Kayu/Arang, B for the grid or gas group and C for not
                    // cooking at home.
                    if (soal10l.equals("A")) {
                        decdec101 = "Kayu/Arang";
                    } else if (soal10l.equals("B")) {
                        decdec101 = "Listrik/Gas LPG/Biogas/Lainnya";
                    } else if (soal10l.equals("C")) {
                        decdec101 = "Tidak memasak dirumah";
                    }

                    ((LinearLayout) findViewById(R.id.soal10l)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView kondasap = findViewById(R.id.masakl);
                    kondasap.setText(decdec101);

                    String decdec11 = "";
                    // soal11 uses digits with PDAM as 4 and the wells and bottled water as 1 to 3,
                    // so the order of these checks does not follow the codes.
                    if (soal11.equals("4")) {
                        decdec11 = "PDAM";
                    } else if (soal11.equals("1")) {
                        decdec11 = "Sumur sendiri";
                    } else if (soal11.equals("2")) {
                        decdec11 = "Air kemasan";
                    } else if (soal11.equals("3")) {
                        decdec11 = "Sumur bersama";
                    }

                    ((LinearLayout) findViewById(R.id.soal11)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView minum = findViewById(R.id.minum);
                    minum.setText(decdec11);

                    String decdec12 = "";
                    // From soal12 on, yes-or-no answers use 1 for Ya and 2 for Tidak instead of
                    // letters.
                    if (soal12.equals("1")) {
                        decdec12 = "Ya";
                    } else if (soal12.equals("2")) {
                        decdec12 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal12)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView ifstat = findViewById(R.id.sakit);
                    ifstat.setText(decdec12);

                    String decdec13 = "";
                    if (soal13.equals("1")) {
                        decdec13 = "Ya";
                    } else if (soal13.equals("2")) {
                        decdec13 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal13)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView wasbatuk = findViewById(R.id.mampukers);
                    wasbatuk.setText(decdec13);

                    // The four counts are copied back as stored text, with no conversion.
                    TextView jmlperempuan = findViewById(R.id.jmlperempuan);
                    jmlperempuan.setText(soal14a);
                    TextView jmlperempuansekolah = findViewById(R.id.jmlperempuansekolah);
                    jmlperempuansekolah.setText(soal14b);
                    TextView jmllaki = findViewById(R.id.jmllaki);
                    jmllaki.setText(soal14c);
                    TextView jmllakisekolah = findViewById(R.id.jmllakisekolah);
                    jmllakisekolah.setText(soal14d);

                    // pemilikan pohon

                    TextView p_jati = findViewById(R.id.p_jati);
                    // The tree counts are also shown as stored; their watchers come from edit_ppi.
                    p_jati.setText(pjati);
                    TextView p_kelapa = findViewById(R.id.p_kelapa);
                    p_kelapa.setText(pkelapa);
                    TextView p_rambutan = findViewById(R.id.p_rambutan);
                    p_rambutan.setText(prambutan);
                    TextView p_mangga = findViewById(R.id.p_mangga);
                    p_mangga.setText(pmangga);
                    TextView p_jambu = findViewById(R.id.p_jambu);
                    p_jambu.setText(pjambu);
                    TextView p_lain = findViewById(R.id.p_lain);
                    p_lain.setText(plain);

                    ((LinearLayout) findViewById(R.id.soal14)).setVisibility(View.VISIBLE);
                    String decdec14 = "";
                    // soal15 uses 1, 2 and 3 for the three answers; the third label must equal the
                    // one in the kuliah list for a later edit to map it.
                    if (soal15.equals("1")) {
                        decdec14 = "Ya";
                    } else if (soal15.equals("2")) {
                        decdec14 = "Tidak Mampu";
                    } else if (soal15.equals("3")) {
                        decdec14 = "Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)";
                    }

                    ((LinearLayout) findViewById(R.id.soal15)).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.soal16)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView kuliah = findViewById(R.id.kuliah);
                    kuliah.setText(decdec14);

                    String decdec14a = "";
                    // soal16a to soal16e are the five yes-or-no questions of this group, each
                    // using 1 and 2.
                    if (soal16a.equals("1")) {
                        decdec14a = "Ya";
                    } else if (soal16a.equals("2")) {
                        decdec14a = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal16a)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView melihat = findViewById(R.id.melihat);
                    melihat.setText(decdec14a);

                    String decdec14b = "";
                    if (soal16b.equals("1")) {
                        decdec14b = "Ya";
                    } else if (soal16b.equals("2")) {
                        decdec14b = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal16b)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView mendengar = findViewById(R.id.mendengar);
                    mendengar.setText(decdec14b);

                    String decdec14c = "";
                    if (soal16c.equals("1")) {
                        decdec14c = "Ya";
                    } else if (soal16c.equals("2")) {
                        decdec14c = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal16c)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView berjalan = findViewById(R.id.berjalan);
                    berjalan.setText(decdec14c);

                    String decdec14d = "";
                    if (soal16d.equals("1")) {
                        decdec14d = "Ya";
                    } else if (soal16d.equals("2")) {
                        decdec14d = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal16d)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView konsentrasi = findViewById(R.id.konsentrasi);
                    konsentrasi.setText(decdec14d);

                    String decdec14e = "";
                    if (soal16e.equals("1")) {
                        decdec14e = "Ya";
                    } else if (soal16e.equals("2")) {
                        decdec14e = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal16e)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView bicara = findViewById(R.id.sulitbicara);
                    bicara.setText(decdec14e);


                    String decdec15 = "";
                    // Toilet codes 1 to 3 map back to the three sanitation labels.
                    if (soal17.equals("1")) {
                        decdec15 = "Tidak Ada";
                    } else if (soal17.equals("2")) {
                        decdec15 = "Jamban Terbuka / Cubluk / Tidak Tersambung Septic Tank";
                    } else if (soal17.equals("3")) {
                        decdec15 = "Leher Angsa / Jongkok / Duduk / Tersambung Septic Tank";
                    }

                    ((LinearLayout) findViewById(R.id.soal17)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView toilet = findViewById(R.id.toilet);
                    toilet.setText(decdec15);

                    String decdec16 = "";
                    // Connection codes 1 to 5, 7 and 8; there is no branch for 6 because the
                    // handlers never store it, and any other value shows nothing.
                    if (soal18.equals("1")) {
                        decdec16 = "450 W";
                    } else if (soal18.equals("2")) {
                        decdec16 = "900 W";
                    } else if (soal18.equals("3")) {
                        decdec16 = "1300 W";
                    } else if (soal18.equals("4")) {
                        decdec16 = "> 1300 W";
                    } else if (soal18.equals("5")) {
                        decdec16 = "Tidak";
                    } else if (soal18.equals("7")) {
                        decdec16 = "Tersambung tetangga/Saudara (Iuran)";
                    } else if (soal18.equals("8")) {
                        decdec16 = "Tersambung tetangga/Saudara (Gratis)";
                    }

                    ((LinearLayout) findViewById(R.id.soal18)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView listrik = findViewById(R.id.listrik);
                    listrik.setText(decdec16);

                    String decdec17 = "";
                    // soal19 is the only yes-or-no answer stored as 1 and 0.
                    if (soal19.equals("1")) {
                        decdec17 = "Ya";
                    } else if (soal19.equals("0")) {
                        decdec17 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal19)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView pohon = findViewById(R.id.pohon);
                    pohon.setText(decdec17);

                    String decdec18 = "";
                    if (soal20.equals("1")) {
                        decdec18 = "Ya";
                    } else if (soal20.equals("2")) {
                        decdec18 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal20)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView gabung = findViewById(R.id.gabung);
                    gabung.setText(decdec18);

                    String decdec19 = "";
                    if (soal21a.equals("1")) {
                        decdec19 = "Ya";
                    } else if (soal21a.equals("2")) {
                        decdec19 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal21)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView ningkat1 = findViewById(R.id.ningkat1);
                    ningkat1.setText(decdec19);

                    String decdec20 = "";
                    if (soal21b.equals("1")) {
                        decdec20 = "Ya";
                    } else if (soal21b.equals("2")) {
                        decdec20 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal21b)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView ningkat2 = findViewById(R.id.ningkat2);
                    ningkat2.setText(decdec20);

                    String decdec21 = "";
                    // soal22, soal23 and soal24 each use 1 to 3 in the order of their lists.
                    if (soal22.equals("1")) {
                        decdec21 = "Sering";
                    } else if (soal22.equals("2")) {
                        decdec21 = "Kadang-Kadang";
                    } else if (soal22.equals("3")) {
                        decdec21 = "Tidak Pernah";
                    }

                    ((LinearLayout) findViewById(R.id.soal22)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView panas = findViewById(R.id.kepanasan);
                    panas.setText(decdec21);

                    String decdec22 = "";
                    if (soal23.equals("1")) {
                        decdec22 = "Ya";
                    } else if (soal23.equals("2")) {
                        decdec22 = "Mungkin";
                    } else if (soal23.equals("3")) {
                        decdec22 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal23)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView masa = findViewById(R.id.perbaikan);
                    masa.setText(decdec22);

                    String decdec23 = "";
                    if (soal24.equals("1")) {
                        decdec23 = "Sangat Penting";
                    } else if (soal24.equals("2")) {
                        decdec23 = "Penting";
                    } else if (soal24.equals("3")) {
                        decdec23 = "Tidak Penting";
                    }

                    ((LinearLayout) findViewById(R.id.soal24)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView butuh = findViewById(R.id.penting);
                    butuh.setText(decdec23);

                }
                ppibrw.close();

                total_ppi();
                // edit_ppi runs last so its watchers and click bindings are attached only after
                // the fields hold the saved values.
                edit_ppi();
            }

        } else {

            // Shown when the capres check failed, including when no application key is set; no row
            // is created and the form stays hidden.
            snackBarIconError("Maaf, silahkan input dan lengkapi form capres terlebih dahulu");
        }
    }

	// Static entry points used by the spinner selection listeners to reach the instance handlers.
	public static void callOnEditSoal17Selected(ppi activity, String id, AdapterView parent, View selectedView, int position, long rowId) {
		// Edit-mode bridge for soal17, stored as 1 to 3.
		activity.onEditSoal17Selected(id, parent, selectedView, position, rowId);
	}

	public static void callLoadSoal10Selection(int position, long rowId, View selectedView, AdapterView parent, ArrayAdapter adapter, ppi activity, String id) {
		// Reaches loadSoal10Selection, which stores soal10 as A or B, opens section soal11 and
		// gives the adapter to minum.
		activity.loadSoal10Selection(adapter, id, parent, selectedView, position, rowId);
	}

	public static void callOnSoal21aSelected(int position, long rowId, View selectedView, AdapterView parent, ArrayAdapter adapter, ppi activity, String id) {
		// Reaches onSoal21aSelected, which stores soal21a as 1 or 2, opens section soal21b and
		// gives the adapter to ningkat2.
		activity.onSoal21aSelected(adapter, id, parent, selectedView, position, rowId);
	}

	public static void callSaveSoal7lSelection(ppi activity, String id, AdapterView parent, View selectedView, int position, long rowId) {
		// Edit-mode bridge for soal7l, stored as A or B.
		activity.saveSoal7lSelection(id, parent, selectedView, position, rowId);
	}

	public static void callOnEditSoal13Selected(ppi activity, String id, AdapterView parent, View selectedView, int position, long rowId) {
		// Edit-mode bridge for soal13, stored as 1 or 2.
		activity.onEditSoal13Selected(id, parent, selectedView, position, rowId);
	}

	public static void callOnSoal7Selected(int position, long rowId, View selectedView, AdapterView parent, ArrayAdapter adapter, ppi activity, String id) {
		// Reaches onSoal7Selected, which stores soal7 as A or B, opens section soal8 and gives the
		// adapter to bensin.
		activity.onSoal7Selected(adapter, id, parent, selectedView, position, rowId);
	}

	/**
	 * Edit-mode handler for the marital status: turns the chosen label into K, T, J or C and
	 * writes it to ppi.soala of the row whose id is the given String. The cast to String holds
	 * because every adapter in this class is an ArrayAdapter of strings. Unlike loadSoalaSelection
	 * it opens no section and attaches no list, since edit mode shows everything already.
	 */
	private void onEditSoalaSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Kawin")) {
			jawaba = "K";
		} else if (selectedItem.equals("Tidak Kawin")) {
			jawaba = "T";
		} else if (selectedItem.equals("Janda")) {
			jawaba = "J";
		} else if (selectedItem.equals("Cerai")) {
			jawaba = "C";
		}
		ContentValues data = new ContentValues();
		data.put("soala", jawaba);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode province handler: each of the fifteen labels becomes a letter from A to O in list
	 * order, for example Banten becomes B, and the letter goes into soal1.
	 */
	private void onEditSoal1Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Aceh")) {
			jawab1 = "A";
		} else if (selectedItem.equals("Banten")) {
			jawab1 = "B";
		} else if (selectedItem.equals("DI Jogjakarta")) {
			jawab1 = "C";
		} else if (selectedItem.equals("Jawa Barat")) {
			jawab1 = "D";
		} else if (selectedItem.equals("Jawa Tengah")) {
			jawab1 = "E";
		} else if (selectedItem.equals("Jawa Timur")) {
			jawab1 = "F";
		} else if (selectedItem.equals("Kalimantan Selatan")) {
			jawab1 = "G";
		} else if (selectedItem.equals("Kalimantan Tengah")) {
			jawab1 = "H";
		} else if (selectedItem.equals("Kalimantan Timur")) {
			jawab1 = "I";
		} else if (selectedItem.equals("Nusa Tenggara Barat")) {
			jawab1 = "J";
		} else if (selectedItem.equals("Nusa Tenggara Timur")) {
			jawab1 = "K";
		} else if (selectedItem.equals("Sulawesi Barat")) {
			jawab1 = "L";
		} else if (selectedItem.equals("Sulawesi Selatan")) {
			jawab1 = "M";
		} else if (selectedItem.equals("Sumatera Utara")) {
			jawab1 = "N";
		} else if (selectedItem.equals("Sulawesi Tengah")) {
			jawab1 = "O";
		}
		ContentValues data = new ContentValues();
		data.put("soal1", jawab1);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode family size handler: Satu to Enam atau lebih become A to E in soal2, for example
	 * Lima becomes D.
	 */
	private void onEditSoal2Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Satu")) {
			jawab2 = "A";
		} else if (selectedItem.equals("Dua atau Tiga")) {
			jawab2 = "B";
		} else if (selectedItem.equals("Empat")) {
			jawab2 = "C";
		} else if (selectedItem.equals("Lima")) {
			jawab2 = "D";
		} else if (selectedItem.equals("Enam atau lebih")) {
			jawab2 = "E";
		}
		ContentValues data = new ContentValues();
		data.put("soal2", jawab2);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal3, matching only the upper-case YA and TIDAK labels of the
	 * tabungan list and storing A or B.
	 */
	private void onEditSoal3Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("YA")) {
			jawab3 = "A";
		} else if (selectedItem.equals("TIDAK")) {
			jawab3 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal3", jawab3);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode floor handler: the three spaced labels become A, B and C in soal4.
	 */
	private void onEditSoal4Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Marmer / Granit / Keramik")) {
			jawab4 = "A";
		} else if (selectedItem.equals("Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel")) {
			jawab4 = "B";
		} else if (selectedItem.equals("Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya")) {
			jawab4 = "C";
		}
		ContentValues data = new ContentValues();
		data.put("soal4", jawab4);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal5: Ya becomes A and Tidak becomes B.
	 */
	private void onEditSoal5Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab5 = "A";
		} else if (selectedItem.equals("Tidak")) {
			jawab5 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal5", jawab5);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal6 with the same A and B codes.
	 */
	private void onEditSoal6Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab6 = "A";
		} else if (selectedItem.equals("Tidak")) {
			jawab6 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal6", jawab6);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal7 with the same A and B codes.
	 */
	private void onEditSoal7Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab7 = "A";
		} else if (selectedItem.equals("Tidak")) {
			jawab7 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal7", jawab7);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal8 with the same A and B codes.
	 */
	private void onEditSoal8Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab8 = "A";
		} else if (selectedItem.equals("Tidak")) {
			jawab8 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal8", jawab8);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal9 with the same A and B codes.
	 */
	private void onEditSoal9Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab9 = "A";
		} else if (selectedItem.equals("Tidak")) {
			jawab9 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal9", jawab9);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal10 with the same A and B codes.
	 */
	private void onEditSoal10Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab10 = "A";
		} else if (selectedItem.equals("Tidak")) {
			jawab10 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal10", jawab10);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode water source handler: PDAM becomes 4, Sumur sendiri 1, Air kemasan 2 and Sumur
	 * bersama 3 in soal11.
	 */
	private void onEditSoal11Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("PDAM")) {
			jawab11 = "4";
		} else if (selectedItem.equals("Sumur sendiri")) {
			jawab11 = "1";
		} else if (selectedItem.equals("Air kemasan")) {
			jawab11 = "2";
		} else if (selectedItem.equals("Sumur bersama")) {
			jawab11 = "3";
		}
		ContentValues data = new ContentValues();
		data.put("soal11", jawab11);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal12; from here on yes is 1 and no is 2.
	 */
	private void onEditSoal12Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab12 = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab12 = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal12", jawab12);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal13: Ya becomes 1 and Tidak becomes 2.
	 */
	private void onEditSoal13Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab13 = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab13 = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal13", jawab13);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal15: the three answers become 1, 2 and 3; the third comparison
	 * needs the full label exactly as in the kuliah list.
	 */
	private void onEditSoal15Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab15 = "1";
		} else if (selectedItem.equals("Tidak Mampu")) {
			jawab15 = "2";
		} else if (selectedItem.equals("Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)")) {
			jawab15 = "3";
		}
		ContentValues data = new ContentValues();
		data.put("soal15", jawab15);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal16a: Ya becomes 1 and Tidak becomes 2.
	 */
	private void onEditSoal16aSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab16a = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab16a = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal16a", jawab16a);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal16b with the same 1 and 2 codes.
	 */
	private void onEditSoal16bSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab16b = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab16b = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal16b", jawab16b);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal16c with the same 1 and 2 codes.
	 */
	private void onEditSoal16cSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab16c = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab16c = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal16c", jawab16c);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal16d with the same 1 and 2 codes.
	 */
	private void onEditSoal16dSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab16d = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab16d = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal16d", jawab16d);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal16e with the same 1 and 2 codes.
	 */
	private void onEditSoal16eSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab16e = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab16e = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal16e", jawab16e);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode toilet handler: the three unspaced labels of the toilet list become 1, 2 and 3 in
	 * soal17.
	 */
	private void onEditSoal17Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Tidak Ada")) {
			jawab17 = "1";
		} else if (selectedItem.equals("Jamban Terbuka/Cubluk/Tidak Tersambung Septic Tank")) {
			jawab17 = "2";
		} else if (selectedItem.equals("Leher Angsa/Jongkok/Duduk/Tersambung Septic Tank")) {
			jawab17 = "3";
		}
		ContentValues data = new ContentValues();
		data.put("soal17", jawab17);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode connection handler: the seven labels become 1 to 5, 7 and 8 in soal18; for example
	 * 900 W becomes 2 and Tersambung tetangga/Saudara (Iuran) becomes 7.
	 */
	private void onEditSoal18Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("450 W")) {
			jawab18 = "1";
		} else if (selectedItem.equals("900 W")) {
			jawab18 = "2";
		} else if (selectedItem.equals("1300 W")) {
			jawab18 = "3";
		} else if (selectedItem.equals("> 1300 W")) {
			jawab18 = "4";
		} else if (selectedItem.equals("Tidak")) {
			jawab18 = "5";
		} else if (selectedItem.equals("Tersambung tetangga/Saudara (Iuran)")) {
			jawab18 = "7";
		} else if (selectedItem.equals("Tersambung tetangga/Saudara (Gratis)")) {
			jawab18 = "8";
		}
		ContentValues data = new ContentValues();
		data.put("soal18", jawab18);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal19: Ya becomes 1 and Tidak becomes 0, unlike the 1 and 2 used by
	 * the other yes-or-no questions.
	 */
	private void onEditSoal19Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab19 = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab19 = "0";
		}
		ContentValues data = new ContentValues();
		data.put("soal19", jawab19);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal20: Ya becomes 1 and Tidak becomes 2.
	 */
	private void onEditSoal20Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab20 = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab20 = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal20", jawab20);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for the first of the two ningkat questions; its code is kept in jawab21
	 * and written to soal21a.
	 */
	private void onEditSoal21aSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab21 = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab21 = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal21a", jawab21);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal21b: Ya becomes 1 and Tidak becomes 2.
	 */
	private void onEditSoal21bSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab21b = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab21b = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal21b", jawab21b);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal3l: Satu atau tidak ada becomes A and Dua atau lebih becomes B.
	 */
	private void onEditSoal3lSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Satu atau tidak ada")) {
			jawab3l = "A";
		} else if (selectedItem.equals("Dua atau lebih")) {
			jawab3l = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal3l", jawab3l);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Edit-mode handler for soal4l with the same A and B codes as soal3l.
	 */
	private void onEditSoal4lSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Satu atau tidak ada")) {
			jawab4l = "A";
		} else if (selectedItem.equals("Dua atau lebih")) {
			jawab4l = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal4l", jawab4l);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

    /**
     * Edit-mode handler for soal5l: Ya, Tidak and Tidak Tahu become A, B and C.
     */
    private void saveSoal5lSelection(String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal5l = (String) adapterView.getItemAtPosition(i);
        if (soal5l.equals("Ya")) {
            jawab5l = "A";
        } else if (soal5l.equals("Tidak")) {
            jawab5l = "B";
        } else if (soal5l.equals("Tidak Tahu")) {
            jawab5l = "C";
        }
        ContentValues valueppi05 = new ContentValues();
        valueppi05.put("soal5l", jawab5l);
        database_mdismo.update("ppi", valueppi05, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Edit-mode handler for soal7l: Ya becomes A and Tidak becomes B.
     */
    private void saveSoal7lSelection(String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal7l = (String) adapterView.getItemAtPosition(i);
        if (soal7l.equals("Ya")) {
            jawab7l = "A";
        } else if (soal7l.equals("Tidak")) {
            jawab7l = "B";
        }
        ContentValues valueppi07 = new ContentValues();
        valueppi07.put("soal7l", jawab7l);
        database_mdismo.update("ppi", valueppi07, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Edit-mode cooking handler: the three masakl labels become A, B and C in soal10l.
     */
    private void saveSoal10lSelection(String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal10l = (String) adapterView.getItemAtPosition(i);
        if (soal10l.equals("Kayu/Arang")) {
            jawab10l = "A";
        } else if (soal10l.equals("Listrik/Gas LPG/Biogas/Lainnya")) {
            jawab10l = "B";
        } else if (soal10l.equals("Tidak memasak dirumah")) {
            jawab10l = "C";
        }
        ContentValues valueppi10 = new ContentValues();
        valueppi10.put("soal10l", jawab10l);
        database_mdismo.update("ppi", valueppi10, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Edit-mode handler for soal22: Sering, Kadang-Kadang and Tidak Pernah become 1, 2 and 3.
     */
    private void saveSoal22Selection(String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal22 = (String) adapterView.getItemAtPosition(i);
        if (soal22.equals("Sering")) {
            jawab22 = "1";
        } else if (soal22.equals("Kadang-Kadang")) {
            jawab22 = "2";
        } else if (soal22.equals("Tidak Pernah")) {
            jawab22 = "3";
        }
        ContentValues valueppi22 = new ContentValues();
        valueppi22.put("soal22", jawab22);
        database_mdismo.update("ppi", valueppi22, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Edit-mode handler for soal23: Ya, Mungkin and Tidak become 1, 2 and 3; here Tidak is 3, not
     * the 2 used by the yes-or-no questions.
     */
    private void saveSoal23Selection(String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal23 = (String) adapterView.getItemAtPosition(i);
        if (soal23.equals("Ya")) {
            jawab23 = "1";
        } else if (soal23.equals("Mungkin")) {
            jawab23 = "2";
        } else if (soal23.equals("Tidak")) {
            jawab23 = "3";
        }
        ContentValues valueppi23 = new ContentValues();
        valueppi23.put("soal23", jawab23);
        database_mdismo.update("ppi", valueppi23, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Edit-mode handler for soal24: Sangat Penting, Penting and Tidak Penting become 1, 2 and 3.
     */
    private void saveSoal24Selection(String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal24 = (String) adapterView.getItemAtPosition(i);
        if (soal24.equals("Sangat Penting")) {
            jawab24 = "1";
        } else if (soal24.equals("Penting")) {
            jawab24 = "2";
        } else if (soal24.equals("Tidak Penting")) {
            jawab24 = "3";
        }
        ContentValues valueppi24 = new ContentValues();
        valueppi24.put("soal24", jawab24);
        database_mdismo.update("ppi", valueppi24, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * First link of the step-by-step chain. Besides storing the marital code it opens soalb, soalc
     * and soal1 and puts the adapter it receives, the province list from load_ppi, on the provinsi
     * field, so the next question becomes answerable only after this one is chosen. The scroll is
     * posted so it runs once the new sections have been measured.
     */
    private void loadSoalaSelection(ArrayAdapter<String> provinsiAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {

        String soala = (String) adapterView.getItemAtPosition(i);
        LinearLayout ll1 = findViewById(R.id.soalb);
        LinearLayout ll2 = findViewById(R.id.soalc);
        LinearLayout ll3 = findViewById(R.id.soal1);
        ll1.setVisibility(View.VISIBLE);
        ll2.setVisibility(View.VISIBLE);
        ll3.setVisibility(View.VISIBLE);

        AutoCompleteTextView autoProv = findViewById(R.id.provinsi);
        autoProv.setAdapter(provinsiAdapter);
        if (soala.equals("Kawin")) {
            jawaba = "K";
        } else if (soala.equals("Tidak Kawin")) {
            jawaba = "T";
        } else if (soala.equals("Janda")) {
            jawaba = "J";
        } else if (soala.equals("Cerai")) {
            jawaba = "C";
        }
        ContentValues valueppi1 = new ContentValues();
        valueppi1.put("soala", jawaba);
        database_mdismo.update("ppi", valueppi1, " id = ?   ", new String[]{String.valueOf(id)});
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Province step: opens section soal2, gives the received family-size list to jmlkeluarga and
     * stores the province letter A to O in soal1. The scroll is posted first but still runs after
     * this method, once the layout has been updated.
     */
    private void loadSoal1Selection(ArrayAdapter<String> kabAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal1 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll5 = findViewById(R.id.soal2);
        ll5.setVisibility(View.VISIBLE);
        AutoCompleteTextView autoJK = findViewById(R.id.jmlkeluarga);
        autoJK.setAdapter(kabAdapter);
        if (soal1.equals("Aceh")) {
            jawab1 = "A";
        } else if (soal1.equals("Banten")) {
            jawab1 = "B";
        } else if (soal1.equals("DI Jogjakarta")) {
            jawab1 = "C";
        } else if (soal1.equals("Jawa Barat")) {
            jawab1 = "D";
        } else if (soal1.equals("Jawa Tengah")) {
            jawab1 = "E";
        } else if (soal1.equals("Jawa Timur")) {
            jawab1 = "F";
        } else if (soal1.equals("Kalimantan Selatan")) {
            jawab1 = "G";
        } else if (soal1.equals("Kalimantan Tengah")) {
            jawab1 = "H";
        } else if (soal1.equals("Kalimantan Timur")) {
            jawab1 = "I";
        } else if (soal1.equals("Nusa Tenggara Barat")) {
            jawab1 = "J";
        } else if (soal1.equals("Nusa Tenggara Timur")) {
            jawab1 = "K";
        } else if (soal1.equals("Sulawesi Barat")) {
            jawab1 = "L";
        } else if (soal1.equals("Sulawesi Selatan")) {
            jawab1 = "M";
        } else if (soal1.equals("Sumatera Utara")) {
            jawab1 = "N";
        } else if (soal1.equals("Sulawesi Tengah")) {
            jawab1 = "O";
        }
        ContentValues valueppi1 = new ContentValues();
        valueppi1.put("soal1", jawab1);
        database_mdismo.update("ppi", valueppi1, " id = ?   ", new String[]{String.valueOf(id)});
    }


    /**
     * Car step: stores soal10 as A or B, opens section soal11 and gives the received list to
     * minum, where the water source is answered next.
     */
    private void loadSoal10Selection(ArrayAdapter<String> minumAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal10 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll11 = findViewById(R.id.soal11);
        ll11.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.minum);
        autokma.setAdapter(minumAdapter);
        if (soal10.equals("Ya")) {
            jawab10 = "A";
        } else if (soal10.equals("Tidak")) {
            jawab10 = "B";
        }
        ContentValues valueppi10 = new ContentValues();
        valueppi10.put("soal10", jawab10);
        database_mdismo.update("ppi", valueppi10, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Water source step: the switch stores PDAM as 4, Sumur sendiri as 1, Air kemasan as 2 and
     * Sumur bersama as 3; an unknown label hits default and writes the previous code. It opens
     * section soal12 and gives the received list to sakit.
     */
    private void loadSoal11Selection(ArrayAdapter<String> airAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal11 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll11 = findViewById(R.id.soal12);
        ll11.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.sakit);
        autokma.setAdapter(airAdapter);
        switch (soal11) {
            default:
                break;
            case "PDAM":
                jawab11 = "4";
                break;
            case "Air kemasan":
                jawab11 = "2";
                break;
            case "Sumur sendiri":
                jawab11 = "1";
                break;
            case "Sumur bersama":
                jawab11 = "3";
                break;
        }
        ContentValues valueppi11 = new ContentValues();
        valueppi11.put("soal11", jawab11);
        database_mdismo.update("ppi", valueppi11, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Illness step: stores soal12 as 1 or 2, opens section soal13 and gives the received list to
     * mampukers.
     */
    private void loadSoal12Selection(ArrayAdapter<String> darurAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal12 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll11 = findViewById(R.id.soal13);
        ll11.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.mampukers);
        autokma.setAdapter(darurAdapter);
        if (soal12.equals("Ya")) {
            jawab12 = "1";
        } else if (soal12.equals("Tidak")) {
            jawab12 = "2";
        }
        ContentValues valueppi12 = new ContentValues();
        valueppi12.put("soal12", jawab12);
        database_mdismo.update("ppi", valueppi12, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * soal13 step: stores 1 or 2 and opens two sections at once, soal14 with the typed counts and
     * soal15 with the kuliah question that receives the list.
     */
    private void loadSoal13Selection(ArrayAdapter<String> keluarAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal13 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal14);
        ll14.setVisibility(View.VISIBLE);
        LinearLayout ll15 = findViewById(R.id.soal15);
        ll15.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.kuliah);
        autokma.setAdapter(keluarAdapter);
        if (soal13.equals("Ya")) {
            jawab13 = "1";
        } else if (soal13.equals("Tidak")) {
            jawab13 = "2";
        }
        ContentValues valueppi13 = new ContentValues();
        valueppi13.put("soal13", jawab13);
        database_mdismo.update("ppi", valueppi13, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * soal15 step: stores 1, 2 or 3, opens the group heading soal16 together with soal16a and
     * gives the received list to melihat.
     */
    private void loadSoal15Selection(ArrayAdapter<String> lihatAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal15 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal16);
        LinearLayout ll15 = findViewById(R.id.soal16a);
        ll14.setVisibility(View.VISIBLE);
        ll15.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.melihat);
        autokma.setAdapter(lihatAdapter);
        if (soal15.equals("Ya")) {
            jawab15 = "1";
        } else if (soal15.equals("Tidak Mampu")) {
            jawab15 = "2";
        } else if (soal15.equals("Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)")) {
            jawab15 = "3";
        }
        ContentValues valueppi15 = new ContentValues();
        valueppi15.put("soal15", jawab15);
        database_mdismo.update("ppi", valueppi15, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * soal16a step: stores 1 or 2, opens soal16b and gives the received list to mendengar.
     */
    private void loadSoal16aSelection(ArrayAdapter<String> dengarAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal16a = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal16b);
        ll14.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.mendengar);
        autokma.setAdapter(dengarAdapter);
        if (soal16a.equals("Ya")) {
            jawab16a = "1";
        } else if (soal16a.equals("Tidak")) {
            jawab16a = "2";
        }
        ContentValues valueppi16a = new ContentValues();
        valueppi16a.put("soal16a", jawab16a);
        database_mdismo.update("ppi", valueppi16a, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * soal16b step: stores 1 or 2, opens soal16c and gives the received list to berjalan.
     */
    private void loadSoal16bSelection(ArrayAdapter<String> jalanAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal16b = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal16c);
        ll14.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.berjalan);
        autokma.setAdapter(jalanAdapter);
        if (soal16b.equals("Ya")) {
            jawab16b = "1";
        } else if (soal16b.equals("Tidak")) {
            jawab16b = "2";
        }
        ContentValues valueppi16b = new ContentValues();
        valueppi16b.put("soal16b", jawab16b);
        database_mdismo.update("ppi", valueppi16b, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * soal16c step: stores 1 or 2, opens soal16d and gives the received list to konsentrasi.
     */
    private void loadSoal16cSelection(ArrayAdapter<String> konsenAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal16c = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal16d);
        ll14.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.konsentrasi);
        autokma.setAdapter(konsenAdapter);
        if (soal16c.equals("Ya")) {
            jawab16c = "1";
        } else if (soal16c.equals("Tidak")) {
            jawab16c = "2";
        }
        ContentValues valueppi16c = new ContentValues();
        valueppi16c.put("soal16c", jawab16c);
        database_mdismo.update("ppi", valueppi16c, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * soal16d step: stores 1 or 2, opens soal16e and gives the received list to sulitbicara.
     */
    private void loadSoal16dSelection(ArrayAdapter<String> dengarAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal16d = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal16e);
        ll14.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.sulitbicara);
        autokma.setAdapter(dengarAdapter);
        if (soal16d.equals("Ya")) {
            jawab16d = "1";
        } else if (soal16d.equals("Tidak")) {
            jawab16d = "2";
        }
        ContentValues valueppi16d = new ContentValues();
        valueppi16d.put("soal16d", jawab16d);
        database_mdismo.update("ppi", valueppi16d, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * soal16e step: stores 1 or 2, opens soal17 and gives the received list, the sanitation
     * choices, to toilet.
     */
    private void loadSoal16eSelection(ArrayAdapter<String> dengarAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal16e = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal17);
        ll14.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.toilet);
        autokma.setAdapter(dengarAdapter);
        if (soal16e.equals("Ya")) {
            jawab16e = "1";
        } else if (soal16e.equals("Tidak")) {
            jawab16e = "2";
        }
        ContentValues valueppi16e = new ContentValues();
        valueppi16e.put("soal16e", jawab16e);
        database_mdismo.update("ppi", valueppi16e, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Family size step: stores A to E in soal2, opens section soal3 and gives the received
     * YA/TIDAK list to tabungan.
     */
    private void loadSoal2Selection(ArrayAdapter<String> luasdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal2 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {

                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll3 = findViewById(R.id.soal3);
        ll3.setVisibility(View.VISIBLE);
        AutoCompleteTextView autolb = findViewById(R.id.tabungan);
        autolb.setAdapter(luasdapter);
        if (soal2.equals("Satu")) {
            jawab2 = "A";
        } else if (soal2.equals("Dua atau Tiga")) {
            jawab2 = "B";
        } else if (soal2.equals("Empat")) {
            jawab2 = "C";
        } else if (soal2.equals("Lima")) {
            jawab2 = "D";
        } else if (soal2.equals("Enam atau lebih")) {
            jawab2 = "E";
        }
        ContentValues valueppi2 = new ContentValues();
        valueppi2.put("soal2", jawab2);
        database_mdismo.update("ppi", valueppi2, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Toilet step: stores 1 to 3 in soal17, opens section soal18 and gives the received list, the
     * seven connection choices, to listrik.
     */
    private void loadSoal17Selection(ArrayAdapter<String> kawinAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal17 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {

                nestedSV.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll19 = findViewById(R.id.soal18);
        ll19.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.listrik);
        autokma.setAdapter(kawinAdapter);
        if (soal17.equals("Tidak Ada")) {
            jawab17 = "1";
        } else if (soal17.equals("Jamban Terbuka/Cubluk/Tidak Tersambung Septic Tank")) {
            jawab17 = "2";
        } else if (soal17.equals("Leher Angsa/Jongkok/Duduk/Tersambung Septic Tank")) {
            jawab17 = "3";
        }
        ContentValues valueppi17 = new ContentValues();
        valueppi17.put("soal17", jawab17);
        database_mdismo.update("ppi", valueppi17, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * soal3l step, reached after soal24: stores A or B, opens section soal4l and gives the
     * received list to jmlkeluarga10l.
     */
    private void onSoal3lSelected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal4l)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga10l)).setAdapter(adapter);

        if(passA.equals ("Satu atau tidak ada") ){ jawab3l = "A"; }
        else if(passA.equals ("Dua atau lebih") ){ jawab3l = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal3l", jawab3l);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal4l step: stores A or B, opens section soal5l and gives the received three-answer
     * internet list to aksesinternetl.
     */
    private void onSoal4lSelected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal5l)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.aksesinternetl)).setAdapter(adapter);

        if(passA.equals ("Satu atau tidak ada") ){ jawab4l = "A"; }
        else if(passA.equals ("Dua atau lebih") ){ jawab4l = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal4l", jawab4l);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal5l step: stores A, B or C, opens section soal7l and gives the received list to motorl.
     */
    private void onSoal5lSelected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal7l)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.motorl)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab5l = "A"; }
        else if(passA.equals ("Tidak") ){ jawab5l = "B"; }
        else if(passA.equals ("Tidak Tahu") ){ jawab5l = "C"; }

        ContentValues values = new ContentValues();
        values.put("soal5l", jawab5l);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal7l step: stores A or B, opens section soal10l and gives the received cooking list to
     * masakl.
     */
    private void onSoal7lSelected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal10l)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.masakl)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab7l = "A"; }
        else if(passA.equals ("Tidak") ){ jawab7l = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal7l", jawab7l);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Last link of the chain: stores the cooking answer in soal10l and then shows saveFormPPI;
     * there is no following field, which is why it takes no adapter.
     */
    private void onSoal10lSelected(final  String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        if(passA.equals ("Kayu/Arang") ){ jawab10l = "A"; }
        else if(passA.equals ("Listrik/Gas LPG/Biogas/Lainnya") ){ jawab10l = "B"; }
        else if(passA.equals ("Tidak memasak dirumah") ){ jawab10l = "C"; }

        ContentValues values = new ContentValues();
        values.put("soal10l", jawab10l);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});

        ((Button) findViewById(R.id.saveFormPPI)).setVisibility(View.VISIBLE);
    }

    /**
     * soal3 step: matches the upper-case YA and TIDAK labels, stores A or B, opens section soal4
     * and gives the received floor list to lantai.
     */
    private void onSoal3Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal4)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setAdapter(adapter);

        if(passA.equals ("YA") ){ jawab3 = "A"; }
        else if(passA.equals ("TIDAK") ){ jawab3 = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal3", jawab3);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Floor step: stores A, B or C in soal4, opens section soal5 and gives the received list to
     * daging; the scroll is posted twice and both run after the layout update.
     */
    private void onSoal4Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal5)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.daging)).setAdapter(adapter);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        if(passA.equals ("Marmer / Granit / Keramik") ){ jawab4 = "A"; }
        else if(passA.equals ("Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel") ){ jawab4 = "B"; }
        else if(passA.equals ("Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya") ){ jawab4 = "C"; }

        ContentValues values = new ContentValues();
        values.put("soal4", jawab4);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal5 step: stores A or B, opens section soal6 and gives the received list to nasi.
     */
    private void onSoal5Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal6)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.nasi)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab5 = "A"; }
        else if(passA.equals ("Tidak") ){ jawab5 = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal5", jawab5);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal6 step: stores A or B, opens section soal7 and gives the received list to perawatan.
     */
    private void onSoal6Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal7)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.perawatan)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab6 = "A"; }
        else if(passA.equals ("Tidak") ){ jawab6 = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal6", jawab6);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal7 step: stores A or B, opens section soal8 and gives the received list to bensin.
     */
    private void onSoal7Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal8)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.bensin)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab7 = "A"; }
        else if(passA.equals ("Tidak") ){ jawab7 = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal7", jawab7);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal8 step: stores A or B, opens section soal9 and gives the received list to kulkas.
     */
    private void onSoal8Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal9)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.kulkas)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab8 = "A"; }
        else if(passA.equals ("Tidak") ){ jawab8 = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal8", jawab8);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal9 step: stores A or B, opens section soal10 and gives the received list to mobil.
     */
    private void onSoal9Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal10)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.mobil)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab9 = "A"; }
        else if(passA.equals ("Tidak") ){ jawab9 = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal9", jawab9);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Connection step: stores 1 to 5, 7 or 8 in soal18, opens section soal19 and gives the
     * received list to pohon.
     */
    private void onSoal18Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal19)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.pohon)).setAdapter(adapter);

        if(passA.equals ("450 W") ){ jawab18 = "1"; }
        else if(passA.equals ("900 W") ){ jawab18 = "2"; }
        else if(passA.equals ("1300 W") ){ jawab18 = "3"; }
        else if(passA.equals ("> 1300 W") ){ jawab18 = "4"; }
        else if(passA.equals ("Tidak") ){ jawab18 = "5"; }
        else if(passA.equals ("Tersambung tetangga/Saudara (Iuran)") ){ jawab18 = "7"; }
        else if(passA.equals ("Tersambung tetangga/Saudara (Gratis)") ){ jawab18 = "8"; }

        ContentValues values = new ContentValues();
        values.put("soal18", jawab18);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal19 step: stores 1 for Ya or 0 for Tidak, opens section soal20 and gives the received
     * list to gabung.
     */
    private void onSoal19Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal20)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.gabung)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab19 = "1"; }
        else if(passA.equals ("Tidak") ){ jawab19 = "0"; }

        ContentValues values = new ContentValues();
        values.put("soal19", jawab19);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal20 step: stores 1 or 2, opens section soal21 and gives the received list to ningkat1.
     */
    private void onSoal20Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal21)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.ningkat1)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab20 = "1"; }
        else if(passA.equals ("Tidak") ){ jawab20 = "2"; }

        ContentValues values = new ContentValues();
        values.put("soal20", jawab20);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * First ningkat step: stores 1 or 2 in soal21a, opens section soal21b and gives the received
     * list to ningkat2.
     */
    private void onSoal21aSelected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal21b)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.ningkat2)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab21 = "1"; }
        else if(passA.equals ("Tidak") ){ jawab21 = "2"; }

        ContentValues values = new ContentValues();
        values.put("soal21a", jawab21);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal21b step: stores 1 or 2, opens section soal22 and gives the received frequency list to
     * kepanasan.
     */
    private void onSoal21bSelected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal22)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.kepanasan)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab21b = "1";}
        else if(passA.equals ("Tidak") ){ jawab21b = "2";}

        ContentValues values = new ContentValues();
        values.put("soal21b", jawab21b);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal22 step: stores 1 to 3, opens section soal23 and gives the received list to perbaikan.
     */
    private void onSoal22Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal23)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.perbaikan)).setAdapter(adapter);

        if(passA.equals ("Sering") ){ jawab22 = "1"; }
        else if(passA.equals ("Kadang-Kadang") ){ jawab22 = "2"; }
        else if(passA.equals ("Tidak Pernah") ){ jawab22 = "3"; }

        ContentValues values = new ContentValues();
        values.put("soal22", jawab22);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal23 step: stores 1 to 3, opens section soal24 and gives the received importance list to
     * penting.
     */
    private void onSoal23Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal24)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.penting)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab23 = "1"; }
        else if(passA.equals ("Mungkin") ){ jawab23 = "2"; }
        else if(passA.equals ("Tidak") ){ jawab23 = "3"; }

        ContentValues values = new ContentValues();
        values.put("soal23", jawab23);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * soal24 step: takes the key before the adapter, unlike its neighbours, and
     * forwardOnSoal24Selected passes them in that order. After storing 1 to 3 the chain continues
     * with the l questions: section soal3l opens and jmlkeluarga5l receives the list.
     */
    private void onSoal24Selected(final String id, final ArrayAdapter adapter, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.fullScroll(View.FOCUS_DOWN);
            }
        });

        if(passA.equals ("Sangat Penting") ){ jawab24 = "1"; }
        else if(passA.equals ("Penting") ){ jawab24 = "2"; }
        else if(passA.equals ("Tidak Penting") ){ jawab24 = "3"; }

        ContentValues values = new ContentValues();
        values.put("soal24", jawab24);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});

        ((LinearLayout) findViewById(R.id.soal3l)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga5l)).setAdapter(adapter);
    }

 // Builds the answer lists of the PPI form, attaches them to the answer fields and
 // saves every typed answer into the "ppi" row of the current application code.
 private void load_ppi() {

         // Arrays for the step-by-step entry of a new PPI. Only status_pernikahan is attached to
         // its field directly; every other list travels with the binding of the question before it
         // and is attached by that question's handler once it is answered.
         String[] status_pernikahan = {"Kawin", "Tidak Kawin", "Janda", "Cerai"};
        String[] provinsi_arr = {"Aceh",  "Banten",  "DI Jogjakarta",  "Jawa Barat",  "Jawa Tengah", "Jawa Timur",  "Kalimantan Selatan",  "Kalimantan Tengah",  "Kalimantan Timur",  "Nusa Tenggara Barat",  "Nusa Tenggara Timur",  "Sulawesi Barat",  "Sulawesi Selatan",  "Sumatera Utara",  "Sulawesi Tengah"};
        String[] jmlanggota = {"Satu",  "Dua atau Tiga",  "Empat",  "Lima",  "Enam atau lebih"};
        String[] lt5 = {"Satu atau tidak ada","Dua atau lebih"};
        String[] gt60 = {"Satu atau tidak ada","Dua atau lebih"};
        String[] internet = {"Ya","Tidak","Tidak Tahu"};
        String[] motor = {"Ya","Tidak"};
        // akses_internet is a two-answer Ya/Tidak list and ends up on motorl, while the
        // three-answer internet list goes to aksesinternetl.
        String[] akses_internet = {"Ya","Tidak"};

        String[] jenis_lantai = {"Tanah atau Bambu", "Karpet terpal/Ubin/Kayu/Semen/Batu/Bata/Lainnya", "Granite/Keramik/Marmer"};
        String[] jenis_jamban = {"Tidak Ada", "Jamban Terbuka/Cubluk/Tidak Tersambung Septic Tank", "Leher Angsa/Jongkok/Duduk/Tersambung Septic Tank"};
        String[] jenis_bahan_bakar = {"Kayu/Arang", "Listrik/Gas LPG/Biogas/Lainnya", "Tidak memasak dirumah"};
        String[] sumber_air = {"PDAM", "Sumur sendiri", "Air kemasan", "Sumur bersama"};
        String[] minum_air = {"Ya", "Tidak"};
        String[] sakit = {"Ya", "Tidak"};
        String[] mampu = {"Ya", "Tidak Mampu","Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)"};
        String[] kuliah = {"Ya", "Tidak"};
        String[] melihat = {"Ya", "Tidak"};
        String[] mendengar = {"Ya", "Tidak"};
        String[] berjalan = {"Ya", "Tidak"};
        String[] konsentrasi = {"Ya", "Tidak"};
        String[] berkeluarga = {"Sudah", "Belum"};
        String[] berbicara = {"Ya", "Tidak"};
        String[] listrik = {"Ya", "Tidak"};
        String[] pohon_buah = {"Ya", "Tidak"};
        String[] gabung = {"Ya", "Tidak"};
        String[] ningkat = {"Ya", "Tidak"};
        String[] ya_tidak = {"YA", "TIDAK"};
        String[] lantai = {"Marmer / Granit / Keramik", "Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel", "Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya"};
        String[] tabungan = {"Ya", "Tidak"};
        String[] daging = {"Ya", "Tidak"};
        String[] nasi = {"Ya", "Tidak"};
        String[] perawatan = {"Ya", "Tidak"};
        String[] kulkas = {"Ya", "Tidak"};
        String[] sambungan_listrik = {"450 W", "900 W", "1300 W", "> 1300 W", "Tidak", "Tersambung tetangga/Saudara (Iuran)", "Tersambung tetangga/Saudara (Gratis)"};

      // Row key captured by all bindings and watchers set up below.
      String kode_pens = preferences.getString("kode_pengajuan", "");


     ArrayAdapter<String> adapterupclik = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ya_tidak);
  ArrayAdapter<String> lantai1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lantai);
    ArrayAdapter<String> tabungan2 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tabungan);
    ArrayAdapter<String> daging1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, daging);
    ArrayAdapter<String> adapternasi = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nasi);
    ArrayAdapter<String> adapterperawatan = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, perawatan);
    ArrayAdapter<String> kulkaz = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, kulkas);

    ArrayAdapter<String> adapterlistrik = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sambungan_listrik);


    ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, status_pernikahan);
    ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, provinsi_arr);

    ArrayAdapter<String> adapter3 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jmlanggota);
    ArrayAdapter<String> adapter4 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lt5);
    ArrayAdapter<String> adapter5 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, gt60);
    ArrayAdapter<String> adapter6 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, internet);
    ArrayAdapter<String> adapter7 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, motor);
    ArrayAdapter<String> adapteraksesinternet = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, akses_internet);
    new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jenis_lantai);
    ArrayAdapter<String> adapterjamban = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jenis_jamban);
    ArrayAdapter<String> adapterbahanbakar = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jenis_bahan_bakar);
    ArrayAdapter<String> adaptersumberair = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sumber_air);
    ArrayAdapter<String> air_minum = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, minum_air);
    ArrayAdapter<String> adaptersakit = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sakit);
    ArrayAdapter<String> adaptermampu = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mampu);
    ArrayAdapter<String> kuliahz = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, kuliah);
         ArrayAdapter<String> adapter0 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, melihat);
         ArrayAdapter<String> adapter01 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mendengar);
         ArrayAdapter<String> adapter02 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, berjalan);
    ArrayAdapter<String> adapterkonsentrasi = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, konsentrasi);
    new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, berkeluarga);
    new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, berbicara);
    ArrayAdapter<String> adapterlistrik1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listrik);
    ArrayAdapter<String> adapterpohonbuah = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, pohon_buah);
    ArrayAdapter<String> adaptergabung = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, gabung);
    ArrayAdapter<String> adapterningkat = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ningkat);

    AutoCompleteTextView  menika_kal = findViewById(R.id.kawin);
    // Only the first question gets its list now; the others stay empty until the previous answer
    // is chosen and its handler attaches the next list.
    menika_kal.setAdapter(adapter1);

    LinearLayout linearcon = (LinearLayout) findViewById(R.id.soala);
    linearcon.setVisibility(View.VISIBLE);

    // Each bindSuggestionClick passes the list of the following question together with the current
    // field: the provinces go with kawin, the family sizes with provinsi, YA/TIDAK with
    // jmlkeluarga, and so on down the chain. The numbers passed are not in question order and
    // differ from edit_ppi's.
    MiscUtils.bindSuggestionClick(ppi.this, adapter2 , kode_pens , 0, (AutoCompleteTextView) findViewById(R.id.kawin));

    // Same save-on-change watcher as in edit_ppi; a new PPI gets it here because edit_ppi is not
    // called on this path until isi_ppi runs again.
    et_jmlkeluarga.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                et_jmlkeluarga.removeTextChangedListener(this);
                String value = et_jmlkeluarga.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("soalb", value);
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_jmlkeluarga.addTextChangedListener(this);

                Log.e("jmlkel", value);
            } catch (Exception e) {
                e.printStackTrace();
                et_jmlkeluarga.addTextChangedListener(this);
            }
        }
    });

    // Parent birth date saved to soalc as typed text on every change.
    et_tglorangtua.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                et_tglorangtua.removeTextChangedListener(this);
                String value = et_tglorangtua.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("soalc", value);
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_tglorangtua.addTextChangedListener(this);

            } catch (Exception e) {
                e.printStackTrace();
                et_tglorangtua.addTextChangedListener(this);
            }
        }
    });


    // The family-size list goes with provinsi, the YA/TIDAK list with jmlkeluarga, the floor list
    // with tabungan, and the Ya/Tidak lists with lantai, daging and nasi.
    MiscUtils.bindSuggestionClick(ppi.this, adapter3, kode_pens , 11, (AutoCompleteTextView) findViewById(R.id.provinsi));
    MiscUtils.bindSuggestionClick(ppi.this, adapterupclik, kode_pens , 22, (AutoCompleteTextView) findViewById(R.id.jmlkeluarga));
    MiscUtils.bindSuggestionClick(ppi.this, lantai1, kode_pens , 26, (AutoCompleteTextView) findViewById(R.id.tabungan));
    MiscUtils.bindSuggestionClick(ppi.this, tabungan2, kode_pens , 27, (AutoCompleteTextView) findViewById(R.id.lantai));
    MiscUtils.bindSuggestionClick(ppi.this, daging1, kode_pens , 28, (AutoCompleteTextView) findViewById(R.id.daging));
    MiscUtils.bindSuggestionClick(ppi.this, adapternasi, kode_pens , 29, (AutoCompleteTextView) findViewById(R.id.nasi));


    AutoCompleteTextView atv8 = (AutoCompleteTextView) findViewById(R.id.perawatan);
    // perawatan, bensin and kulkas use PpiAdapterItemClickListener with indexes 0 to 2, each given
    // the list of the field that follows it.
    atv8.setOnItemClickListener(new PpiAdapterItemClickListener(ppi.this, adapterperawatan, kode_pens, 0));

    AutoCompleteTextView atvas6 = (AutoCompleteTextView) findViewById(R.id.bensin);
    atvas6.setOnItemClickListener(new PpiAdapterItemClickListener(ppi.this, adapter7, kode_pens, 1));

    AutoCompleteTextView atvas62 = (AutoCompleteTextView) findViewById(R.id.kulkas);
    atvas62.setOnItemClickListener(new PpiAdapterItemClickListener(ppi.this, kulkaz, kode_pens, 2));

    // The water source list goes with mobil, since minum is the next question; the Ya/Tidak lists
    // go with minum and sakit, and the three-answer kuliah list with mampukers.
    MiscUtils.bindSuggestionClick(ppi.this, adaptersumberair, kode_pens , 1, (AutoCompleteTextView) findViewById(R.id.mobil));
    MiscUtils.bindSuggestionClick(ppi.this, air_minum, kode_pens , 2, (AutoCompleteTextView) findViewById(R.id.minum));
    MiscUtils.bindSuggestionClick(ppi.this, adaptersakit, kode_pens , 3, (AutoCompleteTextView) findViewById(R.id.sakit));
    MiscUtils.bindSuggestionClick(ppi.this, adaptermampu, kode_pens , 4, (AutoCompleteTextView) findViewById(R.id.mampukers));


    // The four count watchers write soal14a to soal14d as raw text, the same columns edit_ppi
    // uses.
    et_jmlperempuan.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                et_jmlperempuan.removeTextChangedListener(this);
                String value = et_jmlperempuan.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("soal14a", value);
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_jmlperempuan.addTextChangedListener(this);

            } catch (Exception e) {
                e.printStackTrace();
                et_jmlperempuan.addTextChangedListener(this);
            }
        }
    });

    et_jmlperempuansekolah.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                et_jmlperempuansekolah.removeTextChangedListener(this);
                String value = et_jmlperempuansekolah.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("soal14b", value);
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_jmlperempuansekolah.addTextChangedListener(this);

            } catch (Exception e) {
                e.printStackTrace();
                et_jmlperempuansekolah.addTextChangedListener(this);
            }
        }
    });
    et_jmllaki.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                et_jmllaki.removeTextChangedListener(this);
                String value = et_jmllaki.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("soal14c", value);
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_jmllaki.addTextChangedListener(this);

            } catch (Exception e) {
                e.printStackTrace();
                et_jmllaki.addTextChangedListener(this);
            }
        }
    });
    et_jmllakisekolah.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                et_jmllakisekolah.removeTextChangedListener(this);
                String value = et_jmllakisekolah.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("soal14d", value);
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_jmllakisekolah.addTextChangedListener(this);

            } catch (Exception e) {
                e.printStackTrace();
                et_jmllakisekolah.addTextChangedListener(this);
            }
        }
    });

    // Tree count watchers, one ppi column per field, identical to those in edit_ppi.
    et_jati.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                et_jati.removeTextChangedListener(this);
                String value = et_jati.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("jati", value);
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_jati.addTextChangedListener(this);

            } catch (Exception e) {
                e.printStackTrace();
                et_jati.addTextChangedListener(this);
            }
        }
    });
    et_kelapa.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                et_kelapa.removeTextChangedListener(this);
                String value = et_kelapa.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("kelapa", value);
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_kelapa.addTextChangedListener(this);

            } catch (Exception e) {
                e.printStackTrace();
                et_kelapa.addTextChangedListener(this);
            }
        }
    });

    et_rambutan.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                et_rambutan.removeTextChangedListener(this);
                String value = et_rambutan.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("rambutan", value);
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_rambutan.addTextChangedListener(this);

            } catch (Exception e) {
                e.printStackTrace();
                et_rambutan.addTextChangedListener(this);
            }
        }
    });

    et_mangga.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                et_mangga.removeTextChangedListener(this);
                String value = et_mangga.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("mangga", value);
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_mangga.addTextChangedListener(this);

            } catch (Exception e) {
                e.printStackTrace();
                et_mangga.addTextChangedListener(this);
            }
        }
    });
    et_jambu.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                et_jambu.removeTextChangedListener(this);
                String value = et_jambu.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("jambu", value);
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_jambu.addTextChangedListener(this);

            } catch (Exception e) {
                e.printStackTrace();
                et_jambu.addTextChangedListener(this);
            }
        }
    });
    et_lain.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                et_lain.removeTextChangedListener(this);
                String value = et_lain.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("lain", value);
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_lain.addTextChangedListener(this);

            } catch (Exception e) {
                e.printStackTrace();
                et_lain.addTextChangedListener(this);
            }
        }
    });




    // The disability group follows: each field carries the Ya/Tidak list for the next one, and
    // sulitbicara carries the sanitation list for toilet.
    MiscUtils.bindSuggestionClick(ppi.this, kuliahz, kode_pens , 5, (AutoCompleteTextView) findViewById(R.id.kuliah));
    MiscUtils.bindSuggestionClick(ppi.this, adapter0, kode_pens , 6, (AutoCompleteTextView) findViewById(R.id.melihat));
    MiscUtils.bindSuggestionClick(ppi.this, adapter01, kode_pens , 7, (AutoCompleteTextView) findViewById(R.id.mendengar));
    MiscUtils.bindSuggestionClick(ppi.this, adapter02, kode_pens , 8, (AutoCompleteTextView) findViewById(R.id.berjalan));
    MiscUtils.bindSuggestionClick(ppi.this, adapterkonsentrasi, kode_pens , 9, (AutoCompleteTextView) findViewById(R.id.konsentrasi));
    MiscUtils.bindSuggestionClick(ppi.this, adapterjamban, kode_pens , 10, (AutoCompleteTextView) findViewById(R.id.sulitbicara));

    // adapterlistrik holds the seven connection choices and goes with toilet, whose answer opens
    // listrik; adapterlistrik1 is a Ya/Tidak list that goes with listrik for the pohon question.
    MiscUtils.bindSuggestionClick(ppi.this, adapterlistrik, kode_pens , 12, (AutoCompleteTextView) findViewById(R.id.toilet));
    MiscUtils.bindSuggestionClick(ppi.this, adapterlistrik1, kode_pens , 13, (AutoCompleteTextView) findViewById(R.id.listrik));
    MiscUtils.bindSuggestionClick(ppi.this, adapterpohonbuah, kode_pens , 14, (AutoCompleteTextView) findViewById(R.id.pohon));
    MiscUtils.bindSuggestionClick(ppi.this, adaptergabung, kode_pens , 15, (AutoCompleteTextView) findViewById(R.id.gabung));
    MiscUtils.bindSuggestionClick(ppi.this, adapterningkat, kode_pens , 16, (AutoCompleteTextView) findViewById(R.id.ningkat1));


    // Lists for the three closing questions, passed along as the chain reaches ningkat2, kepanasan
    // and perbaikan.
    String[] keep_sering = {"Sering", "Kadang-Kadang", "Tidak Pernah"};

    String keep[] = {"Ya", "Mungkin", "Tidak"};
    String ShowPenting1[] = {"Sangat Penting", "Penting", "Tidak Penting"};

    ArrayAdapter<String> adapterpentinge = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keep_sering);
    ArrayAdapter<String> adapterpenting2 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keep);
    ArrayAdapter<String> adapterpenting1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ShowPenting1);

    // The frequency list goes with ningkat2 for kepanasan, then the l questions receive their
    // lists: jmlkeluarga5l carries the second count list, jmlkeluarga10l the internet list,
    // aksesinternetl the Ya/Tidak list and motorl the cooking list.
    MiscUtils.bindSuggestionClick(ppi.this, adapterpentinge, kode_pens , 17, (AutoCompleteTextView) findViewById(R.id.ningkat2));
    MiscUtils.bindSuggestionClick(ppi.this, adapter5, kode_pens , 18, (AutoCompleteTextView) findViewById(R.id.jmlkeluarga5l));
    MiscUtils.bindSuggestionClick(ppi.this, adapter6, kode_pens , 19, (AutoCompleteTextView) findViewById(R.id.jmlkeluarga10l));
    MiscUtils.bindSuggestionClick(ppi.this, adapteraksesinternet, kode_pens , 20, (AutoCompleteTextView) findViewById(R.id.aksesinternetl));
    MiscUtils.bindSuggestionClick(ppi.this, adapterbahanbakar, kode_pens , 21, (AutoCompleteTextView) findViewById(R.id.motorl));



     // masakl is the last question of the chain, so no list travels with it and bindFieldClick is
     // used instead.
     MiscUtils.bindFieldClick(ppi.this, kode_pens , 0, (AutoCompleteTextView)   findViewById(R.id.masakl));

    MiscUtils.bindSuggestionClick(ppi.this, adapterpenting2, kode_pens , 23, (AutoCompleteTextView) findViewById(R.id.kepanasan));
    MiscUtils.bindSuggestionClick(ppi.this, adapterpenting1, kode_pens , 24, (AutoCompleteTextView) findViewById(R.id.perbaikan));

    // penting is bound with adapter4, the lt5 options that jmlkeluarga5l, the question after
    // penting in the chain, uses.
    AutoCompleteTextView atv25 = (AutoCompleteTextView) findViewById(R.id.penting);
    // Unlike the other bindings, this ItemClickDispatcher takes no position number, only the code
    // and the list.
    atv25.setOnItemClickListener(new ItemClickDispatcher(ppi.this, kode_pens, adapter4));


}

    /**
     * Sets the page up in a fixed order: preferences and intent extras, then the toolbar, the
     * database and the EditText fields, and only then isi_ppi, because isi_ppi and the methods it
     * calls use all of them. Location updates start after the form, and the save, delete, photo
     * and signature clicks are wired last. The lint warning for location calls without a
     * permission check is suppressed; no check is made here.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppi);

        // Reset on every creation, including the recreate that follows a delete.
        adadatappi = "";
        preferences =getSharedPreferences ("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        detil_intent = getIntent().getExtras();

        preferences.edit().putString("cari", "").apply();

        // getExtras returns null for an intent without extras, and these reads would then throw.
        nama_anggota = detil_intent.getString("namaagt");
        clientid = detil_intent.getString("clientid");

        id_pengajuan = detil_intent.getString("id_pengajuan");
        parent_view = findViewById(android.R.id.content);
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
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        nama_staff = (TextView) findViewById(R.id.nama_staff);
        // Header text shows the member name, member number and application id on three lines.
        nama_staff.setText(nama_anggota + "\n" + clientid +  "\n" + id_pengajuan);
        cab_staff = (TextView) findViewById(R.id.cab_staff);
        cab_staff.setText("Data Cabang : " + kode_cabang + " - " + cabang);

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        // nowDate uses yyyy-MM-dd; for the text comparison in total_ppi to follow date order,
        // pengajuan.tgl has to use the same pattern, where earlier days sort first character by
        // character.
        SimpleDateFormat fno = new SimpleDateFormat("yyyy-MM-dd");
        nowDate = fno.format(cDate);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Looked up before any handler can post scrolls to it.
        nestedSV = (NestedScrollView) findViewById(R.id.nested_content);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Form PPI");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = preferences.getString("tgl_sinkron", "");
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        et_jmlkeluarga = (EditText) findViewById(R.id.jmltotkeluarga);
        et_tglorangtua = (EditText) findViewById(R.id.tglortu);
        et_jmlperempuan = (EditText) findViewById(R.id.jmlperempuan);
        et_jmlperempuansekolah = (EditText) findViewById(R.id.jmlperempuansekolah);
        et_jmllaki = (EditText) findViewById(R.id.jmllaki);
        et_jmllakisekolah = (EditText) findViewById(R.id.jmllakisekolah);
        et_jati = (EditText) findViewById(R.id.p_jati);
        et_kelapa = (EditText) findViewById(R.id.p_kelapa);
        et_rambutan = (EditText) findViewById(R.id.p_rambutan);
        et_mangga = (EditText) findViewById(R.id.p_mangga);
        et_jambu = (EditText) findViewById(R.id.p_jambu);
        et_lain = (EditText) findViewById(R.id.p_lain);


        // map fetches the last known location asynchronously, so getLat and getLong on the next
        // lines return what the preferences held before, which may be empty or from an earlier
        // visit. When the listener runs it updates the preferences but not latitude_ and
        // longitude_; those are replaced only by handleLocation.
        map();
        latitude_ = getLat();
        longitude_ = getLong();

        // Must come after the database and EditText lookups above, since isi_ppi queries the
        // database and edit_ppi or load_ppi attach watchers to those fields.
        isi_ppi(clientid);



        // Builds the callback and starts location updates, which are removed in onDestroy.
        initializeLocationCallback();
        buildLocationRequest();
        mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // Updates are delivered on the main looper, so handleLocation can update fields and show a
        // dialog without switching threads.
        mFusedLocation.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());



        // Save only confirms and records location; the answers themselves were already stored by
        // the handlers and watchers.
        findViewById(R.id.saveFormPPI).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan_ppi();
            }
        });

        // The button is hidden and a loading view shown before the confirmation appears; hapus_ppi
        // restores them unless the page is recreated.
        findViewById(R.id.batal_ppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.batal_ppi).setVisibility(View.GONE);
                findViewById(R.id.loadingbatalppi).setVisibility(View.VISIBLE);
                hapus_ppi();
            }
        });

        // Member photo tap: without the foto_anggota_ppi flag it opens ambil_foto_ppi with request
        // code 221, which onActivityResult answers by rerunning isi_ppi. With the flag it reads
        // kode_file_foto from foto_ppi again and shows it enlarged. The flag comes from isi_ppi
        // and is cleared by simpan_ppi.
        findViewById(R.id.lyt_fotoagt_ppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String foto_anggota = preferences.getString("foto_anggota_ppi","");

                if(foto_anggota.equals("")){

                    Intent intent = new Intent(ppi.this, ambil_foto_ppi.class);
                    intent.putExtra("noagt", clientid);
                    intent.putExtra("namaagt", nama_anggota);
                    intent.putExtra("id", id_pengajuan);
                    startActivityForResult(intent, 221);

                }else{

                    String foto_anggota_masukin = "";
                    String sql_foto_anggota_ppi = "select ifnull(kode_file_foto, '') as kode_file_foto from foto_ppi where id = ?";
                    // The key is read from preferences at tap time, so it follows any value
                    // isi_ppi wrote back.
                    Cursor cur_foto_anggota_ppi2     = database_mdismo.rawQuery(sql_foto_anggota_ppi, new String[]{preferences.getString("kode_pengajuan","")});
                    while (cur_foto_anggota_ppi2.moveToNext()){
                        foto_anggota_masukin            =   cur_foto_anggota_ppi2.getString(0);
                    }
                    cur_foto_anggota_ppi2.close();
                    // Stored text is decompressed here; showLargerImagePopup then turns it into a
                    // bitmap.
                    foto_anggota_masukin = Tools.decompressString(foto_anggota_masukin);
                    showLargerImagePopup(v, foto_anggota_masukin);

                }

            }
        });


        // First signature tap: the member photo has to exist first; then the ttd screen opens with
        // jenis anggota_ppi and request code 1019, or an existing signature is read from foto_ppi
        // and shown. Together with the second tap this enforces the order photo, first signature,
        // second signature.
        findViewById(R.id.lyt_ttd1_PPI).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String foto_anggota = preferences.getString("foto_anggota_ppi","");
                String foto_ttd1 = preferences.getString("foto_ttd1_ppi","");




                if(foto_anggota.equals("")){
                    dialog = new CustomDialog(ppi.this, "Foto belum ada", "Silahkan foto anggota PPI terlebih dahulu ");
                    dialog.show();
                }else if(foto_ttd1.equals("")){

                    Intent intent = new Intent(ppi.this, ttd.class);

                    intent.putExtra("kode_cabang", kode_cabang);
                    intent.putExtra("nama_cabang", cabang);
                    intent.putExtra("noagt", clientid);
                    intent.putExtra("namaagt", nama_anggota);
                    intent.putExtra("namapinjaman", "");
                    intent.putExtra("jumlah", "");
                    intent.putExtra("jenis","anggota_ppi");
                    startActivityForResult(intent, 1019);

                }else{
                    String foto_anggota_masukin = "";
                    String sql_anggota ="select  ifnull(kode_file_ttd_1, '') as ttd1   from foto_ppi where id = ?";
                    Cursor cur_ft_agt_ppi2    = database_mdismo.rawQuery(sql_anggota, new String[]{preferences.getString("kode_pengajuan","")});
                    while (cur_ft_agt_ppi2.moveToNext()){
                        foto_anggota_masukin             = cur_ft_agt_ppi2.getString(0);
                    }
                    cur_ft_agt_ppi2.close();
                    Log.e("ttd", foto_anggota_masukin);
                    Log.e("ttdw", sql_anggota);
                    foto_anggota_masukin = Tools.decompressString(foto_anggota_masukin);
                    showLargerImagePopup(v, foto_anggota_masukin);

                }

            }
        });

        // Second signature tap: blocked until the first signature exists, captured with jenis
        // suami_ppi and request code 1018, and otherwise read from kode_file_ttd_2 and shown
        // enlarged.
        findViewById(R.id.lyt_ttd2_PPI).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String foto_suami = preferences.getString("foto_suami_ppi","");

                String foto_ttd1 = preferences.getString("foto_ttd1_ppi","");
                String foto_ttd2 = preferences.getString("foto_ttd2_ppi","");

                if(foto_ttd1.equals("")){
                    dialog = new CustomDialog(ppi.this, "Foto belum ada", "Silahkan foto suami anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                }else if(foto_ttd2.equals("")){

                    Intent intent = new Intent(ppi.this, ttd.class);

                    intent.putExtra("kode_cabang", kode_cabang);
                    intent.putExtra("nama_cabang", cabang);
                    intent.putExtra("noagt", clientid);
                    intent.putExtra("namaagt", nama_anggota);
                    intent.putExtra("namapinjaman", "");
                    intent.putExtra("jumlah", "");
                    intent.putExtra("jenis","suami_ppi");
                    startActivityForResult(intent, 1018);

                }else{
                    String foto_anggota_masukin = "";
                    String sql_anggota = "select  ifnull(kode_file_ttd_2, '') as ttd2   from foto_ppi where id = ?";
                    Cursor cur_ft_agt_ppi2    = database_mdismo.rawQuery(sql_anggota, new String[]{preferences.getString("kode_pengajuan","")});
                    while (cur_ft_agt_ppi2.moveToNext()){
                        foto_anggota_masukin             = cur_ft_agt_ppi2.getString(0);
                    }
                    cur_ft_agt_ppi2.close();
                    foto_anggota_masukin = Tools.decompressString(foto_anggota_masukin);
                    showLargerImagePopup(v, foto_anggota_masukin);
                }

            }
        });


    }

    /**
     * Counts ppi rows joined to their pengajuan row for this member, application id and branch,
     * dated before today and with status oke, wait or capres. A COUNT query always returns exactly
     * one row, so the loop sets the result and the method returns a number, 0 when nothing
     * matches, rather than null. Here the ppi id is compared with id_pengajuan, not
     * kode_pengajuan.
     */
    private Integer total_ppi(){
        Integer total_ppi = null;
        String sql_jum_ppi = "select count(a.clientid) as total from ppi a " +
                " inner join pengajuan b on a.id = b.id " +
                " where b.tgl < ?  and b.branchcode = ? and a.clientid = ? and a.id = ? and b.status in ( 'oke', 'wait', 'capres') ";
        Cursor cur_jum_ppi = database_mdismo.rawQuery(sql_jum_ppi, new String[]{
                String.valueOf(nowDate), String.valueOf(kode_cabang), String.valueOf(clientid), String.valueOf(id_pengajuan)});
        while (cur_jum_ppi.moveToNext()){
            total_ppi = cur_jum_ppi.getInt(0);
        }
        cur_jum_ppi.close();
        return total_ppi;
    }




    /**
     * Checks the page before the user may leave it: the family total and parent birth date must
     * not be blank after trimming, then each answer field in the list below must hold some text.
     * Only the first gap is reported, through the non-cancelable showDialogWajib, and false keeps
     * the user on the page.
     */
    private boolean validasiFormEdit() {
        // Validasi untuk EditText
        if (et_jmlkeluarga.getText().toString().trim().isEmpty()) {
            showDialogWajib("Jumlah Keluarga (isian) wajib diisi");
            return false;
        }

        // Validasi untuk EditText
        if (et_tglorangtua.getText().toString().trim().isEmpty()) {
            showDialogWajib("Tanggal Lahir Orang Tua wajib diisi");
            return false;
        }

        // Validasi untuk Spinner
        String[] spinnerIDs = {
                "kawin", "provinsi", "jmlkeluarga",
                "tabungan", "lantai", "daging", "nasi", "perawatan", "bensin", "kulkas", "mobil", "minum",
                "sakit", "mampukers", "kuliah", "melihat", "mendengar", "berjalan", "konsentrasi", "sulitbicara",
                "toilet", "listrik", "pohon", "gabung", "ningkat1", "ningkat2", "jmlkeluarga5l", "jmlkeluarga10l",
                "aksesinternetl", "motorl", "masakl", "kepanasan", "perbaikan", "penting"
        };

        // Parallel to spinnerIDs by index, with 34 entries each, so a new field needs its label at
        // the same position. For example, an empty lantai is entry 4 and produces Field 'Lantai'
        // wajib diisi.
        String[] namaField = {
                "Status Kawin", "Provinsi", "Jumlah Keluarga",
                "Tabungan", "Lantai", "Konsumsi Daging", "Konsumsi Nasi", "Perawatan", "Bensin", "Kulkas", "Mobil", "Air Minum",
                "Sakit", "Mampu Berobat", "Kuliah", "Melihat", "Mendengar", "Berjalan", "Konsentrasi", "Sulit Bicara",
                "Toilet", "Listrik", "Pohon", "Gabung Kelompok", "Peningkatan 1", "Peningkatan 2", "Keluarga < 5th", "Keluarga < 10th",
                "Akses Internet", "Motor", "Masak", "Kepanasan di Rumah", "Ingin Perbaikan Rumah", "Pentingnya Rumah Sejuk"
        };

        for (int i = 0; i < spinnerIDs.length; i++) {
            String spinnerID = spinnerIDs[i];

            // getIdentifier resolves the name at run time; a name with no id resource returns 0,
            // no view is found, and the null check skips that entry instead of failing.
            AutoCompleteTextView spinner = (AutoCompleteTextView) findViewById(getResources().getIdentifier(spinnerID, "id", getPackageName()));
            if (spinner != null) {
                String spinnerValue = spinner.getText().toString().trim();
                // Only emptiness is checked; any text counts, whether or not it is one of the
                // list's labels.
                if (spinnerValue.isEmpty()) {
                    String namaFieldSpinner = namaField[i];
                    showDialogWajib("Field '" + namaFieldSpinner + "' wajib diisi");
                    return false; // Hentikan validasi jika salah satu field kosong
                }
            }
        }

        // Jika semua validasi berhasil, kembalikan true
        return true;
    }
    /**
     * Confirms, then marks the PPI as saved and writes the current coordinates to lokasi_ppi. No
     * answers are written here; the handlers and watchers stored each one as it changed, and the
     * update relies on the lokasi_ppi row inserted when the PPI was created.
     */
    private void simpan_ppi(){
        String kode_pengajuan_ppi = preferences.getString("kode_pengajuan", "");

        AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
        dialog2.setMessage("Halo " + nama_st + ", Yakin ingin menyimpan data PPI Ibu " + nama_anggota + " ?");
        dialog2.setPositiveButton("Input PPI", (dialog3, which) -> {
            dialog = new CustomDialog(ppi.this, "Berhasil", "Data form PPI sudah disimpan \nSilahkan ambil foto dan TTD Anggota ");
            dialog.show();

            findViewById(R.id.fotodanttdppi).setVisibility(View.VISIBLE);
            adadatappi    =  "ada";

            // The pair is joined as latitude,longitude text, for example 1.5,2.25; with neither
            // value known the text is just a comma.
            ContentValues v_up_lok_ppi =  MiscUtils.singleContentValues( "lokasi_ppi", latitude_+","+longitude_);


            // Clearing the photo flag makes the next member photo tap open the capture screen
            // instead of the preview, until isi_ppi sets the flag again from foto_ppi.
            preferences.edit().putString("foto_anggota_ppi","").apply();
            database_mdismo.update("lokasi_ppi", v_up_lok_ppi, "id = ?", new String[]{kode_pengajuan_ppi});
            // Scrolls to the bottom, where the photo and signature area just became visible.
            nestedSV.post(new Runnable() {
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });

        });

        // A null listener lets Batal simply close the dialog with nothing saved.
        dialog2.setNegativeButton("Batal", null);
        dialog2.show();
    }


    public static void forwardOnSoal18Selected(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String adadatappi) {
        // Reaches onSoal18Selected; the String named adadatappi is the row key of the update, not
        // the adadatappi field.
        activity.onSoal18Selected(adapter, adadatappi, parent, view, position, id);
    }

    public static void forwardOnSoal6Selected(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String adadatappi) {
        // Reaches onSoal6Selected, which stores soal6 and gives the adapter to perawatan.
        activity.onSoal6Selected(adapter, adadatappi, parent, view, position, id);
    }

    public static void forwardOnSoal10lSelected(ppi activity, String adadatappi, AdapterView parent, View view, int position, long id) {
        // Reaches onSoal10lSelected, the last step, which stores soal10l and shows saveFormPPI.
        activity.onSoal10lSelected(adadatappi, parent, view, position, id);
    }

    public static void forwardOnSoal24Selected(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String adadatappi) {
        // Passes the key before the adapter because onSoal24Selected declares them in that order.
        activity.onSoal24Selected(adadatappi, adapter, parent, view, position, id);
    }

    public static void forwardLoadSoal2Selection(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String adadatappi) {
        // Reaches loadSoal2Selection, which stores soal2 and gives the adapter to tabungan.
        activity.loadSoal2Selection(adapter, adadatappi, parent, view, position, id);
    }

    public static void forwardOnSoal21bSelected(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String adadatappi) {
        // Reaches onSoal21bSelected, which stores soal21b and gives the adapter to kepanasan.
        activity.onSoal21bSelected(adapter, adadatappi, parent, view, position, id);
    }

    public static void forwardOnSoal8Selected(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String adadatappi) {
        // Reaches onSoal8Selected, which stores soal8 and gives the adapter to kulkas.
        activity.onSoal8Selected(adapter, adadatappi, parent, view, position, id);
    }

    public static void forwardLoadSoal16aSelection(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String adadatappi) {
        // Reaches loadSoal16aSelection, which stores soal16a and gives the adapter to mendengar.
        activity.loadSoal16aSelection(adapter, adadatappi, parent, view, position, id);
    }

    public static void onDialogWajibClick(DialogInterface dialog, int which) {
        // Dismisses the dialog that owns the clicked button.
        dialog.dismiss();
    }

    public static void forwardLoadSoal12Selection(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String adadatappi) {
        // Reaches loadSoal12Selection, which stores soal12 and gives the adapter to mampukers.
        activity.loadSoal12Selection(adapter, adadatappi, parent, view, position, id);
    }

    public static void forwardOnSoal4Selected(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String adadatappi) {
        // Reaches onSoal4Selected, which stores the floor code and gives the adapter to daging.
        activity.onSoal4Selected(adapter, adadatappi, parent, view, position, id);
    }

    public static void forwardOnSoal22Selected(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String adadatappi) {
        // Reaches onSoal22Selected, which stores soal22 and gives the adapter to perbaikan.
        activity.onSoal22Selected(adapter, adadatappi, parent, view, position, id);
    }

    public static void forwardOnSoal23Selected(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String adadatappi) {
        // Reaches onSoal23Selected, which stores soal23 and gives the adapter to penting.
        activity.onSoal23Selected(adapter, adadatappi, parent, view, position, id);
    }

    public static void forwardLoadSoal17Selection(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String adadatappi) {
        // Reaches loadSoal17Selection, which stores the toilet code and gives the adapter to
        // listrik.
        activity.loadSoal17Selection(adapter, adadatappi, parent, view, position, id);
    }

    public static void forwardOnEditSoal16cSelected(ppi activity, String cur_jmlpinjaman, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal16c; the String named cur_jmlpinjaman is the ppi row key.
        activity.onEditSoal16cSelected(cur_jmlpinjaman, parent, view, position, id);
    }

    public static void forwardOnEditSoal15Selected(ppi activity, String cur_jmlpinjaman, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal15, stored as 1, 2 or 3.
        activity.onEditSoal15Selected(cur_jmlpinjaman, parent, view, position, id);
    }

    public static void forwardOnEditSoal21aSelected(ppi activity, String cur_jmlpinjaman, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal21a, stored as 1 or 2.
        activity.onEditSoal21aSelected(cur_jmlpinjaman, parent, view, position, id);
    }

    public static void forwardOnEditSoal6Selected(ppi activity, String cur_jmlpinjaman, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal6, stored as A or B.
        activity.onEditSoal6Selected(cur_jmlpinjaman, parent, view, position, id);
    }

    public static void forwardSaveSoal23Selection(ppi activity, String cur_jmlpinjaman, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal23, stored as 1, 2 or 3.
        activity.saveSoal23Selection(cur_jmlpinjaman, parent, view, position, id);
    }

    public static void forwardSaveSoal22Selection(ppi activity, String cur_jmlpinjaman, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal22, stored as 1, 2 or 3.
        activity.saveSoal22Selection(cur_jmlpinjaman, parent, view, position, id);
    }

    public static void forwardOnEditSoal11Selected(ppi activity, String cur_jmlpinjaman, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal11, with PDAM stored as 4.
        activity.onEditSoal11Selected(cur_jmlpinjaman, parent, view, position, id);
    }

    public static void forwardOnEditSoal20Selected(ppi activity, String cur_jmlpinjaman, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal20, stored as 1 or 2.
        activity.onEditSoal20Selected(cur_jmlpinjaman, parent, view, position, id);
    }

    public static void forwardOnEditSoal16bSelected(ppi activity, String cur_jmlpinjaman, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal16b, stored as 1 or 2.
        activity.onEditSoal16bSelected(cur_jmlpinjaman, parent, view, position, id);
    }

    public static void forwardOnEditSoal4lSelected(ppi activity, String cur_jmlpinjaman, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal4l, stored as A or B.
        activity.onEditSoal4lSelected(cur_jmlpinjaman, parent, view, position, id);
    }

    public static void forwardOnEditSoal7Selected(ppi activity, String cur_jmlpinjaman, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal7, stored as A or B.
        activity.onEditSoal7Selected(cur_jmlpinjaman, parent, view, position, id);
    }

    public static void forwardOnEditSoal3Selected(ppi activity, String cur_jmlpinjaman, AdapterView parent, View view, int position, long id) {
        // Edit-mode bridge for soal3, which only matches the upper-case YA and TIDAK labels.
        activity.onEditSoal3Selected(cur_jmlpinjaman, parent, view, position, id);
    }


    /**
     * Keeps the field and the lat preference in step; getLat reads the preference, so the value
     * outlives this activity and seeds the next onCreate.
     */
    public void setLat(String lat) {
        this.lati = lat;
        preferences.edit().putString("lat", lat).apply();
    }

    /**
     * Same for the longitude and the long preference.
     */
    public void setLong(String longi) {
        this.longi = longi;
        preferences.edit().putString("long", longi).apply();
    }




    /**
     * Asks for high accuracy, updates every 5000 ms but no faster than 3000 ms, and only after at
     * least 10 m of movement, so a device standing still may receive no further callbacks. Later
     * calls from map only replace the locationRequest field; the request started in onCreate keeps
     * the object it was given.
     */
    private void buildLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Mengatur interval pembaruan menjadi 5 detik
        locationRequest.setInterval(5000); // 5 detik
        locationRequest.setFastestInterval(3000); // Interval tercepat yang diperkenankan

        locationRequest.setSmallestDisplacement(10); // Anda dapat mengatur jarak terkecil yang diinginkan (dalam meter)
    }

    /**
     * Only fixes not flagged as mock are accepted; they become latitude_ and longitude_ for
     * simpan_ppi but, unlike map, are not written to the preferences. A mock fix shows a dialog
     * whose OK button closes the activity, and the previous coordinates stay unchanged.
     */
    private void handleLocation(Location location) {
        // Check if location is not from a mock provider
        if (!location.isFromMockProvider()) {
            // Set latitude and longitude from the received location
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            latitude_ = String.valueOf(latitude);
            longitude_ = String.valueOf(longitude);
        } else {
            new CustomDialog_finish(ppi.this,
                    "Hmmm",
                    "Sepertinya anda memakai fakegps",
                    new CustomDialog_finish.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick() {
                            finish();
                        }
                    }).show();
        }
    }


    /**
     * Ignores empty results and hands only the newest location of each batch to handleLocation.
     */
    private void initializeLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null && locationResult.getLastLocation() != null) {
                    Location location = locationResult.getLastLocation();

                    // Call handleLocation when new location data is available
                    handleLocation(location);
                }
            }
        };
    }

    // ==================== DIALOG WAJIB ISI ====================

    private void showDialogWajib(String detail) {
        // Not cancelable, so only the OK button closes it; validasiFormEdit returns false right
        // after showing it, which keeps the user on the page.
        new AlertDialog.Builder(this)
                .setTitle("\u26a0\ufe0f Data Belum Lengkap")
                .setMessage(detail + "\n\nHarap lengkapi semua isian sebelum pindah halaman.")
                .setPositiveButton("OK, Isi Dulu", (dialogInterface, i) -> dialogInterface.dismiss())
                .setCancelable(false)
                .show();
    }

    /**
     * Shows the message in a CustomDialog titled Error and keeps it in the dialog field.
     */
    private void showErrorDialog(String message) {
        dialog = new CustomDialog(this, "Error", message);
        dialog.show();
    }

    /**
     * Shows a decoded image in a popup centred on the screen. The width is the screen width minus
     * a 10 dp margin on each side: on a 1080 px screen with density 2.75 the margin is (int) 27.5
     * = 27 px and the popup is 1080 - 54 = 1026 px wide, while the height wraps the image.
     */
    private void showLargerImagePopup(View anchorView, String imageSource) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);
        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);
        Bitmap bitmap = Tools.decodeBase64StringToBitmap(imageSource);
        largerImageView.setImageBitmap(bitmap);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int sideMarginInDp = 10;
        int sideMarginInPx = (int) (displayMetrics.density * sideMarginInDp);

        int popupWidth = screenWidth - 2 * sideMarginInPx;
        int popupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The last true makes the popup focusable, so together with outside touch it closes on a
        // tap outside or on back as well as on the close button.
        final PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        ImageButton bt_close = (ImageButton) popupView.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility check keeps a second tap from dismissing a popup that is already
                // gone.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    // ==================== SNACKBAR ====================

    @SuppressLint("RestrictedApi")
    private void snackBarIconError(String message) {
        // Builds an empty snackbar, makes its own layout transparent and unpadded, and inserts the
        // snackbar_icon_text view at index 0 with the message on a red_500 background, keeping
        // whatever icon that layout defines. The cast to FrameLayout.LayoutParams needs the
        // snackbar to sit in a FrameLayout-based parent.
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View layout = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        Snackbar.SnackbarLayout layout1 = (Snackbar.SnackbarLayout) snackbar.getView();
        layout1.setBackgroundColor(Color.TRANSPARENT);
        layout1.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout1.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        layout1.setLayoutParams(params);

        TextView tv = layout.findViewById(R.id.message);
        tv.setText(message);
        layout.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));

        layout1.addView(layout, 0);
        layout1.setTop(0);
        snackbar.show();
    }

    @SuppressLint("RestrictedApi")
    private void snackBarIconSuccess(String message) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View layout = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        Snackbar.SnackbarLayout layout1 = (Snackbar.SnackbarLayout) snackbar.getView();
        layout1.setBackgroundColor(Color.TRANSPARENT);
        layout1.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout1.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        layout1.setLayoutParams(params);

        TextView tv = layout.findViewById(R.id.message);
        tv.setText(message);
        ((ImageView) layout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_done);
        layout.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));

        layout1.addView(layout, 0);
        snackbar.show();
    }

    // ==================== NAVIGASI ====================

    public void clickAction(View view) {
        // Opens pengajuan on top of this activity for the logob view only, without finishing this
        // page.
        if(view.getId()==R.id.logob){
            startActivity(new Intent(this, pengajuan.class));
        }
    }

    // ==================== LOKASI / MAP ====================

    public String getLat() {
        // Empty until map has stored a non-mock fix at least once; map clears it again when it
        // gets a mock or no fix.
        String lat = preferences.getString("lat", "");
        return lat;
    }

    public String getLong() {
        String lon = preferences.getString("long", "");
        return lon;
    }

    /**
     * Reads the last known location once. A real fix is stored through setLat and setLong; a mock
     * fix clears both values and shows an error snackbar; no cached fix clears both. The request
     * rebuild in the two failure branches only replaces the locationRequest field.
     */
    @SuppressLint("MissingPermission")
    public void map() {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationProviderClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            // Clearing the stored pair means the next onCreate seeds latitude_ and
                            // longitude_ with empty strings rather than an old position.
                            if (location.isFromMockProvider() == false) {
                                double wayLatitude = location.getLatitude();
                                double wayLongitude = location.getLongitude();
                                String lat_b = String.valueOf(wayLatitude);
                                String long_b = String.valueOf(wayLongitude);
                                setLat(lat_b);
                                setLong(long_b);
                            } else {
                                setLat("");
                                setLong("");
                                buildLocationRequest();
                                snackBarIconError("Maaf, Anda menggunakan fake gps");
                            }

                        } else {
                            // Without a cached fix the stored pair is cleared as well, affecting
                            // the next getLat and getLong calls.
                            setLat("");
                            setLong("");
                            buildLocationRequest();
                        }
                    }
                });
    }

    // ==================== LIFECYCLE ====================

    @Override
    protected void onDestroy() {
        // Stops the update stream started in onCreate; otherwise the callback, which refers to
        // this activity, would keep receiving locations after the page closes.
        if (mFusedLocation != null && mLocationCallback != null) {
            mFusedLocation.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    /**
     * Code 100 rebuilds the whole page; 221, 1019 and 1018, the photo and the two signatures,
     * rerun isi_ppi so the images and the flags that gate the next tap are reloaded. The result
     * code is not checked, so a cancelled capture reloads as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            recreate();
        } else if(requestCode == 221 || requestCode == 1019 || requestCode == 1018){
            isi_ppi(clientid);
        }
    }

    @Override
    public void onBackPressed() {
        // For Pinjaman Umum and Pinjaman Mikro Bisnis an incomplete form shows the required-field
        // dialog and stays. For any other type, including an empty one, finish is called, and in
        // both the valid and the other case super.onBackPressed runs afterwards.
        if(jenispinjamancapres.equals("Pinjaman Umum") || jenispinjamancapres.equals("Pinjaman Mikro Bisnis")){
            if (!validasiFormEdit()) {
                return; // Form incomplete: stay on this page
            }
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles every menu item alike, including the up arrow enabled in onCreate. For the two
        // loan types an incomplete form shows the required-field dialog, while a complete one
        // returns false without closing the page; any other type finishes the activity. The method
        // always returns false.
        if(jenispinjamancapres.equals("Pinjaman Umum") || jenispinjamancapres.equals("Pinjaman Mikro Bisnis")){
            if (!validasiFormEdit()) {
                return false;
            }
        } else {
            finish();
        }
        return false;
    }
}
