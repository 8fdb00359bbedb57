package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen for the PPI questionnaire. Every answer is written straight into the "ppi" table row
 * whose id is the current application code, with no separate save step.
 */
public class ppi extends AppCompatActivity {

  /**
   * Must be open and writable before load_ppi runs. Every watcher below calls update on it for
   * each edit.
   */
  SQLiteDatabase database_mdismo;

  /**
   * Must be assigned before load_ppi, which reads "kode_pengajuan" from it.
   */
  private SharedPreferences preferences;

  /**
   * These and the fields below must be bound to their views before load_ppi. Otherwise the
   * addTextChangedListener calls throw.
   */
  EditText et_jmlkeluarga, et_tglorangtua;


  /**
   * Each of these free-text fields saves into its own column of the "ppi" row on every change.
   */
  EditText et_jmlperempuan,et_jmlperempuansekolah,et_jmllaki,et_jmllakisekolah,  et_jati, et_kelapa, et_rambutan, et_mangga, et_jambu, et_lain;

 // Builds the answer lists of the PPI form, attaches them to the answer fields and
 // saves every typed answer into the "ppi" row of the current application code.
 private void load_ppi() {

         // Each array below is the choice list for one question. Entries appear in the dropdown in
         // the order written.
         String[] status_pernikahan = {"Kawin", "Tidak Kawin", "Janda", "Cerai"};
        String[] provinsi_arr = {"Aceh",  "Banten",  "DI Jogjakarta",  "Jawa Barat",  "Jawa Tengah", "Jawa Timur",  "Kalimantan Selatan",  "Kalimantan Tengah",  "Kalimantan Timur",  "Nusa Tenggara Barat",  "Nusa Tenggara Timur",  "Sulawesi Barat",  "Sulawesi Selatan",  "Sumatera Utara",  "Sulawesi Tengah"};
        String[] jmlanggota = {"Satu",  "Dua atau Tiga",  "Empat",  "Lima",  "Enam atau lebih"};
        String[] lt5 = {"Satu atau tidak ada","Dua atau lebih"};
        String[] gt60 = {"Satu atau tidak ada","Dua atau lebih"};
        String[] internet = {"Ya","Tidak","Tidak Tahu"};
        String[] motor = {"Ya","Tidak"};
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

      // Read once. Every watcher and click binding captures this value, so a code stored later is
      // not seen until load_ppi runs again. With no stored code the lookup yields an empty string.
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
    menika_kal.setAdapter(adapter1);

    // The question block stays hidden until the answer lists are built and bound here.
    LinearLayout linearcon = (LinearLayout) findViewById(R.id.soala);
    linearcon.setVisibility(View.VISIBLE);

    // Across all bindSuggestionClick calls in this method, each number from 0 to 29 appears at
    // most once.
    MiscUtils.bindSuggestionClick(ppi.this, adapter2 , kode_pens , 0, (AutoCompleteTextView) findViewById(R.id.kawin));

    // A free-text answer is saved after every single edit, not when the field loses focus. Each
    // keystroke is one database update on the UI thread.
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
                // The watcher detaches itself before the write and reattaches after it. This keeps
                // it from running again while the current save is in progress.
                et_jmlkeluarga.removeTextChangedListener(this);
                // The text is stored exactly as typed, with no parsing or trimming. An emptied
                // field writes an empty string, not null.
                String value = et_jmlkeluarga.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("soalb", value);
                // The application code is passed as a bound argument, so it is never spliced into
                // the SQL text. update only changes an existing row and never creates one. If no
                // "ppi" row has this id, the edit is dropped without an error, because the
                // returned row count is not checked.
                database_mdismo.update("ppi", cv, " id = ?   ", new String[]{kode_pens});
                et_jmlkeluarga.addTextChangedListener(this);

                // Logs every saved value at error level under the tag "jmlkel".
                Log.e("jmlkel", value);
            } catch (Exception e) {
                // A failed write is only printed. The field keeps the typed text, but the row
                // still holds the previous value until the next successful edit.
                e.printStackTrace();
                // The watcher is reattached on failure too. Without this, one failed write would
                // stop all later edits of this field from being saved.
                et_jmlkeluarga.addTextChangedListener(this);
            }
        }
    });

    // Same detach, save and reattach pattern as above, writing column soalc.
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


    MiscUtils.bindSuggestionClick(ppi.this, adapter3, kode_pens , 11, (AutoCompleteTextView) findViewById(R.id.provinsi));
    MiscUtils.bindSuggestionClick(ppi.this, adapterupclik, kode_pens , 22, (AutoCompleteTextView) findViewById(R.id.jmlkeluarga));
    MiscUtils.bindSuggestionClick(ppi.this, lantai1, kode_pens , 26, (AutoCompleteTextView) findViewById(R.id.tabungan));
    MiscUtils.bindSuggestionClick(ppi.this, tabungan2, kode_pens , 27, (AutoCompleteTextView) findViewById(R.id.lantai));
    MiscUtils.bindSuggestionClick(ppi.this, daging1, kode_pens , 28, (AutoCompleteTextView) findViewById(R.id.daging));
    MiscUtils.bindSuggestionClick(ppi.this, adapternasi, kode_pens , 29, (AutoCompleteTextView) findViewById(R.id.nasi));


    // These three fields get only an item click listener here. The adapter goes to the listener
    // itself, and their numbers 0 to 2 belong to PpiAdapterItemClickListener, not to the
    // bindSuggestionClick numbering.
    AutoCompleteTextView atv8 = (AutoCompleteTextView) findViewById(R.id.perawatan);
    atv8.setOnItemClickListener(new PpiAdapterItemClickListener(ppi.this, adapterperawatan, kode_pens, 0));

    AutoCompleteTextView atvas6 = (AutoCompleteTextView) findViewById(R.id.bensin);
    atvas6.setOnItemClickListener(new PpiAdapterItemClickListener(ppi.this, adapter7, kode_pens, 1));

    AutoCompleteTextView atvas62 = (AutoCompleteTextView) findViewById(R.id.kulkas);
    atvas62.setOnItemClickListener(new PpiAdapterItemClickListener(ppi.this, kulkaz, kode_pens, 2));

    MiscUtils.bindSuggestionClick(ppi.this, adaptersumberair, kode_pens , 1, (AutoCompleteTextView) findViewById(R.id.mobil));
    MiscUtils.bindSuggestionClick(ppi.this, air_minum, kode_pens , 2, (AutoCompleteTextView) findViewById(R.id.minum));
    MiscUtils.bindSuggestionClick(ppi.this, adaptersakit, kode_pens , 3, (AutoCompleteTextView) findViewById(R.id.sakit));
    MiscUtils.bindSuggestionClick(ppi.this, adaptermampu, kode_pens , 4, (AutoCompleteTextView) findViewById(R.id.mampukers));


    // From here the four household count answers go to columns soal14a to soal14d, using the same
    // save pattern. The counts are kept as text, so nothing checks that they are numbers.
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

    // The tree answers below each save to a column named after the field, using the same save
    // pattern.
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




    MiscUtils.bindSuggestionClick(ppi.this, kuliahz, kode_pens , 5, (AutoCompleteTextView) findViewById(R.id.kuliah));
    MiscUtils.bindSuggestionClick(ppi.this, adapter0, kode_pens , 6, (AutoCompleteTextView) findViewById(R.id.melihat));
    MiscUtils.bindSuggestionClick(ppi.this, adapter01, kode_pens , 7, (AutoCompleteTextView) findViewById(R.id.mendengar));
    MiscUtils.bindSuggestionClick(ppi.this, adapter02, kode_pens , 8, (AutoCompleteTextView) findViewById(R.id.berjalan));
    MiscUtils.bindSuggestionClick(ppi.this, adapterkonsentrasi, kode_pens , 9, (AutoCompleteTextView) findViewById(R.id.konsentrasi));
    MiscUtils.bindSuggestionClick(ppi.this, adapterjamban, kode_pens , 10, (AutoCompleteTextView) findViewById(R.id.sulitbicara));

    MiscUtils.bindSuggestionClick(ppi.this, adapterlistrik, kode_pens , 12, (AutoCompleteTextView) findViewById(R.id.toilet));
    MiscUtils.bindSuggestionClick(ppi.this, adapterlistrik1, kode_pens , 13, (AutoCompleteTextView) findViewById(R.id.listrik));
    MiscUtils.bindSuggestionClick(ppi.this, adapterpohonbuah, kode_pens , 14, (AutoCompleteTextView) findViewById(R.id.pohon));
    MiscUtils.bindSuggestionClick(ppi.this, adaptergabung, kode_pens , 15, (AutoCompleteTextView) findViewById(R.id.gabung));
    MiscUtils.bindSuggestionClick(ppi.this, adapterningkat, kode_pens , 16, (AutoCompleteTextView) findViewById(R.id.ningkat1));


    // These lists are built after the earlier bindings. That order has no effect, since each
    // adapter is used only by the binding that receives it.
    String[] keep_sering = {"Sering", "Kadang-Kadang", "Tidak Pernah"};

    String keep[] = {"Ya", "Mungkin", "Tidak"};
    String ShowPenting1[] = {"Sangat Penting", "Penting", "Tidak Penting"};

    ArrayAdapter<String> adapterpentinge = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keep_sering);
    ArrayAdapter<String> adapterpenting2 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keep);
    ArrayAdapter<String> adapterpenting1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ShowPenting1);

    MiscUtils.bindSuggestionClick(ppi.this, adapterpentinge, kode_pens , 17, (AutoCompleteTextView) findViewById(R.id.ningkat2));
    MiscUtils.bindSuggestionClick(ppi.this, adapter5, kode_pens , 18, (AutoCompleteTextView) findViewById(R.id.jmlkeluarga5l));
    MiscUtils.bindSuggestionClick(ppi.this, adapter6, kode_pens , 19, (AutoCompleteTextView) findViewById(R.id.jmlkeluarga10l));
    MiscUtils.bindSuggestionClick(ppi.this, adapteraksesinternet, kode_pens , 20, (AutoCompleteTextView) findViewById(R.id.aksesinternetl));
    MiscUtils.bindSuggestionClick(ppi.this, adapterbahanbakar, kode_pens , 21, (AutoCompleteTextView) findViewById(R.id.motorl));



     // The only field bound through bindFieldClick. It gets no choice list from this method.
     MiscUtils.bindFieldClick(ppi.this, kode_pens , 0, (AutoCompleteTextView)   findViewById(R.id.masakl));

    MiscUtils.bindSuggestionClick(ppi.this, adapterpenting2, kode_pens , 23, (AutoCompleteTextView) findViewById(R.id.kepanasan));
    MiscUtils.bindSuggestionClick(ppi.this, adapterpenting1, kode_pens , 24, (AutoCompleteTextView) findViewById(R.id.perbaikan));

    AutoCompleteTextView atv25 = (AutoCompleteTextView) findViewById(R.id.penting);
    // Unlike the other bindings, SuggestionClickListener takes no position number, only the code
    // and the list.
    atv25.setOnItemClickListener(new SuggestionClickListener(ppi.this, kode_pens, adapter4));


}
}
