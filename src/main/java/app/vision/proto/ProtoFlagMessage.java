/*
 * Message class with no fields of its own, built like ProtoEmptyMessage. One default instance is
 * registered through zzeh.zzV at class load, and zzg maps int codes to it, a new instance, a
 * builder or the zzS result.
 */
package app.vision.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ProtoFlagMessage extends zzeh implements zzfn {
    private static final ProtoFlagMessage DEFAULT_INSTANCE;

    static {

        ProtoFlagMessage protoFlagMessage = new ProtoFlagMessage();
        DEFAULT_INSTANCE = protoFlagMessage;
        zzeh.zzV(ProtoFlagMessage.class, protoFlagMessage);
    }

    public ProtoFlagMessage() {
    }

    public static ProtoFlagMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zzg(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                return zzeh.zzS(DEFAULT_INSTANCE, "", null);
            case 4:
                return new ProtoFlagMessage();
            case 5:
                // The BuilderSelector cast decides which MessageBuilder constructor runs, so
                // changing the cast changes the overload this message uses.
                return new MessageBuilder((BuilderSelector) null);
            case 6:
                return DEFAULT_INSTANCE;
            // Codes 0, 2 and 7 or higher fall through to null.
            default:
                return null;
        }
    }
}
