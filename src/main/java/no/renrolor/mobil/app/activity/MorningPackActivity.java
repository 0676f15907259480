/*
 * Settings screen for the overnight news summary: a toggle stores "showMorningPack" in the shared
 * preferences and registers or unregisters the morning notification through ParseHelper. A "show
 * now" button starts MorningPackService straight away. That button is visible only when the
 * debugging boolean resource is true.
 */
package no.renrolor.mobil.app.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.services.MorningPackService;
import no.renrolor.mobil.app.util.ParseHelper;

public class MorningPackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morningpacklayout);
		final SharedPreferences appPrefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);
		TextView title = (TextView) findViewById(R.id.headerTitle);
		title.setText("Dette skjedde i natt");
		title.requestFocus();
		
		ToggleButton morningPackTogglebutton = (ToggleButton) findViewById(R.id.morningpackToggleButton);
		// The saved state is set before the listener is attached, so opening the screen never
		// registers or unregisters the notification.
		morningPackTogglebutton.setChecked(appPrefs.getBoolean("showMorningPack", false));
		morningPackTogglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// The preference is committed before the notification call, so the stored flag
				// follows the toggle even if that call fails.
				appPrefs.edit().putBoolean("showMorningPack", isChecked).commit();
				if (isChecked) {
					new ParseHelper(getApplicationContext()).registerMorningNotification();
				}
				else {
					new ParseHelper(getApplicationContext()).unregisterMorningNotification();
				}
				
			}
		});
		
		Button morningPackShowNowButton = (Button) findViewById(R.id.btnShowNow);
		morningPackShowNowButton.setVisibility(getResources().getBoolean(R.bool.debugging) ? View.VISIBLE : View.INVISIBLE);
		morningPackShowNowButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The intent comes from MorningPackService.startIntent with no extra argument, so
				// the service runs at once instead of waiting for its scheduled trigger.
				startService(MorningPackService.startIntent(MorningPackActivity.this, null));
			}
		});
		
		// Along with the focus request on the title, this keeps the keyboard from opening when the
		// screen appears.
		this.getWindow().setSoftInputMode(
				   WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

}
