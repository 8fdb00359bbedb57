/*
 * Runs one deferred UI step on a target object chosen by type code, casting the target to the
 * class that step needs.
 */
package id.co.ixvonex.mdismojava;

import android.widget.TextView;

public final class UiTask implements Runnable {
    public final int type;
    public final Object target;

    public UiTask(Object target,int t) { this.type=t; this.target=target; }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                CenterLocationCallback.showLocationFetchFailure((CenterLocationCallback)target);
                break;
            case 1:
                DownloadUpdateActivity.finishDownload((DownloadUpdateActivity)target);
                break;
            // Any type other than 0 and 1 treats the target as a TextView.
            default:
                detil_center.aktifkanTombol((TextView)target);
                break;
        }
    }
}
