package id.co.ixvonex.mdismojava;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

/**
 * This screen shows a member's data and the capres form. Each submission is kept in the local
 * pengajuan table, with foto_pen and lokasi_pen rows that share its id.
 */
public class agt_detil extends AppCompatActivity {
    private SharedPreferences preferences;

    String center_anggota, group_anggota, nama_anggota, kode_cabang, id_anggota, address, phone, stskawin, namapasangan,
            saldo_wajib, saldo_pensiun, saldo_sukarela, saldo_raya, total_simp, kk, nik_st, nama_st, clientid, jml_family,
            adadata, id_pengajuan, nowDate;

    View lyt_form_pengajuan, lyt_form_capres, lyt_form_transfer, lyt_form_monitoring;

    SQLiteDatabase database_mdismo;

    EditText
            et_lokasilahan, et_luaslahan, et_penguasaanlahan,
            et_namapinjaman_capres, et_tanggungrenteng,
            et_namaanak, et_namalembaga,
            et_adalembaga, et_angsurankomida, et_angsuranlain, et_atap, et_biayalain, et_biayapendidikan,
            et_biayarumahtangga, et_catatan, et_dinding, et_jenisbenih, et_jenistanamanutama, et_jkanak,
            et_kehadiran, et_kemampuanbayar, et_kemampuanbayarminggu, et_kondisiasetnonpro, et_lantai,
            et_lokasisekolahanak, et_menunggak, et_namasekolahanak, et_pendapatanbersih, et_pendapatanistri,
            et_pendapatanlain, et_pendapatansuami, et_pinjamanlembagalain, et_proyeksilunaslembagalain,
            et_resikolahan, et_tingkatpendidikananak, et_totalasetnonpro, et_totalbiayarumahtangga,
            et_totalpendapatanrumahtangga, et_usiaanak;

    TextInputEditText et_namasuami, et_nohp, et_nokk;

    /**
     * These boxed fields start out null, and hitung_pemasukan needs every one of them set.
     */
    Integer pendapatan_suami, pendapatan_istri, pendapatan_lain, biaya_rt, biaya_pendidikan,
            biaya_lain, biaya_angsuran_ixvonex, biaya_angsuran_lain;

    /**
     * All eight Integer fields must be non-null before this runs, because the sums unbox them and
     * a null throws NullPointerException. When costs exceed income, the net income and both
     * payment amounts come out negative.
     */
    private void hitung_pemasukan() {
        Integer total_pemasukan = pendapatan_suami + pendapatan_istri + pendapatan_lain;
        String total_pemasukan_str = String.valueOf(total_pemasukan);

        Integer total_biaya = biaya_rt + biaya_pendidikan + biaya_lain + biaya_angsuran_ixvonex + biaya_angsuran_lain;
        String total_biaya_str = String.valueOf(total_biaya);


        Integer pendapatan_bersih =  total_pemasukan - total_biaya;
        String pendapatan_bersih_str = String.valueOf(pendapatan_bersih);

        // ability to pay is 30% of the net household income
        Integer kemampuan_bayar = pendapatan_bersih * 30 / 100;
        String kemampuan_bayar_str = String.valueOf(kemampuan_bayar);

        et_totalpendapatanrumahtangga.setText(Tools.getDecimalFormattedString(total_pemasukan_str));
        et_totalbiayarumahtangga.setText(Tools.getDecimalFormattedString(total_biaya_str));

        et_pendapatanbersih.setText(Tools.getDecimalFormattedString(pendapatan_bersih_str));
        et_kemampuanbayar.setText(Tools.getDecimalFormattedString(kemampuan_bayar_str));
        et_kemampuanbayar.setText(Tools.getDecimalFormattedString(kemampuan_bayar_str));

        // The weekly amount is the ability to pay split into four parts, with integer division
        // dropping any remainder. For example, 300000 gives 75000 and 300003 also gives 75000.
        Integer int_minggu = kemampuan_bayar / 4;
        et_kemampuanbayarminggu.setText( Tools.getDecimalFormattedString(String.valueOf(int_minggu.toString())));


        ContentValues cv_hitung_pemasukan = new ContentValues();
        cv_hitung_pemasukan.put("totalpendapatanrumahtangga", total_pemasukan_str);
        cv_hitung_pemasukan.put("totalbiayarumahtangga",total_biaya_str);
        cv_hitung_pemasukan.put("pendapatanbersih",pendapatan_bersih_str);
        cv_hitung_pemasukan.put("kemampuanbayar",kemampuan_bayar_str);

    }

    // Opens the capres form: asks to create a new submission if none exists yet, otherwise fills the form from the stored one
    private void isi_capres(String nik) {
        String kode_pengajuan = preferences.getString("kode_pengajuan", "");
        // Only submissions with status wait, capres or oke count as existing. A row in any other
        // status leads to the create prompt.
        String LABNAH = "select clientid from pengajuan where clientid = ? and id = ? and status in ('wait','capres', 'oke')   limit 1";
        Cursor cursor_pengajuan = database_mdismo.rawQuery(LABNAH, new String[]{String.valueOf(id_anggota), String.valueOf(kode_pengajuan)});
        if (cursor_pengajuan.getCount() > 0) {
            adadata = "ada";
        } else {
            adadata = "tidak";
        }

        if (adadata.equals("tidak")) {
            // The save button becomes visible as soon as the prompt opens, even if the prompt is
            // cancelled.
            findViewById(R.id.saveFormCapres).setVisibility(View.VISIBLE);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Halo " + nama_st + ", Yakin ingin menginput capres Ibu "+nama_anggota+" ?");
            // The insert statements run only after the user confirms. Cancelling changes no rows.
            alert.setPositiveButton("Input Capres", (dialog, which) -> {
                lyt_form_capres.setVisibility(View.VISIBLE);
                lyt_form_transfer.setVisibility(View.GONE);
                findViewById(R.id.tomformmon).setVisibility(View.GONE);
                lyt_form_monitoring.setVisibility(View.GONE);
                findViewById(R.id.tomformcap).setVisibility(View.VISIBLE);
                findViewById(R.id.tomformtrans).setVisibility(View.GONE);

                // older submissions of this member are removed before the new one is inserted
                String backDate = "delete from pengajuan where clientid = ? and tgl < ?";

                // The same generated id is also the key of the foto_pen and lokasi_pen rows
                // inserted next, which ties all three rows together.
                String id_pengajuan = "PEN_" + RandomStringGenerator.generateRandomString(30);
                String sql_update = "insert into pengajuan (id, tgl, branchcode, centerid, groupid, clientid, namaagt, statusnikah, namasuami, alamat, jml_family, nohp,  saldowajib, saldopensiun, saldosukarela, saldohariraya, totalsimpanan, status, inputer_capres, nama_inputer,kk )  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'capres', ?, ?, ? ) ";
                String sql_update_foto = "insert into foto_pen (id) values ('" + id_pengajuan + "')";
                String sql_update_lokasi = "insert into lokasi_pen (id) values ('" + id_pengajuan + "')";


                // The delete runs before the insert, and its strict less-than keeps rows dated
                // exactly nowDate.
                database_mdismo.execSQL(backDate, new Object[]{String.valueOf(clientid), String.valueOf(nowDate)});
                // There are 20 values for the 20 placeholders, in the order of the column list,
                // and status is fixed to 'capres'. The clientid column receives nik, not the
                // clientid field.
                database_mdismo.execSQL(sql_update, new Object[]{
                        id_pengajuan, String.valueOf(nowDate), String.valueOf(kode_cabang), String.valueOf(center_anggota),
                        String.valueOf(group_anggota), String.valueOf(nik), String.valueOf(nama_anggota), String.valueOf(stskawin),
                        String.valueOf(namapasangan), String.valueOf(address), String.valueOf(jml_family), String.valueOf(phone),
                        String.valueOf(saldo_wajib), String.valueOf(saldo_pensiun), String.valueOf(saldo_sukarela),
                        String.valueOf(saldo_raya), String.valueOf(total_simp), String.valueOf(nik_st), String.valueOf(nama_st),
                        String.valueOf(kk)});
                database_mdismo.execSQL(sql_update_foto);
                database_mdismo.execSQL(sql_update_lokasi);

                // Storing the new id lets the next lookup by kode_pengajuan find this submission
                // instead of prompting again.
                preferences.edit().putString("kode_pengajuan", id_pengajuan).apply();
                load_capres(phone, namapasangan, kk);
            });

            alert.setNegativeButton("Batal", null);
            alert.show();
        } else {
            findViewById(R.id.tomformcap).setVisibility(View.VISIBLE);
            findViewById(R.id.tomformtrans).setVisibility(View.GONE);
            lyt_form_capres.setVisibility(View.VISIBLE);
            lyt_form_pengajuan.setVisibility(View.GONE);
            lyt_form_transfer.setVisibility(View.GONE);

            // The columns below are read by position, so this select list and the getString
            // indexes must change together. Text columns fall back to '' and amount columns fall
            // back to 0, so no getString below returns null for a NULL value.
            String sql_load_capres = "SELECT ifnull(kehadiran,''),ifnull(menunggak,''),ifnull(tanggungrenteng,''),ifnull(dinding,'') as dinding, ifnull(atap,'') as atap,ifnull(lantai, '') as lantai ," +
                "ifnull(kondisiasetnonpro,''),ifnull(totalasetnonpro,'') totalasetnonpro,ifnull(adalembaga,''),ifnull(namalembaga,'')," +
                "ifnull(pinjamanlembagalain,0) AS pinjamanlembagalain, ifnull(proyeksilunaslembagalain,''),ifnull(catatan,'')," +
                "ifnull(pendapatansuami,0) AS pendapatansuami,ifnull(pendapatanistri,0) AS pendapatanistri,ifnull(pendapatanlain,0) AS pendapatanlain, " +
                "ifnull(biayarumahtangga,0) AS biayarumahtangga,ifnull(biayapendidikan,0) AS biayapendidikan,ifnull(biayalain,0) AS biayalain,ifnull(angsurankomida,0) AS angsurankomida, " +
                "ifnull(angsuranlain,0) AS angsuranlain,ifnull(totalpendapatanrumahtangga,0) AS totalpendapatanrumahtangga,ifnull(totalbiayarumahtangga,0) AS totalbiayarumahtangga, " +
                "ifnull(pendapatanbersih,0) AS pendapatanbersih,ifnull(kemampuanbayar,0) AS kemampuanbayar, id, ifnull(namaanak , '') , " +
                "ifnull(jeniskelamin,''), ifnull(usia, ''), ifnull(pendidikan,''), ifnull(namasekolah,''),  " +
                "ifnull(lokasisekolah,''), ifnull(lokasilahan,''), ifnull(luaslahan,''), ifnull(penguasaanlahan,''), ifnull(jenistanaman,''), " +
                "ifnull(jenisbenih,''), ifnull(resikolahan,''), ifnull(jenispinjamancapres,''), ifnull(nohp,'') , ifnull(namasuami,'') , ifnull(kk,'') " +
                "FROM pengajuan " +
                "WHERE clientid=? and id = ? limit 1";
            // Because of limit 1, the loop body runs at most once. If no row matches, the form
            // stays visible but is not filled.
            Cursor cursor_load_capres = database_mdismo.rawQuery(sql_load_capres, new String[]{String.valueOf(nik), String.valueOf(id_pengajuan)});
            while (cursor_load_capres.moveToNext()) {
                String str_kehadiran = cursor_load_capres.getString(0);
                String str_menunggak = cursor_load_capres.getString(1);
                String str_tanggungrenteng = cursor_load_capres.getString(2);
                String str_dinding = cursor_load_capres.getString(3);
                String data_atap = cursor_load_capres.getString(4);
                String data_lantai = cursor_load_capres.getString(5);
                String str_kondisiasetnonpro = cursor_load_capres.getString(6);
                String str_totalasetnonpro = cursor_load_capres.getString(7);
                String str_adalembaga = cursor_load_capres.getString(8);
                String str_namalembaga = cursor_load_capres.getString(9);
                String str_pinjamanlembagalain = cursor_load_capres.getString(10);
                String str_proyeksilunaslembagalain = cursor_load_capres.getString(11);
                String str_catatan = cursor_load_capres.getString(12);
                String str_pendapatansuami = cursor_load_capres.getString(13);
                String str_pendapatanistri = cursor_load_capres.getString(14);
                String str_pendapatanlain = cursor_load_capres.getString(15);
                String str_biayarumahtangga = cursor_load_capres.getString(16);
                String str_biayapendidikan = cursor_load_capres.getString(17);
                String str_biayalain = cursor_load_capres.getString(18);
                String str_angsurankomida = cursor_load_capres.getString(19);
                String str_angsuranlain = cursor_load_capres.getString(20);
                String str_totalpendapatanrumahtangga = cursor_load_capres.getString(21);
                String str_totalbiayarumahtangga = cursor_load_capres.getString(22);
                String str_pendapatanbersih = cursor_load_capres.getString(23);
                String str_kemampuanbayar = cursor_load_capres.getString(24);
                // The weekly figure is read from column 24, the stored kemampuanbayar, as an int.
                // It is divided by 4 further down. For example, a stored 300000 shows 75000 per
                // week.
                Integer int_minggu = cursor_load_capres.getInt(24);
                String id_pengajuan__ = cursor_load_capres.getString(25);

                String namaanak = cursor_load_capres.getString(26);
                String jeniskelamin = cursor_load_capres.getString(27);
                String usia = cursor_load_capres.getString(28);
                String pendidikan = cursor_load_capres.getString(29);
                String namasekolah = cursor_load_capres.getString(30);
                String lokasisekolah = cursor_load_capres.getString(31);
                String lokasilahan = cursor_load_capres.getString(32);
                String luaslahan = cursor_load_capres.getString(33);
                String penguasaanlahan = cursor_load_capres.getString(34);
                String jenistanaman = cursor_load_capres.getString(35);
                String jenisbenih = cursor_load_capres.getString(36);
                String resikolahan = cursor_load_capres.getString(37);

                String jenispinjamancapres = cursor_load_capres.getString(38);

                String nohp = cursor_load_capres.getString(39);
                String namasuami = cursor_load_capres.getString(40);
                String kk = cursor_load_capres.getString(41);

                // the loan type decides which extra form is shown
                if (jenispinjamancapres.equals("Pinjaman Dt. Pendidikan")) {
                    findViewById(R.id.form_anak).setVisibility(View.VISIBLE);
                    findViewById(R.id.form_tani).setVisibility(View.GONE);
                    et_namapinjaman_capres.setText(jenispinjamancapres);
                    et_namaanak.setText(namaanak);
                    et_jkanak.setText(jeniskelamin);
                    et_usiaanak.setText(usia);
                    et_tingkatpendidikananak.setText(pendidikan);
                    et_namasekolahanak.setText(namasekolah);
                    et_lokasisekolahanak.setText(lokasisekolah);
                }else if(jenispinjamancapres.equals("Pinjaman Pertanian")){
                    findViewById(R.id.form_tani).setVisibility(View.VISIBLE);
                    findViewById(R.id.form_anak).setVisibility(View.GONE);
                    et_namapinjaman_capres.setText(jenispinjamancapres);
                    et_lokasilahan.setText(lokasilahan);
                    et_luaslahan.setText(luaslahan);
                    et_penguasaanlahan.setText(penguasaanlahan);
                    et_jenistanamanutama.setText(jenistanaman);
                    et_jenisbenih.setText(jenisbenih);
                    et_resikolahan.setText(resikolahan);
                }else{
                    et_namapinjaman_capres.setText(jenispinjamancapres);
                    findViewById(R.id.form_anak).setVisibility(View.GONE);
                    findViewById(R.id.form_tani).setVisibility(View.GONE);
                }

                et_nohp.setText(nohp);
                et_namasuami.setText(namasuami);
                et_nokk.setText(kk);
                // The stored code is replaced with the id of the row that was actually loaded.
                preferences.edit().putString("kode_pengajuan", id_pengajuan__).apply();

                // stored codes of wall, roof and floor are shown as their labels
                String dinding = "";
                // Wall codes are 4, 2 and 1, while roof and floor codes are 2, 1 and 0. Any other
                // stored value leaves the label empty.
                if (str_dinding.equals("4")) {
                    dinding = "(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)";
                } else if (str_dinding.equals("2")) {
                    dinding = "(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)";
                } else if (str_dinding.equals("1")) {
                    dinding = "(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)";
                }

                String atap_ = "";
                if (data_atap.equals("2")) {
                    atap_ = "(2) Beton/Genteng bagus/spandek";
                } else if (data_atap.equals("1")) {
                    atap_ = "(1) Genteng biasa/seng/asbes";
                } else if (data_atap.equals("0")) {
                    atap_ = "(0) Anyaman dedaunan/rumbia";
                }

                String lantai = "";
                if (data_lantai.equals("2")) {
                    lantai = "(2) Marmer/keramik/kayu jati/ulin";
                } else if (data_lantai.equals("1")) {
                    lantai = "(1) Semen halus/semen kasar/bata/aci";
                } else if (data_lantai.equals("0")) {
                    lantai = "(0) Tanah/kayu biasa";
                }


                et_kehadiran.setText(str_kehadiran);
                et_menunggak.setText(str_menunggak);
                et_tanggungrenteng.setText(str_tanggungrenteng);
                et_dinding.setText(dinding);
                et_atap.setText(atap_);
                et_lantai.setText(lantai);
                et_kondisiasetnonpro.setText(str_kondisiasetnonpro);
                // An empty total is shown as "0" rather than passed to the formatter.
                if (!str_totalasetnonpro.equals("")) {
                    et_totalasetnonpro.setText(Tools.getDecimalFormattedString(str_totalasetnonpro));
                } else {
                    et_totalasetnonpro.setText("0");
                }
                et_adalembaga.setText(str_adalembaga);
                et_namalembaga.setText(str_namalembaga);
                if (!str_pinjamanlembagalain.equals("")) {
                    et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(str_pinjamanlembagalain));
                }

                // Because of the ifnull in the query, a NULL amount arrives as "0". The empty
                // branches only run for values stored as ''.
                if (!str_pendapatansuami.equals("")) {
                    et_pendapatansuami.setText(Tools.getDecimalFormattedString(str_pendapatansuami));
                    // Integer.valueOf throws NumberFormatException if the stored text is not a
                    // plain integer, for example text that still holds thousands separators.
                    pendapatan_suami = Integer.valueOf(str_pendapatansuami);
                } else {
                    pendapatan_suami = 0;
                }

                if (!str_pendapatanistri.equals("")) {
                    et_pendapatanistri.setText(Tools.getDecimalFormattedString(str_pendapatanistri));
                } else {
                    pendapatan_istri = 0;
                }

                if (!str_pendapatanlain.equals("")) {
                    et_pendapatanlain.setText(Tools.getDecimalFormattedString(str_pendapatanlain));
                } else {
                    pendapatan_lain = 0;
                }

                if (!str_biayarumahtangga.equals("")) {
                    et_biayarumahtangga.setText(Tools.getDecimalFormattedString(str_biayarumahtangga));
                } else {
                    biaya_rt = 0;
                }

                if (!str_biayapendidikan.equals("")) {
                    et_biayapendidikan.setText(Tools.getDecimalFormattedString(str_biayapendidikan));
                } else {
                    biaya_pendidikan = 0;
                }

                if (!str_biayalain.equals("")) {
                    et_biayalain.setText(Tools.getDecimalFormattedString(str_biayalain));
                } else {
                    biaya_lain = 0;
                }

                if (!str_angsurankomida.equals("")) {
                    et_angsurankomida.setText(Tools.getDecimalFormattedString(str_angsurankomida));
                } else {
                    biaya_angsuran_ixvonex = 0;
                }

                if (!str_angsuranlain.equals("")) {
                    et_angsuranlain.setText(Tools.getDecimalFormattedString(str_angsuranlain));
                } else {
                    biaya_angsuran_lain = 0;
                }

                if (!str_totalpendapatanrumahtangga.equals("")) {
                    et_totalpendapatanrumahtangga.setText(Tools.getDecimalFormattedString(str_totalpendapatanrumahtangga));
                }

                if (!str_totalbiayarumahtangga.equals("")) {
                    et_totalbiayarumahtangga.setText(Tools.getDecimalFormattedString(str_totalbiayarumahtangga));
                }

                if (!str_pendapatanbersih.equals("")) {
                    et_pendapatanbersih.setText(Tools.getDecimalFormattedString(str_pendapatanbersih));
                }

                if (!str_kemampuanbayar.equals("")) {
                    et_kemampuanbayar.setText(Tools.getDecimalFormattedString(str_kemampuanbayar));

                   // This uses the unformatted int read from the cursor, not the formatted text
                   // shown above.
                   int_minggu = int_minggu / 4;
                    et_kemampuanbayarminggu.setText(Tools.getDecimalFormattedString(String.valueOf(int_minggu.toString())));
                }

                et_proyeksilunaslembagalain.setText(str_proyeksilunaslembagalain);
                et_catatan.setText(str_catatan);

            }

            total_capres_pengajuan( kode_cabang, clientid);

            edit_capres();

        }
    }

}
