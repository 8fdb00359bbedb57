/*
 * Message class with a bit field and one Object value slot, whose zzS table names
 * ProtoEmptyMessage, ProtoFlagMessage and ProtoConfigMessage. Like the other messages, it
 * registers one default instance at class load and answers zzg int codes.
 */
package app.vision.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ScanOptionsProto extends zzeh implements zzfn {
    private static final ScanOptionsProto DEFAULT_INSTANCE;
    private int bitField0_;
    /**
     * Typed as Object and left null by default, so code reading it must check the runtime type
     * before casting.
     */
    private Object value_;

    static {

        ScanOptionsProto scanOptionsProto = new ScanOptionsProto();
        DEFAULT_INSTANCE = scanOptionsProto;
        zzeh.zzV(ScanOptionsProto.class, scanOptionsProto);
    }

    public ScanOptionsProto() {
    }

    public static ScanOptionsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zzg(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                // After two strings come the three message classes this type can refer to; their
                // order here is what zzS receives.
                Object[] objects = {
                        "",
                        "",
                        ProtoEmptyMessage.class,
                        ProtoFlagMessage.class,
                        ProtoConfigMessage.class
                };
                return zzeh.zzS(DEFAULT_INSTANCE, "", objects);
            case 4:
                return new ScanOptionsProto();
            case 5:
                // Uses the no-argument MessageBuilder constructor, unlike the typed nulls and the
                // 0 that the other messages pass.
                return new MessageBuilder();
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
