/*
 * Stand-in for cameraview's CameraView: there is no camera device here, so it is a plain dark View.
 * takePicture gives each registered CameraListener (on the main looper) a PictureResult holding the
 * picture the camera setting names (system property mdismo.camera: an image file) or else a plain
 * 640x480 JPEG of one colour (see mdismo.standin.Settings). Facing and the lifecycle owner are kept.
 */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Facing;

import java.util.ArrayList;
import java.util.List;

import mdismo.standin.Settings;

public class CameraView extends View {

    private final List<CameraListener> listeners = new ArrayList<>();
    private LifecycleOwner owner;
    private Facing facing = Facing.BACK;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void takePicture() {
        final PictureResult result = new PictureResult(Settings.cameraPicture());
        Settings.onMain(() -> {
            for (CameraListener l : new ArrayList<>(listeners)) l.onPictureTaken(result);
        });
    }

    public void destroy() {
        listeners.clear();
        owner = null;
    }
}
