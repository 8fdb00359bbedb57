/*
 * Holds one row of text and Integer counters with two flags. One constructor fills the data, one
 * builds a section entry labelled by nama_center, and a no-argument one leaves everything at
 * defaults.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListCenterUpload {
    public String nomor_center, nama_center, total, upload, totc, date, boleupload, center, cabang;
    /**
     * These are boxed Integer fields and can be null; unboxing a null one into an int throws
     * NullPointerException.
     */
    public Integer drom,tomp,tosim,dnr,drok,tomsimwdkel,cair,total_all;
    public boolean section = false;
    public boolean folder = true;
    public Drawable imageDrw;
    public Integer tota;

    /**
     * Leaves all strings and Integers null, section false and folder true.
     */
    public ListCenterUpload() {

    }

    /**
     * Takes five strings, eight Integers and boleupload last. date, center, cabang and tota are
     * not set here and stay null.
     */
    public ListCenterUpload(String nomor_center, String nama_center, String total, String upload, String totc,
                            Integer drom, Integer tomp,Integer tosim,Integer dnr,Integer drok, Integer tomsimwdkel,
                            Integer cair, Integer total_all, String boleupload){
        this.nomor_center = nomor_center;
        this.nama_center = nama_center;
        this.total = total;
        this.upload = upload;
        this.totc = totc;
        this.drom = drom;
        this.tomp = tomp;
        this.tosim = tosim;
        this.dnr = dnr;
        this.drok = drok;
        this.tomsimwdkel = tomsimwdkel;
        this.cair = cair;
        this.total_all = total_all;
        this.boleupload = boleupload;
    }


    public ListCenterUpload(String nama_center, boolean section) {
        this.nama_center = nama_center;
        this.section = section;
    }
}
