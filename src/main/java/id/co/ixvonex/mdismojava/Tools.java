/*
 * Static helpers with no shared state, each working only on its arguments and the Android services
 * or resources it reaches through them. They cover string reshaping (chunk inserts, title case,
 * stripping commas or dots, comma grouping of numbers), epoch-millisecond date formatting,
 * status-bar colour and light-mode flags, dp and pixel conversion, intents for browser, store and
 * map, Glide loading into ImageViews, Base64 and GZIP encoding of images and text, and tinting
 * toolbar and menu icons. Several catch exceptions and then return null, return the input
 * unchanged or do nothing, so callers must check results rather than expect a throw.
 */
package id.co.ixvonex.mdismojava;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Tools {
    /**
     * Cuts text into chunks of period characters and joins them with insert: for ("12345678", "-",
     * 3) the loop appends "123", then "-456", then "-78" (min clips the last chunk), giving
     * "123-456-78". Empty text returns an empty string, and a period of 0 throws
     * ArithmeticException in the capacity division.
     */
    public static String insertPeriodically(String text, String insert, int period) {
        // Inserts number one less than the chunk count, which is at most text.length() / period,
        // so this capacity is always enough and the builder never has to grow.
        StringBuilder builder = new StringBuilder(
                text.length() + insert.length() * (text.length() / period) + 1);
        int index = 0;
        String prefix = "";
        while (index < text.length()) {
            // Don't put the insert in the very first iteration.
            // This is easier than appending it *after* each substring
            builder.append(prefix);
            prefix = insert;
            builder.append(text.substring(index,
                    Math.min(index + period, text.length())));
            index += period;
        }
        return builder.toString();
    }

    /**
     * Enabling system-bar background drawing and clearing translucency are both needed for
     * setStatusBarColor to show; this overload always uses the colorPrimaryDark resource.
     */
    public static void setSystemBarColor(final Activity activity) {
        Window win = activity.getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * color is a colour resource id looked up through the activity's resources;
     * setSystemBarColorInt below takes an already resolved ARGB value instead.
     */
    public static void setSystemBarColor(final Activity activity, int color) {
        Window win = activity.getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.setStatusBarColor(activity.getResources().getColor(color));
    }

    public static void setSystemBarColorInt(final Activity activity, int color) {
        Window win = activity.getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.setStatusBarColor(color);
    }
    /**
     * Applies the same flags to the dialog's own window and resolves the colour resource through
     * the given context.
     */
    public static void setSystemBarColorDialog(final Context context, Dialog dialog, int color) {
        Window win = dialog.getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.setStatusBarColor(context.getResources().getColor(color));
    }

    /**
     * Colour 0 is fully transparent ARGB; unlike the setters above, the translucent-status flag is
     * left as it was.
     */
    public static void setSystemBarTransparent(final Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
    }

    /**
     * Only restores the status-bar colour to colorPrimaryDark; the light-status-bar UI flag is
     * cleared separately by setSystemBarDark.
     */
    public static void clearSystemBarLight(final Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    /**
     * Sets only the light-status-bar bit on the content view and keeps its other system UI flags;
     * setSystemBarDark clears that same bit with a mask.
     */
    public static void setSystemBarLight(final Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    public static void setSystemBarDark(final Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        view.setSystemUiVisibility(view.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
    }

    /**
     * Same bit change, on the content view found inside the dialog.
     */
    public static void setSystemBarLightDialog(Dialog dialog) {
        View view = dialog.findViewById(android.R.id.content);
        view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    /**
     * A rotation of exactly 0 counts as collapsed and is turned to 180, returning true; any other
     * rotation, including a value partway through an animation, turns back to 0 and returns false.
     */
    public static boolean toggleArrow(View view) {
        return toggleArrow(view.getRotation() == 0, view);
    }

    public static boolean toggleArrow(boolean show, View view) {
        return toggleArrow(show, view, true);
    }

    /**
     * Returns the state it animates to, true for 180 degrees; delay false sets a 0 ms duration so
     * the turn is immediate instead of taking 200 ms.
     */
    public static boolean toggleArrow(boolean show, View view, boolean delay) {
        if (show) {
            view.animate().setDuration(delay ? 200 : 0).rotation(180);
            return true;
        } else {
            view.animate().setDuration(delay ? 200 : 0).rotation(0);
            return false;
        }
    }

    /**
     * Shuffles opsi in place with a Fisher-Yates pass, swapping each slot from the end with a
     * random slot at or below it, then returns the new first element, so the result is a uniformly
     * chosen option and the caller's array is left reordered. An empty array throws
     * ArrayIndexOutOfBoundsException at opsi[0].
     */
    public static Integer acakAngka(int[] opsi) {
        Random random = new Random();
        for (int i = opsi.length - 1; i > 0; i--) {
            // generate index yang akan dirandomkan
            int index = random.nextInt(i + 1);
            // simpan nilai index yang akan dirandomkan ke variable
            int a = opsi[index];
            // tukar index i dengan hasil acak
            opsi[index] = opsi[i];
            opsi[i] = a;
        }
        return opsi[0];
    }

    /**
     * These formatters take epoch milliseconds and format in the default locale and time zone,
     * building a fresh SimpleDateFormat on each call; a null Long throws NullPointerException when
     * unboxed.
     */
    public static String getFormattedDateSimple(Long aLong) {
        return new SimpleDateFormat("MMMM dd, yyyy").format(new Date(aLong));
    }


    public static String getFormattedDateShort(Long aLong) {
        return new SimpleDateFormat("MMM dd, yyyy").format(new Date(aLong));
    }

    public static String getFormattedDateEvent(Long aLong) {
        return new SimpleDateFormat("EEE, MMM dd yyyy").format(new Date(aLong));
    }

    public static String getFormattedDateOnly(Long aLong) {
        return new SimpleDateFormat("dd MMM yy").format(new Date(aLong));
    }
    /**
     * h:mm a is a 12-hour clock with no leading zero on the hour, followed by the AM/PM marker.
     */
    public static String getFormattedTimeEvent(Long aLong) {
        return new SimpleDateFormat("h:mm a").format(new Date(aLong));
    }

    /**
     * Sets FLAG_FULLSCREEN, hiding the status bar for this window; nothing in these helpers clears
     * it again.
     */
    public static void fullScreen(Activity c) {
        c.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Converts through TypedValue using the screen density and rounds to the nearest pixel,
     * matching dip2px below for non-negative input.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
        return px;
    }

    /**
     * Multiplies by density and adds 0.5 before truncating, which rounds halves up for positive
     * values: at density 2.75, 10 dp gives 27.5 + 0.5, so 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: at density 2.75, 28 px gives 10.18 + 0.5,
     * truncated to 10 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Any exception, from parsing or from having no app for the URL, becomes a long toast instead
     * of propagating.
     */
    public static void directLinkToBrowser(Activity activity, String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(browserIntent);
        } catch (Exception e) {
            Toast.makeText(activity,"Ops, Cannot open url",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tries the market: scheme first and falls back to the web store page only on
     * ActivityNotFoundException; an exception from the fallback start is not caught here.
     */
    public static void rateAction(Activity act) {
        Uri uri = Uri.parse("market://details?id=" + act.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            act.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            act.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + act.getPackageName())));
        }
    }

    /**
     * Lower-cases the whole string, then title-cases the first character and every character after
     * a space character, so "hELLO wORLD" becomes "Hello World". Only Character.isSpaceChar counts
     * as a separator, so letters after a tab, hyphen or dot stay lower case.
     */
    public static String toCamelCase(String string) {
        String s = string.toLowerCase();
        StringBuilder sb = new StringBuilder();
        boolean whiteSpace = true;
        for (char c : s.toCharArray()) {
            c = whiteSpace ? Character.toTitleCase(c) : c;
            whiteSpace = Character.isSpaceChar(c);
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Null or empty input is returned unchanged; otherwise each space becomes a dot, the result is
     * lower-cased and the fixed domain suffix is appended, so "Ab Cd" starts "ab.cd@".
     */
    public static String getEmailFromName(String name) {
        if (name == null || name.equals("")) {
            return name;
        } else {
            return name.replaceAll(" ", ".")
                    .toLowerCase()
                    .concat("@mail.com");
        }
    }

    /**
     * Parses birtDate as an ISO yyyy-MM-dd date and returns the whole years from it to today;
     * below API 26 it returns 0 without parsing. A malformed string throws DateTimeParseException,
     * and a future date yields zero or a negative count.
     */
    public static int hitungUmur(String birtDate) {
        int hasil = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate startDate = LocalDate.parse(birtDate);
            LocalDate endDate = LocalDate.now();

            Period age = Period.between(startDate, endDate);
            hasil = age.getYears();
        }
        return hasil;
    }

    /**
     * Replaces the current clip with a plain-text clip labelled "clipboard", then shows a short
     * toast.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("clipboard", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads system-wide Resources rather than an activity's, and returns pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Posting defers the scroll until the view's queue runs the Runnable, after pending layout, so
     * targetView.getBottom() has a laid-out value. It scrolls to x 500 and to a y equal to the
     * target's bottom edge, measured in the target's parent's coordinates.
     */
    public static void nestedScrollTo(final NestedScrollView nested, final View targetView) {
        nested.post(new Runnable() {
            @Override
            public void run() {
                nested.scrollTo(500, targetView.getBottom());
            }
        });
    }

    /**
     * Adds query after the URL's existing query with an & separator, or sets it when there is
     * none, rebuilding the URI from its parts; any parse or build exception is printed and the
     * original url is returned unchanged.
     */
    private static String appendQuery(String url, String query) {
        try {
            URI uri = new URI(url);
            String oldQuery = uri.getQuery();

            if (oldQuery != null) {
                query = oldQuery + '&' + query;
            }
            uri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), query, uri.getFragment());
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return url;
    }

    /**
     * Parameters arrive longitude first, but the query puts la before longi, as latitude then
     * longitude. The intent starts with no options and nothing here catches a missing handler; the
     * coordinates are also logged at error level.
     */
    public static void buka_map(String longi, String la, Context context) {
        String uri = "https://maps.google.com/?q=" + la + "," + longi;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        ContextCompat.startActivity(context, intent, null);
        Log.e("cekmap", longi + "  -  " + la);
    }

    /**
     * Tints every item icon that exists; mutate() gives each drawable its own state so the colour
     * filter does not spread to other users of the same resource.
     */
    public static void changeMenuIconColor(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if(drawable!=null){
                drawable.mutate();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Method to change the toolbar Navigation Icon color
     *
     * @param toolbar Toolbar Instance
     * @param color   color for icon
     */
    public static void changeNavigateionIconColor(Toolbar toolbar, int color) {
        // Unlike the overflow variants there is no null check or catch, so a toolbar without a
        // navigation icon throws NullPointerException.
        Drawable navigationIcon = toolbar.getNavigationIcon();
        navigationIcon.mutate();
        navigationIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Method to change the toolbar Overflow Icon color
     *
     * @param toolbar Toolbar Instance
     * @param color   color for icon
     */
    public static void changeOverflowMenuIconColor(com.google.android.material.appbar.MaterialToolbar toolbar, int color) {
        // Any exception, including one from a null overflow icon, is swallowed and leaves the icon
        // unchanged.
        try {
           final Drawable overflowIcon = toolbar.getOverflowIcon();
            overflowIcon.mutate();
            overflowIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {}


    }

    public static void changeOverflowMenuIconColor(Toolbar toolbar, int color) {
        // Same handling as the MaterialToolbar overload, for the AppCompat Toolbar.
        try {
            final Drawable overflowIcon = toolbar.getOverflowIcon();
            overflowIcon.mutate();
            overflowIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {}


    }



    /**
     * Loads the drawable resource as a bitmap scaled with fitCenter, then overrides setResource to
     * wrap it in a RoundedBitmapDrawable with setCircular(true), so the image shows cropped to a
     * circle. Exceptions while building the request are ignored.
     */
    public static void displayImageRound(final Context ctx, final ImageView img, int drawable) {
        try {
            RequestBuilder requestBuilder =
                    Glide.with(ctx).asBitmap().load(drawable).fitCenter();
            requestBuilder.into(new BitmapImageViewTarget(img) {
                @Override
                public void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(ctx.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    img.setImageDrawable(circularBitmapDrawable);
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Loads an in-memory Bitmap with the disk cache disabled; exceptions while setting up the
     * request are ignored.
     */
    public static void displayImageOriginal(Context ctx, ImageView img, Bitmap drawable) {
        try {
            RequestBuilder requestBuilder =
                    Glide.with(ctx).asBitmap().load(drawable)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.into(img);
        } catch (Exception e) {

        }
    }

    /**
     * Compresses to JPEG with compress as the quality, which Bitmap.compress takes from 0 to 100,
     * then Base64-encodes with line wrapping; a null compress throws NullPointerException on
     * unboxing.
     */
    public static String getStringImage(Bitmap bmp, Integer compress) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, compress, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = base64Encode(imageBytes);
        return encodedImage;
    }

    /**
     * Removes every comma literally, not as a regex: "1,234,567" gives "1234567"; null passes
     * through as null.
     */
    public static String removeKoma(String angka) {
        if (angka == null) {
            return null;
        } else {
            String cleanString = angka.replace(",", "");
            return cleanString;
        }
    }

    /**
     * String.replace is literal, so only dots are removed: "1.234.567" gives "1234567".
     */
    public static String removeDot(String angka) {
        if (angka == null) {
            return null;
        } else {
            String cleanString = angka.replace(".", "");
            return cleanString;
        }
    }

    /**
     * Base64.DEFAULT adds padding and breaks lines every 76 characters, so the result can contain
     * newlines.
     */
    public static String base64Encode(byte[] array) {
        return Base64.encodeToString(array, Base64.DEFAULT);
    }



    /**
     * GZIPs the UTF-8 bytes and returns them raw, not Base64; decompressString expects Base64
     * text, so a round trip needs base64Encode in between. Closing the gzip stream writes its
     * trailer, which must happen before toByteArray. Returns null on IOException.
     */
    public static byte[] compressString(String data) {
        try {
            ByteArrayOutputStream obj=new ByteArrayOutputStream(data.length());
            OutputStream outputStream = new GZIPOutputStream(obj);
            outputStream.write(data.getBytes("UTF-8"));
            outputStream.close();
            byte[] compressed = obj.toByteArray();
            return(compressed);

        } catch (IOException e) {
            e.printStackTrace();
            return(null);
        }
    }

    /**
     * Reverses base64Encode(compressString(x)): decodes Base64, inflates 1024 bytes at a time
     * until read returns -1, and decodes the result as UTF-8. Data that is not gzip gives an
     * IOException and a null result, while malformed Base64 throws IllegalArgumentException, which
     * is not caught.
     */
    public static String decompressString(String data) {
        try {
            byte[] compressed = Base64.decode(data, Base64.DEFAULT);
            ByteArrayInputStream obj = new ByteArrayInputStream(compressed);
            InputStream inputStream = new GZIPInputStream(obj);
            ByteArrayOutputStream outStr = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outStr.write(buffer, 0, read);
            }
            inputStream.close();
            outStr.close();
            return (new String(outStr.toByteArray(), "UTF-8"));

        } catch (IOException e) {
            e.printStackTrace();
            return (null);
        }
    }

    /**
     * BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image; invalid
     * Base64 throws IllegalArgumentException.
     */
    public static Bitmap decodeBase64StringToBitmap(String sourceBase64){
        byte[] decodedBase64 =
                Base64.decode(sourceBase64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBase64,
                0, decodedBase64.length);
    }

    /**
     * This function will take a string input representing currency, which has not been formatted.
     *
     * @param s Unformatted String of some typed character
     * @return Formatted String with proper comma placement according to standard US currency
     */
    public static String getDecimalFormattedString(String s) {
        // Splits on dots, so "1234567.89" yields "1234567" and "89". Only the first two tokens are
        // kept, so "1.2.3" formats as "1.2".
        StringTokenizer lst = new StringTokenizer(s, ".");
        String str1 = "";
        String str2 = "";
        if (lst.countTokens() > 1) {
            str1 = lst.nextToken();
            str2 = lst.nextToken();
        } else {

            // A single token, or none, keeps s whole, including a trailing dot; an empty s makes
            // the charAt below throw StringIndexOutOfBoundsException.
            str1 = s;

        }
        String str3 = "";
        int i = 0;
        int j = -1 + str1.length();
        // Only reachable for a single-token input ending in a dot, such as "1234." while typing:
        // the dot is skipped in the digit loop and kept at the end, giving "1,234.".
        if (str1.charAt(-1 + str1.length()) == '.') {
            j--;
            str3 = ".";
        }
        // Walks the integer digits from the right, prepending a comma before every fourth digit,
        // so "1234567" becomes "1,234,567"; once k passes 0 the fraction is appended after a dot.
        for (int k = j; ; k--) {
            if (k < 0) {
                if (str2.length() > 0)
                    str3 = str3 + "." + str2;
                return str3;
            }
            if (i == 3) {
                str3 = "," + str3;
                i = 0;
            }
            str3 = str1.charAt(k) + str3;
            i++;
        }
    }
}
