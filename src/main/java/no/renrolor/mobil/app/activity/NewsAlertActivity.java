/*
 * Toggles news push alerts and stores the state as "GCMpush" in the shared preferences. Switching
 * on registers the news notification through ParseHelper. Switching off unregisters it and also
 * calls GCMService.stopNewsPush with the saved "pushId".
 */
package no.renrolor.mobil.app.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.services.GCMService;
import no.renrolor.mobil.app.util.ParseHelper;

public class NewsAlertActivity extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.newsalertlayout);

        final SharedPreferences appPrefs = getSharedPreferences("MyAppPrefs",	            MODE_PRIVATE);
        boolean isPushActivated = appPrefs.getBoolean("GCMpush", false);

        TextView title = (TextView) findViewById(R.id.headerTitle);
        title.setText("Nyhetsvarsel");
        
        ToggleButton newsAlertToggleBtn = (ToggleButton) findViewById(R.id.newsAlertToggleButton);
        // The stored state is applied before the listener is attached, so showing the screen does
        // not re-register or unregister anything.
        newsAlertToggleBtn.setChecked(isPushActivated);
        newsAlertToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {		
				GCMService gcmService = new GCMService();
				if (isChecked) {
					new ParseHelper(getApplicationContext()).registerNewsNotification();
				}
				else {
					new ParseHelper(getApplicationContext()).unregisterNewsNotification();
					// The push id defaults to null when none has been stored, and that null is
					// passed on to stopNewsPush unchanged.
					gcmService.stopNewsPush(appPrefs.getString("pushId", null));
				}
				appPrefs.edit().putBoolean("GCMpush", isChecked).commit();
			}
		});
	}
	


}
