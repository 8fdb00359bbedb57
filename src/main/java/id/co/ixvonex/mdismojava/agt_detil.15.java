package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Activity for a client's application details. Every editable field writes its text to its own
 * column of the pengajuan row matching clientid on each change. Money fields are then shown again
 * through Tools.getDecimalFormattedString.
 */
public class agt_detil extends AppCompatActivity {
    SQLiteDatabase database_mdismo;
    TextInputEditText et_nokk,et_nohp, et_namasuami;
    EditText et_namalembaga,et_pinjamanlembagalain,
            et_proyeksilunaslembagalain,et_pendapatansuami,
            et_pendapatanistri,et_pendapatanlain,
            et_biayarumahtangga,et_biayapendidikan,
            et_biayalain,et_angsurankomida,et_angsuranlain,
            et_totalasetnonpro, et_kehadiran, et_catatan;


    /**
     * Key of the pengajuan row that every watcher updates. Rows are only updated here, never
     * inserted, so edits are saved only if a row with this clientid already exists. A null
     * clientid is passed to the query as the text "null".
     */
    String clientid;

    /**
     * Cost amounts that are fed to hitung_pemasukan. Each one stays null until its field first
     * parses as a whole number. After that it keeps its last parsed value when the field is
     * cleared or fails to parse.
     */
    Integer biaya_rt,biaya_pendidikan,biaya_lain,biaya_angsuran_ixvonex,biaya_angsuran_lain;


    /**
     * Fills et_nohp, et_namasuami and et_nokk from the arguments, builds the dropdown adapters and
     * attaches a save-on-change watcher to each free-text field. Calling it a second time adds a
     * second watcher to every field, so each edit would then be written and formatted twice.
     */
    private void load_capres(String nohp, String namasuami, String nokk) {
        StringBuffer stringBuffer = new StringBuffer();
        // Only productname (column 1) is read from each row. productid is selected but not used.
        Cursor cursor2 = database_mdismo.rawQuery("SELECT  productid , productname from productloan ", null);
        while (cursor2.moveToNext()) {
            // Names are joined with commas and split again below, so a product name that contains
            // a comma shows up as two separate entries.
            stringBuffer.append(cursor2.getString(1)+",");
        }
        cursor2.close();

        String product = String.valueOf(stringBuffer);
        // split drops the trailing empty piece, so "A,B," gives ["A", "B"]. With no products the
        // string is "" and the list holds a single empty entry.
        String [] productSet = product.split(",");
        // The statuskp, pinjaman, gender and pendidikan adapters are not attached to any view
        // here. They are handed to onPengajuanItemClick when a loan product is picked.
        String [] statuskp = { "Milik", "Sewa", "Maro","Gadai"};
        String [] pinjaman = { "Rendah", "Sedang", "Tinggi"};
        String [] gender = { "Laki-Laki", "Perempuan"};

        String [] pendidikan = { "TK", "SD", "SMP","SMA","Perguruan Tinggi"};
        ArrayAdapter adapter_product= new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, productSet);

        ArrayAdapter adapterstatuskp= new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, statuskp);
        ArrayAdapter adapterpinjaman= new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, pinjaman);
        ArrayAdapter adaptergender= new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, gender);
        ArrayAdapter adapterpendidikan= new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, pendidikan);

        et_nohp.setText(nohp);
        et_namasuami.setText(namasuami);
        et_nokk.setText(nokk);

        ((AutoCompleteTextView) findViewById(R.id.namapinjaman_capres)).setAdapter(adapter_product);
        ((AutoCompleteTextView) findViewById(R.id.namapinjaman_capres)).setOnItemClickListener((parent, view, position, id1) -> onPengajuanItemClick(adaptergender,adapterpendidikan, adapterstatuskp, adapterpinjaman,parent, view, position, id1));

        et_kehadiran.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher is detached while it works and re-attached afterwards. Fields
                    // below that call setText rely on this, because otherwise setText would fire
                    // afterTextChanged again and recurse.
                    et_kehadiran.removeTextChangedListener(this);
                    String string = et_kehadiran .getText().toString();
                    ContentValues contentValues=new ContentValues();
                    contentValues.put("kehadiran", string);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    et_kehadiran.addTextChangedListener(this);
                } catch (Exception e) {
                    // The watcher is re-attached in the catch as well. Without this, one failed
                    // update would leave the field detached and later edits would no longer be
                    // saved.
                    e.printStackTrace();
                    et_kehadiran.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        // This adapter is shared by two dropdowns. Each dropdown gets its own integer, 3 through
        // 9, in its TujuanItemClickListener, so keep these integers distinct when adding or
        // reordering fields.
        String [] wat = { "Tidak Pernah", "Ya Pernah"};
        ArrayAdapter adapterwat= new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, wat);
        ((AutoCompleteTextView) findViewById(R.id.menunggak)).setAdapter(adapterwat);
        ((AutoCompleteTextView) findViewById(R.id.menunggak)).setOnItemClickListener(new TujuanItemClickListener(this, 3));

        ((AutoCompleteTextView) findViewById(R.id.tanggungrenteng)).setAdapter(adapterwat);
        ((AutoCompleteTextView) findViewById(R.id.tanggungrenteng)).setOnItemClickListener(new TujuanItemClickListener(this, 4));

        String [] jenisdinding = { "(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)", "(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)", "(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)"};
        ArrayAdapter adapterdinding = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jenisdinding);
        ((AutoCompleteTextView) findViewById(R.id.dinding)).setAdapter(adapterdinding);
        ((AutoCompleteTextView) findViewById(R.id.dinding)).setOnItemClickListener(new TujuanItemClickListener(this, 5));

        String [] jenisatap = { "(2) Beton/Genteng bagus/spandek", "(1) Genteng biasa/seng/asbes", "(0) Anyaman dedaunan/rumbia"};
        ArrayAdapter adapterjenisatap = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jenisatap);
        ((AutoCompleteTextView) findViewById(R.id.atap)).setAdapter(adapterjenisatap);
        ((AutoCompleteTextView) findViewById(R.id.atap)).setOnItemClickListener(new TujuanItemClickListener(this, 6));

        String [] jenislantai = { "(2) Marmer/keramik/kayu jati/ulin", "(1) Semen halus/semen kasar/bata/aci", "(0) Tanah/kayu biasa"};
        ArrayAdapter adapterjenislantai = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jenislantai);
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setAdapter(adapterjenislantai);
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setOnItemClickListener(new TujuanItemClickListener(this, 7));

        String [] kondisi = { "Naik", "Turun", "Sama"};
        ArrayAdapter adapterkondisi = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, kondisi);
        ((AutoCompleteTextView) findViewById(R.id.kondisiasetnonpro)).setAdapter(adapterkondisi);
        ((AutoCompleteTextView) findViewById(R.id.kondisiasetnonpro)).setOnItemClickListener(new TujuanItemClickListener(this, 8));

        et_totalasetnonpro.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // Detaching here matters because the code below calls setText on this same
                    // field, which would otherwise re-enter this method.
                    et_totalasetnonpro.removeTextChangedListener(this);

                    String input = et_totalasetnonpro.getText().toString();
                    String notuangdb = et_totalasetnonpro.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("totalasetnonpro", notuangdb);
                    // The row is written before the text is normalised. The column therefore gets
                    // the text as typed with commas removed, so "1,250,000" is stored as
                    // "1250000". An empty field stores "".
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(input != null && !input.equals("")){
                        // A leading "." is turned into "0." before formatting.
                        if (input.startsWith(".")) {
                            et_totalasetnonpro.setText("0.");
                        }
                        // A leading zero that is not followed by "." clears the field, so "05"
                        // becomes "". The database already holds "05" from the write above.
                        if (input.startsWith("0") && !input.startsWith("0.")) {
                            et_totalasetnonpro.setText("");
                        }

                        // The text is read back from the field because the two checks above may
                        // have replaced it. Commas are stripped again before the text is passed to
                        // the formatter.
                        String str = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                        if (!input.equals("")) {
                            et_totalasetnonpro.setText(Tools.getDecimalFormattedString(str));
                        }
                        // Reformatting changes the text length, so the caret is moved to the end
                        // to keep new digits appending.
                        et_totalasetnonpro.setSelection(et_totalasetnonpro.getText().toString().length());
                    }

                    et_totalasetnonpro.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_totalasetnonpro.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        String [] adalembaga = { "Tidak Ada Pinjaman", "Ada Pinjaman"};
        ArrayAdapter adapteradalembaga = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, adalembaga);
        ((AutoCompleteTextView) findViewById(R.id.adalembaga)).setAdapter(adapteradalembaga);
        ((AutoCompleteTextView) findViewById(R.id.adalembaga)).setOnItemClickListener(new TujuanItemClickListener(this, 9));

        et_namalembaga.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_namalembaga.removeTextChangedListener(this);
                    String string = et_namalembaga .getText().toString();
                    ContentValues contentValues=new ContentValues();
                    contentValues.put("namalembaga", string);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    et_namalembaga.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_namalembaga.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_pinjamanlembagalain.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_pinjamanlembagalain.removeTextChangedListener(this);
                    // Here the commas are removed before the checks. This gives the same result,
                    // since a comma never starts the text, so the "." and "0" tests behave as in
                    // the other money fields.
                    String input = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                    ContentValues contentValues=new ContentValues();
                    contentValues.put("pinjamanlembagalain", input);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(input != null && !input.equals("")){
                        if (input.startsWith(".")) {
                            et_pinjamanlembagalain.setText("0.");
                        }
                        if (input.startsWith("0") && !input.startsWith("0.")) {
                            et_pinjamanlembagalain.setText("");
                        }

                        String str = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                        if (!input.equals("")) {
                            et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_pinjamanlembagalain.setSelection(et_pinjamanlembagalain.getText().toString().length());
                    }

                    et_pinjamanlembagalain.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_pinjamanlembagalain.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_proyeksilunaslembagalain.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_proyeksilunaslembagalain.removeTextChangedListener(this);
                    String string = et_proyeksilunaslembagalain .getText().toString();
                    ContentValues contentValues=new ContentValues();
                    contentValues.put("proyeksilunaslembagalain", string);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    et_proyeksilunaslembagalain.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_proyeksilunaslembagalain.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_catatan.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_catatan.removeTextChangedListener(this);
                    String string = et_catatan .getText().toString();
                    ContentValues contentValues=new ContentValues();
                    contentValues.put("catatan", string);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    et_catatan.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_catatan.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_pendapatansuami.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatansuami.removeTextChangedListener(this);

                    // From here on the money watchers follow the same order: save with commas
                    // removed, normalise the leading "." or "0", reformat, move the caret to the
                    // end, then update the in-memory value.
                    String invalid = et_pendapatansuami.getText().toString();
                    String integer = et_pendapatansuami.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("pendapatansuami", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_pendapatansuami.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_pendapatansuami.setText("");
                        }

                        String str = et_pendapatansuami.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_pendapatansuami.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_pendapatansuami.setSelection(et_pendapatansuami.getText().toString().length());
                        // This income watcher passes the comma-free string rather than a parsed
                        // Integer. It does not call hitung_pemasukan itself.
                        set_pemasukan_suami(str);
                    }

                    et_pendapatansuami.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_pendapatansuami.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_pendapatanistri.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatanistri.removeTextChangedListener(this);

                    String invalid = et_pendapatanistri.getText().toString();
                    String integer = et_pendapatanistri.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("pendapatanistri", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_pendapatanistri.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_pendapatanistri.setText("");
                        }

                        String str = et_pendapatanistri.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_pendapatanistri.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_pendapatanistri.setSelection(et_pendapatanistri.getText().toString().length());

                        // parseInt accepts only whole numbers within int range. A value containing
                        // ".", such as "0.5", or one above 2,147,483,647 throws here. The catch
                        // then swallows the error, so neither set_pemasukan_istri nor
                        // hitung_pemasukan runs for that edit.
                        Integer valueistri = Integer.parseInt(String.valueOf(et_pendapatanistri.getText()).replace(",",""));
                        set_pemasukan_istri(valueistri);
                        // Totals are recalculated only when the field is non-empty and parsed.
                        // Clearing the field leaves the last income value in effect.
                        hitung_pemasukan();
                    }

                    et_pendapatanistri.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_pendapatanistri.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_pendapatanlain.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatanlain.removeTextChangedListener(this);

                    String invalid = et_pendapatanlain.getText().toString();
                    String integer = et_pendapatanlain.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("pendapatanlain", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_pendapatanlain.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_pendapatanlain.setText("");
                        }

                        String str = et_pendapatanlain.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_pendapatanlain.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_pendapatanlain.setSelection(et_pendapatanlain.getText().toString().length());

                        // Same parsing limits as the other income field. A decimal or out-of-range
                        // amount skips set_pemasukan_lain and the recalculation.
                        Integer valuelain = Integer.parseInt(String.valueOf(et_pendapatanlain.getText()).replace(",",""));
                        set_pemasukan_lain(valuelain);
                        hitung_pemasukan();
                    }

                    et_pendapatanlain.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_pendapatanlain.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_biayarumahtangga.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_biayarumahtangga.removeTextChangedListener(this);

                    String invalid = et_biayarumahtangga.getText().toString();
                    String integer = et_biayarumahtangga.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("biayarumahtangga", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_biayarumahtangga.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_biayarumahtangga.setText("");
                        }

                        String str = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_biayarumahtangga.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_biayarumahtangga.setSelection(et_biayarumahtangga.getText().toString().length());

                        Integer valuert = Integer.parseInt(String.valueOf(et_biayarumahtangga.getText()).replace(",",""));
                        // When the field is emptied this block is skipped. biaya_rt then keeps its
                        // previous value and the totals are not recalculated, even though the
                        // column was set to "".
                        biaya_rt = valuert;
                        hitung_pemasukan();
                    }

                    et_biayarumahtangga.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_biayarumahtangga.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_biayapendidikan.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_biayapendidikan.removeTextChangedListener(this);

                    String invalid = et_biayapendidikan.getText().toString();
                    String integer = et_biayapendidikan.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("biayapendidikan", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_biayapendidikan.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_biayapendidikan.setText("");
                        }

                        String str = et_biayapendidikan.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_biayapendidikan.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_biayapendidikan.setSelection(et_biayapendidikan.getText().toString().length());

                        // A decimal or out-of-range amount throws before this assignment, so
                        // biaya_pendidikan keeps its previous value.
                        Integer valuedu = Integer.parseInt(String.valueOf(et_biayapendidikan.getText()).replace(",",""));
                        biaya_pendidikan = valuedu;
                        hitung_pemasukan();
                    }

                    et_biayapendidikan.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_biayapendidikan.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_biayalain.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_biayalain.removeTextChangedListener(this);

                    String invalid = et_biayalain.getText().toString();
                    String integer = et_biayalain.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("biayalain", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_biayalain.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_biayalain.setText("");
                        }

                        String str = et_biayalain.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_biayalain.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_biayalain.setSelection(et_biayalain.getText().toString().length());

                        // biaya_lain changes only after a successful whole-number parse. Clearing
                        // the field or typing a decimal leaves the old amount in the totals.
                        Integer valuett = Integer.parseInt(String.valueOf(et_biayalain.getText()).replace(",",""));
                        biaya_lain = valuett;
                        hitung_pemasukan();
                    }

                    et_biayalain.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_biayalain.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_angsurankomida.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_angsurankomida.removeTextChangedListener(this);

                    String invalid = et_angsurankomida.getText().toString();
                    String integer = et_angsurankomida.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("angsurankomida", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_angsurankomida.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_angsurankomida.setText("");
                        }

                        String str = et_angsurankomida.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_angsurankomida.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_angsurankomida.setSelection(et_angsurankomida.getText().toString().length());

                        // The same rule applies here: biaya_angsuran_ixvonex updates only when the
                        // formatted text parses as an int.
                        Integer valuekomida = Integer.parseInt(String.valueOf(et_angsurankomida.getText()).replace(",",""));
                        biaya_angsuran_ixvonex = valuekomida;
                        hitung_pemasukan();
                    }

                    et_angsurankomida.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_angsurankomida.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_angsuranlain.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_angsuranlain.removeTextChangedListener(this);

                    String invalid = et_angsuranlain.getText().toString();
                    String integer = et_angsuranlain.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("angsuranlain", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_angsuranlain.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_angsuranlain.setText("");
                        }

                        String str = et_angsuranlain.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_angsuranlain.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_angsuranlain.setSelection(et_angsuranlain.getText().toString().length());

                        // Last of the cost fields. biaya_angsuran_lain keeps its old value on
                        // empty, decimal or out-of-range input.
                        Integer valuelain = Integer.parseInt(String.valueOf(et_angsuranlain.getText()).replace(",",""));
                        biaya_angsuran_lain = valuelain;
                        hitung_pemasukan();
                    }

                    et_angsuranlain.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_angsuranlain.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });
    }
}
