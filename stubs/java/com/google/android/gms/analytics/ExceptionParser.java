// Stand-in for Google Analytics' exception parser (play-services-analytics is not served).
package com.google.android.gms.analytics;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
