/*
 * Serializable holder for an image entry; the counter is boxed and starts as null.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Image implements Serializable{
	public int image;
	public Drawable imageDrw;
	public String name;
	public String brief;
	public Integer counter = null;

}
