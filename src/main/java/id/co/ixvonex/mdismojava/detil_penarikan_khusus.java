/*
 * Shows one special withdrawal from a JSON detail string passed in the intent, and allows deleting
 * it when a client id is also passed. onCreate reads the extras, sets up the button, then calls
 * render, which rebuilds the loan and savings boxes and the summary texts from the JSON fields. A
 * delete runs konfirmasiHapus and then hapusData, started either from the button lambda or from
 * the static onDeleteClick and onDeleteConfirmed bridges used by the shared listener classes.
 * hapusData opens and closes the database itself, so no connection is kept between calls.
 */
package id.co.ixvonex.mdismojava;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ✅ DUAL MODE:
 * - MODE HISTORY  : intent membawa "clientid" → tombol HAPUS DATA tampil
 * - MODE PREVIEW  : tanpa "clientid" → tombol hidden
 */
public class detil_penarikan_khusus extends AppCompatActivity {

    /**
     * Database name passed to openOrCreateDatabase; each delete opens it and closes it again.
     */
    private final String DB_NAME = "md.db";

    /**
     * Static bridge that lets ButtonClickListener's default mode reach the private
     * konfirmasiHapus; the clicked view is ignored.
     */
    public static void onDeleteClick(detil_penarikan_khusus activity, String clientName, String clientId, String detailJson, View view) {
        activity.konfirmasiHapus(clientName, clientId, detailJson);
    }

    /**
     * Bridge for ViewActionListener mode 3; it ends the activity without setting a result.
     */
    public static void onBackClick(detil_penarikan_khusus activity, View view) {
        activity.finish();
    }

    /**
     * Bridge for a dialog button that deletes at once, with no further prompt; dialog and which
     * are ignored.
     */
    public static void onDeleteConfirmed(detil_penarikan_khusus activity, String clientId, String detailJson, DialogInterface dialog, int which) {
        activity.hapusData(clientId, detailJson);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_penarikan_khusus);
        // Any failure while colouring the system bar is swallowed, so the screen still opens.
        try { Tools.setSystemBarColor(this, R.color.green_400); } catch (Exception e) {}

        findViewById(R.id.pk_back).setOnClickListener(v -> finish());

        // detail may be null; render then falls back to an empty object and shows placeholders.
        String detailJson        = getIntent().getStringExtra("detail");
        String clientId          = getIntent().getStringExtra("clientid");
        String clientNameIntent  = getIntent().getStringExtra("clientname_detil"); // ✅ NAMA anggota

        Button btnSimpan = findViewById(R.id.pk_simpan);

        // An empty clientid is treated like a missing one, so no delete can start from this screen
        // in either case.
        if (clientId != null && !clientId.isEmpty()) {
            // ✅ MODE HISTORY: tombol HAPUS merah
            btnSimpan.setText("HAPUS DATA");
            btnSimpan.setBackgroundTintList(
                android.content.res.ColorStateList.valueOf(0xFFE53935));
            // The lambda captures the three extras read above, so a delete uses the values from
            // when the screen opened.
            btnSimpan.setOnClickListener(v ->
                konfirmasiHapus(clientNameIntent, clientId, detailJson));
        } else {
            // MODE PREVIEW: tombol hidden
            btnSimpan.setVisibility(View.GONE);
        }


        // render runs in both modes. With a null detail a delete still works, but it removes only
        // the client's penarikan_khusus rows.
        render(detailJson);
    }

    // ══════════════════════════════════════════════════════════
    private void hapusData(String clientId, String detailJson) {
        // The database is opened per call and closed in the finally block below.
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        try {
            // All deletes share one transaction. If a statement throws outside the inner JSON
            // catch, setTransactionSuccessful is skipped and endTransaction rolls back every
            // delete.
            db.beginTransaction();

            // 1. Hapus baris transaksi di tabel trx
            if (detailJson != null && !detailJson.isEmpty()) {
                // A JSON parse error ends the txn loop early but is caught here. Deletes already
                // issued stay in the transaction, and the penarikan_khusus delete still runs and
                // commits.
                try {
                    JSONObject detail = new JSONObject(detailJson);
                    JSONArray txnArray = detail.optJSONArray("txn");
                    if (txnArray != null) {
                        for (int i = 0; i < txnArray.length(); i++) {
                            JSONObject t = txnArray.getJSONObject(i);
                            // A missing key yields an empty string, and the matching delete is
                            // skipped. For example, an entry {"id":"S1"} removes trx row S1 and
                            // touches no logtrx row.
                            String noSettle = t.optString("id", "");
                            String accountNo = t.optString("accountno", "");

                            if (!noSettle.isEmpty()) {
                                db.execSQL("delete from trx where id = ?", new Object[]{noSettle});
                            }

                            // ✅ ANGSURAN hapus dari logtrx pakai clientid + accountno
                            if (!accountNo.isEmpty()) {
                                // Only the logtrx rows this withdrawal wrote: they carry its save
                                // time.
                                db.execSQL("delete from logtrx where clientid = ? and accountno = ? and tanggal = ?",
                                    new Object[]{clientId, accountNo, t.optString("tanggal", "")});
                            }
                        }
                    }
                } catch (Exception e) {
                    // JSON parse error tidak block penghapusan
                }
            }

            // 2. Hapus dari penarikan_khusus
            db.execSQL("delete from penarikan_khusus where clientid = ?", new Object[]{clientId});

            // Reached only when no uncaught exception came from the statements above; it marks the
            // transaction to be committed.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits or rolls back, and close then releases the database opened at
            // the top.
            db.endTransaction();
            db.close();
        }

        Toast.makeText(this, "Data dihapus", Toast.LENGTH_SHORT).show();
        // setResult must come before finish so that RESULT_OK reaches the calling activity.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only the positive button deletes; Batal has a null listener and just closes the dialog. A
     * null or empty name is replaced by a generic phrase.
     */
    private void konfirmasiHapus(String clientName, String clientId, String detailJson) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Hapus Data");
        b.setMessage("Hapus data penarikan simpanan khusus " +
            (clientName != null && !clientName.isEmpty() ? clientName : "anggota ini") + "?\n" +
            "Transaksi penarikan & pembayaran yang sudah dibuat juga akan dibatalkan.");
        b.setNegativeButton("Batal", null);
        b.setPositiveButton("Ya, Hapus", (dd, ww) -> hapusData(clientId, detailJson));
        b.show();
    }

    // ══════════════════════════════════════════════════════════
    private void render(String detailJson) {
        // Both boxes are emptied first, so repeated calls do not stack duplicate rows.
        LinearLayout boxHutang   = findViewById(R.id.pk_box_hutang);
        LinearLayout boxSimpanan = findViewById(R.id.pk_box_simpanan);
        boxHutang.removeAllViews();
        boxSimpanan.removeAllViews();

        // Any JSON error, for example loans holding a non-object, jumps to the catch. The catch
        // replaces only the bottom note, so rows already added stay on screen.
        try {
            // A null detail parses as {}, so every optX call below returns its default.
            JSONObject detail = new JSONObject(detailJson != null ? detailJson : "{}");

            ((TextView) findViewById(R.id.pk_nama)).setText(detail.optString("nama", "-"));
            ((TextView) findViewById(R.id.pk_id)).setText(detail.optString("clientid", ""));

            // ✅ baca total langsung dari JSON detail (tidak dihitung manual)
            int totalHutang    = detail.optInt("totalHutang",    0);
            int totalTarik     = detail.optInt("totalTarik",     0);
            int totalSaldo     = detail.optInt("totalSaldo",     0);
            int totalBisaTarik = detail.optInt("totalBisaTarik", 0);

            JSONArray loans = detail.optJSONArray("loans");
            // A missing or empty loans array shows one info row in place of loan rows.
            if (loans == null || loans.length() == 0) {
                boxHutang.addView(infoRow("Tidak ada pinjaman"));
            } else {
                for (int i = 0; i < loans.length(); i++) {
                    JSONObject L = loans.getJSONObject(i);
                    int sisa      = L.optInt("debt",      0);
                    int angsuran  = L.optInt("perMinggu", 0);
                    int tenor     = L.optInt("period",    0);
                    // The tenor is appended only when it is positive. For example, debt 500000,
                    // perMinggu 50000 and period 10 give "Sisa hutang: Rp 500,000  |  Angsuran/mg:
                    // Rp 50,000  |  10 mg".
                    boxHutang.addView(twoLine(
                        L.optString("nama", "-"),
                        "Sisa hutang: " + rp(sisa) + "  |  Angsuran/mg: " + rp(angsuran) +
                        (tenor > 0 ? "  |  " + tenor + " mg" : "")
                    ));
                }
            }

            JSONArray savings = detail.optJSONArray("savings");
            if (savings == null || savings.length() == 0) {
                boxSimpanan.addView(infoRow("Tidak ada simpanan"));
            } else {
                for (int i = 0; i < savings.length(); i++) {
                    JSONObject S = savings.getJSONObject(i);
                    int bisaTarik = S.optInt("withdrawable", 0);
                    int ditarik   = S.optInt("taken",        0);
                    String info = "Bisa ditarik: " + rp(bisaTarik);
                    // Three cases: partly taken, fully taken, not taken. With withdrawable 200000,
                    // taken 150000 shows "Ditarik: Rp 150,000", taken 200000 shows "Ditarik
                    // penuh", and taken 0 shows "Tidak ditarik".
                    if (ditarik > 0 && ditarik != bisaTarik)
                        info += "  |  Ditarik: " + rp(ditarik);
                    else if (ditarik > 0)
                        info += "  |  Ditarik penuh";
                    else
                        info += "  |  Tidak ditarik";
                    boxSimpanan.addView(twoLine("Simpanan " + S.optString("jenis", "-"), info));
                }
            }

            // Angka total dari JSON detail
            ((TextView) findViewById(R.id.pk_total_hutang)).setText(rp(totalHutang));
            ((TextView) findViewById(R.id.pk_total_tarik)).setText(rp(totalTarik));

            // The remaining savings is the selected balance minus the amount withdrawn, for
            // example 1000000 − 300000 = 700000. It goes negative if the JSON has totalTarik above
            // totalSaldo.
            int sisaSimpanan = totalSaldo - totalTarik;

            // ── KETERANGAN BAWAH: pakai total yang SAMA dengan UI atas ──
            StringBuilder ket = new StringBuilder();

            StringBuilder rincianCicilan = new StringBuilder();
            // Counts the loans with a positive paid amount; the bottom sentence reuses this count.
            int jumlahPinjamanDibayar = 0;
            boolean ada = false;
            if (loans != null) {
                for (int i = 0; i < loans.length(); i++) {
                    JSONObject L = loans.getJSONObject(i);
                    int dapatBayar = L.optInt("paid", 0);
                    if (dapatBayar > 0) {
                        jumlahPinjamanDibayar++;
                        int angsuran  = L.optInt("perMinggu", 0);
                        // The instalment count uses integer division, so it rounds down, and it is
                        // 0 when perMinggu is 0 to avoid dividing by zero. Paid 150000 at 50000
                        // gives 3x; paid 120000 gives 2x.
                        int jmlCicilan = angsuran > 0 ? dapatBayar / angsuran : 0;
                        rincianCicilan.append("\n   • ").append(L.optString("nama", "-"))
                            .append("  ").append(jmlCicilan).append("x angsuran (")
                            .append(rp(dapatBayar)).append(")");
                        ada = true;
                    }
                }
            }
            // Placeholder shown when no loan has a positive paid value, including when loans is
            // missing.
            if (!ada) rincianCicilan.append("\n   (tidak ada angsuran yang dibayar)");

            ket.append("Dari simpanan terpilih yang bisa ditarik ")
               .append(rp(totalBisaTarik))
               .append(",\nangsuran yang dibayar:")
               .append(rincianCicilan)
               .append("\n\nTotal simpanan (dipilih): ").append(rp(totalSaldo))
               .append("\nDipakai bayar angsuran  : ").append(rp(totalTarik));

            // Rincian per simpanan: hanya tampil kalau diambil dari ≥2 simpanan berbeda
            int simpananTerambil = 0;
            if (savings != null) {
                for (int i = 0; i < savings.length(); i++) {
                    if (savings.getJSONObject(i).optInt("taken", 0) > 0) simpananTerambil++;
                }
            }
            // The per-savings breakdown appears only when at least two savings have a positive
            // taken value.
            if (simpananTerambil > 1) {
                ket.append("\nDiambil dari:");
                // savings cannot be null here, because simpananTerambil can only exceed 1 after
                // counting its entries.
                for (int i = 0; i < savings.length(); i++) {
                    JSONObject S = savings.getJSONObject(i);
                    int ditarik = S.optInt("taken", 0);
                    if (ditarik > 0) {
                        ket.append("\n   • Simpanan ").append(S.optString("jenis", "-"))
                           .append(" (").append(rp(ditarik)).append(")");
                    }
                }
            }
            ket.append("\nSisa di simpanan        : ").append(rp(sisaSimpanan));
            ((TextView) findViewById(R.id.pk_simpanan_ket)).setText(ket.toString());

            String ketBawah;
            // When totalTarik reaches totalHutang, a full-payoff line is added. For example,
            // 300000 withdrawn against 250000 debt adds it.
            if (loans == null || loans.length() == 0) {
                ketBawah = "Tidak ada pinjaman.";
            } else {
                ketBawah = "Total tarikan " + rp(totalTarik)
                    + " dibagi rata untuk membayar angsuran " + jumlahPinjamanDibayar + " pinjaman terpilih.";
                if (totalTarik >= totalHutang)
                    ketBawah += "\nSeluruh sisa hutang terpilih (" + rp(totalHutang) + ") dilunasi.";
            }
            ((TextView) findViewById(R.id.pk_keterangan)).setText(ketBawah);

        } catch (Exception e) {
            ((TextView) findViewById(R.id.pk_keterangan)).setText("Data detail tidak terbaca.");
        }
    }

    // ══════════════════════════════════════════════════════════
    private String rp(int v) {
        // Uses US grouping, so 1500000 becomes "Rp 1,500,000" and -5000 becomes "Rp -5,000".
        return "Rp " + NumberFormat.getNumberInstance(Locale.US).format(v);
    }

    private int dp(int v) {
        // Converts dp to pixels using the screen density, rounded to the nearest pixel; at density
        // 2.0, dp(8) returns 16.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    /**
     * Builds a full-width vertical card with a bold title l above a smaller grey detail line r,
     * and a bottom margin that separates stacked cards.
     */
    private View twoLine(String l, String r) {
        LinearLayout w = new LinearLayout(this);
        w.setOrientation(LinearLayout.VERTICAL);
        w.setPadding(dp(8), dp(8), dp(8), dp(8));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        p.bottomMargin = dp(6);
        w.setLayoutParams(p);
        TextView a = new TextView(this);
        a.setText(l);
        a.setTextColor(0xFF333333);
        a.setTextSize(15);
        a.setTypeface(a.getTypeface(), Typeface.BOLD);
        TextView c = new TextView(this);
        c.setText(r);
        c.setTextColor(0xFF666666);
        c.setTextSize(13);
        w.addView(a);
        w.addView(c);
        return w;
    }

    /**
     * Centered grey line used in place of a list that is missing or empty.
     */
    private View infoRow(String text) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextColor(0xFF999999);
        t.setTextSize(13);
        t.setPadding(dp(8), dp(8), dp(8), dp(8));
        t.setGravity(Gravity.CENTER);
        return t;
    }
}
