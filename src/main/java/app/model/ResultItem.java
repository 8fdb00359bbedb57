/*
 * Defines a zbuf message with a kind int, a name and an Object value, with TimingList named in its
 * field description. One default instance goes to zbuf.zbD at class load, and zbb serves numbered
 * requests, returning a ProtoWrapper builder for op 5.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class ResultItem extends zbuf implements zbvn {
   private static final ResultItem DEFAULT_INSTANCE = new ResultItem();
   private int bitField0;
   private int kind;
   private String name;
   private Object value;

   static {
      zbuf.zbD(ResultItem.class, DEFAULT_INSTANCE);
   }

   public ResultItem() {
      this.kind = 0;
      this.name = "";
   }

   public static ResultItem getDefaultInstance() {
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
            new Object[]{"", "", "", "", TimingList.class}
         );
         case 3 -> new ResultItem();
         // 18 is the kind that ProtoWrapper's (int, Object) constructor maps to ResultItem's
         // default; the cast keeps the (int, AmountFormat) overload from being chosen.
         case 4 -> new ProtoWrapper(18, (Object) null);
         case 5 -> DEFAULT_INSTANCE;
         default -> null;
      };
   }
}
