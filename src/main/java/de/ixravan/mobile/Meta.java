package de.ixravan.mobile;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Describes the player and the screen a stream is shown on. The defaults read the display;
 * players override what they know better.
 */
public class Meta {

    public int getScreenWidth() {
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public String getPlayerName() {
        return "Android";
    }

    public String getPlayerVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
}
