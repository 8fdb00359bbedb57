/*
 * Stand-in for Google Play services' FusedLocationProviderClient: there is no GPS here; the
 * location is the one the setting gives (system property mdismo.gps = "lat,long"; with
 * mdismo.gps.mock = "true" it is marked as coming from a mock provider, so the app's own
 * mock-location check applies; see mdismo.standin.Settings). getLastLocation gives it (null when
 * unset, as with no fix); requestLocationUpdates delivers it once, on the given looper, to a
 * callback that has not been removed.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import mdismo.standin.Settings;

public class FusedLocationProviderClient {

    private final Set<LocationCallback> active = new HashSet<>();

    FusedLocationProviderClient() {
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(Settings.location());
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback,
                                             Looper looper) {
        synchronized (active) {
            active.add(callback);
        }
        final Location location = Settings.location();
        if (location != null) {
            new Handler(looper != null ? looper : Looper.getMainLooper()).post(() -> {
                synchronized (active) {
                    if (!active.contains(callback)) return;
                }
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            });
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (active) {
            active.remove(callback);
        }
        return Tasks.forResult(null);
    }
}
