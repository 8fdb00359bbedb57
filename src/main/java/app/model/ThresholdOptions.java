/*
 * Defines a zbuf message with a float threshold and a long timeout, sharing one default instance
 * handed to zbuf.zbD at class load. zbb switches on op directly and returns a ProtoWrapper builder
 * for op 5.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class ThresholdOptions extends zbuf implements zbvn {
   private static final ThresholdOptions DEFAULT_INSTANCE = new ThresholdOptions();
   private int bitField0;
   /**
    * Field initializers run for each new instance, so every instance, DEFAULT_INSTANCE included,
    * starts at 0.5 rather than 0.
    */
   private float threshold = 0.5F;
   private long timeout;

   static {
      zbuf.zbD(ThresholdOptions.class, DEFAULT_INSTANCE);
   }

   public static ThresholdOptions getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   // Generated-message dispatch: op 1 = initialized flag, 3 = message info, 4 = new instance, 5 = new builder, 6 = default instance.
   @Override
   public final Object zbb(int op, Object arg, Object extra) {
      switch (op) {
         case 1:
            return (byte)1;
         case 3:
            return zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
         case 4:
            return new ThresholdOptions();
         case 5:
            // ProtoWrapper(int) ignores its argument and always seeds with ThresholdOptions's
            // default.
            return new ProtoWrapper(0);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }
}
