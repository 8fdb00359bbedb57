/*
 * Shows an existing door-to-door record for one member from Intent extras: photo thumbnail,
 * recorded reason, who recorded it and when, and a map that cannot be panned or zoomed, marking
 * the "latitude,longitude" in lokasi. Updating is a chain of three steps: a confirmation dialog, a
 * reason picked from LIST_ALASAN, and then ambil_foto_d2d is started with the member's id, name,
 * center and the new reason while this screen finishes. Map setup and lifecycle forwarding work as
 * on the center location screen.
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

public class cek_lokasi_d2d extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Reasons offered when updating. The picked index maps straight to one of these strings, so
     * the order here is the order shown in the dialog.
     */
    private static final String[] LIST_ALASAN = {
            "Hanya Pencatatan", "Anggota PAR",
            "Bermasalah dengan Ketua Center", "Bermasalah dengan Anggota Center",
            "Bermasalah dengan Suami / Keluarga", "Malas ke Center"
    };

    private MapView mapView;
    private MapboxMap mapboxMap;

    /**
     * Each field is non-null after onCreate. clientid is sent onward under the extra key "id".
     */
    private String cabang, clientid, nama, center, lokasi,
            alasan, fotoUrl, updatedWib, namaPetugas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout holding the MapView is inflated.
        Peta.siapkan(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cek_lokasi_d2d);

        Intent intent = getIntent();
        cabang = nullToEmpty(intent.getStringExtra("cabang"));
        clientid = nullToEmpty(intent.getStringExtra("clientid"));
        nama = nullToEmpty(intent.getStringExtra("nama"));
        center = nullToEmpty(intent.getStringExtra("center"));
        lokasi = nullToEmpty(intent.getStringExtra("lokasi"));
        alasan = nullToEmpty(intent.getStringExtra("alasan"));
        fotoUrl = nullToEmpty(intent.getStringExtra("foto_url"));
        updatedWib = nullToEmpty(intent.getStringExtra("updated_wib"));
        namaPetugas = nullToEmpty(intent.getStringExtra("nama_petugas"));

        Tools.setSystemBarColor(this, R.color.green_400);

        ImageView thumb = findViewById(R.id.img_fotoagt_d2d);
        // Without a photo URL the thumbnail keeps whatever image the layout gives it.
        if (!fotoUrl.isEmpty()) {
            // Load the photo thumbnail with a placeholder and error image
            Glide.with(this)
                    .load(fotoUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.who).error(R.drawable.who).into(thumb);
        }

        thumb.setOnClickListener(this::onFotoClick);

        TextView tvAlasan = findViewById(R.id.alasan);
        // An empty reason still shows the "Alasan: " label.
        tvAlasan.setText("Alasan: " + alasan);

        // Both values present gives "Terakhir diperbarui: <time>\noleh: <name>". Only a name gives
        // "Dicatat oleh: <name>". Neither leaves the caption empty.
        String info = "";
        if (!updatedWib.isEmpty()) info = "Terakhir diperbarui: " + updatedWib;
        if (!namaPetugas.isEmpty()) {
            info = info.isEmpty() ? "Dicatat oleh: " + namaPetugas
                    : info + "\noleh: " + namaPetugas;
        }
        TextView tvInfo = findViewById(R.id.info_d2d);
        tvInfo.setText(info);

        mapView = findViewById(R.id.mapView);
        // Passes the saved state through so the map can restore itself after recreation.
        mapView.onCreate(savedInstanceState);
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
     * For "-6.2, 106.8", buka_map gets "106.8" and then "-6.2". Only a value with no comma throws
     * here, and it is reported by the toast.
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
     * The dialog has no title and shows the photo fitted to its size; tapping it closes it.
     * Caching is turned off, so the photo is fetched again each time.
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
                ? "Data D2D anggota ini sudah ada (terakhir " + updatedWib + ")"
                : "Data D2D anggota ini sudah ada";
        String pesan = lokasi + ". Foto & lokasi lama akan diganti. Lanjutkan?";

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Perbarui data D2D");
        b.setMessage(pesan);
        b.setNegativeButton("Batal", null);
        b.setPositiveButton("Ya, Perbarui", this::onConfirmUpdate);
        b.show();
    }

    /**
     * Confirming does not start the camera straight away; a reason must be chosen first.
     */
    void onConfirmUpdate(DialogInterface d, int w) {
        pilihAlasanLaluKamera();
    }

    /**
     * Closing this list without picking an item ends the update flow, and this screen stays open.
     */
    private void pilihAlasanLaluKamera() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Pilih Alasan");
        // List items of the dialog and the listener for a picked item
        b.setItems(LIST_ALASAN, this::onAlasanSelected);
        b.show();
    }

    /**
     * The which value is the tapped row, so it indexes LIST_ALASAN directly; for example, row 1
     * sends "Anggota PAR". Calling finish() stops going back to the old record.
     */
    void onAlasanSelected(DialogInterface d, int which) {
        Intent i = new Intent(this, ambil_foto_d2d.class);
        i.putExtra("id", clientid);
        i.putExtra("nama", nama);
        i.putExtra("center", center);
        i.putExtra("alasan", LIST_ALASAN[which]);
        startActivity(i);
        finish();
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        // With gestures off, the map acts as a fixed preview.
        mapboxMap.getUiSettings().setAllGesturesEnabled(false);
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", s -> onMapStyleLoaded(mapboxMap, s));
    }

    /**
     * Zooms to level 15 over 1000 ms and marks the member. If lokasi has no comma or a part is not
     * numeric, the exception is swallowed and no marker appears.
     */
    void onMapStyleLoaded(MapboxMap mb, Style style) {
        try {
            String[] a = lokasi.split(",");
            double lat = Double.parseDouble(a[0].trim());
            double lng = Double.parseDouble(a[1].trim());
            LatLng pt = new LatLng(lat, lng);
            mb.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(pt).zoom(15).build()), 1000);
            mb.addMarker(new MarkerOptions().position(pt).title("Lokasi Anggota"));
        } catch (Exception e) { }
    }

    /**
     * Start and resume are forwarded after super; pause, stop and destroy before it.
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
