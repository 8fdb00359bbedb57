package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stores coded survey answers for one row of the "ppi" table. Each spinner handler turns the
 * chosen label into a short code, keeps it in a field and writes it straight to the matching
 * column, so every selection is saved on its own with no separate save step.
 */
public class ppi extends AppCompatActivity {

	/**
	 * Each field holds the last code written for its question and starts empty. A field changes
	 * only when the selected label matches one of its branches, so a label with no branch writes
	 * the previous code again, or the empty string if nothing has matched yet.
	 */
	String jawaba = "";
	String jawab1 = "";
	String jawab2 = "";
	String jawab3 = "";
	String jawab4 = "";
	String jawab5 = "";
	String jawab6 = "";
	String jawab7 = "";
	String jawab8 = "";
	String jawab9 = "";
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
	String jawab18 = "";
	String jawab19 = "";
	String jawab20 = "";
	String jawab21 = "";
	String jawab21b = "";
	String jawab3l = "";
	String jawab4l = "";

	/**
	 * Must be open before any handler runs, because every handler uses it without a null check.
	 */
	SQLiteDatabase database_mdismo;

	// Static entry points used by the spinner selection listeners to reach the instance handlers.
	public static void callOnEditSoal17Selected(ppi activity, String id, AdapterView parent, View selectedView, int position, long rowId) {
		activity.onEditSoal17Selected(id, parent, selectedView, position, rowId);
	}

	/**
	 * The load forwarders take their arguments in a different order from the edit forwarders and
	 * also pass the adapter on. All forwarders pass their values through unchanged.
	 */
	public static void callOnLoadItemSelected10(int position, long rowId, View selectedView, AdapterView parent, ArrayAdapter adapter, ppi activity, String id) {
		activity.onLoadItemSelected10(adapter, id, parent, selectedView, position, rowId);
	}

	public static void callOnLoadItemSelected24(int position, long rowId, View selectedView, AdapterView parent, ArrayAdapter adapter, ppi activity, String id) {
		activity.onLoadItemSelected24(adapter, id, parent, selectedView, position, rowId);
	}

	public static void callOnEditItemSelected63(ppi activity, String id, AdapterView parent, View selectedView, int position, long rowId) {
		activity.onEditItemSelected63(id, parent, selectedView, position, rowId);
	}

	public static void callOnEditSoal13Selected(ppi activity, String id, AdapterView parent, View selectedView, int position, long rowId) {
		activity.onEditSoal13Selected(id, parent, selectedView, position, rowId);
	}

	public static void callOnLoadItemSelected7(int position, long rowId, View selectedView, AdapterView parent, ArrayAdapter adapter, ppi activity, String id) {
		activity.onLoadItemSelected7(adapter, id, parent, selectedView, position, rowId);
	}

	/**
	 * All selection handlers share one shape: read the label at position, map it to a code, then
	 * update that column in the row whose id equals id. selectedView and rowId are not used, so
	 * the row is chosen by id alone.
	 */
	private void onEditSoalaSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		// Spinner items must be Strings. Any other item type throws ClassCastException here, and a
		// null item throws NullPointerException at the first equals call.
		String selectedItem = (String) parent.getItemAtPosition(position);
		// Labels are matched exactly and case-sensitively, so these strings must stay identical to
		// the spinner entries. If a displayed text changes without a matching change here, that
		// choice no longer updates the field.
		if (selectedItem.equals("Kawin")) {
			jawaba = "K";
		} else if (selectedItem.equals("Tidak Kawin")) {
			jawaba = "T";
		} else if (selectedItem.equals("Janda")) {
			jawaba = "J";
		} else if (selectedItem.equals("Cerai")) {
			jawaba = "C";
		}
		ContentValues data = new ContentValues();
		data.put("soala", jawaba);
		// The id is bound as a query argument rather than joined into the SQL. The update changes
		// every row with that id, or none if no row has it. The returned row count is ignored, so
		// a missing row raises no error. A null id becomes the text "null".
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal1Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Aceh")) {
			jawab1 = "A";
		} else if (selectedItem.equals("Banten")) {
			jawab1 = "B";
		} else if (selectedItem.equals("DI Jogjakarta")) {
			jawab1 = "C";
		} else if (selectedItem.equals("Jawa Barat")) {
			jawab1 = "D";
		} else if (selectedItem.equals("Jawa Tengah")) {
			jawab1 = "E";
		} else if (selectedItem.equals("Jawa Timur")) {
			jawab1 = "F";
		} else if (selectedItem.equals("Kalimantan Selatan")) {
			jawab1 = "G";
		} else if (selectedItem.equals("Kalimantan Tengah")) {
			jawab1 = "H";
		} else if (selectedItem.equals("Kalimantan Timur")) {
			jawab1 = "I";
		} else if (selectedItem.equals("Nusa Tenggara Barat")) {
			jawab1 = "J";
		} else if (selectedItem.equals("Nusa Tenggara Timur")) {
			jawab1 = "K";
		} else if (selectedItem.equals("Sulawesi Barat")) {
			jawab1 = "L";
		} else if (selectedItem.equals("Sulawesi Selatan")) {
			jawab1 = "M";
		} else if (selectedItem.equals("Sumatera Utara")) {
			jawab1 = "N";
		} else if (selectedItem.equals("Sulawesi Tengah")) {
			jawab1 = "O";
		}
		ContentValues data = new ContentValues();
		data.put("soal1", jawab1);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal2Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Satu")) {
			jawab2 = "A";
		} else if (selectedItem.equals("Dua atau Tiga")) {
			jawab2 = "B";
		} else if (selectedItem.equals("Empat")) {
			jawab2 = "C";
		} else if (selectedItem.equals("Lima")) {
			jawab2 = "D";
		} else if (selectedItem.equals("Enam atau lebih")) {
			jawab2 = "E";
		}
		ContentValues data = new ContentValues();
		data.put("soal2", jawab2);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal3Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		// This question uses the upper-case labels "YA" and "TIDAK", while the other yes/no
		// handlers use "Ya" and "Tidak". Its spinner must offer exactly these spellings.
		if (selectedItem.equals("YA")) {
			jawab3 = "A";
		} else if (selectedItem.equals("TIDAK")) {
			jawab3 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal3", jawab3);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal4Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Marmer / Granit / Keramik")) {
			jawab4 = "A";
		} else if (selectedItem.equals("Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel")) {
			jawab4 = "B";
		} else if (selectedItem.equals("Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya")) {
			jawab4 = "C";
		}
		ContentValues data = new ContentValues();
		data.put("soal4", jawab4);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal5Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab5 = "A";
		} else if (selectedItem.equals("Tidak")) {
			jawab5 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal5", jawab5);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal6Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab6 = "A";
		} else if (selectedItem.equals("Tidak")) {
			jawab6 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal6", jawab6);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal7Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab7 = "A";
		} else if (selectedItem.equals("Tidak")) {
			jawab7 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal7", jawab7);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal8Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab8 = "A";
		} else if (selectedItem.equals("Tidak")) {
			jawab8 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal8", jawab8);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal9Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab9 = "A";
		} else if (selectedItem.equals("Tidak")) {
			jawab9 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal9", jawab9);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal10Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab10 = "A";
		} else if (selectedItem.equals("Tidak")) {
			jawab10 = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal10", jawab10);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * From this question on, answers are stored as digit strings. The earlier questions use
	 * letters A, B, and so on. Each column keeps the style its own handler writes.
	 */
	private void onEditSoal11Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		// These codes do not follow list order: PDAM is stored as "4", and the wells and bottled
		// water as "1" to "3". Code that reads soal11 must go by these codes, not by the spinner
		// position.
		if (selectedItem.equals("PDAM")) {
			jawab11 = "4";
		} else if (selectedItem.equals("Sumur sendiri")) {
			jawab11 = "1";
		} else if (selectedItem.equals("Air kemasan")) {
			jawab11 = "2";
		} else if (selectedItem.equals("Sumur bersama")) {
			jawab11 = "3";
		}
		ContentValues data = new ContentValues();
		data.put("soal11", jawab11);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal12Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab12 = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab12 = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal12", jawab12);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal13Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab13 = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab13 = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal13", jawab13);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal15Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab15 = "1";
		} else if (selectedItem.equals("Tidak Mampu")) {
			jawab15 = "2";
		} else if (selectedItem.equals("Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)")) {
			jawab15 = "3";
		}
		ContentValues data = new ContentValues();
		data.put("soal15", jawab15);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal16aSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab16a = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab16a = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal16a", jawab16a);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal16bSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab16b = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab16b = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal16b", jawab16b);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal16cSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab16c = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab16c = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal16c", jawab16c);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal16dSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab16d = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab16d = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal16d", jawab16d);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal16eSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab16e = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab16e = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal16e", jawab16e);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal17Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Tidak Ada")) {
			jawab17 = "1";
		} else if (selectedItem.equals("Jamban Terbuka/Cubluk/Tidak Tersambung Septic Tank")) {
			jawab17 = "2";
		} else if (selectedItem.equals("Leher Angsa/Jongkok/Duduk/Tersambung Septic Tank")) {
			jawab17 = "3";
		}
		ContentValues data = new ContentValues();
		data.put("soal17", jawab17);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal18Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		// Codes 1 to 4 follow the wattage order. "Tidak" is 5, and the two neighbour-connection
		// choices are 7 and 8, so this handler never writes 6.
		if (selectedItem.equals("450 W")) {
			jawab18 = "1";
		} else if (selectedItem.equals("900 W")) {
			jawab18 = "2";
		} else if (selectedItem.equals("1300 W")) {
			jawab18 = "3";
		} else if (selectedItem.equals("> 1300 W")) {
			jawab18 = "4";
		} else if (selectedItem.equals("Tidak")) {
			jawab18 = "5";
		} else if (selectedItem.equals("Tersambung tetangga/Saudara (Iuran)")) {
			jawab18 = "7";
		} else if (selectedItem.equals("Tersambung tetangga/Saudara (Gratis)")) {
			jawab18 = "8";
		}
		ContentValues data = new ContentValues();
		data.put("soal18", jawab18);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal19Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab19 = "1";
		} else if (selectedItem.equals("Tidak")) {
			// Here "Tidak" is stored as "0", while the other yes/no questions with digit codes
			// store "Tidak" as "2". Readers of soal19 must treat 0 as no.
			jawab19 = "0";
		}
		ContentValues data = new ContentValues();
		data.put("soal19", jawab19);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal20Selected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab20 = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab20 = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal20", jawab20);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	/**
	 * Writes column soal21a from field jawab21. The field name has no "a" suffix, unlike jawab21b
	 * in the next handler.
	 */
	private void onEditSoal21aSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab21 = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab21 = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal21a", jawab21);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal21bSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Ya")) {
			jawab21b = "1";
		} else if (selectedItem.equals("Tidak")) {
			jawab21b = "2";
		}
		ContentValues data = new ContentValues();
		data.put("soal21b", jawab21b);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal3lSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		// Uses the same labels and codes as onEditSoal4lSelected, but each handler writes its own
		// field and column.
		if (selectedItem.equals("Satu atau tidak ada")) {
			jawab3l = "A";
		} else if (selectedItem.equals("Dua atau lebih")) {
			jawab3l = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal3l", jawab3l);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

	private void onEditSoal4lSelected(String id, AdapterView parent, View selectedView, int position, long rowId) {
		String selectedItem = (String) parent.getItemAtPosition(position);
		if (selectedItem.equals("Satu atau tidak ada")) {
			jawab4l = "A";
		} else if (selectedItem.equals("Dua atau lebih")) {
			jawab4l = "B";
		}
		ContentValues data = new ContentValues();
		data.put("soal4l", jawab4l);
		database_mdismo.update("ppi", data, " id = ?   ", new String[]{String.valueOf(id)});
	}

}
