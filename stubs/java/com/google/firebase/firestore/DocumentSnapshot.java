// Stand-in for Cloud Firestore's document snapshot (firebase-firestore is not served): a copy of
// one document's fields, or none when the document doesn't exist.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** A field by path ("a.b" reaches into map a); maps come back as HashMap. */
    public Object get(String field) {
        Object node = data;
        for (String key : field.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }
}
