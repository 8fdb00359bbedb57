package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity for the applicant form. Its money fields are reformatted with thousands separators as
 * they are typed, and most of them feed hitung_pemasukan.
 */
public class agt_detil extends AppCompatActivity {

    EditText et_angsurankomida, et_angsuranlain, et_pendapatansuami, et_pendapatanistri, et_pendapatanlain , et_biayarumahtangga, et_biayapendidikan, et_biayalain, et_namapinjaman_capres , et_totalasetnonpro, et_pinjamanlembagalain ;
    String clientid ;
    View lyt_form_transfer;
    /**
     * These stay null until their field has been edited once and parsed successfully.
     */
    Integer biaya_angsuran_ixvonex , biaya_angsuran_lain , biaya_rt, biaya_pendidikan, biaya_lain ;
    SQLiteDatabase database_mdismo;

    /**
     * Switches the form into edit mode. It shows the save-edit button, hides the new-submit button
     * and the transfer section, fills every dropdown, and attaches the formatting watchers to the
     * money fields.
     */
    private void edit_capres() {
        ((Button) findViewById(R.id.saveEditForm)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.saveFormCapres)).setVisibility(View.GONE);

        lyt_form_transfer.setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.tomformtrans)).setVisibility(View.GONE);
        // Product names are joined with commas and split again below. A name that itself contains
        // a comma therefore shows up as two entries.
        StringBuffer buffer_tujuan = new StringBuffer();
        // Only column 1 (productname) is read; productid is selected but never used.
        Cursor tujuan = database_mdismo.rawQuery("SELECT  productid ," +
                " productname from productloan ", null );
        while (tujuan.moveToNext()) {
            buffer_tujuan.append(tujuan.getString(1) + ",");
        }
        tujuan.close();

        String show_tujuan = String.valueOf(buffer_tujuan);
        // split drops the trailing empty piece left by the last ",", so "A,B," gives two entries.
        // An empty productloan table gives one empty entry, because "".split(",") returns [""].
        String[] tujuan_pinjaman = show_tujuan.split(",");
        ArrayAdapter<String> tujuan_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tujuan_pinjaman);

        //******** dropdownlist
        String[] penguasaan_lahan = new String[]{"Milik", "Sewa", "Maro", "Gadai"};
        String[] resiko_lahan = new String[]{"Rendah", "Sedang", "Tinggi"};
        String[] jenis_kelamin = new String[]{"Laki-Laki", "Perempuan"};
        String[] tingat_pendidikan = new String[]{"TK", "SD", "SMP", "SMA","Perguruan Tinggi"};
        String[] provinsi = new String[]{"Aceh","Banten","DI Jogjakarta","Jawa Barat","Jawa Tengah","Jawa Timur","Kalimantan Selatan","Kalimantan Tengah","Kalimantan Timur","Nusa Tenggara Barat","Nusa Tenggara Timur","Sulawesi Barat","Sulawesi Selatan","Sumatera Utara"};

        ArrayAdapter<String> penguasaan_lahan_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, penguasaan_lahan);
        ArrayAdapter<String> resiko_lahan_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, resiko_lahan);
        ArrayAdapter<String> jenis_kelamin_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, jenis_kelamin);
        ArrayAdapter<String> tingkat_pendidikan_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tingat_pendidikan);
        ArrayAdapter<String> provinsi_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, provinsi);

        ((AutoCompleteTextView) findViewById(R.id.namapinjaman_capres)).setAdapter(tujuan_adapter);
        ((AutoCompleteTextView) findViewById(R.id.jkanak)).setAdapter(jenis_kelamin_adapter);
        ((AutoCompleteTextView) findViewById(R.id.tingkatpendidikananak)).setAdapter(tingkat_pendidikan_adapter);
        ((AutoCompleteTextView) findViewById(R.id.penguasaanlahan)).setAdapter(penguasaan_lahan_adapter);
        ((AutoCompleteTextView) findViewById(R.id.resikolahan)).setAdapter(resiko_lahan_adapter);
        ((AutoCompleteTextView) findViewById(R.id.provinsi)).setAdapter(provinsi_adapter);

        // Called with the loan name already in the field, because the item-click listener set next
        // only reacts to a new pick from the list.
        isi_tujuan_capres(et_namapinjaman_capres.getText().toString());
        ((AutoCompleteTextView) findViewById(R.id.namapinjaman_capres)).setOnItemClickListener(new TujuanItemClickListener(this, 25));

        //******** dropdownlist
        String[] menunggak_select = new String[]{"Tidak Pernah", "Ya Pernah"};
        // One adapter is shared by both the menunggak and tanggungrenteng fields, so they offer
        // the same two choices.
        ArrayAdapter<String> menunggak_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menunggak_select);
        ((AutoCompleteTextView) findViewById(R.id.menunggak)).setAdapter(menunggak_adapter);
        ((AutoCompleteTextView) findViewById(R.id.tanggungrenteng)).setAdapter(menunggak_adapter);

        // Picking an entry puts the whole string into the field, including the number in
        // parentheses at its start.
        String[] dinding_select = new String[]{"(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)", "(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)", "(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)"};
        ArrayAdapter<String> dinding_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dinding_select);
        ((AutoCompleteTextView) findViewById(R.id.dinding)).setAdapter(dinding_adapter);

        String[] atap_select = new String[]{"(2) Beton/Genteng bagus/spandek", "(1) Genteng biasa/seng/asbes", "(0) Anyaman dedaunan/rumbia"};
        ArrayAdapter<String> atap_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, atap_select);
        ((AutoCompleteTextView) findViewById(R.id.atap)).setAdapter(atap_adapter);

        String[] lantai_select = new String[]{"(2) Marmer/keramik/kayu jati/ulin", "(1) Semen halus/semen kasar/bata/aci", "(0) Tanah/kayu biasa"};
        ArrayAdapter<String> lantai_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lantai_select);
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setAdapter(lantai_adapter);

        String[] kondisi_select = new String[]{"Naik", "Turun", "Sama"};
        ArrayAdapter<String> kondisi_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, kondisi_select);
        ((AutoCompleteTextView) findViewById(R.id.kondisiasetnonpro)).setAdapter(kondisi_adapter);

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
                    // setText below fires this same watcher again, so it is detached first to stop
                    // afterTextChanged from re-entering itself without end. Every path out,
                    // including the catch, must attach it again or the field stops being
                    // formatted.
                    et_totalasetnonpro.removeTextChangedListener(this);
                    String value = et_totalasetnonpro.getText().toString();
                    String dbinput_totalnonasset = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                    ContentValues ctbtn = new ContentValues();
                    ctbtn.put("totalasetnonpro", dbinput_totalnonasset);
                    // Runs on every change, before the leading-dot and leading-zero rewrites
                    // below, so what is stored is the text as typed with commas removed, e.g.
                    // "1,500" is stored as "1500". An empty field stores "". If no pengajuan row
                    // has this clientid, nothing is written.
                    database_mdismo.update("pengajuan", ctbtn, " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")) {

                        // Text starting with "." is replaced by "0." as a whole, so ".5" becomes
                        // "0." and the digit after the dot is dropped.
                        if (value.startsWith(".")) {
                            et_totalasetnonpro.setText("0.");
                        }
                        // A leading zero not followed by a dot clears the field, e.g. "05" becomes
                        // "". This runs after the dot rule, so the "0." set just above is kept.
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_totalasetnonpro.setText("");

                        }
                        // Read back from the field rather than from value, so it reflects the
                        // rewrites above and not the raw input.
                        String str = et_totalasetnonpro.getText().toString().replaceAll(",", "");

                        if (!value.equals("")) et_totalasetnonpro.setText(Tools.getDecimalFormattedString(str));
                        // setText does not keep the caret where the user was typing; putting it at
                        // the end lets digits keep going after the last one.
                        et_totalasetnonpro.setSelection(et_totalasetnonpro.getText().toString().length());

                    }
                    // Attached again only after all setText and setSelection calls are done, so
                    // none of them trigger this watcher.
                    et_totalasetnonpro.addTextChangedListener(this);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Attached again on failure as well, so one bad entry does not leave the field
                    // without formatting afterwards.
                    et_totalasetnonpro.addTextChangedListener(this);
                }
            }
        });

        //******** dropdownlist
        String[] adalembaga = new String[]{"Tidak Ada Pinjaman", "Ada Pinjaman"};
        ArrayAdapter<String> adalembaga_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, adalembaga);
        ((AutoCompleteTextView) findViewById(R.id.adalembaga)).setAdapter(adalembaga_adapter);
        ((AutoCompleteTextView) findViewById(R.id.adalembaga)).setOnItemClickListener(new TujuanItemClickListener(this, 26));

        // This field is only reformatted. Its value is not stored here and does not feed
        // hitung_pemasukan.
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
                    String value = et_pinjamanlembagalain.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_pinjamanlembagalain.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_pinjamanlembagalain.setText("");

                        }
                        String str = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(str));
                        et_pinjamanlembagalain.setSelection(et_pinjamanlembagalain.getText().toString().length());
                    }
                    et_pinjamanlembagalain.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_pinjamanlembagalain.addTextChangedListener(this);
                }
            }
        });

        // Each money field below follows the same watcher pattern as the asset field above. Once
        // the value is parsed, it updates its income or cost input and calls hitung_pemasukan so
        // the totals follow every edit.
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
                    String value = et_pendapatansuami.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_pendapatansuami.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_pendapatansuami.setText("");

                        }
                        String str = et_pendapatansuami.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pendapatansuami.setText(Tools.getDecimalFormattedString(str));
                        et_pendapatansuami.setSelection(et_pendapatansuami.getText().toString().length());
                        // Unlike the other income fields, this hands over the string taken before
                        // formatting, with commas removed, and not a parsed Integer.
                        set_pemasukan_suami(str);
                        hitung_pemasukan();
                    }

                    et_pendapatansuami.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_pendapatansuami.addTextChangedListener(this);
                }
            }
        });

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
                    String value = et_pendapatanistri.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_pendapatanistri.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_pendapatanistri.setText("");

                        }
                        String str = et_pendapatanistri.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pendapatanistri.setText(Tools.getDecimalFormattedString(str));
                        et_pendapatanistri.setSelection(et_pendapatanistri.getText().toString().length());

                        // Parsed from the text after formatting, with commas removed. Text with a
                        // dot ("1.5"), empty text or anything above 2,147,483,647 throws
                        // NumberFormatException. In that case set_pemasukan_istri and
                        // hitung_pemasukan are skipped, and the previously stored income stays in
                        // effect.
                        Integer p_istri = Integer.parseInt(String.valueOf(
                                et_pendapatanistri.getText())
                                .replace(",", ""));
                        set_pemasukan_istri(p_istri);
                        hitung_pemasukan();
                    }

                    et_pendapatanistri.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_pendapatanistri.addTextChangedListener(this);
                }
            }
        });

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
                    String value = et_pendapatanlain.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_pendapatanlain.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_pendapatanlain.setText("");

                        }
                        String str = et_pendapatanlain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pendapatanlain.setText(Tools.getDecimalFormattedString(str));
                        et_pendapatanlain.setSelection(et_pendapatanlain.getText().toString().length());

                        // Same parsing rule as the wife's income: only plain whole digits after
                        // comma removal reach set_pemasukan_lain. Any other text leaves the last
                        // value in place.
                        Integer p_lain = Integer.parseInt(String.valueOf(
                                et_pendapatanlain.getText())
                                .replace(",", ""));
                        set_pemasukan_lain(p_lain);
                        hitung_pemasukan();
                    }

                    et_pendapatanlain.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_pendapatanlain.addTextChangedListener(this);
                }
            }
        });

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
                    String value = et_biayarumahtangga.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_biayarumahtangga.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_biayarumahtangga.setText("");

                        }
                        String str = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_biayarumahtangga.setText(Tools.getDecimalFormattedString(str));
                        et_biayarumahtangga.setSelection(et_biayarumahtangga.getText().toString().length());

                        Integer biaya_rt = Integer.parseInt(String.valueOf(
                                et_biayarumahtangga.getText())
                                .replace(",", ""));
                        // The local biaya_rt declared just above shadows the field of the same
                        // name, so the qualified form is needed; a bare "biaya_rt = biaya_rt"
                        // would only assign the local to itself and leave the field null.
                        agt_detil.this.biaya_rt = biaya_rt;
                        hitung_pemasukan();
                    }

                    et_biayarumahtangga.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_biayarumahtangga.addTextChangedListener(this);
                }
            }
        });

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
                    String value = et_biayapendidikan.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_biayapendidikan.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_biayapendidikan.setText("");

                        }
                        String str = et_biayapendidikan.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_biayapendidikan.setText(Tools.getDecimalFormattedString(str));
                        et_biayapendidikan.setSelection(et_biayapendidikan.getText().toString().length());

                        Integer biaya_ps = Integer.parseInt(String.valueOf(
                                et_biayapendidikan.getText())
                                .replace(",", ""));
                        // No local biaya_pendidikan is declared in this watcher, so this
                        // assignment sets the field directly.
                        biaya_pendidikan = biaya_ps;
                        hitung_pemasukan();
                    }

                    et_biayapendidikan.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_biayapendidikan.addTextChangedListener(this);
                }
            }
        });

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
                    String value = et_biayalain.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_biayalain.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_biayalain.setText("");

                        }
                        String str = et_biayalain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_biayalain.setText(Tools.getDecimalFormattedString(str));
                        et_biayalain.setSelection(et_biayalain.getText().toString().length());
                        Integer biaya_lain = Integer.parseInt(String.valueOf(
                                et_biayalain.getText())
                                .replace(",", ""));
                        // The local biaya_lain shadows the field, so the field has to be named
                        // through agt_detil.this.
                        agt_detil.this.biaya_lain = biaya_lain;
                        hitung_pemasukan();
                    }

                    et_biayalain.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_biayalain.addTextChangedListener(this);
                }
            }
        });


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
                    String value = et_angsurankomida.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_angsurankomida.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_angsurankomida.setText("");

                        }
                        String str = et_angsurankomida.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_angsurankomida.setText(Tools.getDecimalFormattedString(str));
                        et_angsurankomida.setSelection(et_angsurankomida.getText().toString().length());
                        // Whole numbers only. A failed parse leaves biaya_angsuran_ixvonex at its
                        // last value, or null if it was never set, and hitung_pemasukan is not
                        // called.
                        Integer biaya_pk = Integer.parseInt(String.valueOf(
                                et_angsurankomida.getText())
                                .replace(",", ""));
                        biaya_angsuran_ixvonex = biaya_pk;
                        hitung_pemasukan();
                    }

                    et_angsurankomida.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_angsurankomida.addTextChangedListener(this);
                }
            }
        });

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
                    String value = et_angsuranlain.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_angsuranlain.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_angsuranlain.setText("");

                        }
                        String str = et_angsuranlain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_angsuranlain.setText(Tools.getDecimalFormattedString(str));
                        et_angsuranlain.setSelection(et_angsuranlain.getText().toString().length());
                        // Same rule as the installment field above: on a parse failure
                        // biaya_angsuran_lain keeps its previous value.
                        Integer biaya_pl = Integer.parseInt(String.valueOf(
                                et_angsuranlain.getText())
                                .replace(",", ""));
                        biaya_angsuran_lain = biaya_pl;
                        hitung_pemasukan();
                    }

                    et_angsuranlain.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_angsuranlain.addTextChangedListener(this);
                }
            }
        });
    }

}
