/*
 * Message class holding a flag, a format value, a model reference, a mode and a threshold. One
 * shared default instance is registered through zzeh.zzV when the class loads. zzg overrides zzeh
 * and maps an int code to that default, a fresh instance, a builder or the zzS result.
 */
package app.vision.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzhk;

public final class ProtoConfigMessage extends zzeh implements zzfn {
    private static final ProtoConfigMessage DEFAULT_INSTANCE;
    private boolean enabled_;
    /**
     * Defaults differ from Java zero values: format starts at zzdf.zzb, mode at 1 and threshold at
     * 0.75, and the constructor sets enabled_ to true.
     */
    private zzdf format_ = zzdf.zzb;
    private int bitField0_;
    private zzhk model_;
    private int mode_ = 1;
    private float threshold_ = 0.75f;

    static {

        // The instance is built before zzV so that the registered object is never null, and
        // getDefaultInstance returns this same object every time.
        ProtoConfigMessage protoConfigMessage = new ProtoConfigMessage();
        DEFAULT_INSTANCE = protoConfigMessage;
        zzeh.zzV(ProtoConfigMessage.class, protoConfigMessage);
    }

    public ProtoConfigMessage() {
        this.enabled_ = true;
    }

    public static ProtoConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zzg(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                // Six entries, passed unchanged with the default instance to zzS, whose result is
                // what code 3 returns.
                Object[] objects = {
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                };
                return zzeh.zzS(DEFAULT_INSTANCE,
                        "",
                        objects);
            case 4:
                return new ProtoConfigMessage();
            case 5:
                // Casting null to b_2 chooses which MessageBuilder constructor overload runs.
                return new MessageBuilder((com.google.android.gms.internal.mlkit_vision_barcode.b_2) null);
            case 6:
                return DEFAULT_INSTANCE;
            // Codes 0 and 2, codes 7 and above, and negative codes all return null.
            default:
                return null;
        }
    }
}
