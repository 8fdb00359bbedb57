/*
 * Scans a QR code, decrypts it with AESUtils and, when it is a valid pass for this branch and
 * today, opens load_pengajuan_perstaff for the staff member it names. The NIK, the current date
 * string and the branch code come from the launching intent's extras. The scan result reaches cek
 * through jalan. On recreation the activity finishes instead of scanning again.
 */
package id.co.ixvonex.mdismojava;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import id.co.ixvonex.mdismojava.utils.AESUtils;

public class syn_scan extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Compared by exact string equality with the first and third QR fields, so both values must
     * match character for character.
     */
    String kodecab;

    String tglnow;

    String nik_st;

    public void cek(String encryptedText, String imei) {

        String decryptedText = AESUtils.decrypt(encryptedText);
        String pesan = "QR Code tidak valid (gagal decrypt)";  // default pesan

        // A null or empty decrypt result keeps the default invalid-QR message.
        if (decryptedText != null && !decryptedText.isEmpty()) {
            // Fields are pipe-separated, and the pipe is escaped because split takes a regex.
            // Example: "A|B|C|D|E" gives five fields. Fields after the fifth are ignored, and
            // fewer than five show the format message.
            String[] qrcode = decryptedText.split("\\|");

            if (qrcode.length >= 5) {
                String apxcode = qrcode[0];
                String apxnik = qrcode[1];
                String apxtanggal = qrcode[2];
                String apxcabangnama = qrcode[3];
                String apxstaffnama = qrcode[4];

                Log.e("cab", apxcode + " - " + kodecab + " - " + apxtanggal + " - " + tglnow);

                // Validasi cabang dan tanggal
                if (apxcode.equals(kodecab) && apxtanggal.equals(tglnow)) {
                    Intent intent = new Intent(syn_scan.this, load_pengajuan_perstaff.class);
                    intent.putExtra("kode", "");
                    intent.putExtra("nik", apxnik);
                    intent.putExtra("nama", apxstaffnama);
                    intent.putExtra("kode_cabang_pengajuan", apxcode);
                    intent.putExtra("cabang_pengajuan", apxcabangnama);
                    // Request code 101 identifies this launch.
                    startActivityForResult(intent, 101);
                } else {
                    pesan = "QR Code Tidak Berlaku";
                    Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                pesan = "Format QR Code tidak sesuai";
                Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();
            return;
        }
    }

    public void jalan(String hasil){
        // finish follows cek whatever its outcome, so this screen never stays open after a scan.
        cek(hasil, nik_st);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle i = getIntent().getExtras();
        // Extras are read before the recreation check. Bundle.getString returns null for a missing
        // key, so an absent value is stored as null.
        nik_st  = i.getString("nik");
        tglnow = i.getString("tglnow");
        kodecab = i.getString("kodecab");

        if (savedInstanceState != null) {
            finish();
            return;
        }

        PindaiQr.mulai(this, hasil -> jalan(hasil));
    }
}
