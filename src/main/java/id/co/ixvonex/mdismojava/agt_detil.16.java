package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import dialogs.MessageDialogBuilder;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;
import snackbar.SnackbarBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Client detail screen. It holds the client id and name, the local md.db database, and the
 * location kept in shared preferences.
 */
public class agt_detil extends AppCompatActivity {

    /**
     * Rotates the arrow 180 degrees over 200 ms. It returns true only when the rotation was
     * exactly 0, so a tap during a running animation counts as closing.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    /**
     * Whether the section opens follows the arrow's rotation, so arrow and section stay in step
     * only while both are toggled through here. Loans are reloaded on every open, before the
     * expand starts.
     */
    private void toggleSection(View bt, final View lyt) {
        boolean show = toggleArrow(bt);
        if (show) {
            load_pinjaman();
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }

    /**
     * Only the logob view is handled; clicks from other ids do nothing.
     */
    public void clickAction(View v) {
        switch (v.getId()){
            case R.id.logob:
                tanya_hapus_capres(clientid, clientname);
                break;
        }


    }

    /**
     * Shows only the transfer form, its button and the transfer photo; the capres, pengajuan and
     * monitoring forms are hidden.
     */
    private void load_transfer() {
        ((ImageButton)findViewById(R.id.tomformtrans)).setVisibility(View.VISIBLE);
        ((ImageButton)findViewById(R.id.tomformcap)).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.tomformpeng)).setVisibility(View.GONE);

        lyt_form_transfer.setVisibility(View.VISIBLE);
        lyt_form_capres.setVisibility(View.GONE);
        lyt_form_pengajuan.setVisibility(View.GONE);

        ((ImageButton)findViewById(R.id.tomformmon)).setVisibility(View.GONE);
        lyt_form_monitoring.setVisibility(View.GONE);

        findViewById(R.id.fototransfer).setVisibility(View.VISIBLE);



        ((TextView)findViewById(R.id.jumlahtransfer)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher removes itself before rewriting the text, because each setText
                    // would otherwise call afterTextChanged again and recurse. It is added back at
                    // the end and also in the catch, so one failure does not leave the field
                    // unformatted from then on.
                    et_jumlahtransfer.removeTextChangedListener(this);

                    String savedString = et_jumlahtransfer.getText().toString();

                    if (savedString != null && !savedString.equals("")) {
                        // A leading dot replaces the whole text with "0.", so a typed "." shows as
                        // "0.".
                        if (savedString.startsWith(".")){
                            et_jumlahtransfer.setText("0.");
                        }
                        // A leading zero not followed by a dot clears the field, so "05" becomes
                        // "".
                        if (savedString.startsWith("0") && !savedString.startsWith("0.")){
                            et_jumlahtransfer.setText("");
                        }

                        // Commas are stripped so that group separators inserted earlier are not
                        // read as input when the number is reformatted.
                        String str = et_jumlahtransfer.getText().toString().replaceAll(",", "");
                        if (!savedString.equals("")){
                            str = Tools.getDecimalFormattedString(str);
                            et_jumlahtransfer.setText(str);
                        }
                        // setText moves the cursor to the start, so it is put back at the end for
                        // the user to keep typing.
                        et_jumlahtransfer.setSelection(et_jumlahtransfer.getText().toString().length());
                    }
                    et_jumlahtransfer.addTextChangedListener(this);
                }
                catch(Exception ex){
                    ex.printStackTrace();
                    et_jumlahtransfer.addTextChangedListener(this);
                }
            }

        });
    }

    private void load_ppi_2(){
        // The ppi screen receives the client's name, client id and pengajuan id.
        Intent intent = new Intent(this, ppi.class);
        intent.putExtra("namaagt", clientname);
        intent.putExtra("clientid", clientid);
        intent.putExtra("id_pengajuan", id_pengajuan);
        startActivity(intent);
    }

    /**
     * Makes the capres form read-only; fields not listed here stay editable.
     */
    private void lock_capres(){

        et_namapinjaman_capres.setEnabled(false);
        findViewById(R.id.tujuan_capres).setEnabled(false);
        et_namaanak.setEnabled(false);
        et_jkanak.setEnabled(false);
        et_usiaanak.setEnabled(false);
        et_tingkatpendidikananak.setEnabled(false);
        et_namasekolahanak.setEnabled(false);
        et_lokasisekolahanak.setEnabled(false);
        et_lokasilahan.setEnabled(false);
        et_luaslahan.setEnabled(false);
        et_penguasaanlahan.setEnabled(false);
        et_jenistanamanutama.setEnabled(false);
        et_jenisbenih.setEnabled(false);
        et_resikolahan.setEnabled(false);
        et_kehadiran.setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.menunggak)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.tanggungrenteng)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.dinding)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.atap)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.lantai)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.kondisiasetnonpro)).setEnabled(false);
        et_totalasetnonpro.setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.adalembaga)).setEnabled(false);
        et_namalembaga.setEnabled(false);
        et_pinjamanlembagalain.setEnabled(false);
        et_proyeksilunaslembagalain.setEnabled(false);
        et_catatan.setEnabled(false);
        et_pendapatansuami.setEnabled(false);
        et_pendapatanistri.setEnabled(false);
        et_pendapatanlain.setEnabled(false);
        et_biayarumahtangga.setEnabled(false);
        et_biayapendidikan.setEnabled(false);
        et_biayalain.setEnabled(false);
        et_angsurankomida.setEnabled(false);
        et_angsuranlain.setEnabled(false);
    }

    /**
     * Makes the PPI answers read-only and hides the cancel button.
     */
    private void lock_ppi(){
        ((AutoCompleteTextView)findViewById(R.id.kawin)).setEnabled(false);
        ((EditText)findViewById(R.id.jmltotkeluarga)).setEnabled(false);
        ((EditText)findViewById(R.id.tglortu)).setEnabled(false);
        ((EditText)findViewById(R.id.jmlperempuan)).setEnabled(false);
        ((EditText)findViewById(R.id.jmlperempuansekolah)).setEnabled(false);
        ((EditText)findViewById(R.id.jmllaki)).setEnabled(false);
        ((EditText)findViewById(R.id.jmllakisekolah)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.provinsi)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.jmlkeluarga)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.jmlkeluarga5)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.jmlkeluarga10)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.aksesinternet)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.kulkas)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.motor)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.lantairumah)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.toilet)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.masak)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.minum)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.sakit)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.mampukers)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.kuliah)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.melihat)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.mendengar)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.berjalan)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.konsentrasi)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.vaksin)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.vaksinga)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.pohon)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.gabung)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.ningkat1)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.ningkat2)).setEnabled(false);
        ((EditText)findViewById(R.id.namasuami)).setEnabled(false);
        ((Button)findViewById(R.id.batal_ppi)).setVisibility(View.GONE);
    }

    private void openCameraForOCR() {
        // Camera results return with request code 1; the gallery picker below uses 10.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }

    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 10);
    }

    /**
     * The popup spans the screen width minus 10 dp on each side. At 1080 px wide and density 3 the
     * margin is 30 px, giving 1020 px.
     */
    private void showLargerImagePopup(View anchorView, String base64Image) {
        // Inflate the popup layout
        @SuppressLint("InflateParams")
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);

        // Show the decoded image
        ImageView imageView = popupView.findViewById(R.id.largerImageView);
        imageView.setImageBitmap(Tools.decodeBase64StringToBitmap(base64Image));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Calculate the width of the popup window
        int screenWidth = displayMetrics.widthPixels;
        int dpToPx = (int) (10 * displayMetrics.density);
        int width = screenWidth - (2 * dpToPx);

        // Create the popup window
        final PopupWindow popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touches dismiss the popup, and being focusable lets the back key close it.
        popupWindow.setOutsideTouchable(true);

        // Set the animation style for the popup
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Show the popup window at the center of the screen
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // Close the popup when the close button is clicked
        ImageButton closeButton = popupView.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void siapkan_tabel_tujuan_capres() {

        // IF NOT EXISTS makes repeated calls harmless. id is the primary key, so inserting a
        // duplicate id fails. database_mdismo must be open before this runs.
        String createTable = "CREATE TABLE IF NOT EXISTS '"
                + "capres_tujuan" + "' (" +
                "'id' text NOT NULL, 'clientid' TEXT, 'productname' TEXT, " +
                "'kode' TEXT, 'nama' TEXT, PRIMARY KEY ('id')" +
                ")";
        database_mdismo.execSQL(createTable);
    }

    @SuppressLint("RestrictedApi")
    private void snackBarIconError(String message) {
        // The snackbar's own background and padding are cleared so only the inflated icon layout
        // shows. That layout is added at index 0, below the default message views.
        SnackbarBuilder snackBar = SnackbarBuilder.make(parent_view, "");
        View view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        View snackBarView = snackBar.view;
        snackBarView.setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackBarView;
        snackBarLayout.setPadding(0, 0, 0, 0); // remove all padding

        // center align snacbar
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarLayout.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        snackBarLayout.setLayoutParams(params);

        ((TextView) view.findViewById(R.id.message)).setText(message);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_cancel_white_24dp);
        view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));

        snackBarLayout.addView(view, 0);
        snackBarLayout.setTop(0);

        snackBar.show();
    }
    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;

    private void requestLocationUpdates() {
        // High accuracy, every 10 s, no faster than every 5 s. Updates are requested only once a
        // callback exists, and mFusedLocation must be set by then.
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(10000); // 10 seconds
        request.setFastestInterval(5000); // 5 seconds
        if (mLocationCallback != null) {
            mFusedLocation.requestLocationUpdates(request, mLocationCallback, getMainLooper());
        }
    }

    /**
     * The caller must already hold location permission. Coordinates are cleared to "" when no last
     * location exists or when it comes from a mock provider, so old values are not reused, and a
     * fresh location request is built.
     */
    @SuppressLint("MissingPermission")
    public void map() {
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            // a mocked location is rejected
                            if (!location.isFromMockProvider()) {
                                String lat = String.valueOf(location.getLatitude());
                                String lng = String.valueOf(location.getLongitude());
                                setLat(lat);
                                setLong(lng);
                            } else {
                                setLat("");
                                setLong("");
                                buildLocationRequest();
                                snackBarIconError("Maaf, Anda menggunakan fake gps");
                            }
                        } else {
                            setLat("");
                            setLong("");
                            buildLocationRequest();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Updates are removed before super.onDestroy so the callback is not delivered to a
        // destroyed activity. Both fields stay null unless updates were set up.
        if (mFusedLocation != null && mLocationCallback != null) {
            mFusedLocation.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    @Override
    public void onBackPressed() {
        back_ah();
    }

    /**
     * Any menu item, including the home arrow, goes back. Returning false lets normal dispatch
     * continue.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        back_ah();
        return false;
    }

    public boolean adaInternet(){
        return Net.adaInternet(this);
    }

    /**
     * Coordinates are stored as strings and read as "" when absent or rejected.
     */
    public String getLong(){
        return preferences.getString("long", "");
    }
    public String getLat(){
        return preferences.getString("lat", "");
    }
    /**
     * Writes the picked date and the dates 7 and 14 days later as yyyy-MM-dd. Locale.US keeps the
     * digits ASCII whatever the device locale is.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        editTextDate.setText(sdf.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 7);
        ((EditText)findViewById(R.id.editTextDate2)).setText(sdf.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 7);
        ((EditText)findViewById(R.id.editTextDate3)).setText(sdf.format(calendar.getTime()));

        // The two +7 day steps are undone so the calendar returns to the picked date, and repeated
        // calls do not drift forward.
        calendar.add(Calendar.DAY_OF_MONTH, -14);

    }


    private void transfer_agt(String nama, final String phone) {
        MessageDialogBuilder builder = new MessageDialogBuilder(this);
        builder.setTitle("Kontak Ibu " + nama);
        builder.setMessage(phone);
        builder.addButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.addButton("Whatsapp", new DialogInterface.OnClickListener() {
            @SuppressLint("QueryPermissionsNeeded")
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The number is prefixed with +62, so phone is expected without a country prefix.
                String url = "https://api.whatsapp.com/send?phone="+ "+62" + phone;
                try {
                    PackageManager pm = getPackageManager();
                    // getPackageInfo throws NameNotFoundException when WhatsApp is not installed,
                    // which this uses as the installed check.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent waIntent = new Intent(Intent.ACTION_VIEW);
                    waIntent.setData(Uri.parse(url));
                    startActivity(waIntent);
                } catch (PackageManager.NameNotFoundException | SecurityException e) {
                    dialog = new CustomDialog(agt_detil.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                }
            }
        });
        builder.addNeutralButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                try {
                    TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
                    int simState = tm.getSimState();

                    // ACTION_DIAL only opens the dialer and needs no call permission.
                    // ActivityNotFoundException covers devices without one.
                    if (simState == TelephonyManager.SIM_STATE_ABSENT){
                        dialog = new CustomDialog(agt_detil.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                    else {
                        Intent dial = new Intent(Intent.ACTION_DIAL);
                        dial.setData(Uri.parse("tel:" + phone));
                        startActivity(dial);
                    }
                } catch (ActivityNotFoundException e) {
                    dialog = new CustomDialog(agt_detil.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                }
            }
        });
        builder.show();
    }

    /**
     * Reopens the database and stores it in the shared field. kode stays null only if the cursor
     * returns no row.
     */
    private Integer total_monitoring(){
        Integer kode = null;
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);

        String sql = "select count(id) from monitoring where clientid = ?" +
                " and sts is null or sts != 'oke' or sts = 'oke'";
        Log.e("kodepd", sql);
        Cursor query = database_mdismo.rawQuery(sql, new String[]{clientid});
        while (query.moveToNext()) {
            kode = query.getInt(0);
        }
        query.close();
        return kode;
    }

    /**
     * Letters that look like digits are mapped first (i/I to 1, o/O to 0), then every remaining
     * non-digit is dropped. For example "I2o-4a" becomes "1204". Swapping the order would delete
     * those letters instead of converting them. A null input gives "".
     */
    public String bersihkanDanKonversi(String input) {
        if (input == null) {
            return "";
        }
        String hasil = input.replaceAll("[iI]", "1");
        hasil = hasil.replaceAll("[oO]", "0");
        hasil = hasil.replaceAll("[^0-9]", "");
        return hasil;
    }

    /**
     * The dialog cannot be cancelled, so one of the two buttons must be chosen. Batal closes
     * database_mdismo, so later queries need it reopened.
     */
    private void tanya_hapus_capres(final String clientId, String nama) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Yakin menghapus capres Ibu " + nama);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Hapus" ,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {showDialog();
                    }
                });

        alertDialogBuilder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                database_mdismo.close();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Returns the asset image as base64 after recompressing it at quality 70; PNG ignores the
     * quality value. The extension is the text after the last dot. Any extension other than png,
     * jpg or jpeg writes nothing, so the result is an empty string. Read failures also return "".
     */
    public String openImageInAssets(String fileName) {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        String base64Image = "";
        try {
            istr = assetManager.open(fileName);
            if (istr != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(istr);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Bitmap.CompressFormat format = null;
                String fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1);

                if (fileExtension.equalsIgnoreCase("png")) {
                    format = Bitmap.CompressFormat.PNG;
                    bitmap.compress(format, 70, byteArrayOutputStream);
                } else if (fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg")) {
                    format = Bitmap.CompressFormat.JPEG;
                    bitmap.compress(format, 70, byteArrayOutputStream);
                }

                byte[] e = byteArrayOutputStream.toByteArray();
                base64Image = Base64.encodeToString(e, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed whether or not decoding succeeded.
            try {
                if (istr != null) {
                    istr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return base64Image;
    }

    /**
     * Only this setter recomputes income through hitung_pemasukan; the wife and other income
     * setters just store the value. Integer.valueOf throws NumberFormatException on non-numeric
     * text.
     */
    public void set_pemasukan_suami(String nilai){
        pendapatan_suami = Integer.valueOf(nilai);
        hitung_pemasukan();
    }

    public void set_pemasukan_istri(int nilai){
        pendapatan_istri = nilai;
    }

    public void set_pemasukan_lain(int nilai){
        pendapatan_lain = nilai;
    }

    private View parent_view;
    EditText et_jkanak, et_penguasaanlahan,
            et_resikolahan, et_kehadiran;
    EditText et_namapinjaman_capres, et_namaanak, et_namasekolahanak,
            et_lokasisekolahanak, et_lokasilahan, et_luaslahan, et_jenistanamanutama, et_jenisbenih,
            et_pinjamanlembagalain, et_proyeksilunaslembagalain, et_namalembaga, et_catatan,
            et_jumlahtransfer;

    private SharedPreferences preferences;
    SQLiteDatabase database_mdismo;
    private CustomDialog dialog;
    String id_pengajuan;
    String clientid;
    String clientname;
    String DB_NAME = "md.db";
    /**
     * These stay null until their setters run.
     */
    Integer pendapatan_suami, pendapatan_istri, pendapatan_lain;

    View lyt_form_capres,lyt_form_monitoring, lyt_form_pengajuan, lyt_form_transfer;
    EditText et_totalasetnonpro, et_usiaanak, et_tingkatpendidikananak, et_pendapatansuami,
            et_pendapatanistri, et_pendapatanlain, et_biayarumahtangga, et_biayapendidikan,
            et_biayalain, et_angsurankomida, et_angsuranlain, editTextDate;

    Calendar calendar;

}
