/*
 * Runnable that calls one of two static ppi_dinamis methods on the owner: kind 0 runs
 * runScheduledTask and any other value runs runQueuedTask.
 */
package id.co.ixvonex.mdismojava;

/**
 * Runnable untuk ppi_dinamis; kind memilih handler yang dijalankan.
 */
public final class PpiDinamisRunnable implements java.lang.Runnable {
    public final int kind;
    public final ppi_dinamis owner;

    public PpiDinamisRunnable(ppi_dinamis delegate, int kind) {
        this.kind = kind;
        this.owner = delegate;
    }

    @Override public void run() {
        switch (kind) {
            case 0: ppi_dinamis.runScheduledTask(owner); break;
            default: ppi_dinamis.runQueuedTask(owner); break;
        }
    }
}
