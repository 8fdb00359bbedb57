/*
 * Sets up the edit mode of a data-entry form. It swaps which save button is visible, attaches
 * fixed suggestion lists to several AutoCompleteTextView fields, and installs a TextWatcher on
 * each of ten numeric EditText fields. Every watcher runs the same cycle: detach itself, apply the
 * leading-dot and leading-zero rules, strip commas, reformat through
 * Tools.getDecimalFormattedString, move the cursor to the end, and reattach. Three watchers pass
 * the value to set_pemasukan_suami, set_pemasukan_istri or set_pemasukan_lain, five store it in
 * the biaya_* fields, and all eight then call hitung_pemasukan. The et_totalasetnonpro watcher
 * also writes to the pengajuan row whose clientid matches, while the et_pinjamanlembagalain
 * watcher only reformats.
 */
package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity holding the form state: the EditText references that edit_capres wires up, the Integer
 * values its watchers parse, and the database handle and row key used for the one persisted field.
 */
public class agt_transfer extends AppCompatActivity {

    /**
     * Reopened and closed again inside the et_totalasetnonpro watcher on each change, so it is not
     * left open between edits.
     */
    SQLiteDatabase database_mdismo;
    /**
     * Passed to openOrCreateDatabase with mode 0, which is Context.MODE_PRIVATE, so the file is
     * created on first use if it does not exist.
     */
    String DB_NAME = "md.db";

    /**
     * Row key for the pengajuan update. It goes through String.valueOf, so a null value becomes
     * the text "null", and the update then changes only a row whose clientid is that literal text.
     */
    String clientid;

    /**
     * All ten fields must be assigned before edit_capres runs, because it calls
     * addTextChangedListener on each one and a null reference would throw NullPointerException out
     * of edit_capres.
     */
    EditText et_totalasetnonpro;
    EditText et_pinjamanlembagalain;
    EditText et_pendapatansuami;
    EditText et_pendapatanistri;
    EditText et_pendapatanlain;
    EditText et_biayarumahtangga;
    EditText et_biayapendidikan;
    EditText et_biayalain;
    EditText et_angsurankomida;
    EditText et_angsuranlain;

    /**
     * These hold the last parsed values of five fields and are set by their watchers just before
     * hitung_pemasukan is called. They stay null until the matching field first holds a parseable
     * whole number. Clearing a field does not reset them, because the watcher skips empty text.
     */
    Integer biaya_rt;
    Integer biaya_pendidikan;
    Integer biaya_lain;
    Integer biaya_angsuran_ixvonex;
    Integer biaya_angsuran_lain;

    /**
     * Switches the form into edit mode and installs its listeners. Each call adds a new set of
     * watchers and never removes earlier ones, so a second call would make every keystroke run
     * each handler twice; call it once per form.
     */
    private void edit_capres() {
        // saveEditForm is shown and saveFormCapres is hidden, so only one of the two save buttons
        // can be reached while editing.
        Button btsimpancapres = (Button) findViewById(R.id.saveEditForm);
        btsimpancapres.setVisibility(View.VISIBLE);

        Button btlihatcapres = (Button) findViewById(R.id.saveFormCapres);
        btlihatcapres.setVisibility(View.GONE);



        // One two-item list feeds both the menunggak and tanggungrenteng fields, through the
        // single adapter instance created below.
        String[] arraySpinner = new String[] {"Tidak Pernah", "Ya Pernah"};
        // ArrayAdapter filters these fixed strings by what has been typed. The field offers them
        // as suggestions but still accepts any free text.
        ArrayAdapter adapter = new ArrayAdapter<String>(agt_transfer.this,
                android.R.layout.simple_list_item_1, arraySpinner);
        AutoCompleteTextView acmenunggak = (AutoCompleteTextView)
                findViewById(R.id.menunggak);
        acmenunggak.setAdapter(adapter);

        AutoCompleteTextView actanggungrenteng = (AutoCompleteTextView)
                findViewById(R.id.tanggungrenteng);
        actanggungrenteng.setAdapter(adapter);

        // Labels are suggested and inserted exactly as written, including the parenthesised
        // prefix; nothing in this method parses that prefix.
        String[] arrayDinding = new String[] {
                "(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)",
                "(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)",
                "(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)"
        };
        ArrayAdapter adapterDinding = new ArrayAdapter<String>(agt_transfer.this,
                android.R.layout.simple_list_item_1, arrayDinding);
        AutoCompleteTextView acdinding = (AutoCompleteTextView)
                findViewById(R.id.dinding);
        acdinding.setAdapter(adapterDinding);;

        String[] arrayAtap = new String[] {
                "(2) Beton/Genteng bagus/spandek", "(1) Genteng biasa/seng/asbes", "(0) Anyaman dedaunan/rumbia"
        };
        ArrayAdapter adapterAtap= new ArrayAdapter<String>(agt_transfer.this,
                android.R.layout.simple_list_item_1, arrayAtap);
        AutoCompleteTextView acatap = (AutoCompleteTextView)
                findViewById(R.id.atap);
        acatap.setAdapter(adapterAtap);

        String[] arrayLantai = new String[] {
                "(2) Marmer/keramik/kayu jati/ulin", "(1) Semen halus/semen kasar/bata/aci", "(0) Tanah/kayu biasa"
        };
        ArrayAdapter adapterlantai= new ArrayAdapter<String>(agt_transfer.this,
                android.R.layout.simple_list_item_1, arrayLantai);
        AutoCompleteTextView aclantai = (AutoCompleteTextView)
                findViewById(R.id.lantai);
        aclantai.setAdapter(adapterlantai);


        // Suggestions for kondisiasetnonpro; like the other lists, a chosen item only fills the
        // field's text and triggers no other listener here.
        String[] arrayAsetNonPro = new String[] {
                "Naik", "Turun", "Sama"
        };
        ArrayAdapter<String> adapterAsetNonPro = new ArrayAdapter<String>(agt_transfer.this,
                android.R.layout.simple_list_item_1, arrayAsetNonPro);
        AutoCompleteTextView acNonPro = (AutoCompleteTextView)
                findViewById(R.id.kondisiasetnonpro);
        acNonPro.setAdapter(adapterAsetNonPro);
        // This is the only watcher here that persists its value, and it writes before the
        // normalization steps below run.
        et_totalasetnonpro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    // The watcher detaches first because the setText calls below would otherwise
                    // call afterTextChanged again and recurse on the watcher's own formatting. As
                    // a result, only user edits reach this method.
                    et_totalasetnonpro.removeTextChangedListener(this);

                    String text = et_totalasetnonpro.getText().toString();
                    // Stripping commas turns displayed text such as "1,250,000" into "1250000",
                    // the form that is stored and reformatted.
                    String text_num = et_totalasetnonpro.getText().toString().replaceAll(",", "");

                    // The database is opened, updated and closed on every user edit, so each
                    // keystroke costs one open and one UPDATE.
                    database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
                    ContentValues cv = new ContentValues();
                    cv.put("totalasetnonpro", text_num);
                    // Stores the comma-stripped text as typed, before the leading-dot and
                    // leading-zero rules. Typing "." stores "." even though the field then shows
                    // the formatted form of "0.". Clearing the field stores an empty string,
                    // because this update runs before the emptiness check.
                    database_mdismo.update("pengajuan", cv, " clientid = ?   ",
                            new String[] {String.valueOf(clientid)});
                    database_mdismo.close();

                    // An empty field skips every normalization step and stays empty; only the
                    // listener is reattached.
                    if (text != null && !text.equals("")) {
                        // A leading dot is replaced by "0." as a whole, not prefixed. For example,
                        // ".5" becomes "0." and the 5 is dropped.
                        if(text.startsWith(".")) {
                            et_totalasetnonpro.setText("0.");
                        }
                        // A leading zero not followed by a dot empties the field, so typing "0" or
                        // pasting "05" leaves it blank, while "0.5" passes. This test uses the
                        // original text, so a "0." just written above is not cleared.
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_totalasetnonpro.setText("");

                        }
                        // Read back from the field rather than from text, so the rewrites above
                        // (to "0." or to empty) are what gets formatted.
                        text_num = et_totalasetnonpro.getText().toString().replaceAll(",", "");

                        // This tests the original text, which is non-empty inside this branch, so
                        // formatting always runs here, even when the field was just emptied and
                        // text_num is "".
                        if(!text.equals("")){
                            et_totalasetnonpro.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        // Replacing the whole text moves the cursor, so it is put back at the end
                        // to keep new digits appending on the right.
                        et_totalasetnonpro.setSelection(et_totalasetnonpro.getText().toString().length());
                    }
                    // Reattached on both the normal path and the exception path, so a failure does
                    // not leave later edits without formatting.
                    et_totalasetnonpro.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    // Any exception, whether from the database, the formatter or parsing, is only
                    // printed; the field keeps whatever text it had at that point.
                    ex.printStackTrace();
                    et_totalasetnonpro.addTextChangedListener(this);
                }
            }
        });

        String[] arrayLembaga = new String[] {
                "Tidak Ada Pinjaman", "Ada Pinjaman"
        };
        ArrayAdapter<String> adapterLembaga = new ArrayAdapter<String>(agt_transfer.this,
                android.R.layout.simple_list_item_1, arrayLembaga);
        AutoCompleteTextView acLembaga = (AutoCompleteTextView)
                findViewById(R.id.adalembaga);
        acLembaga.setAdapter(adapterLembaga);
        // Choosing an item in adalembaga triggers AdalembagaItemClickListener, built with this
        // activity and the value 11.
        acLembaga.setOnItemClickListener(new AdalembagaItemClickListener(agt_transfer.this,11));

        // Same detach, normalize, format and reattach cycle as the asset field, but nothing is
        // stored or recalculated from this field.
        et_pinjamanlembagalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_pinjamanlembagalain.removeTextChangedListener(this);

                    String text = et_pinjamanlembagalain.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_pinjamanlembagalain.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_pinjamanlembagalain.setText("");

                        }
                        String text_num = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_pinjamanlembagalain.setSelection(et_pinjamanlembagalain.getText().toString().length());
                    }
                    et_pinjamanlembagalain.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_pinjamanlembagalain.addTextChangedListener(this);
                }
            }
        });

        // Unlike the other value watchers, this one passes text_num as a String. text_num was read
        // before formatting, so it is the comma-free text left after the leading-dot and
        // leading-zero rules.
        et_pendapatansuami.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_pendapatansuami.removeTextChangedListener(this);

                    String text = et_pendapatansuami.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_pendapatansuami.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_pendapatansuami.setText("");

                        }
                        String text_num = et_pendapatansuami.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_pendapatansuami.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_pendapatansuami.setSelection(et_pendapatansuami.getText().toString().length());
                        // The setter runs before hitung_pemasukan, so any value it stores is in
                        // place when the recalculation runs; neither call happens for empty input.
                        set_pemasukan_suami(text_num);
                        hitung_pemasukan();
                    }
                    et_pendapatansuami.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_pendapatansuami.addTextChangedListener(this);
                }
            }
        });

        // Same cycle as above, then the field is parsed to an Integer and passed to
        // set_pemasukan_istri.
        et_pendapatanistri.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_pendapatanistri.removeTextChangedListener(this);

                    String text = et_pendapatanistri.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_pendapatanistri.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_pendapatanistri.setText("");

                        }
                        String text_num = et_pendapatanistri.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_pendapatanistri.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_pendapatanistri.setSelection(et_pendapatanistri.getText().toString().length());
                        // Parses the formatted field text with commas removed. Text that keeps a
                        // dot, such as "0.5", makes Integer.parseInt throw, and so does anything
                        // above 2147483647, such as "3,000,000,000". The catch block then
                        // reattaches the watcher, and neither the setter nor hitung_pemasukan
                        // runs.
                        Integer pemasukan_istri = Integer.parseInt(String.valueOf(et_pendapatanistri.getText()).replace(",",""));
                        set_pemasukan_istri(pemasukan_istri);
                        hitung_pemasukan();
                    }
                    et_pendapatanistri.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_pendapatanistri.addTextChangedListener(this);
                }
            }
        });

        // Mirrors the et_pendapatanistri watcher but feeds set_pemasukan_lain.
        et_pendapatanlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_pendapatanlain.removeTextChangedListener(this);

                    String text = et_pendapatanlain.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_pendapatanlain.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_pendapatanlain.setText("");

                        }
                        String text_num = et_pendapatanlain.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_pendapatanlain.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_pendapatanlain.setSelection(et_pendapatanlain.getText().toString().length());
                        // A failed parse skips set_pemasukan_lain, so the value it last received
                        // is left as it was.
                        Integer pemasukan_lain = Integer.parseInt(String.valueOf(et_pendapatanlain.getText()).replace(",",""));
                        set_pemasukan_lain(pemasukan_lain);
                        hitung_pemasukan();
                    }
                    et_pendapatanlain.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_pendapatanlain.addTextChangedListener(this);
                }
            }
        });


        // From here on, the watchers store the parsed value directly in a biaya_* field instead of
        // calling a setter, then call the same hitung_pemasukan.
        et_biayarumahtangga.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_biayarumahtangga.removeTextChangedListener(this);

                    String text = et_biayarumahtangga.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_biayarumahtangga.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_biayarumahtangga.setText("");

                        }
                        String text_num = et_biayarumahtangga.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_biayarumahtangga.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_biayarumahtangga.setSelection(et_biayarumahtangga.getText().toString().length());
                        Integer b_rt = Integer.parseInt(String.valueOf(et_biayarumahtangga.getText()).replace(",",""));
                        // biaya_rt is assigned only after a successful parse; a throwing parse
                        // leaves its earlier value, or null if it was never set.
                        biaya_rt=b_rt;
                        hitung_pemasukan();

                    }
                    et_biayarumahtangga.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_biayarumahtangga.addTextChangedListener(this);
                }
            }
        });

        // Same cycle, writing into biaya_pendidikan.
        et_biayapendidikan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_biayapendidikan.removeTextChangedListener(this);

                    String text = et_biayapendidikan.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_biayapendidikan.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_biayapendidikan.setText("");

                        }
                        String text_num = et_biayapendidikan.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_biayapendidikan.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_biayapendidikan.setSelection(et_biayapendidikan.getText().toString().length());
                        // For example, field text "1,500,000" becomes "1500000" after comma
                        // removal and parses to 1500000.
                        Integer b_pendidikan = Integer.parseInt(String.valueOf(et_biayapendidikan.getText()).replace(",",""));
                        biaya_pendidikan=b_pendidikan;
                        hitung_pemasukan();
                    }
                    et_biayapendidikan.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_biayapendidikan.addTextChangedListener(this);
                }
            }
        });

        // Same cycle, writing into biaya_lain.
        et_biayalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_biayalain.removeTextChangedListener(this);

                    String text = et_biayalain.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_biayalain.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_biayalain.setText("");

                        }
                        String text_num = et_biayalain.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_biayalain.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_biayalain.setSelection(et_biayalain.getText().toString().length());
                        // If the formatted text still contains a dot, for example after input
                        // "0.", this parse throws. biaya_lain then keeps its previous value while
                        // a decimal is being typed.
                        Integer b_lain = Integer.parseInt(String.valueOf(et_biayalain.getText()).replace(",",""));
                        biaya_lain=b_lain;
                        hitung_pemasukan();
                    }
                    et_biayalain.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_biayalain.addTextChangedListener(this);
                }
            }
        });

        // Same cycle, writing into biaya_angsuran_ixvonex.
        et_angsurankomida.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_angsurankomida.removeTextChangedListener(this);

                    String text = et_angsurankomida.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_angsurankomida.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_angsurankomida.setText("");

                        }
                        String text_num = et_angsurankomida.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_angsurankomida.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_angsurankomida.setSelection(et_angsurankomida.getText().toString().length());
                        Integer b_ixvonex = Integer.parseInt(String.valueOf(et_angsurankomida.getText()).replace(",",""));
                        // biaya_angsuran_ixvonex changes only at this point, and hitung_pemasukan
                        // is called with no arguments right after.
                        biaya_angsuran_ixvonex=b_ixvonex;
                        hitung_pemasukan();
                    }
                    et_angsurankomida.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    et_angsurankomida.addTextChangedListener(this);
                }
            }
        });

        // Last of the ten watchers, writing into biaya_angsuran_lain.
        et_angsuranlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }
            @Override
            public void afterTextChanged(final Editable s)
            {
                try
                {
                    et_angsuranlain.removeTextChangedListener(this);

                    String text = et_angsuranlain.getText().toString();

                    if (text != null && !text.equals("")) {
                        if(text.startsWith(".")) {
                            et_angsuranlain.setText("0.");
                        }
                        if(text.startsWith("0") && !text.startsWith("0.")) {
                            et_angsuranlain.setText("");

                        }
                        String text_num = et_angsuranlain.getText().toString().replaceAll(",", "");

                        if(!text.equals("")){
                            et_angsuranlain.setText(Tools.getDecimalFormattedString(text_num));
                        }


                        et_angsuranlain.setSelection(et_angsuranlain.getText().toString().length());
                        Integer b_angsuranlain = Integer.parseInt(String.valueOf(et_angsuranlain.getText()).replace(",",""));
                        // Assigned before hitung_pemasukan, so the call follows the latest entry
                        // in et_angsuranlain that parsed successfully.
                        biaya_angsuran_lain=b_angsuranlain;
                        hitung_pemasukan();
                    }
                    et_angsuranlain.addTextChangedListener(this);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    // Without this reattachment, one entry that fails to parse, such as a decimal
                    // or an overflowing number, would leave this field without its formatting
                    // watcher for later edits.
                    et_angsuranlain.addTextChangedListener(this);
                }
            }
        });
    }
}
