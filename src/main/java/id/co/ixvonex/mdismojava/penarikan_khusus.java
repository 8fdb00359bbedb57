/*
 * Shows a member's unpaid loans and withdrawable savings from the local SQLite database, lets the
 * officer tick which loans to pay and which savings to draw from, and splits the payable amount
 * across the ticked loans in whole weekly installments. Every tick change reruns hitungAlokasi and
 * then updateRingkasan, which refresh the per-row texts, the summary and the single action button.
 * Saving writes withdrawal and loan-payment rows into trx and logtrx plus one penarikan_khusus row
 * whose JSON detail lists the ids it created, so a later save or delete can remove them first. Two
 * POST syncs started from onCreate replace the local config tables for allowed saving types and
 * per-branch locks, then reload the data while keeping the current ticks.
 */
package id.co.ixvonex.mdismojava;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class penarikan_khusus extends AppCompatActivity {

    /**
     * Every database open in this class uses this name, so loadData, simpan and the sync handlers
     * all read and write the same tables.
     */
    private final String DB_NAME = "md.db";

    private SharedPreferences preferences;
    private SQLiteDatabase db;

    /**
     * Member and location values come from the launching Intent in onCreate; they filter every
     * query and are built into every generated trx id.
     */
    private String clientid, clientname, cabang_agt, center_agt, group_agt, kode_cabang;
    /**
     * nik is written to trx and logtrx as the officer and nik_st to the inputer column; fDate is
     * the stored sync date used for withdrawal rows, nowDate is today's date used for loan rows,
     * and gmt is the timestamp set at save time.
     */
    private String nik, nik_st, fDate, nowDate, gmt;

    /**
     * Both lists are rebuilt from scratch by loadData; loans are kept sorted by largest debt first
     * and savings by tier, and that order drives both allocation passes.
     */
    private final List<Loan> loans = new ArrayList<>();
    private final List<Saving> savings = new ArrayList<>();

    /**
     * Results of hitungAlokasi, read by updateRingkasan, konfirmasiProses, simpan and
     * buildDetailJson, so they match the current ticks only after hitungAlokasi has run.
     */
    private int totalHutang = 0;
    private int totalTarik = 0;
    private int totalCollected = 0;
    /**
     * True when a penarikan_khusus row already exists for this member; it lets the button switch
     * to delete mode when nothing can be paid.
     */
    private boolean adaRecordTersimpan = false;
    private boolean configSimpananExists = false; // menandai apakah config simpanan tarik sudah tersinkron

    // sinkron config simpanan boleh ditarik
    private static final String URL_SYN_SIMPANAN_TARIK = "http://203.0.113.10:8585/api/sinkronsimpanantarik";

    // sinkron kunci simpanan (Wajib / Hariraya) per cabang
    private static final String URL_SYN_PK_KUNCI = "http://203.0.113.10:8585/api/sinkronpenarikankhusus";
    /**
     * Any value other than exactly "boleh" locks that saving type; loadKunciSimpanan resets both
     * to "boleh" before reading the table row for kode_cabang.
     */
    private String pkKunciWajib = "boleh";     // default terbuka bila belum tersinkron
    private String pkKunciHariraya = "boleh";

    /**
     * One unpaid loan: debt is outstanding principal plus nisbah, perMinggu is the current
     * principal plus nisbah installment, and paid is the amount hitungAlokasi assigns to it.
     */
    public static class Loan {
        String loanno, productname, productid;
        int debt, perMinggu, period;
        int paid;
        boolean selected = false;

        private Loan() {}
    }
    /**
     * One saving account that passed every filter in loadData: withdrawable is balance minus the
     * 2,000 that stays, taken is what hitungAlokasi draws from it.
     */
    public static class Saving {
        String accountno, productid, productname, jenis;
        int balance, withdrawable, taken;
        int tier; // 0 sukarela, 1 lain-lain, 2 wajib
        boolean selected = false;
        /**
         * The description TextView of this account's row, captured by tampilkan through checkRow
         * so updateRingkasan can rewrite the text without rebuilding rows.
         */
        TextView detailView;

        private Saving() {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        Intent i = getIntent();
        clientid = i.getStringExtra("clientid_detil");
        clientname = i.getStringExtra("clientname_detil");
        cabang_agt = i.getStringExtra("cabang_agt");
        center_agt = i.getStringExtra("center_agt");
        group_agt = i.getStringExtra("group_agt");
        kode_cabang = i.getStringExtra("kode_cabang");
        nik = preferences.getString("nik_staff_lapang", "");
        nik_st = preferences.getString("nik", "");
        fDate = preferences.getString("tgl_sinkron", "");
        nowDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        setContentView(R.layout.activity_penarikan_khusus);
        // A failure while coloring the system bar is swallowed so the screen still opens.
        try { Tools.setSystemBarColor(this, R.color.green_400); } catch (Exception ignored) {}

        ((TextView) findViewById(R.id.pk_nama)).setText(clientname);
        ((TextView) findViewById(R.id.pk_id)).setText(clientid);
        findViewById(R.id.pk_back).setOnClickListener(v -> finish());

        // Order matters: loadData fills the lists and ticks, hitungAlokasi computes amounts from
        // those ticks, and tampilkan builds rows and summary from those amounts.
        loadData();
        hitungAlokasi();
        tampilkan();

        Button btnSimpan = findViewById(R.id.pk_simpan);
        btnSimpan.setOnClickListener(v -> konfirmasiProses());

        // cukup sekali saat halaman dibuka (bukan tiap sinkron)
        sinkronConfigSimpananTarik();
        // Both syncs are skipped when no network is active; each successful response reloads data
        // through refreshTampilan, so the screen can be rebuilt up to twice after opening.
        sinkronKunciSimpanan();
    }

    // ============================ DATA ============================
    private void loadData() {
        // Clearing first lets refreshTampilan call loadData again without duplicating rows.
        loans.clear(); savings.clear();
        // The allowed set and both lock values must be loaded before the saving query below
        // filters on them.
        Set<String> allowed = loadAllowedJenis(); // jenis simpanan yang BOLEH ditarik (config)
        loadKunciSimpanan(); // config kunci simpanan per cabang (Wajib / Hariraya)
        db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // The saved detail JSON of a previous save is read here; every accountno in its txn list,
        // which holds both loan numbers and saving account numbers, comes back pre-ticked. Only
        // the first row is read, and a parse error keeps whatever was collected before it.
        adaRecordTersimpan = false;
        Set<String> sudahTarik = new HashSet<>();
        try {
            Cursor s = db.rawQuery("select ifnull(detail,'') from penarikan_khusus where clientid = ?", new String[]{clientid});
            if (s.moveToNext()) {
                adaRecordTersimpan = true;
                String detail = s.getString(0);
                if (!detail.isEmpty()) {
                    JSONArray txns = new JSONObject(detail).optJSONArray("txn");
                    if (txns != null) {
                        for (int i = 0; i < txns.length(); i++) {
                            String acc = txns.getJSONObject(i).optString("accountno", "");
                            if (!acc.isEmpty()) sudahTarik.add(acc);
                        }
                    }
                }
            }
            s.close();
        } catch (Exception ignored) {}

        // pinjaman aktif (belum lunas) + sisa pokok/nisbah dari dailyloan
        String q = "SELECT c.loanno, d.productname, c.osprincipal, c.osnishbah, c.principalcur, c.nishbahcur, c.period, c.productid, ifnull(f.pokok + f.nisbah,0) as lunas " +
                "FROM center a INNER JOIN client b ON a.centerid=b.centerid " +
                "INNER JOIN dailyloan c ON b.clientid=c.clientid " +
                "INNER JOIN productloan d ON d.productid=c.productid " +
                "LEFT JOIN pelunasan f ON c.loanno = f.loanno " +
                "WHERE a.branchcode = ? AND a.centerid = ? AND b.clientid = ?";
        Cursor c = db.rawQuery(q, new String[]{cabang_agt, center_agt, clientid});
        while (c.moveToNext()) {
            // pinjaman yang sudah lunas dikecualikan
            if (c.getInt(8) > 0) continue;
            Loan l = new Loan();
            l.loanno = c.getString(0);
            l.productname = c.getString(1);
            // Example: osprincipal 250,000 and osnishbah 50,000 give debt 300,000; principalcur
            // 40,000 and nishbahcur 10,000 give perMinggu 50,000. A loan whose debt is zero or
            // less is not listed.
            int op = c.getInt(2), on = c.getInt(3), pp = c.getInt(4), pn = c.getInt(5);
            l.debt = op + on;
            l.perMinggu = pp + pn;
            l.period = c.getInt(6);
            l.productid = c.getString(7);
            l.selected = sudahTarik.contains(l.loanno);
            if (l.debt > 0) loans.add(l);
        }
        c.close();
        // Position in this list decides which loan gets its installment first in each round of
        // hitungAlokasi.
        Collections.sort(loans, (a, b) -> b.debt - a.debt); // hutang terbesar dulu

        // simpanan aktif (balanceavailable)
        // data simpanan diambil dari web (config_simpanan_tarik: jenis + boleh)
        // untuk menentukan apakah suatu simpanan boleh ditarik atau tidak
        String s = "SELECT b.accountno, b.productid, d.productname, b.balanceavailable " +
                "FROM client a " +
                "INNER JOIN dailysaving b ON a.clientid=b.clientid " +
                "INNER JOIN productsaving d ON b.productid=d.productid " +
                "WHERE a.clientid = ? AND b.productid != '002.0005' AND b.productid != '002.00005' ORDER BY b.productid";
        // Two product ids are excluded in SQL; the remaining filters are applied in Java below.
        Cursor sc = db.rawQuery(s, new String[]{clientid});
        while (sc.moveToNext()) {
            String pname = sc.getString(2);
            // jenis is the product name after its first word, with spaces removed and upper-cased,
            // e.g. "Simpanan Hari Raya" gives "HARIRAYA"; a one-word name is used whole. This key
            // is matched against config_simpanan_tarik and the locks and is also built into trx
            // ids.
            String[] p = pname.split(" ", 2);
            String jenis = (p.length > 1 ? p[1] : pname).replace(" ", "").toUpperCase(Locale.ROOT);
            if (jenis.contains("POKOK")) continue;        // simpanan pokok tidak boleh ditarik
            // The type filter applies only once config_simpanan_tarik has at least one row; with
            // an empty table every non-POKOK type that is not locked passes.
            if (configSimpananExists && !allowed.contains(jenis)) continue; // = 0 -> tidak boleh ditarik
            if (terkunciKunciSimpanan(jenis)) continue;   // belum dibuka di web -> tidak boleh ditarik

            int bal = sc.getInt(3);
            // Example: balance 10,000 gives withdrawable 8,000; a balance of 2,000 or less leaves
            // the account out entirely.
            int max = bal - 2000;    // minimal tabungan 2.000 tidak boleh diganggu gugat
            if (max <= 0) continue;
            Saving sv = new Saving();
            sv.accountno = sc.getString(0);
            sv.productid = sc.getString(1);
            sv.productname = pname;
            sv.jenis = jenis;
            sv.balance = bal;
            sv.withdrawable = max;
            // Tier sets the draw order: SUKARELA 0, any type containing WAJIB 2, everything else
            // 1; a name containing both words counts as SUKARELA because that check runs first.
            if (jenis.contains("SUKARELA")) sv.tier = 0;
            else if (jenis.contains("WAJIB")) sv.tier = 2; // wajib TIDAK otomatis terpilih
            else sv.tier = 1;
            sv.selected = sudahTarik.contains(sv.accountno);
            savings.add(sv);
        }
        sc.close();
        // Collections.sort is stable, so accounts within one tier keep the productid order from
        // the query.
        Collections.sort(savings, (a, b) -> a.tier - b.tier);
        // The shared db field is closed here; simpan reopens it before writing.
        db.close();
    }

    // ============================ ALOKASI ============================
    private void hitungAlokasi() {
        // pinjaman yang dicentang = TUJUAN pembayaran (hutang yang akan dilunasi).
        totalHutang = 0;
        // paid is reset for every loan, so unticked loans always end with zero; totalHutang sums
        // the debts of ticked loans only.
        List<Loan> sel = new ArrayList<>();
        for (Loan l : loans) {
            l.paid = 0;
            if (l.selected) { totalHutang += l.debt; sel.add(l); }
        }
        int totalSel = 0;
        for (Saving s : savings) if (s.selected) totalSel += s.withdrawable;
        // Example: ticked debts of 400,000 and ticked withdrawable savings of 170,000 give avail
        // 170,000.
        int avail = Math.min(totalHutang, totalSel); // kapasitas bayar = min(hutang dipilih, simpanan dipilih)

        // pembayaran bertahap berbasis ANGSURAN per-minggu + pembagian rata
        if (!sel.isEmpty() && avail > 0) {
            // Round-robin: each round gives every ticked loan one weekly installment if avail
            // still covers it and it stays within the debt, and the loop ends when a full round
            // pays nothing. With loan A (perMinggu 50,000, debt 300,000), loan B (perMinggu
            // 25,000, debt 100,000) and avail 170,000, rounds one and two pay 50,000 and 25,000
            // each, round three fits neither, so A gets 100,000, B 50,000 and 20,000 stays unused.
            boolean progress = true;
            while (avail > 0 && progress) {
                progress = false;
                for (Loan l : sel) {
                    int amount;
                    if (l.perMinggu > 0) {
                        // Each step is a whole installment that must fit inside the remaining
                        // debt, so with debt 110,000 and perMinggu 50,000 payment stops at
                        // 100,000.
                        amount = (avail >= l.perMinggu && l.paid + l.perMinggu <= l.debt) ? l.perMinggu : 0;
                    } else {
                        // A loan without a weekly installment takes min(debt, avail) once, the
                        // first time it is reached, and nothing in later rounds.
                        amount = (l.paid == 0) ? Math.min(l.debt, avail) : 0;
                    }
                    if (amount > 0) {
                        l.paid += amount;
                        avail -= amount;
                        progress = true;
                    }
                }
            }
        }
        totalTarik = 0;
        for (Loan l : loans) totalTarik += l.paid;

        // ambil simpanan HANYA sebesar kebutuhan bayar, berurutan (Sukarela -> Lain -> Wajib)
        int need = totalTarik;
        for (Saving s : savings) {
            s.taken = 0;
            if (!s.selected) continue;
            int t = Math.min(s.withdrawable, need);
            s.taken = t;
            need -= t;
        }
        totalCollected = totalTarik;
    }

    // ============================ UI ============================
    private void tampilkan() {
        // Rows are rebuilt only from onCreate and refreshTampilan; tick changes go through
        // onSelectionChanged, which updates texts in place.
        LinearLayout boxHutang = findViewById(R.id.pk_box_hutang);
        LinearLayout boxSimpanan = findViewById(R.id.pk_box_simpanan);
        boxHutang.removeAllViews();
        boxSimpanan.removeAllViews();

        if (loans.isEmpty()) boxHutang.addView(infoRow("Tidak ada pinjaman aktif"));
        for (Loan l : loans) {
            String info = "Sisa hutang: " + rp(l.debt) + "  |  Angsuran/mg: " + rp(l.perMinggu) +
                    (l.period > 0 ? "  |  " + l.period + " mg" : "");
            // The listener stores the tick in the Loan object and recalculates; passing null keeps
            // no description view for loan rows.
            boxHutang.addView(checkRow(l.productname, info, l.selected, null,
                    (button, b) -> { l.selected = b; onSelectionChanged(); }));
        }

        if (savings.isEmpty()) boxSimpanan.addView(infoRow("Tidak ada simpanan yang bisa ditarik"));
        for (Saving s : savings) {
            // teks detail awal; akan diupdate oleh updateRingkasan() berdasarkan alokasi
            TextView[] holder = new TextView[1];
            View row = checkRow("Simpanan " + s.jenis, savingDetailText(s), s.selected, holder,
                    (button, b) -> { s.selected = b; onSelectionChanged(); });
            boxSimpanan.addView(row);
            s.detailView = holder[0];
        }
        updateRingkasan();
    }

    // teks baris simpanan: selalu tampilkan "Bisa ditarik" + status penarikan berdasarkan alokasi
    private String savingDetailText(Saving s) {
        // Example: withdrawable 70,000 with taken 50,000 adds the drawn amount, taken 70,000 adds
        // "Ditarik penuh", and taken 0 shows only the base text.
        String base = "Bisa ditarik: " + rp(s.withdrawable);
        if (s.taken > 0 && s.taken != s.withdrawable) {
            return base + "  |  Ditarik: " + rp(s.taken);
        } else if (s.taken > 0) {
            return base + "  |  Ditarik penuh";
        } else {
            return base;
        }
    }

    /**
     * Reads only fields set by hitungAlokasi, so it must run after it; rewrites every saving row
     * text, both totals, the summary block, the status sentence and the button state.
     */
    private void updateRingkasan() {
        // update tampilan tiap baris simpanan
        for (Saving s : savings) {
            if (s.detailView != null) s.detailView.setText(savingDetailText(s));
        }
        TextView hutangTv = findViewById(R.id.pk_total_hutang);
        hutangTv.setText(rp(totalHutang));
        ((TextView) findViewById(R.id.pk_total_tarik)).setText(rp(totalTarik));

        // total simpanan: akumulasi dari simpanan yang dipilih saja
        int totalSaldoSelected = 0, totalBisaTarikSelected = 0;
        for (Saving s : savings) {
            if (!s.selected) continue;
            totalSaldoSelected += s.balance;
            totalBisaTarikSelected += s.withdrawable;
        }
        // Example: ticked balances of 180,000 and totalTarik 150,000 leave 30,000.
        int sisaSaldo = totalSaldoSelected - totalTarik; // saldo tersisa DI simpanan = akumulasi simpanan dipilih − yang dibayarkan

        // info simpanan per jenis: saldo tunggal dari dailysaving (balanceavailable)
        // total bisa tarik = saldo dipotong minimum simpanan dipilih.
        StringBuilder info = new StringBuilder();
        info.append("Dari simpanan terpilih yang bisa ditarik ").append(rp(totalBisaTarikSelected)).append(",\n");
        info.append("angsuran yang bisa dibayar:");
        boolean adaBayar = false;
        for (Loan l : loans) {
            if (!l.selected || l.paid <= 0) continue;
            adaBayar = true;
            // Example: paid 100,000 at 50,000 per week shows 2x; a loan without a weekly
            // installment shows 0x.
            int jmlAngsuran = (l.perMinggu > 0) ? (l.paid / l.perMinggu) : 0;
            info.append("\n   • ").append(l.productname)
                    .append("  ").append(jmlAngsuran).append("x angsuran (").append(rp(l.paid)).append(")");
        }
        if (!adaBayar) info.append("\n   (belum ada angsuran yang bisa dibayar)");
        info.append("\n\nTotal simpanan (dipilih): ").append(rp(totalSaldoSelected))
                .append("\nDipakai bayar angsuran  : ").append(rp(totalTarik));
        // tampilkan simpanan tarik per jenis hanya jika ada > 1 jenis simpanan yang diambil
        int jmlSimpananAmbil = 0;
        for (Saving s : savings) { if (s.taken > 0) jmlSimpananAmbil++; }
        // The per-account breakdown appears only when at least two accounts are drawn from.
        if (jmlSimpananAmbil > 1) {
            info.append("\nDiambil dari:");
            for (Saving s : savings) {
                if (s.taken <= 0) continue;
                info.append("\n   • Simpanan ").append(s.jenis).append(" (").append(rp(s.taken)).append(")");
            }
        }
        info.append("\nSisa di simpanan        : ").append(rp(sisaSaldo));
        ((TextView) findViewById(R.id.pk_simpanan_ket)).setText(info.toString());

        // keterangan status + gate tombol
        boolean adaTuju = false;
        for (Loan l : loans) if (l.selected) { adaTuju = true; break; }
        String ket;
        // Checked in order: no loans, nothing ticked, nothing payable (split into no withdrawable
        // ticked savings versus too little for one installment), and otherwise the payment
        // summary.
        if (loans.isEmpty()) {
            ket = "Anggota tidak punya pinjaman aktif untuk dibayar.";
        } else if (!adaTuju) {
            ket = "Belum ada tujuan pembayaran (pinjaman) yang dicentang.";
        } else if (totalTarik <= 0) {
            if (totalBisaTarikSelected <= 0) {
                ket = "Tidak ada saldo simpanan terpilih yang bisa ditarik.";
            } else {
                // dipilih tapi belum cukup 1 angsuran
                int minAngsuran = 0;
                // minAngsuran ends as the smallest weekly installment among ticked loans, or 0
                // when none of them has one.
                for (Loan l : loans) {
                    if (!l.selected || l.perMinggu <= 0) continue;
                    if (minAngsuran == 0 || l.perMinggu < minAngsuran) minAngsuran = l.perMinggu;
                }
                ket = "Simpanan yang bisa ditarik ("+rp(totalBisaTarikSelected)+") belum cukup untuk 1 minggu angsuran ("+rp(minAngsuran)+"). Penarikan tidak bisa diproses.";
            }
        } else {
            // ada penarikan yang cukup untuk membayar >= 1 angsuran
            int nTujuanBayar = 0;
            for (Loan l : loans) if (l.selected && l.paid > 0) nTujuanBayar++;
            ket = "Total tarikan " + rp(totalTarik) + " dibagi rata untuk membayar angsuran "+nTujuanBayar+" pinjaman terpilih.";
            // jika dgn total penarikan PAS melunasi seluruh hutang terpilih -> tampilkan keterangan tambahan
            if (totalTarik >= totalHutang) {
                // avail is capped at totalHutang and each paid stays within its debt, so this line
                // appears only when every ticked loan is paid in full.
                ket += "\nSeluruh sisa hutang terpilih ("+rp(totalHutang)+") dapat dilunasi.";
            }
        }
        ((TextView) findViewById(R.id.pk_keterangan)).setText(ket);

        Button btn = findViewById(R.id.pk_simpan);
        // tombol PROSES aktif hanya bila tarik > 0 DAN ada tujuan (pinjaman) yang dicentang
        boolean bisaProses = totalTarik > 0 && adaTuju;
        if (bisaProses) {
            btn.setText("PROSES");
            btn.setBackgroundTintList(ColorStateList.valueOf(0xFF4caf50));
            btn.setEnabled(true);
        } else if (adaRecordTersimpan) {
            btn.setText("HAPUS DATA");
            btn.setBackgroundTintList(ColorStateList.valueOf(0xFFE53935));
            btn.setEnabled(true); // bisa hapus data meski tidak ada pilihan
        } else {
            btn.setText("PROSES");
            btn.setBackgroundTintList(ColorStateList.valueOf(0xFF4caf50));
            btn.setEnabled(false); // belum ada record & tidak ada pilihan
        }
    }

    /**
     * Checkbox changes take this path, recalculating without rebuilding the rows.
     */
    private void onSelectionChanged() {
        hitungAlokasi();
        updateRingkasan();
    }

    // ============================ SIMPAN ============================
    private void konfirmasiProses() {
        // Repeats the button's conditions; both dialogs confirm into simpan, which itself chooses
        // save or delete from totalTarik.
        boolean adaTuju = false;
        for (Loan l : loans) if (l.selected) { adaTuju = true; break; }
        if (totalTarik > 0 && adaTuju) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("Konfirmasi Proses");
            b.setMessage("Yakin untuk proses penarikan simpanan " + rp(totalTarik) + " untuk membayar angsuran Ibu " + clientname + "?");
            b.setNegativeButton("Batal", null);
            b.setPositiveButton("Ya, Proses", (d, x) -> simpan());
            b.show();
        } else if (adaRecordTersimpan) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("Hapus Data");
            b.setMessage("Tidak ada simpanan/pinjaman yang dicentang. Hapus data penarikan simpanan khusus Ibu " + clientname + "?");
            b.setNegativeButton("Batal", null);
            b.setPositiveButton("Ya, Hapus", (d, x) -> simpan());
            b.show();
        } else {
            Toast.makeText(this, "Tidak ada yang bisa diproses", Toast.LENGTH_SHORT).show();
        }
    }

    private void simpan() {
        // Delete path: hapusTrxLama must run before the penarikan_khusus row is removed, because
        // it reads the ids to delete from that row's detail.
        if (totalTarik <= 0) {
            // tidak ada penarikan -> hapus data simpan sebelumnya (jika ada)
            if (!adaRecordTersimpan) {
                Toast.makeText(this, "Tidak ada yang bisa disimpan", Toast.LENGTH_SHORT).show();
                return;
            }
            db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            try {
                db.beginTransaction();
                hapusTrxLama(db);
                db.execSQL("delete from penarikan_khusus where clientid = ?", new Object[]{clientid});
                // Only this call commits; if anything throws, endTransaction in finally rolls back
                // and the method returns without finishing, and finally still closes the database.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Gagal menghapus: " + e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            } finally {
                db.endTransaction();
                db.close();
            }
            Toast.makeText(this, "Data penarikan khusus Ibu " + clientname + " dihapus", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // gmt must be set before buildDetailJson runs, because it is stored there as the logtrx
        // timestamp that hapusTrxLama later matches on.
        gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // Slashes in the client id become dashes inside the generated ids.
        String wcid = clientid.replace("/", "-");

        db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        try {
            db.beginTransaction();
            // hapus trx & logtrx lama dari penarikan_khusus sebelumnya (agar simpan ulang tidak duplikat)
            hapusTrxLama(db);

            int no = 1;
            // 1) trx simpanan (WD) sesuai jumlah yang diambil
            for (Saving s : savings) {
                if (s.taken <= 0) continue;
                String pid0 = s.productid.replace(".", "");
                // This id format must match the one in buildDetailJson exactly, since later
                // cleanup deletes by the ids stored there.
                String id = "8" + s.jenis + "_" + pid0 + "_" + cabang_agt + "_" + center_agt + "_" + wcid + "_" + fDate;
                // Deleting by id first makes a repeated save replace the row instead of adding a
                // second one.
                db.execSQL("delete from trx where id = ?", new Object[]{id});
                // urutan counts up from 1 across the withdrawal rows, and the drawn amount is
                // stored as text.
                db.execSQL("insert into trx (id, tgl, cabang, center, groupid, clientid, accountno, nik, jenis, urutan, withdrawal, lat, long, inputer) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{id, fDate, cabang_agt, center_agt, group_agt, clientid, s.accountno, nik, s.jenis, String.valueOf(no++), String.valueOf(s.taken), getLat(), getLong(), nik_st});
                // Each WD log row records a change from '0' to the drawn amount, and every row of
                // one save shares the same gmt timestamp.
                db.execSQL("insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, aksi, dari, ke, lat, long) values (?,?,?,?,?,?,?,'WD','0',?,?,?)",
                        new Object[]{gmt, nik, cabang_agt, center_agt, clientid, s.accountno, s.jenis, String.valueOf(s.taken), getLat(), getLong()});
            }
            // 2) trx pembayaran pinjaman sesuai alokasi (single per loan)
            int l2 = 1;
            for (Loan l : loans) {
                if (l.paid <= 0) continue;
                // Loan ids end with nowDate rather than fDate, so saves on different days give
                // different ids; the stored detail keeps the exact ids for cleanup.
                String id = "LOAN_" + l.productid.replace(".", "") + "_" + l.loanno.replace("/", "-") + "_" + cabang_agt + "_" + center_agt + "_" + wcid + "_" + nowDate;
                db.execSQL("delete from trx where id = ?", new Object[]{id});
                db.execSQL("insert into trx (id, tgl, cabang, center, groupid, clientid, accountno, nik, jenis, urutan, value, lat, long, inputer) values (?,?,?,?,?,?,?,?,'LOAN',?,?,?,?,?)",
                        new Object[]{id, nowDate, cabang_agt, center_agt, group_agt, clientid, l.loanno, nik, String.valueOf(l2++), String.valueOf(l.paid), getLat(), getLong(), nik_st});
                db.execSQL("insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, dari, ke, lat, long) values (?,?,?,?,?,?,'LOAN','0',?,?,?)",
                        new Object[]{gmt, nik, cabang_agt, center_agt, clientid, l.loanno, String.valueOf(l.paid), getLat(), getLong()});
            }
            // 3) catat ke tabel penarikan_khusus + detail JSON
            // buat keterangan rincian pembayaran per pinjaman dalam satuan angsuran/minggu
            StringBuilder ket = new StringBuilder();
            // Example text: "Tarik Rp 150,000 dibagi rata: A 2 mg, B 2 mg. Total hutang Rp
            // 400,000".
            ket.append("Tarik ").append(rp(totalTarik)).append(" dibagi rata: ");
            boolean firstRinci = true;
            for (Loan l : loans) {
                if (l.paid <= 0) continue;
                int mg = (l.perMinggu > 0) ? (l.paid / l.perMinggu) : 0;
                if (!firstRinci) ket.append(", ");
                ket.append(l.productname).append(" ").append(mg).append(" mg");
                firstRinci = false;
            }
            ket.append(". Total hutang ").append(rp(totalHutang));
            // buildDetailJson reads the current lists and gmt; its txn list is what the next save
            // or delete uses to remove the rows written above.
            String detail = buildDetailJson();
            // hapus record lama lalu insert baru
            db.execSQL("delete from penarikan_khusus where clientid = ?", new Object[]{clientid});
            db.execSQL("insert into penarikan_khusus (tgl, cab, cen, clientid, total_tarik, total_hutang, keterangan, detail, lat, long, inputer) values (?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{fDate, cabang_agt, center_agt, clientid, String.valueOf(totalTarik), String.valueOf(totalHutang), ket.toString(), detail, getLat(), getLong(), nik_st});

            // Only this marks the transaction for commit; any exception above rolls back every
            // delete and insert of this save.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Gagal menyimpan: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        } finally {
            db.endTransaction();
            db.close();
        }
        Toast.makeText(this, "Penarikan simpanan khusus Ibu " + clientname + " berhasil", Toast.LENGTH_LONG).show();
        finish();
    }

    /** Hapus trx & logtrx lama yang dibuat dari record penarikan_khusus sebelumnya (dipakai saat simpan ulang). */
    private void hapusTrxLama(SQLiteDatabase db) {
        // Uses the caller's open database so its deletes join the caller's transaction. For each
        // txn entry it removes the trx row by id and the logtrx rows by client, account, branch,
        // center and stored timestamp. Exceptions are swallowed, so an unreadable detail removes
        // nothing more and the caller carries on.
        try {
            String det = "";
            Cursor s = db.rawQuery("select ifnull(detail,'') from penarikan_khusus where clientid = ?", new String[]{clientid});
            if (s.moveToNext()) det = s.getString(0);
            s.close();
            if (det.isEmpty()) return;
            JSONArray arr = new JSONObject(det).optJSONArray("txn");
            if (arr == null) return;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                String id = o.optString("id", "");
                String acc = o.optString("accountno", "");
                if (!id.isEmpty()) db.execSQL("delete from trx where id = ?", new Object[]{id});
                if (!acc.isEmpty()) db.execSQL("delete from logtrx where clientid = ? and accountno = ? and cab = ? and center = ? and tanggal = ?",
                        new Object[]{clientid, acc, cabang_agt, center_agt, o.optString("tanggal", "")});
            }
        } catch (Exception ignored) {}
    }

    /**
     * totalSaldo and totalBisaTarik sum all listed savings, ticked or not, and the loans and
     * savings arrays hold every row with its paid or taken amount. On a JSON error it returns
     * "{}", which loadData and hapusTrxLama read as having no txn list.
     */
    private String buildDetailJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("nama", clientname);
            o.put("clientid", clientid);
            o.put("totalHutang", totalHutang);
            o.put("totalTarik", totalTarik);
            int totalSaldo = 0, totalBisa = 0;
            for (Saving s : savings) { totalSaldo += s.balance; totalBisa += s.withdrawable; }
            o.put("totalSaldo", totalSaldo);
            o.put("totalBisaTarik", totalBisa);
            JSONArray loansArr = new JSONArray();
            for (Loan l : loans) {
                JSONObject e = new JSONObject();
                e.put("nama", l.productname);
                e.put("debt", l.debt);
                e.put("perMinggu", l.perMinggu);
                e.put("period", l.period);
                e.put("paid", l.paid);
                loansArr.put(e);
            }
            o.put("loans", loansArr);
            JSONArray savArr = new JSONArray();
            for (Saving s : savings) {
                JSONObject e = new JSONObject();
                e.put("jenis", s.jenis);
                e.put("balance", s.balance);
                e.put("withdrawable", s.withdrawable);
                e.put("taken", s.taken);
                savArr.put(e);
            }
            o.put("savings", savArr);
            // daftar id trx & logtrx yang dibuat -> untuk dihapus saat simpan ulang
            String wcid = clientid.replace("/", "-");
            // Entries use the same id formulas and skip conditions as the inserts in simpan: one
            // per drawn saving and one per paid loan.
            JSONArray txnArr = new JSONArray();
            for (Saving s : savings) {
                if (s.taken <= 0) continue;
                String pid0 = s.productid.replace(".", "");
                String id = "8" + s.jenis + "_" + pid0 + "_" + cabang_agt + "_" + center_agt + "_" + wcid + "_" + fDate;
                JSONObject e = new JSONObject();
                e.put("id", id);
                e.put("accountno", s.accountno);
                e.put("tanggal", gmt);
                txnArr.put(e);
            }
            for (Loan l : loans) {
                if (l.paid <= 0) continue;
                String id = "LOAN_" + l.productid.replace(".", "") + "_" + l.loanno.replace("/", "-") + "_" + cabang_agt + "_" + center_agt + "_" + wcid + "_" + nowDate;
                JSONObject e = new JSONObject();
                e.put("id", id);
                e.put("accountno", l.loanno);
                e.put("tanggal", gmt);
                txnArr.put(e);
            }
            o.put("txn", txnArr);
            return o.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    // ============================ HELPER UI ============================
    private View checkRow(String title, String desc, boolean checked, TextView[] descOut, CompoundButton.OnCheckedChangeListener listener) {
        // Builds a horizontal row of a checkbox and a two-line text block used for every loan and
        // saving entry.
        LinearLayout wrap = new LinearLayout(this);
        wrap.setOrientation(LinearLayout.HORIZONTAL);
        wrap.setPadding(dp(4), dp(6), dp(4), dp(6));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp(6);
        wrap.setLayoutParams(lp);
        wrap.setGravity(android.view.Gravity.CENTER_VERTICAL);

        CheckBox cb = new CheckBox(this);
        // The checked state is set before the listener is attached, so building rows with saved
        // ticks does not trigger onSelectionChanged.
        cb.setChecked(checked);
        cb.setOnCheckedChangeListener(listener);

        LinearLayout txt = new LinearLayout(this);
        txt.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 makes the text block take all width left by the checkbox.
        txt.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        TextView t = new TextView(this);
        t.setText(title);
        t.setTextColor(0xFF333333);
        t.setTextSize(15);
        t.setTypeface(t.getTypeface(), android.graphics.Typeface.BOLD);

        TextView d = new TextView(this);
        d.setText(desc);
        d.setTextColor(0xFF666666);
        d.setTextSize(13);
        // Hands the description view back to the caller when a holder array is given.
        if (descOut != null) descOut[0] = d;

        txt.addView(t);
        txt.addView(d);

        // Tapping anywhere on the row flips the checkbox, which fires the same listener as tapping
        // the box itself.
        wrap.setOnClickListener(v -> cb.setChecked(!cb.isChecked()));
        wrap.addView(cb);
        wrap.addView(txt);
        return wrap;
    }

    private View twoLine(String title, String desc) {
        LinearLayout wrap = new LinearLayout(this);
        wrap.setOrientation(LinearLayout.VERTICAL);
        wrap.setPadding(dp(8), dp(8), dp(8), dp(8));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp(6);
        wrap.setLayoutParams(lp);

        TextView t = new TextView(this);
        t.setText(title);
        t.setTextColor(0xFF333333);
        t.setTextSize(15);
        t.setTypeface(t.getTypeface(), android.graphics.Typeface.BOLD);

        TextView d = new TextView(this);
        d.setText(desc);
        d.setTextColor(0xFF666666);
        d.setTextSize(13);

        wrap.addView(t);
        wrap.addView(d);
        return wrap;
    }

    /**
     * Centered gray message shown in place of an empty list.
     */
    private View infoRow(String msg) {
        TextView t = new TextView(this);
        t.setText(msg);
        t.setTextColor(0xFF999999);
        t.setTextSize(13);
        t.setPadding(dp(8), dp(8), dp(8), dp(8));
        t.setGravity(android.view.Gravity.CENTER);
        return t;
    }

    /**
     * Example: density 2.0 makes dp(6) 12 pixels; with density 1.5, dp(5) is 7.5 and rounds to 8.
     */
    private int dp(int v) { return Math.round(v * getResources().getDisplayMetrics().density); }

    /**
     * Locale.US grouping is used regardless of device locale, so 150000 becomes "Rp 150,000".
     */
    private String rp(int v) { return "Rp " + NumberFormat.getNumberInstance(Locale.US).format(v); }

    /**
     * Coordinates are read as strings from preferences and are empty when never stored.
     */
    private String getLat() { return preferences.getString("lat", ""); }
    private String getLong() { return preferences.getString("long", ""); }

    // ============================ SINKRON CONFIG SIMPANAN BOLEH DITARIK ============================
    // ambil data jenis simpanan + boleh/tidak ditarik
    private void sinkronConfigSimpananTarik() {
        // Offline, no request is sent and loadAllowedJenis keeps using whatever the table holds
        // from an earlier sync. The request posts an empty parameter map.
        if (!adaInternet()) return;
        StringRequest req = new StringRequest(Request.Method.POST, URL_SYN_SIMPANAN_TARIK,
                this::handleConfigSimpananResponse,
                penarikan_khusus::handleConfigSimpananError) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        Net.queue(this).add(req);
    }

    // simpan hasil sinkron ke tabel config_simpanan_tarik, lalu segarkan tampilan
    void handleConfigSimpananResponse(String res) {
        // Each item's jenis is trimmed and upper-cased to match the keys loadData builds; boleh is
        // 1 only when "ambil" equals "boleh" ignoring case, and a missing field counts as 0. Items
        // with an empty jenis are skipped.
        SQLiteDatabase database = null;
        try {
            JSONArray data = new JSONObject(res).optJSONArray("data");
            // A response without a data array returns here, leaving both the table and the screen
            // unchanged.
            if (data == null) return;
            database = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS config_simpanan_tarik (jenis TEXT, boleh INTEGER)");
            database.execSQL("delete from config_simpanan_tarik");
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                String jenis = o.optString("jenis", "").trim().toUpperCase(Locale.ROOT);
                int boleh = "boleh".equalsIgnoreCase(o.optString("ambil", "ga")) ? 1 : 0;
                if (!jenis.isEmpty())
                    database.execSQL("insert into config_simpanan_tarik (jenis, boleh) values (?, ?)", new Object[]{jenis, boleh});
            }
        } catch (Exception ignored) {
        } finally {
            if (database != null) database.close();
        }
        // setelah config boleh/tidak turun, segarkan tampilan
        refreshTampilan();
    }

    /**
     * Errors are ignored; the screen keeps the data it already loaded.
     */
    static void handleConfigSimpananError(VolleyError err) {}

    // segarkan data & tampilan
    private void refreshTampilan() {
        // Ticks are saved by loan number and account number, because loadData resets them from the
        // saved record; they are reapplied to rows still present, while new rows keep loadData's
        // tick.
        Map<String, Boolean> pilihan = new HashMap<>();
        for (Loan l : loans) pilihan.put(l.loanno, l.selected);
        for (Saving s : savings) pilihan.put(s.accountno, s.selected);
        loadData();
        for (Loan l : loans) if (pilihan.containsKey(l.loanno)) l.selected = pilihan.get(l.loanno);
        for (Saving s : savings) if (pilihan.containsKey(s.accountno)) s.selected = pilihan.get(s.accountno);
        hitungAlokasi();
        tampilkan();
    }

    // baca jenis simpanan yang boleh ditarik dari tabel config_simpanan_tarik
    private Set<String> loadAllowedJenis() {
        // The table is created if absent so a first run can query it. configSimpananExists becomes
        // true on any row, even one with boleh 0, and then only types with boleh 1 pass; on an
        // error it returns whatever was read before it.
        Set<String> allowed = new HashSet<>();
        configSimpananExists = false;
        try {
            SQLiteDatabase d = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            d.execSQL("CREATE TABLE IF NOT EXISTS config_simpanan_tarik (jenis TEXT, boleh INTEGER)");
            Cursor c = d.rawQuery("select jenis, boleh from config_simpanan_tarik", null);
            while (c.moveToNext()) {
                configSimpananExists = true; // ada least 1 record -> gate sudah aktif
                if (c.getInt(1) == 1) allowed.add(c.getString(0).trim().toUpperCase(Locale.ROOT));
            }
            c.close();
            d.close();
        } catch (Exception ignored) {}
        return allowed;
    }

    // ============================ KUNCI SIMPANAN (Wajib / Hariraya) PER CABANG ============================
    // true bila simpanan jenis ini sedang dikunci di cabang (di sistem web) -> tidak boleh ditarik
    private boolean terkunciKunciSimpanan(String jenis) {
        // Types containing WAJIB or HARIRAYA check their own lock; any other type is never locked
        // here.
        if (jenis.contains("WAJIB")) return !"boleh".equals(pkKunciWajib);
        if (jenis.contains("HARIRAYA")) return !"boleh".equals(pkKunciHariraya);
        return false;
    }

    // baca status kunci (boleh/ga) untuk Wajib & Hariraya dari tabel pk_kunci_simpanan untuk cabang ini
    private void loadKunciSimpanan() {
        // Values come only from the row for kode_cabang; with no row or on an error before it,
        // both stay "boleh" and nothing is locked. A null column is not equal to "boleh" and so
        // locks that type.
        pkKunciWajib = "boleh"; pkKunciHariraya = "boleh";
        try {
            SQLiteDatabase d = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            d.execSQL("CREATE TABLE IF NOT EXISTS pk_kunci_simpanan (branchcode TEXT, wajib TEXT, hariraya TEXT)");
            Cursor c = d.rawQuery("select wajib, hariraya from pk_kunci_simpanan where branchcode = ?", new String[]{kode_cabang});
            if (c.moveToNext()) {
                pkKunciWajib = c.getString(0);
                pkKunciHariraya = c.getString(1);
            }
            c.close();
            d.close();
        } catch (Exception ignored) {}
    }

    // sinkron status kunci simpanan dari sistem web (list per cabang)
    private void sinkronKunciSimpanan() {
        // Same offline rule and empty parameters as the config sync.
        if (!adaInternet()) return;
        StringRequest req = new StringRequest(Request.Method.POST, URL_SYN_PK_KUNCI,
                this::handleKunciSimpananResponse,
                penarikan_khusus::handleKunciSimpananError) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        Net.queue(this).add(req);
    }

    void handleKunciSimpananResponse(String res) {
        SQLiteDatabase database = null;
        // A non-null data list replaces pk_kunci_simpanan completely; missing wajib or hariraya
        // fields become "boleh", entries without branchcode are skipped, and values are trimmed
        // but keep their case, so terkunciKunciSimpanan treats "Boleh" as locked.
        try {
            JSONArray data = new JSONObject(res).optJSONArray("data");
            if (data == null) return;
            database = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS pk_kunci_simpanan (branchcode TEXT, wajib TEXT, hariraya TEXT)");
            database.execSQL("delete from pk_kunci_simpanan");
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                String bc = o.optString("branchcode", "").trim();
                String w = o.optString("wajib", "boleh").trim();
                String h = o.optString("hariraya", "boleh").trim();
                if (!bc.isEmpty())
                    database.execSQL("insert into pk_kunci_simpanan (branchcode, wajib, hariraya) values (?, ?, ?)", new Object[]{bc, w, h});
            }
        } catch (Exception ignored) {
        } finally {
            if (database != null) database.close();
        }
        refreshTampilan();
    }

    static void handleKunciSimpananError(VolleyError err) {}

    /**
     * True only when an active network reports connected; any exception counts as offline.
     */
    private boolean adaInternet() {
        try {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo active = cm.getActiveNetworkInfo();
            return active != null && active.isConnected();
        } catch (Exception e) { return false; }
    }
}
