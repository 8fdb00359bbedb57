/*
 * Captures a handwritten signature on a SignaturePad, checks that it is large enough, and stores
 * it as an encoded JPEG string in a local SQLite table, or hands it back to the caller for
 * approvals. The extra "jenis" chooses the table, column and row. onCreate reads staff data from
 * shared preferences and member, branch and loan data from the intent extras, then shapes the
 * screen by jenis: a consent gate for anggota_ppi, a disclaimer for aproval, or a member-picker
 * dialog for leaders and witnesses, which stores the chosen name in preferences under nama_agt.
 * Save runs the consent check, then isSignatureValid, then saveSignature, which hands the bitmap
 * to createDirectoryAndSaveFile to write the row and finish.
 */
package id.co.ixvonex.mdismojava;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ttd extends AppCompatActivity {
    SignaturePad signaturePad;
    private SharedPreferences preferences;
    Button saveButton;

    public static String kode;

    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;
    private Intent detil;
    TextView cab_staff, cabang_staff,tot_ctr_tv, tot_agt_tv, totlo_tv,tv_nama_anggota,tv_nik_anggota;
    Button buttonPositiveInvolvement;
    /**
     * Static, so these values outlive the activity and are visible to other classes; each onCreate
     * overwrites the ones it sets.
     */
    public static String nik_st, nama_st, md, cabang, nik, kode_cabangs, nama_cabangs;
    String kode_pengajuan, id_anggota, nama_anggota, center, namapinjaman, jumlah;
    String jenis, nopu, kode_monitoring;
    SimpleDateFormat df;
    Date cDate;
    String nowDate,dateString;
    String fDate;
    SimpleDateFormat dsdf;
    View tempat_ttd;
    private View parent_view;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttd);

        signaturePad = findViewById(R.id.signature_pad);

        saveButton = findViewById(R.id.save_button);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);

        // The extras bundle is required: jenis and jumlah are dereferenced with no null check, so
        // callers must pass both keys.
        detil = getIntent();
        Bundle extras = detil.getExtras();
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");
        md = preferences.getString("md", "");
        parent_view = findViewById(android.R.id.content);
        kode_cabangs = extras.getString("kode_cabang");
        nama_cabangs = extras.getString("nama_cabang");
        // Unlike the member fields, the submission key comes from preferences; it is the row id
        // for the foto_pen and foto_ppi updates.
        kode_pengajuan = preferences.getString("kode_pengajuan", "");
        id_anggota = extras.getString("noagt");
        nama_anggota = extras.getString("namaagt");
        center = extras.getString("center");

        tv_nama_anggota = findViewById(R.id.nama_anggota);
        tv_nama_anggota.setText(nama_anggota);
        tv_nik_anggota = findViewById(R.id.nik_anggota);
        tv_nik_anggota.setText(id_anggota);

        cab_staff = findViewById(R.id.cab_staff);
        cab_staff.setText("Cabang : " + kode_cabangs + " - " + nama_cabangs);
        namapinjaman = extras.getString("namapinjaman");
        jumlah = extras.getString("jumlah");
        // An empty amount hides both loan rows. A non-empty amount such as 500000 is shown as "Rp.
        // 500000".
        if (jumlah.equals("")) {
            ((TextView) findViewById(R.id.nama_pinjaman)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.jumlah_pinjaman)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.nama_pinjaman)).setText(namapinjaman);
            ((TextView) findViewById(R.id.jumlah_pinjaman)).setText("Rp. " + jumlah);
        }

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        // This local formatter shadows the field df. nowDate therefore gets the dashed
        // year-month-day form, while dateString below gets the eight-digit form used in file
        // names.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        nowDate = df.format(cDate);
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        dateString = dsdf.format(new Date());

        jenis = extras.getString("jenis");

        nopu = extras.getString("nopu");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String judul = extras.getString("judul");
        if (judul == null || judul.equals("")) {
            judul = "Tanda Tangan";
        }
        getSupportActionBar().setTitle(judul);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = nowDate;

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: consent first, only for anggota_ppi, then signature size.
                // The button is hidden and the wait view shown before saving, so it cannot be
                // tapped again while the save runs.
                if (jenis.equals("anggota_ppi") && !consent_setuju) {
                    Toast.makeText(ttd.this, "Persetujuan pemakaian data belum dicentang anggota.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isSignatureValid()) {
                    Toast.makeText(ttd.this, "Tanda tangan belum jelas.\nMohon tanda tangan lagi.", Toast.LENGTH_LONG).show();
                    return;
                }
                saveButton.setVisibility(View.GONE);
                findViewById(R.id.wait).setVisibility(View.VISIBLE);
                saveSignature();
            }
        });

        if (jenis.equals("aproval")) {
            findViewById(R.id.disclaimer_aproval).setVisibility(View.VISIBLE);
        }
        if (jenis.equals("anggota_ppi")) {
           gerbang_consent_ppi();
        }

        // For leaders and witnesses the pad and save button stay hidden until a name is picked in
        // the dialog opened by daftar_agt.
        if (jenis.equals("ketuakelompok") || jenis.equals("ketuacenter") || jenis.equals("pencairan_saksi1")
                || jenis.equals("pencairan_saksi2")) {

            signaturePad.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);

            daftar_agt();

        }

        ((Button) findViewById(R.id.clearttd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });

    }

    /**
     * Ensures the public DCIM subfolder exists and removes any existing file with the given name.
     * It then encodes the bitmap through getStringImage at quality 30, applies the Tools helpers,
     * and updates one row chosen by jenis.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

        File direct = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");
        File file = null;

        if (!direct.exists()) {
            File wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");
            wallpaperDirectory.mkdirs();
        }

        try {

              // An IOException from getStringImage lands in the catches below, which show a toast
              // and leave the activity open without closing the database.
              file = new File(direct, fileName);
            if (file.exists()) {
                file.delete();
            }
            String fotojadi=getStringImage(imageToSave,30);
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            ContentValues cv = new ContentValues();
            fotojadi=Tools.base64Encode(Tools.compressString(fotojadi));
            // Column slots by role: 1 is the member or borrower, 2 the group leader or husband, 3
            // the center leader, and 4 the staff member. Leader, witness and staff branches also
            // store the signer's name.
            if(jenis.equals("anggota")){
                cv.put("kode_file_ttd_1", fotojadi);
                database_mdismo.update("foto_pen",cv," id = ?   ", new String[]{String.valueOf(kode_pengajuan)});
            } else if(jenis.equals("staff")){
                cv.put("kode_file_ttd_4", fotojadi);
                cv.put("nama_ttd_4", nama_st);
                database_mdismo.update("foto_pen",cv," id = ?   ", new String[]{String.valueOf(kode_pengajuan)});
            } else if(jenis.equals("ketuakelompok")){
                // nama_agt is the name stored by the picker dialog in daftar_agt.
                String nama_agt = preferences.getString("nama_agt", "");
                cv.put("kode_file_ttd_2", fotojadi);
                cv.put("nama_ttd_2", nama_agt);
                database_mdismo.update("foto_pen",cv," id = ?   ", new String[]{String.valueOf(kode_pengajuan)});
            } else if(jenis.equals("ketuacenter")){
                String nama_agt = preferences.getString("nama_agt", "");
                cv.put("kode_file_ttd_3", fotojadi);
                cv.put("nama_ttd_3", nama_agt);
                database_mdismo.update("foto_pen",cv," id = ?   ", new String[]{String.valueOf(kode_pengajuan)});
            } else if(jenis.equals("anggota_ppi")){
                cv.put("kode_file_ttd_1", fotojadi);
                database_mdismo.update("foto_ppi",cv," id = ?   ", new String[]{String.valueOf(kode_pengajuan)});
                // The consent record is written while the database is still open; the database is
                // closed only after the if-chain.
                simpan_consent_ppi();
                KirimPersetujuan.kirim(this);
            } else if(jenis.equals("suami_ppi")){
                cv.put("kode_file_ttd_2", fotojadi);
                database_mdismo.update("foto_ppi",cv," id = ?   ", new String[]{String.valueOf(kode_pengajuan)});
            } else if(jenis.equals("pencairan")){
                cv.put("kode_file_ttd_1", fotojadi);
                // Disbursement rows are keyed by the member id from the extras, not by the
                // submission key.
                database_mdismo.update("foto_pencairan",cv," id = ?   ", new String[]{String.valueOf(id_anggota)});
            } else if(jenis.equals("pencairan_saksi1")){
                String nama_agt = preferences.getString("nama_agt", "");
                cv.put("kode_file_ttd_saksi1", fotojadi);
                cv.put("nama_saksi1", nama_agt);
                database_mdismo.update("foto_pencairan",cv," id = ?   ", new String[]{String.valueOf(id_anggota)});
            } else if(jenis.equals("pencairan_saksi2")){
                String nama_agt = preferences.getString("nama_agt", "");
                cv.put("kode_file_ttd_saksi2", fotojadi);
                cv.put("nama_saksi2", nama_agt);
                database_mdismo.update("foto_pencairan",cv," id = ?   ", new String[]{String.valueOf(id_anggota)});
            } else if(jenis.equals("monitoring")){
                cv.put("kode_file_ttd_1", fotojadi);
                // The monitoring key comes from the extras, is used as the row id, and is also
                // returned to the caller in the result intent.
                kode_monitoring = detil.getExtras().getString("kode_monitoring");
                database_mdismo.update("foto_mon",cv," id = ?   ", new String[]{String.valueOf(kode_monitoring)});
                Intent intent = new Intent();
                intent.putExtra("kode_monitoring", kode_monitoring);
                setResult(RESULT_OK, intent);
            } else if(jenis.equals("aproval")){
                // Approval writes nothing locally; the caller receives the encoded signature under
                // the extra "ttd".
                Intent intent = new Intent();
                intent.putExtra("ttd", fotojadi);
                setResult(RESULT_OK, intent);
            }
            // Runs for every jenis. A value that matches no branch writes nothing and still closes
            // the activity.
            database_mdismo.close();
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(ttd.this, "Save Failed nih " + file + " nama nya " + fileName, Toast.LENGTH_LONG).show();
            return;

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ttd.this, "Save Failed uj", Toast.LENGTH_SHORT).show();
            return;
        }


    }

    /**
     * Builds a file name only for the first four roles; every other jenis passes an empty name.
     * For example, member id "12/34" becomes "/ttd_12_34_" plus the eight-digit date plus ".png".
     * A leader named "Ab C-d" adds "_abcd" after the member part.
     */
    private void saveSignature() {
        Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
        String replace = id_anggota.replace('/', '_');
        String fileName = "";

        if(jenis.equals("anggota")){
            fileName = "/ttd_" + replace + "_" + dateString + ".png";
        } else if(jenis.equals("staff")){
            replace = nik_st.replace('/', '_');
            fileName = "/ttd_"+id_anggota.replace('/', '_')+"_"+replace+"_" + dateString + ".png";
        } else if(jenis.equals("ketuakelompok")){
            replace = replace(preferences.getString("nama_agt", "")).toLowerCase();
            fileName = "/ttd_"+id_anggota.replace('/', '_')+"_"+replace+"_" + dateString + ".png";
        } else if(jenis.equals("ketuacenter")){
            replace = replace(preferences.getString("nama_agt", "")).toLowerCase();
            fileName = "/ttd_"+id_anggota.replace('/', '_')+"_"+replace+"_" + dateString + ".png";
        }

        createDirectoryAndSaveFile(signatureBitmap, fileName);
    }

    /**
     * Compresses to JPEG at the given quality (0 to 100). Base64.DEFAULT wraps the output with
     * line breaks.
     */
    public String getStringImage(Bitmap bmp, Integer Quality) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, Quality, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Witnesses pick from table client and leaders from table client_all, both filtered by the
     * member's center and branch.
     */
    private void daftar_agt() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringBuffer buffer = new StringBuffer();
        String quec;
        if (jenis.equals("pencairan_saksi1") || jenis.equals("pencairan_saksi2")) {
            quec = "select clientname from " + "client a" + "  where centerid = ?"
                    + " and branchcode = ? order by centerid, clientid ";
        } else {
            quec = "select clientname from " + "client_all a" + "  where centerid = ?"
                    + " and branchcode = ? order by centerid, clientid ";
        }
        Log.e("quec", quec);
        Cursor cursor = database_mdismo.rawQuery(quec, new String[]{String.valueOf(center), String.valueOf(kode_cabangs)});

        while (cursor.moveToNext()) {
            String no = cursor.getString(0);
            // Names are joined with commas and split again. Split drops the trailing empty piece,
            // so "a,b," gives two entries, but a name that contains a comma would become two
            // entries.
            buffer.append(no + ",");
        }
        cursor.close();
        final String[] answer = new String[1];
        final CharSequence[] dialogList = String.valueOf(buffer).split(",");
        ViewGroup vg = findViewById(android.R.id.content);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(ttd.this);
        builderSingle.setTitle("Pilih Nama Anggota :");
        builderSingle.setCancelable(false);

        builderSingle.setSingleChoiceItems(dialogList, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                answer[0] = (String) dialogList[item];
                // Selecting any item enables "Pilih", so the positive action always has a name.
                buttonPositiveInvolvement.setEnabled(true);

            }
        });
        builderSingle.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String nama_agt = answer[0];
                signaturePad.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                // The saved name is read later by saveSignature and createDirectoryAndSaveFile.
                preferences.edit().putString("nama_agt", nama_agt).apply();

            }
        });

        builderSingle.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling clears the stored name so a later signer does not inherit it, then
                // closes the screen.
                preferences.edit().putString("nama_agt", "").apply();
                finish();
            }
        });

        AlertDialog dialog = null;

        dialog = builderSingle.create();
        dialog.show();
        // getButton is called after show(), because the dialog's buttons exist only once it is
        // shown; "Pilih" starts disabled.
        buttonPositiveInvolvement = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);

        // The query is done by now, so the database can close while the dialog is still open; the
        // dialog callbacks do not use it.
        database_mdismo.close();

    }
    @Override
    public void onBackPressed() {

        // Finishing without setResult gives the caller the default cancelled result.
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Tanda tangan dianggap valid bila total panjang goresan (dihitung dari SVG) minimal
     * 40% lebar canvas. Kalau SVG gagal dibuat, validasi memakai piksel bitmap.
     */
    private boolean isSignatureValid() {
        // An empty pad fails at once, before any measuring.
        if (signaturePad == null || signaturePad.isEmpty()) {
            return false;
        }

        // A negative length means the SVG could not be produced, which sends the check to the
        // bitmap scan.
        double strokeLength = signatureStrokeLength();
        if (strokeLength >= 0) {
            int canvasWidth = signaturePad.getWidth();
            // Before layout the width can be 0; falling back to 1000 gives a 400 minimum. An
            // 800-pixel pad needs 320 units of stroke.
            if (canvasWidth <= 0) {
                canvasWidth = 1000;
            }

            double minStrokeLength = canvasWidth * 0.40;
            return strokeLength >= minStrokeLength;
        }

        return isSignatureValidByBitmap();
    }

    /**
     * Kalau panjang stroke tak bisa dihitung, cek piksel bitmap (bounding box + jumlah tinta).
     * Sisi terpanjang bounding box minimal 12% lebar canvas dan jumlah piksel tinta minimal 250.
     */
    private boolean isSignatureValidByBitmap() {
        Bitmap bitmap = signaturePad.getTransparentSignatureBitmap();
        if (bitmap == null) {
            return false;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }

        // One ARGB int per pixel, read row by row, so pixel (x, y) sits at index y * width + x.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int minX = width;
        int minY = height;
        int maxX = 0;
        int maxY = 0;
        long darkPixelTotal = 0;
        int alphaThreshold = 20;

        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                // Only the alpha byte is tested, and any pixel with alpha above 20 counts as ink.
                // The bitmap is transparent, so the ink colour does not matter.
                int alpha = (pixels[row + x] >>> 24) & 0xFF;
                if (alpha > alphaThreshold) {
                    darkPixelTotal++;
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }

        if (darkPixelTotal == 0) {
            return false;
        }

        // The extent is measured from the outermost ink pixels. On a 1000-pixel-wide bitmap the
        // longer side must reach 120. A 150x40 mark with 300 ink pixels passes; a 100x100 mark
        // fails on size.
        int bboxWidth = maxX - minX;
        int bboxHeight = maxY - minY;
        int bboxMax = Math.max(bboxWidth, bboxHeight);
        double minAxis = width * 0.12;
        long minDarkPixels = 250;
        // Harus cukup besar DAN cukup banyak piksel tinta
        boolean sizeOk = bboxMax >= minAxis;
        boolean inkOk = darkPixelTotal >= minDarkPixels;
        return sizeOk && inkOk;
    }

    /**
     * X = koordinat horizontal canvas, Y = vertikal. Gunakan jarak Euclidean per command
     * sebagai proxy stroke length; curve di-treat sebagai straight-line endpoint-to-endpoint.
     */
    private double signatureStrokeLength() {
        double total = 0;
        String svg;
        try {
            // Any failure, errors included, is reported as -1 so the caller can tell it apart from
            // a genuine length of 0.
            svg = signaturePad.getSignatureSvg();
        } catch (Throwable e) {
            return -1;
        }
        if (svg == null || svg.isEmpty()) {
            // An empty SVG counts as length 0, which then fails the 40% test.
            return 0;
        }
        // Each d="..." attribute in the SVG is measured separately and the results are summed.
        java.util.regex.Matcher pm = java.util.regex.Pattern.compile(
                "d=\"([^\"]*)\""
        ).matcher(svg);
        while (pm.find()) {
            total += pathLength(pm.group(1));
        }
        return total;
    }

    /**
     * Parse SVG path `d` attribute dan hitung panjang komulatif command M/L/T/H/V/C/S/Q/Z
     * (absolut dan relatif). Command lain diabaikan.
     */
    private double pathLength(String d) {
        double total = 0;
        double cx = 0, cy = 0;       // current pen position
        double sx = 0, sy = 0;       // subpath start (for Z command)
        java.util.regex.Matcher cmdMatcher = java.util.regex.Pattern
                .compile("([A-Za-z])([^A-Za-z]*)")
                .matcher(d);
        java.util.regex.Pattern numPattern = java.util.regex.Pattern
                .compile("-?\\d*\\.?\\d+(?:[eE][-+]?\\d+)?");
        // Each match is one command letter with the numbers that follow it. Numbers are read as
        // doubles; a leading minus can also separate two numbers, as in "10-5".
        while (cmdMatcher.find()) {
            char cmd = cmdMatcher.group(1).charAt(0);
            boolean relative = Character.isLowerCase(cmd);
            char upper = Character.toUpperCase(cmd);
            java.util.regex.Matcher nm = numPattern.matcher(cmdMatcher.group(2));
            java.util.List<Double> nums = new java.util.ArrayList<>();
            while (nm.find()) {
                nums.add(Double.parseDouble(nm.group()));
            }
            int i = 0;
            switch (upper) {
                case 'M': {
                    // The first pair after M only sets the pen and subpath start, and adds no
                    // length. Later pairs count as lines. For example, "M10 10 l3 4" adds a 3-4-5
                    // step, for a total of 5.
                    while (i + 1 < nums.size()) {
                        double x = nums.get(i++);
                        double y = nums.get(i++);
                        if (relative) { x += cx; y += cy; }
                        if (i == 2) { sx = x; sy = y; }
                        else total += dist(cx, cy, x, y);
                        cx = x; cy = y;
                    }
                    break;
                }
                case 'L':
                case 'T': {
                    while (i + 1 < nums.size()) {
                        double x = nums.get(i++);
                        double y = nums.get(i++);
                        if (relative) { x += cx; y += cy; }
                        total += dist(cx, cy, x, y);
                        cx = x; cy = y;
                    }
                    break;
                }
                case 'H': {
                    while (i < nums.size()) {
                        double x = nums.get(i++);
                        if (relative) x += cx;
                        total += dist(cx, cy, x, cy);
                        cx = x;
                    }
                    break;
                }
                case 'V': {
                    while (i < nums.size()) {
                        double y = nums.get(i++);
                        if (relative) y += cy;
                        total += dist(cx, cy, cx, y);
                        cy = y;
                    }
                    break;
                }
                // Only the end point counts, so a curve adds its straight chord; a strongly bent
                // curve is therefore undercounted.
                case 'C': {
                    // C x1 y1 x2 y2 x y — endpoint di indeks 4,5
                    while (i + 5 < nums.size()) {
                        double x = nums.get(i + 4);
                        double y = nums.get(i + 5);
                        i += 6;
                        if (relative) { x += cx; y += cy; }
                        total += dist(cx, cy, x, y);
                        cx = x; cy = y;
                    }
                    break;
                }
                case 'S':
                case 'Q': {
                    // S x2 y2 x y, Q x1 y1 x y — endpoint di indeks 2,3
                    while (i + 3 < nums.size()) {
                        double x = nums.get(i + 2);
                        double y = nums.get(i + 3);
                        i += 4;
                        if (relative) { x += cx; y += cy; }
                        total += dist(cx, cy, x, y);
                        cx = x; cy = y;
                    }
                    break;
                }
                // Closing the path adds the step back to the last M point and moves the pen there.
                // Commands not listed, such as A, add nothing and leave the pen where it was.
                case 'Z': {
                    total += dist(cx, cy, sx, sy);
                    cx = sx; cy = sy;
                    break;
                }
            }
        }
        return total;
    }

    /**
     * Straight-line distance, for example (0,0) to (3,4) gives 5.
     */
    private double dist(double x1, double y1, double x2, double y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Removes every character outside ASCII letters and digits, including spaces and accented
     * letters.
     */
    private static String replace(String str){
        String replace = str.replaceAll("[^a-zA-Z0-9]","");
        return replace;
    }

    /** Step 1: persetujuan wajib dicentang anggota sebelum area TTD aktif. */
    String consent_tgl = "";
    /**
     * Read by the save listener: for anggota_ppi, saving is refused while this is false.
     */
    boolean consent_setuju = false;

    /**
     * Starts with only the consent section visible. Checking the box records a timestamp and shows
     * the pad, clear and save; unchecking hides them again.
     */
    private void gerbang_consent_ppi() {
        View consentLayout = findViewById(R.id.lyt_consent_ppi);
        View ttdLayout = findViewById(R.id.lyt_area_ttd);
        Button btnClear = findViewById(R.id.clearttd);
        CheckBox cbSetuju = findViewById(R.id.cb_consent_ppi);

        consentLayout.setVisibility(View.VISIBLE);
        ttdLayout.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        btnClear.setVisibility(View.GONE);

        cbSetuju.setOnCheckedChangeListener((buttonView, isChecked) -> {
            consent_setuju = isChecked;
            if (isChecked) {
                consent_tgl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("id", "ID")).format(new Date());
            } else {
                consent_tgl = "";
                // Clearing the pad on withdrawal stops a signature drawn under earlier consent
                // from being saved.
                signaturePad.clear();
            }
            int vis = isChecked ? View.VISIBLE : View.GONE;
            ttdLayout.setVisibility(vis);
            saveButton.setVisibility(vis);
            btnClear.setVisibility(vis);
        });

    }

    /** Simpan bukti persetujuan ke tabel consent_ppi (terkirim = 0, belum dikirim). */
    private void simpan_consent_ppi() {
        // The key is (id, jenis), so CONFLICT_REPLACE below overwrites an earlier consent for the
        // same submission and role instead of adding a duplicate.
        database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS 'consent_ppi' ('id' text NOT NULL, 'clientid' TEXT, 'nama_anggota' TEXT, 'jenis' TEXT NOT NULL, 'versi' TEXT, 'setuju' TEXT, 'tgl_setuju' TEXT, 'nik_staff' TEXT, 'kode_cabang' TEXT, 'terkirim' TEXT, PRIMARY KEY ('id','jenis'))");
        ContentValues cv = new ContentValues();
        cv.put("id", kode_pengajuan);
        cv.put("clientid", id_anggota);
        cv.put("nama_anggota", nama_anggota);
        cv.put("jenis", jenis);
        cv.put("versi", getString(R.string.consent_ppi_versi));
        cv.put("setuju", "Y");
        cv.put("tgl_setuju", consent_tgl);
        cv.put("nik_staff", nik_st);
        cv.put("kode_cabang", kode_cabangs);
        cv.put("terkirim", "0");
        database_mdismo.insertWithOnConflict("consent_ppi", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

}
