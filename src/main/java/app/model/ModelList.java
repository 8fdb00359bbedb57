/*
 * Defines a zbuf message with a long timestamp, a label and two repeated fields, with ModelEntry
 * named in its field description. One default instance goes to zbuf.zbD at class load, and zbb
 * serves numbered requests, returning a ProtoWrapper builder for op 5.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbun;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class ModelList extends zbuf implements zbvn {
   private static final ModelList DEFAULT_INSTANCE = new ModelList();
   private int bitField0;
   private long timestamp;
   private String label;
   private zbun items;
   private zbun entries;

   static {
      zbuf.zbD(ModelList.class, DEFAULT_INSTANCE);
   }

   public ModelList() {
      this.label = "";
      this.items = zbuf.zby();
      this.entries = zbuf.zby();
   }

   public static ModelList getDefaultInstance() {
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
            new Object[]{"", "", "", "", ModelEntry.class, ""}
         );
         case 3 -> new ModelList();
         // kind 5 makes ProtoWrapper's two-int constructor pick ModelList's default; 6 would pick
         // ModelEntry and any other value ModelSummary, and the 0 is ignored.
         case 4 -> new ProtoWrapper(5, 0);
         case 5 -> DEFAULT_INSTANCE;
         default -> null;
      };
   }
}
