/*
 * Stand-in for cameraview's PictureResult: the JPEG bytes the stand-in CameraView took; toBitmap
 * decodes them and calls back on the main looper.
 */
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import mdismo.standin.Settings;

public class PictureResult {

    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    public void toBitmap(final BitmapCallback callback) {
        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Settings.onMain(() -> callback.onBitmapReady(bitmap));
    }
}
