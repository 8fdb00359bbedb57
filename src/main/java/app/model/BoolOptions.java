/*
 * Defines a small zbuf message with a bit field, a label and a boolean, plus one shared
 * DEFAULT_INSTANCE handed to zbuf.zbD when the class loads. zbb serves numbered requests: it
 * builds new instances, describes the fields, and creates a ProtoWrapper builder seeded from that
 * default.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class BoolOptions extends zbuf implements zbvn {
   private static final BoolOptions DEFAULT_INSTANCE = new BoolOptions();
   private int bitField0;
   private String label;
   private boolean enabled;

   static {
      zbuf.zbD(BoolOptions.class, DEFAULT_INSTANCE);
   }

   public BoolOptions() {
      this.label = "";
   }

   public static BoolOptions getDefaultInstance() {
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
            return new BoolOptions();
         case 5:
            // The BoolOptionsTag-typed null selects ProtoWrapper's BoolOptionsTag constructor, the
            // one seeded with this class's default.
            return new ProtoWrapper((BoolOptionsTag) null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }
}
