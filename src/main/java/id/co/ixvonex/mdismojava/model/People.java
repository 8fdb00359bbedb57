/*
 * Holds a person's name, email and image, or a section header whose title is stored in name with
 * the section flag set by the two-argument constructor.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class People {
    public String name;
    public String email;

    public Drawable imageDrw;
    public int image;
    public boolean section = false;

    public People() {
    }

    //constructor section title
    public People(String sectionTitle, boolean section) {
        this.name = sectionTitle;
        this.section = section;
    }
}
