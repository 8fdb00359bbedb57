/*
 * Defines a zbuf message holding a label and a repeated items field, with NumberedItem named in
 * its field description. A shared default instance goes to zbuf.zbD at class load. zbb switches on
 * op - 1, so op 4 lands on case 3 and returns a new Container.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbun;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class Container extends zbuf implements zbvn {
   /**
    * Built before the static block runs, since static initializers execute in textual order, so
    * zbD receives a constructed object.
    */
   private static final Container DEFAULT_INSTANCE = new Container();
   private int bitField0;
   private String label;
   private zbun items;

   static {
      zbuf.zbD(Container.class, DEFAULT_INSTANCE);
   }

   public Container() {
      this.label = "";
      this.items = zbuf.zby();
   }

   public static Container getDefaultInstance() {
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
            new Object[]{"", "", NumberedItem.class, ""}
         );
         case 3 -> new Container();
         // The no-argument ProtoWrapper constructor is the one seeded with Container's default.
         case 4 -> new ProtoWrapper();
         case 5 -> DEFAULT_INSTANCE;
         default -> null;
      };
   }
}
