package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import dialog.MessageDialogBuilder;

// Activity for the PPI form of an applicant.
public class ppi extends AppCompatActivity {

    public static String nama_st;
    SQLiteDatabase database_mdismo;
    private SharedPreferences preferences;
    String clientid, nama_anggota, jenispinjamancapres = "", adadata = "", adadatappi = "";

    // Loads the PPI form of the current applicant: checks that the capres form is complete,
    // then either offers to create a PPI record or fills the views with the saved one.
    private void isi_ppi(String statusppi) {
        // An empty code means no applicant is selected. adadata is then set to "tidak" and the
        // error message at the end is shown.
        String kode_pens = preferences.getString("kode_pengajuan", "");

        //validasi isi form capres
        if (!kode_pens.isEmpty()) {
            // Columns are read back by position, not by name, so their order is part of the
            // contract. The positions used are 0 kehadiran, 1 menunggak, 2 tanggungrenteng, 3
            // dinding, 4 atap, 5 lantai, 6 kondisiasetnonpro, 8 adalembaga, 12 catatan, 23
            // pendapatanbersih and 38 jenispinjamancapres. Adding or removing a column before any
            // of these shifts every index read below.
            String validasi = "SELECT kehadiran,menunggak,tanggungrenteng,ifnull(dinding,'') as dinding, ifnull(atap,'') as atap,ifnull(lantai, '') as lantai ,kondisiasetnonpro,ifnull(totalasetnonpro,'') totalasetnonpro,adalembaga,namalembaga,ifnull(pinjamanlembagalain,0) AS pinjamanlembagalain, proyeksilunaslembagalain,catatan,ifnull(pendapatansuami,0) AS pendapatansuami,ifnull(pendapatanistri,0) AS pendapatanistri,ifnull(pendapatanlain,0) AS pendapatanlain, ifnull(biayarumahtangga,0) AS biayarumahtangga,ifnull(biayapendidikan,0) AS biayapendidikan,ifnull(biayalain,0) AS biayalain,ifnull(angsurankomida,0) AS angsurankomida, ifnull(angsuranlain,0) AS angsuranlain,ifnull(totalpendapatanrumahtangga,0) AS totalpendapatanrumahtangga,ifnull(totalbiayarumahtangga,0) AS totalbiayarumahtangga, ifnull(pendapatanbersih,0) AS pendapatanbersih,ifnull(kemampuanbayar,0) AS kemampuanbayar, id, " +
                    "ifnull(namaanak , '') ," +
                    " ifnull(jeniskelamin,''), ifnull(usia, ''), ifnull(pendidikan,''), ifnull(namasekolah,'')," +
                    "  ifnull(lokasisekolah,''), ifnull(lokasilahan,''), ifnull(luaslahan,''), ifnull(penguasaanlahan,''), " +
                    "ifnull(jenistanaman,''), ifnull(jenisbenih,''), ifnull(resikolahan,''), " +
                    "ifnull(jenispinjamancapres,'')  FROM pengajuan WHERE  id = ?";
            Cursor kunci_form_capres = database_mdismo.rawQuery(validasi, new String[]{kode_pens});

            String kehadiran = "", menunggak = "", tanggungrenteng = "", asetrmhdigunakan = "", atap = "",
                    lantai = "", kondisiasetnonpro = "", adalembaga = "", catatan = "",
                    pendapatanbersih = "";

            // If several rows match, the last one read wins. If none match, every local stays ""
            // and the form counts as incomplete.
            while (kunci_form_capres.moveToNext()) {

                kehadiran = kunci_form_capres.getString(0);
                menunggak = kunci_form_capres.getString(1);
                tanggungrenteng = kunci_form_capres.getString(2);
                // Column 3 is the dinding column, stored here under the name asetrmhdigunakan. It
                // must be non-empty like the other fields checked below.
                asetrmhdigunakan = kunci_form_capres.getString(3);
                atap = kunci_form_capres.getString(4);
                lantai = kunci_form_capres.getString(5);
                kondisiasetnonpro = kunci_form_capres.getString(6);
                adalembaga = kunci_form_capres.getString(8);
                catatan = kunci_form_capres.getString(12);
                pendapatanbersih = kunci_form_capres.getString(23);

                // jenispinjamancapres is a field, not a local, so its value outlives this call.
                // The other completeness values are locals and start empty each time.
                jenispinjamancapres = kunci_form_capres.getString(38);

            }

            // Every listed value must be present for the capres form to count as complete. adadata
            // then becomes "ada"; any gap makes it "tidak".
            if (jenispinjamancapres.equals("") ||
                    kehadiran.equals("") ||
                    menunggak.equals("") ||
                    tanggungrenteng.equals("") ||
                    asetrmhdigunakan.equals("") ||
                    atap.equals("") ||
                    lantai.equals("") ||
                    kondisiasetnonpro.equals("") ||
                    adalembaga.equals("") ||
                    catatan.equals("") ||
                    pendapatanbersih.equals("0") ||
                    pendapatanbersih.equals("")
            ) {
                adadata = "tidak";
            } else {
                adadata = "ada";
            }
        } else {
            adadata = "tidak";
        }

        // This query runs before completeness is known. Its count is only looked at when the
        // capres form is complete.
        String ppi_sql = "select clientid from ppi where id = ?   ";
        Cursor ppi_query = database_mdismo.rawQuery(ppi_sql, new String[]{kode_pens});

        // mengkondisikan yang input ppi  adalah capres yang sudah selesai input capres
        if (adadata.equals("ada")) {

            // Any ppi row with this id counts as an existing PPI. Its answers are not checked
            // here.
            if (ppi_query.getCount() > 0) {
                adadatappi = "ada";
            } else {
                adadatappi = "tidak";
            }

            // mengondisikan kalau datanya tidak ada maka akan muncul permintaan isi ppi
            if (adadatappi.equals("tidak")) {

                MessageDialogBuilder builder = new MessageDialogBuilder(this);

                builder.setMessage("Halo " + nama_st + "Yakin ingin menginput PPI Ibu " + nama_anggota + " ?");
                builder.setPositiveButton("Input PPI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // All three rows are keyed by the same applicant id. The branch for an
                        // existing PPI reads foto_ppi by this id and updates nama_ttd_2 in it, so
                        // that update would match nothing without the row inserted here. clientid
                        // here is the field, not the local declared further down.
                        String ppi_sql = "insert into ppi (id, clientid) values (?, ?)";
                        String fotoppi_sql = "insert into foto_ppi (id) values (?)";
                        String lokasippi = "insert into lokasi_ppi (id) values (?)";

                        database_mdismo.execSQL(ppi_sql, new Object[]{kode_pens, clientid});
                        database_mdismo.execSQL(lokasippi, new Object[]{kode_pens});
                        database_mdismo.execSQL(fotoppi_sql, new Object[]{kode_pens});

                        // load_ppi runs only after all three inserts, so it can read the new rows.
                        load_ppi();
                    }
                });
                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Declining closes the screen, because no PPI row exists to show.
                        finish();
                    }
                });
                builder.show();
            } else {

                // The photo and signature section is made visible only once a ppi row exists for
                // this applicant.
                findViewById(R.id.fotodanttdppi).setVisibility(View.VISIBLE);

                //fotoagt_ppi, foto_ttd1_ppi, foto_ttd2_ppi
                String query_fotoagt = "select ifnull(kode_file_foto, '') as kode_file_foto, " +
                        "ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_2, '') as ttd2  " +
                        " ," +
                        "  ifnull(nama_ttd_2, '') as nama_ttd_2 from foto_ppi where id = ?";
                Cursor fotoagt = database_mdismo.rawQuery(query_fotoagt, new String[]{kode_pens});

                String fotoagt_ppi = "", foto_ttd1_ppi = "", foto_ttd2_ppi = "", nama_ttd_2 = "";

                // Only the last matching row is kept. With no row, all four values stay "" and
                // every image is skipped.
                while (fotoagt.moveToNext()) {

                    fotoagt_ppi = fotoagt.getString(0);
                    foto_ttd1_ppi = fotoagt.getString(1);
                    foto_ttd2_ppi = fotoagt.getString(2);
                    nama_ttd_2 = fotoagt.getString(3);
                }

                if (!fotoagt_ppi.equals("")) {
                    // Stored images are compressed Base64 text. They are decompressed first, then
                    // decoded to a Bitmap. Empty values, including NULL mapped by ifnull, never
                    // reach this step.
                    String foto1_string = Tools.decompressString(fotoagt_ppi);
                    Bitmap foto1 = Tools.decodeBase64StringToBitmap(foto1_string);
                    ImageView image_view = findViewById(R.id.img_fotoagt_ppi);
                    image_view.setImageBitmap(foto1);
                    TextView txt_fotoagt = findViewById(R.id.txt_ambilfoto_ppi);
                    txt_fotoagt.setText(nama_anggota);

                    // The flag is rewritten on every load, to "ada" when a photo is stored and ""
                    // when not. A value left behind by another applicant therefore does not carry
                    // over.
                    preferences.edit().putString("foto_anggota_ppi", "ada").apply();

                } else {

                    preferences.edit().putString("foto_anggota_ppi", "").apply();
                }

                //foto_ttd1_ppi, foto_ttd2_ppi
                if (!foto_ttd1_ppi.equals("")) {
                    TextView text_ttd1 = findViewById(R.id.text_ttd1_PPI);
                    text_ttd1.setText(nama_anggota);

                    String fototab_string1 = Tools.decompressString(foto_ttd1_ppi);
                    Bitmap fototab1 = Tools.decodeBase64StringToBitmap(fototab_string1);
                    ImageView fotottd_a = findViewById(R.id.foto_ttd1_PPI);
                    fotottd_a.setImageBitmap(fototab1);

                    // The same "ada" or "" flag is kept for the first signature.
                    preferences.edit().putString("foto_ttd1_ppi", "ada").apply();

                } else {

                    preferences.edit().putString("foto_ttd1_ppi", "").apply();
                }

                if (!foto_ttd2_ppi.equals("")) {
                    String fototab_string2 = Tools.decompressString(foto_ttd2_ppi);
                    Bitmap fototab2 = Tools.decodeBase64StringToBitmap(fototab_string2);
                    ImageView fotottd_b = findViewById(R.id.foto_ttd2_PPI);
                    fotottd_b.setImageBitmap(fototab2);

                    // The same "ada" or "" flag is kept for the second signature.
                    preferences.edit().putString("foto_ttd2_ppi", "ada").apply();

                } else {

                    preferences.edit().putString("foto_ttd2_ppi", "").apply();
                }

                EditText name_suami = (EditText) findViewById(R.id.namasuami);
                // The text is set before the watcher is attached, so filling the field from the
                // database does not trigger a write back.
                name_suami.setText(nama_ttd_2);

                // Saves the second signer's name on every change
                name_suami.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            EditText et_nama_suami = (EditText) findViewById(R.id.namasuami);
                            // The watcher is detached while the update runs and reattached
                            // afterwards. The catch block reattaches it as well, so one failed
                            // update does not stop later edits from being saved.
                            et_nama_suami.removeTextChangedListener(this);

                            String namasuami = ((EditText) findViewById(R.id.namasuami)).getText().toString();
                            ContentValues caridata = new ContentValues();
                            caridata.put("nama_ttd_2", namasuami);
                            // This updates the row created together with the ppi row. If no
                            // foto_ppi row has this id, nothing changes and no error is raised.
                            database_mdismo.update("foto_ppi", caridata, " id = ?   ", new String[]{kode_pens});


                            EditText et_nama_suami_ = (EditText) findViewById(R.id.namasuami);
                            et_nama_suami_.addTextChangedListener(this);

                        } catch (Exception e) {

                            e.printStackTrace();
                            EditText et_nama_suami = (EditText) findViewById(R.id.namasuami);
                            et_nama_suami.addTextChangedListener(this);
                        }

                    }
                });

                // The getString calls below use these positions: 0 id, 1 to 13 soal1 to soal13, 14
                // to 17 soal14a to soal14d, 18 soal15, 19 to 22 soal16a to soal16d, and 23 to 28
                // soal17 to soal21b. They continue with 29 to 31 soala to soalc, then 32 to 37
                // soal3l, soal4l, soal5l, soal7l, soal10l and soal16e. Then come 38 to 44 jati,
                // kelapa, rambutan, mangga, jambu, lain and ketlis, and finally 45 to 47 soal22 to
                // soal24. Change this list and those indexes together.
                String ppi_sql2 = " SELECT id, " +
                        "IFNULL(soal1,'')AS soal1," +
                        "IFNULL(soal2,'')AS soal2," +
                        "IFNULL(soal3,'')AS soal3," +
                        "IFNULL(soal4,'')AS soal4," +
                        "IFNULL(soal5,'')AS soal5," +
                        "IFNULL(soal6,'')AS soal6," +
                        "IFNULL(soal7,'')AS soal7," +
                        "IFNULL(soal8,'')AS soal8," +
                        "IFNULL(soal9,'')AS soal9," +
                        "IFNULL(soal10,'')AS soal10," +
                        "IFNULL(soal11,'')AS soal11," +
                        "IFNULL(soal12,'')AS soal12," +
                        "IFNULL(soal13,'')AS soal13," +
                        "IFNULL(soal14a,'')AS soal14a," +
                        "IFNULL(soal14b,'')AS soal14b," +
                        "IFNULL(soal14c,'')AS soal14c," +
                        "IFNULL(soal14d,'')AS soal14d," +
                        "IFNULL(soal15,'')AS soal15," +
                        "IFNULL(soal16a,'')AS soal16a," +
                        "IFNULL(soal16b,'')AS soal16b," +
                        "IFNULL(soal16c,'')AS soal16c," +
                        "IFNULL(soal16d,'')AS soal16d," +
                        "IFNULL(soal17,'')AS soal17," +
                        "IFNULL(soal18,'')AS soal18," +
                        "IFNULL(soal19,'')AS soal19," +
                        "IFNULL(soal20,'')AS soal20," +
                        "IFNULL(soal21a,'')AS soal21a," +
                        "IFNULL(soal21b,'')AS soal21b, " +

                        "IFNULL(soala,'')AS soala," +
                        "IFNULL(soalb,'')AS soalb," +
                        "IFNULL(soalc,'')AS soalc, " +

                        "IFNULL(soal3l,'')AS soal3l, " +
                        "IFNULL(soal4l,'')AS soal4l," +
                        "IFNULL(soal5l,'')AS soal5l," +
                        "IFNULL(soal7l,'')AS soal7l, " +
                        "IFNULL(soal10l,'')AS soal10l, " +
                        "IFNULL(soal16e,'')AS soal16e, " +
                        "IFNULL(jati,'')AS jati, " +
                        "IFNULL(kelapa,'')AS kelapa, " +
                        "IFNULL(rambutan,'')AS rambutan, " +
                        "IFNULL(mangga,'')AS mangga, " +
                        "IFNULL(jambu,'')AS jambu, " +
                        "IFNULL(lain,'')AS lain, " +
                        "IFNULL(ketlis,'')AS ketlis, " +
                        "IFNULL(soal22,'')AS soal22, " +
                        "IFNULL(soal23,'')AS soal23, " +
                        "IFNULL(soal24,'')AS soal24  " +

                        "FROM ppi WHERE id=? limit 1";
                Cursor ppibrw = database_mdismo.rawQuery(ppi_sql2, new String[]{kode_pens});
                String kawin = "", totankel = "", tgllahir = "", soal1 = "", soal2 = "", soal3 = "", soal4 = "", soal5 = "", soal6 = "", soal7 = "", soal8 = "", soal9 = "", soal10 = "", soal11 = "", soal12 = "", soal13 = "", soal14a = "", soal14b = "", soal14c = "", soal14d = "", soal15 = "", soal16a = "", soal16b = "", soal16c = "", soal16d = "", soal17 = "", soal18 = "", soal19 = "", soal20 = "", soal21a = "", soal21b = "";
                String soal3l = "", soal4l = "", soal5l = "", soal7l = "", soal10l = "", soal16e = "";
                String pjati = "", pkelapa = "", prambutan = "", pmangga = "", pjambu = "", plain = "", ketlis = "";
                String soal22 = "", soal23 = "", soal24 = "";


                // This local hides the clientid field. The insert in the dialog above uses the
                // field.
                String clientid = "";
                while (ppibrw.moveToNext()) {


                    clientid = ppibrw.getString(0);
                    // The WHERE clause limits the row to id = kode_pens, so this writes the same
                    // key back into kode_pengajuan.
                    preferences.edit().putString("kode_pengajuan", clientid).apply();

                    // Columns 29, 30 and 31 are soala, soalb and soalc. They feed the marital
                    // status code, the total family count and the parent birth date.
                    kawin = ppibrw.getString(29);
                    totankel = ppibrw.getString(30);
                    tgllahir = ppibrw.getString(31);


                    // Codes K, T, J and C map to labels. Any other or empty code leaves the field
                    // blank.
                    String soalstatus = "";
                    if (kawin.equals("K")) {
                        soalstatus = "Kawin";
                    } else if (kawin.equals("T")) {
                        soalstatus = "Tidak Kawin";
                    } else if (kawin.equals("J")) {
                        soalstatus = "Janda";
                    } else if (kawin.equals("C")) {
                        soalstatus = "Cerai";
                    }

                    ((LinearLayout) findViewById(R.id.soala)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView status = (AutoCompleteTextView) findViewById(R.id.kawin);
                    status.setText(soalstatus);

                    TextView jmltotkeluarga = findViewById(R.id.jmltotkeluarga);
                    jmltotkeluarga.setText(totankel);
                    TextView tglortu = findViewById(R.id.tglortu);
                    tglortu.setText(tgllahir);

                    soal1 = ppibrw.getString(1);
                    soal2 = ppibrw.getString(2);
                    soal3 = ppibrw.getString(3);
                    soal4 = ppibrw.getString(4);
                    soal5 = ppibrw.getString(5);
                    soal6 = ppibrw.getString(6);
                    soal7 = ppibrw.getString(7);
                    soal8 = ppibrw.getString(8);
                    soal9 = ppibrw.getString(9);
                    soal10 = ppibrw.getString(10);
                    soal11 = ppibrw.getString(11);
                    soal12 = ppibrw.getString(12);
                    soal13 = ppibrw.getString(13);
                    soal14a = ppibrw.getString(14);
                    soal14b = ppibrw.getString(15);
                    soal14c = ppibrw.getString(16);
                    soal14d = ppibrw.getString(17);
                    soal15 = ppibrw.getString(18);
                    soal16a = ppibrw.getString(19);
                    soal16b = ppibrw.getString(20);
                    soal16c = ppibrw.getString(21);
                    soal16d = ppibrw.getString(22);
                    soal17 = ppibrw.getString(23);
                    soal18 = ppibrw.getString(24);
                    soal19 = ppibrw.getString(25);
                    soal20 = ppibrw.getString(26);
                    soal21a = ppibrw.getString(27);
                    soal21b = ppibrw.getString(28);

                    soal3l = ppibrw.getString(32);
                    soal4l = ppibrw.getString(33);
                    soal5l = ppibrw.getString(34);
                    soal7l = ppibrw.getString(35);
                    soal10l = ppibrw.getString(36);
                    soal16e = ppibrw.getString(37);

                    pjati = ppibrw.getString(38);
                    pkelapa = ppibrw.getString(39);
                    prambutan = ppibrw.getString(40);
                    pmangga = ppibrw.getString(41);
                    pjambu = ppibrw.getString(42);
                    plain = ppibrw.getString(43);
                    ketlis = ppibrw.getString(44);

                    soal22 = ppibrw.getString(45);
                    soal23 = ppibrw.getString(46);
                    soal24 = ppibrw.getString(47);

                    String decdec = "";
                    // Codes A to O map to province names. Any other value leaves the field blank.
                    if (soal1.equals("A")) {
                        decdec = "Aceh";
                    } else if (soal1.equals("B")) {
                        decdec = "Banten";
                    } else if (soal1.equals("C")) {
                        decdec = "DI Jogjakarta";
                    } else if (soal1.equals("D")) {
                        decdec = "Jawa Barat";
                    } else if (soal1.equals("E")) {
                        decdec = "Jawa Tengah";
                    } else if (soal1.equals("F")) {
                        decdec = "Jawa Timur";
                    } else if (soal1.equals("G")) {
                        decdec = "Kalimantan Selatan";
                    } else if (soal1.equals("H")) {
                        decdec = "Kalimantan Tengah";
                    } else if (soal1.equals("I")) {
                        decdec = "Kalimantan Timur";
                    } else if (soal1.equals("J")) {
                        decdec = "Nusa Tenggara Barat";
                    } else if (soal1.equals("K")) {
                        decdec = "Nusa Tenggara Timur";
                    } else if (soal1.equals("L")) {
                        decdec = "Sulawesi Barat";
                    } else if (soal1.equals("M")) {
                        decdec = "Sulawesi Selatan";
                    } else if (soal1.equals("N")) {
                        decdec = "Sumatera Utara";
                    } else if (soal1.equals("O")) {
                        decdec = "Sulawesi Tengah";
                    }

                    ((LinearLayout) findViewById(R.id.soal1)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView numprov = findViewById(R.id.provinsi);
                    numprov.setText(decdec);

                    String decdec1 = "";
                    if (soal2.equals("A")) {
                        decdec1 = "Satu";
                    } else if (soal2.equals("B")) {
                        decdec1 = "Dua atau Tiga";
                    } else if (soal2.equals("C")) {
                        decdec1 = "Empat";
                    } else if (soal2.equals("D")) {
                        decdec1 = "Lima";
                    } else if (soal2.equals("E")) {
                        decdec1 = "Enam atau lebih";
                    }

                    ((LinearLayout) findViewById(R.id.soal2)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView numkel = findViewById(R.id.jmlkeluarga);
                    numkel.setText(decdec1);

                    String decdec2 = "";
                    if (soal3.equals("A")) {
                        decdec2 = "YA";
                    } else if (soal3.equals("B")) {
                        decdec2 = "TIDAK";
                    }

                    ((LinearLayout) findViewById(R.id.soal3)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView asset = findViewById(R.id.tabungan);
                    asset.setText(decdec2);

                    String decdec32 = "";
                    if (soal3l.equals("A")) {
                        decdec32 = "Satu atau tidak ada";
                    } else if (soal3l.equals("B")) {
                        decdec32 = "Dua atau lebih";
                    }
                    Log.e("jmlkeluarga5l", decdec32);

                    ((LinearLayout) findViewById(R.id.soal3l)).setVisibility(View.VISIBLE);
                    // soal3l is shown in the view jmlkeluarga5l.
                    AutoCompleteTextView b5 = findViewById(R.id.jmlkeluarga5l);
                    b5.setText(decdec32);

                    String decdec3 = "";
                    if (soal4.equals("A")) {
                        decdec3 = "Marmer / Granit / Keramik";
                    } else if (soal4.equals("B")) {
                        decdec3 = "Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel";
                    }
                    // This is a separate if rather than an else-if. Since the codes exclude each
                    // other, the result is the same.
                    if (soal4.equals("C")) {
                        decdec3 = "Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya";
                    }

                    ((LinearLayout) findViewById(R.id.soal4)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView lantai = findViewById(R.id.lantai);
                    lantai.setText(decdec3);

                    String decdec42 = "";
                    if (soal4l.equals("A")) {
                        decdec42 = "Satu atau tidak ada";
                    } else if (soal4l.equals("B")) {
                        decdec42 = "Dua atau lebih";
                    }

                    ((LinearLayout) findViewById(R.id.soal4l)).setVisibility(View.VISIBLE);
                    // soal4l is shown in the view jmlkeluarga10l.
                    AutoCompleteTextView b10 = findViewById(R.id.jmlkeluarga10l);
                    b10.setText(decdec42);

                    String decdec4 = "";
                    if (soal5.equals("A")) {
                        decdec4 = "Ya";
                    } else if (soal5.equals("B")) {
                        decdec4 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal5)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView daging = findViewById(R.id.daging);
                    daging.setText(decdec4);

                    String decdec5 = "";
                    // Unlike the yes/no answers around it, this one has a third code "C".
                    if (soal5l.equals("A")) {
                        decdec5 = "Ya";
                    } else if (soal5l.equals("B")) {
                        decdec5 = "Tidak";
                    } else if (soal5l.equals("C")) {
                        decdec5 = "Tidak Tahu";
                    }

                    ((LinearLayout) findViewById(R.id.soal5l)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView internet = findViewById(R.id.aksesinternetl);
                    internet.setText(decdec5);

                    String decdec6 = "";
                    if (soal6.equals("A")) {
                        decdec6 = "Ya";
                    } else if (soal6.equals("B")) {
                        decdec6 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal6)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView nasi = findViewById(R.id.nasi);
                    nasi.setText(decdec6);

                    String decdec7 = "";
                    if (soal7.equals("A")) {
                        decdec7 = "Ya";
                    } else if (soal7.equals("B")) {
                        decdec7 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal7)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView perawatan = findViewById(R.id.perawatan);
                    perawatan.setText(decdec7);

                    String decdec71 = "";
                    if (soal7l.equals("A")) {
                        decdec71 = "Ya";
                    } else if (soal7l.equals("B")) {
                        decdec71 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal7l)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView motor = findViewById(R.id.motorl);
                    motor.setText(decdec71);

                    String decdec8 = "";
                    if (soal8.equals("A")) {
                        decdec8 = "Ya";
                    } else if (soal8.equals("B")) {
                        decdec8 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal8)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView bensin = findViewById(R.id.bensin);
                    bensin.setText(decdec8);

                    String decdec9 = "";
                    if (soal9.equals("A")) {
                        decdec9 = "Ya";
                    } else if (soal9.equals("B")) {
                        decdec9 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal9)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView kulkas = findViewById(R.id.kulkas);
                    kulkas.setText(decdec9);

                    String decdec10 = "";
                    if (soal10.equals("A")) {
                        decdec10 = "Ya";
                    } else if (soal10.equals("B")) {
                        decdec10 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal10)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView mobil = findViewById(R.id.mobil);
                    mobil.setText(decdec10);

                    String decdec101 = "";
                    if (soal10l.equals("A")) {
                        decdec101 = "Kayu/Arang";
                    } else if (soal10l.equals("B")) {
                        decdec101 = "Listrik/Gas LPG/Biogas/Lainnya";
                    } else if (soal10l.equals("C")) {
                        decdec101 = "Tidak memasak dirumah";
                    }

                    ((LinearLayout) findViewById(R.id.soal10l)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView kondasap = findViewById(R.id.masakl);
                    kondasap.setText(decdec101);

                    String decdec11 = "";
                    // This answer uses numeric codes, with "4" checked first. Codes outside 1 to 4
                    // leave the field blank.
                    if (soal11.equals("4")) {
                        decdec11 = "PDAM";
                    } else if (soal11.equals("1")) {
                        decdec11 = "Sumur sendiri";
                    } else if (soal11.equals("2")) {
                        decdec11 = "Air kemasan";
                    } else if (soal11.equals("3")) {
                        decdec11 = "Sumur bersama";
                    }

                    ((LinearLayout) findViewById(R.id.soal11)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView minum = findViewById(R.id.minum);
                    minum.setText(decdec11);

                    String decdec12 = "";
                    // From here on, yes/no answers are coded "1" and "2" instead of "A" and "B".
                    if (soal12.equals("1")) {
                        decdec12 = "Ya";
                    } else if (soal12.equals("2")) {
                        decdec12 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal12)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView ifstat = findViewById(R.id.sakit);
                    ifstat.setText(decdec12);

                    String decdec13 = "";
                    if (soal13.equals("1")) {
                        decdec13 = "Ya";
                    } else if (soal13.equals("2")) {
                        decdec13 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal13)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView wasbatuk = findViewById(R.id.mampukers);
                    wasbatuk.setText(decdec13);

                    // The soal14a to soal14d counts are shown as stored, with no mapping.
                    TextView jmlperempuan = findViewById(R.id.jmlperempuan);
                    jmlperempuan.setText(soal14a);
                    TextView jmlperempuansekolah = findViewById(R.id.jmlperempuansekolah);
                    jmlperempuansekolah.setText(soal14b);
                    TextView jmllaki = findViewById(R.id.jmllaki);
                    jmllaki.setText(soal14c);
                    TextView jmllakisekolah = findViewById(R.id.jmllakisekolah);
                    jmllakisekolah.setText(soal14d);

                    // pemilikan pohon

                    TextView p_jati = findViewById(R.id.p_jati);
                    // The tree counts from columns 38 to 43 are shown as stored text.
                    p_jati.setText(pjati);
                    TextView p_kelapa = findViewById(R.id.p_kelapa);
                    p_kelapa.setText(pkelapa);
                    TextView p_rambutan = findViewById(R.id.p_rambutan);
                    p_rambutan.setText(prambutan);
                    TextView p_mangga = findViewById(R.id.p_mangga);
                    p_mangga.setText(pmangga);
                    TextView p_jambu = findViewById(R.id.p_jambu);
                    p_jambu.setText(pjambu);
                    TextView p_lain = findViewById(R.id.p_lain);
                    p_lain.setText(plain);

                    ((LinearLayout) findViewById(R.id.soal14)).setVisibility(View.VISIBLE);
                    String decdec14 = "";
                    // Code "3" covers households where sending a child to school is not possible
                    // at all.
                    if (soal15.equals("1")) {
                        decdec14 = "Ya";
                    } else if (soal15.equals("2")) {
                        decdec14 = "Tidak Mampu";
                    } else if (soal15.equals("3")) {
                        decdec14 = "Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)";
                    }

                    ((LinearLayout) findViewById(R.id.soal15)).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.soal16)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView kuliah = findViewById(R.id.kuliah);
                    kuliah.setText(decdec14);

                    String decdec14a = "";
                    if (soal16a.equals("1")) {
                        decdec14a = "Ya";
                    } else if (soal16a.equals("2")) {
                        decdec14a = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal16a)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView melihat = findViewById(R.id.melihat);
                    melihat.setText(decdec14a);

                    String decdec14b = "";
                    if (soal16b.equals("1")) {
                        decdec14b = "Ya";
                    } else if (soal16b.equals("2")) {
                        decdec14b = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal16b)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView mendengar = findViewById(R.id.mendengar);
                    mendengar.setText(decdec14b);

                    String decdec14c = "";
                    if (soal16c.equals("1")) {
                        decdec14c = "Ya";
                    } else if (soal16c.equals("2")) {
                        decdec14c = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal16c)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView berjalan = findViewById(R.id.berjalan);
                    berjalan.setText(decdec14c);

                    String decdec14d = "";
                    if (soal16d.equals("1")) {
                        decdec14d = "Ya";
                    } else if (soal16d.equals("2")) {
                        decdec14d = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal16d)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView konsentrasi = findViewById(R.id.konsentrasi);
                    konsentrasi.setText(decdec14d);

                    String decdec14e = "";
                    if (soal16e.equals("1")) {
                        decdec14e = "Ya";
                    } else if (soal16e.equals("2")) {
                        decdec14e = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal16e)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView bicara = findViewById(R.id.sulitbicara);
                    bicara.setText(decdec14e);


                    String decdec15 = "";
                    if (soal17.equals("1")) {
                        decdec15 = "Tidak Ada";
                    } else if (soal17.equals("2")) {
                        decdec15 = "Jamban Terbuka / Cubluk / Tidak Tersambung Septic Tank";
                    } else if (soal17.equals("3")) {
                        decdec15 = "Leher Angsa / Jongkok / Duduk / Tersambung Septic Tank";
                    }

                    ((LinearLayout) findViewById(R.id.soal17)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView toilet = findViewById(R.id.toilet);
                    toilet.setText(decdec15);

                    String decdec16 = "";
                    // There is no label for code "6". It shows blank, as does any code other than
                    // 1 to 5, 7 and 8.
                    if (soal18.equals("1")) {
                        decdec16 = "450 W";
                    } else if (soal18.equals("2")) {
                        decdec16 = "900 W";
                    } else if (soal18.equals("3")) {
                        decdec16 = "1300 W";
                    } else if (soal18.equals("4")) {
                        decdec16 = "> 1300 W";
                    } else if (soal18.equals("5")) {
                        decdec16 = "Tidak";
                    } else if (soal18.equals("7")) {
                        decdec16 = "Tersambung tetangga/Saudara (Iuran)";
                    } else if (soal18.equals("8")) {
                        decdec16 = "Tersambung tetangga/Saudara (Gratis)";
                    }

                    ((LinearLayout) findViewById(R.id.soal18)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView listrik = findViewById(R.id.listrik);
                    listrik.setText(decdec16);

                    String decdec17 = "";
                    // This answer is coded "1" and "0", unlike the neighbouring answers coded "1"
                    // and "2".
                    if (soal19.equals("1")) {
                        decdec17 = "Ya";
                    } else if (soal19.equals("0")) {
                        decdec17 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal19)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView pohon = findViewById(R.id.pohon);
                    pohon.setText(decdec17);

                    String decdec18 = "";
                    if (soal20.equals("1")) {
                        decdec18 = "Ya";
                    } else if (soal20.equals("2")) {
                        decdec18 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal20)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView gabung = findViewById(R.id.gabung);
                    gabung.setText(decdec18);

                    String decdec19 = "";
                    if (soal21a.equals("1")) {
                        decdec19 = "Ya";
                    } else if (soal21a.equals("2")) {
                        decdec19 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal21)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView ningkat1 = findViewById(R.id.ningkat1);
                    ningkat1.setText(decdec19);

                    String decdec20 = "";
                    if (soal21b.equals("1")) {
                        decdec20 = "Ya";
                    } else if (soal21b.equals("2")) {
                        decdec20 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal21b)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView ningkat2 = findViewById(R.id.ningkat2);
                    ningkat2.setText(decdec20);

                    String decdec21 = "";
                    // These last three answers each have three numeric codes. Anything else leaves
                    // the field blank.
                    if (soal22.equals("1")) {
                        decdec21 = "Sering";
                    } else if (soal22.equals("2")) {
                        decdec21 = "Kadang-Kadang";
                    } else if (soal22.equals("3")) {
                        decdec21 = "Tidak Pernah";
                    }

                    ((LinearLayout) findViewById(R.id.soal22)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView panas = findViewById(R.id.kepanasan);
                    panas.setText(decdec21);

                    String decdec22 = "";
                    if (soal23.equals("1")) {
                        decdec22 = "Ya";
                    } else if (soal23.equals("2")) {
                        decdec22 = "Mungkin";
                    } else if (soal23.equals("3")) {
                        decdec22 = "Tidak";
                    }

                    ((LinearLayout) findViewById(R.id.soal23)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView masa = findViewById(R.id.perbaikan);
                    masa.setText(decdec22);

                    String decdec23 = "";
                    if (soal24.equals("1")) {
                        decdec23 = "Sangat Penting";
                    } else if (soal24.equals("2")) {
                        decdec23 = "Penting";
                    } else if (soal24.equals("3")) {
                        decdec23 = "Tidak Penting";
                    }

                    ((LinearLayout) findViewById(R.id.soal24)).setVisibility(View.VISIBLE);
                    AutoCompleteTextView butuh = findViewById(R.id.penting);
                    butuh.setText(decdec23);

                }

                // These run after the views hold the saved answers. They also run when no ppi row
                // matched and the loop never executed.
                total_ppi();
                edit_ppi();
            }

        } else {

            // This is reached when no kode_pengajuan is stored or the capres form is incomplete.
            // In that case no dialog is shown and no row is created.
            snackBarIconError("Maaf, silahkan input dan lengkapi form capres terlebih dahulu");
        }
    }

}
