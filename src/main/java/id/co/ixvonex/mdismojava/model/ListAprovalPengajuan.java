/*
 * Row object for list entries whose values are held almost entirely as strings. A row is either a
 * section row from the boolean-only constructor, which leaves every data field null, or a data row
 * from the forty-two-argument constructor. setStatus changes sts after the row is built, and the
 * expansion and header flags are left for the list code to toggle.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListAprovalPengajuan {
	public Drawable imageDrw;
	public String id;
	public String tgl_capres;
	public String inputer_capres;
	public String nama_inputer;
	public String tgl_aju;
	public String centerid;
	public String groupid;
	public String clientid;
	public String namaagt;
	public String statusnikah;
	public String alamat;
	public String jml_family;
	public String nohp;
	public String totalsimpanan;
	public String kehadiran;
	public String menunggak;
	public String tanggungrenteng;
	public String adalembaga;
	public String namalembaga;
	public String pinjamanlembagalain;
	public String proyeksilunaslembagalain;
	public String angsuranlain;
	public String angsurankomida;
	public String catatan;
	public String pendapatanbersih;
	public String kemampuanbayar;
	public String namapinjaman;
	public String tujuanpinjaman;
	public String jenispinjaman;
	public String pinjke;
	public String jumlahpinjaman;
	public String jkwaktubayar;
	public String jkwaktupensiun;
	public String setujustafflapang;
	public String aprv_nikof;
	public String nama_nikof;
	public String kode_file_foto;
	public String sts;	
	public String kodecab;
	public String namacab;
	/**
	 * bufdks, tota and bufdms are set by neither constructor and start null.
	 */
	public StringBuffer bufdks;
	public Integer tota;
	public StringBuffer bufdms;
	public String sblm;
	public String namasblm;
	
	
	/**
	 * Starts false; only the boolean constructor sets it, so rows from the data constructor are
	 * never sections.
	 */
	public boolean section = false;
	
	/**
	 * Both start false and no code in this class changes them.
	 */
	public boolean isExpanded = false;
	public boolean isHeader = false;
	
	
	/**
	 * Sets nothing but the flag, so id, sts and every other data field remain null on rows built
	 * this way.
	 */
	public ListAprovalPengajuan(boolean section)
	{
		this.section= section;	
		
	}

	/**
	 * Takes all 42 values positionally in field declaration order, skipping imageDrw and the
	 * buffer fields; because every argument is a String, two swapped arguments compile without
	 * complaint, so callers must keep this order.
	 */
	public ListAprovalPengajuan(String id, String tgl_capres, String inputer_capres, String nama_inputer, String tgl_aju,
			String centerid, String groupid, String clientid, String namaagt, String statusnikah,  String alamat,
			String jml_family, String nohp, String totalsimpanan, String kehadiran, String menunggak, String tanggungrenteng, String adalembaga,
			String namalembaga,  String pinjamanlembagalain, String proyeksilunaslembagalain, String angsuranlain, String angsurankomida, String catatan,
			String pendapatanbersih,  String kemampuanbayar, String namapinjaman, String tujuanpinjaman, String jenispinjaman, String pinjke,
			String jumlahpinjaman,  String jkwaktubayar,String jkwaktupensiun, String setujustafflapang, String aprv_nikof,String nama_nikof, String kode_file_foto, String sts,
			 String kodecab, String namacab, String sblm, String namasblm)
	{
		this.id = id;
		this.tgl_capres = tgl_capres;
		this.inputer_capres = inputer_capres;
		this.nama_inputer = nama_inputer;
		this.tgl_aju = tgl_aju;
		this.centerid = centerid;
		this.groupid = groupid;
		this.clientid = clientid;
		this.namaagt = namaagt;
		this.statusnikah = statusnikah;
		this.alamat = alamat;
		this.jml_family = jml_family;
		this.nohp = nohp;
		this.totalsimpanan = totalsimpanan;
		this.kehadiran = kehadiran;
		this.menunggak = menunggak;
		this.tanggungrenteng = tanggungrenteng;		
		this.adalembaga = adalembaga;
		this.namalembaga = namalembaga;
		this.pinjamanlembagalain = pinjamanlembagalain;
		this.proyeksilunaslembagalain = proyeksilunaslembagalain;
		this.angsuranlain = angsuranlain;
		this.angsurankomida = angsurankomida;
		this.catatan = catatan;
		this.pendapatanbersih = pendapatanbersih;
		this.kemampuanbayar = kemampuanbayar;
		this.namapinjaman = namapinjaman;
		this.tujuanpinjaman = tujuanpinjaman;
		this.jenispinjaman = jenispinjaman;
		this.pinjke = pinjke;
		this.jumlahpinjaman = jumlahpinjaman;
		this.jkwaktubayar = jkwaktubayar;
		this.jkwaktupensiun = jkwaktupensiun;
		this.setujustafflapang = setujustafflapang;
		this.aprv_nikof = aprv_nikof;
		this.nama_nikof = nama_nikof;
		this.kode_file_foto=kode_file_foto;
		this.sts = sts;
		this.kodecab=kodecab;
		this.namacab=namacab;
		this.sblm=sblm;
		this.namasblm=namasblm;
	}
	
	/**
	 * Replaces only sts and leaves every other field as built.
	 */
	public void setStatus(String sts)
	{
		this.sts=sts;
	}
	
}
