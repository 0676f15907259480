package de.ixravan.mobile;

import java.util.Map;
import java.util.Observable;

/**
 * Tells debug observers about each request sent (its URL and status code).
 */
public class KMAObservableTagging extends Observable {

    public void triggernotify(Map<String, String> params) {
        setChanged();
        notifyObservers(params);
    }
}
