/*
 * Sends a click to DownloadUpdateActivity's install handler when kind is 0, and to its close
 * handler for every other kind.
 */
package id.co.ixvonex.mdismojava;

public final class DownloadClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final DownloadUpdateActivity activity;

    /**
     * The activity comes first and kind last, and neither is checked.
     */
    public DownloadClickListener(DownloadUpdateActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: DownloadUpdateActivity.onInstallClick((DownloadUpdateActivity) activity, view); return;
            default: DownloadUpdateActivity.onCloseClick((DownloadUpdateActivity) activity, view); return;
        }
    }
}
