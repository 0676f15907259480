/*
 * Shows one tab's web page in a WebView and keeps the shown address across recreation of the view.
 * onCreate retains the instance, so fields such as localInstanceState and hasLoadedURL survive
 * configuration changes. When given a container and arguments, onCreateView takes the URL from the
 * saved bundle, then from localInstanceState, then from the arguments. It then either restores
 * WebView history from one of those bundles or loads the URL fresh, recording the load time in
 * "MyAppPrefs" under "tablastloaded" plus the tab id. refresh and setUrl change the URL, the
 * arguments and those preferences. Most public methods use mWebView directly and so need
 * onCreateView to have created it, which isInitialized reports.
 */
package no.renrolor.mobil.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.Date;

import no.renrolor.mobil.app.ForsidenWebViewClient;
import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.activity.NrkNoAndroidActivity;
import no.renrolor.mobil.app.util.WebHelper;
import no.renrolor.mobil.enums.TabEnum;

/*
 * Class: WebViewFragment.java
 * Ansvarlig for web-view
 */
public class WebViewFragment extends Fragment {

	private static final String TAG = "WebViewFragment";

	/**
	 * Belongs to the activity's layout and is shared with subclasses, which assign it in their own
	 * onCreateView.
	 */
	protected ProgressBar progressBar;
	/**
	 * Set only on a fresh load whose URL TabEnum.getTabId maps to a tab; it stays null otherwise,
	 * and the preference keys built from it then end in "null".
	 */
	private String tabId;
	private String url = "http://m.kringkaster.example/";

	protected WebView mWebView = null;

	/**
	 * Bundle for lagring av tilstand
	 */
	private Bundle localInstanceState = new Bundle();
	/**
	 * True after a fresh load and cleared by refresh. Because the instance is retained, a true
	 * value makes the next onCreateView restore from localInstanceState instead of loading the URL
	 * again.
	 */
	private boolean hasLoadedURL;

	public String getTabId() {
		return tabId;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public Bundle getLocalInstanceState() {
		return localInstanceState;
	}

	public void setLocalInstanceState(Bundle localInstanceState) {
		// A null bundle is ignored, so localInstanceState never becomes null through this setter.
		if (localInstanceState != null) {
			this.localInstanceState = localInstanceState;
		}
	}

	/**
	 * Beholder instansen ved konfigurasjonsendring og aktiverer options-menyen
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Loads the address without changing the url field, so refresh goes back to the tab's own URL.
	 */
	public void setOverrideURL(String url) {
		mWebView.loadUrl(url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = null;
		if (savedInstanceState != null) {
			Log.d(TAG, "savedState not null!");
		}

		Log.d(TAG,
				"WebViewFragment onCreateView "
						+ (savedInstanceState == null ? "uten " : "med ")
						+ "bundle");

		// With no container, the method returns null and no view is shown. With a container but no
		// arguments, it returns the existing mWebView without setting it up again.
		if (container == null) {
			Log.i(TAG, "container is null");
		} else {
			if (getArguments() != null) {
				v = inflater.inflate(R.layout.webview_layout, container, false);
				mWebView = (WebView) v.findViewById(R.id.main_webview);

				progressBar = (ProgressBar) getActivity().findViewById(
						no.renrolor.mobil.app.R.id.progressbar);
				getActivity().getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
						Window.PROGRESS_VISIBILITY_ON);

				// Runs before the URL is chosen below, so isFrontpage checks the url field as it
				// stands; on first creation that is the default address.
				resetWebViewSettings();

				// HENTER URL
				// Sjekker om denne fragmenten kommer fra en tidligere
				// tilstand - isteden for savedState
				if (savedInstanceState != null
						&& savedInstanceState.get("url") != null) {
					url = (String) savedInstanceState.get("url");
				} else if (localInstanceState != null
						&& localInstanceState.get("url") != null) {
					url = (String) localInstanceState.get("url");
				} else {
					// Henter URL fra argumentene
					url = getArguments().getString("url");
				}

				// The cast requires the host to be NrkNoAndroidActivity; url stays null and the
				// steps below still run.
				if (url == null) {
					((NrkNoAndroidActivity) getActivity()).updateDistrict();
				}

				mWebView.setWebViewClient(new ForsidenWebViewClient(this));

				mWebView.setWebChromeClient(new WebChromeClient() {

					@Override
					public void onProgressChanged(WebView view, int p) {

						progressBar.setProgress(p);
					}

				});

				// setter variabler/bundle, avgjort om vi har nokon
				// tidligere tilstand.
				if (savedInstanceState != null
						&& savedInstanceState.getBoolean("hasLoadedURL")) {
					// Restores back and forward history and the page from the bundle instead of
					// loading the URL.
					mWebView.restoreState(savedInstanceState);
				} else if (localInstanceState != null && hasLoadedURL) {
					mWebView.restoreState(localInstanceState);
				} else {
					String tabid = TabEnum.getTabId(this.url);
					if (tabid != null) {
						tabId = tabid;

						SharedPreferences appPrefs = getActivity()
								.getSharedPreferences("MyAppPrefs",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor prefsEd = appPrefs.edit();
						Log.d(TAG, "Setting tablastloaded" + tabId + " to "
								+ System.currentTimeMillis());
						prefsEd.putLong("tablastloaded" + tabId,
								System.currentTimeMillis());
						prefsEd.commit();
					}
					Log.d(TAG, "Loading url " + this.url);
					// hasAskedForSurvey returns false when it has loaded the survey in place of
					// the page, and hasLoadedURL is still set in that case.
					if (hasAskedForSurvey()) {
						mWebView.loadUrl(this.url);
					}
					hasLoadedURL = true;
				}

			}
			Log.d(TAG, "returning webview for " + mWebView.getUrl());
			v = mWebView;
		}

		return v;
	}

	/**
	 * Laster undersøkelsen i stedet for url og returnerer false når den skal
	 * vises, ellers true
	 */
	private boolean hasAskedForSurvey() {
		// Returns true when no survey was shown, so the caller loads its own URL. Example: the
		// first front-page load before the cutoff time loads the survey, stores askedForSurvey as
		// true and returns false; every later call returns true.
		SharedPreferences appPrefs = getActivity().getSharedPreferences(
				"MyAppPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEd = appPrefs.edit();
		boolean askedForSurvey = appPrefs.getBoolean("askedForSurvey", false);
		Log.d(TAG, "5 september? " + new Date(1409781600000L));
		Log.d(TAG,
				"now before 5 sept? "
						+ new Date().before(new Date(1409781600000L)));

		// The survey is shown only on the front-page tab, before the fixed cutoff time, while
		// askedForSurvey is false. tabId must be set before this is called.
		if (!askedForSurvey && new Date().before(new Date(1409781600000L))
				&& tabId != null && tabId.equals(TabEnum.FORSIDE.getTag())) {
			mWebView.loadUrl("https://survey.kringkaster.example/forms/kort-sparreundersakelse/");
			prefsEd.putBoolean("askedForSurvey", true);
			prefsEd.commit();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Metode for sjekk av forside
	 */
	private boolean isFrontpage(String urlToCheck) {
		// Ignores the query string before comparing with the front-page URL. For example, the
		// front-page URL followed by "?a=1" matches, while a '?' at index 0 is not stripped.
		if (urlToCheck == null || urlToCheck.equals("")) {
			return false;
		}
		if (urlToCheck.indexOf("?") > 0) {
			urlToCheck = urlToCheck
					.substring(0, urlToCheck.indexOf("?"));
		}
		if (urlToCheck != null && urlToCheck.equals(TabEnum.FORSIDE.getURL())) {
			return true;
		}
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.webviewoptionmenu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menuBackBtn:
			Log.d(TAG, "menuGoBack");
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
			break;
		case R.id.menuForward:
			Log.d(TAG, "menuGoForward");
			if (mWebView.canGoForward()) {
				mWebView.goForward();

			}
			break;
		case R.id.menuRefresh:
			Log.d(TAG, "refresh");
			mWebView.reload();

			break;

		}
		// Returns true for every item, handled or not, so the menu event is always treated as
		// consumed.
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with resumeTimers in onResume; both use mWebView, so they expect onCreateView to
		// have created it.
		mWebView.pauseTimers();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.resumeTimers();
	}

	/**
	 * Metoden lager bundle for tilstandslagring
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mWebView != null) {
			// The WebView state is written into the same bundle next to the URL and the flag that
			// onCreateView checks before calling restoreState.
			outState.putString("url", mWebView.getUrl());
			outState.putBoolean("hasLoadedURL", hasLoadedURL);
			mWebView.saveState(outState);
		}
		// Kept even when the system does not pass a bundle back, so a retained instance can still
		// restore from localInstanceState.
		this.localInstanceState = outState;

	}

	public void refresh() {
		if (getActivity() != null) {
			Log.d(TAG, "Refreshing url " + this.url);

			// Shown again because the page load here does not go through the earlier setup that
			// displays it.
			progressBar.setVisibility(ProgressBar.VISIBLE);
			mWebView.loadUrl(this.url);

			SharedPreferences appPrefs = getActivity().getSharedPreferences(
					"MyAppPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEd = appPrefs.edit();
			Log.d(TAG, "Setting tablastloaded" + tabId + " to "
					+ System.currentTimeMillis());
			prefsEd.putLong("tablastloaded" + tabId, System.currentTimeMillis());

			// Stores the URL in both the local bundle and the arguments, and clears hasLoadedURL,
			// so a later onCreateView without saved state loads the page fresh.
			localInstanceState.putString("url", url);
			getArguments().putString("url", url);
			this.hasLoadedURL = false;

			prefsEd.commit();
		}
	}

	private void resetWebViewSettings() {
		if (mWebView != null) {
			WebHelper.setWebViewSettings(mWebView, isFrontpage(this.url));
		}
	}

	public void setUrl(String url) {
		if (getActivity() != null) {
			// Stores the new address but does not load it. Resetting the tab's load time to 0
			// marks it as never loaded; this uses the current tabId, so it affects the tab shown
			// before the change.
			this.localInstanceState.putString("url", url);
			getArguments().putString("url", url);

			SharedPreferences appPrefs = getActivity().getSharedPreferences(
					"MyAppPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEd = appPrefs.edit();
			Log.d(TAG, "resetter lastLoaded");
			prefsEd.putLong("tablastloaded" + this.getTabId(), 0);
			prefsEd.commit();
			this.url = url;
		}
	}

	public void stopLoading() {
		Log.d(TAG, "Stopping load of current URL " + this.url);
		mWebView.stopLoading();
	}

	public boolean isInitialized() {
		return mWebView != null;
	}

	/**
	 * Returns whether the WebView handled the back step, so the caller can fall back to its own
	 * back handling when it returns false.
	 */
	public boolean attemptToGoBack() {
		boolean canGoBack = mWebView.canGoBack();
		if (canGoBack) {
			mWebView.goBack();
		}
		return canGoBack;

	}

	public void clearHistory() {
		mWebView.clearHistory();
	}

	public WebView getWebView() {
		return mWebView;
	}

	/**
	 * Method to check and calibrate zoom levels
	 * 
	 * @param urlToCheck
	 */
	public void updatePageZoom(String urlToCheck) {
		Log.d(TAG, "resetter page settings for url " + urlToCheck);
		if (mWebView != null) {
			// Uses the checked URL rather than the url field, so zoom can follow the page the
			// WebView has actually navigated to.
			WebHelper.resetZoom(mWebView, isFrontpage(urlToCheck));
		}
	}

}
