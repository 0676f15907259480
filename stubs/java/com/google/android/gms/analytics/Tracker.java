// Stand-in for Google Analytics' tracker (play-services-analytics is not served): keeps the
// tracker's own fields and adds them to every hit it sends to GoogleAnalytics' local queue.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        set("&tid", trackingId);
    }

    private void set(String key, String value) {
        synchronized (fields) {
            if (value == null) {
                fields.remove(key);
            } else {
                fields.put(key, value);
            }
        }
    }

    public void setAppId(String appId) {
        set("&aid", appId);
    }

    public void setAppName(String appName) {
        set("&an", appName);
    }

    public void setAppVersion(String appVersion) {
        set("&av", appVersion);
    }

    public void setAnonymizeIp(boolean anonymize) {
        set("&aip", anonymize ? "1" : null);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        set("&ate", enabled ? "1" : null);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit;
        synchronized (fields) {
            hit = new HashMap<>(fields);
        }
        hit.putAll(params);
        hit.put("&ht", String.valueOf(System.currentTimeMillis()));
        analytics.queue(hit);
    }
}
