/*
 * Runs a member's loan application screen against the local SQLite database md.db: editing the
 * capres survey, saving the application form, and the later photo and signature steps. Each save
 * reads the EditText fields, strips the thousands commas from money values, asks for confirmation
 * through a MessageDialogBuilder, then updates the pengajuan row for clientid and reports the
 * affected row count in a CustomDialog. The signature steps run in other activities;
 * onActivityResult uses the request code to reload the form, record staff approval, or set the
 * application to 'oke', keyed by the kode_pengajuan id held in SharedPreferences.
 */
package id.co.ixvonex.mdismojava;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import dialogs.MessageDialogBuilder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class agt_transfer extends AppCompatActivity {
    /**
     * Capres survey inputs; simpan_edit_capres reads them all, and the money fields among them are
     * stored with their commas removed.
     */
    EditText
            et_kehadiran, et_menunggak, et_tanggungrenteng, et_dinding, et_atap, et_lantai, et_kondisiasetnonpro,
            et_totalasetnonpro, et_adalembaga, et_namalembaga, et_pinjamanlembagalain,
            et_proyeksilunaslembagalain, et_catatan, et_jangkawaktupensiun, et_pendapatansuami, et_pendapatanistri,
            et_pendapatanlain, et_biayarumahtangga, et_biayapendidikan, et_biayalain, et_angsurankomida,
            et_angsuranlain, et_totalpendapatanrumahtangga, et_totalbiayarumahtangga, et_pendapatanbersih,
            et_kemampuanbayar;
    /**
     * Application form inputs read by simpan_pengajuan; et_jumlahpinjaman is read twice, once raw
     * for the empty check and once comma-stripped for storage and the range check.
     */
    EditText et_namapinjaman, et_jumlahpinjaman, et_jenispinjaman, et_tujuanpinjaman, et_pinjamanke, et_jangkawaktu, et_persetujuanstafflapang;
    /**
     * The one CustomDialog slot reused by every result message, so each new message replaces the
     * reference to the previous one.
     */
    private CustomDialog dialog;
    /**
     * Screen state for the member and dates; nowDate is both the upper bound in
     * total_capres_pengajuan and the date written into tgl_aju and tgl_ttd.
     */
    String clientid, nama_anggota, id_anggota, nowDate, total_simp, nowDate_jam;
    String kode_cabang, nama_st, nik_st, latitude_, longitude_;
    String DB_NAME = "md.db";
    private SharedPreferences preferences;
    /**
     * Shared database handle that each method reassigns from openOrCreateDatabase, so it does not
     * stay open across calls.
     */
    SQLiteDatabase database_mdismo;

    /**
     * Request codes passed to child activities; onActivityResult branches on these values alone.
     */
    Integer KODE_REQUEST_FOTO = 100;
    Integer KODE_REQUEST_TTD_AGT = 101;
    Integer KODE_REQUEST_TTD_AGT_FINAL = 102;
    Integer KODE_REQUEST_TTD_STAFF = 103;
    /**
     * back_ah compares this with "tidak" to decide whether to leave without asking, so it must be
     * set before back navigation.
     */
    String adadata;
    /**
     * Confirms first and only writes inside the positive button handler, so cancelling through
     * "Batal" leaves the database untouched.
     */
    private void simpan_edit_capres() {

        MessageDialogBuilder dialog = new MessageDialogBuilder(this);
        dialog.setMessage("Halo "+ nama_st + ", " + "Yakin ingin merubah data capres Ibu " + nama_anggota + " ?");
        dialog.setPositiveButton(
                "Input Capres",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {


                        String str_kehadiran            = et_kehadiran.getText().toString();
                        String str_menunggak            = et_menunggak.getText().toString();
                        String str_tanggungrenteng      = et_tanggungrenteng.getText().toString();
                        String str_dinding              = et_dinding.getText().toString();
                        String str_atap                 = et_atap.getText().toString();
                        String str_lantai               = et_lantai.getText().toString();
                        String str_kondisiasetnonpro    = et_kondisiasetnonpro.getText().toString();
                        // Removing the commas turns formatted input such as "1,500,000" into
                        // "1500000" before it is stored; fields without this step are stored
                        // exactly as typed.
                        String str_totalasetnonpro      = et_totalasetnonpro.getText().toString().replaceAll("[,]","");
                        String str_adalembaga           = et_adalembaga.getText().toString();
                        String str_namalembaga          = et_namalembaga.getText().toString();
                        String str_pinjamanlembagalain  = et_pinjamanlembagalain.getText().toString().replaceAll("[,]","");
                        String str_proyeksilunaslembagalain  = et_proyeksilunaslembagalain.getText().toString();
                        String str_catatan  = et_catatan.getText().toString();
                        String str_pendapatansuami  = et_pendapatansuami.getText().toString().replaceAll("[,]","");
                        String str_pendapatanistri  = et_pendapatanistri.getText().toString().replaceAll("[,]","");
                        String str_pendapatanlain  = et_pendapatanlain.getText().toString().replaceAll("[,]","");
                        String str_biayarumahtangga  = et_biayarumahtangga.getText().toString().replaceAll("[,]","");
                        String str_biayapendidikan  = et_biayapendidikan.getText().toString().replaceAll("[,]","");
                        String str_biayalain  = et_biayalain.getText().toString().replaceAll("[,]","");
                        String str_angsurankomida  = et_angsurankomida.getText().toString().replaceAll("[,]","");
                        String str_angsuranlain  = et_angsuranlain.getText().toString().replaceAll("[,]","");
                        String str_totalpendapatanrumahtangga  = et_totalpendapatanrumahtangga.getText().toString().replaceAll("[,]","");
                        String str_totalbiayarumahtangga  = et_totalbiayarumahtangga.getText().toString().replaceAll("[,]","");
                        String str_pendapatanbersih  = et_pendapatanbersih.getText().toString().replaceAll("[,]","");
                        String str_kemampuanbayar  = et_kemampuanbayar.getText().toString().replaceAll("[,]","");

                        // The database is opened here, inside the click handler, because the write
                        // only happens after the user has confirmed.
                        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                        // scores for the selected wall, roof and floor conditions
                        Integer str_dindingx = 0;
                        Integer str_atapx = 0;
                        Integer str_lantaix = 0;


                        // The score depends on the full label text matching exactly, so editing a
                        // label in the picker drops it back to 0. For example, the label beginning
                        // "(2) 1/2 tembok" stores 2.
                        if (str_dinding.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
                            str_dindingx = 4;
                        }else if(str_dinding.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")){
                            str_dindingx = 2;
                        }else if(str_dinding.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")){
                            str_dindingx = 1;
                        }

                        // Roof and floor use the same scheme on a 0 to 2 scale, where a matched
                        // "(0)" label and an unmatched label both store 0.
                        if (str_atap.equals("(2) Beton/Genteng bagus/spandek")) {
                            str_atapx = 2;
                        }else if(str_atap.equals("(1) Genteng biasa/seng/asbes")){
                            str_atapx = 1;
                        }else if(str_atap.equals("(0) Anyaman dedaunan/rumbia")){
                            str_atapx = 0;
                        }

                        if (str_lantai.equals("(2) Marmer/keramik/kayu jati/ulin")) {
                            str_lantaix = 2;
                        }else if(str_lantai.equals("(1) Semen halus/semen kasar/bata/aci")){
                            str_lantaix = 1;
                        }else if(str_lantai.equals("(0) Tanah/kayu biasa")){
                            str_lantaix = 0;
                        }

                        ContentValues values = new ContentValues();


                        values.put("kehadiran", str_kehadiran);
                        values.put("menunggak", str_menunggak);
                        values.put("tanggungrenteng", str_tanggungrenteng);
                        // The numeric scores are stored, not the label text, unlike the other
                        // picker fields.
                        values.put("dinding", str_dindingx);
                        values.put("atap", str_atapx);
                        values.put("lantai", str_lantaix);
                        values.put("kondisiasetnonpro", str_kondisiasetnonpro);
                        values.put("totalasetnonpro", str_totalasetnonpro);
                        values.put("adalembaga", str_adalembaga);
                        values.put("namalembaga", str_namalembaga);
                        values.put("pinjamanlembagalain", str_pinjamanlembagalain);
                        values.put("proyeksilunaslembagalain", str_proyeksilunaslembagalain);
                        values.put("catatan", str_catatan);
                        values.put("pendapatansuami", str_pendapatansuami);
                        values.put("pendapatanistri", str_pendapatanistri);
                        values.put("pendapatanlain", str_pendapatanlain);
                        values.put("biayarumahtangga", str_biayarumahtangga);
                        values.put("biayapendidikan", str_biayapendidikan);
                        values.put("biayalain", str_biayalain);
                        values.put("angsurankomida", str_angsurankomida);
                        values.put("angsuranlain", str_angsuranlain);
                        values.put("totalpendapatanrumahtangga", str_totalpendapatanrumahtangga);
                        values.put("totalbiayarumahtangga", str_totalbiayarumahtangga);
                        values.put("pendapatanbersih", str_pendapatanbersih);
                        values.put("kemampuanbayar", str_kemampuanbayar);


                        // update returns how many rows matched clientid; 0 means no pengajuan row
                        // exists for this member, and the message below is chosen from that count.
                        int result_update = database_mdismo.update("pengajuan", values, "clientid = ?", new String[]{clientid});
                        // Closed straight after the update so the handle is not left open while
                        // the message dialog is shown.
                        database_mdismo.close();

                        if (result_update > 0) {
                            agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Berhasil", "Data form capres sudah dirubah ");
                        } else {
                            agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Hmmm", "Sepertinya tidak ada data yang berubah");
                        }

                        agt_transfer.this.dialog.show();

                    }
                });

        dialog.setNegativeButton(
                "Batal",
                null);
        dialog.show();


    }
    /**
     * Validates the form, checks the amount against the product's limits, then confirms and
     * writes. Only a confirmed, successful save reveals the photo and signature section.
     */
    private void simpan_pengajuan() {

        String kode_pengajuan     = preferences.getString("kode_pengajuan", "");
        String txt_namapinjaman     = et_namapinjaman.getText().toString();
        String txt_pinjama_maks           = et_jumlahpinjaman.getText().toString();
        String txt_jenispinjaman    = et_jenispinjaman.getText().toString();
        String txt_tujuanpinjaman   = et_tujuanpinjaman.getText().toString();
        String txt_pinjke   = et_pinjamanke.getText().toString();
        String txt_jumlahpinjaman   = et_jumlahpinjaman.getText().toString().replaceAll("[,]","");
        String txt_jangkawaktu   = et_jangkawaktu.getText().toString();
        String txt_jangkawaktupensiun   = et_jangkawaktupensiun.getText().toString();
        String txt_persetujuanstafflapang   = et_persetujuanstafflapang.getText().toString().replaceAll("[,]","");

        // Every listed field must be non-empty. Pension term (jangkawaktupensiun) is not part of
        // this check, so it may be saved empty.
        if (txt_namapinjaman.equals("")||txt_pinjama_maks.equals("")||txt_jenispinjaman.equals("")||txt_tujuanpinjaman.equals("")||txt_pinjke.equals("")
            ||txt_jumlahpinjaman.equals("")||txt_jangkawaktu.equals("")||txt_persetujuanstafflapang.equals("")){
            dialog = new CustomDialog(this, "Data Belum Lengkap", "Silahkan isi semua data di form pengajuan ");
            dialog.show();
        }else{

            Integer pinjam_min   = 0;
            Integer pinjam_max   = 0;

            // Reads the minimum and maximum amount for the chosen product name; if several rows
            // match, the loop leaves the last row's limits.
            String query_pinj = "select minamount, maxamount from productloan where productname = ?  ";
            Cursor result_pinj = database_mdismo.rawQuery(query_pinj, new String[]{txt_namapinjaman});
            while (result_pinj.moveToNext()) {
                pinjam_min = result_pinj.getInt(0);
                pinjam_max = result_pinj.getInt(1);
            }
            String txt_max = et_jumlahpinjaman.getText().toString();
            // The amount must be a whole number once the commas are removed, because
            // Integer.valueOf throws on any other character.
            Integer jml_pinjam = Integer.valueOf(txt_max.replaceAll(",",""));
            // The check is inclusive at both ends. With limits 500000 and 5000000, "2,000,000"
            // becomes 2000000 and passes. With no productloan row both limits stay 0, so only 0
            // would pass.
            if(jml_pinjam>=pinjam_min&&jml_pinjam<=pinjam_max){
                MessageDialogBuilder dialog = new MessageDialogBuilder(this);
                dialog.setMessage("Halo "+ nama_st + ", " + "Yakin ingin menyimpan data pengajuan Ibu " + nama_anggota + " ?");
                dialog.setPositiveButton(
                        "Input Pengajuan",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                                // Hides the save button and shows the progress view before
                                // writing, which blocks a second save; the success dialog's OK
                                // handler restores them.
                                findViewById(R.id.saveFormPengajuan).setVisibility(View.GONE);
                                findViewById(R.id.loadingsimpan).setVisibility(View.VISIBLE);


                                database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                                ContentValues values = new ContentValues();

                                // New applications are saved with status "wait", one of the
                                // statuses that total_capres_pengajuan counts.
                                String ket = "wait";

                                values.put("namapinjaman", txt_namapinjaman);
                                values.put("tujuanpinjaman", txt_tujuanpinjaman);
                                values.put("jenispinjaman", txt_jenispinjaman);
                                values.put("pinjamanke", txt_pinjke);
                                values.put("jumlahpinjaman", txt_jumlahpinjaman);
                                values.put("jkwaktubayar", txt_jangkawaktu);
                                values.put("jkwaktupensiun", txt_jangkawaktupensiun);
                                values.put("jkwaktupensiun", txt_jangkawaktupensiun);
                                values.put("setujustafflapang", txt_persetujuanstafflapang);
                                values.put("tgl_aju", nowDate);
                                values.put("status", ket);
                                values.put("jam_aju", nowDate_jam);


                                // Location is stored as one "latitude,longitude" string on the
                                // lokasi_pen row whose id is the stored kode_pengajuan; its row
                                // count is not checked.
                                ContentValues values_lokasi = ContentValuesFactory.singleContentValues("lokasi_pengajuan", latitude_+","+longitude_);
                                database_mdismo.update("lokasi_pen", values_lokasi, "id = ?", new String[]{kode_pengajuan});

                                // The application fields go onto the member's existing pengajuan
                                // row by clientid; only this count decides which dialog appears.
                                int result_update1 = database_mdismo.update("pengajuan", values, "clientid = ?", new String[]{clientid});

                                Dialog dialog_new;
                                if (result_update1 > 0) {

                                    // Only the OK button of this dialog brings the save button
                                    // back and opens the fotodanttd section for the next step.
                                    dialog_new = new CustomDialog_new(agt_transfer.this, "Berhasil", "Data form pengajuan sudah disimpan", new CustomDialog_new.OnOkButtonClickListener() {
                                        @Override
                                        public void onOkButtonClick() {
                                            findViewById(R.id.saveFormPengajuan).setVisibility(View.VISIBLE);
                                            findViewById(R.id.loadingsimpan).setVisibility(View.GONE);
                                            findViewById(R.id.fotodanttd).setVisibility(View.VISIBLE);

                                        }
                                    });

                                } else {
                                    agt_transfer.this.dialog = new CustomDialog(agt_transfer.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                                    // Failure reuses the shared CustomDialog field; it can be held
                                    // as a Dialog here, so both branches end in the same show
                                    // call.
                                    dialog_new = agt_transfer.this.dialog;
                                }
                                dialog_new.show();



                            }
                        });

                dialog.setNegativeButton(
                        "Batal",
                        null);
                dialog.show();
            }else{
                // Shown when the amount is outside the product's range; nothing is written and the
                // form keeps its values.
                dialog = new CustomDialog(agt_transfer.this, "Jumlah Pinjaman Diluar Nalar", "Silahkan cek nilai Min dan Max tiap pinjaman ");
                dialog.show();
            }


        }


    }
    /**
     * Counts this member's applications dated before nowDate in this branch with status oke, wait
     * or capres, joined to center_all through centerid. A count without GROUP BY always returns
     * one row, so total is set even when the count is 0.
     */
    private Integer total_capres_pengajuan() {

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        Integer total = null;

        String query = "select count(a.clientid) as total from pengajuan a inner join center_all b on a.centerid = b.centerid  where tgl < ?  and a.branchcode = ? and clientid = ? and status in ( 'oke', 'wait', 'capres') ";


        Cursor result = database_mdismo.rawQuery(query, new String[]{nowDate, kode_cabang, id_anggota});
        while (result.moveToNext()) {
            total = result.getInt(0);
        }
        database_mdismo.close();

        return total;
    }
    /**
     * Sums outstanding principal over the member's dailyloan_all rows. Because of GROUP BY, a
     * member with no rows gets no result row, and the starting 0 is returned.
     */
    private Integer total_pinjaman() {

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Integer total = 0;
        Cursor result = database_mdismo.rawQuery("select ifnull(sum(osprincipal),0) as total from dailyloan_all  where clientid = ? group by clientid", new String[]{id_anggota});
        while (result.moveToNext()) {
            total = result.getInt(0);
        }
        database_mdismo.close();

        return total;
    }

    /**
     * Sums savings balances except product '002.0005'; like total_pinjaman, it returns 0 when the
     * member has no rows.
     */
    private Integer total_simpanan() {

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Integer total = 0;
        Cursor result = database_mdismo.rawQuery("select ifnull(sum(balance),0) as total from dailysaving_all where clientid = ? and productid != '002.0005' group by clientid", new String[]{id_anggota});
        while (result.moveToNext()) {
            total = result.getInt(0);
        }
        // Besides returning the total, this keeps it as text in total_simp, so reading that field
        // before this method has run gives its earlier value.
        total_simp = String.valueOf(total);
        database_mdismo.close();

        return total;
    }

    // static bridges to the listeners set up in load_pengajuan and onCreate
    public static void onLoadPengajuanItemSelected1(agt_transfer agt_transfer, AdapterView<?> parent, View view, int position, long id) {
        // The instance methods hold the logic; these static methods only forward their arguments
        // unchanged.
        agt_transfer.loadPengajuanItemSelected1(parent,view,position,id);
    }

    public static void onLoadPengajuanItemSelected2(agt_transfer agt_transfer, AdapterView<?> parent, View view, int position, long id) {
        agt_transfer.loadPengajuanItemSelected2(parent,view,position,id);
    }

    public static void onLoadPengajuanItemSelected3(agt_transfer agt_transfer, AdapterView<?> parent, View view, int position, long id) {
        agt_transfer.loadPengajuanItemSelected3(parent,view,position,id);
    }

    public static void callOnCreateButtonClick3(agt_transfer agt_transfer, ImageButton ib_form_pengajuan, View view, View view1) {
        agt_transfer.onCreateButtonClick3(ib_form_pengajuan,view,view1);
    }

    public static void callOnCreateViewClick2(agt_transfer agt_transfer, View view, View view1) {
        agt_transfer.onCreateViewClick2(view,view1);
    }

    /**
     * Builds a confirmation dialog that is shown only when adadata is not "tidak". Its OK button
     * closes the dialog and finishes the activity; "batal" only closes the dialog.
     */
    public void back_ah(){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_agt, viewGroup, false);

        dialogBuilder.setView(dialogView);
        // Not cancelable, so back presses and outside taps do nothing; only the two controls below
        // close it.
        dialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = dialogBuilder.create();
        TextView tvs = dialogView.findViewById(R.id.batal);
        Button buttonOk = dialogView.findViewById(R.id.btn_dialog);
        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();

            }
        });

        tvs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // With nothing entered, the screen closes at once; the dialog built above is simply never
        // shown.
        if(adadata.equals("tidak")){
            finish();
        }else{
            alertDialog.show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the photo or member signature the form is only reloaded, so those steps change
        // nothing in this method.
        if (requestCode == KODE_REQUEST_FOTO || requestCode == KODE_REQUEST_TTD_AGT) {
            load_pengajuan();
        }else   if (requestCode == KODE_REQUEST_TTD_STAFF ) {

            // Reloads the form first, then records the approving staff's NIK and name on the
            // pengajuan row whose id is the stored kode_pengajuan.
            load_pengajuan();
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            Date now = new Date();
            SimpleDateFormat formatterjam = new SimpleDateFormat("HH:mm:ss");
            String nowDate_jam = formatterjam.format(now);
            ContentValues values_pen = new ContentValues();

            values_pen.put("aprv_nikof", nik_st);
            values_pen.put("nama_nikof", nama_st);

            // Falls back to an empty string when no kode_pengajuan is stored; then no row matches
            // and the failure branch runs.
            String kode_pengajuan     = preferences.getString("kode_pengajuan", "");
            int result_update1 = database_mdismo.update("pengajuan", values_pen, "id = ?", new String[]{kode_pengajuan});
            database_mdismo.close();

            if (result_update1 > 0) {
                load_pengajuan();
            } else {
                dialog = new CustomDialog(agt_transfer.this, "Hmmm", "Sepertinya data gagal tersimpan");
                dialog.show();
                // On failure the activity is recreated, so the form is rebuilt from the database.
                recreate();
            }
        }else   if (requestCode == KODE_REQUEST_TTD_AGT_FINAL ) {
            // The member's final signature marks the application complete: status becomes "oke"
            // and the signing date and time are recorded.
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            Date now = new Date();
            SimpleDateFormat formatterjam = new SimpleDateFormat("HH:mm:ss");
            // This local value hides the field of the same name, so the stored time is the moment
            // the result arrives.
            String nowDate_jam = formatterjam.format(now);
            ContentValues values_pen = ContentValuesFactory.singleContentValues("status", "oke");
            values_pen.put("tgl_ttd", nowDate);
            values_pen.put("jam_ttd", nowDate_jam);


            String kode_pengajuan     = preferences.getString("kode_pengajuan", "");
            // The update targets the row id from preferences rather than clientid, unlike the form
            // saves above.
            int result_update1 = database_mdismo.update("pengajuan", values_pen, "id = ?", new String[]{kode_pengajuan});
            database_mdismo.close();

            if (result_update1 > 0) {

                dialog = new CustomDialog(agt_transfer.this, "Berhasil", "Data form pengajuan sudah siap diupload ");
                dialog.show();
                // Recreating the activity after success rebuilds the screen from the updated row.
                recreate();
            } else {
                dialog = new CustomDialog(this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                dialog.show();
            }
        }

    }
}
