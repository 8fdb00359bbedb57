/*
 * Extends zbtz, and several message types reach it from their zbb op 5 case. Int parameters route
 * among defaults: ResultItem, TimingInfo, TimingList and ResultList all use the (int, Object) form
 * with 18, 19, 20 and 17, and ModelList passes 5 to the two-int form. Other messages reach their
 * own overload through a typed null.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtz;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;
import id.co.ixvonex.mdismojava.AmountFormat;

// Builder shared by several messages; the constructor's parameters only select the default instance it starts from.
public final class ProtoWrapper extends zbtz implements zbvn {
   public ProtoWrapper() {
      super(Container.getDefaultInstance());
   }

   /**
    * arg is ignored; ThresholdOptions passes 0.
    */
   public ProtoWrapper(int arg) {
      super(ThresholdOptions.getDefaultInstance());
   }

   /**
    * kind 5 gives ModelList, 6 gives ModelEntry, anything else ModelSummary; variant is ignored.
    */
   public ProtoWrapper(int kind, int variant) {
      super(kind != 5
         ? (kind != 6 ? ModelSummary.getDefaultInstance() : ModelEntry.getDefaultInstance())
         : ModelList.getDefaultInstance());
   }

   /**
    * kind 26 gives AlternateFormatSettings, anything else FormatSettings; item is ignored.
    */
   public ProtoWrapper(int kind, AmountFormat item) {
      super(kind != 26 ? FormatSettings.getDefaultInstance() : AlternateFormatSettings.getDefaultInstance());
   }

   /**
    * Checked in the order 18, 19, 20, so ResultList's 17 falls through to the last branch. Given
    * an uncast null second argument, Java would choose the more specific (int, AmountFormat)
    * constructor instead, so callers cast to Object.
    */
   public ProtoWrapper(int kind, Object obj) {
      super(kind == 18
         ? ResultItem.getDefaultInstance()
         : kind == 19
            ? TimingInfo.getDefaultInstance()
            : kind == 20
               ? TimingList.getDefaultInstance()
               : ResultList.getDefaultInstance());
   }

   public ProtoWrapper(AmountFormat value) {
      super(FormatDetails.getDefaultInstance());
   }

   /**
    * Reached only with an argument cast to Object, since every other single reference-type
    * constructor is more specific.
    */
   public ProtoWrapper(Object obj) {
      super(NumberedItem.getDefaultInstance());
   }

   public ProtoWrapper(ScoreTag tag) {
      super(ScoreMessage.getDefaultInstance());
   }

   public ProtoWrapper(FlagOptionsTag tag) {
      super(FlagOptions.getDefaultInstance());
   }

   public ProtoWrapper(BoolOptionsTag tag) {
      super(BoolOptions.getDefaultInstance());
   }

   public ProtoWrapper(ChoiceTag tag) {
      super(ChoiceMessage.getDefaultInstance());
   }

   public ProtoWrapper(StyleTag tag) {
      super(StyleMessage.getDefaultInstance());
   }

   public ProtoWrapper(TextItemTag tag) {
      super(TextItemMessage.getDefaultInstance());
   }

   public ProtoWrapper(StatusTag tag) {
      super(StatusMessage.getDefaultInstance());
   }

   public ProtoWrapper(RegionTag tag) {
      super(RegionMessage.getDefaultInstance());
   }

   public ProtoWrapper(AreaTag tag) {
      super(AreaMessage.getDefaultInstance());
   }

   public ProtoWrapper(ImageTag tag) {
      super(ImageMessage.getDefaultInstance());
   }

   public ProtoWrapper(LayoutTag tag) {
      super(LayoutMessage.getDefaultInstance());
   }

   public ProtoWrapper(ImageIndexTag tag) {
      super(ImageIndexMessage.getDefaultInstance());
   }

   public ProtoWrapper(HeaderTag tag) {
      super(HeaderMessage.getDefaultInstance());
   }

   public ProtoWrapper(FooterTag tag) {
      super(FooterMessage.getDefaultInstance());
   }

   public ProtoWrapper(GroupTag tag) {
      super(GroupMessage.getDefaultInstance());
   }

   public ProtoWrapper(LimitTag tag) {
      super(LimitMessage.getDefaultInstance());
   }

   public ProtoWrapper(MarkerTag tag) {
      super(MarkerMessage.getDefaultInstance());
   }
}
