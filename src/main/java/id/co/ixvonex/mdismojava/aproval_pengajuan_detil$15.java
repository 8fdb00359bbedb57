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
 * Handles the reply to neutralising. On success the application goes back to "oke": blue header,
 * approval form and signature box shown, reject and neutral buttons hidden.
 */
class aproval_pengajuan_detil$15 implements Response.Listener<String> {
    final id.co.ixvonex.mdismojava.aproval_pengajuan_detil activity;

    public static void showImagePopup(aproval_pengajuan_detil$15 listener, Bitmap bitmap, View view) {
        listener.showImagePopup(bitmap, view);
    }

    private void showImagePopup(Bitmap bitmap, View view) {
        activity.showLargerImagePopup(view, bitmap);
    }

    public aproval_pengajuan_detil$15(id.co.ixvonex.mdismojava.aproval_pengajuan_detil activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(String response) {
        try {
            if (new JSONObject(response).getJSONArray("data").getJSONObject(0).getString("hasil").trim().equals("oke")) {
                CustomDialog successDialog = new CustomDialog(activity, "Berhasil","Pengajuan Ibu "+activity.extra_name+" sudah dinetralkan");
                activity.dialog = successDialog;
                successDialog.show();
                activity.findViewById(R.id.bgnama).setBackgroundResource(R.color.blue_400);
                activity.findViewById(R.id.setujui).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.setuj).setVisibility(View.GONE);
                activity.findViewById(R.id.gagal).setVisibility(View.GONE);
                activity.findViewById(R.id.netral).setVisibility(View.GONE);
                // Both fields are set so the returned result and clickAction agree on the new
                // status.
                activity.status_pengajuan = "oke";
                activity.sts ="oke";
                activity.findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
                ((EditText) activity.findViewById(R.id.setujubm)).setText(activity.jumlah_pinjaman);
                ImageView imageView = activity.findViewById(R.id.foto_ttd5);
                // Any earlier manager signature is removed from slot 5.
                imageView.setImageResource(0);
                Bitmap bitmap;
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.putih);
                activity.findViewById(R.id.lyt_ttd5).setOnClickListener(new AprovalImageClickListener(1, this, bitmap));
                ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).setContentScrimColor(activity.getResources().getColor(R.color.blue_400));
            } else {
                new CustomDialog_gagal(activity, "Maaf", "Proses gagal").show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Gagal memproses 1", Toast.LENGTH_LONG).show();
        }
    }
}
