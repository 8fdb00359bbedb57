package id.co.ixvonex.mdismojava;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a rejection. Success is read only from "hasil" in the first element
 * of "data".
 */
class aproval_pengajuan_detil$12 implements Response.Listener<String> {
    final id.co.ixvonex.mdismojava.aproval_pengajuan_detil activity;

    public static void showImagePopup(aproval_pengajuan_detil$12 listener, Bitmap bitmap, View view) {
        listener.showImagePopup(bitmap, view);
    }

    private void showImagePopup(Bitmap bitmap, View view) {
        activity.showLargerImagePopup(view, bitmap);
    }

    public aproval_pengajuan_detil$12(id.co.ixvonex.mdismojava.aproval_pengajuan_detil activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(String response) {
        try {
            if (new JSONObject(response).getJSONArray("data").getJSONObject(0).getString("hasil").trim().equals("oke")) {
                CustomDialog successDialog = new CustomDialog(activity, "Berhasil","Pengajuan Ibu "+activity.extra_name+" sudah ditolak");
                activity.dialog = successDialog;
                successDialog.show();
                activity.findViewById(R.id.bgnama).setBackgroundResource(R.color.red_400);
                activity.findViewById(R.id.setujui).setVisibility(View.GONE);
                activity.findViewById(R.id.gagal).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.setuj).setVisibility(View.GONE);
                activity.findViewById(R.id.netral).setVisibility(View.VISIBLE);
                // Setting sts as well as the returned status makes clickAction refuse a second
                // rejection without a reload.
                activity.status_pengajuan = "ditolakbm";
                activity.sts ="ditolakbm";
                activity.findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
                ((EditText) activity.findViewById(R.id.setujubm)).setText(activity.jumlah_pinjaman);
                ImageView imageView = activity.findViewById(R.id.foto_ttd5);
                // The manager's signature slot is emptied, and a click on it now shows the blank
                // putih image.
                imageView.setImageResource(0);
                Bitmap bitmap;
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.putih);
                activity.findViewById(R.id.lyt_ttd5).setOnClickListener(new AprovalImageClickListener(0, this, bitmap));

                ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).setContentScrimColor(activity.getResources().getColor(R.color.red_400));
            } else {
                new CustomDialog_gagal(activity, "Maaf", "Proses gagal").show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // "1" marks a reply that could not be parsed; network errors show "Gagal memproses 2"
            // instead.
            Toast.makeText(activity, "Gagal memproses 1", Toast.LENGTH_LONG).show();
        }
    }
}
