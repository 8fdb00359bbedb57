/*
 * Captures a loan-detail photo, stamps it with officer, loan and location details, and stores it
 * in the app's local SQLite database. onCreate fills static fields from shared preferences and the
 * launching intent's extras. A button tap calls into the camera and shows the progress bar; the
 * camera's picture callback then passes the bitmap to a location check. Only a real, non-mock
 * last-known location lets simpanfoto run. simpanfoto writes a plain JPEG to internal storage,
 * draws the stamp band with addWatermark, and inserts or updates the encoded result in foto_pen,
 * keyed by the submission id. Location failures show a blocking dialog that closes the screen.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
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

/**
 * Activity holding a single capture session; most of its state is set once in onCreate and read
 * later by the capture callbacks.
 */
public class ambil_foto_rincian extends AppCompatActivity {
    /**
     * Passed back as the "jenis" extra when SaveImageTask restarts this activity after a failed
     * save.
     */
    String jenism;
    ProgressBar lyt_progress_datang;
    CameraView camera;
    /**
     * These fields are static so that the static addWatermark can draw them. They must be filled
     * by onCreate before any watermark is drawn.
     */
    static String nik_st;
    static String nama_anggota;
    static String namapinjaman;
    static String jenispinjaman;
    static String pinjamanke;
    static String jumlah;
    static String jkwaktu;
    static String id_pengajuan;
    static String id_anggota;
    static String nama_st;
    static String latitude_;
    static String longitude_;

    Bitmap newpo;
    String fotoanggota = null;
    SimpleDateFormat dateFormat, dsdf;
    String dateString, cabang,kode_pengajuan;
    Button bUpload;
    private SharedPreferences preferences;
    /**
     * Holds the same key as the literal "switch_states" written in onCreate, so both refer to one
     * preference entry.
     */
    private static final String SWITCH_STATE_KEYS = "switch_states";
    SwitchCompat switchCompat;
    String kode_cabang;
    ImageView myImageViews;
    String acak;
    SharedPreferences.Editor editor;
    SQLiteDatabase database_mdismo;
    String DB_NAME = "md.db";

    /**
     * Returns a new bitmap two pixels taller than source, with a translucent black band across the
     * bottom. The band holds the officer and office details in a left column and the loan details
     * in a right column, and the scaled watermark image sits at its bottom-left. The band height
     * is watermarkRatio of the output height. Example: source height 3000 gives h 3002; with ratio
     * 0.13 and a 500 px tall watermark, the scale is 0.13*3002/500 ≈ 0.78, so the band is about
     * 390 px tall and starts near y 2612.
     */
    public static Bitmap addWatermark(Bitmap source, Bitmap watermarkImage, float watermarkRatio, String latlong, String cabang, String kode_cabang) {
        int w = source.getWidth();


        int h = source.getHeight();
        h = h + 2;
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        //building the paint object for the canvas.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        //here building the canvas to draw the source image as background
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, paint);
        //here we are building the matrix to draw the watermark image.
        float ratio = watermarkRatio * h / (float) watermarkImage.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        RectF wmRect = new RectF(0, 0, watermarkImage.getWidth(),
                watermarkImage.getHeight());
        // After mapRect, wmRect holds the watermark's scaled size. Its width is where both text
        // columns start, and its height is the band height.
        matrix.mapRect(wmRect);
        // moving watermark to appropriate position
        matrix.postTranslate(0, h - wmRect.height());

        //1)painting background first
        paint.setColor(Color.BLACK);
        // setColor replaces the alpha with Color.BLACK's full opacity, so the translucency must be
        // set afterwards. The later setColor(WHITE) makes the text opaque again.
        paint.setAlpha(70);
        canvas.drawRect(0, h - wmRect.height(), w, h, paint);
        //2)now painting the text
        paint.setColor(Color.WHITE);
        paint.setTextSize(58 * ratio);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // The date, time and weekday here are formatted at drawing time with the device's default
        // locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy");
        String tanggal = dateFormat.format(new Date());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss z");
        String formattedTime = timeFormat.format(new Date());
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        String namaHariBerjalan = dayFormat.format(new Date());
        String dayName;
        // Maps English weekday names to Indonesian. If the device locale gives names in another
        // language, the formatted name is used unchanged.
        if (namaHariBerjalan.equals("Sunday")) {
            dayName = "Minggu";
        } else if (namaHariBerjalan.equals("Monday")) {
            dayName = "Senin";
        } else if (namaHariBerjalan.equals("Tuesday")) {
            dayName = "Selasa";
        } else if (namaHariBerjalan.equals("Wednesday")) {
            dayName = "Rabu";
        } else if (namaHariBerjalan.equals("Thursday")) {
            dayName = "Kamis";
        } else if (namaHariBerjalan.equals("Friday")) {
            dayName = "Jumat";
        } else if (namaHariBerjalan.equals("Saturday")) {
            dayName = "Sabtu";
        } else {
            dayName = namaHariBerjalan; // If none of the above conditions are met
        }
        // Fixed pixel offset of the right column. Unlike margin, it does not scale with the photo,
        // so on small photos the right column may fall outside the bitmap.
        Integer spasi = 800;
        // Vertical step between lines. For example, a ratio of 0.78 gives margin 39 px,
        // titleOffset 46.8 px and lineOffset 23.4 px, so each following row sits one margin lower
        // than the previous one.
        float margin = 50 * ratio;
        float top = h - wmRect.height();
        float titleOffset = 60 * ratio;
        float lineOffset = ratio * 30;
        //LOGO
        canvas.drawText("MDISMO IXVONEX", wmRect.width() + margin, top + titleOffset + margin, paint);
        //PETUGAS
        canvas.drawText(nik_st, wmRect.width() + margin, top + margin + margin + lineOffset + margin, paint);
        canvas.drawText(nama_st, wmRect.width() + margin, top + margin + margin + margin + lineOffset + margin, paint);
        canvas.drawText(dayName + ", " + tanggal, wmRect.width() + margin,
                top + margin + margin + margin + margin + lineOffset + margin, paint);
        canvas.drawText(formattedTime, wmRect.width() + margin,
                top + margin + margin + margin + margin + margin + lineOffset + margin, paint);
        canvas.drawText("Kantor : " + cabang + " - " + kode_cabang, wmRect.width() + margin,
                top + margin + margin + margin + margin + margin + margin + lineOffset + margin, paint);
        canvas.drawText(latlong, wmRect.width() + margin,
                top + margin + margin + margin + margin + margin + margin + margin + lineOffset + margin, paint);
        //RINCIAN
        canvas.drawText("RINCIAN PINJAMAN", wmRect.width() + margin + spasi, top + titleOffset + margin, paint);
        canvas.drawText(nama_anggota, wmRect.width() + margin + spasi,
                top + margin + margin + lineOffset + margin, paint);
        canvas.drawText(id_anggota, wmRect.width() + margin + spasi,
                top + margin + margin + lineOffset + margin + margin, paint);
        canvas.drawText(namapinjaman, wmRect.width() + margin + spasi,
                top + margin + margin + lineOffset + margin + margin + margin, paint);
        canvas.drawText(jenispinjaman, wmRect.width() + margin + spasi,
                top + margin + margin + margin + lineOffset + margin + margin + margin, paint);
        canvas.drawText("Rp. " + jumlah, wmRect.width() + margin + spasi,
                top + margin + margin + margin + margin + lineOffset + margin + margin + margin, paint);
        canvas.drawText(jkwaktu + " Minggu - Pinj Ke : " + pinjamanke, wmRect.width() + margin + spasi,
                top + margin + margin + margin + margin + margin + lineOffset + margin + margin + margin, paint);

        // Drawn last so the logo lies over the band rather than under it.
        canvas.drawBitmap(watermarkImage, matrix, paint);

        return result;
    }
    /**
     * Writes a bitmap to files/fotoanggota_pengajuan/foto.jpg at full JPEG quality off the main
     * thread. Each run overwrites the same file.
     */
    public class SaveImageTask extends AsyncTask<Bitmap, Void, File> {
        @Override
        public File doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            Context context = getApplicationContext();
            File directory = new File(context.getFilesDir(), "fotoanggota_pengajuan");
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // The fixed name means each save replaces the previous file.
            File file = new File(directory, "foto.jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(File file) {
            // On success the camera is released and the screen closes. On failure the progress bar
            // is hidden and a fresh instance of this activity is started.
            if (file != null) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + getFilesDir())));
                camera.destroy();
                myImageViews.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(ambil_foto_rincian.this, R.anim.pulse2);
                anim.setStartOffset(500);
                myImageViews.startAnimation(anim);
                finish();
            } else {
                Toast.makeText(ambil_foto_rincian.this, "Gagal menyimpan foto, silahkan ulangi", Toast.LENGTH_SHORT).show();
                lyt_progress_datang.setVisibility(View.GONE);
                Intent intent = new Intent(ambil_foto_rincian.this, ambil_foto_rincian.class);
                intent.putExtra("jenis", jenism);
                startActivity(intent);
            }
        }

        /**
         * The private constructor allows instances to be created only from code inside
         * ambil_foto_rincian.
         */
        private SaveImageTask() {}
    }

    /**
     * Reads the officer and branch from preferences, and the member and loan details from the
     * intent extras. The intent must carry extras, and the keys read below are noagt, id, namaagt,
     * latitude_, longitude_, namapinjaman, jenispinjaman, pinjamanke, jumlah and jkwaktu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto);
        camera = findViewById(R.id.camera);
        myImageViews = findViewById(R.id.myImageView);
        camera.setLifecycleOwner(this);
        Bundle b = getIntent().getExtras();
        preferences = this.getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        switchCompat = (SwitchCompat) findViewById(R.id.gantifoto);
        editor = preferences.edit();
        bUpload = findViewById(R.id.bUpload);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.green_400);
        getSupportActionBar().setTitle("FOTO RINCIAN PINJAMAN ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lyt_progress_datang = findViewById(R.id.loading);
        // The stored date string uses yyyyMMdd and becomes part of the saved file name, so at most
        // one file per member per day is kept.
        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        dateString = dsdf.format(new Date());
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");
        kode_pengajuan = preferences.getString("kode_pengajuan", "");
        id_anggota = b.getString("noagt");
        id_pengajuan=b.getString("id");
        nama_anggota = b.getString("namaagt");
        latitude_ = b.getString("latitude_");
        longitude_ = b.getString("longitude_");
        namapinjaman=b.getString("namapinjaman");
        jenispinjaman=b.getString("jenispinjaman");
        pinjamanke=b.getString("pinjamanke");
        jumlah=b.getString("jumlah");
        jkwaktu=b.getString("jkwaktu");
        camera.setFacing(Facing.BACK);
        // Stores true before onResume runs, so the first onResume checks the switch.
        editor.putBoolean("switch_states", true);
        editor.apply();
        // Every switch change goes to applyCameraFacing, including changes made by setChecked in
        // onResume.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> applyCameraFacing(buttonView, isChecked));
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        // A null bitmap is ignored, so the progress bar stays visible and the
                        // activity stays open.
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
                // The button hides itself and shows the progress bar, so it cannot be tapped again
                // while a capture is in progress.
                camera.takePicture();
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1.0f);
                bUpload.setVisibility(View.GONE);

            }
        });

    }
    /**
     * Uses the fused provider's last known location as the photo's position. If neither fine nor
     * coarse location permission is granted, the bitmap is dropped and the button restored.
     */
    private void cekjaraktujuan(Bitmap bitmap) {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {

                    // A null location means no fix is cached. A mock-provider location is
                    // rejected. Both cases end in the blocking dialog.
                    if (location != null) {
                        if (!location.isFromMockProvider()) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            String latitudestr = String.valueOf(latitude);
                            String longitudestr = String.valueOf(longitude);
                            simpanfoto(latitudestr,longitudestr,bitmap);
                        } else {
                            gagal_app("Anda menggunakan fake gps");
                        }
                    } else {
                        gagal_app("Aktifkan gps anda");
                    }

                }
            });
        } else {
            lyt_progress_datang.setVisibility(View.GONE);
            bUpload.setVisibility(View.VISIBLE);
            Toast.makeText(ambil_foto_rincian.this, "Izin lokasi belum diberikan", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows a non-cancelable dialog with the given message. Its only button finishes the activity,
     * so the user must start the capture again from the previous screen.
     */
    private void gagal_app(String pesan) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(ambil_foto_rincian.this);
        View view = LayoutInflater.from(ambil_foto_rincian.this).inflate(R.layout.gagal_app, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        Button btn_dialog = (Button) view.findViewById(R.id.btn_dialog);
        TextView ket=view.findViewById(R.id.ket);
        ket.setText(pesan);
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        alertDialog.show();

    }
    /**
     * The first parameter receives the latitude, and it is joined with longitude as "lat,lon" for
     * the stamp. The plain photo goes to files/mdismo. The watermarked copy is encoded and saved
     * in foto_pen.kode_file_foto_rin under id_pengajuan, and then the activity finishes.
     */
    private void simpanfoto(String latlong,String longitude ,Bitmap bitmap){
        File directoryke = new File(getApplicationContext().getFilesDir(), "mdismo");
        if (!directoryke.exists()) {
            directoryke.mkdirs();
        }
        // '/' in the member number is replaced so it cannot act as a path separator. For example,
        // "12/34" becomes Foto_Anggota_Bukti_Transfer_12_34_yyyyMMdd.jpg, and the same member on
        // the same day overwrites the earlier file.
        String namaFile = "Foto_Anggota_Bukti_Transfer_" + id_anggota.replace('/', '_') + "_" + dateString + ".jpg";
        // The asset is re-encoded to Base64 text and then decoded straight back to a bitmap.
        String watermarkPath = openImageInAssets("img.png"); // base64 of the watermark image in assets
        byte[] decodedString = Base64.decode(watermarkPath, Base64.DEFAULT);
        Bitmap watermark = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        try {
            File file = new File(directoryke, namaFile);
            FileOutputStream outputStream = new FileOutputStream(file);
            // This file holds the unstamped photo at quality 50; the watermark is applied only to
            // the copy stored in the database.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            // 0.13 makes the stamp band 13% of the output height.
            newpo = addWatermark(bitmap,watermark, (float) 0.13,latlong+","+longitude,cabang,kode_cabang);
            fotoanggota = Tools.getStringImage(newpo, 30);
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            ContentValues cv = new ContentValues();
            byte[] test = Tools.compressString(fotoanggota);
            String test2 = Tools.base64Encode(test);
            String[] idArgs = new String[]{String.valueOf(id_pengajuan)};
            String cekfoto="select count(id) total from foto_pen where id = ?";
            String ceklokasi="select count(id) total from lokasi_pen where id = ?";
            Cursor dcekfoto=database_mdismo.rawQuery(cekfoto,idArgs);
            Cursor dceklokasi=database_mdismo.rawQuery(ceklokasi,idArgs);
            Integer totalfoto=0;
            Integer totallokasi=0;
            while (dcekfoto.moveToNext()) {
                totalfoto = dcekfoto.getInt(0);
            }
            while (dceklokasi.moveToNext()) {
                totallokasi= dceklokasi.getInt(0);
            }
            // Manual upsert: if a row with this id exists, only its rincian photo column is
            // updated, so any other columns keep their values. Otherwise a new row is inserted
            // with just the id and this photo.
            if(totalfoto>=1){
                cv.put("kode_file_foto_rin", test2);
                database_mdismo.update("foto_pen",cv, " id = ?   ", idArgs);
            }else{
                String perintahtampilsql = "INSERT INTO foto_pen (id, kode_file_foto_rin  ) VALUES(?, ?  )";
                database_mdismo.execSQL(perintahtampilsql, new Object[]{String.valueOf(id_pengajuan), test2});
            }
            database_mdismo.close();
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Saves a JPEG at quality 70 to the public DCIM/MDISMO_IXVONEX folder, replacing any file with
     * the same name, then asks the media scanner to rescan. On a write error it returns before the
     * broadcast.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave,String fileName) {

        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/MDISMO_IXVONEX");

        if (!direct.exists()) {
            File wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/MDISMO_IXVONEX");
            wallpaperDirectory.mkdirs();
        }

        File file = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/MDISMO_IXVONEX"), fileName);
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
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }
    /**
     * Checked selects the back camera and unchecked selects the front camera. The stored value is
     * the new checked state, and onResume feeds that stored value back into setChecked.
     */
    void applyCameraFacing(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            camera.setFacing(Facing.BACK);
            editor.putBoolean(SWITCH_STATE_KEYS, true);
            editor.apply();
        } else {
            camera.setFacing(Facing.FRONT);
            editor.putBoolean(SWITCH_STATE_KEYS, false);
            editor.apply();
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        // setChecked fires the listener only when the state actually changes, so a resume that
        // restores the same value leaves the camera as it is.
        boolean state = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        switchCompat.setChecked(state);
    }
    /**
     * Returns the asset's pixels re-encoded as Base64 text: PNG for .png (the quality argument is
     * ignored for PNG) and JPEG at quality 70 for .jpg or .jpeg. Any other extension leaves the
     * stream empty. An open error returns the initial empty string.
     */
    public String openImageInAssets(String filePath) {
        String path = "";
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        Bitmap bitmap;
        try {
            inputStream = assetManager.open(filePath);

            if (null != inputStream) {
                bitmap = BitmapFactory.decodeStream(inputStream);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                String extension = filePath.substring(filePath.lastIndexOf(('.')) + 1);

                if (extension.equalsIgnoreCase("png")) {

                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);

                }
                byte[] byteArray = stream.toByteArray();
                path = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released on both the success and error
            // paths.
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return path;
    }
}
