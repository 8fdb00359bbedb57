package id.co.ixvonex.mdismojava;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Loan application detail screen. Each selection narrows the next list, and each chosen value is
 * kept both in a field and in SharedPreferences.
 */
public class agt_detil extends AppCompatActivity {
    String crij, jenis_pinjaman, tujuan_pinjaman, jangka_waktu, grace_periode;
    StringBuffer bufferjw;
    TextView tv_minmax;
    String client_par;
    String kode_pinjaman;
    String clientid;
    EditText et_pinjamanke;
    private SharedPreferences preferences;

    SQLiteDatabase database_mdismo;
    private CustomDialog dialog;

    /**
     * Rebuilds the grace period choices after a period is picked, according to product code and
     * loan type or purpose.
     */
    private void onJangkaWaktuItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedJangkaWaktu = (String) parent.getItemAtPosition(position);
        // Kept both in preferences and in the field, since the 001.0005 branch below queries with
        // the field.
        preferences.edit().putString("jangka_waktu", selectedJangkaWaktu).apply();
        jangka_waktu = selectedJangkaWaktu;
        // The default layout is the single grace field; only the 001.0005 branch switches to the
        // pair.
        findViewById(R.id.til_gp).setVisibility(View.VISIBLE);
        findViewById(R.id.til_gppokok).setVisibility(View.GONE);
        findViewById(R.id.til_gpnishbah).setVisibility(View.GONE);
        // kode_pinjaman and jenis_pinjaman must be non-null by now, set by the product and type
        // selections; equals on a null field throws NullPointerException.
        if(kode_pinjaman.equals("001.0003")){
            if(jenis_pinjaman.equals("REGULER")) {
                String[] array_spinner = new String[]{"0", "12", "25"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 16));
            }
            else{
                String[] array_spinner = new String[]{"0"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 17));
            }
        }else if(kode_pinjaman.equals("001.0005")){
            findViewById(R.id.til_gp).setVisibility(View.GONE);
            findViewById(R.id.til_gppokok).setVisibility(View.VISIBLE);
            findViewById(R.id.til_gpnishbah).setVisibility(View.VISIBLE);
            // This product shows separate gppokok and gpnishbah fields filled from the chosen
            // period's loanperiod row. A missing row or NULL columns give "0". The values are
            // stored here because the fields are set directly, not through an item click.
            String query = "SELECT ifnull(gppokok,0), ifnull(gpnishbah,0) FROM loanperiod WHERE productid = ? AND period = ? LIMIT 1";
            // Queries with the jangka_waktu field assigned above, so that assignment must come
            // first.
            Cursor spinner_cursor = database_mdismo.rawQuery(query, new String[]{kode_pinjaman, jangka_waktu});
            String selectedValue = "0";
            String selectedValueNishbah = "0";

            if (spinner_cursor.moveToFirst()) {
                selectedValue = spinner_cursor.getString(0);
                selectedValueNishbah = spinner_cursor.getString(1);
            }
            spinner_cursor.close();

            String[] array_spinner = new String[]{selectedValue}; //gppokok
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
            ((AutoCompleteTextView)findViewById(R.id.gppokok)).setAdapter(adapter);
            ((AutoCompleteTextView)findViewById(R.id.gppokok)).setText(selectedValue);
            preferences.edit().putString("gppokok", selectedValue).apply();

            String[] array_spinner_1 = new String[]{selectedValueNishbah};
            ArrayAdapter<String> adapter_1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner_1);
            ((AutoCompleteTextView)findViewById(R.id.gpnishbah)).setAdapter(adapter_1);
            ((AutoCompleteTextView)findViewById(R.id.gpnishbah)).setText(selectedValueNishbah);
            preferences.edit().putString("gpnishbah", selectedValueNishbah).apply();
            ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
            // The single grace field is hidden for this product, so its text and value are cleared
            // to leave no earlier choice behind.
            grace_periode = "";
        }else if(kode_pinjaman.equals("001.0006")){
            if (jenis_pinjaman.equals("REGULER")) {
                String[] array_spinner = new String[]{"1"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 18));
            } else if (jenis_pinjaman.equals("TOPUP REGULER")) {
                String[] array_spinner = new String[]{"1"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 19));
            } else {
                String[] array_spinner = new String[]{"0"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 20));
            }
        }else if(kode_pinjaman.equals("001.0007")){
            // Depends on the purpose chosen earlier. Only these three purposes allow a grace of 1
            // or 2.
            if (tujuan_pinjaman.equals("ETALASE") || tujuan_pinjaman.equals("GEROBAK") || tujuan_pinjaman.equals("SAMBUNGAN LISTRIK/KWH")){
                String[] array_spinner = new String[]{"1", "2"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 21));
            }else{
                String[] array_spinner = new String[]{"0"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 22));
            }
        }else if(kode_pinjaman.equals("001.0008")){
            if (jenis_pinjaman.equals("TOPUP KHUSUS")) {
                String[] array_spinner = new String[]{"0"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 23));
            }else{
                String[] array_spinner = new String[]{"2"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 23));
            }
        }else{
            String[] array_spinner = new String[]{"0"};
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
            ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
            ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
            ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 24));
        }
    }

    /**
     * Sets up everything that depends on the chosen product: loan type, period list, purpose list,
     * loan number, min/max text and pension term.
     */
    private void onProductItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The product is looked up by its display name. When no row matches, nothing changes and
        // kode_pinjaman keeps its previous value.
        String selectedItem = (String) parent.getItemAtPosition(position);
        Cursor cursor = database_mdismo.rawQuery("SELECT productid FROM productloan WHERE productname = ?", new String[]{selectedItem});
        if (cursor.moveToFirst()) {
            kode_pinjaman = cursor.getString(0);
            preferences.edit().putString("kode_pinjaman", kode_pinjaman).apply();
            // Only status 8 counts here, while the loan number below also counts status 10. The
            // highest pinjke for this client and product decides whether the client is treated as
            // having a prior loan. An empty result leaves the value at 0.
            Cursor lastCred = database_mdismo.rawQuery("SELECT ifnull(pinjke, '0') as pinjke FROM mdloan_all WHERE clientid = ? AND status IN ( 8 ) AND ProductID = ? ORDER BY pinjke DESC LIMIT 1", new String[]{clientid, kode_pinjaman});
            Integer lasPinjKeLastCred = 0;
            while (lastCred.moveToNext()) {
                lasPinjKeLastCred = lastCred.getInt(0);
            }
            String messageConditionLastCred;
            // A client flagged "yes" with no status-8 loan of this product is blocked. The type,
            // purpose and period lists are emptied, and the rest of the setup is skipped because
            // the flag stays "".
            if (client_par.equals("yes") && lastCred.getCount()<=0) {
                String[] array_spinner = new String[]{""};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adapter);
                ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setText("");
                ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setAdapter(adapter);
                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setAdapter(adapter);
                dialog = new CustomDialog(this, "Tidak Bisa", "Anggota ini tidak bisa melakukan Pengajuan Pinjaman jenis ini");
                dialog.show();
                messageConditionLastCred = "";
            } else {
                messageConditionLastCred = "ya";
            }
            if (messageConditionLastCred.equals("ya")) {
                // 001.0001 and 001.0002 take all periods of the product whatever the loan type.
                // The other products narrow their periods by prior loans below.
                if (!kode_pinjaman.equals("001.0001") && !kode_pinjaman.equals("001.0002")){
                    if (lasPinjKeLastCred>0){
                        if(kode_pinjaman.equals("001.0006")){
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' order by period";
                            String[] array_spinner;
                            // Clients flagged "yes" may only take the TOPUP KHUSUS type; others
                            // choose between REGULER and TOPUP REGULER through the type list.
                            if (client_par.equals("yes")){
                                array_spinner = new String[]{"TOPUP KHUSUS"};
                            }else{
                                array_spinner = new String[]{"REGULER", "TOPUP REGULER"};
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                            ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setText("");
                            ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setAdapter(adapter);
                            ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setOnItemClickListener(new TujuanItemClickListener(this, 11));
                            Log.e("log", crij);
                        }else{
                            // Any other product with a prior loan gets its type fixed to TOPUP
                            // KHUSUS without a list, so the type is written to the field and
                            // preferences directly here.
                            if(kode_pinjaman.equals("001.0008")){
                                // For 001.0008 a top-up only offers periods whose gp is '0'.
                                crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '0' order by period";
                            }else {
                                crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' order by period";
                            }
                            ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setText("");
                            ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setText("TOPUP KHUSUS");
                            preferences.edit().putString("jenis_pinjaman", "TOPUP KHUSUS").apply();
                            jenis_pinjaman = "TOPUP KHUSUS";
                            ((AutoCompleteTextView)findViewById(R.id.jangkawaktu)).setText("");
                        }
                    }else{
                        // First loans of 001.0006 and 001.0008 only offer periods whose gp is '1'.
                        if(kode_pinjaman.equals("001.0006")) {
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '1' order by period";
                        }else if(kode_pinjaman.equals("001.0008")){
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '1' order by period";
                        }else {
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "'   order by period";
                        }
                        String[] array_spinner = new String[]{"REGULER"};
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setText("");
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setAdapter(adapter);
                        preferences.edit().putString("jenis_pinjaman", "REGULER").apply();
                        jenis_pinjaman = "REGULER";
                    }
                }else{
                    if(lasPinjKeLastCred>0){
                        String[] array_spinner;
                        if (client_par.equals("yes")){
                            array_spinner = new String[]{"TOPUP KHUSUS"};
                        }else{
                            array_spinner = new String[]{"REGULER", "TOPUP REGULER"};
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setText("");
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setAdapter(adapter);
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setOnItemClickListener(new TujuanItemClickListener(this, 10));
                    }else{
                        String[] array_spinner = new String[]{"REGULER"};
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setText("");
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setAdapter(adapter);
                        preferences.edit().putString("jenis_pinjaman", "REGULER").apply();
                        jenis_pinjaman = "REGULER";
                        ((AutoCompleteTextView)findViewById(R.id.jangkawaktu)).setText("");
                    }
                    crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "'   order by period";
                }
                bufferjw = new StringBuffer();
                Cursor jenis_jw_cursor = database_mdismo.rawQuery(crij, null);
                while (jenis_jw_cursor.moveToNext()) {
                    // This local hides the field of the same name, so the chosen period is not
                    // changed here.
                    String jangka_waktu = jenis_jw_cursor.getString(0);
                    bufferjw.append(jangka_waktu + "~");
                }
                jenis_jw_cursor.close();

                StringBuffer tujuan_buffer = new StringBuffer();
                Cursor tujuan_cursor = database_mdismo.rawQuery("SELECT kode, nama from loanpurpose where productid = ? ORDER BY nama", new String[]{kode_pinjaman});
                while (tujuan_cursor.moveToNext()) {
                    tujuan_buffer.append(tujuan_cursor.getString(1) + "~");
                }
                tujuan_cursor.close();
                // Uses the same "~" joining as the period list, holding purpose names only,
                // ordered by name. With no rows the list has one blank entry.
                String[] tujuan_spinner = String.valueOf(tujuan_buffer).split("~");
                ArrayAdapter<String> tujuan_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tujuan_spinner);
                ((AutoCompleteTextView)findViewById(R.id.tujuanpinjaman)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.tujuanpinjaman)).setAdapter(tujuan_adapter);
                ((AutoCompleteTextView)findViewById(R.id.tujuanpinjaman)).setOnItemClickListener(new TujuanItemClickListener(this, 12));

                Integer pinjamanke = 0;
                // The next loan number is the highest pinjke with status 8 or 10, plus one; for
                // example, a highest of 3 gives 4. No row, or a value of 0, gives 1.
                String query_pinke = "SELECT pinjke FROM mdloan_all WHERE clientid = ? AND status IN ( 8, 10 ) AND ProductID = ? ORDER BY pinjke DESC LIMIT 1";
                Cursor cursor_pinke = database_mdismo.rawQuery(query_pinke, new String[]{clientid, kode_pinjaman});
                while (cursor_pinke.moveToNext()) {
                    pinjamanke = cursor_pinke.getInt(0);
                }
                cursor_pinke.close();
                if(pinjamanke>0){
                    pinjamanke = pinjamanke + 1;
                }else{
                    pinjamanke = 1;
                }
                et_pinjamanke.setText(String.valueOf(pinjamanke));
                // Disabled so the user cannot change the computed number stored as "pinjaman_ke".
                et_pinjamanke.setEnabled(false);
                preferences.edit().putString("pinjaman_ke", String.valueOf(pinjamanke)).apply();

                String queryMinMax = "select minamount, maxamount from productloan where productid = ?  " ;
                String minamount = "";
                String maxamount = "";
                Cursor minmax_cursor = database_mdismo.rawQuery(queryMinMax, new String[]{kode_pinjaman});
                // If several rows match, the last one wins; with none, both stay empty strings.
                while (minmax_cursor.moveToNext()) {
                    minamount = minmax_cursor.getString(0);
                    maxamount = minmax_cursor.getString(1);
                }
                minmax_cursor.close();
                String format_min = Tools.getDecimalFormattedString(minamount);
                String format_max = Tools.getDecimalFormattedString(maxamount);
                String minmax = "Min : "+format_min+" - Max : "+format_max;
                tv_minmax.setVisibility(View.VISIBLE);
                tv_minmax.setText(minmax);
                preferences.edit().putString("minmax", String.valueOf(pinjamanke)).apply();

                // Periods were joined as "12~24~36~". Split drops the trailing empty piece, giving
                // {"12","24","36"}. With no period rows the buffer is empty and split yields {""},
                // a single blank choice. A period containing "~" would be cut in two.
                String[] jangka_waktu_spinner = String.valueOf(bufferjw).split("~");
                ArrayAdapter<String> jangka_waktu_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jangka_waktu_spinner);
                ((AutoCompleteTextView)findViewById(R.id.jangkawaktu)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.jangkawaktu)).setAdapter(jangka_waktu_adapter);
                ((AutoCompleteTextView)findViewById(R.id.jangkawaktu)).setOnItemClickListener(new TujuanItemClickListener(this, 13));
                // Products other than these three names get only "0" as pension term, and the
                // field is disabled below.
                if((!selectedItem.equals("Pinjaman Umum") && !selectedItem.equals("Pinjaman Mikrobisnis")) && !selectedItem.equals("Pinjaman Dt. Pendidikan")){
                    String[] jwpensiun = new String[]{"0"};
                    ArrayAdapter<String> jwpensiunAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jwpensiun);
                    ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setText("");
                    ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setAdapter(jwpensiunAdapter);
                }else{
                    // lasPinjKeLastCred counts only status-8 loans, so a client with at most one
                    // such loan may still choose a pension term.
                    if(lasPinjKeLastCred<=1){
                        // pension term stays selectable here
                        String[] jwpensiun = new String[]{"0", "3 Tahun", "5 Tahun", "7 Tahun"};
                        ArrayAdapter<String> jwpensiunAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jwpensiun);
                        ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setText("");
                        ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setAdapter(jwpensiunAdapter);
                        // Returning here skips the setEnabled(false) at the end. The pension term
                        // therefore stays editable for these three products only when the client
                        // has at most one earlier status-8 loan of this product.
                        return;
                    }else{
                        String[] jwpensiun = new String[]{"0"};
                        ArrayAdapter<String> jwpensiunAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jwpensiun);
                        ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setAdapter(jwpensiunAdapter);
                        ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setText("");
                    }
                }
                ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setEnabled(false);
            }
        }
    }

    /**
     * Stores the raw selected text, such as "3 Tahun", not a number of years.
     */
    private void onJangkaWaktuPensiunItemClick(AdapterView<?> parent, View view, int position, long id) {
        preferences.edit().putString("jangka_waktu_pensiun", (String) parent.getItemAtPosition(position)).apply();
    }
}
