/*
 * Picks colors from an app array resource named mdcolor_random, looked up by name at run time; if
 * that resource is missing, both getColor methods return white. One getColor picks a random entry,
 * the other maps an integer to an entry, and randInt draws from a shared Random.
 */
package id.co.ixvonex.mdismojava.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import java.util.Random;

public class MaterialColor {

    private static Random random = new Random();

    static public int getColor(Context ctx) {
        int ret = Color.WHITE;
        int resId = ctx.getResources().getIdentifier("mdcolor_" + "random", "array", ctx.getPackageName());
        if (resId != 0) {
            TypedArray mdcolor_ = ctx.getResources().obtainTypedArray(resId);
            // Math.random() is below 1, so index runs from 0 to length minus 1; for a five-entry
            // array it is 0 to 4.
            int index = (int) (Math.random() * mdcolor_.length());
            ret = mdcolor_.getColor(index, Color.GRAY);
            // recycle hands the TypedArray back, so it must come after the last getColor read.
            mdcolor_.recycle();
        }
        return ret;
    }

    static public int getColor(Context ctx, String Stype, int type) {
        int ret = Color.WHITE;
        int resId = ctx.getResources().getIdentifier("mdcolor_" + "random", "array", ctx.getPackageName());
        if (resId != 0) {
            TypedArray mdcolor_ = ctx.getResources().obtainTypedArray(resId);

            // Out-of-range values are pulled back by stepping down by 5, then up by 2; with seven
            // entries, type 9 becomes 4 and type -3 becomes 1.
            int index = type;

            while (index >= mdcolor_.length()) {
                index -= 5;
            }
            while (index < 0) {
                index += 2;
            }


            ret = mdcolor_.getColor(index, Color.GRAY);
            mdcolor_.recycle();
        }
        return ret;
    }

    public static int randInt(int range) {
        // nextInt throws IllegalArgumentException when range is not positive; otherwise the result
        // is 0 to range minus 1.
        return random.nextInt(range);
    }

}
