package no.renrolor.mobil.commons.web;

import android.webkit.WebChromeClient;

/**
 * The chrome client of the app's web views; screens override onProgressChanged to drive their
 * progress bar.
 */
public class NrkWebChromeClient extends WebChromeClient {
}
