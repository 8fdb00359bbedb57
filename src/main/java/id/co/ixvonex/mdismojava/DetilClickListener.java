/*
 * Routes a click to one of three detil_center handlers by type code, passing the activity, the
 * JSON data captured at construction and the clicked view.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;

import org.json.JSONObject;

public final class DetilClickListener implements View.OnClickListener {
    public final int type;
    public final detil_center activity;
    public final JSONObject data;

    public DetilClickListener(detil_center activity, JSONObject data, int type) { this.type=type; this.activity=activity; this.data=data; }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                detil_center.lihatFotoKartu(activity,data,v);
                break;
            case 1:
                detil_center.lihatFoto(activity,data,v);
                break;
            // Every type other than 0 and 1 opens bukaLokasiDiPeta, not only type 2.
            default:
                detil_center.bukaLokasiDiPeta(activity,data,v);
                break;
        }
    }
}
