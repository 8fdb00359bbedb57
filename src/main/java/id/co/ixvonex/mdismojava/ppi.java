package id.co.ixvonex.mdismojava;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

/**
 * Activity whose state is the answer strings, location strings and spinner forwarders below. The
 * forwarders only pass calls through to the instance handlers.
 */
public class ppi extends AppCompatActivity {
    String fDate;
    Date cDate;
    String nowDate;
    SimpleDateFormat df;
    /**
     * Static, so this value is shared by every instance of this activity and outlives any one of
     * them. A new instance reads whatever was written last until it writes its own.
     */
    public static String kode;
    public static String jenis_data;
    String id_pengajuan;

    List<ListMonitoring> items;
    SQLiteDatabase database_mdismo;
    String jenispinjamancapres ="";
    String clientid;

    /**
     * These start as null, while the two fields below start as empty strings. Calling a method on
     * one of these before it is assigned throws.
     */
    String lati,longi,sLat,sLong;
    String latitude_ = "",longitude_ = "";
    /**
     * Also static and shared across instances, like kode and jenis_data above.
     */
    public static String nomor_center,center_anggota,kode_cab_pengajuan,kode_cabang,nama_st,kode_cab_st,nik_st,cab_st,cabang,md;
    TextView nama_staff,cab_staff,nik_staff,tot_ctr_tv,tot_agt_tv;
    Bundle detil_intent;

    String DB_NAME = "md.db";
    /**
     * Static and shared across instances. Each stays null until something assigns it.
     */
    public static String PRODUCT,MODEL,RELEASE,DEVICE,BRAND,OSNAME;

    String adadata="",adadatappi="";
    String jawaba="";
    /**
     * Every answer starts as an empty string rather than null, so calling equals or length on one
     * that was never answered does not throw.
     */
    String jawab1 = "",jawab2 = "",jawab3 = "",jawab4 = "",jawab5 = "",jawab6 = "",jawab7 = "",jawab8 = "",jawab9 = "",jawab10 = "",jawab11 = "",jawab12 = "",jawab13 = "",jawab15 = "",jawab16a = "",jawab16b = "",jawab16c = "",jawab16d = "",jawab16e = "",jawab17 = "",jawab18 = "",jawab19 = "",jawab20 ="", jawab21 = "",jawab21b = "",jawab22 = "",jawab23 = "",jawab24 = "",jawab3l = "",jawab4l = "",jawab5l = "",jawab7l = "",jawab10l = "";

    String version_key = "20250601-20271231";
    EditText et_jmlkeluarga,et_jmllaki,et_jmlperempuan,et_jmllakisekolah,et_tglorangtua,et_jmlperempuansekolah,et_jati,et_kelapa,et_jambu, et_mangga,et_rambutan,et_lain,et_ketlis;;

    String nama_anggota;

    /**
     * Permission results and activity results come back through separate callbacks. This value
     * only needs to differ from other permission request codes.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    LocationRequest locationRequest;
    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocation;

    /**
     * These two must stay distinct from each other so the returning result can be told apart.
     * AndroidX requires request codes to fit in the lower 16 bits, so keep them below 65536.
     */
    private static final int KODE_REQUEST_TTD_SUAMI = 1018;
    private static final int KODE_REQUEST_TTD_AGT_PPI = 1019;

    private NestedScrollView nestedSV;
    private View parent_view;
    private SharedPreferences preferences;
    private CustomDialog dialog;


    /**
     * Static trampoline for load-type selections. Callers pass the arguments in listener order
     * (position, id, view, adapterView, arrayAdapter), and the handler receives them as
     * (arrayAdapter, spinnerId, adapterView, view, position, id). A null callback throws
     * NullPointerException.
     */
    public static void forwardLoadSelection13(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        // The reorder is positional only. If a handler's parameter list changes, this call and
        // every sibling forwarder must change with it, since position and id are the only int and
        // long arguments.
        callback.onLoadItemSelected13(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardLoadSelection17(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onLoadItemSelected17(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardLoadSelection29(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onLoadItemSelected29(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * Edit-type trampoline. It carries no ArrayAdapter and keeps the caller's argument order
     * unchanged: spinnerId, parent, view, position, id.
     */
    public static void forwardEditSelection46(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected46(spinnerId, parent, view, position, id);
    }

    /**
     * The number in each forwarder's name matches only the handler it calls. Forwarders are not in
     * numeric order, so search by number rather than by position.
     */
    public static void forwardLoadSelection14(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onLoadItemSelected14(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardEditSelection49(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected49(spinnerId, parent, view, position, id);
    }

    public static void forwardLoadSelection11(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onLoadItemSelected11(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardLoadSelection19(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onLoadItemSelected19(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardEditSelection67(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected67(spinnerId, parent, view, position, id);
    }

    public static void forwardEditSelection60(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected60(spinnerId, parent, view, position, id);
    }

    public static void forwardEditSelection36(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected36(spinnerId, parent, view, position, id);
    }

    public static void forwardEditSelection64(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected64(spinnerId, parent, view, position, id);
    }

    public static void forwardEditSelection42(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected42(spinnerId, parent, view, position, id);
    }

    public static void forwardEditSelection62(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected62(spinnerId, parent, view, position, id);
    }

    /**
     * This follows the same reordering as the other load forwarders: adapter first, then
     * spinnerId, with position and id last.
     */
    public static void forwardLoadSelection1(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                             ppi callback, String spinnerId) {
        callback.onLoadItemSelected1(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardEditSelection35(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected35(spinnerId, parent, view, position, id);
    }

    public static void forwardLoadSelection9(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                             ppi callback, String spinnerId) {
        callback.onLoadItemSelected9(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardEditSelection38(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected38(spinnerId, parent, view, position, id);
    }

    public static void forwardEditSelection43(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected43(spinnerId, parent, view, position, id);
    }

    public static void forwardLoadSelection22(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onLoadItemSelected22(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardEditSelection59(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected59(spinnerId, parent, view, position, id);
    }

    public static void forwardLoadSelection27(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onLoadItemSelected27(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardLoadSelection3(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                             ppi callback, String spinnerId) {
        callback.onLoadItemSelected3(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardEditSelection52(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected52(spinnerId, parent, view, position, id);
    }

    public static void forwardEditSelection34(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected34(spinnerId, parent, view, position, id);
    }

    public static void forwardEditSelection44(ppi callback, String spinnerId, AdapterView parent, View view, int position, long id) {
        callback.onEditItemSelected44(spinnerId, parent, view, position, id);
    }

    public static void forwardLoadSelection5(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                             ppi callback, String spinnerId) {
        callback.onLoadItemSelected5(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardLoadSelection18(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onLoadItemSelected18(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardLoadSelection16(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onLoadItemSelected16(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    /**
     * This has the same contract as the other load forwarders. spinnerId is passed through
     * unchanged, and a null value reaches the handler as null.
     */
    public static void forwardLoadSelection0(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                             ppi callback, String spinnerId) {
        callback.onLoadItemSelected0(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

    public static void forwardLoadSelection28(int position, long id, View view, AdapterView adapterView, ArrayAdapter arrayAdapter,
                                              ppi callback, String spinnerId) {
        callback.onLoadItemSelected28(arrayAdapter, spinnerId, adapterView, view, position, id);
    }

}
