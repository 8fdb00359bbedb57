/*
 * Holds seven text fields for one row plus flags, a drawable and buffers. The full constructor
 * copies each argument, and the second builds a section entry whose label sits in officername.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListOfficer {
    public String officer, officercode, joindate, nohp, noktp, officername, udah;
    public boolean section = false;
    public boolean isExpanded = false;
    public boolean isHeader = false;
    public Drawable imageDrw;
    public StringBuffer bufdks, bufdms;
    public Integer tota;

    public ListOfficer(String officer, String officercode, String joindate, String nohp, String noktp, String officername, String udah){
        this.officer = officer;
        this.officercode = officercode;
        this.joindate = joindate;
        this.nohp = nohp;
        this.noktp = noktp;
        this.officername = officername;
        this.udah = udah;
    }

    /**
     * Only officername is set, so officer, officercode, joindate, nohp, noktp and udah stay null
     * for section entries.
     */
    public ListOfficer(String officername, boolean section) {
        this.officername = officername;
        this.section = section;
    }
}
