/*
 * Holds one record parsed from a JSONObject by dariJson, which reads each snake_case key into the
 * matching field. When a key is absent, most fields fall back to an empty string, zero, false or a
 * fixed colour string. The Prev fields, staf and the optional figures use null when the key is
 * missing or holds JSON null.
 */
package id.co.ixvonex.mdismojava.model;

import org.json.JSONObject;

public class ListPantau {
    public String center = "";
    public String namaCenter = "";
    public boolean bubar = false;
    public String tgl = "";
    public String tglTxt = "";
    public String lampau = "";
    public String arah = "";
    public String kepala = "";
    public String kondisi = "";
    /**
     * Unlike the empty-string defaults above, null marks a value the source omitted.
     */
    public String kondisiPrev = null;
    public String tglPrevTxt = null;
    public int skor = 0;
    public Integer skorPrev = null;
    public String warna = "#6b7785";
    public String warnaTeks = "#ffffff";
    public String warnaPil = "#4a545e";
    public String warnaPrev = null;
    public String staf = null;
    public String stafPrev = null;
    public boolean ganti = false;
    public int anggota = 0;
    public Integer hadirPersen = null;
    public Integer bayar = null;
    public Double setoran = null;
    public Double angsuran = null;
    public Double penarikan = null;
    public boolean dicek = false;

    public static ListPantau dariJson(JSONObject o) {
        ListPantau p = new ListPantau();
        p.center = o.optString("center", "");
        p.namaCenter = o.optString("nama_center", "");
        p.bubar = o.optBoolean("bubar", false);
        p.tgl = o.optString("tgl", "");
        p.tglTxt = o.optString("tgl_txt", "");
        p.lampau = o.optString("lampau", "");
        p.arah = o.optString("arah", "");
        p.kepala = o.optString("kepala", "");
        p.kondisi = o.optString("kondisi", "");
        // isNull is true for a missing key and for JSON null alike, so both cases leave the field
        // null.
        p.kondisiPrev = o.isNull("kondisi_prev") ? null : o.optString("kondisi_prev");
        p.tglPrevTxt = o.isNull("tgl_prev_txt") ? null : o.optString("tgl_prev_txt");
        p.skor = o.optInt("skor", 0);
        // A present non-numeric value passes isNull and becomes 0 through optInt, not null.
        p.skorPrev = o.isNull("skor_prev") ? null : o.optInt("skor_prev");
        // The colour defaults repeat the initialisers, so a missing key keeps the value a new
        // instance has.
        p.warna = o.optString("warna", "#6b7785");
        p.warnaTeks = o.optString("warna_teks", "#ffffff");
        p.warnaPil = o.optString("warna_pil", "#4a545e");
        p.warnaPrev = o.isNull("warna_prev") ? null : o.optString("warna_prev");
        p.staf = o.isNull("staf") ? null : o.optString("staf");
        p.stafPrev = o.isNull("staf_prev") ? null : o.optString("staf_prev");
        p.ganti = o.optBoolean("ganti", false);
        p.anggota = o.optInt("anggota", 0);
        p.hadirPersen = o.isNull("hadir_persen") ? null : o.optInt("hadir_persen");
        p.bayar = o.isNull("bayar") ? null : o.optInt("bayar");
        // Here a present non-numeric value becomes NaN rather than null.
        p.setoran = o.isNull("setoran") ? null : o.optDouble("setoran");
        p.angsuran = o.isNull("angsuran") ? null : o.optDouble("angsuran");
        p.penarikan = o.isNull("penarikan") ? null : o.optDouble("penarikan");
        p.dicek = o.optBoolean("dicek", false);
        return p;
    }
}
