/*
 * Backs a form screen that is gated on a real device location. The callback built in
 * initializeLocationCallback passes each fix to handleLocation, which either closes the screen for
 * a mock location or stores the coordinates as strings, shows the form views and stops further
 * updates. hub_agt offers WhatsApp or dialer actions for a phone number. onLoanTypeSelected clears
 * or re-enables the four other-loan fields together, and the section handlers all forward to
 * toggleSection.
 */
package id.co.ixvonex.mdismojava;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class agt_transfer extends AppCompatActivity {

	/**
	 * mFusedLocation and mLocationCallback are checked for null before updates are removed, so
	 * handleLocation works even if either was never set.
	 */
	private FusedLocationProviderClient mFusedLocation;
	private LocationCallback mLocationCallback;
	/**
	 * Stays null until the first fix that is not from a mock provider arrives; only handleLocation
	 * writes it.
	 */
	String latitude_;
	String longitude_;

	/**
	 * Reused for every error popup in hub_agt, so it only ever refers to the most recent one.
	 */
	private CustomDialog dialog;
	/**
	 * These four fields must be assigned before any selection event reaches onLoanTypeSelected,
	 * which dereferences them without null checks.
	 */
	EditText et_namalembaga;
	EditText et_pinjamanlembagalain;
	EditText et_proyeksilunaslembagalain;
	EditText et_angsuranlain;
	/**
	 * US grouping with commas regardless of device locale, so 1500000 becomes "1,500,000".
	 */
	private String getFormatedAmount(int amount) {

		NumberFormat currencyFormat = NumberFormat.getNumberInstance(Locale.US);

		return currencyFormat.format(amount);
	}

	/**
	 * A mock fix does not store coordinates or reveal the form, and it does not stop the updates.
	 * Dismissing its dialog finishes the activity.
	 */
	private void handleLocation(Location oke) {
		if (oke.isFromMockProvider()) {
			new CustomDialog_finish(agt_transfer.this, "Hmmm", "Sepertinya anda memakai fakegps", new CustomDialog_finish.OnOkButtonClickListener() {
				@Override
				public void onOkButtonClick() {

					finish();
				}
			}).show();
		} else {
			double currentLatitude = oke.getLatitude();
			double currentLongitude = oke.getLongitude();
			latitude_ = String.valueOf(currentLatitude);
			longitude_ = String.valueOf(currentLongitude);

			// The two views become visible only after a real position exists, so the coordinates
			// are filled in by the time they are shown.
			findViewById(R.id.capres).setVisibility(View.VISIBLE);
			findViewById(R.id.pengajuan).setVisibility(View.VISIBLE);

			// Stopping here means only the first accepted fix is kept, and the coordinates are not
			// overwritten later.
			if (mFusedLocation != null && mLocationCallback != null) {
				// Hentikan pembaruan lokasi secara eksplisit
				mFusedLocation.removeLocationUpdates(mLocationCallback);
			}

		}

	}

	/**
	 * The number is used twice: with "+62" prepended for the WhatsApp link, and as given for the
	 * dialer.
	 */
	private void hub_agt(final String ib, final String nohp) {
		final MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
		builder.setTitle("Kontak Ibu " + ib)
				.setMessage(nohp)
				.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int k) {

					}
				})
				.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int k) {
						String url = androidx.activity.f_2.w("https://api.whatsapp.com/send?phone=", "+62" + nohp);
						try {
							// getPackageInfo throws NameNotFoundException when WhatsApp is not
							// installed, which sends control to the apology dialog instead of
							// starting the intent.
							PackageManager pm = getPackageManager();
							pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivity(i);
						} catch (PackageManager.NameNotFoundException e) {
							dialog = new CustomDialog(agt_transfer.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
							dialog.show();
							e.printStackTrace();
						} catch (SecurityException e1) {
							dialog = new CustomDialog(agt_transfer.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
							dialog.show();
							e1.printStackTrace();
						}
					}
				})
				.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int k) {
						TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						int simState = telMgr.getSimState();
						// A missing SIM is reported up front. ActivityNotFoundException still
						// covers devices that have no dialer app.
						if (simState == TelephonyManager.SIM_STATE_ABSENT) {
							dialog = new CustomDialog(agt_transfer.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
							dialog.show();
						} else {
							try {
								// ACTION_DIAL only opens the dialer with the number filled in and
								// does not place the call, so no call permission is needed.
								Intent callIntent = new Intent(Intent.ACTION_DIAL);
								callIntent.setData(Uri.parse("tel:" + nohp));
								startActivity(callIntent);
							} catch (ActivityNotFoundException activityException) {
								dialog = new CustomDialog(agt_transfer.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
								dialog.show();
							}
						}
					}
				})
				.show();
	}

	/**
	 * This must run before the callback is registered for updates. Results without a last location
	 * are ignored.
	 */
	private void initializeLocationCallback() {
		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				if (locationResult != null && locationResult.getLastLocation() != null) {
					Location lastLocation = locationResult.getLastLocation();
					Log.e("LocationOke", "ada");
					handleLocation(lastLocation);
				}
			}
		};
	}

	// Counts the Sundays between both dates, inclusive
	public static int jml_minggu(String dt_sudah, String dt_blom) {
		// An unparseable date or a start after the end returns 0, because the loop never counts.
		int count = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date sudah = sdf.parse(dt_sudah);
			Date blom = sdf.parse(dt_blom);
			// Both calendars use the default time zone, matching the parser, so day boundaries
			// line up. For example, a nine-day span from a Saturday to the second Sunday after it
			// counts 2.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sudah);

			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(blom);

			while (!calendar.after(calendar2)) {
				int day = calendar.get(Calendar.DAY_OF_WEEK);
				if (day == Calendar.SUNDAY) {
					count++;
				}
				// Advancing one day at a time makes the cost linear in the span length.
				calendar.add(Calendar.DATE, 1);

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * The signature matches AdapterView.OnItemSelectedListener.onItemSelected. The adapter must
	 * hold Strings, or the cast throws.
	 */
	private void onLoanTypeSelected(AdapterView parent, View view, int position, long id) {
		String selectedItem = (String) parent.getItemAtPosition(position);

		// Choosing no loan blanks the fields before disabling them, so stale values are not kept.
		if (selectedItem.equals("Tidak Ada Pinjaman")) {
			et_namalembaga.setText("");
			et_pinjamanlembagalain.setText("");
			et_proyeksilunaslembagalain.setText("");
			et_angsuranlain.setText("");
			et_namalembaga.setEnabled(false);
			et_pinjamanlembagalain.setEnabled(false);
			et_proyeksilunaslembagalain.setEnabled(false);
			et_angsuranlain.setEnabled(false);
		} else {
			et_namalembaga.setEnabled(true);
			et_pinjamanlembagalain.setEnabled(true);
			et_proyeksilunaslembagalain.setEnabled(true);
			et_angsuranlain.setEnabled(true);
		}

	}

	/**
	 * The argument order is swapped when forwarding: toggleSection receives the trigger view first
	 * and the section second.
	 */
	private void onSectionClickFirst(View sectionLayoutId, View buttonId) {
	toggleSection(buttonId, sectionLayoutId);
	}

	private void onSectionButtonClickFirst(ImageButton editLayoutButton, View sectionLayoutId,
											  View buttonId) {
		toggleSection(editLayoutButton, sectionLayoutId);
	}
	private void onSectionClickSecond(View sectionLayoutId, View buttonId) {
		toggleSection(buttonId, sectionLayoutId);
	}

	private void onSectionButtonClickSecond(ImageButton editLayoutButton, View sectionLayoutId,
											   View buttonId) {
		toggleSection(editLayoutButton, sectionLayoutId);
	}

}
