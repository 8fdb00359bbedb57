/*
 * Holds twelve text fields for one row plus flags, a drawable and buffers. The full constructor
 * copies every argument to its field; the boolean one builds an entry with only section set and
 * all strings null.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListMutasiPinjaman {
    /**
     * nishbah and nisbah_bayar are spelled differently, and the constructor parameters follow
     * those names exactly. Amounts stay strings and readers must parse them.
     */
    public String thc, tgltrx, amount, pokok, nishbah, periode_bayar, tgl_bayar,jml_bayar, pokok_bayar,nisbah_bayar, sisa, periode;
    public boolean section = false;
    public boolean isExpanded = false;
    public boolean isHeader = false;
    public Drawable imageDrw;
    public StringBuffer bufdks, bufdms;
    public Integer tota;

    public ListMutasiPinjaman(String thc, String tgltrx, String amount, String pokok, String nishbah, String periode_bayar, String tgl_bayar, String jml_bayar, String pokok_bayar, String nisbah_bayar, String sisa, String periode){
        this.thc = thc;
        this.tgltrx = tgltrx;
        this.amount = amount;
        this.pokok = pokok;
        this.nishbah = nishbah;
        this.periode_bayar = periode_bayar;
        this.tgl_bayar = tgl_bayar;
        this.jml_bayar = jml_bayar;
        this.pokok_bayar = pokok_bayar;
        this.nisbah_bayar = nisbah_bayar;
        this.sisa = sisa;
        this.periode = periode;
    }

    /**
     * Takes no label, so no text field is set; only the section flag differs from the defaults.
     */
    public ListMutasiPinjaman(boolean section) {
        this.section = section;
    }
}
