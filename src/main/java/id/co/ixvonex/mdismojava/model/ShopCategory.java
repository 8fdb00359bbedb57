/*
 * Holds a shop category's title, brief text, an image and a separate background image value as
 * public fields.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ShopCategory {
    public String title;
    public String brief;
    public Drawable imageDrw;
    public int image;
    public int image_bg;

    public ShopCategory() {
    }
}
