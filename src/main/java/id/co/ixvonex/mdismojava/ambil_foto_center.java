/*
 * Takes a photo of a center's location, stamps it with staff, date, office and GPS details, saves
 * it to app storage and queues it for background upload. The upload button starts the camera
 * capture, and the camera listener hands the resulting Bitmap to cekjaraktujuan. That method needs
 * a location permission and a last known location not flagged as mock before it calls simpanfoto.
 * simpanfoto loads the logo asset through openImageInAssets, composes the stamped image with
 * addWatermark, writes a JPEG, passes its path and metadata to FotoCenterUploadWorker, then closes
 * the screen. Staff identity comes from shared preferences and the center code from the launching
 * intent; onCreate reads both into fields, some static, that addWatermark also reads.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.work.Data;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ambil_foto_center extends AppCompatActivity {
    Button bUpload;
    CameraView camera;
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SwitchCompat switchCompat;
    String fotoanggota = null;
    ImageView myImageViews;
    SimpleDateFormat dateFormat;
    String dateString;
    /**
     * Static so the static addWatermark can draw them; each onCreate overwrites them, so they hold
     * the values of the most recently created instance.
     */
    static String nama_st,nik_st,center;
    SimpleDateFormat dsdf;
    ProgressBar lyt_progress_datang;
    String kode_pengajuan;
    private View parent_view;
    Bitmap newpo;
    SQLiteDatabase database_mdismo;
    static String nama_anggota;
    static String id_anggota;
    String cabang;
    static  String alasan;
    String kode_cabang;
    /**
     * Preference key for the camera switch; true selects the back camera, false the front one.
     */
    private static final String SWITCH_STATE_KEYS = "switch_states";
    String jenism;
    String acak;
    String DB_NAME = "md.db";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto_center);
        camera = findViewById(R.id.camera);
        myImageViews = findViewById(R.id.myImageView);
        camera.setLifecycleOwner(this);
        Intent intent=getIntent();
        parent_view=findViewById(android.R.id.content);
        Bundle bundle= intent.getExtras();
        // The staff details below come from this private preferences file; a missing key yields an
        // empty string, which then appears as-is in the watermark and the upload data.
        preferences =getSharedPreferences("id.co.ixvonex.mdismo_java",MODE_PRIVATE);
        switchCompat=(SwitchCompat)findViewById(R.id.gantifoto);
        editor=preferences.edit();
        bUpload=findViewById(R.id.bUpload);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Tools.setSystemBarColor(this, R.color.green_400);

        getSupportActionBar().setTitle("Foto Lokasi Center");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lyt_progress_datang =findViewById(R.id.loading);
        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        dsdf=new SimpleDateFormat("yyyyMMdd",new Locale("id", "ID"));
        dateString =  dsdf.format(new Date());

        // kode_cabang is read from key cab_staff_lapang and cabang from kode_cab_staff_lapang;
        // simpanfoto later sends kode_cabang as cabang and cabang as nama_cabang.
        kode_cabang=preferences.getString("cab_staff_lapang","");
        nik_st=preferences.getString("nik_staff_lapang","");
        nama_st=preferences.getString("nama_staff_lapang","");
        cabang=preferences.getString("kode_cab_staff_lapang","");
        // The center code comes from the intent extras and is used in the file name, the watermark
        // and the upload data.
        center=bundle.getString("center");
        camera.setFacing(Facing.BACK);
        // Written on every creation, so the screen opens on the back camera whatever was chosen
        // last time; onResume then reads this true value and checks the switch.
        editor.putBoolean(SWITCH_STATE_KEYS, true);
        editor.apply();
        // Checked means back camera, unchecked means front camera, and the stored flag always
        // follows the switch.
        switchCompat.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                camera.setFacing(Facing.BACK);

                // The stored flag is the new switch position, which onResume applies to the switch.
                editor.putBoolean(SWITCH_STATE_KEYS, true);

            }else{
                camera.setFacing(Facing.FRONT);
                editor.putBoolean(SWITCH_STATE_KEYS, false);
            }
            editor.apply();
        });


        // takePicture returns at once and the capture arrives here later; toBitmap decodes it and
        // calls back with the Bitmap.
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        // Only a non-null bitmap moves on to the location check.
                        if(bitmap!=null) {
                           cekjaraktujuan(bitmap);
                        }
                    }
                });

            }
        });

        bUpload.setOnClickListener(view -> {
            // The progress bar replaces the button while the capture is processed, so a second
            // capture cannot be started from it; the button is shown again in cekjaraktujuan's
            // branch for missing permission.
            camera.takePicture();
            // Show progress bar and hide the button
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1.0f);
                bUpload.setVisibility(View.GONE);


        } );

    }

    /**
     * Gates saving on the device's last known location: a usable fix leads to simpanfoto with
     * latitude and longitude as strings, while a null or mock fix shows the blocking failure
     * dialog instead.
     */
    private void cekjaraktujuan(Bitmap bitmap) {

        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Either fine or coarse permission is enough. With neither, the photo is dropped and
        // the button restored.
        if ((ContextCompat.checkSelfPermission(ambil_foto_center.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(ambil_foto_center.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // getLastLocation returns a cached fix rather than requesting a new one, so the
            // coordinates can be older than the photo.
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(ambil_foto_center.this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                // A fix the system flags as coming from a mock provider is refused
                                // with a dialog that closes the screen.
                                if (location.isFromMockProvider()) {
                                    gagal_app("Anda menggunakan fake gps");
                                } else {
                                     // String.valueOf keeps the full double text, e.g. -6.2 and
                                     // 106.8166 become "-6.2" and "106.8166"; the same strings go
                                     // into the watermark and the upload data.
                                     double l1 = location.getLatitude();
                                    double l2 = location.getLongitude();
                                    String lat=String.valueOf(l1);
                                    String lon=String.valueOf(l2);
                                    simpanfoto(lat,lon,bitmap);

                                }
                            } else {

                                gagal_app("Aktifkan gps anda");
                            }

                        }
                    });

        } else {
            lyt_progress_datang.setVisibility(View.GONE);
            bUpload.setVisibility(View.VISIBLE);
            Toast.makeText(ambil_foto_center.this, "Izin lokasi belum diberikan", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen just as back does.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a red error snackbar from a custom layout: the snackbar's own background and padding
     * are cleared, its text is left empty, and the inflated view is added as its first child.
     */
    private void snackBarIconError(String title) {
        Snackbar
                snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View snackbarView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        Snackbar.SnackbarLayout
                snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setBackgroundColor(Color.TRANSPARENT);
        snackbarLayout.setPadding(0, 0, 0, 0);
        ((TextView) snackbarView.findViewById(R.id.message)).setText(title);
        ((ImageView) snackbarView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_cancel_white_24dp);
        snackbarView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));
        snackbarLayout.addView(snackbarView, 0);
        snackbar.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to false if the key is absent, but onCreate writes true first; when setChecked
        // changes the position, the switch listener sets the matching camera facing.
        boolean switchState = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        switchCompat.setChecked(switchState);
    }


    private void simpanfoto(String laction, String lonlocation, Bitmap bitmap) {
        // Photos go to a private mdismo folder under the app's internal files directory; if the
        // folder cannot be made, opening the file below throws IOException and the error snackbar
        // shows.
        File sdCard = new File(getApplicationContext().getFilesDir(), "mdismo");
        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }
        // Slashes in the center code are replaced so it cannot add path segments, and a null
        // center becomes x. Example: center 01/A at 123456789 ms gives
        // Foto_Lokasi_Center_01_A_123456789.jpg.
        String centerSafe = (center == null) ? "x" : center.replace('/', '_');
        long epochMs = System.currentTimeMillis();
        String fileName = "Foto_Lokasi_Center_" + centerSafe + "_" + epochMs + ".jpg";
        // The logo asset comes back as Base64 text and is decoded straight back into a Bitmap for
        // the watermark.
        String encodedImage = openImageInAssets("img.png");
        byte[] imageBytesx = Base64.decode(encodedImage, 0);
        Bitmap bitmapx = BitmapFactory.decodeByteArray(imageBytesx, 0, imageBytesx.length);

        try {
            File file = new File(sdCard, fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // 0.13f makes the bottom band and the logo 13% of the stamped image's height.
            Bitmap b = addWatermark(
                    bitmap,
                    bitmapx,
                    0.13f,
                    laction + "," + lonlocation,
                    cabang,
                    kode_cabang
            );
            newpo = b;
            // Written as JPEG at quality 50; the stream is flushed and closed before the path is
            // queued, so the file is complete when the worker is enqueued.
            b.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            String lokasi = laction + "," + lonlocation;

            // A failure to read the version is swallowed and an empty string is sent instead.
            String versionName = "";
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception ignored) {}

            // Each entry becomes a key of the worker's input Data; epoch_ms is a long and the same
            // timestamp that is embedded in the file name.
            HashMap<String, Object> in = new HashMap<>();
            in.put("foto_path", file.getAbsolutePath());
            in.put("cabang", kode_cabang);
            in.put("nama_cabang", cabang);
            in.put("center", center);
            in.put("nik", nik_st);
            in.put("nama_petugas", nama_st);
            in.put("lokasi", lokasi);
            in.put("lat", laction);
            in.put("long", lonlocation);
            in.put("epoch_ms", epochMs);
            in.put("app_version", versionName);

            Data input = new Data(in);
            // Fails early if the input data is too large
            Data.toByteArrayInternal(input);
            // The upload runs later in the worker; this activity finishes right after enqueueing
            // and does not wait for it.
            FotoCenterUploadWorker.enqueue(getApplicationContext(), input);
            Toast.makeText(ambil_foto_center.this, "Lokasi center tersimpan, akan ter-upload otomatis saat ada koneksi", Toast.LENGTH_LONG).show();
            finish();

        } catch (IOException e) {
            // On a write failure the screen stays open and shows the error snackbar.
            e.printStackTrace();
            snackBarIconError("Gagal menyimpan foto");
        }
    }


    /**
     * Shows a non-cancellable dialog with the given reason; its only button finishes the activity,
     * so the captured photo is discarded and nothing is queued.
     */
    private void gagal_app(String keterangangagal) {
        final ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(ambil_foto_center.this);
        final View dialogs = LayoutInflater.from(ambil_foto_center.this).inflate(R.layout.gagal_app,viewGroup,false);
        builder.setCancelable(false);
        builder.setView(dialogs);
        Dialog dialog = builder.create();
        Button btn_dialog = dialogs.findViewById(R.id.btn_dialog);
        TextView ket=(TextView)dialogs.findViewById(R.id.ket);
        ket.setText(keterangangagal);

        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();

    }

    /**
     * Reads an asset image, re-compresses it according to its extension and returns the bytes
     * Base64-encoded; if opening fails, the exception is printed and encodedImage keeps its
     * initial value.
     */
    public String openImageInAssets(String imageName) {
        AssetManager assetManager = this.getAssets();
        InputStream inputStream = null;
        String encodedImage="";
        try {
            inputStream = assetManager.open(imageName);
            if (inputStream != null) {
                Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The extension is the text after the last dot, e.g. img.png gives png; any
                // extension other than png, jpg or jpeg leaves the byte stream empty.
                String ext = imageName.substring(imageName.lastIndexOf(".")+1);

                if(ext.equalsIgnoreCase("png")){  // Check the Extension for each image
                    // PNG is lossless, so the quality value of 70 has no effect here.
                    bmp.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);
                }else if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")){
                    bmp.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                }
                byte[] byteArray = byteArrayOutputStream .toByteArray();
                encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // The stream is closed in finally whether decoding succeeded or not.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        return encodedImage;
    }
    /**
     * Static, but it reads the static fields nik_st, nama_st and center. onCreate
     * must have filled them before this runs.
     */
    public static Bitmap addWatermark(Bitmap original, Bitmap watermark, float percentage, String position,String cabang,String kode_cabang) {
        int width = original.getWidth();
        // The output is 2 px taller than the photo, and the band and logo are anchored to this
        // enlarged height.
        int height = original.getHeight()+2;
        Bitmap resulti = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        Canvas canvas = new Canvas(resulti);
        int padding = 0;
        int printyPosition = 0;

        canvas.drawBitmap(original, 0, 0, paint);
        // Calculate scaled watermark size and position
        float watermarkWidth = watermark.getWidth();
        float watermarkHeight = watermark.getHeight();
        // scale fits the logo to the given fraction of the output height and also sizes the text
        // and spacing. Example: a 3000x4000 photo gives height 4002; with 0.13 and a 500 px tall
        // logo, scale = 4002*0.13/500 ≈ 1.04, so the logo becomes about 520 px tall.
        float scale = (height * percentage) / watermarkHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        RectF watermarkRect = new RectF(0, 0, watermarkWidth, watermarkHeight);
        // mapRect turns the rect into the scaled logo size; its width and height then place the
        // band and the text column.
        matrix.mapRect(watermarkRect);
        // Translate watermark to bottom-left
        matrix.postTranslate(padding, height - watermarkRect.height());
        paint.setColor(Color.BLACK);
        paint.setAlpha(70);
        // A semi-transparent black band (alpha 70 of 255) spans the full width, from the top of
        // the scaled logo down to the bottom edge.
        canvas.drawRect(0, height - watermarkRect.height(), width, height, paint);

        // Draw text
        paint.setColor(Color.WHITE);
        // The setColor(WHITE) above also resets the paint alpha to 255, so the text and logo are
        // drawn opaque over the band; 58*scale gives text about 60 px high in the example.
        paint.setTextSize(58 * scale);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // These formats use the device's default locale, as does the EEEE day name below.
        SimpleDateFormat dateFormatss = new SimpleDateFormat("d MMMM yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss z");
        String currentDate = dateFormatss.format(new Date());
        String currentTime = timeFormat.format(new Date());
        int y = printyPosition;
        String dayOfWeek =  new SimpleDateFormat("EEEE").format(new Date());
        // Only English day names are mapped to Indonesian; under any other default locale the name
        // is kept as produced.
        if (dayOfWeek.equals("Sunday")) {
            dayOfWeek = "Minggu";
        } else if (dayOfWeek.equals("Monday")) {
            dayOfWeek = "Senin";
        } else if (dayOfWeek.equals("Tuesday")) {
            dayOfWeek = "Selasa";
        } else if (dayOfWeek.equals("Wednesday")) {
            dayOfWeek = "Rabu";
        } else if (dayOfWeek.equals("Thursday")) {
            dayOfWeek = "Kamis";
        } else if (dayOfWeek.equals("Friday")) {
            dayOfWeek = "Jumat";
        } else if (dayOfWeek.equals("Saturday")) {
            dayOfWeek = "Sabtu";
        }
        Integer integer = 800; // horizontal offset of the second text column
        // Baselines are measured down from the band top: 110*scale for this row, then 180, 230,
        // 280, 330, 380 and 430 times scale for the rows below. In the example that is about 114
        // to 447 px inside a 520 px band.
        canvas.drawText("MDISMO EXAMPLE", watermarkRect.width() + padding + 50 * scale, height - watermarkRect.height() + 60 * scale + 50 * scale + y, paint);
        // nik_st and nama_st are the static fields filled by onCreate.
        canvas.drawText(nik_st, watermarkRect.width() + padding + 50 * scale, height - watermarkRect.height() + 50 * scale + 50 * scale + 30 * scale + 50 * scale + y, paint);
        canvas.drawText(nama_st, watermarkRect.width() + padding + 50 * scale, height - watermarkRect.height() + 50 * scale + 50 * scale + 50 * scale + 30 * scale + 50 * scale + y, paint);
        canvas.drawText(dayOfWeek + ", " + currentDate, watermarkRect.width() + padding + 50 * scale, height - watermarkRect.height() + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 30 * scale + 50 * scale + y, paint);
        canvas.drawText(currentTime, watermarkRect.width() + padding + 50 * scale, height - watermarkRect.height() + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 30 * scale + 50 * scale + y, paint);

        canvas.drawText("Kantor : "+cabang+" - "+kode_cabang, watermarkRect.width() + padding + 50 * scale, height - watermarkRect.height() + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 30 * scale + 50 * scale + y, paint);
        canvas.drawText(position, watermarkRect.width() + padding + 50 * scale, height - watermarkRect.height() + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 30 * scale + 50 * scale + y, paint);

        // Second column: the same x plus a fixed 800 px that does not grow with scale, on the
        // first two baselines (110 and 180 times scale).
        canvas.drawText("FOTO LOKASI CENTER", watermarkRect.width() + padding + 50 * scale+integer, height - watermarkRect.height() +  60 * scale + 50 * scale + y, paint);
        canvas.drawText(center, watermarkRect.width() + padding + 50 * scale+integer, height - watermarkRect.height() +50 * scale + 50 * scale + 30 * scale + 50 * scale + y, paint);

        // The logo is drawn last with the bottom-left matrix, so it sits on top of the band at the
        // left edge, beside the text column.
        canvas.drawBitmap(watermark, matrix, paint);
        return resulti;
    }


}
