/*
 * Captures a photo of a member for a PPI record, stamps it with a watermark and writes it both to
 * a JPEG file and to the local SQLite database. onCreate loads the field officer, branch and
 * submission key from shared preferences and the member from the intent extras. A finished capture
 * goes from the camera listener to cekjaraktujuan, which reads the last known location and, if it
 * is real, calls simpanfoto. simpanfoto draws the watermark with addWatermark, saves the image,
 * updates the rows keyed by kode_pengajuan and closes the screen. Several fields are static
 * because the static addWatermark reads them, so onCreate must run before any capture is handled.
 */
package id.co.ixvonex.mdismojava;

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

public class ambil_foto_ppi extends AppCompatActivity {

    /**
     * Static so that addWatermark can read nik_st, nama_st, nama_anggota and
     * id_anggota; onCreate fills them, and each new instance overwrites them.
     */
    static String nik_st, nama_st, jkwaktu, loanno, nama_anggota, id_anggota, namapinjaman, jumlah_transfer, jenispinjaman, pinjamanke;
    CameraView camera;
    ImageView myImageViews;
    SimpleDateFormat dateFormat;
    String jenism, acak, kode_pengajuan;
    Button bUpload;
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SwitchCompat switchCompat;
    String cabang, kode_cabang, dateString;
    SimpleDateFormat dsdf;
    /**
     * Holds the last watermarked bitmap built by simpanfoto.
     */
    Bitmap newpo;
    SQLiteDatabase database_mdismo;
    String DB_NAME = "md.db";
    /**
     * Preference key for the camera switch; onCreate stores true here and onResume reads it back
     * into the switch.
     */
    private static final String SWITCH_STATE_KEYS = "switch_states";
    ProgressBar lyt_progress_datang;
    String fotoanggota = null;

    /**
     * Returns a copy of source that is two pixels taller, with a translucent black band along the
     * bottom, two columns of white text and the watermark scaled into the band's left corner. The
     * band height is alpha times the result height. Example: a 3998-pixel-tall source gives h =
     * 4000, and with alpha 0.13 and a 520-pixel watermark the scale is 4000 * 0.13 / 520 = 1.0.
     * The band then spans y 3480 to 4000 and the text size is 58.
     */
    public static Bitmap addWatermark(Bitmap source, Bitmap watermark,
                                      float alpha, String koordinat, String nama_kantor, String kode_kantor) {
        int w, h;
        Canvas c;
        Paint paint;
        Matrix matrix;
        float scale;
        RectF r;

        w = source.getWidth();
        h = source.getHeight() + 2;

        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        c = new Canvas(result);
        c.drawBitmap(source, 0, 0, paint);

        // Every offset below is multiplied by this scale, so the text layout grows and shrinks
        // with the photo height.
        scale = (h * alpha) / watermark.getHeight();
        matrix = new Matrix();
        matrix.postScale(scale, scale);

        r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        matrix.mapRect(r);
        // The translation is applied after the scale, so the scaled watermark's bottom edge lands
        // on the bottom edge of the result.
        matrix.postTranslate(0, h - r.height());

        paint.setColor(Color.BLACK);
        // Alpha 70 of 255 lets the photo show through the dark band behind the text.
        paint.setAlpha(70);

        c.drawRect(0, h - r.height(), w, h, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(58 * scale);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // Uses the default locale, so month names follow the device language.
        SimpleDateFormat df = new SimpleDateFormat("d MMMM yyyy");
        String tanggal = df.format(new Date());
        String timeStamp = new SimpleDateFormat("HH:mm:ss z").format(new Date());

        SimpleDateFormat df2 = new SimpleDateFormat("EEEE");//get nama hari
        String hari = (df2.format(new Date()));
        // Maps English day names to Indonesian; if the default locale yields another language, the
        // name from the formatter is kept as it is.
        if (hari.equals("Sunday")) {
            hari = "Minggu";
        } else if (hari.equals("Monday")) {
            hari = "Senin";
        } else if (hari.equals("Tuesday")) {
            hari = "Selasa";
        } else if (hari.equals("Wednesday")) {
            hari = "Rabu";
        } else if (hari.equals("Thursday")) {
            hari = "Kamis";
        } else if (hari.equals("Friday")) {
            hari = "Jumat";
        } else if (hari.equals("Saturday")) {
            hari = "Sabtu";
        }

        // A fixed pixel offset for the second text column; unlike the other offsets it is not
        // scaled, so on small photos it can push that column off the right edge.
        Integer h1 = 800;

        //Text
        c.drawText("MDISMO IXVONEX", r.width() + 50 * scale, h - r.height() + 60 * scale + 50 * scale, paint);
        c.drawText(nik_st, r.width() + 50 * scale, h - r.height() + 50 * scale + 50 * scale + 30 * scale + 50 * scale, paint);
        c.drawText(nama_st, r.width() + 50 * scale, h - r.height() + 50 * scale + 50 * scale + 50 * scale + 30 * scale + 50 * scale, paint);
        c.drawText(hari + ", " + tanggal, r.width() + 50 * scale, h - r.height() + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 30 * scale + 50 * scale, paint);
        c.drawText(timeStamp, r.width() + 50 * scale, h - r.height() + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 30 * scale + 50 * scale, paint);
        c.drawText("Kantor : " + nama_kantor + " - " + kode_kantor, r.width() + 50 * scale, h - r.height() + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 30 * scale + 50 * scale, paint);
        c.drawText(koordinat, r.width() + 50 * scale, h - r.height() + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 50 * scale + 30 * scale + 50 * scale, paint);


        // The right column repeats the same baselines shifted by h1, so the member name lines up
        // with the officer NIK and the member id lines up with the officer name.
        c.drawText("Bukti Foto PPI", r.width() + 50 * scale + h1, h - r.height() + 60 * scale + 50 * scale, paint);
        c.drawText(nama_anggota, r.width() + 50 * scale + h1, h - r.height() + 50 * scale + 50 * scale + 30 * scale + 50 * scale, paint);
        c.drawText(id_anggota, r.width() + 50 * scale + h1, h - r.height() + 50 * scale + 50 * scale + 30 * scale + 50 * scale + 50 * scale, paint);

        // The watermark is drawn last, so it sits on top of both the band and the text.
        c.drawBitmap(watermark, matrix, paint);

        return result;
    }

    /**
     * Shows a dialog that cannot be cancelled and carries the given message; its only button
     * finishes the activity, so every failure reported here ends the screen.
     */
    private void gagal_app(String ket) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        Button ok = (Button) dialogView.findViewById(R.id.btn_dialog);
        TextView ket_cetak = (TextView) dialogView.findViewById(R.id.ket);
        ket_cetak.setText(ket);
        // Clearing the window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto);
        camera = findViewById(R.id.camera);
        myImageViews = findViewById(R.id.myImageView);
        camera.setLifecycleOwner(this);
        Bundle extra = getIntent().getExtras();
        // The same preferences file supplies the officer, branch and submission key read below.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        switchCompat = (SwitchCompat) findViewById(R.id.gantifoto);
        editor = preferences.edit();
        bUpload = findViewById(R.id.bUpload);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.green_400);
        getSupportActionBar().setTitle("Foto PPI Anggota");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lyt_progress_datang = findViewById(R.id.loading);
        // dateFormat is never read in the code shown here; dsdf yields the yyyyMMdd stamp used in
        // the saved file name.
        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        dateString = dsdf.format(new Date());
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");
        kode_pengajuan = preferences.getString("kode_pengajuan", "");
        // These extras are read without a null check, so the starting intent must carry a bundle
        // with noagt and namaagt.
        id_anggota = extra.getString("noagt");
        nama_anggota = extra.getString("namaagt");
        camera.setFacing(Facing.BACK);
        // Writes true before onResume runs, so on first display the switch reads as checked.
        editor.putBoolean(SWITCH_STATE_KEYS, true);
        editor.apply();
        switchCompat.setOnCheckedChangeListener(this::onSwitchChanged);
        // The listener turns each picture into a bitmap and passes only non-null bitmaps on to the
        // location check.
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {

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
        // Besides the call on the camera, the click shows the progress view and hides the button,
        // so the user cannot press it again while the capture is handled.
        bUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camera.takePicture();
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1.0f);
                bUpload.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs only when fine or coarse location permission is already granted; otherwise it restores
     * the button and nothing is saved. A null last location or a mock-provider fix opens
     * the failure dialog, and only a real fix reaches simpanfoto.
     */
    private void cekjaraktujuan(Bitmap bitmap) {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);
        if (ContextCompat.checkSelfPermission(ambil_foto_ppi.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            client.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            String gps;
                            if (location != null) {
                                if (location.isFromMockProvider()) {
                                    gps = "Anda menggunakan fake gps";
                                    gagal_app(gps);
                                } else {
                                    double latitude = location.getLatitude();
                                    double longitude = location.getLongitude();
                                    String latitudeStr = String.valueOf(latitude);
                                    String longitudeStr = String.valueOf(longitude);
                                    // The coordinates are passed as plain decimal strings, and
                                    // simpanfoto joins them into one "lat,lon" text.
                                    simpanfoto(latitudeStr,longitudeStr,bitmap);

                                }
                            } else {
                                gps = "Aktifkan gps anda";
                                gagal_app(gps);
                            }
                        }
                    });
        } else {
            lyt_progress_datang.setVisibility(View.GONE);
            bUpload.setVisibility(View.VISIBLE);
            Toast.makeText(ambil_foto_ppi.this, "Izin lokasi belum diberikan", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the watermark from the asset image, writes the stamped photo to files/mdismo, then
     * writes the coordinates to lokasi_ppi and the encoded photo to foto_ppi. Both updates match
     * id = kode_pengajuan; with no matching row, SQLite changes nothing and reports no error. The
     * activity finishes after a successful write.
     */
    private void simpanfoto(String latitude, String longitude, Bitmap bitmap) {
        String fotoname;
        Bitmap watermark;
        fotoname = "";
        File appDir = new File(getApplicationContext().getFilesDir(), "mdismo"); //create a new Folder in Internal storage
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Slashes in the member id become underscores so the name stays a single path segment; for
        // example, member 12/34 gives Foto_Anggota_PPI_12_34_ followed by the yyyyMMdd date and
        // .jpg.
        fotoname = "Foto_Anggota_PPI_"+id_anggota.replace('/','_')+"_"+dateString+".jpg"; //Name of Your image
        // The asset goes through a full round trip here: it is decoded, re-encoded to Base64 by
        // openImageInAssets, and then decoded back into a bitmap for addWatermark.
        String imageInSDCard = openImageInAssets("img.png");
        byte[] decodedString = Base64.decode(imageInSDCard, Base64.DEFAULT);
        watermark = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        try {
            File file = new File(appDir, fotoname);
            FileOutputStream fout = new FileOutputStream(file);
            newpo = addWatermark(bitmap, watermark,
                    0.13f, ""+latitude+","+longitude+"", cabang, kode_cabang);
            // The file gets JPEG quality 50, while the database copy is built separately from
            // newpo through Tools.getStringImage with 30.
            newpo.compress(Bitmap.CompressFormat.JPEG, 50, fout);//File Converted into jpeg
            // Parse bitmap to String
            fotoanggota = Tools.getStringImage(newpo, 30);
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            // Then add it into ContentValues object, prepare to update the SQLite Table
            ContentValues addMdismoFotoAnggota = new ContentValues();
            // The image string is passed through Tools.compressString and then Tools.base64Encode
            // before it is stored.
            String encoded_komp = Tools.base64Encode(Tools.compressString(fotoanggota));
            String lokasie = ""+latitude+","+longitude+"";
            ContentValues newValues = new ContentValues();
            newValues.put("lokasi_foto", ""+lokasie+"");
            database_mdismo.update("lokasi_ppi", newValues, "id = ?", new String[]{kode_pengajuan});
            addMdismoFotoAnggota.put("kode_file_foto","" + encoded_komp + "");
            database_mdismo.update("foto_ppi", addMdismoFotoAnggota, " id = ?   ", new String[]{kode_pengajuan});
            database_mdismo.close();
            // Reached only when no IOException was thrown; on an exception the trace is printed
            // and the screen stays open.
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a bitmap to files/fotoanggota_ppi/foto.jpg at JPEG quality 100 on a background thread
     * and returns the file, or null on an IOException. Each run overwrites the same file name.
     */
    public class SaveImageTask extends AsyncTask<Bitmap, Void, File> {
        @Override
        public File doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            Context context = getApplicationContext();
            File file = new File(context.getFilesDir(), "fotoanggota_ppi");
            if (!file.exists()) {
                file.mkdirs();
            }
            File imageFile = new File(file, "foto.jpg");
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                return imageFile;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(File file) {
            // On success it releases the camera, shows the image view with a pulse animation that
            // starts after 500 ms, and finishes. On failure it shows a toast, hides the progress
            // view and starts this activity again, passing jenism as the jenis extra.
            if (file != null) {
                // for scanning the media index
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + getFilesDir())));
                camera.destroy();
                myImageViews.setVisibility(View.VISIBLE);
                final Animation myAnim = AnimationUtils.loadAnimation(ambil_foto_ppi.this, R.anim.pulse2);
                myAnim.setStartOffset(500);
                myImageViews.startAnimation(myAnim);
                finish();
            } else {
                Toast.makeText(ambil_foto_ppi.this, "Gagal menyimpan foto, silahkan ulangi", Toast.LENGTH_SHORT).show();
                lyt_progress_datang.setVisibility(View.GONE);
                Intent i = new Intent(ambil_foto_ppi.this, ambil_foto_ppi.class);
                i.putExtra("jenis", jenism);
                startActivity(i);
            }
        }

        /**
         * The private constructor means the task can only be created from inside ambil_foto_ppi.
         */
        private SaveImageTask() {}
    }

    /**
     * Saves a JPEG at quality 70 under DCIM/MDISMO_IXVONEX in public external storage, deleting any
     * file of the same name first. Either exception returns early, so the media-scan broadcast is
     * sent only after a complete write.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {
        File direct = new File(Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");
        if (!direct.exists()) {
            File wallpaperDirectory = new File(Environment
                    .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");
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
        sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
    }

    /**
     * A checked switch selects the back camera and stores true; an unchecked switch selects the
     * front camera and stores false. The stored value is what onResume applies to the switch.
     */
    void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // The home case still falls through to the superclass, so finish is followed by the
        // default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to false if the key was never written, but onCreate always writes it first.
        boolean switchState = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        switchCompat.setChecked(switchState);
    }

    /**
     * Loads an asset image and returns it as a Base64 string, or an empty string if the asset
     * cannot be opened. The extension is taken from the text after the last dot: png is encoded as
     * PNG (its quality value has no effect), and jpg or jpeg as JPEG at quality 70. Any other
     * extension writes no bytes before encoding. The stream is closed in the finally block whether
     * or not an exception occurred.
     */
    public String openImageInAssets(String fileName) {
        String imagebase64 = "";
        AssetManager am = getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
            if (is != null) {
                Bitmap bm = BitmapFactory.decodeStream(is);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
                if (ext.equalsIgnoreCase("png")) {
                    bm.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);
                } else if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                imagebase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imagebase64;
    }
}
