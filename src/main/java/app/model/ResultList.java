/*
 * Defines a zbuf message holding one repeated field, with ResultItem named in its field
 * description and the field set inline from zbuf.zby. A shared default instance goes to zbuf.zbD
 * at class load, and zbb serves numbered requests.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbun;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class ResultList extends zbuf implements zbvn {
   private static final ResultList DEFAULT_INSTANCE = new ResultList();
   private zbun items = zbuf.zby();

   static {
      zbuf.zbD(ResultList.class, DEFAULT_INSTANCE);
   }

   public static ResultList getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   // Generated-message dispatch: op 1 = initialized flag, 3 = message info, 4 = new instance, 5 = new builder, 6 = default instance.
   @Override
   public final Object zbb(int op, Object arg, Object extra) {
      return switch (op - 1) {
         case 0 -> (byte)1;
         case 1 -> null;
         case 2 -> zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", ResultItem.class});
         case 3 -> new ResultList();
         // 17 matches none of 18, 19 or 20, so ProtoWrapper falls through to its last branch,
         // ResultList's default.
         case 4 -> new ProtoWrapper(17, (Object) null);
         case 5 -> DEFAULT_INSTANCE;
         default -> null;
      };
   }
}
