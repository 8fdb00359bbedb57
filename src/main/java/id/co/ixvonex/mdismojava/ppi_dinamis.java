/*
 * Shows and stores a PPI form for one loan application, whose id is the "kode_pengajuan"
 * preference, in the local SQLite file md.db. isi_ppi first checks that the application's capres
 * data in pengajuan is complete. If no ppi row exists yet, it asks for confirmation and then
 * creates the ppi, lokasi_ppi and foto_ppi rows. The questions are built at runtime from
 * ppi_form_soal, ppi_form_opsi and ppi_form_field. Every dropdown pick and keystroke is written
 * straight into the ppi column named by the question, so the save button only stores the location.
 * Photo and signature capture run in other activities; their results call recreate, which reloads
 * the preference flags that enforce the order photo, then signature 1, then signature 2.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ppi_dinamis extends AppCompatActivity {

    /**
     * Database file opened in onCreate; every query and update in this activity goes through
     * database_mdismo on this one file.
     */
    private final String DB_NAME = "md.db";
    private String nama_anggota;
    private String clientid;
    private String id_pengajuan;
    private SQLiteDatabase database_mdismo;
    /**
     * Starts as an empty string so that onBackPressed and onOptionsItemSelected can call equals
     * before isi_ppi runs. It stays empty when there is no application id or no pengajuan row.
     */
    private String jenispinjamancapres = "";
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    private String lati;
    private String longi;
    /**
     * Static, so these values are shared by every instance of the activity and keep the last
     * values read in onCreate after the screen closes.
     */
    public static String cabang,cab_st,kode_cab_pengajuan,kode_cab_st,nama_st,nik_st,kode_cabang;
    private CustomDialog dialog;
    /**
     * Seeded from the stored "lat"/"long" preferences in onCreate, refreshed when map() finishes
     * its lookup, and overwritten by mLocationCallback whenever it receives results; simpan_ppi
     * joins the pair into lokasi_ppi.
     */
    String latitude_ = "";
    String longitude_ = "";
    /**
     * Holds "ada" once isi_ppi finds every required capres field filled, otherwise "tidak".
     * adadatappi records in the same way whether a ppi row exists.
     */
    private String adadata = "";
    private String adadatappi = "";
    private SharedPreferences preferences;
    private View parent_view;


    /**
     * Maps ppi column name to its dropdown view. Insertion order follows the order of the
     * questions.
     */
    private final Map<String, AutoCompleteTextView> dropdownViews = new LinkedHashMap<>();
    // kolom_db -> (kode_opsi -> label)  dan  (label -> kode_opsi)
    private final Map<String, Map<String, String>> kodeToLabel = new HashMap<>();
    private final Map<String, Map<String, String>> labelToKode = new HashMap<>();
    /**
     * Maps ppi column name to its free-text field. Because the map keeps insertion order,
     * validasiFormEdit reports the first empty field as it appears on screen.
     */
    private final Map<String, EditText> isianViews = new LinkedHashMap<>();
    /**
     * Every dropdown column is added here, so every dropdown is required by validasiFormEdit.
     */
    private final List<String> dropdownWajib = new ArrayList<>();
    /**
     * Column name to the text shown in a "wajib diisi" message. A column missing here falls back
     * to its own name.
     */
    private final Map<String, String> labelSoal = new HashMap<>();
    private LinearLayout soalContainer;
    private NestedScrollView nestedSV;


    /**
     * Wires up the screen in order: intent extras and preferences, toolbar, database, location,
     * click handlers. isi_ppi comes last because it needs all of these in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppi_dinamis);

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);

        // The launching intent must carry extras; getExtras returns null when there are none, and
        // the next line would then throw.
        Bundle extras = getIntent().getExtras();
        nama_anggota = extras.getString("namaagt");
        clientid = extras.getString("clientid");
        id_pengajuan = extras.getString("id_pengajuan");

        parent_view = findViewById(android.R.id.content);

        cab_st = preferences.getString("cabang", "");
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");
        kode_cab_st = preferences.getString("kodecabang", "");
        // kode_cab_pengajuan and kode_cabang read the same preference key, so they always hold the
        // same value.
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");

        TextView nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText(nama_anggota + "\n" + clientid + "\n" + id_pengajuan);

        TextView cab_staff = findViewById(R.id.cab_staff);
        cab_staff.setText("Data Cabang : " + kode_cabang + " - " + cabang);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        nowDate = sdf.format(new Date());

        Toolbar toolbar = findViewById(R.id.toolbar);
        nestedSV = findViewById(R.id.nested_content);
        soalContainer = findViewById(R.id.soal_container);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Form PPI");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        // Must be opened before isi_ppi and the click handlers run, since all of them query
        // database_mdismo.
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // map() starts an asynchronous last-location lookup. Its result reaches the preferences
        // later, so getLat/getLong on the next lines return whatever an earlier lookup stored, or
        // empty strings.
        map();

        latitude_ = getLat();
        longitude_ = getLong();

        initializeLocationCallback();

        // Saving writes only the location (see simpan_ppi), because the answers are already stored
        // as they change.
        findViewById(R.id.saveFormPPI).setOnClickListener(view -> {
            simpan_ppi();
        });

        // Swaps the cancel button for its loading indicator before hapus_ppi asks for
        // confirmation.
        findViewById(R.id.batal_ppi).setOnClickListener(view -> {
            findViewById(R.id.batal_ppi).setVisibility(View.GONE);
            findViewById(R.id.loadingbatalppi).setVisibility(View.VISIBLE);
            hapus_ppi();
        });

        // The foto_anggota_ppi flag is set by prefillFotoTtd. When it is empty the photo activity
        // is started with request code 221, whose result recreates this screen; otherwise the
        // stored photo is shown enlarged.
        findViewById(R.id.lyt_fotoagt_ppi).setOnClickListener(view -> {
            String foto_anggota = preferences.getString("foto_anggota_ppi", "");
            if (foto_anggota.equals("")) {
                Intent i = new Intent(ppi_dinamis.this, ambil_foto_ppi.class);
                i.putExtra("noagt", clientid);
                i.putExtra("namaagt", nama_anggota);
                i.putExtra("id", id_pengajuan);
                startActivityForResult(i, 221);
            } else {
                String kodeFotoText = "";
                String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                // Looks up the photo column of the foto_ppi row for this application. The loop
                // keeps the last row's value; with no row the text stays empty.
                String sqlGetFoto = "select ifnull(kode_file_foto, '') from foto_ppi where id = ?";
                Cursor kode_foto = database_mdismo.rawQuery(sqlGetFoto, new String[]{kode_pengajuan});
                while (kode_foto.moveToNext()) {
                    kodeFotoText = kode_foto.getString(0);
                }
                kode_foto.close();
                String decompressedString = Tools.decompressString(kodeFotoText);
                showLargerImagePopup(view, decompressedString);
            }
        });

        // Signature 1 can only be taken once the member photo flag is set. A stored signature is
        // shown instead of being captured again.
        findViewById(R.id.lyt_ttd1_PPI).setOnClickListener(view -> {
            String foto_anggota = preferences.getString("foto_anggota_ppi", "");
            String foto_ttd1 = preferences.getString("foto_ttd1_ppi", "");
            if (foto_anggota.equals("")) {
                dialog = new CustomDialog(ppi_dinamis.this,"Foto belum ada","Silahkan foto anggota PPI terlebih dahulu ");
                dialog.show();
            } else {
                if (foto_ttd1.equals("")) {
                    Intent ttd_ini = new Intent(ppi_dinamis.this, ttd.class);
                    ttd_ini.putExtra("kode_cabang",kode_cabang);
                    ttd_ini.putExtra("nama_cabang",cabang);
                    ttd_ini.putExtra("noagt", clientid);
                    ttd_ini.putExtra("namaagt", nama_anggota);
                    ttd_ini.putExtra("namapinjaman", "");
                    ttd_ini.putExtra("jumlah", "");
                    ttd_ini.putExtra("jenis", "anggota_ppi");

                    startActivityForResult(ttd_ini, KODE_REQUEST_TTD_AGT_PPI);
                } else {
                    String kodeFotoText = "";
                    String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                    String sqlGetFoto = "select ifnull(kode_file_ttd_1, '') from foto_ppi where id = ?";
                    Cursor kode_foto = database_mdismo.rawQuery(sqlGetFoto, new String[]{kode_pengajuan});
                    while (kode_foto.moveToNext()) {
                        kodeFotoText = kode_foto.getString(0);
                    }
                    kode_foto.close();
                    String decompressedString = Tools.decompressString(kodeFotoText);
                    showLargerImagePopup(view, decompressedString);
                }
            }
        });

        // Signature 2 requires the signature 1 flag. It is captured with jenis "suami_ppi" and
        // request code KODE_REQUEST_TTD_SUAMI.
        findViewById(R.id.lyt_ttd2_PPI).setOnClickListener(view -> {
            String foto_ttd1 = preferences.getString("foto_ttd1_ppi", "");
            String foto_ttd2 = preferences.getString("foto_ttd2_ppi", "");
            if (foto_ttd1.equals("")) {
                dialog = new CustomDialog(ppi_dinamis.this,"Foto belum ada","Silahkan foto suami anggota yang ingin pengajuan terlebih dahulu ");
                dialog.show();
            } else {
                if (foto_ttd2.equals("")) {
                    Intent ttd_pasangan = new Intent(ppi_dinamis.this, ttd.class);
                    ttd_pasangan.putExtra("kode_cabang",kode_cabang);
                    ttd_pasangan.putExtra("nama_cabang",cabang);
                    ttd_pasangan.putExtra("noagt", clientid);
                    ttd_pasangan.putExtra("namaagt", nama_anggota);
                    ttd_pasangan.putExtra("namapinjaman", "");
                    ttd_pasangan.putExtra("jumlah", "");
                    ttd_pasangan.putExtra("jenis", "suami_ppi");

                    startActivityForResult(ttd_pasangan, KODE_REQUEST_TTD_SUAMI);
                } else {
                    String kodeFotoText = "";
                    String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                    String sqlGetFoto = "select ifnull(kode_file_ttd_2, '') from foto_ppi where id = ?";
                    Cursor kode_foto = database_mdismo.rawQuery(sqlGetFoto, new String[]{kode_pengajuan});
                    while (kode_foto.moveToNext()) {
                        kodeFotoText = kode_foto.getString(0);
                    }
                    kode_foto.close();
                    String decompressedString = Tools.decompressString(kodeFotoText);
                    showLargerImagePopup(view, decompressedString);
                }
            }
        });

        // Cek status PPI dan bangun form dinamis dari DB
        isi_ppi();
    }

    // -----------------------------------------------------------------------
    // Helper builder form dinamis
    // -----------------------------------------------------------------------

    private int dp(int value) {
        // Converts dp to whole pixels by truncation; at density 2.75, dp(10) gives 27.5, truncated
        // to 27.
        float density = getResources().getDisplayMetrics().density;
        return (int) (value * density);
    }

    /**
     * Full width with height wrapping the content; a new params object is returned on each call,
     * one per view.
     */
    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Appends to soalContainer, so the order of calls is the order shown on screen.
     */
    private void addSpacer(int dp) {
        View spacer = new View(this);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(dp)));
        soalContainer.addView(spacer);
    }

    // Garis pembatas + teks pertanyaan
    private void addPertanyaanView(String pertanyaan) {
        // Adds in order: a 10dp gap, a 1dp divider line, an 8dp gap, the question at 18sp, and
        // another 8dp gap.
        addSpacer(10);

        View garis = new View(this);
        garis.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));
        garis.setBackgroundColor(getResources().getColor(R.color.grey_10));
        soalContainer.addView(garis);

        addSpacer(8);

        TextView tvPertanyaan = new TextView(this);
        tvPertanyaan.setLayoutParams(matchWrap());
        tvPertanyaan.setText(pertanyaan);
        tvPertanyaan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        soalContainer.addView(tvPertanyaan);

        addSpacer(8);
    }

    // AutoCompleteTextView non-editable
    private void addDropdown(String kode_pens, String kode_soal, String kolom_db, String hint) {
        // Loads this question's options from ppi_form_opsi in urutan order into local code/label
        // maps and registers them under kolom_db. If two options share a label, labelToCode keeps
        // the later code.
        Map<String, String> codeToLabel = new LinkedHashMap<>();
        Map<String, String> labelToCode = new LinkedHashMap<>();
        List<String> labels = new ArrayList<>();

        String sql = "select kode, label from ppi_form_opsi where kode_soal = ? order by urutan";
        Cursor opsi = database_mdismo.rawQuery(sql, new String[]{String.valueOf(kode_soal)});
        while (opsi.moveToNext()) {
            String kode = opsi.getString(0);
            String label = opsi.getString(1);
            codeToLabel.put(kode, label);
            labelToCode.put(label, kode);
            labels.add(label);
        }
        opsi.close();
        kodeToLabel.put(kolom_db, codeToLabel);
        labelToKode.put(kolom_db, labelToCode);

        AutoCompleteTextView dropdown = new AutoCompleteTextView(this);
        dropdown.setLayoutParams(matchWrap());
        dropdown.setHint(hint.isEmpty() ? "Pilih jawaban" : hint);
        // Non-editable: tidak bisa diketik, hanya bisa dipilih dari list
        dropdown.setInputType(InputType.TYPE_NULL);
        dropdown.setKeyListener(null);
        dropdown.setFocusable(false);

        ArrayAdapter<String> dropAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, labels);
        dropdown.setAdapter(dropAdapter);
        dropdown.setOnClickListener(v -> dropdown.showDropDown());
        // On a pick, the label is mapped back to its code and written at once into column kolom_db
        // of the ppi row with id kode_pens. For example, options (A,"Ya") and (B,"Tidak"): picking
        // "Tidak" stores "B". A label with no code stores an empty string.
        dropdown.setOnItemClickListener((adapterView, view, pos, id) -> {
            String label = (String) adapterView.getItemAtPosition(pos);
            String code = labelToCode.get(label);

            ContentValues cv = new ContentValues();
            cv.put(kolom_db, code != null ? code : "");
            database_mdismo.update("ppi", cv, " id = ?", new String[]{kode_pens});
            nestedSV.post(() -> nestedSV.fullScroll(View.FOCUS_DOWN));
        });

        soalContainer.addView(dropdown);
        dropdownViews.put(kolom_db, dropdown);
        dropdownWajib.add(kolom_db);
    }

    // Kolom isian yang langsung disimpan ke tabel ppi setiap kali berubah
    private void addIsian(String kode_pens, String kolom_db, String inputType,
                          String hint, String label) {
        // The whole text is written to column kolom_db of the ppi row after every change. This
        // includes the setText calls in prefillForm, which write the same value back.
        EditText isian = new EditText(this);
        isian.setLayoutParams(matchWrap());
        isian.setHint(hint);
        // Only "number" switches to numeric input; any other value, including the default "text",
        // keeps the EditText's default input type.
        if ("number".equals(inputType)) isian.setInputType(InputType.TYPE_CLASS_NUMBER);
        isian.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ContentValues cv = new ContentValues();
                cv.put(kolom_db, isian.getText().toString());
                database_mdismo.update("ppi", cv, " id = ?", new String[]{kode_pens});
            }
        });
        soalContainer.addView(isian);
        isianViews.put(kolom_db, isian);
        labelSoal.put(kolom_db, label);
    }

    // Susun ulang form dinamis dari master soal PPI
    private void buildForm(String kode_pens) {
        // Clears every registry before rebuilding, so views and option maps from an earlier build
        // cannot leak into validation or prefill.
        soalContainer.removeAllViews();
        dropdownViews.clear();
        isianViews.clear();
        kodeToLabel.clear();
        labelToKode.clear();
        dropdownWajib.clear();
        labelSoal.clear();

        // Questions come in urutan order. kolom_db and hint default to empty strings and
        // input_type defaults to "text", so the getString calls below get no null from these
        // columns.
        String sqlSoal = "select kode_soal, pertanyaan, tipe, " +
                "ifnull(kolom_db,'') kolom_db, ifnull(input_type,'text') input_type, " +
                "ifnull(hint,'') hint from ppi_form_soal order by urutan";
        Cursor soal = database_mdismo.rawQuery(sqlSoal, null);
        // With an empty master the error is shown and the loop below adds nothing; the save button
        // is still made visible at the end.
        if (soal.getCount() == 0) {
            snackBarIconError("Master soal PPI belum tersedia. Silahkan download data pengajuan dahulu.");
        }

        while (soal.moveToNext()) {
            String kodeSoal = soal.getString(0);
            String pertanyaan = soal.getString(1);
            String tipe = soal.getString(2);
            String kolomDb = soal.getString(3);
            String inputType = soal.getString(4);
            String hint = soal.getString(5);

            addPertanyaanView(pertanyaan);

            // A tipe other than dropdown, isian or isian_grup gets only its question text and
            // spacing, with no input.
            if ("dropdown".equals(tipe)) {
                addDropdown(kode_pens, kodeSoal, kolomDb, hint);
            } else if ("isian".equals(tipe)) {
                addIsian(kode_pens, kolomDb, inputType, hint, pertanyaan);
            } else if ("isian_grup".equals(tipe)) {
                // A grouped question adds one field per ppi_form_field row, with input_type
                // defaulting to "number". The field label serves as both the hint and the
                // validation label.
                Cursor field = database_mdismo.rawQuery("select label, kolom_db, ifnull(input_type,'number') input_type from ppi_form_field where kode_soal = ? order by urutan", new String[]{String.valueOf(kodeSoal)});
                while (field.moveToNext()) {
                    String labelField = field.getString(0);
                    String kolomField = field.getString(1);
                    String inputField = field.getString(2);
                    addIsian(kode_pens, kolomField, inputField, labelField, labelField);
                }
                field.close();
            }

            addSpacer(10);
        }
        soal.close();

        findViewById(R.id.saveFormPPI).setVisibility(View.VISIBLE);
    }

    // Isi ulang field dari data PPI tersimpan
    private void prefillForm(String kode_pens) {
        // Must run after buildForm, since it fills only views already registered in dropdownViews
        // and isianViews. It reads the first ppi row into a column-to-text map, turning SQL NULL
        // into an empty string.
        Cursor ppi = database_mdismo.rawQuery("select * from ppi where id = ? limit 1", new String[]{kode_pens});
        if (!ppi.moveToFirst()) {
            ppi.close();
            return;
        }

        Map<String, String> row = new HashMap<>();
        String[] cols = ppi.getColumnNames();
        for (int i = 0; i < cols.length; i++) {
            String val = ppi.getString(i);
            row.put(cols[i], val == null ? "" : val);
        }
        ppi.close();

        // Dropdown: simpan kode -> isi label
        for (Map.Entry<String, AutoCompleteTextView> entry : dropdownViews.entrySet()) {
            String kolom = entry.getKey();
            String kode = row.containsKey(kolom) ? row.get(kolom) : "";
            Map<String, String> map = kodeToLabel.get(kolom);
            String label = (map != null && kode != null) ? map.get(kode) : null;
            if (label != null) entry.getValue().setText(label, false);
        }

        // Isian: kolom ppi langsung cocok dengan kolom_db
        for (Map.Entry<String, EditText> entry : isianViews.entrySet()) {
            String kolom = entry.getKey();
            String val = row.containsKey(kolom) ? row.get(kolom) : "";
            if (val != null && !val.isEmpty()) entry.getValue().setText(val);
        }
    }

    /**
     * High accuracy, updates every 5 s but no faster than every 3 s, and only after a move of at
     * least 10 m. Built only on the branch of map() where no usable location was found.
     */
    private void buildLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setSmallestDisplacement(10);
    }

    /**
     * Returns an empty string when nothing was stored or when map() cleared the value.
     */
    public String getLat() {
        return preferences.getString("lat", "");
    }

    public String getLong() {
        return preferences.getString("long", "");
    }

    /**
     * The listener is tied to this activity, so it runs on the main thread. A null location,
     * meaning no fix is known, clears the stored coordinates silently. A mock location clears them
     * and shows an error.
     */
    @SuppressLint("MissingPermission")
    public void map() {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null && !location.isFromMockProvider()) {
                    setLat(String.valueOf(location.getLatitude()));
                    setLong(String.valueOf(location.getLongitude()));

                } else {
                    setLat("");
                    setLong("");
                    buildLocationRequest();
                    if (location != null) {
                        String text = "Maaf, Anda menggunakan fake gps";
                        snackBarIconError(text);
                    } else {
                        fusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
                    }
                }
                latitude_ = getLat();
                longitude_ = getLong();
            }
        });
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getLat sees the new value immediately.
     */
    public void setLat(String lati){
        preferences.edit().putString("lat", lati).apply();
        this.lati = lati;
    }

    public void setLong(String longi){
        preferences.edit().putString("long", longi).apply();
        this.longi = longi;
    }

    /**
     * On confirmation, empties the photo, both signature columns and nama_ttd_2 in the foto_ppi
     * row for this application; the ppi answers and lokasi_ppi are left as they are.
     */
    private void hapus_ppi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin menghapus foto dan ttd PPI Ibu " + nama_anggota + " ?");

        builder.setPositiveButton("Hapus PPI", (dialogInterface, which) -> {
            ContentValues cv = new ContentValues();
            String foto_anggota = "";
            String foto_ttd1 = "";
            String foto_ttd2 = "";

            cv.put("kode_file_foto", foto_anggota);
            cv.put("kode_file_ttd_1", foto_ttd1);
            cv.put("kode_file_ttd_2", foto_ttd2);
            cv.put("nama_ttd_2", "");

            String kode_pengajuan = preferences.getString("kode_pengajuan", "");
            Dialog dialog;
            int update = database_mdismo.update("foto_ppi", cv, "id = ?", new String[]{kode_pengajuan});

            // At least one row updated leads to a dialog whose callback recreates the screen and
            // reloads the now-empty flags. Zero rows means there is no foto_ppi row for this id.
            if (update > 0) {
                dialog = new CustomDialog_new(ppi_dinamis.this,"Berhasil","Foto dan TTD sudah dihapus", () -> recreate());
            } else {
                CustomDialog customDialog = new CustomDialog(ppi_dinamis.this,"Hmmm","Sepertinya tidak ada data yang tersimpan");
                dialog = customDialog;
                ppi_dinamis.this.dialog = customDialog;
            }
            dialog.show();
        });

        builder.setNegativeButton("Batal", null);
        builder.setOnDismissListener(dialogInterface -> {
            findViewById(R.id.batal_ppi).setVisibility(View.VISIBLE);
            findViewById(R.id.loadingbatalppi).setVisibility(View.GONE);
        });

        builder.show();
    }

    private String nowDate;

    /**
     * Decides what the screen shows. A missing application id or incomplete capres data shows only
     * an error. Without a ppi row it asks to start one, and with a row it rebuilds and refills the
     * form.
     */
    private void isi_ppi() {
        String kode_pens = preferences.getString("kode_pengajuan", "");
        String isi_data = "tidak";

        if (!kode_pens.isEmpty()) {
            // Every column is wrapped in ifnull. pendapatanbersih becomes 0 when NULL, so a NULL
            // income reads back as "0" and counts as incomplete below.
            String sql_data = "SELECT ifnull(kehadiran,'') kehadiran,ifnull(menunggak,'') menunggak,ifnull(tanggungrenteng,'') tanggungrenteng,ifnull(dinding,'') dinding, ifnull(atap,'') atap,ifnull(lantai,'') lantai,ifnull(kondisiasetnonpro,'') kondisiasetnonpro,ifnull(adalembaga,'') adalembaga,ifnull(catatan,'') catatan,ifnull(pendapatanbersih,0) pendapatanbersih, ifnull(jenispinjamancapres,'') jenispinjamancapres FROM pengajuan WHERE id = ?";

            Cursor capres = database_mdismo.rawQuery(sql_data, new String[]{kode_pens});

            String capres_kehadiran = "";
            String capres_menunggak = "";
            String capres_renteng = "";
            String capres_dinding = "";
            String capres_atap = "";
            String capres_lantai = "";
            String capres_kondisiaset = "";
            String capres_adalembaga = "";
            String capres_catatan = "";
            String capres_pendapatan = "";

            // If no pengajuan row matches, every value stays empty and the check below marks the
            // data "tidak".
            while (capres.moveToNext()) {
                capres_kehadiran = capres.getString(0);
                capres_menunggak = capres.getString(1);
                capres_renteng = capres.getString(2);
                capres_dinding = capres.getString(3);
                capres_atap = capres.getString(4);
                capres_lantai = capres.getString(5);
                capres_kondisiaset = capres.getString(6);
                capres_adalembaga = capres.getString(7);
                capres_catatan = capres.getString(8);
                capres_pendapatan = capres.getString(9);
                jenispinjamancapres = capres.getString(10);
            }
            capres.close();

            if (jenispinjamancapres.equals("") ||
                    capres_kehadiran.equals("") || capres_menunggak.equals("") || capres_renteng.equals("") ||
                    capres_dinding.equals("") || capres_atap.equals("") || capres_lantai.equals("") ||
                    capres_kondisiaset.equals("") || capres_adalembaga.equals("") ||
                    capres_catatan.equals("") || capres_pendapatan.equals("0") || capres_pendapatan.equals("")) {
                isi_data = "tidak";
            } else {
                isi_data = "ada";
            }
        }

        adadata = isi_data;

        if (adadata.equals("ada")) {
            String ada_ppi = "ada";

            // Whether a ppi row with this id exists decides between starting a new PPI and editing
            // the existing one.
            String sql_data2 = "select clientid from ppi where id = ?";
            Cursor dataFoto2 = database_mdismo.rawQuery(sql_data2, new String[]{kode_pens});

            if (dataFoto2.getCount() > 0) {
                ada_ppi = "ada";
            } else {
                ada_ppi = "tidak";
            }

            dataFoto2.close();
            adadatappi = ada_ppi;

            if (ada_ppi.equals("tidak")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Halo " + nama_st);
                builder.setMessage("Yakin ingin menginput PPI Ibu " + nama_anggota + " ?");

                builder.setPositiveButton("Input PPI", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // All three rows share the id kode_pens, so every later update using "id =
                        // ?" finds them; the form is built only after they exist. Choosing Batal
                        // closes the activity instead.
                        database_mdismo.execSQL("insert into ppi (id, clientid) values (?, ?)", new Object[]{kode_pens, clientid});
                        database_mdismo.execSQL("insert into lokasi_ppi (id) values (?)", new Object[]{kode_pens});
                        database_mdismo.execSQL("insert into foto_ppi (id) values (?)", new Object[]{kode_pens});
                        buildForm(kode_pens);
                    }
                });

                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                builder.show();
            } else {
                // Sudah ada data PPI: tampilkan dan isi ulang form dari database
                findViewById(R.id.fotodanttdppi).setVisibility(View.VISIBLE);
                // Runs before the form is built and sets the foto/ttd preference flags that the
                // click handlers in onCreate read.
                prefillFotoTtd(kode_pens);
                buildForm(kode_pens);
                prefillForm(kode_pens);
            }

        } else {
            String text = "Maaf, silahkan input dan lengkapi form capres terlebih dahulu";
            snackBarIconError(text);
        }
    }

    /**
     * The local names are offset from the columns: foto_ttd_kode holds kode_file_ttd_1,
     * foto_ttd1_kode holds kode_file_ttd_2, and foto_ttd2_kode holds nama_ttd_2. Stored images are
     * compressed base64 strings, decompressed and then decoded into bitmaps.
     */
    private void prefillFotoTtd(String kode_pens) {
        String sql_data2 = "select ifnull(kode_file_foto,'') , ifnull(kode_file_ttd_1,'') , ifnull(kode_file_ttd_2,'') , ifnull(nama_ttd_2,'') from foto_ppi where id = ?";
        Cursor dataFoto2 = database_mdismo.rawQuery(sql_data2, new String[]{kode_pens});

        String foto_ttd_kode = "";
        String foto_kode = "";
        String foto_ttd1_kode = "";
        String foto_ttd2_kode = "";

        while (dataFoto2.moveToNext()) {
            foto_kode = dataFoto2.getString(0);
            foto_ttd_kode = dataFoto2.getString(1);
            foto_ttd1_kode = dataFoto2.getString(2);
            foto_ttd2_kode = dataFoto2.getString(3);
        }
        dataFoto2.close();

        // Each flag becomes "ada" when its column has content and an empty string otherwise, so
        // the click handlers always reflect the current row.
        if (!foto_kode.equals("")) {
            String decompressedString = Tools.decompressString(foto_kode);
            Bitmap image = Tools.decodeBase64StringToBitmap(decompressedString);
            ((ImageView) findViewById(R.id.img_fotoagt_ppi)).setImageBitmap(image);
            ((TextView) findViewById(R.id.txt_ambilfoto_ppi)).setText(nama_anggota);
            preferences.edit().putString("foto_anggota_ppi", "ada").apply();
        } else {
            preferences.edit().putString("foto_anggota_ppi", "").apply();
        }

        if (!foto_ttd_kode.equals("")) {
            ((TextView) findViewById(R.id.text_ttd1_PPI)).setText(nama_anggota);
            ((ImageView) findViewById(R.id.foto_ttd1_PPI)).setImageBitmap(Tools.decodeBase64StringToBitmap(Tools.decompressString(foto_ttd_kode)));
            preferences.edit().putString("foto_ttd1_ppi", "ada").apply();
        } else {
            preferences.edit().putString("foto_ttd1_ppi", "").apply();
        }

        if (!foto_ttd1_kode.equals("")) {
            ((ImageView) findViewById(R.id.foto_ttd2_PPI)).setImageBitmap(Tools.decodeBase64StringToBitmap(Tools.decompressString(foto_ttd1_kode)));
            preferences.edit().putString("foto_ttd2_ppi", "ada").apply();
        } else {
            preferences.edit().putString("foto_ttd2_ppi", "").apply();
        }

        // The stored name is set before the watcher is attached, so filling the field does not
        // trigger a write. After that, each edit is written to nama_ttd_2.
        EditText namasuami = findViewById(R.id.namasuami);
        namasuami.setText(foto_ttd2_kode);
        namasuami.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ContentValues cv = new ContentValues();
                cv.put("nama_ttd_2", namasuami.getText().toString());
                database_mdismo.update("foto_ppi", cv, " id = ?", new String[]{kode_pens});
            }
        });
    }

    /**
     * Performs no validation. On confirmation it shows the photo and signature section, resets the
     * member photo flag, and writes the location to lokasi_ppi.
     */
    private void simpan_ppi(){

        String kode_pens = preferences.getString("kode_pengajuan", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin menyimpan data PPI Ibu " + nama_anggota + " ?");

        builder.setPositiveButton("Input PPI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog = new CustomDialog(ppi_dinamis.this,"Berhasil","Data form PPI sudah disimpan \nSilahkan ambil foto dan TTD Anggota ");
                dialog.show();

                findViewById(R.id.fotodanttdppi).setVisibility(View.VISIBLE);

                adadatappi = "ada";



                // For example, latitude_ "-6.2" and longitude_ "106.8" give "-6.2,106.8"; when
                // both are empty the value is just ",".
                String latLong = latitude_  + "," + longitude_;

                ContentValues cvLokasi_ppi = MiscUtils.singleContentValues("lokasi_ppi", latLong);

                // With the flag cleared, the next tap on the photo area starts a new capture
                // rather than showing the stored photo.
                preferences.edit()
                        .putString("foto_anggota_ppi", "")
                        .apply();

                database_mdismo.update("lokasi_ppi", cvLokasi_ppi, "id = ?", new String[]{kode_pens});



                nestedSV.post(() -> nestedSV.fullScroll(View.FOCUS_DOWN));

            }
        });



        builder.setNegativeButton("Batal", null);

        builder.show();

    }

    /**
     * 221 is the member photo request. Any result for these three codes, including a cancelled
     * one, recreates the screen, which reloads the flags and images from foto_ppi.
     */
    private static final int KODE_REQUEST_TTD_AGT_PPI = 1019, KODE_REQUEST_TTD_SUAMI = 1018;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KODE_REQUEST_TTD_AGT_PPI || requestCode == KODE_REQUEST_TTD_SUAMI || requestCode == 221){
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(mLocationCallback);
        database_mdismo.close();
        super.onDestroy();
    }

    /**
     * The bitmap argument is a base64 string that has already been decompressed.
     */
    private void showLargerImagePopup(View anchor, String bitmap) {



        LayoutInflater inflater = LayoutInflater.from(this);

        View popupView = inflater.inflate(R.layout.popup, null);

        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);

        largerImageView.setImageBitmap(Tools.decodeBase64StringToBitmap(bitmap));



        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;

        // Keeps a 10dp margin on each side; for example, a 1080 px wide screen at density 3 gives
        // a 30 px margin and a popup 1020 px wide.
        int desiredMargin = (int) (10 * displayMetrics.density);

        int popupWidth = screenWidth - (2 * desiredMargin);

        PopupWindow popupWindow = new PopupWindow(popupView,

                popupWidth,

                ViewGroup.LayoutParams.WRAP_CONTENT,

                true);

        popupWindow.setTouchable(true);

        popupWindow.setFocusable(true);

        // Focusable together with outside-touchable lets a tap outside the popup dismiss it, in
        // addition to the close button.
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);



        ImageButton btnClose = popupView.findViewById(R.id.bt_close);

        btnClose.setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Starts from a snackbar with empty text, then strips its background and padding and pins it
     * to the bottom. A custom icon-and-text layout with a red background goes in at index 0. The
     * cast assumes the snackbar's parent gives it FrameLayout params.
     */
    @SuppressLint("RestrictedApi")
    private void snackBarIconError(String text){
        Snackbar snackbar = Snackbar.make(this.parent_view,"", Snackbar.LENGTH_SHORT);
        LayoutInflater inflater = getLayoutInflater();
        View layoutSnackbar = inflater.inflate(R.layout.snackbar_icon_text, null);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        layout.setLayoutParams(params);

        TextView tv_msg = layoutSnackbar.findViewById(R.id.message);
        tv_msg.setText(text);

        int color = getResources().getColor(R.color.red_500);
        layoutSnackbar.findViewById(R.id.parent_view).setBackgroundColor(color);
        layout.addView(layoutSnackbar, 0);
        snackbar.show();

    }

    private LocationRequest locationRequest;
    private LocationCallback mLocationCallback;
    /**
     * Only defines the callback. Each result batch leaves latitude_ and longitude_ at the last
     * location in the batch, and a null result changes nothing.
     */
    private void initializeLocationCallback(){
        mLocationCallback = new LocationCallback(){
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    latitude_ = String.valueOf(location.getLatitude());
                    longitude_ = String.valueOf(location.getLongitude());
                }
            }
        };
    }

    /**
     * For the two loan types, leaving the screen proceeds only when validasiFormEdit passes. For
     * any other type the activity finishes before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (jenispinjamancapres.equals("Pinjaman Umum") || jenispinjamancapres.equals("Pinjaman Mikro Bisnis")){
            if (!validasiFormEdit()) return;
        } else {
            finish();
        }
        super.onBackPressed();
    }
    /**
     * Applies to every menu item, including the toolbar's up arrow. For the two loan types the
     * activity is not finished here, whether the check passes or fails (a failing check has
     * already shown its dialog). Other types finish.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // this method is called when some action is pressed
        if (jenispinjamancapres.equals("Pinjaman Umum") || jenispinjamancapres.equals("Pinjaman Mikro Bisnis")){
            if (validasiFormEdit()) return false;
        } else {
            finish();
        }
        return false;
    }


    /**
     * Checks free-text fields first, in insertion order, and then the dropdowns. It stops at the
     * first empty one, shows a dialog and returns false. Text made only of whitespace counts as
     * empty.
     */
    private boolean validasiFormEdit() {

        for (Map.Entry<String, EditText> entry : isianViews.entrySet()) {
            String val = entry.getValue().getText().toString().trim();

            if (val.isEmpty()) {
                String nama = labelSoal.containsKey(entry.getKey()) ? labelSoal.get(entry.getKey()) : entry.getKey();
                showDialogWajib("Field '" + nama + "' wajib diisi");
                return false;
            }
        }

        for (String kolom : dropdownWajib) {
            AutoCompleteTextView dd = dropdownViews.get(kolom);
            if (dd != null && dd.getText().toString().trim().isEmpty()) {
                // Unlike the free-text message, this one does not name the question.
                showDialogWajib("Field jawaban wajib dipilih");
                return false;
            }
        }

        return true;
    }


    /**
     * Not cancellable, so only the OK button closes it and the user stays on the form.
     */
    private void showDialogWajib(String pesan) {
        new AlertDialog.Builder(this)
                .setTitle("⚠️ Data Belum Lengkap")
                .setMessage(pesan + "\n\nHarap lengkapi semua isian sebelum pindah halaman.")
                .setPositiveButton("OK, Isi Dulu", (di, which) -> di.dismiss())
                .setCancelable(false)
                .show();
    }

    /** Listener minimal khusus EditText: cukup afterTextChanged, tanpa boilerplate kosong. */
    private abstract static class SimpleWatcher implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }

}
