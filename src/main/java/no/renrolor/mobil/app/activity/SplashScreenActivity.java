/*
 * Configures the shared splash-screen base class, setting MainActivity as the activity to open and
 * the launch image to show.
 */
package no.renrolor.mobil.app.activity;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.view.MainActivity;
import no.renrolor.mobil.commons.splash.AbstractNrkSplashScreenActivity;

public class SplashScreenActivity extends AbstractNrkSplashScreenActivity {

	public SplashScreenActivity() {

		activityClass = MainActivity.class;
		splashImageResource = R.drawable.launchimage;
	}

}
