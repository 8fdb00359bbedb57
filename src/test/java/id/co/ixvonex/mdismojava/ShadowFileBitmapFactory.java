/*
 * BitmapFactory.decodeFile as a phone has it: a file it cannot read (one another thread is still
 * writing, such as the officer's profile photo saved at login) gives null. Robolectric's own
 * legacy decoder throws there instead. Under the native graphics of the start command Robolectric's
 * native shadow is kept. Registered with the other shadows in
 * robolectric.properties.
 */
package id.co.ixvonex.mdismojava;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

@Implements(value = BitmapFactory.class, shadowPicker = ShadowFileBitmapFactory.Picker.class)
public class ShadowFileBitmapFactory extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeFile(String pathName) {
        return decodeFile(pathName, null);
    }

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        try {
            return ShadowBitmapFactory.decodeFile(pathName, options);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** This shadow under legacy graphics, Robolectric's native one under native graphics. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowFileBitmapFactory.class, ShadowNativeBitmapFactory.class);
        }
    }
}
