/*
 * A Runnable that, when run, calls one method on a fixed CekLokasiCallback chosen by type: 0 calls
 * saveMapNow, 1 calls saveMapOnRetry, and any other value calls showFailureToast.
 */
package id.co.ixvonex.mdismojava;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final CekLokasiCallback target;

    public DispatchRunnable(CekLokasiCallback cekLokasiCallback, int type) {
        this.type = type;
        this.target = cekLokasiCallback;
    }

    public final void run() {
        int type = this.type;
        CekLokasiCallback target = this.target;
        switch (type) {
            default:
                target.showFailureToast();
                return;
            case 1:
                target.saveMapOnRetry();
                return;
            case 0:
                target.saveMapNow();
                return;
        }
    }
}
