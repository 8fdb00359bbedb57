/*
 * Shows one submitted request whose values arrive as intent extras, fetches its stored notes,
 * approved amounts and signature images from the server, and lets the user approve it, reject it
 * or set it back to waiting. onCreate fills the views from the extras, styles the screen by the
 * status string in extra "sts", starts location updates when permission is held, and then calls
 * load_detil. Button clicks reach clickAction, which checks and asks for confirmation before
 * calling aprove_pengajuan, tolak_pengajuan or netral_pengajuan. Each of these posts to its own
 * endpoint and, on an "oke" reply, restyles the same views onCreate set and updates sts and
 * status_pengajuan together. Location fixes fill latitude_ and longitude_, which approval sends,
 * and reveal the approve and reject buttons, while a mocked fix closes the screen. Leaving by back
 * or by a toolbar item hands status_pengajuan and posisi back to the caller as the result.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the intent values and the server detail values as plain fields shared by all the
 * callbacks. sts and status_pengajuan hold the same status string and are always set together: sts
 * blocks repeated actions in clickAction, and status_pengajuan is what the caller gets back.
 */
public class aproval_pengajuan_detil_korcab extends AppCompatActivity {
    private SharedPreferences preferences;
    private ImageView mHeaderImageView;
    private TextView mHeaderTitle;
    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;
    /**
     * Request code passed to requestPermissions in checkLocationPermission and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * Assigned in onCreate and used by the clear button; clickAction and aprove_pengajuan look the
     * same pad up again into locals of their own.
     */
    SignaturePad signaturePad;
    /**
     * The approved-amount input. Its watcher inserts grouping commas while the user types, so
     * every reader strips the commas before parsing or sending the value.
     */
    EditText et_jumlahpinjaman;
    /**
     * The three action endpoints all take form parameters and reply with JSON of the form
     * data[0].hasil, where the text "oke" after trimming means success.
     */
    private static final String URL_APROVE_PENGAJUAN = "https://www.server.example/api/aprove_pengajuan_korcab.php";
    private static final String URL_TOLAK_PENGAJUAN = "https://www.server.example/api/tolak_pengajuan_korcab.php";
    private static final String URL_NETRAL_PENGAJUAN = "https://www.server.example/api/netral_pengajuan_korcab.php";
    /**
     * Detail endpoint; load_detil posts the request id under key kodepengajuan and reads every row
     * of the returned data array.
     */
    private static final String SYN_DETIL_PENGAJUAN = "https://www.server.example/api/syn_detil_aproval_pengajuan_korcab.php";
    /**
     * Default of 400 ms, replaced in onCreate by EXTRA_DURATION before either transition is built,
     * so both transitions use the value that was passed in.
     */
    private long duration = 400;
    /**
     * Fields that start as "" can be compared with equals before load_detil answers. ids,
     * extra_name, nohp, idpengajuan and sts have no initial value and hold whatever onCreate reads
     * from the extras.
     */
    String ids,extra_name,nohp,status_pengajuan ="",idpengajuan,sts,posisih = "",latitude_ = "",longitude_ = "",jumlah_pinjaman = "",
            catatanmanager = "",catatankorcab = "",setujumanagercabang = "",setujukorcab = "",
            ttd_agt = "",ttd_korcab = "",nama_ketkol= "",nama_ketcen= "",nama_nikof = "",
            ttd_ketkol = "",ttd_ketcen = "",ttd_staff="",lokasi_capres = "",lokasi_pengajuan = ""
            ,lokasi_foto = "",ttd_bm = "",nama_bm = "",nama_korcab = "",nama_st = "",nik_st = "",kode_cabang = "";

    /**
     * Reused for each plain notice; every new message replaces the reference with a new dialog.
     */
    CustomDialog dialog;
    private CustomDialog dialog2;

    /**
     * Builds the shared-element morph for the whole screen. It must be called after duration is
     * final, because the value is copied into the transform here.
     */
    private MaterialContainerTransform buildContainerTransform(boolean entering) {
        MaterialContainerTransform transform = new MaterialContainerTransform();
        // transition direction: 1 = enter, 2 = return
        transform.setTransitionDirection(entering ? 1 : 2);
        // Targets the root content view, which onCreate names "EXTRA_VIEW", so the entire window
        // takes part in the enter and return morphs.
        transform.addTarget(android.R.id.content);
        transform.setDuration(duration);
        return transform;
    }

    /**
     * Dispatches on the clicked view's id. Only cek, tolak, setuju and netral are handled, and any
     * other id does nothing.
     */
    public void clickAction(View view) {
        int idview = view.getId();
        if(idview == R.id.cek){
            // An empty phone number shows a notice instead of the contact dialog that hub_agt
            // builds.
            if(!nohp.equals("")){
                hub_agt(extra_name,nohp);
            } else {
                dialog = new CustomDialog(this,"Maaf","Ibu "+extra_name+" tidak ada nomor HP, harap minta diisi ke Staff Lapang");
                dialog.show();
            }
        }
        else if(idview == R.id.tolak){
            // The sts guard stops a second rejection of an already rejected request. The reject
            // call itself only runs from the confirmation dialog's OK button.
            if(!sts.equals("ditolakkorcab")){
                Dialog confirmDialog = new CustomDialog_new(this,"Anda Yakin?","Ingin menolak pengajuan pinjaman Ibu "+extra_name,new CustomDialog_new.OnOkButtonClickListener() {
                    @Override
                    public void onOkButtonClick() {
                        tolak_pengajuan();
                    }
                });
                confirmDialog.show();
            } else {
                dialog = new CustomDialog(this,"Maaf","Ibu "+extra_name+" sudah ditolak, masa ditolak lagi?");
                dialog.show();
            }
        }
        else if(idview == R.id.setuju){
            // Approval checks run in this order: an amount is present, the amount does not exceed
            // the requested amount, then a signature and a note are present. Only then is
            // confirmation asked.
            if(!sts.equals("okekorcab")){
                SignaturePad signaturePad = findViewById(R.id.signature_pad);
                String catat = ((EditText) findViewById(R.id.catatankorcab)).getText().toString();
                String cat = ((EditText) findViewById(R.id.catatankorcab)).getText().toString();
                // Removes the grouping commas the watcher inserted, so "1,500,000" becomes
                // "1500000" before parsing.
                String jumlahSetuju = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                if(jumlahSetuju.equals("")){
                    new CustomDialog_gagal(this,"Maaf","Silahkan Input jumlah yang disetujui, Catatan & TTD").show();
                    return;
                }
                // The approved amount is parsed as a Double and the requested amount as an
                // Integer, so decimals typed after "0." are allowed in the comparison below.
                Double xkemampuanbayar = Double.valueOf(jumlahSetuju);
                Integer x_pinjaman = Integer.valueOf(jumlah_pinjaman.replaceAll(",", ""));
                // Equality passes. For example, with a requested "2,000,000" the value x_pinjaman
                // is 2000000; entering 2,000,000 passes, while 2,500,000 gives 2500000.0 and shows
                // the limit notice.
                if(x_pinjaman >= xkemampuanbayar){
                    // cat and catat both read the same note field. The pad must hold strokes, and
                    // the note must be non-empty.
                    if(!signaturePad.isEmpty() && !cat.equals("") && !catat.equals("") ){
                        Dialog confirmDialog = new CustomDialog_new(this,"Anda Yakin?","Ingin menyetujui pengajuan pinjaman Ibu "+extra_name,new CustomDialog_new.OnOkButtonClickListener() {
                            @Override
                            public void onOkButtonClick() {
                                aprove_pengajuan();
                            }
                        });
                        confirmDialog.show();
                    } else {
                        new CustomDialog_gagal(this,"Maaf","Silahkan Input jumlah yang disetujui, Catatan & TTD").show();
                    }
                } else {
                    dialog = new CustomDialog(this,"Maaf","Persetujuan Korcab tidak boleh melebihi pengajuan anggota");
                    dialog.show();
                }
            } else {
                dialog = new CustomDialog(this,"Maaf","Ibu "+extra_name+" sudah disetujui, masa disetujui lagi?");
                dialog.show();
            }
        }
        else if(idview == R.id.netral){
            // Setting back to waiting has no status guard; it only asks for confirmation before
            // netral_pengajuan runs.
            Dialog confirmDialog = new CustomDialog_new(this,"Anda Yakin?","Ingin menetralkan pengajuan pinjaman Ibu "+extra_name,new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    netral_pengajuan();
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The duration is read first because buildContainerTransform copies it. requestFeature has
        // to happen before any content is set, which is why this block runs ahead of
        // super.onCreate and setContentView.
        duration = getIntent().getLongExtra("EXTRA_DURATION", 400);
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        findViewById(android.R.id.content).setTransitionName("EXTRA_VIEW");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        getWindow().setSharedElementEnterTransition(buildContainerTransform(true));
        getWindow().setSharedElementReturnTransition(buildContainerTransform(false));
        // The transition setup above must stay before this call and before setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aproval_pengajuan_detil_korcab);
        // jumlah_pinjaman arrives already formatted. It is shown in the brief line, prefilled into
        // the amount field, and parsed in clickAction after its commas are removed.
        extra_name = getIntent().getStringExtra("nama_agt");
        posisih = getIntent().getStringExtra("posisi");
        jumlah_pinjaman = getIntent().getStringExtra("jumlah_pinjaman");
        nohp = getIntent().getStringExtra("nohp");
        idpengajuan = getIntent().getStringExtra("id");
        TextView inputercapres = findViewById(R.id.inputercapres);
        // Each of the two "inputer" labels joins two extras on separate lines: an id value above a
        // name.
        inputercapres.setText(getIntent().getStringExtra("inputer_capres")+"\n"+getIntent().getStringExtra("nama_inputer"));
        TextView inputerpengajuan = findViewById(R.id.inputerpengajuan);
        inputerpengajuan.setText(getIntent().getStringExtra("aprv_nikof")+"\n"+getIntent().getStringExtra("nama_nikof"));
        ((TextView) findViewById(R.id.nohp)).setText(nohp);
        ((TextView) findViewById(R.id.pendapatanbersih)).setText(Tools.getDecimalFormattedString(getIntent().getStringExtra("pendapatanbersih")));
        ((TextView) findViewById(R.id.kemampuanbayar)).setText(Tools.getDecimalFormattedString(getIntent().getStringExtra("kemampuanbayar")));
        ((TextView) findViewById(R.id.tv_tujuanpinjaman)).setText(getIntent().getStringExtra("tujuanpinjaman"));
        ((TextView) findViewById(R.id.tv_pinjamanke)).setText(getIntent().getStringExtra("pinjke"));
        ((TextView) findViewById(R.id.tv_jkwaktubayar)).setText(getIntent().getStringExtra("jkwaktubayar")+" Minggu");
        ((TextView) findViewById(R.id.tv_jkwaktupensiun)).setText(getIntent().getStringExtra("jkwaktupensiun")+" Tahun");
        ((TextView) findViewById(R.id.tv_tglaju)).setText(getIntent().getStringExtra("tgl_capres"));
        ((TextView) findViewById(R.id.tv_tglttd)).setText(getIntent().getStringExtra("tgl_aju"));
        ((TextView) findViewById(R.id.totalsimpanan)).setText(getIntent().getStringExtra("totalsimpanan"));
        ((TextView) findViewById(R.id.kehadiran)).setText(getIntent().getStringExtra("kehadiran"));
        ((TextView) findViewById(R.id.menunggak)).setText(getIntent().getStringExtra("menunggak"));
        ((TextView) findViewById(R.id.tanggungrenteng)).setText(getIntent().getStringExtra("tanggungrenteng"));
        ((TextView) findViewById(R.id.lembagalain)).setText(getIntent().getStringExtra("adalembaga"));
        ((TextView) findViewById(R.id.namalembaga)).setText(getIntent().getStringExtra("namalembaga"));
        ((TextView) findViewById(R.id.pinjamanlembagalain)).setText(getIntent().getStringExtra("pinjamanlembagalain"));
        ((TextView) findViewById(R.id.angsuranlembagalain)).setText(getIntent().getStringExtra("angsuranlain"));
        ((TextView) findViewById(R.id.lunaslembagalain)).setText(getIntent().getStringExtra("proyeksilunaslembagalain"));
        ((TextView) findViewById(R.id.angsurankomida)).setText(getIntent().getStringExtra("angsurankomida"));
        ((TextView) findViewById(R.id.setujustaff)).setText(getIntent().getStringExtra("setujustafflapang"));
        ((TextView) findViewById(R.id.catatanstaff)).setText(getIntent().getStringExtra("catatan"));
        ((TextView) findViewById(R.id.pinjamanaktif)).setText(getIntent().getStringExtra("pinjamanaktif"));
        ((TextView) findViewById(R.id.namapinjaman)).setText("Pengajuan "+getIntent().getStringExtra("namapinjaman"));
        ((TextView) findViewById(R.id.clientid)).setText(getIntent().getStringExtra("clientid"));
        ((TextView) findViewById(R.id.centerid)).setText(getIntent().getStringExtra("centerid"));
        ((TextView) findViewById(R.id.groupid)).setText(getIntent().getStringExtra("groupid"));
        mHeaderImageView = findViewById(R.id.image);
        mHeaderTitle = findViewById(R.id.name);
        // The private preferences give the current user's name and nik and the value
        // kode_cabang_pengajuan, all sent by aprove_pengajuan. Missing keys default to "".
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        mHeaderTitle.setText(extra_name);
        ((TextView) findViewById(R.id.cabang)).setText(getIntent().getStringExtra("namacab"));
        ((TextView) findViewById(R.id.brief)).setText("Rp. "+jumlah_pinjaman+"\n"+getIntent().getStringExtra("jenispinjaman"));
        // The header photo is a preference string that is decompressed and then decoded from
        // base64 into a Bitmap, the same Tools pipeline that load_detil uses for the signature
        // images.
        Bitmap decodedByte = Tools.decodeBase64StringToBitmap(Tools.decompressString(preferences.getString("string_foto_agt", "")));
        // Three status values are recognized below. Any other value leaves the layout's own
        // defaults in place and keeps status_pengajuan as "".
        String tabh = getIntent().getStringExtra("sts");
        sts = tabh;
        // Rejected state: red theme, the gagal marker and the netral button shown, setujui hidden,
        // and the amount field refilled with the requested amount.
        if(tabh.equals("ditolakkorcab")){
            status_pengajuan = "ditolakkorcab"; // tolak
            findViewById(R.id.bgnama).setBackgroundResource(R.color.red_400);
            findViewById(R.id.setujui).setVisibility(View.GONE);
            findViewById(R.id.gagal).setVisibility(View.VISIBLE);
            findViewById(R.id.netral).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.setujukorcab)).setText(jumlah_pinjaman);
            ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.red_400));
        } else if(tabh.equals("okekorcab")){
            // Approved state: green theme with the setuj marker and the netral button. The amount
            // field is not prefilled here.
            status_pengajuan = "okekorcab"; // setuju
            findViewById(R.id.bgnama).setBackgroundResource(R.color.green_400);
            findViewById(R.id.setujui).setVisibility(View.GONE);
            findViewById(R.id.setuj).setVisibility(View.VISIBLE);
            findViewById(R.id.netral).setVisibility(View.VISIBLE);
            ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.green_400));
        } else if(tabh.equals("waitkorcab")) {
            // Waiting state: blue theme with only setujui shown. This is the same layout that
            // netral_pengajuan restores after a successful reset.
            status_pengajuan = "waitkorcab";
            findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
            findViewById(R.id.bgnama).setBackgroundResource(R.color.blue_400);
            findViewById(R.id.netral).setVisibility(View.GONE);
            findViewById(R.id.setujui).setVisibility(View.VISIBLE);
            findViewById(R.id.gagal).setVisibility(View.GONE);
            findViewById(R.id.netral).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.setujukorcab)).setText(jumlah_pinjaman);
            ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.blue_400));
        }
        // Drawn after the status block, so the header image is set regardless of which status
        // branch ran.
        Tools.displayImageOriginal(this, mHeaderImageView, decodedByte);
        initToolbar();
        // The clear button's listener reads this field, so it must be assigned before any click
        // can arrive.
        signaturePad = findViewById(R.id.signature_pad);
        Button clear= findViewById(R.id.clearttd);

        // Wipes the pad locally only; nothing is sent to the server.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });

        // The client is created before the permission check so that onRequestPermissionsResult and
        // onDestroy can use it. Updates start here only when permission is already held; otherwise
        // they start once the user answers the permission request.
        mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        if (checkLocationPermission()) {
            initializeLocationCallback();
            requestLocationUpdates();
        }
        // The status block above already wrote jumlah_pinjaman into this same view through
        // findViewById. That happened before the watcher is attached, so the prefilled text is not
        // reformatted.
        et_jumlahpinjaman = findViewById(R.id.setujukorcab);
        et_jumlahpinjaman.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher detaches itself while it rewrites the text, because each setText
                    // would otherwise re-enter afterTextChanged. It is attached again on both the
                    // normal path and the exception path.
                    et_jumlahpinjaman.removeTextChangedListener(this);
                    final String inputString = et_jumlahpinjaman.getText().toString();
                    if (inputString == null) {
                        //Do nothing
                    } else if (inputString.equals("")) {
                        //Do nothing
                    } else {
                        // A leading "." becomes "0.", and a leading zero not followed by "."
                        // clears the field, so typing "05" leaves it empty.
                        if(inputString.startsWith(".")){
                            et_jumlahpinjaman.setText("0.");
                        }
                        if(inputString.startsWith("0") && !inputString.startsWith("0.")){
                            et_jumlahpinjaman.setText("");
                        }
                        // Reads the text after those fixes rather than inputString, strips its
                        // commas, and hands it to Tools.getDecimalFormattedString. The commas that
                        // result are what clickAction and aprove_pengajuan strip again.
                        String str = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                        // This test looks at the text before the fixes, so when "05" was cleared,
                        // the now-empty str is still passed to the formatter.
                        if (!inputString.equals(""))
                            et_jumlahpinjaman.setText(Tools.getDecimalFormattedString(str));
                        // Moves the cursor to the end, since rewriting the whole text with setText
                        // would otherwise leave it misplaced while typing.
                        et_jumlahpinjaman.setSelection(et_jumlahpinjaman.getText().toString().length());
                    }
                    et_jumlahpinjaman.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_jumlahpinjaman.addTextChangedListener(this);
                }
            }
        });
        // Runs last, once every view it fills has been looked up and the status styling is
        // applied.
        load_detil();
    }

    /**
     * Posts the request id and fills the detail fields from the reply. The loop overwrites the
     * same fields on each row, so with several rows the last one wins, and with an empty array
     * every field keeps "".
     */
    private void load_detil(){
        StringRequest syn_detil_pengaj = new StringRequest(Request.Method.POST, SYN_DETIL_PENGAJUAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        // getString throws JSONException for a missing key. The catch below then
                        // skips all remaining view updates and shows the failure toast.
                        ids = jsonObject2.getString("id").trim();
                        catatanmanager = jsonObject2.getString("catatanmanager").trim();
                        catatankorcab = jsonObject2.getString("catatankorcab").trim();
                        setujumanagercabang = jsonObject2.getString("setujumanagercabang").trim();
                        setujukorcab = jsonObject2.getString("setujukorcab").trim();
                        ttd_agt = jsonObject2.getString("ttd_agt").trim();
                        nama_ketkol = jsonObject2.getString("nama_ketkol").trim();
                        nama_ketcen = jsonObject2.getString("nama_ketcen").trim();
                        nama_nikof = jsonObject2.getString("nama_nikof").trim();
                        ttd_ketkol = jsonObject2.getString("ttd_ketkol").trim();
                        ttd_ketcen = jsonObject2.getString("ttd_ketcen").trim();
                        ttd_staff = jsonObject2.getString("ttd_staff").trim();
                        lokasi_capres = jsonObject2.getString("lokasi_capres").trim();
                        lokasi_pengajuan = jsonObject2.getString("lokasi_pengajuan").trim();
                        lokasi_foto = jsonObject2.getString("lokasi_foto").trim();
                        ttd_bm = jsonObject2.getString("ttd_bm").trim();
                        ttd_korcab = jsonObject2.getString("ttd_korcab").trim();
                        nama_bm = jsonObject2.getString("nama_bm").trim();
                        nama_korcab = jsonObject2.getString("nama_korcab").trim();
                    }
                    // Each text view is written only when the server value is non-empty, so the
                    // layout's own text stays otherwise.
                    if(!catatanmanager.equals("")) ((TextView) findViewById(R.id.catatan_bm)).setText(catatanmanager);
                    if(!setujumanagercabang.equals("")) ((TextView) findViewById(R.id.jml_setuju_bm)).setText(Tools.getDecimalFormattedString(setujumanagercabang));
                    if(!catatankorcab.equals("")) ((TextView) findViewById(R.id.catatan_krcb)).setText(catatankorcab);
                    if(!setujukorcab.equals("")) ((TextView) findViewById(R.id.jml_setuju_korcab)).setText(Tools.getDecimalFormattedString(setujukorcab));
                    // Each signature slot follows the same steps: set the signer's name,
                    // decompress and base64-decode the stored string into a Bitmap, show it, and
                    // let a tap on the slot's layout open it enlarged.
                    if(!ttd_agt.equals("")){
                        ((TextView) findViewById(R.id.text_ttd1)).setText(extra_name);
                        Bitmap bmagt = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd_agt));
                        ((ImageView) findViewById(R.id.foto_ttd1)).setImageBitmap(bmagt);
                        findViewById(R.id.lyt_ttd1).setOnClickListener(x -> showLargerImagePopup(x, bmagt));
                    }
                    if(!ttd_staff.equals("")){
                        ((TextView) findViewById(R.id.text_ttd2)).setText(nama_nikof);
                        Bitmap bmast = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd_staff));
                        ((ImageView) findViewById(R.id.foto_ttd2)).setImageBitmap(bmast);
                        findViewById(R.id.lyt_ttd2).setOnClickListener(x -> showLargerImagePopup(x, bmast));
                    }
                    if(!ttd_ketkol.equals("")){
                        ((TextView) findViewById(R.id.text_ttd3)).setText(nama_ketkol);
                        Bitmap bmkt = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd_ketkol));
                        ((ImageView) findViewById(R.id.foto_ttd3)).setImageBitmap(bmkt);
                        findViewById(R.id.lyt_ttd3).setOnClickListener(x -> showLargerImagePopup(x, bmkt));
                    }
                    if(!ttd_ketcen.equals("")){
                        ((TextView) findViewById(R.id.text_ttd4)).setText(nama_ketcen);
                        Bitmap bmkc = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd_ketcen));
                        ((ImageView) findViewById(R.id.foto_ttd4)).setImageBitmap(bmkc);
                        findViewById(R.id.lyt_ttd4).setOnClickListener(x -> showLargerImagePopup(x, bmkc));
                    }
                    if(!ttd_bm.equals("")){
                        Bitmap bmjm = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd_bm));
                        ((ImageView) findViewById(R.id.foto_ttd5)).setImageBitmap(bmjm);
                        ((TextView) findViewById(R.id.text_ttd5)).setText(nama_bm);
                        findViewById(R.id.lyt_ttd5).setOnClickListener(x -> showLargerImagePopup(x, bmjm));
                    }
                    // With no stored ttd_korcab, slot 6 is labelled with the current user's name
                    // from preferences. This is the slot where aprove_pengajuan shows the new
                    // signature after a successful approval.
                    if(!ttd_korcab.equals("")){
                        Bitmap bmkrc = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd_korcab));
                        ((ImageView) findViewById(R.id.foto_ttd6)).setImageBitmap(bmkrc);
                        ((TextView) findViewById(R.id.text_ttd6)).setText(nama_korcab);
                        findViewById(R.id.lyt_ttd6).setOnClickListener(x -> showLargerImagePopup(x, bmkrc));
                    } else {
                        ((TextView) findViewById(R.id.text_ttd6)).setText(nama_st);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal ambil data pengajuan", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal ambil data pengajuan", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kodepengajuan", idpengajuan);
                return params;
            }
        };
        // The request is sent by adding it to the queue from Net.queue. Volley runs the listeners
        // on the main thread, which lets them update views directly.
        Net.queue(aproval_pengajuan_detil_korcab.this).add(syn_detil_pengaj);
    }

    /**
     * Shows the given bitmap in a popup centred on the window of anchorView and sized to the
     * screen width minus 10dp on each side.
     */
    final void showLargerImagePopup(View anchorView, Bitmap bitmap) {
        // Inflate pop-up layout
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent, so only the width and height passed to PopupWindow below
        // decide the popup's size.
        View popupView = inflater.inflate(R.layout.popup, null);

        // Set larger image
        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);
        largerImageView.setImageBitmap(bitmap);

        // Get the screen size
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Calculate width with 10dp padding on left and right
        int padding = (int) (10 * displayMetrics.density); // Convert dp to pixels
        // For example, with density 2.0 and a screen 1080 px wide, padding is 20 px and the popup
        // is 1040 px wide.
        int width = displayMetrics.widthPixels - (padding * 2); // Subtract padding on both sides

        // Create PopupWindow
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                width, // Set the width
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true // Make it focusable
        );

        // Set Touchable to True
        popupWindow.setTouchable(true);

        // Set focusable to true
        popupWindow.setFocusable(true);

        // Set outside touchable to true
        popupWindow.setOutsideTouchable(true);

        // Set animation style
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Show the pop-up
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // Set dismiss on click for the close button
        ImageButton closeButton = popupView.findViewById(R.id.bt_close);
        // Besides this close button, the popup is focusable and touchable outside, so a tap
        // outside it also dismisses it.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }
    /**
     * Builds a three-button dialog for the given name and number: "Oke" only closes it, the
     * positive button opens a chat link, and the negative button opens the phone dialer.
     */
    private void hub_agt(String namaagt, String nohps) {
        //buat AlertDialog builder
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Kontak Ibu "+namaagt);
        alertDialog.setMessage(nohps);
        alertDialog.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        });
        alertDialog.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // nohps is appended unchanged after the "+62" prefix.
                String toNumber = "+62"+nohps;
                try {
                    // The package lookup only checks that the chat app is installed.
                    // NameNotFoundException shows the notice, and otherwise the link is opened
                    // with ACTION_VIEW.
                    getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    //Check if package exists or not. If not then code
                    //in catch block will be called
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber));
                    startActivity(intent);
                } catch (SecurityException egb) {
                    dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this,"Maaf","APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    egb.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this,"Maaf","APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                }
            }
        });
        alertDialog.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                TelephonyManager telephonyManager;
                telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
                // With no SIM present, the notice is shown instead of the dialer.
                if(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT){
                    dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                }else {
                    //create Intent
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call itself. A device without a dialer activity ends in the catch.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+nohps));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Runs from the confirmation OK after clickAction's checks, and reads the note, amount and
     * signature again at that moment.
     */
    private void aprove_pengajuan(){
        SignaturePad signaturePad = findViewById(R.id.signature_pad);
        String catat = ((EditText) findViewById(R.id.catatankorcab)).getText().toString();
        String str = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
        // The signature goes through Tools.getStringImage with 30, then compressString, then
        // base64Encode. This is the reverse of the decompress and decode steps load_detil applies
        // to stored signatures.
        Bitmap bitmap = signaturePad.getSignatureBitmap();
        String encodedImage = "";
        try {
            encodedImage = Tools.getStringImage(bitmap,30);
        } catch (IOException e) {
        }
        // The location is sent as "latitude,longitude" from the newest fix that handleLocation
        // stored.
        String lokasi = latitude_ + "," + longitude_;
        String asliString = encodedImage;
        byte[] compressedString = Tools.compressString(asliString);
        String encodedString = Tools.base64Encode(compressedString);
        // All values are captured into locals before the request is queued. getParams therefore
        // sends them as they were at confirmation, even though the success handler clears the
        // inputs.
        StringRequest aprov_pengaj = new StringRequest(Request.Method.POST, URL_APROVE_PENGAJUAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getJSONArray("data").getJSONObject(0).getString("hasil");
                    // On success the screen switches to the approved state. The inputs and pad are
                    // cleared, and slot 6 shows the bitmap still held in memory, without reloading
                    // the detail.
                    if(success.trim().equals("oke")){
                        dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this,"Berhasil","Pengajuan Ibu " +extra_name+" sudah disetujui");
                        dialog.show();
                        findViewById(R.id.bgnama).setBackgroundResource(R.color.green_400);
                        findViewById(R.id.setujui).setVisibility(View.GONE);
                        findViewById(R.id.setuj).setVisibility(View.VISIBLE);
                        findViewById(R.id.gagal).setVisibility(View.GONE);
                        findViewById(R.id.netral).setVisibility(View.VISIBLE);
                        findViewById(R.id.lyt_ttd_bm).setVisibility(View.GONE);
                        status_pengajuan = "okekorcab";
                        sts = "okekorcab";
                        findViewById(R.id.lyt_ttd_bm).setVisibility(View.GONE);
                        // Clearing the amount runs through the watcher, whose empty-text branch
                        // leaves the field as it is.
                        et_jumlahpinjaman.setText("");
                        ((EditText) findViewById(R.id.catatankorcab)).setText("");
                        signaturePad.clear();
                        ((ImageView) findViewById(R.id.foto_ttd6)).setImageBitmap(bitmap);
                        findViewById(R.id.lyt_ttd6).setOnClickListener(x -> showLargerImagePopup(x, bitmap));
                        ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.green_400));
                    } else {
                        new CustomDialog_gagal(aproval_pengajuan_detil_korcab.this,"Maaf","Proses gagal").show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal memproses 1", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("idpengajuan", idpengajuan);
                params.put("catatan", catat);
                // The encoded signature is sent under key ttdbm, alongside the amount, note,
                // location and the user's data from preferences.
                params.put("ttdbm", encodedString);
                params.put("lokasi", lokasi);
                params.put("setuju", str);
                params.put("nik", nik_st);
                params.put("nama", nama_st);
                params.put("kode_cabang", kode_cabang);
                return params;
            }
        };
        Net.queue(aproval_pengajuan_detil_korcab.this).add(aprov_pengaj);
    }
    /**
     * Sends only the request id; rejection needs no signature, amount or location.
     */
    private void tolak_pengajuan(){
        StringRequest tolak_pengaj = new StringRequest(Request.Method.POST, URL_TOLAK_PENGAJUAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getJSONArray("data").getJSONObject(0).getString("hasil");
                    if(success.trim().equals("oke")){
                        dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this,"Berhasil","Pengajuan Ibu " +extra_name+" sudah ditolak");
                        dialog.show();
                        findViewById(R.id.bgnama).setBackgroundResource(R.color.red_400);
                        findViewById(R.id.setujui).setVisibility(View.GONE);
                        findViewById(R.id.gagal).setVisibility(View.VISIBLE);
                        findViewById(R.id.setuj).setVisibility(View.GONE);
                        findViewById(R.id.netral).setVisibility(View.VISIBLE);
                        // On success the screen switches to the rejected state. Slot 6's image is
                        // removed, and a tap on it now enlarges the R.drawable.putih bitmap
                        // instead of a signature.
                        status_pengajuan = "ditolakkorcab";
                        sts = "ditolakkorcab";
                        findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
                        ((EditText) findViewById(R.id.setujukorcab)).setText(jumlah_pinjaman);
                        ((ImageView) findViewById(R.id.foto_ttd6)).setImageResource(0);
                        // Decoded once per successful reply, and captured by the tap listener
                        // below.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.putih);
                        findViewById(R.id.lyt_ttd6).setOnClickListener(x -> showLargerImagePopup(x, bitmap));
                        ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.red_400));
                    } else {
                        new CustomDialog_gagal(aproval_pengajuan_detil_korcab.this,"Maaf","Proses gagal").show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal memproses 1", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("idpengajuan", idpengajuan);
                return params;
            }
        };
        Net.queue(aproval_pengajuan_detil_korcab.this).add(tolak_pengaj);
    }
    /**
     * Sends only the request id. On success it restores the waiting layout that onCreate uses for
     * "waitkorcab".
     */
    private void netral_pengajuan(){
        StringRequest netral_pengaj = new StringRequest(Request.Method.POST, URL_NETRAL_PENGAJUAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getJSONArray("data").getJSONObject(0).getString("hasil");
                    if(success.trim().equals("oke")){
                        dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this,"Berhasil","Pengajuan Ibu " +extra_name+" sudah dinetralkan");
                        dialog.show();
                        findViewById(R.id.bgnama).setBackgroundResource(R.color.blue_400);
                        findViewById(R.id.setujui).setVisibility(View.VISIBLE);
                        findViewById(R.id.setuj).setVisibility(View.GONE);
                        findViewById(R.id.gagal).setVisibility(View.GONE);
                        findViewById(R.id.netral).setVisibility(View.GONE);
                        // Both status fields return to "waitkorcab", so approve and reject are
                        // allowed again by clickAction's guards.
                        status_pengajuan = "waitkorcab";
                        sts = "waitkorcab";
                        findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
                        ((EditText) findViewById(R.id.setujukorcab)).setText(jumlah_pinjaman);
                        ((ImageView) findViewById(R.id.foto_ttd6)).setImageResource(0);
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.putih);
                        findViewById(R.id.lyt_ttd6).setOnClickListener(x -> showLargerImagePopup(x, bitmap));
                        ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.blue_400));
                    } else {
                        new CustomDialog_gagal(aproval_pengajuan_detil_korcab.this,"Maaf","Proses gagal").show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal memproses 1", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("idpengajuan", idpengajuan);
                return params;
            }
        };
        Net.queue(aproval_pengajuan_detil_korcab.this).add(netral_pengaj);
    }
    /**
     * Returns true when either fine or coarse location is granted. Otherwise it requests both and
     * returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
            return false;
        }
        return true;
    }
    /**
     * The callback is created only once permission is known. Until then mLocationCallback is null,
     * so requestLocationUpdates and onDestroy both skip their work.
     */
    private void initializeLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Of each batch, only the newest location is used.
                if (locationResult != null && locationResult.getLastLocation() != null) {
                    Location location = locationResult.getLastLocation();
                    Log.e("LocationOke", "ada");
                    handleLocation(location);
                }
            }
        };
    }
    /**
     * A mocked fix stops the updates and shows a dialog whose OK button closes the screen. A real
     * fix overwrites the stored coordinates, roughly every 2 seconds.
     */
    private void handleLocation(Location location) {
        // mocked
        if (location.isFromMockProvider()) {
            mFusedLocation.removeLocationUpdates(mLocationCallback);
            new CustomDialog_finish(aproval_pengajuan_detil_korcab.this,"Hmmm", "Sepertinya anda memakain fakegps",new CustomDialog_finish.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    finish();
                }
            }).show();
        } else {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            latitude_ = String.valueOf(latitude);
            longitude_ = String.valueOf(longitude);
            // The reject and approve buttons are made visible from here on each real fix, so these
            // actions become reachable only after one has arrived.
            findViewById(R.id.tolak).setVisibility(View.VISIBLE);
            findViewById(R.id.setuju).setVisibility(View.VISIBLE);
        }
    }
    private void requestLocationUpdates() {
        // Asks for high-accuracy fixes every 2000 ms, delivered on the main looper so
        // handleLocation can touch views directly.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(2000);
        if (mLocationCallback != null) {
            mFusedLocation.requestLocationUpdates(mLocationRequest, mLocationCallback, getMainLooper());
        }
    }

    /**
     * Clears the title so only the collapsing header shows the name, and enables the up arrow.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Returns true without inflating any menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    /**
     * Any selected item, including the up arrow, returns the result and closes the screen, the
     * same as onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        // posisi is returned exactly as it came in the launching intent, together with the current
        // status_pengajuan.
        intent.putExtra("status_pengajuan", status_pengajuan);
        intent.putExtra("posisi", posisih);
        setResult(RESULT_OK, intent);
        finish();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Does not call super. setResult is called before finish, so the caller receives the status.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("status_pengajuan", status_pengajuan);
        intent.putExtra("posisi", posisih);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    protected void onDestroy() {
        // The callback is null when permission was never granted, and then there are no updates to
        // remove.
        if (mLocationCallback != null) {
            mFusedLocation.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The entries of grantResults follow the array from checkLocationPermission: index 0 is
        // fine location and index 1 is coarse location.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Either fine or coarse location is enough. Updates start here when permission was
        // missing at launch.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
            initializeLocationCallback();
            requestLocationUpdates();
        }
    }
}
