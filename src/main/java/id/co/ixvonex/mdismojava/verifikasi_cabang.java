/*
 * Verifies an eight-character code for a branch before data synchronisation starts. The user types
 * the code into eight single-character boxes, and tapping the sync button joins them and posts the
 * stored NIK to an attendance check. Only a "stat" of "1" there leads to a confirmation dialog,
 * and its OK posts the code for verification. A "stat" of "1" from that service shows the code's
 * branch, and confirming opens load_pengajuan_new. The static kode_ver, nama_st and nik_st carry
 * the code, name and NIK between these steps, while the spinner and button swap visibility during
 * requests.
 */
package id.co.ixvonex.mdismojava;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class verifikasi_cabang extends AppCompatActivity {
    private ProgressBar loading;
    private Button tombol_verifikasi;
    private SharedPreferences preferences;
    private EditText kode_verifikasi;
    /**
     * Static, so every instance shares them: nama_st and nik_st are loaded in onCreate, and
     * kode_ver is set on each sync tap. The requests and dialogs read them later instead of taking
     * parameters.
     */
    public static String kode_ver, nama_st, nik_st;
    private static String URL_CEK = "https://coop.example/hris/cek_abs_nik.php";
    private static String URL_VERIFIKASI = "https://www.coop.example/mdismo/dev_veri_cabang.php";

    /**
     * Shown after the code is accepted; cabang is the branch name and kode_cabangs its code, in
     * the order cek_kode passes them. Only the positive button moves on; "Batal" just closes the
     * dialog.
     */
    private void konfirm_nik(String kode, String cabang, String kode_cabangs) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Kode Benar");
        dialogBuilder.setMessage("Tertuju untuk cabang : \n" +kode_cabangs+"\n"+cabang+"\n ");

        dialogBuilder.setPositiveButton("Lanjut Sinkron", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The three extras carry the verified code plus the branch code and name, so these
                // key strings must match what load_pengajuan_new reads.
                Intent boom = new Intent(verifikasi_cabang.this, load_pengajuan_new.class);
                boom.putExtra("kode", kode);

                boom.putExtra("kode_cabang_pengajuan", kode_cabangs);
                boom.putExtra("cabang_pengajuan", cabang);

                startActivity(boom);
            }
        });
        dialogBuilder.setNegativeButton("Batal", null);

        dialogBuilder.show();
    }

    /**
     * Second step, reached only when the attendance check returned "1"; confirming runs cek_kode,
     * and declining leaves the code unsent.
     */
    private void konfirm_sinkron() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Halo " + nama_st + "\n" + "Yakin ingin mensinkron data center, anggota dan pengajuan dengan kode " + kode_ver + " ?");

        dialogBuilder.setPositiveButton("OKE", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                cek_kode();
            }
        });
        dialogBuilder.setNegativeButton("Nanti Saja", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                loading.setVisibility(View.GONE);
                tombol_verifikasi.setVisibility(View.VISIBLE);
            }
        });

        dialogBuilder.show();
    }

    /**
     * First network step: posts the stored NIK and branches on the "stat" field of the JSON reply.
     * "1" moves to konfirm_sinkron without restoring the button, since cek_kode shows the spinner
     * again; "0" means no attendance record and re-enables the button.
     */
    private void cek_absen_hris() {
        loading.setVisibility(View.VISIBLE);
        tombol_verifikasi.setVisibility(View.GONE);
        // It is a POST, so the map from getParams is sent as the form body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CEK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String stat = jsonObject.getString("stat");
                            //cek status response dari servis
                            if (stat.equals("1")) {
                                konfirm_sinkron();
                            }
                            if (stat.equals("0")) {
                                gagal_kode("Maaf "+nama_st+"\n Anda terdeteksi belum melakukan absen");
                                loading.setVisibility(View.GONE);
                                tombol_verifikasi.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda ");
                            loading.setVisibility(View.GONE);
                            tombol_verifikasi.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Any transport failure, such as no connection or a timeout, takes this path
                    // and gives the button back so the user can retry.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //tampilkan error
                        gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda");
                        loading.setVisibility(View.GONE);
                        tombol_verifikasi.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // nik_st comes from preferences and is "" when none was saved; it is sent as is.
                hashMap.put("nik", nik_st);

                return hashMap;
            }
        };
        Net.queue(this).add(stringRequest);
    }

    /**
     * Second network step: posts kode_ver and, on a "stat" of "1", opens konfirm_nik with the
     * branch from the reply; "3" means the code was rejected.
     */
    private void cek_kode() {
        loading.setVisibility(View.VISIBLE);
        tombol_verifikasi.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_VERIFIKASI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String stat = jsonObject.getString("stat");

                            // Both branch keys are read before stat is checked, so a reply missing
                            // either one goes to the catch block and shows the offline message
                            // even when the code was wrong.
                            String kode_cabang = jsonObject.getString("cabang");
                            String d_cabang = jsonObject.getString("nama_cabang");
                            //cek status response dari servis
                            if (stat.equals("1")) {
                                konfirm_nik(kode_ver,d_cabang,kode_cabang);
                                loading.setVisibility(View.GONE);
                                tombol_verifikasi.setVisibility(View.VISIBLE);
                            }
                            if (stat.equals("3")) {
                                gagal_kode("Kode salah, harap cek kembali");
                                loading.setVisibility(View.GONE);
                                tombol_verifikasi.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda ");
                            loading.setVisibility(View.GONE);
                            tombol_verifikasi.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //tampilkan error
                        gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda");
                        loading.setVisibility(View.GONE);
                        tombol_verifikasi.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("kode", kode_ver);

                return hashMap;
            }
        };
        Net.queue(this).add(stringRequest);
    }

    /**
     * Shared error dialog for every failure path; it has only a dismiss button and never touches
     * the spinner, so each caller restores the spinner and button itself.
     */
    private void gagal_kode(String pesan) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Mohon Maaf");
        dialogBuilder.setMessage(pesan);

        dialogBuilder.setNegativeButton("OKE", null);

        dialogBuilder.show();
    }

    /**
     * Joins the eight boxes in order, and empty boxes add nothing: boxes holding "A" and "B" with
     * six empty ones give "AB". clickAction blocks only a fully empty result, so a partial code is
     * still sent.
     */
    private String getOtpCode() {
        EditText otp1 = findViewById(R.id.otp1);
        EditText otp2 = findViewById(R.id.otp2);
        EditText otp3 = findViewById(R.id.otp3);
        EditText otp4 = findViewById(R.id.otp4);
        EditText otp5 = findViewById(R.id.otp5);
        EditText otp6 = findViewById(R.id.otp6);
        EditText otp7 = findViewById(R.id.otp7);
        EditText otp8 = findViewById(R.id.otp8);

        StringBuilder sb = new StringBuilder();
        sb.append(otp1.getText().toString());
        sb.append(otp2.getText().toString());
        sb.append(otp3.getText().toString());
        sb.append(otp4.getText().toString());
        sb.append(otp5.getText().toString());
        sb.append(otp6.getText().toString());
        sb.append(otp7.getText().toString());
        sb.append(otp8.getText().toString());
        return sb.toString();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        verifikasi_cabang.setSystemBarColor(this, R.color.grey_900);
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared for
     * setStatusBarColor to take effect. resId is a colour resource id, not a colour value.
     */
    public static void setSystemBarColor(Activity act,
                                         int resId) {
        Window window = act.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(act.getResources().getColor(resId));
    }

    /**
     * Empties all eight boxes and returns focus to the first. Each setText("") fires that box's
     * watcher with length 0, which moves no focus, so the final requestFocus decides where the
     * cursor ends.
     */
    private void setupClearButton() {
        TextView textView = (TextView) findViewById(R.id.btn_clear);
        EditText edits[] = new EditText[]{
                findViewById(R.id.otp1), findViewById(R.id.otp2), findViewById(R.id.otp3), findViewById(R.id.otp4), findViewById(R.id.otp5), findViewById(R.id.otp6), findViewById(R.id.otp7), findViewById(R.id.otp8)};

        textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            for (EditText edit : edits) {
                                                edit.setText("");
                                            }
                                            edits[0].requestFocus();
                                        }
                                    }
        );
    }

    private void setupOtpInputs() {

        final EditText edits[] = new EditText[]{
                findViewById(R.id.otp1), findViewById(R.id.otp2), findViewById(R.id.otp3), findViewById(R.id.otp4), findViewById(R.id.otp5), findViewById(R.id.otp6), findViewById(R.id.otp7), findViewById(R.id.otp8)};

        // pos is copied into a final local because the listeners capture it; each box's watcher
        // and key listener act on their own index.
        for (int i = 0; i < edits.length; i++) {
            final int pos = i;
            // setelah satu digit diisi, fokus pindah ke kotak berikutnya
            edits[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Advances only when the box holds exactly one character; the last box (pos 7)
                    // has no next box, so focus stays there.
                    if (s.length() == 1) {
                        if (pos < edits.length - 1)
                            edits[pos + 1].requestFocus();
                    }
                }
            }
            );

            // tombol hapus pada kotak kosong kembali ke kotak sebelumnya dan mengosongkannya
            edits[i].setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete on an empty box that is not the first moves back one box and clears
                    // it: delete in an empty otp3 focuses otp2 and empties it. Returning false
                    // lets the normal delete handling run as well.
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_DEL

                            && edits[pos].getText().toString().isEmpty()

                            && pos > 0) {
                        edits[pos - 1].requestFocus();
                        edits[pos - 1].setText("");
                    }
                    return false;
                }
            });
        }
    }
    /**
     * Only the sync button id is handled; any other view falls through the switch and nothing
     * happens.
     */
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.sinkron_tombol:

                // Rebuilt on every tap, so kode_ver always reflects the boxes at the moment of the
                // tap.
                kode_ver = getOtpCode();

                if (kode_ver.isEmpty()) {
                    Toast.makeText(verifikasi_cabang.this, "Tolong masukan kode verifikasi", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    cek_absen_hris();
                }

                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifikasi_cabang);

        // Name and NIK default to "" when the preference file lacks them, and those empty values
        // then go into the greeting and the attendance request.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        // loading and tombol_verifikasi must be bound here, before any request, because every
        // response handler toggles them.
        loading = (ProgressBar) findViewById(R.id.loading);
        tombol_verifikasi = (Button) findViewById(R.id.sinkron_tombol);

        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");
        initToolbar();
        setupOtpInputs();
        setupClearButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow (android.R.id.home) closes this screen, and any other item just
        // shows its title; super is always called afterwards.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            default:
                Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }
}
