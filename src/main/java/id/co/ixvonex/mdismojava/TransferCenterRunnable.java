/*
 * Carries a response text to CenterLocationCallback for later running. Type 0 calls
 * showCenterMapFromResponse, and any other type calls showCenterMapFallback with the same text.
 */
package id.co.ixvonex.mdismojava;

public final class TransferCenterRunnable implements Runnable {
    public final int type;
    public final CenterLocationCallback callback;
    public final String text;

    public TransferCenterRunnable(CenterLocationCallback callback, String text, int t) { this.type=t; this.callback=callback; this.text=text; }

    @Override
    public final void run() {
        if (type == 0) {
            callback.showCenterMapFromResponse(text);
        } else {
            callback.showCenterMapFallback(text);
        }
    }
}
