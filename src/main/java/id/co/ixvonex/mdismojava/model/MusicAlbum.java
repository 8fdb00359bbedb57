/*
 * Holds an album's name, brief text, image and color as public fields, and is Serializable so it
 * can be written to an object stream.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class MusicAlbum implements Serializable {
    public String name;
    public String brief;
    public Drawable imageDrw;
    public int image;
    public int color;

    public MusicAlbum() {
    }
}
