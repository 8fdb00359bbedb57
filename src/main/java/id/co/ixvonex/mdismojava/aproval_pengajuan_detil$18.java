package id.co.ixvonex.mdismojava;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to an approval. On success the status becomes "okemgr", the approval form is
 * hidden, its inputs are emptied, and slot 5 shows the signature that was sent.
 */
class aproval_pengajuan_detil$18 implements Response.Listener<String> {
    final id.co.ixvonex.mdismojava.aproval_pengajuan_detil activity;

    public static void showImagePopup(aproval_pengajuan_detil$18 listener, Bitmap bitmap, View view) {
        listener.showImagePopup(bitmap, view);
    }

    private void showImagePopup(Bitmap bitmap, View view) {
        activity.showLargerImagePopup(view, bitmap);
    }

    public aproval_pengajuan_detil$18(id.co.ixvonex.mdismojava.aproval_pengajuan_detil activity, SignaturePad signaturePad, Bitmap bitmap) {
        this.activity = activity;
        this.signaturePad = signaturePad;
        // The bitmap was taken before the request was queued, so it is the signature that went to
        // the server, whatever the pad holds now.
        this.signatureBitmap = bitmap;
    }

    final SignaturePad signaturePad;
    final Bitmap signatureBitmap;

    @Override
    public void onResponse(String response) {
        try {
            if (new JSONObject(response).getJSONArray("data").getJSONObject(0).getString("hasil").trim().equals("oke")) {
                CustomDialog successDialog = new CustomDialog(activity, "Berhasil","Pengajuan Ibu "+activity.extra_name+" sudah disetujui");
                activity.dialog = successDialog;
                successDialog.show();
                activity.findViewById(R.id.bgnama).setBackgroundResource(R.color.green_400);
                activity.findViewById(R.id.setujui).setVisibility(View.GONE);
                activity.findViewById(R.id.setuj).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.gagal).setVisibility(View.GONE);
                activity.findViewById(R.id.netral).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.lyt_ttd_bm).setVisibility(View.GONE);
                activity.status_pengajuan = "okemgr";
                // With sts at "okemgr", clickAction blocks a second approval.
                activity.sts ="okemgr";
                activity.findViewById(R.id.lyt_ttd_bm).setVisibility(View.GONE);
                activity.et_jumlahpinjaman.setText("");
                ((EditText) activity.findViewById(R.id.catatanbm)).setText("");
                signaturePad.c();
                ImageView imageView = activity.findViewById(R.id.foto_ttd5);
                imageView.setImageBitmap(signatureBitmap);
                activity.findViewById(R.id.lyt_ttd5).setOnClickListener(new AprovalImageClickListener(2, this, signatureBitmap));
                ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).setContentScrimColor(activity.getResources().getColor(R.color.green_400));
            } else {
                new CustomDialog_gagal(activity, "Maaf", "Proses gagal").show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Gagal memproses 1", Toast.LENGTH_LONG).show();
        }
    }
}
