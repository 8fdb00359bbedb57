package id.co.ixvonex.mdismojava;

import android.content.Context;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.maps.TelemetryDefinition;

/** Pusat konfigurasi Mapbox + matikan telemetri. */
public class Peta {

    private static boolean siap = false;

    private Peta() {
    }

    /** Aman dipanggil berkali-kali; aksi konfigurasi dilakukan sekali. */
    public static synchronized void siapkan(Context ctx) {
        if (siap) {
            return;
        }
        Mapbox.getInstance(ctx.getApplicationContext(), ctx.getString(R.string.access_token));
        try {
            TelemetryDefinition telemetry = Mapbox.getTelemetry();
            if (telemetry != null) {
                telemetry.setUserTelemetryRequestState(false);
                telemetry.disableTelemetrySession();
            }
        } catch (Throwable ignoredTelemetry) {
            // Telemetri bukan bagian alur utama; kegagalan mematikannya diabaikan.
        }
        siap = true;
    }
}
