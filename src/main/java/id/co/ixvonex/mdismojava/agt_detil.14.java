package id.co.ixvonex.mdismojava;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.mlkit.vision.text.Text;
import dialogs.MessageDialogBuilder;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class agt_detil extends AppCompatActivity   {
    SQLiteDatabase database_mdismo;
    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;
    String kode_tujuan_capres;
    EditText et_namalembaga, et_pinjamanlembagalain, et_proyeksilunaslembagalain, et_angsuranlain,
            et_namapinjaman_capres;
    private SharedPreferences preferences;

    private CustomDialog dialog;


        String nama_anggota, id_anggota;

    String latitude_, longitude_;

    Button buttonPositiveInvolvement;
    HashMap<String, String> mapBank;
    String DB_NAME = "md.db";

    /**
     * Returns null when the stream cannot be read. The same happens if BitmapFactory cannot decode
     * the data.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            InputStream stream = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * US grouping uses commas, e.g. 1500000 becomes "1,500,000".
     */
    private String getFormatedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    /**
     * Counts Sundays from date1 to date2 with both ends included, for yyyy-MM-dd strings. Any 14
     * consecutive days hold exactly 2 Sundays. If date2 is before date1 the loop never runs and
     * the result is 0. On a parse error it returns 0.
     */
    public static int jml_minggu(String date1, String date2) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        int hasil = 0;

        try {
            Date startDate = dateFormat.parse(date1);
            Date endDate = dateFormat.parse(date2);

            // Create a calendar object and set the start date
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);

            // Iterate over the range of dates and check for Sundays
            while (!calendar.getTime().after(endDate)) {
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                if (dayOfWeek == Calendar.SUNDAY) {
                    hasil = hasil + 1;
                }
                // Move to the next day
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return hasil;
    }

    // Age in whole years from an ISO date (yyyy-MM-dd); 0 below Android O
    public static int hitungUmur(String tanggalLahir) {
        // LocalDate.parse throws on input that is not an ISO date. getYears counts completed years
        // only.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? Period.between(LocalDate.parse(tanggalLahir), LocalDate.now()).getYears()
                : 0;
    }

    private void handleLocation(Location location) {

        // Fixes from a mock provider are never stored. The activity is closed through the dialog
        // instead.
        if (!location.isFromMockProvider()) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // Convert to strings
            String latitudeText = String.valueOf(latitude);
            String longitudeText = String.valueOf(longitude);

            // store the value
            latitude_ = latitudeText;
            longitude_ = longitudeText;

            // Updates stop after the first accepted fix, so latitude_ and longitude_ hold a single
            // reading.
            if (mFusedLocation != null && mLocationCallback != null) {
                mFusedLocation.removeLocationUpdates(mLocationCallback);
            }

        } else {


            String judul = "Hmmm";
            String konten = "Sepertinya anda memakai fakegps";

            CustomDialog_finish new_dialo = new CustomDialog_finish(this, judul, konten, () -> {
                agt_detil.this.finish();
            });


            new_dialo.show();
        }
    }

    private void initializeLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null && locationResult.getLastLocation() != null) {
                    Location location = locationResult.getLastLocation();
                    handleLocation(location);
                }
            }
        };
    }

    // Contact dialog for a member: WhatsApp chat or phone dialer
    private void hub_agt(String nama, String phone) {
        MessageDialogBuilder builder = new MessageDialogBuilder(this);
        builder.setTitle("Kontak Ibu " + nama);
        builder.setMessage(phone);
        builder.setPositiveButton("Oke", (di, which) -> {
        });
        builder.setPositiveButton("Whatsapp", (di, which) -> {
            // The phone is expected without the country code, since +62 is always prepended.
            String url = "https://api.whatsapp.com/send?phone=" + "+62" + phone;
            try {
                // Throws NameNotFoundException when WhatsApp is not installed. That case is shown
                // to the user below.
                getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException | SecurityException e) {
                dialog = new CustomDialog(this, "Maaf",
                        "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                dialog.show();
                e.printStackTrace();
            }
        });
        builder.setNegativeButton("Telepon", (di, which) -> {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // An absent SIM is reported before trying the dialer.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                dialog = new CustomDialog(this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                dialog.show();
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                dialog = new CustomDialog(this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                dialog.show();
            }
        });
        builder.show();
    }

    // Fills the loan purpose list for a product and restores the saved purpose
    private void isi_tujuan_capres(String productName) {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = database_mdismo.rawQuery("SELECT a.nama FROM loanpurpose a INNER JOIN productloan b ON a.productid = b.productid WHERE b.productname = ? ORDER BY a.nama",
                new String[]{productName});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();

        AutoCompleteTextView tujuanView = findViewById(R.id.tujuan_capres);
        tujuanView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list));

        // The code is reset first, so a product with no saved purpose leaves both the code and the
        // field empty.
        String namaTujuan = "";
        kode_tujuan_capres = "";
        siapkan_tabel_tujuan_capres();
        // The saved purpose is keyed by the current submission id and the product name. Switching
        // product therefore restores that product's own choice.
        Cursor saved = database_mdismo.rawQuery("SELECT kode, nama FROM capres_tujuan WHERE id = ? AND productname = ?",
                new String[]{preferences.getString("kode_pengajuan", ""), productName});
        if (saved.moveToFirst()) {
            kode_tujuan_capres = saved.getString(0);
            namaTujuan = saved.getString(1);
        }
        saved.close();

        // Passing false sets the text without opening the filter dropdown.
        tujuanView.setText(namaTujuan, false);
        // Runs after kode_tujuan_capres is settled so the button state reflects the restored code.
        cek_tombol_bctap();
    }

    private void onEditProductSelected(AdapterView parent, View view, int position, long id) {
        String product = (String) parent.getItemAtPosition(position);
        isi_tujuan_capres(product);
        // Whichever form is not shown is hidden below, so at most one of form_anak and form_tani
        // is visible.
        int hiddenForm;
        if (product.equals("Pinjaman Dt. Pendidikan")) {
            findViewById(R.id.form_anak).setVisibility(View.VISIBLE);
            hiddenForm = R.id.form_tani;
        } else if (product.equals("Pinjaman Pertanian")) {
            findViewById(R.id.form_tani).setVisibility(View.VISIBLE);
            hiddenForm = R.id.form_anak;
        } else {
            findViewById(R.id.form_anak).setVisibility(View.GONE);
            hiddenForm = R.id.form_tani;
        }
        findViewById(hiddenForm).setVisibility(View.GONE);
    }

    // Other-institution loan fields are cleared and locked when there is no such loan
    private void onEditOtherLoanSelected(AdapterView parent, View view, int position, long id) {
        boolean enabled = true;
        // Clearing happens before disabling so stale amounts are not kept in locked fields.
        if (((String) parent.getItemAtPosition(position)).equals("Tidak Ada Pinjaman")) {
            et_namalembaga.setText("");
            et_pinjamanlembagalain.setText("");
            et_proyeksilunaslembagalain.setText("");
            et_angsuranlain.setText("");
            enabled = false;
        }
        et_namalembaga.setEnabled(enabled);
        et_pinjamanlembagalain.setEnabled(enabled);
        et_proyeksilunaslembagalain.setEnabled(enabled);
        et_angsuranlain.setEnabled(enabled);
    }

    private void onLoadProductSelected(ArrayAdapter genderAdapter, ArrayAdapter educationAdapter,
            ArrayAdapter landOwnershipAdapter, ArrayAdapter landRiskAdapter,
            AdapterView parent, View view, int position, long id) {
        String product = (String) parent.getItemAtPosition(position);
        isi_tujuan_capres(product);
        if (product.equals("Pinjaman Dt. Pendidikan")) {
            findViewById(R.id.form_anak).setVisibility(View.VISIBLE);
            findViewById(R.id.form_tani).setVisibility(View.GONE);
            ((AutoCompleteTextView) findViewById(R.id.jkanak)).setAdapter(genderAdapter);
            ((AutoCompleteTextView) findViewById(R.id.tingkatpendidikananak)).setAdapter(educationAdapter);
        } else if (product.equals("Pinjaman Pertanian")) {
            findViewById(R.id.form_tani).setVisibility(View.VISIBLE);
            findViewById(R.id.form_anak).setVisibility(View.GONE);
            ((AutoCompleteTextView) findViewById(R.id.penguasaanlahan)).setAdapter(landOwnershipAdapter);
            ((AutoCompleteTextView) findViewById(R.id.resikolahan)).setAdapter(landRiskAdapter);
        } else {
            findViewById(R.id.form_anak).setVisibility(View.GONE);
            findViewById(R.id.form_tani).setVisibility(View.GONE);
        }
    }

    // Bank transfer shows the bank form and loads active banks (name -> code)
    private void onPaymentMethodSelected(AdapterView parent, View view, int position, long id) {
        if (((String) parent.getItemAtPosition(position)).equals("TRANSFER BANK")) {
            findViewById(R.id.formbank).setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            ArrayList<String> list = new ArrayList<>();
            // Only banks with sts = 1 are listed.
            Cursor cursor = database_mdismo.rawQuery("SELECT BankCode, BankName from bank_list where sts = 1", null);
            while (cursor.moveToNext()) {
                String bankCode = cursor.getString(0);
                String bankName = cursor.getString(1);
                // mapBank must already exist. Banks with the same name overwrite each other,
                // keeping the last code read.
                mapBank.put(bankName, bankCode);
                list.add(bankName);
            }
            cursor.close();
            String.valueOf(buffer).split(",");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
            ((AutoCompleteTextView) findViewById(R.id.banklist)).setAdapter(adapter);
        } else {
            findViewById(R.id.formbank).setVisibility(View.GONE);
        }
    }

    private void onOcrTextClicked(EditText target, String clickedText) {
        target.setText(bersihkanDanKonversi(clickedText));
    }

    private void onOcrSuccess(OverlayView overlayView, EditText target, Text visionText) {
        overlayView.setTextBlocks(visionText.getTextBlocks());
        // The tapped OCR text replaces the field contents after cleaning and conversion.
        overlayView.setOnTextClickListener(clickedText -> onOcrTextClicked(target, clickedText));
    }

    private static void onOcrFailure(Exception e) {
        Log.e("OCR", "Gagal: " + e.getMessage());
    }

    /**
     * Scale is view size over bitmap size per axis. A 1080-wide view showing a 2160-wide bitmap
     * gives 0.5. The view must be laid out, or its width and height are 0.
     */
    private static void scaleOverlay(ImageView imageView, Bitmap bitmap, OverlayView overlayView) {
        overlayView.setScale((float) imageView.getWidth() / bitmap.getWidth(),
                (float) imageView.getHeight() / bitmap.getHeight());
    }

    private void onToggleButtonClicked(ImageButton button, View section, View clicked) {
        toggleSection(button, section);
    }

    private void onToggleHeaderClicked(View section, View clicked) {
        toggleSection(clicked, section);
    }

    private void onSecondToggleButtonClicked(ImageButton button, View section, View clicked) {
        toggleSection(button, section);
    }

    // A tap on the right-hand drawable of the field starts the OCR camera
    private boolean onOcrFieldTouched(EditText field, FrameLayout ocrLayout, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of getCompoundDrawables() is the right-hand drawable. The field must have
            // one, or this dereferences null. A touch counts as a hit only from the drawable's
            // left edge onward.
            int drawableStart = field.getRight() - field.getCompoundDrawables()[2].getBounds().width();
            if (event.getRawX() >= drawableStart) {
                ocrLayout.setVisibility(View.VISIBLE);
                openCameraForOCR();
                // Returning true consumes the touch so the field does not also handle it.
                return true;
            }
        }
        return false;
    }

    /**
     * The purpose code is looked up by name within the product currently in
     * et_namapinjaman_capres. LIMIT 1 takes the first row if names repeat. The code stays empty
     * when nothing matches.
     */
    private void onPurposeSelected(AdapterView parent, View view, int position, long id) {
        String purpose = (String) parent.getItemAtPosition(position);
        kode_tujuan_capres = "";
        Cursor cursor = database_mdismo.rawQuery("SELECT a.kode FROM loanpurpose a INNER JOIN productloan b ON a.productid = b.productid WHERE a.nama = ? AND b.productname = ? LIMIT 1",
                new String[]{purpose, et_namapinjaman_capres.getText().toString()});
        if (cursor.moveToFirst()) {
            kode_tujuan_capres = cursor.getString(0);
        }
        cursor.close();
        // Re-evaluated because the purpose code just changed.
        cek_tombol_bctap();
    }

    // The delete is only confirmed when the calculation answer matches
    private void onDeleteConfirmed(EditText answer, Integer expected, DialogInterface di, int which) {
        if (answer.getText().toString().equals(String.valueOf(expected))) {
            new CustomDialog_new(this, "Masih Yakin?", "Jika klik oke maka data akan terhapus", () -> {
                database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
                String kode = preferences.getString("kode_pengajuan", "");
                // The same id is removed from all six tables.
                Object[] args = new Object[]{kode};
                database_mdismo.execSQL("delete from pengajuan where id = ?", args);
                database_mdismo.execSQL("delete from ppi where id = ?", args);
                database_mdismo.execSQL("delete from foto_ppi where id = ?", args);
                database_mdismo.execSQL("delete from foto_pen where id = ?", args);
                database_mdismo.execSQL("delete from lokasi_pen where id = ?", args);
                database_mdismo.execSQL("delete from lokasi_ppi where id = ?", args);
                // Restarting with the same intent reloads the screen without the deleted
                // submission.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }).show();
        } else {
            new CustomDialog_new(this, "Mohon Maaf", "Jawaban anda salah, silahkan coba kembali dengan kalkulator",
                    () -> {
                    }).show();
        }
    }

    private static void onDeleteCancelled(DialogInterface di, int which) {
        di.cancel();
    }

    /**
     * choice is a one-element array so the dialog callbacks can share the selection.
     */
    private void onPhotoSourceChosen(String[] choice, CharSequence[] options, DialogInterface di, int which) {
        choice[0] = (String) options[which];
        // The positive button is enabled only after a source is chosen, so choice[0] is set when
        // the confirm handler runs.
        buttonPositiveInvolvement.setEnabled(true);
    }

    private void onPhotoSourceConfirmed(String[] choice, String jumlah, DialogInterface di, int which) {
        if (choice[0].equals("Ambil Foto")) {
            Intent intent = new Intent(this, ambil_foto_transfer.class);
            intent.putExtra("noagt", id_anggota);
            intent.putExtra("jumlah", jumlah);
            intent.putExtra("loanno", "");
            intent.putExtra("nama_anggota", nama_anggota);
            // Request code 254 identifies this result when it returns.
            startActivityForResult(intent, 254);
        } else {
            openImagePicker();
        }
    }

}
