/*
 * Holds one row of a savings list as public fields, like ListSimpanan but without enddate and
 * ambil: a full entry from the sixteen-argument constructor or a section header from a title and
 * flag.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class ListSimpananAll {
    public String name,idtrx,nomorsimp,balance,balav,namasimp,saldo,depo,wd,date,ketdepo,nidepo,niwd;

    public Drawable imageDrw;
    public int image;
    /**
     * Every instance starts as a non-header row with folder true until the header constructor sets
     * section.
     */
    public boolean section = false,folder = true;
    public Integer urutan,adawd,adadepo;
    public Integer depositmust;

    public ListSimpananAll() {
    }

    public ListSimpananAll(String namasimp, String nomorsimp, String balance, String balav, String saldo, String depo, String wd, Integer depositmust, String ketdepo, String nidepo, String niwd, String idtrx, Integer urutan, String name, Integer adadepo, Integer adawd) {
        this.namasimp = namasimp;
        this.nomorsimp = nomorsimp;
        this.balance = balance;
        this.balav = balav;
        this.saldo = saldo;
        this.depo = depo;
        this.wd = wd;
        this.depositmust = depositmust;
        this.ketdepo = ketdepo;
        this.nidepo = nidepo;
        this.niwd = niwd;
        this.idtrx = idtrx;
        this.urutan = urutan;
        this.name = name;
        this.adadepo = adadepo;
        this.adawd = adawd;
    }

    //constructor section title
    public ListSimpananAll(String sectionTitle, boolean section) {
        // The header title goes into namasimp, the same field a full entry fills from its first
        // argument.
        this.namasimp = sectionTitle;
        this.section = section;
    }
}
