// Stand-in for Google Analytics for Android (com.google.android.gms:play-services-analytics is not
// served and its collection servers can't be reached): trackers whose hits are queued locally;
// dispatchLocalHits() hands them to the (here unreachable) collection, logging each one.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private final List<Map<String, String>> localHits = new ArrayList<>();

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** A tracker configured by an XML resource holding <string name="ga_trackingId">. */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try {
            XmlResourceParser parser = context.getResources().getXml(configResId);
            boolean inTrackingId = false;
            // Only the ga_trackingId string is read here; the library also applies the file's
            // other ga_ settings, such as ga_reportUncaughtExceptions.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    inTrackingId = "ga_trackingId".equals(parser.getAttributeValue(null, "name"));
                } else if (event == XmlPullParser.TEXT && inTrackingId) {
                    trackingId = parser.getText().trim();
                }
            }
            parser.close();
        } catch (Exception e) {
            Log.e("GAv4", "Tracker configuration not readable", e);
        }
        return new Tracker(this, trackingId);
    }

    synchronized void queue(Map<String, String> hit) {
        localHits.add(hit);
    }

    public void dispatchLocalHits() {
        List<Map<String, String>> hits;
        synchronized (this) {
            hits = new ArrayList<>(localHits);
            localHits.clear();
        }
        // Hits are only logged and then dropped, unlike the library, which sends them to its
        // servers.
        for (Map<String, String> hit : hits) {
            Log.i("GAv4", "Dispatching hit " + hit);
        }
    }
}
