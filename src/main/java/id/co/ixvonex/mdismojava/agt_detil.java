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
import id.co.ixvonex.mdismojava.model.ListPinjamanAll;
import id.co.ixvonex.mdismojava.model.ListSimpananAll;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import android.database.Cursor;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import java.text.ParseException;
import java.util.ArrayList;
import androidx.cardview.widget.CardView;
import java.util.Locale;
import android.graphics.BitmapFactory;
import android.util.Base64;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import androidx.annotation.Nullable;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.graphics.drawable.Drawable;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import com.google.android.gms.location.LocationServices;
import id.co.ixvonex.mdismojava.model.BackgroundTask;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.tasks.OnSuccessListener;
import java.util.Arrays;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import com.google.android.gms.location.LocationResult;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.Period;
import android.content.res.AssetManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.PopupWindow;
import com.google.android.material.snackbar.Snackbar;
import id.co.ixvonex.mdismojava.utils.ViewAnimation;
import java.io.ByteArrayOutputStream;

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
    String kk = "";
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
    Integer pendapatan_suami = 0;
    Integer pendapatan_istri = 0;
    Integer pendapatan_lain = 0;
    Integer biaya_rt = 0;
    Integer biaya_pendidikan = 0;
    Integer biaya_lain = 0;
    Integer biaya_angsuran_ixvonex = 0;
    Integer biaya_angsuran_lain = 0;
    String groupid = "";
    String clientid = "";
    String clientname = "";
    String joindate = "";
    String tgllahir = "";
    String stskawin = "";
    String ktp = "";
    String namapasangan = "";
    String namaibukandung = "";
    String address = "";
    String jml_family = "";
    String centerid = "";
    String kawin = "";
    String saldo_wajib = "";
    String saldo_sukarela = "";
    String saldo_pensiun = "";
    String saldo_raya = "";
    String total_simp = "";
    String adadata = "";
    String adadatappi = "";
    String grace_periode = "";
    String jangka_waktu = "";
    String tujuan_pinjaman = "";
    String kode_tujuan_capres = "";
    String crij = "";
    String latitude_ = "";
    String longitude_ = "";
    String jawabtuj = "";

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
        // The time is read at draw time, like the date line above.
        c.drawText(nowDate_jam, (informationWm.width()+(50*ratio)), (h -informationWm.height())+50*ratio+50*ratio+50*ratio+50*ratio+50*ratio+30*ratio+50*ratio, debugPaint);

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

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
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



    /**
     * All eight Integer fields must be non-null before this runs, because the sums unbox them and
     * a null throws NullPointerException. When costs exceed income, the net income and both
     * payment amounts come out negative.
     */
    private void hitung_pemasukan() {
        Integer total_pemasukan = pendapatan_suami + pendapatan_istri + pendapatan_lain;
        String total_pemasukan_str = String.valueOf(total_pemasukan);

        Integer total_biaya = biaya_rt + biaya_pendidikan + biaya_lain + biaya_angsuran_ixvonex + biaya_angsuran_lain;
        String total_biaya_str = String.valueOf(total_biaya);


        Integer pendapatan_bersih =  total_pemasukan - total_biaya;
        String pendapatan_bersih_str = String.valueOf(pendapatan_bersih);

        // ability to pay is 30% of the net household income
        Integer kemampuan_bayar = pendapatan_bersih * 30 / 100;
        String kemampuan_bayar_str = String.valueOf(kemampuan_bayar);

        et_totalpendapatanrumahtangga.setText(Tools.getDecimalFormattedString(total_pemasukan_str));
        et_totalbiayarumahtangga.setText(Tools.getDecimalFormattedString(total_biaya_str));

        et_pendapatanbersih.setText(Tools.getDecimalFormattedString(pendapatan_bersih_str));
        et_kemampuanbayar.setText(Tools.getDecimalFormattedString(kemampuan_bayar_str));
        et_kemampuanbayar.setText(Tools.getDecimalFormattedString(kemampuan_bayar_str));

        // The weekly amount is the ability to pay split into four parts, with integer division
        // dropping any remainder. For example, 300000 gives 75000 and 300003 also gives 75000.
        Integer int_minggu = kemampuan_bayar / 4;
        et_kemampuanbayarminggu.setText( Tools.getDecimalFormattedString(String.valueOf(int_minggu.toString())));


        ContentValues cv_hitung_pemasukan = new ContentValues();
        cv_hitung_pemasukan.put("totalpendapatanrumahtangga", total_pemasukan_str);
        cv_hitung_pemasukan.put("totalbiayarumahtangga",total_biaya_str);
        cv_hitung_pemasukan.put("pendapatanbersih",pendapatan_bersih_str);
        cv_hitung_pemasukan.put("kemampuanbayar",kemampuan_bayar_str);

    }

    // Opens the capres form: asks to create a new submission if none exists yet, otherwise fills the form from the stored one
    private void isi_capres(String nik) {
        String kode_pengajuan = preferences.getString("kode_pengajuan", "");
        // Only submissions with status wait, capres or oke count as existing. A row in any other
        // status leads to the create prompt.
        String LABNAH = "select clientid from pengajuan where clientid = ? and id = ? and status in ('wait','capres', 'oke')   limit 1";
        Cursor cursor_pengajuan = database_mdismo.rawQuery(LABNAH, new String[]{String.valueOf(id_anggota), String.valueOf(kode_pengajuan)});
        int jml_pengajuan = cursor_pengajuan.getCount();
        cursor_pengajuan.close();
        if (jml_pengajuan > 0) {
            adadata = "ada";
        } else {
            adadata = "tidak";
        }

        if (adadata.equals("tidak")) {
            // The save button becomes visible as soon as the prompt opens, even if the prompt is
            // cancelled.
            findViewById(R.id.saveFormCapres).setVisibility(View.VISIBLE);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Halo " + nama_st + ", Yakin ingin menginput capres Ibu "+nama_anggota+" ?");
            // The insert statements run only after the user confirms. Cancelling changes no rows.
            alert.setPositiveButton("Input Capres", (dialog, which) -> {
                lyt_form_capres.setVisibility(View.VISIBLE);
                lyt_form_transfer.setVisibility(View.GONE);
                findViewById(R.id.tomformmon).setVisibility(View.GONE);
                lyt_form_monitoring.setVisibility(View.GONE);
                findViewById(R.id.tomformcap).setVisibility(View.VISIBLE);
                findViewById(R.id.tomformtrans).setVisibility(View.GONE);

                // older submissions of this member are removed before the new one is inserted
                String backDate = "delete from pengajuan where clientid = ? and tgl < ?";

                // The same generated id is also the key of the foto_pen and lokasi_pen rows
                // inserted next, which ties all three rows together.
                String id_pengajuan = "PEN_" + RandomStringGenerator.generateRandomString(30);
                String sql_update = "insert into pengajuan (id, tgl, branchcode, centerid, groupid, clientid, namaagt, statusnikah, namasuami, alamat, jml_family, nohp,  saldowajib, saldopensiun, saldosukarela, saldohariraya, totalsimpanan, status, inputer_capres, nama_inputer,kk )  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'capres', ?, ?, ? ) ";
                String sql_update_foto = "insert into foto_pen (id) values ('" + id_pengajuan + "')";
                String sql_update_lokasi = "insert into lokasi_pen (id) values ('" + id_pengajuan + "')";


                // The delete runs before the insert, and its strict less-than keeps rows dated
                // exactly nowDate.
                database_mdismo.execSQL(backDate, new Object[]{String.valueOf(clientid), String.valueOf(nowDate)});
                // There are 20 values for the 20 placeholders, in the order of the column list,
                // and status is fixed to 'capres'. The clientid column receives nik, not the
                // clientid field.
                database_mdismo.execSQL(sql_update, new Object[]{
                        id_pengajuan, String.valueOf(nowDate), String.valueOf(kode_cabang), String.valueOf(center_anggota),
                        String.valueOf(group_anggota), String.valueOf(nik), String.valueOf(nama_anggota), String.valueOf(stskawin),
                        String.valueOf(namapasangan), String.valueOf(address), String.valueOf(jml_family), String.valueOf(phone),
                        String.valueOf(saldo_wajib), String.valueOf(saldo_pensiun), String.valueOf(saldo_sukarela),
                        String.valueOf(saldo_raya), String.valueOf(total_simp), String.valueOf(nik_st), String.valueOf(nama_st),
                        String.valueOf(kk)});
                database_mdismo.execSQL(sql_update_foto);
                database_mdismo.execSQL(sql_update_lokasi);

                // Storing the new id lets the next lookup by kode_pengajuan find this submission
                // instead of prompting again.
                preferences.edit().putString("kode_pengajuan", id_pengajuan).apply();
                load_capres(phone, namapasangan, kk);
            });

            alert.setNegativeButton("Batal", null);
            alert.show();
        } else {
            findViewById(R.id.tomformcap).setVisibility(View.VISIBLE);
            findViewById(R.id.tomformtrans).setVisibility(View.GONE);
            lyt_form_capres.setVisibility(View.VISIBLE);
            lyt_form_pengajuan.setVisibility(View.GONE);
            lyt_form_transfer.setVisibility(View.GONE);

            // The columns below are read by position, so this select list and the getString
            // indexes must change together. Text columns fall back to '' and amount columns fall
            // back to 0, so no getString below returns null for a NULL value.
            String sql_load_capres = "SELECT ifnull(kehadiran,''),ifnull(menunggak,''),ifnull(tanggungrenteng,''),ifnull(dinding,'') as dinding, ifnull(atap,'') as atap,ifnull(lantai, '') as lantai ," +
                "ifnull(kondisiasetnonpro,''),ifnull(totalasetnonpro,'') totalasetnonpro,ifnull(adalembaga,''),ifnull(namalembaga,'')," +
                "ifnull(pinjamanlembagalain,0) AS pinjamanlembagalain, ifnull(proyeksilunaslembagalain,''),ifnull(catatan,'')," +
                "ifnull(pendapatansuami,0) AS pendapatansuami,ifnull(pendapatanistri,0) AS pendapatanistri,ifnull(pendapatanlain,0) AS pendapatanlain, " +
                "ifnull(biayarumahtangga,0) AS biayarumahtangga,ifnull(biayapendidikan,0) AS biayapendidikan,ifnull(biayalain,0) AS biayalain,ifnull(angsurankomida,0) AS angsurankomida, " +
                "ifnull(angsuranlain,0) AS angsuranlain,ifnull(totalpendapatanrumahtangga,0) AS totalpendapatanrumahtangga,ifnull(totalbiayarumahtangga,0) AS totalbiayarumahtangga, " +
                "ifnull(pendapatanbersih,0) AS pendapatanbersih,ifnull(kemampuanbayar,0) AS kemampuanbayar, id, ifnull(namaanak , '') , " +
                "ifnull(jeniskelamin,''), ifnull(usia, ''), ifnull(pendidikan,''), ifnull(namasekolah,''),  " +
                "ifnull(lokasisekolah,''), ifnull(lokasilahan,''), ifnull(luaslahan,''), ifnull(penguasaanlahan,''), ifnull(jenistanaman,''), " +
                "ifnull(jenisbenih,''), ifnull(resikolahan,''), ifnull(jenispinjamancapres,''), ifnull(nohp,'') , ifnull(namasuami,'') , ifnull(kk,'') " +
                "FROM pengajuan " +
                "WHERE clientid=? and id = ? limit 1";
            // Because of limit 1, the loop body runs at most once. If no row matches, the form
            // stays visible but is not filled.
            Cursor cursor_load_capres = database_mdismo.rawQuery(sql_load_capres, new String[]{String.valueOf(nik), String.valueOf(kode_pengajuan)});
            while (cursor_load_capres.moveToNext()) {
                String str_kehadiran = cursor_load_capres.getString(0);
                String str_menunggak = cursor_load_capres.getString(1);
                String str_tanggungrenteng = cursor_load_capres.getString(2);
                String str_dinding = cursor_load_capres.getString(3);
                String data_atap = cursor_load_capres.getString(4);
                String data_lantai = cursor_load_capres.getString(5);
                String str_kondisiasetnonpro = cursor_load_capres.getString(6);
                String str_totalasetnonpro = cursor_load_capres.getString(7);
                String str_adalembaga = cursor_load_capres.getString(8);
                String str_namalembaga = cursor_load_capres.getString(9);
                String str_pinjamanlembagalain = cursor_load_capres.getString(10);
                String str_proyeksilunaslembagalain = cursor_load_capres.getString(11);
                String str_catatan = cursor_load_capres.getString(12);
                String str_pendapatansuami = cursor_load_capres.getString(13);
                String str_pendapatanistri = cursor_load_capres.getString(14);
                String str_pendapatanlain = cursor_load_capres.getString(15);
                String str_biayarumahtangga = cursor_load_capres.getString(16);
                String str_biayapendidikan = cursor_load_capres.getString(17);
                String str_biayalain = cursor_load_capres.getString(18);
                String str_angsurankomida = cursor_load_capres.getString(19);
                String str_angsuranlain = cursor_load_capres.getString(20);
                String str_totalpendapatanrumahtangga = cursor_load_capres.getString(21);
                String str_totalbiayarumahtangga = cursor_load_capres.getString(22);
                String str_pendapatanbersih = cursor_load_capres.getString(23);
                String str_kemampuanbayar = cursor_load_capres.getString(24);
                // The weekly figure is read from column 24, the stored kemampuanbayar, as an int.
                // It is divided by 4 further down. For example, a stored 300000 shows 75000 per
                // week.
                Integer int_minggu = cursor_load_capres.getInt(24);
                String id_pengajuan__ = cursor_load_capres.getString(25);

                String namaanak = cursor_load_capres.getString(26);
                String jeniskelamin = cursor_load_capres.getString(27);
                String usia = cursor_load_capres.getString(28);
                String pendidikan = cursor_load_capres.getString(29);
                String namasekolah = cursor_load_capres.getString(30);
                String lokasisekolah = cursor_load_capres.getString(31);
                String lokasilahan = cursor_load_capres.getString(32);
                String luaslahan = cursor_load_capres.getString(33);
                String penguasaanlahan = cursor_load_capres.getString(34);
                String jenistanaman = cursor_load_capres.getString(35);
                String jenisbenih = cursor_load_capres.getString(36);
                String resikolahan = cursor_load_capres.getString(37);

                String jenispinjamancapres = cursor_load_capres.getString(38);

                String nohp = cursor_load_capres.getString(39);
                String namasuami = cursor_load_capres.getString(40);
                String kk = cursor_load_capres.getString(41);

                // the loan type decides which extra form is shown
                if (jenispinjamancapres.equals("Pinjaman Dt. Pendidikan")) {
                    findViewById(R.id.form_anak).setVisibility(View.VISIBLE);
                    findViewById(R.id.form_tani).setVisibility(View.GONE);
                    et_namapinjaman_capres.setText(jenispinjamancapres);
                    et_namaanak.setText(namaanak);
                    et_jkanak.setText(jeniskelamin);
                    et_usiaanak.setText(usia);
                    et_tingkatpendidikananak.setText(pendidikan);
                    et_namasekolahanak.setText(namasekolah);
                    et_lokasisekolahanak.setText(lokasisekolah);
                }else if(jenispinjamancapres.equals("Pinjaman Pertanian")){
                    findViewById(R.id.form_tani).setVisibility(View.VISIBLE);
                    findViewById(R.id.form_anak).setVisibility(View.GONE);
                    et_namapinjaman_capres.setText(jenispinjamancapres);
                    et_lokasilahan.setText(lokasilahan);
                    et_luaslahan.setText(luaslahan);
                    et_penguasaanlahan.setText(penguasaanlahan);
                    et_jenistanamanutama.setText(jenistanaman);
                    et_jenisbenih.setText(jenisbenih);
                    et_resikolahan.setText(resikolahan);
                }else{
                    et_namapinjaman_capres.setText(jenispinjamancapres);
                    findViewById(R.id.form_anak).setVisibility(View.GONE);
                    findViewById(R.id.form_tani).setVisibility(View.GONE);
                }

                et_nohp.setText(nohp);
                et_namasuami.setText(namasuami);
                et_nokk.setText(kk);
                // The stored code is replaced with the id of the row that was actually loaded.
                preferences.edit().putString("kode_pengajuan", id_pengajuan__).apply();

                // stored codes of wall, roof and floor are shown as their labels
                String dinding = "";
                // Wall codes are 4, 2 and 1, while roof and floor codes are 2, 1 and 0. Any other
                // stored value leaves the label empty.
                if (str_dinding.equals("4")) {
                    dinding = "(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)";
                } else if (str_dinding.equals("2")) {
                    dinding = "(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)";
                } else if (str_dinding.equals("1")) {
                    dinding = "(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)";
                }

                String atap_ = "";
                if (data_atap.equals("2")) {
                    atap_ = "(2) Beton/Genteng bagus/spandek";
                } else if (data_atap.equals("1")) {
                    atap_ = "(1) Genteng biasa/seng/asbes";
                } else if (data_atap.equals("0")) {
                    atap_ = "(0) Anyaman dedaunan/rumbia";
                }

                String lantai = "";
                if (data_lantai.equals("2")) {
                    lantai = "(2) Marmer/keramik/kayu jati/ulin";
                } else if (data_lantai.equals("1")) {
                    lantai = "(1) Semen halus/semen kasar/bata/aci";
                } else if (data_lantai.equals("0")) {
                    lantai = "(0) Tanah/kayu biasa";
                }


                et_kehadiran.setText(str_kehadiran);
                et_menunggak.setText(str_menunggak);
                et_tanggungrenteng.setText(str_tanggungrenteng);
                et_dinding.setText(dinding);
                et_atap.setText(atap_);
                et_lantai.setText(lantai);
                et_kondisiasetnonpro.setText(str_kondisiasetnonpro);
                // An empty total is shown as "0" rather than passed to the formatter.
                if (!str_totalasetnonpro.equals("")) {
                    et_totalasetnonpro.setText(Tools.getDecimalFormattedString(str_totalasetnonpro));
                } else {
                    et_totalasetnonpro.setText("0");
                }
                et_adalembaga.setText(str_adalembaga);
                et_namalembaga.setText(str_namalembaga);
                if (!str_pinjamanlembagalain.equals("")) {
                    et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(str_pinjamanlembagalain));
                }

                // Because of the ifnull in the query, a NULL amount arrives as "0". The empty
                // branches only run for values stored as ''.
                if (!str_pendapatansuami.equals("")) {
                    et_pendapatansuami.setText(Tools.getDecimalFormattedString(str_pendapatansuami));
                    // Integer.valueOf throws NumberFormatException if the stored text is not a
                    // plain integer, for example text that still holds thousands separators.
                    pendapatan_suami = Integer.valueOf(str_pendapatansuami);
                } else {
                    pendapatan_suami = 0;
                }

                if (!str_pendapatanistri.equals("")) {
                    et_pendapatanistri.setText(Tools.getDecimalFormattedString(str_pendapatanistri));
                    pendapatan_istri = Integer.valueOf(str_pendapatanistri);
                } else {
                    pendapatan_istri = 0;
                }

                if (!str_pendapatanlain.equals("")) {
                    et_pendapatanlain.setText(Tools.getDecimalFormattedString(str_pendapatanlain));
                    pendapatan_lain = Integer.valueOf(str_pendapatanlain);
                } else {
                    pendapatan_lain = 0;
                }

                if (!str_biayarumahtangga.equals("")) {
                    et_biayarumahtangga.setText(Tools.getDecimalFormattedString(str_biayarumahtangga));
                    biaya_rt = Integer.valueOf(str_biayarumahtangga);
                } else {
                    biaya_rt = 0;
                }

                if (!str_biayapendidikan.equals("")) {
                    et_biayapendidikan.setText(Tools.getDecimalFormattedString(str_biayapendidikan));
                    biaya_pendidikan = Integer.valueOf(str_biayapendidikan);
                } else {
                    biaya_pendidikan = 0;
                }

                if (!str_biayalain.equals("")) {
                    et_biayalain.setText(Tools.getDecimalFormattedString(str_biayalain));
                    biaya_lain = Integer.valueOf(str_biayalain);
                } else {
                    biaya_lain = 0;
                }

                if (!str_angsurankomida.equals("")) {
                    et_angsurankomida.setText(Tools.getDecimalFormattedString(str_angsurankomida));
                    biaya_angsuran_ixvonex = Integer.valueOf(str_angsurankomida);
                } else {
                    biaya_angsuran_ixvonex = 0;
                }

                if (!str_angsuranlain.equals("")) {
                    et_angsuranlain.setText(Tools.getDecimalFormattedString(str_angsuranlain));
                    biaya_angsuran_lain = Integer.valueOf(str_angsuranlain);
                } else {
                    biaya_angsuran_lain = 0;
                }

                if (!str_totalpendapatanrumahtangga.equals("")) {
                    et_totalpendapatanrumahtangga.setText(Tools.getDecimalFormattedString(str_totalpendapatanrumahtangga));
                }

                if (!str_totalbiayarumahtangga.equals("")) {
                    et_totalbiayarumahtangga.setText(Tools.getDecimalFormattedString(str_totalbiayarumahtangga));
                }

                if (!str_pendapatanbersih.equals("")) {
                    et_pendapatanbersih.setText(Tools.getDecimalFormattedString(str_pendapatanbersih));
                }

                if (!str_kemampuanbayar.equals("")) {
                    et_kemampuanbayar.setText(Tools.getDecimalFormattedString(str_kemampuanbayar));

                   // This uses the unformatted int read from the cursor, not the formatted text
                   // shown above.
                   int_minggu = int_minggu / 4;
                    et_kemampuanbayarminggu.setText(Tools.getDecimalFormattedString(String.valueOf(int_minggu.toString())));
                }

                et_proyeksilunaslembagalain.setText(str_proyeksilunaslembagalain);
                et_catatan.setText(str_catatan);

            }

            // a capres of an earlier day is locked; the day's own capres stays editable
            if (total_capres_pengajuan( kode_cabang, clientid) > 0) {
                lock_capres();
            } else {
                edit_capres();
            }

        }
    }



    /**
     * Decides whether the form button tomformpeng is shown for member nik_anggota, and which
     * pengajuan id is stored under kode_pengajuan before load_pengajuan runs.
     */
    private void isi_pengajuan(String nik_anggota) {
        Integer isi_capres = total_capres_pengajuan(kode_cabang,clientid);

        // If the client has capres data, this checks the special count or the completeness of the
        // stored row. Otherwise only a client with client_par "yes" may start a TOPUP KHUSUS
        // application.
        if(isi_capres > 0) {
            Integer isi_pengajuan_khusus = total_capres_pengajuan_khusus();

            if(isi_pengajuan_khusus > 0){

                ImageButton tomformpeng = (ImageButton)findViewById(R.id.tomformpeng);
                tomformpeng.setVisibility(View.VISIBLE);
                load_pengajuan();

            } else {
                String kode_pengajuan = preferences.getString("kode_pengajuan", "");

                String cari_pengajuan = "SELECT  ifnull(a.jenispinjamancapres,'')," +
                        "ifnull(a.kehadiran,'')," +
                        "ifnull(a.menunggak,'')," +
                        "ifnull(a.tanggungrenteng,'')," +
                        "ifnull(a.dinding,'') , ifnull(a.atap, '')," +
                        "ifnull(a.lantai, ''), " +
                        "ifnull(a.kondisiasetnonpro,''), " +
                        "ifnull(a.totalasetnonpro, '') ,ifnull(a.adalembaga,'')," +
                        "ifnull(a.catatan, ''), " +
                        "ifnull(a.pendapatanbersih,0) AS penber," +
                        "ifnull(a.kemampuanbayar,0) AS kembay  , " +
                        "ifnull(a.jenispinjaman, '') as jnsp " +
                        "FROM pengajuan a   where a.clientid = ? and id = ? and status in ('oke', 'wait', 'capres') ";
                // Only the row under the stored kode_pengajuan is read, and only with status oke,
                // wait or capres.
                Cursor check_pengajuan = database_mdismo.rawQuery(cari_pengajuan, new String[]{String.valueOf(nik_anggota), kode_pengajuan});

                String jnpctr = "";
                String kehadirantr = "";
                String tunggaktr = "";
                String tanggungrentengtr = "";
                String dindingtr = "";
                String ataptr  = "";
                String lantaitr = "";
                String kisifasilitas = "";
                String afasilitas = "";
                String adal = "";
                String catat = "";
                String pbers = "";
                String kbays = "";
                String jp_apus = "";

                // If several rows match, the last one read wins. With none, every value keeps its
                // empty default.
                while (check_pengajuan.moveToNext()) {
                    jnpctr = check_pengajuan.getString(0);
                    kehadirantr = check_pengajuan.getString(1);
                    tunggaktr = check_pengajuan.getString(2);
                    tanggungrentengtr = check_pengajuan.getString(3);
                    dindingtr = check_pengajuan.getString(4);
                    ataptr  = check_pengajuan.getString(5);
                    lantaitr = check_pengajuan.getString(6);
                    kisifasilitas = check_pengajuan.getString(7);
                    afasilitas = check_pengajuan.getString(8);
                    adal = check_pengajuan.getString(9);
                    catat = check_pengajuan.getString(10);
                    pbers = check_pengajuan.getString(11);
                    kbays = check_pengajuan.getString(12);
                    jp_apus = check_pengajuan.getString(13);
                }
                check_pengajuan.close();
                Log.e("liat", cari_pengajuan);

                // "banget" when the capres form is complete or the loan is a TOPUP KHUSUS
                String cekapus = !jnpctr.equals("") && !kehadirantr.equals("") && !tunggaktr.equals("") && !tanggungrentengtr.equals("") && !dindingtr.equals("") && !ataptr.equals("") && !lantaitr.equals("") && !kisifasilitas.equals("") && !afasilitas.equals("")&& !adal.equals("")&& !catat.equals("")&& !pbers.equals("")&& !kbays.equals("") || jp_apus.equals("TOPUP KHUSUS")?"banget":"kagak";

                // && binds tighter than || and both bind tighter than ?:, so the test is (all
                // thirteen fields filled) or TOPUP KHUSUS. pendapatanbersih and kemampuanbayar
                // fall back to 0 and read as "0", never empty, so they fail only when no row
                // matched. With no row every field stays empty and the incomplete-form dialog is
                // shown.
                if(!cekapus.equals("kagak")){
                    String cekpeng = "select ifnull(id, '') as id, ifnull(namapinjaman, 'no') as namapinjaman from pengajuan where clientid = ? " +
                            " and id = ? and status in ( 'oke', 'wait', 'capres')";
                    Cursor cekpengajuans = database_mdismo.rawQuery(cekpeng, new String[]{String.valueOf(nik_anggota), kode_pengajuan});
                    Log.i("crp", cekpeng);

                    String id_pengajuan = "";
                    String nama_pinjaman = "";

                    while (cekpengajuans.moveToNext()) {
                        id_pengajuan = cekpengajuans.getString(0);
                        nama_pinjaman = cekpengajuans.getString(1);
                    }
                    // ifnull turns a null namapinjaman into "no". The row exists but has no loan
                    // name yet, so the user is asked before the form opens for it.
                    if(nama_pinjaman.equals("no")){
                        AlertDialog.Builder inputpengajuan = new AlertDialog.Builder(this);
                        inputpengajuan.setTitle("Halo " + nama_st);
                        inputpengajuan.setMessage("Yakin ingin menginput pengajuan Ibu " + nama_anggota + " ?");
                        final String finalId_pengajuan = id_pengajuan;
                        DialogInterface.OnClickListener mesClickin = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Stores the id of the matched row under kode_pengajuan before
                                // load_pengajuan runs.
                                preferences.edit().putString("kode_pengajuan", finalId_pengajuan).apply();
                                load_pengajuan();

                                ImageButton tomformpeng = (ImageButton)findViewById(R.id.tomformpeng);
                                tomformpeng.setVisibility(View.VISIBLE);

                            }
                        };
                        inputpengajuan.setPositiveButton("Input Pengajuan",mesClickin);
                        inputpengajuan.setNegativeButton("Batal", null);
                        inputpengajuan.show();
                    } else {
                        ImageButton tomformpeng = (ImageButton)findViewById(R.id.tomformpeng);
                        tomformpeng.setVisibility(View.VISIBLE);

                        preferences.edit().putString("kode_pengajuan", kode_pengajuan).apply();
                        load_pengajuan();
                    }
                } else {

                    dialog = new CustomDialog(this,
                            "Mohon Maaf",
                            "Form Capres Tidak Lengkap, Belum bisa menginput pengajuan");

                    dialog.show();

                }
            }

        } else {
            if(client_par.equals("yes")){

                String cekpelengkap = "select ifnull(id, '-') as id, ifnull(namapinjaman, 'no') as namapinjaman, ifnull(jenispinjaman, 'no') as jenispinjaman from pengajuan where clientid = ? " +
                        " and id = ? and jenispinjaman = 'TOPUP KHUSUS'  and status in ( 'oke', 'wait', 'capres')";
                // This binds the field id_pengajuan, not the kode_pengajuan preference used in the
                // branch above.
                Cursor cekpengajuanspelengkap = database_mdismo.rawQuery(cekpelengkap, new String[]{String.valueOf(nik_anggota), String.valueOf(id_pengajuan)});
                Log.i("crp", cekpelengkap);

                String id_pengajuan_pelengkap = "";
                String nama_pinjaman_pelengkap = "";

                while (cekpengajuanspelengkap.moveToNext()) {
                    id_pengajuan_pelengkap = cekpengajuanspelengkap.getString(0);
                    nama_pinjaman_pelengkap = cekpengajuanspelengkap.getString(2);
                }

                // The query filters on jenispinjaman = 'TOPUP KHUSUS' and index 2 reads that
                // column, so any matched row yields "TOPUP KHUSUS". The value is "no" only when
                // nothing matched, which leads to the confirm dialog that creates the row.
                Integer cek_ada = cekpengajuanspelengkap.getCount();
                if(cek_ada > 0){
                    while (cekpengajuanspelengkap.moveToNext()) {

                        id_pengajuan_pelengkap = cekpengajuanspelengkap.getString(0);
                        nama_pinjaman_pelengkap = cekpengajuanspelengkap.getString(2);

                    }
                } else {
                    nama_pinjaman_pelengkap = "no";
                }

                if(nama_pinjaman_pelengkap.equals("no")) {
                    AlertDialog.Builder inputpengajuan = new AlertDialog.Builder(this);
                    inputpengajuan.setTitle("Halo " + nama_st);
                    // Confirming replaces all of this client's pengajuan rows with a single new
                    // TOPUP KHUSUS row, as the message warns.
                    inputpengajuan.setMessage("Yakin ingin menginput pengajuan TOPUP KHUSUS Ibu " + nama_anggota + " ? \n\nForm Capres dan PPI yang sudah terbentuk akan terhapus jika mengisi pengajuan TOPUP KHUSUS");
                    DialogInterface.OnClickListener mesClickin = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            String hapus_capres = "delete from pengajuan where clientid = ?  ";

                            String prefiksid1 = "PEN_";
                            // The new id is "PEN_" plus 30 random characters, 34 in all. The same
                            // id keys the pengajuan, foto_pen and lokasi_pen rows.
                            String id_ang1 = RandomStringGenerator.generateRandomString(30);
                            String id_pen1 = prefiksid1 + id_ang1;


                            // There are 21 columns against 19 placeholders plus the two literals
                            // 'TOPUP KHUSUS' and 'capres'. nilai_pengajuan must hold exactly 19
                            // values in this column order.
                            String nambah3 = "insert into pengajuan " +
                                    "(id, tgl, branchcode, centerid, groupid, clientid, namaagt, statusnikah, namasuami, alamat, jml_family, nohp, " +
                                    " saldowajib, saldopensiun, saldosukarela, saldohariraya, totalsimpanan, jenispinjaman, " +
                                    "status, inputer_capres, nama_inputer " +
                                    ") " +
                                    " values (?, ?, ?, ?, ?, " +
                                    "?, ?, " +
                                    "?, ?, " +
                                    "?, ?, " +
                                    "?, ?, " +
                                    "?, ?, " +
                                    "?, ?, " +
                                    "'TOPUP KHUSUS', 'capres', ?, ?" +
                                    " ) ";
                            Object[] nilai_pengajuan = {id_pen1, harikemarins, kode_cabang, center_anggota, group_anggota,
                                    nik_anggota, nama_anggota,
                                    stskawin, namapasangan,
                                    address, jml_family,
                                    phone, saldo_wajib,
                                    saldo_pensiun, saldo_sukarela,
                                    saldo_raya, total_simp,
                                    nik_st, nama_st};

                            Log.e("cekqu", nambah3);
                            preferences.edit().putString("kode_pengajuan", id_pen1).apply();


                            String sql_tentu_foto = "insert into foto_pen " +
                                    "(id) values ('"+ id_pen1 +"')";
                            // The foto_pen row is written before the delete and the lokasi_pen row
                            // after the insert. Neither is touched by the pengajuan delete, which
                            // matches only on clientid in pengajuan.
                            database_mdismo.execSQL(sql_tentu_foto);

                            String sql_tentu_lok = "insert into lokasi_pen " +
                                    "(id) values ('"+ id_pen1 +"')";

                            // The delete removes every pengajuan row of this client, so it must
                            // run before nambah3 inserts the new row. In the other order the new
                            // TOPUP KHUSUS row would be deleted too whenever nik_anggota equals
                            // clientid.
                            database_mdismo.execSQL(hapus_capres, new Object[]{String.valueOf(clientid)});
                            database_mdismo.execSQL(nambah3, nilai_pengajuan);
                            database_mdismo.execSQL(sql_tentu_lok);


                            preferences.edit().putString("kode_pengajuan", id_pen1).apply();
                            load_pengajuan();
                            ImageButton tomformpeng = (ImageButton) findViewById(R.id.tomformpeng);
                            tomformpeng.setVisibility(View.VISIBLE);

                        }
                    };
                    inputpengajuan.setPositiveButton("Input Pengajuan", mesClickin);
                    inputpengajuan.setNegativeButton("Batal", null);
                    inputpengajuan.show();
                } else {

                    ImageButton tomformpeng = (ImageButton)findViewById(R.id.tomformpeng);
                    tomformpeng.setVisibility(View.VISIBLE);

                    preferences.edit().putString("kode_pengajuan", id_pengajuan_pelengkap).apply();
                    load_pengajuan();
                }
            } else {
                dialog = new CustomDialog(this,
                        "Mohon Maaf",
                        "Belum bisa menginput pengajuan ");

                dialog.show();

            }
        }

    }

    /**
     * Writes the selected label into every pengajuan row of clientid, not only the row under
     * kode_pengajuan. The other save handlers below do the same.
     */
    void saveMenunggak(AdapterView<?> parent, View view, int position, long id) {
        String tunggak_bool = (String) parent.getItemAtPosition(position);

        ContentValues anggotas = new ContentValues();
        anggotas.put("menunggak", tunggak_bool);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});
    }

    void saveTanggungRenteng(AdapterView<?> parent, View view, int position, long id) {
        String tunggak_bool = (String) parent.getItemAtPosition(position);

        ContentValues anggotas = new ContentValues();
        anggotas.put("tanggungrenteng", tunggak_bool);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});

    }

    /**
     * This stores a score, not the label: 4, 2 or 1 on an exact text match, and 0 for any other
     * text. As an integer it reads back as "0", which the completeness check in isi_pengajuan
     * counts as filled.
     */
    void saveDinding(AdapterView<?> parent, View view, int position, long id) {
        String tunggak_bool = (String) parent.getItemAtPosition(position);

        Integer tunggak_bool_st = 0;

        if (tunggak_bool.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
            tunggak_bool_st = 4;
        } else if (tunggak_bool.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")) {
            tunggak_bool_st = 2;
        } else if (tunggak_bool.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")) {
            tunggak_bool_st = 1;
        }

        ContentValues anggotas = new ContentValues();
        anggotas.put("dinding", tunggak_bool_st);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});

    }

    /**
     * Unmatched text also falls to 0, so it cannot be told apart from the explicit (0) choice.
     */
    void saveAtap(AdapterView<?> parent, View view, int position, long id) {
        String tunggak_bool = (String) parent.getItemAtPosition(position);

        Integer tunggak_bool_st = 0;

        if (tunggak_bool.equals("(2) Beton/Genteng bagus/spandek")) {
            tunggak_bool_st = 2;
        } else if (tunggak_bool.equals("(1) Genteng biasa/seng/asbes")) {
            tunggak_bool_st = 1;
        } else if (tunggak_bool.equals("(0) Anyaman dedaunan/rumbia")) {
            tunggak_bool_st = 0;
        }

        ContentValues anggotas = new ContentValues();
        anggotas.put("atap", tunggak_bool_st);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});

    }

    /**
     * This uses the same scoring as saveAtap: 2, 1, or 0 for both the (0) choice and any unmatched
     * text.
     */
    void saveLantai(AdapterView<?> parent, View view, int position, long id) {
        String tunggak_bool = (String) parent.getItemAtPosition(position);

        Integer tunggak_bool_st = 0;

        if (tunggak_bool.equals("(2) Marmer/keramik/kayu jati/ulin")) {
            tunggak_bool_st = 2;
        } else if (tunggak_bool.equals("(1) Semen halus/semen kasar/bata/aci")) {
            tunggak_bool_st = 1;
        } else if (tunggak_bool.equals("(0) Tanah/kayu biasa")) {
            tunggak_bool_st = 0;
        }

        ContentValues anggotas = new ContentValues();
        anggotas.put("lantai", tunggak_bool_st);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});

    }

    void saveKondisiAsetNonPro(AdapterView<?> parent, View view, int position, long id) {
        String tunggak_bool = (String) parent.getItemAtPosition(position);

        ContentValues anggotas = new ContentValues();
        anggotas.put("kondisiasetnonpro", tunggak_bool);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});

    }

    /**
     * Choosing "Tidak Ada Pinjaman" blanks and locks the four other-lender fields. Any other
     * choice unlocks them but does not restore the cleared text.
     */
    void saveAdaLembaga(AdapterView<?> parent, View view, int position, long id) {
        String adalembaga = (String) parent.getItemAtPosition(position);

        ContentValues anggotas = new ContentValues();
        anggotas.put("adalembaga", adalembaga);
        database_mdismo.update("pengajuan", anggotas, " clientid = ?   ", new String[]{String.valueOf(clientid)});

        if(adalembaga.equals("Tidak Ada Pinjaman")){
            this.et_namalembaga.setText("");
            this.et_pinjamanlembagalain.setText("");
            this.et_proyeksilunaslembagalain.setText("");
            this.et_angsuranlain.setText("");

            this.et_namalembaga.setEnabled(false);
            this.et_pinjamanlembagalain.setEnabled(false);
            this.et_proyeksilunaslembagalain.setEnabled(false);
            this.et_angsuranlain.setEnabled(false);
        } else {
            this.et_namalembaga.setEnabled(true);
            this.et_pinjamanlembagalain.setEnabled(true);
            this.et_proyeksilunaslembagalain.setEnabled(true);
            this.et_angsuranlain.setEnabled(true);
        }
    }

    void saveMonitoringJawaban(AdapterView<?> parent, View view, int position, long id) {

        String selectedJawaban = (String) parent.getItemAtPosition(position);

        nestedSV.post(new Runnable() {
            @Override
            public void run() {
                // this method will be running on UI thread
                nestedSV.fullScroll(130);
            }
        });

        // Any other label leaves jawabtuj unchanged, so the previous answer is written again.
        if (selectedJawaban.equals("Ya Sesuai")) {
            jawabtuj = "ya";
        } else if (selectedJawaban.equals("Tidak Sesuai")) {
            jawabtuj = "tidak";
        }

        ContentValues new_jawaban = new ContentValues();
        new_jawaban.put("tujuan", jawabtuj);

        // "no" means there is no monitoring id, so the update falls back to every monitoring row
        // of id_anggota.
        if(id_monitoring.equals("no")){
            database_mdismo.update("monitoring", new_jawaban, "clientid = ?", new String[]{String.valueOf(id_anggota)});
        } else {
            database_mdismo.update("monitoring", new_jawaban, "id = ?", new String[]{id_monitoring});
        }

    }

    /**
     * The term list depends on the loan type, so a chosen jangkawaktu is cleared on every change.
     */
    void selectJenisPinjaman(AdapterView<?> parent, View containerView, int position, long id) {
        String selectJP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("jenis_pinjaman", selectJP).apply();
        jenis_pinjaman = selectJP;

        // Reset jangkawaktu Field
        AutoCompleteTextView jangkawaktu = findViewById(R.id.jangkawaktu);
        jangkawaktu.setText("");
        
    }

    void selectJenisPinjamanPeriod(AdapterView<?> parent, View containerView, int position, long id) {
        String selectJP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("jenis_pinjaman", selectJP).apply();
        jenis_pinjaman = selectJP;

        AutoCompleteTextView jangkawaktu = findViewById(R.id.jangkawaktu);
        jangkawaktu.setText("");
        
        // Set table, are you a grace periode or not?
        if (selectJP.equals("TOPUP REGULER")) {
            // Only TOPUP REGULER lists the periods with gp = '1'. Every other type gets the gp =
            // '0' periods.
            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '1' order by period";
        } else {
            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '0' order by period";
            }
        
        Log.e("logjw", crij);
        bufferjw = new StringBuffer();
        Cursor data3 = database_mdismo.rawQuery(crij, null);
        while (data3.moveToNext()) {
            String supplierstring = data3.getString(0);
            bufferjw.append(supplierstring + "" + "~");

        } data3.close();
        // Periods are joined with "~" and then split, which drops the trailing empty piece. For
        // example, 12 and 24 give "12~24~" and then ["12", "24"]. With no rows the buffer is empty
        // and the list holds one empty entry.
        String[] jw = String.valueOf(bufferjw).split("~");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_list_item_1, jw);

        AutoCompleteTextView jangkawaktu1 = findViewById(R.id.jangkawaktu);
        jangkawaktu1.setText("");
        ((AutoCompleteTextView)findViewById(R.id.jangkawaktu)).setAdapter(adapter);
    }

    void selectTujuanPinjaman(AdapterView<?> parent, View containerView, int position, long id) {
        String tujuan = (String) parent.getItemAtPosition(position);
        tujuan_pinjaman = tujuan;

        // Get selected kode tujuan and set it to preferences
        String Query = "SELECT kode FROM loanpurpose WHERE nama = ? and productid = ?";
        Cursor cursor = database_mdismo.rawQuery(Query, new String[]{String.valueOf(tujuan), String.valueOf(kode_pinjaman)});
        // Without a match, kode_tujuan_pinjaman keeps its earlier value in preferences.
        if (cursor.moveToFirst()) {
            String kode_tujuan = cursor.getString(0);
            cursor.close();
            preferences.edit().putString("kode_tujuan_pinjaman", kode_tujuan).apply();
        }

        AutoCompleteTextView jangkawaktu = findViewById(R.id.jangkawaktu);
        jangkawaktu.setText("");
    }
    
    /**
     * Keeps the grace_periode preference and field in step. updateGracePeriodAlt1 to Alt8 do
     * exactly the same.
     */
    void updateGracePeriod(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    void updateGracePeriodAlt1(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    void updateGracePeriodAlt2(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    void updateGracePeriodAlt3(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    void updateGracePeriodAlt4(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    void updateGracePeriodAlt5(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    void updateGracePeriodAlt6(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    void updateGracePeriodAlt7(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }
    
    void updateGracePeriodAlt8(AdapterView<?> parent, View view, int position, long id) {
        String selectGP = (String) parent.getItemAtPosition(position);
        preferences.edit().putString("grace_periode", selectGP).apply();
        grace_periode = selectGP;
    }

    /**
     * Rebuilds the grace period choices after a period is picked, according to product code and
     * loan type or purpose.
     */
    void onJangkaWaktuItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedJangkaWaktu = (String) parent.getItemAtPosition(position);
        // Kept both in preferences and in the field, since the 001.0005 branch below queries with
        // the field.
        preferences.edit().putString("jangka_waktu", selectedJangkaWaktu).apply();
        jangka_waktu = selectedJangkaWaktu;
        // The default layout is the single grace field; only the 001.0005 branch switches to the
        // pair.
        findViewById(R.id.til_gp).setVisibility(View.VISIBLE);
        findViewById(R.id.til_gppokok).setVisibility(View.GONE);
        findViewById(R.id.til_gpnishbah).setVisibility(View.GONE);
        // kode_pinjaman and jenis_pinjaman must be non-null by now, set by the product and type
        // selections; equals on a null field throws NullPointerException.
        if(kode_pinjaman.equals("001.0003")){
            if(jenis_pinjaman.equals("REGULER")) {
                String[] array_spinner = new String[]{"0", "12", "25"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 16));
            }
            else{
                String[] array_spinner = new String[]{"0"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 17));
            }
        }else if(kode_pinjaman.equals("001.0005")){
            findViewById(R.id.til_gp).setVisibility(View.GONE);
            findViewById(R.id.til_gppokok).setVisibility(View.VISIBLE);
            findViewById(R.id.til_gpnishbah).setVisibility(View.VISIBLE);
            // This product shows separate gppokok and gpnishbah fields filled from the chosen
            // period's loanperiod row. A missing row or NULL columns give "0". The values are
            // stored here because the fields are set directly, not through an item click.
            String query = "SELECT ifnull(gppokok,0), ifnull(gpnishbah,0) FROM loanperiod WHERE productid = ? AND period = ? LIMIT 1";
            // Queries with the jangka_waktu field assigned above, so that assignment must come
            // first.
            Cursor spinner_cursor = database_mdismo.rawQuery(query, new String[]{kode_pinjaman, jangka_waktu});
            String selectedValue = "0";
            String selectedValueNishbah = "0";

            if (spinner_cursor.moveToFirst()) {
                selectedValue = spinner_cursor.getString(0);
                selectedValueNishbah = spinner_cursor.getString(1);
            }
            spinner_cursor.close();

            String[] array_spinner = new String[]{selectedValue}; //gppokok
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
            ((AutoCompleteTextView)findViewById(R.id.gppokok)).setAdapter(adapter);
            ((AutoCompleteTextView)findViewById(R.id.gppokok)).setText(selectedValue);
            preferences.edit().putString("gppokok", selectedValue).apply();

            String[] array_spinner_1 = new String[]{selectedValueNishbah};
            ArrayAdapter<String> adapter_1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner_1);
            ((AutoCompleteTextView)findViewById(R.id.gpnishbah)).setAdapter(adapter_1);
            ((AutoCompleteTextView)findViewById(R.id.gpnishbah)).setText(selectedValueNishbah);
            preferences.edit().putString("gpnishbah", selectedValueNishbah).apply();
            ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
            // The single grace field is hidden for this product, so its text and value are cleared
            // to leave no earlier choice behind.
            grace_periode = "";
        }else if(kode_pinjaman.equals("001.0006")){
            if (jenis_pinjaman.equals("REGULER")) {
                String[] array_spinner = new String[]{"1"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 18));
            } else if (jenis_pinjaman.equals("TOPUP REGULER")) {
                String[] array_spinner = new String[]{"1"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 19));
            } else {
                String[] array_spinner = new String[]{"0"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 20));
            }
        }else if(kode_pinjaman.equals("001.0007")){
            // Depends on the purpose chosen earlier. Only these three purposes allow a grace of 1
            // or 2.
            if (tujuan_pinjaman.equals("ETALASE") || tujuan_pinjaman.equals("GEROBAK") || tujuan_pinjaman.equals("SAMBUNGAN LISTRIK/KWH")){
                String[] array_spinner = new String[]{"1", "2"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 21));
            }else{
                String[] array_spinner = new String[]{"0"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 22));
            }
        }else if(kode_pinjaman.equals("001.0008")){
            if (jenis_pinjaman.equals("TOPUP KHUSUS")) {
                String[] array_spinner = new String[]{"0"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 23));
            }else{
                String[] array_spinner = new String[]{"2"};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
                ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 23));
            }
        }else{
            String[] array_spinner = new String[]{"0"};
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
            ((AutoCompleteTextView)findViewById(R.id.gp)).setText("");
            ((AutoCompleteTextView)findViewById(R.id.gp)).setAdapter(adapter);
            ((AutoCompleteTextView)findViewById(R.id.gp)).setOnItemClickListener(new TujuanItemClickListener(this, 24));
        }
    }

    /**
     * Sets up everything that depends on the chosen product: loan type, period list, purpose list,
     * loan number, min/max text and pension term.
     */
    void onProductItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The product is looked up by its display name. When no row matches, nothing changes and
        // kode_pinjaman keeps its previous value.
        String selectedItem = (String) parent.getItemAtPosition(position);
        Cursor cursor = database_mdismo.rawQuery("SELECT productid FROM productloan WHERE productname = ?", new String[]{selectedItem});
        if (cursor.moveToFirst()) {
            kode_pinjaman = cursor.getString(0);
            preferences.edit().putString("kode_pinjaman", kode_pinjaman).apply();
            // Only status 8 counts here, while the loan number below also counts status 10. The
            // highest pinjke for this client and product decides whether the client is treated as
            // having a prior loan. An empty result leaves the value at 0.
            Cursor lastCred = database_mdismo.rawQuery("SELECT ifnull(pinjke, '0') as pinjke FROM mdloan_all WHERE clientid = ? AND status IN ( 8 ) AND ProductID = ? ORDER BY pinjke DESC LIMIT 1", new String[]{clientid, kode_pinjaman});
            Integer lasPinjKeLastCred = 0;
            while (lastCred.moveToNext()) {
                lasPinjKeLastCred = lastCred.getInt(0);
            }
            String messageConditionLastCred;
            // A client flagged "yes" with no status-8 loan of this product is blocked. The type,
            // purpose and period lists are emptied, and the rest of the setup is skipped because
            // the flag stays "".
            if (client_par.equals("yes") && lastCred.getCount()<=0) {
                String[] array_spinner = new String[]{""};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adapter);
                ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setText("");
                ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setAdapter(adapter);
                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setAdapter(adapter);
                dialog = new CustomDialog(this, "Tidak Bisa", "Anggota ini tidak bisa melakukan Pengajuan Pinjaman jenis ini");
                dialog.show();
                messageConditionLastCred = "";
            } else {
                messageConditionLastCred = "ya";
            }
            if (messageConditionLastCred.equals("ya")) {
                // 001.0001 and 001.0002 take all periods of the product whatever the loan type.
                // The other products narrow their periods by prior loans below.
                if (!kode_pinjaman.equals("001.0001") && !kode_pinjaman.equals("001.0002")){
                    if (lasPinjKeLastCred>0){
                        if(kode_pinjaman.equals("001.0006")){
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' order by period";
                            String[] array_spinner;
                            // Clients flagged "yes" may only take the TOPUP KHUSUS type; others
                            // choose between REGULER and TOPUP REGULER through the type list.
                            if (client_par.equals("yes")){
                                array_spinner = new String[]{"TOPUP KHUSUS"};
                            }else{
                                array_spinner = new String[]{"REGULER", "TOPUP REGULER"};
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                            ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setText("");
                            ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setAdapter(adapter);
                            ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setOnItemClickListener(new TujuanItemClickListener(this, 11));
                            Log.e("log", crij);
                        }else{
                            // Any other product with a prior loan gets its type fixed to TOPUP
                            // KHUSUS without a list, so the type is written to the field and
                            // preferences directly here.
                            if(kode_pinjaman.equals("001.0008")){
                                // For 001.0008 a top-up only offers periods whose gp is '0'.
                                crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '0' order by period";
                            }else {
                                crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' order by period";
                            }
                            ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setText("");
                            ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setText("TOPUP KHUSUS");
                            preferences.edit().putString("jenis_pinjaman", "TOPUP KHUSUS").apply();
                            jenis_pinjaman = "TOPUP KHUSUS";
                            ((AutoCompleteTextView)findViewById(R.id.jangkawaktu)).setText("");
                        }
                    }else{
                        // First loans of 001.0006 and 001.0008 only offer periods whose gp is '1'.
                        if(kode_pinjaman.equals("001.0006")) {
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '1' order by period";
                        }else if(kode_pinjaman.equals("001.0008")){
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '1' order by period";
                        }else {
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "'   order by period";
                        }
                        String[] array_spinner = new String[]{"REGULER"};
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setText("");
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setAdapter(adapter);
                        preferences.edit().putString("jenis_pinjaman", "REGULER").apply();
                        jenis_pinjaman = "REGULER";
                    }
                }else{
                    if(lasPinjKeLastCred>0){
                        String[] array_spinner;
                        if (client_par.equals("yes")){
                            array_spinner = new String[]{"TOPUP KHUSUS"};
                        }else{
                            array_spinner = new String[]{"REGULER", "TOPUP REGULER"};
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setText("");
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setAdapter(adapter);
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setOnItemClickListener(new TujuanItemClickListener(this, 10));
                    }else{
                        String[] array_spinner = new String[]{"REGULER"};
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_spinner);
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setText("");
                        ((AutoCompleteTextView)findViewById(R.id.jenispinjaman)).setAdapter(adapter);
                        preferences.edit().putString("jenis_pinjaman", "REGULER").apply();
                        jenis_pinjaman = "REGULER";
                        ((AutoCompleteTextView)findViewById(R.id.jangkawaktu)).setText("");
                    }
                    crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "'   order by period";
                }
                bufferjw = new StringBuffer();
                Cursor jenis_jw_cursor = database_mdismo.rawQuery(crij, null);
                while (jenis_jw_cursor.moveToNext()) {
                    // This local hides the field of the same name, so the chosen period is not
                    // changed here.
                    String jangka_waktu = jenis_jw_cursor.getString(0);
                    bufferjw.append(jangka_waktu + "~");
                }
                jenis_jw_cursor.close();

                StringBuffer tujuan_buffer = new StringBuffer();
                Cursor tujuan_cursor = database_mdismo.rawQuery("SELECT kode, nama from loanpurpose where productid = ? ORDER BY nama", new String[]{kode_pinjaman});
                while (tujuan_cursor.moveToNext()) {
                    tujuan_buffer.append(tujuan_cursor.getString(1) + "~");
                }
                tujuan_cursor.close();
                // Uses the same "~" joining as the period list, holding purpose names only,
                // ordered by name. With no rows the list has one blank entry.
                String[] tujuan_spinner = String.valueOf(tujuan_buffer).split("~");
                ArrayAdapter<String> tujuan_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tujuan_spinner);
                ((AutoCompleteTextView)findViewById(R.id.tujuanpinjaman)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.tujuanpinjaman)).setAdapter(tujuan_adapter);
                ((AutoCompleteTextView)findViewById(R.id.tujuanpinjaman)).setOnItemClickListener(new TujuanItemClickListener(this, 12));

                Integer pinjamanke = 0;
                // The next loan number is the highest pinjke with status 8 or 10, plus one; for
                // example, a highest of 3 gives 4. No row, or a value of 0, gives 1.
                String query_pinke = "SELECT pinjke FROM mdloan_all WHERE clientid = ? AND status IN ( 8, 10 ) AND ProductID = ? ORDER BY pinjke DESC LIMIT 1";
                Cursor cursor_pinke = database_mdismo.rawQuery(query_pinke, new String[]{clientid, kode_pinjaman});
                while (cursor_pinke.moveToNext()) {
                    pinjamanke = cursor_pinke.getInt(0);
                }
                cursor_pinke.close();
                if(pinjamanke>0){
                    pinjamanke = pinjamanke + 1;
                }else{
                    pinjamanke = 1;
                }
                et_pinjamanke.setText(String.valueOf(pinjamanke));
                // Disabled so the user cannot change the computed number stored as "pinjaman_ke".
                et_pinjamanke.setEnabled(false);
                preferences.edit().putString("pinjaman_ke", String.valueOf(pinjamanke)).apply();

                String queryMinMax = "select minamount, maxamount from productloan where productid = ?  " ;
                String minamount = "";
                String maxamount = "";
                Cursor minmax_cursor = database_mdismo.rawQuery(queryMinMax, new String[]{kode_pinjaman});
                // If several rows match, the last one wins; with none, both stay empty strings.
                while (minmax_cursor.moveToNext()) {
                    minamount = minmax_cursor.getString(0);
                    maxamount = minmax_cursor.getString(1);
                }
                minmax_cursor.close();
                String format_min = Tools.getDecimalFormattedString(minamount);
                String format_max = Tools.getDecimalFormattedString(maxamount);
                String minmax = "Min : "+format_min+" - Max : "+format_max;
                tv_minmax.setVisibility(View.VISIBLE);
                tv_minmax.setText(minmax);
                preferences.edit().putString("minmax", String.valueOf(pinjamanke)).apply();

                // Periods were joined as "12~24~36~". Split drops the trailing empty piece, giving
                // {"12","24","36"}. With no period rows the buffer is empty and split yields {""},
                // a single blank choice. A period containing "~" would be cut in two.
                String[] jangka_waktu_spinner = String.valueOf(bufferjw).split("~");
                ArrayAdapter<String> jangka_waktu_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jangka_waktu_spinner);
                ((AutoCompleteTextView)findViewById(R.id.jangkawaktu)).setText("");
                ((AutoCompleteTextView)findViewById(R.id.jangkawaktu)).setAdapter(jangka_waktu_adapter);
                ((AutoCompleteTextView)findViewById(R.id.jangkawaktu)).setOnItemClickListener(new TujuanItemClickListener(this, 13));
                // Products other than these three names get only "0" as pension term, and the
                // field is disabled below.
                if((!selectedItem.equals("Pinjaman Umum") && !selectedItem.equals("Pinjaman Mikrobisnis")) && !selectedItem.equals("Pinjaman Dt. Pendidikan")){
                    String[] jwpensiun = new String[]{"0"};
                    ArrayAdapter<String> jwpensiunAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jwpensiun);
                    ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setText("");
                    ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setAdapter(jwpensiunAdapter);
                }else{
                    // lasPinjKeLastCred counts only status-8 loans, so a client with at most one
                    // such loan may still choose a pension term.
                    if(lasPinjKeLastCred<=1){
                        // pension term stays selectable here
                        String[] jwpensiun = new String[]{"0", "3 Tahun", "5 Tahun", "7 Tahun"};
                        ArrayAdapter<String> jwpensiunAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jwpensiun);
                        ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setText("");
                        ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setAdapter(jwpensiunAdapter);
                        // Returning here skips the setEnabled(false) at the end. The pension term
                        // therefore stays editable for these three products only when the client
                        // has at most one earlier status-8 loan of this product.
                        return;
                    }else{
                        String[] jwpensiun = new String[]{"0"};
                        ArrayAdapter<String> jwpensiunAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jwpensiun);
                        ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setAdapter(jwpensiunAdapter);
                        ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setText("");
                    }
                }
                ((AutoCompleteTextView)findViewById(R.id.jangkawaktupensiun)).setEnabled(false);
            }
        }
    }

    /**
     * Stores the raw selected text, such as "3 Tahun", not a number of years.
     */
    void onJangkaWaktuPensiunItemClick(AdapterView<?> parent, View view, int position, long id) {
        preferences.edit().putString("jangka_waktu_pensiun", (String) parent.getItemAtPosition(position)).apply();
    }

    private void load_agt() {
        TextView tm = (TextView) findViewById(R.id.tm);
        TextView tgllhr = (TextView) findViewById(R.id.tgllhr);
        TextView txktp = (TextView) findViewById(R.id.ktp);
        TextView nohp = (TextView) findViewById(R.id.nohp);
        TextView statuskawin = (TextView) findViewById(R.id.statuskawin);
        TextView pasangan = (TextView) findViewById(R.id.pasangan);
        TextView jmlfmy = (TextView) findViewById(R.id.jmlfml);
        TextView alamat = (TextView) findViewById(R.id.alamat);
        TextView ibu = (TextView) findViewById(R.id.ibu);

        // String.valueOf turns a null id into the text "null", which matches no client.
        Cursor mlv = database_mdismo.rawQuery(" select   groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone,namapasangan,  namaibukandung, address, jml_family, centerid from client_all a " +
                " where branchcode = ? " +
                " and clientid = ? ", new String[]{String.valueOf(kode_cabang), String.valueOf(id_anggota)});

        // If several rows match, the last one's values are kept.
        while (mlv.moveToNext()) {
            groupid = mlv.getString(0);
            clientid = mlv.getString(1);
            clientname = mlv.getString(2);
            joindate = mlv.getString(3);
            // tgllahir holds the age computed from the birth date in column 6, not the date
            // itself.
            tgllahir = String.valueOf(hitungUmur(mlv.getString(6)));
            phone = mlv.getString(8);
            stskawin = mlv.getString(4);
            ktp = mlv.getString(7);
            namapasangan = mlv.getString(9);
            namaibukandung = mlv.getString(10);
            address = mlv.getString(11);
            jml_family = mlv.getString(12);
            centerid = mlv.getString(13);
            // Any value other than "K", including an empty one, is shown as "Janda".
            kawin = (stskawin.equals("K")) ? "Kawin" : "Janda";
        }
        mlv.close();

        // An empty client name shows a dialog instead, and OK closes this screen.
        if (!clientname.equals("")) {
            tm.setText(Html.fromHtml(joindate));
            tgllhr.setText(Html.fromHtml(tgllahir + " Tahun"));
            txktp.setText(Html.fromHtml(ktp));
            nohp.setText(Html.fromHtml(phone));
            statuskawin.setText(Html.fromHtml(kawin));
            pasangan.setText(Html.fromHtml(namapasangan));
            jmlfmy.setText(Html.fromHtml(jml_family));
            alamat.setMaxLines(2);
            alamat.setText(Html.fromHtml(address));
            ibu.setText(Html.fromHtml(namaibukandung));
            alamat.setMaxLines(2);
            alamat.setEllipsize(TextUtils.TruncateAt.END); // Adds ellipsis (...) if the text is too long
        } else {
            new CustomDialog_new(agt_detil.this, "Data Tidak Ada", "Tidak ada data anggota tersebut", new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    agt_detil.this.finish(); // Code to be executed when OK button is clicked
                }
            }).show();
        }
    }

    private void load_monitoring(){

        String[] items1 = new String[]{"Ya Sesuai", "Tidak Sesuai"};
        // These labels must match the strings compared when a choice is stored and when the saved
        // value is shown.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items1);
        ((AutoCompleteTextView) findViewById(R.id.tujuan)).setAdapter(adapter1);
        ((AutoCompleteTextView) findViewById(R.id.tujuan)).setOnItemClickListener(new MonitoringTujuanItemClickListener());

        ((EditText) findViewById(R.id.ketmon)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable test) {
                try {
                    ((EditText) findViewById(R.id.ketmon)).removeTextChangedListener(this);
                    String ketmontes = ((EditText) findViewById(R.id.ketmon)).getText().toString();

                        ContentValues values = new ContentValues();
                        values.put("ketmon", ketmontes);

                    // "no" means there is no monitoring id, so the note is written to every
                    // monitoring row of this client rather than to a single row.
                    if (id_monitoring.equals("no")) {
                        database_mdismo.update("monitoring", values, "clientid = ?", new String[]{String.valueOf(id_anggota)});
                    } else {
                        database_mdismo.update("monitoring", values, "id = ?", new String[]{String.valueOf(id_monitoring)});
                    }

                    ((EditText) findViewById(R.id.ketmon)).addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();

                    ((EditText) findViewById(R.id.ketmon)).addTextChangedListener(this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        String tujuan = "";
        String ketmon = "";
        String query_last = "select ifnull(tujuan,'') as tujuan, ifnull(ketmon,'') from monitoring where ";
        String query_arg;
        if (id_monitoring.equals("no")) {
            query_last = query_last + "clientid = ?";
            query_arg = id_anggota;
        }else{
            query_last = query_last + "id = ?";
            query_arg = id_monitoring;
        }
        Cursor mlv = database_mdismo.rawQuery(query_last, new String[]{String.valueOf(query_arg)});

        // If several rows match, the last one wins; with no row both values stay empty and the
        // fields are cleared.
        while (mlv.moveToNext()) {
            tujuan = mlv.getString(0);
            ketmon = mlv.getString(1);
        }

        if (tujuan.equals("ya")) {
            ((EditText) findViewById(R.id.tujuan)).setText("Ya Sesuai");
        }else if (tujuan.equals("tidak")) {
            ((EditText) findViewById(R.id.tujuan)).setText("Tidak Sesuai");
        }
        ((EditText) findViewById(R.id.ketmon)).setText(ketmon);

        ((ImageButton) findViewById(R.id.tomformtrans)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.tomformcap)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.tomformpeng)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.tomformmon)).setVisibility(View.VISIBLE);
        // Only the monitoring form and its button stay visible; the other three forms are hidden.
        lyt_form_monitoring.setVisibility(View.VISIBLE);
        lyt_form_transfer.setVisibility(View.GONE);
        lyt_form_capres.setVisibility(View.GONE);
        lyt_form_pengajuan.setVisibility(View.GONE);

        // The product name comes from the bundle this screen was opened with.
        String namapin = detil_intent.getString("productname");
        ((TextView) findViewById(R.id.namapinmon)).setText(namapin);

        String foto_anggota = "";
        String foto_ttd = "";

        // Rows are matched on the monitoring id, by client or by id in the same way as the first
        // query.
        String query_last_2 = "select ifnull(kode_file_foto,''), ifnull(kode_file_ttd_1,'') from monitoring a inner join foto_mon b on a.id = b.id where ";
        String query_arg_2;
        if (id_monitoring.equals("no")) {
            query_last_2 = query_last_2 + "a.clientid = ?";
            query_arg_2 = id_anggota;
        }else{
            query_last_2 = query_last_2 + "a.id = ?";
            query_arg_2 = id_monitoring;
        }

        Cursor mcol = database_mdismo.rawQuery(query_last_2, new String[]{String.valueOf(query_arg_2)});

        SharedPreferences.Editor editor;
        // The inner join yields no row when foto_mon has no entry for this id; both values then
        // stay empty and both preference flags are cleared.
        while (mcol.moveToNext()) {
            foto_anggota = mcol.getString(0);
            foto_ttd = mcol.getString(1);
        }

        if (!foto_anggota.equals("")) {
            // Photos are stored compressed and Base64 encoded, so they are decompressed before
            // decoding.
            String foto_mem_dec = Tools.decompressString(foto_anggota);
            Bitmap bmp_b = Tools.decodeBase64StringToBitmap(foto_mem_dec);
            ((ImageView) findViewById(R.id.img_fotoagtmon)).setImageBitmap(bmp_b);
            ((TextView) findViewById(R.id.txt_ambilfotomon)).setText(nama_anggota);
            // The flag is "ada" when a stored photo exists and empty otherwise; it is rewritten on
            // every load.
            editor = preferences.edit().putString("foto_anggota_mon", "ada");
        }else{
            editor = preferences.edit().putString("foto_anggota_mon", "");
        }
        editor.apply();

        if (!foto_ttd.equals("")) {

            ((TextView) findViewById(R.id.text_ttd1mon)).setText(nama_anggota);

            String foto_ttd_dec = Tools.decompressString(foto_ttd);
            Bitmap bmp_ttd = Tools.decodeBase64StringToBitmap(foto_ttd_dec);
            ((ImageView) findViewById(R.id.foto_ttd1mon)).setImageBitmap(bmp_ttd);
            editor = preferences.edit().putString("foto_ttd_mon", "ada");
        }else{
            editor = preferences.edit().putString("foto_ttd_mon", "");
        }

        editor.apply();
    }


    private class MonitoringTujuanItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            final AutoCompleteTextView autocomplete = findViewById(R.id.tujuan);
            autocomplete.showDropDown();
            // Disabled while the choice is stored and re-enabled only by the posted runnable
            // below.
            autocomplete.setEnabled(false);

            try {
                String pinjam_val = autocomplete.getText().toString();

                ContentValues values = new ContentValues();

                if (pinjam_val.equals("Ya Sesuai")) {
                    values.put("tujuan", "ya");
                } else if (pinjam_val.equals("Tidak Sesuai")) {
                    values.put("tujuan", "tidak");
                }

                // Any other text leaves values empty, and SQLiteDatabase.update throws on empty
                // values; the catch below absorbs that, so nothing is written.
                if (id_monitoring.equals("no")) {
                    database_mdismo.update("monitoring", values, "clientid = ?", new String[]{String.valueOf(id_anggota)});
                } else {
                    database_mdismo.update("monitoring", values, "id = ?", new String[]{String.valueOf(id_monitoring)});
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Remove the adapter from the AutoCompleteTextView
            autocomplete.setAdapter(null);

            // Set it back to re-enable autocomplete
            autocomplete.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autocomplete.setAdapter(new ArrayAdapter<>(agt_detil.this, android.R.layout.simple_list_item_1, new String[]{"Ya Sesuai", "Tidak Sesuai"}));
                    autocomplete.setEnabled(true); // Enable the AutoCompleteTextView again
                }
            }, 1); // Delay of 1 millisecond

        }
    }


    /**
     * Fills the application form from the pengajuan row whose id is the "kode_pengajuan"
     * preference and whose clientid matches. It also sets up the dropdowns and the amount input
     * formatting.
     */
    private void load_pengajuan(){

        if (database_mdismo == null || !database_mdismo.isOpen()) database_mdismo = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        lyt_form_pengajuan.setVisibility(View.VISIBLE);
        lyt_form_transfer.setVisibility(View.GONE);
        lyt_form_capres.setVisibility(View.GONE);
        findViewById(R.id.tomformmon).setVisibility(View.GONE);
        lyt_form_monitoring.setVisibility(View.GONE);
        findViewById(R.id.tomformtrans).setVisibility(View.GONE);
        findViewById(R.id.tomformcap).setVisibility(View.GONE);

        // For client_par "yes" the capres and ppi sections are hidden. The title is later changed
        // to the red TOPUP KHUSUS heading.
        if(client_par.equals("yes")){
            findViewById(R.id.capres).setVisibility(View.GONE);
            findViewById(R.id.ppi).setVisibility(View.GONE);


        }

        String id_peng = preferences.getString("kode_pengajuan", "");
        String namaPinjaman = "", tujuanPinjaman = "", jenisPinjaman = "", setujuPinjaman = "";
        String pinjamanKee = "", jumlahPinjamann = "", jangkaWktBayar = "", jangkaWktPensiun = "", tgl = "", gracep = "", kodeBank="", norek ="", namarek ="", gppokok = "", gpnishbah = "";
        String metode = "";
        String sql2 = "select ifnull(namapinjaman, '') as namapinjaman, tujuanpinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar, jkwaktupensiun, setujustafflapang  ,ifnull(id, '') as id , ifnull(graceperiode, '') , ifnull(tgl_aju,'')" +
                ", ifnull(cashortransfer,''), ifnull(kodebank,''), ifnull(norek,''), ifnull(namarek,''), ifnull(gppokok,''), ifnull(gpnishbah,'') from pengajuan where id = ? and clientid = ?";
        Cursor abc = database_mdismo.rawQuery(sql2, new String[]{id_peng, clientid});
        // If several rows match, the last one wins. If none match, every field stays "" and the
        // filled-form branch below is skipped.
        while (abc.moveToNext()) {
            namaPinjaman = abc.getString(0);
            tujuanPinjaman = abc.getString(1);
            jenisPinjaman = abc.getString(2);
            pinjamanKee = abc.getString(3);
            jumlahPinjamann = abc.getString(4);
            jangkaWktBayar = abc.getString(5);
            jangkaWktPensiun = abc.getString(6);
            setujuPinjaman = abc.getString(7); //setuju staff lapang
            abc.getString(8);  //kodepengajuan
            gracep = abc.getString(9);
            tgl = abc.getString(10);
            metode = abc.getString(11);
            kodeBank = abc.getString(12);
            norek = abc.getString(13);
            namarek =abc.getString(14);
            gppokok = abc.getString(15);
            gpnishbah = abc.getString(16);
        }

        String tanggalSetelah1Minggu = "";
        String tanggalSetelah2Minggu = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // An empty or unparseable tgl throws ParseException. It is caught, and both follow-up
        // dates stay "".
        try {
            Date tanggal = sdf.parse(tgl);


            Calendar cal = Calendar.getInstance();
            cal.setTime(tanggal);

            // Menambahkan 7 hari untuk mendapatkan tanggal awal minggu pertama
            cal.add(Calendar.DATE, 7);
            // The first date is tgl plus 7 days. The second date adds 7 more, so it is 14 days
            // after tgl.
            tanggalSetelah1Minggu = sdf.format(cal.getTime());

            // Menambahkan 7 hari lagi untuk mendapatkan tanggal awal minggu kedua
            cal.add(Calendar.DATE, 7);
            tanggalSetelah2Minggu = sdf.format(cal.getTime());



        } catch (ParseException e) {
            e.printStackTrace();
        }


        String sql = "select ifnull(kode_file_foto, '') as kode_file_foto, ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_4, '') as ttd2 " +
                " , ifnull(kode_file_ttd_2, '') as ttd3, ifnull(kode_file_ttd_3, '') as ttd4, ifnull(nama_ttd_2, '') as nama_ttd_3, ifnull(nama_ttd_3, '') as nama_ttd_4," +
                " ifnull(kode_file_foto_rin, '') as rin from foto_pen where id = ?";

        Cursor cursor = database_mdismo.rawQuery(sql, new String[]{id_peng});

        String foto_agt = "", ttd1 = "", ttd2 = "", ttd3 = "", ttd4= "", nama_ttd3="",nama_ttd4="", rin = "";



        while(cursor.moveToNext()){

            foto_agt = cursor.getString(0);
            ttd1 = cursor.getString(1);
            ttd2 = cursor.getString(2);
            ttd3 = cursor.getString(3);
            ttd4 = cursor.getString(4);
            nama_ttd3 = cursor.getString(5);
            nama_ttd4 = cursor.getString(6);
            rin = cursor.getString(7);

        }

        // Cleared first, so an incomplete record leaves the loan name empty instead of showing an
        // earlier value.
        AutoCompleteTextView act_jenis_pinjaman = findViewById(R.id.namapinjaman);
        act_jenis_pinjaman.setText("");

        // The saved form is shown only when all seven of these fields are non-empty. The pension
        // term and grace period may be empty.
        if(((!namaPinjaman.equals("") && !jenisPinjaman.equals("") && !tujuanPinjaman.equals("")) && (!pinjamanKee.equals("") && !jumlahPinjamann.equals("") && !jangkaWktBayar.equals("")) && !setujuPinjaman.equals("")) ){

                findViewById(R.id.fotodanttd).setVisibility(View.VISIBLE);

                EditText et_edit_date = findViewById(R.id.editTextDate);
                et_edit_date.setText(tgl);

                EditText et_edit_date1 = findViewById(R.id.editTextDate2);
                et_edit_date1.setText(tanggalSetelah1Minggu);

                EditText et_edit_date2 = findViewById(R.id.editTextDate3);
                et_edit_date2.setText(tanggalSetelah2Minggu);

                AutoCompleteTextView act_jenis_pinjamann = findViewById(R.id.namapinjaman);
                act_jenis_pinjamann.setText(namaPinjaman);

                AutoCompleteTextView act_jenis_pinjaman2 = findViewById(R.id.jenispinjaman);
                act_jenis_pinjaman2.setVisibility(View.VISIBLE);
                act_jenis_pinjaman2.setText(jenisPinjaman);

                AutoCompleteTextView act_tujuan_pinjaman = findViewById(R.id.tujuanpinjaman);
                act_tujuan_pinjaman.setText(tujuanPinjaman);

                EditText et_pinjamanke = findViewById(R.id.pinjamanke);
                et_pinjamanke.setText(pinjamanKee);

                EditText et_jml_pinjaman = findViewById(R.id.jumlahpinjaman);
                et_jml_pinjaman.setText(Tools.getDecimalFormattedString(jumlahPinjamann));

                AutoCompleteTextView act_jangka_w_bayar = findViewById(R.id.jangkawaktu);
                act_jangka_w_bayar.setText(jangkaWktBayar);

                AutoCompleteTextView act_jangka_w_pensiun = findViewById(R.id.jangkawaktupensiun);
                act_jangka_w_pensiun.setText(jangkaWktPensiun);

                AutoCompleteTextView act_gp = findViewById(R.id.gp);
                act_gp.setText(gracep);

                AutoCompleteTextView act_cashortransfer = findViewById(R.id.cashortransfer);
                act_cashortransfer.setText(gracep);


                // Only an exact match on "Pinjaman Pertanian" switches the single grace period
                // field for the separate principal and nisbah grace fields.
                if(namaPinjaman.equals("Pinjaman Pertanian")) {
                    findViewById(R.id.til_gp).setVisibility(View.GONE);
                    findViewById(R.id.til_gppokok).setVisibility(View.VISIBLE);
                    findViewById(R.id.til_gpnishbah).setVisibility(View.VISIBLE);

                    AutoCompleteTextView act_gp_pokok = findViewById(R.id.gppokok);
                    act_gp_pokok.setText(gppokok);

                    AutoCompleteTextView act_gp_nisbah = findViewById(R.id.gpnishbah);
                    act_gp_nisbah.setText(gpnishbah);
                }
                else {
                    findViewById(R.id.til_gp).setVisibility(View.VISIBLE);
                    findViewById(R.id.til_gppokok).setVisibility(View.GONE);
                    findViewById(R.id.til_gpnishbah).setVisibility(View.GONE);
                }

                EditText et_setuju_staff_lapang = findViewById(R.id.persetujuanstafflapang);
                et_setuju_staff_lapang.setText(Tools.getDecimalFormattedString(setujuPinjaman));


                // A method other than these two leaves the bank section's visibility unchanged.
                if(metode.equals("CASH")){
                    Lyt_formbank.setVisibility(View.GONE);
                }else  if(metode.equals("TRANSFER BANK")){
                    Lyt_formbank.setVisibility(View.VISIBLE);

                    String nama_bank = "";
                    crij = "SELECT BankName FROM bank_list where BankCode = ? ";
                    Cursor cursor_bank = database_mdismo.rawQuery(crij, new String[]{kodeBank});
                    while(cursor_bank.moveToNext()){
                        nama_bank = cursor_bank.getString(0);
                    }
                    AutoCompleteTextView act_bank_list = findViewById(R.id.banklist);
                    act_bank_list.setText(nama_bank);

                    EditText et_cek_no_rek = findViewById(R.id.norek);
                    et_cek_no_rek.setText(norek);

                    EditText et_cek_nama_rek = findViewById(R.id.namarek);
                    et_cek_nama_rek.setText(namarek);
                }

                // Bank fields are filled here whatever the payment method is. An unknown kodeBank
                // leaves the bank name empty. This lookup does not filter on sts, so a bank
                // missing from the dropdown list can still be shown by name.
                crij = "SELECT BankName FROM bank_list where BankCode = ? ";
                Cursor cursor_bank = database_mdismo.rawQuery(crij, new String[]{kodeBank});
                String nama_bank = "";
                while(cursor_bank.moveToNext()){
                    nama_bank = cursor_bank.getString(0);
                }
                Log.e("cas", metode);

                // This replaces the grace period text written into the same field earlier, so the
                // payment method shown depends on this line running after that one.
                act_cashortransfer.setText(metode);

                AutoCompleteTextView act_bank_list = findViewById(R.id.banklist);
                act_bank_list.setText(nama_bank);

                EditText et_cek_no_rek = findViewById(R.id.norek);
                et_cek_no_rek.setText(norek);

                EditText et_cek_nama_rek = findViewById(R.id.namarek);
                et_cek_nama_rek.setText(namarek);

                // Each image flag in preferences is set to "ada" when its picture exists and to ""
                // otherwise, so a later screen can tell which captures are still missing.
                if(!foto_agt.equals("")){
                    // Stored images are compressed Base64 strings. They are decompressed before
                    // they are decoded into a bitmap.
                    Bitmap bitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(foto_agt));
                    ImageView iv_foto2 = (ImageView)findViewById(R.id.img_fotoagt);
                    iv_foto2.setImageBitmap(bitmap);
                    TextView txt_ambilfotoo = (TextView)findViewById(R.id.txt_ambilfoto);
                    txt_ambilfotoo.setText(nama_anggota);
                    preferences.edit().putString("foto_anggota", "ada").apply();
                }else {
                    preferences.edit().putString("foto_anggota", "").apply();
                }

                if(!rin.equals("")){
                    Bitmap bitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(rin));
                    ImageView iv_foto2 = (ImageView)findViewById(R.id.img_fotoagtrin);
                    iv_foto2.setImageBitmap(bitmap);
                    TextView txt_ambilfotoo = (TextView)findViewById(R.id.txt_ambilrin);
                    txt_ambilfotoo.setText("Rincian Pinjaman");
                    preferences.edit().putString("foto_anggota_rin", "ada").apply();
                }else {
                    preferences.edit().putString("foto_anggota_rin", "").apply();
                }

                if(!ttd1.equals("")){
                    TextView txt_ttd1 = (TextView)findViewById(R.id.text_ttd1);
                    txt_ttd1.setText(nama_anggota);

                    Bitmap bitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd1));
                    ImageView iv_foto2 = (ImageView)findViewById(R.id.foto_ttd1);
                    iv_foto2.setImageBitmap(bitmap);

                    preferences.edit().putString("foto_ttd1", "ada").apply();
                }else {
                    preferences.edit().putString("foto_ttd1", "").apply();
                }
                if(!ttd2.equals("")){
                    TextView txt_ttd1 = (TextView)findViewById(R.id.text_ttd2);
                    txt_ttd1.setText(nama_st);

                    Bitmap bitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd2));
                    ImageView iv_foto2 = (ImageView)findViewById(R.id.foto_ttd2);
                    iv_foto2.setImageBitmap(bitmap);

                    preferences.edit().putString("foto_ttd2", "ada").apply();
                }else {
                    preferences.edit().putString("foto_ttd2", "").apply();
                }
                if(!ttd3.equals("")){
                    TextView txt_ttd1 = (TextView)findViewById(R.id.text_ttd3);
                    txt_ttd1.setText(nama_ttd3);

                    Bitmap bitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd3));
                    ImageView iv_foto2 = (ImageView)findViewById(R.id.foto_ttd3);
                    iv_foto2.setImageBitmap(bitmap);

                    preferences.edit().putString("foto_ttd3", "ada").apply();
                }else {
                    preferences.edit().putString("foto_ttd3", "").apply();
                }

                if(!ttd4.equals("")){
                    TextView txt_ttd1 = (TextView)findViewById(R.id.text_ttd4);
                    txt_ttd1.setText(nama_ttd4);

                    Bitmap bitmap = Tools.decodeBase64StringToBitmap(Tools.decompressString(ttd4));
                    ImageView iv_foto2 = (ImageView)findViewById(R.id.foto_ttd4);
                    iv_foto2.setImageBitmap(bitmap);

                    preferences.edit().putString("foto_ttd4", "ada").apply();
                }else {
                    preferences.edit().putString("foto_ttd4", "").apply();
                }


        }else{
            // This branch clears the member photo flag and the four signature flags.
            // foto_anggota_rin keeps whatever value it had before.
            preferences.edit().putString("foto_anggota", "").apply();
            preferences.edit().putString("foto_ttd1", "").apply();
            preferences.edit().putString("foto_ttd2", "").apply();
            preferences.edit().putString("foto_ttd3", "").apply();
            preferences.edit().putString("foto_ttd4", "").apply();
        }



        StringBuffer buffer = new StringBuffer();
        if(client_par.equals("yes")) {
            judulform.setText("Form Pengajuan TOPUP KHUSUS");
            judulform.setTextColor(Color.RED);
        }

        String topupp = "";
        SQLiteDatabase database_mdismo = this.database_mdismo;
        String sql3 = "select productid, status from mdloan_all where clientid = ? and status = 8 ";
        Cursor cekpinjaman = database_mdismo.rawQuery(sql3, new String[]{clientid});

        String pro = "";
        while(cekpinjaman.moveToNext()){
            String dd = cekpinjaman.getString(0);
            if(dd.equals("001.0001") || dd.equals("001.0002") ) {
                pro = dd;
                topupp = "ada";
            }else if(!topupp.equals("ada")){
                topupp = "gak";
            }
        }
        String sql_jenis_pinjaman = "";
        // When topupp is "ada", the other product of the 001.0001/001.0002 pair is left out of the
        // list. Any other value, including "", lists every product.
        if(topupp.equals("ada")) {
            if(pro.equals("001.0001")) {
                sql_jenis_pinjaman = "SELECT  productid , productname from productloan where productid != '001.0002'";
            } else if(pro.equals("001.0002")) {
                sql_jenis_pinjaman = "SELECT  productid , productname from productloan where productid != '001.0001'";
            }
        }else {
            sql_jenis_pinjaman = "SELECT  productid , productname from productloan";
        }


        Cursor cursor1 = database_mdismo.rawQuery(sql_jenis_pinjaman, null);
        while (cursor1.moveToNext()) {
            cursor1.getString(0);
            buffer.append(cursor1.getString(1) +",");
        }
        // Don't forget that to close the cursor!
        cursor1.close();

        String data1 = buffer.toString();
        // Names are joined with a trailing comma and split again. Trailing empty strings are
        // dropped, so "A,B," gives ["A","B"]. A product name that contains a comma becomes two
        // entries, and an empty table yields a single empty entry.
        String prod_name[] = data1.split(",");
        ArrayAdapter<String> adapter_prodname = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, prod_name);
        AutoCompleteTextView namapinjaman = (AutoCompleteTextView) findViewById(R.id.namapinjaman);
        namapinjaman.setAdapter(adapter_prodname);


        String[] carabayar = {"CASH", "TRANSFER BANK"};
        ArrayAdapter<String> carabayar_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, carabayar);
        AutoCompleteTextView autotxtview_cara_bayar = (AutoCompleteTextView) findViewById(R.id.cashortransfer);
        autotxtview_cara_bayar.setAdapter(carabayar_adapter);
        // The int passed to TujuanItemClickListener is 0 for the payment method field. The loan
        // name uses 1 and the pension term uses 2.
        autotxtview_cara_bayar.setOnItemClickListener(new TujuanItemClickListener(agt_detil.this, 0));


        StringBuffer buffer1 = new StringBuffer();
        ArrayList<String> list = new ArrayList<>();

        // Only banks with sts = 1 are offered in the dropdown.
        Cursor cu = database_mdismo.rawQuery("SELECT BankCode, BankName from bank_list where sts = 1", null);
        while (cu.moveToNext()) {
            String BankCode = cu.getString(0);
            String BankName = cu.getString(1);
            // mapBank maps a display name to its code. If two active banks share a name, the later
            // code wins.
            mapBank.put(BankName, BankCode);
            list.add(BankName);
        }
        cu.close();
        String data21 = buffer1.toString();
        String prod_name2[] = data21.split(",");


        ArrayAdapter<String> adapter_pekerjaan;
        adapter_pekerjaan = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        AutoCompleteTextView act_bank = (AutoCompleteTextView) findViewById(R.id.banklist);
        act_bank.setAdapter(adapter_pekerjaan);


        namapinjaman.setOnItemClickListener(new TujuanItemClickListener(agt_detil.this, 1));


        et_jumlahpinjaman.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The listener is removed before setText so its own edits do not call
                    // afterTextChanged again in a loop. It is re-added on both the normal and the
                    // exception path.
                    et_jumlahpinjaman.removeTextChangedListener(this);
                    String ss = et_jumlahpinjaman.getText().toString();
                    // The text is stored before it is normalised, so the saved value can still
                    // hold grouping commas or a rejected leading zero.
                    preferences.edit().putString("jumlah_pinjaman", ss).apply();
                    if(ss!=null && !ss.equals("")) {

                        // A leading "." becomes "0.". A leading "0" not followed by "." clears the
                        // field. Both checks test ss, the text read before these setText calls.
                        if(ss.startsWith(".")) {
                            et_jumlahpinjaman.setText("0.");
                        }
                        if (ss != null && !ss.equals("")) {
                            if (ss.startsWith("0")) {
                                if (!ss.startsWith("0.")) {
                                    et_jumlahpinjaman.setText("");
                                }

                            }
                        }
                        // Grouping commas from the previous pass are removed before reformatting,
                        // so a value is never formatted twice.
                        String aa = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                        if (!ss.equals("")) {
                            et_jumlahpinjaman.setText(Tools.getDecimalFormattedString(aa));
                        }
                        // setText moves the cursor to the start, so it is put back at the end to
                        // let typing continue.
                        et_jumlahpinjaman.setSelection(et_jumlahpinjaman.getText().toString().length());
                    }
                    et_jumlahpinjaman.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_jumlahpinjaman.addTextChangedListener(this);
                }
            }

        });
        // Same normalisation as the loan amount field, saved under "setuju_staff_lapang".
        et_persetujuanstafflapang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_persetujuanstafflapang.removeTextChangedListener(this);
                    String ss = et_persetujuanstafflapang.getText().toString();
                    preferences.edit().putString("setuju_staff_lapang", ss).apply();
                    if(ss!=null && !ss.equals("")) {

                        if(ss.startsWith(".")) {
                            et_persetujuanstafflapang.setText("0.");
                        }
                        if (ss != null && !ss.equals("")) {
                            if (ss.startsWith("0")) {
                                if (!ss.startsWith("0.")) {
                                    et_persetujuanstafflapang.setText("");
                                }

                            }
                        }
                        String aa = et_persetujuanstafflapang.getText().toString().replaceAll(",", "");
                        if (!ss.equals("")) {
                            et_persetujuanstafflapang.setText(Tools.getDecimalFormattedString(aa));
                        }
                        et_persetujuanstafflapang.setSelection(et_persetujuanstafflapang.getText().toString().length());
                    }
                    et_persetujuanstafflapang.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_persetujuanstafflapang.addTextChangedListener(this);
                }
            }

        });

        AutoCompleteTextView act_jangka_pensiunn = (AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun);
        act_jangka_pensiunn.setOnItemClickListener(new TujuanItemClickListener(agt_detil.this, 2));

    }

    /**
     * Lists the member's loans with status 8 or 10, ordered by product and then loan sequence.
     * Tapping a loan opens its detail screen.
     */
    private void load_pinjaman(){
        // Cleared first so that reloading does not append duplicate rows.
        items.clear();

        String sql = "select loanno from dailyloan_all where clientid = ?";

        Cursor cursor = database_mdismo.rawQuery(sql, new String[]{id_anggota});
        int count = cursor.getCount();

        int x = 0;
        if (count >= x) {
            String no_pinjaman, tgl_pinjaman, tgl_angsuran_selesai, nama_produk, nama_produk_full, bunga, periode, jumlah_pinjaman, angsuran, tgl_pencairan, tujuan_pinjaman, status, pink, jml_mg;
            String SQL_QUERY = "SELECT loanno, loandate, termdate, productid, productname, rate, period, loanamount, rental, disbdate, purposename, status, pinjke,pensiunaccountno,topuploanno, nilaitopup FROM mdloan_all " +
                    "WHERE clientid=? AND status IN (8,10) ORDER BY productid, pinjke";

            Cursor cur = database_mdismo.rawQuery(SQL_QUERY, new String[]{id_anggota});

            while (cur.moveToNext()) {

                no_pinjaman = cur.getString(0);
                tgl_pinjaman = cur.getString(1);

                tgl_angsuran_selesai = cur.getString(2);

                    // Column 3 is productid. It is kept as the short product name, and column 4
                    // holds the full name.
                    nama_produk = cur.getString(3);
                    nama_produk_full = cur.getString(4);

                bunga = cur.getString(5);
                periode = cur.getString(6);
                // The amount is formatted for display before it is stored in the list item.
                jumlah_pinjaman = Tools.getDecimalFormattedString( cur.getString(7));
                angsuran = cur.getString(8);
                tgl_pencairan = cur.getString(9);
                tujuan_pinjaman = cur.getString(10);
                status = cur.getString(11);
                pink = cur.getString(12);
                jml_mg = String.valueOf(jml_minggu(tgl_pencairan, tgl_angsuran_selesai));



                items.add(new ListPinjamanAll(
                        no_pinjaman,
                        tgl_pinjaman,
                        tgl_angsuran_selesai,
                        nama_produk,
                        nama_produk_full,
                        bunga,
                        periode,
                        jumlah_pinjaman,
                        angsuran,
                        tgl_pencairan,
                        tujuan_pinjaman,
                        status,
                        pink,
                        jml_mg


                ));
            }
            //set data and list adapter
            mAdapter = new AdapterListPinjaman_all(agt_detil.this, items, 0);


            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new AdapterListPinjaman_all.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ListPinjamanAll obj, int position) {
                    // The detail screen opens only when adaInternet() returns true. Otherwise a
                    // snackbar reports that the device is offline.
                    if(adaInternet()){
                        Intent i = new Intent(agt_detil.this, daftar_pinjaman.class);
                        i.putExtra("loanno", obj.loanno);
                        i.putExtra("loanamount", obj.loanamount);
                        i.putExtra("clientname", clientname);
                        i.putExtra("productname", obj.productname);
                        i.putExtra("period", obj.period);
                        startActivity(i);
                    }else {
                        Snackbar.make(parent_view, "Device tidak terkoneksi ke internet", Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
        }else {

            findViewById(R.id.titiktiga2).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Fills the savings list for this member from local tables. Each row gets its balance and the
     * required deposit (depositmust). A "no savings" card is shown when the client has no
     * dailysaving_all row.
     */
    private void load_simpanan(){
        // Clearing first lets this method run again without duplicating rows. itemsim must already
        // be created.
        itemsim.clear();
        int reallas1=0;
        int mustlas1=0;
        int depositmust=0;

        CardView simpo=(CardView)findViewById(R.id.simpananno);
        String w_sim= "select clientid as total from dailysaving_all where clientid = ?";
        Cursor l_sim = this.database_mdismo.rawQuery(w_sim, new String[]{String.valueOf(id_anggota)});
        // The existence check looks at clientid alone, while the join below also filters by
        // branch, center and group. The list can therefore still come out empty while the "no
        // savings" card stays hidden.
        if ((l_sim.getCount() > 0)) {
            ImageButton infosimpanan = (ImageButton)findViewById(R.id.titiktiga2);
            infosimpanan.setVisibility(View.VISIBLE);
            simpo.setVisibility(View.GONE);
            String simpanan_data = "SELECT a.clientid," +
                    "b.accountno,b.productid,d.productname,b.balance," +
                    "b.balanceavailable,b.deposit,b.depositmust,a.clientname, a.groupid " +
                    "FROM client_all a INNER JOIN dailysaving_all b ON a.clientid=b.clientid " +
                    "  INNER JOIN productsaving d ON b.productid=d.productid " +
                    "WHERE a.branchcode = ? and a.centerid = ? and a.groupid = ? and " +
                    " a.clientid= ? AND b.productid !='002.0005' ORDER BY b.productid";
            Cursor simp = this.database_mdismo.rawQuery(simpanan_data, new String[]{String.valueOf(kode_cabang),
                    String.valueOf(centerid), String.valueOf(groupid), String.valueOf(id_anggota)});
            Log.e("carsimp", simpanan_data);
            // p is the 1-based position of the row in the list.
            int p = 1;
            while (simp.moveToNext()) {
                String nomorsimp = simp.getString(1);
                String idsimp = simp.getString(2);
                String namasimp = simp.getString(3);
                int saldosimp = simp.getInt(4);
                int balancedepositavail = simp.getInt(5);
                int deposimp = simp.getInt(7);
                // Each known product sets depositmust and the matching saldo_* field. Wajib uses
                // balance, while the others use balanceavailable.
                if (idsimp.equals("002.0001")) {
                    String com_alload = "select ifnull(loanamount,0) as loanamount from disburse where disbdate = ? and clientid = ? and cair = 'sudah'";
                    Cursor nilai_load = this.database_mdismo.rawQuery(com_alload,
                            new String[]{String.valueOf(nowDate), String.valueOf(id_anggota)});
                    // Only the last matching row's loanamount is kept. reallas1 and mustlas1 are
                    // declared outside the row loop, so values from an earlier row carry over when
                    // a later query returns no rows.
                    while (nilai_load.moveToNext()) {
                        reallas1 = nilai_load.getInt(0);
                    }
                    // A disbursement recorded for this client on nowDate with cair = 'sudah' means
                    // the stored depositmust of the savings row is used instead of the loan-based
                    // amount. nowDate must use the same format as disburse.disbdate or nothing
                    // matches.
                    if(reallas1>=1){
                        depositmust=deposimp;
                    }
                    else {
                        String sql_wajib = "select sum(loanamount) as total from dailyloan where clientid = ? and productid in ('001.0001','001.0002')";
                        Cursor nilai_must1 = this.database_mdismo.rawQuery(sql_wajib, new String[]{String.valueOf(id_anggota)});
                        while (nilai_must1.moveToNext()) {
                            mustlas1 = nilai_must1.getInt(0);
                        }
                        // setoran wajib dari total pinjaman, dibulatkan ke atas per ribuan, minimal 1000
                        if(mustlas1==0){
                            depositmust=1000;
                        }
                        else {
                            // Integer division runs first, then rounding up to the next thousand,
                            // giving 1000 per started million of loan. For example, 2,500,000
                            // becomes 2500 / 1000.0 = 2.5, rounds up to 3 and gives 3000.
                            // 1,499,999 becomes 1499, then 1.499, rounds up to 2 and gives 2000. A
                            // total from 1 to 999 yields 0 here, because only an exact 0 takes the
                            // 1000 branch.
                            depositmust=(int) Math.ceil(mustlas1/1000/1000.0) * 1000;
                        }
                    }
                    saldo_wajib = String.valueOf(saldosimp);
                } else if (idsimp.equals("002.0003")) {
                    depositmust=deposimp;
                    saldo_sukarela = String.valueOf(balancedepositavail);
                } else if (idsimp.equals("002.0004")) {
                    depositmust=deposimp;
                    saldo_pensiun = String.valueOf(balancedepositavail);
                } else if (idsimp.equals("002.0007")) {
                    depositmust=deposimp;
                    saldo_raya = String.valueOf(balancedepositavail);
                }
                // produk lain memakai setoran wajib dari baris sebelumnya
                String ptype = nomorsimp;
                String pjenis = namasimp;
                // productname must contain at least one space, otherwise index 1 does not exist.
                // The type label is the text after the first space with spaces removed, so
                // "Simpanan Hari Raya" becomes "HARIRAYA".
                String[] ptypen = pjenis.split(" ", 2);
                pjenis = ptypen[1];
                pjenis = pjenis.replace(" ", "");
                // Locale.ROOT keeps the uppercase result independent of the device language.
                pjenis = pjenis.toUpperCase(Locale.ROOT);
                String ptjenis = pjenis;
                String ptnamasimp = namasimp;
                String saldo = getFormatedAmount(saldosimp);
                String balavail = getFormatedAmount(0);
                String real = getFormatedAmount(0);
                String must = getFormatedAmount((depositmust));
                String rayapens = getFormatedAmount(0);
                String tab = getFormatedAmount(0);


                itemsim.add(new ListSimpananAll(ptnamasimp, ptype, saldo, balavail, "Real " + real, rayapens
                        , tab, depositmust, "Must " + must, real, "0", id_anggota, p, ptjenis, 0, 0));

                p = p + 1;
            }
            mAdapter2 = new AdapterListSimpanan_all(this, itemsim,0);
            recyclerView2.setAdapter(mAdapter2);
            mAdapter2.setOnItemClickListener(new AdapterListSimpanan_all.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ListSimpananAll obj, int position) {
                    // The savings detail screen is only opened when adaInternet() reports a
                    // connection. Otherwise a snackbar is shown and nothing else happens.
                    boolean ado = adaInternet();
                    if (ado) {
                        Intent detsim = new Intent(agt_detil.this, daftar_simpanan.class);
                        detsim.putExtra("acountno", obj.nomorsimp);
                        detsim.putExtra("clientname", clientname);
                        detsim.putExtra("productname", obj.namasimp);
                        detsim.putExtra("balance", obj.balance);
                        startActivity(detsim);

                    }
                    else {
                        Snackbar.make(parent_view,"Device tidak terkoneksi ke internet", Snackbar.LENGTH_SHORT).show();
                    }

                }
            });
        }
        else {
            recyclerView2.setVisibility(View.GONE);
            simpo.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Asks for confirmation, then validates the capres form and writes it to the pengajuan row
     * named by the kode_pengajuan preference. Missing required fields are listed in a dialog and
     * nothing is written.
     */
    private void simpan_capres() {
        String kodepengajuan = preferences.getString("kode_pengajuan", "");
//update lokasi rumah nasabah
        final AlertDialog.Builder builder = new AlertDialog.Builder(agt_detil.this);

        String pesan = "Halo " + nama_st + ", Yakin ingin menyimpan data capres Ibu " + nama_anggota + " ?";

        builder.setMessage(pesan);


        builder.setPositiveButton("Input Capres", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {


                String kehadiran, menunggak, tanggungrenteng, dinding, atap, lantai, kondisiasetnonpro, totalasetnonpro, adalembaga, namalembaga, pinjamanlembagalain, proyeksilunaslembagalain, catatan, pendapatansuami, pendapatanistri, pendapatanlain, biayarumahtangga, biayapendidikan, biayalain, angsurankomida, angsuranlain, totalpendapatanrumahtangga, totalbiayarumahtangga, pendapatanbersih, kemampuanbayar, namapinjamancapres, namasuami, nokk, nohp;
                String lokasilahan, luaslahan, penguasaanlahan, jenistanaman, jenisbenih, resikolahan;
                String namaanak, jkanak, usiaanak, pendidikan;
                String namasekolah, lokasisekolah;

                kehadiran = et_kehadiran.getText().toString();
                menunggak = et_menunggak.getText().toString();
                tanggungrenteng = et_tanggungrenteng.getText().toString();
                dinding = et_dinding.getText().toString();
                atap = et_atap.getText().toString();
                lantai = et_lantai.getText().toString();
                kondisiasetnonpro = et_kondisiasetnonpro.getText().toString();
                // Commas are thousands separators, so "1,500,000" is stored as "1500000". Only
                // this field defaults to "0" when empty; the other amount fields are stored as
                // typed, even if empty.
                totalasetnonpro = et_totalasetnonpro.getText().toString().replace(",", "");
                if(totalasetnonpro.equals("")){
                    totalasetnonpro="0";
                }
                adalembaga = et_adalembaga.getText().toString();
                namalembaga = et_namalembaga.getText().toString();
                pinjamanlembagalain = et_pinjamanlembagalain.getText().toString().replace(",", "");
                proyeksilunaslembagalain = et_proyeksilunaslembagalain.getText().toString();
                catatan = et_catatan.getText().toString();
                pendapatansuami = et_pendapatansuami.getText().toString().replace(",", "");
                pendapatanistri = et_pendapatanistri.getText().toString().replace(",", "");
                pendapatanlain = et_pendapatanlain.getText().toString().replace(",", "");
                biayarumahtangga = et_biayarumahtangga.getText().toString().replace(",", "");
                biayapendidikan = et_biayapendidikan.getText().toString().replace(",", "");
                biayalain = et_biayalain.getText().toString().replace(",", "");
                angsurankomida = et_angsurankomida.getText().toString().replace(",", "");
                angsuranlain = et_angsuranlain.getText().toString().replace(",", "");
                totalpendapatanrumahtangga = et_totalpendapatanrumahtangga.getText().toString().replace(",", "");
                totalbiayarumahtangga = et_totalbiayarumahtangga.getText().toString().replace(",", "");
                pendapatanbersih = et_pendapatanbersih.getText().toString().replace(",", "");
                kemampuanbayar = et_kemampuanbayar.getText().toString().replace(",", "");
                namapinjamancapres = et_namapinjaman_capres.getText().toString();
                // Phone number and husband's name are stored in upper case, and the KK number as
                // typed.
                nohp = et_nohp.getText().toString().toUpperCase();
                namasuami = et_namasuami.getText().toString().toUpperCase();
                nokk = et_nokk.getText().toString();
                int din = 0;
                // Scores depend on an exact match with the option label text. Any other text,
                // including a reworded label, stores 0.
                if (dinding.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
                    din = 4;
                } else if (dinding.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")) {
                    din = 2;
                } else if (dinding.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")) {
                    din = 1;
                }
                int ata = 0;
                // An unmatched roof value also stores 0, which cannot be told apart from the "(0)"
                // option.
                if (atap.equals("(2) Beton/Genteng bagus/spandek")) {
                    ata = 2;
                } else if (atap.equals("(1) Genteng biasa/seng/asbes")) {
                    ata = 1;
                } else if (atap.equals("(0) Anyaman dedaunan/rumbia")) {
                    ata = 0;
                }
                int lan = 0;
                if (lantai.equals("(2) Marmer/keramik/kayu jati/ulin")) {
                    lan = 2;
                } else if (lantai.equals("(1) Semen halus/semen kasar/bata/aci")) {
                    lan = 1;
                } else if (lantai.equals("(0) Tanah/kayu biasa")) {
                    lan = 0;
                }
                // Only the fields for the chosen loan purpose are read. The other purpose's
                // columns are written as empty strings, so switching purpose clears the earlier
                // answers.
                if (namapinjamancapres.equals("Pinjaman Dt. Pendidikan")) {
                    namaanak = et_namaanak.getText().toString();
                    jkanak = et_jkanak.getText().toString();
                    usiaanak = et_usiaanak.getText().toString();
                    pendidikan = et_tingkatpendidikananak.getText().toString();
                    namasekolah = et_namasekolahanak.getText().toString();
                    lokasisekolah = et_lokasisekolahanak.getText().toString();
                    lokasilahan = "";
                    luaslahan = "";
                    penguasaanlahan = "";
                    jenistanaman = "";
                    jenisbenih = "";
                    resikolahan = "";
                } else if (namapinjamancapres.equals("Pinjaman Pertanian")) {
                    lokasilahan = et_lokasilahan.getText().toString();
                    luaslahan = et_luaslahan.getText().toString();
                    penguasaanlahan = et_penguasaanlahan.getText().toString();
                    jenistanaman = et_jenistanamanutama.getText().toString();
                    jenisbenih = et_jenisbenih.getText().toString();
                    resikolahan = et_resikolahan.getText().toString();
                    namaanak = "";
                    jkanak = "";
                    usiaanak = "";
                    pendidikan = "";
                    namasekolah = "";
                    lokasisekolah = "";
                } else {
                    namaanak = "";
                    jkanak = "";
                    usiaanak = "";
                    pendidikan = "";
                    namasekolah = "";
                    lokasisekolah = "";
                    lokasilahan = "";
                    luaslahan = "";
                    penguasaanlahan = "";
                    jenistanaman = "";
                    jenisbenih = "";
                    resikolahan = "";
                }

                // These are the required fields. Net income (pendapatanbersih) must also be something other than
                // the literal "0". Lembaga details, the other income and cost fields and
                // kemampuanbayar are optional and may be stored empty.
                if (!namapinjamancapres.equals("") && !kehadiran.equals("") && !menunggak.equals("") && !tanggungrenteng.equals("") && !dinding.equals("")&& !atap.equals("") && !lantai.equals("") && !kondisiasetnonpro.equals("")
                        && !adalembaga.equals("") && !catatan.equals("") && !pendapatanbersih.equals("") && !pendapatanbersih.equals("0")) {
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("kehadiran", kehadiran);
                    updateValues.put("menunggak", menunggak);
                    updateValues.put("tanggungrenteng", tanggungrenteng);
                    updateValues.put("dinding", din);
                    updateValues.put("atap", ata);
                    updateValues.put("lantai", lan);
                    updateValues.put("kondisiasetnonpro", kondisiasetnonpro);
                    updateValues.put("totalasetnonpro", totalasetnonpro);
                    updateValues.put("adalembaga", adalembaga);
                    updateValues.put("namalembaga", namalembaga);
                    updateValues.put("pinjamanlembagalain", pinjamanlembagalain);
                    updateValues.put("proyeksilunaslembagalain", proyeksilunaslembagalain);
                    updateValues.put("catatan", catatan);
                    updateValues.put("pendapatansuami", pendapatansuami);
                    updateValues.put("pendapatanistri", pendapatanistri);
                    updateValues.put("pendapatanlain", pendapatanlain);
                    updateValues.put("biayarumahtangga", biayarumahtangga);
                    updateValues.put("biayapendidikan", biayapendidikan);
                    updateValues.put("biayalain", biayalain);
                    updateValues.put("angsurankomida", angsurankomida);
                    updateValues.put("angsuranlain", angsuranlain);
                    updateValues.put("totalpendapatanrumahtangga", totalpendapatanrumahtangga);
                    updateValues.put("totalbiayarumahtangga", totalbiayarumahtangga);
                    updateValues.put("pendapatanbersih", pendapatanbersih);
                    updateValues.put("kemampuanbayar", kemampuanbayar);
                    updateValues.put("kemampuanbayar", kemampuanbayar);
                    updateValues.put("namaanak", namaanak);
                    updateValues.put("jeniskelamin", jkanak);
                    updateValues.put("usia", usiaanak);
                    updateValues.put("pendidikan", pendidikan);
                    updateValues.put("namasekolah", namasekolah);
                    updateValues.put("lokasisekolah", lokasisekolah);
                    updateValues.put("lokasilahan", lokasilahan);
                    updateValues.put("luaslahan", luaslahan);
                    updateValues.put("penguasaanlahan", penguasaanlahan);
                    updateValues.put("jenistanaman", jenistanaman);
                    updateValues.put("jenisbenih", jenisbenih);
                    updateValues.put("resikolahan", resikolahan);
                    updateValues.put("jenispinjamancapres", namapinjamancapres);
                    updateValues.put("namasuami", namasuami);
                    updateValues.put("nohp", nohp);
                    updateValues.put("kk", nokk);

                    ContentValues linkedContent = MiscUtils.singleContentValues("lokasi_capres", latitude_ + "," + longitude_);

                    // The row is chosen by the kode_pengajuan preference. If that preference is
                    // missing, the id is an empty string, no row matches, temp is 0 and the "Hmmm"
                    // dialog is shown.
                    int temp = database_mdismo.update("pengajuan", updateValues, "id = ?", new String[]{kodepengajuan});

                    // This update's result is not checked and it is not in a transaction with the
                    // one above, so pengajuan and lokasi_pen can end up out of step. The location
                    // is stored as "latitude,longitude".
                    database_mdismo.update("lokasi_pen", linkedContent, "id = ?", new String[]{kodepengajuan});

                    if (temp > 0) {
                        // The loan purpose is saved only after the pengajuan update changed at
                        // least one row.
                        simpan_tujuan_capres(kodepengajuan, namapinjamancapres);
                        dialog = new CustomDialog(agt_detil.this, "Berhasil", "Data form capres sudah disimpan ");
                        dialog.show();
                        lyt_form_capres.setVisibility(View.GONE);
                        ImageButton tomformcap = (ImageButton)findViewById(R.id.tomformcap) ;
                                tomformcap.setVisibility(View.GONE);
                        adadata = "ada";
                        preferences.edit().putString("kode_pengajuan", kodepengajuan).apply();
                        recreate();
                    } else {
                        dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                        dialog.show();
                    }
                } else {

                    // This list must mirror the condition above so that every rejected field is
                    // named in the dialog.
                    StringBuffer  sb = new StringBuffer();
                    if (namapinjamancapres.isEmpty()) {
                        sb.append("Tujuan Pinjaman" + "\n");
                    }
                    if (kehadiran.isEmpty()) {
                        sb.append("Kehadiran"+ "\n");
                    }
                    if (menunggak.isEmpty()) {
                        sb.append("Pernah Menunggak"+ "\n");
                    }
                    if (tanggungrenteng.isEmpty()) {
                        sb.append("Pernah Tanggung Renteng"+ "\n");
                    }
                    if (dinding.isEmpty()) {
                        sb.append("Dinding"+ "\n");
                    }
                    if (atap.isEmpty()) {
                        sb.append("Atap"+ "\n");
                    }
                    if (lantai.isEmpty()) {
                        sb.append("Lantai"+ "\n");
                    }

                    if (kondisiasetnonpro.isEmpty()) {
                        sb.append("Kondisi Aset" + "\n");
                    }
                    if (adalembaga.isEmpty()) {
                        sb.append("Pinjaman Lembaga Lain" + "\n");
                    }
                    if (catatan.isEmpty()) {
                        sb.append("Catatan" + "\n");
                    }
                    if (pendapatanbersih.equals("0") || pendapatanbersih.isEmpty()) {
                        sb.append("Lengkapi analisa kemampuan bayar" + "\n");
                    }

                    String messge = String.valueOf(sb);
                    dialog = new CustomDialog(agt_detil.this, "Mohon Maaf", "Form Capres Tidak Lengkap \n Yang kurang : \n"+ sb );
                    dialog.show();
                    Log.e("kurang", messge);
                }
            }
        });

        // A null listener lets "Batal" only close the dialog, so nothing is saved.
        builder.setNegativeButton("Batal", null);
        builder.show();
    }

    /**
     * Asks for confirmation first; the capres fields are validated and saved only when the
     * positive button is pressed. House condition labels are stored as their numeric scores.
     */
    private void simpan_edit_capres() {
        String preferencesKey = "kode_pengajuan";
        String default_id = "";
        final String kode_pengajuan = preferences.getString(preferencesKey, default_id);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Halo " + nama_st + ", \n" +
                        "Yakin ingin merubah data capres Ibu " + nama_anggota + " ?"
        );
        builder.setPositiveButton("Input Capres", new DialogInterface.OnClickListener()  {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String kehadiran = et_kehadiran.getText().toString();
                String menunggak = et_menunggak.getText().toString();
                String tanggungrenteng = et_tanggungrenteng.getText().toString();
                String dinding = et_dinding.getText().toString();
                String atap = et_atap.getText().toString();
                String lantai = et_lantai.getText().toString();
                String kondisiasetnonpro = et_kondisiasetnonpro.getText().toString();
                // Amounts arrive with thousands separators. Removing the commas stores "1,500,000"
                // as "1500000".
                String totalasetnonpro = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                String adalembaga = et_adalembaga.getText().toString();
                String namalembaga = et_namalembaga.getText().toString();
                String pinjamanlembagalain = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                String proyeksilunaslembagalain = et_proyeksilunaslembagalain.getText().toString();
                String catatan = et_catatan.getText().toString();
                String pendapatansuami = et_pendapatansuami.getText().toString().replaceAll(",","");
                String pendapatanistri = et_pendapatanistri.getText().toString().replaceAll(",","");
                String pendapatanlain = et_pendapatanlain.getText().toString().replaceAll(",", "");
                String biayarumahtangga = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                String biayapendidikan = et_biayapendidikan.getText().toString().replaceAll(",", "");
                String biayalain = et_biayalain.getText().toString().replaceAll(",","");
                String angsurankomida = et_angsurankomida.getText().toString().replaceAll(",","");
                String angsuranlain = et_angsuranlain.getText().toString().replaceAll(",", "");
                String totalpendapatanrumahtangga = et_totalpendapatanrumahtangga.getText().toString().replaceAll(",", "");
                String totalbiayarumahtangga = et_totalbiayarumahtangga.getText().toString().replaceAll(",", "");
                String pendapatanbersih = et_pendapatanbersih.getText().toString().replaceAll(",", "");
                String kemampuanbayar = et_kemampuanbayar.getText().toString().replaceAll(",", "");
                String nohp = et_nohp.getText().toString().toUpperCase();
                String namasuami = et_namasuami.getText().toString().toUpperCase();
                String nokk = et_nokk.getText().toString();

                String namaanak = "";
                String jkanak = "";
                String usiaanak = "";
                String pendidikan = "";
                String namasekolah = "";
                String lokasisekolah = "";
                String lokasilahan = "";
                String luaslahan = "";
                String penguasaan = "";
                String utama = "";
                String benih = "";
                String resiko = "";

                // Wall, roof and floor descriptions are stored as their scores
                Integer dindingbaru = 0;
                // Matching is by exact text, including the score prefix. Any other text, including
                // an empty field, scores 0. Changing an option label changes the stored score.
                if (dinding.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")){
                    dindingbaru = 4;
                } else if (dinding.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")){
                    dindingbaru = 2;
                } else if (dinding.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")){
                    dindingbaru = 1;
                } else {
                    dindingbaru = 0;
                }

                Integer atapbaru = 0;
                if (atap.equals("(2) Beton/Genteng bagus/spandek")){
                    atapbaru = 2;
                } else if (atap.equals("(1) Genteng biasa/seng/asbes")){
                    atapbaru = 1;
                } else if (atap.equals("(0) Anyaman dedaunan/rumbia")){
                    atapbaru = 0;
                } else {
                    atapbaru = 0;
                }

                // The initial 2 is always overwritten below, so an unrecognised floor stores 0.
                Integer lantaibaru = 2;
                if (lantai.equals("(2) Marmer/keramik/kayu jati/ulin")){
                    lantaibaru = 2;
                } else if (lantai.equals("(1) Semen halus/semen kasar/bata/aci")){
                    lantaibaru = 1;
                } else if (lantai.equals("(0) Tanah/kayu biasa")){
                    lantaibaru = 0;
                } else {
                    lantaibaru = 0;
                }

                // Only the fields of the selected loan type are read. The other group is written
                // as empty strings, so saving under a different type clears the values stored for
                // the previous one.
                String namapinjamancapres = et_namapinjaman_capres.getText().toString();
                if (namapinjamancapres.equals("Pinjaman Dt. Pendidikan")){
                    namaanak = et_namaanak.getText().toString();
                    jkanak = et_jkanak.getText().toString();
                    usiaanak = et_usiaanak.getText().toString();
                    pendidikan = et_tingkatpendidikananak.getText().toString();
                    namasekolah = et_namasekolahanak.getText().toString();
                    lokasisekolah = et_lokasisekolahanak.getText().toString();
                } else if (namapinjamancapres.equals("Pinjaman Pertanian")){
                     lokasilahan = et_lokasilahan.getText().toString();
                     luaslahan = et_luaslahan.getText().toString();
                     penguasaan = et_penguasaanlahan.getText().toString();
                     utama = et_jenistanamanutama.getText().toString();
                     benih = et_jenisbenih.getText().toString();
                     resiko = et_resikolahan.getText().toString();
                }

                // Net income counts as missing when it is empty or exactly "0" after comma
                // removal. Other zero forms such as "00" pass.
                if (namapinjamancapres.equals("")
                        || kehadiran.equals("")
                        || menunggak.equals("")
                        || tanggungrenteng.equals("")
                        || dinding.equals("")
                        || atap.equals("")
                        || lantai.equals("")
                        || kondisiasetnonpro.equals("")
                        || adalembaga.equals("")
                        || catatan.equals("")
                        || pendapatanbersih.equals("")
                        || pendapatanbersih.equals("0")) {
                    // Only the first missing item is reported
                    StringBuffer error = new StringBuffer();
                    if (namapinjamancapres.equals("")) {
                        error.append("Tujuan Pinjaman\n");
                    } else if (kehadiran.equals("")) {
                        error.append("Kehadiran\n");
                    } else if (menunggak.equals("")) {
                        error.append("Pernah Menunggak\n");
                    } else if (tanggungrenteng.equals("")) {
                        error.append("Pernah Tanggung Renteng\n");
                    } else if (dinding.equals("")) {
                        error.append("Dinding\n");
                    } else if (atap.equals("")) {
                        error.append("Atap\n");
                    } else if (lantai.equals("")) {
                        error.append("Lantai\n");
                    } else if (kondisiasetnonpro.equals("")) {
                        error.append("Kondisi Aset\n");
                    } else if (adalembaga.equals("")) {
                        error.append("Pinjaman Lembaga Lain\n");
                    } else if (catatan.equals("")) {
                        error.append("Catatan\n");
                    } else if (pendapatanbersih.equals("0") || pendapatanbersih.equals("")) {
                        error.append("Harap Lengkapi bagian analisa kemampuan bayar\n");
                    }
                    dialog = new CustomDialog(agt_detil.this, "Mohon Maaf",
                            "Form Capres Tidak Lengkap \n Yang kurang : \n"+error);
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("kehadiran", kehadiran);
                    cv.put("menunggak", menunggak);
                    cv.put("tanggungrenteng", tanggungrenteng);
                    cv.put("dinding", dindingbaru);
                    cv.put("atap", atapbaru);
                    cv.put("lantai", lantaibaru);
                    cv.put("kondisiasetnonpro", kondisiasetnonpro);
                    cv.put("totalasetnonpro", totalasetnonpro);
                    cv.put("adalembaga", adalembaga);
                    cv.put("namalembaga", namalembaga);
                    cv.put("pinjamanlembagalain", pinjamanlembagalain);
                    cv.put("proyeksilunaslembagalain", proyeksilunaslembagalain);
                    cv.put("catatan", catatan);
                    cv.put("pendapatansuami", pendapatansuami);
                    cv.put("pendapatanistri", pendapatanistri);
                    cv.put("pendapatanlain", pendapatanlain);
                    cv.put("biayarumahtangga", biayarumahtangga);
                    cv.put("biayapendidikan", biayapendidikan);
                    cv.put("biayalain", biayalain);
                    cv.put("angsurankomida", angsurankomida);
                    cv.put("angsuranlain", angsuranlain);
                    cv.put("totalpendapatanrumahtangga", totalpendapatanrumahtangga);
                    cv.put("totalbiayarumahtangga", totalbiayarumahtangga);
                    cv.put("pendapatanbersih", pendapatanbersih);
                    cv.put("kemampuanbayar", kemampuanbayar);
                    cv.put("namaanak", namaanak);
                    cv.put("jeniskelamin", jkanak);
                    cv.put("usia", usiaanak);
                    cv.put("pendidikan", pendidikan);
                    cv.put("namasekolah", namasekolah);
                    cv.put("lokasisekolah", lokasisekolah);
                    cv.put("lokasilahan", lokasilahan);
                    cv.put("luaslahan", luaslahan);
                    cv.put("penguasaanlahan", penguasaan);
                    cv.put("jenistanaman", utama);
                    cv.put("jenisbenih", benih);
                    cv.put("resikolahan", resiko);
                    cv.put("jenispinjamancapres", namapinjamancapres);
                    cv.put("namasuami", namasuami);
                    cv.put("nohp", nohp);
                    cv.put("kk", nokk);

                    String namaT =    "lokasi_capres";
                    // Java string concatenation writes "null" for an unset coordinate, giving e.g.
                    // "null,null".
                    String nilaiT = latitude_+","+longitude_;
                    ContentValues cv2 = MiscUtils.singleContentValues(namaT, nilaiT);

                    // Only the pengajuan row count decides success. The lokasi_pen result is not
                    // checked, and that update runs even when pengajuan matches no row.
                    int result = database_mdismo.update("pengajuan", cv, "id = ?", new String[]{kode_pengajuan});
                    database_mdismo.update("lokasi_pen", cv2, "id = ?", new String[]{kode_pengajuan});
                    if(result > 0 ){
                        // Runs only when a pengajuan row was actually updated.
                        simpan_tujuan_capres(kode_pengajuan, namapinjamancapres);
                        cek_tombol_bctap();
                        dialog = new CustomDialog(agt_detil.this, "Berhasil", "Data form capres sudah dirubah ");
                    } else {
                        dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang berubah");
                    }
                }
                // Every branch above assigns dialog, so this always shows the outcome of this
                // click.
                dialog.show();
            }
        });
        builder.setNegativeButton("Batal", null);
        builder.show();
    }

    /**
     * Validates the pengajuan form, the grace periods and the product's amount limits before
     * asking for confirmation. The database write and the photo/signature status check happen in
     * the positive button.
     */
    private void simpan_pengajuan() {
        String namapinjaman = et_namapinjaman.getText().toString();
        String jumlahpinjaman = et_jumlahpinjaman.getText().toString();
        String tanggal = editTextDate.getText().toString();
        String jenispinjaman = et_jenispinjaman.getText().toString();
        String tujuanpinjaman = et_tujuanpinjaman.getText().toString();
        String pinjamanke = et_pinjamanke.getText().toString();
        String jumlah = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
        String jangkawaktu = et_jangkawaktu.getText().toString();
        String gp = et_gp.getText().toString();
        String gppokok = et_gppokok.getText().toString();
        String gpnishbah = et_gpnishbah.getText().toString();
        String jangkawaktupensiun = et_jangkawaktupensiun.getText().toString();
        String persetujuanstafflapang = et_persetujuanstafflapang.getText().toString().replaceAll(",","");
        String cashortransfer = et_cashortransfer.getText().toString();
        String bank = et_bank.getText().toString();
        String norek = et_norek.getText().toString();
        String namarek = et_namarek.getText().toString();
        // HashMap.get returns null for a name not in mapBank, including an empty bank field.
        // kodebank is then stored as NULL.
        String kode_bank = mapBank.get(bank);

        String tgl_aju = tanggal;

        // Agricultural loans need both grace periods, the others only the general one
        Boolean cekgp = true;
        if ( namapinjaman.equals("Pinjaman Pertanian")) {
            cekgp = gppokok.equals("") || gpnishbah.equals("");
        } else {
            cekgp = gp.equals("");
        }

        // jumlahpinjaman and jumlah come from the same field. jumlah is the comma-free copy that
        // is stored.
        if (namapinjaman.equals("")
                || jumlahpinjaman.equals("")
                || jenispinjaman.equals("")
                || tujuanpinjaman.equals("")
                || pinjamanke.equals("")
                || jumlah.equals("")
                || jangkawaktu.equals("")
                || persetujuanstafflapang.equals("")
                || cekgp) {
            dialog = new CustomDialog(agt_detil.this, "Data Belum Lengkap",
                    "Silahkan isi semua data di form pengajuan ");
            dialog.show();
        } else {
            Integer minamount = 0;
            Integer maxamount = 0;
            String sql = "select minamount, maxamount from productloan where productname = ?  ";
            final Cursor c = database_mdismo.rawQuery(sql, new String[]{namapinjaman});
            // If the product has no row, both bounds stay 0 and any positive amount fails the
            // range check. With several rows, the last one read wins.
            while (c.moveToNext()) {
                minamount = c.getInt(0);
                maxamount = c.getInt(1);
            }

            // Integer.valueOf throws NumberFormatException for text that is not a plain integer
            // once the commas are removed, or that exceeds 2,147,483,647, e.g. "2,500,000,000".
            // Both fields were checked non-empty above.
            Integer ngocak = Integer.valueOf(et_jumlahpinjaman.getText().toString().replaceAll("," , ""));
            Integer bosss = Integer.valueOf(et_persetujuanstafflapang.getText().toString().replaceAll("," , ""));

            // Both bounds are inclusive, so an amount equal to minamount or maxamount passes.
            if (ngocak < minamount || ngocak > maxamount) {
                dialog = new CustomDialog(agt_detil.this, "Jumlah Pinjaman Diluar Nalar",
                        "Silahkan cek nilai Min dan Max tiap pinjaman ");
                dialog.show();
            } else if (ngocak < bosss) {
                dialog = new CustomDialog(agt_detil.this, "Maaf",
                        "Persetujuan Staff Lapang tidak boleh melebihi pengajuan anggota");
                dialog.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Halo "+nama_st+", \n" +
                        "Yakin ingin menyimpan data pengajuan Ibu "+nama_anggota+" ?"
                );
                builder.setPositiveButton("Input Pengajuan", new DialogInterface.OnClickListener()  {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String preferencesKey = "kode_pengajuan";
                        String default_id = "";
                        // The id is read when the user confirms, so the application selected at
                        // that moment is the one updated.
                        final String kode_pengajuan = preferences.getString(preferencesKey, default_id);

                        String foto ="",ttd="",ttdj="",ttda="",nasbahsumber="",ttdj1="", ttda1="";
                        // The aliases do not match the columns they read (ttd2 is kode_file_ttd_4,
                        // nama_ttd_3 is nama_ttd_2), so the loop takes values by position in this
                        // select order. ifnull turns NULL into '' so the equals checks below need
                        // no null handling. With no matching row every value stays "" and the
                        // status becomes "wait".
                        String queryIsiKode = "select ifnull(kode_file_foto, '') as kode_file_foto, " +
                                "ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_4, '') as ttd2 " +
                                " , ifnull(kode_file_ttd_2, '') as ttd3, ifnull(kode_file_ttd_3, '') as ttd4 " +
                                ", ifnull(nama_ttd_2, '') as nama_ttd_3, ifnull(nama_ttd_3, '') as nama_ttd_4 " +
                                "from foto_pen where id = ?";
                        Cursor c = database_mdismo.rawQuery(queryIsiKode, new String[]{kode_pengajuan});
                        while (c.moveToNext()) {
                            foto = c.getString(0);
                            ttd = c.getString(1);
                            ttdj1 = c.getString(2);
                            ttdj = c.getString(3);
                            ttda = c.getString(4);
                            ttda1 = c.getString(5);
                            nasbahsumber = c.getString(6);
                        }

                        // The application is complete only once the photo and all signatures exist
                        String    statusnasabah ;
                        if (foto.equals("")
                                || ttd.equals("")
                                || ttdj1.equals("")
                                || ttdj.equals("")
                                || ttda.equals("")
                                || ttda1.equals("")
                                || nasbahsumber.equals("")) {
                            statusnasabah = "wait";
                        } else {
                            statusnasabah = "oke";
                        }

                        // The save button stays hidden while writing so a second submit cannot
                        // start. Every branch below restores it; on success this happens only
                        // after the dialog's OK.
                        View saveFormPengajuan = findViewById(R.id.saveFormPengajuan);
                        saveFormPengajuan.setVisibility(View.GONE);

                        View loadingsimpan = findViewById(R.id.loadingsimpan);
                        loadingsimpan.setVisibility(View.VISIBLE);

                        ContentValues cv = new ContentValues();
                        cv.put("namapinjaman", namapinjaman);
                        cv.put("tujuanpinjaman", tujuanpinjaman);
                        cv.put("jenispinjaman", jenispinjaman);
                        cv.put("pinjamanke", pinjamanke);
                        cv.put("jumlahpinjaman", jumlah);
                        cv.put("jkwaktubayar", jangkawaktu);
                        cv.put("jkwaktupensiun", jangkawaktupensiun);
                        cv.put("setujustafflapang", persetujuanstafflapang);
                        cv.put("tgl_aju", tgl_aju);
                        cv.put("status", statusnasabah);
                        cv.put("jam_aju", nowDate_jam);
                        // Agricultural loans may leave the general grace period empty, in which
                        // case it is stored as "0".
                        cv.put("graceperiode", gp.equals("") ? "0" : gp);
                        cv.put("gppokok", gppokok);
                        cv.put("gpnishbah", gpnishbah);
                        cv.put("cashortransfer", cashortransfer);
                        cv.put("kodebank", kode_bank);
                        cv.put("norek", norek);
                        cv.put("namarek", namarek);

                        String namaT =    "lokasi_pengajuan";
                        String nilaiT = latitude_+","+longitude_;
                        ContentValues cv2 = MiscUtils.singleContentValues(namaT, nilaiT);

                        // The location is written first, whether or not the pengajuan update below
                        // matches a row.
                        database_mdismo.update("lokasi_pen", cv2, "id = ?", new String[]{kode_pengajuan});

                        int result = database_mdismo.update("pengajuan", cv, "id = ?", new String[]{kode_pengajuan});
                        if(result > 0 ){
                            // This local dialog shadows the field, so the field keeps its previous
                            // dialog.
                            CustomDialog_new dialog = new CustomDialog_new(agt_detil.this, "Berhasil", "Data form pengajuan sudah disimpan",
                                    new CustomDialog_new.OnOkButtonClickListener() {
                                @Override
                                public void onOkButtonClick() {
                                    View saveFormPengajuan = findViewById(R.id.saveFormPengajuan);
                                    saveFormPengajuan.setVisibility(View.VISIBLE);

                                    View loadingsimpan = findViewById(R.id.loadingsimpan);
                                    loadingsimpan.setVisibility(View.GONE);

                                    View fotodanttd = findViewById(R.id.fotodanttd);
                                    fotodanttd.setVisibility(View.VISIBLE);

                                    // Posted so it runs after the view made visible above has been
                                    // laid out.
                                    nestedSV.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            nestedSV.fullScroll(View.FOCUS_DOWN);
                                        }
                                    });
                                }
                            });
                            dialog.show();
                        } else {
                            dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                            dialog.show();

                            saveFormPengajuan.setVisibility(View.VISIBLE);

                            loadingsimpan.setVisibility(View.GONE);

                            View fotodanttd = findViewById(R.id.fotodanttd);
                            fotodanttd.setVisibility(View.VISIBLE);

                            nestedSV.post(new Runnable() {
                                @Override
                                public void run() {
                                    nestedSV.fullScroll(View.FOCUS_DOWN);
                                }
                            });

                            // Reached when no pengajuan row has the id taken from preferences.
                            Log.e("cek", "kosong" + kode_pengajuan);
                        }
                    }
                });
                builder.setNegativeButton("Batal", null);
                builder.show();
            }
        }


    }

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
            out.close();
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
        builder.setSingleChoiceItems(modesTransporSplit, -1, new DialogClickListener(this,
                selectedItem, modesTransporSplit, 2));
        builder.setPositiveButton("Pilih", new DialogClickListener(this,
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
        buttonPositiveInvolvement = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }

    private Integer total_capres_pengajuan(String cid, String con) {
        Integer t = null;
        if (database_mdismo == null || !database_mdismo.isOpen()) database_mdismo = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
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
        if (database_mdismo == null || !database_mdismo.isOpen()) database_mdismo = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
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


            // The view's width and height are only known after layout, so the overlay scaling is
            // posted to run afterwards. The overlay needs both the preview size and the bitmap
            // size to scale the boxes.
            imagePreview.post(() -> scaleOverlay(imagePreview, image, overlayView));

            // Rotation 0 means the bitmap is read as it stands, with no turning.
            InputImage inputImage = InputImage.fromBitmap(image, 0);
            TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
            // The recognised blocks are drawn over the preview; tapping one fills nokk with it.
            recognizer.process(inputImage)
                    .addOnSuccessListener(visionText -> onOcrSuccess(overlayView, nokk, visionText))
                    .addOnFailureListener(new TextRecognitionFailureListener());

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
                            ceknamattd_ach2.close();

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
                        ceknamattd_ach2.close();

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

    /**
     * "id" and "par" must be present in the extras, since both are dereferenced with equals below;
     * "id" of "no" means no specific application or monitoring record was chosen
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agt_detil);

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);


        preferences = this.getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        detil = getIntent();
        detil_intent = detil.getExtras();
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        // harikemarins is the day before nowDate; Calendar.add rolls back across month and year
        // boundaries, so the first of a month gives the last day of the previous month
        Calendar c = Calendar.getInstance();
        c.setTime(cDate);
        c.add(Calendar.DATE, -1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        harikemarins = dateFormat.format(c.getTime());


        nowDate_jam = new SimpleDateFormat("HH:mm:ss").format(cDate);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Detil Anggota");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        // an empty string stands in when no branch was stored, which shows as "Cabang :  - " in
        // the header
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        id_anggota = detil_intent.getString("noagt");
        judulform = findViewById(R.id.judulform);
        nama_anggota = detil_intent.getString("namaagt");
        center_anggota = detil_intent.getString("centeragt");
        group_anggota = detil_intent.getString("groupagt");
        client_par = detil_intent.getString("par");
        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");

        parent_view = findViewById(android.R.id.content);
        tv_namaagt = findViewById(R.id.nama_agt);
        tv_noagt = findViewById(R.id.nik_agt);
        tv_cabang = findViewById(R.id.cab_staff);
        tv_pinjaman = findViewById(R.id.total_pinjaman);
        tv_simpanan = findViewById(R.id.total_simpanan);


        tv_namaagt.setText(nama_anggota);
        tv_noagt.setText(id_anggota);
        tv_cabang.setText("Cabang : " + kode_cabang + " - " + cabang);

        // both totals are computed and shown before the background load below starts
        total_pin = Tools.getDecimalFormattedString(String.valueOf(total_pinjaman()));
        total_sim = Tools.getDecimalFormattedString(String.valueOf(total_simpanan()));

        tv_pinjaman.setText(total_pin);
        tv_simpanan.setText(total_sim);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        items = new ArrayList<>();


        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        itemsim = new ArrayList<>();


        final View lyt_bt_expand_items_pinjaman = findViewById(R.id.bgagtpinj);
        final View wadahbt_expand_items_pinjaman = findViewById(R.id.hedco);
        final ImageButton bt_toggle_items_pinjaman = findViewById(R.id.bt_toggle_items_pinjaman);
        final View lyt_expand_items_map = findViewById(R.id.rinci_pinjaman);
        // tapping the header row drives the same toggle as the arrow button, and the button is
        // passed so the arrow follows the section either way
        lyt_bt_expand_items_pinjaman.setOnClickListener(new AgtDetilClickListener(this, bt_toggle_items_pinjaman, lyt_expand_items_map, 0));
        nestedSV = (NestedScrollView) findViewById(R.id.nested_content);


        final ImageButton bt_toggle_detil = findViewById(R.id.bt_toggle_detil);
        final View lyt_detil = findViewById(R.id.lyt_expand_detil);
        lyt_form_capres = findViewById(R.id.form_capres);
        lyt_form_pengajuan = findViewById(R.id.form_pengajuan);
        lyt_form_transfer = findViewById(R.id.form_transfer);
        lyt_form_monitoring = findViewById(R.id.form_mon);
        Lyt_formbank = findViewById(R.id.formbank);
        bt_toggle_detil.setOnClickListener(v -> onToggleHeaderClicked(lyt_detil, v));
        // the inner container opens the detail section and passes bt_toggle_detil, so its arrow
        // stays in step with clicks on the button itself
        wadahbt_expand_items_pinjaman.setOnClickListener(new AgtDetilClickListener(this, bt_toggle_detil, lyt_detil, 1));


        icon = findViewById(R.id.logob);
        iconbiasa = findViewById(R.id.logoa);
        iconpar = findViewById(R.id.logopar);


        // the cached thumbnail is loaded only when the file exists; otherwise the layout's own
        // image stays
        File foto = FotoAgtSync.thumbFile(this, id_anggota);
        if (foto.exists()) {
            // the file's modification time keys the cache, so a new photo is not served stale
            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .load(foto)
                    .signature(new ObjectKey(foto.lastModified()));

            requestBuilder = requestBuilder
                    .circleCrop();
            requestBuilder = requestBuilder
                    .error(R.drawable.woman);
            requestBuilder.into(iconbiasa);
        }

        iconbiasa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FotoAgtModal.tampilkan(agt_detil.this, id_anggota, nama_anggota);
            }
        });


        sLat = getLat();
        sLong = getLong();

        et_nohp = findViewById(R.id.nohpagt);
        et_nokk = findViewById(R.id.nokkagt);
        et_namasuami = findViewById(R.id.nama_suami);
        et_kehadiran = findViewById(R.id.kehadiran);
        et_menunggak = findViewById(R.id.menunggak);
        et_tanggungrenteng = findViewById(R.id.tanggungrenteng);
        et_dinding = findViewById(R.id.dinding);
        et_atap = findViewById(R.id.atap);
        et_lantai = findViewById(R.id.lantai);
        et_kondisiasetnonpro = findViewById(R.id.kondisiasetnonpro);
        et_totalasetnonpro = findViewById(R.id.totalasetnonpro);
        et_adalembaga = findViewById(R.id.adalembaga);
        et_namalembaga = findViewById(R.id.namalembaga);
        et_pinjamanlembagalain = findViewById(R.id.pinjamanlembagalain);
        et_proyeksilunaslembagalain = findViewById(R.id.proyeksilunaslembagalain);
        et_catatan = findViewById(R.id.catatan);
        et_pendapatansuami = findViewById(R.id.pendapatansuami);
        et_pendapatanistri = findViewById(R.id.pendapatanistri);
        et_pendapatanlain = findViewById(R.id.pendapatanlain);
        et_biayarumahtangga = findViewById(R.id.biayarumahtangga);
        et_biayapendidikan = findViewById(R.id.biayapendidikan);
        et_biayalain = findViewById(R.id.biayalain);
        et_angsurankomida = findViewById(R.id.angsurankomida);
        et_angsuranlain = findViewById(R.id.angsuranlain);
        et_totalpendapatanrumahtangga = findViewById(R.id.totalpendapatanrumahtangga);
        et_totalbiayarumahtangga = findViewById(R.id.totalbiayarumahtangga);
        et_pendapatanbersih = findViewById(R.id.pendapatanbersih);
        et_kemampuanbayar = findViewById(R.id.kemampuanbayar);
        et_kemampuanbayarminggu = findViewById(R.id.kemampuanbayarminggu);
        et_namapinjaman_capres = findViewById(R.id.namapinjaman_capres);
        et_namaanak = findViewById(R.id.namaanak);
        et_jkanak = findViewById(R.id.jkanak);
        et_usiaanak = findViewById(R.id.usiaanak);
        et_tingkatpendidikananak = findViewById(R.id.tingkatpendidikananak);
        et_namasekolahanak = findViewById(R.id.namasekolahanak);
        et_lokasisekolahanak = findViewById(R.id.lokasisekolahanak);
        et_lokasilahan = findViewById(R.id.lokasilahan);
        et_luaslahan = findViewById(R.id.luaslahan);
        et_penguasaanlahan = findViewById(R.id.penguasaanlahan);
        et_jenistanamanutama = findViewById(R.id.jenistanamanutama);
        et_jenisbenih = findViewById(R.id.jenisbenih);
        et_resikolahan = findViewById(R.id.resikolahan);
        et_jmlkeluarga = findViewById(R.id.jmltotkeluarga);
        et_tglorangtua = findViewById(R.id.tglortu);
        et_jmlperempuan = findViewById(R.id.jmlperempuan);
        et_jmlperempuansekolah = findViewById(R.id.jmlperempuansekolah);
        et_jmllaki = findViewById(R.id.jmllaki);
        et_jmllakisekolah = findViewById(R.id.jmllakisekolah);
        et_namapinjaman = findViewById(R.id.namapinjaman);
        et_jenispinjaman = findViewById(R.id.jenispinjaman);
        et_tujuanpinjaman = findViewById(R.id.tujuanpinjaman);
        et_pinjamanke = findViewById(R.id.pinjamanke);
        et_jumlahpinjaman = findViewById(R.id.jumlahpinjaman);
        et_jumlahtransfer = findViewById(R.id.jumlahtransfer);
        et_jangkawaktu = findViewById(R.id.jangkawaktu);
        et_jangkawaktupensiun = findViewById(R.id.jangkawaktupensiun);
        et_gp = findViewById(R.id.gp);
        et_gppokok = findViewById(R.id.gppokok);
        et_gpnishbah = findViewById(R.id.gpnishbah);
        et_persetujuanstafflapang = findViewById(R.id.persetujuanstafflapang);
        et_cashortransfer = findViewById(R.id.cashortransfer);

        et_bank = findViewById(R.id.banklist);
        et_norek = findViewById(R.id.norek);
        et_namarek = findViewById(R.id.namarek);

        mapBank = new HashMap<>();

        tv_minmax = findViewById(R.id.minmax);

        lyt_form_pengajuan.setVisibility(View.GONE);
        // both ids come from the same "id" extra, so the application id and the monitoring id
        // start out equal
        id_monitoring = detil_intent.getString("id");
        id_pengajuan = detil_intent.getString("id");
        Log.e("cekid", id_pengajuan);


        // without an id, reuse the member's open application when there is exactly one
        if (id_pengajuan.equals("no")) {
            // only rows with status oke, wait or capres count as open applications for this member
            Integer totalData = 0;
            String query2 = "select count(id) total from pengajuan where clientid = ? and status in ( 'oke', 'wait', 'capres') ";
            Cursor check2 = database_mdismo.rawQuery(query2, new String[]{String.valueOf(id_anggota)});
            while (check2.moveToNext()) {
                totalData = check2.getInt(0);
            }


            // two or more open applications block the screen with a dialog that cannot be
            // cancelled; its one button opens the pengajuan list without closing this screen, and
            // kode_pengajuan keeps whatever value it already had
            if (totalData >= 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);


                builder.setTitle("Capres/Pengajuan Ibu " + clientname + " Terindikasi double,\n Silahkan cek di menu Data Capres / Pengajuan");
                builder.setCancelable(false);

                builder.setPositiveButton("Cek Data Capres / Pengajuan", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(agt_detil.this, pengajuan.class);
                        startActivity(intent);
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else if (totalData == 1) {
                // exactly one open application: its id becomes kode_pengajuan, which the photo,
                // signature and PPI steps read later
                String getId = "";
                String query = "select id from pengajuan where clientid = ? and status in ( 'oke', 'wait', 'capres') ";
                Cursor check = database_mdismo.rawQuery(query, new String[]{String.valueOf(id_anggota)});
                while (check.moveToNext()) {
                    getId = check.getString(0);
                }
                preferences.edit().putString("kode_pengajuan", getId).apply();
            } else {
                // no open application: the literal "no" is stored, which is not empty, so the PPI
                // check runs its query with "no", finds no row and treats the capres form as
                // incomplete
                preferences.edit().putString("kode_pengajuan", id_pengajuan).apply();
            }
        } else {
            preferences.edit().putString("kode_pengajuan", id_pengajuan).apply();
        }

        // computed once at creation; the transfer upload looks for the proof photo named with this
        // day, so a screen left open past midnight still uses the day it was opened
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        dateString = dsdf.format(new Date());

        // the listener writes into calendar, which is assigned further down; it only runs after a
        // tap, by which time onCreate has finished
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(java.util.Calendar.YEAR, year);
                calendar.set(java.util.Calendar.MONTH, monthOfYear);
                calendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };


        editTextDate = (EditText) findViewById(R.id.editTextDate);
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(agt_detil.this, date, calendar
                        .get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH),
                        calendar.get(java.util.Calendar.DAY_OF_MONTH)).show();
            }
        });


        // the same view as et_nokk, since both are looked up by R.id.nokkagt
        final EditText editTextNokk = findViewById(R.id.nokkagt);

        final FrameLayout previewContainer = findViewById(R.id.previewContainer);

        editTextNokk.setOnTouchListener((v, event) -> onOcrFieldTouched(editTextNokk, previewContainer, v, event));

        editTextDate = (EditText) findViewById(R.id.editTextDate);
        calendar = java.util.Calendar.getInstance();


        // these checks use the raw "id" extra, not kode_pengajuan, so they only see rows when a
        // specific id was passed in
        Cursor adacapres = database_mdismo.rawQuery("select clientid from pengajuan where id = ?   limit 1", new String[]{id_pengajuan});


        Cursor adaPPI = database_mdismo.rawQuery("select clientid from ppi where id = ?   limit 1", new String[]{id_pengajuan});

        // adadata is only a starting value; the PPI button recomputes it from the stored form on
        // every tap
        if (adacapres.getCount() > 0) {
            adadata = "ada";
        } else {
            adadata = "tidak";
        }

        if (adaPPI.getCount() > 0) {
            adadatappi = "ada";
        } else {
            adadatappi = "tidak";
        }

        // the arrow button gets its own listener as well, toggling the same section as the header
        // row
        findViewById(R.id.bt_toggle_items_pinjaman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(v, lyt_expand_items_map);
            }
        });

        findViewById(R.id.telp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone is read at tap time, so it holds whatever was assigned by then
                hub_agt(nama_anggota, phone);
            }
        });

        findViewById(R.id.capres).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isi_capres(id_anggota);
            }
        });

        // PPI opens only once the capres form of the current application is complete
        findViewById(R.id.ppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tujuan = "";
                String kehadiran = "";
                String menunggak = "";
                String tanggungRenteng = "";
                String dinding = "";
                String atap = "";
                String lantai = "";
                String kondisiAsetNonPro = "";
                String adaLemLain = "";
                String catatan = "";

                String pendapatanBersih = "";

                // an empty kode_pengajuan means no application to check, so PPI stays closed
                String kp = preferences.getString("kode_pengajuan", "");
                if (!kp.isEmpty()) {

                    // columns are read by position, so adding or moving a column shifts the
                    // indexes 8, 12, 23 and 38 used below; index 38 is jenispinjamancapres and is
                    // what tujuan holds
                    String query2 = "SELECT kehadiran,menunggak,tanggungrenteng," +
                            "ifnull(dinding,'') as dinding, ifnull(atap,'') as atap," +
                            "ifnull(lantai, '') as lantai ,kondisiasetnonpro," +
                            "ifnull(totalasetnonpro,'') totalasetnonpro,adalembaga,"
                            + "namalembaga,ifnull(pinjamanlembagalain,0) AS pinjamanlembagalain, proyeksilunaslembagalain,"
                            + "catatan,ifnull(pendapatansuami,0) AS pendapatansuami,"
                            + "ifnull(pendapatanistri,0) AS pendapatanistri,"
                            + "ifnull(pendapatanlain,0) AS pendapatanlain, ifnull(biayarumahtangga,0) AS biayarumahtangga,ifnull(biayapendidikan,0) AS biayapendidikan,"
                            + "ifnull(biayalain,0) AS biayalain,ifnull(angsurankomida,0) AS angsurankomida, ifnull(angsuranlain,0) AS angsuranlain,"
                            + "ifnull(totalpendapatanrumahtangga,0) AS totalpendapatanrumahtangga,ifnull(totalbiayarumahtangga,0) AS totalbiayarumahtangga, "
                            + "ifnull(pendapatanbersih,0) AS pendapatanbersih,ifnull(kemampuanbayar,0) AS kemampuanbayar,"
                            + " id, ifnull(namaanak , '') , ifnull(jeniskelamin,''), "
                            + "ifnull(usia, ''), ifnull(pendidikan,'')"
                            + ", ifnull(namasekolah,''),  ifnull(lokasisekolah,''),"
                            + " ifnull(lokasilahan,''), ifnull(luaslahan,''),"
                            + " ifnull(penguasaanlahan,''), ifnull(jenistanaman,''), ifnull(jenisbenih,''), ifnull(resikolahan,''), ifnull(jenispinjamancapres,'')  FROM pengajuan WHERE  id = ?";
                    Cursor step2 = database_mdismo.rawQuery(query2, new String[]{kp});

                    // with no row the defaults stay empty and the form counts as incomplete; with
                    // several rows the last one read wins
                    while (step2.moveToNext()) {


                        kehadiran = step2.getString(0);
                        menunggak = step2.getString(1);
                        tanggungRenteng = step2.getString(2);
                        dinding = step2.getString(3);
                        atap = step2.getString(4);
                        lantai = step2.getString(5);
                        kondisiAsetNonPro = step2.getString(6);


                        adaLemLain = step2.getString(8);
                        catatan = step2.getString(12);
                        pendapatanBersih = step2.getString(23);
                        tujuan = step2.getString(38);
                    }

                    // a net income of "0", which is also what ifnull yields for NULL, counts as
                    // missing just like an empty field
                    if (tujuan.equals("") || kehadiran.equals("") || menunggak.equals("")
                            || tanggungRenteng.equals("") || dinding.equals("") || atap.equals("")
                            || lantai.equals("") || kondisiAsetNonPro.equals("") || adaLemLain.equals("") || catatan.equals("") || pendapatanBersih.equals("0") || pendapatanBersih.equals("")) {


                        adadata = "tidak";

                    } else {

                        adadata = "ada";
                    }
                } else {

                    adadata = "tidak";
                }


                database_mdismo.rawQuery("select clientid from ppi where id = ?   ", new String[]{kp}).close();
                if (adadata.equals("ada")) {


                    // load_ppi_2 runs only when every required capres field is filled
                    load_ppi_2();
                } else {
                    snackBarIconError("Maaf, silahkan input dan lengkapi form capres terlebih dahulu");
                }

            }
        });


        findViewById(R.id.pengajuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isi_pengajuan(id_anggota);
            }
        });


        findViewById(R.id.transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NestedScrollView nestedScrollView = findViewById(R.id.nested_content);
                // the first offset brings x back to 0 and the second is the distance from the
                // current position to the end of the content; for content 3000 px tall scrolled to
                // 1200 it is 1800
                int bottomHeight = nestedScrollView.getChildAt(0).getHeight();
                nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), bottomHeight - nestedScrollView.getScrollY());

                load_transfer();
            }
        });


        findViewById(R.id.monitoring).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NestedScrollView nestedScrollView = findViewById(R.id.nested_content);
                int bottomHeight = nestedScrollView.getChildAt(0).getHeight();
                nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), bottomHeight - nestedScrollView.getScrollY());

                // with no monitoring data an info dialog is shown instead of the form
                if (total_monitoring() > 0) {
                    load_monitoring();
                } else {
                    dialog_info_mon();
                }
            }
        });

        findViewById(R.id.saveEditForm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan_edit_capres();
            }
        });


        findViewById(R.id.saveFormCapres).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan_capres();
            }
        });


        AutoCompleteTextView editTextjt = findViewById(R.id.tujuan_capres);
        editTextjt.setOnItemClickListener((parent, view, position, rowId) -> onPurposeSelected(parent, view, position, rowId));


        findViewById(R.id.tombol_bctap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri sharedUri = Uri.parse("https://app.bctap.org/");
                Uri.Builder builder = sharedUri.buildUpon();

                // appendQueryParameter encodes each value, so ids with "/" or spaces reach the
                // page intact
                builder.appendQueryParameter("clientid", id_anggota);
                builder.appendQueryParameter("branchcode", kode_cabang);
                builder.appendQueryParameter("centerid", center_anggota);
                sharedUri = builder.build();

                CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                // OR with 0xFF000000 forces full alpha, so 0x00336699 becomes 0xFF336699 and the
                // toolbar color is always opaque
                Integer color = 0xFF000000 | ContextCompat.getColor(agt_detil.this, R.color.toolbar);

                customTabsIntent.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(color).build());


                // asks the Custom Tab to show the page title
                customTabsIntent.setShowTitle(true);

                CustomTabsIntent finalIntent = customTabsIntent.build();
                try {
                    finalIntent.launchUrl(agt_detil.this, sharedUri);
                } catch (ActivityNotFoundException e3) {
                    dialog = new CustomDialog(agt_detil.this, "Mohon Maaf", "Tidak ada browser di HP ini untuk membuka BCTAP");
                    dialog.show();
                }
            }
        });

        findViewById(R.id.saveFormPengajuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan_pengajuan();
            }
        });

        findViewById(R.id.batal_pengajuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the button is hidden and the spinner shown before the delete starts, so a second
                // tap cannot fire while it runs
                findViewById(R.id.batal_pengajuan).setVisibility(View.GONE);
                findViewById(R.id.loadingbatal).setVisibility(View.VISIBLE);
                hapus_pengajuan();
            }
        });


        // signatures follow a fixed chain: member photo, member, staff, group leader, center
        // leader; this last step needs foto_ttd3 from the group leader
        findViewById(R.id.lyt_ttd4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String foto1 = preferences.getString("foto_ttd3", "");
                String foto2 = preferences.getString("foto_ttd4", "");

                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Ketua Kelompok belum ada", "Silahkan isi TTD Ketua Kelompok terlebih dahulu ");
                    dialog.show();
                } else if (foto2.equals("")) {

                    // jk_waktu here holds column 3, jumlahpinjaman, formatted; that is what the
                    // "jumlah" extra carries, and with several open applications the last row read
                    // wins
                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }


                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "ketuacenter");
                    i.putExtra("center", center_anggota);
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT_FINAL);


                } else {

                    // the center leader signature is stored in kode_file_ttd_3
                    String getFileKodeTTd = "";
                    String query = "select ifnull(kode_file_ttd_3, '') as ttd4 from foto_pen where id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{preferences.getString("kode_pengajuan", "")});

                    while (check.moveToNext()) {
                        getFileKodeTTd = check.getString(0);
                    }


                    // stored images are compressed strings and must be decompressed before they
                    // can be shown
                    String finalTTD = Tools.decompressString(getFileKodeTTd);
                    showLargerImagePopup(v, finalTTD);
                }
            }
        });

        // a long press only checks the prerequisite, so it captures again even when a signature
        // already exists
        findViewById(R.id.lyt_ttd4).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String foto1 = preferences.getString("foto_ttd3", "");

                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Ketua Kelompok belum ada", "Silahkan isi TTD Ketua Kelompok terlebih dahulu ");
                    dialog.show();
                } else {

                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }


                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "ketuacenter");
                    i.putExtra("center", center_anggota);
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT_FINAL);
                }
                // returning false leaves the long press unconsumed, so the tap handler can also
                // run when the finger lifts
                return false;
            }
        });

        // the group leader signature needs the staff signature foto_ttd2 first
        findViewById(R.id.lyt_ttd3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String foto1 = preferences.getString("foto_ttd2", "");
                String foto2 = preferences.getString("foto_ttd3", "");

                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Staff belum ada", "Silahkan isi TTD Staf Lapang terlebih dahulu ");
                    dialog.show();
                } else if (foto2.equals("")) {


                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }


                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "ketuakelompok");
                    i.putExtra("center", center_anggota);
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT);

                } else {
                    String getFileKodeTTd = "";
                    // the group leader signature is stored in kode_file_ttd_2
                    String query = "select  ifnull(kode_file_ttd_2, '') as ttd3   from foto_pen where id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{preferences.getString("kode_pengajuan", "")});

                    while (check.moveToNext()) {
                        getFileKodeTTd = check.getString(0);
                    }


                    String finalTTD = Tools.decompressString(getFileKodeTTd);
                    showLargerImagePopup(v, finalTTD);
                }
            }
        });

        findViewById(R.id.lyt_ttd3).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String foto1 = preferences.getString("foto_ttd2", "");

                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Staff belum ada", "Silahkan isi TTD Staf Lapang terlebih dahulu ");
                    dialog.show();
                } else {


                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }


                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "ketuakelompok");
                    i.putExtra("center", center_anggota);
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT);
                }
                return false;
            }
        });

        // the staff signature needs the member signature foto_ttd1 first
        findViewById(R.id.lyt_ttd2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String foto1 = preferences.getString("foto_ttd1", "");
                String foto2 = preferences.getString("foto_ttd2", "");

                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Anggota belum ada", "Silahkan isi TTD anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else if (foto2.equals("")) {

                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }

                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "staff");
                    // no "center" extra is sent for the staff signature, unlike the two leader
                    // signatures
                    startActivityForResult(i, KODE_REQUEST_TTD_STAFF);
                } else {

                    String getFileKodeTTd = "";
                    // the staff signature is stored in kode_file_ttd_4
                    String query = "select   ifnull(kode_file_ttd_4, '') as ttd2   from foto_pen where id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{preferences.getString("kode_pengajuan", "")});

                    while (check.moveToNext()) {
                        getFileKodeTTd = check.getString(0);
                    }


                    String finalTTD = Tools.decompressString(getFileKodeTTd);
                    showLargerImagePopup(v, finalTTD);
                }
            }
        });

        findViewById(R.id.lyt_ttd2).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                String foto1 = preferences.getString("foto_ttd1", "");

                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Anggota belum ada", "Silahkan isi TTD anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else {

                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }

                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "staff");
                    startActivityForResult(i, KODE_REQUEST_TTD_STAFF);

                }
                return false;
            }
        });


        // the member signature needs the member photo foto_anggota first
        findViewById(R.id.lyt_ttd1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String foto1 = preferences.getString("foto_anggota", "");
                String foto2 = preferences.getString("foto_ttd1", "");
                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "Foto belum ada", "Silahkan foto anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else if (foto2.equals("")) {
                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }

                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "anggota");
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT);

                } else {
                    String getFileKodeTTd = "";
                    // the member signature is stored in kode_file_ttd_1
                    String query = "select  ifnull(kode_file_ttd_1, '') as ttd1   from foto_pen where id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{preferences.getString("kode_pengajuan", "")});

                    while (check.moveToNext()) {
                        getFileKodeTTd = check.getString(0);
                    }


                    String finalTTD = Tools.decompressString(getFileKodeTTd);
                    showLargerImagePopup(v, finalTTD);
                }

            }
        });


        // the monitoring signature is a separate chain that needs foto_anggota_mon and is keyed by
        // id_monitoring instead of kode_pengajuan
        findViewById(R.id.lyt_ttd1mon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String foto1 = preferences.getString("foto_anggota_mon", "");
                String foto2 = preferences.getString("foto_ttd_mon", "");
                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "Foto monitoring belum ada", "Silahkan foto anggota yang ingin dimonitoring terlebih dahulu ");
                    dialog.show();
                } else if (foto2.equals("")) {

                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", "");
                    i.putExtra("kode_monitoring", id_monitoring);
                    i.putExtra("jumlah", "");
                    i.putExtra("jenis", "monitoring");
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT_MON);

                } else {
                    String getFileKodeTTd = "";
                    // the inner join yields nothing when there is no foto_mon row, and an empty
                    // string then reaches decompressString
                    String query = "select   ifnull(kode_file_ttd_1,'') from monitoring a inner join foto_mon b on a.id = b.id where a.id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{String.valueOf(id_monitoring)});

                    while (check.moveToNext()) {
                        getFileKodeTTd = check.getString(0);
                    }


                    String finalTTD = Tools.decompressString(getFileKodeTTd);
                    showLargerImagePopup(v, finalTTD);
                }

            }
        });


        findViewById(R.id.lyt_ttd1).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                String foto1 = preferences.getString("foto_anggota", "");
                if (foto1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "Foto belum ada", "Silahkan foto anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else {
                    String pjm = "";
                    String jk_waktu = "";

                    String query1 = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jk_waktu = Tools.getDecimalFormattedString(check1.getString(3));
                    }

                    Intent i = new Intent(agt_detil.this, ttd.class);
                    i.putExtra("kode_cabang", kode_cabang);
                    i.putExtra("nama_cabang", cabang);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jumlah", jk_waktu);
                    i.putExtra("jenis", "anggota");
                    startActivityForResult(i, KODE_REQUEST_TTD_AGT);
                }
                return false;
            }
        });

        findViewById(R.id.lyt_fotoagtmon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getFotoAgt = "";

                String foto1 = preferences.getString("foto_anggota_mon", "");

                String query = "";
                String queryArg = "";
                // with no monitoring id the record is found by member, and the last matching row
                // wins
                if (id_monitoring.equals("no")) {

                    query = "select ifnull(tujuan,'') as tujuan from monitoring where clientid = ?";
                    queryArg = id_anggota;
                } else {
                    query = "select ifnull(tujuan,'') as tujuan from monitoring where id = ?";
                    queryArg = id_monitoring;
                }


                Cursor cn = database_mdismo.rawQuery(query, new String[]{String.valueOf(queryArg)});
                String tujuan = "";

                Log.e("cekmon", id_monitoring);


                while (cn.moveToNext()) {
                    tujuan = cn.getString(0);
                }

                // the monitoring form counts as filled only when tujuan is exactly "ya" or "tidak"
                Boolean udah_klik = tujuan.equals("ya") || tujuan.equals("tidak") ? true : false;


                if (udah_klik) {
                    // this overwrites the id_monitoring field, so later taps on the monitoring
                    // signature use the id found here
                    String query3 = "select id from monitoring where clientid = ?";
                    Cursor check = database_mdismo.rawQuery(query3, new String[]{String.valueOf(id_anggota)});
                    while (check.moveToNext()) {
                        id_monitoring = check.getString(0);
                    }


                    if (foto1.equals("")) {
                        Intent k = new Intent(agt_detil.this, ambil_foto_mon.class);
                        k.putExtra("noagt", id_anggota);
                        k.putExtra("namaagt", nama_anggota);
                        k.putExtra("id", id_monitoring);
                        // 555 is a plain literal and is not among the KODE_REQUEST constants
                        startActivityForResult(k, 555);
                    } else {

                        String query4 = "select ifnull(kode_file_foto,'')   from monitoring a inner join foto_mon b on a.id = b.id where a.id = ?";
                        Cursor check4 = database_mdismo.rawQuery(query4, new String[]{String.valueOf(id_monitoring)});
                        while (check4.moveToNext()) {
                            getFotoAgt = check4.getString(0);
                        }


                        String getMod3 = Tools.decompressString(getFotoAgt);
                        showLargerImagePopup(v, getMod3);


                    }
                } else {
                    dialog = new CustomDialog(agt_detil.this, "Form belum diisi", "Silahkan isi form terlebih dahulu ");
                    dialog.show();
                }

            }
        });


        // a long press retakes the photo even when one exists; with no open application it opens
        // the pengajuan form instead
        findViewById(R.id.lyt_fotoagt).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                String pjm = "";
                String jp = "";
                String pk = "";
                String jumlah = "";
                String jk_waktu = "";

                // ifnull turns a NULL amount into 0, so jumlah stays empty only when no open
                // application row exists
                String query1 = "select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \n" +
                        "and status in ( 'oke', 'wait', 'capres')";

                Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                while (check1.moveToNext()) {
                    pjm = check1.getString(0);
                    jp = check1.getString(1);
                    pk = check1.getString(2);
                    jumlah = check1.getString(3);
                    jk_waktu = check1.getString(4);
                }

                if (!jumlah.equals("")) {
                    String idPengajuan = preferences.getString("kode_pengajuan", "");
                    String jumlah2 = Tools.getDecimalFormattedString(jumlah);

                    Intent i = new Intent(agt_detil.this, ambil_foto.class);
                    i.putExtra("id", idPengajuan);
                    i.putExtra("noagt", id_anggota);
                    i.putExtra("namaagt", nama_anggota);
                    i.putExtra("namapinjaman", pjm);
                    i.putExtra("jenispinjaman", jp);
                    i.putExtra("pinjamanke", pk);
                    i.putExtra("jumlah", jumlah2);
                    i.putExtra("jkwaktu", jk_waktu);
                    // the coordinates are passed as they stand when the screen is tapped
                    i.putExtra("latitude_", latitude_);
                    i.putExtra("longitude_", longitude_);
                    startActivityForResult(i, KODE_REQUEST_FOTO);
                } else {
                    load_pengajuan();
                }

                return false;
            }
        });

        findViewById(R.id.lyt_fotoagt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getFileKodeFoto = "";

                String foto1 = preferences.getString("foto_anggota", "");

                // with no photo yet, the camera screen opens only when an open application exists;
                // once taken, a tap shows the stored photo
                if (foto1.equals("")) {
                    String pjm = "";
                    String jp = "";
                    String pk = "";
                    String jumlah = "";
                    String jk_waktu = "";

                    String query1 = "select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jp = check1.getString(1);
                        pk = check1.getString(2);
                        jumlah = check1.getString(3);
                        jk_waktu = check1.getString(4);
                    }

                    if (!jumlah.equals("")) {
                        String idPengajuan = preferences.getString("kode_pengajuan", "");
                        String jumlah2 = Tools.getDecimalFormattedString(jumlah);

                        Intent i = new Intent(agt_detil.this, ambil_foto.class);
                        i.putExtra("id", idPengajuan);
                        i.putExtra("noagt", id_anggota);
                        i.putExtra("namaagt", nama_anggota);
                        i.putExtra("namapinjaman", pjm);
                        i.putExtra("jenispinjaman", jp);
                        i.putExtra("pinjamanke", pk);
                        i.putExtra("jumlah", jumlah2);
                        i.putExtra("jkwaktu", jk_waktu);
                        i.putExtra("latitude_", latitude_);
                        i.putExtra("longitude_", longitude_);
                        startActivityForResult(i, KODE_REQUEST_FOTO);
                    } else {
                        dialog = new CustomDialog(agt_detil.this, "Belum ada data pengajuan", "Silahkan input data yang ingin pengajuan terlebih dahulu ");
                        dialog.show();
                    }

                } else {

                    String query = "select ifnull(kode_file_foto, '') as kode_file_foto from foto_pen where id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{preferences.getString("kode_pengajuan", "")});

                    while (check.moveToNext()) {
                        getFileKodeFoto = check.getString(0);
                    }

                    String finalFoto = Tools.decompressString(getFileKodeFoto);
                    showLargerImagePopup(v, finalFoto);

                }
            }
        });

        // the rincian photo uses its own preference foto_anggota_rin and column
        // kode_file_foto_rin, but the same request code as the member photo
        findViewById(R.id.lyt_fotorin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getFileKodeFoto = "";

                String foto1 = preferences.getString("foto_anggota_rin", "");

                if (foto1.equals("")) {
                    String pjm = "";
                    String jp = "";
                    String pk = "";
                    String jumlah = "";
                    String jk_waktu = "";

                    String query1 = "select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";

                    Cursor check1 = database_mdismo.rawQuery(query1, new String[]{String.valueOf(id_anggota)});

                    while (check1.moveToNext()) {
                        pjm = check1.getString(0);
                        jp = check1.getString(1);
                        pk = check1.getString(2);
                        jumlah = check1.getString(3);
                        jk_waktu = check1.getString(4);
                    }

                    if (!jumlah.equals("")) {
                        String idPengajuan = preferences.getString("kode_pengajuan", "");
                        String jumlah2 = Tools.getDecimalFormattedString(jumlah);

                        Intent i = new Intent(agt_detil.this, ambil_foto_rincian.class);
                        i.putExtra("id", idPengajuan);
                        i.putExtra("noagt", id_anggota);
                        i.putExtra("namaagt", nama_anggota);
                        i.putExtra("namapinjaman", pjm);
                        i.putExtra("jenispinjaman", jp);
                        i.putExtra("pinjamanke", pk);
                        i.putExtra("jumlah", jumlah2);
                        i.putExtra("jkwaktu", jk_waktu);
                        i.putExtra("latitude_", latitude_);
                        i.putExtra("longitude_", longitude_);
                        startActivityForResult(i, KODE_REQUEST_FOTO);
                    } else {
                        dialog = new CustomDialog(agt_detil.this, "Belum ada data pengajuan", "Silahkan input data yang ingin pengajuan terlebih dahulu ");
                        dialog.show();
                    }

                } else {

                    String query = "select ifnull(kode_file_foto_rin, '') as kode_file_foto from foto_pen where id = ?";
                    Cursor check = database_mdismo.rawQuery(query, new String[]{preferences.getString("kode_pengajuan", "")});

                    while (check.moveToNext()) {
                        getFileKodeFoto = check.getString(0);
                    }

                    String finalFoto = Tools.decompressString(getFileKodeFoto);
                    showLargerImagePopup(v, finalFoto);

                }
            }
        });


        findViewById(R.id.lyt_fotobukti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText tj = findViewById(R.id.jumlahtransfer);
                String jt_desimal = tj.getText().toString();
                // thousands separators are removed before parsing, so "1,500,000" becomes 1500000
                String tanyajt = jt_desimal.replace(",", "");

                // parsed as a double, so a decimal point such as "1.5" or "0." is accepted
                double jt = tanyajt.equals("") ? 0 : Double.parseDouble(tanyajt);
                // zero or an empty field asks for the amount before the proof photo
                if (jt <= 0) {
                    dialog = new CustomDialog(agt_detil.this, "Hmmm", "Input jumlah transfer dahulu");
                    dialog.show();
                } else {
                    tanya_foto();
                }
            }
        });


        icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // clientid and clientname are passed as they stand at the time of the long press
                tanya_hapus_capres(clientid, clientname);
                return false;
            }
        });

        Button formPengajuanTransfer = ((Button) findViewById(R.id.saveFormPengajuanTransfer));
        formPengajuanTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // the button stays hidden while the request is in flight; it comes back only on a
                // failure, so a successful upload cannot be sent twice
                findViewById(R.id.loadingtransfer).setVisibility(View.VISIBLE);
                formPengajuanTransfer.setVisibility(View.GONE);

                EditText a = findViewById(R.id.jumlahtransfer);
                String jt_desimal = a.getText().toString();
                String jumlah = jt_desimal.replace(",", "");

                // "/" in the member id is replaced because it would act as a path separator, e.g.
                // "12/345" gives "..._12_345_<date>.jpg"
                String fileName = "Foto_Anggota_Bukti_Transfer_" + id_anggota.replace('/', '_') + "_" + dateString + ".jpg";
                String folderName = "mdismo";
                File directory = new File(getApplicationContext().getFilesDir(), folderName);
                File filePath = new File(directory, fileName);

                // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                // decoded
                Bitmap bitmap = BitmapFactory.decodeFile(filePath.getAbsolutePath());
                String bmp = "";

                try {
                    bmp = Tools.getStringImage(bitmap, 80);
                } catch (IOException e) {
                    // if the image cannot be encoded, the request is still sent with an empty foto
                    bmp = "";
                }
                // the anonymous request class can only capture effectively final locals, hence the
                // copy
                final String finalBmp = bmp;

                StringRequest sr = new StringRequest(Request.Method.POST, "https://www.backend.example/mdismo/syn_transfer.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jObj = new JSONObject(response);
                            String kirim = jObj.getString("data");

                            // "oke" means success, "gak" shows failure code 1, a response that is
                            // not JSON or lacks "data" shows code 2, and a network error shows
                            // code 3
                            if (kirim.equals("oke")) {
                                dialog = new CustomDialog(agt_detil.this, "Berhasil", "Data transeran sudah masuk");
                                dialog.show();
                                findViewById(R.id.loadingtransfer).setVisibility(View.GONE);


                            } else if (kirim.equals("gak")) {

                                gagal_transfer("Data transeran gagal masuk \nKode 1");
                                findViewById(R.id.loadingtransfer).setVisibility(View.GONE);
                                formPengajuanTransfer.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {

                            gagal_transfer("Data transeran gagal masuk \nKode 2");
                            findViewById(R.id.loadingtransfer).setVisibility(View.GONE);
                            formPengajuanTransfer.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        gagal_transfer("Data transeran gagal masuk \nKode 3 ");
                        findViewById(R.id.loadingtransfer).setVisibility(View.GONE);
                        formPengajuanTransfer.setVisibility(View.VISIBLE);
                    }
                }) {

                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        HashMap<String, String> map2 = new HashMap<String, String>();
                        map2.put("cab", kode_cabang);
                        map2.put("cen", center_anggota);
                        map2.put("clientid", id_anggota);
                        // loanno is always sent empty from this screen
                        map2.put("loanno", "");
                        map2.put("jumlah", jumlah);
                        map2.put("nikst", nik_st);
                        map2.put("foto", finalBmp);

                        return map2;
                    }

                };
                Net.queue(agt_detil.this).add(sr);
            }
        });

        map();

        latitude_ = getLat();
        longitude_ = getLong();

        // member details and savings load off the main thread, after the totals above are already
        // shown
        BackgroundTask task = new BackgroundTask();
        task.runInBackground(new Runnable() {
            @Override
            public void run() {
                load_agt();
                load_simpanan();
            }
        });


        mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // location updates start only when permission is already granted; nothing is requested
        // here
        if (checkLocationPermission()) {
            initializeLocationCallback();
            requestLocationUpdates();
        }

        // capres and pengajuan are shown by default; for a PAR member the marker is shown, and an
        // existing special capres or pengajuan hides capres and PPI, leaving pengajuan reachable
        findViewById(R.id.capres).setVisibility(View.VISIBLE);
        findViewById(R.id.pengajuan).setVisibility(View.VISIBLE);
        if (client_par.equals("yes")) {
            iconpar.setVisibility(View.VISIBLE);

            if (total_capres_pengajuan_khusus() > 0) {
                findViewById(R.id.capres).setVisibility(View.GONE);
                findViewById(R.id.ppi).setVisibility(View.GONE);
            }

        }
    }


    public void setLat(String lt){
        preferences.edit().putString("lat",lt).apply();
        lati=lt;
    }
    public void setLong(String lng){
        preferences.edit().putString("long",lng).apply();
        longi=lng;
    }

    /**
     * A sum question must be answered correctly before the capres data is deleted; the answer is
     * checked by onDeleteConfirmed.
     */
    public void showDialog(){
        //validasi menggunakan soal matematika di popup
        Integer code1 = Tools.acakAngka(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        Integer code2 = Tools.acakAngka(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        Integer hasil = MiscUtils.addInt(code2,code1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.tanya_reset_dialog_layout, null);

        TextView soal = dialogView.findViewById(R.id.textView);
        EditText jawab = dialogView.findViewById(R.id.editText);
        builder.setView(dialogView);
        builder.setTitle("Jawab Soal Berikut");
        // The shown question and hasil must stay built from the same code1 and code2.
        soal.setText(code1+" + "+code2);

        builder.setPositiveButton("OK", new DialogClickListener(this, jawab, hasil, 1));

        builder.setNegativeButton("Cancel", agt_detil::onDeleteCancelled);

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void buildLocationRequest(){
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000); // Interval pembaruan lokasi dalam milidetik
        locationRequest.setFastestInterval(3000); // Interval tercepat dalam milidetik
        locationRequest.setSmallestDisplacement(10); // Perbedaan jarak minimal dalam meter untuk pembaruan lokasi
    }

    /**
     * tombol_bctap is shown only when the row for kode_pengajuan is "Pinjaman Renovasi Rumah" with
     * code PRR5 to PRR8, the name field holds the same product name, and the code equals
     * kode_tujuan_capres. Any other case, including no matching row, hides it.
     */
    private void cek_tombol_bctap(){
        // Runs before the capres_tujuan query below.
        siapkan_tabel_tujuan_capres();
        String valuetujuan = null;
        boolean muncul=false;
        Cursor c = database_mdismo.rawQuery("SELECT productname, kode FROM capres_tujuan WHERE id = ?", new String[]{preferences.getString("kode_pengajuan","")});
        if(c.moveToFirst()){
            valuetujuan=c.getString(0);
            if(valuetujuan.equals("Pinjaman Renovasi Rumah")){
                List<String> values = Arrays.asList("PRR5", "PRR6", "PRR7", "PRR8");
                String value = c.getString(1);
                if (values.contains(value)) {
                    if(valuetujuan.equals(et_namapinjaman_capres.getText().toString())){
                        if(value.equals(kode_tujuan_capres)){
                            muncul=true;
                        }

                    }
                }
            }
        }
        // The cursor is closed on every path before any view is touched.
        c.close();
        if(muncul==false){
            findViewById(R.id.tombol_bctap).setVisibility(View.GONE);
        }else{
            findViewById(R.id.tombol_bctap).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns without doing anything when neither location permission is granted; this method
     * never asks for permission itself.
     */
    private void cekjaraktujuan(Bitmap file) {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Periksa izin lokasi
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Izin tidak diberikan
            return; // Pastikan Anda meminta izin lokasi
        }

        // Mendapatkan lokasi saat ini
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            // A location from a mock provider is rejected here, before any
                            // coordinates reach simpanfoto.
                            if (location.isFromMockProvider()) {
                                gagal_app("Anda menggunakan fake gps");
                                return;
                            }

                            // Mendapatkan koordinat lintang dan bujur dari lokasi
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();

                            // Coordinates are passed on as decimal text, e.g. -6.2 becomes "-6.2".
                            String locat=String.valueOf(latitude);
                            String lone=String.valueOf(longitude);
                            simpanfoto(locat,lone,file);


                        } else {
                            // getLastLocation can succeed with a null location when the device has
                            // no recent fix.
                            gagal_app("Aktifkan gps anda");
                        }
                    }
                });

    }

    /**
     * When permission is missing, this asks for both permissions with request code 1 and returns
     * false. The user's answer arrives later in a callback, so callers cannot rely on a true
     * result in the same call.
     */
    private boolean checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return false;
        }
        return true;
    }

    /**
     * Switches the form into edit mode. It shows the save-edit button, hides the new-submit button
     * and the transfer section, fills every dropdown, and attaches the formatting watchers to the
     * money fields.
     */
    private void edit_capres() {
        ((Button) findViewById(R.id.saveEditForm)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.saveFormCapres)).setVisibility(View.GONE);

        lyt_form_transfer.setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.tomformtrans)).setVisibility(View.GONE);
        // Product names are joined with commas and split again below. A name that itself contains
        // a comma therefore shows up as two entries.
        StringBuffer buffer_tujuan = new StringBuffer();
        // Only column 1 (productname) is read; productid is selected but never used.
        Cursor tujuan = database_mdismo.rawQuery("SELECT  productid ," +
                " productname from productloan ", null );
        while (tujuan.moveToNext()) {
            buffer_tujuan.append(tujuan.getString(1) + ",");
        }
        tujuan.close();

        String show_tujuan = String.valueOf(buffer_tujuan);
        // split drops the trailing empty piece left by the last ",", so "A,B," gives two entries.
        // An empty productloan table gives one empty entry, because "".split(",") returns [""].
        String[] tujuan_pinjaman = show_tujuan.split(",");
        ArrayAdapter<String> tujuan_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tujuan_pinjaman);

        //******** dropdownlist
        String[] penguasaan_lahan = new String[]{"Milik", "Sewa", "Maro", "Gadai"};
        String[] resiko_lahan = new String[]{"Rendah", "Sedang", "Tinggi"};
        String[] jenis_kelamin = new String[]{"Laki-Laki", "Perempuan"};
        String[] tingat_pendidikan = new String[]{"TK", "SD", "SMP", "SMA","Perguruan Tinggi"};
        String[] provinsi = new String[]{"Aceh","Banten","DI Jogjakarta","Jawa Barat","Jawa Tengah","Jawa Timur","Kalimantan Selatan","Kalimantan Tengah","Kalimantan Timur","Nusa Tenggara Barat","Nusa Tenggara Timur","Sulawesi Barat","Sulawesi Selatan","Sumatera Utara"};

        ArrayAdapter<String> penguasaan_lahan_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, penguasaan_lahan);
        ArrayAdapter<String> resiko_lahan_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, resiko_lahan);
        ArrayAdapter<String> jenis_kelamin_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, jenis_kelamin);
        ArrayAdapter<String> tingkat_pendidikan_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tingat_pendidikan);
        ArrayAdapter<String> provinsi_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, provinsi);

        ((AutoCompleteTextView) findViewById(R.id.namapinjaman_capres)).setAdapter(tujuan_adapter);
        ((AutoCompleteTextView) findViewById(R.id.jkanak)).setAdapter(jenis_kelamin_adapter);
        ((AutoCompleteTextView) findViewById(R.id.tingkatpendidikananak)).setAdapter(tingkat_pendidikan_adapter);
        ((AutoCompleteTextView) findViewById(R.id.penguasaanlahan)).setAdapter(penguasaan_lahan_adapter);
        ((AutoCompleteTextView) findViewById(R.id.resikolahan)).setAdapter(resiko_lahan_adapter);
        ((AutoCompleteTextView) findViewById(R.id.provinsi)).setAdapter(provinsi_adapter);

        // Called with the loan name already in the field, because the item-click listener set next
        // only reacts to a new pick from the list.
        isi_tujuan_capres(et_namapinjaman_capres.getText().toString());
        ((AutoCompleteTextView) findViewById(R.id.namapinjaman_capres)).setOnItemClickListener(new TujuanItemClickListener(this, 25));

        //******** dropdownlist
        String[] menunggak_select = new String[]{"Tidak Pernah", "Ya Pernah"};
        // One adapter is shared by both the menunggak and tanggungrenteng fields, so they offer
        // the same two choices.
        ArrayAdapter<String> menunggak_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menunggak_select);
        ((AutoCompleteTextView) findViewById(R.id.menunggak)).setAdapter(menunggak_adapter);
        ((AutoCompleteTextView) findViewById(R.id.tanggungrenteng)).setAdapter(menunggak_adapter);

        // Picking an entry puts the whole string into the field, including the number in
        // parentheses at its start.
        String[] dinding_select = new String[]{"(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)", "(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)", "(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)"};
        ArrayAdapter<String> dinding_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dinding_select);
        ((AutoCompleteTextView) findViewById(R.id.dinding)).setAdapter(dinding_adapter);

        String[] atap_select = new String[]{"(2) Beton/Genteng bagus/spandek", "(1) Genteng biasa/seng/asbes", "(0) Anyaman dedaunan/rumbia"};
        ArrayAdapter<String> atap_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, atap_select);
        ((AutoCompleteTextView) findViewById(R.id.atap)).setAdapter(atap_adapter);

        String[] lantai_select = new String[]{"(2) Marmer/keramik/kayu jati/ulin", "(1) Semen halus/semen kasar/bata/aci", "(0) Tanah/kayu biasa"};
        ArrayAdapter<String> lantai_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lantai_select);
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setAdapter(lantai_adapter);

        String[] kondisi_select = new String[]{"Naik", "Turun", "Sama"};
        ArrayAdapter<String> kondisi_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, kondisi_select);
        ((AutoCompleteTextView) findViewById(R.id.kondisiasetnonpro)).setAdapter(kondisi_adapter);

        et_totalasetnonpro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // setText below fires this same watcher again, so it is detached first to stop
                    // afterTextChanged from re-entering itself without end. Every path out,
                    // including the catch, must attach it again or the field stops being
                    // formatted.
                    et_totalasetnonpro.removeTextChangedListener(this);
                    String value = et_totalasetnonpro.getText().toString();
                    String dbinput_totalnonasset = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                    ContentValues ctbtn = new ContentValues();
                    ctbtn.put("totalasetnonpro", dbinput_totalnonasset);
                    // Runs on every change, before the leading-dot and leading-zero rewrites
                    // below, so what is stored is the text as typed with commas removed, e.g.
                    // "1,500" is stored as "1500". An empty field stores "". If no pengajuan row
                    // has this clientid, nothing is written.
                    database_mdismo.update("pengajuan", ctbtn, " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")) {

                        // Text starting with "." is replaced by "0." as a whole, so ".5" becomes
                        // "0." and the digit after the dot is dropped.
                        if (value.startsWith(".")) {
                            et_totalasetnonpro.setText("0.");
                        }
                        // A leading zero not followed by a dot clears the field, e.g. "05" becomes
                        // "". This runs after the dot rule, so the "0." set just above is kept.
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_totalasetnonpro.setText("");

                        }
                        // Read back from the field rather than from value, so it reflects the
                        // rewrites above and not the raw input.
                        String str = et_totalasetnonpro.getText().toString().replaceAll(",", "");

                        if (!value.equals("")) et_totalasetnonpro.setText(Tools.getDecimalFormattedString(str));
                        // setText does not keep the caret where the user was typing; putting it at
                        // the end lets digits keep going after the last one.
                        et_totalasetnonpro.setSelection(et_totalasetnonpro.getText().toString().length());

                    }
                    // Attached again only after all setText and setSelection calls are done, so
                    // none of them trigger this watcher.
                    et_totalasetnonpro.addTextChangedListener(this);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Attached again on failure as well, so one bad entry does not leave the field
                    // without formatting afterwards.
                    et_totalasetnonpro.addTextChangedListener(this);
                }
            }
        });

        //******** dropdownlist
        String[] adalembaga = new String[]{"Tidak Ada Pinjaman", "Ada Pinjaman"};
        ArrayAdapter<String> adalembaga_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, adalembaga);
        ((AutoCompleteTextView) findViewById(R.id.adalembaga)).setAdapter(adalembaga_adapter);
        ((AutoCompleteTextView) findViewById(R.id.adalembaga)).setOnItemClickListener(new TujuanItemClickListener(this, 26));

        // This field is only reformatted. Its value is not stored here and does not feed
        // hitung_pemasukan.
        et_pinjamanlembagalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_pinjamanlembagalain.removeTextChangedListener(this);
                    String value = et_pinjamanlembagalain.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_pinjamanlembagalain.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_pinjamanlembagalain.setText("");

                        }
                        String str = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(str));
                        et_pinjamanlembagalain.setSelection(et_pinjamanlembagalain.getText().toString().length());
                    }
                    et_pinjamanlembagalain.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_pinjamanlembagalain.addTextChangedListener(this);
                }
            }
        });

        // Each money field below follows the same watcher pattern as the asset field above. Once
        // the value is parsed, it updates its income or cost input and calls hitung_pemasukan so
        // the totals follow every edit.
        et_pendapatansuami.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatansuami.removeTextChangedListener(this);
                    String value = et_pendapatansuami.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_pendapatansuami.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_pendapatansuami.setText("");

                        }
                        String str = et_pendapatansuami.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pendapatansuami.setText(Tools.getDecimalFormattedString(str));
                        et_pendapatansuami.setSelection(et_pendapatansuami.getText().toString().length());
                        // Unlike the other income fields, this hands over the string taken before
                        // formatting, with commas removed, and not a parsed Integer.
                        set_pemasukan_suami(str);
                        hitung_pemasukan();
                    }

                    et_pendapatansuami.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_pendapatansuami.addTextChangedListener(this);
                }
            }
        });

        et_pendapatanistri.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatanistri.removeTextChangedListener(this);
                    String value = et_pendapatanistri.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_pendapatanistri.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_pendapatanistri.setText("");

                        }
                        String str = et_pendapatanistri.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pendapatanistri.setText(Tools.getDecimalFormattedString(str));
                        et_pendapatanistri.setSelection(et_pendapatanistri.getText().toString().length());

                        // Parsed from the text after formatting, with commas removed. Text with a
                        // dot ("1.5"), empty text or anything above 2,147,483,647 throws
                        // NumberFormatException. In that case set_pemasukan_istri and
                        // hitung_pemasukan are skipped, and the previously stored income stays in
                        // effect.
                        Integer p_istri = Integer.parseInt(String.valueOf(
                                et_pendapatanistri.getText())
                                .replace(",", ""));
                        set_pemasukan_istri(p_istri);
                        hitung_pemasukan();
                    }

                    et_pendapatanistri.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_pendapatanistri.addTextChangedListener(this);
                }
            }
        });

        et_pendapatanlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatanlain.removeTextChangedListener(this);
                    String value = et_pendapatanlain.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_pendapatanlain.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_pendapatanlain.setText("");

                        }
                        String str = et_pendapatanlain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pendapatanlain.setText(Tools.getDecimalFormattedString(str));
                        et_pendapatanlain.setSelection(et_pendapatanlain.getText().toString().length());

                        // Same parsing rule as the wife's income: only plain whole digits after
                        // comma removal reach set_pemasukan_lain. Any other text leaves the last
                        // value in place.
                        Integer p_lain = Integer.parseInt(String.valueOf(
                                et_pendapatanlain.getText())
                                .replace(",", ""));
                        set_pemasukan_lain(p_lain);
                        hitung_pemasukan();
                    }

                    et_pendapatanlain.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_pendapatanlain.addTextChangedListener(this);
                }
            }
        });

        et_biayarumahtangga.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_biayarumahtangga.removeTextChangedListener(this);
                    String value = et_biayarumahtangga.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_biayarumahtangga.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_biayarumahtangga.setText("");

                        }
                        String str = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_biayarumahtangga.setText(Tools.getDecimalFormattedString(str));
                        et_biayarumahtangga.setSelection(et_biayarumahtangga.getText().toString().length());

                        Integer biaya_rt = Integer.parseInt(String.valueOf(
                                et_biayarumahtangga.getText())
                                .replace(",", ""));
                        // The local biaya_rt declared just above shadows the field of the same
                        // name, so the qualified form is needed; a bare "biaya_rt = biaya_rt"
                        // would only assign the local to itself and leave the field null.
                        agt_detil.this.biaya_rt = biaya_rt;
                        hitung_pemasukan();
                    }

                    et_biayarumahtangga.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_biayarumahtangga.addTextChangedListener(this);
                }
            }
        });

        et_biayapendidikan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_biayapendidikan.removeTextChangedListener(this);
                    String value = et_biayapendidikan.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_biayapendidikan.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_biayapendidikan.setText("");

                        }
                        String str = et_biayapendidikan.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_biayapendidikan.setText(Tools.getDecimalFormattedString(str));
                        et_biayapendidikan.setSelection(et_biayapendidikan.getText().toString().length());

                        Integer biaya_ps = Integer.parseInt(String.valueOf(
                                et_biayapendidikan.getText())
                                .replace(",", ""));
                        // No local biaya_pendidikan is declared in this watcher, so this
                        // assignment sets the field directly.
                        biaya_pendidikan = biaya_ps;
                        hitung_pemasukan();
                    }

                    et_biayapendidikan.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_biayapendidikan.addTextChangedListener(this);
                }
            }
        });

        et_biayalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_biayalain.removeTextChangedListener(this);
                    String value = et_biayalain.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_biayalain.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_biayalain.setText("");

                        }
                        String str = et_biayalain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_biayalain.setText(Tools.getDecimalFormattedString(str));
                        et_biayalain.setSelection(et_biayalain.getText().toString().length());
                        Integer biaya_lain = Integer.parseInt(String.valueOf(
                                et_biayalain.getText())
                                .replace(",", ""));
                        // The local biaya_lain shadows the field, so the field has to be named
                        // through agt_detil.this.
                        agt_detil.this.biaya_lain = biaya_lain;
                        hitung_pemasukan();
                    }

                    et_biayalain.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_biayalain.addTextChangedListener(this);
                }
            }
        });


        et_angsurankomida.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_angsurankomida.removeTextChangedListener(this);
                    String value = et_angsurankomida.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_angsurankomida.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_angsurankomida.setText("");

                        }
                        String str = et_angsurankomida.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_angsurankomida.setText(Tools.getDecimalFormattedString(str));
                        et_angsurankomida.setSelection(et_angsurankomida.getText().toString().length());
                        // Whole numbers only. A failed parse leaves biaya_angsuran_ixvonex at its
                        // last value, or null if it was never set, and hitung_pemasukan is not
                        // called.
                        Integer biaya_pk = Integer.parseInt(String.valueOf(
                                et_angsurankomida.getText())
                                .replace(",", ""));
                        biaya_angsuran_ixvonex = biaya_pk;
                        hitung_pemasukan();
                    }

                    et_angsurankomida.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_angsurankomida.addTextChangedListener(this);
                }
            }
        });

        et_angsuranlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_angsuranlain.removeTextChangedListener(this);
                    String value = et_angsuranlain.getText().toString();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_angsuranlain.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_angsuranlain.setText("");

                        }
                        String str = et_angsuranlain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_angsuranlain.setText(Tools.getDecimalFormattedString(str));
                        et_angsuranlain.setSelection(et_angsuranlain.getText().toString().length());
                        // Same rule as the installment field above: on a parse failure
                        // biaya_angsuran_lain keeps its previous value.
                        Integer biaya_pl = Integer.parseInt(String.valueOf(
                                et_angsuranlain.getText())
                                .replace(",", ""));
                        biaya_angsuran_lain = biaya_pl;
                        hitung_pemasukan();
                    }

                    et_angsuranlain.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_angsuranlain.addTextChangedListener(this);
                }
            }
        });
    }

    /**
     * Returns null when the stream cannot be read. The same happens if BitmapFactory cannot decode
     * the data.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            InputStream stream = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * US grouping uses commas, e.g. 1500000 becomes "1,500,000".
     */
    private String getFormatedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    /**
     * Counts Sundays from date1 to date2 with both ends included, for yyyy-MM-dd strings. Any 14
     * consecutive days hold exactly 2 Sundays. If date2 is before date1 the loop never runs and
     * the result is 0. On a parse error it returns 0.
     */
    public static int jml_minggu(String date1, String date2) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        int hasil = 0;

        try {
            Date startDate = dateFormat.parse(date1);
            Date endDate = dateFormat.parse(date2);

            // Create a calendar object and set the start date
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);

            // Iterate over the range of dates and check for Sundays
            while (!calendar.getTime().after(endDate)) {
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                if (dayOfWeek == Calendar.SUNDAY) {
                    hasil = hasil + 1;
                }
                // Move to the next day
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return hasil;
    }

    // Age in whole years from an ISO date (yyyy-MM-dd); 0 below Android O
    public static int hitungUmur(String tanggalLahir) {
        // LocalDate.parse throws on input that is not an ISO date. getYears counts completed years
        // only.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? Period.between(LocalDate.parse(tanggalLahir), LocalDate.now()).getYears()
                : 0;
    }

    private void handleLocation(Location location) {

        // Fixes from a mock provider are never stored. The activity is closed through the dialog
        // instead.
        if (!location.isFromMockProvider()) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // Convert to strings
            String latitudeText = String.valueOf(latitude);
            String longitudeText = String.valueOf(longitude);

            // store the value
            latitude_ = latitudeText;
            longitude_ = longitudeText;

            // Updates stop after the first accepted fix, so latitude_ and longitude_ hold a single
            // reading.
            if (mFusedLocation != null && mLocationCallback != null) {
                mFusedLocation.removeLocationUpdates(mLocationCallback);
            }

        } else {


            String judul = "Hmmm";
            String konten = "Sepertinya anda memakai fakegps";

            CustomDialog_finish new_dialo = new CustomDialog_finish(this, judul, konten, () -> {
                agt_detil.this.finish();
            });


            new_dialo.show();
        }
    }

    private void initializeLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null && locationResult.getLastLocation() != null) {
                    Location location = locationResult.getLastLocation();
                    handleLocation(location);
                }
            }
        };
    }

    // Contact dialog for a member: WhatsApp chat or phone dialer
    private void hub_agt(String nama, String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Kontak Ibu " + nama);
        builder.setMessage(phone);
        builder.setNeutralButton("Oke", (di, which) -> {
        });
        builder.setPositiveButton("Whatsapp", (di, which) -> {
            // The phone is expected without the country code, since +62 is always prepended.
            String url = "https://api.whatsapp.com/send?phone=" + "+62" + phone;
            try {
                // Throws NameNotFoundException when WhatsApp is not installed. That case is shown
                // to the user below.
                getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException | SecurityException e) {
                dialog = new CustomDialog(this, "Maaf",
                        "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                dialog.show();
                e.printStackTrace();
            }
        });
        builder.setNegativeButton("Telepon", (di, which) -> {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // An absent SIM is reported before trying the dialer.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                dialog = new CustomDialog(this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                dialog.show();
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                dialog = new CustomDialog(this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                dialog.show();
            }
        });
        builder.show();
    }

    // Fills the loan purpose list for a product and restores the saved purpose
    private void isi_tujuan_capres(String productName) {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = database_mdismo.rawQuery("SELECT a.nama FROM loanpurpose a INNER JOIN productloan b ON a.productid = b.productid WHERE b.productname = ? ORDER BY a.nama",
                new String[]{productName});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();

        AutoCompleteTextView tujuanView = findViewById(R.id.tujuan_capres);
        tujuanView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list));

        // The code is reset first, so a product with no saved purpose leaves both the code and the
        // field empty.
        String namaTujuan = "";
        kode_tujuan_capres = "";
        siapkan_tabel_tujuan_capres();
        // The saved purpose is keyed by the current submission id and the product name. Switching
        // product therefore restores that product's own choice.
        Cursor saved = database_mdismo.rawQuery("SELECT kode, nama FROM capres_tujuan WHERE id = ? AND productname = ?",
                new String[]{preferences.getString("kode_pengajuan", ""), productName});
        if (saved.moveToFirst()) {
            kode_tujuan_capres = saved.getString(0);
            namaTujuan = saved.getString(1);
        }
        saved.close();

        // Passing false sets the text without opening the filter dropdown.
        tujuanView.setText(namaTujuan, false);
        // Runs after kode_tujuan_capres is settled so the button state reflects the restored code.
        cek_tombol_bctap();
    }

    void onEditProductSelected(AdapterView parent, View view, int position, long id) {
        String product = (String) parent.getItemAtPosition(position);
        isi_tujuan_capres(product);
        // Whichever form is not shown is hidden below, so at most one of form_anak and form_tani
        // is visible.
        int hiddenForm;
        if (product.equals("Pinjaman Dt. Pendidikan")) {
            findViewById(R.id.form_anak).setVisibility(View.VISIBLE);
            hiddenForm = R.id.form_tani;
        } else if (product.equals("Pinjaman Pertanian")) {
            findViewById(R.id.form_tani).setVisibility(View.VISIBLE);
            hiddenForm = R.id.form_anak;
        } else {
            findViewById(R.id.form_anak).setVisibility(View.GONE);
            hiddenForm = R.id.form_tani;
        }
        findViewById(hiddenForm).setVisibility(View.GONE);
    }

    // Other-institution loan fields are cleared and locked when there is no such loan
    void onEditOtherLoanSelected(AdapterView parent, View view, int position, long id) {
        boolean enabled = true;
        // Clearing happens before disabling so stale amounts are not kept in locked fields.
        if (((String) parent.getItemAtPosition(position)).equals("Tidak Ada Pinjaman")) {
            et_namalembaga.setText("");
            et_pinjamanlembagalain.setText("");
            et_proyeksilunaslembagalain.setText("");
            et_angsuranlain.setText("");
            enabled = false;
        }
        et_namalembaga.setEnabled(enabled);
        et_pinjamanlembagalain.setEnabled(enabled);
        et_proyeksilunaslembagalain.setEnabled(enabled);
        et_angsuranlain.setEnabled(enabled);
    }

    private void onLoadProductSelected(ArrayAdapter genderAdapter, ArrayAdapter educationAdapter,
            ArrayAdapter landOwnershipAdapter, ArrayAdapter landRiskAdapter,
            AdapterView parent, View view, int position, long id) {
        String product = (String) parent.getItemAtPosition(position);
        isi_tujuan_capres(product);
        if (product.equals("Pinjaman Dt. Pendidikan")) {
            findViewById(R.id.form_anak).setVisibility(View.VISIBLE);
            findViewById(R.id.form_tani).setVisibility(View.GONE);
            ((AutoCompleteTextView) findViewById(R.id.jkanak)).setAdapter(genderAdapter);
            ((AutoCompleteTextView) findViewById(R.id.tingkatpendidikananak)).setAdapter(educationAdapter);
        } else if (product.equals("Pinjaman Pertanian")) {
            findViewById(R.id.form_tani).setVisibility(View.VISIBLE);
            findViewById(R.id.form_anak).setVisibility(View.GONE);
            ((AutoCompleteTextView) findViewById(R.id.penguasaanlahan)).setAdapter(landOwnershipAdapter);
            ((AutoCompleteTextView) findViewById(R.id.resikolahan)).setAdapter(landRiskAdapter);
        } else {
            findViewById(R.id.form_anak).setVisibility(View.GONE);
            findViewById(R.id.form_tani).setVisibility(View.GONE);
        }
    }

    // Bank transfer shows the bank form and loads active banks (name -> code)
    void onPaymentMethodSelected(AdapterView parent, View view, int position, long id) {
        if (((String) parent.getItemAtPosition(position)).equals("TRANSFER BANK")) {
            findViewById(R.id.formbank).setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            ArrayList<String> list = new ArrayList<>();
            // Only banks with sts = 1 are listed.
            Cursor cursor = database_mdismo.rawQuery("SELECT BankCode, BankName from bank_list where sts = 1", null);
            while (cursor.moveToNext()) {
                String bankCode = cursor.getString(0);
                String bankName = cursor.getString(1);
                // mapBank must already exist. Banks with the same name overwrite each other,
                // keeping the last code read.
                mapBank.put(bankName, bankCode);
                list.add(bankName);
            }
            cursor.close();
            String.valueOf(buffer).split(",");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
            ((AutoCompleteTextView) findViewById(R.id.banklist)).setAdapter(adapter);
        } else {
            findViewById(R.id.formbank).setVisibility(View.GONE);
        }
    }

    private void onOcrTextClicked(EditText target, String clickedText) {
        target.setText(bersihkanDanKonversi(clickedText));
    }

    private void onOcrSuccess(OverlayView overlayView, EditText target, Text visionText) {
        overlayView.setTextBlocks(visionText.getTextBlocks());
        // The tapped OCR text replaces the field contents after cleaning and conversion.
        overlayView.setOnTextClickListener(clickedText -> onOcrTextClicked(target, clickedText));
    }

    static void onOcrFailure(Exception e) {
        Log.e("OCR", "Gagal: " + e.getMessage());
    }

    /**
     * Scale is view size over bitmap size per axis. A 1080-wide view showing a 2160-wide bitmap
     * gives 0.5. The view must be laid out, or its width and height are 0.
     */
    static void scaleOverlay(ImageView imageView, Bitmap bitmap, OverlayView overlayView) {
        overlayView.setScale((float) imageView.getWidth() / bitmap.getWidth(),
                (float) imageView.getHeight() / bitmap.getHeight());
    }

    void onToggleButtonClicked(ImageButton button, View section, View clicked) {
        toggleSection(button, section);
    }

    private void onToggleHeaderClicked(View section, View clicked) {
        toggleSection(clicked, section);
    }

    void onSecondToggleButtonClicked(ImageButton button, View section, View clicked) {
        toggleSection(button, section);
    }

    // A tap on the right-hand drawable of the field starts the OCR camera
    private boolean onOcrFieldTouched(EditText field, FrameLayout ocrLayout, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of getCompoundDrawables() is the right-hand drawable. The field must have
            // one, or this dereferences null. A touch counts as a hit only from the drawable's
            // left edge onward.
            int drawableStart = field.getRight() - field.getCompoundDrawables()[2].getBounds().width();
            if (event.getRawX() >= drawableStart) {
                ocrLayout.setVisibility(View.VISIBLE);
                openCameraForOCR();
                // Returning true consumes the touch so the field does not also handle it.
                return true;
            }
        }
        return false;
    }

    /**
     * The purpose code is looked up by name within the product currently in
     * et_namapinjaman_capres. LIMIT 1 takes the first row if names repeat. The code stays empty
     * when nothing matches.
     */
    void onPurposeSelected(AdapterView parent, View view, int position, long id) {
        String purpose = (String) parent.getItemAtPosition(position);
        kode_tujuan_capres = "";
        Cursor cursor = database_mdismo.rawQuery("SELECT a.kode FROM loanpurpose a INNER JOIN productloan b ON a.productid = b.productid WHERE a.nama = ? AND b.productname = ? LIMIT 1",
                new String[]{purpose, et_namapinjaman_capres.getText().toString()});
        if (cursor.moveToFirst()) {
            kode_tujuan_capres = cursor.getString(0);
        }
        cursor.close();
        // Re-evaluated because the purpose code just changed.
        cek_tombol_bctap();
    }

    // The delete is only confirmed when the calculation answer matches
    void onDeleteConfirmed(EditText answer, Integer expected, DialogInterface di, int which) {
        if (answer.getText().toString().equals(String.valueOf(expected))) {
            new CustomDialog_new(this, "Masih Yakin?", "Jika klik oke maka data akan terhapus", () -> {
                if (database_mdismo == null || !database_mdismo.isOpen()) database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
                String kode = preferences.getString("kode_pengajuan", "");
                // The same id is removed from all six tables.
                Object[] args = new Object[]{kode};
                database_mdismo.execSQL("delete from pengajuan where id = ?", args);
                database_mdismo.execSQL("delete from ppi where id = ?", args);
                database_mdismo.execSQL("delete from foto_ppi where id = ?", args);
                database_mdismo.execSQL("delete from foto_pen where id = ?", args);
                database_mdismo.execSQL("delete from lokasi_pen where id = ?", args);
                database_mdismo.execSQL("delete from lokasi_ppi where id = ?", args);
                // Restarting with the same intent reloads the screen without the deleted
                // submission.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }).show();
        } else {
            new CustomDialog_new(this, "Mohon Maaf", "Jawaban anda salah, silahkan coba kembali dengan kalkulator",
                    () -> {
                    }).show();
        }
    }

    private static void onDeleteCancelled(DialogInterface di, int which) {
        di.cancel();
    }

    /**
     * choice is a one-element array so the dialog callbacks can share the selection.
     */
    void onPhotoSourceChosen(String[] choice, CharSequence[] options, DialogInterface di, int which) {
        choice[0] = (String) options[which];
        // The positive button is enabled only after a source is chosen, so choice[0] is set when
        // the confirm handler runs.
        buttonPositiveInvolvement.setEnabled(true);
    }

    void onPhotoSourceConfirmed(String[] choice, String jumlah, DialogInterface di, int which) {
        if (choice[0].equals("Ambil Foto")) {
            Intent intent = new Intent(this, ambil_foto_transfer.class);
            intent.putExtra("noagt", id_anggota);
            intent.putExtra("jumlah", jumlah);
            intent.putExtra("loanno", "");
            intent.putExtra("nama_anggota", nama_anggota);
            // Request code 254 identifies this result when it returns.
            startActivityForResult(intent, 254);
        } else {
            openImagePicker();
        }
    }


    /**
     * Fills et_nohp, et_namasuami and et_nokk from the arguments, builds the dropdown adapters and
     * attaches a save-on-change watcher to each free-text field. Calling it a second time adds a
     * second watcher to every field, so each edit would then be written and formatted twice.
     */
    private void load_capres(String nohp, String namasuami, String nokk) {
        StringBuffer stringBuffer = new StringBuffer();
        // Only productname (column 1) is read from each row. productid is selected but not used.
        Cursor cursor2 = database_mdismo.rawQuery("SELECT  productid , productname from productloan ", null);
        while (cursor2.moveToNext()) {
            // Names are joined with commas and split again below, so a product name that contains
            // a comma shows up as two separate entries.
            stringBuffer.append(cursor2.getString(1)+",");
        }
        cursor2.close();

        String product = String.valueOf(stringBuffer);
        // split drops the trailing empty piece, so "A,B," gives ["A", "B"]. With no products the
        // string is "" and the list holds a single empty entry.
        String [] productSet = product.split(",");
        // The statuskp, pinjaman, gender and pendidikan adapters are not attached to any view
        // here. They are handed to onLoadProductSelected when a loan product is picked.
        String [] statuskp = { "Milik", "Sewa", "Maro","Gadai"};
        String [] pinjaman = { "Rendah", "Sedang", "Tinggi"};
        String [] gender = { "Laki-Laki", "Perempuan"};

        String [] pendidikan = { "TK", "SD", "SMP","SMA","Perguruan Tinggi"};
        ArrayAdapter adapter_product= new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, productSet);

        ArrayAdapter adapterstatuskp= new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, statuskp);
        ArrayAdapter adapterpinjaman= new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, pinjaman);
        ArrayAdapter adaptergender= new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, gender);
        ArrayAdapter adapterpendidikan= new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, pendidikan);

        et_nohp.setText(nohp);
        et_namasuami.setText(namasuami);
        et_nokk.setText(nokk);

        ((AutoCompleteTextView) findViewById(R.id.namapinjaman_capres)).setAdapter(adapter_product);
        ((AutoCompleteTextView) findViewById(R.id.namapinjaman_capres)).setOnItemClickListener((parent, view, position, id1) -> onLoadProductSelected(adaptergender,adapterpendidikan, adapterstatuskp, adapterpinjaman,parent, view, position, id1));

        et_kehadiran.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher is detached while it works and re-attached afterwards. Fields
                    // below that call setText rely on this, because otherwise setText would fire
                    // afterTextChanged again and recurse.
                    et_kehadiran.removeTextChangedListener(this);
                    String string = et_kehadiran .getText().toString();
                    ContentValues contentValues=new ContentValues();
                    contentValues.put("kehadiran", string);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});
                    et_kehadiran.addTextChangedListener(this);
                } catch (Exception e) {
                    // The watcher is re-attached in the catch as well. Without this, one failed
                    // update would leave the field detached and later edits would no longer be
                    // saved.
                    e.printStackTrace();
                    et_kehadiran.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        // This adapter is shared by two dropdowns. Each dropdown gets its own integer, 3 through
        // 9, in its TujuanItemClickListener, so keep these integers distinct when adding or
        // reordering fields.
        String [] wat = { "Tidak Pernah", "Ya Pernah"};
        ArrayAdapter adapterwat= new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, wat);
        ((AutoCompleteTextView) findViewById(R.id.menunggak)).setAdapter(adapterwat);
        ((AutoCompleteTextView) findViewById(R.id.menunggak)).setOnItemClickListener(new TujuanItemClickListener(this, 3));

        ((AutoCompleteTextView) findViewById(R.id.tanggungrenteng)).setAdapter(adapterwat);
        ((AutoCompleteTextView) findViewById(R.id.tanggungrenteng)).setOnItemClickListener(new TujuanItemClickListener(this, 4));

        String [] jenisdinding = { "(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)", "(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)", "(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)"};
        ArrayAdapter adapterdinding = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jenisdinding);
        ((AutoCompleteTextView) findViewById(R.id.dinding)).setAdapter(adapterdinding);
        ((AutoCompleteTextView) findViewById(R.id.dinding)).setOnItemClickListener(new TujuanItemClickListener(this, 5));

        String [] jenisatap = { "(2) Beton/Genteng bagus/spandek", "(1) Genteng biasa/seng/asbes", "(0) Anyaman dedaunan/rumbia"};
        ArrayAdapter adapterjenisatap = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jenisatap);
        ((AutoCompleteTextView) findViewById(R.id.atap)).setAdapter(adapterjenisatap);
        ((AutoCompleteTextView) findViewById(R.id.atap)).setOnItemClickListener(new TujuanItemClickListener(this, 6));

        String [] jenislantai = { "(2) Marmer/keramik/kayu jati/ulin", "(1) Semen halus/semen kasar/bata/aci", "(0) Tanah/kayu biasa"};
        ArrayAdapter adapterjenislantai = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jenislantai);
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setAdapter(adapterjenislantai);
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setOnItemClickListener(new TujuanItemClickListener(this, 7));

        String [] kondisi = { "Naik", "Turun", "Sama"};
        ArrayAdapter adapterkondisi = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, kondisi);
        ((AutoCompleteTextView) findViewById(R.id.kondisiasetnonpro)).setAdapter(adapterkondisi);
        ((AutoCompleteTextView) findViewById(R.id.kondisiasetnonpro)).setOnItemClickListener(new TujuanItemClickListener(this, 8));

        et_totalasetnonpro.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // Detaching here matters because the code below calls setText on this same
                    // field, which would otherwise re-enter this method.
                    et_totalasetnonpro.removeTextChangedListener(this);

                    String input = et_totalasetnonpro.getText().toString();
                    String notuangdb = et_totalasetnonpro.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("totalasetnonpro", notuangdb);
                    // The row is written before the text is normalised. The column therefore gets
                    // the text as typed with commas removed, so "1,250,000" is stored as
                    // "1250000". An empty field stores "".
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(input != null && !input.equals("")){
                        // A leading "." is turned into "0." before formatting.
                        if (input.startsWith(".")) {
                            et_totalasetnonpro.setText("0.");
                        }
                        // A leading zero that is not followed by "." clears the field, so "05"
                        // becomes "". The database already holds "05" from the write above.
                        if (input.startsWith("0") && !input.startsWith("0.")) {
                            et_totalasetnonpro.setText("");
                        }

                        // The text is read back from the field because the two checks above may
                        // have replaced it. Commas are stripped again before the text is passed to
                        // the formatter.
                        String str = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                        if (!input.equals("")) {
                            et_totalasetnonpro.setText(Tools.getDecimalFormattedString(str));
                        }
                        // Reformatting changes the text length, so the caret is moved to the end
                        // to keep new digits appending.
                        et_totalasetnonpro.setSelection(et_totalasetnonpro.getText().toString().length());
                    }

                    et_totalasetnonpro.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_totalasetnonpro.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        String [] adalembaga = { "Tidak Ada Pinjaman", "Ada Pinjaman"};
        ArrayAdapter adapteradalembaga = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, adalembaga);
        ((AutoCompleteTextView) findViewById(R.id.adalembaga)).setAdapter(adapteradalembaga);
        ((AutoCompleteTextView) findViewById(R.id.adalembaga)).setOnItemClickListener(new TujuanItemClickListener(this, 9));

        et_namalembaga.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_namalembaga.removeTextChangedListener(this);
                    String string = et_namalembaga .getText().toString();
                    ContentValues contentValues=new ContentValues();
                    contentValues.put("namalembaga", string);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    et_namalembaga.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_namalembaga.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_pinjamanlembagalain.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_pinjamanlembagalain.removeTextChangedListener(this);
                    // Here the commas are removed before the checks. This gives the same result,
                    // since a comma never starts the text, so the "." and "0" tests behave as in
                    // the other money fields.
                    String input = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                    ContentValues contentValues=new ContentValues();
                    contentValues.put("pinjamanlembagalain", input);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(input != null && !input.equals("")){
                        if (input.startsWith(".")) {
                            et_pinjamanlembagalain.setText("0.");
                        }
                        if (input.startsWith("0") && !input.startsWith("0.")) {
                            et_pinjamanlembagalain.setText("");
                        }

                        String str = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                        if (!input.equals("")) {
                            et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_pinjamanlembagalain.setSelection(et_pinjamanlembagalain.getText().toString().length());
                    }

                    et_pinjamanlembagalain.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_pinjamanlembagalain.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_proyeksilunaslembagalain.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_proyeksilunaslembagalain.removeTextChangedListener(this);
                    String string = et_proyeksilunaslembagalain .getText().toString();
                    ContentValues contentValues=new ContentValues();
                    contentValues.put("proyeksilunaslembagalain", string);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    et_proyeksilunaslembagalain.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_proyeksilunaslembagalain.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_catatan.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_catatan.removeTextChangedListener(this);
                    String string = et_catatan .getText().toString();
                    ContentValues contentValues=new ContentValues();
                    contentValues.put("catatan", string);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    et_catatan.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_catatan.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_pendapatansuami.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatansuami.removeTextChangedListener(this);

                    // From here on the money watchers follow the same order: save with commas
                    // removed, normalise the leading "." or "0", reformat, move the caret to the
                    // end, then update the in-memory value.
                    String invalid = et_pendapatansuami.getText().toString();
                    String integer = et_pendapatansuami.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("pendapatansuami", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_pendapatansuami.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_pendapatansuami.setText("");
                        }

                        String str = et_pendapatansuami.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_pendapatansuami.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_pendapatansuami.setSelection(et_pendapatansuami.getText().toString().length());
                        // This income watcher passes the comma-free string rather than a parsed
                        // Integer. It does not call hitung_pemasukan itself.
                        set_pemasukan_suami(str);
                    }

                    et_pendapatansuami.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_pendapatansuami.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_pendapatanistri.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatanistri.removeTextChangedListener(this);

                    String invalid = et_pendapatanistri.getText().toString();
                    String integer = et_pendapatanistri.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("pendapatanistri", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_pendapatanistri.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_pendapatanistri.setText("");
                        }

                        String str = et_pendapatanistri.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_pendapatanistri.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_pendapatanistri.setSelection(et_pendapatanistri.getText().toString().length());

                        // parseInt accepts only whole numbers within int range. A value containing
                        // ".", such as "0.5", or one above 2,147,483,647 throws here. The catch
                        // then swallows the error, so neither set_pemasukan_istri nor
                        // hitung_pemasukan runs for that edit.
                        Integer valueistri = Integer.parseInt(String.valueOf(et_pendapatanistri.getText()).replace(",",""));
                        set_pemasukan_istri(valueistri);
                        // Totals are recalculated only when the field is non-empty and parsed.
                        // Clearing the field leaves the last income value in effect.
                        hitung_pemasukan();
                    }

                    et_pendapatanistri.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_pendapatanistri.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_pendapatanlain.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_pendapatanlain.removeTextChangedListener(this);

                    String invalid = et_pendapatanlain.getText().toString();
                    String integer = et_pendapatanlain.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("pendapatanlain", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_pendapatanlain.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_pendapatanlain.setText("");
                        }

                        String str = et_pendapatanlain.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_pendapatanlain.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_pendapatanlain.setSelection(et_pendapatanlain.getText().toString().length());

                        // Same parsing limits as the other income field. A decimal or out-of-range
                        // amount skips set_pemasukan_lain and the recalculation.
                        Integer valuelain = Integer.parseInt(String.valueOf(et_pendapatanlain.getText()).replace(",",""));
                        set_pemasukan_lain(valuelain);
                        hitung_pemasukan();
                    }

                    et_pendapatanlain.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_pendapatanlain.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_biayarumahtangga.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_biayarumahtangga.removeTextChangedListener(this);

                    String invalid = et_biayarumahtangga.getText().toString();
                    String integer = et_biayarumahtangga.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("biayarumahtangga", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_biayarumahtangga.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_biayarumahtangga.setText("");
                        }

                        String str = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_biayarumahtangga.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_biayarumahtangga.setSelection(et_biayarumahtangga.getText().toString().length());

                        Integer valuert = Integer.parseInt(String.valueOf(et_biayarumahtangga.getText()).replace(",",""));
                        // When the field is emptied this block is skipped. biaya_rt then keeps its
                        // previous value and the totals are not recalculated, even though the
                        // column was set to "".
                        biaya_rt = valuert;
                        hitung_pemasukan();
                    }

                    et_biayarumahtangga.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_biayarumahtangga.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_biayapendidikan.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_biayapendidikan.removeTextChangedListener(this);

                    String invalid = et_biayapendidikan.getText().toString();
                    String integer = et_biayapendidikan.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("biayapendidikan", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_biayapendidikan.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_biayapendidikan.setText("");
                        }

                        String str = et_biayapendidikan.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_biayapendidikan.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_biayapendidikan.setSelection(et_biayapendidikan.getText().toString().length());

                        // A decimal or out-of-range amount throws before this assignment, so
                        // biaya_pendidikan keeps its previous value.
                        Integer valuedu = Integer.parseInt(String.valueOf(et_biayapendidikan.getText()).replace(",",""));
                        biaya_pendidikan = valuedu;
                        hitung_pemasukan();
                    }

                    et_biayapendidikan.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_biayapendidikan.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_biayalain.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_biayalain.removeTextChangedListener(this);

                    String invalid = et_biayalain.getText().toString();
                    String integer = et_biayalain.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("biayalain", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_biayalain.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_biayalain.setText("");
                        }

                        String str = et_biayalain.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_biayalain.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_biayalain.setSelection(et_biayalain.getText().toString().length());

                        // biaya_lain changes only after a successful whole-number parse. Clearing
                        // the field or typing a decimal leaves the old amount in the totals.
                        Integer valuett = Integer.parseInt(String.valueOf(et_biayalain.getText()).replace(",",""));
                        biaya_lain = valuett;
                        hitung_pemasukan();
                    }

                    et_biayalain.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_biayalain.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_angsurankomida.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_angsurankomida.removeTextChangedListener(this);

                    String invalid = et_angsurankomida.getText().toString();
                    String integer = et_angsurankomida.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("angsurankomida", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_angsurankomida.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_angsurankomida.setText("");
                        }

                        String str = et_angsurankomida.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_angsurankomida.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_angsurankomida.setSelection(et_angsurankomida.getText().toString().length());

                        // The same rule applies here: biaya_angsuran_ixvonex updates only when the
                        // formatted text parses as an int.
                        Integer valuekomida = Integer.parseInt(String.valueOf(et_angsurankomida.getText()).replace(",",""));
                        biaya_angsuran_ixvonex = valuekomida;
                        hitung_pemasukan();
                    }

                    et_angsurankomida.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_angsurankomida.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });

        et_angsuranlain.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    et_angsuranlain.removeTextChangedListener(this);

                    String invalid = et_angsuranlain.getText().toString();
                    String integer = et_angsuranlain.getText().toString().replaceAll(",","");

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("angsuranlain", integer);
                    database_mdismo.update("pengajuan",contentValues," clientid = ?   ",new String[]{String.valueOf(clientid)});

                    if(invalid != null && !invalid.equals("")){
                        if (invalid.startsWith(".")) {
                            et_angsuranlain.setText("0.");
                        }
                        if (invalid.startsWith("0") && !invalid.startsWith("0.")) {
                            et_angsuranlain.setText("");
                        }

                        String str = et_angsuranlain.getText().toString().replaceAll(",", "");
                        if (!invalid.equals("")) {
                            et_angsuranlain.setText(Tools.getDecimalFormattedString(str));
                        }
                        et_angsuranlain.setSelection(et_angsuranlain.getText().toString().length());

                        // Last of the cost fields. biaya_angsuran_lain keeps its old value on
                        // empty, decimal or out-of-range input.
                        Integer valuelain = Integer.parseInt(String.valueOf(et_angsuranlain.getText()).replace(",",""));
                        biaya_angsuran_lain = valuelain;
                        hitung_pemasukan();
                    }

                    et_angsuranlain.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    et_angsuranlain.addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
        });
    }

    /**
     * Rotates the arrow 180 degrees over 200 ms. It returns true only when the rotation was
     * exactly 0, so a tap during a running animation counts as closing.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    /**
     * Whether the section opens follows the arrow's rotation, so arrow and section stay in step
     * only while both are toggled through here. Loans are reloaded on every open, before the
     * expand starts.
     */
    private void toggleSection(View bt, final View lyt) {
        boolean show = toggleArrow(bt);
        if (show) {
            load_pinjaman();
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }

    /**
     * Only the logob view is handled; clicks from other ids do nothing.
     */
    public void clickAction(View v) {
        switch (v.getId()){
            case R.id.logob:
                tanya_hapus_capres(clientid, clientname);
                break;
        }


    }

    /**
     * Shows only the transfer form, its button and the transfer photo; the capres, pengajuan and
     * monitoring forms are hidden.
     */
    private void load_transfer() {
        ((ImageButton)findViewById(R.id.tomformtrans)).setVisibility(View.VISIBLE);
        ((ImageButton)findViewById(R.id.tomformcap)).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.tomformpeng)).setVisibility(View.GONE);

        lyt_form_transfer.setVisibility(View.VISIBLE);
        lyt_form_capres.setVisibility(View.GONE);
        lyt_form_pengajuan.setVisibility(View.GONE);

        ((ImageButton)findViewById(R.id.tomformmon)).setVisibility(View.GONE);
        lyt_form_monitoring.setVisibility(View.GONE);

        findViewById(R.id.fototransfer).setVisibility(View.VISIBLE);



        ((TextView)findViewById(R.id.jumlahtransfer)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher removes itself before rewriting the text, because each setText
                    // would otherwise call afterTextChanged again and recurse. It is added back at
                    // the end and also in the catch, so one failure does not leave the field
                    // unformatted from then on.
                    et_jumlahtransfer.removeTextChangedListener(this);

                    String savedString = et_jumlahtransfer.getText().toString();

                    if (savedString != null && !savedString.equals("")) {
                        // A leading dot replaces the whole text with "0.", so a typed "." shows as
                        // "0.".
                        if (savedString.startsWith(".")){
                            et_jumlahtransfer.setText("0.");
                        }
                        // A leading zero not followed by a dot clears the field, so "05" becomes
                        // "".
                        if (savedString.startsWith("0") && !savedString.startsWith("0.")){
                            et_jumlahtransfer.setText("");
                        }

                        // Commas are stripped so that group separators inserted earlier are not
                        // read as input when the number is reformatted.
                        String str = et_jumlahtransfer.getText().toString().replaceAll(",", "");
                        if (!savedString.equals("")){
                            str = Tools.getDecimalFormattedString(str);
                            et_jumlahtransfer.setText(str);
                        }
                        // setText moves the cursor to the start, so it is put back at the end for
                        // the user to keep typing.
                        et_jumlahtransfer.setSelection(et_jumlahtransfer.getText().toString().length());
                    }
                    et_jumlahtransfer.addTextChangedListener(this);
                }
                catch(Exception ex){
                    ex.printStackTrace();
                    et_jumlahtransfer.addTextChangedListener(this);
                }
            }

        });
    }

    private void load_ppi_2(){
        // The ppi screen receives the client's name, client id and pengajuan id.
        Intent intent = new Intent(this, ppi.class);
        intent.putExtra("namaagt", clientname);
        intent.putExtra("clientid", clientid);
        intent.putExtra("id_pengajuan", id_pengajuan);
        startActivity(intent);
    }

    /**
     * Makes the capres form read-only; fields not listed here stay editable.
     */
    private void lock_capres(){

        et_namapinjaman_capres.setEnabled(false);
        findViewById(R.id.tujuan_capres).setEnabled(false);
        et_namaanak.setEnabled(false);
        et_jkanak.setEnabled(false);
        et_usiaanak.setEnabled(false);
        et_tingkatpendidikananak.setEnabled(false);
        et_namasekolahanak.setEnabled(false);
        et_lokasisekolahanak.setEnabled(false);
        et_lokasilahan.setEnabled(false);
        et_luaslahan.setEnabled(false);
        et_penguasaanlahan.setEnabled(false);
        et_jenistanamanutama.setEnabled(false);
        et_jenisbenih.setEnabled(false);
        et_resikolahan.setEnabled(false);
        et_kehadiran.setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.menunggak)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.tanggungrenteng)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.dinding)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.atap)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.lantai)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.kondisiasetnonpro)).setEnabled(false);
        et_totalasetnonpro.setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.adalembaga)).setEnabled(false);
        et_namalembaga.setEnabled(false);
        et_pinjamanlembagalain.setEnabled(false);
        et_proyeksilunaslembagalain.setEnabled(false);
        et_catatan.setEnabled(false);
        et_pendapatansuami.setEnabled(false);
        et_pendapatanistri.setEnabled(false);
        et_pendapatanlain.setEnabled(false);
        et_biayarumahtangga.setEnabled(false);
        et_biayapendidikan.setEnabled(false);
        et_biayalain.setEnabled(false);
        et_angsurankomida.setEnabled(false);
        et_angsuranlain.setEnabled(false);
    }

    /**
     * Makes the PPI answers read-only and hides the cancel button.
     */
    private void lock_ppi(){
        ((AutoCompleteTextView)findViewById(R.id.kawin)).setEnabled(false);
        ((EditText)findViewById(R.id.jmltotkeluarga)).setEnabled(false);
        ((EditText)findViewById(R.id.tglortu)).setEnabled(false);
        ((EditText)findViewById(R.id.jmlperempuan)).setEnabled(false);
        ((EditText)findViewById(R.id.jmlperempuansekolah)).setEnabled(false);
        ((EditText)findViewById(R.id.jmllaki)).setEnabled(false);
        ((EditText)findViewById(R.id.jmllakisekolah)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.provinsi)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.jmlkeluarga)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.jmlkeluarga5)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.jmlkeluarga10)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.aksesinternet)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.kulkas)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.motor)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.lantairumah)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.toilet)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.masak)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.minum)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.sakit)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.mampukers)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.kuliah)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.melihat)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.mendengar)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.berjalan)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.konsentrasi)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.vaksin)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.vaksinga)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.pohon)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.gabung)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.ningkat1)).setEnabled(false);
        ((AutoCompleteTextView)findViewById(R.id.ningkat2)).setEnabled(false);
        ((EditText)findViewById(R.id.namasuami)).setEnabled(false);
        ((Button)findViewById(R.id.batal_ppi)).setVisibility(View.GONE);
    }

    private void openCameraForOCR() {
        // Camera results return with request code 1; the gallery picker below uses 10.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }

    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 10);
    }

    /**
     * The popup spans the screen width minus 10 dp on each side. At 1080 px wide and density 3 the
     * margin is 30 px, giving 1020 px.
     */
    private void showLargerImagePopup(View anchorView, String base64Image) {
        // Inflate the popup layout
        @SuppressLint("InflateParams")
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);

        // Show the decoded image
        ImageView imageView = popupView.findViewById(R.id.largerImageView);
        imageView.setImageBitmap(Tools.decodeBase64StringToBitmap(base64Image));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Calculate the width of the popup window
        int screenWidth = displayMetrics.widthPixels;
        int dpToPx = (int) (10 * displayMetrics.density);
        int width = screenWidth - (2 * dpToPx);

        // Create the popup window
        final PopupWindow popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touches dismiss the popup, and being focusable lets the back key close it.
        popupWindow.setOutsideTouchable(true);

        // Set the animation style for the popup
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Show the popup window at the center of the screen
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // Close the popup when the close button is clicked
        ImageButton closeButton = popupView.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void siapkan_tabel_tujuan_capres() {

        // IF NOT EXISTS makes repeated calls harmless. id is the primary key, so inserting a
        // duplicate id fails. database_mdismo must be open before this runs.
        String createTable = "CREATE TABLE IF NOT EXISTS '"
                + "capres_tujuan" + "' (" +
                "'id' text NOT NULL, 'clientid' TEXT, 'productname' TEXT, " +
                "'kode' TEXT, 'nama' TEXT, PRIMARY KEY ('id')" +
                ")";
        database_mdismo.execSQL(createTable);
    }

    @SuppressLint("RestrictedApi")
    private void snackBarIconError(String message) {
        // The snackbar's own background and padding are cleared so only the inflated icon layout
        // shows. That layout is added at index 0, below the default message views.
        Snackbar snackBar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        View snackBarView = snackBar.getView();
        snackBarView.setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackBarView;
        snackBarLayout.setPadding(0, 0, 0, 0); // remove all padding

        // center align snacbar
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarLayout.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        snackBarLayout.setLayoutParams(params);

        ((TextView) view.findViewById(R.id.message)).setText(message);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_cancel_white_24dp);
        view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));

        snackBarLayout.addView(view, 0);
        snackBarLayout.setTop(0);

        snackBar.show();
    }

    private void requestLocationUpdates() {
        // High accuracy, every 10 s, no faster than every 5 s. Updates are requested only once a
        // callback exists, and mFusedLocation must be set by then.
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(10000); // 10 seconds
        request.setFastestInterval(5000); // 5 seconds
        if (mLocationCallback != null) {
            mFusedLocation.requestLocationUpdates(request, mLocationCallback, getMainLooper());
        }
    }

    /**
     * The caller must already hold location permission. Coordinates are cleared to "" when no last
     * location exists or when it comes from a mock provider, so old values are not reused, and a
     * fresh location request is built.
     */
    @SuppressLint("MissingPermission")
    public void map() {
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            // a mocked location is rejected
                            if (!location.isFromMockProvider()) {
                                String lat = String.valueOf(location.getLatitude());
                                String lng = String.valueOf(location.getLongitude());
                                setLat(lat);
                                setLong(lng);
                            } else {
                                setLat("");
                                setLong("");
                                buildLocationRequest();
                                snackBarIconError("Maaf, Anda menggunakan fake gps");
                            }
                        } else {
                            setLat("");
                            setLong("");
                            buildLocationRequest();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Updates are removed before super.onDestroy so the callback is not delivered to a
        // destroyed activity. Both fields stay null unless updates were set up.
        if (mFusedLocation != null && mLocationCallback != null) {
            mFusedLocation.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    @Override
    public void onBackPressed() {
        back_ah();
    }

    /**
     * Any menu item, including the home arrow, goes back. Returning false lets normal dispatch
     * continue.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        back_ah();
        return false;
    }

    public boolean adaInternet(){
        return Net.adaInternet(this);
    }

    /**
     * Coordinates are stored as strings and read as "" when absent or rejected.
     */
    public String getLong(){
        return preferences.getString("long", "");
    }
    public String getLat(){
        return preferences.getString("lat", "");
    }
    /**
     * Writes the picked date and the dates 7 and 14 days later as yyyy-MM-dd. Locale.US keeps the
     * digits ASCII whatever the device locale is.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        editTextDate.setText(sdf.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 7);
        ((EditText)findViewById(R.id.editTextDate2)).setText(sdf.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 7);
        ((EditText)findViewById(R.id.editTextDate3)).setText(sdf.format(calendar.getTime()));

        // The two +7 day steps are undone so the calendar returns to the picked date, and repeated
        // calls do not drift forward.
        calendar.add(Calendar.DAY_OF_MONTH, -14);

    }


    private void transfer_agt(String nama, final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Kontak Ibu " + nama);
        builder.setMessage(phone);
        builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @SuppressLint("QueryPermissionsNeeded")
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The number is prefixed with +62, so phone is expected without a country prefix.
                String url = "https://api.whatsapp.com/send?phone="+ "+62" + phone;
                try {
                    PackageManager pm = getPackageManager();
                    // getPackageInfo throws NameNotFoundException when WhatsApp is not installed,
                    // which this uses as the installed check.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent waIntent = new Intent(Intent.ACTION_VIEW);
                    waIntent.setData(Uri.parse(url));
                    startActivity(waIntent);
                } catch (PackageManager.NameNotFoundException | SecurityException e) {
                    dialog = new CustomDialog(agt_detil.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                }
            }
        });
        builder.setNeutralButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                try {
                    TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
                    int simState = tm.getSimState();

                    // ACTION_DIAL only opens the dialer and needs no call permission.
                    // ActivityNotFoundException covers devices without one.
                    if (simState == TelephonyManager.SIM_STATE_ABSENT){
                        dialog = new CustomDialog(agt_detil.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                    else {
                        Intent dial = new Intent(Intent.ACTION_DIAL);
                        dial.setData(Uri.parse("tel:" + phone));
                        startActivity(dial);
                    }
                } catch (ActivityNotFoundException e) {
                    dialog = new CustomDialog(agt_detil.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens the database into the shared field when it is not already open. kode stays null only if the cursor
     * returns no row.
     */
    private Integer total_monitoring(){
        Integer kode = null;
        if (database_mdismo == null || !database_mdismo.isOpen()) database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);

        String sql = "select count(id) from monitoring where clientid = ?" +
                " and (sts is null or sts != 'oke' or sts = 'oke')";
        Log.e("kodepd", sql);
        Cursor query = database_mdismo.rawQuery(sql, new String[]{clientid});
        while (query.moveToNext()) {
            kode = query.getInt(0);
        }
        query.close();
        return kode;
    }

    /**
     * Letters that look like digits are mapped first (i/I to 1, o/O to 0), then every remaining
     * non-digit is dropped. For example "I2o-4a" becomes "1204". Swapping the order would delete
     * those letters instead of converting them. A null input gives "".
     */
    public String bersihkanDanKonversi(String input) {
        if (input == null) {
            return "";
        }
        String hasil = input.replaceAll("[iI]", "1");
        hasil = hasil.replaceAll("[oO]", "0");
        hasil = hasil.replaceAll("[^0-9]", "");
        return hasil;
    }

    /**
     * The dialog cannot be cancelled, so one of the two buttons must be chosen. Batal closes
     * database_mdismo and opens it again, so later queries keep a usable handle.
     */
    private void tanya_hapus_capres(final String clientId, String nama) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Yakin menghapus capres Ibu " + nama);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Hapus" ,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {showDialog();
                    }
                });

        alertDialogBuilder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                database_mdismo.close();
                database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Returns the asset image as base64 after recompressing it at quality 70; PNG ignores the
     * quality value. The extension is the text after the last dot. Any extension other than png,
     * jpg or jpeg writes nothing, so the result is an empty string. Read failures also return "".
     */
    public String openImageInAssets(String fileName) {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        String base64Image = "";
        try {
            istr = assetManager.open(fileName);
            if (istr != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(istr);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Bitmap.CompressFormat format = null;
                String fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1);

                if (fileExtension.equalsIgnoreCase("png")) {
                    format = Bitmap.CompressFormat.PNG;
                    bitmap.compress(format, 70, byteArrayOutputStream);
                } else if (fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg")) {
                    format = Bitmap.CompressFormat.JPEG;
                    bitmap.compress(format, 70, byteArrayOutputStream);
                }

                byte[] e = byteArrayOutputStream.toByteArray();
                base64Image = Base64.encodeToString(e, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed whether or not decoding succeeded.
            try {
                if (istr != null) {
                    istr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return base64Image;
    }

    /**
     * Only this setter recomputes income through hitung_pemasukan; the wife and other income
     * setters just store the value. Integer.valueOf throws NumberFormatException on non-numeric
     * text.
     */
    public void set_pemasukan_suami(String nilai){
        pendapatan_suami = Integer.valueOf(nilai);
        hitung_pemasukan();
    }

    public void set_pemasukan_istri(int nilai){
        pendapatan_istri = nilai;
    }

    public void set_pemasukan_lain(int nilai){
        pendapatan_lain = nilai;
    }
}
