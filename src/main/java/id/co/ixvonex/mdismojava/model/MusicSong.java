/*
 * Holds a song's title, brief text and image as public fields set after construction.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class MusicSong{
    public String title;
    public String brief;
    public Drawable imageDrw;
    public int image;

    public MusicSong() {
    }
}
