package id.co.ixvonex.mdismojava;

/**
 * Sinkron cabang setelah kode cabang diverifikasi (dibuka verifikasi_cabang dengan extra kode,
 * kode_cabang_pengajuan dan cabang_pengajuan): jalur load_pengajuan untuk seluruh cabang.
 */
public class load_pengajuan_new extends load_pengajuan {
}
