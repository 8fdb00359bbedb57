/*
 * Mutable holder for one list entry. It is either a section built from a name alone, or a full
 * record whose values are mostly strings, plus two caller-supplied StringBuffers and an Integer.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListCenter {
    public String nama_center;
    public String jam_center;
    public String e_cicilan;
    public String e_simpanan;
    public String drop_dari;
    public String drop_ke;
    public String pemasukan_total;
    public String pengeluaran_total;
    public String total;
    public String cabang;
    public String center;

    public String totc;
    public Integer tota;
    public StringBuffer bufdms;
    public StringBuffer bufdks;

    public String date;
    public Drawable imageDrw;

    public String latit;
    public String longi;

    /**
     * The defaults give a collapsed, non-header folder entry; of the constructors, only the
     * two-argument one changes a flag.
     */
    public boolean section = false;
    public boolean folder = true;
    public boolean isExpanded = false;
    public boolean isHeader = false;
    public boolean isBubar = false;



    public ListCenter() {
    }

    /**
     * Every other field stays null, and the flags keep their defaults.
     */
    public ListCenter(String nama_center, boolean section) {
        this.nama_center = nama_center;
        this.section = section;
    }

    /**
     * Leaves date, imageDrw and the flags untouched. The buffers are kept by reference, so the
     * caller's later appends show up here.
     */
    public ListCenter(String nama_center, String jam_center, String e_cicilan, String e_simpanan, String drop_dari, String drop_ke, String pemasukan_total, String pengeluaran_total, String total, String cabang, String center, String totc, Integer tota, StringBuffer bufdms, StringBuffer bufdks, String latit, String longi) {
        this.nama_center = nama_center;
        this.jam_center = jam_center;
        this.e_cicilan = e_cicilan;
        this.e_simpanan = e_simpanan;
        this.drop_dari = drop_dari;
        this.drop_ke = drop_ke;
        this.pemasukan_total = pemasukan_total;
        this.pengeluaran_total = pengeluaran_total;
        this.total = total;
        this.cabang = cabang;
        this.center = center;

        this.totc = totc;
        this.tota = tota;
        this.bufdms = bufdms;
        this.bufdks = bufdks;
        this.latit = latit;
        this.longi = longi;
    }
}
