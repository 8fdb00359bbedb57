/*
 * Shows a saved center location from Intent extras: a photo thumbnail that opens full size, a
 * caption saying when and by whom it was recorded, and a map that cannot be panned or zoomed,
 * marking the coordinates. The lokasi extra is read as "latitude,longitude", both for the map
 * marker and for the directions button. The update button asks for confirmation, then opens
 * ambil_foto_center for the same center and closes this screen. The MapView is created in onCreate
 * and must receive every lifecycle callback below.
 */
package id.co.ixvonex.mdismojava;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

public class cek_lokasi_center extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Set in onCreate. The lifecycle overrides forward to it only when it is non-null.
     */
    private MapView mapView;
    /**
     * Kept from onMapReady; the marker and camera code use the instance passed to onMapStyleLoaded
     * instead.
     */
    private MapboxMap mapboxMap;

    /**
     * Every field is made non-null in onCreate, so later isEmpty() and split() calls cannot throw
     * NullPointerException.
     */
    private String cabang, center, lokasi, fotoUrl, updatedWib, namaPetugas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout holding the MapView is inflated.
        Peta.siapkan(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cek_lokasi_center);

        Intent intent = getIntent();
        cabang = nullToEmpty(intent.getStringExtra("cabang"));
        center = nullToEmpty(intent.getStringExtra("center"));
        lokasi = nullToEmpty(intent.getStringExtra("lokasi"));
        fotoUrl = nullToEmpty(intent.getStringExtra("foto_url"));
        updatedWib = nullToEmpty(intent.getStringExtra("updated_wib"));
        namaPetugas = nullToEmpty(intent.getStringExtra("nama_petugas"));

        Tools.setSystemBarColor(this, R.color.green_400);

        ImageView thumb = findViewById(R.id.img_foto_center);
        // Without a photo URL the thumbnail keeps whatever image the layout gives it.
        if (!fotoUrl.isEmpty()) {
            // Load the photo thumbnail with a placeholder and error image
            Glide.with(this)
                    .load(fotoUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.who).error(R.drawable.who).into(thumb);
        }

        // The listener is attached even when there is no photo; showFotoBesar then returns without
        // doing anything.
        thumb.setOnClickListener(this::onFotoClick);

        TextView nama = findViewById(R.id.nama_center);
        nama.setText("Center " + center);

        // Both values present gives "Terakhir diperbarui: <time>\noleh: <name>". Only a name gives
        // "Dicatat oleh: <name>". Neither leaves the caption empty.
        String info = "";
        if (!updatedWib.isEmpty()) info = "Terakhir diperbarui: " + updatedWib;
        if (!namaPetugas.isEmpty()) {
            info = info.isEmpty() ? "Dicatat oleh: " + namaPetugas
                    : info + "\noleh: " + namaPetugas;
        }
        TextView tvInfo = findViewById(R.id.info_center);
        tvInfo.setText(info);

        mapView = findViewById(R.id.mapView);
        // Passes the saved state through so the map can restore itself after recreation.
        mapView.onCreate(savedInstanceState);
        // Loading finishes asynchronously in onMapReady.
        mapView.getMapAsync(this);

        findViewById(R.id.bt_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.bt_arah).setOnClickListener(this::onOpenMapClick);
        findViewById(R.id.bt_ubah).setOnClickListener(this::onUpdateClick);
    }

    void onFotoClick(View v) {
        showFotoBesar();
    }

    void onCloseClick(View v) {
        finish();
    }

    /**
     * For "-6.2, 106.8", a[0] is "-6.2" and a[1] is "106.8", so buka_map gets the longitude part
     * first. Only a value with no comma throws here, and the toast reports it; the numbers
     * themselves are not checked.
     */
    void onOpenMapClick(View v) {
        try {
            String[] a = lokasi.split(",");
            Tools.buka_map(a[1].trim(), a[0].trim(), this);
        } catch (Exception e) {
            Toast.makeText(this, "Format lokasi salah", Toast.LENGTH_SHORT).show();
        }
    }

    void onUpdateClick(View v) {
        konfirmasiPerbarui();
    }

    private void showFotoBesar() {
        if (fotoUrl.isEmpty()) return;
        Dialog2Foto();
    }

    /**
     * The dialog has no title and shows the photo fitted to its size; tapping the image closes it.
     * Caching is turned off, so the image is always fetched again.
     */
    private void Dialog2Foto() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ImageView iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this).load(fotoUrl).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);

        dialog.setContentView(iv);
        iv.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * This local lokasi holds message text and hides the coordinate field inside this method only.
     */
    private void konfirmasiPerbarui() {
        String lokasi = !updatedWib.isEmpty()
                ? "Lokasi center ini sudah ada (terakhir " + updatedWib + ")"
                : "Lokasi center ini sudah ada";
        String pesan = lokasi + ". Foto & lokasi lama akan diganti. Lanjutkan?";

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Perbarui lokasi center");
        b.setMessage(pesan);
        b.setNegativeButton("Batal", null);
        b.setPositiveButton("Ya, Perbarui", this::onConfirmUpdate);
        b.show();
    }

    /**
     * Only the center is passed on. Calling finish() removes this screen, so going back will not
     * show the old location.
     */
    private void onConfirmUpdate(DialogInterface d, int w) {
        Intent i = new Intent(this, ambil_foto_center.class);
        i.putExtra("center", center);
        startActivity(i);
        finish();
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.getUiSettings().setAllGesturesEnabled(false);
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", s -> onMapStyleLoaded(mapboxMap, s));
    }

    /**
     * Zooms to level 15 over 1000 ms and adds one marker. If lokasi has no comma or a part is not
     * numeric, the exception is swallowed and the map stays at its default camera with no marker.
     */
    void onMapStyleLoaded(MapboxMap mb, Style style) {
        try {
            String[] a = lokasi.split(",");
            double lat = Double.parseDouble(a[0].trim());
            double lng = Double.parseDouble(a[1].trim());
            LatLng pt = new LatLng(lat, lng);
            mb.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(pt).zoom(15).build()), 1000);
            mb.addMarker(new MarkerOptions().position(pt).title("Lokasi Center"));
        } catch (Exception e) { }
    }

    /**
     * Start and resume are forwarded after super; pause, stop and destroy before it, so the map
     * shuts down while the activity is still valid.
     */
    @Override public void onStart() { super.onStart(); if (mapView != null) mapView.onStart(); }
    @Override public void onResume() { super.onResume(); if (mapView != null) mapView.onResume(); }
    @Override public void onPause() { if (mapView != null) mapView.onPause(); super.onPause(); }
    @Override public void onStop() { if (mapView != null) mapView.onStop(); super.onStop(); }
    @Override public void onLowMemory() { super.onLowMemory(); if (mapView != null) mapView.onLowMemory(); }
    @Override public void onDestroy() { if (mapView != null) mapView.onDestroy(); super.onDestroy(); }
    @Override public void onSaveInstanceState(Bundle o) { super.onSaveInstanceState(o); if (mapView != null) mapView.onSaveInstanceState(o); }
    private static String nullToEmpty(String s) { return s == null ? "" : s; }
}
