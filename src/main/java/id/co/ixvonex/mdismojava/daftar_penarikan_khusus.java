/*
 * Lists today's special-savings withdrawals for the current inputer as cards, with a running
 * summary, and lets a long press delete one entry. onCreate reads the inputer id and sync date
 * from shared preferences into fields, then muat queries penarikan_khusus joined to client for
 * that pair and builds one card per row through buatRow. A tap opens the detail screen with the
 * row's JSON detail. A confirmed long press runs hapusData, which removes the trx and logtrx rows
 * named in that JSON plus the withdrawal row in one transaction, then calls muat again so the list
 * matches the database.
 */
package id.co.ixvonex.mdismojava;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Daftar transaksi penarikan simpanan khusus hari ini.
 * Satu baris = satu anggota (tampilkan total uang yang diambil + rincian pelunasan).
 * Long-press = konfirmasi hapus (+ revert trx & logtrx terkait).
 * Class id: id.co.ixvonex.mdismojava.daftar_penarikan_khusus
 */
public class daftar_penarikan_khusus extends AppCompatActivity {

    private final String DB_NAME = "md.db";

    /**
     * Set only in onCreate, and used by hapusData as the delete key, so a delete always targets
     * the same inputer and date the list was loaded with.
     */
    private String inputer;
    private String fDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_penarikan_khusus);
        // A failure to tint the system bar is swallowed so the screen still opens.
        try { Tools.setSystemBarColor(this, R.color.green_400); } catch (Exception e) { /* non-fatal */ }

        findViewById(R.id.dpk_back).setOnClickListener(v -> finish());

        SharedPreferences sp = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        inputer = sp.getString("nik", "");
        fDate = sp.getString("tgl_sinkron", "");

        muat(inputer, fDate);
    }

    private void muat(String inputerParam, String tgl) {
        LinearLayout container = findViewById(R.id.dpk_container);
        // Clearing first keeps a reload after a delete from adding duplicate cards.
        container.removeAllViews();

        int totalDiambil = 0, totalDisetor = 0, nAnggota = 0;

        // The database is opened per call and closed once the cursor is drained.
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Cursor c = db.rawQuery(
            "SELECT p.clientid, ifnull(cl.clientname,'-'), p.total_tarik, p.total_hutang, " +
            "ifnull(p.detail,''), ifnull(p.cen,'') " +
            "FROM penarikan_khusus p " +
            "LEFT JOIN client cl ON p.clientid = cl.clientid " +
            "WHERE p.inputer = ? AND p.tgl = ? " +
            "ORDER BY p.cen, cl.clientname",
            new String[]{inputerParam, tgl});

        while (c.moveToNext()) {
            String clientId = c.getString(0);
            String clientName = c.getString(1);
            int totalTarik = c.getInt(2);
            int totalHutang = c.getInt(3);
            String detail = c.getString(4);
            String cen = c.getString(5);

            // Example: detail with loans paid 50000 and 25000 gives 75000 disetor; with no loans
            // array, or paid values summing to 0, disetor falls back to total_tarik.
            int totalPaid = sumPaid(detail);
            int totalDisetorAnggota = totalPaid != 0 ? totalPaid : totalTarik; // kalau belum ada pelunasan, disetor = diambil

            totalDiambil += totalTarik;
            totalDisetor += totalDisetorAnggota;
            nAnggota++;

            View row = buatRow(clientName, clientId, cen, totalTarik, totalDisetorAnggota, totalHutang, detail);
            container.addView(row);
        }
        c.close();
        db.close();

        // Shown only when the query returned no rows; the summary below still renders with zero
        // totals.
        if (nAnggota == 0) {
            TextView empty = new TextView(this);
            empty.setText("Belum ada transaksi penarikan simpanan khusus hari ini.");
            empty.setTextColor(0xFF999999);
            empty.setPadding(dp(16), dp(24), dp(16), dp(24));
            empty.setGravity(android.view.Gravity.CENTER);
            container.addView(empty);
        }

        // With two rows of 100000 and 50000 taken, the text reads "2 anggota   |   Total diambil:
        // Rp 150,000   |   Total disetor: ..." using the same rp formatting as the cards.
        TextView summary = findViewById(R.id.dpk_ringkasan);
        StringBuilder sb = new StringBuilder();
        sb.append(nAnggota).append(" anggota   |   ");
        sb.append("Total diambil: ").append(rp(totalDiambil)).append("   |   ");
        sb.append("Total disetor: ");
        sb.append(rp(totalDisetor));
        summary.setText(sb.toString());
    }

    /**
     * Builds one tappable card per withdrawal; the click and long-click lambdas capture this row's
     * clientId and detail string, so each card acts on its own record.
     */
    private View buatRow(String clientName, String clientId, String cen,
                          int totalTarik, int totalDisetor, int totalHutang, String detail) {
        CardView card = new CardView(this, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(4), dp(4), dp(4), dp(4));
        card.setLayoutParams(lp);
        card.setRadius(dp(4));
        card.setCardElevation(dp(2));
        card.setUseCompatPadding(true);
        card.setCardBackgroundColor(0xFFFFFFFF);
        card.setClickable(true);
        // May be null when the theme attribute cannot be resolved, leaving the card without touch
        // feedback.
        card.setForeground(getSelectableForeground());

        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dp(12), dp(12), dp(12), dp(12));

        TextView namaTv = new TextView(this);
        namaTv.setText(clientName);
        namaTv.setTextColor(0xFF37474F);
        namaTv.setTextSize(15);
        namaTv.setTypeface(namaTv.getTypeface(),  android.graphics.Typeface.BOLD);

        TextView idTv = new TextView(this);
        idTv.setText(clientId);
        idTv.setTextColor(0xFFE57373);
        idTv.setTextSize(12);

        TextView cenTv = new TextView(this);
        cenTv.setText("Center: " + (cen == null || cen.isEmpty() ? "-" : cen));
        cenTv.setTextColor(0xFF607D8B);
        cenTv.setTextSize(12);

        TextView uangTv = new TextView(this);
        uangTv.setText("Diambil: " + rp(totalTarik)
            + "      Disetor: " + rp(totalDisetor));
        uangTv.setTextColor(0xFF4CAF50);
        uangTv.setTextSize(13);
        uangTv.setPadding(0, dp(4), 0, 0);

        body.addView(namaTv);
        body.addView(idTv);
        body.addView(cenTv);
        body.addView(uangTv);
        card.addView(body);

        card.setOnClickListener(v -> openDetail(detail, v));
        card.setOnLongClickListener(v -> {
            konfirmasiHapus(clientName, clientId, detail);
            return true;
        });
        return card;
    }

    private void openDetail(String detail, View v) {
        Intent it = new Intent(daftar_penarikan_khusus.this, detil_penarikan_khusus.class);
        // The raw JSON string is passed unchanged; parsing is left to the detail screen.
        it.putExtra("detail", detail);
        startActivity(it);
    }

    private void konfirmasiHapus(String clientName, String clientId, String detail) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Hapus Data");
        b.setMessage("Hapus data penarikan simpanan khusus " + clientName + "?\n"
            + "Transaksi penarikan & pembayaran yang sudah dibuat juga akan dibatalkan.");
        // A null listener just dismisses the dialog, so nothing is deleted.
        b.setNegativeButton("Batal", null);
        b.setPositiveButton("Ya, Hapus", (d, w) -> hapusData(clientId, detail));
        b.show();
    }

    private void hapusData(String clientId, String detail) {
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        try {
            // Every delete below shares this transaction, so the trx, logtrx and penarikan_khusus
            // removals are committed together or not at all.
            db.beginTransaction();
            // Revert transaksi terkait (trx + logtrx) berdasarkan detail
            try {
                // A null detail becomes an empty object, which has no txn array, so only the
                // withdrawal row is removed.
                if (detail == null) detail = "{}";
                org.json.JSONObject jo = new org.json.JSONObject(detail);
                // Each txn entry may carry an id for its trx row and an accountno plus tanggal for
                // its logtrx rows; an empty id or accountno skips that delete.
                org.json.JSONArray txns = jo.optJSONArray("txn");
                if (txns != null) {
                    for (int i = 0; i < txns.length(); i++) {
                        JSONObject t = txns.getJSONObject(i);
                        String trxId = t.optString("id", "");
                        String accountNo = t.optString("accountno", "");
                        if (!trxId.isEmpty()) {
                            db.execSQL("delete from trx where id = ?", new Object[]{trxId});
                        }
                        if (!accountNo.isEmpty()) {
                            // Only the logtrx rows this withdrawal wrote: they carry its save time.
                            db.execSQL("delete from logtrx where clientid = ? and accountno = ? and tanggal = ?",
                                new Object[]{clientId, accountNo, t.optString("tanggal", "")});
                        }
                    }
                }
            } catch (Exception revertEx) {
                // Non-fatal — detail mungkin corrupt, tetap lanjut hapus row
            }
            // Hapus row di penarikan_khusus
            db.execSQL("delete from penarikan_khusus where clientid = ? and inputer = ? and tgl = ?",
                new Object[]{clientId, inputer, fDate});
            // Reached only if every statement above ran; otherwise endTransaction in finally rolls
            // back all of them.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        Toast.makeText(this, "Data dihapus", Toast.LENGTH_SHORT).show();
        // Reloading from the database shows whatever state the transaction actually left.
        muat(inputer, fDate);
    }

    private String rp(int n) {
        // Locale.US groups with commas, so 1500000 becomes "Rp 1,500,000" whatever the device
        // locale.
        return "Rp " + NumberFormat.getNumberInstance(Locale.US).format(n);
    }

    /**
     * Sums the paid field of every entry in the loans array of the detail JSON; a missing paid
     * counts as 0.
     */
    private int sumPaid(String detail) {
        int total = 0;
        // Null or empty detail returns 0 without trying to parse.
        if (detail == null || detail.isEmpty()) return 0;
        try {
            org.json.JSONObject jo = new org.json.JSONObject(detail);
            org.json.JSONArray loans = jo.optJSONArray("loans");
            if (loans != null) {
                int sum = 0;
                for (int i = 0; i < loans.length(); i++) {
                    sum += loans.getJSONObject(i).optInt("paid", 0);
                }
                // The sum is copied only after the loop finishes, so a parse error on any entry
                // leaves the result at 0 rather than a partial sum.
                total = sum;
            }
        } catch (Exception e) { /* ignore */ }
        return total;
    }

    private int dp(int v) {
        // Converts dp to pixels: at density 2.0, dp(12) is 24 px; at 1.5 it rounds to 18.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    private android.graphics.drawable.Drawable getSelectableForeground() {
        try {
            android.util.TypedValue tv = new android.util.TypedValue();
            // Resolves the theme's selectableItemBackground to a resource id so the card shows the
            // standard pressed state.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
            return ContextCompat.getDrawable(this, tv.resourceId);
        } catch (Exception e) { return null; }
    }
}
