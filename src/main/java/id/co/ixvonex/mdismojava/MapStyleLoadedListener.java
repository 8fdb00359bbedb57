/*
 * Passes a loaded map style back to whichever of three map screens asked for it, together with the
 * map instance stored at construction. The action code picks the screen, and the stored activity
 * is cast to that screen's type. The code and the activity must agree, or the cast fails with
 * ClassCastException.
 */
package id.co.ixvonex.mdismojava;

import androidx.appcompat.app.AppCompatActivity;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

public final class MapStyleLoadedListener implements
    com.mapbox.mapboxsdk.maps.Style.OnStyleLoaded {

  public final int action;
  public final AppCompatActivity activity;
  public final MapboxMap map;

  public MapStyleLoadedListener(AppCompatActivity target, MapboxMap map, int actionCode) {
    this.action = actionCode;
    this.activity = target;
    this.map = map;
  }

  @Override
  public final void onStyleLoaded(Style style) {
    // 0 is agt, 1 is cek_lokasi_center, and any other value is cek_lokasi_d2d.
    switch (this.action) {
      case 0:
        agt.onMapStyleLoaded((agt) this.activity, this.map, style);
        return;
      case 1:
        ((cek_lokasi_center) this.activity).onMapStyleLoaded(this.map, style);
        return;
      default:
        ((cek_lokasi_d2d) this.activity).onMapStyleLoaded(this.map, style);
    }
  }
}
