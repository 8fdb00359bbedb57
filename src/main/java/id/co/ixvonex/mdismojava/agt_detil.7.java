package id.co.ixvonex.mdismojava;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputEditText;
import id.co.ixvonex.mdismojava.model.ListSimpananAll;
import java.util.List;
import java.util.Locale;
import androidx.appcompat.app.AppCompatActivity;
import snackbar.SnackbarBuilder;
import dialogs.MessageDialogBuilder;

/**
 * Detail anggota.
 **/

public class agt_detil extends AppCompatActivity {

    private RecyclerView recyclerView2;
    String nama_anggota;
    String nama_st;
    String adadata;
    SQLiteDatabase database_mdismo;
    private AdapterListSimpanan_all mAdapter2;
    List<ListSimpananAll> itemsim;
    private SharedPreferences preferences;
    String nowDate;
    String groupid,kode_cabang, centerid, clientname;
    String saldo_wajib,saldo_sukarela,saldo_pensiun,saldo_raya;

    TextInputEditText et_namasuami, et_nokk, et_nohp;
    EditText et_proyeksilunaslembagalain, et_catatan,
            et_kehadiran, et_jkanak, et_usiaanak, et_menunggak,
            et_tingkatpendidikananak, et_namaanak, et_tanggungrenteng, et_dinding,
            et_atap, et_lantai, et_kondisiasetnonpro, et_adalembaga,
            et_biayapendidikan, et_biayalain, et_angsurankomida, et_angsuranlain,
            et_pendapatanistri, et_pendapatanlain, et_biayarumahtangga, et_pendapatansuami,
            et_totalpendapatanrumahtangga, et_totalbiayarumahtangga,
            et_kemampuanbayar, et_namapinjaman_capres, et_namalembaga, et_pinjamanlembagalain,
            et_namasekolahanak, et_lokasisekolahanak,
            et_lokasilahan, et_luaslahan, et_penguasaanlahan, et_jenistanamanutama, et_jenisbenih, et_resikolahan, et_totalasetnonpro, et_pendapatanbersih;

    private View parent_view;
    View lyt_form_capres;

    String id_anggota;
    String longitude_;
    String latitude_;

    private CustomDialog dialog;
    /**
     * Fills the savings list for this member from local tables. Each row gets its balance and the
     * required deposit (depositmust). A "no savings" card is shown when the client has no
     * dailysaving_all row.
     */
    private void load_simpanan(){
        // Clearing first lets this method run again without duplicating rows. itemsim must already
        // be created.
        itemsim.clear();
        int reallas1=0;
        int mustlas1=0;
        int depositmust=0;

        CardView simpo=(CardView)findViewById(R.id.simpananno);
        String w_sim= "select clientid as total from dailysaving_all where clientid = ?";
        Cursor l_sim = this.database_mdismo.rawQuery(w_sim, new String[]{String.valueOf(id_anggota)});
        // The existence check looks at clientid alone, while the join below also filters by
        // branch, center and group. The list can therefore still come out empty while the "no
        // savings" card stays hidden.
        if ((l_sim.getCount() > 0)) {
            ImageButton infosimpanan = (ImageButton)findViewById(R.id.titiktiga2);
            infosimpanan.setVisibility(View.VISIBLE);
            simpo.setVisibility(View.GONE);
            String simpanan_data = "SELECT a.clientid," +
                    "b.accountno,b.productid,d.productname,b.balance," +
                    "b.balanceavailable,b.deposit,b.depositmust,a.clientname, a.groupid " +
                    "FROM client_all a INNER JOIN dailysaving_all b ON a.clientid=b.clientid " +
                    "  INNER JOIN productsaving d ON b.productid=d.productid " +
                    "WHERE a.branchcode = ? and a.centerid = ? and a.groupid = ? and " +
                    " a.clientid= ? AND b.productid !='002.0005' ORDER BY b.productid";
            Cursor simp = this.database_mdismo.rawQuery(simpanan_data, new String[]{String.valueOf(kode_cabang),
                    String.valueOf(centerid), String.valueOf(groupid), String.valueOf(id_anggota)});
            Log.e("carsimp", simpanan_data);
            // p is the 1-based position of the row in the list.
            int p = 1;
            while (simp.moveToNext()) {
                String nomorsimp = simp.getString(1);
                String idsimp = simp.getString(2);
                String namasimp = simp.getString(3);
                int saldosimp = simp.getInt(4);
                int balancedepositavail = simp.getInt(5);
                int deposimp = simp.getInt(7);
                // Each known product sets depositmust and the matching saldo_* field. Wajib uses
                // balance, while the others use balanceavailable.
                if (idsimp.equals("002.0001")) {
                    String com_alload = "select ifnull(loanamount,0) as loanamount from disburse where disbdate = ? and clientid = ? and cair = 'sudah'";
                    Cursor nilai_load = this.database_mdismo.rawQuery(com_alload,
                            new String[]{String.valueOf(nowDate), String.valueOf(id_anggota)});
                    // Only the last matching row's loanamount is kept. reallas1 and mustlas1 are
                    // declared outside the row loop, so values from an earlier row carry over when
                    // a later query returns no rows.
                    while (nilai_load.moveToNext()) {
                        reallas1 = nilai_load.getInt(0);
                    }
                    // A disbursement recorded for this client on nowDate with cair = 'sudah' means
                    // the stored depositmust of the savings row is used instead of the loan-based
                    // amount. nowDate must use the same format as disburse.disbdate or nothing
                    // matches.
                    if(reallas1>=1){
                        depositmust=deposimp;
                    }
                    else {
                        String sql_wajib = "select sum(loanamount) as total from dailyloan where clientid = ? and productid in ('001.0001','001.0002')";
                        Cursor nilai_must1 = this.database_mdismo.rawQuery(sql_wajib, new String[]{String.valueOf(id_anggota)});
                        while (nilai_must1.moveToNext()) {
                            mustlas1 = nilai_must1.getInt(0);
                        }
                        // setoran wajib dari total pinjaman, dibulatkan ke atas per ribuan, minimal 1000
                        if(mustlas1==0){
                            depositmust=1000;
                        }
                        else {
                            // Integer division runs first, then rounding up to the next thousand,
                            // giving 1000 per started million of loan. For example, 2,500,000
                            // becomes 2500 / 1000.0 = 2.5, rounds up to 3 and gives 3000.
                            // 1,499,999 becomes 1499, then 1.499, rounds up to 2 and gives 2000. A
                            // total from 1 to 999 yields 0 here, because only an exact 0 takes the
                            // 1000 branch.
                            depositmust=(int) Math.ceil(mustlas1/1000/1000.0) * 1000;
                        }
                    }
                    saldo_wajib = String.valueOf(saldosimp);
                } else if (idsimp.equals("002.0003")) {
                    depositmust=deposimp;
                    saldo_sukarela = String.valueOf(balancedepositavail);
                } else if (idsimp.equals("002.0004")) {
                    depositmust=deposimp;
                    saldo_pensiun = String.valueOf(balancedepositavail);
                } else if (idsimp.equals("002.0007")) {
                    depositmust=deposimp;
                    saldo_raya = String.valueOf(balancedepositavail);
                }
                // produk lain memakai setoran wajib dari baris sebelumnya
                String ptype = nomorsimp;
                String pjenis = namasimp;
                // productname must contain at least one space, otherwise index 1 does not exist.
                // The type label is the text after the first space with spaces removed, so
                // "Simpanan Hari Raya" becomes "HARIRAYA".
                String[] ptypen = pjenis.split(" ", 2);
                pjenis = ptypen[1];
                pjenis = pjenis.replace(" ", "");
                // Locale.ROOT keeps the uppercase result independent of the device language.
                pjenis = pjenis.toUpperCase(Locale.ROOT);
                String ptjenis = pjenis;
                String ptnamasimp = namasimp;
                String saldo = getFormatedAmount(saldosimp);
                String balavail = getFormatedAmount(0);
                String real = getFormatedAmount(0);
                String must = getFormatedAmount((depositmust));
                String rayapens = getFormatedAmount(0);
                String tab = getFormatedAmount(0);


                itemsim.add(new ListSimpananAll(ptnamasimp, ptype, saldo, balavail, "Real " + real, rayapens
                        , tab, depositmust, "Must " + must, real, "0", id_anggota, p, ptjenis, 0, 0));

                p = p + 1;
            }
            mAdapter2 = new AdapterListSimpanan_all(this, itemsim,0);
            recyclerView2.setAdapter(mAdapter2);
            mAdapter2.setOnItemClickListener(new AdapterListSimpanan_all.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ListSimpananAll obj, int position) {
                    // The savings detail screen is only opened when adaInternet() reports a
                    // connection. Otherwise a snackbar is shown and nothing else happens.
                    boolean ado = adaInternet();
                    if (ado) {
                        Intent detsim = new Intent(agt_detil.this, daftar_simpanan.class);
                        detsim.putExtra("acountno", obj.nomorsimp);
                        detsim.putExtra("clientname", clientname);
                        detsim.putExtra("productname", obj.namasimp);
                        detsim.putExtra("balance", obj.balance);
                        startActivity(detsim);

                    }
                    else {
                        SnackbarBuilder.make(parent_view,"Device tidak terkoneksi ke internet").show();
                    }

                }
            });
        }
        else {
            recyclerView2.setVisibility(View.GONE);
            simpo.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Asks for confirmation, then validates the capres form and writes it to the pengajuan row
     * named by the kode_pengajuan preference. Missing required fields are listed in a dialog and
     * nothing is written.
     */
    private void simpan_capres() {
        String kodepengajuan = preferences.getString("kode_pengajuan", "");
//update lokasi rumah nasabah
        final MessageDialogBuilder builder = new MessageDialogBuilder(agt_detil.this);

        String pesan = "Halo " + nama_st + builder + "Yakin ingin menyimpan data capres Ibu " + nama_anggota + " ?";

        builder.setMessage(pesan);


        builder.setPositiveButton("Input Capres", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {


                String a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, aa, ab, ak;
                String aI, aU, aM, aN, aO, aP;
                String am, an, ao, ap;
                String as, at;

                a = et_kehadiran.getText().toString();
                b = et_menunggak.getText().toString();
                c = et_tanggungrenteng.getText().toString();
                d = et_dinding.getText().toString();
                e = et_atap.getText().toString();
                f = et_lantai.getText().toString();
                g = et_kondisiasetnonpro.getText().toString();
                // Commas are thousands separators, so "1,500,000" is stored as "1500000". Only
                // this field defaults to "0" when empty; the other amount fields are stored as
                // typed, even if empty.
                h = et_totalasetnonpro.getText().toString().replace(",", "");
                if(h.equals("")){
                    h="0";
                }
                i = et_adalembaga.getText().toString();
                j = et_namalembaga.getText().toString();
                k = et_pinjamanlembagalain.getText().toString().replace(",", "");
                l = et_proyeksilunaslembagalain.getText().toString();
                m = et_catatan.getText().toString();
                n = et_pendapatansuami.getText().toString().replace(",", "");
                o = et_pendapatanistri.getText().toString().replace(",", "");
                p = et_pendapatanlain.getText().toString().replace(",", "");
                q = et_biayarumahtangga.getText().toString().replace(",", "");
                r = et_biayapendidikan.getText().toString().replace(",", "");
                s = et_biayalain.getText().toString().replace(",", "");
                t = et_angsurankomida.getText().toString().replace(",", "");
                u = et_angsuranlain.getText().toString().replace(",", "");
                v = et_totalpendapatanrumahtangga.getText().toString().replace(",", "");
                w = et_totalbiayarumahtangga.getText().toString().replace(",", "");
                x = et_pendapatanbersih.getText().toString().replace(",", "");
                y = et_kemampuanbayar.getText().toString().replace(",", "");
                z = et_namapinjaman_capres.getText().toString();
                // Phone number and husband's name are stored in upper case, and the KK number as
                // typed.
                ak = et_nohp.getText().toString().toUpperCase();
                aa = et_namasuami.getText().toString().toUpperCase();
                ab = et_nokk.getText().toString();
                int din = 0;
                // Scores depend on an exact match with the option label text. Any other text,
                // including a reworded label, stores 0.
                if (d.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
                    din = 4;
                } else if (d.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")) {
                    din = 2;
                } else if (d.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")) {
                    din = 1;
                }
                int ata = 0;
                // An unmatched roof value also stores 0, which cannot be told apart from the "(0)"
                // option.
                if (e.equals("(2) Beton/Genteng bagus/spandek")) {
                    ata = 2;
                } else if (e.equals("(1) Genteng biasa/seng/asbes")) {
                    ata = 1;
                } else if (e.equals("(0) Anyaman dedaunan/rumbia")) {
                    ata = 0;
                }
                int lan = 0;
                if (f.equals("(2) Marmer/keramik/kayu jati/ulin")) {
                    lan = 2;
                } else if (f.equals("(1) Semen halus/semen kasar/bata/aci")) {
                    lan = 1;
                } else if (f.equals("(0) Tanah/kayu biasa")) {
                    lan = 0;
                }
                // Only the fields for the chosen loan purpose are read. The other purpose's
                // columns are written as empty strings, so switching purpose clears the earlier
                // answers.
                if (z.equals("Pinjaman Dt. Pendidikan")) {
                    am = et_namaanak.getText().toString();
                    an = et_jkanak.getText().toString();
                    ao = et_usiaanak.getText().toString();
                    ap = et_tingkatpendidikananak.getText().toString();
                    as = et_namasekolahanak.getText().toString();
                    at = et_lokasisekolahanak.getText().toString();
                    aI = "";
                    aU = "";
                    aM = "";
                    aN = "";
                    aO = "";
                    aP = "";
                } else if (z.equals("Pinjaman Pertanian")) {
                    aI = et_lokasilahan.getText().toString();
                    aU = et_luaslahan.getText().toString();
                    aM = et_penguasaanlahan.getText().toString();
                    aN = et_jenistanamanutama.getText().toString();
                    aO = et_jenisbenih.getText().toString();
                    aP = et_resikolahan.getText().toString();
                    am = "";
                    an = "";
                    ao = "";
                    ap = "";
                    as = "";
                    at = "";
                } else {
                    am = "";
                    an = "";
                    ao = "";
                    ap = "";
                    as = "";
                    at = "";
                    aI = "";
                    aU = "";
                    aM = "";
                    aN = "";
                    aO = "";
                    aP = "";
                }

                // These are the required fields. Net income (x) must also be something other than
                // the literal "0". Lembaga details, the other income and cost fields and
                // kemampuanbayar are optional and may be stored empty.
                if (!z.equals("") && !a.equals("") && !b.equals("") && !c.equals("") && !d.equals("")&& !e.equals("") && !f.equals("") && !g.equals("")
                        && !i.equals("") && !m.equals("") && !x.equals("") && !x.equals("0")) {
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("kehadiran", a);
                    updateValues.put("menunggak", b);
                    updateValues.put("tanggungrenteng", c);
                    updateValues.put("dinding", din);
                    updateValues.put("atap", ata);
                    updateValues.put("lantai", lan);
                    updateValues.put("kondisiasetnonpro", g);
                    updateValues.put("totalasetnonpro", h);
                    updateValues.put("adalembaga", i);
                    updateValues.put("namalembaga", j);
                    updateValues.put("pinjamanlembagalain", k);
                    updateValues.put("proyeksilunaslembagalain", l);
                    updateValues.put("catatan", m);
                    updateValues.put("pendapatansuami", n);
                    updateValues.put("pendapatanistri", o);
                    updateValues.put("pendapatanlain", p);
                    updateValues.put("biayarumahtangga", q);
                    updateValues.put("biayapendidikan", r);
                    updateValues.put("biayalain", s);
                    updateValues.put("angsurankomida", t);
                    updateValues.put("angsuranlain", u);
                    updateValues.put("totalpendapatanrumahtangga", v);
                    updateValues.put("totalbiayarumahtangga", w);
                    updateValues.put("pendapatanbersih", x);
                    updateValues.put("kemampuanbayar", y);
                    updateValues.put("kemampuanbayar", y);
                    updateValues.put("namaanak", am);
                    updateValues.put("jeniskelamin", an);
                    updateValues.put("usia", ao);
                    updateValues.put("pendidikan", ap);
                    updateValues.put("namasekolah", as);
                    updateValues.put("lokasisekolah", at);
                    updateValues.put("lokasilahan", aI);
                    updateValues.put("luaslahan", aU);
                    updateValues.put("penguasaanlahan", aM);
                    updateValues.put("jenistanaman", aN);
                    updateValues.put("jenisbenih", aO);
                    updateValues.put("resikolahan", aP);
                    updateValues.put("jenispinjamancapres", z);
                    updateValues.put("namasuami", aa);
                    updateValues.put("nohp", ak);
                    updateValues.put("kk", ab);

                    ContentValues linkedContent = MiscUtils.singleContentValues("lokasi_capres", latitude_ + "," + longitude_);

                    // The row is chosen by the kode_pengajuan preference. If that preference is
                    // missing, the id is an empty string, no row matches, temp is 0 and the "Hmmm"
                    // dialog is shown.
                    int temp = database_mdismo.update("pengajuan", updateValues, "id = ?", new String[]{kodepengajuan});

                    // This update's result is not checked and it is not in a transaction with the
                    // one above, so pengajuan and lokasi_pen can end up out of step. The location
                    // is stored as "latitude,longitude".
                    database_mdismo.update("lokasi_pen", linkedContent, "id = ?", new String[]{kodepengajuan});

                    if (temp > 0) {
                        // The loan purpose is saved only after the pengajuan update changed at
                        // least one row.
                        simpan_tujuan_capres(kodepengajuan, z);
                        dialog = new CustomDialog(agt_detil.this, "Berhasil", "Data form capres sudah disimpan ");
                        dialog.show();
                        lyt_form_capres.setVisibility(View.GONE);
                        ImageButton tomformcap = (ImageButton)findViewById(R.id.tomformcap) ;
                                tomformcap.setVisibility(View.GONE);
                        adadata = "ada";
                        preferences.edit().putString("kode_pengajuan", (String) kodepengajuan).apply();
                        recreate();
                    } else {
                        dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                        dialog.show();
                    }
                } else {

                    // This list must mirror the condition above so that every rejected field is
                    // named in the dialog.
                    StringBuffer  sb = new StringBuffer();
                    if (z.isEmpty()) {
                        sb.append("Tujuan Pinjaman" + "\n");
                    }
                    if (a.isEmpty()) {
                        sb.append("Kehadiran"+ "\n");
                    }
                    if (b.isEmpty()) {
                        sb.append("Pernah Menunggak"+ "\n");
                    }
                    if (c.isEmpty()) {
                        sb.append("Pernah Tanggung Renteng"+ "\n");
                    }
                    if (d.isEmpty()) {
                        sb.append("Dinding"+ "\n");
                    }
                    if (e.isEmpty()) {
                        sb.append("Atap"+ "\n");
                    }
                    if (f.isEmpty()) {
                        sb.append("Lantai"+ "\n");
                    }

                    if (g.isEmpty()) {
                        sb.append("Kondisi Aset" + "\n");
                    }
                    if (i.isEmpty()) {
                        sb.append("Pinjaman Lembaga Lain" + "\n");
                    }
                    if (m.isEmpty()) {
                        sb.append("Catatan" + "\n");
                    }
                    if (x.equals("0") || x.isEmpty()) {
                        sb.append("Lengkapi analisa kemampuan bayar" + "\n");
                    }

                    String messge = String.valueOf(sb);
                    dialog = new CustomDialog(agt_detil.this, "Mohon Maaf", "Form Capres Tidak Lengkap \n Yang kurang : \n"+ sb );
                    dialog.show();
                    Log.e("kurang", messge);
                }
            }
        });

        // A null listener lets "Batal" only close the dialog, so nothing is saved.
        builder.setNegativeButton("Batal", null);
        builder.show();
    }
}
