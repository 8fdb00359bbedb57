/*
 * Builder for VersionInfo; setVersion writes through VersionInfo.setKindValue.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtz;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class VersionBuilder extends zbtz implements zbvn {
   public VersionBuilder() {
      super(VersionInfo.getDefaultInstance());
   }

   public final void setVersion(int kind) {
      // zbn runs before zba is cast to VersionInfo and written; setVersion(3) stores 2.
      this.zbn();
      VersionInfo.setKindValue((VersionInfo)this.zba, kind);
   }
}
