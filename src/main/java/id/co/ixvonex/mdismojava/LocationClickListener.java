/*
 * Lets one listener class serve several buttons on a cek_lokasi_center screen. The kind chosen at
 * construction decides which instance method gets the click, and the clicked View is passed
 * through unchanged.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

/**
 * Listener klik untuk {@link cek_lokasi_center}; {@code kind} memilih
 * handler yang dipanggil.
 */
public final class LocationClickListener implements View.OnClickListener {

    public final int kind;
    public final cek_lokasi_center locationCenter;

    public LocationClickListener(cek_lokasi_center locationCenter, int kind) {
        this.kind = kind;
        this.locationCenter = locationCenter;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0 to 2 are matched explicitly; any other value, not only 3, calls onUpdateClick.
        switch (kind) {
            case 0: locationCenter.onFotoClick(v); break;
            case 1: locationCenter.onCloseClick(v); break;
            case 2: locationCenter.onOpenMapClick(v); break;
            default: locationCenter.onUpdateClick(v); break;
        }
    }
}
