/*
 * Holds one row of a list with account, product and balance text, or a section header whose title
 * is stored in accno; date and the image fields are set by callers.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListSimpananKeluar {
    public String client,prodid,date,prodname,balance,accno,bisaambil;

    public Drawable imageDrw;
    public int image;
    public boolean section = false,folder = true;

    public ListSimpananKeluar() {
    }

    public ListSimpananKeluar(String client, String accno, String prodid, String prodname, String balance, String bisaambil) {
        this.client = client;
        this.accno = accno;
        this.prodid = prodid;
        this.prodname = prodname;
        this.balance = balance;
        this.bisaambil = bisaambil;
    }

    //constructor section title
    public ListSimpananKeluar(String sectionTitle, boolean section) {
        // The header title reuses accno, so a header has null client, product and balance fields.
        this.accno = sectionTitle;
        this.section = section;
    }
}
