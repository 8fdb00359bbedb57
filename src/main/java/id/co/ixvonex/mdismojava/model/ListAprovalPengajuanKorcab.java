/*
 * Holds one record of forty-four text fields plus display flags, a drawable and buffers. Every
 * field is public, so callers read and write them directly. The full constructor copies its
 * forty-four arguments one to one into the same-named fields. The boolean constructor builds an
 * object whose only set value is the section flag. No field is parsed or checked: amounts, counts
 * and dates stay as the strings passed in, and null arguments are stored as null. setStatus is the
 * only method and changes sts after construction.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListAprovalPengajuanKorcab {
    /**
     * All values are kept as strings, so a reader must parse numeric ones such as jumlahpinjaman.
     * Every one of these is null when the boolean constructor was used.
     */
    public String id, tgl_capres, inputer_capres,nama_inputer, tgl_aju, centerid, groupid, clientid, namaagt, statusnikah,
            alamat, jml_family,nohp, totalsimpanan, kehadiran, menunggak,tanggungrenteng,adalembaga,namalembaga,
            pinjamanlembagalain,proyeksilunaslembagalain,angsuranlain,angsurankomida,catatan,pendapatanbersih,
            kemampuanbayar, namapinjaman,tujuanpinjaman,jenispinjaman,pinjke,
            jumlahpinjaman,jkwaktubayar,jkwaktupensiun,setujustafflapang,aprv_nikof,nama_nikof,
            kode_file_foto, sts, kodecab, namacab, nik, nama, jabatan, pinjamanaktif;
    /**
     * section, isExpanded and isHeader start false. Only section can be set by a constructor; the
     * other two change only by direct assignment.
     */
    public boolean section = false;
    public boolean isExpanded = false;
    public boolean isHeader = false;
    /**
     * Neither constructor sets imageDrw, bufdks, bufdms or tota, so they stay null until a caller
     * assigns them.
     */
    public Drawable imageDrw;
    public StringBuffer bufdks, bufdms;
    public Integer tota;

    /**
     * Every argument is a String, so swapping two neighbours still compiles and puts the values in
     * the wrong fields. The order callers pass must match this parameter order.
     */
    public ListAprovalPengajuanKorcab(String id, String tgl_capres, String inputer_capres, String nama_inputer,
                                      String tgl_aju, String centerid, String groupid, String clientid, String namaagt,
                                      String statusnikah, String alamat, String jml_family, String nohp, String totalsimpanan,
                                      String kehadiran, String menunggak, String tanggungrenteng, String adalembaga, String namalembaga,
                                      String pinjamanlembagalain, String proyeksilunaslembagalain, String angsuranlain, String angsurankomida,
                                      String catatan, String pendapatanbersih, String kemampuanbayar, String namapinjaman, String tujuanpinjaman,
                                      String jenispinjaman, String pinjke, String jumlahpinjaman, String jkwaktubayar,
                                      String jkwaktupensiun, String setujustafflapang, String aprv_nikof, String nama_nikof,
                                      String kode_file_foto, String sts, String kodecab, String namacab, String nik, String nama, String jabatan,
                                      String pinjamanaktif) {
        this.id=id;
        this.tgl_capres=tgl_capres;
        this.inputer_capres=inputer_capres;
        this.nama_inputer=nama_inputer;
        this.tgl_aju=tgl_aju;
        this.centerid=centerid;
        this.groupid=groupid;
        this.clientid=clientid;
        this.namaagt=namaagt;
        this.statusnikah=statusnikah;
        this.alamat=alamat;
        this.jml_family=jml_family;
        this.nohp=nohp;
        this.totalsimpanan=totalsimpanan;
        this.kehadiran=kehadiran;
        this.menunggak=menunggak;
        this.tanggungrenteng=tanggungrenteng;
        this.adalembaga=adalembaga;
        this.namalembaga=namalembaga;
        this.pinjamanlembagalain=pinjamanlembagalain;
        this.proyeksilunaslembagalain=proyeksilunaslembagalain;
        this.angsuranlain=angsuranlain;
        this.angsurankomida=angsurankomida;
        this.catatan=catatan;
        this.pendapatanbersih=pendapatanbersih;
        this.kemampuanbayar=kemampuanbayar;
        this.namapinjaman=namapinjaman;
        this.tujuanpinjaman=tujuanpinjaman;
        this.jenispinjaman=jenispinjaman;
        this.pinjke=pinjke;
        this.jumlahpinjaman=jumlahpinjaman;
        this.jkwaktubayar=jkwaktubayar;
        this.jkwaktupensiun=jkwaktupensiun;
        this.setujustafflapang = setujustafflapang;
        this.aprv_nikof=aprv_nikof;
        this.nama_nikof=nama_nikof;
        this.kode_file_foto = kode_file_foto;
        this.sts = sts;
        this.kodecab = kodecab;
        this.namacab = namacab;
        this.nik = nik;
        this.nama = nama;
        this.jabatan = jabatan;
        this.pinjamanaktif = pinjamanaktif;
    }

    /**
     * Leaves every string field null, so reading data from such an object yields null rather than
     * text.
     */
    public ListAprovalPengajuanKorcab(boolean section) {
        this.section = section;
    }

    /**
     * Overwrites sts in place. Any other holder of a reference to this object sees the new value.
     */
    public void setStatus(String status) {
        this.sts = status;
    }
}
