/*
 * Lets the user choose a text size on a seek bar. Each change is applied through
 * WebHelper.setZoomLevel, saved as "Zoom level" and previewed on a sample label. The level
 * defaults to 2 when no preference is stored.
 */
package no.renrolor.mobil.app.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.util.WebHelper;

public class TextSizeActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textsizelayout);

		final SharedPreferences appPrefs = getSharedPreferences("MyAppPrefs",    MODE_PRIVATE);
		TextView title = (TextView) findViewById(R.id.headerTitle);
		title.setText("Velg tekst\u00f8rrelse");
		SeekBar zoomLevel = (SeekBar) findViewById(R.id.zoomLevel);
		// Progress is set before the listener is attached, so opening the screen causes no write
		// and no WebHelper call.
		zoomLevel.setProgress(appPrefs.getInt("Zoom level", 2));
		updateZoomText(appPrefs.getInt("Zoom level", 2));
		zoomLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				WebHelper.setZoomLevel(progress);
				SharedPreferences.Editor prefsEdit = appPrefs.edit();
				prefsEdit.putInt("Zoom level", progress);
				// Every step of a drag is committed at once, so the preference always matches the
				// last value shown.
				prefsEdit.commit();
				updateZoomText(progress);
			}
		});
	}
	/**
	 * The preview size in sp is progress*2+10, so 0 gives 10, 2 gives 14 and 4 gives 18; only
	 * levels 0 to 4 change the label text, and any other value keeps the previous text.
	 */
	private void updateZoomText(int progress) {
		TextView showZoomLevel = (TextView) findViewById(R.id.showZoomLevel);
		showZoomLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress*2+10);
		if(progress == 0) {
		    showZoomLevel.setText(getResources().getString(R.string.zoom_level_xs));
		}
		else if(progress == 1) {
		    showZoomLevel.setText(getResources().getString(R.string.zoom_level_s));
		}
		else if(progress == 2) {
		    showZoomLevel.setText(getResources().getString(R.string.zoom_level_m));
		}
		else if(progress == 3) {
		    showZoomLevel.setText(getResources().getString(R.string.zoom_level_l));
		}
		else if(progress == 4) {
		    showZoomLevel.setText(getResources().getString(R.string.zoom_level_xl));
		}
	}

}
