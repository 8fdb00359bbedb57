/*
 * Stand-in for cameraview's CameraListener: told by the stand-in CameraView when a picture is taken.
 */
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    public void onPictureTaken(PictureResult result) {
    }
}
