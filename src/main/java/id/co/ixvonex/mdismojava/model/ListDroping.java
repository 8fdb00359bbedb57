/*
 * Holds nine text fields for one row plus a drawable, buffers and three display flags. The only
 * constructor copies every argument into its field; jumlah is assigned out of declaration order,
 * which has no effect. There is no section constructor, so section stays false unless assigned
 * directly.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListDroping {
    public String nik, cabang, tanggal, dari, jml_dr, ke, disburse, loan, jumlah;
    public StringBuffer bufdks, bufdms;
    public Drawable imageDrw;
    public boolean section = false;
    public boolean isExpanded = false;
    public boolean isHeader = false;

    public ListDroping(String nik, String cabang, String tanggal, String dari, String jml_dr, String ke, String disburse, String loan, String jumlah){
        this.nik = nik;
        this.cabang = cabang;
        this.tanggal = tanggal;
        this.dari = dari;
        this.jml_dr = jml_dr;
        this.jumlah = jumlah;
        this.ke = ke;
        this.disburse = disburse;
        this.loan = loan;
    }
}
