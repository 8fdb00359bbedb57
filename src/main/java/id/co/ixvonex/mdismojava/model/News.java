/*
 * Holds a news item's title, date, subtitle and image as public fields, with no logic of its own.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class News {

    public String title;
    public String date;
    public String subtitle;
    public Drawable imageDrw;
    public int image;

    public News() {
    }
}
