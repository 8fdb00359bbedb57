/*
 * Holds one record of twenty-four text fields plus display flags, a drawable and buffers. The
 * constructor takes twenty of them; the other four must be assigned directly after construction.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListMonitoring {
    /**
     * pinjke and pinjamanke are separate fields. The constructor fills only pinjke, so pinjamanke
     * reads null unless assigned later.
     */
    public String id, tgl, clientid, centerid, clientname, nama_anggota, loanno, status_monitoring, disbdate, productname, rate, period, loanamount, purposename, groupid, par, pinjke, tgl_aju,nilaitopup,jenistopup,sts,tgloke,jenispinjaman,pinjamanke;
    public boolean section = false;
    public boolean isExpanded = false;
    public boolean isHeader = false;
    public Drawable imageDrw;
    public StringBuffer bufdks, bufdms;
    public Integer tota;

    /**
     * clientname, tgl_aju, jenispinjaman and pinjamanke are not parameters and stay null, as do
     * imageDrw, bufdks, bufdms and tota.
     */
    public ListMonitoring(String id, String tgl, String clientid, String centerid, String nama_anggota, String loanno, String status_monitoring, String disbdate, String productname, String rate, String period, String loanamount, String purposename, String groupid, String par, String pinjke, String nilaitopup, String jenistopup,String sts,String tgloke){
        this.id = id;
        this.tgl = tgl;
        this.clientid = clientid;
        this.centerid = centerid;
        this.nama_anggota = nama_anggota;
        this.loanno = loanno;
        this.status_monitoring = status_monitoring;
        this.disbdate = disbdate;
        this.productname = productname;
        this.rate = rate;
        this.period = period;
        this.loanamount = loanamount;
        this.purposename = purposename;
        this.groupid = groupid;
        this.par = par;
        this.pinjke = pinjke;
        this.nilaitopup=nilaitopup;
        this.jenistopup=jenistopup;
        this.sts = sts;
        this.tgloke = tgloke;
    }
}
