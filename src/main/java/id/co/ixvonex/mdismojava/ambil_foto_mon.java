/*
 * Takes a monitoring photo of a member, stamps it with details of the officer, the member, the
 * office, the time and the GPS position, and stores it on the device. onCreate reads officer and
 * office data from shared preferences and member data from the launching intent into fields; many
 * of these are static because the static addWatermark reads them. A captured picture becomes a
 * bitmap, cekjaraktujuan gets the last known location and rejects a missing or mock fix, and
 * simpanfoto then watermarks the image, writes a JPEG to app storage and updates the lokasi_mon
 * and foto_mon rows whose id matches the intent's id. A switch picks the back or front camera, and
 * its state is kept in shared preferences.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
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
import android.util.Log;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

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

public class ambil_foto_mon extends AppCompatActivity {
    CameraView camera;
    Bitmap newpo;
    ImageView myImageViews;
    Button bUpload;
    /**
     * These are static so that the static addWatermark can draw them, so onCreate must fill them
     * before any picture is stamped.
     */
    static String nama_st, nik_st, loanno, jkwaktu, jenispinjaman, namapinjaman, pinjamanke, jumlah_transfer;
    static String id_anggota, nama_anggota;
    private static final String SWITCH_STATE_KEYS = "switch_states";
    String jenism;
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SwitchCompat switchCompat;
    String cabang;
    String dateString;
    SimpleDateFormat dateFormat, dsdf;
    SQLiteDatabase database_mdismo;
    String DB_NAME = "md.db";
    String fotoanggota = null;
    String acak;
    String kode_cabang;
    String kode_monitoring;
    ProgressBar lyt_progress_datang;
    /**
     * Copies src onto a canvas two pixels taller, darkens a band along the bottom as tall as the
     * scaled watermark, writes two columns of text on the band and draws the watermark at its left
     * edge. Example: a 1000x1998 src gives height 2000; a watermark 520 high with watermarkScale
     * 0.13 gives scale 0.13*2000/520 = 0.5, a band from y=1740 to 2000, text size 29, a first
     * baseline at 1740+30+25 = 1795 and a last at 1740+215 = 1955.
     */
    public static Bitmap addWatermark(Bitmap src, Bitmap watermark, float watermarkScale,String lokasi,String cab,String kodecab) {
        int width = src.getWidth();
        int height = src.getHeight()+2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        Canvas cv = new Canvas(result);
        cv.drawBitmap(src, 0, 0, paint);
        // The scale depends on the output height, so the watermark and the text stay the same size
        // relative to the photo whatever the camera resolution.
        float scale = watermarkScale * height / watermark.getHeight();
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        RectF dst = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        m.mapRect(dst);
        // Mapping the unit rect first gives the scaled watermark height, so the translation puts
        // the watermark's bottom edge on the image's bottom edge.
        m.postTranslate(0, height - dst.height());
        paint.setColor(Color.BLACK);
        // With the alpha at 70 out of 255, the black band is translucent and the photo still shows
        // through it.
        paint.setAlpha(70);
        cv.drawRect(0, height-dst.height(),width,height,paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(58 * scale);
        float txtsz = 50 * scale;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        SimpleDateFormat mdformat = new SimpleDateFormat("d MMMM yyyy");
        String tanggal = mdformat.format(new Date());
        SimpleDateFormat smhformat = new SimpleDateFormat("HH:mm:ss z");
        String currentDateTimeString = smhformat.format(new Date());
        // The pattern "EEEE" uses the default locale, so the English names below only match when
        // that locale gives English day names; otherwise hari keeps the formatted name as it is.
        SimpleDateFormat day = new SimpleDateFormat("EEEE");
        String hari = day.format(new Date());
            if (hari.equals("Sunday")){hari = "Minggu";}
            else if (hari.equals("Monday")){hari = "Senin";}
            else if (hari.equals("Tuesday")){hari = "Selasa";}
            else if (hari.equals("Wednesday")){hari = "Rabu";}
            else if (hari.equals("Thursday")){hari = "Kamis";}
            else if (hari.equals("Friday")){hari = "Jumat";}
            else if (hari.equals("Saturday")){hari = "Sabtu";}
        // The second column starts this many pixels to the right of the first, and unlike the
        // other offsets it is not multiplied by scale.
        final Integer gab = 800;
        // The left column starts just past the watermark's width. Each later line adds another
        // 50*scale to the baseline, so at scale 1.0 the lines are 50 pixels apart.
        cv.drawText("SAMPLE FIELD APP", dst.width() + txtsz, height - dst.height() + 60 * scale + txtsz , paint);
        cv.drawText(nik_st, dst.width() + txtsz, height - dst.height() + 50 * scale + txtsz + 30 * scale + txtsz, paint);
        cv.drawText(nama_st, dst.width() + txtsz, height - dst.height() + 50 * scale + txtsz + 50 * scale + 30 * scale + txtsz, paint);
        cv.drawText(hari+", "+tanggal, dst.width() + txtsz, height - dst.height() + 50* scale + txtsz + 50 * scale + 50 * scale + 30 * scale + txtsz, paint);
        cv.drawText(currentDateTimeString, dst.width() + txtsz, height - dst.height() + 50 * scale + txtsz + 50 * scale + 50 * scale + 50 * scale + 30 * scale + txtsz, paint);
        cv.drawText("Kantor : "+cab+" - "+kodecab, dst.width() + txtsz, height - dst.height() + 50 * scale + txtsz + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 30 * scale + txtsz, paint);
        cv.drawText(lokasi, dst.width() + txtsz, height - dst.height() + 50 * scale + txtsz + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 30 * scale + txtsz, paint);
        cv.drawText("Bukti Foto Monitoring", dst.width() + txtsz+gab, height - dst.height() + 60 * scale + txtsz, paint);
        cv.drawText(nama_anggota, dst.width() + txtsz+gab, height - dst.height() + 50 * scale + txtsz + 30 * scale + txtsz, paint);
        cv.drawText(id_anggota, dst.width() + txtsz+gab, height - dst.height() + 50 * scale + txtsz  + 30 * scale + txtsz + 50 * scale, paint);
        // The watermark is drawn last so it sits on top of the band and the text.
        cv.drawBitmap(watermark, m, paint);
        return result;
    }

    /**
     * Shows a dialog that cannot be cancelled, built from the gagal_app layout with ket as its
     * message. Its button closes the whole activity, so every failure path that uses it ends the
     * capture screen.
     */
    private void gagal_app(String ket){
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.gagal_app, parent, false);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);
        Dialog dialog = alertDialogBuilder.create();
        Button btn_dialog = (Button) view.findViewById(R.id.btn_dialog);
        TextView ket1 = (TextView) view.findViewById(R.id.ket);
        ket1.setText(ket);
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * A static bridge that the switch listener in onCreate calls to reach the instance method
     * applySwitchState.
     */
    public static void handleSwitchCheckedChange(ambil_foto_mon activity, CompoundButton compoundButton, boolean isChecked) {
        activity.applySwitchState(compoundButton, isChecked);
    }

    /**
     * Runs once a valid location is known: watermarks the bitmap, writes it as a JPEG, stores an
     * encoded copy in the database, and closes the activity.
     */
    private void simpanfoto(String lat,String lon,final Bitmap bitmap){
        try {
            File wallpaperDirectory;
            wallpaperDirectory = new File(getApplicationContext().getFilesDir(), "mdismo");
            if (!wallpaperDirectory.exists()) { wallpaperDirectory.mkdirs(); }
            String nama_foto = "";
                // Slashes in the member number are turned into underscores so the name stays one
                // path segment; for example "A/7" becomes "A_7". The name holds the member and the
                // yyyyMMdd date only, so a second shot of the same member on the same day
                // overwrites the first file.
                nama_foto = "Foto_Anggota_Monitoring_"+id_anggota.replace('/','_')+"_"+dateString+".jpg";
            // The asset comes back as Base64 text and is decoded straight back into a Bitmap for
            // addWatermark.
            String strWatermark = openImageInAssets("img.png");
            byte[] decodedWatermarkBytes = Base64.decode(strWatermark, Base64.DEFAULT);
            Bitmap watermark = BitmapFactory.decodeByteArray(decodedWatermarkBytes, 0, decodedWatermarkBytes.length);
            File new_file = new File(wallpaperDirectory, nama_foto);
            FileOutputStream fos = new FileOutputStream(new_file);
            newpo = addWatermark(bitmap, watermark, 0.13f, lat+","+lon,cabang,kode_cabang);
            newpo.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            // fotoanggota is built from the watermarked image, not the raw capture, and then goes
            // through Tools.compressString and Tools.base64Encode before it is stored.
            fotoanggota = Tools.getStringImage(newpo, 30);
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            ContentValues nilai = new ContentValues();
                byte[] compressedString1 = Tools.compressString(fotoanggota);
                String finalstr1 = Tools.base64Encode(compressedString1);
            //update lokasi monitoring
            String lokasibaru = lat+","+lon;
            ContentValues nilai1 = new ContentValues();
            nilai1.put("lokasi_foto", lokasibaru);
            // Both statements are updates, not inserts, so the rows for kode_monitoring must
            // already exist; if they don't, nothing is written and only the log below shows it.
            database_mdismo.update("lokasi_mon",nilai1,"id = ?",new String[]{String.valueOf(kode_monitoring)});
            try {
                nilai.put("kode_file_foto", finalstr1);
                int rowsAffected = database_mdismo.update(
                        "foto_mon",
                        nilai, // The new values
                        "id = ?", // The WHERE clause
                        new String[]{kode_monitoring} // The value to match in the WHERE clause
                );
                if (rowsAffected > 0) {
                    Log.d("DB_UPDATE", "Data berhasil diperbarui. ID: " + kode_monitoring);
                } else {
                    Log.d("DB_UPDATE", "Data tidak ditemukan atau tidak ada yang diperbarui. ID: " + kode_monitoring);
                }
            } catch (Exception e) {
                Log.e("DB_ERROR", "Kesalahan saat memperbarui database", e);
            } finally {
                // The database is closed here whether or not the update succeeded, so every call
                // to simpanfoto reopens it.
                if (database_mdismo != null && database_mdismo.isOpen()) {
                    database_mdismo.close(); // Tutup database
                    Log.d("DB_CLOSE", "Database berhasil ditutup.");
                }
            }
            // This point is reached only if the file was written. On IOException the trace is
            // printed, the activity stays open and the progress bar stays visible.
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto);
        camera = (CameraView) findViewById(R.id.camera);
        myImageViews = (ImageView) findViewById(R.id.myImageView);
        camera.setLifecycleOwner(this);
        // The launching intent must carry extras with "noagt", "namaagt" and "id"; these fill
        // id_anggota, nama_anggota and kode_monitoring.
        Bundle extras = getIntent().getExtras();
        this.preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        switchCompat = (SwitchCompat) findViewById(R.id.gantifoto);
        editor = this.preferences.edit();
        bUpload = (Button) findViewById(R.id.bUpload);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.green_400);
        getSupportActionBar().setTitle("Foto Monitoring");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lyt_progress_datang = (ProgressBar) findViewById(R.id.loading);
        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        // The date string is built once here and becomes part of the file name in simpanfoto.
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        dateString = dsdf.format(new Date());
        kode_cabang = preferences.getString("kode_cabang_pengajuan","");
        cabang = preferences.getString("cabang_pengajuan","");
        nama_st = preferences.getString("nama","");
        nik_st = preferences.getString("nik","");
        id_anggota = extras.getString("noagt");
        nama_anggota = extras.getString("namaagt");
        kode_monitoring = extras.getString("id");
        camera.setFacing(Facing.BACK);
        // The stored switch state is reset to true every time the screen is created, before
        // onResume reads it back into the switch.
        editor.putBoolean(SWITCH_STATE_KEYS, true);
        editor.apply();
        switchCompat.setOnCheckedChangeListener((compoundButton, isChecked) -> handleSwitchCheckedChange(this, compoundButton, isChecked));
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap1) {
                        // A null bitmap is dropped with no message.
                        if (bitmap1 != null) {
                            cekjaraktujuan(bitmap1);
                        }
                    }
                });
            }
        });
        bUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.takePicture();
                // The progress bar stays and the button stays hidden until the activity finishes,
                // unless location permission is missing; this blocks a second tap while a shot is
                // being processed.
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha((float) 1.0);
                bUpload.setVisibility(View.GONE);
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void cekjaraktujuan(Bitmap bitmap){
        FusedLocationProviderClient fusedLocationProviderClient;
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lyt_progress_datang.setVisibility(View.GONE);
            bUpload.setVisibility(View.VISIBLE);
            Toast.makeText(ambil_foto_mon.this, "Izin lokasi belum diberikan", Toast.LENGTH_SHORT).show();
            return;
        }
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                // getLastLocation can give null when there is no recent fix; the user is then
                // asked to turn on GPS and the dialog ends the activity.
                if (location == null) {
                    gagal_app("Aktifkan gps anda");
                } else {
                    // A location that reports a mock provider is refused, so the photo is never
                    // saved with a fake position.
                    if (location.isFromMockProvider()){
                        gagal_app("Anda menggunakan fake gps");
                    }else {
                        double lattitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        String lat = String.valueOf(lattitude);
                        String lon = String.valueOf(longitude);
                        simpanfoto(lat,lon,bitmap);
                        }
                    }
                }
        });
    }

    /**
     * Saves a copy to the public DCIM/SAMPLE_FIELD_APP folder, first deleting any file with the
     * same name, then asks the media scanner to rescan. On any write failure it returns early, so
     * the broadcast is sent only after a successful write.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SAMPLE_FIELD_APP");
        if (!direct.exists()) { File wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SAMPLE_FIELD_APP"); wallpaperDirectory.mkdirs(); }
        File file = new File(direct, fileName);
        if (file.exists()) { file.delete(); }
        try { FileOutputStream out = new FileOutputStream(file);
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
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }
    /**
     * A checked switch selects the back camera and an unchecked one the front camera, and the
     * matching flag is written to shared preferences at once with apply().
     */
    private void applySwitchState(CompoundButton switchCompat, boolean state) {
        if (state) {
            camera.setFacing(Facing.BACK);
            editor.putBoolean(SWITCH_STATE_KEYS, true);
            editor.apply(); }
        else {
            camera.setFacing(Facing.FRONT);
            editor.putBoolean(SWITCH_STATE_KEYS, false);
            editor.apply(); }
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    public void onResume() {
        super.onResume();
        // setChecked fires the switch listener only when the value changes, so restoring the
        // stored state here can also change which camera is in use.
        boolean switchStates = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        switchCompat.setChecked(switchStates);
    }

    /**
     * Reads an image asset, re-encodes it as PNG or JPEG according to its extension, and returns
     * the bytes as Base64. It returns an empty string on IOException, and the stream is closed in
     * every case.
     */
    public String openImageInAssets(String filename) {
        String  base64Image = "";
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(filename);
            if (inputStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // An extension that is neither png nor jpg/jpeg writes nothing to the buffer, so
                // the result is the encoding of zero bytes.
                String extension = filename.substring(filename.lastIndexOf('.') + 1);
                if (extension.equalsIgnoreCase("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG,70, byteArrayOutputStream);
                } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG,70, byteArrayOutputStream);
                }
                byte[] bytes = byteArrayOutputStream.toByteArray();
                base64Image = Base64.encodeToString(bytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64Image;
    }
    /**
     * An inner task, so it can use the activity's camera, views and context. Its constructor is
     * private, so only this activity can create it.
     */
    public class SaveImageTask extends AsyncTask<Bitmap, Void, File> {
        private SaveImageTask() {
        }
        @Override
        public File doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            Context context = getApplicationContext();
            // The output name is fixed, so each run overwrites
            // files/fotoanggota_monitoring/foto.jpg at full JPEG quality.
            File internalStorageDir = new File(context.getFilesDir(), "fotoanggota_monitoring");
            if (!internalStorageDir.exists()) {
                internalStorageDir.mkdirs();
            }
            File imageFile = new File(internalStorageDir, "foto.jpg");
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                return imageFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null result tells onPostExecute that the write failed.
            return null;
        }
        @Override
        public void onPostExecute(File imageFile) {
            // On success it releases the camera, runs the pulse animation on the image view and
            // closes the screen. On failure it shows a toast, hides the progress bar and opens a
            // new instance of this screen, passing jenism under "jenis".
            if (imageFile != null) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + getFilesDir())));
                camera.destroy();
                myImageViews.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(ambil_foto_mon.this, R.anim.pulse2);
                animation.setStartOffset(500);
                myImageViews.startAnimation(animation);
                finish();
            } else {
                Toast.makeText(ambil_foto_mon.this, "Gagal menyimpan foto, silahkan ulangi", Toast.LENGTH_SHORT).show();
                lyt_progress_datang.setVisibility(View.GONE);
                Intent i2 = new Intent(ambil_foto_mon.this, ambil_foto_mon.class);
                i2.putExtra("jenis",jenism);
                startActivity(i2);
            }
        }
    }
}
