package id.co.ixvonex.mdismojava;

/**
 * Only the type of an unused field (mAdapter) in load_pengajuan and loading_btc; nothing
 * constructs it.
 */
public class AdapterListBasic {
}
