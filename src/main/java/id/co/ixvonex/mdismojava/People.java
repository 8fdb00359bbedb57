/*
 * Holds one person entry: name, email, an int image, an optional drawable, and a section flag.
 */
package id.co.ixvonex.mdismojava;

import android.graphics.drawable.Drawable;

public class People {
    public People() {
        this.section = false;
    }

    public String name;
    public String email;
    public int image;
    public Drawable imageDrw;
    public boolean section;

    public People(String name, boolean section) {
        super();
        this.name = name;
        this.section = section;
    }
}
