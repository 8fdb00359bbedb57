/*
 * Lets a staff member type an eight-box verification code and turns it into a sync run. Tapping
 * the button leads to a confirmation dialog, then cek_kode posts the code. On success
 * cek_trx_staff asks the server which centers this staff member has already worked today, and the
 * user chooses whether to pull those transactions before loading_btc opens with the staff details.
 * The static nama_st, nik_st and kode_ver carry data between these steps. While a request runs,
 * loading is shown in place of tombol_verifikasi.
 */
package id.co.ixvonex.mdismojava;

import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class verifikasi extends AppCompatActivity {
    private SharedPreferences preferences;
    /**
     * Both are read from preferences in onCreate and default to empty strings. nama_st greets the
     * user in dialogs, and nik_st is the only parameter cek_absen_hris sends.
     */
    public static String nama_st, nik_st;
    /**
     * Set from the boxes on each button tap, then read by konfirm_sinkron's message, by cek_kode's
     * POST body and in the call to cek_trx_staff, so it must stay unchanged across those steps.
     */
    public static String kode_ver;

    /**
     * loading and tombol_verifikasi are toggled as a pair: while a request is pending the button
     * is gone, so the code cannot be sent twice, and the failure paths bring the button back.
     */
    private ProgressBar loading;
    private Button tombol_verifikasi;
    private EditText kode_verifikasi;
    /**
     * URL_CEK_TRX is used by cek_trx_staff, URL_VERIFIKASI by cek_kode and URL_CEK by
     * cek_absen_hris.
     */
    private static String URL_CEK_TRX = "https://www.appserver.example/mdismo/dev_cek_trx_staff.php";
    private static String URL_VERIFIKASI = "https://www.appserver.example/mdismo/dev_veri_new.php";
    private static String URL_CEK = "https://appserver.example/hris/cek_abs_nik.php";

    @Override
    public void onCreate(Bundle savedstate) {
        super.onCreate(savedstate);
        setContentView(R.layout.activity_verification_image);

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        loading = findViewById(R.id.loading);
        tombol_verifikasi = findViewById(R.id.sinkron_tombol);

        // Missing keys leave the name and nik empty, and the later dialogs and requests then use
        // empty strings.
        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");

        // All three setup steps look up views, so they must run after setContentView.
        initToolbar();
        setupOtpInputs();
        setupClearButton();
    }

    /**
     * Links the eight boxes so that typing a character moves forward and deleting from an empty
     * box moves back.
     */
    private void setupOtpInputs() {
        // The order of this array sets the navigation order between the boxes.
        EditText[] edits = {
            findViewById(R.id.otp1), findViewById(R.id.otp2),
            findViewById(R.id.otp3), findViewById(R.id.otp4),
            findViewById(R.id.otp5), findViewById(R.id.otp6),
            findViewById(R.id.otp7), findViewById(R.id.otp8)
        };

        for (int i = 0; i < edits.length; i++) {
            final int index = i;
            edits[i].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override public void afterTextChanged(Editable s) {
                    // Typing into otp3 (index 2) makes its length 1 and moves focus to otp4. In
                    // otp8 (index 7) focus stays put. A length other than 1, such as after
                    // clearing, never moves focus.
                    if (s.length() == 1 && index < edits.length - 1) {
                        edits[index + 1].requestFocus();
                    }
                }
            });

            edits[i].setOnKeyListener(new View.OnKeyListener() {
                @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            // Backspace on an empty box at index > 0 moves to the previous box and
                            // clears it, so one press removes the previous digit. On otp1 nothing
                            // extra happens.
                            if (edits[index].getText().toString().isEmpty() && index > 0) {
                                edits[index - 1].requestFocus();
                                edits[index - 1].setText("");
                            }
                        }
                    }
                    // Returning false lets the field still handle the key, so backspace in a
                    // non-empty box deletes its character as usual.
                    return false;
                }
            });
        }
    }

    private void setupClearButton() {
        TextView btnClear = findViewById(R.id.btn_clear);
        EditText[] edits = {
            findViewById(R.id.otp1), findViewById(R.id.otp2),
            findViewById(R.id.otp3), findViewById(R.id.otp4),
            findViewById(R.id.otp5), findViewById(R.id.otp6),
            findViewById(R.id.otp7), findViewById(R.id.otp8)
        };
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Each setText("") fires afterTextChanged with length 0, which does not move
                // focus, so focus is sent back to otp1 explicitly after the loop.
                for (EditText e : edits) e.setText("");
                edits[0].requestFocus();
            }
        });
    }

    /**
     * Joins the boxes in order; empty boxes add nothing. For example, "1", "" and "3" in the first
     * three boxes with the rest empty give "13", so neither the length nor the positions are
     * checked.
     */
    private String getOtpCode() {
        EditText[] edits = {
            findViewById(R.id.otp1), findViewById(R.id.otp2),
            findViewById(R.id.otp3), findViewById(R.id.otp4),
            findViewById(R.id.otp5), findViewById(R.id.otp6),
            findViewById(R.id.otp7), findViewById(R.id.otp8)
        };
        StringBuilder sb = new StringBuilder();
        for (EditText e : edits) sb.append(e.getText().toString());
        return sb.toString();
    }

    public void clickAction(View v) {
        // Only the sync button acts; any other view passed in is ignored.
        if (v.getId() == R.id.sinkron_tombol) {
            kode_ver = getOtpCode();
            // The code is rejected only when every box is empty; a partly filled code such as
            // "123" still goes on to confirmation.
            if (kode_ver.isEmpty()) {
                Toast.makeText(this, "Tolong masukan kode verifikasi", Toast.LENGTH_SHORT).show();
            } else {
                konfirm_sinkron();
            }
        }
    }

    public static void setSystemBarColor(Activity act, @ColorRes int color) {
        Window window = act.getWindow();
        // The status bar colour only takes effect when system bar backgrounds are drawn and
        // translucent status is off, which is why both flags change before the colour is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(act.getResources().getColor(color));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A null title leaves the toolbar without text, and the up arrow enabled here is handled
        // in onOptionsItemSelected.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setSystemBarColor(this, R.color.grey_900);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The up arrow closes this screen, any other item only shows a toast with its title, and
        // super is called in both cases.
        if (id == android.R.id.home) finish();
        else Toast.makeText(getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(menuItem);
    }


    private String rupiah(long n) {
        // Uses Indonesian grouping, so 1500000 becomes "Rp 1.500.000".
        return "Rp " + NumberFormat.getInstance(new Locale("in", "ID")).format(n);
    }

    /**
     * Sebelum sinkron: cek apakah staff ini sudah mengerjakan center hari ini di server.
     * Kalau ada, tawarkan tarik transaksinya sekalian. Kalau endpoint gagal,
     * dianggap tidak ada data dan alur ke loading_btc tetap jalan.
     */
    private void cek_trx_staff(String kode, String nik, String nama, String cabang, String kode_cabang) {
        // cek_kode has already shown the spinner; it is set again because this request may also be
        // started on its own.
        loading.setVisibility(View.VISIBLE);
        tombol_verifikasi.setVisibility(View.GONE);
        StringRequest post = new StringRequest(Request.Method.POST, URL_CEK_TRX,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.setVisibility(View.GONE);
                        tombol_verifikasi.setVisibility(View.VISIBLE);
                        String ringkasan = "";
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only stat "1" builds a summary. Any other stat leaves ringkasan
                            // empty and leads to the plain confirmation.
                            if (json.getString("stat").equals("1")) {
                                JSONArray arr = json.getJSONArray("center");
                                StringBuilder sb = new StringBuilder();
                                // With stat "1" and an empty array, the summary is still non-empty
                                // ("Sudah mengerjakan 0 center"), so the has-data dialog appears.
                                sb.append("Sudah mengerjakan ").append(arr.length()).append(" center :\n");
                                for (int x = 0; x < arr.length(); x++) {
                                    JSONObject o = arr.getJSONObject(x);
                                    // Each entry needs centerid, centername, jml_anggota,
                                    // total_masuk and total_keluar. If one is missing or has the
                                    // wrong type, the loop throws before ringkasan is assigned, so
                                    // the whole summary is dropped and the plain confirmation
                                    // follows.
                                    sb.append("• ").append(o.getString("centerid"))
                                      .append(" ").append(o.getString("centername")).append("\n")
                                      .append("   ").append(o.getInt("jml_anggota")).append(" anggota, ")
                                      .append(rupiah(o.getLong("total_masuk")));
                                    long k = o.getLong("total_keluar");
                                    // Withdrawals are shown only when positive, for example "3
                                    // anggota, Rp 250.000, tarikan Rp 50.000".
                                    if (k > 0) sb.append(", tarikan ").append(rupiah(k));
                                    sb.append("\n");
                                }
                                ringkasan = sb.toString();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Gagal baca = diperlakukan seolah belum ada data
                        }
                        // An empty summary covers every case of no data, a non-"1" stat and a
                        // parse failure, so each of these continues without offering a pull.
                        if (ringkasan.equals("")) {
                            konfirm_nik(kode, nik, nama, cabang, kode_cabang);
                        } else {
                            konfirm_nik_ada_data(kode, nik, nama, cabang, kode_cabang, ringkasan);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.setVisibility(View.GONE);
                        tombol_verifikasi.setVisibility(View.VISIBLE);
                        // Tidak bisa dicek => teruskan tanpa tarik data transaksi
                        konfirm_nik(kode, nik, nama, cabang, kode_cabang);
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mah = new HashMap<>();
                // nik and the branch code are posted as form fields; the branch code is the
                // kode_cabang received from cek_kode.
                mah.put("nik", nik);
                mah.put("cabang", kode_cabang);
                return mah;
            }
        };
        Net.queue(this).add(post);
    }

    /** Konfirmasi sinkron tanpa menarik data transaksi. */
    private void konfirm_nik(final String kode, final String nik, final String nama,
                             final String cabang, final String kode_cabang) {
        AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);
        alert_builder.setTitle("Kode Benar");
        alert_builder.setMessage("Tertuju untuk staff : "+"\n"
                + nik + "\n"
                + nama + "\n"
                + cabang + "\n "+"");
        alert_builder.setPositiveButton("Lanjut Sinkron", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Passes "tidak" as tarik_trx, so no transaction pull is requested.
                lanjut_sinkron(kode, nik, nama, cabang, kode_cabang, "tidak");
            }
        });

        // With a null listener, Batal only dismisses, leaving the entered code on screen for
        // another try.
        alert_builder.setNegativeButton("Batal", null);

        alert_builder.show();
    }

    /**
     * Konfirmasi sinkron bila staff sudah punya transaksi hari ini:
     * tarik transaksinya sekalian, sinkron saja, atau batal.
     */
    private void konfirm_nik_ada_data(final String kode, final String nik, final String nama,
                                      final String cabang, final String kode_cabang, String ringkasan) {
        AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);
        alert_builder.setTitle("Staff Ini Sudah Bekerja Hari Ini");
        alert_builder.setMessage("Tertuju untuk staff : \n"
                + nik + "\n"
                + nama + "\n"
                + cabang + "\n\n"
                + ringkasan + "\n"
                + "Data transaksi di atas ikut ditarik ke HP ini?");
        alert_builder.setPositiveButton("YA, TARIK SEKALIAN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // "ya" is the only value sent as tarik_trx that requests pulling the listed
                // transactions.
                lanjut_sinkron(kode, nik, nama, cabang, kode_cabang, "ya");
            }
        });
        // The neutral button syncs exactly as konfirm_nik's Lanjut Sinkron does, with tarik_trx
        // "tidak".
        alert_builder.setNeutralButton("SINKRON SAJA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                lanjut_sinkron(kode, nik, nama, cabang, kode_cabang, "tidak");
            }
        });
        alert_builder.setNegativeButton("BATAL", null);
        alert_builder.show();
    }

    private void lanjut_sinkron(String kode, String nik, String nama, String cabang, String kode_cabang, String tarik) {
        // This activity is not finished here, so pressing back from loading_btc returns to the
        // code screen.
        Intent intent = new Intent(verifikasi.this, loading_btc.class);
        intent.putExtra("kode",kode);
        intent.putExtra("nik",nik);
        intent.putExtra("nama",nama);
        // kode_cabang carries the branch code and cabang the branch name, in the order cek_kode
        // passed them.
        intent.putExtra("kode_cabang",kode_cabang);
        intent.putExtra("cabang",cabang);
        intent.putExtra("tarik_trx",tarik);
        startActivity(intent);
    }




    private void konfirm_sinkron(){
        AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);
        // Shows the stored name and the code just read from the boxes, so the user can check the
        // code before any request is sent.
        alert_builder.setMessage("Halo "+nama_st+""+"\n" +
                "Yakin ingin mensinkron data anggota dan BTC hari ini dengan kode "+kode_ver+" ?");
        alert_builder.setPositiveButton("OKE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                cek_kode();


            }
        });

        // Nanti Saja dismisses without sending anything.
        alert_builder.setNegativeButton("Nanti Saja", null);

        alert_builder.show();
    }

    /**
     * Posts nik_st to check attendance. Stat "1" opens the sync confirmation, stat "0" reports
     * that no attendance was recorded, and a parse failure or network error shows the offline
     * message.
     */
    private void cek_absen_hris(){
        loading.setVisibility(View.VISIBLE);
        tombol_verifikasi.setVisibility(View.GONE);
        StringRequest post = new StringRequest(Request.Method.POST, URL_CEK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String stat = jsonObject.getString("stat");
                            if (stat.equals("1")) {
                                konfirm_sinkron();


                            }
                            if (stat.equals("0")){
                                gagal_kode("Maaf "+nama_st+""+"\n Anda terdeteksi belum melakukan absen");
                                loading.setVisibility(View.GONE);
                                tombol_verifikasi.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();



                                // A response that cannot be parsed is reported with the same
                                // offline message as a network error.
                                gagal_kode("Device anda masih offline "+"\n"+"Harap ulangi verifikasi "+"\n"+"dan cek koneksi anda "+"");
                                loading.setVisibility(View.GONE);
                                tombol_verifikasi.setVisibility(View.VISIBLE);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        gagal_kode("Device anda masih offline "+"\n"+"Harap ulangi verifikasi "+"\n"+"dan cek koneksi anda"+"");
                        loading.setVisibility(View.GONE);
                        tombol_verifikasi.setVisibility(View.VISIBLE);

                    }
                }

        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mah = new HashMap<String, String>();
                mah.put("nik", nik_st);
                return mah;
            }
        };

        Net.queue(this).add(post);

    }


    /**
     * Posts kode_ver and branches on the returned stat: 1 continues to the transaction check, 2
     * means the code is already used, and 3 means it is wrong.
     */
    private void cek_kode() {
        loading.setVisibility(View.VISIBLE);
        tombol_verifikasi.setVisibility(View.GONE);
        StringRequest post = new StringRequest(Request.Method.POST, URL_VERIFIKASI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String stat = jsonObject.getString("stat");
                            // All five fields are read before stat is checked, so a response
                            // missing any of them, even for stat 2 or 3, lands in the catch and
                            // shows the offline message.
                            String cabang = jsonObject.getString("cabang");
                            String nama_cabang = jsonObject.getString("nama_cabang");
                            String nama = jsonObject.getString("nama");
                            String nik = jsonObject.getString("nik");

                            if (stat.equals("1")){
                                // The branch name goes into cek_trx_staff's cabang parameter and
                                // the branch code into kode_cabang. The spinner stays visible
                                // because cek_trx_staff keeps it shown until its own response.
                                cek_trx_staff(kode_ver, nik, nama, nama_cabang, cabang); // stat=1 => cek transaksi staff dulu sebelum sinkron


                            }
                            if (stat.equals("2")){
                                gagal_kode("Kode sudah terpakai");
                                loading.setVisibility(View.GONE);
                                tombol_verifikasi.setVisibility(View.VISIBLE);

                            }
                            if (stat.equals("3")){
                                gagal_kode("Kode salah, harap cek kembali");
                                loading.setVisibility(View.GONE);
                                tombol_verifikasi.setVisibility(View.VISIBLE);

                            }


                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();



                            gagal_kode("Device anda masih offline "+"\n"+"Harap ulangi verifikasi "+"\n"+"dan cek koneksi anda "+"");
                            loading.setVisibility(View.GONE);
                            tombol_verifikasi.setVisibility(View.VISIBLE);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        gagal_kode("Device anda masih offline "+"\n"+"Harap ulangi verifikasi "+"\n"+"dan cek koneksi anda"+"");
                        loading.setVisibility(View.GONE);
                        tombol_verifikasi.setVisibility(View.VISIBLE);

                    }
                }

        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mah = new HashMap<String, String>();
                // Only the code is sent; the staff's identity comes back in the response and is
                // not taken from preferences.
                mah.put("kode", kode_ver);
                return mah;
            }
        };

        Net.queue(this).add(post);

    }

    /**
     * Shows a message with a single OKE button that only dismisses the dialog.
     */
    private void gagal_kode(String pesan) {
        AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);
        alert_builder.setTitle("Mohon Maaf");
        alert_builder.setMessage(pesan);

        alert_builder.setNegativeButton("OKE", null);
        alert_builder.show();

    }
}
