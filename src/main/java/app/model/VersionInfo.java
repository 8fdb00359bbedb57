/*
 * Defines a zbuf message with version and kind ints and a label, with EnumVerifier.INSTANCE in its
 * field description. newBuilder returns a VersionBuilder from DEFAULT_INSTANCE.zbq, and
 * VersionBuilder.setVersion writes through setKindValue.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class VersionInfo extends zbuf implements zbvn {
   private static final VersionInfo DEFAULT_INSTANCE = new VersionInfo();
   private int bitField0;
   private int version;
   private String label;
   private int kind;

   static {
      zbuf.zbD(VersionInfo.class, DEFAULT_INSTANCE);
   }

   public VersionInfo() {
      // New instances start with kind 2, not 0; setKindValue never changes kind.
      this.kind = 2;
      this.label = "";
   }

   public static VersionBuilder newBuilder() {
      // The cast succeeds only if zbq returns a VersionBuilder; zbb's op 5 case creates one.
      return (VersionBuilder)DEFAULT_INSTANCE.zbq();
   }

   public static VersionInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static void setKindValue(VersionInfo info, int newKind) {
      // Writes newKind - 1 into version and sets bit 0 of bitField0; for newKind 1, version
      // becomes 0 and bitField0 goes from 0 to 1.
      info.version = newKind - 1;
      info.bitField0 |= 1;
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
            new Object[]{"", "", EnumVerifier.INSTANCE, "", ""}
         );
         case 3 -> new VersionInfo();
         case 4 -> new VersionBuilder();
         case 5 -> DEFAULT_INSTANCE;
         default -> null;
      };
   }
}
