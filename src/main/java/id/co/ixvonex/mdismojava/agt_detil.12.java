package id.co.ixvonex.mdismojava;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import java.util.Arrays;
import java.util.List;

public class agt_detil extends AppCompatActivity {
    SQLiteDatabase database_mdismo;
    EditText et_namapinjaman_capres;
    String grace_periode="",jangka_waktu="",tujuan_pinjaman="",kode_tujuan_capres="",groupid="",clientid="",clientname="",joindate="",tgllahir="",stskawin="",ktp="",namapasangan="",namaibukandung="",address="",jml_family="",centerid="";
    String kawin="",saldo_wajib="",saldo_sukarela="",saldo_pensiun="",saldo_raya="",total_simp="",latitude_="",longitude_="",adadata="",adadatappi="",jawabtuj="",crij="";
    Integer pendapatan_suami=0,pendapatan_istri=0,pendapatan_lain=0,biaya_rt=0,biaya_pendidikan=0,biaya_lain=0,biaya_angsuran_ixvonex=0,biaya_angsuran_lain=0;
    LocationRequest locationRequest;
    String lati,longi;
    private SharedPreferences preferences;


    public void setLat(String lt){
        com.google.android.gms.internal.mlkit_common.a_2.q(preferences, "lat",lt);
        lati=lt;
    }
    public void setLong(String lng){
        com.google.android.gms.internal.mlkit_common.a_2.q(preferences, "long",lng);
        longi=lng;
    }

    /**
     * A sum question must be answered correctly before the location check and photo save run. A
     * wrong or non-numeric answer only shows a toast.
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

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logika untuk tombol OK
                String userInput = jawab.getText().toString();
                // Only plain digit strings are parsed, so a blank answer, a sign or a decimal
                // point never reaches parseInt.
                if (userInput.matches("\\d+")) {
                    int inputValue = Integer.parseInt(userInput);
                    // hasil is an Integer and inputValue an int, so hasil is unboxed and the two
                    // are compared as numbers, not as object references.
                    if (inputValue == hasil) {
                        cekjaraktujuan(BitmapFactory.decodeFile(latitude_));
                    } else {
                        Toast.makeText(getApplicationContext(), "Jawaban Salah", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Tampilkan Toast jika bukan angka
                    Toast.makeText(getApplicationContext(), "Harap masukkan angka", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logika untuk tombol Cancel
                dialog.cancel();
            }
        });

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

}
