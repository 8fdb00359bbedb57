/*
 * Captures a photo of a member on a field visit, stamps it with an information band and an asset
 * logo, saves it as a JPEG under the app's files directory and queues it for upload. onCreate
 * fills fields from shared preferences and intent extras; some are static because the static
 * addWatermark reads them. Pressing the upload button takes a picture, and the bitmap flows
 * through cekjaraktujuan (location permission and mock check), simpanfoto, openImageInAssets and
 * addWatermark, then to D2dUploadWorker.enqueue before the activity finishes. The back/front
 * camera choice is persisted under the switch_states preference key.
 */
package id.co.ixvonex.mdismojava;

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
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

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
import java.util.Locale;

import androidx.core.content.PermissionChecker;

public class ambil_foto_d2d extends AppCompatActivity {

    private static final String SWITCH_STATE_KEYS="switch_states";
    String DB_NAME="md.db";

    /**
     * Static so that addWatermark, which has no instance, can read them; onCreate overwrites them
     * from preferences and intent extras each time the activity is created.
     */
    static String alasan,nama_st,nik_st;;

    CameraView camera;
    String kode_cabang;
    String cabang;
    static String id_anggota;
    static String nama_anggota;
    Bitmap watermarkedBitmap;
    ProgressBar lyt_progress_datang;
    Button bUpload;
    private SharedPreferences preferences;
    private View parent_view;
    SwitchCompat switchCompat;
    SharedPreferences.Editor editor;
    SQLiteDatabase database_mdismo;
    String fotoanggota=null;
    static String center;
    SimpleDateFormat dateFormat,dateFormatCompact;
    ImageView myImageViews;
    String dateString;
    String kode_pengajuan;
    String acak ,jenism;

    /**
     * Static, so it reads the activity's static fields nik_st, nama_st, nama_anggota
     * and id_anggota, which onCreate sets before any capture can reach here.
     */
    public static Bitmap addWatermark(Bitmap original, Bitmap watermark, float percent, String lokasi, String cabang ,String kode_cab) {
        // The canvas is 2 px taller than the photo, so the bottom 2 rows start transparent until
        // the band is drawn over them.
        int width = original.getWidth();
        int height = original.getHeight()+2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(original, 0, 0, paint);

        // scale times the logo height always equals percent times height, so the band is a fixed
        // share of the image whatever the logo size. With height 3002, percent 0.13 and a 500 px
        // logo, scale = 0.13 * 3002 / 500 ≈ 0.78 and the band is about 390 px tall.
        float scale = percent * height / watermark.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        RectF rect = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        // rect now holds the scaled logo size; its width becomes the left offset of the text and
        // its height the band height.
        matrix.mapRect(rect);
        // Moves the logo to the bottom-left corner so its top edge lines up with the band's top.
        matrix.postTranslate(0,height - rect.height());
        paint.setColor(Color.BLACK);
        // Set the transparency level (0 - 255)
        paint.setAlpha(70);

        //menggambar container//
        canvas.drawRect(0, height-rect.height(), width, height, paint);

        // setColor also sets alpha, so the 70 set for the band is replaced by opaque white for the
        // text and for the logo drawn last with this paint.
        paint.setColor(Color.WHITE);
        // Text size follows the same scale, e.g. 58 * 0.78 ≈ 45 px, so lines keep their spacing
        // relative to the band.
        paint.setTextSize(58 * scale);
        // Set the blending mode for the text
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // Draw the text over the image
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy");
        // Formatted with the device's default locale, like the day name below.
        String dateString = dateFormat.format(new Date());

        SimpleDateFormat timeStampFormat = new SimpleDateFormat("HH:mm:ss z");
        String timeStamp = timeStampFormat.format(new Date());

        // Mendapatkan nama hari
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        // The mapping below only changes the name when the default locale yields English day
        // names; any other result is drawn as formatted.
        String day = dayFormat.format(new Date());

        // Set nama hari ke dalam bahasa Indonesia
        if (day.equals("Sunday")) {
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

        // Not multiplied by scale, so the second text column sits a fixed 800 px to the right on
        // every image size.
        int hardcodedPadding = 800;

        // Each baseline is measured from the band top (height - rect.height()) in steps of 50 *
        // scale; this first line is at 110 * scale and the next at 180 * scale.
        canvas.drawText("FIELD MONITOR", 50 * scale + rect.width(), (50 + 60) * scale + height - rect.height(), paint);
        canvas.drawText(nik_st, 50 * scale + rect.width(), (50 + 50 + 50 + 30) * scale + height - rect.height(), paint);
        canvas.drawText(nama_st, 50 * scale + rect.width(), (50 + 50 + 50 + 50 + 30) * scale + height - rect.height(), paint);
        canvas.drawText(day + ", " + dateString, 50 * scale + rect.width(), (50 + 50 + 50 + 50 + 50 + 30) * scale + height - rect.height(), paint);
        // The time is read at draw time, like the date line above.
        canvas.drawText(timeStamp, 50 * scale + rect.width(), (50 + 50 + 50 + 50 + 50 + 50 + 30) * scale + height - rect.height(), paint);
        // cabang and kode_cab arrive as the fields cabang and kode_cabang, read from the
        // kode_cab_staff_lapang and cab_staff_lapang preferences respectively.
        canvas.drawText("Kantor : "+cabang+" - "+kode_cab, 50 * scale + rect.width(), (50 + 50 + 50 + 50 + 50 + 50 + 50 + 30) * scale + height - rect.height(), paint);
        canvas.drawText(lokasi, 50 * scale + rect.width(), (50 + 50 + 50 + 50 + 50 + 50 + 50 + 50 + 30) * scale + height - rect.height(), paint);

        canvas.drawText("FOTO ANGGOTA D2D", 50 * scale + rect.width()+hardcodedPadding, (50 + 60) * scale + height - rect.height(), paint);
        canvas.drawText(nama_anggota, 50 * scale + rect.width()+hardcodedPadding, (50 + 50 + 50 + 30) * scale + height - rect.height(), paint);
        canvas.drawText(id_anggota, 50 * scale + rect.width()+hardcodedPadding, (50 + 50 + 50 + 30 + 50) * scale + height - rect.height(), paint);

        // Drawn after the band and text so the logo sits on top of them.
        canvas.drawBitmap(watermark, matrix, paint);

        return result;
    }

    /**
     * Shows a non-cancelable dialog whose only button closes the activity, so nothing is saved
     * after it appears.
     */
    private void gagal_app(String pesan){
        ViewGroup viewGroup = findViewById(android.R.id.content);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
        builder.setView(dialogView);
        builder.setCancelable(false);
        android.app.AlertDialog alertDialog = builder.create();
        Button ok = dialogView.findViewById(R.id.btn_dialog);
        TextView ket=dialogView.findViewById(R.id.ket);
        ket.setText(pesan);
        // Makes the window background transparent so only the inflated layout's own background
        // shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Static entry point that lets an outside listener object reach the private applySwitchState
     * on a given activity.
     */
    public static void onSwitchCheckedChanged(ambil_foto_d2d instance, CompoundButton buttonView, boolean isChecked) {
        instance.applySwitchState(buttonView, isChecked);
    }
    private void simpanfoto(String lat, String lng, Bitmap bp) {
        File hasilPath = new File(getApplicationContext().getFilesDir(), "mdismo");
        if (!hasilPath.exists()) {
            hasilPath.mkdirs();
        }
        // '/' is the path separator, so a member id such as "12/345" becomes "12_345" and the name
        // stays one file inside mdismo.
        String safeClientId = id_anggota.replace('/', '_');
        // Used both in the file name and as epoch_ms in the upload data, so the record and the
        // file share one timestamp.
        long epochMs = System.currentTimeMillis();
        String acakAngka = "Foto_Anggota_D2D_" + safeClientId + "_" + epochMs + ".jpg";
        // The logo is re-encoded to Base64 and decoded again below to get a Bitmap for the
        // watermark.
        String base64 = openImageInAssets("img.png");
        String appVersion = "";
        try {
            // On failure appVersion stays empty and saving goes on.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignore) {
            // not fatal
        }
        try {
            File imageFile = new File(hasilPath, acakAngka);
            FileOutputStream fos;
            fos = new FileOutputStream(imageFile);
            byte[] decodedBytes = Base64.decode(base64, 0);
            Bitmap b = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            // The band and logo take 13% of the image height (see addWatermark).
            float percent = 0.13f;
            watermarkedBitmap = addWatermark(bp, b, percent, lat + "," + lng, cabang, kode_cabang);
            int quality = 50;
            // JPEG at quality 50; the watermarked image, not the raw capture, is what gets
            // written.
            watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();

            String latlng = lat + "," + lng;
            // Keys and values passed to the upload worker; the file is referenced by absolute
            // path, and the location is given both as "lat,lng" and as separate lat and long
            // strings.
            java.util.HashMap<String, Object> d2dMap = new java.util.HashMap<>();
            d2dMap.put("foto_path", imageFile.getAbsolutePath());
            d2dMap.put("cabang", kode_cabang);
            d2dMap.put("nama_cabang", cabang);
            d2dMap.put("clientid", id_anggota);
            d2dMap.put("nama", nama_anggota);
            d2dMap.put("center", center);
            d2dMap.put("nik", nik_st);
            d2dMap.put("nama_petugas", nama_st);
            d2dMap.put("alasan", alasan);
            d2dMap.put("lokasi", latlng);
            d2dMap.put("lat", lat);
            d2dMap.put("long", lng);
            d2dMap.put("epoch_ms", epochMs);
            d2dMap.put("app_version", appVersion);
            // epoch_ms is stored as a Long (autoboxed), the other values as Strings.
            androidx.work.Data inputData = new androidx.work.Data(d2dMap);
            androidx.work.Data.toByteArrayInternal(inputData);
            D2dUploadWorker.enqueue(getApplicationContext(), inputData);

            Toast.makeText(this, "Data D2D tersimpan, akan ter-upload otomatis saat ada koneksi", Toast.LENGTH_LONG).show();
            // Closing right after enqueueing leaves the upload to the worker.
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the activity stays open with the spinner still visible and nothing
            // is enqueued.
            snackBarIconError("Gagal menyimpan foto");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto);
        camera = findViewById(R.id.camera);
        myImageViews=findViewById(R.id.myImageView);
        // Ties the camera's opening and closing to this activity's lifecycle.
        camera.setLifecycleOwner(this);
        Intent prof = getIntent();
        parent_view = findViewById(android.R.id.content);
        Bundle bn = prof.getExtras();
        // Same preferences file is used for staff data and for the camera switch state.
        preferences=this.getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        switchCompat = findViewById(R.id.gantifoto);
        editor = preferences.edit();
        bUpload=findViewById(R.id.bUpload);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.green_400);
        getSupportActionBar().setTitle("Foto Lokasi Anggota D2D");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lyt_progress_datang=findViewById(R.id.loading);

        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        dateFormatCompact = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));

        // Get the current date
        dateString=dateFormatCompact.format(new Date());


        kode_cabang=preferences.getString("cab_staff_lapang","");
        nik_st=preferences.getString("nik_staff_lapang","");
        nama_st=preferences.getString("nama_staff_lapang","");
        cabang=preferences.getString("kode_cab_staff_lapang","");
        // Extras come from the launching intent; id, nama, center and alasan feed the watermark
        // and the upload data.
        id_anggota=bn.getString("id");
        nama_anggota=bn.getString("nama");
        center=bn.getString("center");
        alasan=bn.getString("alasan");
        camera.setFacing(Facing.BACK);
        // Forces the back camera as the stored choice on every creation, so onResume checks the
        // switch even if it was left unchecked last time.
        editor.putBoolean(SWITCH_STATE_KEYS, true);
        editor.apply();
        switchCompat.setOnCheckedChangeListener(new AmbilFotoCheckedListener(this, 2));
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                // The bitmap is decoded asynchronously; a null result is dropped and nothing is
                // saved.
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
            public void onClick(View p1) {
                    // Hides the button and shows the spinner. The button is shown again only when
                    // location permission is missing; other outcomes finish the activity or leave
                    // the spinner up.
                    camera.takePicture();
                    lyt_progress_datang.setVisibility(View.VISIBLE);
                    lyt_progress_datang.setAlpha(1);
                    bUpload.setVisibility(View.GONE);
            }
        });
    }

    // Reads the last known location and saves the photo unless the location is mocked
    private void cekjaraktujuan(Bitmap bitmap) {
        // Reads the last known fix instead of requesting a new one, so the result can be null when
        // no recent fix exists.
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Either fine or coarse permission is enough. Without both, this shows a message, restores
        // the button and saves nothing.
        if (PermissionChecker.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lyt_progress_datang.setVisibility(View.GONE);
            bUpload.setVisibility(View.VISIBLE);
            snackBarIconError("Izin lokasi belum diberikan");
            return;
        }
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    // A location from a mock provider ends the flow with a dialog and the photo is
                    // not saved.
                    boolean isMocked = location.isFromMockProvider();
                    if (!isMocked)
                    {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();

                        // String.valueOf keeps the full double precision, so these strings go
                        // unchanged into the watermark text, file metadata and upload data.
                        String latitudeStr = String.valueOf(latitude);
                        String longitudeStr = String.valueOf(longitude);

                        simpanfoto(latitudeStr,longitudeStr,bitmap);

                    }
                    else
                    {
                        gagal_app("Anda menggunakan fake gps");
                    }
                }
                else
                {
                    gagal_app("Aktifkan gps anda");
                }
            }
        });
    }

    /**
     * Checked means back camera, unchecked means front; the choice is written right away so
     * onResume can restore it.
     */
    private void applySwitchState(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            camera.setFacing(Facing.BACK);
            editor.putBoolean(SWITCH_STATE_KEYS, true);
        } else {
            camera.setFacing(Facing.FRONT);
            editor.putBoolean(SWITCH_STATE_KEYS, false);
        }
        editor.apply();
    }


    private void snackBarIconError(String message) {
        // Created with empty text; the visible message comes from the custom layout inserted
        // below.
        Snackbar snackbarBuilder = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);

        // Inflate a custom layout for the Snackbar
        View layout = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        View snackbarView = snackbarBuilder.getView();
        // Transparent background and zero padding let the red custom layout fill the whole
        // snackbar.
        snackbarView.setBackgroundColor(Color.TRANSPARENT); // Set the background color
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbarView;
        snackbarLayout.setPadding(0, 0, 0, 0); // Remove padding

        // Retrieve Snackbar view components
        TextView snackbarMessage = layout.findViewById(R.id.message);
        ImageView snackbarIcon = layout.findViewById(R.id.icon);
        View snackbarParentView = layout.findViewById(R.id.parent_view);

        // Set message and icon
        snackbarMessage.setText(message);
        snackbarIcon.setImageResource(R.drawable.ic_cancel_white_24dp);
        snackbarParentView.setBackgroundColor(getResources().getColor(R.color.red_500)); // Set background color

        // Inserted at index 0 so it is the first child of the snackbar's layout.
        snackbarLayout.addView(layout, 0); // Add the custom layout to the Snackbar
        snackbarBuilder.show(); // Show the Snackbar
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home closes the activity but still falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate has just stored true, so on first resume the switch is checked and the back
        // camera stays selected.
        boolean sreenOn = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        switchCompat.setChecked(sreenOn);
    }
    /**
     * Loads an asset image and returns it as Base64 text; on an I/O error it returns the initial
     * value of base64.
     */
    public String openImageInAssets(String fileName) {
        String base64 = "";
        AssetManager assetManager = getAssets();
        InputStream is = null;
        try {
            is = assetManager.open(fileName);
            if (is != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Takes the text after the last dot, e.g. "img.png" gives "png"; a name with no
                // dot yields the whole name.
                String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
                if (fileExtension.equalsIgnoreCase("png")) {
                    // PNG is lossless, so the quality value 70 has no effect here; it only matters
                    // in the JPEG branch.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);
                } else if (fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // DEFAULT inserts line breaks, which Base64.decode with flag 0 in simpanfoto
                // accepts.
                base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the asset stream is released whether decoding succeeds or
            // throws.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }
}
