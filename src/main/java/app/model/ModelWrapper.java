/*
 * Extends zbtz, and each constructor hands exactly one message's default instance to the zbtz
 * constructor. DetectorConfig, LanguageHint, ScriptOptions and NameOptions create it from their
 * zbb op 5 case, each through its own overload.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtz;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

// Builder shared by several messages; the constructor's parameters only select the default instance it starts from.
public final class ModelWrapper extends zbtz implements zbvn {
   public ModelWrapper() {
      super(ModelInfo.getDefaultInstance());
   }

   /**
    * kind 1 selects NameOptions, which is how NameOptions calls it; any other value, such as 0,
    * selects ModelConfig.
    */
   public ModelWrapper(int kind) {
      super(kind != 1 ? ModelConfig.getDefaultInstance() : NameOptions.getDefaultInstance());
   }

   /**
    * kind 7 selects NetworkMessage and every other value EventMessage; number is ignored.
    */
   public ModelWrapper(int kind, int number) {
      super(kind != 7 ? EventMessage.getDefaultInstance() : NetworkMessage.getDefaultInstance());
   }

   /**
    * An uncast null never reaches this overload, because every other single reference-type
    * constructor is more specific than Object; callers must cast to Object.
    */
   public ModelWrapper(Object obj) {
      super(PayloadMessage.getDefaultInstance());
   }

   public ModelWrapper(DetectorConfigTag tag) {
      super(DetectorConfig.getDefaultInstance());
   }

   public ModelWrapper(SettingsTag tag) {
      super(SettingsMessage.getDefaultInstance());
   }

   public ModelWrapper(BaseOptions tag) {
      super(BaseMessage.getDefaultInstance());
   }

   public ModelWrapper(RuleTag tag) {
      super(RuleMessage.getDefaultInstance());
   }

   public ModelWrapper(LanguageHintTag tag) {
      super(LanguageHint.getDefaultInstance());
   }

   public ModelWrapper(BlockTag tag) {
      super(BlockMessage.getDefaultInstance());
   }

   public ModelWrapper(ScriptOptionsTag tag) {
      super(ScriptOptions.getDefaultInstance());
   }

   public ModelWrapper(DetailTag tag) {
      super(DetailMessage.getDefaultInstance());
   }

   public ModelWrapper(KeyTag tag) {
      super(KeyMessage.getDefaultInstance());
   }
}
