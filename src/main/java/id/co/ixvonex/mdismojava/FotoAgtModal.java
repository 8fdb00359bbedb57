package id.co.ixvonex.mdismojava;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

/**
 * Modal preview foto anggota.
 *
 *   - Ada koneksi dan URL foto → tampilkan foto resolusi penuh, thumbnail
 *     lokal (kalau ada) dipakai sebagai thumbnail.
 *   - Selain itu → thumbnail lokal, dengan keterangan offline.
 *   - Kalau sama sekali belum ada foto → toast info, modal tidak dibuka.
 */
public class FotoAgtModal {

    /**
     * Tampilkan viewer foto anggota.
     *
     * @param memberId id anggota (sama yang dikirim ke FotoAgtSync)
     * @param memberName nama untuk judul modal
     */
    public static void tampilkan(final Context ctx, final String memberId,
                                 final String memberName) {

        final File lokal = FotoAgtSync.thumbFile(ctx, memberId);
        final String urlFoto = FotoAgtSync.fotoUrl(ctx, memberId);
        final boolean koneksiOk = adaKoneksi(ctx);

        // tidak ada foto lokal DAN (tidak ada URL atau tidak ada koneksi) → toast
        if (!lokal.exists() && (urlFoto.equals("") || !koneksiOk)) {
            Toast.makeText(ctx, "Belum ada foto untuk anggota ini",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_foto_agt);
        dialog.setCancelable(true);

        TextView tvNama = (TextView) dialog.findViewById(R.id.nama_foto_agt);
        ImageView ivFoto = (ImageView) dialog.findViewById(R.id.foto_agt_full);
        TextView tvKet = (TextView) dialog.findViewById(R.id.ket_foto_agt);
        tvNama.setText(memberName);

        // URL ada & ada koneksi → load resolusi penuh.
        if (koneksiOk && !urlFoto.equals("")) {
            RequestBuilder<Drawable> req =
                    Glide.with(ctx)
                            .load(urlFoto)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);

            // The local thumbnail is attached only when the file exists. Otherwise the full photo
            // loads alone, with the woman drawable as fallback.
            if (lokal.exists()) {
                // thumbnail lokal dimuat lebih dulu
                req = req.thumbnail(Glide.with(ctx)
                        .load(lokal)
                        .signature(new ObjectKey(lokal.lastModified())));
            }
            req.error(R.drawable.woman).into(ivFoto);
        } else {
            // tidak ada koneksi / tidak ada URL → pakai thumbnail lokal
            Glide.with(ctx)
                    .load(lokal)
                    .signature(new ObjectKey(lokal.lastModified()))
                    .error(R.drawable.woman).into(ivFoto);
            tvKet.setText("Offline — menampilkan foto tersimpan.\nFoto resolusi penuh perlu koneksi internet.");
            tvKet.setVisibility(View.VISIBLE);
        }

        // Tapping the photo closes the dialog. Back and outside taps also close it because the
        // dialog is cancelable.
        ivFoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { dialog.dismiss(); }
        });

        dialog.show();

        // 92% lebar layar
        if (dialog.getWindow() != null) {
            android.util.DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            int w = (int) (dm.widthPixels * 0.92);
            dialog.getWindow().setLayout(w, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static boolean adaKoneksi(Context ctx) {
        // Uses the same Net.internetBagus check that CrashLog uses before sending logs.
        return Net.internetBagus(ctx);
    }
}
