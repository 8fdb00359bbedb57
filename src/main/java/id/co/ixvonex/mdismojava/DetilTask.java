/*
 * Runs one of three detil_center actions later, on the activity and JSON data it captured, chosen
 * by type code.
 */
package id.co.ixvonex.mdismojava;

import org.json.JSONObject;

public final class DetilTask implements Runnable {
    public final int type;
    public final detil_center activity;
    public final JSONObject data;

    public DetilTask(detil_center activity, JSONObject data,int type) { this.type=type; this.activity=activity; this.data=data; }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                detil_center.hapusKomentar(activity,data);
                break;
            case 1:
                detil_center.hapusLokasi(activity,data);
                break;
            // Any type other than 0 and 1 runs hapusFoto.
            default:
                detil_center.hapusFoto(activity,data);
                break;
        }
    }
}
