/*
 * An activity that shows a client's savings accounts from the local SQLite database md.db and
 * saves a filled-in capres form for a pengajuan record. load_simpanan reads the client's saving
 * rows, computes a mandatory amount for each, builds itemsim and hands it to
 * AdapterListSimpanan_all; a tap on a row opens daftar_simpanan. simpan_capres asks for
 * confirmation, then copies the form fields into the pengajuan and lokasi_pen tables. Both methods
 * open the shared database_mdismo field themselves and close it before returning. The static
 * access methods pass their arguments unchanged to the instance handler of the same suffix.
 */
package id.co.ixvonex.mdismojava;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import id.co.ixvonex.mdismojava.model.ListSimpananAll;
import java.util.List;
import java.util.Locale;

/**
 * Keeps screen state in fields: the client set in id_anggota drives every query, and the EditText
 * fields and coordinates are read only when the capres form is saved.
 */
public class agt_transfer extends AppCompatActivity {
    View lyt_form_capres;
    /**
     * DB_NAME is the one database file both methods open; each call reopens database_mdismo and
     * closes it when done, so the field holds no open connection between calls.
     */
    String DB_NAME = "md.db",id_anggota,nama_anggota,nama_st,clientname;
    SQLiteDatabase database_mdismo;
    private View parent_view;
    private RecyclerView recyclerView2;
    /**
     * Must already be a list when load_simpanan runs, because that method clears it first and then
     * refills it with one entry per saving row.
     */
    List<ListSimpananAll> itemsim;
    private AdapterListSimpanan_all mAdapter2;
    private CustomDialog dialog;
    /**
     * The saldo_ strings are only assigned by load_simpanan, one per matching product id; a
     * product the client lacks leaves its field at the previous value.
     */
    String nowDate,saldo_wajib,saldo_sukarela,saldo_pensiun,saldo_raya,adadata;
    EditText et_kehadiran,et_menunggak,et_tanggungrenteng,et_kondisiasetnonpro,et_totalasetnonpro,et_adalembaga,et_namalembaga,et_pinjamanlembagalain,et_proyeksilunaslembagalain,et_catatan,et_pendapatansuami,et_pendapatanistri,et_pendapatanlain,et_biayarumahtangga,et_biayapendidikan,et_biayalain,et_angsurankomida,et_angsuranlain,et_totalpendapatanrumahtangga,et_totalbiayarumahtangga,et_pendapatanbersih,et_kemampuanbayar,et_dinding,et_atap,et_lantai;
    private SharedPreferences preferences;
    /**
     * Joined as "latitude,longitude" into lokasi_capres when the form is saved.
     */
    String latitude_,longitude_;

    /**
     * Rebuilds the savings list for id_anggota. Only the view changes go through runOnUiThread, so
     * the database work runs on whatever thread calls this.
     */
    private void load_simpanan() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        itemsim.clear();
        // cari2 and cari3 are declared outside the row loop, so they keep their last value across
        // rows; parsesalso carries the mandatory amount from one row to the next.
        Integer kocokkk = 0, parsesalso = 0, cari2 = 0, cari3 = 0;
        CardView c2 = (CardView) findViewById(R.id.simpananno);
        // Only a presence check: any dailysaving_all row for the client decides between the list
        // branch and the empty-card branch.
        Cursor cari_idea = database_mdismo.rawQuery("select clientid as total from dailysaving_all where clientid = ?", new String[]{String.valueOf(id_anggota)});
        if (cari_idea.getCount() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageButton im = (ImageButton) findViewById(R.id.titiktiga2);
                    im.setVisibility(View.VISIBLE);
                    c2.setVisibility(View.GONE);
                }
            });
            Integer adisi_booking = 0;
            // Product '002.0005' is left out, and rows come ordered by productid. That order fixes
            // the 1-based numbering in parsingideasa and which row's amount parsesalso carries
            // forward.
            Cursor cari_maxperpus = database_mdismo.rawQuery("SELECT a.clientid,b.accountno,b.productid,d.productname,b.balance,b.balanceavailable,b.deposit,b.depositmust,a.clientname, a.groupid FROM client_all a INNER JOIN dailysaving_all b ON a.clientid=b.clientid   INNER JOIN productsaving d ON b.productid=d.productid WHERE a.clientid= ? AND b.productid !='002.0005' ORDER BY b.productid", new String[]{String.valueOf(id_anggota)});
            Integer parsingideasa = 1;
            while (cari_maxperpus.moveToNext()) {
                String
                        nomorsimp = cari_maxperpus.getString(1),
                        idsimp = cari_maxperpus.getString(2),
                        namasimp = cari_maxperpus.getString(3);

                // Amounts are read with getInt, so any fraction stored in balance,
                // balanceavailable or depositmust is lost.
                Integer
                        balance = cari_maxperpus.getInt(4),
                        avilablebalance = cari_maxperpus.getInt(5),
                        wajib = cari_maxperpus.getInt(7);
                if (idsimp.equals("002.0001")) {
                    // cari2 ends as the loanamount of the last matching disburse row for today and
                    // this client, or stays at its earlier value when nothing matches.
                    Cursor cwajib = database_mdismo.rawQuery("select ifnull(loanamount,0) as loanamount from disburse where disbdate = ? and clientid = ? and cair = 'sudah'", new String[]{String.valueOf(nowDate), String.valueOf(id_anggota)});
                    while (cwajib.moveToNext()) {
                        cari2 = cwajib.getInt(0);
                    }
                    // When today's disbursement is found with a positive amount, the stored
                    // depositmust is used as is; otherwise the amount comes from the client's
                    // dailyloan total.
                    if (cari2 >= 1) {
                        parsesalso = wajib;
                    } else {
                        Cursor cwajib2 = database_mdismo.rawQuery("select sum(loanamount) as total from dailyloan where clientid = ? and productid in ('001.0001','001.0002')", new String[]{String.valueOf(id_anggota)});
                        while (cwajib2.moveToNext()) {
                            cari3 = cwajib2.getInt(0);
                        }
                        if (cari3 == 0) {
                            parsesalso = 1000;
                        } else {
                            // 1000 for every started million of loan amount
                            parsesalso = (int) Math.ceil(((cari3 / 1000) / 1000.0)) * 1000;
                            Log.e("depositmus", String.valueOf(parsesalso));
                            Log.e("client", id_anggota);
                        }
                    }
                    saldo_wajib = String.valueOf(balance); //balance wajib
                    // The computed amount replaces the row's depositmust, so the list shows it in
                    // place of the stored value.
                    wajib = parsesalso;
                } else if (idsimp.equals("002.0003")) {
                    saldo_sukarela = String.valueOf(avilablebalance);
                } else if (idsimp.equals("002.0004")) {
                    saldo_pensiun = String.valueOf(avilablebalance);
                } else if (idsimp.equals("002.0007")) {
                    saldo_raya = String.valueOf(avilablebalance);
                } else {
                    // other products keep the previous row's mandatory amount
                    wajib = parsesalso;
                }
                // Booking flag, adisi_booking and kocokkk are always zero here, so every "Real"
                // and booking column in the list shows a formatted zero.
                String cek_book = "0";
                itemsim.add(new ListSimpananAll(
                        namasimp,
                        nomorsimp,
                        getFormatedAmount(balance),
                        getFormatedAmount(kocokkk),
                        "Real " + getFormatedAmount(kocokkk),
                        getFormatedAmount(kocokkk),
                        getFormatedAmount(kocokkk),
                        wajib,
                        "Must " + getFormatedAmount(wajib),
                        getFormatedAmount(adisi_booking),
                        cek_book,
                        id_anggota,
                        parsingideasa,
                        namasimp.split(" ", 2)[1].replace(" ", "").toUpperCase(Locale.ROOT),
                        0,
                        0
                ));
                parsingideasa++;
                // Whatever wajib ended as becomes the carried value, so the next row in the else
                // branch takes it. A first row that lands in that branch gets 0.
                parsesalso = wajib;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Built only after the loop has filled itemsim, so the adapter starts with the
                    // complete list.
                    mAdapter2 = new AdapterListSimpanan_all(agt_transfer.this, itemsim, 0);
                    recyclerView2.setAdapter(mAdapter2);
                    // on item list clicked
                    mAdapter2.setOnItemClickListener(new AdapterListSimpanan_all.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListSimpananAll obj, int position) {
                            // Only when adaInternet() reports a connection is the detail screen
                            // opened.
                            boolean cek = adaInternet();
                            if (cek) {
                                Intent p = new Intent(agt_transfer.this, daftar_simpanan.class);
                                // The extra key is spelled "acountno"; the receiving screen has to
                                // read that exact key.
                                p.putExtra("acountno", obj.nomorsimp);
                                p.putExtra("clientname", clientname);
                                p.putExtra("productname", obj.namasimp);
                                p.putExtra("balance", obj.balance);
                                startActivity(p);
                            } else {
                                c5.m_2.f(parent_view, "Device tidak terkoneksi ke internet").g();
                            }
                        }
                    });
                }
            });
        } else {
            // With no saving rows the list is hidden and the simpananno card is shown instead; the
            // titiktiga2 button is left as it was.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView2.setVisibility(View.GONE);
                    c2.setVisibility(View.VISIBLE);
                }
            });
        }
        // Closed after every cursor has been read; the posted runnables touch only views and
        // itemsim, so they still work after the close.
        database_mdismo.close();
    }

    /**
     * These static methods take the activity as their first argument and forward the remaining
     * arguments in the same order.
     */
    public static void accessLoadCapres5(agt_transfer a_transfer, AdapterView adapterView, View view, int i, long j) {
        a_transfer.handleLoadCapres5(adapterView, view, i, j);
    }

    public static void accessLoadPengajuan14(agt_transfer a_transfer, ArrayAdapter arrayAdapter, AdapterView adapterView, View view, int i, long j) {
        a_transfer.handleLoadPengajuan14(arrayAdapter, adapterView, view, i, j);
    }

    public static void accessLoadCapres9(agt_transfer a_transfer, AdapterView adapterView, View view, int i, long j) {
        a_transfer.handleLoadCapres9(adapterView, view, i, j);
    }

    public static void accessEditCapres16(agt_transfer a_transfer, AdapterView adapterView, View view, int i, long j) {
        a_transfer.handleEditCapres16(adapterView, view, i, j);
    }

    public static void accessLoadCapres10(agt_transfer a_transfer, AdapterView adapterView, View view, int i, long j) {
        a_transfer.handleLoadCapres10(adapterView, view, i, j);
    }

    public static void accessOnCreate0(agt_transfer a_transfer, View view, View view2) {
        a_transfer.handleOnCreate0(view, view2);
    }

    public static void accessLoadCapres4(agt_transfer a_transfer, AdapterView adapterView, View view, int i, long j) {
        a_transfer.handleLoadCapres4(adapterView, view, i, j);
    }

    /**
     * Nothing is written until the user confirms, and every field is read inside the click
     * handler, so the saved values are the ones on screen at confirmation time.
     */
    private void simpan_capres() {
        // Both updates below target the row whose id equals this stored value.
        String kode_pengajuan = preferences.getString("kode_pengajuan", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(agt_transfer.this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin menyimpan data capres Ibu " + nama_anggota + " ?");
        builder.setPositiveButton("Input Capres",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String
                                kehadiran = et_kehadiran.getText().toString(),
                                menunggak = et_menunggak.getText().toString(),
                                tanggungrenteng = et_tanggungrenteng.getText().toString(),
                                dinding_v = et_dinding.getText().toString(),
                                atap_v = et_atap.getText().toString(),
                                lantai_v = et_lantai.getText().toString(),
                                kondisiasetnonpro = et_kondisiasetnonpro.getText().toString(),
                                totalasetnonpro = et_totalasetnonpro.getText().toString().replaceAll(",", ""),
                                adalembaga = et_adalembaga.getText().toString(),
                                namalembaga = et_namalembaga.getText().toString(),
                                pinjamanlembagalain = et_pinjamanlembagalain.getText().toString().replaceAll(",", ""),
                                proyeksilunaslembagalain = et_proyeksilunaslembagalain.getText().toString(),
                                catatan = et_catatan.getText().toString(),
                                pendapatansuami = et_pendapatansuami.getText().toString().replaceAll(",", ""),
                                pendapatanistri = et_pendapatanistri.getText().toString().replaceAll(",", ""),
                                pendapatanlain = et_pendapatanlain.getText().toString().replaceAll(",", ""),
                                biayarumahtangga = et_biayarumahtangga.getText().toString().replaceAll(",", ""),
                                biayapendidikan = et_biayapendidikan.getText().toString().replaceAll(",", ""),
                                biayalain = et_biayalain.getText().toString().replaceAll(",", ""),
                                angsurankomida = et_angsurankomida.getText().toString().replaceAll(",", ""),
                                angsuranlain = et_angsuranlain.getText().toString().replaceAll(",", ""),
                                totalpendapatanrumahtangga = et_totalpendapatanrumahtangga.getText().toString().replaceAll(",", ""),
                                totalbiayarumahtangga = et_totalbiayarumahtangga.getText().toString().replaceAll(",", ""),
                                pendapatanbersih = et_pendapatanbersih.getText().toString().replaceAll(",", ""),
                                kemampuanbayar = et_kemampuanbayar.getText().toString().replaceAll(",", "");
                        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
                        // Each score stays 0 when its text matches no option, so an unmatched atap
                        // or lantai value is stored the same as the explicit (0) option.
                        Integer dinding2 = 0, atap2 = 0, lantai2 = 0;
                        // Matching needs the full option label character for character; if a label
                        // in the picker changes, the same string here must change too, or the
                        // score silently becomes 0.
                        if (dinding_v.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
                            dinding2 = 4;
                        } else if (dinding_v.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")) {
                            dinding2 = 2;
                        } else if (dinding_v.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")) {
                            dinding2 = 1;
                        }
                        if (atap_v.equals("(2) Beton/Genteng bagus/spandek")) {
                            atap2 = 2;
                        } else if (atap_v.equals("(1) Genteng biasa/seng/asbes")) {
                            atap2 = 1;
                        } else if (atap_v.equals("(0) Anyaman dedaunan/rumbia")) {
                            atap2 = 0;
                        }
                        if (lantai_v.equals("(2) Marmer/keramik/kayu jati/ulin")) {
                            lantai2 = 2;
                        } else if (lantai_v.equals("(1) Semen halus/semen kasar/bata/aci")) {
                            lantai2 = 1;
                        } else if (lantai_v.equals("(0) Tanah/kayu biasa")) {
                            lantai2 = 0;
                        }
                        ContentValues data = new ContentValues();
                        data.put("kehadiran", kehadiran);
                        data.put("menunggak", menunggak);
                        data.put("tanggungrenteng", tanggungrenteng);
                        data.put("dinding", dinding2);
                        data.put("atap", atap2);
                        data.put("lantai", lantai2);
                        data.put("kondisiasetnonpro", kondisiasetnonpro);
                        data.put("totalasetnonpro", totalasetnonpro);
                        data.put("adalembaga", adalembaga);
                        data.put("namalembaga", namalembaga);
                        data.put("pinjamanlembagalain", pinjamanlembagalain);
                        data.put("proyeksilunaslembagalain", proyeksilunaslembagalain);
                        data.put("catatan", catatan);
                        data.put("pendapatansuami", pendapatansuami);
                        data.put("pendapatanistri", pendapatanistri);
                        data.put("pendapatanlain", pendapatanlain);
                        data.put("biayarumahtangga", biayarumahtangga);
                        data.put("biayapendidikan", biayapendidikan);
                        data.put("biayalain", biayalain);
                        data.put("angsurankomida", angsurankomida);
                        data.put("angsuranlain", angsuranlain);
                        data.put("totalpendapatanrumahtangga", totalpendapatanrumahtangga);
                        data.put("totalbiayarumahtangga", totalbiayarumahtangga);
                        data.put("pendapatanbersih", pendapatanbersih);
                        data.put("kemampuanbayar", kemampuanbayar);
                        ContentValues dataxx = new ContentValues();
                        // String concatenation writes the word null for a coordinate that was
                        // never set.
                        dataxx.put("lokasi_capres", latitude_ + "," + longitude_);
                        // Only the pengajuan update's affected-row count decides the result
                        // message; the lokasi_pen update's count is not checked.
                        int update = database_mdismo.update("pengajuan", data, "id = ?", new String[]{String.valueOf(kode_pengajuan)});
                        database_mdismo.update("lokasi_pen", dataxx, "id = ?", new String[]{String.valueOf(kode_pengajuan)});
                        // Closed before any dialog is shown, so later code does not find the
                        // connection open.
                        database_mdismo.close();
                        if (update > 0) {
                            dialog = new CustomDialog(agt_transfer.this, "Berhasil", "Data form capres sudah disimpan ");
                            dialog.show();
                            // After a successful save the form and its toggle button are hidden
                            // and adadata is set to "ada", so the form cannot be opened again on
                            // this screen.
                            lyt_form_capres.setVisibility(View.GONE);
                            ((ImageButton) findViewById(R.id.tomformcap)).setVisibility(View.GONE);
                            adadata = "ada";
                        } else {
                            dialog = new CustomDialog(agt_transfer.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                            dialog.show();
                        }
                    }
                });
        // A null listener makes "Batal" just dismiss the dialog, with nothing read or written.
        builder.setNegativeButton("Batal", null);
        builder.show();
    }

}
