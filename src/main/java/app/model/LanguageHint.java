/*
 * Defines a zbuf message with a label, two ints and a zbaiv field, sharing one default instance
 * passed to zbuf.zbD at class load. zbb serves numbered requests and hands out a ModelWrapper
 * builder seeded from that default.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbaiv;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class LanguageHint extends zbuf implements zbvn {
   private static final LanguageHint DEFAULT_INSTANCE = new LanguageHint();
   private int bitField0;
   private String label;
   private int count;
   private int priority;
   private zbaiv detail;

   static {
      zbuf.zbD(LanguageHint.class, DEFAULT_INSTANCE);
   }

   public LanguageHint() {
      this.label = "";
      // Every new instance, DEFAULT_INSTANCE included, starts with priority 93 rather than 0;
      // count stays 0.
      this.priority = 93;
   }

   public static LanguageHint getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   // Generated-message dispatch: op 1 = initialized flag, 3 = message info, 4 = new instance, 5 = new builder, 6 = default instance.
   @Override
   public final Object zbb(int op, Object arg, Object extra) {
      return switch (op - 1) {
         case 0 -> (byte)1;
         case 1 -> null;
         case 2 -> zbuf.zbA(
            DEFAULT_INSTANCE,
            "",
            new Object[]{"", "", "", "", ""}
         );
         case 3 -> new LanguageHint();
         // The LanguageHintTag cast selects the matching ModelWrapper constructor.
         case 4 -> new ModelWrapper((LanguageHintTag) null);
         case 5 -> DEFAULT_INSTANCE;
         default -> null;
      };
   }
}
