/*
 * Row object for a loan list, built either as a section row labelled by productname or as a data
 * row from the twelve-argument constructor. loan_amount, dnr and perdnr are boxed Integers and can
 * be null; the other values are strings.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListAgtCair {
	public Drawable imageDrw;
	/**
	 * date, image and imageDrw are set by no constructor, so date starts null and image starts at
	 * 0.
	 */
	public String date;
	public int image;	
	public String loanlama;
	public String pinjkes;
	public String cair;
	public String alasan;
	public String periode;
	public Integer loan_amount;
	public String loan_no;
	public String productid;
	public String productname;
	public Integer dnr;
	public Integer perdnr;
	public String jenistopup;
	public boolean section = false;
	public boolean folder = true;
	
	public ListAgtCair()
	{
		
	}
	/**
	 * Section row: only productname and section are set, and every loan field stays null.
	 */
	public ListAgtCair(String productname,  boolean section)
	{
		this.productname= productname;	
		this.section= section;	
	}
	
	/**
	 * Arguments start with loan_amount rather than following field order, so callers must follow
	 * this signature.
	 */
	public ListAgtCair( Integer loan_amount, String loanlama, String periode, String pinjkes, String cair, String alasan,
			String loan_no, String productid, String productname, Integer dnr, Integer perdnr, String jenistopup)
	{
		this.loan_amount= loan_amount;
		this.loanlama= loanlama; 
		this.periode = periode;
		this.pinjkes = pinjkes;
		this.cair = cair;
		this.alasan = alasan;
		this.loan_no =  loan_no;
		this.productid =  productid;
		this.productname =  productname;
		this.dnr = dnr;
		this.perdnr=perdnr;
		this.jenistopup = jenistopup;
	}
}
