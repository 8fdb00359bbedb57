/*
 * Loads one client's record from the local SQLite database into the profile text views, then
 * drives a loan form. Every dropdown handler either writes its choice straight into the pengajuan
 * rows for the loaded clientid or stores it in SharedPreferences. load_agt must run first, because
 * it sets the clientid field that every pengajuan update filters on. Picking a product in
 * handlePengajuanSelection sets kode_pinjaman and rebuilds the purpose, period and pension
 * adapters. onTujuanPinjamanSelected then looks up purposes inside that product. Each method opens
 * md.db again through the shared database_mdismo field.
 */
package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import dialog.MessageDialogBuilder;

/**
 * Holds the client row read by load_agt in plain String fields. The selection handlers and
 * handlePengajuanSelection all read clientid from this state.
 */
public class agt_transfer extends AppCompatActivity {

    /**
     * Opened with openOrCreateDatabase in private mode by each method that needs it, so an absent
     * file is created empty rather than failing.
     */
    String DB_NAME = "md.db";
    /**
     * Reassigned on every open, so it always points at the connection made by the most recently
     * run method.
     */
    SQLiteDatabase database_mdismo;

    /**
     * id_anggota and kode_cabang together select the client row in load_agt; nama_anggota only
     * appears in the confirmation message of isi_pengajuan.
     */
    String nama_anggota, id_anggota;
    /**
     * Filled column by column from client_all in load_agt. tgllahir ends up holding the computed
     * result of hitungUmur, not the birth date, and kawin holds the display text derived from
     * stskawin.
     */
    String groupid, clientid, clientname, joindate, tgllahir, stskawin, phone, kawin, ktp,
            namapasangan, namaibukandung, address, jml_family, centerid;

    /**
     * Carries form choices between screens under keys such as kode_pengajuan, kode_pinjaman,
     * kode_tujuan_pinjaman, jangka_waktu, jangka_waktu_pensiun and pinjaman_ke.
     */
    private SharedPreferences preferences;
    String nama_st, kode_cabang, jenis_pinjaman;
    /**
     * productid of the chosen product, set in handlePengajuanSelection and used as the productid
     * filter when a purpose is picked.
     */
    String kode_pinjaman;

    /**
     * The first four fields are cleared and toggled together by onAdalembagaSelected;
     * et_pinjamanke is filled and locked by handlePengajuanSelection.
     */
    EditText et_namalembaga, et_pinjamanlembagalain, et_proyeksilunaslembagalain, et_angsuranlain, et_pinjamanke;

    TextView tv_minmax;

    private CustomDialog dialog;

    /**
     * Runs only when total_capres_pengajuan() is positive; otherwise it shows a "cannot input"
     * dialog. In the positive case it finds this client's pengajuan id, stores it as
     * kode_pengajuan, calls load_pengajuan and shows the tomformpeng button, asking for
     * confirmation first when the row has no loan name.
     */
    private void isi_pengajuan(String clientid) {
        if (total_capres_pengajuan() > 0) {
            /**
             * Pilih kode pengajuan yang statusnya 'oke', 'wait' atau 'capres'
             */
            database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
            // ifnull turns a NULL namapinjaman into 'no', so a row that has no loan name yet is
            // the one that triggers the confirmation dialog below.
            String getkode = "select ifnull(id, '') as id, ifnull(namapinjaman, 'no') as namapinjaman from pengajuan where clientid = ?"
                    + "  and status in ( 'oke', 'wait', 'capres')";
            Cursor crp_pengajuan = database_mdismo.rawQuery(getkode, new String[]{clientid});
            Log.i("crp", getkode);

            String idpengajuan = "";
            String namapinjaman = "";

            // When several rows match, the last one returned wins. When none match, both strings
            // stay empty, and "" is not "no", so the else branch stores an empty kode_pengajuan.
            while (crp_pengajuan.moveToNext()) {
                idpengajuan = crp_pengajuan.getString(0);
                namapinjaman = crp_pengajuan.getString(1);
            }

            if (namapinjaman.equals("no")) {
                MessageDialogBuilder builder = new MessageDialogBuilder(this);
                builder.setMessage("Halo "
                                + nama_st + builder
                                + "Yakin ingin menginput pengajuan Ibu "
                                + nama_anggota
                                + " ?"
                );
                // Copied into a final local because the anonymous click listener can only capture
                // effectively final variables.
                String finalIdpengajuan1 = idpengajuan;
                builder.setPositiveButton("Input Pengajuan", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The preference is written before load_pengajuan is called, so
                                // the new kode_pengajuan is already stored when that call runs.
                                preferences.edit().putString("kode_pengajuan", finalIdpengajuan1).apply();
                                load_pengajuan();
                                ImageButton btnsim = findViewById(R.id.tomformpeng);
                                btnsim.setVisibility(View.VISIBLE);
                            }
                        });
                // A null listener just dismisses the dialog, leaving preferences and the button
                // untouched.
                builder.setNegativeButton("Batal", null);
                builder.show();

            } else {
                ImageButton btnsim = findViewById(R.id.tomformpeng);
                btnsim.setVisibility(View.VISIBLE);
                preferences.edit().putString("kode_pengajuan", idpengajuan).apply();
                load_pengajuan();
            }

        } else {
            dialog = new CustomDialog(agt_transfer.this, "Mohon Maaf", "Belum bisa menginput pengajuan");
            dialog.show();

        }
    }

    /**
     * Saves the chosen option to every pengajuan row of the current clientid. Choosing "Tidak Ada
     * Pinjaman" empties and disables the four other-institution fields; any other option
     * re-enables them without restoring earlier text.
     */
    private void onAdalembagaSelected(AdapterView<?> parent, View view, int position, long id) {
        String adalembaga = (String) parent.getItemAtPosition(position);
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("adalembaga", adalembaga);
        // The update matches by clientid only, so all pengajuan rows of that client get the value;
        // if the client has none, nothing is written and no error is raised.
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();

        if (adalembaga.equals("Tidak Ada Pinjaman")) {
            // Clearing happens before disabling, so the fields are left both empty and locked.
            et_namalembaga.setText("");
            et_pinjamanlembagalain.setText("");
            et_proyeksilunaslembagalain.setText("");
            et_angsuranlain.setText("");

            et_namalembaga.setEnabled(false);
            et_pinjamanlembagalain.setEnabled(false);
            et_proyeksilunaslembagalain.setEnabled(false);
            et_angsuranlain.setEnabled(false);
        } else {
            et_namalembaga.setEnabled(true);
            et_pinjamanlembagalain.setEnabled(true);
            et_proyeksilunaslembagalain.setEnabled(true);
            et_angsuranlain.setEnabled(true);
        }
    }

    /**
     * Same write-through pattern as onAdalembagaSelected, storing the raw option text in the
     * menunggak column.
     */
    private void onMenunggakSelected(AdapterView<?> parent, View view, int position, long id) {
        String menunggak = (String) parent.getItemAtPosition(position);
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("menunggak", menunggak);
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();
    }

    private void onTanggungRentengSelected(AdapterView<?> parent, View view, int position, long id) {
        String tanggungrenteng = (String) parent.getItemAtPosition(position);
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("tanggungrenteng", tanggungrenteng);
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();
    }

    /**
     * Turns the wall option into its score by exact text match; for example the "1/2 tembok"
     * option stores 2. Any text that matches none of the three options stores 0.
     */
    private void onDindingSelected(AdapterView<?> parent, View view, int position, long id) {
        String dindingText = (String) parent.getItemAtPosition(position);
        Integer dinding = 0;
        if (dindingText.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
            dinding = 4;
        } else if (dindingText.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")) {
            dinding = 2;
        } else if (dindingText.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")) {
            dinding = 1;
        }
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("dinding", dinding);
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();
    }

    private void onAtapSelected(AdapterView<?> parent, View view, int position, long id) {
        String atapText = (String) parent.getItemAtPosition(position);
        // Both the "(0)" option and an unmatched text give 0, so the stored atap value cannot tell
        // them apart.
        Integer atap = 0;
        if (atapText.equals("(2) Beton/Genteng bagus/spandek")) {
            atap = 2;
        } else if (atapText.equals("(1) Genteng biasa/seng/asbes")) {
            atap = 1;
        } else if (atapText.equals("(0) Anyaman dedaunan/rumbia")) {
            atap = 0;
        }
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("atap", atap);
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();
    }

    private void onLantaiSelected(AdapterView<?> parent, View view, int position, long id) {
        String lantaiText = (String) parent.getItemAtPosition(position);
        // Same mapping scheme as atap: 2, 1 or 0 by exact text, with 0 as the fallback.
        Integer lantai = 0;
        if (lantaiText.equals("(2) Marmer/keramik/kayu jati/ulin")) {
            lantai = 2;
        } else if (lantaiText.equals("(1) Semen halus/semen kasar/bata/aci")) {
            lantai = 1;
        } else if (lantaiText.equals("(0) Tanah/kayu biasa")) {
            lantai = 0;
        }
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("lantai", lantai);
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();
    }

    /**
     * Stores the option text unchanged in kondisiasetnonpro for every pengajuan row of the client.
     */
    private void onKondisiAsetNonProSelected(AdapterView<?> parent, View view, int position, long id) {
        String kondisiaset = (String) parent.getItemAtPosition(position);
        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("kondisiasetnonpro", kondisiaset);
        database_mdismo.update("pengajuan", values, " clientid = ?   ", new String[]{clientid});
        database_mdismo.close();
    }

    /**
     * Kept both in the field and in preferences, so later code can read it either way.
     */
    private void onJenisPinjamanSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("jenis_pinjaman", selectedItem).apply();
        jenis_pinjaman = selectedItem;
    }

    /**
     * Resolves the chosen purpose name to its kode within the product in kode_pinjaman. If no row
     * matches, nothing is stored and any earlier kode_tujuan_pinjaman stays in preferences.
     */
    private void onTujuanPinjamanSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        String kode_tujuan = "";

        Cursor cursor = database_mdismo.rawQuery("SELECT kode FROM loanpurpose WHERE nama = ? and productid = ?", new String[]{selectedItem, kode_pinjaman});
        if (cursor.moveToFirst()) {
            kode_tujuan = cursor.getString(0);
            cursor.close();
            preferences.edit().putString("kode_tujuan_pinjaman", kode_tujuan).apply();
        }
    }

    /**
     * Stores the period text exactly as shown in the list, for example "12".
     */
    private void onJangkaWaktuSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("jangka_waktu", selectedItem).apply();
    }

    /**
     * Resolves the product name to its productid, then rebuilds the form for that product: it
     * resets jenispinjaman, fills the purpose and period lists, computes the loan sequence number,
     * shows the min/max range and resets the pension-period list. An unknown product name changes
     * nothing.
     */
    private void handlePengajuanSelection(ArrayAdapter<String> adapter, AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);

        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        // Use parameterized query to prevent SQL injection
        String query = "SELECT productid FROM productloan WHERE productname = ?";
        String[] selectionArgs = {selectedItem};
        Cursor cursor = database_mdismo.rawQuery(query, selectionArgs);

        if (cursor.moveToFirst()) {
            kode_pinjaman = cursor.getString(0);
            preferences.edit().putString("kode_pinjaman", kode_pinjaman).apply();

            String sql = "SELECT ifnull(pinjke, '0') as pinjke FROM mdloan_all WHERE clientid = ?"
                    + " AND status IN ( 8 ) AND ProductID = ?"
                    + " ORDER BY pinjke DESC LIMIT 1";
            Log.i("pinj", sql);

            Cursor ccc_pinjke = database_mdismo.rawQuery(sql, new String[]{clientid, kode_pinjaman});
            while (ccc_pinjke.moveToNext()) {
                ccc_pinjke.getInt(0);
            }


            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adapter);
            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setOnItemClickListener(
                    this::onJenisPinjamanSelected
            );

            // Names are joined with "~" and split back into an array. For example "A~B~" gives
            // {"A","B"}, because split drops trailing empty strings. With no purposes, "" gives
            // one empty entry.
            StringBuffer buffer1 = new StringBuffer();

            Cursor res1 = database_mdismo.rawQuery(
                    "SELECT kode, nama from loanpurpose where productid = ? ORDER BY nama",
                    new String[]{kode_pinjaman});
            while (res1.moveToNext()) {
                buffer1.append(res1.getString(1) + "~");
            }
            res1.close();
            String[] arr_tujuan = String.valueOf(buffer1).split("~");
            ArrayAdapter<String> adapter_tujuan = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arr_tujuan);

            ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setText("");
            ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setAdapter(adapter_tujuan);
            ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setOnItemClickListener(
                    this::onTujuanPinjamanSelected
            );


            // Takes the highest pinjke among this client's loans of the same product with status 8
            // or 10.
            Integer rr_pinj = 0;
            Cursor res_pinj = database_mdismo.rawQuery("SELECT pinjke FROM mdloan_all WHERE clientid = ?"
                            + " AND status IN ( 8, 10 ) AND ProductID = ?"
                            + " ORDER BY pinjke DESC LIMIT 1",
                    new String[]{clientid, kode_pinjaman});
            while (res_pinj.moveToNext()) {
                rr_pinj = res_pinj.getInt(0);
            }

            res_pinj.close();

            // For example, a highest pinjke of 3 gives 4; no matching loan, or a value of 0, gives
            // 1.
            if (rr_pinj > 0) {
                rr_pinj = rr_pinj + 1;
            } else {
                rr_pinj = 1;
            }

            et_pinjamanke.setText(String.valueOf(rr_pinj));
            // Disabled because the number is derived from loan history rather than typed.
            et_pinjamanke.setEnabled(false);
            preferences.edit().putString("pinjaman_ke", String.valueOf(rr_pinj)).apply();


            // If the product has no row, min_loan and max_loan stay empty strings when they are
            // passed to Tools.getDecimalFormattedString.
            String range = "";
            Cursor cr_jml_cab = database_mdismo.rawQuery(
                    "select minamount, maxamount from productloan where productid = ?  ",
                    new String[]{kode_pinjaman});
            String min_loan = "";
            String max_loan = "";
            while (cr_jml_cab.moveToNext()) {
                min_loan = cr_jml_cab.getString(0);
                max_loan = cr_jml_cab.getString(1);
            }

            cr_jml_cab.close();

            range = "Min : " + Tools.getDecimalFormattedString(min_loan) + " - Max : " + Tools.getDecimalFormattedString(max_loan);

            tv_minmax.setVisibility(View.VISIBLE);
            tv_minmax.setText(range);

            // The value saved under "minmax" is the loan sequence number rr_pinj, not the range
            // text shown in tv_minmax.
            String AMS = String.valueOf(rr_pinj);
            preferences.edit().putString("minmax", AMS).apply();


            // Same "~" join-and-split technique as the purpose list, ordered by the period column.
            StringBuffer buffer2 = new StringBuffer();

            Cursor res2 = database_mdismo.rawQuery(
                    "SELECT period FROM loanperiod where productid = ? order by period",
                    new String[]{kode_pinjaman});
            while (res2.moveToNext()) {
                buffer2.append(res2.getString(0) + "~");
            }
            res2.close();
            String[] arr = String.valueOf(buffer2).split("~");
            ArrayAdapter<String> adapter_wkt = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arr);

            ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
            ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setAdapter(adapter_wkt);
            ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setOnItemClickListener(
                    this::onJangkaWaktuSelected
            );

            // A fixed list that does not depend on the product; only its text and adapter are
            // reset here.
            String[] pensiun_arr = {"3 Tahun", "5 Tahun", "7 Tahun"};
            ArrayAdapter pensiun_adapter = new ArrayAdapter<>(agt_transfer.this, android.R.layout.simple_list_item_1, pensiun_arr);

            ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setText("");
            ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setAdapter(pensiun_adapter);


        }
    }

    /**
     * Stores the chosen pension period text, such as "5 Tahun", under jangka_waktu_pensiun.
     */
    private void onJangkaWaktuPensiunSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("jangka_waktu_pensiun", selectedItem).apply();
    }

    /**
     * Reads the client row for kode_cabang and id_anggota into the fields and converts the values
     * for display. An empty clientname shows a "no data" dialog that finishes the activity;
     * otherwise the profile views are filled.
     */
    private void load_agt() {
        // One-element arrays let the anonymous Runnable assign the views, since captured locals
        // must be effectively final.
        TextView[] tm = new TextView[1];
        TextView[] tgllhr = new TextView[1];
        TextView[] ktptv = new TextView[1];
        TextView[] nohp = new TextView[1];
        TextView[] statuskawin = new TextView[1];
        TextView[] pasangan = new TextView[1];
        TextView[] jmlfml = new TextView[1];
        TextView[] alamat = new TextView[1];
        TextView[] ibu = new TextView[1];


        database_mdismo = openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        // date() reduces joindate and tgllahir to their date part, so time components never reach
        // the views or hitungUmur.
        Cursor Res_2 = database_mdismo.rawQuery(
                " select   groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir," +
                        " date(tgllahir), noid, phone,namapasangan, " +
                        " namaibukandung, address, jml_family, centerid from client_all a " +
                        " where branchcode = ? " +
                        " and clientid = ? ", new String[]{kode_cabang, id_anggota});

        // With several matching rows, the last one's values remain; with none, the fields keep
        // whatever they held before.
        while (Res_2.moveToNext()) {
            groupid = Res_2.getString(0);
            clientid = Res_2.getString(1);
            clientname = Res_2.getString(2);
            joindate = Res_2.getString(3);

            String tahun = Res_2.getString(6);
            int thn = daftar_anggota.hitungUmur(tahun);

            tgllahir = String.valueOf(thn);
            phone = Res_2.getString(8);
            stskawin = Res_2.getString(4);
            ktp = Res_2.getString(7);
            namapasangan = Res_2.getString(9);
            namaibukandung = Res_2.getString(10);
            address = Res_2.getString(11);
            jml_family = Res_2.getString(12);
            centerid = Res_2.getString(13);

            // Any status other than exactly "K" displays as "Janda".
            kawin = stskawin.equals("K") ? "Kawin" : "Janda";
        }

        Res_2.close();
        // runOnUiThread runs the block immediately when already on the UI thread; otherwise it
        // posts the block to that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The OK button calls finish(), so the screen never stays open without a client.
                if (clientname.equals("")) {
                    CustomDialog_new dialog = new CustomDialog_new(
                            agt_transfer.this,
                            "Data Tidak Ada",
                            "Tidak ada data anggota tersebut",
                            new CustomDialog_new.OnOkButtonClickListener() {
                                @Override
                                public void onOkButtonClick() {
                                    finish();
                                }
                            }
                    );
                    dialog.show();
                } else {
                    tm[0] = (TextView) findViewById(R.id.tm);
                    tgllhr[0] = (TextView) findViewById(R.id.tgllhr);
                    ktptv[0] = (TextView) findViewById(R.id.ktp);
                    nohp[0] = (TextView) findViewById(R.id.nohp);
                    statuskawin[0] = (TextView) findViewById(R.id.statuskawin);
                    pasangan[0] = (TextView) findViewById(R.id.pasangan);
                    jmlfml[0] = (TextView) findViewById(R.id.jmlfml);
                    alamat[0] = (TextView) findViewById(R.id.alamat);
                    ibu[0] = (TextView) findViewById(R.id.ibu);

                    // Html.fromHtml interprets any markup in the stored values instead of showing
                    // it literally.
                    tm[0].setText(Html.fromHtml(joindate));
                    tgllhr[0].setText(Html.fromHtml(tgllahir + " Tahun"));
                    ktptv[0].setText(Html.fromHtml(ktp));
                    nohp[0].setText(Html.fromHtml(phone));
                    statuskawin[0].setText(Html.fromHtml(kawin));
                    pasangan[0].setText(Html.fromHtml(namapasangan));
                    jmlfml[0].setText(Html.fromHtml(jml_family));

                    // Limits the address to two lines and ends overflowing text with an ellipsis.
                    alamat[0].setMaxLines(2);
                    alamat[0].setText(Html.fromHtml(address));
                    ibu[0].setText(Html.fromHtml(namaibukandung));
                    alamat[0].setMaxLines(2);
                    alamat[0].setEllipsize(TextUtils.TruncateAt.END);

                    database_mdismo.close();
                }
            }
        });
    }

}
