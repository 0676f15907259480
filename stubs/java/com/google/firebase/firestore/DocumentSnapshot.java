// Stand-in for Cloud Firestore's document snapshot (firebase-firestore is not served): a copy of
// one document's fields, or none when the document doesn't exist.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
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
