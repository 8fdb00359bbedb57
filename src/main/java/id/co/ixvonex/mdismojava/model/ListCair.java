/*
 * Holds one entry of six text fields plus an image id, a drawable and two flags. The six-argument
 * constructor fills the data, and the two-argument one builds a section entry whose only label is
 * nama_cair.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListCair {
    public int image;
    public String date, nama_cair, total_cair, ket, nama_agt, phone, status_cair;
    public Drawable imageDrw;
    public boolean section = false;
    /**
     * folder starts true and no constructor changes it, unlike section, which starts false.
     */
    public boolean folder = true;

    /**
     * Leaves all strings and imageDrw null, image at 0 and both flags at their defaults.
     */
    public ListCair(){}

    /**
     * date and image are not among the arguments, so they stay null and 0.
     */
    public ListCair(String nama_cair, String total_cair, String status_cair, String ket, String nama_agt, String phone){
        this.nama_cair = nama_cair;
        this.total_cair = total_cair;
        this.status_cair = status_cair;
        this.ket = ket;
        this.nama_agt = nama_agt;
        this.phone = phone;
    }

    public ListCair(String nama_cair, boolean section) {
        this.nama_cair = nama_cair;
        this.section = section;
    }
}
