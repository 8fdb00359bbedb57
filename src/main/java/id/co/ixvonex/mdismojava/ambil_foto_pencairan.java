/*
 * Captures a disbursement ("pencairan") photo of a member, stamps it with a watermark and saves it
 * locally. onCreate reads staff details from SharedPreferences and member and loan details from
 * the intent extras into fields, many of them static. A button press triggers the camera; the
 * captured bitmap goes to cekjaraktujuan, which gets the last known location and either shows a
 * blocking error dialog or calls simpanfoto. simpanfoto draws the watermark through the static
 * addWatermark, which reads the static fields set in onCreate, writes a JPEG, then inserts or
 * updates rows in foto_pencairan and lokasi_pencairan before closing the screen.
 */
package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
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
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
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

public class ambil_foto_pencairan extends AppCompatActivity {
    CameraView camera;
    Button bUpload;
    ProgressBar lyt_progress_datang;
    SimpleDateFormat dateFormat,dsdf;
    String DB_NAME = "md.db";
    /**
     * Static so that the static addWatermark can print these values; each one holds whatever the
     * most recent onCreate stored, shared by every instance of this screen.
     */
    static String jenispinjaman;
    static String nopu;
    String tgl_cair = "";
    static String nama_st;
    static String nik_st;
    String kode_cabang;
    static String namapinjaman;
    static String jkwaktu;
    static String id_anggota;
    static String nama_anggota;
    static String pinjamanke;
    static String jumlah_transfer;
    /**
     * Preference key for the camera-facing switch. applySwitchState writes it and onResume reads
     * it back into the switch.
     */
    private static final String SWITCH_STATE_KEYS = "switch_states";
    private SharedPreferences preferences;
    String fotoanggota=null , jenism;
    Bitmap newpo;
    /**
     * Returns a new bitmap 2 pixels taller than src, with a translucent black band along the
     * bottom, the watermark scaled into its left corner and text lines to the right of it. The
     * scale makes the watermark's height equal to watersizeratio of the output height. For a
     * 1000x1500 source, h is 1502; with ratio 0.13 and a 200-pixel-tall watermark, resizeRatio =
     * 195.26/200 ≈ 0.976. The band then spans y ≈ 1306.7 to 1502, and the text size is 58 × 0.976
     * ≈ 56.6.
     */
    public static Bitmap addWatermark(Bitmap src, Bitmap watermark,
                                      float watersizeratio,String lokasikita,String cabang, String kode_cabang) {
        int w = src.getWidth();
        int h = src.getHeight()+2;
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, paint);

        float resizeRatio= ((float)h*watersizeratio)/watermark.getHeight();
        Matrix m = new Matrix();
        m.postScale(resizeRatio, resizeRatio);

        // Maps the watermark's own bounds through the scale-only matrix to get its drawn size.
        // That size then sets the band height and the text's left offset.
        RectF rect = new RectF(0,0,watermark.getWidth(), watermark.getHeight());
        m.mapRect(rect);

        float tL = 0;
        float tT = h - rect.height();
        // Translation is added after the scale, so the scaled watermark lands flush with the
        // bottom-left corner at (0, h − scaled height).
        m.postTranslate(tL, tT);

        paint.setColor(Color.BLACK);
        // Alpha is set after the color, so the band is drawn black at alpha 70 of 255.
        paint.setAlpha(70);
        canvas.drawRect(0 , h-rect.height() , w , h,paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(58*resizeRatio);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy");
        String currentDate =  dateFormat.format(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss z");
        String timeStamp = sdf.format(new Date());

        // The "EEEE" pattern uses the default locale. The chain below maps English day names to
        // Indonesian; any other name is kept exactly as it was formatted.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
        String hari = simpleDateFormat.format(new Date());
        if(hari.equals("Sunday")){
            hari = "Minggu";
        }else if(hari.equals("Monday")){
            hari = "Senin";
        }else if(hari.equals("Tuesday")){
            hari = "Selasa";
        }else if(hari.equals("Wednesday")){
            hari = "Rabu";
        }else if(hari.equals("Thursday")){
            hari = "Kamis";
        }else if(hari.equals("Friday")){
            hari = "Jumat";
        }else if(hari.equals("Saturday")){
            hari = "Sabtu";
        }



        //========================PADDING WATERMARK===========================
        float paddingleft=50*resizeRatio;
        float paddingbawah=50*resizeRatio;
        float spasi=30*resizeRatio;



        canvas.drawText("MDISMO IXVONEX", rect.width()+paddingleft , h - rect.height() + 60*resizeRatio + paddingbawah, paint);
        canvas.drawText(nik_st, rect.width()+paddingleft , h - rect.height() + 3*paddingbawah + spasi, paint);
        canvas.drawText(nama_st, rect.width()+paddingleft , h - rect.height() + 4*paddingbawah + spasi, paint);
        canvas.drawText(hari+", "+currentDate , rect.width()+paddingleft , h - rect.height() + 5*paddingbawah + spasi, paint);
        canvas.drawText(timeStamp , rect.width()+paddingleft , h - rect.height() + 6*paddingbawah + spasi, paint);
        canvas.drawText("Kantor : "+cabang+" - "+kode_cabang, rect.width()+paddingleft , h - rect.height() + 7*paddingbawah + spasi, paint);
        canvas.drawText(lokasikita, rect.width()+paddingleft , h - rect.height() + 8*paddingbawah + spasi, paint);

        // The second column is offset by a fixed 800 pixels that is not scaled by resizeRatio.
        canvas.drawText("Bukti Foto PENCAIRAN" , rect.width()+paddingleft + 800 , h - rect.height() + 60*resizeRatio + paddingbawah, paint);
        canvas.drawText(nama_anggota , rect.width()+paddingleft + 800 , h - rect.height() + 3*paddingbawah + spasi, paint);
        canvas.drawText(id_anggota, rect.width()+paddingleft + 800 , h - rect.height() + 4*paddingbawah + spasi, paint);

        // The watermark is drawn last, so it sits above the band.
        canvas.drawBitmap(watermark, m, paint);
        return result;
    }
    /**
     * Shows a non-cancelable dialog with the given message. Its only button finishes the activity,
     * so every error path ends this screen.
     */
    private void gagal_app(String ket){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
        final Dialog dialog = builder.setCancelable(false).setView(dialogView).create();
        Button imageButton = (Button) dialogView.findViewById(R.id.btn_dialog);
        TextView ketel = dialogView.findViewById(R.id.ket);
        ketel.setText(ket);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.show();
    }

    SwitchCompat switchCompat;
    /**
     * Listener for the facing switch. Checked selects the back camera and stores true; unchecked
     * selects the front camera and stores false. apply() writes the preference asynchronously.
     */
    void applySwitchState(CompoundButton cb, boolean isChecked) {
        if(isChecked) {
            camera.setFacing(Facing.BACK);
            editor.putBoolean(SWITCH_STATE_KEYS, true);
        }else{
            camera.setFacing(Facing.FRONT);
            editor.putBoolean(SWITCH_STATE_KEYS, false);
        }
        editor.apply();
    }
    /**
     * Reads an asset, decodes it and re-encodes it at quality 70 by extension: png as PNG, jpg or
     * jpeg as JPEG. It returns the bytes as Base64 with default flags. For any other extension
     * nothing is compressed. An IOException yields an empty result.
     */
    public String openImageInAssets(String fileName) {
        String test = "";
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(fileName);
            if (inputStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                String myFileXtension = fileName.substring(fileName.lastIndexOf(".") + 1);
                if (myFileXtension.equalsIgnoreCase("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);
                } else if (myFileXtension.equalsIgnoreCase("jpg") || myFileXtension.equalsIgnoreCase("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                test = android.util.Base64.encodeToString(byteArray, 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
            test = "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return test;
    }
    String dateString;
    String cabang;
    SharedPreferences.Editor editor;
    SQLiteDatabase database_mdismo;
    /**
     * Entry point after capture. If neither fine nor coarse location permission is granted, it
     * drops the photo and restores the button. Otherwise the last known location decides
     * the outcome: null asks the user to turn on GPS, a mock-provider fix shows the fake-GPS
     * dialog, and a real fix passes its coordinates as decimal strings to simpanfoto.
     */
    private void cekjaraktujuan(final Bitmap bitmap) {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            lyt_progress_datang.setVisibility(View.GONE);
            bUpload.setVisibility(View.VISIBLE);
            Toast.makeText(ambil_foto_pencairan.this, "Izin lokasi belum diberikan", Toast.LENGTH_SHORT).show();
            return;
        }
        final Task<Location> task = client.getLastLocation();
        // Passing the activity scopes the listener to this activity's lifecycle.
        task.addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    if (location.isFromMockProvider()){
                        gagal_app("Anda menggunakan fake gps");
                    }else {
                        double lat = location.getLatitude();
                        double lng = location.getLongitude();
                        String lati = String.valueOf(lat);
                        String longi =String.valueOf(lng);
                        simpanfoto(lati,longi , bitmap);
                    }
                } else {
                    gagal_app("Aktifkan gps anda");
                }
            }
        });
    }

    ImageView myImageViews;
    String acak;
    /**
     * Persists one disbursement photo. It writes the watermarked JPEG to files/mdismo, then
     * inserts or updates the matching database rows keyed by kode_pengajuan. It then sets a
     * preference flag and closes the screen. Only the IOException from opening the output file is
     * caught, and that path neither finishes the screen nor shows a dialog.
     */
    private void simpanfoto(String lati, String longi, Bitmap bitmap ) {
        File folder = new File(getApplicationContext().getFilesDir(), "mdismo");
        if(!folder.exists())
        {
            folder.mkdirs();
        }

        // Slashes in the member number become underscores so they cannot form sub-directories;
        // "12/34" becomes "12_34". The name ends with the yyyyMMdd date, so a second photo of the
        // same member on the same day overwrites the file.
        String name = "Foto_Anggota_Pencairan_"+id_anggota.replace('/', '_')+"_" + dateString + ".jpg";
        // Round trip: openImageInAssets returns Base64 text, which is decoded back into bytes to
        // build the watermark bitmap.
        byte [] imBytes = Base64.decode(openImageInAssets("img.png"),0);
        Bitmap watermark = BitmapFactory.decodeByteArray(imBytes, 0, imBytes.length);
        FileOutputStream fOut = null;
        try {
            File file = new File(folder, name);
            fOut = new FileOutputStream(file);

            // The location text printed on the photo is "lat,lng", the same value stored in
            // lokasi_pencairan.
            newpo = addWatermark(bitmap, watermark, 0.13f ,lati+","+longi , cabang ,kode_cabang );
            newpo.compress(Bitmap.CompressFormat.JPEG, 50, fOut);

            fotoanggota= Tools.getStringImage(newpo,30);

            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            String kode_file_foto = Tools.base64Encode(Tools.compressString(fotoanggota));
            String lokasiGabungan = lati + "," + longi;
            // Called with the open database before the existence check below, so any rows it
            // removes are counted as absent and re-inserted.
            FotoPencairanLokal.buangKedaluwarsa(database_mdismo, kode_pengajuan, tgl_cair, nopu);

            ContentValues cek_pengajuan = new ContentValues();
            cek_pengajuan.put("loanno", nopu);

            String count_pengajuan = "select count(id)" +
                    " from foto_pencairan " +
                    "where id = ?";
            // The count decides between update and insert. The loop keeps the last row read, which
            // is the single count result.
            Cursor cr_pengajuan = database_mdismo.rawQuery(count_pengajuan, new String[]{String.valueOf(kode_pengajuan)});
            Integer countid = 0;
            while (cr_pengajuan.moveToNext()) {
                countid = cr_pengajuan.getInt(0);
            }
            // When a row already exists, both tables are updated: the location, plus the photo and
            // loan number in foto_pencairan. Otherwise a row is inserted into each table with the
            // same id.
            if (countid > 0) {
                ContentValues foto_lokasi = new ContentValues();
                foto_lokasi.put("lokasi_foto", lati + "," + longi);
                database_mdismo.update("lokasi_pencairan", foto_lokasi, "id = ?", new String[]{String.valueOf(kode_pengajuan)});
                cek_pengajuan.put("kode_file_foto", kode_file_foto);
                database_mdismo.update("foto_pencairan", cek_pengajuan, "id = ?", new String[]{String.valueOf(kode_pengajuan)});
            } else {
                String sql_pengajuan = "insert into foto_pencairan (id, kode_file_foto, loanno) values (?, ?, ?)";
                String sql_lokasi = "insert into lokasi_pencairan (id, lokasi_foto ) values (?, ?)";
                database_mdismo.execSQL(sql_pengajuan, new Object[]{String.valueOf(kode_pengajuan), kode_file_foto, String.valueOf(nopu)});
                database_mdismo.execSQL(sql_lokasi, new Object[]{String.valueOf(kode_pengajuan), lokasiGabungan});
            }
            database_mdismo.close();
            // The key is used exactly as written, trailing space included. Any code that reads
            // this flag must use the identical string.
            preferences.edit().putString("foto_anggota_pencairan ", "ada").apply();
            finish();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try { if (fOut != null) fOut.close(); } catch (Exception e) { }
        }
    }

    String kode_pengajuan;

    /**
     * Reads all inputs before any capture is possible. The staff values come from preferences,
     * falling back to defaults when absent. kode_pengajuan, id_anggota, nopu and nama_anggota come
     * from the intent extras, and tgl_cair defaults when missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto);
        camera = (CameraView) findViewById(R.id.camera);
        myImageViews = findViewById(R.id.myImageView);
        camera.setLifecycleOwner(this);
        Bundle extras = getIntent().getExtras();
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        switchCompat = findViewById(R.id.gantifoto);
        editor = preferences.edit();
        bUpload = (Button) findViewById(R.id.bUpload);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Tools.setSystemBarColor(this, R.color.green_400);
        getSupportActionBar().setTitle("Foto Pencairan Anggota");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lyt_progress_datang = (ProgressBar) findViewById(R.id.loading);
        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        // The yyyyMMdd date computed here is reused in the file name, so a capture made after
        // midnight still carries the date the screen opened.
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        dateString = dsdf.format(new Date());
        kode_cabang = preferences.getString("cab_staff_lapang", "");
        nik_st = preferences.getString("nik_staff_lapang", "");
        nama_st = preferences.getString("nama_staff_lapang", "");
        cabang = preferences.getString("kode_cab_staff_lapang", "");
        kode_pengajuan = extras.getString("id");
        id_anggota = extras.getString("noagt");
        nopu = extras.getString("nopu");
        tgl_cair = extras.getString("tgl_cair", "");
        nama_anggota = extras.getString("namaagt");
        camera.setFacing(Facing.BACK);
        // Starts on the back camera and stores true. The first onResume reads this value back into
        // the switch.
        editor.putBoolean(SWITCH_STATE_KEYS, true);
        editor.apply();
        // Registered after the initial facing is set, so onCreate's own setup does not fire it;
        // later setChecked calls that change the state do.
        switchCompat.setOnCheckedChangeListener(this::applySwitchState);
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                // The picture is decoded off the UI thread. A null bitmap is ignored, and the
                // progress bar then stays visible with the button hidden.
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
            public void onClick(View v) {
                // The button is hidden after the tap and comes back only when location permission
                // is missing, so otherwise only one capture runs per visit to this screen.
                camera.takePicture();
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1f);
                bUpload.setVisibility(View.GONE);
            }
        });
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

    /**
     * Restores the switch from the stored key, defaulting to false. After onCreate stores true,
     * this checks the switch. The state change fires applySwitchState, which selects the back
     * camera and stores true.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isSwitchChecked = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        switchCompat.setChecked(isSwitchChecked);
    }

}
