/*
 * Edits the name and phone number that are stored with news tips under "tipsersNavn" and
 * "tipsersTelefonnummer". When the intent extra "nameOnly" is true, the screen shows only the
 * phone field and hides the disclaimer. Otherwise, a part of the disclaimer is turned into a link.
 * Saving comes from the save button or from back, and both go through isTlfValid, which requires
 * at least 8 characters. The result code tells the caller whether a usable number was left.
 */
package no.renrolor.mobil.app.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.renrolor.mobil.app.R;

public class TipsSettingsActivity extends Activity {

	private SharedPreferences appPrefs;

	private TextView nameField;

	private TextView numberField;

	private boolean tlfNumberOnly = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			// When the intent carries no extras, getExtras returns null and the call throws, so
			// the flag stays false and the full form is shown.
			tlfNumberOnly = getIntent().getExtras().getBoolean("nameOnly");
		}catch(NullPointerException e){
			//Do nothing
		}
		

		setContentView(R.layout.tipssettingslayout);
		
		TextView title = (TextView) findViewById(R.id.headerTitle);
		title.setText(getResources().getString(
				R.string.title_innstillinger));
		appPrefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);

		nameField = (TextView) findViewById(R.id.editTextName);
		numberField = (TextView) findViewById(R.id.editTextNumber);
		
		if(tlfNumberOnly){
			nameField.setVisibility(View.GONE);
			findViewById(R.id.tips_disclaimer).setVisibility(View.GONE);
		}else{
			TextView text = ((TextView) findViewById(R.id.tips_disclaimer));
			addVaerVarsomLinkToText(text);
		}
		
		String name = appPrefs.getString("tipsersNavn", "");
		String tlf = appPrefs.getString("tipsersTelefonnummer", "");

		// Both values default to an empty string, so these checks always pass and the fields are
		// always filled.
		if (name != null) {
			nameField.setText(name);
		}
		if (tlf != null) {
			numberField.setText(tlf);
		}

		Button btnSave = (Button) findViewById(R.id.tipsSettingsSave);

		btnSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				saveSettings();
			}

		});
	}
	
	private void addVaerVarsomLinkToText(TextView text) {
	   // The pattern is read from a string resource, so the linked words can be changed per
	   // language without touching this code.
	   Pattern pattern = Pattern.compile(getResources().getString(R.string.tips_disclaimer_link_part));
       String scheme = "nrknomodalview://";
       Linkify.MatchFilter matchfilter = new Linkify.MatchFilter() {
        @Override
        public boolean acceptMatch(CharSequence s, int start, int end) {
            // Every match is accepted, and the transform filter sends each one to the same fixed
            // target under the custom scheme, whatever text matched.
            return true;
        }
       };
       Linkify.TransformFilter filter = new Linkify.TransformFilter() {
        @Override
        public String transformUrl(Matcher match, String url) { 
            return "presse.no/Etisk-regelverk/Vaer-Varsom-plakaten";
        }
       };
       Linkify.addLinks(text, pattern, scheme, matchfilter, filter);
	}

	public void onBackPressed() {
		// OK is the default result; in phone-only mode, leaving without a valid number turns it
		// into CANCELED, so the caller knows no number was given.
		setResult(RESULT_OK);
		if (isTlfValid()) {
			saveSettings();
		} else if (tlfNumberOnly) {
			setResult(RESULT_CANCELED);
		}
		super.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void saveSettings() {
		SharedPreferences.Editor prefsEd = appPrefs.edit();

		boolean ok = true;
		boolean somethingSaved = false;

		// The name is written only when it differs from the stored value, and never in phone-only
		// mode, where the name field is hidden.
		if (!appPrefs.getString("tipsersNavn", "").equals(
				nameField.getText().toString()) && !tlfNumberOnly) {
			prefsEd.putString("tipsersNavn", nameField.getText().toString());
			somethingSaved = true;
		}
		// An invalid number blocks the close below but does not undo a changed name, which is
		// still committed.
		if (isTlfValid()) {
			if(!appPrefs.getString("tipsersTelefonnummer","").equals(numberField.getText().toString())) {
				prefsEd.putString("tipsersTelefonnummer",numberField.getText()        						.toString());
				somethingSaved = true;
			}
		} else {
			ok = false;
		}

		prefsEd.commit();
		if (ok) {
			// The toast appears only when a value actually changed, so saving unchanged fields
			// closes quietly.
			if (somethingSaved) {
			Toast.makeText(
					getApplicationContext(),
					getResources()
							.getString(
									R.string.innstillinger_lagret),
					Toast.LENGTH_LONG).show();
			}
			setResult(RESULT_OK);
			// Calling the superclass method directly closes the screen without re-entering this
			// class's onBackPressed and its result logic.
			super.onBackPressed();
		} else {
			if (!isTlfValid()) {
				numberField.setError(getResources().getString(
						R.string.tips_nummer_minste_antall_tegn));
			}
		}
	}
	
	/**
	 * Only the length is checked, not whether the characters are digits: "1234567" (7 characters)
	 * fails, and any 8 characters pass.
	 */
	private boolean isTlfValid() {
		if (numberField.getText() != null
		        && numberField.getText().length() >= 8) {
			return true;
		}
		return false;
	}

}
