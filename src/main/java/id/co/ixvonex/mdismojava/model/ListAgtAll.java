/*
 * Row object for a member listing, built either as a section row labelled by nama_anggota or as a
 * data row from the fifteen-argument constructor. Fields that neither constructor sets, namely
 * imageDrw, pemasukan_total, pengeluaran_total, bufdks, tota, bufdms, totc, total, date, cabang
 * and center, start null.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListAgtAll {
	public Drawable imageDrw;
	public String clientid;
	
	public String centerid;
	public String groupid;
	public String clientname;
	public String nama_anggota;
	public String tahun_masuk;
	public String tgllahir;
	public String phone; 
	public String kawin;
	public String namapasangan;
	public String namaibukandung;
	public String address;
	public String jml_family;
	public String ktp;
	public String par;	
	
	public String pemasukan_total;
    public String pengeluaran_total ;
	
	public StringBuffer bufdks;
	public Integer tota;
	public StringBuffer bufdms;
	public String totc;
	public String total;
	public String date;
	public String cabang;
	public String center;
	
	public boolean section = false;
	
	public boolean isExpanded = false;
	public boolean isHeader = false;
	
	/**
	 * Section rows keep only nama_anggota; clientid and every other data field stay null.
	 */
	public ListAgtAll(String nama_anggota,  boolean section)
	{
		this.nama_anggota= nama_anggota;	
		this.section= section;	
		
	}

	/**
	 * Parameter order differs from field order, with nama_anggota first and clientname near the
	 * end, and all fifteen are strings, so swapped arguments compile; callers must match this
	 * signature.
	 */
	public ListAgtAll(String nama_anggota, String clientid, String tahun_masuk, String tgllahir,
			String phone, String kawin, String namapasangan,
			String namaibukandung, String address, String jml_family, 
			String ktp, String clientname, String centerid, String groupid,String par)
	{
		this.nama_anggota=nama_anggota;
		this.clientid= clientid;
		this.tahun_masuk=tahun_masuk;
		this.tgllahir= tgllahir;
		this.phone=phone;
		this.kawin=kawin;
		this.namapasangan=namapasangan;
		this.namaibukandung=namaibukandung;
		this.address= address;
		this.jml_family=jml_family;
		this.ktp=ktp;
		this.clientname=clientname;
		this.centerid=centerid;
		this.groupid=groupid;
		this.par = par;
		
	}
	
	
}
