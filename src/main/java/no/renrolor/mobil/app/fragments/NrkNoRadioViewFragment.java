/*
 * Shows a radio web page in a WebView and hands audio links to the host activity's player instead
 * of loading them. onCreateView sets a player-settings cookie, configures the WebView and ties the
 * activity's progress bar to page progress. It then loads a fixed start address. The WebViewClient
 * first strips a dw=31 query parameter from each requested URL. It then sends "/androidapp" links
 * carrying "url=" (after URLHelper unwraps them) and ".m3u8" links to NrkNoAndroidActivity.play,
 * and leaves all other links to ForsidenWebViewClient.
 */
package no.renrolor.mobil.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import no.renrolor.mobil.app.ForsidenWebViewClient;
import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.activity.NrkNoAndroidActivity;
import no.renrolor.mobil.app.util.WebHelper;
import no.renrolor.mobil.commons.hls.HLSAudioServiceImpl;
import no.renrolor.mobil.commons.http.URLHelper;
import no.renrolor.mobil.commons.web.CookieHelper;
import no.renrolor.mobil.commons.web.NrkWebChromeClient;

/**
 * Replaces the inherited onCreateView entirely, so the parent's argument handling, state restoring
 * and survey logic are not used here; only the inherited mWebView and progressBar fields are
 * shared.
 */
public class NrkNoRadioViewFragment extends WebViewFragment {
    private static final String TAG = "NrkNoRadioViewFragment";
    /**
     * A separate field from the parent's private url; refresh and setUrl in the parent change the
     * parent's field, not this one.
     */
    private String url = "http://radio.kringkaster.example/";

    @Override
    public void onDestroyView() {

	super.onDestroyView();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// Both cookies are set before loadUrl, so the first request already carries them; one is set
	// for the whole domain and one for the radio host.
	CookieHelper
		.setCookie(
			getActivity(),
			".kringkaster.example",
			"NRK_PLAYER_SETTINGS_RADIO=devicetype=mobile&preferred-player-odm=androidapp&preferred-player-live=androidapp&max-data-rate=3500");
	CookieHelper
		.setCookie(
			getActivity(),
			"radio.kringkaster.example",
			"NRK_PLAYER_SETTINGS_RADIO=devicetype=mobile&preferred-player-odm=androidapp&preferred-player-live=androidapp&max-data-rate=3500");

	// Casts the inflated layout root directly, so this relies on the root element of
	// webview_layout being the WebView itself.
	mWebView = (WebView) inflater.inflate(R.layout.webview_layout,
		container, false);

	// false selects the non-front-page settings that the parent would otherwise pick with
	// isFrontpage.
	WebHelper.setWebViewSettings(mWebView, false);
	mWebView.getSettings().setBuiltInZoomControls(false);
	mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
	mWebView.setHorizontalScrollBarEnabled(false);
	mWebView.setVerticalScrollBarEnabled(true);
	mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

	progressBar = (ProgressBar) getActivity().findViewById(
		no.renrolor.mobil.app.R.id.progressbar);

	mWebView.setWebViewClient(new ForsidenWebViewClient(this) {

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Removes the parameter in any position. For example, "?a=1&dw=31&b=2" becomes "?a=1&b=2",
		// "?dw=31&b=2" becomes "?b=2", and "?dw=31" is removed entirely.
		if (url.contains("dw=31")) {

		    url = url.replace("&dw=31", "").replace("?dw=31&", "?")
			    .replace("?dw=31", "");

		}
		// Returning true stops the WebView from loading the link; the address given to play is the
		// one URLHelper unwraps from the url= parameter.
		if (url.contains("/androidapp") && url.contains("url=")) {
		    url = URLHelper.decodeAndUnwrapProgramspillerURL(url);
		    Log.d(NrkNoRadioViewFragment.TAG, "starter service med url: " + url);
		    ((NrkNoAndroidActivity) NrkNoRadioViewFragment.this.getActivity()).play(url);
		    return true;
		} else if (url.contains(".m3u8")) {
		    Log.d(NrkNoRadioViewFragment.TAG, "Starter service med url: " + url);
		    Intent serviceIntent = new Intent(NrkNoRadioViewFragment.this.getActivity(),
			    HLSAudioServiceImpl.class);
		    serviceIntent.setData(Uri.parse(url));
		    ((NrkNoAndroidActivity) NrkNoRadioViewFragment.this.getActivity()).play(url);
		    return true;

		}
		return super.shouldOverrideUrlLoading(view, url);

	    }

	});
	// Drives the activity's shared progress bar with the 0 to 100 page progress.
	mWebView.setWebChromeClient(new NrkWebChromeClient() {

	    @Override
	    public void onProgressChanged(WebView view, int p) {
		NrkNoRadioViewFragment.this.progressBar.setProgress(p);
	    }

	});

	mWebView.loadUrl(url);

	return mWebView;
    }

    @Override
    public void onPause() {
	super.onPause();
	// Timers are resumed by the inherited onResume.
	mWebView.pauseTimers();

    }
}
