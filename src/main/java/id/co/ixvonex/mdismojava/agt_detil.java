package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.textfield.TextInputEditText;
import dialogs.MessageDialogBuilder;
import id.co.ixvonex.mdismojava.model.ListPinjamanAll;
import id.co.ixvonex.mdismojava.model.ListSimpananAll;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for one member. It builds the watermarked transfer receipt, shows the info and failure
 * dialogs, and clears a saved loan application.
 */
public class agt_detil extends AppCompatActivity {
    private static final int PICK_IMAGE_REQUEST = 10;
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    View Lyt_formbank;
    StringBuffer bufferjw;
    Button buttonPositiveInvolvement;
    Date cDate;
    String cabang;
    Calendar calendar;
    String center_anggota;
    String client_par;
    SQLiteDatabase database_mdismo;
    String dateString;
    Intent detil;
    Bundle detil_intent;
    SimpleDateFormat df;
    private CustomDialog dialog;
    SimpleDateFormat dsdf;
    EditText editTextDate;
    EditText et_adalembaga;
    EditText et_angsurankomida;
    EditText et_angsuranlain;
    EditText et_atap;
    EditText et_bank;
    EditText et_biayalain;
    EditText et_biayapendidikan;
    EditText et_biayarumahtangga;
    EditText et_cashortransfer;
    EditText et_catatan;
    EditText et_dinding;
    EditText et_gp;
    EditText et_gpnishbah;
    EditText et_gppokok;
    EditText et_jangkawaktu;
    EditText et_jangkawaktupensiun;
    EditText et_jenisbenih;
    EditText et_jenispinjaman;
    EditText et_jenistanamanutama;
    EditText et_jkanak;
    EditText et_jmlkeluarga;
    EditText et_jmllaki;
    EditText et_jmllakisekolah;
    EditText et_jmlperempuan;
    EditText et_jmlperempuansekolah;
    EditText et_jumlahpinjaman;
    EditText et_jumlahtransfer;
    EditText et_kehadiran;
    EditText et_kemampuanbayar;
    EditText et_kemampuanbayarminggu;
    EditText et_kondisiasetnonpro;
    EditText et_lantai;
    EditText et_lokasilahan;
    EditText et_lokasisekolahanak;
    EditText et_luaslahan;
    EditText et_menunggak;
    EditText et_namaanak;
    EditText et_namalembaga;
    EditText et_namapinjaman;
    EditText et_namapinjaman_capres;
    TextInputEditText et_namarek;
    EditText et_namasekolahanak;
    TextInputEditText et_namasuami;
    TextInputEditText et_nohp;
    TextInputEditText et_nokk;
    TextInputEditText et_norek;
    EditText et_pendapatanbersih;
    EditText et_pendapatanistri;
    EditText et_pendapatanlain;
    EditText et_pendapatansuami;
    EditText et_penguasaanlahan;
    EditText et_persetujuanstafflapang;
    EditText et_pinjamanke;
    EditText et_pinjamanlembagalain;
    EditText et_proyeksilunaslembagalain;
    EditText et_resikolahan;
    EditText et_tanggungrenteng;
    EditText et_tglorangtua;
    EditText et_tingkatpendidikananak;
    EditText et_totalasetnonpro;
    EditText et_totalbiayarumahtangga;
    EditText et_totalpendapatanrumahtangga;
    EditText et_tujuanpinjaman;
    EditText et_usiaanak;
    String group_anggota;
    String harikemarins;
    ImageView icon;
    ImageView iconbiasa;
    ImageView iconpar;
    String id_anggota;
    String id_monitoring;
    String id_pengajuan;
    List<ListPinjamanAll> items;
    List<ListSimpananAll> itemsim;
    String jenis_pinjaman;
    TextView judulform;
    String kk;
    String kode_cabang;
    String kode_pinjaman;
    String lati;
    LocationRequest locationRequest;
    String longi;
    View lyt_form_capres;
    View lyt_form_monitoring;
    View lyt_form_pengajuan;
    View lyt_form_ppi;
    View lyt_form_transfer;
    private AdapterListPinjaman_all mAdapter;
    private AdapterListSimpanan_all mAdapter2;
    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;
    HashMap<String, String> mapBank;
    String nama_anggota;
    String nama_st;
    private NestedScrollView nestedSV;
    String nik_st;
    String nowDate;
    String nowDate_jam;
    private View parent_view;
    String phone;
    private SharedPreferences preferences;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    String sLat;
    String sLong;
    String total_pin;
    String total_sim;
    TextView tv_cabang;
    TextView tv_minmax;
    TextView tv_namaagt;
    TextView tv_noagt;
    TextView tv_pinjaman;
    TextView tv_simpanan;
    /**
     * Request codes, each kept distinct so a returned result can be matched to the request that
     * started it.
     */
    Integer KODE_REQUEST_FOTO = 100;
    Integer KODE_REQUEST_FOTO_RIN = 111;
    Integer KODE_REQUEST_TTD_AGT = 101;
    Integer KODE_REQUEST_TTD_AGT_PPI = 1019;
    Integer KODE_REQUEST_TTD_SUAMI = 1018;
    Integer KODE_REQUEST_TTD_AGT_FINAL = 102;
    Integer KODE_REQUEST_TTD_STAFF = 103;
    Integer KODE_REQUEST_TTD_AGT_MON = 104;
    String DB_NAME = "md.db";
    Integer pendapatan_suami;
    Integer pendapatan_istri;
    Integer pendapatan_lain;
    Integer biaya_rt;
    Integer biaya_pendidikan;
    Integer biaya_lain;
    Integer biaya_angsuran_ixvonex;
    Integer biaya_angsuran_lain;
    String groupid;
    String clientid;
    String clientname;
    String joindate;
    String tgllahir;
    String stskawin;
    String ktp;
    String namapasangan;
    String namaibukandung;
    String address;
    String jml_family;
    String centerid;
    String kawin;
    String saldo_wajib;
    String saldo_sukarela;
    String saldo_pensiun;
    String saldo_raya;
    String total_simp;
    String adadata;
    String adadatappi;
    String grace_periode;
    String jangka_waktu;
    String tujuan_pinjaman;
    String kode_tujuan_capres;
    String crij;
    String latitude_;
    String longitude_;
    String jawabtuj;

    // Copies the photo and draws a caption band with the transfer details and the watermark image at its bottom.
    public static Bitmap addWatermark(Bitmap source, Bitmap watermark, float scale, String jam_up, String kantor, String kode_pusat, String belanja, String tujuan, String nominal, String ket_setor,String keterangan,String copy) {
        int w = source.getWidth();
        // The output is two pixels taller than the photo. The band drawn below reaches the last
        // row, so it covers those extra rows.
        int h = source.getHeight()+2;
        Bitmap _dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Paint debugPaint = new Paint (Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Canvas c = new Canvas(_dest);
        c.drawBitmap(source, 0, 0, debugPaint);

        // Scales the watermark so its height becomes scale times the output height. For example, h
        // 1000, scale 0.25 and a 500 px tall watermark give ratio 0.5 and a 250 px tall mark,
        // which is also the band height.
        float ratio = h * scale / watermark.getHeight();
        Matrix m_ = new Matrix();
        m_.postScale(ratio, ratio);
        RectF informationWm = new RectF (0,0,watermark.getWidth(),watermark.getHeight());
        m_.mapRect(informationWm);

        // The translation is added after the scale, so the offset is in output pixels and puts the
        // scaled watermark's bottom edge on the bottom row.
        m_.postTranslate(0, h - informationWm.height());




        debugPaint.setColor(Color.BLACK);
        debugPaint.setAlpha(70);  // set the transparency value (0-255)
        // draw a semi-transparent rectangle covering the canvas area
        c.drawRect(0, h - informationWm.height(), w, h, debugPaint);



        // setColor replaces the whole ARGB value, so the alpha of 70 set for the band does not
        // carry over. The text and the watermark drawn later with this paint are fully opaque.
        debugPaint.setColor(Color.WHITE);
        debugPaint.setTextSize(58*ratio);  // font size
        debugPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));  // text overlay mode

        SimpleDateFormat dsdf = new SimpleDateFormat("d MMMM yyyy");
        String nowDate = dsdf.format(new Date());
        SimpleDateFormat jamWIB = new SimpleDateFormat("HH:mm:ss z");
        String nowDate_jam = jamWIB.format(new Date());
        SimpleDateFormat dsdf2 = new SimpleDateFormat("EEEE");
        String dateString = dsdf2.format(new Date());
        String hari_transfer = dateString;
        // The day name comes from the default locale. Only English names are mapped to Indonesian;
        // any other name is drawn as formatted.
        if (dateString.equals("Sunday")) {
            hari_transfer = "Minggu";
        } else if (dateString.equals("Monday")) {
            hari_transfer = "Senin";
        }else if (dateString.equals("Tuesday")) {
            hari_transfer = "Selasa";
        }else if (dateString.equals("Wednesday")) {
            hari_transfer = "Rabu";
        }else if (dateString.equals("Thursday")) {
            hari_transfer = "Kamis";
        }else if (dateString.equals("Friday")) {
            hari_transfer = "Jumat";
        }else if (dateString.equals("Saturday")) {
            hari_transfer = "Sabtu";
        }
        int a = 800;



        String jml = Tools.getDecimalFormattedString(nominal);


        // The left column starts 50*ratio right of the scaled watermark. Baselines are measured
        // from the band top: the first at 110*ratio, then 180, 230 and so on to 430*ratio. With
        // ratio 0.5 the last left line sits 215 px into a 250 px band.
        c.drawText("MDISMO EXAMPLECOOP", (informationWm.width()+50*ratio), (h -informationWm.height())+60*ratio+50*ratio, debugPaint);

        c.drawText(belanja, (informationWm.width()+(50*ratio)), (h -informationWm.height())+50*ratio+50*ratio+30*ratio+50*ratio, debugPaint);
        c.drawText(tujuan, (informationWm.width()+(50*ratio)), (h -informationWm.height())+50*ratio+50*ratio+50*ratio+30*ratio+50*ratio, debugPaint);
        c.drawText(hari_transfer+", "+nowDate, (informationWm.width()+(50*ratio)), (h -informationWm.height())+50*ratio+50*ratio+50*ratio+50*ratio+30*ratio+50*ratio, debugPaint);
        // timeStampWIB is a static field passed straight to drawText, so it has to be assigned
        // before this method runs.
        c.drawText(timeStampWIB, (informationWm.width()+(50*ratio)), (h -informationWm.height())+50*ratio+50*ratio+50*ratio+50*ratio+50*ratio+30*ratio+50*ratio, debugPaint);

        c.drawText("Kantor : "+kantor+" - "+kode_pusat, (informationWm.width()+(50*ratio)), (h -informationWm.height())+50*ratio+50*ratio+50*ratio+50*ratio+50*ratio+50*ratio+30*ratio+50*ratio, debugPaint);
        c.drawText(jam_up, (informationWm.width()+(50*ratio)), (h -informationWm.height())+50*ratio+50*ratio+50*ratio+50*ratio+50*ratio+50*ratio+50*ratio+30*ratio+50*ratio, debugPaint);

        // The right column is shifted by a fixed 800 px that does not follow ratio, unlike every
        // other offset here.
        c.drawText("Bukti Setoran Transfer",(informationWm.width()+50*ratio+a), (h -informationWm.height())+60*ratio+50*ratio, debugPaint);
        c.drawText(keterangan,informationWm.width()+50*ratio+a, (h -informationWm.height())+50*ratio+50*ratio+30*ratio+50*ratio, debugPaint);
        c.drawText(copy,informationWm.width()+50*ratio+a, (h -informationWm.height())+50*ratio+50*ratio+30*ratio+50*ratio+50*ratio, debugPaint);

        c.drawText("Rp. "+jml,(informationWm.width()+50*ratio+a), (h -informationWm.height())+50*ratio+50*ratio+30*ratio+50*ratio+50*ratio+50*ratio, debugPaint);
        // Drawn last so the watermark sits above the band and the text.
        c.drawBitmap(watermark, m_, debugPaint);


        return _dest;
    }
    static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Static, so one value is shared by every instance of this screen, and addWatermark reads it.
     */
    static String timeStampWIB;

    private static final String URL_KIRIM_TRANSFER = "https://www.examplecoop.example/mdismo/syn_transfer.php";



    /**
     * Shows a fixed notice that this module is still under development.
     */
    private void dialog_info() {
        // custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        ((TextView) dialog.findViewById(R.id.title_info)).setText("info");
        ((TextView) dialog.findViewById(R.id.content_info)).setText("Mohon maaf, modul ini masih dalam tahap pengembangan");

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton btn_back = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The attributes are applied after show(), with the rest copied from the window first, so
        // only the size changes to wrap the content.
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Same dialog as dialog_info, with the notice that this member has no monitoring data yet.
     */
    private void dialog_info_mon() {
        // custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        ((TextView) dialog.findViewById(R.id.title_info)).setText("info");
        ((TextView) dialog.findViewById(R.id.content_info)).setText("Mohon maaf, belum ada data monitoring untuk anggota ini");

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton btn_back = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Shows the given failure message; its button closes the activity.
     */
    private void gagal_app(String ket) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

//then we will inflate the custom alert dialog xml that we created
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        // The dialog is not cancelable, so the button is the only way to leave it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);


//setting the view of the builder to our custom view that we already inflated
        builder.setCancelable(false);
        builder.setView(dialogView);

//finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        Button tutup = (Button) dialogView.findViewById(R.id.btn_dialog);
        ((TextView) dialogView.findViewById(R.id.ket)).setText(ket);
        // A transparent window background leaves only the inflated layout visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        tutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this dialog ends the whole activity, unlike gagal_transfer, which only
                // dismisses.
                finish();

            }
        });
        alertDialog.show();
    }

    /**
     * Shows the given failure message with the same layout as gagal_app, but its button keeps the
     * activity open.
     */
    private void gagal_transfer(String ket) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

//then we will inflate the custom alert dialog xml that we created
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.gagal_app,viewGroup, false);


//setting the view of the builder to our custom view that we already inflated
        builder.setCancelable(false);
        builder.setView(dialogView);

//finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        Button tutup = (Button) dialogView.findViewById(R.id.btn_dialog);
        ((TextView) dialogView.findViewById(R.id.ket)).setText(ket);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        tutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only dismisses, so the user stays on this screen.
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }
    /**
     * Asks for confirmation, then clears the saved loan application and its photo and signature
     * references.
     */
    private void hapus_pengajuan() {

        MessageDialogBuilder dialog = new MessageDialogBuilder(this);
        dialog.setMessage("Halo "+nama_st + "," +
                "\n" +
                "Yakin ingin menghapus data pengajuan Ibu "+nama_anggota+" ?");
        dialog.setPositiveButton("Hapus Pengajuan", new DialogInterface.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Click functions
                ContentValues args = new ContentValues();

                // Blanking the fields and setting status back to "capres" keeps the row instead of
                // deleting it.
                args.put("namapinjaman", "");
                args.put("tujuanpinjaman", "");
                args.put("jenispinjaman", "");
                args.put("pinjamanke", "");
                args.put("jumlahpinjaman", "");
                args.put("jkwaktubayar", "");
                args.put("jkwaktupensiun", "");
                args.put("jkwaktupensiun", "");
                args.put("setujustafflapang", "");
                args.put("tgl_aju", "");
                args.put("status", "capres");
                args.put("aprv_nikof", "");
                args.put("nama_nikof", "");
                args.put("tgl_ttd", "");
                args.put("jam_aju", "");
                args.put("jam_ttd", "");

                ContentValues argstt = new ContentValues();

                argstt.put("kode_file_foto", "");
                argstt.put("kode_file_ttd_1", "");
                argstt.put("kode_file_ttd_2", "");
                argstt.put("kode_file_ttd_3", "");
                argstt.put("kode_file_ttd_4", "");
                argstt.put("nama_ttd_2", "");
                argstt.put("nama_ttd_3", "");
                argstt.put("nama_ttd_4", "");
                argstt.put("kode_file_foto_rin", "");

                // Both tables are updated by the same application id, read from preferences.
                String isi_id_p = preferences.getString("kode_pengajuan", "");

                int cekUP = database_mdismo.update("pengajuan", args, "id = ?", new String[]{isi_id_p});
                int cekUPPP = database_mdismo.update("foto_pen", argstt, "id = ?", new String[]{isi_id_p});


                // This counts as success if either table had a matching row. recreate() reloads
                // the screen so the cleared form is shown.
                if ((cekUP > 0) || (cekUPPP > 0)) {

                    Dialog dialogBerhasil = new CustomDialog_new(agt_detil.this, "Berhasil", "Data form pengajuan sudah dihapus", new CustomDialog_new.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick() {
                            recreate();
                        }
                    });
                    dialogBerhasil.show();
                } else {
                    // Inside this listener the name dialog means the DialogInterface parameter, so
                    // the field is reached through agt_detil.this.
                    agt_detil.this.dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                    agt_detil.this.dialog.show();
                }




            }
        });
        dialog.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Click functions


                View batal_p = findViewById(R.id.batal_pengajuan);
                batal_p.setVisibility(View.VISIBLE);

                View load_b = findViewById(R.id.loadingbatal);
                load_b.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
