/*
 * Defines a zbuf message with start and end times as longs, and is the element class in
 * TimingList's field description. One default instance goes to zbuf.zbD at class load, and zbb
 * serves numbered requests.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class TimingInfo extends zbuf implements zbvn {
   private static final TimingInfo DEFAULT_INSTANCE = new TimingInfo();
   private int bitField0;
   private long startTime;
   private long endTime;

   static {
      zbuf.zbD(TimingInfo.class, DEFAULT_INSTANCE);
   }

   public static TimingInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   // Generated-message dispatch: op 1 = initialized flag, 3 = message info, 4 = new instance, 5 = new builder, 6 = default instance.
   @Override
   public final Object zbb(int op, Object arg, Object extra) {
      return switch (op - 1) {
         case 0 -> (byte)1;
         case 1 -> null;
         case 2 -> zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
         case 3 -> new TimingInfo();
         // 19 is the value ProtoWrapper's (int, Object) constructor maps to TimingInfo's default.
         case 4 -> new ProtoWrapper(19, (Object) null);
         case 5 -> DEFAULT_INSTANCE;
         default -> null;
      };
   }
}
