/*
 * Stand-in for cameraview's Facing: which camera the stand-in CameraView pretends to use.
 */
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK,
    FRONT
}
