/*
 * Activity logic for a member detail screen that can make its form read-only, track the device
 * location, show a base64 image in a popup, expand or collapse sections, and offer a contact
 * dialog. Location updates need both mFusedLocation and mLocationCallback: the permission result
 * builds the callback before requesting updates, and onDestroy removes them. The back button and
 * any options item both go through back_ah. The income setters fill shared Integer fields, and
 * only the husband setter calls hitung_pemasukan.
 */
package id.co.ixvonex.mdismojava;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import dialogs.MessageDialogBuilder;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;

public class agt_transfer extends AppCompatActivity
{
    /**
     * These start as null and are filled only through the set_pemasukan_* methods below.
     */
    Integer pendapatan_suami, pendapatan_istri, pendapatan_lain;
    EditText et_kehadiran, et_pendapatansuami, et_pendapatanistri, et_pendapatanlain, et_biayarumahtangga, et_biayapendidikan,
            et_biayalain, et_angsurankomida, et_angsuranlain, et_catatan, et_totalasetnonpro;
    EditText et_namalembaga, et_proyeksilunaslembagalain, et_pinjamanlembagalain;
    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;
    /**
     * Holds the most recent error dialog; each failure path in the contact dialog replaces it with
     * a new one.
     */
    private CustomDialog dialog;
    /**
     * Disables every input on the form so it can be viewed but not edited. The EditText fields
     * must already be bound before this runs, while the AutoCompleteTextView fields are looked up
     * by id on each call.
     */
    private void lock_capres(){
        et_kehadiran.setEnabled(false);
        AutoCompleteTextView et_menunggak = (AutoCompleteTextView) findViewById(R.id.menunggak);
        et_menunggak.setEnabled(false);
        AutoCompleteTextView et_tanggungrenteng = (AutoCompleteTextView) findViewById(R.id.tanggungrenteng);
        et_tanggungrenteng.setEnabled(false);
        AutoCompleteTextView et_dinding = (AutoCompleteTextView) findViewById(R.id.dinding);
        et_dinding.setEnabled(false);
        AutoCompleteTextView et_atap = (AutoCompleteTextView) findViewById(R.id.atap);
        et_atap.setEnabled(false);
        AutoCompleteTextView et_lantai = (AutoCompleteTextView) findViewById(R.id.lantai);
        et_lantai.setEnabled(false);
        AutoCompleteTextView et_kondisi_aset = (AutoCompleteTextView) findViewById(R.id.kondisiasetnonpro);
        et_kondisi_aset.setEnabled(false);
        et_totalasetnonpro.setEnabled(false);
        AutoCompleteTextView et_adalembagakeuanganlain = (AutoCompleteTextView) findViewById(R.id.adalembaga);
        et_adalembagakeuanganlain.setEnabled(false);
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
    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // High accuracy with updates every 10 s, and never faster than every 5 s, even when other
        // clients request updates more often.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); // Menggunakan GPS untuk akurasi tertinggi
        mLocationRequest.setInterval(10000); // Interval pembaruan lokasi (dalam milidetik)
        mLocationRequest.setFastestInterval(5000); // Interval pembaruan lokasi tercepat (dalam milidetik)

        // Updates are requested only once the callback exists, so a call made before
        // initializeLocationCallback does nothing.
        if (mLocationCallback != null) {
            // Meminta pembaruan lokasi
            mFusedLocation.requestLocationUpdates(mLocationRequest, mLocationCallback, getMainLooper());
        }
    }

    private void showLargerImagePopup(View anchorView, String base64Image) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);
        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);
        // The image comes in as a base64 string and is decoded into a bitmap before the popup is
        // sized.
        largerImageView.setImageBitmap(Tools.decodeBase64StringToBitmap(base64Image));


// Menghitung lebar layar dalam piksel
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Worked example: on a 1080 px screen with density 3.0, the 10 dp margin is 30 px on each
        // side, so popupWidth is 1080 - 60 = 1020. The margin is cast to int before it is doubled,
        // so density 2.625 gives 26 px per side.
        int screenWidth = displayMetrics.widthPixels;

// Menghitung lebar popup dalam piksel dengan margin 10dp di setiap sisi
        int popupWidth = screenWidth - (int) (10 * displayMetrics.density) * 2;
        // The final true makes the window focusable, and its height follows the inflated content.
        PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // With outside touch enabled, tapping outside the popup closes it, as well as the close
        // button below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation); // Optional: Set animation style

        // Show the popup anchored to the center of the screen
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        ImageButton bt_close = (ImageButton) popupView.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }


    /**
     * toggleArrow both rotates the arrow and reports the new state, so the section expands when
     * the arrow has just turned to 180 and collapses when it has turned back to 0.
     */
    private void toggleSection(View bt, final View lyt) {
        boolean show = toggleArrow(bt);
        if (show) {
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
     * Shows the name in the title and the raw number as the message, then offers WhatsApp or the
     * phone dialer for that number.
     */
    private void transfer_agt(String ibu, String cellnumber){
        MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(this);
        dialogBuilder.setTitle(("Kontak Ibu " + ibu));
        dialogBuilder.setMessage(cellnumber);

        dialogBuilder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        //option positive (kanan)
        dialogBuilder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The number is joined straight after the +62 prefix, so "81234" becomes
                // phone=+6281234.
                String url = "https://api.whatsapp.com/send?phone=" + ("+62"+cellnumber);
                try {
                    PackageManager pm = getPackageManager();
                    // getPackageInfo throws NameNotFoundException when WhatsApp is not installed,
                    // which jumps to the error dialog before any intent is started.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException | SecurityException e) {
                    agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    agt_transfer.this.dialog.show();
                    e.printStackTrace();
                }
            }
        });
        //option negative (kiri)
        dialogBuilder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // With no SIM present, the code shows an apology instead of opening the dialer.
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                    agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    agt_transfer.this.dialog.show();
                }
                else
                {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+cellnumber));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                        agt_transfer.this.dialog.show();
                    }
                }
            }
        });

        dialogBuilder.show();
    }
    /**
     * Delegates the connectivity check to Net, passing this activity as the context.
     */
    public boolean adaInternet(){
        return Net.adaInternet(this);
    }
    @Override
    public void onBackPressed() {
        back_ah();
    }
    @Override
    public void onDestroy() {
        // Menghentikan pembaruan lokasi saat Activity dihancurkan
        if (mFusedLocation != null && mLocationCallback != null) {
            mFusedLocation.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        back_ah();
        // Every options item, not only Home, leads to back_ah, and returning false leaves the
        // event unmarked as handled.
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 1 is handled. The callback is built first because
            // requestLocationUpdates skips the request while mLocationCallback is null.
            case 1:
                // An empty grantResults array means the request was interrupted, which is treated
                // the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Izin ACCESS_FINE_LOCATION diberikan, maka inisialisasi mLocationCallback dan minta pembaruan lokasi
                    initializeLocationCallback();
                    requestLocationUpdates();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Stores the value without recalculating, so it only appears in a total after a later call to
     * set_pemasukan_suami.
     */
    public void set_pemasukan_istri(int pendapatan) {
        this.pendapatan_istri = pendapatan;
    }
    /**
     * Like the wife setter, this only stores the value and does not trigger hitung_pemasukan.
     */
    public void set_pemasukan_lain(int pendapatan) {
        this.pendapatan_lain = pendapatan;
    }
    public void set_pemasukan_suami(String pendapatan) {
        // Integer.valueOf throws NumberFormatException for null, empty or formatted text such as
        // "1.000", before hitung_pemasukan is reached.
        this.pendapatan_suami = Integer.valueOf(pendapatan);
        hitung_pemasukan();
    }
    public boolean toggleArrow(View view) {

        // Only an exact rotation of 0 counts as collapsed. A tap during the 200 ms animation, with
        // the arrow partway round, sends it back to 0 and returns false.
        if (view.getRotation() == (float) 0) {
            view.animate().setDuration((long) 200).rotation((float) 180);
            return true;
        } else {
            view.animate().setDuration((long) 200).rotation((float) 0);
            return false;
        }
    }

}
