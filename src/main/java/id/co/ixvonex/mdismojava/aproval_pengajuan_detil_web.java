/*
 * Shows one loan application for a manager to approve, reject or reset, in either a branch-manager
 * mode or a regional mode ("bm" or "korcab"), with the main detail rendered by a server page in a
 * WebView. onCreate picks the endpoints and status codes for the mode, fills the header from
 * intent extras and preferences, then starts the WebView, the photo strip request, the signature
 * request and location tracking. The approve and reject buttons appear once a non-mock location
 * fix arrives, and approval also needs the checked statement, an amount, a note and a signature
 * returned by the ttd activity. A successful approve or status change updates sts, redraws the
 * status views, and reloads the web page; leaving returns the current status and position to the
 * caller.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
   VERSI WEB: Detail pengajuan dirender lewat WebView ke aproval_detil_web.php.
   Token = MD5(id + WEB_SECRET).
*/
public class aproval_pengajuan_detil_web extends AppCompatActivity {
    /**
     * Prefix for every server URL the activity builds: endpoints, the web detail page and the
     * photo strip.
     */
    private static final String BASE = "https://www.lending-app.example/mdismo/";
    /**
     * Appended to the application id before hashing, so the web detail and photo strip requests
     * carry the same 32-character hex token.
     */
    private static final String WEB_SECRET = "WEB_SECRET_PLACEHOLDER";
    /**
     * Request code used when launching the signature activity; onActivityResult accepts a
     * signature only when this code comes back with RESULT_OK.
     */
    private static final int KODE_REQUEST_TTD = 7801;
    private ImageView mHeaderImageView;
    private TextView mHeaderTitle;

    /**
     * Status strings and endpoints for the current mode, all assigned in onCreate before any click
     * or request can use them; STS_EDIT is the neutral status a reset returns the application to.
     */
    String STS_OKE;
    String STS_TOLAK;
    String STS_EDIT;
    String URL_TOLAK;
    String URL_APROVE;
    String URL_NETRAL;
    String SYN_DETIL;
    /**
     * Replaced in onCreate: any intent value other than "korcab" ends up as "bm", so later checks
     * only need to test for "korcab".
     */
    String mode = "bm";

    private SharedPreferences preferences;
    String nama_st = "";
    String nik_st = "";
    String kode_cabang = "";
    String clientid = "";
    /**
     * Compressed signature string from the signature activity; empty means no signature yet, which
     * blocks approval, and it is cleared again after a successful approval.
     */
    String ttd_compressed = "";
    WebView webdetil;
    CheckBox cb_pernyataan;
    /**
     * Set while an approve or status-change POST is in flight and cleared in both its success and
     * error listeners; the approve, reject and reset clicks return early while it is true, so one
     * tap cannot send a second request.
     */
    boolean sedangProses = false;
    /**
     * Decoded member photo for the header; null when the stored string is missing or fails to
     * decode, in which case a tap shows a toast instead of the zoom dialog.
     */
    Bitmap fotoHeader = null;

    /**
     * Transition length in milliseconds; onCreate overwrites it from the EXTRA_DURATION extra
     * (default 400) before the transforms are built.
     */
    private long duration = 400;
    /**
     * Builds the container transform for the shared-element enter or return transition, targeting
     * the whole content view and lasting duration milliseconds.
     */
    private MaterialContainerTransform buildContainerTransform(boolean entering) {
        MaterialContainerTransform transform = new MaterialContainerTransform();
        // Arah transisi: 1 = masuk, 2 = balik
        transform.setTransitionDirection(entering ? 1 : 2);
        transform.addTarget(android.R.id.content);
        transform.setDuration(duration);
        return transform;
    }

    /**
     * Declared as 1; checkLocationPermission and onRequestPermissionsResult both use the literal 1
     * as the request code, which is the same value.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;

    private CustomDialog dialog;
    String idpengajuan;
    /**
     * status_pengajuan mirrors sts and is what gets sent back to the caller on exit; posisih is
     * passed through unchanged from the intent.
     */
    String status_pengajuan = "",posisih="";
    String extra_name, nohp;
    String sts;

    /**
     * Set only from a non-mock location fix; until then they are empty and the lokasi sent on
     * approval would be just ",".
     */
    String latitude_ = "", longitude_ = "";
    EditText et_jumlahpinjaman;
    String jumlah_pinjaman = "";

    /**
     * Puts the requested amount into the approved-amount field as the starting value; it looks the
     * view up directly, so it works even before et_jumlahpinjaman is assigned in onCreate.
     */
    private void et_isi_jumlah() {
        ((EditText) findViewById(R.id.setujubm)).setText(jumlah_pinjaman);
    }

    /**
     * Attaches the layout toolbar as the action bar with an empty title and the up arrow; the up
     * arrow lands in onOptionsItemSelected, which finishes with a result.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Shared click handler for the contact, reject, approve and reset buttons; each branch either
     * returns early or picks one dialog, and the single show() at the end displays it, so every
     * path that reaches there must have set dialog_new.
     */
    public void clickAction(View v) {
        Dialog dialog_new = null;
        int id = v.getId();
        if (id == R.id.cek) {
            // Without a phone number only an apology dialog is shown; with one, the contact
            // chooser opens and the method returns before the common show().
            if (nohp == null || nohp.equals("")) {
                this.dialog = new CustomDialog(this, "Maaf", "Ibu " + extra_name + " tidak ada nomor HP, harap minta diisi ke Staff Lapang");
                dialog_new = this.dialog;
            } else {
                hub_agt(extra_name, nohp);
                return;
            }
        } else if (id == R.id.tolak) {
            // Ignored while a request is in flight, so repeated taps cannot queue duplicate POSTs.
            if (sedangProses) {
                return;
            }
            // Reject is refused when the application already has this mode's rejected status;
            // otherwise a confirmation dialog runs ubah_status with the reject endpoint only after
            // OK.
            if (sts.equals(STS_TOLAK)) {
                this.dialog = new CustomDialog(this, "Maaf", "Ibu " + extra_name + " sudah ditolak, masa ditolak lagi?");
                dialog_new = this.dialog;
            } else {
                dialog_new = new CustomDialog_new(this, "Anda Yakin?", "Ingin menolak pengajuan pinjaman Ibu " + extra_name, new CustomDialog_new.OnOkButtonClickListener() {
                    public void onOkButtonClick() {
                        aproval_pengajuan_detil_web activity = aproval_pengajuan_detil_web.this;
                        activity.ubah_status(activity.URL_TOLAK, activity.STS_TOLAK, "sudah ditolak");
                    }
                });
            }
        } else if (id == R.id.setuju) {
            if (sedangProses) {
                return;
            }
            // Approval checks run in order: not already approved, statement checked, then amount,
            // note and signature present, then the amount limit; the first failing check decides
            // the message.
            if (sts.equals(STS_OKE)) {
                this.dialog = new CustomDialog(this, "Maaf", "Ibu " + extra_name + " sudah disetujui, masa disetujui lagi?");
                dialog_new = this.dialog;
            } else if (!cb_pernyataan.isChecked()) {
                // Centang pernyataan wajib sebelum TTD/persetujuan; sorot kartunya.
                sorotPernyataan();
                return;
            } else {
                // Strips the thousands separators added by the text watcher so the value can be
                // parsed, e.g. "2,500,000" becomes "2500000".
                String jmlsetuju = et_jumlahpinjaman.getText().toString().replaceAll(",", "").trim();
                String catatan = ((EditText) findViewById(R.id.catatanbm)).getText().toString().trim();
                // Any one of the three empty blocks approval; the signature counts as missing
                // until onActivityResult has stored a non-empty string.
                if (jmlsetuju.equals("") || catatan.equals("") || ttd_compressed.equals("")) {
                    dialog_new = new CustomDialog_gagal(this, "Maaf", "Silahkan Input jumlah yang disetujui, Catatan & TTD");
                } else {
                    try {
                        // Both amounts are parsed as int, so a value outside int range or with a
                        // decimal point throws NumberFormatException and shows the invalid-amount
                        // dialog instead.
                        int js = Integer.parseInt(jmlsetuju);
                        int jp = Integer.parseInt(jumlah_pinjaman.replaceAll(",", "").trim());
                        // The approved amount may equal but not exceed the requested one: with
                        // 5,000,000 requested, 5,000,000 passes while 6,000,000 gets the refusal
                        // dialog.
                        if (jp >= js) {
                            dialog_new = new CustomDialog_new(this, "Anda Yakin?", "Ingin menyetujui pengajuan pinjaman Ibu " + extra_name, new CustomDialog_new.OnOkButtonClickListener() {
                                public void onOkButtonClick() {
                                    aproval_pengajuan_detil_web.this.aprove_pengajuan();
                                }
                            });
                        } else {
                            this.dialog = new CustomDialog(this, "Maaf", "Persetujuan tidak boleh melebihi pengajuan anggota");
                            dialog_new = this.dialog;
                        }
                    } catch (NumberFormatException e) {
                        // Reached for non-numeric input, for example an amount containing "." left
                        // by the text watcher.
                        dialog_new = new CustomDialog_gagal(this, "Maaf", "Jumlah yang disetujui tidak valid");
                    }
                }
            }
        } else if (id == R.id.netral) {
            // Reset is offered whatever the current status; after OK it calls ubah_status with the
            // reset endpoint and this mode's neutral status.
            if (sedangProses) {
                return;
            }
            dialog_new = new CustomDialog_new(this, "Anda Yakin?", "Ingin menetralkan pengajuan pinjaman Ibu " + extra_name, new CustomDialog_new.OnOkButtonClickListener() {
                public void onOkButtonClick() {
                    aproval_pengajuan_detil_web activity = aproval_pengajuan_detil_web.this;
                    activity.ubah_status(activity.URL_NETRAL, activity.STS_EDIT, "sudah dinetralkan");
                }
            });
        } else {
            return;
        }
        // Single display point for whichever dialog the branch chose.
        dialog_new.show();
    }

    /**
     * Bangun URL halaman detil web (token = MD5(id + WEB_SECRET)).
     */
    private String urlWebDetil() {
        // Builds the detail page URL with id, mode and the md5 token; the same id must be hashed
        // here and in muatFotoStrip for both requests to match.
        return BASE + "aproval_detil_web.php?id=" + idpengajuan + "&mode=" + mode
                + "&t=" + md5(idpengajuan + WEB_SECRET);
    }

    /**
     * Foto strip dimuat terpisah lewat JSON (aproval_foto_strip.php, token sama).
     */
    private void muatFotoStrip() {
        // Shows a spinner until the request ends; both the success and error listeners hide it
        // again.
        final View loading = findViewById(R.id.foto_strip_loading);
        loading.setVisibility(View.VISIBLE);
        // GET request to the photo strip endpoint carrying the id and the same md5 token as the
        // web page.
        String url = BASE + "aproval_foto_strip.php?id=" + idpengajuan
                + "&t=" + md5(idpengajuan + WEB_SECRET);

        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.setVisibility(View.GONE);
                        try {
                            JSONObject jo = new JSONObject(response);
                            JSONArray data = jo.optJSONArray("data");
                            // A missing or empty data array returns here, leaving the strip label
                            // and scroll view hidden; a JSON parse error also leaves them hidden.
                            if (data == null || data.length() == 0) {
                                return; // tanpa foto: strip tetap tersembunyi
                            }
                            LinearLayout container = findViewById(R.id.foto_strip_container);
                            LayoutInflater inflater = LayoutInflater.from(aproval_pengajuan_detil_web.this);
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject fs = data.getJSONObject(i);
                                final String fsUrl = fs.optString("url", "");
                                final String fsLabel = fs.optString("label", "Foto");
                                // An item counts as present when "ada" is true, or, when "ada" is
                                // absent, when its URL is non-empty.
                                boolean fsAda = fs.optBoolean("ada", !fsUrl.equals(""));

                                View item = inflater.inflate(R.layout.item_foto_strip, container, false);
                                ImageView img = item.findViewById(R.id.foto_strip_img);
                                TextView lab = item.findViewById(R.id.foto_strip_label);
                                // Present photos load through Glide and open the zoom dialog on
                                // tap; an entry with ada true but an empty URL still falls to the
                                // else branch.
                                if (fsAda && !fsUrl.equals("")) {
                                    lab.setText(fsLabel);
                                    Glide.with(aproval_pengajuan_detil_web.this)
                                            .load(fsUrl)
                                            .centerCrop()
                                            .placeholder(R.drawable.woman)
                                            .into(img);
                                    item.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            tampilkanFotoZoomUrl(fsUrl, extra_name + " — " + fsLabel);
                                        }
                                    });
                                } else {
                                    // Absent photos show the placeholder faded to 35% opacity with
                                    // "(tidak ada)" under the label, and a tap only shows a toast.
                                    lab.setText(fsLabel + "\n(tidak ada)");
                                    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    img.setImageResource(R.drawable.woman);
                                    img.setAlpha(0.35f);
                                    item.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Toast.makeText(aproval_pengajuan_detil_web.this, fsLabel + " tidak tersedia", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                // Each item is appended, so the strip follows the order of the
                                // server's array.
                                container.addView(item);
                            }
                            // The label and horizontal scroll become visible only after at least
                            // one item was added.
                            findViewById(R.id.label_foto_strip).setVisibility(View.VISIBLE);
                            findViewById(R.id.foto_strip_scroll).setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the spinner is hidden; no message is shown.
                        loading.setVisibility(View.GONE);
                    }
                });
        Net.queue(this).add(req);
    }

    /**
     * Zoom foto dari URL bertoken: Glide ambil gambar, tampil di ZoomableImageView.
     */
    private void tampilkanFotoZoomUrl(String url, String nama) {
        // Reuses the full-screen zoom dialog and lets Glide fill its ZoomableImageView from the
        // URL, with the placeholder shown until loading finishes.
        final Dialog dialog = modalZoom(nama);
        ZoomableImageView img = dialog.findViewById(R.id.foto_zoom);
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.woman)
                .into(img);
        dialog.show();
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, two characters per byte, so always 32
     * characters; any exception makes it return an empty string.
     */
    private static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Encodes as UTF-8 so the token bytes do not depend on the device default charset.
            byte[] b = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                // %02x keeps leading zeros, e.g. byte 0x0a becomes "0a" rather than "a", which
                // keeps the output at a fixed 32 characters.
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private void aprove_pengajuan() {
        // Guards against a second approve until a listener clears the flag.
        sedangProses = true;
        final String catatan = ((EditText) findViewById(R.id.catatanbm)).getText().toString().trim();
        final String jmlsetuju = et_jumlahpinjaman.getText().toString().replaceAll(",", "").trim();
        // Location is sent as "latitude,longitude" taken from the last non-mock fix.
        final String lokasi = this.latitude_ + "," + this.longitude_;
        // Note, amount, location and signature are captured now, so getParams sends these values
        // even though the success handler clears the fields before the request object is
        // discarded.
        final String ttdKirim = ttd_compressed;

        Request request = new StringRequest(Request.Method.POST, this.URL_APROVE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                sedangProses = false;
                try {
                    JSONObject jo = new JSONObject(response);
                    // Success requires data[0].hasil equal to "oke" after trimming; any other
                    // value shows the failure dialog, and a missing key throws JSONException,
                    // which shows a toast.
                    if (jo.getJSONArray("data").getJSONObject(0).getString("hasil").trim().equals("oke")) {
                        CustomDialog dialogBerhasil = new CustomDialog(aproval_pengajuan_detil_web.this, "Berhasil", "Pengajuan Ibu " + extra_name + " sudah disetujui");
                        aproval_pengajuan_detil_web.this.dialog = dialogBerhasil;
                        aproval_pengajuan_detil_web.this.dialog.show();
                        // Updates the local status and its copy that is returned to the caller,
                        // then redraws the buttons and colours for the approved state.
                        status_pengajuan = sts = STS_OKE;
                        pasangTampilanStatus();
                        // Tampilkan TTD manajer yang baru ditandatangani di strip
                        try {
                            Bitmap ttdManajer = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttdKirim));
                            // The new signature goes into slot 6 in korcab mode and slot 5 in bm
                            // mode, the same slots load_detil uses for the manager signature; a
                            // decode failure is ignored and leaves the slot as it was.
                            int imgId = mode.equals("korcab") ? R.id.foto_ttd6 : R.id.foto_ttd5;
                            int txtId = mode.equals("korcab") ? R.id.text_ttd6 : R.id.text_ttd5;
                            int lytId = mode.equals("korcab") ? R.id.lyt_ttd6 : R.id.lyt_ttd5;
                            ((ImageView) findViewById(imgId)).setImageBitmap(ttdManajer);
                            ((TextView) findViewById(txtId)).setText(nama_st);
                            final Bitmap fb = ttdManajer;
                            findViewById(lytId).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    showLargerImagePopup(view, fb);
                                }
                            });
                        } catch (Exception ignored) {
                        }
                        // Bersihkan input agar tidak ke-POST lagi
                        et_jumlahpinjaman.setText("");
                        ((EditText) findViewById(R.id.catatanbm)).setText("");
                        // Clearing the signature and unchecking the statement means a new approval
                        // would need both again.
                        ttd_compressed = "";
                        cb_pernyataan.setChecked(false);
                        ((ImageView) findViewById(R.id.foto_ttd_baru)).setImageBitmap(null);
                        findViewById(R.id.hint_ttd_baru).setVisibility(View.VISIBLE);
                        // Muat ulang detil web agar status & foto ttd baru langsung tampil
                        webdetil.reload();
                        return;
                    }
                    // Reached when the server answered but hasil was not "oke".
                    new CustomDialog_gagal(aproval_pengajuan_detil_web.this, "Maaf", "Proses gagal").show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(aproval_pengajuan_detil_web.this, "Gagal memproses 1", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                sedangProses = false;
                Toast.makeText(aproval_pengajuan_detil_web.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();
            }
        }) {
            // Form fields of the approval POST; nik, name and branch code come from
            // SharedPreferences read in onCreate.
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("idpengajuan", idpengajuan);
                hashMap.put("catatan", catatan);
                hashMap.put("ttdbm", ttdKirim);
                hashMap.put("lokasi", lokasi);
                hashMap.put("setuju", jmlsetuju);
                hashMap.put("nik", nik_st);
                hashMap.put("nama", nama_st);
                hashMap.put("kode_cabang", kode_cabang);
                return hashMap;
            }
        };
        // 30-second timeout with zero retries, so Volley never re-sends the approval POST on its
        // own after a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        Net.queue(this).add(request);
    }

    private boolean checkLocationPermission() {
        // Either fine or coarse permission is enough; with either one the caller starts location
        // updates right away.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Asks for both permissions with request code 1; the answer arrives in
        // onRequestPermissionsResult, which starts updates if either was granted.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1);
        return false;
    }

    @SuppressLint({"MissingPermission"})
    private void requestLocationUpdates() {
        // High-accuracy updates every 10 seconds, accepting them as often as every 5 seconds;
        // handleLocation stops them after the first usable fix.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        // Updates start only after initializeLocationCallback has created the callback; both call
        // sites run it first.
        if (this.mLocationCallback != null) {
            this.mFusedLocation.requestLocationUpdates(locationRequest, this.mLocationCallback, getMainLooper());
        }
    }

    private void initializeLocationCallback() {
        // Passes only non-null last locations on to handleLocation.
        this.mLocationCallback = new LocationCallback() {
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null && locationResult.getLastLocation() != null) {
                    handleLocation(locationResult.getLastLocation());
                }
            }
        };
    }

    private void handleLocation(Location location) {
        // A real fix stores the coordinates, reveals the reject and approve buttons and stops
        // further updates, so later movement does not change the stored location.
        if (!location.isFromMockProvider()) {
            this.latitude_ = String.valueOf(location.getLatitude());
            this.longitude_ = String.valueOf(location.getLongitude());
            // These two buttons appear only from here, so reject and approve are reachable only
            // after a non-mock fix has been recorded.
            findViewById(R.id.tolak).setVisibility(View.VISIBLE);
            findViewById(R.id.setuju).setVisibility(View.VISIBLE);
            if (this.mFusedLocation != null && this.mLocationCallback != null) {
                this.mFusedLocation.removeLocationUpdates(this.mLocationCallback);
            }
            return;
        }
        // A mock-provider fix stops updates and shows a dialog whose OK closes the activity.
        this.mFusedLocation.removeLocationUpdates(this.mLocationCallback);
        new CustomDialog_finish(this, "Hmmm", "Sepertinya anda memakai fakegps", new CustomDialog_finish.OnOkButtonClickListener() {
            public void onOkButtonClick() {
                aproval_pengajuan_detil_web.this.finish();
            }
        }).show();
    }

    private void hub_agt(final String nama, final String tlp) {
        // Offers two ways to reach the member, a chat app link and the phone dialer, with the raw
        // number shown as the message.
        AlertDialog.Builder messageDialogBuilder = new AlertDialog.Builder(this);
        messageDialogBuilder.setTitle("Kontak Ibu " + nama);
        messageDialogBuilder.setMessage(tlp);
        messageDialogBuilder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Prefixes +62 to the stored number; a number that already carries a country code
                // or leading zero is used unchanged after the prefix.
                String url = "https://api.whatsapp.com/send?phone=" + "+62" + tlp;
                try {
                    // Looks up the "com.whatsapp" package first; if it is not installed,
                    // NameNotFoundException shows the apology dialog instead of opening the link.
                    getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (SecurityException e) {
                    aproval_pengajuan_detil_web.this.dialog = new CustomDialog(aproval_pengajuan_detil_web.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    aproval_pengajuan_detil_web.this.dialog.show();
                } catch (PackageManager.NameNotFoundException e2) {
                    aproval_pengajuan_detil_web.this.dialog = new CustomDialog(aproval_pengajuan_detil_web.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    aproval_pengajuan_detil_web.this.dialog.show();
                }
            }
        });
        messageDialogBuilder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Compares the SIM state with 1, TelephonyManager's value for an absent SIM, and
                // refuses to dial in that case.
                if (((TelephonyManager) aproval_pengajuan_detil_web.this.getSystemService("phone")).getSimState() == 1) {
                    aproval_pengajuan_detil_web.this.dialog = new CustomDialog(aproval_pengajuan_detil_web.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    aproval_pengajuan_detil_web.this.dialog.show();
                    return;
                }
                try {
                    // Opens the dialer with the number filled in rather than placing a call, so no
                    // call permission is needed; a missing dialer app shows the same refusal
                    // dialog.
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + tlp));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    aproval_pengajuan_detil_web.this.dialog = new CustomDialog(aproval_pengajuan_detil_web.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    aproval_pengajuan_detil_web.this.dialog.show();
                }
            }
        });
        messageDialogBuilder.show();
    }

    /**
     * Muat data TTD pengajuan (JSONArray) lalu isi kotak TTD di strip.
     */
    private void load_detil() {
        // POSTs the application id to the mode's detail endpoint and fills the signature boxes
        // from the response.
        StringRequest stringRequestMarket = new StringRequest(Request.Method.POST, SYN_DETIL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String ttd_agt = "", ttd_staff = "", ttd_ketkol = "", ttd_ketcen = "", ttd_bm = "", ttd_korcab = "";
                String nama_ketkol = "", nama_ketcen = "", nama_nikof = "", nama_bm = "", nama_korcab = "";
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("data");
                    // Every element overwrites the same locals, so when the array has several rows
                    // the last one wins; an empty array leaves every signature empty and isiTtd
                    // skips them all.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject j_t = array.getJSONObject(i);
                        ttd_agt = j_t.getString("ttd_agt").trim();
                        ttd_staff = j_t.getString("ttd_staff").trim();
                        ttd_ketkol = j_t.getString("ttd_ketkol").trim();
                        ttd_ketcen = j_t.getString("ttd_ketcen").trim();
                        ttd_bm = j_t.getString("ttd_bm").trim();
                        nama_ketkol = j_t.getString("nama_ketkol").trim();
                        nama_ketcen = j_t.getString("nama_ketcen").trim();
                        nama_nikof = j_t.getString("nama_nikof").trim();
                        // Regional-only fields use optString, so their absence is tolerated, while
                        // a missing common field throws JSONException and ends in the error toast.
                        if (mode.equals("korcab")) {
                            ttd_korcab = j_t.optString("ttd_korcab", "").trim();
                            nama_bm = j_t.optString("nama_bm", "").trim();
                            nama_korcab = j_t.optString("nama_korcab", "").trim();
                        }
                    }
                    // Isi kotak TTD di strip
                    isiTtd(R.id.foto_ttd1, R.id.text_ttd1, R.id.lyt_ttd1, ttd_agt, extra_name);
                    // Slots 2 to 4 are the staff, group leader and centre leader signatures, each
                    // labelled with the name returned alongside it.
                    isiTtd(R.id.foto_ttd2, R.id.text_ttd2, R.id.lyt_ttd2, ttd_staff, nama_nikof);
                    isiTtd(R.id.foto_ttd3, R.id.text_ttd3, R.id.lyt_ttd3, ttd_ketkol, nama_ketkol);
                    isiTtd(R.id.foto_ttd4, R.id.text_ttd4, R.id.lyt_ttd4, ttd_ketcen, nama_ketcen);
                    // In korcab mode slot 5 holds the branch manager's existing signature and slot
                    // 6 the regional one, which falls back to the logged-in user's name when none
                    // is stored; in bm mode only slot 5 is filled, labelled with the logged-in
                    // user.
                    if (mode.equals("korcab")) {
                        isiTtd(R.id.foto_ttd5, R.id.text_ttd5, R.id.lyt_ttd5, ttd_bm, nama_bm);
                        isiTtd(R.id.foto_ttd6, R.id.text_ttd6, R.id.lyt_ttd6, ttd_korcab, nama_korcab.equals("") ? nama_st : nama_korcab);
                    } else {
                        isiTtd(R.id.foto_ttd5, R.id.text_ttd5, R.id.lyt_ttd5, ttd_bm, nama_st);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shown both for a malformed response here and for a network error in the
                    // error listener.
                    Toast.makeText(aproval_pengajuan_detil_web.this, "Gagal ambil data pengajuan", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(aproval_pengajuan_detil_web.this, "Gagal ambil data pengajuan", Toast.LENGTH_LONG).show();
            }
        }) {
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                // This endpoint takes the id under the key kodepengajuan, unlike the status
                // endpoints, which use idpengajuan.
                hashMap.put("kodepengajuan", idpengajuan);
                return hashMap;
            }
        };
        Net.queue(this).add(stringRequestMarket);
    }

    /**
     * Isi 1 kotak TTD di strip: decode base64 -> bitmap, tampil + nama,
     * dan klik untuk perbesar popup.
     */
    private void isiTtd(int imgId, int txtId, int lytId, String base64, final String nama) {
        // Empty strings and the literal "null" mean no signature and leave the slot untouched.
        if (base64 == null || base64.equals("") || base64.equals("null")) {
            return;
        }
        try {
            // Signatures are compressed then Base64 encoded, so they are decompressed before
            // decoding into a bitmap; any failure is swallowed and the slot stays empty.
            final Bitmap bm = Tools.decodeBase64StringToBitmap(Tools.decompressString(base64));
            ((ImageView) findViewById(imgId)).setImageBitmap(bm);
            // An empty name keeps whatever label the layout already shows.
            if (nama != null && !nama.equals("")) {
                ((TextView) findViewById(txtId)).setText(nama);
            }
            findViewById(lytId).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showLargerImagePopup(view, bm);
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void showLargerImagePopup(View v, Bitmap bitmap) {
        // Inflated with a null parent because a PopupWindow supplies its own container.
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup, null);
        ((ImageView) inflate.findViewById(R.id.largerImageView)).setImageBitmap(bitmap);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 10dp margin converted to pixels, e.g. density 3 gives 30 px.
        int i = (int) (10.0f * displayMetrics.density);
        // Width is the screen width minus the margin on both sides, e.g. 1080 - 60 = 1020 px; -2
        // is WRAP_CONTENT for the height, and the final true makes it focusable.
        final PopupWindow popupWindow = new PopupWindow(inflate, displayMetrics.widthPixels - (i * 2), -2, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Gravity 17 is CENTER, so the popup is centred in the window regardless of which view was
        // tapped.
        popupWindow.showAtLocation(v, 17, 0, 0);
        ((ImageButton) inflate.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Atur tampilan: warna toolbar + bgnama + tombol + kartu TTD sesuai status.
     */
    private void pasangTampilanStatus() {
        View btn_setujui = findViewById(R.id.setujui);
        View btn_gagal = findViewById(R.id.gagal);
        View btn_setuj = findViewById(R.id.setuj);
        View btn_netral = findViewById(R.id.netral);
        View lyt_ttd_bm = findViewById(R.id.lyt_ttd_bm);
        View card_pernyataan = findViewById(R.id.card_pernyataan);
        CollapsingToolbarLayout ctl = findViewById(R.id.collapsing_toolbar);
        // Rejected: red colours, reset allowed, and the form reopened with the requested amount so
        // the application can be approved afterwards.
        if (sts.equals(STS_TOLAK)) {
            findViewById(R.id.bgnama).setBackgroundResource(R.color.red_400);
            btn_setujui.setVisibility(View.GONE);
            btn_gagal.setVisibility(View.VISIBLE);
            btn_setuj.setVisibility(View.GONE);
            btn_netral.setVisibility(View.VISIBLE);
            lyt_ttd_bm.setVisibility(View.VISIBLE);
            et_isi_jumlah();
            ctl.setContentScrimColor(getResources().getColor(R.color.red_400));
        } else if (sts.equals(STS_OKE)) {
            findViewById(R.id.bgnama).setBackgroundResource(R.color.green_400);
            btn_setujui.setVisibility(View.GONE);
            btn_setuj.setVisibility(View.VISIBLE);
            btn_gagal.setVisibility(View.GONE);
            btn_netral.setVisibility(View.VISIBLE);
            lyt_ttd_bm.setVisibility(View.GONE);
            ctl.setContentScrimColor(getResources().getColor(R.color.green_400));
        } else {
            // Neither rejected nor approved (any other status string lands here): blue colours,
            // only the approve group shown, the form open and the amount prefilled.
            findViewById(R.id.bgnama).setBackgroundResource(R.color.blue_400);
            btn_setujui.setVisibility(View.VISIBLE);
            btn_setuj.setVisibility(View.GONE);
            btn_gagal.setVisibility(View.GONE);
            btn_netral.setVisibility(View.GONE);
            lyt_ttd_bm.setVisibility(View.VISIBLE);
            et_isi_jumlah();
            ctl.setContentScrimColor(getResources().getColor(R.color.blue_400));
        }
        // Kartu pernyataan tanggung jawab ikut muncul bersamaan dengan kartu TTD manajer.
        card_pernyataan.setVisibility(lyt_ttd_bm.getVisibility());
    }

    /**
     * WebView: pakai JavaScriptInterface.setHeight(px) agar tinggi pas ke konten (tanpa scroll
     * di dalam WebView).
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        // The page reports its content height through the bridge so the WebView can sit inside the
        // outer scroll view without scrolling itself.
        webdetil = (WebView) findViewById(R.id.webdetil);
        WebSettings ws = webdetil.getSettings();
        ws.setJavaScriptEnabled(true);
        webdetil.setVerticalScrollBarEnabled(false);
        // Exposed to page scripts as window.AndroidBridge; bridge calls arrive off the main
        // thread, so the resize is posted with runOnUiThread.
        webdetil.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void setHeight(final int px) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        float density = getResources().getDisplayMetrics().density;
                        // The page reports CSS pixels; multiplying by density gives device pixels,
                        // e.g. 800 at density 2.5 becomes 2000.
                        int newH = (int) (px * density);
                        android.view.ViewGroup.LayoutParams lp = webdetil.getLayoutParams();
                        // Changes of 4dp or less are ignored, so tiny fluctuations in the reported
                        // height do not trigger a new layout pass.
                        if (Math.abs(lp.height - newH) > (int) (4 * density)) {
                            lp.height = newH;
                            webdetil.setLayoutParams(lp);
                        }
                    }
                });
            }
        }, "AndroidBridge");
        // Gagal muat halaman web (offline / server down):
        // sembunyikan progress, tampilkan "web_error" (ketuk untuk muat ulang).
        webdetil.setWebViewClient(new WebViewClient() {
            // Older callback, used on API levels where the request-based overload is not called.
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                tampilkanErrorWeb();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the main page switch to the error panel; failed sub-resources
                // such as images are ignored.
                if (request == null || request.isForMainFrame()) {
                    tampilkanErrorWeb();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the progress bar when loading ends, after an error as well as after
                // success.
                findViewById(R.id.web_progress).setVisibility(View.GONE);
            }
        });
        // The retry listener is attached before the first load, so the error panel can be tapped
        // as soon as it appears.
        webErrorListener();
        webdetil.loadUrl(Net.alamat(urlWebDetil()));
    }

    /**
     * Swaps the WebView for the tappable error panel; webErrorListener reverses this and reloads.
     */
    private void tampilkanErrorWeb() {
        findViewById(R.id.web_progress).setVisibility(View.GONE);
        findViewById(R.id.web_error).setVisibility(View.VISIBLE);
        webdetil.setVisibility(View.GONE);
    }

    /**
     * Panel "web_error" ketuk => sembunyikan error, tunjukkan progress, muat ulang halaman detil.
     */
    private void webErrorListener() {
        // Rebuilds the URL with the current id and token and loads it again instead of calling
        // reload(), so a first load that failed is retried in full.
        findViewById(R.id.web_error).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                findViewById(R.id.web_error).setVisibility(View.GONE);
                findViewById(R.id.web_progress).setVisibility(View.VISIBLE);
                webdetil.setVisibility(View.VISIBLE);
                webdetil.loadUrl(Net.alamat(urlWebDetil()));
            }
        });
    }

    /**
     * Modal zoom foto full-screen (overlay penuh + zoom/pan sentuh).
     * Mengembalikan Dialog supaya bisa di-show() dan di-dismiss() dari tombol tutup.
     */
    private Dialog modalZoom(String nama) {
        // Uses a fullscreen black theme without a title bar; the caller fills the zoom image and
        // shows the dialog.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_foto_zoom);
        ((TextView) dialog.findViewById(R.id.nama_foto_zoom)).setText(nama == null ? "" : nama);
        dialog.findViewById(R.id.tutup_foto_zoom).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Zooms an in-memory bitmap, used for the header photo, while tampilkanFotoZoomUrl handles
     * photos that come from a URL.
     */
    private void tampilkanFotoZoom(Bitmap bitmap, String nama) {
        Dialog dialog = modalZoom(nama);
        ((ZoomableImageView) dialog.findViewById(R.id.foto_zoom)).setImageBitmap(bitmap);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows only the up arrow, whose
        // tap goes to onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, finishes with RESULT_OK, the current status and
        // the position, so the caller can update its list row.
        Intent ho = new Intent();
        ho.putExtra("status_pengajuan", this.status_pengajuan);
        ho.putExtra("posisi", posisih);
        setResult(RESULT_OK, ho);
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the up arrow and returns the same result instead of a plain cancel.
        Intent ho = new Intent();
        ho.putExtra("status_pengajuan", this.status_pengajuan);
        ho.putExtra("posisi", posisih);
        setResult(RESULT_OK, ho);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Animasi container transform untuk shared element (masuk & balik)
        duration = getIntent().getLongExtra("EXTRA_DURATION", 400L);
        // Window transition features must be requested before super.onCreate and setContentView,
        // and the enter and return transforms are set here before any content is added.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        findViewById(android.R.id.content).setTransitionName("EXTRA_VIEW");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        getWindow().setSharedElementEnterTransition(buildContainerTransform(true));
        getWindow().setSharedElementReturnTransition(buildContainerTransform(false));
        // setContentView follows the transition setup; the views used below exist only after this
        // call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aproval_pengajuan_detil_web);

        // mode: "bm" (default) atau "korcab" — menentukan endpoint & kolom TTD manajer
        mode = getIntent().getStringExtra("mode");
        // Normalizes the mode; the branch below then chooses one set of endpoints and status
        // strings for the life of the screen.
        if (mode == null || !mode.equals("korcab")) {
            mode = "bm";
        }
        // In korcab mode the statuses are ditolakkorcab, okekorcab and waitkorcab; in bm mode
        // ditolakbm, okemgr and oke, where oke is the neutral status a reset restores.
        if (mode.equals("korcab")) {
            URL_TOLAK = BASE + "tolak_pengajuan_korcab.php";
            URL_APROVE = BASE + "aprove_pengajuan_korcab.php";
            URL_NETRAL = BASE + "netral_pengajuan_korcab.php";
            SYN_DETIL = BASE + "syn_detil_aproval_pengajuan_korcab.php";
            STS_TOLAK = "ditolakkorcab";
            STS_OKE = "okekorcab";
            STS_EDIT = "waitkorcab";
        } else {
            URL_TOLAK = BASE + "tolak_pengajuan.php";
            URL_APROVE = BASE + "aprove_pengajuan.php";
            URL_NETRAL = BASE + "netral_pengajuan.php";
            SYN_DETIL = BASE + "syn_detil_aproval_pengajuan.php";
            STS_TOLAK = "ditolakbm";
            STS_OKE = "okemgr";
            STS_EDIT = "oke";
        }
        // Member name, position, requested amount, phone and id come only from the launching
        // intent; the id is used by every request.
        this.extra_name = getIntent().getStringExtra("nama_agt");
        this.posisih = getIntent().getStringExtra("posisi");
        this.jumlah_pinjaman = getIntent().getStringExtra("jumlah_pinjaman");
        this.nohp = getIntent().getStringExtra("nohp");
        this.idpengajuan = getIntent().getStringExtra("id");

        this.clientid = getIntent().getStringExtra("clientid");
        // Logged-in user's name, nik and branch code, plus the member photo and branch name read
        // later, come from this preferences file.
        this.preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        this.nama_st = this.preferences.getString("nama", "");
        this.nik_st = this.preferences.getString("nik", "");
        this.kode_cabang = this.preferences.getString("kode_cabang_pengajuan", "");
        this.mHeaderImageView = findViewById(R.id.image);
        this.mHeaderTitle = findViewById(R.id.name);
        this.mHeaderTitle.setText(this.extra_name);
        ((TextView) findViewById(R.id.brief)).setText("Rp. " + jumlah_pinjaman + "\n" + getIntent().getStringExtra("jenispinjaman"));
        ((TextView) findViewById(R.id.namapinjaman)).setText("Pengajuan " + getIntent().getStringExtra("namapinjaman"));
        // Regional mode shows the branch name and the sixth signature card, and the form label
        // names the regional role.
        if (mode.equals("korcab")) {
            TextView tv_cab = findViewById(R.id.cabang);
            tv_cab.setVisibility(View.VISIBLE);
            tv_cab.setText(getIntent().getStringExtra("namacab"));
            findViewById(R.id.card_ttd6).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.label_isi_ttd)).setText("Isi Catatan dan TTD Korcab");
        } else {
            ((TextView) findViewById(R.id.label_isi_ttd)).setText("Isi Catatan dan TTD Manager Cabang");
        }

        // Teks pernyataan tanggung jawab dinamis sesuai peran (Manager Cabang / Korcab)
        cb_pernyataan = findViewById(R.id.cb_pernyataan);
        // The role word in the responsibility statement follows the mode.
        String peran = mode.equals("korcab") ? "Korcab" : "Manager Cabang";
        cb_pernyataan.setText("Saya telah membaca dan memahami hasil penilaian anggota di atas. Apabila penilaian anggota rendah namun pinjaman ini tetap saya setujui untuk dicairkan, saya selaku "
                + peran + " bersedia bertanggung jawab penuh atas risiko yang timbul di kemudian hari.");

        // Foto anggota dari preferences (string_foto_agt)
        String cfb = this.preferences.getString("string_foto_agt", "");
        // The member photo is stored compressed and Base64 encoded; any decode failure leaves
        // fotoHeader null.
        try {
            this.fotoHeader = Tools.decodeBase64StringToBitmap(Tools.decompressString(cfb));
        } catch (Exception e) {
            this.fotoHeader = null;
        }
        // The header is drawn even when fotoHeader is null, leaving the image to
        // Tools.displayImageOriginal.
        Tools.displayImageOriginal(this, this.mHeaderImageView, this.fotoHeader);
        // Ketuk foto => modal zoom full-screen (overlay, zoom/pan sentuh)
        this.mHeaderImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With no decoded photo a tap only shows a toast.
                if (fotoHeader == null) {
                    Toast.makeText(aproval_pengajuan_detil_web.this, "Foto anggota tidak ada", Toast.LENGTH_SHORT).show();
                } else {
                    tampilkanFotoZoom(fotoHeader, extra_name);
                }
            }
        });

        // The initial status comes from the sts extra; pasangTampilanStatus and clickAction then
        // call equals on it.
        this.status_pengajuan = this.sts = getIntent().getStringExtra("sts");
        pasangTampilanStatus();
        initToolbar();

        // Opens the signature activity only after the statement is checked; its result arrives in
        // onActivityResult under KODE_REQUEST_TTD.
        findViewById(R.id.btn_ambil_ttd).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Centang pernyataan wajib dulu sebelum bisa membubuhkan TTD
                if (!cb_pernyataan.isChecked()) {
                    // Without the check the warning dialog appears and the page scrolls to the
                    // statement card.
                    sorotPernyataan();
                    return;
                }
                // Passes the member, branch and loan details for the signature screen; nopu and
                // center are sent empty.
                Intent intent = new Intent(aproval_pengajuan_detil_web.this, ttd.class);
                intent.putExtra("jenis", "aproval");
                intent.putExtra("judul", mode.equals("korcab") ? "Tanda Tangan Korcab" : "Tanda Tangan Manager Cabang");
                // A missing clientid is sent as an empty string.
                intent.putExtra("noagt", clientid == null ? "" : clientid);
                intent.putExtra("namaagt", extra_name);
                intent.putExtra("kode_cabang", kode_cabang);
                intent.putExtra("nama_cabang", preferences.getString("cabang_pengajuan", ""));
                intent.putExtra("namapinjaman", getIntent().getStringExtra("namapinjaman"));
                intent.putExtra("jumlah", jumlah_pinjaman);
                intent.putExtra("nopu", "");
                intent.putExtra("center", "");
                startActivityForResult(intent, KODE_REQUEST_TTD);
            }
        });
        // Web page, photo strip, location and, at the end, the signature data are all started in
        // the same onCreate pass.
        setupWebView();
        muatFotoStrip();
        // The client is created before the permission check, so updates can start either here or
        // later from onRequestPermissionsResult.
        this.mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // Starts updates at once only if a permission is already held; otherwise the system dialog
        // is shown and its answer decides.
        if (checkLocationPermission()) {
            initializeLocationCallback();
            requestLocationUpdates();
        }
        final View parent_view = findViewById(R.id.parent_view);
        final View navigation = findViewById(R.id.navigation);
        // Runs on every layout pass to infer whether the soft keyboard is open from how much of
        // the root view is hidden.
        parent_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect rect = new Rect();
                parent_view.getWindowVisibleDisplayFrame(rect);
                // More than 150dp hidden below the visible frame counts as keyboard open and hides
                // the bottom navigation, e.g. at density 2.75 the threshold is 412 px.
                navigation.setVisibility(parent_view.getRootView().getHeight() - rect.bottom > ((int) (getResources().getDisplayMetrics().density * 150.0f)) ? View.GONE : View.VISIBLE);
            }
        });
        this.et_jumlahpinjaman = findViewById(R.id.setujubm);
        // Reformats the approved amount after each edit; clickAction removes the separators again
        // before parsing.
        this.et_jumlahpinjaman.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                try {
                    // Detached while editing because each setText would otherwise call this
                    // watcher again from inside itself.
                    et_jumlahpinjaman.removeTextChangedListener(this);
                    String value = et_jumlahpinjaman.getText().toString();
                    if (!value.equals("")) {
                        // A leading dot becomes "0.", so ".5" is replaced by "0.".
                        if (value.startsWith(".")) {
                            et_jumlahpinjaman.setText("0.");
                        }
                        // A leading zero not followed by a dot empties the field, e.g. "05"
                        // becomes "".
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_jumlahpinjaman.setText("");
                        }
                        // Separators are removed and the number is reformatted by
                        // Tools.getDecimalFormattedString, for example "2500000" after the user
                        // types its last digit.
                        String tanpaKoma = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                        if (!tanpaKoma.equals("")) {
                            et_jumlahpinjaman.setText(Tools.getDecimalFormattedString(tanpaKoma));
                        }
                        EditText editText = et_jumlahpinjaman;
                        // Puts the cursor back at the end, since setText moved it to the start.
                        editText.setSelection(editText.getText().toString().length());
                    }
                    // Reattached on both the normal and the exception path so formatting continues
                    // for later edits.
                    et_jumlahpinjaman.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_jumlahpinjaman.addTextChangedListener(this);
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        // The signature request is sent last, after the views it fills have been set up.
        load_detil();
    }

    @Override
    public void onDestroy() {
        // Stops location updates when the screen closes without a fix, since handleLocation only
        // stops them after one.
        if (!(this.mFusedLocation == null || this.mLocationCallback == null)) {
            this.mFusedLocation.removeLocationUpdates(this.mLocationCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request made in checkLocationPermission; granting either fine
        // or coarse location starts the updates.
        if (requestCode == 1 && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
            initializeLocationCallback();
            requestLocationUpdates();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the signature activity's successful result carrying data.
        if (requestCode == KODE_REQUEST_TTD && resultCode == RESULT_OK && data != null) {
            String ttd = data.getStringExtra("ttd");
            if (ttd != null && !ttd.equals("")) {
                // The compressed string is stored before the preview is decoded, so a preview
                // decode failure still leaves a signature that approval will send.
                ttd_compressed = ttd;
                try {
                    // Shows the new signature in the form and hides the prompt; aprove_pengajuan
                    // reverses both after a successful approval.
                    Bitmap bm = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd));
                    ((ImageView) findViewById(R.id.foto_ttd_baru)).setImageBitmap(bm);
                    findViewById(R.id.hint_ttd_baru).setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Sorot kartu pernyataan tanggung jawab ketika TTD/persetujuan diklik tanpa centang:
     * dialog peringatan + scroll ke kartu.
     */
    private void sorotPernyataan() {
        // Shows the warning first, then scrolls the statement card into view.
        new CustomDialog_gagal(this, "Belum Dicentang", "Silakan baca hasil penilaian anggota terlebih dahulu, lalu centang pernyataan tanggung jawab di atas sebelum melanjutkan proses persetujuan.").show();
        final NestedScrollView scroll = findViewById(R.id.scroll_detil);
        final View card = findViewById(R.id.card_pernyataan);
        final View form = findViewById(R.id.lyt_form);
        // Posted so the scroll happens after pending layout, when the view positions are current.
        scroll.post(new Runnable() {
            public void run() {
                // Adds the form's top to the card's top to get the card's position within the
                // scroll content when the card is laid out inside lyt_form.
                scroll.smoothScrollTo(0, form.getTop() + card.getTop());
            }
        });
    }

    private void ubah_status(String url, final String stsubah, final String etambahan) {
        // Same in-flight guard as approval; both listeners clear it.
        sedangProses = true;
        Request request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                sedangProses = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The same "oke" check as aprove_pengajuan; any other result shows the failure
                    // dialog.
                    if (jsonObject.getJSONArray("data").getJSONObject(0).getString("hasil").trim().equals("oke")) {
                        CustomDialog dialogBerhasil = new CustomDialog(aproval_pengajuan_detil_web.this, "Berhasil", "Pengajuan Ibu " + extra_name + " " + etambahan);
                        aproval_pengajuan_detil_web.this.dialog = dialogBerhasil;
                        aproval_pengajuan_detil_web.this.dialog.show();
                        // Update status di layar lalu muat ulang detil web
                        status_pengajuan = sts = stsubah;
                        // Redraws the colours, buttons and form for the new status, which is
                        // either this mode's rejected or neutral status.
                        pasangTampilanStatus();
                        // Unchecking the statement forces it to be checked again before a new
                        // signature or approval.
                        cb_pernyataan.setChecked(false);
                        // Kosongkan foto TTD manajer
                        ImageView foto_ttd = findViewById(mode.equals("korcab") ? R.id.foto_ttd6 : R.id.foto_ttd5);
                        // Clears the manager signature slot for this mode, slot 6 for korcab and
                        // slot 5 for bm, because the new status no longer carries an approval.
                        foto_ttd.setImageResource(0);
                        // Reloads the server page so it reflects the changed status.
                        aproval_pengajuan_detil_web.this.webdetil.reload();
                        return;
                    }
                    new CustomDialog_gagal(aproval_pengajuan_detil_web.this, "Maaf", "Proses gagal").show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(aproval_pengajuan_detil_web.this, "Gagal memproses 1", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                sedangProses = false;
                Toast.makeText(aproval_pengajuan_detil_web.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();
            }
        }) {
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                // Only the id is sent; the endpoint URL alone decides whether the change is a
                // reject or a reset.
                hashMap.put("idpengajuan", idpengajuan);
                return hashMap;
            }
        };
        // Same policy as approval: 30-second timeout and no automatic resend of the POST.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        Net.queue(this).add(request);
    }

}
