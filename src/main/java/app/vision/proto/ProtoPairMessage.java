/*
 * Message class holding two lists of ScanOptionsProto, registering a single default instance
 * through zzeh.zzV at class load. zzg maps int codes to that default, a new instance, a builder or
 * the zzS result built from a table that names ScanOptionsProto twice.
 */
package app.vision.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeo;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ProtoPairMessage extends zzeh implements zzfn {
    private static final ProtoPairMessage DEFAULT_INSTANCE;
    /**
     * The element type ties this message to ScanOptionsProto, which must stay in step with the
     * class entries in the zzS table.
     */
    private zzeo<ScanOptionsProto> firstList_;
    private zzeo<ScanOptionsProto> secondList_;

    static {

        ProtoPairMessage protoPairMessage = new ProtoPairMessage();
        DEFAULT_INSTANCE = protoPairMessage;
        zzeh.zzV(ProtoPairMessage.class, protoPairMessage);
    }

    public ProtoPairMessage() {
        // The constructor sets both lists from zzeh.zzP, so even the default instance has non-null
        // lists.
        this.firstList_ = zzeh.zzP();
        this.secondList_ = zzeh.zzP();
    }

    public static ProtoPairMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zzg(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                // Two pairs of a string followed by ScanOptionsProto.class, one pair for each of
                // the two list fields.
                Object[] objects = {
                        "",
                        ScanOptionsProto.class,
                        "",
                        ScanOptionsProto.class
                };
                return zzeh.zzS(DEFAULT_INSTANCE, "", objects);
            case 4:
                return new ProtoPairMessage();
            case 5:
                // The int literal 0 picks the int-parameter MessageBuilder constructor.
                return new MessageBuilder(0);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
