package id.co.ixvonex.mdismojava;

import android.os.Bundle;

/**
 * Sinkron satu officer (dibuka daftar_staff dan syn_scan): jalur load_pengajuan yang dipersempit
 * ke officer dari extra "nik". Hanya baris center officer itu di tabel *_all yang diganti, dan
 * sinkron_staff hanya ditandai untuk dia.
 */
public class load_pengajuan_perstaff extends load_pengajuan {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // nikof harus terisi sebelum load_pengajuan.onCreate memulai rantai sinkron
        String nik = getIntent().getStringExtra("nik");
        nikof = nik == null ? "" : nik;
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Proses Sinkronisasi Staff " + getIntent().getStringExtra("nama"));
    }
}
