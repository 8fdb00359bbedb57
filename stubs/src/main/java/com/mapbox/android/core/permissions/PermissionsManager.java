/*
 * Stand-in for the Mapbox core library's PermissionsManager: checks and requests the real Android
 * location permissions and reports the answer to its PermissionsListener.
 */
package com.mapbox.android.core.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {

    private static final int REQUEST_CODE = 4710;
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final PermissionsListener listener;

    public PermissionsManager(PermissionsListener listener) {
        this.listener = listener;
    }

    public static boolean areLocationPermissionsGranted(Context context) {
        for (String p : LOCATION) {
            if (context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) return true;
        }
        return false;
    }

    public void requestLocationPermissions(Activity activity) {
        List<String> explain = new ArrayList<>();
        for (String p : LOCATION) {
            if (activity.shouldShowRequestPermissionRationale(p)) explain.add(p);
        }
        if (!explain.isEmpty() && listener != null) listener.onExplanationNeeded(explain);
        activity.requestPermissions(LOCATION, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) return;
        boolean granted = false;
        // Any granted result counts, so coarse alone passes; Mapbox's manager reads only the first
        // result.
        for (int r : grantResults) granted |= r == PackageManager.PERMISSION_GRANTED;
        listener.onPermissionResult(granted);
    }
}
