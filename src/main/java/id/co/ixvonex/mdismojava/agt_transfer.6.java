/*
 * Shows one member's detail screen: it reads the staff's branch and identity from shared
 * preferences and the member's number, name, center and group from the launching intent, then
 * shows loan and savings totals, two expandable sections and the capres and pengajuan form fields.
 * One local SQLite handle stays open for the whole activity, and every handler reads the pengajuan
 * and foto_pen tables through it. The capture buttons form a fixed chain tracked by preference
 * keys: foto_anggota, then foto_ttd1 to foto_ttd4. Each step is refused with a dialog until the
 * previous key is non-empty, and a tap either starts a capture activity or shows the stored image.
 * Member and loan data load through a BackgroundTask, and location updates start only once a
 * location permission is held.
 */
package id.co.ixvonex.mdismojava;
import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import id.co.ixvonex.mdismojava.model.BackgroundTask;
import id.co.ixvonex.mdismojava.model.ListPinjamanAll;
import id.co.ixvonex.mdismojava.model.ListSimpananAll;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All fields below are shared between onCreate and the anonymous listeners it registers. The
 * listeners read them at tap time, not when they are created.
 */
public class agt_transfer extends AppCompatActivity {
/////////////// GPS ///////////////////////////////
private FusedLocationProviderClient mFusedLocation;

/**
 * Returns true if either fine or coarse location is granted. Only when both are denied does it
 * request both under request code 1 and return false; the user's answer then arrives later through
 * the permission-result callback, so onCreate does not start location updates in that case.
 */
private boolean checkLocationPermission() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        return false;
    }

    return true;
}

	/**
	 * cDate is captured once in onCreate, and nowDate and nowDate_jam are both formatted from that
	 * same instant, so the date and the time always describe one moment.
	 */
	Date cDate;
String nowDate, nowDate_jam ;
    SimpleDateFormat df;
	/**
	 * Private preferences file shared with other screens; it supplies branch and staff info,
	 * kode_pengajuan (the foto_pen row id) and the capture-chain keys.
	 */
	private SharedPreferences preferences;

	/**
	 * Request codes passed to startActivityForResult. Code 101 is used by both the "anggota" and
	 * the "ketuakelompok" signature launches, so those two results arrive with the same code.
	 */
	Integer KODE_REQUEST_FOTO = 100;
	Integer KODE_REQUEST_TTD_AGT = 101;
	Integer KODE_REQUEST_TTD_AGT_FINAL = 102;
	Integer KODE_REQUEST_TTD_STAFF = 103;


	/**
	 * Opened in onCreate before any query runs; every listener below uses this same handle.
	 */
	SQLiteDatabase database_mdismo;
	String DB_NAME = "md.db"; 

	/**
	 * Filled in onCreate: the branch and staff values from preferences (empty string when absent),
	 * the member values from intent extras, and total_pin and total_sim as display-formatted
	 * strings.
	 */
	String kode_cabang,cabang, nama_anggota, center_anggota, id_anggota, nama_st, nik_st, group_anggota, total_pin, total_sim
	;

	/**
	 * Read by the telp and transfer listeners at tap time; nothing in onCreate assigns it.
	 */
	String phone;

    private CustomDialog dialog;

	TextView tv_namaagt, tv_noagt, tv_cabang, tv_pinjaman, tv_simpanan, tv_minmax;

			View lyt_form_capres;
		View lyt_form_pengajuan;

		ImageView icon, iconpar;

/**
 * Income and cost amounts start at 0, so any sum over them is defined before a value is entered.
 */
Integer pendapatan_suami=0,pendapatan_istri=0,  pendapatan_lain=0, biaya_rt=0,biaya_pendidikan=0, biaya_lain=0,biaya_angsuran_ixvonex=0, biaya_angsuran_lain=0;
		/**
		 * Start as empty strings rather than null, so equals checks on them cannot throw; onCreate
		 * sets adadata to "ada" or "tidak".
		 */
		String groupid="", clientid ="", clientname="", joindate="", tgllahir="",stskawin="", ktp="", namapasangan="", namaibukandung="", address="",
		 jml_family="", centerid ="", kawin="", saldo_wajib="", saldo_sukarela="", saldo_pensiun ="", saldo_raya="", total_simp = "", adadata="";

	String latitude_ ="" , longitude_ ="";

		/**
		 * Both lists are created empty in onCreate, after their RecyclerViews get a
		 * LinearLayoutManager.
		 */
		List<ListPinjamanAll> items;
				List<ListSimpananAll> itemsim;
				
				

				/**
				 * These are bound by findViewById in onCreate and stay null until then; any method
				 * that uses them must run after onCreate.
				 */
				EditText	et_kehadiran,
				et_menunggak,
				et_tanggungrenteng,
				et_dinding,
				et_atap,
				et_lantai,
				et_kondisiasetnonpro,
				et_totalasetnonpro,
				et_adalembaga,
				et_namalembaga,
				et_pinjamanlembagalain,
				et_proyeksilunaslembagalain,
				et_angsuranlain,
				et_catatan,
				

				et_pendapatansuami,
				et_pendapatanistri,
				et_pendapatanlain,
				et_biayarumahtangga,
				et_biayapendidikan,
				et_biayalain,
				et_angsurankomida,
				
				et_totalpendapatanrumahtangga,
				et_totalbiayarumahtangga,
				et_pendapatanbersih,
						et_kemampuanbayar,

	et_namapinjaman,
	et_jenispinjaman,
	et_tujuanpinjaman,
	et_pinjamanke,
	et_jumlahpinjaman,
	et_jangkawaktu,
	et_jangkawaktupensiun,
	et_persetujuanstafflapang;


			private RecyclerView recyclerView, recyclerView2;
			private View parent_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below; earlier lookups would return null.
		setContentView(R.layout.activity_agt_detil);
		preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", android.content.Context.MODE_PRIVATE);
		parent_view = findViewById(android.R.id.content);
		
		// Precondition: the launching intent must carry extras with noagt, namaagt, centeragt,
		// groupagt and par. If it has no extras, bundle is null and the first getString throws; if
		// par is missing, par.equals later throws.
		Bundle bundle = getIntent().getExtras();

	    // The MMM month abbreviation follows the device's default locale.
	    df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
	   
	
		
		cDate = new Date();
	
	// nowDate gets a four-digit year with two-digit month and day; nowDate_jam gets a 24-hour
	// clock time with seconds.
	nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
	  nowDate_jam = new SimpleDateFormat("HH:mm:ss").format(cDate);
		

       
	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	// The toolbar must be installed as the action bar before getSupportActionBar is called;
	// otherwise that call returns null.
	setSupportActionBar(toolbar);
	getSupportActionBar().o("Detil Anggota");
	getSupportActionBar().m(true);
	Tools.setSystemBarColor(this, R.color.green_400);

	//info cabang Staff
	kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
	// With no stored branch values, the label below reads "Cabang :  - ". With code "01" and name
	// "X", it reads "Cabang : 01 - X".
	cabang = preferences.getString("cabang_pengajuan", "");

	//info pengajuan
	id_anggota = bundle.getString("noagt");
	nama_anggota = bundle.getString("namaagt");
	center_anggota = bundle.getString("centeragt");
	group_anggota = bundle.getString("groupagt");
	String par = bundle.getString("par");

	//info staff
	nama_st = preferences.getString("nama", "");
	nik_st = preferences.getString("nik", "");

	tv_namaagt = (TextView) findViewById(R.id.nama_agt);
	tv_noagt = (TextView) findViewById(R.id.nik_agt);
	tv_cabang = (TextView) findViewById(R.id.cab_staff);


	tv_pinjaman = (TextView) findViewById(R.id.total_pinjaman);
	tv_simpanan = (TextView) findViewById(R.id.total_simpanan);
	
	tv_namaagt.setText(nama_anggota);
	tv_noagt.setText(id_anggota);
	tv_cabang.setText("Cabang : " + kode_cabang + " - " + cabang);

	// Each total is turned into a string with String.valueOf, then passed through
	// Tools.getDecimalFormattedString for display.
	total_pin = Tools.getDecimalFormattedString(String.valueOf(total_pinjaman()));
	 total_sim = Tools.getDecimalFormattedString(String.valueOf(total_simpanan()));

	tv_pinjaman.setText(total_pin);
	tv_simpanan.setText(total_sim);


	recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
	recyclerView.setLayoutManager(new LinearLayoutManager(this));
	items = new ArrayList<>();

	recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
	recyclerView2.setLayoutManager(new LinearLayoutManager(this));
	itemsim = new ArrayList<>();

	View bgagtpinj = findViewById(R.id.bgagtpinj);
	View hedco = findViewById(R.id.hedco);
	// The toggle button and the bgagtpinj header both drive the same rinci_pinjaman layout with
	// index 0; the detail section below repeats this pattern with index 1.
	final ImageButton bt_toggle_items_pinjaman = findViewById(R.id.bt_toggle_items_pinjaman);
	final View lyt_expand_pinjaman = findViewById(R.id.rinci_pinjaman);
	bt_toggle_items_pinjaman.setOnClickListener(new agt_transfer_CL(this, lyt_expand_pinjaman, 0));
	bgagtpinj.setOnClickListener(new agt_transfer_IM(this, bt_toggle_items_pinjaman, lyt_expand_pinjaman, 0));




	final ImageButton bt_toggle_detil = findViewById(R.id.bt_toggle_detil);
	final View lyt_expand_detil = findViewById(R.id.lyt_expand_detil);
	lyt_form_capres = findViewById(R.id.form_capres);
	lyt_form_pengajuan = findViewById(R.id.form_pengajuan);

	
	bt_toggle_detil.setOnClickListener(new agt_transfer_CL(this, lyt_expand_detil, 1));
	hedco.setOnClickListener(new agt_transfer_IM(this, bt_toggle_detil, lyt_expand_detil, 1));


	  icon = (ImageView) findViewById(R.id.logob);
	  iconpar = (ImageView) findViewById(R.id.logopar);
			et_kehadiran = (EditText) findViewById(R.id.kehadiran);
		et_menunggak = (EditText) findViewById(R.id.menunggak);
		et_tanggungrenteng = (EditText) findViewById(R.id.tanggungrenteng);
		et_dinding = (EditText) findViewById(R.id.dinding);
		et_atap = (EditText) findViewById(R.id.atap);
		et_lantai = (EditText) findViewById(R.id.lantai);
		et_kondisiasetnonpro = (EditText) findViewById(R.id.kondisiasetnonpro);
		et_totalasetnonpro = (EditText) findViewById(R.id.totalasetnonpro);

		et_adalembaga = (EditText) findViewById(R.id.adalembaga);
		et_namalembaga = (EditText) findViewById(R.id.namalembaga);
		et_pinjamanlembagalain = (EditText) findViewById(R.id.pinjamanlembagalain);
		et_proyeksilunaslembagalain = (EditText) findViewById(R.id.proyeksilunaslembagalain);
		et_catatan = (EditText) findViewById(R.id.catatan);

		et_pendapatansuami = (EditText) findViewById(R.id.pendapatansuami);
		et_pendapatanistri = (EditText) findViewById(R.id.pendapatanistri);
		et_pendapatanlain = (EditText) findViewById(R.id.pendapatanlain);
		et_biayarumahtangga = (EditText) findViewById(R.id.biayarumahtangga);
		et_biayapendidikan = (EditText) findViewById(R.id.biayapendidikan);
		et_biayalain = (EditText) findViewById(R.id.biayalain);
		et_angsurankomida = (EditText) findViewById(R.id.angsurankomida);
		et_angsuranlain = (EditText) findViewById(R.id.angsuranlain);
		et_totalpendapatanrumahtangga = (EditText) findViewById(R.id.totalpendapatanrumahtangga);
		et_totalbiayarumahtangga = (EditText) findViewById(R.id.totalbiayarumahtangga);
		et_pendapatanbersih = (EditText) findViewById(R.id.pendapatanbersih);
				et_kemampuanbayar = (EditText) findViewById(R.id.kemampuanbayar);

 et_namapinjaman = (EditText) findViewById(R.id.namapinjaman);
 et_jenispinjaman= (EditText) findViewById(R.id.jenispinjaman);
 et_tujuanpinjaman= (EditText) findViewById(R.id.tujuanpinjaman);
 et_pinjamanke= (EditText) findViewById(R.id.pinjamanke);
 et_jumlahpinjaman= (EditText) findViewById(R.id.jumlahpinjaman);
 et_jangkawaktu= (EditText) findViewById(R.id.jangkawaktu);
 et_jangkawaktupensiun= (EditText) findViewById(R.id.jangkawaktupensiun);
 et_persetujuanstafflapang= (EditText) findViewById(R.id.persetujuanstafflapang);



		tv_minmax = (TextView) findViewById(R.id.minmax);


// The pengajuan form starts hidden, and only the capres form is visible at first.
lyt_form_pengajuan.setVisibility(View.GONE);



	// OPEN OR CREATE DATABASE
	database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
	
	// Only the exact value "yes" swaps the normal logo for logopar; any other value keeps the
	// layout's default visibility.
	if (par.equals("yes")){
		iconpar.setVisibility(View.VISIBLE);
		icon.setVisibility(View.GONE);
	}




	// limit 1 is enough because only whether a row exists matters: one or more rows for this
	// clientid give "ada", none give "tidak".
	Cursor rsagt = database_mdismo.rawQuery("select clientid from pengajuan where clientid = ?   limit 1", new String[]{String.valueOf(id_anggota)});
	if(rsagt.getCount()>0){
        adadata = "ada";
    }else{
        adadata = "tidak";
    }

	
		// phone is read when the tap happens, so the handler uses whatever value the field holds
		// at that moment.
		findViewById(R.id.telp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                   hub_agt(nama_anggota, phone);
                }
            });

				findViewById(R.id.transfer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                   transfer_agt(nama_anggota, phone);
                }
            });

	// Both form buttons pass id_anggota, the member number taken from the intent.
	findViewById(R.id.capres).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
					isi_capres(id_anggota);
                }
            });
	

	findViewById(R.id.pengajuan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                   isi_pengajuan(id_anggota);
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


	findViewById(R.id.saveFormPengajuan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   simpan_pengajuan();
			}
		});


		// The cancel button is hidden and a loading view shown before hapus_pengajuan runs, so it
		// cannot be tapped again while the deletion is in progress.
		findViewById(R.id.batal_pengajuan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.batal_pengajuan).setVisibility(View.GONE);
		  		findViewById(R.id.loadingbatal).setVisibility(View.VISIBLE);
				hapus_pengajuan();
			
			}
		});



		// Last link of the chain. It needs foto_ttd3 first. If foto_ttd4 is empty, it launches the
		// "ketuacenter" signature; otherwise it shows the stored image.
		findViewById(R.id.lyt_ttd4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    String fotost = preferences.getString("foto_ttd3", "");
						String fotoagt = preferences.getString("foto_ttd4", "");
				if(fotost.equals("")){
					
					dialog = new CustomDialog(agt_transfer.this, "TTD Ketua Kelompok belum ada", "Silahkan isi TTD Ketua Kelompok terlebih dahulu ");
                    dialog.show();
					
				}else{
					if(fotoagt.equals("")){
						String np = "";
						String ju = "";

							// Only rows with status oke, wait or capres count. If several rows
							// match, the last one wins; if none match, np and ju stay empty
							// strings.
							Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
							while (rs.moveToNext()) {
								np = rs.getString(0);
								ju = Tools.getDecimalFormattedString(rs.getString(3));
							}


							

							// Unlike the "staff" and "anggota" launches, the two ketua launches
							// also pass the member's center; the result returns under code 102.
							Intent intent = new Intent(agt_transfer.this, ttd.class);
							intent.putExtra("noagt", id_anggota);
							intent.putExtra("namaagt", nama_anggota);
							intent.putExtra("namapinjaman", np);
							intent.putExtra("jumlah", ju);
							intent.putExtra("jenis", "ketuacenter");
							  intent.putExtra("center", center_anggota);
							startActivityForResult(intent, KODE_REQUEST_TTD_AGT_FINAL); 
					}else{
						
					String ttds = "";
							
							// The image is looked up by the kode_pengajuan preference, not by
							// clientid. ifnull turns a null column into "", and if no row exists
							// ttds also stays "".
							Cursor rs = database_mdismo.rawQuery("select ifnull(kode_file_ttd_3, '') as ttd4 from foto_pen where id = ?", new String[]{preferences.getString("kode_pengajuan", "")});
                            while (rs.moveToNext()) {
                                ttds = rs.getString(0);
								
                            }

						// The stored column holds a compressed string, so it is expanded by
						// Tools.decompressString before the popup shows it.
						String file_ttd = Tools.decompressString(ttds);
						showLargerImagePopup(p1, file_ttd);
					}
				}
					 
                }
            });
	
	// A long press forces a new capture. It checks only that the previous step (foto_ttd3) exists,
	// so it relaunches even when foto_ttd4 is already set. It returns false, so the long press is
	// not reported as consumed.
	findViewById(R.id.lyt_ttd4).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View p1) {
					String fotost = preferences.getString("foto_ttd3", "");
				

					if(fotost.equals("")){
						dialog = new CustomDialog(agt_transfer.this, "TTD Ketua Kelompok belum ada", "Silahkan isi TTD Ketua Kelompok terlebih dahulu ");
                    dialog.show();

					}else{
					String np = "";
					String ju = "";

						Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
						while (rs.moveToNext()) {
							np = rs.getString(0);
							ju = Tools.getDecimalFormattedString(rs.getString(3));
						}


						
						Intent intent = new Intent(agt_transfer.this, ttd.class);
						intent.putExtra("noagt", id_anggota);
						intent.putExtra("namaagt", nama_anggota);
						intent.putExtra("namapinjaman", np);
						intent.putExtra("jumlah", ju);
						intent.putExtra("jenis", "ketuacenter");
						  intent.putExtra("center", center_anggota);
						startActivityForResult(intent, KODE_REQUEST_TTD_AGT_FINAL); 
					 

					}


					return false;
                }
            });
	
	
	// It needs foto_ttd2 first. If foto_ttd3 is empty, it launches the "ketuakelompok" signature
	// under code 101; otherwise it shows the stored image.
	findViewById(R.id.lyt_ttd3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    String fototerdekat = preferences.getString("foto_ttd2", "");
						String fotost = preferences.getString("foto_ttd3", "");
				if(fototerdekat.equals("")){
					
					dialog = new CustomDialog(agt_transfer.this, "TTD Staff belum ada", "Silahkan isi TTD Staf Lapang terlebih dahulu ");
                    dialog.show();
					
				}else{
					if(fotost.equals("")){
						String np = "";
						String ju = "";
						Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
							while (rs.moveToNext()) {
								np = rs.getString(0);
								ju = Tools.getDecimalFormattedString(rs.getString(3));

							}
							Intent intent = new Intent(agt_transfer.this, ttd.class);
							intent.putExtra("noagt", id_anggota);
							intent.putExtra("namaagt", nama_anggota);
							intent.putExtra("namapinjaman", np);
							intent.putExtra("jumlah", ju);
							intent.putExtra("jenis", "ketuakelompok");
							intent.putExtra("center", center_anggota);
							startActivityForResult(intent, KODE_REQUEST_TTD_AGT); 
					}else{
						
					String ttds = "";
							// This button reads column kode_file_ttd_2 of the foto_pen row.
							Cursor rs = database_mdismo.rawQuery("select  ifnull(kode_file_ttd_2, '') as ttd3   from foto_pen where id = ?", new String[]{preferences.getString("kode_pengajuan", "")});
                            while (rs.moveToNext()) {
                                ttds = rs.getString(0);
								
                            }
							


						String file_ttd = Tools.decompressString(ttds);
						showLargerImagePopup(p1, file_ttd);
					
					}
				}
					 
                }
            });
	
	// Recapture path: it checks only foto_ttd2 and always relaunches the "ketuakelompok" signature
	// when that key is set.
	findViewById(R.id.lyt_ttd3).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View p1) {
					String fototerdekat = preferences.getString("foto_ttd2", "");
					if(fototerdekat.equals("")){
						dialog = new CustomDialog(agt_transfer.this, "TTD Staff belum ada", "Silahkan isi TTD Staf Lapang terlebih dahulu ");
                    dialog.show();

					}else{
						String np = "";
						String ju = "";
						Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
							while (rs.moveToNext()) {
								np = rs.getString(0);
								ju = Tools.getDecimalFormattedString(rs.getString(3));
							}
							Intent intent = new Intent(agt_transfer.this, ttd.class);
							intent.putExtra("noagt", id_anggota);
							intent.putExtra("namaagt", nama_anggota);
							intent.putExtra("namapinjaman", np);
							intent.putExtra("jumlah", ju);
							intent.putExtra("jenis", "ketuakelompok");
							  intent.putExtra("center", center_anggota);
					
							startActivityForResult(intent, KODE_REQUEST_TTD_AGT);
					}

					


					return false;
                }
            });
	

// It needs foto_ttd1 first. If foto_ttd2 is empty, it launches the "staff" signature under code
// 103 without a center extra; otherwise it shows the stored image.
findViewById(R.id.lyt_ttd2).setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View p1) {
		String fotagt = preferences.getString("foto_ttd1", "");
		String fototerdekat = preferences.getString("foto_ttd2", "");
		if(fotagt.equals("")){
			
			dialog = new CustomDialog(agt_transfer.this, "TTD Anggota belum ada", "Silahkan isi TTD anggota yang ingin pengajuan terlebih dahulu ");
			dialog.show();
		}else{
			if(fototerdekat.equals("")){
				String np = "";
				String ju = "";
				Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
					while (rs.moveToNext()) {
						np = rs.getString(0);
						ju = Tools.getDecimalFormattedString(rs.getString(3));
					}
					Intent intent = new Intent(agt_transfer.this, ttd.class);
					intent.putExtra("noagt", id_anggota);
					intent.putExtra("namaagt", nama_anggota);
					intent.putExtra("namapinjaman", np);
					intent.putExtra("jumlah", ju);
					intent.putExtra("jenis", "staff");
					startActivityForResult(intent, KODE_REQUEST_TTD_STAFF); 
			}else{
				String ttds = "";
				 
					// This button reads column kode_file_ttd_4 of the foto_pen row.
					Cursor rs = database_mdismo.rawQuery("select   ifnull(kode_file_ttd_4, '') as ttd2   from foto_pen where id = ?", new String[]{preferences.getString("kode_pengajuan", "")});
					while (rs.moveToNext()) {
						ttds = rs.getString(0);
						
					}


				String file_ttd = Tools.decompressString(ttds);
				showLargerImagePopup(p1, file_ttd);
				}
			}
		
			
		}
	});

	// Recapture path: it checks only foto_ttd1 and relaunches the "staff" signature even if one is
	// already stored.
	findViewById(R.id.lyt_ttd2).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View p1) {

					String fotagt = preferences.getString("foto_ttd1", "");
				

					if(fotagt.equals("")){
						dialog = new CustomDialog(agt_transfer.this, "TTD Anggota belum ada", "Silahkan isi TTD anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();

					}else{
						String np = "";
						String ju = "";
						Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
							while (rs.moveToNext()) {
								np = rs.getString(0);
								ju = Tools.getDecimalFormattedString(rs.getString(3));
							}
							Intent intent = new Intent(agt_transfer.this, ttd.class);
							intent.putExtra("noagt", id_anggota);
							intent.putExtra("namaagt", nama_anggota);
							intent.putExtra("namapinjaman", np);
							intent.putExtra("jumlah", ju);
							intent.putExtra("jenis", "staff");
					
							startActivityForResult(intent, KODE_REQUEST_TTD_STAFF);
					}

					


					return false;
                }
            });
	
	// First signature of the chain; it needs the member photo (foto_anggota) first. If foto_ttd1
	// is empty, it launches the "anggota" signature under code 101.
	findViewById(R.id.lyt_ttd1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				String fotoagt = preferences.getString("foto_anggota", "");
				String fotagt = preferences.getString("foto_ttd1", "");
				if(fotoagt.equals("")){
					
					dialog = new CustomDialog(agt_transfer.this, "Foto belum ada", "Silahkan foto anggota yang ingin pengajuan terlebih dahulu ");
					dialog.show();
				}else{
					if(fotagt.equals("")){
						String np = "";
						String ju = "";
						Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
							while (rs.moveToNext()) {
								np = rs.getString(0);
								ju = Tools.getDecimalFormattedString(rs.getString(3));
							}
							Intent intent = new Intent(agt_transfer.this, ttd.class);
							intent.putExtra("noagt", id_anggota);
							intent.putExtra("namaagt", nama_anggota);
							intent.putExtra("namapinjaman", np);
							intent.putExtra("jumlah", ju);
							intent.putExtra("jenis", "anggota");
							startActivityForResult(intent, KODE_REQUEST_TTD_AGT); 
					}else{
						
							String ttds = "";
							
							// This button reads column kode_file_ttd_1 of the foto_pen row.
							Cursor rs = database_mdismo.rawQuery("select  ifnull(kode_file_ttd_1, '') as ttd1   from foto_pen where id = ?", new String[]{preferences.getString("kode_pengajuan", "")});
                            while (rs.moveToNext()) {
                                ttds = rs.getString(0);
								
                            }

						String file_ttd = Tools.decompressString(ttds);

						
						
						showLargerImagePopup(p1, file_ttd);
					}
				}

			 
			}
		});
		
	// Recapture path: it checks only foto_anggota and always relaunches the "anggota" signature
	// when a photo exists.
	findViewById(R.id.lyt_ttd1).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View p1) {
				String fotoagt = preferences.getString("foto_anggota", "");

				if(fotoagt.equals("")){
					dialog = new CustomDialog(agt_transfer.this, "Foto belum ada", "Silahkan foto anggota yang ingin pengajuan terlebih dahulu ");
					dialog.show();

				}else{
					String np = "";
					String ju = "";
					Cursor rs = database_mdismo.rawQuery("select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
						while (rs.moveToNext()) {
							np = rs.getString(0);
							ju = Tools.getDecimalFormattedString(rs.getString(3));
						}
						Intent intent = new Intent(agt_transfer.this, ttd.class);
						intent.putExtra("noagt", id_anggota);
						intent.putExtra("namaagt", nama_anggota);
						intent.putExtra("namapinjaman", np);
						intent.putExtra("jumlah", ju);
						intent.putExtra("jenis", "anggota");
				
						startActivityForResult(intent, KODE_REQUEST_TTD_AGT);
				}

				


				return false;
			}
		});
	
	// Start of the chain. With no photo stored, it needs a matching pengajuan row before it opens
	// ambil_foto. With a photo stored, it shows the decompressed kode_file_foto instead.
	findViewById(R.id.lyt_fotoagt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				String ju, np, jk, pk,lw, ju2;
				String fotoagt = preferences.getString("foto_anggota", "");
				if(fotoagt.equals("")){
					// ifnull maps null columns to '' or 0, so ju is empty only when no row
					// matched. A row with a null jumlahpinjaman gives ju "0", which is formatted,
					// and the photo screen still opens.
					Cursor rs = database_mdismo.rawQuery("select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
					np = "";
					jk = "";
					pk = "";
					ju = "";
					lw = "";
					while(rs.moveToNext()){
						np = rs.getString(0);
						jk = rs.getString(1);
						pk = rs.getString(2);
						ju = rs.getString(3);
						lw = rs.getString(4);
					}
					// An empty ju means no application with status oke, wait or capres exists for
					// this member, so a dialog is shown instead of the camera.
					if(!ju.equals("")){
						ju2 = Tools.getDecimalFormattedString(ju);
						
						Intent intent = new Intent(agt_transfer.this, ambil_foto.class);
						intent.putExtra("noagt", id_anggota);
						intent.putExtra("namaagt", nama_anggota);
						intent.putExtra("namapinjaman", np);
						intent.putExtra("jenispinjaman", jk);
						intent.putExtra("pinjamanke", pk);
						intent.putExtra("jumlah", ju2);
						intent.putExtra("jkwaktu", lw);
						startActivityForResult(intent, KODE_REQUEST_FOTO); 
					}else{
						dialog = new CustomDialog(agt_transfer.this, "Belum ada data pengajuan", "Silahkan input data yang ingin pengajuan terlebih dahulu ");
						dialog.show();
					}
				}else{
					String file_gambar = "";
					
					// The photo row is keyed by the kode_pengajuan preference, the same id that
					// the signature lookups use.
					Cursor rs = database_mdismo.rawQuery("select ifnull(kode_file_foto, '') as kode_file_foto from foto_pen where id = ?", new String[]{preferences.getString("kode_pengajuan", "")});
					while(rs.moveToNext()){
						
						file_gambar = rs.getString(0);
					}
					String filesaja = Tools.decompressString(file_gambar);
					
					showLargerImagePopup(p1, filesaja);
					
				}
				
			}
		});

	// Long press skips the foto_anggota check and always queries for a fresh photo capture. When
	// no application row matches, it calls load_pengajuan instead of showing a dialog.
	findViewById(R.id.lyt_fotoagt).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View p1) {
				String ju, np, jk, pk,lw, ju2;
				
					Cursor rs = database_mdismo.rawQuery("select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \nand status in ( 'oke', 'wait', 'capres')", new String[]{String.valueOf(id_anggota)});
					np = "";
					jk = "";
					pk = "";
					ju = "";
					lw = "";
					while(rs.moveToNext()){
						np = rs.getString(0);
						jk = rs.getString(1);
						pk = rs.getString(2);
						ju = rs.getString(3);
						lw = rs.getString(4);
					}
					if(!ju.equals("")){
						ju2 = Tools.getDecimalFormattedString(ju);
						
						Intent intent = new Intent(agt_transfer.this, ambil_foto.class);
						intent.putExtra("noagt", id_anggota);
						intent.putExtra("namaagt", nama_anggota);
						intent.putExtra("namapinjaman", np);
						intent.putExtra("jenispinjaman", jk);
						intent.putExtra("pinjamanke", pk);
						intent.putExtra("jumlah", ju2);
						intent.putExtra("jkwaktu", lw);
						startActivityForResult(intent, KODE_REQUEST_FOTO);
					}else{
						load_pengajuan();
						
					}
				
				
			
				return false;
			}
		});

	
	// load_agt runs before load_pinjaman inside one Runnable handed to BackgroundTask, so the two
	// always run in that order.
	new BackgroundTask().runInBackground(new Runnable() {
            @Override
            public void run() {
               load_agt();
                load_pinjaman();
            }
        });
    // The client is created before the permission check. The callback is initialised and updates
    // are requested in that order, and only when checkLocationPermission returns true.
    mFusedLocation = LocationServices.getFusedLocationProviderClient(this);

    // Periksa izin lokasi
    if (checkLocationPermission()) {
        // Inisialisasi dan mulai pembaruan lokasi
        initializeLocationCallback();
        requestLocationUpdates();
    }

    }
}
