/*
 * Holds eleven text fields for one record plus display flags, a drawable and buffers, all public.
 * The single constructor copies each argument into its same-named field, keeping values as strings
 * and storing nulls as given.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListCapres {
    public String nama_anggota, clientid, centerid, nohp,pendapatanbersih,
            kemampuanbayar,clientname, groupid,id_pengajuan,par,sts;
    public boolean section = false;
    public boolean isExpanded = false;
    public boolean isHeader = false;
    public Drawable imageDrw;
    public StringBuffer bufdks, bufdms;
    public Integer tota;

    /**
     * nama_anggota and clientname are separate arguments and separate fields, so a caller must
     * pass both; the assignment order inside has no effect. imageDrw, bufdks, bufdms and tota
     * remain null after construction.
     */
    public ListCapres(String nama_anggota, String clientid, String centerid, String nohp, String pendapatanbersih,
                      String kemampuanbayar, String clientname, String groupid, String id_pengajuan, String par, String sts) {
        this.nama_anggota = nama_anggota;
        this.clientid = clientid;
        this.clientname = clientname;
        this.groupid = groupid;
        this.centerid = centerid;
        this.nohp = nohp;
        this.pendapatanbersih = pendapatanbersih;
        this.kemampuanbayar=kemampuanbayar;
        this.id_pengajuan = id_pengajuan;
        this.par = par;
        this.sts = sts;
    }
}
