// Stand-in for the Realtime Database's server values (firebase-database is not served): the
// TIMESTAMP placeholder, which FirebaseDatabase replaces by the time of the write.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}
