/*
 * Message class with no fields, holding one shared default instance that is registered through
 * zzeh.zzV at class load. zzg maps an int code to that default, a new instance, a builder or the
 * zzS result.
 */
package app.vision.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ProtoEmptyMessage extends zzeh implements zzfn {
    private static final ProtoEmptyMessage DEFAULT_INSTANCE;

    static {

        ProtoEmptyMessage protoEmptyMessage = new ProtoEmptyMessage();
        DEFAULT_INSTANCE = protoEmptyMessage;
        zzeh.zzV(ProtoEmptyMessage.class, protoEmptyMessage);
    }

    public ProtoEmptyMessage() {
    }

    public static ProtoEmptyMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zzg(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                // Unlike the field-bearing messages, this passes null instead of an object array
                // to zzS.
                return zzeh.zzS(DEFAULT_INSTANCE, "", null);
            case 4:
                return new ProtoEmptyMessage();
            case 5:
                // Casting null to Object selects the Object-parameter MessageBuilder constructor.
                return new MessageBuilder((Object) null);
            case 6:
                return DEFAULT_INSTANCE;
            // Any code other than 1, 3, 4, 5 or 6 returns null.
            default:
                return null;
        }
    }
}
