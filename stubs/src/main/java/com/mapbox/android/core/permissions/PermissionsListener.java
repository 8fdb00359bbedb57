/*
 * Stand-in for the Mapbox core library's PermissionsListener: told by the stand-in
 * PermissionsManager about the location permission request.
 */
package com.mapbox.android.core.permissions;

import java.util.List;

public interface PermissionsListener {

    void onExplanationNeeded(List<String> permissionsToExplain);

    void onPermissionResult(boolean granted);
}
