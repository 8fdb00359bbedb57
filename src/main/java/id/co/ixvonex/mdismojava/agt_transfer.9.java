/*
 * Keeps the text fields and dropdowns of this screen in step with one row of the local SQLite
 * table "pengajuan", the row whose clientid equals this activity's clientid. Every text watcher
 * works in the same order: detach itself, read the field, open the database, update one column,
 * close it, optionally reformat the field, then attach itself again. Money fields strip commas
 * before saving, clean up a leading "." or "0", reformat through Tools.getDecimalFormattedString,
 * and the income and cost fields then pass the parsed number to the set_pemasukan_* methods or the
 * Integer fields before calling hitung_pemasukan. Dropdowns get fixed option lists and an
 * AdalembagaItemClickListener tagged with an integer from 4 to 10. The EditText fields and
 * clientid must be assigned before load_capres runs, since it calls methods on them straight away.
 */
package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;

/**
 * State shared by all watchers lives in the fields of this activity: the view references, the open
 * database handle, the client key and the running cost values read by hitung_pemasukan.
 */
public class agt_transfer extends AppCompatActivity {

    /**
     * The only where-clause argument of every update below, passed through String.valueOf; rows
     * with another clientid are never touched.
     */
    String clientid;


    /**
     * Fields for another lender's name, outstanding loan and payoff projection; the name and
     * projection are saved verbatim, the loan amount is handled as money.
     */
    EditText et_namalembaga, et_pinjamanlembagalain, et_proyeksilunaslembagalain;

    // Each text field saves its value to the "pengajuan" row of this client on every edit;
    // the money fields are also reformatted and the income totals recalculated.
    private void load_capres() {
        // A plain text field: the value is stored as typed, commas included, and the field is
        // never rewritten.
        et_kehadiran.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // No setText follows in this watcher, so the detach and reattach pair leaves
                    // the text alone; in the money watchers below it stops setText from firing
                    // this same watcher again and recursing.
                    et_kehadiran.removeTextChangedListener(this);

                    String txt_et_kehadiran = et_kehadiran.getText().toString();
                    // The database is opened on every keystroke and closed right after the update,
                    // so the shared database_mdismo field only holds an open handle for the length
                    // of one edit.
                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("kehadiran",txt_et_kehadiran);
                    // SQLiteDatabase.update only changes rows that already exist; if no
                    // "pengajuan" row has this clientid, zero rows change and nothing is inserted,
                    // so the row must be created elsewhere before editing starts.
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();
                    et_kehadiran.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    // Reattaching in the catch means one failed save or parse does not leave the
                    // field without a watcher; later edits keep being saved.
                    et_kehadiran.addTextChangedListener(this);
                }
            }

        });


        // One option list and one adapter serve two dropdowns, menunggak and tanggungrenteng, so
        // both always show the same two choices.
        String[] menunggak_ = {"Tidak Pernah","Ya Pernah"};
        // simple_list_item_1 shows each option as a single line of text in the suggestion list.
        ArrayAdapter menunggak_Adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                menunggak_);

        AutoCompleteTextView menunggak_et = findViewById(R.ViewIds.menunggak);
        menunggak_et.setAdapter(menunggak_Adapter);
        // Each dropdown gives the listener this activity and its own integer; menunggak uses 4 and
        // tanggungrenteng uses 5.
        menunggak_et.setOnItemClickListener(new AdalembagaItemClickListener(this, 4));

        AutoCompleteTextView tanggungrenteng_et = findViewById(R.ViewIds.tanggungrenteng);
        tanggungrenteng_et.setAdapter(menunggak_Adapter);
        tanggungrenteng_et.setOnItemClickListener(new AdalembagaItemClickListener(this, 5));


        // Each option label here starts with a number in parentheses; the label is the whole
        // string, number included, as shown to the user.
        String[] dinding_ = {"(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)","(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)","(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)"};
        ArrayAdapter dinding_Adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                dinding_);

        AutoCompleteTextView dinding_et = findViewById(R.ViewIds.dinding);
        dinding_et.setAdapter(dinding_Adapter);
        // Wall choice, tagged 6 for the listener.
        dinding_et.setOnItemClickListener(new AdalembagaItemClickListener(this, 6));

        String[] atap_ = {"(2) Beton/Genteng bagus/spandek","(1) Genteng biasa/seng/asbes","(0) Anyaman dedaunan/rumbia"};
        ArrayAdapter atap_Adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                atap_);

        AutoCompleteTextView atap_et = findViewById(R.ViewIds.atap);
        atap_et.setAdapter(atap_Adapter);
        // Roof choice, tagged 7; the options follow the same labelled-number pattern as the wall
        // list.
        atap_et.setOnItemClickListener(new AdalembagaItemClickListener(this, 7));

        String[] lantai_ = {"(2) Marmer/keramik/kayu jati/ulin","(1) Semen halus/semen kasar/bata/aci","(0) Tanah/kayu biasa"};
        ArrayAdapter lantai_Adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                lantai_);

        AutoCompleteTextView lantai_et = findViewById(R.ViewIds.lantai);
        lantai_et.setAdapter(lantai_Adapter);
        // Floor choice, tagged 8.
        lantai_et.setOnItemClickListener(new AdalembagaItemClickListener(this, 8));


        // Three plain choices with no number prefix, tagged 9 below.
        String[] kondisiasetnonpro_ = {"Naik","Turun","Sama"};
        ArrayAdapter kondisiasetnonpro_Adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                kondisiasetnonpro_);

        AutoCompleteTextView kondisiasetnonpro_et = findViewById(R.ViewIds.kondisiasetnonpro);
        kondisiasetnonpro_et.setAdapter(kondisiasetnonpro_Adapter);
        kondisiasetnonpro_et.setOnItemClickListener(new AdalembagaItemClickListener(this, 9));



        // A money field that is saved and reformatted but feeds no total; unlike the income and
        // cost fields below, it never calls hitung_pemasukan.
        et_totalasetnonpro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_totalasetnonpro.removeTextChangedListener(this);

                    String origString = et_totalasetnonpro.getText().toString();
                    // Grouping commas are removed before saving, so "1,500,000" in the field is
                    // stored as "1500000".
                    String txt_et_totalasetnonpro = et_totalasetnonpro.getText().toString().replaceAll(",", "");


                    // Saving happens before the text is cleaned up, so the stored value is the raw
                    // typed text minus commas; typing "05" stores "05" even though the field is
                    // then emptied.
                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("totalasetnonpro",txt_et_totalasetnonpro);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        // A value starting with "." is replaced as a whole by "0.", so a lone "."
                        // becomes "0." in the field.
                        if(origString.startsWith("."))
                        {
                            et_totalasetnonpro.setText("0.");
                        }
                        // A leading zero not followed by a dot clears the field: "0" and "05"
                        // become empty, while "0.5" passes untouched.
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_totalasetnonpro.setText("");

                        }

                        // The field is read again because the two checks above may have replaced
                        // its text; the formatter sees "0." or "" in those cases, not origString.
                        String cleanString = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            // setText here would re-enter this watcher if it were still attached;
                            // it was removed at the top of the try.
                            et_totalasetnonpro.setText(Tools.getDecimalFormattedString(cleanString));
                        }
                        // Moves the cursor to the end after setText, so the next typed digit goes
                        // after the formatted number.
                        et_totalasetnonpro.setSelection(et_totalasetnonpro.getText().toString().length());

                    }
                    // Reattaching only after every setText call is what keeps those calls from
                    // saving and formatting a second time.
                    et_totalasetnonpro.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_totalasetnonpro.addTextChangedListener(this);
                }
            }


        });


        // Options for whether another loan exists; this adapter, named menunggak_Adapter_, is
        // separate from menunggak_Adapter above.
        String[] adalembaga_ = {"Tidak Ada Pinjaman","Ada Pinjaman"};
        ArrayAdapter menunggak_Adapter_ = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                adalembaga_);

        AutoCompleteTextView adalembaga_et = findViewById(R.ViewIds.adalembaga);
        adalembaga_et.setAdapter(menunggak_Adapter_);
        // Tagged 10, the last of the dropdown integers set up in this method.
        adalembaga_et.setOnItemClickListener(new AdalembagaItemClickListener(this, 10));

        // Lender name, stored verbatim on every edit.
        et_namalembaga.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_namalembaga.removeTextChangedListener(this);

                    String txt_et_namalembaga = et_namalembaga.getText().toString();
                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("namalembaga",txt_et_namalembaga);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();
                    et_namalembaga.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_namalembaga.addTextChangedListener(this);
                }
            }

        });

        // A money field that is formatted but feeds no total.
        et_pinjamanlembagalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_pinjamanlembagalain.removeTextChangedListener(this);

                    // Unlike the other money watchers, the checks below test the comma-stripped
                    // text instead of the raw text; for input without commas, such as ".5" or
                    // "05", the outcome is the same.
                    String cleanString = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("pinjamanlembagalain",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    // The comma-stripped value is saved before the leading "." or "0" cleanup, as
                    // in the other money fields.
                    database_mdismo.close();

                    if (cleanString != null && !cleanString.equals("")) {
                        if(cleanString.startsWith("."))
                        {
                            et_pinjamanlembagalain.setText("0.");
                        }
                        if(cleanString.startsWith("0") && !cleanString.startsWith("0.")){
                            et_pinjamanlembagalain.setText("");

                        }

                        // Re-read after the possible replacement by "0." or "" so the formatter
                        // works on the current field text.
                        String cleanString1 = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                        if (!cleanString.equals("")) {
                            et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        // Cursor goes to the end so typing continues after the reformatted value.
                        et_pinjamanlembagalain.setSelection(et_pinjamanlembagalain.getText().toString().length());

                    }
                    et_pinjamanlembagalain.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_pinjamanlembagalain.addTextChangedListener(this);
                }
            }


        });



        // Saved verbatim with no comma stripping or formatting, although it sits next to the money
        // fields.
        et_proyeksilunaslembagalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_proyeksilunaslembagalain.removeTextChangedListener(this);

                    String txt_et_proyeksilunaslembagalain = et_proyeksilunaslembagalain.getText().toString();
                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("proyeksilunaslembagalain",txt_et_proyeksilunaslembagalain);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();
                    et_proyeksilunaslembagalain.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_proyeksilunaslembagalain.addTextChangedListener(this);
                }
            }

        });

        // Free-text note, stored as typed on every change.
        et_catatan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_catatan.removeTextChangedListener(this);

                    String txt_et_catatan = et_catatan.getText().toString();
                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("catatan",txt_et_catatan);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();
                    et_catatan.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_catatan.addTextChangedListener(this);
                }
            }

        });




        // Income field whose value goes to set_pemasukan_suami as a string.
        et_pendapatansuami.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatansuami.removeTextChangedListener(this);

                    String origString = et_pendapatansuami.getText().toString();
                    // Commas removed before saving: "2,000" is stored as "2000".
                    String cleanString = et_pendapatansuami.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("pendapatansuami",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_pendapatansuami.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_pendapatansuami.setText("");

                        }

                        // Text after the leading-character cleanup, without commas; after an input
                        // of "." this is "0.", after "05" it is "".
                        String cleanString1 = et_pendapatansuami.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_pendapatansuami.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_pendapatansuami.setSelection(et_pendapatansuami.getText().toString().length());

                        // Passes the comma-stripped text, not a parsed number, and does not call
                        // hitung_pemasukan itself, unlike the other income and cost watchers.
                        set_pemasukan_suami(cleanString1);

                    }
                    et_pendapatansuami.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_pendapatansuami.addTextChangedListener(this);
                }
            }


        });


        // Income field whose value is parsed to an int and passed to set_pemasukan_istri before
        // the totals are recalculated.
        et_pendapatanistri.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatanistri.removeTextChangedListener(this);

                    String origString = et_pendapatanistri.getText().toString();
                    // Commas are dropped for the saved value; "750,000" is stored as "750000".
                    String cleanString = et_pendapatanistri.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("pendapatanistri",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_pendapatanistri.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_pendapatanistri.setText("");

                        }

                        String cleanString1 = et_pendapatanistri.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_pendapatanistri.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_pendapatanistri.setSelection(et_pendapatanistri.getText().toString().length());

                        // Parses the reformatted field with commas removed: "1,250,000" gives
                        // 1250000. Text such as "0." or "", or a value above 2147483647, makes
                        // parseInt throw, so the catch below skips the setter and hitung_pemasukan
                        // for that edit, while the save above has already happened.
                        Integer pendapatan_istri_text = Integer.parseInt(et_pendapatanistri.getText().toString().replace(",", ""));
                        // The setter runs before hitung_pemasukan so the recalculation sees the
                        // new value.
                        set_pemasukan_istri(pendapatan_istri_text);
                        hitung_pemasukan();

                    }
                    et_pendapatanistri.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_pendapatanistri.addTextChangedListener(this);
                }
            }


        });


        // Third income field, handled the same way as the one above but passed to
        // set_pemasukan_lain.
        et_pendapatanlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatanlain.removeTextChangedListener(this);

                    String origString = et_pendapatanlain.getText().toString();
                    String cleanString = et_pendapatanlain.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    // The value saved is the typed text minus commas, before the "." or
                    // leading-zero cleanup.
                    values.put("pendapatanlain",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_pendapatanlain.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_pendapatanlain.setText("");

                        }

                        String cleanString1 = et_pendapatanlain.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_pendapatanlain.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_pendapatanlain.setSelection(et_pendapatanlain.getText().toString().length());


                        // Same parse as the other income fields: commas stripped from the
                        // formatted text, then Integer.parseInt; a parse failure jumps to the
                        // catch and skips the recalculation.
                        Integer pendapatan_lain_text = Integer.parseInt(et_pendapatanlain.getText().toString().replace(",", ""));
                        set_pemasukan_lain(pendapatan_lain_text);
                        // Recalculates after every successful parse, so totals follow each
                        // keystroke.
                        hitung_pemasukan();


                    }
                    et_pendapatanlain.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_pendapatanlain.addTextChangedListener(this);
                }
            }


        });



        // Cost field whose parsed value goes straight into the biaya_rt field instead of through a
        // setter method.
        et_biayarumahtangga.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_biayarumahtangga.removeTextChangedListener(this);

                    String origString = et_biayarumahtangga.getText().toString();
                    // "3,000,000" typed becomes "3000000" in the database column biayarumahtangga.
                    String cleanString = et_biayarumahtangga.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("biayarumahtangga",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_biayarumahtangga.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_biayarumahtangga.setText("");

                        }

                        String cleanString1 = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_biayarumahtangga.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_biayarumahtangga.setSelection(et_biayarumahtangga.getText().toString().length());


                        // Parsed from the field after formatting, so the number matches what the
                        // user sees, minus the commas.
                        Integer biaya_rt_text = Integer.parseInt(et_biayarumahtangga.getText().toString().replace(",", ""));
                        // biaya_rt keeps its last parsed value until a later edit parses
                        // successfully; a failed parse leaves the old value in place.
                        biaya_rt = biaya_rt_text;
                        hitung_pemasukan();


                    }
                    et_biayarumahtangga.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_biayarumahtangga.addTextChangedListener(this);
                }
            }

        });



        // Cost field feeding biaya_pendidikan, same sequence as the household cost field.
        et_biayapendidikan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_biayapendidikan.removeTextChangedListener(this);

                    String origString = et_biayapendidikan.getText().toString();
                    String cleanString = et_biayapendidikan.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    // Stored in the biayapendidikan column as the comma-free typed text.
                    values.put("biayapendidikan",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_biayapendidikan.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_biayapendidikan.setText("");

                        }

                        String cleanString1 = et_biayapendidikan.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_biayapendidikan.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_biayapendidikan.setSelection(et_biayapendidikan.getText().toString().length());


                        // A parse failure, for example on "0.", throws before biaya_pendidikan is
                        // assigned, so the field keeps its previous number.
                        Integer biaya_pendidikan_text = Integer.parseInt(et_biayapendidikan.getText().toString().replace(",", ""));
                        biaya_pendidikan = biaya_pendidikan_text;
                        // Called only after biaya_pendidikan is updated, so the recalculation uses
                        // the current value.
                        hitung_pemasukan();


                    }
                    et_biayapendidikan.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_biayapendidikan.addTextChangedListener(this);
                }
            }


        });


        // Cost field feeding biaya_lain.
        et_biayalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_biayalain.removeTextChangedListener(this);

                    String origString = et_biayalain.getText().toString();
                    String cleanString = et_biayalain.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    values.put("biayalain",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_biayalain.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_biayalain.setText("");

                        }

                        String cleanString1 = et_biayalain.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_biayalain.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_biayalain.setSelection(et_biayalain.getText().toString().length());


                        // Same comma-strip-then-parseInt step; "45,000" gives 45000.
                        Integer biaya_lain_text = Integer.parseInt(et_biayalain.getText().toString().replace(",", ""));
                        // Written before hitung_pemasukan so the recalculation reads the new cost.
                        biaya_lain = biaya_lain_text;
                        hitung_pemasukan();


                    }
                    et_biayalain.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_biayalain.addTextChangedListener(this);
                }
            }

        });


        // Installment field feeding biaya_angsuran_ixvonex and the totals.
        et_angsurankomida.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_angsurankomida.removeTextChangedListener(this);

                    String origString = et_angsurankomida.getText().toString();
                    String cleanString = et_angsurankomida.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    // The raw value minus commas is saved whether or not the later parse succeeds.
                    values.put("angsurankomida",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_angsurankomida.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_angsurankomida.setText("");

                        }

                        String cleanString1 = et_angsurankomida.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_angsurankomida.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_angsurankomida.setSelection(et_angsurankomida.getText().toString().length());


                        // Values over 2147483647 make parseInt throw; the catch then restores the
                        // watcher without updating biaya_angsuran_ixvonex.
                        Integer biaya_angsuran_ixvonex_text = Integer.parseInt(et_angsurankomida.getText().toString().replace(",", ""));
                        biaya_angsuran_ixvonex = biaya_angsuran_ixvonex_text;
                        hitung_pemasukan();


                    }
                    et_angsurankomida.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_angsurankomida.addTextChangedListener(this);
                }
            }

        });



        // Last money watcher: installment field feeding biaya_angsuran_lain.
        et_angsuranlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_angsuranlain.removeTextChangedListener(this);

                    String origString = et_angsuranlain.getText().toString();
                    String cleanString = et_angsuranlain.getText().toString().replaceAll(",", "");


                    database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
                    ContentValues values = new ContentValues();
                    // Saved in the angsuranlain column before any cleanup of leading "." or "0".
                    values.put("angsuranlain",cleanString);
                    database_mdismo.update("pengajuan",values," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    database_mdismo.close();

                    if (origString != null && !origString.equals("")) {
                        if(origString.startsWith("."))
                        {
                            et_angsuranlain.setText("0.");
                        }
                        if(origString.startsWith("0") && !origString.startsWith("0.")){
                            et_angsuranlain.setText("");

                        }

                        String cleanString1 = et_angsuranlain.getText().toString().replaceAll(",", "");
                        if (!origString.equals("")) {
                            et_angsuranlain.setText(Tools.getDecimalFormattedString(cleanString1));
                        }
                        et_angsuranlain.setSelection(et_angsuranlain.getText().toString().length());


                        // "120,000" in the field parses to 120000 for biaya_angsuran_lain.
                        Integer biaya_angsuran_lain_text = Integer.parseInt(et_angsuranlain.getText().toString().replace(",", ""));
                        biaya_angsuran_lain = biaya_angsuran_lain_text;
                        // Each cost watcher ends with this same recalculation, so every cost field
                        // change reaches the totals.
                        hitung_pemasukan();


                    }
                    // Reattached last, after the setText calls above, so they did not retrigger
                    // this watcher.
                    et_angsuranlain.addTextChangedListener(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                    et_angsuranlain.addTextChangedListener(this);
                }
            }


        });


    }

    /**
     * Shared handle reassigned by every watcher; each one opens, updates and closes it within a
     * single afterTextChanged call.
     */
    SQLiteDatabase database_mdismo;


    /**
     * Plain text fields saved verbatim by their watchers.
     */
    EditText et_catatan,et_kehadiran;

    /**
     * Income fields; the husband's goes to its setter as text, the other two are parsed to int
     * first.
     */
    EditText et_pendapatansuami,et_pendapatanistri,et_pendapatanlain;

   /**
    * Money fields reformatted on each edit; all but totalasetnonpro also update a cost value and
    * call hitung_pemasukan.
    */
   EditText et_biayarumahtangga,et_biayapendidikan,et_biayalain,et_angsurankomida,et_angsuranlain,et_totalasetnonpro;

    /**
     * Boxed Integers, so each stays null until its field's watcher first parses a value; a failed
     * parse leaves the last good value.
     */
    Integer biaya_rt,biaya_pendidikan,biaya_lain,biaya_angsuran_ixvonex,biaya_angsuran_lain;


    /**
     * Database file name passed to openOrCreateDatabase in MODE_PRIVATE, so the file is private to
     * this app.
     */
    String DB_NAME="md.db";

}
