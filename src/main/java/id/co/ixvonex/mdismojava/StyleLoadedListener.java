/*
 * When a Mapbox style finishes loading, passes the activity, the map and the loaded Style to a
 * static handler: kind 0 goes to agt.onMapStyleLoaded, and any other kind goes to
 * btc.showLastLocation.
 */
package id.co.ixvonex.mdismojava;

import androidx.appcompat.app.AppCompatActivity;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

public final class StyleLoadedListener implements Style.OnStyleLoaded {
    public final AppCompatActivity activity;
    public final MapboxMap map;
    public final int kind;

    public StyleLoadedListener(AppCompatActivity activity, MapboxMap map, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.map = map;
    }

    @Override
    public final void onStyleLoaded(Style style) {
        switch (this.kind) {
            case 0:
                // The activity is cast per kind, so kind 0 requires an agt and other kinds require
                // a btc, or a ClassCastException is thrown.
                agt.onMapStyleLoaded((agt)this.activity, this.map, style);
                return;
            default:
                btc.showLastLocation((btc)this.activity, this.map, style);
                return;
        }
    }
}
