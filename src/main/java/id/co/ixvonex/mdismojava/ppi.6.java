package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

/**
 * Activity that saves questionnaire answers into the "ppi" table. Each handler turns the chosen
 * menu label into a short code, writes that code to its own column of the row with the given id,
 * and reveals the next question section(s).
 */
public class ppi extends AppCompatActivity {

    /**
     * Must be open before any selection handler runs. Every handler writes to it immediately, with
     * no batching or transaction.
     */
    SQLiteDatabase database_mdismo;
    /**
     * Each field holds the code last stored for its question and starts as "". A label that
     * matches no branch leaves the field unchanged, so the update writes the earlier code again,
     * or "" if nothing was chosen yet.
     */
    String jawaba = "";
    String jawab1 = "";
    String jawab2 = "";
    String jawab10 = "";
    String jawab11 = "";
    String jawab12 = "";
    String jawab13 = "";
    String jawab15 = "";
    String jawab16a = "";
    String jawab16b = "";
    String jawab16c = "";
    String jawab16d = "";
    String jawab16e = "";
    String jawab17 = "";
    String jawab22 = "";
    String jawab23 = "";
    String jawab24 = "";
    String jawab5l = "";
    String jawab7l = "";
    String jawab10l = "";
    private NestedScrollView nestedSV;

    /**
     * Maps "Ya"→A, "Tidak"→B, "Tidak Tahu"→C. The adapter items must be Strings: any other type
     * fails the cast, and a null item throws at equals().
     */
    private void saveSoal5lSelection(String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal5l = (String) adapterView.getItemAtPosition(i);
        if (soal5l.equals("Ya")) {
            jawab5l = "A";
        } else if (soal5l.equals("Tidak")) {
            jawab5l = "B";
        } else if (soal5l.equals("Tidak Tahu")) {
            jawab5l = "C";
        }
        // An unmatched label leaves jawab5l as it was, so this still writes the previous value.
        ContentValues valueppi05 = new ContentValues();
        valueppi05.put("soal5l", jawab5l);
        // Changes only the soal5l column of rows whose id matches. If no row has this id, nothing
        // is saved, because update() never inserts. The row count it returns is not checked.
        database_mdismo.update("ppi", valueppi05, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Only "Ya" and "Tidak" are mapped for this question. Any other label writes the previous
     * code.
     */
    private void saveSoal7lSelection(String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal7l = (String) adapterView.getItemAtPosition(i);
        if (soal7l.equals("Ya")) {
            jawab7l = "A";
        } else if (soal7l.equals("Tidak")) {
            jawab7l = "B";
        }
        ContentValues valueppi07 = new ContentValues();
        valueppi07.put("soal7l", jawab7l);
        database_mdismo.update("ppi", valueppi07, " id = ?   ", new String[]{String.valueOf(id)});
    }

    private void saveSoal10lSelection(String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal10l = (String) adapterView.getItemAtPosition(i);
        if (soal10l.equals("Kayu/Arang")) {
            jawab10l = "A";
        } else if (soal10l.equals("Listrik/Gas LPG/Biogas/Lainnya")) {
            jawab10l = "B";
        } else if (soal10l.equals("Tidak memasak dirumah")) {
            jawab10l = "C";
        }
        ContentValues valueppi10 = new ContentValues();
        valueppi10.put("soal10l", jawab10l);
        database_mdismo.update("ppi", valueppi10, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * This question stores digits 1–3 instead of letters. Each column has its own code scheme, so
     * codes must not be compared across questions.
     */
    private void saveSoal22Selection(String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal22 = (String) adapterView.getItemAtPosition(i);
        if (soal22.equals("Sering")) {
            jawab22 = "1";
        } else if (soal22.equals("Kadang-Kadang")) {
            jawab22 = "2";
        } else if (soal22.equals("Tidak Pernah")) {
            jawab22 = "3";
        }
        ContentValues valueppi22 = new ContentValues();
        valueppi22.put("soal22", jawab22);
        database_mdismo.update("ppi", valueppi22, " id = ?   ", new String[]{String.valueOf(id)});
    }

    private void saveSoal23Selection(String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal23 = (String) adapterView.getItemAtPosition(i);
        if (soal23.equals("Ya")) {
            jawab23 = "1";
        } else if (soal23.equals("Mungkin")) {
            jawab23 = "2";
        } else if (soal23.equals("Tidak")) {
            jawab23 = "3";
        }
        ContentValues valueppi23 = new ContentValues();
        valueppi23.put("soal23", jawab23);
        database_mdismo.update("ppi", valueppi23, " id = ?   ", new String[]{String.valueOf(id)});
    }

    private void saveSoal24Selection(String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal24 = (String) adapterView.getItemAtPosition(i);
        if (soal24.equals("Sangat Penting")) {
            jawab24 = "1";
        } else if (soal24.equals("Penting")) {
            jawab24 = "2";
        } else if (soal24.equals("Tidak Penting")) {
            jawab24 = "3";
        }
        ContentValues valueppi24 = new ContentValues();
        valueppi24.put("soal24", jawab24);
        database_mdismo.update("ppi", valueppi24, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * First question in the chain. Choosing any answer reveals sections soalb, soalc and soal1 and
     * attaches the given adapter to the provinsi field.
     */
    private void loadSoalaSelection(ArrayAdapter<String> provinsiAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {

        String soala = (String) adapterView.getItemAtPosition(i);
        LinearLayout ll1 = findViewById(R.id.soalb);
        LinearLayout ll2 = findViewById(R.id.soalc);
        LinearLayout ll3 = findViewById(R.id.soal1);
        // Sections are only ever made visible. Changing an earlier answer never hides them again.
        ll1.setVisibility(View.VISIBLE);
        ll2.setVisibility(View.VISIBLE);
        ll3.setVisibility(View.VISIBLE);

        AutoCompleteTextView autoProv = findViewById(R.id.provinsi);
        // Replaces whatever adapter the field had, so choosing again re-attaches the same list.
        autoProv.setAdapter(provinsiAdapter);
        if (soala.equals("Kawin")) {
            jawaba = "K";
        } else if (soala.equals("Tidak Kawin")) {
            jawaba = "T";
        } else if (soala.equals("Janda")) {
            jawaba = "J";
        } else if (soala.equals("Cerai")) {
            jawaba = "C";
        }
        ContentValues valueppi1 = new ContentValues();
        valueppi1.put("soala", jawaba);
        database_mdismo.update("ppi", valueppi1, " id = ?   ", new String[]{String.valueOf(id)});
        // post() queues the call on the UI thread, so it runs after this handler returns and after
        // the newly visible sections have been laid out.
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Province codes follow the order of the branches, not alphabetical order. For example,
     * "Sumatera Utara" is N and "Sulawesi Tengah" is O. A province not listed writes the previous
     * code.
     */
    private void loadSoal1Selection(ArrayAdapter<String> kabAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal1 = (String) adapterView.getItemAtPosition(i);
        // Although this is posted before the visibility change below, it still runs after it,
        // because post() defers the call until this handler has finished.
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll5 = findViewById(R.id.soal2);
        ll5.setVisibility(View.VISIBLE);
        AutoCompleteTextView autoJK = findViewById(R.id.jmlkeluarga);
        autoJK.setAdapter(kabAdapter);
        if (soal1.equals("Aceh")) {
            jawab1 = "A";
        } else if (soal1.equals("Banten")) {
            jawab1 = "B";
        } else if (soal1.equals("DI Jogjakarta")) {
            jawab1 = "C";
        } else if (soal1.equals("Jawa Barat")) {
            jawab1 = "D";
        } else if (soal1.equals("Jawa Tengah")) {
            jawab1 = "E";
        } else if (soal1.equals("Jawa Timur")) {
            jawab1 = "F";
        } else if (soal1.equals("Kalimantan Selatan")) {
            jawab1 = "G";
        } else if (soal1.equals("Kalimantan Tengah")) {
            jawab1 = "H";
        } else if (soal1.equals("Kalimantan Timur")) {
            jawab1 = "I";
        } else if (soal1.equals("Nusa Tenggara Barat")) {
            jawab1 = "J";
        } else if (soal1.equals("Nusa Tenggara Timur")) {
            jawab1 = "K";
        } else if (soal1.equals("Sulawesi Barat")) {
            jawab1 = "L";
        } else if (soal1.equals("Sulawesi Selatan")) {
            jawab1 = "M";
        } else if (soal1.equals("Sumatera Utara")) {
            jawab1 = "N";
        } else if (soal1.equals("Sulawesi Tengah")) {
            jawab1 = "O";
        }
        ContentValues valueppi1 = new ContentValues();
        valueppi1.put("soal1", jawab1);
        database_mdismo.update("ppi", valueppi1, " id = ?   ", new String[]{String.valueOf(id)});
    }


    /**
     * Reveals soal11 and attaches the given adapter to the minum field. Codes: "Ya"→A, "Tidak"→B.
     */
    private void loadSoal10Selection(ArrayAdapter<String> minumAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal10 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll11 = findViewById(R.id.soal11);
        ll11.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.minum);
        autokma.setAdapter(minumAdapter);
        if (soal10.equals("Ya")) {
            jawab10 = "A";
        } else if (soal10.equals("Tidak")) {
            jawab10 = "B";
        }
        ContentValues valueppi10 = new ContentValues();
        valueppi10.put("soal10", jawab10);
        database_mdismo.update("ppi", valueppi10, " id = ?   ", new String[]{String.valueOf(id)});
    }

    private void loadSoal11Selection(ArrayAdapter<String> airAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal11 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll11 = findViewById(R.id.soal12);
        ll11.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.sakit);
        autokma.setAdapter(airAdapter);
        // A switch on a String throws on null, just as equals() would. Placing default first has
        // no effect on matching. Unlisted labels keep the previous jawab11.
        switch (soal11) {
            default:
                break;
            // These codes do not follow menu order: "Sumur sendiri"→1, "Air kemasan"→2, "Sumur
            // bersama"→3, "PDAM"→4.
            case "PDAM":
                jawab11 = "4";
                break;
            case "Air kemasan":
                jawab11 = "2";
                break;
            case "Sumur sendiri":
                jawab11 = "1";
                break;
            case "Sumur bersama":
                jawab11 = "3";
                break;
        }
        ContentValues valueppi11 = new ContentValues();
        valueppi11.put("soal11", jawab11);
        database_mdismo.update("ppi", valueppi11, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Reveals soal13 and attaches the given adapter to the mampukers field. Codes: "Ya"→1,
     * "Tidak"→2.
     */
    private void loadSoal12Selection(ArrayAdapter<String> darurAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal12 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll11 = findViewById(R.id.soal13);
        ll11.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.mampukers);
        autokma.setAdapter(darurAdapter);
        if (soal12.equals("Ya")) {
            jawab12 = "1";
        } else if (soal12.equals("Tidak")) {
            jawab12 = "2";
        }
        ContentValues valueppi12 = new ContentValues();
        valueppi12.put("soal12", jawab12);
        database_mdismo.update("ppi", valueppi12, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Reveals soal14 and soal15 together and attaches the given adapter to the kuliah field.
     */
    private void loadSoal13Selection(ArrayAdapter<String> keluarAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal13 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal14);
        ll14.setVisibility(View.VISIBLE);
        LinearLayout ll15 = findViewById(R.id.soal15);
        ll15.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.kuliah);
        autokma.setAdapter(keluarAdapter);
        if (soal13.equals("Ya")) {
            jawab13 = "1";
        } else if (soal13.equals("Tidak")) {
            jawab13 = "2";
        }
        ContentValues valueppi13 = new ContentValues();
        valueppi13.put("soal13", jawab13);
        database_mdismo.update("ppi", valueppi13, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Reveals soal16 and soal16a together and attaches the given adapter to the melihat field.
     */
    private void loadSoal15Selection(ArrayAdapter<String> lihatAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal15 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal16);
        LinearLayout ll15 = findViewById(R.id.soal16a);
        ll14.setVisibility(View.VISIBLE);
        ll15.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.melihat);
        autokma.setAdapter(lihatAdapter);
        if (soal15.equals("Ya")) {
            jawab15 = "1";
        } else if (soal15.equals("Tidak Mampu")) {
            jawab15 = "2";
        } else if (soal15.equals("Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)")) {
            jawab15 = "3";
        }
        ContentValues valueppi15 = new ContentValues();
        valueppi15.put("soal15", jawab15);
        database_mdismo.update("ppi", valueppi15, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Questions 16a–16e form a chain. Each reveals the next section (16b, 16c, 16d, 16e, then 17)
     * and stores "Ya"→1 or "Tidak"→2.
     */
    private void loadSoal16aSelection(ArrayAdapter<String> dengarAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal16a = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal16b);
        ll14.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.mendengar);
        autokma.setAdapter(dengarAdapter);
        if (soal16a.equals("Ya")) {
            jawab16a = "1";
        } else if (soal16a.equals("Tidak")) {
            jawab16a = "2";
        }
        ContentValues valueppi16a = new ContentValues();
        valueppi16a.put("soal16a", jawab16a);
        database_mdismo.update("ppi", valueppi16a, " id = ?   ", new String[]{String.valueOf(id)});
    }

    private void loadSoal16bSelection(ArrayAdapter<String> jalanAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal16b = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal16c);
        ll14.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.berjalan);
        autokma.setAdapter(jalanAdapter);
        if (soal16b.equals("Ya")) {
            jawab16b = "1";
        } else if (soal16b.equals("Tidak")) {
            jawab16b = "2";
        }
        ContentValues valueppi16b = new ContentValues();
        valueppi16b.put("soal16b", jawab16b);
        database_mdismo.update("ppi", valueppi16b, " id = ?   ", new String[]{String.valueOf(id)});
    }

    private void loadSoal16cSelection(ArrayAdapter<String> konsenAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal16c = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal16d);
        ll14.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.konsentrasi);
        autokma.setAdapter(konsenAdapter);
        if (soal16c.equals("Ya")) {
            jawab16c = "1";
        } else if (soal16c.equals("Tidak")) {
            jawab16c = "2";
        }
        ContentValues valueppi16c = new ContentValues();
        valueppi16c.put("soal16c", jawab16c);
        database_mdismo.update("ppi", valueppi16c, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * The adapter attached is whichever one the caller passes, whatever the parameter is named.
     */
    private void loadSoal16dSelection(ArrayAdapter<String> dengarAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal16d = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal16e);
        ll14.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.sulitbicara);
        autokma.setAdapter(dengarAdapter);
        if (soal16d.equals("Ya")) {
            jawab16d = "1";
        } else if (soal16d.equals("Tidak")) {
            jawab16d = "2";
        }
        ContentValues valueppi16d = new ContentValues();
        valueppi16d.put("soal16d", jawab16d);
        database_mdismo.update("ppi", valueppi16d, " id = ?   ", new String[]{String.valueOf(id)});
    }

    private void loadSoal16eSelection(ArrayAdapter<String> dengarAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal16e = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll14 = findViewById(R.id.soal17);
        ll14.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.toilet);
        autokma.setAdapter(dengarAdapter);
        if (soal16e.equals("Ya")) {
            jawab16e = "1";
        } else if (soal16e.equals("Tidak")) {
            jawab16e = "2";
        }
        ContentValues valueppi16e = new ContentValues();
        valueppi16e.put("soal16e", jawab16e);
        database_mdismo.update("ppi", valueppi16e, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Household-size buckets: "Satu"→A, "Dua atau Tiga"→B, "Empat"→C, "Lima"→D, "Enam atau
     * lebih"→E. Two and three people share one code.
     */
    private void loadSoal2Selection(ArrayAdapter<String> luasdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal2 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {

                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll3 = findViewById(R.id.soal3);
        ll3.setVisibility(View.VISIBLE);
        AutoCompleteTextView autolb = findViewById(R.id.tabungan);
        autolb.setAdapter(luasdapter);
        if (soal2.equals("Satu")) {
            jawab2 = "A";
        } else if (soal2.equals("Dua atau Tiga")) {
            jawab2 = "B";
        } else if (soal2.equals("Empat")) {
            jawab2 = "C";
        } else if (soal2.equals("Lima")) {
            jawab2 = "D";
        } else if (soal2.equals("Enam atau lebih")) {
            jawab2 = "E";
        }
        ContentValues valueppi2 = new ContentValues();
        valueppi2.put("soal2", jawab2);
        database_mdismo.update("ppi", valueppi2, " id = ?   ", new String[]{String.valueOf(id)});
    }

    /**
     * Reveals soal18 and attaches the given adapter to the listrik field. Codes run 1–3 from
     * "Tidak Ada" to the septic-tank option.
     */
    private void loadSoal17Selection(ArrayAdapter<String> kawinAdapter, String id, AdapterView<?> adapterView, View view, int i, long l) {
        String soal17 = (String) adapterView.getItemAtPosition(i);
        nestedSV.post(new Runnable() {
            @Override
            public void run() {

                nestedSV.m(NestedScrollView.FOCUS_DOWN);
            }
        });
        LinearLayout ll19 = findViewById(R.id.soal18);
        ll19.setVisibility(View.VISIBLE);
        AutoCompleteTextView autokma = findViewById(R.id.listrik);
        autokma.setAdapter(kawinAdapter);
        if (soal17.equals("Tidak Ada")) {
            jawab17 = "1";
        } else if (soal17.equals("Jamban Terbuka/Cubluk/Tidak Tersambung Septic Tank")) {
            jawab17 = "2";
        } else if (soal17.equals("Leher Angsa/Jongkok/Duduk/Tersambung Septic Tank")) {
            jawab17 = "3";
        }
        ContentValues valueppi17 = new ContentValues();
        valueppi17.put("soal17", jawab17);
        database_mdismo.update("ppi", valueppi17, " id = ?   ", new String[]{String.valueOf(id)});
    }

}
