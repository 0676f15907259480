/*
 * Lets the user pick a news district from a spinner of counties plus one extra district entry, or
 * switch to automatic choice, which hides the spinner. The chosen district number and the spinner
 * position are kept in the shared "MyAppPrefs" file. Each spinner selection writes "dk" and
 * "selectedFylkeForDK" at once, and pressing back writes them again when automatic mode is off.
 * The back key also stores the toggle as "autoDK" and sets the "refreshDKView" and
 * "askedForDistrict" flags. The "where am I" button hands a ChooseDKLocationResultImpl to
 * LocationHelper, and onPause stops the location updates.
 */
package no.renrolor.mobil.app.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.services.ChooseDKLocationResultImpl;
import no.renrolor.mobil.commons.enums.DKEnum;
import no.renrolor.mobil.commons.enums.FylkesEnum;
import no.renrolor.mobil.commons.location.LocationHelper;
import no.renrolor.mobil.commons.location.LocationResult;

public class ChooseDKActivity extends Activity {

	private static final String TAG = "ChooseDKActivity";
	private Spinner spinnerChooseDK;
	private LocationResult locationResult;
	private ToggleButton toggleButton;
	private LocationHelper locationHelper;
	private LinearLayout hideGroup;
	private ProgressBar progressBar;
	/**
	 * Applied before the toggle listener is attached, so this first setChecked never runs
	 * hideSpinner.
	 */
	private boolean automaticDK = false;

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosedistrictlayout);
		locationHelper = new LocationHelper(this);

		final SharedPreferences appPrefs = getSharedPreferences("MyAppPrefs",
				MODE_PRIVATE);

		TextView title = (TextView) findViewById(R.id.headerTitle);
		title.setText("Lokale nyheter");

		hideGroup = (LinearLayout) findViewById(R.id.choosedistrictHideGroup);
		locationResult = new ChooseDKLocationResultImpl(this);

		toggleButton = (ToggleButton) findViewById(R.id.btnAutomaticDK);
		toggleButton.setChecked(automaticDK);
		toggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						hideSpinner(isChecked);
					}
				});
		// The listener is now attached, so a saved "autoDK" of true changes the state from false
		// and hides the spinner group; a saved false causes no change and no callback.
		toggleButton.setChecked(appPrefs.getBoolean("autoDK", false));

		spinnerChooseDK = (Spinner) findViewById(R.id.spinnerChooseDK);

		String[] fylker = FylkesEnum.getFylker();
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				this, R.layout.simplespinneritem, android.R.id.text1);
		for (String fylke : fylker) {
			adapter.add(fylke);
		}
		// The extra district goes last, at the index equal to the number of county names;
		// resolveDKNumber maps any position at or past FylkesEnum.values().length to it.
		adapter.add(DKEnum.SAPMI.getDistriktsnavn());
		adapter.setDropDownViewResource(R.layout.simplespinnerdropdown);
		spinnerChooseDK.setAdapter(adapter);
		spinnerChooseDK
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						SharedPreferences.Editor prefsEd = appPrefs.edit();
						// The district number is stored together with the raw position, so the
						// screen can later restore the exact spinner row rather than the first
						// county sharing that district.
						prefsEd.putInt("dk", resolveDKNumber(position));
						prefsEd.putBoolean("currentdk", true);
						prefsEd.putInt("selectedFylkeForDK",position);
						Log.d(TAG,"Selected DK "+ resolveDKNumber(position) + " for fylke nummer "+ position);
						prefsEd.commit();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						Log.d(TAG, "onNothingSelected");
						SharedPreferences.Editor prefsEd = appPrefs.edit();
						prefsEd.putInt("dk", 12);
						prefsEd.putBoolean("currentdk", true);
						prefsEd.commit();

					}
				});
		
		// The restore order is the saved position first, then a reverse lookup from the saved
		// district number, then position 10 when neither key exists.
		if (appPrefs.getInt("selectedFylkeForDK", -1) != -1) { //-1 == no spinnerSelection is saved
			int fylkesNumber = appPrefs.getInt("selectedFylkeForDK", -1);
			spinnerChooseDK.setSelection(fylkesNumber, true);
		}
		else if (appPrefs.getInt("dk", -1) != -1) {
			spinnerChooseDK.setSelection(reverseDKLookup(appPrefs.getInt("dk", -1)), true);
		} else {
			spinnerChooseDK.setSelection(10);
		}

		this.progressBar = (ProgressBar) findViewById(R.id.chooseDKProgressBar);
		Button whereAmI = (Button) findViewById(R.id.btnWhereAmI);
		whereAmI.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				Log.d(TAG, "Where am I button pressed");
				// Location results go to the ChooseDKLocationResultImpl built with this activity,
				// not back through this method.
				locationHelper.updateLocation(locationResult);
				progressBar.setVisibility(View.INVISIBLE);
			}

		});
	}

	/**
	 * Position i below the county count gives the district of FylkesEnum.values()[i], and any
	 * higher position gives the extra district's number, so with n counties, position n maps to
	 * that district.
	 */
	public static int resolveDKNumber(int position) {
		int result;
		if (position >= FylkesEnum.values().length) {
			result = DKEnum.SAPMI.getDistriktsnummer();
		} else {
			result = FylkesEnum.values()[position].getDistrikt()
					.getDistriktsnummer();
		}
		return result;
	}
	
	//Finds the position in the spinner corresponding to the appPrefs dk value
	private int reverseDKLookup(int DKvalue) {
		//check if the DK could be a fylke
		for (int i = 0;i<FylkesEnum.values().length;i++) {
			FylkesEnum items = FylkesEnum.values()[i];
			// The first county whose district matches wins, so when several counties share a
			// district the lowest index is restored.
			if (items.getDistrikt().getDistriktsnummer()==DKvalue) {
				return i;
			}
		}
		//check if the DK is SAPMI
		if (DKEnum.SAPMI.getDistriktsnummer() == DKvalue) {
			return FylkesEnum.values().length;
		}
		//Default to the first position, as safeguard
		return 0;
	}

	protected void onPause() {
		super.onPause();
		// Location updates stop whenever the screen leaves the foreground, so the helper does not
		// keep listening after the user has moved on.
		locationHelper.removeUpdates();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences appPrefs = getSharedPreferences("MyAppPrefs",
					MODE_PRIVATE);
			SharedPreferences.Editor prefsEd = appPrefs.edit();
			prefsEd.putBoolean("refreshDKView", true);
			// In automatic mode the stored district is left as it was, and only the toggle state
			// is saved.
			if (!this.toggleButton.isChecked()) {
				prefsEd.putInt("dk",
						resolveDKNumber(spinnerChooseDK.getSelectedItemPosition()));
				prefsEd.putInt("selectedFylkeForDK", spinnerChooseDK.getSelectedItemPosition());
			}
			prefsEd.putBoolean("askedForDistrict", true);
			prefsEd.putBoolean("autoDK", toggleButton.isChecked());
			prefsEd.commit();
		}
		// Passing the key on to the superclass keeps the normal back behaviour, so the activity
		// still closes after saving.
		return super.onKeyDown(keyCode, event);
	}

	private void hideSpinner(boolean hide) {
		if (hide) {
			hideGroup.setVisibility(View.GONE);
		} else {
			hideGroup.setVisibility(View.VISIBLE);
		}
	}
}
