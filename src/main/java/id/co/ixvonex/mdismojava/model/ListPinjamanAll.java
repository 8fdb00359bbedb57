/*
 * Holds one loan row of text fields with an Integer, an image id, a drawable and two flags. The
 * fourteen-argument constructor fills the loan details, and the two-argument one builds a section
 * entry labelled by jenis_pinjaman.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListPinjamanAll {
    public int image;
    public String date, loanno, loandate, termdate, productid, productname, rate, period, loanamount, rental, disbdate, purposename, status,pinjke,jmlmg,pokok,jenis_pinjaman;
    public Drawable imageDrw;
    public Integer cicilan;
    public boolean section = false;
    public boolean folder = true;

    /**
     * date, pokok, jenis_pinjaman and cicilan are not set here and stay null, and image stays 0.
     * rate, period and loanamount are kept as the given strings.
     */
    public ListPinjamanAll(String loanno,String loandate,String termdate,String productid,
                           String productname, String rate,String period,String loanamount,String rental,String disbdate,String purposename,String status,String pinjke,String jmlmg){

        this.loanno = loanno;
        this.loandate = loandate;
        this.termdate = termdate;
        this.productid = productid;
        this.productname = productname;
        this.rate = rate;
        this.period=period;
        this.loanamount=loanamount;
        this.rental=rental;
        this.disbdate=disbdate;
        this.purposename=purposename;
        this.status=status;
        this.pinjke=pinjke;
        this.jmlmg=jmlmg;

    }

    /**
     * The section entry leaves loanno and every other loan detail null.
     */
    public ListPinjamanAll(String jenis_pinjaman, boolean section) {
        this.jenis_pinjaman = jenis_pinjaman;
        this.section = section;
    }
}
