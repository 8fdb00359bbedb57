/*
 * Mutable row object for a list of members. The long constructor fills every data field, while the
 * two-argument constructor makes a section row that carries only clientid. Values arrive mostly as
 * strings with a few Integer fields beside them, and five setters change fields after the row is
 * built. The expansion and header flags are left for the list code to toggle.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListAgt {
	public Drawable imageDrw;
	public String clientid;
	public String clientname;
	public String cair;
	public String dnr;
	public String cicilan;
	public String wajib;
	public String sukarela;
	public String pensiun;
	public String hariraya;
	public String qurban;
	public String sipadan;
	public String khusus;
	public String total;
	/**
	 * Integer counterpart of total; setTotals writes both in one call so they stay in step, while
	 * the long constructor takes them as separate arguments.
	 */
	public Integer totals;
	public String cld;
	public String groupid;
	public String joindate;
	public String ktp;
	public Integer kel;
	public String namec;
	public String absen;
	public String alasan;
	public String phone;
	public Integer udahtrx;
	public String alasankeluar;
	public String ambil;
	public String par;
	public String suami_meninggal;
	public String meninggal;
	public String ket;
	public Integer disburse;
	/**
	 * False marks a data row; only the two-argument constructor sets it, and the long constructor
	 * leaves it false.
	 */
	public boolean section = false;
	public boolean folder = true;
	
	public boolean isExpanded = false;
	public boolean isHeader = false;
	
	
	public ListAgt()
	{
		
	}
	/**
	 * Every field except clientid and section stays null, so code reading other fields of a
	 * section row must allow for null.
	 */
	public ListAgt(String clientid,  boolean section)
	{
		this.clientid= clientid;	
		this.section= section;	
		
	}
	
	/**
	 * Argument order differs from field order, for example totals comes after groupid and udahtrx
	 * before phone; since most arguments are strings, a swapped pair still compiles, so callers
	 * must follow this signature exactly.
	 */
	public ListAgt(String clientid, String clientname,
			String cair, String dnr, String cicilan, String wajib, String sukarela,
			String pensiun, String hariraya, String qurban, String sipadan,
			String khusus, String total, String cld, String groupid, Integer totals, String joindate,
			String ktp, Integer kel, String namec,String absen,String alasan,Integer udahtrx, String phone,
			Integer disburse,String alasankeluar,String ambil, String par, String suami_meninggal,
			String meninggal, String ket)
	{
		this.clientid= clientid;
		this.clientname= clientname;		
		this.cair = cair;
		this.dnr = dnr;
		this.cicilan = cicilan;
		this.wajib = wajib;
		this.sukarela = sukarela;
		this.pensiun = pensiun;
		this.hariraya = hariraya;
		this.qurban = qurban;
		this.sipadan =  sipadan;
		this.khusus = khusus;
		this.total = total;
		this.cld =  cld;
		this.groupid =  groupid;
		this.totals = totals;
		this.joindate = joindate;
		this.ktp = ktp;
		this.kel = kel;
		this.namec=namec;
		this.absen=absen;
		this.alasan=alasan;
		this.udahtrx=udahtrx;
		this.phone=phone;
		this.disburse=disburse;
		this.alasankeluar=alasankeluar;
		this.ambil=ambil;	
		this.par=par;
		this.suami_meninggal=suami_meninggal;
		this.meninggal=meninggal;
		this.ket=ket;
	}
	public void setAbsen(String absen)
	{
		this.absen=absen;
	}
	public void setAmbil(String ambil)
	{
		this.ambil=ambil;
	}
	public void setUdah(Integer udahtrx)
	{
		this.udahtrx=udahtrx;
	}
	public void setKel(Integer kel)
	{
		this.kel=kel;
	}
	public void setTotals(Integer totals,String total)
	{
		this.totals=totals;
		this.total=total;
	}
}
