/*
 * Defines a zbuf message holding a repeated field, with TimingInfo named in its field description;
 * ResultItem's field description in turn names this class. One default instance goes to zbuf.zbD
 * at class load, and zbb serves numbered requests.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbun;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class TimingList extends zbuf implements zbvn {
   private static final TimingList DEFAULT_INSTANCE = new TimingList();
   private zbun items = zbuf.zby();

   static {
      zbuf.zbD(TimingList.class, DEFAULT_INSTANCE);
   }

   public static TimingList getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   // Generated-message dispatch: op 1 = initialized flag, 3 = message info, 4 = new instance, 5 = new builder, 6 = default instance.
   @Override
   public final Object zbb(int op, Object arg, Object extra) {
      return switch (op - 1) {
         case 0 -> (byte)1;
         case 1 -> null;
         case 2 -> zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", TimingInfo.class});
         case 3 -> new TimingList();
         // 20 maps to TimingList's default in ProtoWrapper; the (Object) cast keeps the (int,
         // AmountFormat) overload out.
         case 4 -> new ProtoWrapper(20, (Object) null);
         case 5 -> DEFAULT_INSTANCE;
         default -> null;
      };
   }
}
