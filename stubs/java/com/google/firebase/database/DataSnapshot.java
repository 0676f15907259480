// Stand-in for the Realtime Database's snapshot (firebase-database is not served): a copy of the
// value at one path.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** A map node is a HashMap, a number a Long or Double; null when nothing is stored here. */
    public Object getValue() {
        return value;
    }
}
