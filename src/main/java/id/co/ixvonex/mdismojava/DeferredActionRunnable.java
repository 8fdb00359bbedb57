/*
 * Runs one of three deferred actions when executed: kinds 0 and 1 call ppi_dinamis handlers, and
 * any other kind calls DownloadUpdateActivity.onDownloadFinished.
 */
package id.co.ixvonex.mdismojava;

import androidx.appcompat.app.AppCompatActivity;

public final class DeferredActionRunnable implements Runnable {

    public final int kind;
    public final AppCompatActivity owner;

    public DeferredActionRunnable(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        // The owner is cast per branch, so it must be a ppi_dinamis for kinds 0 and 1 and a
        // DownloadUpdateActivity otherwise.
        switch (kind) {
            case 0:
                ppi_dinamis.runDeferredAction((ppi_dinamis) owner);
                break;
            case 1:
                ppi_dinamis.runDeferredFollowUp((ppi_dinamis) owner);
                break;
            default:
                DownloadUpdateActivity.onDownloadFinished((DownloadUpdateActivity) owner);
                break;
        }
    }
}
