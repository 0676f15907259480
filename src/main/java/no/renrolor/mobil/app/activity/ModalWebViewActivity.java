/*
 * All the work happens once in onCreate: pick the url, set the header text, configure the WebView,
 * hook up progress, then load. When no url comes from either source, the view stays empty.
 */
package no.renrolor.mobil.app.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.util.WebHelper;
import no.renrolor.mobil.commons.web.NrkWebChromeClient;

/**
 * Shows one web page over the app: the extras "url" and "title", or a nrknomodalview:// link
 * (the rest of the link is loaded over http). Links inside the page stay in this view.
 */
public class ModalWebViewActivity extends Activity {

	private static final String MODAL_SCHEME = "nrknomodalview";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modalwebviewlayout);

		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		Uri data = getIntent().getData();
		// The url extra wins; the intent data is used only without it, and other schemes are
		// loaded unchanged.
		if (url == null && data != null) {
			url = data.toString();
			if (MODAL_SCHEME.equals(data.getScheme())) {
				url = "http://" + url.substring((MODAL_SCHEME + "://").length());
			}
		}

		TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
		headerTitle.setText(title != null ? title : "");

		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.modalWebViewProgressBar);
		WebView webView = (WebView) findViewById(R.id.modalWebView);
		WebHelper.setWebViewSettings(webView, false);
		// A plain WebViewClient keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new NrkWebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
				// The bar hides at 100 and shows again whenever a new load reports less.
				progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		if (url != null) {
			webView.loadUrl(url);
		}
	}

}
