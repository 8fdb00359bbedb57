/*
 * The member transaction screen, stored in the local SQLite file md.db. load_data reads the
 * member's loans from dailyloan and today's savings rows from dailysaving, together with what trx,
 * pelunasan, keluar and renteng already hold. tampilkan then rebuilds the rows and totals from
 * those lists. The instalment, settlement, savings, auto-pay and exit saves write to the database
 * and then call load_data again, so the lists mirror stored rows. simpan_trx keeps one trx row per
 * generated id and logs each changed amount to logtrx. Back and home both return hitung_total's
 * sum with posisi.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import id.co.ixvonex.mdismojava.model.ListSimpananKeluar;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Transaksi satu anggota di pertemuan center (dibuka center, request 111): bayar angsuran (trx
 * LOAN per pinjaman), setor / tarik simpanan (satu trx per rekening), bayar otomatis, pelunasan,
 * tanggung renteng, anggota keluar beserta alasannya, dan cek lokasi D2D. Kembali ke center
 * membawa "total" (transaksi anggota hari ini, dihitung seperti center) dan "posisi".
 */
public class agt extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Shared handle that each method opens and closes itself; angka, simpan_trx and catat_log do
     * not open it and need it already open when they are called.
     */
    SQLiteDatabase database_mdismo;
    String DB_NAME = "md.db";
    private SharedPreferences preferences;

    /**
     * Filled from the launching intent's extras; posisi is not used on this screen and is only
     * passed back in the result.
     */
    String clientid_detil, clientname_detil, cabang_agt, center_agt, group_agt, posisi;
    /**
     * Read from SharedPreferences in onCreate, with an empty string when a key is missing. fDate
     * is the day used in every date filter and generated id.
     */
    String kode_cabang, nik, nik_st, fDate;

    /**
     * Cleared and refilled by each load_data. tampilkan makes one clickable row per element, and
     * each row's lambda holds that element.
     */
    private final List<Pinjaman> pinjaman = new ArrayList<>();
    private final List<Simpanan> simpanan = new ArrayList<>();
    /**
     * Set by bayar_simpanan just before its dialog opens and read back by onSimpanSimpananClick,
     * which receives only the screen and the dialog.
     */
    private Simpanan simpananDipilih;
    /**
     * Kept so tanya_alasan_keluar can dismiss the exit dialog; that dismissal also closes the
     * dialog's own database handle through its dismiss listener.
     */
    private Dialog dialogKeluar;
    private MapView mapView;

    private static final String URL_D2D = "http://203.0.113.10:8585/api/d2d";

    /**
     * Offered as the choices of pilih_alasan_d2d; the chosen text itself, not its index, travels
     * on as the alasan extra.
     */
    private static final String[] LIST_ALASAN_D2D = {
            "Hanya Pencatatan", "Anggota PAR",
            "Bermasalah dengan Ketua Center", "Bermasalah dengan Anggota Center",
            "Bermasalah dengan Suami / Keluarga", "Malas ke Center"
    };

    // kotak centang alasan keluar dan kolom auto_alasan_keluar-nya; indeks = kind CheckedChangeListener
    private static final int[] ID_ALASAN = {
            R.id.meninggal, R.id.sakit, R.id.bangkrut, R.id.tidakbutuh, R.id.tidaksenangperaturan,
            R.id.rugi, R.id.tidaksenangproduk, R.id.dapatpinjamanbesar, R.id.tidaksenangpelayanan,
            R.id.dimintakeluarkelompok, R.id.kelompokbubar, R.id.konflikanggota, R.id.konflikketua,
            R.id.tidaknyamandikelompok, R.id.tidakhadirdicenter, R.id.pindahrumah, R.id.butuhuang,
            R.id.tkw, R.id.lembagalain, R.id.bermasalahdicenter, R.id.tidakizinsuami, R.id.kabur,
            R.id.bermasalahdiangsuran
    };
    /**
     * auto_alasan_keluar columns in the same order as ID_ALASAN: element i of both arrays is the
     * same reason, so the two must keep equal length and order (23 each).
     */
    private static final String[] KOLOM_ALASAN = {
            "MeninggalDunia", "Sakit", "Bankrut", "TidakButuhPinjaman", "TidakSenangPeraturan",
            "Rugi", "TidakSenangProduk", "PinjamanLebihBesar", "TidakSenangPelayanan",
            "MintaKeluar", "Bubar", "KonflikAnggota", "KonflikKetua",
            "TidakNyaman", "TidakHadir", "PindahRumah", "ButuhUang",
            "KerjaKeluarNegeri", "PinjamanLembagaLain", "MasalahKehadiran", "TidakAdaIjinSuami", "PindahAlamat",
            "MasalahAngsuran"
    };

    /**
     * One loan as shown. angsuran is principal due plus nisbah due; bayar is today's LOAN amount
     * already in trx; lunas is true when pelunasan has a row for fDate.
     */
    static class Pinjaman {
        String loanno, productid, productname;
        int angsuran, sisaPokok, sisaNisbah, bayar;
        boolean lunas;
    }

    /**
     * One savings account. balance and saldo come from balance and balanceavailable, setoran is
     * the deposit due, and jenis comes from jenisSimpanan. setor and tarik are today's stored trx
     * value and withdrawal, or 0 when there is no row.
     */
    static class Simpanan {
        String accountno, productid, productname, jenis;
        int balance, saldo, setoran, setor, tarik;
    }

    /**
     * Expects the launching intent to carry extras; string extras that are absent are stored as
     * null and shown as such.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agt);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();
        clientid_detil = extras.getString("clientid_detil");
        clientname_detil = extras.getString("clientname_detil");
        cabang_agt = extras.getString("cabang_agt");
        center_agt = extras.getString("center_agt");
        group_agt = extras.getString("group_agt");
        posisi = extras.getString("posisi");
        nik = preferences.getString("nik_staff_lapang", "");
        nik_st = preferences.getString("nik", "");
        kode_cabang = preferences.getString("cab_staff_lapang", "");
        fDate = preferences.getString("tgl_sinkron", "");

        setSupportActionBar((androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Transaksi Anggota");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.nama_agt)).setText(clientname_detil);
        ((TextView) findViewById(R.id.nomoragt)).setText(clientid_detil + " | " + group_agt + " | " + center_agt);
        ((TextView) findViewById(R.id.tahun_masuk)).setText("Gabung : " + extras.getString("joindate"));
        ((TextView) findViewById(R.id.ktp)).setText("KTP : " + extras.getString("ktp"));
        ((TextView) findViewById(R.id.nohpagt)).setText("HP : " + extras.getString("phone"));

        findViewById(R.id.autobayar).setOnClickListener(v -> bayar_auto());
        findViewById(R.id.lokasitom).setOnClickListener(v -> cek_lokasi());
        // The exit button gets ClickListener kind 0; the same listener type with kind 1 is used
        // later for the exit dialog's save button.
        findViewById(R.id.keluartom).setOnClickListener(new ClickListener(this, 0));
        findViewById(R.id.btn_penarikan_khusus).setOnClickListener(v -> penarikan_khusus());

        load_data();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads when the user comes back from another activity, so rows written there or in the
        // meantime appear without reopening this screen.
        load_data();
    }

    /** Penarikan simpanan khusus anggota ini (simpanan dipakai membayar angsuran). */
    private void penarikan_khusus() {
        // Only identity and location fields are passed; no amounts are handed over.
        Intent intent = new Intent(this, penarikan_khusus.class);
        intent.putExtra("clientid_detil", clientid_detil);
        intent.putExtra("clientname_detil", clientname_detil);
        intent.putExtra("cabang_agt", cabang_agt);
        intent.putExtra("center_agt", center_agt);
        intent.putExtra("group_agt", group_agt);
        intent.putExtra("kode_cabang", kode_cabang);
        startActivity(intent);
    }

    // ============================ DATA ============================
    private void load_data() {
        // Clearing first keeps repeated calls from onRestart and the save methods from piling up
        // duplicate entries.
        pinjaman.clear();
        simpanan.clear();
        // The angka calls inside both loops reuse this handle, so it stays open until the last
        // count and is closed only before tampilkan.
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // group by a.loanno leaves one row per loan even if dailyloan holds several for it. ifnull
        // turns missing amounts into 0, and an unknown product shows its id as its name.
        Cursor c = database_mdismo.rawQuery("select a.loanno, a.productid, ifnull(b.productname, a.productid), "
                + "ifnull(a.principaldue,0) + ifnull(a.nishbahdue,0), ifnull(a.osprincipal,0), ifnull(a.osnishbah,0) "
                + "from dailyloan a left join productloan b on a.productid = b.productid "
                + "where a.clientid = ? group by a.loanno order by a.loanno", new String[]{clientid_detil});
        while (c.moveToNext()) {
            Pinjaman p = new Pinjaman();
            p.loanno = c.getString(0);
            p.productid = c.getString(1);
            p.productname = c.getString(2);
            p.angsuran = c.getInt(3);
            p.sisaPokok = c.getInt(4);
            p.sisaNisbah = c.getInt(5);
            // Sums over the one id built for this loan, member and fDate, giving 0 when nothing
            // has been saved today.
            p.bayar = angka("select ifnull(sum(value),0) from trx where id = ?", idTrxPinjaman(p.loanno));
            p.lunas = angka("select count(*) from pelunasan where tgl = ? and clientid = ? and loanno = ?",
                    fDate, clientid_detil, p.loanno) > 0;
            pinjaman.add(p);
        }
        c.close();

        // Only rows whose tanggal falls on fDate are read; when dailysaving has no row for this
        // day, the savings list stays empty.
        Cursor s = database_mdismo.rawQuery("select a.accountno, a.productid, ifnull(b.productname, a.productid), "
                + "ifnull(a.balance,0), ifnull(a.balanceavailable,0), ifnull(a.deposit,0) "
                + "from dailysaving a left join productsaving b on a.productid = b.productid "
                + "where a.clientid = ? and date(a.tanggal) = ? order by a.productid", new String[]{clientid_detil, fDate});
        while (s.moveToNext()) {
            Simpanan sv = new Simpanan();
            sv.accountno = s.getString(0);
            sv.productid = s.getString(1);
            sv.productname = s.getString(2);
            sv.jenis = jenisSimpanan(sv.productid);
            // Products that jenisSimpanan does not map get an empty jenis and are skipped, so they
            // are never shown or paid here.
            if (sv.jenis.isEmpty()) continue;
            sv.balance = s.getInt(3);
            sv.saldo = s.getInt(4);
            sv.setoran = s.getInt(5);
            // The first trx row for this product's id, if any, supplies the stored deposit and
            // withdrawal.
            Cursor t = database_mdismo.rawQuery("select ifnull(value,0), ifnull(withdrawal,0) from trx where id = ?",
                    new String[]{idTrxSimpanan(sv)});
            if (t.moveToFirst()) {
                sv.setor = t.getInt(0);
                sv.tarik = t.getInt(1);
            }
            t.close();
            simpanan.add(sv);
        }
        s.close();

        // renteng has no date filter: any 'Iya' row for the member keeps the box checked.
        boolean sudahKeluar = angka("select count(*) from keluar where tgl = ? and clientid = ?", fDate, clientid_detil) > 0;
        boolean renteng = angka("select count(*) from renteng where clientid = ? and ket = 'Iya'", clientid_detil) > 0;
        // Closed before tampilkan because hitung_total reopens database_mdismo itself and closes
        // it again.
        database_mdismo.close();

        tampilkan(sudahKeluar, renteng);
    }

    private void tampilkan(boolean sudahKeluar, boolean renteng) {
        LinearLayout boxPinjaman = findViewById(R.id.layoutpinj);
        LinearLayout boxSimpanan = findViewById(R.id.linearsimp);
        // Removing old views first makes each reload replace the rows instead of appending new
        // ones below the old.
        boxPinjaman.removeAllViews();
        boxSimpanan.removeAllViews();

        for (Pinjaman p : pinjaman) {
            String teks = p.productname + " (" + p.loanno + ")\nAngsuran : " + getFormatedAmount(p.angsuran)
                    + "  |  Sisa : " + getFormatedAmount(p.sisaPokok + p.sisaNisbah)
                    + "\nBayar hari ini : " + getFormatedAmount(p.bayar) + (p.lunas ? "  |  LUNAS" : "");
            boxPinjaman.addView(baris(teks, v -> bayar_cicilan(p)));
        }
        for (Simpanan sv : simpanan) {
            String teks = sv.productname + " (" + sv.accountno + ")\nSaldo : " + getFormatedAmount(sv.saldo)
                    + "\nSetor : " + getFormatedAmount(sv.setor) + "  |  Tarik : " + getFormatedAmount(sv.tarik);
            boxSimpanan.addView(baris(teks, v -> bayar_simpanan(sv)));
        }

        // Totals are recomputed from the database rather than from the lists, so they match the
        // figure kembali returns.
        int[] total = hitung_total();
        ((TextView) findViewById(R.id.total_bayar_pinjaman)).setText("Cicilan : " + getFormatedAmount(total[0]));
        ((TextView) findViewById(R.id.total_bayar_simpanan)).setText("Simpanan : " + getFormatedAmount(total[1]));
        ((TextView) findViewById(R.id.totalkudbay)).setText("Total : " + getFormatedAmount(total[0] + total[1]));
        ((TextView) findViewById(R.id.keluart)).setText(sudahKeluar ? "Anggota sudah dikeluarkan hari ini" : "");

        CheckBox cbRenteng = findViewById(R.id.strenteng);
        // Detaching the listener before setChecked keeps the restored state from calling
        // simpan_renteng and writing a row on every reload.
        cbRenteng.setOnCheckedChangeListener(null);
        cbRenteng.setChecked(renteng);
        cbRenteng.setOnCheckedChangeListener((button, checked) -> simpan_renteng(checked));
    }

    /**
     * Plain TextViews built in code; the padding values are pixels, not density-independent units.
     */
    private View baris(String teks, View.OnClickListener klik) {
        TextView t = new TextView(this);
        t.setText(teks);
        t.setPadding(8, 16, 8, 16);
        t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        t.setOnClickListener(klik);
        return t;
    }

    /**
     * Total transaksi anggota hari ini seperti center menjumlahkannya: [0] = DNR + cicilan +
     * pelunasan, [1] = simpanan (setor - tarik per jenis; kalau anggota keluar, penarikan keluar
     * menggantikan jenis rekeningnya).
     */
    int[] hitung_total() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        // The DNR and pelunasan sums filter only by day and member, the LOAN sum also by cabang
        // and center. Example: DNR 5,000, LOAN trx 50,000 and no settlement give cicilan 55,000.
        int cicilan = angka("select ifnull(sum(dnr),0) from dnr where date(tanggal) = ? and clientid = ?", fDate, clientid_detil)
                + angka("select ifnull(sum(value),0) from trx where tgl = ? and cabang = ? and center = ? and jenis = 'LOAN' and clientid = ?",
                fDate, cabang_agt, center_agt, clientid_detil)
                + angka("select ifnull(sum(pokok + nisbah),0) from pelunasan where tgl = ? and clientid = ?", fDate, clientid_detil);

        HashMap<String, Integer> perJenis = new HashMap<>();
        // Each savings trx row yields value minus withdrawal. Example: a WAJIB row with 10,000 in
        // and 3,000 out yields 7,000.
        Cursor c = database_mdismo.rawQuery("select jenis, ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) from trx where tgl = ? "
                + "and jenis in ('POKOK','WAJIB','SUKARELA','PENSIUN','HARIRAYA','KHUSUS','QURBAN','SIPADAN') and clientid = ?",
                new String[]{fDate, clientid_detil});
        while (c.moveToNext()) {
            // Keyed by jenis: if two rows share a jenis, the later one read replaces the earlier
            // in the map instead of adding to it.
            perJenis.put(c.getString(0), c.getInt(1));
        }
        c.close();
        // After an exit today, every savings jenis whose account has a keluar row is replaced by
        // the negative exit amount. Example: WAJIB trx 7,000 and keluar penarikan 20,000 make
        // WAJIB -20,000. POKOK's product id is not in the list, so its trx figure is kept.
        if (angka("select count(idkeluar) from keluar where tgl = ? and clientid = ?", fDate, clientid_detil) > 0) {
            Cursor k = database_mdismo.rawQuery("select a.productid, ifnull(b.penarikan,0) from dailysaving a "
                    + "inner join keluar b on a.accountno = b.accountno and b.tgl = ? "
                    + "where date(a.tanggal) = ? and a.clientid = ? "
                    + "and a.productid in ('002.0001','002.0003','002.0004','002.0007','002.0008','002.0009','002.0010')",
                    new String[]{fDate, fDate, clientid_detil});
            while (k.moveToNext()) {
                perJenis.put(jenisSimpanan(k.getString(0)), k.getInt(1) * -1);
            }
            k.close();
        }
        database_mdismo.close();
        int sim = 0;
        // Example: WAJIB -20,000 and SUKARELA 5,000 give sim -15,000, and the caller receives
        // cicilan plus that.
        for (Integer v : perJenis.values()) sim += v;
        return new int[]{cicilan, sim};
    }

    /**
     * Back and home both end here, returning RESULT_OK with a freshly computed cicilan plus
     * simpanan and the unchanged posisi.
     */
    private void kembali() {
        int[] total = hitung_total();
        Intent data = new Intent();
        data.putExtra("total", total[0] + total[1]);
        data.putExtra("posisi", posisi);
        setResult(RESULT_OK, data);
        finish();
    }

    // ============================ CICILAN & PELUNASAN ============================
    private void bayar_cicilan(Pinjaman p) {
        final Dialog dialog = buatDialog(R.layout.dialog_bayar_cicilan);
        ((TextView) dialog.findViewById(R.id.kode_pinjaman)).setText(p.loanno);
        ((TextView) dialog.findViewById(R.id.productname)).setText(p.productname);
        ((TextView) dialog.findViewById(R.id.harusbayar)).setText("Angsuran : " + getFormatedAmount(p.angsuran));
        ((TextView) dialog.findViewById(R.id.sisa_angsuran_pokok)).setText("Sisa pokok : " + getFormatedAmount(p.sisaPokok));
        ((TextView) dialog.findViewById(R.id.sisa_angsuran_nishbah)).setText("Sisa nisbah : " + getFormatedAmount(p.sisaNisbah));
        final EditText jumlah = dialog.findViewById(R.id.jumlah_angsuran);
        // Prefills today's stored amount when there is one, otherwise the instalment due.
        jumlah.setText(String.valueOf(p.bayar > 0 ? p.bayar : p.angsuran));
        // The dialog stays open when simpan_cicilan refuses the amount, so the entry can be
        // corrected in place.
        dialog.findViewById(R.id.bt_save).setOnClickListener(v -> {
            if (simpan_cicilan(p, bacaAngka(jumlah))) dialog.dismiss();
        });
        dialog.findViewById(R.id.tombolpelunasan).setOnClickListener(v -> {
            dialog.dismiss();
            tanya_lunas(p);
        });
        dialog.findViewById(R.id.bt_batal).setOnClickListener(v -> dialog.dismiss());
        tampil(dialog);
    }

    /**
     * Refuses a loan settled today and any amount above outstanding principal plus nisbah.
     * Example: sisaPokok 400,000 and sisaNisbah 40,000 allow up to 440,000. An amount of 0 passes
     * and makes simpan_trx delete today's row.
     */
    boolean simpan_cicilan(Pinjaman p, int jumlah) {
        if (p.lunas) {
            new CustomDialog(this, "Maaf", "Pinjaman " + p.loanno + " sudah dilunasi hari ini").show();
            return false;
        }
        if (jumlah > p.sisaPokok + p.sisaNisbah) {
            new CustomDialog(this, "Maaf", "Pembayaran melebihi sisa pinjaman " + getFormatedAmount(p.sisaPokok + p.sisaNisbah)).show();
            return false;
        }
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        // simpan_trx relies on the open handle, so the database is opened just before the call and
        // closed right after.
        simpan_trx(idTrxPinjaman(p.loanno), p.loanno, "LOAN", jumlah, 0);
        database_mdismo.close();
        load_data();
        return true;
    }

    private void tanya_lunas(Pinjaman p) {
        final Dialog dialog = buatDialog(R.layout.dialog_lunas);
        ((TextView) dialog.findViewById(R.id.kode_pinjaman)).setText(p.productname + " (" + p.loanno + ")");
        ((TextView) dialog.findViewById(R.id.pokokn)).setText("Pokok : " + getFormatedAmount(p.sisaPokok));
        ((TextView) dialog.findViewById(R.id.nishbahn)).setText("Nisbah : " + getFormatedAmount(p.sisaNisbah));
        ((TextView) dialog.findViewById(R.id.pelunasan)).setText("Pelunasan : " + getFormatedAmount(p.sisaPokok + p.sisaNisbah));
        dialog.findViewById(R.id.bt_save).setOnClickListener(v -> {
            simpan_lunas(p, true);
            dialog.dismiss();
        });
        View hapus = dialog.findViewById(R.id.bt_delete);
        // Delete is shown only for a loan already settled today; it calls simpan_lunas with false,
        // which removes the pelunasan row and leaves trx alone.
        hapus.setVisibility(p.lunas ? View.VISIBLE : View.GONE);
        hapus.setOnClickListener(v -> {
            simpan_lunas(p, false);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.bt_batal).setOnClickListener(v -> dialog.dismiss());
        tampil(dialog);
    }

    /** Pelunasan = sisa pokok + sisa nisbah; angsuran pinjaman itu hari ini dihapus. */
    void simpan_lunas(Pinjaman p, boolean lunas) {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        database_mdismo.beginTransaction();
        try {
            // Any earlier settlement for this loan and day is deleted first, so saving twice
            // leaves a single row.
            database_mdismo.delete("pelunasan", "tgl = ? and clientid = ? and loanno = ?", new String[]{fDate, clientid_detil, p.loanno});
            if (lunas) {
                ContentValues values = new ContentValues();
                // Joins loan, branch, center, member and day into one id, with '/' in the loan and
                // member numbers replaced by '-'.
                values.put("idpln", "PLN_" + p.loanno.replace("/", "-") + "_" + cabang_agt + "_" + center_agt + "_"
                        + clientid_detil.replace("/", "-") + "_" + fDate);
                values.put("tgl", fDate);
                values.put("cab", cabang_agt);
                values.put("cen", center_agt);
                values.put("nikof", nik);
                values.put("clientid", clientid_detil);
                values.put("loanno", p.loanno);
                values.put("pokok", p.sisaPokok);
                values.put("nisbah", p.sisaNisbah);
                database_mdismo.insert("pelunasan", null, values);
                // A zero LOAN trx makes simpan_trx delete today's instalment row, so hitung_total
                // does not count the same payment both as instalment and as settlement.
                simpan_trx(idTrxPinjaman(p.loanno), p.loanno, "LOAN", 0, 0);
            }
            // The pelunasan insert, the trx delete and its logtrx rows commit together or are all
            // rolled back.
            database_mdismo.setTransactionSuccessful();
        } finally {
            database_mdismo.endTransaction();
            database_mdismo.close();
        }
        load_data();
    }

    // ============================ SIMPANAN ============================
    private void bayar_simpanan(Simpanan sv) {
        simpananDipilih = sv;
        final Dialog dialog = buatDialog(R.layout.dialog_bayar_simpanan);
        ((TextView) dialog.findViewById(R.id.kode_simpanan)).setText(sv.accountno);
        ((TextView) dialog.findViewById(R.id.nama_simpanan)).setText(sv.productname);
        ((TextView) dialog.findViewById(R.id.saldo)).setText("Saldo : " + getFormatedAmount(sv.saldo));
        ((EditText) dialog.findViewById(R.id.depo)).setText(String.valueOf(sv.setor > 0 || sv.tarik > 0 ? sv.setor : sv.setoran));
        ((EditText) dialog.findViewById(R.id.wd)).setText(String.valueOf(sv.tarik));
        dialog.findViewById(R.id.bt_save).setOnClickListener(new AprovalImageClickListener(7, this, dialog));
        dialog.findViewById(R.id.bt_batal).setOnClickListener(v -> dialog.dismiss());
        tampil(dialog);
    }

    /**
     * Reads deposit and withdrawal from the dialog fields and the account from simpananDipilih;
     * the dialog closes only when the save is accepted.
     */
    static void onSimpanSimpananClick(agt screen, Dialog dialog, View view) {
        if (screen.simpan_simpanan(screen.simpananDipilih,
                bacaAngka(dialog.findViewById(R.id.depo)), bacaAngka(dialog.findViewById(R.id.wd)))) {
            dialog.dismiss();
        }
    }

    /**
     * Withdrawals must leave at least 2,000. Example: saldo 10,000 allows up to 8,000; asking
     * 9,000 is refused. A deposit with no withdrawal skips both checks.
     */
    boolean simpan_simpanan(Simpanan sv, int setor, int tarik) {
        if (tarik > 0 && sv.jenis.equals("POKOK")) {
            new CustomDialog(this, "Maaf", "Simpanan pokok tidak bisa ditarik").show();
            return false;
        }
        if (tarik > 0 && sv.saldo - tarik < 2000) {
            // Math.max keeps the amount shown at 0 when saldo is already below 2,000.
            new CustomDialog(this, "Maaf", "Sisa saldo minimal 2,000. Bisa ditarik : " + getFormatedAmount(Math.max(sv.saldo - 2000, 0))).show();
            return false;
        }
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        // Deposit and withdrawal share one trx row per product and day; both at 0 delete it.
        simpan_trx(idTrxSimpanan(sv), sv.accountno, sv.jenis, setor, tarik);
        database_mdismo.close();
        load_data();
        return true;
    }

    // ============================ BAYAR OTOMATIS ============================
    private void bayar_auto() {
        int cicilan = 0;
        int setoran = 0;
        // The preview uses the same per-loan amount as simpan_auto: the instalment capped at what
        // is left. Example: angsuran 50,000 with 30,000 outstanding adds 30,000.
        for (Pinjaman p : pinjaman) if (!p.lunas) cicilan += Math.min(p.angsuran, p.sisaPokok + p.sisaNisbah);
        // Counts every account's setoran, while simpan_auto writes only those above 0; the totals
        // agree because zeros add nothing.
        for (Simpanan sv : simpanan) setoran += sv.setoran;
        final Dialog dialog = buatDialog(R.layout.dialog_bayar_auto);
        ((TextView) dialog.findViewById(R.id.e_cicilan)).setText("Cicilan : " + getFormatedAmount(cicilan));
        ((TextView) dialog.findViewById(R.id.e_simpanan)).setText("Simpanan : " + getFormatedAmount(setoran));
        ((TextView) dialog.findViewById(R.id.total)).setText("Total : " + getFormatedAmount(cicilan + setoran));
        dialog.findViewById(R.id.bayar).setOnClickListener(v -> {
            simpan_auto();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.bt_batal).setOnClickListener(v -> dialog.dismiss());
        tampil(dialog);
    }

    /** Angsuran tiap pinjaman yang belum lunas dan setoran tiap simpanan (tarikan tetap). */
    void simpan_auto() {
        // Overwrites amounts typed earlier today for every unsettled loan and every account with
        // setoran above 0, keeping each stored withdrawal; accounts with setoran 0 keep their
        // rows.
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        // A single transaction, so a failure part way leaves none of the loans or accounts
        // written.
        database_mdismo.beginTransaction();
        try {
            for (Pinjaman p : pinjaman) {
                if (!p.lunas) simpan_trx(idTrxPinjaman(p.loanno), p.loanno, "LOAN", Math.min(p.angsuran, p.sisaPokok + p.sisaNisbah), 0);
            }
            for (Simpanan sv : simpanan) {
                if (sv.setoran > 0) simpan_trx(idTrxSimpanan(sv), sv.accountno, sv.jenis, sv.setoran, sv.tarik);
            }
            database_mdismo.setTransactionSuccessful();
        } finally {
            database_mdismo.endTransaction();
            database_mdismo.close();
        }
        load_data();
    }

    // ============================ TRX ============================
    private String idTrxPinjaman(String loanno) {
        // One id per loan, branch, center, member and day, so every save for that loan on one day
        // targets the same trx row.
        return "LOAN_" + loanno.replace("/", "-") + "_" + cabang_agt + "_" + center_agt + "_"
                + clientid_detil.replace("/", "-") + "_" + fDate;
    }

    /** Sama dengan id rekening simpanan yang dipakai QR bersama dan penarikan khusus. */
    private String idTrxSimpanan(Simpanan sv) {
        // Built from jenis and productid with its dots removed, not from accountno, so the id is
        // per product, member and day.
        return "8" + sv.jenis + "_" + sv.productid.replace(".", "") + "_" + cabang_agt + "_" + center_agt + "_"
                + clientid_detil.replace("/", "-") + "_" + fDate;
    }

    /**
     * Returns an empty string for any other id, including null, and load_data skips such accounts.
     */
    static String jenisSimpanan(String productid) {
        if ("002.0001".equals(productid)) return "WAJIB";
        if ("002.0003".equals(productid)) return "SUKARELA";
        if ("002.0004".equals(productid)) return "PENSIUN";
        if ("002.0007".equals(productid)) return "HARIRAYA";
        if ("002.0008".equals(productid)) return "KHUSUS";
        if ("002.0009".equals(productid)) return "QURBAN";
        if ("002.0010".equals(productid)) return "SIPADAN";
        if ("002.0005".equals(productid)) return "POKOK";
        return "";
    }

    /** Satu baris trx per id (database_mdismo harus terbuka); nilai nol menghapus baris. */
    private void simpan_trx(String id, String accountno, String jenis, int value, int withdrawal) {
        int dariValue = 0;
        int dariTarik = 0;
        // Previous amounts are read before writing so that only the parts that changed are logged.
        Cursor c = database_mdismo.rawQuery("select ifnull(value,0), ifnull(withdrawal,0) from trx where id = ?", new String[]{id});
        if (c.moveToFirst()) {
            dariValue = c.getInt(0);
            dariTarik = c.getInt(1);
        }
        c.close();

        // Both at 0 delete the row instead of storing an empty one; deleting a row that does not
        // exist changes nothing.
        if (value == 0 && withdrawal == 0) {
            database_mdismo.delete("trx", "id = ?", new String[]{id});
        } else {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("tgl", fDate);
            values.put("cabang", cabang_agt);
            values.put("center", center_agt);
            values.put("groupid", group_agt);
            values.put("clientid", clientid_detil);
            values.put("accountno", accountno);
            values.put("nik", nik);
            values.put("jenis", jenis);
            // The member's nourut from geser, or 0 when geser has no row for the member.
            values.put("urutan", angka("select nourut from geser where clientid = ?", clientid_detil));
            values.put("value", value);
            values.put("withdrawal", withdrawal);
            values.put("lat", preferences.getString("lat", ""));
            values.put("long", preferences.getString("long", ""));
            values.put("inputer", nik_st);
            // CONFLICT_REPLACE replaces a row that clashes on a table constraint instead of
            // failing the insert.
            database_mdismo.insertWithOnConflict("trx", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Deposit changes are logged with a null aksi and withdrawal changes with 'WD'. Example:
        // 10,000/0 changed to 15,000/0 writes one row from 10,000 to 15,000.
        if (dariValue != value) catat_log(accountno, jenis, null, dariValue, value);
        if (dariTarik != withdrawal) catat_log(accountno, jenis, "WD", dariTarik, withdrawal);
    }

    private void catat_log(String accountno, String jenis, String aksi, int dari, int ke) {
        ContentValues values = new ContentValues();
        // Log time is the device clock at the moment of saving, not fDate.
        values.put("tanggal", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        values.put("officercode", nik);
        values.put("cab", cabang_agt);
        values.put("center", center_agt);
        values.put("clientid", clientid_detil);
        values.put("accountno", accountno);
        values.put("jenis", jenis);
        values.put("aksi", aksi);
        values.put("dari", dari);
        values.put("ke", ke);
        values.put("lat", preferences.getString("lat", ""));
        values.put("long", preferences.getString("long", ""));
        database_mdismo.insert("logtrx", null, values);
    }

    // ============================ TANGGUNG RENTENG ============================
    void simpan_renteng(boolean renteng) {
        // Runs from the checkbox listener without reloading; tanggal is stored, while load_data
        // counts 'Iya' rows for the member with no date filter.
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("cab", cabang_agt);
        values.put("cen", center_agt);
        values.put("clientid", clientid_detil);
        values.put("ket", renteng ? "Iya" : "Tidak");
        values.put("tanggal", fDate);
        database_mdismo.insertWithOnConflict("renteng", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database_mdismo.close();
    }

    // ============================ ANGGOTA KELUAR ============================
    static void handleExitDialogClick(agt screen, View view) {
        // These static entry points take the screen as a parameter and only forward to the
        // matching instance methods.
        screen.tanya_keluar();
    }

    static void onDialogKeluarClicked(agt screen, View view) {
        screen.tanya_alasan_keluar();
    }

    /** Rekening simpanan anggota ke auto_agt_keluar, lalu daftar penarikannya (bisa diubah). */
    void tanya_keluar() {
        // A local handle that stays open while the exit dialog is shown; the item listener and the
        // total share it, and the dismiss listener closes it.
        final SQLiteDatabase db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        List<ListSimpananKeluar> items = new ArrayList<>();
        // The member's draft rows are rebuilt each time the dialog opens, from the current savings
        // list.
        db.delete("auto_agt_keluar", "clientid = ?", new String[]{clientid_detil});
        for (Simpanan sv : simpanan) {
            // The default withdrawal is the whole available balance, unless a keluar row saved
            // today already holds an amount for this account.
            int tarik = sv.saldo;
            Cursor k = db.rawQuery("select ifnull(penarikan,0) from keluar where tgl = ? and clientid = ? and accountno = ?",
                    new String[]{fDate, clientid_detil, sv.accountno});
            if (k.moveToFirst()) tarik = k.getInt(0);
            k.close();
            ContentValues values = new ContentValues();
            values.put("clientid", clientid_detil);
            values.put("accno", sv.accountno);
            values.put("prodid", sv.productid);
            values.put("prodname", sv.productname);
            values.put("balance", sv.balance);
            values.put("withdrawal", tarik);
            db.insert("auto_agt_keluar", null, values);
            items.add(new ListSimpananKeluar(clientid_detil, sv.accountno, sv.productid, sv.productname,
                    getFormatedAmount(sv.balance), getFormatedAmount(tarik)));
        }

        dialogKeluar = buatDialog(R.layout.dialog_agt_keluar);
        ((TextView) dialogKeluar.findViewById(R.id.nama_agt)).setText(clientname_detil);
        TextView total = dialogKeluar.findViewById(R.id.dana_keluar);
        RecyclerView recyclerView = dialogKeluar.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AdapterListSimpananKeluar adapter = new AdapterListSimpananKeluar(this, items, 0);
        adapter.setOnItemClickListener(new SimpananKeluarItemListener(this, db, total));
        recyclerView.setAdapter(adapter);
        // Called once directly for the starting sum; the item listener is given the same db and
        // label so it can show the sum again.
        tampilkanTotalPenarikanKeluar(this, db, total, null, null, 0);
        dialogKeluar.findViewById(R.id.bt_save).setOnClickListener(new ClickListener(this, 1));
        dialogKeluar.findViewById(R.id.bt_batal).setOnClickListener(v -> dialogKeluar.dismiss());
        // The database closes only on dismiss, so BATAL, back and tanya_alasan_keluar all release
        // it.
        dialogKeluar.setOnDismissListener(d -> db.close());
        tampil(dialogKeluar);
    }

    /** Jumlah penarikan keluar yang tercatat saat ini. */
    static void tampilkanTotalPenarikanKeluar(agt screen, SQLiteDatabase db, TextView label, View view, ListSimpananKeluar item, int position) {
        // Sums the draft table auto_agt_keluar rather than keluar, so edits show before they are
        // saved; the view, item and position arguments are not read.
        Cursor c = db.rawQuery("select ifnull(sum(withdrawal),0) from auto_agt_keluar where clientid = ?", new String[]{screen.clientid_detil});
        int jumlah = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        label.setText("Total penarikan : " + screen.getFormatedAmount(jumlah));
    }

    /**
     * Dismissing the exit dialog first also closes its database. Every reason starts at 0, and a
     * saved row for the member overrides those values.
     */
    void tanya_alasan_keluar() {
        dialogKeluar.dismiss();
        final ContentValues values = new ContentValues();
        for (String kolom : KOLOM_ALASAN) values.put(kolom, 0);
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Cursor c = database_mdismo.rawQuery("select * from auto_alasan_keluar where clientid = ?", new String[]{clientid_detil});
        if (c.moveToFirst()) {
            // getColumnIndexOrThrow throws when a column from KOLOM_ALASAN is missing from the
            // table.
            for (String kolom : KOLOM_ALASAN) values.put(kolom, c.getInt(c.getColumnIndexOrThrow(kolom)));
        }
        c.close();
        database_mdismo.close();

        final Dialog dialog = buatDialog(R.layout.dialog_agt_alasankeluar);
        for (int i = 0; i < ID_ALASAN.length; i++) {
            CheckBox cb = dialog.findViewById(ID_ALASAN[i]);
            // Checked for any stored value above 0.
            cb.setChecked(values.getAsInteger(KOLOM_ALASAN[i]) > 0);
            // Each box edits the shared values object; nothing is written until bt_save calls
            // simpan_keluar.
            cb.setOnCheckedChangeListener(new CheckedChangeListener(this, values, i));
        }
        dialog.findViewById(R.id.bt_save).setOnClickListener(v -> {
            simpan_keluar(values);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.bt_batal).setOnClickListener(v -> dialog.dismiss());
        tampil(dialog);
    }

    /** keluar: satu baris per rekening (penarikan dari auto_agt_keluar); alasan ke auto_alasan_keluar. */
    void simpan_keluar(ContentValues alasan) {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        database_mdismo.beginTransaction();
        try {
            // Today's keluar rows for the member are deleted before reinserting, so saving again
            // replaces them instead of adding more.
            database_mdismo.delete("keluar", "tgl = ? and clientid = ?", new String[]{fDate, clientid_detil});
            Cursor c = database_mdismo.rawQuery("select accno, ifnull(withdrawal,0) from auto_agt_keluar where clientid = ?",
                    new String[]{clientid_detil});
            while (c.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("idkeluar", "KEL_" + c.getString(0) + "_" + clientid_detil.replace("/", "-") + "_" + fDate);
                values.put("tgl", fDate);
                values.put("cab", cabang_agt);
                values.put("cen", center_agt);
                values.put("nikof", nik);
                values.put("clientid", clientid_detil);
                values.put("accountno", c.getString(0));
                // The draft amount, which hitung_total later turns into a negative savings figure
                // for the account's jenis.
                values.put("penarikan", c.getInt(1));
                database_mdismo.insert("keluar", null, values);
            }
            c.close();
            // Copies the reason flags and adds the member's keys; the row is replaced on conflict.
            ContentValues values = new ContentValues(alasan);
            values.put("clientid", clientid_detil);
            values.put("branchcode", cabang_agt);
            values.put("centerid", center_agt);
            database_mdismo.insertWithOnConflict("auto_alasan_keluar", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            database_mdismo.setTransactionSuccessful();
        } finally {
            database_mdismo.endTransaction();
            database_mdismo.close();
        }
        load_data();
        new CustomDialog(this, "Berhasil", "Ibu " + clientname_detil + " sudah dikeluarkan").show();
    }

    /**
     * Stores a checkbox state as 1 or 0 under the given column.
     */
    private static void centang(ContentValues values, String kolom, boolean checked) {
        values.put(kolom, checked ? 1 : 0);
    }

    /**
     * Each handler below sets one auto_alasan_keluar column; only values, the column name and
     * checked are used.
     */
    static void onDeceasedToggled(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "MeninggalDunia", checked);
    }

    static void onSakitChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "Sakit", checked);
    }

    static void onBankrutChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "Bankrut", checked);
    }

    static void onTidakButuhChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "TidakButuhPinjaman", checked);
    }

    static void onDissatisfiedRulesToggled(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "TidakSenangPeraturan", checked);
    }

    static void onRugiChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "Rugi", checked);
    }

    static void onDissatisfiedProductToggled(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "TidakSenangProduk", checked);
    }

    static void onPinjamanLebihBesarChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "PinjamanLebihBesar", checked);
    }

    static void onTidakSenangPelayananChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "TidakSenangPelayanan", checked);
    }

    static void onMintaKeluarChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "MintaKeluar", checked);
    }

    static void onBubarChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "Bubar", checked);
    }

    static void onKonflikAnggotaChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "KonflikAnggota", checked);
    }

    static void onKonflikKetuaChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "KonflikKetua", checked);
    }

    static void onTidakNyamanChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "TidakNyaman", checked);
    }

    static void onTidakHadirChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "TidakHadir", checked);
    }

    static void onMovedAddressToggled(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "PindahRumah", checked);
    }

    static void onButuhUangChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "ButuhUang", checked);
    }

    static void onTkwChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "KerjaKeluarNegeri", checked);
    }

    static void onLembagaLainChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "PinjamanLembagaLain", checked);
    }

    static void onMasalahKehadiranChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "MasalahKehadiran", checked);
    }

    static void onTidakIzinSuamiChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "TidakAdaIjinSuami", checked);
    }

    /**
     * The kabur box maps to PindahAlamat, the same pairing as index 21 of ID_ALASAN and
     * KOLOM_ALASAN.
     */
    static void onKaburChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "PindahAlamat", checked);
    }

    static void onBermasalahDiAngsuranChecked(agt screen, ContentValues values, CompoundButton button, boolean checked) {
        centang(values, "MasalahAngsuran", checked);
    }

    // ============================ LOKASI D2D ============================
    /** Data D2D terakhir anggota: ada → cek_lokasi_d2d, tidak ada → simpan_map (CekLokasiCallback). */
    void cek_lokasi() {
        // Query values are added through HttpUrl's builder, which encodes them; enqueue runs the
        // call off the main thread and hands the result to CekLokasiCallback with this screen.
        HttpUrl url = HttpUrl.parse(URL_D2D).newBuilder()
                .addQueryParameter("cabang", kode_cabang)
                .addQueryParameter("clientid", clientid_detil)
                .build();
        Request request = new Request.Builder().url(url).get().build();
        Net.http().newCall(request).enqueue(new CekLokasiCallback(this));
    }

    void simpan_map() {
        Peta.siapkan(this);
        final Dialog dialog = buatDialog(R.layout.dialog_simpan_map);
        mapView = dialog.findViewById(R.id.mapView);
        // A MapView in a dialog does not follow the activity's lifecycle, so onCreate, onStart and
        // onResume are forwarded here and undone in reverse order on dismiss.
        mapView.onCreate(null);
        mapView.onStart();
        mapView.onResume();
        mapView.getMapAsync(this);
        // A final copy, so the dismiss listener tears down this dialog's map even if a later
        // simpan_map reassigns mapView.
        final MapView petaDialog = mapView;
        dialog.setOnDismissListener(d -> {
            petaDialog.onPause();
            petaDialog.onStop();
            petaDialog.onDestroy();
        });
        dialog.findViewById(R.id.bt_close).setOnClickListener(v -> dialog.dismiss());
        // Saving closes the map and asks for a reason; no location is written by the code here.
        dialog.findViewById(R.id.bt_save_d2d).setOnClickListener(v -> {
            dialog.dismiss();
            pilih_alasan_d2d();
        });
        tampil(dialog);
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new MapStyleLoadedListener(this, mapboxMap, 0));
    }

    @SuppressWarnings({"MissingPermission"})
    static void onMapStyleLoaded(agt screen, MapboxMap mapboxMap, Style style) {
        if (PermissionsManager.areLocationPermissionsGranted(screen)) {
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(screen, style).build());
            locationComponent.setLocationComponentEnabled(true);
            locationComponent.setCameraMode(CameraMode.TRACKING);
            locationComponent.setRenderMode(RenderMode.COMPASS);
        } else {
            ActivityCompat.requestPermissions(screen, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    private void pilih_alasan_d2d() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pilih Alasan");
        // which is an index into LIST_ALASAN_D2D; the text at that index is what travels on.
        builder.setItems(LIST_ALASAN_D2D, (d, which) -> {
            Intent i = new Intent(this, ambil_foto_d2d.class);
            i.putExtra("id", clientid_detil);
            i.putExtra("nama", clientname_detil);
            i.putExtra("center", center_agt);
            i.putExtra("alasan", LIST_ALASAN_D2D[which]);
            startActivity(i);
        });
        builder.show();
    }

    // ============================ BANTU ============================
    private Dialog buatDialog(int layout) {
        // Dialogs made here are titleless and cancelable, so the back key also dismisses them.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        return dialog;
    }

    private void tampil(Dialog dialog) {
        dialog.show();
        // Stretches the shown dialog's window to full width with the height of its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * First column of the first row as an int, or 0 when the query returns no row; needs
     * database_mdismo open.
     */
    private int angka(String sql, String... args) {
        Cursor c = database_mdismo.rawQuery(sql, args);
        int hasil = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return hasil;
    }

    private static int bacaAngka(TextView t) {
        // Strips both ',' and '.', so '1,500' and '1.500' both read as 1500, while '1.5' becomes
        // 15. Empty text reads as 0; any other non-numeric text makes parseInt throw.
        String s = t.getText().toString().replace(",", "").replace(".", "").trim();
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    public final String getFormatedAmount(int amount) {
        // US grouping with commas, e.g. 1500000 gives 1,500,000; bacaAngka strips those commas
        // when the text is read back.
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    @Override
    public void onBackPressed() {
        // Pressing back does not call super; kembali sets the result and finishes the screen
        // itself.
        kembali();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            kembali();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
