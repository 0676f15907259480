package de.ixravan.mobile;

import android.content.Context;

/**
 * Application sensor: counts the app's own events (started, foreground, background, closed) that
 * are committed with the action variable "ac". Requests go to site.tns-cs.net (market NO) over
 * https; the JVM's https.proxyHost/https.proxyPort settings can route them to a stand-in.
 */
public class SpringMobile extends SpringMobileBase {
    static final String SENSOR_VERSION = "1.0.0";
    static final String MARKET = "NO";

    public SpringMobile(String site, String application, Context ctx) {
        super();
        this.version = SENSOR_VERSION;
        initSensor(site, application, MARKET, ctx);
    }
}
