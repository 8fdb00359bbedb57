/*
 * Implements zbuj with a single range check on an int; VersionInfo's field description carries its
 * shared INSTANCE.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuj;

public final class EnumVerifier implements zbuj {
   public static final EnumVerifier INSTANCE = new EnumVerifier();

   // Accepts the raw values 0 to 4.
   @Override
   public final boolean zba(int kind) {
      // Maps 0..4 to 1..5 and anything else to 0, so kind 3 gives 4 and true, while 7 or -1 give 0
      // and false.
      int value;
      if (kind != 0) {
         if (kind != 1) {
            if (kind != 2) {
               if (kind != 3) {
                  value = kind != 4 ? 0 : 5;
               } else {
                  value = 4;
               }
            } else {
               value = 3;
            }
         } else {
            value = 2;
         }
      } else {
         value = 1;
      }

      return value != 0;
   }
}
