/*
 * Defines a zbuf message with a label, two ints, a boolean and a zbaiv field; its field
 * description includes ScriptModeVerifier.INSTANCE. One default instance goes to zbuf.zbD at class
 * load, and zbb serves numbered requests, with a ModelWrapper builder for op 5.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbaiv;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class ScriptOptions extends zbuf implements zbvn {
   private static final ScriptOptions DEFAULT_INSTANCE = new ScriptOptions();
   private int bitField0;
   private String label;
   private int count;
   private int index;
   private boolean enabled;
   private zbaiv detail;

   static {
      zbuf.zbD(ScriptOptions.class, DEFAULT_INSTANCE);
   }

   public ScriptOptions() {
      // Only label is set; count, index and enabled keep the Java defaults 0, 0 and false.
      this.label = "";
   }

   public static ScriptOptions getDefaultInstance() {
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
            new Object[]{"", "", "", "", "", "", ScriptModeVerifier.INSTANCE}
         );
         case 3 -> new ScriptOptions();
         // The ScriptOptionsTag cast picks the ModelWrapper constructor seeded with this class's
         // default.
         case 4 -> new ModelWrapper((ScriptOptionsTag) null);
         case 5 -> DEFAULT_INSTANCE;
         default -> null;
      };
   }
}
