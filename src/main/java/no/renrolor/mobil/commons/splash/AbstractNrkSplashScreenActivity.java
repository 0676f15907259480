/*
 * Shows one full-screen image and uses a main-thread Handler to move on after 1500 ms. The pending
 * move is cancelled in onDestroy, so a splash closed early does not start the next activity.
 */
package no.renrolor.mobil.commons.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows splashImageResource for a moment, then opens activityClass and closes. Subclasses set
 * both fields in their constructor.
 */
public abstract class AbstractNrkSplashScreenActivity extends Activity {

	private static final long SPLASH_TIME_MS = 1500;

	/**
	 * Both fields are read in onCreate and by the timer, so they must be set before onCreate runs.
	 */
	protected Class<? extends Activity> activityClass;
	protected int splashImageResource;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable openNext = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(AbstractNrkSplashScreenActivity.this, activityClass));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView splash = new ImageView(this);
		splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		splash.setImageResource(splashImageResource);
		setContentView(splash);
		// Posted on every onCreate. A destroyed instance's post is removed in onDestroy.
		handler.postDelayed(openNext, SPLASH_TIME_MS);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(openNext);
		super.onDestroy();
	}
}
