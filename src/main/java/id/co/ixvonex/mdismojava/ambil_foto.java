/*
 * Captures a member photo for a loan application, stamps it with a location and application
 * watermark, and stores it in the local md.db database. A button press takes a picture. The bitmap
 * then passes through cekjaraktujuan, which requires a location permission and a non-mock last
 * known fix. It ends in simpanfoto, which writes the raw JPEG to internal storage, builds the
 * watermarked copy with addWatermark, upserts foto_pen and lokasi_pen rows keyed by the
 * application id, and finishes. The watermark text comes from static fields that onCreate fills
 * from intent extras and shared preferences, so onCreate must run before any capture completes. A
 * preference flag keeps the chosen camera side across resumes.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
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

public class ambil_foto  extends AppCompatActivity {

    String jenism;
    static String latitude_, longitude_;
    CameraView camera;
    ImageView myImageViews;
    private SharedPreferences preferences;
    SwitchCompat switchCompat;
    Button bUpload;
    private static final String SWITCH_STATE_KEYS = "switch_states";
    SharedPreferences.Editor editor;
    ProgressBar lyt_progress_datang;
    /**
     * Row key shared by the foto_pen and lokasi_pen tables.
     */
    static String id_pengajuan;
    SimpleDateFormat dateFormat, dsdf;
    String dateString;
    String acak;
    /**
     * Holds the latest watermarked bitmap built by simpanfoto.
     */
    Bitmap newpo;
    String DB_NAME ="md.db";
    SQLiteDatabase database_mdismo;
    /**
     * Result of Tools.getStringImage on newpo, which is then passed through compressString and
     * base64Encode before being stored.
     */
    String fotoanggota = null;

    /**
     * These statics, together with nama_st and nik_st, are read by the static addWatermark;
     * onCreate overwrites them from the intent extras and preferences each time the screen opens,
     * and each one drawn is expected to be non-null.
     */
    static String id_anggota;
    static String nama_anggota;
    static String namapinjaman;
    static String pinjamanke;
    static String jenispinjaman;
    static String jumlah;
    static String jkwaktu;
    String kode_cabang, cabang;
    static String nama_st, nik_st;

    /**
     * Returns a copy of src that is two pixels taller, with a translucent black band across the
     * bottom, the logo scaled into its left end, and two columns of white text beside it. The band
     * height is sizePercent of the output height: for a 3000 px tall photo h = 3002, so with 0.13
     * the band is about 390 px, and for a 200 px tall logo scale is about 1.95.
     */
    public static Bitmap addWatermark(Bitmap src, Bitmap wartermarkLogo, float sizePercent,String lokasi,String cabang,String kode_cabang){
        int w = src.getWidth();
        int h = src.getHeight()+2;
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);

        canvas.drawBitmap(src, 0, 0, paint);

        // scale maps logo pixels to output pixels, and text size, row spacing and vertical offsets
        // below are all multiples of it, so the layout grows with photo height while the right
        // column's 800 px offset does not.
        float scale = (h * sizePercent) / wartermarkLogo.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        RectF _rectF = new RectF(0, 0, wartermarkLogo.getWidth(), wartermarkLogo.getHeight());
        matrix.mapRect(_rectF);
        // Moves the scaled logo so its bottom meets the bottom edge; the band's top y, h minus the
        // scaled logo height, is the origin for every text baseline.
        matrix.postTranslate(0, h - _rectF.height());

        //membuat tulisan

        //membuat latar tulisan
        paint.setColor(Color.BLACK);
        // This works out to alpha 70 of 255, so the band stays mostly transparent.
        paint.setAlpha(100 - (100 - 70));
        canvas.drawRect(0, h-_rectF.height(), w, h, paint);

        //membuat tulisan utama
        paint.setColor(Color.WHITE);
        // With scale about 1.95 the text is about 113 px, and each row sits sizeLekat, about 98
        // px, below the previous one.
        Float txtSize = (58 * scale);

        float sizeLekat = (50 * scale);
        paint.setTextSize(txtSize);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // These formatters use the device's default locale and time zone, so the day name matches
        // the branches below only when it comes out in English; any other name is drawn as it is.
        String tgl_d = new SimpleDateFormat("d MMMM yyyy").format(new Date());
        String waktu = new SimpleDateFormat("HH:mm:ss z").format(new Date());
        String day = new SimpleDateFormat("EEEE").format(new Date());


        if(day.equals("Sunday")){
            day = "Minggu";
        } else if (day.equals("Monday")) {
            day = "Senin";
        } else if (day.equals("Tuesday")) {
            day = "Selasa";
        } else if (day.equals("Wednesday")) {
            day = "Rabu";
        } else if (day.equals("Thursday")) {
            day = "Kamis";
        } else if (day.equals("Friday")) {
            day = "Jumat";
        } else if (day.equals("Saturday")) {
            day = "Sabtu";
        }

        // Fixed pixel offset of the right column from the left one, independent of scale.
        Integer jarak_foto = 800;

        // The first left row sits 60 + 50 logo units below the band top, and later rows sit at 30
        // + 50k units for k from 3 to 8. The right column uses the same baselines shifted right by
        // jarak_foto, so the deepest rows of both columns reach 430 logo units below the band top.
        canvas.drawText("MDISMO IXVONEX", _rectF.width()+sizeLekat, (h-_rectF.height())+(60*scale)+sizeLekat, paint);
        canvas.drawText(nik_st, _rectF.width()+sizeLekat, (h-_rectF.height())+(sizeLekat)+(sizeLekat)+(30*scale)+sizeLekat, paint);
        canvas.drawText(nama_st, _rectF.width()+sizeLekat, (h-_rectF.height())+(sizeLekat)+(sizeLekat)+(sizeLekat)+(30*scale)+sizeLekat, paint);
        canvas.drawText(day+", "+tgl_d, _rectF.width()+sizeLekat, (h-_rectF.height())+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(30*scale)+sizeLekat, paint);
        canvas.drawText(waktu, _rectF.width()+sizeLekat, (h-_rectF.height())+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(30*scale)+sizeLekat, paint);
        canvas.drawText("Kantor : "+cabang+" - "+kode_cabang, _rectF.width()+sizeLekat, (h-_rectF.height())+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(30*scale)+sizeLekat, paint);
        canvas.drawText(lokasi, _rectF.width()+sizeLekat, (h-_rectF.height())+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(30*scale)+sizeLekat, paint);
        canvas.drawText("PENGAJUAN PINJAMAN", _rectF.width()+sizeLekat+jarak_foto, (h-_rectF.height())+(60*scale)+sizeLekat, paint);
        canvas.drawText(nama_anggota, _rectF.width()+sizeLekat+jarak_foto, (h-_rectF.height())+(sizeLekat)+(sizeLekat)+(30*scale)+sizeLekat,paint);
        canvas.drawText(id_anggota, _rectF.width()+sizeLekat+jarak_foto, (h-_rectF.height())+(sizeLekat)+(sizeLekat)+(30*scale)+sizeLekat+sizeLekat,paint);
        canvas.drawText(namapinjaman, _rectF.width()+sizeLekat+jarak_foto, (h-_rectF.height())+(sizeLekat)+(sizeLekat)+(30*scale)+sizeLekat+sizeLekat+sizeLekat,paint);
        canvas.drawText(jenispinjaman, _rectF.width()+sizeLekat+jarak_foto, (h-_rectF.height())+(sizeLekat)+(sizeLekat)+(sizeLekat)+(30*scale)+sizeLekat+sizeLekat+sizeLekat,paint);
        canvas.drawText("Rp. "+jumlah, _rectF.width()+sizeLekat+jarak_foto, (h-_rectF.height())+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(30*scale)+sizeLekat+sizeLekat+sizeLekat,paint);
        canvas.drawText(jkwaktu+" Minggu - Pinj Ke : "+pinjamanke, _rectF.width()+sizeLekat+jarak_foto, (h-_rectF.height())+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(sizeLekat)+(30*scale)+sizeLekat+sizeLekat+sizeLekat,paint);

        // The logo is drawn last so it lies on top of the band.
        canvas.drawBitmap(wartermarkLogo, matrix, paint);

        return result;
    }

    /**
     * Shows a non-cancelable dialog with msg; the button is the only way out, and it closes this
     * screen, so a failed location check ends the capture without saving.
     */
    private void gagal_app(String msg){
        ViewGroup viewGroup = findViewById(android.R.id.content);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ambil_foto.this);
        View dialogView = LayoutInflater.from(ambil_foto.this).inflate(R.layout.gagal_app, viewGroup, false);
        builder.setView(dialogView);
        builder.setCancelable(false);
        android.app.AlertDialog alertDialog = builder.create();

        Button btn_dialog =  dialogView.findViewById(R.id.btn_dialog);
        TextView ket = dialogView.findViewById(R.id.ket);
        ket.setText(msg);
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
     * Stores one capture for id_pengajuan. It writes the unstamped bitmap as a JPEG at quality 50,
     * keeps the watermarked version, passed through Tools helpers, in foto_pen, stores the
     * coordinates in lokasi_pen, and then closes the screen.
     */
    private void simpanfoto(String lat, String lng,Bitmap bitmap){
        // The directory lives in app-private internal storage; mkdirs also creates any missing
        // parent.
        File directory = new File(getApplicationContext().getFilesDir(), "mdismo");

        if (!directory.exists()) {
            directory.mkdirs();  // Membuat direktori dan folder induk jika diperlukan
        }


        // The name depends only on the member number and the day (yyyyMMdd), so a second capture
        // for the same member on the same day reuses the same file. Slashes in the number are
        // replaced because they would act as path separators.
        String foto = "Foto_Anggota_Bukti_Transfer_"+id_anggota.replace('/', '_')+"_"+dateString+".jpg";
        // The logo asset comes back base64-encoded from openImageInAssets and is decoded straight
        // back into a Bitmap here.
        String watetmark = openImageInAssets("img.png");

        byte[] imageBytes = android.util.Base64.decode(watetmark, android.util.Base64.DEFAULT);
        Bitmap waterlogo = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        try {
            File file = new File(directory, foto);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            // The watermark shows the same "lat,lng" text that is stored in lokasi_pen below.
            newpo = addWatermark(bitmap, waterlogo, 0.13f, lat+","+lng , cabang, kode_cabang);
            fotoanggota = Tools.getStringImage(newpo, 30);

            database_mdismo =  openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            ContentValues newValues = new ContentValues();


            String f_anggota = Tools.base64Encode(Tools.compressString(fotoanggota));
            String lokasi = lat+","+lng;

            // Each table is checked for an existing row with this id, so the steps below update
            // that row instead of inserting a second one.
            String sqlfoto = "select count(id) total from foto_pen where id = ?";
            String sqllokasi = "select count(id) total from lokasi_pen where id = ?";
            String[] idArgs = new String[]{String.valueOf(id_pengajuan)};

            Cursor cursfp = database_mdismo.rawQuery(sqlfoto, idArgs);
            Cursor cursl = database_mdismo.rawQuery(sqllokasi, idArgs);

            Integer jml_fp = 0;
            Integer jml_ul = 0;

            // COUNT yields a single row, so each loop sets its counter once.
            while(cursfp.moveToNext()){
                jml_fp = cursfp.getInt(0);
            }

            while(cursl.moveToNext()){
                jml_ul = cursl.getInt(0);
            }

            // When a row is present, only the photo column is replaced.
            if(jml_fp >= 1){
                newValues.put("kode_file_foto", f_anggota);
                database_mdismo.update("foto_pen", newValues, " id = ?   ", idArgs);
            }else{
                String queryInsert = "INSERT INTO foto_pen (id, kode_file_foto  ) " +
                        "VALUES(?, " +
                        "?  )";
                database_mdismo.execSQL(queryInsert, new Object[]{String.valueOf(id_pengajuan), String.valueOf(f_anggota)});
            }

            // An update changes only lokasi_foto, while a first insert fills lokasi_capres,
            // lokasi_pengajuan and lokasi_foto with this same fix.
            if(jml_ul >= 1){
                ContentValues newWalues = new ContentValues();
                newWalues.put("lokasi_foto", lokasi);
                database_mdismo.update("lokasi_pen", newWalues, "id = ?", idArgs);
            }else{
                String queryInsert = "INSERT INTO lokasi_pen (id, lokasi_capres, lokasi_pengajuan, lokasi_foto   ) " +
                        "VALUES(?, " +
                        "?, " +
                        "?, " +
                        "? )";
                database_mdismo.execSQL(queryInsert, new Object[]{String.valueOf(id_pengajuan), lokasi, lokasi, lokasi});
            }

            database_mdismo.close();
            // The screen closes only after both tables are written.
            finish();

        } catch (IOException e) {
            // If the JPEG file cannot be opened, the exception lands here before any database
            // work, so nothing is stored and the screen stays open with the progress view showing.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto);

        camera = findViewById(R.id.camera);
        myImageViews = (ImageView) findViewById(R.id.myImageView);
        // Binding the camera to this activity's lifecycle lets CameraView open and close the
        // camera along with the screen.
        camera.setLifecycleOwner(this);

        final Bundle extras = getIntent().getExtras();

        // The same preferences file supplies the branch and officer fields for the watermark and
        // holds the camera-side flag.
        preferences  = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        switchCompat = (SwitchCompat) findViewById(R.id.gantifoto);
        editor = preferences.edit();

        bUpload = (Button) findViewById(R.id.bUpload);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.green_400);

        getSupportActionBar().setTitle("Foto Anggota ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        lyt_progress_datang =  findViewById(R.id.loading);
        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        // dateString is fixed when the screen is created and is used in the saved file name.
        dateString = dsdf.format(new Date());
        kode_cabang = preferences.getString("kode_cabang_pengajuan","");
        cabang = preferences.getString("cabang_pengajuan","");
        nama_st = preferences.getString("nama", "");
        nik_st  = preferences.getString("nik", "");

        // The intent must carry extras, because getExtras() returns null when there are none and
        // this call would then fail.
        id_anggota = extras.getString("noagt");
        id_pengajuan = extras.getString("id");
        nama_anggota = extras.getString("namaagt");
        latitude_ = extras.getString("latitude_");
        longitude_ = extras.getString("longitude_");
        namapinjaman  = extras.getString("namapinjaman");
        jenispinjaman = extras.getString("jenispinjaman");
        pinjamanke = extras.getString("pinjamanke");
        jumlah      = extras.getString("jumlah");
        jkwaktu      = extras.getString("jkwaktu");

        // Each new screen starts on the back camera and records that choice, so the onResume that
        // follows checks the switch to match.
        camera.setFacing(Facing.BACK);
        editor.putBoolean(SWITCH_STATE_KEYS, true);
        editor.apply();

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Checked means back camera. The stored value is the checked state.
                if(b) {
                    camera.setFacing(Facing.BACK);
                    editor.putBoolean(SWITCH_STATE_KEYS, true);
                } else {
                    camera.setFacing(Facing.FRONT);
                    editor.putBoolean(SWITCH_STATE_KEYS, false);
                }

                // apply writes the flag in the background, and onResume reads it back to restore
                // the switch.
                editor.apply();

            }
        });

        camera.addCameraListener(new CameraListener() {
            @Override public void onPictureTaken(PictureResult result) {
                // The picture is decoded into a Bitmap; a null result is dropped, which leaves the
                // progress view shown and the button hidden.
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
                // The button hides itself and is shown again only when location permission is
                // missing, so otherwise a photo can be started only once per screen.
                camera.takePicture();
                // The progress view stays up through capture and location lookup; of the paths
                // below, only the missing-permission one hides it again.
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1f);

                bUpload.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Gate between capture and save: either fine or coarse permission is enough, and only a
     * non-null, non-mock last known location lets the photo through to simpanfoto.
     */
    private void cekjaraktujuan(Bitmap bitmap)
    {

        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Periksa izin lokasi sebelum memanggil getLastLocation()
        if ( ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Brings the button back so the user can try again after granting permission.
            lyt_progress_datang.setVisibility(View.GONE);
            bUpload.setVisibility(View.VISIBLE);
            Toast.makeText(ambil_foto.this, "Izin lokasi belum diberikan", Toast.LENGTH_SHORT).show();
            return;
        }

        // getLastLocation gives a cached fix, which can be null when none is cached. The listener
        // is tied to this activity, so it is dropped if the screen stops first.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    // Despite its name, this flag is true when the fix came from a mock provider,
                    // and that blocks the save.
                    boolean isFakeGPSAllowed =  location.isFromMockProvider();
                    if(!isFakeGPSAllowed) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        String lats = String.valueOf(latitude);
                        String longs = String.valueOf(longitude);

                        simpanfoto(lats,longs,bitmap);

                    } else {
                        gagal_app("Anda menggunakan fake gps");
                    }

                } else {
                    gagal_app("Aktifkan gps anda");
                }
            }
        });


    }




    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");

        if (!direct.exists()) {
            File wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");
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

        // Ask the media scanner to rescan external storage
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));


    }

    /**
     * Back and the toolbar's up arrow both just close the screen, discarding any capture in
     * progress.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored flag defaults to false when absent. setChecked fires the listener only when
        // the value changes, and the listener then sets the camera side to match.
        boolean switchState = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        switchCompat.setChecked(switchState);

    }

    public class SaveImageTask extends AsyncTask<Bitmap, Void, File> {

        private SaveImageTask() {
        }

        @Override
        protected File doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            Context context = getApplicationContext();
            File directory = new File(context.getFilesDir(), "fotoanggota_pengajuan");
            if (!directory.exists()) {
                directory.mkdirs();  // Membuat direktori dan folder induk jika diperlukan
            }

            File file = new File(directory, "foto.jpg");



            try {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + getFilesDir())));
                camera.destroy();
                myImageViews.setVisibility(View.VISIBLE);

                Animation pulse = AnimationUtils.loadAnimation(ambil_foto.this, R.anim.pulse2);
                pulse.setStartOffset(500);
                myImageViews.startAnimation(pulse);



                finish();


            } else {
                Toast.makeText(ambil_foto.this, "Gagal menyimpan foto, silahkan ulangi", Toast.LENGTH_SHORT).show();
                lyt_progress_datang.setVisibility(View.GONE);
                Intent intent = new Intent(ambil_foto.this, ambil_foto.class);
                intent.putExtra("jenis", jenism);

                startActivity(intent);
            }
        }
    }

    /**
     * Reads an asset image and returns it as base64 text. The bytes are decoded to a Bitmap and
     * re-encoded by extension: PNG ignores the quality value, and JPEG uses 70. Any other
     * extension leaves the buffer empty, and a failed open keeps the initial "", so callers get an
     * empty string in both cases.
     */
    public String openImageInAssets(String path) {
        AssetManager assetManager = this.getAssets();
        InputStream inputStream = null;
        String base64Image = "";
        int quality = 70;
        try {
            inputStream = assetManager.open(path);

            if (inputStream != null) {
                // Membaca data gambar dari inputStream
                android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(inputStream);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                String fname = path;
                // The extension is the text after the last dot, so "img.png" gives "png"; a path
                // with no dot yields the whole path.
                String extension = fname.substring(fname.lastIndexOf(".") + 1);

                if (extension.equalsIgnoreCase("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
                } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }

                byte[] imageBytes = baos.toByteArray();
                base64Image = android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // The stream is closed whether or not decoding succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return base64Image;
    }




}
