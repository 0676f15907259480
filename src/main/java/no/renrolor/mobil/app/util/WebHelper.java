package no.renrolor.mobil.app.util;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings of the app's web views. The zoom level is the text size chosen in TextSizeActivity
 * (0 to 4, stored as "Zoom level" in "MyAppPrefs", 2 when nothing is stored). Level 2 is the
 * normal size; each level is the label size of TextSizeActivity (level*2+10 sp) against the 14 sp
 * of level 2, so 0 gives 71 %, 1 86 %, 2 100 %, 3 114 % and 4 129 %. Front pages keep 100 %.
 */
public class WebHelper {

	private static final int DEFAULT_ZOOM_LEVEL = 2;

	/** -1 until set or read from the preferences. */
	private static int zoomLevel = -1;

	public static void setZoomLevel(int level) {
		zoomLevel = level;
	}

	public static void setWebViewSettings(WebView webView, boolean isFrontpage) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setTextZoom(isFrontpage ? 100 : textZoomPercent(webView.getContext()));
	}

	private static int textZoomPercent(Context context) {
		if (zoomLevel < 0) {
			zoomLevel = context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
					.getInt("Zoom level", DEFAULT_ZOOM_LEVEL);
		}
		return Math.round((zoomLevel * 2 + 10) * 100f / 14f);
	}
}
