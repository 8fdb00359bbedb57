/*
 * Shows one loan application's detail screen, filled from Intent extras, saved preferences and a
 * POST fetch of its signatures and notes, and lets the user reject, approve or reset it through
 * three further POST endpoints. Each action's Volley listener rewrites the same views on success
 * and sets both sts and status_pengajuan. clickAction reads sts to refuse repeating the current
 * state, and back or up navigation hands status_pengajuan and the list position back to the
 * caller. Approval needs a typed amount no larger than the requested one, a note and a drawn
 * signature, and it sends the coordinates of the first non-mock location fix. Location updates
 * stop after that fix, on a mock fix (which also closes the screen), or on destroy.
 */
package id.co.ixvonex.mdismojava;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in package-private fields so the static nested listeners below can read and update
 * the screen through their stored activity reference. Volley delivers responses on the main
 * thread, so those listeners may touch views directly.
 */
public class aproval_pengajuan_detil extends AppCompatActivity {
    /**
     * Each endpoint takes a form-encoded POST. The detail endpoint is keyed by kodepengajuan; the
     * three action endpoints are keyed by idpengajuan.
     */
    private static final String SYN_DETIL_PENGAJUAN = "https://api.koperasi.example/mdismo/syn_detil_aproval_pengajuan.php";
    private static final String URL_TOLAK_PENGAJUAN = "https://api.koperasi.example/mdismo/tolak_pengajuan.php";
    private static final String URL_APROVE_PENGAJUAN = "https://api.koperasi.example/mdismo/aprove_pengajuan.php";
    private static final String URL_NETRAL_PENGAJUAN = "https://api.koperasi.example/mdismo/netral_pengajuan.php";
    /**
     * Equals the literal request code 1 passed by checkLocationPermission and tested in
     * onRequestPermissionsResult; the two literals must stay equal for a grant to start updates.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * The callback stays null until permission is held. requestLocationUpdates and every removal
     * site test it for null, so a missing grant leaves location work idle.
     */
    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;
    /**
     * Package-private so the click handlers and the nested listeners can keep their most recent
     * message dialog here.
     */
    CustomDialog dialog;
    private CustomDialog dialog2;
    private ImageView mHeaderImageView;
    private TextView mHeaderTitle;
    /**
     * Preferences from the app's private file; onCreate reads the user's name, nik, branch code
     * and the stored header photo from it.
     */
    private SharedPreferences preferences;

    /**
     * Approved-amount field. The text watcher shows it with comma separators, so every reader
     * strips commas before parsing or sending it.
     */
    EditText et_jumlahpinjaman;
    /**
     * Taken from the "id" extra. It is sent as kodepengajuan when loading details and as
     * idpengajuan by each action request.
     */
    String idpengajuan;
    String ids;
    SignaturePad signaturePad;
    /**
     * Default length in milliseconds of the shared-element transform; onCreate replaces it from
     * EXTRA_DURATION before either transform is built.
     */
    private long duration = 400;
    /**
     * sts is the status that clickAction checks, while status_pengajuan is what gets returned to
     * the caller. status_pengajuan stays "" if the incoming sts matches none of "ditolakbm",
     * "okemgr" or "oke".
     */
    String status_pengajuan = "", sts, posisih = "", extra_name, nohp;
    /**
     * latitude_ and longitude_ stay "" until the first non-mock fix, so an approval sent before
     * then carries "," as its location. The remaining fields are filled by DetilListener.
     */
    String latitude_ = "", longitude_ = "", jumlah_pinjaman = "", catatanmanager = "", setujumanagercabang = "", ttd_agt = "", nama_ketkol = "", nama_ketcen = "", nama_nikof = "", ttd_ketkol = "", ttd_ketcen = "", ttd_staff = "";
    String lokasi_capres="", lokasi_pengajuan = "", lokasi_foto = "", ttd_bm = "", nama_st = "", nik_st = "", kode_cabang = "";

    /**
     * Builds the shared-element transform for entering (true) or returning (false); the two differ
     * only in the transition direction. It reads duration, so it must run after onCreate has read
     * the extra.
     */
    private MaterialContainerTransform buildContainerTransform(boolean z) {
        MaterialContainerTransform containerTransform = new MaterialContainerTransform();
        // The library's direction values 1 and 2 are enter and return, chosen by the boolean
        // argument.
        containerTransform.setTransitionDirection(z ? 1 : 2);
        // Only the window's content root is transformed; onCreate gives that root its transition
        // name.
        containerTransform.addTarget(android.R.id.content);
        containerTransform.setDuration(duration);
        return containerTransform;
    }

    /**
     * Handles the four action views by id. Each branch picks one dialog and the single show() at
     * the end displays it. The contact branch with a phone number opens its own dialog and
     * returns, and any other id returns without showing anything.
     */
    public void clickAction(View view) {
        Dialog shownDialog;
        switch (view.getId()) {
            case R.id.tolak:
                // A reject is refused once sts is "ditolakbm". Otherwise only a confirmation
                // appears, and the request is posted when its OK button is pressed.
                if (!sts.equals("ditolakbm")) {
                    shownDialog = new CustomDialog_new(aproval_pengajuan_detil.this, "Anda Yakin?", "Ingin menolak pengajuan pinjaman Ibu " + extra_name, new CustomDialog_new.OnOkButtonClickListener() {
                        public void onOkButtonClick() {
                            tolak_pengajuan();
                        }
                    });
                    break;
                } else {
                    this.dialog = new CustomDialog(this, "Maaf", "Ibu "+extra_name+" sudah ditolak, masa ditolak lagi?");
                    shownDialog = this.dialog;
                    break;
                }
            // A reset has no status check; the request waits for the confirmation's OK, like the
            // other actions.
            case R.id.netral:
                shownDialog = new CustomDialog_new(this, "Anda Yakin?", "Ingin menetralkan pengajuan pinjaman Ibu " + extra_name, new CustomDialog_new.OnOkButtonClickListener() {
                    public void onOkButtonClick() {
                        netral_pengajuan();
                    }
                });
                break;
            case R.id.setuju:
                // An approval is refused once sts is "okemgr"; every other status falls through to
                // the input checks.
                if (sts.equals("okemgr")) {
                    dialog = new CustomDialog(this, "Maaf", "Ibu "+extra_name+" sudah disetujui, masa disetujui lagi?");
                    shownDialog = this.dialog;
                    break;
                } else {
                    // The pad is looked up by id again, giving the same view that onCreate stored
                    // in signaturePad.
                    final SignaturePad signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
                    // catatan and catatanText both hold the note field's text, so the two empty
                    // tests below agree.
                    String catatan = ((EditText) findViewById(R.id.catatanbm)).getText().toString();
                    final String catatanText = String.valueOf(((EditText) findViewById(R.id.catatanbm)).getText().toString());
                    // Commas from the watcher's formatting are removed before parsing, so
                    // "1,500,000" becomes "1500000".
                    String approvedText = this.et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                    // an empty amount cannot be parsed; ask for the input instead
                    if (approvedText.equals("")) {
                        shownDialog = new CustomDialog_gagal(this, "Maaf", "Silahkan Input jumlah yang disetujui, Catatan & TTD");
                        break;
                    }
                    Integer approvedAmount = Integer.valueOf(approvedText);
                    // The requested amount is parsed the same way. With a request of "2,000,000",
                    // a typed "1,500,000" or "2,000,000" passes to the note and signature check,
                    // while "2,500,000" shows the over-limit dialog.
                    if (Integer.valueOf(jumlah_pinjaman.replaceAll(",", "")).intValue() >= approvedAmount.intValue()) {
                        // All three inputs are required: the pad must hold strokes and the note
                        // must be non-empty.
                        if (signaturePad.isEmpty() || catatanText.equals("") || catatan.equals("")) {
                            shownDialog = new CustomDialog_gagal(this, "Maaf", "Silahkan Input jumlah yang disetujui, Catatan & TTD");
                            break;
                        } else {
                            shownDialog = new CustomDialog_new(this, "Anda Yakin?", "Ingin menyetujui pengajuan pinjaman Ibu " + extra_name, new CustomDialog_new.OnOkButtonClickListener() {
                                public void onOkButtonClick() {
                                    aprove_pengajuan();
                                }
                            });
                            break;
                        }
                    } else {
                        dialog = new CustomDialog(this, "Maaf", "Persetujuan Manager tidak boleh melebihi pengajuan anggota");
                        shownDialog = this.dialog;
                        break;
                    }
                }
            case R.id.cek:
                // With a stored number, hub_agt builds and shows its own dialog, so this path
                // returns before the shared show().
                if (!nohp.equals("")) {
                    hub_agt(extra_name, nohp);
                    return;
                } else {
                    this.dialog = new CustomDialog(this, "Maaf", "Ibu "+extra_name+" tidak ada nomor HP, harap minta diisi ke Staff Lapang");
                    shownDialog = this.dialog;
                    break;
                }
            default:
                return;
        }
        // Reached by every branch that assigned shownDialog and then broke out of the switch.
        shownDialog.show();
    }

    public void onCreate(Bundle bundle) {
        // Read first because the two transforms built below copy duration when they are created.
        duration = getIntent().getLongExtra("EXTRA_DURATION", 400);
        // A window feature must be requested before any content is set, which is why all
        // transition setup comes before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        final View contentView = findViewById(android.R.id.content);
        // Shared elements are matched by transition name, so this name pairs the content root with
        // the launching side's element of the same name.
        contentView.setTransitionName("EXTRA_VIEW");
        // This callback lets the container transform capture the shared element's state across the
        // activity boundary.
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        getWindow().setSharedElementEnterTransition(buildContainerTransform(true));
        getWindow().setSharedElementReturnTransition(buildContainerTransform(false));
        super.onCreate(bundle);
        setContentView(R.layout.activity_aproval_pengajuan_detil);
        // posisih is never changed here; it is only echoed back in the result Intent.
        this.extra_name = getIntent().getStringExtra("nama_agt");
        this.posisih = getIntent().getStringExtra("posisi");
        // Kept as received, possibly containing commas; it is shown in the header, prefills the
        // amount field, and is the upper limit that clickAction checks.
        this.jumlah_pinjaman = getIntent().getStringExtra("jumlah_pinjaman");
        this.nohp = getIntent().getStringExtra("nohp");
        this.idpengajuan = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.inputercapres)).setText(getIntent().getStringExtra("inputer_capres") + "\n" + getIntent().getStringExtra("nama_inputer"));
        ((TextView) findViewById(R.id.inputerpengajuan)).setText(getIntent().getStringExtra("aprv_nikof") + "\n" + getIntent().getStringExtra("nama_nikof"));
        ((TextView) findViewById(R.id.nohp)).setText(this.nohp);
        ((TextView) findViewById(R.id.pendapatanbersih)).setText(Tools.getDecimalFormattedString(getIntent().getStringExtra("pendapatanbersih")));
        ((TextView) findViewById(R.id.kemampuanbayar)).setText(Tools.getDecimalFormattedString(getIntent().getStringExtra("kemampuanbayar")));
        ((TextView) findViewById(R.id.pinjbef)).setText(Tools.getDecimalFormattedString(getIntent().getStringExtra("sblm")));
        ((TextView) findViewById(R.id.namapinjbef)).setText(getIntent().getStringExtra("namasblm"));
        ((TextView) findViewById(R.id.tv_tujuanpinjaman)).setText(getIntent().getStringExtra("tujuanpinjaman"));
        ((TextView) findViewById(R.id.tv_pinjamanke)).setText(getIntent().getStringExtra("pinjke"));
        ((TextView) findViewById(R.id.tv_jkwaktubayar)).setText(getIntent().getStringExtra("jkwaktubayar") + " Minggu");
        ((TextView) findViewById(R.id.tv_jkwaktupensiun)).setText(getIntent().getStringExtra("jkwaktupensiun") + " Tahun");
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
        ((TextView) findViewById(R.id.namapinjaman)).setText("Pengajuan " + getIntent().getStringExtra("namapinjaman"));
        ((TextView) findViewById(R.id.clientid)).setText(getIntent().getStringExtra("clientid"));
        ((TextView) findViewById(R.id.centerid)).setText(getIntent().getStringExtra("centerid"));
        ((TextView) findViewById(R.id.groupid)).setText(getIntent().getStringExtra("groupid"));
        this.mHeaderImageView = (ImageView) findViewById(R.id.image);
        this.mHeaderTitle = (TextView) findViewById(R.id.name);
        // nama and nik identify the approving user in the approval request. nama is also shown
        // under the fifth signature once details load.
        SharedPreferences sharedPreferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        this.preferences = sharedPreferences;
        this.nama_st = sharedPreferences.getString("nama", "");
        this.nik_st = this.preferences.getString("nik", "");
        this.kode_cabang = this.preferences.getString("kode_cabang_pengajuan", "");

        // The toolbar title is cleared in initToolbar, so this TextView is where the member's name
        // appears.
        this.mHeaderTitle.setText(this.extra_name);
        ((TextView) findViewById(R.id.brief)).setText("Rp. " + this.jumlah_pinjaman + "\n" + getIntent().getStringExtra("jenispinjaman"));
        // Compared with equals() both below and in clickAction.
        this.sts = getIntent().getStringExtra("sts");
        // The stored photo string is decompressed and then base64-decoded, the same order
        // DetilListener uses for signatures.
        Bitmap headerBitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(this.preferences.getString("string_foto_agt", "")));
        // Each of the three statuses sets its own buttons, colours and status_pengajuan. Any other
        // value leaves the layout's defaults and an empty status_pengajuan.
        if (this.sts.equals("ditolakbm")) {
            this.status_pengajuan = "ditolakbm";
            findViewById(R.id.bgnama).setBackgroundResource(R.color.red_400);
            findViewById(R.id.setujui).setVisibility(View.GONE);
            findViewById(R.id.gagal).setVisibility(View.VISIBLE);
            findViewById(R.id.netral).setVisibility(View.VISIBLE);
            // The signature area stays visible after a reject so that a later approval can still
            // be signed.
            findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.setujubm)).setText(this.jumlah_pinjaman);
            ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.red_400));
        } else if (this.sts.equals("okemgr")) {
            this.status_pengajuan = "okemgr";
            // An approved application hides the signing area's parent controls and shows the
            // approved marker and the reset button.
            findViewById(R.id.bgnama).setBackgroundResource(R.color.green_400);
            findViewById(R.id.setujui).setVisibility(View.GONE);
            findViewById(R.id.setuj).setVisibility(View.VISIBLE);
            findViewById(R.id.netral).setVisibility(View.VISIBLE);
            ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.green_400));
        } else if (this.sts.equals("oke")) {
            // Fresh state: approval controls are shown, and reject markers and the reset button
            // are hidden.
            this.status_pengajuan = "oke";
            findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
            findViewById(R.id.bgnama).setBackgroundResource(R.color.blue_400);
            findViewById(R.id.netral).setVisibility(View.GONE);
            findViewById(R.id.setujui).setVisibility(View.VISIBLE);
            findViewById(R.id.gagal).setVisibility(View.GONE);
            findViewById(R.id.netral).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.setujubm)).setText(this.jumlah_pinjaman);
            ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.blue_400));
        }
        // Displayed after the status branch, whatever the status is.
        Tools.displayImageOriginal(this, this.mHeaderImageView, headerBitmap);
        initToolbar();
        // The clear button below wipes the pad through this field.
        this.signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        ((Button) findViewById(R.id.clearttd)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                aproval_pengajuan_detil.this.signaturePad.clear();
            }
        });
        // If permission is already held, updates start now. Otherwise the system prompt is shown,
        // and onRequestPermissionsResult starts them after a grant.
        this.mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        if (checkLocationPermission()) {
            initializeLocationCallback();
            requestLocationUpdates();
        }
        this.et_jumlahpinjaman = (EditText) findViewById(R.id.setujubm);
        // The watcher is added only after the status branch, so the requested amount prefilled
        // above is not reformatted by it.
        this.et_jumlahpinjaman.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                try {
                    // The watcher detaches itself because each setText below would call
                    // afterTextChanged again and recurse. It is reattached on both the normal and
                    // the exception path.
                    aproval_pengajuan_detil.this.et_jumlahpinjaman.removeTextChangedListener(this);
                    String text = aproval_pengajuan_detil.this.et_jumlahpinjaman.getText().toString();
                    if (text != null && !text.equals("")) {
                        // A leading "." is replaced by "0.", so typing "." shows "0.".
                        if (text.startsWith(".")) {
                            aproval_pengajuan_detil.this.et_jumlahpinjaman.setText("0.");
                        }
                        // A leading zero not followed by "." empties the field; typing "05" gives
                        // "".
                        if (text.startsWith("0") && !text.startsWith("0.")) {
                            aproval_pengajuan_detil.this.et_jumlahpinjaman.setText("");
                        }
                        // Reads the field again so that any reset above is respected, then strips
                        // commas before handing plain digits to the formatter.
                        String plainNumber = aproval_pengajuan_detil.this.et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                        if (!text.equals("")) {
                            aproval_pengajuan_detil.this.et_jumlahpinjaman.setText(Tools.getDecimalFormattedString(plainNumber));
                        }
                        // setText moves the cursor to the start, so it is put back at the end of
                        // the reformatted text.
                        aproval_pengajuan_detil.this.et_jumlahpinjaman.setSelection(aproval_pengajuan_detil.this.et_jumlahpinjaman.getText().toString().length());
                    }
                    aproval_pengajuan_detil.this.et_jumlahpinjaman.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    aproval_pengajuan_detil.this.et_jumlahpinjaman.addTextChangedListener(this);
                }
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        // Called last because DetilListener writes into views and fields that are set up above.
        load_detil();
    }

    /**
     * No menu is inflated, but returning true still shows the options menu, and the up arrow keeps
     * reaching onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id falls to default, so the up arrow enabled in initToolbar returns the same
        // result as the back key.
        switch (item.getItemId()) {
            default:
                Intent intent = new Intent();
                intent.putExtra("status_pengajuan", this.status_pengajuan);
                intent.putExtra("posisi", this.posisih);
                // The caller gets back the current status and the list position
                // it passed in.
                setResult(RESULT_OK, intent);
                finish();
                return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressed() {
        // super.onBackPressed is not called; finish() ends the screen after the result is set, the
        // same as the up path.
        Intent intent = new Intent();
        intent.putExtra("status_pengajuan", this.status_pengajuan);
        intent.putExtra("posisi", this.posisih);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The title is blanked because the header TextView shows the member's name.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Fetches the signatures, notes and locations for this application by its id;
     * DetilListener parses the reply. It is a POST, so getParams supplies the form
     * body.
     */
    private void load_detil() {
        // If the request fails, only a toast is shown and the signature slots keep their layout
        // defaults.
        Net.queue(this).add(new StringRequest(Request.Method.POST, SYN_DETIL_PENGAJUAN, new DetilListener(this), new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(aproval_pengajuan_detil.this, "Gagal ambil data pengajuan", Toast.LENGTH_LONG).show();
                    }
                }) {
                    public Map<String, String> getParams() throws AuthFailureError {
                        HashMap params = new HashMap();
                        // The application id from the launching Intent is the only parameter.
                        params.put("kodepengajuan", aproval_pengajuan_detil.this.idpengajuan);
                        return params;
                    }
                });
    }

    private void tolak_pengajuan() {
        // On success, TolakListener switches the screen to the rejected state.
        // Network errors show "Gagal memproses 2", while a reply that cannot be parsed shows
        // "Gagal memproses 1".
        Net.queue(this).add(new StringRequest(Request.Method.POST, URL_TOLAK_PENGAJUAN, new TolakListener(this), new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(aproval_pengajuan_detil.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();
                    }
                }) {
                    public Map<String, String> getParams() throws AuthFailureError {
                        HashMap params = new HashMap();
                        // Only the id is sent; the reject carries no note, amount or signature.
                        params.put("idpengajuan", aproval_pengajuan_detil.this.idpengajuan);
                        return params;
                    }
                });
    }

    private void netral_pengajuan() {
        // Resets the application to "oke"; NetralListener handles success.
        Net.queue(this).add(new StringRequest(Request.Method.POST, URL_NETRAL_PENGAJUAN, new NetralListener(this), new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(aproval_pengajuan_detil.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();
                    }
                }) {
                    public Map<String, String> getParams() throws AuthFailureError {
                        HashMap params = new HashMap();
                        // Same single parameter as the reject; the server reply decides the
                        // outcome.
                        params.put("idpengajuan", aproval_pengajuan_detil.this.idpengajuan);
                        return params;
                    }
                });
    }

    private void aprove_pengajuan() {
        // Inputs are read here, after the confirmation's OK, so edits made while the dialog was
        // open are the ones that get sent.
        SignaturePad signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        String catatan = ((EditText) findViewById(R.id.catatanbm)).getText().toString();
        // The literal replace removes the watcher's separators, as the regex in clickAction does.
        String setuju = this.et_jumlahpinjaman.getText().toString().replace(",", "");
        Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
        String signatureImage = "";
        try {
            // If encoding throws IOException, signatureImage stays empty and the request is still
            // sent.
            signatureImage = Tools.getStringImage(signatureBitmap, 30);
        } catch (IOException ignored) {
        }
        // Joined as "latitude,longitude", for example "-6.2,106.8", from the fix stored by
        // handleLocation.
        String lokasi = this.latitude_ + "," + this.longitude_;
        // Compressed and then base64-encoded, the reverse of the decompress-and-decode that
        // DetilListener applies to the same field.
        String base64Encode = Tools.base64Encode(Tools.compressString(signatureImage));
        // The listener gets the pad and the captured bitmap so that on success it can clear the
        // pad and show this signature in the fifth slot.
        StringRequest request = new StringRequest(Request.Method.POST, URL_APROVE_PENGAJUAN, new AproveListener(aproval_pengajuan_detil.this, signaturePad, signatureBitmap), new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(aproval_pengajuan_detil.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();
            }
        }) {
            // Every value is a captured local or a field read when Volley builds the body, so the
            // form matches what was checked before confirmation.
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap params = new HashMap();
                params.put("idpengajuan", idpengajuan);
                params.put("catatan", catatan);
                params.put("ttdbm", base64Encode);
                params.put("lokasi", lokasi);
                params.put("setuju", setuju);
                params.put("nik", nik_st);
                params.put("nama", nama_st);
                params.put("kode_cabang", kode_cabang);
                return params;
            }
        };
        Net.queue(this).add(request);
    }

    private boolean checkLocationPermission() {
        // Either fine or coarse permission is enough to start updates.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Both permissions are requested with code 1 and false is returned; the caller skips
        // starting updates until the result callback arrives.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1);
        return false;
    }

    private void requestLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        // 100 is the high-accuracy priority. Updates are asked for every 10 seconds but accepted
        // as often as every 5.
        locationRequest.setPriority(100);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        // Without a callback there is nothing to deliver to, so no request is made.
        if (this.mLocationCallback != null) {
            this.mFusedLocation.requestLocationUpdates(locationRequest, this.mLocationCallback, getMainLooper());
        }
    }

    private void initializeLocationCallback() {
        this.mLocationCallback = new LocationCallback() {
            // Only the batch's last location is passed on, and null results or batches without a
            // location are ignored.
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    if (locationResult.getLastLocation() != null) {
                        Location lastLocation = locationResult.getLastLocation();
                        Log.e("LocationOke", "ada");
                        handleLocation(lastLocation);
                    }
                }
            }
        };
    }

    private void handleLocation(Location location) {
        // A real fix stores the coordinates, reveals the reject and approve buttons, and stops
        // updates so later fixes don't replace the first one.
        if (!location.isFromMockProvider()) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            this.latitude_ = String.valueOf(latitude);
            this.longitude_ = String.valueOf(longitude);
            findViewById(R.id.tolak).setVisibility(View.VISIBLE);
            findViewById(R.id.setuju).setVisibility(View.VISIBLE);
            if (this.mFusedLocation != null && this.mLocationCallback != null) {
                this.mFusedLocation.removeLocationUpdates(this.mLocationCallback);
                return;
            }
            return;
        }
        // A mock fix also stops updates, then shows a dialog whose OK closes the screen without
        // setting a result.
        if (this.mFusedLocation != null && this.mLocationCallback != null) {
            this.mFusedLocation.removeLocationUpdates(this.mLocationCallback);
        }
        new CustomDialog_finish(this, "Hmmm", "Sepertinya anda memakain fakegps", new CustomDialog_finish.OnOkButtonClickListener() {
            public void onOkButtonClick() {
                aproval_pengajuan_detil.this.finish();
            }
        }).show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] is fine location and grantResults[1] coarse location; updates start
        // when either is granted.
        if (requestCode == 1 && ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
            initializeLocationCallback();
            requestLocationUpdates();
        }
    }

    public void onDestroy() {
        // Removing the callback keeps location results from reaching a destroyed activity.
        if (this.mFusedLocation != null && this.mLocationCallback != null) {
            this.mFusedLocation.removeLocationUpdates(this.mLocationCallback);
        }
        super.onDestroy();
    }

    /**
     * Builds a three-button dialog titled with the member's name: the neutral button only closes
     * it, the positive one opens a chat link, and the negative one opens the dialer.
     */
    private void hub_agt(String nama, final String phone) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Kontak Ibu " + nama);
        dialogBuilder.setMessage(phone);
        dialogBuilder.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialogBuilder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // The country prefix is put in front of the number as stored, so a stored "812"
                // gives "+62812" in the link.
                String whatsappUrl = "https://api.whatsapp.com/send?phone=" + "+62" + phone;
                try {
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // which the outer catch turns into the "no app" dialog.
                        aproval_pengajuan_detil.this.getPackageManager().getPackageInfo("com.whatsapp", 1);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(whatsappUrl));
                        aproval_pengajuan_detil.this.startActivity(intent);
                    } catch (SecurityException e) {
                        aproval_pengajuan_detil.this.dialog = new CustomDialog(aproval_pengajuan_detil.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                        aproval_pengajuan_detil.this.dialog.show();
                        e.printStackTrace();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    aproval_pengajuan_detil.this.dialog = new CustomDialog(aproval_pengajuan_detil.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    aproval_pengajuan_detil.this.dialog.show();
                    e.printStackTrace();
                }
            }
        });
        dialogBuilder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // A SIM state of 1 means no SIM is present, so dialing is refused before any
                // Intent is built.
                if (((TelephonyManager) aproval_pengajuan_detil.this.getSystemService("phone")).getSimState() == 1) {
                    aproval_pengajuan_detil.this.dialog = new CustomDialog(aproval_pengajuan_detil.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    aproval_pengajuan_detil.this.dialog.show();
                    return;
                }
                try {
                    // ACTION_DIAL only fills in the number in the dialer and needs no call
                    // permission. A missing dialer is caught below.
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + phone));
                    aproval_pengajuan_detil.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    aproval_pengajuan_detil.this.dialog = new CustomDialog(aproval_pengajuan_detil.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    aproval_pengajuan_detil.this.dialog.show();
                }
            }
        });
        dialogBuilder.show();
    }

    /**
     * Shows the bitmap in a focusable popup centred over the window (gravity 17) that closes on an
     * outside touch or the close button.
     */
    final void showLargerImagePopup(View view, Bitmap bitmap) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);
        ((ImageView) popupView.findViewById(R.id.largerImageView)).setImageBitmap(bitmap);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is the screen minus 10 dp on each side; at 1080 px and density 3.0 that is 1080 -
        // 30 * 2 = 1020 px. Height -2 wraps the content.
        final PopupWindow popupWindow = new PopupWindow(popupView, displayMetrics.widthPixels - ((int) (displayMetrics.density * 10.0f)) * 2, -2, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(view, 17, 0, 0);
        ((ImageButton) popupView.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Parses the detail reply into the activity's fields and fills the signature slots. Its five
     * static forwarders and their private targets all end in showLargerImagePopup with the same
     * arguments.
     */
    static class DetilListener implements Response.Listener<String> {

        public static void showImagePopup3(DetilListener listener, Bitmap bitmap, View view) {
            listener.showImagePopup3(bitmap,view);
        }

        public static void showImagePopup4(DetilListener listener, Bitmap bitmap, View view) {
            listener.showImagePopup4(bitmap,view);
        }

        public static void showImagePopup0(DetilListener listener, Bitmap bitmap, View view) {
            listener.showImagePopup0(bitmap,view);
        }

        public static void showImagePopup1(DetilListener listener, Bitmap bitmap, View view) {
            listener.showImagePopup1(bitmap,view);
        }

        public static void showImagePopup2(DetilListener listener, Bitmap bitmap, View view) {
            listener.showImagePopup2(bitmap,view);
        }

        final aproval_pengajuan_detil activity;

        private void showImagePopup3(Bitmap bitmap, View view) {
            activity.showLargerImagePopup(view, bitmap);
        }

        private void showImagePopup0(Bitmap bitmap, View view) {
            activity.showLargerImagePopup(view, bitmap);
        }

        private void showImagePopup1(Bitmap bitmap, View view) {
            activity.showLargerImagePopup(view, bitmap);
        }

        private void showImagePopup2(Bitmap bitmap, View view) {
            activity.showLargerImagePopup(view, bitmap);
        }

        private void showImagePopup4(Bitmap bitmap, View view) {
            activity.showLargerImagePopup(view, bitmap);
        }

        public DetilListener(aproval_pengajuan_detil activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            try {
                // Expects an object whose "data" key holds an array of rows. A missing key or a
                // non-JSON body raises JSONException and ends in the toast.
                JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                // Each row overwrites the same fields, so with several rows the last one wins, and
                // with none the fields keep their earlier values.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws for any missing key, so the reply must carry all fourteen
                    // keys in every row.
                    activity.ids = jsonObject.getString("id").trim();
                    activity.catatanmanager = jsonObject.getString("catatanmanager").trim();
                    activity.setujumanagercabang = jsonObject.getString("setujumanagercabang").trim();
                    activity.ttd_agt = jsonObject.getString("ttd_agt").trim();
                    activity.nama_ketkol = jsonObject.getString("nama_ketkol").trim();
                    activity.nama_ketcen = jsonObject.getString("nama_ketcen").trim();
                    activity.nama_nikof = jsonObject.getString("nama_nikof").trim();
                    activity.ttd_ketkol = jsonObject.getString("ttd_ketkol").trim();
                    activity.ttd_ketcen = jsonObject.getString("ttd_ketcen").trim();
                    activity.ttd_staff = jsonObject.getString("ttd_staff").trim();
                    activity.lokasi_capres = jsonObject.getString("lokasi_capres").trim();
                    activity.lokasi_pengajuan = jsonObject.getString("lokasi_pengajuan").trim();
                    activity.lokasi_foto = jsonObject.getString("lokasi_foto").trim();
                    activity.ttd_bm = jsonObject.getString("ttd_bm").trim();
                }
                // Each section is filled only when its value is non-empty, leaving the layout's
                // defaults otherwise.
                if (!activity.catatanmanager.equals("")) {
                    ((TextView) activity.findViewById(R.id.catatan_bm)).setText(activity.catatanmanager);
                }
                if (!activity.setujumanagercabang.equals("")) {
                    ((TextView) activity.findViewById(R.id.jml_setuju_bm)).setText(Tools.getDecimalFormattedString(activity.setujumanagercabang));
                }
                if (!activity.ttd_agt.equals("")) {
                    ((TextView) activity.findViewById(R.id.text_ttd1)).setText(activity.extra_name);
                    // Signatures are stored compressed and base64-encoded, so they are
                    // decompressed first and then decoded.
                    Bitmap memberSignature = Tools.decodeBase64StringToBitmap(Tools.decompressString(activity.ttd_agt));
                    ((ImageView) activity.findViewById(R.id.foto_ttd1)).setImageBitmap(memberSignature);
                    // Slot indexes 0 to 4 match the five signature slots; each listener gets the
                    // decoded bitmap for its slot.
                    activity.findViewById(R.id.lyt_ttd1).setOnClickListener(new AprovalPengajuanClickListener(this, memberSignature, 0));
                }
                if (!activity.ttd_staff.equals("")) {
                    ((TextView) activity.findViewById(R.id.text_ttd2)).setText(activity.nama_nikof);
                    Bitmap staffSignature = Tools.decodeBase64StringToBitmap(Tools.decompressString(activity.ttd_staff));
                    ((ImageView) activity.findViewById(R.id.foto_ttd2)).setImageBitmap(staffSignature);
                    activity.findViewById(R.id.lyt_ttd2).setOnClickListener(new AprovalPengajuanClickListener(this, staffSignature, 1));
                }
                if (!activity.ttd_ketkol.equals("")) {
                    ((TextView) activity.findViewById(R.id.text_ttd3)).setText(activity.nama_ketkol);
                    Bitmap ketkolSignature = Tools.decodeBase64StringToBitmap(Tools.decompressString(activity.ttd_ketkol));
                    ((ImageView) activity.findViewById(R.id.foto_ttd3)).setImageBitmap(ketkolSignature);
                    activity.findViewById(R.id.lyt_ttd3).setOnClickListener(new AprovalPengajuanClickListener(this, ketkolSignature, 2));
                }
                if (!activity.ttd_ketcen.equals("")) {
                    ((TextView) activity.findViewById(R.id.text_ttd4)).setText(activity.nama_ketcen);
                    Bitmap ketcenSignature = Tools.decodeBase64StringToBitmap(Tools.decompressString(activity.ttd_ketcen));
                    ((ImageView) activity.findViewById(R.id.foto_ttd4)).setImageBitmap(ketcenSignature);
                    activity.findViewById(R.id.lyt_ttd4).setOnClickListener(new AprovalPengajuanClickListener(this, ketcenSignature, 3));
                }
                // The fifth slot holds the signature that aprove_pengajuan sends, and it is loaded
                // back the same way.
                if (!activity.ttd_bm.equals("")) {
                    Bitmap managerSignature = Tools.decodeBase64StringToBitmap(Tools.decompressString(activity.ttd_bm));
                    ((ImageView) activity.findViewById(R.id.foto_ttd5)).setImageBitmap(managerSignature);
                    activity.findViewById(R.id.lyt_ttd5).setOnClickListener(new AprovalPengajuanClickListener(this, managerSignature, 4));
                }
                ((TextView) activity.findViewById(R.id.text_ttd5)).setText(activity.nama_st);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Gagal ambil data pengajuan", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * On a successful reject, moves the screen into the "ditolakbm" state without reloading
     * details.
     */
    static class TolakListener implements Response.Listener<String> {
        final aproval_pengajuan_detil activity;

        public static void showImagePopup(TolakListener listener, Bitmap bitmap, View view) {
            listener.showImagePopup(bitmap, view);
        }

        private void showImagePopup(Bitmap bitmap, View view) {
            activity.showLargerImagePopup(view, bitmap);
        }

        public TolakListener(aproval_pengajuan_detil activity) {
            this.activity = activity;
        }


        @Override
        public void onResponse(String response) {
            try {
                // Success means data[0].hasil, trimmed, equals "oke", as in
                // {"data":[{"hasil":"oke"}]}. Any other value shows the generic failure dialog.
                if (new JSONObject(response).getJSONArray("data").getJSONObject(0).getString("hasil").trim().equals("oke")) {
                    CustomDialog successDialog = new CustomDialog(activity, "Berhasil","Pengajuan Ibu "+activity.extra_name+" sudah ditolak");
                    activity.dialog = successDialog;
                    successDialog.show();
                    activity.findViewById(R.id.bgnama).setBackgroundResource(R.color.red_400);
                    activity.findViewById(R.id.setujui).setVisibility(View.GONE);
                    activity.findViewById(R.id.gagal).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.setuj).setVisibility(View.GONE);
                    activity.findViewById(R.id.netral).setVisibility(View.VISIBLE);
                    // Both status fields change together: sts stops a second reject in
                    // clickAction, and status_pengajuan is what goes back to the caller.
                    activity.status_pengajuan = "ditolakbm";
                    activity.sts ="ditolakbm";
                    activity.findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
                    ((EditText) activity.findViewById(R.id.setujubm)).setText(activity.jumlah_pinjaman);
                    ImageView imageView = activity.findViewById(R.id.foto_ttd5);
                    // The previous fifth signature is cleared, and a bundled drawable becomes the
                    // bitmap attached to that slot's click listener.
                    imageView.setImageResource(0);
                    Bitmap bitmap;
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.putih);
                    activity.findViewById(R.id.lyt_ttd5).setOnClickListener(new AprovalImageClickListener(0, this, bitmap));

                    ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).setContentScrimColor(activity.getResources().getColor(R.color.red_400));
                } else {
                    new CustomDialog_gagal(activity, "Maaf", "Proses gagal").show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Gagal memproses 1", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * On a successful reset, restores the "oke" layout that onCreate builds for that status and
     * makes approval possible again.
     */
    static class NetralListener implements Response.Listener<String> {
        final aproval_pengajuan_detil activity;

        public static void showImagePopup(NetralListener listener, Bitmap bitmap, View view) {
            listener.showImagePopup(bitmap, view);
        }

        private void showImagePopup(Bitmap bitmap, View view) {
            activity.showLargerImagePopup(view, bitmap);
        }

        public NetralListener(aproval_pengajuan_detil activity) {
            this.activity = activity;
        }


        @Override
        public void onResponse(String response) {
            try {
                // Uses the same success test as TolakListener: data[0].hasil trimmed must equal
                // "oke".
                if (new JSONObject(response).getJSONArray("data").getJSONObject(0).getString("hasil").trim().equals("oke")) {
                    CustomDialog successDialog = new CustomDialog(activity, "Berhasil","Pengajuan Ibu "+activity.extra_name+" sudah dinetralkan");
                    activity.dialog = successDialog;
                    successDialog.show();
                    activity.findViewById(R.id.bgnama).setBackgroundResource(R.color.blue_400);
                    activity.findViewById(R.id.setujui).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.setuj).setVisibility(View.GONE);
                    activity.findViewById(R.id.gagal).setVisibility(View.GONE);
                    activity.findViewById(R.id.netral).setVisibility(View.GONE);
                    // Resetting both fields to "oke" lets clickAction accept a new reject or
                    // approval.
                    activity.status_pengajuan = "oke";
                    activity.sts ="oke";
                    activity.findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
                    ((EditText) activity.findViewById(R.id.setujubm)).setText(activity.jumlah_pinjaman);
                    ImageView imageView = activity.findViewById(R.id.foto_ttd5);
                    imageView.setImageResource(0);
                    Bitmap bitmap;
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.putih);
                    activity.findViewById(R.id.lyt_ttd5).setOnClickListener(new AprovalImageClickListener(1, this, bitmap));
                    ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).setContentScrimColor(activity.getResources().getColor(R.color.blue_400));
                } else {
                    new CustomDialog_gagal(activity, "Maaf", "Proses gagal").show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Gagal memproses 1", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * On a successful approval, moves the screen into the "okemgr" state and shows the signature
     * that was just sent.
     */
    static class AproveListener implements Response.Listener<String> {
        final aproval_pengajuan_detil activity;

        public static void showImagePopup(AproveListener listener, Bitmap bitmap, View view) {
            listener.showImagePopup(bitmap, view);
        }

        private void showImagePopup(Bitmap bitmap, View view) {
            activity.showLargerImagePopup(view, bitmap);
        }

        public AproveListener(aproval_pengajuan_detil activity, SignaturePad signaturePad, Bitmap bitmap) {
            this.activity = activity;
            this.signaturePad = signaturePad;
            this.signatureBitmap = bitmap;
        }

        final SignaturePad signaturePad;
        final Bitmap signatureBitmap;

        @Override
        public void onResponse(String response) {
            try {
                // Uses the same success test as the other action listeners.
                if (new JSONObject(response).getJSONArray("data").getJSONObject(0).getString("hasil").trim().equals("oke")) {
                    CustomDialog successDialog = new CustomDialog(activity, "Berhasil","Pengajuan Ibu "+activity.extra_name+" sudah disetujui");
                    activity.dialog = successDialog;
                    successDialog.show();
                    activity.findViewById(R.id.bgnama).setBackgroundResource(R.color.green_400);
                    activity.findViewById(R.id.setujui).setVisibility(View.GONE);
                    activity.findViewById(R.id.setuj).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.gagal).setVisibility(View.GONE);
                    activity.findViewById(R.id.netral).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.lyt_ttd_bm).setVisibility(View.GONE);
                    // sts becomes "okemgr", so clickAction refuses a second approval, and
                    // status_pengajuan reports it to the caller.
                    activity.status_pengajuan = "okemgr";
                    activity.sts ="okemgr";
                    activity.findViewById(R.id.lyt_ttd_bm).setVisibility(View.GONE);
                    // Clearing the field passes empty text to the watcher, which leaves it empty.
                    activity.et_jumlahpinjaman.setText("");
                    ((EditText) activity.findViewById(R.id.catatanbm)).setText("");
                    // The pad is wiped for another entry, and the bitmap captured before sending
                    // goes into the fifth slot and its click listener.
                    signaturePad.clear();
                    ImageView imageView = activity.findViewById(R.id.foto_ttd5);
                    imageView.setImageBitmap(signatureBitmap);
                    activity.findViewById(R.id.lyt_ttd5).setOnClickListener(new AprovalImageClickListener(2, this, signatureBitmap));
                    ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).setContentScrimColor(activity.getResources().getColor(R.color.green_400));
                } else {
                    new CustomDialog_gagal(activity, "Maaf", "Proses gagal").show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Gagal memproses 1", Toast.LENGTH_LONG).show();
            }
        }
    }
}
