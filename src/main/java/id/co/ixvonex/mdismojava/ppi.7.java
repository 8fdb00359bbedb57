package id.co.ixvonex.mdismojava;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

/**
 * Each onSoal handler follows the same steps. It reads the picked text and maps it to a letter or
 * numeric code. It keeps that code in its jawab field and writes it to the matching ppi column.
 * Then it reveals the next question section and binds the passed adapter to that section's field,
 * so questions open one at a time in a fixed chain.
 */
public class ppi extends AppCompatActivity {

    /**
     * These codes for the second block stay in memory between selections and are empty strings
     * until their question is answered.
     */
    String jawab3l = "";
    String jawab4l = "";

    String jawab5l = "" ;
    String jawab7l = "" ;
    String jawab10l = "" ;

    private void onSoal3lSelected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        // The adapter must hold Strings. Any other item type makes this cast throw
        // ClassCastException.
        String passA = (String) A.getItemAtPosition(position);

        // post queues the scroll on the UI thread, so it runs after this handler returns and after
        // the section revealed below has been made visible.
        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal4l)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga10l)).setAdapter(adapter);

        // If the text matches none of the options, jawab3l keeps its previous value, which is
        // empty at first, and that value is written again.
        if(passA.equals ("Satu atau tidak ada") ){ jawab3l = "A"; }
        else if(passA.equals ("Dua atau lebih") ){ jawab3l = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal3l", jawab3l);
        // This only updates an existing ppi row. If no row has this id, nothing is stored and no
        // row is created.
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal4lSelected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal5l)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.aksesinternetl)).setAdapter(adapter);

        // The same two option texts as soal3l are used here, mapped to "A" and "B".
        if(passA.equals ("Satu atau tidak ada") ){ jawab4l = "A"; }
        else if(passA.equals ("Dua atau lebih") ){ jawab4l = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal4l", jawab4l);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal5lSelected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal7l)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.motorl)).setAdapter(adapter);

        // This question has a third option, "Tidak Tahu", which maps to "C".
        if(passA.equals ("Ya") ){ jawab5l = "A"; }
        else if(passA.equals ("Tidak") ){ jawab5l = "B"; }
        else if(passA.equals ("Tidak Tahu") ){ jawab5l = "C"; }

        ContentValues values = new ContentValues();
        values.put("soal5l", jawab5l);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal7lSelected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal10l)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.masakl)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab7l = "A"; }
        else if(passA.equals ("Tidak") ){ jawab7l = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal7l", jawab7l);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * This is the last handler of the chain. It reveals no further question and instead shows the
     * saveFormPPI button once soal10l is written.
     */
    private void onSoal10lSelected(final  String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        if(passA.equals ("Kayu/Arang") ){ jawab10l = "A"; }
        else if(passA.equals ("Listrik/Gas LPG/Biogas/Lainnya") ){ jawab10l = "B"; }
        else if(passA.equals ("Tidak memasak dirumah") ){ jawab10l = "C"; }

        ContentValues values = new ContentValues();
        values.put("soal10l", jawab10l);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});

        ((Button) findViewById(R.id.saveFormPPI)).setVisibility(View.VISIBLE);
    }

    /**
     * Every handler writes through this handle, so it must be open before the first selection
     * arrives.
     */
    SQLiteDatabase database_mdismo;

    /**
     * These codes for the main block stay in memory between selections and are empty strings until
     * their question is answered.
     */
    String jawab3 = "" ;
    String jawab4 = "" ;
    String jawab5 = "" ;
    String jawab6 = "" ;
    String jawab7 = "" ;
    String jawab8 = "" ;
    String jawab9 = "" ;
    String jawab18 = "" ;
    String jawab19 = "" ;
    String jawab20 = "" ;
    String jawab21 = "" ;
    String jawab21b = "" ;
    String jawab22 = "" ;
    String jawab23 = "" ;
    String jawab24 = "" ;

    /**
     * This is the first handler of the main block. It opens soal4 and binds the adapter to lantai.
     */
    private void onSoal3Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal4)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setAdapter(adapter);

        // This question matches upper-case "YA" and "TIDAK", while the other yes/no handlers match
        // "Ya" and "Tidak". equals is case-sensitive, so the adapter text must match each
        // handler's spelling exactly.
        if(passA.equals ("YA") ){ jawab3 = "A"; }
        else if(passA.equals ("TIDAK") ){ jawab3 = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal3", jawab3);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal4Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal5)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.daging)).setAdapter(adapter);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        // The option texts must match the adapter entries character for character, including the
        // spaces around each slash.
        if(passA.equals ("Marmer / Granit / Keramik") ){ jawab4 = "A"; }
        else if(passA.equals ("Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel") ){ jawab4 = "B"; }
        else if(passA.equals ("Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya") ){ jawab4 = "C"; }

        ContentValues values = new ContentValues();
        values.put("soal4", jawab4);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal5Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal6)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.nasi)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab5 = "A"; }
        else if(passA.equals ("Tidak") ){ jawab5 = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal5", jawab5);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal6Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal7)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.perawatan)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab6 = "A"; }
        else if(passA.equals ("Tidak") ){ jawab6 = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal6", jawab6);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal7Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal8)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.bensin)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab7 = "A"; }
        else if(passA.equals ("Tidak") ){ jawab7 = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal7", jawab7);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal8Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal9)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.kulkas)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab8 = "A"; }
        else if(passA.equals ("Tidak") ){ jawab8 = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal8", jawab8);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal9Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal10)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.mobil)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab9 = "A"; }
        else if(passA.equals ("Tidak") ){ jawab9 = "B"; }

        ContentValues values = new ContentValues();
        values.put("soal9", jawab9);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * This reveals soal19 and binds pohon. Codes here are numeric strings rather than letters.
     */
    private void onSoal18Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal19)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.pohon)).setAdapter(adapter);

        // The stored code comes from this text list, not from the item's position. For example, ">
        // 1300 W" stores "4" and "Tersambung tetangga/Saudara (Iuran)" stores "7".
        if(passA.equals ("450 W") ){ jawab18 = "1"; }
        else if(passA.equals ("900 W") ){ jawab18 = "2"; }
        else if(passA.equals ("1300 W") ){ jawab18 = "3"; }
        else if(passA.equals ("> 1300 W") ){ jawab18 = "4"; }
        else if(passA.equals ("Tidak") ){ jawab18 = "5"; }
        else if(passA.equals ("Tersambung tetangga/Saudara (Iuran)") ){ jawab18 = "7"; }
        else if(passA.equals ("Tersambung tetangga/Saudara (Gratis)") ){ jawab18 = "8"; }

        ContentValues values = new ContentValues();
        values.put("soal18", jawab18);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal19Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal20)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.gabung)).setAdapter(adapter);

        // Here "Tidak" stores "0", while soal20, soal21a and soal21b store "2" for the same answer
        // text.
        if(passA.equals ("Ya") ){ jawab19 = "1"; }
        else if(passA.equals ("Tidak") ){ jawab19 = "0"; }

        ContentValues values = new ContentValues();
        values.put("soal19", jawab19);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal20Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal21)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.ningkat1)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab20 = "1"; }
        else if(passA.equals ("Tidak") ){ jawab20 = "2"; }

        ContentValues values = new ContentValues();
        values.put("soal20", jawab20);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal21aSelected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal21b)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.ningkat2)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab21 = "1"; }
        else if(passA.equals ("Tidak") ){ jawab21 = "2"; }

        ContentValues values = new ContentValues();
        // The value held in jawab21 is written to the soal21a column.
        values.put("soal21a", jawab21);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal21bSelected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal22)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.kepanasan)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab21b = "1";}
        else if(passA.equals ("Tidak") ){ jawab21b = "2";}

        ContentValues values = new ContentValues();
        values.put("soal21b", jawab21b);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal22Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal23)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.perbaikan)).setAdapter(adapter);

        // Answers map in list order to "1", "2" and "3". Text matching none of them leaves jawab22
        // unchanged.
        if(passA.equals ("Sering") ){ jawab22 = "1"; }
        else if(passA.equals ("Kadang-Kadang") ){ jawab22 = "2"; }
        else if(passA.equals ("Tidak Pernah") ){ jawab22 = "3"; }

        ContentValues values = new ContentValues();
        values.put("soal22", jawab22);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    private void onSoal23Selected(final ArrayAdapter adapter, final String id, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        ((LinearLayout) findViewById(R.id.soal24)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.penting)).setAdapter(adapter);

        if(passA.equals ("Ya") ){ jawab23 = "1"; }
        else if(passA.equals ("Mungkin") ){ jawab23 = "2"; }
        else if(passA.equals ("Tidak") ){ jawab23 = "3"; }

        ContentValues values = new ContentValues();
        values.put("soal23", jawab23);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Unlike the other handlers, this one takes id before adapter, so callers must pass them in
     * that order. It ends the main block by opening soal3l and binding the adapter to
     * jmlkeluarga5l.
     */
    private void onSoal24Selected(final String id, final ArrayAdapter adapter, AdapterView A, View v, int position, long l) {
        String passA = (String) A.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                nestedSV.m(View.FOCUS_DOWN);
            }
        });

        // "Sangat Penting" maps to "1" and "Penting" to "2". Because equals compares whole
        // strings, "Penting" does not match "Tidak Penting".
        if(passA.equals ("Sangat Penting") ){ jawab24 = "1"; }
        else if(passA.equals ("Penting") ){ jawab24 = "2"; }
        else if(passA.equals ("Tidak Penting") ){ jawab24 = "3"; }

        ContentValues values = new ContentValues();
        values.put("soal24", jawab24);
        database_mdismo.update("ppi", values, " id = ?", new String[]{String.valueOf(id)});

        ((LinearLayout) findViewById(R.id.soal3l)).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga5l)).setAdapter(adapter);
    }

    /**
     * Every handler posts to this view, so it must be assigned before the first selection or the
     * post throws NullPointerException.
     */
    private NestedScrollView nestedSV;

}
