/*
 * Holds one record of twenty-four text fields plus display flags, a drawable and buffers, all
 * public. Its single constructor copies each argument into the same-named field, keeping amounts,
 * dates and statuses as strings. There is no section constructor, so section stays false unless
 * set directly. imageDrw, bufdks, bufdms and tota stay null until assigned.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListPengajuan {
    /**
     * jumlahpinjaman, jkwaktubayar and jkwaktupensiun hold whatever text is passed; nothing here
     * checks or parses them.
     */
    public String nama_anggota, clientid, centerid, nohp,pendapatanbersih,
            kemampuanbayar,clientname, groupid,namapinjaman,tujuanpinjaman,
            jenispinjaman,pinjamanke,jumlahpinjaman,jkwaktubayar,jkwaktupensiun,
            tgl_aju,tgl_ttd,namareal,status_p,id,nik_inputer,nama_inputer,par,setujustafflapang;
    public boolean section = false;
    public boolean isExpanded = false;
    public boolean isHeader = false;
    public Drawable imageDrw;
    public StringBuffer bufdks, bufdms;
    public Integer tota;

    /**
     * A misordered call still compiles because all twenty-four parameters are Strings. The
     * parameter order, not the assignment order inside, decides where each value lands.
     * nama_anggota, clientname and namareal are separate slots.
     */
    public ListPengajuan(String nama_anggota, String clientid, String centerid, String nohp, String pendapatanbersih,
                         String kemampuanbayar, String clientname, String groupid, String namapinjaman, String tujuanpinjaman,
                         String jenispinjaman, String pinjamanke,String jumlahpinjaman, String jkwaktubayar,
                         String jkwaktupensiun, String tgl_aju, String tgl_ttd, String namareal, String status_p,
                         String id, String nik_inputer, String nama_inputer, String par, String setujustafflapang) {
        this.nama_anggota = nama_anggota;
        this.clientid = clientid;
        this.clientname = clientname;
        this.groupid = groupid;
        this.centerid = centerid;
        this.nohp = nohp;
        this.pendapatanbersih = pendapatanbersih;
        this.kemampuanbayar=kemampuanbayar;
        this.namapinjaman=namapinjaman;
        this.tujuanpinjaman=tujuanpinjaman;
        this.jenispinjaman=jenispinjaman;
        this.pinjamanke=pinjamanke;
        this.jumlahpinjaman=jumlahpinjaman;
        this.jkwaktubayar=jkwaktubayar;
        this.jkwaktupensiun=jkwaktupensiun;
        this.tgl_aju=tgl_aju;
        this.tgl_ttd=tgl_ttd;
        this.namareal=namareal;
        this.status_p=status_p;
        this.id=id;
        this.nik_inputer=nik_inputer;
        this.nama_inputer=nama_inputer;
        this.par=par;
        this.setujustafflapang=setujustafflapang;
    }
}
