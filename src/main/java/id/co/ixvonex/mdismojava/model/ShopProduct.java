/*
 * Holds a product's title, price text and image as public fields set after construction.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ShopProduct {
    public String title;
    public String price;
    public Drawable imageDrw;
    public int image;

    public ShopProduct() {
    }
}
