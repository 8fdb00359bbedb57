/*
 * Routes list item clicks to agt_detil, with one class serving many lists. The handlerIndex given
 * at construction picks which agt_detil method receives a click. Each handler gets the
 * AdapterView, view, position and id unchanged, so it acts as if it were the listener itself.
 * Indexes 0 to 25 each map to their own method, and every other value, including 26 and
 * negatives, falls to onEditOtherLoanSelected.
 */
package id.co.ixvonex.mdismojava;

import android.view.View;
import android.widget.AdapterView;

public final class TujuanItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Fixed for the listener's lifetime; a value with no matching case raises no error but goes to
     * the default handler.
     */
    public final int handlerIndex;
    /**
     * The agt_detil instance whose handler receives every click.
     */
    public final agt_detil activity;

    public TujuanItemClickListener(agt_detil activity, int handlerIndex) {
        this.handlerIndex = handlerIndex;
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Each case returns right after its call, so exactly one handler runs per click.
        switch (handlerIndex) {
            case 0:
                activity.onPaymentMethodSelected(adapterView, view, position, id);
                return;
            case 1:
                activity.onProductItemClick(adapterView, view, position, id);
                return;
            case 2:
                activity.onJangkaWaktuPensiunItemClick(adapterView, view, position, id);
                return;
            case 3:
                activity.saveMenunggak(adapterView, view, position, id);
                return;
            case 4:
                activity.saveTanggungRenteng(adapterView, view, position, id);
                return;
            case 5:
                activity.saveDinding(adapterView, view, position, id);
                return;
            case 6:
                activity.saveAtap(adapterView, view, position, id);
                return;
            case 7:
                activity.saveLantai(adapterView, view, position, id);
                return;
            case 8:
                activity.saveKondisiAsetNonPro(adapterView, view, position, id);
                return;
            case 9:
                activity.saveAdaLembaga(adapterView, view, position, id);
                return;
            case 10:
                activity.selectJenisPinjaman(adapterView, view, position, id);
                return;
            case 11:
                activity.selectJenisPinjamanPeriod(adapterView, view, position, id);
                return;
            case 12:
                activity.selectTujuanPinjaman(adapterView, view, position, id);
                return;
            case 13:
                activity.onJangkaWaktuItemClick(adapterView, view, position, id);
                return;
            case 14:
                activity.onPurposeSelected(adapterView, view, position, id);
                return;
            case 15:
                activity.saveMonitoringJawaban(adapterView, view, position, id);
                return;
            case 16:
                activity.updateGracePeriod(adapterView, view, position, id);
                return;
            case 17:
                activity.updateGracePeriodAlt1(adapterView, view, position, id);
                return;
            case 18:
                activity.updateGracePeriodAlt2(adapterView, view, position, id);
                return;
            case 19:
                activity.updateGracePeriodAlt3(adapterView, view, position, id);
                return;
            case 20:
                activity.updateGracePeriodAlt4(adapterView, view, position, id);
                return;
            case 21:
                activity.updateGracePeriodAlt5(adapterView, view, position, id);
                return;
            case 22:
                activity.updateGracePeriodAlt6(adapterView, view, position, id);
                return;
            case 23:
                activity.updateGracePeriodAlt7(adapterView, view, position, id);
                return;
            case 24:
                activity.updateGracePeriodAlt8(adapterView, view, position, id);
                return;
            case 25:
                activity.onEditProductSelected(adapterView, view, position, id);
                return;
            // Catches 26 and any value outside 0 to 25, so an unmatched index still runs this
            // handler rather than doing nothing.
            default:
                activity.onEditOtherLoanSelected(adapterView, view, position, id);
                return;
        }
    }
}
