package no.renrolor.mobil.commons.web;

import android.content.Context;
import android.webkit.CookieManager;

public class CookieHelper {

	/**
	 * Stores the cookie ("name=value") for the domain in the web views' cookie store.
	 */
	public static void setCookie(Context context, String domain, String cookie) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(domain, cookie);
		cookieManager.flush();
	}
}
