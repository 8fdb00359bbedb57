package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Screen for a member's application data. Camera, signature and image-pick screens return here,
 * and onActivityResult tells them apart only by request code.
 */
public class agt_detil extends AppCompatActivity {
    /**
     * Request codes. Each one must differ from the others and from the literal codes 1, 10, 254
     * and 555 used in onActivityResult, because results are told apart by value alone.
     */
    Integer KODE_REQUEST_FOTO = 100;
    Integer KODE_REQUEST_FOTO_RIN = 111;

    Integer KODE_REQUEST_TTD_AGT = 101;
    Integer KODE_REQUEST_TTD_AGT_PPI = 1019;

    Integer KODE_REQUEST_TTD_SUAMI = 1018;

    Integer KODE_REQUEST_TTD_AGT_FINAL = 102; // final signature

    Integer KODE_REQUEST_TTD_STAFF = 103;
    Integer KODE_REQUEST_TTD_AGT_MON = 104;

    String dateString;

    private SharedPreferences preferences;
    SQLiteDatabase database_mdismo;

    private CustomDialog dialog;

    String nowDate, kode_cabang, clientid, center_anggota,group_anggota, nik_st, nama_st, id_anggota;

    String id_monitoring;


    /**
     * Request code 1 is checked in its own if, outside the chain below. Only that branch checks
     * resultCode. Every other branch runs even when the returned screen was cancelled, and a code
     * that matches nothing is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The camera result carries the bitmap in the "data" extra, and the text recognition
            // below reads that bitmap.
            Bitmap image = (Bitmap) data.getExtras().get("data");

            ImageView imagePreview = findViewById(R.id.imagePreview);
            OverlayView overlayView = findViewById(R.id.overlayView);
            EditText nokk = findViewById(R.id.nokkagt);

            imagePreview.setImageBitmap(image);


            // The view's width and height are only known after layout, so the overlay sizing is
            // posted to run afterwards. The overlay needs both the preview size and the bitmap
            // size to scale the boxes.
            imagePreview.post(new Runnable() {
                @Override
                public void run() {
                    float previewWidth = imagePreview.getWidth();
                    float previewHeight = imagePreview.getHeight();
                    overlayView.setFrame(previewWidth, previewHeight);
                    overlayView.setImageSize(image.getWidth(), image.getHeight());
                }
            });

            // Rotation 0 means the bitmap is read as it stands, with no turning.
            InputImage inputImage = InputImage.fromBitmap(image, 0);
            TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
            recognizer.process(inputImage)
                    .addOnSuccessListener(visionText -> {

                        overlayView.drawBoundingBoxes(visionText.getTextBlocks());

                        StringBuilder allText = new StringBuilder();
                        ArrayList<String> digitLines = new ArrayList<>();

                        for (Text.TextBlock block : visionText.getTextBlocks()) {
                            Rect boxImages = block.getBoundingBox();
                            if (boxImages == null) continue;

                            // Spaces are removed so a number printed in groups joins up. For
                            // example "3201 0123 4567 8901" becomes a 16-digit line.
                            String lineText = block.getText().replace(" ", "");
                            allText.append(lineText).append("\n");

                            String digitsOnly = lineText.replaceAll("[^0-9]", "");

                            // Show keyboard if fewer than 16 digits found
                            if (digitsOnly.length() < 16) {
                                // Each block overwrites kodeterakhir, so only the message from the
                                // last block that matches is kept.
                                kodeterakhir = "Harus 16 Angka. Yang terbaca = " + digitsOnly;
                                InputMethodManager imm =
                                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(nokk, InputMethodManager.SHOW_IMPLICIT);
                            } else {
                                digitLines.add(digitsOnly);
                            }

                            // Detect noise IDs
                            if (lineText.length() > 6 && lineText.matches("^[A-Za-z0-9]+$")) {
                                kodeterakhir = "ID terbaca : " + lineText;
                            }
                        }

                        // Pick most likely KK line
                        String kkCandidate = "";
                        // Every candidate scores at least 100, so the first candidate of 16 to 20
                        // digits always replaces the empty start. Because the comparison is
                        // strict, the earlier line wins a tie.
                        int maxScore = 0;

                        for (String digitLine : digitLines) {
                            int score = 100;

                            // allText is complete before this loop, so the "kk"/"k"/"s" bonus is
                            // the same for every candidate. Only the length bonus ranks them. For
                            // example, with the bonus a 16-digit line scores 130 and an 18-digit
                            // line scores 120, so the 16-digit line is picked.
                            String lowerRaw = allText.toString().toLowerCase();
                            if (lowerRaw.contains("kk") || lowerRaw.contains("k") || lowerRaw.contains("s")) {
                                score += 20;
                            }

                            if (digitLine.length() == 16) score += 10;
                            if (digitLine.length() < 16) score -= 20;

                            if (score > maxScore &&
                                    digitLine.length() >= 16 && digitLine.length() <= 20) {

                                kkCandidate = digitLine;
                                maxScore = score;
                            }
                        }

                        // When no line qualifies, the field is left as it was so the user can type
                        // the number.
                        if (!kkCandidate.isEmpty()) {
                            nokk.setText(kkCandidate);

                        }
                    })


                    .addOnFailureListener(Throwable::printStackTrace);

        }

        if (requestCode == KODE_REQUEST_FOTO_RIN) {
            load_pengajuan();
        }  else if (requestCode == KODE_REQUEST_FOTO) {


            // An empty kode_pengajuan is passed as is into the "id = ?" updates below.
            String kode_pengajuan = preferences.getString("kode_pengajuan", "");

            String queryPeserta =
                    "SELECT centerid, groupid from "+
                            "client_all where  "+
                            "ClientID = ?";

            // If several rows match, the last one read sets center and group.
            Cursor c = database_mdismo.rawQuery(queryPeserta, new String[]{String.valueOf(clientid)});
            String center = "", group = "";

            int jumlah = c.getCount();
            if (jumlah > 0) {

                while (c.moveToNext()) {

                    center = c.getString(0);
                    group = c.getString(1);

                }
            }
            Log.e("cekfu", center );


            // Signature data is copied only when the client has both a center and a group.
            // Otherwise the code goes straight to the reload at the end.
            if (!center.equals("") && !group.equals("")) {
                // This filters on center_anggota and group_anggota, not on the center and group
                // just read. Those values only decide whether this block runs.
                String CekTtdPenFotoProspek =
                        "select b.nama_ttd_2, b.kode_file_ttd_2, b.nama_ttd_3, b.nama_ttd_4, b.kode_file_ttd_3, b.kode_file_ttd_4 "+
                                "from pengajuan a inner join foto_pen b "+
                                "on a.id = b.id where "+
                                "a.branchcode = ? and "+
                                "centerid = ? and groupid = ? and "+
                                "a.status in (   "+
                                "'oke' "+
                                ") " +
                                "limit 1";

                Cursor ceknamattd_ach = database_mdismo.rawQuery(CekTtdPenFotoProspek,
                        new String[]{String.valueOf(kode_cabang), String.valueOf(center_anggota), String.valueOf(group_anggota)});
                int jumlahach = ceknamattd_ach.getCount();


                if (jumlahach > 0 ) {
                    ContentValues cvdpa = new ContentValues();
                    String nttd_2="", kttd_2="", nttd_3="", nttd_4="", kttd_3="", kttd_4="";


                    while (ceknamattd_ach.moveToNext()) {
                        nttd_2 = ceknamattd_ach.getString(0);
                        kttd_2 = ceknamattd_ach.getString(1);

                        nttd_3 = ceknamattd_ach.getString(2);
                        nttd_4 = ceknamattd_ach.getString(3);

                        kttd_3 = ceknamattd_ach.getString(4);
                        kttd_4 = ceknamattd_ach.getString(5);

                    }


                    // If any of the six values from the group match is empty, the code retries
                    // with a match on branch and center only. That retry copies signatures 3 and 4
                    // and their file codes, not signature 2.
                    if (nttd_2.equals("") || kttd_2.equals("") || nttd_3.equals("") || nttd_4.equals("") || kttd_3.equals("") || kttd_4.equals("")) {
                        String CekTtdPenFotoProspek2 =
                                "select b.nama_ttd_2, b.kode_file_ttd_2, b.nama_ttd_3, b.nama_ttd_4, b.kode_file_ttd_3, b.kode_file_ttd_4 "+
                                        "from pengajuan a inner join foto_pen b "+
                                        "on a.id = b.id where "+
                                        "a.branchcode = ? and "+
                                        "centerid = ?  and "+
                                        "a.status in ( 'oke') " +
                                        "limit 1 ";

                        Cursor ceknamattd_ach2 = database_mdismo.rawQuery(CekTtdPenFotoProspek2,
                                new String[]{String.valueOf(kode_cabang), String.valueOf(center_anggota)});
                        Log.e("cekfu", CekTtdPenFotoProspek2);

                        int jumlahach2 = ceknamattd_ach2.getCount();


                        // When the center-only match finds nothing, no update is made and the
                        // reload at the end still runs.
                        if (jumlahach2 > 0 ) {
                            ContentValues cvdpa2 = new ContentValues();

                            String kttd_42="", kttd_32="", ttd_3="", ttd_4="";

                            while (ceknamattd_ach2.moveToNext()) {
                                ttd_3 = ceknamattd_ach2.getString(2);
                                ttd_4 = ceknamattd_ach2.getString(3);

                                kttd_32 = ceknamattd_ach2.getString(4);
                                kttd_42 = ceknamattd_ach2.getString(5);

                            }

                            cvdpa2.put("nama_ttd_3", ttd_3);
                            cvdpa2.put("nama_ttd_4", ttd_4);
                            cvdpa2.put("kode_file_ttd_3", kttd_32);
                            cvdpa2.put("kode_file_ttd_4", kttd_42);


                            database_mdismo.update("foto_pen", cvdpa2, "id = ?", new String[]{String.valueOf(kode_pengajuan)});

                            ceknamattd_ach.close();

                            ContentValues cvd_agt = new ContentValues();
                            cvd_agt.put("aprv_nikof", nik_st);
                            cvd_agt.put("nama_nikof", nama_st);
                            database_mdismo.update("pengajuan", cvd_agt, "id = ?", new String[]{String.valueOf(kode_pengajuan)});

                            load_pengajuan();

                            Log.e("cekfu", "oke - " + kode_pengajuan);
                            // Returning here stops the reload at the end from running a second
                            // time.
                            return;

                        }


                    } else {
                        cvdpa.put("nama_ttd_2", nttd_2);
                        cvdpa.put("kode_file_ttd_2", kttd_2);
                        cvdpa.put("nama_ttd_3", nttd_3);
                        cvdpa.put("nama_ttd_4", nttd_4);
                        cvdpa.put("kode_file_ttd_3", kttd_3);
                        cvdpa.put("kode_file_ttd_4", kttd_4);


                        database_mdismo.update("foto_pen", cvdpa, "id = ?", new String[]{String.valueOf(kode_pengajuan)});

                        ceknamattd_ach.close();

                        ContentValues cvd_agt = new ContentValues();
                        cvd_agt.put("aprv_nikof", nik_st);
                        cvd_agt.put("nama_nikof", nama_st);
                        database_mdismo.update("pengajuan", cvd_agt, "id = ?", new String[]{String.valueOf(kode_pengajuan)});

                    }

                } else {
                    // There is no match at group level, so the code falls back to branch and
                    // center only. As above, only signatures 3 and 4 are copied.
                    String CekTtdPenFotoProspek2 =
                            "select b.nama_ttd_2, b.kode_file_ttd_2, b.nama_ttd_3, b.nama_ttd_4, b.kode_file_ttd_3, b.kode_file_ttd_4 "+
                                    "from pengajuan a inner join foto_pen b "+
                                    "on a.id = b.id where "+
                                    "a.branchcode = ? and "+
                                    "centerid = ?  and "+
                                    "a.status in (   'oke' ) " +
                                    "limit 1 ";

                    Cursor ceknamattd_ach2 = database_mdismo.rawQuery(CekTtdPenFotoProspek2,
                            new String[]{String.valueOf(kode_cabang), String.valueOf(center_anggota)});
                    int jumlahach2 = ceknamattd_ach2.getCount();


                    if (jumlahach2 > 0 ) {
                        ContentValues cvdpa2 = new ContentValues();

                        String kttd_42="", kttd_32="", ttd_3="", ttd_4="";

                        while (ceknamattd_ach2.moveToNext()) {
                            ttd_3 = ceknamattd_ach2.getString(2);
                            ttd_4 = ceknamattd_ach2.getString(3);

                            kttd_32 = ceknamattd_ach2.getString(4);
                            kttd_42 = ceknamattd_ach2.getString(5);

                        }

                        cvdpa2.put("nama_ttd_3", ttd_3);
                        cvdpa2.put("nama_ttd_4", ttd_4);
                        cvdpa2.put("kode_file_ttd_3", kttd_32);
                        cvdpa2.put("kode_file_ttd_4", kttd_42);

                        database_mdismo.update("foto_pen", cvdpa2, "id = ?", new String[]{String.valueOf(kode_pengajuan)});

                        ceknamattd_ach.close();

                        ContentValues cvd_agt = new ContentValues();
                        cvd_agt.put("aprv_nikof", nik_st);
                        cvd_agt.put("nama_nikof", nama_st);
                        database_mdismo.update("pengajuan", cvd_agt, "id = ?", new String[]{String.valueOf(kode_pengajuan)});


                    }  else {
                        load_pengajuan();
                        Log.e("cekfu", "no1");
                        return;

                    }

                }

            }

            load_pengajuan();

        } else if (requestCode == KODE_REQUEST_TTD_AGT) {
            // The application is marked "oke" only when the file codes for signatures 2, 3 and 4
            // are all present.
            String kode_pengajuan = preferences.getString("kode_pengajuan", "");

            String qcekV = "select ifnull(b.nama_ttd_2, '-') , ifnull(b.kode_file_ttd_2, '-'),   ifnull(b.nama_ttd_3,'-'), ifnull(b.nama_ttd_4,'-'), ifnull(b.kode_file_ttd_3,'-'), ifnull(b.kode_file_ttd_4,'-') from pengajuan a "+
                    "inner join foto_pen b on a.id = b.id "+
                    "where  a.id = ? " ;

            Cursor cTtd = database_mdismo.rawQuery(qcekV, new String[]{String.valueOf(kode_pengajuan)});
            Log.e("cekfu", qcekV);
            Log.e("cekfu", String.valueOf(cTtd.getCount()));

            String cTtd_k4="",cTtd_k3="", cTtd_k2="";

            while (cTtd.moveToNext()) {
                cTtd_k2 = cTtd.getString(1);

                cTtd_k3 = cTtd.getString(4);
                cTtd_k4 = cTtd.getString(5);
            }
            // "-" comes from ifnull for a NULL column, and "" is a stored empty value. Both count
            // as missing. If no row matches, the values stay "" and the screen is only reloaded.
            if (cTtd_k4.equals("-") || cTtd_k2.equals("-") || cTtd_k3.equals("-") ||
                    cTtd_k4.equals("") || cTtd_k2.equals("") || cTtd_k3.equals("")) {

                load_pengajuan();

            }  else {
                SimpleDateFormat df_time = new SimpleDateFormat("HH:mm:ss");

                String formattedDate_time = df_time.format(new java.util.Date());

                ContentValues cvd_pgj = new ContentValues();
                cvd_pgj.put("status", "oke");
                cvd_pgj.put("tgl_ttd", nowDate);
                cvd_pgj.put("jam_ttd", formattedDate_time);

                String kodePengajuan = preferences.getString("kode_pengajuan", "");
                int id = database_mdismo.update("pengajuan",
                        cvd_pgj, "id = ?",
                        new String[]{String.valueOf(kodePengajuan)});

                // The update count is 0 when no pengajuan row has this id.
                if (id > 0) {

                    dialog = new CustomDialog(this,
                            "Berhasil",
                            "Data form pengajuan sudah siap diupload ");
                    dialog.show();
                    recreate();

                }  else {

                    dialog = new CustomDialog(this,
                            "Hmmm",
                            "Sepertinya tidak ada data yang tersimpan");
                    dialog.show();
                }

            }

        } else if (requestCode == KODE_REQUEST_TTD_AGT_PPI || requestCode == KODE_REQUEST_TTD_SUAMI) {

            // no follow-up needed for these signatures

        } else if (requestCode == KODE_REQUEST_TTD_STAFF) {
            // The screen is reloaded before the staff approval is saved, and again after a
            // successful save so the new values show.
            load_pengajuan();


            SimpleDateFormat df_time = new SimpleDateFormat("HH:mm:ss");

            String formattedDate_time = df_time.format(new java.util.Date());
            ContentValues cvd_pgj = new ContentValues();

            cvd_pgj.put("aprv_nikof", nik_st);
            cvd_pgj.put("nama_nikof", nama_st);

            String kodePengajuan = preferences.getString("kode_pengajuan", "");
            int id = database_mdismo.update("pengajuan",
                    cvd_pgj, "id = ?",
                    new String[]{String.valueOf(kodePengajuan)});

            if (id > 0) {

                load_pengajuan();

            }  else {
                dialog = new CustomDialog(this,
                        "Hmmm",
                        "Sepertinya data gagal tersimpan");
                dialog.show();
                recreate();
            }

        } else if (requestCode == KODE_REQUEST_TTD_AGT_FINAL) {

            // Unlike KODE_REQUEST_TTD_AGT, this branch marks the application "oke" without
            // checking the signature file codes.
            SimpleDateFormat df_time = new SimpleDateFormat("HH:mm:ss");

            String formattedDate_time = df_time.format(new java.util.Date());

            ContentValues cvd_pgj = new ContentValues();
            cvd_pgj.put("status", "oke");
            cvd_pgj.put("tgl_ttd", nowDate);
            cvd_pgj.put("jam_ttd", formattedDate_time);

            String kodePengajuan = preferences.getString("kode_pengajuan", "");
            int id = database_mdismo.update("pengajuan",
                    cvd_pgj, "id = ?",
                    new String[]{String.valueOf(kodePengajuan)});

            if (id > 0) {

                dialog = new CustomDialog(this,
                        "Berhasil",
                        "Data form pengajuan sudah siap diupload ");
                dialog.show();
                recreate();

            }  else {

                dialog = new CustomDialog(this,
                        "Hmmm",
                        "Sepertinya tidak ada data yang tersimpan");
                dialog.show();
            }

        } else if (requestCode == 254) {
            // "/" is replaced by "_" so the member id can go into a file name. For example
            // "12/345" gives "Foto_Anggota_Bukti_Transfer_12_345_<dateString>.jpg". dateString
            // must equal the value used when the photo was saved, or the file is not found.
            String id_anggota_tr = id_anggota.replace('/','_'),
                    tgl_tr = dateString;

            String FOLDER = "mdismo",
                    namafotoprospek_tr = "Foto_Anggota_Bukti_Transfer_"+ id_anggota_tr +"_"+ tgl_tr +".jpg";

            final File file_old = new File(super.getApplicationContext().getFilesDir(), FOLDER);
            final File f_old = new File(file_old, namafotoprospek_tr);

            // The preview and the save button appear only when the transfer photo exists on disk.
            if (f_old.exists()) {

                dialog = new CustomDialog(this,
                        "OKE",
                        "Form siap diupload");
                dialog.show();

                Bitmap myBitmap = BitmapFactory.decodeFile(f_old.getAbsolutePath());

                ImageView image_agt = findViewById(R.id.img_fotoagt_tranfer);
                image_agt.setImageBitmap(myBitmap);


                Button save_foto = findViewById(R.id.saveFormPengajuanTransfer);
                save_foto.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 555) {

            load_monitoring();

        } else if (requestCode == KODE_REQUEST_TTD_AGT_MON) {

            load_monitoring();

            // The monitoring timestamp is date and time in one field, while pengajuan stores
            // tgl_ttd and jam_ttd apart.
            String tgl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());

            ContentValues cv_anggota = new ContentValues();
            cv_anggota.put("nikof", nik_st);
            cv_anggota.put("namaof", nama_st);
            cv_anggota.put("sts", "oke");
            cv_anggota.put("tgl", tgl);
            // id_monitoring picks the single monitoring row that gets the staff data and the "oke"
            // status.
            int id = database_mdismo.update("monitoring", cv_anggota, "id = ?", new String[]{String.valueOf(id_monitoring)});

            if (id > 0) {

            }  else {
                dialog = new CustomDialog(this,
                        "Hmmm",
                        "Sepertinya data gagal tersimpan");
                dialog.show();
                recreate();
            }

        } else if (requestCode == 10) {
            // A cancelled pick can return null data. The resulting NullPointerException is caught,
            // so nothing else happens.
            try {
                // Get the URI of the picked image
                Uri selectedImageUri = data.getData();
                Bitmap bitmap = getBitmapFromUri(selectedImageUri);
                // When no bitmap can be read from the URI, the distance check is skipped.
                if (bitmap != null) {
                    cekjaraktujuan(bitmap);
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }

        }
    }

}
