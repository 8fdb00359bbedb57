package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.textfield.TextInputEditText;
import dialogs.MessageDialogBuilder;
import java.util.HashMap;

/**
 * Detail screen for one member's application. Both forms update the existing pengajuan and
 * lokasi_pen rows whose id is the kode_pengajuan preference; no rows are inserted here.
 */
public class agt_detil extends AppCompatActivity {
    private CustomDialog dialog;
    String latitude_, longitude_;
    String nowDate_jam, nama_anggota, nama_st;
    private SharedPreferences preferences;
    EditText editTextDate,et_namapinjaman, et_jumlahpinjaman, et_jenispinjaman, et_tujuanpinjaman, et_pinjamanke, et_jangkawaktu, et_jangkawaktupensiun,
            et_persetujuanstafflapang, et_gp, et_gppokok, et_gpnishbah, et_angsurankomida, et_angsuranlain,
            et_cashortransfer, et_bank, et_namapinjaman_capres;
    EditText et_kehadiran, et_menunggak, et_tanggungrenteng, et_dinding, et_atap, et_lantai,
            et_kondisiasetnonpro, et_totalasetnonpro, et_adalembaga, et_namalembaga, et_pinjamanlembagalain,
            et_proyeksilunaslembagalain, et_catatan, et_pendapatansuami, et_pendapatanistri, et_pendapatanlain,
            et_biayarumahtangga, et_biayapendidikan, et_biayalain, et_totalpendapatanrumahtangga,
            et_totalbiayarumahtangga, et_pendapatanbersih, et_kemampuanbayar;
    EditText et_namaanak, et_jkanak, et_usiaanak, et_tingkatpendidikananak, et_namasekolahanak,
            et_lokasisekolahanak, et_lokasilahan, et_luaslahan, et_penguasaanlahan, et_jenistanamanutama,
            et_jenisbenih, et_resikolahan;
    TextInputEditText et_nohp, et_norek, et_namasuami, et_nokk, et_namarek;
    SQLiteDatabase database_mdismo;
    HashMap<String, String> mapBank;
    private NestedScrollView nestedSV;

    /**
     * Asks for confirmation first; the capres fields are validated and saved only when the
     * positive button is pressed. House condition labels are stored as their numeric scores.
     */
    private void simpan_edit_capres() {
        String preferencesKey = "kode_pengajuan";
        String default_id = "";
        final String kode_pengajuan = preferences.getString(preferencesKey, default_id);

        MessageDialogBuilder builder = new MessageDialogBuilder(this);
        builder.setMessage("Halo " + nama_st + ", \n" +
                        "Yakin ingin merubah data capres Ibu " + nama_anggota + " ?"
        );
        builder.setPositiveButton("Input Capres", new DialogInterface.OnClickListener()  {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String kehadiran = et_kehadiran.getText().toString();
                String menunggak = et_menunggak.getText().toString();
                String tanggungrenteng = et_tanggungrenteng.getText().toString();
                String dinding = et_dinding.getText().toString();
                String atap = et_atap.getText().toString();
                String lantai = et_lantai.getText().toString();
                String kondisiasetnonpro = et_kondisiasetnonpro.getText().toString();
                // Amounts arrive with thousands separators. Removing the commas stores "1,500,000"
                // as "1500000".
                String totalasetnonpro = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                String adalembaga = et_adalembaga.getText().toString();
                String namalembaga = et_namalembaga.getText().toString();
                String pinjamanlembagalain = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                String proyeksilunaslembagalain = et_proyeksilunaslembagalain.getText().toString();
                String catatan = et_catatan.getText().toString();
                String pendapatansuami = et_pendapatansuami.getText().toString().replaceAll(",","");
                String pendapatanistri = et_pendapatanistri.getText().toString().replaceAll(",","");
                String pendapatanlain = et_pendapatanlain.getText().toString().replaceAll(",", "");
                String biayarumahtangga = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                String biayapendidikan = et_biayapendidikan.getText().toString().replaceAll(",", "");
                String biayalain = et_biayalain.getText().toString().replaceAll(",","");
                String angsurankomida = et_angsurankomida.getText().toString().replaceAll(",","");
                String angsuranlain = et_angsuranlain.getText().toString().replaceAll(",", "");
                String totalpendapatanrumahtangga = et_totalpendapatanrumahtangga.getText().toString().replaceAll(",", "");
                String totalbiayarumahtangga = et_totalbiayarumahtangga.getText().toString().replaceAll(",", "");
                String pendapatanbersih = et_pendapatanbersih.getText().toString().replaceAll(",", "");
                String kemampuanbayar = et_kemampuanbayar.getText().toString().replaceAll(",", "");
                String nohp = et_nohp.getText().toString().toUpperCase();
                String namasuami = et_namasuami.getText().toString().toUpperCase();
                String nokk = et_nokk.getText().toString();

                String namaanak = "";
                String jkanak = "";
                String usiaanak = "";
                String pendidikan = "";
                String namasekolah = "";
                String lokasisekolah = "";
                String lokasilahan = "";
                String luaslahan = "";
                String penguasaan = "";
                String utama = "";
                String benih = "";
                String resiko = "";

                // Wall, roof and floor descriptions are stored as their scores
                Integer dindingbaru = 0;
                // Matching is by exact text, including the score prefix. Any other text, including
                // an empty field, scores 0. Changing an option label changes the stored score.
                if (dinding.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")){
                    dindingbaru = 4;
                } else if (dinding.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")){
                    dindingbaru = 2;
                } else if (dinding.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")){
                    dindingbaru = 1;
                } else {
                    dindingbaru = 0;
                }

                Integer atapbaru = 0;
                if (atap.equals("(2) Beton/Genteng bagus/spandek")){
                    atapbaru = 2;
                } else if (atap.equals("(1) Genteng biasa/seng/asbes")){
                    atapbaru = 1;
                } else if (atap.equals("(0) Anyaman dedaunan/rumbia")){
                    atapbaru = 0;
                } else {
                    atapbaru = 0;
                }

                // The initial 2 is always overwritten below, so an unrecognised floor stores 0.
                Integer lantaibaru = 2;
                if (lantai.equals("(2) Marmer/keramik/kayu jati/ulin")){
                    lantaibaru = 2;
                } else if (lantai.equals("(1) Semen halus/semen kasar/bata/aci")){
                    lantaibaru = 1;
                } else if (lantai.equals("(0) Tanah/kayu biasa")){
                    lantaibaru = 0;
                } else {
                    lantaibaru = 0;
                }

                // Only the fields of the selected loan type are read. The other group is written
                // as empty strings, so saving under a different type clears the values stored for
                // the previous one.
                String namapinjamancapres = et_namapinjaman_capres.getText().toString();
                if (namapinjamancapres.equals("Pinjaman Dt. Pendidikan")){
                    namaanak = et_namaanak.getText().toString();
                    jkanak = et_jkanak.getText().toString();
                    usiaanak = et_usiaanak.getText().toString();
                    pendidikan = et_tingkatpendidikananak.getText().toString();
                    namasekolah = et_namasekolahanak.getText().toString();
                    lokasisekolah = et_lokasisekolahanak.getText().toString();
                } else if (namapinjamancapres.equals("Pinjaman Pertanian")){
                     lokasilahan = et_lokasilahan.getText().toString();
                     luaslahan = et_luaslahan.getText().toString();
                     penguasaan = et_penguasaanlahan.getText().toString();
                     utama = et_jenistanamanutama.getText().toString();
                     benih = et_jenisbenih.getText().toString();
                     resiko = et_resikolahan.getText().toString();
                }

                // Net income counts as missing when it is empty or exactly "0" after comma
                // removal. Other zero forms such as "00" pass.
                if (namapinjamancapres.equals("")
                        || kehadiran.equals("")
                        || menunggak.equals("")
                        || tanggungrenteng.equals("")
                        || dinding.equals("")
                        || atap.equals("")
                        || lantai.equals("")
                        || kondisiasetnonpro.equals("")
                        || adalembaga.equals("")
                        || catatan.equals("")
                        || pendapatanbersih.equals("")
                        || pendapatanbersih.equals("0")) {
                    // Only the first missing item is reported
                    StringBuffer error = new StringBuffer();
                    if (namapinjamancapres.equals("")) {
                        error.append("Tujuan Pinjaman\n");
                    } else if (kehadiran.equals("")) {
                        error.append("Kehadiran\n");
                    } else if (menunggak.equals("")) {
                        error.append("Pernah Menunggak\n");
                    } else if (tanggungrenteng.equals("")) {
                        error.append("Pernah Tanggung Renteng\n");
                    } else if (dinding.equals("")) {
                        error.append("Dinding\n");
                    } else if (atap.equals("")) {
                        error.append("Atap\n");
                    } else if (lantai.equals("")) {
                        error.append("Lantai\n");
                    } else if (kondisiasetnonpro.equals("")) {
                        error.append("Kondisi Aset\n");
                    } else if (adalembaga.equals("")) {
                        error.append("Pinjaman Lembaga Lain\n");
                    } else if (catatan.equals("")) {
                        error.append("Catatan\n");
                    } else if (pendapatanbersih.equals("0") || pendapatanbersih.equals("")) {
                        error.append("Harap Lengkapi bagian analisa kemampuan bayar\n");
                    }
                    dialog = new CustomDialog(agt_detil.this, "Mohon Maaf",
                            "Form Capres Tidak Lengkap \n Yang kurang : \n"+error);
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("kehadiran", kehadiran);
                    cv.put("menunggak", menunggak);
                    cv.put("tanggungrenteng", tanggungrenteng);
                    cv.put("dinding", dindingbaru);
                    cv.put("atap", atapbaru);
                    cv.put("lantai", lantaibaru);
                    cv.put("kondisiasetnonpro", kondisiasetnonpro);
                    cv.put("totalasetnonpro", totalasetnonpro);
                    cv.put("adalembaga", adalembaga);
                    cv.put("namalembaga", namalembaga);
                    cv.put("pinjamanlembagalain", pinjamanlembagalain);
                    cv.put("proyeksilunaslembagalain", proyeksilunaslembagalain);
                    cv.put("catatan", catatan);
                    cv.put("pendapatansuami", pendapatansuami);
                    cv.put("pendapatanistri", pendapatanistri);
                    cv.put("pendapatanlain", pendapatanlain);
                    cv.put("biayarumahtangga", biayarumahtangga);
                    cv.put("biayapendidikan", biayapendidikan);
                    cv.put("biayalain", biayalain);
                    cv.put("angsurankomida", angsurankomida);
                    cv.put("angsuranlain", angsuranlain);
                    cv.put("totalpendapatanrumahtangga", totalpendapatanrumahtangga);
                    cv.put("totalbiayarumahtangga", totalbiayarumahtangga);
                    cv.put("pendapatanbersih", pendapatanbersih);
                    cv.put("kemampuanbayar", kemampuanbayar);
                    cv.put("namaanak", namaanak);
                    cv.put("jeniskelamin", jkanak);
                    cv.put("usia", usiaanak);
                    cv.put("pendidikan", pendidikan);
                    cv.put("namasekolah", namasekolah);
                    cv.put("lokasisekolah", lokasisekolah);
                    cv.put("lokasilahan", lokasilahan);
                    cv.put("luaslahan", luaslahan);
                    cv.put("penguasaanlahan", penguasaan);
                    cv.put("jenistanaman", utama);
                    cv.put("jenisbenih", benih);
                    cv.put("resikolahan", resiko);
                    cv.put("jenispinjamancapres", namapinjamancapres);
                    cv.put("namasuami", namasuami);
                    cv.put("nohp", nohp);
                    cv.put("kk", nokk);

                    String namaT =    "lokasi_capres";
                    // Java string concatenation writes "null" for an unset coordinate, giving e.g.
                    // "null,null".
                    String nilaiT = latitude_+","+longitude_;
                    ContentValues cv2 = MiscUtils.singleContentValues(namaT, nilaiT);

                    // Only the pengajuan row count decides success. The lokasi_pen result is not
                    // checked, and that update runs even when pengajuan matches no row.
                    int result = database_mdismo.update("pengajuan", cv, "id = ?", new String[]{kode_pengajuan});
                    database_mdismo.update("lokasi_pen", cv2, "id = ?", new String[]{kode_pengajuan});
                    if(result > 0 ){
                        // Runs only when a pengajuan row was actually updated.
                        simpan_tujuan_capres(kode_pengajuan, namapinjamancapres);
                        cek_tombol_bctap();
                        dialog = new CustomDialog(agt_detil.this, "Berhasil", "Data form capres sudah dirubah ");
                    } else {
                        dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang berubah");
                    }
                }
                // Every branch above assigns dialog, so this always shows the outcome of this
                // click.
                dialog.show();
            }
        });
        builder.setNegativeButton("Batal", null);
        builder.show();
    }

    /**
     * Validates the pengajuan form, the grace periods and the product's amount limits before
     * asking for confirmation. The database write and the photo/signature status check happen in
     * the positive button.
     */
    private void simpan_pengajuan() {
        String namapinjaman = et_namapinjaman.getText().toString();
        String jumlahpinjaman = et_jumlahpinjaman.getText().toString();
        String tanggal = editTextDate.getText().toString();
        String jenispinjaman = et_jenispinjaman.getText().toString();
        String tujuanpinjaman = et_tujuanpinjaman.getText().toString();
        String pinjamanke = et_pinjamanke.getText().toString();
        String jumlah = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
        String jangkawaktu = et_jangkawaktu.getText().toString();
        String gp = et_gp.getText().toString();
        String gppokok = et_gppokok.getText().toString();
        String gpnishbah = et_gpnishbah.getText().toString();
        String jangkawaktupensiun = et_jangkawaktupensiun.getText().toString();
        String persetujuanstafflapang = et_persetujuanstafflapang.getText().toString().replaceAll(",","");
        String cashortransfer = et_cashortransfer.getText().toString();
        String bank = et_bank.getText().toString();
        String norek = et_norek.getText().toString();
        String namarek = et_namarek.getText().toString();
        // HashMap.get returns null for a name not in mapBank, including an empty bank field.
        // kodebank is then stored as NULL.
        String kode_bank = mapBank.get(bank);

        String tgl_aju = tanggal;

        // Agricultural loans need both grace periods, the others only the general one
        Boolean cekgp = true;
        if ( namapinjaman.equals("Pinjaman Pertanian")) {
            cekgp = gppokok.equals("") || gpnishbah.equals("");
        } else {
            cekgp = gp.equals("");
        }

        // jumlahpinjaman and jumlah come from the same field. jumlah is the comma-free copy that
        // is stored.
        if (namapinjaman.equals("")
                || jumlahpinjaman.equals("")
                || jenispinjaman.equals("")
                || tujuanpinjaman.equals("")
                || pinjamanke.equals("")
                || jumlah.equals("")
                || jangkawaktu.equals("")
                || persetujuanstafflapang.equals("")
                || cekgp) {
            dialog = new CustomDialog(agt_detil.this, "Data Belum Lengkap",
                    "Silahkan isi semua data di form pengajuan ");
            dialog.show();
        } else {
            Integer minamount = 0;
            Integer maxamount = 0;
            String sql = "select minamount, maxamount from productloan where productname = ?  ";
            final Cursor c = database_mdismo.rawQuery(sql, new String[]{namapinjaman});
            // If the product has no row, both bounds stay 0 and any positive amount fails the
            // range check. With several rows, the last one read wins.
            while (c.moveToNext()) {
                minamount = c.getInt(0);
                maxamount = c.getInt(1);
            }

            // Integer.valueOf throws NumberFormatException for text that is not a plain integer
            // once the commas are removed, or that exceeds 2,147,483,647, e.g. "2,500,000,000".
            // Both fields were checked non-empty above.
            Integer ngocak = Integer.valueOf(et_jumlahpinjaman.getText().toString().replaceAll("," , ""));
            Integer bosss = Integer.valueOf(et_persetujuanstafflapang.getText().toString().replaceAll("," , ""));

            // Both bounds are inclusive, so an amount equal to minamount or maxamount passes.
            if (ngocak < minamount || ngocak > maxamount) {
                dialog = new CustomDialog(agt_detil.this, "Jumlah Pinjaman Diluar Nalar",
                        "Silahkan cek nilai Min dan Max tiap pinjaman ");
                dialog.show();
            } else if (ngocak < bosss) {
                dialog = new CustomDialog(agt_detil.this, "Maaf",
                        "Persetujuan Staff Lapang tidak boleh melebihi pengajuan anggota");
                dialog.show();
            } else {
                MessageDialogBuilder builder = new MessageDialogBuilder(this);
                builder.setMessage("Halo "+nama_st+", \n" +
                        "Yakin ingin menyimpan data pengajuan Ibu "+nama_anggota+" ?"
                );
                builder.setPositiveButton("Input Pengajuan", new DialogInterface.OnClickListener()  {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String preferencesKey = "kode_pengajuan";
                        String default_id = "";
                        // The id is read when the user confirms, so the application selected at
                        // that moment is the one updated.
                        final String kode_pengajuan = preferences.getString(preferencesKey, default_id);

                        String foto ="",ttd="",ttdj="",ttda="",nasbahsumber="",ttdj1="", ttda1="";
                        // The aliases do not match the columns they read (ttd2 is kode_file_ttd_4,
                        // nama_ttd_3 is nama_ttd_2), so the loop takes values by position in this
                        // select order. ifnull turns NULL into '' so the equals checks below need
                        // no null handling. With no matching row every value stays "" and the
                        // status becomes "wait".
                        String queryIsiKode = "select ifnull(kode_file_foto, '') as kode_file_foto, " +
                                "ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_4, '') as ttd2 " +
                                " , ifnull(kode_file_ttd_2, '') as ttd3, ifnull(kode_file_ttd_3, '') as ttd4 " +
                                ", ifnull(nama_ttd_2, '') as nama_ttd_3, ifnull(nama_ttd_3, '') as nama_ttd_4 " +
                                "from foto_pen where id = ?";
                        Cursor c = database_mdismo.rawQuery(queryIsiKode, new String[]{kode_pengajuan});
                        while (c.moveToNext()) {
                            foto = c.getString(0);
                            ttd = c.getString(1);
                            ttdj1 = c.getString(2);
                            ttdj = c.getString(3);
                            ttda = c.getString(4);
                            ttda1 = c.getString(5);
                            nasbahsumber = c.getString(6);
                        }

                        // The application is complete only once the photo and all signatures exist
                        String    statusnasabah ;
                        if (foto.equals("")
                                || ttd.equals("")
                                || ttdj1.equals("")
                                || ttdj.equals("")
                                || ttda.equals("")
                                || ttda1.equals("")
                                || nasbahsumber.equals("")) {
                            statusnasabah = "wait";
                        } else {
                            statusnasabah = "oke";
                        }

                        // The save button stays hidden while writing so a second submit cannot
                        // start. Every branch below restores it; on success this happens only
                        // after the dialog's OK.
                        View saveFormPengajuan = findViewById(R.id.saveFormPengajuan);
                        saveFormPengajuan.setVisibility(View.GONE);

                        View loadingsimpan = findViewById(R.id.loadingsimpan);
                        loadingsimpan.setVisibility(View.VISIBLE);

                        ContentValues cv = new ContentValues();
                        cv.put("namapinjaman", namapinjaman);
                        cv.put("tujuanpinjaman", tujuanpinjaman);
                        cv.put("jenispinjaman", jenispinjaman);
                        cv.put("pinjamanke", pinjamanke);
                        cv.put("jumlahpinjaman", jumlah);
                        cv.put("jkwaktubayar", jangkawaktu);
                        cv.put("jkwaktupensiun", jangkawaktupensiun);
                        cv.put("setujustafflapang", persetujuanstafflapang);
                        cv.put("tgl_aju", tgl_aju);
                        cv.put("status", statusnasabah);
                        cv.put("jam_aju", nowDate_jam);
                        // Agricultural loans may leave the general grace period empty, in which
                        // case it is stored as "0".
                        cv.put("graceperiode", gp.equals("") ? "0" : gp);
                        cv.put("gppokok", gppokok);
                        cv.put("gpnishbah", gpnishbah);
                        cv.put("cashortransfer", cashortransfer);
                        cv.put("kodebank", kode_bank);
                        cv.put("norek", norek);
                        cv.put("namarek", namarek);

                        String namaT =    "lokasi_pengajuan";
                        String nilaiT = latitude_+","+longitude_;
                        ContentValues cv2 = MiscUtils.singleContentValues(namaT, nilaiT);

                        // The location is written first, whether or not the pengajuan update below
                        // matches a row.
                        database_mdismo.update("lokasi_pen", cv2, "id = ?", new String[]{kode_pengajuan});

                        int result = database_mdismo.update("pengajuan", cv, "id = ?", new String[]{kode_pengajuan});
                        if(result > 0 ){
                            // This local dialog shadows the field, so the field keeps its previous
                            // dialog.
                            CustomDialog_new dialog = new CustomDialog_new(agt_detil.this, "Berhasil", "Data form pengajuan sudah disimpan",
                                    new CustomDialog_new.OnOkButtonClickListener() {
                                @Override
                                public void onOkButtonClick() {
                                    View saveFormPengajuan = findViewById(R.id.saveFormPengajuan);
                                    saveFormPengajuan.setVisibility(View.VISIBLE);

                                    View loadingsimpan = findViewById(R.id.loadingsimpan);
                                    loadingsimpan.setVisibility(View.GONE);

                                    View fotodanttd = findViewById(R.id.fotodanttd);
                                    fotodanttd.setVisibility(View.VISIBLE);

                                    // Posted so it runs after the view made visible above has been
                                    // laid out.
                                    nestedSV.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            nestedSV.m(View.FOCUS_DOWN);
                                        }
                                    });
                                }
                            });
                            dialog.show();
                        } else {
                            dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                            dialog.show();

                            View saveFormPengajuan = findViewById(R.id.saveFormPengajuan);
                            saveFormPengajuan.setVisibility(View.VISIBLE);

                            View loadingsimpan = findViewById(R.id.loadingsimpan);
                            loadingsimpan.setVisibility(View.GONE);

                            View fotodanttd = findViewById(R.id.fotodanttd);
                            fotodanttd.setVisibility(View.VISIBLE);

                            nestedSV.post(new Runnable() {
                                @Override
                                public void run() {
                                    nestedSV.m(View.FOCUS_DOWN);
                                }
                            });

                            // Reached when no pengajuan row has the id taken from preferences.
                            Log.e("cek", "kosong" + kode_pengajuan);
                        }
                    }
                });
                builder.setNegativeButton("Batal", null);
                builder.show();
            }
        }


    }
}
