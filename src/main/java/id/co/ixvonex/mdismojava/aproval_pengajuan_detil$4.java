package id.co.ixvonex.mdismojava;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the application detail and fills in the manager's note, the approved amount and the five
 * signature slots.
 */
class aproval_pengajuan_detil$4 implements Response.Listener<String> {

    /**
     * These static methods forward to the activity's larger-image popup.
     */
    public static void showImagePopup3(id.co.ixvonex.mdismojava.aproval_pengajuan_detil$4 listener, Bitmap bitmap, View view) {
        listener.showImagePopup3(bitmap,view);
    }

    public static void showImagePopup4(id.co.ixvonex.mdismojava.aproval_pengajuan_detil$4 listener, Bitmap bitmap, View view) {
        listener.showImagePopup4(bitmap,view);
    }

    public static void showImagePopup0(id.co.ixvonex.mdismojava.aproval_pengajuan_detil$4 listener, Bitmap bitmap, View view) {
        listener.showImagePopup0(bitmap,view);
    }

    public static void showImagePopup1(id.co.ixvonex.mdismojava.aproval_pengajuan_detil$4 listener, Bitmap bitmap, View view) {
        listener.showImagePopup1(bitmap,view);
    }

    public static void showImagePopup2(id.co.ixvonex.mdismojava.aproval_pengajuan_detil$4 listener, Bitmap bitmap, View view) {
        listener.showImagePopup2(bitmap,view);
    }

    final aproval_pengajuan_detil activity;

    private void showImagePopup3(Bitmap bitmap, View view) {
        activity.showLargerImagePopup(view, bitmap);
    }

    private void showImagePopup0(Bitmap bitmap, View view) {
        activity.showLargerImagePopup(view, bitmap);
    }

    private void showImagePopup1(Bitmap bitmap, View view) {
        activity.showLargerImagePopup(view, bitmap);
    }

    private void showImagePopup2(Bitmap bitmap, View view) {
        activity.showLargerImagePopup(view, bitmap);
    }

    private void showImagePopup4(Bitmap bitmap, View view) {
        activity.showLargerImagePopup(view, bitmap);
    }

    public aproval_pengajuan_detil$4(aproval_pengajuan_detil activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
            // Each row overwrites the same fields, so with several rows the last one wins. An
            // empty array leaves the values already in the activity unchanged.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws when a key is missing; that stops the whole update and shows
                // the toast.
                activity.ids = jsonObject.getString("id").trim();
                activity.catatanmanager = jsonObject.getString("catatanmanager").trim();
                activity.setujumanagercabang = jsonObject.getString("setujumanagercabang").trim();
                activity.ttd_agt = jsonObject.getString("ttd_agt").trim();
                activity.nama_ketkol = jsonObject.getString("nama_ketkol").trim();
                activity.nama_ketcen = jsonObject.getString("nama_ketcen").trim();
                activity.nama_nikof = jsonObject.getString("nama_nikof").trim();
                activity.ttd_ketkol = jsonObject.getString("ttd_ketkol").trim();
                activity.ttd_ketcen = jsonObject.getString("ttd_ketcen").trim();
                activity.ttd_staff = jsonObject.getString("ttd_staff").trim();
                activity.lokasi_capres = jsonObject.getString("lokasi_capres").trim();
                activity.lokasi_pengajuan = jsonObject.getString("lokasi_pengajuan").trim();
                activity.lokasi_foto = jsonObject.getString("lokasi_foto").trim();
                activity.ttd_bm = jsonObject.getString("ttd_bm").trim();
            }
            // Fields the server leaves empty keep the labels as laid out.
            if (!activity.catatanmanager.equals("")) {
                ((TextView) activity.findViewById(R.id.catatan_bm)).setText(activity.catatanmanager);
            }
            if (!activity.setujumanagercabang.equals("")) {
                ((TextView) activity.findViewById(R.id.jml_setuju_bm)).setText(Tools.getDecimalFormattedString(activity.setujumanagercabang));
            }
            // Slots 1 to 4 hold the member, the staff, ketkol and ketcen. Each slot is filled,
            // together with its name, only when its signature is non-empty. The index passed to
            // the listener follows the slot, from 0 to 4.
            if (!activity.ttd_agt.equals("")) {
                ((TextView) activity.findViewById(R.id.text_ttd1)).setText(activity.extra_name);
                // Each signature string is decompressed first and then decoded from Base64 into a
                // bitmap.
                Bitmap memberSignature = Tools.decodeBase64StringToBitmap(Tools.decompressString(activity.ttd_agt));
                ((ImageView) activity.findViewById(R.id.foto_ttd1)).setImageBitmap(memberSignature);
                activity.findViewById(R.id.lyt_ttd1).setOnClickListener(new AprovalPengajuanClickListener(this, memberSignature, 0));
            }
            if (!activity.ttd_staff.equals("")) {
                ((TextView) activity.findViewById(R.id.text_ttd2)).setText(activity.nama_nikof);
                Bitmap staffSignature = Tools.decodeBase64StringToBitmap(Tools.decompressString(activity.ttd_staff));
                ((ImageView) activity.findViewById(R.id.foto_ttd2)).setImageBitmap(staffSignature);
                activity.findViewById(R.id.lyt_ttd2).setOnClickListener(new AprovalPengajuanClickListener(this, staffSignature, 1));
            }
            if (!activity.ttd_ketkol.equals("")) {
                ((TextView) activity.findViewById(R.id.text_ttd3)).setText(activity.nama_ketkol);
                Bitmap ketkolSignature = Tools.decodeBase64StringToBitmap(Tools.decompressString(activity.ttd_ketkol));
                ((ImageView) activity.findViewById(R.id.foto_ttd3)).setImageBitmap(ketkolSignature);
                activity.findViewById(R.id.lyt_ttd3).setOnClickListener(new AprovalPengajuanClickListener(this, ketkolSignature, 2));
            }
            if (!activity.ttd_ketcen.equals("")) {
                ((TextView) activity.findViewById(R.id.text_ttd4)).setText(activity.nama_ketcen);
                Bitmap ketcenSignature = Tools.decodeBase64StringToBitmap(Tools.decompressString(activity.ttd_ketcen));
                ((ImageView) activity.findViewById(R.id.foto_ttd4)).setImageBitmap(ketcenSignature);
                activity.findViewById(R.id.lyt_ttd4).setOnClickListener(new AprovalPengajuanClickListener(this, ketcenSignature, 3));
            }
            // The manager slot shows a stored signature if there is one, but its label is always
            // the current user's name from preferences.
            if (!activity.ttd_bm.equals("")) {
                Bitmap managerSignature = Tools.decodeBase64StringToBitmap(Tools.decompressString(activity.ttd_bm));
                ((ImageView) activity.findViewById(R.id.foto_ttd5)).setImageBitmap(managerSignature);
                activity.findViewById(R.id.lyt_ttd5).setOnClickListener(new AprovalPengajuanClickListener(this, managerSignature, 4));
            }
            ((TextView) activity.findViewById(R.id.text_ttd5)).setText(activity.nama_st);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Gagal ambil data pengajuan", Toast.LENGTH_LONG).show();
        }
    }
}
