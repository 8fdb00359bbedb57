/*
 * Holds seven text fields for one row plus flags, a drawable and buffers; the full constructor
 * fills all seven strings.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListMutasiSimpanan {
    public String akuno, thc, tgltrx, tglinput, jumlah, jenis, total;
    public boolean section = false;
    public boolean isExpanded = false;
    public boolean isHeader = false;
    public Drawable imageDrw;
    public StringBuffer bufdks, bufdms;
    public Integer tota;

    public ListMutasiSimpanan(String akuno, String thc, String tgltrx, String tglinput, String jumlah, String jenis, String total){
        this.akuno = akuno;
        this.thc = thc;
        this.tgltrx = tgltrx;
        this.tglinput = tglinput;
        this.jumlah = jumlah;
        this.jenis = jenis;
        this.total = total;
    }

    /**
     * Stores akuno as the only text, so a section entry has thc, tgltrx, tglinput, jumlah, jenis
     * and total null.
     */
    public ListMutasiSimpanan(String akuno, boolean section) {
        this.akuno = akuno;
        this.section = section;
    }
}
