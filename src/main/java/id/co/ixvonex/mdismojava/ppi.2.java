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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity for the PPI form; edit_ppi wires its dropdowns, marks its question sections visible and
 * saves text fields to the "ppi" table as they are edited.
 */
public class ppi extends AppCompatActivity {

    /**
     * These must be assigned before edit_ppi runs, since it attaches a watcher to each one
     * directly and a null field throws.
     */
    EditText et_tglorangtua, et_jmlkeluarga,
            et_jmlperempuan, et_jmlperempuansekolah, et_jmllaki,
            et_jmllakisekolah, et_jati, et_kelapa, et_jambu, et_mangga,
            et_rambutan, et_lain;

    /**
     * Must be initialised before edit_ppi; it reads "kode_pengajuan" from here to pick the row
     * that every watcher updates.
     */
    private SharedPreferences preferences;
    /**
     * Must already be open for writing before edit_ppi runs, because every text watcher calls
     * update on it.
     */
    SQLiteDatabase database_mdismo;



    /**
     * Hides both save buttons, binds a fixed list of suggestions to each dropdown and hooks
     * selection handlers on them. It also adds autosave watchers that write each text field to one
     * column of the "ppi" row whose id is kode_pengajuan. The layout must contain every id looked
     * up here, or the cast or setAdapter call fails part-way through.
     */
    private void edit_ppi(){

        // Hidden first and shown again only as the very last step, so an exception anywhere in
        // this method leaves the form with no visible save button.
        Button saveFormPPI = (Button) findViewById(R.id.saveFormPPI);
        saveFormPPI.setVisibility(View.GONE);

        // Unlike saveFormPPI, this button is never made visible again here.
        Button saveFormEditPPI = (Button) findViewById(R.id.saveFormEditPPI);
        saveFormEditPPI.setVisibility(View.GONE);

        // Each array below is the suggestion list for one dropdown, shown in array order.
        // AutoCompleteTextView still accepts typed text that is not in its list.
        ArrayAdapter<String> adaptertabungan;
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
        String[] listrik = {"450 W", "900 W", "1300 W", "> 1300 W", "Tidak", "Tersambung tetangga/Saudara (Iuran)", "Tersambung tetangga/Saudara (Gratis)"};

        ArrayAdapter<String> adapterprovinsi;
        String[] provinsi = {"Aceh","Banten","DI Jogjakarta","Jawa Barat","Jawa Tengah","Jawa Timur","Kalimantan Selatan","Kalimantan Tengah",
                "Kalimantan Timur","Nusa Tenggara Barat","Nusa Tenggara Timur","Sulawesi Barat","Sulawesi Selatan","Sumatera Utara","Sulawesi Tengah"};

        ArrayAdapter<String> adapterjmlkeluarga;
        String[] jmlkeluarga = {"Satu","Dua atau Tiga","Empat","Lima","Enam atau lebih"};

        ArrayAdapter<String> adapterjmlkeluarga5l;
        String[] jmlkeluarga5l = {"Satu atau tidak ada","Dua atau lebih"};

        ArrayAdapter<String> adapterjmlkeluarga10l;
        String[] jmlkeluarga10l = {"Satu atau tidak ada","Dua atau lebih"};

        ArrayAdapter<String> adapteraksesinternetl;
        String[] aksesinternetl = {"Ya","Tidak","Tidak Tahu"};

        ArrayAdapter<String> adapterkulkasl;
        String[] kulkasp = {"Ya","Tidak"};

        ArrayAdapter<String> adaptermotorl;
        String[] motorl = {"Ya","Tidak"};

        ArrayAdapter<String> adapterfloor;
        String[] floor = {"Tanah atau Bambu","Karpet terpal/Ubin/Kayu/Semen/Batu/Bata/Lainnya","Granite/Keramik/Marmer"};

        ArrayAdapter<String> adaptertoilet;
        String[] toilet = {"Tidak Ada","Jamban Terbuka/Cubluk/Tidak Tersambung Septic Tank","Leher Angsa/Jongkok/Duduk/Tersambung Septic Tank"};

        ArrayAdapter<String> adaptermasakl;
        String[] masakl = {"Kayu/Arang","Listrik/Gas LPG/Biogas/Lainnya","Tidak memasak dirumah"};

        ArrayAdapter<String> adapterminum;
        String[] minum = {"PDAM","Sumur sendiri","Air kemasan","Sumur bersama"};

        ArrayAdapter<String> adaptersakit;
        String[] sakit = {"Ya","Tidak"};

        ArrayAdapter<String> adaptermampukers;
        String[] mampukers = {"Ya","Tidak"};

        ArrayAdapter<String> adapterkuliah;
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

        // All adapters use the platform single-line row layout; the context must be this activity,
        // because the dropdown popups belong to its window.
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

        // Each adapter is bound to the view with the matching id. Adding a dropdown needs both a
        // new adapter here and a view with that id in the layout.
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

        // Read once and captured by every listener below, so each later autosave targets this id
        // even if the preference changes while the screen stays open.
        final String kode_pens = preferences.getString("kode_pengajuan", "");

        // These sections are made visible unconditionally in this method.
        LinearLayout hideSoala = (LinearLayout) findViewById(R.id.soala);
        hideSoala.setVisibility(View.VISIBLE);

        LinearLayout hideSoalb = (LinearLayout) findViewById(R.id.soalb);
        hideSoalb.setVisibility(View.VISIBLE);

        LinearLayout hideSoalc = (LinearLayout) findViewById(R.id.soalc);
        hideSoalc.setVisibility(View.VISIBLE);

        // Across this method the numbers passed to bindFieldClick run from 1 to 29, and each is
        // used exactly once.
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 1, (AutoCompleteTextView) findViewById(R.id.kawin));

        // Autosave watcher. It fires after every change, including setText calls made after this
        // method, so filling the field in code also writes to the database.
        et_jmlkeluarga.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Writes the field's whole current text into column "soalb" of the row chosen by
            // kode_pens.
            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // Detached while handling the change so that any text change made during the
                    // save cannot re-enter this method. It is re-attached on both the success and
                    // the failure path, so later edits are still saved.
                    et_jmlkeluarga.removeTextChangedListener(this);

                    // An empty field is stored as an empty string, not NULL.
                    String modify_jmlkel = et_jmlkeluarga.getText().toString();

                    ContentValues data_jmlkel = new ContentValues();
                    data_jmlkel.put("soalb", modify_jmlkel);

                    // update only changes an existing row. If no row has this id, nothing is
                    // written and no row is inserted; the returned count is ignored.
                    database_mdismo.update("ppi", data_jmlkel, " id = ?   ", new String[]{kode_pens});
                    // Re-attached only after the write has returned, so the update runs with the
                    // watcher detached.
                    et_jmlkeluarga.addTextChangedListener(this);

                    // Logs every value of this field at error level, once per edit.
                    Log.e("jmlkel", modify_jmlkel);

                }catch (Exception e){
                    // A failed write is only printed. The text stays on screen, but the row keeps
                    // its previous value.
                    e.printStackTrace();
                    et_jmlkeluarga.addTextChangedListener(this);
                }
            }
        });

        // Same autosave pattern as above, writing this field to column "soalc".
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


        // Another section made visible unconditionally.
        LinearLayout hideSoal1 = (LinearLayout) findViewById(R.id.soal1);
        hideSoal1.setVisibility(View.VISIBLE);

        // Bound after the sections are shown; the numbers continue the single 1–29 sequence used
        // by every bindFieldClick call in this method.
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 12, (AutoCompleteTextView) findViewById(R.id.provinsi));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 23, (AutoCompleteTextView) findViewById(R.id.jmlkeluarga));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 28, (AutoCompleteTextView) findViewById(R.id.tabungan));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 29, (AutoCompleteTextView) findViewById(R.id.lantai));

        // These five dropdowns use PpiItemSelectListener with their own numbering 0–4. That
        // numbering is separate from the bindFieldClick numbers.
        AutoCompleteTextView itemdaging = (AutoCompleteTextView) findViewById(R.id.daging);
        itemdaging.setOnItemClickListener(new PpiItemSelectListener(ppi.this, kode_pens, 0));

        AutoCompleteTextView itemnasi = (AutoCompleteTextView) findViewById(R.id.nasi);
        itemnasi.setOnItemClickListener(new PpiItemSelectListener(ppi.this, kode_pens, 1));

        AutoCompleteTextView itemperawatan = (AutoCompleteTextView) findViewById(R.id.perawatan);
        itemperawatan.setOnItemClickListener(new PpiItemSelectListener(ppi.this, kode_pens, 2));

        AutoCompleteTextView itembensin = (AutoCompleteTextView) findViewById(R.id.bensin);
        itembensin.setOnItemClickListener(new PpiItemSelectListener(ppi.this, kode_pens, 3));

        AutoCompleteTextView kulkas = (AutoCompleteTextView) findViewById(R.id.kulkas);
        kulkas.setOnItemClickListener(new PpiItemSelectListener(ppi.this, kode_pens, 4));

        MiscUtils.bindFieldClick(ppi.this, kode_pens, 2, (AutoCompleteTextView) findViewById(R.id.mobil));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 3, (AutoCompleteTextView) findViewById(R.id.minum));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 4, (AutoCompleteTextView) findViewById(R.id.sakit));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 5, (AutoCompleteTextView) findViewById(R.id.mampukers));

        // The four watchers from here write to columns "soal14a" through "soal14d" in the same
        // row, one column per field, on every edit.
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

        // The watchers for the tree fields write to columns named after each field ("jati",
        // "kelapa", "rambutan", "mangga", "jambu", "lain"), following the same detach, update and
        // re-attach steps.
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
                    et_jambu.addTextChangedListener(this);
                }
            }
        });

        // The remaining dropdowns from the first group are bound here. Each number still appears
        // only once in the method.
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


        // The second group of dropdowns is set up after all the autosave watchers, with the same
        // adapter-then-bind steps as the first group.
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

        // These three use 25, 26 and 27, the numbers the first group leaves free.
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 25, (AutoCompleteTextView) findViewById(R.id.kepanasan));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 26, (AutoCompleteTextView) findViewById(R.id.perbaikan));
        MiscUtils.bindFieldClick(ppi.this, kode_pens, 27, (AutoCompleteTextView) findViewById(R.id.penting));

        // This is the same view hidden at the start (same id). It becomes visible only once every
        // binding above has completed without throwing.
        Button saveFormPPI1 = (Button) findViewById(R.id.saveFormPPI);
        saveFormPPI1.setVisibility(View.VISIBLE);
    }
}
