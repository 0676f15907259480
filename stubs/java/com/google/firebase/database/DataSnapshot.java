// Stand-in for the Realtime Database's snapshot (firebase-database is not served): a copy of the
// value at one path.
package com.google.firebase.database;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A map node is a HashMap, a number a Long or Double; null when nothing is stored here. */
    public Object getValue() {
        return value;
    }

    public boolean exists() {
        return value != null;
    }
}
