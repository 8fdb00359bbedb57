/*
 * Packs the arguments of one later call so it can run as a Runnable, and the constructor used
 * decides which call runs. The first constructor sets type 1 and targets
 * detil_center.hapusBarisKomentar. The second sets type 0 and targets
 * CenterLocationCallback.openCenterLocationDetail.
 */
package id.co.ixvonex.mdismojava;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import org.json.JSONObject;

public final class DeferredTask implements Runnable {
    public final int type;
    public final Object owner;
    /**
     * Fields are reused per type. For type 1, first holds the JSON data, second the string array,
     * third the layout and fourth the label. For type 0, all four hold strings.
     */
    public final Object first;
    public final Serializable second;
    public final String text;
    public final Object third;
    public final Object fourth;

    public DeferredTask(LinearLayout container, TextView label, detil_center activity, String text, JSONObject data, String[] values) { this.type=1; this.owner=activity; this.first=data; this.second=values; this.text=text; this.third=container; this.fourth=label; }
    public DeferredTask(CenterLocationCallback callback,String text,String first,String second,String third,String fourth) { this.type=0; this.owner=callback; this.text=text; this.first=first; this.second=second; this.third=third; this.fourth=fourth; }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                CenterLocationCallback.openCenterLocationDetail((CenterLocationCallback)owner, text, (String)first, (String)second, (String)third, (String)fourth);
                break;
            // Any type other than 0 lands here, and the casts match only the field layout that the
            // type 1 constructor sets.
            default:
                detil_center.hapusBarisKomentar((LinearLayout)third, (TextView)fourth, (detil_center)owner, text, (JSONObject)first, (String[])second);
                break;
        }
    }
}
