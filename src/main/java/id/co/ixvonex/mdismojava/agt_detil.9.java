package id.co.ixvonex.mdismojava;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Detail screen for one member (id_anggota). It stores a watermarked transfer photo and reads
 * totals from the local md.db.
 */
public class agt_detil extends AppCompatActivity {
    EditText et_jumlahtransfer;


    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;
    String id_anggota;
    private SharedPreferences preferences;


    String nowDate;
    String dateString;
    private CustomDialog dialog;
    Button buttonPositiveInvolvement;

    String nama_anggota, adadata, nama_st, nik_st, cabang, kode_cabang, total_simp, total_pin;
    String kode_tujuan_capres;

    private void simpan_tujuan_capres(String id_pengajuan, String cid){
        // The table must exist before the insert below.
        siapkan_tabel_tujuan_capres();
        ContentValues cv = new ContentValues();
        cv.put("id", id_pengajuan);
        cv.put("clientid", id_anggota);
        cv.put("productname", cid);
        cv.put("kode", kode_tujuan_capres);
        cv.put("nama", ((AutoCompleteTextView) findViewById(R.id.tujuan_capres)).getText().toString());
        // Conflict code 5 is SQLiteDatabase.CONFLICT_REPLACE, so saving again for the same key
        // replaces the earlier row instead of failing.
        database_mdismo.insertWithOnConflict("capres_tujuan", null, cv,5);
        // Drops destination rows whose id no longer exists in pengajuan, so only rows with a live
        // application remain.
        database_mdismo.execSQL("DELETE FROM capres_tujuan WHERE id NOT IN (SELECT id FROM pengajuan)");
    }

    private void simpanfoto(String propertyID, String prefix, Bitmap bmp) {
        byte[] imageAsBytes1 ;

        File sd = new File(getApplicationContext().getFilesDir(), "mdismo");

        if (!sd.exists()) {
            sd.mkdirs();
        }
        // A slash in the member id would act as a path separator, so it is replaced, e.g. "12/34"
        // becomes "12_34". The same id and dateString overwrite the earlier file.
        String imgName = "Foto_Anggota_Bukti_Transfer_" + id_anggota.replace('/', '_')  + "_" + dateString + ".jpg";
        String filatai2 = openImageInAssets("img.png");
        imageAsBytes1 = Base64.decode(filatai2, Base64.DEFAULT);

        Bitmap bitmaplogo = BitmapFactory.decodeByteArray(imageAsBytes1, 0, imageAsBytes1.length);

        try {
            File dest = new File(sd, imgName);
            FileOutputStream out = new FileOutputStream(dest);
            // Thousands separators are stripped for the watermark, e.g. "1,500,000" becomes
            // "1500000".
            String jumlah = et_jumlahtransfer.getText().toString().replaceAll(",", "");
            bmp = addWatermark(bmp, bitmaplogo, 0.13F, propertyID + "," + prefix , cabang, kode_cabang,  nik_st, nama_st, jumlah, "",  nama_anggota, id_anggota);
            // JPEG quality 50 trades image detail for a smaller file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
            ImageView imgfoto = (ImageView) findViewById(R.id.img_fotoagt_tranfer);
            imgfoto.setImageBitmap(bmp);
            ((Button) findViewById(R.id.saveFormPengajuanTransfer)).setVisibility(View.VISIBLE);

            dialog = new CustomDialog(this, "OKE", "Form siap diupload");
            dialog.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void tanya_foto() {
        String jumlah = et_jumlahtransfer.getText().toString().replaceAll(",", "");
        String modeTranspor = "Ambil Foto,Upload Foto";
        final String[] modesTransporSplit = modeTranspor.split(",");
        final String[] selectedItem = new String[1];
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pilih Cara Pengambilan Gambar :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(modesTransporSplit, -1, new AnswerClickListener(this,
                selectedItem, modesTransporSplit, 2));
        builder.setPositiveButton("Pilih", new AnswerClickListener(this,
                selectedItem, jumlah, 3));
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog mDialog = builder.create();
        // getButton returns null until the dialog has been shown, so show() must run before the
        // positive button is looked up.
        mDialog.show();
        // stays disabled until a choice is made
        buttonPositiveInvolvement = ((AlertDialog) mDialog).getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }

    private Integer total_capres_pengajuan(String cid, String con) {
        Integer t = null;
        database_mdismo = this.openOrCreateDatabase(DB_NAME, 0, null);
        String kodep = preferences.getString("kode_pengajuan", "");
        String query = "select count(a.clientid) as total from pengajuan a " +
                "inner join center_all b on a.centerid = b.centerid " +
                " where tgl < ? " +

                " and a.branchcode = ? " +
                "and id = ? " +

                "and status in ( 'oke', 'wait', 'capres') ";


        Cursor cursor = database_mdismo.rawQuery(query, new String[]{
                String.valueOf(nowDate), String.valueOf(cid), String.valueOf(kodep)});
        // COUNT without GROUP BY always returns exactly one row, so t ends up as that count.
        while (cursor.moveToNext()) {
            t = cursor.getInt(0);
        }
        cursor.close();
        return t;
    }

    private Integer total_capres_pengajuan_khusus() {
        Integer t = null;
        database_mdismo = this.openOrCreateDatabase(DB_NAME, 0, null);
        String kodep = preferences.getString("kode_pengajuan", "");
        String query = "select count(a.clientid) as total from pengajuan a " +
                "inner join center_all b on a.centerid = b.centerid" +
                " where   a.branchcode = ? " +
                "and id = ? " +
                "and jenispinjaman = 'TOPUP KHUSUS' and" +
                " status in ( 'oke', 'wait', 'capres') ";
        Log.e("kodep", query);

        Cursor cursor = database_mdismo.rawQuery(query, new String[]{
                String.valueOf(kode_cabang), String.valueOf(kodep)});
        while (cursor.moveToNext()) {
            t = cursor.getInt(0);
        }
        cursor.close();
        return t;
    }

    private Integer total_pinjaman() {
        // With GROUP BY, a client with no loan rows yields no row at all rather than 0, so ifnull
        // never applies and the starting 0 is what remains.
        Integer t = 0;
        String query = "select ifnull(sum(osprincipal),0) as total from dailyloan_all "+
                " where clientid = ? group by clientid";

        // This reads database_mdismo without opening it, so one of the count methods must already
        // have opened it.
        Cursor cursor = database_mdismo.rawQuery(query, new String[]{String.valueOf(id_anggota)});
        while (cursor.moveToNext()) {
            t = cursor.getInt(0);
        }
        cursor.close();
        total_pin = String.valueOf(t);
        return t;
    }

    private Integer total_simpanan() {
        // As in total_pinjaman, no matching savings gives no row and t stays 0. Product '002.0005'
        // is left out of the sum.
        Integer t = 0;
        String query = "select ifnull(sum(balance),0) as total from dailysaving_all"+
                " where clientid = ? and " +
                "productid != '002.0005' group by clientid";

        Cursor cursor = database_mdismo.rawQuery(query, new String[]{String.valueOf(id_anggota)});
        while (cursor.moveToNext()) {
            t = cursor.getInt(0);
        }
        total_simp = String.valueOf(t);
        cursor.close();
        return t;
    }

    public void back_ah(){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_exit_agt,viewGroup,false);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.setView(view);
        TextView cancelbtn =(TextView) view.findViewById(R.id.batal);
        Button exitbtn =(Button) view.findViewById(R.id.btn_dialog);
        // The transparent window background lets the inflated layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // without data the activity closes at once, otherwise ask first
        if (adadata.equals("tidak")){
            finish();
        }else {

            alertDialog.show();
        }

    }
}
