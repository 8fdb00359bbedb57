/*
 * Stand-in for cameraview's BitmapCallback: receives the decoded picture (null if it cannot be
 * decoded).
 */
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapReady(Bitmap bitmap);
}
