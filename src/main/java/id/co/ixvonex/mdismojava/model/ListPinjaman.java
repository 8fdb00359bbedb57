/*
 * Holds one loan row mixing text fields with boxed Integer fields, plus an image id, a drawable
 * and two flags. The long constructor copies its twenty-six arguments one to one. The two-argument
 * constructor builds a section entry labelled by jenis_pinjaman, and the no-argument one leaves
 * every field at its default.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListPinjaman {
    public int image;
    public String date, nama_pinjaman,jenis_pinjaman, loanno,loanamount,pinjke, period,sisa,bayar, pokok, margin,pokok_asli,margin_asli,nibay,loanbaru,cair_status;
    public Drawable imageDrw;
    /**
     * These are boxed Integers, so a null passed in is kept and unboxing it throws
     * NullPointerException. They stay null after the no-argument or section constructor.
     */
    public Integer cicilan,urutan,sisabay,adatrx,xbayar,pokoksisa,lunas,osnishbah,pd,nb;
    public String idtrx;

    public boolean section = false;
    /**
     * folder starts true and no constructor changes it.
     */
    public boolean folder = true;

    public ListPinjaman(){}

    /**
     * Strings and Integers are interleaved, so the compiler rejects a String in an Integer slot
     * but not two swapped Strings. date and image are not set here.
     */
    public ListPinjaman(String jenis_pinjaman, String loanno,String loanamount,String pinjke,
                        String period, String sisa,String bayar,String pokok,String margin,String nama_pinjaman,Integer cicilan,String pokok_asli,String margin_asli,
                        Integer urutan,Integer sisabay,String idtrx,Integer adatrx,Integer xbayar,String nibay,String loanbaru,Integer pokoksisa,String cair_status,
                        Integer lunas,Integer osnishbah,Integer pd,Integer nb){

        this.jenis_pinjaman = jenis_pinjaman;
        this.loanno = loanno;
        this.loanamount = loanamount;
        this.pinjke = pinjke;
        this.period = period;
        this.sisa = sisa;
        this.bayar=bayar;
        this.pokok=pokok;
        this.margin=margin;
        this.nama_pinjaman=nama_pinjaman;
        this.cicilan=cicilan;
        this.pokok_asli=pokok_asli;
        this.margin_asli=margin_asli;
        this.urutan=urutan;
        this.sisabay=sisabay;
        this.idtrx=idtrx;
        this.adatrx=adatrx;
        this.xbayar=xbayar;
        this.nibay=nibay;
        this.loanbaru=loanbaru;
        this.pokoksisa=pokoksisa;
        this.cair_status=cair_status;
        this.lunas=lunas;
        this.osnishbah=osnishbah;
        this.pd=pd;
        this.nb=nb;
    }

    public ListPinjaman(String jenis_pinjaman, boolean section) {
        this.jenis_pinjaman = jenis_pinjaman;
        this.section = section;
    }
}
