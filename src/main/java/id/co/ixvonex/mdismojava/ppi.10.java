package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import snackbar.SnackbarBuilder;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

public class ppi extends AppCompatActivity {
    private CustomDialog dialog;
    private View parent_view;
    String clientid;

    private SharedPreferences preferences;
    String jenispinjamancapres = "";

    // ==================== DIALOG WAJIB ISI ====================

    private void showDialogWajib(String detail) {
        // Not cancelable, so the user can only close it with the OK button.
        new AlertDialog.Builder(this)
                .setTitle("\u26a0\ufe0f Data Belum Lengkap")
                .setMessage(detail + "\n\nHarap lengkapi semua isian sebelum pindah halaman.")
                .setPositiveButton("OK, Isi Dulu", (dialogInterface, i) -> dialogInterface.dismiss())
                .setCancelable(false)
                .show();
    }

    private void showErrorDialog(String message) {
        dialog = new CustomDialog(this, "Error", message);
        dialog.show();
    }

    private void showLargerImagePopup(View anchorView, String imageSource) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);
        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);
        Bitmap bitmap = Tools.decodeBase64StringToBitmap(imageSource);
        largerImageView.setImageBitmap(bitmap);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int sideMarginInDp = 10;
        int sideMarginInPx = (int) (displayMetrics.density * sideMarginInDp);

        // Leaves a 10 dp gap on each side, e.g. 1080 px wide at density 3.0 gives a 30 px margin
        // and a 1020 px popup.
        int popupWidth = screenWidth - 2 * sideMarginInPx;
        int popupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Passing true makes the popup focusable, so a touch outside or the back key closes it.
        final PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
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

    // ==================== SNACKBAR ====================

    @SuppressLint("RestrictedApi")
    private void snackBarIconError(String message) {
        SnackbarBuilder snackbar = SnackbarBuilder.make(parent_view, "");
        View layout = (View) getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        Snackbar.SnackbarLayout layout1 = (Snackbar.SnackbarLayout) snackbar.view;
        // The default snackbar background and padding are removed so only the inflated layout and
        // its own colour show.
        layout1.setBackgroundColor(Color.TRANSPARENT);
        layout1.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout1.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        layout1.setLayoutParams(params);

        TextView tv = layout.findViewById(R.id.message);
        tv.setText(message);
        layout.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));

        // Index 0 puts the custom view before the snackbar's built-in children.
        layout1.addView(layout, 0);
        layout1.setTop(0);
        snackbar.show();
    }

    @SuppressLint("RestrictedApi")
    private void snackBarIconSuccess(String message) {
        SnackbarBuilder snackbar = SnackbarBuilder.make(parent_view, "");
        View layout = (View) getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        Snackbar.SnackbarLayout layout1 = (Snackbar.SnackbarLayout) snackbar.view;
        layout1.setBackgroundColor(Color.TRANSPARENT);
        layout1.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout1.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        layout1.setLayoutParams(params);

        TextView tv = layout.findViewById(R.id.message);
        tv.setText(message);
        ((ImageView) layout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_done);
        layout.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));

        layout1.addView(layout, 0);
        snackbar.show();
    }

    // ==================== NAVIGASI ====================

    public void clickAction(View view) {
        // Only the logob view is handled; clicks from any other view do nothing.
        if(view.getId()==R.id.logob){
            startActivity(new Intent(this, pengajuan.class));
        }
    }

    // ==================== LOKASI / MAP ====================

    public String getLat() {
        // Returns "" when no latitude was stored or map() cleared it.
        String lat = preferences.getString("lat", "");
        return lat;
    }

    public String getLong() {
        // Returns "" when no longitude was stored or map() cleared it.
        String lon = preferences.getString("long", "");
        return lon;
    }

    @SuppressLint("MissingPermission")
    public void map() {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationProviderClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            // Mock positions are rejected, so a fake location is never written as
                            // coordinates.
                            if (location.isFromMockProvider() == false) {
                                double wayLatitude = location.getLatitude();
                                double wayLongitude = location.getLongitude();
                                String lat_b = String.valueOf(wayLatitude);
                                String long_b = String.valueOf(wayLongitude);
                                setLat(lat_b);
                                setLong(long_b);
                            } else {
                                // Stored coordinates are cleared so getLat()/getLong() return ""
                                // rather than an earlier reading.
                                setLat("");
                                setLong("");
                                buildLocationRequest();
                                snackBarIconError("Maaf, Anda menggunakan fake gps");
                            }

                        } else {
                            // A null last location is treated like a rejected one: empty
                            // coordinates and a new request.
                            setLat("");
                            setLong("");
                            buildLocationRequest();
                        }
                    }
                });
    }

    // ==================== LIFECYCLE ====================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 rebuilds the whole activity; the other three codes only reload the form
        // for the stored clientid.
        if (requestCode == 100) {
            recreate();
        } else if(requestCode == 221 || requestCode == 1019 || requestCode == 1018){
            isi_ppi(clientid);
        }
    }

    @Override
    public void onBackPressed() {
        if(jenispinjamancapres.equals("Pinjaman Umum") || jenispinjamancapres.equals("Pinjaman Mikro Bisnis")){
            if (!validasiFormEdit()) {
                // Returning before super.onBackPressed() keeps the user on this page; only the two
                // loan types listed above are gated by validasiFormEdit().
                return; // Form incomplete: stay on this page
            }
        } else {
            // For every other loan type, finish() runs and then super.onBackPressed() below also
            // runs.
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Mirrors onBackPressed: the same two loan types must pass validasiFormEdit() before any
        // menu item can leave the page.
        if(jenispinjamancapres.equals("Pinjaman Umum") || jenispinjamancapres.equals("Pinjaman Mikro Bisnis")){
            if (!validasiFormEdit()) {
                return false;
            }
        } else {
            finish();
        }
        // Always returns false and never calls super, so every menu item goes through the check
        // above.
        return false;
    }
}
