/*
 * Holder for an inbox message row; image is boxed and starts as null, while color defaults to
 * Color.WHITE.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class Inbox {
	public Drawable imageDrw;
	public String from;
	public String date;
	public String message;
	public String email;
	public int id;
	public Integer image = null;
	public int color = Color.WHITE;
}
