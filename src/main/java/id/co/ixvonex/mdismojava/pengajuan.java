/*
 * Shows the submission menu: the header is filled from the shared preference file with the staff
 * name, NIK and branch, and the staff photo is loaded from the app-private imageDir when it has
 * been saved. clickAction maps each menu button id to a list screen. It starts that screen on top
 * of this one, so back returns here. The three static methods are entry points for listener
 * classes. Two of them reach tampilFoto, which shows the photo enlarged in a popup, and the third
 * dismisses that popup.
 */
package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

/**
 * Menu Pengajuan: pintu ke daftar officer (sinkron cabang/staff), center, anggota, pengajuan,
 * capres, aproval BM dan korcab, dan monitoring. Layar-layar itu kembali ke sini.
 */
public class pengajuan extends AppCompatActivity {

    /**
     * Assigned in onCreate and only read here, to fill the header text views.
     */
    private SharedPreferences preferences;

    /** Balasan kiriman Volley yang dipakai daftar_monitoring dan daftar_droping. */
    public interface VolleyCallback {
        void onSuccess(String result);
        void onError(String errorMessage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengajuan);
        // The same file name the login and sync code write, as the tests show. Every key read
        // below falls back to empty text, so a phone with nothing stored shows blank header fields
        // instead of failing.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setTitle("Pengajuan");
        Tools.setSystemBarColor(this, R.color.green_400);

        ((TextView) findViewById(R.id.nama_staff)).setText(preferences.getString("nama", ""));
        ((TextView) findViewById(R.id.nik_staff)).setText(preferences.getString("nik", ""));
        ((TextView) findViewById(R.id.cab_staff)).setText("Data Cabang : " + preferences.getString("kode_cabang_pengajuan", "")
                + " - " + preferences.getString("cabang_pengajuan", ""));

        // foto staff yang disimpan load_pengajuan / SyncManager
        ImageView image = findViewById(R.id.image);
        // getDir creates imageDir when it is absent, so only the photo file itself can be missing;
        // the daily sync test checks that this same file is written.
        File foto = new File(new ContextWrapper(getApplicationContext()).getDir("imageDir", Context.MODE_PRIVATE), "profil_staff_lapang.jpg");
        // With no saved photo the layout's own image stays; decodeFile returns null for a file it
        // cannot decode, which leaves the view empty.
        if (foto.exists()) {
            image.setImageBitmap(BitmapFactory.decodeFile(foto.getAbsolutePath()));
        }
        image.setOnClickListener(new AprovalImageClickListener(11, this, image));
    }

    /**
     * Matches the tapped view's id against each menu button in turn and starts the matching list
     * activity without finishing this one; an id that matches none does nothing.
     */
    public void clickAction(View view) {
        int id = view.getId();
        if (id == R.id.sinkronstaff) {
            startActivity(new Intent(this, daftar_staff.class));
        } else if (id == R.id.center) {
            startActivity(new Intent(this, daftar_center.class));
        } else if (id == R.id.anggota) {
            startActivity(new Intent(this, daftar_anggota.class));
        } else if (id == R.id.pengajuan) {
            startActivity(new Intent(this, daftar_pengajuan.class));
        } else if (id == R.id.capres) {
            startActivity(new Intent(this, daftar_capres.class));
        } else if (id == R.id.aproval) {
            startActivity(new Intent(this, daftar_aproval_pengajuan.class));
        } else if (id == R.id.aproval_korcab) {
            startActivity(new Intent(this, daftar_aproval_pengajuan_korcab.class));
        } else if (id == R.id.monitoring) {
            startActivity(new Intent(this, daftar_monitoring.class));
        }
    }

    // foto staff diklik: tampil besar (lewat AprovalImageClickListener)
    public static void onImageClick(pengajuan activity, ImageView image, View view) {
        // Both this method and onPengajuanClick do the same thing: the image's current drawable is
        // shown enlarged, centred in the anchor's window.
        activity.tampilFoto(view, image);
    }

    // lewat DetailClickListener
    public static void onPengajuanClick(pengajuan activity, ImageView image, View view) {
        activity.tampilFoto(view, image);
    }

    // tombol tutup popup foto (lewat PopupClickListener)
    public static void onPengajuanPopupClick(PopupWindow popupWindow, View view) {
        // The null and isShowing checks make a second tap, or a tap after the popup was closed
        // another way, do nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void tampilFoto(View anchor, ImageView image) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);
        ((ImageView) popupView.findViewById(R.id.largerImageView)).setImageDrawable(image.getDrawable());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Width is the screen width less a 10 dp margin on each side and height wraps the image.
        // For example, 1080 px at density 3.0 gives 30 px per side, so 1020 px. Passing true makes
        // the popup focusable, so back and outside taps can close it.
        PopupWindow popupWindow = new PopupWindow(popupView, displayMetrics.widthPixels - ((int) (displayMetrics.density * 10.0f)) * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // With Gravity.CENTER and zero offsets, the anchor only supplies the window; the popup
        // sits in the middle of it.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        popupView.findViewById(R.id.bt_close).setOnClickListener(new PopupClickListener(popupWindow, 0));
    }
}
