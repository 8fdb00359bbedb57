/*
 * Plays a splash animation on the logo, then shows a login form and sends the user to
 * MainActivity, either at once when a stored login flag is set or after a successful server login.
 * The staff login posts the NIK, password, Android ID and a hard-coded version code. The JSON
 * reply decides whether this device matches the one the server holds, still has to be registered,
 * or is refused with a dialog. A second, two-step trainee path checks a code with a GET request,
 * then posts a name plus device details. Both paths write the same SharedPreferences keys, and
 * that is how later launches skip the form.
 */
package id.co.ixvonex.mdismojava;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Login endpoint. It receives nik, password, devid and versi, and answers with JSON holding a
     * "sukses" flag and a "login" array.
     */
    private static String URL_LOGIN = "https://app-server.example/regist/login_mdismo.php";
    /**
     * Device-registration endpoint shared by daftar_device and daftar_device_login. Both compare
     * its plain-text reply against one fixed string.
     */
    private static final String URL = "https://app-server.example/mdismo/simpan_device.php";

    private static final String KEY_NAME = "hriskomida";

    /**
     * nikinput and password are bound in onCreate. The registration requests read the NIK from
     * nikinput only when Volley builds the body, so the field must still hold the login NIK at
     * that moment.
     */
    private EditText nikinput, password, mnik;
    private Button btn_login;
    private SharedPreferences preferences;
    private ProgressBar loading;
    /**
     * Kept as a field so the response and error listeners of daftar_device can dismiss the same
     * progress dialog.
     */
    private AlertDialog progressDialog;

    private androidx.biometric.BiometricPrompt biometricPrompt;
    private androidx.biometric.BiometricPrompt.PromptInfo promptInfo;

    private androidx.biometric.BiometricPrompt biometricPrompt2;
    private androidx.biometric.BiometricPrompt.PromptInfo promptInfo2;

    /**
     * Filled from Build and system properties in onCreate and read by every request body. onCreate
     * must therefore run before any request is queued.
     */
    public static String RELEASE;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String BRAND;
    public static String OSNAME;
    public static String OSVERSION;
    public static String ID ;
    public static String MANUFACTURER;
    public static String SERIAL;
    public static String USER;
    public static String HOST;


    /**
     * devid holds this device's ANDROID_ID and is compared with the devid the server has stored.
     * versionCode is set once in onCreate.
     */
    String devid;
    String nik;
    String versionCode;

    /**
     * Back never leaves the screen directly, because the default behaviour is not called. It opens
     * a non-cancelable confirmation dialog instead: btn_dialog closes the whole task via
     * finishAffinity, and batal only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        View dialog =
                LayoutInflater.from(SplashScreen.this).inflate(
                        R.layout.dialog,
                        viewGroup,
                        false
                );
        builder.setView(dialog);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        TextView batal = dialog.findViewById(R.id.batal);
        Button btn_dialog = dialog.findViewById(R.id.btn_dialog);


        // A transparent window background lets the inflated layout's own shape show, instead of
        // the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows ket in a non-cancelable dialog whose single button only dismisses it. It does not
     * touch the spinner or the login button, so each caller restores those itself.
     */
    private void gagal_app(String ket){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        View dialog =
                LayoutInflater.from(SplashScreen.this).inflate(
                        R.layout.gagal_app,
                        viewGroup,
                        false
                );
        builder.setView(dialog);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        Button btn_dialog = dialog.findViewById(R.id.btn_dialog);
        TextView keterangan = dialog.findViewById(R.id.ket);
        keterangan.setText(ket);


        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows a non-cancelable prompt. Its button posts the device details, and on success moves on
     * to MainActivity. The body takes the NIK from nikinput, so the nik argument (login passes an
     * empty string) is not what reaches the server.
     */
    private void daftar_device(final String nik) {

        final ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        View dialog =
                LayoutInflater.from(SplashScreen.this).inflate(
                        R.layout.daftar_device,
                        viewGroup,
                        false
                );

        builder.setView(dialog);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        Button btn_dialog = dialog.findViewById(R.id.btn_dialog);


        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new progress dialog is created per click and stored in the field, so both
                // listeners below can close it.
                progressDialog = new ProgressDialog(SplashScreen.this, R.style.simpandevice);
                progressDialog.show();


                // In Volley, method 1 is POST, so the parameters from getParams are sent
                // form-encoded in the body.
                StringRequest stringRequest = new StringRequest(1, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        // Only the reply "Loi", ignoring case and surrounding whitespace, counts
                        // as failure. Any other body, an empty one included, is treated as
                        // success.
                        if (response.trim().equalsIgnoreCase("Loi")) {
                            progressDialog.dismiss();
                            Toast.makeText(SplashScreen.this, "Data gagal disimpan", Toast.LENGTH_SHORT).show();
                        } else{

                            // This writes the "login" key. isLoggedIn reads "login_app", which
                            // login() has already set before opening this dialog.
                            preferences.edit().putBoolean("login", true).apply();
                            Toast.makeText(SplashScreen.this, "Device berhasil disimpan", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            alertDialog.dismiss();
                            masuk_abis_daftar();


                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure only the progress dialog closes. The registration
                        // dialog stays open, so the user can press its button again.
                        Toast.makeText(SplashScreen.this, "Koneksi sedang tidak baik-baik saja", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();

                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {

                        String nik = nikinput.getText().toString().trim();
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("devid", devid);
                        params.put("release", RELEASE);
                        params.put("model", MODEL);
                        params.put("brand", BRAND);
                        params.put("os", OSNAME);
                        params.put("buatan", MANUFACTURER);
                        params.put("nik", nik);

                        return params;
                    }
                };



                Net.queue(SplashScreen.this).add(stringRequest);
            }
        });
        alertDialog.show();



    }

    /**
     * Re-sends the device details plus versi each time a matching device logs in. Both listeners
     * do nothing, so the outcome never delays or blocks the move to MainActivity.
     */
    private void daftar_device_login() {

                StringRequest stringRequest = new StringRequest(1, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        if (response.trim().equalsIgnoreCase("Loi")) {

                        }

                        else{

                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {

                        String nik = nikinput.getText().toString().trim();
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("devid", devid);
                        params.put("release", RELEASE);
                        params.put("model", MODEL);
                        params.put("brand", BRAND);
                        params.put("os", OSNAME);
                        params.put("buatan", MANUFACTURER);
                        params.put("nik", nik);
                        params.put("versi", versionCode);

                        return params;
                    }
                };



                Net.queue(SplashScreen.this).add(stringRequest);



    }

    /**
     * Hides the button and shows the spinner until a branch below restores them or the activity
     * finishes. "sukses" and the "login" array are both read before any check. A reply without
     * "login", even one with sukses "0", therefore lands in the JSONException handler.
     */
    private void login(final String mnik, String password) {

        loading.setVisibility(View.VISIBLE);
        btn_login.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(1, URL_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String sukses = jsonObject.getString("sukses");
                    JSONArray jsonArray = jsonObject.getJSONArray("login");

                    // Each element of the login array is handled in turn. In the matching-device
                    // branch the first element already starts MainActivity and finishes this
                    // screen.
                    if (sukses.equals("1")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            final String nama = object.getString("nama").trim();
                            final String nik = object.getString("nik").trim();
                            final String notlp = object.getString("hp").trim();
                            final String kantor = object.getString("cabang").trim();
                            final String bagian = object.getString("jabatan").trim();
                            final String email = object.getString("email").trim();
                            final String kodecabang = object.getString("kodecabang").trim();
                            final String devid_server = object.getString("devid").trim();
                            final String release = object.getString("rilis").trim();
                            final String model = object.getString("model").trim();
                            final String brand = object.getString("brand").trim();
                            final String os = object.getString("os").trim();
                            final String buatan = object.getString("buatan").trim();
                            final String pakai = object.getString("pakai").trim();
                            final String pakainama = object.getString("pakainama").trim();
                            final String pakaiuser = object.getString("pakaiuser").trim();

                            // The photo download does blocking network I/O. Android does not allow
                            // that on the main thread, so it runs on a plain background thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    poto_profil(nik);
                                }
                            }).start();



                            // There are three cases. If the server devid equals this device, the
                            // profile is stored and the user enters. If the server devid is empty,
                            // the device is either refused because it is used by another staff
                            // member or registered. If it is any other value, the user is refused
                            // and shown details of the previously registered device.
                            if (devid_server.equals(devid)) {
                                // Each apply commits its own edit asynchronously, in order.
                                // trainee_mode is reset and trainee_expire removed, so a trainee
                                // session stored earlier on this device does not carry over into
                                // the staff session.
                                preferences.edit().putBoolean("login_app", true).apply();
                                preferences.edit().putString("nik", nik).apply();
                                preferences.edit().putString("nama",nama).apply();
                                preferences.edit().putString("hp",notlp).apply();
                                preferences.edit().putString("devid",devid).apply();

                                preferences.edit().putString("cabang",kantor).apply();

                                preferences.edit().putString("jabatan",bagian).apply();
                                preferences.edit().putString("kodecabang",kodecabang).apply();
                                preferences.edit().putString("email",email).apply();
                                preferences.edit().putString("devidD",devid_server).apply();
                                preferences.edit().putBoolean("trainee_mode", false).apply();
                                preferences.edit().remove("trainee_expire").apply();

                                // Sent before navigating away. Because its listeners ignore the
                                // result, the user enters whether or not this refresh succeeds.
                                daftar_device_login();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        poto_profil(nik);
                                    }
                                }).start();
                                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                                startActivity(intent);

                                finish();
                            }
                            if (!devid_server.equals(devid)) {
                                // Example: the server devid is "" and pakai is "terpakai". The
                                // dialog then names the staff member from pakaiuser and pakainama
                                // who uses this device, and the form is restored for another try.
                                if (devid_server.equals("")) {

                                    if (pakai.equals("terpakai")) {
                                        gagal_app("Anda login di device staff lain" + "  : \n NIK : " + pakaiuser +
                                                "\nNama : " + pakainama +
                                                "\nSilahkan hubungi MIS REGIONAL untuk mereset device user tersebut");
                                        loading.setVisibility(View.GONE);
                                        btn_login.setVisibility(View.VISIBLE);

                                    }
                                    else {
                                        // The profile and login_app are stored before
                                        // registration. Completing the registration dialog is then
                                        // the only step left before MainActivity.
                                        preferences.edit().putBoolean("login_app", true).apply();
                                        preferences.edit().putString("nik", nik).apply();
                                        preferences.edit().putString("nama", nama).apply();
                                        preferences.edit().putString("hp", notlp).apply();
                                        preferences.edit().putString("devid", devid).apply();
                                        preferences.edit().putString("cabang", kantor).apply();
                                        preferences.edit().putString("jabatan", bagian).apply();
                                        preferences.edit().putString("kodecabang", kodecabang).apply();
                                        preferences.edit().putString("email", email).apply();
                                        preferences.edit().putString("devidD", devid_server).apply();
                                        preferences.edit().putBoolean("trainee_mode", false).apply();
                                        preferences.edit().remove("trainee_expire").apply();


                                        daftar_device("");
                                    }

                                }
                                else {

                                    gagal_app("Anda login di device yang berbeda \n \n \n Device anda sebelumnya : \n "+
                                            release+"\n"+
                                            model + " " +os+
                                            "\n"+ brand + " "+buatan+
                                            "\n \nSilahkan hubungi MIS REGIONAL untuk mereset device anda" );
                                    loading.setVisibility(View.GONE);
                                    btn_login.setVisibility(View.VISIBLE);
                                }
                            }




                        }

                    }
                    // A "0" reply clears login_app. The "pesan" field must be present, or a
                    // JSONException is raised, but its text is not shown; the dialog always
                    // reports a wrong NIK or password.
                    if (sukses.equals("0")) {
                        preferences.edit().putBoolean("login_app", false).apply();
                        String message = jsonObject.getString("pesan");

                        loading.setVisibility(View.VISIBLE);
                        btn_login.setVisibility(View.GONE);
                        gagal_app("NIK atau Password anda salah");
                        loading.setVisibility(View.GONE);
                        btn_login.setVisibility(View.VISIBLE);

                    }


                } catch (JSONException e) {
                    // Any missing or mistyped field in the reply, for example an absent
                    // "pakaiuser", ends here. The form is then restored.
                    e.printStackTrace();
                    gagal_app("Server Error, Coba Kembali");
                    loading.setVisibility(View.GONE);
                    btn_login.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An HTTP error response takes priority. Example: a 500 reply with body "x" gives
                // "Error code: 500\nBody: x". Without a response, the subclass decides the
                // message. NoConnectionError is a NetworkError subclass in Volley, so it must be
                // tested before NetworkError to get its own text.
                String errorMessage = "Unknown error";

                if (error.networkResponse != null) {
                    // Server responded with error
                    NetworkResponse response = error.networkResponse;
                    errorMessage = "Error code: " + response.statusCode;

                    try {
                        // The body is decoded as UTF-8 whatever charset the server declares. If
                        // decoding fails, only the status code remains in the message.
                        String body = new String(response.data, "UTF-8");
                        errorMessage += "\nBody: " + body;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (error instanceof TimeoutError) {
                    errorMessage = "Timeout: Server tidak merespon";
                } else if (error instanceof NoConnectionError) {
                    errorMessage = "Tidak ada koneksi internet";
                } else if (error instanceof AuthFailureError) {
                    errorMessage = "Auth gagal";
                } else if (error instanceof ServerError) {
                    errorMessage = "Server error";
                } else if (error instanceof NetworkError) {
                    errorMessage = "Network error";
                } else if (error instanceof ParseError) {
                    errorMessage = "Gagal parsing data";
                }
                // The same text is shown both in the dialog and as a long toast.
                gagal_app(errorMessage);

                Toast.makeText(SplashScreen.this, errorMessage, Toast.LENGTH_LONG).show();
                loading.setVisibility(View.GONE);
                btn_login.setVisibility(View.VISIBLE);
            }

        }) {
            // The NIK and password arrive already trimmed by the button handler. devid and
            // versionCode come from the fields set in onCreate.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                params.put("nik", mnik);
                params.put("password", password);
                params.put("devid", devid);
                params.put("versi", versionCode);

                return params;

            }
        };

        Net.queue(SplashScreen.this).add(stringRequest);


    }

    /**
     * Turns the NIK into a file name by replacing every "/" with "-"; NIK "12/345" requests
     * "12-345.jpg". It must run off the main thread. With no connectivity, or if the download or
     * decoding fails, nothing is written and any previously saved photo is kept.
     */
    private void poto_profil(String nik) {


        String nik_profil = nik;
        String imageUrl = "https://www.app-server.example/apphris/muka/"+nik_profil.replace("/","-")+".jpg";
        if (adaInternet()) {
            Bitmap b = getBitmapFromURL(imageUrl);
            if (b != null) {
                saveToInternalStorage(b);
            }
        }


    }

    public Bitmap getBitmapFromURL(String strURL) {
        try {
            // The built address is passed through Net.alamat before the URL is opened.
            URL url = new URL(Net.alamat(strURL));
            URLConnection connection = url.openConnection();
            // Eight-second connect and read timeouts keep the background thread from waiting
            // forever. Any IOException returns null. BitmapFactory also returns null when the
            // bytes are not a decodable image.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            }
        } catch (IOException e) {
            return null;
        }
    }

    private boolean adaInternet() {
        return Net.adaInternet(this);
    }


    /**
     * Writes into the app-private directory that getDir creates on first use. Each save overwrites
     * the same profil.jpg file. PNG is lossless, so the quality value 100 has no effect. The
     * directory path is returned even when writing failed, and the only caller ignores it.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"profil.jpg");

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();

    }

    /**
     * Finishing after startActivity removes the splash from the back stack, so Back from
     * MainActivity does not return here.
     */
    private void masuk_abis_daftar(){
        Intent intent = new Intent(SplashScreen.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Both the staff and trainee paths set this flag to true, and a sukses "0" reply sets it to
     * false.
     */
    public boolean isLoggedIn() {
        return preferences.getBoolean("login_app", false);
        // [SharedPreferences getboolean()] - untuk mengambil status login/logout user. Jika true, user sudah login atau kebalikannya.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag and no-title feature are set before setContentView.
        // requestWindowFeature throws if it is called after content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        nikinput = findViewById(R.id.inputnik);
        password = findViewById(R.id.inputpassowrd);
        btn_login = findViewById(R.id.login);
        loading = findViewById(R.id.loading);

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        // ANDROID_ID is this device's identity toward the server and is compared with the devid in
        // the login reply. On Android 8 and later its value is scoped to the app's signing key and
        // the user.
        devid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
        ;
        RELEASE   = Build.VERSION.RELEASE;
        DEVICE    = Build.DEVICE;
        MODEL     = Build.MODEL;
        PRODUCT   = Build.PRODUCT;
        BRAND     = Build.BRAND;
        OSNAME    = System.getProperty("os.name");
        OSVERSION = System.getProperty("os.version");
        ID        = Build.ID;
        MANUFACTURER = Build.MANUFACTURER;
        SERIAL = Build.SERIAL;
        USER = Build.USER;
        HOST = Build.HOST;
        // Fixed here rather than read from the package. The versi sent on login and on
        // registration refresh changes only when this constant is edited.
        final int verCode = 49;
        versionCode = String.valueOf(verCode);


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String nik = nikinput.getText().toString().trim();
                String password_final = password.getText().toString().trim();
                // Both checks run independently, so an empty NIK and an empty password can show
                // their errors at the same time. The request is sent only when both are filled.
                if (nik.isEmpty()) {
                    nikinput.setError("Tolong Masukan NIK Anda");
                }
                if (password_final.isEmpty()) {
                    password.setError("Tolong Masukan Password Anda");
                }
                if ((!nik.isEmpty()) && (!password_final.isEmpty())){
                    login(nik,password_final );
                }

            }
        });

        // The field is declared with the trainee section further down. The click starts the
        // opening-hours check.
        btn_magang = findViewById(R.id.login_magang);

        btn_magang.setOnClickListener(v -> bukaLoginMagang());


        final View logo = findViewById(R.id.logo); // logo
        final View form = findViewById(R.id.form); // form login

        // disembunyikan dulu, akan muncul saat animation logo selesai
        form.setVisibility(View.INVISIBLE);

        // animation fading in-out logo
        Animation alpha = new AlphaAnimation(0.2F, 1.0F);
        // Fades from 0.2 to 1.0 over 600 ms, with two reversing repeats: up, down, then up again.
        // That is 1800 ms in total, ending fully opaque.
        alpha.setDuration(600L);
        alpha.setRepeatCount(2);
        alpha.setRepeatMode(android.view.animation.Animation.REVERSE);
        logo.startAnimation(alpha);


        // animation form login

        final AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0F, 1.0F);
        // The form fades in over 500 ms, started from the logo listener below.
        alphaAnimation2.setDuration(500);
        // Attaching the listener after startAnimation still works. Animation progress, and so
        // onAnimationEnd, is only delivered on later frames.
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // saat animasi mulai
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // saat animasi selesai (form ditampilkan)
                form.setVisibility(View.VISIBLE);
                form.startAnimation(alphaAnimation2);
                // INVISIBLE views still take part in layout, so getHeight returns the real form
                // height here. Example: a 600 px form moves the logo up 300 px.
                float toY = -(form.getHeight() / 2.0F); // geser ke atas

                // ViewPropertyAnimator starts by itself on the next frame, so no start() call is
                // needed.
                logo.animate().translationY(toY).setInterpolator(new LinearOutSlowInInterpolator()).setDuration(1000);

                // cek status login user
                if(isLoggedIn()) {
                    // jika sudah login, dialihkan ke halaman dashboard (MainActivity)
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    // This check is only reached once the logo animation ends, so a stored session
                    // still sees about 1.8 seconds of splash. The custom transition replaces the
                    // default activity animation.
                    overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
                    finish();
                }
            }

        });
    }

    // =========================================================
    // LOGIN STAFF MAGANG (TRAINEE) -- alur 2 langkah
    // =========================================================
    private static String URL_MAGANG_VALIDASI = "https://app-server.example/mdismo/login_magang_validasi.php";
    /**
     * Step one sends the code as a GET query to the validation endpoint. Step two posts the code,
     * name and device details to the final endpoint.
     */
    private static String URL_MAGANG_FINAL    = "https://app-server.example/mdismo/login_magang_final.php";
    /**
     * Bound in onCreate, with a click handler that runs bukaLoginMagang.
     */
    private Button btn_magang;

    /**
     * Opens the trainee flow only from Monday 08:00 up to Friday 17:59, using the device's clock
     * and time zone. Examples: Wednesday 02:00 is open, Monday 07:59 is closed, Friday 18:00 is
     * closed, and Saturday and Sunday are always closed.
     */
    private void bukaLoginMagang() {
        // Operasional login magang hanya Senin 08:00 s/d Jumat 18:00 (waktu device user)
        Calendar cal = Calendar.getInstance(); // waktu device user/lokasi user
        int day  = cal.get(Calendar.DAY_OF_WEEK);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        boolean bukaHari = (day >= Calendar.MONDAY && day <= Calendar.FRIDAY);
        boolean buka = bukaHari && !((day == Calendar.FRIDAY && hour >= 18) || (day == Calendar.MONDAY && hour < 8));
        if (buka) {
            dialogKodeMagang();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Login Magang Ditutup")
                    .setMessage("Login Staff Magang hanya tersedia Senin 08:00 sampai Jumat 18:00.")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    /**
     * Wraps the input in a FrameLayout with 16 dp side padding and 8 dp top padding, because
     * setView would otherwise place it flush with the dialog edges. At density 2.0 that is 32 px
     * on the sides and 16 px on top.
     */
    private FrameLayout bungkusInput(EditText et) {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(this);
        frame.setPadding(pad, pad / 2, pad, 0);
        frame.addView(et);
        return frame;
    }

    // Langkah 1: input & validasi kode magang
    private void dialogKodeMagang() {
        final EditText et = new EditText(this);
        et.setHint("Kode khusus staff (6 huruf)");
        et.setInputType(InputType.TYPE_CLASS_TEXT);

        // The positive button gets a null listener here and is rewired after show. AlertDialog
        // closes on any button click it handles, so rewiring keeps the dialog open when the code
        // is empty or validation fails.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Login Staff Magang")
                .setMessage("Masukkan kode khusus dari staff pembimbing Anda.")
                .setView(bungkusInput(et))
                .setPositiveButton("Lanjut", null)
                .setNegativeButton("Batal", null)
                .create();

        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The code is lowercased before sending, so "AbCdEf" is sent as "abcdef". Only
            // emptiness is checked here.
            String kode = et.getText().toString().trim().toLowerCase();
            if (kode.isEmpty()) { et.setError("Kode wajib diisi"); return; }
            validasiKodeMagang(kode, dialog);
        }));
        dialog.show();
    }

    /**
     * Shows a non-cancelable progress dialog while the code is checked. The code dialog closes
     * only on success, so after a wrong code the user can edit and retry. A successful reply must
     * carry a "sponsor" object with "nama" and "cabang", which are passed on to step two.
     */
    private void validasiKodeMagang(final String kode, final AlertDialog dialogKode) {
        final AlertDialog prog = new AlertDialog.Builder(this)
                .setMessage("Memeriksa kode...").setCancelable(false).create();
        prog.show();

        // kode dikirim lewat query string (GET)
        String url = URL_MAGANG_VALIDASI + "?kode=" + Uri.encode(kode);
        // In Volley, method 0 is GET. Uri.encode escapes the code for the query string, so "a b&c"
        // is sent as "a%20b%26c".
        StringRequest req = new StringRequest(
                0, url,
                response -> {
                    prog.dismiss();
                    try {
                        JSONObject o = new JSONObject(response);
                        if (o.getString("sukses").equals("1")) {
                            JSONObject sp = o.getJSONObject("sponsor");
                            if (dialogKode != null) dialogKode.dismiss(); // tutup dialog kode
                            dialogNamaMagang(kode, sp.getString("nama"), sp.getString("cabang"));
                        } else {
                            // Shows the server's "pesan" when it is present, and a default text
                            // otherwise. A reply without "sukses" raises JSONException and gets
                            // the generic toast instead.
                            Toast.makeText(this, o.optString("pesan", "Kode tidak valid"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(this, "Gagal membaca respon server", Toast.LENGTH_SHORT).show();
                    }
                },
                err -> { prog.dismiss(); Toast.makeText(this, "Gagal koneksi ke server", Toast.LENGTH_SHORT).show(); });
        Net.queue(this).add(req);
    }

    // Langkah 2: input nama lalu finalisasi login magang
    private void dialogNamaMagang(final String kode, String namaSponsor, String cabangSponsor) {
        // Step two shows the sponsor found in step one and asks for the trainee's name. It uses
        // the same keep-open button pattern as the code dialog.
        final EditText et = new EditText(this);
        et.setHint("Nama lengkap Anda");
        // CAP_WORDS asks the soft keyboard to capitalise the first letter of each word.
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Data Staff Magang")
                .setMessage("Pembimbing: " + namaSponsor + "\nCabang: " + cabangSponsor + "\n\nMasukkan nama lengkap Anda:")
                .setView(bungkusInput(et))
                .setPositiveButton("Masuk", null)
                .setNegativeButton("Batal", null)
                .create();

        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String nama = et.getText().toString().trim();
            if (nama.isEmpty()) { et.setError("Nama wajib diisi"); return; }
            finalMagang(kode, nama, dialog);
        }));
        dialog.show();
    }

    /**
     * Posts the validated code, the name and device details. The release goes under the key
     * "rilis" here, unlike the staff registration. Only the first element of the "login" array is
     * used. An empty or missing array raises JSONException, shows a toast and leaves the name
     * dialog open.
     */
    private void finalMagang(final String kode, final String nama, final AlertDialog dialogNama) {
        final AlertDialog prog = new AlertDialog.Builder(this)
                .setMessage("Memproses login magang...").setCancelable(false).create();
        prog.show();

        StringRequest req = new StringRequest(1, URL_MAGANG_FINAL,
                response -> {
                    prog.dismiss();
                    try {
                        JSONObject o = new JSONObject(response);
                        if (o.getString("sukses").equals("1")) {
                            JSONObject job = o.getJSONArray("login").getJSONObject(0);
                            if (dialogNama != null) dialogNama.dismiss();
                            simpanMagangDanMasuk(job);
                        } else {
                            Toast.makeText(this, o.optString("pesan", "Gagal login magang"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(this, "Gagal membaca respon server", Toast.LENGTH_SHORT).show();
                    }
                },
                err -> { prog.dismiss(); Toast.makeText(this, "Gagal koneksi ke server", Toast.LENGTH_SHORT).show(); }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("kode", kode);
                p.put("nama", nama);
                p.put("devid", devid);
                p.put("rilis", RELEASE);
                p.put("model", MODEL);
                p.put("brand", BRAND);
                p.put("os", OSNAME);
                p.put("buatan", MANUFACTURER);
                return p;
            }
        };
        Net.queue(this).add(req);
    }

    /**
     * Stores the trainee profile under the same keys as a staff login, then enters MainActivity.
     * nik, nama, cabang, jabatan and kodecabang are required; hp, email and expire default to "".
     * Keys are applied one at a time, so those written before a missing required field stay stored
     * when the toast appears.
     */
    private void simpanMagangDanMasuk(JSONObject job) {
        try {
            preferences.edit().putBoolean("login_app", true).apply();
            preferences.edit().putString("nik", job.getString("nik")).apply();
            preferences.edit().putString("nama", job.getString("nama")).apply();
            preferences.edit().putString("hp", job.optString("hp", "")).apply();
            preferences.edit().putString("devid", devid).apply();
            preferences.edit().putString("cabang", job.getString("cabang")).apply();
            preferences.edit().putString("jabatan", job.getString("jabatan")).apply();
            preferences.edit().putString("kodecabang", job.getString("kodecabang")).apply();
            preferences.edit().putString("email", job.optString("email", "")).apply();
            // An empty devidD together with trainee_mode set to true marks a trainee session. A
            // staff login stores the server devid and false instead, and trainee_expire keeps the
            // server's "expire" value or "".
            preferences.edit().putString("devidD", "").apply();
            preferences.edit().putBoolean("trainee_mode", true).apply();
            preferences.edit().putString("trainee_expire", job.optString("expire", "")).apply();

            // The name is read from the reply again for the greeting. Finishing afterwards keeps
            // the splash off the back stack.
            Toast.makeText(this, "Selamat datang, " + job.getString("nama") + " (Staff Magang)", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } catch (JSONException e) {
            Toast.makeText(this, "Data login tidak lengkap", Toast.LENGTH_SHORT).show();
        }
    }

}
