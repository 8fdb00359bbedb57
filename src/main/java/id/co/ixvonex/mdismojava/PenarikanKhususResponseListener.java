package id.co.ixvonex.mdismojava;

public final class PenarikanKhususResponseListener implements k2.s_2 {
    public final int type;
    public final penarikan_khusus target;

    public PenarikanKhususResponseListener(penarikan_khusus penarikanKhusus, int type) {
        this.type = type;
        this.target = penarikanKhusus;
    }

    public final void onResponse(Object object) {
        int type = this.type;
        penarikan_khusus penarikanKhusus2 = this.target;
        // type 0 goes to handleResponse and any other value to handleSecondResponse. A non-String
        // response throws ClassCastException.
        switch (type) {
            default:
                penarikan_khusus.handleSecondResponse(penarikanKhusus2, (String) object);
                return;
            case 0:
                penarikan_khusus.handleResponse(penarikanKhusus2, (String) object);
                return;
        }
    }
}
