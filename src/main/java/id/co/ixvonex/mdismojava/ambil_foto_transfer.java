/*
 * Turns a camera shot into a watermarked proof-of-transfer photo kept in the app's private files.
 * onCreate fills the static fields from the intent extras and SharedPreferences, and the upload
 * button hides itself and shows the progress bar. Each picture reaching the CameraListener becomes
 * a Bitmap and goes to cekjaraktujuan, which reads the last known location. A real fix, or no fix,
 * leads to simpanfoto, which stamps the text band and asset logo through addWatermark, writes the
 * JPEG and closes the activity. A mocked location opens the blocking gagal_app dialog instead, and
 * a switch picks the back or front camera, with its flag kept under SWITCH_STATE_KEYS.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ambil_foto_transfer extends AppCompatActivity {
    private static final String SWITCH_STATE_KEYS = "switch_states"; // Key untuk menyimpan status switch di SharedPreferences

    CameraView camera;
    ImageView myImageViews;
    Button bUpload;
    ProgressBar lyt_progress_datang;
    SimpleDateFormat dateFormat;
    SimpleDateFormat dateFormatCompact;
    Bitmap newpo;
    String dateString;
    String acak;
    String fotoanggota = null;
    static String pinjamanke;
    static String jkwaktu;
    static String loanno;
    String kode_cabang;
    String cabang;
    /**
     * Static so the static addWatermark can read them without an instance; onCreate overwrites
     * id_anggota, nik_st, nama_st, nama_anggota and jumlah_transfer each time the
     * screen is created, so the watermark carries the values of the most recently created
     * instance.
     */
    static String id_anggota;
    static String nama_st;
    static String nik_st;
    String kode_pengajuan;
    String jenism;
    static String namapinjaman;
    static String nama_anggota;
    static String jenispinjaman;
    static String jumlah_transfer;

    private SharedPreferences preferences;
    SQLiteDatabase database_mdismo;

    String DB_NAME = "md.db";
    SwitchCompat switchCompat;

    SharedPreferences.Editor editor;

    /**
     * Copies the original into a new bitmap two pixels taller and lays a translucent black band
     * along the bottom. It writes two text columns on the band and puts the logo at its
     * bottom-left corner. The logo is scaled so its height is percentage of the new height, and
     * every text offset and the text size use that same scale.
     */
    public static Bitmap addWatermark(Bitmap original, Bitmap watermark, float percentage, String lokasi, String cabang, String kode_cabang) {
        int w = original.getWidth();
        int h = original.getHeight()+2;

        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, paint);


        // Makes the scaled logo exactly percentage of h tall: with h = 1000, percentage 0.13 and a
        // logo 200 pixels high, scale = 0.65 and the logo becomes 130 pixels high.
        float scale = (percentage * (float) h / (float) watermark.getHeight());

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // Scale logo
        RectF dst = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        // dst now holds the logo's scaled size; its height fixes the band's top edge at h -
        // dst.height() (870 in the example) and its width fixes where both text columns start.
        matrix.mapRect(dst);

        // The translate is added after the scale, so the offset is in output pixels and brings the
        // logo's bottom edge to the bottom of the result.
        matrix.postTranslate(0, h - dst.height());

        paint.setColor(Color.BLACK);
        // Alpha 70 of 255 lets the photo show through the band; the later setColor(Color.WHITE)
        // replaces the whole ARGB value, so the text itself is drawn opaque.
        paint.setAlpha(70);
        canvas.drawRect(0, h - dst.height(), w, h, paint);

        // Add text with white color
        paint.setColor(Color.WHITE);

        float textSize = 58;
        // The base size 58 follows the logo scale, so text grows with image height: scale 0.65
        // gives text about 37.7 pixels high.
        paint.setTextSize(textSize * scale);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // Get the current date
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy");
        // Date, day and time are taken at capture time.
        String currentDate = sdf.format(new Date());

        // Get the current time
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss z");
        String timeStamp = sdf2.format(new Date());

        SimpleDateFormat sdfDay = new SimpleDateFormat("EEEE");
        String dayOfWeek = sdfDay.format(new Date());

        // Menampilkan nama hari dalam bahasa Indonesia
        String dayName = dayOfWeek;
        // These comparisons only match English day names; under any other default locale the
        // formatted name matches none of them and dayName keeps it unchanged.
        if (dayOfWeek.equals("Sunday")) {
            dayName = "Minggu";
        } else if (dayOfWeek.equals("Monday")) {
            dayName = "Senin";
        } else if (dayOfWeek.equals("Tuesday")) {
            dayName = "Selasa";
        } else if (dayOfWeek.equals("Wednesday")) {
            dayName = "Rabu";
        } else if (dayOfWeek.equals("Thursday")) {
            dayName = "Kamis";
        } else if (dayOfWeek.equals("Friday")) {
            dayName = "Jumat";
        } else if (dayOfWeek.equals("Saturday")) {
            dayName = "Sabtu";
        }

        // Horizontal offset of the right column in raw pixels, not multiplied by scale, so the gap
        // between the columns stays 800 pixels at any image size.
        final Integer startValue = 650+150;
        String p =  Tools.getDecimalFormattedString(jumlah_transfer);

       // Each row's y is the band top plus a sum of scaled steps: this first row sits 110*scale
       // down (71.5 pixels at scale 0.65), the next at 180*scale, and each later row adds another
       // 50*scale.
       canvas.drawText("APLIKASI CONTOH", dst.width()+50*scale, h - dst.height()+60*scale+50*scale, paint);
        canvas.drawText(nik_st, dst.width()+50*scale, h - dst.height()+50*scale+50*scale+30*scale+50*scale, paint);
        canvas.drawText(nama_st, dst.width()+50*scale, h - dst.height()+50*scale+50*scale+50*scale+30*scale+50*scale, paint);
        canvas.drawText(dayName +", "+ currentDate, dst.width()+50*scale, h - dst.height()+50*scale+50*scale+50*scale+50*scale+30*scale+50*scale, paint);
        canvas.drawText(timeStamp, dst.width()+50*scale, h - dst.height()+50*scale+50*scale+50*scale+50*scale+50*scale+30*scale+50*scale, paint);
        canvas.drawText("Kantor : "+ cabang + " - " + kode_cabang, dst.width()+50*scale, h - dst.height()+50*scale+50*scale+50*scale+50*scale+50*scale+50*scale+30*scale+50*scale, paint);
        // lokasi is "latitude,longitude" from simpanfoto, or just "," when no location was known.
        canvas.drawText(lokasi, dst.width()+50*scale, h - dst.height()+50*scale+50*scale+50*scale+50*scale+50*scale+50*scale+50*scale+30*scale+50*scale, paint);

        // The right column reuses the left's row steps, shifted by startValue: the title at
        // 110*scale, then member name, member id and the formatted amount at 180, 230 and 280
        // times scale.
        canvas.drawText("Bukti Setoran Transfer", dst.width()+50*scale + startValue, h - dst.height()+60*scale+50*scale, paint);
        canvas.drawText(nama_anggota, dst.width()+50*scale + startValue, h - dst.height()+50*scale+50*scale+30*scale+50*scale, paint);
        canvas.drawText(id_anggota, dst.width()+50*scale + startValue, h - dst.height()+50*scale+50*scale+30*scale+50*scale+50*scale, paint);
        canvas.drawText("Rp. " + p, dst.width()+50*scale + startValue, h - dst.height()+50*scale+50*scale+30*scale+50*scale+50*scale+50*scale, paint);

        // Drawn last, so the logo covers the band and any text beneath it.
        canvas.drawBitmap(watermark, matrix, paint);

        return result;
    }

    /**
     * Shows a non-cancelable dialog with the given message; tapping btn_dialog finishes this
     * activity, so the photo flow ends there.
     */
    private void gagal_app(String error){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        Dialog alertDialog = dialogBuilder.create();
        Button btn_dialog = dialogView.findViewById(R.id.btn_dialog);
        TextView ket = dialogView.findViewById(R.id.ket);
        ket.setText(error);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Static bridge used by the switch listener set up in onCreate to reach the private
     * applySwitchState of the given instance.
     */
    public static void switchCheckedChanged(ambil_foto_transfer activity, CompoundButton buttonView, boolean isChecked) {
        activity.applySwitchState(buttonView, isChecked);
    }
    /**
     * Called from cekjaraktujuan with coordinates as strings, both empty when no location was
     * known. It finishes the activity once the file is opened and written. If the file cannot be
     * opened, the IOException is only printed and the screen stays open with the progress bar
     * showing.
     */
    private void simpanfoto(String lt, String ln, Bitmap bitmap) {
        Context context = getApplicationContext();
        File directory = new File(context.getFilesDir(), "mdismo");

        if (!directory.exists()) {
            directory.mkdirs();
        }
        String idAnggota = id_anggota;
        // A slash would be read as a directory separator in the file name, so member id 01/123
        // gives Foto_Anggota_Bukti_Transfer_01_123_<yyyyMMdd>.jpg.
        String idAnggotaModified = idAnggota.replace('/', '_');
        String filename = "Foto_Anggota_Bukti_Transfer"+"_" + idAnggotaModified+"_"+dateString+".jpg";

        // The logo asset comes back from openImageInAssets as Base64 text and is decoded into a
        // Bitmap here for addWatermark.
        String iniString = openImageInAssets("img.png");
        byte[] decodedString = Base64.decode(iniString, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        File file = new File(directory, filename);

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            newpo = addWatermark(bitmap, decodedByte, 0.13f, lt + "," + ln, cabang, kode_cabang);
            // JPEG quality 50 of 100 keeps the stored file small.
            newpo.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            finish();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto);
        camera = findViewById(R.id.camera);
        myImageViews = findViewById(R.id.myImageView);
        camera.setLifecycleOwner(this);

        // extras is used without a null check, so the launching intent must carry extras with
        // noagt, loanno, jumlah and nama_anggota.
        Bundle extras = getIntent().getExtras();
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", android.content.Context.MODE_PRIVATE);
        switchCompat = findViewById(R.id.gantifoto);
        editor = preferences.edit();
        bUpload = findViewById(R.id.bUpload);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.green_400);
        getSupportActionBar().setTitle("Foto Bukti Transfer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lyt_progress_datang = findViewById(R.id.loading);
        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        dateFormatCompact = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        // Fixed at creation, so every photo saved by this instance gets the same date in its file
        // name.
        dateString = dateFormatCompact.format(new Date());


        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");
        kode_pengajuan = preferences.getString("kode_pengajuan", "");
        id_anggota = extras.getString("noagt");
        loanno = extras.getString("loanno");
        jumlah_transfer = extras.getString("jumlah");
        nama_anggota = extras.getString("nama_anggota");

        camera.setFacing(Facing.BACK);
        // Stored on each create so onResume has a flag to read back into the switch.
        editor.putBoolean(SWITCH_STATE_KEYS, true);
        editor.apply();

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ambil_foto_transfer.switchCheckedChanged(ambil_foto_transfer.this, compoundButton, b);
            }
        });

        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                // The Bitmap arrives through a callback; a null bitmap is dropped without saving
                // or hiding the progress bar.
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        if (bitmap != null) {
                            cekjaraktujuan(bitmap);
                        }
                    }
                });
            }
        });

        bUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After camera.takePicture(), the button is hidden and the progress bar shown, so it
                // cannot be pressed again while the photo is handled.
                camera.takePicture();
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1f);
                bUpload.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Drops the bitmap and restores the button when neither fine nor coarse location permission is
     * granted. Only the last known location is used. A null fix still saves the photo with empty
     * coordinates, and a fix from a mock provider shows the fake-GPS dialog instead of saving.
     */
    private void cekjaraktujuan(Bitmap bitmap) {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED) {
            lyt_progress_datang.setVisibility(View.GONE);
            bUpload.setVisibility(View.VISIBLE);
            Toast.makeText(ambil_foto_transfer.this, "Izin lokasi belum diberikan", Toast.LENGTH_SHORT).show();
            return;
        }
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    if (!location.isFromMockProvider()) {
                        double lat = location.getLatitude();
                        double lon = location.getLongitude();
                        String txtlatitude = String.valueOf(lat);
                        String txtlongitude = String.valueOf(lon);
                        simpanfoto(txtlatitude, txtlongitude, bitmap);
                    } else {
                        gagal_app("Anda menggunakan fake gps");
                    }
                } else {
                    simpanfoto("", "", bitmap);
                }
            }
        });
    }

    /**
     * Writes the bitmap as JPEG quality 70 into DCIM/APLIKASI_CONTOH in shared storage, deleting
     * any same-named file first; any I/O exception returns before the media-scanner broadcast.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {
        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "APLIKASI_CONTOH");
        if (!direct.exists()) {
            File wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "APLIKASI_CONTOH");
            wallpaperDirectory.mkdirs();
        }
        File file = new File(direct, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The scan broadcast names the external storage root directory rather than the written
        // file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }


    /**
     * Checked selects the back camera and stores true; unchecked selects the front camera and
     * stores false. apply writes the flag asynchronously.
     */
    private void applySwitchState(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            camera.setFacing(Facing.BACK);
            editor.putBoolean(SWITCH_STATE_KEYS, true);
        } else {
            camera.setFacing(Facing.FRONT);
            editor.putBoolean(SWITCH_STATE_KEYS, false);
        }
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to false when nothing is stored. setChecked fires the switch listener only when
        // the state actually changes, which then sets the camera facing and rewrites the stored
        // flag.
        boolean isChecked = preferences.getBoolean(SWITCH_STATE_KEYS, false);

        switchCompat.setChecked(isChecked);
    }
    /**
     * Reads an asset, decodes it into a Bitmap and returns it re-encoded as Base64 text; an
     * IOException leaves the result as an empty string.
     */
    public String openImageInAssets(String namaGambar){
        String myBase64Image = "";
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;

        try {
            inputStream = assetManager.open(namaGambar);
            if (inputStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                // Mengubah Bitmap to Base64 string
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The format follows the text after the last dot: png gives PNG, where the quality
                // 70 has no effect; jpg or jpeg gives JPEG at 70. Any other extension writes
                // nothing, so the encoded result is empty.
                String fileExtension = namaGambar.substring(namaGambar.lastIndexOf('.') + 1);
                if (fileExtension.equalsIgnoreCase("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);
                } else if (fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                myBase64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return myBase64Image;
    }
    /**
     * Writes a bitmap on a background thread to fotoanggota_pengajuan/foto.jpg in the app files,
     * replacing any earlier file of that name, at full JPEG quality.
     */
    public class SaveImageTask extends AsyncTask<Bitmap, Void, File> {
        private SaveImageTask() {
        }

        @Override
        public File doInBackground(Bitmap... bitmaps) {
            Bitmap bitmapToSave = bitmaps[0];

            // Mendapatkan direktori penyimpanan pribadi aplikasi
            Context context = getApplicationContext();
            File directory = new File(context.getFilesDir(), "fotoanggota_pengajuan");
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // Membuat file baru dengan nama dan format yang diinginkan di direktori penyimpanan pribadi aplikasi
            File file = new File(directory, "foto.jpg");

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(File result) {
            if (result != null) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + getFilesDir())));
                camera.destroy();
                myImageViews.setVisibility(View.VISIBLE);
                final Animation pulse2 = AnimationUtils.loadAnimation(ambil_foto_transfer.this, R.anim.pulse2);
                pulse2.setStartOffset(500);
                myImageViews.startAnimation(pulse2);
                finish();
            } else {
                Toast.makeText(ambil_foto_transfer.this, "Gagal menyimpan foto, silahkan ulangi", Toast.LENGTH_SHORT).show();
                lyt_progress_datang.setVisibility(View.GONE);
                Intent intent = new Intent(ambil_foto_transfer.this, ambil_foto_transfer.class);
                intent.putExtra("jenis", jenism);
                startActivity(intent);
            }
        }
    }
}
