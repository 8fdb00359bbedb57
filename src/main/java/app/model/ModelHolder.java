/*
 * Passes ModelHolderData's default instance to zbua when constructed and holds nothing else.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbua;

public final class ModelHolder extends zbua {
   public ModelHolder() {
      super(ModelHolderData.getDefaultInstance());
   }
}
