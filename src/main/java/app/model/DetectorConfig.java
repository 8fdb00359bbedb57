/*
 * Defines a zbuf message with a label, a boolean, a zbaiv field and a nested ModelConfig, with a
 * shared default instance handed to zbuf.zbD at class load. Its builder is a ModelWrapper; zbb
 * reaches it for op 5 through case 4.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbaiv;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class DetectorConfig extends zbuf implements zbvn {
   private static final DetectorConfig DEFAULT_INSTANCE = new DetectorConfig();
   private int bitField0;
   private String label;
   private boolean enabled;
   private zbaiv detail;
   private ModelConfig config;

   static {
      zbuf.zbD(DetectorConfig.class, DEFAULT_INSTANCE);
   }

   public DetectorConfig() {
      // Only label needs setting; the other fields take the Java defaults 0, false and null.
      this.label = "";
   }

   public static DetectorConfig getDefaultInstance() {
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
         case 3 -> new DetectorConfig();
         // The DetectorConfigTag-typed null picks the ModelWrapper constructor seeded with
         // DetectorConfig's default.
         case 4 -> new ModelWrapper((DetectorConfigTag) null);
         case 5 -> DEFAULT_INSTANCE;
         default -> null;
      };
   }
}
