/*
 * Holds one row of text values plus flags, a drawable and buffers; the constructor fills five of
 * the eleven strings.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListCenterAll {
    public String nama_center, jml_agt, center, date,pemasukan_total,pengeluaran_total, total, cabang, totc, latitude,longitude;
    public boolean section = false;
    public boolean isHeader = false;
    public Drawable imageDrw;
    public StringBuffer bufdks, bufdms;
    public Integer tota;

    /**
     * date, pemasukan_total, pengeluaran_total, total, cabang and totc are left null here.
     * latitude and longitude stay strings, so a caller needing coordinates must parse them.
     */
    public ListCenterAll(String nama_center, String jml_agt, String center,String latitude,String longitude){

        this.nama_center = nama_center;
        this.jml_agt = jml_agt;
        this.center = center;
        this.latitude = latitude;
        this.longitude=longitude;
    }
}
