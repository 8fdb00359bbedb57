/*
 * Routes checkbox or switch toggles on an agt screen to one of twenty-three static agt handlers,
 * chosen by the kind code fixed at construction. Every handler receives the same screen and
 * ContentValues instance. Listeners built with one shared ContentValues therefore all hand that
 * one object to their handlers. The listener keeps no state of its own beyond its three final
 * fields.
 */
package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final agt screen;
    /**
     * This is passed unchanged to every handler call, and this class never reads, copies or
     * replaces it.
     */
    public final ContentValues values;
    /**
     * Selects the handler in onCheckedChanged. Each value from 0 to 21 maps to its own handler,
     * and any other value, including negatives and 22 or above, falls to
     * onBermasalahDiAngsuranChecked.
     */
    public final int kind;

    public CheckedChangeListener(agt screen, ContentValues values, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.values = values;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // For example, kind 15 calls onMovedAddressToggled, while kind 22 or 99 reaches the
        // default branch. Renumbering a case changes which handler every existing listener with
        // that number calls, so callers passing a number depend on this exact table.
        switch (this.kind) {
            case 0:
                agt.onDeceasedToggled(screen, values, button, checked);
                return;
            case 1:
                agt.onSakitChecked(screen, values, button, checked);
                return;
            case 2:
                agt.onBankrutChecked(screen, values, button, checked);
                return;
            case 3:
                agt.onTidakButuhChecked(screen, values, button, checked);
                return;
            case 4:
                agt.onDissatisfiedRulesToggled(screen, values, button, checked);
                return;
            case 5:
                agt.onRugiChecked(screen, values, button, checked);
                return;
            case 6:
                agt.onDissatisfiedProductToggled(screen, values, button, checked);
                return;
            case 7:
                agt.onPinjamanLebihBesarChecked(screen, values, button, checked);
                return;
            case 8:
                agt.onTidakSenangPelayananChecked(screen, values, button, checked);
                return;
            case 9:
                agt.onMintaKeluarChecked(screen, values, button, checked);
                return;
            case 10:
                agt.onBubarChecked(screen, values, button, checked);
                return;
            case 11:
                agt.onKonflikAnggotaChecked(screen, values, button, checked);
                return;
            case 12:
                agt.onKonflikKetuaChecked(screen, values, button, checked);
                return;
            case 13:
                agt.onTidakNyamanChecked(screen, values, button, checked);
                return;
            case 14:
                agt.onTidakHadirChecked(screen, values, button, checked);
                return;
            case 15:
                agt.onMovedAddressToggled(screen, values, button, checked);
                return;
            case 16:
                agt.onButuhUangChecked(screen, values, button, checked);
                return;
            case 17:
                agt.onTkwChecked(screen, values, button, checked);
                return;
            case 18:
                agt.onLembagaLainChecked(screen, values, button, checked);
                return;
            case 19:
                agt.onMasalahKehadiranChecked(screen, values, button, checked);
                return;
            case 20:
                agt.onTidakIzinSuamiChecked(screen, values, button, checked);
                return;
            case 21:
                agt.onKaburChecked(screen, values, button, checked);
                return;
            // An out-of-range kind is never rejected here; it is silently treated as the
            // onBermasalahDiAngsuranChecked case.
            default:
                agt.onBermasalahDiAngsuranChecked(screen, values, button, checked);
        }
    }
}
