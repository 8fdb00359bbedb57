package id.co.ixvonex.mdismojava;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import dialog.MessageDialogBuilder;

/**
 * Screen whose handlers write form choices straight into the local pengajuan and monitoring
 * tables. The current application id and loan choices are kept in SharedPreferences between steps.
 */
public class agt_detil extends AppCompatActivity {

    String clientid, namapasangan, address, jml_family, phone, saldo_wajib, saldo_pensiun, saldo_sukarela, saldo_raya, total_simp,nik_st,nama_st,id_monitoring;
    String center_anggota, client_par, group_anggota, harikemarins, id_anggota, id_pengajuan, jenis_pinjaman, kode_cabang, kode_pinjaman, nama_anggota, stskawin;
    SQLiteDatabase database_mdismo;
    String grace_periode,crij,jawabtuj,tujuan_pinjaman;
    EditText et_namalembaga,et_pinjamanlembagalain,et_proyeksilunaslembagalain,et_angsuranlain;
    StringBuffer bufferjw;
    private NestedScrollView nestedSV;
    private CustomDialog dialog;
    private SharedPreferences preferences;



    /**
     * Decides whether the form button tomformpeng is shown for member nik_anggota, and which
     * pengajuan id is stored under kode_pengajuan before load_pengajuan runs.
     */
    private void isi_pengajuan(String nik_anggota) {
        Integer isi_capres = total_capres_pengajuan(kode_cabang,clientid);

        // If the client has capres data, this checks the special count or the completeness of the
        // stored row. Otherwise only a client with client_par "yes" may start a TOPUP KHUSUS
        // application.
        if(isi_capres > 0) {
            Integer isi_pengajuan_khusus = total_capres_pengajuan_khusus();

            if(isi_pengajuan_khusus > 0){

                ImageButton tomformpeng = (ImageButton)findViewById(R.id.tomformpeng);
                tomformpeng.setVisibility(View.VISIBLE);
                load_pengajuan();

            } else {
                String kode_pengajuan = preferences.getString("kode_pengajuan", "");

                String cari_pengajuan = "SELECT  ifnull(a.jenispinjamancapres,'')," +
                        "ifnull(a.kehadiran,'')," +
                        "ifnull(a.menunggak,'')," +
                        "ifnull(a.tanggungrenteng,'')," +
                        "ifnull(a.dinding,'') , ifnull(a.atap, '')," +
                        "ifnull(a.lantai, ''), " +
                        "ifnull(a.kondisiasetnonpro,''), " +
                        "ifnull(a.totalasetnonpro, '') ,ifnull(a.adalembaga,'')," +
                        "ifnull(a.catatan, ''), " +
                        "ifnull(a.pendapatanbersih,0) AS penber," +
                        "ifnull(a.kemampuanbayar,0) AS kembay  , " +
                        "ifnull(a.jenispinjaman, '') as jnsp " +
                        "FROM pengajuan a   where a.clientid = ? and id = ? and status in ('oke', 'wait', 'capres') ";
                // Only the row under the stored kode_pengajuan is read, and only with status oke,
                // wait or capres.
                Cursor check_pengajuan = database_mdismo.rawQuery(cari_pengajuan, new String[]{String.valueOf(nik_anggota), kode_pengajuan});

                String jnpctr = "";
                String kehadirantr = "";
                String tunggaktr = "";
                String tanggungrentengtr = "";
                String dindingtr = "";
                String ataptr  = "";
                String lantaitr = "";
                String kisifasilitas = "";
                String afasilitas = "";
                String adal = "";
                String catat = "";
                String pbers = "";
                String kbays = "";
                String jp_apus = "";

                // If several rows match, the last one read wins. With none, every value keeps its
                // empty default.
                while (check_pengajuan.moveToNext()) {
                    jnpctr = check_pengajuan.getString(0);
                    kehadirantr = check_pengajuan.getString(1);
                    tunggaktr = check_pengajuan.getString(2);
                    tanggungrentengtr = check_pengajuan.getString(3);
                    dindingtr = check_pengajuan.getString(4);
                    ataptr  = check_pengajuan.getString(5);
                    lantaitr = check_pengajuan.getString(6);
                    kisifasilitas = check_pengajuan.getString(7);
                    afasilitas = check_pengajuan.getString(8);
                    adal = check_pengajuan.getString(9);
                    catat = check_pengajuan.getString(10);
                    pbers = check_pengajuan.getString(11);
                    kbays = check_pengajuan.getString(12);
                    jp_apus = check_pengajuan.getString(13);
                }
                check_pengajuan.close();
                Log.e("liat", cari_pengajuan);

                // "banget" when the capres form is complete or the loan is a TOPUP KHUSUS
                String cekapus = !jnpctr.equals("") && !kehadirantr.equals("") && !tunggaktr.equals("") && !tanggungrentengtr.equals("") && !dindingtr.equals("") && !ataptr.equals("") && !lantaitr.equals("") && !kisifasilitas.equals("") && !afasilitas.equals("")&& !adal.equals("")&& !catat.equals("")&& !pbers.equals("")&& !kbays.equals("") || jp_apus.equals("TOPUP KHUSUS")?"banget":"kagak";

                // && binds tighter than || and both bind tighter than ?:, so the test is (all
                // thirteen fields filled) or TOPUP KHUSUS. pendapatanbersih and kemampuanbayar
                // fall back to 0 and read as "0", never empty, so they fail only when no row
                // matched. With no row every field stays empty and the incomplete-form dialog is
                // shown.
                if(!cekapus.equals("kagak")){
                    String cekpeng = "select ifnull(id, '') as id, ifnull(namapinjaman, 'no') as namapinjaman from pengajuan where clientid = ? " +
                            " and id = ? and status in ( 'oke', 'wait', 'capres')";
                    Cursor cekpengajuans = database_mdismo.rawQuery(cekpeng, new String[]{String.valueOf(nik_anggota), kode_pengajuan});
                    Log.i("crp", cekpeng);

                    String id_pengajuan = "";
                    String nama_pinjaman = "";

                    while (cekpengajuans.moveToNext()) {
                        id_pengajuan = cekpengajuans.getString(0);
                        nama_pinjaman = cekpengajuans.getString(1);
                    }
                    // ifnull turns a null namapinjaman into "no". The row exists but has no loan
                    // name yet, so the user is asked before the form opens for it.
                    if(nama_pinjaman.equals("no")){
                        MessageDialogBuilder inputpengajuan = new MessageDialogBuilder(this);
                        inputpengajuan.setTitle("Halo " + nama_st);
                        inputpengajuan.setMessage("Yakin ingin menginput pengajuan Ibu " + nama_anggota + " ?");
                        final String finalId_pengajuan = id_pengajuan;
                        DialogInterface.OnClickListener mesClickin = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Stores the id of the matched row under kode_pengajuan before
                                // load_pengajuan runs.
                                preferences.edit().putString("kode_pengajuan", finalId_pengajuan).apply();
                                load_pengajuan();

                                ImageButton tomformpeng = (ImageButton)findViewById(R.id.tomformpeng);
                                tomformpeng.setVisibility(View.VISIBLE);

                            }
                        };
                        inputpengajuan.setPositiveButton("Input Pengajuan",mesClickin);
                        inputpengajuan.setNegativeButton("Batal", null);
                        inputpengajuan.show();
                    } else {
                        ImageButton tomformpeng = (ImageButton)findViewById(R.id.tomformpeng);
                        tomformpeng.setVisibility(View.VISIBLE);

                        preferences.edit().putString("kode_pengajuan", kode_pengajuan).apply();
                        load_pengajuan();
                    }
                } else {

                    dialog = new CustomDialog(this,
                            "Mohon Maaf",
                            "Form Capres Tidak Lengkap, Belum bisa menginput pengajuan");

                    dialog.show();

                }
            }

        } else {
            if(client_par.equals("yes")){

                String cekpelengkap = "select ifnull(id, '-') as id, ifnull(namapinjaman, 'no') as namapinjaman, ifnull(jenispinjaman, 'no') as jenispinjaman from pengajuan where clientid = ? " +
                        " and id = ? and jenispinjaman = 'TOPUP KHUSUS'  and status in ( 'oke', 'wait', 'capres')";
                // This binds the field id_pengajuan, not the kode_pengajuan preference used in the
                // branch above.
                Cursor cekpengajuanspelengkap = database_mdismo.rawQuery(cekpelengkap, new String[]{String.valueOf(nik_anggota), String.valueOf(id_pengajuan)});
                Log.i("crp", cekpelengkap);

                String id_pengajuan_pelengkap = "";
                String nama_pinjaman_pelengkap = "";

                while (cekpengajuanspelengkap.moveToNext()) {
                    id_pengajuan_pelengkap = cekpengajuanspelengkap.getString(0);
                    nama_pinjaman_pelengkap = cekpengajuanspelengkap.getString(2);
                }

                // The query filters on jenispinjaman = 'TOPUP KHUSUS' and index 2 reads that
                // column, so any matched row yields "TOPUP KHUSUS". The value is "no" only when
                // nothing matched, which leads to the confirm dialog that creates the row.
                Integer cek_ada = cekpengajuanspelengkap.getCount();
                if(cek_ada > 0){
                    while (cekpengajuanspelengkap.moveToNext()) {

                        id_pengajuan_pelengkap = cekpengajuanspelengkap.getString(0);
                        nama_pinjaman_pelengkap = cekpengajuanspelengkap.getString(2);

                    }
                } else {
                    nama_pinjaman_pelengkap = "no";
                }

                if(nama_pinjaman_pelengkap.equals("no")) {
                    MessageDialogBuilder inputpengajuan = new MessageDialogBuilder(this);
                    inputpengajuan.setTitle("Halo " + nama_st);
                    // Confirming replaces all of this client's pengajuan rows with a single new
                    // TOPUP KHUSUS row, as the message warns.
                    inputpengajuan.setMessage("Yakin ingin menginput pengajuan TOPUP KHUSUS Ibu " + nama_anggota + " ? \n\nForm Capres dan PPI yang sudah terbentuk akan terhapus jika mengisi pengajuan TOPUP KHUSUS");
                    DialogInterface.OnClickListener mesClickin = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            String hapus_capres = "delete from pengajuan where clientid = ?  ";

                            String prefiksid1 = "PEN_";
                            // The new id is "PEN_" plus 30 random characters, 34 in all. The same
                            // id keys the pengajuan, foto_pen and lokasi_pen rows.
                            String id_ang1 = RandomStringGenerator.generateRandomString(30);
                            String id_pen1 = prefiksid1 + id_ang1;


                            // There are 21 columns against 19 placeholders plus the two literals
                            // 'TOPUP KHUSUS' and 'capres'. nilai_pengajuan must hold exactly 19
                            // values in this column order.
                            String nambah3 = "insert into pengajuan " +
                                    "(id, tgl, branchcode, centerid, groupid, clientid, namaagt, statusnikah, namasuami, alamat, jml_family, nohp, " +
                                    " saldowajib, saldopensiun, saldosukarela, saldohariraya, totalsimpanan, jenispinjaman, " +
                                    "status, inputer_capres, nama_inputer " +
                                    ") " +
                                    " values (?, ?, ?, ?, ?, " +
                                    "?, ?, " +
                                    "?, ?, " +
                                    "?, ?, " +
                                    "?, ?, " +
                                    "?, ?, " +
                                    "?, ?, " +
                                    "'TOPUP KHUSUS', 'capres', ?, ?" +
                                    " ) ";
                            Object[] nilai_pengajuan = {id_pen1, harikemarins, kode_cabang, center_anggota, group_anggota,
                                    nik_anggota, nama_anggota,
                                    stskawin, namapasangan,
                                    address, jml_family,
                                    phone, saldo_wajib,
                                    saldo_pensiun, saldo_sukarela,
                                    saldo_raya, total_simp,
                                    nik_st, nama_st};

                            Log.e("cekqu", nambah3);
                            preferences.edit().putString("kode_pengajuan", id_pen1).apply();


                            String sql_tentu_foto = "insert into foto_pen " +
                                    "(id) values ('"+ id_pen1 +"')";
                            // The foto_pen row is written before the delete and the lokasi_pen row
                            // after the insert. Neither is touched by the pengajuan delete, which
                            // matches only on clientid in pengajuan.
                            database_mdismo.execSQL(sql_tentu_foto);

                            String sql_tentu_lok = "insert into lokasi_pen " +
                                    "(id) values ('"+ id_pen1 +"')";

                            // The delete removes every pengajuan row of this client, so it must
                            // run before nambah3 inserts the new row. In the other order the new
                            // TOPUP KHUSUS row would be deleted too whenever nik_anggota equals
                            // clientid.
                            database_mdismo.execSQL(hapus_capres, new Object[]{String.valueOf(clientid)});
                            database_mdismo.execSQL(nambah3, nilai_pengajuan);
                            database_mdismo.execSQL(sql_tentu_lok);


                            preferences.edit().putString("kode_pengajuan", id_pen1).apply();
                            load_pengajuan();
                            ImageButton tomformpeng = (ImageButton) findViewById(R.id.tomformpeng);
                            tomformpeng.setVisibility(View.VISIBLE);

                        }
                    };
                    inputpengajuan.setPositiveButton("Input Pengajuan", mesClickin);
                    inputpengajuan.setNegativeButton("Batal", null);
                    inputpengajuan.show();
                } else {

                    ImageButton tomformpeng = (ImageButton)findViewById(R.id.tomformpeng);
                    tomformpeng.setVisibility(View.VISIBLE);

                    preferences.edit().putString("kode_pengajuan", id_pengajuan_pelengkap).apply();
                    load_pengajuan();
                }
            } else {
                dialog = new CustomDialog(this,
                        "Mohon Maaf",
                        "Belum bisa menginput pengajuan ");

                dialog.show();

            }
        }

    }

    /**
     * Writes the selected label into every pengajuan row of clientid, not only the row under
     * kode_pengajuan. The other save handlers below do the same.
     */
    private void saveMenunggak(AdapterView<?> parent, View view, int position, long id) {
        String tunggak_bool = (String) parent.getItemAtPosition(position);

        ContentValues anggotas = new ContentValues();
        anggotas.put("menunggak", tunggak_bool);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});
    }

    private void saveTanggungRenteng(AdapterView<?> parent, View view, int position, long id) {
        String tunggak_bool = (String) parent.getItemAtPosition(position);

        ContentValues anggotas = new ContentValues();
        anggotas.put("tanggungrenteng", tunggak_bool);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});

    }

    /**
     * This stores a score, not the label: 4, 2 or 1 on an exact text match, and 0 for any other
     * text. As an integer it reads back as "0", which the completeness check in isi_pengajuan
     * counts as filled.
     */
    private void saveDinding(AdapterView<?> parent, View view, int position, long id) {
        String tunggak_bool = (String) parent.getItemAtPosition(position);

        Integer tunggak_bool_st = 0;

        if (tunggak_bool.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
            tunggak_bool_st = 4;
        } else if (tunggak_bool.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")) {
            tunggak_bool_st = 2;
        } else if (tunggak_bool.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")) {
            tunggak_bool_st = 1;
        }

        ContentValues anggotas = new ContentValues();
        anggotas.put("dinding", tunggak_bool_st);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});

    }

    /**
     * Unmatched text also falls to 0, so it cannot be told apart from the explicit (0) choice.
     */
    private void saveAtap(AdapterView<?> parent, View view, int position, long id) {
        String tunggak_bool = (String) parent.getItemAtPosition(position);

        Integer tunggak_bool_st = 0;

        if (tunggak_bool.equals("(2) Beton/Genteng bagus/spandek")) {
            tunggak_bool_st = 2;
        } else if (tunggak_bool.equals("(1) Genteng biasa/seng/asbes")) {
            tunggak_bool_st = 1;
        } else if (tunggak_bool.equals("(0) Anyaman dedaunan/rumbia")) {
            tunggak_bool_st = 0;
        }

        ContentValues anggotas = new ContentValues();
        anggotas.put("atap", tunggak_bool_st);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});

    }

    /**
     * This uses the same scoring as saveAtap: 2, 1, or 0 for both the (0) choice and any unmatched
     * text.
     */
    private void saveLantai(AdapterView<?> parent, View view, int position, long id) {
        String tunggak_bool = (String) parent.getItemAtPosition(position);

        Integer tunggak_bool_st = 0;

        if (tunggak_bool.equals("(2) Marmer/keramik/kayu jati/ulin")) {
            tunggak_bool_st = 2;
        } else if (tunggak_bool.equals("(1) Semen halus/semen kasar/bata/aci")) {
            tunggak_bool_st = 1;
        } else if (tunggak_bool.equals("(0) Tanah/kayu biasa")) {
            tunggak_bool_st = 0;
        }

        ContentValues anggotas = new ContentValues();
        anggotas.put("lantai", tunggak_bool_st);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});

    }

    private void saveKondisiAsetNonPro(AdapterView<?> parent, View view, int position, long id) {
        String tunggak_bool = (String) parent.getItemAtPosition(position);

        ContentValues anggotas = new ContentValues();
        anggotas.put("kondisiasetnonpro", tunggak_bool);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});

    }

    /**
     * Choosing "Tidak Ada Pinjaman" blanks and locks the four other-lender fields. Any other
     * choice unlocks them but does not restore the cleared text.
     */
    private void saveAdaLembaga(AdapterView<?> parent, View view, int position, long id) {
        String adalembaga = (String) parent.getItemAtPosition(position);

        ContentValues anggotas = new ContentValues();
        anggotas.put("adalembaga", adalembaga);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});

        if(adalembaga.equals("Tidak Ada Pinjaman")){
            this.et_namalembaga.setText("");
            this.et_pinjamanlembagalain.setText("");
            this.et_proyeksilunaslembagalain.setText("");
            this.et_angsuranlain.setText("");

            this.et_namalembaga.setEnabled(false);
            this.et_pinjamanlembagalain.setEnabled(false);
            this.et_proyeksilunaslembagalain.setEnabled(false);
            this.et_angsuranlain.setEnabled(false);
        } else {
            this.et_namalembaga.setEnabled(true);
            this.et_pinjamanlembagalain.setEnabled(true);
            this.et_proyeksilunaslembagalain.setEnabled(true);
            this.et_angsuranlain.setEnabled(true);
        }
    }

    private void saveMonitoringJawaban(AdapterView<?> parent, View view, int position, long id) {

        String selectedJawaban = (String) parent.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                // this method will be running on UI thread
                nestedSV.m(130);
            }
        });

        // Any other label leaves jawabtuj unchanged, so the previous answer is written again.
        if (selectedJawaban.equals("Ya Sesuai")) {
            jawabtuj = "ya";
        } else if (selectedJawaban.equals("Tidak Sesuai")) {
            jawabtuj = "tidak";
        }

        ContentValues new_jawaban = new ContentValues();
        new_jawaban.put("tujuan", jawabtuj);

        // "no" means there is no monitoring id, so the update falls back to every monitoring row
        // of id_anggota.
        if(id_monitoring.equals("no")){
            database_mdismo.update("monitoring", new_jawaban, "clientid = ?", new String[]{String.valueOf(id_anggota)});
        } else {
            database_mdismo.update("monitoring", new_jawaban, "id = ?", new String[]{id_monitoring});
        }

    }

    /**
     * The term list depends on the loan type, so a chosen jangkawaktu is cleared on every change.
     */
    private void selectJenisPinjaman(AdapterView<?> parent, View containerView, int position, long id) {
        String selectJP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("jenis_pinjaman", selectJP).apply();
        jenis_pinjaman = selectJP;

        // Reset jangkawaktu Field
        AutoCompleteTextView jangkawaktu = findViewById(R.id.jangkawaktu);
        jangkawaktu.setText("");
        
    }

    private void selectJenisPinjamanPeriod(AdapterView<?> parent, View containerView, int position, long id) {
        String selectJP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("jenis_pinjaman", selectJP).apply();
        jenis_pinjaman = selectJP;

        AutoCompleteTextView jangkawaktu = findViewById(R.id.jangkawaktu);
        jangkawaktu.setText("");
        
        // Set table, are you a grace periode or not?
        if (selectJP.equals("TOPUP REGULER")) {
            // Only TOPUP REGULER lists the periods with gp = '1'. Every other type gets the gp =
            // '0' periods.
            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '1' order by period";
        } else {
            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '0' order by period";
            }
        
        Log.e("logjw", crij);
        bufferjw = new StringBuffer();
        Cursor data3 = database_mdismo.rawQuery(crij, null);
        while (data3.moveToNext()) {
            String supplierstring = data3.getString(0);
            bufferjw.append(supplierstring + "" + "~");

        } data3.close();
        // Periods are joined with "~" and then split, which drops the trailing empty piece. For
        // example, 12 and 24 give "12~24~" and then ["12", "24"]. With no rows the buffer is empty
        // and the list holds one empty entry.
        String[] jw = String.valueOf(bufferjw).split("~");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_list_item_1, jw);

        AutoCompleteTextView jangkawaktu1 = findViewById(R.id.jangkawaktu);
        jangkawaktu1.setText("");
        ((AutoCompleteTextView)findViewById(R.id.jangkawaktu)).setAdapter(adapter);
    }

    private void selectTujuanPinjaman(AdapterView<?> parent, View containerView, int position, long id) {
        String tujuan = (String) parent.getItemAtPosition(position);
        tujuan_pinjaman = tujuan;

        // Get selected kode tujuan and set it to preferences
        String Query = "SELECT kode FROM loanpurpose WHERE nama = ? and productid = ?";
        Cursor cursor = database_mdismo.rawQuery(Query, new String[]{String.valueOf(tujuan), String.valueOf(kode_pinjaman)});
        // Without a match, kode_tujuan_pinjaman keeps its earlier value in preferences.
        if (cursor.moveToFirst()) {
            String kode_tujuan = cursor.getString(0);
            cursor.close();
            preferences.edit().putString("kode_tujuan_pinjaman", kode_tujuan).apply();
        }

        AutoCompleteTextView jangkawaktu = findViewById(R.id.jangkawaktu);
        jangkawaktu.setText("");
    }
    
    /**
     * Keeps the grace_periode preference and field in step. updateGracePeriodAlt1 to Alt8 do
     * exactly the same.
     */
    private void updateGracePeriod(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    private void updateGracePeriodAlt1(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    private void updateGracePeriodAlt2(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    private void updateGracePeriodAlt3(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    private void updateGracePeriodAlt4(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    private void updateGracePeriodAlt5(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    private void updateGracePeriodAlt6(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    private void updateGracePeriodAlt7(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    private void updateGracePeriodAlt8(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
}
